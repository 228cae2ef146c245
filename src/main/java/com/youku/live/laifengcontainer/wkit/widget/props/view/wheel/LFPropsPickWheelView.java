/*
 * Shows the pick wheel artwork. The constructor inflates its layout, finds the image view and has
 * Phenix load a fixed remote image into it, so the picture is requested as soon as the view is
 * built. seGameData takes a WheelDataBean and passes it only to the instant runtime's dispatch
 * check.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view.wheel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.WheelDataBean;

public class LFPropsPickWheelView extends FrameLayout {
    private ImageView mWeelImage;
    private static transient IpChange $ipChange;

    public LFPropsPickWheelView(@NonNull Context context) {
        this(context, null);
    }

    public LFPropsPickWheelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFPropsPickWheelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.lf_props_wheel_pick_weel_layout, this);
        this.mWeelImage = this.findViewById(R.id.lf_props_pick_wheel_image);
        // Every instance requests the same fixed address, and no placeholder is set here.
        Phenix.instance()
                .load("https://image.media-host.example/image/0F95F05789024086A1D9F1D7D2F259E4")
                .into(this.mWeelImage);
    }

    /**
     * The bean and this view go to ipc$dispatch only when AndroidInstantRuntime.support accepts
     * key "43151".
     */
    public void seGameData(WheelDataBean gameData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43151")) {
            ipChange.ipc$dispatch("43151", new Object[]{this, gameData});
        }
    }
}
