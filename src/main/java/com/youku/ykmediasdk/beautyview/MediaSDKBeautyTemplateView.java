/*
 * Radio-button panel for choosing a beauty preset: a custom entry, five templates and a raw entry.
 * The constructors inflate nothing, so initView has to be called before setButtonChecked or
 * setButtonCheckedByIndex, because those look up buttons that exist only after inflation. initView
 * picks a landscape or portrait layout from the current configuration. Checked-state changes go to
 * OnItemCheckedListener, and taps on the custom button go to OnItemClickListener.
 */
package com.youku.ykmediasdk.beautyview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.youku.ykmediasdk.R;

public class MediaSDKBeautyTemplateView extends LinearLayout {
    private OnItemCheckedListener mOnItemCheckedListener;
    private OnItemClickListener mOnItemClickListener;

    private RadioButton mCustomerBtn;
    private RadioButton mRawBtn;
    private RadioGroup mButtonGroup;
    private Context mContext;

    public MediaSDKBeautyTemplateView(Context context) {
        super(context);
        mContext = context;
    }

    public MediaSDKBeautyTemplateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
    }

    public MediaSDKBeautyTemplateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Can be called again after a rotation: removeAllViews drops the old template first, so
     * layouts never stack. The -1, -1 arguments are MATCH_PARENT for width and height.
     */
    public void initView() {
        View template;
        if (mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            template = LayoutInflater.from(mContext).inflate(R.layout.mediasdk_beauty_template_landscape, null);
            removeAllViews();
            addView(template, -1, -1);
        } else {
            template = LayoutInflater.from(mContext).inflate(R.layout.mediasdk_beauty_template, null);
            removeAllViews();
            addView(template, -1, -1);
        }

        // The views are looked up in the template that was just added, so these references always
        // point to the current orientation's views.
        mButtonGroup = (RadioGroup) findViewById(R.id.default_beauty_button_group);

        mCustomerBtn = (RadioButton) findViewById(R.id.beauty_template_customer);
        mRawBtn = (RadioButton) findViewById(R.id.beauty_template_raw);

        // Icon bounds are set in pixels converted from dp, for example 34 dp at density 2.0 gives
        // 68 px. setCompoundDrawables uses these bounds as they are, and puts the icon at the
        // start of the button.
        Drawable drawableA = getResources().getDrawable(R.drawable.mediasdk_customer_define);
        drawableA.setBounds(0, 0, MediaSDKDensityUtil.dip2px(mContext, 34), MediaSDKDensityUtil.dip2px(mContext, 34));
        mCustomerBtn.setCompoundDrawables(drawableA, null, null, null);
        mCustomerBtn.setPadding(MediaSDKDensityUtil.dip2px(mContext, 13), 0, 0, 0);

        // The raw button uses a smaller 30 dp icon with 15 dp start padding.
        Drawable drawableB = getResources().getDrawable(R.drawable.mediasdk_no_filter);
        drawableB.setBounds(0, 0, MediaSDKDensityUtil.dip2px(mContext, 30), MediaSDKDensityUtil.dip2px(mContext, 30));
        mRawBtn.setCompoundDrawables(drawableB, null, null, null);
        mRawBtn.setPadding(MediaSDKDensityUtil.dip2px(mContext, 15), 0, 0, 0);

        // Fires when the checked button changes, whether by a tap or by the setButtonChecked
        // methods below.
        mButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mOnItemCheckedListener != null) {
                    mOnItemCheckedListener.onItemCheckedChanged(group, checkedId);
                }
            }
        });

        // Only the custom button reports plain taps, so a tap reaches the listener even when that
        // button is already checked.
        mCustomerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view);
                }
            }
        });
    }

    /**
     * Ids of zero or below are ignored; any other id is looked up in the inflated template and
     * checked, which in turn fires the group's checked listener if the state changes.
     */
    public void setButtonChecked(int checkButtonId) {
        if (checkButtonId <= 0) {
            return;
        }
        RadioButton btn = (RadioButton) findViewById(checkButtonId);
        btn.setChecked(true);
    }

    /**
     * Index 0 maps to the custom button, 1 to 5 to the template buttons in order, and 6 to the raw
     * button; for example index 3 checks beauty_template_3. Any other index leaves id at 0 and
     * changes nothing.
     */
    public void setButtonCheckedByIndex(int index) {
        int id = 0;
        switch (index) {
            case 0:
                id = R.id.beauty_template_customer;
                break;
            case 1:
                id = R.id.beauty_template_1;
                break;
            case 2:
                id = R.id.beauty_template_2;
                break;
            case 3:
                id = R.id.beauty_template_3;
                break;
            case 4:
                id = R.id.beauty_template_4;
                break;
            case 5:
                id = R.id.beauty_template_5;
                break;
            case 6:
                id = R.id.beauty_template_raw;
                break;
        }
        if (id > 0) {
            RadioButton btn = (RadioButton) findViewById(id);
            btn.setChecked(true);
        }
    }

    public interface OnItemCheckedListener {
        void onItemCheckedChanged(RadioGroup group, int checkid);
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        mOnItemCheckedListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
