package com.youku.laifeng.baselib.utils.threadpool;

/**
 * The values run from 1 to 3. NORMAL is the default that PriorityRunnable uses.
 */
public class PriorityConstants {
	/** The priority of low level. */
	public static final int PRIORITY_LOW = 1;
	/** The priority of normal level. */
	public static final int PRIORITY_NORMAL = 2;
	/** The priority of high level. */
	public static final int PRIORITY_HIGH = 3;
}
