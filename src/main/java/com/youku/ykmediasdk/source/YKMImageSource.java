/*
 * Feeds a still image into a native raw-data plugin, either once on the caller's thread or
 * repeatedly on a background thread about every 50 ms. A bitmap given to either setter is copied
 * into a pixel byte array. That array is cached until the next setter call. Each pass hands the
 * array, the bitmap size and two timestamps to the plugin and asks it to proceed while the
 * engine's GL context is attached. The loop thread and stopProcessInLoop share mRunning under
 * mLock, and error bits build up in mErrorCode without being cleared.
 */
package com.youku.ykmediasdk.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.youku.ykmediafilterengine.YKMediaFilterEngineJNI;
import com.youku.ykmediasdk.engine.YKMEngine;
import com.youku.ykmediasdk.plugin.YKMPlugin;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class YKMImageSource {
    // 镜像插件的native对象指针
    private long mNativeHandle;
    private Context mContext;
    /**
     * Null until a setter is called, and left null by setImageInputStream when decodeStream cannot
     * produce a bitmap.
     */
    private Bitmap mBitmap;
    private YKMEngine mEngine;
    private byte[] mRGBA;
    private ReentrantLock mLock;
    private Condition mCond;
    private processThread mThread;
    /**
     * Guarded by mLock; only stopProcessInLoop clears it, and the loop thread exits at its next
     * check.
     */
    private boolean mRunning;
    private final int PROCESS_INTERVAL_MS = 50;

    // 状态: 1 初始化, 2 开始合成, 3 循环合成中, 4 已停止
    private int mState;
    /**
     * Bit flags ORed together: 0x1 means no bitmap when pixels were needed, 0x2 means the native
     * handle is 0, and 0x4 means the loop thread has ended; a set bit stays set.
     */
    private int mErrorCode;
    private long mLoopCount;

    public YKMImageSource(Context context, YKMEngine engine) {
        mNativeHandle = 0;
        mBitmap = null;
        mRGBA = null;
        mLock = new ReentrantLock();
        mCond = mLock.newCondition();
        mThread = null;

        mRunning = true;
        mState = 1;
        mErrorCode = 0;
        mLoopCount = 0;

        mContext = context;
        mEngine = engine;
        // A handle of 0 is not rejected here; each pass records it as bit 0x2 and skips
        // processing.
        mNativeHandle = YKMediaFilterEngineJNI.nativeCreatePlugin("YKMPluginRawDataSource");
    }

    /**
     * 获取镜像插件对象，可用于配置链接关系
     * @return 镜像插件对象
     */
    public YKMPlugin getImageSourcePlugin() {
        // Each call wraps the same native handle in a new plugin object.
        return new YKMPlugin(mNativeHandle);
    }

    /**
     * 获取信息源状态
     * @return 信息源状态
     */
    public int getSourceState() {
        return mState;
    }

    /**
     * 获取镜像转换过程中的错误码
     * @return 错误码
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * 获取Bitmap的宽度(像素)
     * @return Bitmap宽度
     */
    public int getBitmapWidth() {
        if( null != mBitmap ) {
            return mBitmap.getWidth();
        }
        // -1 means no bitmap has been set or decoding failed.
        return -1;
    }

    /**
     * 获取Bitmap的高度(像素)
     * @return Bitmap高度
     */
    public int getBitmapHeight() {
        if( null != mBitmap ) {
            return mBitmap.getHeight();
        }
        return -1;
    }

    /**
     * 获取当前图片循环数量
     * @return 循环数量
     */
    public long getLoopCount() {
        return mLoopCount;
    }

    /**
     * 设置输入图片数据
     * @param inStream: 输入图片数据流
     */
    public void setImageInputStream(InputStream inStream) {
        mBitmap = BitmapFactory.decodeStream(inStream);
        mRGBA = null;
    }

    /**
     * 设置输入图片数据
     * @param bitmap: 输入图片
     */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mRGBA = null;
    }

    /**
     * 执行一次合成
     */
    public void startProcessOnce() {
        // The pass runs synchronously on the caller's thread, so the GL attach and native calls
        // happen there; the state stays 2 afterwards.
        mState = 2;
        processTask();
    }

    /**
     * 执行循环合成
     */
    public void startProcessInLoop() {
        // State becomes 2 even when the loop is already running; the running thread writes 3 again
        // on its next iteration.
        mState = 2;
        if( null != mThread) {
            // 已经开启的情况下，不允许重复开启
            return;
        }

        mRunning = true;
        if (null == mThread) {
            mThread = new processThread();
            mThread.start();
        }
    }

    /**
     * 停止循环合成
     */
    public void stopProcessInLoop() {
        mState = 4;
        if (null != mThread) {
            // mRunning changes under the lock and the condition is signalled, so a thread waiting
            // out its interval wakes at once.
            mLock.lock();

            mRunning = false;
            mCond.signalAll();

            mLock.unlock();

            try {
                // After the join no pass is using the plugin or the GL context; a pass already
                // under way is allowed to finish.
                mThread.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            mThread = null;
            mState = 4;
        }
    }

    // 将bitmap的像素数据复制为字节数组
    private byte[] bitmap2RGBA() {
        if( null == mBitmap ) {
            mErrorCode = mErrorCode | 0x00001;
            return null;
        }

        // copyPixelsToBuffer writes in the bitmap's own pixel layout, so a 4-byte-per-pixel bitmap
        // of 100x50 yields 20000 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(mBitmap.getByteCount());
        mBitmap.copyPixelsToBuffer(buffer);

        return buffer.array();
    }

    private void processTask() {
        // The pixel array is built only while mRGBA is null. Setting a new bitmap clears it, so
        // the pixels are rebuilt to match the new width and height.
        if( null == mRGBA ) {
            mRGBA = bitmap2RGBA();
        }

        if( 0 == mNativeHandle ) {
            mErrorCode = mErrorCode | 0x00002;
        }

        if( 0 != mNativeHandle && null != mBitmap && null != mRGBA ) {

            Object[] params = new Object[5];
            params[0] = mRGBA;
            params[1] = mBitmap.getWidth();
            params[2] = mBitmap.getHeight();
            params[3] = System.nanoTime();
            params[4] = System.currentTimeMillis();

            // The native calls need the engine's GL context current on this thread, so attach
            // comes first and detach last; mLoopCount counts only passes that reach this point.
            mEngine.nativeAttachToCurrentGLThread();
            YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeHandle, "initWithPictureData", params);
            YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeHandle, "proceed", null);
            mEngine.nativeDetachFromCurrentGLThread();
            ++mLoopCount;
        }
    }

    public class processThread extends Thread {
        private processThread() {}

        @Override
        public void run() {
            long lastTimestamp = -1;
            while (true) {
                mState = 3;
                mLock.lock();
                if (!mRunning) {
                    mLock.unlock();
                    break;
                }

                long waitMS = 0;
                // The first iteration runs at once; later ones wait 50 ms minus the time since the
                // previous pass began, e.g. 38 ms after a pass that began 12 ms ago, and no wait
                // at all when 50 ms or more has passed or diff is not positive.
                if (0 <= lastTimestamp) {
                    long currentTimestamp = System.currentTimeMillis();
                    long diff = currentTimestamp - lastTimestamp;
                    if (diff > 0) {
                        waitMS = PROCESS_INTERVAL_MS - diff;
                        if (waitMS > 0) {
                            try {
                                // await releases mLock while waiting, which lets stopProcessInLoop
                                // take the lock and signal.
                                mCond.await(waitMS, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                lastTimestamp = System.currentTimeMillis();
                // Rechecked because a stop may have been signalled during the wait.
                if (!mRunning) {
                    mLock.unlock();
                    break;
                }

                // The lock is held across the whole pass, so a stop request blocks until the pass
                // ends.
                processTask();

                mLock.unlock();
            }

            // Reached only after a stop request ends the loop.
            mErrorCode = mErrorCode | 0x00004;
        }
    }
}
