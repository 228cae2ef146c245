/*
 * Drives a horizontally snapping banner carousel with a row of dot indicators under it.
 * Construction wires a GalleryDelegate to the view and sizes the banner from the screen width.
 * init then binds the component, makes the delegate the module's event handler, scrolls to a
 * starting position, starts auto-scrolling if it is not already running, and rebuilds the dots.
 * The scroll callbacks take the child whose left edge sits exactly at the RecyclerView's left
 * padding as the current page: while moving it goes to onAdItemBound, and once idle it selects the
 * matching dot and notifies the adapter. addAdView splices an ad slot into the adapter and then
 * re-syncs the dots and the carousel, all through inherited state such as adIndex, items, adapter
 * and the carousel flags.
 */
package com.youku.laifeng.cms.bizcomponent.banner.presenter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.SnapHelper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.util.Logger2;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.adapter.VBaseHolder;
import com.youku.arch.v2.pom.BasicComponentValue;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.delegate.GalleryDelegate;
import com.youku.laifeng.cms.utils.DimenUtils;
import com.youku.laifeng.cms.utils.GalleryAdItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页　轮播图
 */
public class LunboListMPresenter extends LunboListADPresenter {

    /**
     * Runtime hook shared by every method here: when AndroidInstantRuntime.support accepts the
     * method's id, the arguments are forwarded to this hook and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * indicator 容器
     */
    protected LinearLayoutCompat indicatorContainer;

    /**
     * Created eagerly so that initView2 and bindEventHandler always have an instance; this same
     * object later becomes the module's event handler.
     */
    private GalleryDelegate galleryDelegate = new GalleryDelegate();

    /**
     * Last holder passed to bindData, compared by reference to decide between jumping to the first
     * position and restoring adIndex.
     */
    private ItemValueHolder currentComponent;

    /**
     * Raw adapter position last passed to selectIndicator, stored before the modulo by item count
     * is applied.
     */
    private volatile int selectedIndex = 0;

    /**
     * indicator 普通图片
     */
    public static Drawable indicatorDotNormal;

    /**
     * indicator 聚焦图片
     */
    public static Drawable indicatorDotSelected;

    /**
     * @param service 发送指令
     * @param config  默认配置
     */
    public LunboListMPresenter(String parent, String name, View view, IService service, String config) {
        // The String-config constructor always sets up the view right away.
        super(parent, name, view, service, config);
        initView2(view);
    }

    /**
     * @param service 发送指令
     * @param config  默认配置
     */
    public LunboListMPresenter(String parent, String name, View view, IService service, Map config) {
        super(parent, name, view, service, config);
        // When the creator marks this presenter as built in advance, view setup is deferred and
        // happens later through updateView with the real content view; a null config counts as not
        // in advance.
        boolean isAdvance = config != null && Boolean.TRUE.equals(config.get("IPresenterCreator.inAdvance"));
        if (!isAdvance) {
            initView2(view);
        }
    }

    protected void initView2(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22315")) {
            change.ipc$dispatch("22315",new Object[]{this, view});
            return;
        }
        // The delegate gets the presenter and the inherited mView, not the view argument, before
        // its init runs.
        galleryDelegate.setPresenter(this);
        galleryDelegate.setView(mView);
        // Must be resolved before updateIndicators or selectIndicator run, since both work
        // directly on this container.
        indicatorContainer = (LinearLayoutCompat) (view.findViewById(R.id.home_card_horizontal_switch));
        updateSize(view);
        galleryDelegate.init();

    }

    /**
     * 初始化 页面上下文
     */
    protected void initEventContext(ItemValueHolder data){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "22330")){
            change.ipc$dispatch("22330",new Object[]{this, data});
            return;
        }
        // A null base context leaves whatever context the delegate already holds.
        if(data.getPageContext().getBaseContext() != null ){
            galleryDelegate.setContext( data.getPageContext().getBaseContext());
        }
    }

    public void updateSize(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22361")) {
            change.ipc$dispatch("22361",new Object[]{this, view});
            return;
        }
        // Multiplying before dividing keeps a 375:188 banner ratio in integer math; a 1080 px wide
        // screen gives 188*1080 = 203040, and 203040/375 = 541 px high.
        width = view.getResources().getDisplayMetrics().widthPixels;
        height = ((188 * width) / 375);
        Logger2.d("LunboListMPresenter","width:"+width,"height:"+height);

    }

    /**
     * 绑定 component 类型数据
     */
    @Override
    public void init(ItemValueHolder data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22372")) {
            change.ipc$dispatch("22372",new Object[]{this, data});
            return;
        }
        // Base initialization runs first, then data binding, then the context handed to the
        // delegate.
        super.init(data);
        Log.e("devuser","cms banner LunboListMPresenter init");
        bindData(data);
        initEventContext(data);
    }

    @Override
    protected void bindItems(ItemValueHolder data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22376")) {
            change.ipc$dispatch("22376",new Object[]{this, data});
            return;
        }
        super.bindItems(data);
        // Any failure while reading the push marker is swallowed; the base item binding above has
        // already completed.
        try {
            if (data.getComponent().getProperty() instanceof BasicComponentValue) {
                BasicComponentValue componentValue = (BasicComponentValue) data.getComponent().getProperty();
                Map<String,String> map = componentValue.getExtend();
                if (map!=null) {
                    // remove() consumes the marker, so only the bind that sees it resets the dots;
                    // its value is not used, only its presence.
                    String index = map.remove("updated_item_index_by_push");
                    if (index!=null) {
                        // The dot reset is queued on the RecyclerView's message queue rather than
                        // run inline.
                        mView.getRecyclerView().post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "22166")) {
                                    change.ipc$dispatch("22166",new Object[]{this});
                                    return;
                                }
                                selectIndicator(0);
                            }
                        });
                    }
                }
            }
        } catch (Throwable t) {

        }
    }
    @Override
    protected void onGalleryScrolled(RecyclerView recyclerView, int dx, int dy){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22420")) {
            change.ipc$dispatch("22420",new Object[]{this, recyclerView, dx, dy});
            return;
        }
        super.onGalleryScrolled(recyclerView,dx,dy);
        // Only children currently attached to the RecyclerView are examined.
        int nChildNum = recyclerView.getChildCount();
        for (int nChild=0;nChild<nChildNum;nChild++) {
            ViewGroup itemLayout = (ViewGroup) recyclerView.getChildAt(nChild);
            int left = itemLayout.getLeft();
            VBaseHolder holder = (VBaseHolder) mView.getRecyclerView().getChildViewHolder(itemLayout);
            // A child counts as current only when its left edge equals the padding exactly, so
            // during a scroll this fires only on frames where a page lines up.
            if (holder != null && holder.itemView != null && isItemAtStart(left, recyclerView)) {
                View itemView = holder.itemView;
                int index = recyclerView.getChildAdapterPosition(itemView);
                if (index != -1) {
                    try {
                        List list = adapter.getData();
                        // adIndex follows the aligned page during scrolling as well as when the
                        // scroll settles.
                        adIndex = index;
                        // getRealPosition turns the adapter position into an index into the
                        // adapter's data list; cast or index failures are printed and skipped.
                        onAdItemBound(holder, index, itemView, (ItemValueHolder) list.get(adapter.getRealPosition(index)));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
    }

    private boolean isItemAtStart(int left, RecyclerView recyclerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22445")) {
            return (boolean) change.ipc$dispatch("22445",new Object[]{this, left, recyclerView});
        }
        // Exact pixel equality, with no tolerance.
        return left == recyclerView.getPaddingLeft();
    }
    @Override
    protected void onGalleryScrollStateChanged(RecyclerView recyclerView, int newState){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22493")) {
            change.ipc$dispatch("22493",new Object[]{this, recyclerView, newState});
            return;
        }
        // Indicator and adapter selection happen only once scrolling has fully stopped.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int nChildNum = recyclerView.getChildCount();
            for (int nChild=0;nChild<nChildNum;nChild++) {
                ViewGroup itemLayout = (ViewGroup) recyclerView.getChildAt(nChild);
                int left = itemLayout.getLeft();
                VBaseHolder holder = (VBaseHolder) mView.getRecyclerView().getChildViewHolder(itemLayout);
                if (holder != null && holder.itemView != null && isItemAtStart(left, recyclerView)) {
                    int index = recyclerView.getChildAdapterPosition(holder.itemView);
                    if (index != -1) {
                        // selectIndicator reduces this adapter position modulo the item count.
                        selectIndicator(index);
                        adIndex = index;
                        try {
                            adapter.onAdViewItemSelected(index,cid);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            }

        }
    }


    /**
     * bindData() 处理逻辑
     */
    public void bindData(ItemValueHolder data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22507")) {
            change.ipc$dispatch("22507",new Object[]{this, data});
            return;
        }
        Logger2.d("LunboListMPresenter","initData");
        // The event handler is installed before the GALLERY_CREATE_SUCCESS notification goes out
        // with the module under the "data" key.
        bindEventHandler(data);
        HashMap map = new HashMap();
        map.put("data", data.getModule());
        mService.invokeService("GALLERY_CREATE_SUCCESS", map);
        // The carousel is stopped before the jump below and restarted only if canAutoScroll allows
        // it.
        stopCarousel();
        // A different holder resets to the adapter's first position. The same holder restores the
        // saved adIndex unless it is -1, in which case the scroll position is left alone.
        if (data != currentComponent) {
            currentComponent = data;
            int firstIndex = adapter.getFirstPosition();
            if (mView != null && mView.getRecyclerView() != null) {
                mView.getRecyclerView().scrollToPosition(firstIndex);
            }
            adIndex = firstIndex;
        } else if (adIndex != -1) {
            if (mView != null && mView.getRecyclerView() != null) {
                mView.getRecyclerView().scrollToPosition(adIndex);
            }
        }
        // canStart records that auto-scroll was allowed, so addAdView can restart the carousel
        // after inserting an ad.
        if (canAutoScroll(adapter.getCurrentIitem(adIndex))) {
            canStart = true;
            startCarousel();
        }
        updateIndicators();
    }

    /**
     * 判断是否可以自动轮播
     */
    protected boolean canAutoScroll(ItemValueHolder holderInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22512")) {
            return (boolean) change.ipc$dispatch("22512",new Object[]{this, holderInfo});
        }
        // This default ignores the item and only requires that the carousel is not marked as
        // running.
        return !isCarouselRunning;
    }

    /**
     * 绑定事件处理
     */
    protected void bindEventHandler(ItemValueHolder data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22547")) {
            change.ipc$dispatch("22547",new Object[]{this, data});
            return;
        }
        // Module events are routed to the shared delegate.
        data.getModule().setEventHandler(galleryDelegate);
    }


    /**
     * 根据 Module Items 更新 indicator
     */
    public void updateIndicators() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22568")) {
            change.ipc$dispatch("22568",new Object[]{this});
            return;
        }
        try {
            // With fewer than two items, every dot is removed and none are shown.
            int count = items.size();
            if (count < 2) {
                indicatorContainer.removeAllViews();
                return;
            }
            // Existing dots are reused and only the difference is added or trimmed; 3 dots for 5
            // items adds two, while 5 dots for 3 items removes children 4 and then 3.
            int childCount = indicatorContainer.getChildCount();
            if (childCount < count) {
                // Each new dot is a square of this pixel size, measured with the render view's
                // context.
                int size = DimenUtils.getDimensionPixelSize(mView.getRenderView().getContext(),R.dimen.home_personal_movie_10px);
                for (int i = childCount; i < count; i++) {
                    ImageView imageView = new ImageView(mView.getRenderView().getContext());
                    LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(size, size);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    indicatorContainer.addView(imageView,
                            params);
                }
            } else {
                for (int i = childCount; i > count; i--) {
                    indicatorContainer.removeViewAt(i - 1);
                }
            }
            // Re-applies the selected and normal drawables to the resized set of dots.
            selectIndicator(adIndex);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected Drawable getIndicatorNormalDrawable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22604")) {
            return (Drawable) change.ipc$dispatch("22604",new Object[]{this});
        }
        // Loaded once and cached in a static field, so every instance shares one Drawable taken
        // from the first caller's resources.
        if (indicatorDotNormal == null) {
            indicatorDotNormal = mView.getRenderView().getContext().getResources().getDrawable(R.drawable.home_indicator_dot_m_normal);
        }
        return indicatorDotNormal;
    }

    public Drawable getIndicatorSelectedDrawable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22608")) {
            return (Drawable) change.ipc$dispatch("22608",new Object[]{this});
        }
        if (indicatorDotSelected == null) {
            indicatorDotSelected = mView.getRenderView().getContext().getResources().getDrawable(R.drawable.home_indicator_dot_m_select);
        }
        return indicatorDotSelected;
    }

    protected void selectIndicator(final int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22630")) {
            change.ipc$dispatch("22630",new Object[]{this, index});
            return;
        }
        selectedIndex = index;
        int childSize = indicatorContainer.getChildCount();
        // Items must be non-empty for this modulo. It folds a looping adapter position onto a dot;
        // with 4 items, position 9 lights dot 1.
        int realIndex = index%(items.size());
        if (childSize > 0) {
            for (int i = 0; i < childSize; i++) {
                final ImageView indicator = (ImageView) indicatorContainer.getChildAt(i);
                if (indicator != null) {
                    if (i == realIndex) {
                        if (indicatorDotSelected == null) {
                           indicatorDotSelected = getIndicatorSelectedDrawable();
                        }
                        // The drawable is set from the dot's own message queue. The same selected
                        // Drawable instance is used for whichever dot is current.
                        indicator.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange change1 = $ipChange;
                                if (AndroidInstantRuntime.support(change1, "22783")) {
                                    change1.ipc$dispatch("22783",new Object[]{this});
                                    return;
                                }
                                indicator.setImageDrawable(indicatorDotSelected);
                            }
                        });

                    } else {
                        if (indicatorDotNormal == null) {
                            indicatorDotNormal = getIndicatorNormalDrawable();
                        }
                        indicator.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange change1 = $ipChange;
                                if (AndroidInstantRuntime.support(change1, "22255")) {
                                    change1.ipc$dispatch("22255",new Object[]{this});
                                    return;
                                }
                                indicator.setImageDrawable(indicatorDotNormal);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * AD UI 动态 插入到　List相应位置
     */
    @Override
    public void addAdView(View adView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22676")) {
            change.ipc$dispatch("22676",new Object[]{this, adView});
            return;
        }
        // Returns without changes when the adapter, the ad config or the ad view is missing.
        if (adapter == null || mAdvertConfigDTO == null || adView == null) return;
        adapter.setAdGalleryView(adView);
        // The pending gallery view is cleared once it has been handed to the adapter.
        mAdGalleryView = null;
        stopCarousel();
        // INSERT_AFTER inserts at the configured index, while REPLACE overwrites index minus one;
        // with index 2 the first inserts at position 2 and the second replaces position 1. Both
        // wrap items.get(0), so items must be non-empty.
        if ("INSERT_AFTER".equalsIgnoreCase(mAdvertConfigDTO.advertMode)) {
            adapter.insertInfo(mAdvertConfigDTO.index, new GalleryAdItem(items.get(0)));
        } else if ("REPLACE".equalsIgnoreCase(mAdvertConfigDTO.advertMode)) {
            adapter.replaceInfo(mAdvertConfigDTO.index - 1, new GalleryAdItem(items.get(0)));
        }
        // Flags in the page bundle that this page's banner now holds an ad.
        mData.getPageContext().getBundle().putBoolean("hasHomeLunboAd", true);
        updateIndicators();
        Logger2.d("LunboListMPresenter","addAdView");
        int firstIndex = adapter.getFirstPosition();
        // After the adapter changes, the dot for the first position is selected.
        selectIndicator(firstIndex);
        // The carousel is restarted only if bindData earlier allowed auto-scroll.
        if (canStart) {
            startCarousel();
        }
        Logger2.e("GalleryAdLog","GalleryComponentHolder->addAdView->getFirstPositon is "+firstIndex);
    }



    @Override
    protected SnapHelper createSnapHelper() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22691")) {
            return (SnapHelper) change.ipc$dispatch("22691",new Object[]{this});
        }
        // PagerSnapHelper settles on one page per fling, which puts the page's left edge at the
        // padding that the scroll checks compare against.
        return new PagerSnapHelper();
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22705")) {
            change.ipc$dispatch("22705",new Object[]{this, view});
            return;
        }
        super.onViewAttachedToWindow(view);
        // The delegate gets the attach event after the base handling.
        if (galleryDelegate != null) {
            galleryDelegate.onViewAttachedToWindow(view);
        }
    }

    @Override
    protected void onConfigChanged(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22713")) {
            change.ipc$dispatch("22713",new Object[]{this});
            return;
        }
        // Recomputes the banner width and height from the current screen metrics.
        updateSize(mView.getRenderView());
    }

    @Override
    public void updateView(String from, View contentView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22740")) {
            change.ipc$dispatch("22740",new Object[]{this, from, contentView});
            return;
        }
        // This completes the deferred setup when construction skipped initView2.
        super.updateView(from,contentView);
        if (contentView != null) {
            initView2(contentView);
        }
    }

    /**
     * Empty hook for the page aligned during scrolling; subclasses can override it.
     */
    public void onAdItemBound(VBaseHolder holder,int index,View itemView,ItemValueHolder itemValueHolder){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22726")) {
            change.ipc$dispatch("22726",new Object[]{this, holder, index, itemView, itemValueHolder});
            return;
        }
    }
    /**
     * The base recycling logic is not invoked here because super is not called.
     */
    @Override
    public void onRecycled(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22702")) {
            change.ipc$dispatch("22702",new Object[]{this});
            return;
        }
        
    }

    /**
     * The base config update is not invoked here because super is not called.
     */
    @Override
    public void updateConfig(Map config){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22735")) {
            change.ipc$dispatch("22735",new Object[]{this, config});
            return;
        }
    }

}
