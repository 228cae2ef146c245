/*
 * Shows one daily mission as a title, a goal line and a rounded progress bar, filled from an
 * ActorMissionModel by setData.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.mission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model.ActorMissionModel;

public class MissionItemView extends RelativeLayout {

    private Context mContext;

    private TextView mTitleText;
    private TextView mGoalText;
    /**
     * Its maximum is the mission's step total and its progress is the completed steps.
     */
    private RoundedProgressBar mProgressBar;

    public MissionItemView(@NonNull Context context) {
        this(context, null);
    }

    public MissionItemView(@NonNull Context context,
                           @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionItemView(@NonNull Context context,
                           @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.lf_mission_item_view, this, true);
        mTitleText = (TextView) findViewById(R.id.tv_title);
        mGoalText = (TextView) findViewById(R.id.tv_goal);
        mProgressBar = (RoundedProgressBar) findViewById(R.id.pb_mission);
    }

    /**
     * Call this after construction, since initView must have found the views. Setting the max
     * before the progress means the progress is applied against the new maximum.
     */
    public void setData(ActorMissionModel data) {
        mTitleText.setText(data.rewardDesc);
        mGoalText.setText(data.missionDesc);
        mProgressBar.setMax(data.stepValue);
        mProgressBar.setProgress(data.completeStepValue);
    }
}
