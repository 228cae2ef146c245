/*
 * Base class for the player events that YoukuPlayer passes on from its player, container and
 * business tracker callbacks. Every hook's body is only the dispatcher check, so a subclass
 * overrides just the events it needs. It keeps no state of its own, and the hooks run on whatever
 * thread those underlying callbacks use.
 */
package com.youku.alixplayershell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.opensdk.PlayVideoInfo;
import com.youku.alixplayer.opensdk.statistics.track.business.BusinessReport;
import com.youku.alixplayer.opensdk.ups.data.Quality;
import com.youku.alixplayershell.data.DataInfo;

import java.util.Map;

/**
 * Abstract though it declares no abstract method, so it must be subclassed before an instance can
 * be registered.
 */
public abstract class YoukuPlayerEventListener {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * The protected hooks are still callable by YoukuPlayer because both classes share a package.
     */
    protected void onStartLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8707")) {
            change.ipc$dispatch("8707", new Object[]{this});
        }
    }

    protected void onEndLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8710")) {
            change.ipc$dispatch("8710", new Object[]{this});
        }
    }

    public void onBufferingUpdate(int progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8962")) {
            change.ipc$dispatch("8962", new Object[]{this, progress});
        }
    }

    /**
     * Fired when playback reaches STARTED from any state other than PAUSED.
     */
    protected void onVideoStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8601")) {
            change.ipc$dispatch("8601", new Object[]{this});
        }
    }

    protected void onPrepared() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8555")) {
            change.ipc$dispatch("8555", new Object[]{this});
        }
    }

    /**
     * Fired only on the move from PAUSED to STARTED, a resume.
     */
    protected void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8650")) {
            change.ipc$dispatch("8650", new Object[]{this});
        }
    }


    /**
     * From YoukuPlayer, currentPosition is the value from the player's position callback and
     * bufLen is always 0.
     */
    public void onCurrentPositionUpdate(int currentPosition, int bufLen) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8930")) {
            change.ipc$dispatch("8930", new Object[]{this, currentPosition, bufLen});
        }
    }

    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8646")) {
            change.ipc$dispatch("8646", new Object[]{this});
        }
    }

    protected void onCountUpdate(int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8747")) {
            change.ipc$dispatch("8747", new Object[]{this, count});
        }
    }

    protected void onVideoComplete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8784")) {
            change.ipc$dispatch("8784", new Object[]{this});
        }
    }

    protected void onSeekComplete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8871")) {
            change.ipc$dispatch("8871", new Object[]{this});
        }
    }

    /**
     * From YoukuPlayer, code is the error message's arg1 and errorMessage is null; the player is
     * stopped only after every listener has run this hook.
     */
    protected void onError(int code, String errorMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8655")) {
            change.ipc$dispatch("8655", new Object[]{this, code, errorMessage});
        }
    }

    protected void onVideoSizeChanged(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8901")) {
            change.ipc$dispatch("8901", new Object[]{this, width, height});
        }
    }

    /**
     * Receives every info message, errors included, after any specific callback; what holds the
     * message id and the parameter named iMsgId holds the player's second argument.
     */
    protected void onInfo(int what, int extra, int iMsgId, Object oMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8876")) {
            change.ipc$dispatch("8876", new Object[]{this, what, extra, iMsgId, oMsg});
        }
    }

    /**
     * From YoukuPlayer, the map is a new, empty HashMap on each call.
     */
    protected void onDataFail(int errorCode, String errorMsg, Map<String, String> stringStringMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8471")) {
            change.ipc$dispatch("8471", new Object[]{this, errorCode, errorMsg, stringStringMap});
        }
    }

    /**
     * From YoukuPlayer, dataInfo is newly built for each listener, not shared between them.
     */
    protected void onDataReady(DataInfo dataInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8425")) {
            change.ipc$dispatch("8425", new Object[]{this, dataInfo});
        }
    }

    protected void onQualityChangeSuccess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8828")) {
            change.ipc$dispatch("8828", new Object[]{this});
        }
    }

    protected void onQualityChangeFailed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8855")) {
            change.ipc$dispatch("8855", new Object[]{this});
        }
    }

    protected void onQualityChanging(Quality from, Quality to) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8797")) {
            change.ipc$dispatch("8797", new Object[]{this, from, to});
        }
    }

    /**
     * 业务打点回调
     */
    public void onMonitorPoint(BusinessReport businessTrackInfo, String type, Map<String, String> customizedInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8992")) {
            change.ipc$dispatch("8992", new Object[]{this, businessTrackInfo, type, customizedInfo});
        }
    }

    /**
     * Receives the PlayVideoInfo of each new request the container reports, unchanged.
     */
    public void onNewRequest(PlayVideoInfo playVideoInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8415")) {
            change.ipc$dispatch("8415", new Object[]{this, playVideoInfo});
        }
    }
}
