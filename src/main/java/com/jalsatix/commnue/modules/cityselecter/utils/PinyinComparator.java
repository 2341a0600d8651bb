/*
 * Sorts SortModel rows for the city list in three steps: a "#" letter goes last, other letters
 * compare as strings, and ties compare the names' pinyin ignoring case.
 */
package com.jalsatix.commnue.modules.cityselecter.utils;

import com.jalsatix.commnue.modules.cityselecter.bean.SortModel;

import java.util.Comparator;

/**
 * Orders cities by index letter, "#" after "A"-"Z", and by pinyin name within a letter.
 */
public class PinyinComparator implements Comparator<SortModel> {

    private static final String OTHERS = "#";

    @Override
    public int compare(SortModel left, SortModel right) {
        String leftLetter = left.getSortLetters();
        String rightLetter = right.getSortLetters();
        boolean leftOther = OTHERS.equals(leftLetter);
        boolean rightOther = OTHERS.equals(rightLetter);
        if (leftOther != rightOther) {
            return leftOther ? 1 : -1;
        }
        if (!leftOther) {
            // String.valueOf turns a null letter into the text "null", so such rows sort after "Z"
            // but before "#" rows, without throwing.
            int byLetter = String.valueOf(leftLetter).compareTo(String.valueOf(rightLetter));
            if (byLetter != 0) {
                return byLetter;
            }
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(left.getName()).compareToIgnoreCase(parser.getSelling(right.getName()));
    }
}
