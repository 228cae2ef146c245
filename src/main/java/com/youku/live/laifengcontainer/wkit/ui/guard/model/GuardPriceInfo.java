/*
 * Holds one guard price option and derives the amounts and strings a price list shows. price is a
 * per-month rate that getPrice multiplies by month, and both the discount factor and the optional
 * ladder price are compared against that total. getRealPrice picks the effective amount: the
 * discount first, then the ladder price, then the full total. The string getters format these
 * values, some in units of 10,000 with a "w" suffix. After construction, only setLadderPrice
 * changes an instance.
 */
package com.youku.live.laifengcontainer.wkit.ui.guard.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;

import java.text.NumberFormat;
import java.util.Locale;

public class GuardPriceInfo {
    private static transient IpChange $ipChange;
    private static final String ONE_MONTH = "1个月";
    private static final String ONE_YEAR = "尊享年守";
    private static final String SIX_MONTH = "6个月";
    private static final String THREE_MONTH = "3个月";
    /**
     * Multiplier in the range 0 to 1, where 1 means no discount.
     */
    private float discount;
    private boolean isDiscount;
    /**
     * Cached as ladderPrice > 0, both in the constructor and in setLadderPrice.
     */
    private boolean isLadder;
    private long ladderPrice;
    private int month;
    private long nowTimeStamp;
    private long price;

    /**
     * Same as the five-argument constructor, with the arguments in a different order.
     */
    public GuardPriceInfo(long price, long ladderPrice, long nowTimeStamp, int month, float discount) {
        this(price, ladderPrice, discount, nowTimeStamp, month);
    }

    /**
     * Without a ladder price: ladderPrice is 0, so isLadder stays false.
     */
    public GuardPriceInfo(long price, long nowTimeStamp, int month, float discount) {
        this(price, 0, discount, nowTimeStamp, month);
    }

    public GuardPriceInfo(long price, long ladderPrice, float discount, long nowTimeStamp, int month) {
        // out-of-range discounts are treated as no discount
        if (discount < 0.0f) {
            discount = 1.0f;
        }
        if (((double)discount) > 1.0d) {
            discount = 1.0f;
        }
        this.price = price;
        // A discount of exactly 0 passes the clamp and counts as a discount, which makes
        // getRealPrice return 0.
        this.isDiscount = ((double)discount) != 1.0d;
        this.discount = discount;
        this.nowTimeStamp = nowTimeStamp;
        this.month = month;
        this.ladderPrice = ladderPrice;
        this.isLadder = ladderPrice > 0;
    }

    public void setLadderPrice(long ladderPrice) {
        if (AndroidInstantRuntime.support($ipChange, "42498")) {
            $ipChange.ipc$dispatch("42498", new Object[] {this, Long.valueOf(ladderPrice)});
            return;
        }
        this.ladderPrice = ladderPrice;
        // Keeps the cached flag in step with the new value; 0 or a negative value turns the ladder
        // off.
        this.isLadder = this.ladderPrice > 0;
    }

    public boolean isDiscount() {
        if (AndroidInstantRuntime.support($ipChange, "42504")) {
            return ((Boolean)$ipChange.ipc$dispatch("42504", new Object[] {this}))
                            .booleanValue();
        }
        return this.isDiscount;
    }

    public boolean isLadder() {
        if (AndroidInstantRuntime.support($ipChange, "42510")) {
            return ((Boolean)$ipChange.ipc$dispatch("42510", new Object[] {this}))
                            .booleanValue();
        }
        // A ladder price equal to the full total is not reported as a ladder: price 5000, month 3
        // and ladderPrice 15000 give false.
        return this.isLadder && this.ladderPrice != getPrice();
    }

    public String getDiscountString() {
        if (AndroidInstantRuntime.support($ipChange, "42519")) {
            return (String)$ipChange.ipc$dispatch("42519", new Object[] {this});
        }
        // Shows the factor in tenths with at most one decimal, in the default locale: 0.85 gives
        // "8.5折" and 0.8 gives "8折".
        NumberFormat instance = NumberFormat.getNumberInstance();
        instance.setMaximumFractionDigits(1);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(instance.format((double)(getDiscount() * 10.0f)));
        stringBuilder.append("折");
        return stringBuilder.toString();
    }

    public String getPriceString() {
        if (AndroidInstantRuntime.support($ipChange, "42529")) {
            return (String)$ipChange.ipc$dispatch("42529", new Object[] {this});
        }
        return ShowNumberUtils.fixCoinsShow(getPrice());
    }

    public String getDiscountPriceString() {
        if (AndroidInstantRuntime.support($ipChange, "42533")) {
            return (String)$ipChange.ipc$dispatch("42533", new Object[] {this});
        }
        // The discounted total is truncated to whole units, divided by 10,000 and printed with one
        // decimal and a "w". For price 5000, month 3 and discount 0.8, the total 15000 becomes
        // 12000 and then "1.2w". Locale.ENGLISH keeps a dot as the decimal mark.
        return String.format(Locale.ENGLISH, "%.1fw", new Object[] {Double.valueOf(((double)((long)(((float)getPrice()) * getDiscount()))) / 1.0E4d)});
    }

    public String getLadderPriceString() {
        if (AndroidInstantRuntime.support($ipChange, "42539")) {
            return (String)$ipChange.ipc$dispatch("42539", new Object[] {this});
        }
        // Same format, applied to the ladder price as stored with no month scaling: 28000 gives
        // "2.8w".
        return String.format(Locale.ENGLISH, "%.1fw", new Object[] {Double.valueOf(((double)getLadderPrice()) / 1.0E4d)});
    }

    public String getGuardTimeString() {
        if (AndroidInstantRuntime.support($ipChange, "42545")) {
            return (String)$ipChange.ipc$dispatch("42545", new Object[] {this});
        }
        // Only 1, 3, 6 and 12 months have labels; any other month gives an empty string.
        switch (this.month) {
            case 1:
                return ONE_MONTH;
            case 3:
                return THREE_MONTH;
            case 6:
                return SIX_MONTH;
            case 12:
                return ONE_YEAR;
            default:
                return "";
        }
    }

    public long getPrice() {
        if (AndroidInstantRuntime.support($ipChange, "42552")) {
            return ((Long)$ipChange.ipc$dispatch("42552", new Object[] {this}))
                            .longValue();
        }
        // Total for the whole term: the per-month price times month, for example 5000 × 3 = 15000.
        return this.price * ((long)this.month);
    }

    public float getDiscount() {
        if (AndroidInstantRuntime.support($ipChange, "42574")) {
            return ((Float)$ipChange.ipc$dispatch("42574", new Object[] {this}))
                            .floatValue();
        }
        return this.discount;
    }

    public int getMonth() {
        if (AndroidInstantRuntime.support($ipChange, "42578")) {
            return ((Integer)$ipChange.ipc$dispatch("42578", new Object[] {this}))
                            .intValue();
        }
        return this.month;
    }

    public long getLadderPrice() {
        if (AndroidInstantRuntime.support($ipChange, "42581")) {
            return ((Long)$ipChange.ipc$dispatch("42581", new Object[] {this}))
                            .longValue();
        }
        return this.ladderPrice;
    }

    public long getRealPrice() {
        if (AndroidInstantRuntime.support($ipChange, "42587")) {
            return ((Long)$ipChange.ipc$dispatch("42587", new Object[] {this}))
                            .longValue();
        }
        // The discount takes precedence over the ladder. With price 5000, month 3 and ladder
        // 12000, a 0.5 discount gives 7500. With no discount the ladder gives 12000, and with
        // neither the full 15000 is returned.
        if (isDiscount()) {
            return (long)(((float)getPrice()) * getDiscount());
        }
        if (isLadder()) {
            return getLadderPrice();
        }
        return getPrice();
    }
}
