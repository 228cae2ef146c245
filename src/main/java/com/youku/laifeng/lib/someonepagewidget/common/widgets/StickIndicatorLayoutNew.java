/*
 * Compound view with two tappable areas that switches its left and right icons between pressed and
 * normal images and reports taps to an optional listener. The constructor inflates the layout into
 * this view and sends clicks from both areas to onClick, which forwards them by view id to
 * LeftRightListener. toLeft and toRight only swap icons, so callers must invoke them to show which
 * side is selected.
 */
package com.youku.laifeng.lib.someonepagewidget.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.youku.laifeng.lib.someonepagewidget.R;

public class StickIndicatorLayoutNew extends LinearLayout implements View.OnClickListener {
    LinearLayout leftLayout;
    RelativeLayout rightLayout;
    ImageView leftImage;
    ImageView rightImage;
    ImageView imageViewNew;

    public StickIndicatorLayoutNew(Context context) {
        this(context, null);
    }

    public StickIndicatorLayoutNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Orientation is set before inflating. Because inflate is called with attachToRoot true, it
     * returns this view, so the lookups search the children just added.
     */
    public StickIndicatorLayoutNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.lf_user_page_indicator, this, true);
        leftLayout = (LinearLayout) view.findViewById(R.id.id_left_layout);
        rightLayout = (RelativeLayout) view.findViewById(R.id.id_right_layout);
        leftImage = (ImageView) view.findViewById(R.id.id_icon_left);
        rightImage = (ImageView) view.findViewById(R.id.id_icon_right);
        imageViewNew = (ImageView) view.findViewById(R.id.id_iv_new);

        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    public void toLeft() {
        leftImage.setImageResource(R.drawable.lf_btn_dynamic_list_pressed);
        rightImage.setImageResource(R.drawable.lf_btn_dynamic_pic_normal);
    }

    public void toRight() {
        leftImage.setImageResource(R.drawable.lf_btn_dynamic_list_normal);
        rightImage.setImageResource(R.drawable.lf_btn_dynamic_pic_pressed);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // Both ids are tested independently. A click from any other view does nothing, and taps
        // made before setLeftRightListener is called are dropped.
        int id = v.getId();
        if (id == R.id.id_left_layout) {
            if (leftRightListener != null) {
                leftRightListener.leftClick(v);
            }
        }
        if (id == R.id.id_right_layout) {
            if (leftRightListener != null) {
                leftRightListener.rightClick(v);
            }
        }
    }

    /**
     * Holds at most one listener: a later call to the setter replaces it, and passing null turns
     * forwarding off.
     */
    private LeftRightListener leftRightListener;

    public void setLeftRightListener(LeftRightListener leftRightListener) {
        this.leftRightListener = leftRightListener;
    }

    public interface LeftRightListener {
        void leftClick(View v);

        void rightClick(View v);
    }
}
