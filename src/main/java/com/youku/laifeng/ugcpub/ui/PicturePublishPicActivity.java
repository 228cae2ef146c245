/*
 * Runs the screen for composing a text-and-picture post. The user types text, attaches up to nine
 * photos from the album or camera, can tag a topic, and then publishes through ImagePublisher. The
 * selected media live in the LocalMediaManager singleton, not in the activity, so refreshPhotoList
 * rebuilds the grid from it in onResume and after camera or preview results. Each media action
 * first sets clickType and then calls checkPermissions, which either dispatches at once through
 * checkPermissionBeforeInit or shows a tips dialog; when that request returns with the permissions
 * granted, it re-enters the same dispatch. The static dismissOpenUrl, read from the launching URI,
 * decides whether a successful publish opens that link or finishes the screen.
 */
package com.youku.laifeng.ugcpub.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.permission.FileProviderHelper;
import com.youku.laifeng.baselib.permission.LFCommonPermissionDialog;
import com.youku.laifeng.baselib.permission.PermissionDialogHelper;
import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.ut.page.UTPageDynamicPublish;
import com.youku.laifeng.baselib.ut.page.UTPageTopicMore;
import com.youku.laifeng.baselib.ut.params.SocialParamsBuilder;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.DialogUtil;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.DeviceUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.dynamicitem.listener.OnTopicItemClickListener;
import com.youku.laifeng.dynamicitem.model.DynamicsTopicModel;
import com.youku.laifeng.dynamicitem.widget.DynamicsTopicSelectorView;
import com.youku.laifeng.dynamicitem.widget.TopicViewLabel;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.util.PictureUtils;
import com.youku.laifeng.ugcpub.adapter.UgcPubPicEditAdapter;
import com.youku.laifeng.ugcpub.manager.LocalMediaManager;
import com.youku.laifeng.ugcpub.model.FunctionConfig;
import com.youku.laifeng.ugcpub.model.FunctionConfigManager;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.pub.image.ImagePublisher;
import com.youku.laifeng.ugcpub.pub.image.bean.UgcPubPhotoBean;
import com.youku.laifeng.ugcpub.pub.image.callback.PublishCallback;
import com.youku.laifeng.ugcpub.pub.video.upload.SVUploadHandler;
import com.youku.laifeng.ugcpub.utils.DensityUtils;
import com.youku.laifeng.ugcpub.utils.PublishStatistics;
import com.youku.laifeng.ugcpub.util.UGCPubUtils;
import com.youku.laifeng.ugcpub.widget.EmoticonsKeyBoardPopWindow;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布UGC图文页
 */
public class PicturePublishPicActivity extends PictureBaseActivity implements View.OnClickListener {

    /**
     * Passed as one group to checkPermissions by the add tile, the select-photo button and the
     * video button (clickType 3, 4 and 5).
     */
    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Used by the shoot-photo button (clickType 1), and its single entry is what
     * requestCameraThenCapture asks for.
     */
    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Length of the text as last measured by mTextWatcher; publishContent rejects a post above
     * 500, but typing more is not blocked.
     */
    private int mTextCount;
    /**
     * Static, so every instance shares it; parseProtocol sets it from the launching URI and
     * onDestroy resets it to null.
     */
    public static String dismissOpenUrl = null;

    private EditText mEditText;

    private ImageView photoBtn;

    private ImageView videoBtn;

    private ImageView mEmojiBtn;

    private Button publishBtn;

    /**
     * Created only when mDelayedSetup runs, 300 ms after initView posts it, so it is null until
     * then and each use checks for null.
     */
    private EmoticonsKeyBoardPopWindow emojiPopup;
    private Runnable mDelayedSetup;

    private TextView textNumView;

    private LinearLayout bottomBar;

    private LinearLayout contentLayout;

    private UgcPubPicEditAdapter photoAdapter;
    private int clickType = 0;  // 0:无 1:执行拍照； 2:执行录像； 3、4:进入相册 5:进入视频相册
    /**
     * Absolute path of the file the camera app writes to; onSaveInstanceState keeps it and
     * onCreate restores it, so the camera result can still find the file after the activity is
     * recreated.
     */
    private String cameraPath;
    /**
     * Holds only the explanation dialog from showPermissionTipsDialog; the previous one is
     * dismissed before a new one is shown and again in onDestroy.
     */
    private Dialog mPermissionDialog;

    /**
     * 0 means no topic; it is set from intent extras, the topic selector or the topic list result,
     * and sent with the post and in the topic analytics events.
     */
    private long topicId;
    private String topicName;
    private TopicViewLabel topicLabel;
    private DynamicsTopicSelectorView topicSelectorView;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PicturePublishPicActivity.class);
        context.startActivity(intent);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first because a camera result may arrive right after recreation; on a fresh
        // start the bundle is null and cameraPath stays null.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("CameraPath");
        }
        // Registration lets onEventMainThread receive send-error events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_ugc_sv_publish_layout);
        parseProtocol();
        // Must run before any album or video screen opens, because those read the config that is
        // stored in FunctionConfigManager here.
        initConfig();
        initView();
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("CameraPath", cameraPath);
    }

    private void parseProtocol(){
        try {
            Intent intent = getIntent();
            Uri uri = intent.getData();
            // Only a non-empty dismissOpenUrl query parameter is used; otherwise the static keeps
            // its current value, and any parsing exception is swallowed so a malformed URI cannot
            // stop onCreate.
            if(uri != null && !TextUtils.isEmpty(uri.getQueryParameter("dismissOpenUrl"))){
                Uri goUri = Uri.parse(uri.getQueryParameter("dismissOpenUrl"));
                if(goUri != null){
                    dismissOpenUrl = goUri.toString();
                    LogUtil.d("PicturePublishPicActivity", "parseProtocol sDismissOpenUrl: " + dismissOpenUrl);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including from the album and preview screens, so the
        // grid always matches the shared selection.
        refreshPhotoList();
        ServiceLocator.getService(IUTService.class).pageAppear(this, UTPageDynamicPublish.getInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        ServiceLocator.getService(IUTService.class).pageDisAppear(this);
    }

    @Override
    public void onBackPressed() {
        // The first Back press only closes an open emoji popup; only a later press reaches
        // confirmExit.
        if(emojiPopup != null && emojiPopup.isShowing()){
            emojiPopup.close();
            return ;
        }
        confirmExit();
    }

    @Override
    public void finish() {
        // The keyboard is closed before super.finish so it does not stay up over the exit
        // transition.
        UGCPubUtils.closeSoftKeyboard(this);
        super.finish();
        overridePendingTransition(R.anim.lf_ugc_publish_left_fade_in, R.anim.lf_ugc_publish_left_fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending popup creation in case the activity is destroyed within the 300 ms
        // delay.
        mEditText.removeCallbacks(mDelayedSetup);
        DialogUtil.dismissDialog(mPermissionDialog);
        // Cleared so a later launch without the parameter does not reuse this screen's link.
        dismissOpenUrl = null;
        EventBus.getDefault().unregister(this);
    }

    private void initConfig() {
        // Defaults are built only when the inherited functionConfig is still null: at most 9
        // selections and 4 grid columns, with no camera tile.
        if (functionConfig == null) {
            functionConfig = new FunctionConfig();
            functionConfig = new FunctionConfig();
            functionConfig.setType(1);
            functionConfig.setShowCamera(false);
            functionConfig.setEnablePreview(true);
            functionConfig.setSelectMode(1);
            functionConfig.setMaxSelectNum(9);
            functionConfig.setImageSpanCount(4);
            functionConfig.setCheckedBoxDrawable(R.drawable.lf_ugc_publish_checkbox_selector);
        }
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // The "go" extra is copied into the config; startVideoRecord forwards the same extra
            // separately.
            String go = bundle.getString("go");
            functionConfig.setPublishGo(go);
        }
        // A non-positive global value falls back to a default, for example albumMaxSelectTime 0
        // becomes 300 * 1000 = 300000 ms and videoMaxClipTime 0 becomes 60000 ms; both minimums
        // are fixed at 3000 ms.
        long maxSelectTime = GlobalInfo.getInstance().albumMaxSelectTime;
        if (maxSelectTime <= 0){
            maxSelectTime = 300 * 1000;
        }
        long maxClipTime = GlobalInfo.getInstance().videoMaxClipTime;
        if (maxClipTime <= 0){
            maxClipTime = 60 * 1000;
        }
        functionConfig.setSelectVideoMaxDuration(maxSelectTime);
        functionConfig.setSelectVideoMinDuration(3 * 1000L);
        functionConfig.setCutVideoMaxDuration(maxClipTime);
        functionConfig.setCutVideoMinDuration(3 * 1000L);
        FunctionConfigManager.getInstance().setConfig(functionConfig);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initView() {
        publishBtn = (Button) findViewById(R.id.publishBtn);
        publishBtn.setOnClickListener(this);

        mEditText = (EditText) findViewById(R.id.lf_ugcwidgets_editText_ugccontent);
        mDelayedSetup = new Runnable() {
            @Override
            public void run() {
                emojiPopup = new EmoticonsKeyBoardPopWindow(PicturePublishPicActivity.this, mEditText);
            }
        };
        // Popup construction is posted to the EditText's queue with a 300 ms delay instead of
        // running inline here.
        mEditText.postDelayed(mDelayedSetup, 300);
        mEditText.requestFocus();
        mEditText.addTextChangedListener(mTextWatcher);
        TextView maxLenth = (TextView) findViewById(R.id.maxLenth);
        // Only the "/500" label is set here; the limit itself is checked in publishContent.
        maxLenth.setText("/" + String.valueOf(500));
        textNumView = (TextView) findViewById(R.id.textNumTv);

        contentLayout = (LinearLayout) findViewById(R.id.id_content);

        topicLabel = (TopicViewLabel) findViewById(R.id.lf_dynamics_topic_label);
        // The recommended topic from the TOPIC_NAME extra is shown with a "#" prefix and a close
        // button; without it the label is GONE.
        String recommendTopicName = "";
        if (getIntent().getExtras() != null){
            recommendTopicName = getIntent().getExtras().getString(LinkConstants.TOPIC_NAME, "");
        }
        if (TextUtils.isEmpty(recommendTopicName)){
            topicLabel.setVisibility(View.GONE);
        } else {
            topicLabel.setTopicName("#" + recommendTopicName);
            topicLabel.setVisibility(View.VISIBLE);
            topicLabel.applyStyle(TopicViewLabel.TopicLabelStyle.STYLE_RED, true);
            topicLabel.setOnTopicCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reported before topicId is zeroed, so the event carries the id of the topic
                    // being removed.
                    reportTopicDeleted();
                    // INVISIBLE, unlike the initial GONE, keeps the label's space in the layout.
                    topicLabel.setVisibility(View.INVISIBLE);
                    topicId = 0L;
                    topicName = "";
                }
            });
        }

        String topicIdStr = getIntent().getStringExtra(LinkConstants.TOPIC_ID);
        try{
            // Long.parseLong throws NumberFormatException on a null or non-numeric extra; it is
            // caught, so topicId stays 0.
            topicId = Long.parseLong(topicIdStr);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        topicName = getIntent().getStringExtra(LinkConstants.TOPIC_NAME);
        // When both the id and the name are valid, showTopicLabel replaces the "#"-prefixed text
        // with the raw name.
        if(topicId != 0 && !TextUtils.isEmpty(topicName)){
            showTopicLabel();
        }

        findViewById(R.id.layout_more_topic).setOnClickListener(this);
        topicSelectorView = (DynamicsTopicSelectorView) findViewById(R.id.topic_selector_view);
        topicSelectorView.refresh();
        topicSelectorView.setOnTopicItemClickListener(new OnTopicItemClickListener() {
            @Override
            public void onTopicItemClick(DynamicsTopicModel topicModel) {
                if(topicModel != null){
                    topicName = topicModel.name;
                    String idStr = topicModel.topicId;
                    try{
                        // If parsing fails, topicId keeps its previous value.
                        topicId = Long.parseLong(idStr);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    if(topicId != 0 && !TextUtils.isEmpty(topicName)){
                        showTopicLabel();
                    }else{
                        ToastUtil.showCenterToast(PicturePublishPicActivity.this, "无效话题");
                    }
                    // The selection is reported whether or not the topic was accepted.
                    reportTopicSelected();
                }
            }
        });

        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        mEmojiBtn = (ImageView) findViewById(R.id.emojiBtn);
        photoBtn = (ImageView) findViewById(R.id.photoBtn);
        videoBtn = (ImageView) findViewById(R.id.videoBtn);
        mEmojiBtn.setOnClickListener(this);
        photoBtn.setOnClickListener(this);
        videoBtn.setOnClickListener(this);
        findViewById(R.id.selectPhotoBtn).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);

        // The grid layout is appended to contentLayout first; the GridView lookup below can only
        // find it after addView.
        View gridContainer = View.inflate(this, R.layout.lf_ugc_publish_photo_gridview, null);
        if(gridContainer != null){
            contentLayout.addView(gridContainer);
        }

        GridView gv_publish = (GridView) findViewById(R.id.lf_ugc_publish_gridview);
        photoAdapter = new UgcPubPicEditAdapter(this);
        gv_publish.setAdapter(photoAdapter);
        gv_publish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // function_type 0 marks the add tile, which opens the album in mixed mode
                // (clickType 3) after the storage check; item clicks arrive on the UI thread, so
                // runOnUiThread runs the check immediately.
                if (((UgcPubPhotoBean) photoAdapter.getItem(position)).function_type == 0) {
                    clickType = 3;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkPermissions(STORAGE_PERMISSIONS);
                        }
                    });
                } else {
                    // 首项为添加按钮时，预览位置需减一
                    if (((UgcPubPhotoBean) photoAdapter.getItem(0)).function_type == 0) {
                        // Example: with the grid [add, A, B], tapping B at position 2 previews
                        // selection index 1.
                        position = position - 1;
                    }
                    PicturePreviewActivity.startSelected(PicturePublishPicActivity.this, position);
                }
            }
        });

        photoAdapter.setOnItemDelListener(new UgcPubPicEditAdapter.onItemDelListener() {
            @Override
            public void onItemDel(UgcPubPhotoBean photo, int position) {
                // The photo is removed from the shared selection; once nothing is left, this local
                // broadcast is sent.
                LocalMediaManager.getInstance().removeMedia(photo.localMedia);
                List<LocalMedia> pics = LocalMediaManager.getInstance().getSelectedMedia();
                if(pics.size() <= 0){
                    Intent intent = new Intent("lf.app.ImageGridActivity.video.dis.enable");
                    LocalBroadcastManager.getInstance(PicturePublishPicActivity.this).sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Wraps each selected media item in a bean and puts the add tile first while fewer than 9 are
     * selected. Example: 3 photos give [add, p1, p2, p3]; 9 photos give the 9 beans with no add
     * tile; 0 photos give only [add].
     */
    private void refreshPhotoList() {
        List<LocalMedia> pics = LocalMediaManager.getInstance().getSelectedMedia();
        ArrayList<UgcPubPhotoBean> photos = new ArrayList<>();
        for (LocalMedia p : pics) {
            photos.add(new UgcPubPhotoBean(p, 1));
        }
        // isEmpty is tested first, so get(0) never runs on an empty list.
        if (photos.isEmpty() || (photos.size() < 9 && photos.get(0).function_type != 0)) {
            photos.add(0, new UgcPubPhotoBean(0));
        }
        // The adapter gets a fresh list on each call.
        photoAdapter.addAndClear(photos);
    }

    private void showTopicLabel(){
        topicLabel.setTopicName(topicName);
        topicLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == mEmojiBtn.getId()){
            // Does nothing until the delayed setup has created the popup.
            if(emojiPopup != null){
                emojiPopup.showPopupWindow();
                ServiceLocator.getService(IUTService.class).send(UTPageDynamicPublish.getInstance().getDynamicPublishExpressionEntity(2101, new SocialParamsBuilder().setScm("").build()));
            }
        }else if(view.getId() == this.photoBtn.getId()){
            // Only the camera path checks the 9-photo cap here; album picks are capped through
            // setMaxSelectNum(9).
            if (LocalMediaManager.getInstance().getSelectedCount() >= 9) {
                ToastUtil.showCenterToast(PicturePublishPicActivity.this, "最多只能添加9张照片");
                return;
            }
            clickType = 1;
            checkPermissions(cameraPermissions);
        }else if (view.getId() == R.id.selectPhotoBtn){
            clickType = 4;
            checkPermissions(STORAGE_PERMISSIONS);
        }else if(view.getId() == this.videoBtn.getId()){
            clickType = 5;
            checkPermissions(STORAGE_PERMISSIONS);
        }else if(view.getId() == publishBtn.getId()){
            publishContent();
        }else if(view.getId() == R.id.cancelBtn){
            confirmExit();
        }else if(view.getId() == R.id.layout_more_topic){//话题更多
            HashMap<String, String> extra = new HashMap<>();
            // Asks for the topic list page through an in-app protocol event with empty extras.
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://topic_list_page", extra));
            reportTopicClick();
        }
    }

    /**
     * Changes the shared functionConfig to type 2 and select mode 2 before launching; openAlbum
     * sets type and mode again later, so album picking is not left in video mode.
     */
    private void openVideoGrid(){
        ServiceLocator.getService(IUTService.class).send(UTPageDynamicPublish.getInstance().getDynamicPublishVideoEntity(2101, new SocialParamsBuilder().setScm("").build()));
        Intent intent = new Intent(this, PictureVideoGridActivity.class);
        if(functionConfig != null){
            functionConfig.setType(2);
            functionConfig.setSelectMode(2);
            functionConfig.setShowCamera(false);
            functionConfig.setEnablePreview(true);
            intent.putExtra("function_config", functionConfig);
        }
        // Passes the current topic so it can go with a video post.
        intent.putExtra("topicName", topicName);
        intent.putExtra("topicId", topicId);
        startActivity(intent);
    }

    /**
     * Asks for confirmation only when something would be lost: with trimmed text empty and no
     * media selected, it clears and finishes at once; otherwise the "confirm exit" button clears
     * and finishes, and "cancel" just closes the dialog.
     */
    private void confirmExit() {
        String word = mEditText.getText().toString().trim();
        List<LocalMedia> pics = LocalMediaManager.getInstance().getSelectedMedia();
        if ((TextUtils.isEmpty(word) && pics.isEmpty())) {
            clearData();
            finish();
        } else {
            PegasusAlertDialog.ShowAlertDialog(PicturePublishPicActivity.this,
                    "确定不保存退出编辑吗？",
                    "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    },
                    "确定退出",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            clearData();
                            finish();
                        }
                    });
        }
    }

    private void publishContent() {
        // Checks run in order: network, then length, then non-empty trimmed text; each failure
        // shows a toast and nothing is published.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, "网络连接失败，请稍后重试");
            return;
        }

        if (mTextCount > 500) {
            ToastUtil.showToast(this, "最多可以输入500字");
            return;
        }

        String word = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(word)) {
            ToastUtil.showCenterToast(this, "想和大家分享点什么？");
            return;
        }
        List<LocalMedia> pics = LocalMediaManager.getInstance().getSelectedMedia();
        if(pics == null || pics.isEmpty()){
            // Posts without pictures get the "[NOIMAGE]" marker appended to the trimmed text.
            word += "[NOIMAGE]";
        }
        LogUtil.i("PicturePublishPicActivity", "dealRightClick: word: " + word);

        // The progress dialog is closed in both callbacks and in onEventMainThread.
        WaitingProgressDialog.show(this, "处理中...", true, true);
        ImagePublisher.getInstance(AppContext.getContext()).publish(word, pics, topicId, new PublishCallback() {
            @Override
            public void onPublishSuccess() {
                WaitingProgressDialog.close();
                // Data is cleared only on success; a failure keeps the text and pictures so the
                // user can try again.
                clearData();
                goToMyDynamicPage();
                PublishStatistics.reportPublishResult(true, "", "");
            }

            @Override
            public void onPublishFailed(int errorCode, String errorMsg) {
                WaitingProgressDialog.close();
                // An empty server message falls back to a generic "upload failed, please retry"
                // toast.
                if(TextUtils.isEmpty(errorMsg)){
                    ToastUtil.showCenterToast(PicturePublishPicActivity.this, "上传失败，请重试");
                }else{
                    ToastUtil.showCenterToast(PicturePublishPicActivity.this, errorMsg);
                }
            }
        });

        // These analytics events are sent right after publish is called, whatever its result.
        ServiceLocator.getService(IUTService.class).send(UTPageDynamicPublish.getInstance().getDynamicPublishConfirmEntity(2101, new SocialParamsBuilder().setScm("").build()));
        PublishStatistics.reportPublish("TEXTPIC", word);

        UGCPubUtils.closeSoftKeyboard(this);
    }

    /**
     * 清理编辑界面使用的数据，包括LocalMedia、和传递的文字内容
     */
    private void clearData() {
        LocalMediaManager.getInstance().clearSelected();
        List<LocalMedia> pics = LocalMediaManager.getInstance().getSelectedMedia();
        LocalMediaManager.getInstance().removeAll(pics);
        // The caption is reset so no text carries into a later compose session.
        LocalMediaManager.getInstance().setCaption("");
    }

    private void goToMyDynamicPage(){
        // Sets "publish_state" to 0 in AppStateHolder before leaving the screen.
        AppStateHolder.getInstance().putInt("publish_state", 0);
        // With a dismissOpenUrl, the link is opened through ACTION_VIEW and finish is not called
        // here.
        if(dismissOpenUrl != null){
            LogUtil.d("PicturePublishPicActivity", "goToMyDynamicPage sDismissOpenUrl: " + dismissOpenUrl);
            Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dismissOpenUrl));
            startActivity(resultIntent);
        }else{
            finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both the platform callback and the base-class hook go through onNeedPermissionsResult.
        onNeedPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onNeedPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1000 is handled here: the dispatch runs again only when the permissions are
        // now granted, and a denial does nothing more. Other codes go to the base class.
        if (1000 == requestCode) {
            if(PermissionChecker2.hasPermissions(getApplicationContext(), permissions)){
                checkPermissionBeforeInit();
            }
        }else {
            super.onNeedPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void checkPermissionBeforeInit() {
        super.checkPermissionBeforeInit();
        // Sends the pending action stored in clickType to its handler; 0 or an unknown value does
        // nothing.
        if (clickType == 1) {
            requestCameraThenCapture();
        } else if (clickType == 2) {
            checkVideoRecordPermission();
        } else if (clickType == 3) {
            openAlbum(false);
        } else if (clickType == 4) {
            openAlbum(true);
        } else if(clickType == 5){
            openVideoGrid();
        }
    }

    /**
     * Refuses while a short video is uploading. A call from the add tile (onlyAlbum false) still
     * becomes album-only if photos are already selected, so type 3 is used only when starting with
     * an empty selection.
     */
    private void openAlbum(boolean onlyAlbum){
        if(SVUploadHandler.getInstance().isUploading()){
            ToastUtil.showCenterToast(this, "您有小视频正在上传");
            return;
        }

        if(!onlyAlbum){
            List<LocalMedia> pics = LocalMediaManager.getInstance().getSelectedMedia();
            if(pics != null && !pics.isEmpty()){
                onlyAlbum = true;
            }
        }

        if(!onlyAlbum){
            functionConfig.setType(3);
        }else{
            functionConfig.setType(1);
        }
        functionConfig.setSelectMode(1);
        functionConfig.setMaxSelectNum(9);
        functionConfig.setCheckNumMode(true);
        // The config must be stored before startAlbum so the album screen reads these settings.
        FunctionConfigManager.getInstance().setConfig(functionConfig);
        FunctionConfigManager.getInstance().startAlbum(PicturePublishPicActivity.this, null);

        ServiceLocator.getService(IUTService.class).send(UTPageDynamicPublish.getInstance().getDynamicPublishAlbumEntity(2101, new SocialParamsBuilder().setScm("").build()));
    }

    /**
     * Guards run in order: no upload in progress, then enough free storage, then API 18 or above;
     * only then is the recording page requested by protocol event.
     */
    private void startVideoRecord(){
        if(SVUploadHandler.getInstance().isUploading()){
            ToastUtil.showCenterToast(this, "您有小视频正在上传");
            return;
        }

        long sdcard_available_memory = DeviceUtils.getAvailableExternalStorageSize();
        // 52428800 is 50 * 1024 * 1024; any amount up to and including it is refused.
        if (sdcard_available_memory <= 52428800L) {
            ToastUtil.showCenterToast(this, "存储空间不足,无法录制小视频!");
            return;
        }

        UTManager.MessageTrack.trackVideoRecordEntry();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            Map<String, String> extras = new HashMap<>();
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                // Forwards the launching "go" extra to the recording page.
                extras.put("go", bundle.getString("go"));
            }
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://video_record", extras));
        }else{
            ToastUtil.showCenterToast(this, "您的手机系统不支持小视频功能");
        }
    }

    private void checkVideoRecordPermission(){
        startVideoRecord();
    }

    @Override
    protected void onCancePermissionCompat() {
    }

    @Override
    protected void onCancelPermissionDialog() {
    }

    private void requestCameraThenCapture() {
        // Checked again here because the dispatch can also come from a storage grant; a missing
        // camera permission is requested with code 2, which goes to the base class handler.
        if (hasPermission(Manifest.permission.CAMERA)) {
            startCamera();
        } else {
            requestPermission(2, cameraPermissions[0]);
        }
    }

    @Override
    protected void startCamera() {
        super.startCamera();
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app to handle the intent, nothing happens and cameraPath is left
        // unchanged.
        if (openCameraIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = PictureUtils.createCameraFile(this, 1);
            // The path is saved before launching because onActivityResult reads the photo back
            // from this file.
            cameraPath = photoFile.getAbsolutePath();
            //路径
            Uri imageUri = FileProviderHelper.getUriForFile(this, photoFile);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 99 is matched in onActivityResult.
            startActivityForResult(openCameraIntent, 99);
        }
    }

    /**
     * Greenrobot EventBus calls methods named onEventMainThread on the main thread, so the dialog
     * and toast can be touched here.
     */
    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_SendError_Event event) {
        WaitingProgressDialog.close();
        ToastUtil.showToast(PicturePublishPicActivity.this, "发送失败啦,请重试");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled camera, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 99) {//拍照
                File file = new File(cameraPath);
                Uri contentUri = Uri.fromFile(file);
                // The media scanner broadcast lets other apps see the new photo.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));

                final LocalMedia po = new LocalMedia(file.getPath(), 0L, 0L, 1);
                try{
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds, only the image size is read and no pixels are
                    // allocated; on an exception the media keeps no width or height.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(cameraPath, options);
                    po.setImageWidth(options.outWidth);
                    po.setImageHeight(options.outHeight);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The photo joins the shared selection before refreshMediaState rebuilds the grid.
                LocalMediaManager.getInstance().addMedia(po);
                refreshMediaState();
            } else if (requestCode == 666) {//预览
                refreshMediaState();
            } else if(requestCode == LinkConstants.REQUEST_CODE_TOPIC){//话题
                // Same rules as the intent extras: a failed parse keeps the previous topicId, and
                // the label is updated only for a nonzero id with a non-empty name.
                String topicIdStr = data.getStringExtra(LinkConstants.TOPIC_ID);
                try{
                    topicId = Long.parseLong(topicIdStr);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                topicName = data.getStringExtra(LinkConstants.TOPIC_NAME);
                if(topicId != 0 && !TextUtils.isEmpty(topicName)){
                    showTopicLabel();
                }
            }
        }
    }

    /**
     * A field initializer runs when the object is built, so the watcher already exists when
     * initView attaches it.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Math.round returns a long, which is cast to int; for example a measured 3.5 shows as
            // 4.
            int current_length = (int) Math.round(NumberUtil.getLength(s.toString()));
            textNumView.setText(String.valueOf(current_length));
            mTextCount = current_length;
        }
    };

    /**
     * The grid is rebuilt first, and the current text is then stored as the caption in
     * LocalMediaManager.
     */
    private void refreshMediaState() {//刷新
        refreshPhotoList();
        LocalMediaManager.getInstance().setCaption(mEditText.getText().toString());
        List<LocalMedia> pics = LocalMediaManager.getInstance().getSelectedMedia();
        LocalMediaManager.getInstance().removeAll(pics);
    }

    /**
     * 话题被选中,曝光
     **/
    private void reportTopicSelected() {
        UTPageDynamicPublish utPageDynamicPublish = UTPageDynamicPublish.getInstance();
        // The id is sent as a string, so "no topic" is sent as "0".
        ServiceLocator.getService(IUTService.class).send(utPageDynamicPublish.getDynamicTopicSelectedEntity(2101, new SocialParamsBuilder().setScm("").setTopicId("" + topicId).build()));
    }

    /**
     * 话题被删除,曝光
     **/
    private void reportTopicDeleted() {
        UTPageDynamicPublish utPageDynamicPublish = UTPageDynamicPublish.getInstance();
        ServiceLocator.getService(IUTService.class).send(utPageDynamicPublish.getDynamicTopicDeleteEntity(2101, new SocialParamsBuilder().setScm("").setTopicId("" + topicId).build()));
    }

    /**
     * 话题列表点击
     **/
    private void reportTopicClick() {
        UTPageTopicMore utPageTopicMore = UTPageTopicMore.getInstance();
        // Sends the current topicId, not a topic from the list, since the list page has not opened
        // yet.
        ServiceLocator.getService(IUTService.class).send(utPageTopicMore.getTopicClickEntity(2101, new SocialParamsBuilder().setScm("").setTopicId("" + topicId).build()));
    }

    /**
     * If the permissions are already held, it dispatches on clickType at once; otherwise it shows
     * the tips dialog, whose button starts the real request.
     */
    private void checkPermissions(final String[] permissions) {
        if (PermissionChecker2.hasPermissions(getApplicationContext(), permissions)) {
            checkPermissionBeforeInit();
        } else {
            showPermissionTipsDialog(permissions);
        }
    }

    /**
     * Camera (clickType 1) and storage keep separate flags in AppStateHolder. The first time for
     * each kind shows an explanation dialog that starts the request and sets the flag; every later
     * time shows only the permission-denied dialog.
     */
    private void showPermissionTipsDialog(final String[] permissions) {
        if (mPermissionDialog != null) {
            // Only one tips dialog is kept open at a time.
            DialogUtil.dismissDialog(mPermissionDialog);
            mPermissionDialog = null;
        }
        if(clickType == 1){
            boolean isApply = AppStateHolder.getInstance().getBoolean("sp_sv_publish_camera_permission_is_apply", false);
            if(isApply){
                PermissionDialogHelper.showPermissionDeniedDialog(PicturePublishPicActivity.this);
            }else {
                AppStateHolder.getInstance().putBoolean("sp_sv_publish_camera_permission_is_apply", true);
                mPermissionDialog = PermissionDialogHelper.showCameraPermissionDialog(PicturePublishPicActivity.this, new LFCommonPermissionDialog.ClickListener() {
                    @Override
                    public void onClick() {
                        requestPermission(permissions);
                    }
                });
            }
        }else{
            boolean isApply = AppStateHolder.getInstance().getBoolean("sp_sv_publish_storage_permission_is_apply", false);
            if(isApply){
                PermissionDialogHelper.showPermissionDeniedDialog(PicturePublishPicActivity.this);
            }else{
                AppStateHolder.getInstance().putBoolean("sp_sv_publish_storage_permission_is_apply", true);
                mPermissionDialog = PermissionDialogHelper.showPermissionDialog(PicturePublishPicActivity.this, new LFCommonPermissionDialog.ClickListener() {
                    @Override
                    public void onClick() {
                        requestPermission(permissions);
                    }
                });
            }
        }
    }
}
