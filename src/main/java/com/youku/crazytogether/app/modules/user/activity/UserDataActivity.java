/*
 * Shows the signed-in user's profile from the UserInfo cache: avatar, nickname, gender, birthday,
 * city, phone and uid. Each row starts its own edit flow. Nickname, gender and birthday edits post
 * to the server asynchronously. Their callbacks pass the raw reply to mHandler with a what code
 * (7, 4 or 3), so toasts and view updates run on the main thread. Avatar changes chain activity
 * results: the camera (request 2) or the gallery (request 3) feeds the crop screen (request 4),
 * and the cropped bitmap is resized and uploaded as multipart files. Replies update the UserInfo
 * cache, and the screen is then redrawn from that cache or from the submitted value.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.content.Context;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.livehouse.model.callback.ModelCallback;
import com.youku.crazytogether.app.modules.ugc.widgets.BottomPopupDialog;
import com.youku.laifeng.baselib.permission.FileProviderHelper;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.image.ImageLoader;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpParams;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.phone.BindPhoneHelper;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.image.ImageFileUtil;
import com.youku.laifeng.baseutil.city.CityDataToolBox;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.ImageUtil3;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.SafeParser;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改用户资料
 * 功能：修改用户头像，昵称，性别，生日，城市，绑定手机号，uid复制
 */
public class UserDataActivity extends Activity implements View.OnClickListener{

	/** Opens this screen from the user page, sliding in from the right. */
	public static void launch(Context context) {
		// The cast on the next line needs the caller's context to be an Activity. Any other
		// Context throws ClassCastException after the new screen has already been started.
		context.startActivity(new Intent(context, UserDataActivity.class));
		((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}
    /**
     * Row containers. initView registers this activity as their click listener, and onClick tells
     * them apart by comparing view ids.
     */
    private RelativeLayout avatarLayout,nicknameLayout,genderLayout;
    private RelativeLayout birthdayLayout,cityLayout,phoneLayout,uidLayout;
    private ImageView mAvatarView;
    /**
     * Value labels that initData fills from mUserInfo. The text of phoneView also decides in
     * onClick whether phone binding starts.
     */
    private TextView mNickNameView,genderView,birthdayView;
    private TextView cityView,phoneView,uidView;
    /**
     * Snapshot from the UserInfo singleton, refreshed by initData. onClick's uid copy and
     * showGenderDialog dereference it, so it must be non-null when those rows are tapped.
     */
    private BeanUserInfo mUserInfo;
    /**
     * Request code for the crop screen. onActivityResult matches it alongside the literal 2
     * (camera) and 3 (gallery). The value 4 is also the gender Handler code, but request codes and
     * message codes are separate spaces.
     */
    private final int cropRequestCode = 4;
    /**
     * Handler code for nickname replies, sent by updateNickname's callback.
     */
    private final int nicknameWhat = 7;
    /**
     * updateNickname sets this before posting, and the handler reads it on SUCCESS, so it holds
     * the last submitted name.
     */
    private String newNickName;//新昵称
    //创建File对象，用于存储拍照后的图片
    private File photoFile = new File(Environment.getExternalStorageDirectory(), createPhotoFileName());

    private ModelCallback helper = new ModelCallback(){
    };

    /**
     * Built on the main thread while the activity is constructed, so every message runs there.
     * Network callbacks post to it instead of touching views. The waiting dialog is closed first
     * for every message, whatever its code.
     */
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg){
            WaitingProgressDialog.close();
            switch (msg.what){
                // Codes 3 (birthday) and 4 (gender) share this path. On SUCCESS their callbacks
                // have already updated the cache, so initData just redraws every row from
                // UserInfo.
                case 3:
                case 4:
                    try {
                        // msg.obj is the raw response body. Success means a "response" object
                        // whose "code" is "SUCCESS". A body that cannot be parsed is caught below
                        // and shows a failure.
                        JSONObject response = (JSONObject)new JSONObject((String)msg.obj).get("response");
                        if(response != null && response.getString("code").equals("SUCCESS")){
                            ToastUtil.showToast(UserDataActivity.this,"修改成功");
                            initData();
                        }else {
                            ToastUtil.showToast(UserDataActivity.this,"修改失败");
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtil.showToast(UserDataActivity.this,"修改失败");
                    }
                    break;
                // Nickname replies update the cache here, from the newNickName field, and then set
                // the label directly instead of calling initData. A reply that parses but lacks
                // SUCCESS shows no toast.
                case nicknameWhat:
                    try {
                        JSONObject response = (JSONObject)new JSONObject((String)msg.obj).get("response");
                        if(response != null && response.getString("code").equals("SUCCESS")){
                            UserInfo.getInstance().updateUserName(newNickName);
                            ToastUtil.showToast(UserDataActivity.this,"修改成功");
                            mNickNameView.setText(newNickName);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtil.showToast(UserDataActivity.this,"修改失败");
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_layout_activity_user_data);
        // Order matters: initView must bind the views before initData writes into them.
        initActionBar();
        initView();
        initData();
    }


    private void initActionBar(){
        View customView = getLayoutInflater().inflate(R.layout.lf_layout_actionbar_common, null);
        // The custom bar spans the full screen width and is 80 dp tall, converted to pixels by
        // Utils.DpToPx.
        getActionBar().setCustomView(customView, new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, Utils.DpToPx(80f)));
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);

        TextView title = (TextView) customView.findViewById(R.id.title);
        title.setText("我的资料");
        ImageView backImg = (ImageView) customView.findViewById(R.id.back);
        // The back arrow closes the screen with the left-slide animation, the same one
        // onBackPressed uses.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            }
        });
    }

    private void initView(){
        mAvatarView = (ImageView)findViewById(R.id.user_avatar);
        mNickNameView = (TextView)findViewById(R.id.user_nickname);
        genderView = (TextView)findViewById(R.id.user_gender);
        birthdayView = (TextView)findViewById(R.id.user_birthday);
        cityView = (TextView) findViewById(R.id.user_city);
        phoneView = (TextView)findViewById(R.id.user_phone);
        uidView = (TextView)findViewById(R.id.user_uid);

        avatarLayout = (RelativeLayout) findViewById(R.id.user_avatar_layout);
        nicknameLayout = (RelativeLayout) findViewById(R.id.nickname_layout);
        genderLayout = (RelativeLayout) findViewById(R.id.gender_layout);
        birthdayLayout = (RelativeLayout) findViewById(R.id.birthday_layout);
        cityLayout = (RelativeLayout)findViewById(R.id.city_layout);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        uidLayout = (RelativeLayout) findViewById(R.id.uid_layout);

        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        uidLayout.setOnClickListener(this);
    }

    /**
     * Reads a fresh snapshot on each call. If the read throws, the error is printed and the
     * previous mUserInfo stays. A null snapshot leaves every row unchanged.
     */
    private void initData(){
        try {
            mUserInfo = UserInfo.getInstance().getUserInfo();
        }catch (Exception e){
            e.printStackTrace();
        }

        if(mUserInfo != null){
            ImageLoader.displayImage(mUserInfo.getFaceUrl(), mAvatarView,
                    LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
            String nickName = mUserInfo.getNickName();
            mNickNameView.setText(nickName);

            // Gender is parsed to int with 0 as the fallback. "0", an empty string or an
            // unparsable value shows 男; any other number, such as "1", shows 女.
            String gender = SafeParser.safeValueOf(mUserInfo.getGender(),0) == 0?"男":"女";
            genderView.setText(gender);

            birthdayView.setText(mUserInfo.getBirthday());

            // A city id of 0 or an unparsable value leaves the city label as it was. Positive ids
            // are turned into a name by CityDataToolBox.
            int cityid = SafeParser.safeValueOf(mUserInfo.getCity(),0);
            if(cityid > 0) {
                String city = CityDataToolBox.findCityByValue(cityid);
                cityView.setText(city);
            }
            uidView.setText(mUserInfo.getId());
            String phone = mUserInfo.getTelPhone();
            // Only an 11-character number is masked: "12345678901" becomes "123" + "****" +
            // "8901". Null or any other length shows 未绑定, which onClick reads as unbound.
            if(phone != null && phone.length() == 11){
                phoneView.setText(phone.substring(0,3) + "****" + phone.substring(7));
            }else {
                phoneView.setText("未绑定");
            }
        }
    }

    //显示昵称修改对话框
    private void showNicknameDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("修改昵称");
        View layout = LayoutInflater.from(this).inflate(R.layout.lf_update_nickname_layout, null);
        final EditText editText = (EditText)layout.findViewById(R.id.edit_id);
        // Prefills the box with the current label and puts the cursor at its end, so the user
        // edits the name already shown.
        editText.setText(mNickNameView.getText().toString());
        editText.requestFocus();
        editText.setSelection(mNickNameView.getText().toString().length());
        builder.setPositiveButton("修改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before validation, so a rejected name means reopening the
                // dialog.
                dialog.dismiss();
                updateNickname(editText);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(layout);
        AlertDialog alertDialog = builder.create();
        // Touching outside does not dismiss the dialog, but the back key does.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.show();
        // Size is set on the dialog's window after show(): 350 by 250 dp. The keyboard is forced
        // visible, and the layout resizes around it.
        WindowManager.LayoutParams params =
                alertDialog.getWindow().getAttributes();
        params.width = Utils.DpToPx(350);
        params.height = Utils.DpToPx(250);
        alertDialog.getWindow().setAttributes(params);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    //请求修改昵称
    private void updateNickname(final EditText editText){
        //为空，弹不修改
        newNickName = editText.getText().toString();
        // Validation compares with the label text, not mUserInfo. An empty name is refused, and so
        // is a name equal when case is ignored, such as "Abc" against "abc". A name of only spaces
        // passes.
        String oldNickName = mNickNameView.getText().toString();
        if(newNickName.equals("")){
            ToastUtil.showToast(this,"用户名不能为空");
            return;
        }else if(oldNickName != null && newNickName.equalsIgnoreCase(oldNickName)){
            ToastUtil.showToast(this,"用户名不能和之前的一样");
            return;
        }
        // No request is made without a connection. The progress dialog only opens after this
        // check, so nothing needs closing on return.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(UserDataActivity.this,
                    "网络连接失败，请稍后重试");
            return;
        }
        WaitingProgressDialog.show(this, "修改昵称中", true, true);
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("nickName",newNickName);
        LFHttpClient.getInstance().postAsync(this,
                UrlConfig.getInstance().updateNicknameUrl, paramsBuilder.build(),
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        // Passes the raw body to mHandler rather than touching views from the
                        // callback; the handler closes the progress dialog.
                        Message msg = new Message();
                        msg.what = nicknameWhat;
                        msg.obj = response.responseBody;
                        mHandler.sendMessage(msg);

                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        // On a transport failure only the progress dialog is closed. No toast is
                        // shown, and the label keeps the old name.
                        WaitingProgressDialog.close();
                    }
                });
    }

    //底部弹出选择从照片库选择或者照相
    private void showDialog(){
        // The first two listeners start the gallery and the camera, and the third does nothing.
        // Each started activity reports back through onActivityResult.
        new BottomPopupDialog(this ,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickImageFromGallery();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        captureImageFromCamera();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    //启动图库
    private void pickImageFromGallery(){
        final Intent photoPickerIntent =
                new Intent(Intent.ACTION_PICK, null);
        photoPickerIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 3 sends the picked image's Uri on to cropImage.
        startActivityForResult(photoPickerIntent, 3);
    }

    //启动裁剪图片
    private void cropImage(Uri uri, int outputSize) {
        // Asks the system crop action for a square (aspect 1:1) image of outputSize pixels per
        // side. With return-data true, the cropped Bitmap comes back in the result extras under
        // "data", which handleCropResult reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("autofocus", true);
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);
        intent.putExtra("return-data", true);
        startActivityForResult(intent,cropRequestCode);
    }

    //启动相机
    private void captureImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes into photoFile through a content Uri from FileProviderHelper.
        // onActivityResult later hands the same Uri to the crop screen, so both steps use the one
        // file created with the activity.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderHelper.getUriForFile(this,photoFile));
        intent.putExtra("camerasensortype", 2);
        intent.putExtra("autofocus", true);// 自动对焦
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        // Request code 2 marks the camera result in onActivityResult.
        startActivityForResult(intent, 2);
    }

    //创建照片名
    private String createPhotoFileName() {
        // Called once, from the photoFile field initializer, so every camera shot on one screen
        // instance reuses one file. The quoted IMG is literal: the name is IMG_, eight date
        // digits, an underscore, six time digits, then .jpg.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    //判断回复是否成功
    private boolean isSuccessReply(String body) {
        // Applies the same test as the handler: true only when the body parses and its "response"
        // object has code SUCCESS. Any parse error or missing key gives false. It runs on the
        // callback thread, so the cache is updated before the handler redraws.
        try {
            JSONObject response = (JSONObject)new JSONObject(body).get("response");
            return response != null && response.getString("code").equals("SUCCESS");
        }catch (Exception e){
            return false;
        }
    }
    //处理裁剪的结果
    private void handleCropResult(Intent data) {
        // With no extras there is no bitmap, and nothing is uploaded or shown.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap alal120 = extras.getParcelable("data");
            // The cropped bitmap (120 px when reached from onActivityResult) is scaled to 80, 60
            // and 40 px. The 120 px bitmap is sent twice, as img120 and as sourceImg.
            Bitmap alal80 = ImageUtil3.scaleBitmap(alal120, 80, 80);
            Bitmap alal60 = ImageUtil3.scaleBitmap(alal120, 60, 60);
            Bitmap alal40 = ImageUtil3.scaleBitmap(alal120, 40, 40);
            Map bitmaps = new HashMap();
            bitmaps.put("img40", alal40);
            bitmaps.put("img60", alal60);
            bitmaps.put("img80", alal80);
            bitmaps.put("img120", alal120);
            bitmaps.put("sourceImg", alal120);
            // The raw Map mixes Bitmap values with the string flag "up", and the loop below sorts
            // them by type.
            bitmaps.put("up", "new");

            WaitingProgressDialog.show(this, "上传头像中", true, true);
            LFHttpParams uploadParams = new LFHttpParams();
            // String values become plain form fields. Each Bitmap is written to the cache dir as
            // key + ".png", e.g. img40.png, and is sent as a file only if saveBitmap reports
            // success; otherwise that size is left out with no message. HashMap order is not
            // fixed, so parts go in no set order.
            for (Object key : bitmaps.keySet()) {
                Object value = bitmaps.get(key);
                if (!(value instanceof Bitmap)) {
                    uploadParams.put((String) key, (String) value);
                } else if (ImageFileUtil.saveBitmap((Bitmap) value, key + ".png", getCacheDir().getPath())) {
                    uploadParams.put((String) key, new File(getCacheDir(), key + ".png"));
                }
            }

            LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
            // isUpload goes in the ordinary params set, separate from the multipart fields built
            // above.
            paramsBuilder.add("isUpload",true);
            LFHttpClient.getInstance().uploadMultiFile(this,
                    UrlConfig.getInstance().uploadAvatarUrl, paramsBuilder.build(), uploadParams,
                    new LFHttpClient.RequestListener<String>() {
                        @Override
                        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                            try {
                                // Reads the new face URL from img120 in responseData; optString
                                // gives an empty string when the key is missing, and that is
                                // stored. Parse errors are printed and leave the cache as it was.
                                String faceUrl = new JSONObject(response.responseData).optString("img120");
                                UserInfo.getInstance().updateFaceUrl(faceUrl);
                            }catch (Exception e){
                                e.printStackTrace();
                            }finally{
                                // The finally block runs on success and on parse failure alike, so
                                // the dialog always closes. The view work is posted to mHandler to
                                // reach the main thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        WaitingProgressDialog.close();
                                        refreshAvatar();
                                    }
                                });
                            }

                        }

                        @Override
                        public void onException(final LFHttpClient.OkHttpResponse<String> response) {
                            // Shows the server's message. The + "" turns a null message into the
                            // text "null" instead of passing null.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WaitingProgressDialog.close();
                                    ToastUtil.showToast(UserDataActivity.this, response.responseMessage + "");
                                }
                            });


                        }

                        @Override
                        public void onUpload(long curLen, long tolLen) {
                            super.onUpload(curLen, tolLen);
                            // Progress is only logged, as total:current bytes; no UI shows it.
                            LogUtil.d("LFHttpClient", tolLen + ":" + curLen);
                        }
                    }, true);
        }
    }

    //刷新头像
    private void refreshAvatar() {
        // Reads the cache rather than the reply, so it shows whatever handleCropResult stored. A
        // URL that Utils.isNull flags leaves the old avatar in place.
        BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
        if (userInfo != null && !Utils.isNull(userInfo.getFaceUrl())) {
            ImageLoader.displayImage(userInfo.getFaceUrl(), mAvatarView,
                    LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        }
    }

    @Override
    public void onClick(View view) {
        // Rows are told apart by comparing the clicked id with each layout's id; the first match
        // wins.
        if(view.getId() == avatarLayout.getId()){//头像
            showDialog();
        }else if(view.getId() == nicknameLayout.getId()){//昵称
            showNicknameDialog();
        }else if(view.getId() == genderLayout.getId()){//性别
            showGenderDialog();
        }else if(view.getId() == birthdayLayout.getId()){//生日
            showBirthdayDialog();
        }else if(view.getId() == cityLayout.getId()){//城市
            UserCityActivity.launch(this);
        }else if(view.getId() == uidLayout.getId()){//uid复制
            // Copies mUserInfo's id, so mUserInfo must be non-null here.
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setText(mUserInfo.getId());
            ToastUtil.showToast(this,"已复制到剪贴板中");
        }else if(view.getId() == phoneLayout.getId()){//绑定手机号
            // Binding state comes from the label text, so binding only starts while the label
            // reads 未绑定 as set by initData.
            if(phoneView.getText().toString().equalsIgnoreCase("未绑定")){
                BindPhoneHelper.getInstance().startBindPhone();
            }else {
                ToastUtil.showToast(this,"手机已绑定");
            }
        }
    }

    //显示修改性别对话框
    private void showGenderDialog(){
        // Preselects a radio button from the cached gender with the same 0 → 男 rule as initData.
        // mUserInfo must be non-null.
        String gender = SafeParser.safeValueOf(mUserInfo.getGender(),0) == 0?"男":"女";
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择性别");
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.lf_layout_user_gender, null);
        final RadioGroup genderGroup = (RadioGroup) view
                .findViewById(R.id.gender_group);
        final RadioButton maleRadio = (RadioButton) view
                .findViewById(R.id.male);
        final RadioButton femaleRadio = (RadioButton) view
                .findViewById(R.id.female);

        if (gender.equals("男")) {
            maleRadio.setChecked(true);
            femaleRadio.setChecked(false);
        } else if (gender.equals("女")) {
            femaleRadio.setChecked(true);
            maleRadio.setChecked(false);
        }
        // Read after preselection, so the OK handler can skip the request when the choice is
        // unchanged.
        final int oldId = genderGroup.getCheckedRadioButtonId();

        builder.setView(view);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 0 stands for male and 1 for female, matching the parse in initData.
                        int genderInt = 0;
                        if (maleRadio.isChecked()) {
                            genderInt = 0;
                        } else if (femaleRadio.isChecked()) {
                            genderInt = 1;
                        }

                        final int newId = genderGroup
                                .getCheckedRadioButtonId();

                        // An unchanged choice closes the dialog without any request.
                        if (oldId != newId) {
                            if (!NetWorkUtil.isNetworkConnected(UserDataActivity.this)) {
                                ToastUtil.showToast(UserDataActivity.this,
                                        "网络连接失败，请稍后重试");
                                return;
                            }
                            WaitingProgressDialog.show(UserDataActivity.this,
                                    "修改性别", true, true);
                            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                            builder.add("gender",genderInt);
                            // Copied into a final local so the anonymous callback can store it in
                            // the cache.
                            final int finalGenderInt = genderInt;
                            LFHttpClient.getInstance().postAsync(UserDataActivity.this,
                                    UrlConfig.getInstance().updateGenderUrl, builder.build(),
                                    new LFHttpClient.RequestListener<String>() {
                                        @Override
                                        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                                            // The cache is updated on the callback thread, and
                                            // only on SUCCESS. Message 4 then lets the handler
                                            // show the toast and redraw through initData.
                                            if (isSuccessReply(response.responseBody)) {
                                                UserInfo.getInstance().updateGender(String.valueOf(finalGenderInt));
                                            }
                                            Message msg = new Message();
                                            msg.what = 4;
                                            msg.obj = response.responseBody;
                                            mHandler.sendMessage(msg);
                                        }

                                        @Override
                                        public void onException(LFHttpClient.OkHttpResponse<String> response) {
                                            WaitingProgressDialog.close();
                                        }
                                    });
                        }

                    }
                });

        builder.setNegativeButton("取消", null);
        builder.show();
    }
    //显示修改生日的日历选择
    private void showBirthdayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择生日日期");
        final DatePicker datePicker = new DatePicker(this);
        android.text.format.Time mintime = new android.text.format.Time();
        mintime.set(0,0,0, 1, 0, 1900);

        android.text.format.Time maxtime = new android.text.format.Time();
        maxtime.setToNow();
        //隐藏年月日默认布局中的日历控件
        try {
            // Hides the picker's calendar pane by reflection. It reads DatePicker's private
            // mCalendarView field, then climbs three superclasses from DatePicker (FrameLayout,
            // ViewGroup, View) to reach View.setVisibility and calls it with GONE. Any failure,
            // such as the field not existing, is printed and ignored.
            Field mCalendarViewField = DatePicker.class
                    .getDeclaredField("mCalendarView");
            mCalendarViewField.setAccessible(true);
            Object mCalendarView = mCalendarViewField.get(datePicker);
            mCalendarViewField.getDeclaringClass().getSuperclass()
                    .getSuperclass().getSuperclass()
                    .getDeclaredMethod("setVisibility", int.class)
                    .invoke(mCalendarView, View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On API 11 and later, the public setCalendarViewShown(false) hides the same pane.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            datePicker.setCalendarViewShown(false);
        // The maximum is now, so a future birthday cannot be picked.
        datePicker.setMaxDate(maxtime.toMillis(true));
        if (mUserInfo != null) {
            String date = mUserInfo.getBirthday();
            if (!date.equals("")) {

                // Birthday text is read as year-month-day. "1990-05-20" gives year 1990, month 5 -
                // 1 = 4 because DatePicker months are zero-based, and day 20. Any other part count
                // leaves the picker on today. Unparsable parts fall back to 0, and an unparsable
                // month to 1 - 1 = 0.
                String dateParts[] = date.split("-");
                if (dateParts.length == 3) {

                    datePicker.init(SafeParser.safeValueOf(dateParts[0], 0),
                            SafeParser.safeValueOf(dateParts[1], 1) - 1,
                            SafeParser.safeValueOf(dateParts[2], 0), null);

                }

            }

        }
        builder.setView(datePicker);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The network check runs after the dialog has already closed, so on
                        // failure the chosen date is lost.
                        if (!NetWorkUtil.isNetworkConnected(UserDataActivity.this)) {
                            ToastUtil.showToast(UserDataActivity.this,
                                    "网络连接失败，请稍后重试");
                            return;
                        }
                        // clearFocus lets a value typed into a spinner field be taken in before
                        // the fields are read.
                        datePicker.clearFocus();

                        final int year = datePicker.getYear();
                        final int month = datePicker.getMonth();
                        final int day = datePicker.getDayOfMonth();

                        // The month is shifted back up by one and padded: year 1990, month 4, day
                        // 20 gives "1990-05-20", the same shape the parse above expects.
                        final String result = String.format("%04d-%02d-%02d",
                                year, month + 1, day);

                        WaitingProgressDialog.show(UserDataActivity.this,
                                "修改中", true, true);

                        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                        builder.add("birthStr",result);
                        LFHttpClient.getInstance().postAsync(UserDataActivity.this,
                                UrlConfig.getInstance().updateBirthdayUrl, builder.build(),
                                new LFHttpClient.RequestListener<String>() {
                                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                                        // The cache is updated only when the reply is SUCCESS.
                                        // Handler case 3 then redraws from the cache on SUCCESS.
                                        if (isSuccessReply(response.responseBody)) {
                                            UserInfo.getInstance().updateBirthday(result);
                                        }
                                        Message msg = new Message();
                                        msg.what = 3;
                                        msg.obj = response.responseBody;
                                        mHandler.sendMessage(msg);
                                    }

                                    @Override
                                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                                        // A transport failure only closes the dialog, and the
                                        // birthday label stays unchanged.
                                        WaitingProgressDialog.close();
                                    }
                                });

                    }
                });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // After super, the screen finishes with the left-slide animation, matching the back arrow.
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 2 is the camera, 3 the gallery, 4 (cropRequestCode) the crop screen, 11
        // phone binding and 14 city. Other codes are ignored.
        switch (requestCode) {
            case 2:// 调用相机拍照
                if (resultCode == RESULT_OK) {
                    // The camera result carries no Uri of its own, so the crop reads photoFile
                    // through the same provider Uri given to the camera.
                    cropImage(FileProviderHelper.getUriForFile(this,photoFile), 120);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // A gallery result carries the picked image's Uri in data. A null intent
                        // ends the flow quietly.
                        cropImage(data.getData(), 120);
                    }
                }
                break;
            case cropRequestCode:
                if (resultCode == RESULT_OK) {//裁剪完头像

                    // Without a connection the cropped image is dropped, and the user has to start
                    // again.
                    if (!NetWorkUtil.isNetworkConnected(this)) {
                        ToastUtil.showToast(UserDataActivity.this,
                                "网络连接失败，请稍后重试");
                        return;
                    }
                    if (data != null) {
                        handleCropResult(data);
                    }
                }
                break;
            case 11:
                // Only result code 12 counts. The tel extra is masked as in initData, e.g.
                // "12345678901" shows as "123****8901"; null or any other length shows an error
                // toast.
                if (resultCode == 12) {// 绑定手机号
                    String currentPhoneNumber = data.getStringExtra("tel");
                    if (currentPhoneNumber != null && currentPhoneNumber.length() == 11) {//绑定成功
                        phoneView.setText(currentPhoneNumber.substring(0, 3) + "****" + currentPhoneNumber.substring(7));
                    } else {
                        ToastUtil.showToast(this,"绑定手机号出错!");
                    }
                }
                break;
            case 14:
                if (resultCode == 15) {// 选择城市
                    // Result code 15 carries the chosen name in cityName. It is shown directly,
                    // without reading UserInfo.
                    String name = data.getStringExtra("cityName");
                    cityView.setText(name);
                }
                break;
        }

    }

}
