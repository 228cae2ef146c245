/*
 * Displays one purchasable guard price option with a struck-through original price, the price
 * charged, a discount tag, a duration label and an optional privilege tag. The constructor reads
 * the XML attributes first, because init applies the duration text and privilege-tag visibility
 * while it inflates the layout. setData stores a GuardPriceInfo and fills the texts. updateState
 * then swaps the background and shows or hides the original price and tag for the selection.
 * getMonth reads the stored info back, so a caller can tell which option an item stands for.
 */
package com.youku.live.laifengcontainer.wkit.ui.guard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.guard.model.GuardPriceInfo;

public class BuyGuardItemView extends FrameLayout {

    private TextView mPriceTextView;
    private TextView mDiscountTextView;
    private Context mContext;
    private TextView mTag;
    private TextView mGuardTime;
    private String mGuardTimeString;
    private ViewGroup mRoot;
    private GuardPriceInfo mInfo;
    private TextView mPrivilegeTag;
    private boolean mShowPrivilegeTag;

    public BuyGuardItemView(@NonNull Context context) {
        this(context, null);
    }

    public BuyGuardItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * initAttrs must run before init, since init reads mGuardTimeString and mShowPrivilegeTag to
     * set up the inflated views.
     */
    public BuyGuardItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(attrs, defStyleAttr);
        init();

    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.lfcontainer_layout_buyguard_item, this);
        mPriceTextView = (TextView) findViewById(R.id.id_tv_price);
        mDiscountTextView = (TextView) findViewById(R.id.id_tv_discount_price);
        mTag = (TextView) findViewById(R.id.discount_tag);
        mGuardTime = (TextView) findViewById(R.id.id_tv_time);
        mPrivilegeTag = (TextView) findViewById(R.id.privilege_tag);

        // INVISIBLE hides the tag but still reserves its space in the layout, unlike GONE.
        mPrivilegeTag.setVisibility(mShowPrivilegeTag ? VISIBLE : INVISIBLE);
        if (!TextUtils.isEmpty(mGuardTimeString)) {
            mGuardTime.setText(mGuardTimeString);
        }
        // ORing STRIKE_THRU_TEXT_FLAG into the existing paint flags crosses out the original price
        // while keeping any flags already set.
        mPriceTextView.getPaint().setFlags(mPriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mRoot = (ViewGroup) findViewById(R.id.root_layout);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.BuyGuardItemView, defStyleAttr, 0);
        // getString returns null when the attribute is absent, and init then leaves the layout's
        // own duration text in place.
        mGuardTimeString = ta.getString(R.styleable.BuyGuardItemView_guardTime);
        mShowPrivilegeTag = ta.getBoolean(R.styleable.BuyGuardItemView_showPrivilegeTag, false);
        ta.recycle();
    }

    /**
     * The background switches even before data is set, but the visibility changes need mInfo. For
     * example, a selected ladder option without a discount shows the original price and hides the
     * tag. An unselected item hides both.
     */
    public void updateState(boolean isSelected) {
        int bgResId = isSelected ?
                R.drawable.lf_buyguard_item_bg_selected
                : R.drawable.lfcontainer_buyguard_item_bg;
        mRoot.setBackgroundResource(bgResId);
        if (mInfo == null) {
            return;
        }
        boolean shouldShowOriginPrice = false;
        if (isSelected && mInfo.isDiscount()) {
            shouldShowOriginPrice = true;
        } else if (isSelected && mInfo.isLadder()) {
            shouldShowOriginPrice = true;
        } else {
            shouldShowOriginPrice = false;
        }

        mPriceTextView.setVisibility(shouldShowOriginPrice ? VISIBLE : INVISIBLE);
        mTag.setVisibility(isSelected && mInfo.isDiscount() ? VISIBLE : INVISIBLE);
        // The original price text is rewritten from the stored info on every call.
        mPriceTextView.setText(mInfo.getPriceString());
    }

    public void setData(GuardPriceInfo info) {
        mInfo = info;
        setViews(info);
    }

    /**
     * A null info leaves every text as it was. A discount takes precedence over a ladder price
     * when both flags are set, and an option with neither flag still shows the discount price
     * string.
     */
    private void setViews(GuardPriceInfo info) {
        if (info == null) {
            return;
        }
        mPriceTextView.setText(info.getPriceString());
        if (info.isDiscount()) {
            mDiscountTextView.setText(info.getDiscountPriceString());
        } else if (info.isLadder()) {
            mDiscountTextView.setText(info.getLadderPriceString());
        } else {
            mDiscountTextView.setText(info.getDiscountPriceString());
        }

        mTag.setText(info.getDiscountString());
        mGuardTime.setText(info.getGuardTimeString());
    }

    /**
     * Returns -1 until setData has supplied non-null info.
     */
    public int getMonth() {
        if (mInfo == null) {
            return -1;
        }
        return mInfo.getMonth();
    }

}
