/*
 * Turns a plugin configuration into a new plugin instance for the player framework. create reads
 * the configured name, picks the matching case and builds the plugin from the context, config and
 * view group it received. It keeps no state, and each call builds a new object.
 */
package com.youku.live.dago.liveplayback.widget;

import android.view.ViewGroup;

import com.youku.alixplugin.AlixPlayerContext;
import com.youku.alixplugin.base.IPlugin;
import com.youku.alixplugin.base.IPluginCreator;
import com.youku.alixplugin.base.PluginConfig;
import com.youku.live.dago.liveplayback.widget.plugins.TrailPlugin;
import com.youku.live.dago.liveplayback.widget.plugins.danmu.DanmuPlugin;
import com.youku.live.dago.liveplayback.widget.plugins.director.DirectorPlugin;
import com.youku.live.dago.liveplayback.widget.plugins.dlna.DlnaPlugin;
import com.youku.live.dago.liveplayback.widget.plugins.dmmulti.DMMultiViewPlugin;
import com.youku.live.dago.liveplayback.widget.plugins.error.FullErrorPlugin;
import com.youku.live.dago.liveplayback.widget.plugins.error.PlayerErrorPlugin;
import com.youku.live.dago.liveplayback.widget.plugins.fvv.FvvPlugin;
import com.youku.live.dago.liveplayback.widget.plugins.hbr.HBRAudioPlugin;
import com.youku.live.dago.liveplayback.widget.plugins.hbr.HBRPlugin;
import com.youku.live.dago.liveplayback.widget.plugins.horizontalfull.HorizontalFullscreenPlugin;
import com.youku.live.dago.liveplayback.widget.plugins.loading.LoadingPlugin;
import com.youku.live.dago.liveplayback.widget.plugins.player.PlayerCorePlugin;
import com.youku.live.dago.liveplayback.widget.plugins.quality.ChangeQualityPlugin;
import com.youku.live.dago.liveplayback.widget.plugins.toptip.TopTipPlugin;
import com.youku.live.dago.liveplayback.widget.plugins.verticalfull.VerticalFullscreenPlugin;
import com.youku.live.dago.liveplayback.widget.plugins.verticalsmall.VerticalSmallscreenPlugin;
import com.youku.live.plugin.freeflow.FreeFlowPlugin;
import com.youku.xadsdk.plugin.AdPlugin;

/**
 * Has no fields, so one instance can serve any number of create calls; no plugin is cached or
 * reused between calls.
 */
public class AlixPluginCreator implements IPluginCreator {
    /**
     * Every branch passes the same context, config and container group to the plugin constructor,
     * so a plugin reads its settings from the config that selected it and places its views under
     * that group.
     */
    @Override
    public IPlugin create(AlixPlayerContext context, PluginConfig config, ViewGroup group) {
        // Unknown plugin names yield null
        IPlugin plugin = null;
        // A string switch compares names with equals, so a name must match exactly, including case
        // and underscores. A null name makes the switch throw NullPointerException instead of
        // returning null.
        switch (config.getName()) {
            // For example, a config named "player" yields a PlayerCorePlugin, while "Player"
            // matches no case and leaves plugin null.
            case "player":
                plugin = new PlayerCorePlugin(context, config, group);
                break;
            case "player_fvv_control":
                plugin = new FvvPlugin(context, config, group);
                break;
            case "player_director_control":
                plugin = new DirectorPlugin(context, config, group);
                break;
            case "player_vertical_small_screen":
                plugin = new VerticalSmallscreenPlugin(context, config, group);
                break;
            case "player_horizontal_full_screen":
                plugin = new HorizontalFullscreenPlugin(context, config, group);
                break;
            case "player_vertical_full_screen":
                plugin = new VerticalFullscreenPlugin(context, config, group);
                break;
            case "player_error":
                plugin = new PlayerErrorPlugin(context, config, group);
                break;
            case "loading":
                plugin = new LoadingPlugin(context, config, group);
                break;
            case "full_error":
                plugin = new FullErrorPlugin(context, config, group);
                break;
            // The free-flow and ad plugins come from packages outside this widget package but are
            // built with the same three-argument constructor.
            case "free_flow":
                plugin = new FreeFlowPlugin(context, config, group);
                break;
            case "ad":
                plugin = new AdPlugin(context, config, group);
                break;
            case "danmu":
                plugin = new DanmuPlugin(context, config, group);
                break;
            case "change_quality":
                plugin = new ChangeQualityPlugin(context, config, group);
                break;
            case "top_tip_plugin":
                plugin = new TopTipPlugin(context, config, group);
                break;
            // The two HBR keys are separate, so one config selects only one of HBRPlugin or
            // HBRAudioPlugin.
            case "hbr_plugin":
                plugin = new HBRPlugin(context, config, group);
                break;
            case "hbr_audio_plugin":
                plugin = new HBRAudioPlugin(context, config, group);
                break;
            case "plugin_dlna":
                plugin = new DlnaPlugin(context, config, group);
                break;
            case "player_trail":
                plugin = new TrailPlugin(context, config, group);
                break;
            case "multi_grid_view":
                plugin = new DMMultiViewPlugin(context, config, group);
                break;
        }
        // Each case ends with break, so at most one constructor runs for a name and no case falls
        // through to the next.
        return plugin;
    }
}
