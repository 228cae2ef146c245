/*
 * Shows the current user's daily mission progress as a page-flipping strip of mission items, plus
 * a countdown for a separate buffer container, inside a room view. The two public request methods
 * send mtop calls that share one listener, which picks its branch from the API name in each
 * response. The status branch rebuilds the item views and starts a 15-second page rotation that
 * re-requests status once it passes the last page. The expire branch starts a one-second
 * countdown. Both runnables run on a single handler, which detach clears. Clicks on any item or on
 * the buffer container open the page at the server-supplied weexUrl through EventBus.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.mission;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageActorRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.messagesupport.chat.widget.NoScrollViewPager;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model.ActorMissionModel;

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
     * Tag used for every LogUtil warning in this view.
     */
    private final String TAG = "ActorMissionsView-LJD";

    private Context mContext;

    /**
     * Both request methods accept only this mission type; any other value returns before a network
     * call is made.
     */
    private final int DAILY_MISSION = 1;

    private NoScrollViewPager mMissionViewPager;
    private LinearLayout mBufferContainer;
    private TextView mCountDownText;
    /**
     * List handed to the adapter in initView. The status response clears and refills this same
     * object and then notifies the adapter, so it must never be swapped for a new list.
     */
    private ArrayList<MissionItemView> mItemViews;
    private MissionPagerAdapter mMissionAdapter;

    private String mRoomId;
    private String mScreenId;

    /**
     * Runs both the page and countdown runnables. It is set to null on detach, so response code
     * checks for null before posting.
     */
    private WeakHandler mHandler = new WeakHandler();
    /**
     * Seconds left on the buffer countdown. It is set from expireSeconds and lowered by one on
     * each tick.
     */
    private int mRemainingSeconds;

    public ActorMissionsView(Context context) {
        this(context, null);
    }

    public ActorMissionsView(Context context,
                             @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActorMissionsView(Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates straight into this FrameLayout, so the findViewById calls below search the
        // inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.lf_actor_mission_view, this, true);
        mMissionViewPager = (NoScrollViewPager) findViewById(R.id.vp_mission);
        mBufferContainer = (LinearLayout) findViewById(R.id.buffer_container);
        mCountDownText = (TextView) findViewById(R.id.tv_count_down);
        mItemViews = new ArrayList<>();
        mMissionAdapter = new MissionPagerAdapter(mItemViews);
        mMissionViewPager.setAdapter(mMissionAdapter);

        // The buffer container and every item view share one listener, which tells them apart by
        // view id.
        mBufferContainer.setOnClickListener(mOnClickListener);
    }

    /**
     * Call this before either request, since both send mRoomId as the "roomId" parameter and the
     * click URL embeds it too.
     */
    public void setRoomData(String roomId, String screenId) {
        mRoomId = roomId;
        mScreenId = screenId;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Stored on every status request. A successful status response sends the progress tracking
     * event only when this is true, so the automatic refreshes from mPagerRunnable, which pass
     * false, are not reported again.
     */
    private boolean mIsInit;

    /**
     * Sends the request only for DAILY_MISSION with stage 4; any other pair returns after just
     * storing isInit. The result arrives later in mRequestListener.
     */
    public void requestMissionStatus(int missionType, int stage, boolean isInit) {
        mIsInit = isInit;
        switch (missionType) {
            case DAILY_MISSION:
                break;
            default:
                return;
        }

        switch (stage) {
            case 4:
                break;
            default:
                return;
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("roomId", mRoomId);
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.API_MISSION_STATUS, param, true, mRequestListener);
    }

    /**
     * Asks for the buffer card's remaining seconds, with cardType fixed to "1". The reply is
     * handled in the expire-time branch of mRequestListener.
     */
    public void requestExpireTime(int missionType) {
        switch (missionType) {
            case DAILY_MISSION:
                break;
            default:
                return;
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("cardType", "1");
        param.put("roomId", mRoomId);
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.API_EXPIRE_TIME, param, true, mRequestListener);
    }

    /**
     * Stays empty until a response supplies weexUrl. Both response branches fill it only while it
     * is empty, so the first non-empty value wins, and clicks are refused until then.
     */
    private String mWeexUrl = "";

    public String getWeexUrl() {
        return mWeexUrl;
    }

    /**
     * Index of the page in view. It is reset to 0 whenever the item list is rebuilt.
     */
    int currentPage = 0;
    /**
     * Advances one page every 15 seconds. With 3 items it shows pages 1 and 2, then on reaching 3,
     * which equals the size, it requests fresh status instead of reposting. A successful reply
     * resets the index to 0 and restarts the cycle.
     */
    private Runnable mPagerRunnable = new Runnable() {
        public void run() {
            currentPage++;
            mMissionViewPager.setCurrentItem(currentPage);
            if (currentPage == mItemViews.size()) {
                requestMissionStatus(DAILY_MISSION, 4, false);
            } else {
                mHandler.postDelayed(mPagerRunnable, 15 * 1000);
            }
        }
    };
    /**
     * Ticks once a second. Starting from 3 it shows 2, 1 and then 0 over three ticks, and the
     * fourth tick finds 0 and hides the container without posting again.
     */
    private Runnable mCountDownRunnable = new Runnable() {

        public void run() {
            if (mRemainingSeconds <= 0) {
                mBufferContainer.setVisibility(GONE);
            } else {
                mRemainingSeconds--;
                mCountDownText.setText(secToTime(mRemainingSeconds));
                mHandler.postDelayed(mCountDownRunnable, 1 * 1000);
            }
        }
    };

    /**
     * Shared by both requests. Which branch runs depends only on mtopResponse.getApi(), and other
     * APIs fall through with no effect.
     */
    private LFMtopRequestListner mRequestListener = new LFMtopRequestListner() {
        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            super.onSuccess(i, mtopResponse, baseOutDo, o);
            if (mtopResponse == null) {
                return;
            }
            try {
                if (ApiConstants.API_MISSION_STATUS.equals(mtopResponse.getApi())) {
                    // 获取任务进度
                    JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    if (jsonObject == null) {
                        return;
                    }
                    int code = jsonObject.optInt("code");
                    // getBoolean throws JSONException when "succ" is missing or not a boolean. The
                    // catch below then ends handling, and the views stay as they were.
                    boolean success = jsonObject.getBoolean("succ");
                    if (code == 200 && success) {
                        JSONObject jso = jsonObject.optJSONObject("data");
                        // A successful reply with no data object hides the pager.
                        if (jso == null) {
                            mMissionViewPager.setVisibility(GONE);
                            return;
                        }
                        if (TextUtils.isEmpty(mWeexUrl)) {
                            mWeexUrl = jso.optString("weexUrl");
                        }
                        JSONArray missions = jso.optJSONArray("missions");
                        JSONObject dailyMission = new JSONObject();
                        // Takes the first mission entry whose type is 1. If there is none,
                        // dailyMission stays an empty object, missionList comes out null, and the
                        // pager is hidden.
                        int len = missions == null ? 0 : missions.length();
                        boolean breakOuter = false;
                        for (int i1 = 0; i1 < len; i1++) {
                            JSONObject jsonObject1 = missions.getJSONObject(i1);
                            switch (jsonObject1.optInt("type")) {
                                case 1:
                                    dailyMission = jsonObject1;
                                    breakOuter = true;
                                    break;
                                default:
                                    break;
                            }
                            if (breakOuter) {
                                break;
                            }
                        }
                        JSONArray missionList = dailyMission.optJSONArray("missionList");
                        if (missionList != null && missionList.length() > 0) {
                            // 有每日任务，显示入口
                            LogUtil.w(TAG, missionList.toString());
                            List<ActorMissionModel> actorMissionModelList = FastJsonTools
                                    .deserializeList(missionList.toString(), ActorMissionModel.class);
                            mMissionViewPager.setVisibility(VISIBLE);
                            // Old item views are dropped, and one new MissionItemView is built per
                            // deserialized model. Each one gets the shared click listener.
                            mItemViews.clear();
                            currentPage = 0;
                            for (int index = 0; index < actorMissionModelList.size(); index++) {
                                MissionItemView itemView = new MissionItemView(mContext);
                                itemView.setData(actorMissionModelList.get(index));
                                itemView.setOnClickListener(mOnClickListener);
                                mItemViews.add(itemView);
                            }
                            if (null != mMissionAdapter) {
                                mMissionAdapter.notifyDataSetChanged();
                            }
                            mMissionViewPager.setCurrentItem(currentPage);
                            if (mHandler != null) {
                                // Removing before posting keeps repeated status replies from
                                // starting a second rotation in parallel.
                                mHandler.removeCallbacks(mPagerRunnable);
                                mHandler.postDelayed(mPagerRunnable, 15 * 1000);
                            }
                            // Only requests made with isInit true report the progress event.
                            if (mIsInit) {
                                UTEntity entity = UTPageActorRoom.getInstance().getMissionTaskProgressEntity(2201,
                                        new RoomParamsBuilder().setRoomid(mRoomId).setScreenid(mScreenId).build());
                                ServiceLocator.getService(IUTService.class).send(entity);
                            }
                        } else {
                            // 无每日任务，不显示入口
                            mMissionViewPager.setVisibility(GONE);
                        }
                    } else {
                        LogUtil.w(TAG, "requestMissionStatus code = " + code + ", succ = " + success);
                        ToastUtil.showCenterToast(mContext, "获取任务失败");
                        mMissionViewPager.setVisibility(GONE);
                    }
                } else if (ApiConstants.API_EXPIRE_TIME.equals(mtopResponse.getApi())) {
                    // 获取过期时间
                    JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    if (jsonObject == null) {
                        return;
                    }
                    int code = jsonObject.optInt("code");
                    boolean success = jsonObject.getBoolean("succ");
                    if (code == 200 && success) {
                        JSONObject jso = jsonObject.optJSONObject("data");
                        if (jso != null) {
                            if (TextUtils.isEmpty(mWeexUrl)) {
                                mWeexUrl = jso.optString("weexUrl");
                            }
                            mRemainingSeconds = jso.optInt("expireSeconds");
                            // A zero or negative value hides the container and starts no
                            // countdown.
                            if (mRemainingSeconds > 0) {
                                mBufferContainer.setVisibility(VISIBLE);
                                UTEntity entity = UTPageActorRoom.getInstance().getMissionCountDownEntity(2201,
                                        new RoomParamsBuilder().setRoomid(mRoomId).setScreenid(mScreenId).build());
                                ServiceLocator.getService(IUTService.class).send(entity);
                                mCountDownText.setText(secToTime(mRemainingSeconds));
                                if (mHandler != null) {
                                    // Cleared first so that a second expire reply restarts the
                                    // single countdown rather than doubling its speed.
                                    mHandler.removeCallbacks(mCountDownRunnable);
                                    mHandler.postDelayed(mCountDownRunnable, 1 * 1000);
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
                        LogUtil.w(TAG, "requestExpireTime code = " + code + ", succ = " + success);
                        mBufferContainer.setVisibility(GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            super.onError(i, mtopResponse, o);
            if (mtopResponse != null) {
                LogUtil.w(TAG, "MtopAPI = " +
                        mtopResponse.getApi() + ", onError i = " + i);
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tracking event is sent only for mission item clicks, not for clicks on the
            // buffer container.
            if (v.getId() != mBufferContainer.getId()) {
                UTEntity entity = UTPageActorRoom.getInstance().getMissionTaskProgressEntity(2101,
                        new RoomParamsBuilder().setRoomid(mRoomId).setScreenid(mScreenId).build());
                ServiceLocator.getService(IUTService.class).send(entity);
            }
            // With no URL loaded yet, the click shows a toast and opens nothing.
            if (TextUtils.isEmpty(mWeexUrl)) {
                ToastUtil.showCenterToast(getContext(), "请求失败请稍后重试！");
                return;
            }
            // Appends the room id and the current user's id as query parameters. For example, a
            // weexUrl of "u", room "5" and user "9" give "u?roomId=5&anchorId=9".
            String url = mWeexUrl + "?roomId=" + mRoomId + "&anchorId=" + UserInfo.getInstance().getUserID();
            Map<String, String> map = new HashMap<>();
            map.put("url", url);
            map.put("isHideTitle", "true");
            map.put("isTransparentBackground", "true");
            map.put("transitionType", "alpha");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", map));
        }
    };

    /**
     * Formats seconds as HH:MM:SS. For example, 125 gives minute 2, which is under 60, so the
     * result is "00:02:05". And 3725 gives minute 62 and hour 1, so minute becomes 2 and second
     * becomes 5, giving "01:02:05".
     */
    private String secToTime(long seconds) {
        if (seconds <= 0) {
            return "00:00:00";
        } else {
            long minute = seconds / 60;
            if (minute < 60) {
                long second = seconds % 60;
                return "00" + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
            long hour = minute / 60;
            // Caps the display. 360000 seconds is hour 100, so it shows "99:59:59".
            if (hour > 99) {
                return "99:59:59";
            }
            minute = minute % 60;
            // Seconds left over after whole hours and minutes are taken out.
            long second = seconds - hour * 3600 - minute * 60;
            return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
        }
    }

    /**
     * Pads 0 through 9 to two digits, such as 7 becoming "07". Larger values, and negatives, are
     * returned as they are.
     */
    private String unitFormat(long i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Long.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
}
