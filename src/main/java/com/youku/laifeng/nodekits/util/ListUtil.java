package com.youku.laifeng.nodekits.util;

import java.util.List;

public class ListUtil {

    /**
     * Size of the list, 0 for null.
     */
    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
