/*
 * Plain record of an effect message: screen name, resource id and effect id come from the
 * constructor, while metadata and a finish counter starting at zero are set afterwards.
 */
package com.elrerix.mengine.entity;

public class MKMessageEventEntity {
    public String screenName;
    public int  ressId;
    public String effectId;
    public String metadata;

    public int finishCount = 0;

    public MKMessageEventEntity(String screenName, int ressId, String effectId) {
        this.screenName = screenName;
        this.ressId = ressId;
        this.effectId = effectId;
    }
}
