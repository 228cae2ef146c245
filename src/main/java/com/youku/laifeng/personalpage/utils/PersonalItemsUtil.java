/*
 * Converts the model's tag and album lists into the personal page's row objects. Every method
 * returns a new list, which is empty when the model or its list is null, so callers never get the
 * model's own list.
 */
package com.youku.laifeng.personalpage.utils;

import android.text.TextUtils;

import com.youku.laifeng.personalpage.model.PersonalModel;
import com.youku.laifeng.personalpage.personalpage.bean.AlbumItem;
import com.youku.laifeng.personalpage.personalpage.bean.PersonalTag;
import com.youku.laifeng.personalpage.personalpage.bean.SmallImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the personal page built from the model: tags, album photos and their thumbnails.
 */
public class PersonalItemsUtil {

    public static List<PersonalTag> getTags(PersonalModel model) {
        List<PersonalTag> tags = new ArrayList<>();
        if (model != null && model.userTags != null) {
            for (String tag : model.userTags) {
                // Null and empty tags are skipped: the tags a, empty, null and b give two rows.
                if (!TextUtils.isEmpty(tag)) {
                    tags.add(new PersonalTag(tag));
                }
            }
        }
        return tags;
    }

    public static List<AlbumItem> getAlbums(PersonalModel model) {
        List<AlbumItem> albums = new ArrayList<>();
        if (model != null && model.photoAlbum != null) {
            // Unlike tags, every album entry becomes a row, empty or null ones included, in list
            // order.
            for (String url : model.photoAlbum) {
                albums.add(new AlbumItem(url));
            }
        }
        return albums;
    }

    public static List<SmallImageItem> getSmallImages(PersonalModel model) {
        List<SmallImageItem> images = new ArrayList<>();
        if (model != null && model.photoAlbum != null) {
            // These are built from the same album list as getAlbums, so thumbnails and albums line
            // up by index.
            for (String url : model.photoAlbum) {
                images.add(new SmallImageItem(url));
            }
        }
        return images;
    }

    /** The album photos' addresses, in their order; empty when there are none. */
    public static List<String> getPhotoUrls(PersonalModel model) {
        List<String> urls = new ArrayList<>();
        if (model != null && model.photoAlbum != null) {
            // This is a copy, so changing the result leaves the model's list untouched.
            urls.addAll(model.photoAlbum);
        }
        return urls;
    }
}
