/*
 * Weex component that hosts the room-entry animation view and feeds it two kinds of messages.
 * Enter-room data arrives through the widget engine's data handler under "enterMessage", and
 * noble-membership messages of type "lf_noble_normal" arrive through the engine's "DagoChannel"
 * plugin at onResult. initComponentHostView inflates the view, binds it to the controller from
 * IntoRoomAnimController.getInstance, starts the effect-resource download and registers both
 * listeners; destroy releases the controller and removes them. Noble messages are parsed from JSON
 * into EnterEffectItem tasks whose label is a colored SpannableStringBuilder built by
 * getNobleDesc.
 */
package com.youku.live.laifengcontainer.wkit.component.entertracker;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.widgets.protocol.ICall;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.protocol.IResult;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.HashMap;
import java.util.Map;

public class EnterAnimation extends ProxyWXComponent<FrameLayout> implements IDataHandler, IResult {
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "EnterAnimation";

    private static final String MSG_NOBLE_NORMAL = "lf_noble_normal";

    /**
     * Null before the host view is created and after destroy; every use checks for null, so
     * messages arriving in those windows are dropped.
     */
    private IntoRoomAnimController mIntoRoomAnimController;

    private static final String MSG_USER_ENTER_ROOM = "enterMessage";

    public EnterAnimation(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public EnterAnimation(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39337")) {
            return (FrameLayout)ipChange.ipc$dispatch("39337", new Object[]{this, context});
        }

        FrameLayout container = new FrameLayout(context);
        // Inflated without a parent so it can be added to the new container below; the controller
        // gets this view as its effect container.
        View enterAnimationView = LayoutInflater.from(context).inflate(R.layout.lfcontainer_intoroom_animation_view, null);
        mIntoRoomAnimController = IntoRoomAnimController.getInstance(context);
        mIntoRoomAnimController.setBigEffectData(context, (FrameLayout) enterAnimationView);
        IntoRoomAnimController.downLoadBigEnterEffectSource();
        container.addView(enterAnimationView);
        // Both registrations need the engine from WeexHelper; if it is null at this point nothing
        // is registered, and nothing here retries later.
        initEngine();
        connectMessageChannel();
        return container;
    }


    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39342")) {
            ipChange.ipc$dispatch("39342", new Object[]{this});
            return;
        }

        super.destroy();
        // The field is cleared before release, so any later message handler sees null and skips
        // the controller.
        IntoRoomAnimController controller = mIntoRoomAnimController;
        mIntoRoomAnimController = null;
        if (controller != null) {
            controller.release();
        }

        // Sends the same msgType and receiver pair that connectMessageChannel registered, so the
        // channel can match and remove this listener.
        disconnectMessageChannel();
        IEngineInstance engine = WeexHelper.getWidgetEngineInstance(this);
        if (engine != null) {
            engine.removeDataHandler(MSG_USER_ENTER_ROOM, this);
        }
    }

    private void initEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39348")) {
            ipChange.ipc$dispatch("39348", new Object[]{this});
            return;
        }

        IEngineInstance engine = WeexHelper.getWidgetEngineInstance(this);
        if (engine != null) {
            engine.addDataHandler(MSG_USER_ENTER_ROOM, this);
        }
    }

    @Override
    public void onDataChanged(String key, Object newValue, Object oldValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39351")) {
            ipChange.ipc$dispatch("39351", new Object[]{this, key, newValue, oldValue});
            return;
        }

        // Other keys are ignored; only enter-room data reaches the controller.
        if (MSG_USER_ENTER_ROOM.equals(key)) {
            processEnterMessage(newValue);
        }
    }

    private void connectMessageChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39356")) {
            ipChange.ipc$dispatch("39356", new Object[]{this});
            return;
        }

        IEngineInstance engine = WeexHelper.getWidgetEngineInstance(this);
        if (engine != null) {
            // If the plugin is missing or is not an ICall, no listener is added and noble messages
            // never reach onResult.
            IPlugin plugin = engine.findPluginByName("DagoChannel");
            if (plugin instanceof ICall) {
                ICall messageChannel = (ICall)plugin;
                Map<String, Object> data = new HashMap<>();
                data.put("msgType", MSG_NOBLE_NORMAL);
                // This component, as an IResult, is handed over as the receiver of messages of
                // this type.
                data.put("receiver", this);

                messageChannel.call(engine, "addListener", data, null, null);
            }
        }
    }

    private void disconnectMessageChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39359")) {
            ipChange.ipc$dispatch("39359", new Object[]{this});
            return;
        }

        IEngineInstance engine = WeexHelper.getWidgetEngineInstance(this);
        if (engine != null) {
            IPlugin plugin = engine.findPluginByName("DagoChannel");
            if (plugin instanceof ICall) {
                ICall messageChannel = (ICall)plugin;
                Map<String, Object> data = new HashMap<>();
                data.put("msgType", MSG_NOBLE_NORMAL);
                data.put("receiver", this);

                messageChannel.call(engine, "removeListener", data, null, null);
            }
        }
    }

    private void joinNobleMessage(String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39364")) {
            ipChange.ipc$dispatch("39364", new Object[]{this, data});
            return;
        }

        // Null or empty payloads are ignored.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // Expected shape is an object whose "args" array holds entries with a "body" object.
        // Malformed JSON, or "args" that is not an array, throws here and is caught in onResult.
        JSONObject jsonObject = JSONObject.parseObject(data);
        JSONArray args = (JSONArray) jsonObject.get("args");
        if (args != null && args.size() > 0) {
            for (int i = 0; i < args.size(); i++) {
                // Entries without a body are skipped, and every valid entry adds its own task.
                if (args.getJSONObject(i) != null&& args.getJSONObject(i).getJSONObject("body")!= null) {
                    JSONObject body = args.getJSONObject(i).getJSONObject("body");
                    if (body!= null) {
                        String rId = body.getString("rid");
                        String fromHead = body.getString("f");
                        String fromId = body.getString("ytid");
                        String type = body.getString("tnl");
                        String color = body.getString("tnk");

                        String descAction = body.getString("tnc");
                        String descMonthCount = body.getString("tnd");
                        String descMondth = body.getString("tndc");
                        String descColor = body.getString("bg");
                        String gId = body.getString("gid");
                        String icId = body.getString("icid");


                        IntoRoomAnimController.EnterEffectItem effectItem = new IntoRoomAnimController.EnterEffectItem();
                        // By position, "tnk" becomes the displayed name, "tnc" its color, "tnd"
                        // the count text, "tndc" its color and "icid" picks the verb; "f" and
                        // "gid" become the face URL and effect id.
                        effectItem.userName = getNobleDesc(fromId,color, descMonthCount, descAction,descMondth,icId);
                        effectItem.faceUrl = fromHead;
                        effectItem.effectID = gId;
                        effectItem.uid = fromId;
                        effectItem.isSingleLinesStyle = true;
                        if (mIntoRoomAnimController != null) {
                            mIntoRoomAnimController.addTask(effectItem);
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds the fixed prefix, then the colored name, then a verb, then the colored count text. An
     * empty name returns an empty builder, and missing colors default to white. A color string
     * that Color.parseColor cannot read throws IllegalArgumentException; when called from
     * joinNobleMessage, that is caught in onResult.
     */
    public static SpannableStringBuilder getNobleDesc(String fromId ,String nickNameColor, String descMonthCount,String descAction,String descMondth,String icId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39370")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("39370", new Object[]{fromId,nickNameColor,descMonthCount,descAction,descMondth,icId});
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if(TextUtils.isEmpty(nickNameColor)) {
            return ssb;
        }
        if(TextUtils.isEmpty(descAction)){
            descAction = "#FFFFFF";
        }
        if(TextUtils.isEmpty(descMondth)){
            descMondth = "#FFFFFF";
        }
        // When the sender id equals the logged-in user's id, the name is replaced by a fixed
        // pronoun; otherwise it is cut to at most 4 characters.
        if (Dsl.getService(IUser.class).getId().equals(fromId)) {
            nickNameColor = "您";
        }else{
            nickNameColor = textContractions(nickNameColor, 4);
        }
        SpannableString sds = new SpannableString(nickNameColor);
        int colorInt1 = android.graphics.Color.parseColor(descAction);
        sds.setSpan(new ForegroundColorSpan(colorInt1), 0, sds.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sdsl = new SpannableString(descMonthCount);
        int colorInt2 = android.graphics.Color.parseColor(descMondth);
        sdsl.setSpan(new ForegroundColorSpan(colorInt2), 0, sdsl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.append("恭喜");
        ssb.append(sds);
        // Only icId "2" selects the first verb; any other value, including null, gives the second.
        ssb.append("2".equals(icId)?"续费":"开通");
        ssb.append(sdsl);
        return ssb;
    }

    /**
     * Returns null or any string of at most lenght characters unchanged; longer strings keep
     * lenght-1 characters plus "...". For example, ("abcdef", 4) gives "abc...", and "abcd" is
     * returned as is.
     */
    private static String textContractions(String value, int lenght) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39374")) {
            return (String)ipChange.ipc$dispatch("39374", new Object[]{value, lenght});
        }

        if (value == null || value.length() <= lenght) return value;
        else return value.substring(0, lenght-1) + "...";
    }

    /**
     * Expects an ImDownEvents.EnterMessageEvent; any other type throws ClassCastException, which
     * is caught and printed, so the message is dropped.
     */
    public void processEnterMessage(Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39378")) {
            ipChange.ipc$dispatch("39378", new Object[]{this, data});
            return;
        }

        try {
            if (data == null) {
                return;
            }
            ImDownEvents.EnterMessageEvent event = (ImDownEvents.EnterMessageEvent) data;
            if (mIntoRoomAnimController != null) {
                mIntoRoomAnimController.processEnterMsg(event.args);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39380")) {
            ipChange.ipc$dispatch("39380", new Object[]{this, data});
            return;
        }

        try {
            String msgType = (String) data.get("msgType");
            String strData = (String) data.get("data");

            if (MSG_NOBLE_NORMAL.equals(msgType)) {
                LogUtil.i("EnterAnimation nobleMsg", "onResult : msgType=" + msgType, ", data= " + strData);
                joinNobleMessage(strData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
