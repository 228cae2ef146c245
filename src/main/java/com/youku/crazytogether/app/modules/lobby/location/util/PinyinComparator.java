/*
 * Orders city entries by their sort letters, placing "#" before every other letter, "@" after
 * every other letter, and the rest in String order.
 */
package com.youku.crazytogether.app.modules.lobby.location.util;

import com.youku.crazytogether.app.modules.lobby.location.model.SortModel;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders cities by their sort letters: "#" first, "@" last, the rest alphabetically.
 */
public class PinyinComparator implements Serializable, Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        // Equal letters are tested first, so "#" against "#" gives 0 rather than -1.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return -1;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return 1;
        } else {
            // Here neither value is "#" or "@", so plain compareTo decides: "A" against "C" is
            // negative.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
