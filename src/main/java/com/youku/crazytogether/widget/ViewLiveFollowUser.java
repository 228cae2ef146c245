/*
 * Shows followed users in a two-column grid, together with a count of those currently live, a
 * flipper that switches between an empty state and the content, and a button that asks for the
 * full follow list. init inflates the layout, sizes grid cells from the screen width and wires up
 * the adapter. setUserFollowData switches the flipper and fills both the count and the adapter. A
 * click on the button posts an event, and a click on a grid item launches that user's room.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.RoomLauncher;
import com.youku.crazytogether.event.ShowAllFollowEvent;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.widget.NoScrollGridView;
import com.youku.util.data.ImageSizeUtil;
import com.youku.util.data.LiveFollowUserInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ViewLiveFollowUser extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public ViewLiveFollowUser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewLiveFollowUser(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewLiveFollowUser(Context context) {
		super(context);
		init(context);
	}

	Context context = null;
	private TextView showingCountView = null;
	private LinearLayout gotoAllLayout = null;
	private ViewFlipper showViewFlipper = null;
	NoScrollGridView gridView = null;
	private LiveFollowUserAdapter adapter = null;

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_live_follow_user,
				this, true);

		showingCountView = (TextView) getRootView().findViewById(
				R.id.live_follow_user_showing_count);

		gotoAllLayout = (LinearLayout) getRootView().findViewById(
				R.id.live_follow_user_goto_all_layout);
		gotoAllLayout.setOnClickListener(this);

		showViewFlipper = (ViewFlipper) getRootView().findViewById(
				R.id.live_follow_user_show_view_flipper);

		// Cell width is half the screen width after one 4 dp gap; for example, a 1080 px screen
		// where 4 dp is 12 px gives w = (1080 − 12) / 2 = 534.
		spacing = DensityUtil.dip2px(4.0F); // 间距4dp
		int w =  (DensityUtil.getScreenWidth(context) - spacing) / 2;
		// The height comes from ImageSizeUtil using a ratio of 1.3333334, and both sizes are given
		// to the adapter for every cell.
		int h = ImageSizeUtil.calculateHeight(w, 1.3333334F);
		
		gridView = (NoScrollGridView) getRootView().findViewById(
				R.id.live_follow_user_grid_view);
		gridView.setOnItemClickListener(this);
		adapter = new LiveFollowUserAdapter(this , w , h );
		gridView.setAdapter(adapter);
	}

	public void setUserFollowData(List<LiveFollowUserInfo> followInfos) {
		if (followInfos.size() > 0) {
			// Non-empty data shows flipper child 1 and the count; empty data shows child 0 and
			// hides the count with INVISIBLE, so the label keeps its layout space.
			showViewFlipper.setDisplayedChild(1);
			showingCountView.setVisibility(View.VISIBLE);
			int count = countShowing(followInfos);
			// Example: three users of whom two are live produces the text "(2人开播)".
			showingCountView.setText("(" + count + "人开播)");
			adapter.setData(followInfos);
		} else {
			showingCountView.setVisibility(View.INVISIBLE);
			showViewFlipper.setDisplayedChild(0);
		}
	}

	private int countShowing(List<LiveFollowUserInfo> infos) {
		int count = 0;
		// Only users whose isShowing() is true are counted; an empty list gives 0.
		for (LiveFollowUserInfo info : infos) {
			if (info.isShowing()) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == gotoAllLayout.getId()) {
			// Posts a new ShowAllFollowEvent through the default EventBus instance, so any
			// subscriber registered there can react.
			EventBus.getDefault().e(new ShowAllFollowEvent());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		LiveFollowUserInfo info = (LiveFollowUserInfo) adapter.getItem(position);
		// Same rule as the recommendation view: no link means no action, and the analytics event
		// name here differs.
		if (!TextUtils.isEmpty(info.getLink())) {
			MobclickAgent.onEvent(context, "home_livepage_follow_enterroom");
			RoomLauncher.launch(context, info.getLink(), 0);
		}
	}
	
	/**
	 * Set once in init to 4 dp in pixels and read only there, to size the grid cells.
	 */
	private int spacing;

}
