/*
 * Describes one selectable recipient target: its id, face image, name and description, plus an
 * order value.
 */
package com.youku.live.dago.widgetlib.gift.bean;

import java.io.Serializable;

public class LiveConfigTargetBean implements Serializable {

    public int appId;
    public int orderId;
    public long id;
    public long targetId;
    public String targetFace;
    public long roomId;
    public String extend;
    public String targetName;
    public String targetDesc;

}
