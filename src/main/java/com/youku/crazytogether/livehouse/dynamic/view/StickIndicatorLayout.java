/*
 * Draws a two-tab indicator and reports taps on either tab to a listener. The constructor inflates
 * the layout, binds the views, hooks both tab areas to onClick, and shows the new-item marker
 * until DanmuSettings records it as shown. onClick only forwards the tap, so the highlight changes
 * only when a caller invokes selectLeft or selectRight. The first selectRight hides the marker and
 * records that in DanmuSettings.
 */
package com.youku.crazytogether.livehouse.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.util.DanmuSettings;

public class StickIndicatorLayout extends LinearLayout implements View.OnClickListener {

    @Bind(R.id.id_left_layout)
    LinearLayout leftLayout;
    @Bind(R.id.id_right_layout)
    RelativeLayout rightLayout;
    @Bind(R.id.id_icon_left)
    ImageView leftImage;
    @Bind(R.id.id_icon_right)
    ImageView rightImage;
    @Bind(R.id.id_tv_left)
    TextView leftTv;
    @Bind(R.id.id_tv_right)
    TextView rightTv;
    @Bind(R.id.id_iv_new)
    ImageView imageViewNew;

    /**
     * Optional; with no listener set, taps are ignored.
     */
    private StickIndicatorListener listener;

    public StickIndicatorLayout(Context context) {
        this(context, null);
    }

    public StickIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickIndicatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the layout's children go directly under this vertical layout, and
        // the returned view is this one, so binding searches this view's own tree.
        View view = inflater.inflate(R.layout.live_dynamic_indicator,this,true);
        ButterKnife.bind(this,view);
        //set click listener
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        // The marker shows until the right tab has been selected once, as recorded by
        // DanmuSettings.
        if (DanmuSettings.getInstance().isNewTipShown()){
            imageViewNew.setVisibility(GONE);
        }else {
            imageViewNew.setVisibility(VISIBLE);
        }
    }

    /**
     * The two select methods swap the same four resources: the chosen tab gets the pressed icon
     * and color_0babd1 text, and the other tab gets the normal icon and color_828282 text.
     */
    public void selectLeft(){
        leftImage.setImageResource(R.drawable.dynamic_list_pressed);
        leftTv.setTextColor(getResources().getColor(R.color.color_0babd1));
        rightImage.setImageResource(R.drawable.dynamic_pic_normal);
        rightTv.setTextColor(getResources().getColor(R.color.color_828282));
    }

    public void selectRight(){
        // Only the first right selection clears the marker and records it, so later calls skip the
        // settings write.
        if (!DanmuSettings.getInstance().isNewTipShown()){
            imageViewNew.setVisibility(GONE);
            DanmuSettings.getInstance().setNewTipShown();
        }
        leftImage.setImageResource(R.drawable.dynamic_list_normal);
        leftTv.setTextColor(getResources().getColor(R.color.color_828282));
        rightImage.setImageResource(R.drawable.dynamic_pic_pressed);
        rightTv.setTextColor(getResources().getColor(R.color.color_0babd1));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two tab areas are registered, so any other id falls through with no effect.
        switch (v.getId()){
            case R.id.id_left_layout:
                if (listener != null){
                    listener.onLeftClick(v);
                }
                break;
            case R.id.id_right_layout:
                if (listener != null){
                    listener.onRightClick(v);
                }
                break;
        }
    }

    public void setLeftRightListener(StickIndicatorListener listener){
        this.listener = listener;
    }
}
