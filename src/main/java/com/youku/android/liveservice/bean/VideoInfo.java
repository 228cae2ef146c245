package com.youku.android.liveservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to a live's play-control request: the live and screen it is for, its layout (PK,
 * MCU, landscape), the protocol and format to play, the play control with its qualities, and the
 * mic streams with the order of protocols to try.
 */
public class VideoInfo implements Serializable {
    public String liveId;
    public String screenId;
    public boolean isGarbetoPk;
    public int mcu;
    public boolean landscape;
    public String protocol;
    public String videoFormat;
    public LivePlayControl livePlayControl;
    /** Set when the live is played through a bypass stream; its play urls are in livePlayControl. */
    public Serializable bypassPlayInfo;
    public List<MicPlayInfo> micPlayInfos;
    public List<String> poList;
}
