/*
 * Holds one participant who can receive a gift in a voice live room: id, avatar, name, role code,
 * position, follow state and a selection flag. The selection list and the detail panel read and
 * flip `isChecked` and `isAttentioned` directly. The constants are role codes for `roles`.
 */
package com.youku.laifeng.lib.gift.voicelive;

import java.io.Serializable;

public class MultiSendGiftModel implements Serializable {
    /**
     * @Ip null 游客 1 |普通用户 1
     * @Ip 超管 2
     * @Ip 房主 4
     * @Ip 频道运营/视频运营 8
     * @Ip 最高运营 128
     * @Ip 主持人 256
     */
    public final static int NO_BODY = -1;
    /**
     * `VISITOR` and `USER` share the value 1, so a `roles` value of 1 cannot tell them apart.
     */
    public final static int VISITOR = 1;
    public final static int USER = 1;
    public final static int SUPER_MANAGER = 2;
    public final static int OWNER = 4;
    public final static int CHANNER_MANAGER = 8;
    public final static int HIGH_MANAGER = 128;
    public final static int COMPERE = 256;
    public long uid;
    public String avater;
    public String userName;
    public int roles;
    /**
     * Stored as given by the caller. Nothing here relates it to the model's place in any list.
     */
    public int position;
    public boolean isAttentioned;
    /**
     * Mutable selection flag. The owning view toggles it in place and mirrors it in its own
     * checked list.
     */
    public boolean isChecked;

    /**
     * Leaves `isAttentioned` at its default of false. Use the seven-argument constructor when the
     * follow state is known.
     */
    public MultiSendGiftModel(long uid, String avater, String userName, int roles, int position, boolean isChecked) {
        this.uid = uid;
        this.avater = avater;
        this.userName = userName;
        this.roles = roles;
        this.position = position;
        this.isChecked = isChecked;
    }

    public MultiSendGiftModel(long uid, String avater, String userName, int roles, int position, boolean isAttentioned, boolean isChecked) {
        this.uid = uid;
        this.avater = avater;
        this.userName = userName;
        this.roles = roles;
        this.position = position;
        this.isAttentioned = isAttentioned;
        this.isChecked = isChecked;
    }

    @Override
    public String toString() {
        // The output is for logging. The view logs whole lists through it, so each element prints
        // all seven fields.
        final StringBuffer sb = new StringBuffer("");
        sb.append("MultiSendGiftModel{");
        sb.append("uid=").append(uid);
        sb.append(", avater='").append(avater).append('\'');
        sb.append(", userName='").append(userName).append('\'');
        sb.append(", roles=").append(roles);
        sb.append(", position=").append(position);
        sb.append(", isAttentioned=").append(isAttentioned);
        sb.append(", isChecked=").append(isChecked);
        sb.append('}');
        return sb.toString();
    }
}
