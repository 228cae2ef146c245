/*
 * Runs a render thread much like MKEngineWrap but with a single monitor and no frame tokens. Each
 * loop pass runs at most one queued command, or waits up to 30 ms for one. In automatic mode every
 * pass renders a frame, so command execution and rendering interleave. In manual mode the thread
 * only runs commands, and frames happen when a caller invokes updateRenderThread, which renders on
 * the caller's own thread without any lock.
 */
package com.elrerix.mengine.wrap;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

public class MKFM2EngineWrap {
    //ENGINE RUNNING MODE
    public static final int             ENGINE_AUTOMATIC_MODE               = 0;
    public static final int             ENGINE_MANUAL_MODE                  = 1;
    //TODO  引擎命令池
    private List<Runnable>              queueRunnable                       = new ArrayList<Runnable>();
    //TODO  引擎唯一私有OPENGL CONTEXT
    private MKEngineWrapContext         mGLContext                          = null;
    //TODO  上层回调处理
    private MKEngineListener            engineListener                      = null;
    //TODO  当前执行模式
    private int                         mEngineRunningMode;
    //TODO  主线程锁
    private final Object                mThreadLock                          = new Object();


    public MKFM2EngineWrap() {
        mEngineRunningMode = ENGINE_AUTOMATIC_MODE;
    }

    public MKFM2EngineWrap(int rmode) {
        mEngineRunningMode = rmode;
    }

    public MKEngineWrapContext getWrapContext() {
        return mGLContext;
    }

    public void init(EGLContext shareEglContext, MKEngineListener mkEngineListener) {
        engineListener = mkEngineListener;
        if (mGLContext == null) {
            mGLContext = new MKEngineWrapContext();
            mGLContext.setShareEGLContext(shareEglContext);
            mGLContext.setMkEngineListener(mkEngineListener);
        }
    }

    public boolean isShareEGLContext() {
        return mGLContext == null ? false : mGLContext.isShareEGLContext();
    }

    public void destroy() {
        if (mThread != null) {
            mThread.stopThread();
            mThread = null;
        }
    }

    public void start() {
        mThread = new MaThread();
        mThread.start();
    }

    /**
     * notifyAll cuts short the thread's 30 ms wait; commands are dropped before start() or after
     * destroy().
     */
    public void pushCommand(Runnable run) {
        if (mThread != null && mThread.isStop == false) {
            synchronized (mThreadLock) {
                queueRunnable.add(run);
                mThreadLock.notifyAll();
            }
        }
    }

    private void clearCommand() {
        synchronized (mThreadLock) {
            queueRunnable.clear();
        }
    }

    private void _destroy() {

        clearCommand();
        engineListener.thread_stopEngine();
        if (mGLContext != null) {
            mGLContext.destroyContext();
            mGLContext = null;
        }
        engineListener = null;
    }

    private void _start() {

        if (engineListener != null) {
            engineListener.thread_startEngine();
            mGLContext.createSelfContext();
        }
    }


    private void _automaticMode() {

        //更新引擎、监听纹理变化、渲染队列等等
        mGLContext.renderscene();
    }


    //强制自动提交渲染
    public void updateRenderThread() {
        mGLContext.renderscene();
    }

    private MaThread mThread;

    private class MaThread extends Thread {
        boolean isStop = false;

        MaThread() {
            isStop = false;
        }


        /**
         * Sets only the flag, without a notify. The loop sees it after its current command, wait
         * or frame, within at most about 30 ms plus one render.
         */
        void stopThread() {
            isStop = true;
        }

        @Override
        public void run() {
            Runnable event;
            MKFM2EngineWrap.this._start();
            while (isStop == false) {
                synchronized (mThreadLock) {
                    if (queueRunnable.isEmpty() == false) {
                        // One command per pass. Example: with three commands queued in automatic
                        // mode, three frames are drawn before the queue is empty.
                        event = queueRunnable.remove(0);
                        event.run();
                    } else {
                        try {
                            // The bounded wait keeps automatic mode rendering about every 30 ms
                            // even with no commands.
                            mThreadLock.wait(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (mEngineRunningMode == ENGINE_AUTOMATIC_MODE) {
                    _automaticMode();
                }

            }
            // Teardown runs on this thread after the loop: the queue is cleared, the listener's
            // stop hook runs, and then the EGL context is destroyed.
            MKFM2EngineWrap.this._destroy();
        }
    }
}
