/*
 * Hosts a single full player screen: onCreate inflates the layout, builds a player through
 * PlayerManager, attaches a logging event listener, adds the player's view to a container and asks
 * PlayerManager to play a fixed video URL. The listener does no handling of its own beyond the
 * base class; every callback forwards to super and then writes its event name to the debug log.
 * All setup happens in the one onCreate pass, in the order listener, view, playback request.
 */
package com.youku.laifeng.smallvideo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.youku.alixplayer.opensdk.PlayVideoInfo;
import com.youku.alixplayer.opensdk.ups.data.Quality;
import com.youku.alixplayershell.IYoukuPlayer;
import com.youku.alixplayershell.YoukuPlayerEventListener;
import com.youku.alixplayershell.data.DataInfo;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.smallvideo.channel.PlayerManager;

import java.util.Map;

public class SmallVideoActivity extends AppCompatActivity {
    /**
     * FrameLayout from the inflated layout that receives the player's view.
     */
    private FrameLayout mContainer;

    private IYoukuPlayer mPlayer;

    /**
     * Holds the view returned by the player; it is only used to add it to the container.
     */
    private View playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_small_video);
        mContainer = (FrameLayout) findViewById(R.id.lf_small_video_container);

        // Built from the application context rather than the activity.
        mPlayer = PlayerManager.createPlayer(getApplication());
        // Registered before play is requested, so callbacks from that first request reach this
        // listener.
        mPlayer.addPlayerEventListener(new YoukuPlayerEventListener() {
            @Override
            public void onNewRequest(PlayVideoInfo playVideoInfo) {
                // Every override calls super first, so the base listener's handling still runs,
                // then logs only the event name; arguments are not logged.
                super.onNewRequest(playVideoInfo);
                LogUtil.d("SmallVideoActivity", "onNewRequest");
            }

            @Override
            protected void onDataReady(DataInfo dataInfo) {
                super.onDataReady(dataInfo);
                LogUtil.d("SmallVideoActivity", "onDataReady");
            }

            @Override
            protected void onDataFail(int error, String msg, Map<String, String> map) {
                // A data failure is only logged here; the error code, message and map are dropped
                // and nothing is retried or shown.
                super.onDataFail(error, msg, map);
                LogUtil.d("SmallVideoActivity", "onDataFail");
            }

            @Override
            protected void onVideoStart() {
                super.onVideoStart();
                LogUtil.d("SmallVideoActivity", "onVideoStart");
            }

            @Override
            protected void onPause() {
                super.onPause();
                LogUtil.d("SmallVideoActivity", "onPause");
            }

            @Override
            protected void onStart() {
                super.onStart();
                LogUtil.d("SmallVideoActivity", "onStart");
            }

            @Override
            protected void onError(int code, String errorMsg) {
                // Playback errors are likewise logged by name only, without the code or message.
                super.onError(code, errorMsg);
                LogUtil.d("SmallVideoActivity", "onError");
            }

            @Override
            protected void onStartLoading() {
                super.onStartLoading();
                LogUtil.d("SmallVideoActivity", "onStartLoading");
            }

            @Override
            protected void onEndLoading() {
                super.onEndLoading();
                LogUtil.d("SmallVideoActivity", "onEndLoading");
            }

            @Override
            protected void onCountUpdate(int kbpsSpeed) {
                // The kbps value passed in is not recorded; only the callback name reaches the
                // log.
                super.onCountUpdate(kbpsSpeed);
                LogUtil.d("SmallVideoActivity", "onCountUpdate");
            }

            @Override
            protected void onVideoComplete() {
                super.onVideoComplete();
                LogUtil.d("SmallVideoActivity", "onVideoComplete");
            }

            @Override
            protected void onQualityChanging(Quality oldQuality, Quality newQuality) {
                super.onQualityChanging(oldQuality, newQuality);
                LogUtil.d("SmallVideoActivity", "onQualityChanging");
            }

            @Override
            protected void onQualityChangeSuccess() {
                super.onQualityChangeSuccess();
                LogUtil.d("SmallVideoActivity", "onQualityChangeSuccess");
            }

            @Override
            protected void onQualityChangeFailed() {
                super.onQualityChangeFailed();
                LogUtil.d("SmallVideoActivity", "onQualityChangeFailed");
            }

            @Override
            protected void onSeekComplete() {
                super.onSeekComplete();
                LogUtil.d("SmallVideoActivity", "onSeekComplete");
            }

            @Override
            protected void onInfo(int what, int extra1, int extra2, Object data) {
                super.onInfo(what, extra1, extra2, data);
                LogUtil.d("SmallVideoActivity", "onInfo");
            }

            @Override
            protected void onVideoSizeChanged(int width, int height) {
                super.onVideoSizeChanged(width, height);
                LogUtil.d("SmallVideoActivity", "onVideoSizeChanged");
            }

            @Override
            public void onCurrentPositionUpdate(int position, int duration) {
                // Position and duration are ignored here; any progress display would have to read
                // them from these arguments.
                super.onCurrentPositionUpdate(position, duration);
                LogUtil.d("SmallVideoActivity", "onCurrentPositionUpdate");
            }

            @Override
            public void onBufferingUpdate(int percent) {
                super.onBufferingUpdate(percent);
                LogUtil.d("SmallVideoActivity", "onBufferingUpdate");
            }
        });

        // If the returned view has no layout params of its own, FrameLayout.addView gives it
        // match-parent width and height.
        playerView = mPlayer.getView();
        mContainer.addView(playerView);

        // Playback is requested last, once the listener is registered and the view is in the
        // container.
        PlayerManager.play(mPlayer, "http://video.example/sample.mp4");
    }
}
