/*
 * Value object pairing a url with the action the cache server should take for it; lists of these
 * go to LFVideoCacheServer.dealUpDownUrls, where equality and hashing let them be deduplicated and
 * compared as sets.
 */
package com.youku.laifeng.videocache.session;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * for http cache server
 *
 */

public class CacheVideo implements Serializable {
    /**
     * Action codes stored in type; TYPE_UN_KNOWN is the default for objects built without a type.
     */
    public static final int TYPE_UN_KNOWN = -1;
    public static final int TYPE_DOWN = 0;
    public static final int TYPE_CANCEL = 1;
    public static final int TYPE_SHUT_DOWN_PROXY = 2;
    public static final int TYPE_WILL_PLAY = 3;
    public static final int TYPE_CURRENT_PLAY = 4;
    private static final long serialVersionUID = 1L;
    public String url;
    public int type = TYPE_UN_KNOWN;//-1 is unknown type,this type is not in the type list!

    public CacheVideo() {
    }

    public CacheVideo(String url, int type) {
        this.url = url;
        this.type = type;
    }

    /**
     * Equal when the other object has a non-empty url matching this one ignoring case and the same
     * type, or is this very instance. So (A, TYPE_DOWN) equals (a, TYPE_DOWN), but not (A,
     * TYPE_CANCEL).
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            result = this == o ? true : false;
            if (result) {
                return result;
            }
            result = o instanceof CacheVideo ? true : false;
            if (result) {
                CacheVideo c = (CacheVideo) o;
                result = TextUtils.isEmpty(c.url) ? false : (c.url.equalsIgnoreCase(this.url)) ? true : false;
                result = result && c.type == this.type;
            }
        }
        return result;
    }

    /**
     * Hashes the url case-insensitively and ignores type, so entries that equals treats as equal
     * always share a hash; an empty or null url hashes to 0.
     */
    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < url.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(url.charAt(i)));
        }
        return h;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String str_type = "unknown";
        switch (type) {
            case TYPE_DOWN:
                str_type = "down";
                break;
            case TYPE_CANCEL:
                str_type = "cancel";
                break;
            case TYPE_SHUT_DOWN_PROXY:
                str_type = "shutdown proxy";
                break;
            case TYPE_WILL_PLAY:
                str_type = "will play";
                break;
            case TYPE_CURRENT_PLAY:
                str_type = "current";
                break;
            case TYPE_UN_KNOWN:
            default:
                str_type = "unknown";
                break;
        }
        sb.append("type:")
           .append(str_type)
           .append(",url:")
           .append(url);
        return sb.toString();
    }
}
