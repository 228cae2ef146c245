/*
 * Shows horn messages from IM events as danmaku inside a Weex component. initComponentHostView
 * creates the danmaku controller from the Dsl factory, puts its view in a FrameLayout, then
 * registers for bus events and for two engine data keys. destroy removes these registrations and
 * drops the controller. Room info arriving through onDataChanged records the anchor id, and each
 * horn message is compared against it to mark the item as the anchor's. Activity stop and resume
 * toggle a flag that decides whether messages are rendered or dropped.
 */
package com.youku.live.laifengcontainer.wkit.component.danmaku;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.model.chatdata.HornMessage;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.danmaku.DanmakuItem;
import com.youku.live.dsl.danmaku.IDanmakuController;
import com.youku.live.dsl.danmaku.IDanmakuFactory;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

public class DgDanmaku extends ProxyWXComponent<FrameLayout> implements IDataHandler{

    /**
     * Stays null until room info with an anchor arrives; until then no item is marked as the
     * anchor's, since equals(null) is false.
     */
    private String mAnchorId;

    private FrameLayout mRoot;
    private IDanmakuController mDanmakuController;
    /**
     * Starts true so messages display before any lifecycle callback; it is false only between
     * onActivityStop and onActivityResume.
     */
    private boolean mIsScreenOn = true;

    public DgDanmaku(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public DgDanmaku(WXSDKInstance instance, WXVContainer container, int type, BasicComponentData basicComponentData) {
        super(instance, container, type, basicComponentData);
    }

    /**
     * If no engine instance is found, nothing is registered, onDataChanged never fires and
     * mAnchorId stays null; the perf points bracket the step either way.
     */
    private void initWithLiveSDK() {
        perfMonitorPoint("initComponentHostView", "addDataHandler.begin");
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {

            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.addDataHandler("dagoLiveIdProp", this);
        }
        perfMonitorPoint("initComponentHostView", "addDataHandler.end");
    }

    private void releaseWithLiveSDK() {
        perfMonitorPoint("initComponentHostView", "removeDataHandler.begin");
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.removeDataHandler("dagoLiveIdProp", this);
        }
        perfMonitorPoint("initComponentHostView", "removeDataHandler.end");
    }

    @Override
    public void onDataChanged(String dataType, Object newData, Object oldData) {
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(dataType)) {
            //更新直播间相关信息
            if (newData instanceof LaifengRoomInfoData) {
                onChangeRoomEnd((LaifengRoomInfoData) newData);
            }
        } else if ("dagoLiveIdProp".equals(dataType)) {
            if (newData instanceof String) {
                onChangeRoomBegin((String) newData);
            }
        }
    }


    private void onChangeRoomBegin(String id) {
    }


    /**
     * The anchor id is stored as decimal text, e.g. id 12345 becomes "12345", matching the
     * String.valueOf form used for the sender id in the horn handler.
     */
    private void onChangeRoomEnd(LaifengRoomInfoData newData) {
        if (newData != null && newData.anchor != null) {
            initWithAnchorId(String.valueOf(newData.anchor.id));
        }
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        mRoot = new FrameLayout(context);
        mDanmakuController = Dsl.getService(IDanmakuFactory.class).createController(context.getApplicationContext());
        mRoot.addView(mDanmakuController.getView());
        // Registration follows controller creation, so a horn event cannot arrive while
        // mDanmakuController is still null.
        EventBusHelper.register(this);
        initWithLiveSDK();
        return mRoot;
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        mIsScreenOn = false;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        mIsScreenOn = true;
    }

    /**
     * The data handlers and the bus subscription are removed before the controller is destroyed
     * and nulled, so no further messages are routed to it.
     */
    @Override
    public void destroy() {
        super.destroy();
        releaseWithLiveSDK();
        EventBusHelper.unregister(this);
        if(mDanmakuController != null){
            mDanmakuController.destroy();
            mDanmakuController = null;
        }
    }

    /**
     * The sender id is the body value under key "i", parsed by NumberUtil.parse2Long. Messages
     * arriving while the flag is false are parsed but discarded, not queued.
     */
    public void onEventMainThread(ImDownEvents.HornMessageEvent hornMessageEvent) { //小喇叭信息
        LogUtil.i("DgDanmaku", "<<<<<<<<<HornMessageEvent--event args = " + hornMessageEvent.args);
        HornMessage hornMessage = new HornMessage(hornMessageEvent.args);
        long userId = NumberUtil.parse2Long(hornMessage.getBodyValueByKey("i"));
        SpannableString str;
        if (mIsScreenOn) {
            // Content is first converted by ExpressionConfig, then face codes matching facePatten
            // become spans, giving the styled text of the item.
            str = RegularExpressionUtil.getExpressionString(
                    ExpressionConfig.getInstance().getConvertStringWithRealNameLowLv(hornMessage.content),
                    RegularExpressionUtil.facePatten.pattern(), null);
            // Marks the item as the anchor's when the sender id text equals mAnchorId, e.g. userId
            // 12345 and mAnchorId "12345" give true.
            DanmakuItem point = new DanmakuItem(userId, String.valueOf(userId).equals(mAnchorId), hornMessage.faceUrl, hornMessage.nickName, str);
            mDanmakuController.addDanmuOld(point);
        }
    }

    private void initWithAnchorId(String anchorId) {
        mAnchorId = anchorId;
    }
}
