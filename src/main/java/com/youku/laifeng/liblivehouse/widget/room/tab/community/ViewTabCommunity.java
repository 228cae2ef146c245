/*
 * Implements a live-room community tab that shows a notice card, a daily task list, a level panel
 * and a coffers panel, and keeps them in step with socket replies. The constructor inflates the
 * layout and registers the view on EventBus, so each onEventMainThread overload receives JSON
 * replies on the main thread. Request replies are matched by their "_sid" against the sid held in
 * the shared CommunitySendRequest, whose per-request state lets refreshData retry failures. The
 * task list starts as placeholders from resource arrays, is replaced when TaskInitEvent arrives,
 * then is patched row by row by DailyTaskUpdateEvent. destroy() must be called to cancel the
 * timer, unregister and release child views.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.community;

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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.fanswall.fansWallShow.widget.CustomListView;
import com.youku.laifeng.libcuteroom.core.user.UserInfoManager;
import com.youku.laifeng.libcuteroom.event.ChatMessageEvent;
import com.youku.laifeng.libcuteroom.model.data.bean.ActorInfo;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.ArrayIds;
import com.youku.laifeng.liblivehouse.ColorIds;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.StringIds;
import com.youku.laifeng.liblivehouse.control.dialog.TabCommunityEditNoticDialogOld;
import com.youku.laifeng.liblivehouse.event.DailyTaskUpdateEvent;
import com.youku.laifeng.liblivehouse.event.NoticeChangedEvent;
import com.youku.laifeng.liblivehouse.event.NoticeInitResponseEvent;
import com.youku.laifeng.liblivehouse.event.ReceiveResponseEvent;
import com.youku.laifeng.liblivehouse.event.SocketConnectedEvent;
import com.youku.laifeng.liblivehouse.event.TaskInitEvent;
import com.youku.laifeng.liblivehouse.event.TaskInitResponseEvent;
import com.youku.laifeng.liblivehouse.model.CommunitySendRequest;
import com.youku.laifeng.liblivehouse.model.DailyTask;
import com.youku.laifeng.liblivehouse.model.DailyTaskParser;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewTabCommunity extends FrameLayout implements View.OnClickListener {

    /**
     * Context
     */
    Context context;


    /**
     * Taken from bit value 4 of the room flags in updateRoomInfo; when true the level and task
     * sections are hidden and daily-task requests are skipped.
     */
    private boolean isAttention;
    private ActorInfo roomInfo;

    /**
     * 控件
     */
    private CardView cardView;
    /**
     * The notice widgets here are looked up again in the NoticeChangedEvent handler when the
     * notice layout is inflated separately.
     */
    private TextView noticeText;
    private ImageView publishIcon;
    /**
     * A null value here makes the NoticeChangedEvent handler inflate the notice layout and rebind
     * the notice widgets.
     */
    LinearLayout pubContentLayout;
    LinearLayout parentLayout;
    private TextView taskNumText;
    private CustomListView taskListView;
    private ViewCommunityLevel levelView;
    private ViewCommunityCoffers coffersView;
    Button loginButton;
    private LinearLayout loginBtnLayout;
    private View divider;
    private LinearLayout taskTitleLayout;
    private TextView taskIntroText;

    /**
     * Replaced in startCountDown and cancelled in destroy; it is built with this view so it can
     * call back into it.
     */
    private CountDownTimerTask countDownTimer;
    private View coffersDivider;


    /**
     * CommunitySendRequest
     */
    CommunitySendRequest sendRequest;

    /**
     * 任务列表
     */
    List<DailyTask> taskList;


    /**
     * 列表
     */
    private List<DailyTask> dailyTaskList;



    int communityState;
    /**
     * Created in initView with this view and fed taskList each time the list contents change.
     */
    private TaskAdapter taskAdapter;


    /**
     * 任务
     */
    boolean taskEnabled;
    /**
     * 任务结束时间
     */
    private long endTime;
    /**
     * 公告是否可编辑
     */
    private boolean noticeEnabled;
    /**
     * 总任务数
     */
    private int taskCount;
    /**
     * Number of tasks whose repeat value "re" is zero or more; shown with taskCount in
     * taskNumText.
     */
    private int finishedTaskCount;

    /**
     * Lazily created transparent overlay on the window decor view, reused for every floating text.
     */
    ViewGroup decorLayout = null;

    public ViewTabCommunity(Context context) {
        this(context, null);
    }

    public ViewTabCommunity(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView runs and the view is registered on EventBus as soon
     * as it is built.
     */
    public ViewTabCommunity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    /**
     * Stores the height and forwards it to the coffers and level panels when they were found in
     * the layout.
     */
    public void setViewPagerHeight(int viewPagerHeight) {
        this.viewPagerHeight = viewPagerHeight;
        if (coffersView != null) {
            coffersView.setViewPagerHeight(this.viewPagerHeight);
        }
        if (levelView != null) {
            levelView.setViewPagerHeight(this.viewPagerHeight);
        }
    }

    /**
     * Compared with 6 in the SocketConnectedEvent handler to choose between a full refresh and a
     * task-only init.
     */
    private int viewPagerIndex;
    public void setViewPagerIndex(int viewPagerIndex) {
        this.viewPagerIndex = viewPagerIndex;
    }
    private int viewPagerHeight;


    /**
     * Applies a new room: login prompt visibility, section visibility from the attention flag,
     * notice icon, level actor id and placeholder tasks.
     */
    public void updateRoomInfo(ActorInfo roomInfo) {
        this.roomInfo = roomInfo;

        if(UserInfoManager.getInstance(context).isLoggedIn()) {
            ViewUtil.setGone(loginBtnLayout, true);
        } else {
            ViewUtil.setGone(loginBtnLayout, false);
        }

        if(this.roomInfo != null) {
            // Tests bit value 4 of the flags: flags 5 gives 5 & 4 = 4, so true; flags 3 gives 0,
            // so false. A null roomInfo keeps the earlier value.
            this.isAttention = (this.roomInfo.getFlags() & 0x000000004) > 0 ;
        }
        if(isAttention) {
            ViewUtil.setGone(levelView, true);
            ViewUtil.setGone(divider, true);
            ViewUtil.setGone(taskTitleLayout, true);
            ViewUtil.setGone(taskListView, true);
            ViewUtil.setGone(taskIntroText, true);
            ViewUtil.setGone(coffersDivider, true);
        } else {
            ViewUtil.setGone(levelView, false);
            ViewUtil.setGone(divider, false);
            ViewUtil.setGone(taskTitleLayout, false);
            ViewUtil.setGone(taskListView, false);
            ViewUtil.setGone(taskIntroText, false);
            ViewUtil.setGone(coffersDivider, false);
        }

        // noticeEnabled stays false until a notice reply sets it, so a new view first shows the
        // close icon.
        if (noticeEnabled) {
            publishIcon.setImageResource(DrawableIds.icon_compile);
        } else {
            publishIcon.setImageResource(DrawableIds.icon_close);
        }
        // The level panel uses the room's "id" as the actor id for its own level requests.
        if(levelView != null && this.roomInfo != null) {
            levelView.setActorId(this.roomInfo.getLong("id"));
        }
        initDefaultTasks();
    }


    /**
     * Needs sendRequest, levelView and coffersView from initView; the level is only fetched when
     * the attention flag is false, while pond data is always fetched.
     */
    public void refreshData() {
        sendRequest.retryFailed(isAttention);
        if (!isAttention) {
            levelView.getLevel();
        }
        coffersView.getPondData();
    }



    /**
     * Builds placeholder rows once, only while taskList is still null and the attention flag is
     * false. Names and "re" values come from two parallel string arrays, so the second array must
     * be at least as long as the first and each entry must parse as an int, or parseInt throws.
     * The id and pid of -10 mark these rows as placeholders.
     */
    private void initDefaultTasks() {
        if (!isAttention) {
            taskNumText.setText(StringIds.tab_community_task_need_attentation);
            if(taskList == null) {
                String[] taskViewTaskList = context.getResources().getStringArray(ArrayIds.default_community_task);
                String[] taskViewTCList = context.getResources().getStringArray(ArrayIds.default_community_tc);
                int count = taskViewTaskList.length;

                taskList = new ArrayList<DailyTask>();
                for (int i = 0; i < count; i++) {
                    DailyTask task = new DailyTask();
                    task.n = taskViewTaskList[i];
                    task.re = -1;
                    task.id = -10;
                    task.pid = -10;
                    task.re = Integer.parseInt(taskViewTCList[i]);
                    taskList.add(task);
                }
                taskAdapter.setData(taskList);
            }

        }
    }


    /**
     * Marks every parsed task as not started (cur 0, re -1), recounts the total and sets finished
     * to 0, then reloads the adapter. It reads dailyTaskList, so it needs a prior TaskInitEvent;
     * both lists hold the same task objects, so the reset shows in taskList too.
     */
    final void initTaskDataAtZeroPoint() {
        Logger.debug(ViewTabCommunity.class.getSimpleName(), "initTaskDataAtZeroPoint");
        if (taskList == null) {
            taskList = new ArrayList<DailyTask>();
        } else {
            taskList.clear();
        }
        taskCount = 0;
        for (DailyTask task : dailyTaskList) {
            task.cur = 0;
            task.re = -1;
            taskCount++;
        }

        finishedTaskCount = 0;

        taskList.addAll(dailyTaskList);
        taskAdapter.setData(taskList);
        if(taskEnabled) {
            // Example: five parsed tasks with tasks enabled show the format filled with 0 finished
            // of 5.
            taskNumText.setText(String.format(context.getString(StringIds.tab_community_task_num), finishedTaskCount, taskCount));
        } else {
            taskNumText.setText(StringIds.tab_community_task_need_attentation);
        }
    }

    /**
     * Inflates the layout into this view (attach true), so findViewById below searches the
     * inflated tree.
     */
    private void initView(Context context) {
        EventBus.getDefault().register(this);
        this.context = context;
        LayoutInflater.from(this.context).inflate(LayoutIds.view_tab_communtiy, this, true);

        cardView = (CardView) findViewById(IdRes.tab_com_cv);
        pubContentLayout = (LinearLayout) findViewById(IdRes.layout_community_pub_content);
        parentLayout = (LinearLayout) findViewById(IdRes.com_parent_layout);
        noticeText = (TextView) findViewById(IdRes.tab_com_public_et);
        publishIcon = (ImageView) findViewById(IdRes.tab_com_public_iv);
        taskNumText = (TextView) findViewById(IdRes.tab_com_task_num_tv);
        taskListView = (CustomListView) findViewById(IdRes.tab_com_blv);
        levelView = (ViewCommunityLevel) findViewById(IdRes.layout_community_level);
        coffersView = (ViewCommunityCoffers) findViewById(IdRes.layout_community_coffers);
        loginButton = (Button) findViewById(IdRes.login_btn);
        loginBtnLayout = (LinearLayout) findViewById(IdRes.login_btn_layout);
        divider = findViewById(IdRes.tab_com_diver);
        taskTitleLayout = (LinearLayout) findViewById(IdRes.tab_com_task_titile);
        taskIntroText = (TextView) findViewById(IdRes.tab_com_task_introduce);
        coffersDivider = findViewById(IdRes.community_diver_coffers);

        // The adapter gets this view as its argument; rows are later located through their tags by
        // the event handlers.
        taskAdapter = new TaskAdapter(this);

        taskListView.setAdapter(taskAdapter);

        publishIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        sendRequest = new CommunitySendRequest();

    }

    /**
     * The notice icon opens the editor when the notice is editable, otherwise it slides the card
     * away; the login button needs roomInfo set by updateRoomInfo, as it reads the room "id".
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.tab_com_public_iv) {
            if (noticeEnabled) {
                openEditNotice();
            } else {
                hidePublishCard();
            }
        } else if(v.getId() == IdRes.login_btn) {
            com.youku.util.LoginHelper.startLogin(roomInfo.getString("id"));
        }
    }

    /**
     * Passes the current notice text under the "editContent" key to the edit screen started as an
     * activity.
     */
    private void openEditNotice() {
        Intent intent = new Intent(context, TabCommunityEditNoticDialogOld.class);
        Bundle bundle = new Bundle();
        bundle.putString("editContent", noticeText.getText().toString());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void hidePublishCard() {
        // The slide equals the screen width less two 5dp margins: 1080px wide at density 3 gives
        // 1080 - 2 * 15 = 1050px, moved left over 500 ms.
        int distance = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(5.0F) * 2;
        ObjectAnimator animator = ObjectAnimator.ofFloat(cardView, "translationX", 0, -distance);
        animator.addListener(new PublishCardAnimatorListener(this));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * 任务列表中出现浮层
     */
    private void showFloatingText(View view) {
        // Copies the text of the given view, which must be a TextView for the cast, into a new
        // text shown at the same window position.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        TextView textView = (TextView) view;
        TextView floatingText = new TextView(context);
        floatingText.setText(textView.getText());
        floatingText.setTextColor(context.getResources().getColor(ColorIds.color_69d3ec));
        floatingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        floatingText.setPadding(DensityUtil.dip2px(6.0F), 0, 0, 0);
        animateFloatingView(floatingText, location);
    }



    /**
     * The context must be an Activity for the cast; a full-size transparent FrameLayout is added
     * to the decor view so floating texts draw above the whole window.
     */
    private ViewGroup createDecorLayout() {
        Activity activity = (Activity) context;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        FrameLayout decorLayout = new FrameLayout(context);
        decorLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decorLayout.setBackgroundResource(android.R.color.transparent);
        decorView.addView(decorLayout);

        return decorLayout;
    }

    /**
     * Positions the view at the source's window x and 15dp above its window y, then runs scale 1
     * to 1.2, fade 1 to 0 and a 20dp upward move together for 300 ms.
     */
    private void animateFloatingView(View view, int[] location) {
        if (decorLayout == null) {
            decorLayout = createDecorLayout();
        }

        int x = location[0];
        int y = location[1];
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y - DensityUtil.dip2px(15.0F);
        decorLayout.addView(view, layoutParams);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.2f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.2f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, -DensityUtil.dip2px(20.0F));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(objectAnimator).with(translationYAnimator);
        animatorSet.setDuration(300);
        // The listener receives the view and the set so it can act on them when the animation
        // ends.
        animatorSet.addListener(new FloatingTextAnimatorListener(this, view, animatorSet));
        animatorSet.start();
    }



    /**
     * Only calls super; EventBus unregistering and resource release happen in destroy, not on
     * detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Any chat message hides the login prompt layout.
     */
    public void onEventMainThread(ChatMessageEvent event) {
        ViewUtil.setGone(loginBtnLayout, true);
    }

    /**
     * On reconnect, request states and the level panel are reset in both branches. At index 6
     * refreshData retries failed requests and reloads level and pond data; elsewhere only the
     * daily-task init is sent, and only when the attention flag is false.
     */
    public void onEventMainThread(SocketConnectedEvent event) {
        Logger.debug(ViewTabCommunity.class.getSimpleName(), "SocketIMConnectedEvent");
        if(6 == this.viewPagerIndex) {
            sendRequest.resetStates();
            levelView.reset();
            refreshData();
        } else {
            sendRequest.resetStates();
            levelView.reset();
            if(!isAttention) {
                sendRequest.initDailyTask();
            }
        }
    }

    /**
     * Replies whose "_sid" differs from noticeGetSid are ignored. Code "cd" 0 marks the notice
     * request a success, shows "m" as the notice and reads "rs.ise", where 1 makes the notice
     * editable; a failed event or nonzero code marks it Failed so a later retry can resend it.
     */
    public void onEventMainThread(NoticeInitResponseEvent noticeInitResponseEvent) {
        Logger.debug(ViewTabCommunity.class.getSimpleName(), "noticeInitResponseEvent");
        if (!noticeInitResponseEvent.failed) {
            try {
                JSONObject resJSON = new JSONObject(noticeInitResponseEvent.content);
                JSONObject body = resJSON.optJSONObject("body");
                String sid = body.optString("_sid");

                if (sid != null && sid.equals(sendRequest.noticeGetSid)) {
                    int code = body.optInt("cd");
                    if (code == 0) {
                        sendRequest.setState("CommunityNoticeGet", CommunitySendRequest.RequestState.Success);
                        String noticeStr = body.optString("m");
                        noticeText.setText(noticeStr);
                        JSONObject rs = body.optJSONObject("rs");

                        // The icon shown depends on the new editable flag, matching the choice
                        // made in updateRoomInfo.
                        int isEnable = rs.optInt("ise");
                        noticeEnabled = isEnable == 1;
                        if (noticeEnabled) {
                            publishIcon.setImageResource(DrawableIds.icon_compile);
                        } else {
                            publishIcon.setImageResource(DrawableIds.icon_close);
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
     * Pushed notice changes carry the text in "body.nt"; when the notice layout is missing it is
     * inflated at index 0 of parentLayout and the notice widgets and click listener are rebound to
     * it.
     */
    public void onEventMainThread(NoticeChangedEvent notice) {
        Logger.debug(ViewTabCommunity.class.getSimpleName(), "changedEvent");
        try {
            JSONObject body = new JSONObject(notice.content);
            body = body.optJSONObject("body");
            String noticeStr = body.optString("nt");
            if (noticeStr != null) {
                    if (pubContentLayout == null) {
                        View noticeView = LayoutInflater.from(context).inflate(LayoutIds.view_tab_communtiy_notice,null);
                        parentLayout.addView(noticeView, 0);
                        if (!UserInfoManager.getInstance(context).isLoggedIn()) {
                            // The cast needs the login button's parent to be a LinearLayout; a 5dp
                            // top margin is added only for users who are not logged in.
                            LinearLayout.LayoutParams loginBtnLayoutParams = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
                            loginBtnLayoutParams.topMargin = DensityUtil.dip2px(5.0F);
                            loginButton.setLayoutParams(loginBtnLayoutParams);
                        }

                        pubContentLayout = (LinearLayout) noticeView.findViewById(IdRes.layout_community_pub_content);
                        cardView = (CardView) noticeView.findViewById(IdRes.tab_com_cv);
                        noticeText = (TextView) noticeView.findViewById(IdRes.tab_com_public_et);
                        publishIcon = (ImageView) noticeView.findViewById(IdRes.tab_com_public_iv);
                        if(noticeEnabled) {
                            publishIcon.setImageResource(DrawableIds.icon_compile);
                        } else {
                            publishIcon.setImageResource(DrawableIds.icon_close);
                        }
                        publishIcon.setOnClickListener(this);
                    }
                noticeText.setText(noticeStr);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only records the state of the "DailyTaskInit" request, for replies whose "_sid" matches
     * initTaskSid or for failed events.
     */
    public void onEventMainThread(TaskInitResponseEvent taskInitResponseEvent) {
        Logger.debug(ViewTabCommunity.class.getSimpleName(), "taskInitResponseEvent");
        if (!taskInitResponseEvent.failed) {
            try {
                JSONObject resJSON = new JSONObject(taskInitResponseEvent.content);
                JSONObject body = resJSON.optJSONObject("body");
                String sid = body.optString("_sid");
                if (sid != null && sid.equals(sendRequest.initTaskSid)) {
                    int code = body.optInt("cd");
                    if (code == 0) {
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
     * Carries the full task list: "isf" 1 enables tasks, "toend" seconds start the countdown and
     * "data" is parsed into dailyTaskList. Unlike the reply handlers there is no sid check.
     * taskList must already exist, which initDefaultTasks ensures only when the attention flag is
     * false.
     */
    public void onEventMainThread(TaskInitEvent taskInitEvent) {
        Logger.debug(ViewTabCommunity.class.getSimpleName(), "taskInitEvent");
        if (!taskInitEvent.failed) {
            try {
                JSONObject resJSON = new JSONObject(taskInitEvent.content);
                JSONObject body = resJSON.optJSONObject("body");

                int enabledFlag = body.optInt("isf");
                taskEnabled = (enabledFlag == 1);
                endTime = body.optLong("toend");
                Logger.debug(ViewTabCommunity.class.getSimpleName(), "toend" + endTime);
                startCountDown(endTime);
                dailyTaskList = DailyTaskParser.parseList(body.optJSONArray("data"));

                taskList.clear();
                taskList.addAll(dailyTaskList);
                taskAdapter.setData(taskList);
                if (taskEnabled) {
                    taskCount = 0;
                    finishedTaskCount = 0;
                    // A task counts as finished when "re" is zero or more: values -1, 0 and 2 give
                    // 2 finished of 3.
                    for (DailyTask task : taskList) {
                        taskCount++;
                        if (task.re >= 0) {
                            finishedTaskCount++;
                        }
                    }

                    taskNumText.setText(String.format(context.getString(StringIds.tab_community_task_num), finishedTaskCount, taskCount));
                } else {
                    taskNumText.setText(StringIds.tab_community_task_need_attentation);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            sendRequest.setState("DailyTaskInit", CommunitySendRequest.RequestState.Failed);
        }
    }


    /**
     * The row button is found through its tag equal to the reply's "_sid". A nonzero "cd" shows
     * the reply message "m" and enables the button again; a failed event uses the event's sid,
     * re-enables the button and shows a fixed message.
     */
    public void onEventMainThread(ReceiveResponseEvent receiveResponseEvent) {
        Logger.debug(ViewTabCommunity.class.getSimpleName(), "receiveResponseEvent");
        if (!receiveResponseEvent.failed) {
            try {
                JSONObject resJSON = new JSONObject(receiveResponseEvent.content);
                JSONObject body = resJSON.optJSONObject("body");
                String sid = body.optString("_sid");
                View view =  taskListView.findViewWithTag(sid);
                if(view != null) {

                    int code = body.optInt("cd");
                    if (code != 0) {
                        //判断失败返回
                        String msg = body.optString("m");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        view.setEnabled(true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String sid = receiveResponseEvent.getSid();
            View view = taskListView.findViewWithTag(sid);
            if(view != null) {
                view.setEnabled(true);
            }

            Toast.makeText(context, "任务领取失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handled only while tasks are enabled; the parsed task's id is the row tag, and the row's
     * list entry is updated with the new "re" and progress, then the row and counter texts are
     * redrawn.
     */
    public void onEventMainThread(DailyTaskUpdateEvent dailyTaskUpdateEvent) {
        Logger.debug(ViewTabCommunity.class.getSimpleName(), "DailyTaskUpdateEvent");
        try {
            if (taskEnabled) {
                JSONObject body = new JSONObject(dailyTaskUpdateEvent.content);
                body = body.optJSONObject("body");

                DailyTask daily = DailyTaskParser.parse(body);
                long id = daily.id;
                // The tag lookup compares with equals, so the row tag must be a Long with the same
                // value as the task id.
                View view = taskListView.findViewWithTag(id);
                if(view != null) {

                    TextView taskContentTextView = (TextView) view.findViewById(IdRes.task_content_tv);
                    TextView taskAckTextView = (TextView) view.findViewById(IdRes.task_ack_tv);

                    for (DailyTask dailyTask : taskList) {
                        if(id == dailyTask.id) {
                            int oldRepeatCount = dailyTask.re;
                            // A positive previous "re" shows a floating copy of the ack button's
                            // current text above it.
                            if (oldRepeatCount > 0) {
                                showFloatingText(taskAckTextView);
                            }

                            // The finished count rises only on a move from negative to zero or
                            // more, so repeated updates for the same task do not count twice.
                            if (oldRepeatCount < 0 && daily.re >= 0) {
                                finishedTaskCount++;
                            }

                            dailyTask.re = daily.re;

                            // For type 1 progress is 0 or 1 from "re"; other types take "cur" from
                            // the update.
                            if(dailyTask.ty == 1) {
                                dailyTask.cur = dailyTask.re < 0 ? 0 : 1;
                            } else {
                                dailyTask.cur = daily.cur;
                            }

                            // Positive "re" shows an enabled button with the task's "tc" value;
                            // zero shows a disabled received button; a negative value leaves the
                            // button unchanged.
                            if (dailyTask.re > 0) {
                                taskAckTextView.setBackgroundResource(DrawableIds.background_tab_community_button_bg1);
                                taskAckTextView.setTextColor(context.getResources().getColor(ColorIds.white));
                                taskAckTextView.setText(String.format(context.getString(StringIds.tab_community_active_add), dailyTask.tc));
                                taskAckTextView.setEnabled(true);
                            } else if (dailyTask.re == 0) {
                                taskAckTextView.setBackgroundResource(DrawableIds.background_tab_community_button_bg2);
                                taskAckTextView.setTextColor(context.getResources().getColor(ColorIds.color_0babd1));
                                taskAckTextView.setText(StringIds.tab_community_received);
                                taskAckTextView.setEnabled(false);
                            }
                            // The task row shows name, current progress and maximum, for example
                            // name, 1 and 3.
                            taskContentTextView.setText(String.format(context.getString(StringIds.tab_community_task_name), dailyTask.n, dailyTask.cur, dailyTask.max));
                            taskNumText.setText(String.format(context.getString(StringIds.tab_community_task_num), finishedTaskCount, taskCount));
                            break;
                        }
                    }
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Any running timer is cancelled first, so only one exists. The argument is in seconds and the
     * timer in milliseconds: 3600 gives 3,600,000 ms, ticking every 100 ms. Zero starts no timer.
     */
    private void startCountDown(long i) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (0 != i) {
            long time = i * 1000;
            countDownTimer = new CountDownTimerTask(this, time, 100);
            countDownTimer.start();
        }
    }


    /**
     * Cancels the timer, unregisters from EventBus, releases both child panels, empties and nulls
     * both task lists and cancels pending requests; the task handlers need taskList, so this view
     * should not receive task events afterwards.
     */
    public void destroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
        levelView.unregister();
        coffersView.release();
        if (taskList != null) {
            taskList.clear();
            taskList = null;
        }

        if (dailyTaskList != null) {
            dailyTaskList.clear();
            dailyTaskList= null;
        }


        if (sendRequest != null) {
            sendRequest.cancelRequests();
        }
    }
}
