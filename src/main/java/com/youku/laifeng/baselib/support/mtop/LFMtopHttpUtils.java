/*
 * Static wrappers, each of which builds a params map for one mtop API and sends it as a GET
 * through LFMtopHttpHelper.doRequest. buildMtopRequest later adds v and cl to each map, so even an
 * empty map sends those two.
 */
package com.youku.laifeng.baselib.support.mtop;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * @describe mtop接口工具类
 */
public class LFMtopHttpUtils {

	public static void getTestDemoInfo(String arg1, int arg2, LFMtopRequestListner mtopListener) {

		String mtopUrl = MtopAPI.MY_ATTENTION_PUBLIC_LIST;
		Map<String, String> params = new HashMap<String, String>();

		params.put("arg1", arg1);
		// arg2 is sent as its decimal string, so 7 becomes "7".
		params.put("arg2", arg2 + "");

		// The anonymous listener overrides all three callbacks without calling super, so the
		// session-expiry and captcha handling in LFMtopRequestListner does not run for this call.
		LFMtopHttpHelper.getInstance().doRequest(mtopUrl, params, true, new LFMtopRequestListner() {

			@Override
			public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
			}

			@Override
			public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
			}

			@Override
			public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
			}
		});
	}

	/**
	 * 人机验证
	 */
	public static void checkNoCaptcha(String sessionId, String bizType, LFMtopRequestListner mtopListener) {

		String mtopUrl = MtopAPI.NO_CPATCHA_CHECK;
		Map<String, String> params = new HashMap<String, String>();

		params.put("sessionId", sessionId);
		// A null or empty bizType is sent as "", so the key is always present.
		params.put("bizType", TextUtils.isEmpty(bizType) ? "" : bizType);

		LFMtopHttpHelper.getInstance().doRequest(mtopUrl, params, true, mtopListener);
	}

	/**
	 * 获取直播间话题列表
	 */
	public static void getRoomTopics(LFMtopRequestListner mtopListener) {
	    String mtopUrl = MtopAPI.LF_ROOM_TOPICS;
		Map<String, String> params = new HashMap<String, String>();
		LFMtopHttpHelper.getInstance().doRequest(mtopUrl, params, true, mtopListener);
	}

    /**
     * 获取首页推荐数据
     */
    public static void getHomeRecData(String mtopUrl,
                                            String count,
                                            String lastIds,
                                            String feedType,
                                            String offset,
                                      LFMtopRequestListner mtopListener) {
        // Unlike the other methods, the API name comes from the caller. The key feedtype is
        // lowercase.
        Map<String, String> params = new HashMap<String, String>();

        params.put("count", count);
        params.put("lastIds", lastIds);
        params.put("feedtype", feedType);
        params.put("offset", offset);
        LFMtopHttpHelper.getInstance().doRequest(mtopUrl, params, true, mtopListener);
    }

}
