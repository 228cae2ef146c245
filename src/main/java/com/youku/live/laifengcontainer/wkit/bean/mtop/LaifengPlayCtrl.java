package com.youku.live.laifengcontainer.wkit.bean.mtop;

import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.GarbetoPlayControl;
import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;

/**
 * The answer of the play control request (mtop.youku.laifeng.ilm.playCtrl).
 */
public class LaifengPlayCtrl extends MtopBaseBean<GarbetoPlayControl> {
}
