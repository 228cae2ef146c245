/*
 * Shows one mission as a page in the missions pager: a title, a goal line and a rounded progress
 * bar. The layout is inflated when the view is built, and setData fills it from one mission model.
 */
package com.youku.live.laifengcontainer.wkit.component.mission.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model.ActorMissionModel;

public class MissionItemView extends RelativeLayout {
    private static transient IpChange $ipChange;
    private Context mContext;
    private TextView mGoalText;
    private RoundedProgressBar mMissionProgressBar;
    private TextView mTitleText;

    public MissionItemView(@NonNull Context context) {
        this(context, null);
    }

    public MissionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40905")) {
            ipChange.ipc$dispatch("40905", new Object[]{this});
            return;
        }
        // attachToRoot is true, so the inflated views become children of this layout, which the
        // lookups below rely on.
        LayoutInflater.from(this.mContext).inflate(R.layout.lf_container_mission_item_view, this, true);
        this.mTitleText = (TextView) findViewById(R.id.tv_title);
        this.mGoalText = (TextView) findViewById(R.id.tv_goal);
        this.mMissionProgressBar = (RoundedProgressBar) findViewById(R.id.pb_mission);
    }

    /**
     * The title shows rewardDesc and the goal line shows missionDesc; the bar takes stepValue as
     * its max and processStepNum as its progress. missionModel is read without a null check.
     */
    public void setData(ActorMissionModel missionModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40908")) {
            ipChange.ipc$dispatch("40908", new Object[]{this, missionModel});
            return;
        }
        this.mTitleText.setText(missionModel.rewardDesc);
        this.mGoalText.setText(missionModel.missionDesc);
        this.mMissionProgressBar.setMax(missionModel.stepValue);
        this.mMissionProgressBar.setProgress(missionModel.processStepNum);
    }
}
