/*
 * Describes one recipient configuration for a room, with its descriptive strings and the list of
 * targets it offers.
 */
package com.youku.live.dago.widgetlib.gift.bean;

import java.io.Serializable;
import java.util.List;

public class LiveConfigAccepter implements Serializable {

    public int appId;
    public long id;
    public long roomId;
    public String confDesc;
    public String extend;
    public String attach;
    public List<LiveConfigTargetBean> targetList;
}
