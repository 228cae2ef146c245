package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.live.dago.gift.frequent.listener.GiftListUpdateListener;
import com.youku.live.dago.gift.frequent.GiftDataRepository;
import com.youku.live.dago.customview.indicator.LFDynamicPagerIndicator;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailpbaselib.util.MyLog;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftBannerBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftLinkInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.behavior.GiftPanelBehaviorUtil;
import com.youku.live.dago.widgetlib.interactive.gift.callback.IGiftBoardCallback;
import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftGuideManager;
import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftPopInfoModel;
import com.youku.live.dago.widgetlib.interactive.gift.manager.GiftDataManager;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.Floating;
import com.youku.live.dago.widgetlib.interactive.gift.view.multitarget.MultiTargetListView;
import com.youku.live.dago.widgetlib.interactive.utils.DensityUtil;
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.livesdk.wkit.utils.DpUtil;
import com.youku.live.recharge.virtualcoins.VirtualCoinsTipsView;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gift board panel: hosts the gift pager, number selection, send button with combo effects,
 * banner, description row, links row and gift guide. It receives send events from
 * ParticleSendGiftButton.
 */
public class LFGiftPanelView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {
    /**
     * wave gift view#
     */
    private CombWaveView mCombWaveView;
    /**
     * floating target
     */
    private View mParticlePoint;
    /**
     * wave send target
     */
    private View mShotPoint;
    private ParticleSendGiftButton mSendGiftButton;
    /**
     * floating manager
     */
    private Floating mFloating;
    /**
     * combFloating View
     */
    private CombFloatingView mCombFloatingView;
    private MultiTargetListView mMultiTargetLayout;
    private MultiTargetListView.EventListener mTargetLayoutListner;
    private TUrlImageView mGiftPanelBg;
    private TUrlImageView mGiftPanelBgMask;
    // 礼物面板顶部 banner
    private ImageView mBannerView;
    // 礼物描述
    private LinearLayout mGiftDescContainer;
    private ImageView mGiftDescImg;
    private TextView mGiftDescText;

    // gift guide
    private FrameLayout mGiftGuideContainer;
    private GiftGuideManager mGiftGuideManager;

    private GiftInfoBean mSelectedGiftInfoBean;
    /**
     * Count of the selected gift; refreshGiftPopInfo multiplies it by the gift's coins.
     */
    private long mSelectedNum;

    /**
     * When a handler is installed for a method's id, each method below forwards its call to it and
     * skips its own body.
     */
    private static transient IpChange $ipChange;

    private ViewGroup mGiftBoardRootView;
    private RelativeLayout mGiftBoardLayout;
    private FrameLayout mRootView;
    private NestViewPager mViewPager;
    /**
     * gift pager tab
     */
    private LFDynamicPagerIndicator mYKLPagerTabIndicator;
    private GiftStateLayout mGiftStateLayout;
    private LinearLayout mGiftShowLayout;

    private GiftNumKeyBoardView mNumkeyboardView;
    private GiftNumSelectView mGiftNumSelectView;
    private GiftNumSelectView.OnGiftNumClickListener mOnGiftNumClickListener;
    private FrameLayout mBlankView;
    private LinearLayout mGestureIndicatorContainer;
    private TUrlImageView mGestureIndicator;
    private OnGestureGiftDetectedListener mOnGestureGiftDetectedListener;
    private boolean mIsLandscape;

    private int mComboInterval;

    private boolean isShowCombo;

    private IGiftBoardCallback mGiftBoardCallback;

    private View mRefreshLayout;
    private View mRefreshBtn;
    private ProgressBar mLoadingView;
    private boolean isShowProp;
    private LFPropViewCreator mPropViewCreator;

    private LinearLayout mLinksViewLayout;

    public void setComboInterval(int interval) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33272")) {
            ipChange.ipc$dispatch("33272", new Object[]{this, interval});
            return;
        }
        mComboInterval = interval;
        // The interval is stored even before the send button exists; it is forwarded only when the
        // button is present.
        if (mSendGiftButton != null) {
            mSendGiftButton.setComboInterval(interval);
        }
    }

    public void setShowComboBtn(boolean isShowCombo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33279")) {
            ipChange.ipc$dispatch("33279", new Object[]{this, Boolean.valueOf(isShowCombo)});
            return;
        }
        this.isShowCombo = isShowCombo;
    }

    private Context mContext;

    private String args;

    public void setArgs(String args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33291")) {
            ipChange.ipc$dispatch("33291", new Object[]{this, args});
            return;
        }
        this.args = args;
    }

    public void setFirstRecharge(boolean isFirstRecharge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33298")) {
            ipChange.ipc$dispatch("33298", new Object[]{this, isFirstRecharge});
            return;
        }
        if (mGiftStateLayout != null) {
            mGiftStateLayout.setChargeBtnState(isFirstRecharge);
        }
    }

    private boolean hasPackTip;

    public void setHasPackTip(boolean hasPackTip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33308")) {
            ipChange.ipc$dispatch("33308", new Object[]{this, hasPackTip});
            return;
        }
        this.hasPackTip = hasPackTip;

    }

    public void setGiftBoardCallback(IGiftBoardCallback giftBoardCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33321")) {
            ipChange.ipc$dispatch("33321", new Object[]{this, giftBoardCallback});
        } else {
            this.mGiftBoardCallback = giftBoardCallback;
        }
    }

    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33329")) {
            ipChange.ipc$dispatch("33329", new Object[]{this, context});
            return;
        }

        // Inflating with this view as root attaches the layout. Every findViewById below depends
        // on it.
        LayoutInflater.from(context).inflate(R.layout.dago_lf_gift_board_layout, this);

        mYKLPagerTabIndicator = findViewById(R.id.id_pager_s_t_s);
        // initView reads mIsLandscape here and below, so the flag must be set before initView
        // runs.
        mYKLPagerTabIndicator.setLandScape(mIsLandscape);
        mRootView = findViewById(R.id.root_view);
        mGiftBoardRootView = findViewById(R.id.id_gift_board);

        mGiftBoardLayout = findViewById(R.id.gift_board_layout);
        mNumkeyboardView = findViewById(R.id.id_num_keyboard);
        mNumkeyboardView.setVisibility(GONE);
        // The listener values held at this moment are registered. Assigning mClickSureListener,
        // mOnGiftNumClickListener or mTargetLayoutListner after initView has no effect on these
        // views.
        mNumkeyboardView.setClickSureListener(mClickSureListener);

        // Uses the mContext field, not the parameter, so mContext must already be assigned.
        mFloating = new Floating(mContext);
        mFloating.setFloatingDecorView(mRootView);

        mCombWaveView = findViewById(R.id.combWaveView);
        mShotPoint = findViewById(R.id.shotPoint);
        mParticlePoint = findViewById(R.id.particlePoint);
        mCombFloatingView = new CombFloatingView(mContext);


        mViewPager = findViewById(R.id.id_view_pager);
        mViewPager.setCanScroll(true);
        mBlankView = findViewById(R.id.id_space);

        mGestureIndicatorContainer = findViewById(R.id.gesture_indicator_container);
        // Starts hidden; the blank-area click branches on this visibility.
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
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "33169")) {
                    ipChange.ipc$dispatch("33169", new Object[]{this, v});
                } else if (mGiftBoardCallback != null) {
                    // Passes the current isShowProp flag and hides the refresh row right away.
                    // Nothing happens when no callback is set.
                    mGiftBoardCallback.refresh(isShowProp);
                    showRefreshLayout(false);
                }
            }
        });

        Phenix.instance().load("https://img.alicdn.com/tfs/TB1ady2Mlr0gK0jSZFnXXbRRXXa-350-150.png").into(mGestureIndicator);
        mBlankView.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34015")) {
                    ipChange.ipc$dispatch("34015", new Object[]{this, view});
                } else if (mGestureIndicatorContainer.getVisibility() == View.VISIBLE) {
                    List<GiftCategoryBean> giftCategoryBeanList = GiftDataManager.getInstance().getGiftCategoryList();
                    List<GiftInfoBean> giftInfoBeans = new ArrayList<>();
                    Iterator<GiftCategoryBean> iterator = giftCategoryBeanList.iterator();
                    int defaultIndex = 0;
                    while (iterator.hasNext()) {
                        // Graffiti-tagged gifts are collected across all categories in category
                        // order. defaultIndex is the selected gift's position in that list,
                        // matched by reference or id, and stays 0 if it is absent.
                        for(GiftInfoBean giftInfoBean : iterator.next().giftInfos){
                            if(giftInfoBean.checkGiftTag(GiftInfoBean.GiftTag.GRAFFITI)){
                                giftInfoBeans.add(giftInfoBean);
                                if(mSelectedGiftInfoBean != null && (mSelectedGiftInfoBean == giftInfoBean || mSelectedGiftInfoBean.id.equals(giftInfoBean.id))){
                                    defaultIndex = giftInfoBeans.indexOf(giftInfoBean);
                                }
                            }
                        }
                    }

                    // The listener is called only with a non-empty list.
                    if(giftInfoBeans.size() > 0 && mOnGestureGiftDetectedListener != null){
                        mOnGestureGiftDetectedListener.onGestureGiftDetected(giftInfoBeans, defaultIndex, mMultiTargetLayout.getTargetInfos());
                    }
                } else {
                    dismiss();
                }
            }
        });
        mVirtualCoinsTips.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "32961")) {
                    ipChange.ipc$dispatch("32961", new Object[]{this, v});
                } else if (mGiftBoardCallback != null) {
                    dismiss();
                    mGiftBoardCallback.openExchangeBroad();
                }
            }
        });

        mMultiTargetLayout = findViewById(R.id.id_multi_targetview);
        mMultiTargetLayout.setEventListener(mTargetLayoutListner);

        mBannerView = findViewById(R.id.iv_gift_banner);
        mBannerView.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34172")) {
                    ipChange.ipc$dispatch("34172", new Object[]{this, v});
                } else {
                    // Reads the banner at click time, so a refreshed banner is reported even if
                    // the image has not reloaded.
                    GiftBannerBean banner = GiftDataManager.getInstance().getGiftBanner();
                    if (mGiftBoardCallback != null && banner != null) {
                        mGiftBoardCallback.onGiftBannerClickCallback(banner);
                        GiftPanelBehaviorUtil.reportInteractionGiftBanner(String.valueOf(banner.getId()));
                    }
                }

            }
        });

        mGiftDescContainer = findViewById(R.id.ll_gift_desc_container);
        mGiftDescText = findViewById(R.id.tv_gift_desc_text);
        // A TextView scrolls as a marquee only while selected or focused. This keeps a long
        // description scrolling when the layout uses marquee ellipsizing.
        mGiftDescText.setSelected(true);
        mGiftDescImg = findViewById(R.id.iv_gift_desc_icon);
        mGiftDescImg.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "33077")) {
                    ipChange.ipc$dispatch("33077", new Object[]{this, v});
                } else if (mGiftBoardCallback != null && mSelectedGiftInfoBean != null) {
                    GiftPanelBehaviorUtil.reportInteractionGiftActivity(mSelectedGiftInfoBean);
                    mGiftBoardCallback.onPackTipCallback(mSelectedGiftInfoBean);
                }

            }
        });


        mGiftPanelBg = findViewById(R.id.iv_gift_panel_bg);
        mGiftPanelBgMask = findViewById(R.id.gift_board_bg_mask);
        // Rounds only the top corners of the background, with a 9dp radius.
        mGiftPanelBg.setPhenixOptions(new PhenixOptions().bitmapProcessors(new RoundedCornersBitmapProcessor(DpUtil.dip2px(9), 0, RoundedCornersBitmapProcessor.CornerType.TOP)));
        mGiftPanelBg.setPlaceHoldImageResId(R.drawable.dago_pgc_ykl_gift_board_top_bg);

        // init gift guide
        mGiftGuideContainer = findViewById(R.id.fl_gift_guide_container);
        if (mIsLandscape) {
            mGiftGuideContainer.setVisibility(View.GONE);
        }
        mGiftGuideManager = new GiftGuideManager(getContext());

        // init send button
        setOrangeSendType();

        setWaveViewStyle();

        // init floating param
        setFloatingViewParams();

        mPropViewCreator = new LFPropViewCreator();

        // Any gift-list change reported by the repository rebuilds the frequent-gift list.
        GiftDataRepository.getInstance().registerListener(new GiftListUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void notifyGiftListUpdate() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34245")) {
                    ipChange.ipc$dispatch("34245", new Object[]{this});
                } else {
                    updateFrequentGiftList();
                }
            }
        });

        if (mIsLandscape) {
            // Sets the direction value used by the behavior reports: "fplayer" for landscape,
            // "vplayer" for portrait.
            GiftPanelBehaviorUtil.setDirection("fplayer");
        } else {
            GiftPanelBehaviorUtil.setDirection("vplayer");
        }
    }

    public void setBoardWidth(final int width) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33339")) {
            ipChange.ipc$dispatch("33339", new Object[]{this, width});
            return;
        } else {
            MyLog.i("dev-gift", "width = " + width);

            if (mGiftBoardLayout != null && mGiftBoardLayout.getLayoutParams() != null) {
                MyLog.i("dev-gift", "getLayoutParams width = " + width);
                // The cast assumes the board's parent is a LinearLayout; any other parent throws
                // ClassCastException. Without layout params the width is left unchanged.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGiftBoardLayout.getLayoutParams();
                layoutParams.width = width;
                mGiftBoardLayout.setLayoutParams(layoutParams);
            }
        }

    }

    private int roomType;

    private void changeDescVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33351")) {
            ipChange.ipc$dispatch("33351", new Object[]{this});
            return;
        }

        // The icon needs both descIcon and descUrl. The container shows if the icon qualifies or
        // the desc text alone is non-empty.
        boolean descVisible = mSelectedGiftInfoBean != null && !TextUtils.isEmpty(mSelectedGiftInfoBean.descIcon) && !TextUtils.isEmpty(mSelectedGiftInfoBean.descUrl);
        // For roomType 2 the description row is always hidden and the pager gets an 8dp top margin
        // instead. Every other room type resets that margin to 0.
        if (roomType == 2) {// topmargin 8dp
            mGiftDescContainer.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
            layoutParams.topMargin = DpUtil.dip2px(8);

        } else {
            if (mSelectedGiftInfoBean != null && (descVisible || !TextUtils.isEmpty(mSelectedGiftInfoBean.desc))) {
                mGiftDescContainer.setVisibility(View.VISIBLE);
                mGiftDescText.setText(mSelectedGiftInfoBean.desc);
                if (descVisible) {
                    mGiftDescImg.setVisibility(View.VISIBLE);
                    Phenix.instance().load(mSelectedGiftInfoBean.descIcon).into(mGiftDescImg);
                } else {
                    // INVISIBLE keeps the icon's space so the text does not shift when a gift has
                    // text but no icon.
                    mGiftDescImg.setVisibility(View.INVISIBLE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the container's height, so the pager below does
                // not jump between gifts.
                mGiftDescContainer.setVisibility(View.INVISIBLE);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
            layoutParams.topMargin = DpUtil.dip2px(0);
        }

    }


    private boolean isTargetEvent;

    public void setTargetEvent(boolean isTarget) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33358")) {
            ipChange.ipc$dispatch("33358", new Object[]{this, isTarget});
            return;
        }
        isTargetEvent = isTarget;
        if (mMultiTargetLayout != null) {
            mMultiTargetLayout.setTargetEvent(isTarget);
        }
    }


    public void refreshLinkList(List<GiftLinkInfoBean> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33382")) {
            ipChange.ipc$dispatch("33382", new Object[]{this, list});
            return;
        }

        // Clears old entries first so repeated refreshes do not stack. A null or empty list leaves
        // the row empty.
        mLinksViewLayout.removeAllViews();
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                addLinkTextView(list.get(i));
                // Dividers go only between items, so n links get n - 1 dividers.
                if (i != size - 1) {
                    addDeviderVerticalLine();
                }
            }
        }
    }

    /**
     * 礼物面板顶部 banner
     */
    public void refreshGiftBanner() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33390")) {
            ipChange.ipc$dispatch("33390", new Object[]{this});
            return;
        }

        GiftBannerBean giftBanner = GiftDataManager.getInstance().getGiftBanner();
        if (giftBanner != null) {
            // The banner appears only in portrait and only when both the icon and jump URLs are
            // non-empty. A null banner leaves the current visibility untouched.
            if (!TextUtils.isEmpty(giftBanner.getIconUrl()) && !TextUtils.isEmpty(giftBanner.getJumpUrl()) && !mIsLandscape) {
                mBannerView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
                iconLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                //  高度等比例缩放
                iconLayoutParams.height = (int) (UIUtil.getScreenWidth(mContext) * 60 / 375.0f);
                Phenix.instance().load(giftBanner.getIconUrl()).into(mBannerView);

            } else {
                mBannerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void refreshGiftPopInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33403")) {
            ipChange.ipc$dispatch("33403", new Object[]{this});
            return;
        }

        // The gift guide is portrait-only. Its container is also set to GONE at init in landscape.
        if (mIsLandscape) {
            return;
        }
        GiftPopInfoModel giftPopInfo = GiftDataManager.getInstance().getGiftPopInfo();
        if (giftPopInfo != null) {
            mGiftGuideManager.setGiftBoardCallback(mGiftBoardCallback);
            mGiftGuideManager.setGiftPopInfo(giftPopInfo);
            mGiftGuideManager.showGuideView(mGiftGuideContainer, mSelectedGiftInfoBean);
            int coins;
            try {
                // The guide value is count times unit price in long arithmetic, e.g. 10 * 66 =
                // 660. Non-numeric coins skip the update; the guide view is still shown.
                coins = Integer.parseInt(mSelectedGiftInfoBean.coins);
                mGiftGuideManager.updateLevelSetValue(mSelectedNum * coins);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
        }

    }

    private VirtualCoinsTipsView mVirtualCoinsTips;
    private GiftNumKeyBoardView.ClickSureListener mClickSureListener;

    /**
     * 添加竖着的分割线
     */
    private void addDeviderVerticalLine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33405")) {
            ipChange.ipc$dispatch("33405", new Object[]{this});
            return;
        }
        View v = new View(getContext());
        v.setBackgroundColor(Color.parseColor("#979797"));
        int dp = DensityUtil.dip2px(getContext(), 1);
        // Width is a raw 1 px and height is 10dp, e.g. 30 px at density 3.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, dp * 10);
        params.gravity = Gravity.CENTER;
        mLinksViewLayout.addView(v, params);
    }
}
