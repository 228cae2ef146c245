/*
 * Builds a compound view that inflates its own layout, then shows a pack description and a
 * quantity selector made of a count label, an arrow and a clickable container. Clicks on the
 * container are forwarded to the listener set through setOnSelectClickListener. setSelNum switches
 * the selector between a disabled placeholder state and an enabled state that shows a number,
 * while the other setters only change its visibility, background or the description text.
 */
package com.youku.laifeng.lib.gift.knapsack.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.live.laifengcontainer.R;

public class PackageStateLayout extends RelativeLayout {
    TextView descText;
    TextView mTvNum;
    RelativeLayout selNumLayout;
    ImageView mArrow;
    /**
     * Optional; when it is null, taps on the selector are ignored.
     */
    private OnSelectClickListener selectClickListener;

    public interface OnSelectClickListener {
        void onSelectClick();
    }

    public PackageStateLayout(Context context) {
        this(context, null);
    }

    public PackageStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackageStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing true attaches the inflated children to this layout, so the findViewById calls in
        // initView can find them.
        LayoutInflater.from(context).inflate(R.layout.lf_pack_state_layout, this, true);
        initView();
    }

    /**
     * Must run after inflation; each lookup assumes the id exists in lf_pack_state_layout.
     */
    private void initView(){
        descText=(TextView)findViewById(R.id.id_pack_desc);
        mTvNum=(TextView)findViewById(R.id.id_tv_selected_num);
        selNumLayout=(RelativeLayout) findViewById(R.id.id_sel_num_layout);
        mArrow=(ImageView)findViewById(R.id.id_iv_selected_arr);
        selNumLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if( selectClickListener!=null){
                    selectClickListener.onSelectClick();
                }
            }
        });
    }

    public void setSelNum(long num) {
        // The arrow is reset to the same rotation on every call, whichever branch runs.
        mArrow.setRotation(-90);
        // A value of -1 shows a placeholder label and disables and fades the selector to 30%
        // opacity, so it cannot be tapped; any other value, zero included, counts as a real
        // quantity.
        if(num==-1){
            mTvNum.setText("数量");
            selNumLayout.setEnabled(false);
            selNumLayout.setAlpha(0.3f);
        }else{
            mTvNum.setText(NumberUtil.valueOf(Long.valueOf(num)));
            selNumLayout.setEnabled(true);
            selNumLayout.setAlpha(1);
            // The text colour is only set in this branch; the -1 branch leaves it as it was.
            mTvNum.setTextColor(getResources().getColor(R.color.lf_CTW01));
        }
    }

    public void showSelectView(boolean isShow){
        if(isShow){
            selNumLayout.setVisibility(View.VISIBLE);
        }else{
            // GONE removes the selector from layout entirely, so the space it took is released.
            selNumLayout.setVisibility(View.GONE);
        }
    }

    public void setPackDesc(CharSequence description){
        // Null and empty input both clear the text rather than leaving the previous description.
        if(!TextUtils.isEmpty(description)){
            descText.setText(description);
        }else{
            descText.setText("");
        }
    }
    public void setSelNumBgNormal(){
        selNumLayout.setBackgroundResource(R.drawable.lf_send_gift_d_5);
    }
    public void setSelNumBgSelected(){
        selNumLayout.setBackgroundResource(R.drawable.lf_send_gift_d_8);
    }

    public void setOnSelectClickListener(OnSelectClickListener selectClickListener){
        this.selectClickListener=selectClickListener;
    }
}
