package com.youku.laifeng.messagesupport.imsdk;

import com.youku.crazytogether.app.modules.lobby.event.AchievementEvent;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.crazytogether.app.modules.lobby.event.MissionEvent;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.yktalk.sdk.base.util.LogUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LFSystemMessageManager {

    private static final String TAG = "LFSystemMessageManager";

    public static void parseNotifyMessage(String content) {
        try {
            JSONObject listener = new JSONObject(content);
            String topic = listener.optString("topic");
            LogUtil.d(TAG, "parseNotifyMessage>>>>topic = " + topic);
            String playload = listener.optString("payload");
            LogUtil.d(TAG, "parseNotifyMessage>>>>playload = " + playload);
            JSONObject obj = new JSONObject(playload);
            if (topic.equals("discovery")) {
                int e = obj.optInt("e");
                if (e == 2) {
                    JSONObject d = obj.optJSONObject("d");
                    int id = d.optInt("id");
                    postEvent(new MissionEvent(id));
                    LogUtil.d(TAG, "+++++++POST MissionEvent[]======id = " + id);
                } else if (e == 3) {
                    JSONObject d = obj.optJSONObject("d");
                    int id = d.optInt("id");
                    int status = d.optInt("status");
                    postEvent(new AchievementEvent(id, status));
                    LogUtil.d(TAG, "+++++++POST AchievementEvent[]======id = " + id + ", status = " + status);
                }
            } else if (topic.equals("/notify/fw/msg")) {
                int e = obj.optInt("e");
                if (e == 12) {
                    postEvent(new MessageEvents.NewFeedsEvent());
                    LogUtil.d(TAG, "+++++++POST NewFeedsEvent[]=======");
                } else if (e == 13) {
                    postEvent(new MessageEvents.NewLightFeedsEvent());
                    LogUtil.d(TAG, "+++++++POST NewLightFeedsEvent[]=======");
                }
            } else if (topic.equals("notification")) {
                int e = obj.optInt("e");
                if (e == 14) {
                    JSONObject d = obj.optJSONObject("d");
                    int type = d.optInt("t", -1);
                    int limit = d.optInt("l", -1);
                    int header = d.optInt("h", 0);
                    postEvent(new UserCenterEvents.UserMsgCenterComeNewEvent(type, header, limit));
                } else if (e == 15) {
                    JSONObject d = obj.optJSONObject("d");
                    JSONArray array = d.optJSONArray("ds") != null ? d.optJSONArray("ds") : new JSONArray();
                    int deleteId = d.optInt("d", -1);
                    int type = d.optInt("t", -1);
                    UserCenterEvents.UserMsgCenterComeDelEvent event = new UserCenterEvents.UserMsgCenterComeDelEvent(type);
                    if (deleteId > 0) {
                        event.mLatestId = deleteId;
                    } else {
                        long[] ids = new long[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            ids[i] = array.optLong(i);
                        }
                        event.mDeleteIds = ids;
                    }
                    postEvent(event);
                } else if (e == 16) {
                    JSONObject d = obj.optJSONObject("d");
                    int type = d.optInt("t", -1);
                    long id = d.optLong("c", -1);
                    postEvent(new UserCenterEvents.UserMsgCenterSetasReadEvent(type, id));
                }
            } else if (topic.equals("/notify/mine/report/new")) {
                postEvent(new MessageEvents.AnchorReportMQTTEvent());
            } else if (topic.equals("/notify/mine/report/day/new")) {
                postEvent(new MessageEvents.AnchorReportMQTTDailyEvent());
            } else if (topic.equals("/news/notify")) {
                int type = obj.optInt("type");
                if (type == 5) {
                    String anchorName = obj.optString("anchorName");
                    long anchorId = obj.optLong("anchorId");
                    postEvent(new UserCenterEvents.FocusLivingEvent(anchorName, anchorId));
                } else if (type == 27 || type == 28) {
                    postEvent(new UserCenterEvents.AttentionNewFeedEvent());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
