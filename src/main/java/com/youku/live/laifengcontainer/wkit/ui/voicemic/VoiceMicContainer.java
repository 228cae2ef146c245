/*
 * Inflates one manager seat and two seat groups, then keeps their role models in step with live
 * events. Construction inflates the views, and reset then gives the seats positions 0, 1 and 2 and
 * clears the manager seat. update feeds the first role model to the manager and the whole array to
 * both groups. Charm, hat and voice wave events find seats by anchorId, change the matching models
 * in place, then refresh the manager with updateView or a group with notifyDataSetChanged. As in
 * the other methods, a $ipChange hook that supports a method's key takes over that call.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.model.mic.MicOrderItem;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MicrophoneInfo;

import java.util.List;

public class VoiceMicContainer extends BaseVoiceMicWidget {

    private static transient IpChange $ipChange;

    private VoiceMicItemView mManagerView;
    private VoiceMicGroupView mGroupA;
    private VoiceMicGroupView mGroupB;
    /**
     * Set on the manager seat in initView and handed to both groups in reset.
     */
    private VoiceMicItemView.OnMicClickListener mOnMicClickListener;
    private static final String TAG = "VoiceWidget";


    public VoiceMicContainer(@NonNull Context context, VoiceMicItemView.OnMicClickListener listener) {
        super(context);
        mOnMicClickListener = listener;
        // initView must run before initData, because reset calls into the seat views that initView
        // looks up.
        initView(context);
        initData();
    }

    private void initView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41994")) {
            change.ipc$dispatch("41994", new Object[]{this, context});
            return;
        }

        // Attaching the inflated layout to this makes the seats children of the container, which
        // is what lets findViewById below find them.
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_voice_mic, this, true);
        // 房主
        mManagerView = (VoiceMicItemView) findViewById(R.id.id_mic_manager);

        // 麦组 1和2
        mGroupA = (VoiceMicGroupView) findViewById(R.id.id_mic_group_a);
        mGroupB = (VoiceMicGroupView) findViewById(R.id.id_mic_group_b);

        // Only the manager gets the listener here; the groups receive it through initMicPosition
        // in reset.
        mManagerView.setOnMicClickListener(mOnMicClickListener);
    }

    private void initData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41998")) {
            change.ipc$dispatch("41998", new Object[]{this});
            return;
        }

        reset();
    }


    /**
     * 整体更新数据
     */
    @Override
    public void update(final VoiceMicRoleModel[] roleModels) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42009")) {
            change.ipc$dispatch("42009", new Object[]{this, roleModels});
            return;
        }

        LogUtil.i(TAG, "update");


        // Null or empty input returns early, so the seats keep what they showed before; a
        // non-empty array must hold the manager's model at index 0.
        if (roleModels == null || roleModels.length == 0) {
            return;
        }

        mManagerView.updateView(roleModels[0]);
        // Both groups get the full array, not a slice, including the manager's entry at index 0.
        mGroupA.updateView(roleModels);
        mGroupB.updateView(roleModels);

    }

    /**
     * 清空即初始化
     */
    private void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42011")) {
            change.ipc$dispatch("42011", new Object[]{this});
            return;
        }

        LogUtil.i(TAG, "reset");

        // 初始化 改变麦位
        mManagerView.initMicPosition(0);
        // Passing null clears the manager seat, so a fresh container shows no manager until update
        // supplies one.
        mManagerView.updateView(null);

        mGroupA.initMicPosition(1, mOnMicClickListener);
        mGroupB.initMicPosition(2, mOnMicClickListener);
    }

    /**
     * 更新魅力值
     */
    @Override
    public void updateCharm(MicrophoneInfo.UserCharm uc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42013")) {
            change.ipc$dispatch("42013", new Object[]{this, uc});
            return;
        }

        // 首先 短路 管理位的逻辑
        final VoiceMicRoleModel roleModel = mManagerView.getRoleModel();
        // If the manager holds this anchor, the method returns here and the groups are not
        // searched.
        if (roleModel != null && roleModel.anchorId == uc.anchorId) {
            roleModel.charm = uc.charm;
            mManagerView.updateView(roleModel);
            return;
        }

        // 去设定对应位置 的 值
        if (mGroupA != null && mGroupA.getDatas() != null) {

            // Every seat in group A with this anchor is updated and the group is refreshed once
            // per match; group B is checked as well, so an anchor that appears in both groups
            // changes in both.
            for (VoiceMicRoleModel data : mGroupA.getDatas()) {
                if (data != null && data.anchorId == uc.anchorId) {
                    data.charm = uc.charm;
                    mGroupA.notifyDataSetChanged();
                }
            }
        }

        if (mGroupB != null && mGroupB.getDatas() != null) {
            for (VoiceMicRoleModel data : mGroupB.getDatas()) {
                if (data != null && data.anchorId == uc.anchorId) {
                    data.charm = uc.charm;
                    mGroupB.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 更新帽子
     */
    @Override
    public void updateHat(List<MicrophoneInfo.HatConfig> hatConfigs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42018")) {
            change.ipc$dispatch("42018", new Object[]{this, hatConfigs});

            return;
        }

        // Null or empty config list returns early, leaving every existing hat in place.
        if (hatConfigs == null || hatConfigs.isEmpty()) {
            return;
        }

        // Within a group that contains the configured anchor, that anchor gets the hat and every
        // other seat in the group that no config names loses its hat. For example, configs for
        // anchors 11 and then 12, both in group A, leave both with a hat. Groups that do not
        // contain the anchor are left untouched.
        for (MicrophoneInfo.HatConfig hatConfig : hatConfigs) {

            if (mGroupA != null && mGroupA.getDatas() != null) {
                if (isInGroup(hatConfig.anchorId, mGroupA.getDatas())) {
                    // 有改动标识
                    boolean changed = false;
                    for (VoiceMicRoleModel data : mGroupA.getDatas()) {
                        if (data != null) {
                            if (data.anchorId == hatConfig.anchorId) {
                                data.hatType = hatConfig.hatType;
                                data.hatUrl = hatConfig.hatUrl;
                                data.hatIconUrl = hatConfig.hatIconUrl;
                                changed = true;
                            } else if (!hasHatConfig(hatConfigs, data.anchorId)) {
                                data.hatType = null;
                                data.hatUrl = null;
                                data.hatIconUrl = null;
                            }
                        }
                    }

                    if (changed) {
                        mGroupA.notifyDataSetChanged();
                    }
                }
            }

            if (mGroupB != null && mGroupB.getDatas() != null && hatConfig != null) {
                if (isInGroup(hatConfig.anchorId, mGroupB.getDatas())) {
                    // 有改动标识
                    boolean changed = false;
                    for (VoiceMicRoleModel data : mGroupB.getDatas()) {
                        if (data != null) {
                            if (data.anchorId == hatConfig.anchorId) {
                                data.hatType = hatConfig.hatType;
                                data.hatUrl = hatConfig.hatUrl;
                                data.hatIconUrl = hatConfig.hatIconUrl;
                                changed = true;
                            } else if (!hasHatConfig(hatConfigs, data.anchorId)) {
                                data.hatType = null;
                                data.hatUrl = null;
                                data.hatIconUrl = null;
                            }
                        }
                    }

                    if (changed) {
                        mGroupB.notifyDataSetChanged();
                    }
                }
            }
        }

    }


    /**
     * Linear search that skips null entries and returns true at the first config whose anchorId
     * matches; an empty list gives false.
     */
    private static boolean hasHatConfig(List<MicrophoneInfo.HatConfig> hatConfigs, long anchorId) {
        for (MicrophoneInfo.HatConfig config : hatConfigs) {
            if (config != null && config.anchorId == anchorId) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty array gives false; otherwise every entry is scanned, nulls skipped, and the
     * result is whether any seat holds the anchor.
     */
    private boolean isInGroup(long anchorId, VoiceMicRoleModel[] voiceMicRoleModels) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42022")) {
            return (Boolean) change.ipc$dispatch("42022", new Object[]{this, anchorId, voiceMicRoleModels});
        }

        if (voiceMicRoleModels != null && voiceMicRoleModels.length > 0) {
            boolean mark = false;

            for (VoiceMicRoleModel model : voiceMicRoleModels) {
                if (model != null && model.anchorId == anchorId) {
                    mark = true;
                }
            }

            return mark;
        }


        return false;
    }

    /**
     * 更新语音 波动
     */
    @Override
    public void updateVoiceWave(long anchorId, boolean speaking) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42027")) {
            change.ipc$dispatch("42027", new Object[]{this, anchorId, speaking});
            return;
        }

        // 先判断是否是管理员位置
        final VoiceMicRoleModel roleModel = mManagerView.getRoleModel();
        // The manager branch and the group branch exclude each other, so a manager match never
        // touches the groups, even when the flag already has the reported value.
        if (roleModel != null && roleModel.anchorId == anchorId) {
            // Refreshes only when the speaking flag actually changes, so repeated reports of the
            // same state cause no redraw.
            if (roleModel.isSpeaking != speaking) {
                roleModel.isSpeaking = speaking;
                mManagerView.updateView(roleModel);
                return;
            }
        } else {

            if (mGroupA != null && mGroupA.getDatas() != null) {
                for (int i = 0; i < mGroupA.getDatas().length; i++) {
                    VoiceMicRoleModel data = mGroupA.getDatas()[i];
                    if (data != null && data.anchorId == anchorId) {
                        // Same rule for group seats: notifyDataSetChanged runs only when this
                        // seat's flag changes, once per matching seat.
                        if (data.isSpeaking != speaking) {
                            data.isSpeaking = speaking;
                            mGroupA.notifyDataSetChanged();
                        }

                    }
                }

            }


            if (mGroupB != null && mGroupB.getDatas() != null) {

                for (int i = 0; i < mGroupB.getDatas().length; i++) {
                    VoiceMicRoleModel data = mGroupB.getDatas()[i];
                    if (data != null && data.anchorId == anchorId) {
                        if (data.isSpeaking != speaking) {
                            data.isSpeaking = speaking;
                            mGroupB.notifyDataSetChanged();
                        }

                    }
                }

            }
        }

    }

    /**
     * 更新麦序
     */
    public void updateMicOrder(List<MicOrderItem> micOrder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42025")) {
            change.ipc$dispatch("42025", new Object[]{this, micOrder});
            return;
        }
    }


}
