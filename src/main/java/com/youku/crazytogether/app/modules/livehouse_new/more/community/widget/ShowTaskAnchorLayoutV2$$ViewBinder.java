/*
 * Fills the task list field and the task-count TextView field of ShowTaskAnchorLayoutV2 by
 * resource id, using findRequiredView and castView, and sets both to null in unbind.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class ShowTaskAnchorLayoutV2$$ViewBinder<T extends com.youku.crazytogether.app.modules.livehouse_new.more.community.widget.ShowTaskAnchorLayoutV2> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.custom_lv, "field 'mCustomLv'");
        target.mCustomLv = finder.castView(view, R.id.custom_lv, "field 'mCustomLv'");
        view = finder.findRequiredView(source, R.id.tab_com_task_num_tv, "field 'mTabComTaskNumTv'");
        target.mTabComTaskNumTv = finder.castView(view, R.id.tab_com_task_num_tv, "field 'mTabComTaskNumTv'");
    }

    @Override public void unbind(T target) {
        target.mCustomLv = null;
        target.mTabComTaskNumTv = null;
    }
}
