/*
 * Picture-and-text feed item that adds single big and small photo URLs to the base fields. It
 * reports TYPE_PICTEXT as its media type and hands itself to the matching visit overload of a
 * visitor.
 */
package com.youku.laifeng.ugc.detailHead.item;

import com.youku.laifeng.ugc.detailHead.visitor.DynamicsItemVisitor;

import java.util.Map;

public class DynamicsPicTextItem extends BaseDynamicsItem<DynamicsPicTextItem> {
    public String bigPhoto;
    public String smallPhoto;

    @Override
    public DynamicsPicTextItem parsingItemData(Map data) {
        return null;
    }

    public void setBigPhoto(String bigPhoto) {
        this.bigPhoto = bigPhoto;
    }

    public void setSmallPhoto(String smallPhoto) {
        this.smallPhoto = smallPhoto;
    }

    @Override
    public int type(DynamicsItemVisitor visitor) {
        // Passing this selects the visitor's DynamicsPicTextItem overload at compile time, and its
        // int result is returned unchanged.
        return visitor.visit(this);
    }

    @Override
    public String getItemMediaType() {
        return BaseDynamicsItem.TYPE_PICTEXT;
    }

}
