/*
 * Shows a red-packet record panel whose height comes from the launching view pager. It parses a
 * JSON reply whose body carries a status. The server state and the click type decide which of five
 * headers goes above the list of grabbers in RedPacketRecordAdapter. A grab request is sent
 * through CommunityMessageClient under a saved sid. A GrabRedPackResponseEvent then arrives on the
 * main thread, and its arguments go back through the same updateUi path. EventBus and broadcast
 * registrations made in onCreate are undone in onDestroy, which also cancels the saved sid.
 */
package com.youku.laifeng.liblivehouse.control.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.appmonitor.GarbetoReport;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.adapter.RedPacketRecordAdapter;
import com.youku.laifeng.liblivehouse.event.GrabRedPackResponseEvent;
import com.youku.laifeng.liblivehouse.event.RedPackComingResponseEvent;
import com.youku.laifeng.liblivehouse.message.CommunityMessageClient;
import com.youku.laifeng.liblivehouse.model.GrabedRedPackUserListResponse;
import com.youku.laifeng.liblivehouse.model.RedPacketRecordBean;
import com.youku.laifeng.liblivehouse.utils.LuckeyMoneyPacketManager;
import com.youku.laifeng.liblivehouse.widget.giftParticle.giftParticleActivity;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class RedPacketRecordActivity extends Activity{
	
	/**
	 * Header currently attached to the list, kept so addHeader can remove it before attaching a
	 * replacement.
	 */
	private View header;
	private ListView mListView;
	private RedPacketRecordAdapter adapter;
	private ReceiveBroadCast mReceiveBroadCast;
	/**
	 * Sid of the latest grab request; an empty string means none was sent, and onDestroy cancels
	 * only a non-empty one.
	 */
	private String _sid_grab_red_packet_save = "";
	
	/**
	 * updateUi sends CLICK_TYPE_GRAB to setDataForGrab; any other value, not just
	 * CLICK_TYPE_DETAIL, goes to setDataForDetail.
	 */
	public final static int CLICK_TYPE_GRAB = 0;
	public final static int CLICK_TYPE_DETAIL = 1;
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen; data is the JSON later
	 * passed to updateUi, and red_packet_id is read back by onClickGet.
	 */
	public static void launch(Context context, int mViewPagerHeight, String data, String red_packet_id, int click_type){
        Intent intent = new Intent(context, RedPacketRecordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ViewPagerHeight", mViewPagerHeight);
        intent.putExtra("data", data);
        intent.putExtra("red_packet_id", red_packet_id);
        intent.putExtra("click_type", click_type);
        context.startActivity(intent);
    }
	
	/**
	 * Tapping the space view outside the content closes the panel through onBackPressed, so it
	 * gets the same slide-out animation.
	 */
	View.OnClickListener finishOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LibAppApplication.addActivity(this);
		EventBus.getDefault().register(this);
		setContentView(R.layout.lf_redpacket_record_layout);
		
		initViews();
		initBroadCast();
		// A missing click_type extra defaults to the grab path.
		updateUi(getIntent().getStringExtra("data"), getIntent().getIntExtra("click_type", CLICK_TYPE_GRAB));
	}
	
	private void initViews(){
		findViewById(R.id.space).setOnClickListener(finishOnClickListener);
		RelativeLayout content = (RelativeLayout)findViewById(R.id.content);
		RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams)content.getLayoutParams();
		// Content height is the pager height (309dp if absent) plus 46dp; for example, a 600px
		// pager on a 2x screen gives 600 + 92 = 692px.
		contentParams.height = getIntent().getIntExtra("ViewPagerHeight", Utils.DpToPx(309))+Utils.DpToPx(46);
		content.setLayoutParams(contentParams);
		
		mListView = (ListView) findViewById(R.id.listView_id);
		// A 1px transparent footer view is added to the list before the adapter is set.
		View mFooterView = new View(this);
		mFooterView.setMinimumHeight(1);
		mFooterView.setBackgroundColor(getResources().getColor(R.color.transparent));
		mListView.addFooterView(mFooterView);
		
		adapter = new RedPacketRecordAdapter(this);
		mListView.setAdapter(adapter);
	}
	
	private void initBroadCast() {
        mReceiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(giftParticleActivity.BROADCAST_GIFTPARTICLE_MOTIONEVENT);
        filter.addAction(giftParticleActivity.BROADCAST_GIFTPARTICLE_BACKKEY);
        filter.addAction(giftParticleActivity.BROADCAST_GIFTPARTICLE_RESUME);
        filter.addAction(BroadCastConst.BROADCAST_SEND_PRESENT);
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiveBroadCast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiveBroadCast, filter);
        }
    }
	
	private void updateUi(String data, int click_type){
		try{
			JSONObject obj = new JSONObject(data);
			JSONObject bodyObj = obj.optJSONObject("body");
			// Only cd 0 or -1 reaches the header logic; a missing cd reads as -2 and falls to the
			// toast.
			int cd = bodyObj.optInt("cd", -2); // cd为0是成功，-1是数据异常，-2是初始化值
			if(cd == 0 || cd == -1){
				GrabedRedPackUserListResponse resObj = FastJsonTools.deserialize(bodyObj.toString(), GrabedRedPackUserListResponse.class);
				if(click_type == CLICK_TYPE_GRAB){ // 点击是抢的红包
					setDataForGrab(resObj);
				} else { // 点击是看详情
					setDataForDetail(resObj);
				}
			} else {
				// The toast shows the server's "m" message, or a fixed fallback text when it is
				// absent.
				Toast.makeText(RedPacketRecordActivity.this, bodyObj.optString("m", "数据异常了"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any failure, such as null data or a missing body (bodyObj is then null), is only
			// printed, and the screen keeps whatever it showed before.
			e.printStackTrace();
		}
	}
	
	/**
	 * 抢红包返回
	 * @param obj
	 */
	private void setDataForGrab(GrabedRedPackUserListResponse obj){
		try {
			int statue = -1; // 0是抢到红包, 1不够麦位, 2红包抢完, 3超时, 4只剩2麦位没抢到, -1不设header
			// s maps to headers: 0 and 4 give header 0, 1 gives 3, 2 gives 2, 3 gives 1, 5 gives
			// 4; 6 toasts and returns without touching the list; other values set the list with no
			// header.
			switch(obj.s){
			case 0: // 等待时间(准备抢红包阶段)
				statue = 0;
				break;
			case 1: // 1.开始抢红包
				statue = 3;
				break;
			case 2: // 2.响应结束，红包抢光
				statue = 2;
				// 保存领取结束的
				LuckeyMoneyPacketManager.setLastSn(this, obj.sn);
				break;
			case 3: // 3.响应结束，红包过期
				statue = 1;
				break;
			case 4: // 4.响应结束，抢到红包
				statue = 0;
				// 查看list里面个人金币数
				try {
					BeanUserInfo mUserInfo = LibAppApplication.getInstance().getUserInfo();
					// A non-numeric user id throws here and is caught, so obj.c keeps the server's
					// value.
					int uId = Integer.valueOf(mUserInfo.getId());
					// obj.c is replaced by the coins of the first list entry whose u equals the
					// current user, so header 0 shows that user's own amount.
					for( RedPacketRecordBean r : obj.l){
						if(r.u == uId){
							obj.c = r.c;
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 5: // 5.响应结束，只剩2麦位没抢到
				statue = 4;
				break;
			case 6: // 6.响应结束，约伴数量发生变化，异常
				String tempStr = "数据异常了";
				Toast.makeText(this, (obj.m==null?tempStr:obj.m), Toast.LENGTH_SHORT).show();
				return;
			default:
				break;
			}
			if(statue != -1)
				addHeader(statue, obj);

			/* 设置list了 */
			adapter.addAllAndClear(obj.l);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查看详情请求返回，根据redpacket是否抢时间范围和红包领完没领完来分
	 * @param obj
	 */
	private void setDataForDetail(GrabedRedPackUserListResponse obj){
		try {
			int statue = -1; // 0是查看个数，1不够麦位, 2红包还没销毁, 3超时, 4只剩2麦位不够 -1不设header
			// In the detail path a positive c always wins: for example, s = 1 with c = 50 gives
			// header 0 showing 50 coins instead of header 1.
			switch(obj.s){
			case 0: // 超过抢的时间
				statue = 3;
				if(obj.c > 0){
					statue = 0; // 抢到了
				} else {
					// With no coins after the grab time, a stored last sn turns the timeout header
					// 3 into the sold-out header 2, using that sn in its text.
					String sn = LuckeyMoneyPacketManager.getLastSn(this);
					if(!TextUtils.isEmpty(sn)){
						statue = 2;
						obj.sn = sn;
					}
				}
				break;
			case 1: // 不够麦位
				statue = 1;
				if(obj.c > 0)
					statue = 0;
				break;
			case 2: // 只剩2麦位
				statue = 4;
				if(obj.c > 0)
					statue = 0;
				break;
			default:
				break;
			}
			if(statue != -1)
				addHeader(statue, obj);
			
			/* 设置list了 */
			adapter.addAllAndClear(obj.l);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void addHeader(int statue, GrabedRedPackUserListResponse obj){
		// Removing the old header first keeps repeated updates, such as a grab reply after the
		// detail view, from stacking headers.
		if(header != null && mListView.getHeaderViewsCount() > 0)
			mListView.removeHeaderView(header);
		
		// Headers 1, 2 and 4 share layout h_1 and differ only in the first line; all five fill the
		// second line from an (null shown as empty), tp and tc.
		switch(statue){
		case 0: // 抢到了红包
			header = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_0, null);
			// A list header needs AbsListView.LayoutParams; each layout gets its own fixed height
			// in dp.
			header.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(170)));
			
			TextView tv1 = (TextView) header.findViewById(R.id.id_tv_coin_count);
			TextView tv2 = (TextView) header.findViewById(R.id.id_tv_coin_packet_count);
			tv1.setText(String.format(getResources().getString(R.string.lf_red_packet_record_2), ShowNumberUtils.fixCoinsShow(obj.c)));
			tv2.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3),
					( obj.an==null ? "" : obj.an ), obj.tp, ShowNumberUtils.fixCoinsShow(obj.tc)));
			break;
		case 1: // 不够麦位
			header = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_1, null);
			header.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(142)));
			
			TextView tv1_1 = (TextView) header.findViewById(R.id.id_tv_1);
			TextView tv1_2 = (TextView) header.findViewById(R.id.id_tv_2);
			tv1_1.setText(getResources().getString(R.string.lf_red_packet_record_7));
			tv1_2.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3),
					( obj.an==null ? "" : obj.an ), obj.tp, ShowNumberUtils.fixCoinsShow(obj.tc)));
			break;
		case 2: // 红包抢完了
			header = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_1, null);
			header.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(142)));
			
			TextView tv2_1 = (TextView) header.findViewById(R.id.id_tv_1);
			TextView tv2_2 = (TextView) header.findViewById(R.id.id_tv_2);
			String s = String.format(getResources().getString(R.string.lf_red_packet_record_4),
					(obj.sn == null ? "" : obj.sn));
			// Html.fromHtml renders any markup in the formatted sold-out string rather than
			// showing it as text.
			tv2_1.setText(Html.fromHtml(s));
			tv2_2.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3),
					( obj.an==null ? "" : obj.an ), obj.tp, ShowNumberUtils.fixCoinsShow(obj.tc)));
			break;
		case 3: // 超过抢红包的时间限制了
			header = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_2, null);
			header.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(171)));
			
			TextView tv3_2 = (TextView) header.findViewById(R.id.id_tv_2);
			tv3_2.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3),
					( obj.an==null ? "" : obj.an ), obj.tp, ShowNumberUtils.fixCoinsShow(obj.tc)));
			break;
		case 4: // 只剩2麦位
			header = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_1, null);
			header.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(142)));
			
			TextView tv4_1 = (TextView) header.findViewById(R.id.id_tv_1);
			TextView tv4_2 = (TextView) header.findViewById(R.id.id_tv_2);
			tv4_1.setText(getResources().getString(R.string.lf_red_packet_record_8));
			tv4_2.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3),
					( obj.an==null ? "" : obj.an ), obj.tp, ShowNumberUtils.fixCoinsShow(obj.tc)));
			break;
		}
		// The callers in this class pass only statue values 0 to 4, so header has just been
		// inflated when it is added here.
		if(header != null)
			mListView.addHeaderView(header);
	}
	
	/**
	 * Shows a cancelable waiting dialog, gets a fresh sid for "GrabRedpack" and sends it with the
	 * red packet id from the launch intent as "r".
	 */
	public void onClickGet(View view){ // 领取红包
		try {
			WaitingProgressDialog.show(this, "正在抢红包...", true, true);
			
			String name = "GrabRedpack";
			// Each tap overwrites the saved sid, so onDestroy cancels only the latest request.
			_sid_grab_red_packet_save = CommunityMessageClient.getInstance().getSid(name);
			String red_packet_id = getIntent().getStringExtra("red_packet_id");
			JSONObject args_obj = new JSONObject();
			args_obj.put("_sid", _sid_grab_red_packet_save);
			args_obj.put("r", red_packet_id);
			
			CommunityMessageClient.getInstance().sendUp(_sid_grab_red_packet_save, name, args_obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onEventMainThread(GrabRedPackResponseEvent event) {
		// The dialog opened by onClickGet is closed on both the timeout and the reply branch.
		WaitingProgressDialog.close();
		if (event.isTimeOut) { // 如果超时;
			Toast.makeText(this, "数据超时了", Toast.LENGTH_SHORT).show();
		} else {
			// The reply is always treated as a grab, whatever click type opened the screen.
			updateUi(event.responseArgs, CLICK_TYPE_GRAB);
		}
	}
	
	/**
	 * An incoming red-packet event closes this panel.
	 */
	public void onEventMainThread(RedPackComingResponseEvent event) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Called after finish, this replaces the exit animation with a slide out toward the bottom
		// and no enter animation.
		overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics resume and pause calls are paired across onResume and onPause.
		MobclickAgent.onResume(this);
		GarbetoReport.reportActivityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LibAppApplication.removeActivity(this);
		EventBus.getDefault().unregister(this);
		// Cancels the most recent grab request if one was ever sent.
		if (!TextUtils.isEmpty(_sid_grab_red_packet_save)) {
			CommunityMessageClient.getInstance().cancelSend(
					_sid_grab_red_packet_save);
		}
		if (mReceiveBroadCast != null)
			unregisterReceiver(mReceiveBroadCast);
	}
	
	/**
	 * Only the motion-event action has an effect: the MotionEvent carried in the intent is
	 * replayed through this activity's dispatchTouchEvent. The back-key branch is empty, and the
	 * other registered actions match no branch.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(giftParticleActivity.BROADCAST_GIFTPARTICLE_MOTIONEVENT)) {
                MotionEvent mv = intent.getParcelableExtra(giftParticleActivity.BROADCAST_GIFTPARTICLE_GIFTPARTICLE_EVENT);
                if (mv != null)
                    dispatchTouchEvent(mv);
            } else if (intent.getAction().equals(giftParticleActivity.BROADCAST_GIFTPARTICLE_BACKKEY)) {
                
            }
        }
    }
}
