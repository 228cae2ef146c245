package com.youku.laifeng.usercard.live.portrait.util;

import com.youku.laifeng.usercard.live.portrait.data.LiveUserCardInfo;
import com.youku.laifeng.usercard.live.portrait.widget.PictureItem;
import com.youku.laifeng.usercard.live.portrait.widget.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the card info's photo album into the items of the picture strip and of the thumbnail
 * strip below it: one of each per photo, in the same order, so a position means the same photo in
 * both. No album gives null.
 */
public class UserCardDataUtil {

    public static List<PictureItem> getPictureItems(LiveUserCardInfo info) {
        if (info == null || info.photoAlbum == null) {
            return null;
        }
        List<PictureItem> items = new ArrayList<>();
        for (String url : info.photoAlbum) {
            items.add(new PictureItem(url));
        }
        return items;
    }

    public static List<TabItem> getTabItems(LiveUserCardInfo info) {
        if (info == null || info.photoAlbum == null) {
            return null;
        }
        List<TabItem> items = new ArrayList<>();
        for (String url : info.photoAlbum) {
            items.add(new TabItem(url));
        }
        return items;
    }
}
