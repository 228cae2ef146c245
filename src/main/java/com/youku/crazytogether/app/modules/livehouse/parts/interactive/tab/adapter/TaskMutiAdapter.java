/*
 * Renders multi-person daily tasks as rows inside a CustomListView and keeps them in step with
 * socket pushes delivered to the EventBus handler methods. By EventBus's naming convention, the
 * onEventMainThread handlers run on the main thread and the onEventBackgroundThread handlers run
 * on a background thread. mDailyTasks is the model: initDefaultData fills it with placeholders,
 * and onDailyTaskInit replaces them with the server list. Push handlers then merge, add or remove
 * tasks and either call displayList or redraw one row found by its id tag. Open rows are tracked
 * in mMutiTaskUIInfos, which a one-second RxJava ticker walks, updates and prunes, stopping once
 * the set is empty. A passion task row (ty 3) also carries free and paid send buttons that check
 * login, follow state, stock and coins before sending upstream.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.CommunitySendUpStreamRequestV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.ChatNoticeEvent;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.CommunityTaskParse;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.DailyTask;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.HotCircleModel;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.MutiTaskUIInfo;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.CustomListView;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.TimeSpan;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowPopupWindow;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TaskMutiAdapter extends TaskBaseAdapter implements View.OnClickListener {

    /**
     * Single ticker shared by every counting row; startCountdown creates a new one only when this
     * is null or already unsubscribed, so at most one interval runs at a time.
     */
    private Subscription mCountdownSubscription;
    private static final String TAG = "commTask";
    /**
     * 86,400 seconds. startCountdown takes leftTime + 1 ticks from it, so the ticker ends after
     * about a day even if the row set never empties.
     */
    private static final int DAY_SECOND = 1 * 24 * 60 * 60;
    /**
     * Latest hot-circle state from MyHotCircleEvent or HotcircleUpdateEvent, null until the first
     * one arrives. Fields read here: t free count, pc remaining paid count, p price, a follow flag
     * (1 means following) and msg.
     */
    private HotCircleModel mHotCircleModel;
    /**
     * Written from the checkLogin worker thread and from login change events on a background
     * thread; read on the main thread when binding rows and sending passion.
     */
    private boolean mIsLogin = false;
    /**
     * These image views, the count views and both popups belong to the most recently bound passion
     * row; each bind of a ty 3 row replaces them.
     */
    private ImageView mFreePassionIv;
    private ImageView mPayPassionIv;
    private ArrowTiedPopupWindow mFreePassionPopupWindow;
    private ArrowTiedPopupWindow mPayPassionPopupWindow;
    /**
     * Free passion count, copied from mHotCircleModel.t by both hot-circle handlers.
     */
    private int mPassionCount;
    private TextView mPassionCountTv;
    private TextView mPayPassionCountTv;
    /**
     * Paid count shown before hot-circle data is known or while logged out, and the value restored
     * at midnight.
     */
    private static final int MAX_PAY_PASSION_COUNT = 100;
    /**
     * Server task list kept from onDailyTaskInit; doAtZeroPoint rebuilds mDailyTasks from it when
     * mDailyTasks is null.
     */
    private List<DailyTask> mInitDailyTasks;
    /**
     * Current group color id; 0, the default and the optInt fallback, suppresses
     * MultiTaskSuccessEvent.
     */
    private int mCurColorId;
    /**
     * Color id to color string, filled from the GroupColorInit reply.
     */
    private Map<Integer, String> mColors = new HashMap<>();
    /**
     * Taken from the first entry of the default summary array; doAtZeroPoint puts it back on
     * passion tasks.
     */
    private String mDefaultPassionTaskDesc = "";
    /**
     * Becomes true only once the server list arrives, so rows bound before that never enter the
     * countdown set.
     */
    private boolean mIsTaskInit = false;
    private boolean mIsAnchor;
    private TextView mTaskTitleDesc;
    /**
     * Index of the first anchor custom task (ty >= 5), set by displayList for anchors. 0 is read
     * as no header, so a custom task at index 0 shows none.
     */
    private int mFirstCustomTaskPos;
    /**
     * Marks placeholder tasks as both id and pid, and is also passed as the position when a single
     * row is redrawn; as a position it never equals an index, so the header branch is skipped.
     */
    private static final int TYPE_UPDATE_ITEM = -10;
    /**
     * Keeps requsetInitData from sending twice; onDailyTaskInitResponse clears it on a failed or
     * timed-out reply so the next call retries.
     */
    private boolean mRequsetInited = false;

    /**
     * 任务UI信息
     */
    private HashSet<MutiTaskUIInfo> mMutiTaskUIInfos = new HashSet<>();
    /**
     * Last seen connectivity, starting true, so only a change from lost to connected re-requests
     * the task list.
     */
    private boolean mNetConnected = true;
    /**
     * Paid send price in coins; the 500 default applies until MyHotCircleEvent supplies
     * mHotCircleModel.p.
     */
    private int mHotCirclePrice = 500;

    /**
     * Stores collaborators in the inherited fields, then sends GroupColorInit upstream and starts
     * the login check; the color reply comes back as ColorInitResposeEvent.
     */
    public TaskMutiAdapter(Context context, CommunitySendUpStreamRequestV2 communitySendRequest,
                           CustomListView customListView, boolean isAnchor, TextView taskTitleDesc) {
        mContext = context;
        mCommunitySendRequest = communitySendRequest;
        mCustomListView = customListView;
        mIsAnchor = isAnchor;
        mTaskTitleDesc = taskTitleDesc;

        groupColorInit();
        checkLogin();
    }

    /**
     * Reads the login store on a worker thread, so mIsLogin stays false for a short time after
     * construction. Only user type 2 counts as logged in; a missing record or any other type sets
     * false.
     */
    private void checkLogin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginDBInfo.UserInfo userInfo =
                        LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
                if (userInfo != null && userInfo.mUserType == 2) {
                    mIsLogin = true;
                } else {
                    mIsLogin = false;
                }
                MyLog.d(TAG, "checkLogin mIsLogin = " + mIsLogin);
            }
        }).start();
    }

    /**
     * A non-empty uid above zero means logged in. Example: "123" gives true, while "" or "0" gives
     * false; a non-numeric uid makes Long.valueOf throw NumberFormatException.
     */
    public void onEventBackgroundThread(LoginEvent.Login_Change_Event event) {
        String uid = event.getUid();
        MyLog.d(TAG, "notify manager touch LoginEvent.Login_Change_Event uid = " + event.getUid());
        if (!TextUtils.isEmpty(uid) && Long.valueOf(uid) > 0) {
            mIsLogin = true;
        } else {
            mIsLogin = false;
        }
        MyLog.d(TAG, "Login_Change_Event mIsLogin =" + mIsLogin);
    }

    /**
     * Builds the GroupColorInit request; the same sid from getSid goes into the payload's _sid and
     * into sendUp.
     */
    private void groupColorInit() {
        try {
            JSONObject jsonObject = new JSONObject();
            String name = "GroupColorInit";
            String sid = SocketIOClient.getInstance().getSid(name);
            jsonObject.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, name, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored on timeout. When cd is 0, it records the current color id and fills mColors from the
     * color array; an id that appears twice keeps its last color. A JSONException from
     * getJSONArray or getInt leaves the colors read so far in place.
     */
    public void onEventBackgroundThread(ImUpDownEvents.ColorInitResposeEvent event) {
        if (!event.isTimeOut) {
            try {
                String responseBody = event.responseArgs;
                JSONObject body = new JSONObject(responseBody).optJSONObject("body");
                int cd = body.optInt("cd");
                if (cd == 0) {
                    mCurColorId = body.optInt("cur");
                    JSONArray jsonArray = body.getJSONArray("color");
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        mColors.put(jsonObject.getInt("id"), jsonObject.getString("color"));
                    }
                    MyLog.d(TAG, "colors size = " + mColors.size());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes only the current color id; a missing "cur" gives 0, which disables the success event
     * until a later update.
     */
    public void onEventBackgroundThread(ImDownEvents.ColorUpdateEvent event) {
        try {
            String responseBody = event.responseArgs;
            JSONObject body = new JSONObject(responseBody).optJSONObject("body");
            mCurColorId = body.optInt("cur");
            MyLog.d(TAG, "mCurColorId = " + mCurColorId + ",json = " + body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does anything only while mDailyTasks is null, so it cannot overwrite a server list. Each
     * placeholder gets re -1 and id and pid TYPE_UPDATE_ITEM, which initOrUpdateItemView renders
     * as a disabled, not-open row. The summary array is read by the same index, so it must be at
     * least as long as the title array.
     */
    public void initDefaultData() {
        if (mDailyTasks == null) {
            String[] defaultTaskN = mContext.getResources().getStringArray(R.array.default_community_muti_task);
            String[] defaultTaskDesc = mContext.getResources().getStringArray(R.array.default_community_muti_task_summary);
            mDefaultPassionTaskDesc = defaultTaskDesc[0];
            int length = defaultTaskN.length;
            mDailyTasks = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                DailyTask dt = new DailyTask();
                dt.n = defaultTaskN[i];
                dt.re = -1;
                dt.id = TYPE_UPDATE_ITEM;
                dt.pid = TYPE_UPDATE_ITEM;
                dt.d = defaultTaskDesc[i];
                mDailyTasks.add(dt);
            }
            displayList();
        }
    }

    /**
     * Inflates a new row on each call, with no view reuse, and binds the task at that position.
     */
    @Override
    public View getView(LayoutInflater layoutInflater, int position) {
        DailyTask dailyTask = mDailyTasks.get(position);
        View convertView = layoutInflater.inflate(R.layout.lf_item_tab_community_muti_task_passion, null);

        return initOrUpdateItemView(convertView, dailyTask, position);
    }

    /**
     * Binds one task onto a row and is shared by getView and the push handlers. Placeholders get a
     * fixed disabled look. Real tasks get a title, progress, an optional extra reward, passion
     * controls for ty 3, a claim button styled by re and a countdown state. The row is tagged with
     * the task id, which is how the handlers find it later.
     */
    private View initOrUpdateItemView(View convertView, DailyTask daily, int position) {
        long pid = daily.pid;
        long id = daily.id;
        TextView taskTitleTv = (TextView) convertView.findViewById(R.id.muti_task_title_tv);
        TextView firstCustomtaskTitleTv = (TextView) convertView.findViewById(R.id.custom_task_anchor_title);
        TextView taskSummaryTv = (TextView) convertView.findViewById(R.id.muti_task_content_summary_tv);
        TextView taskack = (TextView) convertView.findViewById(R.id.task_ack_tv);
        TextView countdown = (TextView) convertView.findViewById(R.id.muti_task_content_countdown_tv);
        TextView scheduleTv = (TextView) convertView.findViewById(R.id.muti_task_content_schedule_tv);
        TextView customRewards = (TextView) convertView.findViewById(R.id.muti_task_custom_rewards);
        LinearLayout passionParent = (LinearLayout) convertView.findViewById(R.id.task_muti_passion_parent);
        // Anchors cannot claim, so the button is hidden but keeps its space. The custom-task
        // header is only ever turned visible here.
        if (mIsAnchor) {
            taskack.setVisibility(View.INVISIBLE);
            if (mFirstCustomTaskPos != 0) {
                if (mFirstCustomTaskPos == position) {
                    firstCustomtaskTitleTv.setVisibility(View.VISIBLE);
                }
            }
        }

        // Placeholder row: disabled grey button showing tc, the default summary, the not-open text
        // and empty progress.
        if (pid == TYPE_UPDATE_ITEM && id == TYPE_UPDATE_ITEM) {
            taskack.setBackgroundResource(R.drawable.lf_background_tab_community_button_bg3);
            taskack.setTextColor(mContext.getResources().getColor(R.color.lf_color_828282));
            taskTitleTv.setText(daily.n);
            taskack.setText(String.format(mContext.getString(R.string.tab_community_active_add), daily.tc));
            taskack.setEnabled(false);

            taskSummaryTv.setText(daily.d);
            countdown.setText(R.string.task_muti_not_open);
            scheduleTv.setText("");
        } else {
            initTaskTitle(daily, taskTitleTv);

            taskSummaryTv.setText(daily.d);
            initCurrentProgress(daily, scheduleTv);
            // The extra-reward line appears only for anchor custom tasks (ty >= 5) with a
            // non-empty r; otherwise it is removed from layout.
            if (isAnchorCustomTask(daily) && !TextUtils.isEmpty(daily.r)) {
                customRewards.setVisibility(View.VISIBLE);
                customRewards.setText("用户额外奖励: " + daily.r);
            } else {
                customRewards.setVisibility(View.GONE);
            }
            // The passion views are kept in fields so hot-circle updates and clicks can reach them
            // later. Both popups are rebuilt and tied to the new image views on each bind.
            if (daily.ty == 3) {
                passionParent.setVisibility(View.VISIBLE);
                mPassionCountTv = (TextView) passionParent.findViewById(R.id.passion_msg_count_tv);
                mPayPassionCountTv = (TextView) passionParent.findViewById(R.id.pay_passion_msg_count_tv);
                mFreePassionIv = (ImageView) passionParent.findViewById(R.id.free_passion_send);
                mPayPassionIv = (ImageView) passionParent.findViewById(R.id.pay_passion_send);
                initFreePassionPopupWindow();
                initPayPassionPopupWindow();
                initPassImage4State(daily);
                mFreePassionIv.setOnClickListener(this);
                mPayPassionIv.setOnClickListener(this);
            }

            // When following, re picks the button: below 0 grey and disabled, 0 already claimed,
            // above 0 enabled. When not following, the button is grey and disabled whatever re
            // holds. Example: re 2 and tc 10 give an enabled white-text button showing 10.
            int re = daily.re;
            int tc = daily.tc;
            if (mIsFollow) {
                if (re < 0) {//不可领取按钮
                    taskack.setBackgroundResource(R.drawable.lf_background_tab_community_button_bg3);
                    taskack.setTextColor(mContext.getResources().getColor(R.color.lf_color_828282));
                    taskack.setText(String.format(mContext.getString(R.string.tab_community_active_add), tc));
                    taskack.setEnabled(false);
                } else if (re == 0) {//已领取
                    taskack.setBackgroundResource(R.drawable.lf_background_tab_community_button_bg2);
                    taskack.setTextColor(mContext.getResources().getColor(R.color.lf_color_0babd1));
                    taskack.setText(R.string.tab_community_received);
                    taskack.setEnabled(false);
                } else {//可领取
                    taskack.setBackgroundResource(R.drawable.lf_background_tab_community_button_bg1);
                    taskack.setTextColor(mContext.getResources().getColor(R.color.lf_color_white));
                    taskack.setText(String.format(mContext.getString(R.string.tab_community_active_add), tc));
                    taskack.setEnabled(true);
                }
            } else {//不可领取按钮
                taskack.setBackgroundResource(R.drawable.lf_background_tab_community_button_bg3);
                taskack.setTextColor(mContext.getResources().getColor(R.color.lf_color_828282));
                taskack.setText(String.format(mContext.getString(R.string.tab_community_active_add), tc));
                taskack.setEnabled(false);
            }
            initCountDownView(daily, countdown, scheduleTv);
        }

        // The long id is boxed to a Long, and the handlers box their long ids the same way, so
        // findViewWithTag matches by value.
        convertView.setTag(id);
        // A tap disables the button at once to block repeat taps, asks the request object to claim
        // the task and keeps the returned sid on the button. Placeholder rows get the listener
        // too, but their button is disabled.
        taskack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "");
                v.setEnabled(false);
                final String sid = mCommunitySendRequest.receiveTask(id);
                v.setTag(sid);
            }
        });
        return convertView;
    }

    /**
     * The send buttons are live only while the passion task is open (s 1) and the viewer is not
     * the anchor. The paid count shows MAX_PAY_PASSION_COUNT until the user is logged in and
     * hot-circle data exists, and shows pc after that.
     */
    private void initPassImage4State(DailyTask daily) {
        if (daily.s == 1 && !mIsAnchor) {
            mFreePassionIv.setBackgroundResource(R.drawable.lf_icon_warm_loop_normal);
            mPayPassionIv.setBackgroundResource(R.drawable.lf_icon_warm_loop_normal);
            mPassionCountTv.setVisibility(View.VISIBLE);
            mPayPassionCountTv.setVisibility(View.VISIBLE);
            mPassionCountTv.setText(String.valueOf(mPassionCount));
            int payPassionCount = MAX_PAY_PASSION_COUNT;
            if (mIsLogin && mHotCircleModel != null) {
                payPassionCount = mHotCircleModel.pc;
            }
            mPayPassionCountTv.setText(String.valueOf(payPassionCount));
            mFreePassionIv.setClickable(true);
            mPayPassionIv.setClickable(true);
        } else {
            mFreePassionIv.setBackgroundResource(R.drawable.lf_icon_warm_loop_disabled);
            mPayPassionIv.setBackgroundResource(R.drawable.lf_icon_warm_loop_disabled);
            mFreePassionIv.setClickable(false);
            mPayPassionIv.setClickable(false);
            mPassionCountTv.setVisibility(View.GONE);
            mPayPassionCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters. A task at its daily limit (cur == max) shows the limit text even if open;
     * otherwise a task not open shows not-open. Only an open task after server init is registered
     * for ticking, so an open task before init keeps the layout's text.
     */
    private void initCountDownView(DailyTask daily, TextView countdown, TextView scheduleTv) {
        if (daily.cur == daily.max) {//达到每日上限需要更改成已达上限
            countdown.setText(R.string.task_muti_upper_limit);
            scheduleTv.setText("");
        } else if (daily.s != 1) {
            countdown.setText(R.string.task_muti_not_open);
            scheduleTv.setText("");
            MyLog.d("TaskMutiAdapter", "set 未开启 id = " + daily.id);
        } else if (mIsTaskInit) {
            MutiTaskUIInfo mutiTaskUIInfo = new MutiTaskUIInfo(daily.id, countdown, daily, scheduleTv);
            MyLog.d(TAG, "initCountDownView mutiTaskUIInfo = " + mutiTaskUIInfo);
            addMutiTaskUIInfo(mutiTaskUIInfo);
            startCountdown(DAY_SECOND);
        }
    }

    /**
     * Swaps out any entry with the same id so a re-bound row's new TextViews take over. Removing
     * by id first keeps one entry per task, whatever equality MutiTaskUIInfo defines.
     */
    private void addMutiTaskUIInfo(MutiTaskUIInfo mutiTaskUIInfo) {
        MutiTaskUIInfo removeInfo = null;
        for (MutiTaskUIInfo taskUIInfo : mMutiTaskUIInfos) {
            if (taskUIInfo.id == mutiTaskUIInfo.id) {
                removeInfo = taskUIInfo;
                break;
            }
        }
        if (removeInfo != null) {
            mMutiTaskUIInfos.remove(removeInfo);
        }
        MyLog.d(TAG, "addMutiTaskUIInfo info = " + mutiTaskUIInfo);
        mMutiTaskUIInfos.add(mutiTaskUIInfo);
    }

    /**
     * Fills the progress template with c and g.
     */
    private void initCurrentProgress(DailyTask daily, TextView scheduleTv) {
        String currentProgress = String.format(mContext.getString(R.string.task_current_progress), daily.c, daily.g);
        scheduleTv.setText(currentProgress);
    }

    /**
     * The title is "n(cur/max)", and the color span covers the single character after "(".
     * Example: n "Chat", cur 12, max 20 give "Chat(12/20)"; n_len 4 puts the span at 5..6, which
     * colors "1".
     */
    private void initTaskTitle(DailyTask daily, TextView taskTitleTv) {
        String taskTitle = daily.n + "(" + daily.cur + "/" + daily.max + ")";
        int n_len = daily.n.length();
        SpannableString spannableString = new SpannableString(taskTitle);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0babd1"));
        spannableString.setSpan(colorSpan, n_len + 1, n_len + 2, 17);
        taskTitleTv.setText(spannableString);
    }

    /**
     * Passes the number of unclaimed tasks on as a TaskMutiNoticeEvent for other listeners.
     */
    @Override
    protected void doTaskUpdated(int didNotReceiveNum, View targetView, DailyTask daily) {
        EventBus.getDefault().post(new LiveRoomEvents.TaskMutiNoticeEvent(didNotReceiveNum));
    }

    /**
     * Stops the ticker before clearing and nulling the row set, so no tick reads the set after
     * this.
     */
    @Override
    protected void onRelease() {
        if (mCountdownSubscription != null) {
            mCountdownSubscription.unsubscribe();
            mCountdownSubscription = null;
        }
        mMutiTaskUIInfos.clear();
        mMutiTaskUIInfos = null;
    }

    /**
     * Handles one task push in a fixed order. It posts any chat notice from im, then posts a
     * success event for s 2 when a color is known. Last, it merges into the model and redraws the
     * row. If the row is not on screen, nothing is merged.
     */
    public void onEventMainThread(ImDownEvents.TaskMutiUpdateEvent taskUpdateEvent) {
        try {
            JSONObject body = new JSONObject(taskUpdateEvent.responseArgs).optJSONObject("body");
            DailyTask updateTask = CommunityTaskParse.generateDailyMutiTask(body);
            MyLog.d(TAG, "TaskMutiUpdateEvent json = " + body.toString() + ",s = " + updateTask.s);
            long id = updateTask.id;
            if (!TextUtils.isEmpty(updateTask.im)) {
                ChatNoticeEvent event = new ChatNoticeEvent();
                if (updateTask.s == 1) {//新开启任务
                    // For a newly opened task, an im with four "|"-separated parts becomes parts 0
                    // and 2 joined. Example: "a|b|c|d" gives "ac". Any other part count uses the
                    // raw text.
                    String[] strings = updateTask.im.split("\\|");
                    if (strings.length == 4) {
                        event.notice = strings[0] + strings[2];
                    } else {
                        event.notice = updateTask.im;
                    }
                } else {
                    event.notice = updateTask.im;
                }
                event.time = updateTask.imt;
                EventBus.getDefault().post(event);
            }
            MyLog.d(TAG, "TaskMutiUpdateEvent task s = " + updateTask.s + ",mCurColorId = " + mCurColorId);
            if (updateTask.s == 2) {//达成小任务直接发送event
                if (mCurColorId > 0) {
                    LiveRoomEvents.MultiTaskSuccessEvent event = new LiveRoomEvents.MultiTaskSuccessEvent(mColors.get(mCurColorId), mCurColorId);
                    EventBus.getDefault().post(event);
                    MyLog.d(TAG, "post 团队任务完成event =" + event);
                }
            }
            // The row is found by its id tag and redrawn in place with TYPE_UPDATE_ITEM as the
            // position, so the header check never matches.
            View targetView = mCustomListView.findViewWithTag(id);
            if (targetView != null) {
                DailyTask task = merge(updateTask);
                if (task != null) {
                    initOrUpdateItemView(targetView, task, TYPE_UPDATE_ITEM);
                    // A task that is no longer open, or has reached its daily limit, loses its
                    // countdown entry, so ticks stop writing to its row.
                    if (task.s != 1 || task.cur == task.max) {
                        MutiTaskUIInfo remove = null;
                        for (MutiTaskUIInfo uIInfo : mMutiTaskUIInfos) {
                            if (uIInfo.id == task.id) {
                                remove = uIInfo;
                                break;
                            }
                        }
                        if (remove != null) {
                            mMutiTaskUIInfos.remove(remove);
                        }
                    }
                }
            } else {
                MyLog.d(TAG, "TaskMutiUpdateEvent targetView is null id = " + id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the update into the matching task object in place, so the row and any MutiTaskUIInfo
     * holding that object see the change. s is always copied; non-positive or empty values in the
     * update are treated as absent and keep the old ones. Note that updateTask.c is written to
     * cur, while c is reset to 0 when s becomes 1. Example: cur 2 with update c 3 gives cur 3, but
     * update c 0 keeps 2. Returns null when no id matches.
     */
    private DailyTask merge(DailyTask updateTask) {
        for (DailyTask task : mDailyTasks) {
            if (task.id == updateTask.id) {
                if (updateTask.ty > 0) {
                    task.ty = updateTask.ty;
                }
                task.s = updateTask.s;
                if (task.s == 1) {
                    task.c = 0;
                }
                if (updateTask.c > 0) {
                    task.cur = updateTask.c;
                }
                if (!TextUtils.isEmpty(updateTask.d)) {
                    task.d = updateTask.d;
                }
                if (updateTask.g > 0) {
                    task.g = updateTask.g;
                }
                if (updateTask.t > 0) {
                    task.t = updateTask.t;
                }
                return task;
            }
        }
        return null;
    }

    /**
     * Replaces only c on the matching task and rewrites that row's progress text. Does nothing
     * when the row is not on screen, so the model keeps the old c.
     */
    public void onEventMainThread(ImDownEvents.TaskCommLevelUpdateEvent taskUpdateEvent) {
        MyLog.d(TAG, "TaskCommLevelUpdateEvent");
        try {
            JSONObject body = new JSONObject(taskUpdateEvent.responseArgs).optJSONObject("body");
            MyLog.d(TAG, "TaskCommLevelUpdateEvent body = " + body.toString());
            DailyTask task = CommunityTaskParse.generateDailyMutiTask(body);
            long id = task.id;
            View targetView = mCustomListView.findViewWithTag(id);
            if (targetView != null) {
                for (DailyTask mutiTask : mDailyTasks) {
                    if (mutiTask.id == id) {
                        TextView currentProgress = (TextView) targetView.findViewById(R.id.muti_task_content_schedule_tv);
                        mutiTask.c = task.c;
                        initCurrentProgress(mutiTask, currentProgress);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the tasks from body.data to the end of the list. displayList then recomputes where
     * the first custom task sits.
     */
    public void onEventMainThread(ImDownEvents.TaskMutiAddedEvent event) {
        try {
            JSONObject body = new JSONObject(event.responseArgs).optJSONObject("body");
            JSONArray jsonArray = body.optJSONArray("data");
            MyLog.d(TAG, "添加自定义任务 = " + body.toString());
            List<DailyTask> list = CommunityTaskParse.generateDailyMutiTasks(jsonArray);
            mDailyTasks.addAll(list);
            displayList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the task with the pushed id and redisplays; an unknown id leaves the list unchanged
     * but still redraws.
     */
    public void onEventMainThread(ImDownEvents.TaskMutiDeledEvent event) {
        try {
            JSONObject body = new JSONObject(event.responseArgs).optJSONObject("body");
            MyLog.d(TAG, "自定义任务删除 = " + body.toString());
            DailyTask task = CommunityTaskParse.generateDailyMutiTask(body);
            remove(task.id);
            displayList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first task with this id.
     */
    private void remove(int id) {
        DailyTask task = null;
        for (DailyTask dailyMutiTask : mDailyTasks) {
            if (dailyMutiTask.id == id) {
                task = dailyMutiTask;
                break;
            }
        }
        if (task != null) {
            mDailyTasks.remove(task);
        }
    }

    /**
     * Sends initMutiTask once, until onDailyTaskInitResponse clears the flag after a failure.
     */
    public void requsetInitData() {
        if (!mRequsetInited) {
            mRequsetInited = true;
            mCommunitySendRequest.initMutiTask();
            MyLog.d(TAG, "touch sendMutiTask");
        }
    }

    //开启了倒计时
    private void startCountdown(int leftTime) {
        // A ticker is created only if none is live, so calls made while one runs do nothing.
        // interval(0, 1s) emits 0, 1, 2 and so on from the start, and take(leftTime + 1) ends it
        // after 86,401 ticks for DAY_SECOND. Ticks are observed on the main thread, where the row
        // views are written.
        if (mCountdownSubscription == null || mCountdownSubscription.isUnsubscribed()) {
            MyLog.d(TAG, "startCountdown now");
            mCountdownSubscription = Observable
                    .interval(0, 1, TimeUnit.SECONDS)
                    .take(leftTime + 1)
                    .onBackpressureBuffer()
                    .retry()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onCompleted() {
                            MyLog.i(TAG, "touch onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            MyLog.i(TAG, "touch onError e = " + e.getMessage());
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Long number) {
                            try {
                                final int size = mMutiTaskUIInfos.size();
                                // An empty set means no row is counting, so the ticker ends
                                // itself; the next startCountdown call builds a fresh one.
                                if (size == 0) {
                                    mCountdownSubscription.unsubscribe();
                                    MyLog.i(TAG, "touch unsubscribe");
                                } else {
                                    changeCountDownText(number);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                onError(e);
                            }
                        }
                    });
        }
    }
    /**
     * Each tick lowers t by one for every open task and rewrites its countdown text. A task no
     * longer open, or with t at or below 0, is marked for removal, but only the last one marked is
     * removed per tick. Removal waits until after the loop, because removing from a HashSet during
     * a for-each throws ConcurrentModificationException. Example: t 3 shows 2, 1, then 0, and the
     * fourth tick removes the row.
     */
    private void changeCountDownText(Long number) {
        MutiTaskUIInfo removeInfo = null;
        for (MutiTaskUIInfo data : mMutiTaskUIInfos) {
            if (data.mTask.s != 1) {
                MyLog.d(TAG, "changeCountDownText task s != 1");
                removeInfo = data;
            } else {
                if (data.mTask.t <= 0) {
                    removeInfo = data;
                } else {
                    data.mTask.t--;
                    String countDownText = String.format(mContext.getString(R.string.task_muti_countdown), formatTimeLeft2String(data.mTask.t));
                    data.mCountDownTv.setText(countDownText);
                }
            }
        }
        if (removeInfo != null) {
            mMutiTaskUIInfos.remove(removeInfo);
            String countDownText;
            // The removed row shows the limit text if cur reached max and the not-open text
            // otherwise, with its progress cleared.
            if (removeInfo.mTask.cur == removeInfo.mTask.max) {
                countDownText = mContext.getString(R.string.task_muti_upper_limit);
            } else {
                countDownText = mContext.getString(R.string.task_muti_not_open);
            }
            removeInfo.mCountDownTv.setText(countDownText);
            removeInfo.mScheduleTv.setText("");
            MyLog.d(TAG, "changeCountDownText removeInfo countDownText = " + countDownText);
        }
    }

    /**
     * Negative seconds become 0, then TimeSpan formats the value as seconds after a cast to int.
     */
    private String formatTimeLeft2String(long time) {
        if (time < 0) {
            time = 0;
        }
        TimeSpan t = new TimeSpan(0, 0, (int) time);
        return t.toString();
    }

    /**
     * Midnight reset. If mDailyTasks is null, it is first rebuilt from mInitDailyTasks. Every task
     * then goes back to not claimable with cur 0, and passion tasks get the default description.
     * The paid count returns to MAX_PAY_PASSION_COUNT in the view and the model. s and t are left
     * as they are.
     */
    @Override
    public void doAtZeroPoint() {
        MyLog.d(TAG, "ZeroTimeEvent");
        if (mDailyTasks == null) {
            MyLog.d(TAG, "ZeroTimeEvent mDailyTasks == null");
            mDailyTasks = new ArrayList<DailyTask>();
            mDailyTasks.addAll(mInitDailyTasks);
        }
        for (DailyTask dTask : mDailyTasks) {
            dTask.re = -1;
            dTask.cur = 0;
            if (dTask.ty == 3) {//热情任务需要再初始化状态
                dTask.d = mDefaultPassionTaskDesc; //重新设置默认描述
            }
            MyLog.d(TAG, "被清理的任务id = " + dTask.id);
        }
        displayList();
        if (mPayPassionCountTv != null) {
            mPayPassionCountTv.setText(String.valueOf(MAX_PAY_PASSION_COUNT));
        }
        if (mHotCircleModel != null) {
            mHotCircleModel.pc = MAX_PAY_PASSION_COUNT;
        }
        // -1 is the same value HotcircleUpdateEvent posts when the user is not following.
        EventBus.getDefault().post(new LiveRoomEvents.TaskMutiNoticeEvent(-1));
    }

    /**
     * Assumes mDailyTasks is already non-null, as initDefaultData leaves it. A non-empty array
     * replaces the whole model, and the kept list shares the same task objects, so later merges
     * change both. An empty array leaves the placeholders. Marks init done, then starts one ticker
     * if any task is open.
     */
    @Override
    public void onDailyTaskInit(JSONArray jsonArray, boolean isFollow) {
        MyLog.d(TAG, "touch muti onDailyTaskInit isFollow = " + isFollow + ",jsonArray len = " + jsonArray.length());
        mIsFollow = isFollow;
        if (jsonArray.length() != 0) {
            mInitDailyTasks = CommunityTaskParse.generateDailyMutiTasks(jsonArray);
            mDailyTasks.clear();
            mDailyTasks.addAll(mInitDailyTasks);
            mIsTaskInit = true;
            MyLog.d(TAG, "多人任务任务个数" + mDailyTasks.size());
            displayList();
            for (DailyTask task : mDailyTasks) {
                if (task.s == 1) {
                    startCountdown(DAY_SECOND);
                    break;
                }
            }
        }
    }

    /**
     * Ignores replies whose _sid differs from mMutiTaskInitSid. A matching reply with non-zero cd,
     * an unparsable body or a timeout clears mRequsetInited so requsetInitData can send again.
     */
    @Override
    public void onDailyTaskInitResponse(ImUpDownEvents.DailyTaskInitResponseEvent taskInitResponseEvent) {
        MyLog.d(TAG, "onDailyTaskInitResponse timeout = " + taskInitResponseEvent.isTimeOut);
        if (!taskInitResponseEvent.isTimeOut) {
            try {
                String responseBody = taskInitResponseEvent.responseArgs;
                JSONObject body = new JSONObject(responseBody).optJSONObject("body");
                String sid = body.optString("_sid");
                if (sid != null && sid.equals(mCommunitySendRequest.mMutiTaskInitSid)) {
                    int cd = body.optInt("cd");
                    MyLog.d(TAG, "taskInitResponseEvent cd = " + cd);
                    if (cd != 0) {
                        mRequsetInited = false;
                    }
                }
            } catch (JSONException e) {
                mRequsetInited = false;
                e.printStackTrace();
            }
        } else {
            mRequsetInited = false;
        }
    }

    /**
     * ty 5 and above are treated as anchor custom tasks, while ty 3 is the passion task.
     */
    private boolean isAnchorCustomTask(DailyTask daily) {
        return daily.ty >= 5;
    }

    /**
     * Both passion image views use this adapter as listener; the view id picks free or paid.
     */
    @Override
    public void onClick(View v) {
        if (R.id.free_passion_send == v.getId()) {
            sendPassion(true);
        } else if (R.id.pay_passion_send == v.getId()) {
            sendPassion(false);
        }
    }

    /**
     * Tied above the free image view with a white body, thin edge line and small arrow. It has no
     * content until a notice helper sets text or a view.
     */
    private void initFreePassionPopupWindow() {
        mFreePassionPopupWindow = new ArrowTiedPopupWindow(mContext);
        mFreePassionPopupWindow.setBackground(R.color.lf_color_white, 5.0f, 20, 20);
        mFreePassionPopupWindow.setArrow(R.color.lf_color_white, 0.7f, ArrowPopupWindow.ArrowSize.SMALL);
        mFreePassionPopupWindow.setEdgeLine(R.color.lf_color_e8e8e8, 1);
        mFreePassionPopupWindow.setOutsideTouchable(true);
        mFreePassionPopupWindow.setFocusable(true);
        mFreePassionPopupWindow.setTouchable(true);
        mFreePassionPopupWindow.setTiedView(mFreePassionIv, ArrowTiedPopupWindow.TiedDirection.TOP);
        mFreePassionPopupWindow.setOffset(0, -5);
    }

    /**
     * Same style as the free popup but tied to the paid image view.
     */
    private void initPayPassionPopupWindow() {
        mPayPassionPopupWindow = new ArrowTiedPopupWindow(mContext);
        mPayPassionPopupWindow.setBackground(R.color.lf_color_white, 5.0f, 20, 20);
        mPayPassionPopupWindow.setArrow(R.color.lf_color_white, 0.3f, ArrowPopupWindow.ArrowSize.SMALL);
        mPayPassionPopupWindow.setEdgeLine(R.color.lf_color_e8e8e8, 1);
        mPayPassionPopupWindow.setOutsideTouchable(true);
        mPayPassionPopupWindow.setFocusable(true);
        mPayPassionPopupWindow.setTouchable(true);
        mPayPassionPopupWindow.setTiedView(mPayPassionIv, ArrowTiedPopupWindow.TiedDirection.TOP);
        mPayPassionPopupWindow.setOffset(0, -5);
    }

    /**
     * Returns the first ty 3 task, or null when the list has none.
     */
    private DailyTask getPassionTask() {
        DailyTask passionTask = null;
        for (DailyTask task : mDailyTasks) {
            if (task.ty == 3) {
                passionTask = task;
                break;
            }
        }
        return passionTask;
    }

    /**
     * Anchors do nothing here. A send needs an open passion task. Logged-out users get the login
     * popup, and missing hot-circle data gives a toast. Users who do not follow get a notice, and
     * a free send with no count left gets an empty-stock popup. A paid send checks the balance
     * against mHotCirclePrice, then the remaining paid count, and deducts the price from the local
     * coins before sending BuyEnthusiasm. Example: coins "600" and price 500 leave 100 and send;
     * "400" shows recharge.
     */
    private void sendPassion(boolean isFree) {
        try {
            if (!mIsAnchor) {
                if (!NetWorkUtil.isNetworkConnected(mContext)) {
                    ToastUtil.showToast(mContext, "网络连接失败，请稍后重试");
                }
                DailyTask passionTask = getPassionTask();
                if (passionTask != null && passionTask.s == 1) {
                    if (!mIsLogin) {
                        showNeedLoginNotice(isFree);
                    } else {
                        if (mHotCircleModel == null) {
                            ToastUtil.showToast(mContext, "网络错误");
                        } else {
                            if (mHotCircleModel.a != 1) {
                                showNotice(isFree, "请关注主播");
                            } else if (mPassionCount <= 0 && isFree) {
                                setPopupWindowText(mFreePassionPopupWindow, "热情环没有了,\n多积攒些吧");
                            } else {
                                if (!isFree) {
                                    String coins = UserInfo.getInstance().getUserInfo().getCoins();
                                    if (Long.valueOf(coins) - mHotCirclePrice < 0) {//需要显示余额不足弹窗
                                        showNeedRechargeNotice(isFree);
                                        return;
                                    } else if (mHotCircleModel.pc <= 0) {
                                        setPopupWindowText(mPayPassionPopupWindow, "今日已送出\n" + MAX_PAY_PASSION_COUNT + "个热情环,\n不能再送啦");
                                        return;
                                    }
                                    UserInfo.getInstance().updateCoins(String.valueOf(Long.valueOf(coins) - mHotCirclePrice));
                                }
                                JSONObject json = new JSONObject();
                                String name = "HotCircleSend";
                                if (!isFree) {
                                    name = "BuyEnthusiasm";
                                }
                                String sid = SocketIOClient.getInstance().getSid(name);
                                json.put("_sid", sid);
                                SocketIOClient.getInstance().sendUp(sid, name, json);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a login prompt into the free or paid popup chosen by isFree. Tapping it dismisses that
     * popup and starts login.
     */
    private void showNeedLoginNotice(final boolean isFree) {
        LayoutInflater loginLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = loginLayoutInflater.inflate(R.layout.lf_popup_window_need_login, null);
        TextView loginText = (TextView) contentView.findViewById(R.id.tv_need_login);
        final boolean style = isFree;
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (style) {
                    if (mFreePassionPopupWindow != null) {
                        mFreePassionPopupWindow.dismiss();
                    }
                } else {
                    if (mPayPassionPopupWindow != null) {
                        mPayPassionPopupWindow.dismiss();
                    }

                }
                LoginRegisterUtils.login();
            }
        });
        if (isFree) {
            mFreePassionPopupWindow.setContent(contentView);
            mFreePassionPopupWindow.show();
        } else {
            mPayPassionPopupWindow.setContent(contentView);
            mPayPassionPopupWindow.show();
        }
    }

    /**
     * Same pattern as the login prompt, but the tap opens the recharge screen through its intent
     * action.
     */
    private void showNeedRechargeNotice(final boolean isFree) {
        LayoutInflater loginLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = loginLayoutInflater.inflate(R.layout.lf_popup_window_lake_coins, null);
        TextView loginText = (TextView) contentView.findViewById(R.id.tv_recharge_coins);
        final boolean style = isFree;
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (style) {
                    if (mFreePassionPopupWindow != null) {
                        mFreePassionPopupWindow.dismiss();
                    }
                } else {
                    if (mPayPassionPopupWindow != null) {
                        mPayPassionPopupWindow.dismiss();
                    }

                }
                Intent intent = new Intent("android.intent.action.garbeto.dorecharge");
                mContext.startActivity(intent);
            }
        });
        if (isFree) {
            mFreePassionPopupWindow.setContent(contentView);
            mFreePassionPopupWindow.show();
        } else {
            mPayPassionPopupWindow.setContent(contentView);
            mPayPassionPopupWindow.show();
        }
    }

    /**
     * Shows fixed text in the free or paid popup.
     */
    private void showNotice(boolean isFree, String noticeText) {
        if (isFree) {
            setPopupWindowText(mFreePassionPopupWindow, noticeText);
        } else {
            setPopupWindowText(mPayPassionPopupWindow, noticeText);
        }
    }

    /**
     * Sets the text with a fixed color and size 15, then shows the popup at its tied view.
     */
    private void setPopupWindowText(ArrowTiedPopupWindow popupWindow, String text) {
        popupWindow.setText(text, R.color.lf_color_2d2d2d, 15);
        popupWindow.show();
    }

    /**
     * Uses the server message from mHotCircleModel, or empty text when no model exists.
     */
    private void setPopupWindowText(ArrowTiedPopupWindow popupWindow) {
        String text = "";
        if (mHotCircleModel != null) {
            text = mHotCircleModel.msg;
        }
        popupWindow.setText(text, R.color.lf_color_2d2d2d, 15);
        popupWindow.show();
    }

    /**
     * Shows the server message in the free or paid popup.
     */
    private void showNotice(boolean isFree) {
        if (isFree) {
            setPopupWindowText(mFreePassionPopupWindow);
        } else {
            setPopupWindowText(mPayPassionPopupWindow);
        }
    }

    /**
     * Wi-Fi or mobile counts as connected. On a change from lost to connected it calls
     * initMutiTask directly, without checking or changing mRequsetInited.
     */
    public void onEventBackgroundThread(NetworkChangeEvent event) {
        if (event.getConnectivityType() == NetworkState.ConnectivityType.WIFI
                || event.getConnectivityType() == NetworkState.ConnectivityType.MOBILE) {
            if (!mNetConnected) {
                mCommunitySendRequest.initMutiTask();
                MyLog.d(TAG, "ConnectivityChangedEvent initMutiTask");
            }
            mNetConnected = true;
        } else {
            mNetConnected = false;
        }
    }

    /**
     * Ignored on timeout. It stores the model, free count and price but does not touch follow
     * state or the views, unlike HotcircleUpdateEvent.
     */
    public void onEventMainThread(ImUpDownEvents.MyHotCircleEvent event) {
        if (!event.isTimeOut) {
            try {
                JSONObject body = new JSONObject(event.responseArgs).optJSONObject("body");
                MyLog.d(TAG, "<--hot circle init response-->" + body.toString());
                mHotCircleModel = FastJsonTools.deserialize(body.toString(), HotCircleModel.class);
                mPassionCount = mHotCircleModel.t;
                mHotCirclePrice = mHotCircleModel.p;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes follow state from a. When not following, it shows the attention hint, sets every re to
     * -1 so claim buttons disable, and redisplays. It also posts -1 for the notice count. The
     * counts are then written into the last bound passion row, if one exists.
     */
    public void onEventMainThread(ImDownEvents.HotcircleUpdateEvent event) {
        try {
            JSONObject body = new JSONObject(event.responseArgs).optJSONObject("body");
            mHotCircleModel = FastJsonTools.deserialize(body.toString(), HotCircleModel.class);
            MyLog.d(TAG, "HotcircleUpdateEvent mHotCircleModel = " + mHotCircleModel.t + ",pc = " + mHotCircleModel.pc);
            mIsFollow = mHotCircleModel.a == 1;
            if (!mIsFollow) {
                mTaskTitleDesc.setText(R.string.tab_community_task_need_attentation);
                for (DailyTask task : mDailyTasks) {
                    task.re = -1;
                }
                displayList();
                EventBus.getDefault().post(new LiveRoomEvents.TaskMutiNoticeEvent(-1));
            } else {
                mTaskTitleDesc.setText("");
            }
            mPassionCount = mHotCircleModel.t;
            if (mPassionCountTv != null) {
                mPassionCountTv.setText(String.valueOf(mPassionCount));
                mPayPassionCountTv.setText(String.valueOf(mHotCircleModel.pc));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For anchors, finds the first custom task before drawing. If none exists, the previous index
     * stays in place. The list is then handed to displayBlocks.
     */
    private void displayList() {
        if (mIsAnchor) {
            for (int i = 0; i < mDailyTasks.size(); i++) {
                DailyTask task = mDailyTasks.get(i);
                if (isAnchorCustomTask(task)) {
                    mFirstCustomTaskPos = i;
                    break;
                }
            }
        }
        MyLog.d(TAG, "mFirstCustomTaskPos = " + mFirstCustomTaskPos);
        displayBlocks(mDailyTasks);
    }
}
