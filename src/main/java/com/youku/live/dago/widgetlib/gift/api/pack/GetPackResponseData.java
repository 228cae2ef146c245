/*
 * Payload of the pack call: a flag that starts false and a list of PackItemEntity.
 */
package com.youku.live.dago.widgetlib.gift.api.pack;

import java.io.Serializable;
import java.util.List;

public class GetPackResponseData implements Serializable{

    public boolean hasMark = false;

    /**
     * Stays null when it is never set, so check it before iterating.
     */
    public List<PackItemEntity> items;
}
