/*
 * Sends mtop requests through the Mtop instance named INNER, for two kinds of caller. The
 * doRequest and requestWithHeaders overloads hand results straight to an IRemoteBaseListener. The
 * doOkhttpRequest overloads wrap the caller's LFHttpClient.RequestListener in an adapter that
 * converts each MtopResponse into an OkHttpResponse. Every path builds the request the same way:
 * buildMtopRequest resolves the API name and version and adds the v and cl params, then
 * buildMtopBussiness sets the method, the info header and the listener before startRequest(). All
 * request methods return null, and results arrive only through listeners.
 */
package com.youku.laifeng.baselib.support.mtop;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpParams;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mtop 接口网络请求辅助类
 */
public class LFMtopHttpHelper {


	public static final String TAG = "LFMtopHttpHelper";

	private static final int CONNECT_TIME_OUT = 10 * 1000;

	private static final int SOCKET_TIME_OUT = 10 * 1000;

	private static final int READ_TIME_OUT = 40 * 1000;
	private static final int WRITE_TIME_OUT = 40 * 1000;

	private static final int RETRY_TIMES = 2 * 1000;

	public static final int MAX_REQUESTS_PER_HOST = 5 * 3000;

	/**
	 * 使用mtop的api，api的名字必须带上 mtop.
	 * (the tree's API names start "mtop.youku." and "mtop.garbeto.com."; both are API names)
	 */
	public static final String MTOP = "mtop.";

	private static LFMtopHttpHelper sInstance;

	/**
	 * Lazily created singleton; synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized LFMtopHttpHelper getInstance() {
		if (sInstance == null) {
			sInstance = new LFMtopHttpHelper();
		}
		return sInstance;
	}

	/**
	 * 为okhttp的方式适配mtop
	 */
	public LFHttpClient.OkHttpResponse doOkhttpRequest(Activity activity, final String url, Map<String, String> params, LFHttpParams httpParams, final LFHttpClient.RequestListener<?> okHttpRequestListener, boolean isGet, boolean isAsyncWithHandler) {
		// An empty or null url returns null before any request is built.
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		return doOkhttpRequest(activity, url, params, httpParams, okHttpRequestListener, isGet, isAsyncWithHandler, null, false);
	}

	/**
	 * 为了兼容dapi所一一制定的方法.该方法为原味mtop接口请求方法,只负责统一添加url转换为mtop apiname.
	 * 
	 * @param apiVersion 该字段表示mtop的版本号
	 */
	public LFHttpClient.OkHttpResponse doOkhttpRequest(Activity activity, final String url, Map<String, String> params, LFHttpParams httpParams, final LFHttpClient.RequestListener<?> okHttpRequestListener, boolean isGet, boolean isAsyncWithHandler,
			String apiVersion, boolean needEcode) {

		MtopRequest request = new MtopRequest();

		// builder params
		buildMtopRequest(request, url, apiVersion, needEcode, params);

		// build MtopBuiness
		MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.instance("INNER", LFBaseWidget.getApplicationContext()), request);
		buildMtopBussiness(mtopBusiness, url, params, isGet, okHttpRequestListener);

		// 统一发起请求，结果经回调转换为OkHttpResponse
		mtopBusiness.startRequest();

		// Always null; the converted response reaches okHttpRequestListener through the callback
		// adapter.
		return null;
	}

	private void buildMtopBussiness(MtopBusiness mtopBusiness, String url, Map<String, String> params, boolean isGet, final LFHttpClient.RequestListener<?> okHttpRequestListener) {

		buildMtopBussiness(mtopBusiness, url, params, isGet, okHttpRequestListener, null);
	}

	/**
	 * 仅提供给现在需要改造的mtop接口的mtop接口，使用方法模仿标准mtop接口IRmoteBaseListner
	 */
	public String doRequest(String url, Map<String, String> params, boolean isGet, IRemoteBaseListener listener) {

		return doRequest(url, params, isGet, listener, null, false);

	}

	/**
	 * 
	 * @param listener 监听器
	 * @param apiVersion 默认是1.0
	 * @param needEcode 默认是false
	 */
	public String doRequest(String url, Map<String, String> params, boolean isGet, IRemoteBaseListener listener, String apiVersion, boolean needEcode) {

		MtopRequest request = new MtopRequest();

		buildMtopRequest(request, url, apiVersion, needEcode, params);

		MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.instance("INNER", LFBaseWidget.getApplicationContext()), request);

		// No okhttp listener is passed, so the given listener is registered directly and receives
		// raw MtopResponse objects.
		buildMtopBussiness(mtopBusiness, url, params, isGet, null, listener);
		mtopBusiness.startRequest();

		return null;

	}

	/**
	 * Like doRequest, with extra request headers; useWua asks for the security token header and
	 * asac is sent as the "asac" header.
	 */
	public String requestWithHeaders(String url, Map<String, String> params, Map<String, String> headers, boolean isGet, IRemoteBaseListener listener, String apiVersion, boolean needEcode, boolean useWua, String asac) {

		MtopRequest request = new MtopRequest();

		buildMtopRequest(request, url, apiVersion, needEcode, params);

		MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.instance("INNER", LFBaseWidget.getApplicationContext()), request);

		buildMtopBussiness(mtopBusiness, url, params, isGet, null, listener);
		// Caller headers are applied after the common info header set in buildMtopBussiness, and
		// asac is added only when it is non-null.
		mtopBusiness.headers(headers);
		if (asac != null) {
			mtopBusiness.headers(java.util.Collections.singletonMap("asac", asac));
		}
		if (useWua) {
			mtopBusiness.useWua();
		}
		mtopBusiness.startRequest();

		return null;

	}

	private void buildMtopBussiness(MtopBusiness mtopBusiness, final String url, Map<String, String> params, boolean isGet, final LFHttpClient.RequestListener<?> oldRequestListener, IRemoteBaseListener listner) {

		mtopBusiness.reqMethod(isGet ? MethodEnum.GET : MethodEnum.POST);

		Map<String, String> headerMap = buildRequestHeader(url, params);
		mtopBusiness.headers(headerMap);

		// mtop的回调逻辑如下：
		if (listner != null) {
			mtopBusiness.registerListener(listner);
		} else {
			// Without a direct listener, all three outcomes go through the same adapter. The
			// adapter tells success from failure by HTTP status, not by which callback fired.
			mtopBusiness.registerListener(new IRemoteBaseListener() {
				@Override
				public void onSystemError(int requestType, MtopResponse response, Object objectExt) {

					callbackToOkHttpRequest(url, response, oldRequestListener);
				}

				@Override
				public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object objectExt) {

					callbackToOkHttpRequest(url, response, oldRequestListener);
				}

				@Override
				public void onError(int requestType, MtopResponse response, Object objectExt) {

					callbackToOkHttpRequest(url, response, oldRequestListener);
				}
			});
		}

		return;
	}

	/**
	 * 把mtop的回调解析到原始http回调上
	 * @param oldRequestListener 原始http回调
	 */
	private void callbackToOkHttpRequest(String url, MtopResponse response, final LFHttpClient.RequestListener<?> oldRequestListener) {

		// Session expiry is checked before the listener test, so the toast and broadcast happen
		// even when no listener was given.
		fetchCommonError(response);

		if(oldRequestListener !=null) {
			// Success is judged by HTTP status alone. A 200 reply carrying a FAIL_BIZ_ retCode
			// still goes to onCompleted, with that code in responseCode.
			if (isSuccessCode(response.getResponseCode())) {
				oldRequestListener.onCompleted(convertMtopResponse2HttpResponse(url, response));
			} else {
				oldRequestListener.onException(convertMtopResponse2HttpResponse(url, response));
			}
		}
		return;
	}

	private boolean isSuccessCode(int responseCode) {
		// >=200 && < 300
		if (responseCode >= 200 && responseCode < 300) {
			return true;
		} else {
			return false;
		}
	}

	private void fetchCommonError(MtopResponse response) {
		// Exact match only; other FAIL_SYS_ codes pass here without action.
		if (response.getRetCode().equals(LFHttpConstants.SESSION_EXPIRED)) {
			ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "登录失效");
			BroadCastConst.sendTokenValidBroadCast(LFBaseWidget.getApplicationContext());
		}
		return;
	}

	/**
	 * 构建mtop工项目的公用请求头
	 */
	private java.util.Map<String, String> buildRequestHeader(final String url, Map<String, String> params) {

		Map<String, String> headerMap = new HashMap<String, String>();

		String uid = LoginDBInfo.getUID();
		// Logged-out callers send uid -1 in the client info header.
		if (Utils.isNull(uid)) {
			uid = "-1";
		}

		headerMap.put("info", Utils.buildClientInfo(uid));

		return headerMap;
	}

	/**
	 * 构建MtopRequest
	 */
	public void buildMtopRequest(MtopRequest request, final String url, String apiVersion, boolean needEcode, Map<String, String> params) {
		// api
		if (url.contains(MTOP)) {
			// Any url containing "mtop." is taken as a full API name, so "mtop.youku.x" is used as
			// is. Other urls are keys into MtopAPI.mtopAPIMaps, and an unmapped key leaves the API
			// name null.
			request.setApiName(url);
		} else {// old style
			request.setApiName(MtopAPI.mtopAPIMaps.get(url));
		}

		// version
		if (TextUtils.isEmpty(apiVersion)) {
			// An empty or null apiVersion falls back to MtopAPI.API_VERSION_1_0.
			request.setVersion(MtopAPI.API_VERSION_1_0);
		} else {
			request.setVersion(apiVersion);
		}

		// needEcode
		request.setNeedEcode(needEcode);

		// params
		Map<String, String> paraMap;
		if (params != null) {
			// The caller's map is used directly, so v and cl are written into it and overwrite any
			// entries the caller set under those keys.
			paraMap = params;
			paraMap.put("v", LFBaseWidget.mVersionCode);
			paraMap.put("cl", LFBaseWidget.mChannel);
		} else {
			paraMap = new HashMap<String, String>();
			paraMap.put("v", LFBaseWidget.mVersionCode);
			paraMap.put("cl", LFBaseWidget.mChannel);
		}

		// All params, including v and cl, are serialized into the request data string.
		String data = ReflectUtil.convertMapToDataStr(paraMap);
		request.setData(data);
	}

	/**
	 * 把 Mtop的回调转换为原生OkhttpResponse，便于集中业务层的判断
	 */
	private LFHttpClient.OkHttpResponse convertMtopResponse2HttpResponse(String url, MtopResponse mtopResponse) {

		LFHttpClient.OkHttpResponse okHttpResponse = new LFHttpClient.OkHttpResponse();

		JSONObject dataObject = mtopResponse.getDataJsonObject();

		String retCode = mtopResponse.getRetCode(); // 例如FAIL_BIZ_IP+BAN+DEV,FAIL_SYS_SESSION_EXPIRED
		String api = mtopResponse.getApi();
		String msg = mtopResponse.getRetMsg();
		int code = mtopResponse.getResponseCode();

		okHttpResponse.url = api;
		okHttpResponse.code = code;

		// Only the FAIL_BIZ_ prefix is stripped, so FAIL_BIZ_IP+BAN+DEV becomes IP+BAN+DEV.
		// String.replace removes every occurrence. FAIL_SYS_ codes keep their prefix, and the
		// toast check below depends on that.
		if (retCode.contains(LFHttpConstants.ERROR_CODE_PREFIX)) {
			retCode = retCode.replace(LFHttpConstants.ERROR_CODE_PREFIX, "");
			// A biz code containing NO_CAPTCHA opens the verification UI, with bizType taken from
			// the data object, or "" when it is absent.
			if (retCode.contains(LFHttpConstants.NO_CAPTCHA)) {
				String bizType = dataObject != null ? dataObject.optString("bizType") : "";
				if (TextUtils.isEmpty(bizType)) {
					bizType = "";
				}
				LFNoCaptchaUtils.startNoCaptcha(bizType);

			}
		}

		okHttpResponse.responseCode = retCode;

		okHttpResponse.responseMessage = msg;
		okHttpResponse.response = dataObject;
		okHttpResponse.responseData = dataObject != null ? dataObject.toString() : "";
		// Overwrites the api name set above, so url ends up holding the caller's request url.
		okHttpResponse.url = url;

		JSONObject bodyObject = new JSONObject();
		JSONObject responseObject = new JSONObject();

		try {
			// Builds {"response":{"data","code","message"}} for callers that parse the body.
			// Android's JSONObject.put removes a key whose value is null, so a missing data object
			// leaves no data field.
			responseObject.put("data", dataObject);
			responseObject.put("code", retCode);
			responseObject.put("message", msg);

			bodyObject.put("response", responseObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String body = bodyObject.toString();
		okHttpResponse.responseBody = body;

		// 业务失败且不在屏蔽列表中时，提示服务端返回的消息
		if (!retCode.equals(LFHttpConstants.SUCCESS_CODE) && !RestAPI.getInstance().user_block_servicetips.contains(url) &&
		        !Utils.isNull(okHttpResponse.responseMessage) && !retCode.contains(LFHttpConstants.SYS_ERROR_CODE_PREFIX)) {
			// FAIL_SYS_SESSION_EXPIRED contains the FAIL_SYS_ prefix, so expiry shows only the
			// toast from fetchCommonError and not this one. An empty message also suppresses this
			// toast.
			ToastUtil.showToast(LFBaseWidget.getApplicationContext(), okHttpResponse.responseMessage);
		}

		return okHttpResponse;
	}
}
