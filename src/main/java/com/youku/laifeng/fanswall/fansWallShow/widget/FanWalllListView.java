/*
 * Drives a collapsing profile header over a ListView. A placeholder header row reserves space in
 * the list, while a separately supplied header view and its container are moved upward as the list
 * scrolls, fading the profile details and sliding the nickname toward a title text. bindViews must
 * run before bindData or any scrolling, because both use the views it looks up and it installs the
 * scroll listener last. Window focus triggers setViewsBounds, which fixes the header image height
 * once; getScrollYPos then turns list positions into the pixel offset that onScroll uses. Pulls
 * past the top are recorded by the overscroll delegate and reported when the finger lifts, and
 * EventBus toast events fade a text in until a delayed handler fades it out.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.fanswall.fansWallShow.event.ToastEvent;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.liblivehouse.DimenIds;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.baseutil.city.CityDataToolBox;
import com.youku.laifeng.baseutil.utils.NumberUtil;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Becomes its own OnScrollListener only when bindViews runs; EventBus registration happens in init
 * and is undone in onDetachedFromWindow.
 */
public class FanWalllListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Scroll offset in pixels, from getScrollYPos, beyond which onScroll slides a shown card away.
	 */
	private static final int SCROLL_HINT_DOWN_THRESHOLD = 30;
	ImageView coverImage;
	ImageView headerCoverImage;
	/**
	 * A value of -1 means not yet measured; setViewsBounds fills both heights on its first
	 * effective call and skips every later call.
	 */
	int imageHeight = -1;
	int headerImageHeight = -1;
	/**
	 * Fallback for headerImageHeight when the cover image still reports a height of 0 or less.
	 */
	int defaultHeaderHeight = 0;
	/**
	 * Scales collapse progress in the fades, so the details reach alpha 0 at a progress of about 1
	 * / 3.1 ≈ 0.32, well before the header is fully collapsed.
	 */
	private static final float PARALLAX_FACTOR = 3.1F;

	private Interpolator interpolator = new LinearInterpolator();
	/**
	 * Reused on every scroll by applyParallax, so no rectangles are allocated per frame.
	 */
	private RectF coverBounds = new RectF();
	private RectF viewBounds = new RectF();
	int scrollThreshold;
	TextView toastView;

	private ImageView headerIcon;
	private TextView nameText, nicknameText;
	LoadingView loadingView;
	private ImageView avatarView, quanBadge, levelIcon;
	private TextView fansCountText, guardCountText;
	private ImageView birthdayImage;
	private TextView oldAgeText;
	private TextView birthdayText;
	private TextView cityText;
	private TextView timeText;
	FrameLayout headerContainer;
	private ImageView themeIcon;
	private ImageView themeLine;

	private ImageView lineView;
	private TextView enterButton;
	// header height, callapseDistance & callapseOffset
	private int headerHeight;
	/**
	 * Negative translation limit for the header; e.g. a header of 300 px and an action bar of 48
	 * px give -252, leaving a bar-sized strip visible.
	 */
	int collapseDistance;
	/**
	 * Limit used instead of collapseDistance when the cover image is taller than the measured
	 * headerImageHeight.
	 */
	int collapseOffset;
	int topMargin;

	PullScrollListener pullListener;

	/**
	 * While true, the next scroll past scrollLimit slides the card out and clears this flag, so it
	 * slides out only once.
	 */
	boolean hintShown;

	private View cardView;

	public FanWalllListView(final Context context) {
		super(context);
		// Every constructor fills the parent in both directions before init
		// runs.
		setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		init(context);
	}

	public FanWalllListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		init(context);
	}

	public FanWalllListView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		init(context);
	}

	/**
	 * The listener gets onPullScroll when a finger lifts after a pull past the top; a null
	 * listener means pulls are ignored.
	 */
	public void setOnPullScrollListener(PullScrollListener pullListener) {
		this.pullListener = pullListener;
	}

	/**
	 * placeholderView is the list's own header row that scrolls away; headerView is the floating
	 * header that onScroll translates to follow it.
	 */
	View placeholderView, headerView;
	private Context context;

	/**
	 * Runs from every constructor, so the placeholder header is added before any adapter can be
	 * set. Registering here is what lets onEventMainThread receive ToastEvent.
	 */
	public void init(Context context) {
		this.context = context;
		defaultHeaderHeight = context.getResources().getDimensionPixelSize(DimenIds.header_height);
		headerHeight = context.getResources().getDimensionPixelSize(DimenIds.header_height);
		// Computed once from resources; the header's translation never goes above this value in
		// onScroll.
		collapseDistance = -headerHeight
				+ context.getResources().getDimensionPixelSize(
						DimenIds.actionbar_height);
		placeholderView = LayoutInflater.from(context).inflate(
				LayoutIds.fanlist_header_placeholder, this, false);
		addHeaderView(placeholderView);
		EventBus.getDefault().register(this);

		 scrollThreshold = context.getResources().getDimensionPixelSize(DimenIds.header_height) + 180;
	}

    /**
     * The handler installed at construction only records a pull and returns false, so the platform
     * overscroll still runs on every call.
     */
    @SuppressLint("NewApi")
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean inBounds = overScrollHandler.onOverScroll(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

        if (inBounds) {
            return true;
        } else {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		 super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * Instance copy of PARALLAX_FACTOR that onScroll reads for every fade.
	 */
	private float parallaxFactor = PARALLAX_FACTOR;

	/**
	 * The touch handler sees every event before the list does, so an up or cancel after a pull
	 * reaches the pull listener even while the list handles the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        touchHandler.onTouch(ev);
        return super.onTouchEvent(ev);
	}

	/**
	 * Must run before bindData and before the list scrolls. The container has to carry
	 * FrameLayout.LayoutParams or the cast fails. The card fields come from cardView, the theme
	 * views from container, and the rest from headerView.
	 */
	public void bindViews(View headerView, View cardView , ImageView headerIcon, TextView nameText,FrameLayout container) {
		this.headerView = headerView;
		this.headerIcon = headerIcon;
		this.nameText = nameText;
		this.cardView = cardView;
		headerContainer = container;
		topMargin = ((FrameLayout.LayoutParams) headerContainer.getLayoutParams()).topMargin;
		birthdayImage = (ImageView) this.cardView.findViewById(IdRes.image);
		oldAgeText = (TextView) this.cardView.findViewById(IdRes.textView_old);
		birthdayText = (TextView) this.cardView.findViewById(IdRes.textView_bir);
		cityText = (TextView) this.cardView.findViewById(IdRes.textView_city);
		themeIcon = (ImageView) container.findViewById(IdRes.imageView_theme_icon_id);
		themeLine = (ImageView) container.findViewById(IdRes.imageView_theme_line_id);
		toastView = (TextView) this.headerView
				.findViewById(IdRes.textView_toast_id);
		coverImage = (ImageView) this.headerView
				.findViewById(IdRes.header_image_id);
		headerCoverImage = (ImageView) this.headerView
				.findViewById(IdRes.header_covert_image_id);
		avatarView = (ImageView) this.headerView
				.findViewById(IdRes.user_imge_id);
		quanBadge = (ImageView) this.headerView
				.findViewById(IdRes.imageView_quan_id);
		loadingView = (LoadingView) this.headerView
				.findViewById(IdRes.loadingView_id);
		levelIcon = (ImageView) this.headerView
				.findViewById(IdRes.user_level_id);
		nicknameText = (TextView) this.headerView
				.findViewById(IdRes.user_name_id);
		fansCountText = (TextView) this.headerView
				.findViewById(IdRes.user_att_count_id);
		guardCountText = (TextView) this.headerView
				.findViewById(IdRes.user_guard_count_id);
		lineView = (ImageView)this.headerView.findViewById(IdRes.line);
		// The title text starts fully transparent; the scroll code moves the nickname relative to
		// it but leaves its alpha unchanged.
		ViewHelper.setAlpha(this.nameText, 0);
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(
				DrawableIds.fan_wall_line);
		// Horizontal REPEAT tiles the line bitmap across the view's width instead of stretching
		// it.
		drawable.setTileModeX(Shader.TileMode.REPEAT);
		lineView.setBackgroundDrawable(drawable);
		timeText = (TextView) this.headerView.findViewById(IdRes.user_time_id);
		enterButton = (TextView) this.headerView
				.findViewById(IdRes.user_enter_id);
		// Installed last, because onScroll uses every view found above.
		setOnScrollListener(this);
	}

	/**
	 * The opt getters with defaults turn missing keys into empty text or 0 instead of throwing;
	 * e.g. no fansNum shows "0" followed by the fixed suffix.
	 */
	public void bindData(JSONObject info) {
		ImageLoader.getInstance().displayImage(info.optString("coverUrl" , ""),
				coverImage, LiveBaseApplication.getInstance().getModuleBackgroundOptions(), null);

		ImageLoader.getInstance().displayImage(info.optString("faceUrl" , ""),
				avatarView, LiveBaseApplication.getInstance().getPortraitOptions(), null);
		nicknameText.setText(info.optString("nickName" , ""));
		nameText.setText(info.optString("nickName" , ""));
		fansCountText.setText(info.optInt("fansNum", 0) + "人关注");
		guardCountText.setText(info.optInt("psNum" , 0) + "/32守护");

		final long nextTime = info.optLong("nextShow" , 0);
		// A nextShow of 0 or a missing nextShow shows a fixed label in place of a formatted time.
		if (nextTime == 0) {
			timeText.setText("未设置下次开播时间");
		} else {
			timeText.setText(
					"预告:" + FanWallShowUtil.formatLongTime(nextTime));
		}
		levelIcon.setVisibility(View.VISIBLE);
		// The level bitmap is looked up by the "al" value; when no bitmap is found, the icon is
		// hidden with GONE.
		if (LevelStatic.getInstance().getAnchorLevelById(info.optString("al", "")) != null) {
			levelIcon.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(info.optString("al", "")));
		} else {
			levelIcon.setVisibility(View.GONE);
		}

		final long birthTime = info.optLong("birthday" , 0);
		// INVISIBLE rather than GONE keeps the card's layout unchanged when no birthday is given.
		if (birthTime == 0) {
			oldAgeText.setVisibility(View.INVISIBLE);
			birthdayText.setVisibility(View.INVISIBLE);
			birthdayImage.setVisibility(View.INVISIBLE);
		} else {
			oldAgeText.setText(FanWallShowUtil.getAge(birthTime) + "岁");
			birthdayText.setText(FanWallShowUtil.getDate(birthTime));
			ImageLoader.getInstance()
					.displayImage("drawable://" + FanWallShowUtil
							.getConstellationResId(birthTime), birthdayImage, LiveBaseApplication.getInstance().getModuleBackgroundOptions(), null);
		}

		final String cityStr = info.optString("city", "");
		int cityId = NumberUtil.parse2Int(cityStr);
		// Any value that NumberUtil.parse2Int does not turn into a positive id hides the city
		// text.
		if (cityId > 0) {
			String city = CityDataToolBox.findCityByValue(cityId);
			cityText.setText(city);
		} else {
			cityText.setVisibility(View.INVISIBLE);
		}

		// festival themes are only shown within fixed date ranges
		final long now = System.currentTimeMillis();
		// Each range is inclusive at both ends and checked in order. The first match sets both the
		// icon and the line image; no match clears both and hides them.
		if (now >= FanWallShowUtil
				.formatStringDataTimeToMillisecond("2015-02-13 00:00:00")
				&& now <= FanWallShowUtil
						.formatStringDataTimeToMillisecond("2015-02-15 23:59:59")) {
			themeIcon
					.setImageResource(DrawableIds.fans_wall_activity_love);
			themeLine
					.setImageResource(DrawableIds.fans_wall_activity_love_flower);
		} else if (now >= FanWallShowUtil
				.formatStringDataTimeToMillisecond("2015-02-16 00:00:00")
				&& now <= FanWallShowUtil
						.formatStringDataTimeToMillisecond("2015-02-25 23:59:59")) {
			themeIcon
					.setImageResource(DrawableIds.fans_wall_activity_spring);
			themeLine
					.setImageResource(DrawableIds.fans_wall_activity_spring_bg);
		} else if (now >= FanWallShowUtil
				.formatStringDataTimeToMillisecond("2015-03-31 00:00:00")
				&& now <= FanWallShowUtil
						.formatStringDataTimeToMillisecond("2015-04-01 23:59:59")) {
			themeIcon
					.setImageResource(DrawableIds.fans_wall_activity_fool);
			themeLine
					.setImageResource(DrawableIds.fans_wall_activity_fool_bg);
		} else {
			themeIcon.setImageDrawable(null);
			themeLine.setImageDrawable(null);
			themeIcon.setVisibility(View.GONE);
			themeLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs its body once, guarded by the -1 sentinel, and reads the cover's drawable, so an image
	 * is expected to be set. multiplier is intrinsic width over view width; e.g. a 1080×720
	 * drawable in a 540 px view gives a multiplier of 2 and a scaled height of 360, and a ratio of
	 * 2.0 doubles that to 720. Ratios below 1 are raised to 1.
	 */
	public void setViewsBounds(double ratio) {
		if (headerImageHeight == -1) {
			// header height
			headerImageHeight = coverImage.getHeight();
			if(headerImageHeight <= 0){
				headerImageHeight = defaultHeaderHeight;
			}

			double multiplier = (double) coverImage.getDrawable()
					.getIntrinsicWidth() / coverImage.getWidth();
			ratio = ratio > 1.0 ? ratio : 1.0;
			imageHeight = (int) ((coverImage.getDrawable()
					.getIntrinsicHeight() / multiplier) * ratio);
		}
	}

	/**
	 * The card starts one of its own heights above its place and slides down over 300 ms.
	 */
	final void slideIn() {

		 Animation anim = new TranslateAnimation(
		 Animation.RELATIVE_TO_SELF,
		 0f, Animation.RELATIVE_TO_SELF, 0f,
		 Animation.RELATIVE_TO_SELF, -1,
		 Animation.RELATIVE_TO_SELF,0);
		 anim.setDuration(300);
		 cardView.startAnimation(anim);

		cardView.setVisibility(View.VISIBLE);
	}

	/**
	 * The reverse of slideIn: the card moves up by its own height over 300 ms and is set to GONE.
	 */
	final void slideOut() {

		 Animation anim = new TranslateAnimation(
		 Animation.RELATIVE_TO_SELF,
		 0f, Animation.RELATIVE_TO_SELF, 0f,
		 Animation.RELATIVE_TO_SELF, 0,
		 Animation.RELATIVE_TO_SELF,-1);
		 anim.setDuration(300);
		 cardView.startAnimation(anim);

		cardView.setVisibility(View.GONE);
	}

	/**
	 * The translation equals the difference between the two views' centres times factor, so factor
	 * 0 leaves the view in place and 1 puts its centre on backingView's. E.g. centres at x = 100
	 * and x = 300 with factor 1 give (600 − 200) × 0.5 = 200. The header's own Y translation is
	 * subtracted because the view moves with the header.
	 */
	private void applyParallax(View view, View backingView, float factor) {
		copyBounds(coverBounds, view);
		copyBounds(viewBounds, backingView);
		float translationX = (viewBounds.left + viewBounds.right
				- coverBounds.left - coverBounds.right)
				* factor * 0.5F;
		float translationY = (viewBounds.top + viewBounds.bottom
				- coverBounds.top - coverBounds.bottom)
				* factor * 0.5F;
		ViewHelper.setTranslationX(view, translationX);
		ViewHelper.setTranslationY(view, translationY - ViewHelper.getTranslationY(this.headerView));
	}



	/**
	 * Uses layout bounds, so translations applied earlier do not feed back into the next parallax
	 * step.
	 */
	private RectF copyBounds(RectF dst, View src) {
		dst.set(src.getLeft(), src.getTop(), src.getRight(), src.getBottom());
		return dst;
	}

	/**
	 * When min exceeds max, min is returned.
	 */
	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(value, max));
	}

	/**
	 * Estimates the scrolled pixels by assuming every row has the first visible child's height.
	 * E.g. position 3, top -20, row height 100 and a placeholder of 400 give 20 + 300 + 400 = 720.
	 * Returns 0 when nothing is laid out.
	 */
	public int getScrollYPos() {
		View c = getChildAt(0);
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = getFirstVisiblePosition();
		int top = c.getTop();

		int headerHeight = 0;
		// Once the placeholder has scrolled off, this adds its height and also resizes the cover,
		// header and placeholder to headerImageHeight on each call.
		if (firstVisiblePosition >= 1) {
			headerHeight = placeholderView.getHeight();

			coverImage.getLayoutParams().height = headerImageHeight;
			coverImage.requestLayout();
			headerCoverImage.getLayoutParams().height = headerImageHeight;
			headerCoverImage.requestLayout();
			placeholderView.getLayoutParams().height = headerImageHeight;
			placeholderView.requestLayout();
			headerView.getLayoutParams().height = headerImageHeight;
			headerView.requestLayout();
		}

		return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Gaining focus is the trigger for measuring the header; only the first call with a
			// measurable header has any effect.
			setViewsBounds(2.0);
		}
	}

	/**
	 * TouchDelegate casts this field to OverScrollDelegate, so replacing it with another handler
	 * type would throw ClassCastException on the next up or cancel.
	 */
	OverScrollHandler overScrollHandler = new OverScrollDelegate(this);
	private TouchHandler touchHandler = new TouchDelegate(this);

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private final int scrollLimit = SCROLL_HINT_DOWN_THRESHOLD;


	/**
	 * The header and container follow the placeholder up by -scrollY until they reach the limit;
	 * Math.max works because both values are negative. Progress is translation over limit, clamped
	 * to 0..1.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int scrollY = getScrollYPos();
		if(scrollY > scrollLimit && hintShown){
			hintShown = false;
			slideOut();
		}
		// A cover taller than the measured height switches the limit to collapseOffset; otherwise
		// collapseDistance applies.
		if(coverImage.getHeight() > headerImageHeight){
		
		ViewHelper.setTranslationY(headerView, Math.max(-scrollY, collapseOffset));
		ViewHelper.setTranslationY(headerContainer, Math.max(-scrollY, collapseOffset));
		float collapseProgress = clamp(
				ViewHelper.getTranslationY(headerView) / collapseOffset, 0.0F, 1.0F);
		applyParallax(nicknameText, nameText,
				interpolator.getInterpolation(collapseProgress));
		ViewHelper.setAlpha(avatarView, interpolator
				.getInterpolation(1.0F - collapseProgress * parallaxFactor));
		ViewHelper.setAlpha(quanBadge, interpolator
				.getInterpolation(1.0F - collapseProgress * parallaxFactor));
		ViewHelper.setAlpha(loadingView, interpolator
				.getInterpolation(1.0F - collapseProgress * parallaxFactor));
		ViewHelper.setAlpha(levelIcon, interpolator
				.getInterpolation(1.0F - collapseProgress * parallaxFactor));
		ViewHelper.setAlpha(fansCountText, interpolator
				.getInterpolation(1.0F - collapseProgress * parallaxFactor));
		ViewHelper.setAlpha(guardCountText, interpolator
				.getInterpolation(1.0F - collapseProgress * parallaxFactor));
		ViewHelper.setAlpha(lineView, interpolator
				.getInterpolation(1.0F - collapseProgress * parallaxFactor));
		ViewHelper.setAlpha(timeText, interpolator
				.getInterpolation(1.0F - collapseProgress * parallaxFactor));
		ViewHelper.setAlpha(enterButton, interpolator
				.getInterpolation(1.0F - collapseProgress
						* parallaxFactor));
		// The button stops taking taps once it is mostly faded. With a limit of -252, a scrollY of
		// 50 gives progress 0.198 and alpha 0.385, so it stays enabled; a scrollY of 60 gives
		// 0.238 and alpha 0.262, so it is disabled.
		if (ViewHelper.getAlpha(enterButton) <= 0.3F) {
			enterButton.setEnabled(false);
		} else {
			enterButton.setEnabled(true);
		}
		}else{
			// Same steps as above with collapseDistance as the limit; e.g. a scrollY of 126
			// against -252 gives progress 0.5.
			ViewHelper.setTranslationY(headerView, Math.max(-scrollY, collapseDistance));
			ViewHelper.setTranslationY(headerContainer, Math.max(-scrollY, collapseDistance));
			float collapseProgress = clamp(
					ViewHelper.getTranslationY(headerView) / collapseDistance, 0.0F, 1.0F);
			applyParallax(nicknameText, nameText,
					interpolator.getInterpolation(collapseProgress));
			ViewHelper.setAlpha(avatarView, interpolator
					.getInterpolation(1.0F - collapseProgress * parallaxFactor));
			ViewHelper.setAlpha(quanBadge, interpolator
					.getInterpolation(1.0F - collapseProgress * parallaxFactor));
			ViewHelper.setAlpha(loadingView, interpolator
					.getInterpolation(1.0F - collapseProgress * parallaxFactor));
			ViewHelper.setAlpha(levelIcon, interpolator
					.getInterpolation(1.0F - collapseProgress * parallaxFactor));
			ViewHelper.setAlpha(fansCountText, interpolator
					.getInterpolation(1.0F - collapseProgress * parallaxFactor));
			ViewHelper.setAlpha(guardCountText, interpolator
					.getInterpolation(1.0F - collapseProgress * parallaxFactor));
			ViewHelper.setAlpha(lineView, interpolator
					.getInterpolation(1.0F - collapseProgress * parallaxFactor));
			ViewHelper.setAlpha(timeText, interpolator
					.getInterpolation(1.0F - collapseProgress * parallaxFactor));
			ViewHelper.setAlpha(enterButton, interpolator
					.getInterpolation(1.0F - collapseProgress
							* parallaxFactor));
			if (ViewHelper.getAlpha(enterButton) <= 0.3F) {
				enterButton.setEnabled(false);
			} else {
				enterButton.setEnabled(true);
			}
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Balances the registration in init so the bus stops delivering toasts to a detached view.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * A Handler built this way binds to the looper of the thread that constructs the view.
	 */
	private Handler delayedHandler = new DelayedHandler(this);

	/**
	 * EventBus calls this on the main thread because of the method name. Each event shows the
	 * toast with a 200 ms fade-in and queues message 1 for 2000 ms later. A repeated event replaces
	 * the pending message.
	 */
	public void onEventMainThread(ToastEvent unreadEvent) {
		toastView.setVisibility(View.VISIBLE);
		toastView.setText(unreadEvent.getMessage());
		Animation anim = new AlphaAnimation(0, 1);
		anim.setDuration(200);
		anim.setInterpolator(new LinearInterpolator());
		toastView.startAnimation(anim);
		delayedHandler.removeMessages(1);
		delayedHandler.sendEmptyMessageDelayed(1, 2000);
	}

	interface OverScrollHandler {
		boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
	}

	interface TouchHandler {
		void onTouch(MotionEvent ev);
	}

	/** A drag past the top of the list marks a pull; the platform overscroll still runs. */
	static class OverScrollDelegate implements OverScrollHandler {
		private final FanWalllListView list;
		boolean pulled;

		OverScrollDelegate(FanWalllListView list) {
			this.list = list;
		}

		@Override
		public boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			// Only a touch-driven delta toward the top of the content while the first row is
			// visible counts as a pull; fling overscroll is ignored.
			if (isTouchEvent && deltaY < 0 && list.getFirstVisiblePosition() == 0) {
				pulled = true;
			}
			// Returning false always hands the overscroll back to the platform implementation.
			return false;
		}
	}

	/** The finger lifted after a pull asks the listener to refresh. */
	static class TouchDelegate implements TouchHandler {
		private final FanWalllListView list;

		TouchDelegate(FanWalllListView list) {
			this.list = list;
		}

		@Override
		public void onTouch(MotionEvent ev) {
			int action = ev.getAction();
			// Moves and downs are ignored; a gesture is judged only when it ends.
			if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
				return;
			}
			OverScrollDelegate overScroll = (OverScrollDelegate) list.overScrollHandler;
			if (overScroll.pulled && list.pullListener != null) {
				list.pullListener.onPullScroll();
			}
			// Cleared on every up or cancel, so one pull triggers at most one onPullScroll.
			overScroll.pulled = false;
		}
	}

	/** Message 1 fades the toast out. */
	static class DelayedHandler extends Handler {
		private final FanWalllListView list;

		DelayedHandler(FanWalllListView list) {
			this.list = list;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Only message 1 is handled; any other message is ignored.
			if (msg.what == 1) {
				Animation anim = new AlphaAnimation(1, 0);
				anim.setDuration(200);
				list.toastView.startAnimation(anim);
				list.toastView.setVisibility(View.GONE);
			}
		}
	}
}
