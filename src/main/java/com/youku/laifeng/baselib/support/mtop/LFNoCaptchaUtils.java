/*
 * Opens the SDK's verification screen on the current activity. When verification succeeds, it
 * sends the returned session ID, together with the bizType, to the server for checking.
 */
package com.youku.laifeng.baselib.support.mtop;

import com.alibaba.verificationsdk.ui.IActivityCallback;
import com.alibaba.verificationsdk.ui.VerifyActivity;
import com.alibaba.verificationsdk.ui.VerifyType;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.diff.service.application.IApplication;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 阿里人机验证辅助类
 */
public class LFNoCaptchaUtils {

	public final static String TAG = "LFNoCaptchaUtils";

	public static void startNoCaptcha(String bizType) {


		MyLog.i(TAG, "fetch no captcha event");

		// Copied to a final local so that the anonymous callback can capture it.
		final String biz = bizType;

		VerifyActivity.startSimpleVerifyUI(LaifengService.getService(IApplication.class).getCurrentActivity(), VerifyType.NOCAPTCHA, "", null, new IActivityCallback() {
			/**
			 * @param values 验证结果
			 */
			@Override
			public void onResult(int resultCode, Map<String, String> values) {
				switch (resultCode) {
				// Code 0 logs the error code and closes the screen; code 1 forwards the session
				// ID; any other code is ignored.
				case 0:
					MyLog.d(TAG, "Verify errorCode = " + values.get("errorCode"));
					VerifyActivity.finishVerifyUI();
					break;
				case 1:
					String sessionID = values.get("sessionID");
					//将sessionId返回给后台，then用于验证是否通过
					LFMtopHttpUtils.checkNoCaptcha(sessionID, biz, new LFMtopRequestListner() {
						@Override
						public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
							super.onSuccess(requestType, mtopResponse, baseOutDo, objectExt);
							
							MyLog.d(TAG, "Verify session id send to server success ");
							
						}
					});

					break;
				default:
					break;
				}
			}

			@Override
			public void onNotifyBackPressed() {
			}
		});

	}
}
