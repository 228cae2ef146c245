/*
 * Lists the two failure results of getting the IM address, each tied to a fixed numeric code.
 */
package com.youku.laifeng.baselib.event.im;

/**
 * 获取im地址
 */

public enum IMAddressEvent {
    IM_ADDRESS_FAIL(1001),
    IM_ADDRESS_EXCEPTION(1002);

    private int code;

    IMAddressEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
