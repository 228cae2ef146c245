package com.youku.laifeng.personalpage.personalpage;

import com.alibaba.fastjson.JSON;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.personalpage.model.PersonalModel;
import com.youku.laifeng.personalpage.personalsetting.callback.PersonalInfoCallback;

import java.util.Map;

/**
 * The personal page's data: the user's profile from the personal page address, and its parse.
 */
public class PersonalPageApi {

    /** Answers with the "data" part of the response, or the server's message on failure. */
    public static void requestPersonalInfo(Map<String, String> params, final PersonalInfoCallback callback) {
        LFHttpClient.getInstance().get(null, UrlConfig.getInstance().personPageUrl, params,
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        callback.onCompleted(response.responseData);
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        callback.onException(response.responseMessage);
                    }
                });
    }

    public static PersonalModel parseModel(String json) {
        return JSON.parseObject(json, PersonalModel.class);
    }
}
