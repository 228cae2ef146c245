/*
 * Holds one eagerly created instance whose fixed pool of two threads runs the tasks passed to
 * execute; further tasks wait in the pool's queue, and null tasks are dropped.
 */
package com.youku.live.arch.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The live pages' shared background pool.
 */
public class BaseCommentModel {
    private static final BaseCommentModel INSTANCE = new BaseCommentModel();

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    public static BaseCommentModel getInstance() {
        return INSTANCE;
    }

    public void execute(CommentTask task) {
        if (task != null) {
            mExecutor.execute(task);
        }
    }
}
