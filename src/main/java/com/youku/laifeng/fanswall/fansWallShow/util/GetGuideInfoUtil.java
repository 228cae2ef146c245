/*
 * Fetches fans-wall guide info for an anchor and then opens FanWallActivity. The BeanHttpResponse
 * passed in is kept in a field, and its body is read later inside the asynchronous callback. A
 * successful reply fills a GuideInfoObject from the response data. Any other reply code still
 * opens the screen, but with an empty GuideInfoObject. An empty anchor id, a JSON parse error or a
 * network failure closes the waiting dialog and opens nothing.
 */
package com.youku.laifeng.fanswall.fansWallShow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.fanswall.fansWallShow.activity.FanWallActivity;
import com.youku.laifeng.fanswall.fansWallShow.javabean.GuideInfoObject;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.liblivehouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得引导页相关信息
 */

public class GetGuideInfoUtil {
    private Context context;
    private static final String TAG = "GetGuideInfoUtil";
    //info信息
    private BeanHttpResponse enterFansWallInfo;

    public GetGuideInfoUtil(Context context){
        this.context = context;
    }

    /**
     * The response is stored before any check, so the callback can later send its body as an
     * extra. Only anchorId reaches the server, as the "aid" query parameter.
     */
    public void requestGetInfo(final String anchorId, BeanHttpResponse response) {
        enterFansWallInfo = response;
        // An empty id sends no request at all; the method only logs and dismisses the progress
        // dialog.
        if (anchorId.equals("")) {
            Log.e(TAG, "get error. anchorId:" + anchorId);
            WaitingProgressDialog.close();
        } else {
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("aid", anchorId);
                // The call is asynchronous: this method returns at once, and the outcome arrives
                // in onCompleted or onException.
                LFHttpClient.getInstance().get(null, RestAPI.getInstance().FANS_WALL_GUIDE, params, new LFHttpClient.RequestListener<String>() {

                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        try {
                            JSONObject allResponse = new JSONObject(response.responseBody);
                            // Both get and getString throw JSONException when the key is missing,
                            // and that exception lands in the catch below.
                            JSONObject jsonResponseContent = (JSONObject) allResponse.get("response");
                            if(jsonResponseContent!=null){
                                if (jsonResponseContent.getString("code").equals("SUCCESS")) {
                                    JSONObject jsData = jsonResponseContent.optJSONObject("data");
                                    GuideInfoObject guideInfoObject = new GuideInfoObject();
                                    // Each of the three values falls back to 0 when its key is
                                    // absent.
                                    guideInfoObject.setEnterRank(jsData.optLong("enterRank", 0));
                                    guideInfoObject.setScanNum(jsData.optLong("scanNum", 0));
                                    guideInfoObject.setFirstShow(jsData.optLong("firstShow", 0));
                                    MobclickAgent.onEvent(context, "fanswall_enter");
                                    Intent intent = new Intent(context, FanWallActivity.class);
                                    // NEW_TASK lets startActivity work when the context is not an
                                    // Activity, for example an application context.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("intent.data.fans.wall", enterFansWallInfo.getBody());
                                    intent.putExtra("intent.data.fans.wall.guide", guideInfoObject);
                                    context.startActivity(intent);
                                    // The slide animation is applied only when the context is an
                                    // Activity, because overridePendingTransition exists only
                                    // there.
                                    if (context instanceof Activity) {
                                        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
                                    }
                                } else {
                                    // 请求未成功时以空的引导信息直接进入
                                    MobclickAgent.onEvent(context, "fanswall_enter");
                                    // This object is left with its default field values, so the
                                    // activity receives guide info that was never filled from the
                                    // server.
                                    GuideInfoObject guideInfoObject = new GuideInfoObject();
                                    Intent intent = new Intent(context, FanWallActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("intent.data.fans.wall", enterFansWallInfo.getBody());
                                    intent.putExtra("intent.data.fans.wall.guide", guideInfoObject);
                                    context.startActivity(intent);
                                    if (context instanceof Activity) {
                                        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // On a parse failure no activity starts, and only the dialog is
                            // closed.
                            e.printStackTrace();
                            WaitingProgressDialog.close();
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> error) {
                        // On a network or HTTP failure the dialog is closed and the screen is not
                        // opened.
                        WaitingProgressDialog.close();
                    }
                });

            } catch (Exception e) {
                // Catches exceptions thrown while the request is being built or sent, as opposed
                // to those raised in the callbacks.
                e.printStackTrace();
                WaitingProgressDialog.close();
            }
        }
    }
}
