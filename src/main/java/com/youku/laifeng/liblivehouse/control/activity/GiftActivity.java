/*
 * Shows the in-room gift panel, where the user picks a gift or backpack item, an optional
 * recipient in star mode, and a quantity, then posts a send request. onCreate reads intent extras,
 * sizes the panel, builds the shared views in initViews and then the portrait or landscape tabs,
 * and restores the last gift, star and quantity saved in DanmuSettings. Listener objects built in
 * the constructor carry tab, keypad and pager events back into the package-private methods here.
 * updateSendButtonState recomputes the send button and balance label from selectedGift, the edit
 * text and the coin balance. Sends go through LFHttpClient with sendCallback, and onDestroy saves
 * the typed quantity and releases views.
 */
package com.youku.laifeng.liblivehouse.control.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentazo.capricornus.supertoasts.SuperActivityToast;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowPopupWindow.ArrowSize;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowTiedPopupWindow.TiedDirection;
import com.youku.crazytogether.app.widgets.popupwindow.ArrowTiedScrollPopupWindow;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.baselib.support.gift.model.Gifts.BeanCategoryGift;
import com.youku.laifeng.baselib.support.gift.model.Gifts.BeanGiftConfig;
import com.youku.laifeng.baselib.support.gift.model.Gifts.BeanRoomGift;
import com.youku.crazytogether.app.modules.livehouse.model.data.StarsRank;
import com.youku.crazytogether.app.modules.livehouse.model.data.StarsRank.StarEntity;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.AnimRes;
import com.youku.laifeng.liblivehouse.ColorIds;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.StringIds;
import com.youku.laifeng.liblivehouse.StyleIds;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.adapter.ViewPagerAdapter;
import com.youku.crazytogether.app.components.utils.BadgeAnimator;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftSelectorAdapter;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftSelectorAdapter.GiftSelector;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabListener;
import com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets.StarTabViewProxy;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabView;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabViewProxy;
import com.youku.laifeng.liblivehouse.widget.giftWidget.HorizontalGiftTabView;
import com.youku.laifeng.liblivehouse.widget.giftWidget.HorizontalPackageTabView;
import com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets.HorizontalStarTabView;
import com.youku.laifeng.liblivehouse.widget.giftWidget.KeyboardAdapter;
import com.youku.laifeng.liblivehouse.widget.giftWidget.PackageTabView;
import com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets.StarTabView;
import com.sonc.util.verticalviewpager.VerticalViewPager;
import com.youku.laifeng.module.room.livehouse.giftEffect.activity.giftParticleActivity;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.util.DanmuSettings;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the click listener for the recharge, send, space, close, back and gift-icon
 * views; onClick tells them apart by comparing view ids.
 */
public class GiftActivity extends Activity implements View.OnClickListener {
	private static final String LOG_TAG = "GiftActivity";
	/**
	 * Intent extra read in onCreate: 0 logs the live-room analytics event, 1 logs the
	 * actor-homepage event, and any other value or a missing extra (-1) logs nothing.
	 */
	public static final String KEY_STARTFROM = "intent.startfrom";

    private View rootView;

    private RelativeLayout contentLayout;

    /**
     * Shared providers of the gift, package and star page views, obtained through getInstance; the
     * listeners this screen installs on them are cleared again in onDestroy.
     */
    private GiftTabViewProxy tabProxy = null;
    private StarTabViewProxy tabManager = null;

    /**
     * Portrait pager pages in adapter order; in star mode the star tab is inserted at index 0, so
     * every gift page shifts up by one.
     */
    List<View> giftTabViews = new ArrayList<View>();
    /**
     * Landscape pages; in star mode index 0 holds the horizontal star tab, with the same shift as
     * the portrait list.
     */
    List<View> landTabViews = new ArrayList<View>();
    
    private GiftCategoryAdapter categoryAdapter;
    /**
     * Category titles filled by loadCategoryNames; they become the portrait strip titles or the
     * landscape category list.
     */
    private ArrayList<String> categoryNames = new ArrayList<String>();
    private LinearLayout landGiftContainer;

    ListView landCategoryList;

    //Animation helper functions
    BadgeAnimator animationHelper = new BadgeAnimator();

    /**
     * Room type from the intent; it picks the video height, the page view lists, and whether the
     * package category is added (only when 0).
     */
    private int roomType = 0;
    boolean isLandscape = false;
    boolean fromCard = false;
	/**
	 * Read from KEY_STARTFROM; only used to choose which analytics event to log.
	 */
	int startFrom = -1;

    //Page tab strip
    private PagerSlidingTabStrip pagerStrip;

    //The selected gift item
    Gifts.BeanRoomGift selectedGift = null;
    StarsRank.StarEntity selectedStar = null;
    /**
     * Last quantity parsed by readSendQuantity; 0 when the edit box was empty.
     */
    long sendQuantity = 0;

    //Gift or StarTab mode
    private int giftType = 0;

    //Screen metrics
    private DisplayMetrics displayMetrics;
    private ImageView selectorBackView;
    private View spaceView;
    private GridView selectorGrid, keyboardGrid;
    private LinearLayout coverContainer;
    private LinearLayout innerContainer;
    private ImageView closeView;
    LinearLayout rechargeButton;
    TextView balanceLabel;
    Button sendButton;
    EditText numberEdit;
    ImageView selectedIcon;

    private ImageView multiGiftDivider;

    //Tab view initialize
    ViewPager giftPager;
    private TextView descTextView;

    //Split keyboard layout
    private LinearLayout selectorContainer, sendContainer, keyboardContainer;

    SuperActivityToast toast;
    KeyboardAdapter keyboardAdapter;
    private GiftSelectorAdapter giftAdapter;
    /**
     * Holds the edit text when the keypad closes with a non-empty value, or when
     * moveNumberToPending empties the box.
     */
    String pendingNumber;
    /**
     * Coin budget used by updateMaxNumber to cap the quantity for the selected gift's price.
     */
    private final long maxCoins = 2000000000;
    private final int maxQuantity = 99999;
    /**
     * Quantity limit for the current gift; validateNumberInput rewrites larger entries to "x" plus
     * this value.
     */
    int maxNumber = 0;

    /**
     * Full-window layer for the flying-gift animation, created on first use and reused afterwards.
     */
    ViewGroup overlayLayer = null;
    ViewPager horizontalGiftPager;
    private View landToolbarDivider;
    private GiftSelectorAdapter landGiftAdapter;
    
    /* 用户ID */
    private String userId;
    
    /* 主播ID */
    private String actorId;
    
    /* 房间ID */
    private String roomId;

    /**
     * Index restored from DanmuSettings, not a gift id; -1 means no gift, and onCreate then shows
     * the placeholder toolbar icon.
     */
    int selectedGiftId = -1;
    
    /* 送礼对象图标 */
    ImageView portraitIcon;

    //Star mode vars
    int selectedStarId = -1;
    TextView starTabText;
    ArrowTiedScrollPopupWindow arrowPopup;
    VerticalViewPager landTabPager;
    private StarTabView starTab;
    private HorizontalStarTabView horizontalStarTab;

    //Other flags
    boolean portraitHighlighted,giftHighlighted;
    private ViewPager.OnPageChangeListener pageListener;
    private View.OnTouchListener numberTouchListener,coverTouchListener;
    private TextWatcher numberTextWatcher;
    ActionMode.Callback selectionCallback;
    private AdapterView.OnItemClickListener tabItemListener;
    private AdapterView.OnItemClickListener starItemListener;
    private AdapterView.OnItemClickListener giftItemListener;
    private ViewPager.OnPageChangeListener verticalPageListener;
    private GiftTabListener tabSelectListener;

    /**
     * True only when giftType is 9; it enables the star tab, the recipient icon and the arrow tip
     * popup.
     */
    boolean isStarMode = false;
    boolean showStarChangeTips = false;

    /**
     * The context must be an Activity, because it is cast to one to apply the slide-in transition
     * right after startActivity.
     */
    public static void start(Context context, Intent intent) {
        intent.setClass(context, GiftActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(AnimRes.umeng_socialize_slide_in_from_bottom, AnimRes.umeng_socialize_slide_out_from_bottom);
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(LOG_TAG, "onCreate[]>>>>>>>>");

        // Inflated with no parent, so the root view takes its size from setContentView.
        rootView = LayoutInflater.from(GiftActivity.this).inflate(LayoutIds.activity_gift, null);
        setContentView(rootView);
        contentLayout = (RelativeLayout) findViewById(IdRes.gift_content);

        tabProxy = GiftTabViewProxy.getInstance(this);
       	tabManager = StarTabViewProxy.getInstance();
        
        displayMetrics = getResources().getDisplayMetrics();
        // All launch options come from intent extras; missing extras fall back to portrait, no
        // card, no tips and room type 0.
        roomType = this.getIntent().getIntExtra("intent.data.room.type", 0);
        giftType = this.getIntent().getIntExtra("intent.room.send.gift.type", 0);
        isLandscape = this.getIntent().getBooleanExtra("intent.data.come.in.room.gift.landscape", false);
        fromCard = this.getIntent().getBooleanExtra("intent.room.send.gift.from.card", false);
        showStarChangeTips = this.getIntent().getBooleanExtra("intent.room.send.gift.change.star.tips", false);
        isStarMode = giftType == 9;
		startFrom = this.getIntent().getIntExtra(KEY_STARTFROM, -1);
		// The same KEY_STARTFROM extra is read again further down; the value is the same both
		// times.
		if (startFrom == 0) {
			MobclickAgent.onEvent(this, "click_present_in_livehouse");
		} else if (startFrom == 1) {
			MobclickAgent.onEvent(this, "click_present_in_actorhomepage");
		}


		startFrom = this.getIntent().getIntExtra(KEY_STARTFROM, -1);
		// Any value other than "0" becomes customGiftValue, which createOptions offers as an extra
		// preset; Long.valueOf requires the extra to be numeric.
		String customGiftValueStr = this.getIntent().getStringExtra("intent.data.room.custom.gift.number");
		if (!customGiftValueStr.equals("0")) {
			customGiftValue = Long.valueOf(customGiftValueStr);
		}
		userId = this.getIntent().getStringExtra("intent.room.user.id");
		actorId = this.getIntent().getStringExtra("intent.room.actor.id");
		roomId = this.getIntent().getStringExtra("intent.room.id");

		// In portrait the panel fills the screen below the video, so the video height for this
		// room type is needed before sizing contentLayout.
		int videoHeight = ViewUtils.getVideoHeight(roomType);
		Logger.log(LOG_TAG, "onCreate[]>>>>videoHeight = " + videoHeight);

		int statusBarHeight = getStatusBarHeight();
		int navigationBarHeight = getNavigationBarHeight();
		Logger.log(LOG_TAG, "onCreate[]>>>>>>>statusBarHeight = " + statusBarHeight);
		Logger.log(LOG_TAG, "onCreate[]>>>>>>>navigationBarHeight = " + navigationBarHeight);

		int mScreenHeight = DensityUtil.getScreenHeight(this);
		Logger.log(LOG_TAG, "onCreate[]>>>>>>>mScreenHeight = " + mScreenHeight);

		// Portrait panel height is screen height minus status bar, navigation bar and video
		// height, plus 1dp. For example, a 1920px screen with a 72px status bar, a 720px video and
		// 1dp = 3px gives 1920 - 72 - 720 + 3 = 1131px when no navigation bar is subtracted.
		if (!isLandscape) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
			// With soft keys, the navigation bar is subtracted only on the manufacturer matched
			// here; on other soft-key devices it is left out. Without soft keys
			// getNavigationBarHeight returns 0, so the last branch subtracts nothing for it.
			if (hasSoftKeys()) {
				if (Build.MANUFACTURER.toLowerCase().equals("meizu")) {
					layoutParams.height = mScreenHeight - statusBarHeight - navigationBarHeight - videoHeight + DensityUtil.dp2px(1.0F);
				} else {
					layoutParams.height = mScreenHeight - statusBarHeight - videoHeight + DensityUtil.dp2px(1.0F);
				}
			} else {
				layoutParams.height = mScreenHeight - statusBarHeight - navigationBarHeight - videoHeight + DensityUtil.dp2px(1.0F);
			}
			contentLayout.setLayoutParams(layoutParams);
		}

        // Separate selector adapters serve each orientation; initViews attaches the one that
        // matches isLandscape.
        landGiftAdapter = new GiftSelectorAdapter(this);
        giftAdapter = new GiftSelectorAdapter(this);
        keyboardAdapter = new KeyboardAdapter(this, isLandscape);

		// Landscape asks for fullscreen system UI flags; below Ice Cream Sandwich uiOpt stays 0.
		if (isLandscape) {
			int uiOpt = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				uiOpt = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
						View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
						View.SYSTEM_UI_FLAG_FULLSCREEN |
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				uiOpt = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
						View.SYSTEM_UI_FLAG_FULLSCREEN;
			}
			rootView.setSystemUiVisibility(uiOpt);
		}


		// initViews must run first, because the orientation-specific setup and the restore in
		// selectGiftById use selectedIcon, numberEdit and the containers it looks up.
		initViews();
        if (isLandscape) {
            initLandscapeViews();
        } else {
            initPortraitViews();
        }
        
        // Checked after the restore in the orientation setup, so the placeholder icon appears only
        // when no saved gift was found.
        if (selectedGiftId == -1) {
				selectedIcon.setImageResource(DrawableIds.toolbar_gift_none);
		}

        // Star state is restored before updateToolbarState, which picks highlights and the
        // starting page from selectedStarId.
        if (isStarMode) {
            loadSelectedStar();
            updateToolbarState();
            setupGlobalLayoutListener();
        }

        // Runs last so the button reflects any gift and quantity restored above.
        updateSendButtonState();
    }

	/**
	 * Looks up the platform's status_bar_height dimension by name and returns it in pixels.
	 */
	private int getStatusBarHeight() {
		Resources resources = getResources();
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		return resources.getDimensionPixelSize(resourceId);
	}

	/**
	 * Detects an on-screen navigation bar; for the one manufacturer checked by name it skips
	 * detection and returns true.
	 */
	public boolean hasSoftKeys () {
		boolean hasSoftwareKeys = true;
        if (!Build.MANUFACTURER.toLowerCase().equals("meizu")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Display d = getWindowManager().getDefaultDisplay();

                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                d.getRealMetrics(realDisplayMetrics);

                int realHeight = realDisplayMetrics.heightPixels;
                int realWidth = realDisplayMetrics.widthPixels;

                DisplayMetrics displayMetrics = new DisplayMetrics();
                d.getMetrics(displayMetrics);

                int displayHeight = displayMetrics.heightPixels;
                int displayWidth = displayMetrics.widthPixels;

                // A navigation bar takes space out of the usable area. For example, real metrics
                // of 1080x1920 against usable metrics of 1080x1794 give a 126px difference, so the
                // result is true.
                hasSoftwareKeys = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
            } else {
                // getRealMetrics needs API 17, so older devices count soft keys as present only
                // when neither a permanent menu key nor a hardware back key exists.
                boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                hasSoftwareKeys = !hasMenuKey && !hasBackKey;
            }
            Logger.log(LOG_TAG, "hasSoftKeys[]>>>>>>hasSoftwareKeys = " + hasSoftwareKeys);
        }

		return hasSoftwareKeys;
	}

	/**
	 * Returns the platform navigation_bar_height dimension when hasSoftKeys reports soft keys,
	 * otherwise 0.
	 */
	private int getNavigationBarHeight() {
		int result = 0;
		if (hasSoftKeys()) {
			Resources resources = getResources();
			int resourceId=resources.getIdentifier("navigation_bar_height","dimen","android");
			return resources.getDimensionPixelSize(resourceId);
		}
		return result;
	}

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log(LOG_TAG, "onStart[]>>>>>>>>time = " + System.currentTimeMillis());
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Logger.log(LOG_TAG, "onResume[]>>>>>>>> TIME = " + System.currentTimeMillis());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log(LOG_TAG, "onNewIntent[]>>>>>>>>");
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Logger.log(LOG_TAG, "onPause[]>>>>>>>>time = " + System.currentTimeMillis());

        //Hide remaining toasts
        if (toast != null && toast.isShowing()) {
            // Toasts still showing are dismissed when the panel pauses.
            toast.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log(LOG_TAG, "onStop[]>>>>>>>>");
    }
    
    /**
     * Only logs the new orientation; the layout is not rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	Logger.log(LOG_TAG, "onConfigurationChanged[]>>>>>>>>");
    	
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	Logger.log(LOG_TAG, "onConfigurationChanged[]>>>>>>>>>>>newConfig ORIENTATION_LANDSCAPE");
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	Logger.log(LOG_TAG, "onConfigurationChanged[]>>>>>>>>>>>newConfig ORIENTATION_PORTRAIT");
       }
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.log(LOG_TAG, "onDestroy[]>>>>>>>>");
		// Removes this screen from the application's activity list.
		LibAppApplication.removeActivity(this);
		
		// The listener objects were created with this activity, so they are detached from the
		// shared proxies here.
		tabProxy.setItemClickListener(null);
		tabProxy.setTouchMoveListener(null);
		if(isStarMode) {
			tabManager.setClickListener(null);
			tabManager.setOnTouchMoveListener(null);
		}

		SuperActivityToast.clearSuperActivityToastsForActivity(GiftActivity.this);
		// Resets the in-memory selection indices; the persisted selection in DanmuSettings stays
		// as it is.
		selectedGiftId = -1;
		selectedStarId = -1;

		//Keep the input amount
        if (StringUtils.isNotEmpty(numberEdit.getText().toString())) {
            // The typed quantity is saved so that selectGiftById can put it back the next time the
            // panel opens.
            DanmuSettings.getInstance().setGiftNumber(numberEdit.getText().toString());
        }

		// Each pager drops its child views and adapter so the page views held by the proxies are
		// no longer attached to this window.
		if (landTabPager != null) {
			landTabPager.removeAllViews();
			landTabPager.setAdapter(null);
			landTabPager = null;
		}
		if (horizontalGiftPager != null) {
			horizontalGiftPager.removeAllViews();
            horizontalGiftPager.setAdapter(null);
			horizontalGiftPager = null;
		}
		if (giftPager != null) {
			giftPager.removeAllViews();
            giftPager.setAdapter(null);
			giftPager = null;
		}
		if (pagerStrip != null) {
			pagerStrip.removeAllViews();
			pagerStrip = null;
		}
		
		// An open popup is dismissed before the reference is dropped.
		if (arrowPopup != null && arrowPopup.isShowing()) {
			arrowPopup.dismiss();
		}
		if (arrowPopup != null) {
			arrowPopup = null;
		}
		
		if (giftTabViews != null) {
			giftTabViews.clear();
			giftTabViews = null;
		}
		
		if (landTabViews != null) {
			landTabViews.clear();
			landTabViews = null;
		}
		
		if (starTab != null) {
			starTab = null;
		}
		
		if (horizontalStarTab != null) {
			horizontalStarTab = null;
		}
		
		if (keyboardContainer != null) {
			keyboardContainer.removeAllViews();
			keyboardContainer = null;
		}

		if (sendContainer != null) {
			sendContainer.removeAllViews();
			sendContainer = null;
		}
		
		if (selectorGrid != null) {
			selectorGrid = null;
		}
		
		if (landGiftContainer != null) {
			landGiftContainer.removeAllViews();
			landGiftContainer = null;
		}
		
		if (keyboardContainer != null) {
			keyboardContainer.removeAllViews();
			keyboardContainer = null;
		}

		animationHelper = null;
		selectedGift = null;
		
        rootView.destroyDrawingCache();
		// Pending callbacks and messages are removed so none run after destruction.
		if(handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
    
    /**
     * Waits for the portrait icon to be laid out
     */
    private void setupGlobalLayoutListener() {
        (portraitIcon.getViewTreeObserver()).addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }
    
	/**
	 * 初始化视图
	 */
	private void initViews() {
		/* 充值操作初始化 */
		rechargeButton = (LinearLayout)findViewById(IdRes.gift_recharge_btn);
		// The recharge, send, space, send-container and gift-icon views all route clicks to
		// onClick.
		rechargeButton.setOnClickListener(this);

		/* 发送礼物操作初始化 */
		sendButton = (Button)findViewById(IdRes.gift_send_btn);
		sendButton.setOnClickListener(this);
        
		balanceLabel = (TextView) findViewById(IdRes.gift_balance_label);
		// Initial balance text; updateSendButtonState and refreshBalance replace it once a gift is
		// selected.
		balanceLabel.setText("余额："+ShowNumberUtils.formatNumber(LibAppApplication.getInstance().getUserInfo().getCoins()));


		portraitIcon = (ImageView)findViewById(IdRes.gift_portrait_icon);

		multiGiftDivider = (ImageView)findViewById(IdRes.multi_gift_divider);
		spaceView = findViewById(IdRes.gift_space);
		spaceView.setOnClickListener(this);
		
		/* 礼物选择操作初始化 */
		selectorContainer = (LinearLayout) findViewById(IdRes.selector_container);
		selectorGrid = (GridView) findViewById(IdRes.selector_grid_view);
		// giftItemListener already exists because the constructor builds all listeners before
		// onCreate runs.
		selectorGrid.setOnItemClickListener(giftItemListener);
		if(isLandscape) {
			selectorGrid.setAdapter(landGiftAdapter);
		} else {
			selectorGrid.setAdapter(giftAdapter);
		}

		sendContainer = (LinearLayout) findViewById(IdRes.gift_send_container);
		sendContainer.setOnClickListener(this);
		selectedIcon = (ImageView) findViewById(IdRes.gift_selected_icon);
		selectedIcon.setOnClickListener(this);
		numberEdit = (EditText) findViewById(IdRes.gift_send_number_edit);
		// The edit box is driven by the on-screen keypad, so touch goes to
		// NumberEditTouchListener.
		numberEdit.setOnTouchListener(numberTouchListener);

        //Track changes to the edit box
        numberEdit.addTextChangedListener(numberTextWatcher);
        // Long-press, click, text selection and the selection action mode are blocked so the text
        // can only change through the keypad handlers.
        numberEdit.setLongClickable(false);
        numberEdit.setOnLongClickListener(null);
        numberEdit.setOnClickListener(null);
        numberEdit.setCustomSelectionActionModeCallback(selectionCallback);
        numberEdit.setTextIsSelectable(false);
		numberEdit.setImeOptions(268435456);

		/* 数字键盘操作初始化 */
		keyboardContainer = (LinearLayout) findViewById(IdRes.keyboard_container);
		keyboardGrid = (GridView) findViewById(IdRes.keyboard_gridview);
		// The keypad grid gets its adapter and item listener before the first gift is restored.
		initKeyboard();
        
        // One reusable toast is configured here with a 2000 duration and 12 text size.
        toast = new SuperActivityToast(this);
        toast.setDuration(2000);
        toast.setTextSize(12);
	}

    /**
     * 初始化竖屏视图/
     */
    private void initPortraitViews() {
        /* 关闭按钮操作初始化 */
		coverContainer = (LinearLayout) findViewById(IdRes.selector_cover_container);
		// The translucent cover above the selector takes its touches through CoverTouchListener.
		coverContainer.setOnTouchListener(coverTouchListener);
		
		innerContainer = (LinearLayout) findViewById(IdRes.selector_inner_container);
		closeView = (ImageView) findViewById(IdRes.gift_close_view);
		closeView.setOnClickListener(this);

        /* 礼物类型选择操作初始化 */
		pagerStrip = (PagerSlidingTabStrip) findViewById(IdRes.gift_pager_strip);
		giftPager = (ViewPager) findViewById(IdRes.gift_pager);
		descTextView = (TextView) findViewById(IdRes.gift_desc_text_view);
        starTabText = (TextView) findViewById(IdRes.gift_star_tab_text);
        // setupTabs needs giftPager, pagerStrip and starTabText to be looked up first.
        setupTabs();

        // "-1" in DanmuSettings means no saved gift; otherwise the saved gift and its index are
        // restored.
        if (!DanmuSettings.getInstance().getSelectedGiftId().equals("-1")) {
        	selectGiftById(DanmuSettings.getInstance().getSelectedGiftId());
        	selectedGiftId = DanmuSettings.getInstance().getSelectedGiftIndex();
        }
    }

    public void initLandscapeViews () {
        // Landscape uses a vertical pager for plain gift mode and a horizontal pager for star
        // mode; setupLandTabs picks which one is shown.
        landGiftContainer = (LinearLayout) findViewById(IdRes.land_gift_container);
        landCategoryList = (ListView) findViewById(IdRes.land_gift_pager_strip);
        //the view pagers
        landTabPager = (VerticalViewPager) findViewById(IdRes.land_gift_tab_container);
		horizontalGiftPager = (ViewPager) findViewById(IdRes.land_horizontal_gift_tab_container);

		// The vertical page listener is attached even when star mode later hides this pager.
		landTabPager.setOnPageChangeListener(verticalPageListener);
		
		selectorBackView = (ImageView) findViewById(IdRes.gift_selector_back);
		landToolbarDivider = findViewById(IdRes.land_gift_toolbar_normal_divider);
		selectorBackView.setOnClickListener(this);
		
		setupLandTabs();

        if (!DanmuSettings.getInstance().getSelectedGiftId().equals("-1")) {
        	selectGiftById(DanmuSettings.getInstance().getSelectedGiftId());
        	selectedGiftId = DanmuSettings.getInstance().getSelectedGiftIndex();
        }
    }
    
    /**
     * Load and update star state
     */
    private void loadSelectedStar() {
        // The local name hides the selectedStarId field: the local holds the saved anchor id as
        // text, and the field gets the star's list index, with -1 meaning none.
        String selectedStarId = DanmuSettings.getInstance().getSelectedStarId();
        if (!selectedStarId.equals("-1")) {
            selectStarById(selectedStarId);
            // Integer.valueOf requires the saved id to be numeric.
            this.selectedStarId = StarTabViewProxy.getInstance().getStarIndexByAnchorId(Integer.valueOf(selectedStarId));
        }
    }
    
    private void updateToolbarState () {
    	// Runs only in star mode, where the recipient icon and the divider beside it become
    	// visible.
    	portraitIcon.setVisibility(View.VISIBLE);
    	multiGiftDivider.setVisibility(View.VISIBLE);
    	
    	if(isLandscape) {
    		landToolbarDivider.setVisibility(View.GONE);
    	}

        // With no star chosen, the recipient icon is highlighted to lead the user to pick one
        // first.
        if (selectedStarId == -1) {
        	portraitIcon.setImageResource(DrawableIds.toolbar_portrait_none);
            
            if (!isLandscape) {
                starTabText.setText("选择送礼对象");
            }
            portraitIcon.setBackgroundResource(DrawableIds.multi_gift_toolbar_icon_selected);
            portraitHighlighted = true;
        } else {
        	// Coming from a card with a star already set, the gift icon is highlighted and the
        	// pager skips the star tab at index 0 to the first gift page.
        	if (fromCard) {
        		//Update title
        		if (!isLandscape) {
                    starTabText.setText("赠送礼物");
                } 
        		
        		//Update icon background
    			selectedIcon.setBackgroundResource(DrawableIds.multi_gift_toolbar_icon_selected);
				giftHighlighted = true;
    			
    			//Show gift tab
    			if(isLandscape) {
    				// Page 1 is the first gift page, because setupTabs and setupLandTabs insert
    				// the star tab at index 0.
    				horizontalGiftPager.setCurrentItem(1);
    			} else {
    				giftPager.setCurrentItem(1);
    			}
		    } else {
		    	//Update name
                if (!isLandscape) {
                    starTabText.setText("选择送礼对象");
                }
                //Update icon background as selected
                portraitIcon.setBackgroundResource(DrawableIds.multi_gift_toolbar_icon_selected);
                portraitHighlighted = true;
		    }
        }

        //Add listener
        portraitIcon.setOnClickListener(new PortraitIconClickListener(this));
        selectedIcon.setOnClickListener(new GiftIconClickListener(this));

		// The page listener is added only in star mode, on the pager that holds the star tab.
		if(isLandscape) {
			horizontalGiftPager.addOnPageChangeListener(pageListener);
		}else{
			giftPager.addOnPageChangeListener(pageListener);
		}
    }

    /**
     * 初始化竖屏礼物类型选择器/
     */
    private void setupTabs() {
        // Gift and package pages come from the proxy for this room type; in star mode the star tab
        // is put in front of them.
        giftTabViews.addAll(tabProxy.getViewList(roomType));
		if(isStarMode) {
			starTab = tabManager.getStarViews();
			giftTabViews.add(0, starTab);
		}
		ViewPagerAdapter tempPagerAdapter = new ViewPagerAdapter(giftTabViews);
        giftPager.setAdapter(tempPagerAdapter);
        // A limit of 10 keeps every page alive off screen, so selection state on each page is not
        // rebuilt on swipe.
        giftPager.setOffscreenPageLimit(10);
        giftPager.setCurrentItem(0);
        
        setupTabVisibility();//pager title strip
		// Item clicks and touch moves on the shared pages route back to this activity until
		// onDestroy clears them.
		tabProxy.setItemClickListener(tabItemListener);
		tabProxy.setTouchMoveListener(tabSelectListener);
		if(isStarMode) {
			tabManager.setClickListener(starItemListener);
			tabManager.setOnTouchMoveListener(tabSelectListener);
		}
    }

	/**
	 * 设置竖屏礼物类型选择器是否可见
	 */
    private void setupTabVisibility() {
		// In star mode the strip is hidden, since its titles would not line up with the extra star
		// page.
		if(isStarMode) {
            //Hide title strip
            pagerStrip.setVisibility(View.GONE);
		} else {
			loadCategoryNames();
			setupTabStrip();
		}
	}

    /**
     * 更新礼物按钮状态/
     */
	final boolean updateSendButtonState() {
		String strInfo;
        // Returns true only when the button ends up enabled; every disabled path returns false
        // through one of the returns.
        if (selectedGift == null) {
        	sendButton.setEnabled(false);
        	sendButton.setBackgroundResource(DrawableIds.lf_send_gift_bg_disable);
            return false;
        } else {
            String numberStr = numberEdit.getText().toString();
            if (TextUtils.isEmpty(numberStr)) {//numberEdit为空
            	sendButton.setEnabled(false);
            	sendButton.setBackgroundResource(DrawableIds.lf_send_gift_bg_disable);
                return false;
            }
            // Normal gift: cost is quantity times price. For example, "x50" at price 10 needs 500
            // coins, so a balance of "300" disables the button and shows the balance with "（余额不足）"
            // in orange.
            if (selectedGift.getGiftCategory() == 0) { //如果选中礼物为普通礼物
	            long selectedNumber = parseNumber(numberStr);
	            long needCoins = selectedNumber * selectedGift.getPrice();
	            String coinsStr = LibAppApplication.getInstance().getUserInfo().getCoins();
	            if(TextUtils.isEmpty(coinsStr)) {
	            	sendButton.setEnabled(false);
                    sendButton.setBackgroundResource(DrawableIds.lf_send_gift_bg_disable);
	            } else if (needCoins > Long.valueOf(coinsStr)) { //如果所需用户余额大于现有余额
                    sendButton.setEnabled(false);
                    sendButton.setBackgroundResource(DrawableIds.lf_send_gift_bg_disable);
                    strInfo = String.format(getResources().getString(StringIds.str_gift_title_notice_cost_1), ShowNumberUtils.formatNumber(LibAppApplication.getInstance().getUserInfo().getCoins()));
                    SpannableStringBuilder builder = new SpannableStringBuilder(strInfo + "（余额不足）");
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#f39700"));
                    builder.setSpan(redSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    balanceLabel.setText(builder);
                } else if (isStarMode && selectedStar == null) {
                    sendButton.setEnabled(false);
                    sendButton.setBackgroundResource(DrawableIds.lf_send_gift_bg_disable);
                    strInfo = String.format(getResources().getString(StringIds.str_gift_title_notice_cost_1), ShowNumberUtils.formatNumber(LibAppApplication.getInstance().getUserInfo().getCoins()));
                    balanceLabel.setText(strInfo);
                    balanceLabel.setTextColor(getResources().getColor(ColorIds.color_414141));
                } else {
                    sendButton.setEnabled(true);
                    sendButton.setBackgroundResource(DrawableIds.lf_send_gift_bg_enable);
                    strInfo = String.format(getResources().getString(StringIds.str_gift_title_notice_cost_1), ShowNumberUtils.formatNumber(LibAppApplication.getInstance().getUserInfo().getCoins()));
                    balanceLabel.setText(strInfo);
                    balanceLabel.setTextColor(getResources().getColor(ColorIds.color_414141));
                    return true;
                }
	        } else if (selectedGift.getGiftCategory() == 1) { //如果选中礼物为背包礼物
	            // Backpack gift: the limit is the owned count. For example, 5 requested with 3
	            // owned disables the button and shows the remaining count with "（数量不足）".
	            long selectedNumber = parseNumber(numberStr);
                SpannableStringBuilder builder;
	            if (selectedNumber > selectedGift.getCount()) { //如果所需礼物数量大于现有数量
                    sendButton.setEnabled(false);
                    sendButton.setBackgroundResource(DrawableIds.lf_send_gift_bg_disable);
                    builder = new SpannableStringBuilder(selectedGift.getName() + "：剩余"+selectedGift.getCount() + "个（数量不足）");
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#f39700"));
                    builder.setSpan(redSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    balanceLabel.setText(builder);
                } else {
                    sendButton.setEnabled(true);
                    sendButton.setBackgroundResource(DrawableIds.lf_send_gift_bg_enable);
                    balanceLabel.setText(selectedGift.getName() + "：剩余"+selectedGift.getCount() + "个");
                    balanceLabel.setTextColor(getResources().getColor(ColorIds.color_414141));
                    return true;
                }
	        } else {//未确定礼物类型
	        	// Any category other than 0 or 1 cannot be sent.
	        	sendButton.setEnabled(false);
	        	sendButton.setBackgroundResource(DrawableIds.lf_send_gift_bg_disable);
	        	return false;
	        }
        }
        return false;
    }


    /**
     * 初始化横屏礼物类型选择器/
     */
    private void setupLandTabs() {
        // The category list is filled before the pages, and only in plain gift mode.
        setupLandVisibility(); //show category list
		landTabViews.addAll(tabProxy.getHorizontalViewList(roomType)); //get viewpager
		
		if(isStarMode) {
			// In star mode the first gift page shows an arrow whose listener is
			// LandArrowClickListener.
			if (landTabViews.size() > 0) {
				LinearLayout arrowLayout = (LinearLayout)((HorizontalGiftTabView)landTabViews.get(0)).findViewById(IdRes.land_gift_layout);
				ImageView arrowView = (ImageView)arrowLayout.findViewById(IdRes.land_gift_arrow);
				arrowView.setVisibility(View.VISIBLE);
				arrowView.setOnClickListener(new LandArrowClickListener(this));
			}
			
			horizontalStarTab = tabManager.getLandStarViews();
			landTabViews.add(0, horizontalStarTab);
			ViewPagerAdapter tempPagerAdapter = new ViewPagerAdapter(landTabViews);
			// Star mode shows the horizontal pager holding the star tab plus the gift pages and
			// hides the vertical one; plain mode uses only the vertical pager.
			landTabPager.setVisibility(View.GONE);
			horizontalGiftPager.setVisibility(View.VISIBLE);
			horizontalGiftPager.setAdapter(tempPagerAdapter);
			horizontalGiftPager.setOffscreenPageLimit(10);
			horizontalGiftPager.setCurrentItem(0);
			
			tabManager.setClickListener(starItemListener);
		} else {
			ViewPagerAdapter tempPagerAdapter = new ViewPagerAdapter(landTabViews);
			landTabPager.setAdapter(tempPagerAdapter);
			landTabPager.setOffscreenPageLimit(10);
			landTabPager.setCurrentItem(0);
		}
		
		// Touch-move listeners are set only in portrait; landscape registers just the item click
		// listener.
		tabProxy.setItemClickListener(tabItemListener);
    }

    /**
     * 设置横屏礼物类型选择器是否可见
     */
    private void setupLandVisibility() {
		if(isStarMode) {
			landCategoryList.setVisibility(View.GONE);
		} else {
			loadCategoryNames();
			setupLandCategoryList();
		}
	}

    /**
     * 在送礼对象图标上创建艺人提示/
     */
	final void showArrowPopup() {
        // Builds the recipient tip anchored above the recipient icon; callers show or dismiss it
        // only while selectedStarId is -1.
        arrowPopup = new ArrowTiedScrollPopupWindow(this);
        arrowPopup.setBackground(ColorIds.color_cc000000,2,8,5);

        // The arrow's horizontal position is a fraction of the popup width: 0.5 in landscape, 0.15
        // from a card, and 0.08 otherwise.
        if (isLandscape) {
        	arrowPopup.setArrow(ColorIds.color_cc000000, 0.5F, ArrowSize.SMALL);
        } else if (fromCard) {
            arrowPopup.setArrow(ColorIds.color_cc000000, 0.15F, ArrowSize.SMALL);
		} else {
            arrowPopup.setArrow(ColorIds.color_cc000000,0.08f, ArrowSize.SMALL);
		}

        if (fromCard) {
            arrowPopup.setText("点击可选择其他艺人", ColorIds.white, 11);
        } else {
            arrowPopup.setText("要将礼物送给哪位艺人？同时只能送给一位艺人", ColorIds.white, 11);
        }

        arrowPopup.setTiedView(portraitIcon, TiedDirection.TOP);
        arrowPopup.setOffset(0, -2);
        arrowPopup.setAnimationStyle(StyleIds.alphaAnimation);

        // Outside touches are handled only when opened from a card.
        if (fromCard) {
		    arrowPopup.setOutsideTouchable(true);
        } else {
            arrowPopup.setOutsideTouchable(false);
		}

        // The popup takes neither focus nor touches, so it never blocks the panel underneath.
        arrowPopup.setFocusable(false);
        arrowPopup.setTouchable(false);
    }

    /**
     * 初始化数据/
     */
    private void loadCategoryNames() {
        // The list is copied so that adding the package category does not change the list returned
        // by Gifts.
        List<BeanCategoryGift> categoryGifts = Gifts.getInstance().getAllGiftByName();
        List<BeanCategoryGift> packageGifts = new ArrayList<BeanCategoryGift>();
        packageGifts.addAll(categoryGifts);
        // The package category title is added only for room type 0.
        if (roomType == 0) {
            packageGifts.add(Gifts.getInstance().getBeanCategoryPackage());
        }

        categoryNames.clear();
        for (int i=0; i<packageGifts.size(); i++) {
            categoryNames.add(packageGifts.get(i).name);
        }
    }

    /**
     * 更新竖屏tabPagerStrip/
     */
    private void setupTabStrip() {
        // Binds the strip titles to giftPager, which only happens in plain gift mode.
        pagerStrip.setViewPager(giftPager, categoryNames);
        pagerStrip.setShouldExpandTabs(true);
        pagerStrip.setDividerColor(getResources().getColor(ColorIds.color_e8e8e8));
        pagerStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                displayMetrics));
        pagerStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                displayMetrics));
        pagerStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, displayMetrics));

        // The indicator height is set to 0 after the 4dp value above, so no indicator bar is
        // drawn.
        pagerStrip.setIndicatorHeight(0);
        pagerStrip.setSelectedTextColor(getResources().getColor(ColorIds.color_0babd1));
        pagerStrip.setTextColor(getResources().getColor(ColorIds.color_2d2d2d));
        pagerStrip.setTabBackground(0);
        pagerStrip.setFadeEnabled(true);
        pagerStrip.notifyDataSetChanged();
        
        // The strip fades in over 200ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(200);
        pagerStrip.startAnimation(alphaAnimation);//开启动画
    }

    /**
     * 更新横屏礼物类型选择列表
     */
    private void setupLandCategoryList() {
        // Single-choice list with the first category checked; clicks go to LandItemClickListener.
        categoryAdapter = new GiftCategoryAdapter(this, categoryNames);
        landCategoryList.setAdapter(categoryAdapter);
        landCategoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        landCategoryList.setOnItemClickListener(new LandItemClickListener(this));
        landCategoryList.setItemChecked(0, true);
    }

	/**
	 * Extra preset quantity from the launch intent; 0 means there is no such preset.
	 */
	private long customGiftValue = 0;
    
    private GiftSelector createCustomOption(long number) {
        // The custom preset is labeled "播客定义" and carries the number from the intent.
        return new GiftSelector(number, "播客定义");
    }

    private void applyGiftOptions(List<GiftSelector> options) {
        if (options != null) {
        	// The inner container goes back to wrap-content so the grid height follows the new
        	// option count.
        	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) innerContainer.getLayoutParams();
    		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
    		innerContainer.setLayoutParams(params);
    		innerContainer.requestLayout();
			giftAdapter.setData(options);
        }

        // Requires selectedGift to be set; the description appears only for backpack items.
        if(selectedGift.getGiftCategory() == 0) {
        	descTextView.setVisibility(View.GONE);
        } else if(selectedGift.getGiftCategory() == 1) {
        	descTextView.setText(selectedGift.getDesc());
        	descTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the width and columns of the selector grid
     * based on the number of options
     */
    private void applyLandGiftOptions(List<GiftSelector> options) {
        if (options != null) {
            int size = options.size();
        	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectorGrid.getLayoutParams();
			// Landscape shows every option in one row, each 80dp wide. For example, 4 options give
			// a 320dp grid with 4 columns.
			params.width = DensityUtil.dp2px(80.0F) * size;
			selectorGrid.setLayoutParams(params);
			selectorGrid.requestLayout();
			selectorGrid.setNumColumns(size);
			landGiftAdapter.setData(options);
        }
    }

    /**
     * 初始化数字键盘操作/
     */
    private void initKeyboard() {
        // Key presses go to KeyboardItemClickListener, which holds this activity.
        keyboardGrid.setAdapter(keyboardAdapter);
        keyboardGrid.setOnItemClickListener(new KeyboardItemClickListener(this));
    }

    /**
     * 根据giftId选择礼物/
     */
    void selectGiftById(String giftId) {
        // Unknown ids clear the saved gift selection instead of leaving a stale entry in
        // DanmuSettings.
        BeanRoomGift gift = Gifts.getInstance().getRoomGiftById(giftId);
        if (gift != null) {
            selectedGift = gift;
            // maxNumber is recalculated for the new price before any quantity is shown.
            updateMaxNumber();
            // A backpack item is also flagged as selected in the package list.
            if(selectedGift.getGiftCategory() == 1 
            		&& Gifts.getInstance().getRoomPackageById(selectedGift.getId()) != null) {
            	Gifts.getInstance().getRoomPackageById(selectedGift.getId()).setIsSelected(true);
            }
            ImageLoader.getInstance().displayImage(Gifts.getInstance().getGiftById(selectedGift.getId()).getmIcon(), selectedIcon, LiveBaseApplication.getInstance().getGiftOptions());
            // Resets the quantity to the default single-gift text.
            numberEdit.setText("x1（一心一意）");

            if (isLandscape) {
                applyLandGiftOptions(createOptions(selectedGift));
            } else {
                applyGiftOptions(createOptions(selectedGift));
            }
            // When a quantity was saved in onDestroy, NumberLayoutListener is attached to the edit
            // box's next layout pass.
            if (StringUtils.isNotEmpty(DanmuSettings.getInstance().getGiftNumber())) {
                (numberEdit.getViewTreeObserver()).addOnGlobalLayoutListener(new NumberLayoutListener(this));
            }
        } else {
            // Both the saved id and the saved index are cleared together.
            DanmuSettings.getInstance().resetSelectedGift();
            DanmuSettings.getInstance().resetSelectedGiftIndex();
        }
    }

    /**
     * 根据starId选择艺人/
     */
    private void selectStarById(String starId) {
        //If any star is already selected, deselect it
    	StarTabViewProxy.getInstance().clearSelectedState();
        //Find the target star and select it
        StarEntity star = StarTabViewProxy.getInstance().getStarByAnchorId(Integer.valueOf(starId));
        if (star != null) {
            star.selected = true;
            selectedStar = star;
            ImageLoader.getInstance().displayImage(star.faceUrl, portraitIcon, LiveBaseApplication.getInstance().getAvatarOptions());
        }
    }

    /**
     * 创建礼物数量操作列表/
     */
    private List<GiftSelector> createOptions(BeanRoomGift gift) {
        // Presets come from the config list keyed by the gift's multi value; without a config
        // there is a single "一心一意" entry of 1. Either way the intent's custom preset is added
        // unless the category name is "豪华", and a "自定义" entry of -1 always closes the list.
        List<GiftSelector> options = new ArrayList<GiftSelector>();
        
        List<BeanGiftConfig> configs = Gifts.getInstance().getGiftConfigByKey((int) Gifts.getInstance().getGiftById(gift.getId()).getMulti());
        if (configs == null || configs.size() == 0) {
        	options.add(new GiftSelector(1, "一心一意"));
            if(Gifts.getInstance().getGiftCategoryName(gift) != null) {
            	if(!Gifts.getInstance().getGiftCategoryName(gift).equals("豪华") && customGiftValue != 0) {
                	options.add(createCustomOption(customGiftValue));
                }
            } else {
            	if(customGiftValue != 0) {
                	options.add(createCustomOption(customGiftValue));
                }
            }
            options.add(new GiftSelector(-1, "自定义"));
        } else {
			for(int i = 0; i < configs.size();i++) {
				options.add(new GiftSelector(configs.get(i).getNum(), configs.get(i).getName()));
			}
			if(Gifts.getInstance().getGiftCategoryName(gift) != null) {
            	if(!Gifts.getInstance().getGiftCategoryName(gift).equals("豪华") && customGiftValue != 0) {
                	options.add(createCustomOption(customGiftValue));
                }
            } else {
            	if(customGiftValue != 0) {
                	options.add(createCustomOption(customGiftValue));
                }
            }
            options.add(new GiftSelector(-1, "自定义"));
        }

        // Portrait fills the list to a multiple of three with blank placeholders -11 and -12. For
        // example, 1 + custom + "自定义" = 3 needs nothing, while 1 + "自定义" = 2 gets one placeholder.
        if (!isLandscape) {
            int modOfThree = (options.size() % 3);
            if (modOfThree == 1) {
                options.add(new GiftSelector(-11, ""));
                options.add(new GiftSelector(-12, ""));
            } else if (modOfThree == 2) {
                options.add(new GiftSelector(-11, ""));
            }
        }

        return options;
    }

    @Override
    public void onClick(View view) {
        // Close, space and back taps may finish the activity, and the later branches still run in
        // that case.
        if (isLandscape) {
            if (view.getId() == selectorBackView.getId()) {
            	toggleLandPanel();
            }
        } else {
        	if(view.getId() == closeView.getId()) {
        		finish();  
        	}
        }

        //if user tap on gift icon when number panel is visible, slide down
        if (view.getId() == selectedIcon.getId()) {
        	// Tapping the gift icon while the keypad is open closes it. An empty box gets the
        	// default text back, otherwise the text is kept in pendingNumber. With the keypad
        	// closed, the tap closes the selector instead.
        	if (isLandscape) {
                if (isKeyboardVisible()) {
                    hideKeyboard();
                    if (StringUtils.isEmpty(numberEdit.getText().toString())) {
                        numberEdit.setCursorVisible(false);
                        numberEdit.setText("x1（一心一意）");
                    } else {
                        numberEdit.setCursorVisible(false);
                        pendingNumber = numberEdit.getText().toString();
                    }
                } else if (isSelectorVisible()) {
                	toggleLandPanel();
                }
            } else {
            	if (isKeyboardVisible()) {
            		hideKeyboard();
                    if (StringUtils.isEmpty(numberEdit.getText().toString())) {
                        numberEdit.setCursorVisible(false);
                        numberEdit.setText("x1（一心一意）");
                    } else {
                        numberEdit.setCursorVisible(false);
                        pendingNumber = numberEdit.getText().toString();
                    }
				} else if (isSelectorVisible()) {
					hideSelectorPanel(true);
				}
            }
        } else if (view.getId() ==  sendContainer.getId()) {
            // Taps on the send container itself do nothing
        } else if(view.getId() == spaceView.getId()) {
        	// Tapping the empty area closes the keypad first; with the keypad closed, portrait
        	// closes the selector and everything else finishes the screen.
        	if(isKeyboardVisible()) {
        		if(isLandscape) {
        			hideKeyboard();
        			numberEdit.setCursorVisible(false);
            		if(StringUtils.isEmpty(numberEdit.getText().toString())) {
    					numberEdit.setText("x1（一心一意）");
            		} else {
            			pendingNumber = numberEdit.getText().toString();
            		}
        		} else {
        			hideKeyboard();
        			numberEdit.setCursorVisible(false);
            		if(StringUtils.isEmpty(numberEdit.getText().toString())) {
    					numberEdit.setText("x1（一心一意）");
            		} else {
            			pendingNumber = numberEdit.getText().toString();
            		}
        		}
        	} else {
        		if(isSelectorVisible()) {
        			if(isLandscape) {
        				finish();
        			} else {
        				hideSelectorPanel(true);
        			}
        		} else {
					finish();
				}
        	}
        } else if (view.getId() == rechargeButton.getId()) {
			// Logs the recharge event, opens recharge through an implicit intent action and closes
			// the panel.
			MobclickAgent.onEvent(this, "click_recharge_in_present");
            startActivity(new Intent("android.intent.action.garbeto.dorecharge"));
            finish();
        } else if (view.getId() == sendButton.getId()) {
            // Prevent invalid send calls
            if (selectedGift == null) {
                // Nothing is sent when no gift is selected.
                return;
            }

            // Category 0 is charged in coins; category 1 is taken from the backpack.
            if (selectedGift.getGiftCategory() == 0) {
                sendGift(selectedGift);
			} else if (selectedGift.getGiftCategory() == 1) {
				sendBackpackGift(selectedGift);
			}
        } 
    }
    
    /***********键盘输入**********/

    /**
     * Appends new input to the number in edit box
     *
     * @param value the value of input
     */
    void appendNumber(int value) {
        // Always keeps the "x" prefix: "" plus 5 becomes "x5", "12" plus 5 becomes "x125", and
        // "x12" plus 5 becomes "x125".
        String nowString = numberEdit.getText().toString();
        if (StringUtils.isNotEmpty(nowString)) {
            if (nowString.contains("x")) {
            	nowString = nowString + String.valueOf(value);
            } else {
            	nowString = "x" + nowString + String.valueOf(value);
            }
        } else {
        	nowString = "x" + String.valueOf(value);
        }
        numberEdit.setText(nowString);
    }

    /**
     * Handles delete function
     */
    final void deleteLastDigit() {
        // Deletes the character before the cursor. A two-character "x" value such as "x5" is
        // cleared completely, and "x123" with the cursor at 4 becomes "x12" with the cursor at 3.
        String nowNumberStr = numberEdit.getText().toString();
        Logger.log(LOG_TAG, "deleteNumberEditNumber[]>>>>>input nowNumberStr = " + nowNumberStr);
        if (StringUtils.isNotEmpty(nowNumberStr)) {
            int strLength = numberEdit.getText().toString().length();
            Logger.log(LOG_TAG, "deleteNumberEditNumber[]>>>>>input string length= " + strLength);
            if (nowNumberStr.contains("x")) {
                if (strLength == 2) {
                    numberEdit.setText("");
                    numberEdit.setSelection(0);
                } else if (strLength > 2) {
                    int selectedIndex = numberEdit.getSelectionStart();
                    Logger.log(LOG_TAG, "deleteNumberEditNumber[]>>>>>selection start index = " + selectedIndex);
                    if (selectedIndex >= 1) {
                    	numberEdit.getText().delete(selectedIndex - 1, selectedIndex);
                    	selectedIndex--;
                    }
                    if (selectedIndex >= 0) {
                    	numberEdit.setSelection(selectedIndex);
                    }
                }
            } else {
            	int selectedIndex = numberEdit.getSelectionStart();
                if (selectedIndex >= 1) {
                	numberEdit.getText().delete(selectedIndex - 1, selectedIndex);
                	selectedIndex--;
                }
                if (selectedIndex >= 0) {
                	numberEdit.setSelection(selectedIndex);
                }
            }
        } else {
        	numberEdit.setSelection(0);
        }
    }

    final long readSendQuantity() {
    	String quantityEditor = numberEdit.getText().toString();
        // Empty text shows a toast and yields 0; any other text is parsed by parseNumber.
        if(StringUtils.isEmpty(quantityEditor)) {
        	Toast.makeText(GiftActivity.this, "请输入要送出的数量哦~", Toast.LENGTH_SHORT).show();
            sendQuantity = 0;
        } else {
            sendQuantity = parseNumber(quantityEditor);
        }
        return sendQuantity;
    }

    void validateNumberInput(String nowString) {
        // Puts the cursor at the end, refreshes the send button, then clamps to maxNumber. For
        // example, "x120000" with maxNumber 99999 is rewritten to "x99999".
        if (StringUtils.isNotBlank(nowString)) {
            int cursorIndex = nowString.length();
            numberEdit.setSelection(cursorIndex);
            updateSendButtonState();
            long current = parseNumber(nowString);
            if (current > maxNumber) {
                numberEdit.setText("x" +  maxNumber);
            }
        }
    }

    private long parseNumber(String number) {
        long nowNumber;
        // Strips the "x" prefix and any label that starts at "（": "x1（一心一意）" gives 1, "x25" gives
        // 25 and "30" gives 30. Any other non-digit text makes Long.valueOf throw
        // NumberFormatException.
        if (number.contains("（") || number.contains("）")) {
            if (number.contains("x")) {
                final String nowNumberStr = number.substring(1, number.indexOf("（"));
                nowNumber = Long.valueOf(nowNumberStr);
            } else {
                final String nowNumberStr = number.substring(0, number.indexOf("（"));
                nowNumber = Long.valueOf(nowNumberStr);
            }
        } else {
            if (number.contains("x")) {
                final String nowNumberStr = number.substring(1, number.length());
                nowNumber = Long.valueOf(nowNumberStr);
            } else {
                final String nowNumberStr = number.substring(0, number.length());
                nowNumber = Long.valueOf(nowNumberStr);
            }
        }
        return nowNumber;
    }

    final void moveNumberToPending() {
        // Empties the edit box but keeps its value in pendingNumber; blank text is ignored.
        final String nowNumber = numberEdit.getText().toString();
        if (StringUtils.isNotBlank(nowNumber)) {
            pendingNumber = nowNumber;
            numberEdit.setText("");
        }
    }

    /**
     * Sets max number input based on max quantity and max coins
     */
    final void updateMaxNumber() {
        // With price 100000, 2,000,000,000 / 100000 = 20000, which rounds down to a multiple of
        // 100 and stays 20000. Price 50000000 gives 40, used as it is. Price 1 exceeds 99999, so
        // it caps at 99999. A price of 0 leaves maxNumber unchanged.
        if (selectedGift.getPrice() > 0) {
            //select by coins
            int coinMaxNumber = (int) (maxCoins / selectedGift.getPrice());
            if (coinMaxNumber > 0 && coinMaxNumber <= 100) {
                maxNumber = coinMaxNumber;
            } else if (coinMaxNumber > 100 && coinMaxNumber <= maxQuantity) {
                maxNumber = (coinMaxNumber / 100) * 100;
            } else {
                maxNumber = maxQuantity;
            }
        }
    }
    
    /*****************Functions for tab and star selection***********************/

    /**
     * 根据指定位置打开某个礼物或者背包/
     */
    void selectTabItem(int idx) {
    	if(isLandscape) {
    		if (landTabViews != null && landTabViews.size() > 0) {
    			// In landscape star mode the vertical pager is hidden and page 0 of landTabViews
    			// is the star tab. Gifts therefore come from horizontalGiftPager's current item,
    			// not from landTabPager's current item.
    			int tabIndex = isStarMode ? horizontalGiftPager.getCurrentItem() : landTabPager.getCurrentItem();
    			View view = landTabViews.get(tabIndex);
    			if (view == null) {
    				return;
    			}
    			if (view instanceof HorizontalGiftTabView) {
    				((HorizontalGiftTabView) view).selectGift(idx);
    			} else if (view instanceof HorizontalPackageTabView) {
    				((HorizontalPackageTabView) view).selectPackage(idx);
    			}
    		}
    	} else {
    		// In portrait, the current page of giftPager selects directly into giftTabViews, star
    		// tab included.
    		if (giftTabViews != null && giftTabViews.size() > 0) {
    			int selected = giftPager.getCurrentItem();
    			View view = giftTabViews.get(selected);
    			if (view == null) {
    				return;
    			}
    			if (view instanceof GiftTabView) {
    				((GiftTabView) view).selectItem(idx);
    			} else if (view instanceof PackageTabView) {
    				((PackageTabView) view).selectPackage(idx);
    			}
    		}
    	}
    }

    /**
     * 刷新礼物view/
     */
    void refreshTabItems(int prevSelectedGiftId) {
    	// Clears the previous selection on every page of the current orientation, because the old
    	// gift may sit on a page other than the one shown; -1 means nothing was selected.
    	if(prevSelectedGiftId != -1) {
	    	if(isLandscape) {
	    		if (landTabViews != null && landTabViews.size() > 0) {
	    			for(int i = 0; i < landTabViews.size(); i++) {
	    				View view = landTabViews.get(i);
	    				if (view instanceof HorizontalGiftTabView) {
		    				((HorizontalGiftTabView) view).deselectGift(prevSelectedGiftId);
		    			} else if (view instanceof HorizontalPackageTabView) {
		    				((HorizontalPackageTabView) view).deselectPackage(prevSelectedGiftId);
		    			}
	    			}
	    		}
	    	} else {
	    		if (giftTabViews != null && giftTabViews.size() > 0) {
	    			for(int i = 0; i < giftTabViews.size(); i++) {
		    			View view = giftTabViews.get(i);
		    			if (view instanceof GiftTabView) {
		    				((GiftTabView) view).deselectItem(prevSelectedGiftId);
		    			} else if (view instanceof PackageTabView) {
		    				((PackageTabView) view).deselectPackage(prevSelectedGiftId);
		    			}
	    			}
	    		}
	    	}
    	}
    }

    /**
     * 刷新选中艺人view/
     */
    void selectStarTab(int idx) {
    	// Assumes star mode, where the matching star tab was built in setupTabs or setupLandTabs.
    	if(isLandscape) {
    		horizontalStarTab.selectStar(idx);
    	} else {
    		starTab.updateSelected(idx);
    	}
    }

    /**
     * 刷新上一个选中的艺人view/
     */
    final void refreshStarTab(int prevStarIdx) {
    	// -1 means no star was selected before, so nothing is cleared.
    	if(prevStarIdx != -1) {
    		if(isLandscape) {
        		horizontalStarTab.deselectStar(prevStarIdx);
        	} else {
        		starTab.clearSelected(prevStarIdx);
        	}
    	}
    }
    
    /***************Gift play animation functions*****************/
    
    /**
     * Create an overlay, currently full screen
     */
    private ViewGroup createOverlay() {
    	// A transparent match-parent frame added to the decor view lets the flying icon move over
    	// the whole window, bars included.
    	ViewGroup decorLayout = (ViewGroup) this.getWindow().getDecorView();
    	FrameLayout container = new FrameLayout(this);
    	container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    	container.setBackgroundResource(android.R.color.transparent);
    	decorLayout.addView(container);
    	return container;
    }
    
    /**
     * Layout overLay view based on given view's location on screen
     */
    private View layoutOverlayView(View icon, int[] location, int iconWidth) {
    	// Centers a 60dp box on the icon's screen position. For example, a 40px icon at (200, 300)
    	// in a 60px box gets a margin of 10, so the box starts at (190, 290).
    	int left = location[0];
    	int top = location[1];
    	final int overlayWidth = DensityUtil.dp2px(60.0F);
    	final int overLayHeight = DensityUtil.dp2px(60.0F);
    	int margin = (overlayWidth - iconWidth) / 2;
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(overlayWidth, overLayHeight);
    	params.leftMargin = left - margin;
    	params.topMargin = top - margin;
    	icon.setLayoutParams(params);
    	return icon;
    }
    
    /**
     * Animates gift facing toward target specified coordinates
     */
    final void flyGiftAnimation(ImageView selectedIcon, int[] iconLocation, ImageView targetIcon, int[] targetLocation) {
		final ImageView iconToFly = new ImageView(this);

		// The icon's current drawable is copied into a new bitmap so the flying view has its own
		// image.
		Drawable toFrom = selectedIcon.getDrawable();
        Bitmap img = ImageUtils.drawableToBitmap(toFrom);
        iconToFly.setImageDrawable(new BitmapDrawable(getResources(), img));

    	// The icon's height is taken as its size when centering the 60dp overlay box.
    	int iconWidth = selectedIcon.getHeight();
    	
    	//Add icon to overlay
    	if (overlayLayer == null) {
    		// The overlay is created once and reused by later animations.
    		overlayLayer = createOverlay();	
    	}
    	overlayLayer.addView(iconToFly);

    	//Layout params
    	layoutOverlayView(iconToFly, iconLocation, iconWidth);

    	//Initial X & Y
    	int deltaX = targetLocation[0] + ((targetIcon.getWidth()) / 2) - (iconLocation[0] + (selectedIcon.getWidth() / 2));
    	// Offsets move the icon's center onto the target's center: target left plus half its
    	// width, minus icon left plus half its width, and the same for the vertical axis.
    	int deltaY = targetLocation[1] + ((targetIcon.getHeight()) / 2) - (iconLocation[1] + (selectedIcon.getHeight() / 2));

    	// The flown image shrinks to fit the target's height minus twice its top padding. For
    	// example, a 100px target with 10px padding and 60dp = 120px gives 80 / 120 ≈ 0.67.
    	int imageWidth = DensityUtil.dp2px(60.0F);
        int availableHeight = (targetIcon.getHeight() - targetIcon.getPaddingTop() * 2);
    	float scaleFactor = (float)availableHeight / (float)imageWidth;

    	//Slow to fast animation
        ObjectAnimator x = ObjectAnimator.ofFloat(iconToFly, "translationX", 0, deltaX);
    	// Linear horizontal motion with accelerating vertical motion bends the path into a curve
    	// that speeds up toward the target.
    	x.setInterpolator(new LinearInterpolator());
    	ObjectAnimator y = ObjectAnimator.ofFloat(iconToFly, "translationY", 0, deltaY);
    	y.setInterpolator(new AccelerateInterpolator());
    	ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconToFly, "scaleX", 1, scaleFactor);
    	ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconToFly, "scaleY", 1, scaleFactor);
    	// The icon turns one full turn while it flies.
    	ObjectAnimator rotate = ObjectAnimator.ofFloat(iconToFly, "rotation", 360, 0);
    	
    	AnimatorSet set = new AnimatorSet();
    	set.play(x).with(y).with(scaleX).with(scaleY).with(rotate);
    	// All five animators run together over 600ms.
    	set.setDuration(600);
    	
    	set.start();
    	
    	// AnimationEndListener receives the flown view, the target and the original drawable for
    	// the end of the animation.
    	set.addListener(new AnimationEndListener(this, iconToFly, targetIcon, toFrom));
    }
    
    /*****************Customization*******************/
    
    /**
     * disables soft keyboard
     */
    public void disableSoftKeyboard(EditText editText) { 
    	    // On API 10 and below the input type is cleared. Later versions turn off the soft
    	    // keyboard on focus by calling either of two EditText methods through reflection, and
    	    // a failure of either is only printed.
    	    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) { 
    	    	editText.setInputType(InputType.TYPE_NULL); 
    	    } else { 
    	        try { 
    	            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[] { Boolean.TYPE }); 
    	            method.setAccessible(true); 
    	            method.invoke(editText, new Object[] { Boolean.valueOf(false) }); 
    	        } catch (Exception e) { 
    	            e.printStackTrace(); 

    	        } try { 
    	            Method method2 = EditText.class.getMethod("setSoftInputShownOnFocus", new Class[] { Boolean.TYPE }); 
    	            method2.setAccessible(true); 
    	            method2.invoke(editText, new Object[] { Boolean.valueOf(false) }); 

    	        } catch (Exception e) { 
    	            e.printStackTrace(); 
    	        } 
    	    } 
    }
    
    /*******************GUI helpers*******************/

    /**
     * 开启或关闭横屏礼物模式
     */
	final void showLandTabs() {
		// Swaps the landscape panels: the gift container collapses if visible, and the star
		// selector slides in if hidden, over 300ms each.
		if (animationHelper != null) {
			boolean isLandVisible = isLandGiftVisible();
			boolean isLandTabVisible = isStarSelectorVisible();
			if (isLandVisible) {
				animationHelper.collapse(landGiftContainer, 300, 0);
			}
			if (!isLandTabVisible) {
				animationHelper.showPanel(selectorContainer, 300, 0);
			}
		}
	}
	/**
	 * Reverse of showLandTabs: the gift container expands and the selector panel hides.
	 */
	final void toggleLandPanel() {
		if(animationHelper != null) {
			boolean isLandVisible = isLandGiftVisible();
			boolean isLandTabVisible = isStarSelectorVisible();
			if (!isLandVisible) {
				animationHelper.expand(landGiftContainer, 300, 0);
			}
			if (isLandTabVisible) {
				animationHelper.hidePanel(selectorContainer, 300, 0);
			}
		}
	} 

    /**
     * 显示礼物数量设置界面/
     */
    final void showNumberPanel() {
        //Hide indicator popup
        if (isStarMode && arrowPopup != null) {
        	// The recipient tip is hidden while the selector covers the toolbar.
        	if (selectedStarId == -1 && arrowPopup.isShowing()) {
        		arrowPopup.dismiss();
			}
        }

        if (animationHelper != null) {
            // Both toolbar icons take the selected-gift background while the selector is open.
            if(portraitIcon != null && portraitIcon.getVisibility() == View.VISIBLE) {
                portraitIcon.setBackgroundResource(DrawableIds.background_selected_gift);
            }
            selectedIcon.setBackgroundResource(DrawableIds.background_selected_gift);
        
            numberEdit.setBackgroundResource(DrawableIds.background_gift_number_edittext_pressed);

            // Selector and cover appear together over 200ms.
            animationHelper.show(selectorContainer, 200, 0);
            animationHelper.show(coverContainer, 200, 0);
        }
    }

    /**
     * 显示礼物类型选择界面/
     */
    void hideSelectorPanel(boolean hidePortraitHighlight) {
        // The recipient tip comes back when the selector closes and no star is chosen.
        if (isStarMode && arrowPopup != null) {
        	if (selectedStarId == -1 && !arrowPopup.isShowing()) {
				arrowPopup.show();
			}
        }

        if (animationHelper != null) {
            // Only when asked does this put back the highlight backgrounds chosen by
            // updateToolbarState.
            if(hidePortraitHighlight) {
	            if(portraitHighlighted && portraitIcon != null) {
	                portraitIcon.setBackgroundResource(DrawableIds.multi_gift_toolbar_icon_selected);
	            }
        	
        	    if(giftHighlighted) {
        		    selectedIcon.setBackgroundResource(DrawableIds.multi_gift_toolbar_icon_selected);
        	    }
            }
        
            numberEdit.setBackgroundResource(DrawableIds.background_gift_number_edittext_normal);
        
            animationHelper.hide(selectorContainer, 200, 0);
            animationHelper.hide(coverContainer, 200, 0);
        }
    }
    
    final boolean isSelectorVisible() {
    	return (selectorContainer.getVisibility() == View.VISIBLE);
    }

    /**
     * 显示赠送礼物按钮/
     */
    void animateSendContainerIn(int animationDuration, int startOffset) {
        // The send bar slides in with the given duration and delay.
        if (sendContainer != null) {
            animationHelper.show(sendContainer, animationDuration, startOffset);
        }

        //Show indicator popup
        if (isStarMode && arrowPopup != null) {
        	// The send bar and the recipient tip appear together while no star is chosen.
        	if (selectedStarId == -1 && !arrowPopup.isShowing()) {
				arrowPopup.show();
			}
        }
    }

    /**
     * 隐藏赠送礼物按钮/
     */
    final void hideSendContainer() {
        // The send bar hides over 300ms, and the tip is dismissed with it.
        if (sendContainer != null) {
            animationHelper.hide(sendContainer, 300, 0);
        }

        //Hide indicator popup
        if (isStarMode && arrowPopup != null) {
        	if (selectedStarId == -1 && arrowPopup.isShowing()) {
    			arrowPopup.dismiss();
    		}
        }
    }
    
    final boolean isSendContainerVisible() {
    	return (sendContainer != null && sendContainer.getVisibility() == View.VISIBLE);
    }
    
    private boolean isLandGiftVisible() {
    	return (landGiftContainer != null && landGiftContainer.getVisibility() == View.VISIBLE);
    }
    
    private boolean isStarSelectorVisible() {
    	return (selectorContainer != null && selectorContainer.getVisibility() == View.VISIBLE);
    }
    
    /**
     * 显示/隐藏数字键盘/
     */
    final void showKeyboard() {
    	// The icons cannot be clicked while the keypad is open, which keeps icon taps from opening
    	// other panels over it.
    	if (keyboardContainer != null) {
            if(portraitIcon != null && portraitIcon.getVisibility() == View.VISIBLE) {
                portraitIcon.setBackgroundResource(DrawableIds.background_selected_gift);
                portraitIcon.setClickable(false);
            }
            selectedIcon.setBackgroundResource(DrawableIds.background_selected_gift);
            selectedIcon.setClickable(false);

            animationHelper.show(keyboardContainer, 400, 0);
            if(coverContainer != null) {
                animationHelper.show(coverContainer, 400, 0);
            }

            numberEdit.setBackgroundResource(DrawableIds.background_gift_number_edittext_pressed);
            
            //Hide indicator popup
            if (isStarMode && arrowPopup != null) {
            	if (selectedStarId == -1 && arrowPopup.isShowing()) {
    				arrowPopup.dismiss();
    			}
            }
		}
    }
    
    final void hideKeyboard() {
        // Does nothing once finishing, so views are not animated during teardown.
        if (!isFinishing()) {
            if (keyboardContainer != null) {
            	
            	if(portraitIcon != null) {
                    portraitIcon.setClickable(true);
                    if(portraitHighlighted) {
                    	portraitIcon.setBackgroundResource(DrawableIds.multi_gift_toolbar_icon_selected);
                    }
                }
            	
            	if(selectedIcon != null) {
                    selectedIcon.setClickable(true);
                    if(giftHighlighted) {
                    	selectedIcon.setBackgroundResource(DrawableIds.multi_gift_toolbar_icon_selected);
                    }
                }

            	// Keypad and cover hide over 400ms, matching showKeyboard.
            	animationHelper.hide(keyboardContainer, 400, 0);
            	if(coverContainer != null) {
                    animationHelper.hide(coverContainer, 400, 0);
                }
            	
            	
            	numberEdit.setBackgroundResource(DrawableIds.background_gift_number_edittext_normal);
            	
            	
                //Show indicator popup
                if (isStarMode && arrowPopup != null) {
                	// The recipient tip returns when the keypad closes and no star is chosen.
                	if (selectedStarId == -1 && !arrowPopup.isShowing()) {
        				arrowPopup.show();
        			}
                }
            }
        }
	}
    
    final boolean isKeyboardVisible() {
    	return (keyboardContainer != null && keyboardContainer.getVisibility() == View.VISIBLE);
    }
    
    /*********************************Gift sending functions*************************************/
	Handler handler;

	/**
	 * All listeners and the handler are built here, before onCreate, because initViews and the tab
	 * setup pass them to views and proxies right away.
	 */
	public GiftActivity()
	{
		pageListener = new PageSelectListener(this);
        numberTouchListener = new NumberEditTouchListener(this);
        coverTouchListener = new CoverTouchListener(this);
        numberTextWatcher = new NumberTextWatcher(this);
        selectionCallback = new SelectionActionCallback(this);
        tabItemListener = new TabItemClickListener(this);
        starItemListener = new StarItemClickListener(this);
		giftItemListener = new GiftItemClickListener(this);
        verticalPageListener = new VerticalPageListener(this);
        tabSelectListener = new GiftTabSelectListener(this);
		// Bound to the looper of the creating thread, the UI thread where the framework constructs
		// activities.
		handler = new GiftHandler(this, Looper.myLooper());
	}

    //礼物送出回调
    private HttpCallback<String> sendCallback = new GiftSendCallback(this);
    
    private void sendGift(final BeanRoomGift gift) {
        // Without a network only an error toast is shown.
        if(!NetWorkUtil.isNetworkConnected(GiftActivity.this)) {
        	Toast.makeText(GiftActivity.this, getResources().getString(StringIds.lf_net_error), Toast.LENGTH_SHORT).show();
            return;
        } else {
        	String toUid;

        	// Star mode sends to the chosen star's anchor id, which requires selectedStar to be
        	// set; otherwise the gift goes to the room's actor.
        	if(isStarMode) {
				toUid = String.valueOf(selectedStar.anchorId);
        	} else {
        		toUid = actorId;
        	}

        	// Sending to the current user's own id is refused with a toast.
        	if(toUid.equals(userId)) {
        		Toast.makeText(getApplicationContext(), "不能自己给自己送礼！", Toast.LENGTH_SHORT).show();
        		return;
        	}
        	
        	// A zero or empty quantity stops the send; an empty box leads to a toast from
        	// readSendQuantity as well as this one.
        	if(readSendQuantity() <= 0) {
        		Toast.makeText(GiftActivity.this, "请输入要送出的数量哦~", Toast.LENGTH_SHORT).show();	
        		return;
        	} 
        	
	        try {
	        	// The button is disabled while the request is built and enabled again in finally
	        	// once postAsync returns.
	        	sendButton.setEnabled(false);
	            Map<String, String> params = new HashMap<String, String>();
	            
	            params.put("targetUserId", toUid);
	            params.put("roomId", roomId);
	            params.put("giftId", gift.getId());
	            // The quantity is parsed a second time from the edit box for the request body.
	            params.put("quantity", String.valueOf(readSendQuantity()));
	
	            final LFHttpClient httpClient = LFHttpClient.getInstance();
	            UrlConfig config = UrlConfig.getInstance();
	            String api = config.sendGiftUrl;
                // The result arrives asynchronously in sendCallback, the same callback used for
                // backpack sends.
                httpClient.postAsync(this, api, params, sendCallback);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        } finally {
	        	sendButton.setEnabled(true);
	        }
        }
    }

    private void sendBackpackGift(final BeanRoomGift gift){
    	// Backpack items always go to actorId, in star mode too, so the self check compares
    	// against actorId.
    	if(actorId.equals(userId)) {
    		Toast.makeText(getApplicationContext(), "不能自己给自己送包裹！", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	if(!NetWorkUtil.isNetworkConnected(GiftActivity.this)) {
        	Toast.makeText(GiftActivity.this, getResources().getString(StringIds.lf_net_error), Toast.LENGTH_SHORT).show();
            return;
        }
    	if(readSendQuantity() <= 0) {
    		Toast.makeText(GiftActivity.this, "请输入要送出的数量哦~", Toast.LENGTH_SHORT).show();	
    		return;
    	} 
    	
        try {
        	sendButton.setEnabled(false);
            Map<String, String> params = new HashMap<String, String>();
            
            // The backpack endpoint uses its own short parameter names and the item's gid instead
            // of the gift id.
            params.put("gid", String.valueOf(gift.getGid()));
            params.put("aid", actorId);
            params.put("q", String.valueOf(readSendQuantity()));
            params.put("rid", roomId);
            final LFHttpClient httpClient = LFHttpClient.getInstance();
            UrlConfig config = UrlConfig.getInstance();
            String api = config.sendPackageUrl;
            
            httpClient.postAsync(this, api, params, sendCallback);
        } catch (Exception e) {
        	e.printStackTrace();
        	sendButton.setEnabled(true);
        } finally {
        	sendButton.setEnabled(true);
        }
    }

    /**
     * 恢复赠送礼物按钮可点击
     */
    final void enableSendButton() {
        // Null-safe, because sendButton is missing if it is called before initViews.
        if (sendButton != null) {
            sendButton.setEnabled(true);
        }
    }
    
    /**
     * Refresh user balance display
     */
    final void refreshBalance() {
        // Compares the balance with the price of a single gift; a non-numeric balance or a null
        // selectedGift is caught and only printed.
        try {
        	String coinsStr = LibAppApplication.getInstance().getUserInfo().getCoins();
        	long coins = Long.valueOf(coinsStr);

            if (coins >= selectedGift.getPrice()) {
                String strInfo = String.format(getResources().getString(StringIds.str_gift_title_notice_cost_1), ShowNumberUtils.formatNumber(coinsStr));
                balanceLabel.setText(strInfo);
                balanceLabel.setTextColor(getResources().getColor(ColorIds.color_414141));
		    } else {
		    	String strInfo = String.format(getResources().getString(StringIds.str_gift_title_notice_cost_1), ShowNumberUtils.formatNumber(coinsStr));
                SpannableStringBuilder builder = new SpannableStringBuilder(strInfo + "（余额不足）");
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#f39700"));
                builder.setSpan(redSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                balanceLabel.setText(builder);
		    }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    /********************Misc functions*****************************/
	@Override  
    public void finish()
    {
        super.finish();

        // When the live room is not active, the running gift-effect activity is cleared and
        // finished as well.
        if (!LibAppApplication.getInstance().isLiveRoomActive()) {
			giftParticleActivity giftactivity = giftParticleActivity.getInstance();
			if (null != giftactivity) {
				giftParticleActivity.clearInstance();
				giftactivity.finish();
			}
		}
        // Plays the same slide animation used by start.
        overridePendingTransition(AnimRes.umeng_socialize_slide_in_from_bottom, AnimRes.umeng_socialize_slide_out_from_bottom);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open keypad first, restoring the default text or keeping the typed text
        // in pendingNumber; with no keypad it finishes.
        if (isKeyboardVisible()) {
        	hideKeyboard();
    		numberEdit.setCursorVisible(false);
    		if(StringUtils.isEmpty(numberEdit.getText().toString())) {
				numberEdit.setText("x1（一心一意）");
    		} else {
    			pendingNumber = numberEdit.getText().toString();
    		}
        } else {
			finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the event's action value equals KEYCODE_BACK, this runs the same close-or-finish
        // logic as onBackPressed, and the superclass always handles the key afterwards.
        if (event.getAction() == KeyEvent.KEYCODE_BACK) {
        	if (isKeyboardVisible()) {
				hideKeyboard();
				numberEdit.setCursorVisible(false);
				if(StringUtils.isEmpty(numberEdit.getText().toString())) {
					numberEdit.setText("x1（一心一意）");
				} else {
					pendingNumber = numberEdit.getText().toString();
				}
        	} else {
				finish();
        	}
        }
        return super.onKeyDown(keyCode, event);
    }   

}
