/*
 * Contract for a single mic seat view: set its position type, bind a role model and read it back,
 * expose its prop container, and accept a click listener and a host callback.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

import android.widget.FrameLayout;

import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;

public interface IVoiceMicItemView {

    void initMicPosition(int type);

    void updateView(VoiceMicRoleModel voiceMicRoleModel);

    FrameLayout getPropContainerView();

    VoiceMicRoleModel getRoleModel();

    void setOnMicClickListener(VoiceMicItemView.OnMicClickListener onMicClickListener);

    void setIVoiceMicItemCallback(IVoiceMicItemCallback iVoiceMicItemCallback);


}
