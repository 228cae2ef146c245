/*
 * Base listener that gives mtop calls the same session-expiry and human-verification handling on
 * the error and system-error callbacks, while onSuccess only logs. Subclasses that override those
 * two callbacks must call super to keep that handling.
 */
package com.youku.laifeng.baselib.support.mtop;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * Mtop接口请求监听基类，统一处理登录失效和人机验证
 */
public abstract class LFMtopRequestListner implements IRemoteBaseListener {

	@Override
	public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
		//系统错误
		MyLog.i("LFMtopRequestListner", "onSystemError");
		fetchCommonError(mtopResponse);
	}

	@Override
	public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
		//接口成功
		MyLog.i("LFMtopRequestListner", "onSuccess");

	}

	@Override
	public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
		//接口失败
		MyLog.i("LFMtopRequestListner", "onError");
		fetchCommonError(mtopResponse);

	}

	private void fetchCommonError(MtopResponse mtopResponse) {
		// Expiry is tested first, by exact match. Any other retCode containing NO_CAPTCHA, with or
		// without the FAIL_BIZ_ prefix, opens verification with bizType from the data object, or
		// "" when there is none.
		if (mtopResponse.getRetCode().equals(LFHttpConstants.SESSION_EXPIRED)) {
			ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "登录失效");
			BroadCastConst.sendTokenValidBroadCast(LFBaseWidget.getApplicationContext());
		} else if (mtopResponse.getRetCode().contains(LFHttpConstants.NO_CAPTCHA)) {
			String bizType = "";
			JSONObject dataObject = mtopResponse.getDataJsonObject();
			if (dataObject != null) {
				bizType = dataObject.optString("bizType");
			}
			LFNoCaptchaUtils.startNoCaptcha(bizType);
		}

	}
}
