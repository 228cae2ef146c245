/*
 * Builds the home screen's tab list and loads each tab's page data, delivering every outcome to a
 * MessageReceiver as a message rather than a return value. requestHomeConfig assembles the tabs
 * locally, then refreshes the local-area tab's title from a network lookup before sending the
 * config. The three data requests share onRequestComplete and onRequestException, which turn a
 * failed or unsuccessful response into a fallback read from CacheControl under the response's
 * realUrl. Receivers check the result flag first: true means fresh data, false means any model
 * present came from cache.
 */
package com.youku.crazytogether.lobby.components.home.api;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.cache.CacheControl;
import com.youku.crazytogether.lobby.components.home.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.model.HomeModel;
import com.youku.crazytogether.lobby.components.home.model.PolymerModel;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.storagedata.LocalAreaUtil;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the home tab config and fetches tab data, reporting to an MessageReceiver through MessageSender
 * under MSG_TYPE_FOR_HOME_CONFIG or MSG_TYPE_FOR_HOME_DATA, with values under the keys "result",
 * "model" and, for fallbacks, "extra".
 */
public class HomeApi {

    /**
     * Message type for the tab config sent by requestHomeConfig; receivers tell it apart from 101,
     * which carries tab page data or its cached fallback.
     */
    public static final int MSG_TYPE_FOR_HOME_CONFIG = 100;
    public static final int MSG_TYPE_FOR_HOME_DATA = 101;

    //获取配置信息
    public static void requestHomeConfig(final MessageReceiver receiver, final String url, final Map<String, String> params){
        // The model and its item list are created before the request so both callbacks can write
        // the city title into the same objects they send.
        final HomeConfigModel model = new HomeConfigModel();
        final List<HomeConfigModel.HomeConfigItemModel> items = new ArrayList<>();

        //推荐
        HomeConfigModel.HomeConfigItemModel model1 = new HomeConfigModel.HomeConfigItemModel();
        model1.showWeb = false;
        model1.title = "推荐";
        model1.url = RestAPI.getInstance().LF_HOME_RECOMMEND_V8;
        model1.showType = 2;
        items.add(model1);

        //同城
        HomeConfigModel.HomeConfigItemModel model2 = new HomeConfigModel.HomeConfigItemModel();
        // Starts with the city name already stored, so the tab has a title even if the lookup
        // below fails; the callbacks may overwrite it afterwards.
        model2.title = LocalAreaUtil.readCityName();
        model2.showType = 3;
        model2.url = RestAPI.getInstance().LF_GET_AREA_LIST_DETAIL_DATA;
        model2.showWeb = false;
        items.add(model2);

        //综娱
        model.items = items;
        // model.items holds this same list, so the optional tab added below still reaches the
        // model.
        GlobalInfo globalInfo = GlobalInfo.getInstance();
        // The web tab is added only when the global switch is on and a variety URL is set;
        // otherwise the config has two tabs. It goes last, so the local-area tab stays at index 1,
        // which both callbacks rely on.
        if(globalInfo != null && globalInfo.switchVariety && !TextUtils.isEmpty(globalInfo.varietyUrl)){
            HomeConfigModel.HomeConfigItemModel model3 = new HomeConfigModel.HomeConfigItemModel();
            model3.title = "综娱";
            model3.showWeb = true;
            model3.showType = 1;
            model3.url = globalInfo.varietyUrl;
            items.add(model3);
        }

        //获取同城信息
        LFHttpClient.getInstance().get(null, url, params, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                // On an unsuccessful completion the stored title set above is kept; on success the
                // server's areacode and name are saved first and the title is then read back from
                // storage.
                if(okHttpResponse.isSuccess()){
                    JSONObject jo =  JSON.parseObject(okHttpResponse.responseData);
                    String areaCode = jo.getString("areacode");
                    String cityName = jo.getString("name");
                    LocalAreaUtil.saveKeyCityData(areaCode, cityName);
                    items.get(1).title = LocalAreaUtil.readCityName();
                }
                MessageSender.getInstance().sendMessageTo(receiver, MSG_TYPE_FOR_HOME_CONFIG, "result", true, "model", model);
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                items.get(1).title = LocalAreaUtil.readCityName();
                // result is true on both paths, since the config is built locally and does not
                // depend on the lookup succeeding.
                MessageSender.getInstance().sendMessageTo(receiver, MSG_TYPE_FOR_HOME_CONFIG, "result", true, "model", model);
            }
        });
    }

    //同城
    public static void requestLocalArea(final MessageReceiver receiver, final String url, final Map<String, String> params, final boolean firstRequest){
        // The receiver's context must be an Activity or this cast throws ClassCastException; the
        // activity is passed to the async client along with the request.
        Activity activity = (Activity) receiver.getContext();
        LFHttpClient.getInstance().getAsync(activity, url, params, new LFHttpClient.RequestListener<PolymerModel>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<PolymerModel> okHttpResponse) {
                onRequestComplete(receiver, okHttpResponse, PolymerModel.class, firstRequest);
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<PolymerModel> okHttpResponse) {
                onRequestException(receiver, okHttpResponse, PolymerModel.class);
            }
        });
    }

    //推荐
    public static void requestHomeData(final MessageReceiver receiver, final String url, final Map<String, String> params, final boolean firstRequest){
        // Same flow as requestLocalArea, with the body parsed as HomeModel.
        Activity activity = (Activity) receiver.getContext();
        LFHttpClient.getInstance().getAsync(activity, url, params, new LFHttpClient.RequestListener<HomeModel>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<HomeModel> okHttpResponse) {
                onRequestComplete(receiver, okHttpResponse, HomeModel.class, firstRequest);
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<HomeModel> okHttpResponse) {
                onRequestException(receiver, okHttpResponse, HomeModel.class);
            }
        });
    }

    //短视频
    public static void requestShortVideo(final MessageReceiver receiver, String url, Map<String, String> params, final boolean firstRequest){
        // Same flow again, with the body parsed as ShortVideoModel.
        Activity activity = (Activity) receiver.getContext();
        LFHttpClient.getInstance().getAsync(activity, url, params, new LFHttpClient.RequestListener<ShortVideoModel>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<ShortVideoModel> okHttpResponse) {
                onRequestComplete(receiver, okHttpResponse, ShortVideoModel.class, firstRequest);
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<ShortVideoModel> okHttpResponse) {
                onRequestException(receiver, okHttpResponse, ShortVideoModel.class);
            }
        });
    }

    /**
     * Handles a completed response: success forwards the parsed response with result true, while
     * an unsuccessful one falls back to the cached body stored under the same realUrl. The cache
     * is used only when it holds text; then a header toast is shown and the receiver gets result
     * false, the deserialized model or null when the text does not parse as clazz, and the raw
     * response under extra. With no cached text no message is sent.
     */
    private static <T> void onRequestComplete(MessageReceiver receiver, LFHttpClient.OkHttpResponse<T> okHttpResponse, Class<T> clazz, boolean firstRequest){

        if(okHttpResponse.isSuccess()) {
            //推荐/同城页面数据成功/页面刷新数据
            MessageSender.getInstance().sendMessageTo(receiver, MSG_TYPE_FOR_HOME_DATA, "model", okHttpResponse.response, "result", true);
        } else {
            //接口请求失败，现有缓存读取缓存，有缓存就显示界面
            String cache = CacheControl.getInstance().readFromCache(okHttpResponse.realUrl);
            MyLog.d("DDD", cache);
            if(!TextUtils.isEmpty(cache)){
                MyLog.d("DDD", cache);
                ToastUtil.showHeaderToast(UIUtil.getContext(), UIUtil.getContext().getString(R.string.lf_toast_msg_for_error));
                T model = FastJsonTools.deserialize(cache, clazz);
                if(model != null) {
                    //显示缓存页面
                    MessageSender.getInstance().sendMessageTo(receiver, MSG_TYPE_FOR_HOME_DATA, "result", false, "model", model, "extra", okHttpResponse);
                } else {
                    //显示异常界面
                    MessageSender.getInstance().sendMessageTo(receiver, MSG_TYPE_FOR_HOME_DATA, "result", false, "model", null, "extra", okHttpResponse);
                }
            }
        }
    }

    /**
     * Handles a transport failure: unlike onRequestComplete it shows the error toast and sends a
     * result-false message every time, with the cached model for realUrl when one deserializes or
     * null otherwise, plus the response as extra.
     */
    private static <T> void onRequestException(MessageReceiver receiver, LFHttpClient.OkHttpResponse<T> okHttpResponse, Class<T> clazz){
        ToastUtil.showHeaderToast(UIUtil.getContext(), UIUtil.getContext().getString(R.string.lf_toast_msg_for_error));
        String cache = CacheControl.getInstance().readFromCache(okHttpResponse.realUrl);
        MyLog.d("DDD", "onException:" + cache);
        T model = FastJsonTools.deserialize(cache, clazz);
        if(model != null) {
            MessageSender.getInstance().sendMessageTo(receiver, MSG_TYPE_FOR_HOME_DATA, "result", false, "model", model, "extra", okHttpResponse);
        } else {
            MessageSender.getInstance().sendMessageTo(receiver, MSG_TYPE_FOR_HOME_DATA, "result", false, "model", null, "extra", okHttpResponse);
        }
    }
}
