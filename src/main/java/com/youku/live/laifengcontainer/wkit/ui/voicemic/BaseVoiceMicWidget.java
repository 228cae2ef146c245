/*
 * A FrameLayout that implements IMicWidget with empty bodies. Each update call, release and
 * updateBoss does nothing, and the container getters and getVoiceMicRoleData return null, so code
 * holding this class must handle null containers.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.youku.live.laifengcontainer.wkit.bean.model.BossInfoModelResponse;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MicrophoneInfo;

import java.util.List;

public class BaseVoiceMicWidget extends FrameLayout implements IMicWidget {

    public BaseVoiceMicWidget(@NonNull Context context) {
        super(context);
    }

    /**
     * Mic
     */
    @Override
    public void update(VoiceMicRoleModel[] voiceMicRoleModels) {
    }

    /**
     * 更新头饰
     *
     * @param hatSrcS
     */
    @Override
    public void updateHat(List<MicrophoneInfo.HatConfig> hatSrcS) {

    }

    /**
     * 更新魅力
     *
     * @param userCharm
     */
    @Override
    public void updateCharm(MicrophoneInfo.UserCharm userCharm) {

    }

    @Override
    public void updateVoiceWave(long userId, boolean isTalkRing) {

    }

    @Override
    public FrameLayout getGameContainerView() {
        // Null means this base offers no game container.
        return null;
    }

    @Override
    public FrameLayout getPropContainerView(long userId) {
        // The user id is ignored; every id gets null.
        return null;
    }

    /**
     * Not part of IMicWidget; always returns null here.
     */
    public VoiceMicRoleModel[] getVoiceMicRoleData() {
        return null;
    }

    @Override
    public void release() {

    }

    @Override
    public void updateBoss(BossInfoModelResponse.BossInfoModelData bossInfoModelData) {

    }

}
