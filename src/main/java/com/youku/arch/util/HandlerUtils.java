package com.youku.arch.util;

import android.os.Handler;
import android.os.Looper;

import com.youku.arch.DomCallable;

import java.util.concurrent.CountDownLatch;

/**
 * Running work on a handler's thread, at once when already on it, or waiting for it.
 */
public class HandlerUtils {

    public static boolean isCurrentThread(Handler handler) {
        return handler != null && handler.getLooper() == Looper.myLooper();
    }

    public static boolean isOnThread(Handler handler) {
        return isCurrentThread(handler);
    }

    public static void post(Handler handler, Runnable runnable) {
        if (isCurrentThread(handler)) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Runs the work on the handler's thread and returns when it is done.
     */
    public static void postAndWait(Handler handler, final Runnable runnable) {
        if (isCurrentThread(handler)) {
            runnable.run();
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    latch.countDown();
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs the work on the handler's thread and returns its result.
     */
    public static <V> V callAndWait(Handler handler, final DomCallable<V> callable) {
        if (isCurrentThread(handler)) {
            return callable.call();
        }
        final Object[] result = new Object[1];
        postAndWait(handler, new Runnable() {
            @Override
            public void run() {
                result[0] = callable.call();
            }
        });
        return (V) result[0];
    }

    public static <V> V postForResult(Handler handler, DomCallable<V> callable) {
        return callAndWait(handler, callable);
    }
}
