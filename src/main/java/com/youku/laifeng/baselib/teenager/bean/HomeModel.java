/*
 * Serializable data holders for a feed page. HomeModel carries paging state (offset, hasNext),
 * several untyped lists and a list of ArcModel items. ProxyModel groups its own ArcModel list, and
 * ImageInfoWrapper pairs a source and a thumb ImageInfo. The only behaviour lives in ArcModel: its
 * equals and hashCode identify an item by one chosen URL, so two items with the same URL compare
 * equal whatever their other fields hold.
 */
package com.youku.laifeng.baselib.teenager.bean;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeModel implements Serializable {
    public int offset;
    /**
     * Defaults to true, so a freshly built model keeps this value until something assigns false.
     */
    public boolean hasNext = true;
    public List<Object> showTimeList;
    public List<Object> ads;
    public ProxyModel proxy;
    public List<Object> category;
    public List<ArcModel> arc;


    public static class ArcModel implements Serializable {
        private static transient IpChange $ipChange;

        /**
         * These hold the same values as LocalAreaModel.LEFT_BG and RIGHT_BG; bgType below defaults
         * to 0, which matches neither.
         */
        public static final int LEFT_BG = 0x3E9;
        public static final int RIGHT_BG = 0x3EA;

        public String faceUrlSmall;
        public ImageInfoWrapper bgImages;
        public int bgType = 0;
        public int id;
        public String location;
        public String faceUrl600;
        public int fkUser;
        public int type;
        public int userCount;
        public int anchorId;
        public String nickName;
        public String vId;
        public String videoUrl;
        public String recImage;
        public boolean showing;
        public int topicType;
        public ArrayList<ShortVideoModel.TopicModel> topics;
        public boolean attention;
        public String faceUrlBig;
        public int faceUrlBigWidth;
        public int faceUrlBigHeight;
        public String alias; // 昵称
        public String content;
        public int definition;
        public int bid;
        public String url_list;
        public String link;
        public String adLinkUrl;
        public int liveStatus;
        public String token;
        public long cn;
        public String gate;
        public String sdkLinkUrl;
        public long sn;
        public long ln;
        public int appId;
        public String roomDesc;
        public int roomType;
        public int onlineUsers;
        public int roomId;
        public boolean useRtp;
        public String stat;
        public String outArgs;
        public int aType;
        public boolean liked;
        public String playNumStr;
        public String recClickLogUrl;
        public String name;
        public ImageInfoWrapper coverImages;
        public List<Object> subscript;
        public List<Object> impress;
        public List<Object> specialSubscript;

        /**
         * Each side picks adLinkUrl when it is non-empty, otherwise link, and the two picks are
         * compared after trimming. For example, adLinkUrl null with link " x1 " against adLinkUrl
         * "x1" gives "x1" on both sides, so the items are equal even if every other field differs.
         */
        @Override
        public boolean equals(Object obj) {
            // When AndroidInstantRuntime reports support for this method key, the call is
            // forwarded through $ipChange and the body below is skipped; the other $ipChange
            // guards in these files work the same way.
            if (AndroidInstantRuntime.support($ipChange, "6023")) {
                return (boolean) $ipChange.ipc$dispatch("6023", new Object[]{this,obj});
            }
            if (!(obj instanceof ArcModel)) {
                return false;
            }
            ArcModel other = (ArcModel) obj;
            if (this == other) {
                return true;
            }
            String currentExposeUrl = TextUtils.isEmpty(adLinkUrl) ? link : adLinkUrl;
            String otherExposeUrl = TextUtils.isEmpty(other.adLinkUrl) ? other.link : other.adLinkUrl;

            // If either side has neither URL, Object.equals decides, and because the identity
            // check above already failed, that result is false.
            if (currentExposeUrl == null || otherExposeUrl == null) {
                return super.equals(obj);
            }
            // Trimming here matches hashCode, which hashes the trimmed key, so equal items hash
            // alike.
            currentExposeUrl = currentExposeUrl.trim();
            otherExposeUrl = otherExposeUrl.trim();

            return currentExposeUrl.equals(otherExposeUrl);
        }

        @Override
        public int hashCode() {
            if (AndroidInstantRuntime.support($ipChange, "6027")) {
                return (int) $ipChange.ipc$dispatch("6027", new Object[]{this});
            }
            // Picks the key the same way as equals. String.valueOf maps a null key to "null", and
            // the trimmed content hash is used, so keys that equals treats as equal yield the
            // same hash.
            return String.valueOf(TextUtils.isEmpty(adLinkUrl) ? link : adLinkUrl).trim().hashCode();
        }

    }

    public static class ProxyModel implements Serializable {
        public long proxyId;
        public String proxyUrl;
        public String proxyName;

        public List<ArcModel> arc;
    }

    public static class ImageInfoWrapper implements Serializable {
        public ImageInfo source;
        public ImageInfo thumb;
    }

    public static class ImageInfo implements Serializable {
        public String url;
        public int width;
        public int height;
    }

}
