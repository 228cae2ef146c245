/*
 * Shows one guard prop as an icon loaded from its url, with a text label taken from
 * BuyGuardPropInfo.getDescString. The constructor inflates the layout and looks up the two child
 * views once. setInfo can then be called repeatedly to rebind the same views to different props.
 */
package com.youku.laifeng.module.room.livehouse.more.ranklist.buyguard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.more.ranklist.buyguard.model.BuyGuardPropInfo;

public class PropItemView extends RelativeLayout {
    private transient static IpChange $ipChange;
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
        LayoutInflater.from(context).inflate(R.layout.lf_layout_guard_prop_item, this);
        mIcon = (ImageView) findViewById(R.id.prop_icon);
        mName = (TextView) findViewById(R.id.prop_text);
    }

    public void setInfo(BuyGuardPropInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "19954")) {
            $ipChange.ipc$dispatch("19954", new Object[]{this, info});
            return;
        }
        // A null info leaves the previous icon and label in place.
        if (info == null) {
            return;
        }
        // Uses the shared plain display options of LFImageLoaderTools.
        ImageLoader.getInstance().displayImage(info.getUrl(), mIcon, LFImageLoaderTools.getInstance().getRectOption());
        // For example, type 1 with count 3 and name "Rose" shows "Rose3个/天".
        mName.setText(info.getDescString());
    }

}
