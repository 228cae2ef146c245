/*
 * Shows the anchor header of a replay screen: avatar, nickname, viewer count, a coin and
 * popularity line, a follow button, and a tap target that opens the anchor's user card. A caller
 * fills it through setRoomInfo, which stores the room and anchor ids that the click handler, the
 * follow request and the event handlers later compare against. The follow state in mIsAttention
 * changes from three sources: a successful follow HTTP response, and EventBus attention and
 * un-attention events for the same anchor. EventBus registration follows the window attach and
 * detach cycle, and a blacklist event decides whether tapping follow sends a request or only shows
 * a toast.
 */
package com.youku.laifeng.module.replay.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adhoc.adhocsdk.AdhocTracker;
import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WatcherViewForReplay extends LinearLayout implements
		View.OnClickListener {

	private static final String TAG = WatcherViewForReplay.class.getSimpleName();
	private Context mContext;
	private ImageView mImageViewAvatar;

	private TextView mTextViewNickName;
	private TextView mTextViewWatcherNumber;
	private TextView mTextViewFollow;
	private LinearLayout mAnchorInfoContainer;
	private WeakHandler mHandler;
	private LinearLayout mLayoutAnchorInfo;
	private LinearLayout mLayoutPop;
	/**
	 * Set by setRoomInfo and 0 until then, so a click or event that arrives earlier works with
	 * room 0 and anchor 0.
	 */
	private int mRoomId = 0;
	private long mRoomActorId = 0;
	
	public long mUVTotal = 0;
	/**
	 * Id of the logged-in user, parsed in init. setRoomInfo's own userId parameter shadows this
	 * field, so its own-room check does not read it.
	 */
	public int userId = 0;

	public boolean mIsAttention;

	private TextView mTextViewHot;

	public WatcherViewForReplay(Context context) {
		super(context);
		init(context);
	}

	public WatcherViewForReplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		userId = StringUtils.parse2Int(UserInfo.getInstance().getUserInfo().getId());
		mContext = context;

		LayoutInflater.from(context).inflate(R.layout.lf_view_watcher_for_replay, this, true);

		mImageViewAvatar = (ImageView) findViewById(R.id.imageViewAvatar);
		mAnchorInfoContainer = (LinearLayout) findViewById(R.id.anchorInfoContainer);
		// Kept invisible until setRoomInfo's posted runnable shows it, so an unfilled header takes
		// no taps.
		mAnchorInfoContainer.setVisibility(View.INVISIBLE);
		mAnchorInfoContainer.setOnClickListener(this);

		mTextViewNickName = (TextView) findViewById(R.id.textViewNickName);
		mTextViewWatcherNumber = (TextView) findViewById(R.id.textViewWatcherNumber);
		mTextViewFollow = (TextView) findViewById(R.id.textViewFollow);
		mTextViewFollow.setOnClickListener(this);
		mLayoutAnchorInfo = (LinearLayout) findViewById(R.id.layoutAnchorInfo);
		mLayoutPop = (LinearLayout) findViewById(R.id.popLayout);
		mLayoutPop.setVisibility(View.INVISIBLE);
		mTextViewHot = (TextView) findViewById(R.id.textViewHotNumber);
		// Registered at construction and on each re-attach, and unregistered in
		// onDetachedFromWindow. The onEventMainThread methods are the handlers.
		EventBus.getDefault().register(this);
	}

	public void setRoomInfo(long userId,
			String actorNickname, boolean isAttention, String faceUrl, int roomId,
			long roomActorId, long uvTotal, long hotNum, long popularNum) {

		this.mRoomId = roomId;
		this.mRoomActorId = roomActorId;
		mUVTotal = uvTotal;

		// A null or empty nickname leaves whatever text the view already had.
		if (!TextUtils.isEmpty(actorNickname)) {

			String name = actorNickname.trim();

			// Exactly five wide characters get a single line capped at 68dp. A name that starts
			// and ends with an ASCII letter or digit gets 60dp and one line. Any other name gets a
			// single line capped at 56dp.
			if (isFiveChineseChars(name)) {
				mTextViewNickName.setSingleLine(true);
				// 5个字的中文
				mTextViewNickName.setMaxWidth(UIUtil.dip2px(68));
			} else {
				if (isAllEnglishChars(name)) {
					mTextViewNickName.setMaxWidth(UIUtil.dip2px(60));
					mTextViewNickName.setSingleLine(false);
					mTextViewNickName.setMaxLines(1);
				} else {
					mTextViewNickName.setSingleLine(true);
					mTextViewNickName.setMaxWidth(UIUtil.dip2px(56));
				}
			}
			mTextViewNickName.setText(name);
		}

		this.mIsAttention = isAttention;
		// 设置当前的星币
		String PPPPP = String.format("星币%1$s / 人气%2$s", hotNum, popularNum);
		mTextViewHot.setText(PPPPP);

		// Runs later on the UI thread. The follow button is hidden when the userId argument equals
		// roomActorId, meaning the viewer's own room, or when the viewer already follows;
		// otherwise it shows in the unfollowed style.
		post(new Runnable() {
			@Override
			public void run() {
				mAnchorInfoContainer.setVisibility(View.VISIBLE);
				mLayoutAnchorInfo.setVisibility(View.VISIBLE);
				mLayoutPop.setVisibility(View.VISIBLE);

				if (userId == roomActorId) {
					mTextViewFollow.setVisibility(View.GONE);
				} else {
					if (mIsAttention) {
						mTextViewFollow.setVisibility(View.GONE);
					} else {
						mTextViewFollow.setVisibility(View.VISIBLE);
						mTextViewFollow
								.setBackgroundResource(R.drawable.lf_bg_round_rect_ffd855);
						mTextViewFollow.setText("关注");
					}
				}
			}
		});

		// With uvTotal 1500 this gives "1500人看过".
		String str = String.format("%1$s人看过", mUVTotal);
		mTextViewWatcherNumber.setText(str);

		// display watcher's avatar
		ImageLoader.getInstance().displayImage(faceUrl, mImageViewAvatar,
				getRoundOptionForWatcher());
	}

	public DisplayImageOptions getRoundOptionForWatcher() {
		// The same drawable serves as placeholder for an empty URI, a failed load and a load in
		// progress. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		DisplayImageOptions option = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.showImageForEmptyUri(
						com.youku.laifeng.core.R.drawable.lf_btn_hangs_on)
				.showImageOnFail(
						com.youku.laifeng.core.R.drawable.lf_btn_hangs_on)
				.showImageOnLoading(
						com.youku.laifeng.core.R.drawable.lf_btn_hangs_on)
				.displayer(new FadeInBitmapDisplayer(150))
				.displayer(new RoundedBitmapDisplayer(150))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		return option;
	}

	@Override
	public void onClick(View v) {
		// Only two views have this listener, so matching by id picks the action.
		if (v.getId() == mTextViewFollow.getId()) {
			requestAttention();
		} else if (v.getId() == mAnchorInfoContainer.getId()) {
			// 跳转到用户中心
			NewUserCardActivity.launchFromRoomInForReplay(mContext, mRoomId,
					mRoomActorId, mRoomActorId);
		}

	}

	private boolean isFiveChineseChars(String str) {
		// True only for exactly five chars above 0xFF. Five Chinese characters match, "ABCDE" does
		// not, and four Chinese characters do not.
		Pattern p = Pattern.compile("^[^\\x00-\\xff]{5}$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	private boolean isAllEnglishChars(String str) {
		// The name must start and end with an ASCII letter or digit, with anything in between, so
		// at least two characters are needed. "Tom99" and "a中b" match, while "a" does not.
		String pattern = "^[A-Za-z0-9]{1,}.*[A-Za-z0-9]{1,}$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * Changed only by the laheiAvtorEvent handler and false until one arrives.
	 */
	private boolean isLahei;

	private void requestAttention() {
		// The request is sent only when needLogin returns false. mContext is cast to Activity, so
		// this view must be inflated with an Activity context.
		if (!LaifengService.getService(ILogin.class).needLogin(
				(Activity) mContext, "page_laifengperliveroom")) {
			if (isLahei) {
				ToastUtil.showToast(getContext(),
						"您已拉黑该用户,如想关注请先移除黑名单");
			} else {
				Map<String, String> map = new HashMap<String, String>();
				// With anchor 1001 in room 88 the form is id=1001, rid=88.
				map.put("id", String.valueOf(mRoomActorId));
				map.put("rid", String.valueOf(mRoomId));

				LFHttpClient.getInstance().post((Activity) mContext,
						RestAPI.getInstance().LF_ADD_ATTENTION_POST, map,
						mRequestListener);
			}

		}
	}

	// 关注
	public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
		// Events about other users are ignored, so a follow made elsewhere changes this button
		// only when it targets this anchor.
		if (event.mTargetUserId == mRoomActorId) {
			mIsAttention = true;
			mTextViewFollow.setText("已关注");
			mTextViewFollow
					.setBackgroundResource(R.drawable.lf_bg_round_rect_a_60_ffd855);
			// The "已关注" state stays visible for 300 ms before the button disappears.
			mTextViewFollow.postDelayed(new Runnable() {

				@Override
				public void run() {
					mTextViewFollow.setVisibility(View.GONE);
				}

			}, 300);
		}
	};

	// 取消关注
	public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
		if (event.mTargetUserId == mRoomActorId) {
			mIsAttention = false;
			// Only a hidden button is reset and shown again. A button that is still visible keeps
			// its current text and background.
			if (mTextViewFollow.getVisibility() != View.VISIBLE) {
				mTextViewFollow.setText("关注");
				mTextViewFollow
						.setBackgroundResource(R.drawable.lf_bg_round_rect_ffd855);
				mTextViewFollow.setVisibility(View.VISIBLE);
			}
		}
	};
	
	public void onEventMainThread(ViewerLiveEvents.laheiAvtorEvent event) {
		boolean islahei = event.islahei;
		isLahei = islahei;
	}

	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The check keeps a second detach from calling unregister on an object that is no longer
		// registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	};

	private boolean intercept = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When set, this layout takes every touch sequence, so the follow button and the info
		// container get no clicks.
		if (intercept) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	public void setIntercept(boolean b) {
		intercept = b;
	}

	/**
	 * 请求监听
	 */
	private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
			// The URL check limits this handler to the follow request. Here the confirmed state
			// stays 2000 ms before hiding, longer than the 300 ms of the event path.
			if (response.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)
					&& response.isSuccess()) {
				AdhocTracker.incrementStat(getContext(),"alllive_follow",1);
				ToastUtil.showToast(getContext(), "关注成功");

				mIsAttention = true;
				mTextViewFollow.setText("已关注");
				mTextViewFollow
						.setBackgroundResource(R.drawable.lf_bg_round_rect_a_60_ffd855);
				mTextViewFollow.postDelayed(new Runnable() {

					@Override
					public void run() {
						mTextViewFollow.setVisibility(View.GONE);
					}

				}, 2000);

			}
		}

		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> response) {
		}

	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// init has already registered, so the first attach skips this. After a detach it registers
		// again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// A new handler is made on every attach, and the detach after it clears that handler.
		mHandler = new WeakHandler();
	}
}
