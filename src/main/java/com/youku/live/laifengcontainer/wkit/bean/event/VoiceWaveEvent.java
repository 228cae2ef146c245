/*
 * Event pairing a ytid string with a saying flag; the constructor replaces both field defaults.
 */
package com.youku.live.laifengcontainer.wkit.bean.event;

public class VoiceWaveEvent {

    public String ytid = "0";
    public boolean saying = false;
    public VoiceWaveEvent(String  id, boolean say) {
        ytid = id;
        saying = say;
    }
}
