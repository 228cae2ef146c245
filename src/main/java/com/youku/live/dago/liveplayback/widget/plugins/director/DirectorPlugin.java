/*
 * Shows an overlay layer only while the current live stream's active scene is marked with bizName
 * "director", and turns taps on it into a player filter call at the tapped point in source-video
 * pixels. The constructor builds the lazily inflated view and hooks activity lifecycle,
 * video-stream request, player state and player info callbacks. Stream data cached by onDataReady
 * drives isDirectMode, which decides show or hide once the video starts; that view work is posted
 * to a main-looper handler, and a new request cancels anything still queued. SEI text from info
 * events tracks the stream index and raises a scroll counter in the play info on each change.
 * Control-bar show and hide go out as event-bus requests, while the bar's current state is read
 * back from a sticky event.
 */
package com.youku.live.dago.liveplayback.widget.plugins.director;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.OnInfoListener;
import com.youku.alixplayer.OnStateChangeListener;
import com.youku.alixplayer.opensdk.IPlayer;
import com.youku.alixplayer.opensdk.OnVideoStreamListener;
import com.youku.alixplayer.opensdk.PlayVideoInfo;
import com.youku.alixplayer.opensdk.VideoRequestError;
import com.youku.alixplayer.opensdk.YoukuVideoInfo;
import com.youku.alixplugin.ActivityLifeCycleListener;
import com.youku.alixplugin.AlixPlayerContext;
import com.youku.alixplugin.base.AbsPlugin;
import com.youku.alixplugin.base.PluginConfig;
import com.youku.alixplugin.view.OnInflateListener;
import com.youku.android.liveservice.bean.LivePlayControl;
import com.youku.android.liveservice.bean.Stream;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.live.dago.liveplayback.R;

import java.util.HashMap;
import java.util.Map;

public class DirectorPlugin extends AbsPlugin implements OnInflateListener, DirectorContract.Presenter<DirectorView> {

    /**
     * Patch hook used by every method below: when AndroidInstantRuntime reports support for a
     * method's id, the call is handed to it with the same arguments and the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "DirectorPlugin";

    private EventBus mEventBus;

    private DirectorView mDirectorView;

    public IPlayer mPlayer;

    private Handler mHandler;

    /**
     * Set by onDataReady and cleared on each new request; isDirectMode reads only this field, so
     * it reports false until data for the current request has arrived.
     */
    private YoukuVideoInfo mYoukuVideoInfo;

    /**
     * Last stream index read from SEI text; -1 means none seen yet, so the first index recorded
     * never counts as a switch.
     */
    private int mStreamIndex = -1;

    private IAlixPlayer.State mState;

    public DirectorPlugin(AlixPlayerContext playerContext, PluginConfig config, ViewGroup parent) {
        super(playerContext, config, parent);
        // The view inflates lazily into this plugin's layer; the plugin is both its presenter and
        // its inflate listener, so mHolderView is filled only once inflation happens.
        mDirectorView = new DirectorView(playerContext, playerContext.getPluginManager(parent).getLayerManager(), mLayerId, R.layout.dago_player_director, playerContext.getPluginManager(parent).getViewPlaceholder(mName));
        mDirectorView.setPresenter(this);
        mDirectorView.setOnInflateListener(this);
        mAttachToParent = true;
        mEventBus = playerContext.getEventBus();
        // Handler on the main looper, so view work posted from player callbacks runs on the main
        // thread.
        mHandler = new Handler(Looper.getMainLooper());

        mPlayerContext.addActivityLifeCycleListener(new ActivityLifeCycleListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onStop() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41627")) {
                    ipChange.ipc$dispatch("41627", new Object[]{this});
                    return;
                }
                // Lifecycle defaults run only for director streams; for any other stream, stop is
                // ignored here.
                if (isDirectMode()) {
                    super.onStop();
                }
            }

            @Override
            public void onResume() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41643")) {
                    ipChange.ipc$dispatch("41643", new Object[]{this});
                }
            }

            @Override
            public void onDestroy() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41648")) {
                    ipChange.ipc$dispatch("41648", new Object[]{this});
                    return;
                }
                if (isDirectMode()) {
                    super.onDestroy();
                }
            }
        });

        // Kept for state queries, for starting playback and for the tap filter.
        mPlayer = playerContext.getPlayerContainer().getPlayer();

        playerContext.getPlayerContainer().addVideoStreamListener(new OnVideoStreamListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onNewRequest(PlayVideoInfo info) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41556")) {
                    ipChange.ipc$dispatch("41556", new Object[]{this, info});
                    return;
                }
                // Drops the previous stream's data first, so isDirectMode reports false until
                // onDataReady supplies the new one.
                mYoukuVideoInfo = null;
                // Cancels any show or hide still queued for the old stream, so a late start
                // runnable cannot act on the new request; the hide below is then posted in its
                // place.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.post(new Runnable() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41595")) {
                            ipChange.ipc$dispatch("41595", new Object[]{this});
                            return;
                        }
                        handleOnNewRequest();
                    }
                });
            }

            @Override
            public void onDataReady(YoukuVideoInfo info) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41563")) {
                    ipChange.ipc$dispatch("41563", new Object[]{this, info});
                    return;
                }
                // Cached for isDirectMode, which is evaluated later when the video starts, not
                // here.
                mYoukuVideoInfo = info;
            }

            @Override
            public void onDataFail(VideoRequestError error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41575")) {
                    ipChange.ipc$dispatch("41575", new Object[]{this, error});
                    return;
                }
            }
        });


        // Each state change is stored in mState; only released and video-started lead to view
        // work, each posted to the main handler.
        mPlayer.addOnPlayerStateListener(new OnStateChangeListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onStateChange(IAlixPlayer.State oldState, IAlixPlayer.State newState) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41711")) {
                    ipChange.ipc$dispatch("41711", new Object[]{this, oldState, newState});
                    return;
                }
                mState = newState;
                // A released player hides the overlay, whatever the stream was.
                if (mState == IAlixPlayer.State.STATE_RELEASED) {
                    mHandler.post(new Runnable() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "41828")) {
                                ipChange.ipc$dispatch("41828", new Object[]{this});
                                return;
                            }
                            if (mDirectorView != null) {
                                mDirectorView.hide();
                            }
                        }
                    });
                } else if (mState == IAlixPlayer.State.STATE_ERROR) {
                    // errors leave the view as it is
                } else if (mState == IAlixPlayer.State.STATE_VIDEO_STARTED) {
                    mHandler.post(new Runnable() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "41767")) {
                                ipChange.ipc$dispatch("41767", new Object[]{this});
                                return;
                            }
                            // Show or hide first, from the cached stream data, then run the layout
                            // step.
                            handelOnRealVideoStart();
                            handleOnVideoSizeChangeEvent();
                        }
                    });
                }
            }
        });

        mPlayer.addOnInfoListener(new OnInfoListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onInfo(int what, int extra, int subtype, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41673")) {
                    ipChange.ipc$dispatch("41673", new Object[]{this, what, extra, subtype, obj});
                    return;
                }
                // Info code 110011 is handled as SEI text: a String of key=value pairs joined by
                // '&'; all other codes are ignored.
                if (what == 110011) {
                    Log.d(TAG, "recv sei info:" + obj);
                    String sei = (String) obj;
                    String[] kvs = sei.split("&");
                    for (String kv : kvs) {
                        String[] ary = kv.split("=");
                        for (int i = 0; i < ary.length; i++) {
                            // For "index=2&ts=5" the first index seen only sets mStreamIndex to 2;
                            // a later "index=3" raises raphael_scroll_count from "0" to "1". The
                            // check repeats once per element of the pair, but after the first pass
                            // mStreamIndex already equals index, so each change counts once.
                            if ("index".equals(ary[0])) {
                                int index = Integer.parseInt(ary[1]);
                                if (mStreamIndex != -1 && mStreamIndex != index) {
                                    // changed
                                    PlayVideoInfo playVideoInfo = mPlayerContext.getPlayerContainer().getPlayVideoInfo();
                                    // The counter lives in the shared PlayVideoInfo as a decimal
                                    // string, read with "0" as default when absent, so it is
                                    // parsed, incremented and written back.
                                    playVideoInfo.putString("raphael_scroll_count", "" + (Integer.parseInt(playVideoInfo.getString("raphael_scroll_count", "0")) + 1));
                                }
                                mStreamIndex = index;
                            }
                        }
                    }
                }
            }
        });
        // Covers a player that is already started when this plugin is built, so the overlay state
        // matches at once instead of waiting for the next start.
        checkState();
    }

    private void checkState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41341")) {
            ipChange.ipc$dispatch("41341", new Object[]{this});
            return;
        }
        if (mPlayer.getCurrentState() == IAlixPlayer.State.STATE_VIDEO_STARTED) {
            // Reads the video info straight from the player's stream, since the value cached by
            // onDataReady is not set on this path.
            mYoukuVideoInfo = mPlayer.getVideoStream().getYoukuVideoInfo();
            handelOnRealVideoStart();
        }
    }

    private void handleOnNewRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41356")) {
            ipChange.ipc$dispatch("41356", new Object[]{this});
            return;
        }
        if (mDirectorView != null) {
            mDirectorView.hide();
        }
    }

    /**
     * Shows the overlay only when isDirectMode finds a director stream and hides it otherwise, so
     * starting a non-director stream removes an overlay left from before.
     */
    private void handelOnRealVideoStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41363")) {
            ipChange.ipc$dispatch("41363", new Object[]{this});
            return;
        }
        if (isDirectMode()) {
            mDirectorView.show();
        } else {
            mDirectorView.hide();
        }
    }

    private void handleOnVideoSizeChangeEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41367")) {
            ipChange.ipc$dispatch("41367", new Object[]{this});
            return;
        }
        displayControlLayerLayout();
    }

    private void displayControlLayerLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41391")) {
            ipChange.ipc$dispatch("41391", new Object[]{this});
        }
    }

    @Override
    public void onEnterFullScreenClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41396")) {
            ipChange.ipc$dispatch("41396", new Object[]{this});
            return;
        }
        // Requests landscape on the host activity, then starts the player.
        mPlayerContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mPlayer.start();
    }

    @Override
    public void onSingleTap(Map<String, String> param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41412")) {
            ipChange.ipc$dispatch("41412", new Object[]{this, param});
            return;
        }
        // The control bar toggles on every tap, even when the mapping below gives up or fails.
        toggleControlBar();
        try {
            YoukuVideoInfo videoInfo = mPlayer.getVideoStream().getYoukuVideoInfo();
            int w = 0;
            int h = 0;
            LivePlayControl control = videoInfo.getLivePlayControl();
            // Looks for the active scene's stream: a non-director bizName returns early with no
            // filter call, while a scene stream with empty edgeParam is passed over and the loop
            // continues.
            for (Stream stream : control.streams) {
                if (control.sceneId.equals(stream.sceneId)) {
                    if (!TextUtils.isEmpty(stream.edgeParam)) {
                        JSONObject edgeParam = JSONObject.parseObject(stream.edgeParam);
                        String biz = edgeParam.getString("bizName");
                        if (!"director".equals(biz)) {
                            return;
                        }
                        // args and streamInfo are nested JSON strings, each parsed in turn; a
                        // missing width or height gives 0 from getIntValue, which later skips the
                        // filter.
                        JSONObject args = JSONObject.parseObject(edgeParam.getString("args"));
                        JSONObject streamInfo = JSONObject.parseObject(args.getString("streamInfo"));
                        w = streamInfo.getIntValue("width");
                        h = streamInfo.getIntValue("height");
                        break;
                    }
                }
            }

            // Source size stays 0 when no matching stream was found, so nothing is sent to the
            // player.
            if (w > 0 && h > 0) {
                // The sticky layout event supplies the video view's on-screen origin as floats and
                // size as ints; a missing event or field throws into the catch below.
                Event event = mEventBus.getStickyEvent("kubus://player/notification/query_video_view_layout");
                Map<String, Object> rst = (Map<String, Object>) event.data;
                float x = (float) rst.get("x");
                float y = (float) rst.get("y");
                int ww = (int) rst.get("w");
                int hh = (int) rst.get("h");
                float tapX = Float.parseFloat(param.get("x"));
                float tapY = Float.parseFloat(param.get("y"));
                Map<String, String> ps = new HashMap<>();
                // Maps the tap from view pixels into source-video pixels: with the view at x=0,
                // y=100, size 1080x608, a 1920x1080 stream and a tap at (540, 404), tx =
                // 540*1920/1080 = 960 and ty = 304*1080/608 = 540.
                float tx = (tapX - x) * w / ww;
                float ty = (tapY - y) * h / hh;
                ps.put("x", "" + tx);
                ps.put("y", "" + ty);
                Log.d(TAG, "video view layout x=" + x + " y=" + y + " w=" + ww + " h=" + hh
                        + " tapX=" + tapX + " tapY=" + tapY + " tx=" + tx + " ty=" + ty);
                // Filter 101 receives the mapped point as decimal strings under keys x and y.
                mPlayer.setFilter(101, ps);
            }
        } catch (Exception e) {
            // Any parse, cast or null failure in the mapping is logged and dropped; the
            // control-bar toggle has already happened.
            Log.e(TAG, "exception:" + e);
        }
    }

    @Override
    public void onInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41446")) {
            ipChange.ipc$dispatch("41446", new Object[]{this});
            return;
        }
        // Hands the inflated view to the plugin base as its holder view.
        mHolderView = mDirectorView.getInflatedView();
    }

    /**
     * True only when the cached video info has a stream whose sceneId equals the control's sceneId
     * and whose edgeParam JSON has bizName "director". Null info, control, stream list or sceneId,
     * or an empty list, all give false, and scanning goes on past matching-scene streams that
     * carry another bizName.
     */
    private boolean isDirectMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41467")) {
            return ((Boolean) ipChange.ipc$dispatch("41467", new Object[]{this})).booleanValue();
        }
        if (mYoukuVideoInfo != null) {
            LivePlayControl livePlayControl = mYoukuVideoInfo.getLivePlayControl();
            if (livePlayControl != null) {
                if (livePlayControl.streams != null && livePlayControl.streams.size() > 0) {
                    for (Stream cur : livePlayControl.streams) {
                        if (livePlayControl.sceneId != null && livePlayControl.sceneId.equals(cur.sceneId)) {
                            if (!TextUtils.isEmpty(cur.edgeParam)) {
                                JSONObject edgeParam = JSONObject.parseObject(cur.edgeParam);
                                String biz = edgeParam.getString("bizName");
                                if ("director".equals(biz)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    protected void hideControlBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41488")) {
            ipChange.ipc$dispatch("41488", new Object[]{this});
            return;
        }
        // Posts a hide request on the player event bus; this plugin does not change the bar
        // itself.
        mPlayerContext.getEventBus().post(new Event("kubus://player/request/dago_hide_control"));
    }

    protected void showControlBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41507")) {
            ipChange.ipc$dispatch("41507", new Object[]{this});
            return;
        }
        // Posts a show request on the player event bus, mirroring hideControlBar.
        mPlayerContext.getEventBus().post(new Event("kubus://player/request/dago_show_control"));
    }

    protected void toggleControlBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41522")) {
            ipChange.ipc$dispatch("41522", new Object[]{this});
            return;
        }
        // The shown state comes from the sticky notification, so a toggle before any notification
        // assumes the bar is shown and hides it.
        if (isControlBarShown()) {
            hideControlBar();
        } else {
            showControlBar();
        }
    }

    private boolean isControlBarShown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41534")) {
            return ((Boolean) ipChange.ipc$dispatch("41534", new Object[]{this})).booleanValue();
        }
        // Defaults to shown when no sticky notification with data exists yet.
        boolean ret = true;
        Event event = mPlayerContext.getEventBus().getStickyEvent("kubus://player/notification/dago_notify_control_show_change");
        if (event != null && event.data != null) {
            // Unboxing expects the event data to be a Boolean.
            ret = (boolean) event.data;
        }
        return ret;
    }
}
