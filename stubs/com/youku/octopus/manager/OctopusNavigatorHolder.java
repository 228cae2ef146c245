// Stand-in for the host's page navigation SDK (com.youku.octopus, not served): holds the navigator
// that the host registers (none is registered here).
package com.youku.octopus.manager;

import com.youku.octopus.adapter.OctopusNavigator;

public class OctopusNavigatorHolder {
    private static final OctopusNavigatorHolder INSTANCE = new OctopusNavigatorHolder();
    private OctopusNavigator navigator;

    public static OctopusNavigatorHolder getInstance() {
        return INSTANCE;
    }

    public OctopusNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(OctopusNavigator navigator) {
        this.navigator = navigator;
    }
}
