/*
 * Result card for the wheel prop's pick outcome. setResultData reads the propResult of a
 * WheelDataBean and shows the picked user's avatar, mic label and nickname, and reset clears all
 * three. The avatar image is loaded through Phenix.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view.wheel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.PropResultBean;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.WheelDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.view.AbsPropResultView;

public class LFPropsPickResultView extends AbsPropResultView<WheelDataBean> {
    private ImageView mUserHeader;
    private TextView mUserMicName;
    private TextView mUserName;

    public LFPropsPickResultView(@NonNull Context context) {
        this(context, null);
    }

    public LFPropsPickResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFPropsPickResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.lf_props_wheel_pick_result_layout, this);
        mUserHeader = findViewById(R.id.lf_props_pick_wheel_pick_result_user_header);
        mUserMicName = findViewById(R.id.lf_props_pick_wheel_pick_result_user_mic_name);
        mUserName = findViewById(R.id.lf_props_pick_wheel_pick_result_user_name);
    }

    @Override
    public void setResultData(WheelDataBean data) {
        // A null bean or a null propResult returns without touching the views, so whatever was
        // shown before stays until reset is called.
        if (data == null) {
            return;
        }
        PropResultBean propResultBean = data.propResult;
        if (propResultBean == null) {
            return;
        }

        Phenix.instance().load(propResultBean.faceURL).into(mUserHeader);
        // Mic numbers are shifted down by one: micNo 1 or lower gives the host label, and micNo 3
        // gives the label for mic 2.
        String micNoStr = (propResultBean.micNo - 1) <= 0 ? "主持人" : String.format("%s号麦", String.valueOf(propResultBean.micNo - 1));
        mUserMicName.setText(micNoStr);
        mUserName.setText(propResultBean.nickName);

    }

    /**
     * Clears the avatar drawable and both texts, so no earlier result shows through before the
     * next one is set.
     */
    public void reset() {
        mUserHeader.setImageDrawable(null);
        mUserMicName.setText("");
        mUserName.setText("");
    }
}
