/*
 * Bundles a task with the two TextViews that show its countdown and progress, keyed by id.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean;

import android.widget.TextView;

/**
 * 每个结点的cell保存的数据
 */

public class MutiTaskUIInfo {
    public int id; //主键
    public TextView mCountDownTv;
    public DailyTask mTask; //子任务
    public TextView mScheduleTv;

    /**
     * Equality looks only at id, matching hashCode, so two instances with id 5 but different views
     * or tasks count as the same element in a HashSet or as the same map key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MutiTaskUIInfo that = (MutiTaskUIInfo) o;

        return id == that.id;

    }

    public MutiTaskUIInfo(int id, TextView countDownTv, DailyTask task, TextView scheduleTv) {
        this.id = id;
        this.mCountDownTv = countDownTv;
        this.mTask = task;
        this.mScheduleTv = scheduleTv;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "MutiTaskUIInfo{" +
                "id=" + id +
                ", mCountDownTv=" + mCountDownTv +
                ", mTask=" + mTask +
                ", mScheduleTv=" + mScheduleTv +
                '}';
    }
}
