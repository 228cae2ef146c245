/*
 * A fragment that shows a paged list of people in a voice room with an online count, and lets the
 * user open a person's profile or invite them to the mic. onCreate reads the arguments packed by
 * newInstance. onCreateView inflates the view, sets up the load-more layout and fetches page 0,
 * and each later load-more advances mCurrentPageIndex and fetches the next page. Each response's
 * data object is deserialized into a model and passed to setData, which creates the adapter on the
 * first page and appends on later ones. setData stops paging once the adapter holds at least
 * userCount rows. Row taps post a profile-page event on EventBus, and interactive-button taps call
 * inviteUser, which sends an mtop request and toasts the result.
 */
package com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.log.ILog;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.adapter.VoiceRoomOnlookersAdapter;
import com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.model.VoiceRoomOnlookersModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * 语音直播间 围观列表 card ui
 */
public class VoiceRoomOnlookersPanel extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * strings.
     */
    private static final String KEY_LIVE_ROOM_ID = "voice_room_live_id";
    private static final String KEY_IS_ACTOR = "voice_room_is_actor";
    private static final String KEY_CURRENT_ACTOR_ID = "voice_room_current_actor_id";
    private static final String MTOP_INVITE_USER_URL = "mtop.youku.garbeto.live.center.audio.mic.invite";
    private String mRoomId;
    /**
     * Zero-based page counter shared by the load-more listener and setData; while it is 0, setData
     * builds a new adapter instead of appending.
     */
    private int mCurrentPageIndex = 0;
    private TextView mOnlookersNumTv;
    private RecyclerView mOnlookersListRv;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Null until the first page response arrives, which is why setData checks it before appending.
     */
    private VoiceRoomOnlookersAdapter mAdapter;
    private boolean isActor;
    private String mActorYtid;
    private BottomSheetDialog mDialog;
    private View mRootView;
    private static final String TAG = "ClubHouse";

    /**
     * Puts the room id, actor flag and actor id into the fragment arguments rather than fields, so
     * the values are kept when the system recreates the fragment.
     */
    public static VoiceRoomOnlookersPanel newInstance(String roomId, boolean isActor, String actorYtid) {
        VoiceRoomOnlookersPanel panel = new VoiceRoomOnlookersPanel();
        Bundle arg = new Bundle();
        arg.putString(KEY_LIVE_ROOM_ID, roomId);
        arg.putBoolean(KEY_IS_ACTOR, isActor);
        arg.putString(KEY_CURRENT_ACTOR_ID, actorYtid);
        panel.setArguments(arg);
        return panel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, so the fragment has to be created through
        // newInstance; a missing actor flag falls back to false.
        this.mRoomId = getArguments().getString(KEY_LIVE_ROOM_ID);
        this.isActor = getArguments().getBoolean(KEY_IS_ACTOR, false);
        this.mActorYtid = getArguments().getString(KEY_CURRENT_ACTOR_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = View.inflate(getContext(), R.layout.lf_voice_room_onlookers_view, null);
        initView(mRootView);
        // The first page request starts as soon as the view is built; its callback fills the count
        // label and list that initView has just looked up.
        getUserListData(mCurrentPageIndex, mRoomId);
        return mRootView;
    }

    private void initView(View rootView) {
        this.mOnlookersNumTv = rootView.findViewById(R.id.onlookers_num_tv);

        this.mSmartRefreshLayout = rootView.findViewById(R.id.onlookers_list_rv_refresh_layout);

        // Only load-more is enabled: pull-to-refresh is off, so the empty onRefresh is never
        // needed, and auto load-more fires when the list is scrolled to its end.
        if (this.mSmartRefreshLayout != null) {
            this.mSmartRefreshLayout.setEnableLoadMore(true);
            this.mSmartRefreshLayout.setEnableRefresh(false);
            this.mSmartRefreshLayout.setEnableAutoLoadMore(true);

            this.mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // The counter is advanced before the request is sent, and setData reads it to
                    // decide between appending and rebuilding.
                    mCurrentPageIndex++;
                    getUserListData(mCurrentPageIndex, mRoomId);
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                }
            });
        }

        // The layout manager is set here, but the adapter is attached only in setData once the
        // first page arrives.
        this.mOnlookersListRv = rootView.findViewById(R.id.onlookers_list_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mOnlookersListRv.setLayoutManager(linearLayoutManager);
    }

    /**
     * Sends a page request through the Dsl network service and handles the reply asynchronously;
     * nothing is sent if createRequestWithMTop returns null.
     */
    private void getUserListData(int pageIndex, String roomId) {
        // 初始化request
        INetClient client = Dsl.getService(INetClient.class);

        INetRequest request = client.createRequestWithMTop(
                "mtop.youku.live.interact.userlist.detail.get",
                "1.0",
                new HashMap<String, String>() {
                    {
                        this.put("roomId", roomId);
                        this.put("pagetIdex", String.valueOf(pageIndex));
                    }
                },
                false,
                false);

        if (request != null) {
            // 异步请求网络数据
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse netResponse) {

                    Dsl.getService(ILog.class).i(TAG, "getUserListData onFinish ");

                    // A null or unsuccessful response returns before parsing, so setData is not
                    // called and the list keeps its current rows.
                    if (netResponse == null || !netResponse.isSuccess()) {
                        return;
                    }

                    Dsl.getService(ILog.class).i(TAG, "----------- getUserListData >> response :" + netResponse.getSource());

                    try {
                        // Bad JSON, a missing data object (data.toString() then throws) or a
                        // failed deserialization is caught and printed, leaving the list
                        // unchanged.
                        JSONObject jsonObj = new JSONObject(netResponse.getSource());
                        JSONObject data = jsonObj.optJSONObject("data");
                        VoiceRoomOnlookersModel onlookersModel = Dsl.getService(IDeserialize.class).deserialize(data.toString(), VoiceRoomOnlookersModel.class);
                        setData(onlookersModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * A null model, or a model without a result list, is ignored. Otherwise the method updates the
     * count label, then appends to or creates the adapter, then closes the load-more state.
     */
    private void setData(VoiceRoomOnlookersModel model) {
        if (model != null && model.result != null) {

            // Builds text such as "128人在线" and colors only the digits: for userCount 128 the span
            // runs from 0 to 3, the length of "128".
            SpannableStringBuilder onlookersNumSb = new SpannableStringBuilder(model.userCount + "人在线");
            onlookersNumSb.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#FFB800")),
                    0,
                    String.valueOf(model.userCount).length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            this.mOnlookersNumTv.setText(onlookersNumSb);
            // Rows are appended only for pages after the first and only when an adapter exists.
            // Page 0, or a later page arriving before any adapter exists, creates a fresh adapter
            // that replaces the whole list.
            if (mCurrentPageIndex != 0 && mAdapter != null) {
                mAdapter.addData(model.result);
            } else {
                mAdapter = new VoiceRoomOnlookersAdapter(getContext(), model.result);
                // The button listener, actor flag and actor id are handed to the adapter; how the
                // flag and id affect each row is decided inside the adapter.
                mAdapter.setOnInteractiveButtonClickListener(clickListener);
                mAdapter.setIsActor(this.isActor);
                mAdapter.setCurrentActorYtid(this.mActorYtid);
                mAdapter.setOnItemClickListener(new VoiceRoomOnlookersAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Looks up the tapped row by position; a null item is ignored.
                        VoiceRoomOnlookersModel.OnlookersListItem item = mAdapter.getItemData(position);
                        if (item != null) {
                            gotoUserDetailPage(item.ytid);
                        }
                    }
                });
                this.mOnlookersListRv.setAdapter(mAdapter);
            }

            // Ends the load-more animation started by the scroll that requested this page.
            this.mSmartRefreshLayout.finishLoadMore();

            // Paging stops once the adapter holds at least userCount rows: with userCount 45,
            // load-more is turned off as soon as the loaded pages total 45 items.
            if (model.userCount <= mAdapter.getDataCount()) {
                this.mSmartRefreshLayout.setEnableLoadMore(false);
                this.mSmartRefreshLayout.setEnableAutoLoadMore(false);
            }
        }
    }

    /**
     * Opens a user's personal page by posting an in-app protocol event with the ytid on the
     * default EventBus; a null or empty ytid does nothing.
     */
    private void gotoUserDetailPage(String ytid) {
        if (TextUtils.isEmpty(ytid)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("intent.user_id_personalpage", ytid);

        AppEvents.AppInnerProtocolEvent appEvent = new AppEvents.AppInnerProtocolEvent(getContext(), "lf://personalpage", params);
        EventBus.getDefault().post(appEvent);
    }

    /**
     * Every button tap invites the tapped user to mic number 0; the interaction mode passed in by
     * the adapter is not used here.
     */
    private VoiceRoomOnlookersAdapter.OnInteractiveButtonClickListener clickListener = new VoiceRoomOnlookersAdapter.OnInteractiveButtonClickListener() {
        @Override
        public void onInteractiveButtonClick(String yid, String ytid, int userInteractiveMode) {
            inviteUser(mRoomId, yid, ytid, 0);
        }
    };

    /**
     * 邀请观众连麦
     */
    public void inviteUser(String roomId, String yid, String ytid, int micNo) {

        // A toast is shown only when the return code is exactly SUCCESS. A business error shows
        // the server message if there is one, and a system error is only logged.
        LFMtopRequestListner mtopResponseListener = new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
                if ("SUCCESS".equals(mtopResponse.getRetCode())) {
                    ToastUtil.showToast(getContext(), "正在邀请上麦");
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                LogUtil.i(TAG, "inviteUser >> on error, msg : " + mtopResponse.getRetMsg());
                String retMessage = mtopResponse.getRetMsg();
                if (!TextUtils.isEmpty(retMessage)) {
                    ToastUtil.showToast(getContext(), retMessage);
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                LogUtil.i(TAG, "inviteUser >> on System error, msg : " + mtopResponse.getRetMsg());
            }
        };

        // Each value is joined with an empty string, so a null id is sent as the text "null"
        // rather than left out.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("roomId", roomId + "");
        paramsMap.put("ytid", ytid + "");
        paramsMap.put("yid", yid + "");
        paramsMap.put("micNo", micNo + "");

        LFMtopHttpHelper.getInstance().doRequest(MTOP_INVITE_USER_URL,
                paramsMap,
                true,
                mtopResponseListener);
    }

}
