/*
 * Declares the page-side calls that a presenter makes to update the pre-show screen: loading
 * state, panels, cover, live type and the start flow. It holds no state, and each effect is up to
 * the implementing page.
 */
package com.youku.laifeng.livestudio.view;

import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.livestudio.constants.LFLiveType;
import com.youku.laifeng.livestudio.model.ActorBgModel;
import com.youku.laifeng.livestudio.model.ActorCategoryModel;
import com.youku.laifeng.livestudio.model.CoverImageModel;

import java.util.List;

/**
 * The pre-show page as PreShowPresenter drives it.
 */
public interface LivePreviewListener {

    void close();

    void switchCamera();

    void setLoading(boolean status);

    void setSwitchEnabled(boolean enable);

    /**
     * Takes the actor id along with the list; updateBgProgress later reports a background's local
     * path together with an actor id.
     */
    void showBgPanel(List<ActorBgModel> bgs, long actorId);

    void showCategoryPanel(List<ActorCategoryModel> categories);

    void showOverlayPermissionTip();

    /**
     * The only getter: the presenter reads the title from the page, and setTitle writes it back.
     */
    String getTitle();

    void onPublishStatus(int status);

    void openCover(CoverImageModel model);

    void setCover(String coverPath, String coverText);

    void pickImage();

    void openCoverEdit(String coverpath);

    void updateBgProgress(String localurl, long actorId);

    void setChooseTypeText(String typeName);

    void showLoadingView();

    void hideLoadingView();

    void showToast(String content);

    void setStartEnabled(boolean enabled);

    void shareLive(LFShare lfShare);

    void showCoverCheckDialog();

    void setLiveType(LFLiveType lfLiveType);

    void showPopup();

    void showTipLayout();

    void startLiveWithCountdown();

    void showConfirmDialog();

    void setFinishOnStop();

    void setTitle(String title);
}
