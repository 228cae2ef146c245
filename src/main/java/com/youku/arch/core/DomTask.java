/*
 * Runs doInBackground2 once on the handler passed to executeOn, then delivers the result to
 * onPostExecute on a handler bound to the constructor's looper, the main looper by default. The
 * background side posts a message to that handler and waits on a latch until finish has counted it
 * down there. Status moves from PENDING to RUNNING in executeOn and to FINISHED after delivery. A
 * cancellation before the body starts still delivers a null result through the same path.
 */
package com.youku.arch.core;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.youku.arch.util.Logger2;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DomTask<Params, Progress, Result> {

    private static long nextId = 0;

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    private final Handler mHandler;

    private final TaskCallable<Params, Result> worker;

    private final FutureTask<Result> future;

    /**
     * Counted down once in finish; postResultAndWait blocks on it, holding the background thread
     * until onPostExecute has returned or thrown.
     */
    private final CountDownLatch finishLatch = new CountDownLatch(1);

    public final long id = nextId++;

    private volatile Status status = Status.PENDING;

    private final AtomicBoolean failed = new AtomicBoolean();

    /**
     * Set when the callable starts, so finishTask posts no second result for a cancelled future
     * whose body already ran.
     */
    private final AtomicBoolean executed = new AtomicBoolean();


    /**
     * The varargs constructor wraps a single result into a one-element array, read back as
     * data[0].
     */
    private static class TaskMessage<Data> {
        final DomTask task;
        final Data[] data;

        @SuppressWarnings("unchecked")
        TaskMessage(DomTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private static MainHandler mainHandler;

    private static Handler getMainHandler() {
        synchronized (DomTask.class) {
            if (mainHandler == null)
                mainHandler = new MainHandler(Looper.getMainLooper());
            return mainHandler;
        }
    }

    private Handler getHandler() {
        return mHandler;
    }

    private static abstract class TaskCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    protected abstract Result doInBackground2(Params... params);

    public DomTask() {
        this((Looper) null);
    }

    public DomTask(Looper looper) {
        // Null and the main looper both map to the one shared handler; any other looper gets its
        // own.
        mHandler = looper == null || looper == Looper.getMainLooper() ?
                getMainHandler() : new MainHandler(looper);
        worker = new TaskCallable<Params, Result>() {
            @Override
            public Result call() throws Exception {
                executed.set(true);
                Result result = null;
                try {
                    Logger2.v("PageContainer", "DomTask before doInBackground " + id);
                    result = doInBackground2(params);
                    Logger2.v("PageContainer", "DomTask after doInBackground " + id);
                    Binder.flushPendingCommands();
                } catch (Throwable throwable) {
                    // Rethrown so the FutureTask records the failure and done() sees an
                    // ExecutionException.
                    failed.set(true);
                    throw throwable;
                } finally {
                    // Runs after a throw too, when result is still null, so onPostExecute receives
                    // null.
                    postResultAndWait(result);
                }

                return result;
            }
        };

        future = new FutureTask<Result>(worker) {
            @Override
            protected void done() {
                try {
                    // finishTask posts only if the callable never ran, since a running callable
                    // posts its own result.
                    finishTask(get());
                } catch (InterruptedException e) {
                    Logger2.w("DomTask", e);
                } catch (ExecutionException e) {
                    throw new RuntimeException("An error occurred while executing doInBackground()",
                            e.getCause());
                } catch (CancellationException e) {
                    // Cancellation before the body starts still gets onPostExecute(null).
                    finishTask(null);
                }
            }
        };
    }

    private void finishTask(Result result) {
        if (!executed.get()) {
            postResultAndWait(result);
        }
    }

    // Posts the result to the handler and blocks until finish() has run.
    private Result postResultAndWait(Result result) {
        try {
            // What 1 selects the finish branch in MainHandler; the target is the constructor's
            // handler, not the one given to executeOn.
            getHandler().obtainMessage(1, new TaskMessage<Result>(this, result)).sendToTarget();
        } finally {
            try {
                finishLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * RUNNING and FINISHED both throw, so each task executes at most once.
     */
    public final DomTask<Params, Progress, Result> executeOn(Handler handler, Params... params) {
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }

        status = Status.RUNNING;
        onPreExecute();
        // Stored before posting because call reads them on the handler's thread.
        worker.params = params;
        handler.post(future);
        return this;
    }

    private void finish(Result result) {
        try {
            onPostExecute(result);
        } finally {
            // Counting down in finally releases the waiting thread even if onPostExecute throws.
            finishLatch.countDown();
        }
        // Reached only when onPostExecute returns normally, after the waiter is already released.
        status = Status.FINISHED;
    }

    @SuppressWarnings({"UnusedDeclaration"})
    protected void onPreExecute() {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    protected void onPostExecute(Result result) {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    protected void onProgressUpdate(Progress... values) {
    }

    public static class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            TaskMessage result = (TaskMessage) msg.obj;
            switch (msg.what) {
                case 1:
                    Logger2.v("PageContainer", "DomTask before finish " + result.task.id);
                    result.task.finish(result.data[0]);
                    Logger2.v("PageContainer", "DomTask after finish " + result.task.id);
                    break;
                // What 2 forwards the whole data array as progress values.
                case 2:
                    result.task.onProgressUpdate(result.data);
                    break;
            }
        }
    }
}
