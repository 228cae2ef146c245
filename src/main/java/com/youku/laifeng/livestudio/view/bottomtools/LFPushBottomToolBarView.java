/*
 * Runs the broadcaster's bottom tool bar in a live room. It inflates a layout with a button held
 * as privateChatButton, a "more" button and a PK button, and sends each tap to a popup, a dialog
 * fragment or an app route posted on EventBus. setLiveDataHandler must run before any tap, because
 * taps, panels and the popup read the live type, root view, RTC engine and room actions from that
 * handler. The "more" tap opens a live panel for show rooms and a record panel otherwise; record
 * sub-settings reopen the record panel on back. While attached, the view listens to PK socket
 * events on the default EventBus to keep an isPk flag, and setParam supplies room data for
 * sharing, private chat and PK calls.
 */
package com.youku.laifeng.livestudio.view.bottomtools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.common.api.BattleApi;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageActorRecordRoom;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.ui.widget.LFIMLiveRoomMessageWindow;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.constants.LFLiveType;
import com.youku.laifeng.livestudio.contract.LiveDataHandler;
import com.youku.laifeng.livestudio.dialog.LFFloatWindowSettingPanel;
import com.youku.laifeng.livestudio.dialog.LFRecordScreenSizeSettingPanel;
import com.youku.laifeng.livestudio.dialog.LFVolumnSettingPanel;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkCancelBottomSheetDialogFragment;
import com.youku.laifeng.livestudio.dialog.ToolsMoreLivePanel;
import com.youku.laifeng.livestudio.dialog.ToolsMoreRecordPanel;
import com.youku.laifeng.livestudio.utils.ImageLoader;
import com.youku.live.dsl.Dsl;
import com.youku.live.laifengcontainer.wkit.component.common.utils.UtUtil;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.BattleParser;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.ykmediafilterengine.Typedefs;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Also receives PK button callbacks (battle, exit, loading) through PkButton.BattleClickListener,
 * which initLayout wires.
 */
public class LFPushBottomToolBarView extends FrameLayout implements View.OnClickListener, PkButton.BattleClickListener {
    private View privateChatButton;
    private View moreButton;
    /**
     * Constructor context, kept for the chat window and the "user info" toast in openPrivateChat.
     */
    private Context mContext;
    /**
     * Anchor for the popup's showAtLocation; it is taken from the handler in setLiveDataHandler
     * and is null until then.
     */
    private FrameLayout mRootView;
    private LiveDataHandler liveDataHandler;
    /**
     * Passed to the record panel as its isCameraOpen argument; it starts false and this class
     * never changes it.
     */
    private boolean isCameraOpen = false;
    /**
     * Built once on first use in showMorePopup and reused on later taps.
     */
    private PopupWindow popupWindow;
    /**
     * Null until setParam gets a non-null value; openPrivateChat and shareRoom check for null,
     * reportLiveStatus does not.
     */
    private LaifengRoomInfoData mRoomInfo;
    /**
     * Shared by the big-word callbacks of both panels, so a toggle in one panel carries over to
     * the other.
     */
    private boolean aplusEnabled = false;
    /**
     * String form of the room id, put into the PK exit panel's arguments; it stays null if
     * setParam only ever got null.
     */
    private String mRoomId;

    private LFIMLiveRoomMessageWindow mChatPopWindow;
    private OnAplusClickListener aplusClickListener;
    /**
     * Holds the most recently created live panel; each showMoreLiveDialog call replaces it.
     */
    private ToolsMoreLivePanel toolsMoreLivePanel;
    /**
     * Set from outside through setWeexUrl and read by openActorTask only when the remote flag is
     * "1".
     */
    private String weexUrl;

    /**
     * All three constructors store the context and inflate the layout, so the child views exist
     * before any setter runs.
     */
    public LFPushBottomToolBarView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initLayout();
    }

    public LFPushBottomToolBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initLayout();
    }

    public LFPushBottomToolBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initLayout();
    }

    /**
     * EventBus throws if the same subscriber registers twice, so the isRegistered check lets
     * repeated attaches pass.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering on detach drops the bus's reference to the view, but PK events sent while
     * detached are missed and isPk can be stale after reattaching.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private PkButton pkButton;

    private void initLayout() {
        // Inflating with this as the root attaches the layout to this view, so the returned view
        // is this and the lookups below search its children.
        View view  = View.inflate(getContext(), R.layout.lf_ls_container_bottom_toolbar, this);
        // The cast requires the layout's btn_tools_pk to be a PkButton; otherwise the constructor
        // throws.
        pkButton = (PkButton) view.findViewById(R.id.btn_tools_pk);
        privateChatButton = view.findViewById(R.id.btn_tools_privatechat);
        moreButton = view.findViewById(R.id.btn_tools_more);
        privateChatButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        pkButton.setOnBattleClickListener(this);

        loadToolIcons(view);
    }

    /**
     * The handler must be non-null because it is used at once. The PK button shows only for
     * LIVE_TYPE_SHOW and is GONE for every other type.
     */
    public void setLiveDataHandler(LiveDataHandler liveDataHandler) {
        this.liveDataHandler = liveDataHandler;
        this.mRootView = this.liveDataHandler.getRootView();
        pkButton.setVisibility(this.liveDataHandler.getLiveType() == LFLiveType.LIVE_TYPE_SHOW ? VISIBLE : GONE);
    }

    private void loadToolIcons(View view) {
        // Icons are loaded by resource name string through ImageLoader, not set in the layout.
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_tools_beauty), "lf_live_studio_bottom_bar_beauty_icon");
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_tools_more), "lf_ls_btn_tools_more");
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference against the two stored buttons; the PK button has its
        // own listener and never reaches this method.
        if (v == privateChatButton) {
            showMorePopup();
        } else if (v == moreButton) {
            if (liveDataHandler.getLiveType() == LFLiveType.LIVE_TYPE_SHOW) {
                showMoreLiveDialog();
            } else {
                // Non-show rooms send a tracking entity built with code 2201 and an empty map
                // before the record panel opens.
                ServiceLocator.getService(IUTService.class).send(UTPageActorRecordRoom.getInstance().getToolsDisplayEntity(2201, new HashMap<String, String>(2)));
                showRecordMoreDialog();
            }
        }
    }

    /**
     * Opens the live "more" panel as a dialog fragment, passing a snapshot of the engine's camera
     * state and the PK flag as arguments.
     */
    private void showMoreLiveDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Both "more" panels share the "ShowMoreDialogFragment" tag, so whichever one is already
        // present is removed before the new one is added.
        Fragment prev = fm.findFragmentByTag("ShowMoreDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        // Adding to the back stack lets the back key pop this transaction.
        ft.addToBackStack(null);

        // Create and show the dialog.
        toolsMoreLivePanel = new ToolsMoreLivePanel();
        toolsMoreLivePanel.setListener(toolsMoreLiveListener);
        Bundle args = new Bundle();
        // Beauty is always passed as on and flash as off; mirror, back camera and image publishing
        // are read from the RTC engine at open time.
        args.putBoolean("isBeautyON", true);
        args.putBoolean("isFlashON", false);
        args.putBoolean("isMirror", isMirror());
        args.putBoolean("isBackCamera", isBackCamera());
        args.putBoolean("isPublishImage", isPublishImage());
        args.putBoolean("isPk", isPk);
        toolsMoreLivePanel.setArguments(args);
        ft.add(toolsMoreLivePanel, "ShowMoreDialogFragment");
        // commitAllowingStateLoss does not throw after the activity has saved its state, but the
        // added panel can be lost if that state is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Each of these three reads goes to the handler's RTC engine, so the handler must be set.
     */
    private boolean isPublishImage() {
        return liveDataHandler.getRtcEngine().isPublishImage();
    }

    private boolean isBackCamera() {
        return liveDataHandler.getRtcEngine().isBackCamera();
    }

    private boolean isMirror() {
        return liveDataHandler.getRtcEngine().isMirror();
    }

    /**
     * Opens the record "more" panel; the float window, volume and screen-size listeners also call
     * it from onBack to return to this panel.
     */
    private void showRecordMoreDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("ShowMoreDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        ToolsMoreRecordPanel fragment = new ToolsMoreRecordPanel();
        fragment.setListener(toolsMoreRecordListener);
        Bundle args = new Bundle();
        // The record panel's only argument is the camera flag, which stays false in this class.
        args.putBoolean("isCameraOpen", isCameraOpen);
        fragment.setArguments(args);
        ft.add(fragment, "ShowMoreDialogFragment");
        ft.commitAllowingStateLoss();
    }

    public void setOnAplusClickLisenter(OnAplusClickListener l) {
        this.aplusClickListener = l;
    }

    public interface OnAplusClickListener {
        /**
         *
         * @param aplus true: 开启放大字体
         *              false：关闭放大字体
         */
        void onAplus(boolean aplus);

    }

    /**
     * Shows a popup whose content view comes from the RTC engine, full width and wrapped height,
     * at the bottom center of the root view.
     */
    private void showMorePopup() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(liveDataHandler.getRtcEngine().getPopupView(),
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            // A non-null background together with focusable and outside-touchable lets touches
            // outside the popup and the back key dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.LF_popup_anim);
        }
        // Dismissing an open popup first means every tap shows it again anchored at the bottom;
        // mRootView must be set, so setLiveDataHandler has to run first.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Callbacks from the record panel; most open a follow-up settings dialog or forward the action
     * to the handler.
     */
    private final ToolsMoreRecordPanel.RecordPanelListener toolsMoreRecordListener = new ToolsMoreRecordPanel.RecordPanelListener() {

        @Override
        public void onFloatingWindowClick() {
            showFloatWindowSettingDialog();
        }

        @Override
        public void onBigWordClick() {
            // The flag toggles only when a listener is set. For example, from false the first tap
            // sends onAplus(true) and the next sends onAplus(false); with no listener the flag
            // stays as it was.
            if(aplusClickListener != null){
                aplusEnabled = !aplusEnabled;
                aplusClickListener.onAplus(aplusEnabled);
            }
        }

        @Override
        public void onRedpacketClick() {
            refreshLiveData();
        }

        @Override
        public void onMicrophoneClick() {
            showVolumeDialog();
        }

        @Override
        public void onScreenClick() {
            showRecordScreenSizeDialog();
        }

        @Override
        public void onMissionClick() {
            openActorTask();
        }
    };

    /**
     * Callbacks from the live panel, applied to the RTC engine or forwarded to the handler and the
     * methods below.
     */
    private final ToolsMoreLivePanel.LivePanelListener toolsMoreLiveListener = new ToolsMoreLivePanel.LivePanelListener() {
        @Override
        public void onCameraTurn(boolean isBack) {
            // The isBack value is ignored and the engine just switches cameras, so the panel's
            // state and the engine must stay in step.
            liveDataHandler.getRtcEngine().switchCamera();
        }

        @Override
        public void onFlashChanged(boolean open) {
            // The open value is ignored as well; switchTorch toggles the torch.
            liveDataHandler.getRtcEngine().switchTorch();
        }

        @Override
        public void onBigWordClick() {
            if(aplusClickListener != null){
                aplusEnabled = !aplusEnabled;
                aplusClickListener.onAplus(aplusEnabled);
            }
        }

        @Override
        public void onMirrorChanged(boolean isMirror) {
            // The toast appears only when mirroring is turned on; the engine gets the new value
            // either way.
            if (isMirror) {
                ToastUtil.showToast(getContext(), "镜像开启，观众看到的画面和你是一致~");
            }
            liveDataHandler.getRtcEngine().setMirror(isMirror);
        }

        @Override
        public void onRedpacketClick() {
            refreshLiveData();
        }

        @Override
        public void onTagsClick() {
            liveDataHandler.showActorStickPanel();
        }

        @Override
        public void onMissionClick() {
            openActorTask();
        }

        @Override
        public void onMessageClick() {
            openPrivateChat();
        }

        @Override
        public void onShare() {
            shareRoom();
        }
    };

    /**
     * Asks the handler to open the red packet sender; with no handler the tap does nothing.
     */
    private void refreshLiveData() {
        if (liveDataHandler != null) {
            liveDataHandler.openSendRedPacket();
        }
    }

    /**
     * Each float-window toggle only asks the handler to rebuild its floating menu; this view
     * ignores the checked value.
     */
    LFFloatWindowSettingPanel.FloatSettingListener floatWindowSettingListener = new LFFloatWindowSettingPanel.FloatSettingListener() {
        @Override
        public void onBack() {
            showRecordMoreDialog();
        }

        @Override
        public void onDanmakuChanged(boolean checked) {
            if (liveDataHandler != null) {
                liveDataHandler.refreshFloatingMenu();
            }
        }

        @Override
        public void onEnterMsgChanged(boolean checked) {
            if (liveDataHandler != null) {
                liveDataHandler.refreshFloatingMenu();
            }
        }

        @Override
        public void onGiftMsgChanged(boolean checked) {
            if (liveDataHandler != null) {
                liveDataHandler.refreshFloatingMenu();
            }
        }

        @Override
        public void onLotteryMsgChanged(boolean checked) {
            if (liveDataHandler != null) {
                liveDataHandler.refreshFloatingMenu();
            }
        }

        @Override
        public void onLikeMsgChanged(boolean checked) {
            if (liveDataHandler != null) {
                liveDataHandler.refreshFloatingMenu();
            }
        }

        @Override
        public void onNotificationChanged(boolean checked) {
            if (liveDataHandler != null) {
                liveDataHandler.refreshFloatingMenu();
            }
        }
    };

    /**
     * Slider progress goes straight to the handler as the speaker volume; the range is whatever
     * the volume panel reports.
     */
    LFVolumnSettingPanel.ProgressListener volumeSettingListener = new LFVolumnSettingPanel.ProgressListener() {
        @Override
        public void onProgress(int progress) {
            if (liveDataHandler != null) {
                liveDataHandler.setSpeakerVolume(progress);
            }
        }

        @Override
        public void onBack() {
            showRecordMoreDialog();
        }
    };

    /**
     * Maps the standard choice to the plain aspect-ratio fill mode and the expand choice to the
     * aspect-ratio-and-fill mode.
     */
    LFRecordScreenSizeSettingPanel.SizeSettingListener recordScreenSizeListener = new LFRecordScreenSizeSettingPanel.SizeSettingListener() {
        @Override
        public void onStandardSelected() {
            if (liveDataHandler != null) {
                liveDataHandler.setFillMode(Typedefs.YKMFE_VIEW_FILL_MODE.YKMFE_PreserveAspectRatio);
            }
        }

        @Override
        public void onExpandSelected() {
            if (liveDataHandler != null) {
                liveDataHandler.setFillMode(Typedefs.YKMFE_VIEW_FILL_MODE.YKMFE_PreserveAspectRatioAndFill);
            }
        }

        @Override
        public void onBack() {
            showRecordMoreDialog();
        }
    };

    /**
     * This method and the two below follow the same pattern as the "more" panels, each with its
     * own tag, so reopening one replaces only its own earlier instance.
     */
    private void showFloatWindowSettingDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("FloatWindowSettingDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        LFFloatWindowSettingPanel settingFragment = new LFFloatWindowSettingPanel();
        settingFragment.setSettingListener(floatWindowSettingListener);
        Bundle args = new Bundle();
        // Each settings panel gets an empty argument bundle; its state comes from its own code,
        // not from this view.
        settingFragment.setArguments(args);
        ft.add(settingFragment, "FloatWindowSettingDialogFragment");
        ft.commitAllowingStateLoss();
    }

    private void showVolumeDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("LFVolumnSettingDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        LFVolumnSettingPanel settingFragment = new LFVolumnSettingPanel();
        settingFragment.setProgressListener(volumeSettingListener);
        Bundle args = new Bundle();
        settingFragment.setArguments(args);
        ft.add(settingFragment, "LFVolumnSettingDialogFragment");
        ft.commitAllowingStateLoss();
    }

    private void showRecordScreenSizeDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("LFRecordScreenSizeSettingDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        LFRecordScreenSizeSettingPanel settingFragment = new LFRecordScreenSizeSettingPanel();
        settingFragment.setSizeSettingListener(recordScreenSizeListener);
        Bundle args = new Bundle();
        settingFragment.setArguments(args);
        ft.add(settingFragment, "LFRecordScreenSizeSettingDialogFragment");
        ft.commitAllowingStateLoss();
    }

    private void openActorTask() {
        // A remote config flag, "0" by default, picks the task page source; any value other than
        // "1" takes the fixed-URL branch.
        String isNewActorMission = OrangeConfig.getInstance().getConfig("garbeto_live_config", "isNewActorMission", "0");
        if (!isNewActorMission.equals("1")) {
            String actorMissionPreURL = "http://market.tasks.example/app/live-platform/live-rax-page/pages/anchorTask";
            // The fixed URL has "pre-" removed and "https" replaced by "http" before the bundle
            // lookup.
            String actorMissionURL = actorMissionPreURL.replace("pre-", "").replace("https", "http");
            String bundleUrl = WeexBundleManager.getInstance().getBundleUrl(actorMissionURL);
            Map<String, String> map = new HashMap<>();
            // With no bundle URL for that page, a webview route opens the page; otherwise a weex
            // route opens the bundle and gets the page URL as h5Url.
            if (Utils.isNull(bundleUrl)) {
                // The query is added with "?", so the base URL must not already have one. For room
                // 7 and user 9, the URL ends in "?roomId=7&anchorId=9".
                map.put("url", actorMissionURL + "?roomId=" + liveDataHandler.getRoomId() + "&anchorId=" + UserInfo.getInstance().getUserID());
                map.put("isHideTitle", "true");
                map.put("isTransparentBackground", "true");
                map.put("transitionType", "alpha");
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", map));
            } else {
                map.put("url", bundleUrl + "?roomId=" + liveDataHandler.getRoomId() + "&anchorId=" + UserInfo.getInstance().getUserID());
                map.put("h5Url",actorMissionURL + "?roomId=" + liveDataHandler.getRoomId() + "&anchorId=" + UserInfo.getInstance().getUserID());
                map.put("isHideTitle", "true");
                map.put("isTransparentBackground", "true");
                map.put("transitionType", "alpha");
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", map));
            }
        } else {
            // With the flag set, a missing weexUrl only shows a failure toast; setWeexUrl must
            // have run for the page to open.
            if (TextUtils.isEmpty(weexUrl)) {
                ToastUtil.showCenterToast(getContext(),"请求失败请稍后重试！");
            } else {
                String anchorMissionWeex = weexUrl + "?roomId=" + liveDataHandler.getRoomId() + "&anchorId=" + UserInfo.getInstance().getUserID();
                Map<String, String> map = new HashMap<>();
                map.put("url", anchorMissionWeex);
                map.put("isHideTitle", "true");
                map.put("isTransparentBackground", "true");
                map.put("transitionType", "alpha");
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", map));
            }
        }
    }

    /**
     * A null argument clears the room info but leaves the previous mRoomId in place.
     */
    public void setParam(LaifengRoomInfoData liveMessage) {
        this.mRoomInfo = liveMessage;
        if (mRoomInfo != null) {
            mRoomId = mRoomInfo.room.id + "";
        }
    }

    public void setWeexUrl(String weexUrl) {
        this.weexUrl = weexUrl;
    }

    /**
     * Builds a new chat window for each call from the anchor's face, nickname and id and the room
     * and screen ids, sends tracking code 2101 when a tracking service exists, then toggles the
     * window.
     */
    private void openPrivateChat() {
        if (mRoomInfo != null) {
            ActorRoomInfo actorInfo = new ActorRoomInfo();
            actorInfo.anchor.faceUrl = mRoomInfo.anchor.faceUrl;
            actorInfo.anchor.nickName = mRoomInfo.anchor.nickName;
            actorInfo.anchor.id = mRoomInfo.anchor.id;
            mChatPopWindow = new LFIMLiveRoomMessageWindow(mContext, mRoomInfo.room.id + "", mRoomInfo.room.screenId + "", actorInfo);
            UTEntity entity = UTPageLiveRoom.getInstance().getPrivateChatIconEntity(2101, UtUtil.getUTArgs(mRoomInfo.room.id + "", mRoomInfo.room.screenId + "", "PrivateChatIcon", ""));
            if (ServiceLocator.getService(IUTService.class) != null) {
                ServiceLocator.getService(IUTService.class).send(entity);
            }
            if (mChatPopWindow != null) {
                mChatPopWindow.showOrClosePopupWindow();
            }
        } else {
            // Without room data only a toast is shown.
            ToastUtil.showCenterToast(mContext, "用户信息异常");
        }
    }

    /**
     * Shares the room after a login check, using a share template fetched by type and filled with
     * the anchor's name and, when set, the room theme.
     */
    private void shareRoom() {
        if (ServiceLocator.getService(ILogin.class) != null) {
            // The context is cast to Activity, so this view must live in an Activity. When
            // needLogin returns true the share stops there.
            if (ServiceLocator.getService(ILogin.class).needLogin((Activity) getContext(), "需要登录才能分享哦")) {
                return;
            }
        }
        if (mRoomInfo != null) {
            final String jump_url = com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD + "v.live.example/" + mRoomInfo.room.id + "/m";
            final String faceurl = mRoomInfo.anchor.faceUrl;
            final String nickname = mRoomInfo.anchor.nickName;

            // Type 4 is requested when the room has no theme and type 3 when it has one; the
            // callback below checks the theme the same way to pick its placeholders.
            int type = TextUtils.isEmpty(mRoomInfo.room.theme) ? 4 : 3;
            ShareUtils.get(type, mRoomInfo.room.id.longValue(), new ShareUtils.GetResultListener() {
                @Override
                public void onSuc(HashMap<String, String> value) {
                    String shareTopic = value.get("shareTopic");
                    // Placeholders are replaced only in a non-empty topic; an empty or missing
                    // topic is passed on as the share content unchanged.
                    if (TextUtils.isEmpty(mRoomInfo.room.theme)) {
                        if (!TextUtils.isEmpty(shareTopic)) {
                            shareTopic = shareTopic.replace("%ANCHOR_NAME%", nickname);
                        }
                    } else {
                        if (!TextUtils.isEmpty(shareTopic)) {
                            shareTopic = shareTopic.replace("%ANCHOR_NAME%", nickname).replace("％LIVE_THEHE％", mRoomInfo.room.theme);
                        }
                    }
                    LFShare share = new LFShare();
                    share.title = nickname + "正在直播";
                    share.content = shareTopic;
                    share.coverUrl = faceurl;

                    // The per-channel URLs come from the fetched values, and jumpUrl is the room
                    // link built above.
                    share.weixin_url = value.get("weixin_url");
                    share.weibo_url = value.get("weibo_url");
                    share.other_url = value.get("other_url");
                    share.jumpUrl = jump_url;
                    Bundle extra = new Bundle();
                    extra.putString("roomId", NumberUtil.valueOf(mRoomInfo.room.id));
                    share.extra = extra;
                    if (ServiceLocator.getService(IShare.class) != null) {
                        // The share goes out with channel code 2 and the room id in extras, only
                        // when a share service is registered.
                        ServiceLocator.getService(IShare.class).share((Activity) getContext(), 2, share);
                    }
                }

                @Override
                public void onErr(String msg) {
                    // Errors use the global Dsl context for the toast, not this view's context.
                    ToastUtil.showToast(Dsl.getContext(), msg);
                }
            });
        }
    }

    public void release() {

    }


    /**
     * False by default. Ready, start, in-progress and end events set it true, and only game-over
     * sets it false; showMoreLiveDialog reads it when it builds arguments.
     */
    private boolean isPk;

    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent battleReadyResEvent) {
        isPk = true;
    }

    public void onEventMainThread(PkSocketEvents.BattlePkStartResponseEvent event) {
        isPk = true;
    }

    public void onEventMainThread(PkSocketEvents.BattlePkingResponseEvent event) {
        isPk = true;
    }

    public void onEventMainThread(PkSocketEvents.BattlePkendResponseEvent event) {
        isPk = true;
    }

    public void onEventMainThread(PkSocketEvents.BattleGameOverResponseEvent event) {
        isPk = false;
    }

    /**
     * PK按钮的响应
     */
    @Override
    public void onBattleClick() {
        // The waiting dialog is shown before the status report, and nothing in this class
        // dismisses it.
        WaitingProgressDialog.show(getContext(), "请稍后", true, true);
        reportLiveStatus();

    }

    /**
     * 终止PK的响应
     */
    @Override
    public void onExitClick(int status, String battleJson) {
        // A null battleJson leaves data null, and the exit panel then gets no battle entry in its
        // arguments.
        PkBattle data = null;
        if (battleJson != null) {
            data = BattleParser.parseBattle4Actor(battleJson, PkBattle.class);
        }
        showPkExitDialog(status, data);
    }

    /**
     * 弹出终止PK的dialog
     */
    public void showPkExitDialog(int status, PkBattle battle) {
        // Returns silently when the context is not a FragmentActivity or the activity is
        // finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // One exit panel is reused across calls. Returning while it is added keeps a second
            // tap from adding the same fragment twice.
            if (pkExitPanel == null) {
                pkExitPanel = PkCancelBottomSheetDialogFragment.newInstance();
            }
            if (pkExitPanel.isAdded()) {
                return;
            }
            // Arguments carry the status under "moment", the room id and, when present, the battle
            // under its class's simple name.
            Bundle bundle = new Bundle();
            bundle.putInt("moment", status);
            bundle.putString("roomId", mRoomId);
            if (battle != null) {
                bundle.putParcelable(PkBattle.class.getSimpleName(), battle);
            }
            pkExitPanel.setArguments(bundle);

            transaction.add(pkExitPanel, "PkCancelBottomSheetDialogFragment");
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingClick(int status, int accept) {
        reportLiveStatus();
    }

    /**
     * Sends the room id with a null callback, so no result reaches this view. mRoomInfo must
     * already be set by setParam.
     */
    private void reportLiveStatus() {
        BattleApi.reportStatus(String.valueOf(mRoomInfo.room.id), null);
    }

    /**
     * Created on first use in showPkExitDialog and reused across calls so isAdded can detect an
     * open panel.
     */
    private PkCancelBottomSheetDialogFragment pkExitPanel;

    /**
     * Returns null when the context is not a FragmentActivity, for example when the view was
     * inflated with a wrapped context.
     */
    private FragmentActivity getActivity() {
        return getContext() instanceof FragmentActivity ? (FragmentActivity) getContext() : null;
    }

    /**
     * Null when there is no usable activity or it is finishing; every dialog method returns early
     * on null.
     */
    private FragmentManager getFragmentManager() {
        return getActivity() == null || getActivity().isFinishing() ? null : getActivity().getSupportFragmentManager();
    }
}
