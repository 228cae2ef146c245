/*
 * Callback that a grouped data load task uses to report, by group id, that it finished or was
 * cancelled.
 */
package com.youku.laifeng.libcuteroom.model.listener;

import com.youku.laifeng.libcuteroom.model.loader.DataLoadRunnable;

public interface OnGroupListener {

	public void finish(String id,DataLoadRunnable runnable);
	
	public void cancel(String id,DataLoadRunnable runnable);
}
