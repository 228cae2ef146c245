/*
 * Shows a voice-mic panel made of one manager seat and a group view, and keeps both in step with
 * role, hat, charm and speaking updates. Construction inflates the layout, hands the shared click
 * listener to both views, then resets them. Later updates find their target by anchor id, write
 * straight into the VoiceMicRoleModel objects the views already hold, and then redraw: the manager
 * seat through updateView, the group through notifyDataSetChanged. Charm and speaking changes
 * check the manager seat first, while hats are applied only to the group's models.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MicrophoneInfo;

import java.util.List;

public class VoiceMicWidgetOneEight extends BaseVoiceMicWidget {
    /**
     * When the runtime reports support for a method's id, that method forwards its arguments here
     * and skips its own body; every method below except the constructor and hasHatConfig checks it
     * first.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "VoiceMicWidgetOneEight";
    private VoiceMicGroupEightView mGroupView;
    /**
     * Its role model is checked before the group in updateCharm and updateVoiceWave, so an anchor
     * found here is never searched for in the group.
     */
    private VoiceMicItemView mManagerView;
    /**
     * Given to both the manager seat and the group, so seat clicks from either view reach the same
     * handler.
     */
    private VoiceMicItemView.OnMicClickListener mOnMicClickListener;

    public VoiceMicWidgetOneEight(@NonNull Context context, VoiceMicItemView.OnMicClickListener onMicClickListener) {
        super(context);
        this.mOnMicClickListener = onMicClickListener;
        // The listener must be stored before initView, which hands it to the manager seat, and
        // initView must run before initData, because reset dereferences both views that initView
        // looks up.
        initView(context);
        initData();
    }

    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42003")) {
            ipChange.ipc$dispatch("42003", new Object[]{this, context});
            return;
        }
        // Attaching to this widget is what lets the findViewById calls below find the two seats.
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_voice_mic_one_eight, this, true);
        this.mManagerView = (VoiceMicItemView) findViewById(R.id.id_mic_manager);
        this.mGroupView = (VoiceMicGroupEightView) findViewById(R.id.id_mic_group);
        this.mManagerView.setOnMicClickListener(this.mOnMicClickListener);
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42030")) {
            ipChange.ipc$dispatch("42030", new Object[]{this});
        } else {
            reset();
        }
    }

    private void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42032")) {
            ipChange.ipc$dispatch("42032", new Object[]{this});
            return;
        }
        LogUtil.i(TAG, "reset");
        this.mManagerView.initMicPosition(0);
        // The cast only picks the updateView overload that takes a VoiceMicRoleModel for the null
        // argument.
        this.mManagerView.updateView((VoiceMicRoleModel) null);
        // The group gets the listener here rather than in initView, so every reset re-applies it.
        this.mGroupView.initMicPosition(this.mOnMicClickListener);
    }

    @Override
    public void update(VoiceMicRoleModel[] voiceMicRoleModels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42034")) {
            ipChange.ipc$dispatch("42034", new Object[]{this, voiceMicRoleModels});
            return;
        }
        LogUtil.i(TAG, "update");
        // A null or empty array leaves both views as they were; otherwise element 0 goes to the
        // manager seat and the whole array, element 0 included, goes to the group.
        if (voiceMicRoleModels != null && voiceMicRoleModels.length != 0) {
            this.mManagerView.updateView(voiceMicRoleModels[0]);
            this.mGroupView.updateView(voiceMicRoleModels);
        }
    }

    @Override
    public void updateHat(List<MicrophoneInfo.HatConfig> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42037")) {
            ipChange.ipc$dispatch("42037", new Object[]{this, list});
            return;
        }
        // A null or empty list returns at once, so hats already on the models stay in place.
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            // Example: configs for anchors A and B, with group models A, B and C. Pass one puts
            // A's hat on A, leaves B because B is in the list, and clears C. Pass two puts B's hat
            // on B and clears C again. Both passes change something, so the group redraws twice,
            // once per config.
            for (int i = 0; i < size; i++) {
                MicrophoneInfo.HatConfig hatConfig = list.get(i);
                // Re-checked on every pass, so the loop stops touching models if the group has no
                // data array.
                if (this.mGroupView != null && this.mGroupView.getDatas() != null) {
                    VoiceMicRoleModel[] datas = this.mGroupView.getDatas();
                    boolean changed = false;
                    // Each config pass writes its hat on the matching anchor and clears the hat
                    // fields on non-null models that no config in the list names.
                    for (VoiceMicRoleModel voiceMicRoleModel : datas) {
                        if (voiceMicRoleModel != null) {
                            if (voiceMicRoleModel.anchorId == hatConfig.anchorId) {
                                voiceMicRoleModel.hatType = hatConfig.hatType;
                                voiceMicRoleModel.hatUrl = hatConfig.hatUrl;
                                voiceMicRoleModel.hatIconUrl = hatConfig.hatIconUrl;
                                changed = true;
                            } else if (!hasHatConfig(list, voiceMicRoleModel.anchorId)) {
                                voiceMicRoleModel.hatType = null;
                                voiceMicRoleModel.hatUrl = null;
                                voiceMicRoleModel.hatIconUrl = null;
                                changed = true;
                            }
                        }
                    }
                    // Refresh only when this pass changed a seated model.
                    if (changed) {
                        this.mGroupView.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Linear scan of the whole list; it runs once per non-matching model, so one updateHat call
     * costs about list size squared times seat count comparisons.
     */
    private static boolean hasHatConfig(List<MicrophoneInfo.HatConfig> list, long anchorId) {
        for (MicrophoneInfo.HatConfig config : list) {
            if (config.anchorId == anchorId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateCharm(MicrophoneInfo.UserCharm userCharm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42043")) {
            ipChange.ipc$dispatch("42043", new Object[]{this, userCharm});
            return;
        }
        // The manager seat wins when it holds the anchor; only then is the group left untouched.
        VoiceMicRoleModel roleModel = this.mManagerView.getRoleModel();
        if (roleModel == null || roleModel.anchorId != userCharm.anchorId) {
            if (this.mGroupView != null && this.mGroupView.getDatas() != null) {
                VoiceMicRoleModel[] datas = this.mGroupView.getDatas();
                int length = datas.length;
                for (int i = 0; i < length; i++) {
                    VoiceMicRoleModel voiceMicRoleModel = datas[i];
                    // The loop does not stop at a match, so every group model with this anchor id
                    // gets the charm, and each match triggers its own redraw.
                    if (voiceMicRoleModel != null && voiceMicRoleModel.anchorId == userCharm.anchorId) {
                        voiceMicRoleModel.charm = userCharm.charm;
                        this.mGroupView.notifyDataSetChanged();
                    }
                }
                return;
            }
            return;
        }
        // The model is changed in place and then re-bound so the manager seat shows the new charm.
        roleModel.charm = userCharm.charm;
        this.mManagerView.updateView(roleModel);
    }

    /**
     * userId is the anchor id and isTalkRing is the new speaking state.
     */
    @Override
    public void updateVoiceWave(long userId, boolean isTalkRing) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42049")) {
            ipChange.ipc$dispatch("42049", new Object[]{this, userId, isTalkRing});
            return;
        }
        VoiceMicRoleModel roleModel = this.mManagerView.getRoleModel();
        if (roleModel != null && roleModel.anchorId == userId) {
            // Skipping an unchanged state avoids redrawing the manager seat on every repeated wave
            // event.
            if (roleModel.isSpeaking != isTalkRing) {
                roleModel.isSpeaking = isTalkRing;
                this.mManagerView.updateView(roleModel);
            }
        } else if (this.mGroupView != null && this.mGroupView.getDatas() != null) {
            // getDatas() is read again on each step, both for the bound and for the element.
            for (int i = 0; i < this.mGroupView.getDatas().length; i++) {
                VoiceMicRoleModel voiceMicRoleModel = this.mGroupView.getDatas()[i];
                // Only models whose speaking state actually flips are changed and trigger a group
                // redraw.
                if (voiceMicRoleModel != null && voiceMicRoleModel.anchorId == userId && voiceMicRoleModel.isSpeaking != isTalkRing) {
                    voiceMicRoleModel.isSpeaking = isTalkRing;
                    this.mGroupView.notifyDataSetChanged();
                }
            }
        }
    }
}
