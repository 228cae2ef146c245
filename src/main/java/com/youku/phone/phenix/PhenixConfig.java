/*
 * Gives each page or feature a name and a numeric id, and turns them into an ImageStrategyConfig.
 * createConfig builds an extra string from the id, optionally followed by "_sp:" and a value, and
 * passes the name and string to ImageStrategyConfig.bs and then amj. ConfigBuilder does the same
 * from its own fields: it also adds "_sc:" and "_ti:" segments and calls eF(true) before amj.
 */
package com.youku.phone.phenix;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.image.ImageStrategyConfig;

public enum PhenixConfig {
    /**
     * The only entry with a negative id, -1.
     */
    UN_KNOW("unKnow", -1),
    HOME_PAGE("HomePage", 101),
    DETAIL_PAGE("DetailPage", 102),
    VIP_PAGE("VipPage", 103),
    PLANET_PAGE("PlanetPage", 104),
    CHANNEL_PAGE("ChannelPage", 105),
    HOT_SPOT_PAGE("HotSpotPage", 106),
    GARBETO_PAGE("GarbeToPage", 107),
    Comment_PAGE("CommentPage", 108),
    PLAYER("Player", 109),
    AD("Ad", 110),
    SEARCH("Search", 111),
    UPASSWORD("UPassWord", 112),
    CHILD("Child",113),
    STAGE_PHOTO_DRAWER("StagePhotoDrawer",114),
    LIVE("live",115),
    FEED("Feed",116),
    ;

    /**
     * Passed as the first argument to ImageStrategyConfig.bs.
     */
    private final String bizName;
    /**
     * Written in decimal at the start of the extra string.
     */
    private final int bizId;

    private PhenixConfig(String bizName, int bizId) {
        this.bizName = bizName;
        this.bizId = bizId;
    }

    public static ImageStrategyConfig createConfig(PhenixConfig config) {
        // An empty sp adds no segment, so the extra string is the id alone, e.g. "101" for
        // HOME_PAGE.
        return createConfig(config, "");
    }

    /**
     * config must be non-null because its fields are read directly. TextUtils.isEmpty treats null
     * and "" alike. Example: HOT_SPOT_PAGE with sp "a.b" gives extra "106_sp:a.b".
     */
    public static ImageStrategyConfig createConfig(PhenixConfig config, String sp) {
        StringBuilder extra = new StringBuilder();
        extra.append(String.valueOf(config.bizId));
        if (!TextUtils.isEmpty(sp)) {
            extra.append("_sp:");
            extra.append(sp);
        }
        return ImageStrategyConfig.bs(config.bizName, extra.toString()).amj();
    }

    /**
     * Collects optional tracking values and then builds a config. Setters return this, so calls
     * can be chained before build.
     */
    public static class ConfigBuilder{
        private static transient IpChange $ipChange;
        private String spm;
        private String scm;
        private String trackInfo;
        private final PhenixConfig config;

        public ConfigBuilder(PhenixConfig config){
            this.config = config;
        }

        public ConfigBuilder setSpm(String spm){
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63399")) {
                return (ConfigBuilder) ipChange.ipc$dispatch("63399", new Object[]{this, spm});
            }
            this.spm = spm;
            return this;
        }

        public ImageStrategyConfig build(){
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63420")) {
                return (ImageStrategyConfig) ipChange.ipc$dispatch("63420", new Object[]{this});
            }
            // Each non-empty value adds a tagged segment in the fixed order sp, sc, ti. Example:
            // DETAIL_PAGE with spm "x" and the other two empty gives "102_sp:x".
            StringBuilder extra = new StringBuilder();
            extra.append(String.valueOf(config.bizId));
            if (!TextUtils.isEmpty(spm)) {
                extra.append("_sp:");
                extra.append(spm);
            }
            if (!TextUtils.isEmpty(scm)) {
                extra.append("_sc:");
                extra.append(scm);
            }
            if (!TextUtils.isEmpty(trackInfo)) {
                extra.append("_ti:");
                extra.append(trackInfo);
            }
            return ImageStrategyConfig.bs(config.bizName, extra.toString()).eF(true).amj();
        }
    }
}
