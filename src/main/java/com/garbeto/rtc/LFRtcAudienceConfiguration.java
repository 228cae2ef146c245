package com.garbeto.rtc;

/**
 * The audience side of an RTC engine configuration (LFRtcConfig.audienceConfig).
 */
public class LFRtcAudienceConfiguration {
}
