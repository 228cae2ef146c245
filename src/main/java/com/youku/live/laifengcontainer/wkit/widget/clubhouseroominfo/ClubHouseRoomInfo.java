package com.youku.live.laifengcontainer.wkit.widget.clubhouseroominfo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.youku.live.laifengcontainer.wkit.widget.base.LiveBaseWidget;

/**
 * The club house room's "ClubHouseRoomInfo" widget: the place on the page where the room's info
 * stands.
 */
public class ClubHouseRoomInfo extends LiveBaseWidget {

    @Override
    public View initHostView(Context context) {
        return new FrameLayout(context);
    }
}
