package com.youku.crazytogether.app.modules.lobby.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import java.util.List;

/**
 * The original list screen's handler (in no file; written from its calls): a loaded list is shown (the list is built
 * on the first one), a failed load shows the retry page.
 */
class OriginalHandler extends Handler {

    static final int MSG_LOADED = 1, MSG_FAILED = 2;

    private final GarbetoOriginalActivity activity;

    OriginalHandler(GarbetoOriginalActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        WaitingProgressDialog.close();
        if (msg.what == MSG_LOADED) {
            if (activity.adapter == null) {
                activity.initListView();
            }
            activity.adapter.setItems((List) msg.obj);
            RefreshTimeUtil.getInstance().saveRefreshTime(RefreshTimeUtil.ORIGINAL_LIST_KEY);
            activity.pullRefreshView.onRefreshComplete();
            activity.container.setDisplayedChild(0);
        } else {
            if (activity.pullRefreshView != null) {
                activity.pullRefreshView.onRefreshComplete();
            }
            activity.container.setDisplayedChild(1);
        }
    }
}
