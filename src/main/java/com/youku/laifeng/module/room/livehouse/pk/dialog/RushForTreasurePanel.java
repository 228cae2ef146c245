/*
 * Shows a bottom-sheet panel with coin progress toward three treasure-box unlock thresholds and a
 * two-tab ranking of contributors, with its settings read from fragment arguments in onCreate.
 * onCreateDialog inflates the layout, then runs initView, setData and setState in that order,
 * because the later two use the views found by initView. The caller hands over the rank list with
 * setRankData(List) and a RushRankListener with setRankListener; tab clicks and PK pushes reach
 * that listener together with the active tab tag. The panel is subscribed to EventBus from
 * onCreate until onDismiss, and PK pushes move the coin progress. Unlock callbacks from the
 * progress bar each post a box animation once, until resetAnimState clears the flags.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.animationview.AnimationImageView;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.adapter.RushTreasureAdapter;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkBattle;
import com.youku.laifeng.module.room.livehouse.pk.bean.RankModel;
import com.youku.laifeng.module.room.livehouse.pk.bean.RoomTypeBean;
import com.youku.laifeng.module.room.livehouse.pk.utils.BattleParser;
import com.youku.laifeng.module.room.livehouse.pk.view.ElasticScrollView;
import com.youku.laifeng.module.room.livehouse.pk.view.RushTreasureProgressBar;
import com.youku.laifeng.module.room.livehouse.viewer.show.ShowViewerFragment;
import com.youku.laifeng.module.roomwidgets.common.events.BattleEvents;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Listens for clicks on the two rank tabs and the gift button, and receives box-unlock callbacks
 * from the progress bar.
 */
public class RushForTreasurePanel extends BottomSheetDialogFragment implements View.OnClickListener, RushTreasureProgressBar.OnWinTreasureBoxListener {
    /**
     * Tag values passed to RushRankListener.onClick and stored in CLICK_TAG, which is later
     * forwarded with PK rank updates.
     */
    private int LEFT_RANK_UPDATE = 1;
    private int RIGHT_RANK_UPDATE = 2;
    //1表示左边的排行榜，2表示右边的排行榜
    private int CLICK_TAG = 1;
    /**
     * Must be set through setRankListener before a tab is clicked or a PK push carrying top-rank
     * data arrives, since both paths call it directly.
     */
    private RushForTreasurePanel.RushRankListener mRankListener;

    /**
     * Screen width in pixels, read in initView before the first tab layout. Each tab is half this
     * width plus 5dp, so the two tabs overlap by 10dp; at density 3 on a 1080px screen each is
     * 540+15=555px.
     */
    private int mScreenWidth;
    private ElasticScrollView mScrollView;
    /**
     * Progress type for the first setCoinProgress call; PK pushes pass 17 instead.
     */
    private int type;
    private long mActorId;
    /**
     * Coin thresholds for the three boxes, read from the arguments and shown through translateNum.
     */
    private long copper;
    private long sliver;
    private long gold;
    /**
     * Current coin total; replaced by the push value times 100 when a PK push concerns this actor.
     */
    private long mCoins;
    private BottomSheetDialog mDialog;
    /**
     * Set to collapsed on every start and snapped back to collapsed whenever a drag begins.
     */
    private BottomSheetBehavior<View> mBehavior;
    private Button mSelfRankBt;
    private Button mOtherRankBt;
    private Button mSendGiftBt;
    private TextView mCopperValue;
    private TextView mSliverValue;
    private TextView mGoldValue;
    private TextView mRankCoinOne, mRankCoinTwo, mRankCoinThree;

    private RushTreasureProgressBar mTreasureProgressBar;
    private RecyclerView mRankRv;
    private RushTreasureAdapter mRankAdapter;
    private LinearLayout mRankNone;
    private LinearLayout mRankHead;
    private ImageView mRankHeadOne, mRankHeadTwo, mRankHeadThree;
    private TextView mRankNickOne, mRankNickTwo, mRankNickThree;
    /**
     * Holds the caller's list reference, not a copy, so the clear in onDismiss empties the
     * caller's list as well.
     */
    private List<RankModel> mRankList;
    private AnimationImageView mCopperAnimBox, mSliverAnimBox, mGoldAnimBox;
    /**
     * One-shot guards so each box animation is posted at most once until resetAnimState clears
     * them.
     */
    private boolean showCopperAnim = false;
    private boolean showSliverAnim = false;
    private boolean showGoldAnim = false;

    private String mRoomId;
    private String mScreenId;

    private RushForTreasureDetailPanel mDetailPanel;
    private View mRootView;
    private ImageView mBackIv, mQuestionIv, mBlurryIv;
    /**
     * Box image taken from the progress bar at the latest unlock; exposed by getBoxView and
     * cleared on dismiss.
     */
    private ImageView mStateView;
    private String mGuid;

    private RelativeLayout mViewShowLayout;
    private boolean mHideBottom;

    /**
     * Returns a panel with no arguments; the caller must attach a Bundle before showing it,
     * because onCreate reads every setting from getArguments().
     */
    public static RushForTreasurePanel newInstance() {
        return new RushForTreasurePanel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.RushTreasureStyle);

        // Guarded because registering the same subscriber twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Keys missing from the Bundle come back as 0, null or false, so absent thresholds show as
        // "0" labels.
        Bundle bundle = getArguments();
        mActorId = bundle.getLong("actorId");
        copper = bundle.getLong("copper");
        sliver = bundle.getLong("sliver");
        gold = bundle.getLong("gold");
        mCoins = bundle.getLong("coins");
        type = bundle.getInt("type");
        mRoomId = bundle.getString("roomid");
        mScreenId = bundle.getString("screenid");
        mGuid = bundle.getString("guid");
        mHideBottom = bundle.getBoolean("hideBottom");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomSheetDialogFragment creates a BottomSheetDialog, which is why this cast holds.
        mDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        mRootView = View.inflate(getContext(), R.layout.lf_dialog_rush_treasure, null);
        // The content view must be set before initView, which takes the bottom-sheet container as
        // mRootView's parent, and that parent exists only after setContentView.
        mDialog.setContentView(mRootView);
        initView(mRootView);
        // setData fills views and the rank area; setState then marks the left tab as selected,
        // matching CLICK_TAG's initial 1.
        setData();
        setState();
        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * A tab click restyles both tabs, disables the active one, tells the listener which side was
     * chosen, records the tag and redraws whatever mRankList now holds. The gift button instead
     * closes the panel and asks the room to open its gift panel.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.treasure_my_btn) {
            setLeftClickParams();
            mSelfRankBt.setEnabled(false);
            mOtherRankBt.setEnabled(true);
            // Called before setRankData(), so a listener that swaps in a new list through
            // setRankData(List) right away gets that list drawn here.
            mRankListener.onClick(LEFT_RANK_UPDATE);
            CLICK_TAG = 1;
            setRankData();
        }
        if (v.getId() == R.id.treasure_other_btn) {
            setRightClickParams();
            mOtherRankBt.setEnabled(false);
            mSelfRankBt.setEnabled(true);
            mRankListener.onClick(RIGHT_RANK_UPDATE);
            CLICK_TAG = 2;
            setRankData();
        }
        if (v.getId() == R.id.treasure_btn) {
            ILogin login = ServiceLocator.getService(ILogin.class);
            // If login is required, the panel stays open and no gift event or tracking is sent.
            if (login != null && login.needLogin(getActivity(), "需要登录才能送礼哦")) {
                return;
            }
            // Dismissed before the event is posted, so the gift panel does not open beneath this
            // sheet.
            dismissAllowingStateLoss();
            EventBus.getDefault().post(new LiveRoomEvents.OpenGiftPanelEvent(0L));
            UTEntity crazyGiveEntity = UTPageLiveRoom.getInstance().getCrazyGiveEntity(2101, ShowViewerFragment.getFinalUTArgs(mRoomId, mScreenId, "give", mGuid));
            if (ServiceLocator.getService(IUTService.class) != null)
            ServiceLocator.getService(IUTService.class).send(crazyGiveEntity);
        }
    }

    /**
     * Binds every view, applies the left-selected tab styling, sets the bottom-area visibility,
     * configures the bottom-sheet behaviour with a fixed 453dp height, and sends an exposure
     * tracking event.
     */
    private void initView(View view) {
        mBackIv = view.findViewById(R.id.treasure_back);
        mQuestionIv = view.findViewById(R.id.treasure_question);
        mBlurryIv = view.findViewById(R.id.blurry_view);
        mSelfRankBt = view.findViewById(R.id.treasure_my_btn);
        mSelfRankBt.setOnClickListener(this);
        mOtherRankBt = view.findViewById(R.id.treasure_other_btn);
        mOtherRankBt.setOnClickListener(this);
        mSendGiftBt = view.findViewById(R.id.treasure_btn);
        mSendGiftBt.setOnClickListener(this);
        mRankRv = view.findViewById(R.id.treasure_rank_rv);
        mRankNone = view.findViewById(R.id.rank_none);
        mRankHead = view.findViewById(R.id.rank_head);
        mScrollView = view.findViewById(R.id.scrollview);
        mTreasureProgressBar = view.findViewById(R.id.treasure_progress);
        mTreasureProgressBar.getView(view);
        mRankHeadOne = view.findViewById(R.id.rank_head_one);
        mRankHeadTwo = view.findViewById(R.id.rank_head_two);
        mRankHeadThree = view.findViewById(R.id.rank_head_three);
        mRankNickOne = view.findViewById(R.id.rank_nick_one);
        mRankNickTwo = view.findViewById(R.id.rank_nick_two);
        mRankNickThree = view.findViewById(R.id.rank_nick_three);
        mCopperValue = view.findViewById(R.id.copper_open_value);
        mSliverValue = view.findViewById(R.id.sliver_open_value);
        mGoldValue = view.findViewById(R.id.gold_pk_value);
        mRankCoinOne = view.findViewById(R.id.rank_coin_one);
        mRankCoinTwo = view.findViewById(R.id.rank_coin_two);
        mRankCoinThree = view.findViewById(R.id.rank_coin_three);
        mCopperAnimBox = view.findViewById(R.id.copper_anim);
        mSliverAnimBox = view.findViewById(R.id.sliver_anim);
        mGoldAnimBox = view.findViewById(R.id.gold_anim);
        mViewShowLayout = view.findViewById(R.id.view_show);

        // Must come before setLeftClickParams just below, which sizes the tabs from this width.
        mScreenWidth = UIUtil.getScreenWidth(getContext());

        setLeftClickParams();
        updateViewShowVisibility();

        // mRootView's parent is the bottom-sheet container created by the dialog, which is what
        // BottomSheetBehavior is attached to.
        mBehavior = BottomSheetBehavior.from((View) mRootView.getParent());
        mBehavior.setHideable(true);
        mBehavior.setSkipCollapsed(false);
        // mDialog is already assigned when onCreateDialog calls this method, so the height is
        // applied on that path.
        if (mDialog != null) {
            mDialog.findViewById(R.id.treasureRootView).getLayoutParams().height = UIUtil.dip2px(453);
        }
        mBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        UTEntity crazyGiveEntity = UTPageLiveRoom.getInstance().getCrazyGiveEntity(2201, ShowViewerFragment.getFinalUTArgs(mRoomId, mScreenId, "give", mGuid));
        ServiceLocator.getService(IUTService.class).send(crazyGiveEntity);
    }

    /**
     * Any drag is answered by a return to collapsed, so the user cannot drag the sheet to a new
     * height; it closes through the back icon or the gift button.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * The unlock listener is registered before thresholds and progress are applied, so callbacks
     * raised by those calls reach this panel.
     */
    private void setData() {
        mTreasureProgressBar.setOnWinTreasureBoxListener(this);
        mTreasureProgressBar.setBoxUnlockCondition(copper, sliver, gold);
        mTreasureProgressBar.setCoinProgress(mCoins, type);
        setOpenBoxValue();
        setRankData();
    }

    /**
     * Each label is the threshold shortened by translateNum followed by the unit suffix.
     */
    private void setOpenBoxValue() {
        if (mCopperValue != null) {
            String value = translateNum(copper) + "星币解锁";
            mCopperValue.setText(value);
        }
        if (mSliverValue != null) {
            String value = translateNum(sliver) + "星币解锁";
            mSliverValue.setText(value);
        }
        if (mGoldValue != null) {
            String value = translateNum(gold) + "星币解锁";
            mGoldValue.setText(value);
        }
    }

    /**
     * 当金额过多时，经过转换显示
     *
     * @param value 代表金额的值
     * @return 返回转换后的金额
     */
    public String translateNum(long value) {
        // Below 10000 the number is printed as is; from 10000 up it is whole ten-thousands with
        // the fraction dropped, e.g. 9999 gives "9999", 10000 gives "1万" and 25000 gives
        // 25000/10000=2, so "2万".
        String result = "";
        if (value < 10000) {
            result += value;
        } else {
            int temp = (int) (value / 10000);
            result = temp + "万";
        }
        return result;
    }

    /**
     * Null leaves the current display unchanged. An empty list shows three placeholders and hides
     * the list view. One to three entries reset the placeholders and then fill the ranks present.
     * Four or more fill the top three slots and hand the whole list to the recycler.
     */
    public void setRankData() {
        if (mRankList == null) {
            return;
        }
        if (mRankList.isEmpty()) {
            mRankHead.setVisibility(View.VISIBLE);
            mRankRv.setVisibility(View.GONE);
            setRankHeadNormal();
        }
        if (mRankList.size() > 0 && mRankList.size() < 4) {
            // The reset first keeps slots filled by an earlier, longer list from showing stale
            // entries when the new list is shorter.
            setRankHeadNormal();
            setRankHeadData();
        }
        if (mRankList.size() >= 4) {
            setFirstRankData();
            setSecondRankData();
            setThirdRankData();
            setRecyclerRankData();
        }
    }

    /**
     * 设置前三名排行
     */
    private void setRankHeadData() {
        // Only reached with 1 to 3 entries, so the else branch covers exactly three.
        mRankHead.setVisibility(View.VISIBLE);
        mRankRv.setVisibility(View.GONE);

        if (mRankList.size() == 1) {
            setFirstRankData();
        } else if (mRankList.size() == 2) {
            setFirstRankData();
            setSecondRankData();
        } else {
            setFirstRankData();
            setSecondRankData();
            setThirdRankData();
        }
    }

    /**
     * 显示第一名信息
     */
    private void setFirstRankData() {
        // Coins are shown raw with the unit suffix, not shortened by translateNum.
        showUserHead(mRankList.get(0).faceUrl, mRankHeadOne);
        mRankNickOne.setText(mRankList.get(0).userNick);
        mRankCoinOne.setText(String.valueOf(mRankList.get(0).coins) + "星币");
    }

    /**
     * 设置前三名都是虚位以待
     */
    private void setRankHeadNormal() {
        // Placeholder state for all three podium slots: default icon, placeholder nickname and
        // zero coins.
        mRankHeadOne.setImageResource(R.drawable.lf_new_user_card_default_user_icon);
        mRankNickOne.setText("虚位以待");
        mRankCoinOne.setText("0星币");

        mRankHeadTwo.setImageResource(R.drawable.lf_new_user_card_default_user_icon);
        mRankNickTwo.setText("虚位以待");
        mRankCoinTwo.setText("0星币");

        mRankHeadThree.setImageResource(R.drawable.lf_new_user_card_default_user_icon);
        mRankNickThree.setText("虚位以待");
        mRankCoinThree.setText("0星币");
    }

    /**
     * 显示第二名的信息
     */
    private void setSecondRankData() {
        showUserHead(mRankList.get(1).faceUrl, mRankHeadTwo);
        mRankNickTwo.setText(mRankList.get(1).userNick);
        mRankCoinTwo.setText(String.valueOf(mRankList.get(1).coins) + "星币");
    }

    /**
     * 显示第三名的信息
     */
    private void setThirdRankData() {
        showUserHead(mRankList.get(2).faceUrl, mRankHeadThree);
        mRankNickThree.setText(mRankList.get(2).userNick);
        mRankCoinThree.setText(String.valueOf(mRankList.get(2).coins) + "星币");
    }

    /**
     * Loads the avatar asynchronously with the rounded display options.
     */
    private void showUserHead(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, LFImageLoaderTools.getInstance().getRoundOptionForWatcher());
    }

    /**
     * 设置recycleView的数据
     */
    private void setRecyclerRankData() {
        // Builds a new layout manager and adapter on every call, so each redraw replaces the
        // previous adapter.
        mRankHead.setVisibility(View.VISIBLE);
        mRankRv.setVisibility(View.VISIBLE);
        mRankRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRankAdapter = new RushTreasureAdapter(getContext(),mRankList);
        mRankRv.setAdapter(mRankAdapter);
    }

    /**
     * 设置右边按钮点击后的view的位置
     */
    private void setRightClickParams() {
        // Right tab selected: the unselected left tab gets a 2dp top margin and 8dp bottom
        // padding, against 0 and 4dp for the selected tab, which makes the selected one sit
        // higher. The mirrored drawables serve this side.
        RelativeLayout.LayoutParams selfBtParams = new RelativeLayout.LayoutParams(mScreenWidth / 2 + UIUtil.dip2px(5), UIUtil.dip2px(45));
        selfBtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        selfBtParams.setMargins(0, UIUtil.dip2px(2), 0, 0);
        mSelfRankBt.setTextColor(Color.parseColor("#80FFFFFF"));
        mSelfRankBt.setPadding(0, 0, 0, UIUtil.dip2px(8));
        mSelfRankBt.setBackgroundResource(R.drawable.lf_rank_unselect_mirror);
        mSelfRankBt.setLayoutParams(selfBtParams);

        RelativeLayout.LayoutParams OtherBtParams = new RelativeLayout.LayoutParams(mScreenWidth / 2 + UIUtil.dip2px(5), UIUtil.dip2px(45));
        OtherBtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        OtherBtParams.setMargins(0, 0, 0, 0);
        mOtherRankBt.setTextColor(Color.parseColor("#FFFFFF"));
        mOtherRankBt.setPadding(0, 0, 0, UIUtil.dip2px(4));
        mOtherRankBt.setBackgroundResource(R.drawable.lf_rank_select_mirror);
        mOtherRankBt.setLayoutParams(OtherBtParams);
    }


    /**
     * 设置左边按钮点击后的view的位置
     */
    private void setLeftClickParams() {
        // Mirror image of setRightClickParams with the left tab selected, also used for the
        // initial layout from initView.
        RelativeLayout.LayoutParams selfBtParams = new RelativeLayout.LayoutParams(mScreenWidth / 2 + UIUtil.dip2px(5), UIUtil.dip2px(45));
        selfBtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        selfBtParams.setMargins(0, 0, 0, 0);
        mSelfRankBt.setTextColor(Color.parseColor("#FFFFFF"));
        mSelfRankBt.setPadding(0, 0, 0, UIUtil.dip2px(4));
        mSelfRankBt.setBackgroundResource(R.drawable.lf_rank_select);
        mSelfRankBt.setLayoutParams(selfBtParams);

        RelativeLayout.LayoutParams OtherBtParams = new RelativeLayout.LayoutParams(mScreenWidth / 2 + UIUtil.dip2px(5), UIUtil.dip2px(45));
        OtherBtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        OtherBtParams.setMargins(0, UIUtil.dip2px(2), 0, 0);
        mOtherRankBt.setTextColor(Color.parseColor("#80FFFFFF"));
        mOtherRankBt.setPadding(0, 0, 0, UIUtil.dip2px(8));
        mOtherRankBt.setBackgroundResource(R.drawable.lf_rank_unselect);
        mOtherRankBt.setLayoutParams(OtherBtParams);
    }

    /**
     * The touch listeners react to every MotionEvent (down, move, up) and return false. Back
     * therefore dismisses on the first touch, while the question icon can fire several times per
     * gesture, which isFastClick filters.
     */
    private void setState() {
        mSelfRankBt.setEnabled(false);
        mTreasureProgressBar.setBoxUnlockState();
        mBackIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissAllowingStateLoss();
                return false;
            }
        });
        mQuestionIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showDetailPanel();
                return false;
            }
        });
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The blur overlay shows only while the content is scrolled away from the top.
                if (scrollY == 0) {
                    mBlurryIv.setVisibility(View.GONE);
                } else {
                    mBlurryIv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 展开抢宝详情面板
     */
    private void showDetailPanel() {
        // The detail panel is built once and reused; it is shown only if it is not already added,
        // and any exception from the transaction or show leaves it unshown.
        if (isFastClick()) {
            return;
        }
        if (mDetailPanel == null) {
            mDetailPanel = RushForTreasureDetailPanel.newInstance();
        }
        if (!mDetailPanel.isAdded()) {
            try {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                manager.beginTransaction().remove(mDetailPanel).commit();
                mDetailPanel.show(manager, "RushForTreasureDetailPanel");
            } catch (Exception e) {

            }
        }
    }

    /**
     * Time of the last accepted tap in milliseconds; 0 means no tap yet.
     */
    public long mLastClickTime = 0L;

    /**
     * 判断是否是快速点击
     *
     * @return boolean 快速点击返回true
     */
    private boolean isFastClick() {
        // A tap within 500ms of the last accepted one returns true without moving the timestamp.
        // Example: a tap at 1000 is stored and passes, a tap at 1300 is rejected (300<500), and a
        // tap at 1600 passes (600) and becomes the new reference.
        long currentTime = System.currentTimeMillis();
        if (mLastClickTime == 0) {
            mLastClickTime = currentTime;
        } else if (currentTime - mLastClickTime < 500) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

    /**
     * 设置排行榜数据
     */
    public void setRankData(List<RankModel> list) {
        // Only stores the reference; nothing is redrawn until setRankData() runs, either from
        // onCreateDialog or a tab click.
        mRankList = list;
    }

    /**
     * 设置监听
     */
    public void setRankListener(RushForTreasurePanel.RushRankListener rankListener) {
        mRankListener = rankListener;
    }

    /**
     * 监听PK进行中的推送
     * @param battlePkingResponseEvent PK推送事件
     */
    public void onEventMainThread(PkSocketEvents.BattlePkingResponseEvent battlePkingResponseEvent) {
        String jsonStr = battlePkingResponseEvent.responseArgs;
        PkBattle battle = BattleParser.parseBattle4Viewer(jsonStr, PkBattle.class, mActorId + "");
        //更新用户的星值
        if (battle.aaid.equals(String.valueOf(mActorId))) {
            mCoins = battle.aq*100;
        }
        // Runs for every push, so a push for another actor redraws the progress with the unchanged
        // total.
        mTreasureProgressBar.setCoinProgress(mCoins, 17);
        LogUtil.i("RushForTreasurePanel","PK通知：pk值 = "+battle.aq);
        mTreasureProgressBar.setBoxUnlockState();
        if (battle.battleTopRank!=null) {
            mRankListener.onUpdate(battle.battleTopRank,CLICK_TAG);
        }
    }

    /**
     * The first copper unlock after creation or resetAnimState plays the box animation once,
     * records the box view for getBoxView and posts the start event; later calls do nothing until
     * the flag is reset.
     */
    @Override
    public void unLockCopperBox() {
        if (mCopperAnimBox != null && !showCopperAnim) {
            mCopperAnimBox.setLoopCount(1);
            mCopperAnimBox.resetLoopBehavior();
            mStateView = mTreasureProgressBar.getTreasureBox();
            EventBus.getDefault().post(new BattleEvents.AnimationStartEvent(mCopperAnimBox, "7904"));
            showCopperAnim = true;
            LogUtil.i("PK通知：夺宝铜宝箱");
        }
    }

    /**
     * Same one-shot pattern as the copper box, with its own flag, view and event id.
     */
    @Override
    public void unLockSliverBox() {
        if (mSliverAnimBox != null && !showSliverAnim) {
            mSliverAnimBox.setLoopCount(1);
            mSliverAnimBox.resetLoopBehavior();
            mStateView = mTreasureProgressBar.getTreasureBox();
            EventBus.getDefault().post(new BattleEvents.AnimationStartEvent(mSliverAnimBox, "7903"));
            showSliverAnim = true;
            LogUtil.i("PK通知：夺宝银宝箱");
        }
    }

    /**
     * Same one-shot pattern as the copper box, with its own flag, view and event id.
     */
    @Override
    public void unLockGoldBox() {
        if (mGoldAnimBox != null && !showGoldAnim) {
            mGoldAnimBox.setLoopCount(1);
            mGoldAnimBox.resetLoopBehavior();
            mStateView = mTreasureProgressBar.getTreasureBox();
            EventBus.getDefault().post(new BattleEvents.AnimationStartEvent(mGoldAnimBox, "7902"));
            showGoldAnim = true;
            LogUtil.i("PK通知：夺宝金宝箱");
        }
    }

    /**
     * Null until some box has unlocked, and again after dismiss.
     */
    public ImageView getBoxView() {
        return mStateView;
    }

    /**
     * Lets the three unlock animations play again on their next callbacks.
     */
    public void resetAnimState() {
        showCopperAnim = false;
        showSliverAnim = false;
        showGoldAnim = false;
    }

    private void updateViewShowVisibility() {
        if (mHideBottom) {
            UIUtil.setGone(mViewShowLayout, true);
        } else {
            UIUtil.setGone(mViewShowLayout, false);
        }
    }

    /**
     * Empties the shared rank list, drops the box view reference and leaves EventBus before the
     * superclass handles the dismiss, so no PK push reaches a closed panel.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mRankList != null && !mRankList.isEmpty()) {
            mRankList.clear();
        }
        if (mStateView != null) {
            mStateView = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDismiss(dialog);
    }

    /**
     * onClick receives 1 for the left tab and 2 for the right; onUpdate receives the top-rank data
     * from a PK push along with whichever of those tags is active.
     */
    public interface RushRankListener {
        void onClick(int tag);

        void onUpdate(RoomTypeBean room, int tag);
    }
}
