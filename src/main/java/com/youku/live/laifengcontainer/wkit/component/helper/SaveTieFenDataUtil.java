/*
 * Holds one process-wide list of user-id strings, reached through getInstance, which a holder
 * class creates on first use. setData refills the list from a JSON array, reading each element's
 * "userId". updateTieFenListNew refills it from GuardGodModel items, reading field u, and both
 * refills clear the list first. Only setData notifies: after a non-empty refill it calls the
 * chat-tab listener, then the fans-tab listener, each registered through
 * addTieFenCallbackListener. clean empties the list without notifying anyone.
 */
package com.youku.live.laifengcontainer.wkit.component.helper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.live.dago.widgetlib.module.GuardGodModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveTieFenDataUtil {
    /**
     * Patch hook checked at the start of each method; when AndroidInstantRuntime.support accepts
     * the method id, ipc$dispatch gets the receiver and arguments and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private String patronUrl = UrlConfig.getInstance().patronUrl;
    private static final int TAB_CHAT = 0;
    private static final int TAB_FANS = 1;
    private final int SUCCEED = 0x101;
    private final int FAILED = 0x102;
    /**
     * One listener slot per tab, so a new registration for a tab replaces the earlier one.
     */
    private OnTieFenCallBackListener mChatTabCallbackListener;
    private OnTieFenCallBackListener mFansTabCallbackListener;

    /**
     * Loading this class on the first getInstance call builds the single instance, so it is
     * created lazily and only once.
     */
    private static class SaveTieFenDataUtilInfoHolder {
        private static final SaveTieFenDataUtil instance = new SaveTieFenDataUtil();
    }

    public static SaveTieFenDataUtil getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "40863")) {
            return (SaveTieFenDataUtil) $ipChange.ipc$dispatch("40863", new Object[0]);
        } else {
            return SaveTieFenDataUtilInfoHolder.instance;
        }
    }

    public void clean() {
        if (AndroidInstantRuntime.support($ipChange, "40866")) {
            $ipChange.ipc$dispatch("40866", new Object[]{this});
        } else {
            if (tieFenList != null) {
                tieFenList.clear();
            }
        }
    }

    public interface OnTieFenCallBackListener {
        public void OnTieFenCallBack();
    }

    /**
     * Created only in the constructor; getTieFenList hands out this same object, so callers see
     * later refills and clears.
     */
    private ArrayList<String> tieFenList;

    private SaveTieFenDataUtil() {
        tieFenList = new ArrayList<String>();
    }

    /**
     * Tab 0 fills the chat slot and tab 1 the fans slot; any other value is ignored, and passing
     * null empties the chosen slot.
     */
    public void addTieFenCallbackListener(OnTieFenCallBackListener mOnTieFenCallBackListener, int tab) {
        if (AndroidInstantRuntime.support($ipChange, "40867")) {
            $ipChange.ipc$dispatch("40867", new Object[]{this, mOnTieFenCallBackListener, tab});
        } else {
            if (tab == TAB_CHAT) {
                mChatTabCallbackListener = mOnTieFenCallBackListener;
            } else if (TAB_FANS == tab) {
                mFansTabCallbackListener = mOnTieFenCallBackListener;
            }
        }
    }

    public synchronized ArrayList<String> getTieFenList() {
        return AndroidInstantRuntime.support($ipChange, "40870") ? (ArrayList<String>) $ipChange.ipc$dispatch("40870", new Object[]{this}) : tieFenList;
    }

    public void updateTieFenListNew(List<GuardGodModel> mList) {
        if (AndroidInstantRuntime.support($ipChange, "40872")) {
            $ipChange.ipc$dispatch("40872", new Object[]{this, mList});
        } else {
            if (tieFenList != null) {
                tieFenList.clear();
            }
            // The list is already cleared before this loop, so a null mList throws and leaves it
            // empty; each item's u is added as is, null included.
            for (GuardGodModel item : mList) {
                tieFenList.add(item.u);
            }
        }
    }

    /**
     * 把贴粉的数据存起来
     */
    public synchronized void setData(JSONArray datas) throws JSONException {
        if (AndroidInstantRuntime.support($ipChange, "40877")) {
            $ipChange.ipc$dispatch("40877", new Object[]{this, datas});
        } else {
            if (tieFenList != null) {
                tieFenList.clear();
            }
            // Each element must be a JSONObject or the cast throws; optString yields a default
            // instead of throwing when "userId" is missing.
            for (int i = 0; i < datas.length(); i++) {
                JSONObject obj = (JSONObject) datas.get(i);
                tieFenList.add(obj.optString("userId"));
            }
            // Listeners fire only if at least one id was stored; an empty array clears the list
            // without any callback.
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
}
