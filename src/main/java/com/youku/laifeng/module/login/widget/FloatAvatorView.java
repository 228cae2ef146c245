/*
 * Builds a full-screen login backdrop by inflating lf_float_avator_view into this FrameLayout and
 * caching six avatar ImageViews. When the view is hosted by an Activity, it also decodes the theme
 * background at the display's size. All three constructors funnel into initView, so the view is
 * fully populated as soon as it is constructed.
 */
package com.youku.laifeng.module.login.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.ImageUtil3;
import com.youku.laifeng.module.login.R;

public class FloatAvatorView extends FrameLayout {
    private static transient IpChange $ipChange;
    private ImageView avatorOne;
    private ImageView avatorThree;
    private ImageView avatorTwo;
    /**
     * Holds the decoded background; it stays null when the context is not an Activity or when the
     * decode throws.
     */
    private Bitmap mBitmap;
    private ImageView avatorFour;
    private ImageView avatorFive;
    private ImageView avatorSix;

    public FloatAvatorView(Context context) {
        super(context, null);
        this.initView(context);
    }

    public FloatAvatorView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs, 0);
        this.initView(context);
    }

    public FloatAvatorView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(final Context context) {
        final IpChange $ipChange = FloatAvatorView.$ipChange;
        // When the runtime reports support for this key, the body is handed to the dispatcher, and
        // nothing below is inflated or cached.
        if (AndroidInstantRuntime.support($ipChange, "13094")) {
            $ipChange.ipc$dispatch("13094", new Object[] { this, context });
            return;
        }
        // Passing this as the root attaches the layout's children directly, so inflate is this
        // view and the lookups below search its own children.
        final View inflate = View.inflate(context, R.layout.lf_float_avator_view, this);
        // Only an Activity gives a WindowManager here; with any other Context, the background
        // image view keeps whatever the layout defines.
        if (context instanceof Activity) {
            try {
                final WindowManager windowManager = ((Activity)context).getWindowManager();
                // The display width and height are passed to the decode as target dimensions, e.g.
                // 1080 by 1920, instead of loading the drawable unsized.
                final int width = windowManager.getDefaultDisplay().getWidth();
                final int height = windowManager.getDefaultDisplay().getHeight();
                this.mBitmap = ImageUtil3.decodeScaledBitmap(this.getResources(), R.drawable.lf_login_theme_bg, width, height);
                ((ImageView)this.findViewById(R.id.backgroud_imageview)).setImageBitmap(this.mBitmap);
            }
            catch (Exception ex) {
                // A failure here only loses the background; the avatar lookups below still run.
                ex.printStackTrace();
            }
        }
        // findViewById returns null for any id the layout lacks, so each field may be null.
        this.avatorOne = (ImageView)inflate.findViewById(R.id.avator_one);
        this.avatorTwo = (ImageView)inflate.findViewById(R.id.avator_two);
        this.avatorThree = (ImageView)inflate.findViewById(R.id.avator_three);
        this.avatorFour = (ImageView)inflate.findViewById(R.id.avator_four);
        this.avatorFive = (ImageView)inflate.findViewById(R.id.avator_five);
        this.avatorSix = (ImageView)inflate.findViewById(R.id.avator_six);
    }
}
