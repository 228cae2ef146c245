/*
 * Error view for cards that inflates its own layout and sizes its image and two Lottie animations
 * from the screen width. The image width is the screen width minus two margins of
 * resource_size_48, two of resource_size_74 and one of resource_size_9, and its height keeps a
 * 74:123 ratio. The horizontal padding is then shifted by a share of that width, and autoPlay is
 * turned off.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.resource.R;
import com.youku.resource.utils.DebugUtils;

public class YKCardErrorView extends YKErrorView {

    private static transient IpChange $ipChange;

    public YKCardErrorView(Context context) {
        super(context);
        init(context, null);
    }

    public YKCardErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62091")) {
            ipChange.ipc$dispatch("62091", new Object[]{this, context, attrs});
            return;
        }
        // Inflates straight into this view (attach is true), so root is this view and the lookups
        // below search its new children.
        View root = LayoutInflater.from(context).inflate(R.layout.resource_ykcard_errorview, this, true);
        this.errorImage = (ImageView) root.findViewById(R.id.error_image);
        this.errorText = (TextView) root.findViewById(R.id.error_text);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.errorImage.getLayoutParams();
        // For example, with a 1080 px screen and those dimensions at 144, 222 and 27 px, width is
        // 1080 - 288 - 444 = 348, width2 is 321, and height is 321 * 74 / 123 = 193 after integer
        // division.
        int width = (DebugUtils.getScreenWidth(getContext()) - (getResources().getDimensionPixelOffset(R.dimen.resource_size_48) * 2)) - (getResources().getDimensionPixelOffset(R.dimen.resource_size_74) * 2);
        int width2 = width - getResources().getDimensionPixelOffset(R.dimen.resource_size_9);
        int height = (width2 * 74) / 123;
        params.width = width2;
        params.height = height;
        this.errorImage.setLayoutParams(params);
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.resource_size_48);
        // Shifts the content left by width2 * 66 / 582 pixels: with width2 = 321 this is 36,
        // giving a left padding of 144 - 36 = 108 and a right padding of 144 + 36 = 180.
        int dim2 = (width2 * 66) / 582;
        int dim = dimensionPixelOffset - dim2;
        setPadding(dim, getResources().getDimensionPixelOffset(R.dimen.resource_size_30), getResources().getDimensionPixelOffset(R.dimen.resource_size_48) + dim2, getResources().getDimensionPixelOffset(R.dimen.resource_size_30));
        this.animationView = (LottieAnimationView) root.findViewById(R.id.error_lottie);
        // Both Lottie views take the same size as the image so they cover the same area.
        this.animationView.getLayoutParams().width = width2;
        this.animationView.getLayoutParams().height = height;
        this.secondAnimationView = (LottieAnimationView) root.findViewById(R.id.error_bird);
        this.secondAnimationView.getLayoutParams().width = width2;
        this.secondAnimationView.getLayoutParams().height = height;
        this.autoPlay = false;
    }
}
