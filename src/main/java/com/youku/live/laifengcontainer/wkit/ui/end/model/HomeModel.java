/*
 * Holds the parsed home-feed payload as plain serializable fields: ads, live-room entries,
 * categories, a proxy block, and paging state through hasNext and offset. Each ArcModel carries
 * subscript and impress lists of SubscriptModel, which SubscriptLayoutView turns into badges.
 * ArcModel overrides equals and hashCode so that entries with the same effective link count as the
 * same, which lets collections drop repeated rooms. SubscriptModel keeps its colours as raw
 * strings and parses them into ARGB ints each time a getter is called.
 */
package com.youku.live.laifengcontainer.wkit.ui.end.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class HomeModel implements Serializable {
    public List<AdsModel> ads;
    public List<ArcModel> arc;
    public List<CategoryModel> category;
    /**
     * Starts true, so a freshly built model reports more pages until the payload says otherwise.
     */
    public boolean hasNext = true;
    public int offset;
    public ProxyModel proxy;

    public static class ArcModel implements Serializable {
        public static final int LEFT_BG = 1001;
        public static final int RIGHT_BG = 1002;
        private static transient IpChange $ipChange;
        public String adLinkUrl;
        public int aType;
        public String alias;
        public long anchorId;
        public int appId;
        public boolean attention;
        /**
         * Zero unless set; the constants LEFT_BG and RIGHT_BG are the other values defined for it
         * here.
         */
        public int bgType = 0;
        public long cn;
        public String content;
        public int definition;
        public String faceUrl600;
        public String faceUrlBig;
        public int faceUrlBigHeight;
        public int faceUrlBigWidth;
        public String faceUrlSmall;
        public int fkUser;
        public String gate;
        public int id;
        public List<SubscriptModel> impress;
        public boolean liked;
        public String link;
        public int liveStatus;
        public long ln;
        public String location;
        public String name;
        public String newLinkUrl;
        public String nickName;
        public int onlineUsers;
        public String outArgs;
        public String playNumStr;
        public String recClickLogUrl;
        public String recImage;
        public String roomDesc;
        public long roomId;
        public int roomType;
        public String sdkLinkUrl;
        public boolean showing;
        public long sn;
        public List<SubscriptModel> subscript;
        public String token;
        public int topicType;
        public int type;
        public String url_list;
        public boolean useRtp;
        public int userCount;
        public String vId;
        public String videoUrl;

        @Override
        public boolean equals(Object o) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41493")) {
                return ((Boolean) ipChange.ipc$dispatch("41493", new Object[]{this, o})).booleanValue();
            }
            // The instanceof test also makes null unequal, before any field is read.
            if (!(o instanceof ArcModel)) {
                return false;
            }
            ArcModel other = (ArcModel) o;
            if (this == other) {
                return true;
            }
            // Two items are the same when their effective link (ad link first, else plain link) matches.
            String ownLink = TextUtils.isEmpty(this.adLinkUrl) ? this.link : this.adLinkUrl;
            String otherLink = TextUtils.isEmpty(other.adLinkUrl) ? other.link : other.adLinkUrl;
            if (ownLink != null && otherLink != null && ownLink.trim().equals(otherLink.trim())) {
                return true;
            }
            // With no matching link, the result is identity equality from Object.
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41498")) {
                return ((Integer) ipChange.ipc$dispatch("41498", new Object[]{this})).intValue();
            }
            // Equal trimmed effective links give the same content hash.
            String effectiveLink = TextUtils.isEmpty(this.adLinkUrl) ? this.link : this.adLinkUrl;
            if (effectiveLink == null) {
                // With no link at all, the hash is the identity hash, matching the identity
                // fallback in equals.
                return super.hashCode();
            }
            // Trimming here mirrors equals, so link-equal entries always land in the same hash
            // bucket.
            return effectiveLink.trim().hashCode();
        }
    }

    public static class AdsModel implements Serializable {
        public String adImgUrlBig;
        public String adLinkUrl;
        public int jumpType;
        public String outArgs;
        public String sdkLinkUrl;
    }

    public static class CategoryModel implements Serializable {
        public String categoryId;
        public String categoryName;
    }

    public static class ImageInfo implements Serializable {
        public int height;
        public String url;
        public int width;
    }

    public static class ImageInfoWrapper implements Serializable {
        public ImageInfo source;
        public ImageInfo thumb;
    }

    public static class ProxyModel implements Serializable {
        public List<ArcModel> arc;
        public long proxyId;
        public String proxyName;
        public String proxyUrl;
    }

    public static class SubscriptModel implements Serializable {
        private static transient IpChange $ipChange;
        /**
         * Image source handed to the image service's displayRect when type is 1; iosContent is not
         * read by the layout view.
         */
        public String androidContent;
        private String bc;
        /**
         * be, le, re and te are margins in dp; the layout view converts them with dip2px and uses
         * the ones that fit the item's position.
         */
        public int be;
        public boolean bold;
        private String borderColor;
        public int borderSize;
        public int cornersRadius;
        public int h;
        public String iosContent;
        public int le;
        /**
         * Values 1–4 are corner slots and 5–8 impress-row slots in SubscriptLayoutView; any other
         * value is never shown.
         */
        public int position;
        public int re;
        private String tc;
        public int te;
        public String text;
        public int ts;
        /**
         * 1 builds an image badge and 2 a text badge; any other value produces no view.
         */
        public int type;
        /**
         * w, h, ts, cornersRadius and borderSize are all in dp and converted to pixels when the
         * badge is built.
         */
        public int w;

        public int getBc() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41373")) {
                return ((Integer) ipChange.ipc$dispatch("41373", new Object[]{this})).intValue();
            }
            return getColorString(this.bc);
        }

        public int getTc() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41378")) {
                return ((Integer) ipChange.ipc$dispatch("41378", new Object[]{this})).intValue();
            }
            return getColorString(this.tc);
        }

        /**
         * Returns -1, which is opaque white as an ARGB int, for empty input or any string
         * Color.parseColor rejects.
         */
        private int getColorString(String color) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41382")) {
                return ((Integer) ipChange.ipc$dispatch("41382", new Object[]{this, color})).intValue();
            }
            try {
                // Normalises three spellings to "#...": "0xFF0000" becomes "#FF0000", "#FF0000" is
                // passed through, and a bare "FF0000" gets "#" in front; all three give
                // 0xFFFF0000.
                return TextUtils.isEmpty(color) ? -1 : (color.startsWith("0x") || color.startsWith("0X")) ? Color.parseColor(color.replaceAll("^0[x|X]", "#")) : color.startsWith("#") ? Color.parseColor(color) : Color.parseColor(String.format("#%s", new Object[]{color}));
            } catch (Exception e) {
                return -1;
            }
        }

        /**
         * Stores the raw string; it is only checked when getBc parses it, so a bad value shows up
         * later as white.
         */
        public void setBc(String bc) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41385")) {
                ipChange.ipc$dispatch("41385", new Object[]{this, bc});
                return;
            }
            this.bc = bc;
        }

        public void setTc(String tc) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41387")) {
                ipChange.ipc$dispatch("41387", new Object[]{this, tc});
                return;
            }
            this.tc = tc;
        }

        public int getBorderColor() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41390")) {
                return ((Integer) ipChange.ipc$dispatch("41390", new Object[]{this})).intValue();
            }
            return getColorString(this.borderColor);
        }

        /**
         * Kept raw like bc and tc; getBorderColor falls back to white for empty or unparseable
         * strings.
         */
        public void setBorderColor(String borderColor) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41393")) {
                ipChange.ipc$dispatch("41393", new Object[]{this, borderColor});
                return;
            }
            this.borderColor = borderColor;
        }
    }
}
