/*
 * A tab that lists a room's fans in a pull-to-refresh list, with a hot rank header above the list
 * and a bottom popup for hanging up (pending) in the room. setRoomInfo caches the hot count, the
 * rank URL, the pended flag and the pend price. init wires the list, header, footer and adapter,
 * then posts a message that starts the first refresh. A pull-down, or the list going idle near its
 * end, calls requestFans, which fetches fans over HTTP and appends them to the adapter.
 * Separately, sendRoomMessage sends an upstream socket event and onListDataChange applies the data
 * pushed back through ChatDataManager.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.CallbackHelper;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.GetUserList;
import com.youku.crazytogether.app.modules.sopcast.adapter.FansAdapter;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatDataManager;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.utils.Logger;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class ViewTabFans_v2 extends LinearLayout {
    private View headerView;
    /**
     * Set by setRoomInfo; requestFans, sendRoomMessage and the login paths read the room id from
     * it, so it must be set before any of them run.
     */
    BeanRoomInfo roomInfo;
    /**
     * Despite its name, this holds the hot rank URL formatted with the room id, which reload
     * passes to rank.loadRank.
     */
    String roomId;
    PullToRefreshListView pullListView = null;
    private Activity activity;
    /**
     * Set by sendRoomMessage and cleared by onListDataChange; it marks a socket list request that
     * is still waiting for data.
     */
    boolean requesting = false;
    FansAdapter adapter;
    /**
     * Counts the non-empty socket payloads. While it is still 0, the next payload clears
     * ChatDataManager first. It is not reset in this class.
     */
    int receivedCount = 0;
    /**
     * Guards startRefresh against starting a second refresh; the HTTP callbacks and the dialog
     * cancel button clear it.
     */
    private boolean refreshing = false;
    private final String logTag = "ViewTabFans_v2";
    Rank rank;
    long hotCount;
    Context context;
    int pendingCount;
    boolean pended;
    /**
     * Default price in coins, used when the room info has no pendPrice. It is parsed with
     * Long.valueOf, so it must stay numeric.
     */
    String pendPrice = "5000";
    /**
     * Set each time the popup state is computed. If true, the hang-up button opens recharge or
     * login instead of sending the pend request.
     */
    boolean coinsInsufficient;
    PopupWindow hangUpPopup;
    /**
     * Used only when the popup is first created, so setHangUpPopWindowHeight must run before the
     * first hang-up event to take effect.
     */
    private int popupHeight;
    ImageView hangBtnImage;
    TextView hangUpBtnText;
    private TextView balancesHintText;
    enum OPTION {
        PULL_FROM_START,
        NEXT_PAGE,
        NONE
    }
    /**
     * Records which gesture started the current socket request, so onListDataChange knows which
     * loading UI to close; it is reset to NONE after each payload.
     */
    OPTION refreshOption = OPTION.NONE;
    View footerView;
    CallbackHelper.Callback helperCallback = new CallbackHelper.Callback() {
        @Override
        public void onCallback() {
        }
    };

    public ViewTabFans_v2(Context context) {
        this(context, null);
    }

    public ViewTabFans_v2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setHotPlus(long hot) {
        // rank is assigned in init, so this must not run before init.
        rank.setHotPlus(hot);
    }

    public void setRoomInfo(BeanRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        if (roomInfo.getScreenInfoByKey("hot") != null) {
            // A hot value that is not numeric throws NumberFormatException here.
            hotCount = Long.valueOf(roomInfo.getScreenInfoByKey("hot"));
        } else {
            hotCount = 0;
        }
        // The URL template is filled with the room id; the result is stored in roomId and used by
        // reload.
        roomId = String.format(ApiUrls.getInstance().hotRankUrl, this.roomInfo.getRoomInfoByKey("id"));
        if (roomInfo.getUserInfoByKey("pended") != null) {
       		// Boolean.valueOf gives true only for "true" (ignoring case). Any other text gives
       		// false, and a missing key keeps the previous value.
       		pended = Boolean.valueOf(roomInfo.getUserInfoByKey("pended"));
        }
        if (this.roomInfo.getRoomInfoByKey("pendPrice") != null) {
        	pendPrice = this.roomInfo.getRoomInfoByKey("pendPrice");
        }
    }
    
    public void setRoomType(int roomType) {
    	// The adapter is created in init, so this must run after init. The pended flag from
    	// setRoomInfo is pushed along with the type so rows can reflect it.
    	adapter.setRoomType(roomType);
    	adapter.setPended(pended);
    	adapter.notifyDataSetChanged();
    }

    public void init(Activity activity) {
        this.activity = activity;
        // The header and footer are added only on the first call, so calling init again does not
        // stack extra views. The listener, adapter and scroll listener are replaced on every call.
        if (pullListView == null) {
            pullListView = (PullToRefreshListView) findViewById(R.id.fans_scrollcontainer);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            headerView = inflater.inflate(R.layout.view_tab_fans_container, null);
            footerView = inflater.inflate(R.layout.found_listview_footer, null);
            // The footer is fixed at 52dp tall and stays hidden until a scroll near the end
            // requests more rows.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT , DensityUtils.dpToPx(52.0f));
            footerView.setLayoutParams(params);
            AbsListView.LayoutParams params0 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(params0);
            // Only pull-from-start is enabled, so onPullUpToRefresh is not used for paging; the
            // scroll listener handles loading near the end instead.
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ListView refreshableView = pullListView.getRefreshableView();
            refreshableView.addHeaderView(headerView);
            refreshableView.addFooterView(footerView);
        }
        footerView.setVisibility(View.GONE);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshOption = OPTION.PULL_FROM_START;
                requestFans();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(RefreshTimeUtil.getInstance().getLastUpdatedLabel(RefreshTimeUtil.FANS_TAB_KEY));
        rank = (Rank) headerView.findViewById(R.id.fans_rank);
        rank.setBackgroundColor(context.getResources().getColor(R.color.white));
        rank.setGiftTitleStr(getResources().getString(R.string.rank_hot_title));
        adapter = new FansAdapter();
        ListView listView = pullListView.getRefreshableView();
        // An empty ColorDrawable selector removes the row press highlight.
        listView.setSelector(new ColorDrawable());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        refreshing = false;

        // Goes through the main-looper handler, whose message 11 calls startRefresh. The
        // refreshing header is shown programmatically, which triggers the pull-down listener and
        // so the first requestFans.
        handler.sendEmptyMessage(11);
    }

    public void reload() {
        hotCount = 0;
        rank.reset();
        // Clears the rank and hot count, then loads the rank again from the URL built in
        // setRoomInfo.
        rank.loadRank(roomId);
    }

    public void startRefresh() {
        if (!refreshing) {
            refreshing = true;
            // setRefreshing(true) shows the header and makes the library fire the pull-down
            // listener, which calls requestFans.
            pullListView.setRefreshing(true);
        }
    }

    public void sendRoomMessage(int ch) {
        requesting = true;
        // The channel number and room id are sent upstream; the reply comes back through
        // onListDataChange.
        SocketIOClient.getInstance().sendUpEvent(new GetUserList(String.valueOf(ch), roomInfo.getRoomInfoByKey("id")));
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    /**
     * Bound to the main looper, so startRefresh touches the views on the UI thread whichever
     * thread sends the message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    startRefresh();
                    break;
            }
        }
    };

    public void onListDataChange(String data) {
        // An empty payload ends the request without touching the list: it resets the option and
        // request flag and closes a running refresh.
        if (TextUtils.isEmpty(data)) {
            refreshOption = OPTION.NONE;
            requesting = false;
            if (pullListView.isRefreshing()) {
                pullListView.onRefreshComplete();
            }
            return;
        }

        if (receivedCount == 0) {
            // Only the very first payload clears the shared chat data, so later payloads build on
            // what is already there.
            ChatDataManager.getInstance().clear();
        }
        if (!TextUtils.isEmpty(data)) {
            receivedCount++;
        }
        // The adapter is redrawn only when update reports that the data changed.
        if (ChatDataManager.getInstance().update(data, roomInfo)) {
            adapter.notifyDataSetChanged();
        }

        // A pull-down request closes the refresh header and stamps the last-updated label. A
        // next-page request only hides the footer.
        if (refreshOption == OPTION.PULL_FROM_START) {
            pullListView.onRefreshComplete();
            RefreshTimeUtil.getInstance().saveRefreshTime(RefreshTimeUtil.FANS_TAB_KEY);
            pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(RefreshTimeUtil.getInstance().getLastUpdatedLabel(RefreshTimeUtil.FANS_TAB_KEY));
            Logger.debug(logTag, "onListDataChangePULL_FROM_START");
        } else if (refreshOption == OPTION.NEXT_PAGE) {
            footerView.setVisibility(View.GONE);
            Logger.debug(logTag, "onListDataChangeNEXT_PAGE");
        }
        refreshOption = OPTION.NONE;
        requesting = false;
    }

    public void clearFans() {
    	if(null != adapter)
    		adapter.clearData();
    }

    /** Draws the rows again (the room calls it when its guard list changed). */
    public void refreshGuardList() {
        if (null != adapter)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so hang-up events are delivered only while the view is
        // on screen. Each register in onAttachedToWindow is matched by the unregister in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        // Starts as true and is recomputed on every onScroll callback.
        boolean atTheEnd = true;

        @Override
        public void onScrollStateChanged(AbsListView absListView, int state) {
            switch (state) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // A request starts each time scrolling stops within five rows of the end. No
                    // in-flight check is made here, so every idle stop near the end sends another
                    // request.
                    if (atTheEnd) {
                        footerView.setVisibility(View.VISIBLE);
                        requestFans();
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The count includes the header and footer. For example, with 30 items, the first
            // visible at 20 and 6 visible, 30 - 26 = 4 remain, which is 5 or fewer, so it is true.
            atTheEnd = totalItemCount - (firstVisibleItem + visibleItemCount) <= 5;
        }
    };
    private void showNetworkDialog(int title, int message, int positive, int negative) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // setContentView comes after show, so the custom layout replaces the content that
        // AlertDialog installs when it is first shown.
        dialog.show();
        dialog.setContentView(R.layout.network_dialog);
        TextView titleView = (TextView) dialog.findViewById(R.id.network_dialog_title);
        titleView.setText(title);
        titleView.getPaint().setFakeBoldText(true);
        ((TextView) dialog.findViewById(R.id.network_dialog_message)).setText(message);
        dialog.setCanceledOnTouchOutside(false);
        //监听取消按钮
        TextView cancelView = (TextView) dialog.findViewById(R.id.network_dialog_btn_cancel);
        cancelView.setText(negative);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Cancelling gives up the refresh: the flag is cleared and the header is closed so
                // the list is usable again.
                refreshing = false;
                pullListView.onRefreshComplete();
                pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(RefreshTimeUtil.getInstance().getLastUpdatedLabel(RefreshTimeUtil.FANS_TAB_KEY));
            }
        });
        //监听确定按钮
        TextView positiveView = (TextView) dialog.findViewById(R.id.network_dialog_btn_confirm);
        positiveView.setText(positive);
        positiveView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Confirming retries by showing the refresh header, which fires the pull-down
                // listener again.
                refreshing = true;
                pullListView.setRefreshing(true);
            }
        });
    }

    /**
     * Same dialog as the int-message variant, except the message is plain text and the confirm
     * button starts login for this room instead of retrying.
     */
    private void showNetworkDialog(int title, String message, int positive, int negative) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        dialog.setContentView(R.layout.network_dialog);
        TextView titleView = (TextView) dialog.findViewById(R.id.network_dialog_title);
        titleView.setText(title);
        titleView.getPaint().setFakeBoldText(true);
        ((TextView) dialog.findViewById(R.id.network_dialog_message)).setText(message);
        dialog.setCanceledOnTouchOutside(false);
        //监听取消按钮
        TextView cancelView = (TextView) dialog.findViewById(R.id.network_dialog_btn_cancel);
        cancelView.setText(negative);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                refreshing = false;
                pullListView.onRefreshComplete();
                pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(RefreshTimeUtil.getInstance().getLastUpdatedLabel(RefreshTimeUtil.FANS_TAB_KEY));
            }
        });
        //监听确定按钮
        TextView positiveView = (TextView) dialog.findViewById(R.id.network_dialog_btn_confirm);
        positiveView.setText(positive);
        positiveView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                LoginRegisterUtils.loginFromLive(roomInfo.getRoomInfoByKey("id"));
            }
        });
    }

    /**
     * Delivered on the main thread because of the onEventMainThread name, so the popup can be
     * shown directly.
     */
    public void onEventMainThread(LiveRoomEvents.RoomHangUpEvent hangupEvent) {
        showHangUpWindow();
    }

    public void setHangUpPopWindowHeight(int height) {
        this.popupHeight = height;
    }
    
    /*
     * 展示挂起提示
     */
    private void showHangUpWindow() {
    	// The popup and its views are built once and reused. The price text and height are fixed
    	// at this first build, but the button state below is recomputed on every show.
    	if (hangUpPopup == null) {
	    	LayoutInflater inflater = LayoutInflater.from(context);
	        View contentView = inflater.inflate(R.layout.user_hang_up_layout, null);
	    	ImageView hangupCloseImage = (ImageView) contentView.findViewById(R.id.hang_close);
	    	hangupCloseImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hangUpPopup.dismiss();				
				}
			});
	    	hangBtnImage = (ImageView) contentView.findViewById(R.id.hang_btn_on);
	    	hangUpBtnText = (TextView) contentView.findViewById(R.id.hang_up_btn_text);
	    	balancesHintText = (TextView) contentView.findViewById(R.id.hang_up_banlances_hint);
	    	TextView pendPriceTV = (TextView) contentView.findViewById(R.id.pend_price_tv);
	    	pendPriceTV.setText(String.format(context.getString(R.string.hang_up_pirice), ShowNumberUtils.formatNumber(pendPrice)));
	    	//点击挂起或充值
	    	hangBtnImage.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Once the user has pended, the button does nothing.
					if (!pended) {
						if (coinsInsufficient) {
							startRechargeOrLogin();
						} else {
							sendRoomMessage(Constants.CHANNEL_PENDROOM);
						}
					}
				}
			});
	    	// LayoutParams resolves to LinearLayout's inherited class; only its MATCH_PARENT
	    	// constant is used here.
	    	hangUpPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, popupHeight);
	    	// A background drawable is set together with outside-touchable, which lets a touch
	    	// outside the popup dismiss it.
	    	hangUpPopup.setBackgroundDrawable(new ColorDrawable());
	    	hangUpPopup.setFocusable(true);
	    	hangUpPopup.setTouchable(true);
	    	hangUpPopup.setOutsideTouchable(true);
    	}
    	//获取用户信息
		BeanUserInfo userInfo = LibAppApplication.getInstance().getUserInfo();
    	// The coins string and pendPrice are parsed as longs. For example, a balance of 3000
    	// against the default price of 5000 gives the recharge state, while 6000 gives the hang-up
    	// state. A non-numeric value throws.
    	if (!pended) {
    		//用户余额
    		long balance = Long.valueOf(userInfo.getCoins());
    		//余额小于挂起价格
    		if (balance < Long.valueOf(pendPrice)) {
    			coinsInsufficient = true;
    			hangBtnImage.setImageResource(R.drawable.hang_up_rechange);
    			hangUpBtnText.setText(R.string.immediately_recharge);
    			String balancesText = String.format(context.getString(R.string.hang_up_coins_balances), String.valueOf(balance));
    			balancesHintText.setTextColor(context.getResources().getColor(R.color.color_f9ab51));
    			balancesHintText.setText(balancesText);
    		} else {
    			coinsInsufficient = false;
    			hangBtnImage.setImageResource(R.drawable.hang_btn_on);
    			hangUpBtnText.setText(R.string.hang_up_click);
    			balancesHintText.setTextColor(context.getResources().getColor(R.color.color_414141));
    			balancesHintText.setText(context.getString(R.string.hang_up_special_sale));
    		}
    	} else {
    		hangBtnImage.setImageResource(R.drawable.hang_up_opening);
			hangUpBtnText.setText(R.string.hang_up_openning);
    	}
		hangUpPopup.setAnimationStyle(R.style.HangUpWindowAnimation);
	    // Anchored to this view at the bottom, with the slide animation set just before each show.
	    hangUpPopup.showAtLocation(ViewTabFans_v2.this, Gravity.BOTTOM, 0, 0);		
    }
    
    /**
     * Recomputes the button and balance text with the same rules as showHangUpWindow, but only
     * while the popup is on screen; otherwise the next show recomputes it anyway.
     */
    public void refreshHangUpWindow() {
    	if (hangUpPopup != null) {
    		if (hangUpPopup.isShowing()) {
    			//获取用户信息
    			BeanUserInfo userInfo = LibAppApplication.getInstance().getUserInfo();
    			if (!pended) {
    				//用户余额
    				long balance = Long.valueOf(userInfo.getCoins());
    				//余额小于挂起价格
    				if (balance < Long.valueOf(pendPrice)) {
    					coinsInsufficient = true;
    					hangBtnImage.setImageResource(R.drawable.hang_up_rechange);
    					hangUpBtnText.setText(R.string.immediately_recharge);
    					String balancesText = String.format(context.getString(R.string.hang_up_coins_balances), String.valueOf(balance));
    					balancesHintText.setTextColor(context.getResources().getColor(R.color.color_f9ab51));
    					balancesHintText.setText(balancesText);
    				} else {
    					coinsInsufficient = false;
    					hangBtnImage.setImageResource(R.drawable.hang_btn_on);
    					hangUpBtnText.setText(R.string.hang_up_click);
    					balancesHintText.setTextColor(context.getResources().getColor(R.color.color_414141));
    					balancesHintText.setText(context.getString(R.string.hang_up_special_sale));
    				}
    			} else {
    				hangBtnImage.setImageResource(R.drawable.hang_up_opening);
    				hangUpBtnText.setText(R.string.hang_up_openning);
    			}
    		}
    	}
    }
    /*
     * 未登录  交给 ChatRoomNavigator 处理
     * 已登录  跳转充值页面
     */
    final void startRechargeOrLogin() {
    	//判断是否登录
        if (!LoginRegisterUtils.isLogin()) {
            LoginRegisterUtils.loginFromLive(roomInfo.getRoomInfoByKey("id"));
        } else {
            MobclickAgent.onEvent(context, "");
            //已登录，进行充值
            Intent intent = new Intent("android.intent.action.garbeto.dorecharge");
            // The intent is started from the application context, which is not an Activity, so the
            // new-task flag is needed to launch it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LibAppApplication.getAppContext().startActivity(intent);
        }
    }
    final void requestFans() {    	
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("rid", roomInfo.getRoomInfoByKey("id"));
        // The cast requires the view's context to be an Activity, or a ClassCastException is
        // thrown. The request sends the room id as rid.
        LFHttpClient.getInstance().getAsync(((Activity) context), ApiUrls.getInstance().roomFansUrl, paramMap, new LFHttpClient.ResponseCallback<String>() {
            @Override
            public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
                Map<?, ?> data = JSON.parseObject(response.responseData);
                // Both callbacks end the refresh, hide the footer and stamp the refresh time, so
                // the loading UI is closed even when the request fails.
                refreshing = false;
                pullListView.onRefreshComplete();
                footerView.setVisibility(View.GONE);
                RefreshTimeUtil.getInstance().saveRefreshTime(RefreshTimeUtil.FANS_TAB_KEY);
                pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(RefreshTimeUtil.getInstance().getLastUpdatedLabel(RefreshTimeUtil.FANS_TAB_KEY));
                // The parsed response map is handed to the adapter, which appends it to the list.
                adapter.addFans(data);
                Logger.debug(logTag, "record count > " + adapter.getCount());
            }

            @Override
            public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
                refreshing = false;
                pullListView.onRefreshComplete();
                footerView.setVisibility(View.GONE);
                RefreshTimeUtil.getInstance().saveRefreshTime(RefreshTimeUtil.FANS_TAB_KEY);
                pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(RefreshTimeUtil.getInstance().getLastUpdatedLabel(RefreshTimeUtil.FANS_TAB_KEY));
                Logger.debug(logTag, "request fans fail");
            }
        });
    }
}
