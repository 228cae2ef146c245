/*
 * Shows the tasks of an interactive live room on two pages, single-person and multi-person,
 * switched by a radio group that drives a ViewFlipper. The constructor inflates the layout, binds
 * the views and finds one list view per page, and initAdapter must then be called to give both
 * lists their adapters and to join them through a TaskAdapterLinker. While attached to a window
 * the layout is registered on EventBus. The total from TaskCountEvent is kept in a field and later
 * compared with the single-task count to decide which radio buttons get a call to a or b.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.event.MutiTaskNoticeEvent;
import com.youku.crazytogether.livehouse.event.SingleTaskNoticeEvent;
import com.youku.crazytogether.livehouse.event.TaskCountEvent;
import com.youku.crazytogether.livehouse.module.interactive.CommunitySendUpStreamRequestV2;
import com.youku.crazytogether.livehouse.module.interactive.tab.linker.TaskAdapterLinker;
import com.youku.crazytogether.livehouse.module.interactive.tab.adapter.MultiTaskAdapter;
import com.youku.crazytogether.livehouse.module.interactive.tab.adapter.SingleTaskAdapter;
import com.youku.crazytogether.widget.bga.BGABadgeRadioButton;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomListView;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

/**
 * 互动直播中的任务展示布局，分单人任务和多人任务两页
 */

public class ShowTaskLayout extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    /**
     * Filled by ButterKnife.bind in the constructor, so these stay null until the layout has been
     * inflated.
     */
    @Bind(R.id.task_radioGroup_id)
    RadioGroup mTaskRadioGroupId;
    @Bind(R.id.tasks_viewFlipper)
    ViewFlipper mTasksViewFlipper;
    @Bind(R.id.tab_com_task_num_tv)
    TextView mTaskNumTv;
    @Bind(R.id.tab_com_task_titile)
    LinearLayout mTabComTaskTitile;
    @Bind(R.id.rb_task_single)
    BGABadgeRadioButton mRbTaskSingle;
    @Bind(R.id.rb_task_muti)
    BGABadgeRadioButton mRbTaskMuti;

    private LayoutInflater mInflater;
    /**
     * Each list is the custom_lv nested inside its own page container, because both pages use the
     * same inner id.
     */
    CustomListView mSingleTaskList;
    CustomListView mMultiTaskList;

    private TaskAdapterLinker mTaskLinker;
    private SingleTaskAdapter mSingleTaskAdapter;
    private MultiTaskAdapter mMultiTaskAdapter;

    @Bind(R.id.custom_lv)
    CustomListView mCustomLv;

    /**
     * Last positive count seen in a TaskCountEvent; it stays 0 until one arrives.
     */
    private int mTaskTotalCount;


    public ShowTaskLayout(Context context) {
        this(context, null);
    }

    public ShowTaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context mContext;

    public ShowTaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.log("ShowTaskLayout", "ShowTaskLayout");
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Attaches the inflated views to this layout, which must happen before ButterKnife.bind
        // can find them.
        mInflater.inflate(R.layout.layout_comunity_show_task, this, true);

        ButterKnife.bind(this);
        mTaskRadioGroupId.setOnCheckedChangeListener(this);
        // Searches the single_task_list container first and then the custom_lv inside it, so the
        // two pages get distinct list views.
        mSingleTaskList = (CustomListView) ButterKnife.findById(this, R.id.singele_task_list).findViewById(R.id.custom_lv);
        mMultiTaskList = (CustomListView) ButterKnife.findById(this, R.id.muti_task_list).findViewById(R.id.custom_lv);
    }

    /**
     * 获取当前ListView显示的子Item数目
     */
    public int getMultiTaskChildCount() {
        // Counts the child views the list currently has laid out, not the adapter's items; it
        // gives 0 when the list was not found.
        return mMultiTaskList == null ? 0 : mMultiTaskList.getChildCount();
    }

    public int getSingleTaskChildCount() {
        return mSingleTaskList == null ? 0 : mSingleTaskList.getChildCount();
    }

    /**
     * Each adapter and the linker is created only once, so a later call with another request keeps
     * the first request. onCheckedChanged uses the multi adapter, so this runs before the multi
     * tab is selected.
     */
    public void initAdapter(CommunitySendUpStreamRequestV2 communitySendUpStream) {
        Logger.log("ShowTaskLayout", "initAdapter");

        if (mSingleTaskAdapter == null) {
            mSingleTaskAdapter = new SingleTaskAdapter(mContext, communitySendUpStream, mSingleTaskList, mTaskNumTv);
            mSingleTaskList.setAdapter(mSingleTaskAdapter);
        }

        if (mMultiTaskAdapter == null) {
            mMultiTaskAdapter = new MultiTaskAdapter(mContext, communitySendUpStream, mMultiTaskList, false, mTaskNumTv);
            mMultiTaskList.setAdapter(mMultiTaskAdapter);
        }

        if (mTaskLinker == null) {
            // The linker joins the two adapters and the request; it is released again in
            // onDetachedFromWindow.
            mTaskLinker = new TaskAdapterLinker<MultiTaskAdapter, SingleTaskAdapter>(mMultiTaskAdapter, mSingleTaskAdapter, communitySendUpStream);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Logger.log("ShowTaskLayout", "onDetachedFromWindow");

        // Removes the checked-change listener, releases the linker and unregisters from EventBus,
        // undoing the setup from the constructor, initAdapter and onAttachedToWindow.
        if (mTaskRadioGroupId != null) {
            mTaskRadioGroupId.setOnCheckedChangeListener(null);
        }
        if (mTaskLinker != null) {
            mTaskLinker.release();
        }

        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Logger.log("ShowTaskLayout", "onAttachedToWindow");

        // Registration is paired with the unregister in onDetachedFromWindow; the
        // onEventMainThread handlers receive events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Flipper child 0 is the single page and child 1 is the multi page; any other checked id
        // changes nothing.
        if (checkedId == mRbTaskSingle.getId()) {
            mTasksViewFlipper.setDisplayedChild(0);
        } else if (checkedId == mRbTaskMuti.getId()) {
            mTasksViewFlipper.setDisplayedChild(1);
            mMultiTaskAdapter.onTabSelected();
        }
    }

    public void onEventMainThread(TaskCountEvent event) {
        // Zero or negative counts are ignored, so the last positive total is kept.
        if (event.count > 0) {
            mTaskTotalCount = event.count;
        }
    }

    public void onEventMainThread(SingleTaskNoticeEvent event) {
        Logger.log("ShowTaskLayout", "TaskSingleNoticeEvent event = " + event.count + ",mTaskTotalCount = " + mTaskTotalCount);
        int singleTotal = event.count;
        // A positive single count calls a on the single button, and also on the multi button when
        // the rest of the total is positive. For example, total 10 and single 4 leave 6, so both
        // buttons get a, while total 4 and single 4 leave 0, so only the single button does. A
        // count of 0 or less calls b on the single button and leaves the multi button unchanged.
        if (singleTotal > 0) {
            mRbTaskSingle.a();

            int mutiTotal = mTaskTotalCount - singleTotal;
            if (mutiTotal > 0) {
                mRbTaskMuti.a();
            }
        } else {
            mRbTaskSingle.b();
        }
    }

    public void onEventMainThread(MutiTaskNoticeEvent event) {
        Logger.log("ShowTaskLayout", "TaskMutiNoticeEvent event = " + event.count);
        int mutiTotal = event.count;
        // A positive multi count calls a on the multi button; otherwise b is called.
        if (mutiTotal > 0) {
            mRbTaskMuti.a();
        } else {
            mRbTaskMuti.b();
        }
    }

}
