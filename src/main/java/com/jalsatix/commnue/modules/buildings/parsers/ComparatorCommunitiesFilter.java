/*
 * Orders filter items by their id and by nothing else.
 */
package com.jalsatix.commnue.modules.buildings.parsers;

import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilterItem;

import java.util.Comparator;

/**
 * Orders a filter's chips by id, ascending.
 */
public class ComparatorCommunitiesFilter implements Comparator<CommunitiesFilterItem> {

    @Override
    public int compare(CommunitiesFilterItem left, CommunitiesFilterItem right) {
        // Comparing rather than subtracting keeps the sign right at the int limits. For example,
        // ids -2147483648 and 1 give -1 here, while subtracting them would wrap to 2147483647.
        return left.getId() < right.getId() ? -1 : (left.getId() == right.getId() ? 0 : 1);
    }
}
