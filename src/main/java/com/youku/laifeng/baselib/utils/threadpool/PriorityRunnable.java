/*
 * Runnable carrying a public, mutable int priority that defaults to PRIORITY_NORMAL (2) when none
 * is given.
 */
package com.youku.laifeng.baselib.utils.threadpool;

public abstract class PriorityRunnable implements Runnable{

	public int priority;

	public PriorityRunnable() {
		this.priority = PriorityConstants.PRIORITY_NORMAL;	
	}

	public PriorityRunnable(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

}
