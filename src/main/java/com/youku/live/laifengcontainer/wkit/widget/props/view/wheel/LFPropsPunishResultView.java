/*
 * Shows the outcome of the punishment wheel. setResultData takes the PropResultBean inside a
 * WheelDataBean, loads its configURL image through Phenix and writes configName and configContent
 * on two lines. reset blanks both widgets. The constructor inflates the layout before the two
 * findViewById lookups, so both fields are set before either method can run.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view.wheel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.PropResultBean;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.WheelDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.view.AbsPropResultView;

public class LFPropsPunishResultView extends AbsPropResultView<WheelDataBean> {
    private ImageView mPunishImage;
    private TextView mPunishDesc;
    private static transient IpChange $ipChange;

    public LFPropsPunishResultView(@NonNull Context context) {
        this(context, null);
    }

    public LFPropsPunishResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFPropsPunishResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.lf_props_wheel_punish_result_layout, this);
        this.mPunishImage = this.findViewById(R.id.lf_props_pick_wheel_punish_result_image);
        this.mPunishDesc = this.findViewById(R.id.lf_props_pick_wheel_punish_result_desc);
    }

    @Override
    public void setResultData(WheelDataBean resultData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43170")) {
            ipChange.ipc$dispatch("43170", new Object[]{this, resultData});
            return;
        }
        // A null bean or a null propResult returns early and leaves whatever the views showed
        // before, so call reset first if stale content must not remain.
        if (resultData == null){
            return;
        }

       PropResultBean prb = resultData.propResult;
        if (prb == null) {
            return;
        }

        Phenix.instance()
                .load(prb.configURL)
                .into(this.mPunishImage);

        // Concatenation turns null fields into the text "null". For example, configName "Sing"
        // with a null configContent shows "Sing" and then "null" on the second line.
        this.mPunishDesc.setText(prb.configName + "\n" + prb.configContent);
    }

    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43173")) {
            ipChange.ipc$dispatch("43173", new Object[]{this});
            return;
        }

        // Dropping the drawable removes the previous result image, so the view shows nothing until
        // the next setResultData loads a new one.
        this.mPunishImage.setImageDrawable(null);
        this.mPunishDesc.setText("");
    }
}
