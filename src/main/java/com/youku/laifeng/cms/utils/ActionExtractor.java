/*
 * Reads an item's BasicItemValue through the framework's item parser and takes the action from it.
 */
package com.youku.laifeng.cms.utils;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.parser.item.AbsItemParser;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Action;

/**
 * The value and the action of a card's item.
 */
public class ActionExtractor {

    public static BasicItemValue getBasicItemValue(ItemValueHolder item) {
        return AbsItemParser.getBasicItemValue(item);
    }

    public static Action getAction(ItemValueHolder item) {
        // Returns null when the item has no basic value, instead of failing on it.
        BasicItemValue value = getBasicItemValue(item);
        return value == null ? null : value.action;
    }
}
