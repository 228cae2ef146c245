/*
 * Shows one gift as a vertical item: its price, name and icon, an optional tag icon and label, and
 * a selected look. setData fills every child view from a GiftInfoBean and first calls
 * updateSelectState. updateSelectState records the gift id and either gives the item its selected
 * background with a short scale pop or clears the background. getGiftId returns the recorded id.
 * The price text depends on a flag read from the ChatGiftDataManager singleton, so the same bean
 * can show a different price text after that flag changes.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.ParseUtils;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.manager.ChatGiftDataManager;
import com.youku.live.dago.widgetlib.interactive.utils.NumUtils;

public class ChatGiftItemView extends LinearLayout {
    private static transient IpChange $ipChange;
    TUrlImageView imageViewIcon;
    TextView textViewPrice;
    TextView textViewName;
    TextView textViewLabel;
    TextView textViewFlag;
    ImageView mTagIconView;
    String giftId;
    Animation scaleAnim;

    public ChatGiftItemView(Context context) {
        this(context, null);
    }

    public ChatGiftItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the item layout into this view and looks up each child once, so setData only
     * rebinds text, images and visibility.
     */
    public ChatGiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.chat_send_gift_item_layout, this, true);
        setOrientation(VERTICAL);

        imageViewIcon = findViewById(R.id.id_image_icon);
        textViewPrice = findViewById(R.id.id_tv_price);
        textViewName = findViewById(R.id.id_tv_name);
        textViewLabel = findViewById(R.id.id_tv_label);
        textViewFlag = findViewById(R.id.id_tv_flag);
        mTagIconView = findViewById(R.id.id_iv_tag_icon);
        scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dago_pgc_gift_item_selected_anim);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33055")) {
            change.ipc$dispatch("33055", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
    }

    public void setData(final GiftInfoBean data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33059")) {
            change.ipc$dispatch("33059", new Object[]{this, data});
            return;
        }
        updateSelectState(data);
        String price = "";

        // A missing or empty coins value leaves price as the empty string, and that still goes
        // through the format strings below. In the normal branch the free label appears only when
        // fixCoinsShow returns exactly "0".
        if (!TextUtils.isEmpty(data.coins)) {
            price = NumUtils.fixCoinsShow(ParseUtils.parse2Long(data.coins));
        }

        // When getUsingGarbetoCoin() is true, every price uses that coin's format string,
        // including zero.
        if (ChatGiftDataManager.getInstance().getUsingGarbetoCoin()) {
            price = getContext().getResources().getString(R.string.dago_pgc_garbeto_send_gift_1,price);
        } else {
            if("0".equals(price)){
                //免费添加
                price = "免费";
            }else{
                //普通币添加
                price = getContext().getResources().getString(R.string.dago_pgc_send_gift_1,price);
            }
        }
        textViewPrice.setText(price);

        String name = "";
        if (!TextUtils.isEmpty(data.name)) {
            name = data.name;
        }
        textViewName.setText(name);
        imageViewIcon.setFadeIn(false);
        // Reloads the icon only when the URL differs from the one already shown, so rebinding the
        // same bean skips the load. An empty icon leaves the previous image in place.
        if (!TextUtils.isEmpty(data.icon) && !TextUtils.equals(data.icon, imageViewIcon.getImageUrl())) {
            imageViewIcon.setImageUrl(data.icon);
        }

        // Visibility is set in both branches on every call, because a rebound item may get a bean
        // without the tag that an earlier bean had.
        if (TextUtils.isEmpty(data.tagIcon)) {
            mTagIconView.setVisibility(View.GONE);
        } else {
            DagoImageLoader.getInstance().showDefault(getContext(), data.tagIcon, mTagIconView);
            mTagIconView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(data.label)) {
            textViewLabel.setVisibility(View.GONE);
        } else {
            textViewLabel.setText(data.label);
            textViewLabel.setVisibility(View.VISIBLE);
        }

        // For a checked gift a task is posted on the icon to run after 300 ms. The selected
        // background and the scale pop have already been applied by updateSelectState.
        if (data.isChecked) {
            imageViewIcon.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "33407")) {
                        change.ipc$dispatch("33407", new Object[]{this});
                    }
                }
            }, 300);
        }
    }

    /**
     * Records data.id so that getGiftId matches the last bean bound. A checked bean gets the
     * selected background and the scale pop. An unchecked bean loses its background and has
     * scaleAnim cancelled.
     */
    public void updateSelectState(GiftInfoBean data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33069")) {
            change.ipc$dispatch("33069", new Object[]{this, data});
            return;
        }
        giftId = data.id;
        if (data.isChecked == true) {
            setBackgroundResource(R.drawable.chat_gift_item_bg);
            showScaleAnim();
        } else {
            setBackground(null);
            scaleAnim.cancel();
        }
    }

    private void showScaleAnim() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33082")) {
            change.ipc$dispatch("33082", new Object[]{this});
            return;
        }
        // Scales both axes from 0.9 up to 1.1 and back to 1.0 over 250 ms on a decelerating curve,
        // so the item ends at its normal size.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.1f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.1f, 1.0f));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(250).start();
    }


    /**
     * Returns the id stored by the last updateSelectState call, or null if no bean has been bound
     * yet.
     */
    public String getGiftId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33088")) {
            return (String) change.ipc$dispatch("33088", new Object[]{this});
        }
        return giftId;
    }
}
