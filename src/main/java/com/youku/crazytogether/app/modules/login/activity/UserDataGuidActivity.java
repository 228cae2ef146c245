/*
 * Runs a first-profile screen where a new user sets an avatar, a nickname and a gender before
 * going on to the home screen. Tapping the avatar opens an image selector. Its result, or a
 * gallery or camera result, goes through a square crop into a fixed avatar.jpg file, which is then
 * uploaded as multipart data; on success the returned face URL is stored in the user info.
 * Pressing the login button posts the nickname and then the gender, chaining the requests through
 * mHandler. The gender message opens the home screen and finishes this activity.
 */
package com.youku.crazytogether.app.modules.login.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.app.modules.ugc.widgets.BottomPopupDialog;
import com.youku.crazytogether.app.widgets.CustomEditText;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpClient.OkHttpResponse;
import com.youku.laifeng.baselib.support.http.LFHttpClient.ParamsBuilder;
import com.youku.laifeng.baselib.support.http.LFHttpClient.RequestListener;
import com.youku.laifeng.baselib.support.http.LFHttpParams;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FileUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.room.livehouse.activity.ImageSelectorActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class UserDataGuidActivity extends Activity implements OnClickListener {
	
	/**
	 * Re-evaluates the clear icon and the login button after every edit of the nickname field; the
	 * other two callbacks are left empty.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			setLoginBtnStatue();
		}
	};
	
	/**
	 * These fields are package-private so the generated binder can assign them. ButterKnife.bind
	 * sets them in onCreate, and unbind nulls them in onDestroy.
	 */
	@Bind(R.id.user_avatar)
	NetworkImageView mAvatarView;
	@Bind(R.id.btn_login_id)
	Button mLoginButton;
	@Bind(R.id.editText_nickname)
	CustomEditText mNicknameText;
	@Bind(R.id.male)
	RadioButton mMaleButton;
	@Bind(R.id.female)
	RadioButton mFemaleButton;
	
	/**
	 * Request codes for onActivityResult; the image selector uses the literal 5 instead of a
	 * constant.
	 */
	public static final int PHOTO_REQUEST_TAKEPHOTO = 2;
	public static final int PHOTO_REQUEST_GALLERY = 3;
	public static final int PHOTO_REQUEST_CUT = 4;
	/**
	 * Camera output file in external storage, named once when the activity instance is built from
	 * IMG_, the date and time, and .jpg.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(),getPhotoFileName());
	/**
	 * Set by startPhotoZoom to the crop output path, then read back by setPicToView and the
	 * upload; a successful upload deletes the file.
	 */
	private String mAvatarImageFileLocation;
	private Uri avatarUri;
	
	/**
	 * Message codes for mHandler: 1 ends the flow, and 2 carries the nickname response and starts
	 * the gender request.
	 */
	private static final int RESTAPI_CALLB_MODIFYGENDER = 1;
	private static final int RESTAPI_CALLB_MODIFY_NICKNAME = 2;
	/**
	 * Bound to the thread that created the activity, so network callbacks post here before
	 * touching views or finishing.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Closes any waiting dialog for every message, whatever its code.
			WaitingProgressDialog.close();
			switch (msg.what) {
			case RESTAPI_CALLB_MODIFYGENDER: {
				// The gender update is the last step of the chain, so this message leaves for the
				// home screen whatever the response body says.
				HomeActivityV3.launch(UserDataGuidActivity.this, -1, GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER);
				finish();
				overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
				break;
			}
			case RESTAPI_CALLB_MODIFY_NICKNAME: {
				try {
					// msg.obj is the raw body of the nickname post. Only a response.code of
					// SUCCESS goes on to the gender request; anything else, including a parse
					// failure caught below, leaves the user on this screen.
					JSONObject response = new JSONObject((String) msg.obj);
					JSONObject jsonResponseContent = (JSONObject) response.get("response");
					if (jsonResponseContent != null) {
						String resCode = jsonResponseContent.getString("code");
						if (resCode.equals("SUCCESS")) {
							String newUserName = mNicknameText.getText().toString().trim();
							UserInfo.getInstance().updateUserName(newUserName);
							// Gender is 0 when male is checked or when neither is checked, and 1
							// only when female is checked.
							int gender = 0;
							if (mMaleButton.isChecked())
								gender = 0;
							else if (mFemaleButton.isChecked())
								gender = 1;
							ParamsBuilder builder = new ParamsBuilder();
							builder.add("gender", gender);
							// Copied into a final local so the callback stores the same value it
							// sent.
							final int fGender = gender;
							LFHttpClient.getInstance().postAsync(UserDataGuidActivity.this,
									RestAPI.getInstance().MODIFY_GENDER_POST, builder.build(),
									new RequestListener<String>() {
										@Override
										public void onCompleted(OkHttpResponse<String> response) {
											// Local user info is updated before the handler
											// message, so the home screen launched next already
											// sees the new gender.
											UserInfo.getInstance().updateGender(String.valueOf(fGender));
											Message msg = new Message();
											msg.what = RESTAPI_CALLB_MODIFYGENDER;
											msg.obj = response.responseBody;
											mHandler.sendMessage(msg);
										}

										@Override
										public void onException(OkHttpResponse<String> error) {
											WaitingProgressDialog.close();
										}
									});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * Starts this screen from context. The context must be an Activity, because it is cast to one
	 * to apply the transition animation.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, UserDataGuidActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lf_activity_userdata_guide);
		// Binding must follow setContentView, since the views are looked up in the inflated
		// layout. It must also come before initView, which uses them.
		ButterKnife.bind(this);
		
		InitActionBar();
		
		initView();
	}
	
	private void initView(){
		// The button starts disabled because no avatar has been set yet; setLoginBtnStatue and
		// reInitImageView enable it later.
		mLoginButton.setEnabled(false);
		mNicknameText.addTextChangedListener(mTextWatcher);
		mAvatarView.setOnClickListener(this);
		mLoginButton.setOnClickListener(this);
	}
	
	/**
	 * Shows the clear drawable at the right of the nickname field only while the field has text.
	 * Enables the login button only when the avatar view has a non-empty image URL and the
	 * nickname is non-empty; for example, a typed nickname with no avatar URL leaves the button
	 * disabled.
	 */
	private void setLoginBtnStatue() {
		if (mNicknameText.getText().toString().length() == 0) {
			mNicknameText.setCompoundDrawables(null, null, null, null);
		} else {
			Drawable nav_up = getResources().getDrawable(R.drawable.lf_btn_acc_del);
			// The drawable needs bounds before setCompoundDrawables can draw it; its minimum size
			// is used.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			mNicknameText.setCompoundDrawables(null, null, nav_up, null);
		}

		if (mAvatarView.getImageUrl() == null || "".equals(mAvatarView.getImageUrl())) {
			mLoginButton.setBackgroundResource(R.drawable.lf_bg_login_status);
			mLoginButton.setEnabled(false);
		} else {
			if (mNicknameText.getText().toString().length() == 0) {
				mLoginButton.setBackgroundResource(R.drawable.lf_bg_login_status);
				mLoginButton.setEnabled(false);
			} else {
				mLoginButton.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_2);
				mLoginButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * Runs after every upload completion. It shows the stored face URL if there is one, and
	 * enables the login button without checking the nickname, so an empty nickname then takes the
	 * gender-only path in loginFunction.
	 */
	private void reInitImageView() {
		BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
		if (userInfo != null && !Utils.isNull(userInfo.getFaceUrl())) {
			mAvatarView.setImageUrl(userInfo.getFaceUrl());
		}
		mLoginButton.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_2);
		mLoginButton.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		// Ids are compared rather than view references. The selector started with request code 5
		// returns its result to onActivityResult.
		if (v.getId() == mAvatarView.getId()) {
			Intent intent = new Intent(UserDataGuidActivity.this,
					ImageSelectorActivity.class);
			startActivityForResult(intent, 5);
		} else if (v.getId() == mLoginButton.getId()) {
			loginFunction();
		}
	}
	
	/**
	 * Offers gallery and camera choices, plus a third choice that does nothing, from a bottom
	 * popup.
	 */
	private void showDialog() {
		BottomPopupDialog dialog = new BottomPopupDialog(this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickPhoto();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		dialog.show();
	}
	
	/**
	 * With a non-empty nickname, posts it and lets mHandler chain the gender post; with an empty
	 * one, posts only the gender. Either path sends a RESTAPI_CALLB_MODIFYGENDER message once the
	 * gender post completes. Failures only close the waiting dialog and leave the user on this
	 * screen.
	 */
	private void loginFunction() {
		String newNickname = mNicknameText.getText().toString();
		if (newNickname != null && !"".equals(newNickname)) {
			ParamsBuilder builder = new ParamsBuilder();
			builder.add("nickName", newNickname);
			LFHttpClient.getInstance().postAsync(UserDataGuidActivity.this,
					RestAPI.getInstance().MODIFY_NICKNAME_POST, builder.build(),
					new RequestListener<String>() {
						@Override
						public void onCompleted(OkHttpResponse<String> response) {
							// The raw body goes to mHandler, so parsing and the next request start
							// on the handler's thread.
							Message msg = new Message();
							msg.what = RESTAPI_CALLB_MODIFY_NICKNAME;
							msg.obj = response.responseBody;
							mHandler.sendMessage(msg);
						}

						@Override
						public void onException(OkHttpResponse<String> error) {
							WaitingProgressDialog.close();
						}
					});
		} else {
			int gender = 0;
			if (mMaleButton.isChecked())
				gender = 0;
			else if (mFemaleButton.isChecked())
				gender = 1;
			ParamsBuilder builder = new ParamsBuilder();
			builder.add("gender", gender);
			final int fGender = gender;
			LFHttpClient.getInstance().postAsync(UserDataGuidActivity.this,
					RestAPI.getInstance().MODIFY_GENDER_POST, builder.build(),
					new RequestListener<String>() {
						@Override
						public void onCompleted(OkHttpResponse<String> response) {
							UserInfo.getInstance().updateGender(String.valueOf(fGender));
							Message msg = new Message();
							msg.what = RESTAPI_CALLB_MODIFYGENDER;
							msg.obj = response.responseBody;
							mHandler.sendMessage(msg);
						}

						@Override
						public void onException(OkHttpResponse<String> error) {
							WaitingProgressDialog.close();
						}
					});
		}
	}
	
	/**
	 * Asks a gallery app for an image; its Uri comes back under PHOTO_REQUEST_GALLERY.
	 */
	private void pickPhoto() {
		Intent intentphoto = new Intent(Intent.ACTION_PICK, null);
		intentphoto.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); // 开启Pictures画面Type设定为image
		startActivityForResult(intentphoto, PHOTO_REQUEST_GALLERY);
	}
	
	/**
	 * The camera writes the full image to tempFile instead of returning it in the result, and
	 * onActivityResult crops that file.
	 */
	private void takePhoto() {
		Intent intentcamra = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intentcamra.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		intentcamra.putExtra("camerasensortype", 2);
		intentcamra.putExtra("autofocus", true);
		intentcamra.putExtra("fullScreen", false);
		intentcamra.putExtra("showActionIcons", false);
		startActivityForResult(intentcamra, PHOTO_REQUEST_TAKEPHOTO);
	}
	
	/**
	 * Formats the current time with IMG as a quoted literal, giving names shaped like
	 * IMG_yyyyMMdd_HHmmss.jpg.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Decodes the image behind uri through the content resolver. Returns null for a null context
	 * or uri, a missing file or undecodable data. The stream is closed in finally whenever it was
	 * opened.
	 */
	public Bitmap decodeUriAsBitmap(Context mContext, Uri uri) {
		Bitmap bitmap = null;
		if (mContext == null || uri == null)
			return null;
		InputStream is = null;
		try {
			is = mContext.getContentResolver().openInputStream(uri);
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
		return bitmap;
	}
	
	/**
	 * Launches the system crop action for a square of size by size pixels and writes the result to
	 * avatar.jpg in the head directory, replacing any earlier crop. avatarUri and
	 * mAvatarImageFileLocation are set here before the result arrives, and setPicToView depends on
	 * them.
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("scale", true);

		String directory = LFFilePathUtils.getInstance().getHeadDirPath();
		mAvatarImageFileLocation = directory + File.separator + "avatar.jpg";
		avatarUri = Uri.fromFile(new File(mAvatarImageFileLocation));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	/**
	 * Routes results: camera and gallery images go to a 120 pixel crop, the selector's image to a
	 * 600 pixel crop, and a finished crop to setPicToView.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			startPhotoZoom(Uri.fromFile(tempFile), 120);
			break;
		case PHOTO_REQUEST_GALLERY:
			if (resultCode == RESULT_OK && data != null) {
				startPhotoZoom(data.getData(), 120);
			}
			break;
		case PHOTO_REQUEST_CUT:
			if (resultCode == RESULT_OK) {
				setPicToView();
			}
			break;
		// The image selector returns its choice as a uri extra, not in data.getData().
		case 5:
			if (data != null) {
				Uri dataUri = data.getParcelableExtra("uri");
				try {
					Bitmap dataBitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), dataUri);
					// An image smaller than 600 in either dimension is refused with a toast; for
					// example, 800 by 500 fails on height.
					if (dataBitmap.getHeight() < 600
							|| dataBitmap.getWidth() < 600) {
						ToastUtil.showToast(
								UserDataGuidActivity.this,
								"您选择的图片尺寸不足600*600，请重试");
					} else {
						startPhotoZoom(dataUri, 600);
					}
				} catch (Exception e) {
					// If the bitmap cannot be loaded for measuring, the crop starts anyway, and
					// setPicToView checks the size again after cropping.
					startPhotoZoom(dataUri, 600);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the cropped file back and uploads it only if it is at least 600 by 600 pixels and a
	 * network is connected. A null decode result does nothing and shows no toast.
	 */
	private void setPicToView() {
		Bitmap btPhoto = decodeUriAsBitmap(this, avatarUri);
		if (btPhoto != null) {
			if (btPhoto.getHeight() < 600
					|| btPhoto.getWidth() < 600) {
				ToastUtil.showToast(this,
						"您上传的图片尺寸不足600*600，请重试");
			} else {
				if (NetWorkUtil.isNetworkConnected(this) == false) {
					ErrorContants.showerror(this, "网络连接失败，请稍后重试");
					return;
				}
				LFHttpParams params = new LFHttpParams();
				// The file is sent as sourceImg with up set to new, alongside an isUpload
				// parameter built below.
				params.put("sourceImg", new File(mAvatarImageFileLocation));
				params.put("up", "new");
				WaitingProgressDialog.show(this, "上传头像中", true, true);
				final LFHttpParams fparams = params;
				ParamsBuilder builder = new ParamsBuilder();
				builder.add("isUpload", true);
				LFHttpClient.getInstance().uploadMultiFile(this, RestAPI.getInstance().LF_UP_HEAD_PHOTO_V3,
						builder.build(), fparams,
						new RequestListener<String>() {
							@Override
							public void onCompleted(OkHttpResponse<String> response) {
								try {
									// Only a SUCCESS code stores the img120 URL and deletes the
									// local crop; the finally block runs after every completion.
									if (response.responseCode.equals("SUCCESS")) {
										JSONObject jsonpObject = new JSONObject(
												response.responseData);
										String faceUrl = jsonpObject.optString("img120");
										UserInfo.getInstance().updateFaceUrl(faceUrl);
										FileUtils.deleteFile(mAvatarImageFileLocation);
										ToastUtil.showToast(UserDataGuidActivity.this, "上传头像成功！");
									}
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// Dialog and view work is posted with runOnUiThread because
									// this callback may arrive off the UI thread. The null check
									// skips the views once unbind in onDestroy has cleared them,
									// and otherwise reInitImageView enables login even when the
									// code was not SUCCESS.
									runOnUiThread(new Runnable() {
										public void run() {
											WaitingProgressDialog.close();
											if (mAvatarView != null && mLoginButton != null) {
												reInitImageView();
											}
										}
									});
								}
							}

							@Override
							public void onException(OkHttpResponse<String> error) {
								runOnUiThread(new Runnable() {
									public void run() {
										WaitingProgressDialog.close();
										ToastUtil.showToast(UserDataGuidActivity.this,"" + error.responseMessage);
									}
								});
							}

							@Override
							public void onUpload(long currentBytes, long totalBytes) {
								super.onUpload(currentBytes, totalBytes);
							}

						}, true);
			}
		}
	}
	
	/**
	 * Replaces the action bar with a custom view as wide as the screen and 80 dp tall. Its back
	 * arrow goes to the home screen the same way a completed flow does.
	 */
	private void InitActionBar(){
		View viewTitleBar = getLayoutInflater().inflate(R.layout.lf_actionbar_userdata_guide, null);
		getActionBar().setCustomView(viewTitleBar, new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels,Utils.DpToPx(80)));
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
		TextView title = (TextView) viewTitleBar.findViewById(R.id.title);
		title.setText("个人资料");
		ImageView back = (ImageView) viewTitleBar.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeActivityV3.launch(UserDataGuidActivity.this, -1, GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER);
				finish();
				overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
			}
		});
	}
	
	/**
	 * Hides the soft keyboard for the window that view belongs to; a null input method service is
	 * ignored.
	 */
	public static void HideKeyboard(Context context,View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulls the bound fields after the activity is destroyed; the upload callback checks for
		// these nulls.
		ButterKnife.unbind(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes the activity; the explicit finish is followed by
		// the leftward exit animation.
		this.finish();
		overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause and resume calls are paired across onPause and onResume.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume(); 
		MobclickAgent.onResume(this);
	}
}
