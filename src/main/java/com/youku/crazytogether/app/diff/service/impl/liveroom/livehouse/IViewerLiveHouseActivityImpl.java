/*
 * Declares no member of its own and holds no state.
 */
package com.youku.crazytogether.app.diff.service.impl.liveroom.livehouse;

import com.youku.laifeng.lib.diff.service.livehouse.IViewerLiveHouseActivity;

public class IViewerLiveHouseActivityImpl implements IViewerLiveHouseActivity {
}
