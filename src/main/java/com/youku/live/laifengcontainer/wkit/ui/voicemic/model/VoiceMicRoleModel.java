/*
 * Holds the state of one numbered seat. That state is who occupies it, their display data, mute
 * and speaking flags, and headwear URLs. The position is fixed at construction, while reset clears
 * the occupant and update copies a new occupant in, so one instance can serve a seat as people
 * come and go. getGroupId splits positions 1 to 8 into two groups of four.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class VoiceMicRoleModel {

    /**
     * When a replacement is registered here under a method's key, that method forwards its call to
     * it and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * 座位上的麦位，从1开始
     */
    public int position = 0;
    /**
     * 角色，默认-1
     */
    public int role = -1;

    /**
     * 用户 id
     */
    public long anchorId;
    /**
     * 用户名称
     */
    public String nickname;
    /**
     * 用户头像
     */
    public String faceUrl;
    /**
     * 是否静音
     */
    public boolean isMute = false;
    /**
     * 魅力值
     */
    public long charm = 0;
    /**
     * 是否说话
     */
    public boolean isSpeaking = false;
    /**
     * 是否佩戴头饰
     */
    public boolean isWearHats = false;
    /**
     * 皇冠的类型
     */
    public String hatType;
    /**
     * 皇冠的地址
     */
    public String hatUrl;
    /**
     * 头饰的地址
     */
    public String hatIconUrl;
    public int realPerson;

    /**
     * Only the position is set; role stays -1, which the item view's updateView treats as an empty
     * seat.
     */
    public VoiceMicRoleModel(int position) {
        this.position = position;
    }

    public int getGroupId() {
        if (AndroidInstantRuntime.support($ipChange, "41849")) {
            return ((Integer) $ipChange.ipc$dispatch("41849", new Object[]{this})).intValue();
        }
        // Example: position 3 gives group 1, position 6 gives group 2, and positions 0 or 9 fall
        // through to 0.
        if (position == 1 || position == 2 || position == 3 || position == 4) {
            return 1;
        }
        if (position == 5 || position == 6 || position == 7 || position == 8) {
            return 2;
        }
        return 0;
    }

    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "41852")) {
            $ipChange.ipc$dispatch("41852", new Object[]{this});
            return;
        }
        // Returns the occupant fields to the constructor defaults and keeps position; isSpeaking,
        // isWearHats, hatIconUrl and realPerson are not touched here.
        this.role = -1;
        this.anchorId = 0;
        this.nickname = null;
        this.faceUrl = null;
        this.isMute = false;
        this.charm = 0;
        this.hatType = null;
        this.hatUrl = null;
    }

    public void update(VoiceMicRoleModel model) {
        if (AndroidInstantRuntime.support($ipChange, "41857")) {
            $ipChange.ipc$dispatch("41857", new Object[]{this, model});
        } else if (model != null) {
            // A null model leaves this seat unchanged; otherwise the same eight fields that reset
            // clears are copied over, and position stays this seat's own.
            this.role = model.role;
            this.anchorId = model.anchorId;
            this.nickname = model.nickname;
            this.faceUrl = model.faceUrl;
            this.isMute = model.isMute;
            this.charm = model.charm;
            this.hatType = model.hatType;
            this.hatUrl = model.hatUrl;
        }
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "41861")) {
            return (String) $ipChange.ipc$dispatch("41861", new Object[]{this});
        }
        // The string fields are wrapped in single quotes, so a null one prints as 'null'.
        StringBuilder sb = new StringBuilder();
        sb.append("VoiceMicRoleModel{");
        sb.append("position=");
        sb.append(this.position);
        sb.append(", role=");
        sb.append(this.role);
        sb.append(", anchorId=");
        sb.append(this.anchorId);
        sb.append(", nickname='");
        sb.append(this.nickname);
        sb.append('\'');
        sb.append(", faceUrl='");
        sb.append(this.faceUrl);
        sb.append('\'');
        sb.append(", isMute=");
        sb.append(this.isMute);
        sb.append(", charm=");
        sb.append(this.charm);
        sb.append(", hatType='");
        sb.append(this.hatType);
        sb.append('\'');
        sb.append(", hatUrl='");
        sb.append(this.hatUrl);
        sb.append('\'');
        sb.append(", hatIconUrl='");
        sb.append(this.hatIconUrl);
        sb.append('\'');
        sb.append(", isSpeaking=");
        sb.append(this.isSpeaking);
        sb.append(", isWearHats=");
        sb.append(this.isWearHats);
        sb.append('}');
        return sb.toString();
    }
}
