package com.caltevan.akario.model.contentdata;

/**
 * Gender of a profile. The stored and sent form is the lower-case key of {@link #toString()}.
 */
public enum GenderType {
    Male("male"),
    Female("female"),
    Other("other");

    private final String key;

    GenderType(String key) {
        this.key = key;
    }

    /**
     * Maps the stored key ("male", "female", "other", any case) to its type. Null or an unknown
     * key gives Other, never null.
     */
    public static GenderType getType(String key) {
        if (key != null) {
            for (GenderType type : values()) {
                if (type.key.equalsIgnoreCase(key.trim())) {
                    return type;
                }
            }
        }
        return Other;
    }

    /**
     * Maps WeChat's sex code: 1 male, 2 female, anything else other.
     */
    public static GenderType getTypeByInt(int sex) {
        switch (sex) {
            case 1:
                return Male;
            case 2:
                return Female;
            default:
                return Other;
        }
    }

    @Override
    public String toString() {
        return key;
    }
}
