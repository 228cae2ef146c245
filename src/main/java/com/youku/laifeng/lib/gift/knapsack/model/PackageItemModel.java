/*
 * Serializable model of one knapsack entry: a product, an owned count, a time window and a checked
 * flag. Its getters turn the product's type id into a button label, a gift test, the type and the
 * description, with fallbacks when no product is set, and getDateDesc formats the end time as a
 * date. Each method first asks AndroidInstantRuntime whether $ipChange supports the method's key
 * and, if so, returns the dispatched result instead of running its own body.
 */
package com.youku.laifeng.lib.gift.knapsack.model;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.live.laifengcontainer.R;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * 背包item model
 */
public class PackageItemModel implements Serializable {

    private static transient IpChange $ipChange;

    public static final String HORN = "horn"; //小喇叭
    public static final String GIFT = "gift"; //礼物
    public static final String TICKET = "ticket"; //奖券

    public static final String PROP = "battle_prop";
    public static final String USER_FRAGMENT = "fragment"; //碎片

    /**
     * Button labels for use, send, exchange and redeem, chosen by getBtnText from the product
     * type.
     */
    private static final String USE = "使用";
    private static final String SEND = "赠送";
    private static final String EXCHANGE = "兑换";
    private static final String LOTTERY = "兑奖";

    public Product product;
    public long gid;
    public long count;
    public long starTime;
    /**
     * getDateDesc reads this as epoch milliseconds, and 0 means no date text is shown.
     */
    public long endTime;
    public boolean isChecked;
    public Ext ext;

    /**
     * 类型对应的描述文字
     */
    public String getBtnText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37915")) {
            return (String) change.ipc$dispatch("37915", new Object[]{this});
        }
        // A missing product gets the same label as an unknown type.
        if (product == null) {
            return USE;
        }
        // Calling equals on the constants keeps a null typeid from throwing; such an item matches
        // nothing and falls through to USE.
        if (HORN.equals(product.typeid)) {
            return USE;
        } else if (GIFT.equals(product.typeid)) { //礼物
            return SEND;
        } else if (USER_FRAGMENT.equals(product.typeid)) { //碎片
            return EXCHANGE;
        } else if (TICKET.equals(product.typeid)) {
            return LOTTERY;
        } else if (PROP.equals(product.typeid)) {
            return SEND;
        } else {
            return USE;
        }
    }

    public boolean isGift() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37921")) {
            return ((Boolean) change.ipc$dispatch("37921", new Object[]{this})).booleanValue();
        }
        if (product == null) {
            return false;
        }
        return GIFT.equals(product.typeid);
    }

    /**
     * 时间描述
     */
    public String getDateDesc(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37925")) {
            return (String) change.ipc$dispatch("37925", new Object[]{this, context});
        }
        // A zero end time yields an empty string, not a formatted date.
        if (endTime == 0) {
            return "";
        }

        Date date = new Date(endTime);
        Calendar calendar = Calendar.getInstance();
        // The calendar uses the default time zone, so the shown day can differ between devices for
        // the same endTime.
        calendar.setTime(date);
        String year = NumberUtil.valueOf(calendar.get(Calendar.YEAR));
        // Calendar months start at 0, so March comes back as 2 and is shown as 3.
        String month = NumberUtil.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = NumberUtil.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        // The localized pattern receives three strings, in year, month, day order.
        return String.format(context.getString(R.string.lf_knapsack_date), year, month, day);

    }

    public String getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37929")) {
            return (String) change.ipc$dispatch("37929", new Object[]{this});
        }
        if (product == null) {
            // Without a product this returns an empty string, but a product with a null typeid
            // still returns null.
            return "";
        }
        return product.typeid;
    }

    public String getDesc() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37933")) {
            return (String) change.ipc$dispatch("37933", new Object[]{this});
        }
        if (product == null) {
            return "";
        }
        return product.desc;
    }

    public static class Product implements Serializable {
        public long businessId;
        public String typeid;
        public String name;
        public String desc;
        public String bigIcon;
    }

    public static class Ext implements Serializable {
        public String app;
        public String pc;
    }
}
