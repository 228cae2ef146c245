/*
 * A bottom-bar button built on BaseBottomBarBtn whose three overrides (layout params, content
 * view, icon) each first offer the call to $ipChange under its own string key and return the
 * dispatched result, cast to the expected type. When that hook does not take the call, they return
 * null. The constructor passes context, type and listener straight to the superclass.
 */
package com.youku.live.dago.widgetlib.view.bottombar;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BottomBarImgBtn extends BaseBottomBarBtn {
    public BottomBarImgBtn(@NonNull Context context, int type, OnBtnClickListener listener) {
        super(context, type, listener);
    }

    @Override
    public LinearLayout.LayoutParams getBtnLayoutParams() {
        if (AndroidInstantRuntime.support($ipChange, "32411")) {
            return (LinearLayout.LayoutParams)$ipChange.ipc$dispatch("32411", new Object[]{this});
        } else {
            return null;
        }
    }

    @Override
    public ViewGroup getContentView() {
        if (AndroidInstantRuntime.support($ipChange, "32417")) {
            return (ViewGroup)$ipChange.ipc$dispatch("32417", new Object[]{this});
        } else {
            return null;
        }
    }

    @Override
    public Bitmap getIcon() {
        if (AndroidInstantRuntime.support($ipChange, "32419")) {
            return (Bitmap)$ipChange.ipc$dispatch("32419", new Object[]{this});
        } else {
            return null;
        }
    }


    /**
     * Static, so one hook serves every BottomBarImgBtn; transient keeps it out of Java
     * serialization.
     */
    private static transient IpChange $ipChange;

}
