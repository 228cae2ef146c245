/*
 * Static logging front end that sends messages to TLog through AdapterForTLog when it reports
 * valid, and to android.util.Log, gated per method by the shared sDebug flag. It also keeps a
 * one-shot text cache that appendToCache fills and flushCache emits once. All state is static and
 * shared by every caller. Each method first asks AndroidInstantRuntime whether its id is supported
 * and, if so, hands its arguments to $ipChange.ipc$dispatch instead of running its own body.
 */
package com.youku.usercenter.account.util;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.Date;

/**
* Logging utils writing to TLog when available and to logcat.
*/
public final class Logger {
    private static transient IpChange $ipChange;

    /**
     * Starts true, so debug and warning output reaches logcat until setDebug(false) is called;
     * error output ignores it.
     */
    private static boolean sDebug = true;

    public static void setDebug(boolean debug) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"58504")) {
            ipChange.ipc$dispatch("58504",new Object[]{debug});
        }else{
            sDebug = debug;
        }
    }

    public static boolean isDebug(){
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"58506") ? (Boolean)ipChange.ipc$dispatch("58506",new Object[0]) : sDebug;
    }

    public static void d(final String tag, final String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"58510")) {
            ipChange.ipc$dispatch("58510",new Object[]{tag,msg});
        } else if (AdapterForTLog.isValid()) {
            AdapterForTLog.logd(tag, msg);
        } else if (sDebug) {
            log(LogLevel.DEBUG, tag, msg, null);
        }
    }

    public static void d(final String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"58511")) {
            ipChange.ipc$dispatch("58511",new Object[]{msg});
        }else{
            // Unlike d(tag, msg), TLog and logcat are checked independently, so with both enabled
            // the message is written twice.
            if (AdapterForTLog.isValid()){
                AdapterForTLog.logd("YKLogin.PassportSDK",msg);
            }
            if(sDebug){
                log(LogLevel.DEBUG, "YKLogin.PassportSDK", msg, null);
            }
        }
    }

    public static void e(final String tag, final String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"58519")) {
            ipChange.ipc$dispatch("58519",new Object[]{tag,msg});
        }else{
            // Errors reach logcat whatever sDebug holds.
            if(AdapterForTLog.isValid()){
                AdapterForTLog.loge(tag, msg);
            }
            log(LogLevel.ERROR, tag, msg, null);
        }
    }

    public static void e(final String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"58520")) {
            ipChange.ipc$dispatch("58520",new Object[]{msg});
        }else{
            if(AdapterForTLog.isValid()){
                AdapterForTLog.loge("YKLogin.PassportSDK",msg);
            }
            log(LogLevel.ERROR, "YKLogin.PassportSDK", msg, null);
        }
    }

    public static void w(final String tag, final String msg, final Throwable t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"58532")) {
            ipChange.ipc$dispatch("58532",new Object[]{tag,msg,t});
        }else{
            // Warnings go only to logcat and only in debug mode; TLog never receives them.
            if(sDebug){
                log(LogLevel.WARN, tag, msg, t);
            }
        }
    }

    public static void w(final String msg, final Throwable t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"58534")) {
            ipChange.ipc$dispatch("58534",new Object[]{msg,t});
        }else{
            if(sDebug){
                log(LogLevel.WARN, "YKLogin.PassportSDK", msg, t);
            }
        }
    }

    public static void printStackTrace(Throwable t){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"58536")) {
            ipChange.ipc$dispatch("58536",new Object[]{t});
        }else{
            if(sDebug){
                t.printStackTrace();
            }
        }
    }

    private static void log(final LogLevel level, final String tag, final String msg, final Throwable t){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"58537")) {
            ipChange.ipc$dispatch("58537",new Object[]{level,tag,msg,t});
        }else{
            String message = msg;
            // A null message is logged as empty text rather than passed to android.util.Log.
            if(message == null) message = "";
            switch(level){
                case DEBUG:
                    if(t == null){
                        Log.d(tag, message);
                    }else{
                        Log.d(tag, message, t);
                    }
                    break;
                case ERROR:
                    if(t == null){
                        Log.e(tag, message);
                    }else{
                        Log.e(tag, message, t);
                    }
                    break;
                case INFO:
                    if(t == null){
                        Log.i(tag, message);
                    }else{
                        Log.i(tag, message, t);
                    }
                    break;
                case VERBOSE:
                    if(t == null){
                        Log.v(tag, message);
                    }else{
                        Log.v(tag, message, t);
                    }
                    break;
                case WARN:
                    if(t == null){
                        Log.w(tag, message);
                    }else{
                        Log.w(tag, message, t);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private enum LogLevel{
        DEBUG,
        ERROR,
        INFO,
        VERBOSE,
        WARN
    }

    private static boolean cacheEnabled;

    /**
     * Becomes null after a non-empty flushCache, which turns appendToCache and flushCache into
     * no-ops from then on.
     */
    private static StringBuilder cacheBuffer = new StringBuilder();

    public static void appendToCache(String tag, String msg){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"58539")) {
            ipChange.ipc$dispatch("58539",new Object[]{tag,msg});
        }else{
            try{
                //notice: cache holds at most 2048 characters, longer content goes straight to TLog
                if (TextUtils.isEmpty(msg) || cacheBuffer == null) return;
                // Only msg's length is checked against 2048, yet each stored entry also carries a
                // date prefix, a colon and a newline, so the buffer can grow longer. With 2000
                // chars held and a 40-char msg, 2040 passes and the appended entry pushes the
                // buffer past 2048. With 2000 held and a 60-char msg, 2060 fails and the message
                // is not cached.
                if (cacheBuffer.length() + msg.length() > 2048) {
                    // An empty tag becomes "YKLogin.PassportSDK"; any other tag gets "cacheLog"
                    // appended, so "Login" becomes "LogincacheLog".
                    tag = TextUtils.isEmpty(tag) ? "YKLogin.PassportSDK" : tag + "cacheLog";
                    AdapterForTLog.loge(tag, msg);
                    return;
                }

                Date date = new Date();
                cacheBuffer.append(date.toString() + ":" + msg).append("\n");
            }catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Logs the cached messages as one error and stops further caching.
     */
    public static void flushCache(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"58543")) {
            ipChange.ipc$dispatch("58543",new Object[0]);
        }else{
            try{
                // An empty buffer returns here without being nulled, so caching stays active until
                // something has been flushed.
                if (cacheBuffer == null || cacheBuffer.length() <= 0){
                    return;
                }
                String logstr = cacheBuffer.toString();
                cacheBuffer.delete(0, cacheBuffer.length());
                // Nulling after clearing ends caching for the rest of the process. The collected
                // text then goes through e(), reaching TLog when it is valid and logcat every
                // time.
                cacheBuffer = null;
                e("YKLogin.flushCache1", logstr);
            }catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
