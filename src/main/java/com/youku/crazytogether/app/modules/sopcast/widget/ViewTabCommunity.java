/*
 * Builds a community tab that shows an announcement card, level and coffers panels, a daily task
 * list and a login button, and keeps them current from IM events received through EventBus.
 * Outgoing requests go through one CommunitySendRequest, whose pending ids are matched against
 * each response's "_sid". The task data is shared by the `tasks` list, the adapter, the finished
 * and total counters and the `taskOpen` switch; a countdown timer resets that state when the
 * period ends and then repeats every 24 hours. `updateRoomInfo` sets the admin flag that
 * `refreshAll` and the reconnect handler read, so it should run first, and `release` undoes the
 * registration and stops the timer.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import android.os.CountDownTimer;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.adapter.BaseListAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.DailyTask;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.CommunityTaskParse;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.CustomListView;
import com.youku.crazytogether.app.modules.sopcast.util.CommunitySendRequest;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class ViewTabCommunity extends FrameLayout implements View.OnClickListener {

    /**
     * Supplies the role bits used for the admin check, the anchor id for the level view and the
     * room id for the login flow.
     */
    private BeanRoomInfo roomInfo;
    /**
     * Derived from bit value 4 of the user role; when true the level, task and divider views are
     * hidden and no task or level requests are made.
     */
    private boolean isAdmin;
    Context context;
    LinearLayout parentLayout;
    /**
     * Replaced by the notice change handler if the inflated layout has no notice block.
     */
    LinearLayout pubContentLayout;
    int pubContentHeight;

    private CardView noticeCard;
    private ImageView publicIcon;
    private View diverView, coffersDivider;
    private LinearLayout taskTitleLayout;
    private TextView noticeText;
    private TextView taskNumText;
    private TextView taskIntroText;
    private CustomListView taskListView;
    private TaskAdapter taskAdapter;
    /**
     * Compared with 6 on reconnect to decide between a full refresh and a task-only request.
     */
    private int pagerIndex;
    private ViewCommunityLevel levelView;
    private ViewCommunityCoffers coffersView;
    /**
     * Set from the notice init response; picks both the icon and whether a tap opens the editor or
     * slides the card away.
     */
    private boolean noticeEditable;
    private static final String TAG = "ViewTabCommunity";
    /**
     * `tasks` is the list the adapter renders by position; `originalTasks` holds the last parsed
     * server list so the period reset can rebuild from it.
     */
    private List<DailyTask> tasks, originalTasks;
    /**
     * Totals shown as "finished/total" in the task header while tasks are open.
     */
    private int taskCount;
    private int finishedCount;
    /**
     * Seconds left until the daily reset, as sent in "toend".
     */
    private long endTime;
    private TaskCountDownTimer timer;
    private boolean taskOpen;//任务总开关
    /**
     * Kept so it can be forwarded to the level and coffers children.
     */
    private int viewPagerHeight;
    LinearLayout loginButtonLayout;
    Button loginButton;

    public ViewTabCommunity(Context context) {
        this(context, null);
    }

    public ViewTabCommunity(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewTabCommunity(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initViews(context);
    }



    /**
     * Forwards the height to each child that has been found, skipping any null one.
     */
    public void setViewPagerHeight(int height){
        viewPagerHeight = height;
        if(coffersView != null){
            coffersView.setViewPagerHeight(viewPagerHeight);
        }
        if(levelView != null){
            levelView.setViewPagerHeight(viewPagerHeight);
        }
    }

    /**
     * Created in initViews; its noticeId and dailyTaskId must equal a response's "_sid" for that
     * response to be applied.
     */
    CommunitySendRequest sendRequest;

    public void setViewPagerIndex(int index) {
        pagerIndex = index;
    }

    /**
     * Applies login visibility, admin visibility, the notice icon, the actor id and the
     * placeholder tasks, in that order. Example: a role of 6 gives 6 & 4 = 4, so the user is an
     * admin; a role of 3 gives 0, so they are not. A null roomInfo leaves the previous admin flag
     * as it was.
     */
    public void updateRoomInfo(BeanRoomInfo roomInfo) {
        this.roomInfo = roomInfo;


        // A logged-in user never sees the login button.
        if (LoginRegisterUtils.isLogin()){
            UIUtil.setGone(true, loginButtonLayout);
        }else{
            UIUtil.setGone(false, loginButtonLayout);
        }


        if (this.roomInfo != null)
            isAdmin = (this.roomInfo.getUeserRole() & 4) > 0;

        if (isAdmin) {
            UIUtil.setGone(true, levelView);
            UIUtil.setGone(true, diverView);
            UIUtil.setGone(true, taskTitleLayout);
            UIUtil.setGone(true, taskListView);
            UIUtil.setGone(true, taskIntroText);
            UIUtil.setGone(true, coffersDivider);
        } else {
            UIUtil.setGone(false, levelView);
            UIUtil.setGone(false, diverView);
            UIUtil.setGone(false, taskTitleLayout);
            UIUtil.setGone(false, taskListView);
            UIUtil.setGone(false, taskIntroText);
            UIUtil.setGone(false, coffersDivider);
        }

        // Repeats the icon choice because noticeEditable may already be set by an earlier notice
        // response.
        if (noticeEditable) {
            publicIcon.setImageResource(R.drawable.icon_compile);
        } else {
            publicIcon.setImageResource(R.drawable.icon_close);
        }

        if (levelView != null) {
            levelView.setActorId(this.roomInfo.getAnchorInfoByKey("id"));
        }

        showDefaultTasks();
    }

    /**
     * Reads isAdmin, so it gives the intended requests only after updateRoomInfo has run; the
     * coffers data is fetched for every role.
     */
    public void refreshAll() {
        sendRequest.requestInitData(isAdmin);
        if(!isAdmin){
            levelView.getLevel();
        }

        coffersView.getPondData();
    }

    /**
     * Fills the list with placeholder rows only on the first call, while tasks is still null, so
     * real server tasks are never overwritten. Names and scores are paired by index from two
     * string arrays, and each score string is parsed as an int.
     */
    private void showDefaultTasks() {
        if(!isAdmin){
            taskNumText.setText(R.string.tab_community_task_need_attentation);
            if(tasks == null){
                String[] defaultTasks = context.getResources().getStringArray(R.array.default_community_task);
                String[] defaultTaskTc = context.getResources().getStringArray(R.array.default_community_tc);
                int count = defaultTasks.length;
                tasks = new ArrayList<DailyTask>();
                for(int i = 0; i < count; i++){
                    DailyTask t = new DailyTask();
                    t.n = defaultTasks[i];
                    // A re of -1 means not finished; an id and pid of -10 mark the row as a
                    // placeholder for the adapter.
                    t.re = -1;
                    t.id = -10;
                    t.pid = -10;
                    t.tc = Integer.parseInt(defaultTaskTc[i]);
                    tasks.add(t);
                }
                taskAdapter.setData(tasks);
            }
        }
    }

    /**
     * Runs when the countdown ends: each original task object is reused with progress and status
     * cleared, so every task counts toward the total and none as finished. Example: five original
     * tasks give a header of 0/5 when tasks are open.
     */
    private void resetTasksAtZeroPoint() {
        Logger.debug(TAG, "initTaskDataAtZeroPoint");
        if (tasks == null)
            tasks = new ArrayList<DailyTask>();
        else
            tasks.clear();
        taskCount = 0;
        for (DailyTask t : originalTasks) {
            t.cur = 0;
            t.re = -1;
            taskCount++;
        }
        finishedCount = 0;
        tasks.addAll(originalTasks);
        taskAdapter.setData(tasks);
        if (taskOpen) {
            taskNumText.setText(String.format(context.getString(R.string.tab_community_task_num), finishedCount, taskCount));
        } else {
            taskNumText.setText(R.string.tab_community_task_need_attentation);
        }
    }

    /**
     * Registers with EventBus before anything else, then inflates with attachToRoot true so that
     * findViewById on this view reaches the inflated children.
     */
    private void initViews(Context context) {
        EventBus.getDefault().register(this);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_tab_communtiy, this, true);
        noticeCard = (CardView) this.findViewById(R.id.tab_com_cv);
        pubContentLayout = (LinearLayout) this.findViewById(R.id.layout_community_pub_content);
        parentLayout = (LinearLayout) this.findViewById(R.id.com_parent_layout);
        noticeText = (TextView) this.findViewById(R.id.tab_com_public_et);
        publicIcon = (ImageView) this.findViewById(R.id.tab_com_public_iv);
        taskNumText = (TextView) this.findViewById(R.id.tab_com_task_num_tv);
        taskListView = (CustomListView) this.findViewById(R.id.tab_com_blv);
        levelView = (ViewCommunityLevel) this.findViewById(R.id.layout_community_level);
        coffersView = (ViewCommunityCoffers) this.findViewById(R.id.layout_community_coffers);
        loginButton = (Button) findViewById(R.id.login_btn);
        loginButtonLayout = (LinearLayout) this.findViewById(R.id.login_btn_layout);
        diverView = this.findViewById(R.id.tab_com_diver);
        taskTitleLayout = (LinearLayout) this.findViewById(R.id.tab_com_task_titile);
        taskIntroText = (TextView) this.findViewById(R.id.tab_com_task_introduce);
        coffersDivider = this.findViewById(R.id.community_diver_coffers);
        // The adapter reads the `tasks` field directly, so setData and the field must refer to the
        // same list.
        taskAdapter = new TaskAdapter();
        taskListView.setAdapter(taskAdapter);
        publicIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        sendRequest = new CommunitySendRequest();
    }

    @Override
    public void onClick(View v) {
        // The notice icon has two roles chosen by noticeEditable; the login button needs roomInfo
        // to be set.
        switch (v.getId()) {
            case R.id.tab_com_public_iv:// 编辑/收起公告
                if (noticeEditable) {

                    openNoticeEditor();

                } else {// 收起公告
                    slideCardOut();
                }
                break;
            case R.id.login_btn:
                LoginRegisterUtils.loginFromLive(roomInfo.getRoomInfoByKey("id"));
                break;
            default:
                break;
        }
    }

    /**
     * Passes the current notice text under the "editContent" key so the editor opens with it.
     */
    private void openNoticeEditor() {
        // 编辑公告
        Intent intent = new Intent(context,
                TabCommunityEditNoticDialogOld.class);
        Bundle bundle = new Bundle();
        bundle.putString("editContent", noticeText.getText().toString());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Slides the card left by the screen width minus two 5dp margins. Example: a 1080 px screen
     * where 5dp is 15 px gives 1080 - 30 = 1050, so the card moves from 0 to -1050 px over 500 ms.
     */
    private void slideCardOut() {
        int distance = UIUtil.getScreenWidth(context) - DensityUtils.dip2px(5.0F) * 2;
        ObjectAnimator animator = ObjectAnimator.ofFloat(noticeCard, "translationX", 0F,
                -distance);

        animator.addListener(new ImageLoadListener(this));
        AnimatorSet bouncer = new AnimatorSet();
        bouncer.play(animator);
        bouncer.setDuration(500);
        bouncer.start();
    }


    /**
     * Inflates a fresh row for every position without reusing convertView, so each row reflects
     * the current task state when it is built.
     */
    final class TaskAdapter extends BaseListAdapter {

        @Override
        public View createView(LayoutInflater inflater, int position) {
            View view = inflater.inflate(R.layout.item_tab_community_task, null);
            DailyTask task = tasks.get(position);
            ImageView icon = (ImageView) view.findViewById(R.id.task_icon_iv);
            TextView content = (TextView) view.findViewById(R.id.task_content_tv);
            TextView ack = (TextView) view.findViewById(R.id.task_ack_tv);
            long pid = task.pid;
            long id = task.id;
            // Placeholder rows get icon level 0, plain name text and a disabled grey button
            // showing the score.
            if (pid == -10 && id == -10) {
                ack.setBackgroundResource(R.drawable.background_tab_community_button_bg3);
                ack.setTextColor(context.getResources().getColor(R.color.color_828282));

                icon.setImageLevel(0);
                content.setText(task.n);

                ack.setText(String.format(context.getString(R.string.tab_community_active_add), task.tc));
                ack.setEnabled(false);
            } else {
                // Real rows show "name progress/max" and take their icon level from pid: 1 to 4
                // map directly, and any other pid uses level 5.
                int taskType = task.ty;
                int total = task.max;
                int progress = task.cur;
                String title = task.n;
                content.setText(String.format(context.getString(R.string.tab_community_task_name), title, progress, total));
                int result = task.re;
                int score = task.tc;
                if (1 == pid) {
                    icon.setImageLevel(1);
                } else if (2 == pid) {
                    icon.setImageLevel(2);
                } else if (3 == pid) {
                    icon.setImageLevel(3);
                } else if (4 == pid) {
                    icon.setImageLevel(4);
                } else {
                    icon.setImageLevel(5);
                }

                // The status code re decides the button: below 0 is grey and disabled, 0 shows
                // "received", and above 0 is white and enabled; when tasks are closed every row is
                // grey and disabled.
                if (taskOpen) {
                    if (result < 0) {//还未完成
                        ack.setBackgroundResource(R.drawable.background_tab_community_button_bg3);
                        ack.setTextColor(context.getResources().getColor(R.color.color_828282));
                        ack.setText(String.format(context.getString(R.string.tab_community_active_add), score));
                        ack.setEnabled(false);
                    } else if (result == 0) {//已领取
                        ack.setBackgroundResource(R.drawable.background_tab_community_button_bg2);
                        ack.setTextColor(context.getResources().getColor(R.color.color_0babd1));
                        ack.setText(R.string.tab_community_received);
                        ack.setEnabled(false);
                    } else {//可领取
                        ack.setBackgroundResource(R.drawable.background_tab_community_button_bg1);
                        ack.setTextColor(context.getResources().getColor(R.color.white));

                        ack.setText(String.format(context.getString(R.string.tab_community_active_add), score));
                        ack.setEnabled(true);
                    }
                } else {
                    ack.setBackgroundResource(R.drawable.background_tab_community_button_bg3);
                    ack.setTextColor(context.getResources().getColor(R.color.color_828282));
                    ack.setText(String.format(context.getString(R.string.tab_community_active_add), score));
                    ack.setEnabled(false);
                }
            }

            // Tagging the row with its Long id lets enableClaimableButtons and the update handler
            // find it later with findViewWithTag.
            view.setTag(Long.valueOf(id));
            ack.setOnClickListener(new Click(id));
            return view;
        }

    }

    /**
     * Copies the tapped button's text into a new TextView and starts it at the button's position
     * in the window.
     */
    private void showFloatingText(View v) {
        int[] location = new int[2];
        v.getLocationInWindow(location);

        TextView tv_ack = (TextView) v;
        TextView ack = new TextView(context);
        ack.setText(tv_ack.getText());
        ack.setTextColor(context.getResources().getColor(R.color.color_69d3ec));
        ack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        ack.setPadding(DensityUtils.dip2px(6.0F), 0, 0, 0);

        animateFloatingText(ack, location);
    }

    //浮动文字所在的覆盖层
    ViewGroup overlayLayer = null;

    /**
     * Adds a transparent full-screen FrameLayout to the activity's decor view; the context must be
     * an Activity for the cast to work.
     */
    private ViewGroup createOverlayLayer() {
        ViewGroup rootView = (ViewGroup)((Activity) context).getWindow().getDecorView();
        FrameLayout overlayLayer = new FrameLayout(context);
        overlayLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        overlayLayer.setBackgroundResource(android.R.color.transparent);
        rootView.addView(overlayLayer);
        return overlayLayer;
    }

    /**
     * The overlay is created on first use and then reused. The text starts 15dp above the button
     * and, over 300 ms, scales to 1.2, fades out and rises 20dp before it is removed. Example: at
     * density 3 a button at y=800 gives a topMargin of 755 and a rise of 60 px.
     */
    private void animateFloatingText(final View ack, int[] location) {
        if (overlayLayer == null) {
            overlayLayer = createOverlayLayer();
        }
        int startLeft = location[0];
        int startTop = location[1];

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = startLeft;
        layoutParams.topMargin = startTop - DensityUtils.dip2px(15.0F);
        overlayLayer.addView(ack, layoutParams);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ack, "scaleX", 1F, 1.2F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ack, "scaleY", 1F, 1.2F);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(ack, "alpha", 1f, 0f);
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(ack, "translationY", 0, -DensityUtils.dip2px(20.0F));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY).with(alphaAnimator).with(moveAnimator);
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束删除view
                overlayLayer.removeView(ack);
            }
        });

        animatorSet.start();
    }

    /**
     * Re-enables the button of each claimable task (re above 0) after a failed claim; rows that
     * findViewWithTag cannot find are skipped.
     */
    private void enableClaimableButtons() {
        if (tasks == null || !taskOpen)
            return;
        for (DailyTask t : tasks) {
            if (t.re > 0) {
                View row = taskListView.findViewWithTag(Long.valueOf(t.id));
                if (row != null) {
                    row.findViewById(R.id.task_ack_tv).setEnabled(true);
                }
            }
        }
    }

    /**
     * Disables the button at once so a second tap cannot send a duplicate claim, then shows the
     * floating score and sends the claim for this task id.
     */
    private final class Click implements OnClickListener {
        private long id;

        Click(long id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            v.setEnabled(false);
            showFloatingText(v);
            sendRequest.receiveDailyTask(id);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Hides the login button for any room state event, whatever its content.
     */
    public void onEventMainThread(LiveRoomEvents.LiveRoomStateEvent event){
        UIUtil.setGone(true, loginButtonLayout);
    }

    /**
     * After a socket reconnect the request states and the level load state are always reset. On
     * pager index 6 everything is refreshed; otherwise only non-admins re-request their daily
     * tasks.
     */
    public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
        Logger.debug(TAG, "SocketIMConnectedEvent");
        if(pagerIndex == 6){
            sendRequest.resetStates();
            levelView.resetLoadState();
            refreshAll();
        }else{
            sendRequest.resetStates();
            levelView.resetLoadState();
            if(!isAdmin){
                sendRequest.requestDailyTask();
            }
        }
    }

    /**
     * 公告获取sid返回
     */
    public void onEventMainThread(ImUpDownEvents.CommunityNoticeInitResponseEvent event) {
        // Applies a notice fetch response only when its "_sid" matches the pending notice request.
        // A "cd" of 0 sets the text from "m" and editability from rs.ise == 1; any other code, or
        // a timeout, marks the request failed.
        Logger.debug(TAG, "noticeInitResponseEvent");
        if (!event.isTimeOut) {
            try {
                JSONObject jo = new JSONObject(event.responseArgs);
                JSONObject bJo = jo.optJSONObject("body");
                String sid = bJo.optString("_sid");
                if (sid != null && sid.equals(sendRequest.noticeId)) {
                    if (bJo.optInt("cd") == 0) {
                        sendRequest.setState("CommunityNoticeGet", CommunitySendRequest.RequestState.Success);

                        String content = bJo.optString("m");

                        noticeText.setText(content);
                        JSONObject rs = bJo.optJSONObject("rs");
                        noticeEditable = (rs.optInt("ise") == 1) ? true : false;
                        if (noticeEditable) {
                            publicIcon.setImageResource(R.drawable.icon_compile);
                        } else {
                            publicIcon.setImageResource(R.drawable.icon_close);
                        }
                    } else {
                        sendRequest.setState("CommunityNoticeGet", CommunitySendRequest.RequestState.Failed);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            sendRequest.setState("CommunityNoticeGet", CommunitySendRequest.RequestState.Failed);
        }
    }

    /**
     * 公告更新
     */
    public void onEventMainThread(ImDownEvents.CommnuityNoticeChangedEvent event) {
        // Puts the pushed "nt" text into the notice. If no notice block was found at inflate time,
        // inflates one at index 0 of parentLayout, rebinds the card, text and icon fields to it,
        // and gives a logged-out user's login button a 5dp top margin.
        Logger.debug(TAG, "changedEvent");

        try {
            JSONObject jo = new JSONObject(event.content);
            JSONObject bJo = jo.optJSONObject("body");
            String content = bJo.optString("nt");// 公告内容
            if (content != null) {
                if (pubContentLayout == null) {
                    View view = LayoutInflater.from(context).inflate(R.layout.view_tab_communtiy_notice, null);
                    parentLayout.addView(view, 0);

                    if(!LoginRegisterUtils.isLogin()){
                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
                        param.topMargin = DensityUtils.dip2px(5.0F);
                        loginButton.setLayoutParams(param);
                    }

                    pubContentLayout = (LinearLayout) view.findViewById(R.id.layout_community_pub_content);
                    noticeCard = (CardView) view.findViewById(R.id.tab_com_cv);
                    noticeText = (TextView) view.findViewById(R.id.tab_com_public_et);
                    publicIcon = (ImageView) view.findViewById(R.id.tab_com_public_iv);
                    if (noticeEditable) {
                        publicIcon.setImageResource(R.drawable.icon_compile);
                    } else {
                        publicIcon.setImageResource(R.drawable.icon_close);
                    }
                    publicIcon.setOnClickListener(this);
                }
                noticeText.setText(content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 任务初始化请求返回
     */
    public void onEventMainThread(ImUpDownEvents.DailyTaskInitResponseEvent event) {
        // Only records whether the init request succeeded; the task list itself is handled in the
        // DailyTaskInitEvent handler.
        Logger.debug(TAG, "taskInitResponseEvent");
        if (!event.isTimeOut) {
            try {
                JSONObject jo = new JSONObject(event.responseArgs);
                JSONObject bJo = jo.optJSONObject("body");
                String sid = bJo.optString("_sid");
                if (sid != null && sid.equals(sendRequest.dailyTaskId)) {
                    if (bJo.optInt("cd") == 0) {
                        sendRequest.setState("DailyTaskInit", CommunitySendRequest.RequestState.Success);
                    } else {
                        sendRequest.setState("DailyTaskInit", CommunitySendRequest.RequestState.Failed);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            sendRequest.setState("DailyTaskInit", CommunitySendRequest.RequestState.Failed);
        }
    }

    /**
     * 任务初始化
     */
    public void onEventMainThread(ImDownEvents.DailyTaskInitEvent event) {
        // Reads the open switch ("isf" == 1), restarts the reset timer from "toend", and replaces
        // the list contents with the parsed "data" array.
        Logger.debug(TAG, "taskInitEvent");
        if (!event.isTimeOut) {
            try {
                JSONObject jo = new JSONObject(event.responseArgs);
                JSONObject bJo = jo.optJSONObject("body");
                taskOpen = (bJo.optInt("isf") == 1) ? true : false;
                endTime = bJo.optLong("toend");
                Logger.debug(TAG, "toend" + endTime);
                startTaskTimer(endTime);
                originalTasks = CommunityTaskParse.generateDailyTasks(bJo.optJSONArray("data"));
                // Clearing and refilling keeps the same list instance that the adapter and the
                // placeholder logic hold.
                tasks.clear();
                tasks.addAll(originalTasks);
                taskAdapter.setData(tasks);

                if (taskOpen) {
                    taskCount = 0;
                    finishedCount = 0;
                    // A re of 0 or above counts as finished, whether claimed or still claimable.
                    // Example: statuses -1, 0, 2, -1 give 2/4.
                    for (DailyTask task : tasks) {
                        taskCount++;
                        if (task.re >= 0) {
                            finishedCount++;
                        }
                    }
                    taskNumText.setText(String.format(context.getString(R.string.tab_community_task_num), finishedCount, taskCount));
                } else {
                    taskNumText.setText(R.string.tab_community_task_need_attentation);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            sendRequest.setState("DailyTaskInit", CommunitySendRequest.RequestState.Failed);
        }
    }

    /**
     * 任务领取返回
     */
    public void onEventMainThread(ImUpDownEvents.DailyTaskReceiveResponseEvent event) {
        // A non-zero "cd" shows the server's "m" message and re-enables the claimable buttons,
        // undoing the disable done on tap; a "cd" of 0 leaves the view unchanged here.
        Logger.debug(TAG, "receiveResponseEvent");
        if (!event.isTimeOut) {
            try {
                JSONObject jo = new JSONObject(event.responseArgs);
                JSONObject bJo = jo.optJSONObject("body");
                String sid = bJo.optString("_sid");
                if (bJo.optInt("cd") != 0) {
                    String message = bJo.optString("m");
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    enableClaimableButtons();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On timeout the buttons are re-enabled and a fixed message is shown.
            String sid = event.getSid();
            enableClaimableButtons();
            Toast.makeText(context, "\u4efb\u52a1\u9886\u53d6\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 任务更新
     */
    public void onEventMainThread(ImDownEvents.DailyTaskUpdateEvent event) {
        // Applies a pushed task change only while tasks are open and the task's row is on screen;
        // otherwise the stored list is not touched.
        Logger.debug(TAG, "DailyTaskUpdateEvent");
        try {
            if (taskOpen) {
                JSONObject jo = new JSONObject(event.responseArgs);
                JSONObject bJo = jo.optJSONObject("body");
                DailyTask task = CommunityTaskParse.generateDailyTask(bJo);
                long id = task.id;
                int pos = -1;
                int oldStatus = -1;
                // The long id is boxed to a Long, which equals the tag set in createView.
                View child = taskListView.findViewWithTag(id);
                if (child != null) {
                    TextView content = (TextView) child.findViewById(R.id.task_content_tv);
                    TextView ack = (TextView) child.findViewById(R.id.task_ack_tv);
                    int i = 0;
                    for (DailyTask t : tasks) {
                        if (id == t.id) {
                            pos = i;
                            oldStatus = t.re;
                            break;
                        }
                        i++;
                    }

                    if (pos < 0)
                        return;

                    DailyTask old = tasks.get(pos);
                    old.re = task.re;
                    // Type 1 tasks have progress 0 or 1 depending on status; other types take the
                    // pushed progress.
                    if (old.ty == 1) {
                        old.cur = (old.re < 0) ? 0 : 1;
                    } else {
                        old.cur = task.cur;
                    }
                    // A previous status above 0 means the task was claimable before this update,
                    // so the floating score is shown.
                    if (oldStatus > 0) {
                        showFloatingText(ack);
                    }
                    // Counts a task as newly finished only on the step from below 0 to 0 or above.
                    // Example: re going from -1 to 3 adds one and enables the button; going from 3
                    // to 0 shows the floating text and "received".
                    if (oldStatus < 0 && task.re >= 0)
                        finishedCount++;
                    // A new status below 0 leaves the button styling as it was.
                    if (old.re > 0) {
                        ack.setBackgroundResource(R.drawable.background_tab_community_button_bg1);
                        ack.setTextColor(context.getResources().getColor(R.color.white));
                        ack.setText(String.format(context.getString(R.string.tab_community_active_add), old.tc));
                        ack.setEnabled(true);
                    } else if (old.re == 0) {
                        ack.setBackgroundResource(R.drawable.background_tab_community_button_bg2);
                        ack.setTextColor(context.getResources().getColor(R.color.color_0babd1));
                        ack.setText(R.string.tab_community_received);
                        ack.setEnabled(false);
                    }
                    content.setText(String.format(context.getString(R.string.tab_community_task_name), old.n, old.cur, old.max));
                    taskNumText.setText(String.format(context.getString(R.string.tab_community_task_num), finishedCount, taskCount));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any running timer is cancelled first so that only one is active. The time is in seconds and
     * ticks every 100 ms, and 0 starts no timer. Example: a toend of 3600 gives 3,600,000 ms.
     */
    private void startTaskTimer(long time) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (0 != time) {
            timer = new TaskCountDownTimer(time * 1000, 100);
            timer.start();
        }
    }

    /**
     * Its ticks do nothing; when it finishes it resets the tasks and starts the next 86400-second
     * cycle.
     */
    class TaskCountDownTimer extends CountDownTimer {

        public TaskCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            Logger.debug(TAG, "timer onFinish");
            resetTasksAtZeroPoint();
            startTaskTimer(24 * 60 * 60);//开启进入一个24小时的循环
        }
    }

    /**
     * Stops the timer, unregisters this view and the level view from EventBus, releases the
     * coffers, drops both task lists and cancels pending requests. After this, tasks is null, so a
     * later showDefaultTasks call would rebuild the placeholders.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        EventBus.getDefault().unregister(this);

        levelView.unregisterEventBus();
        coffersView.release();

        if (tasks != null) {
            tasks.clear();
            tasks = null;
        }
        if (originalTasks != null) {
            originalTasks.clear();
            originalTasks = null;
        }
        if(sendRequest != null){
            sendRequest.cancelRequests();
        }
    }

    /**
     * Animates the notice block's height as start - (start - end) × t. Example: from 300 to 100,
     * the delta is 200, so at t = 0.5 the height is 200.
     */
    class HeightAnimation extends Animation {
        private final int startHeight;
        private final int heightDelta;

        public HeightAnimation(int start, int end) {
            startHeight = start;
            heightDelta = start - end;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (pubContentLayout != null) {
                ViewGroup.LayoutParams params = pubContentLayout.getLayoutParams();
                params.height = (int) (startHeight - (heightDelta * interpolatedTime));
                pubContentLayout.setLayoutParams(params);
            }
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
