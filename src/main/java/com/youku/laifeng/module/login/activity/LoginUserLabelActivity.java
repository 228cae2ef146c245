/*
 * Runs a profile screen shown after login. It fills the avatar and nickname from the "user_info"
 * extra, lets the user pick a gender and a new avatar, and sends both to the server. The avatar
 * goes from the album picker (onSelectSuccess) through a size check into the system crop intent.
 * The crop writes to avatarPath/avatarUri, which onActivityResult hands to uploadAvatar. The Next
 * button runs submit, which needs a non-empty nickname and a chosen gender, posts the gender
 * through LFMtopHttpHelper and updates the nickname separately if it changed. On success it passes
 * the "json_data" extra to LoginActivity.finishLogin and closes the screen.
 */
package com.youku.laifeng.module.login.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.permission.FileProviderHelper;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpParams;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLoginUserLabel;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.login.R;
import com.youku.laifeng.module.login.track.LoginTracker;
import com.youku.laifeng.module.login.model.LabelUserInfoBean;
import com.youku.laifeng.ugcpub.model.FunctionConfig;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.model.FunctionConfigManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this activity is for set user's initial labels
 */
public class LoginUserLabelActivity extends Activity implements FunctionConfigManager.OnSelectListener {

    private ImageView headerImageView;//头像
    private ImageView headerAddImageView;//+图标
    private EditText nameEditText;//昵称
    private TextView manTextView;//man
    private TextView womanTextView;//woman
    private TextView nextButton;//next

    /**
     * File path the crop intent writes its output to; cropImage sets it, and uploadAvatar sends it
     * as the multipart "sourceImg" file.
     */
    private String avatarPath;
    /**
     * File URI form of avatarPath, passed to the crop intent as "output" and decoded again by
     * uploadAvatar; null until cropImage has run.
     */
    private Uri avatarUri;
    /**
     * Stays null when the incoming bean has no nickname, so updateNickname then sends any
     * non-empty entry.
     */
    private String nickName;//原始昵称

    /**
     * -1 means no gender chosen, and submit then refuses to continue; the man button sets 0 and
     * the woman button 1, and that number is sent as propValue.
     */
    private int gender = -1;

    /**
     * Bitmap decoded from the cropped file; showAvatarPreview displays it only after the size and
     * network checks in uploadAvatar pass.
     */
    public Bitmap avatarBitmap;

    /**
     * initView must look up the views before setData fills them and attaches listeners; the page
     * exposure event is sent once per creation with an empty parameter map.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_mf_layout_login_label_1);

        initView();
        setData();
        HashMap<String, String> params = new HashMap<>();
        UTEntity utEntity = UTPageLoginUserLabel.getInstance().getPageExposedEntity(params);
        ServiceLocator.getService(IUTService.class).send(utEntity);
    }

    /**
     * Reports the page as visible to the analytics service; onPause reports the matching
     * disappearance, so each visible period is bracketed.
     */
    @Override
    public void onResume() {
        super.onResume();
        ServiceLocator.getService(IUTService.class).pageAppear(this, UTPageLoginUserLabel.getInstance());
    }

    @Override
    public void onPause() {
        super.onPause();
        ServiceLocator.getService(IUTService.class).pageDisAppear(this);
    }

    private void initView() {
        headerImageView = (ImageView) findViewById(R.id.headerIv);
        headerAddImageView = (ImageView) findViewById(R.id.headerAddIv);
        nameEditText = (EditText) findViewById(R.id.nameEt);
        manTextView = (TextView) findViewById(R.id.manTv);
        womanTextView = (TextView) findViewById(R.id.womanTv);
        nextButton = (TextView) findViewById(R.id.nextBtn);

        // Tapping anywhere on the content layout closes the soft keyboard opened for the nickname
        // field.
        findViewById(R.id.contentLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(nameEditText);
            }
        });
    }

    /**
     * If the "user_info" extra is missing, the method returns before any click listener is
     * attached, so the avatar, gender and Next buttons do not respond.
     */
    private void setData() {
        Intent intent = getIntent();
        LabelUserInfoBean bean = (LabelUserInfoBean) intent.getSerializableExtra("user_info");
        if (bean == null) {
            return;
        }

        // The image loads asynchronously with the rounded avatar options; an empty faceUrl leaves
        // headerImageView as the layout set it.
        if (!TextUtils.isEmpty(bean.faceUrl)) {
            ImageLoader.getInstance().displayImage(bean.faceUrl, headerImageView,
                    LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        }

        if (!TextUtils.isEmpty(bean.nickName)) {
            nameEditText.setText(bean.nickName);
            nickName = bean.nickName;
        }
        // Only a tap on the avatar itself sends the upload-avatar click event; the plus icon below
        // opens the same picker without tracking.
        headerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<String, String> params = new HashMap<>();
                UTEntity utEntity = UTPageLoginUserLabel.getInstance().getUploadavatarClickEntity(params);
                ServiceLocator.getService(IUTService.class).send(utEntity);

                openImagePicker();
            }
        });
        headerAddImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImagePicker();
            }
        });
        // Both gender buttons start unselected, which matches the initial gender of -1.
        resetGenderButtons();
        // The field is set before setGender, so submit sees the choice; for example, tapping woman
        // sets gender to 1 and highlights only womanTextView.
        manTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = 0;
                setGender(gender);
            }
        });
        womanTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = 1;
                setGender(gender);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    /**
     * Puts both buttons back to the neutral text color and the plain label background.
     */
    private void resetGenderButtons() {
        manTextView.setTextColor(0xFF999999);
        womanTextView.setTextColor(0xFF999999);
        manTextView.setBackgroundResource(R.drawable.lf_mf_btn_label_bg);
        womanTextView.setBackgroundResource(R.drawable.lf_mf_btn_label_bg);
    }

    /**
     * Any value other than 1, including -1, takes the else branch and highlights the man button;
     * both callers pass only 0 or 1.
     */
    private void setGender(int gender) {
        if (gender == 1) {
            manTextView.setTextColor(0xFF999999);
            womanTextView.setTextColor(0xFFFF73A9);
            manTextView.setBackgroundResource(R.drawable.lf_mf_btn_label_bg);
            womanTextView.setBackgroundResource(R.drawable.lf_mf_btn_label_bg_woman);
        } else {
            manTextView.setTextColor(0xFF4BB7FF);
            womanTextView.setTextColor(0xFF999999);
            manTextView.setBackgroundResource(R.drawable.lf_mf_btn_label_bg_man);
            womanTextView.setBackgroundResource(R.drawable.lf_mf_btn_label_bg);
        }
    }

    /**
     * The nickname is trimmed before the empty check, so a name made only of spaces is rejected
     * with a toast.
     */
    private void submit() {
        String nickname = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showCenterToast(this, "请输入你的昵称");
            return;
        }
        if (gender == -1) {
            ToastUtil.showCenterToast(this, "请设置你的性别");
            return;
        }

        // Builds the userInfo payload as a one-element array, for example
        // [{"propName":"gender","propValue":1}] when woman is chosen.
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("propName", "gender");
            object.put("propValue", gender);
            array.put(object);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without a connection, neither the gender request nor the nickname request is sent, and
        // the user stays on this screen.
        if (NetWorkUtil.isNetworkConnected(this)) {
            Map<String, String> queryParams = new HashMap();
            queryParams.put("userInfo", array.toString());
            // Only success of this gender request finishes the screen; the nickname update that
            // follows has no effect on leaving.
            LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.base.user.info.update", queryParams, false,
                    new IRemoteBaseListener() {
                        @Override
                        public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                            Logger.i("LoginUserLabelActivity", "onSuccess= " + mtopResponse.getRetMsg());
                            trackAgeClick("0");
                            LoginTracker.getInstance().setUserInfoResult("1");
                            finishWithJsonData();
                        }

                        // Both failure callbacks record the reason with LoginTracker and send type
                        // "1" with the age-click event, and they leave the screen open for another
                        // try; onSystemError shows a generic toast, while onError shows the
                        // server's own message.
                        @Override
                        public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                            Logger.e("LoginUserLabelActivity", "用户信息更新失败：" + mtopResponse.getRetMsg());
                            LoginTracker.getInstance().setFailReason("用户信息更新失败：" + mtopResponse.getRetMsg());
                            ToastUtil.showCenterToast(getApplicationContext(), "服务器开小差了，请稍后再试一下~");
                            trackAgeClick("1");
                        }

                        @Override
                        public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                            Logger.e("LoginUserLabelActivity", "用户信息更新失败：" + mtopResponse.getRetMsg());
                            LoginTracker.getInstance().setFailReason("用户信息更新失败：" + mtopResponse.getRetMsg());
                            ToastUtil.showCenterToast(getApplicationContext(), mtopResponse.getRetMsg());
                            trackAgeClick("1");
                        }
                    });
            //修改昵称
            updateNickname(nickname);
        } else {
            ToastUtil.showToast(this, "网络连接失败，请稍后重试");
        }
    }

    /**
     * Sends the age-click event with type "0" after a successful update and "1" after a failed
     * one, as the callers in submit pass it.
     */
    private void trackAgeClick(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        UTEntity utEntity = UTPageLoginUserLabel.getInstance().getAgeClickEntity(params);
        ServiceLocator.getService(IUTService.class).send(utEntity);
    }

    /**
     * 修改昵称
     */
    private void updateNickname(final String nickname) {
        // Skips the request when the trimmed entry equals the nickname received in the intent, so
        // an unchanged name makes no call.
        if (TextUtils.isEmpty(nickname) || nickname.equals(nickName)) {
            return;
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("nickName", nickname);

        // The parser expects a body shaped like {"response":{"code":"SUCCESS",...}}; only that
        // code updates the cached UserInfo name, and any other code is just logged.
        LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().updateNicknameUrl, builder.build(),
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> httpResponse) {
                        try {
                            JSONObject resultObj = new JSONObject(httpResponse.responseBody);
                            JSONObject response = (JSONObject) resultObj.get("response");
                            if (response.getString("code").equals("SUCCESS")) {
                                UserInfo.getInstance().updateUserName(nickname);
                                Logger.i("LoginUserLabelActivity", "昵称更新成功" + nickname);
                            } else {
                                Logger.e("LoginUserLabelActivity", "昵称更新失败：" + httpResponse.responseMessage);
                            }
                        } catch (Exception e) {
                            // Any parse failure, such as a missing response object or code field,
                            // is only logged and leaves UserInfo unchanged.
                            e.printStackTrace();
                            Logger.e("LoginUserLabelActivity", "修改昵称数据解析失败");
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> httpResponse) {
                        Logger.e("LoginUserLabelActivity", "昵称更新失败：onException: " + httpResponse.responseMessage);
                    }
                });
    }

    /**
     * The finally block runs whether or not parsing succeeds: it passes the parsed object to
     * LoginActivity.finishLogin, or null after a JSONException, and then closes this activity.
     */
    private void finishWithJsonData() {
        JSONObject jsonObject = null;
        try {
            Intent Intent = getIntent();
            String jsonData = Intent.getStringExtra("json_data");
            jsonObject = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            LoginActivity.finishLogin(this, jsonObject);
            finish();
        }
    }

    // Consume the back key so this screen cannot be left with it
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return true;
        } else {
            // Repeated back events from a held key, and every other key, fall through to the
            // default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The picker config is set on the shared FunctionConfigManager before startAlbum is called. It
     * allows one selection, shows the camera option and turns preview off. This activity is passed
     * as the listener, so the selected image arrives in onSelectSuccess.
     */
    private void openImagePicker() {
        FunctionConfig config = new FunctionConfig();
        config.setType(1);
        config.setMaxSelectNum(1);
        config.setSelectMode(2);
        config.setShowCamera(true);
        config.setEnablePreview(false);
        config.setImageSpanCount(4);

        FunctionConfigManager.getInstance().setConfig(config);
        FunctionConfigManager.getInstance().startAlbum(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSelectSuccess(List<LocalMedia> imagePaths) {
        // Only the first selected item is used; a null or empty list, or a path whose file does
        // not exist, does nothing.
        if (imagePaths != null && imagePaths.size() > 0) {
            String path = imagePaths.get(0).getSourcePath();
            File file = new File(path);
            if (file.exists()) {
                Bitmap bitmap = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reading the bounds alone measures the photo without loading its pixels into
                    // memory.
                    options.inJustDecodeBounds = true;
                    bitmap = BitmapFactory.decodeFile(path, options);
                    // only the bounds are decoded, so the size comes from the options
                    if (options.outHeight < 600 || options.outWidth < 600) {
                        // Both sides must be at least 600; an 800x500 image, for example, fails
                        // the height check, and the user is asked to pick again.
                        ToastUtil.showToast(this, "您选择的图片尺寸不足600*600，请重试");
                        return;
                    }
                    cropImage(FileProviderHelper.getUriForFile(this, file), 600);
                } catch (Exception e) {
                    // If measuring throws, the crop still starts from the same file's URI, with no
                    // size check.
                    cropImage(FileProviderHelper.getUriForFile(this, file), 600);
                } finally {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    /**
     * Starts the system crop intent for a square size-by-size JPEG written to avatar.jpg in the
     * head directory. Request code 1 sends the result through onActivityResult to uploadAvatar. A
     * device with no crop handler gets only a toast.
     */
    private void cropImage(Uri originalUri, int size) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(originalUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", size);
            cropIntent.putExtra("outputY", size);
            cropIntent.putExtra("scale", true);
            // Every crop targets the same avatar.jpg path in the head directory.
            avatarPath = LFFilePathUtils.getInstance().getHeadDirPath() + File.separator
                    + "avatar.jpg";
            File avatarFile = new File(avatarPath);
            // Creates the head directory first so the crop output has a directory to be written
            // into.
            if (!avatarFile.getParentFile().exists()) {
                avatarFile.getParentFile().mkdirs();
            }
            // On Android N and later, these grant flags let the crop app read and write the URIs
            // passed in this intent.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // uploadAvatar decodes this same URI once the crop returns.
            avatarUri = Uri.fromFile(avatarFile);
            cropIntent.putExtra("output", avatarUri);
            cropIntent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            cropIntent.putExtra("noFaceDetection", true);
            startActivityForResult(cropIntent, 1);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(this, "Your device doesn't support the crop action!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the crop started by cropImage; any result other than RESULT_OK, such
        // as a cancelled crop, uploads nothing.
        switch (requestCode) {
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    uploadAvatar();
                }
            }
            break;
            // Request code 5 carries an image URI in the "uri" extra. Like onSelectSuccess, it
            // rejects images under 600 on either side and crops the rest. A decoding exception
            // still goes on to the crop, and the break inside the try leaves the switch.
            case 5: {
                if (data != null) {
                    Uri uri = data.getParcelableExtra("uri");
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        if (bitmap.getHeight() < 600 || bitmap.getWidth() < 600) {
                            ToastUtil.showToast(this, "您选择的图片尺寸不足600*600，请重试");
                            break;
                        }
                        cropImage(uri, 600);
                    } catch (Exception e) {
                        cropImage(uri, 600);
                    }
                }
                break;
            }
        }
    }

    /**
     * Decodes the crop output again and rechecks the 600-pixel minimum. It then shows the preview
     * and uploads avatarPath as multipart "sourceImg", with "up" set to "new" and the "isUpload"
     * flag. If decoding returns null, for example because the output file cannot be opened, the
     * method ends without a message.
     */
    private void uploadAvatar() {
        avatarBitmap = decodeBitmapFromUri(this, avatarUri);
        if (avatarBitmap != null) {
            if (avatarBitmap.getHeight() < 600 || avatarBitmap.getWidth() < 600) {
                ToastUtil.showToast(this, "您上传的图片尺寸不足600*600，请重试");
            } else {
                if (NetWorkUtil.isNetworkConnected(this)) {
                    // The preview appears before the upload completes, and neither upload callback
                    // changes headerImageView.
                    showAvatarPreview();
                    LFHttpParams params = new LFHttpParams();
                    params.put("sourceImg", new File(avatarPath));
                    params.put("up", "new");
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.add("isUpload", true);
                    LFHttpClient.getInstance().uploadMultiFile(this, UrlConfig.getInstance().uploadAvatarUrl,
                            builder.build(), params, new LFHttpClient.RequestListener<String>() {

                                @Override
                                public void onUpload(long currentBytesSize, long totalBytesSize) {
                                    super.onUpload(currentBytesSize, totalBytesSize);
                                }

                                @Override
                                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                                    try {
                                        // Only a SUCCESS response code shows the server's message
                                        // as a toast; other codes show nothing.
                                        if (response.responseCode.equals("SUCCESS")) {
                                            ToastUtil.showToast(LoginUserLabelActivity.this, response.responseMessage);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onException(LFHttpClient.OkHttpResponse<String> response) {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                        }
                                    });
                                }
                            }, true);
                } else {
                    ToastUtil.showToast(this, "网络连接失败，请稍后重试");
                }
            }
        }
    }

    /**
     * Returns null for a null context or URI, when the stream cannot be opened, or when
     * BitmapFactory cannot decode the data; the finally block closes any stream that was opened.
     */
    public Bitmap decodeBitmapFromUri(Context ctx, Uri uri) {
        Bitmap bitmap = null;
        if (ctx != null && uri != null) {
            InputStream is = null;
            try {
                is = ctx.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * Leaves the header image unchanged when no bitmap was decoded.
     */
    private void showAvatarPreview() {
        if (avatarBitmap != null) {
            headerImageView.setImageBitmap(avatarBitmap);
        }
    }

    /**
     * Does nothing if the view is null or has no window token, for example before it is attached,
     * because the keyboard is hidden by that token.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                InputMethodManager ipm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (ipm != null) {
                    ipm.hideSoftInputFromWindow(binder, 0);
                }
            }
        }
    }

}
