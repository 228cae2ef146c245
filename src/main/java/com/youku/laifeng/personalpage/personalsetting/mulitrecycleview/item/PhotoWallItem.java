package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item;

import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.c.b;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The photo wall row: the user's photos (the first is the avatar) and whether the face is certified.
 */
public class PhotoWallItem extends BaseSettingItem<PhotoWallItem> implements Serializable {
    public int realPerson;
    public List<PhotoItem> photos;

    public PhotoWallItem(int realPerson, List<PhotoItem> photos) {
        this.realPerson = realPerson;
        this.photos = photos;
    }

    @Override
    public int type(b factory) {
        return factory.a(this);
    }

    @Override
    public PhotoWallItem parsingItemData(Map map) {
        return null;
    }

    @Override
    public String getItemSubType() {
        return "photoWall";
    }
}
