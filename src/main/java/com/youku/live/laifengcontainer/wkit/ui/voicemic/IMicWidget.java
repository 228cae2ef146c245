/*
 * Contract for a mic-seat widget. It takes seat role models, hat and charm data, per-user
 * voice-wave state and boss data, and it exposes a game container and per-user prop containers.
 * release frees it.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

import android.widget.FrameLayout;

import com.youku.live.laifengcontainer.wkit.bean.model.BossInfoModelResponse;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MicrophoneInfo;

import java.util.List;

public interface IMicWidget {

    void update(VoiceMicRoleModel[] voiceMicRoleModels);

    void updateHat(List<MicrophoneInfo.HatConfig> hatConfigs);

    void updateCharm(MicrophoneInfo.UserCharm userCharm);

    void updateVoiceWave(long pid, boolean isTalkRing);

    FrameLayout getGameContainerView();

    FrameLayout getPropContainerView(long pid);

    void release();

    void updateBoss(BossInfoModelResponse.BossInfoModelData bossInfoModelData);

}
