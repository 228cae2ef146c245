/*
 * Builds the live room's name-to-class registries at startup: widget and plugin classes go to
 * BackgroundTaskHub under string keys, and Weex component and module classes go to WXSDKEngine
 * under tag or module names. initWithContext is the single entry point. It gives the hub a new
 * widget map, then registers widgets, plugins, more widgets, and finally the Weex types. Every key
 * is a literal except the live-slide widget's, so any page or script that names these keys must
 * match these strings exactly.
 */
package com.youku.live.laifengcontainer.wkit;

import android.content.Context;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.youku.live.laifengcontainer.wkit.component.Follow;
import com.youku.live.laifengcontainer.wkit.component.OnlineList;
import com.youku.live.laifengcontainer.wkit.component.danmaku.DgDanmaku;
import com.youku.live.laifengcontainer.wkit.component.dig.DgLikeButton;
import com.youku.live.laifengcontainer.wkit.component.dig.DigLike;
import com.youku.live.laifengcontainer.wkit.component.dynamic.ad.DgActivity;
import com.youku.live.laifengcontainer.wkit.component.dynamic.guard.DgGuardAnimView;
import com.youku.live.laifengcontainer.wkit.component.dynamic.lookgift.DgLookWithGift;
import com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod.DgLuckyGod;
import com.youku.live.laifengcontainer.wkit.component.entertracker.EnterAnimation;
import com.youku.live.laifengcontainer.wkit.component.entertracker.EnterAnimationUserCard;
import com.youku.live.laifengcontainer.wkit.component.entertracker.EnterTracker;
import com.youku.live.laifengcontainer.wkit.component.finish.DgLiveFinish;
import com.youku.live.laifengcontainer.wkit.component.gift.Animation;
import com.youku.live.laifengcontainer.wkit.component.gift.GiftTracker;
import com.youku.live.laifengcontainer.wkit.component.guard.LFGuardBtnComponent;
import com.youku.live.laifengcontainer.wkit.component.mission.ActorMission;
import com.youku.live.laifengcontainer.wkit.component.notice.DagoNoticeComponent;
import com.youku.live.laifengcontainer.wkit.component.pk.PKStatusBar;
import com.youku.live.laifengcontainer.wkit.component.quicksend.CircleProgressBar;
import com.youku.live.laifengcontainer.wkit.component.rankentry.RankListEntry;
import com.youku.live.laifengcontainer.wkit.component.rankentry.VoiceRankListEntry;
import com.youku.live.laifengcontainer.wkit.component.redpack.RedPackageEntry;
import com.youku.live.laifengcontainer.wkit.component.roominfo.RoomInfo;
import com.youku.live.laifengcontainer.wkit.component.star.StarEffect;
import com.youku.live.laifengcontainer.wkit.module.AudioMic;
import com.youku.live.laifengcontainer.wkit.module.DgGiftBoard;
import com.youku.live.laifengcontainer.wkit.module.DgLiveChannel;
import com.youku.live.laifengcontainer.wkit.module.ChatInput;
import com.youku.live.laifengcontainer.wkit.module.More;
import com.youku.live.laifengcontainer.wkit.module.MtopModule;
import com.youku.live.laifengcontainer.wkit.module.Notice;
import com.youku.live.laifengcontainer.wkit.module.Page;
import com.youku.live.laifengcontainer.wkit.module.PrivateChat;
import com.youku.live.laifengcontainer.wkit.module.RechargePanel;
import com.youku.live.laifengcontainer.wkit.module.Share;
import com.youku.live.laifengcontainer.wkit.module.Task;
import com.youku.live.laifengcontainer.wkit.module.UserCard;
import com.youku.live.laifengcontainer.wkit.plugin.BaseIMPlugin;
import com.youku.live.laifengcontainer.wkit.plugin.BaseGarbetoPlugin;
import com.youku.live.laifengcontainer.wkit.plugin.BaseToastPlugin;
import com.youku.live.laifengcontainer.wkit.plugin.GiftPlugin;
import com.youku.live.laifengcontainer.wkit.plugin.HomePopInfoPlugin;
import com.youku.live.laifengcontainer.wkit.plugin.GarbetoFollowGuidePlugin;
import com.youku.live.laifengcontainer.wkit.plugin.GarbetoGamePlugin;
import com.youku.live.laifengcontainer.wkit.plugin.GarbetoNewerGiftPlugin;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.LFADGameEnterWidget;
import com.youku.live.laifengcontainer.wkit.widget.background.BackgroundWidget;
import com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar.LFBottomToolBarWidget;
import com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar.PartyHouseBottomToolBarWidget;
import com.youku.live.laifengcontainer.wkit.widget.clubhousebackground.ClubHouseBackgroundWidget;
import com.youku.live.laifengcontainer.wkit.widget.clubhouseroominfo.ClubHouseRoomInfo;
import com.youku.live.laifengcontainer.wkit.widget.clubhousespectators.ClubHouseSpectators;
import com.youku.live.laifengcontainer.wkit.widget.clubhousevoicemic.ClubHouseVoiceMic;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.AudioBackgroundWidget;
import com.youku.live.laifengcontainer.wkit.widget.liveslide.LiveSlideWidget;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.PartyHouseBackgroundWidget;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.network.PlayControlRequestPlugin;
import com.youku.live.laifengcontainer.wkit.widget.topstatebar.LFTopStateBarWidget;
import com.youku.live.laifengcontainer.wkit.widget.voicemic.VoiceMicWidget;
import com.youku.live.livesdk.wkit.plugin.ScreenPlugin;
import com.youku.live.livesdk.wkit.widget.LiveWeexWidget;
import com.youku.live.livesdk.wkit.module.Screen;
import com.youku.live.widgets.BackgroundTaskHub;

import java.util.HashMap;

/**
 * Registers the container's widgets and plugins, and its Weex components and modules.
 */
public class WidgetKitMananger {

    /**
     * Does every registration in one pass and returns nothing. The Weex half sits in a single try,
     * so a WXException stops only the Weex registrations after the failing call; everything
     * registered before it, including all hub entries, stays in place.
     */
    public static void initWithContext(Context context) {

        // Comes ahead of every registerWidget call, so the widgets below are registered only after
        // the hub holds this new, empty HashMap. Each call of initWithContext hands over a fresh
        // map rather than reusing an earlier one.
        BackgroundTaskHub.setWidgetMap(new HashMap<>());

        // Registers three background widget kinds: plain, audio and party-house. The audio and
        // party-house classes come from the interactplayback garbeto package, not the background
        // package.
        BackgroundTaskHub.registerWidget("Background", BackgroundWidget.class);
        BackgroundTaskHub.registerWidget("AudioBackground", AudioBackgroundWidget.class);
        BackgroundTaskHub.registerWidget("PartyHouseBackground", PartyHouseBackgroundWidget.class);

        // The four ClubHouse keys each map to a class in its own clubhouse package, and they share
        // only the key prefix.
        BackgroundTaskHub.registerWidget("ClubHouseRoomInfo", ClubHouseRoomInfo.class);
        BackgroundTaskHub.registerWidget("ClubHouseSpectators", ClubHouseSpectators.class);
        BackgroundTaskHub.registerWidget("ClubHouseVoiceMic", ClubHouseVoiceMic.class);
        BackgroundTaskHub.registerWidget("ClubHouseBackground", ClubHouseBackgroundWidget.class);

        // Plugins are registered through the same BackgroundTaskHub as the widgets around them.
        // Keys are used exactly as written, so "GarbetoFollowGuidePlugin" keeps its suffix while
        // the other plugin keys do not.
        BackgroundTaskHub.registerPlugin("Toast", BaseToastPlugin.class);
        // The key "GarbetoRoomInfo" maps to BaseGarbetoPlugin, so key and class name differ and
        // lookups must use the key string.
        BackgroundTaskHub.registerPlugin("GarbetoRoomInfo", BaseGarbetoPlugin.class);
        BackgroundTaskHub.registerPlugin("Gift", GiftPlugin.class);
        // The key "LiveChannel" maps to BaseIMPlugin.
        BackgroundTaskHub.registerPlugin("LiveChannel", BaseIMPlugin.class);
        // The key "LFGame" maps to GarbetoGamePlugin.
        BackgroundTaskHub.registerPlugin("LFGame", GarbetoGamePlugin.class);
        BackgroundTaskHub.registerPlugin("GarbetoNewerGift", GarbetoNewerGiftPlugin.class);
        BackgroundTaskHub.registerPlugin("HomePopInfo", HomePopInfoPlugin.class);
        // ScreenPlugin comes from the livesdk package, not this container. The livesdk Screen
        // class is registered again further down as the Weex module "dg-screen", in a separate
        // registry with its own key.
        BackgroundTaskHub.registerPlugin("Screen", ScreenPlugin.class);
        BackgroundTaskHub.registerPlugin("PlayControlRequest", PlayControlRequestPlugin.class);
        BackgroundTaskHub.registerPlugin("GarbetoFollowGuidePlugin", GarbetoFollowGuidePlugin.class);


        // This second widget group is registered only after all plugins. It uses the same
        // registerWidget call as the first group, so the split affects only order.
        BackgroundTaskHub.registerWidget("LFTopStateBar", LFTopStateBarWidget.class);
        BackgroundTaskHub.registerWidget("LFBottomToolBar", LFBottomToolBarWidget.class);
        BackgroundTaskHub.registerWidget("PartyHouseBottomToolBar", PartyHouseBottomToolBarWidget.class);

        BackgroundTaskHub.registerWidget("VoiceMic", VoiceMicWidget.class);
        // This key keeps the "Widget" suffix, unlike the neighbouring widget keys.
        BackgroundTaskHub.registerWidget("LFADGameEnterWidget", LFADGameEnterWidget.class);
        // This is the only key taken from a constant, so it follows whatever
        // LiveSlideWidget.WIDGET_NAME holds.
        BackgroundTaskHub.registerWidget(LiveSlideWidget.WIDGET_NAME, LiveSlideWidget.class);
        // LiveWeexWidget comes from the livesdk package. Registering it here under "LiveWeex" puts
        // it beside this container's own widgets in the hub.
        BackgroundTaskHub.registerWidget("LiveWeex", LiveWeexWidget.class);

        // registerComponent and registerModule can throw WXException, and one try covers them all,
        // so the first throw skips every later Weex registration in this block.
        try {
            // Components are registered under the tag names Weex templates use to place them.
            WXSDKEngine.registerComponent("dg-follow", Follow.class);
            WXSDKEngine.registerComponent("dg-like", DigLike.class);
            WXSDKEngine.registerComponent("dg-like-button", DgLikeButton.class);
            WXSDKEngine.registerComponent("dg-enter-tracker", EnterTracker.class);
            WXSDKEngine.registerComponent("dg-enter-animation", EnterAnimation.class);
            WXSDKEngine.registerComponent("dg-enter-user-card", EnterAnimationUserCard.class);
            WXSDKEngine.registerComponent("dg-notice", DagoNoticeComponent.class);
            WXSDKEngine.registerComponent("dg-gift-tracker", GiftTracker.class);
            WXSDKEngine.registerComponent("dg-animation", Animation.class);
            WXSDKEngine.registerComponent("dg-online-list", OnlineList.class);
            WXSDKEngine.registerComponent("dg-pk-frame", PKStatusBar.class);
            WXSDKEngine.registerComponent("dg-rank-entry", RankListEntry.class);
            WXSDKEngine.registerComponent("dg-voice-rank-entry", VoiceRankListEntry.class);
            WXSDKEngine.registerComponent("dg-room-info", RoomInfo.class);
            WXSDKEngine.registerComponent("dg-star-effect", StarEffect.class);
            WXSDKEngine.registerComponent("dg-danmaku", DgDanmaku.class);
            WXSDKEngine.registerComponent("dg-red-package", RedPackageEntry.class);
            WXSDKEngine.registerComponent("dg-activity", DgActivity.class);
            WXSDKEngine.registerComponent("dg-look-gift", DgLookWithGift.class);
            WXSDKEngine.registerComponent("dg-lucky-god", DgLuckyGod.class);
            WXSDKEngine.registerComponent("dg-live-finish", DgLiveFinish.class);
            WXSDKEngine.registerComponent("dg-guard-animation", DgGuardAnimView.class);
            // This is the one component in the group with a "dago-" prefix instead of "dg-", and
            // templates must use that exact tag.
            WXSDKEngine.registerComponent("dago-circle-bar", CircleProgressBar.class);


            // Weex looks modules up by name from script rather than placing them as tags, and it
            // keeps them in a registry separate from components. For example, "dg-live-channel"
            // here is unrelated to the hub plugin key "LiveChannel" above.
            WXSDKEngine.registerModule("dg-gift-board", DgGiftBoard.class);
            WXSDKEngine.registerModule("dg-more-panel", More.class);
            WXSDKEngine.registerModule("dg-chat-input", ChatInput.class);
            WXSDKEngine.registerModule("dg-page-controller", Page.class);
            WXSDKEngine.registerModule("dg-share-panel", Share.class);
            WXSDKEngine.registerModule("dg-private-chat-panel", PrivateChat.class);
            WXSDKEngine.registerModule("dg-notice-panel", Notice.class);
            WXSDKEngine.registerModule("dg-task-panel", Task.class);
            WXSDKEngine.registerModule("dg-live-channel", DgLiveChannel.class);
            WXSDKEngine.registerModule("dg-voice-mic-button", AudioMic.class);
            WXSDKEngine.registerModule("dg-screen", Screen.class);

            // The "lf-" and "garbeto-" prefixes are part of the key. Nothing here adds or strips a
            // prefix.
            WXSDKEngine.registerModule("lf-recharge-panel", RechargePanel.class);
            WXSDKEngine.registerModule("lf-user-card", UserCard.class);
            WXSDKEngine.registerModule("garbeto-mtop", MtopModule.class);

            // These two components come after the modules, so a WXException from any registration
            // above leaves both unregistered.
            WXSDKEngine.registerComponent("lf-guard-btn", LFGuardBtnComponent.class);
            WXSDKEngine.registerComponent("lf-anchor-mission-entry", ActorMission.class);

        } catch (WXException e) {
            // The exception is only printed and initWithContext returns normally, so callers get
            // no signal that some Weex registrations were skipped.
            e.printStackTrace();
        }
    }

}
