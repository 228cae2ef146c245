/*
 * Runs the screen shown before a live broadcast starts. On it the user edits a length-limited
 * title, picks at most one share platform, switches camera or beauty rendering through EventBus
 * events, and may be required to upload a square avatar. onCreateView binds the views, and
 * onActivityCreated reads the account and the permission response carried by the launching intent.
 * initShowState then preselects a platform from the login type and, when the permission lookup
 * failed, may switch to the avatar layout. Starting goes beginShow → checkPermission → requestShow
 * (HTTP POST), and shareAndStart then either creates the live through EventReporter or hands
 * liveData to ActorController.createLive. The avatar path goes image selector (request 5) → size
 * check → crop (request 4) → upload.
 */
package com.youku.crazytogether.app.modules.livehouse_new.actor;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.EventReporter;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.SoftKeyBoardViewGroup;
import com.youku.crazytogether.app.modules.livehouse_new.controller.actor.ActorController;
import com.youku.crazytogether.app.modules.livehouse_new.event.actor.SwitchCameraEvent;
import com.youku.crazytogether.app.modules.livehouse_new.event.actor.SwitchRenderEvent;
import com.youku.crazytogether.app.modules.livehouse_new.fragment.LiveBaseFragment;
import com.youku.crazytogether.app.modules.livehouse_new.model.LfLiveData;
import com.youku.crazytogether.app.modules.livehouse_new.widget.dialog.CheckMobileDialogFragment;
import com.youku.crazytogether.app.modules.login.activity.LoginActivity;
import com.youku.crazytogether.app.modules.user.activity.ImageSelectorActivity;
import com.youku.crazytogether.app.widgets.CircleImageView;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.LFHttpParams;
import com.youku.laifeng.libcuteroom.model.account.AccountManager;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.AppPaths;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开播前界面，设置标题和平台分享内容，开始直播
 */
public class PreShowFragment extends LiveBaseFragment<ActorController>
        implements SoftKeyBoardViewGroup.OnSoftKeyBoardVisibilityChangedListener {
    /**
     * These fields are package-visible because PreShowFragment$$ViewBinder assigns them directly.
     * After onDestroyView they are null again.
     */
    @Bind(R.id.textTip) TextView mTextTip;
    @Bind(R.id.btnWeibo) CheckBox mBtnWeibo;
    @Bind(R.id.btnWeixin) CheckBox mBtnWeixin;
    @Bind(R.id.btnQQ) CheckBox mBtnQQ;
    @Bind(R.id.btnWeixinCircle) CheckBox mBtnWeixinCircle;
    @Bind(R.id.btnQzone) CheckBox mBtnQzone;
    @Bind(R.id.imageViewAvatar) CircleImageView mImageViewAvatar;
    @Bind(R.id.layoutAvatar) LinearLayout mLayoutAvatar;
    @Bind(R.id.layoutTitle) LinearLayout mLayoutTitle;
    @Bind(R.id.textTitle) EditText mTextTitle;
    @Bind(R.id.btnBeginShow) Button mBtnBeginShow;
    @Bind(R.id.btnUpdateAvatar) Button mBtnUpdateAvatar;
    @Bind(R.id.btnChangeRender) ImageButton mBtnSwitchRender;
    /**
     * 0 means no platform; 1 to 5 follow the selectPlatform javadoc, and getSelectedMedia turns
     * each value into one SHARE_MEDIA.
     */
    private int selectedPlatform = 0;
    private boolean renderOn = true; //直播美颜
    private boolean cameraOn = true; //直播镜像
    /**
     * Read from the launching intent's extras. initShowState and checkPermission read responseCode
     * without a null check, so the intent must carry this extra.
     */
    private LFHttpClient.OkHttpResponse permissionResponse;
    /**
     * Parsed only when responseCode is "FAILED"; it stays null otherwise or when parsing throws,
     * and checkMobileBound tests for that null.
     */
    private JSONObject permissionJson;
    AccountManager.AccountInfo userInfo;
    /**
     * Set once by initShowState. The keyboard callbacks read it to decide whether to fade the
     * avatar block and which bottom margin to use.
     */
    private boolean avatarRequired; // 是否设置头像

    LfLiveData liveData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_fragment_pre_show, container, false);
        // The keyboard-aware container is looked up by hand because it has no bound field.
        // Registering this fragment here lets onKeyboardShown and onKeyboardHidden rearrange the
        // title and avatar.
        SoftKeyBoardViewGroup softKeyBoardViewGroup = (SoftKeyBoardViewGroup) view.findViewById(R.id.softKeyBoardViewGroup);
        softKeyBoardViewGroup.setSoftKeyBoardVisiablityChangedListener(this);

        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Runs after onCreateView, so the bound views already exist when initShowState sets checkboxes
     * and listeners on them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        userInfo = AccountManager.getInstance(getContext()).getUserInfo();
        permissionResponse = (LFHttpClient.OkHttpResponse) getActivity().getIntent().getSerializableExtra("intent_permission_response");

        initShowState();
    }

    private void initShowState() {
        // With no logged-in user the login screen is launched and this activity finished. The
        // early return keeps the rest, which dereferences userInfo, from running.
        if (userInfo == null) {
            LoginActivity.launch(getActivity());
            getActivity().finish();
            return;
        }

        //分享平台选择
        int type = userInfo.loginType;
        // Login types 2, 3 and 4 preselect platforms 1, 2 and 5, which getSelectedMedia maps to
        // SHARE_MEDIA.SINA, WEIXIN_CIRCLE and QZONE. Any other type leaves every checkbox off with
        // selectedPlatform 0.
        if (type == 2) {
            mBtnWeibo.setChecked(true);
            selectedPlatform = 1;
        } else if (type == 3) {
            mBtnWeixinCircle.setChecked(true);
            selectedPlatform = 2;
        } else if (type == 4) {
            mBtnQzone.setChecked(true);
            selectedPlatform = 5;
        }

        // On API level 18 and above the render button is passed to ViewUtils.setEnabled with
        // false.
        if (Build.VERSION.SDK_INT >= 18) {
            ViewUtils.setEnabled(false, mBtnSwitchRender);
        }

        // editText聚焦、失焦回调
        mTextTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(getActivity(), "");
                }
            }
        });
        // editText内容（限制字数）发生变化回调
        mTextTitle.addTextChangedListener(titleWatcher);

        // 查询开播权限结果
        if (permissionResponse.responseCode.equals("FAILED")) {
            // 失败，则查到具体原因
            try {
                // The failure body is kept in permissionJson so checkMobileBound can later look
                // for the PL_NO_MOBILE key. A JSON error is only logged, which leaves
                // permissionJson null and avatarRequired false.
                permissionJson = new JSONObject(permissionResponse.responseData);
                if (permissionJson.has("")) {
                    // 需设置头像
                    avatarRequired = true;
                    showAvatarLayout();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sums a weight per character: 2 when the one-character substring matches the pattern, 1
     * otherwise. The result is compared against titleMaxLength, not against the character count.
     */
    private int calcTextLength(String str) {
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.substring(i, i + 1).matches("")) {
                length += 2;
            } else {
                length++;
            }
        }
        return length;
    }


    /**
     * Measured in calcTextLength units, so a title with two-unit characters holds fewer characters
     * than this number.
     */
    int titleMaxLength = 120; // 标题的字数限制（最大输入数）

    TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Characters are removed from the end one at a time, and the length is recomputed
            // after each removal until it fits. For example, pasting 123 one-unit characters
            // deletes three and leaves 120. Each delete edits s inside afterTextChanged, which
            // makes the EditText call this method again; that inner call finds the text within the
            // limit and does nothing. The toast is shown once per over-limit edit.
            int txtLen = calcTextLength(s.toString());
            int lastIndex = s.length() - 1;
            if (txtLen > titleMaxLength) {
                // 超出字数限制时从末尾删除
                while (txtLen > titleMaxLength) {
                    s = s.delete(lastIndex, lastIndex + 1);
                    lastIndex--;
                    txtLen = calcTextLength(s.toString());
                }
                ViewUtils.showToast("");
            }
        }
    };

    /**
     * Shows the avatar block and the update-avatar button and hides the begin button, so the user
     * has to set an avatar before starting. The avatar image is loaded only when a URL exists. The
     * 80dp bottom margin is the starting value that the keyboard callbacks later switch between
     * 20dp and 70dp.
     */
    private void showAvatarLayout() {
        if (StringUtils.isNotEmpty(userInfo.avatarUrl)) {
            ImageLoader.getInstance().displayImage(userInfo.avatarUrl, mImageViewAvatar);
        }

        setViewMargins(mLayoutTitle, ViewUtils.dp2px(30), 0, ViewUtils.dp2px(30), ViewUtils.dp2px(80));
        mBtnUpdateAvatar.setVisibility(View.VISIBLE);
        mLayoutAvatar.setVisibility(View.VISIBLE);
        mBtnBeginShow.setVisibility(View.GONE);
    }

    /**
     * Does the reverse of the button swap in showAvatarLayout: the begin button comes back, the
     * update button is hidden, and the avatar block stays visible with a tip text.
     */
    final void showAvatarTip() {
        mTextTip.setText("\u5934\u50cf\u5c06\u7528\u4f5c\u76f4\u64ad\u5c01\u9762\u54e6");
        mBtnBeginShow.setVisibility(View.VISIBLE);
        mLayoutAvatar.setVisibility(View.VISIBLE);
        mBtnUpdateAvatar.setVisibility(View.GONE);
    }

    @OnClick({R.id.btnClose, R.id.btnWeibo, R.id.btnWeixinCircle, R.id.btnWeixin, R.id.btnQQ,
            R.id.btnQzone, R.id.btnBeginShow, R.id.btnUpdateAvatar, R.id.btnChangeCamera, R.id.btnChangeRender
    })
    public void onClick(View view) {
        // All clickable views route here through the binder, and the view id picks the action.
        switch (view.getId()) {
            case R.id.btnClose:
                hideKeyboard(mTextTitle);
                MobclickAgent.onEvent(getActivity(), "");
                getActivity().finish();
                break;
            case R.id.btnWeibo:
                selectPlatform(1);
                break;
            case R.id.btnWeixinCircle:
                selectPlatform(2);
                break;
            case R.id.btnWeixin:
                selectPlatform(3);
                break;
            case R.id.btnQQ:
                selectPlatform(4);
                break;
            case R.id.btnQzone:
                selectPlatform(5);
                break;
            case R.id.btnBeginShow:
                beginShow();
                break;
            case R.id.btnUpdateAvatar:
                // Request code 5 is the one onActivityResult treats as an image picked from the
                // selector. The crop step uses 4.
                startActivityForResult(new Intent(getActivity(), ImageSelectorActivity.class), 5);
                break;
            case R.id.btnChangeCamera:
                // 切换前后置摄像头
                EventBus.getDefault().post(new SwitchCameraEvent());

                MobclickAgent.onEvent(getActivity(), "");
                // After a camera switch, renderOn is set to the new cameraOn value, and the render
                // icon is updated to match. The camera switch therefore also resets the render
                // toggle state.
                if (cameraOn) {
                    renderOn = false;
                    mBtnSwitchRender.setImageResource(R.drawable.lf_ic_publish_render_open);
                    cameraOn = false;
                } else {
                    renderOn = true;
                    mBtnSwitchRender.setImageResource(R.drawable.lf_ic_publish_render_close);
                    cameraOn = true;
                }
                break;
            case R.id.btnChangeRender:
                // 切换美颜
                EventBus.getDefault().post(new SwitchRenderEvent());
                // Flips renderOn after posting SwitchRenderEvent. renderOn false shows
                // lf_ic_publish_render_open and true shows lf_ic_publish_render_close.
                if (renderOn) {
                    renderOn = false;
                    mBtnSwitchRender.setImageResource(R.drawable.lf_ic_publish_render_open);
                } else {
                    renderOn = true;
                    mBtnSwitchRender.setImageResource(R.drawable.lf_ic_publish_render_close);
                }

                break;
        }
    }

    /**
     * 选择分享平台
     *
     * @param id 1-weibo, 2-weixinCircle, 3-weixin, 4-qq, 5-qzone
     */
    private void selectPlatform(int id) {
        // Works like a radio group that can be cleared. Tapping the selected platform again sets 0
        // and unchecks all five; tapping another one, say 3 while 1 is selected, leaves only
        // btnWeixin checked. This keeps at most one checkbox checked.
        selectedPlatform = selectedPlatform == id ? 0 : id;
        mBtnWeibo.setChecked(selectedPlatform == 1);
        mBtnWeixinCircle.setChecked(selectedPlatform == 2);
        mBtnWeixin.setChecked(selectedPlatform == 3);
        mBtnQQ.setChecked(selectedPlatform == 4);
        mBtnQzone.setChecked(selectedPlatform == 5);
    }


    /**
     * Set before the POST is sent so further begin taps, and refreshUi calls, do nothing while it
     * is true.
     */
    boolean submitting = false; // 是否正在请求开播（阻止重复点击）

    private void beginShow() {
        hideKeyboard(mTextTitle);
        // The keyboard is hidden first so it closes even when the checks fail and show a toast or
        // dialog. The title is copied into the controller only after every check passes, because
        // requestShow and the later steps read it from there.
        if (checkPermission()) {
            // 设置标题
            ((ActorController) dataHandler).title = mTextTitle.getText().toString();
            requestShow();
        }
    }

    /**
     * 请求开播
     */
    private void requestShow() {
        // Sends the title as the "notify" parameter and shows a waiting dialog. The result goes to
        // BeginShowCallback, which holds this fragment.
        if (!submitting) {
            submitting = true;
            WaitingProgressDialog.show(getActivity(), "", false, true);

            Map<String, String> params = new HashMap<>();
            params.put("notify", ((ActorController) dataHandler).title);
            params.put("", "");
            params.put("", "300");
            LFHttpClient.getInstance().post(getActivity(), ApiUrls.getInstance().beginShowUrl, params,
                    new BeginShowCallback(this));
        }
    }

    boolean pending = false;

    final void shareAndStart() {
        // 分享到的选中平台发送友盟分享行为
        sendShareEvent();

        List<SHARE_MEDIA> medias = getSelectedMedia();
        // getSelectedMedia never returns null, so this branch depends only on whether a platform
        // is selected. With one selected, creation goes through EventReporter; with none, liveData
        // goes straight to the controller.
        if (medias != null && medias.size() > 0) {
            requestLiveCreate();
        } else {
            // 开播
            ((ActorController) dataHandler).createLive(liveData);
        }
    }

    /**
     * 发送分享行为
     */
    private void sendShareEvent() {
        // 如果有设置标题
        if (StringUtils.isNotBlank(((ActorController) dataHandler).title)) {
            MobclickAgent.onEvent(getActivity(), "");
        }

        // 选中平台
        switch (selectedPlatform) {
            default:
                if (StringUtils.isNotEmpty("")) {
                    MobclickAgent.onEvent(getActivity(), "");
                }
                break;
        }

    }

    /**
     * 发送创建直播消息
     */
    private void requestLiveCreate() {
        String title = ((ActorController) dataHandler).title;

        WaitingProgressDialog.show(getActivity(), "", true, true);
        // The first argument is 2 for an empty title and 1 otherwise. liveType must be a numeric
        // string, since Integer.parseInt throws on anything else.
        EventReporter.createLive(TextUtils.isEmpty(title) ? 2 : 1, Integer.parseInt(((ActorController) dataHandler).liveType),
                new LiveCreateCallback(this, title));
    }

    /**
     * 返回分享的平台列表
     *
     * @return 选中到的平台信息
     */
    final List<SHARE_MEDIA> getSelectedMedia() {
        // Returns a new list holding one entry for selectedPlatform 1 to 5, and an empty list for
        // 0 or any other value.
        List<SHARE_MEDIA> medias = new ArrayList<>();
        SHARE_MEDIA selectedMedia = null;
        switch (selectedPlatform) {
            case 1:
                selectedMedia = SHARE_MEDIA.SINA;
                break;
            case 2:
                selectedMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                selectedMedia = SHARE_MEDIA.WEIXIN;
                break;
            case 4:
                selectedMedia = SHARE_MEDIA.QQ;
                break;
            case 5:
                selectedMedia = SHARE_MEDIA.QZONE;
                break;
        }
        if (selectedMedia != null) {
            medias.add(selectedMedia);
        }

        return medias;
    }

    /**
     * 检查权限，是否允许开播
     */
    private boolean checkPermission() {
        // The checks run in order and stop at the first failure: missing permission shows the
        // server's message, then the mobile-binding check, then the controller's validateInput.
        if (permissionResponse.responseCode.equals("PL_NO_PERMIT")) {
            //没有开微直播权限
            ViewUtils.showToast(permissionResponse.responseMessage);
            return false;
        }

        if (!checkMobileBound()) {
            return false;
        }

        return ((ActorController) dataHandler).validateInput();
    }

    /**
     * 检查是否已绑定手机号
     */
    private boolean checkMobileBound() {
        // Login types 2, 3 and 4 always pass. Other types are blocked only when the permission
        // lookup failed and its JSON contains PL_NO_MOBILE; in that case a
        // CheckMobileDialogFragment is shown and false is returned.
        int type = userInfo.loginType;
        if (type == 2 || type == 3 || type == 4) {
        } else {
            //需要绑定手机号，弹出绑定手机号的提示dialog
            if (permissionResponse.responseCode.equals("FAILED") && permissionJson != null &&
                    permissionJson.has("PL_NO_MOBILE")) {
                CheckMobileDialogFragment checkMobileDialogFragment = new CheckMobileDialogFragment();
                checkMobileDialogFragment.show(getActivity().getFragmentManager(), "");
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the given view's window token, so the view must be attached for the keyboard to close.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * "更换头像"拍照或相册选择的回调处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data are ignored. The two request codes form a
        // chain: a picked image (5) leads to cropping, and the crop result (4) leads to upload.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            if (requestCode == 5) {
                Uri uri = data.getParcelableExtra("uri");
                try {
                    Bitmap currBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                    // Images under 600 pixels on either side are rejected before cropping because
                    // cropAvatar asks for a 600×600 output. If loading the bitmap throws, the
                    // catch crops anyway and leaves the size check to uploadAvatar.
                    if (currBitmap.getHeight() >= 600 && currBitmap.getWidth() >= 600) {
                        cropAvatar(uri, 600);
                    } else {
                        ViewUtils.showToast("\u60a8\u9009\u62e9\u7684\u56fe\u7247\u5c3a\u5bf8\u4e0d\u8db3600*600\uff0c\u8bf7\u91cd\u8bd5");
                    }
                } catch (Exception e) {
                    cropAvatar(uri, 600);
                }
            } else if (requestCode == 4) {
                // 裁剪之后的回调
                uploadAvatar();
            }
        }
    }

    /**
     * 从Uri解码图片
     */
    public Bitmap decodeUri(Context context, Uri uri) {
        // Returns null when the context or uri is null, when the file is missing, or when decoding
        // fails. The stream is closed in finally even if decodeStream throws.
        Bitmap bitmap = null;
        try {
            if (context != null && uri != null) {
                InputStream in = context.getContentResolver().openInputStream(uri);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 裁剪头像的跳转
     */
    private void cropAvatar(Uri uri, int size) {
        // Asks a crop activity for a 1:1 crop scaled to size×size JPEG, written through
        // EXTRA_OUTPUT to a fixed avatar.jpg in the app cache dir, so each crop overwrites the
        // previous one. avatarPath and avatarUri are set here and read by uploadAvatar, so a crop
        // must happen before an upload.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        avatarPath = AppPaths.getInstance().getCacheDir() + File.separator + "avatar.jpg";
        avatarUri = Uri.fromFile(new File(avatarPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, 4);
    }

    private Uri avatarUri;
    String avatarPath;

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        // Re-decodes the cropped file and checks it again for null, the 600×600 minimum and
        // network access before uploading. The file at avatarPath is sent as "sourceImg", and the
        // result goes to UploadAvatarCallback.
        Bitmap bitmap = decodeUri(getActivity(), avatarUri);
        if (bitmap == null) {
            ViewUtils.showToast("");
            return;
        }

        if (bitmap.getHeight() >= 600 && bitmap.getWidth() >= 600) {

        } else {
            ViewUtils.showToast("\u60a8\u4e0a\u4f20\u7684\u56fe\u7247\u5c3a\u5bf8\u4e0d\u8db3600*600\uff0c\u8bf7\u91cd\u8bd5");
            return;
        }

        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            AppNotifier.showMessage(getActivity(), "");
            return;
        }

        if (bitmap != null) {
            LFHttpParams params = new LFHttpParams();
            params.putFile("sourceImg", new File(avatarPath));
            params.putString("", "new");

            WaitingProgressDialog.show(getActivity(), "", true, true);
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.put("isUpload", true);
            LFHttpClient.getInstance().upload(getActivity(), ApiUrls.getInstance().uploadAvatarUrl, builder.build(), params,
                    new UploadAvatarCallback(this), true);
        }
    }

    /**
     * Posts requestShow to the UI thread so callers on other threads can retry the begin request.
     * The submitting guard in requestShow still applies.
     */
    final void refreshUi() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestShow();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, which is why the delayed avatar animation checks mLayoutAvatar
        // for null.
        ButterKnife.unbind(this);
    }

    /**
     * 键盘出现，改变意愿框和头像显示内容
     */
    @Override
    public void onKeyboardShown(int i) {
        // The title's bottom margin drops to 20dp either way. When an avatar is required, the
        // avatar block is also hidden at once by animating alpha to 0 with zero duration.
        if (avatarRequired) {
            setViewMargins(mLayoutTitle, ViewUtils.dp2px(30), 0, ViewUtils.dp2px(30), ViewUtils.dp2px(20));
            mLayoutAvatar.animate().alpha(0).setDuration(0).setInterpolator(new LinearInterpolator()).start();
        } else {
            setViewMargins(mLayoutTitle, ViewUtils.dp2px(30), 0, ViewUtils.dp2px(30), ViewUtils.dp2px(20));
        }
    }

    /**
     * 键盘收回，改变意愿框和头像显示内容
     */
    @Override
    public void onKeyboardHidden(int i) {
        // With an avatar required, the margin goes to 70dp and the avatar fades back in over 500ms
        // after a 300ms delay. Otherwise the margin becomes 150dp.
        if (avatarRequired) {
            setViewMargins(mLayoutTitle, ViewUtils.dp2px(30), 0, ViewUtils.dp2px(30), ViewUtils.dp2px(70));

            if (mLayoutAvatar != null) {
                mLayoutAvatar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been unbound during the delay or while the animation
                        // runs, so mLayoutAvatar is checked again before each use.
                        if (mLayoutAvatar != null) {
                            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f).setDuration(500);
                            valueAnimator.setInterpolator(new DecelerateInterpolator());
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    if (mLayoutAvatar != null) {
                                        float value = (float) animation.getAnimatedValue();
                                        mLayoutAvatar.setAlpha(value);
                                        mLayoutAvatar.requestLayout();
                                    }
                                }
                            });
                            valueAnimator.start();
                        }
                    }
                }, 300);
            }
        } else {
            setViewMargins(mLayoutTitle, ViewUtils.dp2px(30), 0, ViewUtils.dp2px(30), ViewUtils.dp2px(150));
        }

    }

    /**
     * 改变View的margin值
     */
    public void setViewMargins(View v, int left, int top, int right, int bottom) {
        // Null views and views without margin params are skipped. The cast requires
        // RelativeLayout.LayoutParams, which holds for mLayoutTitle, the only view passed here.
        if (v != null) {
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
                p.setMargins(left, top, right, bottom);
                v.setLayoutParams(p);
            }
        }
    }

}
