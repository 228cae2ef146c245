/*
 * Sends two usage reports to the REPORT_ACTIVITY_RESUME endpoint from background tasks. The resume
 * report is capped per day by the count kept in CommonSettingRecode together with the static
 * pendingResume counter. Both are read and changed under lockResume. The enter-room report adds a
 * roomId parameter and has no cap. A SUCCESS response code to either report raises today's count,
 * which then counts toward the resume cap.
 */
package com.youku.laifeng.baselib.appmonitor;

import android.util.Log;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.utils.threadpool.GarbetoThreadPool;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * Fire-and-forget reports; each call queues work on GarbetoThreadPool and returns at once.
 */
public class GarbetoReport {
    private static final String TAG = "GarbetoReport";

    /**
     * Guards pendingResume and the check-then-send step, so two queued resume tasks cannot both
     * pass the cap on the same count.
     */
    private static Object lockResume = new Object();

    /**
     * Counts requests that have been sent but not yet answered; it is raised before the send and
     * lowered in either callback.
     */
    private static int pendingResume = 0;

    public static void reportActivityResume() {
        GarbetoThreadPool.getInstance().execute(new PriorityRunnable(1) {
            @Override
            public void run() {
                synchronized (lockResume) {
                    // Sends only while today's count plus requests still in flight is below 3;
                    // the count grows only when the server answers SUCCESS.
                    if (CommonSettingRecode.getInstance().getTodayUpdateCount() + pendingResume < 3) {
                        // Raised before the async send so the next task already sees it. With
                        // today's count 2 and nothing pending, the first task sends and sets this
                        // to 1, and the next finds 2 + 1 = 3 and sends nothing.
                        pendingResume++;
                        Log.d(TAG, "reportActivityResume start");
                        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().REPORT_ACTIVITY_RESUME, null, new LFHttpClient.RequestListener<String>() {
                            @Override
                            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                                if (response.responseCode.equals("SUCCESS")) {
                                    CommonSettingRecode.getInstance().addTodayUpdateCount();
                                    Log.d(TAG, "reportActivityResume success");
                                } else {
                                    Log.e(TAG, "reportActivityResume failed");
                                }
                                // The callback can run after run() has left its block, so the
                                // decrement takes the lock again.
                                synchronized (lockResume) {
                                    pendingResume--;
                                }
                            }

                            @Override
                            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                                // A failed transport also ends the request, freeing its slot so a
                                // later resume can try again that day.
                                synchronized (lockResume) {
                                    pendingResume--;
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private static Object lockEnter = new Object();

    public static void reportEnterRoom(final int roomId) {
        GarbetoThreadPool.getInstance().execute(new PriorityRunnable(1) {
            @Override
            public void run() {
                // Only one enter-room send is started at a time, and this lock is not shared with
                // the resume path.
                synchronized (lockEnter) {
                    Map<String, String> params = new HashMap<>();
                    params.put("roomId", roomId + "");
                    LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().REPORT_ACTIVITY_RESUME, params, new LFHttpClient.RequestListener<String>() {
                        @Override
                        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                            if (response.responseCode.equals("SUCCESS")) {
                                CommonSettingRecode.getInstance().addTodayUpdateCount();
                                Log.d(TAG, "report Enter room success");
                            } else {
                                Log.e(TAG, "report Enter room failed");
                            }
                        }

                        @Override
                        public void onException(LFHttpClient.OkHttpResponse<String> error) {
                        }
                    });
                }
            }
        });
    }
}
