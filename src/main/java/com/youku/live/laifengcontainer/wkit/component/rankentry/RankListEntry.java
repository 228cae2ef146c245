/*
 * Shows a live room's rank entry as a Weex component: a FrameLayout host holding a battle (PK)
 * container and a rank-list container whose vertical text switcher cycles entry titles. Once the
 * layout is inflated, the component registers with the widget engine for three data keys. A
 * room-info update stores the room, anchor and screen ids and fetches the rank list over HTTP; its
 * titles feed the switcher, and an entry of type "4" triggers an mtop request whose description
 * rewrites that title. A PK-status update switches between the two containers on the UI thread.
 * Clicks, throttled to one per second, post an in-app protocol event that opens the PK rank page
 * or the rank page, and exposures and clicks are sent as UT entities; mRoomId is compared against
 * captured ids so responses for a previous room are dropped.
 */
package com.youku.live.laifengcontainer.wkit.component.rankentry;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.AsyncLayoutInflater;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.VerticalTextViewSwitcher;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.dago.widgetlib.util.AsyncInflaterUtils;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.javabean.GetRankListModel;
import com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.javabean.RankListBean;
import com.youku.live.laifengcontainer.wkit.utils.LFHttpClientHelper;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * Implements the attach listener only to stop switcher scrolling on detach, and IDataHandler to
 * receive room, live-id and PK-status values from the engine.
 */
public class RankListEntry extends ProxyWXComponent<FrameLayout> implements View.OnAttachStateChangeListener, IDataHandler {
    /**
     * Every method first asks AndroidInstantRuntime whether its id is supported; if so the call is
     * forwarded to ipc$dispatch with the same arguments and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Milliseconds compared against System.currentTimeMillis deltas in isRankListFastClick; a gap
     * must be strictly greater than this to count as a new click.
     */
    private static final int MIN_CLICK_INTERVAL = 1000;
    private static final String TAG = "RankListEntry";
    private LinearLayout mBattleContainer;
    /**
     * Number of titles last built by updateRankListString; reset to 0 on a room change, and
     * updateStatusImpl shows the rank container outside PK only while it is above 0.
     */
    private int mCurrentCount;
    /**
     * Set only from the PK-status data key; read by the delayed runnables, updateStatusImpl and
     * onItemClick to pick between battle and rank views.
     */
    private boolean mIsPk;
    /**
     * Last list deserialized for the current room; the UT uploads index it by switcher position,
     * which lines up because the switcher gets one title per bean.
     */
    private List<RankListBean> mRankBeanList;
    private ViewGroup mRankListContainer;
    private VerticalTextViewSwitcher mRankListSwitcher;
    private String mRoomActorId;
    private String mRoomId;
    private FrameLayout mRoot;
    /**
     * The inflated layout; kept so a repeated initComponentHostView re-adds it instead of
     * inflating again, and set to null in destroy.
     */
    private View mRootContainer;
    private String mScreenId;
    /**
     * Read by the async inflate callback so a layout finishing after destroy is never attached or
     * wired up.
     */
    private boolean destroyed = false;
    private boolean supportAsyncInflater = false;
    /**
     * addSpmName compares titles against these same three literals, written inline there.
     */
    private final String HOT_LIST = "人气榜";
    private final String CURRENT_LIST = "实时榜";
    private final String WEEK_STAR_LIST = "头条榜";
    /**
     * Spm names indexed 0 to 2 in the same order as the cases in addSpmName; its length of 3 also
     * caps how many exposure events uploadRankListExposedUT sends.
     */
    private String[] titles = {"rankinglisthotlist", "rankinglistcurrentlist", "rankinglistgitwklist"};
    /**
     * Updated on every click check, including throttled ones, so the one-second gap is measured
     * from the latest tap.
     */
    private long lastRankClickTime = 0;
    /**
     * Type value matched inline in setRankListString and updateRankListString to find the entry
     * whose title gets the mtop description.
     */
    private final String LIVING_RANK_LIST = "4";
    private final String GET_RANKING = "mtop.youku.laifeng.rec.room.living.rank.get";

    public RankListEntry(WXSDKInstance instance, WXVContainer container, BasicComponentData basicComponentData) {
        super(instance, container, basicComponentData);
    }

    public RankListEntry(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * Registers this component for the three keys that onDataChanged routes; if no engine instance
     * is found nothing is registered, so no room data ever arrives and the rank list is never
     * requested.
     */
    private void initWithLiveSDK() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39865")) {
            ipChange.ipc$dispatch("39865", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.addDataHandlers(new String[]{"mtop.youku.laifeng.ilm.getLfRoomInfo", "dagoLiveIdProp", "DATA_GARBETO_PK_MSG_STATUS"}, this);
        }
    }

    /**
     * Removes exactly the three keys registered in initWithLiveSDK; a key added there must be
     * removed here too or the engine keeps a reference to this component.
     */
    private void releaseWithLiveSDK() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39867")) {
            ipChange.ipc$dispatch("39867", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.removeDataHandler("dagoLiveIdProp", this);
            engineInstance.removeDataHandler("DATA_GARBETO_PK_MSG_STATUS", this);
        }
    }

    /**
     * Routes engine data by key: room info goes to onChangeRoomEnd, the live-id string to
     * onChangeRoomBegin, and the PK Boolean to onUpdatePkStatus; a value of the wrong type for its
     * key is ignored.
     */
    public void onDataChanged(String key, Object dataBean, Object oldValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39871")) {
            ipChange.ipc$dispatch("39871", new Object[]{this, key, dataBean, oldValue});
        } else if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (dataBean instanceof LaifengRoomInfoData) {
                onChangeRoomEnd((LaifengRoomInfoData) dataBean);
            }
        } else if (!"dagoLiveIdProp".equals(key)) {
            if ("DATA_GARBETO_PK_MSG_STATUS".equals(key) && (dataBean instanceof Boolean)) {
                onUpdatePkStatus(((Boolean) dataBean).booleanValue());
            }
        } else if (dataBean instanceof String) {
            onChangeRoomBegin((String) dataBean);
        }
    }

    /**
     * Unregisters from the engine before tearing down views, then marks the component destroyed so
     * a pending async inflation is discarded, and stops the switcher so its scrolling ends with
     * the component.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39876")) {
            ipChange.ipc$dispatch("39876", new Object[]{this});
            return;
        }
        releaseWithLiveSDK();
        super.destroy();
        this.destroyed = true;
        if (this.mRootContainer != null) {
            this.mRootContainer = null;
        }
        FrameLayout frameLayout = this.mRoot;
        if (frameLayout != null) {
            frameLayout.removeOnAttachStateChangeListener(this);
            this.mRoot.setOnClickListener((View.OnClickListener) null);
            this.mRoot = null;
        }
        VerticalTextViewSwitcher verticalTextViewSwitcher = this.mRankListSwitcher;
        if (verticalTextViewSwitcher != null) {
            verticalTextViewSwitcher.stopAutoScroll();
            this.mRankListSwitcher = null;
        }
    }

    /**
     * Stores the new room id at once, so responses still in flight for the old room fail the id
     * checks in requestRankList and updateRankListString; resetting the count keeps
     * updateStatusImpl from reshowing the rank container until new titles arrive.
     */
    private void onChangeRoomBegin(String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39880")) {
            ipChange.ipc$dispatch("39880", new Object[]{this, roomId});
            return;
        }
        LogUtil.i("rankListShow= ", "changeRoomBegin");
        this.mCurrentCount = 0;
        this.mRoomId = roomId;
        VerticalTextViewSwitcher verticalTextViewSwitcher = this.mRankListSwitcher;
        if (verticalTextViewSwitcher != null) {
            verticalTextViewSwitcher.stopAutoScroll();
        }
        ViewGroup viewGroup = this.mRankListContainer;
        if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
        }
        LinearLayout linearLayout = this.mBattleContainer;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dereferences room.room and room.anchor without checks, so both must be present; the stored
     * ids feed the request, the page URLs and every UT entity.
     */
    private void onChangeRoomEnd(LaifengRoomInfoData room) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39884")) {
            ipChange.ipc$dispatch("39884", new Object[]{this, room});
            return;
        }
        LogUtil.i("rankListShow= ", "changeRoomEnd");
        this.mRoomId = String.valueOf(room.room.id);
        this.mRoomActorId = String.valueOf(room.anchor.id);
        this.mScreenId = String.valueOf(room.room.screenId);
        requestRankList();
    }

    /**
     * Stores the flag before updateStatus so the posted runnable and any pending delayed runnable
     * from initAfterInflated read the new value.
     */
    private void onUpdatePkStatus(boolean isPk) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39886")) {
            ipChange.ipc$dispatch("39886", new Object[]{this, Boolean.valueOf(isPk)});
            return;
        }
        LogUtil.i("rankListShow= ", "upDataPkStatus");
        this.mIsPk = isPk;
        updateStatus();
    }

    /**
     * Posting to the battle container runs updateStatusImpl on the UI thread whatever thread
     * called; if the layout is not inflated yet the update is dropped, and initAfterInflated
     * applies mIsPk later.
     */
    private void updateStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39896")) {
            ipChange.ipc$dispatch("39896", new Object[]{this});
        } else if (this.mBattleContainer != null) {
            this.mBattleContainer.post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39749")) {
                        ipChange.ipc$dispatch("39749", new Object[]{this});
                        return;
                    }
                    RankListEntry.this.updateStatusImpl();
                }
            });
        }
    }

    /**
     * In PK the battle view is shown, the PK exposure UT is sent and the rank view hidden;
     * otherwise the battle view is hidden and the rank view shown with exposure UTs only when
     * titles exist. For example, mIsPk false and mCurrentCount 3 give battle GONE, rank VISIBLE
     * and three exposure events; with a count of 0 the rank view keeps its current visibility.
     */
    private void updateStatusImpl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39899")) {
            ipChange.ipc$dispatch("39899", new Object[]{this});
            return;
        }
        // Both fields are read once so the whole update uses one consistent pair of values.
        boolean isPK = this.mIsPk;
        int count = this.mCurrentCount;
        if (isPK) {
            LinearLayout battleContainer = this.mBattleContainer;
            if (battleContainer != null) {
                battleContainer.setVisibility(View.VISIBLE);
                uploadPkUT(2201);
            }
            ViewGroup rankListContainer = this.mRankListContainer;
            if (rankListContainer != null) {
                rankListContainer.setVisibility(View.GONE);
            }
        } else {
            LinearLayout battleContainer = this.mBattleContainer;
            if (battleContainer != null) {
                battleContainer.setVisibility(View.GONE);
            }
            if (count > 0) {
                ViewGroup rankListContainer = this.mRankListContainer;
                if (rankListContainer != null) {
                    rankListContainer.setVisibility(View.VISIBLE);
                    uploadRankListExposedUT();
                }
            }
        }
        LogUtil.i("PKStatusBar isPk= " + this.mIsPk);
    }

    /**
     * Builds the root once and reattaches a previously inflated layout when one exists. On the
     * async path the root is returned empty and its child arrives in the inflate callback; on the
     * sync path the layout is inflated, added and wired before returning.
     */
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39903")) {
            return (FrameLayout) ipChange.ipc$dispatch("39903", new Object[]{this, context});
        }
        LogUtil.i("rankListShow= ", "init");
        if (this.mRoot == null) {
            this.mRoot = new FrameLayout(context);
            this.mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.mRoot.addOnAttachStateChangeListener(this);
        }
        // Cleared here so a host view rebuilt after destroy accepts its async inflation result.
        this.destroyed = false;
        if (this.mRootContainer == null) {
            this.supportAsyncInflater = AsyncInflaterUtils.supportAsyncInflater();
            if (this.supportAsyncInflater) {
                // AsyncLayoutInflater inflates off the main thread and calls back on the UI
                // thread, where the view is attached and wired.
                new AsyncLayoutInflater(getContext()).inflate(R.layout.lfcontainer_view_rank_entry, this.mRoot, new AsyncLayoutInflater.OnInflateFinishedListener() {
                    private static transient IpChange $ipChange;

                    public void onInflateFinished(View view, int resid, ViewGroup parent) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40074")) {
                            ipChange.ipc$dispatch("40074", new Object[]{this, view, Integer.valueOf(resid), parent});
                        } else if (!RankListEntry.this.destroyed) {
                            parent.addView(view);
                            RankListEntry.this.mRootContainer = view;
                            RankListEntry.this.initAfterInflated();
                        }
                    }
                });
            } else {
                // Inflated with a null parent and added separately, so the layout root's own
                // layout params from XML are not applied against mRoot.
                this.mRootContainer = LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_rank_entry, (ViewGroup) null);
                this.mRoot.addView(this.mRootContainer);
                initAfterInflated();
            }
        } else {
            // Reached only when initComponentHostView runs again without destroy in between, since
            // destroy sets mRootContainer to null.
            this.mRoot.addView(this.mRootContainer);
            initAfterInflated();
        }
        return this.mRoot;
    }

    /**
     * Looks up the three views, schedules the initial PK or rank visibility, sets the switcher's
     * view factory and the click handler, and registers for engine data last, so data callbacks
     * only arrive once the views exist.
     */
    private void initAfterInflated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39933")) {
            ipChange.ipc$dispatch("39933", new Object[]{this});
            return;
        }
        this.mBattleContainer = (LinearLayout) this.mRootContainer.findViewById(R.id.battle_container);
        this.mRankListContainer = (ViewGroup) this.mRootContainer.findViewById(R.id.lf_rank_list_container);
        this.mRankListSwitcher = (VerticalTextViewSwitcher) this.mRootContainer.findViewById(R.id.rank_list_switcher);
        // The PK state known at inflation time is applied after 500 ms unless it changed meanwhile,
        // and a later updateStatus call can override it. Outside PK the rank container is shown
        // even before any title has loaded.
        if (this.mIsPk) {
            // The runnable checks mIsPk again when it runs, so a PK status that ended during the
            // 500 ms is not applied.
            this.mBattleContainer.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40127")) {
                        ipChange.ipc$dispatch("40127", new Object[]{this});
                        return;
                    }
                    if (!RankListEntry.this.mIsPk) {
                        return;
                    }
                    RankListEntry.this.mBattleContainer.setVisibility(View.VISIBLE);
                    RankListEntry.this.mRankListContainer.setVisibility(View.GONE);
                }
            }, 500);
        } else {
            this.mBattleContainer.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39835")) {
                        ipChange.ipc$dispatch("39835", new Object[]{this});
                        return;
                    }
                    if (RankListEntry.this.mIsPk) {
                        return;
                    }
                    RankListEntry.this.mBattleContainer.setVisibility(View.GONE);
                    RankListEntry.this.mRankListContainer.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
        // The switcher's view factory must be in place before any title is set on it by the
        // network callbacks.
        initSwitcher();
        // The listener sits on the whole root, so a tap anywhere on the entry opens the PK page or
        // the rank page depending on mIsPk at click time.
        this.mRoot.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39802")) {
                    ipChange.ipc$dispatch("39802", new Object[]{this, v});
                    return;
                }
                RankListEntry.this.onItemClick();
            }
        });
        init();
    }

    /**
     * Called with 2201 from updateStatusImpl and 2101 from showPkRank; the room id fills both the
     * live id and room id, and the "" + concatenation turns a null id into the text "null".
     */
    private void uploadPkUT(int entity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39937")) {
            ipChange.ipc$dispatch("39937", new Object[]{this, Integer.valueOf(entity)});
            return;
        }
        UTEntity utEntity = UTPageLiveRoom.getInstance().getPkButtonEntity(entity, new RoomParamsBuilder().setLiveid("" + this.mRoomId).setRoomid("" + this.mRoomId).setScreenid("" + this.mScreenId).setScm("").build());
        // When no UT service is registered the entity is built but not sent.
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }
    }

    /**
     * Kept as the single point where engine registration starts after inflation.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39939")) {
            ipChange.ipc$dispatch("39939", new Object[]{this});
            return;
        }
        initWithLiveSDK();
    }

    /**
     * Opens the rank page for the current switcher position: the lookup URL drops "pre-" and every
     * "https" becomes "http" only to query the bundle manager, while the unmodified URL is used
     * for the web fallback and the h5Url extra.
     */
    private void onRankListClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39954")) {
            ipChange.ipc$dispatch("39954", new Object[]{this});
            return;
        }
        // The position of the title on screen decides which bean's title goes into the click UT.
        uploadRankListClickUT(this.mRankListSwitcher.getCurrentPosition());
        String url = com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD + com.youku.laifeng.baselib.support.data.RestAPI.BASE + "/weex/hotandtime";
        String lookupUrl = url.replace("pre-", "").replace("https", "http");
        String bundleUrl = WeexBundleManager.getInstance().getWeexUrl(lookupUrl);
        Map<String, String> extra = new HashMap<>();
        // Without a weex bundle the page is opened as a web view
        if (Utils.isNull(bundleUrl)) {
            extra.put("url", url + "?roomId=" + this.mRoomId + "&anchorId=" + this.mRoomActorId + "&index=" + this.mRankListSwitcher.getCurrentPosition() + "&userId=" + UserInfo.getInstance().getUserID());
            extra.put("isHideTitle", "true");
            extra.put("isTransparentBackground", "true");
            extra.put("transitionType", "alpha");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", extra));
            return;
        }
        // With a bundle, "url" points at it and "h5Url" keeps the web address with the same query.
        extra.put("url", bundleUrl + "?roomId=" + this.mRoomId + "&anchorId=" + this.mRoomActorId + "&index=" + this.mRankListSwitcher.getCurrentPosition() + "&userId=" + UserInfo.getInstance().getUserID());
        extra.put("h5Url", url + "?roomId=" + this.mRoomId + "&anchorId=" + this.mRoomActorId + "&index=" + this.mRankListSwitcher.getCurrentPosition() + "&userId=" + UserInfo.getInstance().getUserID());
        extra.put("isHideTitle", "true");
        extra.put("isTransparentBackground", "true");
        extra.put("transitionType", "alpha");
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", extra));
    }

    /**
     * Throttled clicks are dropped entirely; otherwise PK state decides which page opens.
     */
    private void onItemClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39958")) {
            ipChange.ipc$dispatch("39958", new Object[]{this});
        } else if (!isRankListFastClick()) {
            if (this.mIsPk) {
                showPkRank();
            } else {
                onRankListClick();
            }
        }
    }

    /**
     * Returns false only if more than 1000 ms passed since the previous check. For taps at 0 ms,
     * 800 ms and 1900 ms of wall time after a long gap, the first is accepted, the second rejected
     * with a gap of 800, and the third accepted with a gap of 1100.
     */
    public boolean isRankListFastClick() {
        boolean fastClick = true;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39972")) {
            return ((Boolean) ipChange.ipc$dispatch("39972", new Object[]{this})).booleanValue();
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastRankClickTime > MIN_CLICK_INTERVAL) {
            fastClick = false;
        }
        this.lastRankClickTime = currentTime;
        return fastClick;
    }

    /**
     * Same routing as onRankListClick but for the PK rank page, with no index parameter and a PK
     * click UT sent first.
     */
    private void showPkRank() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39974")) {
            ipChange.ipc$dispatch("39974", new Object[]{this});
            return;
        }
        uploadPkUT(2101);
        String url = com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD + com.youku.laifeng.baselib.support.data.RestAPI.BASE + "/weex/pkranknew";
        String lookupUrl = url.replace("pre-", "").replace("https", "http");
        String bundleUrl = WeexBundleManager.getInstance().getWeexUrl(lookupUrl);
        Map<String, String> extra = new HashMap<>();
        if (Utils.isNull(bundleUrl)) {
            extra.put("url", url + "?roomId=" + this.mRoomId + "&anchorId=" + this.mRoomActorId + "&userId=" + UserInfo.getInstance().getUserID());
            extra.put("isHideTitle", "true");
            extra.put("isTransparentBackground", "true");
            extra.put("transitionType", "alpha");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", extra));
            return;
        }
        extra.put("url", bundleUrl + "?roomId=" + this.mRoomId + "&anchorId=" + this.mRoomActorId + "&userId=" + UserInfo.getInstance().getUserID());
        extra.put("isHideTitle", "true");
        extra.put("isTransparentBackground", "true");
        extra.put("transitionType", "alpha");
        extra.put("h5Url", url + "?roomId=" + this.mRoomId + "&anchorId=" + this.mRoomActorId + "&userId=" + UserInfo.getInstance().getUserID());
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", extra));
    }

    /**
     * Skips the request when no room id is known yet; the id is captured so the callback can tell
     * whether the room changed while the request was in flight. A failed request changes nothing
     * and the switcher keeps what it showed.
     */
    private void requestRankList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39982")) {
            ipChange.ipc$dispatch("39982", new Object[]{this});
            return;
        }
        final String currentRoomId = this.mRoomId;
        if (currentRoomId != null) {
            Map<String, String> params = new HashMap<>();
            params.put("roomId", currentRoomId);
            params.put("index", "0");
            LFHttpClientHelper.get(ViewUtils.getActivity(getContext()), UrlConfig.getInstance().rankListUrl, params, new LFHttpClient.RequestListener<String>() {
                private static transient IpChange $ipChange;

                public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39755")) {
                        ipChange.ipc$dispatch("39755", new Object[]{this, okHttpResponse});
                        return;
                    }
                    // A response for a room other than the current one is discarded without
                    // touching mRankBeanList.
                    if (!currentRoomId.equals(RankListEntry.this.mRoomId)) {
                        return;
                    }
                    // mRankBeanList is replaced before processing so the UT methods index the same
                    // list the switcher is about to show.
                    RankListEntry.this.mRankBeanList = FastJsonTools.deserializeList(okHttpResponse.responseData, RankListBean.class);
                    RankListEntry.this.processResponseData(currentRoomId, RankListEntry.this.mRankBeanList);
                }

                public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39757")) {
                        ipChange.ipc$dispatch("39757", new Object[]{this, okHttpResponse});
                    }
                }
            });
        }
    }

    /**
     * A null or empty list does nothing; otherwise each bean contributes its entry title in order
     * and both lists move on together.
     */
    private void processResponseData(String currentRoomId, List<RankListBean> rankBeanList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39986")) {
            ipChange.ipc$dispatch("39986", new Object[]{this, currentRoomId, rankBeanList});
        } else if (rankBeanList != null && rankBeanList.size() != 0) {
            LogUtil.i(TAG, "processResponseData: " + rankBeanList.get(0).entryTitle);
            ArrayList<CharSequence> entryTitleList = new ArrayList<>(10);
            for (RankListBean data : rankBeanList) {
                entryTitleList.add(data.getEntryTitle());
            }
            setRankListString(currentRoomId, entryTitleList, rankBeanList);
        }
    }

    /**
     * One title is shown with setText and no scrolling, two or more as a scrolling list. Outside
     * PK the container is shown, then each bean of type "4" starts its own mtop request, and each
     * reply rebuilds the whole title list in updateRankListString.
     */
    private void setRankListString(final String roomId, ArrayList<CharSequence> entryTitleList, final List<RankListBean> rankBeanList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39990")) {
            ipChange.ipc$dispatch("39990", new Object[]{this, roomId, entryTitleList, rankBeanList});
        } else if (entryTitleList != null && entryTitleList.size() != 0) {
            if (this.mRankListSwitcher != null) {
                if (entryTitleList.size() == 1) {
                    this.mRankListSwitcher.setText(entryTitleList.get(0));
                } else {
                    this.mRankListSwitcher.setTextList(entryTitleList);
                    this.mRankListSwitcher.startAutoScroll();
                }
            }
            // Outside PK the container is shown here without touching mCurrentCount, which changes
            // only when updateRankListString runs.
            if (!this.mIsPk) {
                this.mRankListContainer.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < rankBeanList.size(); i++) {
                // equals is called on the bean's type, so every bean in the list must have a
                // non-null type.
                if (rankBeanList.get(i).type.equals("4")) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("roomId", roomId);
                    LFHttpClientHelper.doRequest("mtop.youku.laifeng.rec.room.living.rank.get", params, true, new LFMtopRequestListner() {
                        private static transient IpChange $ipChange;

                        public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                            String dataJsonStr;
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "39769")) {
                                ipChange.ipc$dispatch("39769", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo, context});
                                return;
                            }
                            // The base listener runs first; the JSON is only parsed when the
                            // response and its data object are present.
                            super.onSuccess(requestType, mtopResponse, baseOutDo, context);
                            if (mtopResponse != null) {
                                JSONObject dataJson = mtopResponse.getDataJsonObject();
                                if (dataJson != null && (dataJsonStr = dataJson.toString()) != null) {
                                    LogUtil.i(RankListEntry.TAG, "GET_RANKING onSuccess: " + dataJsonStr);
                                    GetRankListModel rankListModel = FastJsonTools.deserialize(dataJsonStr, GetRankListModel.class);
                                    // The captured room id is re-checked in updateRankListString,
                                    // so a description arriving after a room change is ignored.
                                    RankListEntry.this.updateRankListString(roomId, rankListModel.rankDesc, rankBeanList);
                                }
                            }
                        }

                        public void onError(int responseCode, MtopResponse mtopResponse, Object fromType) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "39777")) {
                                ipChange.ipc$dispatch("39777", new Object[]{this, Integer.valueOf(responseCode), mtopResponse, fromType});
                                return;
                            }
                            // Errors are only logged; the titles from setRankListString stay on
                            // screen unchanged.
                            super.onError(responseCode, mtopResponse, fromType);
                            LogUtil.e(RankListEntry.TAG, "GET_RANKING onError: " + fromType);
                        }

                        public void onSystemError(int responseCode, MtopResponse mtopResponse, Object fromType) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "39779")) {
                                ipChange.ipc$dispatch("39779", new Object[]{this, Integer.valueOf(responseCode), mtopResponse, fromType});
                                return;
                            }
                            super.onSystemError(responseCode, mtopResponse, fromType);
                            LogUtil.e(RankListEntry.TAG, "GET_RANKING onSystemError: " + fromType);
                        }
                    });
                }
            }
        }
    }

    /**
     * Rebuilds the titles once the description for a type "4" entry arrives. If the room ids
     * differ or either is null, it only logs. Otherwise a type "4" bean with a non-empty
     * description shows title + desc and every other bean its entry title: beans X of type "1" and
     * Y of type "4" with title "T" and desc "D" give X's entry title and "TD", count 2, and a
     * scrolling list.
     */
    private void updateRankListString(String roomId, String desc, List<RankListBean> rankBeanList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39994")) {
            ipChange.ipc$dispatch("39994", new Object[]{this, roomId, desc, rankBeanList});
            return;
        }
        LogUtil.i(TAG, "updateRankListString roomId: " + roomId + ", desc: " + desc);
        String currentRoomId = this.mRoomId;
        if (roomId == null || currentRoomId == null) {
            LogUtil.e(TAG, "updateRankListString roomId is null");
        } else if (!roomId.equals(currentRoomId)) {
            LogUtil.e(TAG, "updateRankListString currentRoomId is " + currentRoomId);
        } else {
            ArrayList<CharSequence> entryTitleList = new ArrayList<>();
            int len = rankBeanList.size();
            for (int i = 0; i < len; i++) {
                RankListBean bean = rankBeanList.get(i);
                if (!bean.type.equals("4") || TextUtils.isEmpty(desc)) {
                    entryTitleList.add(bean.entryTitle);
                } else {
                    entryTitleList.add(bean.title + desc);
                }
            }
            // This is the only place that raises mCurrentCount above 0, which updateStatusImpl
            // needs before it shows the rank container outside PK.
            this.mCurrentCount = entryTitleList.size();
            if (this.mRankListSwitcher != null) {
                if (entryTitleList.size() == 1) {
                    this.mRankListSwitcher.setText(entryTitleList.get(0));
                } else {
                    this.mRankListSwitcher.setTextList(entryTitleList);
                    this.mRankListSwitcher.startAutoScroll();
                }
            }
            // Visibility and exposure UTs are applied through the UI-thread post, reflecting the
            // current PK state.
            updateStatus();
        }
    }

    /**
     * Each switcher TextView is inflated from its own layout with 3, 4, 9 and 4 dp padding and a
     * 20 by 20 dp icon on its left; every title stays for 3000 ms and a change animates over 500
     * ms.
     */
    private void initSwitcher() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40007")) {
            ipChange.ipc$dispatch("40007", new Object[]{this});
        } else if (this.mRankListSwitcher != null) {
            this.mRankListSwitcher.setOnMakeViewListener(new VerticalTextViewSwitcher.OnMakeView() {
                private static transient IpChange $ipChange;

                public TextView makeView() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39737")) {
                        return (TextView) ipChange.ipc$dispatch("39737", new Object[]{this});
                    }
                    TextView textView = (TextView) LayoutInflater.from(RankListEntry.this.getContext()).inflate(R.layout.lfcontainer_rank_item_text, (ViewGroup) null);
                    textView.setPadding(UIUtil.dip2px(3), UIUtil.dip2px(4), UIUtil.dip2px(9), UIUtil.dip2px(4));
                    Drawable drawable = UIUtil.getDrawable(R.drawable.lfcontainer_watcher_view_rank);
                    drawable.setBounds(0, 0, UIUtil.dip2px(20), UIUtil.dip2px(20));
                    textView.setCompoundDrawables(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
                    return textView;
                }
            });
            this.mRankListSwitcher.setTextStillTime(3000L);
            this.mRankListSwitcher.setAnimTime(500L);
        }
    }

    /**
     * A negative position is clamped to 0; any other position must be below the list size, which
     * holds when the switcher shows one title per bean of the same list.
     */
    private void uploadRankListClickUT(int currentPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40009")) {
            ipChange.ipc$dispatch("40009", new Object[]{this, Integer.valueOf(currentPosition)});
        } else if (this.mRankBeanList != null && !this.mRankBeanList.isEmpty()) {
            RankListBean bean = this.mRankBeanList.get(currentPosition < 0 ? 0 : currentPosition);
            RoomParamsBuilder builder = new RoomParamsBuilder();
            addSpmName(builder, bean.title);
            HashMap<String, String> params = builder.setRoomid("" + this.mRoomId).setLiveid("" + this.mRoomId).setScreenid("" + this.mScreenId).build();
            // 2101 is the code passed for a rank-list click here.
            UTEntity entity = UTPageLiveRoom.getInstance().getRankingListClickEntity(2101, params);
            if (ServiceLocator.getService(IUTService.class) != null) {
                ServiceLocator.getService(IUTService.class).send(entity);
            }
        }
    }

    /**
     * Sends one exposure entity per bean but at most titles.length of them: a list of 5 beans
     * gives 3 events, and the loop returns when i reaches 3.
     */
    private void uploadRankListExposedUT() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40030")) {
            ipChange.ipc$dispatch("40030", new Object[]{this});
        } else if (this.mRankBeanList != null && this.mRankBeanList.size() != 0) {
            int i = 0;
            while (i < this.mRankBeanList.size()) {
                if (i < this.titles.length) {
                    RoomParamsBuilder builder = new RoomParamsBuilder();
                    addSpmName(builder, this.mRankBeanList.get(i).title);
                    UTEntity entity = UTPageLiveRoom.getInstance().getRankingListExpoesdEntity(2201, builder.setRoomid("" + this.mRoomId).setLiveid("" + this.mRoomId).setScreenid("" + this.mScreenId).build());
                    if (ServiceLocator.getService(IUTService.class) != null) {
                        ServiceLocator.getService(IUTService.class).send(entity);
                    }
                    i++;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Maps one of the three known titles to the spm name at the same index in titles; any other
     * title gets an empty spm name, and a null title fails on hashCode.
     */
    private void addSpmName(RoomParamsBuilder builder, String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40036")) {
            ipChange.ipc$dispatch("40036", new Object[]{this, builder, title});
            return;
        }
        // 65535 is the largest char value and marks "no match", which sends the second switch to
        // its default case.
        char c = 65535;
        // The hash switch only narrows the choice; equals confirms the text, so a title with a
        // matching hash but different text keeps c at 65535.
        switch (title.hashCode()) {
            case 20252738:
                if (title.equals("人气榜")) {
                    c = 0;
                    break;
                }
                break;
            case 22792847:
                if (title.equals("头条榜")) {
                    c = 2;
                    break;
                }
                break;
            case 23375492:
                if (title.equals("实时榜")) {
                    c = 1;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                builder.setSpm_name(this.titles[0]);
                return;
            case 1:
                builder.setSpm_name(this.titles[1]);
                return;
            case 2:
                builder.setSpm_name(this.titles[2]);
                return;
            default:
                builder.setSpm_name("");
                return;
        }
    }

    /**
     * Attaching does nothing beyond dispatch; scrolling resumes only when titles are set again
     * through setRankListString or updateRankListString.
     */
    public void onViewAttachedToWindow(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40051")) {
            ipChange.ipc$dispatch("40051", new Object[]{this, v});
        }
    }

    /**
     * Stops the switcher's timed scrolling while the entry is off screen.
     */
    public void onViewDetachedFromWindow(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40059")) {
            ipChange.ipc$dispatch("40059", new Object[]{this, v});
        } else if (this.mRankListSwitcher != null) {
            this.mRankListSwitcher.stopAutoScroll();
        }
    }
}
