/*
 * Hosts a broadcaster's screen in two stages: a preview fragment is shown first and is later
 * swapped for a live container fragment, while a single RTC engine renders the local camera into
 * the left pane of the render view. onCreate builds the engine, registers widgets and Weex
 * components, shows the preview page and then runs the permission flow, which ends in startPreview
 * or finish. Fragments reach shared state through the LiveDataHandler methods here: the engine,
 * live type, room id, sticker and background lists, and control of the view flipper. Many of those
 * calls are forwarded to the live container fragment and do nothing until it is attached. Every
 * method first asks AndroidInstantRuntime whether a replacement is registered under its key; if
 * so, the call is handed to $ipChange and the body is skipped.
 */
package com.youku.laifeng.livestudio.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.baselib.permission.LFCommonPermissionDialog;
import com.youku.laifeng.baselib.permission.PermissionDialogHelper;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.utils.DialogUtil;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.cleaner.ActivityCleaner;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.rtc.LaifengRtcEngine;
import com.youku.laifeng.livestudio.rtc.RtcEngineImpl;
import com.youku.laifeng.livestudio.constants.LFLiveType;
import com.youku.laifeng.livestudio.contract.LiveDataHandler;
import com.youku.laifeng.livestudio.fragment.LiveContainerFragment;
import com.youku.laifeng.livestudio.fragment.PreShowFragment;
import com.youku.laifeng.livestudio.toolbar.LFPushBottomToolBar;
import com.youku.laifeng.livestudio.toolbar.LFPushScreenBottomToolBar;
import com.youku.laifeng.livestudio.model.ActorBgModel;
import com.youku.laifeng.livestudio.model.ActorStickerModel;
import com.youku.laifeng.livestudio.model.LivePreviewModel;
import com.youku.laifeng.livestudio.reporter.LiveReporter;
import com.youku.laifeng.livestudio.view.LFActorRenderView;
import com.youku.live.laifengcontainer.wkit.component.mission.ActorMission;
import com.youku.laifeng.livestudio.weex.ActorNetworkStateComponent;
import com.youku.laifeng.livestudio.weex.ActorSrceenTimerComponent;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalLoader;
import com.youku.live.dsl.modules.LevelProxy;
import com.youku.live.dsl.view.LiveViewPool;
import com.youku.live.laifengcontainer.wkit.WidgetKitMananger;
import com.youku.live.laifengcontainer.wkit.component.entertracker.IntoRoomAnimUtil;
import com.youku.live.laifengcontainer.wkit.ui.floatingwindow.FloatingWindowManager;
import com.youku.live.livesdk.monitor.page.LivePageTaskHolder;
import com.youku.live.livesdk.pretch.LiveSdkPreloader;
import com.youku.live.widgets.BackgroundTaskHub;
import com.youku.ykmediafilterengine.Typedefs;

import java.util.ArrayList;
import java.util.List;

public class LFLiveContainerActivity extends BaseWidgetActivity implements LiveDataHandler {
    /**
     * Static hook checked at the top of every method, including the anonymous callbacks; when
     * AndroidInstantRuntime reports support for a method's key, the arguments go to ipc$dispatch
     * and the local body does not run.
     */
    private static transient IpChange $ipChange;
    private PreShowFragment preShowFragment;
    private LiveContainerFragment liveContainerFragment;
    private LFActorRenderView actorRenderView;
    /**
     * Created once by initRtcEngine and set back to null in onDestroy after release, so
     * getRtcEngine and startPreview see null once the activity is destroyed.
     */
    private LaifengRtcEngine mGarbetoRtcEngine;
    /**
     * Starts as the show type until setLiveType replaces it; getLiveType returns whatever was
     * stored last.
     */
    private LFLiveType liveType = LFLiveType.LIVE_TYPE_SHOW;
    private LivePreviewModel livePreviewModel;

    /**
     * Null until setRoomId is called; getRoomId hands back the stored value unchanged.
     */
    private String mRoomId;
    /**
     * Public and handed out directly by getBgModels, so every caller works on this same list
     * instance.
     */
    public List<ActorBgModel> actorBgModels = new ArrayList<>();
    /**
     * Shared the same way through getStickerModels; changes made by one caller are seen by all the
     * others.
     */
    public List<ActorStickerModel> actorStickerModels = new ArrayList<>();

    /**
     * The model travels as an intent extra, and getLivePreviewModel reads it back with
     * getSerializableExtra under the same key. The slide-in from the bottom pairs with the
     * slide-out that finish plays.
     */
    public static void start(Activity activity, LivePreviewModel livePreviewModel) {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48936")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48936", new Object[]{activity, livePreviewModel});
            return;
        }
        Intent intent = new Intent(activity, LFLiveContainerActivity.class);
        intent.putExtra("intent_live_preview_model", livePreviewModel);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.lf_umeng_socialize_slide_in_from_bottom, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48940")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48940", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        LogUtil.i("ActorContainerActivity", "onCreate");
        // Any floating window still open is released before this screen builds its own page.
        if (FloatingWindowManager.getInstance().isFloating()) {
            FloatingWindowManager.getInstance().release();
        }
        // The render view has to be looked up before initRtcEngine, which immediately passes its
        // left view to the engine as the local view.
        actorRenderView = (LFActorRenderView) findViewById(R.id.layout_actor_render);
        initRtcEngine();
        initLiveServices();
        // The launch extras are passed on unchanged to PreShowFragment.newInstance as that
        // fragment's arguments.
        showPreShowFragment(getIntent().getExtras());
        // The permission check runs after the preview page is added, so the page sits behind any
        // explanation dialog.
        checkPermissions();
    }

    private void initRtcEngine() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48943")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48943", new Object[]{this});
            return;
        }
        // The null check means repeated calls do nothing while an engine already exists.
        if (mGarbetoRtcEngine == null) {
            mGarbetoRtcEngine = new RtcEngineImpl();
            mGarbetoRtcEngine.init(getApplicationContext());
            mGarbetoRtcEngine.setLocalView(actorRenderView.getLeftView());
            // Mirroring of the local view is turned off right after the view is bound.
            mGarbetoRtcEngine.setMirror(false);
        }
    }

    private void initLiveServices() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48946")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48946", new Object[]{this});
            return;
        }

        // Level, medal and enter-effect loading is queued as a page task labelled
        // "MedalLoader.load" instead of running inline during onCreate.
        LivePageTaskHolder.getInstance().addPageNormalTask(this, false, new Runnable() {
            @Override
            public void run() {
                if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48774")) {
                    LFLiveContainerActivity.$ipChange.ipc$dispatch("48774", new Object[]{this});
                    return;
                }
                LevelProxy.getInstance().fetchLevel();
                new MedalLoader().startLoadMedal();
                new IntoRoomAnimUtil().updateEnterEffects();
            }
        }, "MedalLoader.load");
        LiveSdkPreloader.preRegisterAll(getApplication());
        LiveSdkPreloader.preRegisterAll(getApplication());
        WidgetKitMananger.initWithContext(this);
        // The toolbar widget classes are registered under string names, so any lookup by name has
        // to use exactly these strings.
        BackgroundTaskHub.registerWidget("LFPushBottomToolBar", LFPushBottomToolBar.class);
        BackgroundTaskHub.registerWidget("LFPushScreenBottomToolBar", LFPushScreenBottomToolBar.class);
        // Each registerComponent can throw WXException; the exception is caught and printed so
        // onCreate carries on, but any components after the one that failed in this block stay
        // unregistered.
        try {
            WXSDKEngine.registerComponent("dg-actor-mission", ActorMission.class);
            WXSDKEngine.registerComponent("dg-network-state", ActorNetworkStateComponent.class);
            WXSDKEngine.registerComponent("dg-screen-timer", ActorSrceenTimerComponent.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true and is overwritten from the stored flag only when checkPermissions finds a
     * permission missing; onRequestPermissionsResult reads it to pick its branch.
     */
    private boolean cameraPermissionGranted = true;
    /**
     * Holds at most one dialog: the old one is dismissed before a new one is shown, and again in
     * onDestroy.
     */
    private Dialog mPermissionDialog;

    /**
     * When all four permissions are already held, nothing happens here. Otherwise the stored flag
     * decides: on the first run it is false, so the flag is set and an explanation dialog is
     * shown; on later runs no dialog is shown from here.
     */
    private void checkPermissions() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48956")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48956", new Object[]{this});
            return;
        }

        LogUtil.i("ActorContainerActivity", "showPermissionTipsDialog");
        if (PermissionChecker2.hasPermissions(getApplicationContext(), getPermissions())) {
        } else {
            if (mPermissionDialog != null) {
                DialogUtil.dismissDialog(mPermissionDialog);
                mPermissionDialog = null;
            }

            // Worked case: first launch with camera not granted, the stored value is false, so
            // cameraPermissionGranted becomes false, the dialog is shown and the stored value
            // becomes true for the next launch.
            cameraPermissionGranted = AppStateHolder.getInstance().getBoolean("sp_open_live_storage_record_camera_permission", false);
            if (!cameraPermissionGranted) {
                AppStateHolder.getInstance().putBoolean("sp_open_live_storage_record_camera_permission", true);
                // The dialog gets a title and an HTML body that lists reasons for the storage,
                // camera and microphone permissions and says the broadcast cannot start without
                // them.
                mPermissionDialog = PermissionDialogHelper.showPermissionDialog(this,
                        "开播权限申请",
                        Html.fromHtml("  <b>1.存储权限。</b>为了使您可以使用上传照片功能，用于修改头像或直播封面、发布照片或视频形式的聊天消息及动态等。<br><b>2.相机权限。</b>为了使您可以使用摄像头进行拍摄，用于发布照片或视频形式的聊天消息及动态、发起直播。<br><b>3.麦克风权限。</b>为了帮您实现音频相关操作，如语音简介、语音消息、语音连麦等。<br><b>请同意接下来的权限申请，如无权限则无法开播。"),
                        new LFCommonPermissionDialog.ClickListener() {
                            @Override
                            public void onClick() {
                                if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49107")) {
                                    LFLiveContainerActivity.$ipChange.ipc$dispatch("49107", new Object[]{this});
                                    return;
                                }
                                // Confirming passes the same four permissions from getPermissions
                                // to the base class's checkNeedPermission.
                                checkNeedPermission(getPermissions());
                            }
                        },
                        new LFCommonPermissionDialog.CancelListener() {
                            @Override
                            public void onCancel() {
                                if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48839")) {
                                    LFLiveContainerActivity.$ipChange.ipc$dispatch("48839", new Object[]{this});
                                    return;
                                }
                                // Cancelling closes the screen through the overridden finish,
                                // which also plays the slide-out animation.
                                finish();
                            }
                        });
            }
        }
    }

    /**
     * The null guard turns this into a no-op once onDestroy has released the engine.
     */
    private void startPreview() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48957")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48957", new Object[]{this});
            return;
        }

        LogUtil.i("ActorContainerActivity", "startPreview");
        if (mGarbetoRtcEngine != null) {
            mGarbetoRtcEngine.startPreview();
        }
    }

    /**
     * The base check runs first, and only then does the camera preview start.
     */
    @Override
    public void checkPermissionBeforeInit() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48959")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48959", new Object[]{this});
            return;
        }

        super.checkPermissionBeforeInit();
        LogUtil.i("ActorContainerActivity", "checkPermissionBeforeInit");
        startPreview();
    }

    /**
     * Trace: on the launch that showed the explanation dialog, the stored flag is now true but the
     * field was read as false, so the second branch runs; it finishes if any of the four
     * permissions is still missing and starts the preview otherwise. On a later launch where both
     * are true, the base class's onNeedPermissionsResult handles the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48960")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48960", new Object[]{this, requestCode, permissions, grantResults});
            return;
        }

        LogUtil.i("ActorContainerActivity", "onRequestPermissionsResult requestCode: " + requestCode);
        if (isSupportCheckPermission() && cameraPermissionGranted) {
            onNeedPermissionsResult(requestCode, permissions, grantResults);
        } else if (!PermissionChecker2.hasPermissions(getApplicationContext(), getPermissions())) {
            finish();
        } else {
            startPreview();
        }
    }

    /**
     * The method can be called more than once. An already attached preview page ends it early, and
     * a page the fragment manager brought back is reused instead of being added a second time.
     */
    public void showPreShowFragment(Bundle bundle) {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48962")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48962", new Object[]{this, bundle});
            return;
        }

        LogUtil.i("ActorContainerActivity", "showPreShowFragment: " + bundle);
        if (isPreShowFragmentAdded()) {
            return;
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // A screen recreated from saved state gets its page back in the container; it is kept.
        Fragment restored = fragmentManager.findFragmentById(R.id.layout_fragment_container);
        if (restored instanceof PreShowFragment) {
            preShowFragment = (PreShowFragment) restored;
            return;
        }
        // A restored live container is kept, and no preview page is added on top of it;
        // isLiveContainerAdded then routes the forwarding calls to it.
        if (restored instanceof LiveContainerFragment) {
            liveContainerFragment = (LiveContainerFragment) restored;
            return;
        }
        preShowFragment = PreShowFragment.newInstance(bundle);
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // price that the transaction can be lost if the activity is then recreated.
        fragmentManager.beginTransaction().add(R.id.layout_fragment_container, preShowFragment).commitAllowingStateLoss();
    }

    @Override
    public void showActorContainerFragment(Bundle bundle) {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48964")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48964", new Object[]{this, bundle});
            return;
        }

        LogUtil.i("ActorContainerActivity", "showActorContainerFragment: " + bundle);
        if (isLiveContainerAdded()) {
            return;
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Removal and addition are two separate commits to the same container, and they are
        // applied in the order they were committed.
        fragmentManager.beginTransaction().remove(preShowFragment).commitAllowingStateLoss();
        liveContainerFragment = LiveContainerFragment.newInstance(bundle);
        fragmentManager.beginTransaction().add(R.id.layout_fragment_container, liveContainerFragment).commitAllowingStateLoss();
    }

    @Override
    public void showRecordScreenTip() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48965")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48965", new Object[]{this});
            return;
        }
        // The hint is shown only while the flipper displays its second child
        if (getDisplayedChildIndex() == 1) {
            // This only ever makes the hint visible; nothing in this class hides it again.
            findViewById(R.id.lf_record_screen_tv).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFlipperChild(int state) {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48967")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48967", new Object[]{this, state});
            return;
        }

        ((ViewFlipper) findViewById(R.id.live_view_flipper)).setDisplayedChild(state);
    }

    @Override
    public void setFlipperAnimations(int id, int outId) {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48969")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48969", new Object[]{this, id, outId});
            return;
        }

        ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.live_view_flipper);
        // The animation resource ids apply to later child switches and are loaded with this
        // activity as the context.
        viewFlipper.setInAnimation(this, id);
        viewFlipper.setOutAnimation(this, outId);
    }

    @Override
    public LaifengRtcEngine getRtcEngine() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48972")) {
            return (LaifengRtcEngine) LFLiveContainerActivity.$ipChange.ipc$dispatch("48972", new Object[]{this});
        }

        // Returns null before onCreate has run and after onDestroy.
        return mGarbetoRtcEngine;
    }

    @Override
    public LFLiveType getLiveType() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48973")) {
            return (LFLiveType) LFLiveContainerActivity.$ipChange.ipc$dispatch("48973", new Object[]{this});
        }

        return liveType;
    }

    @Override
    public int getDisplayedChildIndex() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48974")) {
            return (Integer) LFLiveContainerActivity.$ipChange.ipc$dispatch("48974", new Object[]{this});
        }

        // Reads the flipper each time; showRecordScreenTip relies on this value being 1.
        return ((ViewFlipper) findViewById(R.id.live_view_flipper)).getDisplayedChild();
    }

    @Override
    public void openSendRedPacket() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48975")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48975", new Object[]{this});
            return;
        }
        // Like the other forwarders below, this is silently dropped while the live container is
        // not attached.
        if (isLiveContainerAdded()) {
            liveContainerFragment.openSendRedPacket();
        }
    }

    @Override
    public List<ActorStickerModel> getStickerModels() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48989")) {
            return (List<ActorStickerModel>) LFLiveContainerActivity.$ipChange.ipc$dispatch("48989", new Object[]{this});
        }
        // Returns the public list itself, not a copy.
        return actorStickerModels;
    }

    @Override
    public List<ActorBgModel> getBgModels() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48990")) {
            return (List<ActorBgModel>) LFLiveContainerActivity.$ipChange.ipc$dispatch("48990", new Object[]{this});
        }
        // Returns the public list itself, so edits through it show up in actorBgModels.
        return actorBgModels;
    }

    @Override
    public void setLiveType(LFLiveType liveType) {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48991")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48991", new Object[]{this, liveType});
            return;
        }
        this.liveType = liveType;
    }

    @Override
    public void setLivePreviewModel(LivePreviewModel livePreviewModel) {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48992")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48992", new Object[]{this, livePreviewModel});
            return;
        }
        this.livePreviewModel = livePreviewModel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48993")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48993", new Object[]{this, requestCode, resultCode, intent});
            return;
        }

        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.i("ActorContainerActivity", "onActivityResult requestCode: " + requestCode);
        // Every fragment known to the support manager receives every result, whatever the request
        // code, so each fragment has to filter by requestCode itself.
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48997")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48997", new Object[]{this});
            return;
        }

        super.onResume();
        LogUtil.i("ActorContainerActivity", "onResume");
    }

    @Override
    protected void onPause() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "48999")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("48999", new Object[]{this});
            return;
        }

        super.onPause();
        LogUtil.i("ActorContainerActivity", "onPause");
    }

    @Override
    protected void onStart() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49001")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("49001", new Object[]{this});
            return;
        }

        super.onStart();
        LogUtil.i("ActorContainerActivity", "onStart");
        // The global foreground flag follows this activity's visibility: it is set true in onStart
        // and false in onStop.
        AppContext.setAppForeground(true);
    }

    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49004")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("49004", new Object[]{this});
            return;
        }

        super.onStop();
        LogUtil.i("ActorContainerActivity", "onStop");
        AppContext.setAppForeground(false);
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49006")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("49006", new Object[]{this});
            return;
        }

        super.onDestroy();
        LogUtil.i("ActorContainerActivity", "onDestroy");
        // The permission dialog is dismissed so it does not outlive the activity's window.
        if (mPermissionDialog != null) {
            DialogUtil.dismissDialog(mPermissionDialog);
            mPermissionDialog = null;
        }
        if (mGarbetoRtcEngine != null) {
            // The engine is released once and its field cleared, so later forwarders find null and
            // skip it.
            mGarbetoRtcEngine.release();
            mGarbetoRtcEngine = null;
        }

        // Global reporters, cleaners and the shared view pool are released along with this screen.
        LiveReporter.release();
        ActivityCleaner.clean();
        LiveViewPool.getInstance(getApplication()).release();
    }

    @Override
    public void onBackPressed() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49009")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("49009", new Object[]{this});
            return;
        }

        LogUtil.i("ActorContainerActivity", "onBackPressed");
        // Once live, the container fragment decides what Back does; before that, Back simply
        // closes the screen.
        if (isLiveContainerAdded()) {
            liveContainerFragment.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49011")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("49011", new Object[]{this});
            return;
        }

        super.finish();
        // The exit slide-out mirrors the entry slide-in that start sets.
        overridePendingTransition(0, R.anim.lf_umeng_socialize_slide_out_from_bottom);
    }

    @Override
    public int getLayoutId() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49013")) {
            return (Integer) LFLiveContainerActivity.$ipChange.ipc$dispatch("49013", new Object[]{this});
        }

        return R.layout.lf_ls_activity_actor_container;
    }

    @Override
    public boolean isSupportCheckPermission() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49014")) {
            return (Boolean) LFLiveContainerActivity.$ipChange.ipc$dispatch("49014", new Object[]{this});
        }

        // Reads the same stored key that checkPermissions sets after its first explanation dialog,
        // so this is false until that dialog has been shown once.
        return AppStateHolder.getInstance().getBoolean("sp_open_live_storage_record_camera_permission", false);
    }

    @Override
    public String[] getPermissions() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49015")) {
            return (String[]) LFLiveContainerActivity.$ipChange.ipc$dispatch("49015", new Object[]{this});
        }

        // A new array is built on each call, always with camera, microphone, write storage and
        // read storage in that order; both the check and the request use it.
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49017")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("49017", new Object[]{this, hasFocus});
            return;
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public LivePreviewModel getLivePreviewModel() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49018")) {
            return (LivePreviewModel) LFLiveContainerActivity.$ipChange.ipc$dispatch("49018", new Object[]{this});
        }

        // Reads the launch intent each time rather than any stored field, and returns null when
        // the activity was started without the extra.
        return (LivePreviewModel) getIntent().getSerializableExtra("intent_live_preview_model");
    }

    @Override
    public void setRoomId(String roomId) {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49020")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("49020", new Object[]{this, roomId});
            return;
        }

        mRoomId = roomId;
    }

    @Override
    public String getRoomId() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49021")) {
            return (String) LFLiveContainerActivity.$ipChange.ipc$dispatch("49021", new Object[]{this});
        }

        return mRoomId;
    }

    @Override
    public void setSoftInputMode(int mode) {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49023")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("49023", new Object[]{this, mode});
            return;
        }

        // The mode is passed straight to this activity's window.
        getWindow().setSoftInputMode(mode);
    }

    @Override
    public FrameLayout getRootView() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49024")) {
            return (FrameLayout) LFLiveContainerActivity.$ipChange.ipc$dispatch("49024", new Object[]{this});
        }

        // Returns null until the live container fragment is attached.
        if (isLiveContainerAdded()) {
            return liveContainerFragment.getRootView();
        }
        return null;
    }

    @Override
    public void refreshFloatingMenu() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49025")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("49025", new Object[]{this});
            return;
        }

        if (isLiveContainerAdded()) {
            liveContainerFragment.refreshFloatingMenu();
        }
    }

    @Override
    public void setSpeakerVolume(int vol) {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49026")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("49026", new Object[]{this, vol});
            return;
        }

        if (isLiveContainerAdded()) {
            liveContainerFragment.setSpeakerVolume(vol);
        }
    }

    @Override
    public void setFillMode(Typedefs.YKMFE_VIEW_FILL_MODE mode) {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49028")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("49028", new Object[]{this, mode});
            return;
        }

        if (isLiveContainerAdded()) {
            liveContainerFragment.setFillMode(mode);
        }
    }

    @Override
    public void showActorStickPanel() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49029")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("49029", new Object[]{this});
            return;
        }

        if (isLiveContainerAdded()) {
            liveContainerFragment.showActorStickPanel();
        }
    }

    @Override
    public void fastOpen() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49030")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("49030", new Object[]{this});
            return;
        }
        // A null render view makes fastOpen, fastClose and addRemoteView do nothing.
        if (actorRenderView != null) {
            actorRenderView.fastOpen();
        }
    }

    @Override
    public void fastClose() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49031")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("49031", new Object[]{this});
            return;
        }
        if (actorRenderView != null) {
            actorRenderView.fastClose();
        }
    }

    @Override
    public void addRemoteView(View remoteView) {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49032")) {
            LFLiveContainerActivity.$ipChange.ipc$dispatch("49032", new Object[]{this, remoteView});
            return;
        }
        if (actorRenderView != null) {
            // The remote view is handed to the render view, which decides where it is placed.
            actorRenderView.addRemoteView(remoteView);
        }
    }

    private boolean isLiveContainerAdded() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49033")) {
            return (Boolean) LFLiveContainerActivity.$ipChange.ipc$dispatch("49033", new Object[]{this});
        }

        // A fragment that exists but is detached counts as not added, so the forwarders skip it.
        return liveContainerFragment != null && liveContainerFragment.isAdded();
    }

    private boolean isPreShowFragmentAdded() {
        if (AndroidInstantRuntime.support(LFLiveContainerActivity.$ipChange, "49034")) {
            return (Boolean) LFLiveContainerActivity.$ipChange.ipc$dispatch("49034", new Object[]{this});
        }

        // Same rule for the preview page; a detached instance lets showPreShowFragment go on to
        // look for a restored or new page.
        return preShowFragment != null && preShowFragment.isAdded();
    }
}
