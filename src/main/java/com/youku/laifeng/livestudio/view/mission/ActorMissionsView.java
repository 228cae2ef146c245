/*
 * Shows the streamer's daily missions as a paging carousel plus a buffer area with a countdown.
 * requestMissionStatus and requestExpireTime send requests using the room id stored by
 * setRoomData, so that call must come first. Both replies arrive in the shared mRequestListener,
 * which branches on the API name. A status reply rebuilds mItemViews and starts mPagerRunnable,
 * which moves one page every 15 seconds and asks for the list again after the last page. An expiry
 * reply starts mCountDownRunnable, which ticks once per second until zero. Either reply may fill
 * weexUrl, which clicks use to open a page through EventBus.
 */
package com.youku.laifeng.livestudio.view.mission;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageActorRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.model.ActorMissionModel;
import com.youku.laifeng.livestudio.view.NoScrollViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActorMissionsView extends FrameLayout {
    /**
     * When this is set and AndroidInstantRuntime.support matches a method's key, every method here
     * hands its arguments to it and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Receives weexUrl after each successful status or expiry reply that carries data; the value
     * may still be empty.
     */
    public interface WeexUrlCallback {
        void setWeexUrl(String weexUrl);
    }

    private Context mContext;
    private LinearLayout mBufferContainer; // 主播任务缓冲区域视图
    private TextView mCountDownText; // 有效期倒计时文本
    private NoScrollViewPager missionPager; // 任务列表ViewPager
    private final String TAG = "ActorMissionsView-Dev";
    /**
     * Compared both with the missionStatus argument and with each mission's "type" field in the
     * reply.
     */
    private final int DAILY_MISSION = 1; // 每日任务
    private ArrayList<MissionItemView> mItemViews; // 任务列表视图集合
    private MissionPagerAdapter missionAdapter; // 任务列表适配器
    /**
     * Set from the reply's expireSeconds and lowered by one on each mCountDownRunnable tick.
     */
    private int countDownSeconds; // 任务剩余时间（单位：秒）
    private String mRoomId; // 当前房间号
    /**
     * Set to null on detach; the reply handling checks for null before it schedules anything.
     */
    private WeakHandler mHandler = new WeakHandler();
    private String mScreenId; // 当前LS的screenId
    private WeexUrlCallback weexUrlCallback;
    /**
     * Overwritten on every requestMissionStatus call, even when no request is sent; only true
     * makes a successful list reply send the progress tracking event.
     */
    private boolean mIsInit; // 是否为打开房间时的初始化
    /**
     * Index of the page shown; reset to 0 on each list rebuild and raised by mPagerRunnable.
     */
    int currentPage = 0; // 当前加载的任务
    /**
     * Filled only while empty, so the first non-empty value from either reply is kept for the life
     * of the view.
     */
    private String weexUrl = ""; // 任务列表页面地址

    public ActorMissionsView(Context context) {
        this(context, null);
    }

    public ActorMissionsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActorMissionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "48163")) {
            $ipChange.ipc$dispatch("48163", new Object[]{this});
            return;
        }
        // Attaching to this view lets the findViewById calls below find the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.lf_ls_actor_mission_view, this, true);

        missionPager = (NoScrollViewPager) findViewById(R.id.vp_mission);
        mBufferContainer = (LinearLayout) findViewById(R.id.buffer_container);
        mCountDownText = (TextView) findViewById(R.id.tv_count_down);

        mItemViews = new ArrayList<>();
        // The adapter holds this same list, so the reply handler clears and refills it in place
        // and then notifies; replacing the list object would leave the adapter on the old one.
        missionAdapter = new MissionPagerAdapter(mItemViews);
        missionPager.setAdapter(missionAdapter);
        // The buffer area shares the item click listener, which tells the two apart by view id.
        mBufferContainer.setOnClickListener(mOnClickListener);
    }

    /**
     * Must run before either request, since both put mRoomId into the request map and the click
     * handler puts it into the page URL.
     */
    public void setRoomData(String roomId, String screenId) {
        if (AndroidInstantRuntime.support($ipChange, "48167")) {
            $ipChange.ipc$dispatch("48167", new Object[]{this, roomId, screenId});
            return;
        }
        mRoomId = roomId;
        mScreenId = screenId;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "48179")) {
            $ipChange.ipc$dispatch("48179", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // Passing null removes both pending runnables, so no page switch or countdown tick
            // runs after detach.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private Runnable mPagerRunnable = new Runnable() {
        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "48323")) {
                $ipChange.ipc$dispatch("48323", new Object[]{this});
                return;
            }
            // Example with 3 items: pages 0, 1 and 2 each stay 15 s; the next run makes
            // currentPage 3, which equals the size, so no page is scheduled. Instead the list is
            // fetched again, and its reply resets currentPage to 0 and restarts the timer.
            currentPage++;
            missionPager.setCurrentItem(currentPage);
            if (currentPage == mItemViews.size()) {
                // Passes false so a refresh does not send the tracking event again.
                requestMissionStatus(DAILY_MISSION, 4, false);
            } else {
                mHandler.postDelayed(mPagerRunnable, 15000); //切换到下一个，重新开始计时，保证每个任务都展示15s
            }
        }
    };

    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "48294")) {
                $ipChange.ipc$dispatch("48294", new Object[]{this});
                return;
            }
            // Example with expireSeconds 2: the reply shows 00:00:02, the ticks then show 00:00:01
            // and 00:00:00, and the next tick hides the buffer area and stops rescheduling.
            if (countDownSeconds <= 0) {
                mBufferContainer.setVisibility(GONE);
            } else {
                --countDownSeconds;
                mCountDownText.setText(secToTime(countDownSeconds)); //展示剩余时间
                mHandler.postDelayed(mCountDownRunnable, 1000); //1s：间隔展示时间
            }
        }
    };

    /**
     * 请求主播任务列表，只处理日常任务
     */
    public void requestMissionStatus(int missionStatus, int missionType, boolean isInit) {
        if (AndroidInstantRuntime.support($ipChange, "48181")) {
            $ipChange.ipc$dispatch("48181", new Object[]{this, missionStatus, missionType, isInit});
            return;
        }
        // Stored before the filters below, so a call that is filtered out still changes the flag.
        this.mIsInit = isInit;
        // Only status 1 with type 4 sends a request; any other pair returns quietly.
        if (missionStatus != DAILY_MISSION) {
            return;
        }
        if (missionType != 4) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", mRoomId);
        // The reply is handled in mRequestListener, the same listener used by requestExpireTime.
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.MISSION_STATUS_API, map, true, mRequestListener);
    }

    /**
     * 请求缓冲区有效期剩余时间
     */
    public void requestExpireTime(int type) {
        if (AndroidInstantRuntime.support($ipChange, "48192")) {
            $ipChange.ipc$dispatch("48192", new Object[]{this, type});
            return;
        }
        if (type != 1) { // 只处理日常任务
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The card type is always "1", matching the only accepted type above.
        map.put("cardType", "1");
        map.put("roomId", mRoomId);
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.MISSION_EXPIRE_API, map, true, mRequestListener);
    }


    /**
     * Serves both requests; getApi() on the response decides which branch parses it.
     */
    private LFMtopRequestListner mRequestListener = new LFMtopRequestListner() {
        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            if (AndroidInstantRuntime.support($ipChange, "48122")) {
                $ipChange.ipc$dispatch("48122", new Object[]{this, i, mtopResponse, baseOutDo, o});
                return;
            }
            super.onSuccess(i, mtopResponse, baseOutDo, o);
            if (mtopResponse == null) {
                return;
            }
            try {
                if (ApiConstants.MISSION_STATUS_API.equals(mtopResponse.getApi())) { // 获取主播任务列表
                    JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    if (jsonObject == null) {
                        return;
                    }
                    int code = jsonObject.optInt("code");
                    // getBoolean throws JSONException if "succ" is missing or not a boolean; the
                    // catch at the end then swallows it and leaves the views unchanged.
                    boolean succ = jsonObject.getBoolean("succ");
                    // Both a code of 200 and succ true are required; anything else shows a toast
                    // and hides the pager.
                    if (code == 200 && succ) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data == null) {
                            missionPager.setVisibility(GONE);
                            return;
                        }
                        if (TextUtils.isEmpty(weexUrl))
                            weexUrl = data.optString("weexUrl"); // 任务列表页面地址
                        if(weexUrlCallback != null)
                            weexUrlCallback.setWeexUrl(weexUrl);
                        JSONArray missions = data.optJSONArray("missions");
                        // Starts as an empty object, so if no entry has type 1, optJSONArray below
                        // returns null and the pager is hidden.
                        JSONObject missionObj = new JSONObject();
                        // The first entry whose type is 1 is used, and later ones are ignored.
                        for (int j = 0; missions != null && j < missions.length(); j++) {
                            JSONObject object = missions.getJSONObject(j);
                            if (object.optInt("type") == DAILY_MISSION) { // 只展示日常任务配置
                                missionObj = object;
                                break;
                            }
                        }
                        JSONArray missionArr = missionObj.optJSONArray("missionList");
                        if (missionArr != null && missionArr.length() > 0) {
                            LogUtil.w(TAG, missionArr.toString());

                            List<ActorMissionModel> models = FastJsonTools.deserializeList(missionArr.toString(), ActorMissionModel.class);
                            missionPager.setVisibility(VISIBLE);
                            // Old item views are dropped and the page index reset before the list
                            // is rebuilt. Each new item shares mOnClickListener with the buffer
                            // area.
                            mItemViews.clear();
                            currentPage = 0;
                            for (int j = 0; j < models.size(); j++) {
                                MissionItemView itemView = new MissionItemView(mContext);
                                itemView.setData(models.get(j));
                                itemView.setOnClickListener(mOnClickListener);
                                mItemViews.add(itemView);
                            }
                            if(missionAdapter != null)
                                missionAdapter.notifyDataSetChanged();

                            // Shows the first page again after a refresh that follows the
                            // last-page request.
                            missionPager.setCurrentItem(currentPage);

                            if (mHandler != null) {
                                // Removing any pending switch first keeps a single 15 s chain when
                                // replies overlap.
                                mHandler.removeCallbacks(mPagerRunnable);
                                mHandler.postDelayed(mPagerRunnable, 15000); // 15s后切换到下一个任务
                            }

                            // Only a request made with isInit true sends this event, so the timed
                            // refreshes from mPagerRunnable do not.
                            if (mIsInit) {
                                UTEntity utEntity = UTPageActorRoom.getInstance().getMissionTaskProgressEntity(2201,
                                        new RoomParamsBuilder()
                                                .setRoomid(mRoomId)
                                                .setScreenid(mScreenId)
                                                .build());
                                ServiceLocator.getService(IUTService.class).send(utEntity);
                            }
                        } else {
                            // Reached when there is no daily entry or its missionList is empty.
                            missionPager.setVisibility(GONE);
                        }
                    } else {
                        LogUtil.w(TAG, "requestMissionStatus code = " + code + ", succ = " + succ);
                        ToastUtil.showCenterToast(mContext, "获取任务失败");
                        missionPager.setVisibility(GONE);
                    }
                } else if (ApiConstants.MISSION_EXPIRE_API.equals(mtopResponse.getApi())) { // 获取缓冲区倒计时时间
                    JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    if (jsonObject == null) {
                        return;
                    }
                    int code = jsonObject.optInt("code");
                    boolean succ = jsonObject.getBoolean("succ");
                    if (code == 200 && succ) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            if (TextUtils.isEmpty(weexUrl))
                                weexUrl = data.optString("weexUrl"); // 任务列表页面地址
                            if(weexUrlCallback != null)
                                weexUrlCallback.setWeexUrl(weexUrl);

                            // optInt gives 0 when the field is missing, which takes the branch
                            // that hides the buffer area.
                            countDownSeconds = data.optInt("expireSeconds"); // 剩余时间（单位：秒）
                            if (countDownSeconds > 0) {
                                mBufferContainer.setVisibility(VISIBLE);

                                UTEntity utEntity = UTPageActorRoom.getInstance().getMissionCountDownEntity(2201,
                                        new RoomParamsBuilder()
                                                .setRoomid(mRoomId)
                                                .setScreenid(mScreenId)
                                                .build());
                                ServiceLocator.getService(IUTService.class).send(utEntity);

                                // Shows the starting value at once; the first tick lowers it one
                                // second later.
                                mCountDownText.setText(secToTime(countDownSeconds));

                                if (mHandler != null) {
                                    // Clearing a pending tick first stops two countdowns from
                                    // running at double speed after a repeated reply.
                                    mHandler.removeCallbacks(mCountDownRunnable);
                                    mHandler.postDelayed(mCountDownRunnable, 1000); // 1s：间隔展示时间
                                }
                            } else {
                                LogUtil.w(TAG, "expireSeconds expireSeconds <= 0");
                                mBufferContainer.setVisibility(GONE);
                            }
                        } else {
                            LogUtil.w(TAG, "expireSeconds data = null");
                            mBufferContainer.setVisibility(GONE);
                        }
                    } else {
                        LogUtil.w(TAG, "requestExpireTime code = " + code + ", succ = " + succ);
                        mBufferContainer.setVisibility(GONE);
                    }
                }
            } catch (JSONException e) {
                // A parse failure in either branch ends here; steps already done, such as a
                // weexUrl update, are kept.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            if (AndroidInstantRuntime.support($ipChange, "48133")) {
                $ipChange.ipc$dispatch("48133", new Object[]{this, i, mtopResponse, o});
                return;
            }
            super.onError(i, mtopResponse, o);
            // Errors are only logged; the pager and buffer area keep their current state.
            if (mtopResponse != null)
                LogUtil.w(TAG, "MtopAPI = " + mtopResponse.getApi() + ", onError i = " + i);
        }
    };

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AndroidInstantRuntime.support($ipChange, "48369")) {
                $ipChange.ipc$dispatch("48369", new Object[]{this, v});
                return;
            }
            // Item clicks send tracking event 2101; buffer area clicks skip it, and both then open
            // the same page.
            if (v.getId() != mBufferContainer.getId()) {
                UTEntity utEntity = UTPageActorRoom.getInstance().getMissionTaskProgressEntity(2101,
                        new RoomParamsBuilder()
                                .setRoomid(mRoomId)
                                .setScreenid(mScreenId)
                                .build());
                ServiceLocator.getService(IUTService.class).send(utEntity);
            }

            // Until some reply has supplied weexUrl, clicks only show a toast.
            if (TextUtils.isEmpty(weexUrl)){
                ToastUtil.showCenterToast(getContext(), "请求失败请稍后重试！");
                return;
            }
            // Example: weexUrl "W" and room "123" give "W?roomId=123&anchorId=" followed by the
            // user id.
            String url = weexUrl + "?roomId=" + mRoomId +
                    "&anchorId=" + UserInfo.getInstance().getUserID();
            Map<String, String> params = new HashMap<String, String>();
            params.put("url", url);
            params.put("isHideTitle", "true"); // 隐藏标题
            params.put("isTransparentBackground", "true"); // 透明背景
            params.put("transitionType", "alpha"); // 过渡方式
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", params));
        }
    };

    /**
     * 秒数转换为 HH:mm:ss，最大 99:59:59
     */
    private String secToTime(long time) {
        if (AndroidInstantRuntime.support($ipChange, "48230")) {
            return (String) $ipChange.ipc$dispatch("48230", new Object[]{this, time});
        }
        String timeStr = null;
        long hour = 0;
        long minute = 0;
        long second = 0;
        // Non-positive input returns 00:00:00. Examples: 125 gives minute 2 and second 5, so
        // "00:02:05"; 3725 gives hour 1, minute 2 and second 3725 − 3600 − 120 = 5, so "01:02:05".
        if (time <= 0)
            return "00:00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // Any time of 360000 s or more, which is 100 hours, is capped at the maximum
                // string.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    private String unitFormat(long i) {
        if (AndroidInstantRuntime.support($ipChange, "48232")) {
            return (String) $ipChange.ipc$dispatch("48232", new Object[]{this, i});
        }
        String retStr = null;
        // Pads 0 to 9 to two digits, so 7 becomes "07"; 10 and above, and negatives, are printed
        // as they are.
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Returns "" until a reply has filled the URL.
     */
    public String getWeexUrl() {
        if (AndroidInstantRuntime.support($ipChange, "48224")) {
            return (String) $ipChange.ipc$dispatch("48224", new Object[]{this});
        }
        return weexUrl;
    }

    /**
     * Setting the callback does not deliver the current weexUrl; it is only called from later
     * replies.
     */
    public void setCallback(WeexUrlCallback callback){
        if (AndroidInstantRuntime.support($ipChange, "48237")) {
            $ipChange.ipc$dispatch("48237", new Object[]{this, callback});
            return;
        }
        this.weexUrlCallback = callback;
    }
}
