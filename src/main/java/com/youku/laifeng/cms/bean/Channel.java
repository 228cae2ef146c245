/*
 * Plain data holder for one channel's settings, read and filled through public fields, with no
 * behavior of its own. It implements ValueObject so it can go where that type is expected, and
 * fastjson annotations on two booleans fix their JSON keys.
 */
package com.youku.laifeng.cms.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.ShowStage;
import com.youku.arch.pom.item.TextItem;
import com.youku.arch.v2.pom.property.Action;

import java.util.List;
import java.util.Map;

public class Channel implements ValueObject {
    public String type;
    public String title;

    public static final String FEED = "FEED";
    public static final String DOUBLE_FEED = "DOUBLE_FEED";
    public static final String SINGLE_FEED = "SINGLE_FEED";


    public String bizKey;
    public String bizContext;
    public String channelKey;
    public String apiName;
    public long parentChannelId;
    public String greatWorksId;
    public String searchKey;
    public List<String> searchKeys;
    public Map<String, String> extend;
    public String mark;
    /**
     * Both start as empty strings, so they stay non-null unless set to null.
     */
    public String sdkPackage = "";
    public String channelSDKParams = "";
    public long channelId;
    public Map<String, String> style;
    public Map<String, String> typeExtend;
    public String session;
    public String url;
    public String icon;
    public String img;
    public String refreshImg;
    public String abTest;
    public String unselectedImg;
    public String selectedImg;
    public String category;
    public ShowStage showStage;
    /**
     * Explicit false equals the Java default; the same holds for isMutePlay, lightOff and
     * hidePgcRec.
     */
    public boolean fixed = false;
    public boolean canPullRefresh;
    public boolean isMutePlay = false;

    /**
     * Starts empty rather than null, like sdkPackage.
     */
    public String feedType = "";
    public boolean lightOff = false;
    public String nodeKey;
    public boolean showDoubleNewGuide;
    public String shareUrl;
    public boolean hidePgcRec = false;
    @JSONField(name = "isSelection")
    public boolean isSelection;
    /**
     * The JSON key is checked while the Java field is isChecked, so JSON input must use checked to
     * set it.
     */
    @JSONField(name = "checked")
    public boolean isChecked;
    public List<TextItem> filters;
    public List<String> rankNames;
    public String utParam;
    public String pageSpm;
    public String pageSpmA;
    public String pageSpmB;
    public Action action;
    public String backgroundImg;
    public String uiStyle; //用于区分频道UI展示风格
    public String styleExtend;//用于频道UI展示，存放相关扩展
    public String backgroundColor;
    public String mscode;
    public String topRightIcon;
    public String sportId;

    //顶导默认选中字体颜色
    public String navSelectedTitleColor;
    //顶导背景边栏底部颜色
    public String navBottomBarColor;
    //顶导默认非选中字体颜色
    public String navTitleColor;

    /**
     * Channel does not extend BaseDTO, so this field is its own and not BaseDTO's className.
     */
    protected String className = "com.youku.haibao.client.dto.ChannelDTO";

    //一级频道重置功能切换，值不为0时表示需要重置
    public int resetSwitchNum;

    public long indexSubChannelId;
    public String indexSubChannelKey;

    //底部样式
    public String bottomStyle;
}
