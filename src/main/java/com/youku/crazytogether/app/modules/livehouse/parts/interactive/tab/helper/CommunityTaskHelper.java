/*
 * Connects IM task events to the single and multi task adapters. Once constructed, the helper is
 * registered on EventBus. Init events are routed by the body's "t" field, update events by "ty",
 * and init acknowledgements by matching their sid against the sids stored on the request object.
 * Each init also restarts a countdown to the end of the day; when it ends, both adapters reset and
 * a new 24-hour countdown begins. release must be called to unregister and stop the timer.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.helper;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.youku.crazytogether.app.components.utils.CountDownTimerPausable;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.CommunitySendUpStreamRequestV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.adapter.TaskMutiAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.adapter.TaskSingleAdapter;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类负责粉丝团-任务
 */
public class CommunityTaskHelper {
    public static final String TAG = "commTask";
    private TaskMutiAdapter mTaskMutiAdapter;
    private TaskSingleAdapter mTaskSingleAdapter;
    /**
     * Follow state from the latest init event; update events are ignored while it is false.
     */
    private boolean mIsFollow;
    /**
     * Static, so one timer is shared by every helper: starting or releasing any instance cancels
     * the current one.
     */
    private static CustomCountDownTimerAtZero mTimeAtZero;
    private CommunitySendUpStreamRequestV2 mCommunitySendUpStreamRequestV2;

    /**
     * Placeholders are filled before registering, so the lists exist when the first init event
     * arrives.
     */
    public CommunityTaskHelper(TaskMutiAdapter taskMutiAdapter, TaskSingleAdapter taskSingleAdapter,
                               CommunitySendUpStreamRequestV2 communitySendRequest) {
        this.mTaskMutiAdapter = taskMutiAdapter;
        this.mTaskSingleAdapter = taskSingleAdapter;
        this.mTaskSingleAdapter.initDefaultData();
        this.mTaskMutiAdapter.initDefaultData();
        this.mCommunitySendUpStreamRequestV2 = communitySendRequest;
        init();
    }

    /**
     * Multi-only variant: no single adapter is kept, and the multi adapter is asked for its init
     * data right away.
     */
    public CommunityTaskHelper(TaskMutiAdapter taskMutiAdapter,
                               CommunitySendUpStreamRequestV2 communitySendRequest) {
        this.mTaskMutiAdapter = taskMutiAdapter;
        this.mTaskMutiAdapter.initDefaultData();
        this.mCommunitySendUpStreamRequestV2 = communitySendRequest;
        init();
        this.mTaskMutiAdapter.requsetInitData();
    }

    private void init() {
        EventBus.getDefault().register(this);
    }

    public void release() {
        // Unregistering first stops further events from reaching the adapters while they are being
        // released.
        EventBus.getDefault().unregister(this);
        if (mTaskMutiAdapter != null) {
            mTaskMutiAdapter.release();
        }
        if (mTaskSingleAdapter != null) {
            mTaskSingleAdapter.release();
        }
        if (mTimeAtZero != null) {
            mTimeAtZero.cancel();
            mTimeAtZero = null;
        }

    }

    //初始化粉丝团任务，显示任务
    public void onEventMainThread(ImDownEvents.DailyTaskInitEvent taskInitEvent) {
        MyLog.d(TAG, "DailyTaskInitEvent");
        if (!taskInitEvent.isTimeOut) {
            try {
                JSONObject json = new JSONObject(taskInitEvent.responseArgs);
                JSONObject body = json.optJSONObject("body");
                Logger.t(TAG).json(body.toString());
                // "toend" is the number of seconds until the day ends; when it is absent, optLong
                // gives 0 and no timer is started.
                long toEnd = body.optLong("toend");
                mIsFollow = body.optInt("isf") == 1;
                // A "t" of 0 means single-person tasks; any other value, including a missing
                // field, goes to the multi adapter.
                int taskType = body.optInt("t");
                MyLog.d(TAG, "taskType = " + taskType + ",mIsFollow = " + mIsFollow + ",toEnd = " + toEnd);
                startCountDownTimer(toEnd);     //启动跨零点检测并结束任务计时
                JSONArray jsonArray = body.optJSONArray("data");
                if (taskType == 0) {
                    if (mTaskSingleAdapter != null) {
                        mTaskSingleAdapter.onDailyTaskInit(jsonArray, mIsFollow);
                    }
                } else {
                    mTaskMutiAdapter.onDailyTaskInit(jsonArray, mIsFollow);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mCommunitySendUpStreamRequestV2.updateRequestState("DailyTaskInit", CommunitySendUpStreamRequestV2.RequestState.Failed);
        }
    }

    /**
     * Runs on an EventBus background thread. Acknowledgements with an empty sid, or a sid that
     * matches neither stored request sid, are dropped.
     */
    public void onEventBackgroundThread(ImUpDownEvents.DailyTaskInitResponseEvent taskInitResponseEvent) {
        MyLog.d(TAG, "taskInitResponseEvent");
        String sid = taskInitResponseEvent.getSid();
        if (!TextUtils.isEmpty(sid)) {
            if (sid.equals(mCommunitySendUpStreamRequestV2.mTaskInitSid)) {
                mTaskSingleAdapter.onDailyTaskInitResponse(taskInitResponseEvent);
            } else if (sid.equals(mCommunitySendUpStreamRequestV2.mMutiTaskInitSid)) {
                mTaskMutiAdapter.onDailyTaskInitResponse(taskInitResponseEvent);
            }
        }
    }

    public void onEventMainThread(ImDownEvents.DailyTaskUpdateEvent taskUpdateEvent) {
        // Runs on the main thread. Updates are handled only while following, and JSON errors are
        // just printed.
        if (mIsFollow) {
            try {
                JSONObject json = new JSONObject(taskUpdateEvent.responseArgs);
                JSONObject body = json.optJSONObject("body");
                if (isMutiTaskUpdate(body))
                    mTaskMutiAdapter.onTaskUpdate(body);
                else if (mTaskSingleAdapter != null)
                    mTaskSingleAdapter.onTaskUpdate(body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断到底是多人，还是单人任务
     * 根据"ty"键返回的数值, >=3为多人任务; 否则为单人任务
     */
    private boolean isMutiTaskUpdate(JSONObject body) {
        // A missing "ty" reads as 0 and so counts as a single task. For example, ty 3 or 4 goes to
        // the multi adapter and ty 2 to the single one.
        int ty = body.optInt("ty");
        return isMutiTask(ty);
    }

    /**
     * 根据接口返回参数，判断是否是多人任务
     */
    public static boolean isMutiTask(int ty) {
        return ty >= 3;
    }

    /**
     * 设置跨零点取最新数据
     */
    private void startCountDownTimer(long time) {
        // Any running timer is cancelled first so only one countdown exists. A time of 0 leaves no
        // timer; otherwise seconds become milliseconds, so 3600 gives 3600000 ms, ticking every
        // 100 ms.
        if (mTimeAtZero != null) {
            mTimeAtZero.cancel();
            mTimeAtZero = null;
        }
        if (0 != time) {
            mTimeAtZero = new CustomCountDownTimerAtZero(time * 1000, 100);
            mTimeAtZero.start();
        }
    }

    /**
     * A countdown whose ticks do nothing; only its finish matters.
     */
    class CustomCountDownTimerAtZero extends CountDownTimerPausable {

        public CustomCountDownTimerAtZero(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (mTaskMutiAdapter != null) {
                mTaskMutiAdapter.doAtZeroPoint();
            }
            if (mTaskSingleAdapter != null) {
                mTaskSingleAdapter.doAtZeroPoint();
            }

            //跨零点后，重新设置一天的计时
            startCountDownTimer(60 * 60 * 24);
        }
    }
}
