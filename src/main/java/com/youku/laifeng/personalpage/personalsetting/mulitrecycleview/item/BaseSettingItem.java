/*
 * Abstract base for serializable setting items: subclasses report a sub-type string and build an
 * item of type T from a map.
 */
package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item;

import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.b.b;

import java.io.Serializable;
import java.util.Map;

public abstract class BaseSettingItem<T extends BaseSettingItem> implements b, Serializable {
    public abstract String getItemSubType();

    public abstract T parsingItemData(Map map);
}
