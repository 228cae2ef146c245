/*
 * Runs uploads on a fixed pool of two threads and keeps each submitted task in a map under its id,
 * so that a task can later be found or cancelled. A task goes into the map before it is handed to
 * the pool. Cancelling works in two stages: first it takes tasks still waiting in the pool's queue
 * out of the queue and the map, and then it interrupts the tasks that the map shows as running.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import com.youku.laifeng.ugcpub.pub.image.bean.BeanUpload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class DataUploader {
	/**
	 * Volatile so that the double-checked locking in getInstance only ever hands out a fully built
	 * instance.
	 */
	private static volatile DataUploader instance = null;

	private ThreadPoolExecutor mPool = null;

	private Map<String, DataUploadRunnable> runnableMap = new HashMap<String, DataUploadRunnable>();

	private DataUploader() {
		// Two worker threads run tasks, and any further tasks wait in the pool's queue, where the
		// cancel methods can still remove them before they start.
		mPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(2, new DataUploadThreadFactory());
	}

	public static DataUploader getInstance() {
		if (instance == null) {
			synchronized (DataUploader.class) {
				if (instance == null)
					instance = new DataUploader();
			}
		}

		return instance;
	}

	public void addTask(DataUploadRunnable task) {
		// Tasks are keyed by id, so a second task with the same id replaces the first in the map,
		// although both are still executed.
		runnableMap.put(task.getId(), task);
		mPool.execute(task);
	}

	public void addTask(BeanUpload beanUpload) {
		DataUploadRunnable task = new DataUploadRunnable(beanUpload);

		runnableMap.put(task.getId(), task);

		this.addTask(task);
	}

	public void cancelAllTask() {
		BlockingQueue<Runnable> taskQueue = mPool.getQueue();

		// A queued task is removed from the pool and from the map, so it never starts.
		for (Runnable runanble : taskQueue) {
			if (runanble instanceof DataUploadRunnable) {
				mPool.remove(runanble);
				runnableMap.remove(((DataUploadRunnable) runanble).getId());
			}
		}

		// Whatever is left in the map has already been taken by a worker. Running tasks are
		// interrupted, and every entry is removed, which leaves the map empty.
		Iterator<Map.Entry<String, DataUploadRunnable>> entries = runnableMap.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<String, DataUploadRunnable> entry = entries.next();
			if (entry.getValue().isRunning()) {
				entry.getValue().interupt();
			}

			entries.remove();
		}
	}

	public void cancelAllTaskById(String id) {
		BlockingQueue<Runnable> taskQueue = mPool.getQueue();

		// a task still waiting in the queue is only dequeued, nothing is running yet
		for (Runnable runanble : taskQueue) {
			if (runanble instanceof DataUploadRunnable && ((DataUploadRunnable) runanble).getId().equals(id)) {
				mPool.remove(runanble);
				runnableMap.remove(((DataUploadRunnable) runanble).getId());

				return;
			}
		}

		// When no queued task has this id, the task is interrupted and removed only if the map
		// shows it as running. A matching task that is not running stays in the map.
		for (Map.Entry<String, DataUploadRunnable> entry : runnableMap.entrySet()) {
			if (entry.getValue().isRunning() && entry.getValue().getId().equals(id)) {
				entry.getValue().interupt();

				runnableMap.remove(entry.getValue().getId());

				return;
			}
		}
	}

	/**
	 * Matches on the upload bean's equals, not on the id, and returns the first match or null.
	 */
	public DataUploadRunnable getTaskById(BeanUpload beanUpload) {
		for (Map.Entry<String, DataUploadRunnable> entry : runnableMap.entrySet()) {
			if (entry.getValue().getBeanUpload().equals(beanUpload)) {
				return entry.getValue();
			}
		}

		return null;
	}
}
