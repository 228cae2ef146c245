/*
 * Shows the room's community level, experience progress and upgrade requirements, filled from IM
 * replies. loadLevel sends a CommunityLevelGet request through ImManager until a reply with code 0
 * has arrived. That reply comes back as a RoomCommLvEvent on the EventBus main thread. Its "body"
 * is parsed into RoomCommLvInfo, which is stored and fills every text. A later RoomUpgradeEvent
 * changes only the current experience and reuses the stored next-level experience. The constructor
 * and onAttachedToWindow both register with EventBus and bind the views, and onDetachedFromWindow
 * undoes both.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.events.RoomCommLvEvent;
import com.youku.crazytogether.app.events.RoomUpgradeEvent;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.RoomCommLvInfo;
import com.youku.laifeng.sword.json.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomCommunityLv2 extends LinearLayout{

	@Bind(R.id.room_community_lv)
	TextView mRoomCommunityLv;
	@Bind(R.id.room_upgrade_need)
	TextView mRoomUpgradeNeed;
	@Bind(R.id.room_upgrade_need_desc)
	TextView mRoomUpgradeNeedDesc;
	@Bind(R.id.room_upgrade_need_user_count)
	TextView mRoomUpgradeNeedUserCount;
	
	private Context context;
	private RoomCommLvInfo communityLvInfo;
	/**
	 * Set to true only by a level reply with cd 0. A timeout or a non-zero cd sets it back to
	 * false, so the next loadLevel sends again.
	 */
	private boolean requested = false;
	
	public RoomCommunityLv2(Context context) {
		this(context, null);
	}

	public RoomCommunityLv2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);		
	}

	public RoomCommunityLv2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	
	private void initView(Context context){
		// The guard is needed because onAttachedToWindow registers the same object too.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.lf_view_room_comu_level, this, true);
		ButterKnife.bind(this);
		
		// Zero placeholders are formatted into the texts before any reply has arrived.
		showUpgradeDesc(0);
		showUpgradeCount(0, 0);
	}

	/**
	 * 尚未成功获取等级时发送请求
	 */
	public void loadLevel(){
		if(!requested){
			sendLevelRequest();
		}
	}
	
	private void sendLevelRequest(){
		try {
			JSONObject messageObject = new JSONObject();
			
			// The sid made for this command is sent both as the message's "_sid" field and as the
			// first argument to send.
			String sid = ImManager.getInstance().createSid("CommunityLevelGet");
			Logger.info("RoomCommunityLv",  "sendRoomCommGet>>>>sid = "+sid);
			messageObject.put("_sid", sid);
			
			ImManager.getInstance().send(sid, "CommunityLevelGet", messageObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void onEventMainThread(RoomCommLvEvent event){
		Logger.debug("RoomCommunityLv", "RoomCommLvEvent timeout ="+event.timeout);
		
		// A timeout leaves the shown values unchanged and only allows a retry.
		if(event.timeout){
			requested = false;
			return;
		}
		
		try {
			JSONObject json = new JSONObject(event.data);
			
			// Only the "body" object of the message is parsed into RoomCommLvInfo.
			json = json.optJSONObject("body");
			com.orhanobut.logger.Logger.t("RoomCommunityLv").b(json.toString());
			communityLvInfo = parseLevelInfo(json.toString());
			
			// The parsed info is already stored at this point, even when cd is non-zero. In that
			// case the texts stay unchanged and requested stays false.
			if(communityLvInfo.cd != 0){
				requested = false;
				return;
			}
			requested = true;
			
			mRoomCommunityLv.setText("LV." + communityLvInfo.l);
			// For example exp 120 and nexp 300 show as "120/300".
			mRoomUpgradeNeed.setText(communityLvInfo.exp + "/" + communityLvInfo.nexp);
			showUpgradeDesc(communityLvInfo.pal);
			showUpgradeCount(communityLvInfo.p, communityLvInfo.np);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新所需经验值
	 * @param event
	 */
	public void onEventMainThread(RoomUpgradeEvent event){
		
		try {
			JSONObject json = new JSONObject(event.data);
			json = json.optJSONObject("body");

			// The stored level info supplies nexp, so upgrade events are ignored until a level
			// reply has been parsed.
			if(communityLvInfo == null){
				return;
			}
			RoomCommLvInfo info = parseLevelInfo(json.toString());
			// For example, if the event carries exp 150 and the stored nexp is 300, the text
			// becomes "150/300".
			mRoomUpgradeNeed.setText(info.exp + "/" + communityLvInfo.nexp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		// Binding again is required because onDetachedFromWindow unbinds, which sets the view
		// fields to null.
		ButterKnife.bind(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
	}

	
	
	
	private RoomCommLvInfo parseLevelInfo(String result) {
		return JsonParser.parse(result, RoomCommLvInfo.class);
	}
	
	private void showUpgradeCount(int count, int cnt) {
		// count and cnt fill the resource's format arguments in that order.
		String formatString = String.format(context.getString(R.string.room_comm_up_count), count, cnt);
		SpannableString builder = new SpannableString(formatString);
        // The orange span runs from 0 to length minus 1 with the end excluded, so the last
        // character keeps the default colour. In a 10-character string, characters 0 to 8 turn
        // orange.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F39700")), 0, formatString.length() - 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		mRoomUpgradeNeedUserCount.setText(builder);
	}
	
	private void showUpgradeDesc(int ugcount) {
		String formatString = String.format(context.getString(R.string.room_comm_up), ugcount);
		mRoomUpgradeNeedDesc.setText(formatString);
	}
	
}
