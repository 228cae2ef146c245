/*
 * Drives the audience tab of a live room: a header ShowRankLayout shows the room heat and two
 * rankings loaded over HTTP, a pull-to-refresh list pages through online users requested over the
 * socket, and a popup lets the viewer buy the hang-up feature. One mRequestListener serves both
 * ranking requests and tells them apart by response URL. User list paging is split in two:
 * updateUserList sends a request carrying mCurIndex and sets isRefreshing, and the UserListEvent
 * handler fills UserListMessageV2, advances mCurIndex and clears isRefreshing. The EventBus
 * registration made in onCreateView is undone in onDestroyView, and while registered, socket
 * events for heat, gift reset and user counts update the header and adapter.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.CommonUtil;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.RoomHotMessage;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.ShowRank;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.ShowTotalRank;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.UserListMessageV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.adapter.LiveHouseFansTabAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.base.BaseTabFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ShowRankLayout;
import com.youku.crazytogether.app.widgets.CommonDialog;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.PushRefreshRecode;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.util.PriceFormatUitls;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudienceChildFragment extends BaseTabFragment{

    private final static String TAG= "AudienceChildFragment";
    @Bind(R.id.audience_lv)
    PullToRefreshListView mAudiencePtrLv;

    private View                    mFooterView;
    private ShowRankLayout          mShowRankLayout;

    private LiveHouseFansTabAdapter mAdapter;
    private LayoutInflater          mInflater;
    /**
     * Page index sent with the next user list request; 0 means the next reply replaces the list
     * instead of appending to it.
     */
    private int                     mCurIndex = 0;
    /**
     * Running heat value shown in the header, seeded from the room and then increased by each
     * RoomHotEvent.
     */
    private long                    mHotNum;
    private String                  mRankUrl;
    /**
     * True while a user list request is out; it blocks a second page request and makes a pull
     * refresh close at once.
     */
    private boolean                 isRefreshing;

    /**
     * Set on the first tabSelected call so that only that first call starts a refresh.
     */
    private boolean                 mFirstSelect;
    /**
     * Whether the current user already owns the hang-up feature; it decides which popup state is
     * shown and is mirrored into the adapter.
     */
    private boolean                 mPended;
    private long                    mPendPrice;

    private PopupWindow             mHangUpPopWindow;
    private ImageView               mHangBtnOn;
    private TextView                mHangUpTv;
    private TextView                mHangUpBanlances;

    /**
     * Result of the coin check made by the last showHangUpPopWindow call; the popup button reads
     * it to choose between recharging and buying.
     */
    private boolean                 isNeedCharge;

    /**
     * The only arguments set are the "title" string and the "roomInfo" parcelable.
     */
    public static AudienceChildFragment newInstance(String title, RoomInfo roomInfo) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelable("roomInfo",roomInfo);
        AudienceChildFragment fragment = new AudienceChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MyLog.d(TAG,"setUserVisibleHint"+isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the current room. It must stay identical to the URL passed to get, because
        // responses are routed by comparing against it.
        mRankUrl = String.format(RestAPI.getInstance().SCREEN_RANKING_GET, mRoomInfo.room.id);
        // Each value is copied only when its section of the room is present, so a missing section
        // leaves the default false or 0.
        if (mRoomInfo.user != null) {
            mPended = mRoomInfo.user.pended;
        }
        if (mRoomInfo.room != null) {
            mPendPrice = mRoomInfo.room.pendPrice;
        }
        if (mRoomInfo.screen != null) {
            mHotNum  = mRoomInfo.screen.hot;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mView = inflater.inflate(R.layout.lf_fragment_live_tab_audience, container, false);
        // Registered here and unregistered in onDestroyView, so the onEventMainThread handlers
        // only run while the view exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this,mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mShowRankLayout=new ShowRankLayout(mContext);
        mFooterView = mInflater.inflate(R.layout.lf_found_listview_footer, null);
        // The footer is a 52dp loading row that is shown while a next page is requested and hidden
        // when the reply arrives.
        AbsListView.LayoutParams flp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(52));
        mFooterView.setLayoutParams(flp);
        AbsListView.LayoutParams hlp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShowRankLayout.setLayoutParams(hlp);
        mShowRankLayout.updateHotNum(mHotNum);
        mShowRankLayout.attachRoomInfo(mRoomInfo);
        mAudiencePtrLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAudiencePtrLv.getLoadingLayoutProxy().setLastUpdatedLabel(PushRefreshRecode.getInstance().getPushTimeFormatedString(PushRefreshRecode.SHOW_ROOM_FANS));
        // Passing false, false keeps images loading during both scroll and fling.
        mAudiencePtrLv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
        mAudiencePtrLv.setPullToRefreshOverScrollEnabled(false);
        mAudiencePtrLv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the end asks for page mCurIndex unless a request is already out. After
                // a pull refresh has emptied the list, this is what requests page 0.
                if (!isRefreshing) {
                    UIUtil.setGone(false, mFooterView);
                    updateUserList(mCurIndex);
                }
            }
        });
        mAudiencePtrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Without a network, nothing is requested and the refresh indicator is closed one
                // second later.
                if (CommonUtil.showNetError(mContext)) {
                    mAudiencePtrLv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAudiencePtrLv.onRefreshComplete();
                        }
                    }, 1000);
                    return;
                }
                // The refresh clears the shared user list and reloads both rankings. It resets
                // mCurIndex to 0 so that the next UserListEvent reply refills the list from the
                // start.
                if (!isRefreshing) {
                    UserListMessageV2.getInstance().clean();
                    mAdapter.notifyDataSetChanged();
                    LFHttpClient.getInstance().get(getActivity(), mRankUrl, null , mRequestListener);
                    getConsumeRankList();
                    mCurIndex = 0;
                } else {
                    mAudiencePtrLv.onRefreshComplete();
                }
            }
        });
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        ListView mAudienceLv = mAudiencePtrLv.getRefreshableView();
        mAudienceLv.addHeaderView(mShowRankLayout);
        mAudienceLv.addFooterView(mFooterView);
        // The empty ColorDrawable removes the visible row selection highlight.
        mAudienceLv.setSelector(new ColorDrawable());
        mAdapter = new LiveHouseFansTabAdapter(mContext, mAudienceLv);
        mAdapter.attachRoomInfo(mRoomInfo);
        mAdapter.setPended(mPended);
        // The adapter's hang-up button opens the purchase popup; onDestroyView removes this
        // listener.
        mAdapter.setPendedButtonListener(new LiveHouseFansTabAdapter.OnClickPendedButtonListener() {
            @Override
            public void click() {
                showHangUpPopWindow();
            }
        });
        mAudienceLv.setAdapter(mAdapter);
    }

    @Override
    public void onNewIntent(RoomInfo roomInfo) {
        // Reads mRoomInfo as left by super.onNewIntent. Rank URL, pended state and pend price are
        // re-read from the new room.
        super.onNewIntent(roomInfo);
        mRankUrl = String.format(RestAPI.getInstance().SCREEN_RANKING_GET, mRoomInfo.room.id);
        mPended = mRoomInfo.user != null && mRoomInfo.user.pended;
        mPendPrice = mRoomInfo.room.pendPrice;
        // The popup is dropped so that the next show builds it again with the new room's pend
        // price text.
        if (mHangUpPopWindow != null) {
            mHangUpPopWindow.dismiss();
            mHangUpPopWindow = null;
        }
        mAdapter.attachRoomInfo(mRoomInfo);
        mAdapter.setPended(mPended);
        mAdapter.notifyDataSetChanged();
        // Heat restarts from the new room's value rather than adding to the old room's total.
        mHotNum = mRoomInfo.screen.hot;
        mShowRankLayout.updateHotNum(mHotNum);
        mShowRankLayout.attachRoomInfo(mRoomInfo);

    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // After unbind, mAudiencePtrLv is null, so events must stop before any handler could reach
        // it.
        EventBus.getDefault().unregister(this);
        mAdapter.setPendedButtonListener(null);
        mView = null;
    }

    LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            JSONArray jsonData;
            List<ShowRank> rankList;
            // The URL comparison picks the handler: mRankUrl fills the room ranking, and the
            // consume total rank URL fills the consumer ranking. Other URLs skip parsing but still
            // finish the refresh below.
            if (response.url.equals(mRankUrl)) {
                if (response.isSuccess()) {
                    try {
                        jsonData = new JSONObject(response.responseBody).optJSONObject("response").optJSONArray("data");
                        rankList = FastJsonTools.deserializeList(jsonData.toString(),ShowRank.class);
                        mShowRankLayout.updateRankView(rankList);
                        MyLog.d(TAG,"mRankUrl"+jsonData.length());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (response.url.equals(RestAPI.getInstance().LF_SHOW_HOUSE_GET_CONSUME_TOTAL_RANK)) {
                if (response.isSuccess()) {
                    try {
                        jsonData= new JSONObject(response.responseBody).optJSONObject("response").optJSONArray("data");
                        List<ShowTotalRank> consumerank = FastJsonTools.deserializeList(jsonData.toString(),ShowTotalRank.class);
                        mShowRankLayout.updateConsumeRankView(consumerank);
                        MyLog.d(TAG,response.url+" : "+jsonData.length());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // This null check covers replies that arrive after onDestroyView has unbound the view.
            // The refresh is closed and the last-updated time is stamped after either reply,
            // whether or not it succeeded.
            if (mAudiencePtrLv != null) {
                mAudiencePtrLv.onRefreshComplete();
                PushRefreshRecode.getInstance().updatePushTime(PushRefreshRecode.SHOW_ROOM_FANS);
                mAudiencePtrLv.getLoadingLayoutProxy().setLastUpdatedLabel(PushRefreshRecode.getInstance().getPushTimeFormatedString(PushRefreshRecode.SHOW_ROOM_FANS));
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            if (mAudiencePtrLv != null) {
                mAudiencePtrLv.onRefreshComplete();
            }
        }

        @Override
        public void onStart(long requestId) {
            super.onStart(requestId);
        }
    };

    private void getConsumeRankList(){
        Map<String, String> param = new HashMap<String,String>();
        // The consumer ranking is keyed by the anchor id, while the room ranking in mRankUrl uses
        // the room id.
        param.put("aid", String.valueOf(mRoomInfo.anchor.id));
        LFHttpClient.getInstance().get(getActivity(), RestAPI.getInstance().LF_SHOW_HOUSE_GET_CONSUME_TOTAL_RANK, param , mRequestListener);
    }

    /**
     * The reply does not come back here; it arrives later as a UserListEvent, which clears
     * isRefreshing again.
     */
    private void updateUserList(int mCurIndex) {
        isRefreshing = true;
        SocketIOClient.getInstance().sendUpEvent(new GetUserList(String.valueOf(mCurIndex), String.valueOf(mRoomInfo.room.id)));
    }

    private void showHangUpPopWindow() {
        // The popup is built once and reused; only the state part below runs on every show.
        if (mHangUpPopWindow == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.lf_user_hang_up_layout, null);
            ImageView closeIv = (ImageView) view.findViewById(R.id.hang_close);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHangUpPopWindow != null) {
                        mHangUpPopWindow.dismiss();
                    }
                }
            });

            mHangBtnOn = (ImageView) view.findViewById(R.id.hang_btn_on);

            mHangUpTv = (TextView) view.findViewById(R.id.hang_up_btn_text);
            mHangUpBanlances = (TextView) view.findViewById(R.id.hang_up_banlances_hint);
            TextView pendPriceTv = (TextView) view.findViewById(R.id.pend_price_tv);
            // The price label is set only at build time, which is why onNewIntent drops the popup
            // when the room changes.
            pendPriceTv.setText(String.format(mContext.getString(R.string.hang_up_pirice), PriceFormatUitls.getFormatPrice(String.valueOf(mPendPrice))));
            mHangBtnOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens once the feature is owned. Otherwise isNeedCharge, computed
                    // at the last show, picks between the recharge flow and the buy confirmation.
                    if (!mPended) {
                        if (isNeedCharge) {
                            recharge();
                        } else {
                            // Example: at 23:45 the first dialog is shown, while at 23:30 exactly
                            // (minute 30 is not above 30) the normal price message is shown.
                            Calendar today = Calendar.getInstance();
                            int hour = today.get(Calendar.HOUR_OF_DAY);
                            int minute = today.get(Calendar.MINUTE);
                            //是否是23点半以后
                            if (hour == 23 && minute > 30) {
                                showAgainDialog(R.string.hang_up_dialog_title, mContext.getResources().getString(R.string.hang_up_dialog_message),
                                        R.string.hang_up_dialog_sure, R.string.hang_up_dialog_cancle);
                            } else {
                                String messageStr = String.format(mContext.getString(R.string.hang_up_dialog_bug_content), mPendPrice);
                                showAgainDialog(R.string.hang_up_dialog_title, messageStr,
                                        R.string.hang_up_dialog_sure, R.string.hang_up_dialog_cancle);
                            }
                        }
                    }
                }
            });
            // The height comes from mViewPagerHeight at build time; a later setViewPagerHeight
            // call does not resize an existing popup.
            mHangUpPopWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, mViewPagerHeight);
            // A background drawable is needed for the outside-touch setting to dismiss the popup
            // on older Android versions.
            mHangUpPopWindow.setBackgroundDrawable(new ColorDrawable());
            mHangUpPopWindow.setFocusable(true);
            mHangUpPopWindow.setTouchable(true);
            mHangUpPopWindow.setOutsideTouchable(true);
        }
        BeanUserInfo userinfo = UserInfo.getInstance().getUserInfo();
        if (mPended == false) {
            String Coins = userinfo.getCoins();
            long coinsL = Long.valueOf(Coins);
            long rulePrice = mPendPrice;
            // Example: 80 coins against a price of 100 gives the recharge state, while 100 coins
            // against 100 gives the buy state, because only a strictly smaller balance needs a
            // recharge.
            if (coinsL < rulePrice) {
                isNeedCharge = true;
                mHangBtnOn.setImageResource(R.drawable.lf_hang_up_rechange);
                mHangUpTv.setText(R.string.immediately_recharge);
                String hint = String.format(mContext.getString(R.string.hang_up_coins_balances), String.valueOf(coinsL));
                mHangUpBanlances.setTextColor(mContext.getResources().getColor(R.color.lf_color_f9ab51));
                mHangUpBanlances.setText(hint);
            } else {
                isNeedCharge = false;
                mHangBtnOn.setImageResource(R.drawable.lf_hang_btn_on);
                mHangUpTv.setText(R.string.hang_up_click);
                mHangUpBanlances.setTextColor(mContext.getResources().getColor(R.color.lf_color_414141));
                mHangUpBanlances.setText(mContext.getString(R.string.hang_up_special_sale));
            }
        } else {
            // When the feature is already owned, only the button and its label change; the balance
            // hint keeps whatever text it last had.
            mHangBtnOn.setImageResource(R.drawable.lf_hang_up_opening);
            mHangUpTv.setText(R.string.hang_up_openning);
        }
        mHangUpPopWindow.setAnimationStyle(R.style.LF_HangUpWindowAnimation);
        mHangUpPopWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
    }


    private void recharge() {
        // A user who is not logged in is sent to login from this room instead of to recharge.
        if (!LoginDBInfo.getInstance(mContext).isLogin()) {
            LoginRegisterUtils.loginFromLive(String.valueOf(mRoomInfo.room.id));
        } else {
            //充值界面
            MobclickAgent.onEvent(mContext, "");
            Intent intent = new Intent("android.intent.action.garbeto.dorecharge");
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LFBaseWidget.getApplicationContext().startActivity(intent);
        }
    }

    /**
     * The right button confirms and sends the hang-up purchase; the left one only closes the
     * dialog.
     */
    private void showAgainDialog(int titleResId, String messageStr, int yesResId, int noResId) {
        CommonDialog commonDialog = new CommonDialog.Builder(getActivity()).title(titleResId).message(messageStr).
                rightBtnText(yesResId).leftBtnText(noResId).addListener(new CommonDialog.OnCustomDialogClickListener() {
            @Override
            public void rightEvent(AlertDialog dialog) {
                dialog.dismiss();
                sendHangUpRequset();
            }

            @Override
            public void leftEvent(AlertDialog dialog) {
                dialog.dismiss();
            }
        }).build();
        commonDialog.show();
    }

    private void sendHangUpRequset() {
        Map<String, String> params = new HashMap<String, String>();
        String roomId = String.valueOf(mRoomInfo.room.id);
        params.put("rid", roomId);
        // mContext must be an Activity here for the cast to succeed.
        LFHttpClient.getInstance().post((Activity) mContext, RestAPI.getInstance().ANCHOR_ROOM_HANG_UP_POST, params, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                // Only a "SUCCESS" code marks the feature as owned and updates the popup and
                // adapter; other codes and exceptions leave the state unchanged.
                if (response.responseCode.equals("SUCCESS")) {
                    MobclickAgent.onEvent(mContext, "");
                    ToastUtil.showToast(mContext, mContext.getString(R.string.hang_up_buy_success));
                    mPended = true;
                    mHangBtnOn.setImageResource(R.drawable.lf_hang_up_opening);
                    mHangUpTv.setText(R.string.hang_up_openning);
                    mAdapter.setPended(mPended);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {

            }
        });
    }

    /**
     * The stored height is read when the hang-up popup is first built.
     */
    @Override
    public void setViewPagerHeight(int viewPagerHeight) {
        super.setViewPagerHeight(viewPagerHeight);
        this.mViewPagerHeight = viewPagerHeight;
    }


    /**
     * mFirstSelect is never reset in this class, so later selections keep the loaded list.
     */
    public void tabSelected(){
        if(!mFirstSelect){
            mFirstSelect = true;
            mAudiencePtrLv.setRefreshing(true);
        }
    }

    public void onEventMainThread(ImDownEvents.UserListEvent event) {
        String args = event.args;
        // An empty reply means there are no more users: the request is finished and the footer
        // hidden, but mCurIndex does not advance.
        if (TextUtils.isEmpty(args)) {
            isRefreshing = false;
            mAudiencePtrLv.onRefreshComplete();
            UIUtil.setGone(true, mFooterView);
            return;
        }
        // Page 0 replaces the shared list, covering a refresh whose earlier clean was followed by
        // other additions.
        if(mCurIndex==0){
            UserListMessageV2.getInstance().clean();
        }
        boolean addSuccess= UserListMessageV2.getInstance().refreshUserList(args,mRoomInfo);
        if (addSuccess) {
            mAdapter.notifyDataSetChanged();
        }
        // Page 0 came from a pull refresh, so the pull indicator is closed; later pages came from
        // the footer, so the footer is hidden.
        if(mCurIndex == 0){
            mAudiencePtrLv.onRefreshComplete();
        }else{
            UIUtil.setGone(true, mFooterView);
        }
        // Example: after page 0 is filled, mCurIndex becomes 1, and scrolling to the end then
        // requests page 1.
        mCurIndex++;
        isRefreshing = false;
    }

    public void onEventMainThread(ImDownEvents.RoomHotEvent event) {
        MyLog.i(TAG, "RoomHotEvent 本场热度 " + event.args);
        RoomHotMessage roomHotMsg=new RoomHotMessage(event.args);
        // The event carries a heat increase: with mHotNum at 100 and "ht" equal to "5", the header
        // shows 105.
        mHotNum += Long.valueOf(roomHotMsg.getBodyValueByKey("ht"));
        mShowRankLayout.updateHotNum(mHotNum);
    }

    public void onEventMainThread(ImDownEvents.GiftResetEvent event) {
        MyLog.i(TAG, "GiftResetEvent"+event.args);
        // A gift reset zeroes the heat and reloads both rankings; the user list is left as it is.
        mHotNum = 0;
        mShowRankLayout.updateHotNum(mHotNum);
        LFHttpClient.getInstance().get(getActivity(), mRankUrl, null, mRequestListener);
        getConsumeRankList();
    }

    public void onEventMainThread(ImDownEvents.EnterRoomEvent event) {
        MyLog.i(TAG, "EnterRoomEvent 进入房间在线观众人数 "+event.mOnLineNum);
        // The online count comes straight from the event, whereas UserCountEvent parses it from
        // JSON.
        mAdapter.updateOnLineNum(event.mOnLineNum);
    }

    public void onEventMainThread(ImDownEvents.UserCountEvent event) {
        MyLog.i(TAG,"UserCountEvent[]>>>>>event = "+event.args);
        try {
            // The count is read from the "usercount" key of the event's JSON text.
            String userCount = new JSONObject(event.args).optString("usercount");
            long count = Long.valueOf(userCount);
            mAdapter.updateOnLineNum(count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
