/*
 * Picture-and-text entry. It adds single big and small photo strings next to the inherited picture
 * lists, reports media type "1" (equal to TYPE_PICTEXT) and hands itself to the type visitor. Each
 * method uses the base class's hook check with its own key string.
 */
package com.youku.laifeng.dynamicitem.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.dynamicitem.type.DynamicsItemTypeVisitor;

import java.util.Map;

public class DynamicsPicTextItem extends BaseDynamicsItem<DynamicsPicTextItem> {
    private transient static IpChange $ipChange;
    /**
     * Separate from the inherited bigPic and smallPic lists; nothing here keeps the two in step.
     */
    public String bigPhoto;
    public String smallPhoto;

    public void setBigPhoto(String bigPhoto) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9406")) {
            ipChange.ipc$dispatch("9406", new Object[]{this, bigPhoto});
            return;
        }
        this.bigPhoto = bigPhoto;
    }

    public void setSmallPhoto(String smallPhoto) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9407")) {
            ipChange.ipc$dispatch("9407", new Object[]{this, smallPhoto});
            return;
        }
        this.smallPhoto = smallPhoto;
    }

    /**
     * Passes this to the visitor's typeOf, so the visitor maps this class to an int. A dispatched
     * result is unboxed with intValue, which throws NullPointerException if the handler returns
     * null.
     */
    @Override
    public int type(DynamicsItemTypeVisitor dynamicsItemTypeVisitor) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9429")) {
            return dynamicsItemTypeVisitor.typeOf(this);
        }
        return ((Integer) ipChange.ipc$dispatch("9429", new Object[]{this, dynamicsItemTypeVisitor})).intValue();
    }

    @Override
    public String getItemMediaType() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9426")) {
            return "1";
        }
        return (String) ipChange.ipc$dispatch("9426", new Object[]{this});
    }

    /**
     * The local path returns null and leaves the map unread.
     */
    @Override
    public DynamicsPicTextItem parsingItemData(Map map) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9421")) {
            return null;
        }
        return (DynamicsPicTextItem) ipChange.ipc$dispatch("9421", new Object[]{this, map});
    }
}
