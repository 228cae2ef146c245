/*
 * Serializable message holding gift card details and a raw business data string.
 */
package com.youku.laifeng.im.lib.bean;

import java.io.Serializable;

public class GiftMsg extends BaseMsg implements Serializable
{
    public LFIMGiftInfo cardInfo;
    public String bizData;
}
