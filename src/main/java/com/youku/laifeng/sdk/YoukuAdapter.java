/*
 * Reads login state, cookie token, user id, session token and device id from the YoukuService data
 * source, and starts login or sharing through its services, all as static calls. Each service call
 * is wrapped so that any Exception thrown while getting or using a service is caught, and a
 * fallback is returned in its place: false, an empty string or "0". The app version and guid come
 * straight from Config instead.
 */
package com.youku.laifeng.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.youku.analytics.utils.Config;
import com.youku.service.YoukuService;
import com.youku.service.data.IYoukuDataSource;
import com.youku.service.login.ILogin;
import com.youku.service.share.IShare;

/*
* 优酷账号的适配
* */
public class YoukuAdapter {

    public static boolean isLogin() {
        boolean isLogined = false;
        try {
            IYoukuDataSource dataSource = YoukuService.getService(IYoukuDataSource.class);
            isLogined = dataSource.isLogined();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLogined;
    }

    public static String getCookie() {
        String yktk = "";
        try {
            IYoukuDataSource dataSource = YoukuService.getService(IYoukuDataSource.class);
            String tmpStr = dataSource.getYKTK();
            // A null token is turned into "" here, the same value returned when the lookup throws.
            yktk = tmpStr == null ? "" : tmpStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yktk;
    }


    public static String getUserId() {
        String userId = "0";
        try {
            IYoukuDataSource dataSource = YoukuService.getService(IYoukuDataSource.class);
            userId = dataSource.getUserId();
            // A null or empty id becomes "0", the same value returned when the lookup throws.
            userId = userId == null || userId.length() <= 0 ? "0" : userId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userId;
    }

    public static String getSToken() {
        String stoken = "";
        try {
            IYoukuDataSource dataSource = YoukuService.getService(IYoukuDataSource.class);
            String tmpStr = dataSource.getSToken();
            stoken = tmpStr == null ? "" : tmpStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stoken;
    }

    public static void login(Context activityContext) {
        try {
            ILogin login = YoukuService.getService(ILogin.class);
            login.goLogin(activityContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void share(Activity activity, View view, String title, String content, String coverUrl, String jumpUrl) {
        try {
            IShare iShare = YoukuService.getService(IShare.class);
            // The title fills both of the first two text arguments, and jumpUrl is passed ahead of
            // coverUrl.
            iShare.shareLiveVideo(activity, view, title, title, content, jumpUrl, coverUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUtdid() {
        String utdid = "";
        try {
            IYoukuDataSource dataSource = YoukuService.getService(IYoukuDataSource.class);
            // Unlike getCookie and getSToken, a null from the data source is returned unchanged,
            // and exceptions are swallowed without printing.
            utdid = dataSource.getUtdid();
        } catch (Exception e) {

        }
        return utdid;
    }

    public static String getAppver() {
        // Read straight from the analytics Config, with no service lookup or fallback.
        return Config.appver;
    }

    public static String getGuid() {
        return Config.guid;
    }
}
