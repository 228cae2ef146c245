/*
 * Holds an icon and a title inside a LinearLayout. The one- and two-argument constructors chain to
 * the three-argument one with a null attribute set and a zero default style. Two setters pass an
 * image URL to the TUrlImageView field and text to the TextView field. Each setter first asks
 * AndroidInstantRuntime whether $ipChange takes the call; if it does, the receiver and argument
 * are forwarded to it and the method returns without touching either view.
 */
package com.youku.laifeng.cms.bizcomponent.title.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MovieCalendarEnterLayout extends LinearLayout {
    private static transient IpChange $ipChange;
    private TUrlImageView dateIcon;
    private TextView mTitle;

    public MovieCalendarEnterLayout(Context context) {
        this(context, null);
    }

    public MovieCalendarEnterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieCalendarEnterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDateIcon(String url) {
        if (AndroidInstantRuntime.support($ipChange, "23086")) {
            $ipChange.ipc$dispatch("23086", new Object[]{this, url});
            return;
        }
        this.dateIcon.setImageUrl(url);
    }

    public void setTitle(String title) {
        if (AndroidInstantRuntime.support($ipChange, "23096")) {
            $ipChange.ipc$dispatch("23096", new Object[]{this, title});
            return;
        }
        this.mTitle.setText(title);
    }
}
