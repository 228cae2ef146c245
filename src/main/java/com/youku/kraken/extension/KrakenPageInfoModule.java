/*
 * Registers setTitle and setIcon as JS methods. Calling them changes nothing, since every method
 * body in the class is empty.
 */
package com.youku.kraken.extension;

import com.alibaba.unikraken.api.annotation.JSMethod;
import com.alibaba.unikraken.api.c.b_2;
import com.android.alibaba.ip.runtime.IpChange;

public class KrakenPageInfoModule extends b_2 {
    public static transient volatile IpChange $ipChange;

    @Override
    public void initModule() {
    }

    @JSMethod
    public void setTitle(String title) {
    }

    @JSMethod
    public void setIcon(String isRed){

    }

    @Override
    public void destroy() {

    }
}
