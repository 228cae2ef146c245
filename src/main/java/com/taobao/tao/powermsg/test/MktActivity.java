/*
 * Drives a manual test screen for PowerMsgClient. onCreate binds the views, builds a
 * DispatchListener and a LogHandler, and puts a long-press listener on the send button. Each tap
 * handled by onClick reads the business code, topic, tag and duration fields and registers the
 * listener. It then subscribes, unsubscribes, sends, counts, issues a request or toggles a mock
 * push, depending on the id of the tapped view. Results, errors and dispatched messages go through
 * addLog, which posts them to LogHandler so they are appended to the on-screen log.
 * describeMessage turns received messages into text, and readFile loads long message bodies from
 * assets.
 */
package com.taobao.tao.powermsg.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.taobao.tao.messagekit.core.utils.MsgLog;
import com.taobao.tao.powermsg.R;
import com.taobao.tao.powermsg.api.ResultCallback;
import com.taobao.tao.powermsg.api.DispatchListener;
import com.taobao.tao.powermsg.api.CountMessage;
import com.taobao.tao.powermsg.api.DigMessage;
import com.taobao.tao.powermsg.api.PowerMessage;
import com.taobao.tao.powermsg.api.PowerMsgClient;
import com.taobao.tao.powermsg.api.TextMessage2;
import com.taobao.tao.powermsg.api.proto.topic.nano.TopicProto.TopicStat;
import com.taobao.tao.powermsg.api.proto.topic.nano.TopicProto.TopicUserList;
import com.taobao.tao.powermsg.test.proto.activity.push.nano.PushProto.ActivityPush;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MktActivity extends Activity {

    /**
     * Created in onCreate after setContentView, because its constructor looks up the log TextView;
     * addLog relies on it being set before any callback fires.
     */
    private LogHandler logHandler;

    /**
     * Its label is kept opposite to MessageProcessTester's processing state: it reads "stopPush"
     * while a mock push runs and "startPush" otherwise.
     */
    public Button mockButton;

    private Spinner modeSpinner;
    private Switch flagSwitch;
    private EditText tagEdit;
    /**
     * Text typed here is sent as it is, except the exact values "long" and "long1", which are
     * replaced by the contents of an asset file.
     */
    public EditText msgEdit;
    /**
     * Registered with PowerMsgClient on every onClick; both of its callbacks only forward text to
     * addLog.
     */
    private DispatchListener dispatcher;//消息回调

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, including the one inside the
        // LogHandler constructor.
        setContentView(R.layout.activity_mkt);


        logHandler = new LogHandler(this);

        final TextView text = (TextView) findViewById(R.id.text);
        flagSwitch = (Switch) findViewById(R.id.flagSwitch);
        modeSpinner = (Spinner) findViewById(R.id.modeSpinner);
        // Position 2 makes the default repeat count of a long-press send 3 and the default fetch
        // mode 3, because both use the selected position plus one.
        modeSpinner.setSelection(2);

        msgEdit = (EditText) findViewById(R.id.msgText);
        tagEdit = (EditText) findViewById(R.id.tagEdit);


        // Lets the log text scroll once it grows taller than the view.
        text.setMovementMethod(ScrollingMovementMethod.getInstance());
        text.setOnLongClickListener(new View.OnLongClickListener() {//长按清空
            @Override
            public boolean onLongClick(View v) {
                text.setText("");
                return true;
            }
        });

        dispatcher = new DispatchListener() {//消息回调
            @Override
            public void onDispatch(PowerMessage msg) {
                // describeMessage may return null, which then shows up in the log as the text
                // "null".
                addLog(msg.topic + " :msg >>> " + describeMessage(msg));
            }

            @Override
            public void onError(int code, Object data) {
                addLog(code + " :error >>> " + data);
            }
        };

        mockButton = (Button) findViewById(R.id.mockReceive);
        // MessageProcessTester is a singleton that outlives this activity, so the label reflects a push
        // already running.
        mockButton.setText(MessageProcessTester.instance().isProcessing ? "stopPush" : "startPush");

        findViewById(R.id.sendMsgBtn).setOnLongClickListener(sendLongClickListener);   // 为指定控件添加长按监听器
    }

    /**
     * Long-press variant of sending. It builds the same TextMessage2 as the tap path but uses the
     * raw topic field without the "11" substitution, and it does not register the dispatcher.
     * Returning true marks the press as handled, so Android does not also deliver a click for it.
     */
    private View.OnLongClickListener sendLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            final int sourceId = v.getId();
            // Throws NumberFormatException if the business code field is empty or not an integer;
            // nothing here catches it.
            int bizCode = Integer.parseInt(((EditText) findViewById(R.id.bizEdit)).getText().toString());
            String topic = ((EditText)findViewById(R.id.topicEdit)).getText().toString();
            String dev = tagEdit.getText().toString();

            //测试发送消息
            if (sourceId == R.id.sendMsgBtn) {
                // Spinner position plus one; the default position 2 sends the message three times,
                // each with its own callback and log line.
                int repeat = modeSpinner.getSelectedItemPosition() + 1;
                TextMessage2 msg = new TextMessage2();
                msg.bizCode = bizCode;
                msg.topic = topic;
                String tag = dev;
                // Only the tags "tb" and "tm" narrow the audience; any other text leaves tags and
                // toAll at the TextMessage2 defaults.
                if ("tb".equals(tag) || "tm".equals(tag)) {
                    msg.tags = new String[]{tag};
                    msg.toAll = false;
                }
                msg.text = msgEdit.getText().toString();
                // Exact matches only; the asset text replaces whatever was typed.
                if(msgEdit.getText().toString().equals("long")) {//特殊处理长消息
                    msg.text = readFile(MktActivity.this, "massText11");
                    Log.d("MktActivity", "msgText is " + msg.text);
                } else if(msgEdit.getText().toString().equals("long1")) {
                    msg.text = readFile(MktActivity.this, "massText");
                    Log.d("MktActivity", "msgText is " + msg.text);
                }
                msg.flag = flagSwitch.isChecked();
                // The same msg object is passed on every iteration.
                for (int i = 0; i < repeat; i++) {
                    PowerMsgClient.sendText(bizCode, msg, new ResultCallback() {
                        @Override
                        public void onResult(int stateCode, Map<String, Object> params, Object... values) {
                            addLog("sendMessage: " + stateCode);
                        }
                    });
                }
                return true;
            }
            return false;
        }
    };





    /**
     * Handles taps on the test buttons, and the id of the tapped view picks the action. The three
     * multi checks are separate ifs and the rest form one else-if chain; each id matches one
     * branch, so one action runs per tap.
     */
    public void onClick(View v) { //实时推接口测试。
        final int id = v.getId();
        // Same parseInt precondition as the long-press path: a non-integer business code throws
        // before anything is registered.
        int bizCode = Integer.parseInt(((EditText) findViewById(R.id.bizEdit)).getText().toString());
        String topic = ((EditText)findViewById(R.id.topicEdit)).getText().toString();
        String dev = tagEdit.getText().toString();
        final String dur = ((EditText)findViewById(R.id.durEdit)).getText().toString();

        // Runs on every tap before any action, with the duration field text as the second
        // argument.
        PowerMsgClient.registerDispatcher(bizCode, dur, dispatcher);//消息回调
        // Topic "11" is swapped for a fixed topic string. Every action below, including the tap
        // send, uses containDeviceTag and not the raw topic.
        String containDeviceTag = topic;
        //特殊处理。
        if(topic.equals("11")) {
            containDeviceTag = "0_S_180351409_1467165181024";
        }

        // Sets the fetch mode once for the topic, then subscribes three times. The labels
        // "native", "windvane" and "weex" go in the argument slot where the single subscribe
        // passes the duration text, and each callback logs its own label.
        if (id == R.id.multiSubscribeBtn) { //批量订阅示例。
            PowerMsgClient.setMsgFetchMode(bizCode, containDeviceTag, modeSpinner.getSelectedItemPosition() + 1);
            PowerMsgClient.subscribe(bizCode, containDeviceTag, "native", "alien", dev, new ResultCallback() {
                @Override
                public void onResult(int stateCode, Map<String, Object> params, Object... values) {
                    addLog("subscribe " + stateCode + "native");
                }
            });
            PowerMsgClient.subscribe(bizCode, containDeviceTag, "windvane", "alien", dev, new ResultCallback() {
                @Override
                public void onResult(int stateCode, Map<String, Object> params, Object... values) {
                    addLog("subscribe " + stateCode + "windvane");
                }
            });

            PowerMsgClient.subscribe(bizCode, containDeviceTag, "weex", "alien", dev, new ResultCallback() {
                @Override
                public void onResult(int stateCode, Map<String, Object> params, Object... values) {
                    addLog("subscribe " + stateCode + "weex");
                }
            });
        }

        // Mirror of the batch subscribe with the same three labels; no fetch mode is set here.
        if (id == R.id.multiUnSubscribeBtn) {//批量取消订阅示例
            PowerMsgClient.unSubscribe(bizCode, containDeviceTag, "native", "alien", dev, new ResultCallback() {
                @Override
                public void onResult(int stateCode, Map<String, Object> params, Object... values) {
                    addLog("unSubscribe: " + stateCode + "native");
                }
            });
            PowerMsgClient.unSubscribe(bizCode, containDeviceTag, "windvane", "alien", dev, new ResultCallback() {
                @Override
                public void onResult(int stateCode, Map<String, Object> params, Object... values) {
                    addLog("unSubscribe: " + stateCode + "windvane");
                }
            });

            PowerMsgClient.unSubscribe(bizCode, containDeviceTag, "weex", "alien", dev, new ResultCallback() {
                @Override
                public void onResult(int stateCode, Map<String, Object> params, Object... values) {
                    addLog("unSubscribe: " + stateCode + "weex");
                }
            });
        }

        // Sets the fetch mode, then subscribes and unsubscribes "windvane" within one tap; each
        // result is logged by its own callback.
        if (id == R.id.multiBtn) {
            PowerMsgClient.setMsgFetchMode(bizCode, containDeviceTag, modeSpinner.getSelectedItemPosition() + 1);
            PowerMsgClient.subscribe(bizCode, containDeviceTag, "windvane", "alien", dev, new ResultCallback() {
                @Override
                public void onResult(int stateCode, Map<String, Object> params, Object... values) {
                    addLog("subscribe " + stateCode + "windvane");
                }
            });
            PowerMsgClient.unSubscribe(bizCode, containDeviceTag, "windvane", "alien", dev,new ResultCallback() {
                @Override
                public void onResult(int stateCode, Map<String, Object> params, Object... values) {
                    addLog("unSubscribe: " + stateCode + "windvane");
                }
            });
        }

        if (id == R.id.subscribeBtn) {//单个订阅示例。
            PowerMsgClient.setMsgFetchMode(bizCode, containDeviceTag, modeSpinner.getSelectedItemPosition() + 1);//设置拉取模式。
            // dur is final so that the callback can append it to its log line.
            PowerMsgClient.subscribe(bizCode, containDeviceTag, dur, "alien", dev, new ResultCallback() {
                @Override
                public void onResult(int stateCode, Map<String, Object> params, Object... values) {
                    addLog("subscribe " + stateCode + dur);
                }
            });
        } else if (id == R.id.unSubscribeBtn) {
            PowerMsgClient.unSubscribe(bizCode, containDeviceTag, dur, "alien", dev, new ResultCallback() {//单个取消订阅示例。
                @Override
                public void onResult(int stateCode, Map<String, Object> params, Object... values) {
                    addLog("unSubscribe: " + stateCode + dur);
                }
            });
        } else if (id == R.id.sendMsgBtn) {//测试发送消息
            // Same construction as the long-press path, but the topic is containDeviceTag and the
            // message is sent once.
            TextMessage2 msg = new TextMessage2();
            msg.bizCode = bizCode;
            msg.topic = containDeviceTag;
            String tag = tagEdit.getText().toString();
            if ("tb".equals(tag) || "tm".equals(tag)) {
                msg.tags = new String[]{tag};
                msg.toAll = false;
            }
            msg.text = msgEdit.getText().toString();
            if(msgEdit.getText().toString().equals("long")) {//特殊处理长消息
                msg.text = readFile(MktActivity.this, "massText11");
                Log.d("MktActivity", "msgText is " + msg.text);
            } else if(msgEdit.getText().toString().equals("long1")) {
                msg.text = readFile(MktActivity.this, "massText");
                Log.d("MktActivity", "msgText is " + msg.text);
            }
            msg.flag = flagSwitch.isChecked();
            PowerMsgClient.sendText(bizCode, msg, new ResultCallback() {
                @Override
                public void onResult(int stateCode, Map<String, Object> params, Object... values) {
                    addLog("sendMessage: " + stateCode);
                }
            });
        } else if (id == R.id.countBtn) { //普通数值类型交互通道
            // A one-entry map that adds 1.0 under "dig"; the switch state is passed as the boolean
            // argument.
            HashMap<String, Double> counts = new HashMap<>();
            counts.put("dig", 1d);
            PowerMsgClient.countValue(bizCode, containDeviceTag, counts, flagSwitch.isChecked(), new ResultCallback() {
                @Override
                public void onResult(int stateCode, Map<String, Object> params, Object... values) {
                    addLog("countValue: " + stateCode);
                }
            });
        } else if (id == R.id.pullStatBtn) {//同步统计信息接口
            // The callback expects a TopicStat under the "data" key; a null map or any other data
            // type logs only the state code.
            PowerMsgClient.sendRequest(bizCode, containDeviceTag, 402, 0, 5, new ResultCallback() {
                @Override
                public void onResult(int stateCode, Map<String, Object> resultMap, Object... values) {
                    if (resultMap != null) {
                        Object data = resultMap.get("data");
                        if (data instanceof TopicStat) {
                            TopicStat stat = (TopicStat) data;
                            addLog("TopicStat totalNum:" + stat.totalNum + " visitNum:" + stat.visitNum + " onlineNum:" + stat.onlineNum + " msgNum:" + stat.msgNum + " digNum:" + stat.digNum);
                        } else {
                            addLog("request " + stateCode);
                        }
                    } else {
                        addLog("request " + stateCode);
                    }
                }
            });
        } else if (id == R.id.pullUserListBtn) {//同步活跃用户接口
            // Expects a TopicUserList and appends one line per user. With an empty user list
            // nothing is logged at all, not even the state code.
            PowerMsgClient.sendRequest(bizCode, containDeviceTag, 403, 0, 5, new ResultCallback() {
                @Override
                public void onResult(int stateCode, Map<String, Object> resultMap, Object... values) {
                    if (resultMap != null) {
                        Object data = resultMap.get("data");
                        if (data instanceof TopicUserList) {
                            TopicUserList list = (TopicUserList) data;
                            long len = list.users.length;
                            String result = "TopicUser length: " + len + "\n";
                            if (len > 0) {
                                for (int i = 0; i < len; i++) {
                                    result = result + "nick :" + list.users[i].nick
                                            + " userId: " + list.users[i].userId
                                            + " addTime: " + list.users[i].addTime + "\n";
                                }
                                addLog(result);
                            }
                        } else {
                            addLog("request " + stateCode);
                        }
                    } else {
                        addLog("request " + stateCode);
                    }
                }
            });
        } else if (id == R.id.pullMsgBtn) {//同步拉消息列表接口
            // Expects a List under "data". The cast is unchecked, so each entry is tested and
            // non-PowerMessage items are skipped; the logged size counts all entries.
            PowerMsgClient.sendRequest(bizCode, containDeviceTag, 404, 0, 20, new ResultCallback() {
                @Override
                public void onResult(int stateCode, Map<String, Object> resultMap, Object... values) {
                    if (resultMap != null) {
                        Object data = resultMap.get("data");
                        if (data instanceof List) {
                            List<PowerMessage> list = (List<PowerMessage>) data;
                            addLog("request history: " + list.size());
                            for (Object message : list) {
                                if (message instanceof PowerMessage) {
                                    PowerMessage powerMessage = (PowerMessage) message;
                                    addLog(powerMessage.topic + " :msg >>> " + describeMessage(powerMessage));
                                }
                            }
                        } else {
                            addLog("request " + stateCode);
                        }
                    } else {
                        addLog("request " + stateCode);
                    }
                }
            });
        } else if (id == R.id.mockReceive) {
            // The label is chosen from the state before toggling. While processing, it becomes
            // "startPush" and the push stops; otherwise it becomes "stopPush" and a push starts
            // for bizCode.
            mockButton.setText(MessageProcessTester.instance().isProcessing ? "startPush" : "stopPush");
            if (MessageProcessTester.instance().isProcessing) {
                MessageProcessTester.instance().stopMockPush();
            } else {
                MessageProcessTester.instance().startMockPush(bizCode, 1000);
            }
        }
    }


    /**
     * Callable from callback threads. It logs through MsgLog at once and posts the text as a
     * what=1 message, which LogHandler appends on the looper of the thread that created it, here
     * the main thread that runs onCreate.
     */
    void addLog(String log) {
        Message message = logHandler.obtainMessage(1);
        message.obj = log;
        MsgLog.d("MktActivity", log);
        logHandler.sendMessage(message);
    }


    /**
     * Maps a message to display text by its numeric type. The casts assume each type arrives as
     * the matching subclass, and a mismatch throws ClassCastException, which is not caught. Type
     * 10006 and any unlisted type yield null.
     */
    public static String describeMessage(PowerMessage message) {
        String description = null;
        try {
            switch (message.type) {
                case 101: // text message
                    description = ((TextMessage2) message).text;
                    break;
                case 10001:
                case 10002:
                case 10004:
                    // Decodes the raw bytes with the platform default charset.
                    description = new String(message.data);
                    break;
                case 102: // dig counts
                    DigMessage digMessage = (DigMessage) message;
                    // Shows null when counts is null or has no "dig" key.
                    description = "dig=" + (digMessage.counts != null ? digMessage.counts.get("dig") : null);
                    break;
                case 10003: // activity push payload
                    // A parse failure is caught below and leaves description null.
                    ActivityPush activityPush = ActivityPush.parseFrom(message.data);
                    description = "title=" + activityPush.title + "\n"
                            + "content=" + activityPush.content + "\n"
                            + "picUrl=" + activityPush.picUrl + "\n"
                            + "actionUrl=" + activityPush.actionUrl + "\n"
                            + "shareType=" + activityPush.shareType + "\n"
                            + "shareId=" + activityPush.shareId + "\n"
                            + "price=" + activityPush.price;
                    break;
                case 10006:
                    break;
                case 103: // counter message
                    CountMessage countMessage = (CountMessage) message;
                    // Only the extra values are appended, each after a space, and the keys are
                    // dropped. For example, totalCount 5, onlineCount 2 and extras {a=x} give
                    // "totalCount= 5 onlineCount2 x".
                    description = "totalCount= " + countMessage.totalCount + " onlineCount" + countMessage.onlineCount;
                    if (countMessage.extras != null) {
                        for (Map.Entry<String, String> entry : countMessage.extras.entrySet()) {
                            description += " " + entry.getValue();
                        }
                    }
                    break;
            }
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
        }
        return description;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity's own reference to the listener.
        dispatcher = null;
    }


    /**
     * Static and holds the TextView only weakly, so queued log messages do not keep the views
     * reachable. Once the reference is cleared, handleMessage does nothing.
     */
    protected static class LogHandler extends Handler {

        private WeakReference<TextView> textRef;

        /**
         * The no-argument Handler constructor binds to the looper of the calling thread. If this
         * runs before setContentView, the lookup yields null and every later message is ignored.
         */
        public LogHandler(Activity activity) {
            this.textRef = new WeakReference<>((TextView) activity.findViewById(R.id.text));
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                TextView textView = textRef.get();
                if (textView != null && msg.obj instanceof String) {
                    CharSequence old = textView.getText();
                    // Each entry is prefixed with a newline, so the log starts with an empty line.
                    // From empty text, adding "a" gives a newline then "a"; adding "b" then
                    // appends a newline and "b".
                    textView.setText(String.valueOf(TextUtils.isEmpty(old) ? "" : old) + "\n" + msg.obj);
                }
            }
        }


    }


    /**
     * Reads an asset as UTF-8 and joins its lines with no separator, so line breaks vanish: lines
     * "ab" and "cd" give "abcd". On an IOException it prints the trace and returns what was read
     * so far, or an empty string if the asset could not be opened.
     */
    public static String readFile(Context context, String fileName) {
        BufferedReader reader = null;
        String laststr = "";
        try {
            InputStream open = context.getResources().getAssets().open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(open, "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                laststr += tempString;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // reader is null when opening or wrapping failed. The finally block also closes it on
            // the error path, and closing an already-closed reader has no effect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return laststr;
    }
}
