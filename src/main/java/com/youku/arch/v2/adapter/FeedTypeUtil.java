package com.youku.arch.v2.adapter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The item types that are feed cards (parsed as FeedItemValue and exposed while the list rests).
 */
public class FeedTypeUtil {

    private static final Set<Integer> sFeedTypes = Collections.synchronizedSet(new HashSet<Integer>());

    public static void registerFeedType(int type) {
        sFeedTypes.add(type);
    }

    public static boolean isFeedType(int type) {
        return sFeedTypes.contains(type);
    }

    public static boolean acceptsViewType(int viewType) {
        return isFeedType(viewType);
    }
}
