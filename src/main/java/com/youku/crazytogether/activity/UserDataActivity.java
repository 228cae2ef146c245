/*
 * Shows the signed-in user's profile (avatar, nickname, gender, birthday, city, masked phone and
 * id) from the application's cached user record, and lets each row open its own editor. Row taps
 * go through onClick to dialogs or other activities. The avatar path chains a gallery pick
 * (request 3) or a camera capture (request 2) into a square crop (request 4), whose bitmap is
 * scaled and uploaded. Nickname changes are posted asynchronously behind a waiting dialog, and
 * city and phone changes come back through onActivityResult with their own request and result
 * codes. onCreate must bind the views before loadUserInfo fills them.
 */
package com.youku.crazytogether.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.Time;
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
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.common.LoginNavigator;
import com.youku.laifeng.fanswall.publicMessage.dialog.PhotoSourceDialog;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.model.listener.UserInfoListener;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.sword.area.CityHelper;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.laifeng.sword.util.ParseUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料页面
 *
 */
public class UserDataActivity extends Activity implements View.OnClickListener {
	
	private NetworkImageView avatarView;
	TextView nicknameView;
	private TextView genderView;
	private TextView birthdayView;
	private TextView cityView;
	private TextView phoneView;
	private TextView uidView;
	private RelativeLayout avatarLayout;
	private RelativeLayout nicknameLayout;
	private RelativeLayout genderLayout;
	private RelativeLayout birthdayLayout;
	private RelativeLayout cityLayout;
	private RelativeLayout phoneLayout;
	private RelativeLayout uidLayout;
	
	private BeanUserInfo userInfo;
	
	String nickName;
	
	private final int cropRequestCode=4;
	
	private final int spareRequestCode=7;
	
	/**
	 * The file name is built once, when the activity object is constructed, so a capture and the
	 * crop that follows it in onActivityResult refer to the same file.
	 */
	private File photoFile=new File(Environment.getExternalStorageDirectory(), createImageFileName());
	
	private UserInfoListener userInfoListener=new UserInfoLoadedListener(this);
	
	Handler uiHandler=new UserDataHandler(this);

	/**
	 * context must be an Activity because it is cast for the slide-in transition; any other
	 * Context throws ClassCastException after the activity has already been started.
	 */
	public static void start(Context context) {
		Intent intent=new Intent();
		intent.setClass(context, UserDataActivity.class);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_user_data);
		initActionBar();
		bindViews();
		loadUserInfo();
	}
	
	private void initActionBar(){
		View customView=getLayoutInflater().inflate(R.layout.layout_actionbar_common, null);
		// The custom bar spans the full screen width in pixels and is 80 dp tall.
		getActionBar().setCustomView(customView, new ActionBar.LayoutParams(this.getResources().getDisplayMetrics().widthPixels, DensityUtil.dp2px(80)));
		getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);
        
        TextView titleView=(TextView)customView.findViewById(R.id.title);
        titleView.setText("");
        
        ImageView backView=(ImageView)customView.findViewById(R.id.back);
        backView.setOnClickListener(new UserDataBackClickListener(this));
	}
	
	/**
	 * The row layouts, not the value views, route taps to onClick, which tells the rows apart by
	 * view id.
	 */
	private void bindViews() {
		avatarView = (NetworkImageView)findViewById(R.id.user_avatar);
		nicknameView = (TextView)findViewById(R.id.user_nickname);
		genderView= (TextView)findViewById(R.id.user_gender);
		birthdayView=(TextView)findViewById(R.id.user_birthday);
		cityView=(TextView)findViewById(R.id.user_city);
		phoneView= (TextView)findViewById(R.id.user_phone);
		uidView= (TextView)findViewById(R.id.user_uid);
		avatarLayout=(RelativeLayout)findViewById(R.id.user_avatar_layout);
		nicknameLayout= (RelativeLayout)findViewById(R.id.nickname_layout);
		genderLayout= (RelativeLayout)findViewById(R.id.gender_layout);
		birthdayLayout= (RelativeLayout)findViewById(R.id.birthday_layout);
		cityLayout= (RelativeLayout)findViewById(R.id.city_layout);
		phoneLayout= (RelativeLayout)findViewById(R.id.phone_layout);
		uidLayout= (RelativeLayout)findViewById(R.id.uid_layout);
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
	 * Reads the cached user record. If getUserInfo throws, the error is only printed and userInfo
	 * keeps its previous value, so no view is updated while it is still null.
	 */
	final void loadUserInfo(){
		try{
			userInfo=LibAppApplication.getInstance().getUserInfo();
		}catch(Exception e){
			e.printStackTrace();
		}
		if(userInfo!=null){
			avatarView.setImageUrl(userInfo.getFaceUrl());
			String nickname = userInfo.getNickName();
			nicknameView.setText(nickname);
			int gender = ParseUtils.toInteger(userInfo.getGender(), 0);
			String genderStr = gender == 0 ? "" : "";
			genderView.setText(genderStr);
			birthdayView.setText(userInfo.getBirthday());
			// A missing or unparsable city parses to 0, and in that case the city text is left as
			// it was.
			int cityId=ParseUtils.toInteger(userInfo.getCity(), 0);
			if(cityId>0){
				String cityStr=CityHelper.getCityName(cityId);
				cityView.setText(cityStr);
			}
			uidView.setText(userInfo.getId());
			
			// Only an 11-character number is masked: the first three and the last four characters
			// stay and the middle four become stars, so 12345678901 shows as 123****8901; null or
			// any other length takes the fallback text.
			String phone=userInfo.getTelPhone();
			if(phone!=null&&phone.length()==11)
				phoneView.setText(phone.substring(0, 3) + "****" + phone.substring(7));
			else
				phoneView.setText("");
		}
	}
	
	/**
	 * Prefills the editor with the displayed nickname and puts the cursor at its end. The confirm
	 * listener receives the EditText so it can read the edited value.
	 */
	private void showNicknameDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("");
		View nidckanemView=LayoutInflater.from(this).inflate(R.layout.lf_update_nickname_layout, null);
		EditText editText=(EditText)nidckanemView.findViewById(R.id.edit_id);
		editText.setText(nicknameView.getText().toString());
		editText.requestFocus();
		editText.setSelection(nicknameView.getText().toString().length());
		builder.setPositiveButton("", new NicknameConfirmClickListener(this, editText));
		builder.setNegativeButton("", new NicknameCancelClickListener(this));
		builder.setView(nidckanemView);
		AlertDialog alertDialog=builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(true);
		
		alertDialog.show();
		// Window attributes are changed after show(), once the dialog window exists. This sizes
		// the dialog to 350 by 250 dp and keeps the soft keyboard up, with the layout resizing
		// around it.
		android.view.WindowManager.LayoutParams params= alertDialog.getWindow().getAttributes();
		params.width=DensityUtil.dp2px(350);
		params.height=DensityUtil.dp2px(250);
		alertDialog.getWindow().setAttributes(params);
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	/**
	 * Validates against the nickname currently shown, not against the stored record. An empty
	 * entry is refused, and so is one that is equal ignoring case, so changing "Tom" to "tom" is
	 * rejected. The new value is kept in the nickName field rather than in a local.
	 */
	private void saveNickname(EditText editText){
		nickName = editText.getText().toString();
		String nickname=nicknameView.getText().toString();
		if (nickName.equals("")) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
		}else if(nickname!=null&&nickName.equalsIgnoreCase(nickname)){
			Toast.makeText(this, "用户名不能和之前的一样", Toast.LENGTH_LONG).show();
		}
		else {
			// Without a connection, the login navigator is shown and no request is sent.
			if (!NetWorkUtil.isNetworkConnected(this)) {
				LoginNavigator.show(this,"");
				return;
			}
			WaitingProgressDialog.show(this, "", true,true);
			LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
			params.put("nickName", nickName);
			// The response is handled in NicknameUpdateListener; this method does not update the
			// displayed nickname itself.
			LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().updateNicknameUrl, params.build(),
					new NicknameUpdateListener(this));
		}
	}

	private void showAvatarDialog() {
		new PhotoSourceDialog(this, new AvatarCameraClickListener(this), new  AvatarGalleryClickListener(this), new AvatarCancelClickListener(this)).show();
	}
	/**
	 * Starts a gallery pick under request code 3; onActivityResult passes the chosen image's Uri
	 * on to cropImage.
	 */
	final void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 3);
	}

	/**
	 * Asks the system crop activity for a square (aspect 1:1) image of corpSize by corpSize
	 * pixels. With return-data set, the cropped bitmap comes back in the result's "data" extra,
	 * which handleCropResult reads.
	 */
	private void cropImage(Uri uri, int corpSize) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// aspectX aspectY 是宽高的比例 按正常比例裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("autofocus", true);
		intent.putExtra("outputX", corpSize);
		intent.putExtra("outputY", corpSize);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, cropRequestCode);
	}

	/**
	 * The camera writes the full photo to photoFile, so the result for request code 2 is read from
	 * that file rather than from the returned Intent.
	 */
	final void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		intent.putExtra("camerasensortype", 2);
		intent.putExtra("autofocus", true); // 自动对焦
		intent.putExtra("fullScreen", false);
		intent.putExtra("showActionIcons", false);
		startActivityForResult(intent, 2);
	}
	
	private String createImageFileName() {
		long currentTime = System.currentTimeMillis();
		Date d = new Date(currentTime);
		SimpleDateFormat dateFormat=new SimpleDateFormat("");
		String name = dateFormat.format(d);
		name += ".jpg";
		return name;
	}
	
	/**
	 * The cropped bitmap (120 px, from the crop calls in onActivityResult) is sent as both img120
	 * and sourceImg, along with copies scaled to 80, 60 and 40 px. With no extras, nothing is
	 * uploaded and no dialog is shown.
	 */
	private void handleCropResult(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Bitmap imgBig = (Bitmap) extras.getParcelable("data");
			Bitmap img80 = ImageUtils.scale(imgBig, 80, 80);
			Bitmap img60 = ImageUtils.scale(imgBig, 60, 60);
			Bitmap img40 = ImageUtils.scale(imgBig, 40, 40);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("img40", img40);
			params.put("img60", img60);
			params.put("img80", img80);
			params.put("img120", imgBig);
			params.put("sourceImg", imgBig);
			params.put("", "new");
			WaitingProgressDialog.show(this, "", true,true);
			LFHttpClient.ParamsBuilder requestParams = new LFHttpClient.ParamsBuilder();
			requestParams.put("isUpload", true);
			LFHttpClient.getInstance().upload(this,
					UrlConfig.getInstance().uploadAvatarUrl,
					requestParams.build(), params,
					new AvatarUploadListener(this),true);
		}
	}

	/**
	 * Re-reads the cached user from the application instead of using the userInfo field, so it
	 * shows the face URL as it stands after an update.
	 */
	final void refreshAvatar() {
		BeanUserInfo user = LibAppApplication.getInstance().getUserInfo();
		if (user != null){
			if (!DensityUtil.isEmpty(user.getFaceUrl())) {
			}
			avatarView.setImageUrl(user.getFaceUrl());
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==avatarLayout.getId()){
			showAvatarDialog();
		}
		else if(v.getId()==nicknameLayout.getId()){
			showNicknameDialog();
		}else if(v.getId()==genderLayout.getId()){
			showGenderDialog();
		}else if(v.getId()==birthdayLayout.getId()){
			showBirthdayDialog();
		}else if(v.getId()==cityLayout.getId()){
			UserCityActivity.start(this);
		}else if(v.getId()==uidLayout.getId()){
			// Copies the id from the record loaded by loadUserInfo, not the text shown in uidView.
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(userInfo.getId());
			Toast.makeText(this, "已复制到剪贴板中", Toast.LENGTH_SHORT).show();
		}else if(v.getId()==phoneLayout.getId()){
			// Decides from the displayed, masked text whether a phone is already bound. When one
			// is bound, a toast is shown instead of reopening the binding screen.
			String phone=phoneView.getText().toString();
			if(phone.equalsIgnoreCase("")){
				BindPhoneActivity.start(this);
			}
			else{
				Toast.makeText(this, "", Toast.LENGTH_LONG).show();
			}
		}
	}

	private void showGenderDialog() {
		int selectGender = ParseUtils.toInteger(
				userInfo.getGender(), 0);
		String genderStr = selectGender == 0 ? "" : "";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("");
		LayoutInflater factory = LayoutInflater
				.from(getApplicationContext());
		View view = factory.inflate(R.layout.layout_user_gender, null);

		RadioGroup genderGroup = (RadioGroup) view
				.findViewById(R.id.gender_group);
		RadioButton maleGender = (RadioButton) view
				.findViewById(R.id.male);
		RadioButton femaleGender = (RadioButton) view
				.findViewById(R.id.female);

		if (genderStr.equals("")) {
			maleGender.setChecked(true);
			femaleGender.setChecked(false);
		} else if (genderStr.equals("")) {
			femaleGender.setChecked(true);
			maleGender.setChecked(false);
		}
		// Records which radio button is checked before the user interacts, so the confirm listener
		// can compare the final choice with it.
		final int lastSelect = genderGroup.getCheckedRadioButtonId();
		builder.setView(view);
		builder.setPositiveButton("",
				new GenderConfirmClickListener(this, maleGender,
						femaleGender, genderGroup, lastSelect));
		builder.setNegativeButton("", null);
		builder.show();
	}
	
	/**
	 * Builds a date picker limited to dates up to now. When the stored birthday splits on "-" into
	 * exactly three parts, it is preselected: 1990-05-20 gives year 1990, month index 4 and day
	 * 20, since DatePicker months count from zero.
	 */
	private void showBirthdayDialog(){
		AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
		dialogBuilder.setTitle("\u8bf7\u9009\u62e9\u751f\u65e5\u65e5\u671f");
		DatePicker picker=new DatePicker(this);
		Time minTime=new Time();
		minTime.set(0, 0, 0, 1, 0, 1900);
		Time maxTime=new Time();
		maxTime.setToNow();
		// Hides the picker's calendar view by reading the private mCalendarView field and invoking
		// setVisibility(GONE), found three superclasses above DatePicker. Any failure is printed
		// and the dialog is still built.
		try {    
			Field f = DatePicker.class.getDeclaredField("mCalendarView");    
			f.setAccessible(true);    
			Object obj = f.get(picker);    
			f.getDeclaringClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredMethod("setVisibility",int.class).invoke(obj, View.GONE);
	    } catch (Exception e) {    
	    	e.printStackTrace();
	    }  
		// On Honeycomb and later, the public API also hides the calendar view.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			picker.setCalendarViewShown(false);
		}
		picker.setMaxDate(maxTime.toMillis(true));
		if(userInfo!=null){
			String birthdayStr=userInfo.getBirthday();
			if(!birthdayStr.equals("")){
				String[] dateArray = birthdayStr.split("-");
				if(dateArray.length==3){
					picker.init(ParseUtils.toInteger(dateArray[0], 0),
							ParseUtils.toInteger(dateArray[1], 1) - 1,
							ParseUtils.toInteger(dateArray[2], 0), null);
				}
			}
		}
		dialogBuilder.setView(picker);
		dialogBuilder.setPositiveButton("", new BirthdayConfirmClickListener(this, picker));
		dialogBuilder.setNegativeButton("", null);
		dialogBuilder.show();
	}
	
	@Override
	protected void onDestroy() {
		// Removes this activity from the application's activity list before the base teardown.
		LibAppApplication.removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppStatisticsUtil.onPageResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.activity_left_fade_in,
				R.anim.activity_left_fade_out);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each case checks its own result code. Gallery and camera results lead into cropping at
		// 120 px, and the crop result is uploaded. Request 14 with result 15 shows the returned
		// cityName, and request 11 with result 12 shows the returned phone, masked as in
		// loadUserInfo.
		switch (requestCode) {
		case 3:
			if(resultCode==Activity.RESULT_OK&&data!=null)
				cropImage(data.getData(),120);
			break;
		case 2:
			if(resultCode==Activity.RESULT_OK)
				cropImage(Uri.fromFile(photoFile), 120);
			break;
		case cropRequestCode:
			if(resultCode==Activity.RESULT_OK){
				// The return leaves onActivityResult at once, so a crop result received while
				// offline is discarded and the user must redo it.
				if (!NetWorkUtil.isNetworkConnected(this)) {
					LoginNavigator.show(this,"");
					return;
				}
				if (data != null) {
					handleCropResult(data);
				}
			}
			break;
		case 14:
			if(resultCode==15){
				String city=data.getStringExtra("cityName");
				cityView.setText(city);
			}
			break;
		case 11:
			if(resultCode==12){
				String phone=data.getStringExtra("");
				// A returned value that is not 11 characters long is treated as a binding error,
				// and the displayed phone is left unchanged.
				if(phone!=null&&phone.length()==11){
					phoneView.setText(phone.substring(0, 3) + "****" + phone.substring(7));
				}else{
					Toast.makeText(this, "绑定手机号出错!", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}
	
}
