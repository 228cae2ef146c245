/*
 * Runs a dedicated render thread around one MKEngineWrapContext. init() stores the listener and
 * builds the context object, and start() launches MaThread. The thread calls thread_startEngine,
 * creates the EGL context and asks for two manual frames. Then it loops: it drains the command
 * queue and renders one frame according to the mode. Automatic mode renders every pass and sleeps
 * 10 ms; manual mode renders only when it holds a frame token or has queued commands. destroy()
 * only sets a stop flag, and the thread itself tears the context down after its loop ends.
 */
package com.elrerix.mengine.wrap;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

public class MKEngineWrap {
    //ENGINE RUNNING MODE
    public static final int             ENGINE_AUTOMATIC_MODE               = 0;
    public static final int             ENGINE_MANUAL_MODE                  = 1;
    //TODO  引擎命令池
    private final List<Runnable>        queueRunnable                       = new ArrayList<>();
    //TODO  引擎唯一私有OPENGL CONTEXT
    private MKEngineWrapContext         mGLContext                          = null;
    //TODO  上层回调处理
    private MKEngineListener            engineListener                      = null;
    //TODO  当前执行模式
    private int                         mEngineRunningMode                  ;
    //TODO  渲染锁
    public final Object                 mRenderThreadLock                       = new Object();

    public MKEngineWrap() {
        mEngineRunningMode = ENGINE_AUTOMATIC_MODE;
    }

    public MKEngineWrap(int rmode) {
        mEngineRunningMode = rmode;
    }

    public MKEngineWrapContext getWrapContext() {
        return mGLContext;
    }

    /**
     * Only the first call builds the context, so a later call changes the listener used by
     * _start/_destroy but not the one the context calls each frame.
     */
    public void init(EGLContext shareEglContext, MKEngineListener mkEngineListener) {
        engineListener = mkEngineListener ;
        if (mGLContext == null) {
            mGLContext = new MKEngineWrapContext();
            mGLContext.setShareEGLContext(shareEglContext);
            mGLContext.setMkEngineListener(mkEngineListener);
        }
    }

    public int getEngineRunningMode() {
        return mEngineRunningMode;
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

    /**
     * init must run first: with no listener, _start skips context creation, and the later
     * renderscene call would hit a null mGLContext.
     */
    public void start() {
        mThread = new MaThread();
        mThread.start();
    }

    /**
     * Commands are dropped without notice before start() or once stopping. The notify wakes a
     * manual-mode wait, and the queued command itself makes the next manual pass render a frame.
     */
    public synchronized void pushCommand(Runnable run) {
        MaThread thread = mThread;
        if (thread != null && thread.isStop == false) {
            synchronized (queueRunnable) {
                queueRunnable.add(queueRunnable.size(), run);
            }
            synchronized (thread.renderLock) {
                thread.renderLock.notify();
            }
        }
    }

    private void clearCommand() {
        synchronized (this) {
            queueRunnable.clear();
        }
    }

    private void _destroy() {
        // This runs on the render thread after the loop exits; the listener's stop callback comes
        // before the EGL context is destroyed.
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
            // The listener's start hook runs before this wrapper creates its own EGL context.
            engineListener.thread_startEngine();
            mGLContext.createSelfContext();
        }
    }

    /**
     * Each renderLock entry pays for one frame, and pending commands also force a frame. Otherwise
     * the thread blocks until a frame token, a pushed command or destroy() notifies it.
     */
    private void _manualMode() {
        // Only valid on MaThread; any other caller gets a ClassCastException.
        final MaThread thread = (MaThread) Thread.currentThread();
        boolean render;
        synchronized (thread.renderLock) {
            //在手工模式下,有命令需要执行或者有直播视频帧需要渲染才执行.
            render = thread.renderLock.size() > 0 || queueRunnable.size() > 0;
            if (render) {
                if (!thread.renderLock.isEmpty()) {
                    thread.renderLock.remove(0);
                }
            } else if (!thread.isStop) {
                try {
                    //如果没有任务需要执行，则等待任务执行.
                    thread.renderLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (render) {
            synchronized (mRenderThreadLock) {
                //更新引擎、监听纹理变化、渲染队列等等
                mGLContext.renderscene();
            }
        }
    }

    private void _automaticMode() {
        // Automatic mode renders every pass whether or not anything changed. The 10 ms sleep caps
        // the rate at about 100 frames per second, less the render time.
        synchronized (mRenderThreadLock) {
            //更新引擎、监听纹理变化、渲染队列等等
            mGLContext.renderscene();
        }
        try {
            //每帧之间休眠10毫秒.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    //强制通知自动提交渲染
    public void updateRenderThread() {
        // The local copy keeps a concurrent destroy(), which nulls mThread, from causing a null
        // dereference here.
        MaThread thread = mThread;
        if (thread == null) {
            return;
        }
        synchronized (thread.renderLock) {
            // Adds one frame token; only _manualMode removes tokens.
            thread.renderLock.add("0");
            thread.renderLock.notify();//手工模式.
        }
    }
    //引擎启动完成后，自动提示需要渲染一次
    public void _updateRenderThread() {
        if (mEngineRunningMode == ENGINE_MANUAL_MODE) {
            // Reads mThread directly; it is called from run(), where mThread is already set.
            synchronized (mThread.renderLock) {
                //注意2个元素提供给MANUAL模式
                mThread.renderLock.add("0");
                mThread.renderLock.add("1");
                mThread.renderLock.notify();//手工模式.
            }
        }
    }
    private MaThread mThread                           = null;
    private class MaThread extends Thread {
        boolean isStop                     = false;
        MaThread() {
            isStop = false;
        }

        /**
         * Serves both as the monitor for waits and notifies and as the list of pending
         * manual-frame tokens.
         */
        final List<String>     renderLock      = new ArrayList<>();
        /**
         * Sets the flag under renderLock and notifies, so a thread blocked in _manualMode wakes
         * and exits its loop.
         */
        void stopThread() {
            synchronized (renderLock) {
                isStop = true;
                renderLock.notify();
            }
        }

        @Override
        public void run() {
            Runnable event;
            MKEngineWrap.this._start();
            //启动完成自动更新手工渲染.
            _updateRenderThread();
            while (isStop == false) {
                // Commands run while queueRunnable's monitor is held, so other threads that push
                // block until the drain finishes.
                synchronized (queueRunnable) {
                    if (queueRunnable.isEmpty() == false) {
                        // The size is taken before draining, so commands queued by a running
                        // command are left for the next pass.
                        int size = queueRunnable.size();
                        for (int i = 0 ;i < size; ++i) {
                            event = queueRunnable.remove(0);
                            if (event != null) {
                                event.run();
                            }
                        }
                    }
                }
                if(mEngineRunningMode == ENGINE_MANUAL_MODE){
                    //手工刷新
                    _manualMode();
                }else {
                    //自动刷新
                    _automaticMode();
                }
            }
            MKEngineWrap.this._destroy();
        }
    }

}
