/*
 * Hosts the interactive task list. The constructor inflates the layout into this view and binds
 * the list view and task-count text through ButterKnife. initAdapter then connects a
 * TaskMutiAdapter and a CommunityTaskHelper to a request object. Each instance creates the adapter
 * and helper at most once, and detaching from the window releases the helper.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.CommunitySendUpStreamRequestV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.adapter.TaskMutiAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.helper.CommunityTaskHelper;
import com.youku.laifeng.baseutil.utils.MyLog;

public class ShowTaskAnchorLayout extends LinearLayout  {
    private static final String TAG = "ShowTaskAnchorLayout";
    private Context mContext;
    @Bind(R.id.custom_lv)
    CustomListView mCustomLv;
    @Bind(R.id.tab_com_task_num_tv)
    TextView mTabComTaskNumTv;
    private TaskMutiAdapter mTaskAdapter;
    private CommunityTaskHelper mTaskHelper;

    private LayoutInflater mInflater;

    public ShowTaskAnchorLayout(Context context) {
        this(context, null);
    }

    public ShowTaskAnchorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     *  互动页tab 任务根布局
     */
    public ShowTaskAnchorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MyLog.d(TAG, "ShowTaskAnchorLayout");
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mInflater.inflate(R.layout.lf_layout_comunity_show_muti_task,this,true);
       // Must come after the inflate, because the bound ids exist only in the inflated children.
       // Afterwards mCustomLv and mTabComTaskNumTv are set.
       ButterKnife.bind(this);
    }

    /**
     * Only the first call creates the adapter and the helper, so a request passed on later calls
     * is ignored. The adapter is built first because the helper takes it as an argument.
     */
    public void initAdapter(CommunitySendUpStreamRequestV2 CommunitySendUpStreamRequestV2){
        MyLog.d(TAG, "initAdapter");
        if (mTaskAdapter == null){
            mTaskAdapter = new TaskMutiAdapter(mContext,CommunitySendUpStreamRequestV2,mCustomLv,true,mTabComTaskNumTv);
            mCustomLv.setAdapter(mTaskAdapter);
        }
        if (mTaskHelper == null){
            mTaskHelper = new CommunityTaskHelper(mTaskAdapter, CommunitySendUpStreamRequestV2);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MyLog.d(TAG,"onDetachedFromWindow");
         // Skipped when initAdapter has not run. After release the same helper object is kept and
         // is not recreated.
         if (mTaskHelper != null) {
             mTaskHelper.release();
         }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MyLog.d(TAG,"onAttachedToWindow");
    }
}
