package com.garbeto.rtc;

/**
 * The broadcaster side of an RTC engine configuration (LFRtcConfig.broadcasterConfig).
 */
public class LFRtcBroadcasterConfiguration {
}
