// Stand-in for the Alibaba Cloud RTC engine (com.alivc.rtc, not served): the engine's notices, each empty
// until overridden.
package com.alivc.rtc;

public abstract class AliRtcEngineNotify {
    public void onBye(int code) {
    }
}
