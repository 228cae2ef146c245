/*
 * Gives JS control over the current activity window: capture blocking, keep-on, brightness and
 * requested orientation. Flag changes go through setOrClearFlags, which gets the window from
 * getWindowIfExists. When there is no Activity or the window call fails, it logs through
 * KrakenBuildConfig.e instead of throwing.
 */
package com.youku.kraken.extension;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.unikraken.api.annotation.JSMethod;
import com.alibaba.unikraken.api.c.b_2;
import com.alibaba.unikraken.api.d.j;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kraken.util.KrakenBuildConfig;

public class KrakenScreenModule extends b_2 {
    public static transient volatile IpChange $ipChange;

    @Override
    public void initModule() {

    }

    @JSMethod
    public void setCaptureEnabled(boolean authorized) {
        // Passes !authorized, so authorized=false adds flag 8192 to the window and true clears it.
        setOrClearFlags(8192, !authorized);
    }

    @JSMethod
    public void setAlwaysOn(boolean alwaysOn) {
        // alwaysOn=true adds flag 128 and false clears it.
        setOrClearFlags(128, alwaysOn);
    }

    @JSMethod
    public void setBrightness(float value) {
        // Clamps to [-1, 1], e.g. 1.7 becomes 1 and -3 becomes -1. A negative value makes the
        // window follow the system brightness, while 0 to 1 sets the window's own level.
        float brightness = Math.max(-1f, Math.min(1f, value));
        Window window = getWindowIfExists();
        // With no window this returns silently, unlike setOrClearFlags, which logs.
        if (null != window) {
            try {
                // The attributes are changed and then written back, because the change only takes
                // effect through setAttributes.
                final WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.screenBrightness = brightness;
                window.setAttributes(attributes);
            } catch (Exception e) {
                KrakenBuildConfig.e("KrakenScreenModule", e.getMessage());
            }
        }
    }

    /**
     * true adds the given bits and false clears them. Bits outside flags are left as they are.
     */
    private void setOrClearFlags(int flags, boolean setOrClear) {
        Window window = getWindowIfExists();
        if (null != window) {
            try {
                if (setOrClear) {
                    window.addFlags(flags);
                } else {
                    window.clearFlags(flags);
                }
            } catch (Exception e) {
                KrakenBuildConfig.e("KrakenScreenModule", e.getMessage());
            }
        } else {
            KrakenBuildConfig.e("KrakenScreenModule", "window not found");
        }
    }

    @Nullable
    private Window getWindowIfExists() {
        Context context = Ia();
        if (null != context) {
            // Only an Activity context yields a window. Any other context, or null, gives null,
            // which callers treat as nothing to change.
            if (context instanceof Activity) {
                return ((Activity)context).getWindow();
            }
        }
        return null;
    }

    @JSMethod
    public void setOrientation(JSONObject orientation,final j callback) {
        Context context = Ia();
        if(context instanceof Activity){
            String direction = "portrait";
            // A null argument, or one without the "orientation" key, defaults to portrait.
            if(orientation != null && orientation.containsKey("orientation")){
                direction = orientation.getString("orientation");
            }

            // Matching ignores case, so "LANDSCAPE" works. Any other value leaves the orientation
            // unchanged, and callback is never invoked.
            if (direction.equalsIgnoreCase("landscape")){
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if(direction.equalsIgnoreCase("portrait")){
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        }
    }



    @Override
    public void destroy() {

    }
}
