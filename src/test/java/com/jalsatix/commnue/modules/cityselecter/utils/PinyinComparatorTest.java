/*
 * Checks that PinyinComparator orders city entries by the index letter taken from each name's
 * pinyin. Names whose letter is not A to Z are filed under "#" and come after all lettered ones.
 */
package com.jalsatix.commnue.modules.cityselecter.utils;

import com.jalsatix.commnue.modules.cityselecter.bean.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PinyinComparatorTest {

    /**
     * Builds the index letter the way FragmentSelectCitites.filledData does.
     */
    private static SortModel city(String name) {
        SortModel model = new SortModel();
        model.setName(name);
        // Takes the first character of the name's pinyin and upper-cases it; anything outside A to
        // Z, such as the digit here, is filed under "#".
        String first = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
        model.setSortLetters(first.matches("[A-Z]") ? first : "#");
        return model;
    }

    @Test
    public void sortsByPinyinWithOthersLast() {
        List<SortModel> cities = new ArrayList<>();
        cities.add(city("1号城"));
        cities.add(city("上海"));
        cities.add(city("北京"));
        cities.add(city(""));
        cities.add(city("保定"));

        Collections.sort(cities, new PinyinComparator());

        List<String> names = new ArrayList<>();
        for (SortModel model : cities) {
            names.add(model.getSortLetters() + ":" + model.getName());
        }
        // Inside letter B the expected order is 保定 then 北京, the reverse of insertion. The two "#"
        // entries, the empty name first, come after S.
        assertEquals("[B:保定, B:北京, S:上海, #:, #:1号城]", names.toString());
    }
}
