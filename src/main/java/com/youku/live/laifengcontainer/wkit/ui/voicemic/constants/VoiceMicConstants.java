/*
 * Holds one shared remote image address for the voice-mic views.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic.constants;

public class VoiceMicConstants {
    public static final String MIC_WAVE_ANIM = "https://images.example/image/EEE1DF03191E47DF9EE617A9691A3355";
}
