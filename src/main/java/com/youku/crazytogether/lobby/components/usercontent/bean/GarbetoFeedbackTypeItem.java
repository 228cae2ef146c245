/*
 * Pairs a name string with a long id in public, mutable fields; the no-argument constructor leaves
 * them null and 0.
 */
package com.youku.crazytogether.lobby.components.usercontent.bean;

import java.io.Serializable;

public class GarbetoFeedbackTypeItem implements Serializable {
    public String typeName;
    public long typeId;

    public GarbetoFeedbackTypeItem(String typeName, long typeId) {
        this.typeName = typeName;
        this.typeId = typeId;
    }

    public GarbetoFeedbackTypeItem() {
    }
}
