/*
 * Serializable result of using a prop; status and success are Strings here, not numbers or
 * booleans.
 */
package com.youku.live.dago.widgetlib.gift.api.sendprop;

import java.io.Serializable;

public class PropResult implements Serializable {

    public String msg;
    public String status;
    public String success;
    public PropValue value;
    public String tid;
}
