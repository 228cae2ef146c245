/*
 * Makes the video view fill the activity's full height while keeping a 750:1334 portrait ratio.
 * The overflowing width is split evenly off both sides with a negative left margin. fitToScreen
 * posts the sizing work as a Runnable that reads the screen width and activity height. It then
 * replaces the layout params with RelativeLayout.LayoutParams, so the view is meant to sit inside
 * a RelativeLayout.
 */
package com.youku.laifeng.module.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;

public class FullScreenVideoView extends VideoView
{
    private static transient IpChange $ipChange;

    public FullScreenVideoView(final Context context) {
        super(context);
    }

    public FullScreenVideoView(final Context context, final AttributeSet set) {
        super(context, set);
    }

    public FullScreenVideoView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
    }

    public void fitToScreen() {
        final IpChange $ipChange = FullScreenVideoView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "13076")) {
            $ipChange.ipc$dispatch("13076", new Object[] { this });
            return;
        }
        // post queues the sizing to run on the UI thread, holding it until the view is attached if
        // it is not yet.
        this.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                final IpChange $ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "13096")) {
                    $ipChange.ipc$dispatch("13096", new Object[] { this });
                    return;
                }
                final int screenWidth = UIUtil.getScreenWidth(FullScreenVideoView.this.getContext());
                final int fullActivityHeight = UIUtil.getFullActivityHeight(FullScreenVideoView.this.getContext());
                // These are the source frame's height and width; only their ratio is used.
                final float n = 1334.0f;
                final float n2 = 750.0f;
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Width scales with height to keep the ratio: for a 1920-pixel activity, 1920 /
                // 1334 * 750 = 1079.46, truncated to 1079.
                final int width = (int)(fullActivityHeight / n * n2);
                layoutParams.width = width;
                layoutParams.height = fullActivityHeight;
                // Shifts the view left by half the overflow to centre it. For example, a 1200-wide
                // video on a 1080 screen gives -(120)/2 = -60, while 1079 on 1080 gives -(-1)/2 =
                // 0 by integer division. A video narrower than the screen gets a positive margin.
                layoutParams.leftMargin = -(width - screenWidth) / 2;
                FullScreenVideoView.this.setLayoutParams(layoutParams);
                LogUtil.i("FullScreenVideoView", "mMaxWidth= " + screenWidth);
                LogUtil.i("FullScreenVideoView", "mMaxHeight= " + fullActivityHeight);
                LogUtil.i("FullScreenVideoView", "mSrcWidth= 750");
                LogUtil.i("FullScreenVideoView", "mSrcHeight= 1334");
                LogUtil.i("FullScreenVideoView", "mVideoWidth= " + width);
                LogUtil.i("FullScreenVideoView", "mVideoHeight= " + fullActivityHeight);
            }
        });
    }
}
