/*
 * Model for the voice room card whose parseModel only writes a debug log. It neither reads nor
 * stores the item it receives.
 */
package com.youku.laifeng.cms.bizcomponent.voiceroom.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.cms.bizcomponent.voiceroom.contract.LFVoiceRoomContract;

public class LFVoiceRoomModel extends AbsModel<ItemValueHolder> implements LFVoiceRoomContract.Model<ItemValueHolder> {

    private static transient IpChange $ipChange;

    @Override
    public void parseModel(ItemValueHolder data) {
        IpChange ipChange = $ipChange;
        // When the runtime supports this id, the call goes to ipc$dispatch with the model and
        // item, and the log is skipped.
        if (AndroidInstantRuntime.support(ipChange, "22001")) {
            ipChange.ipc$dispatch("22001", new Object[]{this, data});
            return;
        }
        LogUtil.d("voiceRoom", "-------------- LFVoiceRoomModel parseModel");
    }
}
