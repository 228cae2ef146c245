/*
 * One gift item: an icon, a checkable marker, a price and an optional badge. The constructor
 * inflates the item layout into this view and binds the fields, so setData and updateCheckState
 * can be called right after construction. setData draws a full GiftInfoBean; updateCheckState
 * refreshes only the checked look and the tag of an already filled item.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget;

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
import com.youku.crazytogether.app.modules.send_gift.bean.GiftInfoBean;
import com.youku.crazytogether.app.modules.send_gift.view.GiftCheckableImageView;
import com.youku.laifeng.sword.utils.NumberUtils;

public class GiftItemView4Broadcast extends LinearLayout {
    @Bind(R.id.id_image_icon)
    ImageView imageViewIcon;
    @Bind(R.id.id_iv_check_state)
    GiftCheckableImageView checkableImageView;
    @Bind(R.id.id_tv_price)
    TextView textViewPrice;
    @Bind(R.id.id_iv_flag)
    ImageView imageViewFlag;

    public GiftItemView4Broadcast(Context context) {
        this(context, null);
    }

    public GiftItemView4Broadcast(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftItemView4Broadcast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout's views as children of this
        // LinearLayout, which ButterKnife.bind(this) then searches.
        LayoutInflater.from(context).inflate(R.layout.lf_broadcast_gift_item_layout, this, true);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setData(GiftInfoBean giftInfoBean) {
        // Checked gifts show the price in color_ffd855, unchecked ones in color_80ffffff.
        if (giftInfoBean.isChecked) {
            this.checkableImageView.setChecked(true);
            textViewPrice.setTextColor(getResources().getColor(R.color.color_ffd855));
        } else {
            this.checkableImageView.setChecked(false);
            textViewPrice.setTextColor(getResources().getColor(R.color.color_80ffffff));
        }
        // Only one badge shows, by priority lucky, then weak, then event. Resource 0 clears the
        // image, so a reused view loses a stale badge.
        if(giftInfoBean.lucky) {   // 幸运礼物
            imageViewFlag.setImageResource(R.drawable.lf_send_gift_flag_luck);
        }
        else if(giftInfoBean.weak) {  // 周星
            imageViewFlag.setImageResource(R.drawable.lf_send_gift_flag_week);
        }
        else if(giftInfoBean.event) {  // 活动
            imageViewFlag.setImageResource(R.drawable.lf_send_gift_flag_huodong);
        }
        else {
            imageViewFlag.setImageResource(0);
        }
        // The formatted price fills the send_gift_1 string resource, and the icon from bIcon is
        // handed to ImageLoader with the app's display options.
        String price = NumberUtils.formatNumber(giftInfoBean.price);
        textViewPrice.setText(getContext().getResources().getString(R.string.send_gift_1, price));
        ImageLoader.getInstance().displayImage(giftInfoBean.bIcon, imageViewIcon, LiveBaseApplication.getInstance().getDisplayImageOptions());
        // Tags the marker with the gift id; updateCheckState sets the same tag.
        checkableImageView.setTag(giftInfoBean.id);
    }

    /**
     * Unlike setData, leaves icon, price text and badge untouched, which suits a state change on
     * an item already filled.
     */
    public void updateCheckState(GiftInfoBean giftInfoBean) {
        checkableImageView.setTag(giftInfoBean.id);
        if (giftInfoBean.isChecked) {
            this.checkableImageView.setChecked(true);
            textViewPrice.setTextColor(getResources().getColor(R.color.color_ffd855));
        } else {
            this.checkableImageView.setChecked(false);
            textViewPrice.setTextColor(getResources().getColor(R.color.color_80ffffff));
        }
    }

}
