/*
 * Response shape for the bubble tip request, filled by fastjson from JSON field names: api, v and
 * ret wrap a data object whose list holds one TipInfoModel per tip.
 */
package com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar.popuptip;

import java.io.Serializable;
import java.util.List;

public class TipResponseModel implements Serializable {
    public String api;
    public TipDataModel data;
    public List<String> ret;
    public String v;

    public static class TipInfoModel implements Serializable {
        public String bizDesc;
        public int bizType;
        public String bubbleText;
        public int displayTime;
        public String ext;
        public String jumpUrl;
        public String position;
        /**
         * Stays -1 when absent, matching BottomTipBuilder's default for an unknown key.
         */
        public int version = -1;
    }

    public static class TipDataModel implements Serializable {
        public int code;
        public List<TipInfoModel> data;
        public String msg;
        public boolean succ;
    }
}
