/*
 * Runs the pre-show screen. The constructor adopts the host's preview model, or a new one, and
 * seeds the host's room id, background and sticker lists and the view's title, category and cover.
 * Click handlers check their conditions and hand the work to the view. startLive posts the preview
 * request and gives the first push stream to the host's engine. The starting flag blocks repeated
 * starts from onStartShowClick until resetStartButtons clears it, which happens in fail and after
 * a canceled confirmation.
 */
package com.youku.laifeng.livestudio.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.livestudio.constants.LFLiveType;
import com.youku.laifeng.livestudio.contract.LiveDataHandler;
import com.youku.laifeng.livestudio.model.ActorCategoryModel;
import com.youku.laifeng.livestudio.model.LivePreviewModel;
import com.youku.laifeng.livestudio.model.StartPreviewModel;
import com.youku.laifeng.livestudio.view.LivePreviewListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pre-show page's logic: its buttons, the live type, category, cover and background choices,
 * and the start of the show, which asks the server for the room's stream (the actor room's preview)
 * and pushes the camera to it through the container's engine.
 */
public class PreShowPresenter {

    private final Context context;
    private final LivePreviewListener view;
    private final LiveDataHandler host;
    private final LivePreviewModel model;
    private String bgUrl;
    private boolean starting;

    public PreShowPresenter(Context context, LivePreviewListener view, LiveDataHandler host) {
        this.context = context;
        this.view = view;
        this.host = host;
        // Writing the model back to the host gives host and presenter one shared model, so later
        // edits such as selectCategory are seen through the host as well.
        LivePreviewModel given = host.getLivePreviewModel();
        this.model = given != null ? given : new LivePreviewModel();
        host.setLivePreviewModel(model);
        if (!TextUtils.isEmpty(model.roomId)) {
            host.setRoomId(model.roomId);
        }
        // Both lists are appended to whatever the host already holds; they do not replace it.
        if (model.bgList != null) {
            host.getBgModels().addAll(model.bgList);
        }
        if (model.stickerList != null) {
            host.getStickerModels().addAll(model.stickerList);
        }
        if (!TextUtils.isEmpty(model.notify)) {
            view.setTitle(model.notify);
        }
        view.setChooseTypeText(model.getCategoryName());
        if (model.coverImageModel != null) {
            view.setCover(model.coverImageModel.coverW1H1, model.getCoverStatusText());
        }
        view.setLiveType(host.getLiveType());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results and results without data are dropped before any request code is looked
        // at.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Request 15 brings back a cover and its tip, 16 a background path that goes to the view
        // with the current actor id, and 101 or 102 an image path that opens cover editing.
        if (requestCode == 15) {
            view.setCover(data.getStringExtra("coverImage"), data.getStringExtra("coverTip"));
        } else if (requestCode == 16) {
            view.updateBgProgress(data.getStringExtra("path"), actorId());
        } else if (requestCode == 101 || requestCode == 102) {
            view.openCoverEdit(data.getStringExtra("path"));
        }
    }

    public void onCloseClick() {
        view.close();
    }

    public void onChangeCameraClick() {
        host.getRtcEngine().switchCamera();
        view.switchCamera();
    }

    /** A show needs a cover; the screen record needs the overlay permission for its floating menu. */
    public void onStartShowClick() {
        // A second tap while a start is underway returns here and does nothing.
        if (starting) {
            return;
        }
        if (!model.hasCoverImages()) {
            view.showCoverCheckDialog();
            return;
        }
        // Only screen recording needs the overlay permission; the show and voice types skip this
        // check.
        if (host.getLiveType() == LFLiveType.LIVE_TYPE_SCREEN_RECORD && !Settings.canDrawOverlays(context)) {
            view.showOverlayPermissionTip();
            return;
        }
        // Within this class the flag is cleared only by resetStartButtons, which fail and a
        // canceled confirmation call.
        starting = true;
        view.setStartEnabled(false);
        view.startLiveWithCountdown();
    }

    public void onBeautyClick() {
        view.showPopup();
    }

    public void onSelectBgClick() {
        view.showBgPanel(host.getBgModels(), actorId());
    }

    public void onChooseCategoryClick() {
        view.showCategoryPanel(categories());
    }

    public void onChangeCoverClick() {
        // With no cover, or when modifyCoverValid is false, a new image is picked; otherwise the
        // existing cover opens.
        if (model.coverImageModel == null || !model.modifyCoverValid()) {
            view.pickImage();
        } else {
            view.openCover(model.coverImageModel);
        }
    }

    public void onLiveTypeShowClick() {
        changeLiveType(LFLiveType.LIVE_TYPE_SHOW);
    }

    public void onLiveTypeRecordClick() {
        changeLiveType(LFLiveType.LIVE_TYPE_SCREEN_RECORD);
    }

    public void onLiveTypeVoiceClick() {
        changeLiveType(LFLiveType.LIVE_TYPE_VOICE);
    }

    /**
     * The category text is set again after the type changes, because categories() chooses its list
     * by live type.
     */
    private void changeLiveType(LFLiveType type) {
        host.setLiveType(type);
        view.setLiveType(type);
        view.setChooseTypeText(model.getCategoryName());
    }

    public void showInstruction(Activity activity) {
        view.showTipLayout();
    }

    /**
     * Both background selections only record the path or URL in bgUrl.
     */
    public void selectCustomBg(String path) {
        bgUrl = path;
    }

    public void selectActorBg(String url, int screenWidth, int screenHeight) {
        bgUrl = url;
    }

    public void selectCategory(int index) {
        List<ActorCategoryModel> categories = categories();
        // A missing list, or an index outside the list for the current live type, leaves the
        // category as it is; for example, index 2 with a two-item list returns here.
        if (categories == null || index < 0 || index >= categories.size()) {
            return;
        }
        ActorCategoryModel category = categories.get(index);
        model.cid = category.id;
        model.cname = category.name;
        view.setChooseTypeText(model.getCategoryName());
    }

    public void resetStartButtons() {
        starting = false;
        view.setStartEnabled(true);
    }

    /**
     * Only a cancel undoes the start state; a confirmation leaves the button and the loading state
     * unchanged.
     */
    public void onConfirmCanceled(boolean canceled) {
        if (canceled) {
            resetStartButtons();
            view.setLoading(false);
        }
    }

    /** Asks for the room's stream as the actor room does, then pushes to it; onLiving goes on. */
    public void startLive() {
        // notify carries the view's title. cid is left out when no category is set, and then the
        // request holds only notify, hd and rt.
        Map<String, String> params = new HashMap<>();
        params.put("notify", view.getTitle());
        params.put("hd", "320x640");
        params.put("rt", "300");
        if (!TextUtils.isEmpty(model.cid)) {
            params.put("cid", model.cid);
        }
        LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_SOPCAST_ACTOR_PREVIEW, params,
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        // A non-success response, or a response field that yields no model, gives
                        // null and goes to fail with the server's message.
                        StartPreviewModel preview = response.isSuccess()
                                ? StartPreviewModel.tranformStartPreview(JSON.parseObject(response.responseBody).getString("response"))
                                : null;
                        // An empty stream list also counts as a failure, so get(0) below always
                        // finds an element.
                        if (preview == null || preview.pushStreamDtoList.isEmpty()) {
                            fail(response.responseMessage);
                            return;
                        }
                        // The room id from the response replaces any id the constructor set from
                        // the model, and it is set before the push starts.
                        host.setRoomId(preview.liveId);
                        host.getRtcEngine().startLive(preview.pushStreamDtoList.get(0));
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> error) {
                        // With no message, fail falls back to its fixed retry text.
                        fail(null);
                    }
                });
    }

    /**
     * Undoes the whole start state: it shows the toast, turns loading off, re-enables the button
     * and clears starting, so the user can tap start again.
     */
    private void fail(String message) {
        view.showToast(TextUtils.isEmpty(message) ? "直播预览出现异常，请重试" : message);
        view.setLoading(false);
        resetStartButtons();
    }

    /**
     * Screen recording and voice have their own lists; every other type, show included, uses the
     * show list.
     */
    private List<ActorCategoryModel> categories() {
        switch (host.getLiveType()) {
            case LIVE_TYPE_SCREEN_RECORD:
                return model.categoryRecordScreenList;
            case LIVE_TYPE_VOICE:
                return model.categoryVoiceList;
            default:
                return model.categoryShowList;
        }
    }

    private long actorId() {
        return NumberUtil.parse2Long(UserInfo.getInstance().getUserID());
    }
}
