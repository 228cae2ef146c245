/*
 * Wraps a VoiceMicFrameLayoutContainer inside an outer FrameLayout, returns that outer layout to
 * callers, and forwards each seat update, hat, charm, voice wave, boss and container lookup to the
 * inner container. Each method first asks AndroidInstantRuntime.support whether $ipChange handles
 * the method's string key. If it does, the call goes to ipc$dispatch with this and the arguments,
 * and the method's own body is skipped. setEngineInstance only stores the engine instance, which
 * reaches the container at the next update, so it must be set before that update. release puts a
 * fresh inner container under the same root, so the view returned earlier by getView stays in
 * place and usable.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.wkit.bean.model.BossInfoModelResponse;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MicrophoneInfo;
import com.youku.live.widgets.protocol.IEngineInstance;

import java.util.List;

public class VoiceMic implements IMicWidget {

    /**
     * Static, so one hook serves all instances; every method passes its own string key to support
     * before choosing between the hook and its own body.
     */
    private static transient IpChange $ipChange;

    private Context mContext;
    /**
     * Inner container that does all the seat work; release replaces it, so a reference taken from
     * it before release points at the discarded one.
     */
    private VoiceMicFrameLayoutContainer mVoiceMicFrameLayoutContainer;
    /**
     * 做嵌套的运营容器 最后给外层调用
     */
    private FrameLayout mRoot;
    private VoiceMicItemView.OnMicClickListener mOnMicListener;
    /**
     * Last non-null boss data given to updateBoss; a null argument leaves it unchanged.
     */
    private BossInfoModelResponse.BossInfoModelData mBossInfoModelData;
    /**
     * Only stored here, then pushed into the container at the start of each update rather than at
     * the moment it is set.
     */
    private IEngineInstance mEngineInstance;


    /**
     * Builds the root and one inner container at once, so the forwarding methods have a container
     * from the first call; context and listener are kept so release can build the replacement
     * container.
     */
    public VoiceMic(@NonNull Context context, VoiceMicItemView.OnMicClickListener listener) {
        mContext = context;
        mOnMicListener = listener;
        mRoot = new FrameLayout(context);
        mVoiceMicFrameLayoutContainer = new VoiceMicFrameLayoutContainer(mContext, mOnMicListener);
        mRoot.addView(mVoiceMicFrameLayoutContainer);
    }


    public View getView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41924")) {
            return (View) change.ipc$dispatch("41924", new Object[]{this});
        }
        return mRoot;
    }


    /**
     * 切换麦位模式
     */
    public void changeMode(boolean hasBoss) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41926")) {
            change.ipc$dispatch("41926", new Object[]{this, hasBoss});
            return;
        }
        if (mVoiceMicFrameLayoutContainer != null) {
            mVoiceMicFrameLayoutContainer.changeMode(hasBoss);
        }
    }


    /**
     * 整体更新每个mic位
     */
    @Override
    public void update(VoiceMicRoleModel[] roleModels) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41927")) {
            change.ipc$dispatch("41927", new Object[]{this, roleModels});

            return;
        }

        mVoiceMicFrameLayoutContainer.setEngineInstance(mEngineInstance);
        if (mVoiceMicFrameLayoutContainer != null) {
            mVoiceMicFrameLayoutContainer.update(roleModels);
        }
    }

    @Override
    public void updateHat(List<MicrophoneInfo.HatConfig> hatConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41939")) {
            change.ipc$dispatch("41939", new Object[]{this, hatConfig});

            return;
        }

        if (mVoiceMicFrameLayoutContainer != null) {
            mVoiceMicFrameLayoutContainer.updateHat(hatConfig);
        }
    }


    @Override
    public void updateCharm(MicrophoneInfo.UserCharm uc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41943")) {
            change.ipc$dispatch("41943", new Object[]{this, uc});

            return;
        }

        if (mVoiceMicFrameLayoutContainer != null) {
            mVoiceMicFrameLayoutContainer.updateCharm(uc);
        }

    }


    @Override
    public void updateVoiceWave(long anchorId, boolean isSpeaking) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41946")) {
            change.ipc$dispatch("41946", new Object[]{this, anchorId, isSpeaking});
            return;
        }

        if (mVoiceMicFrameLayoutContainer != null) {
            mVoiceMicFrameLayoutContainer.updateVoiceWave(anchorId, isSpeaking);
        }

    }

    @Override
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41951")) {
            change.ipc$dispatch("41951", new Object[]{this});
            return;
        }
        if (mVoiceMicFrameLayoutContainer != null) {
            mVoiceMicFrameLayoutContainer.release();
        }
        if (mRoot != null) {
            // Removing all children drops the released container from the root, and the new one is
            // built from the same context and listener as in the constructor.
            mRoot.removeAllViews();
            mVoiceMicFrameLayoutContainer = new VoiceMicFrameLayoutContainer(mContext, mOnMicListener);
            mRoot.addView(mVoiceMicFrameLayoutContainer);
        }

    }


    @Override
    public void updateBoss(BossInfoModelResponse.BossInfoModelData bossInfoModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41955")) {
            change.ipc$dispatch("41955", new Object[]{this, bossInfoModel});

            return;
        }

        // A null boss model returns without storing anything, so the previously stored data is
        // kept.
        if (bossInfoModel != null && mVoiceMicFrameLayoutContainer != null) {
            this.mBossInfoModelData = bossInfoModel;
            mVoiceMicFrameLayoutContainer.updateBoss(mBossInfoModelData);
        }
    }

    @Override
    public FrameLayout getGameContainerView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41957")) {
            return (FrameLayout) change.ipc$dispatch("41957", new Object[]{this});
        }

        if (mVoiceMicFrameLayoutContainer != null) {
            return mVoiceMicFrameLayoutContainer.getGameContainerView();
        }
        // Reached only when there is no inner container; callers must handle null.
        return null;
    }

    @Override
    public FrameLayout getPropContainerView(long anchorId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41959")) {
            return (FrameLayout) change.ipc$dispatch("41959", new Object[]{this, anchorId});
        }

        if (mVoiceMicFrameLayoutContainer != null) {
            return mVoiceMicFrameLayoutContainer.getPropContainerView(anchorId);
        }
        // Null when there is no inner container; otherwise whatever the container returns for this
        // anchorId.
        return null;
    }

    public void setEngineInstance(IEngineInstance engineInstance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41964")) {
            change.ipc$dispatch("41964", new Object[]{this, engineInstance});
            return;
        }
        mEngineInstance = engineInstance;
    }

    public View getBossView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41972")) {
            return (View) change.ipc$dispatch("41972", new Object[]{this});
        }
        if (mVoiceMicFrameLayoutContainer != null) {
            return mVoiceMicFrameLayoutContainer.getBaseVoiceBossView();
        }
        return null;
    }
}
