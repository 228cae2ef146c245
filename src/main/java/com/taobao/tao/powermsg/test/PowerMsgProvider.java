/*
 * Wraps PowerMsgService for business code 1: subscribing to and leaving a channel, requesting
 * channel info, members and history, and sending text, raw messages and like counts. Each call
 * passes BIZCODE and a channel id (ccode) along with a callback. The request callbacks only log
 * what comes back, reading the "data" entry of the result map. A private dispatcher logs incoming
 * messages by type, and register installs a caller-supplied dispatcher for the same business code.
 */
package com.taobao.tao.powermsg.test;

import android.util.Log;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.taobao.tao.powermsg.common.CountPowerMessage;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.JoinPowerMessage;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;
import com.taobao.tao.powermsg.test.biz.protocol.base.nano.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PowerMsgProvider {

    private static final String TAG = "PowerMsgProvider";
    /**
     * Every service call and every message built here uses this business code.
     */
    private static final int BIZCODE = 1;

    /**
     * Turns each dispatched message into one log line. The casts assume each type value arrives as
     * the matching subclass, for example 102 as CountPowerMessage.
     */
    private IPowerMsgDispatcher mDispatcher = new IPowerMsgDispatcher() {
        @Override
        public void onDispatch(PowerMessage msg) {
            String str = null;
            try {
                switch (msg.type){
                    case 101:
                        str = ((TextPowerMessage)msg).text;
                        break;
                    case PowerMsgType.systemMsg:
                    case PowerMsgType.studioMsg:
                    case PowerMsgType.bizMsg:
                        // Raw payloads are decoded with the platform default charset.
                        str = new String(msg.data);
                        break;
                    case 103:
                        JoinPowerMessage joinPowerMessage = (JoinPowerMessage) msg;
                        // Example: an onlineCount of 5 with two added users logs join=5user2.
                        str = "join="+joinPowerMessage.onlineCount+"user"+joinPowerMessage.addUsers.size();
                        break;
                    case 102:
                        CountPowerMessage countPowerMessage = (CountPowerMessage) msg;
                        Long value = null;
                        if(null != countPowerMessage.value){
                            // Reads the literal "dig" key, the same value as KEY_FAVOR; a null map
                            // logs dig=null.
                            value = countPowerMessage.value.get("dig");
                        }
                        str = "dig="+value;
                        break;
                    case PowerMsgType.shareMsg:
                        // Share payloads are protobuf nano; a parse failure is caught below, and
                        // the log line then reads null.
                        BaseMessage.ShareMessage sm = BaseMessage.ShareMessage.parseFrom(msg.data);
                        str = "title="+sm.title+"+"+sm.content;
                        break;
                }
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
            }
            // String.valueOf covers types that no case matches, which log the word null.
            Log.d(TAG,String.valueOf(str));
        }

        @Override
        public void onError(int errorCode, Object extra) {
            Log.d(TAG,"onError "+errorCode);
        }
    };

    /**
     * 注册消息分类器
     * @param dispatcher
     */
    public void register(IPowerMsgDispatcher dispatcher){
        // Registers the caller's dispatcher under BIZCODE.
        PowerMsgService.registerDispatcher(BIZCODE,dispatcher);
    }

    /**
     * 进入聊天室,开始同步消息
     * @param ccode
     */
    public void enterChatRoom(String ccode){
        // The fetch mode for the channel is set before the subscribe call; the empty callback
        // ignores the subscribe result.
        PowerMsgService.setMsgFetchMode(BIZCODE, ccode, 3); //设置同步模式
        PowerMsgService.subscribe(BIZCODE, ccode,"nick", "tb",new IPowerMsgCallback() {
            @Override
            public void onResult(int statusCode, Map<String, Object> data, Object... context) {

            }
        });
    }

    /**
     * 退出聊天室
     * @param ccode
     */
    public void exitChatRoom(String ccode){
        // Uses the same nick and tb arguments as enterChatRoom; the result is ignored.
        PowerMsgService.unSubscribe(BIZCODE,ccode,"nick", "tb",new IPowerMsgCallback() {
            @Override
            public void onResult(int statusCode, Map<String, Object> data, Object... context) {

            }
        });
    }

    /**
     * 网络请求(获取直播间信息)
     * @param ccode
     */
    public void getChatRoomInfo(String ccode){
        // Request type 402 is sent with zero start and size. A result with a status other than
        // 1000, or with no data map, is dropped.
        PowerMsgService.sendRequest(BIZCODE, ccode, 402, 0, 0, new IPowerMsgCallback() {
            @Override
            public void onResult(int statusCode, Map<String, Object> data, Object... context) {
                if (statusCode != 1000 || null == data)
                    return;
                Object msg = data.get("data");
                // The payload is logged only if it is a TopicStat; any other object is ignored.
                if (msg instanceof SysBizV1.TopicStat) {
                    SysBizV1.TopicStat stat = (SysBizV1.TopicStat) msg;
                    Log.d(TAG, "TopicStat " + stat.totalNum);
                }
            }
        });
    }

    /**
     * 网络请求(成员列表)
     * @param ccode          频道Id
     * @param startIndex     开始位置
     * @param size           成员个数
     */
    public void getChatRoomUsers(String ccode,int startIndex,int size){
        // Request 403 passes startIndex and size through to page the member list.
        PowerMsgService.sendRequest(BIZCODE, ccode, 403, startIndex, size, new IPowerMsgCallback() {
            @Override
            public void onResult(int statusCode, Map<String, Object> data, Object... context) {
                if (statusCode != 1000 || null == data)
                    return;
                Object msg = data.get("data");
                if (msg instanceof SysBizV1.TopicUser) {
                    SysBizV1.TopicUser user = (SysBizV1.TopicUser) msg;
                    SysBizV1.TopicUser.User[] users = user.user;
                    // Logs only the number of users in the returned page.
                    Log.d(TAG, "TopicUser " + users.length);
                }
            }
        });
    }

    /**
     * 网络请求(历史)
     * @param ccode          频道Id
     * @param size           每页消息个数
     */
    public void getHistoryMsg(String ccode,int size){
        // Request 404 always passes 0 as the start argument, with size as the page length.
        PowerMsgService.sendRequest(BIZCODE, ccode, 404, 0, size, new IPowerMsgCallback() {
            @Override
            public void onResult(int statusCode, Map<String, Object> data, Object... context) {
                // Unlike the other requests, the status code is not checked. A list payload is
                // logged whatever the status, and any other outcome logs the status code.
                if(null != data){
                    Object msg = data.get("data");
                    if(msg instanceof List){
                        // The cast is unchecked, so each item is tested with instanceof before
                        // use.
                        List<PowerMessage> msgList = (List<PowerMessage>) msg;
                        Log.d(TAG, "request history: "+msgList.size());
                        for (Object item : msgList) {
                            if(item instanceof PowerMessage){
                                PowerMessage powerMessage = (PowerMessage) item;
                                Log.d(TAG, powerMessage.topic + " :msg >>> " + powerMessage.type);
                            }
                        }
                    }else {
                        Log.d(TAG, "request history"+statusCode);
                    }
                }else {
                    Log.d(TAG, "request history"+statusCode);
                }
            }
        });
    }

    /**
     * 网络请求(发送文本)
     * @param content    文本内容
     * @param ccode      频道Id
     */
    public void sendText(String content,String ccode){
        //构建文本消息
        final TextPowerMessage textPowerMessage = new TextPowerMessage();
        // Only bizCode, topic and text are set here, and the empty callback ignores the send
        // result.
        textPowerMessage.bizCode = BIZCODE;
        textPowerMessage.topic = ccode;
        textPowerMessage.text = content;
        PowerMsgService.sendText(BIZCODE, textPowerMessage, new IPowerMsgCallback() {
            @Override
            public void onResult(int statusCode, Map<String, Object> data, Object... context) {
            }
        });
    }


    /**
     * 网络请求(发送消息)
     * @param content    消息内容
     * @param ccode      频道Id
     */
    public void sendMessage(final String content, final String ccode){
        // Anonymous subclass whose initializer block sets type 1, BIZCODE, the channel, and the
        // content as default-charset bytes. A null content throws NullPointerException at this
        // point.
        PowerMessage pm = new PowerMessage() {
            {
                type = 1;
                bizCode = BIZCODE;
                topic = ccode;
                data = content.getBytes();
            }
        };
        PowerMsgService.sendMessage(BIZCODE, pm, new IPowerMsgCallback() {
            @Override
            public void onResult(int statusCode, Map<String, Object> data, Object... context) {
            }
        });
    }

    /**
     * 网络请求(点赞)
     * @param ccode      频道Id
     * @param count      点赞个数
     */
    public void addFavor(String ccode,final long count){

        // Double-brace map holding one entry, KEY_FAVOR mapped to count as a double (3 becomes
        // 3.0). It is passed with false, and the result callback is empty.
        PowerMsgService.countValue(BIZCODE, ccode, new HashMap<String, Double>() {
            {
                put(PowerMsgType.KEY_FAVOR, (double) count);
            }
        }, false, new IPowerMsgCallback() {
            @Override
            public void onResult(int statusCode, Map<String, Object> data, Object... context) {
            }
        });
    }

    public void clearMsgPool(){
    }

    public ArrayList<PowerMessage> syncGetMessages(long startId,int size){
        return null;
    }
}
