/*
 * Builds the panel a viewer sees when a broadcast ends: anchor avatar and nickname, coin,
 * popularity and visitor counts, a follow button and a small recommendation list. show() first
 * fills the views from the SopCastInfo it is given. For a viewer who is not the anchor, it then
 * asks the server for fresh stats over HTTP and for recommendations over mtop. Stats replies
 * overwrite fields of the shared mSopCastInfo and redraw the numbers. Recommendation replies
 * travel through a WeakHandler to dataReceived, which feeds the adapter that initView created.
 * Close, user-page and enter-room clicks go to the Activity, the protocol event bus or a
 * SopCastEventListener.
 */
package com.youku.live.laifengcontainer.wkit.ui.end;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;
import com.youku.laifeng.baselib.commonwidget.follow.FollowManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.ISopCastInfoForViewerView;
import com.youku.laifeng.lib.diff.service.usercard.INewUserCardFragment;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.atmosphere.RoomAtmosphereView;
import com.youku.live.laifengcontainer.wkit.ui.end.model.HomeModel;
import com.youku.laifeng.module.roomwidgets.showlive.end.model.SopCastInfo;
import com.youku.live.laifengcontainer.wkit.utils.LFHttpClientHelper;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开播者的信息
 */
public class SopCastInfoForViewerView extends RelativeLayout {
    private static final String TAG = "SopCastInfoForViewerView";
    private static final String HOME_DATA_URL = "mtop.youku.laifeng.rec.tab.anchor.getRecData";
    /**
     * Marker put in Message.arg1; sendMassage is only ever called with this value, so every
     * message that arrives counts as a success.
     */
    private static final int RESULT_OK = 200;

    /**
     * View references bound once in init from the inflated layout and never reassigned.
     */
    CircleImageView mImageViewAvatar;
    TextView mTextNickname;
    TextView mTextUV;
    TextView mTextPopularNum;
    TextView mTextViewCoin;
    ImageView mBtnClose;
    Button mBtnToUserPage;
    RelativeLayout mBtnFellow;

    /**
     * Set by show(). initView, updateSopCastInfo and the click handlers read anchor, stat and user
     * without null checks, so show must run first and the info must carry those parts.
     */
    private SopCastInfo mSopCastInfo;
    private SopCastEventListener mEventListener;
    private Activity activity;
    private RoomAtmosphereView mAtmosphere;
    private Button mEnterRoomBt;
    private RecyclerView mRecommendListRv;
    private EndRecommendAdapter mAdapter;

    /**
     * Backing list handed to the adapter in initView; new recommendations reach the adapter
     * through addData.
     */
    private ArrayList<HomeModel.ArcModel> mList = new ArrayList<>();

    /**
     * The wrapped Handler is created with the view, normally on the main thread, so dataReceived
     * runs where touching the adapter is allowed. Returning false leaves the message unconsumed,
     * which has no effect here.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_UI) {
                List<HomeModel.ArcModel> arcList = (List<HomeModel.ArcModel>) msg.obj;
                boolean success = msg.arg1 == RESULT_OK ? true : false;
                dataReceived(arcList, success);
            }
            return false;
        }
    });

    /**
     * Handles the follow request sent by requestAttention. It closes the waiting dialog on every
     * outcome, but acts only when the reply is for attentionUrl and succeeded.
     */
    private FollowCallback<String> mRequestListener = new FollowCallback<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
            WaitingProgressDialog.close();
            if (okHttpResponse.url.equals(UrlConfig.getInstance().attentionUrl) && okHttpResponse.isSuccess()) {
                // Broadcasts the anchor id so other listeners can update their follow state.
                EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(mSopCastInfo.anchor.id));
                mBtnFellow.setVisibility(GONE);
                ToastUtil.showToast(getContext(), "关注成功");
                LogUtil.i("adhoc_sdk", "直播间总关注数 ---> alllive_follow --");
                // The analytics service may not be registered, so it is only called when the
                // lookup is non-null.
                if (ServiceLocator.getService(ISopCastInfoForViewerView.class) != null) {
                    ServiceLocator.getService(ISopCastInfoForViewerView.class).OnEvent_ALLLIVE_FOLLOW(getContext());
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
            WaitingProgressDialog.close();
        }

    };

    /**
     * Handles recommendation replies. System errors and business errors are only logged, so the
     * list simply stays empty.
     */
    private LFMtopRequestListner mMTopRequestListener = new LFMtopRequestListner() {
        @Override
        public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
            super.onSystemError(requestType, mtopResponse, context);
            LogUtil.e(TAG, "onSystemError= " + requestType);
        }

        @Override
        public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
            super.onSuccess(requestType, mtopResponse, baseOutDo, context);
            if (mtopResponse == null) {
                return;
            }
            JSONObject jsonObject = mtopResponse.getDataJsonObject();
            if (jsonObject == null) {
                return;
            }
            JSONArray result = jsonObject.optJSONArray("result");
            // A missing or empty "result" array sends no message, so the adapter keeps whatever it
            // already shows.
            if (result != null && result.length() > 0) {
                List<HomeModel.ArcModel> model = FastJsonTools.deserializeList(result.toString(), HomeModel.ArcModel.class);
                int resultCode = RESULT_OK;
                sendMassage(resultCode, model);
            }
        }

        @Override
        public void onError(int requestType, MtopResponse mtopResponse, Object context) {
            super.onError(requestType, mtopResponse, context);
            LogUtil.e(TAG, "onError= " + requestType);
        }
    };

    /**
     * All three constructors call init, so the layout is inflated the same way whether the view is
     * built in code or from XML.
     */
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

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with attachToRoot true, so findViewById on this view and on the returned view
        // find the same children.
        View view = inflater.inflate(R.layout.lfcontainer_sopcast_end_for_viewer, this, true);

        mImageViewAvatar = (CircleImageView) view.findViewById(R.id.lf_rw_imageView_avatar);
        mTextNickname = (TextView) view.findViewById(R.id.lf_rw_text_nickName);
        mTextUV = (TextView) view.findViewById(R.id.lf_rw_text_uv);
        mTextPopularNum = (TextView) view.findViewById(R.id.lf_rw_text_popuNumId);
        mBtnClose = (ImageView) view.findViewById(R.id.lf_rw_button_close);
        mBtnToUserPage = (Button) view.findViewById(R.id.lf_rw_button_toUserPage);
        mBtnFellow = (RelativeLayout) view.findViewById(R.id.lf_rw_button_fellow);
        mTextViewCoin = (TextView) view.findViewById(R.id.lf_rw_text_coin);
        mAtmosphere = (RoomAtmosphereView) findViewById(R.id.atmosphere);
        mEnterRoomBt = (Button) findViewById(R.id.enter_room_bt);
        mRecommendListRv = (RecyclerView) findViewById(R.id.hot_recommend_list);

        // In SDK mode the enter-room and user-page buttons are hidden, and the follow button gets
        // a bordered white background instead.
        if (AppContext.isSdkMode) {
            mEnterRoomBt.setVisibility(GONE);
            mBtnToUserPage.setVisibility(GONE);
            mBtnFellow.setBackgroundResource(R.drawable.lfcontainer_btn_corner_white_bg_with_border);
        } else {
            mEnterRoomBt.setVisibility(VISIBLE);
            mBtnToUserPage.setVisibility(VISIBLE);
        }
    }

    /**
     * isSelf true fills the views only: no network calls, no visibility change and no
     * LiveEndEvent.
     */
    public void show(Activity activity, SopCastInfo info, boolean isSelf) {
        this.activity = activity;
        mSopCastInfo = info;
        // Must run before requestRecommendData. It creates mAdapter, and dataReceived skips the
        // data while mAdapter is still null.
        initView();
        if (!isSelf) {
            httpGetSopCastInfo(mSopCastInfo.roomId);
            requestRecommendData();
            this.setVisibility(VISIBLE);
            // Tells other components that this room's broadcast has ended.
            EventBus.getDefault().post(new ViewerLiveEvents.LiveEndEvent(mSopCastInfo.roomId));
        }
    }

    /**
     * 获取推荐接口数据
     */
    private void requestRecommendData() {
        HashMap<String, String> params = new HashMap<>();
        // Asks for two recommendations, starting from the first.
        params.put("offset", "0");
        params.put("limit", "2");
        // Sends the current anchor's id; "0" is used when no info or anchor is available.
        params.put("currentAnchorId", mSopCastInfo == null || mSopCastInfo.anchor == null ? "0" : String.valueOf(mSopCastInfo.anchor.id));
        LFMtopHttpHelper.getInstance().doRequest(HOME_DATA_URL, params, true, mMTopRequestListener);
    }

    private void httpGetSopCastInfo(String roomId) {
        // roomId is substituted into the configured URL format string.
        String url = String.format(UrlConfig.getInstance().sopCastInfoUrl, roomId);
        LFHttpClientHelper.get(activity, url, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                // Only a "SUCCESS" response code is handled; any other code is dropped without a
                // log.
                if (okHttpResponse.responseCode.equals("SUCCESS")) {
                    SopCastInfo info = JSON.parseObject(okHttpResponse.responseData, SopCastInfo.class);
                    if (info != null) {
                        // Copies only the stats and the fan flag into the existing object, so
                        // anchor and roomId from show() are kept. The parsed info must contain
                        // stat and user.
                        mSopCastInfo.stat.uv = info.stat.uv;
                        mSopCastInfo.stat.time = info.stat.time;
                        mSopCastInfo.stat.coinNum = info.stat.coinNum;
                        mSopCastInfo.stat.popularNum = info.stat.popularNum;
                        mSopCastInfo.user.isFan = info.user.isFan;
                        updateSopCastInfo();
                    } else {
                        LogUtil.e(TAG, "info == null");
                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                if (okHttpResponse != null) {
                    LogUtil.e(TAG, "onException= " + okHttpResponse.responseData);
                } else {
                    LogUtil.e(TAG, "onException");
                }
            }
        });
    }

    /**
     * Redraws the three counters and the follow button from mSopCastInfo. Called from initView and
     * again after the HTTP refresh.
     */
    private void updateSopCastInfo() {
        if (mTextViewCoin != null && mSopCastInfo != null) {
            mTextViewCoin.setText(formatNumber(mSopCastInfo.stat.coinNum));
        }

        if (mTextPopularNum != null && mSopCastInfo != null) {
            mTextPopularNum.setText(formatNumber(mSopCastInfo.stat.popularNum));
        }

        if (mTextUV != null && mSopCastInfo != null) {
            mTextUV.setText(formatNumber(mSopCastInfo.stat.uv));
        }

        // Already a fan: the button is hidden. Otherwise it is shown and given a fresh click
        // listener on each call.
        if (mSopCastInfo.user.isFan) {
            mBtnFellow.setVisibility(GONE);
        } else {
            mBtnFellow.setVisibility(VISIBLE);
            mBtnFellow.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // When the login service says login is needed, the follow request is not sent.
                    if (ServiceLocator.getService(ILogin.class) != null
                            && ServiceLocator.getService(ILogin.class).needLogin(activity, "page_laifengperliveroom")) {
                        return;
                    }
                    requestAttention();
                }
            });
        }
    }

    private void initView() {
        mTextNickname.setText(mSopCastInfo.anchor.nickName);

        // The avatar loads only when faceUrl is non-empty and an image service is registered.
        if (NumberUtil.isNotEmpty(mSopCastInfo.anchor.faceUrl)) {
            if (ServiceLocator.getService(IImageFacotry.class) != null) {
                ServiceLocator.getService(IImageFacotry.class).displayRect(mSopCastInfo.anchor.faceUrl, mImageViewAvatar);
            }
        }

        updateSopCastInfo();

        mBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the Activity that was passed to show().
                activity.finish();
            }
        });

        mBtnToUserPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In SDK mode the card service opens the user page; otherwise an AppProtocolEvent
                // carrying the user-page protocol is posted.
                if (AppContext.isSdkMode) {
                    if (ServiceLocator.getService(INewUserCardFragment.class) != null) {
                        ServiceLocator.getService(INewUserCardFragment.class).jumpActivityByProtocol(activity,
                                NumberUtil.valueOf(mSopCastInfo.anchor.id));
                    }
                } else {
                    AppEvents.AppProtocolEvent protocolEvent = new AppEvents.AppProtocolEvent(getContext(),
                            LFProtocolUtil.getEnterUserPageProtocol(NumberUtil.valueOf(Long.valueOf(mSopCastInfo.anchor.id))));
                    EventBus.getDefault().post(protocolEvent);
                }
            }
        });

        mEnterRoomBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterThisRoom(mSopCastInfo.roomId);
            }
        });

        mAtmosphere.setSopCastBackground(mSopCastInfo.anchor.faceUrl);

        // Built on each initView call. The new adapter shares mList with any earlier one.
        NoScrollLayoutManager layoutManager = new NoScrollLayoutManager(getContext(), 2);
        layoutManager.setScrollEnabled(false);
        mRecommendListRv.setLayoutManager(layoutManager);
        mAdapter = new EndRecommendAdapter(getContext(), mList, layoutManager);
        mRecommendListRv.setAdapter(mAdapter);
    }

    private void enterRoom(String roomId) {
        if (mEventListener != null) {
            mEventListener.onEnterRoom(roomId);
        }
    }

    /**
     * 进入当前直播间
     *
     * @param roomId
     */
    private void enterThisRoom(String roomId) {
        // With no listener set, the enter-room click does nothing.
        if (mEventListener != null) {
            mEventListener.onEnterThisRoom(roomId);
        }
    }

    public void setEventListener(SopCastEventListener listener) {
        mEventListener = listener;
    }


    /**
     * Shows a waiting dialog and sends a follow request with the anchor id and room id.
     * mRequestListener closes the dialog when the request finishes.
     */
    private void requestAttention() {
        WaitingProgressDialog.show(activity, "关注中", true, true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", NumberUtil.valueOf(mSopCastInfo.anchor.id));
        params.put("rid", mSopCastInfo.roomId);
        FollowManager.getInstance().follow(activity, params, mRequestListener);
    }

    private static final int MSG_UPDATE_UI = 6;

    private void sendMassage(int result, Object obj) {
        // Message.obtain reuses a pooled message; the deserialized list travels in obj.
        Message msg = Message.obtain();
        msg.what = MSG_UPDATE_UI;
        msg.arg1 = result;
        msg.obj = obj;
        mWeakHandler.sendMessage(msg);

    }

    /**
     * Ignores failed, null or empty results; the list is appended only when initView has already
     * created the adapter.
     */
    public void dataReceived(List<HomeModel.ArcModel> list, boolean success) {
        if (success && list != null && list.size() > 0) {
            if (mAdapter != null) {
                mAdapter.addData(list);
            }
        }
    }

    /*
     * 1万及以下原始输出
     * 1万到100万：以万为单位保留1位小数，四舍五入
     * 100万到1亿：以万为单位取整
     * 1亿以上：以亿为单位保留1位小数，四舍五入
     * */
    private String formatNumber(long num) {
        String result = "";
        // Zero and negative counts both show as "0"; values up to 10000 are printed as they are,
        // for example 10000 -> "10000".
        if (num <= 0) {
            result = "0";
        } else if (num <= 10000) {
            result = "" + num;
        } else if (num > 10000 && num < 100_0000) {
            BigDecimal b = new BigDecimal((double) num / 10000);
            double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            result = "" + f1 + "W";
        } else if (num >= 100_0000 && num < 1_0000_0000) {
            // Integer division drops the remainder: 2345678 -> 234 -> "234W".
            num = num / 10000;
            result = "" + num + "W";
        } else {
            // Divides by 10^8 and rounds half up to one decimal: 123456789 -> 1.23456789 ->
            // "1.2亿".
            BigDecimal b = new BigDecimal((double) num / 100_00_0000);
            double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            result = "" + f1 + "亿";
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending recommendation messages so that a late reply does not update a view that
        // has left the window.
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Lets the host show or hide the enter-room button after init. This replaces the visibility
     * that init chose for SDK mode.
     */
    public void hideEnterRoomBtn(boolean hide) {
        if (mEnterRoomBt != null) {
            mEnterRoomBt.setVisibility(hide ? GONE : VISIBLE);
        }
    }
}
