package com.youku.arch.v2.core.item;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.ItemValue;

/**
 * The one item of a weex component (the component's JSON is its content).
 */
public class WeexItem<V extends ItemValue> extends ItemValueHolder {

    public WeexItem(IContext pageContext) {
        super(pageContext);
    }
}
