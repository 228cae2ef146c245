/*
 * Overlays a praise animation on the live room and counts the viewer's own praises. Room info from
 * the engine creates a PraiseHelper keyed by the anchor id and stores the room and screen ids.
 * Until that happens, video view click events produce neither animations nor a first-praise
 * request. Each click adds a self praise, counts it through PraiseHelper and sends a UT click
 * entity, while praise events from other users add animations counted from the event payload.
 * Clear-screen events gate only the first-praise request, and activity resume and stop start and
 * stop the animation.
 */
package com.youku.live.laifengcontainer.wkit.component.dig;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.UserOtherPraiseModel;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.laifengcontainer.wkit.ui.praiseview.HiPraise;
import com.youku.live.laifengcontainer.wkit.ui.praiseview.HiPraiseAnimationView;
import com.youku.live.laifengcontainer.wkit.ui.praiseview.PraiseHelper;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

public class DigLike extends ProxyWXComponent<FrameLayout> implements IDataHandler {

    private FrameLayout mRoot;
    private PraiseHelper mPraiseHelper;
    private HiPraiseAnimationView mHiPraiseAnimationView;
    /**
     * Only ever set to true, so requestUserFirstPraise runs at most once in the component's
     * lifetime.
     */
    private boolean mFirstPraiseFlag = false;
    private String mRoomId;
    private String mScreenId;
    /**
     * Changed only by the clear-screen and resume-screen events; it does not stop animations, it
     * only delays the first-praise request.
     */
    private boolean mClearScreenFlag = false;//是否清屏

    public DigLike(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public DigLike(WXSDKInstance instance, WXVContainer container, int type, BasicComponentData basicComponentData) {
        super(instance, container, type, basicComponentData);
    }

    /**
     * Without an engine instance nothing is registered and onDataChanged never fires, leaving
     * mPraiseHelper null so clicks do nothing.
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

    /**
     * Each room info with an anchor builds a new PraiseHelper. Room and screen ids are stored as
     * decimal text for the tracking parameters, e.g. room id 678 becomes "678".
     */
    private void onChangeRoomEnd(LaifengRoomInfoData newData) {
        if (newData != null && newData.anchor != null) {
            initWithAnchorId(String.valueOf(newData.anchor.id));
            mRoomId = String.valueOf(newData.room.id);
            mScreenId = String.valueOf(newData.room.screenId);
        }

    }

    private void onChangeRoomBegin(String id) {

    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        mRoot = new FrameLayout(context);
        // Started here as well as in onActivityResume, so the animation runs from creation without
        // waiting for a resume callback.
        mHiPraiseAnimationView = new HiPraiseAnimationView(context);
        mHiPraiseAnimationView.start();
        mRoot.addView(mHiPraiseAnimationView);
        init();
        return mRoot;
    }

    @Override
    public void destroy() {
        super.destroy();
        releaseWithLiveSDK();
        EventBusHelper.unregister(this);
    }

    private void init() {
        EventBusHelper.register(this);
        initWithLiveSDK();
    }

    /**
     * Replaces the mPraiseHelper reference with a freshly started helper for the given id.
     */
    private void initWithAnchorId(String id) {
        mPraiseHelper = new PraiseHelper(id);
        mPraiseHelper.start();
    }

    /**
     * 自己点赞
     */
    private void addPraiseBySelf() {
        // Needs both the helper and the view, so nothing happens before room info arrives. Self
        // praises use getPraiseBitmap(true) where others use false. The tracking entity passes
        // mRoomId as both room and live id with an empty scm, and it is sent only when an
        // IUTService is registered.
        if (mPraiseHelper != null && mHiPraiseAnimationView != null) {
            mHiPraiseAnimationView.addPraise(new HiPraise(PraiseHelper.getPraiseBitmap(true)));
            mPraiseHelper.add();
            UTEntity entity = UTPageLiveRoom.getInstance().getSupportClickEntity(2101,
                    new RoomParamsBuilder().setRoomid(mRoomId).setLiveid(mRoomId).setScreenid(mScreenId).setScm("").build());
            if (ServiceLocator.getService(IUTService.class) != null) {
                ServiceLocator.getService(IUTService.class).send(entity);
            }
        }
    }

    /**
     * 别人点赞
     */
    public void onEventBackgroundThread(final ImDownEvents.UserOtherPraiseResponseEvent event) {
        // The count to animate is body.c, reduced by the value body.m holds for the current user's
        // id when that key is present; e.g. c = 10 and m holding 3 for this user gives 7
        // animations. A null model or body leaves the count at 0, and a zero or negative count
        // runs no iterations.
        String userId = UserInfo.getInstance().getUserInfo().getId();
        UserOtherPraiseModel userOtherPraiseModel = FastJsonTools.deserialize(event.args, UserOtherPraiseModel.class);
        long otherUserPraise = 0l;
        if (userOtherPraiseModel != null && userOtherPraiseModel.body != null) {
            otherUserPraise = userOtherPraiseModel.body.c;
            if (userOtherPraiseModel.body.m != null && userOtherPraiseModel.body.m.containsKey(userId)) {
                otherUserPraise = userOtherPraiseModel.body.c - userOtherPraiseModel.body.m.get(userId);
            }
        }
        for (int i = 0; i < otherUserPraise; i++) {
            if (mHiPraiseAnimationView != null) {
                mHiPraiseAnimationView.addPraise(new HiPraise(PraiseHelper.getPraiseBitmap(false)));
            }
        }
    }

    /**
     * 视频界面点击事件
     */
    public void onEventMainThread(ViewerLiveEvents.VideoViewClickEvent event) {
        // The first-praise request is sent before the click's own praise, and only once a helper
        // exists and the screen is not cleared. A click while cleared leaves the flag false, so a
        // later click after resume can still send it.
        if (mPraiseHelper != null) {
            if (!mFirstPraiseFlag && !mClearScreenFlag) {
                mPraiseHelper.requestUserFirstPraise();
                mFirstPraiseFlag = true;
            }
        }
        addPraiseBySelf();
    }

    /**
     * 恢复清屏
     */
    public void onEventMainThread(ViewerLiveEvents.ResumeScreenEvent event) {
        mClearScreenFlag = false;
    }

    /**
     * 清屏
     */
    public void onEventMainThread(ViewerLiveEvents.ClearScreenEvent event) {
        mClearScreenFlag = true;
    }

    /**
     * Restarts the animation that onActivityStop paused.
     */
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (mHiPraiseAnimationView != null) {
            mHiPraiseAnimationView.start();
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        if (mHiPraiseAnimationView != null) {
            mHiPraiseAnimationView.stop();
        }
    }
}
