/*
 * Serializable data for one page of a home feed. It holds paging state (offset, hasNext), lists of
 * ads, entries, recommendations, show times and categories, and an optional proxy block. The
 * nested types describe the list items. SubscriptModel keeps its colors as strings and turns them
 * into color ints only when read. ArcModel treats two entries as the same item when their link
 * keys match. CategoryModel and ProxyModel each carry their own nested list of ArcModel entries.
 */
package com.youku.crazytogether.lobby.components.home.subnative.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.playerwidget.model.ShowtimeData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeModel implements Serializable {

    public int offset;
    /**
     * Starts as true, so a new model reports a next page until the field is set to false.
     */
    public boolean hasNext = true;
    public ProxyModel proxy;

    /**
     * These lists start empty, so callers can iterate them without null checks.
     */
    public List<AdsModel> ads = new ArrayList<>();
    public List<ArcModel> arc = new ArrayList<>();
    public List<ArcModel> rec = new ArrayList<>();
    public List<ShowtimeData> showTimeList = new ArrayList<>();
    /**
     * Unlike the other lists, category has no initializer and stays null until assigned.
     */
    public List<CategoryModel> category;
    public List<CategoryModel> recPlatformList = new ArrayList<>();


    /**
     * Pairs a full-size image with its thumbnail; either one may be null.
     */
    public static class ImageInfoWrapper implements Serializable {
        public ImageInfo source;
    	public ImageInfo thumb;
    }

    public static class ImageInfo implements Serializable {
    	public int width, height;
    	public String url;
    }

    /**
     * Badge styling: the three color fields are stored as raw strings and parsed on every getter
     * call.
     */
    public static class SubscriptModel implements Serializable {

        public int type;
        public int position;
        private String borderColor;
        private String bc;
        private String tc;

        public int getBc() {
            return getColorString(bc);
        }

        public int getTc() {
            return getColorString(tc);
        }

        /**
         * Null or empty input gives Color.WHITE. Otherwise a leading 0x or 0X becomes "#", so
         * "0xFF0000" turns into "#FF0000" and parses to opaque red. Text that Color.parseColor
         * cannot read makes it throw IllegalArgumentException.
         */
        private int getColorString(String s) {

            if (TextUtils.isEmpty(s)) {
                return Color.WHITE;
            }

            // 将 0x/0X 前缀换成 #
            return Color.parseColor(s.replaceAll("^0[x|X]", "#"));
        }

        public void setBc(String bc) {
            this.bc = bc;
        }

        public void setTc(String tc) {
            this.tc = tc;
        }

        /**
         * With no border color set, this also gives white.
         */
        public int getBorderColor() {

            return getColorString(borderColor);
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        public int w;
        public int h;
        public int borderSize;
        public int cornersRadius;
        public String text;
        public String iosContent;
        public String androidContent;
        public int le;
        public int te;
        public int re;
        public int be;
        public boolean bold;
        public int ts;
    }


    public static class ArcModel implements Serializable {
        public static final int LEFT_BG = 1001;
        public static final int RIGHT_BG = 1002;

    	public int type;
    	public String videoUrl;
    	public int bgType = 0;

        public int fkUser;
    	public int aType;
    	public int roomType;

        public long anchorId;
        public long roomId;
        public String url_list;
        public String nickName;
        public long cn;
        public long ln;
        public long sn;
        public String faceUrl600;
        public String faceUrlSmall;
        public String faceUrlBig;
        public int faceUrlBigWidth;
        public int faceUrlBigHeight;

        public List<SubscriptModel> subscript;
        public boolean attention;
        public ArrayList<ShortVideoModel.TopicModel> topics;

    	public String recImage;
    	public String recClickLogUrl;

    	public String content;
        public String link;
    	public String vId;
        public ImageInfoWrapper coverImages;
        public ImageInfoWrapper bgImages;
    	public String name;


    	public String token;
        public String outArgs;
        public int definition;

        public boolean showing;

        public int onlineUsers;

        public String alias;

        public long screenId;

        public int topicType;

        public long id;

        public long bid;
        public String categoryText;
        public String categoryUrl;

        public int liveStatus;

        public long appId;


        public int userCount;

        public String location;
        public String gate;

        public String roomDesc;

        public String playNumStr;



        public String stat;

        public List<SubscriptModel> impress;

        public List<SubscriptModel> specialSubscript;

        public String adLinkUrl;

        public String newLinkUrl;

        public String sdkLinkUrl;

        public boolean useRtp;

        public boolean liked;

        public boolean isRec;

        // 优先以广告链接、其次以普通链接判断是否为同一条目
        @Override
        public boolean equals(Object obj) {
            // Example: an entry with an empty adLinkUrl and link "a" equals one whose adLinkUrl is
            // " a ", because keys are trimmed before comparing.
            if (!(obj instanceof ArcModel)) {
                return false;
            }
            ArcModel am = (ArcModel) obj;
            if (this == am) {
                return true;
            } else {
                // A non-empty adLinkUrl wins; otherwise link is used, and that may be null.
                String key = TextUtils.isEmpty(adLinkUrl) ? link : adLinkUrl;
                String other=TextUtils.isEmpty(am.adLinkUrl) ? am.link : am.adLinkUrl;
                if (key != null
                        && other != null
                        && key.trim().equals(other.trim())) {
                    return true;
                } else {
                    // The same-instance case was already handled above, so reaching Object.equals
                    // here gives false.
                    return super.equals(obj);
                }
            }
        }


        /**
         * A null key falls back to the identity hash, which matches equals: entries without a key
         * only equal themselves.
         */
        @Override
        public int hashCode() {
            // Uses the same key choice as equals. The trimmed content hash is used, so equal keys
            // give the same hash.
            String key = TextUtils.isEmpty(adLinkUrl) ? link : adLinkUrl;
            if (key == null) {
                return super.hashCode();
            }
            return key.trim().hashCode();
        }
    }


    public static class AdsModel implements Serializable {
		public String adLinkUrl;
		public String adImgUrlBig;
		public int jumpType;
        public String outArgs;
        public String sdkLinkUrl;
    }

    /**
     * recList starts empty, so a category with no recommendations iterates cleanly.
     */
    public static class CategoryModel implements Serializable {
    	public String categoryId;
    	public String categoryName;
    	public String categoryText;
    	public String categoryUrl;
    	public List<ArcModel> recList = new ArrayList<>();
    }
    
    
    /**
     * arc has no initializer, unlike the top-level lists, and may be null.
     */
    public static class ProxyModel implements Serializable {
    	public long proxyId;
    	public String proxyUrl;
    	public String proxyName;
    	public List<ArcModel> arc;
    }

}
