/*
 * Shows a room ad banner as a Weex component inside a FrameLayout and keeps it in step with
 * live-room data from the widget engine. When the component builds its view it subscribes to three
 * data keys, and it unsubscribes in destroy. A live id change clears the stored room and hides the
 * banner. Room info stores the room and requests its ads over mtop, applying the reply only if
 * that room is still current. The clear-screen flag hides the banner, and clearing it requests ads
 * again for the stored room.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.laifeng.module.roomwidgets.showlive.ad.model.AdModel;
import com.youku.live.laifengcontainer.wkit.utils.LFHttpClientHelper;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * component for garbeto view.
 */
public class DgActivity extends ProxyWXComponent<FrameLayout> implements IDataHandler {

    /**
     * Event names sent to the Weex side each time the banner is shown or hidden.
     */
    public static final String APPEAR = "opencallback";
    public static final String DISAPPEAR = "closecallback";

    private DgAdBannerView mAdBannerView;
    /**
     * Room whose ads should be on screen. It is null between a live id change and the next room
     * info, and its identity is compared in the mtop callback to drop replies for an older room.
     */
    private LaifengRoomInfoData mCurrentRoomInfoData = null;
    /**
     * While true, actionVisible returns early and httpLoadRoomAd sends no request.
     */
    private boolean mIsClearScreen = false;

    public DgActivity(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public DgActivity(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }


    /**
     * If no engine instance is found, nothing is registered and onDataChanged gets no updates.
     */
    private void initWithLiveSDK() {
        perfMonitorPoint("initComponentHostView", "addDataHandler.begin");
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.addDataHandler("dagoLiveIdProp", this);
            engineInstance.addDataHandler("DATA_ROOM_IS_CLEAR_SCREEN", this);
        }
        perfMonitorPoint("initComponentHostView", "addDataHandler.end");
    }

    /**
     * Uses the same three keys as initWithLiveSDK so each registration is removed.
     */
    private void releaseWithLiveSDK() {
        perfMonitorPoint("initComponentHostView", "removeDataHandler.begin");
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.removeDataHandler("dagoLiveIdProp", this);
            engineInstance.removeDataHandler("DATA_ROOM_IS_CLEAR_SCREEN", this);
        }
        perfMonitorPoint("initComponentHostView", "removeDataHandler.end");
    }


    @Override
    public void onDataChanged(String key, Object newValue, Object oldValue) {
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (newValue instanceof LaifengRoomInfoData) {
                LaifengRoomInfoData roomInfoData = (LaifengRoomInfoData) newValue;
                onChangeRoomEnd(roomInfoData);
            }
        } else if ("dagoLiveIdProp".equals(key)) {
            if (newValue instanceof String) {
                String anchorId = (String) newValue;
                onChangeRoomBegin(anchorId);
            }
        } else if ("DATA_ROOM_IS_CLEAR_SCREEN".equals(key)) {
            if (newValue instanceof Boolean) {
                Boolean isClearScreen = (Boolean) newValue;
                onClearStatusChanged(isClearScreen);
            }
        }

    }

    //开始切换房间时清空房间数据并隐藏广告
    private void onChangeRoomBegin(String newAnchorId) {
        // Clearing the room makes any ad reply still in flight fail the identity check in
        // httpLoadRoomAd.
        mCurrentRoomInfoData = null;
        actionInvisble();
    }

    //切换房间的时候才会拉去房间数据
    private void onChangeRoomEnd(LaifengRoomInfoData room) {
        // The room id is passed as the liveId argument, and all three ids are turned into strings
        // here.
        mCurrentRoomInfoData = room;
        //拉取房间广告数据
        httpLoadRoomAd(String.valueOf(room.anchor.id),String.valueOf(room.room.id),String.valueOf(room.room.screenId));
    }


    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        mAdBannerView = new DgAdBannerView(context);
        // The banner exists before the handlers are registered, because onClearStatusChanged uses
        // mAdBannerView without a null check.
        frameLayout.addView(mAdBannerView);
        initWithLiveSDK();
        return frameLayout;
    }



    @Override
    public void destroy() {
        super.destroy();
        // Unregistering stops the engine from calling onDataChanged on this destroyed component.
        releaseWithLiveSDK();
    }

    //非清屏状态下发送显示事件，并显示房间广告
    public void actionVisible() {
        // Clear-screen blocks both the APPEAR event and the banner show.
        if (mIsClearScreen) {
            return;
        }
        fireEvent(APPEAR);
        if (mAdBannerView != null) {
            mAdBannerView.show();
        }
    }

    //发送关闭事件，并隐藏房间广告
    public void actionInvisble() {
        // The DISAPPEAR event fires on every call, even if the banner is already hidden.
        fireEvent(DISAPPEAR);
        if (mAdBannerView != null) {
            mAdBannerView.hide();
        }
    }

    /**
     * Fetches the ad feed by anchor id over plain HTTP, keeps at most three ads and hands them to
     * the banner. Unlike httpLoadRoomAd, it does not check that the room is still current.
     */
    private void initWithRequest(final String anchorId,final String liveId,final String screenId) {
        actionInvisble();
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("anchorId", anchorId);
        LFHttpClientHelper.getAsync(null, UrlConfig.getInstance().adFeedUrl, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onStart(long totalSize) {
                super.onStart(totalSize);
            }


            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
                if (result.isSuccess()) {
                    List<AdModel> list = FastJsonTools.deserializeList(result.responseData, AdModel.class);
                    if (list != null && list.size() > 0) {
                        // For example, five ads become the first three. subList returns a view
                        // backed by the deserialized list.
                        if (list.size() > 3) {
                            list = list.subList(0, 3);
                        }
                    }
                    if (list != null && mAdBannerView != null) {
                        final List<AdModel> listAd = list;
                        // View.post queues setData and actionVisible to run on the UI thread that
                        // owns the banner.
                        mAdBannerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mAdBannerView != null) {
                                    // The id strings are parsed back to longs for the banner.
                                    mAdBannerView.setData(listAd,anchorId,Long.valueOf(liveId),Long.valueOf(screenId));
                                    actionVisible();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> exception) {
            }
        });
    }

    /**
     * Hides the banner first, so a failed, empty or stale reply leaves nothing from the previous
     * room on screen.
     */
    private void httpLoadRoomAd(final String anchorId,final String liveId,final String screenId){
        actionInvisble();
        if (mIsClearScreen) {
            return;
        }
        // Snapshot of the room this request belongs to, compared by reference when the reply
        // arrives.
        final LaifengRoomInfoData requestRoom = mCurrentRoomInfoData;
        Map<String, String> argMap = new HashMap<>();
        argMap.put("anchorId", "" + anchorId);
        argMap.put("roomId", "" + liveId);
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.ROOM_AD_API, argMap, true, new LFMtopRequestListner() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                super.onSystemError(requestType, mtopResponse, objectExt);
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
                super.onSuccess(requestType, mtopResponse, baseOutDo, objectExt);
                // Example: a request goes out for room A and the user switches to room B before
                // the reply. mCurrentRoomInfoData is then B, or null, so A's ads are discarded.
                if (mtopResponse.isApiSuccess() && requestRoom == mCurrentRoomInfoData) {
                    // The ad list is read from the "data" field of the response JSON.
                    List<AdModel> list = FastJsonTools.deserializeList(mtopResponse.getDataJsonObject().optString("data"), AdModel.class);
                    // An empty or unparsable list leaves the banner hidden.
                    if (list != null && list.size() > 0) {
                        if (mAdBannerView != null) {
                            mAdBannerView.setData(list,anchorId,Long.valueOf(liveId),Long.valueOf(screenId));
                            actionVisible();
                        }
                    }
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                super.onError(requestType, mtopResponse, objectExt);
            }
        });
    }

    /**
     * 清屏时隐藏房间广告,恢复清屏状态时如果房间数据不为空则重新拉取广告
     * @param isClearScreen 是否处于清屏状态
     */
    private void onClearStatusChanged(boolean isClearScreen) {
        // The flag is stored first so the onChangeRoomEnd call below sees clear-screen as off.
        mIsClearScreen = isClearScreen;
        if (isClearScreen) {
            // INVISIBLE hides the banner but keeps its space in the layout.
            mAdBannerView.setVisibility(View.INVISIBLE);
        } else {
            mAdBannerView.setVisibility(View.VISIBLE);
        }
        // httpLoadRoomAd skipped its request while the screen was cleared, so ads are fetched
        // again for the stored room. Reusing the same room object lets the reply pass the identity
        // check.
        if (!isClearScreen && mCurrentRoomInfoData != null) {
            onChangeRoomEnd(mCurrentRoomInfoData);
        }

    }

}
