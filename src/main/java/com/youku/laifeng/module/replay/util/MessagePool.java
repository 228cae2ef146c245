/*
 * Holds replayed chat messages grouped into 500 ms frames, so playback can fetch the messages for
 * a given moment. All state is static and shared, and a read-write lock guards it. offer collects
 * messages into a buffer, and when a message falls 500 ms or more after the current frame's start,
 * it stores the buffer as one frame. offerLast must be called after the last offer to store the
 * final frame. peek reads frames back, isInPool and isInPostMiddle test where a timestamp falls,
 * and removeHeadHalf drops older frames.
 */
package com.youku.laifeng.module.replay.util;

import android.support.v4.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 消息池
 */
public class MessagePool {
    /**帧间隔（毫秒）*/
    public static final long FRAME_INTERVAL_TIME=500;
    /**内存池锁*/
    private static ReadWriteLock mLock=new ReentrantReadWriteLock();
    /**内存池*/
    private static LongSparseArray<List<String>> mPool=new LongSparseArray<List<String>>(1000);
    /**
     * Start timestamp in milliseconds of the frame now being filled. It is public so callers can
     * set the starting point, and clear does not reset it.
     */
    public static AtomicLong ST=new AtomicLong(0);
    /**
     * Messages of the current frame that are not stored in mPool yet.
     */
    private static List<String> array=new ArrayList<String>();
    private static final String TAG = "MessagePool";
    /**
     * 插入消息到消息池
     * @param timestamp  信息时间戳（毫秒）
     * @param jsonMsg    信息Json
     */
    public final static void offer(long timestamp,String jsonMsg){
        try {
            mLock.writeLock().lock();
            // Example with ST at 0: offer(200) buffers the message. offer(700) gives 700/500 = 1,
            // so it stores the frame under key 0 and sets ST to 700. offer(1300) then stores key 1
            // (700/500). Messages earlier than ST are dropped.
            long dTime=timestamp-ST.get();
            if(dTime<0){
            	return;
            }
            if((dTime/FRAME_INTERVAL_TIME)<1){
                array.add(jsonMsg);
            }else{
            	if(array.size()>0){
            		List<String> temp=new ArrayList<String>(array);
            		//以前一帧的起始时间为主键
            		mPool.append(ST.get()/FRAME_INTERVAL_TIME,temp);
            	    array.clear();
            	}
                array.add(jsonMsg);
            	// The new frame starts at this message's own timestamp, not on a 500 ms boundary,
            	// so keys are ST/500 and may skip values.
            	ST.set(timestamp);
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            mLock.writeLock().unlock();
        }
    }
    
    /**
	 * 把最后一次存入的消息存入到池中
	 */
    public final static void offerLast() {
    	try {
			mLock.writeLock().lock();
			// Does nothing when the buffer is empty, so calling it twice stores nothing extra.
			if (array.size() > 0) {
				List<String> temp = new ArrayList<String>(array);
				// 以前一帧的起始时间为主键
				mPool.append(ST.get() / FRAME_INTERVAL_TIME, temp);
				array.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mLock.writeLock().unlock();
		}
    }
    /**
     * 通过时间戳查找当时的消息
     */
    public final static List<String> peek(long timestamp){
        try {
            mLock.readLock().lock();
            // The lookup needs the exact key, so a timestamp in a frame whose start key differs
            // returns null.
            long key=timestamp/FRAME_INTERVAL_TIME;
            int index=mPool.indexOfKey(key);
            if(index<0){
                return null;
            }
            // Returns the list stored in the pool, not a copy.
            List<String> array=mPool.valueAt(index);
            return array;
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            mLock.readLock().unlock();
        }
        return null;
    }
    /**
     * 重置消息池
     */
    public final static void clear(){
        try {
            mLock.writeLock().lock();
            mPool.clear();
            if(array!=null&&array.size()>0){
                array.clear();
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            mLock.writeLock().unlock();
        }
    }
    
    /**
     * 当前位置是否在内存池中，用于判断是否需要从网络加载数据
     */
    public final static boolean isInPool(long timestamp) {
		try {
			mLock.readLock().lock();
			long key = timestamp / FRAME_INTERVAL_TIME;
			long s = mPool.keyAt(0);
			int size=mPool.size()-1;
			// A pool with fewer than two frames always reports false.
			if(size<=0){
				return false;
			}
			long e = mPool.keyAt(mPool.size() - 1);
			if (key >= s && key <= e) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mLock.readLock().unlock();
		}
		return false;
	}
    /**
     * 当前位置是否在后半内存池中，用于判断是否删除前半次消息池，避免内存过大
     */
    public final static boolean isInPostMiddle(long timestamp) {
		try {
			mLock.readLock().lock();
			long key = timestamp / FRAME_INTERVAL_TIME;
			int index=mPool.indexOfKey(key);
			// A missing key gives a negative index, so it always reports false. With 10 frames,
			// keys at indexes 5 to 9 report true.
			int middleIndex=mPool.size()/2;
			if(index>=middleIndex){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mLock.readLock().unlock();
		}
		return false;
	}
    /**
     * 移除头部一半的数据
     * 回放时会从一开始慢慢播放，
     * 当到达一定位置（这个位置在头部）后，之前的消息池就不需要了，移除之
     */
    public final static void removeHeadHalf(){
        try {
            mLock.writeLock().lock();
            if(mPool.size()>0){
                // Removes size/2 of the oldest frames, rounding down: 5 frames lose 2, and 1 frame
                // loses none.
                int deleteSize=mPool.size()/2;
                for (int i=0;i<deleteSize;i++){
                    mPool.removeAt(0);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            mLock.writeLock().unlock();
        }
    }
    
}
