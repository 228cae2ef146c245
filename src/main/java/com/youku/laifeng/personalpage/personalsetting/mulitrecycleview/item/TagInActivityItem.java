package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item;

import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.c.b;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The tag row: the user's tags, or the one placeholder text when there are none.
 */
public class TagInActivityItem extends BaseSettingItem<TagInActivityItem> implements Serializable {
    public List<String> tags;

    public TagInActivityItem(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public int type(b factory) {
        return factory.a(this);
    }

    @Override
    public TagInActivityItem parsingItemData(Map map) {
        return null;
    }

    @Override
    public String getItemSubType() {
        return "tags";
    }
}
