package com.youku.laifeng.module.room.livehouse.utils;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a process-wide holder of user ids. Each tab has one listener slot, and registering again
 * replaces the previous listener.
 */
public class SaveTieFenDataUtil {
    private ArrayList<String> tieFenList = new ArrayList<String>();
    private String patronUrl = RestAPI.getInstance().PATRON_DATA_GET;
    private OnTieFenCallBackListener mChatTabCallbackListener;
    private OnTieFenCallBackListener mFansTabCallbackListener;
    private final int SUCCEED = 257;
    private final int FAILED = 258;
    private static final int TAB_CHAT = 0;//聊天tab
    private static final int TAB_FANS = 1;//粉丝tab

    private SaveTieFenDataUtil() {

    }

    public static SaveTieFenDataUtil getInstance() {
        return SaveTieFenDataUtilInfoHolder.instance;
    }

    private static class SaveTieFenDataUtilInfoHolder {
        private static final SaveTieFenDataUtil instance = new SaveTieFenDataUtil();
    }

    /**
     * 销毁
     */
    public void clean() {
        if (tieFenList != null) {
            tieFenList.clear();
        }
    }



    public interface OnTieFenCallBackListener {
        void OnTieFenCallBack();
    }

    /**
     * A value of from other than 0 or 1 is ignored. Passing a null listener empties that tab's
     * slot.
     */
    public void addTieFenCallbackListener(OnTieFenCallBackListener listener, int from) {
        if (from == TAB_CHAT) {
            mChatTabCallbackListener = listener;
        } else if (TAB_FANS == from) {
            mFansTabCallbackListener = listener;
        }
    }

    /**
     * This returns the live list, not a copy, so later updates clear and refill the same object
     * the caller holds.
     */
    public synchronized ArrayList<String> getTieFenList() {
        return tieFenList;
    }

    /**
     * The list argument must not be null. Listeners are not notified from here.
     */
    public void updateTieFenListNew(List<GuardGodModel> list) {
        if (tieFenList != null) {
            tieFenList.clear();
        }
        for (GuardGodModel model : list) {
            tieFenList.add(model.u);
        }
    }

    /**
     * The list is cleared before refilling. If an element is not an object, the cast throws part
     * way and leaves only the earlier ids. An element with no "userId" adds an empty string.
     */
    public synchronized void setData(JSONArray tiefens) throws JSONException {
        if (tieFenList != null) {
            tieFenList.clear();
        }

        for (int i = 0; i < tiefens.length(); i++) {
            JSONObject tiefenJSONOBJ = (JSONObject) tiefens.get(i);
            tieFenList.add(tiefenJSONOBJ.optString("userId"));
        }
        // An empty array leaves the list cleared and calls no listener. Otherwise the chat
        // listener runs before the fans listener.
        if (tieFenList != null && tieFenList.size() > 0) {
            if (mChatTabCallbackListener != null) {
                mChatTabCallbackListener.OnTieFenCallBack();

            }
            if (mFansTabCallbackListener != null) {
                mFansTabCallbackListener.OnTieFenCallBack();

            }
        }
    }
}
