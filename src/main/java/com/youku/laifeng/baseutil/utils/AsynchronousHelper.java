/*
 * Runs one task on a new background thread and, once it returns, posts a second task to the given
 * Handler, so a result can be applied on that handler's thread. A private Thread subclass wraps
 * the task with begin and end hooks; only end does anything, and it performs the post.
 */
package com.youku.laifeng.baseutil.utils;

import android.os.Handler;

public class AsynchronousHelper {
    public static void asynchronousDo(final Handler handler, final Runnable runnableInThread, final Runnable runnableInMain) {
        CBRunnableThread thread = new CBRunnableThread(runnableInThread, new CBThreadCallBack() {

            @Override
            public void end() {
                handler.post(runnableInMain);
            }

            @Override
            public void begin() {}

        });
        // Each call starts a separate thread, so several calls run their background tasks in
        // parallel with no ordering between them.
        thread.start();
    }

    private interface CBThreadCallBack {
        void begin();

        void end();
    }

    private static class CBRunnableThread extends Thread {
        private CBThreadCallBack m_cbThreadCallBack;

        public CBRunnableThread(Runnable r, CBThreadCallBack cbThreadCallBack) {
            super(r);
            m_cbThreadCallBack = cbThreadCallBack;
        }

        @Override
        public void run() {
            m_cbThreadCallBack.begin();
            // If runnableInThread throws, end() is never reached and runnableInMain is not posted.
            super.run();
            m_cbThreadCallBack.end();
        }
    }
}
