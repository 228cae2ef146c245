/*
 * Routes a room link either into the room or to the anchor's user page, behind a loading dialog.
 * enter first turns a URL into a room id, then asks the server for the room's anchor id.
 * reqRoomShowStatus then asks for the room's status and opens a protocol URL. Static state is
 * shared by all calls: a debounce timestamp, the set of in-flight request ids, and a back-pressed
 * flag. Pressing back on the dialog aborts the tracked requests and sets the flag, so a late
 * response skips navigation. closeDialog resets the flag.
 */
package com.youku.crazytogether.app.application.manager;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.youku.crazytogether.app.modules.livehouse.model.RoomStatusInfo;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 业务逻辑入口
 */

public class BusinessLogicEntry {

    /**
     * Minimum gap in milliseconds between two room entries, measured on elapsedRealtime.
     */
    private static final long SLEEP_TIME = 2000;
    /**
     * Set by the dialog's back key and read by status responses. When set, navigation is skipped
     * once and the flag is cleared.
     */
    private static AtomicBoolean mBackPressed = new AtomicBoolean(false);
    private static long mLastTime = 0;
    /**
     * Ids of requests started by this class, added in onStart and removed when a response or
     * exception arrives, so the back key can abort those still pending.
     */
    private static Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<Long>());

    /**
     * Context is cast to Activity for the HTTP calls, so a non-Activity context throws
     * ClassCastException. A call within 2000 ms of the previous accepted call is dropped, for
     * example calls at 1000 ms and 2500 ms, where only the first proceeds.
     */
    public static final void enter(final Context context, final int roomId, final String link, final String newLinkUrl) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastTime < SLEEP_TIME) return;
        mLastTime = SystemClock.elapsedRealtime();
        showLoadingViewForMainThread(context);

        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.add("rid", roomId);

        LFHttpClient.getInstance().get((Activity) context, UrlConfig.getInstance().roomAnchorIdUrl, params.build(), new LFHttpClient.RequestListener<String>() {

            @Override
            public void onStart(long requestId) {
                super.onStart(requestId);
                mRequestIds.add(requestId);
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response == null) {
                    closeDialog();
                    return;
                }
                mRequestIds.remove(response.requestId);
                long rid = -1;
                if (response.isSuccess()) {
                    String str = response.response;
                    try {
                        // An empty or non-numeric body leaves rid at -1, and the dialog is then
                        // closed below.
                        rid = TextUtils.isEmpty(str) ? -1 : Long.parseLong(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only a positive anchor id leads to the status request, and the dialog stays open
                // until that request finishes.
                if (rid > 0) {
                    reqRoomShowStatus(context, roomId, rid, link, newLinkUrl);
                } else {
                    closeDialog();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                mRequestIds.remove(response.requestId);
                closeDialog();
            }
        });
    }

    /**
     * uid is the anchor id from the first request and is used for the user-page fallback.
     */
    private static void reqRoomShowStatus(final Context context, final int roomId, final long uid, final String link, final String newLinkUrl) {

        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.add("roomId", roomId);
        String url = String.format(UrlConfig.getInstance().roomStatusUrl, String.valueOf(roomId));
        LFHttpClient.getInstance().get((Activity) context, url, params.build(), new LFHttpClient.RequestListener<String>() {

            @Override
            public void onStart(long requestId) {
                super.onStart(requestId);
                mRequestIds.add(requestId);
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                mRequestIds.remove(response.requestId);
                if(response.isSuccess()) {
                    RoomStatusInfo statusInfo = FastJsonTools.deserialize(response.responseData, RoomStatusInfo.class);
                    if (statusInfo.type == 9 || statusInfo.isShow) {
                        if (!mBackPressed.get()) {
                            String routeUrl = link;
                            routeUrl = addUrlValue(routeUrl, "rt", String.valueOf(statusInfo.type));
                            AppProtocolManager.jumpActivityByProtocol(context, routeUrl, newLinkUrl);
                            closeDialog();
                        } else {
                            mBackPressed.set(false);
                        }
                    } else {
                        if (!mBackPressed.get()) {
                            if (uid > 0) {
                                String protocolUrl = LFProtocolUtil.getEnterUserPageProtocol(String.valueOf(uid));
                                AppProtocolManager.jumpActivityByProtocol(context, protocolUrl, newLinkUrl);
                            } else {
                                ToastUtil.showToast(context, "不合法的用户");
                            }
                            closeDialog();
                        } else {
                            mBackPressed.set(false);
                        }
                    }
                } else {
                    // A failed status shows the server message when there is one and always closes
                    // the dialog.
                    if(!TextUtils.isEmpty(response.responseMessage)) {
                        ToastUtil.showToast(context, response.responseMessage);
                    }
                    closeDialog();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                mRequestIds.remove(response.requestId);
                closeDialog();
            }
        });
    }

    /**
     * The dialog must be shown on the main thread, so off-main callers post the work to the main
     * thread.
     */
    private static void showLoadingViewForMainThread(final Context context) {
        if (UIUtil.isRunInMainThread()) {
            showLoadingDialog(context);
        } else {
            UIUtil.post(new Runnable() {

                @Override
                public void run() {
                    showLoadingDialog(context);
                }
            });
        }
    }

    public static final void enter(final Context context, final String url) {
        enter(context, url, null);
    }

    public static final void enter(final Context context, final String url, final String newLinkUrl) {
        try {
            if (!TextUtils.isEmpty(url)) {
                int roomId = ValueUtils.toInt(String.valueOf(ContentUris.parseId(Uri.parse(url))));
                if (roomId > 0) {
                    enter(context, roomId, url, newLinkUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppProtocolManager.jumpActivityByProtocol(context, url, null);
        }
    }

    /**
     * Resets the back flag before closing, so a later entry is not treated as cancelled. Closing
     * runs on the main thread and is skipped when no dialog is showing.
     */
    private static void closeDialog() {
        mBackPressed.set(false);
        if (UIUtil.isRunInMainThread()) {
            if (WaitingProgressDialog.isShowingDialog()) {
                WaitingProgressDialog.close();
            }
        } else {
            UIUtil.post(new Runnable() {

                @Override
                public void run() {
                    if (WaitingProgressDialog.isShowingDialog()) {
                        WaitingProgressDialog.close();
                    }
                }
            });
        }
    }

    private static final void showLoadingDialog(Context context) {
        // An already showing dialog is reused, so repeated entries never stack dialogs or key
        // listeners.
        if (!WaitingProgressDialog.isShowingDialog()) {
            WaitingProgressDialog.show(context, "正在加载,请稍候...", false, true, new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the back key's down action is handled and consumed, so the up action
                    // and other keys fall through to the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (mRequestIds != null && mRequestIds.size() > 0) {
                            for (Long requestId : mRequestIds) {
                                LFHttpClient.getInstance().abort(requestId);
                            }
                            mRequestIds.clear();
                        }
                        if (null != dialog) {
                            dialog.cancel();
                        }
                        mBackPressed.set(true);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Appends key=value with a separator chosen from the URL's shape, and returns the URL
     * unchanged if any argument is empty. A URL containing "/" is treated as raw: "a/b" gives
     * "a/b?rt=3", "a/b?x=1" gives "a/b?x=1&rt=3", and "a/b?" gives "a/b?rt=3". Without "/" it is
     * treated as percent-encoded, using %3F, %26 or nothing in the same way. The key and value are
     * added unencoded, with a literal "=".
     */
    public static String addUrlValue(String url, String key, String value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            String flag = "";
            if (url.contains("/")) {
                if (url.contains("?") && !url.contains("=")) {
                    flag = "";
                } else if (url.contains("?") && url.contains("=")) {
                    flag = "&";
                } else {
                    flag = "?";
                }
            } else {
                if (url.contains("%3F") && !url.contains("%3D")) {
                    flag = "";
                } else if (url.contains("%3F") && url.contains("%3D")) {
                    flag = "%26";
                } else {
                    flag = "%3F";
                }
            }
            url = url + flag + key + "=" + value;
        }
        return url;
    }
}
