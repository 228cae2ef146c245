/*
 * Fetches an anchor's report from the server, keeps the latest copy as JSON in a per-anchor file,
 * and publishes fresh reports on EventBus. A request first reads the cached copy so that its week
 * and day can be sent as parameters. The response is parsed inside a runnable posted to the shared
 * WeakHandler, and only a report whose code is 0 is posted and written back. The read and write
 * helpers also let callers mark the cached report as read by loading it, setting readed and saving
 * it again.
 */
package com.youku.crazytogether.app.modules.lobby.manager;

import android.os.Message;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class AnchorReportManager {

    private static final String TAG = "AnchorReportManager";

    private static AnchorReportManager mInstance;

    private AnchorReportManager(){}

    /**
     * Lazily creates the one instance; synchronized so that two threads calling at once cannot
     * each create one.
     */
    public synchronized static AnchorReportManager getSingleInstance(){
        if (mInstance == null){
            mInstance = new AnchorReportManager();
        }
        return mInstance;
    }

    /**
     * Shared by every request; response runnables are posted through it rather than run inside the
     * HTTP callback.
     */
    private WeakHandler mHandler = new WeakHandler();

    /**
     * Starts a request only when a user is logged in and getIsAnchor() is "1" in any case; for
     * anyone else nothing happens.
     */
    public void doCurrentAnchorReportLogic(){
        BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
        if (userInfo != null && "1".equalsIgnoreCase(userInfo.getIsAnchor())){
            doAnchorReportLogic(userInfo.getId());
        }
    }

    /**
     * Returns without a request for a null id or "0". The cached report supplies week and day;
     * with no cache file or unreadable JSON, both are the defaults "0".
     */
    public void doAnchorReportLogic(String anchorid){

        if (anchorid == null || anchorid.equals("0")){
            MyLog.e(TAG, "anchor id error");
            return;
        }

        try {
            AnchorReportInfo info = getAnchorReportInfoFromLocal(anchorid);

            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.add("week", info.week).add("day",info.day).add("anchorId",anchorid);

            LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().LF_ANCHOR_REPORT_GET_V3, builder.build(), new LFHttpClient.RequestListener<String>() {
                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                    // The Message only carries the response body into the runnable; it is never
                    // sent to a handler.
                    Message msg = Message.obtain();
                    msg.obj = response.responseBody;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //手动解析返回的code
                            try {
                                // Expects a body shaped like {"response": {"code": "SUCCESS",
                                // "data": {...}}}. A missing key or a non-object throws and is
                                // caught below, and any other code fails the check, so nothing is
                                // posted or saved.
                                JSONObject jsonResponseContent = (JSONObject) new JSONObject((String)msg.obj).get("response");
                                if (jsonResponseContent != null &&  jsonResponseContent.getString("code").equals("SUCCESS")) {
                                    AnchorReportInfo onlineInfo = new AnchorReportInfo();
                                    JSONObject jsonData = (JSONObject)jsonResponseContent.get("data");
                                    onlineInfo.ParseJson(jsonData);
                                    // ParseJson reads a missing code as 0, so a data object
                                    // without code passes this check. The readed flag comes from
                                    // the server data and is false when absent, so saving this
                                    // report replaces the read mark of the earlier cached copy.
                                    if (onlineInfo.code == 0){
                                        EventBus.getDefault().post(onlineInfo);
                                        String anchorid = "";
                                        try{
                                            // The id is read back from the request parameters: the
                                            // built map is turned into a string by
                                            // Utils.convertMapToStr and parsed as JSON. If that
                                            // fails, the id stays empty.
                                            anchorid = new JSONObject(Utils.convertMapToStr(builder.build())).getString("anchorId");
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        setAnchorReportInfoToLocal(anchorid, onlineInfo);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> response) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns a default report with code -1 unless isAnchor() holds for the current user, in which
     * case it returns the cached copy.
     */
    public AnchorReportInfo getCurrentAnchorInfo(){
        AnchorReportInfo info = new AnchorReportInfo();
        BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
        if (userInfo != null && userInfo.isAnchor()){
            info = getAnchorReportInfoFromLocal(userInfo.getId());
        }
        return info;
    }

    /**
     * Never returns null: any failure to load or parse the file is caught and a default report is
     * returned, with code -1, week "0", day "0" and readed false.
     */
    public AnchorReportInfo getAnchorReportInfoFromLocal(String anchorid){
        AnchorReportInfo info = new AnchorReportInfo();
        try {
            String jsonstr = LFFilePathUtils.loadAnchorReportJsonDataFromSd(LFFilePathUtils.getInstance().getAnchorReportDirPath(),anchorid);
            info.ParseJson(new JSONObject(jsonstr));
        }catch (Exception e){
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Saves the output of ParseString, so the file holds the same keys that ParseJson reads back;
     * write failures are only printed.
     */
    private void setAnchorReportInfoToLocal(String anchorid, AnchorReportInfo info){
        try {
            LFFilePathUtils.saveAnchorReportJsonDataToSd(LFFilePathUtils.getInstance().getAnchorReportDirPath(), anchorid, info.ParseString().toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Read-modify-write of the cached copy; if none exists, a default report with readed true is
     * saved.
     */
    public void setCurrentAnchorReportInfoReaded(){
        BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
        if (userInfo != null && userInfo.isAnchor()){
            AnchorReportInfo info = getAnchorReportInfoFromLocal(userInfo.getId());
            info.readed = true;
            setAnchorReportInfoToLocal(userInfo.getId(), info);
        }
    }

    /**
     * Same as above for any id, without checking the id or whether the user is an anchor.
     */
    public void setAnchorReportInfoReaded(String anchorid){
        AnchorReportInfo info = getAnchorReportInfoFromLocal(anchorid);
        info.readed = true;
        setAnchorReportInfoToLocal(anchorid, info);
    }

    /**
     * Defaults mark a report that was never loaded: code -1, with week and day "0".
     */
    public static class AnchorReportInfo{
        public int code = -1;
        public String url = "";
        public String week = "0";
        public String desc = "";
        public boolean readed = false;
        public int sign;
        public long date;
        public long timeStamp;
        public String day = "0";

        /**
         * Uses opt getters, so missing keys become 0, "" or false instead of throwing; week and
         * day then become "" rather than "0".
         */
        public void ParseJson(JSONObject jsonObject){
            code = jsonObject.optInt("code");
            url = jsonObject.optString("url");
            week = jsonObject.optString("week");
            day = jsonObject.optString("day");
            desc = jsonObject.optString("desc");
            readed = jsonObject.optBoolean("readed",false);
            sign = jsonObject.optInt("sign");
            date = jsonObject.optLong("date");
            timeStamp = jsonObject.optLong("timeStamp");
        }

        /**
         * Writes every field that ParseJson reads, so a saved report round-trips; a failed put is
         * printed and the object built so far is returned.
         */
        public JSONObject ParseString(){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", code);
                jsonObject.put("url", url);
                jsonObject.put("week", week);
                jsonObject.put("desc", desc);
                jsonObject.put("readed", readed);
                jsonObject.put("sign", sign);
                jsonObject.put("date", date);
                jsonObject.put("timeStamp", timeStamp);
                jsonObject.put("day", day);
            }catch (Exception e){
                e.printStackTrace();
            }

            return jsonObject;
        }
    }
}
