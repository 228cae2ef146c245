package com.youku.live.laifengcontainer.wkit.bean.mtop;

import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;

/**
 * The answer of the room info request (mtop.youku.laifeng.ilm.getLfRoomInfo).
 */
public class LaifengRoomInfo extends MtopBaseBean<LaifengRoomInfoData> {
}
