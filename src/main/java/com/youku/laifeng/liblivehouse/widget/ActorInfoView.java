/*
 * Shows a live-room anchor's profile card and the row of guard slots under it, and drives the
 * guard purchase flow. InitView stores the activity, binds room data into the card (name, face,
 * level badges, notice), and formats the room id into the guard-list URL. It then fires the
 * asynchronous request, whose response callback is built around this view. refreshGuardians reads
 * guardianArray to work out whether the current user is a guard, their expiry text and whether all
 * eight slots are taken, and it gives each slot a click listener. purchaseGuardian then blocks
 * self-purchase, sends a logged-out user to login, or starts the purchase screen with those values
 * as extras; a login change re-requests the list and flips the user's own slot once.
 */
package com.youku.laifeng.liblivehouse.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.liblivehouse.AnimIds;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.StringIds;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baseutil.utils.ValueUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播信息页面自定义View
 */
public class ActorInfoView extends LinearLayout {
	/**
	 * Message codes for the handler; only secondCode is sent here, by sendDelayedMessage.
	 */
	private final int firstCode = 1;
	private final int secondCode = 2;
	private final int thirdCode = 3;

	private ImageView imageView = null;
	private Context context;
	private final LayoutInflater inflater = (LayoutInflater) LiveBaseApplication
			.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	/**
	 * ViewFlipper
	 */
	ViewFlipper viewFlipper;
	/**
	 * 信息容器布局
	 */
	LinearLayout infoContainer;
	/**
	 * 守护列表
	 */
	JSONArray guardianArray;
	/**
	 * 购买守护按钮
	 */
	private Button guardianButton;
	/**
	 * 用户信息, 守护使用
	 */
	BeanUserInfo userInfo;
	/**
	 * 接口地址: 主播信息与主播守护列表
	 */
	String urlTemplate = UrlConfig.getInstance().patronUrl;

	/**
	 * 是否有效
	 */
	boolean enabled = true;
	/**
	 * 主播信息
	 */
	BeanRoomInfo actorInfo;
	/**
	 * 当前用户是否已是守护
	 */
	private boolean hasGuardian = false;
	/**
	 * 标识：守护位置是否已占满
	 */
	private boolean isFilledPosition = false;
	/**
	 * 主播ID
	 */
	String anchorId = "";
	/**
	 * 房间ID
	 */
	String roomId;
	/**
	 * 购买守护价格
	 */
	long price;
	/**
	 * 到期日期
	 */
	private String expireDate;
	/**
	 * 主播头像地址
	 */
	private String faceUrl;
	/**
	 * 主播昵称
	 */
	private String nickName;
	/**
	 * 主播性别
	 */
	private boolean isFemale;
	
	/**
	 * Set by a login change; the next refreshGuardians that finds the current user flips their
	 * slot once and then clears it, so a later refresh with no new login does not flip again.
	 */
	private boolean pendingAnimation;

	/** Whether the page came from a guard push: the purchase opens once the guards are in. */
	boolean purchasePending;

	/**
	 * Default of 310 dp in pixels; it is only passed on to the purchase screen as the
	 * ViewPagerHeight extra, and setmViewPagerHeight replaces it.
	 */
	private int viewPagerHeight = DensityUtil.dip2px(310);

	/**
	 * 代理方法
	 */
	ActorInfoLoadListener listener;
	/**
	 * HttpCallback
	 */
	HttpCallback<String> callback = new ActorInfoResponseCallback(this);
	/**
	 * Handler
	 */
	Handler handler = new ActorInfoHandler(this);

	/**
	 * 是否初始化
	 */
	boolean initialized;

	/**
	 * Set by InitView and used for the slide transition after starting login or purchase, so
	 * InitView must run before purchaseGuardian can reach either.
	 */
	Activity activity;

	public ActorInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ActorInfoView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	/**
	 * Called by both constructors: reads the logged-in user, inflates the card into this view and
	 * wires the card tap and the purchase button to listeners that keep a reference to this view.
	 */
	private void init() {
		userInfo = LibAppApplication.getInstance().getUserInfo();
		LayoutInflater.from(getContext()).inflate(
				LayoutIds.view_actorinfo, this, true);

		// viewflipper
		viewFlipper = (ViewFlipper) findViewById(IdRes.viewflipper_anim);

		// 设置信息view点击事件
		infoContainer = (LinearLayout) findViewById(IdRes.actorinfochange);
		infoContainer.setOnClickListener(new ActorInfoClickListener(this));

		// 设置购买守护事件
		guardianButton = (Button) findViewById(IdRes.purchase_guardian_btn);
		guardianButton.setOnClickListener(new PurchaseGuardianClickListener(this));
	}

	/**
	 * Queues a message with code 2 to the handler after 10 000 ms; each call queues another, and
	 * earlier ones are not removed.
	 */
	public void sendDelayedMessage() {
		Message message = new Message();
		message.what = secondCode;
		handler.sendMessageDelayed(message, 10000);
	}

	/**
	 * Each call sends a fresh request for the guard list; a null listener skips onLoadStart but
	 * the request is still sent, and the result comes back through callback.
	 */
	public void setListener(ActorInfoLoadListener listener) {
		this.listener = listener;

		if (this.listener != null)
			this.listener.onLoadStart();

		LFHttpClient.getInstance().getAsync(null, urlTemplate, null, callback);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * A null actorInfo leaves the card as inflated and the URL unformatted; otherwise the room id
	 * is formatted into urlTemplate here, so the request must come after this call.
	 */
	final void bindActorInfo(Activity activity, BeanRoomInfo actorInfo) {
		this.actorInfo = actorInfo;
		if (this.actorInfo != null) {
			// Room type "3" hides the guard row and the purchase button.
			if (this.actorInfo.getRoomInfoByKey("type").equals("3")) {
				((RelativeLayout) this.findViewById(IdRes.tiefen))
						.setVisibility(View.GONE);
				((Button) this.findViewById(IdRes.purchase_guardian_btn))
						.setVisibility(View.GONE);
			}

			// 接口地址填入房间ID
			urlTemplate = String.format(urlTemplate,
					this.actorInfo.getRoomInfoByKey("id"));

			// 主播性别
			isFemale = this.actorInfo.getAnchorInfoByKey("gender").equals("0");
			// 主播ID
			anchorId = this.actorInfo.getAnchorInfoByKey("id");
			roomId = this.actorInfo.getRoomInfoByKey("id");
			NetworkImageView actorFace = (NetworkImageView) findViewById(IdRes.actor_face);
			// 加载头像
			actorFace.setTag("url");
			// The same drawable serves as the placeholder while loading and on error.
			actorFace.setImageDefault(getResources().getDrawable(DrawableIds.lf_crazymodulebackground));
			actorFace.setImageError(getResources().getDrawable(DrawableIds.lf_crazymodulebackground));
			faceUrl = this.actorInfo.getAnchorInfoByKey("faceUrl");
			actorFace.setImageUrl(faceUrl);
			if (isFemale) {
				actorFace.setImageRound(getResources().getDrawable(DrawableIds.lf_roundface_background_male));
			} else {
				actorFace.setImageRound(getResources().getDrawable(DrawableIds.lf_roundface_background_female));
			}
			nickName = this.actorInfo.getAnchorInfoByKey("nickName");
			((TextView) findViewById(IdRes.actorname)).setText(nickName);

			// Integer.valueOf throws NumberFormatException if the value is not a whole number, so
			// a missing or malformed level stops the binding here.
			int guizuLevel = Integer
					.valueOf(this.actorInfo.getAnchorInfoByKey("guizuLevel"));
			ImageView guizuLevelView = (ImageView) findViewById(IdRes.image_userlevel);
			// A badge is shown only when LevelStatic has a bitmap for that level; otherwise the
			// view keeps its inflated visibility.
			if (LevelStatic.getInstance().getUserLevelById(String.valueOf(guizuLevel)) != null) {
				guizuLevelView.setImageBitmap(LevelStatic
						.getInstance().getUserLevelById(String.valueOf(guizuLevel)));
				guizuLevelView.setVisibility(View.VISIBLE);
			}
			int level = Integer.valueOf(this.actorInfo.getAnchorInfoByKey("level"));
			ImageView userlevel = (ImageView) findViewById(IdRes.image_acotrlevel);
			if (LevelStatic.getInstance().getAnchorLevelById(String.valueOf(level)) != null) {
				userlevel.setImageBitmap(LevelStatic.getInstance()
						.getAnchorLevelById(String.valueOf(level)));
				userlevel.setVisibility(View.VISIBLE);
			}
			// The frame holding both badges is shown only when both levels are above zero; for
			// example guizuLevel 0 with level 5 leaves it as inflated.
			if (guizuLevel > 0 && level > 0) {
				((FrameLayout) findViewById(IdRes.acotruserp))
						.setVisibility(View.VISIBLE);
			}
			// 差多少星豆 距离下一等级
			String differenceLevel = String.format("差%s星豆", ShowNumberUtils.formatNumber(this.actorInfo
					.getAnchorInfoByKey("needBeans")));
			((TextView) findViewById(IdRes.nextlevelneeds))
					.setText(differenceLevel);
			
			// 距下一等级LV
			String actorlevel = "距下一等级LV"
					+ ((ValueUtils.safeValueOf(this.actorInfo.getAnchorInfoByKey("level"), 0) + 1) + "");
			((TextView) findViewById(IdRes.nextactorlevel))
					.setText(actorlevel);

			// 房间公告
			String notice = this.actorInfo.getRoomInfoByKey("notice");
			// An empty notice falls back to the nickname followed by "的直播频道"; in the next-level
			// line above, an unparsable level counts as 0 and so reads LV1.
			String roomnotice = "";
			if (notice.equals("")) {
				roomnotice = this.actorInfo.getAnchorInfoByKey("nickName")
						+ "的直播频道";
			} else {
				roomnotice = notice;
			}
			((TextView) findViewById(IdRes.roomnotify))
					.setText(roomnotice);
		}
	}

	/**
	 * The anchor's home page's set-up: the page, the room's anchor, and the first ask of the guards (the page that came
	 * from a guard push opens the purchase once they are in).
	 */
	public void InitView(Activity activity, BeanRoomInfo roomInfo, boolean fromGuardPush) {
		// Order matters: bindActorInfo formats the room id into the URL before setListener sends
		// the request.
		this.activity = activity;
		purchasePending = fromGuardPush;
		bindActorInfo(activity, roomInfo);
		setListener(null);
	}

	/** Asks the guards again (the home page's refresh), telling the listener. */
	public void UpdateRestAPIData(ActorInfoLoadListener listener) {
		setListener(listener);
	}

	public void setmViewPagerHeight(int mViewPagerHeight) {
		this.viewPagerHeight = mViewPagerHeight;
	}

	public void purchaseGuardian() {
		// Blocks buying a guard of oneself by comparing the anchor id with the logged-in user's
		// id; with no user info the check is skipped.
		if (userInfo != null && anchorId.equals(userInfo.getId())) {
			Toast.makeText(getContext(), "无法购买自己的守护", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A user who is not logged in is sent to login instead of the purchase screen.
		if (!LiveBaseApplication.getInstance().isReady()) {
			goToLogin();
			return;
		}
		
		goToBuyGuard();
	}

	/**
	 * 注册、登入
	 */
	private void goToLogin() {
		Intent intent = new Intent(
				"android.intent.action.garbeto.loginregister");
		// Needed because the activity is started from the application context rather than from an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 访问路径
		LiveBaseApplication.baseUrl = "lf://room/"
				+ actorInfo.getRoomInfoByKey("id");
		// 注册/登入成功后需要加载的次数 默认是1
		LiveBaseApplication.loadedCount = 1;
		LibAppApplication.getAppContext()
				.startActivity(intent);
		activity.overridePendingTransition(AnimIds.umeng_socialize_slide_in_from_bottom,
				AnimIds.umeng_socialize_slide_out_from_bottom);
	}

	/**
	 * Only login-change events act here, marking the user's slot to flip on the next refresh and
	 * re-requesting the list; other event types are ignored.
	 */
	public void onEventMainThread(Object event) {
		if (event instanceof LoginEvent.Login_Change_Event) {
			Log.d("ActorInfoView", "LoginEvent.Login_Change_Event");
			pendingAnimation = true;
			// 重新加载守护列表
			setListener(null);
		}
	}

	/**
	 * 购买守护
	 */
	private void goToBuyGuard() {
		// 跳转到购买守护页面
		Intent intent = new Intent(
				"com.youku.crazytogether.activity.BuyGuardActivity");
		// The extras mix bound data with state from the latest refreshGuardians (Time, Type,
		// isFilledPosition), so those are only current after the guard list has loaded.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 主播头像
		intent.putExtra("ImageUrl", faceUrl);
		// 主播性别
		intent.putExtra("IsFemale", isFemale);
		// 主播昵称
		intent.putExtra("Name", nickName);
		// 守护到期时间
		intent.putExtra("Time", expireDate);
		// 当前用户是否已是守护
		intent.putExtra("Type", hasGuardian);
		// 是否占满位置
		intent.putExtra("isFilledPosition", isFilledPosition);
		// 主播ID
		intent.putExtra("anchorId", anchorId);
		// 房间ID
		intent.putExtra("roomId", roomId);
		// 购买守护价格
		intent.putExtra("price", price);
		// ViewPager的高度
		intent.putExtra("ViewPagerHeight", viewPagerHeight);
		// 跳转
		LibAppApplication.getAppContext()
				.startActivity(intent);
		// 动画效果
		activity.overridePendingTransition(AnimIds.umeng_socialize_slide_in_from_bottom,
				AnimIds.umeng_socialize_slide_out_from_bottom);
	}

	/**
	 * 当前日期之后30天时间
	 * 
	 * @return 返回日期
	 */
	private long getAfterDays() {
		// The lenient Calendar rolls an overlong day into the following month: on 20 January, day
		// 50 becomes 19 February.
		Calendar after = Calendar.getInstance(Locale.CHINA);
		int day = after.get(Calendar.DAY_OF_MONTH);

		after.set(Calendar.DAY_OF_MONTH, day + 30);
		return after.getTimeInMillis();
	}

	/**
	 * 刷新守护人气列表
	 */
	final void refreshGuardians() {
		// The user is re-read on each call, since a login change replaces it.
		userInfo = LibAppApplication.getInstance().getUserInfo();
		String userId = userInfo.getId();
		// Reset before the scan so that a user no longer in the list is not still marked as a
		// guard.
		hasGuardian = false;
		if (guardianArray != null) {
			Log.d("ActorInfoView", "mTieFenDataArray" + guardianArray.length());
			for (int i = 0; i < guardianArray.length(); i++) {
				String tieFenId = "tiefen" + i;
				// Slot views are found by resource name tiefen0, tiefen1 and so on; an index with
				// no such id (result 0) is skipped.
				int id = getResources().getIdentifier(tieFenId, "id",
						LibAppApplication.getAppContext()
								.getPackageName());
				if (id != 0) {
					tiefenImageView guardianIcon = (tiefenImageView) this
							.findViewById(id);

					try {
						JSONObject o = (JSONObject) guardianArray.get(i);
						String userId2 = o.getString("userId");
						// pendingAnimation is consumed only when the user's own entry is found;
						// otherwise it stays set for a later refresh.
						if (pendingAnimation && userId2.equals(userId)) {
							animateGuardianFlip(guardianIcon);
							pendingAnimation = false;
						}
						if (userId2.equals(userId)) {
							hasGuardian = true;
							// 到期日 = 30天后的时间 + endTime
							long myDate = o.optLong("endTime", 0)
									+ getAfterDays();
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd", Locale.CHINESE);
							expireDate = sdf.format(new Date(myDate));
						}
						// Each occupied slot gets a listener carrying its own JSON entry; a
						// malformed entry is logged and that slot keeps its previous listener.
						guardianIcon.setOnClickListener(new GuardianClickListener(this, o));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// isFilledPosition is recomputed only for non-guards and keeps its last value for a
			// guard. For example, 8 entries without the user gives true, and 7 gives false.
			if (hasGuardian) {
				guardianButton.setText(StringIds.extension_purchase_guardian);
			} else {
				guardianButton.setText(StringIds.grab_guardian_position);
				// 是否占满位列
				if (guardianArray.length() == 8) {
					isFilledPosition = true;
				} else {
					isFilledPosition = false;
				}
			}

			// Slots from the list length up to index 7 get the empty-slot listener; with 3 guards,
			// that is slots 3 to 7.
			for (int i = guardianArray.length(); i < 8; i++) {
				String tieFenId = "tiefen" + i;
				int id = getResources().getIdentifier(tieFenId, "id",
						LibAppApplication.getAppContext()
								.getPackageName());
				if (id != 0) {
					tiefenImageView guardianIcon = (tiefenImageView) this
							.findViewById(id);
					guardianIcon.setOnClickListener(new EmptyGuardianClickListener(this));
				}
			}
		}
	}

	/**
	 * 翻转显示
	 */
	final void animateIfVisible() {
		// Flips the card out only when this view and all its ancestors are visible.
		if (getVisibility() == View.VISIBLE
				&& isShown() == true) {
			// 关闭信息
			animateFlipOut(infoContainer);
		}
	}

	/**
	 * 翻转关闭
	 * 
	 * @param view
	 */
	private void animateFlipOut(final View view) {
		// Turns the view edge-on (0 to 90 degrees) while shrinking it to 65% over 400 ms;
		// FlipOutAnimatorListener takes over when it ends.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(view, "rotationY", 0.f, 90.f),
				ObjectAnimator.ofFloat(view, "scaleX", 1.f, .65f),
				ObjectAnimator.ofFloat(view, "scaleY", 1.f, .65f));
		animatorSet.setInterpolator(new AccelerateInterpolator());
		animatorSet.setDuration(400);
		animatorSet.addListener(new FlipOutAnimatorListener(this, view));
		animatorSet.start();
	}

	/**
	 * 翻转显示
	 * 
	 * @param view
	 */
	final void animateFlipIn(View view) {
		// Mirror of the flip-out, from -90 back to 0 degrees and from 65% back to full size,
		// without the accelerating interpolator.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(view, "rotationY", -90.f, 0.f),
				ObjectAnimator.ofFloat(view, "scaleX", .65f, 1.f),
				ObjectAnimator.ofFloat(view, "scaleY", .65f, 1.f));
		animatorSet.setDuration(400);
		animatorSet.addListener(new FlipInAnimatorListener(this));
		animatorSet.start();
	}

	/**
	 * Same flip-out motion as the card, applied to one guard slot and ended by its own listener.
	 */
	private void animateGuardianFlip(final tiefenImageView guardianIcon) {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(guardianIcon, "rotationY", 0.f, 90.f),
				ObjectAnimator.ofFloat(guardianIcon, "scaleX", 1.f, .65f),
				ObjectAnimator.ofFloat(guardianIcon, "scaleY", 1.f, .65f));
		animatorSet.setInterpolator(new AccelerateInterpolator());
		animatorSet.setDuration(400);
		animatorSet.addListener(new GuardianFlipAnimatorListener(this, guardianIcon));
		animatorSet.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
