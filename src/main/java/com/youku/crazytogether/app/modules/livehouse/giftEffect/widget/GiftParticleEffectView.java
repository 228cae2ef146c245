package com.youku.crazytogether.app.modules.livehouse.giftEffect.widget;

import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.utils.FileUtils;

import java.io.File;

/**
 * The gift particle view of the older room, written from its callers: the big gift effects ask it
 * whether a gift's particle files were downloaded before they queue the gift's effect. The particle
 * scene itself (libGDX, an engine) is not here.
 */
public class GiftParticleEffectView {

    /** Whether the particle files of the gift stand in the app's gift folder. */
    public static boolean giftIsExist(String giftId) {
        return FileUtils.isFileExist(LFBaseWidget.mSDParentPath + File.separator + "Gifts" + File.separator
                + "xingmeng_gift_" + giftId);
    }
}
