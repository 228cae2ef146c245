/*
 * Hosts the voice-chat mic seat widget inside a FrameLayout that is created once and forwards seat
 * roles, hats, charm, voice waves and imprints to that widget. The constructor calls
 * updateMicMode(3), which builds a VoiceMicWidgetEight and attaches it to the container, so a
 * widget exists before any forwarding method runs. A mode change replaces the widget and the
 * container's children, while getView keeps returning the same container object.
 */
package com.youku.live.laifengcontainer.wkit.ui.clubhouse.voicemic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.live.laifengcontainer.wkit.bean.model.BossInfoModelResponse;
import com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.bean.UserImprintInfo;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.IClubHouseMicWidget;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.IMicWidget;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MicrophoneInfo;

import java.util.List;

/**
 * 语音互动八人麦序
 */

public class VoiceMic implements IClubHouseMicWidget, IMicWidget {
    /**
     * Starts at -1 so the constructor's first updateMicMode(3) call is never skipped by the
     * equality check below.
     */
    private int mMicMode = -1;// 麦序类型
    private Context mContext;// 上下文
    private FrameLayout mContainer;//整个麦序类容器
    private VoiceMicWidgetEight mMicWidget;
    private VoiceMicItemView.OnMicClickListener mOnMicListener;

    public VoiceMic(@NonNull Context context, VoiceMicItemView.OnMicClickListener onMicClickListener) {
        this.mContext = context;
        this.mOnMicListener = onMicClickListener;

        updateMicMode(3);
    }

    /**
     * Creates the container on first use and then returns the same FrameLayout, so callers may
     * take it before or after a mode change.
     */
    public View getView() {
        if (mContainer == null) {
            mContainer = new FrameLayout(mContext);
        }
        return mContainer;
    }

    /**
     * 切换麦序类型并重新加载麦序控件（目前所有类型都使用 VoiceMicWidgetEight）
     *
     * @param interactionMode 麦序类型
     */
    public void updateMicMode(int interactionMode) {
        // Repeating the current mode keeps the existing widget and its bound seat data instead of
        // rebuilding it.
        if (mMicMode == interactionMode) {
            return;
        }
        mMicMode = interactionMode;

        if (interactionMode != 3) {
            mMicWidget = new VoiceMicWidgetEight(mContext, mOnMicListener);
        } else {
            mMicWidget = new VoiceMicWidgetEight(mContext, mOnMicListener);
        }
        // The previous widget is removed first so only one widget fills the container; when no
        // container exists yet, getView creates it so the new widget is always attached.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(mMicWidget, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            getView();
            mContainer.addView(mMicWidget, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }

    @Override
    public void update(VoiceMicRoleModel[] datas) {
        // mMicWidget is non-null here because the constructor always builds one through
        // updateMicMode.
        mMicWidget.update(datas);
    }

    @Override
    public void updateHat(List<MicrophoneInfo.HatConfig> hatConfigList) {
        mMicWidget.updateHat(hatConfigList);
    }

    @Override
    public void updateCharm(MicrophoneInfo.UserCharm userCharm) {
        mMicWidget.updateCharm(userCharm);
    }

    @Override
    public void updateVoiceWave(long userId, boolean isSpeak) {
        mMicWidget.updateVoiceWave(userId, isSpeak);
    }

    @Override
    public void release() {

    }

    @Override
    public void updateBoss(BossInfoModelResponse.BossInfoModelData boss) {

    }

    @Override
    public List<String> getShowIds() {
        return mMicWidget.getShowIds();
    }

    @Override
    public void updatePrint(UserImprintInfo userImprintInfo) {
        mMicWidget.updatePrint(userImprintInfo);
    }

    @Override
    public FrameLayout getGameContainerView() {
        // Guards against a null widget and returns null in that case, unlike the other forwarding
        // methods.
        if (mMicWidget != null) {
            return mMicWidget.getGameContainerView();
        }
        return null;
    }

    @Override
    public FrameLayout getPropContainerView(long userId) {
        if (mMicWidget != null) {
            return mMicWidget.getPropContainerView(userId);
        }
        return null;
    }
}
