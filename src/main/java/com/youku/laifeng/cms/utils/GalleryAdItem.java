package com.youku.laifeng.cms.utils;

import com.alibaba.fastjson.JSON;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicItemValue;

/**
 * An ad entry of a banner gallery, made from the ad's item: a copy of its value whose business key
 * is the tag by which the gallery's adapter tells ads from banners.
 */
public class GalleryAdItem extends ItemValueHolder {

    static final String AD_TAG = "HorizontalGalleryAdAdapter_AD_TAG";

    public GalleryAdItem(ItemValueHolder source) {
        super(source.getPageContext());
        setType(source.getType());
        setComponent(source.getComponent());
        if (source.getItemValue() instanceof BasicItemValue) {
            BasicItemValue value = JSON.parseObject(JSON.toJSONString(source.getItemValue()), BasicItemValue.class);
            value.businessKey = AD_TAG;
            setItemValue(value);
        } else {
            setItemValue(source.getItemValue());
        }
    }
}
