/*
 * Tracks a fragment's list and its visibility, and fans page events out to the list's item holders
 * and the page's modules. Binding a fragment registers this object on the page event bus. The
 * view-created event then installs scroll and child-attach listeners on the fragment's
 * RecyclerView. Scroll-idle commits exposure data, may ask the pop-layer manager to show a top
 * banner, and forwards the idle event to on-screen holders. Per-frame scrolls send each visible
 * holder its exposure range and dx/dy. Visibility, pause/resume, configuration, preview-dismiss
 * and destroy events are re-sent to on-screen holders and to page modules, and the
 * fragment-destroy event unregisters the object.
 */
package com.youku.laifeng.cms.delegate;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.youku.android.ykgodviewtracker.YKTrackerManager;
import com.youku.arch.page.BaseFragment;
import com.youku.arch.page.IDelegate;
import com.youku.arch.util.DataUtils;
import com.youku.arch.util.Logger2;
import com.youku.arch.util.TraceUtil;
import com.youku.arch.util.ScrollStateHelper;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.adapter.VBaseHolder;
import com.youku.arch.v2.adapter.FeedTypeUtil;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.arch.v2.view.OneRecyclerView;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.resource.utils.PerformanceUtils;

import java.util.HashMap;
import java.util.Map;

//动态父容器几个可见/不可见状态变化时触发的delegate
public class LFPageStateEventDelegate implements IDelegate {
    /**
     * Hook checked at the top of every method: when AndroidInstantRuntime.support reports a
     * handler for the method's key, the call and its arguments go to ipc$dispatch and the body
     * below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private final String TAG = "LFPageStateEventDelegate";
    /**
     * Starts true and is cleared on the first scroll-idle; while false, child attach and resume no
     * longer schedule the delayed holder message.
     */
    private boolean exposureEnabled = true;
    private BaseFragment fragment;
    /**
     * Compared against detached holders and cleared when its holder detaches; attach and resume
     * only schedule work while it is null.
     */
    private VBaseHolder currentHolder;
    /**
     * Null until the first visibility event, so that first event is always forwarded; later ones
     * only when the value flips.
     */
    private Boolean lastVisibleState;

    @Override
    public void setDelegatedContainer(Object delegatedContainer) {
        // The container is cast to GenericFragment, so passing any other type throws
        // ClassCastException.
        bindFragment((GenericFragment) delegatedContainer);
    }

    public void bindFragment(GenericFragment fragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21938")) {
            ipChange.ipc$dispatch("21938", new Object[]{this, fragment});
            return;
        }

        this.fragment = (BaseFragment) fragment;

        // Registering makes every @Subscribe method here receive events from this page's bus,
        // including the view-created event that installs the list listeners.
        this.fragment.getPageContext().getEventBus().register(this);
    }

    /**
     * RecyclerView准备好后
     */
    @Subscribe(eventType = "kubus://fragment/notification/on_fragment_view_created")
    public void setScrollListener(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21990")) {
            ipChange.ipc$dispatch("21990", new Object[]{this, event});
            return;
        }
        // Without a fragment or list there is nothing to listen to, so no listener is installed.
        if (fragment == null || fragment.getRecyclerView() == null) {
            return;
        }
        // Only one scroll path is used: the idle-only listener when optimisation is on and the
        // list is a OneRecyclerView, otherwise the full listener. The per-frame exposure reporting
        // in onScrolled therefore runs only on the second path.
        if (PerformanceUtils.isOptimizeEnabled() && fragment.getRecyclerView() instanceof OneRecyclerView) {
            ((OneRecyclerView) fragment.getRecyclerView()).setOnScrollIdleListener(idleScrollListener);
        } else {
            fragment.getRecyclerView().addOnScrollListener(onScrollListener);
        }
        // Installed on both paths, so attach and detach handling does not depend on the
        // performance switch.
        fragment.getRecyclerView().addOnChildAttachStateChangeListener(attachStateListener);
    }


    private Handler mHandler;

    private OneRecyclerView.OnScrollIdleListener idleScrollListener = new OneRecyclerView.OnScrollIdleListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onScrollIdle(RecyclerView recyclerView, int firstPosition, int lastPosition) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21895")) {
                ipChange.ipc$dispatch("21895", new Object[]{this, recyclerView, firstPosition, lastPosition});
                return;
            }
            // Events are ignored while the fragment is hidden, so exposure is not committed for a
            // page the user cannot see.
            if (fragment == null || !fragment.isFragmentVisible()) {
                return;
            }
            // After the first idle the list has settled, so attach-driven scheduling is turned off
            // from here on.
            exposureEnabled = false;
            long startTime = System.currentTimeMillis();
            YKTrackerManager.getInstance().commitExposureData();
            showTopBannerIfNeeded(recyclerView);
            // The listener already supplies the visible range, so positions are passed straight
            // through instead of being queried from the layout manager.
            dispatchToHolders("kubus://fragment/notification/on_fragment_recyclerview_scroll_idle", null, firstPosition, lastPosition);
            Logger2.d(TAG, "call YKTrackerManager.getInstance().commitExposureData() run times:" +
                    (System.currentTimeMillis() - startTime));
        }
    };

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22476")) {
                ipChange.ipc$dispatch("22476", new Object[]{this, recyclerView, newState});
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            if (fragment == null || !fragment.isFragmentVisible()) {
                return;
            }
            // Only the transition to SCROLL_STATE_IDLE commits exposure; dragging and settling
            // states are ignored.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //这个来触发容器上报行为数据
                exposureEnabled = false;
                long startTime = System.currentTimeMillis();
                YKTrackerManager.getInstance().commitExposureData();
                showTopBannerIfNeeded(recyclerView);

                //给所有可见holder分发一次idle状态的scroll事件
                dispatchToVisibleHolders("kubus://fragment/notification/on_fragment_recyclerview_scroll_idle", null);
                Logger2.d(TAG, "call YKTrackerManager.getInstance().commitExposureData() run times:" +
                        (System.currentTimeMillis() - startTime));
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22505")) {
                ipChange.ipc$dispatch("22505", new Object[]{this, recyclerView, dx, dy});
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            if (fragment == null || !fragment.isFragmentVisible() || fragment.getRecyclerView() == null) {
                return;
            }
            TraceUtil.mark("onScrolled");
            // The layout manager returns -1 for both ends when nothing is laid out, so the loop
            // then runs once at -1, finds no view and exits.
            int start = fragment.getRecycleViewSettings().getLayoutManager()
                    .findFirstVisibleItemPosition();
            int end = fragment.getRecycleViewSettings().getLayoutManager()
                    .findLastVisibleItemPosition();
            for (int index = start; index <= end; index++) {
                View child = fragment.getRecycleViewSettings().getLayoutManager()
                        .findViewByPosition(index);
                // Children whose holder is not a VBaseHolder are skipped, which makes the cast in
                // reportItemExposure hold.
                if (child == null || !(fragment.getRecyclerView().getChildViewHolder(child) instanceof VBaseHolder)) {
                    continue;
                }

                // With optimisation on, only holders whose view type FeedTypeUtil accepts get
                // per-frame messages, which cuts the work done on each scroll frame.
                if (PerformanceUtils.isOptimizeEnabled()) {
                    if (FeedTypeUtil.acceptsViewType(((VBaseHolder) fragment.getRecyclerView().getChildViewHolder(child)).getItemViewType())) {
                        reportItemExposure(recyclerView, child, dx, dy);
                    }
                } else {
                    reportItemExposure(recyclerView, child, dx, dy);
                }
            }
        }
    };

    RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onChildViewAttachedToWindow(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22388")) {
                ipChange.ipc$dispatch("22388", new Object[]{this, view});
                return;
            }
            // Scheduling needs all six gates to pass: a view, a bound and visible fragment,
            // exposure still enabled, no current holder, and a resumed fragment.
            if (view == null
                    || fragment == null
                    || !fragment.isFragmentVisible()
                    || !exposureEnabled
                    || currentHolder != null
                    || !fragment.isResumed()
                    ) {
                return;
            }
            // The 400 ms delay is longer than the 200 ms used on resume. Attaches in quick
            // succession collapse into one pending message, because scheduleDelayedHandle removes
            // any earlier one.
            scheduleDelayedHandle(400);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22404")) {
                ipChange.ipc$dispatch("22404", new Object[]{this, view});
                return;
            }
            if (view != null && fragment != null && fragment.isFragmentVisible() && fragment.getRecyclerView() != null) {
                RecyclerView.ViewHolder holder = fragment.getRecyclerView().getChildViewHolder(view);
                // Drops the reference when that holder's view leaves the window, which lets attach
                // and resume schedule again.
                if (currentHolder == holder) {
                    currentHolder = null;
                }
                if (holder instanceof VBaseHolder) {
                    ((VBaseHolder) holder).onMessage("DETACHED_FROM_WINDOW", null);
                }
            }
        }
    };
    /**
     * Sent 5000 ms after each API response; the handler below reads msg.what but does not branch
     * on it.
     */
    private static final int MSG_WHAT_INIT_ORANGE_CONFIG = 200;
    private static final int MSG_WHAT_DISPATCH_VISIBLE_HOLDERS = 100;

    public LFPageStateEventDelegate(){
        // A no-argument Handler binds to the Looper of the constructing thread, so this delegate
        // must be created on a thread that has one, normally the main thread.
        mHandler = new Handler(){
            private static transient /* synthetic */ IpChange $ipChange;
            @Override
            public void handleMessage(Message msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22553")) {
                    ipChange.ipc$dispatch("22553", new Object[]{this, msg});
                    return;
                }
                super.handleMessage(msg);
                int what = msg.what;
            }
        };
    }

    //接口返回后
    @Subscribe(eventType = {"kubus://refresh/notification/on_api_response"}, threadMode = ThreadMode.MAIN)
    public void initOrangeConfig(Event event){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22015")) {
            ipChange.ipc$dispatch("22015", new Object[]{this, event});
            return;
        }
        // Each API response queues another message; earlier pending ones are not removed here,
        // unlike in scheduleDelayedHandle.
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_INIT_ORANGE_CONFIG,5000);
    }

    private void showTopBannerIfNeeded(RecyclerView recyclerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22038")) {
            ipChange.ipc$dispatch("22038", new Object[]{this, recyclerView});
            return;
        }
        //Context为空时直接返回，避免下面获取DisplayMetrics时空指针
        if (fragment.getContext() == null) {
            return;
        }
        //判断当前页面是否允许展示TopBanner
        if (!fragment.getPageContext().getBundle().getBoolean("canShowTopBanner", false)) {
            return;
        }

        int recyclerViewScolled = recyclerView.computeVerticalScrollOffset();
        // Pairs the vertical scroll offset with the screen height in pixels so the range check
        // below compares like units.
        int[] items = {recyclerViewScolled, fragment.getContext().getResources().getDisplayMetrics().heightPixels};
        //滚动距离在半屏到一屏之间
        if (items[0] < items[1] / 2 || items[0] >= items[1]) {
            return;
        }

        Event event = new Event("TRY_TO_SHOW_TOP_BANNER");
        event.message = "showTopBanner";
        // Delivered to the page's pop-layer manager rather than the event bus, so bus subscribers
        // do not see this request.
        fragment.getPageContext().getPopLayerManager().onReceiveEvent(event);
    }

    //容器向每个holder分发一次滚动事件（带上dx dy）
    private void reportItemExposure(RecyclerView recyclerView, View child, int dx, int dy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22043")) {
            ipChange.ipc$dispatch("22043", new Object[]{this, recyclerView, child, dx, dy});
            return;
        }
        if (fragment == null || fragment.getRecyclerView() == null) {
            return;
        }
        //容器向每个holder分发exposeChange事件，带上holder的曝光范围
        HashMap<String, Object> exposeParams = new HashMap();
        // calculateExposeRange returns a two-element array whose entries become exposeFrom and
        // exposeTo for the holder.
        int[] items = ScrollStateHelper.calculateExposeRange(recyclerView, child);
        exposeParams.put("exposeFrom", items[0]);
        exposeParams.put("exposeTo", items[1]);
        VBaseHolder holder = ((VBaseHolder) fragment.getRecyclerView().getChildViewHolder(child));
        // The exposure range is sent before the scroll data, so a holder handling both sees its
        // new range first.
        holder.onMessage("exposeChange", exposeParams);

        Map<String, Object> data = new HashMap();
        data.put("dx", dx);
        data.put("dy", dy);
        holder = ((VBaseHolder) fragment.getRecyclerView().getChildViewHolder(child));
        holder.onMessage("kubus://fragment/notification/on_fragment_recyclerview_scroll", data);
    }

    @Subscribe(eventType = {"kubus://fragment/notification/on_fragment_user_visible_hint"})
    public void onPageVisableChanged(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22060")) {
            ipChange.ipc$dispatch("22060", new Object[]{this, event});
            return;
        } else {
            // Expects event.data to be a Map holding a Boolean under isVisibleToUser; a missing
            // value fails when it is unboxed.
            Map map = (Map) event.data;
            boolean visible = (boolean) map.get("isVisibleToUser");
            if (this.lastVisibleState == null || this.lastVisibleState.booleanValue() != visible) {
                // Adds a state key to the event's own map, so the holders, the modules and any
                // later bus subscriber share that mutated map.
                map.put("state", Boolean.valueOf(visible));
                dispatchToVisibleHolders(event.type, map);
                notifyModules(event.type, map);
            }
            // Recorded even when nothing was dispatched, so only genuine flips pass the check
            // above.
            this.lastVisibleState = Boolean.valueOf(visible);
        }
    }

    /**
     * 页面的可见状态改变时，让每个module收到visible消息
     */
    @Subscribe(eventType = {"kubus://fragment/notification/on_fragment_pause", "kubus://fragment/notification/on_fragment_resume"})
    public void onPageActivateStateChanged(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22072")) {
            ipChange.ipc$dispatch("22072", new Object[]{this, event});
            return;
        }
        try {
            // Reads a remote switch that defaults to "true". When on, modules are told only while
            // the fragment is visible; when off, every pause and resume reaches them.
            if(Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("onPageActivateStateChanged_isOpen", "open", "true"))) {
                if (fragment.isFragmentVisible()) {
                    Map map = new HashMap();
                    // state is true for the resume event and false for pause; the comparison
                    // ignores case.
                    map.put("state", "kubus://fragment/notification/on_fragment_resume".equalsIgnoreCase(event.type));
                    notifyModules(event.type, map);
                }
            }else {
                Map map = new HashMap();
                map.put("state", "kubus://fragment/notification/on_fragment_resume".equalsIgnoreCase(event.type));
                notifyModules(event.type, map);
            }
        }catch (Exception e){
            // Any failure here, including a config lookup error or a null fragment, is logged
            // instead of propagated to the bus.
            TLog.loge("LFPageStateEventDelegate",e+":"+DataUtils.getErrorInfoFromException(e));
        }
    }

    /**
     * 向每个可见的holder分发Destroy事件
     */
    @Subscribe(eventType = {"kubus://fragment/notification/on_fragment_destroy_view"})
    public void onDestroy(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22118")) {
            ipChange.ipc$dispatch("22118", new Object[]{this, event});
            return;
        }
        Map map = new HashMap();
        // Sent before the views go away, while the layout manager can still report which positions
        // are on screen.
        dispatchToVisibleHolders("kubus://fragment/notification/on_fragment_destroy_view", map);
    }

    @Subscribe(eventType = {"kubus://fragment/notification/on_fragment_destroy"})
    public void finalize(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22134")) {
            ipChange.ipc$dispatch("22134", new Object[]{this, event});
            return;
        }
        // After this no further bus events reach the delegate; listeners already added to the
        // RecyclerView are not removed here.
        fragment.getPageContext().getEventBus().unregister(this);
    }

    /**
     * 容器向指定位置范围内的每个holder分发一次事件
     */
    private void dispatchToHolders(String eventType, Map<String, Object> map, int fromIndex, int toIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22147")) {
            ipChange.ipc$dispatch("22147", new Object[]{this, eventType, map, fromIndex, toIndex});
            return;
        }
        if (fragment == null || fragment.getRecyclerView() == null) {
            return;
        }
        // Both bounds are inclusive. Positions without a laid-out holder give null, which fails
        // the instanceof check and is skipped.
        for (int i = fromIndex; i <= toIndex; i++) {
            RecyclerView.ViewHolder holder = fragment.getRecyclerView().findViewHolderForAdapterPosition(i);
            if (holder instanceof VBaseHolder) {
                // Visibility-hint events reach each holder twice: first as pageActivate, then
                // under their own type, with the same map.
                if ("kubus://fragment/notification/on_fragment_user_visible_hint".equals(eventType)) {
                    ((VBaseHolder) holder).onMessage("pageActivate", map);
                }
                ((VBaseHolder) holder).onMessage(eventType, map);
            }
        }
    }

    private void dispatchToVisibleHolders(String eventType, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22244")) {
            ipChange.ipc$dispatch("22244", new Object[]{this, eventType, map});
            return;
        }
        // A missing fragment, settings object or layout manager ends the call quietly, so events
        // arriving before setup or after teardown are dropped.
        if (fragment == null || fragment.getRecycleViewSettings() == null || fragment.getRecycleViewSettings().getLayoutManager() == null) {
            return;
        }
        dispatchToHolders(eventType, map, fragment.getRecycleViewSettings().getLayoutManager().findFirstVisibleItemPosition(), fragment.getRecycleViewSettings().getLayoutManager().findLastVisibleItemPosition());
    }

    private void notifyModules(final String eventType, final Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22273")) {
            ipChange.ipc$dispatch("22273", new Object[]{this, eventType, map});
            return;
        }
        try {
            if (fragment.getPageContainer() != null && fragment.getPageContainer().getModules() != null) {
                // getModules() is re-read on every step, so the bound follows the list's current
                // size; null entries are skipped.
                for (int i = 0; i < fragment.getPageContainer().getModules().size(); i++) {
                    IModule module = (IModule) fragment.getPageContainer().getModules().get(i);
                    if (module != null) {
                        module.onMessage(eventType, map);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // In debug builds the exception is rethrown to the bus caller; otherwise it is only
            // logged and the remaining modules are not tried.
            if (LogUtils.DEBUG) {
                throw e;
            } else {
                TLog.loge("LFPageStateEventDelegate", "notifyModuleList : " + e);
            }
        }
    }

    /**
     * 预览关闭消息
     */
    @Subscribe(eventType = {"DISMISS_PREVIEW_GUIDE"})
    public void onPreviewDissmiss(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22280")) {
            ipChange.ipc$dispatch("22280", new Object[]{this, event});
            return;
        }
        // The incoming map is forwarded as is, to both on-screen holders and modules; the log line
        // below dereferences it, so null data fails there.
        Map map = (Map) event.data;
        dispatchToVisibleHolders("DISMISS_PREVIEW_GUIDE", map);
        notifyModules("DISMISS_PREVIEW_GUIDE", map);
        Log.d("onPreviewDissmiss", "type is " + event.type + " map is " + map.toString());
    }


    /**
     * 配置改变消息
     */
    @Subscribe(eventType = {"kubus://fragment/notification/on_fragment_configuration_changed"})
    public void onConfigurationChanged(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22314")) {
            ipChange.ipc$dispatch("22314", new Object[]{this, event});
            return;
        }
        Map map = (Map) event.data;
        // Incoming fragment configuration events are re-sent under the activity configuration
        // type, which holders and modules receive instead of the original type.
        dispatchToVisibleHolders("kubus://activity/notification/on_configuration_changed", map);
        notifyModules("kubus://activity/notification/on_configuration_changed", map);
        Logger2.d("LFPageStateEventDelegate", "onConfigurationChanged,type is " + event.type + " map is " + map.toString());
    }

    @Subscribe(eventType = {"kubus://fragment/notification/on_fragment_resume"})
    public void onResume(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22319")) {
            ipChange.ipc$dispatch("22319", new Object[]{this, event});
            return;
        }
        if (fragment == null
                || !fragment.isFragmentVisible()
                || !exposureEnabled
                || currentHolder != null
                || !fragment.isResumed()
                ) {
            return;
        }
        // Uses the same gates as the child-attach path but a shorter 200 ms delay.
        scheduleDelayedHandle(200);
    }

    private void scheduleDelayedHandle(int delayMillions) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22328")) {
            ipChange.ipc$dispatch("22328", new Object[]{this, Integer.valueOf(delayMillions)});
            return;
        }
        // Removing any pending message first restarts the delay. Calls at t=0 ms with 400 and
        // t=300 ms with 400 leave one message, due at 700 ms.
        mHandler.removeMessages(MSG_WHAT_DISPATCH_VISIBLE_HOLDERS);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_DISPATCH_VISIBLE_HOLDERS, delayMillions);
    }
}
