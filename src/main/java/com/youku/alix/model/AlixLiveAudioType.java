/*
 * Names four kinds of audio observer for live streaming, as plain constants.
 */
package com.youku.alix.model;

public enum AlixLiveAudioType {
    PUB_OBSERVER,
    SUB_OBSERVER,
    RAW_DATA_OBSERVER,
    VOLUME_DATA_OBSERVER
}
