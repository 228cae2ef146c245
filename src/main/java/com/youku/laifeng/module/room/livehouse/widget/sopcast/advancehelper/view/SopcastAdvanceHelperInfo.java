/*
 * A LinearLayout that inflates its info layout into itself in every constructor and shows one line
 * of text, which callers replace through setInfo.
 */
package com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.room.R;

public class SopcastAdvanceHelperInfo extends LinearLayout {
    /**
     * Static hook checked at the top of each method: when AndroidInstantRuntime.support accepts it
     * for that method's key, the call is passed to ipc$dispatch with the receiver and arguments,
     * and the local body does not run.
     */
    private static transient IpChange $ipChange;
    protected TextView infoText;

    public SopcastAdvanceHelperInfo(Context context) {
        super(context);
        init();
    }

    public SopcastAdvanceHelperInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SopcastAdvanceHelperInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20228")) {
            change.ipc$dispatch("20228", new Object[]{this});
        } else {
            // Passing this as the root attaches the layout's children to this view, so the
            // returned rootView is this view and tv_info is found among its children.
            View rootView = inflate(getContext(), R.layout.lf_sopcast_advancehelper_info_layout, this);
            infoText = (TextView) rootView.findViewById(R.id.tv_info);
        }
    }

    public void setInfo(String info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20229")) {
            change.ipc$dispatch("20229", new Object[]{this, info});
        } else {
            // infoText is set only in init, so this relies on init having taken its local branch.
            infoText.setText(info);
        }
    }

}
