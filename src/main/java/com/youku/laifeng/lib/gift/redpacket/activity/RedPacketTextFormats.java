package com.youku.laifeng.lib.gift.redpacket.activity;

/**
 * Html tip lines of the send-red-packet page. Each takes one %1$s argument, the coin text from
 * CoinUtils.fixCoinsShow, and is passed through Html.fromHtml so the label and the number get
 * different colours.
 */
public class RedPacketTextFormats {
    public static final String BALANCE_TIP = "<font color=\"#f39700\" >小金库余额：  </font><font color=\"#b2b2b2\" >%1$s星币</font>";
    public static final String TOTAL_INPUT_TIP = "<font color=\"#f39700\" >红包总额：  </font><font color=\"#b2b2b2\" >%1$s星币</font>";
    /**
     * The balance line plus an insufficient-balance note.
     */
    public static final String BALANCE_NOT_ENOUGH_TIP = "<font color=\"#f39700\" >小金库余额：  </font><font color=\"#b2b2b2\" >%1$s星币</font><font color=\"#f39700\" > (余额不足)</font>";
    /**
     * The balance line plus the 50-packet limit note.
     */
    public static final String COUNT_INVALID_TIP = "<font color=\"#f39700\" >小金库余额：  </font><font color=\"#b2b2b2\" >%1$s星币</font><font color=\"#f39700\" > (红包数最大50个)</font>";
}
