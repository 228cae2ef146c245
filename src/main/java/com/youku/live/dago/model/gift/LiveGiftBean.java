/*
 * Serializable gift record with id, name, value, type, description and several media addresses;
 * showConfig is a plain string held alongside a typed LiveGiftShowConfig field, and nothing here
 * keeps the two in step.
 */
package com.youku.live.dago.model.gift;

import java.io.Serializable;

/**
 * 礼物基础类
 */
public class LiveGiftBean implements Serializable {
    public String id;
    public String name;
    public  String value;
    public int type;

    public String desc;
    public String descIcon;

    public String icon120;
    public String gif;

    /**
     * svga地址
     */
    public String svgaPcUrl;
    public String svgaAppUrl;
    public int status;

    public String giftTagMap;

    public String ext;

    public String prevUrl;
    public String showConfig;

    public LiveGiftShowConfig giftShowConfig;
}
