package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.model.ScaleType;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.event.room.SopCastLiveEvents;
import com.youku.laifeng.baselib.support.config.AppConfigManager;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.networkevent.NetworkEventManager;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model.StickerItem;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.util.ActorDialogUtil;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.util.FloatPermissionUtil;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.ActorStickPanel;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.EnterAnimationUserCardView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.core.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.service.LFFloatingMenuService;
import com.youku.laifeng.module.lfactorliveroom.livehouse.service.LFFloatingVideoService;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarListener;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.ShowMoreDialogFragment;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.ykmediafilterengine.Typedefs;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresApi(api = 3)
public class ShowActorFragment extends LiveBaseFragment<ActorRoomPresenter>
        implements SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener, BottomBarListener,
        WatcherView.WatcherNumChangeListener, WatcherView.WatcherViewListener {
    private ActorStickPanel stickPanel;
    private LFFloatingMenuService floatingMenuService;
    private String mUserId;
    private boolean configSwitchOn;
    private EnterAnimationUserCardView enterAnimationCard;
    private SenderInfo currentShow;
    private ActorRoomInfo roomInfo;
    private AudioManager mAudioManager;
    private Gifts.BeanShowResources mCurShowResource;
    private FrameAnimatorView mFrameAnimatorView;
    private List<GuardGodModel> mGuardList;
    private NetworkEventManager mNetworkEvents;
    private String mRoomId;
    private BeanUserInfo mUserInfo;
    private boolean renderState = false;
    private boolean floatWindowEnabled = false;
    private boolean floatingMenuShowing = false;

    /**
     * Describes whoever triggered the current entry effect; faceUrl and name fill the entry card.
     */
    public static class SenderInfo {
        public String effectID;
        public String faceUrl;
        public String name;
        public String uid;
        public CharSequence userName;
    }
    /**
     * Actions from the live "more" dialog; camera and flash changes go out as bus events rather
     * than direct calls.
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
            // The bottom bar is hidden before the render change is posted.
            ShowActorFragment.this.hideBottomBar();
            SopCastLiveEvents.ChangeRenderEventWithArg arg = new SopCastLiveEvents.ChangeRenderEventWithArg();
            // Tags the event with this fragment's name so receivers can tell who asked for the
            // change.
            arg.arg = "ShowActorFragment";
            EventBus.getDefault().post(arg);
        }

        @Override
        public void onAplus(boolean enabled) {
            ShowActorFragment.this.handleAplus(enabled);
        }

        @Override
        public void onMirrorChanged(boolean mirrored) {
            // The toast appears only when mirrored is false, while the presenter receives the new
            // value in both cases.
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
            // A null or empty sticker list does nothing; no panel is created or shown.
            if (list != null && !list.isEmpty()) {
                if (ShowActorFragment.this.stickPanel == null) {
                    ShowActorFragment.this.stickPanel = ActorStickPanel.newInstance();
                }
                // Stickers are refreshed on every click, even when the panel is already showing.
                ShowActorFragment.this.stickPanel.setStickers(list);
                // The panel is reused across clicks, so it is shown only when not already added,
                // which avoids adding the same fragment twice.
                if (!ShowActorFragment.this.stickPanel.isAdded()) {
                    FragmentManager supportFragmentManager = ShowActorFragment.this.getActivity()
                            .getSupportFragmentManager();
                    ShowActorFragment.this.stickPanel.show(supportFragmentManager, "ActorStickPanel");
                }
                // The listener is replaced on each click, so only one selection handler is ever
                // attached.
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
     * Actions from the recording "more" dialog; red packet, aplus and task actions share the same
     * handlers as the live dialog.
     */
    ShowRecordMoreDialogFragment.RecordMoreActionListener recordMoreListener = new ShowRecordMoreDialogFragment.RecordMoreActionListener() {

        @Override
        public void onFloatWindowChanged(boolean enabled) {
            // The flag is stored even when permission is missing; the floating service only starts
            // once permission is held.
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
    LFVolumnSettingDialogFragment.VolumeSettingListener volumeSettingListener = new LFVolumnSettingDialogFragment.VolumeSettingListener() {

        @Override
        public void onProgress(int volume) {
            // Dialog callbacks can arrive while no presenter exists, in which case the change is
            // dropped.
            if (ShowActorFragment.this.dataHandler != null) {
                ((ActorRoomPresenter) ShowActorFragment.this.dataHandler).setVolume(volume);
            }
        }

        @Override
        public void onBack() {
            ShowActorFragment.this.backToMoreDialog();
        }
    };
    LFRecordScreenSizeSettingDialogFragment.ScreenSizeSettingListener screenSizeSettingListener = new LFRecordScreenSizeSettingDialogFragment.ScreenSizeSettingListener() {

        // Fit keeps the whole frame at its aspect ratio, while fill keeps the ratio and fills the
        // view.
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
     * Every toggle only rebuilds the floating menu; the checked value is not used here.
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
    private boolean isRunning = false;
    private boolean isEffectPlaying = false;
    private long enterEffectLastTime = 0L;
    private int enterEffectNum = 0;
    /**
     * Player callbacks that show the entry card when an effect starts and clear it when the effect
     * ends.
     */
    private IPlayerAction mPlayerAction = new IPlayerAction() {

        @Override
        public void startAction() {
            LogUtil.d("ShowActorFragment", "IPlayerAction startAction ");
            if (ShowActorFragment.this.mFrameAnimatorView != null) {
                // The card is updated through the frame view's queue, so it only changes on the
                // thread that owns the views.
                ShowActorFragment.this.mFrameAnimatorView.post(new Runnable() {

                    @Override
                    public void run() {
                        // All three must be set, since the card needs the resource background plus
                        // the sender's face and name; otherwise it stays hidden for this effect.
                        if (ShowActorFragment.this.enterAnimationCard != null && ShowActorFragment.this.mCurShowResource != null
                                && ShowActorFragment.this.currentShow != null) {
                            LogUtil.d("ShowActorFragment", "IPlayerAction update data ");
                            ShowActorFragment.this.enterAnimationCard.setData(ShowActorFragment.this.mCurShowResource.getBackUrl(),
                                    ShowActorFragment.this.currentShow.faceUrl, ShowActorFragment.this.currentShow.name);
                            // 0 is View.VISIBLE.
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
                // Posting runs the cleanup on the view's thread. If mFrameAnimatorView is null,
                // nothing here runs, so isEffectPlaying stays true and the card stays as it was.
                ShowActorFragment.this.mFrameAnimatorView.post(new Runnable() {

                    @Override
                    public void run() {
                        // Cleared before onEnd() so that whatever onEnd starts sees no effect as
                        // playing.
                        ShowActorFragment.this.isEffectPlaying = false;
                        ShowActorFragment.this.onEnd();
                        if (ShowActorFragment.this.enterAnimationCard != null) {
                            ShowActorFragment.this.enterAnimationCard.clear();
                            // 8 is View.GONE, so the hidden card takes no layout space until the
                            // next startAction.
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
    private Map<String, Long> showEffectsTime = new HashMap<>();

    private void showTipDialog() {
        ActorDialogUtil.showConfirmDialog(getActivity(),
                new LFDialog.OnClickListener() {

            @Override
            public void onClick() {
            }
        });
    }

    private void attachFloatingMenu() {
        // Only a menu that is already showing is re-pointed at the current activity and given the
        // latest room info.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created once; a second attach keeps the existing instance and its
        // state.
        if (dataHandler == null) {
            dataHandler = ActorRoomPresenter.newInstance();
        }
        // Runs before onCreate, so renderState already holds the presenter's value when onCreate
        // checks the saved state.
        renderState = ((ActorRoomPresenter) dataHandler).getRenderState();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mNetworkEvents = new NetworkEventManager(getActivity());
        mNetworkEvents.register();
        // The fragment must be created with an arguments bundle; without it getArguments() is null
        // and this line throws.
        mRoomId = getArguments().getString("roomId");
        mUserInfo = UserInfo.getInstance().getUserInfo();
        // Assumes a logged-in user, because a null user info throws here.
        mUserId = mUserInfo.getId();
        configSwitchOn = AppConfigManager.getInstance().isSwitchOn();
        mGuardList = new ArrayList<>();
        // "audio" is the value of Context.AUDIO_SERVICE.
        mAudioManager = (AudioManager) getActivity().getSystemService("audio");
        if (bundle != null) {
            // The saved flag is only a fallback: a true from the presenter is never overwritten,
            // and a saved true can only turn a false into true.
            if (!renderState) {
                renderState = bundle.getBoolean("render_state");
            }
            // Drop saved fragment state so stale child fragments are not restored.
            bundle.remove("Android:support:fragments");
        }
        downLoadBigEnterEffectSource();
        loadAnimationData();
    }
}
