package com.youku.alixplayer.opensdk.ups.data;

/**
 * A stream's picture quality.
 */
public enum Quality {
    AUTO, SD, HD, HD2, HD3
}
