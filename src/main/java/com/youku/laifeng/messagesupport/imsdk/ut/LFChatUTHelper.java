/*
 * Supplies the page name, spm-b value and three tracking entities that report failed chat
 * requests: loading the list, loading a detail and sending a message. Callers take the shared
 * instance from getInstance and pass a parameter map to one of the get...ErrorEntity methods. Each
 * of those returns a new UTEntity bound to this page with fixed event strings. Every method first
 * checks $ipChange, and when support returns true for its id, it returns what ipc$dispatch gives
 * back instead of running its own body.
 */
package com.youku.laifeng.messagesupport.imsdk.ut;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

public class LFChatUTHelper extends UTPage {
    /**
     * Shared dispatch hook read at the top of each method; a method's own body runs only while
     * support(change, id) is false for that method's id.
     */
    private static transient IpChange $ipChange;

    /**
     * Created on the first getInstance call and reused after that; nothing here resets it.
     */
    private static LFChatUTHelper sInstance = null;

    public static LFChatUTHelper getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25183")) {
            return (LFChatUTHelper) change.ipc$dispatch("25183", new Object[0]);
        }
        if (sInstance == null) {
            sInstance = new LFChatUTHelper();
        }
        return sInstance;
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25184")) {
            return (String) change.ipc$dispatch("25184", new Object[]{this});
        }
        return "page_im_custom_garbeto_chat";
    }

    @Override
    public boolean isActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25188")) {
            return ((Boolean) change.ipc$dispatch("25188", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public String getSpmB() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25186")) {
            return (String) change.ipc$dispatch("25186", new Object[]{this});
        }
        return "imsdk";
    }

    /**
     * 获取列表异常结果打点
     * 例： 列表页
     *
     * @param params 参数
     */
    public UTEntity getChatListRequestErrorEntity(HashMap<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25189")) {
            return (UTEntity) change.ipc$dispatch("25189", new Object[]{this, params});
        }
        // All three entity methods pass the same 19999 and "customchat" and differ only in the
        // last two strings. params is handed over as given; this method neither copies nor checks
        // it.
        return new UTEntity(this, 19999, "customchat", "requestlist", "customchat_requestlist", params);
    }

    /**
     * 获取详情异常结果打点
     * 例： 详情页
     *
     * @param params 参数
     */
    public UTEntity getChatDetailRequestErrorEntity(HashMap<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25190")) {
            return (UTEntity) change.ipc$dispatch("25190", new Object[]{this, params});
        }
        return new UTEntity(this, 19999, "customchat", "requestdetail", "customchat_requestdetail", params);
    }

    /**
     * 发送消息异常结果打点
     * 例： 详情页
     *
     * @param params 参数
     */
    public UTEntity getChatSendRequestErrorEntity(HashMap<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25191")) {
            return (UTEntity) change.ipc$dispatch("25191", new Object[]{this, params});
        }
        return new UTEntity(this, 19999, "customchat", "sendmsg", "customchat_sendmsg", params);
    }
}
