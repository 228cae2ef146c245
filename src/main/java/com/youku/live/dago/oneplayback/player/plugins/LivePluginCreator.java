/*
 * Builds player plugins by name for the oneplayer framework. create reads the name from the
 * PluginConfig, matches it exactly against a fixed set of strings, and constructs the matching
 * plugin with the same context and config. A name that matches no case yields null. Each call logs
 * the name and its result.
 */
package com.youku.live.dago.oneplayback.player.plugins;

import android.util.Log;

import com.youku.kubus.NoProguard;
import com.youku.live.dago.oneplayback.player.plugins.advertisement.AdvertisementPlugin;
import com.youku.live.dago.oneplayback.player.plugins.danmu.DanmuPlugin2;
import com.youku.live.dago.oneplayback.player.plugins.director.DirectorControlPlugin;
import com.youku.live.dago.oneplayback.player.plugins.dlna.DlnaPlugin2;
import com.youku.live.dago.oneplayback.player.plugins.dmmulti.MultiGridViewPlugin;
import com.youku.live.dago.oneplayback.player.plugins.error.FullErrorPlugin2;
import com.youku.live.dago.oneplayback.player.plugins.error.PlayerErrorPlugin2;
import com.youku.live.dago.oneplayback.player.plugins.hbr.HbrAudioPlugin;
import com.youku.live.dago.oneplayback.player.plugins.hbr.HbrPlugin;
import com.youku.live.dago.oneplayback.player.plugins.freeflow.FreeFlowPlugin2;
import com.youku.live.dago.oneplayback.player.plugins.fvv.FvvControlPlugin;
import com.youku.live.dago.oneplayback.player.plugins.fullscreen.FullScreenPlugin;
import com.youku.live.dago.oneplayback.player.plugins.loading.LoadingPlugin2;
import com.youku.live.dago.oneplayback.player.plugins.quality.ChangeQualityPlugin2;
import com.youku.live.dago.oneplayback.player.plugins.toptip.TopTipPlugin2;
import com.youku.live.dago.oneplayback.player.plugins.trail.PlayerTrailPlugin;
import com.youku.live.dago.oneplayback.player.plugins.verticalfullscreen.VerticalFullScreenPlugin;
import com.youku.live.dago.oneplayback.player.plugins.smallscreen.SmallScreenPlugin;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.api.IPluginCreator;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayerbase.plugin.orientation.OrientationContrlPlugin;
import com.youku.oneplayerbase.plugin.playerbuffer.PlayerBufferingPlugin;
import com.youku.player.plugins.playercore.PlayerCorePlugin;
import com.youku.player2.live.plugin.requestloading.LiveRequestLoadingPlugin;
import com.youku.player2.live.plugin.vr.VrPlugin;
import com.youku.player2.plugin.watermark.WaterMarkPlugin;

@NoProguard
public class LivePluginCreator implements IPluginCreator {
    public static final String TAG = "LivePluginCreator";
    /**
     * If you have many Plugins, it is recommended that you classify them.
     */

    @Override
    public IPlugin create(PlayerContext playerContext, PluginConfig pluginConfig) {
        // Stays null when no case matches, so callers must handle a null plugin for names this
        // creator does not know.
        IPlugin plugin = null;
        // A null name makes the String switch throw NullPointerException before any case is
        // checked.
        String name = pluginConfig.getName();
        // Matching is exact and case-sensitive: "Loading" or "loading " falls through every case
        // and returns null.
        switch (name) {
            // Every match builds a new instance, so two calls with the same name give two separate
            // plugins that share nothing here.
            case "player_error":
                plugin = new PlayerErrorPlugin2(playerContext, pluginConfig);

                break;
            case "loading":
                plugin = new LoadingPlugin2(playerContext, pluginConfig);

                break;
            case "full_error":
                plugin = new FullErrorPlugin2(playerContext, pluginConfig);

                break;
            case "player_request_loading":
                plugin = new LiveRequestLoadingPlugin(playerContext, pluginConfig);

                break;
            case "player_vr":
                plugin = new VrPlugin(playerContext, pluginConfig);

                break;
            case "player_buffering":
                plugin = new PlayerBufferingPlugin(playerContext, pluginConfig);

                break;
            case "player_fvv_control":
                plugin = new FvvControlPlugin(playerContext, pluginConfig);

                break;
            case "player_director_control":
                plugin = new DirectorControlPlugin(playerContext, pluginConfig);

                break;
            case "free_flow":
                plugin = new FreeFlowPlugin2(playerContext, pluginConfig);

                break;
            case "danmu":
                plugin = new DanmuPlugin2(playerContext, pluginConfig);

                break;
            case "advertisement":
                plugin = new AdvertisementPlugin(playerContext, pluginConfig);

                break;
            // The name "player" maps to PlayerCorePlugin.
            case "player":
                plugin = new PlayerCorePlugin(playerContext, pluginConfig);

                break;
            case "change_quality":
                plugin = new ChangeQualityPlugin2(playerContext, pluginConfig);

                break;
            // This case reuses a plugin from the shared base package instead of a live-specific
            // one.
            case "orientation_control":
                plugin = new OrientationContrlPlugin(playerContext, pluginConfig);

                break;
            case "player_water_mark":
                plugin = new WaterMarkPlugin(playerContext, pluginConfig);

                break;
            case "top_tip_plugin":
                plugin = new TopTipPlugin2(playerContext, pluginConfig);

                break;
            case "hbr_plugin":
                plugin = new HbrPlugin(playerContext, pluginConfig);

                break;
            case "hbr_audio_plugin":
                plugin = new HbrAudioPlugin(playerContext, pluginConfig);

                break;
            case "plugin_dlna":
                plugin = new DlnaPlugin2(playerContext, pluginConfig);

                break;
            //双轨单播
            case "player_trail":
                plugin = new PlayerTrailPlugin(playerContext, pluginConfig);

                break;

            // The vertical small-screen name maps to SmallScreenPlugin, not to a class named after
            // the vertical layout.
            case "player_vertical_small_screen":

                plugin = new SmallScreenPlugin(playerContext, pluginConfig);
                break;
            // The horizontal full-screen name maps to the plain FullScreenPlugin, and the vertical
            // full-screen name below gets its own class.
            case "player_horizontal_full_screen":

                plugin = new FullScreenPlugin(playerContext, pluginConfig);
                break;
            case "player_vertical_full_screen":

                plugin = new VerticalFullScreenPlugin(playerContext, pluginConfig);
                break;
            // The multi-grid layout is handled by MultiGridViewPlugin. Any name after this point
            // in the config gets no plugin.
            case "multi_grid_view":

                plugin = new MultiGridViewPlugin(playerContext, pluginConfig);
                break;
        }
        // Logs at error level on every call, matched or not. An unknown name shows up as
        // plugin:null, which helps trace a misspelled config name.
        Log.e(TAG, "name:" + name + ", plugin:" + plugin);
        return plugin;
    }
}
