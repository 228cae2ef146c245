/*
 * Lets JS change the host activity's status bar: a colour string is parsed and applied as the bar
 * colour, and a style of lightContent or darkContent picks the icon look. setStyle and
 * setStatusBarStyle run the same two steps; setStyle also takes two arguments it never uses. Each
 * step has its own try, so a bad colour still lets the style be applied. Nothing happens unless
 * the context returned by Ia() is a KrakenHostActivity.
 */
package com.youku.kraken.extension;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.unikraken.api.annotation.JSMethod;
import com.alibaba.unikraken.api.c.b_2;
import com.alibaba.unikraken.api.d.j;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kraken.KrakenHostActivity;

/**
 *    ` NavigationBarModule.setStyle({
 *  "style" : "darkContent",
 * "color" : "#f7d70f" });`
 *  修改状态栏颜色
 */
public class KrakenNavigationBarModule extends b_2 {

    public static transient volatile IpChange $ipChange;

    @Override
    public void initModule() {

    }

    @Override
    public void destroy() {

    }

    @JSMethod
    public void setStyle(JSONObject info, j success, j fail) {
        Context context = Ia();
        // Any other context, including null, skips both steps without a signal to the caller.
        if(context instanceof KrakenHostActivity) {


            try {
                // A missing "color" key gives null, and parseColor throws on null or on text it
                // cannot parse, while "#f7d70f" works. The exception is only printed, and the
                // style step still runs.
                String colorStr = info.getString("color");
                int color = Color.parseColor(colorStr);
                setStatusBarColor((KrakenHostActivity)context, color);
            }catch (Throwable e){
                e.printStackTrace();
            }

            try {
                // An absent key or a value other than the two names leaves the icons unchanged.
                if (info.containsKey("style")) {
                    // lightContent clears the light-status-bar bit, giving light icons;
                    // darkContent sets it, giving dark icons.
                    if (TextUtils.equals("lightContent", info.getString("style"))) {
                        setStatusBarIconStyle((KrakenHostActivity) context, true);
                    } else if (TextUtils.equals("darkContent", info.getString("style"))) {
                        setStatusBarIconStyle((KrakenHostActivity) context, false);
                    }
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    @JSMethod
    public void setStatusBarStyle(JSONObject info){

        Context context = Ia();
        if(context instanceof KrakenHostActivity) {


            //android5 以下设置无效，暂不实现
            try {
                String colorStr = info.getString("color");
                int color = Color.parseColor(colorStr);
                setStatusBarColor((KrakenHostActivity)context, color);
            }catch (Throwable e){
                e.printStackTrace();
            }

            try {
                if (info.containsKey("style")) {
                    if (TextUtils.equals("lightContent", info.getString("style"))) {
                        setStatusBarIconStyle((KrakenHostActivity) context, true);
                    } else if (TextUtils.equals("darkContent", info.getString("style"))) {
                        setStatusBarIconStyle((KrakenHostActivity) context, false);
                    }
                }
            }catch (Throwable e){
                e.printStackTrace();
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor(Activity activity, @ColorInt int color) {
        // Below Android 5.0 the call is skipped, since Window.setStatusBarColor only exists from
        // that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only exact 0, e.g. "#00000000", becomes opaque black. A colour such as "#00FF0000"
            // has zero alpha but a non-zero value, so it passes through unchanged.
            if (color == Color.TRANSPARENT) {
                //颜色不支持透明色，进行替换
                color  = Color.BLACK;
            }
            activity.getWindow().setStatusBarColor(color);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setStatusBarIconStyle(Activity activity, boolean isImmersive) {
        // Below Android 6.0 the light-status-bar flag does not exist, and the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            // Reads the current flags and toggles only the light-status-bar bit, so other system
            // UI flags set on the decor view are kept.
            int flag = decorView.getSystemUiVisibility();
            if (isImmersive) {
                flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flag);
        }
    }
}
