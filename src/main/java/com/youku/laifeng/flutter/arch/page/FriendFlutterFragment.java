/*
 * Provides the Flutter fragment for the friend_square route and reports page views to Flutter.
 * getInstance asks FlutterBoostInitializer for a fragment built from the RouteParams that
 * buildFriendSquareParams returns. Those params take their url from Orange config, or from a fixed
 * pre-release URL outside the online environment. pageStart and pageEnd share mPageStarted, so
 * each start/end pair sends one message on the com.garbeto.flutter/pv channel. When
 * AndroidInstantRuntime.support reports a method's id, that method hands the call and its
 * arguments to $ipChange and skips its own body.
 */
package com.youku.laifeng.flutter.arch.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baselib.support.env.EnvSwitch;
import com.youku.laifeng.flutter.arch.FlutterBoostInitializer;
import com.youku.laifeng.flutter.arch.LFFlutterFragment;
import com.youku.laifeng.flutter.arch.PageTrackable;
import com.youku.laifeng.flutter.arch.route.RouteParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendFlutterFragment extends LFFlutterFragment implements PageTrackable {
    private static transient IpChange $ipChange;

    /**
     * False until pageStart runs, and false again after pageEnd. For example, pageStart,
     * pageStart, pageEnd sends one pageStart and one pageEnd.
     */
    private boolean mPageStarted;

    public static FriendFlutterFragment getInstance() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31821")) {
            return (FriendFlutterFragment) ipChange$.ipc$dispatch("31821", new Object[0]);
        }
        // No fragment is kept in a field, so every call goes through createFragment again with
        // freshly built params.
        return (FriendFlutterFragment) FlutterBoostInitializer.getInstance().createFragment(FriendFlutterFragment.class, buildFriendSquareParams());
    }

    /**
     * 可通过在线参数配置本地开关，灵活切换Flutter页面的数据来源
     */
    public static RouteParams buildFriendSquareParams() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31832")) {
            return (RouteParams) ipChange$.ipc$dispatch("31832", new Object[0]);
        }
        JSONObject params = new JSONObject();
        try {
            String cms_url = OrangeConfig.getInstance().getConfig("laifeg_flutter", "cms_url_friend_square",
                    "https://acs.youku.com/gw/?apiName=query&msCode=2019061000&nodeKey=SOCIALFUN&bizKey=GARBETO_JIAOYOU&isCMS=1");
            params.put("url", cms_url);
            // Outside the online environment this second put replaces the configured url under the
            // same key, so the config value is used only online.
            if (!EnvSwitch.isOnline()) {
                params.put("url", "https://pre-acs.youku.com/gw/?apiName=query&msCode=2019061000&nodeKey=PLAY&bizKey=GARBETO_JIAOYOU_CESHI&isCMS=1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new RouteParams("friend_square", params);
    }

    @Override
    public void pageStart() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31836")) {
            ipChange$.ipc$dispatch("31836", new Object[]{this});
            return;
        }
        // The pv event is sent only when no page view is open. pageEnd only closes an open
        // page view.
        if (!mPageStarted) {
            mPageStarted = true;
            FlutterBoostInitializer.invokeMethod("com.garbeto.flutter/pv", "pageStart", null);
        }
    }

    @Override
    public void pageEnd() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31842")) {
            ipChange$.ipc$dispatch("31842", new Object[]{this});
            return;
        }
        if (mPageStarted) {
            mPageStarted = false;
            FlutterBoostInitializer.invokeMethod("com.garbeto.flutter/pv", "pageEnd", null);
        }
    }
}
