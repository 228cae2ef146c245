/*
 * Collects a feedback report (one type from a fixed list, a description of up to 500 characters
 * and up to three images) and sends it to a remote feedback endpoint. onCreate builds the type
 * chips and listeners and may seed the image row from a screenshot path in the launch intent;
 * after that, onClick routes every tap. Submitting first uploads any attached images through
 * OssUploader, storing their URLs in uploadedUrls, and then calls submitFeedback. A successful
 * response supplies an id that is used to upload local log files. The readyToSubmit flag is shared
 * by both stages and reset by onFailure; it blocks overlapping submissions, and the activity
 * closes two seconds after success.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.tao.log.upload.FileUploadListener;
import com.taobao.tao.log.upload.LogFileUploadManager;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.bean.GarbetoFeedbackTypeItem;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.commonwidget.base.activity.PermissionFragmentActivity;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.permission.LFCommonPermissionDialog;
import com.youku.laifeng.baselib.permission.PermissionDialogHelper;
import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.uploadoss.OssUploader;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.LFFloatingPointLoadingView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.zhy.view.flowlayout.FlowLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Handles its own clicks: the back button, type chips, add-image tile, image close buttons and
 * submit button all register this activity as listener and are told apart in onClick.
 */
public class GarbetoFeedbackActivity extends PermissionFragmentActivity implements View.OnClickListener {
    /**
     * Each method and callback below opens with the same check: when AndroidInstantRuntime reports
     * support for the method's id, the call and its arguments go to this object and the body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    private ImageView backButton;

    private TextView typeLabel;
    private FlowLayout typeLayout;

    private TextView contentLabel;
    private TextView contentCount;
    private EditText contentEdit;

    private FrameLayout addImageButton;
    private LinearLayout imageLayout;

    private Button submitButton;

    private LFFloatingPointLoadingView loadingView;

    /**
     * Holds the highlighted chip, whose text (not its tag) becomes the submitted type. It is set
     * during populateTypeItems, so submitFeedback relies on that having run first.
     */
    private TextView selectedTypeView;

    /**
     * Filled once by initFeedbackTypes. Its order decides the chip order, and index 0 is the
     * default selection.
     */
    private ArrayList<GarbetoFeedbackTypeItem> feedbackTypes = new ArrayList<>();

    /**
     * Initial side length in pixels. setupAddImageButton replaces it with a screen-derived width
     * before any thumbnail is built.
     */
    private int imageSize = UIUtil.dip2px(100);

    /**
     * Local file paths in display order. onClick compares its size against the three-image cap.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Remote URLs from the last successful upload, each placed at its upload index so it lines up
     * with imagePaths. The list is kept across failed submits and cleared whenever an image is
     * removed.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();

    /**
     * False while an upload or request is in flight. onFailure and a successful upload set it back
     * to true; a successful request leaves it false until the activity finishes.
     */
    private boolean readyToSubmit = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "22796")) {
            $ipChange.ipc$dispatch("22796", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garbeto_feedback);

        setupStatusBar();

        // Call order matters here. The type list must exist before setupListeners builds chips
        // from it. The screenshot is added last because addImage needs imageLayout from initView
        // and the imageSize computed in setupAddImageButton.
        initFeedbackTypes();

        initView();
        setupListeners();

        loadScreenShotFromIntent();
    }

    /**
     * Both read and write access must be held before the image picker opens; the array is passed
     * to requestStoragePermission when the add tile is tapped.
     */
    private static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private void setupStatusBar() {
        if (AndroidInstantRuntime.support($ipChange, "22800")) {
            $ipChange.ipc$dispatch("22800", new Object[]{this});
            return;
        }
        // When StatusBarLightMode returns 0, the status bar color is applied with 40 as the last
        // argument; otherwise it is applied with 0.
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }
    }

    private void loadScreenShotFromIntent() {
        if (AndroidInstantRuntime.support($ipChange, "22805")) {
            $ipChange.ipc$dispatch("22805", new Object[]{this});
            return;
        }
        if (getIntent() == null) {
            return;
        }
        // Reads an optional screenshot path from the launching intent. A missing or empty extra
        // leaves the image row empty; otherwise the path becomes the first attached image without
        // any permission check.
        String screenShot = getIntent().getStringExtra("screen_shot_patch");
        if (TextUtils.isEmpty(screenShot)) {
            return;
        }
        addImage(screenShot);
    }

    private void initFeedbackTypes() {
        if (AndroidInstantRuntime.support($ipChange, "22808")) {
            $ipChange.ipc$dispatch("22808", new Object[]{this});
            return;
        }
        // Ids 0, 1 and 2 are stored alongside the names, but only the name reaches the request in
        // submitFeedback.
        feedbackTypes.add(new GarbetoFeedbackTypeItem("其他", 0L));
        feedbackTypes.add(new GarbetoFeedbackTypeItem("建议", 1L));
        feedbackTypes.add(new GarbetoFeedbackTypeItem("Bug反馈", 2L));
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "22812")) {
            $ipChange.ipc$dispatch("22812", new Object[]{this});
            return;
        }
        backButton = findViewById(R.id.lf_user_feedback_title_back);

        typeLabel = findViewById(R.id.lf_user_feedback_type_label);
        typeLayout = findViewById(R.id.lf_user_feedback_type_layout);

        contentLabel = findViewById(R.id.lf_user_feedback_content_label);
        contentCount = findViewById(R.id.lf_user_feedback_content_count);
        contentEdit = findViewById(R.id.lf_user_feedback_content);

        addImageButton = findViewById(R.id.lf_user_feedback_add_img_btn);
        imageLayout = findViewById(R.id.lf_user_feedback_add_img_layout);

        submitButton = findViewById(R.id.lf_user_feedback_submit_btn);

        loadingView = findViewById(R.id.lf_feedback_loading);
    }

    private void setupListeners() {
        if (AndroidInstantRuntime.support($ipChange, "22814")) {
            $ipChange.ipc$dispatch("22814", new Object[]{this});
            return;
        }
        backButton.setOnClickListener(this);

        // The labels are built from HTML so the trailing asterisk renders in the accent color,
        // marking both fields as required.
        typeLabel.setText(Html.fromHtml("选择问题类型 <font color='#F45CA0'>*</font>"));
        contentLabel.setText(Html.fromHtml("问题描述 <font color='#F45CA0'>*</font>"));

        addContentWatcher();

        // Shows 0/500 before any typing, because the watcher only fires on a change.
        updateContentCount(0);

        populateTypeItems();

        setupAddImageButton();

        submitButton.setOnClickListener(this);
    }

    private void addContentWatcher() {
        if (AndroidInstantRuntime.support($ipChange, "22816")) {
            $ipChange.ipc$dispatch("22816", new Object[]{this});
            return;
        }
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (AndroidInstantRuntime.support($ipChange, "23058")) {
                    $ipChange.ipc$dispatch("23058", new Object[]{this, charSequence, start, count, after});
                    return;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (AndroidInstantRuntime.support($ipChange, "23065")) {
                    $ipChange.ipc$dispatch("23065", new Object[]{this, charSequence, start, before, count});
                    return;
                }
                // Caps input at 500 characters. Pasting into 490 characters to reach 520 truncates
                // the text to its first 500, moves the cursor to the end and shows a toast. The
                // setText call fires this callback again with length 500, which then takes the
                // else branch.
                int strLen = charSequence.length();
                if (strLen > 500) {
                    contentEdit.setText(charSequence.subSequence(0, 500));
                    contentEdit.setSelection(500);
                    updateContentCount(500);
                    ToastUtil.showCenterToast(GarbetoFeedbackActivity.this, "最多输入500个字符");
                } else {
                    updateContentCount(strLen);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (AndroidInstantRuntime.support($ipChange, "23070")) {
                    $ipChange.ipc$dispatch("23070", new Object[]{this, editable});
                    return;
                }
            }
        });
    }

    private void updateContentCount(int length) {
        if (AndroidInstantRuntime.support($ipChange, "22819")) {
            $ipChange.ipc$dispatch("22819", new Object[]{this, length});
            return;
        }
        // Renders the count in the accent color followed by the fixed limit; for example, 37
        // becomes a colored "37" then "/500".
        Spanned span = Html.fromHtml("<font color='#F45CA0'>" + length + "</font>/500");
        contentCount.setText(span);
    }

    private void populateTypeItems() {
        if (AndroidInstantRuntime.support($ipChange, "22822")) {
            $ipChange.ipc$dispatch("22822", new Object[]{this});
            return;
        }
        // Clearing first means a rebuild replaces the chips instead of appending a second set.
        typeLayout.removeAllViews();

        for (int i = 0; i < feedbackTypes.size(); i ++) {
            typeLayout.addView(createTypeView(i));
        }
    }

    private View createTypeView(int index) {
        if (AndroidInstantRuntime.support($ipChange, "22824")) {
            return (View) $ipChange.ipc$dispatch("22824", new Object[]{this, index});
        }
        GarbetoFeedbackTypeItem item = feedbackTypes.get(index);
        View typeRootView = LayoutInflater.from(this).inflate(R.layout.lf_garbeto_feedback_type_item_view, null);
        TextView typeView = typeRootView.findViewById(R.id.lf_user_feedback_type_item);
        typeView.setText(item.typeName);
        // The item is attached as the tag, but selection and submission read only the chip text.
        typeView.setTag(item);
        // The first chip is selected as it is built, so a type is chosen before the user taps
        // anything.
        if (index == 0) {
            selectType(typeView);
        }
        // All chips share one view id, so onClick sends every chip tap to selectType.
        typeView.setOnClickListener(this);
        return typeRootView;
    }

    private void selectType(TextView typeView) {
        if (AndroidInstantRuntime.support($ipChange, "22825")) {
            $ipChange.ipc$dispatch("22825", new Object[]{this, typeView});
            return;
        }
        if (typeView == null) {
            return;
        }
        // Keeps exactly one chip highlighted. The previous chip returns to grey on the normal
        // background before the new one turns white on the selected background.
        if (selectedTypeView != null) {
            selectedTypeView.setTextColor(Color.parseColor("#888888"));
            selectedTypeView.setBackgroundResource(R.drawable.lf_user_feedback_type_normal_bg);
        }

        selectedTypeView = typeView;
        selectedTypeView.setTextColor(Color.parseColor("#FFFFFF"));
        selectedTypeView.setBackgroundResource(R.drawable.lf_user_feedback_type_selected_bg);
    }

    private void setupAddImageButton() {
        if (AndroidInstantRuntime.support($ipChange, "22828")) {
            $ipChange.ipc$dispatch("22828", new Object[]{this});
            return;
        }
        // Sizes four equal tiles to fit one row: the add tile plus at most three thumbnails. For
        // example, at 3 px per dp on a 1080 px screen, (1080 - 162) / 4 gives 229 px after integer
        // division, and each tile also gets a 6 dp (18 px) left margin.
        imageSize = (UIUtil.getScreenWidth(this) - UIUtil.dip2px(54)) / 4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        layoutParams.leftMargin = UIUtil.dip2px(6);
        addImageButton.setLayoutParams(layoutParams);
        addImageButton.setOnClickListener(this);
    }

    /**
     * If the permissions are already held, the picker opens at once. Otherwise a persisted flag
     * decides the path: the first attempt shows an explanation dialog that leads to the system
     * request, and later attempts show a denied dialog with no request.
     */
    private void requestStoragePermission(@NonNull final String[] permissions){
        if (AndroidInstantRuntime.support($ipChange, "22830")) {
            $ipChange.ipc$dispatch("22830", new Object[]{this, permissions});
            return;
        }
        if(PermissionChecker2.hasPermissions(getApplicationContext(), permissions)){
            openImageSelector();
            return;
        }
        // The explanation dialog is only offered on the first request
        if(AppStateHolder.getInstance().getBoolean("lf_user_feedback_permission_request", false)){
            PermissionDialogHelper.showPermissionDeniedDialog(this);
        }else {
            // The flag is stored before the dialog appears, so even a dismissed dialog means the
            // next attempt gets the denied dialog.
            AppStateHolder.getInstance().putBoolean("lf_user_feedback_permission_request", true);
            PermissionDialogHelper.showPermissionDialog(GarbetoFeedbackActivity.this, new LFCommonPermissionDialog.ClickListener() {
                @Override
                public void onClick() {
                    if (AndroidInstantRuntime.support($ipChange, "23049")) {
                        $ipChange.ipc$dispatch("23049", new Object[]{this});
                        return;
                    }
                    // Requests with code 1001; the system answer arrives in
                    // onRequestPermissionsResult.
                    PermissionChecker2.requestPermissions(GarbetoFeedbackActivity.this, 1001, permissions);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (AndroidInstantRuntime.support($ipChange, "22836")) {
            $ipChange.ipc$dispatch("22836", new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every request code is handled the same way: the picker opens whenever all permissions in
        // the returned array are held.
        if(PermissionChecker2.hasPermissions(getApplicationContext(), permissions)){
            openImageSelector();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "22838")) {
            $ipChange.ipc$dispatch("22838", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only code 1003, the one openImageSelector passes to the picker, is handled; its "path"
        // extra is appended as a new thumbnail.
        switch (requestCode) {
            case 1003: {
                String path = data.getStringExtra("path");
                addImage(path);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "22841")) {
            $ipChange.ipc$dispatch("22841", new Object[]{this, v});
            return;
        }
        // Views are told apart by id alone. Chips and close buttons each share one id and carry
        // their data in tags.
        int id = v.getId();
        if (id == R.id.lf_user_feedback_title_back) {
            finish();
        } else if (id == R.id.lf_user_feedback_type_item) {
            selectType((TextView) v);
        } else if (id == R.id.lf_user_feedback_add_img_btn) {
            // The cap counts attached images, so with three attached, a tap shows a toast before
            // any permission prompt.
            if (imagePaths.size() >= 3) {
                ToastUtil.showCenterToast(this, "最多选择3张图片");
                return;
            }
            requestStoragePermission(STORAGE_PERMISSIONS);
        } else if (id == R.id.lf_user_feedback_image_close) {
            removeImage((String) v.getTag());
        } else if (id == R.id.lf_user_feedback_submit_btn) {
            // Text-only feedback skips the image upload, and submitFeedback guards itself against
            // repeat taps. The loading view is shown before either path starts.
            showLoading();
            if (imagePaths.size() > 0) {
                uploadImagesThenSubmit();
            } else {
                submitFeedback();
            }
        }
    }

    private void uploadImagesThenSubmit() {
        if (AndroidInstantRuntime.support($ipChange, "22843")) {
            $ipChange.ipc$dispatch("22843", new Object[]{this});
            return;
        }
        // This guard and the one in submitFeedback share the flag, so a tap during an upload only
        // shows a toast.
        if (!readyToSubmit) {
            ToastUtil.showCenterToast(this, "正在上传反馈信息，请勿重复提交哦~");
            return;
        }
        readyToSubmit = false;

        // Images were already uploaded by an earlier attempt
        if (uploadedUrls.size() == imagePaths.size()) {
            // Example: two images were uploaded, but the request then failed. Both sizes are 2, so
            // the retry skips re-uploading. The flag is reset first because submitFeedback checks
            // it again.
            readyToSubmit = true;
            submitFeedback();
            return;
        }

        // A size mismatch, such as a third image added after an earlier upload, discards every
        // earlier URL and uploads the whole set again.
        uploadedUrls.clear();

        OssUploader uploader = new OssUploader();
        uploader.upload(this, imagePaths, new OssUploader.UploadCallback() {
            @Override
            public void onUploadFailed() {
                if (AndroidInstantRuntime.support($ipChange, "22534")) {
                    $ipChange.ipc$dispatch("22534", new Object[]{this});
                    return;
                }
                onFailure();
            }

            @Override
            public void onUploadCanceled() {
                if (AndroidInstantRuntime.support($ipChange, "22536")) {
                    $ipChange.ipc$dispatch("22536", new Object[]{this});
                    return;
                }
                onFailure();
            }

            @Override
            public void onUploadSuccess(String requestId, String objectKey, String objectUrl, int index) {
                if (AndroidInstantRuntime.support($ipChange, "22538")) {
                    $ipChange.ipc$dispatch("22538", new Object[]{this, requestId, objectKey, objectUrl, index});
                    return;
                }
                // Stores each URL at the position of its source image rather than in completion
                // order.
                uploadedUrls.add(index, objectUrl);
            }

            @Override
            public void onUploadError(boolean result, int errorCode, String message) {
                if (AndroidInstantRuntime.support($ipChange, "22546")) {
                    $ipChange.ipc$dispatch("22546", new Object[]{this, result, errorCode, message});
                    return;
                }
                onFailure();
            }

            @Override
            public void onUploadFinished(boolean result) {
                if (AndroidInstantRuntime.support($ipChange, "22548")) {
                    $ipChange.ipc$dispatch("22548", new Object[]{this, result});
                    return;
                }
                // onUploadFinished decides the outcome: false goes to onFailure, and true releases
                // the flag and submits. The failure, cancel and error callbacks also each call
                // onFailure.
                if (!result) {
                    onFailure();
                    return;
                }
                readyToSubmit = true;
                submitFeedback();
            }
        });
    }

    private void submitFeedback() {
        if (AndroidInstantRuntime.support($ipChange, "22845")) {
            $ipChange.ipc$dispatch("22845", new Object[]{this});
            return;
        }
        // The chip text is the type. selectedTypeView is set during onCreate, so it is non-null by
        // the time this runs.
        String type = String.valueOf(selectedTypeView.getText());
        String content = contentEdit.getText().toString().trim();
        // The description is checked only here, after any image upload. With images attached, an
        // empty description is therefore caught after they are uploaded, and their URLs stay in
        // place for the next attempt.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showCenterToast(this, "请输入您要反馈的问题描述~");
            hideLoading();
            return;
        }
        // Calls from uploadImagesThenSubmit always arrive with the flag up. This check therefore
        // catches text-only taps while a request is pending or after a success.
        if (!readyToSubmit) {
            ToastUtil.showCenterToast(this, "正在上传反馈信息，请勿重复提交哦~");
            return;
        }
        readyToSubmit = false;

        // Attached images are sent as a JSON array of their URLs; with no images, the field is an
        // empty string.
        String imageAddrs = uploadedUrls.size() > 0 ? FastJsonTools.serialize(uploadedUrls) : "";
        Map params = new HashMap<>();
        params.put("apptype", "garbeto_android");
        params.put("semanticCategory", type);
        // The type name is also appended to the description after a separator, so it appears in
        // the text itself.
        params.put("content", content + "~反馈类型：" + type);
        params.put("imageAddrs", imageAddrs);
        params.put("utdid", UTAgent.getUtdid(this));
        params.put("extra", "");
        params.put("bizIdentifiers", "biz_garbeto_android_feedback");

        // onSystemError and onError both go to onFailure, which re-enables submission. onSuccess
        // first starts the log upload with the returned id and then shows success.
        LFMtopHttpHelper.getInstance().doRequest("com.taobao.client.user.feedback2", params, false, new IRemoteBaseListener() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                if (AndroidInstantRuntime.support($ipChange, "22956")) {
                    $ipChange.ipc$dispatch("22956", new Object[]{this, requestType, mtopResponse, context});
                    return;
                }
                onFailure();
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                if (AndroidInstantRuntime.support($ipChange, "22958")) {
                    $ipChange.ipc$dispatch("22958", new Object[]{this, requestType, mtopResponse, baseOutDo, context});
                    return;
                }
                handleFeedbackResponse(mtopResponse);
                GarbetoFeedbackActivity.this.onSuccess();
                GarbetoInvoker.logger().logd("GarbetoFeedback", "问题上报成功");
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                if (AndroidInstantRuntime.support($ipChange, "22960")) {
                    $ipChange.ipc$dispatch("22960", new Object[]{this, requestType, mtopResponse, context});
                    return;
                }
                onFailure();
            }
        });
    }

    private void onFailure() {
        if (AndroidInstantRuntime.support($ipChange, "22848")) {
            $ipChange.ipc$dispatch("22848", new Object[]{this});
            return;
        }
        String text = "反馈失败，请稍后重试~";
        ToastUtil.showCenterToast(this, text);
        // Shared end point for every upload and request failure. Releasing the flag lets the same
        // button retry, and imagePaths and uploadedUrls are kept.
        readyToSubmit = true;

        hideLoading();
    }

    private void onSuccess() {
        if (AndroidInstantRuntime.support($ipChange, "22852")) {
            $ipChange.ipc$dispatch("22852", new Object[]{this});
            return;
        }
        hideLoading();

        String text = "反馈成功~";
        ToastUtil.showCenterToast(this, text);

        // Gives the success toast two seconds on screen before finishing. readyToSubmit stays
        // false meanwhile, so further taps only show a toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "22941")) {
                    $ipChange.ipc$dispatch("22941", new Object[]{this});
                    return;
                }
                finish();
            }
        }, 2000);
    }

    private void handleFeedbackResponse(MtopResponse mtopResponse) {
        if (AndroidInstantRuntime.support($ipChange, "22855")) {
            $ipChange.ipc$dispatch("22855", new Object[]{this, mtopResponse});
            return;
        }
        JSONObject jsonObject = mtopResponse.getDataJsonObject();
        // optString yields an empty string when the response data has no id, and that value is
        // still passed on.
        String id = jsonObject.optString("id");
        uploadFeedbackLog(id);
    }

    private void showLoading() {
        if (AndroidInstantRuntime.support($ipChange, "22857")) {
            $ipChange.ipc$dispatch("22857", new Object[]{this});
            return;
        }
        // Both loading helpers return without effect when the layout has no loading view.
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    private void hideLoading() {
        if (AndroidInstantRuntime.support($ipChange, "22866")) {
            $ipChange.ipc$dispatch("22866", new Object[]{this});
            return;
        }
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        loadingView.stop();
    }

    private void uploadFeedbackLog(String feedId) {
        if (AndroidInstantRuntime.support($ipChange, "22868")) {
            $ipChange.ipc$dispatch("22868", new Object[]{this, feedId});
            return;
        }
        // Calls uploadWithFilePrefix with the "FEEDBACK" prefix, passing the feedback id among its
        // parameters. Both callbacks only write to the logger, so the outcome never reaches the
        // user.
        Map<String, String> params = new HashMap<>();
        params.put("title", "来疯-Android");
        params.put("content", "Android问题反馈");
        params.put("feedbackId", feedId);
        LogFileUploadManager uploadManager = new LogFileUploadManager(this);
        uploadManager.uploadWithFilePrefix("FEEDBACK", "garbeto_feedback_APP_KEY", params, new FileUploadListener(){
            @Override
            public void onError(String errorType, String errorCode, String errorMsg) {
                if (AndroidInstantRuntime.support($ipChange, "23011")) {
                    $ipChange.ipc$dispatch("23011", new Object[]{this, errorType, errorCode, errorMsg});
                    return;
                }
                GarbetoInvoker.logger().loge("GarbetoFeedback", "errorType = "+errorType+", errorCode = "+errorCode+", errorMsg = "+errorMsg);
            }

            @Override
            public void onSucessed(String originalFilePath, String urlLocation) {
                if (AndroidInstantRuntime.support($ipChange, "23015")) {
                    $ipChange.ipc$dispatch("23015", new Object[]{this, originalFilePath, urlLocation});
                    return;
                }
                GarbetoInvoker.logger().loge("GarbetoFeedback", "originalFilePath = "+originalFilePath+", urlLocation = "+urlLocation);
            }
        });
    }

    private void openImageSelector() {
        if (AndroidInstantRuntime.support($ipChange, "22870")) {
            $ipChange.ipc$dispatch("22870", new Object[]{this});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Opens the picker through an in-app protocol event carrying the request code as a string.
        // onActivityResult handles results under the same code, 1003.
        params.put("requestCode", "1003");
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://imageselector", params));
    }

    private void addImage(String path) {
        if (AndroidInstantRuntime.support($ipChange, "22875")) {
            $ipChange.ipc$dispatch("22875", new Object[]{this, path});
            return;
        }
        // The three-image cap is enforced in onClick, not here, so the intent screenshot also
        // counts toward it.
        imagePaths.add(path);
        imageLayout.addView(createImageView(path));
    }

    private void removeImage(String tag) {
        if (AndroidInstantRuntime.support($ipChange, "22879")) {
            $ipChange.ipc$dispatch("22879", new Object[]{this, tag});
            return;
        }
        // Removes the first entry equal to the path; remove(Object) is chosen because the argument
        // is a String.
        imagePaths.remove(tag);
        // Any removal discards the earlier upload, since the remaining URLs could no longer be
        // matched to their images by position.
        uploadedUrls.clear();
        // The item root and its close button both carry the path as tag. The search checks the
        // item root before its children, so the whole thumbnail is removed.
        View view = imageLayout.findViewWithTag(tag);
        imageLayout.removeView(view);
    }

    private View createImageView(String path) {
        if (AndroidInstantRuntime.support($ipChange, "22904")) {
            return (View) $ipChange.ipc$dispatch("22904", new Object[]{this, path});
        }
        View view = View.inflate(this, R.layout.lf_garbeto_feedback_image_item_view, null);
        // The root's tag is what removeImage looks up to remove this thumbnail.
        view.setTag(path);

        ImageView imageView = view.findViewById(R.id.lf_user_feedback_image_item);
        ImageView closeView = view.findViewById(R.id.lf_user_feedback_image_close);
        closeView.setTag(path);
        closeView.setOnClickListener(this);

        // Loads the local file into the thumbnail through Phenix, wrapping the path in a file
        // scheme.
        Phenix.instance().load(SchemeInfo.wrapFile(path)).into(imageView);

        // Uses the same size and margin as the add tile, so the thumbnails and the tile form one
        // even row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        layoutParams.leftMargin = UIUtil.dip2px(6);
        view.setLayoutParams(layoutParams);

        return view;
    }
}
