/*
 * Runs the live-house screen by handing lifecycle, result, focus and key callbacks to a
 * LiveHouseHelper, and several of them also to the IActorLiveHouseActivity service found through
 * ServiceLocator. start and startWithTopic build the launching Intent and slide the screen in from
 * the bottom, which finish mirrors with a slide-out. When any of the four permissions from
 * getPermissions is missing on create, an explanatory dialog may be shown, guarded by a stored
 * flag. Its buttons either request the permissions or close the screen. The permissionOpened field
 * carries the flag's earlier value into onRequestPermissionsResult, which chooses between its own
 * handling and the base class's.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.baselib.commonwidget.ugc.fragment.MultiImageSelectorFragment;
import com.youku.laifeng.baselib.event.room.CloseVoiceFloatingEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.permission.LFCommonPermissionDialog;
import com.youku.laifeng.baselib.permission.PermissionDialogHelper;
import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.DialogUtil;
import com.youku.laifeng.baselib.utils.cleaner.ActivityCleaner;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.lib.diff.service.livehouse.IActorLiveHouseActivity;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.widget.helper.LiveHouseHelper;

import de.greenrobot.event.EventBus;

public class ActorLiveHouseActivity extends BaseActivity implements MultiImageSelectorFragment.ImageSelectCallback {
    /**
     * Patch hook: each method first asks AndroidInstantRuntime whether its id is supported and, if
     * so, forwards to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Created in onCreate; each later use checks it for null before forwarding to it.
     */
    private LiveHouseHelper liveHouseHelper;
    /**
     * The tips dialog last shown, if any; dismissed and cleared when showPermissionTipsDialog runs
     * again.
     */
    private Dialog mPermissionDialog;
    /**
     * Holds the stored flag as read before showPermissionTipsDialog writes it. It starts true, so
     * if that method never runs, onRequestPermissionsResult defers to the base class whenever the
     * stored flag is also true.
     */
    private boolean permissionOpened = true;

    public static void start(Activity activity, String resData, String checkResultCode, String check_msg, int publishType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10412")) {
            ipChange.ipc$dispatch("10412", new Object[]{activity, resData, checkResultCode, check_msg, Integer.valueOf(publishType)});
            return;
        }
        // Same launch with null topic values, so no topic extras are added.
        startWithTopic(activity, resData, checkResultCode, check_msg, publishType, null, null);
    }

    public static void startWithTopic(Activity activity, String resData, String checkResultCode, String check_msg, int publishType, String topicId, String topicName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10413")) {
            ipChange.ipc$dispatch("10413", new Object[]{activity, resData, checkResultCode, check_msg, Integer.valueOf(publishType), topicId, topicName});
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("intent_permission_response_data", resData);
        intent.putExtra("intent_permission_response_code", checkResultCode);
        intent.putExtra("intent_permission_response_msg", check_msg);
        intent.putExtra("publish-type", publishType);
        intent.putExtra("only_image_text", false);
        // Topic extras are added only as a pair: if either the id or the name is null or empty,
        // neither is put.
        if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicName)) {
            intent.putExtra("topic_id", topicId);
            intent.putExtra("topic_name", topicName);
        }
        intent.setClass(activity, ActorLiveHouseActivity.class);
        activity.startActivity(intent);
        // The entering screen slides up from the bottom; 0 gives the activity being left no exit
        // animation.
        activity.overridePendingTransition(R.anim.lf_umeng_socialize_slide_in_from_bottom, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10416")) {
            ipChange.ipc$dispatch("10416", new Object[]{this, savedInstanceState});
            return;
        }
        LogUtil.i("devuser per", "ActorLiveHouseActivity onCreate");
        // Both branches run the base onCreate first, then make sure a helper exists and pass it
        // savedInstanceState, so a restored instance gets the same setup as a fresh one.
        if (savedInstanceState == null) {
            super.onCreate(savedInstanceState);
            this.liveHouseHelper = new LiveHouseHelper(this);
            this.liveHouseHelper.onCreate(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
            if (this.liveHouseHelper == null) {
                this.liveHouseHelper = new LiveHouseHelper(this);
            }
            this.liveHouseHelper.onCreate(savedInstanceState);
        }
        // The tips dialog is considered only when at least one of the four permissions is missing;
        // with all four granted nothing is shown here.
        if (!PermissionChecker2.hasPermissions(getApplicationContext(), getPermissions())) {
            showPermissionTipsDialog(getPermissions());
        }
        EventBus.getDefault().post(new CloseVoiceFloatingEvents());
    }

    private void showPermissionTipsDialog(String[] permissions) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10417")) {
            ipChange.ipc$dispatch("10417", new Object[]{this, permissions});
            return;
        }
        // A dialog left from an earlier call is dismissed first, so only one tips dialog is
        // referenced at a time.
        Dialog dialog = this.mPermissionDialog;
        if (dialog != null) {
            DialogUtil.dismiss(dialog);
            this.mPermissionDialog = null;
        }
        // Reads the stored flag with default false; permissionOpened keeps this value from before
        // the write below.
        this.permissionOpened = AppStateHolder.getInstance().getBoolean("sp_open_live_storage_record_camera_permission", false);
        if (!this.permissionOpened) {
            // The flag is stored as true before the dialog appears, so the dialog shows only while
            // the flag is still false. Example: the first call reads false, stores true, shows the
            // dialog and leaves permissionOpened false; a later call reads true and shows nothing.
            AppStateHolder.getInstance().putBoolean("sp_open_live_storage_record_camera_permission", true);
            this.mPermissionDialog = PermissionDialogHelper.showPermissionDialog(this, "开播权限申请", Html.fromHtml("  <b>1.存储权限。</b>为了使您可以使用上传照片功能，用于修改头像或直播封面、发布照片或视频形式的聊天消息及动态等。<br><b>2.相机权限。</b>为了使您可以使用摄像头进行拍摄，用于发布照片或视频形式的聊天消息及动态、发起直播。<br><b>3.麦克风权限。</b>为了帮您实现音频相关操作，如语音简介、语音消息、语音连麦等。<br><b>请同意接下来的权限申请，如无权限则无法开播。"), new LFCommonPermissionDialog.ClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "10471")) {
                        ipChange.ipc$dispatch("10471", new Object[]{this});
                        return;
                    }
                    ActorLiveHouseActivity actorLiveHouseActivity = ActorLiveHouseActivity.this;
                    // Confirming asks for the same four permissions through the base class's
                    // checkNeedPermission.
                    actorLiveHouseActivity.checkNeedPermission(actorLiveHouseActivity.getPermissions());
                }
            }, new LFCommonPermissionDialog.CancelListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onCancel() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "10483")) {
                        ipChange.ipc$dispatch("10483", new Object[]{this});
                    } else {
                        // Cancelling closes the screen through finish, which also posts the leave
                        // event and plays the slide-out.
                        ActorLiveHouseActivity.this.finish();
                    }
                }
            });
        }
    }

    @Override
    protected int currentActivityLayoutId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10418")) {
            return ((Integer) ipChange.ipc$dispatch("10418", new Object[]{this})).intValue();
        }
        return R.layout.lf_activity_actor_live_house;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10420")) {
            ipChange.ipc$dispatch("10420", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        // The helper gets the result first, then the service, both with the same arguments.
        super.onActivityResult(requestCode, resultCode, data);
        LiveHouseHelper helper = this.liveHouseHelper;
        if (helper != null) {
            helper.onActivityResult(requestCode, resultCode, data);
        }
        ServiceLocator.getService(IActorLiveHouseActivity.class).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10421")) {
            ipChange.ipc$dispatch("10421", new Object[]{this});
            return;
        }
        super.onResume();
        LiveHouseHelper helper = this.liveHouseHelper;
        if (helper != null) {
            helper.onResume();
        }
        // Every resume posts CloseWeexEvent and marks the live house as foreground; onStop clears
        // that mark.
        EventBus.getDefault().post(new CommonEvents.CloseWeexEvent());
        AppContext.setLiveHouseForeground(true);
        ServiceLocator.getService(IActorLiveHouseActivity.class).onResume(this);
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10422")) {
            ipChange.ipc$dispatch("10422", new Object[]{this});
            return;
        }
        super.onPause();
        LiveHouseHelper helper = this.liveHouseHelper;
        if (helper != null) {
            helper.onPause();
        }
        ServiceLocator.getService(IActorLiveHouseActivity.class).onPause(this);
    }

    @Override
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10423")) {
            ipChange.ipc$dispatch("10423", new Object[]{this});
            return;
        }
        super.onStart();
        LiveHouseHelper helper = this.liveHouseHelper;
        if (helper != null) {
            helper.onStart();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10424")) {
            ipChange.ipc$dispatch("10424", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        LiveHouseHelper helper = this.liveHouseHelper;
        if (helper != null) {
            helper.onNewIntent(intent);
        }
    }

    @Override
    protected void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10426")) {
            ipChange.ipc$dispatch("10426", new Object[]{this});
            return;
        }
        // Unlike the other callbacks, the helper is stopped before the base onStop, and the
        // foreground mark is cleared only afterwards.
        LiveHouseHelper helper = this.liveHouseHelper;
        if (helper != null) {
            helper.onStop();
        }
        super.onStop();
        AppContext.setLiveHouseForeground(false);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10427")) {
            ipChange.ipc$dispatch("10427", new Object[]{this});
            return;
        }
        // Teardown order: helper, then service, then ActivityCleaner.clear, and the base onDestroy
        // last.
        LogUtil.i("devuser per", "ActorLiveHouseActivity onDestroy");
        LiveHouseHelper helper = this.liveHouseHelper;
        if (helper != null) {
            helper.onDestroy();
        }
        ServiceLocator.getService(IActorLiveHouseActivity.class).onDestroy();
        ActivityCleaner.clear();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10430")) {
            ipChange.ipc$dispatch("10430", new Object[]{this, Boolean.valueOf(hasFocus)});
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        LiveHouseHelper helper = this.liveHouseHelper;
        if (helper != null) {
            helper.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onImageSelected(String path, Uri albumImgUri) {
        // Apart from the patch hook, this callback and onCameraPhotoCaptured have no effect.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10434")) {
            ipChange.ipc$dispatch("10434", new Object[]{this, path, albumImgUri});
        }
    }

    @Override
    public void onCameraPhotoCaptured(String path, Uri cameraImgUri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10436")) {
            ipChange.ipc$dispatch("10436", new Object[]{this, path, cameraImgUri});
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10433")) {
            return ((Boolean) ipChange.ipc$dispatch("10433", new Object[]{this, event})).booleanValue();
        } else if (keyEventHandled()) {
            setKeyEventHandled(false);
            return super.dispatchKeyEvent(event);
        } else {
            LiveHouseHelper helper = this.liveHouseHelper;
            if (helper != null) {
                return helper.dispatchKeyEvent(event);
            }
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10438")) {
            ipChange.ipc$dispatch("10438", new Object[]{this});
            return;
        }
        // PreLeaveEvent is posted and the helper finished before the base finish; the slide-down
        // exit mirrors the slide-in played by startWithTopic.
        EventBus.getDefault().post(new ViewerLiveEvents.PreLeaveEvent());
        LiveHouseHelper helper = this.liveHouseHelper;
        if (helper != null) {
            helper.finish();
        }
        super.finish();
        overridePendingTransition(0, R.anim.lf_umeng_socialize_slide_out_from_bottom);
    }

    @Override
    public boolean loadingRetrySupport() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10440")) {
            return ((Boolean) ipChange.ipc$dispatch("10440", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean isSupportCheckPermission() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10441")) {
            return ((Boolean) ipChange.ipc$dispatch("10441", new Object[]{this})).booleanValue();
        }
        // Returns the stored flag, so this turns true as soon as showPermissionTipsDialog has run
        // once, even before the user answers the dialog.
        return AppStateHolder.getInstance().getBoolean("sp_open_live_storage_record_camera_permission", false);
    }

    @Override
    public String[] getPermissions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10443")) {
            return (String[]) ipChange.ipc$dispatch("10443", new Object[]{this});
        }
        // A new array on each call; onCreate and onRequestPermissionsResult check these same four
        // permissions.
        return new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    }

    @Override
    public void checkPermissionBeforeInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10446")) {
            ipChange.ipc$dispatch("10446", new Object[]{this});
            return;
        }
        // After the base check runs, the helper's preview is started.
        super.checkPermissionBeforeInit();
        LiveHouseHelper helper = this.liveHouseHelper;
        if (helper != null) {
            helper.startPreview();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10448")) {
            ipChange.ipc$dispatch("10448", new Object[]{this, Integer.valueOf(requestCode), permissions, grantResults});
        } else if (!isSupportCheckPermission() || !this.permissionOpened) {
            if (!PermissionChecker2.hasPermissions(getApplicationContext(), getPermissions())) {
                finish();
                return;
            }
            LiveHouseHelper helper = this.liveHouseHelper;
            if (helper != null) {
                helper.startPreview();
            }
        } else {
            onNeedPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
