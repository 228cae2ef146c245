/*
 * Runs an auto-scrolling gallery in a ViewPager, with one dot indicator per real item. init sets
 * the fragment reference, fills the adapter through the base class, creates the GalleryPlayer
 * delegate and sets the click dispatch. It then picks the start page, builds the dots and installs
 * an attach-state listener. Fragment lifecycle messages, attach and detach events, loop restarts
 * and time-over callbacks all go through setVisibleState. setVisibleState posts play or stop
 * messages to a main-thread handler, and a play message starts the adapter scrolling only when the
 * delegate is not idle, the view is attached and the page is visible. A destroy-view message quits
 * the delegate, releases the adapter and destroys the GalleryManager singleton.
 */
package com.youku.laifeng.cms.bizcomponent.gallerytv.presenter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.arch.event.EventHandler;
import com.youku.arch.util.Logger2;
import com.youku.arch.util.ViewUtil;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.view.IService;
import com.youku.core.app.DebugConfig;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.manager.GalleryManager;
import com.youku.laifeng.cms.bizcomponent.gallerytv.adapter.GalleryAdapter;
import com.youku.laifeng.cms.bizcomponent.gallerytv.adapter.GalleryAdapterBase;
import com.youku.laifeng.cms.bizcomponent.gallerytv.callback.GalleryLoopListener;
import com.youku.laifeng.cms.bizcomponent.gallerytv.callback.GalleryTimeOverListener;
import com.youku.laifeng.cms.bizcomponent.gallerytv.callback.GalleryVisibilityListener;
import com.youku.laifeng.cms.bizcomponent.gallerytv.delegate.GalleryPlayer;
import com.youku.laifeng.cms.bizcomponent.gallerytv.delegate.LiveGalleryNetworkHelper;
import com.youku.laifeng.cms.utils.ActionDispatcher;
import com.youku.laifeng.cms.utils.ActionExtractor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPagerLiveGalleryPresenter extends ViewPagerLiveGalleryBasePresenter implements EventHandler, GalleryVisibilityListener,
        GalleryTimeOverListener {
    /**
     * Created once by the first init; the play handler reads its idle state to decide whether
     * scrolling may start.
     */
    private GalleryPlayer playDelegate;
    /**
     * Static, so the selected-dot drawable loaded or passed to refreshDots is shared by every
     * instance of this presenter.
     */
    private static Drawable selectedDot;
    /**
     * 轮播条目的指示器的容器
     */
    private ViewGroup dotContainer;
    private GalleryAdapter galleryAdapter;
    /**
     * 实际滚动到的位置，因为从banner位置取的不是实际内容的位置,不为banner的个数
     */
    private int realPosition = 0;
    /**
     * Tracks the render view's window attachment; the play handler will not start scrolling while
     * this is false.
     */
    public boolean attached = false;
    public boolean visibleToUser = false;
    private View.OnAttachStateChangeListener attachStateListener;

    /**
     * Last page selected in the pager; init uses it to restore the page, and zero means the
     * adapter's start position is used.
     */
    public int currentPosition;
    /**
     * Message codes for mHandler; scheduleVisibilityMessage removes both before posting one, so
     * only the latest request is pending.
     */
    private final int stopWhat = 10, playWhat = 11;
    public WeakReference<GenericFragment> fragmentRef;
    private LiveGalleryNetworkHelper networkHelper;

    /**
     * When the adapter restarts its loop, the pager jumps to page 0 without animation. A
     * single-item gallery asks to play again, because no page change follows the jump.
     */
    private GalleryLoopListener loopListener = new GalleryLoopListener() {
        @Override
        public void onLoopRestart() {
            // A pager with no child views has nothing to reset, so the restart is skipped.
            if (mView != null && mView.getViewPager() != null && mView.getViewPager().getChildCount() > 0) {
                mView.getViewPager().setCurrentItem(0, false);
                if (galleryAdapter != null) {
                    galleryAdapter.setSelectedPosition(0);
                    if (galleryAdapter.getCount() == 1) {
                        setVisibleState(true);
                    }
                }
            }
        }
    };

    public ViewPagerLiveGalleryPresenter(String tag, String name, View view, IService service, String nodeKey) {
        super(tag, name, view, service, nodeKey);
        // The dots are added to and removed from this container by refreshDots.
        dotContainer = (ViewGroup) view.findViewById(R.id.home_card_one_item_switch);
        initNetwork();
        mView.getViewPager().addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The indicator is updated before currentPosition and the adapter's
                        // selection change, so it reads the new pager position. The listener uses
                        // galleryAdapter without a null check, and the field is nulled after a
                        // destroy-view message.
                        updateIndicator(position);
                        currentPosition = position;
                        galleryAdapter.setSelectedPosition(position);
                        galleryAdapter.userScrolled = true;
                    }

                    @Override
                    public void onPageScrollStateChanged(int position) {
                    }
                });
    }

    /**
     * The network helper gets this presenter, the view and the context before its own init, which
     * may rely on them.
     */
    private void initNetwork() {
        networkHelper = new LiveGalleryNetworkHelper();
        networkHelper.setPresenter(this);
        networkHelper.setView(mView);
        networkHelper.setContext(mContext);
        networkHelper.init();
    }

    @Override
    public GalleryAdapterBase createAdapter() {
        // Cached, so repeated calls return the same adapter with its visibility and loop listeners
        // already set.
        if (galleryAdapter == null) {
            galleryAdapter = new GalleryAdapter(mContext, this);
            galleryAdapter.setVisibilityListener(this);
            galleryAdapter.setLoopListener(loopListener);
        }
        return galleryAdapter;
    }

    @Override
    public void init(ItemValueHolder mData) {
        // mData and the fragment are set before super.init, because super.init creates and fills
        // the adapter that later steps read.
        this.mData = mData;
        setFragment(mData.getPageContext().getFragment());
        super.init(mData);
        // Falls back to 600 when the "playSecondes" property is missing, null or not an integer,
        // since any exception is swallowed.
        int playSeconds = 600;
        try {
            playSeconds = Integer.valueOf(mData.getComponent().getProperty().getData().getString("playSecondes"));
        } catch (Exception e) {
        }
        // Only the first init creates the delegate, so playSeconds read by later inits has no
        // effect.
        initDelegate(playSeconds);

        // One real item or fewer hides the dots; two or more show them.
        ViewUtil.setVisibility(galleryAdapter.getRealCount() <= 1 ? View.GONE : View.VISIBLE, dotContainer);
        try {
            HashMap map = new HashMap();
            map.put("data", mData.getModule());
            mService.invokeService("GALLERY_CREATE_SUCCESS", map);
            // The position indexes the adapter's current list; an index at or beyond its size is
            // ignored, and an item with no action dispatches nothing.
            galleryAdapter.setItemClickListener(new GalleryAdapter.GalleryItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    List<ItemValueHolder> list = galleryAdapter.getList();
                    if (list != null && list.size() > position) {
                        ItemValueHolder holder = list.get(position);
                        Action action = ActionExtractor.getAction(holder);
                        if (action != null)
                            ActionDispatcher.dispatch(mService, action, nodeKey);
                    }
                }
            });
            // Example: on the first init currentPosition is 0, so the pager starts at
            // getStartPosition(). After the user reached page 7, a re-init restores page 7.
            int startPosition = currentPosition == 0 ? galleryAdapter.getStartPosition() : currentPosition;
            updateIndicator(startPosition);
            mView.getViewPager().setCurrentItem(startPosition);
            if (selectedDot == null) {
                selectedDot = mContext.getResources().getDrawable(R.drawable.home_indicator_dot_m_select);
            }
            // Passing null keeps the current selected drawable and only resizes and re-highlights
            // the dots.
            refreshDots(null);
        } catch (NullPointerException e) {
        }
        // Makes sure the pager ends on currentPosition even if the block above stopped early.
        if (mView.getViewPager() != null && currentPosition != mView.getViewPager().getCurrentItem()) {
            mView.getViewPager().setCurrentItem(currentPosition);
        }
        // The previous listener is removed first, so repeated inits leave exactly one listener on
        // the render view.
        mView.getRenderView().removeOnAttachStateChangeListener(attachStateListener);
        attachStateListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Attaching starts playback only if the page is visible, while detaching always
                // stops it.
                attached = true;
                boolean pageVisible = isPageVisible();
                if (pageVisible) {
                    setVisibleState(true);
                    if (DebugConfig.isDebuggable())
                        Logger2.d("live-vase", "onOwnMessage = onViewAttachedToWindow AND VISIBLE TO USER");
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                attached = false;
                setVisibleState(false);
                if (DebugConfig.isDebuggable())
                    Logger2.d("live-vase", "onOwnMessage = onViewDetachedFromWindow");
            }
        };
        mView.getRenderView().addOnAttachStateChangeListener(attachStateListener);
        // Routes the module's events to this presenter as its EventHandler.
        mData.getModule().setEventHandler(this);
    }

    /**
     * Bound to the main looper, so scroll start and stop run on the UI thread whichever thread
     * scheduled them. A stop message stops scrolling unconditionally, but a play message is
     * checked again when it runs.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case stopWhat:
                    if (galleryAdapter != null) {
                        galleryAdapter.stopScroll();
                    }
                    break;
                case playWhat:
                    if (galleryAdapter != null) {
                        if (playDelegate != null && !playDelegate.isIdle() && attached && isPageVisible()) {
                            galleryAdapter.startScroll();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Converts a pager position to a real item index and stores it in realPosition. It then gives
     * that dot the selected drawable and every other dot the normal one. Example: with 3 dots and
     * real index 1, dot 1 is selected and dots 0 and 2 are normal. An index at or beyond the dot
     * count leaves every dot normal.
     */
    private void updateIndicator(int position) {
        int count = dotContainer.getChildCount();
        realPosition = galleryAdapter.getRealPosition(position);
        if (count > 0) {
            for (int index = 0, len = count; index < len; index++) {
                TUrlImageView dot = (TUrlImageView) dotContainer.getChildAt(index);
                if (dot != null) {
                    if (index == realPosition) {
                        dot.setImageDrawable(selectedDot);
                    } else {
                        dot.setImageResource(R.drawable.home_indicator_dot_m_normal);
                    }
                }
            }
        }
    }

    /**
     * 根据页面数据刷新图片指示器
     */
    public void refreshDots(Drawable selected) {
        int count = 0;
        try {
            count = galleryAdapter.getRealCount();
            if (selectedDot == null) {
                selectedDot = mContext.getResources().getDrawable(R.drawable.home_indicator_dot_m_select);
            }
            if (selected != null) {
                selectedDot = selected;
            }
            if (mContext != null) {
                // Adds only the missing dots. Example: 2 dots and a count of 5 add 3 new dots.
                // With no dots, newCnt equals count.
                if (dotContainer.getChildCount() < count) {
                    int newCnt = 0;
                    if (dotContainer.getChildCount() > 0) {
                        newCnt = count - dotContainer.getChildCount();
                    } else {
                        newCnt = count;
                    }
                    for (int index = 0, len = newCnt; index < len; index++) {
                        TUrlImageView dot = new TUrlImageView(mContext);
                        dot.setScaleType(ImageView.ScaleType.FIT_XY);
                        dot.setImageResource(R.drawable.home_indicator_dot_m_normal);
                        dotContainer.addView(dot);
                    }
                } else {
                    // Removes dots from the end. Example: 5 dots and a count of 3 remove the views
                    // at indexes 4 and then 3.
                    for (int index = dotContainer.getChildCount(); index > count; index--) {
                        dotContainer.removeViewAt(index - 1);
                    }
                }
                updateIndicator(realPosition);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public boolean onMessage(String type, Map map) {
        if (DebugConfig.isDebuggable())
            Logger2.d("live-vase", "onMessage = " + type);
        switch (type) {
            case "kubus://fragment/notification/on_fragment_user_visible_hint":
                // The map must hold a Boolean under "isVisibleToUser"; a missing value fails when
                // it is unboxed.
                visibleToUser = (boolean) map.get("isVisibleToUser");
                if (DebugConfig.isDebuggable())
                    Logger2.d("live-vase", "onOwnMessage  isVisibleToUser  = " + visibleToUser);
                setVisibleState(visibleToUser);
                break;
            case "kubus://fragment/notification/on_fragment_destroy_view":
                // The delegate is quit first, then the adapter is released and nulled, so later
                // play or stop messages find no adapter and do nothing.
                destroyView();
                if (galleryAdapter != null) {
                    galleryAdapter.release();
                    galleryAdapter = null;
                }
                GalleryManager.getInstance().destroy();
                break;
            case "LIVE_TV_PLAY":
                setVisibleState(true);
                break;
            case "HOLDER_DETACHED_FROM_WINDOW":
                if (DebugConfig.isDebuggable())
                    Logger2.d("ViewPagerSportLunboPresenter", " ViewPagerSportLunboPresenter onMessage HOLDER_DETACHED_FROM_WINDOW ");
                break;
            case "PLAYER_RELEASE":
                if (DebugConfig.isDebuggable())
                    Logger2.d("ViewPagerSportLunboPresenter", " ViewPagerSportLunboPresenter onMessage PLAYER_RELEASE ");
                break;
            case "kubus://fragment/notification/on_fragment_stop":
                setVisibleState(false);
                break;
            case "kubus://fragment/notification/on_fragment_pause":
                setVisibleState(false);
                break;
            case "kubus://fragment/notification/on_fragment_resume":
                setVisibleState(true);
                break;
            case "kubus://fragment/notification/on_fragment_destroy":
                if (galleryAdapter != null) {
                    galleryAdapter.stopScroll();
                }
                break;
            case "HOLDER_VISIABLE_IN_RECYCLERVIEW":
                if (DebugConfig.isDebuggable())
                    Logger2.d("ViewPagerSportLunboPresenter", " ViewPagerSportLunboPresenter onMessage HOLDER_VISIABLE_IN_RECYCLERVIEW playVideo");
                break;
        }
        // The base class returns false, so every message is reported as not consumed.
        return super.onMessage(type, map);
    }

    public void destroyView() {
        if (DebugConfig.isDebuggable())
            Logger2.d("ViewPagerSportLunboPresenter", this + "-->destroyView");
        if (playDelegate != null) {
            playDelegate.quit();
        }
    }

    /**
     * Requests take effect immediately (0 delay) through the handler, never by calling the adapter
     * directly.
     */
    public void setVisibleState(boolean visible) {
        boolean realVisible = visible;
        scheduleVisibilityMessage(realVisible, false);
    }

    private boolean pendingState = false;
    private int lastPosition = -1, lastSelected = -1;

    /**
     * Both pending codes are cancelled before posting, so the last call wins. Example: a delayed
     * stop followed within 500 ms by a play leaves only the play. The delay is 500 ms when delayed
     * is true and 0 otherwise.
     */
    public void scheduleVisibilityMessage(boolean visible, boolean delayed) {
        if (mHandler == null) {
            return;
        }
        if (visible) {
            mHandler.removeMessages(playWhat);
            mHandler.removeMessages(stopWhat);
            mHandler.sendEmptyMessageDelayed(playWhat, delayed ? 500 : 0);
        } else {
            mHandler.removeMessages(playWhat);
            mHandler.removeMessages(stopWhat);
            mHandler.sendEmptyMessageDelayed(stopWhat, delayed ? 500 : 0);
        }
    }

    public void setFragment(GenericFragment fragment) {
        // A weak reference, so this presenter does not keep the fragment alive.
        fragmentRef = new WeakReference<>(fragment);
    }

    private void initDelegate(int playSeconds) {
        if (playDelegate != null) {
            return;
        }

        playDelegate = new GalleryPlayer("ViewPagerSportLunboPresenter", playSeconds, this);
    }

    @Override
    public boolean isDelegateIdle() {
        return playDelegate == null ? true : playDelegate.isIdle();
    }

    @Override
    public boolean isPageVisible() {
        return mData != null && mData.getPageContext() != null && mData.getPageContext().getFragment() != null
                && mData.getPageContext().getFragment().isAdded() && mData.getPageContext().getFragment().isFragmentVisible();
    }

    @Override
    public void onTimeOver() {
        setVisibleState(false);
    }

    public void pausePlayback() {
        setVisibleState(false);
    }

    /**
     * Resumes only while the page is visible; otherwise nothing is scheduled.
     */
    public void resumeIfVisible() {
        if (isPageVisible()) {
            setVisibleState(true);
        }
    }
}
