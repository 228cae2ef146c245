/*
 * Inflates a row of speed radio buttons and turns the checked button into a speed multiplier,
 * which callers read back through getSpeed. The value is only stored here; nothing in this view
 * applies it. Checking the standard button during construction makes the listener run once, so the
 * speed starts at 1 both by the field default and by the selection.
 */
package com.youku.laifeng.ugcpub.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.ugcpub.R;

/**
 * 录制视频时的速度设定view
 */
public class SpeedView extends LinearLayout {
    /**
     * When the runtime reports support for a method key, each guarded method passes its arguments
     * to this dispatcher and skips its own body; otherwise the body below runs.
     */
    private static transient IpChange $ipChange;
    //快慢速 设定的速度，默认为1
    private float speed = 1f;
    private RadioGroup speedGroup;

    public SpeedView(Context context) {
        this(context, null);
    }

    public SpeedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance whichever
     * constructor is used.
     */
    public SpeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29064")) {
            change.ipc$dispatch("29064", new Object[]{this});
            return;
        }
        // attachToRoot is true, so the layout's children become children of this LinearLayout, and
        // findViewById on this view can reach the group.
        LayoutInflater.from(getContext()).inflate(R.layout.lf_ugc_publish_record_speed, this, true);
        speedGroup = findViewById(R.id.radioGroupSpeed);
        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                LogUtil.i("SpeedView", "onCheckedChanged[]>>> checkedId = " + checkedId);
                // Ids not listed here leave speed unchanged. Each slow step mirrors a fast one:
                // one third (held as the nearest float) against 3, and 1/2 against 2.
                if (checkedId == R.id.radioButtonVerySlow) {
                    speed = 0.33333334f;
                } else if (checkedId == R.id.radioButtonSlow) {
                    speed = 0.5f;
                } else if (checkedId == R.id.radioButtonStandard) {
                    speed = 1f;
                } else if (checkedId == R.id.radioButtonQuick) {
                    speed = 2f;
                } else if (checkedId == R.id.radioButtonVeryQuick) {
                    speed = 3f;
                }
                LogUtil.i("SpeedView", "onCheckedChanged[]>>> speed = " + speed);
            }
        });
        // This runs after the listener is registered, so the callback fires and logs the initial
        // value; checking before registering would skip that.
        speedGroup.check(R.id.radioButtonStandard);
    }

    /**
     * 获得设置的速度值
     */
    public float getSpeed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29070")) {
            return (Float) change.ipc$dispatch("29070", new Object[]{this});
        }
        // Returns the last value the listener stored, which is 1 until the user picks another
        // button.
        return speed;
    }
}
