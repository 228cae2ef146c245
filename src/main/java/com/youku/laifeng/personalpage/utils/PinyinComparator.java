/*
 * Orders SortModel items by their sort key, with "#" pinned before every other key and "@" after
 * every other key.
 */
package com.youku.laifeng.personalpage.utils;

import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.model.SortModel;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 简介：拼音
 */
public class PinyinComparator implements Serializable, Comparator<SortModel> {



    /**
     * For example, keys "@", "B", "#", "A" sort to "#", "A", "B", "@"; keys that are neither
     * marker fall back to plain String order.
     */
    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortKey().equals(o2.getSortKey())) {
            return 0;
        } else if (o1.getSortKey().equals("#") || o2.getSortKey().equals("@")) {
            return -1;
        } else if (o1.getSortKey().equals("@") || o2.getSortKey().equals("#")) {
            return 1;
        } else {
            return o1.getSortKey().compareTo(o2.getSortKey());
        }
    }


}
