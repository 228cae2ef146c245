/*
 * Wraps a native subtitle library through JNI. The constructor hands native code a weak reference
 * to itself, and native events come back through postEventFromNative onto a main-looper handler.
 * That handler turns subtitle text into SubtitleData for the callback, forwards subtitle events to
 * the info listeners and writes native log lines. Every control call reaches native code only when
 * the new-architecture flag, read once at construction, is on; otherwise it returns -1 or does
 * nothing. The player field is static, so all instances share the last player set.
 */
package com.youku.alisubtitle.subtitle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.youku.alisubtitle.SubtitleData;
import com.youku.alisubtitle.log.AliSubtitleLog;
import com.youku.alixplayer.OnInfoListener;
import com.youku.player.util.Logger;
import com.youku.playerservice.player.IBaseMediaPlayer;
import com.youku.uplayer.CoreMsgListener;
import com.youku.uplayer.HttpDns;
import com.youku.uplayer.PlayerInfoListener;

import java.lang.ref.WeakReference;

public class AliSubtitleWrap {
    private static final String TAG = "AliSubtitleWrap";
    private static final String soName = "ali_subtitle";
    /**
     * Static, so setPlayer or destroy on any instance changes the player every instance reads in
     * getCurrentPosition.
     */
    private static IBaseMediaPlayer mPlayer;
    private int mFirstFontSize;
    private int mSecondFontSize;
    private PlayerInfoListener mInfoListener;
    private OnInfoListener mAlixInfoListener;
    private CoreMsgListener mOnCoreMsgListener;

    static {
        Logger.d(TAG, "AliSubtitleWrap System.loadLibrary(ali_subtitle);");
        // dnautils is loaded before ali_subtitle. A failed load is only logged, so the failure
        // surfaces later as an UnsatisfiedLinkError on the first native call.
        try {
            System.loadLibrary("dnautils");
        } catch (Throwable t) {
            Logger.e(TAG, "System.loadLibrary dnautils failed: " + t);
        }
        try {
            System.loadLibrary(soName);
        } catch (Throwable t) {
            Logger.e(TAG, "System.loadLibrary ali_subtitle failed: " + t);
        }
    }

    private EventHandler mEventHandler = null;
    /**
     * handleMessage ignores every message while this is 0, and destroy sets it back to 0 so events
     * still queued are dropped.
     */
    private long mNativeContext = 0;
    private SubtitleCallback mCallback = null;

    /**
     * Captured once in the constructor; later flag changes do not affect an existing instance.
     */
    private boolean mUseNewArchSubtitle = false;
    /**
     * Set only by switchSubtitle, so that the next 950 event is treated as the result of that
     * switch.
     */
    private boolean mIsSwitchingSubtitle = false;
    /**
     * Holds the last URL passed to SetSubtitle. switchSubtitle does not update it, so on a failed
     * switch it still names the pre-switch subtitle.
     */
    private String mCurrentUrl = "";

    private int mStartTime = 0;

    public AliSubtitleWrap() {
        Logger.d(TAG, "new AliSubtitleWrap");
        // Bound to the main looper so listener and callback calls run on the UI thread, whatever
        // thread native code posts from.
        mEventHandler = new EventHandler(this, Looper.getMainLooper());
        try {
            // A weak reference lets the wrapper be collected while native code still holds its
            // handle. If setup throws an Exception, the library is initialised and setup is tried
            // once more.
            native_Setup(new WeakReference<>(this));
        } catch (Exception e) {
            native_Init();
            native_Setup(new WeakReference<>(this));
        }

        mUseNewArchSubtitle = SubtitleFeatureFlags.useNewArchSubtitle();
    }

    public void setAliSubtitleCallback(SubtitleCallback callback) {
        mCallback = callback;
    }

    public void setOnCoreMsgListener(CoreMsgListener listener) {
        Logger.d(TAG, "AliSubtitle setOnCoreMsgListener: " + listener);
        mOnCoreMsgListener = listener;
    }

    public void setOnInfoListener(PlayerInfoListener listener) {
        Logger.d(TAG, "AliSubtitle setOnInfoListener: " + listener);
        mInfoListener = listener;
    }

    public void addOnInfoListener(OnInfoListener listener) {
        Logger.d(TAG, "AliSubtitle addOnInfoListener: " + listener);
        mAlixInfoListener = listener;
    }

    public void destroy() {
        Logger.d(TAG, "destroy");

        // Stop runs first, while the flag and native state are still usable. Pending handler
        // messages are then removed so queued events cannot reach listeners that are about to be
        // cleared.
        Stop();

        if (mPlayer != null) {
            mPlayer = null;
        }

        if (mEventHandler != null) {
            mEventHandler.removeCallbacksAndMessages(null);
            mEventHandler = null;
        }

        mOnCoreMsgListener = null;
        mAlixInfoListener = null;
        mInfoListener = null;
        mCallback = null;
        mNativeContext = 0;
    }

    /**
     * Unlike SwitchSubtitle, this sends no 1902 message and raises the switching flag, so the
     * following 950 event is also re-sent as 20200224.
     */
    public int switchSubtitle(String url) {
        int ret = -1;
        if(mUseNewArchSubtitle) {
            mIsSwitchingSubtitle = true;
            ret = this.native_SwitchSubtitle(url);
        }
        return ret;
    }

    /**
     * Inner, non-static class: besides its explicit owner it reads the outer fields directly, for
     * example the font sizes and the switching flag.
     */
    public class EventHandler extends Handler {
        AliSubtitleWrap owner = null;

        public EventHandler(AliSubtitleWrap wrapper, Looper looper) {
            super(looper);
            owner = wrapper;
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner == null || owner.mNativeContext == 0) {
                Logger.d(TAG, "AliSubtitle went away with unhandled events");
                return;
            }
            // 1001: subtitle data, 950: subtitle event, 2001: native log line
            switch (msg.what) {
                // setFontSize posts what=1001, arg1=0, arg2=-100, obj="", which arrives here as
                // SubtitleData with empty text, duration -100 and the current font sizes, so the
                // callback re-renders with the new size.
                case 1001:
                    int ms = msg.arg1;
                    int duration = msg.arg2;
                    SubtitleData subTitleData = new SubtitleData();
                    // TextUtils.isEmpty is true for null too, so a null payload becomes empty text
                    // instead of a null string.
                    if (TextUtils.isEmpty((String) msg.obj)) {
                        subTitleData.text = "";
                    } else {
                        subTitleData.text = (String) msg.obj;
                    }

                    // for debug
                    Logger.d(TAG, "AliSubtitle ALI_SUBTITLE_DATA_CALLBACK: " + subTitleData.text);

                    subTitleData.duration = duration;
                    subTitleData.fontSize = mFirstFontSize;
                    subTitleData.font2Size = mSecondFontSize;

                    if (mCallback != null) {
                        mCallback.onSubtitle(subTitleData);
                    }
                    break;
                // The event goes to both info listeners unchanged with what=950. The core message
                // listener is only checked and logged, never called.
                case 950:

                    Logger.d(TAG, "AliSubtitle event: " + msg.obj);

                    if (owner.mOnCoreMsgListener != null) {
                        Logger.d(TAG, "AliSubtitle mRef.mOnCoreMsgListener");
                    }
                    if (owner.mInfoListener != null)
                    {
                        Logger.d(TAG, "AliSubtitle mRef.mInfoListener");
                        owner.mInfoListener.onInfo(msg.what, msg.arg1, msg.arg2, msg.obj, 0);
                    }

                    if (owner.mAlixInfoListener != null)
                    {
                        Logger.d(TAG, "AliSubtitle mRef.mAlixInfoListener");
                        owner.mAlixInfoListener.onInfo(msg.what, msg.arg1, msg.arg2, msg.obj);
                    }

                    Logger.d(TAG, "AliSubtitle mIsSwitchingSubtitle: " + mIsSwitchingSubtitle);

                    // During a switch the same message is delivered a second time under
                    // what=20200224. The flag is cleared before any restore, so events from the
                    // restore arrive as plain 950.
                    if (mIsSwitchingSubtitle){
                        msg.what = 20200224;
                        Logger.d(TAG, "AliSubtitle msg.what = " + msg.what);

                        //重置标记
                        mIsSwitchingSubtitle = false;

                        //如果错误码不是0，则恢复到切换之前的url并播放
                        if (msg.arg1 != 0){
                            Logger.e(TAG, "AliSubtitle switchSubtitle failed");
                            if(!TextUtils.isEmpty(mCurrentUrl)){
                                Logger.d(TAG, "AliSubtitle switch back to mCurrentUrl: " + mCurrentUrl);
                                Stop();
                                SetSubtitle(mCurrentUrl);
                                Start();
                            }
                        }

                        if (owner.mInfoListener != null)
                        {
                            owner.mInfoListener.onInfo(msg.what, msg.arg1, msg.arg2, msg.obj, 0);
                        }

                        if (owner.mAlixInfoListener != null)
                        {
                            owner.mAlixInfoListener.onInfo(msg.what, msg.arg1, msg.arg2, msg.obj);
                        }
                    }
                    break;
                case 2001:
                    AliSubtitleLog.logi(TAG, "tlog: " + msg.obj);
                    break;
            }
        }
    }

    /**
     * Changes only the first size; the second keeps its last value. Nothing happens when the flag
     * is off.
     */
    public void setFontSize(int size) {
        if(mUseNewArchSubtitle) {
            mFirstFontSize = size;
            if (mEventHandler != null) {
                Message msg = mEventHandler.obtainMessage(1001, 0, -100, "");
                mEventHandler.sendMessage(msg);
            }
        }
    }

    public void setFontSize(int fontSize, int font2Size) {
        if(mUseNewArchSubtitle) {
            mFirstFontSize = fontSize;
            mSecondFontSize = font2Size;
            if (mEventHandler != null) {
                Message msg = mEventHandler.obtainMessage(1001, 0, -100, "");
                mEventHandler.sendMessage(msg);
            }
        }
    }

    public void setPlayer(IBaseMediaPlayer mediaPlayer) {
        Logger.d(TAG, "setPlayer: " + mediaPlayer);
        mPlayer = mediaPlayer;
    }

    // pass the message from the native code
    private static void postEventFromNative(Object weakAliSubtitle, int what, int arg1, int arg2, Object obj) {
        @SuppressWarnings("rawtypes")
        AliSubtitleWrap mp = (AliSubtitleWrap) ((WeakReference) weakAliSubtitle).get();
        // The wrapper has already been collected, so the event is dropped.
        if (mp == null) {
            return;
        }

        if (mp.mEventHandler != null) {
            Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mp.mEventHandler.sendMessage(m);
        }
    }

    /**
     * Returns 0 when no player is set or when the player throws. The instanceof test passes for
     * any non-null player, so only the null check decides.
     */
    private static int getCurrentPosition() {
        int ms = 0;
        try {
            if (mPlayer != null && mPlayer instanceof IBaseMediaPlayer) {
                ms = mPlayer.getCurrentPosition();
            }
        } catch (IllegalStateException ex) {
            Logger.e(TAG, "getCurrentPosition e: " + ex);
        } catch (Throwable t) {
            Logger.e(TAG, "getCurrentPosition e: " + t);
        }

        Logger.d(TAG, "AliSubtitleWrap getCurrentPosition: " + ms);
        return ms;
    }

    /**
     * Delegates to HttpDns and logs the result.
     */
    private static String getIpByHttpDns(String url) {
        String ipStr = HttpDns.getIpByHttpDns(url);
        Logger.d(TAG, "AliSubtitle getIpByHttpDns: " + ipStr);
        return ipStr;
    }

    /**
     * Order per call: send 1902 ("1" or "0" from the feature flag), force render type 0, then load
     * the URL. mCurrentUrl is recorded whatever native returns.
     */
    public int SetSubtitle(String url) {
        int ret = -1;

        if(mUseNewArchSubtitle) {
            Logger.d(TAG, "AliSubtitleWrap SetSubtitle: " + url);

            SendMessage(1902, SubtitleFeatureFlags.isMessage1902Enabled() ? "1" : "0");

            native_SetRenderType(0);

            ret = this.native_SetSubtitle(url);

            mCurrentUrl = url;
        }

        return ret;
    }

    /**
     * Sends the same 1902 message as SetSubtitle but leaves the switching flag and mCurrentUrl
     * unchanged, so its 950 result is only forwarded as 950.
     */
    public int SwitchSubtitle(String url) {
        int ret = -1;
        if(mUseNewArchSubtitle) {
            SendMessage(1902, SubtitleFeatureFlags.isMessage1902Enabled() ? "1" : "0");
            ret = this.native_SwitchSubtitle(url);
        }
        return ret;
    }

    /**
     * Each control method below returns the native result, or -1 without touching native code when
     * the flag is off.
     */
    public int Start() {
        int ret = -1;
        if(mUseNewArchSubtitle) {
            Logger.d(TAG, "AliSubtitleWrap Start");
            ret = this.native_Start();
        }
        return ret;
    }

    public int Pause() {
        int ret = -1;
        if(mUseNewArchSubtitle) {
            Logger.d(TAG, "AliSubtitleWrap Pause");
            ret = this.native_Pause();
        }
        return ret;
    }

    public int Stop() {
        int ret = -1;
        if(mUseNewArchSubtitle) {
            Logger.d(TAG, "AliSubtitleWrap Stop");
            ret = this.native_Stop();
        }
        return ret;
    }

    public void SetExclusiveTimeRange(String range) {
        if(mUseNewArchSubtitle) {
            this.native_SetExclusiveTimeRange(range);
        }
    }

    public int SetLibPath(String path) {
        int ret = -1;
        if(mUseNewArchSubtitle) {
            ret = native_SetLibPath(path);
        }
        return ret;
    }

    public int SetDefaultFontPath(String path) {
        int ret = -1;
        if(mUseNewArchSubtitle) {
            ret = native_SetDefaultFontPath(path);
        }
        return ret;
    }

    public int SetRenderType(int type) {
        int ret = -1;
        if(mUseNewArchSubtitle) {
            ret = native_SetRenderType(type);
        }
        return ret;
    }

    /**
     * Logs the type and payload even when the flag is off and nothing is sent.
     */
    public int SendMessage(int type, String info) {
        Logger.d(TAG, "SendMessage, type: " + type + ", params: " + info);
        int ret = -1;
        if(mUseNewArchSubtitle) {
            ret = native_SendMessage(type, info);
        }
        return ret;
    }

    /**
     * native_Init is only called from the constructor, when the first native_Setup throws.
     */
    private native void native_Init();

    private native void native_Setup(Object AliSubtitleWrap_this);

    private native int native_SetSubtitle(String uri);

    private native int native_SwitchSubtitle(String uri);

    private native int native_Start();

    private native int native_Pause();

    private native int native_Stop();

    private native void native_SetExclusiveTimeRange(String range);

    private native int native_SetLibPath(String path);

    private native int native_SetDefaultFontPath(String path);

    private native int native_SetRenderType(int type);

    private native int native_SendMessage(int type, String info);

    private native int native_Resume();

}
