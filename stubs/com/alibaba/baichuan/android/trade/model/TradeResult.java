// Stand-in for the Baichuan trade SDK's trade result (com.alibaba.baichuan, not served); the project reads none of it.
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
}
