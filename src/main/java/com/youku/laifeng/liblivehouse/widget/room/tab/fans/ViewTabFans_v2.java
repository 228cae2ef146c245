/*
 * A pull-to-refresh fan ranking list: a Rank header, a list fed by FansAdapter from
 * FansListManager, and a hidden loading footer. The list is filled by sending a GetUserList
 * request through RequestManager; the reply arrives later in onListDataChanged. The requesting
 * flag and pullOption link a request to its reply. setRoomInfo must run before requests, resetFans
 * or the hang-up popup, and initView must run before setRoomType or resetFans. While attached, a
 * HangUpEvent from EventBus opens a bottom popup whose button state depends on pended, pendPrice
 * and the user's coin balance.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.fans;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.core.user.UserInfoManager;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.model.data.bean.ActorInfo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.FansListManager;
import com.youku.laifeng.libcuteroom.model.socketio.send.GetUserList;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.ColorIds;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.StringIds;
import com.youku.laifeng.liblivehouse.StyleIds;
import com.youku.laifeng.liblivehouse.model.HangUpEvent;
import com.youku.laifeng.liblivehouse.request.RequestManager;
import com.youku.laifeng.liblivehouse.utils.DataListener;
import com.youku.laifeng.liblivehouse.utils.DateUtils;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ViewTabFans_v2 extends LinearLayout {

	/**
	 * Looked up in initView; a non-null value marks that the header and footer were already added,
	 * so they are attached only once.
	 */
	PullToRefreshListView listView = null;
	private View headerView;
	View footerView;
	Rank rankView;
	FansAdapter adapter;
	ActorInfo roomInfo;
	/**
	 * Set by requestFansList and cleared only in onListDataChanged; while it is true, pull
	 * gestures do not send another request.
	 */
	boolean requesting = false;
	private Activity activity;
	Context context;
	long hotValue;
	String roomUrl;
	/**
	 * Counts non-empty list payloads. FansListManager is cleared only while this is zero, so the
	 * first payload replaces old data and later ones go through updateFans on top of it.
	 */
	int dataChangeCount = 0;
	int fansCount;
	boolean pended;
	/**
	 * Kept as "5000" unless the room info supplies a price. It is parsed with Long.valueOf in the
	 * popup code, so a non-numeric value throws NumberFormatException there.
	 */
	String pendPrice = "5000";
	/**
	 * Recomputed on each popup show or refresh when not pended: true when the balance is below
	 * pendPrice.
	 */
	boolean insufficientCoins;
	/**
	 * Read only when the popup is first built, so it must be set before the first HangUpEvent;
	 * later changes do not resize the existing popup. The default 0 gives a zero-height popup.
	 */
	private int popupHeight;
	PopupWindow hangUpPopup;

	/**
	 * Records what started the pending request, so onListDataChanged knows whether to end the pull
	 * header or hide the footer.
	 */
	static enum OPTION {PULL_FROM_START, NEXT_PAGE,NONE};
	OPTION pullOption = OPTION.NONE;
	
	public ViewTabFans_v2(Context context) {
        this(context, null);
    }

	public ViewTabFans_v2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	ImageView hangUpButtonIcon;
	TextView hangUpButtonText;
	private TextView balanceHint;
	/**
	 * Bound to the main looper, so its messages run on the UI thread whatever thread posts them.
	 */
	Handler handler = new FansMainHandler(this, Looper.getMainLooper());
	private boolean refreshStarted = false;
	private final String tag = "ViewTabFans_v2";

    /**
     * Needs rankView from initView and roomUrl from setRoomInfo; otherwise rankView is null or the
     * rank is loaded with a null URL.
     */
    public void resetFans(){
        hotValue=0;
        rankView.reset();
        rankView.loadRank(roomUrl);
    }

	public void setHotPlus(long hotPlus){
		rankView.setHotPlus(hotPlus);
	}
	
	/**
	 * If the "pended" flag is missing, the previous value of pended is kept rather than reset. For
	 * example, a room without the flag after a pended room still shows as pended.
	 */
	public void setRoomInfo(ActorInfo info) {
		roomInfo = info;

		if (roomInfo.getNumber("hot") != null) {
			hotValue = Long.valueOf(roomInfo.getNumber("hot"));
		} else {
			hotValue = 0;
		}
		// roomRankUrl is a format pattern; the room id fills its placeholder.
		roomUrl = String.format(UrlConfig.getInstance().roomRankUrl,
				this.roomInfo.getString("id"));

		if (info.getFlag("pended") != null) {
			pended = Boolean.valueOf(info.getFlag("pended"));
		}
		//时价
		if (this.roomInfo.getString("pendPrice") != null) {
			pendPrice = this.roomInfo.getString("pendPrice");
		}
	}

	/**
	 * adapter exists only after initView, and pended comes from setRoomInfo, so both must run
	 * first.
	 */
	public void setRoomType(int roomType) {
		adapter.setRoomType(roomType);
		adapter.setPended(pended);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Inflation and attaching the header and footer happen only on the first call. Every call
	 * re-installs the refresh listener and the rank setup, and replaces the adapter with a new
	 * FansAdapter.
	 */
	public void initView(Activity activity) {

		this.activity = activity;
		if (listView == null) {
			listView = (PullToRefreshListView) findViewById(IdRes.fans_scrollcontainer);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			headerView = inflater.inflate(LayoutIds.view_tab_fans_container,
					null);
			footerView = inflater.inflate(LayoutIds.found_listview_footer, null);
			android.widget.AbsListView.LayoutParams footerLp = new android.widget.AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(52.0F));
			footerView.setLayoutParams(footerLp);
			
			android.widget.AbsListView.LayoutParams headerViewLp = new android.widget.AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			headerView.setLayoutParams(headerViewLp);

			listView.setMode(Mode.PULL_FROM_START);
			ListView footListView = listView.getRefreshableView();
			footListView.addHeaderView(headerView);
			footListView.addFooterView(footerView);

		}
		footerView.setVisibility(View.GONE);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (requesting)
					return;
				pullOption = OPTION.PULL_FROM_START;
				// A pull always asks for offset 0, the first page.
				requestFansList(0);
			}
		});
		// Restores the last-refresh label from the time saved under FANS_REFRESH_KEY, so it
		// survives re-initialisation.
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getInstance().getLastUpdatedLabel(DateUtils.FANS_REFRESH_KEY));
		rankView = (Rank) headerView.findViewById(IdRes.fans_rank);
		rankView.setBackgroundColor(context.getResources().getColor(ColorIds.white));
		rankView.setGiftTitleStr(getResources().getString(StringIds.rank_hot_title));
		adapter = new FansAdapter();
		ListView footListView = listView.getRefreshableView();
		footListView.setSelector(new ColorDrawable());
		footListView.setAdapter(adapter);
		footListView.setOnScrollListener(scrollListener);
		// Re-armed here so startRefreshing can start the refresh header once more after each
		// initView.
		refreshStarted = false;
		// handled by FansMainHandler
		handler.sendEmptyMessage(11);
	}

	/**
	 * Starts the refresh header at most once per initView, even if called repeatedly.
	 */
	public void startRefreshing() {
		if (refreshStarted == false) {
			refreshStarted = true;
			listView.setRefreshing(true);
		}
	}

	/**
	 * Posts the room id as "rid"; the reply goes to RoomDataCallback. context is cast to Activity,
	 * so this view must be created with an Activity context or the cast throws ClassCastException.
	 */
	final void requestRoomData() {
		Map<String,String> params=new HashMap<String, String>();
		params.put("rid",roomInfo.getString("id"));
		LFHttpClient.getInstance().postAsync((Activity) context,
				UrlConfig.getInstance().roomDataUrl, params,new RoomDataCallback(this));
	}
	
	/**
	 * index becomes the offset string; 0 asks for the first page. Nothing is returned here:
	 * requesting stays true until onListDataChanged receives the reply.
	 */
	public void requestFansList(int index) {
		requesting = true;
		String offset = String.valueOf(index);
		RequestManager.getInstance().send(new GetUserList(offset,this.roomInfo.getString("id")));

	}

	private OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	@Override
	public void removeAllViews() {
		super.removeAllViews();
	}

	/**
	 * An empty payload ends the pending request and any refresh animation without touching the
	 * list or the counter. For example, the first non-empty payload clears FansListManager, raises
	 * dataChangeCount to 1, and refreshes the adapter only if updateFans reports a change.
	 */
	public void onListDataChanged(String content) {
		if(TextUtils.isEmpty(content)){
			pullOption = OPTION.NONE;
			requesting = false;
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
			return;
		}
		
		if (dataChangeCount == 0) {
			FansListManager.getInstance().clear();
		}
		if (!TextUtils.isEmpty(content)) {
			dataChangeCount++;
		}
		if (FansListManager.getInstance().updateFans(content,
				roomInfo)) {
			adapter.notifyDataSetChanged();
		}

		// Only a pull-from-start saves a new refresh time and updates the label; a next-page load
		// just hides the footer again.
		if (pullOption == OPTION.PULL_FROM_START) {
			listView.onRefreshComplete();
			DateUtils.getInstance().saveRefreshTime(
					DateUtils.FANS_REFRESH_KEY);
			listView.getLoadingLayoutProxy().setLastUpdatedLabel(
					DateUtils.getInstance().getLastUpdatedLabel(DateUtils.FANS_REFRESH_KEY));
			Logger.debug(tag, "onListDataChangePULL_FROM_START");
		} else if (pullOption == OPTION.NEXT_PAGE) {
			footerView.setVisibility(View.GONE);
			Logger.debug(tag, "onListDataChangeNEXT_PAGE");
		}
		// Reset so that a later unrequested payload is not treated as the end of a pull.
		pullOption = OPTION.NONE;
		requesting = false;
	}
	
	/**
	 * adapter is null before initView, so this call does nothing then.
	 */
	public void clearFans() {
		if(adapter != null){
			adapter.clear();
		}
	}

	/**
	 * Registering on attach and unregistering on detach means HangUpEvent reaches this view only
	 * while it is on screen.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * The EventBus onEventMainThread convention delivers this on the main thread, as the popup
	 * code requires.
	 */
	public void onEventMainThread(HangUpEvent event) {
		showHangUpPopup();
	}
	
	public void setHangUpPopWindowHeight(int popupHeight){
		this.popupHeight = popupHeight;
	}
	
	/**
	 * The popup and its widgets are built once and cached in fields, so refreshHangUpPopup can
	 * update the same views. For example, with 3000 coins and a price of 5000 it shows the
	 * recharge state with 3000 in the hint; with 6000 coins it shows the hang-up button and the
	 * sale text. When pended, the balance hint keeps its earlier text.
	 */
	private void showHangUpPopup() {
		if (hangUpPopup == null) {
			View layoutView = LayoutInflater.from(context).inflate(
					LayoutIds.user_hang_up_layout,
					null);
			ImageView closeButton = (ImageView) layoutView
					.findViewById(IdRes.hang_close);
			closeButton.setOnClickListener(new HangCloseListener(this));
			hangUpButtonIcon = (ImageView) layoutView
					.findViewById(IdRes.hang_btn_on);
			hangUpButtonText = (TextView) layoutView
					.findViewById(IdRes.hang_up_btn_text);
			balanceHint = (TextView) layoutView
					.findViewById(IdRes.hang_up_banlances_hint);
			TextView pendPriceTv = (TextView) layoutView
					.findViewById(IdRes.pend_price_tv);
			// The price text is set only when the popup is first built, so a later pendPrice
			// change is not shown here.
			pendPriceTv.setText(String.format(context.getString(StringIds.hang_up_pirice), com.youku.util.NumberUtils.formatNumber(pendPrice)));
			hangUpButtonIcon.setOnClickListener(new HangUpClickListener(this));
			hangUpPopup = new PopupWindow(layoutView, LayoutParams.MATCH_PARENT,
					popupHeight);
			// A non-null background together with outside-touchable lets a tap outside the popup
			// dismiss it.
			hangUpPopup.setBackgroundDrawable(new ColorDrawable());
			hangUpPopup.setFocusable(true);
			hangUpPopup.setTouchable(true);
			hangUpPopup.setOutsideTouchable(true);
		}
		BeanUserInfo roomUser = LibAppApplication.getUserManager().getUserInfo();
		if (!pended) {
			long coins = Long.valueOf(roomUser.getCoins());
			if (coins < Long.valueOf(pendPrice)) {
				insufficientCoins = true;
				hangUpButtonIcon.setImageResource(DrawableIds.hang_up_rechange);
				hangUpButtonText.setText(StringIds.immediately_recharge);
				String hintMsg = String.format(
						context.getString(StringIds.hang_up_coins_balances),
						String.valueOf(coins));
				balanceHint.setTextColor(context.getResources().getColor(ColorIds.color_f9ab51));
				balanceHint.setText(hintMsg);
			} else {
				insufficientCoins = false;
				hangUpButtonIcon.setImageResource(DrawableIds.hang_btn_on);
				hangUpButtonText.setText(StringIds.hang_up_click);
				balanceHint.setTextColor(context.getResources().getColor(ColorIds.color_414141));
				balanceHint.setText(context
						.getString(StringIds.hang_up_special_sale));
			}
		} else {
			hangUpButtonIcon.setImageResource(DrawableIds.hang_up_opening);
			hangUpButtonText.setText(StringIds.hang_up_openning);
		}
		hangUpPopup.setAnimationStyle(StyleIds.HangUpWindowAnimation);
		hangUpPopup.showAtLocation(this, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Repeats the state logic of showHangUpPopup, but only while the popup is showing. This lets a
	 * balance change, for example after a recharge, update the button without reopening the popup.
	 */
	public void refreshHangUpPopup() {
		if (hangUpPopup != null && hangUpPopup.isShowing()) {
			BeanUserInfo roomUser = LibAppApplication.getUserManager().getUserInfo();
			if (!pended) {
				long coins = Long.valueOf(roomUser.getCoins());
				if (coins < Long.valueOf(pendPrice)) {
					insufficientCoins = true;
					hangUpButtonIcon.setImageResource(DrawableIds.hang_up_rechange);
					hangUpButtonText.setText(StringIds.immediately_recharge);
					String hintMsg = String.format(
							context.getString(StringIds.hang_up_coins_balances),
							String.valueOf(coins));
					balanceHint.setTextColor(context.getResources().getColor(ColorIds.color_f9ab51));
					balanceHint.setText(hintMsg);
				} else {
					insufficientCoins = false;
					hangUpButtonIcon.setImageResource(DrawableIds.hang_btn_on);
					hangUpButtonText.setText(StringIds.hang_up_click);
					balanceHint.setTextColor(context.getResources().getColor(ColorIds.color_414141));
					balanceHint.setText(context
							.getString(StringIds.hang_up_special_sale));
				}
			} else {
				hangUpButtonIcon.setImageResource(DrawableIds.hang_up_opening);
				hangUpButtonText.setText(StringIds.hang_up_openning);
			}
		
		}
	}
	
	/**
	 * Logged-out users are sent to login with the room id. Otherwise the recharge activity is
	 * started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
	 */
	final void onRechargeClick() {
        if (!UserInfoManager.getInstance(context).isLoggedIn()) {
        	com.youku.util.LoginHelper.login(roomInfo.getString("id"));
        } else {
            MobclickAgent.onEvent(context, "click_recharge_in_me");
            Intent i = new Intent("android.intent.action.garbeto.dorecharge");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LibAppApplication.getInstance().startActivity(i);
        }
	}

	/**
	 * All four arguments are string resource ids. show() comes before setContentView so the custom
	 * layout replaces the dialog's content and its views can be found. Each button listener gets
	 * this view and the dialog.
	 */
	private void showNetworkDialog(int title, int message, int confirm,
			int cancel) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		dialog.setContentView(LayoutIds.network_dialog);
		TextView titleTextView = (TextView) dialog
				.findViewById(IdRes.network_dialog_title);
		titleTextView.setText(title);
		titleTextView.getPaint().setFakeBoldText(true);
		TextView messageTextView = (TextView) dialog
				.findViewById(IdRes.network_dialog_message);
		messageTextView.setText(message);
		dialog.setCanceledOnTouchOutside(false);
		TextView btnCancel = (TextView) dialog
				.findViewById(IdRes.network_dialog_btn_cancel);
		btnCancel.setText(cancel);
		
		btnCancel.setOnClickListener(new DialogCancelListener(this, dialog));
		TextView btnConfirm = (TextView) dialog
				.findViewById(IdRes.network_dialog_btn_confirm);
		btnConfirm.setText(confirm);
		btnConfirm.setOnClickListener(new DialogConfirmListener(this, dialog));
	}
	
	/**
	 * Same dialog as showNetworkDialog, but the message is a ready-made String and the buttons use
	 * the Message listener classes.
	 */
	private void showNetworkDialogMessage(int title, String message, int confirm, int cancel) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		dialog.setContentView(LayoutIds.network_dialog);
		TextView titleTextView = (TextView) dialog
				.findViewById(IdRes.network_dialog_title);
		titleTextView.setText(title);
		titleTextView.getPaint().setFakeBoldText(true);
		TextView messageTextView = (TextView) dialog
				.findViewById(IdRes.network_dialog_message);
		messageTextView.setText(message);
		dialog.setCanceledOnTouchOutside(false);
		TextView btnCancel = (TextView) dialog
				.findViewById(IdRes.network_dialog_btn_cancel);
		btnCancel.setText(cancel);
		
		btnCancel.setOnClickListener(new DialogMessageCancelListener(this, dialog));
		TextView btnConfirm = (TextView) dialog
				.findViewById(IdRes.network_dialog_btn_confirm);
		btnConfirm.setText(confirm);
		btnConfirm.setOnClickListener(new DialogMessageConfirmListener(this, dialog));
	}
	
	/**
	 * Listener object built with a reference back to this view.
	 */
	DataListener dataListener = new FansDataListener(this);
	
}
