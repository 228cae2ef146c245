/*
 * An image button that loads three bitmap images, for the start, pause and unavailable looks of a
 * record control, and shows the start image once built.
 */
package com.youku.laifeng.ugcpub.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.ugcpub.R;

public class RecordButtonV2 extends ImageView {

    private static transient /* synthetic */ IpChange $ipChange;

    private Context mContext;

    private BitmapDrawable startDrawable, pauseDrawable, unableDrawable;   // 开始录制/暂停/不可用

    public RecordButtonV2(Context context) {
        this(context, null);
    }

    public RecordButtonV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so mContext is set before init() reads resources
     * through it.
     */
    public RecordButtonV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "29009")) {
            $ipChange.ipc$dispatch("29009", new Object[]{this});
            return;
        }
        // Each cast assumes the resource decodes to a BitmapDrawable. Any other drawable type
        // throws ClassCastException while the view is being constructed.
        startDrawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.lf_record_video_start);
        pauseDrawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.lf_record_video_pause);
        unableDrawable = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.lf_record_video_unable);
        setImageDrawable(startDrawable);
    }

}
