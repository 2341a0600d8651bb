/*
 * Splits a comma-separated skills string into a list that can be changed.
 */
package com.jalsatix.commnue.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字符串解析
 *
 */
public class ParseUtils {

    public static List<String> parseSkillsToList(String skills) {
        if (TextUtils.isEmpty(skills)) {
            return new ArrayList<>();
        }
        // "a,b,,c" gives four items, one of them empty; trailing empty items are dropped and
        // spaces are kept.
        return new ArrayList<>(Arrays.asList(skills.split(",")));
    }

}
