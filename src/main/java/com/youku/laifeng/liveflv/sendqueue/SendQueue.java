/*
 * Buffers outgoing frames between a producer and a consumer and drops frames when sending falls
 * behind. putFrame checks each frame against the current drop level and counts it by type,
 * takeFrame blocks for the next frame, and both record timestamps and byte totals. A ScanThread
 * samples those byte totals at a fixed period and resets them. Every few samples it picks a new
 * drop level from the buffered time span and from how often output kept up, or it empties the
 * buffer when the span is too long. start and stop reset the counters, and stop also ends the
 * scanner and discards queued frames.
 */
package com.youku.laifeng.liveflv.sendqueue;

import com.youku.laifeng.livebase.data.Frame;
import com.youku.laifeng.liveflv.constant.LiveFlvConstant;
import com.youku.laifeng.liveflv.log.LiveFlvLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class SendQueue
{
    /**
     * Level 0 keeps every frame, level 1 drops the inter frames of some groups, and level 2 drops
     * all key and inter frames but keeps audio.
     */
    private static int DROP_LEVEL_0 = 0;
    private static int DROP_LEVEL_1 = 1;
    private static int DROP_LEVEL_2 = 2;

    private LinkedBlockingQueue<Frame> mFrameBuffer = new LinkedBlockingQueue<Frame>();
    private ScanThread mScanThread;
    /**
     * The scanner sets this level. mCurrentLevel copies it only when a key frame arrives, so each
     * group of frames is filtered by a single level.
     */
    private AtomicInteger mDropLevel = new AtomicInteger(DROP_LEVEL_0);
    /**
     * Bytes enqueued and dequeued since the scanner's last sample; the scanner zeroes both after
     * it reads them.
     */
    private AtomicInteger mInSpeed = new AtomicInteger(0);
    private AtomicInteger mOutSpeed = new AtomicInteger(0);
    private AtomicInteger mGiveUpFrameCount = new AtomicInteger(0);
    /**
     * Level 1 drops inter frames in groups whose key-frame ordinal is divisible by this value, so
     * 1 drops them in every group and 2 in every other group.
     */
    private AtomicInteger mDropPFrameInterval = new AtomicInteger(1);
    private int mTotalKeyFrameCount;
    private int mCurrentLevel = DROP_LEVEL_0;
    /**
     * Times of the newest enqueued frame and the newest dequeued frame. Their difference is the
     * buffered span in milliseconds, because the sender stamps frames with
     * System.currentTimeMillis.
     */
    private long mBufferStartTime;
    private long mBufferEndTime;

    private AtomicInteger mAudioFrameCount = new AtomicInteger(0);
    private AtomicInteger mKeyFrameCount = new AtomicInteger(0);
    private AtomicInteger mInterFrameCount = new AtomicInteger(0);

    public SendQueue(){

    }

    public void start(){
        mScanThread = new ScanThread();
        mScanThread.start();
        mDropLevel.set(DROP_LEVEL_0);
        mInSpeed.set(0);
        mOutSpeed.set(0);
        mAudioFrameCount.set(0);
        mKeyFrameCount.set(0);
        mInterFrameCount.set(0);
        mGiveUpFrameCount.set(0);
        mTotalKeyFrameCount = 0;
        mCurrentLevel = DROP_LEVEL_0;
    }

    public void stop(){
        if(mScanThread != null){
            mScanThread.shutdown();
        }
        mFrameBuffer.clear();
        mDropLevel.set(0);
        mInSpeed.set(0);
        mOutSpeed.set(0);
        mAudioFrameCount.set(0);
        mKeyFrameCount.set(0);
        mInterFrameCount.set(0);
        mGiveUpFrameCount.set(0);
        mTotalKeyFrameCount = 0;
        mCurrentLevel = DROP_LEVEL_0;
    }

    public void setBufferSize(int size){

    }

    public int getBufferFrameCount(){
        return mFrameBuffer.size();
    }

    public int getGiveUpFrameCount(){
        return mGiveUpFrameCount.get();
    }

    public int getDropLevel(){
        return mCurrentLevel;
    }

    public int getBufferAudioCount(){
        return mAudioFrameCount.get();
    }

    public int getBufferInterFrameCount(){
        return mInterFrameCount.get();
    }

    public int getBufferKeyFrameCount(){
        return mKeyFrameCount.get();
    }

    /**
     * Newest enqueued time minus newest dequeued time; for example, 5000 and 3500 give 1500 ms of
     * frames still waiting.
     */
    public long getBufferTime(){
        long intervalTime = mBufferStartTime - mBufferEndTime;
        return intervalTime;
    }

    // Frame types: 1 audio, 2 key frame, 3 inter frame
    public void putFrame(Frame frame){
        // A rejected frame leaves the type counts, timestamps and byte totals untouched; only
        // accepted frames advance the newest-enqueued time.
        boolean isIn = checkFrameIn(frame);
        if(isIn){
            try {
                if(frame.frameType == 2){
                    mKeyFrameCount.getAndIncrement();
                }else if(frame.frameType == 3){
                    mInterFrameCount.getAndIncrement();
                }else if(frame.frameType == 1){
                    mAudioFrameCount.getAndIncrement();
                }

                mFrameBuffer.put(frame);
                mBufferStartTime = frame.time;
                byte[] data = (byte[]) frame.data;
                mInSpeed.getAndAdd(data.length);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * At level 1 with interval 2, groups 2, 4, 6 and so on lose their inter frames, while key and
     * audio frames pass. A key frame refreshes the level before it is checked, so the first key
     * frame that arrives after the scanner leaves level 2 gets through and restarts video.
     */
    private boolean checkFrameIn(Frame frame){
        if(frame.frameType == 2){
            mTotalKeyFrameCount++;
            mCurrentLevel = mDropLevel.get();
            LiveFlvLog.d("Drop Level: " + mCurrentLevel);
        }

        if(mCurrentLevel != DROP_LEVEL_0){
            if(mCurrentLevel == DROP_LEVEL_1){
                int dropPFrameInterval = mDropPFrameInterval.get();
                if(mTotalKeyFrameCount % dropPFrameInterval == 0 && frame.frameType == 3){
                    mGiveUpFrameCount.getAndAdd(1);
                    return false;
                }
                return true;
            }else if(mCurrentLevel == DROP_LEVEL_2){
                if(frame.frameType == 3 || frame.frameType == 2){
                    mGiveUpFrameCount.getAndAdd(1);
                    return false;
                }
                return true;
            }
        }

        return true;
    }

    /**
     * Blocks while the queue is empty. If interrupted, it returns null and leaves the counters and
     * the dequeue time unchanged.
     */
    public Frame takeFrame(){
        Frame frame = null;
        try {
            frame = mFrameBuffer.take();
            if(frame.frameType == 2){
                mKeyFrameCount.getAndDecrement();
            }else if(frame.frameType == 3){
                mInterFrameCount.getAndDecrement();
            }else if(frame.frameType == 1){
                mAudioFrameCount.getAndDecrement();
            }

            mBufferEndTime = frame.time;
            byte[] data = (byte[]) frame.data;
            mOutSpeed.getAndAdd(data.length);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return frame;
    }

    /**
     * Empties the queue without sending anything, counting each discarded frame as given up and
     * removing it from its type count.
     */
    private void clearBuffer(){
        Frame frame;
        while((frame = mFrameBuffer.poll()) != null){
            mGiveUpFrameCount.getAndIncrement();
            if(frame.frameType == 2){
                mKeyFrameCount.getAndDecrement();
            }else if(frame.frameType == 3){
                mInterFrameCount.getAndDecrement();
            }else if(frame.frameType == 1){
                mAudioFrameCount.getAndDecrement();
            }
        }
    }

    /**
     * Every SIMPLING_INTERVAL seconds it takes one sample of the byte totals and counts the sample
     * as good when output bytes are at least input bytes. When mScanCount reaches QUALITY_INTERVAL
     * it judges the window and resets, so with a value of 5 a judgment happens every sixth sample.
     */
    private class ScanThread extends Thread{
        private volatile boolean mStart = true;
        private int mGoodCount;
        private int mTerribleCount;
        private int mScanCount;

        @Override
        public void run() {
            while(mStart){
                int inSpeed = mInSpeed.get();
                int outSpeed = mOutSpeed.get();
                LiveFlvLog.d("In Speed: " + inSpeed + "  Out Speed: " + outSpeed);
                if(mScanCount == LiveFlvConstant.QUALITY_INTERVAL){
                    long intervalTime = mBufferStartTime - mBufferEndTime;
                    LiveFlvLog.d("Buffer Time: " + intervalTime);
                    // A window is good when at least QUALITY_INTERVAL of its samples kept up. The
                    // drop level then follows only the buffered span, and the streak of bad
                    // windows is cleared.
                    if(mGoodCount >= LiveFlvConstant.QUALITY_INTERVAL){
                        mTerribleCount = 0;
                        if(intervalTime < LiveFlvConstant.MIN_TIME_LENGTH){
                            mDropLevel.set(DROP_LEVEL_0);

                        }else if(intervalTime >= LiveFlvConstant.MIN_TIME_LENGTH && intervalTime < LiveFlvConstant.MAX_TIME_LENGTH){
                            mDropLevel.set(DROP_LEVEL_1);
                            mDropPFrameInterval.set(2);
                        }else if(intervalTime >= LiveFlvConstant.MAX_TIME_LENGTH && intervalTime < LiveFlvConstant.CLEAR_TIME_LENGTH){
                            mDropLevel.set(DROP_LEVEL_1);
                            mDropPFrameInterval.set(1);
                        }else{
                            // Past CLEAR_TIME_LENGTH the queue is flushed and the drop level stays
                            // as it was.
                            LiveFlvLog.d("Clear Buffer");
                            clearBuffer();
                        }
                    }else{
                        // In a bad window the streak grows. A moderate span sets level 1 with
                        // interval mGoodCount + 1, so 2 good samples give interval 3 and every
                        // third group loses its inter frames.
                        mTerribleCount ++;
                        if(intervalTime < LiveFlvConstant.MIN_TIME_LENGTH){
                            mDropLevel.set(DROP_LEVEL_0);

                        }else if(intervalTime >= LiveFlvConstant.MIN_TIME_LENGTH && intervalTime < LiveFlvConstant.MAX_TIME_LENGTH){
                            mDropLevel.set(DROP_LEVEL_1);
                            mDropPFrameInterval.set(mGoodCount + 1);
                        }else if(intervalTime >= LiveFlvConstant.MAX_TIME_LENGTH && intervalTime < LiveFlvConstant.CLEAR_TIME_LENGTH){
                            // For a long span, level 2 needs three bad windows in a row, or a last
                            // sample with fewer output bytes than TERRIBLE_SEND_SPEED * 1000;
                            // otherwise every inter frame is dropped.
                            if(mTerribleCount >= 3){
                                mDropLevel.set(DROP_LEVEL_2);
                            }else if(outSpeed < LiveFlvConstant.TERRIBLE_SEND_SPEED * 1000){
                                mDropLevel.set(DROP_LEVEL_2);
                            }else{
                                mDropLevel.set(DROP_LEVEL_1);
                                mDropPFrameInterval.set(1);
                            }
                        }else{
                            LiveFlvLog.d("Clear Buffer");
                            clearBuffer();
                        }
                    }

                    // Setting -1 lets the increment below bring the count to 0. The good count
                    // restarts and still includes this sample.
                    mScanCount = -1;
                    mGoodCount = 0;
                }

                if(outSpeed >= inSpeed){
                    mGoodCount ++;
                }

                mInSpeed.set(0);
                mOutSpeed.set(0);
                mScanCount ++;
                try {
                    // The interrupt from shutdown ends this sleep early, and the loop then sees
                    // mStart false and exits.
                    Thread.sleep(LiveFlvConstant.SIMPLING_INTERVAL * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void shutdown() {
            mStart = false;
            interrupt();
        }
    }
}
