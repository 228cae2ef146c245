/*
 * Fetches the anchor list of a multi-anchor room from three REST endpoints: live by roomId, replay
 * by replayId, and a second live list. Each request keeps the deserialized list in
 * actorInfoBeanList and hands it to the LoadListener passed to the constructor. A callback does so
 * only when response.code is "SUCCESS"; other codes and parse exceptions end silently. The helper
 * also holds the last selected anchor id for callers to share.
 */
package com.youku.laifeng.module.roomwidgets.multilive.actorlist.helper;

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

    /**
     * The value is -1 until a caller sets an id. The accessors are synchronized so that callers on
     * different threads read the latest value.
     */
    private long lastSelectedId = -1;

    /**
     * Replaced by a new list on every successful response. getActorInfoBeanList returns whichever
     * list is current.
     */
    private List<ActorInfoBean> actorInfoBeanList = new ArrayList<ActorInfoBean>();
    
    /**
     * Every success path calls this listener directly, which is why the public constructor takes
     * it.
     */
    private LoadListener loadListener;
    
    public interface LoadListener {
        void onComplete(List<ActorInfoBean> list);
    }
    
    /**
     * Asynchronous request by roomId. The result arrives only through loadListener.onComplete.
     */
    public void requsetActorList(final FragmentActivity activity, long roomId) {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.add("roomId", roomId);
        LFHttpClient.getInstance().get(activity, RestAPI.getInstance().LF_GET_MULTI_ANCHOR_LIST, params.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                try {
                    // The payload sits under "response", with "code" and "data". Any code other
                    // than SUCCESS leaves the list and the listener untouched.
                    JSONObject jo = new JSONObject(response.responseBody).optJSONObject("response");
                    String rid = jo.optString("code");
                    if (rid.equals("SUCCESS")) {
                        JSONArray data = jo.optJSONArray("data");
                        if (actorInfoBeanList != null) {
                            // Clearing empties the list instance that was handed out before,
                            // through onComplete or getActorInfoBeanList, before the field points
                            // at the new list.
                            actorInfoBeanList.clear();
                        }
                        actorInfoBeanList = FastJsonTools.deserializeList(data.toString(), ActorInfoBean.class);
                        loadListener.onComplete(actorInfoBeanList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This callback is left empty, so the listener hears nothing when a request fails.
            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
            }
        });
    }

    /**
     * The same flow as requsetActorList, but for a replay, keyed by replayId on the replay
     * endpoint.
     */
    public void requsetActorListReplay(final FragmentActivity activity, String replayId) {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.add("replayId", replayId);
        LFHttpClient.getInstance().get(activity, RestAPI.getInstance().LF_GET_MULTI_ANCHOR_LIST_REPLAY, params.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                try {
                    JSONObject jo = new JSONObject(response.responseBody).optJSONObject("response");
                    String rid = jo.optString("code");
                    if (rid.equals("SUCCESS")) {
                        JSONArray data = jo.optJSONArray("data");
                        if (actorInfoBeanList != null) {
                            actorInfoBeanList.clear();
                        }
                        actorInfoBeanList = FastJsonTools.deserializeList(data.toString(), ActorInfoBean.class);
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
    
    /**
     * Private, so every instance has to come through the listener constructor.
     */
    private ActorHelper() {
        
    }
    
    public ActorHelper(LoadListener listener) {
        loadListener = listener;
    }
    
    /**
     * Unlike the other two requests, this one replaces the field without clearing the old list, so
     * a list handed out earlier keeps its contents.
     */
    public void requsetActors(final Activity activity, long roomId) {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.add("roomId", roomId);
        LFHttpClient.getInstance().get(activity, RestAPI.getInstance().LF_GET_MULTI_ANCHORS, params.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                try {
                    JSONObject jo = new JSONObject(response.responseBody).optJSONObject("response");
                    String rid = jo.optString("code");
                    if (rid.equals("SUCCESS")) {
                        JSONArray data = jo.optJSONArray("data");
                        actorInfoBeanList = FastJsonTools.deserializeList(data.toString(), ActorInfoBean.class);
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
     * Only stored here; nothing in this class reads it besides the getter.
     */
    public synchronized void setLastSelectedId(long lastSelectedId) {
        this.lastSelectedId = lastSelectedId;
    }

    public synchronized long getLastSelectedId() {
        return lastSelectedId;
    }


}
