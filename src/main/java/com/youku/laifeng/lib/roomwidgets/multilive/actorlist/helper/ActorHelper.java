/*
 * Fetches the anchors of a multi-anchor room, or of a replay, from the REST service and keeps the
 * latest parsed list for later reads. Each request method sends a GET with one id parameter and
 * parses the body's "response" object. On a "SUCCESS" code it replaces the kept list and passes it
 * to the LoadListener given at construction. All three methods share the kept list, so the last
 * response to arrive decides what getActorInfoBeanList returns. A separate selected id starts at
 * -1 and is read and written through synchronized accessors.
 */
package com.youku.laifeng.lib.roomwidgets.multilive.actorlist.helper;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.ActorInfoBean;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActorHelper {
    private LoadListener loadListener;
    private long lastSelectedId = -1;

    /**
     * Private, so every instance is built through the public constructor that takes a listener
     * argument.
     */
    private ActorHelper() {

    }

    public ActorHelper(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Starts as an empty list, so a failure in requsetActors before any success hands the listener
     * an empty list rather than null; each success replaces the reference with a newly
     * deserialized list.
     */
    private List<ActorInfoBean> actorInfoBeanList = new ArrayList<ActorInfoBean>();

    /**
     * Only a "SUCCESS" code inside the "response" object delivers a new list; a parse exception or
     * a transport failure hands the listener the last kept list, and any other code ends silently.
     */
    public void requsetActors(final Activity ctx, long roomId) {
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("roomId", roomId);
        LFHttpClient.getInstance().get(ctx, RestAPI.getInstance().LF_GET_MULTI_ANCHORS, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                try {
                    // optJSONObject yields null when "response" is absent, and the optString call
                    // then throws; the catch below turns that into a callback with the kept list.
                    JSONObject response1 = new JSONObject(response.responseBody).optJSONObject("response");
                    String code = response1.optString("code");

                    if (code.equals("SUCCESS")) {
                        JSONArray anchorJSONArray = response1.optJSONArray("data");
                        // Assigned before the callback, so getActorInfoBeanList already returns
                        // the new list while the listener runs.
                        actorInfoBeanList = FastJsonTools.deserializeList(anchorJSONArray.toString(), ActorInfoBean.class);
                        loadListener.onComplete(actorInfoBeanList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadListener.onComplete(actorInfoBeanList);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                loadListener.onComplete(actorInfoBeanList);
            }
        });
    }

    public void requsetActorList(final FragmentActivity ctx, long roomId) {
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("roomId", roomId);
        LFHttpClient.getInstance().get(ctx, RestAPI.getInstance().LF_GET_MULTI_ANCHOR_LIST, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                try {
                    JSONObject response1 = new JSONObject(response.responseBody).optJSONObject("response");
                    String code = response1.optString("code");

                    if (code.equals("SUCCESS")) {
                        JSONArray anchorJSONArray = response1.optJSONArray("data");

                        // Clearing empties the old list object in place, so a list that a caller
                        // got earlier from getActorInfoBeanList or from a callback becomes empty
                        // too before the reference is replaced.
                        if(actorInfoBeanList != null) {
                            actorInfoBeanList.clear();
                        }

                        actorInfoBeanList = FastJsonTools.deserializeList(anchorJSONArray.toString(), ActorInfoBean.class);
                        loadListener.onComplete(actorInfoBeanList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A transport failure here leaves the kept list unchanged and never calls the
            // listener, unlike requsetActors.
            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {

            }
        });

    }

    /**
     * Same flow as requsetActorList, but keyed by a replay id string and sent to the replay
     * endpoint; the result replaces the same kept list.
     */
    public void requsetActorListReplay(final FragmentActivity ctx, String replayId) {
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("replayId", replayId);
        LFHttpClient.getInstance().get(ctx, RestAPI.getInstance().LF_GET_MULTI_ANCHOR_LIST_REPLAY, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                try {
                    JSONObject response1 = new JSONObject(response.responseBody).optJSONObject("response");
                    String code = response1.optString("code");

                    if (code.equals("SUCCESS")) {
                        JSONArray anchorJSONArray = response1.optJSONArray("data");

                        if (actorInfoBeanList != null) {
                            actorInfoBeanList.clear();
                        }

                        actorInfoBeanList = FastJsonTools.deserializeList(anchorJSONArray.toString(), ActorInfoBean.class);
                        loadListener.onComplete(actorInfoBeanList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {

            }
        });
    }

    public List<ActorInfoBean> getActorInfoBeanList() {
        return actorInfoBeanList;
    }

    /**
     * Synchronized together with the getter, so a value set on one thread is seen by reads on
     * another.
     */
    public synchronized void setLastSelectedId(long lastSelectedId) {
        this.lastSelectedId = lastSelectedId;
    }

    public synchronized long getLastSelectedId() {
        return lastSelectedId;
    }

    /**
     * Called on each path above that delivers a list, and it receives the helper's own kept list
     * rather than a copy.
     */
    public interface LoadListener {
        void onComplete(List<ActorInfoBean> result);
    }
}
