/*
 * Base for tasks that lower the running thread to background priority before running the subclass
 * body.
 */
package com.youku.laifeng.fanswall.photoUpload.task;

/**
 * 任务抽像类，以后台优先级执行 runImpl。
 *
 */
public abstract class PhotoupThreadRunnable implements Runnable{
    
	@Override
	public final void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			runImpl();
	}

	/**
	 * 任务的具体执行内容
	 */
	public abstract void runImpl();

	/**
	 * 判断是否打断
	 */	
	protected boolean isInterrupted() {
		// Reads the interrupt flag without clearing it, unlike Thread.interrupted().
		return Thread.currentThread().isInterrupted();
	}

	
}
