/*
 * Shows an actor's daily missions as a pager that turns its own pages, plus an optional countdown
 * strip. Both are filled from two network calls that share one response listener. A caller sets
 * room and screen ids with setRoomData, then calls requestMissionStatus and requestExpireTime. The
 * listener tells the replies apart by API name, rebuilds the MissionItemView list the adapter
 * wraps, and starts the handler-driven pager and countdown runnables. The pager runnable asks for
 * the missions again after the last page, so paging loops until release removes the handler's
 * callbacks and drops the handler.
 */
package com.youku.live.laifengcontainer.wkit.component.mission.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.ut.page.UTPageActorRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.messagesupport.chat.widget.NoScrollViewPager;
import com.youku.live.laifengcontainer.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model.ActorMissionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActorMissionsView extends FrameLayout {
    /**
     * Each method first asks AndroidInstantRuntime whether a replacement exists for its string id;
     * if so, the call is dispatched there with the arguments boxed in an array, and the body below
     * is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String ActivityType = "at";
    /**
     * Equals the only at value that requestMissionStatus acts on.
     */
    public static final int DAILY_ACTIVITY_TYPE = 4;
    public static final String ScatterTime = "st";
    public static final String Status = "s";
    private final String TAG;
    /**
     * Equals the only type value that requestMissionStatus and requestExpireTime act on, and the
     * mission group type picked out of the reply.
     */
    private final int DAILY_MISSION;
    private ActorMissionAdapter mAdapter;
    private LinearLayout mBufferContainer;
    private TextView mCountDownText;
    private Context mContext;
    /**
     * Runs both the paging and countdown runnables; release clears and nulls it, and the response
     * listener checks for null before posting to it.
     */
    private WeakHandler mHandler;
    /**
     * Set by each requestMissionStatus call and read when the reply arrives; when true, a
     * successful mission reply also sends a task-progress analytics event.
     */
    private boolean mIsInit;
    /**
     * The adapter holds this same list, so the listener changes it in place and then calls
     * notifyDataSetChanged rather than giving the adapter a new list.
     */
    private ArrayList<MissionItemView> mItemViews;
    private NoScrollViewPager mMissionViewPager;
    private OnMissionClickListener mOnMissionClickListener;
    private String mRoomId;
    private String mScreenId;
    /**
     * Seconds left on the countdown: 600 until an expire-time reply overwrites it, then lowered by
     * one each second by mCountDownRunnable.
     */
    int second;

    /**
     * Called on any click of a mission page or of the countdown strip, after the page-click
     * analytics event where one applies.
     */
    public interface OnMissionClickListener {
        void onMissionClick();
    }

    public ActorMissionsView(Context context) {
        this(context, null);
    }

    public ActorMissionsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so every instance sets its handler and countdown
     * default and inflates its layout at construction.
     */
    public ActorMissionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.TAG = "ActorMissionsView-LJD";
        this.DAILY_MISSION = 1;
        this.mHandler = new WeakHandler();
        this.second = 600;
        this.mContext = context;
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40911")) {
            ipChange.ipc$dispatch("40911", new Object[]{this});
            return;
        }
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById lookups below can find them.
        LayoutInflater.from(this.mContext).inflate(R.layout.lf_container_actor_mission_view, this, true);
        this.mMissionViewPager = (NoScrollViewPager) findViewById(R.id.vp_mission);
        this.mBufferContainer = (LinearLayout) findViewById(R.id.buffer_container);
        this.mCountDownText = (TextView) findViewById(R.id.tv_count_down);
        this.mItemViews = new ArrayList<>();
        this.mAdapter = new ActorMissionAdapter(this.mItemViews);
        this.mMissionViewPager.setAdapter(this.mAdapter);
        // The countdown strip shares the page click listener, which tells the two apart by view
        // id.
        this.mBufferContainer.setOnClickListener(this.mOnClickListener);
    }

    /**
     * Should run before either request, because roomId is sent as a request parameter and both ids
     * tag every analytics event; a null id goes into the map as is.
     */
    public void setRoomData(String roomId, String screenId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40915")) {
            ipChange.ipc$dispatch("40915", new Object[]{this, roomId, screenId});
            return;
        }
        this.mRoomId = roomId;
        this.mScreenId = screenId;
    }

    public void setOnMissionClickListener(OnMissionClickListener onMissionClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40918")) {
            ipChange.ipc$dispatch("40918", new Object[]{this, onMissionClickListener});
            return;
        }
        this.mOnMissionClickListener = onMissionClickListener;
    }

    /**
     * Only type 1 combined with at 4 sends the mission-status request; every other pair just
     * stores isInit and returns. The reply is handled later by mRequestListener.
     */
    public void requestMissionStatus(int type, int at, boolean isInit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40920")) {
            ipChange.ipc$dispatch("40920", new Object[]{this, Integer.valueOf(type), Integer.valueOf(at), Boolean.valueOf(isInit)});
            return;
        }
        this.mIsInit = isInit;
        switch (type) {
            case 1:
                switch (at) {
                    case 4:
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("roomId", this.mRoomId);
                        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.API_MISSION_STATUS, paramsMap, true, this.mRequestListener);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Only type 1 sends a request, with a fixed cardType of 1 and the current room id; the reply
     * drives the countdown strip.
     */
    public void requestExpireTime(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40923")) {
            ipChange.ipc$dispatch("40923", new Object[]{this, Integer.valueOf(type)});
            return;
        }
        switch (type) {
            case 1:
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("cardType", "1");
                paramsMap.put("roomId", this.mRoomId);
                LFMtopHttpHelper.getInstance().doRequest(ApiConstants.API_EXPIRE_TIME, paramsMap, true, this.mRequestListener);
                return;
            default:
                return;
        }
    }

    /**
     * One listener serves both requests and branches on the API name of the response; a reply for
     * any other API passes through with no effect.
     */
    private LFMtopRequestListner mRequestListener = new LFMtopRequestListner() {
        private static transient IpChange $ipChange;

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40882")) {
                ipChange.ipc$dispatch("40882", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, objectExt});
                return;
            }
            super.onSuccess(i, mtopResponse, baseOutDo, objectExt);
            if (mtopResponse == null) {
                return;
            }
            try {
                int code;
                if (ApiConstants.API_MISSION_STATUS.equals(mtopResponse.getApi())) {
                    JSONObject dataObject = mtopResponse.getDataJsonObject();
                    if (dataObject == null) {
                        return;
                    }
                    code = dataObject.optInt("code");
                    // code uses optInt and reads 0 when absent, which counts as failure.
                    // getBoolean throws JSONException if succ is missing or not a boolean, which
                    // skips the rest of the handler through the catch below.
                    boolean succ = dataObject.getBoolean("succ");
                    if (code != 200 || !succ) {
                        LogUtil.w("ActorMissionsView-LJD", "requestMissionStatus code = " + code + ", succ = " + succ);
                        ToastUtil.showCenterToast(ActorMissionsView.this.mContext, "获取任务失败");
                        ActorMissionsView.this.mMissionViewPager.setVisibility(View.GONE);
                    } else {
                        JSONObject missionData = dataObject.optJSONObject("data");
                        if (missionData == null) {
                            ActorMissionsView.this.mMissionViewPager.setVisibility(View.GONE);
                            return;
                        }
                        JSONArray dataArray = missionData.optJSONArray("missions");
                        // pick the daily mission group (type 1)
                        JSONObject newData = new JSONObject();
                        // The loop reuses parameter i as its counter, and the first entry with
                        // type 1 wins. If missions is absent or has no type 1 entry, newData stays
                        // an empty object, so missionList reads null and the pager is hidden.
                        for (i = 0; dataArray != null && i < dataArray.length(); i++) {
                            JSONObject newObject = dataArray.getJSONObject(i);
                            if (newObject.optInt("type") == 1) {
                                newData = newObject;
                                break;
                            }
                        }
                        JSONArray data = newData.optJSONArray("missionList");
                        if (data == null || data.length() <= 0) {
                            ActorMissionsView.this.mMissionViewPager.setVisibility(View.GONE);
                        } else {
                            LogUtil.w("ActorMissionsView-LJD", data.toString());
                            // Each array element becomes one ActorMissionModel and then one page;
                            // for example, a missionList of three entries yields three
                            // MissionItemView pages.
                            List<ActorMissionModel> list = FastJsonTools.deserializeList(data.toString(), ActorMissionModel.class);
                            ActorMissionsView.this.mMissionViewPager.setVisibility(View.VISIBLE);
                            // Old pages are dropped and paging restarts at 0, so a refresh started
                            // by the pager runnable begins the loop again.
                            ActorMissionsView.this.mItemViews.clear();
                            ActorMissionsView.this.currentPage = 0;
                            for (i = 0; i < list.size(); i++) {
                                MissionItemView newItemView = new MissionItemView(ActorMissionsView.this.mContext);
                                newItemView.setData(list.get(i));
                                newItemView.setOnClickListener(ActorMissionsView.this.mOnClickListener);
                                ActorMissionsView.this.mItemViews.add(newItemView);
                            }
                            if (ActorMissionsView.this.mAdapter != null) {
                                ActorMissionsView.this.mAdapter.notifyDataSetChanged();
                            }
                            ActorMissionsView.this.mMissionViewPager.setCurrentItem(ActorMissionsView.this.currentPage);
                            if (ActorMissionsView.this.mHandler != null) {
                                // Removing the callback first keeps at most one page tick pending,
                                // even when a reply arrives while an earlier tick is still queued.
                                ActorMissionsView.this.mHandler.removeCallbacks(ActorMissionsView.this.mPagerRunnable);
                                ActorMissionsView.this.mHandler.postDelayed(ActorMissionsView.this.mPagerRunnable, 5000);
                            }
                            // Only a load started with isInit true reports the task-progress
                            // event; refreshes started by paging pass false.
                            if (ActorMissionsView.this.mIsInit) {
                                UTEntity missionTaskProgressEntity = UTPageActorRoom.getInstance().getMissionTaskProgressEntity(2201, new RoomParamsBuilder().setRoomid(ActorMissionsView.this.mRoomId).setScreenid(ActorMissionsView.this.mScreenId).build());
                                ServiceLocator.getService(IUTService.class).send(missionTaskProgressEntity);
                            }
                        }
                    }
                    return;
                } else if (ApiConstants.API_EXPIRE_TIME.equals(mtopResponse.getApi())) {
                    JSONObject dataObject = mtopResponse.getDataJsonObject();
                    if (dataObject == null) {
                        return;
                    }
                    code = dataObject.optInt("code");
                    boolean succ = dataObject.getBoolean("succ");
                    if (code == 200 && succ) {
                        JSONObject data = dataObject.optJSONObject("data");
                        if (data != null) {
                            // i is reused to hold expireSeconds; optInt gives 0 when the field is
                            // absent, which hides the strip.
                            i = data.optInt("expireSeconds");
                            if (i > 0) {
                                ActorMissionsView.this.mBufferContainer.setVisibility(View.VISIBLE);
                                UTEntity missionCountDownEntity = UTPageActorRoom.getInstance().getMissionCountDownEntity(2201, new RoomParamsBuilder().setRoomid(ActorMissionsView.this.mRoomId).setScreenid(ActorMissionsView.this.mScreenId).build());
                                ServiceLocator.getService(IUTService.class).send(missionCountDownEntity);
                                // Stored in the shared field so mCountDownRunnable counts down
                                // from it; for example, 3725 shows 01:02:05 now and 01:02:04 one
                                // second later.
                                ActorMissionsView.this.second = i;
                                ActorMissionsView.this.mCountDownText.setText(ActorMissionsView.this.secToTime(i));
                                if (ActorMissionsView.this.mHandler != null) {
                                    // Cancels any running countdown before starting a new one, so
                                    // repeated replies do not make it tick faster.
                                    ActorMissionsView.this.mHandler.removeCallbacks(ActorMissionsView.this.mCountDownRunnable);
                                    ActorMissionsView.this.mHandler.postDelayed(ActorMissionsView.this.mCountDownRunnable, 1000);
                                }
                            } else {
                                LogUtil.w("ActorMissionsView-LJD", "expireSeconds expireSeconds <= 0");
                                ActorMissionsView.this.mBufferContainer.setVisibility(View.GONE);
                            }
                        } else {
                            LogUtil.w("ActorMissionsView-LJD", "expireSeconds data = null");
                            ActorMissionsView.this.mBufferContainer.setVisibility(View.GONE);
                        }
                    } else {
                        LogUtil.w("ActorMissionsView-LJD", "requestExpireTime code = " + code + ", succ = " + succ);
                        ActorMissionsView.this.mBufferContainer.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                // JSON errors are only printed; the views keep whatever state they had.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40885")) {
                ipChange.ipc$dispatch("40885", new Object[]{this, Integer.valueOf(requestType), mtopResponse, objectExt});
                return;
            }
            super.onError(requestType, mtopResponse, objectExt);
            if (mtopResponse != null) {
                LogUtil.w("ActorMissionsView-LJD", "MtopAPI = " + mtopResponse.getApi() + ", onError i = " + requestType);
            }
        }
    };
    /**
     * Index of the page shown: reset to 0 on each successful mission reply and moved forward by
     * mPagerRunnable.
     */
    int currentPage = 0;
    // Shows the next mission every 5 seconds; after the last one the missions are requested again.
    private Runnable mPagerRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40957")) {
                ipChange.ipc$dispatch("40957", new Object[]{this});
                return;
            }
            // The page is moved forward before the end check. With 3 pages, the first two ticks
            // move to 1 and 2 and each posts another tick; the third tick reaches 3, equal to the
            // list size, and sends a fresh request instead of posting again.
            ActorMissionsView.this.currentPage = ActorMissionsView.this.currentPage + 1;
            ActorMissionsView.this.mMissionViewPager.setCurrentItem(ActorMissionsView.this.currentPage);
            if (ActorMissionsView.this.currentPage == ActorMissionsView.this.mItemViews.size()) {
                // This ends the current chain; the reply posts the next first tick and passes
                // isInit false, so no analytics event is sent.
                ActorMissionsView.this.requestMissionStatus(1, 4, false);
            } else {
                ActorMissionsView.this.mHandler.postDelayed(ActorMissionsView.this.mPagerRunnable, 5000);
            }
        }
    };
    /**
     * Ticks once per second: it lowers second, redraws the text and posts itself again. Once
     * second is already 0, it hides the strip and stops. For example, from 2 it shows 00:00:01,
     * then 00:00:00, then hides on the next tick.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40938")) {
                ipChange.ipc$dispatch("40938", new Object[]{this});
            } else if (ActorMissionsView.this.second <= 0) {
                ActorMissionsView.this.mBufferContainer.setVisibility(View.GONE);
            } else {
                ActorMissionsView.this.second = ActorMissionsView.this.second - 1;
                ActorMissionsView.this.mCountDownText.setText(ActorMissionsView.this.secToTime(ActorMissionsView.this.second));
                ActorMissionsView.this.mHandler.postDelayed(ActorMissionsView.this.mCountDownRunnable, 1000);
            }
        }
    };

    /**
     * Formats seconds as HH:MM:SS. Zero or negative input gives 00:00:00. Under an hour takes the
     * first branch, for example 125 gives 00:02:05. Longer values split off hours, for example
     * 3725 gives 01:02:05. 100 hours or more is clamped to 99:59:59.
     */
    private String secToTime(long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40926")) {
            return (String) ipChange.ipc$dispatch("40926", new Object[]{this, Long.valueOf(time)});
        }
        String timeStr;
        if (time <= 0) {
            return "00:00:00";
        }
        long minute = time / 60;
        long second;
        if (minute < 60) {
            second = time % 60;
            timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
        } else {
            long hour = minute / 60;
            if (hour > 99) {
                return "99:59:59";
            }
            minute %= 60;
            // Equal to time % 60, found by taking away the whole hours and minutes.
            second = (time - (3600 * hour)) - (60 * minute);
            timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 to two digits, for example 5 gives 05; negative values and values of 10 or more
     * are printed unchanged.
     */
    private String unitFormat(long i) {
        String retStr;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40929")) {
            return (String) ipChange.ipc$dispatch("40929", new Object[]{this, Long.valueOf(i)});
        } else if (i < 0 || i >= 10) {
            retStr = "" + i;
            return retStr;
        } else {
            retStr = "0" + Long.toString(i);
            return retStr;
        }
    }

    /**
     * Cancels both pending runnables and any other messages on the handler, then drops it; the
     * response listener checks for null and so stops posting.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40933")) {
            ipChange.ipc$dispatch("40933", new Object[]{this});
            return;
        }
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
    }

    /**
     * Attached to every mission page and to the countdown strip. A page click sends a
     * task-progress analytics event before the callback; a strip click only calls the callback.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40990")) {
                ipChange.ipc$dispatch("40990", new Object[]{this, v});
                return;
            }
            // Compares ids, not objects. Pages built in code carry no id, which differs from the
            // strip's layout id.
            if (v.getId() != ActorMissionsView.this.mBufferContainer.getId()) {
                UTEntity missionTaskProgressEntity = UTPageActorRoom.getInstance().getMissionTaskProgressEntity(2101, new RoomParamsBuilder().setRoomid(ActorMissionsView.this.mRoomId).setScreenid(ActorMissionsView.this.mScreenId).build());
                ServiceLocator.getService(IUTService.class).send(missionTaskProgressEntity);
            }
            if (ActorMissionsView.this.mOnMissionClickListener != null) {
                ActorMissionsView.this.mOnMissionClickListener.onMissionClick();
            }
        }
    };
}
