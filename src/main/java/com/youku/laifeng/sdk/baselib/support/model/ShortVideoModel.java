/*
 * Holds one page of short-video feed data as public fields with no logic: a list of ad entries, a
 * list of video entries, a flag for further pages, an offset and an scm string. Only ArcModel has
 * behaviour. It defines equality and hashing by its trimmed link, so models with the same trimmed
 * link count as one in hash-based collections, and it builds a multi-line text of its fields.
 * Every method first reads the static $ipChange hook and, when it is set, returns the hook's
 * result instead of running its own body.
 */
package com.youku.laifeng.sdk.baselib.support.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.sdk.baseutil.utils.Logger;

import java.io.Serializable;
import java.util.List;

public class ShortVideoModel implements Serializable {
    // Hot-patch hook: when set, method calls are dispatched to it instead.
    public static transient volatile IpChange $ipChange;
    public List<AdsModel> ads;
    public List<ArcModel> arc;
    public boolean hasNext;
    public String scm;
    public int svOffset;

    /**
     * Static nested class, so it can be created and serialized without an outer ShortVideoModel
     * instance; its static $ipChange is shared by all instances and is not part of the serialized
     * state.
     */
    public static class ArcModel implements Serializable {
        public static transient volatile IpChange $ipChange;
        public int aType;
        public int anchorId;
        public boolean attention;
        public int bid;
        public long cn;
        public String content;
        public String faceUrlBig;
        public int faceUrlBigHeight;
        public int faceUrlBigWidth;
        public String faceUrlSmall;
        public boolean liked;
        public String link;
        public long ln;
        public String location;
        public String nickName;
        public String playNumStr;
        public int ptype;
        public boolean showing;
        public long sn;
        public int type;
        public String vId;
        public String videoUrl;

        // Two models are equal when their trimmed links match.
        @Override
        public boolean equals(Object o) {
            // The volatile hook is read once into a local, so the type test and the dispatch call
            // use the same value even if another thread replaces it in between.
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, o})).booleanValue();
            }
            // instanceof is false for null, so equals(null) returns false here before any cast,
            // while subclass instances pass.
            if (!(o instanceof ArcModel)) {
                return false;
            }
            ArcModel arcModel = (ArcModel) o;
            if (this == o) {
                return true;
            }
            // Example: links "a.mp4 " and "a.mp4" trim to the same text and compare equal. If
            // either link is null, the link test is skipped. Identity was already checked above,
            // so Object's identity comparison in super.equals returns false here.
            if (this.link == null || arcModel.link == null || !this.link.trim().equals(arcModel.link.trim())) {
                Logger.d("ShortVideo", "[---- equals ---]false");
                return super.equals(o);
            }
            Logger.d("ShortVideo", "[---- equals link---]true");
            return true;
        }

        // Identity hash of the interned link string.
        @Override
        public int hashCode() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("hashCode.()I", new Object[]{this})).intValue();
            }
            // Interning maps equal link strings to one instance, so models with the same trimmed
            // link share a hash. A null link becomes the text "null", so all null-link models
            // share one value. The number comes from the running process and differs between runs,
            // so it is not meant to be stored.
            int identityHashCode = System.identityHashCode(String.valueOf(this.link == null ? null : this.link.trim()).intern());
            Logger.d("ShortVideo", "--- hashCode ---]:" + identityHashCode);
            return identityHashCode;
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
            }
            // Null strings print as empty text and every field ends with a newline, so the result
            // has one line per field; unset primitives print 0 or false.
            return "" + ("type:" + this.type + "\n") + ("anchordId:" + this.anchorId + "\n") + ("nickName:" + (this.nickName == null ? "" : this.nickName) + "\n") + ("faceUrlSmall:" + (this.faceUrlSmall == null ? "" : this.faceUrlSmall) + "\n") + ("faceUrlBig:" + (this.faceUrlBig == null ? "" : this.faceUrlBig) + "\n") + ("faceUrlBigWidth:" + this.faceUrlBigWidth + "\n") + ("faceUrlBigHeight:" + this.faceUrlBigHeight + "\n") + ("location:" + (this.location == null ? "" : this.location) + "\n") + ("link:" + (this.link == null ? "" : this.link) + "\n") + ("playNumStr" + (this.playNumStr == null ? "" : this.playNumStr) + "\n") + ("ptype " + this.ptype + "\n") + ("content " + (this.content == null ? "" : this.content) + "\n") + ("cn " + this.cn + "\n") + ("sn " + this.sn + "\n") + ("ln " + this.ln + "\n") + ("liked " + this.liked + "\n") + ("videoUrl " + (this.videoUrl == null ? "" : this.videoUrl) + "\n") + ("vId " + (this.vId == null ? "" : this.vId) + "\n") + ("showing " + this.showing + "\n") + ("attention " + this.attention + "\n") + ("aType " + this.aType + "\n");
        }
    }

    /**
     * Plain ad entry with no methods of its own, carrying data only.
     */
    public static class AdsModel implements Serializable {
        public static transient volatile IpChange $ipChange;
        public String adImgUrlBig;
        public String adLinkUrl;
        public int jumpType;
        public String sdkLinkUrl;
    }
}
