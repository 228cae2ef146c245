/*
 * A clickable tile for one live room, showing its cover, anchor name and viewer count. Tapping it
 * logs an analytics event and enters the room from the link stored by setData. Only the XML
 * constructor inflates the tile and keeps its views in a BroadcastViewHolder set as the view tag,
 * which setData reads back.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;
import com.youku.crazytogether.RoomLauncher;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

public class CustomBroadThreeItemLayout extends LinearLayout implements View.OnClickListener {

	private Context context;

	private String link;

	/**
	 * Inflates nothing and sets no tag or click listener, so setData needs a tile made through the
	 * two-argument constructor.
	 */
	public CustomBroadThreeItemLayout(Context context) {
		super(context);
	}

	public String getLink () {
		return link;
	}

	public CustomBroadThreeItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_broadcast_three_item_new, this, true);
		this.context = context;

		BroadcastViewHolder broadcastViewHolder = new BroadcastViewHolder();
		broadcastViewHolder.faceView = (ImageView) findViewById(R.id.anchorFaceViewId);
		broadcastViewHolder.peopleNumView = (TextView) findViewById(R.id.peopleNumId);
		broadcastViewHolder.nameView = (TextView) findViewById(R.id.anchorNameId);
		Drawable drawable = getResources().getDrawable(R.drawable.home_icon_hand);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set here to a 9
		// dp square.
		drawable.setBounds(0, 0, DensityUtil.dip2px(9.0F), DensityUtil.dip2px(9.0F));
		broadcastViewHolder.peopleNumView.setCompoundDrawables(drawable, null, null, null);
		setTag(broadcastViewHolder);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// link is null until setData runs, and a null or empty link makes the click do nothing.
		String roomId = link;
		if (!TextUtils.isEmpty(roomId)) {
			MobclickAgent.onEvent(context, "home_enter_room_from_category");
			RoomLauncher.enterRoom(context, roomId);
		}
	}

	/** Shows this room: its cover (the large one for the module's big room), the anchor and the viewers. */
	public void setData(HomeInfo info, boolean large) {
		link = info.link;
		BroadcastViewHolder holder = (BroadcastViewHolder) getTag();
		// large picks info.cl, otherwise info.scl.
		ImageLoader.getInstance().displayImage(large ? info.cl : info.scl, holder.faceView,
				LiveBaseApplication.getInstance().getRectOption());
		holder.nameView.setText(info.nn);
		holder.peopleNumView.setText(String.valueOf(info.online));
	}
}
