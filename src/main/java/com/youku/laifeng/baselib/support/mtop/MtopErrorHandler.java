/*
 * A process-wide singleton handles failed mtop calls. onError takes the return code and, when the
 * response has data, its "bizType". handleError takes only a code. Both pass their values to
 * handle. For an expired session, handle shows a toast and sends the token broadcast. For a
 * captcha code it starts the no-captcha flow with the business type. It returns true only in those
 * two cases, and false for a null response, a null code or any other code.
 */
package com.youku.laifeng.baselib.support.mtop;

import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * The shared handling of a failed mtop call outside a {@link LFMtopRequestListner}: an expired
 * session and a captcha request, as that listener handles them. Tells whether it handled the code.
 */
public class MtopErrorHandler {

    private static final MtopErrorHandler sInstance = new MtopErrorHandler();

    public static MtopErrorHandler getInstance() {
        return sInstance;
    }

    public boolean onError(MtopResponse mtopResponse) {
        if (mtopResponse == null) {
            return false;
        }
        String bizType = "";
        JSONObject dataObject = mtopResponse.getDataJsonObject();
        if (dataObject != null) {
            bizType = dataObject.optString("bizType");
        }
        // The business type stays "" when the response has no data object or no "bizType" key.
        return handle(mtopResponse.getRetCode(), bizType);
    }

    public boolean handleError(String retCode, String retMsg) {
        // This path has no business type to pass on, so handle receives "".
        return handle(retCode, "");
    }

    private boolean handle(String retCode, String bizType) {
        if (retCode == null) {
            return false;
        }
        // The session check needs an exact match, but the captcha check only needs the code to
        // contain NO_CAPTCHA. Because the session check comes first, a code that equals
        // SESSION_EXPIRED never reaches the captcha branch.
        if (retCode.equals(LFHttpConstants.SESSION_EXPIRED)) {
            ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "登录失效");
            BroadCastConst.sendTokenValidBroadCast(LFBaseWidget.getApplicationContext());
            return true;
        } else if (retCode.contains(LFHttpConstants.NO_CAPTCHA)) {
            LFNoCaptchaUtils.startNoCaptcha(bizType);
            return true;
        }
        return false;
    }
}
