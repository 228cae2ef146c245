/*
 * A relative layout for one mission page: the constructor inflates its layout and finds its three
 * views once, and setData copies a mission model's reward text, goal text and step counts onto
 * them. ActorMissionsView creates one of these for each daily mission and pages through them.
 */
package com.youku.laifeng.livestudio.view.mission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.model.ActorMissionModel;

/**
 * 主播任务列表子项视图
 */

public class MissionItemView extends RelativeLayout {
    /**
     * When matched by AndroidInstantRuntime.support, each method here forwards to it and skips its
     * own body.
     */
    private static transient IpChange $ipChange;

    private TextView mTitleText; // 任务完成后的收益文本
    private TextView mGoalText; // 任务条件
    private Context mContext;
    private RoundedProgressBar progressBar; // 任务完成进度
    public MissionItemView(@NonNull Context context) {
        this(context, null);
    }

    public MissionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        initView();
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "48146")) {
            $ipChange.ipc$dispatch("48146", new Object[]{this});
            return;
        }
        // Attaching to this view lets findViewById below find the title, goal and progress views.
        LayoutInflater.from(mContext).inflate(R.layout.lf_ls_mission_item_view, this, true);

        mTitleText = (TextView) findViewById(R.id.tv_title);
        mGoalText = (TextView) findViewById(R.id.tv_goal);
        progressBar = (RoundedProgressBar) findViewById(R.id.pb_mission);
    }

    public void setData(ActorMissionModel model) {
        if (AndroidInstantRuntime.support($ipChange, "48161")) {
            $ipChange.ipc$dispatch("48161", new Object[]{this, model});
            return;
        }
        // Works only after initView has run, which each constructor ensures.
        mTitleText.setText(model.rewardDesc); // 收益描述
        mGoalText.setText(model.missionDesc); // 任务描述
        // Max is set before progress; for a mission of 10 steps with 3 done, the bar holds 3 of
        // 10.
        progressBar.setMax(model.stepValue); // 总进度
        progressBar.setProgress(model.completeStepValue); // 当前进度
    }
}
