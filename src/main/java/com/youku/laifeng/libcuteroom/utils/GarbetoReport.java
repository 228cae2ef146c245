/*
 * Sends an activity-resume report to the server, limited to three counted successes per day. Each
 * call starts a thread that, holding lockResume, adds today's success count from
 * CommonSettingRecode to pendingResume, the requests sent but not yet answered, and issues a
 * request only if the sum is below 3. Both callbacks decrement pendingResume under the same lock;
 * onCompleted first records a success with addTodayUpdateCount, so the count rises before the
 * pending slot is freed.
 */
package com.youku.laifeng.libcuteroom.utils;

import android.util.Log;

import com.youku.laifeng.libcuteroom.http.LFHttpClient;

public class GarbetoReport {

    private final static String TAG = "GarbetoReport";
    private static Object lockResume = new Object();
    /**
     * Read and written only while holding lockResume.
     */
    private static int pendingResume = 0;

    public static void reportActivityResume() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lockResume) {
                    int todayUpdateCount = CommonSettingRecode.getInstance().getTodayUpdateCount();
                    // Counts 0, 1 and 2 pass, so at most three successful reports are counted per
                    // day. Requests still in flight count too.
                    if (todayUpdateCount + pendingResume < 3) {
                        pendingResume++;
                        Log.d(TAG, "reportActivityResume start");
                        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().REPORT_ACTIVITY_RESUME, null, new LFHttpClient.RequestListener<String>() {
                            @Override
                            public void onException(LFHttpClient.OkHttpResponse<String> errorResponse) {
                                synchronized (lockResume) {
                                    pendingResume--;
                                }
                            }

                            @Override
                            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                                // Only a "SUCCESS" code adds to the daily count; a failed report
                                // frees its slot, so a later call the same day can try again.
                                if (response.responseCode.equals("SUCCESS")) {
                                    CommonSettingRecode.getInstance().addTodayUpdateCount();
                                    Log.d(TAG, "reportActivityResume success");
                                } else {
                                    Log.e(TAG, "reportActivityResume failed");
                                }
                                synchronized (lockResume) {
                                    pendingResume--;
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }
}
