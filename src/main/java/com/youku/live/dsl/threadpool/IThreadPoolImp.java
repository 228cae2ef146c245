/*
 * Runs work only when it is a CommentTask, handing it to BaseCommentModel's shared instance; any
 * other Runnable, or null, is dropped without error unless the static IpChange hook takes the
 * call.
 */
package com.youku.live.dsl.threadpool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.arch.thread.BaseCommentModel;
import com.youku.live.arch.thread.CommentTask;

public class IThreadPoolImp implements IThreadPool {

    private static transient IpChange $ipChange;

    @Override
    public void excute(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "37861")) {
            // A plain Runnable is never executed here, so callers must pass a CommentTask to get
            // work done.
            if (runnable != null && (runnable instanceof CommentTask)) {
                BaseCommentModel.getInstance().execute((CommentTask) runnable);
            }
            return;
        }
        ipChange.ipc$dispatch("37861", new Object[]{this, runnable});
    }
}
