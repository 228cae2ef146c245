/*
 * Runs the anchor's live broadcast screen. It builds a widget container, fetches the live full
 * info for the arguments' liveId and renders the Base64 layout from that response into a plain
 * FrameLayout root. It forwards lifecycle, configuration, permission, activity-result and keyboard
 * changes to the container. EventBus handlers drive the RTC engine taken from the host's
 * LiveDataHandler, the red packets and the PK battle flow. The battle phase is kept in mPkStatus;
 * repeated phases are dropped and delayed server re-checks are scheduled, while the mic channel is
 * opened or left as battles start and end. A sticker overlay is snapshotted into the engine, and
 * stopping the live shows an end view that changes how back presses are handled.
 */
package com.youku.laifeng.livestudio.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.base.ImageCallback;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.event.room.SopCastLiveEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.user.InValidTokenEventFromLFHttpClient;
import com.youku.laifeng.baselib.common.api.BattleApi;
import com.youku.laifeng.baselib.request.battle.BattleCheckCallback;
import com.youku.laifeng.baselib.common.check.RoomStateChecker;
import com.youku.laifeng.baselib.request.model.BaseCommentModel;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.utils.image.ImageDecodeUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.api.LiveRoomUtil;
import com.youku.laifeng.livestudio.constants.LFLiveType;
import com.youku.laifeng.livestudio.contract.LiveDataHandler;
import com.youku.laifeng.livestudio.dialog.BaseBottomSheetDialogFragment;
import com.youku.laifeng.livestudio.dialog.BattleInviteHelper;
import com.youku.laifeng.livestudio.dialog.LFStopLiveDialog;
import com.youku.laifeng.livestudio.dialog.PkFriendsMatchSucPanel;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkMainPanel;
import com.youku.laifeng.livestudio.dialog.PkMeleeMatchSucPanel;
import com.youku.laifeng.livestudio.dialog.PkMyGainsPanel;
import com.youku.laifeng.livestudio.dialog.PkNoticeDialog;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkRecordPanel;
import com.youku.laifeng.livestudio.event.ScreenRotateEvent;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.lib.gift.redpacket.activity.SendRedPacketActivityV3;
import com.youku.laifeng.livestudio.model.ActorStickerModel;
import com.youku.laifeng.livestudio.model.ChartUserBean;
import com.youku.laifeng.livestudio.model.GiftInfo;
import com.youku.laifeng.livestudio.model.LFRtcAuthInfo;
import com.youku.laifeng.livestudio.model.StartLiveModel;
import com.youku.laifeng.livestudio.reporter.LiveReporter;
import com.youku.laifeng.livestudio.rtc.LaifengRtcEngine;
import com.youku.laifeng.livestudio.service.LFFloatingMenuService;
import com.youku.laifeng.livestudio.utils.DialogUtil;
import com.youku.laifeng.livestudio.utils.FloatWindowConfig;
import com.youku.laifeng.livestudio.view.ActorStickPanel;
import com.youku.laifeng.livestudio.view.LoadingRetryView;
import com.youku.laifeng.livestudio.view.end.SopCastInfo;
import com.youku.laifeng.livestudio.view.end.SopCastInfoEndView;
import com.youku.laifeng.livestudio.view.sticker.LFStickerRemoveView;
import com.youku.laifeng.livestudio.view.sticker.LFStickerView;
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.BattleReq;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.BattleParser;
import com.youku.live.livesdk.model.mtop.LiveFullInfoV4;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;
import com.youku.live.livesdk.widgets.helper.MtopDataHelper;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.livesdk.wkit.view.keyboard.KeyboardHeightObserver;
import com.youku.live.livesdk.wkit.view.keyboard.KeyboardHeightProvider;
import com.youku.live.widgets.WidgetInstance;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineRenderListener;
import com.youku.ykmediafilterengine.Typedefs;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as RTC channel listener, keyboard height observer, widget data handler and
 * widget render listener. The engine, the keyboard provider and the widget instance therefore all
 * call back into the same fields (mPkStatus, mRoomInfo, mKeyboardHeight, the stream stats).
 */
public class LiveContainerFragment extends Fragment
        implements LaifengRtcEngine.RtcEngineListener, KeyboardHeightObserver, IDataHandler, IEngineRenderListener {
    /**
     * Every method first checks this handler: when it supports the method's key, the call and its
     * arguments go to ipc$dispatch and the method's own body is skipped, returning the dispatched
     * value where there is one.
     */
    private static transient IpChange $ipChange;

    /**
     * Root built in code rather than inflated. The widget host view is added inside it. The end
     * view, the sticker remove zone and the sticker itself go into its parent instead, so they sit
     * above the widget content. Its Handler also carries every delayed task posted by this class.
     */
    private FrameLayout mRootView;
    /**
     * Created lazily by getWidgetInstance and set to null in onDestroy. The lifecycle forwarders
     * check for null, so they do nothing once it is destroyed.
     */
    private WidgetInstance mInstance;
    /**
     * Host context seen through its LiveDataHandler interface. It supplies the live type, room id,
     * sticker models and RTC engine, and it receives speaker volume, fill mode and remote views.
     */
    private LiveDataHandler liveDataHandler;
    /**
     * Created on the first IM socket connection and released in onDestroy. It stays null until
     * then, so onStop and openSendRedPacket check it.
     */
    private LuckeyMoneyPacketHelperV2 redPacketManager;

    private KeyboardHeightProvider mKeyboardHeightProvider;
    /**
     * Last keyboard height forwarded to the widgets. It starts at 0, so an initial report of 0 or
     * of a negative height sends nothing.
     */
    private int mKeyboardHeight = 0;

    private LoadingRetryView loadingRetryView;
    private SopCastInfoEndView sopCastEndView;
    /**
     * Render parameters shared across renders. They are filled by renderWithLiveFullInfo and
     * passed to WidgetInstance.render.
     */
    private Map<String, Object> mBundleParams;
    /**
     * Room info delivered through onDataChanged. The PK, red packet and rank code dereference it,
     * so those paths assume the room info has already arrived.
     */
    private LaifengRoomInfoData mRoomInfo;

    /**
     * Engine cached from the host at attach time. The sticker code asks
     * liveDataHandler.getRtcEngine() afresh each time, while the mic, phone-call and camera
     * handlers use this cached reference.
     */
    private LaifengRtcEngine mGarbetoRtcEngine;

    private boolean mIsScreenOn;
    /**
     * Red packet pool count from the latest PondRemainChangeEvent. -1 means no count is known yet,
     * and openSendRedPacket then asks the manager for one.
     */
    private long redPacketPc = -1;
    /**
     * Time in milliseconds of the last accepted red packet click, used to drop clicks less than a
     * second apart.
     */
    private long lastClickTime = 0;

    /**
     * The bundle becomes the fragment arguments. requestLiveFullInfo reads app, sdkVersion, tplTag
     * and liveId from it. initMicFromArguments reads cmcuRtc, mcs and micStatus to restore an open
     * mic.
     */
    public static LiveContainerFragment newInstance(Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47277")) {
            return (LiveContainerFragment) change.ipc$dispatch("47277", new Object[]{bundle});
        }
        LiveContainerFragment fragment = new LiveContainerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The configuration is pushed during attach, which creates the widget instance through
     * getWidgetInstance with this fragment's context before any view exists.
     */
    @Override
    public void onAttach(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47278")) {
            change.ipc$dispatch("47278", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        // liveDataHandler and mGarbetoRtcEngine are only set when the host context implements
        // LiveDataHandler. Later code such as initScreenRecord and stopLive reads liveDataHandler
        // directly, so the host is expected to implement it.
        if (context instanceof LiveDataHandler) {
            liveDataHandler = (LiveDataHandler) context;
            mGarbetoRtcEngine = liveDataHandler.getRtcEngine();
        }

        getWidgetInstance().onActivityConfigurationChanged(context.getResources().getConfiguration());
    }

    /**
     * Returns a bare FrameLayout. The loading view and, later, the widget host view are added to
     * it from code.
     */
    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47279")) {
            return (View) change.ipc$dispatch("47279", new Object[]{this, inflater, container, savedInstanceState});
        }
        mRootView = new FrameLayout(getContext());
        return mRootView;
    }

    /**
     * EventBus registration comes first, so events raised while the views are set up already reach
     * the handlers. initSopCastEndView and initStickerRemoveView cast the root's parent to
     * FrameLayout, so the root must already sit in a FrameLayout container when this runs.
     */
    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47280")) {
            change.ipc$dispatch("47280", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        registerEventBus();
        initLoadingView();
        initStickerRemoveView();
        initSopCastEndView();
        initScreenRecord();

    }

    private void initScreenRecord() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47281")) {
            change.ipc$dispatch("47281", new Object[]{this});
            return;
        }

        // Screen-record setup runs only for LIVE_TYPE_SCREEN_RECORD. The receiver is registered on
        // the Dsl context and flagged, so stopLive or onDestroy unregisters it exactly once. A second
        // unregister throws IllegalArgumentException.
        if (liveDataHandler.getLiveType() == LFLiveType.LIVE_TYPE_SCREEN_RECORD) {
            //绑定悬浮菜单服务
            LFFloatingMenuService.startAndBind(getContext(), floatingServiceConnection);

            //耳机插拔操作
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.HEADSET_PLUG");
            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            Dsl.getContext().registerReceiver(headsetReceiver, filter);
            screenRecordReceiverRegistered = true;

            // Applies the saved float-window settings: volume goes through setSpeakerVolume's
            // scaling on the host side, and a fill mode of "1" keeps the aspect ratio, while any
            // other value keeps the ratio and fills.
            liveDataHandler.setSpeakerVolume(FloatWindowConfig.getSpeakerVolume());
            // equals is called on the stored value, so FloatWindowConfig.getFillMode must return a
            // non-null string here.
            if (FloatWindowConfig.getFillMode().equals("1")) {
                liveDataHandler.setFillMode(Typedefs.YKMFE_VIEW_FILL_MODE.YKMFE_PreserveAspectRatio);
            } else {
                liveDataHandler.setFillMode(Typedefs.YKMFE_VIEW_FILL_MODE.YKMFE_PreserveAspectRatioAndFill);
            }
            liveDataHandler.showRecordScreenTip();
        }
    }


    /**
     * The keyboard provider needs getActivity(), so it is built here rather than in onViewCreated.
     * The full-info request starts while the spinner from initLoadingView is running.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47282")) {
            change.ipc$dispatch("47282", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        initKeyboardHeightProvider();
        requestLiveFullInfo();
    }


    /**
     * The room-info data handler is registered from onStart until onStop, so onDataChanged only
     * fills mRoomInfo for updates delivered in that window.
     */
    @Override
    public void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47283")) {
            change.ipc$dispatch("47283", new Object[]{this});
            return;
        }
        super.onStart();
        if (mInstance != null) {
            mInstance.onActivityStart();
            mInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
        }
    }


    /**
     * The red packet manager is paused here. Its onResume call comes only from initRedPacket on
     * each IM connection, not from onStart.
     */
    @Override
    public void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47284")) {
            change.ipc$dispatch("47284", new Object[]{this});
            return;
        }
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
            mInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
        }
        if (redPacketManager != null) {
            redPacketManager.onStop();
        }
    }

    /**
     * The keyboard observer is attached while resumed and cleared in onPause, so keyboard heights
     * reach onKeyboardHeightChanged only while the fragment is in the foreground.
     */
    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47285")) {
            change.ipc$dispatch("47285", new Object[]{this});
            return;
        }
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
        if (mKeyboardHeightProvider != null) {
            mKeyboardHeightProvider.setKeyboardHeightObserver(this);
        }
    }


    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47286")) {
            change.ipc$dispatch("47286", new Object[]{this});
            return;
        }
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
        if (mKeyboardHeightProvider != null) {
            mKeyboardHeightProvider.setKeyboardHeightObserver(null);
        }
    }


    /**
     * Clears everything queued on the root's handler: sticker snapshots, battle re-checks, panel
     * auto-dismiss and the delayed join report. The root has no handler when it is detached, and
     * then nothing is removed. EventBus is left only after that, so no handler can post new work
     * to a view that is going away.
     */
    @Override
    public void onDestroyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47287")) {
            change.ipc$dispatch("47287", new Object[]{this});
            return;
        }
        if (mRootView != null && mRootView.getHandler() != null) {
            mRootView.getHandler().removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
        unregisterEventBus();
    }

    /**
     * The PK phase goes back to idle, and the headset receiver is unregistered only if stopLive
     * has not already done so, because the flag is cleared whichever path runs first.
     */
    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47288")) {
            change.ipc$dispatch("47288", new Object[]{this});
            return;
        }
        mPkStatus = 0;
        if (screenRecordReceiverRegistered) {
            screenRecordReceiverRegistered = false;
            Dsl.getContext().unregisterReceiver(headsetReceiver);
        }
        removeStickerView();
        // The last sticker snapshot given to the engine is recycled here only if nothing else
        // recycled it before.
        if (stickerBitmap != null && !stickerBitmap.isRecycled()) {
            stickerBitmap.recycle();
            stickerBitmap = null;
        }

        if (redPacketManager != null) {
            redPacketManager.release();
            redPacketManager = null;
        }

        // Teardown runs the widget lifecycle in the reverse order of willActive, didActive,
        // willAppear and didAppear in renderWithLiveFullInfo, then destroys the instance and drops
        // it.
        if (mInstance != null) {
            mInstance.didDisappear();
            mInstance.didDeactive();
            mInstance.onActivityDestroy();
            mInstance.destroy();
            mInstance = null;
        }

        if (mKeyboardHeightProvider != null) {
            mKeyboardHeightProvider.close();
        }

        if (mRootView != null && mRootView.getHandler() != null) {
            mRootView.getHandler().removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47289")) {
            change.ipc$dispatch("47289", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (mInstance != null) {
            mInstance.onActivityConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47290")) {
            change.ipc$dispatch("47290", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (mInstance != null) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47291")) {
            change.ipc$dispatch("47291", new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mInstance != null) {
            mInstance.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Sends a low-memory notice to the widgets under a fixed key with a null payload.
     */
    @Override
    public void onLowMemory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47292")) {
            change.ipc$dispatch("47292", new Object[]{this});
            return;
        }
        super.onLowMemory();
        getWidgetInstance().asyncPutData("onDagoContainerLowMemoryWarningEvent", null);
    }


    /**
     * Reports keyboard changes to the widgets under two keys. Example: a height of 800 px differs
     * from the stored 0, gives isShow 1, and sends height px2wx(800 + dip2px(60)) under
     * adrKeyboardHeight. A following report of 0 sends isShow 0 and height 0.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47293")) {
            change.ipc$dispatch("47293", new Object[]{this, Integer.valueOf(height), Integer.valueOf(orientation)});
            return;
        }
        // Negative heights are treated as a closed keyboard.
        height = Math.max(height, 0);
        // A repeated height is dropped, so the widgets only see changes.
        if (mKeyboardHeight == height) {
            return;
        }
        mKeyboardHeight = height;
        // Heights of 200 px or less count as hidden, which filters out small inset changes.
        boolean isShow = mKeyboardHeight > 200;
        Map<String, Object> map = new HashMap<>();
        map.put("keyboardHeight", mKeyboardHeight);
        map.put("isShow", isShow ? 1 : 0);
        getWidgetInstance().putData("EVENT_KEY_BOARD_CHANGED", map);

        // The same map instance already sent under EVENT_KEY_BOARD_CHANGED gets a height entry and
        // is sent again under adrKeyboardHeight.
        if (isShow) {
            map.put("height", UIUtil.px2wx(height + UIUtil.dip2px(60)));
            getWidgetInstance().putData("adrKeyboardHeight", map);
        } else {
            map.put("height", 0);
            getWidgetInstance().putData("adrKeyboardHeight", map);
        }
    }


    /**
     * The provider is built only once. Its start is posted to the root's message queue, so it runs
     * after the current lifecycle callback has returned.
     */
    private void initKeyboardHeightProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47294")) {
            change.ipc$dispatch("47294", new Object[]{this});
            return;
        }
        if (mKeyboardHeightProvider == null) {
            mKeyboardHeightProvider = new KeyboardHeightProvider(getActivity());
            mRootView.post(new Runnable() {
                private transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "47240")) {
                        change.ipc$dispatch("47240", new Object[]{this});
                        return;
                    }
                    if (mKeyboardHeightProvider != null) {
                        mKeyboardHeightProvider.start();
                    }
                }
            });
        }
    }


    /**
     * With no arguments the method returns without a request, and the spinner started in
     * initLoadingView keeps running. A null request from the net client has the same result.
     */
    private void requestLiveFullInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47295")) {
            change.ipc$dispatch("47295", new Object[]{this});
            return;
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("app", bundle.getString("app"));
        map.put("sdkVersion", bundle.getString("sdkVersion"));
        map.put("tplTag", bundle.getString("tplTag"));
        map.put("liveId", bundle.getString("liveId"));
        INetRequest request = Dsl.getService(INetClient.class)
                .createRequestWithMTop("mtop.garbeto.com.center.room.live.full.info", "1.0", map, false, false);
        if (request != null) {
            request.async(new INetCallback() {
                private transient IpChange $ipChange;

                @Override
                public void onFinish(final INetResponse response) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "47521")) {
                        change1.ipc$dispatch("47521", new Object[]{this, response});
                        return;
                    }
                    // A null response shows the retry view. Otherwise the model and the raw JSON
                    // are both put into the widget data on the callback's thread, and the
                    // rendering is handed to the widget instance's main thread.
                    if (response != null) {
                        String source = response.getSource();
                        final LiveFullInfoData modelDataData = (LiveFullInfoData) MtopDataHelper.getDataDataWithModel(source, LiveFullInfoV4.class);
                        final com.alibaba.fastjson.JSONObject jsonData = MtopDataHelper.getDataDataWithJson(source, LiveFullInfoV4.class);
                        getWidgetInstance().putData("mtop.youku.live.com.livefullinfo", modelDataData, jsonData);
                        getWidgetInstance().runOnMainThread(new Runnable() {
                            private transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange change2 = $ipChange;
                                if (AndroidInstantRuntime.support(change2, "47403")) {
                                    change2.ipc$dispatch("47403", new Object[]{this});
                                    return;
                                }
                                // Rendering is skipped once the activity is gone or finishing,
                                // because the widget host view would be added to a dead window.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    renderWithLiveFullInfo(modelDataData, jsonData);
                                }
                            }
                        });
                    } else {
                        animShowRetry();
                    }
                }

            });
        }

    }

    /**
     * Fills the render parameters from the response, renders the Base64 template and switches the
     * loading view to cleared or to retry. A template with an empty layout counts as a failure and
     * shows retry.
     */
    private void renderWithLiveFullInfo(LiveFullInfoData data,
                                        com.alibaba.fastjson.JSONObject dataJson) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47296")) {
            change.ipc$dispatch("47296", new Object[]{this, data, dataJson});
            return;
        }
        boolean needShow = false;
        if (data != null && dataJson != null) {
            // The live type and the anchor flag go both into the widget data and into the render
            // parameters, so widgets can read them either way.
            getWidgetInstance().asyncPutData("pushType", liveDataHandler.getLiveType().toString());
            getRenderParams().put("pushType", liveDataHandler.getLiveType().toString());
            getWidgetInstance().asyncPutData("isAnchor", true);
            getRenderParams().put("isAnchor", true);

            if (data.screenId != null) {
                getRenderParams().put("screenid", "" + data.screenId);
            }
            // The live id is copied under four keys, id, liveId, liveid and roomid. Example:
            // liveId 123 gives "123" for each, and anchorId then holds the text form of
            // anchorYtid. None of these keys are set when liveId is null.
            if (data.liveId != null) {
                getRenderParams().put("id", "" + data.liveId);
                getRenderParams().put("liveId", "" + data.liveId);
                getRenderParams().put("liveid", "" + data.liveId);
                getRenderParams().put("roomid", "" + data.liveId);
                getRenderParams().put("anchorId", "" + data.anchorYtid);
            }
            if (!TextUtils.isEmpty(data.template.layout)) {
                // The layout arrives Base64-encoded and is decoded with the platform's default
                // charset before rendering.
                String decoded = new String(Base64.decode(data.template.layout, Base64.DEFAULT));
                // The full-info key is cleared before render and set again asynchronously after
                // the instance is active and visible, so the value is set again once the lifecycle
                // calls are done.
                getWidgetInstance().putData("mtop.youku.live.com.livefullinfo", null);
                getWidgetInstance().render(decoded, getRenderParams());
                getWidgetInstance().willActive();
                getWidgetInstance().didActive();
                getWidgetInstance().willAppear();
                getWidgetInstance().didAppear();
                getWidgetInstance().asyncPutData("mtop.youku.live.com.livefullinfo", data, dataJson);
                needShow = true;
            }

            // The screen id is passed to the start-live tracker even when no layout was rendered.
            LiveReporter.getInstance().getStartLiveTracker().setScreenId("" + data.screenId);

        }

        if (needShow) {
            animClear();
        } else {
            animShowRetry();
        }
        // The mic is restored from the arguments whether or not rendering succeeded.
        initMicFromArguments();
    }

    /**
     * Lazily creates the parameter map with a double check under the fragment's lock, so
     * concurrent first calls share one map.
     */
    private Map<String, Object> getRenderParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47297")) {
            return (Map) change.ipc$dispatch("47297", new Object[]{this});
        }
        if (mBundleParams == null) {
            synchronized (this) {
                if (mBundleParams == null) {
                    mBundleParams = new HashMap<>();
                }
            }
        }
        return mBundleParams;
    }

    //UI
    private void initLoadingView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47298")) {
            change.ipc$dispatch("47298", new Object[]{this});
            return;
        }
        // The loading view fills the root. Back finishes the activity and retry reloads the data.
        // The inner loading root's background is cleared, and the spinner starts at once and runs
        // until rendering clears it or a failure shows retry.
        if (mRootView != null) {
            loadingRetryView = new LoadingRetryView(getContext());
            mRootView.addView(loadingRetryView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            loadingRetryView.setBackListener(new View.OnClickListener() {
                private transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "47250")) {
                        change.ipc$dispatch("47250", new Object[]{this, v});
                        return;
                    }
                    onBackClick();
                }
            });
            loadingRetryView.setRetryListener(new View.OnClickListener() {
                private transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "47270")) {
                        change.ipc$dispatch("47270", new Object[]{this, v});
                        return;
                    }
                    onRetryClick();
                }
            });
            if (loadingRetryView.findViewById(R.id.dago_container_loading_root) != null) {
                loadingRetryView.findViewById(R.id.dago_container_loading_root).setBackground(null);
            }
            animStartLoading();
        }
    }

    /**
     * The end view is added to the root's parent so it can cover the widget content. It starts
     * hidden, stopLive shows it, and its visibility decides what onBackPressed does.
     */
    private void initSopCastEndView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47299")) {
            change.ipc$dispatch("47299", new Object[]{this});
            return;
        }
        sopCastEndView = new SopCastInfoEndView(getContext());
        ((FrameLayout) mRootView.getParent()).addView(sopCastEndView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        hideSopCastEndView();
    }

    /**
     * Shows the spinner and hides the retry control, so only one of the two is visible.
     */
    private void animStartLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47300")) {
            change.ipc$dispatch("47300", new Object[]{this});
            return;
        }
        if (loadingRetryView != null) {
            loadingRetryView.startLoading();
        }
        animHideRetry();
    }

    /**
     * Stops only the spinner and leaves the retry control as it is.
     */
    private void animStopLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47301")) {
            change.ipc$dispatch("47301", new Object[]{this});
            return;
        }
        if (loadingRetryView != null) {
            loadingRetryView.stopLoading();
        }
    }

    /**
     * Shows the retry control, then stops the spinner.
     */
    private void animShowRetry() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47302")) {
            change.ipc$dispatch("47302", new Object[]{this});
            return;
        }
        if (loadingRetryView != null) {
            loadingRetryView.showRetry();
        }
        animStopLoading();
    }

    private void animHideRetry() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47303")) {
            change.ipc$dispatch("47303", new Object[]{this});
            return;
        }
        if (loadingRetryView != null) {
            loadingRetryView.hideRetry();
        }
    }

    /**
     * Used after a successful render and on back. The listeners are detached and the view is made
     * INVISIBLE, so it stays in the layout while no longer reacting or showing.
     */
    private void animClear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47304")) {
            change.ipc$dispatch("47304", new Object[]{this});
            return;
        }
        if (loadingRetryView != null) {
            loadingRetryView.setBackListener(null);
            loadingRetryView.setRetryListener(null);
            loadingRetryView.setVisibility(View.INVISIBLE);
        }
        animHideRetry();
        animStopLoading();
    }

    private void onRetryClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47305")) {
            change.ipc$dispatch("47305", new Object[]{this});
            return;
        }
        // When the widget data holds dagoLiveIdProp as a String, retry asks the widgets to
        // refresh through dagoLiveIdRefreshProp. Otherwise the full-info request is repeated.
        Object liveIDObject = getWidgetInstance().getData("dagoLiveIdProp");
        if (liveIDObject instanceof String) {
            String liveID = (String) liveIDObject;
            animStartLoading();
            getWidgetInstance().asyncPutData("dagoLiveIdRefreshProp", liveID);
        } else {
            animStartLoading();
            requestLiveFullInfo();
        }
    }

    /**
     * Clears the loading view before finishing, so its listeners cannot fire while the activity
     * closes.
     */
    private void onBackClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47306")) {
            change.ipc$dispatch("47306", new Object[]{this});
            return;
        }
        animClear();
        finish();
    }

    /**
     * Destroys the widget instance without clearing the field, then finishes the activity unless
     * it is already finishing, so repeated calls do not call finish twice.
     */
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47307")) {
            change.ipc$dispatch("47307", new Object[]{this});
            return;
        }
        if (mInstance != null) {
            mInstance.destroy();
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }


    /**
     * Creates the instance on first use with this fragment as render listener and the recycle
     * cache turned off. After onDestroy clears the field, the next call creates a new instance.
     */
    protected WidgetInstance getWidgetInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47308")) {
            return (WidgetInstance) change.ipc$dispatch("47308", new Object[]{this});
        }
        if (mInstance == null) {
            mInstance = new WidgetInstance();
            mInstance.setContext(getContext());
            mInstance.setRenderListener(this);
            mInstance.enableRecycleCache(false);
        }
        return mInstance;
    }


    /**
     * Only room-info updates carrying a LaifengRoomInfoData are kept; every other key is just
     * logged.
     */
    @Override
    public void onDataChanged(String key, Object data, Object originData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47309")) {
            change.ipc$dispatch("47309", new Object[]{this, key, data, originData});
            return;
        }
        LogUtil.d("LiveContainerFragment", "onDataChanged : " + key);
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)
                && data instanceof LaifengRoomInfoData) {
            mRoomInfo = (LaifengRoomInfoData) data;
        }
    }


    /**
     * The host view fills the root below a top margin equal to the status bar height, so widget
     * content starts under the status bar.
     */
    @Override
    public void onHostViewCreated(final WidgetInstance dagoContainer, final View hostView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47310")) {
            change.ipc$dispatch("47310", new Object[]{this, dagoContainer, hostView});
            return;
        }
        if (mRootView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = UIUtil.getStatusBarHeight(Dsl.getContext());
            mRootView.addView(hostView, layoutParams);
        }
    }

    /**
     * The render, refresh and exception callbacks only hand the call to the dispatch handler; no
     * other work is done for them.
     */
    @Override
    public void onRenderSuccess(WidgetInstance dagoContainer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47311")) {
            change.ipc$dispatch("47311", new Object[]{this, dagoContainer});
        }
    }


    @Override
    public void onRefreshSuccess(WidgetInstance dagoContainer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47312")) {
            change.ipc$dispatch("47312", new Object[]{this, dagoContainer});
        }
    }


    @Override
    public void onException(WidgetInstance dagoContainer, String exception, String error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47313")) {
            change.ipc$dispatch("47313", new Object[]{this, dagoContainer, exception, error});
        }
    }


    /**
     * Once the end view is visible, back closes the activity. Before that, back asks for
     * confirmation through the stop-live dialog.
     */
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47315")) {
            change.ipc$dispatch("47315", new Object[]{this});
            return;
        }
        if (isSopCastEndViewShowing()) {
            finish();
        } else {
            showStopLiveDialog();
        }
    }


    /*********************************PK Area******************************************/
    private LFStopLiveDialog stopLiveDialog;
    /**
     * Sticker picker panel. It is created once and keeps its selection, which onRelease clears
     * when a sticker is dropped on the remove zone.
     */
    private ActorStickPanel actorStickPanel;
    /**
     * The sticker shown over the content, or null when none is shown. Only one exists at a time,
     * found in the layout by its "LFStickerView" tag.
     */
    private LFStickerView stickerView;
    /**
     * Drop zone shown while a sticker is dragged and hidden again on release.
     */
    private LFStickerRemoveView stickerRemoveView;
    /**
     * Last snapshot of the sticker handed to the engine. It is recycled and cleared when the
     * sticker is hidden, removed or destroyed.
     */
    private Bitmap stickerBitmap;
    /**
     * Main PK panel, reused across displays. The code sets its state to 101, 201, 202, 301, 302
     * and 303 and reads it back to choose which panel follows.
     */
    private PkMainPanel pkMainPanel;
    /**
     * Stream id and start time come from onStreamInfo and the RTC duration from onRtcStats.
     * reportJoinChannel sends all three along with the mic details.
     */
    private String streamId;
    private long streamStartTime;
    private long rtcDuration;

    /**
     * Gains panel, created once and given fresh arguments on each BattleGainsEvent.
     */
    private PkMyGainsPanel pkMyGainsPanel;
    // 0: idle, 15..19: battle ready / start / pking / pkend / game over
    private int mPkStatus = 0;
    /**
     * Set when initScreenRecord registers the headset receiver. stopLive and onDestroy clear it
     * before unregistering, so the receiver is unregistered at most once.
     */
    private boolean screenRecordReceiverRegistered = false;


    private void initMicFromArguments() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47316")) {
            change.ipc$dispatch("47316", new Object[]{this});
            return;
        }
        // Any parsing or cast failure is logged and the mic stays closed.
        try {
            if (getArguments() != null) {
                StartLiveModel.CmcuRtcInfo cmcuRtcInfo = (StartLiveModel.CmcuRtcInfo) getArguments().getSerializable("cmcuRtc");
                String mcs = getArguments().getString("mcs");
                String micStatus = getArguments().getString("micStatus");
                // A mic is restored only for micStatus "1" together with cmcuRtc data. Any other
                // status, or missing RTC data, leaves the mic closed and skips the battle check.
                if (cmcuRtcInfo != null && micStatus != null && micStatus.equals("1")) {
                    LFRtcAuthInfo rtcAuthInfo = new LFRtcAuthInfo();
                    // Copies the short cmcuRtc fields into the engine's auth info one by one: app
                    // id, channel id, user id, token, gslb, nonce and timestamp.
                    rtcAuthInfo.appId = cmcuRtcInfo.apd;
                    rtcAuthInfo.channelId = cmcuRtcInfo.cnn;
                    rtcAuthInfo.userId = cmcuRtcInfo.u;
                    rtcAuthInfo.token = cmcuRtcInfo.tk;
                    rtcAuthInfo.gslb = cmcuRtcInfo.gslb;
                    rtcAuthInfo.nonce = cmcuRtcInfo.non;
                    rtcAuthInfo.timestamp = cmcuRtcInfo.ts;
                    // mcs is a JSON array whose entries hold an "ms" object with an "ln" stream
                    // name. Example: [{"ms":{"ln":"a"}},{"ms":{"ln":"b"}}] gives the alias
                    // {"a","b"}. With fewer than two entries no alias is set, and switchMicChannel
                    // then skips its alias steps.
                    if (!TextUtils.isEmpty(mcs)) {
                        JSONArray jsonArray = new JSONArray(mcs);
                        if (jsonArray.length() > 1) {
                            JSONObject joA = ((JSONObject) jsonArray.get(0)).getJSONObject("ms");
                            JSONObject joB = ((JSONObject) jsonArray.get(1)).getJSONObject("ms");
                            String streamNameA = (String) joA.get("ln");
                            String streamNameB = (String) joB.get("ln");
                            rtcAuthInfo.extra.put("alias", new String[]{streamNameA, streamNameB});
                        }
                    }
                    // After the channel is joined the server's battle state is fetched, so a
                    // battle that was already running is picked up through battleCheckCallback.
                    switchMicChannel(true, rtcAuthInfo);

                    BattleApi.checkBattle(liveDataHandler.getRoomId()
                            , battleCheckCallback);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // re-checks the battle state after the given delay in seconds (10 when not positive)
    private void pkStatusCompensationLogic(int type, long time) {
        // Called by each battle handler with the battle's cbcd. Example: cbcd 5 schedules the
        // check after 5000 ms, and cbcd 0 or a negative value falls back to 10000 ms. The runnable
        // is posted on the root and is dropped by onDestroyView.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47317")) {
            change.ipc$dispatch("47317", new Object[]{this, type, time});
            return;
        }
        LogUtil.d("LiveContainerFragment", "checkBattle reqCheckBattle: type= " + type + ", time= " + time);
        long delay = time <= 0L ? 10L : time;
        mRootView.postDelayed(new Runnable() {
            private transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47764")) {
                    change.ipc$dispatch("47764", new Object[]{this});
                    return;
                }
                BattleApi.checkBattle(liveDataHandler.getRoomId(), battleCheckCallback);
            }
        }, delay * 1000L);
    }


    /**
     * Turns a server battle check into the same battle events the socket would post, with the
     * second argument true. The handlers drop a phase equal to mPkStatus, so a check that returns
     * an unchanged phase ends the chain of delayed re-checks.
     */
    private BattleCheckCallback battleCheckCallback = new BattleCheckCallback() {
        private transient IpChange $ipChange;

        @Override
        public void onSuccess(String responseArgs) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47408")) {
                change.ipc$dispatch("47408", new Object[]{this, responseArgs});
                return;
            }
            try {
                JSONObject job = new JSONObject(responseArgs);
                JSONObject body = job.optJSONObject("body");
                // A missing t reads as 0, which matches no branch and posts nothing.
                int type = body.optInt("t");
                LogUtil.i("LiveContainerFragment", "checkBattle checkBattleCallback: mPkStatus= " + mPkStatus + " -> " + type);
                // Phase 15 is re-posted only when the body carries a non-empty micBody. getString
                // throws when the key is absent, and the exception handler below catches it.
                if (type == 15) {
                    JSONObject jsonObject = new JSONObject(responseArgs).getJSONObject("body");
                    String micBody = jsonObject.getString("micBody");
                    if (!TextUtils.isEmpty(micBody)) {
                        LogUtil.i("LiveContainerFragment", "micBody received");
                        EventBus.getDefault().post(new PkSocketEvents.BattleReadyResponseEvent(jsonObject.toString(), true));
                    }
                } else if (type == 16) {
                    EventBus.getDefault().post(new PkSocketEvents.BattlePkStartResponseEvent(body.toString(), true));
                } else if (type == 17) {
                    EventBus.getDefault().post(new PkSocketEvents.BattlePkingResponseEvent(body.toString(), true, true));
                } else if (type == 18) {
                    EventBus.getDefault().post(new PkSocketEvents.BattlePkendResponseEvent(body.toString(), true, true));
                } else if (type == 19) {
                    EventBus.getDefault().post(new PkSocketEvents.BattleGameOverResponseEvent(body.toString(), true));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A failed check is only logged; no further check is scheduled from here.
        @Override
        public void onFailure(String errCode, String msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47409")) {
                change.ipc$dispatch("47409", new Object[]{this, errCode, msg});
            } else {
                LogUtil.e("LiveContainerFragment", "checkBattle checkBattleCallback: onFailure= " + mPkStatus + ", errCode= " + errCode + ", msg: " + msg);
            }
        }

    };

    // captures the sticker view and hands its bitmap and position to the rtc engine
    public class StickerSnapshotTask implements Runnable {
        private transient IpChange $ipChange;

        /**
         * Coordinates kept between runs. 0 and -1 both mean "take the sticker's current position",
         * and setPosition overwrites them only on release or removal.
         */
        int x = 0;
        int y = 0;
        /**
         * Size last given through setSize and passed unchanged to the engine rectangle; it stays 0
         * until the first setSize.
         */
        int width;
        int height;

        /**
         * Only this class creates the task, and it keeps a single instance in stickerSnapshotTask.
         */
        private StickerSnapshotTask() {
        }

        /**
         * Receives screen coordinates from getLocationOnScreen in onRelease, or -1 and -1 after a
         * removal.
         */
        public void setPosition(int x, int y) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47425")) {
                change.ipc$dispatch("47425", new Object[]{this, Integer.valueOf(x), Integer.valueOf(y)});
                return;
            }
            this.x = x;
            this.y = y;
        }

        public void setSize(int w, int h) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47426")) {
                change.ipc$dispatch("47426", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h)});
                return;
            }
            this.width = w;
            this.height = h;
        }

        /**
         * Runs on the root's handler. It captures a visible sticker, or drops the snapshot for a
         * hidden or missing one, then sends the bitmap (possibly null) and the rectangle to the
         * engine.
         */
        @RequiresApi(api = 11)
        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47428")) {
                change.ipc$dispatch("47428", new Object[]{this});
                return;
            }
            if (stickerView != null) {
                if (stickerView.getVisibility() == View.VISIBLE) {
                    stickerBitmap = captureView(stickerView);
                } else {
                    // A hidden sticker gives the engine a null bitmap, and the old snapshot is
                    // recycled first.
                    if (stickerBitmap != null) {
                        stickerBitmap.recycle();
                    }
                    stickerBitmap = null;
                }

                // A coordinate of 0 or -1 means "not set yet", so the sticker's current on-screen
                // position is used instead. After a removal, setPosition(-1, -1) stores -1. The
                // removal run has no sticker, so -1 passes through to updateStickerLayout and
                // resets stickerX/stickerY to -1, and the next sticker is centered.
                if (x == 0 || x == -1) {
                    x = (int) stickerView.getX();
                }
                if (y == 0 || y == -1) {
                    y = (int) stickerView.getY();
                }
            } else {
                if (stickerBitmap != null) {
                    stickerBitmap.recycle();
                }
                stickerBitmap = null;
            }
            // The bitmap is sent before the rectangle, and the rectangle is sent even when the
            // bitmap is null.
            if (liveDataHandler != null) {
                liveDataHandler.getRtcEngine().setStickerBitmap(stickerBitmap);
            }
            updateStickerLayout(x, y, width, height);
        }
    }

    /**
     * All posting sites remove pending runs of this task first, so at most one is queued and the
     * latest request replaces earlier ones.
     */
    private StickerSnapshotTask stickerSnapshotTask = new StickerSnapshotTask();

    public void onEventMainThread(ImDownEvents.PondRemainChangeEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47324")) {
            change.ipc$dispatch("47324", new Object[]{this, event});
            return;
        }
        // Keeps the pool count from the body's rc for the next openSendRedPacket; a missing rc
        // reads as 0.
        try {
            JSONObject jobAll = new JSONObject(event.args);
            JSONObject jobBody = jobAll.optJSONObject("body");
            long rc = jobBody.optLong("rc");
            redPacketPc = rc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void onEventMainThread(LiveRoomEvents.ScreenActionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47325")) {
            change.ipc$dispatch("47325", new Object[]{this, event});
            return;
        }
        // Stores the screen state sent with the event.
        mIsScreenOn = event.mScreenOn;
    }


    public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47326")) {
            change.ipc$dispatch("47326", new Object[]{this, event});
            return;
        }

        // Every IM (re)connection runs initRedPacket, which resumes the manager and refreshes the
        // red packet list.
        LogUtil.d("LiveContainerFragment", "---ImConnected---");
        initRedPacket();
    }

    private void initRedPacket() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47327")) {
            change.ipc$dispatch("47327", new Object[]{this});
            return;
        }
        // The manager is created once per fragment, sized by the decor view height, and then
        // reused on later connections.
        if (redPacketManager == null) {
            redPacketManager = LuckeyMoneyPacketHelperV2.getInstance(getActivity(), UIUtil.getDecorViewHeight(getContext()));
        }
        redPacketManager.onResume();

        LogUtil.d("LiveContainerFragment", "---- initRedPacket ---");
        redPacketManager.requestRedPacketList();
    }


    public void openSendRedPacket() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47328")) {
            change.ipc$dispatch("47328", new Object[]{this});
            return;
        }
        // The pool count falls back to the manager's value only while no PondRemainChangeEvent has
        // set it. Clicks within 1000 ms of the last accepted one are ignored: example, an accepted
        // click at 5000 ms followed by one at 5800 ms gives 800 and opens nothing. mRoomInfo must
        // already be set, since its room type is passed.
        int screenHeight = UIUtil.getScreenHeight(getContext());
        if (redPacketPc < 0) {
            if (redPacketManager != null) {
                redPacketPc = redPacketManager.getPc();
            }
        }
        long time = System.currentTimeMillis();

        LogUtil.d("LiveContainerFragment", "pc = " + redPacketPc);

        if (time - lastClickTime > 1000) {
            SendRedPacketActivityV3.startActivity(getContext(), screenHeight / 2 + 210, redPacketPc, mRoomInfo.room.type);
            lastClickTime = time;
        }

    }


    public void refreshFloatingMenu() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47398")) {
            change.ipc$dispatch("47398", new Object[]{this});
            return;
        }
        // Needs the floating menu service to be connected, since floatingMenuService is null until
        // onServiceConnected.
        floatingMenuService.collapseFloatBall();
    }

    public void setSpeakerVolume(int volume) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47399")) {
            change.ipc$dispatch("47399", new Object[]{this, Integer.valueOf(volume)});
            return;
        }
        // Turns a percentage into an amplify factor. Example: volume 80 gives 8000, then 8000f /
        // 100 / 100 = 0.8f. The round step works on an int product, so it leaves the value
        // unchanged.
        float volumeFloat = ((float) Math.round(volume * 100)) / 100 / 100;
        mGarbetoRtcEngine.setSpeakerAmplifyFactor(volumeFloat);
    }

    public void setFillMode(Typedefs.YKMFE_VIEW_FILL_MODE mode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47400")) {
            change.ipc$dispatch("47400", new Object[]{this, mode});
            return;
        }
        // Applies the mode to the screen recorder through the cached engine, which must have been
        // set in onAttach.
        mGarbetoRtcEngine.setScreenRecorderFillMode(mode);
    }


    public void onEventMainThread(LiveRoomEvents.PhoneCallEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47329")) {
            change.ipc$dispatch("47329", new Object[]{this, event});
            return;
        }

        LogUtil.d("LiveContainerFragment", "Phone Event isCallingComing = " + event.isCallingComing);
        // An incoming call pauses the live stream, and the end of the call resumes it; nothing
        // happens while the engine is null.
        if (event.isCallingComing) {
            if (mGarbetoRtcEngine != null) {
                mGarbetoRtcEngine.pauseLive();
            }
        } else {
            if (mGarbetoRtcEngine != null) {
                mGarbetoRtcEngine.resumeLive();
            }
        }
    }


    public void onEventMainThread(AppEvents.AppForeBackStateChange event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47330")) {
            change.ipc$dispatch("47330", new Object[]{this, event});
            return;
        }
        // Going to the foreground tells the engine it is no longer in the background and, for
        // screen recording, hides the floating menu. Going to the background does the reverse and
        // shows the menu.
        AppEvents.AppForeBackStateChange.EnumForeBackState state = event.getState();
        switch (state) {
            case Fore:
                if (mGarbetoRtcEngine != null) {
                    mGarbetoRtcEngine.notifyBackground(false);
                }
                if (liveDataHandler.getLiveType() == LFLiveType.LIVE_TYPE_SCREEN_RECORD) {
                    LFFloatingMenuService.hideMenu(getContext());
                }
                if (AppStateHolder.getInstance().isLiveRoomForeground()) {
                    return;
                }
                break;
            case Back:
                if (mGarbetoRtcEngine != null) {
                    mGarbetoRtcEngine.notifyBackground(true);
                }
                if (liveDataHandler.getLiveType() == LFLiveType.LIVE_TYPE_SCREEN_RECORD) {
                    LFFloatingMenuService.showMenu(getContext());
                }
                if (AppStateHolder.getInstance().isLiveRoomForeground()) {
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(SopCastLiveEvents.InteractiveEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47331")) {
            change.ipc$dispatch("47331", new Object[]{this, event});
            return;
        }
        // The one interactive flag sets echo cancellation, the interactive mode and its
        // notification together, so the three stay in step.
        if (mGarbetoRtcEngine != null) {
            mGarbetoRtcEngine.setAudioAec(event.mInteractive);
            mGarbetoRtcEngine.setInteractiveMode(event.mInteractive);
            mGarbetoRtcEngine.notifyInteractiveMode(event.mInteractive);
        }
    }


    public void onEventMainThread(SopCastLiveEvents.AudioMuteEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47333")) {
            change.ipc$dispatch("47333", new Object[]{this, event});
            return;
        }
        if (mGarbetoRtcEngine != null) {
            // Mutes or unmutes the engine as the event asks.
            mGarbetoRtcEngine.setMute(event.mute);
        }
    }

    //切换摄像头
    public void onEventMainThread(SopCastLiveEvents.ChangeCameraEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47334")) {
            change.ipc$dispatch("47334", new Object[]{this, event});
            return;
        }
        // Each event switches between the cameras once; nothing happens while the engine is null.
        if (mGarbetoRtcEngine != null) {
            mGarbetoRtcEngine.switchCamera();
        }
    }

    //闪光灯
    public void onEventMainThread(SopCastLiveEvents.ChangeLightEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47335")) {
            change.ipc$dispatch("47335", new Object[]{this, event});
            return;
        }
        // Each event switches the torch once.
        if (mGarbetoRtcEngine != null) {
            mGarbetoRtcEngine.switchTorch();
        }
    }

    public void onEventMainThread(ScreenRotateEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47336")) {
            change.ipc$dispatch("47336", new Object[]{this, event});
            return;
        }
        // Passes the event's rotation to the screen recorder.
        if (mGarbetoRtcEngine != null) {
            mGarbetoRtcEngine.setScreenRecorderDisplayRotation(event.rotate);
        }
    }


    public void onEventMainThread(SopCastLiveEvents.SopCastStopEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47338")) {
            change.ipc$dispatch("47338", new Object[]{this, event});
            return;
        }
        // An external stop request takes the same path as the confirm button of the stop-live
        // dialog.
        stopLive();
    }

    public void onEventMainThread(InValidTokenEventFromLFHttpClient event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47339")) {
            change.ipc$dispatch("47339", new Object[]{this, event});
            return;
        }
        // Shows a fixed message, then finishes the activity through finish, which also destroys
        // the widget instance.
        ToastUtil.showToast(getContext(), "\u8d26\u53f7\u767b\u5f55\u5f02\u5e38\uff0c\u7ed3\u675f\u76f4\u64ad");
        finish();
    }

    public void onEventMainThread(ImDownEvents.YKLiveARGiftEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47340")) {
            change.ipc$dispatch("47340", new Object[]{this, event});
            return;
        }
        try {

            // Reads the sender, gift id and count from body; absent fields read as 0, and a
            // missing body throws JSONException, which is caught and logged.
            JSONObject jobAll = new JSONObject(event.responseArgs);
            JSONObject dataJobj = jobAll.getJSONObject("body");
            long ytid = dataJobj.optLong("ytid");
            int giftId = dataJobj.optInt("giftId");
            int count = dataJobj.optInt("num");
            GiftInfo giftInfo = new GiftInfo();
            giftInfo.ytid = ytid;
            giftInfo.giftId = giftId;
            if (mGarbetoRtcEngine != null) {
                mGarbetoRtcEngine.playGiftAnimation(giftInfo, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onEventMainThread(PkSocketEvents.BattleInitResponseEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47341")) {
            change.ipc$dispatch("47341", new Object[]{this, event});
            return;
        }
        String args = event.responseArgs;
        LogUtil.i("LiveContainerFragment", "BattleInitResponseEvent: " + args);
        // The waiting dialog is closed before parsing, so it closes even when the response is an
        // error. A cd of 0 opens the main panel with the raw response; any other code shows the
        // server's m text.
        WaitingProgressDialog.close();
        try {
            JSONObject jsonObject = new JSONObject(args);
            if (jsonObject.optInt("cd") == 0) {
                showPkMainPanel(args);
            } else {
                ToastUtil.showToast(getContext(), jsonObject.optString("m"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void onEventMainThread(PkSocketEvents.BattleVsExitEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47342")) {
            change.ipc$dispatch("47342", new Object[]{this, event});
            return;
        }
        String args = event.responseArgs;
        LogUtil.i("LiveContainerFragment", "BattleVsExitEvent: " + args);
        // The opponent leaving ends the battle. Setting phase 19 makes isPkInProgress false, so
        // the sticker is shown again and the mic channel is left at the end.
        mPkStatus = 19;
        setStickerVisible(isPkInProgress());
        PkBattle bt = BattleParser.parseBattle4Actor(args, PkBattle.class);
        // When the initiator iuid is someone else a message is shown; when it is the current user,
        // exit code 13 is reported instead.
        if (!bt.iuid.equals(UserInfo.getInstance().getUserID())) {
            ToastUtil.showToast(getContext(), "\u5bf9\u65b9\u4e3b\u52a8\u9000\u51fa\u4e86\u75af\u6597,\u672c\u6b21\u75af\u6597\u7ed3\u675f\uff08\u4e3b\u52a8\u9000\u51fa\u5c06\u53d7\u5230\u7cfb\u7edf\u60e9\u7f5a\uff09");
        } else {
            LiveReporter.getInstance().reportPkEvent(1, null, null, 13);
        }

        switchMicChannel(false, null);
    }


    public void onEventMainThread(PkSocketEvents.BattleCfExitEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47343")) {
            change.ipc$dispatch("47343", new Object[]{this, event});
            return;
        }
        String args = event.responseArgs;
        LogUtil.i("LiveContainerFragment", "BattleCfExitEvent: " + args);
        // Ends the battle the same way as a plain exit: phase 19, sticker shown again, mic left at
        // the end.
        mPkStatus = 19;
        setStickerVisible(isPkInProgress());
        PkBattle bt = BattleParser.parseBattle4Actor(args, PkBattle.class);
        if (!bt.iuid.equals(UserInfo.getInstance().getUserID())) {
            // When the initiator is someone else, the message depends on aq >= bq. When it is the
            // current user, code 14 is reported.
            if (bt.aq >= bt.bq) {
                ToastUtil.showToast(getContext(), "\u5bf9\u65b9\u4e3b\u52a8\u7ed3\u675f\u4e86\u75af\u6597\u60e9\u7f5a,\u7cfb\u7edf\u5bf9\u5176\u8fdb\u884c\u4e86\"\u75af\u6597\u9650\u5236\"\u60e9\u7f5a");
            } else {
                ToastUtil.showToast(getContext(), "\u5bf9\u65b9\u4e3b\u52a8\u7ed3\u675f\u4e86\u75af\u6597\u60e9\u7f5a,\u4f60\u53d7\u5230\u4e86\"\u75af\u6597\u9650\u5236\"\u60e9\u7f5a");
            }
        } else {
            LiveReporter.getInstance().reportPkEvent(1, null, null, 14);
        }
        switchMicChannel(false, null);
    }


    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47344")) {
            change.ipc$dispatch("47344", new Object[]{this, event});
            return;
        }
        final String args = event.responseArgs;
        LogUtil.i("LiveContainerFragment", "BattleReadyResponseEvent received");
        // A repeated ready phase, such as the one re-posted by battleCheckCallback, is dropped
        // before any panel, report or mic step runs.
        if (mPkStatus == 15) {
            return;
        }
        mPkStatus = 15;
        final PkBattle bt = BattleParser.parseBattle4Actor(args, PkBattle.class);
        setStickerVisible(isPkInProgress());
        // Schedules a server re-check after the battle's cbcd seconds, so a missed socket event
        // can be recovered.
        pkStatusCompensationLogic(mPkStatus, bt.cbcd);
        //埋点匹配结果
        LiveReporter.getInstance().reportMatchResult(bt.bid, getStreamType(), getBattleResultType(event.isBad));

        // When the main panel is not on screen, its state picks a result panel. State 201 opens
        // the melee result and 202 the friends result, and both set the main panel back to 101.
        // Any other state opens nothing.
        if (pkMainPanel != null) {
            if (!pkMainPanel.isAdded()) {
                Bundle args1 = new Bundle();
                args1.putParcelable(PkBattle.class.getSimpleName(), bt);
                BaseBottomSheetDialogFragment newInstance = null;
                if (pkMainPanel.getState() == 201) {
                    pkMainPanel.setState(101);
                    newInstance = new PkMeleeMatchSucPanel();
                    newInstance.setArguments(args1);
                    final FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.add(newInstance, "PkMainPanel");
                    transaction.commitAllowingStateLoss();
                } else if (pkMainPanel.getState() == 202) {
                    pkMainPanel.setState(101);
                    newInstance = new PkFriendsMatchSucPanel();
                    newInstance.setArguments(args1);
                    final FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.add(newInstance, "PkMainPanel");
                    transaction.commitAllowingStateLoss();
                }
                final BaseBottomSheetDialogFragment dialogFragment = newInstance;
                // The result panel is dismissed after 2000 ms if it is still added. When no panel
                // was opened, dialogFragment is null and the runnable does nothing.
                mRootView.postDelayed(new Runnable() {
                    private transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "47646")) {
                            change1.ipc$dispatch("47646", new Object[]{this});
                            return;
                        }
                        if (dialogFragment != null && dialogFragment.isAdded()) {
                            dialogFragment.dismiss();
                        }
                    }
                }, 2000);
            }
        }

        // micBody holds rtc.micList entries with an rtcInfo JSON string, and mic.mcs with the two
        // stream names used as alias. Example: entries for users A and B, current user B, so only
        // B's auth info joins the channel.
        if (!TextUtils.isEmpty(bt.micBody)) {
            try {
                JSONObject respObj = new JSONObject(bt.micBody);
                JSONObject rtcObj = respObj.getJSONObject("rtc");
                JSONObject micObj = respObj.getJSONObject("mic");

                if (rtcObj != null) {
                    JSONArray arr = rtcObj.getJSONArray("micList");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = (JSONObject) arr.get(i);
                        if (obj != null) {
                            LFRtcAuthInfo rtcAuthInfo = FastJsonTools.deserialize(obj.getString("rtcInfo"), LFRtcAuthInfo.class);
                            if (micObj != null) {
                                JSONArray mcs = micObj.getJSONArray("mcs");
                                if (mcs != null && mcs.length() > 1) {
                                    JSONObject joA = ((JSONObject) mcs.get(0)).getJSONObject("ms");
                                    JSONObject joB = ((JSONObject) mcs.get(1)).getJSONObject("ms");
                                    String streamNameA = (String) joA.get("ln");
                                    String streamNameB = (String) joB.get("ln");
                                    rtcAuthInfo.extra.put("alias", new String[]{streamNameA, streamNameB});
                                }
                            }
                            if (rtcAuthInfo.userId.equals(UserInfo.getInstance().getUserID())) {
                                switchMicChannel(true, rtcAuthInfo);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any failure while reading the push info, including a null engine, yields "UNKNOWN", so
     * reports always get a stream type.
     */
    private String getStreamType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47347")) {
            return (String) change.ipc$dispatch("47347", new Object[]{this});
        }
        String streama = "UNKNOWN";
        try {
            streama = mGarbetoRtcEngine.getPushInfo().streamType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return streama;
    }


    /*开始赛事*/
    public void onEventMainThread(PkSocketEvents.BattlePkStartResponseEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47348")) {
            change.ipc$dispatch("47348", new Object[]{this, event});
            return;
        }
        String args = event.responseArgs;
        LogUtil.i("LiveContainerFragment", "BattlePkStartResponseEvent: " + args);
        // A repeated start is dropped. Otherwise the phase becomes 16, a re-check is scheduled
        // after cbcd seconds, and the sticker is hidden because 16 counts as in progress.
        if (mPkStatus == 16) {
            return;
        }
        mPkStatus = 16;
        final PkBattle bt = BattleParser.parseBattle4Actor(args, PkBattle.class);
        pkStatusCompensationLogic(mPkStatus, bt.cbcd);

        setStickerVisible(isPkInProgress());
    }

    public void onEventMainThread(PkSocketEvents.BattlePkingResponseEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47349")) {
            change.ipc$dispatch("47349", new Object[]{this, event});
            return;
        }
        String args = event.responseArgs;
        LogUtil.i("LiveContainerFragment", "BattlePkingResponseEvent: " + args);
        // Same drop-and-reschedule step for phase 17; the sticker is left as it is.
        if (mPkStatus == 17) {
            return;
        }
        mPkStatus = 17;
        final PkBattle bt = BattleParser.parseBattle4Actor(args, PkBattle.class);
        pkStatusCompensationLogic(mPkStatus, bt.cbcd);
    }

    public void onEventMainThread(PkSocketEvents.BattlePkendResponseEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47350")) {
            change.ipc$dispatch("47350", new Object[]{this, event});
            return;
        }
        String args = event.responseArgs;
        LogUtil.i("LiveContainerFragment", "BattlePkendResponseEvent: " + args);
        if (mPkStatus == 18) {
            return;
        }
        // Phase 18 parses with the punish variant of the parser before scheduling the next
        // re-check.
        mPkStatus = 18;
        final PkBattle bt = BattleParser.parseBattle4ActorPunish(args, PkBattle.class);
        pkStatusCompensationLogic(mPkStatus, bt.cbcd);

    }

    public void onEventMainThread(PkSocketEvents.BattleGameOverResponseEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47351")) {
            change.ipc$dispatch("47351", new Object[]{this, event});
            return;
        }
        LogUtil.i("LiveContainerFragment", "BattleGameOverResponseEvent: " + event.responseArgs);
        // Game over schedules no further re-check, so the check chain stops here.
        if (mPkStatus == 19) {
            return;
        }
        mPkStatus = 19;
        setStickerVisible(isPkInProgress());
        FastJsonTools.deserialize(event.responseArgs, PkBattle.class);

        //埋点pk结束回调
        LiveReporter.getInstance().reportPkEnd(getBattleResultType(event.isBad));
        // mPkStatus was just set to 19, so isPkInProgress is false here and this always leaves the
        // mic channel.
        switchMicChannel(isPkInProgress(), null);
    }

    public void onEventMainThread(PkEvents.CheckBattlelEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47352")) {
            change.ipc$dispatch("47352", new Object[]{this, event});
            return;
        }
        // A manual check is skipped while phases 15 to 18 are running, because the scheduled
        // re-checks already cover that.
        if (isPkInProgress()) {
            return;
        }
        BattleApi.checkBattle(liveDataHandler.getRoomId(), battleCheckCallback);
    }

    /*我的收益*/
    public void onEventMainThread(PkSocketEvents.BattleGainsEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47353")) {
            change.ipc$dispatch("47353", new Object[]{this, event});
            return;
        }
        // Closes the wait dialog opened by GradeBtnClickEvent. The one panel instance gets the new
        // response as arguments and is shown only when it is not already added.
        WaitingProgressDialog.close();
        String args = event.responseArgs;
        LogUtil.i("LiveContainerFragment", "BattleGainsEvent: " + args);
        if (pkMyGainsPanel == null) {
            pkMyGainsPanel = PkMyGainsPanel.newInstance();
        }
        Bundle arg = new Bundle();
        arg.putString("args", args);
        pkMyGainsPanel.setArguments(arg);
        if (!pkMyGainsPanel.isAdded()) {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                pkMyGainsPanel.show(fm, "MyGainsBottomSheetDialogFragment");
            }
        }
    }


    public void onEventMainThread(PkSocketEvents.BattleMatchFailedEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47354")) {
            change.ipc$dispatch("47354", new Object[]{this, event});
            return;
        }
        String args = event.responseArgs;
        LogUtil.i("LiveContainerFragment", "BattleMatchFailedEvent: " + args);
        // A failed match shows the server's m text; when m is absent the toast text is empty.
        try {
            JSONObject jsonObject = new JSONObject(args);
            if (jsonObject.optInt("cd") != 0) {
                String errHint = jsonObject.optString("m", "");
                ToastUtil.showToast(getContext(), errHint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*系统邀请*/
    public void onEventMainThread(PkSocketEvents.BattleInvateEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47355")) {
            change.ipc$dispatch("47355", new Object[]{this, event});
            return;
        }
        String args = event.responseArgs;
        LogUtil.i("LiveContainerFragment", "BattleInvateEvent: " + args);
        // System invites use the anchor's id as room id and invite mode 1, while friend invites
        // below use the room's id and mode 0.
        BattleReq battleReq = FastJsonTools.deserialize(args, BattleReq.class);
        BattleInviteHelper.setRoomId(mRoomInfo.anchor.id + "");
        BattleInviteHelper.showInvite(getActivity().getWindow().getDecorView(), 1, battleReq);
    }


    public void onEventMainThread(PkSocketEvents.BattleInvateResponseEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47356")) {
            change.ipc$dispatch("47356", new Object[]{this, event});
            return;
        }
        String args = event.responseArgs;
        LogUtil.i("LiveContainerFragment", "BattleInvateResponseEvent: " + args);
        // An error code shows m. On success, r 2 means the invite was refused, and the toast
        // includes the remaining count from tc.
        try {
            JSONObject obj = new JSONObject(args);
            if (obj.optInt("cd") != 0) {
                String errHint = obj.optString("m");
                ToastUtil.showToast(getContext(), errHint);
            } else {
                int r = obj.optInt("r");
                if (r == 2) {
                    String tc = obj.optString("tc");
                    ToastUtil.showToast(getContext(), "\u5df2\u62d2\u7edd\u5339\u914d\u9080\u8bf7(\u4eca\u65e5\u5269\u4f59" + tc
                            + "\u6b21),\u6bcf\u5929\u62d2\u7edd\u7cfb\u7edf\u63a8\u8350\u8d85\u8fc7\u4e09\u6b21,\u5c06\u5f71\u54cd\u60a8\u7684\u63a8\u8350");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PkSocketEvents.BattletoFriendResponseEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47357")) {
            change.ipc$dispatch("47357", new Object[]{this, event});
            return;
        }
        String args = event.responseArgs;
        LogUtil.i("LiveContainerFragment", "BattletoFriendResponseEvent: " + args);
        // An error code shows m; r 2 shows a refusal message with the inviter's nickname nn.
        try {
            JSONObject obj = new JSONObject(args);
            if (obj.optInt("cd") != 0) {
                String errHint = obj.optString("m");
                ToastUtil.showToast(getContext(), errHint);
            } else {
                int r = obj.optInt("r");
                if (r == 2) {
                    String nickName = obj.optString("nn");
                    ToastUtil.showToast(getContext(), "\u60a8\u62d2\u7edd\u4e86" + nickName + "\u7684\u9080\u8bf7,\u53cb\u8c0a\u7684\u5c0f\u8239\u7ffb\u4e86~");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*好友邀请*/
    public void onEventMainThread(PkSocketEvents.BattleFriendInvateResponseEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47358")) {
            change.ipc$dispatch("47358", new Object[]{this, event});
            return;
        }
        String args = event.responseArgs;
        LogUtil.i("LiveContainerFragment", "BattleFriendInvateResponseEvent: " + args);
        // Friend invites pass the room's id and mode 0 to the invite helper, over the activity's
        // decor view.
        BattleReq battleReq = FastJsonTools.deserialize(args, BattleReq.class);
        BattleInviteHelper.setRoomId(mRoomInfo.room.id + "");
        BattleInviteHelper.showInvite(getActivity().getWindow().getDecorView(), 0, battleReq);
    }


    public void onEventMainThread(PkSocketEvents.BattleMatchTimeoutEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47359")) {
            change.ipc$dispatch("47359", new Object[]{this, event});
            return;
        }
        // A timeout in state 201 while the panel is not shown reopens it in state 303; in all
        // other cases the panel is just set to 101.
        LogUtil.i("LiveContainerFragment", "BattleMatchTimeoutEvent: " + event.responseArgs);
        if (pkMainPanel == null) {
            return;
        }
        if (!pkMainPanel.isAdded() && pkMainPanel.getState() == 201) {
            pkMainPanel.setState(303);
            pkMainPanel.show(getFragmentManager());
            return;
        }
        pkMainPanel.setState(101);
    }


    /*好友邀请对方超时*/
    public void onEventMainThread(PkSocketEvents.BattleFriendTimeoutEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47360")) {
            change.ipc$dispatch("47360", new Object[]{this, event});
            return;
        }
        // The friend timeout works the same way with state 202 reopened as 302.
        LogUtil.i("LiveContainerFragment", "BattleFriendTimeoutEvent: " + event.responseArgs);
        if (pkMainPanel == null) {
            return;
        }
        if (!pkMainPanel.isAdded() && pkMainPanel.getState() == 202) {
            pkMainPanel.setState(302);
            pkMainPanel.show(getFragmentManager());
            return;
        }
        pkMainPanel.setState(101);
    }


    /*邀请结果通知*/
    public void onEventMainThread(PkSocketEvents.BattleInvateResultEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47361")) {
            change.ipc$dispatch("47361", new Object[]{this, event});
            return;
        }
        String args = event.responseArgs;
        LogUtil.i("LiveContainerFragment", "BattleInvateResultEvent: " + args);
        // When the panel is not shown, a refusal (r 2) in friend state 202 reopens it in state
        // 301. When it is shown, it goes back to 101.
        if (pkMainPanel != null) {
            if (!pkMainPanel.isAdded()) {
                PkBattle bt = BattleParser.parseBattle4Actor(args, PkBattle.class);
                if (bt.r == 2) {
                    if (pkMainPanel != null && pkMainPanel.getState() == 202) {
                        pkMainPanel.setState(301);
                        pkMainPanel.show(getFragmentManager());
                    }
                }
            } else {
                pkMainPanel.setState(101);
            }
        }
    }

    /*PK通知首杀*/
    public void onEventMainThread(PkSocketEvents.FirstBloodEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47362")) {
            change.ipc$dispatch("47362", new Object[]{this, event});
            return;
        }
        // First blood and the item events below are only logged here.
        LogUtil.i("LiveContainerFragment", "PK\u901a\u77e5\u9996\u6740" + event.responseArgs);
    }

    public void onEventMainThread(PkSocketEvents.UseStinkyEggEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47363")) {
            change.ipc$dispatch("47363", new Object[]{this, event});
            return;
        }
        LogUtil.i("LiveContainerFragment", "\u64ad\u653e\u6254\u9e21\u86cb\u52a8\u753b" + event.responseArgs);
    }

    public void onEventMainThread(PkSocketEvents.BattlePlaySnowballEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47364")) {
            change.ipc$dispatch("47364", new Object[]{this, event});
            return;
        }
        LogUtil.i("LiveContainerFragment", "\u64ad\u653e\u6254\u96ea\u7403\u52a8\u753b" + event.responseArgs);
    }

    public void onEventMainThread(PkSocketEvents.UseDelayerEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47365")) {
            change.ipc$dispatch("47365", new Object[]{this, event});
            return;
        }
        LogUtil.i("LiveContainerFragment", "\u5ef6\u65f6\u9053\u5177\u4f7f\u7528\u6d88\u606f" + event.responseArgs);
    }

    public void onEventMainThread(PkSocketEvents.UseSmokeBombEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47366")) {
            change.ipc$dispatch("47366", new Object[]{this, event});
            return;
        }
        LogUtil.i("LiveContainerFragment", "\u70df\u96fe\u5f39\u4f7f\u7528\u6d88\u606f" + event.responseArgs);
    }

    /**
     * Phases 15 (ready) to 18 (pkend) count as a running battle. Idle 0 and game over 19 do not.
     */
    private boolean isPkInProgress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47367")) {
            return (Boolean) change.ipc$dispatch("47367", new Object[]{this});
        }
        return (mPkStatus == 15 || mPkStatus == 16 || mPkStatus == 17 || mPkStatus == 18);
    }


    public void onEventMainThread(PkEvents.GradeBtnClickEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47368")) {
            change.ipc$dispatch("47368", new Object[]{this, event});
            return;
        }
        // Closes the main panel and shows a wait dialog, then asks for the gains. In API mode this
        // is an HTTP request; otherwise a battle socket message with t 21 and the channel's sid is
        // sent. The wait dialog closes on BattleGainsEvent or CommonResultEvent.
        if (pkMainPanel != null) {
            pkMainPanel.dismiss();
        }
        try {
            WaitingProgressDialog.show(getActivity(), "\u8bf7\u7a0d\u540e...", false, true);

            if (RoomStateChecker.isApiMode()) {
                BattleApi.requestMyGains(mRoomInfo.room.id + "", null);
            } else {
                JSONObject obj = new JSONObject();
                String sid = SocketIOClient.getInstance().getSid("battle");
                obj.put("_sid", sid);
                obj.put("t", 21);
                SocketIOClient.getInstance().sendUp(sid, "battle", obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PkEvents.showPkRanklEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47369")) {
            change.ipc$dispatch("47369", new Object[]{this, event});
            return;
        }
        showPkRank();
    }

    private void showPkRank() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47370")) {
            change.ipc$dispatch("47370", new Object[]{this});
            return;
        }
        // The rank page address is built from the REST base. For the local bundle lookup the
        // "pre-" prefix is removed and https becomes http. With a local bundle it opens as weex,
        // with the web address as h5Url; without one the web page opens in a webview. Both carry
        // roomId, anchorId and userId.
        String h5Url = com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD + com.youku.laifeng.baselib.support.data.RestAPI.BASE + "/weex/roompkrank";
        String lookupUrl = h5Url.replace("pre-", "").replace("https", "http");
        String url = WeexBundleManager.getInstance().getLocalUrl(lookupUrl);
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            params.put("url", h5Url + "?roomId=" + mRoomInfo.room.id + "&anchorId=" + mRoomInfo.anchor.id + "&userId=" + UserInfo.getInstance().getUserID());
            params.put("isHideTitle", "true");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", params));
        } else {
            params.put("url", url + "?roomId=" + mRoomInfo.room.id + "&anchorId=" + mRoomInfo.anchor.id + "&userId=" + UserInfo.getInstance().getUserID());
            params.put("isHideTitle", "true");
            params.put("h5Url", h5Url + "?roomId=" + mRoomInfo.room.id + "&anchorId=" + mRoomInfo.anchor.id + "&userId=" + UserInfo.getInstance().getUserID());
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", params));
        }
    }

    public void onEventMainThread(PkEvents.NoticeBtnClickEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47371")) {
            change.ipc$dispatch("47371", new Object[]{this, event});
            return;
        }
        // Closing the notice dialog calls cancelCheckBattle, which sends a battle init request for
        // the room.
        if (pkMainPanel != null) {
            pkMainPanel.dismiss();
        }
        PkNoticeDialog dialog = new PkNoticeDialog(getContext());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            private transient IpChange $ipChange;

            @Override
            public void onDismiss(DialogInterface dialog) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47836")) {
                    change.ipc$dispatch("47836", new Object[]{this, dialog});
                    return;
                }
                cancelCheckBattle();
            }
        });
        dialog.show();
    }


    public void onEventMainThread(PkEvents.RecordBtnClickEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47372")) {
            change.ipc$dispatch("47372", new Object[]{this, event});
            return;
        }
        if (pkMainPanel != null) {
            pkMainPanel.dismiss();
        }
        // The record panel is added through the activity's support fragment manager with state
        // loss allowed, and the room id is passed as text.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction;
        try {
            transaction = manager.beginTransaction();
            PkRecordPanel recordPanel = PkRecordPanel.newInstance();
            Bundle args = new Bundle();
            args.putString("roomId", "" + mRoomInfo.room.id);
            recordPanel.setArguments(args);
            transaction.add(recordPanel, "PkRecordPanel");
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onEventMainThread(PkEvents.ShowPkMainPanelEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47373")) {
            change.ipc$dispatch("47373", new Object[]{this, event});
            return;
        }
        // Sends the same battle init request as the notice dialog's dismiss does.
        cancelCheckBattle();
    }


    private void cancelCheckBattle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47374")) {
            change.ipc$dispatch("47374", new Object[]{this});
            return;
        }
        // The request passes the room id as text and a null callback.
        BattleApi.requestBattleInit(mRoomInfo.room.id + "", null);
    }


    public void showPkMainPanel(String respArgs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47375")) {
            change.ipc$dispatch("47375", new Object[]{this, respArgs});
            return;
        }
        // The panel instance is reused: it gets the latest response and room id, and it is shown
        // only when it is not already added. Any failure is caught and logged.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            if (pkMainPanel == null) {
                pkMainPanel = new PkMainPanel();
            }
            Bundle args = new Bundle();
            args.putString("responseArgs", respArgs);
            args.putString("roomId", "" + mRoomInfo.room.id);
            pkMainPanel.setArguments(args);
            if (!pkMainPanel.isAdded()) {
                pkMainPanel.show(getFragmentManager());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ViewerLiveEvents.RedPacketShareSuccessEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47376")) {
            change.ipc$dispatch("47376", new Object[]{this, event});
            return;
        }
        // Tells the share channel about a completed red packet share, sending the room id, the
        // share type and the channel's sid.
        String sid = SocketIOClient.getInstance().getSid("PeopleLiveShare");
        try {
            JSONObject obj = new JSONObject();
            obj.put("r", event.mRoomID);
            obj.put("tp", event.mType);
            obj.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, "PeopleLiveShare", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(BaseCommentModel.CommonResultEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47377")) {
            change.ipc$dispatch("47377", new Object[]{this, event});
            return;
        }
        // Any common result closes the waiting dialog opened for gains.
        WaitingProgressDialog.close();
    }


    public void loadStickerImage(String stickerIconUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47378")) {
            change.ipc$dispatch("47378", new Object[]{this, stickerIconUrl});
            return;
        }
        // The loaded image is scaled to 153 x 39 dp, the same size as the sticker's layout in
        // showSticker; responses that are not bitmaps are ignored.
        ImageDecodeUtil.loadBitmap(stickerIconUrl, new ImageCallback() {
            private transient IpChange $ipChange;

            @Override
            public void onSuccess(Object response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47453")) {
                    change.ipc$dispatch("47453", new Object[]{this, response});
                    return;
                }
                if (response instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) response;
                    Bitmap bitmapResult = Bitmap.createScaledBitmap(bitmap, UIUtil.dip2px(153), UIUtil.dip2px(39), true);
                    showSticker(bitmapResult);
                }
            }
        });

    }


    /**
     * A true argument hides the sticker. The PK handlers pass isPkInProgress, so the sticker is
     * hidden during phases 15 to 18 and shown otherwise. Either way a fresh snapshot is queued: a
     * hidden sticker sends a null bitmap to the engine, and a shown one sends its measured size
     * and capture.
     */
    private void setStickerVisible(boolean invisible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47379")) {
            change.ipc$dispatch("47379", new Object[]{this, Boolean.valueOf(invisible)});
            return;
        }
        if (stickerView != null) {
            if (invisible) {
                stickerView.setVisibility(View.GONE);
                mRootView.removeCallbacks(stickerSnapshotTask);
                mRootView.post(stickerSnapshotTask);
            } else {
                stickerView.setVisibility(View.VISIBLE);

                stickerSnapshotTask.setSize(stickerView.getMeasuredWidth(), stickerView.getMeasuredHeight());
                mRootView.removeCallbacks(stickerSnapshotTask);
                mRootView.post(stickerSnapshotTask);
            }
        }
    }


    private void removeStickerView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47380")) {
            change.ipc$dispatch("47380", new Object[]{this});
            return;
        }
        // Removes the sticker view from its parent and drops the reference; the last snapshot is
        // left for the caller to recycle.
        if (stickerView != null) {
            stickerView.removeSelf();
            stickerView = null;
        }
    }


    private void initStickerRemoveView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47381")) {
            change.ipc$dispatch("47381", new Object[]{this});
            return;
        }
        // The remove zone fills the root's parent and stays hidden until a drag starts.
        stickerRemoveView = new LFStickerRemoveView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        stickerRemoveView.setLayoutParams(params);
        ((FrameLayout) mRootView.getParent()).addView(stickerRemoveView);
        stickerRemoveView.setVisibility(View.GONE);
    }


    public void showActorStickPanel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47382")) {
            change.ipc$dispatch("47382", new Object[]{this});
            return;
        }

        // The panel is not shown when there are no sticker models. A selection loads that
        // sticker's image, which then reaches showSticker.
        List<ActorStickerModel> stickerList = liveDataHandler.getStickerModels();
        if (stickerList == null || stickerList.isEmpty()) {
            return;
        }
        if (actorStickPanel == null) {
            actorStickPanel = ActorStickPanel.newInstance();
        }
        actorStickPanel.setDataList(stickerList);
        if (!actorStickPanel.isAdded()) {
            actorStickPanel.show(getFragmentManager(), "ActorStickPanel");
        }
        actorStickPanel.setOnStickSelectListener(new ActorStickPanel.StickSelectListener() {
            private transient IpChange $ipChange;

            @Override
            public void onStickSelected(String url) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47415")) {
                    change.ipc$dispatch("47415", new Object[]{this, url});
                    return;
                }
                loadStickerImage(url);
            }
        });

    }


    /**
     * Last position given to the engine, in pixels. -1 in either one makes the next sticker
     * centered.
     */
    private int stickerX = -1;
    private int stickerY = -1;

    public void showSticker(final Bitmap bitmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47383")) {
            change.ipc$dispatch("47383", new Object[]{this, bitmap});
            return;
        }
        // When a tagged sticker is already in the layout, only its background is replaced and a
        // snapshot queued, so only one sticker is shown at a time.
        if (((View) mRootView.getParent()).findViewWithTag("LFStickerView") != null) {
            stickerView.setStickerBgBitmap(bitmap);
            mRootView.removeCallbacks(stickerSnapshotTask);
            mRootView.post(stickerSnapshotTask);
            return;
        }

        if (stickerView == null) {
            stickerView = new LFStickerView(getContext());
        }
        stickerView.setStikcerTouchListner(new LFStickerView.StickerTouchListener() {
            private transient IpChange $ipChange;

            @Override
            public void onEditDone() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47496")) {
                    change.ipc$dispatch("47496", new Object[]{this});
                    return;
                }
                // After editing ends, the snapshot waits 1000 ms for the view's new layout.
                stickerSnapshotTask.setSize(stickerView.getMeasuredWidth(), stickerView.getMeasuredHeight());
                mRootView.removeCallbacks(stickerSnapshotTask);
                mRootView.postDelayed(stickerSnapshotTask, 1000);
            }

            @Override
            public void onDrag() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47499")) {
                    change.ipc$dispatch("47499", new Object[]{this});
                    return;
                }
                // Dragging shows the remove zone once per drag.
                if (stickerRemoveView != null && stickerRemoveView.getVisibility() == View.GONE) {
                    stickerRemoveView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRelease(float x, float y) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "47501")) {
                    change1.ipc$dispatch("47501", new Object[]{this, Float.valueOf(x), Float.valueOf(y)});
                    return;
                }
                int[] array = new int[2];
                stickerView.getLocationOnScreen(array);
                // The release position is checked against the remove zone using the sticker's
                // screen top and measured height. Dropping inside removes the sticker, recycles
                // both bitmaps, resets the position to -1 for centering and clears the panel
                // selection. Dropping elsewhere keeps the screen position and size for the
                // snapshot.
                if (stickerRemoveView != null && stickerRemoveView.isOutOfRange(array[1], stickerView.getMeasuredHeight())
                        && stickerRemoveView.getVisibility() == View.VISIBLE) {
                    stickerView.removeSelf();
                    if (stickerView != null) {
                        bitmap.recycle();
                    }
                    if (stickerBitmap != null) {
                        stickerBitmap.recycle();
                        stickerBitmap = null;
                    }
                    stickerX = -1;
                    stickerY = -1;
                    actorStickPanel.clearSelection();
                    stickerSnapshotTask.setPosition(-1, -1);
                    stickerView = null;
                } else {
                    stickerSnapshotTask.setSize(stickerView.getMeasuredWidth(), stickerView.getMeasuredHeight());
                    stickerSnapshotTask.setPosition(array[0], array[1]);
                }
                // Either way a snapshot runs after 1000 ms, so a removed sticker gives the engine
                // a null bitmap and -1 coordinates.
                mRootView.removeCallbacks(stickerSnapshotTask);
                mRootView.postDelayed(stickerSnapshotTask, 1000);
                if (stickerRemoveView != null && stickerRemoveView.getVisibility() == View.VISIBLE) {
                    stickerRemoveView.setVisibility(View.GONE);
                }
            }
        });

        // 153 x 39 dp matches the size used for scaling in loadStickerImage. A stored position
        // sets the margins; otherwise the sticker is centered.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UIUtil.dip2px(153), UIUtil.dip2px(39));
        stickerView.setStickerBgBitmap(bitmap);

        if (stickerX != -1 && stickerY != -1) {
            params.leftMargin = stickerX;
            params.topMargin = stickerY;
        } else {
            params.gravity = Gravity.CENTER;
        }

        stickerView.setHintText("\u8f93\u5165\u6587\u6848\u6700\u591a\u5341\u4e2a\u6c49\u5b57");
        stickerView.setTextColor(Color.BLACK);
        stickerView.setTextSize(12);
        stickerView.setTag("LFStickerView");
        // A view still attached to an earlier parent is detached first, because a view can only
        // have one parent.
        if (stickerView.getParent() != null) {
            ((ViewGroup) (stickerView.getParent())).removeView(stickerView);
        }
        ((FrameLayout) (mRootView.getParent())).addView(stickerView, params);
        // A tap down on the root hides the soft keyboard. When the sticker held focus it loses
        // focus and a snapshot is queued for its edited text. Returning false lets the touch
        // continue to other listeners.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            private transient IpChange $ipChange;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47505")) {
                    return (Boolean) change.ipc$dispatch("47505", new Object[]{this, view, motionEvent});
                }
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                        manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        if (stickerView != null && stickerView.hasFocus()) {
                            stickerView.clearFocus();
                            mRootView.removeCallbacks(stickerSnapshotTask);
                            mRootView.postDelayed(stickerSnapshotTask, 1000);
                        }
                    }
                }
                return false;
            }
        });


    }


    /**
     * Stores the position, so the next sticker created by showSticker is placed there, and sends
     * the rectangle to the engine.
     */
    private void updateStickerLayout(int left, int top, int rwidth, int rheight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47384")) {
            change.ipc$dispatch("47384", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(rwidth), Integer.valueOf(rheight)});
            return;
        }
        this.stickerX = left;
        this.stickerY = top;
        if (liveDataHandler != null) {
            liveDataHandler.getRtcEngine().setStickerRect(left, top, rwidth, rheight);
        }
    }


    /**
     * Draws the view into a new ARGB_8888 bitmap of its laid-out size. Bitmap.createBitmap rejects
     * a zero width or height, so the view must be laid out first.
     */
    private Bitmap captureView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47385")) {
            return (Bitmap) change.ipc$dispatch("47385", new Object[]{this, view});
        }

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }


    public void switchMicChannel(boolean isOpen, final LFRtcAuthInfo authInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47386")) {
            change.ipc$dispatch("47386", new Object[]{this, Boolean.valueOf(isOpen), authInfo});
            return;
        }
        // Opening fast-opens the stream, reports 2 to the widgets, joins the channel with this
        // fragment as listener and turns audio on. With an alias it also builds the channel
        // string, reports the mic start, and schedules the detailed join report 5 s later so the
        // stream stats can arrive.
        if (isOpen) {
            if (liveDataHandler != null) {
                liveDataHandler.fastOpen();
                getWidgetInstance().asyncPutData("dagoLivePlaybackMicCountNotify", 2);
            }
            if (mGarbetoRtcEngine != null) {
                mGarbetoRtcEngine.joinChannel(authInfo, this);
                mGarbetoRtcEngine.enableAudio(true);
            }
            if (authInfo != null && authInfo.extra.containsKey("alias")) {
                String[] alias = (String[]) authInfo.extra.get("alias");
                mGarbetoRtcEngine.setAlias(alias);
                micAliasChannel = buildAliasChannelInfo(alias);
                LiveReporter.getInstance().reportMicStart(authInfo.channelId, 0, "", "");
                mRootView.postDelayed(new Runnable() {
                    private transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "47614")) {
                            change1.ipc$dispatch("47614", new Object[]{this});
                            return;
                        }
                        try {
                            reportJoinChannel(authInfo.channelId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 5 * 1000);
            }
            LogUtil.d("LiveContainerFragment", "onMicInfoChangedListener joinChannel");
        } else {
            // Closing fast-closes the stream and reports 1 to the widgets. The engine leaves the
            // channel only when micAliasChannel is non-empty, and it is set to null afterwards, so
            // a second close does not leave again.
            if (liveDataHandler != null) {
                liveDataHandler.fastClose();
                getWidgetInstance().asyncPutData("dagoLivePlaybackMicCountNotify", 1);
            }

            if (mGarbetoRtcEngine != null
                    && !TextUtils.isEmpty(micAliasChannel)) {
                mGarbetoRtcEngine.leaveChannel();
                mGarbetoRtcEngine.enableAudio(false);
                mGarbetoRtcEngine.setConfluenceEnable(false);
                mGarbetoRtcEngine.setAlias((String[]) null);
                LiveReporter.getInstance().reportMicLeave("1", 1, "", "", getStreamType());
                LiveReporter.getInstance().reportConfluenceLeave(micAliasChannel, 1, "", "");
                micAliasChannel = null;
            }
            LogUtil.d("LiveContainerFragment", "onMicInfoChangedListener leaveChannel");
        }
    }

    /**
     * Alias channel string of the open mic. It is empty until an alias is set and null after a
     * leave; both states block leaving in switchMicChannel.
     */
    private String micAliasChannel = "";
    private String buildAliasChannelInfo(String[] alias) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47387")) {
            return (String) change.ipc$dispatch("47387", new Object[]{this, alias});
        }
        // Example: alias {"a","b"} gives "2|a,0,0,0,0,0|b,0,0,0,0,0". With a null alias or fewer
        // than two names the result is empty.
        if (alias != null && alias.length > 1) {
            return String.format("2|%s,0,0,0,0,0|%s,0,0,0,0,0", alias[0], alias[1]);
        } else {
            return "";
        }
    }

    @Override
    public void onJoinChannel(String channelId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47388")) {
            change.ipc$dispatch("47388", new Object[]{this, channelId});
            return;
        }
        LogUtil.d("LiveContainerFragment", "onJoinChannel");
        // A successful join is reported with result 1 and no error.
        LiveReporter.getInstance().reportJoinResult(channelId, 1, "", "", getStreamType());
    }

    @Override
    public void onChannelError(String channelId, int errorCode, String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47389")) {
            change.ipc$dispatch("47389", new Object[]{this, channelId, Integer.valueOf(errorCode), errorMsg});
            return;
        }
        LogUtil.e("LiveContainerFragment", "onChannelError: " + errorMsg + ", " + errorCode);
        // On a channel error the confluence is turned off and the failure is reported and shown.
        // Example: errorMsg "timeout" with code 3 becomes "timeout: 3"; an empty message uses a
        // fixed text followed by ": 3".
        if (mGarbetoRtcEngine != null) {
            mGarbetoRtcEngine.setConfluenceEnable(false);
        }
        String eMsg = errorMsg;
        if (TextUtils.isEmpty(errorMsg)) {
            eMsg = "\u8fde\u9ea6\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5: " + errorCode;
        } else {
            eMsg += ": " + errorCode;
        }
        LiveReporter.getInstance().reportJoinResult(channelId, 0, "" + errorCode, eMsg, getStreamType());
        ToastUtil.showCenterToast(getContext(), eMsg);
    }

    @Override
    public void onUpdateRemoteDisplay(ChartUserBean chartUserBean) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47390")) {
            change.ipc$dispatch("47390", new Object[]{this, chartUserBean});
            return;
        }
        LogUtil.d("LiveContainerFragment", "onUpdateRemoteDisplay: " + chartUserBean);
        // A missing surface during a running battle triggers a server check, so the battle view
        // can be restored; otherwise the remote camera view is handed to the host.
        if (liveDataHandler == null) {
            LogUtil.e("LiveContainerFragment", "onUpdateRemoteDisplay: mLiveDataHandler == null");
            return;
        }
        if (chartUserBean == null || chartUserBean.mCameraSurface == null) {
            if (isPkInProgress()) {
                BattleApi.checkBattle(liveDataHandler.getRoomId(), battleCheckCallback);
            }
            return;
        }
        liveDataHandler.addRemoteView(chartUserBean.mCameraSurface);
    }

    @Override
    public void onStreamInfo(String streamId, long startTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47391")) {
            change.ipc$dispatch("47391", new Object[]{this, streamId, Long.valueOf(startTime)});
            return;
        }
        // Keeps the stream id and start time for reportJoinChannel.
        this.streamId = streamId;
        this.streamStartTime = startTime;
    }

    @Override
    public void onRtcStats(long rtcDruition, float cpuUsage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47392")) {
            change.ipc$dispatch("47392", new Object[]{this, Long.valueOf(rtcDruition), Float.valueOf(cpuUsage)});
            return;
        }
        // Keeps the latest RTC duration and CPU usage; the duration goes into reportJoinChannel.
        this.rtcDuration = rtcDruition;
        mCpuUsage = cpuUsage;
    }

    private float mCpuUsage;

    private void reportJoinChannel(String channelId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47393")) {
            change.ipc$dispatch("47393", new Object[]{this, channelId});
            return;
        }
        // Sends the values known at call time, so stats that arrive after the 5 s delay are not
        // included.
        LiveReporter.getInstance().reportMicDetail(channelId, micAliasChannel, 1, "", "", getStreamType(),
                streamId, streamStartTime + "", rtcDuration + "", "h264", "0", "");
    }


    /**************************浮层菜单*******************************/
    private LFFloatingMenuService floatingMenuService;
    /**
     * Set on connection. Together with a non-null service it allows updateFloatingMenuRoom to push
     * data.
     */
    private boolean floatingServiceBound = false;

    private ServiceConnection floatingServiceConnection = new ServiceConnection() {
        private transient IpChange $ipChange;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47559")) {
                change.ipc$dispatch("47559", new Object[]{this, name, binder});
                return;
            }
            // The binder is cast to the service's LocalBinder, so this connection only works with
            // a local bind in the same process.
            floatingServiceBound = true;
            floatingMenuService = ((LFFloatingMenuService.LocalBinder) binder).getService();
            updateFloatingMenuRoom();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47566")) {
                change.ipc$dispatch("47566", new Object[]{this, name});
            }
        }
    };


    private void updateFloatingMenuRoom() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47394")) {
            change.ipc$dispatch("47394", new Object[]{this});
            return;
        }
        // Pushes the activity and the mRoomInfo held at connection time; a null room info is
        // passed through as it is.
        if (floatingServiceBound && floatingMenuService != null) {
            floatingMenuService.setActivity(getActivity());
            floatingMenuService.setRoomInfo(mRoomInfo);
        }
    }


    /**********************EventBus*****************/
    private void registerEventBus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47395")) {
            change.ipc$dispatch("47395", new Object[]{this});
            return;
        }
        // The isRegistered check avoids a second registration if onViewCreated runs again on a
        // reused fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void unregisterEventBus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47396")) {
            change.ipc$dispatch("47396", new Object[]{this});
            return;
        }
        // Unregisters only when registered, so a second call does nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        private transient IpChange $ipChange;

        @RequiresApi(api = 14)
        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47268")) {
                change.ipc$dispatch("47268", new Object[]{this, context, intent});
                return;
            }
            // For the Bluetooth action, the adapter's headset profile state decides: only a
            // connected state warns. For the wired plug action, only a state extra of 1 warns, so
            // unplugging shows nothing.
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                if (BluetoothProfile.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    showHeadsetWarning();
                }
                return;
            }
            if (Intent.ACTION_HEADSET_PLUG.equals(action) && intent.hasExtra("state")
                    && intent.getIntExtra("state", 0) == 1) {
                showHeadsetWarning();
            }
        }
    };


    private void showHeadsetWarning() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47397")) {
            change.ipc$dispatch("47397", new Object[]{this});
            return;
        }
        // Shows the headset dialog; its click listener does nothing beyond the dispatch check.
        DialogUtil.showHeadsetDialog(getActivity(), new LFDialog.OnClickListener() {
            private transient IpChange $ipChange;

            @Override
            public void onClick() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47545")) {
                    change.ipc$dispatch("47545", new Object[]{this});
                }
            }

        });
    }

    private void showStopLiveDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47318")) {
            change.ipc$dispatch("47318", new Object[]{this});
            return;
        }
        // The dialog is built once and reused. Confirming calls stopLive, and a touch outside
        // cancels it.
        if (stopLiveDialog == null) {
            stopLiveDialog = new LFStopLiveDialog(getActivity());
            stopLiveDialog.setExitListener(new LFStopLiveDialog.ExitListener() {
                private transient IpChange $ipChange;

                @Override
                public void onClick() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "47692")) {
                        change.ipc$dispatch("47692", new Object[]{this});
                        return;
                    }
                    stopLive();
                }
            });
            stopLiveDialog.setCanceledOnTouchOutside(true);
        }
        stopLiveDialog.show();
    }


    public void stopLive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47319")) {
            change.ipc$dispatch("47319", new Object[]{this});
            return;
        }
        // Order matters: the battle is reset and the mic channel left before the engine stops, so
        // the leave and its reports reach a live engine. The headset receiver is then unregistered
        // once, the stop request is sent, and the end view appears.
        mPkStatus = 0;
        switchMicChannel(false, null);
        //结束直播
        if (mGarbetoRtcEngine != null) {
            mGarbetoRtcEngine.stopLive();
        }
        if (screenRecordReceiverRegistered) {
            screenRecordReceiverRegistered = false;
            Dsl.getContext().unregisterReceiver(headsetReceiver);
        }
        LiveRoomUtil.requestStopLive(liveDataHandler.getRoomId());
        showSopCastEndView();

    }

    private void showSopCastEndView(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "47320")){
            change.ipc$dispatch("47320", new Object[]{this});
            return;
        }
        // The end view shows the room id and, when a user record exists, its nickname and avatar.
        // The sticker is removed first so it does not stay above the end view.
        SopCastInfo sopCastInfo=new SopCastInfo();
        sopCastInfo.roomId=liveDataHandler.getRoomId();

        if(UserInfo.getInstance().getUserInfo() !=null){
            sopCastInfo.anchor.nickName=UserInfo.getInstance().getUserInfo().getNickName();
            sopCastInfo.anchor.faceUrl=UserInfo.getInstance().getUserInfo().getFaceUrl();
        }
        if(sopCastEndView !=null){
            removeStickerView();
            sopCastEndView.setVisibility(View.VISIBLE);
            sopCastEndView.bindInfo(getActivity(),sopCastInfo);
        }
    }
    private void hideSopCastEndView(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"47321")){
            change.ipc$dispatch("47321", new Object[]{this});
            return ;
        }
        // Hides the end view when it exists.
        if(sopCastEndView !=null){
            sopCastEndView.setVisibility(View.GONE);
        }

    }
    private boolean isSopCastEndViewShowing(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "47322")){
            return (Boolean) change.ipc$dispatch("47322", new Object[]{this});
        }
        // True only when the end view exists and is VISIBLE, which onBackPressed uses to choose
        // between finish and the stop dialog.
        return  (sopCastEndView !=null && sopCastEndView.getVisibility() ==View.VISIBLE );
    }

    public FrameLayout getRootView(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "47323")){
            return (FrameLayout) change.ipc$dispatch("47323", new Object[]{this});
        }
        // Exposes the root that holds the widget host view.
        return  mRootView;
    }

    private int getBattleResultType(boolean isMine) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "47346")) {
            return (Integer) change.ipc$dispatch("47346", new Object[]{this, Boolean.valueOf(isMine)});
        } else if(isMine) {
            return  1;
        } else {
            return  2;
        }
    }

    public void onEventMainThread(SopCastLiveEvents.FocusModeChangeEvent event) {
        IpChange change = $ipChange;
        // Focus mode changes only reach the dispatch check; the body does nothing else.
        if (AndroidInstantRuntime.support(change, "47332")) {
            change.ipc$dispatch("47332", new Object[]{this, event});
        }
    }
}
