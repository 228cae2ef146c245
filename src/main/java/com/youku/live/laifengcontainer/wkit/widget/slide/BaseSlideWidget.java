/*
 * Turns the first child widget's host view into a slide-controlled live room page. Swiping up or
 * down publishes the current recommended room to the engine and sends a tracking event. Other
 * widgets drive it through the engine data keys registered in initHostView, which feed
 * onDataChanged. Those keys carry room info, orientation, PK status and the end of a room switch,
 * and they decide whether left-right and top-bottom sliding are enabled. The room ids, recommended
 * room and landscape flag are set by these data callbacks and read later by the slide handlers.
 * initHostView must run before didMount and the data callbacks, since they all use frameLayout.
 */
package com.youku.live.laifengcontainer.wkit.widget.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.cleaner.ActivityCleaner;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.live.laifengcontainer.wkit.component.common.utils.PagerFlipDataHelperV2;
import com.youku.live.laifengcontainer.wkit.component.gift.CharGift;
import com.youku.live.laifengcontainer.wkit.widget.base.LiveBaseWidget;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper.PlayerPerformanceHelper;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.livesdk.wkit.widget.LiveWeexWidget;
import com.youku.live.livesdk.wkit.widget.view.WeexWidgetView;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IProps;
import com.youku.live.widgets.protocol.IWidget;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 上下滑动模块
 */
public class BaseSlideWidget extends LiveBaseWidget implements IDataHandler {

    /**
     * When this key arrives in onDataChanged, a room switch has ended: the loading view is
     * dismissed and vertical sliding is restored unless the screen is landscape.
     */
    private static final String GARBETO_CONSTANT_CHANGE_ROOM_END = "garbetoConstantChangeRoomEnd";

    private static final String GARBETO_CONSTANT_CHANGE_ROOM_BITMAP = "garbetoConstantChangeRoomBitmap";

    /**
     * Filled lazily by fireGlobalEvent the first time a live-weex view yields an instance, and
     * stays null until then.
     */
    private WXSDKInstance mLiveWeexInstance;
    /**
     * Set to String.valueOf of the room id and screen id from the last room info, and used as
     * tracking parameters on every slide; null until room info arrives.
     */
    private String mRoomId;
    private String mScreenId;
    //支持左右滑动
    private boolean supportLeftRightMotion = true;
    private PagerFlipDataHelperV2 flipDataHelperV2;
    private RecommendRoomInfo recommendRoomInfo;
    private BaseSlideLayout frameLayout;
    /**
     * Becomes true once the flip helper, the current recommended room and the layout are all
     * non-null; after that the first-time branches in onDataChanged do nothing.
     */
    boolean isFirstTime = false;
    /**
     * Last horizontalScreen flag taken from room info; the layout is told only when it changes.
     */
    private boolean mHorizontalScreen = false;
    /**
     * Written by the orientation handlers and read when a room switch ends, so vertical sliding
     * stays off in landscape.
     */
    private boolean mIsLandscape = false;
    /**
     * Tracks the content hidden/shown callbacks from the layout.
     */
    private boolean mContentIsShown = true;

    @Override
    public View initHostView(Context context) {
        frameLayout = new BaseSlideLayout(context);
        // Slide and content visibility callbacks from the layout are forwarded to this widget's
        // private handlers.
        frameLayout.setOnSlideListener(new BaseSlideLayout.OnSlideListener() {
            @Override
            public void onSlideUp() {
                changeRoomPreSlideUp();
            }

            @Override
            public void onSlideDown() {
                changeRoomPreSlideDown();
            }

            @Override
            public void onContentHidden() {
                BaseSlideWidget.this.onContentHidden();
            }

            @Override
            public void onContentShown() {
                BaseSlideWidget.this.onContentShown();
            }
        });

        // These six keys are exactly the ones onDataChanged branches on; a key added here needs a
        // matching branch there.
        setDataHandler(new String[]{
                "DATA_GARBETO_FLIP_DATA_HELPER",
                "DATA_GARBETO_RECOMMEND_CURRENT",
                "OrientationChange",
                "mtop.youku.laifeng.ilm.getLfRoomInfo",
                "DATA_GARBETO_PK_MSG_STATUS",
                GARBETO_CONSTANT_CHANGE_ROOM_END
        });
        return frameLayout;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void didMount() {
        // The layout is initialised only with the first child's host view, and only if it is a
        // ViewGroup; otherwise it is never initialised.
        if (frameLayout != null) {
            List<IWidget> childWidget = getChildren();
            if (childWidget != null && childWidget.size() > 0) {
                IWidget tempIIWidget = childWidget.get(0);
                if (tempIIWidget != null) {
                    View layout = tempIIWidget.getHostView();
                    if (layout instanceof ViewGroup) {
                        frameLayout.init((ViewGroup) layout);
                    }
                }
            }
        }
    }

    /**
     * The instance is cached only when a lookup succeeds, so a failed lookup is retried on the
     * next call; if none is found the event is dropped without error.
     */
    private void fireGlobalEvent(String eventName, Map<String, Object> eventData) {
        WXSDKInstance instance = mLiveWeexInstance;
        if (instance == null) {
            LiveWeexWidget weexWidget = findLiveWeexWidget("live-weex", "LiveWeex");
            if (weexWidget != null) {
                View realView = weexWidget.getRealView();
                if (realView instanceof WeexWidgetView) {
                    instance = ((WeexWidgetView) realView).getWXSDKInstance();
                }
            }

            if (instance != null) {
                mLiveWeexInstance = instance;
            }
        }

        if (instance != null) {
            instance.fireGlobalEventCallback(eventName, eventData);
        }
    }

    /**
     * Looks the widget up by id first, then falls back to the first widget with the given name
     * that is a LiveWeexWidget; returns null if there is no engine or nothing matches.
     */
    public LiveWeexWidget findLiveWeexWidget(String weexWidgetId, String weexWidgetName) {
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance == null) {
            return null;
        }

        LiveWeexWidget weexWidget = null;
        IWidget searchWidget = engineInstance.findWidgetById(weexWidgetId);
        if (searchWidget instanceof LiveWeexWidget) {
            weexWidget = (LiveWeexWidget) searchWidget;
        }

        if (weexWidget == null) {
            List<IWidget> widgetList = engineInstance.findWidgetsByName(weexWidgetName);
            if (widgetList != null) {
                for (IWidget i : widgetList) {
                    if (!(i instanceof LiveWeexWidget)) {
                        continue;
                    }
                    weexWidget = (LiveWeexWidget) i;
                    break;
                }
            }
        }

        return weexWidget;
    }

    private void changeRoomPreSlideUp() {
        // A single timestamp is stored both as the app start time and as the performance helper's
        // start step, so both measure the switch from the same moment.
        long currentTimeMillis = System.currentTimeMillis();
        AppContext.setStartTime(currentTimeMillis);
        PlayerPerformanceHelper.setStepTime(PlayerPerformanceHelper.KEY_FELLING_START_TIME, currentTimeMillis);
        // Publishes the current recommended room under the slide-up key; this is null if
        // DATA_GARBETO_RECOMMEND_CURRENT has not arrived yet.
        getEngineInstance().putData("DATA_GARBETO_ROOM_SLIDE_UP", recommendRoomInfo);
        // Builds a tracking entity with event id 2101, passing mRoomId as both the room id and the
        // live id.
        UTEntity utEntity = UTPageLiveRoom.getInstance().getSlideUpClickEntity(2101, new RoomParamsBuilder().setRoomid(mRoomId).setLiveid(mRoomId).setScreenid(mScreenId).build());
        // The event is sent only when a UT service is registered with the ServiceLocator.
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }
    }

    /**
     * Mirrors changeRoomPreSlideUp, but uses the slide-down data key and the slide-down tracking
     * entity.
     */
    private void changeRoomPreSlideDown() {
        long currentTimeMillis = System.currentTimeMillis();
        AppContext.setStartTime(currentTimeMillis);
        PlayerPerformanceHelper.setStepTime(PlayerPerformanceHelper.KEY_FELLING_START_TIME, currentTimeMillis);
        getEngineInstance().putData("DATA_GARBETO_ROOM_SLIDE_DOWN", recommendRoomInfo);
        UTEntity utEntity = UTPageLiveRoom.getInstance().getSlideDownClickEntity(2101, new RoomParamsBuilder().setRoomid(mRoomId).setLiveid(mRoomId).setScreenid(mScreenId).build());
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }
    }

    private void changeRoom(final Bitmap bitmap, final String lastRoomId, final String curRoomId) {

        // Runs on the main thread. The room id is read from recommendRoomInfo when the runnable
        // executes, not when it is posted.
        getEngineInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                asyncChangeRoom(String.valueOf(BaseSlideWidget.this.recommendRoomInfo.roomId), bitmap, lastRoomId, curRoomId);
            }
        });
    }

    /**
     * Tears down the previous room's socket, cleans activities and releases the gift singleton,
     * and only then asynchronously publishes the new room id under dagoLiveIdSwitchProp.
     */
    private void asyncChangeRoom(String roomId, Bitmap bitmap, String lastRoomId, String curRoomId) {

        SocketIOClient.getInstance().socketDisconnect(lastRoomId);
        ActivityCleaner.clean();

        CharGift.getInstance().release();
        getEngineInstance().asyncPutData("dagoLiveIdSwitchProp", roomId);
    }

    @Override
    public void onDataChanged(String key, Object newValue, Object oldValue) {
        // Each branch ignores values of the wrong type, so a null or mistyped value leaves the
        // state unchanged.
        if ("DATA_GARBETO_FLIP_DATA_HELPER".equals(key)) {
            if (newValue instanceof PagerFlipDataHelperV2) {
                flipDataHelperV2 = (PagerFlipDataHelperV2) newValue;
                // The listener is registered on each new helper instance, so a replacement helper
                // still triggers updateImage on its first server load.
                flipDataHelperV2.setServerDataLoadedListener(new PagerFlipDataHelperV2.ServerDataLoadedListener() {
                    @Override
                    public void onFirstLoaded() {

                        updateImage();
                    }
                });
                // The helper and the recommended room may arrive in either order. For example, if
                // the room comes first the helper is still null, so the flag stays false; when the
                // helper arrives all three are set, the flag turns true and updateImage runs once.
                if (!isFirstTime) {//第一次
                    if (flipDataHelperV2 != null && recommendRoomInfo != null && frameLayout != null) {
                        isFirstTime = true;
                    }
                    if (isFirstTime) {

                        updateImage();
                    }
                }
            }
        } else if ("DATA_GARBETO_RECOMMEND_CURRENT".equals(key)) {
            if (newValue instanceof RecommendRoomInfo) {
                recommendRoomInfo = (RecommendRoomInfo) newValue;
                if (!isFirstTime) {//第一次
                    if (flipDataHelperV2 != null && recommendRoomInfo != null && frameLayout != null) {
                        isFirstTime = true;
                    }
                    if (isFirstTime) {

                        updateImage();
                    }
                }
            }
        } else if ("OrientationChange".equals(key)) {
            if (newValue instanceof Map) {
                onOrientationChanged((Map<String, Object>) newValue);
            }
        } else if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (newValue instanceof LaifengRoomInfoData) {
                initWithRoomInfo((LaifengRoomInfoData) newValue);
            }
        } else if ("DATA_GARBETO_PK_MSG_STATUS".equals(key)) {
            if (newValue instanceof Boolean) {
                if (frameLayout != null) {
                    // The PK on/off state is passed straight to the layout.
                    frameLayout.onPkStatusChanged((Boolean) newValue);
                }
            }
        } else if (GARBETO_CONSTANT_CHANGE_ROOM_END.equals(key)) {
            //切换房间结束：关闭loading，并允许上下滑动
            frameLayout.dismiss();
            // In landscape, mIsLandscape is true, so this passes false and vertical sliding stays
            // off after the switch.
            frameLayout.setTbEnabled(!mIsLandscape);
            updateImage();
            IEngineInstance engineInstance = getEngineInstance();
            if (engineInstance != null) {
                // Tells other widgets through engine data that the room cover is no longer shown.
                engineInstance.putData("DATA_KEY_GARBETO_ROOM_SHOW_COVER", "0");
            }
        }

    }

    private void initWithRoomInfo(LaifengRoomInfoData roomInfo) {
        // Falls back to the current flag, so a null room info or room leaves the horizontal state
        // and the ids unchanged.
        boolean hideContentView = mHorizontalScreen;
        if (roomInfo != null && roomInfo.room != null) {
            hideContentView = roomInfo.room.horizontalScreen;
        }

        if (hideContentView != mHorizontalScreen) {
            mHorizontalScreen = hideContentView;
            if (frameLayout != null) {
                frameLayout.onHorizontalScreen(hideContentView);
            }
        }

        if (roomInfo != null && roomInfo.room != null) {
            mRoomId = String.valueOf(roomInfo.room.id);
            mScreenId = String.valueOf(roomInfo.room.screenId);
        }

        //        左右滑动关闭、开启
        //        ltr=='1':开启左右滑动
        //        ltr=="0":关闭左右滑动
        IProps props = getProps();
        if (props != null) {
            // The ltr prop defaults to "1". "0" disables left-right sliding and any other integer,
            // such as "2", enables it. A non-numeric value throws inside Integer.valueOf and is
            // caught, which keeps the previous setting.
            String ltr = props.getString("ltr", "1");
            if (ltr != null) {
                try {
                    supportLeftRightMotion = Integer.valueOf(ltr) != 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        if (frameLayout != null) {
            // Left-right sliding needs both the prop switch and a live room.
            frameLayout.setLrEnabled(supportLeftRightMotion && isLiving(roomInfo));
        }
    }

    // 直播中的时候才允许左右滑动，非直播状态直接禁用左右滑动
    private boolean isLiving(LaifengRoomInfoData roomInfo) {
        // A missing room info or room counts as live. Otherwise liveStatus must be exactly 1, so a
        // null status or a status of 0 disables left-right sliding.
        boolean isLiving = roomInfo == null || roomInfo.room == null
                || (roomInfo.room.liveStatus != null && roomInfo.room.liveStatus.intValue() == 1);
        return isLiving;
    }

    private void onOrientationChanged(Map<String, Object> data) {
        if (data == null) {
            return;
        }

        // Five orientation strings map to two modes; any other string or a non-string value is
        // ignored.
        Object orientationObj = data.get("orientation");
        if (orientationObj instanceof String) {
            String orientation = (String) orientationObj;
            if ("portrait".equals(orientation)) {
                onPortrait();
            } else if ("portraitUpsideDown".equals(orientation)) {
                onPortrait();
            } else if ("landscape".equals(orientation)) {
                onLandscape();
            } else if ("landscapeRight".equals(orientation)) {
                onLandscape();
            } else if ("landscapeLeft".equals(orientation)) {
                onLandscape();
            }
        }
    }

    /**
     * In landscape, left-right sliding follows the prop alone, with no live-status check, and
     * vertical sliding is turned off.
     */
    private void onLandscape() {
        mIsLandscape = true;
        if (frameLayout != null) {
            frameLayout.setLrEnabled(supportLeftRightMotion);
            frameLayout.setTbEnabled(false);
            frameLayout.setScreenMode(true);
            frameLayout.showContentView();
            frameLayout.onLandscapeChanged(true);
        }
    }

    /**
     * Portrait re-enables vertical sliding and sets left-right sliding from the prop alone, so the
     * live-status check in initWithRoomInfo applies again only when room info next arrives.
     */
    private void onPortrait() {
        mIsLandscape = false;
        if (frameLayout != null) {
            frameLayout.setLrEnabled(supportLeftRightMotion);
            frameLayout.setTbEnabled(true);
            frameLayout.setScreenMode(false);
            frameLayout.showContentView();
            frameLayout.onLandscapeChanged(false);
        }
    }

    /**
     * Publishes the clear-screen state as Boolean true so other widgets can react to the hidden
     * content.
     */
    private void onContentHidden() {
        mContentIsShown = false;
        refreshContentRelativeButton();

        if (frameLayout != null) {
            frameLayout.onClearScreenChanged(true);
        }
        getEngineInstance().putData("DATA_ROOM_IS_CLEAR_SCREEN", Boolean.valueOf(true));
    }

    /**
     * Reverses onContentHidden and publishes the clear-screen state as false.
     */
    private void onContentShown() {
        mContentIsShown = true;
        refreshContentRelativeButton();

        if (frameLayout != null) {
            frameLayout.onClearScreenChanged(false);
        }
        getEngineInstance().putData("DATA_ROOM_IS_CLEAR_SCREEN", Boolean.valueOf(false));
    }

    private void refreshContentRelativeButton() {

    }

    private void updateImage() {

    }
}
