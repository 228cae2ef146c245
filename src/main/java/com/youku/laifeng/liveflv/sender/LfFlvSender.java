/*
 * Streams queued media frames over a socket channel from a background thread. Callers set the
 * socket, stream id and listener, call start, and then feed frames through onData. Each frame goes
 * into a SendQueue, which may drop frames when sending falls behind. The posting thread blocks on
 * the queue, wraps each frame with LfFlvConverter, writes all of it and adds to an upload counter.
 * A failure ends the thread and notifies the listener, while stop interrupts the thread, clears
 * the queue and closes the socket.
 */
package com.youku.laifeng.liveflv.sender;

import com.youku.laifeng.livebase.data.Frame;
import com.youku.laifeng.liveflv.log.LiveFlvLog;
import com.youku.laifeng.liveflv.sendqueue.SendQueue;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class LfFlvSender
{
    private SocketChannel mSocket;
    private SendQueue mSendQueue;
    private StatisticsData mStatisticsData = new StatisticsData();
    private LfFlvConverter converter;
    /**
     * Loop flag for the posting thread, cleared by stop and by the thread itself after a send
     * failure.
     */
    private boolean mThreadInAllow = true;
    private volatile PostThread mPostThread;
    private LfSenderListener mSenderListener;

    public LfFlvSender(){
        mSendQueue = new SendQueue();
    }

    public void setSocket(SocketChannel socket){
        mSocket = socket;
    }

    /**
     * The converter is only created here, so this must run before start. Otherwise the first frame
     * fails inside the try block, which ends the posting thread and reports a socket close.
     */
    public void setStreamId(int streamId){
        converter = new LfFlvConverter(streamId);

    }

    public void setSenderListener(LfSenderListener listener){
        mSenderListener = listener;
    }

    /**
     * Returns a fresh snapshot in which the upload total comes from this sender and every other
     * value is read from the queue at call time, so later sends do not change it.
     */
    public StatisticsData getStatisticsData(){
        StatisticsData statisticsData = new StatisticsData();
        statisticsData.upLoadFlowSize = mStatisticsData.upLoadFlowSize;
        statisticsData.uploadGiveUpCount = mSendQueue.getGiveUpFrameCount();
        statisticsData.upLoadSendList = mSendQueue.getBufferFrameCount();
        statisticsData.dropLevel = mSendQueue.getDropLevel();
        statisticsData.bufferTime = mSendQueue.getBufferTime();
        statisticsData.audioCount = mSendQueue.getBufferAudioCount();
        statisticsData.keyFrameCount = mSendQueue.getBufferKeyFrameCount();
        statisticsData.interFrameCount = mSendQueue.getBufferInterFrameCount();
        return statisticsData;
    }

    public void start(){
        mSendQueue.start();
        mThreadInAllow = true;
        mPostThread = new PostThread();
        mPostThread.start();
    }

    /**
     * Maps incoming types 4, 5 and 6 to the queue's frame types. Any other type keeps 4, which the
     * queue does not count by type and never filters out by drop level.
     */
    public void onData(byte[] data, int type){
        // Frame types as counted by SendQueue: 1 audio, 2 key frame, 3 inter frame
        int frameType = 4;
        switch(type){
            case 4:
                frameType = 1;
                break;
            case 5:
                frameType = 2;
                break;
            case 6:
                frameType = 3;
                break;
            default: break;
        }
        long time = System.currentTimeMillis();
        Frame frame = new Frame(data, type, frameType, time);
        mSendQueue.putFrame(frame);
    }

    /**
     * The interrupt wakes a posting thread blocked in takeFrame. The listener is cleared before
     * the socket closes, so a write that fails because of this close normally finds no listener to
     * notify.
     */
    public void stop(){
        mThreadInAllow = false;
        if(mPostThread != null)
            mPostThread.interrupt();
        mSenderListener = null;
        mStatisticsData = new StatisticsData();
        mSendQueue.stop();
        clearSocket();
    }

    /**
     * Only a connected channel is closed, and the field keeps its value if close throws.
     */
    private void clearSocket(){
        if(mSocket != null && mSocket.isConnected()){
            try {
                mSocket.close();
                mSocket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class StatisticsData{
        public int upLoadFlowSize = 0;
        public int uploadGiveUpCount = 0;
        public int upLoadSendList = 0;
        public int dropLevel = 0;
        public long bufferTime = 0;
        public int audioCount = 0;
        public int keyFrameCount = 0;
        public int interFrameCount = 0;
    }

    private class PostThread extends Thread{
        @Override
        public void run() {
            // The identity check lets an older thread exit once start has replaced mPostThread
            // with a new one.
            while(mThreadInAllow && mPostThread == this){

                // Blocks until a frame arrives. A null result means the wait was interrupted, and
                // the loop then re-checks its flags.
                Frame<byte[]> frame = mSendQueue.takeFrame();
                if(frame != null){
                    try {
                        byte[] lfData = converter.convert(frame.data);
                        ByteBuffer outBuf = ByteBuffer.allocate(lfData.length);
                        outBuf.clear();
                        outBuf.put(lfData);
                        outBuf.flip();
                        // A channel write may send only part of the buffer, so it repeats until
                        // nothing remains.
                        while (outBuf.hasRemaining()) {
                            mSocket.write(outBuf);
                        }
                        // Adds payload kilobytes per frame by integer division and leaves out the
                        // header. A 3000-byte frame adds 2, and frames under 1024 bytes add
                        // nothing.
                        mStatisticsData.upLoadFlowSize = mStatisticsData.upLoadFlowSize + frame.data.length / 1024;
                    } catch (Exception e) {
                        mThreadInAllow = false;
                        LiveFlvLog.w("Socket exception");
                        e.printStackTrace();
                        if(mSenderListener != null)
                            mSenderListener.onSocketClose();
                    }
                }
            }
        }
    }
}
