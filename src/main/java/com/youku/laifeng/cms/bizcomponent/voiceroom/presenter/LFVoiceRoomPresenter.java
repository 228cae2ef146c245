/*
 * Runs a paging carousel of voice-room items with indicator dots. init copies the component's
 * items into a lazily created pager adapter, rebuilds the dots, ensures a CarouselTimer exists,
 * wires item clicks to ActionDispatcher and restores the last page. Every timer start or stop
 * request goes through postTimerMessage to a main-looper Handler, which starts auto-scroll only
 * while the render view is attached and the hosting fragment is visible. Attach/detach callbacks
 * and fragment notifications in onMessage toggle that state, and the destroy-view notification
 * tears down the timer and adapter so the next init rebuilds them. update steps the pager forward
 * one page, wrapping to the adapter's start position.
 */
package com.youku.laifeng.cms.bizcomponent.voiceroom.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.arch.event.EventHandler;
import com.youku.arch.util.Logger2;
import com.youku.arch.util.ViewUtil;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.core.app.DebugConfig;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.manager.GalleryManager;
import com.youku.laifeng.cms.bizcomponent.voiceroom.adapter.VoiceRoomBaseAdapter;
import com.youku.laifeng.cms.bizcomponent.voiceroom.adapter.VoiceRoomPagerAdapter;
import com.youku.laifeng.cms.bizcomponent.voiceroom.bean.VoiceRoomInfo;
import com.youku.laifeng.cms.bizcomponent.voiceroom.contract.LFVoiceRoomContract;
import com.youku.laifeng.cms.bizcomponent.voiceroom.listener.PageResetListener;
import com.youku.laifeng.cms.bizcomponent.voiceroom.listener.PlayLifecycle;
import com.youku.laifeng.cms.utils.ActionDispatcher;
import com.youku.laifeng.cms.utils.CarouselTimer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音房-轮循表态组件Preseneter
 */
public class LFVoiceRoomPresenter<D extends IItem> extends AbsPresenter<LFVoiceRoomContract.Model, LFVoiceRoomContract.View, D> implements EventHandler, PlayLifecycle, LFVoiceRoomContract.Presenter<LFVoiceRoomContract.Model, D>, CarouselTimer.TimerListener {
    /**
     * Handler message codes. postTimerMessage removes both kinds before sending one, so only the
     * most recent start or stop request stays pending.
     */
    private final int MSG_STOP_TIMER = 10;
    private final int MSG_START_TIMER = 11;
    /**
     * Set by the attach-state listener registered in init. The start message is dropped while this
     * is false.
     */
    public boolean attachedToWindow = false;
    /**
     * Recorded from the visible-hint notification. The Handler's start check calls
     * isVisibleToUser(), which queries the fragment, not this field.
     */
    public boolean visibleToUser = false;
    public WeakReference<GenericFragment> fragmentRef;
    /**
     * Raw pager index of the last selected page, not the dot index. It survives repeated init
     * calls so the carousel reopens on the same page.
     */
    public int currentPosition;
    protected VoiceRoomBaseAdapter pagerAdapter;
    protected List<IItem> itemList = new ArrayList<IItem>();
    protected Context mContext;
    /**
     * Seconds of the current timer. The value -1 means no timer, so the first setRefreshInterval
     * always builds one; destroyView resets it to -1.
     */
    private int serverInterval = -1;
    private VoiceRoomPagerAdapter voiceRoomAdapter;
    private CarouselTimer intervalTimer;
    private View.OnAttachStateChangeListener attachStateListener;
    /**
     * Dot index derived by the adapter's getRealPosition, kept so updateIndicatorDots can
     * re-highlight after changing the dot count.
     */
    private int realPosition = 0;
    /**
     * Selected-dot drawable, loaded once and shared by whichever dot is current.
     */
    private Drawable indicatorDrawable;
    /**
     * Handed to the adapter. It jumps to page 0 without animation, but only when the pager already
     * has child views. With a single page it also requests the timer start.
     */
    private PageResetListener pageResetListener = new PageResetListener() {
        @Override
        public void startPlay() {
            if (mView != null && mView.getViewPager() != null) {
                if (mView.getViewPager().getChildCount() > 0) {
                    mView.getViewPager().setCurrentItem(0, false);
                    if (voiceRoomAdapter != null) {
                        voiceRoomAdapter.selectPosition(0);
                        if (voiceRoomAdapter.getCount() == 1) {
                            setTimerActive(true);
                        }
                    }
                }
            }
        }
    };
    /**
     * Bound to the main looper so timer start/stop always run on the UI thread, whatever thread
     * posted the request.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Stops both the adapter's auto-scroll and the timer, but only while the adapter
                // exists.
                case MSG_STOP_TIMER:
                    if (voiceRoomAdapter != null) {
                        voiceRoomAdapter.stopAutoScroll();
                        if (intervalTimer != null) {
                            intervalTimer.stop();
                        }
                    }
                    break;
                case MSG_START_TIMER:
                    if (voiceRoomAdapter != null && intervalTimer != null) {
                        // Re-checks attachment and visibility at delivery time. If either fails,
                        // the start is simply dropped and a later attach, resume or visibility
                        // change must post again.
                        if (attachedToWindow && isVisibleToUser()) {
                            voiceRoomAdapter.startAutoScroll();
                            if (intervalTimer != null) {
                                intervalTimer.start();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Registers the page listener once per presenter instance. It fires for swipes and for
     * setCurrentItem calls alike, so timer-driven steps also update currentPosition, the dots and
     * the adapter's selection.
     */
    public LFVoiceRoomPresenter(String className, String viewClassName, View view, IService service, String config) {
        super(className, viewClassName, view, service, config);
        mContext = view.getContext();
        mView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateIndicatorSelection(position);
                voiceRoomAdapter.selectPosition(position);
                voiceRoomAdapter.scrolledByUser = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Creates the adapter on first use and registers this presenter as its play lifecycle and the
     * reset listener. Later calls return the same instance until onMessage nulls it on
     * destroy-view.
     */
    public VoiceRoomBaseAdapter getOrCreateAdapter() {
        if (voiceRoomAdapter == null) {
            voiceRoomAdapter = new VoiceRoomPagerAdapter(mContext, this);
            voiceRoomAdapter.setLifecycle(this);
            voiceRoomAdapter.setPageResetListener(pageResetListener);
        }
        return voiceRoomAdapter;
    }

    /**
     * Binds the presenter to new data; it can run repeatedly for the same view, so each step is
     * written to replace rather than accumulate state.
     */
    @Override
    public void init(D data) {
        super.init(data);
        LogUtil.d("voiceRoom", "LFVoiceRoomPresenter init");
        this.mData = data;
        setFragment(data.getPageContext().getFragment());
        // Cleared because the same list instance is handed to the adapter each time and must hold
        // only the new component's items.
        itemList.clear();
        // After destroy-view nulls voiceRoomAdapter, pagerAdapter still points at the released
        // one. This check builds a fresh adapter and sets it on the pager.
        if (pagerAdapter == null || voiceRoomAdapter == null) {
            pagerAdapter = getOrCreateAdapter();
            mView.getViewPager().setAdapter(pagerAdapter);
        }
        if (null != data.getComponent()) {
            itemList.addAll(data.getComponent().getItems());
            pagerAdapter.setList(itemList);
        }
        updateIndicatorDots();
        // The interval is in seconds; 5 becomes a 5000 ms CarouselTimer. A repeated init with the
        // same value keeps the existing timer.
        setRefreshInterval(5);
        // A NullPointerException here skips click wiring and positioning, but the attach listener,
        // visibility and event-handler steps below still run.
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("data", data.getModule());
            // Tells the service the gallery was created, passing the module under the key "data".
            mService.invokeService("GALLERY_CREATE_SUCCESS", map);
            voiceRoomAdapter.setItemClickListener(new VoiceRoomPagerAdapter.VoiceRoomItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //banner轮播图数据
                    List<IItem> items = voiceRoomAdapter.getList();
                    // Clicks whose position is beyond the adapter's list are ignored, as are items
                    // with no parsable info or no action.
                    if (items != null && items.size() > position) {
                        IItem item = items.get(position);
                        VoiceRoomInfo info = parseVoiceRoomInfo(item);
                        if (info != null) {
                            if (info.action != null) {
                                ActionDispatcher.dispatch(mService, info.action, nodeKey);
                            }
                        }
                    }
                }
            });
            // A value of 0 is treated as "no page chosen yet" and replaced by the adapter's start
            // position. On first init that gives the start position; after the user reached page
            // 7, a re-init returns to 7.
            int position = currentPosition;
            if (position == 0) {
                position = voiceRoomAdapter.getStartPosition();
            }
            mView.getViewPager().setCurrentItem(position);
            updateIndicatorSelection(position);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Realigns the pager with currentPosition when they differ, for example when the try block
        // stopped before positioning.
        if (mView.getViewPager() != null && currentPosition != mView.getViewPager().getCurrentItem()) {
            mView.getViewPager().setCurrentItem(currentPosition);
        }

        // Removes the listener from the previous init so repeated inits do not stack callbacks on
        // the same view.
        mView.getRenderView().removeOnAttachStateChangeListener(attachStateListener);
        attachStateListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // The flag is set before the visibility check because the Handler re-reads it when
                // the start message arrives.
                attachedToWindow = true;
                if (isVisibleToUser()) {
                    setTimerActive(true);
                    LogUtil.d("voiceRoom", "onOwnMessage = onViewAttachedToWindow AND VISIBLE TO USER");
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                attachedToWindow = false;
                setTimerActive(false);
                LogUtil.d("voiceRoom", "onOwnMessage = onViewDetachedFromWindow");
            }
        };
        mView.getRenderView().addOnAttachStateChangeListener(attachStateListener);

        // Dots are hidden when there are zero or one items, since there is nothing to page
        // between.
        int visibility = itemList.size() <= 1 ? View.GONE : View.VISIBLE;
        ViewUtil.setVisibility(visibility, mView.getContainerView());
        // Routes module events to onMessage.
        data.getModule().setEventHandler(this);
    }

    public void setFragment(GenericFragment fragment) {
        this.fragmentRef = new WeakReference<GenericFragment>(fragment);
    }

    /**
     * Converts the item's property data to VoiceRoomInfo by serializing it to a JSON string and
     * parsing it back. A null item, missing property or data, or any parse exception yields null.
     */
    private VoiceRoomInfo parseVoiceRoomInfo(final IItem item) {
        if (item == null) {
            return null;
        }
        try {
            if (item.getProperty() != null) {
                if (item.getProperty().getData() != null) {
                    //根据JSON 【字符串】创建【javabean】
                    return JSON.parseObject(item.getProperty().data.toJSONString(), VoiceRoomInfo.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The interval is in seconds. A value of 0 quits the existing timer without creating a
     * replacement and leaves serverInterval unchanged.
     */
    private void setRefreshInterval(int interval) {
        LogUtil.d("voiceRoom", "createTimeHelper,serverInterval:" + interval);
        if (interval != serverInterval) {
            if (intervalTimer != null) {
                intervalTimer.quit();
            }
            if (interval != 0) {
                intervalTimer = new CarouselTimer(this.getClass().getName(), interval * 1000, this);
                serverInterval = interval;
            }
        }
    }

    /**
     * Requests the state change with no delay.
     */
    public void setTimerActive(boolean active) {
        postTimerMessage(active, false);
    }

    /**
     * Clears any pending start and stop before posting, so the last call wins. A start followed at
     * once by a stop leaves only the stop. With delay set, the message runs after 500 ms.
     */
    public void postTimerMessage(boolean active, boolean delay) {
        if (mHandler == null) {
            return;
        }
        if (active) {
            mHandler.removeMessages(MSG_START_TIMER);
            mHandler.removeMessages(MSG_STOP_TIMER);
            mHandler.sendEmptyMessageDelayed(MSG_START_TIMER, delay ? 500 : 0);
        } else {
            mHandler.removeMessages(MSG_START_TIMER);
            mHandler.removeMessages(MSG_STOP_TIMER);
            mHandler.sendEmptyMessageDelayed(MSG_STOP_TIMER, delay ? 500 : 0);
        }
    }

    /**
     * Brings the dot count to the adapter's real item count, then re-highlights realPosition. With
     * 2 dots and 5 items it adds 3 unselected dots; with 5 dots and 2 items it removes the views
     * at indexes 4, 3 and 2. Any exception is swallowed.
     */
    public void updateIndicatorDots() {
        try {
            ViewGroup container = mView.getContainerView();
            if (null == container) {
                return;
            }
            int dotCount = voiceRoomAdapter.getRealCount();
            if (indicatorDrawable == null) {
                indicatorDrawable = mContext.getResources().getDrawable(R.drawable.home_indicator_dot_m_select);
            }
            if (mContext != null) {
                if (mView.getContainerView().getChildCount() < dotCount) {
                    // The ternary reduces to subtracting the current child count, so only the
                    // missing dots are added.
                    dotCount -= mView.getContainerView().getChildCount() > 0 ? mView.getContainerView().getChildCount() : 0;
                    for (int i = 0; i < dotCount; i++) {
                        TUrlImageView imageView = new TUrlImageView(mContext);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageResource(R.drawable.home_indicator_dot_m_normal);
                        mView.getContainerView().addView(imageView);
                    }
                } else {
                    int count = mView.getContainerView().getChildCount();
                    for (int i = count; i > dotCount; i--) {
                        mView.getContainerView().removeViewAt(i - 1);
                    }
                }
                updateIndicatorSelection(realPosition);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a raw pager position to a dot index through the adapter, stores it in realPosition, and
     * gives that dot the selected drawable while resetting every other dot. An index outside the
     * dot range leaves none selected.
     */
    private void updateIndicatorSelection(int position) {
        if (mView.getContainerView() == null) {
            return;
        }
        int dotCount = mView.getContainerView().getChildCount();
        realPosition = voiceRoomAdapter.getRealPosition(position);
        if (dotCount > 0) {
            for (int i = 0; i < dotCount; i++) {
                // The cast holds because updateIndicatorDots is the only code here that adds
                // children to this container.
                TUrlImageView indicatorImage = (TUrlImageView) mView.getContainerView().getChildAt(i);
                if (null != indicatorImage) {
                    if (i == realPosition) {
                        indicatorImage.setImageDrawable(indicatorDrawable);
                    } else {
                        indicatorImage.setImageResource(R.drawable.home_indicator_dot_m_normal);
                    }
                }
            }
        }
    }

    /**
     * Returns false unless the page context has a fragment that is currently added; otherwise it
     * defers to the fragment's own visibility.
     */
    @Override
    public boolean isVisibleToUser() {
        if (mData != null && mData.getPageContext() != null && mData.getPageContext().getFragment() != null && mData.getPageContext().getFragment().isAdded()) {
            return mData.getPageContext().getFragment().isFragmentVisible();
        }
        return false;
    }

    /**
     * Advances one page with animation, posted to the pager's queue. With 10 pages and current
     * item 9, the next index 10 reaches the count, so the pager jumps to the adapter's start
     * position instead.
     */
    @Override
    public void update() {
        try {
            if (mView.getViewPager() == null || mView.getViewPager().getAdapter() == null) {
                return;
            }
            PagerAdapter adapter = mView.getViewPager().getAdapter();
            if (!(adapter instanceof VoiceRoomPagerAdapter)) {
                return;
            }
            final VoiceRoomPagerAdapter temp = (VoiceRoomPagerAdapter) adapter;
            int nextPosition = mView.getViewPager().getCurrentItem() + 1;
            LogUtil.d("voiceRoom", "update,mCurrPosition:" + nextPosition + " ,size:" + temp.getCount());
            if (nextPosition >= mView.getViewPager().getAdapter().getCount()) {
                final int startPosition = temp.getStartPosition();
                mView.getViewPager().post(new Runnable() {
                    @Override
                    public void run() {
                        mView.getViewPager().setCurrentItem(startPosition, true);
                    }
                });
            } else {
                final int finalNextPosition = nextPosition;
                mView.getViewPager().post(new Runnable() {
                    @Override
                    public void run() {
                        mView.getViewPager().setCurrentItem(finalNextPosition, true);
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the notification type to a flag and acts on it. The method always returns false.
     */
    @Override
    public boolean onMessage(String type, Map map) {
        if (DebugConfig.isDebuggable())
            LogUtil.d("voiceRoom", "-------------- onMessage = " + type);

        int flag = -1;
        switch (type) {
            case "kubus://fragment/notification/on_fragment_destroy_view":
                flag = 0;
                break;
            case "kubus://fragment/notification/on_fragment_user_visible_hint":
                flag = 1;
                break;
            case "kubus://fragment/notification/on_fragment_stop":
                flag = 2;
                break;
            case "kubus://fragment/notification/on_fragment_pause":
                flag = 3;
                break;
            case "kubus://fragment/notification/on_fragment_resume":
                flag = 4;
                break;
            case "kubus://fragment/notification/on_fragment_destroy":
                flag = 5;
                break;
            case "LIVE_TV_PLAY":
                flag = 6;
                break;
            case "HOLDER_DETACHED_FROM_WINDOW":
                flag = 7;
                break;
            case "HOLDER_VISIABLE_IN_RECYCLERVIEW":
                flag = 8;
                break;
            case "PLAYER_RELEASE":
                flag = 9;
                break;
        }
        switch (flag) {
            case 0: {
                LogUtil.d("voiceRoom", "onOwnMessage >> ON_FRAGMENT_DESTROY_VIEW ");
                // Quits the timer, then releases and nulls the adapter so the next init creates a
                // new one. It also destroys the GalleryManager singleton.
                destroyView();
                if (voiceRoomAdapter != null) {
                    voiceRoomAdapter.release();
                    voiceRoomAdapter = null;
                }
                GalleryManager.getInstance().destroy();
                break;
            }
            case 1: {
                // The map is expected to carry a Boolean under "isVisibleToUser"; the timer
                // follows it directly.
                visibleToUser = (Boolean) map.get("isVisibleToUser");
                LogUtil.d("voiceRoom", "onOwnMessage >> ON_FRAGMENT_USER_VISIBLE_HINT : isVisibleToUser  = " + visibleToUser);
                setTimerActive(visibleToUser);
                break;
            }
            case 2: {
                LogUtil.d("voiceRoom", "onOwnMessage >> ON_FRAGMENT_STOP ");
                setTimerActive(false);
                break;
            }
            case 3: {
                LogUtil.d("voiceRoom", "onOwnMessage >> ON_FRAGMENT_PAUSE ");
                setTimerActive(false);
                break;
            }
            case 4: {
                LogUtil.d("voiceRoom", "onOwnMessage >> ON_FRAGMENT_RESUME ");
                setTimerActive(true);
                break;
            }
            case 5: {
                LogUtil.d("voiceRoom", "onOwnMessage >> ON_FRAGMENT_DESTROY ");
                if (voiceRoomAdapter != null) {
                    // On fragment destroy only the adapter's auto-scroll is stopped. The timer is
                    // handled by destroy-view.
                    voiceRoomAdapter.stopAutoScroll();
                }
                break;
            }
            case 6: {
                LogUtil.d("voiceRoom", "onOwnMessage >> LIVE_TV_PLAY ");
                setTimerActive(true);
                break;
            }
            // These three notifications are only logged.
            case 7: {
                LogUtil.d("voiceRoom", "onOwnMessage >> HOLDER_DETACHED_FROM_WINDOW ");
                break;
            }
            case 8: {
                LogUtil.d("voiceRoom", "onOwnMessage >> HOLDER_VISIABLE_IN_RECYCLERVIEW ");
                break;
            }
            case 9: {
                LogUtil.d("voiceRoom", "onOwnMessage >> HOLDER_VISIABLE_IN_RECYCLERVIEW ");
                break;
            }
            default: {
                break;
            }
        }
        return false;
    }

    /**
     * Quits the timer and resets serverInterval to -1 so the next setRefreshInterval builds a new
     * timer. It then lets the adapter clean up its own resources.
     */
    public void destroyView() {
        if (DebugConfig.isDebuggable())
            Logger2.d("voiceRoom", this + "-->destroyView");
        if (null != intervalTimer) {
            intervalTimer.quit();
            serverInterval = -1;
        }
        if (voiceRoomAdapter != null) {
            voiceRoomAdapter.onDestroy();
        }
    }

    /**
     * Adapter lifecycle callback. It starts the timer directly, without the Handler and without
     * the attachment or visibility check.
     */
    @Override
    public void startPlay() {
        if (null != intervalTimer) {
            intervalTimer.start();
        }
    }

    /**
     * Returns early when the view has no pager; otherwise it stops the timer directly, leaving
     * auto-scroll as it is.
     */
    @Override
    public void stopPlay() {
        if (null == mView.getViewPager()) {
            return;
        }
        if (null != intervalTimer) {
            intervalTimer.stop();
        }
    }

}
