/*
 * Supplies threads to an executor, all carrying one fixed name when a name is given.
 */
package com.youku.laifeng.fanswall.photoUpload.task;

import java.util.concurrent.ThreadFactory;

/**
 * 产生线程
 *
 */
public class PhotoupThreadFactory implements ThreadFactory {
    private final String mThreadName;


	public PhotoupThreadFactory(String threadName){
		this.mThreadName  = threadName;
	}

	public PhotoupThreadFactory(){
		this(null);
	}

	@Override
	public Thread newThread(Runnable r) {
		
		// A null name, as from the no-argument constructor, keeps the default generated thread
		// name.
		if(mThreadName==null){
			return new Thread(r);
		}else{
			return new Thread(r, mThreadName);
		}
	}

}
