/*
 * Send-gift payload wrapper; status starts at 200 and value holds the SendGiftResult.
 */
package com.youku.live.dago.widgetlib.gift.api.sendgift;

import java.io.Serializable;

public class SendGiftResponseData implements Serializable{

    public int status = 200;

    public String msg;

    public SendGiftResult value;
}
