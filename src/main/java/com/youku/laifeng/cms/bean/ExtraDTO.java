/*
 * Collects the optional parameters of an action as public fields with no logic; ActionDTO and
 * ReportExtendDTO each hold one as extra. It can nest more DTOs: an array of RankDTO and an
 * ExtendValueDTO.
 */
package com.youku.laifeng.cms.bean;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * ExtraDTO类
 */
public class ExtraDTO extends BaseDTO {
    public String title;
    public String value;
    public String filter;
    public String filterMain;
    public String[] sceneIds;
    public RankDTO[] rankExtraList;
    public String extraKeyEvent;
    public String extraKeyParam;
    public String url;
    public String mscode;
    public String weexUrl;
    public String img;
    public String disableAlg;
    /**
     * Declared as Object so any value type can be stored; callers must check its type before
     * casting.
     */
    public Object type;
    public String videoId;
    public String vmp;
    public String cpsId;
    public String apiName;

    public String businessKey;
    public String channelKey;
    public int itemId;
    public String parentChannelKey;
    public String parentChannelTitle;
    public int count;

    public String cardId;
    public String targetTemplate;
    /**
     * Boxed Boolean, so null means unset; unboxing a null here throws NullPointerException.
     */
    public Boolean politicsSensitive;
    public String pageId;
    public String pageSeq;

    public int parentChannelId;

    public String appId;
    public String category;

    public String drawerId;
    public String componentId;
    public String roomId;
    public String showId;
    public String language;
    public String chid;
    public String cmsAppId;
    public String bid;//品牌id
    public String brandId; //品牌id

    public ExtendValueDTO extendValue;
    public JSONObject rawJson;

    public long topicId;

    public Map<String, String> extraParams;

    public Bundle args;
}
