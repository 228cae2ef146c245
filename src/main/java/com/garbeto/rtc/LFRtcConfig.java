/*
 * Holds settings passed to LFRtcEngine.joinChannel, with defaults that leave it usable as built:
 * non-interactive, no loop, an empty token and an empty JSON object.
 */
package com.garbeto.rtc;

public class LFRtcConfig {
    public Boolean interactive = false;
    public int logLevel = 0;
    public String LiveCtrlToken = "";
    public String extensionParamsJson = "{}";
    public Boolean isLoop = false;
    public String jSonStringTBAVParams = "";
    public int role = 2;
    public LFRtcBroadcasterConfiguration broadcasterConfig = new LFRtcBroadcasterConfiguration();
    public LFRtcAudienceConfiguration audienceConfig = new LFRtcAudienceConfiguration();
}
