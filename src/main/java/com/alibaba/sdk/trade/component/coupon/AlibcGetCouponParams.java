/*
 * Holds the inputs for fetching a coupon; getCoupon wraps this object in a new AlibcGetCoupon,
 * which is given these public fields.
 */
package com.alibaba.sdk.trade.component.coupon;

import java.util.Map;

/**
 * 获取优惠券参数
 */
public class AlibcGetCouponParams implements AlibcCouponParams {

    public String mASAC;

    public String mUUID;

    /**
     * 商家id
     */
    public Long mSupplierId;

    public Map mYbhpssParams;

    @Override
    public AlibcCoupon getCoupon() {
        return new AlibcGetCoupon(this);
    }

    public int mCouponInstanceSource;
}
