package com.youku.live.livesdk.model.mtop.data.livefullinfo;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * A widget the live's page names, with the data it is given in trust.
 */
public class SimpleWidgetDTO implements Serializable {
    public String name;
    public JSON trustData;
}
