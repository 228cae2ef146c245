package com.youku.live.dago.liveplayback.view;

import android.view.View;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * One control injected into the player's control bars: its key, the area it goes to ("VRB",
 * "VRT", "HRT", ...), its view and its layout params, read from the injected map.
 */
public class WeexWidget {
    private final Map<String, Object> mData;

    public WeexWidget(Map<String, Object> data) {
        this.mData = data;
    }

    public String getKey() {
        return (String) mData.get("key");
    }

    public String getArea() {
        return (String) mData.get("area");
    }

    public View getView() {
        return (View) mData.get("view");
    }

    public LinearLayout.LayoutParams getLayoutParams() {
        return (LinearLayout.LayoutParams) mData.get("lp");
    }
}
