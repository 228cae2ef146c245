/*
 * Logs one fixed statistics event when the logout control on the user setup screen is tapped.
 */
package com.youku.crazytogether.app.diff.service.impl.usercontentwidget;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IUserSetupActivity;

public class IUserSetupActivityImpl implements IUserSetupActivity {
    @Override
    public void clickLogout() {
        LFStatistics.onEvent("home_tab_me_set_logout_click");
    }
}
