/*
 * A selectable card for one guard purchase option, built from an inflated layout and filled from a
 * GuardPriceInfo. Construction reads the guardTime and showPrivilegeTag XML attributes before
 * inflating, so initAttrs must run before init, which applies them. setData stores the price info
 * and writes its texts. updateState later switches the background and, from the stored info and
 * the selection, decides whether the struck-through price and the discount tag show. getMonth
 * exposes the stored info's month, or -1 before any data is set.
 */
package com.youku.laifeng.module.room.livehouse.more.ranklist.buyguard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.more.ranklist.buyguard.model.GuardPriceInfo;

public class BuyGuardItemView extends FrameLayout {
    private transient static IpChange $ipChange;
    private Context mContext;
    private TextView mPriceTextView;
    private TextView mTag;
    private TextView mDiscountTextView;
    private TextView mGuardTime;
    private ViewGroup mRoot;
    private String mGuardTimeString;
    private TextView mPrivilegeTag;
    private boolean mShowPrivilegeTag;
    private GuardPriceInfo priceInfo;

    public BuyGuardItemView(@NonNull Context context) {
        this(context, null);
    }

    public BuyGuardItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors funnel here, so attribute reading and inflation happen exactly
     * once per instance.
     */
    public BuyGuardItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initAttrs(attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "19843")) {
            $ipChange.ipc$dispatch("19843", new Object[]{this});
            return;
        }
        // Inflating with this as the root attaches the layout's views as children, which is why
        // the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_buyguard_item, this);
        mPriceTextView = (TextView) findViewById(R.id.id_tv_price);
        mDiscountTextView = (TextView) findViewById(R.id.id_tv_discount_price);
        mTag = (TextView) findViewById(R.id.discount_tag);
        mGuardTime = (TextView) findViewById(R.id.id_tv_time);
        mPrivilegeTag = (TextView) findViewById(R.id.privilege_tag);
        // INVISIBLE rather than GONE keeps the tag's space reserved when it is hidden.
        mPrivilegeTag.setVisibility(mShowPrivilegeTag ? View.VISIBLE : View.INVISIBLE);
        // Without the attribute, the layout's own time text stays until setViews replaces it.
        if (!TextUtils.isEmpty(mGuardTimeString)) {
            mGuardTime.setText(mGuardTimeString);
        }
        // 设置目标文本画一条中划线
        mPriceTextView.getPaint().setFlags(mPriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mRoot = (ViewGroup) findViewById(R.id.root_layout);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        if (AndroidInstantRuntime.support($ipChange, "19845")) {
            $ipChange.ipc$dispatch("19845", new Object[]{this, attrs, defStyleAttr});
            return;
        }
        // The two values are copied into fields before recycle, since the TypedArray must not be
        // read afterwards.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.BuyGuardItemView, defStyleAttr, 0);
        mGuardTimeString = a.getString(R.styleable.BuyGuardItemView_guardTime);
        mShowPrivilegeTag = a.getBoolean(R.styleable.BuyGuardItemView_showPrivilegeTag, false);
        a.recycle();
    }

    public void updateState(boolean selected) {
        if (AndroidInstantRuntime.support($ipChange, "19848")) {
            $ipChange.ipc$dispatch("19848", new Object[]{this, selected});
            return;
        }
        // The background changes even when no data is set. The visibility logic below needs
        // priceInfo.
        int resId = selected ? R.drawable.lf_buyguard_item_bg_selected : R.drawable.lf_buyguard_item_bg;
        mRoot.setBackgroundResource(resId);
        if (priceInfo == null) {
            return;
        }
        // Both flags are false for an unselected card, which hides the price and the tag. For
        // example, a selected ladder-only price shows the struck-through price but keeps the
        // discount tag invisible.
        boolean isDiscount = selected && priceInfo.isDiscount();
        boolean isLadder = selected && priceInfo.isLadder();
        mPriceTextView.setVisibility((isDiscount || isLadder) ? View.VISIBLE : View.INVISIBLE);
        mTag.setVisibility(isDiscount ? View.VISIBLE : View.INVISIBLE);
        mPriceTextView.setText(priceInfo.getPriceString());
    }

    /**
     * 设置购买守护的项数据
     */
    public void setData(GuardPriceInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "19850")) {
            $ipChange.ipc$dispatch("19850", new Object[]{this, info});
            return;
        }
        // Stored before setViews so that updateState and getMonth can read it. A null info is kept
        // too, which makes getMonth return -1 and limits updateState to the background.
        this.priceInfo = info;
        setViews(info);
    }

    private void setViews(GuardPriceInfo props) {
        if (AndroidInstantRuntime.support($ipChange, "19853")) {
            $ipChange.ipc$dispatch("19853", new Object[]{this, props});
            return;
        }
        if (props == null) {
            return;
        }
        mPriceTextView.setText(props.getPriceString());
        // Discount wins when both flags are true. When neither is set, the discount price string
        // is still used.
        if (props.isDiscount()) {
            mDiscountTextView.setText(props.getDiscountPriceString());
        } else if (props.isLadder()) {
            // 天梯价
            mDiscountTextView.setText(props.getLadderPriceString());
        } else {
            mDiscountTextView.setText(props.getDiscountPriceString());
        }
        mTag.setText(props.getDiscountString());
        mGuardTime.setText(props.getGuardTimeString());
    }

    public int getMonth() {
        if (AndroidInstantRuntime.support($ipChange, "19857")) {
            return ((Integer) $ipChange.ipc$dispatch("19857", new Object[]{this})).intValue();
        }
        // -1 signals that no option data has been set.
        if (priceInfo == null) {
            return -1;
        }
        return priceInfo.getMonth();
    }
}
