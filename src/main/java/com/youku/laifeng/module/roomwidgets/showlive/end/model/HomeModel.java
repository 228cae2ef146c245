/*
 * Serializable data holders for a home feed response: a page of ArcModel room entries with paging
 * fields, an optional proxy group with its own entry list, and per-entry badge lists of
 * SubscriptModel. ArcModel defines equality by its link target, so two entries pointing at the
 * same URL compare equal and hash alike. SubscriptModel keeps its color fields as raw strings and
 * parses them into color ints only when read, and those ints are what SubscriptLayoutView applies.
 */
package com.youku.laifeng.module.roomwidgets.showlive.end.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.playerwidget.model.ShowtimeData;

import java.io.Serializable;
import java.util.List;

public class HomeModel implements Serializable{

    public ProxyModel proxy;
    public List<ArcModel> arc;
    public List<Object> ads;
    public List<Object> category;
    // 接口返回的offset
    public int offset;
    /**
     * Starts true, so a freshly built model reports more pages until a response sets it.
     */
    public boolean hasNext = true;

    public List<ShowtimeData> showTimeList;

    public static class ArcModel implements Serializable {
        public final static int LEFT_BG = 1001;
        public final static int RIGHT_BG = 1002;
        private static transient IpChange $ipChange;
        // bgType的默认值为0，而左背景是1001，右背景是1002
        public int bgType = 0;
        public long roomId;
        public String gate;
        public String token;
        public String alias;
        public String location;
        public int aType;
        public int appId;
        public int onlineUsers;
        public ImageInfoWrapper coverImages;
        public String url_list;
        public String nickName;
        public String name;
        public String faceUrlBig;
        public int faceUrlBigWidth;
        public int faceUrlBigHeight;
        // 直播人的id
        public int anchorId;
        public int userCount;
        public List<SubscriptModel> subscript;
        public List<SubscriptModel> specialSubscript;
        public List<SubscriptModel> impress;
        public long ln;
        public long sn;
        public long cn;
        public int type;
        public int topicType;
        public int roomType;
        public String link;
        public String recClickLogUrl;
        public String content;
        public String adLinkUrl;
        public String sdkLinkUrl;
        // 直播状态
        public int liveStatus;
        // 标识是否关注
        public boolean attention;
        public int id;

        public String outArgs;

        public int fkUser;
        /**
         * 大底图
         */
        public ImageInfoWrapper bgImages;
        /**
         * 大底图地址
         */
        public String recImage;

        public String vId;
        public String videoUrl;
        //播放量
        public String playNumStr;
        public String roomDesc;
        public int definition;

        public boolean showing;
        public boolean liked;
        public boolean useRtp;

        public String faceUrlSmall;
        public String faceUrl600;

        @Override
        public boolean equals(Object o) {
            if (AndroidInstantRuntime.support($ipChange, "20755")) {
                return ((Boolean) $ipChange.ipc$dispatch("20755", new Object[]{this, o})).booleanValue();
            }
            // The type check runs first, so null and other classes are unequal. Each side's key is
            // adLinkUrl when non-empty, otherwise link; keys equal after trimming make the entries
            // equal, and otherwise the result falls back to Object identity. Example: an entry
            // with empty adLinkUrl and link " a " equals one whose adLinkUrl is "a".
            if (!(o instanceof ArcModel)) {
                return false;
            }
            ArcModel arcModel = (ArcModel) o;
            if (this == arcModel) {
                return true;
            }
            String thisUrl = TextUtils.isEmpty(adLinkUrl) ? link : adLinkUrl;
            String arcUrl = TextUtils.isEmpty(arcModel.adLinkUrl) ? arcModel.link : arcModel.adLinkUrl;
            return (thisUrl == null || arcUrl == null || !thisUrl.trim().equals(arcUrl.trim())) ? super.equals(o) : true;
        }

        @Override
        public int hashCode() {
            if (AndroidInstantRuntime.support($ipChange, "20756")) {
                return ((Integer) $ipChange.ipc$dispatch("20756", new Object[]{this})).intValue();
            }
            // The trimmed content hash gives the same hash for keys with the same content. The key
            // uses the same adLinkUrl-or-link choice as equals.
            String key = TextUtils.isEmpty(adLinkUrl) ? link : adLinkUrl;
            // A null key uses the identity hash, which matches the identity fallback equals takes
            // when a key is null.
            if (key == null) {
                return super.hashCode();
            }
            // Trimming here mirrors the trimmed comparison in equals, so entries that are equal by
            // key hash to the same value.
            return key.trim().hashCode();
        }
    }

    public static class ImageInfoWrapper implements Serializable {
        public ImageInfo thumb;
        public ImageInfo source;
    }

    public static class ImageInfo implements Serializable{
        public int width;
        public int height;
        public String url;
    }

    public static class ProxyModel implements Serializable {
        public String proxyName;
        public String proxyUrl;
        public long proxyId;
        /**
         * Carries its own ArcModel list, separate from the top-level arc list.
         */
        public List<ArcModel> arc;
    }

    /**
     * 角标信息
     */
    public static class SubscriptModel implements Serializable{
        private static transient IpChange $ipChange;
        /**
         * position uses codes 1 to 4 for regular corners and 5 to 8 for impress placement, and
         * type is 1 for image and 2 for text, as SubscriptLayoutView checks them.
         */
        public int position;
        public int type;
        /**
         * le, te, re, be, w, h, ts, cornersRadius and borderSize are dp values;
         * SubscriptLayoutView converts each with UIUtil.dip2px.
         */
        public int le;
        public int te;
        public int re;
        public int be;
        public String androidContent;
        public String iosContent;
        public String text;
        /**
         * Colors stay as strings and are parsed on every getter call, so a value Color.parseColor
         * rejects throws when the badge is built, not when it is stored.
         */
        private String bc;
        public int cornersRadius;
        private String borderColor;
        public int borderSize;
        public int ts;
        private String tc;
        public boolean bold;
        public int w;
        public int h;

        public int getBc(){
            if (AndroidInstantRuntime.support($ipChange, "20675")) {
                return ((Integer) $ipChange.ipc$dispatch("20675", new Object[]{this})).intValue();
            }
            return getColorString(bc);
        }

        public int getTc(){
            if (AndroidInstantRuntime.support($ipChange, "20678")) {
                return ((Integer) $ipChange.ipc$dispatch("20678", new Object[]{this})).intValue();
            }
            return getColorString(tc);
        }

        private int getColorString(String color){
            if (AndroidInstantRuntime.support($ipChange, "20683")) {
                return ((Integer) $ipChange.ipc$dispatch("20683", new Object[]{this, color})).intValue();
            }
            // Empty or null yields -1, the int for opaque white. Otherwise a leading 0x or 0X
            // becomes '#', so "0xFF3366" parses as "#FF3366"; values already starting with '#'
            // pass through unchanged.
            if(TextUtils.isEmpty(color)){
                return -1;
            }
            return Color.parseColor(color.replaceAll("^0[x|X]","#"));
        }

        /**
         * Setters store the string as given; it is only checked when a getter parses it.
         */
        public void setBc(String bc){
            if (AndroidInstantRuntime.support($ipChange, "20686")) {
                $ipChange.ipc$dispatch("20686", new Object[]{this, bc});
            } else {
                this.bc = bc;
            }
        }

        public void setTc(String tc){
            if (AndroidInstantRuntime.support($ipChange, "20691")) {
                $ipChange.ipc$dispatch("20691", new Object[]{this, tc});
            } else {
                this.tc = tc;
            }
        }

        public int getBorderColor(){
            if (AndroidInstantRuntime.support($ipChange, "20695")) {
                return ((Integer) $ipChange.ipc$dispatch("20695", new Object[]{this})).intValue();
            }
            return getColorString(borderColor);
        }

        public void setBorderColor(String borderColor){
            if (AndroidInstantRuntime.support($ipChange, "20698")) {
                $ipChange.ipc$dispatch("20698", new Object[]{this, borderColor});
            } else {
                this.borderColor = borderColor;
            }
        }
    }
}
