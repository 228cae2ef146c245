/*
 * Buffers MediaFrame objects in a bounded list, in arrival order, between a producer calling
 * putFrame and a consumer draining the head with takeFrame. The interval methods report how much
 * time the buffered frames span, and deleteAllExpiredFrame trims the head back to an old key
 * frame. Every public method is synchronized on the queue instance, so calls from different
 * threads act on one consistent list. Frames are never reordered, and removal happens only at the
 * head or by clearing the list.
 */
package com.garbeto.lfrtmpengine.uploader;

import com.garbeto.lfrtmpengine.frame.MediaFrame;

import java.util.ArrayList;

public class NormalSendQueue {
    /**
     * Age limit used only by deleteAllExpiredFrame, measured against the newest buffered frame's
     * time rather than wall-clock time.
     */
    private int LIST_EXPIRED_TIME_MS = 15000; // 15s
    /**
     * Caps the number of frames, not bytes; once this many are held, putFrame ignores new frames.
     */
    private int NORMAL_FRAME_BUFFER_SIZE = 3000;

    /**
     * Index 0 is the oldest frame and the last index the newest.
     */
    private ArrayList<MediaFrame> mFrameBuffer = new ArrayList<MediaFrame>();

    public NormalSendQueue(){
    }

    public NormalSendQueue(int frameBufferSize, int expiredTimeMs) {
        // These fields are per instance, so this constructor changes the limits for this queue only.
        NORMAL_FRAME_BUFFER_SIZE = frameBufferSize;
        LIST_EXPIRED_TIME_MS = expiredTimeMs;
    }

    public synchronized void start() {
    }

    /**
     * Has the same effect as deleteAllFrame; because start does nothing, a stopped queue still
     * accepts frames.
     */
    public synchronized void stop() {
        mFrameBuffer.clear();
    }

    public synchronized int getBufferListCount() {
        return mFrameBuffer.size();
    }

    public synchronized void putFrame(MediaFrame frame) {
        if(mFrameBuffer == null) {
            return;
        }

        try {
            // frames beyond the buffer size are dropped
            if (mFrameBuffer.size() < NORMAL_FRAME_BUFFER_SIZE) {
                mFrameBuffer.add(frame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns and removes the oldest frame; on an empty list get(0) throws
     * IndexOutOfBoundsException, which is swallowed, so the caller gets null at once instead of
     * waiting.
     */
    public synchronized MediaFrame takeFrame(){
        if (mFrameBuffer == null){
            return null;
        }

        MediaFrame frame = null;
        try{
            // remove(0) shifts every remaining element, so each take costs time proportional to
            // the buffer size.
            frame = mFrameBuffer.get(0);
            mFrameBuffer.remove(0);

        } catch (Exception e){
        }
        return frame;
    }

    public synchronized void deleteAllFrame(){
        if (mFrameBuffer == null){
            return;
        }
        
        try{
            mFrameBuffer.clear();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Trims the head so the buffer starts at the newest key frame (type 2) older than the limit;
     * older non-key frames after that key frame are kept.
     */
    public synchronized void deleteAllExpiredFrame(){
        if (mFrameBuffer == null){
            return;
        }

        if (mFrameBuffer.size() <= 0){
            return;
        }
        
        try{
            // first, find a good index
            long last_time = mFrameBuffer.get(mFrameBuffer.size()-1).time;
            int i = 0;
            // If no frame qualifies, the loop runs out with i = -1, so nothing is trimmed.
            for (i = mFrameBuffer.size()-1; i >=0; i--) {
                MediaFrame frame = mFrameBuffer.get(i);
                if ((last_time - frame.time) > LIST_EXPIRED_TIME_MS && frame.frameType == 2) { // find a key frame position
                    break;
                }
            }
  
            // Removes i frames from the head, e.g. i = 5 drops 5; when i is 0 or less nothing
            // is removed.
            for (int j = i; j > 0; j--) {
                mFrameBuffer.remove(0);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the tail frame's time minus the head frame's time across all frame types, or 0 when
     * empty; for example, a head at 1000 and a tail at 4000 give 3000.
     */
    public synchronized long intervalMs(){
        long intervalMs = 0;
        if (mFrameBuffer == null){
            return 0;
        }

        try{
            if (mFrameBuffer.size() > 0){
                long first_time = mFrameBuffer.get(mFrameBuffer.size()-1).time;
                long last_time = mFrameBuffer.get(0).time;
                intervalMs = first_time - last_time;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return intervalMs;
    }

    /**
     * Spans only type 1 (audio) frames: the last one's time minus the first one's; with no audio
     * frames both times stay 0, and with one audio frame the result is also 0.
     */
    public synchronized long audioIntervalMs(){
        long intervalMs = 0;
        if (mFrameBuffer == null){
            return 0;
        }

        try{
            long first_time = 0, last_time = 0;
            for (int i = 0; i < mFrameBuffer.size(); i++) {
                if (mFrameBuffer.get(i).frameType == 1) { // find first audio
                    first_time = mFrameBuffer.get(i).time;
                    break;
                }
            }

            for (int i = mFrameBuffer.size() - 1 ; i >= 0 ; i--) {
                if (mFrameBuffer.get(i).frameType == 1) { // find last audio
                    last_time = mFrameBuffer.get(i).time;
                    break;
                }
            }

            intervalMs = last_time - first_time;
        } catch (Exception e){
            e.printStackTrace();
        }

        return intervalMs;
    }

    /**
     * Works like audioIntervalMs but treats types 2 and 3 as video, so key frames and other video
     * frames both bound the span, while audio frames in between are ignored.
     */
    public synchronized long videoIntervalMs(){
        long intervalMs = 0;
        if (mFrameBuffer == null){
            return 0;
        }

        try{
            long first_time = 0, last_time = 0;
            for (int i = 0; i < mFrameBuffer.size(); i++) {
                if (mFrameBuffer.get(i).frameType == 2
                    || mFrameBuffer.get(i).frameType == 3) { // find first video
                    first_time = mFrameBuffer.get(i).time;
                    break;
                }
            }

            for (int i = mFrameBuffer.size() - 1; i >= 0; i--) {
                if (mFrameBuffer.get(i).frameType == 2
                    || mFrameBuffer.get(i).frameType == 3) { // find last video
                    last_time = mFrameBuffer.get(i).time;
                    break;
                }
            }

            intervalMs = last_time - first_time;
        } catch (Exception e){
            e.printStackTrace();
        }

        return intervalMs;
    }

}
