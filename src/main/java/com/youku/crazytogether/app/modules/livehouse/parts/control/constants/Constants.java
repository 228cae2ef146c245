/*
 * Holds the colour resource and stroke width for the border lines that BorderLineViewContainer
 * draws.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.constants;

import android.util.TypedValue;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.utils.UIUtil;

public class Constants {

    public static final int SEND_STAR_BORDER_LINE_COLOR = R.color.lf_color_d7d8d9;
    /**
     * Converts 0.5dp to pixels once, when the class loads; at density 2.0 this gives 1.0px.
     */
    public static final float SEND_STAR_BORDER_LINE_WIDTH = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 0.5f, UIUtil.getResources().getDisplayMetrics());
}
