/*
 * Keeps separate retry counters for three stages (mic info, stream URL and player) and maps each
 * counter to a wait before the next attempt. It also provides two static checks that decide
 * whether a new stream URL needs a reload or points at the same stream as the last one. Callers
 * increase a counter on each failed attempt, read its delay, and clear it individually or all
 * together through reset.
 */
package com.youku.laifeng.playerwidget.helper;

import android.net.Uri;
import android.text.TextUtils;

public class PlayerRetryHelper {

    private static final int RETRY_COUNT_LV1 = 10;
    private static final int RETRY_COUNT_LV2 = 100;

    private static final int REQUEST_INTERVAL_LV1 = 300;
    private static final int REQUEST_INTERVAL_LV2 = 5000;
    private static final int REQUEST_INTERVAL_LV3 = 10000;

    private int mMicInfoRetryCount;
    private int mStreamUrlRetryCount;
    private int mPlayerRetryCount;

    /**
     * The wait steps up with the count. Counts up to 10 give 300, counts from 11 to 100 give 5000,
     * and anything above 100 gives 10000. For example, the eleventh retry waits 5000.
     */
    private int getDelayTime(int retryCount){
        int delay;
        if (retryCount <= RETRY_COUNT_LV1){
            delay = REQUEST_INTERVAL_LV1;
        }else if (retryCount > RETRY_COUNT_LV1 && retryCount <= RETRY_COUNT_LV2){
            delay = REQUEST_INTERVAL_LV2;
        }else{
            delay = REQUEST_INTERVAL_LV3;
        }

        return delay;

    }

    /**
     * Two FLV URLs count as the same stream when both have a query and their parts before the
     * first "?" are equal, so a change in the query alone does not reload. For example, "h/s?a=1"
     * and "h/s?a=2" return false. An empty URL, or one without "?", returns true. Because split
     * drops trailing empty strings, a URL ending in a bare "?" splits to length 1 and also
     * reloads.
     */
    public static boolean needReloadFlv(String lastUrl, String curUrl){
        boolean needReload = true;
        if (!TextUtils.isEmpty(lastUrl) && !TextUtils.isEmpty(curUrl)) {
            if (lastUrl.contains("?") && curUrl.contains("?")) {
                String[] largePart_last = lastUrl.split("\\?");
                String[] largePart_cur = curUrl.split("\\?");

                if (largePart_last.length >= 2 && largePart_cur.length >= 2) {
                    if (largePart_last[0].equals(largePart_cur[0])) {
                        needReload = false;
                    }
                }
            }
        }

        return needReload;
    }

    /**
     * Only the streamId query parameter is compared; everything else in the URLs may differ. A
     * missing or empty streamId on either side returns true.
     */
    public static boolean needReloadRtp(String lastUrl, String curUrl){
        boolean needReload = true;
        if (!TextUtils.isEmpty(lastUrl) && !TextUtils.isEmpty(curUrl)) {
            Uri lastUri = Uri.parse(lastUrl);
            Uri curUri = Uri.parse(curUrl);
            String streamId_last = lastUri.getQueryParameter("streamId");
            String streamId_cur = curUri.getQueryParameter("streamId");

            if (!TextUtils.isEmpty(streamId_last) && !TextUtils.isEmpty(streamId_cur)) {
                if (streamId_last.equals(streamId_cur)) {
                    needReload = false;
                }
            }
        }

        return needReload;
    }

    public void setMicInfoRetryCount(int retryCount) {
        mMicInfoRetryCount = retryCount;
    }

    public void setMicInfoRetryIncrease(){
        mMicInfoRetryCount ++;
    }
    public int getMicInfoRetryCount(){
        return mMicInfoRetryCount;
    }
    public void clearMicInfoRetryCount(){
        mMicInfoRetryCount = 0;
    }
    public int getMicInfoDelayTime(){
        return getDelayTime(mMicInfoRetryCount);
    }

    public void setStreamUrlRetryIncrease(){
        mStreamUrlRetryCount ++;
    }
    public void clearStreamUrlRetryCount(){
        mStreamUrlRetryCount = 0;
    }
    public int getStreamUrlDelayTime(){
        return getDelayTime(mStreamUrlRetryCount);
    }

    public void setPlayerRetryIncrease(){
        mPlayerRetryCount ++;
    }
    public void clearPlayerRetryCount(){
        mPlayerRetryCount = 0;
    }
    public int getPlayerDelayTime(){
        return getDelayTime(mPlayerRetryCount);
    }

    public void reset(){
        clearMicInfoRetryCount();
        clearStreamUrlRetryCount();
        clearPlayerRetryCount();
    }
}
