package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item;

import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.c.b;

import java.io.Serializable;
import java.util.Map;

/**
 * The voice row: the recorded voice's address and its length; both empty when there is none.
 */
public class RecorderItem extends BaseSettingItem<RecorderItem> implements Serializable {
    public String url;
    public String time;

    public RecorderItem(String url, String time) {
        this.url = url;
        this.time = time;
    }

    @Override
    public int type(b factory) {
        return factory.a(this);
    }

    @Override
    public RecorderItem parsingItemData(Map map) {
        return null;
    }

    @Override
    public String getItemSubType() {
        return "voice";
    }
}
