/*
 * Shows an anchor's guards in a four-column grid with a toggle between a short list and the full
 * list, plus a button to buy or extend a guard. setRoomInfo supplies the anchor and room ids, and
 * setGuardGodList builds both lists, labels the button and displays one list through a shared
 * adapter. Despite their names, mExpandedGuards holds the short list of at most eight entries and
 * mCollapsedGuards holds every guard. A click on a real guard opens that user's card, while a
 * click on the placeholder entry or the button opens the buy screen or the login page. The click
 * handlers read the room and anchor fields, so setRoomInfo must come first.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.usercard.util.UserCardUtil;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.model.GuardGod;
import com.youku.laifeng.liblivehouse.widget.NoScrollGridView;
import com.youku.laifeng.sword.utils.ViewUtil;
import com.youku.util.LoginHelper;

import java.util.ArrayList;
import java.util.List;

public class TabSelfGuardListLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    Context mContext;
    NoScrollGridView mGuardGridView;
    AutoScrollListener mAutoScrollListener;
    /**
     * True while the short list is shown; it starts true and is flipped by the toggle text view.
     */
    private boolean mIsExpanded;
    /**
     * When there are more than 8 guards this holds the first eight; otherwise it holds every guard
     * plus any placeholder.
     */
    private List<GuardGod> mExpandedGuards;
    /**
     * Every guard, plus a placeholder when the user is not a guard and the list is not full.
     */
    private List<GuardGod> mCollapsedGuards;
    private List<GuardGod> mDisplayedGuards;
    private Button mBecomeGuardBtn;
    private int mGuardTotal;
    private Drawable mArrowUpDrawable;
    private Drawable mArrowDownDrawable;
    private TextView mGuardNumTv;
    private TextView mWatchGuardTv;
    /**
     * The ld and lh values from the current user's own guard entry; they are set only when a match
     * is found and otherwise keep their previous values.
     */
    private long mGuardLd;
    private long mGuardLh;
    private boolean mIsMyGuard;
    /**
     * True only when more than 8 guards were passed and the count is exactly 32.
     */
    private boolean mIsFilled;
    private String mAnchorFaceUrl;
    private String mAnchorNickName;
    private String mAnchorId;
    /**
     * Holds the room id as a string; it is passed to the login page and sent as the "roomId"
     * extra.
     */
    private String mLoginUrl;
    int mExpandedGuardCount;
    int mCollapsedGuardCount;
    private GuardGridAdapter mGuardAdapter;
    /**
     * The height given to setViewPagerHeight plus 40 dp, sent to the buy screen.
     */
    private int mViewPagerHeight;
    private RoomInfo mRoomInfo;

    public TabSelfGuardListLayout(Context context) {
        this(context, null);
    }

    public TabSelfGuardListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabSelfGuardListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setAutoScrollListener(AutoScrollListener listener) {

        mAutoScrollListener = listener;
    }


    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.tab_self_guard_list_layout, this, true);

        // The short list is the first state shown.
        mIsExpanded = true;

        mArrowDownDrawable = getResources().getDrawable(R.drawable.tab_self_xiala);
        // setCompoundDrawables uses these bounds as they are, so each arrow is drawn at 10 by 6
        // dp.
        mArrowDownDrawable.setBounds(0, 0, DensityUtil.dip2px(10), DensityUtil.dip2px(6));

        mArrowUpDrawable = getResources().getDrawable(R.drawable.tab_self_shangla);
        mArrowUpDrawable.setBounds(0, 0, DensityUtil.dip2px(10), DensityUtil.dip2px(6));
    }

    @Override
    protected void onFinishInflate() {
        // Runs only when this layout is itself inflated from XML; until then the views, the three
        // lists and the adapter are null.
        super.onFinishInflate();

        mGuardNumTv = (TextView) findViewById(R.id.tab_self_guard_num_tv);
        mWatchGuardTv = (TextView) findViewById(R.id.tab_self_watch_guard_tv);
        mWatchGuardTv.setCompoundDrawablePadding(DensityUtil.dip2px(5));
        mWatchGuardTv.setOnClickListener(this);
        mBecomeGuardBtn = (Button) findViewById(R.id.tab_self_become_guard_btn);
        mBecomeGuardBtn.setOnClickListener(this);

        mGuardGridView = (NoScrollGridView) findViewById(R.id.tab_self_guard_list_gv);
        mGuardGridView.setNumColumns(4);
        mGuardGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGuardGridView.setVerticalSpacing(DensityUtil.dip2px(8));
        // Stretch mode 2 is GridView.STRETCH_COLUMN_WIDTH, so the 60 dp columns widen to fill the
        // row.
        mGuardGridView.setStretchMode(2);
        mGuardGridView.setHorizontalSpacing(0);
        mGuardGridView.setColumnWidth(DensityUtil.dip2px(60));
        mGuardGridView.setOnItemClickListener(this);
        mDisplayedGuards = new ArrayList<>();
        mCollapsedGuards = new ArrayList<>();
        mExpandedGuards = new ArrayList<>();

        // The adapter keeps the mDisplayedGuards list itself; expand and collapse refill that same
        // list and notify, so the field must never be replaced.
        mGuardAdapter = new GuardGridAdapter(this, mDisplayedGuards, mContext);
        mGuardGridView.setAdapter(mGuardAdapter);
    }

    private boolean checkIsMyGuard(List<GuardGod> guardGodList) {
        boolean isMyGuard = false;
        // Compares each guard's u with the current user id, and the first match stores that
        // entry's ld and lh.
        String userId = UserInfo.getInstance().getUserInfo().getId();

        for (int i = 0; i < guardGodList.size(); i++) {

            GuardGod guard = guardGodList.get(i);

            if (guard.u.equals(userId)) {
                mGuardLd = guard.ld;
                mGuardLh = guard.lh;
                isMyGuard = true;
                break;
            }
        }
        return isMyGuard;
    }

    private void expandGuardList(boolean collapseLastItemPending) {
        // Shows the short list with the total in the label and the down arrow.
        mWatchGuardTv.setText(String.format(mContext.getString(R.string.tab_self_expansion_total_guard), mGuardTotal));
        mWatchGuardTv.setCompoundDrawables(null, null, mArrowDownDrawable, null);

        mDisplayedGuards.clear();
        mDisplayedGuards.addAll(mExpandedGuards);
        mGuardAdapter.notifyDataSetChanged();

        // Posting lets the grid lay out the new items before ExpandScrollTask runs with the given
        // flag.
        mGuardGridView.post(new ExpandScrollTask(this, collapseLastItemPending));
    }

    private void collapseGuardList() {
        // Shows the full list with the up arrow.
        mWatchGuardTv.setText(R.string.tab_self_collapse_total_guard);
        mWatchGuardTv.setCompoundDrawables(null, null, mArrowUpDrawable, null);

        mDisplayedGuards.clear();
        mDisplayedGuards.addAll(mCollapsedGuards);
        mGuardAdapter.notifyDataSetChanged();

        mGuardGridView.post(new CollapseScrollTask(this));
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
        mAnchorFaceUrl = roomInfo.anchor.faceUrl;
        mAnchorNickName = roomInfo.anchor.nickName;
        // The anchor id is stored as a string so it can be compared with the user id; the room id
        // is kept as a string in mLoginUrl.
        mAnchorId = String.valueOf(roomInfo.anchor.id);
        mLoginUrl = String.valueOf(roomInfo.room.id);
    }

    public void setViewPagerHeight(int height) {
        // For example, a height of 500 px is stored as 500 plus the pixel size of 40 dp.
        mViewPagerHeight = height + DensityUtil.dip2px(40);
    }

    public void setGuardGodList(List<GuardGod> guardGodList) {

        mExpandedGuards.clear();
        mCollapsedGuards.clear();

        // The total counts only real guards, never the placeholder.
        mGuardTotal = guardGodList.size();
        mGuardNumTv.setText(String.format(mContext.getString(R.string.tab_self_guard_num), mGuardTotal));

        mIsMyGuard = checkIsMyGuard(guardGodList);
        if (mIsMyGuard) {
            mBecomeGuardBtn.setText(mContext.getString(R.string.tab_self_extend_my_guard));
        } else {
            mBecomeGuardBtn.setText(mContext.getString(R.string.tab_self_become_guard_god));
        }

        // With 10 guards and a viewer who is not a guard, the full list holds 11 entries (10 plus
        // a placeholder) and the short list holds the first 8. With exactly 32 guards the list
        // counts as filled, and no placeholder is added.
        if (mGuardTotal > 8) {    //守护数量大于8个，默认只显示前8个
            ViewUtil.setGone(mWatchGuardTv, false);

            int i = 32 - mGuardTotal;
            if (i == 0) {
                mIsFilled = true;
            } else {
                mIsFilled = false;
            }

            mCollapsedGuards.addAll(guardGodList);
            if (!mIsMyGuard && !mIsFilled) {
                // The placeholder entry lets a viewer who is not a guard tap to buy a guard.
                GuardGod blankGuard = new GuardGod(GuardGod.GuardState.HYPOCRISYPENDING);
                mCollapsedGuards.add(blankGuard);
            }

            for (int j = 0; j < 8; j++) {
                GuardGod guard = guardGodList.get(j);
                mExpandedGuards.add(guard);
            }
        } else if (mGuardTotal <= 8) {    //守护数量不超过8个，全部显示
            ViewUtil.setGone(mWatchGuardTv, true);
            mIsExpanded = true;
            mIsFilled = false;

            mCollapsedGuards.addAll(guardGodList);
            mExpandedGuards.addAll(guardGodList);
            if (!mIsMyGuard) {
                GuardGod blankGuard = new GuardGod(GuardGod.GuardState.HYPOCRISYPENDING);
                mCollapsedGuards.add(blankGuard);
                mExpandedGuards.add(blankGuard);
            }
        }

        // Because the branch for 8 or fewer forces the flag, only a list of more than 8 that the
        // user has toggled can take the full-list branch here.
        if (mIsExpanded) {
            expandGuardList(false);
        } else {
            collapseGuardList();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the list currently displayed, so it matches whichever of the two
        // lists was last copied in.
        GuardGod displayedGuard = mDisplayedGuards.get(position);
        switch (displayedGuard.guardState) {
            case GUARDGOD:
                new UserCardUtil(mContext).requestUserCard(mRoomInfo.room.id, displayedGuard.u);
                break;
            case HYPOCRISYPENDING:
                BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
                // The anchor cannot buy a guard for themselves; everyone else needs a ready login,
                // or the login page opens instead.
                if (null != userInfo && mAnchorId.equals(userInfo.getId())) {
                    Toast.makeText(getContext(), "无法购买自己的守护", Toast.LENGTH_SHORT).show();

                } else {
                    boolean isLoginSuccess = LiveBaseApplication.getInstance().isReady();
                    if (isLoginSuccess) {
                        startBuyGuardActivity();
                    } else {
                        openLoginPage();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_self_watch_guard_tv) {
            // Each tap flips the state; switching back to the short list passes true to the scroll
            // task.
            mIsExpanded = !mIsExpanded;
            if (mIsExpanded) {
                expandGuardList(true);
            } else {
                collapseGuardList();
            }
        } else if (id == R.id.tab_self_become_guard_btn) {
            BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
            // Uses the same anchor check and login check as a tap on the placeholder entry.
            if (null != userInfo && mAnchorId.equals(userInfo.getId())) {
                Toast.makeText(getContext(), "无法购买自己的守护", Toast.LENGTH_SHORT).show();
            } else {
                boolean isLoginSuccess = LiveBaseApplication.getInstance().isReady();
                if (isLoginSuccess) {
                    startBuyGuardActivity();
                } else {
                    openLoginPage();
                }
            }
        }
    }

    private void openLoginPage() {
        LoginHelper.startLogin(mLoginUrl);
    }

    private void startBuyGuardActivity() {
        Intent intent = new Intent("com.youku.crazytogether.activity.BuyGuardActivity");
        // The activity is started from the application context rather than an activity, which
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ImageUrl", mAnchorFaceUrl);
        intent.putExtra("Name", mAnchorNickName);
        intent.putExtra("ld", mGuardLd);
        intent.putExtra("lh", mGuardLh);
        // "Type" carries whether the user is already a guard, and "isFilledPosition" carries
        // whether all 32 places are taken.
        intent.putExtra("Type", mIsMyGuard);
        intent.putExtra("isFilledPosition", mIsFilled);
        intent.putExtra("anchorId", mAnchorId);
        intent.putExtra("roomId", mLoginUrl);
        intent.putExtra("ViewPagerHeight", mViewPagerHeight);
        LibAppApplication.getInstance().startActivity(intent);
    }

}
