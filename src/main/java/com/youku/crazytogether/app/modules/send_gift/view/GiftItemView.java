/*
 * One cell of the gift grid: a vertical layout with the gift icon, a check mark, the price and a
 * corner flag. setData fills every part from a GiftInfoBean. setCheckState changes only the check
 * mark, price colour and tag, leaving the icon and flag as they are, so a selection change does
 * not reload the image.
 */
package com.youku.crazytogether.app.modules.send_gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.lib.gift.panel.view.GiftCheckableImageView;

/**
 * 礼物表情的Gridview中单个item
 */

public class GiftItemView extends LinearLayout {

    @Bind(R.id.id_image_icon)
    ImageView imageViewIcon;

    @Bind(R.id.id_iv_check_state)
    GiftCheckableImageView checkableImageView;

    @Bind(R.id.id_tv_price)
    TextView textViewPrice;

    @Bind(R.id.id_iv_flag)
    ImageView imageViewFlag;

    public GiftItemView(Context context) {
        this(context, null);
    }

    public GiftItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // bind must come after the inflate so the four fields find their views.
        LayoutInflater.from(context).inflate(R.layout.lf_send_gift_item_layout, this, true);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setData(GiftInfoBean giftInfoBean) {
        // A checked gift gets the check mark and price colour color_ffd855, and others get
        // color_80ffffff, matching setCheckState.
        if (giftInfoBean.isChecked) {
            checkableImageView.setChecked(true);
            textViewPrice.setTextColor(getResources().getColor(R.color.color_ffd855));
        } else {
            checkableImageView.setChecked(false);
            textViewPrice.setTextColor(getResources().getColor(R.color.color_80ffffff));
        }
        // Only one flag shows, by priority lucky, then weak, then event. A gift that is both lucky
        // and event shows the luck flag.
        if (giftInfoBean.lucky) {
            imageViewFlag.setImageResource(R.drawable.lf_send_gift_flag_luck);
        } else if (giftInfoBean.weak) {
            imageViewFlag.setImageResource(R.drawable.lf_send_gift_flag_week);
        } else if (giftInfoBean.event) {
            imageViewFlag.setImageResource(R.drawable.lf_send_gift_flag_huodong);
        } else {
            // Resource 0 clears a flag set by an earlier call.
            imageViewFlag.setImageResource(0);
        }
        // The formatted price is placed into the send_gift_1 string.
        String s = ShowNumberUtils.formatNumber(giftInfoBean.price);
        textViewPrice.setText(getContext().getResources().getString(R.string.send_gift_1, s));

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The large icon, bIcon, is loaded with the application's display options.
        imageLoader.displayImage(giftInfoBean.bIcon, imageViewIcon, LiveBaseApplication.getInstance().getDisplayImageOptions());
        // The gift id on the check mark lets code that holds the view tell which gift it shows.
        checkableImageView.setTag(giftInfoBean.id);
    }

    public void setCheckState(GiftInfoBean giftInfoBean) {
        // The tag is set here too, so it stays correct if the cell now shows a different gift.
        checkableImageView.setTag(giftInfoBean.id);
        if (giftInfoBean.isChecked) {
            checkableImageView.setChecked(true);
            textViewPrice.setTextColor(getResources().getColor(R.color.color_ffd855));
        } else {
            checkableImageView.setChecked(false);
            textViewPrice.setTextColor(getResources().getColor(R.color.color_80ffffff));
        }
    }

}
