/*
 * Runs the broadcaster's side of a live show room. It fetches room and viewer data over HTTP,
 * joins the room's IM channel, and turns EventBus events from IM, PK battles, gifts and settings
 * dialogs into view updates, dialogs and animations. onCreate reads the room id and starts
 * resource preloads, initView binds the layout, and onViewCreated starts the room-info request;
 * its success builds the chat box, bottom bar, gift panel, mic list and PK state, and its failures
 * schedule refreshRunnable through postRetry. Gift animations use mGiftAnimationItems with
 * isAnimationPlaying, and viewer entry effects use mQueue with isRunning and isEffectPlaying, so
 * at most one of each plays at a time. PK handlers share isPk, pkBar and mPunishAnimator, and
 * stickers share stickerView, refreshTask and the saved margins. stopLive replaces the room with
 * the end panel, and onDestroyView and onDestroy release receivers, helpers, handlers, bitmaps and
 * pending requests.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;

import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.event.room.ActorLiveRoomEvents;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetworkEventManager;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.LFTipsView;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.im.ui.widget.LFIMLiveRoomMessageWindow;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.laifeng.lib.gift.lottery.LotteryViewController;
import com.youku.laifeng.lib.gift.panel.GiftPanel;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.lib.gift.show.GiftBoxViewController;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.mvp.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.event.StartLiveEvents;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.live.callback.StartLiveCallback;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.parser.ShowModel;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model.StartPreviewModel;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.ActorEditBoxView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.ActorPublishBgPanel;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.ActorStickPanel;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.EnterAnimationUserCardView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.LFActorRecordTimerView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.LFStickerView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.StickerRemoveView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.imprint.LFUserInfoBanner;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.mission.ActorMissionsView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.service.LFFloatingMenuService;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.notice.NoticeDisplay;
import com.youku.laifeng.module.room.livehouse.pk.dialog.MyGainsBottomSheetDialogFragment;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkCancelBottomSheetDialogFragment;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkMainPanel;
import com.youku.laifeng.module.room.livehouse.pk.dialog.RushForTreasurePanel;
import com.youku.laifeng.module.room.livehouse.pk.utils.MsgHelper;
import com.youku.laifeng.module.room.livehouse.pk.utils.RushTreasureHelper;
import com.youku.laifeng.module.room.livehouse.pk.utils.SnowballHelper;
import com.youku.laifeng.module.room.livehouse.pk.view.PKBarForActor;
import com.youku.laifeng.module.room.livehouse.pk.view.PkBroadCastView;
import com.youku.laifeng.module.room.livehouse.widget.extra.ExtraWidget;
import com.youku.laifeng.module.room.livehouse.widget.extra.LuckyGiftWinTip;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraiseAnimationView;
import com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel;
import com.youku.laifeng.module.roomwidgets.guardAnimation.GuardAnimController;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.ChatBox;
import com.youku.laifeng.module.roomwidgets.intoroom.IntoRoomHelper;
import com.youku.laifeng.module.roomwidgets.showlive.ad.AdBannerView;
import com.youku.laifeng.module.roomwidgets.showlive.anchornum.AnchorInfoLayout;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarLayoutShower;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarListener;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.ShowMoreDialogFragment;
import com.youku.laifeng.module.roomwidgets.showlive.end.SopCastInfoForActorView;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.MoreViewDialog;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.laifeng.playerwidget.controller.MicPlayerController;
import com.youku.laifeng.playerwidget.controller.PlayerController;
import com.youku.laifeng.playerwidget.view.LFPKViewContainer;
import com.youku.laifeng.rtpplayercore.RtpPlayerListener;
import com.youku.live.dago.widgetlib.protocol.YKLAnimationViewProtocol;
import com.youku.live.dago.widgetlib.wedome.adapter.animation.YKLAnimationViewAdapter;
import com.youku.live.dsl.danmaku.IDanmakuController;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.model.ScaleType;
import com.youku.laifeng.baselib.event.room.SopCastLiveEvents;
import com.youku.laifeng.baselib.support.config.AppConfigManager;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model.StickerItem;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.util.ActorDialogUtil;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.util.FloatPermissionUtil;
import com.youku.laifeng.module.lfactorliveroom.livehouse.core.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.service.LFFloatingVideoService;
import com.youku.ykmediafilterengine.Typedefs;
import java.util.HashMap;
import java.util.Map;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.intf.Phenix;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.lib.gift.panel.util.GiftConfigRequestUtil2;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.constants.LFLiveType;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.util.ActorSettings;
import android.widget.Toast;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpClientSpec;
import com.youku.laifeng.baselib.support.model.mic.MicExtra;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.support.model.mic.MicStream;
import com.youku.laifeng.baselib.support.model.mic.MicUser;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.model.NetworkChangeEvent;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.module.room.livehouse.pk.utils.PkHelper;
import com.youku.laifeng.module.roomwidgets.common.helper.ShopUrlHelper;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import org.lfwebrtc.ContextUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.im.connection.ImConnectParams;
import com.youku.laifeng.baselib.support.im.manager.ImManager;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.messagesupport.manager.NotifyBoxManager;
import com.youku.laifeng.module.room.livehouse.utils.MissionRedPointConfig;
import com.youku.laifeng.module.roomwidgets.showlive.ad.model.AdModel;
import com.youku.live.dago.widgetlib.ailpbaselib.util.MyLog;
import com.youku.live.dsl.danmaku.IDanmakuFactory;
import java.util.Iterator;
import org.json.JSONObject;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.LinearInterpolator;
import com.alibaba.fastjson.JSON;
import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.request.battle.BattleApi;
import com.youku.laifeng.baselib.request.config.RoomStateChecker;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.room.livehouse.pk.bean.BattlePunishEffectBean;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkBattle;
import com.youku.laifeng.module.room.livehouse.pk.dialog.BaseBottomSheetDialogFragment;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PKFriendsMatchSucPanel;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PKMeleeMatchSucPanel;
import com.youku.laifeng.module.room.livehouse.pk.utils.BattleParser;
import com.youku.laifeng.module.room.replay.util.TimeFormatter;
import org.json.JSONException;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.service.LFGlobalServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageActorRecordRoom;
import com.youku.laifeng.baselib.utils.ShareInfoFetcher;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.livehouse.IShowActorFragment;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.module.room.livehouse.notice.MsgNobleView;
import com.youku.laifeng.module.room.livehouse.notice.NobleGlobeBarrageView;
import com.youku.laifeng.module.room.livehouse.notice.NoticeBean;
import com.youku.laifeng.module.room.livehouse.utils.RoomDataManager;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.dago.widgetlib.ailpbaselib.image.ImageLoadListener;
import com.youku.live.dsl.danmaku.DanmakuItem;
import com.youku.live.messagechannel.callback.MCChannelEvent;
import org.json.JSONArray;
import android.content.DialogInterface;
import android.text.Spannable;
import android.view.KeyEvent;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.model.chatdata.BigGiftMessage;
import com.youku.laifeng.baselib.support.model.chatdata.ForceStopMessage;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkDialogHelper;
import com.youku.laifeng.module.roomwidgets.imareawidget.widget.span.DanmuImageSpan;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.GiftMessage2;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.DagoChatContentSplit;
import android.view.animation.AccelerateDecelerateInterpolator;
import com.animation.view.ViewAnimHelper;
import com.youku.laifeng.baselib.net.api.BattleApi;
import com.youku.laifeng.baselib.net.model.BaseCommentModel;
import com.youku.laifeng.baselib.net.state.RoomStateChecker;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.support.model.chatdata.RoomKickOutMessageNewV30;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkNoticeDialog;
import com.youku.laifeng.module.room.livehouse.viewer.stat.ShareStatReporter;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.UserRoleBean;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.PkButton;
import com.youku.laifeng.module.roomwidgets.showlive.end.model.SopCastInfo;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;
import com.youku.laifeng.usercard.live.portrait.data.NewUserCardUserInfo;
import com.youku.laifeng.usercard.live.portrait.util.UserCardOperateUtil;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import com.youku.laifeng.baselib.commonwidget.base.activity.ClipImageActivity;
import com.youku.laifeng.baselib.commonwidget.base.ImageCallback;
import com.youku.laifeng.baselib.utils.image.ImageDecodeUtil;
import com.youku.laifeng.baselib.utils.image.ImageFileUtil;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkRecordPanel;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.SopcastEvent;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.SopcastAdvanceHelperActivity;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.tools.SopcastTrafficJamJudge;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.event.ChatActionEvent;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import android.util.Log;
import com.youku.laifeng.baselib.event.weex.WeexSocketNeedEvent;
import com.youku.laifeng.baselib.event.weex.WeexSocketOnlyOnceEvent;
import com.youku.laifeng.baselib.support.model.UserOtherPraiseModel;
import com.youku.laifeng.baselib.utils.ParseUtils2;
import com.youku.laifeng.baselib.utils.weex.WeexHelper;
import com.youku.laifeng.lib.gift.panel.event.GiftPanelEvents;
import com.youku.laifeng.module.room.livehouse.pk.bean.BattleReq;
import com.youku.laifeng.module.room.livehouse.pk.bean.SnowballModel;
import com.youku.laifeng.module.room.livehouse.viewer.praise.PraiseBitmapCache;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.PraiseBubble;
import com.youku.laifeng.baselib.event.im.IMAddressEvent;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.lib.gift.redpacket.activity.SendRedPacketActivityV3;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkMsg;
import com.youku.laifeng.module.room.livehouse.viewer.show.ShowViewerFragment;
import com.youku.laifeng.module.roomwidgets.common.event.BattleEvents;
import android.view.Gravity;
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType;
import com.youku.laifeng.baselib.log.LiveLog;
import com.youku.laifeng.baselib.support.model.chatdata.EnterMessage;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.gift.ActorGiftManager;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.gift.ActorLiveGiftBean;
import com.youku.laifeng.module.room.livehouse.pk.utils.Msg;
import com.youku.live.animation.AnimationError;
import com.youku.live.animation.IAnimationCallback;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import java.util.LinkedList;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;
import com.youku.laifeng.lib.gift.showframe.event.GiftShowEvent;
import com.youku.laifeng.module.roomwidgets.intoroom.CenteredImageSpan;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.LevelStatic;
import com.youku.live.dago.widgetlib.interactive.resource.resource.YKLDownloadBean;
import com.youku.live.dago.widgetlib.interactive.resource.resource.YKLDownloadListener;
import com.youku.live.dago.widgetlib.interactive.resource.resource.YKLResourceManager;
import com.youku.live.dago.widgetlib.interactive.resource.utils.ResourceOrangeUtils;
import com.youku.live.dago.widgetlib.interactive.resource.utils.YKLMD5Utils;
import com.youku.live.dago.widgetlib.wedome.adapter.download.IDownloadCallback;
import com.youku.live.dago.widgetlib.wedome.adapter.download.YKLDownloadAdapter;
import java.io.File;
import java.net.URL;

/**
 * The fragment is its own listener for soft-keyboard visibility, bottom-bar actions, watcher-count
 * changes and watcher view clicks, so those views report straight back here. Each method named
 * onEventMainThread, onEvent or onEventBackgroundThread is a greenrobot EventBus subscriber.
 * needsEventBus returns true to ask the base fragment for that registration.
 */
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class ShowActorFragment extends LiveBaseFragment<ActorRoomPresenter>
        implements SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener, BottomBarListener, WatcherView.WatcherNumChangeListener,
        WatcherView.WatcherViewListener {
    /**
     * Describes one viewer entry that passed the level, guard or noble filter in processEnterMsg.
     * name and faceUrl fill the entry user card, and effectID selects the show resource to play.
     * uid keys the per-user two-minute limit in showEffectsTime. userName holds the styled line
     * with level and guard icons built by getSpanString.
     */
    public static class SenderInfo {

        public String name;
        public String faceUrl;
        public String uid;
        public String effectID;
        public CharSequence userName;

    }
    /**
     * Checked at the top of most method bodies below. When AndroidInstantRuntime.support reports a
     * replacement for the given method id, the call and its arguments go to ipc$dispatch and the
     * body is skipped; otherwise the body runs as written.
     */
    private static transient  IpChange $ipChange;
    /**
     * Target height in pixels for inline badge icons. getGuardIcon scales each icon to this height
     * and keeps its aspect ratio: a 40x20 px bitmap on a 3x screen (36 px) is drawn at 72x36.
     */
    private final static int ICON_HEIGHT = UIUtil.dip2px(12);
    /**
     * Recycled and cleared in onDestroy when it still holds a live bitmap.
     */
    private Bitmap bitmap;
    private TextView livingNetStateText;
    private ImageView iconImage;
    private LinearLayout bottomLayout;
    private FrameLayout contentContainer2;
    private ViewStub viewStub;
    private SopCastInfoForActorView sopCastInfoView;
    private ActorEditBoxView editBoxView;
    private SoftKeyBoardViewGroup softKeyBoardView;
    private AdBannerView adBannerView;
    private ImageView closeImage;
    private AnchorInfoLayout anchorInfoLayout;
    private Button actionButton;
    private LFPKViewContainer pkViewContainer;
    private FrameLayout pkContainer;
    /**
     * Created in initView with the into-room container, the entry effect view and the chat box;
     * released in releaseResources.
     */
    private IntoRoomHelper intoRoomWidget;
    private ViewGroup contentContainer;
    private LuckyGiftWinTip luckyGiftWinTip;
    /**
     * Created only when absent in setupRoomWidgets, so a restarted broadcast keeps the same
     * controller. setClearScreen stops its broadcast marquee, onShowGiftStart restarts it, and
     * onDestroy releases it.
     */
    private GiftBoxViewController giftShowController;
    /**
     * Set on the first EnterRoomEvent and not reset in this class.
     */
    private boolean hasEnteredRoom;
    /**
     * Read in setupRoomWidgets. When false, mIsPlayAnimation is cleared and any pending big-gift
     * messages are dropped from the new controller.
     */
    private boolean animationEnabled;
    /**
     * Created lazily in initRedPacket. It is paused with onStop while the stop dialog or
     * clear-screen mode is up, resumed with onResume afterwards, and released in releaseResources
     * and stopLive.
     */
    private LuckeyMoneyPacketHelperV2 luckyMoneyHelper;
    /**
     * Holds the last watcher slide animation so releaseResources can cancel it.
     */
    private ViewPropertyAnimator viewAnimator;
    private ActorPublishBgPanel publishBgPanel;
    private ChatBox chatBox;
    private BottomBarLayoutShower bottomBar;
    private WatcherView watcherView;
    private FrameLayout contentContainer1;
    private LFActorRecordTimerView recordTimerView;
    private ActorStickPanel stickPanel;
    private LFStickerView stickerView;
    private StickerRemoveView stickerRemoveView;
    private GiftPanel giftPanel;
    private LFUserInfoBanner userInfoBanner;
    /**
     * Queues noble and global-barrage notices into the notice container. Built in onCreateView
     * before any notice can arrive, and released in onDestroy.
     */
    private NoticeDisplay mNoticeManager;
    private ActorMissionsView missionsView;
    private LFTipsView tipsView;
    private ImageView avatarImage;
    private LFDialog dialog;
    // 悬浮窗
    private LFFloatingMenuService floatingMenuService;
    private FrameAnimatorView bottomAnimView;
    private FrameAnimatorView topAnimView;
    /**
     * Last OpenGiftPanel event. submitTask reads the task type and id from it; while it is null,
     * submitting only dismisses the gift panel.
     */
    private ActorLiveRoomEvents.OpenGiftPanel openGiftPanelEvent;
    /**
     * Sent with player schedule reports, and compared with a battle's iuid to tell whether the
     * other side ended the PK.
     */
    private String playStreamId;
    private FrameLayout bottomContainer2;
    private HiPraiseAnimationView praiseAnimationView;
    /**
     * Named for loading but toggled by the keyboard callbacks: true while the soft keyboard is up.
     * While it is true, the back key is consumed, several handlers hide the keyboard first, and
     * praise bubbles are skipped.
     */
    private boolean isInRoomLoaded;
    private ExtraWidget extraWidget;
    /**
     * Last show-mode more dialog; setClearScreen dismisses it with state loss allowed.
     */
    private ShowMoreDialogFragment moreDialog;
    /**
     * Shown by setClearScreen. Tapping it calls onShowGiftStart, which hides it and brings the
     * room widgets back.
     */
    private TextView clearScreenHint;
    // pk
    private PkMainPanel pkMainPanel;
    /**
     * PK progress bar. Each battle event updates it, hidePk hides and releases it, and it moves up
     * and down with the watcher view.
     */
    private PKBarForActor pkBar;
    private MyGainsBottomSheetDialogFragment myGainsDialog;
    private PkCancelBottomSheetDialogFragment pkCancelDialog;
    /**
     * Plays the opponent streams inside pkViewContainer. Built in initPkPlayer, fed mic lists from
     * room info, and released in releaseResources.
     */
    private PlayerController playerController;
    /**
     * Plays gift animations in animRootView. Its callbacks set isAnimationPlaying and pull the
     * next item from mGiftAnimationItems.
     */
    private YKLAnimationViewAdapter animationAdapter;
    private FrameLayout bottomContainer;
    private ViewGroup guardContainer;
    private GuardAnimController guardAnimationController;
    private LFTipsView pkRefuseTipView;
    private RelativeLayout pkIdLayout;
    private FrameAnimatorView pkIdAnimView;
    private TextView idRightView;
    private TextView countdownText;
    /**
     * Built in setupRoomWidgets once room info is known. Cleared at PK end and in hidePk, released
     * in onDestroy and releaseHelpers.
     */
    private SnowballHelper snowballHelper;
    private RushTreasureHelper rushTreasureHelper;
    private MsgHelper msgHelper;
    private PkBroadCastView pkBroadCastView;
    private EnterAnimationUserCardView enterAnimationCard;
    /**
     * Entry being played. The alpha player's startAction fills the user card from its face URL and
     * name.
     */
    private SenderInfo currentShow;
    // 房间信息
    private ActorRoomInfo roomInfo;
    /**
     * True between an animation start callback and its end, cancel or error. While set, new gift
     * animations wait in mGiftAnimationItems instead of playing.
     */
    private boolean isAnimationPlaying;
    private long startTimeMillis;
    private long lastUpdateTimeMillis;
    private AudioManager mAudioManager;
    // 大礼物
    private BigGiftEffectController mBigGiftEffectController;
    private LinearLayout mBottomShowGiftLayout;
    private LFIMLiveRoomMessageWindow mChatPopWindow;
    /**
     * Show resource of the entry effect now playing; its back URL becomes the user card background
     * when the player starts.
     */
    private Gifts.BeanShowResources mCurShowResource;
    private IDanmakuController mDanmakuController;
    private FrameAnimatorView mDelayTimeView;
    private FrameAnimatorView mFrameAnimatorView;
    /**
     * Guard list from the latest guardian update. updateWatcherView derives isSelfGuard and
     * isGuardFull from it.
     */
    private List<GuardGodModel> mGuardList;
    /**
     * Set by playEffect before the effect checks run. While it is true, the two-minute gap between
     * small effects does not apply.
     */
    private boolean mIsBigEffect;
    /**
     * True from setClearScreen until onShowGiftStart.
     */
    private boolean mIsClearScreen;
    /**
     * Copy of animationEnabled made in setupRoomWidgets.
     */
    private boolean mIsPlayAnimation;
    private TextView mLivingPunishCountdownTextView;
    private LinearLayout mLivingPunishLayout;
    private LotteryViewController mMineLotteryViewController;
    private NetworkEventManager mNetworkEvents;
    private FrameAnimatorView mNotGiftAnimatorView;
    private com.ss.ugc.android.alpha_player.a.c mPlayerController;
    /**
     * Drives the punishment countdown; endPunishCountdown cancels it.
     */
    private ValueAnimator mPunishAnimator;
    /**
     * Punishment id from the last PK-end event; sent with the UT records when a punishment is
     * added and when it is removed.
     */
    private String mPunishId;
    /**
     * FIFO of pending viewer entries, created in initAnimationView. addTask offers to it and
     * takeTask polls it, one entry at a time.
     */
    private Queue<SenderInfo> mQueue;
    /**
     * Read from the "roomId" argument in onCreate. It fills every room URL and keys IM join and
     * leave.
     */
    private String mRoomId;
    private ActorRoomUserInfo mRoomUserInfo;
    private RushForTreasurePanel mRushForTreasurePanel;
    private RelativeLayout mShowGiftLayout;
    private FrameAnimatorView mSnowballLeftView;
    private FrameAnimatorView mSnowballRightView;
    /**
     * Sticker background scaled to 153x39 dp. It is recycled when the sticker is dropped into the
     * remove area.
     */
    private Bitmap mStickerBitmap;
    private LinearLayout mTopShowGiftLayout;
    private FrameAnimatorView mTreasureBoxView;
    private BeanUserInfo mUserInfo;
    private long imRequestTime = 0;
    private int sequence = 0;
    /**
     * Saved under "render_state" in onSaveInstanceState and passed to bottomBar.setRenderOpen in
     * initBottomBar.
     */
    private boolean bottomBarExpanded = false;
    /**
     * Ids of in-flight HTTP requests. Each is added in onStart, removed on completion or
     * exception, and aborted in releaseResources. The set is synchronized because request
     * callbacks and the UI both touch it.
     */
    private Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<Long>());
    private MoreViewDialog moreViewDialog = null;
    /**
     * Screen on/off state from the last ScreenActionEvent.
     */
    private boolean mIsScreenOn = true;
    private boolean isForeground = true;
    private int maxProgress = 100;
    private boolean previewMode = false;
    /**
     * Set by the record more dialog's float-window switch and sent back to that dialog as
     * "isCameraOpen".
     */
    private boolean floatWindowEnabled = false;
    /**
     * Start of the current live, reset when a broadcast starts. stopLive subtracts it from the
     * stop time to get the duration shown on the end panel.
     */
    private long createdTime = System.currentTimeMillis();
    /**
     * Used by stopLive as the stop timestamp, then zeroed together with createdTime.
     */
    private long lastPunishTime = 0;
    /**
     * Time of the last red packet launch. openRedPacket ignores taps within 1000 ms of it.
     */
    private long lastClickTime = 0;
    /**
     * -1 means unknown. openRedPacket fills it once from the red packet helper, and a pond change
     * event replaces it with the server's "rc".
     */
    private long lastNotifyTime = -1;
    private int mUnReadCount = 0;
    /**
     * Gift animations waiting for the current one to finish. The SendGiftEvent handler caps it at
     * 100 items, and playNextGiftAnimation plays them first in, first out.
     */
    protected ArrayList<YKLAnimationViewProtocol.AnimationItem> mGiftAnimationItems = new ArrayList<>();
    /**
     * Chosen through setWatcherVisible. initBottomBar marks the bar light when true and not light
     * when false.
     */
    private boolean bottomBarDefaultShown = true;
    private boolean isPk = false;
    /**
     * Posts toasts and sticker capture runs; all its callbacks and messages are cleared in
     * onDestroy.
     */
    private WeakHandler mHandler = new WeakHandler();
    /**
     * True only while headsetReceiver is registered. stopLive and onDestroyView check it so the
     * receiver is unregistered once, from the same application context.
     */
    private Boolean pendingFlag = false;
    /**
     * Left margin, in pixels, for a re-added sticker; -1 together with savedPosition -1 means the
     * sticker is centered.
     */
    private int savedTabIndex = -1;
    /**
     * Top margin, in pixels, for a re-added sticker; -1 means no saved position.
     */
    private int savedPosition = -1;
    private boolean isFrozen = false;
    /**
     * When true, a successful start-live reply that carries live data shows a reconnect toast.
     */
    private boolean isReconnecting = false;

    /**
     * 耳机插入或蓝牙耳机连接时弹出确认框
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        // Shows the confirm dialog when audio moves to a headset. A Bluetooth headset state change
        // asks the default adapter whether the HEADSET profile is now connected. A wired plug
        // event checks the "state" extra, where 1 means plugged in and 0 means unplugged.
        // Registered only for screen-record lives in onCreateView.
        @Override
        @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11953")) {
                change.ipc$dispatch("11953", new Object[]{this, context, intent});
                return;
            }

            String intentAction = intent.getAction();
            // 监听蓝牙耳机连接状态
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intentAction)) {
                BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
                // getProfileConnectionState reports the state of the whole profile, not of the
                // device in the intent, so any connected headset counts.
                int a2dp = blueadapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
                if (BluetoothProfile.STATE_CONNECTED == a2dp) {
                    showConfirmDialog();
                }
                // 监听耳机
            } else if (Intent.ACTION_HEADSET_PLUG.equals(intentAction)) {
                if (intent.hasExtra("state")) {
                    // A missing extra falls back to 0, the unplugged value, so no dialog is shown.
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {
                        showConfirmDialog();
                    }
                }
            }
        }
    };

    /**
     * Set once the floating menu service has bound.
     */
    private boolean floatMenuShown = false;

    /**
     * Bound by startAndBind in onCreateView for screen-record lives, and unbound in stopLive or
     * onDestroy.
     */
    private ServiceConnection floatingServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            if (AndroidInstantRuntime.support(change, "11733")) {
                change.ipc$dispatch("11733", new Object[]{this, className, service});
                return;
            }
            floatMenuShown = true;
            // The service is taken from the local binder before refreshFloatingMenu runs, because
            // the refresh works on floatingMenuService.
            floatingMenuService = ((LFFloatingMenuService.LocalBinder) service).getService();
            refreshFloatingMenu();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (AndroidInstantRuntime.support(change, "11735")) {
                change.ipc$dispatch("11735", new Object[]{this, className});
            }
        }

    };

    //业务层 播放回调监听
    private MicPlayerController.PlayerCallback micPlayerListener = new MicPlayerController.PlayerCallback() {
        @Override
        public void onPlayScheduleFail(String domain, String url, String error) {
            if (AndroidInstantRuntime.support(change, "11698")) {
                change.ipc$dispatch("11698", new Object[]{this, domain, url, error});
                return;
            }
            // Schedule results go to the RTP player reports with the current playStreamId; the
            // other callbacks do nothing beyond the dispatch check.
            RtpPlayerListener.reportPlayScheduleFail(getContext(), playStreamId, domain, url, error);
        }

        @Override
        public void onPlayScheduleSuccess(String domain, String url) {
            if (AndroidInstantRuntime.support(change, "11699")) {
                change.ipc$dispatch("11699", new Object[]{this, domain, url});
                return;
            }
            RtpPlayerListener.reportPlayScheduleSuccess(getContext(), playStreamId, domain, url);
        }

        @Override
        public void onPlayerStandby() {
            if (AndroidInstantRuntime.support(change, "11694")) {
                change.ipc$dispatch("11694", new Object[]{this});
            }
        }

        @Override
        public void onPlayerReconnect() {
            if (AndroidInstantRuntime.support(change, "11695")) {
                change.ipc$dispatch("11695", new Object[]{this});
            }
        }

        @Override
        public void onRealConnected() {
            if (AndroidInstantRuntime.support(change, "11696")) {
                change.ipc$dispatch("11696", new Object[]{this});
            }
        }

        @Override
        public void onRealDisconnected() {
            if (AndroidInstantRuntime.support(change, "11697")) {
                change.ipc$dispatch("11697", new Object[]{this});
            }
        }

        @Override
        public void onConnecting() {
            if (AndroidInstantRuntime.support(change, "11691")) {
                change.ipc$dispatch("11691", new Object[]{this});
            }
        }

        @Override
        public void onPlayerStreamExpired(String scid, String originScid) {
            if (AndroidInstantRuntime.support(change, "11700")) {
                change.ipc$dispatch("11700", new Object[]{this, scid, originScid});
            }
        }

        @Override
        public void onReconnecting() {
            if (AndroidInstantRuntime.support(change, "11692")) {
                change.ipc$dispatch("11692", new Object[]{this});
            }
        }

        @Override
        public void onStop() {
            if (AndroidInstantRuntime.support(change, "11693")) {
                change.ipc$dispatch("11693", new Object[]{this});
            }
        }
    };

    // 刷新房间状态与界面
    private Runnable refreshRunnable = new Runnable() {
        // Posted by postRetry. It refreshes room state and then the room views; loadRoomInfo
        // removes any pending copy once room info arrives.
        @Override
        public void run() {
            if (AndroidInstantRuntime.support(change, "12048")) {
                change.ipc$dispatch("12048", new Object[]{this});
                return;
            }
            refreshRoomState();
            refreshRoomViews();
        }
    };

    /**
     * Flipped to true by the first successful room-info reply and not set back in this class.
     * postRetry and the network handler check it, so retries stop after that.
     */
    private AtomicBoolean isRefreshing = new AtomicBoolean(false);

    /**
     * Its callback consumes no messages (returns false). It carries refreshRunnable, the 3 s
     * force-stop finish, the 2 s success-panel dismiss and similar delayed UI work, and
     * releaseResources clears all of it.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (AndroidInstantRuntime.support(change, "12191")) {
                return (Boolean) change.ipc$dispatch("12191", new Object[]{this, message});
            }
            return false;
        }
    });

    /**
     * Passed to stopLive by quitRoom. It parses the reply with ShowModel and ignores a null reply,
     * a detached fragment, a null model, and models flagged for a missing mobile binding or
     * identity.
     */
    private StartLiveCallback startLiveCallback = new StartLiveCallback() {
        @Override
        public void onCompleted(String response) {
            if (AndroidInstantRuntime.support(change, "11798")) {
                change.ipc$dispatch("11798", new Object[]{this, response});
                return;
            }
        LogUtil.i("lf_dev","ActorStartLiveShow onCompleted");
            if(response==null){
                return;
            }
            if(isDetached()){
                return;
            }
            ShowModel showModel = new ShowModel();
            StartPreviewModel model = showModel.parse(response);
            if(model==null || model.isNoMobile || model.isNoMobileH5) {
                return;
            }
            if(model.isNoIdentity){
                return;
            }
            if(model.isNoIdentity){
                return;
            }
            // The room id from the reply goes to the presenter before live data is checked, even
            // when live data is missing.
            dataHandler.mRoomId = model.roomId;
            // With live data, the presenter is updated and a reconnect shows a toast. Without it,
            // a LiveStartErrorEvent with code 2001 is posted, and its handler opens the error
            // dialog.
            if(model.liveData!=null) {
                if(dataHandler!=null){
                    dataHandler.updateLiveData(model.liveData);
                }
                if(isReconnecting){
                    showToast("重连成功");
                }
            }
            else{
                StartLiveEvents.LiveStartErrorEvent event = new StartLiveEvents.LiveStartErrorEvent();
                event.errorCode = 2001;
                EventBus.getDefault().post(event);
            }
        }

        @Override
        public void onException(String errorMsg) {
            if (AndroidInstantRuntime.support(change, "11802")) {
                change.ipc$dispatch("11802", new Object[]{this, errorMsg});
                return;
            }
            StartPreviewModel model = showModel.parse(errorMsg);
            // Posts code 2002, so a failed request also ends in showErrorDialog.
            StartLiveEvents.LiveStartErrorEvent event = new StartLiveEvents.LiveStartErrorEvent();
            event.errorCode = 2002;
            EventBus.getDefault().post(event);
        }
    };

    /**
     * True when the current user holds a non-empty guard slot in mGuardList.
     */
    private boolean isSelfGuard = false;
    /**
     * True when the guard list has 32 entries, leaving no empty seat.
     */
    private boolean isGuardFull = false;
    /**
     * Last whole second shown by the punishment countdown; lets the update listener skip frames
     * that fall on the same second.
     */
    private int currentTime = 0;
    /**
     * Punishment length in seconds. It stays 300 until a PK-end event supplies bpe.duration.
     */
    private long mPunishDuration = 300;
    private boolean punishShown = false;
    private DelayedRunnable delayedRunnable = new DelayedRunnable();

    private String mUserId;
    /**
     * Switch state read from AppConfigManager in onCreate.
     */
    private boolean configSwitchOn;
    /**
     * Taken from the presenter in onAttach, or from the saved "render_state" value when the
     * presenter reports false.
     */
    private boolean renderState = false;
    /**
     * attachFloatingMenu only hands the activity and room info to the service while this is true.
     */
    private boolean floatingMenuShowing = false;

    public static class SenderInfo {
    }
    /**
     * Handles the show-mode more dialog. Camera, flash and render changes go out as
     * SopCastLiveEvents; mirror and stickers go through the presenter; red packet and task open
     * their pages.
     */
    private ShowMoreDialogFragment.MoreActionListener showMoreListener = new ShowMoreDialogFragment.MoreActionListener() {

        @Override
        public void onSwitchCamera(boolean enabled) {
            EventBus.getDefault().post(new SopCastLiveEvents.ChangeCameraEvent());
        }

        @Override
        public void onSwitchFlashLight(boolean enabled) {
            EventBus.getDefault().post(new SopCastLiveEvents.ChangeLightEvent());
        }

        @Override
        public void onChangeRender(boolean enabled) {
            // The bottom bar and chat box are hidden before the render event is posted; the
            // event's arg names this fragment as its source.
            ShowActorFragment.this.hideBottomBar();
            SopCastLiveEvents.ChangeRenderEventWithArg arg = new SopCastLiveEvents.ChangeRenderEventWithArg();
            arg.arg = "ShowActorFragment";
            EventBus.getDefault().post(arg);
        }

        @Override
        public void onAplus(boolean enabled) {
            ShowActorFragment.this.handleAplus(enabled);
        }

        @Override
        public void onMirrorChanged(boolean mirrored) {
            // The toast appears only when the new mirrored flag is false; the presenter receives
            // the flag either way.
            if (!mirrored) {
                ToastUtil.showToast(ShowActorFragment.this.getContext(),
                        "\u955c\u50cf\u5f00\u542f\uff0c\u89c2\u4f17\u770b\u5230\u7684\u753b\u9762\u548c\u4f60\u662f\u4e00\u81f4~");
            }
            ((ActorRoomPresenter) ShowActorFragment.this.dataHandler).setMirror(mirrored);
        }

        @Override
        public void onRedPacketClick() {
            ShowActorFragment.this.openRedPacket();
        }

        @Override
        public void onStickerClick() {
            List<StickerItem> list = ((ActorRoomPresenter) ShowActorFragment.this.dataHandler)
                    .getStickers();
            // Nothing happens without stickers. One ActorStickPanel is reused, and it is shown
            // only when not yet added, so a second tap does not add it twice. A selected sticker
            // URL is decoded by loadStickerBitmap.
            if (list != null && !list.isEmpty()) {
                if (ShowActorFragment.this.stickPanel == null) {
                    ShowActorFragment.this.stickPanel = ActorStickPanel.newInstance();
                }
                ShowActorFragment.this.stickPanel.setStickers(list);
                if (!ShowActorFragment.this.stickPanel.isAdded()) {
                    FragmentManager supportFragmentManager = ShowActorFragment.this.getActivity()
                            .getSupportFragmentManager();
                    ShowActorFragment.this.stickPanel.show(supportFragmentManager, "ActorStickPanel");
                }
                ShowActorFragment.this.stickPanel.setOnStickerSelectListener(new ActorStickPanel.OnStickerSelectListener() {

                    @Override
                    public void onStickerSelected(String sticker) {
                        ShowActorFragment.this.loadStickerBitmap(sticker);
                    }
                });
            }
        }

        @Override
        public void onTaskClick() {
            ShowActorFragment.this.openAnchorTask();
        }
    };
    /**
     * Handles the screen-record more dialog. Its setting entries open sub-dialogs whose onBack
     * calls backToMoreDialog.
     */
    ShowRecordMoreDialogFragment.RecordMoreActionListener recordMoreListener = new ShowRecordMoreDialogFragment.RecordMoreActionListener() {

        @Override
        public void onFloatWindowChanged(boolean enabled) {
            // The flag is stored before the permission check, so it follows the switch even when
            // floating video cannot start; without permission only a toast is shown.
            ShowActorFragment.this.floatWindowEnabled = enabled;
            if (FloatPermissionUtil.hasPermission(ShowActorFragment.this.getContext())) {
                LFFloatingVideoService.startFloating(ShowActorFragment.this.getContext());
                return;
            }
            ShowActorFragment.this.showToast("\u672a\u53d6\u5f97\u60ac\u6d6e\u7a97\u6743\u9650");
        }

        @Override
        public void onVolumeSettingClick() {
            ShowActorFragment.this.showVolumeSettingDialog();
        }

        @Override
        public void onAplus(boolean enabled) {
            ShowActorFragment.this.handleAplus(enabled);
        }

        @Override
        public void onRedPacketClick() {
            ShowActorFragment.this.openRedPacket();
        }

        @Override
        public void onScreenSizeSettingClick() {
            ShowActorFragment.this.showScreenSizeSettingDialog();
        }

        @Override
        public void onFloatWindowSettingClick() {
            ShowActorFragment.this.showFloatWindowSettingDialog();
        }

        @Override
        public void onMissionClick() {
            ShowActorFragment.this.openAnchorTask();
        }
    };
    /**
     * Volume changes reach the presenter only while one exists.
     */
    LFVolumnSettingDialogFragment.VolumeSettingListener volumeSettingListener = new LFVolumnSettingDialogFragment.VolumeSettingListener() {

        @Override
        public void onProgress(int volume) {
            if (ShowActorFragment.this.dataHandler != null) {
                ((ActorRoomPresenter) ShowActorFragment.this.dataHandler).setVolume(volume);
            }
        }

        @Override
        public void onBack() {
            ShowActorFragment.this.backToMoreDialog();
        }
    };
    /**
     * Fit uses YKMFE_PreserveAspectRatio and fill uses YKMFE_PreserveAspectRatioAndFill;
     * onCreateView picks between the same two modes from ActorSettings.getFillMode.
     */
    LFRecordScreenSizeSettingDialogFragment.ScreenSizeSettingListener screenSizeSettingListener = new LFRecordScreenSizeSettingDialogFragment.ScreenSizeSettingListener() {

        @Override
        public void onFitMode() {
            if (ShowActorFragment.this.dataHandler != null) {
                ((ActorRoomPresenter) ShowActorFragment.this.dataHandler)
                        .setViewFillMode(Typedefs.YKMFE_VIEW_FILL_MODE.YKMFE_PreserveAspectRatio);
            }
        }

        @Override
        public void onFillMode() {
            if (ShowActorFragment.this.dataHandler != null) {
                ((ActorRoomPresenter) ShowActorFragment.this.dataHandler)
                        .setViewFillMode(Typedefs.YKMFE_VIEW_FILL_MODE.YKMFE_PreserveAspectRatioAndFill);
            }
        }

        @Override
        public void onBack() {
            ShowActorFragment.this.backToMoreDialog();
        }
    };
    /**
     * Each visibility toggle asks the bound floating menu service to rebuild its menu, so the
     * service must be bound before this dialog is used.
     */
    FloatWindowSettingDialogFragment.FloatWindowSettingListener floatWindowSettingListener = new FloatWindowSettingDialogFragment.FloatWindowSettingListener() {

        @Override
        public void onBack() {
            ShowActorFragment.this.backToMoreDialog();
        }

        @Override
        public void onShowChatChanged(boolean checked) {
            ShowActorFragment.this.floatingMenuService.refreshMenu();
        }

        @Override
        public void onShowGiftChanged(boolean checked) {
            ShowActorFragment.this.floatingMenuService.refreshMenu();
        }

        @Override
        public void onShowEnterChanged(boolean checked) {
            ShowActorFragment.this.floatingMenuService.refreshMenu();
        }

        @Override
        public void onShowFollowChanged(boolean checked) {
            ShowActorFragment.this.floatingMenuService.refreshMenu();
        }

        @Override
        public void onShowShareChanged(boolean checked) {
            ShowActorFragment.this.floatingMenuService.refreshMenu();
        }

        @Override
        public void onShowLikeChanged(boolean checked) {
            ShowActorFragment.this.floatingMenuService.refreshMenu();
        }
    };
    /**
     * True while an entry effect is being set up or played. onEnd clears it, and so does every
     * early exit in playEffect, playByUrl and playMp4Gift2; takeTask starts nothing while it is
     * set.
     */
    private boolean isRunning = false;
    /**
     * Cleared when the alpha player ends; takeTask also waits on it.
     */
    private boolean isEffectPlaying = false;
    /**
     * Time of the last allowed entry effect; canShowEnterEffect uses it for the two-minute gap
     * between small effects.
     */
    private long enterEffectLastTime = 0L;
    /**
     * Number of queued entries that carry an effect id. addTask increments it and takeTask
     * decrements it on poll; canShowEnterEffect refuses effects while it is above 30.
     */
    private int enterEffectNum = 0;
    /**
     * Alpha video player callbacks. Both post to mFrameAnimatorView so views change on the UI
     * thread. startAction shows the user card with the resource's back URL and the viewer's face
     * and name. endAction marks the effect finished, starts the next entry and hides the card.
     */
    private IPlayerAction mPlayerAction = new IPlayerAction() {

        @Override
        public void startAction() {
            LogUtil.d("ShowActorFragment", "IPlayerAction startAction ");
            if (ShowActorFragment.this.mFrameAnimatorView != null) {
                ShowActorFragment.this.mFrameAnimatorView.post(new Runnable() {

                    @Override
                    public void run() {
                        if (ShowActorFragment.this.enterAnimationCard != null && ShowActorFragment.this.mCurShowResource != null
                                && ShowActorFragment.this.currentShow != null) {
                            LogUtil.d("ShowActorFragment", "IPlayerAction update data ");
                            ShowActorFragment.this.enterAnimationCard.setData(ShowActorFragment.this.mCurShowResource.getBackUrl(),
                                    ShowActorFragment.this.currentShow.faceUrl, ShowActorFragment.this.currentShow.name);
                            // 0 is View.VISIBLE; the card shows only when the card view, the
                            // current resource and the current entry all exist.
                            ShowActorFragment.this.enterAnimationCard.setVisibility(0);
                        }
                    }
                });
            }
        }

        @Override
        public void endAction() {
            LogUtil.d("ShowActorFragment", "IPlayerAction endAction ");
            if (ShowActorFragment.this.mFrameAnimatorView != null) {
                ShowActorFragment.this.mFrameAnimatorView.post(new Runnable() {

                    @Override
                    public void run() {
                        // isEffectPlaying must be cleared before onEnd, because takeTask refuses
                        // to start another entry while it is true.
                        ShowActorFragment.this.isEffectPlaying = false;
                        ShowActorFragment.this.onEnd();
                        if (ShowActorFragment.this.enterAnimationCard != null) {
                            ShowActorFragment.this.enterAnimationCard.clear();
                            // 8 is View.GONE.
                            ShowActorFragment.this.enterAnimationCard.setVisibility(8);
                        }
                    }
                });
            }
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight, ScaleType type) {
        }
    };
    /**
     * Maps viewer uid to the time their effect was last allowed. Entries older than two minutes
     * are trimmed before each lookup, so one viewer gets at most one effect per two minutes.
     */
    private Map<String, Long> showEffectsTime = new HashMap<>();

    private void showTipDialog() {
        // The click listener is empty, so the dialog's own handling is all that happens.
        ActorDialogUtil.showConfirmDialog(getActivity(),
                new LFDialog.OnClickListener() {

            @Override
            public void onClick() {
            }
        });
    }

    /**
     * While the floating menu is showing and bound, the service gets the current activity and the
     * latest room info.
     */
    private void attachFloatingMenu() {
        if (floatingMenuShowing) {
            LFFloatingMenuService service = this.floatingMenuService;
            if (service != null) {
                service.setActivity(getActivity());
                this.floatingMenuService.updateRoomInfo(roomInfo);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Creates the presenter if the base fragment has none yet, then reads its render state;
     * onCreate may replace that state with a saved value.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (dataHandler == null) {
            dataHandler = ActorRoomPresenter.newInstance();
        }
        renderState = ((ActorRoomPresenter) dataHandler).getRenderState();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroy; changes arrive as NetworkChangeEvent.
        mNetworkEvents = new NetworkEventManager(getActivity());
        mNetworkEvents.register();
        // The fragment must be created with a "roomId" argument; every later request and IM call
        // uses it.
        mRoomId = getArguments().getString("roomId");
        mUserInfo = UserInfo.getInstance().getUserInfo();
        mUserId = mUserInfo.getId();
        configSwitchOn = AppConfigManager.getInstance().isSwitchOn();
        mGuardList = new ArrayList<>();
        // "audio" is Context.AUDIO_SERVICE; setupRoomWidgets fetches it again if this returns
        // null.
        mAudioManager = (AudioManager) getActivity().getSystemService("audio");
        if (bundle != null) {
            // The saved value is used only when the presenter reported false, so a true state from
            // the presenter wins.
            if (!renderState) {
                renderState = bundle.getBoolean("render_state");
            }
            // Drop saved fragment state so stale child fragments are not restored.
            bundle.remove("Android:support:fragments");
        }
        // Both preloads start before any view exists, so entry effect files and gift animation
        // config are ready earlier.
        downLoadBigEnterEffectSource();
        loadAnimationData();
    }


    /**
     * Root wrapper that reports keyboard visibility. The listener is set in onResume and removed
     * in onDestroyView, and stickers and the remove view are added into this group.
     */
    private SoftKeyBoardViewGroup keyBoardGroup;
    /**
     * initView stores the status bar height here, and the keyboard group offset becomes that
     * height plus 300 px: 72 px gives 372.
     */
    private int maxQueueSize = 100;

    // 入场特效
    private FrameAnimatorView enterEffectAnimView;
    private EnterAnimationUserCardView enterEffectUserCardView;
    private ViewStub floatViewStub;

    private FrameLayout contentContainer;


    private FrameAnimatorView countTimeView;


    private ViewGroup contentContainer2;
    // room 中显现用户信息控件


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent and binds all views. The notice manager is built before any
        // noble or barrage notice can arrive.
        View view = View.inflate(getActivity(), R.layout.lf_fragment_show_actor, null);
        initView(view);

        // Sizes the PK animation views now, or after the activity's PK container has its own
        // layout pass.
        postPkParamsInit();

        mNoticeManager=new NoticeDisplay((FrameLayout) view.findViewById(R.id.noticeContaince));

        editBoxView.setRoomType(RoomType.SOPCAST_ACTOR);
        // Debug builds show the stream helper button, which opens SopcastAdvanceHelperActivity.
        if (DebugHelp.isDebugBuild()) {
            actionButton.setVisibility(View.VISIBLE);
        }

        if (dataHandler != null) {
            // Screen-record lives hide the PK button, bind the floating menu service, start the
            // record timer, listen for headsets and pick the fill mode.
            if (dataHandler.liveType == LFLiveType.LIVE_TYPE_SCREEN_RECORD) {
                bottomBar.setPkHidden(true);
                // 屏幕录制开播

                LFFloatingMenuService.startAndBind(getContext(), floatingServiceConnection);

                recordTimerView.startTiming();

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.HEADSET_PLUG");
                intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                // The receiver is registered on the application context and pendingFlag records
                // it, so stopLive or onDestroyView can unregister it once from the same context.
                getContext().getApplicationContext().registerReceiver(headsetReceiver, intentFilter);
                pendingFlag = true;
                dataHandler.setScreenRecordConfig(ActorSettings.getScreenRecordConfig());
                // A fill mode of "1" keeps the whole frame; any other value fills the view.
                if (ActorSettings.getFillMode().equals("1")) {
                    dataHandler.setViewFillMode(Typedefs.YKMFE_VIEW_FILL_MODE.YKMFE_PreserveAspectRatio);
                } else {
                    dataHandler.setViewFillMode(Typedefs.YKMFE_VIEW_FILL_MODE.YKMFE_PreserveAspectRatioAndFill);
                }
            }
        }

        return view;
    }

    /**
     * Starts or stops the floating video service. stopLive and onDestroy pass false so the
     * floating window ends with the live.
     */
    public void toggleFloatingVideo(boolean show) {
        if (show) {
            getContext().startService(new Intent(getActivity(), LFFloatingVideoService.class));
        } else {
            getContext().stopService(new Intent(getActivity(), LFFloatingVideoService.class));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back into renderState.
        outState.putBoolean("render_state", bottomBarExpanded);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here so battle treasure panels can fetch rank data once the activity exists.
        rushTreasureHelper = new RushTreasureHelper(getContext());

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The danmaku view is added first, then room info and viewer info are requested, the PK
        // player is built, gift panel data is prefetched, and the animation root and entry queue
        // are created.
        super.onViewCreated(view, savedInstanceState);
        initDanmakuController();
        loadRoomInfo();
        loadRoomUserInfo();
        initPkPlayer();

        // 预加载礼物面板请求数据
        new GiftConfigRequestUtil2().request();
        initAnimationView(view);
    }

    private void postPkParamsInit() {
        // Without the activity's PK container the sizes are computed at once. Otherwise the work
        // is posted to the container, so it runs on a later UI pass after the container is
        // attached.
        if (pkViewContainer == null) {
            initPkAboutParams();
        } else {
            pkViewContainer.post(new Runnable() {
                @Override
                public void run() {
                    initPkAboutParams();
                }
            });
        }
    }

    /**
     * 初始化界面
     *
     * @param view
     */
    private void initView(View view) {
        // Binds every view and click handler that does not need room info; views that need
        // roomInfo are set up later in setupRoomWidgets.
        enterEffectUserCardView = (EnterAnimationUserCardView) view.findViewById(R.id.enter_effect_user_card_view);
        // pkViewContainer is looked up in the activity layout, not in this fragment's view.
        pkViewContainer = (LFPKViewContainer) getActivity().findViewById(R.id.pkViewContainer);

        chatBox = (ChatBox) view.findViewById(R.id.chatBox);
        bottomBar = (BottomBarLayoutShower) view.findViewById(R.id.bottomBarLayout);
        bottomBar.setOnBottomBarClickListener(this);
        watcherView = (WatcherView) view.findViewById(R.id.watcherView);
        bottomContainer = (FrameLayout) view.findViewById(R.id.imageViewExit);
        contentContainer = (FrameLayout) view.findViewById(R.id.danmuLayout);

        mShowGiftLayout = (RelativeLayout) view.findViewById(R.id.showGiftLayout);
        mSnowballLeftView = (FrameAnimatorView) view.findViewById(R.id.snowballLeftView);
        mSnowballRightView = (FrameAnimatorView) view.findViewById(R.id.snowballRightView);

        mTopShowGiftLayout = (LinearLayout) view.findViewById(R.id.topShowGiftLayout);
        mBottomShowGiftLayout = (LinearLayout) view.findViewById(R.id.bottomShowGiftLayout);

        mFrameAnimatorView = (FrameAnimatorView) view.findViewById(R.id.frameAnimationView);
        mNotGiftAnimatorView = (FrameAnimatorView) view.findViewById(R.id.notGiftFrameAnimationView);

        floatViewStub = (ViewStub) view.findViewById(R.id.viewstub_gift2DViewContainer);
        sopCastInfoView = (SopCastInfoForActorView) view.findViewById(R.id.sopCastInfoForActorView);

        editBoxView = (ActorEditBoxView) view.findViewById(R.id.editBoxLayout);
        keyBoardGroup = (SoftKeyBoardViewGroup) view.findViewById(R.id.layoutWrapper);
        // The stored status bar height feeds the keyboard group offset on the next line.
        maxQueueSize = UIUtil.getStatusBarHeight(getContext());

        keyBoardGroup.setOffsetHeight(maxQueueSize + 300);
        adBannerView = (AdBannerView) view.findViewById(R.id.adViewHolder);
        closeImage = (ImageView) view.findViewById(R.id.redPacketHolder);
        anchorInfoLayout = (AnchorInfoLayout) view.findViewById(R.id.id_id_anchor_info_layout);
        actionButton = (Button) view.findViewById(R.id.btnSopcastHelper);
        bottomContainer2 = (FrameLayout) view.findViewById(R.id.libgdxContainer);
        clearScreenHint = (TextView) view.findViewById(R.id.closeaPlus);
        pkRefuseTipView = (LFTipsView) view.findViewById(R.id.pk_refuse_tip);
        pkIdLayout = (RelativeLayout) view.findViewById(R.id.pkid);
        countdownText = (TextView) view.findViewById(R.id.idleft);
        idRightView = (TextView) view.findViewById(R.id.idright);
        // The remove target fills the keyboard group and stays hidden until a sticker drag starts.
        stickerRemoveView = new StickerRemoveView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        stickerRemoveView.setLayoutParams(lp);
        keyBoardGroup.addView(stickerRemoveView);
        stickerRemoveView.setVisibility(View.GONE);

        pkBar = (PKBarForActor) view.findViewById(R.id.pkbar4actor);

        clearScreenHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear-screen hint restores everything setClearScreen hid.
                onShowGiftStart();
            }
        });

        bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExitClick();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAdvanceHelper();
            }
        });

        watcherView.setWatcherViewListener(this);
        watcherView.setmWatcherNumChangeListener(this);
        watcherView.setOnPkRankClickListener(new WatcherView.PkRankClickListener() {
            @Override
            public void onBattleClick() {
                showPkRank();
            }
        });
        watcherView.isActorRoom(true);
        pkContainer = (FrameLayout) view.findViewById(R.id.into_room_container);
        enterEffectAnimView = (FrameAnimatorView) view.findViewById(R.id.enter_effect_anim_view);
        // Entry banners and effects share the into-room container, the entry effect view and the
        // chat box.
        intoRoomWidget = new IntoRoomHelper(getContext(), pkContainer, enterEffectAnimView, chatBox);

        contentContainer2 = (ViewGroup) view.findViewById(R.id.room_lottery_container);

        mMineLotteryViewController = new LotteryViewController(getContext(), contentContainer2);

        guardContainer = (ViewGroup) view.findViewById(R.id.guard_container);
        // Guard animations are drawn inside guard_container and released in releaseResources.
        guardAnimationController = new GuardAnimController(guardContainer);
        praiseAnimationView = (HiPraiseAnimationView) view.findViewById(R.id.praise_animation);

        recordTimerView = (LFActorRecordTimerView) view.findViewById(R.id.actor_record_timer);

        mDelayTimeView = (FrameAnimatorView) view.findViewById(R.id.delay_time);
        mTreasureBoxView = (FrameAnimatorView) view.findViewById(R.id.treasure_anim);
        countTimeView = (FrameAnimatorView) view.findViewById(R.id.count_time);

        bottomAnimView = (FrameAnimatorView) view.findViewById(R.id.win_lose);
        pkBroadCastView = (PkBroadCastView) view.findViewById(R.id.mPkBroadCastView);
        livingNetStateText = (TextView) view.findViewById(R.id.living_net_state_text);
        avatarImage = (ImageView) view.findViewById(R.id.living_net_state_icon);
        bottomLayout = (LinearLayout) view.findViewById(R.id.living_net_state_layout);

        mLivingPunishCountdownTextView = (TextView) view.findViewById(R.id.living_punish_countdown_text);
        mLivingPunishLayout = (LinearLayout) view.findViewById(R.id.living_punish_state_layout);

        missionsView = (ActorMissionsView) view.findViewById(R.id.actorMissionView);
        tipsView = (LFTipsView) view.findViewById(R.id.actor_mission_tips);

        //imprint
        userInfoBanner = (LFUserInfoBanner) view.findViewById(R.id.lf_user_info_banner);
        // 三国活动

        iconImage = (ImageView) view.findViewById(R.id.iv_threekindoms);
        loadThreeKingdomsIcon();
    }

    /**
     * 活动三国
     */
    public void loadThreeKingdomsIcon() {

        // Both values come from the "android_garbeto_threekingdoms" Orange group. The icon is
        // shown only when both are non-empty. Otherwise it keeps the visibility set in the layout.
        String iconUrl = OrangeConfig.getInstance()
                .getConfig("android_garbeto_threekingdoms", "icon_url", null);
        final String schemeDataUrl = OrangeConfig.getInstance()
                .getConfig("android_garbeto_threekingdoms", "data_url", null);
        if (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(schemeDataUrl)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconImage
                    .getLayoutParams();
            if (params != null) {
                // The icon size is fixed at 60x89 dp whenever the layout params exist.
                params.width = UIUtil.dip2px(60);
                params.height = UIUtil.dip2px(89);
                iconImage.setLayoutParams(params);
            }
            iconImage.setVisibility(View.VISIBLE);
            Phenix.instance().with(getContext()).load(iconUrl).into(iconImage);
            iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click opens the configured data URL through openSchemeUrl.
                    openSchemeUrl(schemeDataUrl, getActivity());
                }
            });
        }
    }

    /**
     * Starts an ACTION_VIEW intent only when some activity resolves it. With no handler, or on any
     * exception such as a bad URI or a missing activity, it only logs.
     */
    private void openSchemeUrl(String url, Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            PackageManager packageManager = activity.getPackageManager();
            List<ResolveInfo> resolveInfoList = packageManager
                    .queryIntentActivities(intent, 0);
            if (resolveInfoList.size() == 0) {
                LogUtil.d("ShowActorFragment", "协议未识别");
            } else {
                activity.startActivity(intent);

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("ShowActorFragment", "协议未识别");
        }
    }

    /**
     * Opens the room's PK rank page; roomInfo must be loaded because the anchor id goes into the
     * query string.
     */
    private void showPkRank() {
        String url = UrlConfig.H5_HOST + UrlConfig.H5_PATH
                + "/weex/roompkrank";

        // The lookup key drops "pre-" and turns "https" into "http", so a pre-release https
        // address and its release http address map to the same bundle.
        String h5Url = url.replace("pre-", "").replace("https", "http");

        String useUrl = WeexBundleManager.getInstance().getWeexUrl(h5Url);
        Map sParams = new HashMap();

        // With no weex bundle the rank page opens in a webview; otherwise it opens as weex, with
        // the webview address passed as h5Url. Both carry roomId, anchorId and userId.
        if (Utils.isNull(useUrl)) {
            sParams.put("url", url +
                    "?roomId=" + mRoomId +
                    "&anchorId=" + roomInfo.anchor.id +
                    "&userId=" + UserInfo.getInstance().getUserID());
            sParams.put("isHideTitle", "true");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(),
                    "lf://webview", sParams));
        } else {
            sParams.put("url", useUrl +
                    "?roomId=" + mRoomId +
                    "&anchorId=" + roomInfo.anchor.id +
                    "&userId=" + UserInfo.getInstance().getUserID()
            );
            sParams.put("isHideTitle", "true");
            sParams.put("h5Url", url +
                    "?roomId=" + mRoomId +
                    "&anchorId=" + roomInfo.anchor.id +
                    "&userId=" + UserInfo.getInstance().getUserID()
            );
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(),
                    "lf://weex", sParams));
        }
    }

    /**
     * 初始化Pk视图
     */
    private void initPkPlayer() {
        // The player renders into the activity's PK container and reports RTP events through
        // RtpPlayerListener.
        playerController = new PlayerController(getActivity());
        playerController.setViewContainer(pkViewContainer);
        playerController.setRoomId(mRoomId);
        playerController.setRtpPlayerListener(new RtpPlayerListener(getActivity()));
        playerController.setMicPlayListener(micPlayListener);
    }

    public static class SenderInfo {
    }



    private static transient IpChange $ipChange;
    //房间内状态信息
    //gift layout start
    private LinearLayout mBottomShowGiftLayout, mTopShowGiftLayout;
    //gift layout end
    //礼物框
    //pk 中
    //是否正在退出
    private boolean isExiting = false;
    // set once the room info has been loaded; stops further retries

    public static class SenderInfo {
    }

    //加载房间内信息
    private void loadRoomInfo() {
        // Fetches actor room info for mRoomId. Request ids are tracked from onStart until the
        // reply, so releaseResources can abort a request still in flight.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11431")) {
            ipChange.ipc$dispatch("11431", new Object[]{this});
            return;
        }
        String url = String.format(UrlConfig.getInstance().actorRoomInfoUrl, mRoomId);
        LFHttpClient.getInstance().get(getActivity(), url, null, new LFHttpClient.RequestListener<ActorRoomInfo>() {

            private static transient IpChange $ipChange;

            @Override
            public void onStart(long id) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11809")) {
                    ipChange.ipc$dispatch("11809", new Object[]{this, id});
                    return;
                }
                super.onStart(id);
                mRequestIds.add(id);
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<ActorRoomInfo> response) {
                if (AndroidInstantRuntime.support(ipChange, "11811")) {
                    ipChange.ipc$dispatch("11811", new Object[]{this, response});
                    return;
                }
                mRequestIds.remove(response.requestId);
                // On success, input is re-enabled, isRefreshing flips once to stop future retries,
                // any pending retry is removed, and roomInfo is stored before anything below reads
                // it.
                if (response.isSuccess()) {
                    setInterceptEnabled(false);
                    isRefreshing.compareAndSet(false, true);
                    mWeakHandler.removeCallbacks(refreshRunnable);
                    roomInfo = response.response;
                    refreshFloatingMenu();
                    if (DebugHelp.isDebugBuild()) {
                        mWeakHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "11119")) {
                                    ipChange.ipc$dispatch("11119", new Object[]{this});
                                    return;
                                }
                                Toast.makeText(getActivity(), "DEBUG RoomID:" + roomInfo.room.id, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    // The steps below all read roomInfo: the info event, chat pop window, watcher
                    // view, room widgets, IM join, PK mic list, PK state and finally the gift
                    // panel.
                    EventBus.getDefault().post(new ViewerLiveEvents.ActorRoomInfoGetEvent(roomInfo));
                    initChatPopWindow();
                    updateWatcherView(roomInfo);
                    setupRoomWidgets();
                    joinImRoom();
                    List<MicInfo> mics = buildMicInfoList(roomInfo);
                    playerController.updateMicInfoList(mics);
                    checkPkState(roomInfo);

                    //初始化礼物面板
                    initGiftPanel();
                } else {
                    // A failed reply schedules a new attempt 10 s later through postRetry, which
                    // does nothing after the first success.
                    postRetry(10000L);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<ActorRoomInfo> response) {
                if (AndroidInstantRuntime.support(ipChange, "11813")) {
                    ipChange.ipc$dispatch("11813", new Object[]{this, response});
                    return;
                }
                mRequestIds.remove(response.requestId);
                // Exceptions also schedule a retry in 10 s.
                postRetry(10000L);

            }
        });
    }

    private void initGiftPanel() {
        if (AndroidInstantRuntime.support(ipChange, "11433")) {
            ipChange.ipc$dispatch("11433", new Object[]{this});
            return;
        }
        // Builds the gift panel from room id, anchor id, show id and a GUID. Back opens the anchor
        // task page and submit sends the typed content through submitTask.
        if (null != getActivity()) {
            giftPanel = new GiftPanel(getActivity(), roomInfo.room.id + "",
                    roomInfo.anchor.id + "", roomInfo.room.showId + "", "" + ShopUrlHelper.getGUID(getContext()));
        }
        giftPanel.setPanelListener(
                new GiftPanel.PanelListener() {
                    
                    private static transient IpChange $ipChange;

                    @Override
                    public void onBackClick() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11717")) {
                            ipChange.ipc$dispatch("11717", new Object[]{this});
                            return;
                        }
                        openAnchorTask();
                    }

                    @Override
                    public void onSubmit(String content) {
                        if (AndroidInstantRuntime.support(ipChange, "11718")) {
                            ipChange.ipc$dispatch("11718", new Object[]{this, content});
                            return;
                        }
                        submitTask(content);
                    }
                }
        );
    }

    /*
    提交任务
    * */
    private void submitTask(String content) {
        if (AndroidInstantRuntime.support(ipChange, "11434")) {
            ipChange.ipc$dispatch("11434", new Object[]{this, content});
            return;
        }
        // Without a recorded OpenGiftPanel event there is no task to submit, so the panel is only
        // dismissed.
        if (openGiftPanelEvent == null) {
            if (giftPanel != null) {
                giftPanel.dismiss();
            }
            return;
        }

        // The blocking progress dialog is closed in each callback.
        WaitingProgressDialog.show(getActivity(), "", true, true);
        Map<String, String> param = new HashMap<>(3);
        param.put("roomId", mRoomId);
        param.put("pid", openGiftPanelEvent.taskType);
        param.put("", openGiftPanelEvent.taskId);
        param.put("", content);

        // System errors and errors show the server's message; success dismisses the panel and
        // reopens the anchor task page.
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.SUBMIT_TASK_API,
                param, false, new IRemoteBaseListener() {

                    
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        if (AndroidInstantRuntime.support(ipChange, "11747")) {
                            ipChange.ipc$dispatch("11747", new Object[]{this, i, mtopResponse, o});
                            return;
                        }
                        WaitingProgressDialog.close();
                        ToastUtil.showCenterToast(ContextUtils.getApplicationContext(), mtopResponse.getRetMsg());
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        if (AndroidInstantRuntime.support(ipChange, "11748")) {
                            ipChange.ipc$dispatch("11748", new Object[]{this, i, mtopResponse, baseOutDo, o});
                            return;
                        }
                        WaitingProgressDialog.close();
                        ToastUtil.showCenterToast(ContextUtils.getApplicationContext(), "");
                        if (giftPanel != null) {
                            giftPanel.dismiss();
                        }
                        openAnchorTask();
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        if (AndroidInstantRuntime.support(ipChange, "11749")) {
                            ipChange.ipc$dispatch("11749", new Object[]{this, i, mtopResponse, o});
                            return;
                        }
                        WaitingProgressDialog.close();
                        ToastUtil.showCenterToast(ContextUtils.getApplicationContext(), mtopResponse.getRetMsg());
                    }
                });
    }

    private void checkPkState(ActorRoomInfo roomInfo) {
        if (AndroidInstantRuntime.support(ipChange, "11435")) {
            ipChange.ipc$dispatch("11435", new Object[]{this, roomInfo});
            return;
        }
        // A room in PK asks PkHelper to load the battle state; otherwise every PK view is torn
        // down through hidePk.
        if (roomInfo.room.pk) {
            PkHelper.initPkState(mRoomId);
        } else {
            hidePk();
        }
    }

    private List<MicInfo> buildMicInfoList(ActorRoomInfo actorRoomInfo) {
        if (AndroidInstantRuntime.support(ipChange, "11436")) {
            return (List) ipChange.ipc$dispatch("11436", new Object[]{this, actorRoomInfo});
        }
        // Copies the room's mic entries into MicInfo objects for the player. Returns null with no
        // mic block, no entries, or any entry whose code is not 0, so three entries where the
        // second has code 1 give null, not a partial list.
        if (actorRoomInfo.mic == null) {
            return null;
        }
        if (actorRoomInfo.mic.mcs == null || actorRoomInfo.mic.mcs.size() == 0) {
            return null;
        }
        List<MicInfo> mics = new ArrayList<>();
        for (ActorRoomInfo.MicEntity micEntity : actorRoomInfo.mic.mcs) {
            if (micEntity.code != 0) {
                return null;
            }
            MicInfo micInfo = new MicInfo();
            micInfo.mu = new MicUser();
            micInfo.mu.u = micEntity.mu.u;
            micInfo.mu.n = micEntity.mu.n;
            micInfo.mu.f = micEntity.mu.f;
            micInfo.mu.ia = micEntity.mu.ia;
            micInfo.mu.ls = micEntity.mu.ls;
            micInfo.mu.ha = micEntity.mu.ha;

            micInfo.ms = new MicStream();
            micInfo.ms.u = micEntity.ms.u;
            micInfo.ms.tk = micEntity.ms.tk;
            micInfo.ms.ln = micEntity.ms.ln;
            micInfo.ms.st = micEntity.ms.st;
            micInfo.ms.psu = micEntity.ms.psu;
            micInfo.ms.psun = micEntity.ms.psun;
            micInfo.ms.apd = micEntity.ms.apd;
            micInfo.ms.uk = micEntity.ms.uk;
            micInfo.ms.mn = micEntity.ms.mn;

            micInfo.me = new MicExtra();
            // Fields are copied one to one; only the extra's t is turned into a string.
            micInfo.me.t = micEntity.me.t.toString();
            micInfo.me.d = micEntity.me.d;
            micInfo.me.p = micEntity.me.p;
            mics.add(micInfo);
        }
        return mics;
    }

    private void loadRoomUserInfo() {
        if (AndroidInstantRuntime.support(ipChange, "11437")) {
            ipChange.ipc$dispatch("11437", new Object[]{this});
            return;
        }
        // Loads the broadcaster's relation to the room (user id, fan flag, anchor flag) for the
        // watcher view; tracked in mRequestIds like the room info request.
        String url = String.format(UrlConfig.getInstance().actorRoomUserInfoUrl, mRoomId);
        LFHttpClientSpec.getInstance().get(getActivity(), url, null, new LFHttpClientSpec.RequestListener<ActorRoomUserInfo>() {

            private static transient IpChange $ipChange;

            @Override
            public void onStart(long id) {
                if (AndroidInstantRuntime.support(ipChange, "11721")) {
                    ipChange.ipc$dispatch("11721", new Object[]{this, id});
                    return;
                }
                super.onStart(id);
                mRequestIds.add(id);
            }

            @Override
            public void onCompleted(LFHttpClientSpec.OkHttpResponse<ActorRoomUserInfo> response) {
                if (AndroidInstantRuntime.support(ipChange, "11723")) {
                    ipChange.ipc$dispatch("11723", new Object[]{this, response});
                    return;
                }
                mRequestIds.remove(response.requestId);
                if (response.isSuccess()) {
                    try {
                        // A body of another type raises ClassCastException; it shows a toast and
                        // stops.
                        mRoomUserInfo = response.response;
                    } catch (ClassCastException e) {
                        ToastUtil.showToast(getActivity(), "获取用户信息失败");
                        return;
                    }
                    showWatcherUserInfo(mRoomUserInfo);

                    // A null body raises alarm 1006 on the room-socket channel.
                    if (mRoomUserInfo == null) {
                        Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1006", "");
                        return;
                    }
                } else {
                    // A failed reply retries in 10 s and raises alarm 1005, as an exception does.
                    postRetry(10000L);

                    Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1005", "");
                }
            }

            @Override
            public void onException(LFHttpClientSpec.OkHttpResponse<ActorRoomUserInfo> response) {
                if (AndroidInstantRuntime.support(ipChange, "11724")) {
                    ipChange.ipc$dispatch("11724", new Object[]{this, response});
                    return;
                }
                mRequestIds.remove(response.requestId);

                postRetry(10000L);
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1005", "");
            }
        });
    }

    /**
     * Passes one flag to the bottom bar, chat box and watcher view. stopLive sets true while the
     * end panel is up; room-info success and a broadcast restart set false.
     */
    private void setInterceptEnabled(boolean enabled) {
        if (AndroidInstantRuntime.support(ipChange, "11438")) {
            ipChange.ipc$dispatch("11438", new Object[]{this, Boolean.valueOf(enabled)});
        } else {
            bottomBar.setIntercept(enabled);
            chatBox.setIntercept(enabled);
            watcherView.setIntercept(enabled);
        }
    }

    private void postRetry(long timeMillis) {
        if (AndroidInstantRuntime.support(ipChange, "11439")) {
            ipChange.ipc$dispatch("11439", new Object[]{this, Long.valueOf(timeMillis)});
        } else if (!isRefreshing.get()) {
            mWeakHandler.removeCallbacks(refreshRunnable);
            mWeakHandler.postDelayed(refreshRunnable, timeMillis);
        }
    }

    public void onEventMainThread(StartLiveEvents.LiveStartErrorEvent event) {
        if (AndroidInstantRuntime.support(ipChange, "11440")) {
            ipChange.ipc$dispatch("11440", new Object[]{this, event});
        } else {
            // Both start-live error codes (2001 and 2002) end in the same dialog.
            showErrorDialog(event.errorCode);
        }
    }

    public void onEventMainThread(ImDownEvents.LfImPrintEvent event) {
        if (AndroidInstantRuntime.support(ipChange, "11441")) {
            ipChange.ipc$dispatch("11441", new Object[]{this, event});
        } else if (userInfoBanner != null) {
            // IM print events go straight to the user info banner once it is bound.
            userInfoBanner.onEventMainThread(event);
        }
    }


    private void showErrorDialog(int errorCode) {
        if (AndroidInstantRuntime.support(ipChange, "11442")) {
            ipChange.ipc$dispatch("11442", new Object[]{this, Integer.valueOf(errorCode)});
            return;
        }
        // OK posts QuitEvent, which leads to quitRoom(true); cancel posts SopCastStopEvent, which
        // reports the stop and calls stopLive.
        String message = "" + errorCode + ")";
        ActorDialogUtil.showDialog(
                getContext(),
                message,
                new LFDialog.OnClickListener() {
                    
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick() {
                        if (AndroidInstantRuntime.support(ipChange, "12376")) {
                            ipChange.ipc$dispatch("12376", new Object[]{this});
                            return;
                        }
                        EventBus.getDefault().post(new StartLiveEvents.QuitEvent());
                    }
                },
                new LFDialog.OnCancelListener() {
                    
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCancel() {
                        if (AndroidInstantRuntime.support(ipChange, "12231")) {
                            ipChange.ipc$dispatch("12231", new Object[]{this});
                            return;
                        }
                        EventBus.getDefault().post(new SopCastLiveEvents.SopCastStopEvent());
                    }
                }
        );
    }

    public void onEventMainThread(StartLiveEvents.QuitEvent event) {
        if (AndroidInstantRuntime.support(ipChange, "11443")) {
            ipChange.ipc$dispatch("11443", new Object[]{this, event});
        } else {
            quitRoom(true);
        }
    }


    private void quitRoom(final boolean isFinish) {
        if (AndroidInstantRuntime.support(ipChange, "11445")) {
            ipChange.ipc$dispatch("11445", new Object[]{this, Boolean.valueOf(isFinish)});
            return;
        }
        // Without a presenter the activity handles back. Otherwise the exit flag is stored and the
        // presenter stops the live, reporting through startLiveCallback.
        if (dataHandler == null) {
            getActivity().onBackPressed();
        } else {
            isExiting = isFinish;
            dataHandler.stopLive(startLiveCallback);
        }
    }

    public void onEventMainThread(NetworkChangeEvent event) {
        if (AndroidInstantRuntime.support(ipChange, "11446")) {
            ipChange.ipc$dispatch("11446", new Object[]{this, event});
            return;
        }
        NetworkState.ConnectivityType connectivityType = event.getConnectivityType();
        // Wi-Fi and mobile both rejoin the IM room and, before the first room info, retry at once
        // (0 ms). Losing the network retries in 10 s and leaves the IM room.
        if (connectivityType == NetworkState.ConnectivityType.WIFI) {
            joinImRoom();
            if (!isRefreshing.get()) {
                postRetry(0);
            }
        } else if (connectivityType == NetworkState.ConnectivityType.MOBILE) {
            joinImRoom();
            if (!isRefreshing.get()) {
                postRetry(0);
            }
        } else {
            if (!isRefreshing.get()) {
                postRetry(10000L);
            }
            leaveImRoom();
        }
    }

    private void setupRoomWidgets() {
        if (AndroidInstantRuntime.support(ipChange, "11447")) {
            ipChange.ipc$dispatch("11447", new Object[]{this});
            return;
        }
        // Builds every view that needs roomInfo. It runs after the first room info and again on a
        // broadcast restart; the big-gift controller, snowball helper and msg helper are new each
        // time.
        if (null == mAudioManager) {
            mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }

        isPk(buildMicInfoList(roomInfo));

        requestAdBanner();

        initChatBox();

        initBottomBar();

        initEditBoxView();

        refreshLayoutForPk();

        initActorMissionView();

        if (giftShowController == null) {
            giftShowController = new GiftBoxViewController((getContext()), mShowGiftLayout,
                    mBottomShowGiftLayout, mTopShowGiftLayout, 0L);
        }
        // The big-gift controller draws into the frame animator view; the not-gift view set below
        // carries PK and tool animations.
        mBigGiftEffectController = new BigGiftEffectController((getContext()));
        mBigGiftEffectController.setmFrameAnimatorView(mFrameAnimatorView);
        if (animationEnabled) {
            mIsPlayAnimation = true;
        } else {
            mIsPlayAnimation = false;
            mBigGiftEffectController.clearShowMessage();
        }

        mBigGiftEffectController.setNotGiftFrameAnimatorView(mNotGiftAnimatorView);
        anchorInfoLayout.initData(roomInfo.room.roomDescInfo);
        userInfoBanner.setScreenId(String.valueOf(roomInfo.room.screenId));
        bottomLayout.setVisibility(View.VISIBLE);

        // The snowball helper takes the room id and both half-screen views so each side's hits
        // draw on its own half.
        snowballHelper = new SnowballHelper(mBigGiftEffectController, roomInfo.room.id, mSnowballLeftView, mSnowballRightView);
        msgHelper = new MsgHelper(pkBroadCastView);

    }




    /**
     * Copied from the current user's guard slot in isGuardGod.
     */
    private long ld;
    private long lh;


    private long imRequestTime = 0L;
    private Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<>());

    //region ui




    //endregion

    private void initActorMissionView() {
        // The flag is saved back as read; only "1" turns on the mission view requests and the
        // one-time tip.
        String isNewActorMission = MissionRedPointConfig.getInstance().getActorMissionFlag();
        MissionRedPointConfig.getInstance().saveActorMissionFlag(isNewActorMission);
        LogUtil.d("initActorMissionView", "isNewActorMission = " + isNewActorMission);
        if (!isNewActorMission.equals("1"))
            return;

        if (missionsView != null) {
            missionsView.setRoomData(mRoomId, String.valueOf(roomInfo.room.screenId));
            // These are the initial queries; mission-finish and weight-card IM events call the
            // same methods later with server values.
            missionsView.requestMissionStatus(1, 4, true);
            missionsView.requestExpireTime(1);
        }

        // 任务引导气泡只显示一次，5 秒后隐藏
        if (tipsView != null && AppStateHolder.getInstance().getBoolean("needShowActorTips", true)) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipsView.setVisibility(View.GONE);
                }
            }, 5000);

            AppStateHolder.getInstance().putBoolean("needShowActorTips", false);
        }
    }

    private void initEditBoxView() {
        // 设置直播间id
        editBoxView.setScreenId(String.valueOf(roomInfo.room.screenId));
        // Back is disabled and barrage sending enabled; the send listener ignores its argument and
        // lets the edit box build and send its own content.
        editBoxView.setBackEnable(false);
        // 设置可发送弹幕
        editBoxView.setEnableBarrage(true);
        // 设置编辑框发送监听
        editBoxView.setOnSendClickListener(new ActorEditBoxView.OnSendClickListener() {
            @Override
            public void onSendClickListener(String content) {
                editBoxView.buildAndSendContent();
            }
        });
    }

    private void requestAdBanner() {
        Map<String, String> params = new HashMap<>();
        params.put("anchorId", roomInfo.anchor.id + "");
        params.put("roomId", roomInfo.room.id + "");
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.AD_BANNER_API, params, true, new LFMtopRequestListner() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
                super.onSystemError(i, mtopResponse, obj);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                super.onSuccess(i, mtopResponse, baseOutDo, obj);
                // The banner shows only when the API succeeds and its "data" string parses to a
                // non-empty AdModel list; errors fall through to the base listener.
                if (mtopResponse.isApiSuccess()){
                    JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    String dateStr = jsonObject.optString("data");
                    List<AdModel> adModels = FastJsonTools.deserializeList(dateStr, AdModel.class);
                    if (null != adModels && adModels.size() > 0){
                        if (null != adBannerView){
                            adBannerView.setData(adModels, NumberUtil.valueOf(roomInfo.anchor.id), roomInfo.room.id, roomInfo.room.screenId);
                            adBannerView.show();
                        }
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object obj) {
                super.onError(i, mtopResponse, obj);
            }
        });
    }

    private void initRedPacket() {
        // Runs on every IM connection event and on a broadcast restart. The helper is created
        // once, then resumed and asked for the current red packet list each time.
        if (luckyMoneyHelper == null) {
            luckyMoneyHelper = LuckeyMoneyPacketHelperV2.getInstance(getActivity(), UIUtil.getDecorViewHeight(getActivity()));
            luckyMoneyHelper.setPacketImageView(closeImage);
        }
        luckyMoneyHelper.onResume();

        LogUtil.d("ShowActorFragment", "---- initRedPacket ---");
        luckyMoneyHelper.requestRedPacketList();
    }

    private void initChatPopWindow() {
        if (getActivity() == null)
            return;
        // The private chat window needs the activity and roomInfo; it is rebuilt after stopLive
        // when the room status check ends the live.
        mChatPopWindow = new LFIMLiveRoomMessageWindow(getActivity(), roomInfo.room.id + "",
                roomInfo.room.screenId + "", roomInfo);
    }

    private void initDanmakuController() {
        // Created once from the IDanmakuFactory service with the application context, and its view
        // added to the danmaku container; destroyed in onDestroyView. insertDanmu drops items
        // while it is null.
        if (this.mDanmakuController == null) {
            MyLog.d("ShowActorFragment", "initComponentHostView createController");
            IDanmakuFactory danmakuFactory = Dsl.getService(IDanmakuFactory.class);
            mDanmakuController = danmakuFactory.createController(getContext().getApplicationContext());
        }
        if (this.mDanmakuController != null) {
            contentContainer.addView(mDanmakuController.getView());
        }
    }

    /**
     * 初始化底部导航条
     */
    private void initBottomBar(){
        bottomBar.setOnBottomBarClickListener(this);
        bottomBar.setRoomType(RoomType.SOPCAST_ACTOR);
        bottomBar.init();

        // bottomBarDefaultShown picks a light or not-light bar; the saved render flag sets the
        // render switch.
        if (bottomBarDefaultShown) {
            bottomBar.markLight();
        } else {
            bottomBar.markNoLight();
        }

        this.bottomBar.setRenderOpen(this.bottomBarExpanded);
        // The unread count is fetched now so the badge is right as soon as the bar appears.
        getUnreadMessageCount();
    }

    public void getUnreadMessageCount() {
        // Reads the private-chat unread count from the notification box and refreshes the badge.
        mUnReadCount = NotifyBoxManager.getInstance(AppContext.getContext()).getChatMsgUnreadCount();
        updateUnreadBadge();
    }

    private synchronized void updateUnreadBadge() {
        // The pop window accepts clicks only while there are unread messages.
        bottomBar.updateNewMessageBadge(mUnReadCount, true);
        if (mChatPopWindow != null) {
            mChatPopWindow.enableClick(mUnReadCount > 0);
        }
    }

    private void initChatBox() {
        chatBox.init();
        chatBox.setAnchorId(roomInfo.anchor.id);
        chatBox.setMyselfId(NumberUtil.parse2Long(mUserInfo.getId()));

        chatBox.setRoomType(roomInfo.room.type);
        chatBox.setRoomId(roomInfo.room.id);
        chatBox.setIsActorRoom(true);

        // The chat box is made visible and receives the room's notice messages; its layout depends
        // on orientation and PK state.
        UIUtil.setGone(false, chatBox);
        chatBox.setActorNoticeMesssages(roomInfo.room.rollMsg);

        boolean isPk = isPk(buildMicInfoList(roomInfo));
        chatBox.resizeForLayout(roomInfo.room.horizontalScreen, isPk);
    }

    private boolean isPk(List<MicInfo> micInfoList) {
        // True only with two or more mics: two entries mean a PK, one entry or null does not.
        return micInfoList != null && !micInfoList.isEmpty() && micInfoList.size() > 1;
    }

    private boolean isGuardGod(List<GuardGodModel> guardGodList) {
        String curId = UserInfo.getInstance().getUserInfo().getId();
        // Scans for the current user's id among non-empty slots, stores that slot's ld and lh, and
        // stops at the first match.
        for (int i = 0; i < guardGodList.size(); i ++) {
            GuardGodModel model = guardGodList.get(i);
            if (!model.isEmpty && model.u.equals(curId)) {
                ld = model.ld;
                lh = model.lh;
                return true;
            }
        }
        return false;
    }

    private void updateWatcherView(ActorRoomInfo infoModel) {
        if (mGuardList != null && mGuardList.size() > 0) {
            isSelfGuard = isGuardGod(mGuardList);
            // 32 is the seat count used here: 32 entries leave 0 empty (full), 20 entries leave
            // 12.
            int emptyCount = 32 - mGuardList.size();
            isGuardFull = emptyCount == 0;
        }

        watcherView.attachDataForLayoutPop(infoModel, mGuardList);
        watcherView.setClickCallback(new WatcherView.ClickCallback() {});
        watcherView.setRoomInfo(infoModel.anchor.nickName, infoModel.anchor.faceUrl,
                infoModel.room.id, infoModel.room.type, infoModel.anchor.id, infoModel.room.screenId);
    }

    private void showWatcherUserInfo(ActorRoomUserInfo actorRoomUserInfo) {
        // Needs a non-null user block; the watcher view gets the id, fan flag and anchor flag,
        // then shows its content.
        watcherView.setRoomUserInfo(actorRoomUserInfo.user.id, actorRoomUserInfo.user.isFan, actorRoomUserInfo.user.isRoomAnchor);
        watcherView.showContent();
    }

    private void joinImRoom() {
        // Connects only when roomInfo is loaded. imRequestTime is stamped just before it goes into
        // the params, with the gate, room id, token, user id and room type.
        if (roomInfo != null) {
            imRequestTime = System.currentTimeMillis();
            ImConnectParams params = new ImConnectParams(roomInfo.im.gate, String.valueOf
                    (roomInfo.room.id), roomInfo.im.token, mUserInfo.getId(),
                    roomInfo.room.type, imRequestTime, true);
            ImManager.getInstance().connect(params);
        }
    }

    /**
     * Called from onDestroyView. Releases helpers, players and panels, clears everything queued on
     * mWeakHandler (including retries), aborts tracked requests, releases views, hides the
     * keyboard and leaves the IM room.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void releaseResources() {
        if (luckyMoneyHelper != null) {
            luckyMoneyHelper.release();
            luckyMoneyHelper = null;
        }

        if (playerController != null) {
            playerController.release();
            playerController = null;
        }

        if (giftPanel != null)
            giftPanel.releaseAll();

        mWeakHandler.removeCallbacksAndMessages(null);

        // Each tracked request is aborted through LFHttpClient and the set is emptied.
        if (mRequestIds != null && mRequestIds.size() > 0) {
            Iterator<Long> iterator = mRequestIds.iterator();
            while (iterator.hasNext()) {
                long requestId = iterator.next();
                LFHttpClient.getInstance().abort(requestId);
            }
            mRequestIds.clear();
        }

        if (bottomBar != null)
            bottomBar.release();

        if (chatBox != null) {
            chatBox.release();
        }

        if (null != intoRoomWidget) {
            intoRoomWidget.release();
        }

        if (mMineLotteryViewController != null) {
            mMineLotteryViewController.release();
        }

        if (viewAnimator != null) {
            viewAnimator.cancel();
        }

        if (mChatPopWindow != null) {
            mChatPopWindow.releaseAll();
            mChatPopWindow = null;
        }

        if (guardAnimationController != null) {
            guardAnimationController.onDestroy();
            guardAnimationController.clear();
        }

        UIUtil.hideSoftInputBox(getActivity());

        leaveImRoom();
    }

    private void leaveImRoom() {
        // Leaves by mRoomId, so it works even before roomInfo arrives.
        if (mRoomId != null) {
            ImManager.getInstance().leaveRoom(mRoomId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only after the first room info: coming back to the foreground reloads room and viewer
        // info.
        if (roomInfo != null) {
            requestRoomInfo();
            loadRoomUserInfo();
        }
    }

    private void requestRoomInfo() {
        // Refreshes roomInfo from the generic room info URL, then updates PK state, the watcher
        // view and the mic list.
        String roomInfoUrl = String.format(UrlConfig.getInstance().roomInfoUrl, mRoomId);
        LFHttpClient.getInstance().get(getActivity(), roomInfoUrl, null, new LFHttpClient.RequestListener<ActorRoomInfo>() {
            @Override
            public void onStart(long requestId) {
                super.onStart(requestId);
                mRequestIds.add(requestId);
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<ActorRoomInfo> okHttpResponse) {

                // A reply without a body raises alarm 1004.
                if (null == okHttpResponse || null == okHttpResponse.response) {
                    Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1004", "请求roomInfo返回值异常");
                }

                mRequestIds.remove(okHttpResponse.requestId);
                if (okHttpResponse.isSuccess()) {
                    roomInfo = okHttpResponse.response;

                    checkPkState(roomInfo);

                    if (watcherView != null) {
                        watcherView.setRoomInfo(roomInfo.anchor.nickName, roomInfo.anchor.faceUrl,
                                roomInfo.room.id, roomInfo.room.type, roomInfo.anchor.id, roomInfo.room.screenId);
                    }

                    List<MicInfo> micInfoList = buildMicInfoList(roomInfo);

                    playerController.updateMicList(micInfoList);

                    // Any status other than 1 ends the live: status 0 runs stopLive, rebuilds the
                    // pop window and reports "room_status".
                    if (roomInfo.room.status != 1) {
                        stopLive();
                        initChatPopWindow();
                        reportLiveStop("room_status");
                    }

                } else {
                    // 请求roomInfo请求失败
                    mRequestIds.remove(okHttpResponse.requestId);
                    Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1003", "请求roomInfo请求失败");
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<ActorRoomInfo> okHttpResponse) {
                //界面销毁时已将网络请求都 ABORT 掉，此处不需要设置任何界面
                // 请求roomInfo请求失败
                mRequestIds.remove(okHttpResponse.requestId);
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1003", "请求roomInfo请求失败");
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Praise bubbles stop in the background and start again in onResume.
        praiseAnimationView.stop();

        if (null != luckyMoneyHelper) {
            luckyMoneyHelper.onStop();
        }
    }

    public static class SenderInfo {

    }


    public static class SenderInfo {
    }

    private boolean isPk= false;

    private WeakHandler mHandler=new WeakHandler();













    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("actor-log","fragment log");
        // Undoes onCreate's network registration; the remaining steps release gift and snowball
        // helpers, queued handler work and the bitmap.
        mNetworkEvents.unregister();
        if(giftShowController != null){
            giftShowController.release();
        }
        if(snowballHelper != null) {
            snowballHelper.release();
        }
        mHandler.removeCallbacksAndMessages(null);

        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
        // Screen-record lives also unbind and stop the floating menu service and stop the floating
        // video.
        if(dataHandler != null && dataHandler.liveType == LFLiveType.LIVE_TYPE_SCREEN_RECORD) {
            if(floatingMenuService != null) {
                LFFloatingMenuService.unbindMenu(getContext(), floatingServiceConnection);
                floatingMenuService = null;
            }

            LFFloatingMenuService.stop(getContext());

            toggleFloatingVideo(false);
        }

        // Cleared so a late animation callback does not leave gift items waiting.
        isAnimationPlaying = false;

        if(mGiftAnimationItems != null){
            mGiftAnimationItems.clear();
        }

        if(mNoticeManager != null){
            mNoticeManager.release();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the headset receiver only if still registered, because stopLive may have
        // done it already.
        if (pendingFlag) {
            pendingFlag = false;
            getContext().getApplicationContext().unregisterReceiver(headsetReceiver);
        }
        // Order: PK helpers and frame views first, then gift tips, then shared resources; the
        // keyboard listener set in onResume is removed last, then the danmaku controller is
        // destroyed.
        releaseHelpers();
        hideGiftTips();
        releaseResources();
        keyBoardGroup.setSoftKeyBoardVisiablityChangedListener(null);

        if(mDanmakuController != null){
            mDanmakuController.destroy();
        }
    }

    private void hideGiftTips() {
        // Hides and recycles the lucky-gift and extra widgets only when they are on screen.
        if(luckyGiftWinTip != null && luckyGiftWinTip.isShown()){
            luckyGiftWinTip.hide();
            luckyGiftWinTip.recycle();
        }
        if(extraWidget != null && extraWidget.isShown()){
            extraWidget.hide();
            extraWidget.recycle();
        }
    }

    private void releaseHelpers() {
        // Releases PK helpers and frames of every PK animation view; the treasure panel reference
        // is dropped.
        if (snowballHelper != null) {
            snowballHelper.release();
        }
        if (msgHelper != null) {
            msgHelper.release();
        }

        if(rushTreasureHelper!= null){
            rushTreasureHelper.release();
        }
        if(pkBar != null){
            pkBar.release();
        }


        if(mRushForTreasurePanel != null){
            mRushForTreasurePanel = null;
        }
        //release view
        if(mDelayTimeView != null){
            mDelayTimeView.releaseFrames();
        }
        if(mTreasureBoxView != null){
            mTreasureBoxView.releaseFrames();
        }
        if(countTimeView != null){
            countTimeView.releaseFrames();
        }

        if(bottomAnimView != null){
            bottomAnimView.releaseFrames();
        }

        if(mSnowballLeftView != null){
            mSnowballLeftView.releaseFrames();
        }
        if(mSnowballRightView != null){
            mSnowballRightView.releaseFrames();
        }
    }
        // Sends the battle request through the API when enabled, else over the IM socket
        private void sendBattleRequest(){
        // With the API the room id is sent directly; otherwise a JSON body with the "battle"
        // session id and t "1" goes up the socket.
        if(RoomStateChecker.shouldUseApi()){
            BattleApi.initBattle(mRoomId, null);
        }else{
            try {
                JSONObject jsonObject = new JSONObject();
                String sid = SocketIOClient.getInstance().getSid("battle");
                jsonObject.put("_sid", sid);
                jsonObject.put("t", "1");
                SocketIOClient.getInstance().sendUp(sid, "battle", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleInitResponseEvent event) {
        String responseArgs = event.responseArgs;
        // The progress dialog closes first. A "cd" of 0 hands the raw reply to onBattleInit; any
        // other code shows the server's "m" text.
        WaitingProgressDialog.close();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseArgs);
            int notUse = jsonObject.optInt("cd");
            if(notUse == 0) {
                onBattleInit(responseArgs);
            }else{
                ToastUtil.showToast(getContext(), jsonObject.optString("m"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event) {
        // Shows the PK bar with both ids, hides the sticker (true means PK is on), sets isPk and
        // resizes the chat box for PK.
        final PkBattle battle = BattleParser
                .parseBattle4Actor(responseArgs, PkBattle.class);
        pkBar.update(battle, roomInfo.room.screenId);
        pkBar.setVisibility(View.VISIBLE);
        setStickerVisible(true);

        isPk = true;
        watcherView.setIsPking(true);
        countdownText.setText("ID:" + battle.aaid);
        idRightView.setText("ID:" + battle.baid);

        if(chatBox!=null&&roomInfo!=null&&roomInfo.room!=null){
            chatBox.resizeForLayout(roomInfo.room.horizontalScreen, true);
        }

        adjustGiftLayoutMargins(true);
        if(pkMainPanel != null && !pkMainPanel.isAdded()){
            Bundle bundle = new Bundle();
            bundle.putParcelable(PkBattle.class
                    .getSimpleName(), battle);
            final BaseBottomSheetDialogFragment matchSucPanel;
            // A main panel that is not showing decides which success panel appears. State 201 uses
            // the melee panel and 202 the friends panel, each resetting the state to 101; any
            // other state shows none. The success panel is dismissed after 2 s if still added.
            if(pkMainPanel.getState() == 201){
                pkMainPanel.setState(101);
                matchSucPanel = new PKMeleeMatchSucPanel();
                matchSucPanel.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(matchSucPanel, "PkMainPanel");
                transaction.commitAllowingStateLoss();

            }else if(pkMainPanel.getState() == 202){
                pkMainPanel.setState(101);
                matchSucPanel = new PKFriendsMatchSucPanel();
                matchSucPanel.setArguments(bundle);
                transaction.add(matchSucPanel, "PkMainPanel");
                transaction.commitAllowingStateLoss();
            }else{
                matchSucPanel = null;
            }

            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(matchSucPanel != null && matchSucPanel.isAdded()){
                        matchSucPanel.dismiss();
                    }
                }
            }, 2000);

        }
    }

    public void onEventMainThread(PkSocketEvents.BattlePkStartResponseEvent event) {
        // Same view updates as the ready event, without touching isPk or the success panels.
        final PkBattle battle = BattleParser
                .parseBattle4Actor(responseArgs, PkBattle.class);

        pkBar.update(battle, roomInfo.room.screenId);
        pkBar.setVisibility(View.VISIBLE);
        setStickerVisible(true);
        watcherView.setIsPking(true);
        countdownText.setText("ID:" + battle.aaid);
        idRightView.setText("ID:" + battle.baid);

        if(chatBox!=null&&roomInfo!=null&&roomInfo.room!=null){
            chatBox.resizeForLayout(roomInfo.room.horizontalScreen, true);
        }

        adjustGiftLayoutMargins(true);

    }

    public void onEventMainThread(PkSocketEvents.BattlePkingResponseEvent event) {
        // Refreshes the PK bar and ids during a running battle and keeps the gift layout in PK
        // margins.
        final PkBattle battle = BattleParser
                .parseBattle4Actor(responseArgs, PkBattle.class);
        pkBar.update(battle, roomInfo.room.screenId);
        pkBar.setVisibility(View.VISIBLE);
        watcherView.setIsPking(true);
        countdownText.setText("ID:" + battle.aaid);
        idRightView.setText("ID:" + battle.baid);
        adjustGiftLayoutMargins(true);
    }

    private long mPunishDuration =300;
    public void onEventMainThread(PkSocketEvents.BattletPunishEndResponseEvent event) {
        // Sends a UT record with status "manualRemove" when a gift id is present and "remove"
        // otherwise, then clears the presenter's punishment info, hides the layout and stops the
        // countdown.
        BattlePunishEffectBean bpeb = JSON.parseObject(event.responseArgs, BattlePunishEffectBean.class);
        if(bpeb != null){
            UTEntity entity = new UTEntity();
            entity.eventId = 19999;
            entity.pageName = "page_garbeto_anchorroom";
            entity.arg1 = "garbeto_pk_punish";
            entity.args = new HashMap<>();
            entity.args.put("punishId", mPunishId);

            if( bpeb.giftId > 0){
                entity.args.put("status", "manualRemove");
            }else{
                entity.args.put("status", "remove");
            }

            ServiceLocator.getService(IUTService.class).send(entity);
        }

        if(dataHandler != null) {
            dataHandler.setPunishInfo("", 0);
            if(mLivingPunishLayout.getVisibility() == View.VISIBLE){
                mLivingPunishLayout.setVisibility(View.GONE);
            }

            endPunishCountdown();
        }
    }

    private void endPunishCountdown() {
        // Only the animator is cancelled; callers hide the countdown layout themselves.
        if(mPunishAnimator != null){
            mPunishAnimator.cancel();
        }
    }

    private void startPunishCountdown() {
        mLivingPunishLayout.setVisibility(View.VISIBLE);
        // Counts from mPunishDuration down to 0 over mPunishDuration*1000 ms with a linear
        // interpolator: 300 gives 300 to 0 over five minutes. Only frames that enter a new second
        // update the text, and the layout hides at 0.
        mPunishAnimator = ValueAnimator.ofInt((int)mPunishDuration, 0);
        mPunishAnimator.setDuration(mPunishDuration *1000);
        mPunishAnimator.setInterpolator(new LinearInterpolator());
        mPunishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int time = (int) animation.getAnimatedValue();
                if(currentTime == time){
                    return;
                }
                currentTime = time;

                if(currentTime == 0){
                    mLivingPunishLayout.setVisibility(View.GONE);
                }
                LogUtil.d("actor-pk", "countdow time = " + time);
                mLivingPunishCountdownTextView.setText(TimeFormatter.formatTime(time * 1000));
            }
        });

        mPunishAnimator.start();
    }

    public void onEventMainThread(PkSocketEvents.BattlePkendResponseEvent event) {
        LogUtil.d("actor-pk", "PK END = " + event.responseArgs);
        final PkBattle battle = BattleParser
                .parseBattle4ActorPunish(event.responseArgs, PkBattle.class);
        // A punishment block replaces the stored duration and id. When aq is at most bq and the
        // duration is positive, a UT "add" record is sent and, with a presenter, the countdown
        // starts; aq 120, bq 150 and duration 180 give a 180 s countdown and 180000 ms to the
        // presenter.
        if(battle.bpe != null){
            mPunishDuration =  battle.bpe.duration;
            mPunishId = battle.bpe.id;
            if(battle.aq <= battle.bq && mPunishDuration > 0){
                UTEntity entity = new UTEntity();
                entity.eventId = 19999;
                entity.pageName = "page_garbeto_anchorroom";
                entity.spm = "";
                entity.arg1 = "garbeto_pk_punish";
                entity.args = new HashMap<>();
                entity.args.put("status", "add");
                entity.args.put("punishId", mPunishId);
                ServiceLocator.getService(IUTService.class).send(entity);
                if(dataHandler != null) {
                    startPunishCountdown();
                    dataHandler.setPunishInfo(battle.bpe.id
                            , mPunishDuration *1000);
                }
            }
        }
        pkBar.update(battle, roomInfo.room.screenId);
        pkBar.setVisibility(View.VISIBLE);
        watcherView.setIsPking(true);
        countdownText.setText("ID:" + battle.aaid);
        idRightView.setText("ID:" + battle.baid);
        // Snowballs still flying are cleared when the battle ends.
        if(snowballHelper != null){
            snowballHelper.clear();
        }

        adjustGiftLayoutMargins(true);
    }


    public void onEventMainThread(PkSocketEvents.BattleGameOverResponseEvent event){
        // Game over tears PK down and restores the non-PK margins.
        hidePk();

        adjustGiftLayoutMargins(false);
    }

    private void hidePk() {
        // Releases and hides the PK bar, shows the anchor info again, clears isPk and snowballs,
        // shows the sticker (false means PK is off) and resizes the chat box for non-PK.
        pkBar.release();
        pkBar.setVisibility(View.GONE);
        anchorInfoLayout.setVisibility(View.VISIBLE);
        isPk = false;
        watcherView.setIsPking(false);

        if(snowballHelper != null){
            snowballHelper.clear();
        }

        setStickerVisible(false);
        if(chatBox!=null&&roomInfo!=null&&roomInfo.room!=null){
            chatBox.resizeForLayout(roomInfo.room.horizontalScreen, false);
        }
    }


    public void onEventMainThread(PkSocketEvents.BattleMatchTestEvent event) {
        LogUtil.i("ShowActorFragment", "---PKINFO---"+event.responseArgs);
    }

    public void onEventMainThread(PkEvents.showPkRanklEvent event){
        showPkRank();
    }




    // Actor side of the show live room: bottom-bar actions, settings dialogs, PK panel,
    // IM events and barrage / notice messages.

    private static transient IpChange $ipChange;
    /**
     * Set from the IM connection result: false after OPEN_FAIL, true for any other connection
     * event.
     */
    private boolean isBigEffectShowing;
    
    
    
    public static class SenderInfo {
    }
    
    
    @Override
    public void handleBottomAction(String action, View itemView) {
        if(AndroidInstantRuntime.support($ipChange,"11495")){
            $ipChange.ipc$dispatch("11495",new Object[]{this,action,itemView});
            return;
        }
        // "more" opens the show dialog for show lives and, after a UT record, the record dialog
        // for other live types. "talk" opens the edit box, "share" fetches share data, and
        // "privatechat" toggles the chat pop window.
        if ("more".equalsIgnoreCase(action)) {
            if (((ActorRoomPresenter) dataHandler).liveType == LFLiveType.LIVE_TYPE_SHOW){
                showMoreDialog();
            } else {
                UTEntity utEntity = UTPageActorRecordRoom.getInstance().getToolsDisplayEntity(2201, new HashMap<String, String>());
                LFGlobalServiceLocator.getService(IUTService.class).send(utEntity);
                showRecordMoreDialog();
            }
        } else if ("talk".equals(action)) {
            EventBus.getDefault().post(new ViewerLiveEvents.EditBoxClickEvent());
        } else if ("share".equals(action)) {
            LFGlobalServiceLocator.getService(IShowActorFragment.class).onEvent_LIVE_ROOM_SHARE_CLICKL(getActivity());
            if (roomInfo != null) {
                final String faceUrl = roomInfo.anchor.faceUrl;
                final String theme = roomInfo.room.theme;
                WaitingProgressDialog.show(getActivity(), "请稍后", true, true);

                // Share type 2 is requested when the room has no theme and 1 when it has one.
                ShareInfoFetcher.fetchShareInfo(NumberUtil.isEmpty(theme) ? 2 : 1, roomInfo.room.id, new ShareInfoFetcher.ShareInfoCallback() {
                    @Override
                    public void onSuc(final HashMap<String, String> data) {
                        if(AndroidInstantRuntime.support($ipChange,"11926")){
                            $ipChange.ipc$dispatch("11926",new Object[]{this,data});
                            return;
                        }
                        WaitingProgressDialog.close();
                        String shareTopic = data.get("shareTopic");
                        if (null != shareTopic) {
                            // With a theme, its placeholder in the share topic is replaced by the
                            // theme text; a missing topic becomes an empty string.
                            shareTopic = NumberUtil.isEmpty(theme) ? shareTopic : shareTopic.replace("％LIVE_THEHE％", theme);
                        } else {
                            shareTopic = "";
                        }
                        LFShare share = new LFShare();
                        share.title = mUserInfo.getNickName() + "正在直播";
                        share.content = shareTopic;
                        share.coverUrl = faceUrl;
                        share.weixin_url = data.get("weixin_url");
                        share.weibo_url = data.get("weibo_url");
                        share.other_url = data.get("other_url");
                        Bundle extra = new Bundle();
                        extra.putString("roomId", String.valueOf(roomInfo.room.id));
                        share.extra = extra;
                        LFGlobalServiceLocator.getService(IShare.class).share(getActivity(), 2, share);
                    }

                    @Override
                    public void onErr(String errInfo) {
                        if(AndroidInstantRuntime.support($ipChange,"11932")){
                            $ipChange.ipc$dispatch("11932",new Object[]{this,errInfo});
                            return;
                        }
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(getActivity(), errInfo);
                    }
                });
            }


        } else if ("privatechat".equals(action)) {
            LFGlobalServiceLocator.getService(IShowActorFragment.class).onEvent_ROOM_CLICK_PRIVATE_CHAT(getActivity());
            mChatPopWindow.showOrClosePopupWindow();
        }
    }

    private void showFloatWindowSettingDialog() {
        if(AndroidInstantRuntime.support($ipChange,"11496")){
            $ipChange.ipc$dispatch("11496",new Object[]{this});
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Each settings dialog follows this pattern: remove an older one with the same tag, add to
        // the back stack so back returns, and commit with state loss allowed so a late call after
        // state saving does not throw.
        Fragment prevFragmentByTag = getFragmentManager().findFragmentByTag("FloatWindowSettingDialogFragment");
        if (prevFragmentByTag != null) {
            ft.remove(prevFragmentByTag);
        }
        ft.addToBackStack(null);
        FloatWindowSettingDialogFragment dialog = new FloatWindowSettingDialogFragment();
        dialog.setListener(floatWindowSettingListener);
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        ft.add(dialog, "FloatWindowSettingDialogFragment");
        ft.commitAllowingStateLoss();
    }
    
    private void showScreenSizeSettingDialog() {
        if(AndroidInstantRuntime.support($ipChange,"11497")){
            $ipChange.ipc$dispatch("11497",new Object[]{this});
            return;
        }
        Fragment prevFragmentByTag = getFragmentManager().findFragmentByTag("LFRecordScreenSizeSettingDialogFragment");
        if (prevFragmentByTag != null) {
            ft.remove(prevFragmentByTag);
        }
        ft.addToBackStack(null);
        LFRecordScreenSizeSettingDialogFragment dialog = new LFRecordScreenSizeSettingDialogFragment();
        dialog.setListener(screenSizeSettingListener);
        dialog.setArguments(bundle);
        ft.add(dialog, "LFRecordScreenSizeSettingDialogFragment");
        ft.commitAllowingStateLoss();
    }
    
    private void showVolumeSettingDialog() {
        if(AndroidInstantRuntime.support($ipChange,"11498")){
            $ipChange.ipc$dispatch("11498",new Object[]{this});
            return;
        }
        Fragment prevFragmentByTag = getFragmentManager().findFragmentByTag("LFVolumnSettingDialogFragment");
        if (prevFragmentByTag != null) {
            ft.remove(prevFragmentByTag);
        }
        ft.addToBackStack(null);
        LFVolumnSettingDialogFragment dialog = new LFVolumnSettingDialogFragment();
        dialog.setCallback(volumeSettingListener);
        dialog.setArguments(bundle);
        ft.add(dialog, "LFVolumnSettingDialogFragment");
        ft.commitAllowingStateLoss();
    }
    
    private void showRecordMoreDialog() {
        if(AndroidInstantRuntime.support($ipChange,"11500")){
            $ipChange.ipc$dispatch("11500",new Object[]{this});
            return;
        }
        Fragment prevFragmentByTag = getFragmentManager().findFragmentByTag("ShowMoreDialogFragment");
        if (prevFragmentByTag != null) {
            ft.remove(prevFragmentByTag);
        }
        ft.addToBackStack(null);
        ShowRecordMoreDialogFragment dialog = new ShowRecordMoreDialogFragment();
        dialog.setCallback(recordMoreDialogListener);
        // The record dialog gets the float-window flag under "isCameraOpen".
        bundle.putBoolean("isCameraOpen", floatWindowEnabled);
        dialog.setArguments(bundle);
        ft.add(dialog, "ShowMoreDialogFragment");
        ft.commitAllowingStateLoss();
    }
    
    private void showMoreDialog() {
        if(AndroidInstantRuntime.support($ipChange,"11501")){
            $ipChange.ipc$dispatch("11501",new Object[]{this});
            return;
        }

        if (prevFragmentByTag != null) {
            ft.remove(prevFragmentByTag);
        }
        ft.addToBackStack(null);
        moreDialog = new ShowMoreDialogFragment();
        moreDialog.setListener(moreDialogListener);

        // The show dialog opens with beauty, mirror, back camera and image publishing from the
        // presenter; flash always starts off.
        bundle.putBoolean("isBeautyON", ((ActorRoomPresenter) dataHandler).isBeautyEnabled());
        bundle.putBoolean("isFlashON", false);
        bundle.putBoolean("isMirror", ((ActorRoomPresenter) dataHandler).isMirror());
        bundle.putBoolean("isBackCamera", ((ActorRoomPresenter) dataHandler).isBackCamera());
        bundle.putBoolean("isPublishImage", ((ActorRoomPresenter) dataHandler).isPublishImage());
        bundle.putBoolean("isPk", isPk);
        moreDialog.setArguments(bundle);
        ft.add(moreDialog, "ShowMoreDialogFragment");
        ft.commitAllowingStateLoss();
    }

    public void showPkPanel(String pkPanel) {
        if(AndroidInstantRuntime.support($ipChange,"11502")){
            $ipChange.ipc$dispatch("11502",new Object[]{this,pkPanel});
            return;
        }
        // Skipped while the activity is absent or finishing. One PkMainPanel is reused and gets
        // the raw battle args and room id; it is shown only if not already added.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            if (pkMainPanel == null) {
                pkMainPanel = new PkMainPanel();
            }
            bundle.putString("responseArgs", pkPanel);
            bundle.putString("roomId", mRoomId);
            pkMainPanel.setArguments(bundle);
            if(!pkMainPanel.isAdded()) {
                pkMainPanel.show(getFragmentManager());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void onStopLiveClick() {
        if(AndroidInstantRuntime.support($ipChange,"11503")){
            $ipChange.ipc$dispatch("11503",new Object[]{this});
            return;
        }
        // The stop button goes through the confirm dialog.
        showStopLiveDialog();
    }


    public void onEventMainThread(ImEvents.SocketIMConnectedEvent imConnectedEvent) {
        if(AndroidInstantRuntime.support($ipChange,"11504")){
            $ipChange.ipc$dispatch("11504",new Object[]{this,imConnectedEvent});
            return;
        }
        // OPEN_FAIL raises alarm 1007. Red packets are initialized after any connection event, so
        // a reconnect refreshes the packet list.
        if (imConnectedEvent.event == MCChannelEvent.OPEN_FAIL) {
            isBigEffectShowing = false;
            Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1007", "socket连接失败");
        } else {
            isBigEffectShowing = true;
        }
        LogUtil.d("ShowActorFragment", "---ImConnected---");
        initRedPacket();
    }
    
    
    public void onEventMainThread(UserCenterEvents.UserMsgCenterTotalEvent event) {
        if(AndroidInstantRuntime.support($ipChange,"11505")){
            $ipChange.ipc$dispatch("11505",new Object[]{this,event});
            return;
        }
        // Message center updates re-read the unread count and badge.
        getUnreadMessageCount();
    }


    public void onEventMainThread(ImDownEvents.PurchaseGuardianUpdateEvent guardianUpdateEvent) {
        if(AndroidInstantRuntime.support($ipChange,"11506")){
            $ipChange.ipc$dispatch("11506",new Object[]{this,guardianUpdateEvent});
            return;
        }
        LogUtil.d("ShowActorFragment", "守护更新 " + guardianUpdateEvent.args);
        try {
            String args = guardianUpdateEvent.args;
            JSONObject rootObject = new JSONObject(args);
            JSONObject body = rootObject.optJSONObject("body");
            JSONArray list = body.optJSONArray("list");
            String listStr = list.toString();
            // The guard list is replaced by the event's "body.list"; an empty list returns before
            // the room data manager is updated.
            mGuardList = FastJsonTools.deserializeList(listStr, GuardGodModel.class);
            if (mGuardList == null || mGuardList.isEmpty()) {
                return;
            }
            
            RoomDataManager.getInstance().updateTieFenListNew(mGuardList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ImDownEvents.PondRemainChangeEvent pondRemainChangeEvent) {
        if(AndroidInstantRuntime.support($ipChange,"11507")){
            $ipChange.ipc$dispatch("11507",new Object[]{this,pondRemainChangeEvent});
            return;
        }

        JSONObject rootObject;
        try {
            rootObject = new JSONObject(pondRemainChangeEvent.args);
            // The event's "rc" value becomes lastNotifyTime, which openRedPacket passes to the
            // send page.
            lastNotifyTime = body.optLong("rc");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    
    
    
    public void onEventMainThread(ImDownEvents.NobleGlobalEvent event) {
        if(AndroidInstantRuntime.support($ipChange,"11508")){
            $ipChange.ipc$dispatch("11508",new Object[]{this,event});
            return;
        }
        String nobleArgs = event.responseArgs;
        LogUtil.i("ShowActorFragment", "NobleGlobalEvent: " + nobleArgs);
        // Global and normal noble events take the same path into handleNobleMessage.
        handleNobleMessage(nobleArgs);
    }

    public void onEventMainThread(ImDownEvents.NobleNormalEvent event) {
        if(AndroidInstantRuntime.support($ipChange,"11509")){
            $ipChange.ipc$dispatch("11509",new Object[]{this,event});
            return;
        }
        LogUtil.i("ShowActorFragment", "NobleNormalEvent: " + nobleArgs);
        handleNobleMessage(nobleArgs);
    }
    
    
    private void handleNobleMessage(String content) {
        if(AndroidInstantRuntime.support($ipChange,"11510")){
            $ipChange.ipc$dispatch("11510",new Object[]{this,content});
            return;
        }
        // Empty content, a null parse or a missing "body" end silently. Otherwise a type-2 notice
        // is built from ytid, tnk, tnd and icid, tagged with the body's rid as roomId, and queued
        // on the notice display.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) JSON.parse(content);
        if (object == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject body = object.getJSONObject("body");
        if (body == null) {
            return;
        }
        String rid = body.getString("rid");
        String ytid = body.getString("ytid");
        String tnl = body.getString("tnl");
        String tnk = body.getString("tnk");
        String tnc = body.getString("tnc");
        String tnd = body.getString("tnd");
        String tndc = body.getString("tndc");
        String bg = body.getString("bg");
        String icid = body.getString("icid");
        NoticeBean  noticeBean = new NoticeBean(2);
        noticeBean.message = MsgNobleView.buildNobleMessage(ytid, tnk, tnd, icid);
        noticeBean.extra = new HashMap<>();
        noticeBean.extra.put("roomId", rid);
        if(mNoticeManager != null){
            mNoticeManager.addNotice(noticeBean);
        }
    }
    
    
    
    public void onEventMainThread(ImDownEvents.GlobalBarrgeEvent event) {
        if(AndroidInstantRuntime.support($ipChange,"11511")){
            $ipChange.ipc$dispatch("11511",new Object[]{this,event});
            return;
        }
        LogUtil.i("ShowActorFragment", "GlobalBarrgeEvent: " + nobleArgs);
        sendGlobeBarrage(nobleArgs);
    }
    
    

    private void sendGlobeBarrage(String content){
        if(AndroidInstantRuntime.support($ipChange,"11512")){
            $ipChange.ipc$dispatch("11512",new Object[]{this,content});
            return;
        }
        LogUtil.i("ShowActorFragment", "sendGlobeMsg: " + content);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Needs a "data" object; its name, message and face URL build a type-4 notice for the
        // notice display.
        com.alibaba.fastjson.JSONObject object = JSON.parseObject(content);
        if (object == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject data = object.getJSONObject("data");
        if (data == null) {
            return;
        }
        int uLevel = data.getIntValue("l");
        int nobleLevel = data.getIntValue("nl");
        String uName = data.getString("n");
        String msg = data.getString("m");
        String faceUrl = data.getString("f");
        NoticeBean  noticeBean = new NoticeBean(4);
        noticeBean.message = NobleGlobeBarrageView.getSpanString(uName, msg, faceUrl);
        if(mNoticeManager != null){
            mNoticeManager.addNotice(noticeBean);
        }
    }
    
    
    public void onEventMainThread(ImDownEvents.RoomBarrageEvent event) {
        if(AndroidInstantRuntime.support($ipChange,"11513")){
            $ipChange.ipc$dispatch("11513",new Object[]{this,event});
            return;
        }
        LogUtil.i("ShowActorFragment", "RoomBarrageEvent: " + nobleArgs);
        sendBarrage(nobleArgs);
    }
    
    
    
    
    private void sendBarrage(String content) {
        if(AndroidInstantRuntime.support($ipChange,"11514")){
            $ipChange.ipc$dispatch("11514",new Object[]{this,content});
            return;
        }
        if (object == null) {
            return;
        }
        if (data == null) {
            return;
        }
        final int nobleLevel = data.getIntValue("nl");
        String headUrl = data.getString("f");
        final String text = data.getString("m");
        final String name = data.getString("n");
        // Face URL, text and name are all required. The face is loaded as a 36 dp circle, and the
        // danmaku is inserted on success with the image or on failure without it, so a broken
        // avatar still shows the message.
        if (TextUtils.isEmpty(headUrl) || TextUtils.isEmpty(text) || TextUtils.isEmpty(name)) {
            MyLog.e("ShowActorFragment", "insert barrage data == null");
            return;
        }
        DagoImageLoader.getInstance().loadCircle(getContext(), headUrl, new ImageLoadListener() {
            @Override
            public void onSuccess(BitmapDrawable successBitmap) {
                if(AndroidInstantRuntime.support($ipChange,"12394")){
                    $ipChange.ipc$dispatch("12394",new Object[]{this,successBitmap});
                    return;
                }
                insertDanmu(nobleLevel, successBitmap, name, text);
            }

            @Override
            public void onFail() {
                if(AndroidInstantRuntime.support($ipChange,"12397")){
                    $ipChange.ipc$dispatch("12397",new Object[]{this});
                    return;
                }
                insertDanmu(nobleLevel, null, name, text);
            }
        }, com.youku.live.dago.widgetlib.util.UIUtil.dip2px(36) , com.youku.live.dago.widgetlib.util.UIUtil.dip2px(36));
    }
    
    
    
    
    private void insertDanmu(int nobleLevel, BitmapDrawable bitmap, String name, String text) {
        if(AndroidInstantRuntime.support($ipChange,"11515")){
            $ipChange.ipc$dispatch("11515",new Object[]{this,nobleLevel,bitmap,name,text});
            return;
        }
        // Nothing is added when the span cannot be built or no danmaku controller exists.
        SpannableString danmuSpanableString = getDanmuSpannableString(nobleLevel, bitmap, name, text);
        if (danmuSpanableString != null) {
            DanmakuItem danmakuItem = new DanmakuItem(danmuSpanableString);
            if (mDanmakuController != null) {
                mDanmakuController.addDanmu(danmakuItem);
            }
        }
    }




    private static transient /* synthetic */ IpChange $ipChange;



    /**
     * False while live; stopLive sets true and a broadcast restart clears it. onKeyDown uses it to
     * finish the activity instead of asking again.
     */
    private boolean isMuted = false;

    public static class SenderInfo {


    }

    private SpannableString getDanmuSpannableString(int userLevel, BitmapDrawable head, String userName, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "11516")) {
            return (SpannableString) $ipChange.ipc$dispatch("11516", new Object[]{this, userLevel, head, userName, msg});
        }
        SpannableString span = null;
        // Renders a danmaku layout off-screen into a bitmap and wraps it as an image span. Returns
        // null when the bitmap cannot be made.
        View v = View.inflate(getContext(), R.layout.lf_layout_danmu_style, null);
        View rootView = v.findViewById(R.id.view_danmu_root);
        ImageView ivHeader = (ImageView) v.findViewById(R.id.view_danmu_header);
        ImageView ivHeaderOval = (ImageView) v.findViewById(R.id.view_danmu_header_oval);
        ImageView ivLevel = (ImageView) v.findViewById(R.id.view_danmu_level);
        TextView tvName = (TextView) v.findViewById(R.id.view_danmu_name);
        TextView tvContent = (TextView) v.findViewById(R.id.view_danmu_text);
        tvName.setText(userName);
        // The message passes through DagoChatContentSplit before it is shown.
        tvContent.setText(DagoChatContentSplit.parseContent(tvContent, DagoChatContentSplit.splitText(msg), 18));
        // Level medal and header frame show only for a level above 0.
        ivLevel.setVisibility(userLevel > 0 ? View.VISIBLE : View.GONE);
        ivHeaderOval.setVisibility(userLevel > 0 ? View.VISIBLE : View.GONE);
        if (head != null) {
            ivHeader.setImageDrawable(head);
        }
        // Levels 10, 20, 30, 40 and 50 pick the five noble backgrounds, header frames and medals;
        // any other value, such as 15 or 0, gets the normal background.
        if (userLevel == 10) {
            rootView.setBackgroundResource(R.drawable.lf_danmu_noble_bg_1);
            ivHeaderOval.setImageResource(R.drawable.lf_danmu_noble_header_1);
            ivLevel.setImageResource(R.drawable.lf_medal_noble_level_1);
        } else if (userLevel == 20) {
            rootView.setBackgroundResource(R.drawable.lf_danmu_noble_bg_2);
            ivHeaderOval.setImageResource(R.drawable.lf_danmu_noble_header_2);
            ivLevel.setImageResource(R.drawable.lf_medal_noble_level_2);
        } else if (userLevel == 30) {
            rootView.setBackgroundResource(R.drawable.lf_danmu_noble_bg_3);
            ivHeaderOval.setImageResource(R.drawable.lf_danmu_noble_header_3);
            ivLevel.setImageResource(R.drawable.lf_medal_noble_level_3);
        } else if (userLevel == 40) {
            rootView.setBackgroundResource(R.drawable.lf_danmu_noble_bg_4);
            ivHeaderOval.setImageResource(R.drawable.lf_danmu_noble_header_4);
            ivLevel.setImageResource(R.drawable.lf_medal_noble_level_4);
        } else if (userLevel == 50) {
            rootView.setBackgroundResource(R.drawable.lf_danmu_noble_bg_5);
            ivHeaderOval.setImageResource(R.drawable.lf_danmu_noble_header_5);
            ivLevel.setImageResource(R.drawable.lf_medal_noble_level_5);
        } else {
            rootView.setBackgroundResource(R.drawable.lf_danmu_normal_bg);
        }
        Bitmap b = convertViewToBitmap(v);
        if (b != null) {
            BitmapDrawable d = new BitmapDrawable(b);
            d.setBounds(0, 0, b.getWidth(), b.getHeight());

            // The five-character "danmu" text is only a carrier; the span covers indices 0 to 5
            // and draws the bitmap at 36 dp.
            span = new SpannableString("danmu");
            span.setSpan(new DanmuImageSpan(d, com.youku.live.dago.widgetlib.util.UIUtil.dip2px(36)), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 将布局转化为bitmap
     */
    private static Bitmap convertViewToBitmap(View v) {
        if (AndroidInstantRuntime.support($ipChange, "11518")) {
            return (Bitmap) $ipChange.ipc$dispatch("11518", new Object[]{v});
        }

        // The old cache is destroyed first so the same view cannot return a stale bitmap.
        v.destroyDrawingCache();
        // UNSPECIFIED specs let the detached view take its natural size, and layout places it at
        // that size before the cache is read.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.setDrawingCacheEnabled(true);
        // The bitmap comes from the view's drawing cache with quality on.
        Bitmap bitmap = v.getDrawingCache(true);
        return bitmap;
    }

    public void onEventMainThread(ImDownEvents.ForceStopEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11519")) {
            $ipChange.ipc$dispatch("11519", new Object[]{this, event});
            return;
        }
        ForceStopMessage msg = new ForceStopMessage(event.args);
        // Acts only when the message's room and target user match this room and its anchor.
        if (msg.roomId.equals(mRoomId) && msg.targetUserId.equals(roomInfo.anchor.id + "")) {
            if (isInRoomLoaded) {
                UIUtil.hideSoftInputBox(getActivity());
            }
            ToastUtil.showToast(getActivity(), "您已被强制下麦，3秒后自动下播");
            // The finish is posted on mWeakHandler, so if the view is destroyed first,
            // releaseResources drops the pending finish.
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "11703")) {
                        $ipChange.ipc$dispatch("11703", new Object[]{this});
                        return;
                    }
                    getActivity().finish();
                }
            }, 3000L);
        }
    }

    public void onEventMainThread(ImDownEvents.ForceWarningEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11520")) {
            $ipChange.ipc$dispatch("11520", new Object[]{this, event});
            return;
        }
        LogUtil.d("ShowActorFragment", "警告 " + event.args);
        try {

            String args = event.args;
            JSONObject objects = new JSONObject(args);
            long roomId = objects.optLong("roomid");
            long targetuserid = objects.optLong("targetuserid");
            // Only a warning aimed at this room's anchor shows the header toast with the body's
            // "r" text.
            if (String.valueOf(roomId).equals(mRoomId) && targetuserid == roomInfo.anchor.id) {
                String tips = objects.optJSONObject("body").optString("r");
                ToastUtil.showHeaderToast(getActivity(), tips, R.color.lf_color_black, R.color.lf_color_E5ffd855);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PkDialogHelper.BattleRefuseEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11521")) {
            $ipChange.ipc$dispatch("11521", new Object[]{this, event});
            return;
        }
        LogUtil.d("ShowActorFragment", "touch BattleRefuseEvent");
        // The refusal tip shows for 3 s.
        UIUtil.setGone(false, pkRefuseTipView);
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (AndroidInstantRuntime.support($ipChange, "11686")) {
                    $ipChange.ipc$dispatch("11686", new Object[]{this});
                    return;
                }
                UIUtil.setGone(true, pkRefuseTipView);

            }
        }, 3000);
    }


    private void showStopLiveDialog() {
        if (AndroidInstantRuntime.support($ipChange, "11522")) {
            $ipChange.ipc$dispatch("11522", new Object[]{this});
            return;
        }
        // The sticker and keyboard are hidden and red packets paused while the dialog is up.
        if (stickerView != null) {
            stickerView.setVisibility(View.GONE);
        }
        if (isInRoomLoaded) {
            UIUtil.hideSoftInputBox(getActivity());
        }
        dialog = new LFDialog("", "是否结束直播?", "否", "是", getActivity(), R.style.ActorDialogStyle, new LFDialog.OnClickListener() {
            @Override
            public void onClick() {
                if (AndroidInstantRuntime.support($ipChange, "11719")) {
                    $ipChange.ipc$dispatch("11719", new Object[]{this});
                    return;
                }
                stopLive();

            }
        }, new LFDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                if (AndroidInstantRuntime.support($ipChange, "12020")) {
                    $ipChange.ipc$dispatch("12020", new Object[]{this});
                    return;
                }

                // LFDialog's cancel callback reports "stop_in_dialog". It and the dialog's own
                // cancel listener (used on back or outside touch) both resume red packets and show
                // the sticker again when not in PK.
                reportLiveStop("stop_in_dialog");
                if (luckyMoneyHelper != null) {
                    luckyMoneyHelper.onResume();
                }
                if (stickerView != null && isPk == false) {
                    stickerView.setVisibility(View.VISIBLE);
                }

            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (AndroidInstantRuntime.support($ipChange, "11905")) {
                    $ipChange.ipc$dispatch("11905", new Object[]{this, dialog});
                    return;
                }
                if (luckyMoneyHelper != null) {
                    luckyMoneyHelper.onResume();
                }
                if (stickerView != null && isPk == false) {
                    stickerView.setVisibility(View.VISIBLE);
                }

            }
        });
        dialog.show();
        // Touching outside cancels the dialog and runs the DialogInterface cancel listener.
        dialog.setCanceledOnTouchOutside(true);
        if (luckyMoneyHelper != null) {
            luckyMoneyHelper.onStop();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1) @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11523")) {
            return (boolean) $ipChange.ipc$dispatch("11523", new Object[]{this, keyCode, event});
        }
        // Back while the keyboard is up is consumed with no action. With the expression panel open
        // it closes the panel and restores the layout. While live it asks to stop; after the live
        // has stopped it finishes the activity and continues to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isInRoomLoaded) {
                return true;
            }
            if (editBoxView.isVisiableForExpression()) {
                editBoxView.hideExpressionContainer();
                onSoftKeyBoardHide(0);
                return true;
            }
            if (!isMuted) {
                showStopLiveDialog();
                return true;
            } else {
                getActivity().finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDetach() {
        if (AndroidInstantRuntime.support($ipChange, "11524")) {
            $ipChange.ipc$dispatch("11524", new Object[]{this});
            return;
        }

        // Nothing is done here beyond the base detach.
        super.onDetach();
    }


    private void postGiftMessage(ImDownEvents.SendGiftEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11526")) {
            $ipChange.ipc$dispatch("11526", new Object[]{this, event});
            return;
        }
        GiftMessage2 giftMessage2 = new GiftMessage2(event.args);
        // The gift name is looked up by id before the message is posted for the chat list.
        String giftName = Gifts.getInstance().getGiftById(giftMessage2.getGiftId()).getName();
        giftMessage2.setGiftName(giftName);
        EventBus.getDefault().post(giftMessage2);

    }


    public void onEvent(ImDownEvents.EventLuckyGiftEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11529")) {
            $ipChange.ipc$dispatch("11529", new Object[]{this, event});
            return;
        }
        // Runs on the posting thread. Ignored once the end panel shows. The widget is built on
        // mWeakHandler, and only when event.checkOPT accepts this room's id.
        if (isSopCastInfoShowing()) {
            return;
        }
        if (!TextUtils.isEmpty(responseArgs)) {
            final com.alibaba.fastjson.JSONObject args = JSON.parseObject(responseArgs);
            if (args == null) {
                return;
            }
            final com.alibaba.fastjson.JSONObject body = args.getJSONObject("body");
            if (body == null) {
                return;
            }
            if (event.checkOPT(String.valueOf(roomInfo.room.id))) {
                mWeakHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "12007")) {
                            $ipChange.ipc$dispatch("12007", new Object[]{this});
                            return;
                        }
                        extraWidget = ExtraWidget.create(getContext(), body.getString("nm"), body.getString("mm"));
                        extraWidget.show();
                    }
                });
            }
        }
    }

    /**
     * 大礼物im推送
     */
    public void onEventMainThread(ImDownEvents.SendBigGiftEvent event) {

        if (AndroidInstantRuntime.support($ipChange, "11530")) {
            $ipChange.ipc$dispatch("11530", new Object[]{this, event});
            return;
        }
        // Ignored after the end panel shows or while the presenter is missing or in the
        // background.
        if (isSopCastInfoShowing()) {
            return;
        }
        LogUtil.i("ShowActorFragment", "<<<<<<<<<SendBigGiftEvent--event args = " + event.args);
        if (dataHandler == null || !dataHandler.isForeground()) {
            return;
        }
        final BigGiftMessage message = new BigGiftMessage(event.args);

        // Messages whose "rm" room differs from this room go to the lottery controller; messages
        // for this room are not handled here.
        if (NumberUtil.parse2Long(message.getBodyValueByKey("rm")) != roomInfo.room.id) {
            mMineLotteryViewController.handleBigGiftMessage(message);
        }

    }


    /**
     * 星星和im 推送
     */
    public void onEvent(ImDownEvents.SendStarImEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11531")) {
            $ipChange.ipc$dispatch("11531", new Object[]{this, event});
            return;
        }
        // Only logged.
        LogUtil.i("ShowActorFragment", "<<<<<<<<<SendStarImEvent--event args = " + event.args);

    }


    public void onEventMainThread(LiveRoomEvents.ScreenActionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11534")) {
            $ipChange.ipc$dispatch("11534", new Object[]{this, event});
            return;
        }
        // Stores the screen state for later checks.
        mIsScreenOn = event.mScreenOn;
    }


    private boolean isInRoomLoaded = false;

    public void onEventMainThread(ViewerLiveEvents.StartSopCastEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11535")) {
            $ipChange.ipc$dispatch("11535", new Object[]{this, event});
            return;
        }

        // Every broadcast start resets the live timer.
        createdTime = System.currentTimeMillis();
        // A restart undoes stopLive: widgets and red packets are rebuilt, the end panel is hidden,
        // the progress dialog closes, isMuted is cleared and input is re-enabled.
        if (event.isReStartSopCast) {
            setupRoomWidgets();
            initRedPacket();
            UIUtil.setGone(true, sopCastInfoView);
            if (luckyMoneyHelper != null) {
                luckyMoneyHelper.onResume();
            }
            WaitingProgressDialog.close();
            isMuted = false;
            setInterceptEnabled(false);
        }


    }


    /**
     * 结束直播
     */
    public void onEventMainThread(SopCastLiveEvents.SopCastStopEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11536")) {
            $ipChange.ipc$dispatch("11536", new Object[]{this, event});
            return;
        }
        // Reports the reason before stopping so the presenter receives it while live.
        reportLiveStop("stop_Stream_OnStop");
        stopLive();

    }

    private void reportLiveStop(String reason) {
        if (AndroidInstantRuntime.support($ipChange, "11537")) {
            $ipChange.ipc$dispatch("11537", new Object[]{this, reason});
            return;
        }
        // Sends "User_Stop_live" with the reason through the presenter; nothing is sent without
        // one.
        if (dataHandler != null) {
            HashMap<String, String> args = new HashMap<>(6);
            args.put("live_stop_type", reason);
            dataHandler.trackEvent("User_Stop_live", args);
        }
    }


    private void releaseGiftAnimations() {
        if (AndroidInstantRuntime.support($ipChange, "11538")) {
            $ipChange.ipc$dispatch("11538", new Object[]{this});
            return;
        }

        // Clears big-gift frames and messages, gift boxes, and every PK animation view so nothing
        // keeps playing over the end panel.
        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.removeFrameAnimatorView();
            mBigGiftEffectController.clearShowMessage();
        }

        if (giftShowController != null) {
            giftShowController.removeAllGiftBoxViews();
            giftShowController.clearGiftMessage();
        }
        if (mDelayTimeView != null) {
            mDelayTimeView.clearViews();
        }
        if (mTreasureBoxView != null) {
            mTreasureBoxView.clearViews();
        }
        if (countTimeView != null) {
            countTimeView.clearViews();
        }
        if (bottomAnimView != null) {
            bottomAnimView.clearViews();
        }
        if (mSnowballLeftView != null) {
            mSnowballLeftView.clearViews();
        }
        if (mSnowballRightView != null) {
            mSnowballRightView.clearViews();
        }
    }


    private boolean isSopCastInfoShowing() {
        if (AndroidInstantRuntime.support($ipChange, "11539")) {
            return (boolean) $ipChange.ipc$dispatch("11539", new Object[]{this});
        }
        // stopLive and the gift handlers use this visibility as the "live has ended" signal.
        return sopCastInfoView.getVisibility() == View.VISIBLE;
    }

    /**
     * 软键盘是否已经打开
     **/
    /**
     * 主播打开房间的时间
     **/
    /**
     * 主播关闭房间的时间
     **/
    /**
     * 底部栏
     **/
    /**
     * 主播pk主状态信息面板
     **/
    /**
     * 主播pk进度条
     **/
    /**
     * PK后收益面板
     */


    public void onEventMainThread(PkEvents.GradeBtnClickEvent event) {
        // Closes the main panel, then asks for gains over HTTP when RoomStateChecker allows it,
        // else over the socket with t 21; BattleGainsEvent shows the result.
        if (pkMainPanel != null) {
            pkMainPanel.dismiss();
        }
        try {
            WaitingProgressDialog.show(getActivity(), "请稍后...", false, true);
            if (RoomStateChecker.isHttpEnabled()) {
                BattleApi.requestGains(mRoomId, null);
            } else {
                JSONObject upObject = new JSONObject();
                upObject.put("_sid", sid);
                upObject.put("t", 21);
                SocketIOClient.getInstance().sendUp(sid, "battle", upObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到PK收益数据，显示收益面板
     **/
    public void onEventMainThread(PkSocketEvents.BattleGainsEvent event) {
        // One gains dialog is reused; it gets the raw args and is shown only when not added and a
        // fragment manager exists.
        WaitingProgressDialog.close();
        if (myGainsDialog == null) myGainsDialog = MyGainsBottomSheetDialogFragment.newInstance();
        Bundle b = new Bundle();
        b.putString("args", responseArgs);
        myGainsDialog.setArguments(b);

        if (!myGainsDialog.isAdded()) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null)
                myGainsDialog.show(fragmentManager, "MyGainsBottomSheetDialogFragment");
        }
    }


    /**
     * pk对战记录点击事件
     **/
    public void onEventMainThread(PkEvents.RecordBtnClickEvent event) {
        // Replaces the main panel with the record panel.
        if (pkMainPanel != null) pkMainPanel.dismiss();
        showPkRecordPanel();
    }

    /**
     * pk对战说明点击事件
     **/
    public void onEventMainThread(PkEvents.NoticeBtnClickEvent event) {
        if (pkMainPanel != null) pkMainPanel.dismiss();
        // Closing the notice dialog sends a new battle request, which reopens the PK flow.
        PkNoticeDialog dialog = new PkNoticeDialog(getContext());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sendBattleRequest();
            }
        });
        dialog.show();
    }

    public void onEventMainThread(PkEvents.ShowPkMainPanelEvent event) {
        // Each of these PK entry events sends a battle request; a PK button press also shows a
        // cancellable progress dialog first.
        sendBattleRequest();
    }

    /**
     * 点击pk按钮事件
     **/
    public void onEventMainThread(PkButton.PkBattleClickEvent event) {
        WaitingProgressDialog.show(getActivity(), "请稍后", true, true);
        sendBattleRequest();
    }

    public void onEventMainThread(PkButton.PkLoadingClickEvent event) {
        sendBattleRequest();
    }

    public void onEventMainThread(BaseCommentModel.CommonResultEvent event) {
        // Closes whichever progress dialog a PK request opened.
        WaitingProgressDialog.close();
    }

    /**
     * Ends the live on screen. It returns at once when the end panel is already visible, so a
     * second stop event does nothing.
     */
    private void stopLive() {
        // sop结束界面已经显示，就不再处理直播退出的工作
        if (isSopCastInfoShowing()) {
            return;
        }
        // Leaving IM first stops new room events during teardown.
        leaveImRoom();

        //关闭礼物面板并释放礼物资源
        if (giftPanel != null) {
            giftPanel.dismiss();
            giftPanel.releaseAll();
        }
        // The presenter is marked stopped before the screen-record floating windows and receiver
        // are removed.
        if (dataHandler != null) ((ActorRoomPresenter) dataHandler).isLiveStopped = true;
        //如果是录屏直播，则关闭浮窗
        if (dataHandler != null && ((ActorRoomPresenter) dataHandler).liveType == LFLiveType.LIVE_TYPE_SCREEN_RECORD) {
            if (floatingMenuService != null) {
                LFFloatingMenuService.unbind(getContext(), floatingServiceConnection);
            }
            LFFloatingMenuService.stop(getContext());
            toggleFloatingVideo(false);

            recordTimerView.stopTiming();
            // Unregisters the headset receiver only once; onDestroyView checks the same flag.
            if (pendingFlag) {
                pendingFlag = false;
                getContext().getApplicationContext().unregisterReceiver(headsetReceiver);
            }
        }
        removeSticker();
        hideGiftTips();
        //记录下主播内容播放时长
        lastPunishTime = System.currentTimeMillis();
        // Duration in ms from start to now: start at 1000000 and stop at 1360000 give 360000 ms,
        // shown as 360 s.
        long actorLiveTimeLength = lastPunishTime - createdTime;
        //清空打开与结束房间的时间戳
        createdTime = lastPunishTime = 0;
        // The stop dialog is dismissed if it is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        //如果在评论房间的页面还没有消失，就提前关闭之。
        if (isInRoomLoaded) UIUtil.hideSoftInputBox(getActivity());

        if (luckyMoneyHelper != null) {
            luckyMoneyHelper.release();
        }

        // Marks the live as stopped; onKeyDown then finishes the activity instead of asking again.
        isMuted = true;
        EventBus.getDefault().post(new ViewerLiveEvents.StopSopCastEvent());
        // Input on the bottom bar, chat box and watcher view is intercepted under the end panel.
        setInterceptEnabled(true);
        // The presenter stops and releases publishing once the gift animations are cleared.
        releaseGiftAnimations();

        ((ActorRoomPresenter) dataHandler).stopPublishing();
        ((ActorRoomPresenter) dataHandler).releasePublishing();

        // End panel stats: duration in seconds plus the watcher view's online, hot and popularity
        // counters.
        SopCastInfo sopCastInfo = new SopCastInfo();
        sopCastInfo.roomId = String.valueOf(mRoomId);
        sopCastInfo.anchor.nickName = mUserInfo.getNickName();
        sopCastInfo.anchor.faceUrl = mUserInfo.getFaceUrl();
        sopCastInfo.stat.time = actorLiveTimeLength / 1000;
        sopCastInfo.anchor.id = NumberUtil.parse2Long(mUserInfo.getId());
        if (watcherView != null) {
            sopCastInfo.stat.uv = watcherView.mOnlineNumber;
            sopCastInfo.stat.coinNum = watcherView.mHotNumber;
            sopCastInfo.stat.popularNum = watcherView.mPopularityNum;
        }
        if (luckyMoneyHelper != null) {
            luckyMoneyHelper.onStop();
        }
        if (watcherView != null) {
            watcherView.clearWatcherForActor();
        }
        sopCastInfoView.showInfo(getActivity(), sopCastInfo);
        // PK views are torn down after the end panel is shown; the continue button listener is set
        // with no overrides.
        hidePk();
        sopCastInfoView.setOnBtnContinueClickListener(new SopCastInfoForActorView.OnContinueClickListener() {
        });
    }


    /**
     * 删除当前贴纸信息
     */
    private void removeSticker() {
        // The sticker removes itself from its parent and the field is cleared, so later sticker
        // code starts from scratch.
        if (stickerView != null) {
            stickerView.removeSelf();
            stickerView = null;
        }
    }

    /**
     * 主播直播隐藏主播头像:上移
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    private void hideWatcherView() {
        // Runs only when the watcher view rests at 0. It slides up by its height in 300 ms, hides
        // the ad banner and moves a visible PK bar up.
        if (ViewAnimHelper.getTranslationY(watcherView) != 0) return;
        viewAnimator = watcherView.animate()
                .translationY(-watcherView.getHeight())
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        if (UIUtil.isVisiable(adBannerView)) {
            adBannerView.hide();
        }

        if (UIUtil.isVisiable(pkBar)) {
            pkBar.moveUp();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    private void showWatcherView() {
        // Runs only when the watcher view sits fully up (translation equals minus its height). It
        // slides back, shows the banner, re-lays out after the 300 ms slide, and moves the PK bar
        // down during PK.
        if (ViewAnimHelper.getTranslationY(watcherView) != Float.valueOf(-watcherView.getHeight()))
            return;
        viewAnimator = watcherView.animate()
                .translationY(0)
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        if (!UIUtil.isVisiable(adBannerView))
            adBannerView.show();
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                watcherView.requestLayout();
            }
        }, 300);

        if (isPk) {
            pkBar.moveDown();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void onSoftKeyBoardShow(int keyboardHeight) {
        // Only while attached: the bar is hidden but keeps its space, the exit button goes, and
        // the watcher slides up.
        if (isAdded() && !isDetached()) {
            isInRoomLoaded = true;
            bottomBar.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.GONE);
            hideWatcherView();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void onSoftKeyBoardHide(int keyboardHeight) {
        if (isAdded() && !isDetached()) {
            UIUtil.getStatusBarHeight(getContext());
            isInRoomLoaded = false;
            bottomBar.setVisibility(View.VISIBLE);
            // The bar always returns; the edit box, exit button and watcher return only when the
            // expression panel is closed.
            if (!editBoxView.isVisiableForExpression()) {
                editBoxView.setVisibility(View.INVISIBLE);
                bottomContainer.setVisibility(View.VISIBLE);
                showWatcherView();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    public void onEventMainThread(SopCastLiveEvents.SopCastViewClickEvent event) {
        // Tapping the stream hides the keyboard or, if it is already down, closes the expression
        // panel.
        if (isInRoomLoaded) {
            UIUtil.hideSoftInputBox(getActivity());
        } else {
            if (editBoxView.isVisiableForExpression()) {
                editBoxView.hideExpressionContainer();
                onSoftKeyBoardHide(0);
            }
        }
    }

    /**
     * 用户进入房间通知
     */
    public void onEventMainThread(ImDownEvents.EnterRoomEvent enterRoomEvent) {
        // Only the first entry event sets the flag.
        if (!hasEnteredRoom) {
            hasEnteredRoom = true;
        }
    }

    /**
     * 礼物盒子点击头像
     */
    public void onEventMainThread(ViewerLiveEvents.ClickGiftBoxViewAvatar event) {
        // Opens the card of the tapped gift sender in this room.
        NewUserCardActivity.launch(getContext(), roomInfo.room.id, roomInfo.anchor.id, roomInfo.room.type,
                NumberUtil.parse2Long(event.userId), "", roomInfo.room.screenId);
    }

    /***
     * 评论中@某个人
     ***/
    public void onEventMainThread(ViewerLiveEvents.AtUserEvent event) {
        // Opens the edit box and prefills "@" with the user name.
        EventBus.getDefault().post(new ViewerLiveEvents.EditBoxClickEvent());
        if (editBoxView != null) {
            editBoxView.setEditText("@" + event.strUserName);
        }
    }

    public void onEventMainThread(ImUpDownEvents.NewUserCardPeopleXiuLiveEvent event) {
        handleUserCardResponse(event.isTimeOut, event.responseArgs);
    }

    private void handleUserCardResponse(boolean isTimeout, String args) {
        // Acts only while a long-press card request is pending. A timeout shows a toast. A "cd" of
        // 0 with a matching "_sid" opens the user card; any other code shows the server message or
        // a default.
        if (!UserRoleBean.getInstance().isLongPress())
            return;
        if (isTimeout) {
            Toast.makeText(getActivity(), "数据超时了,请稍候重试", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject upObject;
        try {
            upObject = new JSONObject(args);
            JSONObject bodyObject = upObject.optJSONObject("body");

            if (bodyObject.optInt("cd", -1) == 0) {
                String sid = bodyObject.optString("_sid", "");

                if (sid.equals(UserRoleBean.getInstance().getSid())) {
                    NewUserCardUserInfo userInfo = FastJsonTools.deserialize(
                            bodyObject.optJSONObject("ci").toString(), NewUserCardUserInfo.class);
                    UserCardOperateUtil operateUtil = new UserCardOperateUtil(getActivity(), 0L, "");
                    operateUtil.bindUserInfo(userInfo, roomInfo.anchor.id);
                    operateUtil.showCard();
                }
            } else {
                Toast.makeText(getActivity(), bodyObject.optString("m", "数据异常了"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * 收到全站踢人消息
     * @param event 全站提出房间
     */
    public void onEventMainThread(ImDownEvents.UserRoomKickOutEventNewV30 event) {
        RoomKickOutMessageNewV30 roomKickOutMessage = new RoomKickOutMessageNewV30(event.args);
        // Acts only when the kicked user is the current user: it shows a toast, opens login with
        // flag true and finishes the activity.
        if (roomKickOutMessage.i == NumberUtil.parse2Long(mUserInfo.getId())) {
            //如果在评论房间的页面还没有消失，就提前关闭之。
            if (isInRoomLoaded) {
                UIUtil.hideSoftInputBox(getActivity());
            }
            ToastUtil.showToast(getActivity(), "你已经被全站踢出");
            Map<String, String> extraMap = new HashMap<>();
            extraMap.put("flag", String.valueOf(true));
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://login", extraMap));
            getActivity().finish();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    public void onEventMainThread(ViewerLiveEvents.HideSoftKeyBoardEvent event) {
        // true slides the watcher view down to rest and false slides it up, each in 300 ms with a
        // linear curve.
        if (event.isHide) {
            viewAnimator = watcherView.animate()
                    .translationY(0)
                    .setDuration(300)
                    .setInterpolator(new LinearInterpolator());
        } else {
            viewAnimator = watcherView.animate()
                    .translationY(-watcherView.getHeight())
                    .setDuration(300)
                    .setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * 拖动窗口需要隐藏软键盘
     */
    public void onEventMainThread(ViewerLiveEvents.FrozenVerticalFlipTouchEvent event) {
        // The keyboard is hidden before a drag.
        if (isInRoomLoaded) {//软键盘需要先隐藏掉。
            UIUtil.hideSoftInputBox(getActivity());
        }
    }

    /***
     * 分享成功上报
     * mRoomID 主播房间ID
     * mType 红包类型
     ***/
    public void onEventMainThread(ViewerLiveEvents.RedPacketShareSuccessEvent event) {
        // Reports a successful red packet share with the room id and packet type.
        ShareStatReporter.reportShare(event.mRoomID, event.mType, "PeopleLiveShare");
    }

    /**
     * 显示主播用户卡
     **/
    public void onEventMainThread(CommonEvents.ShowUserCard event) {
        // Opens the card for any user the event names.
        LogUtil.d("liulei_live", "show ACTOR CARD");
        NewUserCardActivity.launch(getActivity(), event.roomID, event.roomActorId, event.roomType,
                event.targetUserId, event.reportContent, event.screenId);
        LogUtil.d("liulei_live", "show ACTOR CARD =========");
    }

    public static class SenderInfo {
    }


    /**
     * Recycled and cleared when the sticker is dropped into the remove area.
     */
    private Bitmap stickerSnapshotBitmap;


    public void onEventMainThread(PkButton.PkExitClickEvent event) {
        String json = event.result;
        PkBattle battle = null;
        // A null result gives a null battle, and the cancel dialog is then built without battle
        // data.
        if (json != null)
            battle = BattleParser.<PkBattle>parseBattle4Actor(json, PkBattle.class);
        showPkCancelDialog(event.moment, battle);
    }

    public void showPkCancelDialog(int moment, PkBattle battle) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // Skipped while the activity is absent or finishing. One cancel dialog is reused; an
        // instance already added returns early so it is not added twice.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (pkCancelDialog == null)
                pkCancelDialog = PkCancelBottomSheetDialogFragment.newInstance();
            if (pkCancelDialog.isAdded())
                return;
            bundle.putInt("moment", moment);
            bundle.putString("roomId", mRoomId);
            if (battle != null)
                bundle.putParcelable(PkBattle.class.getSimpleName(),battle);

            pkCancelDialog.setArguments(bundle);
            ft.add(pkCancelDialog, "PkCancelBottomSheetDialogFragment");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new record panel is created each time and gets the room id.
     */
    public void showPkRecordPanel() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        try {
            PkRecordPanel pkRecordPanel = PkRecordPanel.newInstance();
            bundle.putString("roomId", mRoomId);
            pkRecordPanel.setArguments(bundle);
            ft.add(pkRecordPanel, "PkRecordPanel");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

		private RelativeLayout mShowGiftLayout;
		private LFFloatingMenuService floatingMenuService;
		private ChatBox chatBox;
		private BottomBarLayoutShower bottomBar;
		private WeakHandler mHandler = new WeakHandler();
		private ActorRoomInfo roomInfo;
		private ActorStickPanel stickPanel;
    /**
     * The sticker capture task that is posted after a sticker is moved, edited or hidden.
     */
    private RefreshTask refreshTask = new RefreshTask();
public static class SenderInfo {
    }
    /**
     * 选择直播背景的结果
     */
@Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results, and the chat screen's result 1, that carry an intent are handled.
        // Everything else returns here.
        if ((resultCode != Activity.RESULT_OK && resultCode != 1) || data == null)
            return;

        // Result code 1 comes from the chat page: it may close the pop window, and its status is
        // forwarded as a card jump event.
        if (resultCode == 1) {
            boolean flag = data.getBooleanExtra("RESULT_FLAG_SHOWORCLOSE_POPWINDOW", false);
            if (flag && mChatPopWindow != null) {
                mChatPopWindow.close();
            }
            String status = data.getStringExtra("RESULT_STATUS");
            IM_Events.IM_Message_Jump_By_Usercard m = new IM_Events.IM_Message_Jump_By_Usercard(status);
            EventBus.getDefault().post(m);
        } else if (requestCode == 50) {
            // Request 50 returns an image URI; its file path becomes a custom background in the
            // publish background panel.
            Uri selectedImage = data.getData();
            if (selectedImage == null)
                return;
            final String filepath = ImageFileUtil.getPathFromUri(ContextUtils.getApplicationContext(), selectedImage);
            updatePublishBg(filepath);
        } else if (requestCode == 6) {
            final String path = data.getStringExtra("path");
            if (path == null)
                return;
            // Request 6 returns a file path that goes to ClipImageActivity with request code 4;
            // that result is not handled in this method.
            ClipImageActivity.startForResult(getActivity(), path, 4);
        }
    }

    public void updatePublishBg(String path) {
        // A background is added only while the panel's dialog is showing.
        if (publishBgPanel != null && publishBgPanel.getDialog() != null && publishBgPanel.getDialog().isShowing())
            publishBgPanel.addCustomBg(path,roomInfo.anchor.id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置软键盘监听
        keyBoardGroup.setSoftKeyBoardVisiablityChangedListener(this);
        // Each resume sets the keyboard listener, resumes red packets and restarts praise bubbles.
        if (luckyMoneyHelper != null)
            luckyMoneyHelper.onResume();
        praiseAnimationView.start();
    }
@Override
    public void onPause() {
        super.onPause();
        // Pause switches the window to adjust-pan input mode.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    protected void startAdvanceHelper() {
        SopcastAdvanceHelperActivity.start(getActivity());
    }
public void onEventMainThread(SopcastEvent.TrafficJamEvent event) {
        // Upload speed against target speed colours the helper button green, yellow or red; other
        // results leave it unchanged.
        final SopcastTrafficJamJudge.ENUM_TrafficJam enumTrafficJam = SopcastTrafficJamJudge.judge(event.uploadSpeed, event.targetSpeed);
        switch (enumTrafficJam) {
            case fluent:
                actionButton.setBackgroundResource(R.drawable.lf_bg_sopcast_shape_jambtn_green);
                break;
            case bad:
                actionButton.setBackgroundResource(R.drawable.lf_bg_sopcast_shape_jambtn_yellow);
                break;
            case adverse:
                actionButton.setBackgroundResource(R.drawable.lf_bg_sopcast_shape_jambtn_red);
        }
    }
    public void onEvent(ChatActionEvent event) {
        // Opens the card for a user tapped in the chat.
        NewUserCardActivity.launch(getContext(), event.roomId, event.roomActorId, event.roomType, event.targetUserId, event.reportContent, roomInfo.room.screenId);
    }

    public void onEventMainThread(CommonEvents.AttentionEvent event) {
        final String roomActorId = event.getRoomActorId();
        // After a follow, the IM relation is updated and, when a private conversation exists, a
        // card jump event is posted.
        RongCloudProxy.getProxy().updateRelationIMExtra(roomActorId, 2);
        RongCloudProxy.getProxy().getConversation(Conversation.ConversationType.PRIVATE, roomActorId ,new RongIMClient.ResultCallback<Conversation>(){
            @Override
            public void onSuccess(Conversation conversation) {
                if(conversation != null){
                    EventBus.getDefault().post(new IM_Events.IM_Message_Jump_By_Usercard());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                LogUtil.i("ShowActorFragment", "AttentionEvent.ErrorCode>>>>>" + e.getValue());
            }
        });
    }
    private void onShowGiftStart() {
        // Reverses setClearScreen: restarts the gift marquee and red packets and shows the gift
        // layout, chat extras and bar again.
        mIsClearScreen = false;
        if (giftShowController != null) {
            giftShowController.doBroadcastStart();
        }
        if (luckyMoneyHelper != null) {
            luckyMoneyHelper.onResume();
        }
        mShowGiftLayout.setVisibility(View.VISIBLE);
        chatBox.setAplus(false);
        clearScreenHint.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    private void loadStickerBitmap(String url) {
        ImageDecodeUtil.loadBitmap(url, new ImageCallback() {
            @Override
            public void onSuccess(Object bitmap) {
                if (bitmap != null && bitmap instanceof Bitmap) {
                    mStickerBitmap = (Bitmap) bitmap;
                    // The decoded sticker is scaled to 153x39 dp, the same size as the sticker
                    // view, before it is added.
                    mStickerBitmap = Bitmap.createScaledBitmap(mStickerBitmap, UIUtil.dip2px(153), UIUtil.dip2px(39), true);
                    addStickerView(mStickerBitmap);
                }
            }
        });
    }
    private void setStickerVisible(boolean visibale) {
        if (null != stickerView) {
            // true hides the sticker (PK has started) and false shows it and records its size.
            // Either way a capture runs at once.
            if (visibale) {
                stickerView.setVisibility(View.GONE);
                mHandler.removeCallbacks(refreshTask);
                mHandler.post(refreshTask);
            } else {
                stickerView.setVisibility(View.VISIBLE);
                refreshTask.setSize(stickerView.getMeasuredWidth(),stickerView.getMeasuredHeight());
                mHandler.removeCallbacks(refreshTask);
                mHandler.post(refreshTask);
            }
        }
    }
    private void addStickerView(Bitmap bitmap) {
        // If the tagged sticker is already in the keyboard group, only its bitmap changes and a
        // capture is posted.
        if (keyBoardGroup.findViewWithTag("LFStickerView") != null) {
            stickerView.setStickerBgBitmap(bitmap);
            mHandler.removeCallbacks(refreshTask);
            mHandler.post(refreshTask);
            return;
        }
        if (null == stickerView) {
            stickerView = new LFStickerView(getContext());
        }
        // Touch callbacks schedule a capture 1 s after edits or moves; drops inside the remove
        // area delete the sticker.
        stickerView.setStikcerTouchListner(new LFStickerView.StickerTouchListener() {
            @Override
            public void onEditDone() {
                refreshTask.setSize(stickerView.getMeasuredWidth(),stickerView.getMeasuredHeight());
                mHandler.removeCallbacks(refreshTask);
                mHandler.postDelayed(refreshTask, 1000);
            }

            @Override
            public void onTouchUp(float x, float y) {
                int location[] = new int[2];
                stickerView.getLocationOnScreen(location);
                // A drop counts as a removal only while the remove area is visible and the sticker
                // lies where isOutOfRemoveArea reports.
                if (stickerRemoveView != null && stickerRemoveView.isOutOfRemoveArea(location[1], stickerView.getMeasuredHeight()) && stickerRemoveView.getVisibility() == View.VISIBLE) {
                    stickerView.removeSelf();
                    if (stickerView != null) {
                        mStickerBitmap.recycle();
                        mStickerBitmap = null;
                    }
                    if (stickerSnapshotBitmap != null) {
                        stickerSnapshotBitmap.recycle();
                        stickerSnapshotBitmap = null;
                    }
                    // After removal the saved margins reset to -1, so the next sticker starts
                    // centered.
                    savedTabIndex = -1;
                    savedPosition = -1;
										stickPanel.clearSelectedUrl();
                    refreshTask.setLocation(savedTabIndex,savedPosition);
                    stickerView = null;
                } else {
                    // A normal drop records size and screen position for the next capture.
                    refreshTask.setSize(stickerView.getMeasuredWidth(),stickerView.getMeasuredHeight());
                    refreshTask.setLocation(location[0],location[1]);
                }
                mHandler.removeCallbacks(refreshTask);
                mHandler.postDelayed(refreshTask, 1000);
                if (stickerRemoveView.getVisibility() == View.VISIBLE) {
                    stickerRemoveView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTouchMove() {
                // The remove area appears on the first move and hides on touch up.
                if (stickerRemoveView != null && stickerRemoveView.getVisibility() == View.GONE) {
                    stickerRemoveView.setVisibility(View.VISIBLE);
                }
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtil.dip2px(153), UIUtil.dip2px(39));
        stickerView.setStickerBgBitmap(bitmap);
        // Saved margins place a re-added sticker; with either one at -1 it is centered.
        if (savedTabIndex != -1 && savedPosition != -1) {
            params.leftMargin = savedTabIndex;
            params.topMargin = savedPosition;
        } else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        stickerView.setHintText("输入文案最多十个汉字");
        stickerView.setTextColor(Color.BLACK);
        stickerView.setTextSize(12);
        stickerView.setTag("LFStickerView");
        keyBoardGroup.addView(stickerView, params);
        // A down touch hides the keyboard; if the sticker had focus it is cleared and a capture is
        // posted after 1 s. The listener returns false so touches still reach children.
        keyBoardGroup.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getActivity().getCurrentFocus() == null || getActivity().getCurrentFocus().getWindowToken() == null)
                        return false;
                    // 2 is InputMethodManager.HIDE_NOT_ALWAYS.
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 2);
                    if (stickerView != null && stickerView.hasFocus()) {
                        stickerView.clearFocus();
                        mHandler.removeCallbacks(refreshTask);
                        mHandler.postDelayed(refreshTask, 1000);
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onWatcherNumChange(String text) {
        // The floating menu shows the same viewer count as the watcher view.
        if (floatingMenuService != null) {
            floatingMenuService.updateViewerNum(text);
        }
    }

    /**
     * 使用ViewPresenter对bitmap进行处理（传递）
     */
    private void passBitmapToPresenter(Bitmap bitmap) {
        // Sticker bitmaps reach the stream through the presenter.
        if (dataHandler != null) {
            dataHandler.updateStickerBitmap(bitmap);
        }
    }

    /**
     * 保存stikcer相对于背景图片的位置信息
     */
    private void setStickerPosition(int tabIndex, int pos, int absX, int absY) {
        // Margins are saved for a later re-add before the position goes to the presenter.
        this.savedTabIndex = tabIndex;
        this.savedPosition = pos;
        if (dataHandler != null)
            dataHandler.updateStickerPosition(tabIndex, pos, absX, absY);
    }

    private Bitmap captureViewBitmap(View view) {
        // Draws the view at its current size into a new ARGB_8888 bitmap, so it needs a laid-out
        // view with non-zero size; a 459x117 px view takes about 215 KB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

    private com.youku.laifeng.lib.gift.panel.GiftPanel giftPanel;

    public static class SenderInfo {
    }

    public void showToast(final String msg) {
        // Posted through mHandler so callbacks on other threads can show a toast.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getContext(), msg);
            }
        });
    }

    public void onEventMainThread(PkSocketEvents.BattleMatchFailedEvent event) {
        try {
            JSONObject response = new JSONObject(responseArgs);
            int code = response.optInt("cd");
            // A non-zero "cd" shows the server's "m" text; a zero code shows nothing.
            if (code != 0) {
                String errMsg = response.optString("m", "");
                ToastUtil.showToast(getContext(), errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleInvateEvent event) {
        Log.d("battleReq.bd", "event.responseArgs = " + event.responseArgs);
        BattleReq battleReq = FastJsonTools.deserialize(responseArgs, BattleReq.class);
        // Invitations show the invite dialog with type 1; friend invitations below use type 2.
        PkDialogHelper.setRoomId(mRoomId);
        PkDialogHelper.showInviteDialog(getView(), 1, battleReq);
    }

    public void onEventMainThread(PkSocketEvents.BattleInvateResponseEvent event) {
        try {
            if (code != 0) {
                String errMsg = response.optString("m");
                ToastUtil.showToast(getContext(), errMsg);
            } else {
                int r = response.optInt("r");
                // An "r" of 2 reports a refused match invitation with the remaining count from
                // "tc".
                if (r == 2) {
                    String time = response.optString("tc");
                    ToastUtil.showToast(getContext(), "已拒绝匹配邀请(今日剩余" + time + "次),每天拒绝系统推荐超过三次,将影响您的推荐");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PkSocketEvents.BattletoFriendResponseEvent event) {
        try {
            if (code != 0) {
                ToastUtil.showToast(getContext(), errMsg);
            } else {
                // An "r" of 2 reports a refused friend invitation with the friend's nickname.
                if (r == 2) {
                    String nickName = response.optString("nn");
                    ToastUtil.showToast(getContext(), "您拒绝了" + nickName + "的邀请,友谊的小船翻了~");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleFriendInvateResponseEvent event) {
        BattleReq battleReq = FastJsonTools.deserialize(event.responseArgs, BattleReq.class);
        PkDialogHelper.setRoomId(mRoomId);
        PkDialogHelper.showInviteDialog(getView(), 2, battleReq);
    }

    public void onEventMainThread(PkSocketEvents.BattleVsExitEvent event) {
        PkBattle pkBattle = BattleParser.parseBattle4Actor(event.responseArgs, PkBattle.class);
        // An iuid other than playStreamId means the other side quit, so a toast explains it. PK
        // views are torn down in both cases.
        if (!pkBattle.iuid.equals(playStreamId)) {
            ToastUtil.showToast(getContext(), "对方主动退出了疯斗,本次疯斗结束（主动退出将受到系统惩罚）");
        }
        hidePk();
        adjustGiftLayoutMargins(false);
    }

    public void onEventMainThread(PkSocketEvents.BattleCfExitEvent event) {
        if (!pkBattle.iuid.equals(playStreamId)) {
            // The toast depends on whether aq is at least bq.
            if (pkBattle.aq >= pkBattle.bq) {
                ToastUtil.showToast(getContext(), "对方主动结束了疯斗惩罚,系统对其进行了\"疯斗限制\"惩罚");
            } else {
                ToastUtil.showToast(getContext(), "对方主动结束了疯斗惩罚,你受到了\"疯斗限制\"惩罚");
            }
        }
        hidePk();
        adjustGiftLayoutMargins(false);
    }

    public void onEventMainThread(WeexSocketNeedEvent event) {
        String eventName = event.mEventName;
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // Persistent socket events keep their JS callback alive after each call.
        if (WeexHelper.containsEvent(eventName)) {
            WeexHelper.getJsCallback(eventName).invokeAndKeepAlive(event.mResponseArgs);
        }
    }

    public void onEventMainThread(WeexSocketOnlyOnceEvent event) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // One-shot socket events call their callback once and then clear the registered socket
        // events.
        if (WeexHelper.containsSocketEvent(eventName)) {
            WeexHelper.getSocketJsCallback(eventName).invoke(event.mResponseArgs);
            WeexHelper.clearSocketEvent();
        }
    }

    @Override
    public void onShouhuClick() {
        String shouhuUrl = UrlConfig.DOMAIN_WEEX + UrlConfig.WEEX_SUFFIX + "/weex/guardnew";
        // Same lookup as showPkRank, but through getLocalUrl. Without a local bundle the guard
        // page opens transparent in a webview; otherwise as weex with the remote page as h5Url.
        String bundleKey = shouhuUrl.replace("pre-", "").replace("https", "http");
        String localWeex = WeexBundleManager.getInstance().getLocalUrl(bundleKey);
        Map<String, String> args = new HashMap<>();
        if (Utils.isNull(localWeex)) {
            args.put("url", shouhuUrl + "?roomId=" + roomInfo.room.id + "&anchorId=" + roomInfo.anchor.id);
            args.put("isHideTitle", "true");
            args.put("isTransparentBackground", "true");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", args));
        } else {
            args.put("url", localWeex + "?roomId=" + roomInfo.room.id + "&anchorId=" + roomInfo.anchor.id);
            args.put("h5Url", shouhuUrl);
            args.put("isHideTitle", "true");
            args.put("isTransparentBackground", "true");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", args));
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleMatchTimeoutEvent event) {
        if (pkMainPanel == null) {
            return;
        }
        // A hidden panel in state 201 moves to 303 and is shown again; a visible panel is reset to
        // 101.
        if (!pkMainPanel.isAdded() && pkMainPanel.getState() == 201) {
            pkMainPanel.setState(303);
            pkMainPanel.show(getFragmentManager());
        } else {
            pkMainPanel.setState(101);
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleFriendTimeoutEvent event) {
        if (pkMainPanel == null) {
            return;
        }
        // Same pattern for friend matches: a hidden panel in state 202 moves to 302 and is shown.
        if (!pkMainPanel.isAdded() && pkMainPanel.getState() == 202) {
            pkMainPanel.setState(302);
            pkMainPanel.show(getFragmentManager());
        } else {
            pkMainPanel.setState(101);
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleInvateResultEvent event) {
        if (pkMainPanel == null) {
            return;
        }
        // For a hidden panel, an "r" of 2 while in state 202 moves it to 301 and shows it; a
        // visible panel is reset to 101.
        if (!pkMainPanel.isAdded()) {
            PkBattle pkBattle = BattleParser.parseBattle4Actor(event.responseArgs, PkBattle.class);
            if (pkBattle.r == 2) {
                if (pkMainPanel != null && pkMainPanel.getState() == 202) {
                    pkMainPanel.setState(301);
                    pkMainPanel.show(getFragmentManager());
                }
            }
        } else {
            pkMainPanel.setState(101);
        }
    }

    public void onEventMainThread(PkSocketEvents.BattlePlaySnowballEvent event) {
        // Snowballs parse from the raw args and queue on the snowball helper.
        SnowballModel snowballModel = BattleParser.parseSnowball(event.responseArgs);
        if (null != snowballModel) {
            snowballHelper.addSnowball(snowballModel);
        }
    }

    public void onEventMainThread(CommonEvents.ShowAniEvent event) {
        // Non-gift animations play only while the presenter is in the foreground.
        if (null == dataHandler || !dataHandler.isForeground()) return;
        mBigGiftEffectController.playNotGiftAnim(event.aniId);
    }

    public void onEventBackgroundThread(ImDownEvents.UserOtherPraiseResponseEvent event) {
        // Runs on a background thread and is skipped while the keyboard is up or a presenter is in
        // the background. It adds one bubble per combo count, so c 3 adds three and a missing body
        // adds none.
        if (isInRoomLoaded) {
            return;
        }
        if (null != dataHandler && !dataHandler.isForeground()) {
            return;
        }
        UserOtherPraiseModel model = FastJsonTools.deserialize(event.args, UserOtherPraiseModel.class);
        long comboCnt = (null != model && null != model.body) ? model.body.c : 0;
        for (int i = 0; i < comboCnt; i++) {
            praiseAnimationView.addBubble(new PraiseBubble(PraiseBitmapCache.getPraiseBitmap(false)));
        }
    }

    public void setWatcherVisible(boolean show) {
        // Only stores the choice; initBottomBar applies it.
        this.bottomBarDefaultShown = show;
    }

    public void hideBottomBar() {
        // Hides the bar and chat together; showBottomBar restores both.
        bottomBar.setVisibility(View.GONE);
        chatBox.setVisibility(View.GONE);
    }

    public void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
        chatBox.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(ImDownEvents.ActorMissionFinishEvent event) {
        if (null == missionsView || TextUtils.isEmpty(event.responseArgs)) {
            return;
        }
        try {
            jsonObject = new JSONObject(event.responseArgs);
            jsonObject = jsonObject.optJSONObject("body");
            // Mission status and activity type from the body refresh the mission view.
            int status = jsonObject.optInt("s");
            int activityType = jsonObject.optInt("at");
            missionsView.requestMissionStatus(status, activityType, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ImDownEvents.ActorWeightCardEvent event) {
        if (null == missionsView) {
            return;
        }
        try {
            jsonObject = jsonObject.getJSONObject("body");
            // The body's "s" becomes the expire time passed to the mission view.
            int expireTime = jsonObject.optInt("s");
            missionsView.requestExpireTime(expireTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ActorLiveRoomEvents.OpenGiftPanel openGiftPanelEvent) {
        // The event is kept for submitTask; mission events also open the panel on their gift.
        this.openGiftPanelEvent = openGiftPanelEvent;
        if (openGiftPanelEvent.isMission) {
            openMissionGift(openGiftPanelEvent.giftId);
        }
    }

    private void openMissionGift(String giftId) {
        // The panel is built on demand before showing the gift.
        if (giftPanel == null) {
            initGiftPanel();
        }
        giftPanel.showWithGift(ParseUtils2.parse2Long(giftId));
    }

    public void onEventMainThread(GiftPanelEvents.GiftPanelShowEvent event) {
        // When the panel hides, the chat box, container and bar return and the lottery container
        // is centered. When it shows, they hide and vertical centering is removed.
        if (!event.isShow) {
            boolean isPK = isPk(buildMicInfoList(roomInfo));
            if (chatBox != null && roomInfo != null && roomInfo.room != null) {
                chatBox.resizeForLayout(roomInfo.room.horizontalScreen, isPK);
                chatBox.setVisibility(View.VISIBLE);
            }
            pkContainer.setVisibility(View.VISIBLE);
            if (bottomBar != null) {
                bottomBar.showBar();
            }
            RelativeLayout.LayoutParams pkContainerLayoutParams2 = (RelativeLayout.LayoutParams) contentContainer2.getLayoutParams();
            pkContainerLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            pkContainerLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentContainer2.setLayoutParams(pkContainerLayoutParams2);
        } else {
            if (chatBox != null) {
                chatBox.setVisibility(View.INVISIBLE);
            }
            pkContainer.setVisibility(View.INVISIBLE);
            if (bottomBar != null) {
                bottomBar.hideBar();
            }
            pkContainerLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            pkContainerLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentContainer2.setLayoutParams(pkContainerLayoutParams2);
        }
    }


    private static transient IpChange $ipChange;

    /**
     * 清屏提示
     */
    /**
     * 大礼物特效
     */



    public static class SenderInfo {
    }



    private void openAnchorTask() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11611")) {
            $ipChange.ipc$dispatch("11611", new Object[]{this});
            return;
        }
        // When the task switch is not "1", a fixed task page opens, as weex when the bundle
        // manager has it and otherwise in a webview. When it is "1", the mission view's own weex
        // URL is used, with a toast if it is empty.
        if (!MissionRedPointConfig.getInstance().getTaskSwitch().equals("1")) {
            String url = "http://market.m.shop.example/app/live-platform/live-rax-page/pages/anchorTask".replace("pre-","").replace("https", "http");
            String weexUrl = WeexBundleManager.getInstance().getWeexUrl(url);
            Map<String, String> dataMap = new HashMap<>();
            if (Utils.isNull(weexUrl)) {
                dataMap.put("url", "http://market.m.shop.example/app/live-platform/live-rax-page/pages/anchorTask" + "?roomId=" + mRoomId + "&anchorId=" + UserInfo.getInstance().getUserID());
                dataMap.put("isHideTitle", "true");
                dataMap.put("isTransparentBackground", "true");
                dataMap.put("transitionType", "alpha");
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview",
                        dataMap));
            } else {
                dataMap.put("url", weexUrl + "?roomId=" + mRoomId + "&anchorId=" + UserInfo.getInstance().getUserID());
                dataMap.put("h5Url", "http://market.m.shop.example/app/live-platform/live-rax-page/pages/anchorTask" + "?roomId=" + mRoomId + "&anchorId=" + UserInfo.getInstance().getUserID());
                dataMap.put("isHideTitle", "true");
                dataMap.put("isTransparentBackground", "true");
                dataMap.put("transitionType", "alpha");
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex",
                        dataMap));
            }
            return;
        }
        if (missionsView != null) {
            String url = missionsView.getWeexUrl();
            if (TextUtils.isEmpty(url)){
                ToastUtil.showCenterToast(getContext(), "请求失败请稍后重试！");
                return;
            }
            String urlFinal = url + "?roomId=" + mRoomId + "&anchorId=" + UserInfo.getInstance().getUserID();
            Map<String, String> dataMapFinal = new HashMap<>();
            dataMapFinal.put("url", urlFinal);
            dataMapFinal.put("isHideTitle", "true");
            dataMapFinal.put("isTransparentBackground", "true");
            dataMapFinal.put("transitionType", "alpha");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://" +
                    "weex", dataMapFinal));
        }
    }

    public void onEventMainThread(final ImEvents.SocketIMRequestEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11612")) {
            $ipChange.ipc$dispatch("11612", new Object[]{this, event});
            return;
        }
        // Address failures raise alarm 1001 and every other request event raises 1002.
        if (event.event == IMAddressEvent.IM_ADDRESS_FAIL) {
            Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1001", "socket地址请求失败");
        } else {
            Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1002", "socket地址请求返回值异常");
        }
    }

    private void setClearScreen(boolean clearShowGone) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11613")) {
            $ipChange.ipc$dispatch("11613", new Object[]{this, clearShowGone});
            return;
        }
        // Stops big-gift messages and the gift marquee, pauses red packets, hides the gift layout
        // and more dialog, and switches the chat box to its clear mode. onShowGiftStart reverses
        // each step.
        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.clearShowMessage();
        }
        if (giftShowController != null) {
            //清除屏幕时，跑马灯也需要停止
            giftShowController.doBroadcastStop();
        }
        mIsClearScreen = true;
        if (luckyMoneyHelper != null){
            luckyMoneyHelper.onStop();
        }
        mShowGiftLayout.setVisibility(View.GONE);
        if (moreDialog != null){
            moreDialog.dismissAllowingStateLoss();
        }
        chatBox.setAplus(true);
        bottomBar.setVisibility(View.INVISIBLE);
        clearScreenHint.setVisibility(View.VISIBLE);
    }


    private void openRedPacket() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11614")) {
            $ipChange.ipc$dispatch("11614", new Object[]{this});
            return;
        }
        // The page opens at half the screen height plus 210 px: 2340 px gives 1380.
        int y = UIUtil.getScreenHeight(getActivity());
        // The helper's value is used only while lastNotifyTime is still unknown (-1).
        if (lastNotifyTime < 0){
            if (luckyMoneyHelper != null){
                lastNotifyTime = luckyMoneyHelper.getPc();
            }
        }
        long nowTimeStamp = System.currentTimeMillis();
        LogUtil.d("ShowActorFragment", "pc = " + lastNotifyTime);
        // Taps within 1000 ms of the last launch are ignored.
        if(nowTimeStamp - lastClickTime > 1000) {
            SendRedPacketActivityV3.launch(getContext(), y/2 + 210, lastNotifyTime, roomInfo.room.type);
            lastClickTime = nowTimeStamp;
        }
    }

    public void onEventMainThread(BattleEvents.TreasurePanelEvent event){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11615")) {
            $ipChange.ipc$dispatch("11615", new Object[]{this, event});
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()){
            try {
                if (mRushForTreasurePanel == null){
                    mRushForTreasurePanel = RushForTreasurePanel.newInstance();
                }
                // One treasure panel is reused and filled only when not added. "coins" is pkValue
                // times 100, so 35 becomes 3500. A UT record is sent on every event.
                if (!mRushForTreasurePanel.isAdded()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("actorId", roomInfo.anchor.id);
                    bundle.putLong("copper", event.openCopperValue);
                    bundle.putLong("sliver", event.openSliverValue);
                    bundle.putLong("gold", event.openGoldValue);
                    bundle.putLong("coins", event.pkValue * 100);
                    bundle.putInt("type", event.type);
                    bundle.putString("roomid", "" + roomInfo.room.id);
                    bundle.putString("screenid", "" + roomInfo.room.screenId);
                    bundle.putString("spm", "");
                    bundle.putString("guid", ShopUrlHelper.getGUID(getContext()));
                    bundle.putBoolean("hideBottom", true);
                    mRushForTreasurePanel.setArguments(bundle);
                    rushTreasureHelper.getRankData(mRushForTreasurePanel, event.leftRankList, event.rightRankList);

                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    mRushForTreasurePanel.show(fm, "RushForTreasurePanel");
                }

                UTEntity utEntity = UTPageLiveRoom.getInstance().getCrazyBoxEntity(2101, ShowViewerFragment.getFinalUTArgs("" + roomInfo.room.id, "" + roomInfo.room.screenId, "box", ShopUrlHelper.getGUID(getContext())));
                ServiceLocator.getService(IUTService.class).send(utEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(PkSocketEvents.FirstBloodEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11617")) {
            $ipChange.ipc$dispatch("11617", new Object[]{this, event});
            return;
        }
        LogUtil.i("ShowActorFragment", "PK通知首杀" + event.responseArgs);
        if (msgHelper == null || event.responseArgs == null)
            return;
        // First-blood messages go to the PK broadcast view through addPkMessage.
        PkMsg msg = (PkMsg) FastJsonTools.deserialize(event.responseArgs, PkMsg.class);
        addPkMessage(msg);

    }

    public void onEventMainThread(PkSocketEvents.UseStinkyEggEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11619")) {
            $ipChange.ipc$dispatch("11619", new Object[]{this, event});
            return;
        }
        if (snowballHelper == null || event.responseArgs == null)
            return;
        // Stinky eggs are sent to the snowball helper with gift id "7901".
        msg.setGiftId("7901");
        snowballHelper.addStinkyEgg(msg);
        LogUtil.i("ShowActorFragment", "PK通知臭鸡蛋" + event.responseArgs);
    }

    public void onEventMainThread(PkSocketEvents.UseDelayerEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11621")) {
            $ipChange.ipc$dispatch("11621", new Object[]{this, event});
            return;
        }
        if (msgHelper == null || event.responseArgs == null)
            return;
        // mBigGiftEffectController and pkBar must be set here, because only msgHelper is checked.
        // When open is set, this plays the delay animation, posts the message and adds msg.time to
        // the PK bar. When it is not set, only the running delay animation is stopped.
        if (msg.open) {
            mBigGiftEffectController.playNotGiftAnim(mDelayTimeView, "7905");
            addPkMessage(msg);
            pkBar.increaseTime(msg.time);
            mBigGiftEffectController.removeFrameAnimatorView();

            LogUtil.i("ShowActorFragment", "PK通知延时道具" + event.responseArgs);
        } else {
            // A closed delay tool stops the delay animation.
            stopDelayTimeView();
        }
    }

    public void stopDelayTimeView(){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11622")) {
            $ipChange.ipc$dispatch("11622", new Object[]{this});
            return;
        }
        if (mDelayTimeView != null){
            mDelayTimeView.stopAnim();
        }
    }

    public void onEventMainThread(PkSocketEvents.UseSmokeBombEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11624")) {
            $ipChange.ipc$dispatch("11624", new Object[]{this, event});
            return;
        }
        if (msgHelper == null || event.responseArgs == null)
            return;
        // An open smoke bomb starts the PK bar effect and posts a message; a closed one stops the
        // effect.
        if (msg.open) {
            pkBar.startSmokeBomAnim();
            addPkMessage(msg);

            LogUtil.i("ShowActorFragment", "PK通知烟雾弹" + event.responseArgs);
        }else{
            pkBar.stopSmokeBomAnim();

            LogUtil.i("ShowActorFragment", "PK通知烟雾弹  结束");
        }
    }

    public void onEventMainThread(BattleEvents.BoxOpenAnimEvent event){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11626")) {
            $ipChange.ipc$dispatch("11626", new Object[]{this, event});
            return;
        }
        // The PK bar hides its box while the unlock animation plays and shows it again when the
        // animation ends.
        if (mTreasureBoxView != null && pkBar != null){
            mTreasureBoxView.setOnFrameAnimViewListener(new FrameAnimatorView.FrameAnimViewListener() {
                private static transient IpChange $ipChange;

                @Override
                public void OnStart() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11236")) {
                        $ipChange.ipc$dispatch("11236", new Object[]{this});
                        return;
                    }
                    pkBar.setBoxHideOnAnimStart();
                }

                @Override
                public void OnEnd() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11239")) {
                        $ipChange.ipc$dispatch("11239", new Object[]{this});
                        return;
                    }
                    pkBar.setBoxShowOnAnimEnd();
                }
            });
            mBigGiftEffectController.playNotGiftAnim(mTreasureBoxView, event.giftId);

            LogUtil.i("ShowActorFragment", "PK通知：宝箱解锁" + event.giftId);
        }
    }

    public void onEventMainThread(BattleEvents.BattleResultEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11627")) {
            $ipChange.ipc$dispatch("11627", new Object[]{this, event});
            return;
        }
        if (event != null) {
            // pkState 1 and 2 each play their own result animation; any other value plays a third.
            if (event.pkState == 1){
                mBigGiftEffectController.playNotGiftAnim("1176");
            } else if (event.pkState == 2){
                mBigGiftEffectController.playNotGiftAnim("1177");
            } else {
                mBigGiftEffectController.playNotGiftAnim("1178");
            }
        }
    }

    public void onEventMainThread(BattleEvents.ViewAnimEvent event){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11628")) {
            $ipChange.ipc$dispatch("11628", new Object[]{this, event});
            return;
        }
        // Countdown animations play in countTimeView.
        mBigGiftEffectController.playNotGiftAnim(countTimeView, event.giftId);
    }

    private void initPkAboutParams() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11629")) {
            $ipChange.ipc$dispatch("11629", new Object[]{this});
            return;
        }
        // Sizes PK animation views from screen width, assuming a 16:9 player per half.
        int width = UIUtil.getScreenWidth(getContext());
        // With a 1080 px screen at 3x density: (540*16/9) + 60 = 1020 px player height, offset
        // 180, top margin 285.
        int height = (int) (width/2*16f/9) + UIUtil.dip2px(20); //假定屏幕是16:9
        int offset = UIUtil.dip2px(60);
        pkBar.setPlayerHeight(height);
        int TopMargin = UIUtil.dip2px(95);
        // From those numbers: the not-gift view is 840 px high at top 285; each snowball view is
        // 540x900 at top 225, the right one shifted 540 px.
        RelativeLayout.LayoutParams notGiftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height-offset);
        notGiftParams.setMargins(0,TopMargin,0,0);
        RelativeLayout.LayoutParams snowballLeftParams = new RelativeLayout.LayoutParams(width/2, height-offset+UIUtil.dip2px(20));
        snowballLeftParams.setMargins(0, TopMargin-UIUtil.dip2px(20),0,0);
        RelativeLayout.LayoutParams snowballRightParams = new RelativeLayout.LayoutParams(width/2, height-offset+UIUtil.dip2px(20));
        snowballRightParams.setMargins(width/2, TopMargin-UIUtil.dip2px(20),0,0);
        RelativeLayout.LayoutParams treasureBoxParams = new RelativeLayout.LayoutParams(UIUtil.dip2px(110), UIUtil.dip2px(110));
        treasureBoxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Treasure box 330 px at 285+840-132 = 993; delay 420 px at 285+420-210 = 495.
        treasureBoxParams.setMargins(0, TopMargin+height-offset-UIUtil.dip2px(44),0,0);
        RelativeLayout.LayoutParams delayTimeParams = new RelativeLayout.LayoutParams(UIUtil.dip2px(140), UIUtil.dip2px(140));
        delayTimeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        delayTimeParams.setMargins(0, TopMargin+(height-offset)/2-UIUtil.dip2px(70),0,0);
        RelativeLayout.LayoutParams countTimeParams = new RelativeLayout.LayoutParams(UIUtil.dip2px(100), UIUtil.dip2px(100));
        countTimeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Countdown 300 px at 285+420-150 = 555; result view 540 px high at 285+420-420 = 285.
        countTimeParams.setMargins(0, TopMargin+(height-offset)/2-UIUtil.dip2px(50),0,0);
        RelativeLayout.LayoutParams bottomAnimParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(180));
        bottomAnimParams.setMargins(0, TopMargin+(height-offset)/2-UIUtil.dip2px(140),0,0);
        mNotGiftAnimatorView.setLayoutParams(notGiftParams);
        mSnowballLeftView.setLayoutParams(snowballLeftParams);
        mSnowballRightView.setLayoutParams(snowballRightParams);
        mTreasureBoxView.setLayoutParams(treasureBoxParams);
        mDelayTimeView.setLayoutParams(delayTimeParams);
        countTimeView.setLayoutParams(countTimeParams);
        bottomAnimView.setLayoutParams(bottomAnimParams);
    }

    public void onEventMainThread(BattleEvents.CountdownTipEvent event){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11631")) {
            $ipChange.ipc$dispatch("11631", new Object[]{this, event});
            return;
        }
        // Countdown tips play as non-gift animations by id.
        mBigGiftEffectController.playNotGiftAnim(event.aniId);
    }

    public void onEventMainThread(BattleEvents.ViewAnimationEvent event){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11632")) {
            $ipChange.ipc$dispatch("11632", new Object[]{this, event});
            return;
        }
        mBigGiftEffectController.playNotGiftAnim(event.view, event.aniId);
    }

    public void onEventMainThread(BattleEvents.AnimationStartEvent event){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11633")) {
            $ipChange.ipc$dispatch("11633", new Object[]{this, event});
            return;
        }
        // When a treasure panel exists, the controller gets its box view before the WebP animation
        // plays.
        if (mRushForTreasurePanel != null){
            mBigGiftEffectController.setTreasureBoxState(mRushForTreasurePanel.getBoxView());
        }
        mBigGiftEffectController.playWebPAnim(event.view, event.aniId);
    }



    //集合礼物动画的Item



    private FrameLayout animRootView;






    public void addPkMessage(PkMsg pkMsg) {
        if (pkBroadCastView != null && pkMsg != null) {
            Msg msg = new Msg();
            String name;
            // The sender is the message's name, or its userName when name is empty.
            if (TextUtils.isEmpty(pkMsg.name)) {
                name = pkMsg.userName;
            } else {
                name = pkMsg.name;
            }
            msg.setSpanMessage(msgHelper.getSpan(name, pkMsg.anchorName, pkMsg.t));
            msg.setType(pkMsg.t);
            // The message carries the PK flag, a fixed not-clickable state and this room id.
            msg.setPK(isPk);
            msg.setClick(false);
            msg.setSpanMsg(true);
            msg.setRoomId(roomInfo.room.id);
            msgHelper.addMsg(msg);
        }
    }


    private void refreshLayoutForPk() {
        // Margins follow whether the room's mic list shows a PK.
        adjustGiftLayoutMargins(isPk(buildMicInfoList(roomInfo)));
    }


    private void adjustGiftLayoutMargins(boolean isPk) {
        if (pkContainer != null) {
            // In PK the into-room container gets a 30 dp top margin and the gift layout a 105 dp
            // bottom margin; otherwise 0 and 20 dp.
            if (isPk) {
                RelativeLayout.LayoutParams layoutParams_pk = (RelativeLayout.LayoutParams) pkContainer.getLayoutParams();
                layoutParams_pk.setMargins(0, UIUtil.dip2px(30), 0, 0);
                pkContainer.setLayoutParams(layoutParams_pk);

                RelativeLayout.LayoutParams layoutParams_gift = (RelativeLayout.LayoutParams) mShowGiftLayout.getLayoutParams();
                layoutParams_gift.setMargins(0, 0, 0, UIUtil.dip2px(105));
                mShowGiftLayout.setLayoutParams(layoutParams_gift);
            } else {
                layoutParams_pk.setMargins(0, 0, 0, UIUtil.dip2px(0));
                pkContainer.setLayoutParams(layoutParams_pk);

                layoutParams_gift.setMargins(0, 0, 0, UIUtil.dip2px(20));
                mShowGiftLayout.setLayoutParams(layoutParams_gift);
            }
            LogUtil.i("luojia adjust intoRoom");
            LogUtil.i("luojia adjust gift");
        }
    }

    public void onEventMainThread(StartLiveEvents.NetStateEvent event) {
        // The stream's network state goes straight to the indicator icon and text.
        setNetworkState(event.state);
    }

    // 网络状态：1 无网络，2 差，3 一般，其他 良好
    public void setNetworkState(int state) {
        switch (state) {
            case 4:
                avatarImage.setImageResource(R.drawable.lf_icon_living_net_fast);
                livingNetStateText.setText("良好");
                break;

            case 3:
                avatarImage.setImageResource(R.drawable.lf_icon_living_net_normal);
                livingNetStateText.setText("一般");
                break;

            case 2:
                avatarImage.setImageResource(R.drawable.lf_icon_living_net_bad);
                livingNetStateText.setText("网络差");
                break;

            case 1:
                avatarImage.setImageResource(R.drawable.lf_icon_living_net_none);
                livingNetStateText.setText("无网络");
                break;

            default:
                avatarImage.setImageResource(R.drawable.lf_icon_living_net_fast);
                livingNetStateText.setText("良好");
        }

    }

    public void onEvent(ImDownEvents.SendGiftEvent event) {
        LogUtil.i("ShowActorFragment", "SendGiftEvent[]>>>> event args = " + event.args);
        // Ignored after the end panel shows. The gift id, count and local gift config decide
        // whether an animation plays.
        if (isSopCastInfoShowing()) {
            return;
        }

        GiftMessage gitMessage = new GiftMessage(mUserInfo, event.args, ""
                + roomInfo.anchor.id);

        String priceStr = gitMessage.getBodyValueByKey("i");
        // "ti" must parse as a long, or Long.parseLong throws.
        long giftOid = Long.parseLong(gitMessage.getBodyValueByKey("ti"));

        String giftId = gitMessage.getBodyValueByKey("g");
        String giftCount = gitMessage.getBodyValueByKey("q");

        ActorLiveGiftBean giftData = ActorGiftManager.getInstance().getGift(giftId);

        YKLAnimationViewProtocol.AnimationItem animItem = new YKLAnimationViewProtocol.AnimationItem();
        com.alibaba.fastjson.JSONObject giftShowConfig = giftData != null ? JSON.parseObject(giftData.showConfig) : null;
        if (giftShowConfig != null) {
            String format = giftShowConfig.getString("format");
            String resId = giftShowConfig.getString("resId");
            // "mp4gift" gifts read "verMp4File" and are not zipped; other formats read "url" and
            // are zipped.
            String verMp4FileKey = "mp4gift".equals(format) ? "verMp4File" : "url";
            String verMp4File = giftShowConfig.getString(verMp4FileKey);

            animItem.giftType = YKLAnimationViewProtocol.GiftType.toGiftType(format);
            animItem.data = verMp4File;
            animItem.autoPlay = "0";
            animItem.id = giftId;
            animItem.isZip = !"mp4gift".equals(format);
            HashMap<String, String> properties = new HashMap<>();
            // The combo count and loop "1" go to the player as properties.
            properties.put("comboNum", "" + giftCount);
            properties.put("loop", "1");
            animItem.properties = properties;


            // While an animation plays, new items wait; the 101st and later are dropped.
            if (isAnimationPlaying) {
                if (mGiftAnimationItems.size() < 100) {
                    mGiftAnimationItems.add(animItem);
                }
            } else {
                if (animationAdapter != null) {
                    animationAdapter.play(animItem);
                }
            }
        }
        // The chat message is posted even when no animation config exists.
        postGiftMessage(event);
    }

    private void loadAnimationData() {
        // Requests the gift config for this room over mtop and stores id-to-gift entries in
        // ActorGiftManager.
        INetClient netClient = Dsl.getService(INetClient.class);
        params.put("sceneId", mRoomId);
        params.put("loginApp", "5001");
        INetRequest request = netClient.createRequestWithMTop("mtop.youku.live.platform.gift.config.get",
                "2.0", params, false, false);

        if (request != null) {
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse response) {
                    if (response.isSuccess()) {
                        com.alibaba.fastjson.JSONObject resultObject = JSON.parseObject(response.getSource());
                        if (resultObject != null) {
                            com.alibaba.fastjson.JSONObject dataObject = resultObject.getJSONObject("data");
                            if (dataObject != null) {
                                List<ActorLiveGiftBean> mGiftList = JSON.parseArray(dataObject.getString("giftList"), ActorLiveGiftBean.class);
                                if (mGiftList != null) {
                                    Map<String, ActorLiveGiftBean> maps = new HashMap<>(mGiftList.size());
                                    for (int i = 0; i < mGiftList.size(); i++) {
                                        ActorLiveGiftBean actorLiveGiftBean = mGiftList.get(i);
                                        // Null gifts and gifts without an id are skipped.
                                        if (actorLiveGiftBean != null && !TextUtils.isEmpty(actorLiveGiftBean.id)) {
                                            maps.put(actorLiveGiftBean.id, actorLiveGiftBean);
                                        }
                                    }
                                    ActorGiftManager.getInstance().addGifts(maps);
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    private void initAnimationView(View contentView) {
        // The entry queue is created here, so processEnterMsg relies on onViewCreated having run.
        mQueue = new LinkedList<>();
        int maxSize = UIUtil.getScreenWidth(AppContext.getContext());
        animRootView = (FrameLayout) contentView.findViewById(R.id.anim_root_view);
        animRootView.setClickable(false);

        animationAdapter = new YKLAnimationViewAdapter(contentView.getContext());
        // The adapter's design size is 750x1333; the view itself is screen width by width*16/9, so
        // 1080 px gives 1920 px, anchored to the bottom.
        animationAdapter.setSize(750, 1333);
        animRootView.addView(animationAdapter.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        RelativeLayout.LayoutParams animRootLayout = (RelativeLayout.LayoutParams) animRootView.getLayoutParams();
        animRootLayout.width = maxSize;
        animRootLayout.height = maxSize * 16 / 9;
        animRootLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        animRootView.setLayoutParams(animRootLayout);

        // Start sets the playing flag; end, cancel and error each clear it and pull the next
        // queued item.
        animationAdapter.setAnimationCallback(new IAnimationCallback() {
            @Override
            public void onAnimationStart() {
                LiveLog.log("ShowActorFragment", "送礼动画开始");
                isAnimationPlaying = true;
            }

            @Override
            public void onAnimationEnd() {
                LiveLog.log("ShowActorFragment", "送礼动画结束");
                isAnimationPlaying = false;
                playNextGiftAnimation();
            }

            @Override
            public void onAnimationCancel() {
                LiveLog.log("ShowActorFragment", "送礼动画退出");
                isAnimationPlaying = false;
                playNextGiftAnimation();
            }

            @Override
            public void onAnimationError(AnimationError animationError) {
                LiveLog.log("ShowActorFragment", "送礼动画错误");
                isAnimationPlaying = false;
                playNextGiftAnimation();
            }
        });
    }

    private void playNextGiftAnimation() {
        // Takes the oldest item and plays it after 300 ms on animRootView.
        if (mGiftAnimationItems != null && mGiftAnimationItems.size() > 0 && !isAnimationPlaying) {
            final YKLAnimationViewProtocol.AnimationItem item = mGiftAnimationItems.get(0);
            mGiftAnimationItems.remove(item);
            LiveLog.log("ShowActorFragment", "礼物队列：" + mGiftAnimationItems.size() + " 要播放的礼物： " + item.toString());
            if (animationAdapter != null) {
                animRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveLog.log("ShowActorFragment", "礼物队列post播放开始：" + item.toString());
                        animationAdapter.play(item);
                    }
                }, 300);
            }
        }
    }

    private void initPlayer() {
        // The alpha player is built once and keeps mPlayerAction as its callback.
        if (mPlayerController == null) {
            mPlayerController = new com.ss.ugc.android.alpha_player.a.c(getContext(),
                    getActivity(), AlphaVideoViewType.GL_TEXTURE_VIEW, new com.ss.ugc.android.alpha_player.player.b());
            mPlayerController.a(mPlayerAction);
        }
    }


    public void onEnd() {
        // Frees the entry slot and tries the next queued entry.
        isRunning = false;
        takeTask();
    }

    public void onEventMainThread(ImDownEvents.EnterMessageEvent eventArgs) {
        LogUtil.i("ShowActorFragment", "<<<<<<<<<EnterMessage = " + eventArgs.args);
        processEnterMsg(eventArgs.args);
    }

    public void processEnterMsg(String json) {
        LogUtil.e("ShowActorFragment", "<<<<<<<<<EnterMessage ：json = " + json);

        // Empty messages are ignored.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        EnterMessage enterMessage = new EnterMessage(json);

        int guardId = getGuardId(json);
        int userLevel = NumberUtil.parse2Int(enterMessage.getBodyValueByKey("l"));
        int nobleLevel = NumberUtil.parse2Int(enterMessage.getBodyValueByKey("nl"));

        LogUtil.e("ShowActorFragment", "<<<<<<<<<EnterMessage ：level = " + userLevel + "，guardId = " + guardId);

        // Only viewers with level 10 or more, a guard or a noble level above 0 are queued: level
        // 8, guard -1 and noble 0 is dropped.
        if (userLevel >= 10 || guardId != -1 || nobleLevel > 0) {

            String uid = enterMessage.getBodyValueByKey("i");
            String name = enterMessage.getBodyValueByKey("n");
            String face = enterMessage.getBodyValueByKey("f");
            String effectID = enterMessage.getBodyValueByKey("ei");

            SenderInfo senderInfo = new SenderInfo();
            senderInfo.userName = getSpanString(guardId, userLevel, name);
            senderInfo.name = name;
            senderInfo.faceUrl = face;
            senderInfo.effectID = effectID;
            senderInfo.uid = uid;
            addTask(senderInfo);
        }
    }

    public void addTask(SenderInfo senderInfo) {
        LogUtil.d("ShowActorFragment", "addTask");
        // Effect-carrying entries raise enterEffectNum before takeTask tries to start one.
        mQueue.offer(senderInfo);

        if (!TextUtils.isEmpty(senderInfo.effectID)) {
            enterEffectNum++;
        }
        takeTask();
    }

    public void takeTask() {
        LogUtil.d("ShowActorFragment", "start takeTask");
        // Starts one entry only when nothing runs, no effect plays and the queue has items.
        if (!isRunning && !isEffectPlaying && !mQueue.isEmpty()) {
            LogUtil.d("ShowActorFragment", "takeTask");
            SenderInfo poll = mQueue.poll();

            if (!TextUtils.isEmpty(poll.effectID)) {
                enterEffectNum--;
            }

            playEffect(poll);
        }
    }


    public void playEffect(SenderInfo senderInfo) {
        // Claims the slot, then looks up the show resource for the entry's effect id.
        isRunning = true;
        mIsBigEffect = true;
        currentShow = senderInfo;

        Gifts.BeanShowResources showResource = Gifts.getInstance().getShowResource(
                senderInfo.effectID);
        mCurShowResource = showResource;

        // A resource without a back URL or MP4 URL frees the slot and plays nothing.
        if (showResource == null || TextUtils.isEmpty(showResource.getBackUrl())
                || TextUtils.isEmpty(showResource.getMp4Url())) {
            isRunning = false;
            return;
        }

        if (canPlayEffect(senderInfo)) {
            if (mIsBigEffect) {
                LogUtil.d("ShowActorFragment", "start mp4 anim");
                mIsBigEffect = true;
                playByUrl(showResource.getMp4Url());
            } else {
                isRunning = false;
            }
        } else {
            isRunning = false;
        }
    }

    public static class SenderInfo{
    }

    private static transient IpChange $ipChange;
    private static final int ICON_HEIGHT = UIUtil.dip2px(12);
    private Bitmap stickerBitmap;




    public void playByUrl(String url) {
        if (AndroidInstantRuntime.support(ipChange, "11650")) {
            ipChange.ipc$dispatch("11650", new Object[]{this, url});
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogUtil.d("ShowActorFragment", "playByUrl ：" + " animation url is null ");
            return;
        }
        LogUtil.d("ShowActorFragment", "playByUrl ：" + " animation url = " + url);
        // The file key is the MD5 of the URL; cached paths are looked up under it.
        String sourceKey = YKLMD5Utils.md5(url);
        LogUtil.d("ShowActorFragment", "playByUrl ：" + " animation fileKey = " + sourceKey);
        List<String> pathes = YKLResourceManager.getInstance().getResourcesPath("youku", url, false, sourceKey, "mp4gift");
        LogUtil.d("ShowActorFragment", "playByUrl animation pathes is null = " + (pathes == null));
        // Without cached files a download starts and this entry is dropped; the queue resumes on
        // the next addTask call.
        if (pathes == null || pathes.size() <= 0) {
            YKLResourceManager.getInstance().reloadResouce("youku", url, false, "mp4gift", sourceKey, new YKLDownloadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onProcessSuccess(String resource, int code, String message) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11664")) {
                        ipChange.ipc$dispatch("11664", new Object[]{this, resource, code, message});
                        return;
                    }
                    LogUtil.d("ykl-download", "onProcessSuccess: s=" + resource + "---s1: =" + message);
                }

                @Override
                public void onProcessFailure(String resource, int code, String message) {
                    if (AndroidInstantRuntime.support(ipChange, "11665")) {
                        ipChange.ipc$dispatch("11665", new Object[]{this, resource, code, message});
                        return;
                    }
                    LogUtil.d("ykl-download", "onProcessFailure: s=" + resource + "---s1: =" + message);
                }

                @Override
                public void onDownloadProgress(int progress) {
                    if (AndroidInstantRuntime.support(ipChange, "11666")) {
                        ipChange.ipc$dispatch("11666", new Object[]{this, progress});
                        return;
                    }
                    LogUtil.d("ykl-download", "onDownloadProgress: i=" + progress);
                }

                @Override
                public void onDownloadError(String resource, int code, String message) {
                    if (AndroidInstantRuntime.support(ipChange, "11667")) {
                        ipChange.ipc$dispatch("11667", new Object[]{this, resource, code, message});
                        return;
                    }
                    LogUtil.d("ykl-download", "onDownloadError: s=" + resource + "---s1: =" + message);
                }

                @Override
                public void onDownloadFinish(String resource, String detail) {
                    if (AndroidInstantRuntime.support(ipChange, "11668")) {
                        ipChange.ipc$dispatch("11668", new Object[]{this, resource, detail});
                        return;
                    }
                    LogUtil.d("ykl-download", "onDownloadFinish: s=" + resource + "---s1: =" + detail);
                }

                @Override
                public void onDownloadStateChange(String resource, boolean state) {
                    if (AndroidInstantRuntime.support(ipChange, "11669")) {
                        ipChange.ipc$dispatch("11669", new Object[]{this, resource, state});
                        return;
                    }
                    LogUtil.d("ykl-download", "onDownloadStateChange: s=" + resource);
                }

                @Override
                public void onFinish(boolean success) {
                    if (AndroidInstantRuntime.support(ipChange, "11670")) {
                        ipChange.ipc$dispatch("11670", new Object[]{this, success});
                        return;
                    }
                    LogUtil.d("ykl-download", "onFinish");
                }

                @Override
                public void onNetworkLimit(int limitType, Param param, DownloadListener.a_2 networkCallback) {
                    if (AndroidInstantRuntime.support(ipChange, "11671")) {
                        ipChange.ipc$dispatch("11671", new Object[]{this, limitType, param, networkCallback});
                        return;
                    }
                    LogUtil.d("ykl-download", "onNetworkLimit");
                }
            }, ResourceOrangeUtils.isDownLoadIn4G());
            LogUtil.e("ShowActorFragment", "playByUrl Reload MP4 file !");
            isRunning = false;
            return;
        }

        // The first cached path is played; a playback exception frees the slot.
        String path = pathes.get(0);
        LogUtil.d("ShowActorFragment", "playByUrl animation path = " + path);
        if(TextUtils.isEmpty(path)){
            LogUtil.e("ShowActorFragment", "playByUrl ：MP4 path empty");
        }else {
            if(mFrameAnimatorView != null){
                try {
                    playMp4Gift2(path);
                } catch (Throwable e) {
                    LogUtil.e("ShowActorFragment", "playByUrl： MP4 ANIM ERROR");
                    isRunning = false;
                    e.printStackTrace();
                }
            }
        }
    }

    private void playMp4Gift2(String path){
        if (AndroidInstantRuntime.support(ipChange, "11651")) {
            ipChange.ipc$dispatch("11651", new Object[]{this, path});
            return;
        }
        if (TextUtils.isEmpty(path)){
            return;
        }
        File resourceFile = null;
        File file = new File(path);
        // A missing file returns at once; a directory is searched for the first ".mp4gift" or
        // ".mp4" file.
        if (!file.exists()){
            LogUtil.d("ShowActorFragment", "file not exists()");
            return;
        }
        LogUtil.d("ShowActorFragment", "file.exists()");
        if (file.isDirectory()){
            File[] files = file.listFiles();
            if (files == null || files.length <= 0) {
                LogUtil.d("ShowActorFragment", "no animation file ");
                return;
            }

            for (int i = 0; i < files.length; i++) {
                if (files[i] != null && (files[i].getAbsolutePath().endsWith(".mp4gift") || files[i].getAbsolutePath().endsWith(".mp4"))) {
                    resourceFile = files[i];
                    break;
                }
            }
        } else {
            resourceFile = file;
        }
        if (resourceFile == null) {
            LogUtil.d("ShowActorFragment", "no animation file ");
            isRunning = false;
            return;
        }
        LogUtil.d("ShowActorFragment", "animation resourcePath = " + resourceFile.getAbsolutePath());

        // The frame view is cleared before the player attaches to it.
        mFrameAnimatorView.removeAllViews();

        initPlayer();
        mPlayerController.l(mFrameAnimatorView);
        com.ss.ugc.android.alpha_player.model.a_2 model = new com.ss.ugc.android.alpha_player.model.a_2();
        // The player model gets the parent folder with a trailing slash, the same file name with
        // ScaleAspectFill through both setters, and looping off.
        model.ki(resourceFile.getParent() + "/");
        model.C(resourceFile.getName(), ScaleType.ScaleAspectFill.ordinal());
        model.D(resourceFile.getName(), ScaleType.ScaleAspectFill.ordinal());
        model.setLooping(false);
        mPlayerController.a(model);
    }

    private boolean canShowEnterEffect(SenderInfo senderInfo){
        if (AndroidInstantRuntime.support(ipChange, "11653")) {
            return (Boolean) ipChange.ipc$dispatch("11653", new Object[]{this, senderInfo});
        }
        // Entries without an effect id, or while more than 30 such entries wait, are refused.
        if (senderInfo == null || TextUtils.isEmpty(senderInfo.effectID)) {
            LogUtil.d("ShowActorFragment","showEnterEffect >> effect info " + ((senderInfo == null ? "false" : senderInfo.effectID)));
            return false;
        }
        if (enterEffectNum > 30) {
            LogUtil.d("ShowActorFragment","showEnterEffect >> enterEffectNum too big :" + enterEffectNum);
            return false;
        }
        long time = System.currentTimeMillis();
        // Small effects are throttled to one per two minutes
        if(!mIsBigEffect && (time - enterEffectLastTime <= 120000L)){
            LogUtil.d("ShowActorFragment","showEnterEffect >> too fast :" + (time - enterEffectLastTime));
            return false;
        }
        // A uid seen within two minutes is refused; on success the uid and time are recorded.
        if(!isEffectNotShown(senderInfo)) {
            LogUtil.d("ShowActorFragment","showEnterEffect >> showUserEffect error");
            return false;
        }
        showEffectsTime.put(senderInfo.uid, System.currentTimeMillis());
        enterEffectLastTime = time;
        return true;
    }

    private boolean isEffectNotShown(SenderInfo info){
        if (AndroidInstantRuntime.support(ipChange, "11654")) {
            return (Boolean) ipChange.ipc$dispatch("11654", new Object[]{this, info});
        }
        // A null entry fails; an entry without uid always passes.
        if(info == null){
            return false;
        }
        if(TextUtils.isEmpty(info.uid)){
            return true;
        }
        // Old entries are trimmed before the key check.
        trimMap(showEffectsTime);

        Set<String> uids = showEffectsTime.keySet();
        return !uids.contains(info.uid);
    }

    private void trimMap(Map<String, Long> map){
        if (AndroidInstantRuntime.support(ipChange, "11655")) {
            ipChange.ipc$dispatch("11655", new Object[]{this, map});
            return;
        }
        // Compares each time with now; 121 s old is removed, 119 s stays.
        long now = System.currentTimeMillis();
        Iterator iterator = map.entrySet().iterator();
        // Drop entries older than two minutes
        while (iterator.hasNext()){
            Map.Entry<String,Long> entry = (Map.Entry<String,Long>) iterator.next();
            long time = entry.getValue();
            if(now - time > 120000L){
                iterator.remove();
            }
        }

    }

    public int getGuardId(String json) {
        if (AndroidInstantRuntime.support(ipChange, "11656")) {
            return (Integer) ipChange.ipc$dispatch("11656", new Object[]{this, json});
        }
        // Scans body.oms: 1 is skipped, and 2 or 64 become the guard id, the last one winning;
        // [1,64,2] gives 2. No match or bad JSON gives -1.
        int guardId = -1;
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray oms = obj.optJSONObject("body").optJSONArray("oms");
            for (int i = 0; i < oms.length(); i++) {
                int id = NumberUtil.parse2Int(oms.get(i).toString());
                if (id == 1) {
                    continue;
                } else if (id == 2 || id == 64) {
                    guardId = id;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return guardId;
    }

    private SpannableStringBuilder getSpanString(int guardId,int level, String userName) {
        if (AndroidInstantRuntime.support(ipChange, "11657")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("11657", new Object[]{this, guardId, level, userName});
        }
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        // Order: level icon, guard icon when present, white name, a space, then the enter text.
        spanString.append(generateUserLevelIcon(NumberUtil.valueOf(Integer.valueOf(level))));
        if (guardId !=-1){
            spanString.append(getGuardIcon(guardId));
        }
        spanString.append(setSpanColor(new SpannableString(userName), getContext().getResources().getColor(R.color.lf_color_ffffff)));
        spanString.append(" ");
        spanString.append(getContext().getResources().getString(R.string.lfcontainer_enter_live_room));
        return spanString;
    }

    private SpannableString setSpanColor(SpannableString string,int color) {
        if (AndroidInstantRuntime.support(ipChange, "11658")) {
            return (SpannableString) ipChange.ipc$dispatch("11658", new Object[]{this, string, color});
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        string.setSpan(colorSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return string;
    }

    private SpannableString getGuardIcon(int guardId) {
        if (AndroidInstantRuntime.support(ipChange, "11659")) {
            return (SpannableString) ipChange.ipc$dispatch("11659", new Object[]{this, guardId});
        }
        CenteredImageSpan cs;
        int drawableRes;
        // 64 uses the year guard icon and other ids the month icon.
        if(guardId == 64){
            drawableRes = R.drawable.lfcontainer_guard_year;
        }else {
            drawableRes = R.drawable.lfcontainer_guard_month;
        }

        Bitmap mBitmap = BitmapFactory.decodeResource(getContext().getResources(), drawableRes);

        BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(),mBitmap);
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        int textSize = ICON_HEIGHT;
        float f = (float)textSize/bitmapHeight;
        drawable.setBounds(0, 0, (int)(bitmapWidth*f), textSize);

        cs = new CenteredImageSpan();
        cs.setDrawable(drawable);

        // The span covers the first 11 characters of the 12-character placeholder, leaving a
        // trailing space.
        SpannableString spanString = new SpannableString("user_level_ ");
        spanString.setSpan(cs, 0, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    private SpannableString generateUserLevelIcon(String level) {
        if (AndroidInstantRuntime.support(ipChange, "11660")) {
            return (SpannableString) ipChange.ipc$dispatch("11660", new Object[]{this, level});
        }
        // Level "0" or empty gives an empty span, as does a level without a bitmap.
        if (TextUtils.isEmpty(level)|| level.equals("0")){
            return new SpannableString("");
        }

        Bitmap mBitmap = LevelStatic.getInstance().getUserLevelById(level);
        if(mBitmap==null){
            return new SpannableString("");
        }
        drawable.setBounds(0, 0, (int)(bitmapWidth*f), textSize);

        cs.setDrawable(drawable);

        spanString.setSpan(cs, 0, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    private void downLoadBigEnterEffectSource(){
        if (AndroidInstantRuntime.support(ipChange, "11661")) {
            ipChange.ipc$dispatch("11661", new Object[]{this});
            return;
        }

        // Collects show resources with MP4 URLs ending "mp4" or "MP4" and downloads the ones the
        // adapter reports as missing.
        Map<String,Gifts.BeanShowResources> data = Gifts.getInstance().getShowGiftResources();
        if(data == null){
            LogUtil.d("ShowActorFragment", "downLoadBigEnterEffectSource source data = null");
            return;
        }
        List<YKLDownloadBean> downloadBeans = new ArrayList<>();
        for(Map.Entry<String,Gifts.BeanShowResources> entry : data.entrySet()){
            Gifts.BeanShowResources beanShowResources = entry.getValue();
            if (beanShowResources != null && !TextUtils.isEmpty(beanShowResources.getMp4Url())) {
                if(beanShowResources.getMp4Url().endsWith("mp4") || beanShowResources.getMp4Url().endsWith("MP4")){
                    YKLDownloadBean yklDownloadBean = new YKLDownloadBean();
                    yklDownloadBean.isZip = false;
                    yklDownloadBean.type = "mp4gift";
                    yklDownloadBean.url =  beanShowResources.getMp4Url();
                    try {
                        // The file name is the last segment of the URL path:
                        // "/res/enter/effect.mp4" gives "effect.mp4".
                        yklDownloadBean.fileName = new File(new URL(yklDownloadBean.url).getFile()).getName();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.d("ShowActorFragment", "downLoadBigEnterEffectSource add source id = " + beanShowResources.getId());
                    downloadBeans.add(yklDownloadBean);
                }
            }
        }
        if(downloadBeans.size() == 0){
            LogUtil.d("ShowActorFragment", "downLoadBigEnterEffectSource no file to download!");
            return;
        }

        YKLDownloadAdapter adapter = new YKLDownloadAdapter();
        // checkResourceList returns the beans still to download; an empty result means all exist.
        List<YKLDownloadBean> sources = adapter.checkResourceList(downloadBeans);
        if (sources != null && sources.size() > 0) {
            LogUtil.d("ShowActorFragment", "downLoadBigEnterEffectSource  start download!");
            adapter.download(sources,new IDownloadCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(int code, String resource, String message) {
                    if (AndroidInstantRuntime.support(ipChange, "12352")) {
                        ipChange.ipc$dispatch("12352", new Object[]{this, code, resource, message});
                        return;
                    }
                    LogUtil.d("ShowActorFragment", "downLoadBigEnterEffectSource  onSuccess！ s = " + resource +" s1 = " + message);
                }

                @Override
                public void onFailure(int code, String resource, String message) {
                    if (AndroidInstantRuntime.support(ipChange, "12354")) {
                        ipChange.ipc$dispatch("12354", new Object[]{this, code, resource, message});
                        return;
                    }
                    LogUtil.d("ShowActorFragment", "downLoadBigEnterEffectSource  onFailure！ s = " + resource +" s1 = " + message);
                }
            });
        }else {
            LogUtil.d("ShowActorFragment", "downLoadBigEnterEffectSource  source file exist !");
        }
    }

    @Override
    protected boolean needsEventBus() {
        if (AndroidInstantRuntime.support(ipChange, "11476")) {
            return (Boolean) ipChange.ipc$dispatch("11476", new Object[]{this});
        }
        // Asks the base fragment for EventBus registration.
        return true;
    }

    @Override
    protected int getIndex() {
        if (AndroidInstantRuntime.support(ipChange, "11477")) {
            return (Integer) ipChange.ipc$dispatch("11477", new Object[]{this});
        }
        // Index 0 for this fragment.
        return 0;
    }

    public void onEventMainThread(GiftShowEvent giftShowEvent) {
        if (AndroidInstantRuntime.support(ipChange, "11525")) {
            ipChange.ipc$dispatch("11525", new Object[]{this, giftShowEvent});
            return;
        }
    }

    public static class SenderInfo {
    }

    /**
     * Captures the sticker view into a bitmap and updates the sticker position and size.
     */
    public class StickerCaptureTask implements Runnable {
        private static transient IpChange $ipChange;
        /**
         * Size of the sticker at capture time, set by setSize.
         */
        int height;
        int width;
        /**
         * Zero means no position was set; run falls back to the view's current x and y.
         */
        int x = 0;
        int y = 0;

        private StickerCaptureTask() {}

        /**
         * Records the sticker's screen position for the next run.
         */
        public void setPosition(int x, int y) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "11987")) {
                ipChange.ipc$dispatch("11987", new Object[]{this, x, y});
                return;
            }
            this.x = x;
            this.y = y;
        }

        /**
         * Records the sticker's measured size for the next run.
         */
        public void setSize(int width, int height) {
            if (AndroidInstantRuntime.support(ipChange, "11993")) {
                ipChange.ipc$dispatch("11993", new Object[]{this, width, height});
                return;
            }
            this.width = width;
            this.height = height;
        }

        @Override
        @RequiresApi(api = 11)
        public void run() {
            if (AndroidInstantRuntime.support(ipChange, "11999")) {
                ipChange.ipc$dispatch("11999", new Object[]{this});
                return;
            }
            // A visible sticker is captured; a hidden or missing sticker recycles and clears the
            // old bitmap, so the stream stops showing it.
            if (stickerView != null) {
                if (stickerView.getVisibility() == View.VISIBLE) {
                    stickerBitmap = captureViewBitmap(stickerView);
                } else {
                    LogUtil.d("lf_sticker", "HIDE STICKER");
                    if (stickerBitmap != null) {
                        stickerBitmap.recycle();
                    }
                    stickerBitmap = null;
                }
                // Fall back to the sticker's current position when none was set
                if (x == 0) {
                    x = (int) stickerView.getX();
                }
                if (y == 0) {
                    y = (int) stickerView.getY();
                }
            } else {
                if (stickerBitmap != null) {
                    stickerBitmap.recycle();
                }
                stickerBitmap = null;
            }
            // The new bitmap (or null) and the layout are applied together.
            applyStickerBitmap(stickerBitmap);
            updateStickerLayout(x, y, width, height);
        }
    }
}
