/*
 * Supplies tracking-event descriptions for the private chat screen. One shared instance reports
 * its page name, spm-B segment and activity flag through the UTPage overrides. Factory methods
 * wrap a caller's parameter map into UTEntity objects bound to this page. Each method first lets
 * $ipChange answer when AndroidInstantRuntime reports support for that method's id.
 */
package com.youku.laifeng.im.ut;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

public class LFIMChatPageUTReporter extends UTPage {
    private static transient IpChange $ipChange;

    /**
     * Holder class. The JVM initializes it only on the first getInstance call, and class
     * initialization makes creating the single instance thread-safe without locking.
     */
    private static class UTPageInstance {
        private static final LFIMChatPageUTReporter instance = new LFIMChatPageUTReporter();
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private LFIMChatPageUTReporter() {
    }

    public static LFIMChatPageUTReporter getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "23630")) {
            return (LFIMChatPageUTReporter) $ipChange.ipc$dispatch("23630", new Object[0]);
        }
        return UTPageInstance.instance;
    }

    @Override
    public String getPageName() {
        if (AndroidInstantRuntime.support($ipChange, "23633")) {
            return (String) $ipChange.ipc$dispatch("23633", new Object[]{this});
        }
        return "page_garbeto_privatechat";
    }

    @Override
    public String getSpmB() {
        if (AndroidInstantRuntime.support($ipChange, "23637")) {
            return (String) $ipChange.ipc$dispatch("23637", new Object[]{this});
        }
        return "privatechat";
    }

    @Override
    public boolean isActivity() {
        if (AndroidInstantRuntime.support($ipChange, "23642")) {
            return ((Boolean) $ipChange.ipc$dispatch("23642", new Object[]{this})).booleanValue();
        }
        return true;
    }

    /**
     * Each get...Entity method builds a new UTEntity from this page, an event id, three fixed
     * strings and the caller's params map, which is passed on here without copying.
     */
    public UTEntity getChatSendEntity(HashMap<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "23647")) {
            return (UTEntity) $ipChange.ipc$dispatch("23647", new Object[]{this, params});
        }
        return new UTEntity(this, 2101, "mes", "sendmes", "mes_sendmsg", params);
    }

    public UTEntity getChatGiftClickEntity(HashMap<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "23652")) {
            return (UTEntity) $ipChange.ipc$dispatch("23652", new Object[]{this, params});
        }
        return new UTEntity(this, 2101, "giftboard", "presentgift", "giftboard_presentgift", params);
    }

    public UTEntity getChatGiftRechargeEntity(HashMap<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "23657")) {
            return (UTEntity) $ipChange.ipc$dispatch("23657", new Object[]{this, params});
        }
        return new UTEntity(this, 2101, "giftboard", "notifyrecharge", "giftboard_recharge", params);
    }

    public UTEntity getChatGiftExposeEntity(HashMap<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "23662")) {
            return (UTEntity) $ipChange.ipc$dispatch("23662", new Object[]{this, params});
        }
        // Exposure uses event id 2201, while the send, gift-click and recharge entities use 2101.
        // Its strings are sent as they stand.
        return new UTEntity(this, 2201, "giftboard", "d1601473983210", "page_garbeto_privatechat_giftboard", params);
    }
}
