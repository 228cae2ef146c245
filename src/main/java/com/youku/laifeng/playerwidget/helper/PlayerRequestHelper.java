/*
 * Issues the HTTP requests that set up a stream: mic info for a room, and the stream list for one
 * mic. Each outcome is reported as a message sent to the given activity, with the caller's no
 * passed back as extra. Every request id is held in a shared set from onStart until its completion
 * or exception callback, so clearRequests can abort whatever is still in flight. getUTCTime
 * supplies the stream list Timestamp.
 */
package com.youku.laifeng.playerwidget.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.data.StreamAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClientSpec;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.playerwidget.model.StreamList;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerRequestHelper {

    private static final String TAG = "Video-Request";

    /**
     * Static, so clearRequests reaches requests started by any caller. The synchronized wrapper
     * lets network callbacks add and remove ids concurrently.
     */
    private static Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<>());

    /**
     * 获取麦流信息
     * @param activity
     * @param mRoomId
     * @param no
     */
    public static void requestMicInfo(final Activity activity, String mRoomId, final int no){

        MyLog.d(TAG, "Get mic info");

        String micInfoUrl = String.format(RestAPI.getInstance().LF_GET_MIC_INFO, mRoomId);

        LFHttpClientSpec.ParamsBuilder paramsBuilder = new LFHttpClientSpec.ParamsBuilder();
        // The same no is sent as a query parameter and echoed in every result message, so a
        // receiver can tell which request a result belongs to.
        paramsBuilder.add("no", no);

        LFHttpClientSpec.getInstance().get(activity, micInfoUrl, paramsBuilder.build(), new LFHttpClientSpec.RequestListener<String>() {
            @Override
            public void onStart(long requestId) {
                super.onStart(requestId);
                MyLog.d(TAG, "Get mic info: start");

                // Registering here is what lets clearRequests abort this call; each callback below
                // removes the id first.
                mRequestIds.add(requestId);
            }

            @Override
            public void onCompleted(LFHttpClientSpec.OkHttpResponse<String> okHttpResponse) {
                mRequestIds.remove(okHttpResponse.requestId);

                boolean isSuccess = false;

                // The body's "mcs" field is deserialized into the mic list and sent with message
                // 64. A JSONException leaves isSuccess false, so the code falls through to the
                // failure message below.
                if (okHttpResponse.isSuccess()) {
                    try {
                        JSONObject resultJson = new JSONObject(okHttpResponse.responseData);
                        String micStringList = resultJson.optString("mcs");
                        List<MicInfo> micInfoList = FastJsonTools.deserializeList(micStringList, MicInfo.class);

                        MyLog.d(TAG, "Get mic info: success");
                        MessageSender.getInstance().sendMessageTo(activity, 64, "model", micInfoList, "extra", no);
                        isSuccess = true;

                    } catch (JSONException e) {
                        MyLog.d(TAG, "Get mic info: json parse fail");
                        e.printStackTrace();
                    }

                }

                // Reached both on an unsuccessful response and on a parse error; either way the
                // receiver gets message 65 with the response object.
                if (!isSuccess) {
                    MyLog.d(TAG, "Get mic info: fail");
                    MessageSender.getInstance().sendMessageTo(activity, 65, "model", okHttpResponse.response, "extra", no);
                }
            }

            @Override
            public void onException(LFHttpClientSpec.OkHttpResponse<String> okHttpResponse) {
                mRequestIds.remove(okHttpResponse.requestId);

                MyLog.d(TAG, "Get mic info: exception");
                // Exceptions report through the same message 65 as a failed completion.
                MessageSender.getInstance().sendMessageTo(activity, 65, "model", okHttpResponse.response, "extra", no);

            }
        });
    }



    /**
     * 获取流信息列表
     * @param activity
     * @param micInfo
     * @param no
     */
    public static void requestStreamList(final Activity activity, final MicInfo micInfo, final int no, final boolean onlyRtp){

        MyLog.d(TAG, "Get stream List");
        LFHttpClientSpec.ParamsBuilder params = new LFHttpClientSpec.ParamsBuilder();
        params.add("Action", "Schedule");
        params.add("Version", "2.0");
        params.add("Timestamp", getUTCTime());
        params.add("CallerVersion", Utils.getEasyVersionName());
        params.add("Caller", "AndroidApp");
        params.add("AppId", micInfo.ms.apd);
        params.add("Token", micInfo.ms.tk);
        params.add("StreamName", micInfo.ms.ln);
        // With onlyRtp only Rtp is requested; otherwise both HttpFlv and Rtp are requested, and
        // PlayerStreamHelper.getPlayData prefers Rtp when both come back.
        if (onlyRtp) {
            params.add("Format", "Rtp");
        } else {
            params.add("Format", "HttpFlv,Rtp");
        }

        String requestStreamListUrl = StreamAPI.getInstance().getRealUrl(micInfo.ms.psun);

        LFHttpClientSpec.getInstance().get(activity, requestStreamListUrl, params.build(), new LFHttpClientSpec.RequestListener<StreamList>() {
            @Override
            public void onStart(long requestId) {
                super.onStart(requestId);
                MyLog.d(TAG, "Get stream list: start");

                mRequestIds.add(requestId);
            }

            @Override
            public void onCompleted(LFHttpClientSpec.OkHttpResponse<StreamList> okHttpResponse) {
                mRequestIds.remove(okHttpResponse.requestId);

                String errorMsg;
                StreamList streamList = okHttpResponse.response;

                // Success needs both a body Code of "Success" and HTTP status 200. Any other
                // result sends message 68 carrying the server's Code string.
                if ("Success".equals(streamList.Code) && okHttpResponse.code == 200) {
                    MyLog.d(TAG, "Get stream list: success");
                    MessageSender.getInstance().sendMessageTo(activity, 67, "model", okHttpResponse.response, "extra", no);
                } else {
                    MyLog.d(TAG, "Get stream list: fail");
                    errorMsg = streamList.Code;
                    MessageSender.getInstance().sendMessageTo(activity, 68, "model", errorMsg, "extra", no);
                }
            }

            @Override
            public void onException(LFHttpClientSpec.OkHttpResponse<StreamList> okHttpResponse) {
                mRequestIds.remove(okHttpResponse.requestId);

                MyLog.d(TAG, "Get stream list: exception");

                // Used when the exception body is empty or yields no Code. Otherwise the body is
                // parsed as a StreamList so the server's Code reaches the receiver through message
                // 68, the same as a failed completion.
                String errorMsg = "Request Fail";

                if (!TextUtils.isEmpty(okHttpResponse.responseData)) {
                    StreamList streamList = FastJsonTools.deserialize(okHttpResponse.responseData, StreamList.class);
                    if (streamList != null && !TextUtils.isEmpty(streamList.Code)) {
                        errorMsg = streamList.Code;
                    }
                }

                MessageSender.getInstance().sendMessageTo(activity, 68, "model", errorMsg, "extra", no);
            }
        });
    }

    public static void clearRequests() {
        MyLog.d(TAG, "Clear Requests " + mRequestIds.size());

        if (mRequestIds != null && mRequestIds.size() > 0) {
            // The iterator of a synchronizedSet is not locked by the wrapper, so the loop holds
            // the set's own lock while each id is aborted. The set is then emptied.
            synchronized (mRequestIds) {
                Iterator<Long> it = mRequestIds.iterator();

                while (it.hasNext()) {
                    long requestId = it.next();
                    LFHttpClientSpec.getInstance().abort(requestId);
                }

                mRequestIds.clear();
            }
        }
    }

    /**
     * 时间转化工具，UTC时间
     * @return
     */
    public static String getUTCTime() {
        Calendar cal = Calendar.getInstance();
        int ZoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int DSTOffset = cal.get(Calendar.DST_OFFSET);
        // Subtracts zone and daylight offsets so the local calendar fields read UTC. For example,
        // 20:30 local time in a UTC+8 zone without DST gives a ZONE_OFFSET of 28,800,000, and the
        // fields then read 12:30.
        cal.add(Calendar.MILLISECOND, -(ZoneOffset + DSTOffset));

        // Calendar months start at zero, hence the +1. The result has the form
        // YYYY-MM-DDTHH:MM:SSZ, to whole seconds.
        String str = String.format("%04d-%02d-%02dT%02d:%02d:%02dZ",
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DATE),
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                cal.get(Calendar.SECOND));

        return str;
    }
}
