/*
 * Shows an audience label and a formatted audience count, inflating its layout and finding both
 * TextViews in the constructor so the setters work right after construction.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class AudienceTabView extends LinearLayout{
    private TextView mAudienceTv;
    private TextView mAudienceNumTv;
    private Context mContext;

    public AudienceTabView(Context context) {
        this(context, null);
    }

    public AudienceTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public AudienceTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_audience_tab_view, this, true);
        mAudienceTv = ButterKnife.findById(this, R.id.audience);
        mAudienceNumTv = ButterKnife.findById(this, R.id.audience_num);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * colorText is a color resource id, not a color value, and it is applied to both labels.
     */
    public void setTotalColor(int colorText){
        mAudienceTv.setTextColor(mContext.getResources().getColor(colorText));
        mAudienceNumTv.setTextColor(mContext.getResources().getColor(colorText));
    }

    /**
     * The count is inserted into the audience_tab_people_num string pattern.
     */
    public void setAudienceNum(int audienceNum){
        mAudienceNumTv.setText(String.format(mContext.getString(R.string.audience_tab_people_num),audienceNum));
    }
}
