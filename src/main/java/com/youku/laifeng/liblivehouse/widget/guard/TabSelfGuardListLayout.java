/*
 * Builds a guard panel with the guard count, a four-column grid of guard entries and a button to
 * become or extend a guard. setGuardGodList fills two lists from the incoming guards: a preview of
 * at most the first eight and a full list, either of which may end in a placeholder entry. It then
 * copies one of them into displayedGuards, the list shared with the grid adapter, and the toggle
 * text switches between the two. Tapping a real guard opens a bubble, while tapping the
 * placeholder or the button leads to the buy page or to login, using the room data from
 * setRoomInfo.
 */
package com.youku.laifeng.liblivehouse.widget.guard;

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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.StringIds;
import com.youku.laifeng.liblivehouse.model.GuardGod;
import com.youku.laifeng.liblivehouse.model.GuardGod$GuardState;
import com.youku.laifeng.liblivehouse.widget.NoScrollGridView;
import com.youku.laifeng.liblivehouse.widget.room.tab.self.GuardCardBubble;
import com.youku.laifeng.sword.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class TabSelfGuardListLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final String tag = "TabSelfGuardListLayout";

    private TextView guardNumText;
    private TextView watchGuardText;
    private Button becomeGuardButton;
    NoScrollGridView guardGridView;

    private GuardGridAdapter guardAdapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private List<GuardGod> displayedGuards;
    private List<GuardGod> allGuards;
    private List<GuardGod> previewGuards;
    /**
     * When true the grid shows previewGuards, and when false it shows allGuards. It starts true
     * and is forced back to true whenever there are eight guards or fewer.
     */
    private boolean expanded;
    Context context;

    private Drawable arrowDownDrawable;
    private Drawable arrowUpDrawable;

    private GuardCardBubble guardCardBubble;

    int gridTopPadding;
    int gridLeftPadding;

    private String imageUrl;
    private String ownerName;
    private int guardCount;
    /**
     * Filled by findSelfGuard from the current user's entry and sent to the buy page as ld and lh;
     * left unchanged when the user has no entry.
     */
    private long myGuardTimeLow;
    private long myGuardTimeHigh;
    private boolean isMyGuard;
    private String anchorId;
    /**
     * True only when the list holds exactly 32 guards, and then no placeholder is appended.
     */
    private boolean isPositionFilled;
    private String roomId;
    /**
     * The height passed in plus 40 dp, sent to the buy page as an extra.
     */
    private int viewPagerHeight;

    AutoScrollListener autoScrollListener;

    public TabSelfGuardListLayout(Context context) {
        this(context, null);
    }

    public TabSelfGuardListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabSelfGuardListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    public void setAutoScrollListener(AutoScrollListener listener) {
        autoScrollListener = listener;
    }

    private void setupView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutIds.tab_self_guard_list_layout, this, true);
        expanded = true;
        arrowDownDrawable = getResources().getDrawable(DrawableIds.tab_self_xiala);
        // setCompoundDrawables draws with these bounds, so both arrows are sized here to 10 by 6
        // dp before use.
        arrowDownDrawable.setBounds(0, 0, DensityUtil.dp2px(10), DensityUtil.dp2px(6));
        arrowUpDrawable = getResources().getDrawable(DrawableIds.tab_self_shangla);
        arrowUpDrawable.setBounds(0, 0, DensityUtil.dp2px(10), DensityUtil.dp2px(6));

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        guardNumText = (TextView) this.findViewById(IdRes.tab_self_guard_num_tv);
        watchGuardText = (TextView) this.findViewById(IdRes.tab_self_watch_guard_tv);
        watchGuardText.setCompoundDrawablePadding(DensityUtil.dp2px(5));
        watchGuardText.setOnClickListener(this);
        becomeGuardButton = (Button) this.findViewById(IdRes.tab_self_become_guard_btn);
        becomeGuardButton.setOnClickListener(this);
        guardGridView = (NoScrollGridView) this.findViewById(IdRes.tab_self_guard_list_gv);

        guardGridView.setNumColumns(4);
        guardGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        guardGridView.setVerticalSpacing(DensityUtil.dp2px(8));
        guardGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        guardGridView.setHorizontalSpacing(0);
        guardGridView.setColumnWidth(DensityUtil.dp2px(60));
        guardGridView.setOnItemClickListener(this);

        // The lists and adapter are created here, so setGuardGodList and clicks must only come
        // after inflation finishes.
        displayedGuards = new ArrayList<GuardGod>();
        allGuards = new ArrayList<GuardGod>();
        previewGuards = new ArrayList<GuardGod>();
        guardAdapter = new GuardGridAdapter(this, displayedGuards, context);
        guardGridView.setAdapter(guardAdapter);

    }

    /**
     * Linear scan for the first entry whose u equals the current user's id; on a match it also
     * stores that entry's ld and lh before stopping.
     */
    private boolean findSelfGuard(List<GuardGod> guardList) {
        boolean isMyGuard = false;
        String myUserId = UserInfo.getInstance().getUserInfo().getId();
        for (int i = 0; i < guardList.size(); i++) {
            GuardGod g = guardList.get(i);
            if (g.u.equals(myUserId)) {
                myGuardTimeLow = g.ld;
                myGuardTimeHigh = g.lh;
                isMyGuard = true;
                break;
            }
        }
        return isMyGuard;
    }

    /**
     * Shows previewGuards, not the full list, with the down arrow and the total count in the text.
     * It then posts an ExpandRunnable carrying the scroll flag, so it runs on a later turn of the
     * UI thread after the adapter has been notified.
     */
    private void expandGuardList(boolean shouldScroll) {
        watchGuardText.setText(String.format(context.getString(
                StringIds.tab_self_expansion_total_guard), guardCount));
        watchGuardText.setCompoundDrawables(null, null, arrowDownDrawable, null);
        displayedGuards.clear();
        displayedGuards.addAll(previewGuards);
        guardAdapter.notifyDataSetChanged();
        guardGridView.post(new ExpandRunnable(this, shouldScroll));
    }

    /**
     * Shows allGuards, including any placeholder, with the up arrow and a fixed text, then posts a
     * CollapseRunnable to the grid.
     */
    private void collapseGuardList() {
        watchGuardText.setText(StringIds.tab_self_collapse_total_guard);
        watchGuardText.setCompoundDrawables(null, null, arrowUpDrawable, null);
        displayedGuards.clear();
        displayedGuards.addAll(allGuards);
        guardAdapter.notifyDataSetChanged();
        guardGridView.post(new CollapseRunnable(this));
    }

    public void setRoomInfo(String img, String name, String id, String roomid) {
        imageUrl = img;
        ownerName = name;
        anchorId = id;
        roomId = roomid;
    }

    public void setViewPagerHeight(int height) {
        viewPagerHeight = height + DensityUtil.dp2px(40);
    }

    /**
     * guardList must not be null; it is only read and copied, never stored.
     */
    public void setGuardGodList(List<GuardGod> guardList) {
        previewGuards.clear();
        allGuards.clear();
        guardCount = guardList.size();
        guardNumText.setText(String.format(context.getString(
                StringIds.tab_self_guard_num), guardCount));
        isMyGuard = findSelfGuard(guardList);
        if (isMyGuard)
            becomeGuardButton.setText(context.getString(StringIds.tab_self_extend_my_guard));
        else
            becomeGuardButton.setText(context.getString(StringIds.tab_self_become_guard_god));
        // Example: 10 guards without the user among them gives previewGuards of the first 8 and
        // allGuards of 10 plus one placeholder, 11 entries. expanded keeps its previous value
        // here, so the last toggle state is reapplied below.
        if (guardCount > 8) { // more than 8 guards: the preview shows only the first 8
            ViewUtil.setGone(watchGuardText, false);
            // Only exactly 32 guards counts as filled; with 33 or more the flag stays false.
            if (32 - guardCount == 0)
                isPositionFilled = true;
            else
                isPositionFilled = false;
            allGuards.addAll(guardList);
            if (!isMyGuard && !isPositionFilled) {
                GuardGod guardGod = new GuardGod(GuardGod$GuardState.HYPOCRISYPENDING);
                allGuards.add(guardGod);
            }
            for (int i = 0; i < 8; i++) {
                GuardGod g = guardList.get(i);
                previewGuards.add(g);
            }
        } else if (guardCount <= 8) {
            ViewUtil.setGone(watchGuardText, true);
            expanded = true;
            isPositionFilled = false;
            allGuards.addAll(guardList);
            previewGuards.addAll(guardList);
            if (!isMyGuard) {
                GuardGod guardGod = new GuardGod(GuardGod$GuardState.HYPOCRISYPENDING);
                allGuards.add(guardGod);
                previewGuards.add(guardGod);
            }
        }

        // A data refresh passes false, so it never requests the scroll that a tap on the toggle
        // does.
        if (expanded) {
            expandGuardList(false);
        } else {
            collapseGuardList();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes displayedGuards, the same list the adapter was given, so the two stay
        // aligned.
        GuardGod guard = displayedGuards.get(position);
        switch (guard.guardState) {
            case GUARDGOD:
                guardCardBubble = new GuardCardBubble(context);
                guardCardBubble.a(view, guard);
                break;
            case HYPOCRISYPENDING:
                BeanUserInfo beanUserInfo = UserInfo.getInstance().getUserInfo();
                // anchorId must have been set by setRoomInfo before any tap, since it is
                // dereferenced here. An anchor tapping in their own room gets a toast instead of a
                // purchase.
                if (beanUserInfo != null && anchorId.equals(beanUserInfo.getId())) {
                    Toast.makeText(getContext(), "无法购买自己的守护", Toast.LENGTH_SHORT).show();
                } else {
                    // When the application is not ready, the user is sent to login instead of the
                    // buy page.
                    if (LiveBaseApplication.getInstance().isReady())
                        openBuyGuardPage();
                    else
                        openLoginPage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.tab_self_watch_guard_tv) {
            // Each tap flips the state, and reaching the preview state passes true to ask for a
            // scroll.
            expanded = !expanded;
            if (expanded) {
                expandGuardList(true);
            } else {
                collapseGuardList();
            }
        } else if (v.getId() == IdRes.tab_self_become_guard_btn) {
            BeanUserInfo beanUserInfo = UserInfo.getInstance().getUserInfo();
            if (beanUserInfo != null && anchorId.equals(beanUserInfo.getId())) {
                Toast.makeText(getContext(), "无法购买自己的守护", Toast.LENGTH_SHORT).show();
            } else if (LiveBaseApplication.getInstance().isReady())
                openBuyGuardPage();
            else
                openLoginPage();
        }
    }

    private void openLoginPage() {
        // Before the login screen opens, a room URI built from roomId and a count of 1 are stored
        // in static fields of LiveBaseApplication. The activity is started from the application
        // context, hence FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent("android.intent.action.garbeto.loginregister");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LiveBaseApplication.baseUrl = "lf://room/" + roomId;
        LiveBaseApplication.loadedCount = 1;
        LibAppApplication.getAppContext().startActivity(intent);
    }

    private void openBuyGuardPage() {
        // Type carries whether the user already guards this anchor, and ld and lh carry that
        // user's values from findSelfGuard; NEW_TASK is needed because the application context
        // starts the activity.
        Intent intent = new Intent("com.youku.crazytogether.activity.BuyGuardActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ImageUrl", imageUrl);
        intent.putExtra("Name", ownerName);
        intent.putExtra("ld", myGuardTimeLow);
        intent.putExtra("lh", myGuardTimeHigh);
        intent.putExtra("Type", isMyGuard);
        intent.putExtra("isFilledPosition", isPositionFilled);
        intent.putExtra("anchorId", anchorId);
        intent.putExtra("roomId", roomId);
        intent.putExtra("ViewPagerHeight", viewPagerHeight);
        LibAppApplication.getAppContext().startActivity(intent);
    }

    /**
     * Only the most recent bubble is kept, so only that one is dismissed.
     */
    public void dismissBubble() {
        if (guardCardBubble != null)
            guardCardBubble.dismiss();
    }
}
