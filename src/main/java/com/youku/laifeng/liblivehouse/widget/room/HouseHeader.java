/*
 * A LinearLayout subclass that only supplies the two common constructors, so it lays out its
 * children exactly as LinearLayout does.
 */
package com.youku.laifeng.liblivehouse.widget.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HouseHeader extends LinearLayout {

    public HouseHeader(Context context) {
        super(context);
    }

    public HouseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
