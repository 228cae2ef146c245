/*
 * Drives the single-person fan-club task list. It fills placeholder rows from string resources and
 * swaps in server tasks on init. For each row it renders the progress text, icon level and claim
 * button, and it resets progress when the day rolls over. State lives in the inherited mDailyTasks
 * list, which initDefaultData must create before onDailyTaskInit clears it, and in
 * mInitDailyTasks, the last parsed server list kept for the midnight reset. Both lists hold the
 * same DailyTask objects, so the reset edits the rows on screen. Unclaimed-reward totals go out as
 * TaskSingleNoticeEvent on EventBus after init, after per-task updates and after the reset.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.CommunitySendUpStreamRequestV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.CommunityTaskParse;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.DailyTask;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.CustomListView;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类负责粉丝团-任务
 */
public class TaskSingleAdapter extends TaskBaseAdapter {
    private static final String TAG = "TaskSingleAdapter";
    /**
     * Header text above the list; onDailyTaskInit sets it to a follow prompt for non-followers or
     * clears it for followers.
     */
    private TextView mTaskTitleDesc;
    /**
     * Last task list parsed from the server; it stays null until the first onDailyTaskInit, and
     * until then doAtZeroPoint returns without doing anything.
     */
    private List<DailyTask> mInitDailyTasks;

    /**
     * Only stores the collaborators in inherited fields; no rows exist until initDefaultData or
     * onDailyTaskInit runs.
     */
    public TaskSingleAdapter(Context context, CommunitySendUpStreamRequestV2 communitySendRequest, CustomListView customListView, TextView taskTitleDesc) {
        this.mContext = context;
        this.mCommunitySendRequest = communitySendRequest;
        this.mCustomListView = customListView;
        this.mTaskTitleDesc = taskTitleDesc;
    }

    /**
     * Builds placeholder rows only while no list exists, so later calls do nothing. Names and
     * reward counts come from two string arrays matched by index. The reward array must be at
     * least as long as the name array and hold integers, or the loop throws. Each row gets id and
     * pid -10, which getView reads as the placeholder marker, and re -1.
     */
    public void initDefaultData() {
        if (mDailyTasks == null) {
            String[] defaultTaskN = mContext.getResources().getStringArray(R.array.default_community_task);
            String[] defaultTaskRe = mContext.getResources().getStringArray(R.array.default_community_tc);
            int length = defaultTaskN.length;
            mDailyTasks = new ArrayList<DailyTask>();
            for (int i = 0; i < length; i ++) {
                DailyTask dt = new DailyTask();
                dt.n = defaultTaskN[i];
                dt.re = -1;
                dt.id = -10;
                dt.pid = -10;
                dt.tc = Integer.parseInt(defaultTaskRe[i]);
                mDailyTasks.add(dt);
            }
            displayBlocks(mDailyTasks);
        }
    }

    /**
     * 粉丝团任务更新item内容
     */
    @Override
    public View getView(LayoutInflater inflater, int position) {
        // A fresh row view is inflated on every call; no view is reused.
        View convertView = inflater.inflate(R.layout.lf_item_tab_community_task, null);
        DailyTask dailyTask = mDailyTasks.get(position);
        ImageView taskIcon = (ImageView) convertView.findViewById(R.id.task_icon_iv);
        TextView taskContent = (TextView) convertView.findViewById(R.id.task_content_tv);
        TextView taskack = (TextView) convertView.findViewById(R.id.task_ack_tv);
        long pid = dailyTask.pid;
        final long id = dailyTask.id;

        // Both ids are -10 only for placeholders from initDefaultData. These rows show the reward
        // on a grey, disabled button and use icon level 0.
        if (pid == -10 && id == -10) {  // 初始化部分
            taskack.setBackgroundResource(R.drawable.lf_background_tab_community_button_bg3);
            taskack.setTextColor(mContext.getResources().getColor(R.color.lf_color_828282));
            taskIcon.setImageLevel(0);
            taskContent.setText(dailyTask.n); // 初始化显示部分
            taskack.setText(String.format(mContext.getString(R.string.tab_community_active_add), dailyTask.tc));
            taskack.setEnabled(false);
        } else { // 服务器返回部分
            final int max = dailyTask.max;
            int cur = dailyTask.cur;
            String n = dailyTask.n;
            // The format receives name, current and max progress, so a task two steps into five is
            // shown with 2 and 5.
            taskContent.setText(String.format(mContext.getString(R.string.tab_community_task_name), n, cur, max));
            final int re = dailyTask.re;
            int tc = dailyTask.tc;

            // A pid of 1 to 4 selects the matching icon level; any other pid, including 0, uses
            // level 5.
            if (1 == pid) {
                taskIcon.setImageLevel(1);
            } else if (2 == pid) {
                taskIcon.setImageLevel(2);
            } else if (3 == pid) {
                taskIcon.setImageLevel(3);
            } else if (4 == pid) {
                taskIcon.setImageLevel(4);
            } else {
                taskIcon.setImageLevel(5);
            }

            // Only followers can claim. Non-followers always get the grey disabled button,
            // whatever re holds.
            if (mIsFollow) {
                if (re < 0) {   // 任务还没达成
                    taskack.setBackgroundResource(R.drawable.lf_background_tab_community_button_bg3);
                    taskack.setTextColor(mContext.getResources().getColor(R.color.lf_color_828282));
                    taskack.setText(String.format(mContext.getString(R.string.tab_community_active_add), tc));
                    taskack.setEnabled(false);
                } else if (re == 0) {   // 任务完成，已领取
                    taskack.setBackgroundResource(R.drawable.lf_background_tab_community_button_bg2);
                    taskack.setTextColor(mContext.getResources().getColor(R.color.lf_color_0babd1));
                    taskack.setText(R.string.tab_community_received);
                    taskack.setEnabled(false);
                } else {    // 任务完成，未领取
                    taskack.setBackgroundResource(R.drawable.lf_background_tab_community_button_bg1);
                    taskack.setTextColor(mContext.getResources().getColor(R.color.lf_color_white));
                    taskack.setText(String.format(mContext.getString(R.string.tab_community_active_add), tc));
                    taskack.setEnabled(true);
                }
            } else {
                taskack.setBackgroundResource(R.drawable.lf_background_tab_community_button_bg3);
                taskack.setTextColor(mContext.getResources().getColor(R.color.lf_color_828282));
                taskack.setText(String.format(mContext.getString(R.string.tab_community_active_add), tc));
                taskack.setEnabled(false);
            }
        }
        // The row tag is the task id boxed as a Long, or -10 for placeholders.
        convertView.setTag(id);
        /**
         * 粉丝团任务领取干活激活值
         */
        taskack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "");
                // Disabling first keeps a second tap from sending another claim before the server
                // answers. The request sid returned by receiveTask is kept in the button's tag.
                v.setEnabled(false);
                String sid = mCommunitySendRequest.receiveTask(id);
            	v.setTag(sid);
            }
        });
        return convertView;
    }

    @Override
    protected void doTaskUpdated(int didNotReceiveNum, View targetView, DailyTask d) {
        // Only refreshes the progress text of the given row view; the claim button keeps its
        // current state.
        TextView taskContent = (TextView) targetView.findViewById(R.id.task_content_tv);
        taskContent.setText(String.format(mContext.getString(R.string.tab_community_task_name), d.n, d.cur, d.max));
        // 发送未领取任务数量的通知
        EventBus.getDefault().post(new LiveRoomEvents.TaskSingleNoticeEvent(didNotReceiveNum));
    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void doAtZeroPoint() {
        MyLog.d(TAG, "ZeroTimeEvent");
        if (mInitDailyTasks == null) {
            return;
        }
        if (mDailyTasks == null) {
            mDailyTasks = new ArrayList<>();
        } else {
            mDailyTasks.clear();
        }
        for (DailyTask dTask : mInitDailyTasks) {
            dTask.cur = 0;
            dTask.re = -1;
        }
        mDailyTasks.addAll(mInitDailyTasks);
        displayBlocks(mDailyTasks);
        EventBus.getDefault().post(new LiveRoomEvents.TaskSingleNoticeEvent(-1));
    }

    @Override
    public void onDailyTaskInit(JSONArray jsonArray, boolean isFollow) {
        MyLog.d(TAG, "touch single onDailyTaskInit isFollow = " + isFollow);
        mIsFollow = isFollow;
        //粉丝任务中提示信息设置
        if(!mIsFollow){
            mTaskTitleDesc.setText( R.string.tab_community_task_need_attentation);
        }else{
            mTaskTitleDesc.setText("");
        }

        mInitDailyTasks = CommunityTaskParse.generateDailyTasks(jsonArray);
        // Sums the positive re values as the number of unclaimed rewards: re values of 2, 1 and -1
        // give 3, and zero or negative values add nothing.
        int didNotReceiveNum = 0;
        // Placeholders are dropped here and replaced by the server tasks, which are the same
        // objects held in mInitDailyTasks.
        mDailyTasks.clear();
        mDailyTasks.addAll(mInitDailyTasks);
        for (DailyTask task : mDailyTasks) {
            if (task.re > 0) didNotReceiveNum += task.re;
        }
        EventBus.getDefault().post(new LiveRoomEvents.TaskSingleNoticeEvent(didNotReceiveNum));
        displayBlocks(mDailyTasks);
    }

    /**
     * 回调DailyTaskInit
     */
    @Override
    public void onDailyTaskInitResponse(ImUpDownEvents.DailyTaskInitResponseEvent taskInitResponseEvent) {
        // Only records whether the init request was accepted. A cd of 0 marks it Success; any
        // other code, or a timeout, marks it Failed. A response that is not valid JSON is only
        // printed and leaves the state unchanged.
        if (!taskInitResponseEvent.isTimeOut) {
            try {
                JSONObject json = new JSONObject(taskInitResponseEvent.responseArgs);
                JSONObject body = json.optJSONObject("body");
                String sid = body.optString("_sid");
                int cd = body.optInt("cd");
                if (cd == 0) {
                    mCommunitySendRequest.updateRequestState("DailyTaskInit", CommunitySendUpStreamRequestV2.RequestState.Success);
                } else {
                    mCommunitySendRequest.updateRequestState("DailyTaskInit", CommunitySendUpStreamRequestV2.RequestState.Failed);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mCommunitySendRequest.updateRequestState("DailyTaskInit", CommunitySendUpStreamRequestV2.RequestState.Failed);
        }
    }
}
