/*
 * Groups replay messages into 500 ms frames keyed by time and lets playback look frames up by
 * timestamp. offer collects strings into a current frame starting at ST and files the finished
 * frame into mPool once a later message falls outside it. offerLast files the last open frame.
 * Static state is shared by all callers and guarded by one read-write lock. Readers can check
 * range and position with peek, isInPool and isInPostMiddle, and removeHeadHalf trims the oldest
 * frames.
 */
package com.youku.laifeng.module.room.replay.util;

import android.support.v4.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MessagePool {
    public static final long FRAME_INTERVAL_TIME = 500; // ms
    private static final String TAG = "MessagePool";

    /**
     * Start time in ms of the frame being filled. Only offer moves it, and only forward by at
     * least 500, so each filed frame gets a key larger than the previous one.
     */
    public static AtomicLong ST = new AtomicLong(0);
    private static ReadWriteLock mLock = new ReentrantReadWriteLock();

    /**
     * Frame key, which is the frame start divided by 500, mapped to that frame's messages, kept in
     * ascending key order.
     */
    private static LongSparseArray<List<String>> mPool = new LongSparseArray<List<String>>(1000);
    private static List<String> array = new ArrayList<String>();
    public static final void offer(long timeStamp, String json) {
        try {
            mLock.writeLock().lock();
            //1. 如果消息小于当前时间戳指向时间，不要了
            if ((timeStamp - ST.get()) < 0) {
                return;
            }
            //2. 如果在此次时间段当中，则把数据deposit到array
            if (((timeStamp - ST.get()) / FRAME_INTERVAL_TIME) < 1) { // 如果在时间窗口当中
                array.add(json);
            } else {
                //否则，就把当前的ST为下标的数据deposit到mPool当中,清空array, 并更新ST
                if (array.size() > 0) {
                    ArrayList temp = new ArrayList(array);
                    // A copy is filed because array is cleared and reused just below. In the
                    // example, the frame starting at 1000 is filed under key 1000 / 500 = 2.
                    mPool.append(ST.get() / FRAME_INTERVAL_TIME, temp);
                    array.clear();
                }

                //array deposit第一条数据，更新ST
                array.add(json);
                // The new frame starts at the message's own time, not on a 500 boundary, so frames
                // can span two keys' worth of time while only the start key is used.
                ST.set(timeStamp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            mLock.writeLock().unlock();
        }
    }
    
    public static final void offerLast(){
        try {
            mLock.writeLock().lock();
            // Needed at the end of input, because offer only files a frame when a later message
            // arrives.
            if (array.size() > 0) {
                ArrayList temp = new ArrayList(array);
                mPool.append(ST.get() / FRAME_INTERVAL_TIME,
                        temp);
                array.clear();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            mLock.writeLock().unlock();
        }
    }

    public static final List<String> peek(long timeStamp) {
        try {
            mLock.readLock().lock();
            // A frame is found only by its start key: a message at 1300 filed under key 2 is
            // returned by peek for any time from 1000 to 1499.
            long key = timeStamp / FRAME_INTERVAL_TIME;
            int index = mPool.indexOfKey(key);
            if (index < 0) return null;
            return mPool.valueAt(index);
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            mLock.readLock().unlock();
        }
        return null;
    }


    /**
    * 清空消息池
    */
    public static final void clear() {
        try {
            mLock.writeLock().lock();
            mPool.clear();
            if (null != array && array.size() > 0) {
                array.clear();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            mLock.writeLock().unlock();
        }

    }

    /**
    * 判断消息时间戳在池子中的位置
    * @param timeStamp
    * @return true 表示在消息池当中, false表示不在消息池当中
    */
    public static final boolean isInPool(long timeStamp) {
        try {
            mLock.readLock().lock();
            long key = timeStamp / FRAME_INTERVAL_TIME;
            long smallest = mPool.keyAt(0);
            int sizeEnd = mPool.size() - 1;
            if (sizeEnd < 0) return false;
            long end = mPool.keyAt(mPool.size() - 1);
            // Checks only that the key lies between the first and last filed keys; a gap between
            // them still counts as inside.
            return (key >= smallest && key <= end);
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            mLock.readLock().unlock();
        }
        return false;
    }



    public static final boolean isInPostMiddle(long timeStamp) {
        try {
            mLock.readLock().lock();
            long key = timeStamp / FRAME_INTERVAL_TIME;
            // indexOfKey is negative for a missing key, so an absent frame always gives false.
            // Example: with 6 frames, medium is 3, and indexes 3 to 5 give true.
            int index = mPool.indexOfKey(key);
            int medium = mPool.size() / 2;
            if (index >= medium) return true;
            return false;
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            mLock.readLock().unlock();
        }
        return false;
    }

    public static final void removeHeadHalf() {
        try {
            mLock.writeLock().lock();
            if (mPool.size() <= 0) return;
            // Removes floor(size / 2) frames from the front, which are the oldest keys. For
            // example, 5 frames become 3, and a single frame is kept.
            int deleteSize = mPool.size() / 2;
            for (int i = 0; i < deleteSize; ++i) {
                mPool.removeAt(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            mLock.writeLock().unlock();
        }
    }

}
