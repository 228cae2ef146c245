/*
 * Frees the Umeng share helper's resources and clears the Umeng update listener. Passing null
 * removes any listener set earlier, so later update results reach no callback.
 */
package com.youku.crazytogether.app.diff.service.impl.usercontentwidget;

import com.umeng.update.UmengUpdateAgent;
import com.youku.crazytogether.app.components.utils.UMShareUtils;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineShareRelease;

public class IMineShareReleaseImpl implements IMineShareRelease {
    @Override
    public void umShareRelease() {
        UMShareUtils.release();
    }

    @Override
    public void umengUpdateAgentSetlistener() {
        UmengUpdateAgent.setUpdateListener(null);
    }
}
