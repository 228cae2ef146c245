/*
 * Hosts a task list view and a task-count text, and connects them to a MultiTaskAdapter and a
 * TaskAdapterLinker built from a CommunitySendUpStreamRequestV2. The constructor inflates the
 * layout and binds both views. initTaskAdapter must be called afterwards to create the adapter and
 * presenter, and detaching calls release on the presenter.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.module.interactive.CommunitySendUpStreamRequestV2;
import com.youku.crazytogether.livehouse.module.interactive.tab.presenter.TaskAdapterLinker;
import com.youku.crazytogether.livehouse.module.interactive.tab.adapter.MultiTaskAdapter;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomListView;
import com.youku.laifeng.baseutil.utils.Logger;

public class ShowTaskAnchorLayout extends LinearLayout {


    private Context context;
    private LayoutInflater inflater;

    private TaskAdapterLinker taskPresenter;
    private MultiTaskAdapter taskAdapter;
    @Bind(R.id.custom_lv)
    CustomListView mCustomLv;
    @Bind(R.id.tab_com_task_num_tv)
    TextView mTabComTaskNumTv;


    public ShowTaskAnchorLayout(Context context) {
        this(context, null);
    }

    public ShowTaskAnchorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowTaskAnchorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Logger.debug("ShowTaskAnchorLayout", "ShowTaskAnchorLayout");

        this.context = context;

        inflater = LayoutInflater.from(this.context);

        inflater.inflate(R.layout.layout_comunity_show_muti_task, this, true);
        // Binding here, before any initTaskAdapter call, sets mCustomLv and mTabComTaskNumTv,
        // which the adapter is built with.
        ButterKnife.bind(this);

    }

    /**
     * Each object is built only once, so later calls keep the first adapter and presenter, even
     * when given another request. The adapter is created first because the presenter takes it as
     * an argument.
     */
    public void initTaskAdapter(CommunitySendUpStreamRequestV2 request) {
        Logger.debug("ShowTaskAnchorLayout", "initAdapter");
        if (taskAdapter == null) {
            taskAdapter = new MultiTaskAdapter(context, request, mCustomLv, true, mTabComTaskNumTv);
            mCustomLv.setAdapter(taskAdapter);
        }

        if (taskPresenter == null) {
            taskPresenter = new TaskAdapterLinker(taskAdapter, request);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug("ShowTaskAnchorLayout", "onDetachedFromWindow");
        // Only the presenter is released here. The adapter and the presenter field are left as
        // they are after detaching.
        if (taskPresenter != null) {
            taskPresenter.release();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug("ShowTaskAnchorLayout", "onAttachedToWindow");
    }
}
