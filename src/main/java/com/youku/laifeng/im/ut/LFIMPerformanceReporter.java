/*
 * Sends performance tracking events for the private chat connection and for message, picture and
 * voice sends, all through static methods. Each report fills a UTEntity with a fixed page name,
 * event id 19999, an arg1 category and an args map whose "type" entry names the result kind, then
 * hands it to the IUTService found through ServiceLocator. Failure variants also raise an
 * ILiveAlarm obtained from Dsl. The report bodies catch exceptions and log them through
 * BaseCommentModel instead of throwing. Each send kind has three overloads: a status-less one, a
 * four-argument one and a five-argument one that does the work.
 */
package com.youku.laifeng.im.ut;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;
import com.youku.laifeng.baselib.log.BaseCommentModel;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;

import java.util.HashMap;
import java.util.Map;

public class LFIMPerformanceReporter {
    public static final String CHAT_TYPE_LIVING_ROOM = "chat_type_living_room";
    public static final String CHAT_TYPE_MSG_LIST = "chat_type_msg_list";
    public static final String CHAT_TYPE_MSG_RESENT = "chat_msg_re_sent";
    private static transient IpChange $ipChange;
    /**
     * Same string as the pageName literal each report assigns, but changing one does not change
     * the other.
     */
    private static final String PAGE_NAME = "garbeto-private-chat";
    private static final String TAG = "LFIMPerformanceReporter";
    private static final String TYPE_CHAT_MSG = "chat_msg";
    private static final String TYPE_CHAT_PIC = "chat_pic";
    private static final String TYPE_CHAT_VOICE = "chat_voice";
    /**
     * Used as arg1 by both connect reports.
     */
    public static final String TYPE_CONNECT = "chat_connect";

    public static void reportChatConnect() {
        // When AndroidInstantRuntime reports support for this method id, $ipChange handles the
        // call with the same arguments and the body below is skipped. Every method here opens with
        // this check under its own id.
        if (AndroidInstantRuntime.support($ipChange, "23591")) {
            $ipChange.ipc$dispatch("23591", new Object[0]);
            return;
        }
        try {
            // This connect report carries only the "type" entry and no "status", unlike the
            // outcome variant.
            Map<String, String> args = new HashMap<>();
            args.put("type", "Result_chat_connect");
            UTEntity entity = new UTEntity();
            entity.pageName = "garbeto-private-chat";
            entity.eventId = 19999;
            entity.arg1 = TYPE_CONNECT;
            // Device data is attached only when the APM preferences exist; otherwise arg2 and arg3
            // keep whatever UTEntity's no-argument constructor sets.
            IAppPreferences preferences = ApmManager.getAppPreferences();
            if (preferences != null) {
                // Both keys default to -1, and the score is widened to float before formatting. A
                // score of 85 at level 3 gives arg2 "85.0" and arg3 "3"; missing keys give "-1.0"
                // and "-1".
                int level = preferences.getInt("deviceLevel", -1);
                entity.arg2 = String.valueOf((float) preferences.getInt("newDeviceScore", -1));
                entity.arg3 = String.valueOf(level);
            }
            entity.args = args;
            // Any exception from the service lookup or from send falls into the catch below.
            ServiceLocator.getService(IUTService.class).send(entity);
        } catch (Exception e) {
            BaseCommentModel.logError(TAG, TAG + ": " + e.getMessage());
        }
    }

    /**
     * Outcome variant. Status is "1" or "0", and a failure also raises an alarm under
     * "garbeto-im-connect" with the raw code and message.
     */
    public static void reportChatConnect(boolean success, String errorCode, String errorMsg) {
        if (AndroidInstantRuntime.support($ipChange, "23596")) {
            $ipChange.ipc$dispatch("23596", new Object[]{Boolean.valueOf(success), errorCode, errorMsg});
            return;
        }
        try {
            Map<String, String> args = new HashMap<>();
            args.put("status", success ? "1" : "0");
            args.put("type", "Result_chat_connect");
            UTEntity entity = new UTEntity();
            entity.pageName = "garbeto-private-chat";
            entity.eventId = 19999;
            entity.arg1 = TYPE_CONNECT;
            entity.args = args;
            ServiceLocator.getService(IUTService.class).send(entity);
            // The alarm is raised only after the event has been handed to send, so an exception
            // from the alarm lookup does not stop the tracking event.
            if (!success) {
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-connect", errorCode, errorMsg);
            }
        } catch (Exception e) {
            BaseCommentModel.logError(TAG, TAG + ": " + e.getMessage());
        }
    }

    public static void reportChatMsgSent(String chatType) {
        if (AndroidInstantRuntime.support($ipChange, "23601")) {
            $ipChange.ipc$dispatch("23601", new Object[]{chatType});
            return;
        }
        try {
            Map<String, String> args = new HashMap<>();
            // Without an outcome the status is the fixed "-1" and no alarm is raised; arg2 records
            // chatType as given.
            args.put("status", "-1");
            args.put("type", "Result_chat_msg");
            UTEntity entity = new UTEntity();
            entity.pageName = "garbeto-private-chat";
            entity.eventId = 19999;
            entity.arg1 = TYPE_CHAT_MSG;
            entity.arg2 = chatType;
            entity.args = args;
            ServiceLocator.getService(IUTService.class).send(entity);
        } catch (Exception e) {
            BaseCommentModel.logError(TAG, TAG + ": " + e.getMessage());
        }
    }

    public static void reportChatMsgSent(String chatType, boolean success, String errorCode, String errorMsg) {
        if (AndroidInstantRuntime.support($ipChange, "23605")) {
            $ipChange.ipc$dispatch("23605", new Object[]{chatType, Boolean.valueOf(success), errorCode, errorMsg});
        } else {
            // Delegates with an empty sdkInfo, so status becomes "1" on success or errorCode on
            // failure, and arg3 stays unset.
            reportChatMsgSent(chatType, success, "", errorCode, errorMsg);
        }
    }

    public static void reportChatMsgSent(String chatType, boolean success, String sdkInfo, String errorCode, String errorMsg) {
        if (AndroidInstantRuntime.support($ipChange, "23607")) {
            $ipChange.ipc$dispatch("23607", new Object[]{chatType, Boolean.valueOf(success), sdkInfo, errorCode, errorMsg});
            return;
        }
        try {
            String status;
            Map<String, String> args = new HashMap<>();
            // A success with non-empty sdkInfo gives "2", a success without it gives "1", and any
            // failure gives errorCode whatever sdkInfo holds. For example, success with sdkInfo
            // "x" gives "2", and failure with code "E1" gives "E1".
            if (TextUtils.isEmpty(sdkInfo) || !success) {
                status = success ? "1" : errorCode;
            } else {
                status = "2";
            }
            args.put("status", status);
            args.put("type", "Result_chat_msg");
            UTEntity entity = new UTEntity();
            entity.pageName = "garbeto-private-chat";
            entity.eventId = 19999;
            entity.arg1 = TYPE_CHAT_MSG;
            entity.arg2 = chatType;
            // arg3 is overwritten only when sdkInfo is non-empty, the same condition that lets a
            // success report status "2".
            if (!TextUtils.isEmpty(sdkInfo)) {
                entity.arg3 = sdkInfo;
            }
            entity.args = args;
            ServiceLocator.getService(IUTService.class).send(entity);
            if (!success) {
                // The alarm key "garbeto-im-chat" is shared by the message, picture and voice
                // reports. Only arg1 of the tracking event tells them apart.
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-chat", errorCode, errorMsg);
            }
        } catch (Exception e) {
            BaseCommentModel.logError(TAG, TAG + ": " + e.getMessage());
        }
    }

    /**
     * Picture counterpart of the status-less message report, with the same status "-1" but arg1
     * TYPE_CHAT_PIC and type "Result_chat_pic".
     */
    public static void reportChatPicSent(String chatType) {
        if (AndroidInstantRuntime.support($ipChange, "23614")) {
            $ipChange.ipc$dispatch("23614", new Object[]{chatType});
            return;
        }
        try {
            Map<String, String> args = new HashMap<>();
            args.put("status", "-1");
            args.put("type", "Result_chat_pic");
            UTEntity entity = new UTEntity();
            entity.pageName = "garbeto-private-chat";
            entity.eventId = 19999;
            entity.arg1 = TYPE_CHAT_PIC;
            entity.arg2 = chatType;
            entity.args = args;
            ServiceLocator.getService(IUTService.class).send(entity);
        } catch (Exception e) {
            BaseCommentModel.logError(TAG, TAG + ": " + e.getMessage());
        }
    }

    public static void reportChatPicSent(String chatType, boolean success, String errorCode, String errorMsg) {
        if (AndroidInstantRuntime.support($ipChange, "23615")) {
            $ipChange.ipc$dispatch("23615", new Object[]{chatType, Boolean.valueOf(success), errorCode, errorMsg});
        } else {
            // Same empty-sdkInfo delegation as the message overload.
            reportChatPicSent(chatType, success, "", errorCode, errorMsg);
        }
    }

    public static void reportChatPicSent(String chatType, boolean success, String sdkInfo, String errorCode, String errorMsg) {
        if (AndroidInstantRuntime.support($ipChange, "23618")) {
            $ipChange.ipc$dispatch("23618", new Object[]{chatType, Boolean.valueOf(success), sdkInfo, errorCode, errorMsg});
            return;
        }
        try {
            String status;
            Map<String, String> args = new HashMap<>();
            // Same status rules as the message report: "2" needs both success and non-empty
            // sdkInfo; otherwise the status is "1" on success or errorCode on failure.
            if (TextUtils.isEmpty(sdkInfo) || !success) {
                status = success ? "1" : errorCode;
            } else {
                status = "2";
            }
            args.put("status", status);
            args.put("type", "Result_chat_pic");
            UTEntity entity = new UTEntity();
            entity.pageName = "garbeto-private-chat";
            entity.eventId = 19999;
            entity.arg1 = TYPE_CHAT_PIC;
            entity.arg2 = chatType;
            if (!TextUtils.isEmpty(sdkInfo)) {
                entity.arg3 = sdkInfo;
            }
            entity.args = args;
            ServiceLocator.getService(IUTService.class).send(entity);
            if (!success) {
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-chat", errorCode, errorMsg);
            }
        } catch (Exception e) {
            BaseCommentModel.logError(TAG, TAG + ": " + e.getMessage());
        }
    }

    /**
     * Voice counterpart of the status-less reports, tagged TYPE_CHAT_VOICE and
     * "Result_chat_voice".
     */
    public static void reportChatVoiceSent(String chatType) {
        if (AndroidInstantRuntime.support($ipChange, "23623")) {
            $ipChange.ipc$dispatch("23623", new Object[]{chatType});
            return;
        }
        try {
            Map<String, String> args = new HashMap<>();
            args.put("status", "-1");
            args.put("type", "Result_chat_voice");
            UTEntity entity = new UTEntity();
            entity.pageName = "garbeto-private-chat";
            entity.eventId = 19999;
            entity.arg1 = TYPE_CHAT_VOICE;
            entity.arg2 = chatType;
            entity.args = args;
            ServiceLocator.getService(IUTService.class).send(entity);
        } catch (Exception e) {
            BaseCommentModel.logError(TAG, TAG + ": " + e.getMessage());
        }
    }

    public static void reportChatVoiceSent(String chatType, boolean success, String errorCode, String errorMsg) {
        if (AndroidInstantRuntime.support($ipChange, "23627")) {
            $ipChange.ipc$dispatch("23627", new Object[]{chatType, Boolean.valueOf(success), errorCode, errorMsg});
        } else {
            // Same empty-sdkInfo delegation as the message and picture overloads.
            reportChatVoiceSent(chatType, success, "", errorCode, errorMsg);
        }
    }

    public static void reportChatVoiceSent(String chatType, boolean success, String sdkInfo, String errorCode, String errorMsg) {
        if (AndroidInstantRuntime.support($ipChange, "23631")) {
            $ipChange.ipc$dispatch("23631", new Object[]{chatType, Boolean.valueOf(success), sdkInfo, errorCode, errorMsg});
            return;
        }
        try {
            String status;
            Map<String, String> args = new HashMap<>();
            // Same status rules as the message and picture reports.
            if (TextUtils.isEmpty(sdkInfo) || !success) {
                status = success ? "1" : errorCode;
            } else {
                status = "2";
            }
            args.put("status", status);
            args.put("type", "Result_chat_voice");
            UTEntity entity = new UTEntity();
            entity.pageName = "garbeto-private-chat";
            entity.eventId = 19999;
            entity.arg1 = TYPE_CHAT_VOICE;
            entity.arg2 = chatType;
            if (!TextUtils.isEmpty(sdkInfo)) {
                entity.arg3 = sdkInfo;
            }
            entity.args = args;
            ServiceLocator.getService(IUTService.class).send(entity);
            if (!success) {
                // Raised only on failure and after send, as in the other send reports; an
                // exception here is caught and logged like any other.
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-im-chat", errorCode, errorMsg);
            }
        } catch (Exception e) {
            BaseCommentModel.logError(TAG, TAG + ": " + e.getMessage());
        }
    }
}
