/*
 * Shows the punishment wheel artwork. The constructor inflates its layout, finds the image view
 * and has Phenix load a fixed remote image into it, so the image is requested once per instance at
 * construction. seGameData takes a WheelDataBean and hands it only to the instant runtime's
 * dispatch check.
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

public class LFPropsPunishWheelView extends FrameLayout {
    private ImageView mWeelImage;
    private static transient IpChange $ipChange;

    public LFPropsPunishWheelView(@NonNull Context context) {
        this(context, null);
    }

    public LFPropsPunishWheelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFPropsPunishWheelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.lf_props_wheel_punish_wheel_layout, this);
        this.mWeelImage = this.findViewById(R.id.lf_props_punish_wheel_image);
        // Every instance requests the same fixed address, and nothing in this class loads it again
        // later.
        Phenix.instance()
                .load("https://image.media-host.example/image/851B80CB750F4969AFECB37296EFD40E")
                .into(this.mWeelImage);
    }

    /**
     * The bean and this view reach ipc$dispatch only when AndroidInstantRuntime.support accepts
     * key "43166".
     */
    public void seGameData(WheelDataBean gameData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43166")) {
            ipChange.ipc$dispatch("43166", new Object[]{this, gameData});
        }
    }
}
