package com.youku.laifeng.baselib.utils.verify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.ZhimaUtil;
import com.youku.laifeng.baselib.utils.ZhimaVerifyParams;

import java.util.Map;

/**
 * The user's identity verification: the certify id of the verification under way, and starting
 * it again with the parameters that the page gave (app id and verification url).
 */
public class VerifyHelper {

    private static volatile VerifyHelper sInstance;

    /** Set by the page that started the verification; sent back to the result page. */
    public String certifyId;

    public static VerifyHelper getInstance() {
        if (sInstance == null) {
            synchronized (VerifyHelper.class) {
                if (sInstance == null) {
                    sInstance = new VerifyHelper();
                }
            }
        }
        return sInstance;
    }

    /** Opens the verification saved by the last page; nothing when there is none. */
    public void startVerify() {
        Map<String, String> params = ZhimaVerifyParams.getVerifyParams();
        String appId = params.get("appId");
        String url = params.get("url");
        Context context = AppContext.getContext();
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(url)) {
            return;
        }
        ZhimaUtil.doVerify(new ContextWrapperForNewTask(context), appId, url);
    }

    /** Starts activities from the application context in a new task. */
    private static class ContextWrapperForNewTask extends android.content.ContextWrapper {
        ContextWrapperForNewTask(Context base) {
            super(base);
        }

        @Override
        public void startActivity(Intent intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            super.startActivity(intent);
        }
    }
}
