package com.jalsatix.commnue.modules.cityselecter.utils;

import android.text.TextUtils;

import com.caltevan.utils.PingYinUtil;

/**
 * Spells Chinese text in pinyin for the city picker's index letters.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * Full pinyin of the text, other characters kept: "北京" gives "beijing". Never empty: null or
     * empty text gives "#", which callers file under "#".
     */
    public String getSelling(String chinese) {
        String pinyin = PingYinUtil.getPingYin(chinese);
        return TextUtils.isEmpty(pinyin) ? "#" : pinyin;
    }
}
