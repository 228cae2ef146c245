package com.youku.alixplayer.opensdk.statistics.track.business;

/**
 * One playback's business report.
 */
public class BusinessReport {
}
