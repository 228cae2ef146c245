/*
 * Weex component that shows a rank-list entry in a live room, fills its text switcher with a voice
 * rank label, and opens the gift rank page when tapped. initComponentHostView builds the host view
 * and registers this object with the widget engine for two data keys. onDataChanged sends a
 * room-id change to onChangeRoomBegin, which hides the containers and stops scrolling. It sends a
 * room-info change to onChangeRoomEnd, which stores the room, anchor and screen ids, rebuilds the
 * switcher text and sends an exposure event. The click path later reads those stored ids to build
 * the page URL and tracking data, and destroy undoes the listener and engine registrations.
 */
package com.youku.live.laifengcontainer.wkit.component.rankentry;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.VerticalTextViewSwitcher;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.javabean.RankListBean;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts a FrameLayout; it is its own attach-state listener, to stop scrolling on detach, and its
 * own engine data handler.
 */
public class VoiceRankListEntry extends ProxyWXComponent<FrameLayout> implements View.OnAttachStateChangeListener, IDataHandler {

    private static final String TAG = "VoiceRankListEntry";

    /**
     * Host view created in initComponentHostView; destroy removes the attach listener from it and
     * clears the reference.
     */
    private FrameLayout mRoot;
    /**
     * Horizontal battle layout; every path that touches it sets it GONE.
     */
    private LinearLayout mBattleContainer;
    private ViewGroup mRankListContainer;
    private VerticalTextViewSwitcher mRankListSwitcher;

    /**
     * Ids of the current room, screen and anchor, kept as strings for URLs and tracking; mRoomId
     * is what updateRankListString checks incoming updates against.
     */
    private String mRoomId;
    private String mScreenId;
    private String mRoomActorId;

    /**
     * Rank type whose label is built from title plus desc; every other type shows its entryTitle.
     */
    private final String LIVING_RANK_LIST = "4";

    public VoiceRankListEntry(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public VoiceRankListEntry(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * 从SDK获取信息
     */
    private void initWithLiveSDK() {
        // Without an engine no room data arrives, so the ids stay null.
        IEngineInstance iEngineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (iEngineInstance != null) {
            // One handler object serves both keys, and onDataChanged tells them apart by key.
            iEngineInstance.addDataHandlers(new String[]{"mtop.youku.laifeng.ilm.getLfRoomInfo", "dagoLiveIdProp"}, this);
        }
    }

    /**
     * 从SDK取消获取信息
     */
    private void releaseWithLiveSDK() {
        IEngineInstance iEngineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (iEngineInstance != null) {
            // Removes the same two keys that initWithLiveSDK registered.
            iEngineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            iEngineInstance.removeDataHandler("dagoLiveIdProp", this);
        }
    }

    @Override
    public void onDataChanged(String key, Object oldData, Object newData) {
        // Both branches read the oldData argument; any other key, or a value of another type, is
        // ignored.
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (oldData instanceof LaifengRoomInfoData) {
                onChangeRoomEnd((LaifengRoomInfoData) oldData);
            }
        } else if ("dagoLiveIdProp".equals(key)) {
            if (oldData instanceof String) {
                onChangeRoomBegin((String) oldData);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removing the listener before dropping the reference keeps later detach callbacks off
        // this component.
        if (mRoot != null) {
            mRoot.removeOnAttachStateChangeListener(this);
            mRoot = null;
        }

        if (mRankListSwitcher != null) {
            // Stops the auto scroll started in updateRankListString before the reference is
            // dropped.
            mRankListSwitcher.stopAutoScroll();
            mRankListSwitcher = null;
        }

        releaseWithLiveSDK();
    }

    private void onChangeRoomBegin(String roomId) {
        // The new id becomes the value that updateRankListString compares incoming updates
        // against.
        mRoomId = roomId;

        if (mRankListSwitcher != null) {
            mRankListSwitcher.stopAutoScroll();
        }

        if (mRankListContainer != null) {
            mRankListContainer.setVisibility(View.GONE);
        }

        if (mBattleContainer != null) {
            mBattleContainer.setVisibility(View.GONE);
        }
    }

    private void onChangeRoomEnd(LaifengRoomInfoData garbetoRoomInfoData) {
        // The room and the anchor are both needed for the ids below; if either is missing, the
        // previous ids and text stay as they are.
        if (null == garbetoRoomInfoData || null == garbetoRoomInfoData.room || null == garbetoRoomInfoData.anchor) {
            return;
        }

        // String.valueOf always yields a non-null string, so the id check in updateRankListString
        // passes for the call below, which passes this same field.
        mRoomId = String.valueOf(garbetoRoomInfoData.room.id);
        mRoomActorId = String.valueOf(garbetoRoomInfoData.anchor.id);
        mScreenId = String.valueOf(garbetoRoomInfoData.room.screenId);

        // Builds a one-item list of type "5"; since that is not LIVING_RANK_LIST, the switcher
        // shows its entryTitle as fixed text without scrolling.
        updateRankListString(mRoomId, "语音榜", new ArrayList<RankListBean>() {
            {
                add(new RankListBean() {
                    {
                        this.unit = "语音";
                        this.title = "语音榜";
                        this.type = "5";
                        this.entryTitle = "语音榜";
                    }
                });
            }
        });

        // Sent after the ids are stored, so the exposure event reports the new room.
        exposedVoiceUT();
    }

    /**
     * 投递到主线程更新显示状态
     */
    private void updateStatus() {
        // Posting runs updateStatusImpl through the view's message queue; if the view was never
        // created, nothing is shown or hidden.
        if (mBattleContainer != null) {
            mBattleContainer.post(new Runnable() {
                @Override
                public void run() {
                    updateStatusImpl();
                }
            });
        }
    }

    private void updateStatusImpl() {
        // Only the vertical list layout is ever made visible; the battle layout stays hidden.
        if (mBattleContainer != null) {
            mBattleContainer.setVisibility(View.GONE);
        }

        if (mRankListContainer != null) {
            mRankListContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        mRoot = new FrameLayout(context);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The attach listener lets a detach stop the switcher's auto scroll.
        mRoot.addOnAttachStateChangeListener(this);
        View rootView = LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_rank_entry, null);
        mRoot.addView(rootView);
        // 横向的布局，始终隐藏
        mBattleContainer = (LinearLayout) mRoot.findViewById(R.id.battle_container);
        // 纵向的布局
        mRankListContainer = (ViewGroup) rootView.findViewById(R.id.lf_rank_list_container);
        mRankListSwitcher = (VerticalTextViewSwitcher) rootView.findViewById(R.id.rank_list_switcher);

        mBattleContainer.setVisibility(View.GONE);
        mRankListContainer.setVisibility(View.VISIBLE);

        // Sets the switcher's item view factory and timings before any text arrives.
        initSwitcher();

        // A click anywhere in the host view goes through the login check in onItemClick.
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        // Registration comes last, so the view references above are set before any room data is
        // handled.
        init();
        return mRoot;
    }

    private void init() {
        initWithLiveSDK();
    }

    /**
     * 点击榜单ICON
     */
    private void onItemClick() {
        // When the context is an Activity and a login service exists, needLogin decides, and a
        // true result stops here; with any other context or no service, the page opens without a
        // login check.
        if (getContext() != null && getContext() instanceof Activity
                && ServiceLocator.getService(ILogin.class) != null
                && ServiceLocator.getService(ILogin.class).needLogin((Activity) getContext(), "需要登录才能使用哦")) {
            return;
        }
        showAudioRank();
    }

    /**
     * 语音榜的曝光UT
     */
    private void exposedVoiceUT() {
        // Same parameters as clickVoiceUT except the event id; the room id fills both the room id
        // and the live id, and scm is set to an empty string.
        UTEntity voiceListEntryEntity = UTPageLiveRoom.getInstance()
            .getVoiceListEntryEntity(2201, new RoomParamsBuilder().setDirection("vplayer").setRoomid(mRoomId).setLiveid(mRoomId).setScreenid(mScreenId).setCustomParam("anchor-id", mRoomActorId).setScm("") .build());
        ServiceLocator.getService(IUTService.class).send(voiceListEntryEntity);
    }

    /**
     * 语音榜的点击UT
     */
    private void clickVoiceUT() {
        UTEntity voiceListEntryEntity = UTPageLiveRoom.getInstance()
            .getVoiceListEntryEntity(2101, new RoomParamsBuilder().setDirection("vplayer").setRoomid(mRoomId).setLiveid(mRoomId).setScreenid(mScreenId).setCustomParam("anchor-id", mRoomActorId).setScm("") .build());
        ServiceLocator.getService(IUTService.class).send(voiceListEntryEntity);
    }


    private void showAudioRank() {
        // The click is tracked before the page opens, whichever route is taken.
        clickVoiceUT();

        //weex实现的语音榜链接
        String fullUrl = "http://market.m.taobao.com/app/live-platform/garbeto-rax-page/pages/giftRank";
        // When Utils.isNull reports no Weex url, the H5 branch below is used.
        String url = WeexBundleManager.getInstance().getWeexUrl(fullUrl);
        final Map<String, String> params = new HashMap<>();
        if (Utils.isNull(url)) { //走h5

            // For example, room 123, anchor 456 and user 789 give
            // ...giftRank?roomId=123&anchorId=456&userId=789.
            url = fullUrl + "?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&userId=" + UserInfo.getInstance().getUserID();
            params.put("url", url);
            params.put("isHideTitle", "true");
            params.put("isTransparentBackground", "true");
            params.put("transitionType", "alpha");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", params));
            LogUtil.i(TAG, "showAudioRank url： " + url);
        } else {
            url = url + "?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&userId=" + UserInfo.getInstance().getUserID();
            params.put("url", url);
            params.put("isHideTitle", "true");
            params.put("isTransparentBackground", "true");
            params.put("transitionType", "alpha");
            //weex失败时降级h5
            params.put("h5Url", "http://market.m.taobao.com/app/live-platform/garbeto-rax-page/pages/giftRank" + "?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&userId=" + UserInfo.getInstance().getUserID());
            // Same display flags as the H5 branch; only the route and the extra h5Url entry
            // differ.
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", params));
            LogUtil.i(TAG, "showAudioRank address： " + url);
        }
    }

    /**
     * 更新榜单文字
     */
    private void updateRankListString(String roomId, String desc, List<RankListBean> rankList) {
        LogUtil.i(TAG, "updateRankListString roomId: " + roomId + ", desc: " + desc);
        // The field is read once, so both checks below use the same value.
        String currentRoomId = mRoomId;
        if (roomId == null || currentRoomId == null) {
            LogUtil.e(TAG, "updateRankListString roomId is null");
            return;
        }

        // Drops an update meant for a room other than the current one, so a late result for an
        // earlier room cannot overwrite the text.
        if (!roomId.equals(currentRoomId)) {
            LogUtil.e(TAG, "updateRankListString currentRoomId is " + currentRoomId);
            return;
        }

        ArrayList<CharSequence> rankArray = new ArrayList<>();
        for (int i = 0; i < rankList.size(); i++) {
            RankListBean rankListBean = rankList.get(i);
            // For type "4" with a non-empty desc the label joins the two, e.g. title "A" and desc
            // "B" give "AB"; otherwise entryTitle is used.
            if (rankListBean.type.equals(LIVING_RANK_LIST) && !TextUtils.isEmpty(desc)) {
                rankArray.add(rankListBean.title + desc);
            } else {
                rankArray.add(rankListBean.entryTitle);
            }
        }

        if (mRankListSwitcher != null) {
            // A single label is shown statically; any other count goes to setTextList and starts
            // scrolling.
            if (rankArray.size() == 1) {
                mRankListSwitcher.setText(rankArray.get(0));
            } else {
                mRankListSwitcher.setTextList(rankArray);
                mRankListSwitcher.startAutoScroll();
            }
        }

        // The visibility change is posted after the text is set.
        updateStatus();
    }

    private void initSwitcher() {
        if (mRankListSwitcher != null) {
            mRankListSwitcher.setOnMakeViewListener(new VerticalTextViewSwitcher.OnMakeView() {
                @Override
                public TextView makeView() {
                    TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.lfcontainer_rank_item_text, null);
                    // Padding in dp is converted to pixels: 3 left, 4 top, 9 right, 4 bottom.
                    textView.setPadding(UIUtil.dip2px(3), UIUtil.dip2px(4), UIUtil.dip2px(9), UIUtil.dip2px(4));
                    Drawable topDrawable = UIUtil.getDrawable(R.drawable.lfcontainer_watcher_view_rank);
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to 20dp square first; despite its name, the drawable sits at the left of the
                    // text.
                    topDrawable.setBounds(0, 0, UIUtil.dip2px(20), UIUtil.dip2px(20));
                    textView.setCompoundDrawables(topDrawable, null, null, null);
                    return textView;
                }
            });
            // Each label stays for 3000 ms, and the switch animation takes 500 ms.
            mRankListSwitcher.setTextStillTime(3000L);
            mRankListSwitcher.setAnimTime(500L);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Scrolling stops when the host leaves the window; it restarts only through the next
        // multi-label update in updateRankListString.
        if (mRankListSwitcher != null) {
            mRankListSwitcher.stopAutoScroll();
        }
    }

    /**
     * Nothing restarts on attach; see onViewDetachedFromWindow.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
    }
}
