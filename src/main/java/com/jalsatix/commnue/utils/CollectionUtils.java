/*
 * Helpers that treat a null collection as empty when checking emptiness, size and valid positions.
 */
package com.jalsatix.commnue.utils;

import android.support.annotation.Nullable;

import java.util.Collection;
import java.util.Random;

public class CollectionUtils {

    /**
     * Returned by getRandomPosition when there is nothing to pick.
     */
    public static final int INVALID_POSITION = -1;

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        if (null == collection)
            return true;
        return collection.isEmpty();
    }

    public static boolean validPosition(@Nullable Collection<?> collection, int position) {
        if (isEmpty(collection))
            return false;
        // Valid indices run from 0 to size-1; with size 3, positions 0, 1 and 2 pass and 3 fails.
        if (position < 0 || position >= collection.size())
            return false;
        return true;
    }

    public static int size(@Nullable Collection<?> collection) {
        if (isEmpty(collection))
            return 0;
        return collection.size();
    }

    public static int getRandomPosition(@Nullable Collection<?> collection) {
        final int min = 0;
        final int max = size(collection);
        if (max <= 0)
            return INVALID_POSITION;
        final Random random = new Random();
        // With min 0 this yields a value in [0, size), for example 0, 1 or 2 for three elements; a
        // new Random is built on each call.
        return random.nextInt(max - min) + min;
    }
}
