/*
 * A data holder for a channel's properties, such as title, ids, icon, style maps, action, report
 * fields and flags. It has public fields and no behavior, and every boolean flag starts false.
 */
package com.youku.arch.pom.base;

import com.youku.arch.pom.ValueObject;

import java.util.List;
import java.util.Map;

public class Channel implements ValueObject{

    public String utParam;

    public List<Object> filters;
    /**
     * 使用什么sdk
     */
    public String sdkPackage = "";
    /**
     * 使用sdk的参数
     */
    public String channelSDKParams = "";

    public boolean lightOff = false;
    /**
     * 是否静音播放视频
     */
    public boolean isMutePlay = false;
    /**
     * 是否隐藏pgc推荐
     */
    public boolean hidePgcRec = false;
    /**
     * 频道唯一标示
     */
    public String channelKey;
    /**
     * 频道类型
     */
    public String type;
    /**
     * 频道类型扩展
     */
    public Map<String,String> typeExtend;
    /**
     * 频道icon
     */
    public String icon;
    /**
     * 频道icon角标
     */
    public String img;
    /**
     * 角标
     */
    public String mark;
    /**
     * 频道名称
     */
    public String title;
    /**
     * 频道Id
     */
    public long channelId;
    /**
     * 外链
     */
    public String url;
    /**
     * 父频道ID
     */
    public long parentChannelId;
    /**
     * 被选中
     */
    public boolean isChecked;
    /**
     * 可选中
     */
    public boolean isSelection;
    /**
     * 页面样式
     */
    public String uiStyle;
    /**
     * 分享url
     */
    public String shareUrl;
    /**
     * 频道样式
     */
    public Map<String,String> style;

    public String styleExtend;

    /**
     * An Action value, which can carry its own extra and report data.
     */
    public Action action;
    /**
     * 频道分类
     */

    public String category;

    public boolean fixed = false;

    public boolean canPullRefresh;

    public String refreshImg;

    public String greatWorksId;

    /**
     * 排名标签
     */
    public List<String> rankNames;
    /**
     * 搜索词条
     */
    public List<String> searchKeys;
    /**
     * 搜索词条之一
     */
    public String searchKey;

    /**
     * Starts as an empty string, as do sdkPackage and channelSDKParams, so readers see empty text
     * rather than null when nothing is assigned.
     */
    public String feedType = "";

    public String sportId;

    /**
     * AB test参数
     */
    public String abTest;

    /**
     * Set to null explicitly, which is the same as the default for an unset reference field.
     */
    public Map<String, String> extend = null;

    /**
     * 频道舞台属性
     */
    public ShowStage showStage = null;

    public String pageSpm;

    public String pageSpmA;

    public String pageSpmB;

    public long indexSubChannelId;

    public String indexSubChannelKey;

    /**
     * A fixed fully qualified class name string; nothing in this class reads it.
     */
    protected String className = "com.youku.haibao.client.dto.ChannelDTO";

    /**
     * String constants for feed types; no field in this class is compared with them.
     */
    public static final String FEED = "FEED";
    public static final String SINGLE_FEED = "SINGLE_FEED";
    public static final String DOUBLE_FEED = "DOUBLE_FEED";

}
