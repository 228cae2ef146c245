/*
 * A grid cell for one gift that shows its flag, price, name and icon and marks whether it is
 * selected. setData fills the fields and then applies the selected state through updateCheckState.
 * A selected cell gets a background and plays a scale animation at once and again 300ms later.
 * updateCheckState removes any pending delayed restart first, so rebinding the cell to another
 * gift does not replay the old one.
 */
package com.youku.laifeng.lib.gift.panel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.live.laifengcontainer.R;

public class GiftItemView extends LinearLayout {

    private static transient IpChange $ipChange;

    TUrlImageView imageViewIcon;
    GiftCheckableImageView checkStateView;
    TextView textViewPrice;
    ImageView flagView;
    TextView textViewName;

    Animation scaleAnim;

    /**
     * Holds the delayed animation restart posted by setData so updateCheckState can remove it.
     */
    private Runnable pendingScaleRestart;

    public GiftItemView(Context context) {

        this(context,null);
    }

    public GiftItemView(Context context, AttributeSet attrs) {

        this(context, attrs,0);
    }

    public GiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs,defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lf_send_gift_item_layout, this, true);
        setOrientation(LinearLayout.VERTICAL);

        imageViewIcon = (TUrlImageView) findViewById(R.id.id_image_icon);
        checkStateView = (GiftCheckableImageView) findViewById(R.id.id_iv_check_state);
        textViewPrice = (TextView) findViewById(R.id.id_tv_price);
        flagView = (ImageView) findViewById(R.id.id_iv_flag);
        textViewName = (TextView) findViewById(R.id.id_tv_name);

        scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.lf_gift_item_selected_anim);

    }

    @Override
    protected void onDetachedFromWindow() {

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38639")){
            change.ipc$dispatch("38639", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
    }

    /**
     * 设置礼物展示信息
     */
    public void setData(GiftInfoBean giftInfoBean) {

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38651")){
            change.ipc$dispatch("38651", new Object[]{this, giftInfoBean});
            return;
        }

        // Runs first so the previous gift's pending restart is removed before a new one may be
        // posted below.
        updateCheckState(giftInfoBean);
        // Only one flag is shown, checked in the order lucky, weak, event, vip; when none is set,
        // resource 0 clears the image.
        if (giftInfoBean.lucky) {
            flagView.setImageResource(R.drawable.lf_send_gift_flag_luck);
        }else if (giftInfoBean.weak){
            flagView.setImageResource(R.drawable.lf_send_gift_flag_week);
        }else if (giftInfoBean.event){
            flagView.setImageResource(R.drawable.lf_send_gift_flag_huodong);
        } else if (giftInfoBean.vip){
            flagView.setImageResource(R.drawable.lf_send_gift_flag_vip);
        } else {
            flagView.setImageResource(0);
        }


        // The price is formatted by ShowNumberUtils and placed into the lf_send_gift_1 string.
        String price = ShowNumberUtils.fixCoinsShow2(giftInfoBean.price);

        textViewPrice.setText(getContext().getResources().getString(R.string.lf_send_gift_1,price));
        textViewName.setText(TextUtils.isEmpty(giftInfoBean.name)?"":giftInfoBean.name);

        imageViewIcon.setFadeIn(true);
        imageViewIcon.setImageUrl(giftInfoBean.bIcon);
        // The tag holds the gift id as a Long, the same value updateCheckState sets.
        checkStateView.setTag(Long.valueOf(giftInfoBean.id));

        if (giftInfoBean.isChecked){
            pendingScaleRestart = new Runnable() {

                private static transient IpChange $ipChange;

                @Override
                public void run() {

                    IpChange change = $ipChange;
                    if(AndroidInstantRuntime.support(change, "38598")){
                        change.ipc$dispatch("38598", new Object[]{this});
                        return;
                    }

                    imageViewIcon.startAnimation(scaleAnim);
                }
            };
            // Posted on the icon view and kept in the field so a later updateCheckState call can
            // remove it before it runs.
            imageViewIcon.postDelayed(pendingScaleRestart, 300);

        }
    }

    /**
     * 设置选中状态
     */
    public void updateCheckState(GiftInfoBean giftInfoBean) {

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38660")){
            change.ipc$dispatch("38660", new Object[]{this, giftInfoBean});
            return;
        }

        // Drops a restart still pending from an earlier setData before the new state is applied.
        imageViewIcon.removeCallbacks(pendingScaleRestart);
        checkStateView.setTag(Long.valueOf(giftInfoBean.id));
        if (giftInfoBean.isChecked) {
            // Selected cells get the item background and start the scale animation.
            setBackgroundDrawable(getResources().getDrawable(R.drawable.lf_bg_gift_item));
            imageViewIcon.startAnimation(scaleAnim);
        } else {
            // Unselected cells lose the background and the shared scale animation is cancelled.
            setBackgroundDrawable(null);
            scaleAnim.cancel();
        }
    }
}
