/*
 * Pack-use payload that pairs a PropResult with a separate result string.
 */
package com.youku.live.dago.widgetlib.gift.api.sendprop;

import java.io.Serializable;

public class SendPropResult implements Serializable {

    public PropResult propResult;
    public String result;
}
