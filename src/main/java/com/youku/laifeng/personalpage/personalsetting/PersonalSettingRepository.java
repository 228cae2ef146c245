/*
 * Static entry points that start the settings requests and turn their answers into callbacks that
 * carry text. The profile request and its parsing go to PersonalPageApi. The dictionary load and
 * the save go through the mtop helper with a listener built by listener(). The avatar goes up as a
 * multipart upload through LFHttpClient. Loading and parsing are separate: callers get text in
 * onCompleted and then pass it to parsePersonalModel or parseDicList.
 */
package com.youku.laifeng.personalpage.personalsetting;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpParams;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.personalpage.model.PersonalModel;
import com.youku.laifeng.personalpage.personalpage.PersonalPageApi;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.model.SettingDicListModel;

import java.io.File;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The requests of the personal settings screen: the profile, the dictionary of choices, the save
 * of changed properties and the avatar upload; each answers with the response's data text.
 */
public class PersonalSettingRepository {

    /**
     * Of the four callback types, only AvatarUploadCallback adds a method, onImageUploaded. The
     * others let each request name the answer it expects while all of them share onCompleted and
     * onException.
     */
    public interface PersonalInfoCallback extends com.youku.laifeng.personalpage.personalsetting.callback.PersonalInfoCallback {
    }

    public interface PersonalModelCallback extends com.youku.laifeng.personalpage.personalsetting.callback.PersonalInfoCallback {
    }

    public interface SettingUpdateCallback extends com.youku.laifeng.personalpage.personalsetting.callback.PersonalInfoCallback {
    }

    public interface AvatarUploadCallback extends com.youku.laifeng.personalpage.personalsetting.callback.PersonalInfoCallback {
        void onImageUploaded(String avatarUrl);
    }

    public static void loadPersonalInfo(Map<String, String> params, PersonalModelCallback callback) {
        PersonalPageApi.requestPersonalInfo(params, callback);
    }

    public static PersonalModel parsePersonalModel(String json) {
        return PersonalPageApi.parseModel(json);
    }

    public static void loadDic(Map<String, String> params, PersonalInfoCallback callback) {
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.SETTING_DIC_LIST, params, true, listener(callback));
    }

    public static SettingDicListModel parseDicList(String json) {
        // fastjson maps the data text onto SettingDicListModel by field name; fields that the text
        // lacks keep their defaults.
        return JSON.parseObject(json, SettingDicListModel.class);
    }

    public static void updateSetting(Map<String, String> params, SettingUpdateCallback callback) {
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.UPDATE_USER_SETTING, params, false, listener(callback));
    }

    /**
     * Uploads the picked file as the avatar; once the back-end takes it, the local path is handed back first, for the
     * preview; a refusal (a code other than SUCCESS) hands on its message.
     */
    public static void uploadAvatarFile(Activity activity, final String path, final AvatarUploadCallback callback) {
        LFHttpParams fileParams = new LFHttpParams();
        // The picture goes in the multipart form field sourceImg, next to the field up with the
        // value new; isUpload=true goes in the separate request parameters built below.
        fileParams.put("sourceImg", new File(path));
        fileParams.put("up", "new");
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("isUpload", true);
        LFHttpClient.getInstance().uploadMultiFile(activity, UrlConfig.getInstance().uploadAvatarUrl, builder.build(),
                fileParams, new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        // Only a response code equal to SUCCESS counts as accepted.
                        // onImageUploaded receives the local path, not a server URL, and runs
                        // before onCompleted, so the caller can show the preview before it handles
                        // the response data.
                        if (response.responseCode.equals("SUCCESS")) {
                            callback.onImageUploaded(path);
                            callback.onCompleted(response.responseData);
                        } else {
                            callback.onException(response.responseMessage);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        // A failed request and a refused upload both end in onException with the
                        // response message, so the callback cannot tell them apart.
                        callback.onException(response.responseMessage);
                    }
                }, true);
    }

    private static IRemoteBaseListener listener(final com.youku.laifeng.personalpage.personalsetting.callback.PersonalInfoCallback callback) {
        return new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object ext) {
                // Success hands on the data object serialized back to JSON text, or null when the
                // response carries no data object, so callers that parse it must handle null.
                callback.onCompleted(response.getDataJsonObject() == null ? null
                        : response.getDataJsonObject().toString());
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object ext) {
                // Business errors and system errors are reported the same way: the return message,
                // or null when there is no response at all.
                callback.onException(response == null ? null : response.getRetMsg());
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object ext) {
                callback.onException(response == null ? null : response.getRetMsg());
            }
        };
    }
}
