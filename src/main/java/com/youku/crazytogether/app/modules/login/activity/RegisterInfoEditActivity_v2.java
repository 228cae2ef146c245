/*
 * Lets a newly registered user confirm a nickname and avatar, then go on to the home screen.
 * onCreate reads the nickname and face URL from the intent, sets up the action bar and views, and
 * at once uploads a bundled default avatar. A tap on the avatar opens a bottom dialog, and each of
 * its option listeners receives this activity. Camera and gallery results come back through
 * onActivityResult and go through cropImage, and the crop returns as request 4 to
 * uploadCroppedAvatar. photoFile is kept in the instance state so that a camera result can still
 * be found after recreation.
 */
package com.youku.crazytogether.app.modules.login.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.app.modules.ugc.widgets.BottomPopupDialog;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.model.listener.OnUploadListener;
import com.youku.laifeng.libcuteroom.model.loader.ImageLoader;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RegisterInfoEditActivity_v2 extends Activity implements View.OnClickListener{

	/**
	 * Overwritten in onCreate with the intent extra, which may be null. submitNickName compares
	 * the edited text with it to decide whether a server call is needed.
	 */
	private String nickName = "";
	private EditText nickNameEdit;
	private Button confirmButton;
	private InputMethodManager inputMethodManager;
	private ImageView editNameButton;
	
	NetworkImageView avatarView;
	String faceUrl = "";
	
	/**
	 * The name is fixed once, when the instance is created, and kept across recreation. Capture
	 * (request 2) and the crop of its result (requests 2 and 5) must read the same path.
	 */
	private File photoFile = new File(Environment.getExternalStorageDirectory(), createPhotoFileName());
	
	/**
	 * Passed to the upload of a cropped avatar that the user chose.
	 */
	private OnUploadListener loadCallback = new AvatarUploadListener(this);
	
	/**
	 * Passed to the default avatar upload started from onCreate.
	 */
	private OnUploadListener uploadCallback = new DefaultAvatarUploadListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field initializer has already built a fresh time-stamped name. This replaces it with
		// the saved path, so a camera result delivered to the new instance still finds the file
		// the camera wrote.
		if (savedInstanceState != null && savedInstanceState.getString("photoFilePath") != null) {
			photoFile = new File(savedInstanceState.getString("photoFilePath"));
		}
		Intent intent = this.getIntent();
		this.nickName=intent.getStringExtra("nickName");
		this.faceUrl=intent.getStringExtra("faceUrl");
		this.setContentView(R.layout.layout_activity_infoedit_v2);
		initActionBar();
		initViews();
		// Runs on every onCreate, including after recreation, so the default avatar is sent again
		// each time.
		uploadDefaultAvatar();
	}
	
	private void initViews(){
		
		avatarView = ((NetworkImageView) findViewById(R.id.user_image_id));
		avatarView.setOnClickListener(this);
		editNameButton = (ImageView) findViewById(R.id.edit_user_name_view);
		editNameButton.setOnClickListener(this);
		inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		nickNameEdit = (EditText) findViewById(R.id.user_name_edit);
		if (!TextUtils.isEmpty(nickName)) {
			nickNameEdit.setText(nickName);
			nickNameEdit.setTextColor(getResources().getColor(R.color.color_828282));
		}
		// TYPE_NULL keeps the keyboard from opening when the field gets focus. The edit icon in
		// onClick switches the field to a text input type.
		nickNameEdit.setInputType(InputType.TYPE_NULL);
		confirmButton=(Button)findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(this);
		
	}

	private void initActionBar() {
		final View customActionBarView = this.getLayoutInflater().inflate(R.layout.layout_actionbar_common , null);
		
		this.getActionBar().setCustomView(customActionBarView, new ActionBar.LayoutParams(this.getResources().getDisplayMetrics().widthPixels, (int)this.getResources().getDimension(R.dimen.lf_week_start_actionbar_h)));
		this.getActionBar().setDisplayShowHomeEnabled(false);
		this.getActionBar().setDisplayShowTitleEnabled(false);
		this.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		this.getActionBar().setDisplayShowCustomEnabled(true);
		
		((TextView)customActionBarView.findViewById(R.id.title)).setText(this.getResources().getString(R.string.lf_app_register_edit_info));
		((ImageView)customActionBarView.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterInfoEditActivity_v2.this.finish();
			}
		});
	}
	/**
	 * Shows the face URL of the application's current user. With no user or an empty URL, the view
	 * keeps its current image.
	 */
	final void refreshAvatar(){
		BeanUserInfo bean = LibAppApplication.getInstance().getUserInfo();
		if (bean != null) {
			if(!TextUtils.isEmpty(bean.getFaceUrl())){
				avatarView.setImageUrl(bean.getFaceUrl());
			}
		}
	}
	/**
	 * The room remembered for after the login (a link whose last path segment is the room id) is entered again, with
	 * its position parameter; clearing it afterwards means each room is posted once. No room remembered: nothing.
	 */
	final void sendAvatarEvent() {
		if (TextUtils.isEmpty(LiveBaseApplication.sNeedOpenRoom)) {
			return;
		}
		Uri uri = Uri.parse(LiveBaseApplication.sNeedOpenRoom);
		// parseId reads the last path segment as a long and throws NumberFormatException if that
		// segment is not a number.
		String uid = String.valueOf(ContentUris.parseId(uri));
		String cacheName = uri.getQueryParameter(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMNAME_POS);
		EventBus.getDefault().post(new LiveRoomEvents.ReEnterLiveRoomEvent(uid, cacheName, false));
		LiveBaseApplication.sNeedOpenRoom = "";
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void finish() {
		super.finish();
		// Every way out posts a login change event with an empty string, including the action-bar
		// back arrow and the finish in submitNickName.
		EventBus.getDefault().post(new LoginEvent.Login_Change_Event(""));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoFilePath", photoFile.getPath());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppStatisticsUtil.onResume();
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 is the camera, 3 the gallery pick and 4 the crop result. Requests 5 and 6 crop
		// at 180 px instead of 120. A cancelled pick or crop usually returns null data, which the
		// checks skip.
		switch (requestCode) {
		// The camera was given EXTRA_OUTPUT, so the image is read from photoFile rather than from
		// data.
		case 2:
			if (resultCode == RESULT_OK) {
				cropImage(Uri.fromFile(photoFile), 120);
			}
			break;
		case 3:
			if (data != null) {
				cropImage(data.getData(), 120);
			}
			break;
		case 4:
			if (data != null) {
				uploadCroppedAvatar(data);
			}
			break;
		case 5:
			// Unlike request 2, the result code is not checked here, so the crop starts from
			// whatever is in photoFile.
			cropImage(Uri.fromFile(photoFile), 180);
			break;
		case 6:
			if (data != null) {
				cropImage(data.getData(), 180);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		// Without a connection the nickname is not submitted and only a toast is shown.
		if (v.getId()==confirmButton.getId()) {
			if (!NetWorkUtil.isNetworkConnected(this)) {
				ToastUtil.showToast(this, getString(R.string.lf_net_error));
				return;
			}
			submitNickName();
		}else if (v.getId() == editNameButton.getId()) {
			// Makes the field editable and darkens the text, which initViews set to grey while the
			// field was read-only.
			nickNameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			nickNameEdit.setTextColor(getResources().getColor(R.color.color_414141));
			
			// Puts the cursor after the last character, for example at 5 for a five-letter name.
			int pos = nickNameEdit.getText().toString().length();
			nickNameEdit.setSelection(pos);
			// The window is set to keep the keyboard hidden, the keyboard is toggled, then the
			// mode is reset to resize only. toggleSoftInput hides the keyboard if it is already
			// showing, so a second tap closes it.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		}else if (v.getId() == avatarView.getId()) {
			showAvatarDialog();
		}
	}
	private void showAvatarDialog()  
	{  
		BottomPopupDialog dlg = new BottomPopupDialog(this, new GalleryOptionListener(this),
				new CaptureOptionListener(this), new CancelOptionListener(this));
        dlg.show();  
	}
	
	/**
	 * Asks an activity that handles the camera app's crop action for a square image, size by size.
	 * return-data puts the bitmap in the result extras under data, which uploadCroppedAvatar
	 * reads. The result always comes back as request 4.
	 */
	private void cropImage(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("autofocus", true);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 4);
	}
	/**
	 * Sends the crop as img120 and sourceImg, plus 80, 60 and 40 px copies, with up="new". Nothing
	 * happens when the result has no extras or no bitmap in them. Nothing in this class dismisses
	 * the loading dialog shown here.
	 */
	private void uploadCroppedAvatar(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap bitmap = (Bitmap) extras.getParcelable("data");
			if (bitmap == null) {
				return;
			}
			Bitmap bitmap80 = ImageUtils.scale(bitmap, 80, 80);
			Bitmap bitmap60 = ImageUtils.scale(bitmap, 60, 60);
			Bitmap bitmap40 = ImageUtils.scale(bitmap, 40, 40);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("img40", bitmap40);
			params.put("img60", bitmap60);
			params.put("img80", bitmap80);
			params.put("img120", bitmap);
			params.put("sourceImg", bitmap);
			params.put("up", "new");
			WaitingProgressDialog.show(this, "上传头像中", true, true);
			ImageLoader.getLoader().uploadData(loadCallback,
					UrlConfig.getInstance().uploadFaceUrl,
					params,
					LFHttpClient.getInstance().getAccessId(),  
					LFHttpClient.getInstance().getSecretKey()
					);
		}
	}
	final void pickImageFromGallery(){
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 3);
	}
	/**
	 * Called from the field initializer, before onCreate. Names follow IMG_yyyyMMdd_HHmmss.jpg
	 * with the current time filled in, so two calls in the same second give the same name.
	 */
	private String createPhotoFileName() {
		java.util.Date date = new java.util.Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new java.text.SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss", Locale.CHINA);
		String filename = dateFormat.format(date);
		return filename + ".jpg";
	}
	/**
	 * EXTRA_OUTPUT makes the camera write the full image to photoFile instead of returning a
	 * bitmap. The result arrives as request 2.
	 */
	final void capturePhoto(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,	Uri.fromFile(photoFile));
		intent.putExtra("camerasensortype", 2);
		intent.putExtra("autofocus", true);
		intent.putExtra("fullScreen", false);
		intent.putExtra("showActionIcons", false);
		startActivityForResult(intent, 2);
	}
	private Bitmap defaultAvatarBitmap() {
		// Scaled to 120 by 120 so that img120 in the default upload matches the size cropImage
		// produces for requests 2 and 3.
		Bitmap bitmap = ImageUtils.drawableToBitmap(getResources().getDrawable(R.drawable.register_user_default_avatar));
		bitmap = ImageUtils.scale(bitmap,
				120, 120);
		return bitmap;
	}
	/**
	 * Sends the same keys as uploadCroppedAvatar, but with up set to s and without a waiting
	 * dialog, so the screen stays usable while it runs.
	 */
	private void uploadDefaultAvatar() {
		Bitmap bitmap = defaultAvatarBitmap();
		Bitmap bitmap80 = ImageUtils.scale(bitmap, 80, 80);
		Bitmap bitmap60 = ImageUtils.scale(bitmap, 60, 60);
		Bitmap bitmap40 = ImageUtils.scale(bitmap, 40, 40);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("img40", bitmap40);
		params.put("img60", bitmap60);
		params.put("img80", bitmap80);
		params.put("img120", bitmap);

		params.put("sourceImg", bitmap);
		params.put("up", "s");
		ImageLoader.getLoader().uploadData(uploadCallback,
				UrlConfig.getInstance().uploadFaceUrl, params,
				LFHttpClient.getInstance().getAccessId(),  
				LFHttpClient.getInstance().getSecretKey());
	}
	/**
	 * Only an exactly empty string is refused. The text is not trimmed, so a name made of spaces
	 * is posted.
	 */
	private void submitNickName() {
		String userName = nickNameEdit.getText().toString();

		if(userName.equals("")){
			ToastUtil.showToast(this, "昵称不能为空");
		}else if (userName.equals(nickName)) {
			// An unchanged name needs no request. The remembered room is posted, this screen
			// closes, and the home screen opens with -1 as its second argument.
			sendAvatarEvent();
			finish();
			// 到首页
			HomeActivityV3.launch(this, -1, GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER);
		}else{
			WaitingProgressDialog.show(this, "修改昵称中", true, true);
			// Only the nickName field is posted. The response goes to a listener that is given
			// this activity and the new name.
			LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
			
			params.put("nickName", userName);
			LFHttpClient.getInstance().post(this, UrlConfig.getInstance().modifyNickNameUrl, params.build(),
					new NickNameUpdateListener(this, userName));
			
		}
	}
	
	
}
