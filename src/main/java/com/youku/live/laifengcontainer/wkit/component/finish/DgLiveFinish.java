/*
 * Shows an end-of-live summary inside a Weex component, using a host view that holds a viewer
 * panel and an anchor panel, both hidden at first. After the host view is built, a posted task
 * registers the component as a data handler for two engine keys and subscribes it to bus events.
 * Those events keep running totals of viewers, popularity and heat. Room info arriving through
 * onDataChanged picks a panel and fills it with a SopCastInfo built from the room data plus those
 * totals. The panels call back through SopCastEventListener, and destroy undoes the registrations
 * and drops both panels.
 */
package com.youku.live.laifengcontainer.wkit.component.finish;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.PopularScreenMessage;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.laifengcontainer.wkit.component.common.model.RoomHotMessage;
import com.youku.live.laifengcontainer.wkit.ui.end.ContainerSopCastForActorView;
import com.youku.live.laifengcontainer.wkit.ui.end.SopCastEventListener;
import com.youku.live.laifengcontainer.wkit.ui.end.SopCastInfoForViewerView;
import com.youku.laifeng.module.roomwidgets.showlive.end.model.SopCastInfo;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.RoomType;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class DgLiveFinish extends ProxyWXComponent<FrameLayout> implements SopCastEventListener,
        IDataHandler {
    /**
     * When a replacement is held here and supports a method's key, that method forwards its
     * arguments to it and skips its own body.
     */
    private static  transient IpChange $ipChange;
    private static final String TAG = "DgLiveFinish";
    /**
     * These totals are written only by the event handlers at the end and copied into each
     * SopCastInfo; they start at zero, so a summary shown before any event reports zeros.
     */
    private long mUVTotal = 0;//总用户量(uv)
    private long mPopularityNum = 0;
    private long mHotNumber = 0;//人气值
    /**
     * Created in initComponentHostView and set to null in destroy; the null checks elsewhere rely
     * on this to skip work after destruction.
     */
    private SopCastInfoForViewerView mSopCastInfoView;
    private ContainerSopCastForActorView mSopCastInfoForActorView;

    public DgLiveFinish(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public DgLiveFinish(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40569")) {
            return (FrameLayout) change.ipc$dispatch("40569", new Object[]{this, context});
        }

        LogUtil.i(TAG, "initComponentHostView");
        FrameLayout parentView = new FrameLayout(context);
        mSopCastInfoView = new SopCastInfoForViewerView(context);
        mSopCastInfoView.setEventListener(this);
        mSopCastInfoForActorView = new ContainerSopCastForActorView(context);
        // Both panels start hidden; showSopCastInfoView later hands one of them its data and sets
        // the other gone.
        mSopCastInfoForActorView.setVisibility(View.GONE);
        mSopCastInfoForActorView.setEventListener(this);
        mSopCastInfoView.setVisibility(View.INVISIBLE);
        mSopCastInfoForActorView.setVisibility(View.INVISIBLE);
        parentView.addView(mSopCastInfoView);
        parentView.addView(mSopCastInfoForActorView);
        // Registration is deferred to a later pass of the UI message loop, after the host view has
        // been returned; the null check skips it if destroy already ran.
        parentView.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40542")) {
                    change.ipc$dispatch("40542", new Object[]{this});
                    return;
                }

                if (mSopCastInfoView == null) {
                    return;
                }
                init();
            }
        });
        // Clickable so touches on the summary are consumed here rather than reaching views beneath
        // it.
        parentView.setClickable(true);
        return parentView;
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40572")) {
            change.ipc$dispatch("40572", new Object[]{this});
            return;
        }

        // Handlers are added before the bus subscription; destroy removes them in the reverse
        // order.
        initWithLiveSDK();
        EventBusHelper.register(this);
    }

    @Override
    public void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40576")) {
            change.ipc$dispatch("40576", new Object[]{this});
            return;
        }

        super.destroy();
        LogUtil.i(TAG, "destroy");
        releaseWithLiveSDK();
        EventBusHelper.unregister(this);
        // Clearing the listeners stops the panels from calling back into a destroyed component.
        if (mSopCastInfoView != null) {
            mSopCastInfoView.setEventListener(null);
            mSopCastInfoView = null;
        }
        if (mSopCastInfoForActorView != null) {
            mSopCastInfoForActorView.setEventListener(null);
            mSopCastInfoForActorView = null;
        }
    }

    private void initWithLiveSDK() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40579")) {
            change.ipc$dispatch("40579", new Object[]{this});
            return;
        }

        perfMonitorPoint("initComponentHostView", "addDataHandler.begin");
        // If no widget engine is found, no handler is added, room info never reaches onDataChanged
        // and no summary is shown.
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (null != engineInstance) {
            engineInstance.addDataHandler("dagoLiveIdProp", this);
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
        }
        perfMonitorPoint("initComponentHostView", "addDataHandler.end");
    }

    private void releaseWithLiveSDK() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40582")) {
            change.ipc$dispatch("40582", new Object[]{this});
            return;
        }

        perfMonitorPoint("initComponentHostView", "removeDataHandler.begin");
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (null != engineInstance) {
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.removeDataHandler("dagoLiveIdProp", this);
        }
        perfMonitorPoint("initComponentHostView", "removeDataHandler.end");
    }

    @Override
    public void onDataChanged(String dataName, Object data, Object extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40584")) {
            change.ipc$dispatch("40584", new Object[]{this, dataName, data, extra});
            return;
        }

        // Only room info is acted on, and only when it is a LaifengRoomInfoData; other payloads
        // under that key are ignored.
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(dataName)) {
            if (data instanceof LaifengRoomInfoData) {
                onChangeRoomEnd(((LaifengRoomInfoData) data));
            }
        } else if ("dagoLiveIdProp".equals(dataName)) {
        }
    }
    
    private void onChangeRoomEnd(final LaifengRoomInfoData roomInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40589")) {
            change.ipc$dispatch("40589", new Object[]{this, roomInfo});
            return;
        }

        LogUtil.i(TAG, "onChangeRoomEnd");
        // Showing is posted to the host view so it runs on the UI thread; with no host view the
        // room info is dropped.
        final View hostView = getHostView();
        if (hostView != null) {
            hostView.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "40726")) {
                        change.ipc$dispatch("40726", new Object[]{this});
                        return;
                    }

                    showSopCastInfoView(roomInfo);
                }
            });
        }
    }

    /**
     * Empty urls are ignored. The room link prefix depends on AppContext.isSdk, and the
     * event is marked as coming from an empty room.
     */
    @Override
    public void onEnterRoom(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40670")) {
            change.ipc$dispatch("40670", new Object[]{this, url});
            return;
        }

        LogUtil.i(TAG, "onEnterRoom: " + url);
        if (!TextUtils.isEmpty(url)) {
            if (AppContext.isSdk) {
                url = LinkConstants.ALTERNATE_ROOM_LINK_PREFIX + url;
            } else {
                url = LinkConstants.ROOM_LINK_PREFIX + url;
            }

            AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(getContext(), url, -1);
            event.isEmptyRoom = true;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onEnterThisRoom(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40675")) {
            change.ipc$dispatch("40675", new Object[]{this, url});
            return;
        }

        LogUtil.i(TAG, "onEnterThisRoom: " + url);
        hideopCastInfoView();
    }

    private void hideopCastInfoView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40679")) {
            change.ipc$dispatch("40679", new Object[]{this});
            return;
        }

        LogUtil.i(TAG, "hideopCastInfoView");
        UIUtil.setGone(mSopCastInfoView, true);
        UIUtil.setGone(mSopCastInfoForActorView, true);
        // The page learns that the summary closed through this component event, fired after both
        // panels are gone.
        fireEvent("closecallback");
    }

    /**
     * Reads roomInfo.room and roomInfo.anchor without checks; showSopCastInfoView guards only
     * room, so anchor must be present.
     */
    private SopCastInfo getSopCastInfo(LaifengRoomInfoData roomInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40614")) {
            return (SopCastInfo) change.ipc$dispatch("40614", new Object[]{this, roomInfo});
        }

        SopCastInfo sopCastInfo = new SopCastInfo();
        sopCastInfo.roomId = NumberUtil.valueOf(roomInfo.room.id);
        sopCastInfo.anchor.nickName = roomInfo.anchor.nickName;
        sopCastInfo.anchor.faceUrl = roomInfo.anchor.faceUrl;
        sopCastInfo.stat.time = 0;
        sopCastInfo.anchor.id = roomInfo.anchor.id;
        sopCastInfo.stat.uv = mUVTotal;
        sopCastInfo.stat.popularNum = mPopularityNum;
        // Duration in seconds from startTime read as milliseconds: a room started 90,000 ms ago
        // gives 90, replacing the 0 set above.
        sopCastInfo.stat.time = (System.currentTimeMillis() - roomInfo.room.startTime) / 1000;
        // The heat total collected from RoomHotEvent fills the coin field.
        sopCastInfo.stat.coinNum = mHotNumber;
        return sopCastInfo;
    }

    private void showSopCastInfoForViewer(LaifengRoomInfoData roomInfo, boolean isPreview) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40621")) {
            change.ipc$dispatch("40621", new Object[]{this, roomInfo, new Boolean(isPreview)});
            return;
        }

        LogUtil.i(TAG, "showSopCastInfoForViewer");
        if (null != mSopCastInfoView) {
            UIUtil.setGone(mSopCastInfoForActorView, true);
            mSopCastInfoView.show(ViewUtils.getActivity(getContext()), getSopCastInfo(roomInfo), isPreview);
            // isClubHouse is evaluated on each show, so it reflects the engine's current full-info
            // data.
            mSopCastInfoView.hideEnterRoomBtn(isClubHouse());
        }
    }

    private void showSopCastInfoForActorView(LaifengRoomInfoData roomInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40628")) {
            change.ipc$dispatch("40628", new Object[]{this, roomInfo});
            return;
        }

        LogUtil.i(TAG, "showSopCastInfoForActorView");
        if (null != mSopCastInfoForActorView) {
            UIUtil.setGone(mSopCastInfoView, true);
            mSopCastInfoForActorView.show(ViewUtils.getActivity(getContext()), getSopCastInfo(roomInfo));
            mSopCastInfoForActorView.hideSaveVideo(isClubHouse());
            mSopCastInfoForActorView.hideDateNextLive(isClubHouse());
        }
    }

    private boolean isClubHouse(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40631")) {
            return (Boolean) change.ipc$dispatch("40631", new Object[]{this});
        }

        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (null != engineInstance) {
            Object data = engineInstance.getData("mtop.youku.live.com.livefullinfo");
            if (data != null && data instanceof LiveFullInfoData) {
                // Only a LiveFullInfoData stored under the full-info key with bizType 20 counts; a
                // missing engine or missing data gives false.
                return ((LiveFullInfoData) data).bizType == 20;
            }
        }
        return false;
    }

    private void showSopCastInfoView(LaifengRoomInfoData roomInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40640")) {
            change.ipc$dispatch("40640", new Object[]{this, roomInfo});
            return;
        }

        LogUtil.i(TAG, "showSopCastInfoView: " + roomInfo);
        // Room info without a room is ignored, leaving both panels as they were.
        if (null == roomInfo || null == roomInfo.room) {
            return;
        }
        // Only an audio room whose anchor id, turned into a string, equals the signed-in user's id
        // gets the anchor panel, e.g. anchor id 123 matching "123"; everyone else gets the viewer
        // panel.
        RoomType roomType = RoomType.VIDEO;
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (null != engineInstance) {
            // An engine without this key yields null, which is not AUDIO and so takes the viewer
            // path; with no engine the default VIDEO does the same.
            roomType = (RoomType) engineInstance.getData("DATA_KEY_GARBETO_ROOM_TYPE");
        }
        //当前是主播
        if (roomType == RoomType.AUDIO && UserInfo.getInstance().getUserID().equals(roomInfo.anchor.id + "")) {
            showSopCastInfoForActorView(roomInfo);
        } else {
            // A null liveStatus counts as not previewing; only the value 1 sets isPreview.
            boolean isPreviewing = roomInfo.room.liveStatus != null && roomInfo.room.liveStatus == 1;
            showSopCastInfoForViewer(roomInfo, isPreviewing);
        }
    }

    /**
     * The event bus delivers this on the main thread once init has subscribed; the method name
     * selects that delivery mode.
     */
    public void onEventMainThread(ImDownEvents.RoomUserViewTotalEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40648")) {
            change.ipc$dispatch("40648", new Object[]{this, event});
            return;
        }

        String args = event.args;
        LogUtil.i(TAG, "RoomUserViewTotalEvent: " + args);
        // The payload is JSON with the total under body.uv; optLong yields 0 if uv is missing, and
        // here the latest value replaces the old one even when smaller.
        if (NumberUtil.isNotEmpty(args)) {
            try {
                JSONObject jsonObject = new JSONObject(args);
                JSONObject body = jsonObject.optJSONObject("body");
                if (body != null) {
                    mUVTotal = body.optLong("uv");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(ImDownEvents.PopularScreenEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40654")) {
            change.ipc$dispatch("40654", new Object[]{this, event});
            return;
        }

        PopularScreenMessage popularScreenMessage = new PopularScreenMessage(event.args);
        String pms = popularScreenMessage.getBodyValueByKey("pms");
        long num = NumberUtil.parse2Long(pms);
        LogUtil.i(TAG, "PopularScreenEvent: " + num);

        // Only a larger value is kept, so the total never drops: 500 followed by 300 stays 500.
        if (num > mPopularityNum) {
            mPopularityNum = num;
        }
    }

    public void onEventMainThread(ImDownEvents.RoomHotEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40662")) {
            change.ipc$dispatch("40662", new Object[]{this, event});
            return;
        }

        RoomHotMessage roomHotMessage = new RoomHotMessage(event.args);
        String tht = roomHotMessage.getBodyValueByKey("tht");
        long num = NumberUtil.parse2Long(tht);
        LogUtil.i(TAG, "RoomHotEvent: " + num);

        // Same keep-the-maximum rule as popularity, applied to the heat value read from tht.
        if (num > mHotNumber) {
            mHotNumber = num;
        }
    }


}
