/*
 * Hosts a CustomListViewV2 of community tasks and a task-count TextView, both inflated and bound
 * in the constructor. The list shows nothing until initAdapter runs. That method builds a
 * CommunityTaskAdapter from the upstream request, the list and the count view, attaches it to the
 * list, and then wraps it in a CommunityTaskController. Each object is created only once.
 * Detaching releases the controller, while attaching only logs.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.more.community.adapter.CommunityTaskAdapter;
import com.youku.crazytogether.app.modules.livehouse_new.more.community.controller.CommunityTaskController;
import com.youku.crazytogether.app.modules.livehouse_new.more.community.im.CommunitySendUpStreamRequestV3;
import com.youku.laifeng.baseutil.utils.Logger;

public class ShowTaskAnchorLayoutV2 extends LinearLayout {

	@Bind(R.id.custom_lv)
	CustomListViewV2 mCustomLv;
	@Bind(R.id.tab_com_task_num_tv)
	TextView mTabComTaskNumTv;
	private CommunityTaskAdapter taskAdapter;
	private CommunityTaskController taskController;
	private Context context;
	private LayoutInflater inflater;
	
	public ShowTaskAnchorLayoutV2(Context context) {
		this(context, null);
	}

	public ShowTaskAnchorLayoutV2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShowTaskAnchorLayoutV2(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		Logger.debug("ShowTaskAnchorLayout", "ShowTaskAnchorLayout");
		this.context = context;
		this.inflater= LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_comunity_show_muti_task2, this,
				true);
		ButterKnife.bind(this);
	}

	public void initAdapter(CommunitySendUpStreamRequestV3 mCommunitySendUpStreamRequest) {
		Logger.debug("ShowTaskAnchorLayout", "initAdapter");
		// The null checks turn repeat calls into no-ops, so the request passed on the first call
		// is the one both objects keep.
		if (taskAdapter == null) {
			taskAdapter = new CommunityTaskAdapter(context, mCommunitySendUpStreamRequest,
					mCustomLv, true, mTabComTaskNumTv);
			
			// setAdapter gives the adapter a back-reference to the list, and the list later builds
			// its rows through refreshViews.
			mCustomLv.setAdapter(taskAdapter);
		}
		if (taskController == null) {
			// The controller is built over the adapter just assigned, so it must come after the
			// adapter block.
			taskController = new CommunityTaskController(taskAdapter,
					mCommunitySendUpStreamRequest);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.debug("ShowTaskAnchorLayout", "onDetachedFromWindow");
		// Skipped when initAdapter has not run. taskController is null until then.
		if (taskController != null) {
			taskController.release();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Logger.debug("ShowTaskAnchorLayout", "onAttachedToWindow");
	}


}
