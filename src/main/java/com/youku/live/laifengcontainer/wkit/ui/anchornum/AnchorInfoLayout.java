/*
 * Inflates the anchor-info layout into itself and stays hidden after construction until initData
 * is called. initData makes the view visible and puts the given id into textViewId, hiding that
 * text view when the id is null or empty. As in the other methods here, a patch registered with
 * $ipChange replaces the body when AndroidInstantRuntime reports one.
 */
package com.youku.live.laifengcontainer.wkit.ui.anchornum;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;

public class AnchorInfoLayout extends RelativeLayout {
    private static transient IpChange $ipChange;

    private TextView textViewId;
    private TextView textViewData;

    public AnchorInfoLayout(Context context) {
        this(context, null);
    }

    public AnchorInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.lfcontainer_room_anchor_info_layout, this, true);

        textViewId = (TextView) findViewById(R.id.lf_rw_text_id);
        textViewData = (TextView) findViewById(R.id.lf_rw_text_data);

        // Starts as GONE, so nothing shows until initData supplies an id.
        setVisibility(GONE);
    }

    public void initData(String id) {
        if (AndroidInstantRuntime.support($ipChange, "42586")) {
            $ipChange.ipc$dispatch("42586", this, id);
        } else {
            setVisibility(VISIBLE);

            // INVISIBLE rather than GONE keeps the id slot's space in the layout while its text is
            // hidden.
            if (TextUtils.isEmpty(id)) {
                textViewId.setVisibility(INVISIBLE);
            } else {
                textViewId.setVisibility(VISIBLE);
                textViewId.setText(id);
            }
        }
    }
}
