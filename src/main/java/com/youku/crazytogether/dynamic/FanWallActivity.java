/*
 * Shows the fan wall feed for one anchor. It reads the anchor JSON passed in the intent, builds a
 * FanWallAdapter over the shared infoList, and requests feed pages over HTTP through loadPage,
 * with every response going to the shared httpCallback. Messages stored by LocalMessageManager are
 * merged into that list by time. The EventBus handlers registered in onCreate change infoList and
 * infoMap in place (likes, comments, sponsors, picture send results, sign-in) and then tell the
 * adapter to redraw, and most of them do nothing while loading is true. RoleManager holds the role
 * and right values that decide which controls appear; follow and unfollow events update them, and
 * onDestroy clears them.
 */
package com.youku.crazytogether.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.RoomLauncher;
import com.youku.laifeng.navigation.LoginNavigator;
import com.youku.laifeng.fanswall.fansWallShow.loader.FansWallLoader;
import com.youku.laifeng.fanswall.fansWallShow.event.CameraEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.CommentAddEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.CommentsLoadedEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.FansWallEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.FansWallRefreshEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.FansWallStateEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.FollowEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.LikeResultEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.MoodPublishEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.PromptStateEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.SignInEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.SponsorEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.UnfollowEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.UserPhotosEvent;
import com.youku.laifeng.fanswall.fansWallShow.javabean.BaseFansWallInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentRemoveEvent;
import com.youku.laifeng.fanswall.fansWallShow.javabean.DynamicDetailCommentEventObj;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallGraphicObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallSignInObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.GuideInfoObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.MoodInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.Picture;
import com.youku.laifeng.fanswall.fansWallShow.javabean.PictureInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.SendFailedFansWallInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.SendFailedFansWallInfo.FailedItem;
import com.youku.laifeng.fanswall.fansWallShow.util.ListScrollHelper;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleIconUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleManager;
import com.youku.laifeng.fanswall.fansWallShow.util.SponsorHelper2;
import com.youku.laifeng.fanswall.fansWallShow.widget.FanWalllListView;
import com.youku.laifeng.fanswall.fansWallShow.widget.FansWallPublishEntranceMenu;
import com.youku.laifeng.fanswall.fansWallShow.widget.FansWallSendLayout;
import com.youku.laifeng.fanswall.fansWallShow.widget.PullScrollListener;
import com.youku.laifeng.fanswall.photoUpload.CameraPhotoViewerActivity;
import com.youku.laifeng.fanswall.photoUpload.PhotoUploadController;
import com.youku.laifeng.fanswall.photoUpload.UserPhotosActivity;
import com.youku.laifeng.fanswall.photoUpload.util.MediaScanHelper;
import com.youku.laifeng.fanswall.publicMessage.activity.UGCPubMoodActivity;
import com.youku.laifeng.fanswall.publicMessage.event.LocalMessageAddedEvent;
import com.youku.laifeng.fanswall.publicMessage.event.MoodSendSuccessEvent;
import com.youku.laifeng.fanswall.publicMessage.event.PictureDeleteEvent;
import com.youku.laifeng.fanswall.publicMessage.event.PictureSendErrorEvent;
import com.youku.laifeng.fanswall.publicMessage.event.PictureSendSuccessEvent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.db.message.LocalMessage;
import com.youku.laifeng.libcuteroom.db.message.LocalMessageManager;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.event.NetworkChangedEvent;
import com.youku.laifeng.liblivehouse.utils.BadgeAnimator;
import com.youku.laifeng.sword.util.ImageUtils;
import com.youku.laifeng.sword.util.JsonParser;
import com.youku.laifeng.sword.util.StringUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FanWallActivity extends Activity implements View.OnClickListener {

	private View contentView;
	private ViewFlipper viewFlipper;
	private ListScrollHelper listScrollHelper;
	private String faceUrl;
	/**
	 * Pull, scroll and touch listeners are built with this activity, so they can call back into
	 * its package-visible methods and fields.
	 */
	PullScrollListener pullListener = new PullListener(this);
	private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
	private View.OnTouchListener touchListener = new TouchListener(this);
	/**
	 * Raw JSON from the launching intent. initData, initAdapter and requestRemoveComment each
	 * parse it again along the path response.data.anchor.
	 */
	private String jsonData = null;
	private GuideInfoObject guideInfo;
	FanWalllListView listView;
	private View topView;
	private PhotoUploadController uploadController;
	private ImageView focusButton;
	private ImageView backButton;
	private TextView enterText;
	private View headerView;
	private TextView titleText;
	private View footerView;
	/**
	 * Set to true in onCreate and refresh just before loadPage is called. While it is true,
	 * refresh starts no second load, enterRoom does nothing, and most event handlers return
	 * without touching infoList.
	 */
	boolean loading = false;
	private BeanUserInfo userInfo;
	boolean showEntrance = true;
	/**
	 * Paging cursor for loadPage. refresh resets it to page 1 with lastId "-1", the same values
	 * onCreate starts with.
	 */
	int pageNo = 1;
	String lastId = "-1";
	String emptyValue = "";
	boolean refreshFlag = false;
	/**
	 * Non-null only while a camera capture is pending. It blocks a second openCamera call and
	 * survives recreation through the saved instance state.
	 */
	private File cameraFile;
	String myId;
	String myNickName;
	private String myLevel;
	private String myFaceUrl;
	/**
	 * Runs the delayed RefreshTask and ScrollToTopTask. onDestroy sets it to null once pending
	 * posts are removed.
	 */
	Handler handler = new MainHandler(this);
	/**
	 * The most recent CommentRemoveEvent. requestRemoveComment reads its bid and type.
	 */
	CommentRemoveEvent removeEvent;
	ArrayList<LocalMessage> localMessages;
	/**
	 * The same list instance is handed to FanWallAdapter, so a change here shows up only after a
	 * notifyDataSetChanged or a targeted adapter call.
	 */
	List<BaseFansWallInfo> infoList;
	FanWallAdapter adapter;
	String anchorId;
	String anchorName;
	private String roomId;
	/**
	 * Set by the DynamicDetailCommentEventObj handler. sendComment reads its bid, type and
	 * toUserId, so it has to be set before a comment is sent.
	 */
	DynamicDetailCommentEventObj commentEvent;
	/**
	 * Unique keys of entries inserted through containsOrAdd. It lets an entry that arrives twice
	 * be shown only once, and refresh clears it together with infoList.
	 */
	public Map<String, BaseFansWallInfo> infoMap;
	FansWallSendLayout sendLayout;
	private FansWallPublishEntranceMenu menu;
	private RelativeLayout actionBarLayout;
	ProgressBar footerProgress;
	TextView footerText;

	/**
	 * The views must exist before initData sets the menu and focus button visibility, and
	 * initAdapter must bind listView before the first page is requested.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		setContentView(R.layout.activity_fanwall_root);
		// Registering before the first request means events posted during loading are delivered,
		// but the handlers that check loading ignore them.
		EventBus.getDefault().register(this);
		uploadController = LiveBaseApplication.getInstance().getPhotoUploadController();
		initViews();
		initData();
		// Set before the request starts so that taps and events that arrive before the first
		// response are ignored.
		loading = true;
		loadPage(lastId, pageNo);
	}

	/**
	 * Request code 101 is the one openCamera passes to the camera app. Codes 200 and 256 come from
	 * other screens started elsewhere.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// On success the saved file path goes to CameraPhotoViewerActivity. On cancel the file
		// created before capture is deleted.
		case 101:
			if (cameraFile != null) {
				if (resultCode == Activity.RESULT_OK) {
					Intent intent = new Intent(this, CameraPhotoViewerActivity.class);
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra("mPhotoPath", cameraFile.getAbsolutePath());
					intent.putExtra("anchorId", anchorId);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_right_fade_in,  
							R.anim.activity_right_fade_out);
				} else {
					cameraFile.delete();
				}
				// Cleared in both branches so that openCamera can start another capture.
				cameraFile = null;
			} 
			break;
		// A successful result reloads the whole feed from page 1.
		case 200:
			if (resultCode == RESULT_OK) {
				refresh();
			}
			break;
		// The returned uniqueKey names an entry to drop from the list and from any failed-send
		// holder.
		case 256:
			if (resultCode == RESULT_OK && data != null) {
				String uniqueKey = data.getStringExtra("uniqueKey");
				removeSendFailed(uniqueKey);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppStatisticsUtil.onResume();
	}

	private void initViews() {
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper_id);
		viewFlipper.setDisplayedChild(0);
		contentView = findViewById(R.id.content);
		viewFlipper.setDisplayedChild(1);
		backButton = (ImageView) contentView.findViewById(R.id.back_id);
		focusButton = (ImageView) contentView.findViewById(R.id.focus_id);
		titleText = (TextView) contentView.findViewById(R.id.text_id);
		listView = (FanWalllListView) contentView.findViewById(R.id.listView_id);
		headerView = contentView.findViewById(R.id.headerView_id);
		loadingImage = (ImageView) headerView.findViewById(R.id.imageView_loading_id);
		enterText = (TextView) headerView.findViewById(R.id.user_enter_id);
		topView = contentView.findViewById(R.id.toperView_id);
		signButton = (Button) contentView.findViewById(R.id.btn_sign);
		sendLayout = (FansWallSendLayout) contentView.findViewById(R.id.layout_input_msg_id);
		sendLayout.setBackEnable(true);
		sendLayout.setSendCommentListener(new SendCommentListener(this));
		// The footer is inflated without a parent, so its layout params are set here by hand to
		// full width and 52dp high before it is added to the list.
		footerView = LayoutInflater.from(this).inflate(R.layout.found_listview_footer, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.found_listview_footer_progressBar);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(52.0F));
		footerView.setLayoutParams(layoutParams);
		footerText = (TextView) footerView.findViewById(R.id.found_listview_footer_text);
		listView.addFooterView(footerView);
		FrameLayout topContentView = (FrameLayout) findViewById(R.id.layout_theme_id);
		// The list view gets the header, top bar, focus button, title and theme layout so that it
		// can move and restyle them as it scrolls.
		listView.bindViews(headerView, topView, focusButton, titleText, topContentView);
		listView.setOnPullScrollListener(pullListener);
		listView.setOnScrollListener(scrollListener);
		listView.setOnTouchListener(touchListener);
		backButton.setOnClickListener(this);
		focusButton.setOnClickListener(this);
		enterText.setOnClickListener(this);
		menu = (FansWallPublishEntranceMenu) contentView.findViewById(R.id.fan_wall_publish_enter_menu);
		actionBarLayout = (RelativeLayout) contentView.findViewById(R.id.fan_wall_actionbar_layout);
		actionBarLayout.setOnClickListener(new ActionBarClickListener(this));
	}

	/**
	 * Sliding window of the last two title click times, used by onTitleClick.
	 */
	long[] clickTimes = new long[2];

	// 一秒内连续点击两次时列表回到顶部
	public void onTitleClick() {
		// Shifts the older time out and stores the new one last. With clicks at 5000 and 5600 ms
		// the array becomes {5000, 5600}; because 5000 >= 5600 - 1000, the list scrolls. With a
		// second click at 6200 instead of 5600, nothing happens.
		System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
		clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
		if (clickTimes[0] >= (SystemClock.uptimeMillis() - 1000L)) {

			// The scroll helper is created on the first double click and reused after that.
			if (listScrollHelper == null) {
				listScrollHelper = new ListScrollHelper(listView);
			}
			listScrollHelper.scrollToTop();
		}
	}

	private void initData() {
		// Current user fields are cached here and copied into every locally built feed entry.
		userInfo = UserInfo.getInstance().getUserInfo();
		myId = userInfo.getId();
		myNickName = userInfo.getNickName();
		myLevel = userInfo.getAnchorLevel();
		myFaceUrl = userInfo.getFaceUrl();
		jsonData = getIntent().getStringExtra("intent.data.fans.wall");
		guideInfo = (GuideInfoObject) getIntent().getSerializableExtra("intent.data.fans.wall.guide");
		// Anchor id, room id and name come from response.data.anchor, while role and right come
		// from response.data itself.
		if (StringUtils.isNotEmpty(jsonData)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				jsonObject = jsonObject.optJSONObject("response");
				jsonObject = jsonObject.optJSONObject("data");
				JSONObject anchorObject = jsonObject.optJSONObject("anchor");
				anchorId = anchorObject.optString("anchorId");
				roomId = anchorObject.optString("roomId");
				promptFlag = jsonObject.optBoolean("prompt", false);
				anchorName = anchorObject.optString("nickName");
				// 始终显示发布入口
				promptFlag = false;
				if (promptFlag) {
					menu.setVisibility(View.GONE);
				} else {
					menu.setVisibility(View.VISIBLE);
					showEntrance = false;
				}
				// Role and right default to -1 when missing and are stored in the process-wide
				// RoleManager, which later checks and onDestroy use.
				int role = jsonObject.optInt("role", -1);
				RoleManager.getInstance().setRole(role);
				int right = jsonObject.optInt("right", -1);
				RoleManager.getInstance().setRight(right);
				// The follow button is shown only when the current role lacks ROLE_FOLLOWER and
				// the user is not the anchor.
				if(!RoleIconUtil.hasRole(RoleManager.getInstance().getRole(), RoleIconUtil.ROLE_FOLLOWER)
						&& !myId.equals(anchorId)) {
					focusButton.setVisibility(View.VISIBLE);
				} else {
					focusButton.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		LocalMessageManager localMessageManager = LocalMessageManager.getInstance(this);
		// Local messages for this user and anchor pair, loaded again on each refresh.
		localMessages = localMessageManager.getMessages(myId, anchorId);
		int right = RoleManager.getInstance().getRight();
		// The publish menu layout depends on whether the stored right includes
		// RIGHT_EXTENDED_MENU.
		if (RoleIconUtil.hasRight(right, RoleIconUtil.RIGHT_EXTENDED_MENU)) {
			menu.setButtonCounts(2, 3);
		} else {
			menu.setButtonCounts(1, 2);
		}
		// Runs last because it needs the parsed anchor data and the already bound list view.
		initAdapter();
	}

	/**
	 * 打开拍照
	 */
	final void openCamera() {
		// The image file is created before the camera intent, and EXTRA_OUTPUT makes the camera
		// app write into it. The result comes back to onActivityResult as request 101.
		if (cameraFile == null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraFile = MediaScanHelper.createImageFile();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(intent, 101);
		}
	}

	/**
	 * The pending camera path and the role are saved so that a recreated activity can still handle
	 * the camera result and restore RoleManager.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (cameraFile != null) {
			outState.putString("camera_photo_uri", cameraFile.getAbsolutePath());
		}
		outState.putInt("role", RoleManager.getInstance().getRole());
		outState.putString("mMyNickName", myNickName);
		outState.putString("", myId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Rebuilds cameraFile from the saved path so that case 101 in onActivityResult still finds
		// the captured photo after recreation.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("camera_photo_uri")) {
				cameraFile = new File(savedInstanceState.getString("camera_photo_uri"));
			}
			int role = savedInstanceState.getInt("role");
			myNickName = savedInstanceState.getString("mMyNickName");
			myId = savedInstanceState.getString("");
			RoleManager.getInstance().setRole(role);
		}
	}

	/**
	 * Parses the anchor object a second time to get faceUrl and give the header its data before
	 * the adapter is created.
	 */
	private void initAdapter() {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			jsonObject = jsonObject.optJSONObject("response");
			jsonObject = jsonObject.optJSONObject("data");
			JSONObject anchorObject = jsonObject.optJSONObject("anchor");
			faceUrl = anchorObject.optString("faceUrl");
			listView.bindData(anchorObject);
			// infoList and infoMap are first created here, so the methods that use them rely on
			// this parse succeeding.
			infoList = new ArrayList<BaseFansWallInfo>();
			infoMap = new HashMap<String, BaseFansWallInfo>();
			adapter = new FanWallAdapter(this, jsonData, listView, faceUrl, guideInfo, infoList, myId);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	ImageView loadingImage;
	Button signButton;

	/**
	 * Reloads the feed from the first page, discarding everything shown so far.
	 */
	final void refresh() {
		// Without a network connection no request is made and LoginNavigator.show is called
		// instead.
		if (!NetWorkUtil.isNetworkConnected(this)) {
			LoginNavigator.show(this, "");
		} else if (!loading) {
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText(getResources().getString(R.string.found_footer_progress));
			footerText.setTextColor(getResources().getColor(R.color.black));
			loadingImage.setVisibility(View.VISIBLE);
			startRotateAnimation(loadingImage);
			// Both the list and the key map are cleared, so entries that come back from the server
			// or local storage are accepted again by containsOrAdd.
			infoList.clear();
			infoMap.clear();
			adapter.notifyDataSetChanged();
			LocalMessageManager localMessageManager = LocalMessageManager.getInstance(this);
			localMessages = localMessageManager.getMessages(myId, anchorId);
			loading = true;
			// Resets the cursor to the same values onCreate uses and sets loading before the
			// request.
			pageNo = 1;
			lastId = "-1";
			loadPage(lastId, pageNo);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Pending delayed tasks are removed first so they cannot run against a finished activity. The
	 * RoleManager singleton is cleared and the local message store is closed.
	 */
	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		WaitingProgressDialog.close();
		LibAppApplication.removeActivity(this);
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		RoleManager.getInstance().clear();
		LocalMessageManager localMessageManager = LocalMessageManager.getInstance(this);
		localMessageManager.close();
	}

	/**
	 * Stores the event for requestRemoveComment, raises the local like count of the matching entry
	 * through likeItem, updates that row, and then posts the entry's bid and type to likeUrl.
	 */
	public void onEventMainThread(CommentRemoveEvent event) {
		if (!loading) {
			removeEvent = event;
			String uniqueKey = removeEvent.uniqueKey;
			int cn = likeItem(uniqueKey);
			adapter.updateLikeCount(uniqueKey, cn);
			requestRemoveComment();
		}
	}

	/**
	 * The new message is read back from the local store by its key and inserted by time through
	 * placeLocalMessage. A RefreshTask is posted after 500 ms.
	 */
	public void onEventMainThread(LocalMessageAddedEvent event) {
		if (!loading) {
			String uniqueKey = event.getUniqueKey();
			LocalMessageManager localMessageManager = LocalMessageManager.getInstance(this);
			LocalMessage localMessage = localMessageManager.getMessage(uniqueKey);
			placeLocalMessage(localMessage);
			adapter.notifyDataSetChanged();
			handler.postDelayed(new RefreshTask(this), 500);
		}
	}

	/**
	 * Only the first type 5 entry, which this code casts to SendFailedFansWallInfo, is used as the
	 * holder of failed items.
	 */
	public void onEventMainThread(PictureSendErrorEvent event) {
		if (!loading) {
			int pos = -1;
			for (int i = 0; i < infoList.size(); i++) {
				BaseFansWallInfo baseInfo = infoList.get(i);
				int type = baseInfo.getType();
				if (type == 5) {
					pos = i;
					break;
				}
			}
			LocalMessageManager localMessageManager = LocalMessageManager.getInstance(this);
			LocalMessage localMessage = localMessageManager.getMessage(event.getUniqueKey());
			String uniqueKey = localMessage.uniqueKey;
			// Finds the entry whose key matches the failed message. If its key is already in the
			// holder's failedItems, nothing more happens, so a repeated error is recorded once.
			for (int i = 0; i < infoList.size(); i++) {
				BaseFansWallInfo info = infoList.get(i);
				String uniqueKey2 = info.getUniqueKey();
				if (uniqueKey2.equals(uniqueKey)) {
					if (pos != -1) {
						SendFailedFansWallInfo sFailedInfo = (SendFailedFansWallInfo) infoList.get(pos);
						List<SendFailedFansWallInfo.FailedItem> failedItems = sFailedInfo.failedItems;
						for (int j = 0; j < failedItems.size(); j++) {
							FailedItem item = failedItems.get(j);
							String uniqueKey4 = item.key;
							if (uniqueKey4.equals(uniqueKey)) {
								return;
							}
						}
						// The new failed item takes the local message time, the entry is set to
						// send state 1, and the adapter marks that row.
						FailedItem failedItem = sFailedInfo.new FailedItem();
						failedItem.key = uniqueKey;
						failedItem.tt = localMessage.time;
						sFailedInfo.failedItems.add(failedItem);
						info.setSendSuccess(1);
						adapter.markSendFailed(uniqueKey, failedItem);
						return;
					}
				}
			}
		}
	}

	/**
	 * A false prompt value shows the publish menu and removes the first type 2 entry. A true value
	 * changes only promptFlag.
	 */
	public void onEventMainThread(PromptStateEvent event) {
		promptFlag = event.prompt;
		if (!promptFlag) {
			menu.setVisibility(View.VISIBLE);
			showEntrance = false;
			removeLoadingItem();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Handles the same false prompt case as PromptStateEvent, and also plays the sign button
	 * animation and replaces the sign-in entry with the one carried by the event.
	 */
	public void onEventMainThread(FansWallStateEvent event) {
		promptFlag = event.prompt;
		if (!promptFlag) {
			showSignAnimation();
			menu.setVisibility(View.VISIBLE);
			showEntrance = false;
			removeLoadingItem();
			updateSignIn(event.signInInfo);
			adapter.notifyDataSetChanged();
		}
	}

	// 签到成功后替换列表中的签到项
	public void onEventMainThread(SignInEvent signEvent) {
		if (signEvent.success) {
			// The JSON from the event is parsed into a FansWallSignInObject and goes through the
			// same replacement as FansWallStateEvent. An unsuccessful sign-in changes nothing.
			FansWallSignInObject signInInfo = (FansWallSignInObject) JsonParser.fromJson(signEvent.json, FansWallSignInObject.class);
			updateSignIn(signInInfo);
		}
	}

	/**
	 * The refresh flag is stored every time, but an entry is removed only when the event carries a
	 * non-empty key.
	 */
	public void onEventMainThread(FansWallRefreshEvent event) {
		refreshFlag = event.isRefresh();
		String uniqueKey = event.getUniqueKey();
		if (!TextUtils.isEmpty(uniqueKey)) {
			removeItem(uniqueKey);
		}
	}

	public void onEventMainThread(FansWallEvent event) {
		removeComment(event.getCommentId(), event.getUniqueKey());
	}

	public void onEventMainThread(PictureDeleteEvent event) {
		String uniqueKey = event.getUniqueKey();
		removeSendFailed(uniqueKey);
	}

	/**
	 * Inserts a local message into infoList, which this code treats as ordered newest first, and
	 * skips entries of types 2, 5 and 7 as anchors. With times [900, 700, 500] and a message at
	 * 800, index 0 fails the first test, and 900 > 800 >= 700 places it at index 1, giving [900,
	 * 800, 700, 500].
	 */
	private void placeLocalMessage(LocalMessage localMessage) {
		int size = infoList.size();
		boolean isContain = false;
		for (int i = 0; i < size; i++) {
			int type = infoList.get(i).getType();
			if (type == 2) {
				continue;
			} else if (type == 5) {
				continue;
			} else if (type == 7) {
				continue;
			}
			long time = infoList.get(i).getTime();
			// The next entry at i + 1 is compared whatever its type. When neither test holds, the
			// loop moves on to the next entry.
			if (i <= (size - 2)) {
				long time2 = infoList.get(i + 1).getTime();
				if (localMessage.time >= time) {
					insertLocalMessage(i, localMessage);
					isContain = true;
					break;
				} else if (time > localMessage.time && localMessage.time >= time2) {//本地消息时间小于当前项、不小于下一项时插在两者之间
					insertLocalMessage(i + 1, localMessage);
					isContain = true;
					break;
				}
			} else if (i == (size - 1)) {
				// At the last index the message goes before the entry when it is as new or newer,
				// and after it otherwise.
				if (localMessage.time >= time) {
					insertLocalMessage(i, localMessage);
				} else {
					insertLocalMessage(i + 1, localMessage);
				}
				isContain = true;
				break;
			}
		}
		// An empty list, or one with only skipped types, gets the message appended at the end.
		if (!isContain) {
			insertLocalMessage(-1, localMessage);
		}
	}

	/**
	 * 签到按钮动画
	 */
	private void showSignAnimation() {
		// Upward travel in pixels: the screen height minus 146dp minus the header height value
		// converted from dp.
		int transY = getResources().getDisplayMetrics().heightPixels - DensityUtil.dip2px(146.0F)
				- DensityUtil.dip2px(DensityUtil.getDimension(this, R.dimen.header_height));
		signButton.setVisibility(View.VISIBLE);
		// The button moves up by transY while fading from fully visible to transparent over 1400
		// ms at a constant rate. SignAnimationListener handles the end of the animation.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -transY);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translateAnimation);
		set.addAnimation(alphaAnimation);
		set.setDuration(1400);
		set.setInterpolator(new LinearInterpolator());
		signButton.startAnimation(set);
		set.setAnimationListener(new SignAnimationListener(this));
	}

	/**
	 * Builds a type 4 mood entry owned by the current user, with data source 16 and send state 2
	 * (the same values PictureSendSuccessEvent writes into a confirmed entry), timed at the
	 * current moment.
	 */
	public void onEventMainThread(MoodSendSuccessEvent event) {
		if (!loading) {
			String uniqueKey = event.getUniqueKey();
			FansWallGraphicObject graphicObject = new FansWallGraphicObject();
			graphicObject.setType(4);
			graphicObject.setUniqueKey(uniqueKey);
			MoodInfo moodInfo = new MoodInfo();
			moodInfo.moodId = Integer.parseInt(event.getMoodId());
			moodInfo.desc = event.getDesc();
			graphicObject.moodInfo = moodInfo;
			graphicObject.setDataSource(16);
			graphicObject.setSendSuccess(2);
			graphicObject.setTime(System.currentTimeMillis());
			graphicObject.nn = myNickName;
			graphicObject.role = RoleManager.getInstance().getRole();
			graphicObject.pID = myId;
			graphicObject.al = myLevel;
			graphicObject.aID = myId;
			graphicObject.anchorFurl = myFaceUrl;
			// Keys have the form bid*type, as PictureSendSuccessEvent builds them, so "123*4"
			// gives keys ["123", "4"] and bid 123.
			String[] keys = uniqueKey.split("\\*");
			int bid = Integer.parseInt(keys.length == 2 ? keys[0] : "");
			graphicObject.setBid(bid);
			// The mood goes before the first entry whose type is not 2, 5, 11 or 7. An empty list,
			// or one with only those types, gets no mood inserted.
			for (int i = 0; i < infoList.size(); i++) {
				int type = infoList.get(i).getType();
				if (type == 2) {
					continue;
				} else if (type == 5) {
					continue;
				} else if (type == 11) {
					continue;
				} else if (type == 7) {
					continue;
				}
				boolean contains = containsOrAdd(graphicObject);
				if (!contains) {
					infoList.add(i, graphicObject);
				}
				break;
			}
			adapter.notifyDataSetChanged();
			// A ScrollToTopTask is posted after 500 ms.
			handler.postDelayed(new ScrollToTopTask(this), 500);
		}
	}

	/**
	 * likeItem raises the count and returns the new value, or 0 when no entry has the key, and
	 * that value is passed to the adapter.
	 */
	public void onEventMainThread(LikeResultEvent event) {
		if (!loading) {
			String uniqueKey = event.getUniqueKey();
			int cn = likeItem(uniqueKey);
			adapter.updateLikeCount(uniqueKey, cn);
		}
	}

	/**
	 * Replaces the comment list of the first entry with the key, stores the total count from the
	 * event, and sets UI_show_cn to 3.
	 */
	public void onEventMainThread(CommentsLoadedEvent event) {
		if (!loading) {
			String uniqueKey = event.getUniqueKey();
			List<CommentInfo> commentInfos = event.getComments();
			int cn = event.getCommentCount();
			for (int i = 0; i < infoList.size(); i++) {
				BaseFansWallInfo info = infoList.get(i);
				String uniqueKey2 = info.getUniqueKey();
				if (uniqueKey2.equals(uniqueKey)) {
					FansWallGraphicObject graphlcObject = (FansWallGraphicObject) info;
					graphlcObject.commentInfos.clear();
					graphlcObject.commentInfos.addAll(commentInfos);
					graphlcObject.cn = cn;
					graphlcObject.UI_show_cn = 3;
					adapter.refreshComments(graphlcObject);
					break;
				}
			}
		}
	}

	/**
	 * Hot comments are ignored, and only regular comments are added to the entry.
	 */
	public void onEventMainThread(CommentAddEvent event) {
		if (!loading) {
			boolean isHot = event.isHot();
			if (!isHot) {
				String uniqueKey = event.getUniqueKey();
				addComment(event.getComment(), uniqueKey);
			}
		}
	}

	/**
	 * Each type 5 holder loses the failed item with this key. The first other entry with the key
	 * is rewritten in place as a confirmed post.
	 */
	public void onEventMainThread(PictureSendSuccessEvent event) {
		if (!loading) {
			String uniqueKey = event.getUniqueKey();
			for (int i = 0; i < infoList.size(); i++) {
				BaseFansWallInfo info = infoList.get(i);
				int type = info.getType();
				if (type == 5) {
					SendFailedFansWallInfo sendFailedFansWallInfo = (SendFailedFansWallInfo) info;
					List<FailedItem> failedItems = sendFailedFansWallInfo.failedItems;
					for (int j = 0; j < failedItems.size(); j++) {
						FailedItem item = failedItems.get(j);
						if (item != null) {
							if (item.key.equals(uniqueKey)) {
								failedItems.remove(j);
								break;
							}
						}
					}
				} else {
					// The server assigns bid and type, and the entry's key becomes bid*type. For
					// example, bid 42 and type 1 give "42*1". The old key is passed to replaceItem
					// so the adapter can find the row.
					String key = info.getUniqueKey();
					if (key.equals(uniqueKey)) {
						int bid = (int) event.getBid();
						int type2 = event.getType();
						StringBuffer buffer = new StringBuffer();
						String newKey = buffer.append(bid + "*").append(type2).toString();
						FansWallGraphicObject graphicObject = (FansWallGraphicObject) info;
						graphicObject.pID = myId;
						graphicObject.aID = anchorId;
						graphicObject.al = myLevel;
						graphicObject.anchorName = anchorName;
						graphicObject.setType(type2);
						graphicObject.setBid(bid);
						graphicObject.setSendSuccess(2);
						graphicObject.setDataSource(16);
						graphicObject.setUniqueKey(newKey);
						adapter.replaceItem(uniqueKey, graphicObject);
						break;
					}
				}
			}
		}
	}

	/**
	 * The onEvent handlers run on the posting thread in this EventBus library, unlike the
	 * onEventMainThread handlers.
	 */
	public void onEvent(MoodPublishEvent event) {
		UGCPubMoodActivity.launch(this, anchorId);
	}

	/**
	 * Followers and the anchor open the photo screen directly. Anyone else first goes through a
	 * role check whose result goes to PhotoPermissionCallback.
	 */
	public void onEvent(UserPhotosEvent event) {
		if (RoleIconUtil.hasRole(RoleManager.getInstance().getRole(), RoleIconUtil.ROLE_FOLLOWER)
				|| myId.equals(anchorId)) {
			Intent intent = new Intent();
			intent.setClass(this, UserPhotosActivity.class);
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra("anchorId", anchorId);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_fade_in,  
					R.anim.activity_right_fade_out);
		} else {
			FansWallLoader photoPermLoader = new FansWallLoader(this, anchorId, new PhotoPermissionCallback(this));
			photoPermLoader.checkRole();
		}
	}

	/**
	 * Uses the same follower-or-anchor rule as UserPhotosEvent. A user who fails it gets a role
	 * check with CameraPermissionCallback instead of the camera.
	 */
	public void onEvent(CameraEvent event) {
		if (RoleIconUtil.hasRole(RoleManager.getInstance().getRole(), RoleIconUtil.ROLE_FOLLOWER)
				|| myId.equals(anchorId)) {
			openCamera();
		} else {
			FansWallLoader photoPermLoader = new FansWallLoader(this, anchorId, new CameraPermissionCallback(this));
			photoPermLoader.checkRole();
		}
	}

	/**
	 * applySponsor returns null when no entry has the key, and that value is still passed to
	 * refreshSponsor.
	 */
	public void onEventMainThread(SponsorEvent event) {
		if (!loading) {
			FansWallGraphicObject graphicObject = applySponsor(event.uniqueKey, event.diamond);
			adapter.refreshSponsor(graphicObject);
		}
	}

	/**
	 * The follow button always fades out, but role and right are stored only when both values in
	 * the event are non-zero.
	 */
	public void onEventMainThread(FollowEvent event) {
		BadgeAnimator animator = new BadgeAnimator();
		animator.fadeOut(focusButton, 600, 0);
		if (event.getRight() != 0 && event.getRole() != 0) {
			RoleManager.getInstance().setRole(event.getRole());
			RoleManager.getInstance().setRight(event.getRight());
		}
	}

	/**
	 * The follow button fades back in, and role and right are always replaced with the values in
	 * the event.
	 */
	public void onEventMainThread(UnfollowEvent event) {
		BadgeAnimator animator = new BadgeAnimator();
		animator.fadeIn(focusButton, 600, 0);
		RoleManager.getInstance().setRole(event.getRole());
		RoleManager.getInstance().setRight(event.getRight());
	}

	/**
	 * Any network change asks the loader to refresh the role, with the result going to
	 * ReloadCallback.
	 */
	public void onEventMainThread(NetworkChangedEvent event) {
		FansWallLoader loader = new FansWallLoader(this, anchorId, new ReloadCallback(this));
		loader.refreshRole();
	}

	/**
	 * Views are matched by their ids. The follow button starts a follow request whose result goes
	 * to FollowCallback.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {// 返回
			finish();
			overridePendingTransition(
					R.anim.activity_left_fade_in,
					R.anim.activity_left_fade_out);
		} else if (v.getId() == enterText.getId()) {
			enterRoom();
		} else if (v.getId() == focusButton.getId()) {
			FansWallLoader followLoader = new FansWallLoader(
					this, anchorId, new FollowCallback(this));
			followLoader.follow();
		} 
	}

	boolean promptFlag;
	int pendingCount;
	boolean pendingFlag;
	/**
	 * A single callback serves feed pages, comment posts and the request sent by
	 * requestRemoveComment.
	 */
	private HttpCallback<String> httpCallback = new ResponseCallback(this);

	/**
	 * Posts to likeUrl with the anchor id and the bid and type of the stored removeEvent. Any
	 * exception, including a parse failure, is only printed.
	 */
	private void requestRemoveComment() {
		// This local shadows the anchorId field and is filled from jsonData again.
		String anchorId;
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			jsonObject = jsonObject.optJSONObject("response");
			jsonObject = jsonObject.optJSONObject("data");
			JSONObject anchorObject = jsonObject.optJSONObject("anchor");
			anchorId = anchorObject.optString("anchorId");
			LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
			params.put("", anchorId).put(
					"", Integer.valueOf(removeEvent.bid))
			.put("type", Integer.valueOf(removeEvent.type));
			LFHttpClient.getInstance().post(
					this, UrlConfig.getInstance().likeUrl,
					params.build(), httpCallback);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Shows a waiting dialog and posts the comment to commentUrl using the bid and type from
	 * commentEvent.
	 */
	final void sendComment(String content) {
		WaitingProgressDialog.show(this, "", true, true);
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.put("", anchorId)
		.put("", Integer.valueOf(commentEvent.bid))
		.put("type", Integer.valueOf(commentEvent.type))
		.put("content", content);
		// 不是添加评论，是回复某人的评论
		if (!TextUtils.isEmpty(commentEvent.toUserId)) {
			params.put("toUser", commentEvent.toUserId);
		}
		LFHttpClient.getInstance().post(
				this, UrlConfig.getInstance().commentUrl,
				params.build(), httpCallback);
	}

	/**
	 * Issues a GET to feedListUrl with lastId and pageNo. Callers set loading and the cursor
	 * fields before calling.
	 */
	final void loadPage(String lastId, int pageNo) {
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.put("", anchorId).put(
				"", lastId).put("pageNo", Integer.valueOf(pageNo));
		LFHttpClient.getInstance().get(
				this, UrlConfig.getInstance().feedListUrl,
				params.build(), httpCallback);
	}

	/**
	 * The room is opened through a room URI with request code 13, and never while a load is
	 * running.
	 */
	private void enterRoom() {
		if (!loading) {
			RoomLauncher.open(this, "lf://room/" + roomId, 13);
		}
	}

	/**
	 * Closes any waiting dialog and checks the role again, with the result going to
	 * RefreshCallback.
	 */
	final void refreshAfterLogin() {
		WaitingProgressDialog.close();
		FansWallLoader loader = new FansWallLoader(this, this.anchorId, 
				new RefreshCallback(this));
		loader.checkRole();
	}

	/**
	 * Returns true when the key is already known. Otherwise it records the entry and returns
	 * false, and callers insert only on false, so each key is inserted at most once between
	 * refreshes.
	 */
	private boolean containsOrAdd(BaseFansWallInfo info) {
		String uniqueKey = info.getUniqueKey();
		boolean contains = infoMap.containsKey(uniqueKey);
		if (contains) {
			return true;
		} else {
			infoMap.put(uniqueKey, info);
			return false;
		}
	}

	/**
	 * Turns a stored LocalMessage into a type 1 entry with data source 17, filled with the current
	 * user's details. A pos of -1 appends it and any other value inserts it at that index.
	 */
	public void insertLocalMessage(int pos, LocalMessage localMessage) {
		FansWallGraphicObject graphicObject = new FansWallGraphicObject();
		graphicObject.setType(1);
		graphicObject.setUniqueKey(localMessage.uniqueKey);
		graphicObject.setIndexS(localMessage.uniqueKey);
		graphicObject.setContent(localMessage.content);
		graphicObject.setDataSource(17);
		graphicObject.setTime(localMessage.time);
		graphicObject.nn = myNickName;
		graphicObject.pID = myId;
		graphicObject.role = RoleManager.getInstance().getRole();
		graphicObject.al = myLevel;
		graphicObject.anchorName = anchorName;
		graphicObject.furl = myFaceUrl;
		int sendSuccess = localMessage.sendState;

		// Send state 1 also adds a failed item with the message key and time to the first type 5
		// holder, if the list has one.
		if (sendSuccess == 1) {
			graphicObject.setSendSuccess(1);
			int length = infoList.size();
			for (int i = 0; i < length; i++) {
				int type = infoList.get(i).getType();
				if (type == 5) {
					SendFailedFansWallInfo sendFailedInfo = (SendFailedFansWallInfo) infoList.get(i);
					FailedItem failedItem = sendFailedInfo.new FailedItem();
					failedItem.key = localMessage.uniqueKey;
					failedItem.tt = localMessage.time;
					sendFailedInfo.failedItems.add(failedItem);
					break;
				}
			}
		} else {
			graphicObject.setSendSuccess(sendSuccess);
		}
		LocalMessageManager localMessageManager = LocalMessageManager.getInstance(LiveBaseApplication.getAppContext());
		// Each stored picture path gives one PictureInfo with two Picture records, types 1 and 2,
		// that share the path and the size computed from the message's screenWidth.
		ArrayList<String> pathList = localMessageManager.parsePaths(localMessage.picturePaths);
		for (int j = 0; j < pathList.size(); j++) {
			String path = pathList.get(j);
			PictureInfo picInfo = new PictureInfo();
			picInfo.originalUrl = path;
			picInfo.thumbnailUrl = path;
			int screenPx = localMessage.screenWidth;
			Picture pic = new Picture();
			pic.type = 1;
			pic.url = path;
			int[] whs = ImageUtils.getImageSize(LibAppApplication.getContext(), path,
					screenPx);
			pic.width = whs[0];
			pic.height = whs[1];
			Picture originalPic = new Picture();
			originalPic.type = 2;
			originalPic.url = path;
			int[] oWHs = ImageUtils.getImageSize(LibAppApplication.getContext(), path, screenPx);
			originalPic.width = oWHs[0];
			originalPic.height = oWHs[1];

			picInfo.pictures.add(pic);
			picInfo.pictures.add(originalPic);

			graphicObject.pictureInfos.add(picInfo);
		}

		// Both branches go through containsOrAdd, so a message whose key is already in infoMap is
		// not added a second time.
		if (pos > -1) {
			boolean contains = containsOrAdd(graphicObject);
			if (!contains) {
				infoList.add(pos, graphicObject);
			}
		} else {
			boolean contains = containsOrAdd(graphicObject);
			if (!contains) {
				infoList.add(graphicObject);
			}
		}
	}

	/**
	 * Finds the first entry of the same type as the new sign-in object. If there is none, the list
	 * is left unchanged.
	 */
	private void updateSignIn(BaseFansWallInfo signinInfo) {
		int pos = -1;
		for (int i = 0; i < infoList.size(); i++) {
			int type = infoList.get(i).getType();
			if (type == signinInfo.getType()) {
				pos = i;
				break;
			}
		}
		if (pos != -1) {
			infoList.remove(pos);
			pos = -1;
			// The new sign-in object goes right after the first type 5 holder, and that holder
			// takes over its dr and mcc values.
			FansWallSignInObject signInObject = (FansWallSignInObject) signinInfo;
			for (int i = 0; i < infoList.size(); i++) {
				int type = infoList.get(i).getType();
				if (type == 5) {
					SendFailedFansWallInfo sendFailedInfo = (SendFailedFansWallInfo) infoList.get(i);
					sendFailedInfo.dr = signInObject.dr;
					sendFailedInfo.mcc = signInObject.mcc;
					pos = i;
					infoList.add(pos + 1, signInObject);
					break;
				}
			}
			adapter.notifyDataSetChanged();
			// When the holder is at index 0, the list scrolls smoothly by the header height minus
			// the action bar height over 300 ms. Otherwise it jumps straight to the holder.
			if (pos != -1) {
				if (pos == 0) {
					int scroll = getResources().getDimensionPixelSize(R.dimen.header_height)
							- getResources().getDimensionPixelSize(R.dimen.actionbar_height);
					listView.smoothScrollBy(scroll, 300);
				} else {
					listView.setSelection(pos);
				}
			}
		}
	}


	/**
	 * An empty key is ignored. Each type 5 holder drops a matching failed item, and the first
	 * other entry with the key is removed, which ends the loop.
	 */
	private void removeSendFailed(String uniqueKey) {
		if (!TextUtils.isEmpty(uniqueKey)) {
			for (int i = 0; i < infoList.size(); i++) {
				BaseFansWallInfo info = infoList.get(i);
				if (info.getType() == 5) {
					SendFailedFansWallInfo sendFailedInfo = (SendFailedFansWallInfo) info;
					List<SendFailedFansWallInfo.FailedItem> failedItems = sendFailedInfo.failedItems;
					for (int j = 0; j < failedItems.size(); j++) {
						FailedItem item = failedItems.get(j);
						if (item != null) {
							if (item.key.equals(uniqueKey)) {
								failedItems.remove(j);
								break;
							}
						}
					}
				} else {
					String key = info.getUniqueKey();
					if (key.equals(uniqueKey)) {
						infoList.remove(i);
						break;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only the first type 2 entry is removed, and the adapter is not notified here, so callers do
	 * that.
	 */
	private void removeLoadingItem() {
		for (int i = 0; i < infoList.size(); i++) {
			int type = infoList.get(i).getType();
			if (type == 2) {
				infoList.remove(i);
				break;
			}
		}
	}

	/**
	 * Removes only the first entry with the key and redraws at once.
	 */
	public void removeItem(String uniqueKey) {
		for (int i = 0; i < infoList.size(); i++) {
			BaseFansWallInfo info = infoList.get(i);
			if (info.getUniqueKey().equals(uniqueKey)) {
				infoList.remove(i);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Nothing changes when the matching entry has no loaded comments.
	 */
	public void removeComment(long commentId, String uniqueKey) {
		for (int i = 0; i < infoList.size(); i++) {
			BaseFansWallInfo info = infoList.get(i);
			if (info.getUniqueKey().equals(uniqueKey)) {
				FansWallGraphicObject graphlcObject = (FansWallGraphicObject) info;
				List<CommentInfo> cInfos = graphlcObject.commentInfos;
				int size = cInfos.size();
				// A comment found among the loaded ones lowers both the total and the shown count
				// before it is removed.
				if (size > 0) {
					for (int j = 0; j < size; j++) {
						CommentInfo cInfo = cInfos.get(j);
						if (commentId == cInfo.ID) {
							graphlcObject.cn -= 1;
							graphlcObject.UI_show_cn -= 1;
							cInfos.remove(j);
							adapter.removeComment(commentId, uniqueKey, graphlcObject);
							return;
						}
					}
					// A comment that is not among the loaded ones lowers only the total count.
					graphlcObject.cn -= 1;
					adapter.removeComment(commentId, uniqueKey, graphlcObject);
				}
			}
		}
	}

	/**
	 * Raises the like count of the first entry with the key, marks it liked, and returns the new
	 * count. It returns 0 when no entry matches.
	 */
	public int likeItem(String uniqueKey) {
		int cn = 0;
		for (int i = 0; i < infoList.size(); i++) {
			BaseFansWallInfo info = infoList.get(i);
			if (!info.getUniqueKey().equals(uniqueKey)) {
				continue;
			}
			FansWallGraphicObject graphlcObject = (FansWallGraphicObject) info;
			graphlcObject.ln++;
			graphlcObject.liked = true;
			cn = graphlcObject.ln;
			break;
		}
		return cn;
	}

	/**
	 * Adds the diamonds to the entry's total and records the current user in its sponsor list
	 * through SponsorHelper2.
	 */
	public FansWallGraphicObject applySponsor(String uniqueKey, int diamond) {
		FansWallGraphicObject graphlcObject = null;
		for (int i = 0; i < infoList.size(); i++) {
			BaseFansWallInfo info = infoList.get(i);
			if (info.getUniqueKey().equals(uniqueKey)) {
				graphlcObject = (FansWallGraphicObject) info;
				graphlcObject.spNum += diamond;
				SponsorHelper2.addSponsor(graphlcObject.sponsorList, userInfo, diamond);
				break;
			}
		}
		return graphlcObject;
	}

	/**
	 * The new comment is put first and takes the isFirstItem flag from the old head. The total
	 * rises by one and the shown count rises but stops at 3, so 2 becomes 3 and 3 stays 3.
	 */
	private void addComment(CommentInfo cInfo, String uniqueKey) {
		for (int i = 0; i < infoList.size(); i++) {
			BaseFansWallInfo info = infoList.get(i);
			if (!info.getUniqueKey().equals(uniqueKey)) {
				continue;
			}
			FansWallGraphicObject graphlcObject = (FansWallGraphicObject) info;
			List<CommentInfo> cInfos = graphlcObject.commentInfos;
			if (cInfos.size() > 0) {
				cInfos.get(0).isFirstItem = false;
			}
			cInfo.isFirstItem = true;
			graphlcObject.cn += 1;
			if (graphlcObject.UI_show_cn < 3) {
				graphlcObject.UI_show_cn += 1;
			}
			cInfos.add(0, cInfo);
			adapter.addComment(cInfo, graphlcObject);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press while the input box is open only hides it, and super is skipped so the
		// activity does not finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && sendLayout.getVisibility() == View.VISIBLE) {
			sendLayout.hideInput();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void startRotateAnimation(View imageView) {
		// Pivot type 1 is Animation.RELATIVE_TO_SELF, so with 0.5 on both axes the view spins
		// around its own centre, one turn every 300 ms, without end.
		RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, 1,
				0.5f, 1, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(300);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(true);
		imageView.startAnimation(rotateAnimation);
	}

	/**
	 * Only comment type 3 is handled. The event is kept for sendComment, and the input opens with
	 * the reply prefix and the target's name when one is given.
	 */
	public void onEventMainThread(DynamicDetailCommentEventObj obj) {
		if (obj.commentType == 3) {
			commentEvent = obj;
			String name = commentEvent.toUserName;
			if (!TextUtils.isEmpty(name)) {
				sendLayout.showInput(getString(R.string.fans_wall_replay) + name);
			} else {
				sendLayout.showInput(null);
			}
		}
	}
}
