/*
 * Gives each thread a name made of a fixed prefix and a running number, so that the loader's
 * threads can be told apart.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the data loader's threads.
 */
class DataLoaderThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable r) {
		// Numbering starts at 1 and rises by one per thread, and the atomic increment gives
		// concurrent calls different numbers.
		return new Thread(r, "DataLoader #" + count.getAndIncrement());
	}
}
