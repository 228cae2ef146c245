/*
 * A RelativeLayout that viewers see when a broadcast has ended. It shows the anchor's avatar and
 * nickname, the viewing stats and a follow button, plus close, user-page and enter-room buttons
 * and a short list of recommended broadcasts. show() must run first: it stores the activity and
 * the passed SopCastInfo, binds the views, then issues two mtop requests. One request refreshes
 * the stats and follow state on that same SopCastInfo. The other fetches recommendations, which go
 * through a WeakHandler message before reaching the adapter. The view registers on the default
 * EventBus when it is built and unregisters when it is detached.
 */
package com.youku.laifeng.module.roomwidgets.showlive.end;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.MtopRequestUtil;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.ISopCastInfoForViewerView;
import com.youku.laifeng.lib.diff.service.usercard.INewUserCardFragment;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.showlive.atmosphere.RoomAtmosphereView;
import com.youku.laifeng.module.roomwidgets.showlive.end.model.HomeModel;
import com.youku.laifeng.module.roomwidgets.showlive.end.model.SopCastInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class SopCastInfoForViewerView extends RelativeLayout {

    CircleImageView     mImageViewAvatar;
    TextView            mTextNickname;
    TextView            mTextUV;
    TextView            mTextPopularNum;
    ImageView mBtnClose;
    Button              mBtnToUserPage;
    RelativeLayout      mBtnFellow;
    TextView            mTextViewCoin;
    private RoomAtmosphereView atmosphereView;
    private Activity activity;
    private Button mEnterRoomBt;//进入直播间按钮
    /**
     * Set by show() and changed in place by the stats callback, so every listener reads the
     * refreshed stats along with the original anchor and roomId.
     */
    private SopCastInfo sopCastInfo;
    private RecyclerView mRecommendListRv;
    /**
     * Passed to each RecommendAdapter that initView creates; recommendations are added through the
     * adapter rather than written here directly.
     */
    private ArrayList<HomeModel.ArcModel> mList = new ArrayList<>();
    private RecommendAdapter recommendAdapter;

    public SopCastInfoForViewerView(Context context) {
        super(context);
        init(context);
    }

    public SopCastInfoForViewerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SopCastInfoForViewerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here. The layout is inflated with attachToRoot true, so children
     * can be found either on the inflated view or on this view itself.
     */
    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.lf_dialog_sopcast_end_for_viewer, this, true);
        mImageViewAvatar = (CircleImageView) view.findViewById(R.id.lf_rw_imageView_avatar);
        mTextNickname = (TextView) view.findViewById(R.id.lf_rw_text_nickName);
        mTextUV = (TextView) view.findViewById(R.id.lf_rw_text_uv);
        mTextPopularNum = (TextView) view.findViewById(R.id.lf_rw_text_popuNumId);
        mBtnClose = (ImageView) view.findViewById(R.id.lf_rw_button_close);
        mBtnToUserPage = (Button) view.findViewById(R.id.lf_rw_button_toUserPage);
        mBtnFellow = (RelativeLayout) view.findViewById(R.id.lf_rw_button_fellow);
        mTextViewCoin = (TextView) view.findViewById(R.id.lf_rw_text_coin);
        atmosphereView = (RoomAtmosphereView)findViewById(R.id.atmosphere);
        mEnterRoomBt = (Button) findViewById(R.id.enter_room_bt);
        mRecommendListRv = (RecyclerView) findViewById(R.id.hot_recommend_list);

        // With the new user card the user-page button is hidden, and the follow button gets the
        // bordered background instead.
        if (AppContext.useNewUserCard) {
            mBtnToUserPage.setVisibility(View.GONE);
            mBtnFellow.setBackgroundResource(R.drawable.lf_btn_corner_white_bg_with_border);
        } else {
            mBtnToUserPage.setVisibility(View.VISIBLE);
        }

        // The isRegistered guard keeps the view from registering on the bus twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Order matters. initView reads anchor, stat and user from sopCastInfo, so these must be
     * non-null before the two requests start.
     */
    public void show(Activity activity, SopCastInfo sopCastInfo) {
        this.activity = activity;
        this.sopCastInfo = sopCastInfo;
        initView();
        httpGetSopCastInfo(this.sopCastInfo.roomId);
        requestRecommendData();
        setVisibility(View.VISIBLE);
    }

    /**
     * 请求热门推荐
     */
    private void requestRecommendData() {
        // The response is handled by mMTopRequestListener, which hands it to the UI thread through
        // sendMassage.
        MtopRequestUtil.request("mtop.youku.laifeng.rec.tab.anchor.getRecData", "0", "0", "3", "0", mMTopRequestListener);
    }

    private void httpGetSopCastInfo(String roomId){
        Map<String, String> param = new HashMap<String, String>();
        param.put("roomId", roomId);
        // Only uv, time, coinNum, popularNum and isFan are copied onto the held object, and anchor
        // and roomId stay as show() set them. The parsed stat and user must be present. On either
        // error callback nothing happens, so the values from show() stay on screen.
        LFMtopHttpHelper.getInstance().doRequest("mtop.garbeto.com.center.screen.state.get", param, true, new LFMtopRequestListner() {
            public void onSuccess(int requestType, MtopResponse response,
                    BaseOutDo baseOutDo, Object requestContext) {
                JSONObject data = response.getDataJsonObject();
                if (data != null) {
                    SopCastInfo sopCastInfo = JSON.parseObject(data.toString() , com.youku.laifeng.module.roomwidgets.showlive.end.model.SopCastInfo.class);
                    if (sopCastInfo != null) {
                        SopCastInfoForViewerView.this.sopCastInfo.stat.uv = sopCastInfo.stat.uv;
                        SopCastInfoForViewerView.this.sopCastInfo.stat.time = sopCastInfo.stat.time;
                        SopCastInfoForViewerView.this.sopCastInfo.stat.coinNum = sopCastInfo.stat.coinNum;
                        SopCastInfoForViewerView.this.sopCastInfo.stat.popularNum = sopCastInfo.stat.popularNum;

                        SopCastInfoForViewerView.this.sopCastInfo.user.isFan = sopCastInfo.user.isFan;

                        updateSopCastInfo();
                    }
                }
            }

            public void onSystemError(int requestType, MtopResponse response,
                    Object requestContext) {
            }

            public void onError(int requestType, MtopResponse response,
                    Object requestContext) {
            }
        });
    }

    /**
     * Called from initView and again after the stats response, so the follow listener is set again
     * each time the button is shown.
     */
    private void updateSopCastInfo(){
        if(mTextViewCoin != null && sopCastInfo != null){
            mTextViewCoin.setText(ShowNumberUtils.formatNumber(sopCastInfo.stat.coinNum));
        }
        if(mTextPopularNum != null && sopCastInfo != null){
            mTextPopularNum.setText(ShowNumberUtils.formatNumber(sopCastInfo.stat.popularNum));
        }
        if(mTextUV != null && sopCastInfo != null){
            mTextUV.setText(ShowNumberUtils.formatNumber(sopCastInfo.stat.uv));
        }

        //是否关注
        if(sopCastInfo.user.isFan){
            mBtnFellow.setVisibility(GONE);
        }else{
            mBtnFellow.setVisibility(VISIBLE);
            mBtnFellow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ServiceLocator.getService(ILogin.class).needLogin(activity,"page_laifengperliveroom")) {
                        return;
                    }

                    requestAttention();
                }
            });
        }
    }


    /**
     * Binds sopCastInfo to the views and sets every click listener. Each call creates a new layout
     * manager and a new adapter over the same mList.
     */
    private void initView() {
        mTextNickname.setText(sopCastInfo.anchor.nickName);

        // The avatar is loaded only when NumberUtil.isNotEmpty accepts faceUrl; otherwise the
        // image view keeps whatever the layout gives it.
        if(NumberUtil.isNotEmpty(sopCastInfo.anchor.faceUrl)){
             ImageLoader.getInstance().displayImage(sopCastInfo.anchor.faceUrl, mImageViewAvatar);
        }

       updateSopCastInfo();

        mBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole host activity, not just this view.
                SopCastInfoForViewerView.this.activity.finish();
            }
        });

        mBtnToUserPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the old path an EnterUserPage event is posted, and this view receives it
                // itself in onEventMainThread, which turns it into a protocol event.
                if (AppContext.useNewUserCard) {
                    //新用户名片
                    ServiceLocator.getService(INewUserCardFragment.class).jumpActivityByProtocol(activity, NumberUtil.valueOf(sopCastInfo.anchor.id));
                } else {
                    //老用户名片
                    EventBus.getDefault().post(
                            new CommonEvents.EnterUserPage(NumberUtil.valueOf(sopCastInfo.anchor.id)));
                }
            }
        });

        mEnterRoomBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterRoom(sopCastInfo.roomId);
            }
        });

        atmosphereView.setSopCastBackground(sopCastInfo.anchor.faceUrl);

        // The layout manager is built with 2 and has scrolling turned off, so the list does not
        // scroll inside this view.
        NoScrollLayoutManager manager = new NoScrollLayoutManager(getContext(), 2);
        manager.setScrollEnabled(false);
        mRecommendListRv.setLayoutManager(manager);

        recommendAdapter = new RecommendAdapter(getContext(), mList, manager);
        mRecommendListRv.setAdapter(recommendAdapter);
    }


    /**
     * EventBus finds this handler by its method name and calls it on the main thread. It converts
     * the owner id into a user-page protocol and posts an AppProtocolEvent for it.
     */
    public void onEventMainThread(CommonEvents.EnterUserPage event) {
        if (event != null) {
            AppEvents.AppProtocolEvent protocolEvent = new AppEvents.AppProtocolEvent(getContext(),LFProtocolUtil.getEnterUserPageProtocol(event.OwnerId));
            EventBus.getDefault().post(protocolEvent);
        }
    }

    private void enterRoom(String roomId) {
        if(!TextUtils.isEmpty(roomId)){
            String address = "lf://room/" + roomId;

            AppEvents.AppProtocolEvent protocolEvent = new AppEvents.AppProtocolEvent(getContext(),address,-1);
            protocolEvent.isEmptyRoom = true;
            EventBus.getDefault().post(protocolEvent);
        }
    }

    private void requestAttention() {
        // The waiting dialog opened here is closed in both callbacks of mRequestListener, whether
        // the request succeeds or fails.
        WaitingProgressDialog.show(activity, "关注中", true, true);
        Map<String, String> params = new HashMap<String, String>();
        // id carries the anchor id as a string and rid the room id. Both come from the SopCastInfo
        // given to show().
        params.put("id", NumberUtil.valueOf(this.sopCastInfo.anchor.id));
        params.put("rid", this.sopCastInfo.roomId);
        LFHttpClient.getInstance().post(activity, UrlConfig.getInstance().attentionUrl, params, mRequestListener);
    }

    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            WaitingProgressDialog.close();
            // The response is acted on only if its url matches attentionUrl. A response for that
            // url that is not successful just closes the dialog.
            if (response.url.equals(UrlConfig.getInstance().attentionUrl)) {
                if (response.isSuccess()) {
                    // On success the view tells other listeners about the new follow, hides the
                    // follow button, shows a toast and reports the follow through the
                    // ISopCastInfoForViewerView service.
                    EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(sopCastInfo.anchor.id));
                    mBtnFellow.setVisibility(View.GONE);
                    ToastUtil.showToast(getContext(), "关注成功");

                    //直播间总关注数
                    LogUtil.i("adhoc_sdk", "直播间总关注数 ---> alllive_follow --");
                    ServiceLocator.getService(ISopCastInfoForViewerView.class).OnEvent_ALLLIVE_FOLLOW(getContext());
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            WaitingProgressDialog.close();

        }
    };


    /**
     * Handles the recommendation request. Only a response whose data object is non-null is
     * deserialized into a HomeModel and passed on with result 200; both error callbacks only log,
     * so no recommendations are added in those cases.
     */
    private LFMtopRequestListner mMTopRequestListener = new LFMtopRequestListner() {

        @Override
        public void onSystemError(int requestType, MtopResponse response, Object handler) {
            super.onSystemError(requestType, response, handler);
            LogUtil.e("SopCastInfoForViewerView", "onSystemError= " + requestType);
        }

        @Override
        public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object handler) {
            super.onSuccess(requestType, response, baseOutDo, handler);
            JSONObject data = response.getDataJsonObject();
            if (data == null) {
                return;
            }
            String value = data.toString();
            LogUtil.e("SopCastInfoForViewerView", "onSuccess= " + value);
            HomeModel model = FastJsonTools.deserialize(value, HomeModel.class);
            sendMassage(200, model);
        }

        @Override
        public void onError(int requestType, MtopResponse response, Object handler) {
            super.onError(requestType, response, handler);
            LogUtil.e("SopCastInfoForViewerView", "onError= " + requestType);
        }
    };

    /**
     * 向UI线程发送消息
     */
    private void sendMassage(int result, Object obj) {
        // The message comes from the shared pool. what is set to 6 and arg1 to the result code,
        // and handleMessage checks both.
        Message msg = Message.obtain();
        msg.what = 6;
        msg.arg1 = result;
        msg.obj = obj;
        mWeakHandler.sendMessage(msg);
    }

    /**
     * The WeakHandler is created along with the view, so messages are handled on the looper of the
     * thread that built the view.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 6) {
                HomeModel model = (HomeModel) msg.obj;
                boolean isSuccess = msg.arg1 == 200;
                appendRecommendData(model, isSuccess);
            }
            // Returning false means the Handler's own handleMessage is still called after this
            // callback.
            return false;
        }
    });

    /**
     * 请求热门推荐完成及处理返回数据
     * @param model
     * @param isSuccess
     */
    public void appendRecommendData(HomeModel model, boolean isSuccess) {
        // Only a successful, non-null model with a non-empty arc list is used, and at most its
        // first two items are added. For example, 5 items give subList(0, 2) and 1 item gives
        // subList(0, 1). Data that arrives before initView has created the adapter is dropped.
        if (isSuccess && model != null) {
            if (model.arc != null && model.arc.size() > 0) {
                List<HomeModel.ArcModel> subData = model.arc.subList(0, Math.min(2, model.arc.size()));
                if (recommendAdapter != null) {
                    recommendAdapter.addData(subData);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWeakHandler != null) {
            // Removes any pending recommendation message, so a late response does not reach the
            // adapter after the view is detached.
            mWeakHandler.removeCallbacksAndMessages(null);
        }

        // Registration happens only in init, so after this the view no longer receives
        // EnterUserPage events, even if it is attached again.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
