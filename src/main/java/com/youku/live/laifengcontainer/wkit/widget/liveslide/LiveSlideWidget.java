/*
 * Hosts a LiveSlideLayout that switches between recommended rooms on slide up and slide down, and
 * keeps the layout's gestures in step with the room and the screen orientation. Data reaches it
 * through onDataChanged for the keys registered in initHostView: the flip helper and the current
 * recommendation arm the slides, room info sets orientation, analytics ids and left-right swipe,
 * and orientation events toggle both swipe directions. A slide records analytics, asks the flip
 * helper for the next or previous room and publishes the switch on the main thread through engine
 * data keys. Most methods first check AndroidInstantRuntime and, when a dispatcher supports their
 * id, hand the call to it and return.
 */
package com.youku.live.laifengcontainer.wkit.widget.liveslide;

import com.youku.live.laifengcontainer.wkit.widget.slide.BaseSlideLayout;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.livesdk.wkit.widget.LiveWeexWidget;
import com.youku.live.livesdk.wkit.widget.view.WeexWidgetView;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IProps;
import com.youku.live.widgets.protocol.IWidget;

import java.util.List;
import java.util.Map;

public class LiveSlideWidget extends LiveBaseWidget implements IDataHandler {
    /**
     * When set and supporting a method's id, calls to that method go to ipc$dispatch instead of
     * running the body.
     */
    private static transient IpChange $ipChange;
    public static final String WIDGET_NAME = "LiveSlide";
    private static final String GARBETO_CONSTANT_CHANGE_ROOM_BITMAP = "garbetoConstantChangeRoomBitmap";
    private static final String GARBETO_CONSTANT_CHANGE_ROOM_END = "garbetoConstantChangeRoomEnd";
    private static final String GARBETO_CONSTANT_CHANGE_ROOM_PREVIEW_BITMAP = "garbetoConstantChangeRoomPreviewBitmap";
    /**
     * Supplies the next and previous rooms relative to recommendRoomInfo; stays null until
     * DATA_GARBETO_FLIP_DATA_HELPER arrives, and until then slides only record analytics.
     */
    private PagerFlipDataHelperV2 flipDataHelperV2;
    /**
     * Created in initHostView and returned as the host view; it is null before that, which is why
     * most callers check it.
     */
    private LiveSlideLayout frameLayout;
    /**
     * Filled by fireGlobalEvent after its first successful lookup, so later events skip the widget
     * search.
     */
    private WXSDKInstance mLiveWeexInstance;
    /**
     * Set from room info in initWithRoomInfo and used in the slide analytics params; null until
     * room info with a room arrives.
     */
    private String mRoomId;
    private String mScreenId;
    /**
     * Re-read from the ltr prop on each room info; starts true, so left-right swipe is allowed
     * unless ltr parses to 0.
     */
    private boolean supportLeftRightMotion = true;
    /**
     * The room currently shown; the flip helper moves from it, and changeRoomTo replaces it with
     * the room a slide reaches.
     */
    private RecommendRoomInfo recommendRoomInfo;

    /**
     * Turns true once the flip helper and the current recommendation have both arrived with the
     * layout built; after that neither key repeats the first image update.
     */
    boolean isFirstTime = false;

    @Override
    public View initHostView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43631")) {
            return (View) ipChange.ipc$dispatch("43631", new Object[]{this, context});
        }

        frameLayout = new LiveSlideLayout(context);
        frameLayout.setOnSlideListener(new BaseSlideLayout.OnSlideListener() {
            @Override
            public void onSlideUp() {
                // Analytics and the slide data key go out before changeRoomTo, so they still carry
                // the room being left and its ids.
                changeRoomPreSlideUp();
                // Without both the helper and a current room there is nothing to flip from, so the
                // slide changes no room.
                if (flipDataHelperV2 != null && recommendRoomInfo != null) {
                    changeRoomTo(flipDataHelperV2.next(recommendRoomInfo));
                }
            }

            @Override
            public void onSlideDown() {
                changeRoomPreSlideDown();
                if (flipDataHelperV2 != null && recommendRoomInfo != null) {
                    changeRoomTo(flipDataHelperV2.prev(recommendRoomInfo));
                }
            }

            @Override
            public void onContentHidden() {
                LiveSlideWidget.this.onContentHidden();
            }

            @Override
            public void onContentShown() {
                LiveSlideWidget.this.onContentShown();
            }
        });
        // Registers for exactly these keys; onDataChanged has one branch for each and ignores
        // anything else.
        setDataHandler(new String[]{"DATA_GARBETO_FLIP_DATA_HELPER",
                "DATA_GARBETO_RECOMMEND_CURRENT",
                "OrientationChange",
                "mtop.youku.laifeng.ilm.getLfRoomInfo",
                "DATA_GARBETO_PK_MSG_STATUS",
                "garbetoConstantChangeRoomEnd"});

        return frameLayout;
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43632")) {
            ipChange.ipc$dispatch("43632", new Object[]{this});
            return;
        }

        super.destroy();
    }

    @Override
    public void didMount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43633")) {
            ipChange.ipc$dispatch("43633", new Object[]{this});
            return;
        }

        // The do-while(false) block lets each missing piece leave with break; the layout is
        // initialised only when the first child's host view is a ViewGroup, otherwise nothing
        // happens.
        do {
            if (frameLayout == null) {
                break;
            }

            List<IWidget> children = getChildren();
            if (children == null || children.size() <= 0) {
                break;
            }

            IWidget iWidget = children.get(0);
            if (iWidget == null) {
                break;
            }

            View view = iWidget.getHostView();
            if (view instanceof ViewGroup) {
                frameLayout.init((ViewGroup) view);
            }
        } while (false);
    }

    /**
     * Resolves the Weex instance lazily: the cached one first, else the LiveWeexWidget found by id
     * "live-weex" or name "LiveWeex" whose real view is a WeexWidgetView. If none is found the
     * event is dropped and the lookup runs again on the next call.
     */
    private void fireGlobalEvent(String eventName, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43634")) {
            ipChange.ipc$dispatch("43634", new Object[]{this, eventName, params});
            return;
        }

        WXSDKInstance weexInstance = this.mLiveWeexInstance;
        do {
            if (weexInstance == null) {
                LiveWeexWidget weexWidget = findLiveWeexWidget("live-weex", "LiveWeex");
                if (weexWidget != null) {
                    View realView = weexWidget.getRealView();
                    if (realView instanceof WeexWidgetView) {
                        weexInstance = ((WeexWidgetView) realView).getWXSDKInstance();
                    }
                }

                if (weexInstance == null) {
                    break;
                }

                // Caching happens only after a non-null instance is found, so a failed lookup
                // leaves the field null.
                this.mLiveWeexInstance = weexInstance;
            }
        } while (false);

        if (weexInstance != null) {
            weexInstance.fireGlobalEventCallback(eventName, params);
        }
    }

    /**
     * Returns the widget with the given id if it is a LiveWeexWidget, else the first
     * LiveWeexWidget among widgets with the given name, else null; with no engine instance it
     * returns null.
     */
    public LiveWeexWidget findLiveWeexWidget(String widgetId, String widgetName) {
        LiveWeexWidget liveWeexWidget = null;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43635")) {
            return (LiveWeexWidget) ipChange.ipc$dispatch("43635", new Object[]{this, widgetId, widgetName});
        }

        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            IWidget widgetById = engineInstance.findWidgetById(widgetId);
            if (widgetById instanceof LiveWeexWidget) {
                liveWeexWidget = (LiveWeexWidget) widgetById;
            }
            if (liveWeexWidget != null) {
                return liveWeexWidget;
            }

            // Reached only when the id lookup found nothing usable.
            List<IWidget> widgetsByName = engineInstance.findWidgetsByName(widgetName);
            if (widgetsByName != null) {
                for (IWidget iWidget : widgetsByName) {
                    if (iWidget instanceof LiveWeexWidget) {
                        return (LiveWeexWidget) iWidget;
                    }
                }
            }
        }

        return liveWeexWidget;
    }

    /**
     * Marks a new start time, publishes the room being left under the slide-up key and sends a
     * slide-up click event built from the current room and screen ids.
     */
    private void changeRoomPreSlideUp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43636")) {
            ipChange.ipc$dispatch("43636", new Object[]{this});
            return;
        }

        AppContext.setStartTime(System.currentTimeMillis());
        getEngineInstance().putData("DATA_GARBETO_ROOM_SLIDE_UP", recommendRoomInfo);

        // setLiveid also receives mRoomId, so the room id and the live id carry the same value.
        UTEntity slideUpClickEntity = UTPageLiveRoom.getInstance().getSlideUpClickEntity(2101,
                new RoomParamsBuilder().setRoomid(mRoomId).setLiveid(mRoomId).setScreenid(mScreenId).build());
        // When no UT service is registered the event is built but not sent.
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).send(slideUpClickEntity);
        }
    }

    /**
     * Same steps as changeRoomPreSlideUp, but with the slide-down data key and click entity.
     */
    private void changeRoomPreSlideDown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43637")) {
            ipChange.ipc$dispatch("43637", new Object[]{this});
            return;
        }

        AppContext.setStartTime(System.currentTimeMillis());
        getEngineInstance().putData("DATA_GARBETO_ROOM_SLIDE_DOWN", recommendRoomInfo);

        UTEntity slideDownClickEntity = UTPageLiveRoom.getInstance().getSlideDownClickEntity(2101,
                new RoomParamsBuilder().setRoomid(mRoomId).setLiveid(mRoomId).setScreenid(mScreenId).build());
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).send(slideDownClickEntity);
        }
    }

    /**
     * The room a slide reaches becomes the current one, and the page changes to it.
     */
    private void changeRoomTo(RecommendRoomInfo room) {
        // The old id must be read before the field is overwritten, because it becomes lastRoomId
        // for the IM disconnect.
        String lastRoomId = String.valueOf(recommendRoomInfo.roomId);
        recommendRoomInfo = room;
        // E.g. sliding from room 100 to room 200 passes lastRoomId "100" and currentRoomId "200",
        // with no bitmap.
        changeRoom(null, lastRoomId, String.valueOf(room.roomId), room.url_list);
    }

    /**
     * Defers the switch to the main thread. The roomId given to asyncChangeRoom is read from
     * recommendRoomInfo when the runnable runs, not when it is posted, so if another slide lands
     * in between that argument takes the newer room while lastRoomId and currentRoomId keep the
     * values captured here.
     */
    private void changeRoom(final Bitmap bitmap, final String lastRoomId, final String currentRoomId, final String urlList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43638")) {
            ipChange.ipc$dispatch("43638", new Object[]{this, bitmap, lastRoomId, currentRoomId, urlList});
            return;
        }

        getEngineInstance().runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43620")) {
                    ipChange.ipc$dispatch("43620", new Object[]{this});
                    return;
                }
                LiveSlideWidget liveSlideWidget = LiveSlideWidget.this;
                liveSlideWidget.asyncChangeRoom(String.valueOf(liveSlideWidget.recommendRoomInfo.roomId),
                        bitmap,
                        lastRoomId,
                        currentRoomId,
                        urlList);
            }
        });
    }

    private void asyncChangeRoom(String roomId, Bitmap bitmap, String lastRoomId, String currentRoomId, String urlList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43639")) {
            ipChange.ipc$dispatch("43639", new Object[]{this, roomId, bitmap, lastRoomId, currentRoomId, urlList});
            return;
        }

        // Order: leave the previous IM room and clear activity and gift state first, then publish
        // the url list, then the room id (with the room, whose type picks the page).
        SocketIOClient.getInstance().socketDisconnect(lastRoomId);
        ActivityCleaner.clean();
        CharGift.getInstance().release();
        getEngineInstance().asyncPutData("dagoGarbetoUrlList", urlList);
        getEngineInstance().asyncPutData("dagoLiveIdSwitchProp", roomId, recommendRoomInfo);
    }

    /**
     * Dispatches on key, and values of the wrong type return without effect. The flip helper and
     * the current recommendation may arrive in either order: whichever comes second, with the
     * layout built, sets isFirstTime and runs updateImage once.
     */
    @Override
    public void onDataChanged(String key, Object value, Object extra) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43640")) {
            ipChange.ipc$dispatch("43640", new Object[]{this, key, value, extra});
            return;
        }


        if ("DATA_GARBETO_FLIP_DATA_HELPER".equals(key)) {
            // 第一刷的过来了
            if (!(value instanceof PagerFlipDataHelperV2)) {
                return;
            }

            PagerFlipDataHelperV2 pagerFlipDataHelperV2 = (PagerFlipDataHelperV2) value;
            flipDataHelperV2 = pagerFlipDataHelperV2;
            // The listener is attached to each helper that arrives, so a replacement helper also
            // runs updateImage on its first server load.
            flipDataHelperV2.setServerDataLoadedListener(new PagerFlipDataHelperV2.ServerDataLoadedListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onFirstLoaded() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43627")) {
                        ipChange.ipc$dispatch("43627", new Object[]{this});
                        return;
                    }

                    updateImage();
                }
            });

            // 在第一刷和RECOMMEND_CURRENT都得到的时候才刷图片
            if (!isFirstTime) {
                // E.g. the helper arrives first: recommendRoomInfo is still null, the flag stays
                // false and no image update runs here.
                if (flipDataHelperV2 != null && recommendRoomInfo != null && frameLayout != null) {
                    isFirstTime = true;
                }

                if (isFirstTime) {
                    updateImage();
                }
            }
        } else if ("DATA_GARBETO_RECOMMEND_CURRENT".equals(key)) {
            // 当前刷信息过来了
            if (!(value instanceof RecommendRoomInfo)) {
                return;
            }

            // The local shadows the field; after the next line both hold the same object, so the
            // check below sees the new room.
            RecommendRoomInfo recommendRoomInfo = (RecommendRoomInfo) value;
            this.recommendRoomInfo = recommendRoomInfo;

            // 在第一刷和RECOMMEND_CURRENT都得到的时候才刷图片
            if (!isFirstTime) {
                // E.g. the helper came earlier and now the recommendation arrives: all three are
                // non-null, the flag turns true and updateImage runs.
                if (flipDataHelperV2 != null && recommendRoomInfo != null && frameLayout != null) {
                    isFirstTime = true;
                }

                if (isFirstTime) {
                    updateImage();
                }
            }
        } else if ("OrientationChange".equals(key)) {
            // Only a Map is handled; its orientation entry is read in onOrientationChanged.
            if (value instanceof Map) {
                onOrientationChanged((Map<String, Object>) value);
            }
        } else if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (value instanceof LaifengRoomInfoData) {
                initWithRoomInfo((LaifengRoomInfoData) value);
            }
        } else if ("DATA_GARBETO_PK_MSG_STATUS".equals(key)) {
            // Values that are not Boolean are ignored, and nothing happens before the layout
            // exists.
            if (value instanceof Boolean) {
                if (frameLayout != null) {
                    frameLayout.onPkStatusChanged((Boolean)value);
                }
            }
        } else if ("garbetoConstantChangeRoomEnd".equals(key)) {
            // Top-bottom swipe comes back only in portrait; in landscape it stays off as
            // onLandscape left it.
            frameLayout.dismiss();
            frameLayout.setTbEnabled(!mIsLandscape);

            updateImage();

            IEngineInstance engineInstance = getEngineInstance();
            if (engineInstance != null) {
                // "0" goes to the show-cover key only after the layout is dismissed and top-bottom
                // swipe is back on (in portrait).
                engineInstance.putData("DATA_KEY_GARBETO_ROOM_SHOW_COVER", "0");
            }
        }
    }

    /**
     * Last horizontal flag seen in room info; starts false and changes only when new room info
     * differs, so onHorizontalScreen fires only on a change.
     */
    private boolean mHorizontalScreen = false;

    /**
     * Applies one room info update in order: horizontal flag, analytics ids, then the left-right
     * swipe setting, which depends on both the ltr prop and the live status.
     */
    private void initWithRoomInfo(LaifengRoomInfoData garbetoRoomInfoData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43643")) {
            ipChange.ipc$dispatch("43643", new Object[]{this, garbetoRoomInfoData});
            return;
        }

        // Missing room data keeps the current flag, so no change is reported.
        boolean hSrceen = mHorizontalScreen;
        if (garbetoRoomInfoData != null && garbetoRoomInfoData.room != null) {
            hSrceen = garbetoRoomInfoData.room.horizontalScreen;
        }
        if (hSrceen != mHorizontalScreen) {   // 直播间方向发生变化
            mHorizontalScreen = hSrceen;
            if (frameLayout != null) {
                frameLayout.onHorizontalScreen(mHorizontalScreen);
            }
        }

        // Without a room the previous ids stay in place for analytics.
        if (garbetoRoomInfoData != null && garbetoRoomInfoData.room != null) {
            mRoomId = String.valueOf(garbetoRoomInfoData.room.id);
            mScreenId = String.valueOf(garbetoRoomInfoData.room.screenId);
        }

        IProps props = getProps();
        if (props != null) {
            // ltr defaults to "1"; "0" disables left-right swipe, any other integer enables it,
            // and text that is not an integer throws, is caught, and leaves the previous setting.
            String ltrStr = props.getString("ltr", "1");
            if (ltrStr != null) {
                try {
                    int ltr = Integer.valueOf(ltrStr);
                    supportLeftRightMotion = (0 == ltr) ? false : true;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        if (frameLayout != null) {
            // E.g. ltr "1" with liveStatus 0 gives false here and left-right swipe is off.
            frameLayout.setLrEnabled(supportLeftRightMotion && isLiving(garbetoRoomInfoData));
        }
    }

    /**
     * Returns false only when room data is present and liveStatus is null or not 1; with no data
     * or no room it returns true, so missing info never blocks the swipe.
     */
    private boolean isLiving(LaifengRoomInfoData garbetoRoomInfoData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43644")) {
            return (boolean) ipChange.ipc$dispatch("43644", new Object[]{this, garbetoRoomInfoData});
        }

        if (garbetoRoomInfoData != null && garbetoRoomInfoData.room != null) {
            if (garbetoRoomInfoData.room.liveStatus == null ||
                    garbetoRoomInfoData.room.liveStatus.intValue() != 1) {
                return false;
            }
        }
        return true;
    }

    //横屏相关--------------------------------------------------------------------
    private boolean mIsLandscape = false;
    /**
     * Follows the layout's content hidden and shown callbacks.
     */
    private boolean mContentIsShown = true;

    /**
     * portrait and portraitUpsideDown go to onPortrait; landscape, landscapeRight and
     * landscapeLeft go to onLandscape; any other value, a non-string or a null map changes
     * nothing.
     */
    private void onOrientationChanged(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43645")) {
            ipChange.ipc$dispatch("43645", new Object[]{this, map});
            return;
        }

        if (map != null) {
            Object value = map.get("orientation");
            if (value instanceof String) {
                String orientation = (String) value;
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
    }

    /**
     * Turns both swipe directions off and forces the content view shown, so content that was
     * hidden reappears on rotation.
     */
    private void onLandscape() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43646")) {
            ipChange.ipc$dispatch("43646", new Object[]{this});
            return;
        }

        mIsLandscape = true;
        if (frameLayout != null) {
            frameLayout.setLrEnabled(false);
            frameLayout.setTbEnabled(false);
            frameLayout.setScreenMode(true);
            frameLayout.showContentView();
            frameLayout.onLandscapeChanged(true);
        }
    }

    /**
     * Left-right swipe follows the ltr setting alone here, without the isLiving check that
     * initWithRoomInfo applies, until the next room info arrives.
     */
    private void onPortrait() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43647")) {
            ipChange.ipc$dispatch("43647", new Object[]{this});
            return;
        }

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
     * Called when the layout reports its content hidden; the layout is told clear-screen is on and
     * true is published under DATA_ROOM_IS_CLEAR_SCREEN.
     */
    private void onContentHidden() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43649")) {
            ipChange.ipc$dispatch("43649", new Object[]{this});
            return;
        }

        mContentIsShown = false;
        refreshContentRelativeButton();
        if (frameLayout != null) {
            frameLayout.onClearScreenChanged(true);
        }

        getEngineInstance().putData("DATA_ROOM_IS_CLEAR_SCREEN", true);
    }

    /**
     * Counterpart of onContentHidden: the layout is told clear-screen is off and false is
     * published under the same key.
     */
    private void onContentShown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43650")) {
            ipChange.ipc$dispatch("43650", new Object[]{this});
            return;
        }

        mContentIsShown = true;
        refreshContentRelativeButton();
        if (frameLayout != null) {
            frameLayout.onClearScreenChanged(false);
        }

        getEngineInstance().putData("DATA_ROOM_IS_CLEAR_SCREEN", false);
    }

    private void refreshContentRelativeButton() {

        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "43651")){
            ipChange.ipc$dispatch("43651", new Object[]{this});
            return;
        }
    }

    private void updateImage() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "43652")){
            ipChange.ipc$dispatch("43652", new Object[]{this});
            return;
        }
    }
}
