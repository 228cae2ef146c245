package com.youku.live.dago.widgetlib.gift.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.live.dago.customview.indicator.LFDynamicPagerIndicator;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.GiftboardViewPagerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.callback.IGiftBoardCallback;
import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftGuideManager;
import com.youku.live.dago.widgetlib.interactive.gift.view.CombFloatingView;
import com.youku.live.dago.widgetlib.interactive.gift.view.CombWaveView;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftNumKeyBoardView;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftNumSelectView;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftStateLayout;
import com.youku.live.dago.widgetlib.interactive.gift.view.LFPropPanelView;
import com.youku.live.dago.widgetlib.interactive.gift.view.LFPropViewCreator;
import com.youku.live.dago.widgetlib.interactive.gift.view.NestViewPager;
import com.youku.live.dago.widgetlib.interactive.gift.view.ParticleSendGiftButton;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.Floating;
import com.youku.live.dago.widgetlib.interactive.gift.view.multitarget.MultiTargetListView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.GiftBaseRecyclerView;
import com.youku.live.recharge.virtualcoins.VirtualCoinsTipsView;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends FrameLayout, so its children stack in one frame, and it receives send events from
 * ParticleSendGiftButton through its OnSendListener methods.
 */
public class GiftBoardView extends FrameLayout implements
        ParticleSendGiftButton.OnSendListener {

    /**
     * Static, so one value is shared by every instance; transient, so Java serialization skips it.
     */
    private static transient IpChange $ipChange;
    /**
     * A compile-time constant, so classes that read it get its value copied in when they are
     * compiled.
     */
    public static final String TAG = "GiftBoardView";

    private ViewGroup mGiftBoardRootView;
    private FrameLayout mRootView;
    private RelativeLayout mGiftBoardLayout;
    private GiftNumKeyBoardView mNumkeyboardView;

    private int mSelectGiftPos;
    private int mGiftRowNum;
    private int y;
    /**
     * Blank finals with no initializer: Java requires every constructor to assign each exactly
     * once, and they cannot change afterwards.
     */
    private final int DISPLAY_GIFT_BOARD;
    private final int DISPLAY_NUM_KEY_BOARD;

    private GiftInfoBean mSelectedGiftInfoBean;

    private LFDynamicPagerIndicator mYKLPagerTabIndicator;

    private ArrayList<String> mTitles;

    private int lastPage;

    /**
     * Final fixes only which list object is held; its elements can still be added or removed.
     */
    private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList;
    private MultiTargetListView mMultiTargetLayout;

    /**
     * Typed as the method-less BoardCallback, so nothing can be called through this field without
     * a cast to a wider type.
     */
    private BoardCallback boardState;

    private long allCombNum;
    private long allSendNum;
    private boolean closeAll;
    private String combRatio;
    private boolean isOldSend;
    private ImageView mBannerView;
    private FrameLayout mBlankView;
    private CombFloatingView mCombFloatingView;
    private CombWaveView mCombWaveView;
    private Floating mFloating;
    private TUrlImageView mGestureIndicator;
    private LinearLayout mGestureIndicatorContainer;
    private IGiftBoardCallback mGiftBoardCallback;
    private LinearLayout mGiftDescContainer;
    private ImageView mGiftDescImg;
    private TextView mGiftDescText;
    private FrameLayout mGiftGuideContainer;
    private GiftGuideManager mGiftGuideManager;
    private GiftNumSelectView mGiftNumSelectView;
    private TUrlImageView mGiftPanelBg;
    private TUrlImageView mGiftPanelBgMask;
    private LinearLayout mGiftShowLayout;
    private GiftStateLayout mGiftStateLayout;
    private GiftboardViewPagerAdapter mGiftViewAdapter;
    private boolean mHasStarGift;
    private LinearLayout mLinksViewLayout;
    private ProgressBar mLoadingView;
    private View mParticlePoint;
    private LFPropViewCreator mPropViewCreator;
    private View mRefreshBtn;
    private View mRefreshLayout;
    private ParticleSendGiftButton mSendGiftButton;
    private View mShotPoint;
    private boolean mShowTargetDetails;
    private int mThemeColor;
    private NestViewPager mViewPager;
    private VirtualCoinsTipsView mVirtualCoinsTips;
    private long maxCombNum;
    private int roomType;
    private long mSelectedNum;
    private ArrayList<GiftBaseRecyclerView<?>> mGiftBaseViews;
    private String mTabLastName;
    /**
     * Package-private, unlike its neighbours, so other classes in this package can read and
     * replace the list directly.
     */
    List<GiftCategoryBean> categoryGiftBeanArrayList;
    private ArrayList<Integer> selPositions;
    private String mLastSelectedGid;
    private String mLastCommonGiftId;
    private String mLastSelectedPid;
    private String args;
    private boolean mIsLandscape;
    private int mComboInterval;
    private boolean isComboSend;
    private boolean isFirstSend;
    private String mCurrentGroupId;
    private String mCurrentTitle;
    private String mSelectedTargetIds;
    private String mRoomId;
    private String mScreenId;
    private boolean isShowCombo;
    private boolean isShowProp;
    private boolean hasPack;
    private boolean hasPackTip;
    private int mCurrentTabPosition;
    private boolean isClosing;
    private int isNewComb;
    private boolean isTargetEvent;
    private GiftBoardFrom mGiftBoardFrom;
    private MultiTargetListView.EventListener mTargetLayoutListner;
    private LFPropPanelView.PropListener mPropListener;
    /**
     * Another blank final, so each constructor must assign it once.
     */
    private final int PROP_INDEX;
    private GiftStateLayout.OnGiftStateClickListener mOnGiftStateClickListener;
    private int numBottom;
    private GiftStateLayout.OnPropClickListener mPropClickListener;
    private GiftNumSelectView.OnGiftNumClickListener mOnGiftNumClickListener;
    private GiftNumKeyBoardView.ClickSureListener mClickSureListener;
    private Context mContext;

    /** Marker type for the board's callback field; it declares no methods. */
    public interface BoardCallback {
    }

    /**
     * Where the board was opened from; the chosen value is held in mGiftBoardFrom.
     */
    public enum GiftBoardFrom {
        LIVEROOM,
        GAME
    }

}
