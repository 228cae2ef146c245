/*
 * Shows a room's audience in a pull-to-refresh list, with a ranking header showing the room's hot
 * value and a footer for paging. A pull reloads the list over HTTP; reaching the last row asks the
 * IM socket for the next page, and the answers arrive as UserListEvent. Both paths fill the shared
 * AudienceListHolder, and the adapter then redraws. The flags loading and eventCount coordinate
 * them. EventBus handlers keep the hot value and the online count current. A bottom popup offers a
 * paid hang-up option, checking coins and login first.
 */
package com.youku.crazytogether.livehouse.module.interactive.tab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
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
import com.youku.crazytogether.im.ImSession;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.livehouse.module.interactive.tab.adapter.AudienceAdapter;
import com.youku.crazytogether.livehouse.module.interactive.tab.base.BaseTabFragment;
import com.youku.crazytogether.livehouse.module.interactive.view.ShowRankLayout;
import com.youku.laifeng.common.widget.dialog.CommonDialog;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.manager.user.UserInfoManager;
import com.youku.laifeng.libcuteroom.model.data.BeanUserBaseInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessage;
import com.youku.laifeng.libcuteroom.model.socketio.send.GetUserList;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.event.EnterRoomEvent;
import com.youku.laifeng.liblivehouse.event.GiftResetEvent;
import com.youku.laifeng.liblivehouse.event.RoomHotEvent;
import com.youku.laifeng.liblivehouse.event.RoomOnLineNumUpdateEvent;
import com.youku.laifeng.liblivehouse.event.UserListEvent;
import com.youku.laifeng.liblivehouse.utils.DateUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.utils.ViewUtil;
import com.youku.util.CoinFormatUtil;
import com.youku.util.LoginHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 观众tab页
 */
public class AudienceChildFragment extends BaseTabFragment {

    /**
     * Assigned by ButterKnife in onCreateView and set back to null in onDestroyView, so it is
     * valid only between those calls.
     */
    @Bind(R.id.audience_lv) PullToRefreshListView mAudiencePtrLv;

    // 判断当前展示的切换的观众列表是否需要刷新
    private boolean refreshed;
    /**
     * Set to true only by requestUserList and cleared by each HTTP answer or UserListEvent; while
     * true, both refresh and paging requests are ignored.
     */
    boolean loading;

    AudienceAdapter adapter;

    /**
     * Starts from roomInfo.screen.hot, grows with each RoomHotEvent and returns to 0 on
     * GiftResetEvent; the header always shows this value.
     */
    private long hotValue;
    ShowRankLayout rankLayout;
    View footerView;

    private LayoutInflater inflater;

    // 挂机Window
    PopupWindow hangUpWindow;
    ImageView hangUpButton;
    TextView hangUpText;
    private TextView hangUpBalanceHint;
    /**
     * pended is true when the user already has hang-up on; insufficientCoins is recomputed on each
     * showHangUpWindow and decides what the popup button does.
     */
    boolean pended, insufficientCoins;
    int pendPrice;
    /**
     * Room audience URL with the room id filled in; rebuilt whenever the room changes.
     */
    String roomUrl;

    /**
     * Counts UserListEvents since the last HTTP answer; 0 means the next socket page replaces the
     * list, and any higher value means it adds to it.
     */
    int eventCount = 0;

    /**
     * Arguments go in a Bundle so the fragment can be recreated by the system; roomInfo must be a
     * Parcelable.
     */
    public static AudienceChildFragment newInstance(String title, RoomInfo roomInfo) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelable("roomInfo", roomInfo);
        AudienceChildFragment fragment = new AudienceChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("AudienceChildFragment", "setUserVisibleHint" + isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Formats the configured URL template with the room id, e.g. a template ending in "%d"
        // with room 1001 gives a URL ending in 1001.
        roomUrl = String.format(UrlConfig.getInstance().roomAudienceUrl, roomInfo.room.id);
        if (roomInfo.user != null) {
            // Each of user, room and screen is checked separately, so a missing part keeps the
            // field's default (false, 0 or 0L).
            pended = roomInfo.user.pended;
        }
        if (roomInfo.room != null) {
            pendPrice = roomInfo.room.pendPrice;
        }
        if (roomInfo.screen != null) {
            hotValue = roomInfo.screen.hot;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        contentView = inflater.inflate(R.layout.fragment_live_tab_audience, container, false);
        // Registration here pairs with unregister in onDestroyView, so events reach only a live
        // view; the handlers touch views that do not exist outside that span.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rankLayout = new ShowRankLayout(context);
        footerView = inflater.inflate(R.layout.found_listview_footer, null);
        // The footer is fixed at 52 dp, converted to pixels for the current density.
        LayoutParams fullParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(52.0F));
        footerView.setLayoutParams(fullParams);
        LayoutParams rankLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rankLayout.setLayoutParams(rankLayoutParams);
        rankLayout.setHotNum(hotValue);
        rankLayout.setRoomInfo(roomInfo);

        // 下拉刷新，滚动监听，禁止回弹效果
        mAudiencePtrLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAudiencePtrLv.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getInstance().getCurrentTime(DateUtils.TIME_FORMAT));
        // Pauses image loading while the list scrolls and while it flings, so rows decode images
        // only at rest.
        mAudiencePtrLv.setOnScrollListener(
                new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mAudiencePtrLv.setPullToRefreshOverScrollEnabled(false);

        mAudiencePtrLv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Skips paging while a request is pending, so repeated last-item callbacks during
                // one fetch send a single socket request.
                if (loading) {
                    return;
                }
                // The adapter supplies the offset of the next page, which becomes the from value
                // of GetUserList.
                requestUserList(adapter.getListStart());
            }
        });

        mAudiencePtrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (loading) {
                    return;
                }
                // Loads the whole list again over HTTP; requestAudience does not set loading, so
                // the guard only blocks refreshes during a socket page.
                requestAudience();
            }
        });

        ListView listView = mAudiencePtrLv.getRefreshableView();
        listView.addHeaderView(rankLayout);
        listView.addFooterView(footerView);
        // A ColorDrawable with no color is transparent, so rows show no selection highlight.
        listView.setSelector(new ColorDrawable());

        adapter = new AudienceAdapter(context, listView);
        adapter.setRoomInfo(roomInfo);
        adapter.setPended(pended);
        adapter.setItemListener(new com.youku.crazytogether.livehouse.module.interactive.tab.adapter.AudienceItemListener() {
            @Override
            public void onAvatarClick(View view, int position) {
                // 点击头像进入个人详情
                BeanUserBaseInfo user = roomInfo.audiences.get(position);
                // Opens the profile screen through an implicit action, passing the user id as an
                // int extra.
                Intent intent = new Intent("android.intent.action.garbeto.userhome");
                Bundle bundle = new Bundle();
                bundle.putInt("userId", Integer.valueOf(user.userId));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override public void onItemClick(View view, int position) {
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void setRoomInfo(RoomInfo info) {
        super.setRoomInfo(info);
        roomUrl = String.format(UrlConfig.getInstance().roomAudienceUrl, roomInfo.room.id);
        // Unlike onCreate, this assumes room and screen are present and only tolerates a missing
        // user.
        pended = roomInfo.user != null && roomInfo.user.pended;
        pendPrice = roomInfo.room.pendPrice;
        // The price text is set only when the popup is built, so the old window is dropped here
        // and showHangUpWindow builds a new one with the new price.
        if (hangUpWindow != null) {
            hangUpWindow.dismiss();
            hangUpWindow = null;
        }
        adapter.setRoomInfo(roomInfo);
        adapter.setPended(pended);
        adapter.notifyDataSetChanged();
        // The header gets the new room's hot value, replacing any increments gathered for the
        // previous room.
        hotValue = roomInfo.screen.hot;
        rankLayout.setHotNum(hotValue);
        rankLayout.setRoomInfo(roomInfo);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Undoes the registration from onCreateView; the listener is cleared and contentView
        // released so the adapter and this fragment keep no reference to the dead view.
        EventBus.getDefault().unregister(this);
        adapter.setItemListener((com.youku.crazytogether.livehouse.module.interactive.tab.adapter.AudienceItemListener) null);
        contentView = null;
    }

    /**
     * 重新请求观众列表
     */
    final void requestAudience() {
        Map<String, String> paramsList = new HashMap<>();
        // The audience list is fetched by anchor id, not room id; its answer is handled by the
        // shared callback.
        paramsList.put("aid", String.valueOf(roomInfo.anchor.id));
        LFHttpClient.getInstance().getAsync(getActivity(), UrlConfig.getInstance().anchorAudienceUrl, paramsList, callback);
    }

    /**
     * 请求观众列表
     */
    final void requestUserList(int from) {
        // Marks a page as pending before sending; the flag is cleared only when a UserListEvent or
        // an HTTP answer arrives.
        loading = true;
        ImSession.getInstance().send(new GetUserList(String.valueOf(from), String.valueOf(roomInfo.room.id)));
    }

    final void showHangUpWindow() {
        // The window and its views are built once and reused; the code after this block refreshes
        // the button state on every show.
        if (hangUpWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.user_hang_up_layout, null);
            ImageView close = (ImageView) view.findViewById(R.id.hang_close);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hangUpWindow != null){
                        hangUpWindow.dismiss();
                    }
                }
            });
            hangUpButton = (ImageView) view.findViewById(R.id.hang_btn_on);
            hangUpText = (TextView) view.findViewById(R.id.hang_up_btn_text);
            hangUpBalanceHint = (TextView) view.findViewById(R.id.hang_up_banlances_hint);
            TextView pendPriceTv = (TextView) view.findViewById(R.id.pend_price_tv);
            pendPriceTv.setText(String.format(context.getString(R.string.hang_up_pirice), CoinFormatUtil.formatCoins(String.valueOf(pendPrice))));
            hangUpButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are checked in order: too few coins opens recharge, then a logged-out
                    // user gets a login dialog, then a user without hang-up gets a confirmation;
                    // an already pended user gets no action.
                    if (insufficientCoins) {
                        goRecharge();
                        return;
                    }
                    if (!LibAppApplication.getInstance().isLogin()) {
                        showDialog(R.string.login_hint, context.getString(R.string.hang_up_hint),
                                R.string.uc_login_login, R.string.hang_up_go_confirm);
                        return;
                    }
                    if (!pended) {
                        showDialog(R.string.hang_up_confirm, context.getString(R.string.hang_up_click_confirm),
                                R.string.pende_confirm, R.string.hang_up_go_confirm);
                    }
                }
            });
            hangUpWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, tabType);
            hangUpWindow.setBackgroundDrawable(new ColorDrawable());
            hangUpWindow.setFocusable(true);
            hangUpWindow.setTouchable(true);
            hangUpWindow.setOutsideTouchable(true);
        }
        // The coin balance is read fresh on each show, so a recharge between shows is reflected.
        BeanUserInfo user = LibAppApplication.getInstance().getUserInfo();
        if (!pended) {
            long coins = Long.valueOf(user.getCoins());
            // E.g. 80 coins against a price of 100 switches the button to recharge and shows the
            // balance in orange; 100 or more shows the normal hang-up button.
            if (coins < pendPrice) {
                insufficientCoins = true;
                hangUpButton.setImageResource(R.drawable.hang_up_rechange);
                hangUpText.setText(R.string.immediately_recharge);
                String banlanceText = String.format(context.getString(R.string.hang_up_coins_balances), String.valueOf(coins));
                hangUpBalanceHint.setTextColor(context.getResources().getColor(R.color.color_f9ab51));
                hangUpBalanceHint.setText(banlanceText);
            } else {
                insufficientCoins = false;
                hangUpButton.setImageResource(R.drawable.hang_btn_on);
                hangUpText.setText(R.string.hang_up_click);
                hangUpBalanceHint.setTextColor(context.getResources().getColor(R.color.color_414141));
                hangUpBalanceHint.setText(context.getString(R.string.hang_up_special_sale));
            }
        } else {
            hangUpButton.setImageResource(R.drawable.hang_up_opening);
            hangUpText.setText(R.string.hang_up_openning);
        }
        // Shown at the bottom of contentView, so this needs the view to exist.
        hangUpWindow.setAnimationStyle(R.style.HangUpWindowAnimation);
        hangUpWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    final void goRecharge() {
        // A logged-out user is sent to login with the room id; otherwise the recharge screen
        // opens.
        if (!UserInfoManager.getInstance(context).isLogin()) {
            // 未登录跳登录
            LoginHelper.goLogin(String.valueOf(roomInfo.room.id));
        } else {
            MobclickAgent.onEvent(context, "click_recharge_in_me");
            Intent intent = new Intent("android.intent.action.garbeto.dorecharge");
            // NEW_TASK is needed because the activity starts from the application context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LibAppApplication.getAppContext().startActivity(intent);
        }
    }

    final void showDialog(int titleResId, String content, int confirmResId, int cancelResId) {
        new CommonDialog.Builder(getActivity())
                .setTitle(titleResId)
                .setMessageText(content)
                .setConfirmText(confirmResId)
                .setCancelText(cancelResId)
                .setListener(new CommonDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        // Both dialogs use this listener, so confirming either one calls
                        // goRecharge.
                        goRecharge();
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .build()
                .show();
    }

    /**
     * Shared by pull-to-refresh, GiftResetEvent and the room URL request; every answer ends the
     * refresh animation and resets loading and eventCount.
     */
    HttpCallback<String> callback = new HttpCallback<String>() {
        @Override
        public void onSuccess(String result) {
            loading = false;
            mAudiencePtrLv.onRefreshComplete();
            eventCount = 0;
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject resultJson = new JSONObject(result);
                // The last entry of data holds the online count under "n"; the entries before it
                // are user records, e.g. 3 entries give 2 user records and the count from entry 2.
                JSONArray datas = resultJson.getJSONArray("data");
                int length = datas.length();
                int onlineNum = datas.getJSONObject(length-1).getInt("n");
                adapter.setOnlineNum(onlineNum);
                if (length > 0) {
                    // The holder is cleared before parsing, so the HTTP answer replaces the list
                    // instead of appending to it.
                    com.youku.crazytogether.livehouse.module.interactive.javabean.AudienceListHolder.getInstance().clear();
                    JSONObject jsonObject;
                    for (int i=0; i<length-1; i++) {
                        jsonObject = datas.getJSONObject(i);
                        com.youku.crazytogether.livehouse.module.interactive.javabean.AudienceListHolder.getInstance().parseUsers(jsonObject.toString(), roomInfo);
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(int statusCode, String error) {
            loading = false;
            mAudiencePtrLv.onRefreshComplete();
            // A failed request clears the same state as a success, so paging and refresh are not
            // left blocked.
            eventCount = 0;
        }
    };

    /**
     * 请求房间排名
     */
    final void requestRoomRank() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("rid", String.valueOf(roomInfo.room.id));
        LFHttpClient.getInstance().postAsync((Activity) context, UrlConfig.getInstance().roomRankUrl, params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        });
    }

    @Override
    public void setTabType(int tabType) {
        super.setTabType(tabType);
        this.tabType = tabType;
    }

    /**
     * refreshed makes only the first call show the refreshing state; later calls do nothing.
     */
    public void refresh() {
        if (!refreshed) {
            refreshed = true;
            mAudiencePtrLv.setRefreshing(true);
        }
    }

    public void onEventMainThread(UserListEvent event) {
        String message = event.data;
        // An empty payload only ends the pending state and the refresh animation and leaves the
        // list unchanged.
        if (TextUtils.isEmpty(message)) {
            loading = false;
            mAudiencePtrLv.onRefreshComplete();
        } else {
            // The first page after an HTTP answer or startup replaces the holder's contents; later
            // pages are added by parseUsers.
            if (eventCount == 0) {
                com.youku.crazytogether.livehouse.module.interactive.javabean.AudienceListHolder.getInstance().clear();
            }
            // The list is redrawn only when parseUsers reports true.
            if (com.youku.crazytogether.livehouse.module.interactive.javabean.AudienceListHolder.getInstance().parseUsers(message, roomInfo)) {
                adapter.notifyDataSetChanged();
            }
            // The first page closes the refresh animation; later pages show the footer, which
            // marks paging in progress.
            if (eventCount == 0) {
                mAudiencePtrLv.onRefreshComplete();
            } else {
                ViewUtil.setVisibility(true, footerView);
            }
            eventCount++;
            loading = false;
        }
    }

    // 接收到本场热度
    public void onEventMainThread(RoomHotEvent event) {
        Logger.i("AudienceChildFragment", "RoomHotEvent 本场热度 " + event.data);
        ChatMessage msgJson = new ChatMessage(event.data);
        // ht is an increment added to the running total, e.g. 1200 plus "35" gives 1235.
        hotValue += Long.valueOf(msgJson.getString("ht"));
        rankLayout.setHotNum(hotValue);
    }

    // 礼物重置
    public void onEventMainThread(GiftResetEvent event) {
        Logger.i("AudienceChildFragment", "GiftResetEvent" + event.data);
        // A reset sets the hot value back to 0 and reloads the audience twice, from the room URL
        // and by anchor id, both through the shared callback.
        hotValue = 0;
        rankLayout.setHotNum(hotValue);
        LFHttpClient.getInstance().getAsync(getActivity(), roomUrl, null, callback);
        requestAudience();
    }

    /**
     * 接收到房间在线观众人数
     */
    public void onEventMainThread(EnterRoomEvent event) {
        Logger.i("AudienceChildFragment", "EnterRoomEvent 进入房间在线观众人数 " + event.onlineCount);
        // Both room events overwrite the adapter's online count; the HTTP answer sets it as well,
        // so the latest arrival wins.
        adapter.setOnlineNum(event.onlineCount);
    }

    /**
     * 房间在线观众人数更新
     */
    public void onEventMainThread(RoomOnLineNumUpdateEvent event) {
        Logger.i("AudienceChildFragment", "RoomOnLineNumUpdateEvent 房间在线观众人数更新 " + event.onlineCount);
        adapter.setOnlineNum(event.onlineCount);
    }

}
