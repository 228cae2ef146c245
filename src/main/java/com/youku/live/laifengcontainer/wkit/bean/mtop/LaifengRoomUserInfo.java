package com.youku.live.laifengcontainer.wkit.bean.mtop;

import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;

/**
 * The answer of the room user info request: the anchor's and the viewer's data in the room.
 */
public class LaifengRoomUserInfo extends MtopBaseBean<ActorRoomUserInfo> {
}
