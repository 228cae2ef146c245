/*
 * Declares player callbacks for start, loading begin and end, error codes, completion, rotation,
 * stutter times, stream expiry, and raw audio samples with their rate.
 */
package com.youku.laifeng.lib.diff.service.player;

public interface IPlayerListener {
    void onPlayerStart();
    void onRotationChange(long rotation);
    void onPlayerLoading();
    void onPlayerEndLoading();
    void onPlayerError(int errorCode);
    void onPlayListBack(String workStatus);
    void onPlayerStreamExpired(String workId, String userId);
    void onStuttering(long timestamp);
    void onPlayerComplete();
    void onFarAecProcess(byte[] samples, int sampleRate);
}
