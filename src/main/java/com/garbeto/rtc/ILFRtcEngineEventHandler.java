package com.garbeto.rtc;

import com.youku.laifeng.livebase.listener.StartError;
import com.youku.laifeng.livebase.listener.StopCase;

/**
 * <p>
 * This callback interface provided by this library,
 * Used to relay information from LFRtcEngine to the user.
 */
public abstract class ILFRtcEngineEventHandler {

    /**
     * Occurs when an error occurred.
     * @param channel The channel Id of which the rendererView view is rendering.
     * @param error Error code
     */
    public void onError(String channel, int error) {}

    /**
     * Every callback here has an empty body, so a handler overrides only the events it needs.
     * Adding a new callback with an empty body leaves existing subclasses compiling unchanged.
     */
    public void onReconnecting() {}

    /**
     * Like onReconnecting, this carries no arguments, so a handler that needs the channel must
     * keep track of it itself from earlier callbacks.
     */
    public void onConnecting() {}

    /**
     * Occurs when local join channel a certain channel
     * @param channel The channel Id of which the rendererView view is rendering.
     * @param errMsg 0 succeed other failed
     */
    public void onJoinChannelSuccess(String channel, String errMsg) {}

    /**
     * Occurs when other uid_s called {@code joinChannel} to join the call, and has generated a video stream, the application layer can obtain the remote view and set the {@code setRemoteRender} callback
     */
    public void onFirstRemoteVideoFrame(String channel, int width) {}

    /**
     * Occurs when a user leaves a channel 
     * @param channel The channel Id of which the rendererView view is rendering.
     */
    public void onLeaveChannel(String channel) {}

    /**
     * Occurs when a user sends a Pk request
     * @param channel The channel Id of which the rendererView view is rendering.
     */
    public void onPkRequestAccepted(String channel) {}

    /**
     * Occurs when a user sends a Pk request and is rejected
     * @param channel The channel Id of which the rendererView view is rendering.
     * @param error Error code
     */
    public void onPkRequestRejected(String channel, int error, String errMsg) {}

    /**
     * Occurs when the onLiving state is reached
     */
    public void onLiving() {}
    /**
     * This is empty by default like the rest. It has no parameters, so a handler cannot tell from
     * this call alone which channel or stream it concerns.
     */
    public void onReliving() {}

    /**
     * Occurs when it fails to start onLiving
     * @param errorType Error code Identifier when onLiving startup fails
     */
    public void onLivingError(StartError errorType) {}

    /**
     * Occurs when stopping onLiving
     * @param stopCase Reason the living stopped
     */
    public void onLivingStop(StopCase stopCase) {}

    /**
     * Occurs when the smooth degree of onLiving is reported
     * @param id: user id, self directly, other_s correspond to user id
     * @param tbps: send the target bit rate in kbps
     * @param fps: collect frame rate
     * @param ebps: external bit rate, used in game mode, push the external data flow bit rate
     */
    public void onVideoTargetBps(String id, int tbps, float fps, int ebps) {}

    /**
     * Reports the decoded video size of the player
     * @param id    url: playback address
     * @param width: video stream width
     * @param height: video stream height
     */
    public void onPlayerDecodeVideoSize(String id, int width, int height) {}

    /**
     * Playback termination error feedback
     * @param id    url: playback address
     * @param errCode: error code
     */
    public void onPlayerError(String id, int errCode) {}

    /**
     * The first frame is drawn for the player
     * @param id    url: playback address
     */
    public void onPlayerFirstPicture(String id) {}

    /**
     * Occurs when the player stutters
     * @param id    url: playback address
     * @param count: playing stalls
     */
    public void onPlayerStuttering(String id, int count) {}

    /**
     * Playlist parsing
     * @param id: playback address
     * @param failedMessage: when the parsing playlist fails, print the playlist log
     */
    public void onPlayerPlaylist(String id, String failedMessage) {}
}
