/*
 * Provides a vertical two-tab indicator that inflates its layout into itself, binds the child
 * views, and forwards taps on the left and right areas to a LeftRightListener. toLeft and toRight
 * swap the icons and text colors to mark the chosen side. The caller must invoke them, since the
 * click handler only reports the tap. A "new" badge stays visible until the first toRight call
 * records in shared preferences that the picture guide has been seen.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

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
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;

public class StickIndicatorLayout extends LinearLayout implements View.OnClickListener{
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

    public interface LeftRightListener{
        void leftClick(View v);
        void rightClick(View v);
    }

    private LeftRightListener leftRightListener;

    public StickIndicatorLayout(Context context){
        this(context,null);
    }

    public StickIndicatorLayout(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public StickIndicatorLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot true, the inflated content is added to this layout and the returned
        // view is this layout itself, so binding from it finds the children.
        View view = layoutInflater.inflate(R.layout.lf_live_dynamic_indicator,this,true);

        ButterKnife.bind(this, view);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

        // The badge reflects the stored flag at construction time only.
        if (SharedPreferencesUtil.getInstance().getDynamicPicGuideHasGuided()) {
            imageViewNew.setVisibility(GONE);
        } else {
            imageViewNew.setVisibility(VISIBLE);
        }

    }

    public void toLeft(){
        leftImage.setImageResource(R.drawable.lf_dynamic_list_pressed);
        leftTv.setTextColor(getResources().getColor(R.color.lf_color_0babd1));
        rightImage.setImageResource(R.drawable.lf_dynamic_pic_normal);
        rightTv.setTextColor(getResources().getColor(R.color.lf_color_828282));
    }

    public void toRight(){
        // Only the first switch to the right side while the flag is unset hides the badge and
        // stores the flag; after that, every new instance starts with the badge hidden.
        if (!SharedPreferencesUtil.getInstance().getDynamicPicGuideHasGuided()) {
            imageViewNew.setVisibility(GONE);
            SharedPreferencesUtil.getInstance().setDynamicPicGuideHasGuided();
        }
        leftImage.setImageResource(R.drawable.lf_dynamic_list_normal);
        leftTv.setTextColor(getResources().getColor(R.color.lf_color_828282));
        rightImage.setImageResource(R.drawable.lf_dynamic_pic_pressed);
        rightTv.setTextColor(getResources().getColor(R.color.lf_color_0babd1));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinding restores the fields cleared on detach; on the first attach it repeats the
        // binding done in the constructor.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This nulls every bound field until the view is attached again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Taps on any other id, or any tap while no listener is set, do nothing.
        switch (v.getId()){
            case R.id.id_left_layout:
                if (leftRightListener != null) {
                    leftRightListener.leftClick(v);
                }
                break;
            case R.id.id_right_layout:
                if (leftRightListener != null) {
                    leftRightListener.rightClick(v);
                }
                break;
        }
    }

    public void setLeftRightListener(LeftRightListener leftRightListener){
        this.leftRightListener = leftRightListener;
    }
}
