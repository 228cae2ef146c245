/*
 * Shows one prop as a rounded icon above a description line, inflating its own layout in the
 * constructor. setInfo first puts a local placeholder drawable in the icon. It then passes the
 * prop's URL and the same ImageView to the IImageFacotry service fetched through ServiceLocator,
 * which draws the image rounded.
 */
package com.youku.live.laifengcontainer.wkit.ui.guard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.guard.model.BuyGuardPropInfo;

/**
 * view of prop item
 */

public class PropItemView extends RelativeLayout {
    private ImageView mIcon;
    private TextView mName;

    public PropItemView(Context context) {
        this(context, null);
    }

    public PropItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PropItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_layout_guard_prop_item, this);
        mIcon = (ImageView) findViewById(R.id.prop_icon);
        mName = (TextView) findViewById(R.id.prop_text);
    }

    /**
     * A null info returns early and leaves the previous icon and text unchanged.
     */
    public void setInfo(BuyGuardPropInfo info) {
        if (info == null) {
            return;
        }

        // The placeholder replaces any earlier prop's icon before the image service is asked to
        // draw the new one into the same view.
        mIcon.setImageResource(R.drawable.lf_crazymodulebackground);
        ServiceLocator.getService(IImageFacotry.class).displayRound(info.getUrl(), mIcon);

        mName.setText(info.getDescString());
    }

}
