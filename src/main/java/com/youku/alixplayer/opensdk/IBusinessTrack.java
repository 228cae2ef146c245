package com.youku.alixplayer.opensdk;

import com.youku.alixplayer.opensdk.statistics.track.business.OnBusinessTrackListener;

/**
 * The playback's business reports, handed to its listeners.
 */
public interface IBusinessTrack {
    void addBusinessTrackListener(OnBusinessTrackListener listener);
}
