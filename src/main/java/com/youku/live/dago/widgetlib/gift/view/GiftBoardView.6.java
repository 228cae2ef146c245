package com.youku.live.dago.widgetlib.gift.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.live.dago.giftdata.repository.GiftDataRepository;
import com.youku.live.dago.giftdata.repository.listener.GiftListUpdateListener;
import com.youku.live.dago.customview.indicator.LFDynamicPagerIndicator;
import com.youku.live.dago.utils.ColorUtil;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailpbaselib.util.MyLog;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftBannerBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.behavior.GiftPanelBehaviorUtil;
import com.youku.live.dago.widgetlib.interactive.gift.callback.IGiftBoardCallback;
import com.youku.live.dago.widgetlib.interactive.gift.config.GiftTheme;
import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftGuideManager;
import com.youku.live.dago.widgetlib.interactive.gift.manager.GiftDataManager;
import com.youku.live.dago.widgetlib.interactive.gift.view.CombFloatingView;
import com.youku.live.dago.widgetlib.interactive.gift.view.CombWaveView;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftNumKeyBoardView;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftNumSelectView;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftStateLayout;
import com.youku.live.dago.widgetlib.interactive.gift.view.LFPropViewCreator;
import com.youku.live.dago.widgetlib.interactive.gift.view.NestViewPager;
import com.youku.live.dago.widgetlib.interactive.gift.view.ParticleSendGiftButton;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.Floating;
import com.youku.live.dago.widgetlib.interactive.gift.view.multitarget.MultiTargetListView;
import com.youku.live.dago.widgetlib.interactive.utils.DensityUtil;
import com.youku.live.dago.widgetlib.interactive.utils.ThemeUtils;
import com.youku.live.livesdk.wkit.utils.DpUtil;
import com.youku.live.recharge.virtualcoins.VirtualCoinsTipsView;
import java.util.ArrayList;
import java.util.List;

public class GiftBoardView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {

    public interface BoardCallback {

    }

    private Context mContext;
    private boolean mIsLandscape;
    private FrameLayout mRootView;
    private boolean isTargetEvent;
    private boolean isShowProp;
    private GiftNumKeyBoardView mNumkeyboardView;
    private TUrlImageView mGestureIndicator;
    private LinearLayout mGestureIndicatorContainer;
    private GiftNumSelectView mGiftNumSelectView;
    private int roomType;
    private NestViewPager mViewPager;
    private FrameLayout mBlankView;
    private ParticleSendGiftButton mSendGiftButton;
    private View mRefreshBtn;
    private View mRefreshLayout;
    private GiftStateLayout mGiftStateLayout;
    private LinearLayout mGiftShowLayout;
    private LFDynamicPagerIndicator mYKLPagerTabIndicator;
    private int mThemeColor;
    private View mParticlePoint;
    private GiftInfoBean mSelectedGiftInfoBean;  // 当前选中的礼物
    private VirtualCoinsTipsView mVirtualCoinsTips;
    private LinearLayout mLinksViewLayout;
    private ImageView mGiftDescImg;
    private TextView mGiftDescText;
    private LinearLayout mGiftDescContainer;
    private TUrlImageView mGiftPanelBg;
    private TUrlImageView mGiftPanelBgMask;
    private ImageView mBannerView;

    private String args;
    private LFPropViewCreator mPropViewCreator;
    private int mComboInterval;
    private boolean isShowCombo;
    private CombWaveView mCombWaveView;
    private CombFloatingView mCombFloatingView;
    private long mSelectedNum;  // 当前选中的礼物数量
    private ProgressBar mLoadingView;
    private FrameLayout mGiftGuideContainer;
    private GiftGuideManager mGiftGuideManager;
    private boolean hasPackTip;
    private View mShotPoint;
    private Floating mFloating;
    private BoardCallback boardState;
    private MultiTargetListView mMultiTargetLayout;
    private RelativeLayout mGiftBoardLayout;
    private ViewGroup mGiftBoardRootView;
    private MultiTargetListView.EventListener mTargetLayoutListner;
    private GiftNumSelectView.OnGiftNumClickListener mOnGiftNumClickListener;
    private GiftNumKeyBoardView.ClickSureListener mClickSureListener;

    /**
     * Needs initView to have run, since the indicator, refresh button, target list and keyboard
     * views are used without null checks.
     */
    public void updateTheme(GiftTheme theme) {
        int lineWidth = DensityUtil.dip2px(mContext, 1f);
        mThemeColor = theme.themeColor;
        mYKLPagerTabIndicator.setIndicatorColor(ColorUtil.getHexString(theme.themeColor));
        // The last argument scales the 1dp line width by 15; at density 3.0, lineWidth is 3px and
        // 45px is passed.
        mRefreshBtn.setBackground(ThemeUtils.getGradientDrawable(theme.btnGiantStartColor, theme.btnGiantEndColor, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, lineWidth * 15));
        mMultiTargetLayout.updateTheme(theme);
        mNumkeyboardView.updateTheme(theme);
        if (mSelectedGiftInfoBean != null) {
            // Gifts with girdViewType 1 get the send button in its false state; every other type
            // gets the true state.
            if (mSelectedGiftInfoBean.girdViewType == 1) {
                switchSendButtonState(false);
            } else {
                switchSendButtonState(true);
            }
            // The stored count is reapplied so the state layout keeps the selection after the
            // restyle.
            mGiftStateLayout.setSelNum(mSelectedNum);
        }
    }

    /**
     * The interval is kept even before the button exists; the button receives it only if already
     * inflated.
     */
    public void setComboInterval(int comboInterval) {
        mComboInterval = comboInterval;
        if (mSendGiftButton != null) {
            mSendGiftButton.setComboInterval(comboInterval);
        }
    }

    public void setShowComboBtn(boolean showCombo) {
        isShowCombo = showCombo;
    }

    public void setLandscape(boolean landscape) {
        mIsLandscape = landscape;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    /**
     * Has no effect before the state layout is inflated, since the value is not kept.
     */
    public void setFirstRecharge(boolean isFirstRecharge) {
        if (mGiftStateLayout != null) {
            mGiftStateLayout.setChargeBtnState(isFirstRecharge);
        }
    }

    public void setHasPackTip(boolean hasPackTip) {
        this.hasPackTip = hasPackTip;
    }

    private IGiftBoardCallback mGiftBoardCallback;

    public void setGiftBoardCallback(IGiftBoardCallback cb) {
        mGiftBoardCallback = cb;
    }

    /**
     * Listener fields are passed to the views here by value, so mClickSureListener,
     * mOnGiftNumClickListener and mTargetLayoutListner must be set before this runs; assigning
     * them later does not reach the views. mIsLandscape is also read here, so setLandscape must
     * come first.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dago_lf_gift_board_layout, this);
        mYKLPagerTabIndicator = findViewById(R.id.id_pager_s_t_s);
        mYKLPagerTabIndicator.setLandScape(mIsLandscape);
        mRootView = findViewById(R.id.root_view);
        mGiftBoardRootView = findViewById(R.id.id_gift_board);
        mGiftBoardLayout = findViewById(R.id.gift_board_layout);
        mNumkeyboardView = findViewById(R.id.id_num_keyboard);
        mNumkeyboardView.setVisibility(View.GONE);
        mNumkeyboardView.setClickSureListener(mClickSureListener);
        mFloating = new Floating(mContext);
        mFloating.setFloatingDecorView(mRootView);
        mCombWaveView = (CombWaveView) findViewById(R.id.combWaveView);
        mShotPoint = findViewById(R.id.shotPoint);
        mParticlePoint = findViewById(R.id.particlePoint);
        mCombFloatingView = new CombFloatingView(mContext);
        mViewPager = findViewById(R.id.id_view_pager);
        mViewPager.setCanScroll(true);
        mBlankView = findViewById(R.id.id_space);
        mGestureIndicatorContainer = findViewById(R.id.gesture_indicator_container);
        mGestureIndicatorContainer.setVisibility(View.INVISIBLE);
        mGestureIndicator = findViewById(R.id.gesture_gift_indicator);
        mGiftStateLayout = findViewById(R.id.id_gift_state_layout);
        mGiftShowLayout = findViewById(R.id.id_gift_show_layout);
        mGiftNumSelectView = findViewById(R.id.gift_num_select_layout);
        mGiftNumSelectView.setOnGiftConfigClickListener(mOnGiftNumClickListener);
        mSendGiftButton = findViewById(R.id.id_gift_send_bt);
        mRefreshBtn = findViewById(R.id.refresh_btn);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mLoadingView = findViewById(R.id.loading_prop_layout);
        mSendGiftButton.setOnSendListener(this);
        mVirtualCoinsTips = findViewById(R.id.virtual_coins_tips);
        mLinksViewLayout = findViewById(R.id.id_links_layout);

        mRefreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The refresh layout is hidden only when a callback exists to reload; isShowProp
                // tells the callback which list to refresh.
                if (mGiftBoardCallback != null) {
                    mGiftBoardCallback.refresh(isShowProp);
                    showRefreshLayout(false);
                }
            }
        });

        Phenix.instance()
                .load("https://img.alicdn.com/tfs/TB1ady2Mlr0gK0jSZFnXXbRRXXa-350-150.png")
                .into(mGestureIndicator);

        mBlankView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGestureIndicatorContainer.getVisibility() == View.VISIBLE) {
                    int currIndex = 0;

                    //拿到全部礼物分类
                    List<GiftCategoryBean> firstTabGiftList = GiftDataManager.getInstance().getGiftCategoryList();

                    List<GiftInfoBean> totemGiftAllList = new ArrayList<GiftInfoBean>();
                    // The category list and each category's giftInfos must be non-null, or this
                    // loop throws.
                    for (GiftCategoryBean giftCategoryBean : firstTabGiftList) {
                        List<GiftInfoBean> giftInfoBeans = giftCategoryBean.giftInfos;
                        for (GiftInfoBean giftInfoBean : giftInfoBeans) {
                            if (giftInfoBean.checkGiftTag(GiftInfoBean.GiftTag.GRAFFITI)) {
                                // 添加全部图腾
                                totemGiftAllList.add(giftInfoBean);
                                // 找到之前点击选中的图腾
                                if (mSelectedGiftInfoBean != null && (mSelectedGiftInfoBean == giftInfoBean || mSelectedGiftInfoBean.id.equals(giftInfoBean.id))) {
                                    currIndex = totemGiftAllList.indexOf(giftInfoBean);
                                }
                            }
                        }
                    }
                    if (totemGiftAllList.size() > 0 && boardState != null) {
                        mMultiTargetLayout.getTargetInfos();
                    }
                } else {
                    // With the gesture indicator hidden, a tap on the blank area closes the board.
                    dismiss();
                }
            }
        });

        mVirtualCoinsTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGiftBoardCallback != null) {
                    // The board is closed before the exchange board is opened.
                    dismiss();
                    mGiftBoardCallback.openExchangeBroad();
                }
            }
        });

        mMultiTargetLayout = findViewById(R.id.id_multi_targetview);
        mMultiTargetLayout.setEventListener(mTargetLayoutListner);

        mBannerView = findViewById(R.id.iv_gift_banner);
        mBannerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftBannerBean giftBannerBean = GiftDataManager.getInstance().getGiftBanner();
                // A tap does nothing until banner data is present; the banner id is reported as a
                // string.
                if (mGiftBoardCallback != null && giftBannerBean != null) {
                    mGiftBoardCallback.onGiftBannerClickCallback(giftBannerBean);
                    GiftPanelBehaviorUtil.reportInteractionGiftBanner(String.valueOf(giftBannerBean.getId()));
                }
            }
        });

        mGiftDescContainer = findViewById(R.id.ll_gift_desc_container);
        mGiftDescText = findViewById(R.id.tv_gift_desc_text);
        mGiftDescText.setSelected(true);
        mGiftDescImg = findViewById(R.id.iv_gift_desc_icon);
        mGiftDescImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a selected gift, since both the report and the callback take it.
                if (mGiftBoardCallback != null && mSelectedGiftInfoBean != null) {
                    GiftPanelBehaviorUtil.reportInteractionGiftActivity(mSelectedGiftInfoBean);
                    mGiftBoardCallback.onPackTipCallback(mSelectedGiftInfoBean);

                }
            }
        });

        mGiftPanelBg = findViewById(R.id.iv_gift_panel_bg);
        mGiftPanelBgMask = findViewById(R.id.gift_board_bg_mask);
        // Only the top corners of the panel background are rounded, by 9dp.
        mGiftPanelBg.setPhenixOptions(new PhenixOptions().bitmapProcessors(new RoundedCornersBitmapProcessor(DpUtil.dip2px(9f), 0, RoundedCornersBitmapProcessor.CornerType.TOP)));
        mGiftPanelBg.setPlaceHoldImageResId(R.drawable.dago_pgc_ykl_gift_board_top_bg);

        mGiftGuideContainer = findViewById(R.id.fl_gift_guide_container);
        // The guide container is hidden in landscape only.
        if (mIsLandscape) {
            mGiftGuideContainer.setVisibility(GONE);
        }
        mGiftGuideManager = new GiftGuideManager(getContext());

        setOrangeSendType();
        setWaveViewStyle();
        setFloatingViewParams();

        mPropViewCreator = new LFPropViewCreator();

        // Each call registers a new listener on the repository singleton; the anonymous class
        // holds a reference to this view.
        GiftDataRepository.getInstance().registerGiftListUpdateListener(new GiftListUpdateListener() {
            @Override
            public void notifyGiftListUpdate() {
                updateFrequentGiftList();
            }
        });

        // The reported direction is "fplayer" in landscape and "vplayer" in portrait, fixed when
        // the view is built.
        if (mIsLandscape) {
            GiftPanelBehaviorUtil.setDirection("fplayer");
        } else {
            GiftPanelBehaviorUtil.setDirection("vplayer");
        }


    }

    public void setBoardWidth(final int width) {
        MyLog.i("jdoe-gift", "width = " + width);
        if (mGiftBoardLayout != null && mGiftBoardLayout.getLayoutParams() != null) {
            MyLog.i("jdoe-gift", "getLayoutParams width = " + width);
            // The cast requires the parent of gift_board_layout to be a LinearLayout; any other
            // parent makes this throw ClassCastException.
            LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) mGiftBoardLayout.getLayoutParams();
            // The width is applied as is, so it is in pixels or one of the
            // MATCH_PARENT/WRAP_CONTENT constants.
            rlp.width = width;
            mGiftBoardLayout.setLayoutParams(rlp);
        }
    }

    private void changeDescVisible() {
        // The icon needs both descIcon and descUrl to be non-empty; an icon without a link is not
        // shown.
        boolean isShowDesc = mSelectedGiftInfoBean != null &&
                !TextUtils.isEmpty(mSelectedGiftInfoBean.descIcon) &&
                !TextUtils.isEmpty(mSelectedGiftInfoBean.descUrl);
        // 房间类型为2时隐藏礼物描述
        if (roomType == 2) {
            mGiftDescContainer.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
            rl.topMargin = (int) DpUtil.dip2px(8f);
        } else {
            // The container shows if there is either a desc text or a complete icon and link.
            if (mSelectedGiftInfoBean != null && (isShowDesc || !TextUtils.isEmpty(mSelectedGiftInfoBean.desc))) {
                mGiftDescContainer.setVisibility(View.VISIBLE);
                mGiftDescText.setText(mSelectedGiftInfoBean.desc);

                if (isShowDesc) {
                    mGiftDescImg.setVisibility(View.VISIBLE);
                    Phenix.instance().load(mSelectedGiftInfoBean.descIcon).into(mGiftDescImg);
                } else {
                    // INVISIBLE keeps the icon's space, so the text does not shift between gifts.
                    mGiftDescImg.setVisibility(View.INVISIBLE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the row's height, so the pager does not jump
                // when the selection changes.
                mGiftDescContainer.setVisibility(View.INVISIBLE);
            }
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
            // Outside room type 2 the pager's top margin is reset to 0.
            rl.topMargin = (int) DpUtil.dip2px(0f);

        }
    }

    /**
     * The flag is stored even before the target list exists; the list receives it only if already
     * inflated.
     */
    public void setTargetEvent(boolean istarget) {
        isTargetEvent = istarget;
        if (mMultiTargetLayout != null) {
            mMultiTargetLayout.setTargetEvent(istarget);
        }
    }

}
