/*
 * Lets the user edit a nickname and an avatar. On creation it fills the name field from the intent
 * extras and keeps the field read-only until the edit view is tapped. It also uploads a bundled
 * default avatar at several sizes straight away. Tapping the avatar opens a pick dialog built with
 * camera, gallery and default-avatar listeners. Camera and gallery results come back through
 * onActivityResult and go to the system crop activity, and handleCropResult uploads the cropped
 * bitmap. Confirming finishes at once when the name is unchanged; otherwise it posts the new name
 * asynchronously, and upload and update results go to separate listener classes that hold this
 * activity.
 */
package com.youku.crazytogether.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.event.RoomEntryEvent;
import com.youku.laifeng.fanswall.publicMessage.dialog.PhotoPickDialog;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.constants.RoomUriKeys;
import com.youku.laifeng.libcuteroom.event.ChatMessageEvent;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.model.listener.UploadListener;
import com.youku.laifeng.libcuteroom.model.loader.UploadLoader;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.baseutil.utils.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class RegisterInfoEditActivity_v2 extends Activity implements View.OnClickListener {

	/**
	 * Shows the avatar; refreshAvatar reloads it from the application's user info when that has a
	 * non-empty face URL.
	 */
	NetworkImageView avatarView = null;
	private ImageView editNameView;
	private InputMethodManager inputMethodManager;
	private EditText nameEdit;
	/**
	 * Holds the nickname passed to start; submitNickName compares the edited text with it to
	 * choose between finishing at once and calling the server.
	 */
	private String nickName="";
	private Button confirmButton;
	String faceUrl="";
	/**
	 * The file name is fixed once, when the instance is built, and kept across recreation, so the
	 * camera output set in takePhoto and the file cropped in onActivityResult cases 2 and 5 are the same file.
	 */
	private File imageFile = new File(Environment.getExternalStorageDirectory(),createImageFileName());
	/**
	 * Launches this screen with the current nickname and face URL as extras. The context must be
	 * an Activity, because it is cast to one to set the slide-in transition.
	 */
	public static void start(Context context, String nickName, String faceUrl) {
		Intent intent = new Intent(context, RegisterInfoEditActivity_v2.class);
		intent.putExtra("nickName", nickName);
		intent.putExtra("faceUrl", faceUrl);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.right_in,
				R.anim.right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the saved camera file path is reused. A freshly built instance holds a
		// new timestamped name, so without this a returning camera photo would be looked for in
		// the wrong file.
		if (savedInstanceState != null) {
			String savedPath = savedInstanceState.getString("imageFilePath");
			if (savedPath != null) {
				imageFile = new File(savedPath);
			}
		}
		LibAppApplication.addActivity(this);
		nickName = getIntent().getStringExtra("nickName");
		faceUrl = getIntent().getStringExtra("faceUrl");
		setContentView(R.layout.layout_activity_infoedit_v2);
		initActionBar();
		initViews();
		// Runs on every creation, including recreation, before the user picks anything; the result
		// goes to defaultAvatarCallback.
		uploadDefaultAvatar();
	}

	private void initViews() {

		avatarView = (NetworkImageView) findViewById(R.id.user_image_id);
		avatarView.setOnClickListener(this);

		editNameView = (ImageView) findViewById(R.id.edit_user_name_view);
		editNameView.setOnClickListener(this);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		nameEdit = (EditText) findViewById(R.id.user_name_edit);
		if (!DensityUtil.isEmpty(nickName)) {
			nameEdit.setText(nickName);
			nameEdit.setTextColor(getResources().getColor(R.color.color_828282));
		}
		// TYPE_NULL stops the keyboard from opening when the field is touched; the field only
		// becomes editable through the edit view's branch in onClick.
		nameEdit.setInputType(InputType.TYPE_NULL);
		confirmButton =  ((Button) findViewById(R.id.confirm_btn));
		confirmButton.setOnClickListener(this);

		
		
	}

	private void initActionBar() {
		View v = getLayoutInflater().inflate(
				R.layout.layout_actionbar_common, null);
		// The custom bar spans the full screen width and takes its height from a dimension
		// resource.
		getActionBar().setCustomView(
				v,
				new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels,
						(int)getResources().getDimension(R.dimen.lf_week_start_actionbar_h)));

		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
		
		TextView titleView = (TextView) v.findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.lf_app_register_edit_info));
		ImageView backView = (ImageView) v.findViewById(R.id.back);
		backView.setOnClickListener(new RegisterBackListener(this));
	}

	// 刷新头像
	final void refreshAvatar() {
		BeanUserInfo userInfo = LibAppApplication.getInstance().getUserInfo();
		if (userInfo != null && !DensityUtil.isEmpty(userInfo.getFaceUrl())) {
			avatarView.setImageUrl(userInfo.getFaceUrl());
		}
	}

	// 用保存的房间地址发送事件，然后清空该地址
	final void notifyNickNameChanged() {
		LiveBaseApplication.getInstance();
		// ContentUris.parseId reads the room id from the saved address's last path segment, so
		// that segment must be numeric. For example, a path ending in /1234 gives id 1234, and the
		// address's token query parameter is sent with it in the event.
		Uri uri = Uri.parse(LiveBaseApplication.baseUrl);
		long rid = ContentUris.parseId(uri);
		String token = uri.getQueryParameter(RoomUriKeys.TOKEN);
		RoomEntryEvent inputEvent = new RoomEntryEvent(String.valueOf(rid),
				token, false);
		EventBus.getDefault().post(inputEvent);

		LiveBaseApplication.getInstance();
		// The address is cleared after posting, so the same room is not announced again by a later
		// call.
		LiveBaseApplication.baseUrl = "";
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Every finish, whether after a submit or not, posts an empty ChatMessageEvent on the default
	 * EventBus.
	 */
	public void finish() {
		super.finish();
		EventBus.getDefault().post(new ChatMessageEvent(""));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate, which reads the same key.
		outState.putString("imageFilePath", imageFile.getPath());
	}

	@Override
	protected void onDestroy() {
		LibAppApplication.removeActivity(this);
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppStatisticsUtil.onActivityResume();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 2 and 5 are camera, 3 and 6 are gallery, and 4 is the crop. Camera cases
		// read imageFile rather than data, because the photo was written there. resultCode is
		// checked only in case 2.
		switch (requestCode) {

		// 拍照返回，裁剪为120
		case 2:
			if (resultCode == RESULT_OK) {
				Uri uri = Uri.fromFile(imageFile);
				startCrop(uri, 120);
			}
			break;
		// 相册返回，裁剪为120
		case 3:
			if (data != null) {
				// getData holds the content URI of the image chosen in the gallery.
				startCrop(data.getData(), 120);
			}
			break;
		// 裁剪返回
		case 4:
			if (data != null) {
				handleCropResult(data);
			}
			break;
		// 拍照返回，裁剪为180
		case 5:
			Uri uri1 = Uri.fromFile(imageFile);
			startCrop(uri1, 180);
			break;
		// 相册返回，裁剪为180
		case 6:
			if (data != null) {
				startCrop(data.getData(), 180);
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	public void onClick(View clickTarget) {

		// 提交
		if (clickTarget.getId() == confirmButton.getId()) {
			// Only the confirm path checks the network; when offline a toast is shown and nothing
			// is submitted.
			if (!NetWorkUtil.isNetworkConnected(this)) {
				Toast.makeText(this, getResources().getString(R.string.lf_net_error), Toast.LENGTH_SHORT).show();
				return;
			}
			submitNickName();
		} else if (clickTarget.getId() == editNameView.getId()) // 修改昵称
		{
			// Switches the field to text input with multi-line allowed and a darker color while it
			// is being edited.
			nameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			nameEdit.setTextColor(getResources().getColor(R.color.color_414141));
			// 设置光标移动至最后
			int position = nameEdit.getText().toString().length();
			nameEdit.setSelection(position);
			// The window is first set to keep the keyboard hidden, then the keyboard is toggled,
			// and then the mode is reset to resize only, so the layout adjusts around the
			// keyboard.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		}
		// 修改头像
		else if (clickTarget.getId() == avatarView.getId()) {
			showAvatarDialog();
		}
	}
	
	private void showAvatarDialog() {
		PhotoPickDialog dialog = new PhotoPickDialog(
				RegisterInfoEditActivity_v2.this, new CameraOptionListener(
						this), new GalleryOptionListener(this),
				new DefaultAvatarOptionListener(this));
		dialog.show();
	}

	/**
	 * Asks the system crop activity for a 1:1 crop of size by size pixels, returned inline as a
	 * bitmap rather than written to a file. The result arrives under request code 4; for example,
	 * size 120 gives a 120x120 bitmap.
	 */
	private void startCrop(Uri uri, int size) {
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(uri, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("autofocus", true);
		cropIntent.putExtra("outputX", size);
		cropIntent.putExtra("outputY", size);
		cropIntent.putExtra("return-data", true);
		startActivityForResult(cropIntent, 4);
	}

	@SuppressWarnings("unused")
	private void handleCropResult(Intent intent) {
		Bundle extras = intent.getExtras();
		// No extras, or no bitmap in them, means no upload and no loading dialog.
		if (extras == null)
			return;

		Bitmap bitmap = extras.getParcelable("data");
		if (bitmap == null)
			return;
		// Three smaller copies are made from the cropped bitmap at 80, 60 and 40 pixels. The
		// cropped bitmap itself fills both img120 and sourceImg, so a 120 crop puts every slot at
		// its labelled size.
		Bitmap mediumBitmap = ImageUtils.scaleBitmap(bitmap, 80, 80);
		Bitmap smallBitmap = ImageUtils.scaleBitmap(bitmap, 60, 60);
		Bitmap miniBitmap = ImageUtils.scaleBitmap(bitmap, 40, 40);

		Map avatarBitmap = new HashMap();
		avatarBitmap.put("img40", miniBitmap);
		avatarBitmap.put("img60", smallBitmap);
		avatarBitmap.put("img80", mediumBitmap);
		avatarBitmap.put("img120", bitmap);
		avatarBitmap.put("sourceImg", bitmap);
		// This value differs from uploadDefaultAvatar, which sends s for this key; the other keys
		// are the same.
		avatarBitmap.put("up", "new");

		// The waiting dialog is shown only for this upload, and avatarCropCallback receives its
		// result.
		WaitingProgressDialog.show(this, "上传头像中", true, true);
		UploadLoader.getInstance().upload(avatarCropCallback,
				UrlConfig.getInstance().uploadFaceUrl,
				avatarBitmap, LFHttpClient.getInstance().getToken(),
				LFHttpClient.getInstance().getCookie());
	}

	final void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 3);
	}

	@SuppressLint("SimpleDateFormat")
	private String createImageFileName() {
		// Produces IMG_ followed by the date and the time to the second, so two names made within
		// the same second are identical.
		String timeStamp = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss",
				Locale.CHINA).format(new Date(System.currentTimeMillis()));
		String imageFileName = timeStamp + ".jpg";
		return imageFileName;
	}

	final void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The full-size photo is written to imageFile, which case 2 in onActivityResult then
		// crops.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
		intent.putExtra("camerasensortype", 2);
		intent.putExtra("autofocus", true);
		intent.putExtra("fullScreen", false);
		intent.putExtra("showActionIcons", false);
		startActivityForResult(intent, 2);
	}

	/**
	 * 获取默认头像
	 */
	private Bitmap loadDefaultAvatarBitmap() {
		Drawable avatarDrawable = getResources().getDrawable(
				R.drawable.register_user_default_avatar);
		Bitmap avatarBitmap = ImageUtils.drawableToBitmap(avatarDrawable);
		// Scaled to 120 so it matches the img120 slot in the upload map.
		avatarBitmap = ImageUtils.scaleBitmap(avatarBitmap, 120, 120);
		return avatarBitmap;
	}

	/**
	 * Uploads the bundled default avatar with the same size set as a crop: 120 for img120 and
	 * sourceImg, then 80, 60 and 40. No waiting dialog is shown here.
	 */
	private void uploadDefaultAvatar() {
		Bitmap showBitmap = loadDefaultAvatarBitmap();
		Bitmap mediumBitmap = ImageUtils.scaleBitmap(showBitmap, 80, 80);
		Bitmap smallBitmap = ImageUtils.scaleBitmap(showBitmap, 60, 60);
		Bitmap miniBitmap = ImageUtils.scaleBitmap(showBitmap, 40, 40);

		Map avatarBitmap = new HashMap();
		avatarBitmap.put("img40", miniBitmap);
		avatarBitmap.put("img60", smallBitmap);
		avatarBitmap.put("img80", mediumBitmap);
		avatarBitmap.put("img120", showBitmap);
		avatarBitmap.put("sourceImg", showBitmap);
		avatarBitmap.put("up", "s");

		UploadLoader.getInstance().upload(defaultAvatarCallback,
				UrlConfig.getInstance().uploadFaceUrl,
				avatarBitmap, LFHttpClient.getInstance().getToken(),
				LFHttpClient.getInstance().getCookie());
	}

	/**
	 * Both callbacks are built by field initializers, so they exist before onCreate starts the
	 * default upload, and each holds this activity.
	 */
	private UploadListener avatarCropCallback = new AvatarCropUploadCallback(
			this);

	private UploadListener defaultAvatarCallback = new DefaultAvatarUploadCallback(
			this);

	private void submitNickName() {
		String nickName = nameEdit.getText().toString();
		if (nickName.equals("")) {
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_LONG).show();
		} else {

			// When the name is unchanged no request is sent: the room event is posted and the
			// screen closes.
			if (nickName.equals(this.nickName)) {
				notifyNickNameChanged();
				finish();
				return;
			}

			WaitingProgressDialog.show(this, "修改昵称中", true, true);
			LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
			params.put("nickName", nickName);
			// NickNameUpdateCallback receives this activity and the new name.
			LFHttpClient.getInstance().postAsync(this,
					UrlConfig.getInstance().modifyNickNameUrl,
					params.build(), new NickNameUpdateCallback(this, nickName));
		}
	}




}
