/*
 * Builds a full-page error view on top of YKErrorView: both constructors call init after super,
 * which inflates a layout into this view and assigns the inherited image, text and two animation
 * fields to its children. The image and both animation views get one size derived from the screen
 * width. The refresh button is shown only while a non-null listener is set through
 * setOnRefreshClickListener, and autoPlay is decided once, from the device score, when the view is
 * built.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youku.middlewareservice.sdk.YoukuDeviceInfoProviderProxy;
import com.youku.resource.R;
import com.youku.resource.utils.DebugUtils;

public class YKPageErrorView extends YKErrorView {

    private ImageView refreshButton;
    private OnRefreshClickListener refreshListener;

    public YKPageErrorView(Context context) {
        super(context);

        init(context);
    }

    public YKPageErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    //实现 刷新本页 控件
    private void init(Context context) {
        View childView = LayoutInflater.from(context).inflate(R.layout.resource_ykpage_errorview, this, true);

        // errorImage, errorText, animationView, secondAnimationView and autoPlay are inherited
        // fields that this method fills in.
        errorImage = childView.findViewById(R.id.error_image);

        //resize subcomponent
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) errorImage.getLayoutParams();

        // Width is the screen width minus the resource_size_42 offset on each side, and height
        // keeps a 291:174 ratio. For example, a 1080 px screen with a 42 px offset gives 996 wide
        // and 996*174/291 = 595 high, because integer division drops the remainder.
        int contentWidth = DebugUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelOffset(R.dimen.resource_size_42) * 2;
        //宽高比 291:174
        int contentHeight = contentWidth * 174 / 291;


        rlp.width = contentWidth;
        rlp.height = contentHeight;

        errorImage.setLayoutParams(rlp);


        errorText = childView.findViewById(R.id.error_text);
        animationView = childView.findViewById(R.id.error_lottie);

        // The animation views' existing layout params are changed in place rather than replaced,
        // so both match the image size.
        animationView.getLayoutParams().width = contentWidth;
        animationView.getLayoutParams().height = contentHeight;

        secondAnimationView = childView.findViewById(R.id.error_bird);

        secondAnimationView.getLayoutParams().width = contentWidth;
        secondAnimationView.getLayoutParams().height = contentHeight;

        refreshButton = childView.findViewById(R.id.error_refresh);
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    OnRefreshClickListener listener = refreshListener;
                }
            }
        });

        // The comparison is strict, so a score of exactly 80 leaves autoPlay false.
        if (YoukuDeviceInfoProviderProxy.getDeviceScore() > 80) {
            autoPlay = true;
        } else {
            autoPlay = false;
        }

    }

    /**
     * Passing null hides the refresh button with GONE, so it takes no space. Any non-null listener
     * makes the button visible.
     */
    public void setOnRefreshClickListener(OnRefreshClickListener refreshListener) {
        this.refreshListener = refreshListener;

        if (refreshListener != null) {
            refreshButton.setVisibility(VISIBLE);
        } else {
            refreshButton.setVisibility(GONE);
        }
    }

    /**
     * 刷新本页的监听器
     */
    public interface OnRefreshClickListener {
    }
}
