package com.youku.laifeng.baselib.commonwidget.follow;

import android.app.Activity;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;

import java.util.Map;

/**
 * Follows and unfollows users through the server's follow addresses. The http client tells the
 * registered follow listeners of the change as the request goes out.
 */
public class FollowManager {

    private static volatile FollowManager sInstance;

    public static FollowManager getInstance() {
        if (sInstance == null) {
            synchronized (FollowManager.class) {
                if (sInstance == null) {
                    sInstance = new FollowManager();
                }
            }
        }
        return sInstance;
    }

    public void follow(Activity activity, Map<String, String> params, LFHttpClient.RequestListener<?> listener) {
        LFHttpClient.getInstance().post(activity, UrlConfig.getInstance().followUrl, params, listener);
    }

    public void unfollow(Activity activity, Map<String, String> params, LFHttpClient.RequestListener<?> listener) {
        LFHttpClient.getInstance().post(activity, UrlConfig.getInstance().unfollowUrl, params, listener);
    }
}
