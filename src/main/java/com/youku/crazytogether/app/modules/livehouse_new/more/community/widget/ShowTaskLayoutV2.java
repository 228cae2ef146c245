/*
 * Shows community tasks in two tabs, single and multi: a radio group flips a ViewFlipper between
 * two lists. The constructor inflates the layout, binds the fields and registers with EventBus,
 * whose onEventMainThread handlers run on the main thread. initAdapter then attaches one adapter
 * per list, plus a controller that shares both adapters and the request object. Notice events
 * toggle badges on the two tab buttons, using a running total taken from RedDotEvent. On detach
 * the listener, the controller and the EventBus registration are released.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community.widget;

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
import com.youku.crazytogether.app.events.RedDotEvent;
import com.youku.crazytogether.app.events.notice.TaskMutiNoticeEvent;
import com.youku.crazytogether.app.events.notice.TaskSingleNoticeEvent;
import com.youku.crazytogether.app.modules.livehouse_new.more.community.adapter.CommunityTaskAdapter;
import com.youku.crazytogether.app.modules.livehouse_new.more.community.adapter.SingleTaskAdapter;
import com.youku.crazytogether.app.modules.livehouse_new.more.community.controller.CommunityTaskController;
import com.youku.crazytogether.app.modules.livehouse_new.more.community.im.CommunitySendUpStreamRequestV3;
import com.youku.crazytogether.app.widgets.bga.BGABadgeRadioButton;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

public class ShowTaskLayoutV2 extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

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
    @Bind(R.id.custom_lv)
    CustomListViewV2 mCustomLv;

    private Context mContext;

    /**
     * Last positive task total reported by RedDotEvent, and 0 until one arrives.
     */
    private int totalTaskCount;
    private LayoutInflater mInflater;
    private SingleTaskAdapter singleTaskAdapter;
    private CommunityTaskAdapter multiTaskAdapter;
    private CommunityTaskController taskController;

    CustomListViewV2 singleTaskList;
    CustomListViewV2 multiTaskList;

    /**
     * Counts the child views the multi list currently holds via getChildCount, and returns 0 while
     * the list is null.
     */
    public int getMultiTaskChildCount() {
        return multiTaskList == null ? 0 : multiTaskList.getChildCount();
    }

    public int getSingleTaskChildCount() {
        return singleTaskList == null ? 0 : singleTaskList.getChildCount();
    }


    public ShowTaskLayoutV2(Context context) {
        this(context, null);
    }

    public ShowTaskLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowTaskLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        EventBus.getDefault().register(this);
        Logger.debug("ShowTaskLayout", "ShowTaskLayout");
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Inflating with this as root and attach set to true adds the layout's views directly
        // under this LinearLayout, where ButterKnife.bind below looks for them.
        mInflater.inflate(R.layout.layout_comunity_show_task2, this, true);
        ButterKnife.bind(this);
        mTaskRadioGroupId.setOnCheckedChangeListener(this);
        // custom_lv exists in both containers, so each lookup is scoped to its container first; a
        // plain lookup on this would return the same list twice.
        singleTaskList = (CustomListViewV2) ButterKnife.findById(this,R.id.singele_task_list).findViewById(R.id.custom_lv);
        multiTaskList = (CustomListViewV2) ButterKnife.findById(this,R.id.muti_task_list).findViewById(R.id.custom_lv);
    }

    /**
     * Each adapter and the controller are created only on the first call, so later calls keep the
     * original request object and ignore the new one. Both adapters also receive mTaskNumTv.
     */
    public void initAdapter(CommunitySendUpStreamRequestV3 communitySendUpStreamRequestV2) {
        Logger.debug("ShowTaskLayout","initAdapter");
        if(singleTaskAdapter == null){
            singleTaskAdapter = new SingleTaskAdapter(mContext,communitySendUpStreamRequestV2,singleTaskList,mTaskNumTv);
            singleTaskList.setAdapter(singleTaskAdapter);
        }
        if(multiTaskAdapter == null){
            multiTaskAdapter = new CommunityTaskAdapter(mContext, communitySendUpStreamRequestV2,multiTaskList, false,mTaskNumTv);
            multiTaskList.setAdapter(multiTaskAdapter);
        }
        if (taskController == null){
            taskController = new CommunityTaskController(multiTaskAdapter,singleTaskAdapter,communitySendUpStreamRequestV2);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug("ShowTaskLayout","onDetachedFromWindow");
        if (mTaskRadioGroupId != null) {
            mTaskRadioGroupId.setOnCheckedChangeListener(null);
        }
        if (taskController != null)
            taskController.release();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug("ShowTaskLayout","onAttachedToWindow");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Flipper child 0 is the single list and child 1 the multi list. The multi branch calls
        // refresh on multiTaskAdapter, so initAdapter must have run before that tab is checked.
        if (checkedId == mRbTaskSingle.getId()) {
            mTasksViewFlipper.setDisplayedChild(0);
        } else if (checkedId == mRbTaskMuti.getId()) {
            mTasksViewFlipper.setDisplayedChild(1);
            multiTaskAdapter.refresh();
        }

    }

    public void onEventMainThread(RedDotEvent event) {
        // Zero or negative counts are ignored, so the previous total stays in use.
        if (event.count > 0) {
            totalTaskCount = event.count;
        }

    }

    public void onEventMainThread(TaskSingleNoticeEvent event) {
        Logger.debug("ShowTaskLayout", "TaskSingleNoticeEvent event = " + event.count + ",mTaskTotalCount = " + totalTaskCount);
        int count = event.count;
        // Example: a total of 5 and a count of 3 leave 2, so both badges show; a count of 5 shows
        // only the single badge. A count of 0 or less hides the single badge but leaves the multi
        // badge as it was.
        if (count > 0) {
            mRbTaskSingle.showBadge();
            // Remaining tasks beyond the single ones also flag the multi tab
            if (totalTaskCount - count > 0) {
                mRbTaskMuti.showBadge();
            }
        } else {
            mRbTaskSingle.hideBadge();
        }

    }

    public void onEventMainThread(TaskMutiNoticeEvent event) {

        Logger.debug("ShowTaskLayout", "TaskMutiNoticeEvent event = " + event.count);
        int count = event.count;
        if (count > 0) {
            mRbTaskMuti.showBadge();
        } else {
            mRbTaskMuti.hideBadge();
        }

    }
}
