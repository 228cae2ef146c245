/*
 * Shows a task panel where a radio group switches a view flipper between a single-person and a
 * multi-person task list, and marks each tab with a dot when new tasks are announced. The
 * constructor inflates the layout, binds the views and finds the list inside each flipper page.
 * initAdapter then attaches an adapter to each list and builds a helper over both, which detaching
 * releases. While attached, the view is registered on the default EventBus, and its main-thread
 * event handlers keep a running task total and drive the tab dots. initAdapter has to run before
 * the multi-person tab is chosen, since that choice calls into its adapter.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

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
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.CommunitySendUpStreamRequestV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.adapter.TaskMutiAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.adapter.TaskSingleAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.helper.CommunityTaskHelper;
import com.youku.crazytogether.widget.bga.BGABadgeRadioButton;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

/**
 * Task panel with single-person and multi-person tabs. onDetachedFromWindow releases mTaskHelper
 * only when initAdapter has created it.
 */
public class ShowTaskLayout extends LinearLayout implements RadioGroup.OnCheckedChangeListener{

    /**
     * 单人任务和多人任务切换group
     */
    @Bind(R.id.task_radioGroup_id)
    RadioGroup mTaskRadioGroupId;

    /**
     * 切换单人任务和多人任务界面
     */
    @Bind(R.id.tasks_viewFlipper)
    ViewFlipper mTasksViewFlipper;

    /**
     * 更新任务数目
     */
    @Bind(R.id.tab_com_task_num_tv)
    TextView mTaskNumTv;

    /**
     * 配置标题
     */
    @Bind(R.id.tab_com_task_titile)
    LinearLayout mTabComTaskTitile;

    @Bind(R.id.rb_task_single)
    BGABadgeRadioButton mRbTaskSingle;
    @Bind(R.id.rb_task_muti)
    BGABadgeRadioButton mRbTaskMuti;

    /**
     * 任务列表
     */
    @Bind(R.id.custom_lv)
    CustomListView mCustomLv;

    private Context mContext;
    private LayoutInflater mInflater;

    CustomListView mSingleTaskCustomLv;
    CustomListView mMutiTaskCustomLv;

    private TaskSingleAdapter mTaskSingleAdapter;
    private TaskMutiAdapter mTaskMutiAdapter;

    private CommunityTaskHelper mTaskHelper;

    private final static String TAG = "ShowTaskLayout";

    public ShowTaskLayout(Context context) {
        this(context,null);
    }

    public ShowTaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ShowTaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MyLog.d(TAG, "ShowTaskLayout");
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mInflater.inflate(R.layout.lf_layout_comunity_show_task, this, true);
        ButterKnife.bind(this);
        mTaskRadioGroupId.setOnCheckedChangeListener(this);

        // Both lists use the id custom_lv, so each one is looked up inside its own page container
        // rather than by a plain id lookup on this view.
        mSingleTaskCustomLv = (CustomListView) ButterKnife.findById(this, R.id.singele_task_list)
                .findViewById(R.id.custom_lv);

        mMutiTaskCustomLv = (CustomListView) ButterKnife.findById(this, R.id.muti_task_list)
                .findViewById(R.id.custom_lv);
    }

    /**
     * Each member is built only while it is null, so repeated calls keep the first request object
     * and the existing adapters. Both adapters also receive mTaskNumTv so they can update the
     * shown task count.
     */
    public void initAdapter(CommunitySendUpStreamRequestV2 communitySendRequestV2) {
        MyLog.d(TAG, "initAdapter");
        if(mTaskSingleAdapter == null) {
            mTaskSingleAdapter = new TaskSingleAdapter(mContext,communitySendRequestV2, mSingleTaskCustomLv,mTaskNumTv);
            mSingleTaskCustomLv.setAdapter(mTaskSingleAdapter);

        }

        if(mTaskMutiAdapter == null) {
            mTaskMutiAdapter = new TaskMutiAdapter(mContext,communitySendRequestV2, mMutiTaskCustomLv, false, mTaskNumTv);
            mMutiTaskCustomLv.setAdapter(mTaskMutiAdapter);
        }

        // The helper is created last because it takes both adapters, which exist by this point.
        if(mTaskHelper == null) {
            mTaskHelper = new CommunityTaskHelper(mTaskMutiAdapter,mTaskSingleAdapter,communitySendRequestV2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MyLog.d(TAG, "onDetachedFromWindow");
        if(mTaskRadioGroupId != null) {
            mTaskRadioGroupId.setOnCheckedChangeListener(null);
        }
        if (mTaskHelper != null) {
            mTaskHelper.release();
        }
        // Undoes the registration from onAttachedToWindow, so the count and badge handlers stop
        // receiving events once the view leaves the window.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MyLog.d(TAG, "onAttachedToWindow");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == mRbTaskSingle.getId()) {
            mTasksViewFlipper.setDisplayedChild(0);

        } else if(checkedId == mRbTaskMuti.getId()) {
            mTasksViewFlipper.setDisplayedChild(1);

            //切换需要判断是否更新多人任务
            mTaskMutiAdapter.requsetInitData();
        }
    }

    /**
     * Holds the last positive total from RoomTaskUpdateEvent. A zero or negative count keeps the
     * previous total, and the value is 0 until the first such event.
     */
    private int mTaskTotalCount ;
    public void onEventMainThread(LiveRoomEvents.RoomTaskUpdateEvent event) {
        if(event.count > 0) mTaskTotalCount = event.count;
    }

    public void onEventMainThread(LiveRoomEvents.TaskSingleNoticeEvent event) {
        MyLog.d(TAG, "TaskSingleNoticeEvent event = " + event.count + ",mTaskTotalCount = " + mTaskTotalCount);
        int newTaskCount = event.count;
        if(newTaskCount > 0) {
            mRbTaskSingle.showDot();

            // Tasks beyond the single-person count are counted as multi-person ones. With a total
            // of 5 and 3 single tasks, the difference of 2 lights the multi dot. With a total of 3
            // the difference is 0, and the multi badge is left as it was, neither shown nor hidden
            // here.
            if( mTaskTotalCount - newTaskCount > 0) {
                mRbTaskMuti.showDot();
            }
        } else {
            mRbTaskSingle.hideBadge();
        }
    }

    /**
     * Unlike the single-person handler, this one ignores mTaskTotalCount and goes only by the
     * event's own count.
     */
    public void onEventMainThread(LiveRoomEvents.TaskMutiNoticeEvent event) {
        MyLog.d(TAG, "TaskMutiNoticeEvent event = " + event.count);
        if(event.count > 0) {
            mRbTaskMuti.showDot();
        } else {
            mRbTaskMuti.hideBadge();
        }
    }

}
