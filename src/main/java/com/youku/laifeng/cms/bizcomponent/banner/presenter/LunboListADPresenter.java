/*
 * Drives a horizontal banner carousel. It sets up the RecyclerView with a horizontal layout
 * manager, a RecyclerViewHelper and an optional snap helper, copies the component's items into a
 * LunboListAdapter, and builds a CarouselTimer whose period comes from the component property.
 * Auto-scrolling starts only when every gate in startCarousel passes: at least two items, the root
 * view attached, and the page fragment visible. Visibility messages, window attach, the end of a
 * user drag and an app-wide broadcast all try to start it. Page and fragment messages arrive
 * through onMessage, which also passes each message on to every visible item holder. An advert
 * item can be inserted or swapped in using either page Bundle keys or the AdvertConfig mode and
 * index.
 */
package com.youku.laifeng.cms.bizcomponent.banner.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.Log;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.arch.pom.component.property.AdvertConfig;
import com.youku.arch.util.Logger2;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.adapter.VBaseHolder;
import com.youku.arch.v2.pom.BasicComponentValue;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.v2.view.WrappedLinearLayoutManager;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.banner.adapter.LunboListAdapter;
import com.youku.laifeng.cms.bizcomponent.banner.contract.LunboListContract;
import com.youku.laifeng.cms.utils.RecyclerViewHelper;
import com.youku.laifeng.cms.utils.CarouselTimer;
import com.youku.laifeng.cms.utils.GalleryAdItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Abstract base: subclasses supply createSnapHelper and may override the empty scroll, config and
 * update hooks. It listens to its own root view's attach state so the carousel can follow window
 * attach and detach.
 */
public abstract class LunboListADPresenter
        extends AbsPresenter<LunboListContract.Model, LunboListContract.View, ItemValueHolder>
        implements View.OnAttachStateChangeListener, LunboListContract.Presenter<LunboListContract.Model, ItemValueHolder>, CarouselTimer.TimerListener {

    /**
     * Checked at the top of each method: when it supports the given method id, the call is
     * forwarded with the same arguments and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Set and cleared by the window attach callbacks; startCarousel refuses to run while it is
     * false.
     */
    public boolean attachedToWindow;
    /**
     * Passed to the adapter by requestGalleryAd together with width; neither field is assigned in
     * this class.
     */
    public int height;
    protected int width;
    /**
     * splash广告展示结束后开始轮播
     */
    private BroadcastReceiver broadcastReceiver;
    protected Context mContext;
    /**
     * A pending advert view: if set when the root view attaches, it is handed to addAdView. Both
     * addAdView and clearAdGalleryView reset it to null.
     */
    protected View mAdGalleryView;
    /**
     * 是否正在轮播
     */
    protected boolean isCarouselRunning = false;
    /**
     * 是否可以开始轮播
     */
    protected boolean canStart = false;
    /**
     * Holds the value last passed to requestGalleryAd.
     */
    protected String cid;
    /**
     * Read from the component property in init; while it is null or not enabled, requestGalleryAd
     * returns early and addAdView does nothing.
     */
    protected AdvertConfig mAdvertConfigDTO;
    protected LunboListAdapter adapter;
    protected LinearLayoutManager layoutManager;
    protected RecyclerViewHelper scrollHelper;
    /**
     * Kept so initView can remove the previous listener before adding a new one, so a repeated
     * initView (for example from updateView) does not produce duplicate scroll callbacks.
     */
    private RecyclerView.OnScrollListener mGalleryScrollListener;

    public int adIndex = -1;
    /**
     * Period in seconds of the current timer, or -1 when none is tracked; -1 makes the next
     * createCarouselTimer call build a new timer even for the same interval.
     */
    private int lastInterval = -1;
    protected CarouselTimer carouselTimer;
    /**
     * Reused list that bindItems clears and refills and then gives to the adapter; startCarousel
     * needs at least two entries, and advert items wrap entry 0.
     */
    protected List<ItemValueHolder> items = new ArrayList<>();

    //视频播放中
    protected boolean isPlaying = false;

    /**
     * Gets the context, sets up the list view, then registers the broadcast receiver.
     */
    public LunboListADPresenter(String nodeid, String name, View rootView, IService iService, String attrsString) {
        super(nodeid, name, rootView, iService, attrsString);
        mContext = rootView.getContext();
        initView(rootView);
        registerReceiver();
    }

    public LunboListADPresenter(String nodeid, String name, View rootView, IService iService, Map<String, Object> data) {
        super(nodeid, name, rootView, iService, data);
        // When the data map has IPresenterCreator.inAdvance set to TRUE, context and view setup
        // are deferred; updateView does them later when it receives a root view. The receiver is
        // registered in both cases.
        if (data == null || !Boolean.TRUE.equals(data.get("IPresenterCreator.inAdvance"))) {
            mContext = rootView.getContext();
            initView(rootView);
        }
        registerReceiver();
    }

    private void registerReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22248")) {
            ipChange.ipc$dispatch("22248", new Object[]{this});
            return;
        }
        try {
            Logger2.d("LunboListADPresenter", "registerReceiver");
            // Registered on the application context, so it keeps receiving until
            // unregisterReceiver runs (from the onRecycled message). Any failure is caught and
            // printed, and the presenter then works without it.
            final IntentFilter filter = new IntentFilter("com.youdo.xad.show.finish");
            broadcastReceiver = new SplashAdBroadcastReceiver();
            AppContext.getApplicationContext().registerReceiver(broadcastReceiver, filter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void unregisterReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22282")) {
            ipChange.ipc$dispatch("22282", new Object[]{this});
            return;
        }
        // The field is nulled after a successful unregister, so later calls do nothing.
        if (broadcastReceiver != null) {
            try {
                Logger2.d("LunboListADPresenter", "unregisterReceiver");
                AppContext.getApplicationContext().unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each intent it receives, with the filtered action, tries startCarousel, which still applies
     * all of its gates.
     */
    public class SplashAdBroadcastReceiver extends BroadcastReceiver {

        private static transient /* synthetic */ IpChange $ipChange;

        SplashAdBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22902")) {
                ipChange.ipc$dispatch("22902", new Object[]{this, context, intent});
                return;
            }
            if (intent != null) {
                Logger2.d("LunboListADPresenter", "onReceive,AD:" + intent.getAction());
                startCarousel();
            }
        }
    }

    /**
     * Can run more than once, from the constructor and from updateView. The attach listener and
     * the scroll listener are each removed before being added again, so each is registered only
     * once.
     */
    public void initView(View rootView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22288")) {
            ipChange.ipc$dispatch("22288", new Object[]{this, rootView});
            return;
        }
        rootView.removeOnAttachStateChangeListener(this);
        rootView.addOnAttachStateChangeListener(this);
        // The layout manager must be installed before RecyclerViewHelper wraps the view. Three
        // items are prefetched while only one off-screen view is cached.
        mView.getRecyclerView().setLayoutManager(layoutManager = new WrappedLinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        layoutManager.setItemPrefetchEnabled(true);
        layoutManager.setInitialPrefetchItemCount(3);
        mView.getRecyclerView().setItemViewCacheSize(1);
        scrollHelper = new RecyclerViewHelper(mView.getRecyclerView());
        scrollHelper.attach();
        if (mGalleryScrollListener != null) {
            mView.getRecyclerView().removeOnScrollListener(mGalleryScrollListener);
        }
        // Tracks whether an idle state follows a user gesture. Example: DRAGGING stops the timer;
        // SETTLING right after DRAGGING keeps the drag flag; IDLE with the flag set and no video
        // playing restarts the carousel. A programmatic smooth scroll goes from IDLE to SETTLING,
        // which clears the flag, so scrolls the timer itself triggers never stop or restart it.
        mView.getRecyclerView().addOnScrollListener(mGalleryScrollListener = new RecyclerView.OnScrollListener() {

            private static transient /* synthetic */ IpChange $ipChange;
            private int mLastScrollState = -1;
            private boolean mIsDragging = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22949")) {
                    ipChange.ipc$dispatch("22949", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Subclass hook, called before this listener's own drag handling.
                onGalleryScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mIsDragging = true;
                    stopCarousel();
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING && mLastScrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mIsDragging = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && mIsDragging && !isPlaying) {
                    mIsDragging = false;
                    startCarousel();
                } else {
                    mIsDragging = false;
                }
                mLastScrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //recyclerView停止滑动时（滑动惯性结束后），刷新一边recyclerView，如果recyclerView高度不够会产生requestlayout流程
                    recyclerView.requestLayout();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22984")) {
                    ipChange.ipc$dispatch("22984", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                onGalleryScrolled(recyclerView, dx, dy);
            }
        });
        // A null result means no snapping.
        final SnapHelper snapHelper = createSnapHelper();
        if (snapHelper != null) {
            // SnapHelper.attachToRecyclerView throws IllegalStateException when an OnFlingListener
            // is already set, as after an earlier initView, so the old one is cleared first.
            mView.getRecyclerView().setOnFlingListener(null);
            snapHelper.attachToRecyclerView(mView.getRecyclerView());
        }
    }

    /**
     * May return null, in which case the list scrolls freely without snapping.
     */
    protected abstract SnapHelper createSnapHelper();

    /**
     * Empty hook called from the scroll listener on every scroll step; subclasses override it.
     */
    protected void onGalleryScrolled(RecyclerView recyclerView, int dx, int dy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22793")) {
            ipChange.ipc$dispatch("22793", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
        }
    }

    /**
     * Empty hook called on each scroll state change, before the drag and carousel handling.
     */
    protected void onGalleryScrollStateChanged(RecyclerView recyclerView, int newState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22785")) {
            ipChange.ipc$dispatch("22785", new Object[]{this, recyclerView, Integer.valueOf(newState)});
        }
    }

    @Override
    public void init(ItemValueHolder data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22320")) {
            ipChange.ipc$dispatch("22320", new Object[]{this, data});
            return;
        }
        super.init(data);
        Log.e("fornia","cms banner LunboListADPresenter init");
        Logger2.d("LunboListADPresenter", "init-->mCanStart=" + canStart);
        if (mView.getRecyclerView().getAdapter() == null) {
            adapter = (LunboListAdapter) data.getComponent().getInnerAdapter();
            mView.getRecyclerView().setAdapter(adapter);
        } else {
            adapter = (LunboListAdapter) mView.getRecyclerView().getAdapter();
        }
        bindItems(data);
        final BasicComponentValue componentValue = (BasicComponentValue) data.getComponent().getProperty();
        if (componentValue != null && componentValue.scrollInterval > 0) {
            try {
                createCarouselTimer(Integer.valueOf(componentValue.scrollInterval));
            } catch (Throwable e) {
                createCarouselTimer(3);
                e.printStackTrace();
            }
        } else {
            createCarouselTimer(3);
        }
        // The adapter always receives the config, even when it is null because the property was
        // missing.
        mAdvertConfigDTO = componentValue != null ? componentValue.advertConfig : null;
        adapter.setAdvertConfigDTO(mAdvertConfigDTO);
    }

    /**
     * If the component is null, the list is left empty and the adapter is not notified. The Bundle
     * advert is still applied afterwards.
     */
    protected void bindItems(ItemValueHolder data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22333")) {
            ipChange.ipc$dispatch("22333", new Object[]{this, data});
            return;
        }
        items.clear();
        if (data.getComponent() != null) {
            items.addAll(data.getComponent().getItems());
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        }
        //处理页面Bundle中传入的广告参数
        applyAdFromBundle(data);
    }


    /**
     * Needs both galleryAdType and galleryAdIndex. INSERT_AFTER calls insertInfo at that index,
     * and REPLACE calls replaceInfo at that index unchanged (addAdView subtracts 1 from the config
     * index instead). The advert item wraps items.get(0), so an empty list throws, and the catch
     * below absorbs it.
     */
    private void applyAdFromBundle(ItemValueHolder data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22344")) {
            ipChange.ipc$dispatch("22344", new Object[]{this, data});
            return;
        }
        try {
            if (data.getPageContext() != null && data.getPageContext().getBundle() != null) {
                Bundle bundle = data.getPageContext().getBundle();
                if (bundle.containsKey("galleryAdType") && bundle.containsKey("galleryAdIndex")) {
                    String type = bundle.getString("galleryAdType");
                    int index = bundle.getInt("galleryAdIndex");
                    if ("INSERT_AFTER".equalsIgnoreCase(type)) {
                        adapter.insertInfo(index, new GalleryAdItem(items.get(0)));
                    } else if ("REPLACE".equalsIgnoreCase(type)) {
                        adapter.replaceInfo(index, new GalleryAdItem(items.get(0)));
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the fragment's view is destroyed. It quits the timer and resets lastInterval so a
     * later init builds a fresh timer even for the same interval. It also clears canStart, so
     * nothing restarts until a new visibility message arrives.
     */
    private void destroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22390")) {
            ipChange.ipc$dispatch("22390", new Object[]{this});
            return;
        }
        Logger2.d("LunboListADPresenter", "destroyView");
        if (carouselTimer != null) {
            isCarouselRunning = false;
            carouselTimer.quit();
            lastInterval = -1;
        }
        canStart = false;
        if (adapter != null) {
            adapter.resetItemCount();
        }
        adIndex = -1;
    }

    /**
     * params must hold a Boolean under isVisibleToUser; a missing or null value throws when
     * unboxed. The value is stored in canStart, which the attach callback and addAdView also read.
     */
    protected void setVisibleToUser(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22413")) {
            ipChange.ipc$dispatch("22413", new Object[]{this, params});
            return;
        }
        canStart = (boolean) params.get("isVisibleToUser");
        Logger2.d("LunboListADPresenter", "isVisibleToUser-->isVisibleToUser=" + canStart);
        if (canStart) {
            startCarousel();
        } else {
            stopCarousel();
        }
    }


    @Override
    public boolean onMessage(String action, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22431")) {
            return ((Boolean) ipChange.ipc$dispatch("22431", new Object[]{this, action, params})).booleanValue();
        }
        switch (action) {
            // On recycle: reset the adapter count, stop the timer and unregister the receiver.
            // Nothing here registers it again.
            case "onRecycled":
                Logger2.d("LunboListADPresenter", "ON_RECYCLED =" + canStart);
                onRecycled();
                //双保险，停止播放
                stopCarousel();
                //页面destroy了,取一下广播
                unregisterReceiver();
                break;
            case "kubus://fragment/notification/on_fragment_destroy_view":
                // Also unregisters this presenter from the page event bus, but only if it is
                // registered, since unregistering an absent subscriber is not needed.
                destroyView();
                if (null != mData && null != mData.getPageContext()
                        && null != mData.getPageContext().getEventBus()
                        && mData.getPageContext().getEventBus().isRegistered(this)) {
                    mData.getPageContext().getEventBus().unregister(this);
                }
                break;
            case "REQUEST_GALLERY_AD":
                // Drops any current advert first; params must be non-null because the cid is read
                // from it.
                clearAdGalleryView();
                requestGalleryAd((String) params.get("cid"));
                break;
            case "kubus://fragment/notification/on_fragment_user_visible_hint":
                setVisibleToUser(params);
                break;
            case "TAB_FRAGMENT_RENDER_BEGIN_AD":
                // Removes the Bundle advert keys so the next bindItems does not apply a stale
                // advert.
                clearAdInfo();
                break;
            case "kubus://activity/notification/on_configuration_changed":
                onConfigChanged();
                break;
            default:
                break;
        }
        // Casts to LinearLayoutManager, which initView installs; the loop covers positions first
        // to last visible, inclusive.
        if (mView != null && mView.getRecyclerView() != null) {
            int firstPosition = ((LinearLayoutManager)mView.getRecyclerView().getLayoutManager())
                    .findFirstVisibleItemPosition();
            int lastPosition = ((LinearLayoutManager)mView.getRecyclerView().getLayoutManager())
                    .findLastVisibleItemPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                View child = mView.getRecyclerView().getLayoutManager().findViewByPosition(i);
                if (child != null) {
                    VBaseHolder tmpHolder = (VBaseHolder) mView.getRecyclerView()
                            .getChildViewHolder(child);
                    tmpHolder.onMessage(action, params);
                }
            }
        }
        return false;
    }

    protected void onConfigChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22446")) {
            ipChange.ipc$dispatch("22446", new Object[]{this});
        }
    }

    protected void onRecycled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22467")) {
            ipChange.ipc$dispatch("22467", new Object[]{this});
            return;
        }
        if (adapter != null) {
            adapter.resetItemCount();
        }
    }

    /**
     * 清空广告数据
     */
    private void clearAdInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22475")) {
            ipChange.ipc$dispatch("22475", new Object[]{this});
            return;
        }
        if (mData.getPageContext() != null && mData.getPageContext().getBundle() != null) {
            Logger2.e("GalleryAdLog", "clearAdInfo");
            Bundle bundle = mData.getPageContext().getBundle();
            bundle.remove("galleryAdType");
            bundle.remove("galleryAdIndex");
        }
    }

    /**
     * Checks the index against the current item count before preparing the adapter. REPLACE
     * accepts 1..size (addAdView later subtracts 1) and INSERT_AFTER accepts 0..size. Example with
     * 4 items: REPLACE 4 passes and targets position 3, REPLACE 0 is rejected, INSERT_AFTER 4
     * passes. When all checks pass, it passes width and height to the adapter and clears any
     * existing advert view.
     */
    public void requestGalleryAd(String cid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22500")) {
            ipChange.ipc$dispatch("22500", new Object[]{this, cid});
            return;
        }
        Logger2.e("GalleryAdLog", "requestGalleryAdView start");
        this.cid = cid;
        if (mAdvertConfigDTO == null || !mAdvertConfigDTO.enabled) {
            Logger2.e("GalleryAdLog", "requestGalleryAdView->mHomeGallery is null or configDTO is null or not enable");
            Logger2.e("GalleryAdLog", "requestGalleryAdView->onWithouAd cid is " + cid);
            return;
        }
        Logger2.e("GalleryAdLog", "requestGalleryAdView AdvertConfig is " + mAdvertConfigDTO.toString());
        final int size = items.size();
        if ("REPLACE".equalsIgnoreCase(mAdvertConfigDTO.advertMode) &&
                (mAdvertConfigDTO.index <= 0 || mAdvertConfigDTO.index > size)) {
            Logger2.e("GalleryAdLog", "requestGalleryAdView->mAdvertConfigDTO.getIndex()" + mAdvertConfigDTO.index + " size " + size);
            return;
        }
        if ("INSERT_AFTER".equalsIgnoreCase(mAdvertConfigDTO.advertMode) &&
                (mAdvertConfigDTO.index < 0 || mAdvertConfigDTO.index > size)) {
            Logger2.e("GalleryAdLog", "requestGalleryAdView->mAdvertConfigDTO.getIndex()" + mAdvertConfigDTO.index + " size " + size);
            return;
        }
        if (adapter != null) {
            adapter.setWidth(width);
            adapter.setHeight(height);
        }
        Logger2.e("GalleryAdLog", "requestGalleryAdView->cid is " + cid + " advertId is " + mAdvertConfigDTO.advertId
                + " height is " + height + " width is " + width);
        try {
            clearAdGalleryView();
        } catch (Exception e) {
            Logger2.e("GalleryAdLog", "requestGalleryAdView->crash");
            e.printStackTrace();
        }
    }

    /**
     * Clears the Bundle keys, the pending view and the adapter's advert view, so neither path can
     * apply the old advert again.
     */
    private void clearAdGalleryView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22519")) {
            ipChange.ipc$dispatch("22519", new Object[]{this});
            return;
        }
        Logger2.e("GalleryAdLog", "HorizontalGalleryAdAdapter->clearAdGalleryView");
        clearAdInfo();
        mAdGalleryView = null;
        if (adapter != null) {
            adapter.realClearAdGalleryView();
        }
    }

    /**
     * Does nothing unless the adapter, the config and the view are all non-null. It stops the
     * carousel while the list changes, inserts or replaces an item wrapping items.get(0), then
     * restarts only if canStart is set. In REPLACE mode the index is 1-based, so index 2 replaces
     * position 1.
     */
    protected void addAdView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22564")) {
            ipChange.ipc$dispatch("22564", new Object[]{this, view});
            return;
        }
        if (adapter != null && mAdvertConfigDTO != null && view != null) {
            adapter.setAdGalleryView(view);
            mAdGalleryView = null;
            stopCarousel();
            if ("INSERT_AFTER".equalsIgnoreCase(mAdvertConfigDTO.advertMode)) {
                adapter.insertInfo(mAdvertConfigDTO.index, new GalleryAdItem(items.get(0)));
            } else if ("REPLACE".equalsIgnoreCase(mAdvertConfigDTO.advertMode)) {
                adapter.replaceInfo(mAdvertConfigDTO.index - 1, new GalleryAdItem(items.get(0)));
            }
            int firstPosition = adapter.getFirstPosition();

            if (canStart) {
                startCarousel();
            }

            Logger2.e("GalleryAdLog", "HorizontalGalleryAdViewHolder->addAdView->getFirstPositon is " + firstPosition);
        }
    }

    public void startCarousel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22592")) {
            ipChange.ipc$dispatch("22592", new Object[]{this});
            return;
        }
        // All gates must pass: two or more items, attached to the window, and a page context whose
        // fragment is visible. With no timer, nothing starts, but the log line below still prints.
        if (items == null || items.size() < 2 || !attachedToWindow || null == mData || null == mData.getPageContext()
                || mData.getPageContext().getFragment() == null || !mData.getPageContext().getFragment().isFragmentVisible()) {
            return;
        }
        if (carouselTimer != null) {
            isCarouselRunning = true;
            carouselTimer.start();
        }
        Logger2.d("LunboListADPresenter", "startGalleryCarousel，start gallery carousel");
    }

    public void stopCarousel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22640")) {
            ipChange.ipc$dispatch("22640", new Object[]{this});
            return;
        }
        if (carouselTimer != null) {
            isCarouselRunning = false;
            carouselTimer.stop();
        }
        Logger2.d("LunboListADPresenter", "stopGalleryCarousel，stop gallery carousel");
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22655")) {
            ipChange.ipc$dispatch("22655", new Object[]{this, view});
            return;
        }
        Logger2.d("LunboListADPresenter", "onViewAttachedToWindow-->mCanStart=" + canStart);
        attachedToWindow = true;
        // A pending advert view is applied first, so a carousel started next runs over the updated
        // list.
        if (mAdGalleryView != null) {
            addAdView(mAdGalleryView);
        }
        if (canStart) {
            startCarousel();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22682")) {
            ipChange.ipc$dispatch("22682", new Object[]{this, view});
            return;
        }
        Logger2.d("LunboListADPresenter", "onViewDetachedFromWindow-->mCanStart=" + canStart);
        // Detaching always stops the timer; reattaching restarts it only if canStart is still
        // true.
        attachedToWindow = false;
        stopCarousel();
    }

    @Override
    public void update() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22643")) {
            ipChange.ipc$dispatch("22643", new Object[]{this});
        }
    }

    /**
     * Rebuilds only when the interval differs from lastInterval, quitting the old timer first; the
     * same interval keeps the existing timer. The value is in seconds, so 3 becomes 3000 ms. init
     * only passes positive values, so the zero branch is not reached from there.
     */
    private void createCarouselTimer(final int serverInterval) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22722")) {
            ipChange.ipc$dispatch("22722", new Object[]{this, Integer.valueOf(serverInterval)});
            return;
        }
        Logger2.d("LunboListADPresenter", "createTimeHelper,serverInterval:" + serverInterval + " ,lastInterval:" + lastInterval);
        if (serverInterval != lastInterval) {
            //取消上一个TIMER
            if (carouselTimer != null) {
                carouselTimer.quit();
            }
            if (serverInterval != 0) {
                carouselTimer = new CarouselTimer(this.getClass().getName(), serverInterval * 1000, LunboListADPresenter.this);
                lastInterval = serverInterval;
            }
        }
    }

    @Override
    public void updateConfig(Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22828")) {
            ipChange.ipc$dispatch("22828", new Object[]{this, params});
        }
    }

    @Override
    public void updateView(String nodeId, View rootView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22832")) {
            ipChange.ipc$dispatch("22832", new Object[]{this, nodeId, rootView});
            return;
        }
        super.updateView(nodeId, rootView);
        if (rootView != null) {
            mContext = rootView.getContext();
            initView(rootView);
        }
    }
}
