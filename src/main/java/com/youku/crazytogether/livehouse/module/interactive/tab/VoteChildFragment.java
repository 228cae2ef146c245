/*
 * A voting tab that loads a room's vote groups, lets the user vote on an option, and reacts to
 * live vote messages. Status, top and data events come from the default EventBus. Each is parsed,
 * wrapped in a Message with a fixed what code, and passed to voteHandler.a. Loading groups,
 * starting a vote and submitting votes all go through the shared VoteDataLoader, each with a
 * callback object holding this fragment. The view is an expandable group list inside a
 * ViewFlipper, plus a popup showing a vote number. Helpers provide flip and scale animations, a
 * recharge dialog and a stored display time.
 */
package com.youku.crazytogether.livehouse.module.interactive.tab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.badoo.mobile.util.WeakHandler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.livehouse.module.interactive.tab.base.BaseTabFragment;
import com.youku.laifeng.libcuteroom.model.data.VoteGroup;
import com.youku.laifeng.libcuteroom.model.data.VoteOption;
import com.youku.laifeng.libcuteroom.model.loader.VoteDataLoader;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.VoteData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.VoteStatusData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.VoteTopData;
import com.youku.laifeng.liblivehouse.event.VoteEvent;
import com.youku.laifeng.liblivehouse.event.VoteStatusEvent;
import com.youku.laifeng.liblivehouse.event.VoteTopEvent;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

public class VoteChildFragment extends BaseTabFragment {

    /**
     * Stores the title and room info in the fragment arguments under the keys "title" and
     * "roomInfo".
     */
    public static VoteChildFragment newInstance(String title, RoomInfo roomInfo) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelable("roomInfo", roomInfo);
        VoteChildFragment fragment = new VoteChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onCreate from the VoteDataLoader singleton; every load and vote call below goes
     * through it.
     */
    private VoteDataLoader voteLoader = null;
    /**
     * While this is true, startVoting ignores new requests; startVoting sets it when it sends one.
     */
    boolean isVoting = false;
    /**
     * Context saved in onAttach. initViews, the recharge dialog and the preference helpers all use
     * it, so they must run after attach.
     */
    Context context2;
    private LinearLayout listContainer;
    private View voteContainerView;
    ViewFlipper voteViewFlipper;
    ExpandableListView voteListView;
    VoteAdapter voteAdapter;
    int selectedIndex = 0;
    PopupWindow popupWindow;
    TextView voteNumberView;
    /**
     * Starts at -1 and is updated by refreshVoteList when it expands a group.
     */
    int expandedGroup = -1;
    /**
     * When false, handleVoteData drops VoteData messages instead of passing them on.
     */
    boolean messageEnabled = true;
    /**
     * The room user's id as a string, filled by updateOwnerId; it stays empty while roomInfo is
     * null.
     */
    String ownerId = "";
    boolean dialogShowing = false;
    boolean pendingDisplay = false;
    boolean hasLoaded = false;
    long lastUpdateTime;
    /**
     * Every message built in this class is sent through this object's a method.
     */
    a voteHandler = new a(
            new VoteHandlerCallback(this));

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        context2 = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voteLoader = VoteDataLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_tab_vote, container,false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        updateOwnerId(roomInfo);
        // Only rooms whose type is 3 fetch votes. roomInfo and roomInfo.room must both be non-null
        // here.
        if (3 == roomInfo.room.type) {
            loadVotes(String.valueOf(roomInfo.room.id));//获取投票列表
        }
    }

    @Override
    public void setRoomInfo(RoomInfo roomInfo) {
        super.setRoomInfo(roomInfo);
        updateOwnerId(this.roomInfo);
        // Repeats the onViewCreated steps for the room info the superclass has just stored, so a
        // room change reloads its votes.
        if (3 == this.roomInfo.room.type) {
            loadVotes(String.valueOf(this.roomInfo.room.id));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getTitle() {
        return "投票";
    }

    /**
     * The room id goes to voteLoader.load, and VoteLoadCallback receives the result.
     */
    public void loadVotes(String id) {
        voteLoader.load(id, new VoteLoadCallback(this));
    }

    /**
     * fromView must carry a VoteViewHolder as its tag. Its normal view is hidden and its loading
     * view shown before the request goes out.
     */
    public void startVoting(int groupIndex, View fromView, String optionId) {
        if (!isVoting) {
            VoteViewHolder holder = (VoteViewHolder) fromView.getTag();
            holder.normalView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.VISIBLE);
            isVoting = true;
            // The option id goes to the same load method used for room ids. VoteStartCallback is
            // given groupIndex and holder along with the result.
            voteLoader.load( optionId, new VoteStartCallback(this,
                    groupIndex, holder));
        }
    }

    /**
     * The option index itself, turned into a string, is the id sent to the loader.
     */
    public void loadGroups(int optionIndex) {
        voteLoader.load(String.valueOf(optionIndex),
                new VoteGroupLoadCallback(this, optionIndex));
    }

    public void sendVote(VoteGroup group, VoteOption option, int count,
                         OverScrollHandler overscroll) {
        Log.i("VoteChildFragment", "----------------------vote[]>>>>quantity = "+ count);
        // Counts of zero or less send nothing. For example, a count of 5 sends the room id, the
        // option id and "5" to voteLoader.vote. VoteSubmitCallback keeps group, option, 5 and
        // overscroll for the reply.
        if (count > 0) {
            voteLoader.vote(String.valueOf(roomInfo.room.id), String.valueOf(option.getId()),
                    String.valueOf(count),
                    new VoteSubmitCallback(this, group, option,
                            count, overscroll));
        }
    }

    /**
     * Maps the status type to a handler code. Type 2 sends the result as 80, type 3 sends the vote
     * as 81, and types 4 and 9 both send the vote as 82. Any other type builds a Message that is
     * never sent.
     */
    public void handleVoteStatus(VoteStatusData status) {
        Message message = new Message();
        switch (status.getType()) {
            case 2:
                message.what = 80;
                message.obj = status.getResult();
                voteHandler.a(message);
                break;
            case 3:
                message.what = 81;
                message.obj = status.getVote();
                voteHandler.a(message);
                break;
            case 4:
                message.what = 82;
                message.obj = status.getVote();
                voteHandler.a(message);
                break;
            case 9:
                message.what = 82;
                message.obj = status.getVote();
                voteHandler.a(message);
                break;
        }
    }

    /**
     * Every top-list update is sent as code 84 carrying data.getData().
     */
    public void handleVoteTop(VoteTopData data) {
        Message message = new Message();
        message.what = 84;
        message.obj = data.getData();
        voteHandler.a(message);
    }

    /**
     * Code 85 carries the whole VoteData object.
     */
    public void handleVoteData(VoteData data) {
        if (messageEnabled) {
            Message message = new Message();
            message.what = 85;
            message.obj = data;
            voteHandler.a(message);
        }
    }

    /**
     * Adds the inflated vote container to listContainer at match-parent size. It then attaches
     * VoteAdapter and the group click, expand and collapse listeners to the list, and configures
     * the shared popup. It needs context2, so it must run after onAttach.
     */
    public void initViews(View view) {
        listContainer = (LinearLayout) view.findViewById(R.id.list_view_container);
        LayoutInflater inflater = (LayoutInflater) context2
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        voteContainerView = inflater.inflate(R.layout.view_tab_vote_container,
                null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        voteContainerView.setLayoutParams(layoutParams);
        listContainer.addView(voteContainerView);
        voteViewFlipper = (ViewFlipper) voteContainerView
                .findViewById(R.id.vote_view_container);
        voteListView = (ExpandableListView) voteContainerView
                .findViewById(R.id.vote_list_view);
        voteAdapter = new VoteAdapter(this, context2);
        voteListView.setAdapter(voteAdapter);
        voteListView.setOnGroupClickListener(new VoteGroupClickListener(this));
        voteListView.setOnGroupExpandListener(new VoteGroupExpandListener(this));
        voteListView.setOnGroupCollapseListener(new VoteGroupCollapseListener(this));
        LayoutInflater layoutInflater = LayoutInflater.from(context2);
        View contentView = layoutInflater.inflate(
                R.layout.vote_popup_window_layout, null);
        // An existing popup is reused, so creating the view again only re-applies its settings and
        // content.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context2);
        }
        popupWindow.setWidth(android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(false);// 不处理返回事件
        popupWindow.getContentView().setFocusable(false);// 不处理返回事件
        popupWindow.setTouchInterceptor(new VotePopupTouchListener(this));
        // voteNumberView comes from the popup's content, not from the fragment layout.
        voteNumberView = (TextView) contentView.findViewById(R.id.voteNumber);
    }

    /**
     * Reads this.roomInfo rather than the parameter, and leaves ownerId unchanged while it is
     * null.
     */
    public void updateOwnerId(RoomInfo roomInfo) {
        if (null != this.roomInfo) {
            ownerId = String.valueOf(this.roomInfo.user.id);
        }
    }

    /**
     * With one group, it starts voting on that group's id directly. With several, it expands each
     * active group, collapses the rest and scrolls to each active one. With none, it shows the
     * flipper's second child. For example, [inactive, active, active] expands groups 1 and 2 and
     * leaves expandedGroup at 2.
     */
    final void refreshVoteList() {
        if (null != voteListView) {
            List<VoteGroup> groups = voteAdapter.getGroups();
            if (groups != null && groups.size() > 0) {
                if (groups.size() == 1) {
                    voteFirstGroup(String.valueOf(groups.get(0).getId()));
                } else if (groups.size() > 1) {
                    int count = groups.size();
                    for (int i = 0; i < count; i++) {
                        VoteGroup group = groups.get(i);
                        if (group.isActive()) {
                            voteListView.expandGroup(i);
                            expandedGroup = i;
                            voteListView.smoothScrollToPosition(i);
                        } else {
                            voteListView.collapseGroup(i);
                        }
                    }
                }
            } else {
                voteViewFlipper.setDisplayedChild(1);
            }
        }
    }

    /**
     * Builds group 0's row through the adapter with no convertView and votes with it, so that
     * row's tag must be a VoteViewHolder.
     */
    public void voteFirstGroup(String optionId) {
        // 只有一组直接投它
        startVoting(0,
                voteAdapter.getGroupView(0, false, null, voteListView),
                optionId);
    }

    /**
     * Wraps the view as code 64 for voteHandler.a.
     */
    private void sendViewMessage(View view) {
        Message message = new Message();
        message.what = 64;
        message.obj = view;
        voteHandler.a(message);
    }

    final void clearState() {
    }

    private void flipOut(View view) {
        animateFlipOut(view);
    }

    /**
     * Turns the view 90 degrees about Y while shrinking it to 60% over 400 ms, leaving it edge-on.
     * FlipOutAnimatorListener is given the view.
     */
    private void animateFlipOut(View view) {
        Animator.AnimatorListener listener = new FlipOutAnimatorListener(this, view);
        AnimatorSet animatorSet = new AnimatorSet();
        Animator animator0 = ObjectAnimator.ofFloat(view, "rotationY", 0f, 90f);
        Animator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.6f);
        Animator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.6f);
        animatorSet.playTogether(animator0, animator1, animator2);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(400);
        animatorSet.addListener(listener);
        animatorSet.start();
    }

    /**
     * Starts edge-on at -90 degrees and 60% and returns to 0 degrees and full size. After a
     * flip-out to 90 degrees, this makes the view seem to keep turning the same way.
     */
    final void animateFlipIn(View view) {
        Animator.AnimatorListener listener = new FlipInAnimatorListener(this, view);
        AnimatorSet animatorSet = new AnimatorSet();
        Animator animator0 = ObjectAnimator.ofFloat(view, "rotationY", -90f, 0f);
        Animator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1f);
        Animator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1f);
        animatorSet.playTogether(animator0, animator1, animator2);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(400);
        animatorSet.addListener(listener);
        animatorSet.start();
    }

    final void scaleUp(View view) {
        animateScaleUp(view);
    }

    /**
     * Grows the view to 120% over 400 ms. scaleDown runs from 1.2 back to 1, so it expects a view
     * left at this size.
     */
    private void animateScaleUp(View view) {
        Animator.AnimatorListener listener = new ScaleUpAnimatorListener(this, view);
        AnimatorSet animatorSet = new AnimatorSet();

        Animator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f);
        Animator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f);
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(400);
        animatorSet.addListener(listener);
        animatorSet.start();
    }

    /**
     * Unlike scaleUp, the listener here is not given the view.
     */
    final void scaleDown(View view) {
        Animator.AnimatorListener listener = new ScaleDownAnimatorListener(this);
        AnimatorSet animatorSet = new AnimatorSet();
        Animator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f);
        Animator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f);
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(400);
        animatorSet.addListener(listener);
        animatorSet.start();
    }

    /**
     * Uses the Holo light dialog theme on API 11 and up, and the plain light no-title theme below
     * that, since Holo only exists from API 11.
     */
    final void showRechargeDialog() {
        ContextThemeWrapper contw = null;
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            contw = new ContextThemeWrapper(context2,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            contw = new ContextThemeWrapper(context2,
                    android.R.style.Theme_Light_NoTitleBar);
        }
        AlertDialog dialog = new AlertDialog.Builder(contw)
                .setView(
                        LayoutInflater.from(context2).inflate(
                                R.layout.vote_recharge_layout, null))
                .setPositiveButton("去充值", new RechargeConfirmListener(this))
                .setNegativeButton("取消", new RechargeCancelListener(this))
                .create();
        dialog.setOnDismissListener(new RechargeDismissListener(this));
        dialog.show();
        // The flag is set only after show() returns.
        dialogShowing = true;
    }

    /**
     * Writes time under "time" in the private "displayTime" preferences, using a blocking commit.
     */
    private void saveDisplayTime(int time) {
        SharedPreferences sp = context2
                .getSharedPreferences("displayTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("time", time);
        editor.commit();
    }

    /**
     * Reads the value saved by saveDisplayTime. A missing value or a negative one comes back as 0.
     */
    final int getSavedDisplayTime() {
        SharedPreferences sp = context2
                .getSharedPreferences("displayTime", Context.MODE_PRIVATE);
        int time = sp.getInt("time", 0);
        if (time <= 0) {
            time = 0;
        }
        return time;
    }

    /**
     * EventBus delivers this on the main thread. event.data is parsed into a VoteStatusData and
     * routed by its type.
     */
    public void onEventMainThread(VoteStatusEvent event) {
        Logger.info("VoteChildFragment", "VoteStatusEvent" + event.data);
        VoteStatusData status = new VoteStatusData(event.data);
        handleVoteStatus(status);
    }

    /**
     * Parses event.data as VoteTopData and sends it on as code 84.
     */
    public void onEventMainThread(VoteTopEvent event) {
        Logger.info("VoteChildFragment", "VoteTopEvent " + event.data);
        VoteTopData data = new VoteTopData(event.data);
        handleVoteTop(data);
    }

    /**
     * Parses event.data as VoteData; whether it is sent depends on messageEnabled.
     */
    public void onEventMainThread(VoteEvent event) {
        Logger.info("VoteChildFragment", "VoteEvent" + event.data);
        VoteData data = new VoteData(event.data);
        handleVoteData(data);
    }
}
