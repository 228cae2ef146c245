/*
 * Feeds fake inbound traffic into the local message pipeline without a server. A single shared
 * instance posts a repeating task on its Handler. Each run builds thirty packages (ten text, ten
 * count, ten studio), serializes them into byte streams grouped by sysCode, and passes the key-1
 * bytes to connection 0's onReceive as a received frame. startMockPush and stopMockPush both check
 * isProcessing, and stopping also resets the like counter that the count packages carry.
 */
package com.taobao.tao.powermsg.test;

import android.os.Handler;
import android.support.v4.util.ArrayMap;

import com.taobao.tao.messagekit.base.model.BaseConnection;
import com.taobao.tao.messagekit.base.network.NetworkManager;
import com.taobao.tao.messagekit.core.model.BaseMessage;
import com.taobao.tao.messagekit.core.model.Package;
import com.taobao.tao.messagekit.core.utils.MsgLog;
import com.taobao.tao.powermsg.Utils;
import com.taobao.tao.powermsg.common.CountPowerMessage;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.TextPowerMessage;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageProcessTester {

    public static final String TAG = "MessageProcessTester";

    /**
     * Start and stop check this flag, so a second start while running is ignored rather than
     * posting a second task chain that would double the push rate.
     */
    public boolean isProcessing = false;
    private int bizCode = 0;
    public long delayMillis = 0;   //轮询周期
    /**
     * Each count package takes the current value and then increments it. The first round carries 0
     * to 9 and the next carries 10 to 19, until stopMockPush resets it to 0.
     */
    public long count = 0;  //点赞
    /**
     * Built while the singleton is initialized, so the task runs on the looper of whichever thread
     * first calls instance(); that thread must have a Looper or the no-argument Handler
     * constructor throws.
     */
    private Handler mHanlder = new Handler();

    public static MessageProcessTester instance(){
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is created when instance() first loads this class, and class
     * initialization guarantees a single copy.
     */
    private static class SingletonHolder{
        private static MessageProcessTester instance = new MessageProcessTester();
    }

    public void startMockPush(int bizCode,long delayMills){
        if(!isProcessing) {
            isProcessing = true;
            this.bizCode = bizCode;
            this.delayMillis = delayMills;
            // A zero delay runs the first round as soon as the looper reaches it; later rounds are
            // spaced by delayMillis.
            mHanlder.postDelayed(task, 0);
        }
    }

    public void stopMockPush(){
        if(isProcessing) {
            count = 0;
            // Removes the pending repost so the chain ends; without it the task would keep
            // rescheduling itself.
            mHanlder.removeCallbacks(task);
            isProcessing = false;
        }
    }

    private Runnable task = new Runnable() {
        @Override
        public void run() {
            pushLiveMessages();
            // Reposts itself after each round; with delayMillis of 0 it reposts at once, so rounds
            // run back to back on the handler thread.
            mHanlder.postDelayed(this, delayMillis);
        }
    };


    /**
     * 轮询推送多条消息
     */
    public void pushLiveMessages(){
        List<Package> messages = new ArrayList<Package>();
        for (int i = 0; i < 10; i++) {
            Package textMsg = assemblePackage(101,bizCode);
            if(null != textMsg){
                messages.add(textMsg);
            }
        }
        for (int i = 0; i < 10; i++) {
            Package countMsg = assemblePackage(102,bizCode);
            if(null != countMsg){
                messages.add(countMsg);
            }
        }
        for (int i = 0; i < 10; i++) {
            Package studioMsg = assemblePackage(PowerMsgType.studioMsg,bizCode);
            if(null != studioMsg){
                messages.add(studioMsg);
            }
        }

        // Delivery is skipped when assemblePackage returned null for every package.
        if(!messages.isEmpty()){
            pourToDownStreamLocal(messages);
        }
    }

    // ==================================================Common util=================================================
    private Package assemblePackage(int type,int bizCode){
        // Stays null for any type other than 101, 102 and studioMsg, and the method then returns
        // null, which callers filter out.
        PowerMessage message = null;
        switch (type){
            case 101:
                TextPowerMessage textPowerMessage = new TextPowerMessage();
                textPowerMessage.from = "test_nick";
                textPowerMessage.to = "zhibo";
                textPowerMessage.text = "ghg";
                textPowerMessage.topic = "0_S_2453024819_1470103813741";
                textPowerMessage.timestamp = System.currentTimeMillis();
                message = textPowerMessage;
                break;
            case 102:
                HashMap<String,Long> digValues = new HashMap<String,Long>();
                // Post-increment: this package carries the current count and the field moves on by
                // one.
                digValues.put(PowerMsgType.KEY_FAVOR,count++);
                CountPowerMessage countPowerMessage = new CountPowerMessage();
                countPowerMessage.type = type;
                countPowerMessage.from = "test_nick";
                countPowerMessage.to = "zhibo";
                countPowerMessage.value = digValues;
                countPowerMessage.topic = "0_S_2453024819_1470103813741";
                countPowerMessage.timestamp = System.currentTimeMillis();
                countPowerMessage.userId = "123";
                message = countPowerMessage;
                break;
            case PowerMsgType.studioMsg:
                PowerMessage powerMessage = new PowerMessage();
                powerMessage.type = type;
                powerMessage.from = "test_nick";
                powerMessage.to = "zhibo";
                // The studio payload is a fixed JSON string converted to bytes with the platform
                // default charset.
                powerMessage.data = "{\"comboNum\":1,\"price\":0,\"senderId\":2834854272,\"senderNick\":\"test_nick\",\"taskId\":61,\"type\":\"liveGift\"}".getBytes();
                powerMessage.topic = "0_S_2453024819_1470103813741";
                powerMessage.timestamp = System.currentTimeMillis();
                message = powerMessage;
                break;
            default:
                break;
        }
        if(null == message){
            return null;
        }
        // Converts the message into the core BaseMessage, then stamps bizCode, a user id and
        // sysCode 1 on it; pourToDownStreamLocal later sends only the stream stored under key 1.
        BaseMessage msg = Utils.toMessage(message);
        msg.bizCode = bizCode;
        msg.header.userId = "123";
        msg.sysCode = 1;
        return new Package(msg);
    }



    private void pourToDownStreamLocal(List<Package> messages) {
        final ArrayMap<Integer, ByteArrayOutputStream> streamMap = new ArrayMap<>();
        int allSize = 0;
        for (Package protocol : messages) {
            try {
                // Each group's serialized packets are concatenated into one stream per sysCode
                // key.
                ByteArrayOutputStream baos = streamMap.get(protocol.sysCode);
                if (baos == null) {
                    baos = new ByteArrayOutputStream();
                    streamMap.put(protocol.sysCode, baos);
                }
                // packTime first holds the start time and is then overwritten with the elapsed
                // serialization time in milliseconds.
                protocol.packTime = System.currentTimeMillis();
                byte[] pack = protocol.msg.toProtocol();
                allSize += pack.length;
                baos.write(pack);
                protocol.packTime = System.currentTimeMillis() - protocol.packTime;
            } catch (Exception e) {
                MsgLog.e(TAG, e, "protocol packet error");
                e.printStackTrace();
            }
        }

        BaseConnection<Map<String, Object>, byte[]> connection = NetworkManager.getConnection(0);
        // If connection 0 is not available, the batch is dropped without a log entry.
        if(null != connection){
            // The key-1 bytes are wrapped with test-prefixed timestamp strings and -1, then handed
            // to onReceive as if they had arrived from the network.
            BaseConnection.Received<Map<String, Object>,byte[]> received = new BaseConnection.Received<Map<String, Object>, byte[]>("test"+System.currentTimeMillis(),-1,"test"+System.currentTimeMillis(),streamMap.get(1).toByteArray());
            connection.onReceive(received);
        }


    }

}
