/*
 * Models one guard purchase option for a number of months and builds the strings shown for it. The
 * stored price is per month; getPrice multiplies it by month, and the discounted and ladder values
 * are computed against or compared with that total. getRealPrice picks the charge: a discount
 * factor below 1 wins over a ladder price, which wins over the plain total.
 */
package com.youku.laifeng.module.room.livehouse.more.ranklist.buyguard.model;

import com.youku.laifeng.baselib.utils.ShowNumberUtils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Guard Price Info
 */

public class GuardPriceInfo {

    private static final String ONE_MONTH = "1个月";
    private static final String THREE_MONTH = "3个月";
    private static final String SIX_MONTH = "6个月";
    private static final String ONE_YEAR = "尊享年守";
    private long nowTimeStamp;
    private int month;
    private long price;
    private float discount;
    private boolean isDiscount;
    private long ladderPrice;
    private boolean isLadder;

    /**
     * The first two constructors only reorder their arguments into the last one. This one passes a
     * ladderPrice of 0, so it never has a ladder.
     */
    public GuardPriceInfo (long price, long nowTImeStamp, int month, float discount) {
        this (price, 0, discount, nowTImeStamp, month);
    }

    public GuardPriceInfo (long price, long ladderPrice, long nowTImeStamp, int month, float discount) {
        this (price, ladderPrice, discount, nowTImeStamp, month);
    }

    public GuardPriceInfo (long price, long ladderPrice, float discount, long nowTImeStamp, int month) {
        // The discount is a multiplier from 0 to 1. Values outside that range clamp to 1, which
        // means no discount, so both 1.2 and -0.5 leave isDiscount false.
        if (discount < 0) {
            discount = 1;
        }
        if (discount > 1) {
            discount = 1;
        }
        this.price = price;
        this.isDiscount = discount != 1;
        this.discount = discount;
        this.nowTimeStamp = nowTImeStamp;
        this.month = month;
        this.ladderPrice = ladderPrice;
        this.isLadder = (ladderPrice > 0);
    }

    public void setLadderPrice(long ladderPrice) {
        this.ladderPrice = ladderPrice;
        this.isLadder = (ladderPrice > 0);
    }

    public boolean isDiscount() {
        return isDiscount;
    }

    public boolean isLadder() {
        // A ladder price equal to the full total does not count. For example, price 100, month 3
        // and ladderPrice 300 give false.
        return isLadder && this.ladderPrice != this.getPrice();
    }

    public String getDiscountString() {
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(1);
        // The factor is scaled by ten for display: 0.85 gives "8.5折", and 0.8 gives "8折" because
        // the formatter drops a zero fraction.
        String value = formatter.format(getDiscount() * 10);
        return value + "折";
    }

    public String getPriceString() {
        return ShowNumberUtils.fixCoinsShow(getPrice());
    }

    public String getDiscountPriceString() {
        // The amount is truncated to a whole number before it is divided by 10000 and printed with
        // one decimal. For example, price 30000, month 3 and discount 0.8 give 72000 and "7.2w".
        long curPrise = (long) (getPrice() * getDiscount());
        return String.format(Locale.ENGLISH, "%.1fw", Double.valueOf(curPrise / 10000.0));
    }

    public String getLadderPriceString() {
        return String.format(Locale.ENGLISH, "%.1fw", Double.valueOf(getLadderPrice()/ 10000.0));
    }

    public String getGuardTimeString() {
        String retString = "";
        // Only 1, 3, 6 and 12 months have labels; any other value returns an empty string.
        switch (month) {
            case 12:
                retString = ONE_YEAR;
                break;
            case 6:
                retString = SIX_MONTH;
                break;
            case 3:
                retString = THREE_MONTH;
                break;
            case 1:
                retString = ONE_MONTH;
                break;
            default:
                break;
        }
        return retString;
    }


    public long getPrice() {
        return price * month;
    }

    public float getDiscount() {
        return discount;
    }

    public int getMonth() {
        return month;
    }

    public long getLadderPrice() {
        return ladderPrice;
    }

    public long getRealPrice() {
        return isDiscount() ? (long) (getPrice() * getDiscount()) : (isLadder() ? getLadderPrice() : getPrice());
    }
}
