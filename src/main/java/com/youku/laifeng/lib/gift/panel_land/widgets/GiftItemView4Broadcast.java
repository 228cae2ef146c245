/*
 * Renders one gift cell made of an icon, a price label, a promotional flag and a check mark. The
 * constructor inflates the layout into this view and caches its children. setData binds a whole
 * gift, while updateCheckState refreshes only the selection colour, check mark and tag.
 */
package com.youku.laifeng.lib.gift.panel_land.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.view.GiftCheckableImageView;
import com.youku.laifeng.module.room.R;

public class GiftItemView4Broadcast extends LinearLayout {

    private static transient IpChange $ipChange;
    TUrlImageView imageViewIcon;
    TextView textViewPrice;
    ImageView flagView;
    GiftCheckableImageView checkStateView;

    public GiftItemView4Broadcast(Context context) {
        this(context, null);
    }

    public GiftItemView4Broadcast(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftItemView4Broadcast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.lf_broadcast_gift_item_layout, this, true);
        setOrientation(VERTICAL);
        imageViewIcon = (TUrlImageView) findViewById(R.id.id_image_icon);
        checkStateView = (GiftCheckableImageView) findViewById(R.id.id_iv_check_state);
        textViewPrice = (TextView) findViewById(R.id.id_tv_price);
        flagView = (ImageView) findViewById(R.id.id_iv_flag);
    }


    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18064")) {
            change.ipc$dispatch("18064", new Object[]{this});
            return;
        } else {
            super.onDetachedFromWindow();
        }
    }

    public void setData(GiftInfoBean gift) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18065")) {
            change.ipc$dispatch("18065", new Object[]{this, gift});
            return;
        } else {
            // A selected gift gets the highlight price colour and an unselected one the
            // translucent colour; updateCheckState repeats this mapping, so both must change
            // together.
            if (gift.isChecked) {
                checkStateView.setChecked(true);
                textViewPrice.setTextColor(getResources().getColor(R.color.lf_color_ffd855));
            } else {
                checkStateView.setChecked(false);
                textViewPrice.setTextColor(getResources().getColor(R.color.lf_color_80ffffff));
            }
            // Only one flag is shown, chosen in the order lucky, weak, event; resource 0 clears
            // the image so the flag of a previously bound gift does not stay.
            if (gift.lucky) {
                flagView.setImageResource(R.drawable.lf_send_gift_flag_luck);
            } else if (gift.weak) {
                flagView.setImageResource(R.drawable.lf_send_gift_flag_week);
            } else if (gift.event) {
                flagView.setImageResource(R.drawable.lf_send_gift_flag_huodong);
            } else {
                flagView.setImageResource(0);
            }
            // The formatted price is placed into a string resource format instead of being shown
            // raw.
            String price = ShowNumberUtils.fixCoinsShow2(gift.price);
            textViewPrice.setText(getContext().getResources().getString(R.string.lf_send_gift_1, price));
            imageViewIcon.setFadeIn(true);
            // The default drawable is set first so a placeholder shows while the URL loads; the
            // loaded image then fades in.
            imageViewIcon.setImageResource(R.drawable.lf_default_gift);
            imageViewIcon.setImageUrl(gift.bIcon);


            // The gift id is stored as the check view's tag, so code that holds only that view can
            // tell which gift it belongs to.
            checkStateView.setTag(gift.id);
        }
    }

    /**
     * A lighter refresh for selection changes: it does not reload the icon, flag or price text.
     */
    public void updateCheckState(GiftInfoBean gift) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18067")) {
            change.ipc$dispatch("18067", new Object[]{this, gift});
            return;
        } else {
            checkStateView.setTag(gift.id);
            if (gift.isChecked) {
                checkStateView.setChecked(true);
                textViewPrice.setTextColor(getResources().getColor(R.color.lf_color_ffd855));
            } else {
                checkStateView.setChecked(false);
                textViewPrice.setTextColor(getResources().getColor(R.color.lf_color_80ffffff));

            }
        }
    }
}
