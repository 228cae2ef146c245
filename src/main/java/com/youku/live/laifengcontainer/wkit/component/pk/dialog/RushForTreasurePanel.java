/*
 * Shows a bottom-sheet panel for a PK treasure race: a progress bar toward copper, silver and gold
 * box thresholds, a top-three podium plus list for one of two rankings, and a button that opens
 * the gift panel. Values read from the arguments in onCreate feed onCreateDialog, which inflates
 * the layout, binds views in initView, fills them in setData and attaches listeners in setState.
 * The host passes the ranking in with setRankData(List) and registers a listener; tab clicks and
 * PK socket updates are reported to that listener along with the current tab. The progress bar
 * calls the unlock methods, which post each box animation once. EventBus registration lasts from
 * onCreate until onDismiss.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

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

import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.animationview.AnimationImageView;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.image.IImageLoaderFactory;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.common.events.CommonEvents;
import com.youku.live.laifengcontainer.wkit.component.common.utils.UtUtil;
import com.youku.live.laifengcontainer.wkit.component.pk.adapter.RushTreasureAdapter;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;
import com.youku.laifeng.module.room.livehouse.pk.bean.RankModel;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.RoomTypeBean;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.BattleParser;
import com.youku.live.laifengcontainer.wkit.component.pk.view.ElasticScrollView;
import com.youku.live.laifengcontainer.wkit.component.pk.view.RushTreasureProgressBar;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RushForTreasurePanel extends BottomSheetDialogFragment implements View.OnClickListener, RushTreasureProgressBar.onWinTreasureBoxListener {

    private final static String TAG = "RushForTreasurePanel";

    private BottomSheetBehavior<View> mBehavior;
    /**
     * Assigned in onCreateDialog before initView runs, so the null check in initView passes on
     * that path.
     */
    private BottomSheetDialog mDialog; //宝箱的弹窗

    private View mRootView;
    private int mScreenWidth;
    private onRankChangeListener mListener;
    private List<RankModel> mRankList;
    /**
     * Coin thresholds for the three boxes, passed to the progress bar and shown as labels.
     */
    private long copper,sliver,gold;
    /**
     * Current coin progress; starts from the arguments and is replaced by PK socket updates for
     * this actor.
     */
    private long mCoins;
    private long mActorId;
    private RushTreasureProgressBar mProgressBar;
    private String mRoomId,mScreenId,mGuid;
    private int type;


    private ImageView mBlurryIv;
    private ImageView mBackIv;
    private ImageView mQuestionIv;
    private ImageView mStateView;

    //投放背景
    private ImageView mBgRcIv;
    private ImageView mBgTableIv;
    //底部按钮
    private Button mSelfRankBt;
    private Button mOtherRankBt;
    private Button mSendGiftBt;
    //房间排行榜
    private RecyclerView mRankRv;
    private LinearLayout mRankHead;
    private ElasticScrollView mScrollView;
    //top3处的排行榜头像昵称和金币
    private ImageView mRankHeadOne,mRankHeadTwo,mRankHeadThree;
    private TextView  mRankNickOne,mRankNickTwo,mRankNickThree;
    private TextView mRankCoinOne,mRankCoinTwo,mRankCoinThree;
    private TextView mCopperValue,mSliverValue,mGoldValue;

    //empty
    private LinearLayout mRankNone;

    private RushTreasureAdapter mAdapter;
    private RushForTreasureDetailPanel mRushForTreasureDetailPanel;
    /**
     * Tab codes passed to the listener's onClick: 1 for the left (own) ranking, 2 for the right
     * (other) ranking.
     */
    private int LEFT_RANK_UPDATE = 1;
    private int RIGHT_RANK_UPDATE = 2;
    /**
     * Currently selected tab, 1 or 2, kept in step with the tab clicks and forwarded with every
     * socket-driven rank update.
     */
    private int CLICK_TAG = 1;

    private AnimationImageView mCopperAnimBox, mSliverAnimBox, mGoldAnimBox;
    /**
     * Each flag stops its box animation from being posted again until resetAnimState clears it.
     */
    private boolean showCopperAnim = false;
    private boolean showSliverAnim = false;
    private boolean showGoldAnim = false;

    public static RushForTreasurePanel newInstance() {
        return new RushForTreasurePanel();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration is guarded by isRegistered, so a repeated onCreate does not register twice;
        // onDismiss undoes it.
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.LFContainerRushTreasureStyle);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getArguments is used without a null check, so the panel expects arguments with these
        // keys.
        Bundle arguments = getArguments();
        mActorId = arguments.getLong("actorId");
        copper = arguments.getLong("copper");
        sliver = arguments.getLong("sliver");
        gold = arguments.getLong("gold");
        mCoins = arguments.getLong("coins");
        type = arguments.getInt("type");
        mRoomId = arguments.getString("roomid");
        mScreenId = arguments.getString("screenid");
        mGuid = arguments.getString("guid");
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The order matters: setContentView must come before initView, because initView gets the
        // BottomSheetBehavior from the root view's parent.
        mDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        mRootView = View.inflate(getContext(), R.layout.lfcontainer_dialog_rush_treasure, null);
        mDialog.setContentView(mRootView);
        initView(mRootView);
        setData();
        setState();
        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every time the panel starts it goes back to the collapsed height; the drag callback
        // keeps it there.
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.treasure_my_btn) {
            // Restyles both tabs and disables the selected one so it can't be clicked again, tells
            // the listener, and then redraws from whatever list mRankList now holds.
            setLeftClickParams();
            mSelfRankBt.setEnabled(false);
            mOtherRankBt.setEnabled(true);
            mListener.onClick(LEFT_RANK_UPDATE);
            CLICK_TAG = 1;
            setRankData();
        }
        if(v.getId() == R.id.treasure_other_btn) {
            setRightClickParams();
            mOtherRankBt.setEnabled(false);
            mSelfRankBt.setEnabled(true);
            mListener.onClick(RIGHT_RANK_UPDATE);
            CLICK_TAG = 2;
            setRankData();
        }

        if(v.getId() == R.id.treasure_btn) {
            //未登录跳转登录
            if (ServiceLocator.getService(ILogin.class) != null && ServiceLocator.getService(ILogin.class).needLogin(getActivity(),"需要登录才能送礼哦")) {
                return;
            }
            // The panel closes before the gift panel open event is posted; the tracking event 2101
            // is then sent only if a tracking service is registered.
            dismissAllowingStateLoss();
            EventBus.getDefault().post(new LiveRoomEvents.OpenGiftPanelEvent(0L));
            UTEntity utEntity = UTPageLiveRoom.getInstance().getCrazyGiveEntity(2101,
                    UtUtil.getFinalUTArgs(mRoomId,mScreenId,String.valueOf(mActorId),mGuid));
            if (ServiceLocator.getService(IUTService.class) != null) {
                ServiceLocator.getService(IUTService.class).send(utEntity);
            }
        }
    }

    private void initView(View mLayoutView) {
        mBackIv = mLayoutView.findViewById(R.id.treasure_back);
        mQuestionIv = mLayoutView.findViewById(R.id.treasure_question);
        mBgRcIv = mLayoutView.findViewById(R.id.bg_rc_iv);
        mBgTableIv = mLayoutView.findViewById(R.id.bg_table_iv);
        mBlurryIv = mLayoutView.findViewById(R.id.blurry_view);
        mSelfRankBt = mLayoutView.findViewById(R.id.treasure_my_btn);
        mSelfRankBt.setOnClickListener(this);
        mOtherRankBt = mLayoutView.findViewById(R.id.treasure_other_btn);
        mOtherRankBt.setOnClickListener(this);
        mSendGiftBt = mLayoutView.findViewById(R.id.treasure_btn);
        mSendGiftBt.setOnClickListener(this);
        mRankRv = mLayoutView.findViewById(R.id.treasure_rank_rv);
        mRankNone = mLayoutView.findViewById(R.id.rank_none);
        mRankHead = mLayoutView.findViewById(R.id.rank_head);
        mScrollView = mLayoutView.findViewById(R.id.scrollview);
        //进度条
        mProgressBar = mLayoutView.findViewById(R.id.treasure_progress);
        // Gives the progress bar the whole layout so it can find its box views.
        mProgressBar.getView(mLayoutView);
        //top3的头像昵称信息等
        mRankHeadOne = mLayoutView.findViewById(R.id.rank_head_one);
        mRankHeadTwo = mLayoutView.findViewById(R.id.rank_head_two);
        mRankHeadThree = mLayoutView.findViewById(R.id.rank_head_three);

        mRankNickOne = mLayoutView.findViewById(R.id.rank_nick_one);
        mRankNickTwo = mLayoutView.findViewById(R.id.rank_nick_two);
        mRankNickThree = mLayoutView.findViewById(R.id.rank_nick_three);

        mCopperValue = mLayoutView.findViewById(R.id.copper_open_value);
        mSliverValue = mLayoutView.findViewById(R.id.sliver_open_value);
        mGoldValue = mLayoutView.findViewById(R.id.gold_pk_value);

        mRankCoinOne = mLayoutView.findViewById(R.id.rank_coin_one);
        mRankCoinTwo = mLayoutView.findViewById(R.id.rank_coin_two);
        mRankCoinThree = mLayoutView.findViewById(R.id.rank_coin_three);

        mCopperAnimBox = mLayoutView.findViewById(R.id.copper_anim);
        mSliverAnimBox = mLayoutView.findViewById(R.id.sliver_anim);
        mGoldAnimBox = mLayoutView.findViewById(R.id.gold_anim);

        mScreenWidth = UIUtil.getScreenWidth(getContext());

        // Starts with the left tab styled as selected; setState disables the matching button.
        setLeftClickParams();

        // The root view's parent is the sheet container created by BottomSheetDialog, so this only
        // works after setContentView.
        mBehavior = BottomSheetBehavior.from((View) mRootView.getParent());
        mBehavior.setHideable(true);
        mBehavior.setSkipCollapsed(false);
        if (mDialog != null) {
            // Fixes the sheet content height at 453dp.
            mDialog.findViewById(R.id.treasureRootView).getLayoutParams().height = UIUtil.dip2px(453);
        }
        mBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);

        // Tracking event 2201 is sent each time the panel's views are built.
        UTEntity utEntity = UTPageLiveRoom.getInstance().getCrazyGiveEntity(2201,
                UtUtil.getFinalUTArgs(mRoomId,mScreenId,String.valueOf(mActorId),mGuid));
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }

    }

    private void setData(){
        // The listener is registered before the thresholds, progress and, in setState, the unlock
        // state are applied, so unlock callbacks from those calls reach this panel.
        mProgressBar.setOnWinTreasureBoxListener(this);
        mProgressBar.setBoxUnlockCondition(copper,sliver,gold);
        mProgressBar.setCoinProgress(mCoins,type);
        setPanelBg();
        setOpenBoxValue();
        setRankData();
    }

    private void setPanelBg() {
        // Image loading failures are only printed; the panel then shows without its background
        // images.
        try {
            if (mBgRcIv != null) {
                Dsl.getService(IImageLoaderFactory.class).createInstance()
                        .loadUrl("https://gw.alicdn.com/tfs/TB1BcBuErY1gK0jSZTEXXXDQVXa-750-510.png")
                        .into(mBgRcIv);
            }

            if (mBgTableIv != null) {
                Dsl.getService(IImageLoaderFactory.class).createInstance()
                        .loadUrl("https://gw.alicdn.com/tfs/TB1NQBsEy_1gK0jSZFqXXcpaXXa-750-500.png")
                        .into(mBgTableIv);
            }
        } catch (Exception e) {
          e.printStackTrace();
        }

    }

    /**
     * Each label is the threshold formatted by translateNum followed by a fixed suffix, e.g. 50000
     * becomes "5万" plus the suffix.
     */
    private void setOpenBoxValue() {
        if (mCopperValue != null) {
            String copperStr = translateNum(copper) + "星币解锁";
            mCopperValue.setText(copperStr);
        }
        if (mSliverValue != null) {
            String copperStr = translateNum(sliver) + "星币解锁";
            mSliverValue.setText(copperStr);
        }
        if (mGoldValue != null) {
            String copperStr = translateNum(gold) + "星币解锁";
            mGoldValue.setText(copperStr);
        }
    }

    /**
     * Values below 10000, negatives included, are printed as they are; larger ones are divided by
     * 10000 with integer truncation and given the 万 (ten thousand) suffix, e.g. 25999 gives "2万".
     */
    public String translateNum(long num) {
        String result = "";
        if (num < 10000) {
            result = "" + num;
        } else {
            int front = (int) (num / 10000);
            result = front + "万";
        }
        return result;
    }

    /*
     * 设置排行榜的三种情况
     */
    public void setRankData() {

        // Nothing is drawn until the host has supplied a list, so the podium keeps its layout
        // defaults.
        if (mRankList == null) return;
        //第一种 无上榜情况,都显示虚位以待
        if (mRankList.isEmpty()) {
            mRankHead.setVisibility(View.VISIBLE);
            mRankRv.setVisibility(View.GONE);
            setRankHeadNormal();
        }
        //第二种 三人以内
        if (mRankList.size() > 0 && mRankList.size() < 4) {
            setRankHeadNormal();
            setRankHeadData();
        }
        //第三种 三人以上
        if (mRankList.size() >= 4) {
            setFirstRankData();
            setSecondRankData();
            setThirdRankData();
            setRecyclerRankData();
        }

    }

    //三人以内 设置数据
    private void setRankHeadData() {
        mRankHead.setVisibility(View.VISIBLE);
        mRankRv.setVisibility(View.GONE);
        // Only sizes 1 to 3 reach here, so the else branch means exactly three entries.
        if (mRankList.size() == 1) {
            setFirstRankData();
        } else if (mRankList.size() == 2){
            setFirstRankData();
            setSecondRankData();
        }else{
            setFirstRankData();
            setSecondRankData();
            setThirdRankData();
        }
    }

    private void setFirstRankData() {
        showUserHead(mRankList.get(0).faceUrl, mRankHeadOne);
        mRankNickOne.setText(mRankList.get(0).userNick);
        mRankCoinOne.setText(String.valueOf(mRankList.get(0).coins) + "星币");
    }

    //虚位以待
    private void setRankHeadNormal() {
        mRankHeadOne.setImageResource(R.drawable.lf_user_card_default_user_icon);
        mRankNickOne.setText("虚位以待");
        mRankCoinOne.setText("0星币");

        mRankHeadTwo.setImageResource(R.drawable.lf_user_card_default_user_icon);
        mRankNickTwo.setText("虚位以待");
        mRankCoinTwo.setText("0星币");

        mRankHeadThree.setImageResource(R.drawable.lf_user_card_default_user_icon);
        mRankNickThree.setText("虚位以待");
        mRankCoinThree.setText("0星币");
    }

    private void setSecondRankData() {
        showUserHead(mRankList.get(1).faceUrl, mRankHeadTwo);
        mRankNickTwo.setText(mRankList.get(1).userNick);
        mRankCoinTwo.setText(String.valueOf(mRankList.get(1).coins) + "星币");
    }

    private void setThirdRankData() {
        showUserHead(mRankList.get(2).faceUrl, mRankHeadThree);
        mRankNickThree.setText(mRankList.get(2).userNick);
        mRankCoinThree.setText(String.valueOf(mRankList.get(2).coins) + "星币");
    }

    /**
     * If no image factory service is registered the ImageView keeps its current image, which is
     * the placeholder only when setRankHeadNormal ran just before.
     */
    private void showUserHead(String url, ImageView imageView) {
        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(url, imageView);
        }
    }

    private void setRecyclerRankData() {
        mRankHead.setVisibility(View.VISIBLE);
        mRankRv.setVisibility(View.VISIBLE);

        // A new layout manager and adapter are created on every call rather than reusing the
        // existing ones.
        mRankRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RushTreasureAdapter(getContext(), mRankList);
        mRankRv.setAdapter(mAdapter);
    }

    /**
     * Selected-right styling: both tabs are half the screen width plus 5dp and 45dp high; the
     * selected one has white text, 4dp bottom padding and no top margin, while the other has text
     * at alpha 0x80 (about half opacity), 8dp padding and a 2dp top margin, so it sits lower. The
     * mirror drawables are used for this side.
     */
    private void setRightClickParams(){
        RelativeLayout.LayoutParams selfLayoutParams = new RelativeLayout.LayoutParams(mScreenWidth / 2 + UIUtil.dip2px(5), UIUtil.dip2px(45));
        selfLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        selfLayoutParams.setMargins(0, UIUtil.dip2px(2), 0, 0);
        mSelfRankBt.setTextColor(Color.parseColor("#80FFFFFF"));
        mSelfRankBt.setPadding(0, 0, 0, UIUtil.dip2px(8));
        mSelfRankBt.setBackgroundResource(R.drawable.lfcontainer_rank_unselect_mirror);
        mSelfRankBt.setLayoutParams(selfLayoutParams);

        RelativeLayout.LayoutParams otherLayoutParams = new RelativeLayout.LayoutParams(mScreenWidth / 2 + UIUtil.dip2px(5), UIUtil.dip2px(45));
        otherLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        otherLayoutParams.setMargins(0,0,0,0);
        mOtherRankBt.setTextColor(Color.parseColor("#FFFFFF"));
        mOtherRankBt.setPadding(0,0,0,UIUtil.dip2px(4));
        mOtherRankBt.setBackgroundResource(R.drawable.lfcontainer_rank_select_mirror);
        mOtherRankBt.setLayoutParams(otherLayoutParams);
    }
    /**
     * Mirror of setRightClickParams with the left tab selected; the same sizes, colours and
     * offsets apply, using the non-mirrored drawables.
     */
    private void setLeftClickParams(){
        RelativeLayout.LayoutParams selfLayoutParams = new RelativeLayout.LayoutParams(mScreenWidth / 2 + UIUtil.dip2px(5), UIUtil.dip2px(45));
        selfLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        selfLayoutParams.setMargins(0,0,0,0);
        mSelfRankBt.setTextColor(Color.parseColor("#FFFFFF"));
        mSelfRankBt.setPadding(0, 0, 0, UIUtil.dip2px(4));
        mSelfRankBt.setBackgroundResource(R.drawable.lfcontainer_rank_select);
        mSelfRankBt.setLayoutParams(selfLayoutParams);

        RelativeLayout.LayoutParams otherLayoutParams = new RelativeLayout.LayoutParams(mScreenWidth / 2 + UIUtil.dip2px(5), UIUtil.dip2px(45));
        otherLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        otherLayoutParams.setMargins(0, UIUtil.dip2px(2), 0, 0);
        mOtherRankBt.setTextColor(Color.parseColor("#80FFFFFF"));
        mOtherRankBt.setPadding(0, 0, 0, UIUtil.dip2px(8));
        mOtherRankBt.setBackgroundResource(R.drawable.lfcontainer_rank_unselect);
        mOtherRankBt.setLayoutParams(otherLayoutParams);
    }

    private void setState() {
        // Matches the left-selected styling applied in initView, so the left tab starts out not
        // clickable.
        mSelfRankBt.setEnabled(false);

        mProgressBar.setBoxUnlockState();
        // Touch listeners fire for every event in a gesture (down, move, up), so dismiss may be
        // requested more than once; returning false lets the touch carry on.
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
                // Several touch events in one gesture can land here; isFastClick in
                // showDetailPanel lets through only the first one within 500ms.
                showDetailPanel();
                return false;
            }
        });

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The blur overlay is hidden only at the very top of the scroll view and shown at
                // any other offset.
                if (scrollY == 0) {
                    mBlurryIv.setVisibility(View.GONE);
                } else {
                    mBlurryIv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showDetailPanel() {
        if (isFastClick()) return;
        // The detail panel is created once and reused on later opens.
        if (mRushForTreasureDetailPanel == null) {
            mRushForTreasureDetailPanel = RushForTreasureDetailPanel.newInstance();
        }
        if (!mRushForTreasureDetailPanel.isAdded()) {
            try {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // A pending remove is committed before show; any exception from the fragment
                // transaction is swallowed, so the detail panel may simply not appear.
                fm.beginTransaction().remove(mRushForTreasureDetailPanel).commit();
                mRushForTreasureDetailPanel.show(fm, "RushForTreasureDetailPanel");
            } catch (Exception e) {
            }
        }
    }
    public long mLastClickTime = 0;
    /**
     * Whenever a drag starts the sheet is forced back to collapsed, so users can neither expand
     * nor swipe-hide it even though it is hideable.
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
     * The first call records the time and returns false. A call within 500ms of the recorded time
     * returns true without moving it. For example, clicks at 1000, 1300 and 1600 ms return false,
     * true and false, and the recorded time becomes 1600.
     */
    private boolean isFastClick() {
        long nowTime = System.currentTimeMillis();
        if (mLastClickTime == 0) {
            mLastClickTime = nowTime;
        } else if (nowTime - mLastClickTime < 500) {
            return true;
        }
        mLastClickTime = nowTime;
        return false;
    }


    //父布局传值排行榜数据
    public void setRankData(List<RankModel> rankList) {
        this.mRankList = rankList;
    }

    public void setOnRankChangeListener(onRankChangeListener listener) {
        this.mListener = listener;
    }
    //更新pk值，更新排行榜数据
    public void onEventMainThread(PkSocketEvents.BattlePkingResponseEvent event) {
        String responseArgs = event.responseArgs;
        PkBattle battle = BattleParser.parseBattle4Viewer(responseArgs,PkBattle.class,mActorId+"");
        if (battle.aaid.equals(String.valueOf(mActorId))) mCoins = battle.aq*100;
        mProgressBar.setCoinProgress(mCoins,17);
        LogUtil.i(TAG, "PK通知：pk值 = " + battle.aq);
        mProgressBar.setBoxUnlockState();
        // The listener gets the battle's top ranking together with the current tab so it can
        // refresh the matching ranking.
        if (battle.battleTopRank != null) mListener.onUpdate(battle.battleTopRank,CLICK_TAG);
    }

    @Override
    public void unLockCopperBox() {
        if(mCopperAnimBox != null && !showCopperAnim) {
            mCopperAnimBox.setLoopCount(1);
            mCopperAnimBox.resetLoopBehavior();
            mStateView = mProgressBar.getTreasureBox();
            //设置挂件动画
            EventBus.getDefault().post(new CommonEvents.ShowPkAniEvent(mCopperAnimBox, "7904"));
            showCopperAnim = true;
            LogUtil.i("PK通知："+ "夺宝铜宝箱");
        }
    }

    @Override
    public void unLockSliverBox() {
        if(mSliverAnimBox != null && !showSliverAnim) {
            mSliverAnimBox.setLoopCount(1);
            mSliverAnimBox.resetLoopBehavior();
            mStateView = mProgressBar.getTreasureBox();
            //设置挂件动画
            EventBus.getDefault().post(new CommonEvents.ShowPkAniEvent(mSliverAnimBox, "7903"));
            showSliverAnim = true;
            LogUtil.i("PK通知："+ "夺宝银宝箱");
        }
    }

    @Override
    public void unLockGoldBox() {
        if(mGoldAnimBox != null && !showGoldAnim) {
            mGoldAnimBox.setLoopCount(1);
            mGoldAnimBox.resetLoopBehavior();
            mStateView = mProgressBar.getTreasureBox();
            EventBus.getDefault().post(new CommonEvents.ShowPkAniEvent(mGoldAnimBox, "7902"));
            showGoldAnim = true;
            LogUtil.i("PK通知："+ "夺宝金宝箱");
        }
    }

    /**
     * Returns the box view recorded at the last unlock, or null before any unlock or after
     * dismissal.
     */
    public ImageView getBoxView() {
        return mStateView;
    }

    /**
     * Lets the host clear all three once-only flags so the box animations can be posted again.
     */
    public void resetAnimState() {
        showCopperAnim = false;
        showSliverAnim = false;
        showGoldAnim = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This clears the host's own list object, since setRankData(List) stored the reference
        // without copying it.
        if (mRankList != null && !mRankList.isEmpty()) mRankList.clear();
        if (mStateView != null) mStateView = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDismiss(dialog);
    }

    /**
     * onClick receives the tab code 1 or 2 on a tab switch; onUpdate receives the socket's top
     * ranking with the tab that is current at that moment.
     */
    public interface onRankChangeListener {
        void onClick(int index);
        void onUpdate(RoomTypeBean rankData,int clickTag);
    }

}
