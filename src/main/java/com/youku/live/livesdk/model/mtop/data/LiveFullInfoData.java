/*
 * Plain serializable holder for the live full info answer. Its public fields are filled by name
 * when the answer is parsed, as MtopDataHelper.getDataDataWithModel does with LiveFullInfoV4. The
 * nested types shape the template, theme and ext objects of that answer.
 */
package com.youku.live.livesdk.model.mtop.data;

import com.youku.live.livesdk.model.mtop.data.livefullinfo.LiveBundleLayout;
import com.youku.live.livesdk.model.mtop.data.livefullinfo.WidgetInitDTO;

import java.io.Serializable;
import java.util.List;

/**
 * The live's full info as the live info request (mtop.youku.live.com.livefullinfo) returns it.
 */
public class LiveFullInfoData implements Serializable {
    public Long liveId;
    public Long screenId;
    public Long anchorYtid;
    /**
     * A primitive, so an answer without bizType reads as 0 rather than null, unlike the boxed ids
     * and states above and below.
     */
    public int bizType;
    public Integer playType;
    public Integer liveStatus;
    public Ext ext;
    public Template template;
    public Theme theme;
    public WidgetInitDTO widgets;

    /**
     * The live's page: its orientation and layouts.
     */
    public static class Template implements Serializable {
        public Boolean landScape;
        public String layout;
        /**
         * Each entry's type is "landScape" or "vertical", so a reader picks the layout that
         * matches the screen's orientation.
         */
        public List<LiveBundleLayout> layoutList;
    }

    /**
     * The live's cover images, 16:9 and 9:16.
     */
    public static class Theme implements Serializable {
        public String play169ImgUrl;
        public String play916ImgUrl;
    }

    public static class Ext implements Serializable {
        public Long connectionAppId;
        public String bizData;
        public String broadcastVideoCode;
        public String recordVideoCode;
        /**
         * A primitive, so it is false when the answer leaves it out.
         */
        public boolean isRecordOpen;
        public Integer endPageType;
    }
}
