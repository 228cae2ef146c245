package com.youku.laifeng.cms.utils;

import android.graphics.Outline;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds the corners of a view inside a ConstraintLayout by clipping it to a rounded outline.
 */
public class ConstraintUtils {

    public static void setCornerRadius(ConstraintLayout layout, int viewId, final int radius) {
        View view = layout.findViewById(viewId);
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(radius > 0);
    }
}
