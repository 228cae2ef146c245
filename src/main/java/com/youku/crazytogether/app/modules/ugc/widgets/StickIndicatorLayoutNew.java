/*
 * A vertical two-tab indicator that inflates its own layout, binds its views with ButterKnife and
 * forwards taps on the left and right areas to a LeftRightListener. selectLeft and selectRight
 * swap the pressed and normal images of the two icons. The first selectRight call records in
 * GuideManager that the right tab was visited and hides the new marker. Bindings are released when
 * the view detaches.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.GuideManager;

public class StickIndicatorLayoutNew extends LinearLayout implements View.OnClickListener {

    @Bind(R.id.id_left_layout)
    LinearLayout leftLayout;
    @Bind(R.id.id_right_layout)
    RelativeLayout rightLayout;
    @Bind(R.id.id_icon_left)
    ImageView leftImage;
    @Bind(R.id.id_icon_right)
    ImageView rightImage;

    @Bind(R.id.id_iv_new)
    ImageView imageViewNew;

    private LeftRightListener leftRightListener;

    /**
     * Only the icons change here; no listener is called.
     */
    public void selectLeft() {
        leftImage.setImageResource(R.drawable.lf_btn_dynamic_list_pressed);
        rightImage.setImageResource(R.drawable.lf_btn_dynamic_pic_normal);
    }

    public void selectRight() {
        // The visited flag is written once; later calls skip straight to the image swap.
        if (!GuideManager.getInstance().isRightTabVisited()) {
            imageViewNew.setVisibility(View.GONE);
            GuideManager.getInstance().setRightTabVisited();
        }
        leftImage.setImageResource(R.drawable.lf_btn_dynamic_list_normal);
        rightImage.setImageResource(R.drawable.lf_btn_dynamic_pic_pressed);
    }


    public StickIndicatorLayoutNew(Context context) {
        this(context, null);
    }

    public StickIndicatorLayoutNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickIndicatorLayoutNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true puts the inflated children under this layout, so
        // ButterKnife.bind(this, this) must follow and finds them there.
        inflater.inflate(R.layout.lf_user_page_indicator, this, true);
        ButterKnife.bind(this, this);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        if (GuideManager.getInstance().isRightTabVisited()) {
            imageViewNew.setVisibility(View.GONE);
        } else {
            imageViewNew.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bound fields become null here and are not rebound on reattach, so selectLeft and
        // selectRight rely on the view still being attached.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from other ids are ignored, and with no listener set both tab clicks are dropped.
        switch (v.getId()) {
            case R.id.id_right_layout:
                if (leftRightListener != null) {
                    leftRightListener.onRightClick(v);
                }
                break;
            case R.id.id_left_layout:
                if (leftRightListener != null) {
                    leftRightListener.onLeftClick(v);
                }
                break;
        }

    }

    public void setLeftRightListener(LeftRightListener leftRightListener) {
        this.leftRightListener = leftRightListener;
    }

    public interface LeftRightListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }

}
