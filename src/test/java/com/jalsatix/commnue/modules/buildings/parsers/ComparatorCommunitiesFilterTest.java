/*
 * Checks that ComparatorCommunitiesFilter puts filter items in ascending id order, including a
 * negative id, by sorting an unordered list and reading the ids back.
 */
package com.jalsatix.commnue.modules.buildings.parsers;

import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilterItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ComparatorCommunitiesFilterTest {

    /**
     * Sets nothing but the id, the one value this test puts in play.
     */
    private static CommunitiesFilterItem item(int id) {
        CommunitiesFilterItem item = new CommunitiesFilterItem();
        item.setId(id);
        return item;
    }

    @Test
    public void ordersChipsByIdAscending() {
        List<CommunitiesFilterItem> items = new ArrayList<>();
        items.add(item(30));
        items.add(item(-1));
        items.add(item(7));

        Collections.sort(items, new ComparatorCommunitiesFilter());

        assertEquals(-1, items.get(0).getId());
        assertEquals(7, items.get(1).getId());
        assertEquals(30, items.get(2).getId());
    }
}
