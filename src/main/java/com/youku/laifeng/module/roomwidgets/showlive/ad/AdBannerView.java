/*
 * Shows a looping, auto-advancing image carousel of ad items for a live room and turns a tap into
 * an in-app navigation event. setData stores the room ids and items, builds the pager adapter and
 * dot indicator, jumps to a middle page and starts a 2-second timer on the WeakHandler. The
 * runnable moves one page forward and reposts itself until the view is detached. The adapter
 * reports 1000 pages when there is more than one item and maps each page to an item by modulo,
 * reusing cached ImageViews. onClick uses the same modulo to find the tapped item, appends
 * anchorId and roomId to its links, and posts an EventBus event chosen by the item's type.
 */
package com.youku.laifeng.module.roomwidgets.showlive.ad;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.TabViewPager;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IAdBannerView;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.activity.ViewerLiveHouseActivity;
import com.youku.laifeng.module.roomwidgets.showlive.ad.model.AdModel;
import com.youku.laifeng.module.roomwidgets.showlive.ad.model.AdPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AdBannerView extends FrameLayout implements View.OnClickListener {
    private static transient IpChange $ipChange;
    private Context mContext;
    private LinearLayout mInPoint;
    private TabViewPager mIndicatorViewpager;
    private PagerAdapter mPagerAdapter;
    private List<AdModel> mDataList;
    private String mAnchorId;
    private long mRoomId;
    private long mScreenId;
    private WeakHandler mWeakHandler;
    /**
     * Page index most recently chosen by setData or the auto-advance runnable.
     */
    private int mCurrentPageIndex;
    private boolean isPortraitMode = true;
    private String mRoomDirection;

    /**
     * Kept so a later setData can detach the previous indicator listener and dots before adding
     * new ones.
     */
    private AdPageIndicator pageIndicator;
    public AdBannerView(Context context) {
        this(context,null);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Inflates the layout directly into this FrameLayout and looks up the pager and dot container;
     * setData depends on both being set here.
     */
    private void init() {
        View rootView = View.inflate(getContext(), R.layout.lf_view_for_live_banner, this);
        mIndicatorViewpager = (TabViewPager) rootView.findViewById(R.id.lf_rw_t_adBannerViewPager);
        mInPoint = (LinearLayout) rootView.findViewById(R.id.lf_ind);
        mWeakHandler = new WeakHandler();
    }

    /**
     * Besides showing the view, sends a tracking entity (2201) built from the stored room fields,
     * with mRoomId used for both live id and room id. Call setData and setDirection first, or
     * default values are sent.
     */
    public void show(){
        setVisibility(VISIBLE);
        UTEntity utEntity = UTPageLiveRoom.getInstance().getActivityButtonEntity(2201, new RoomParamsBuilder()
                .setDirection(mRoomDirection).setLiveid("" + mRoomId).setRoomid("" + mRoomId).setScreenid("" + mScreenId)
                .setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build());
        ServiceLocator.getService(IUTService.class).send(utEntity);
    }

    /**
     * INVISIBLE keeps the banner's layout space; the auto-advance timer keeps running.
     */
    public void hide(){
        setVisibility(INVISIBLE);
    }

    /**
     * On the first call the caller's list becomes the stored list itself; later calls clear and
     * refill that same list, so the first caller's list changes too.
     */
    public void setData(List<AdModel> dataList, String anchorId, long roomId, long screenId) {
        mAnchorId = anchorId;
        mRoomId = roomId;
        mScreenId = screenId;
        if(mDataList == null) {
            mDataList = dataList;
        } else {
            mDataList.clear();
            mDataList.addAll(dataList);
        }
        if(mPagerAdapter != null){
            mPagerAdapter.notifyDataSetChanged();
        }
        if (mDataList != null && mDataList.size() > 0) {
            int s = mDataList.size();
            if(mPagerAdapter == null) {
                mPagerAdapter = new AdPagerAdapter();
            }
            mPagerAdapter.notifyDataSetChanged();
            // Without this removal, every repeated setData would stack another page listener and
            // another set of dots.
            if(pageIndicator != null){
                mIndicatorViewpager.removeOnPageChangeListener(pageIndicator);
                mInPoint.removeAllViews();
            }
            // With one item there is nothing to page between, so the dots are hidden.
            mInPoint.setVisibility(mDataList.size() <= 1 ? View.GONE : View.VISIBLE);
            pageIndicator = new AdPageIndicator(getContext(), mInPoint, mDataList.size());
            mIndicatorViewpager.addOnPageChangeListener(pageIndicator);
            mIndicatorViewpager.setAdapter(mPagerAdapter);
            // start inside the looped range, on a page that shows the first item
            mCurrentPageIndex = s + 500 - 500 % (mDataList.size());
            mIndicatorViewpager.setCurrentItem(mCurrentPageIndex);

            // Clears any pending tick before possibly posting a new one, so repeated setData calls
            // never run two timers at once.
            mWeakHandler.removeCallbacks(runnable);
            if (mDataList.size() > 1) {
                mWeakHandler.postDelayed(runnable, 2000);
            }
        }
    }

    /**
     * Each tick advances one page and wraps to page 0 on reaching the adapter count (1000 for
     * several items), then reposts itself every 2000 ms.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i("AdBannerView", "exec postDelayed time = " + System.currentTimeMillis());
            if (mIndicatorViewpager != null) {
                mCurrentPageIndex = mIndicatorViewpager.getCurrentItem() + 1;
                if (mCurrentPageIndex >= mPagerAdapter.getCount()) {
                    mCurrentPageIndex = 0;
                }
                mIndicatorViewpager.setCurrentItem(mCurrentPageIndex);
                mWeakHandler.postDelayed(this, 2000);
            }
        }
    };

    public void setPortraitMode(boolean portraitMode){
       isPortraitMode = portraitMode;
    }

    public void setDirection(String roomDirection){
        this.mRoomDirection = roomDirection;
    }

    /**
     * Returns "" for null or a URL ending in '?', "&" when the URL already has a query, and "?"
     * otherwise. For example, "a?x=1" gives "&" and "a" gives "?".
     */
    private static String querySeparator(String url) {
        if (url == null || url.endsWith("?")) {
            return "";
        }
        return url.indexOf('?') >= 0 ? "&" : "?";
    }

    @Override
    public void onClick(View view) {
        // Stops here when needLogin returns true. The cast means this view must be created with an
        // Activity context.
        if (ServiceLocator.getService(ILogin.class).needLogin((Activity) mContext, "page_laifengperliveroom")) {
            return;
        }
        ServiceLocator.getService(IAdBannerView.class).OnEvent_ROOM_ANCHOR_ACTIVITY_CLICK(getContext());
        UTEntity utEntity = UTPageLiveRoom.getInstance().getActivityButtonEntity(2101, new RoomParamsBuilder()
                .setDirection(mRoomDirection).setRoomid("" + mRoomId).setLiveid("" + mRoomId).setScreenid("" + mScreenId)
                .setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build());
        ServiceLocator.getService(IUTService.class).send(utEntity);
        // Uses the same page-to-item modulo as the adapter, so page 501 with 3 items maps to item
        // 0.
        int p = mIndicatorViewpager.getCurrentItem() % (mDataList.size());
        AdModel model = mDataList.get(p);
        if (model != null && !TextUtils.isEmpty(model.link)) {
            String link = model.link;
            String h5Url = model.bottomLink;
            // Query parameters are appended directly when the link already ends with '?';
            // otherwise '&' is added first when the link has a query, and '?' when it has none.
            if(link.charAt(link.length() - 1) == '?'){
                link += ("anchorId=" + mAnchorId + "&roomId=" + mRoomId);
                h5Url += (querySeparator(h5Url) + "anchorId=" + mAnchorId + "&roomId=" + mRoomId);
            } else{
                link += ((link.indexOf('?') >= 0 ? "&" : "?") + "anchorId=" + mAnchorId + "&roomId=" + mRoomId);
                h5Url += (querySeparator(h5Url) + "anchorId=" + mAnchorId + "&roomId=" + mRoomId);
            }
            LogUtil.i("AdBannerView","click link= " + link);
            // Type 1 opens the weex route with h5Url and display flags, type 2 opens the webview
            // route, and any other type posts the link as a raw protocol event.
            if(model.type == 1){
                Map<String, String> param = new HashMap<>();
                param.put("url", link);
                param.put("h5Url", h5Url);
                param.put("isHideTitle", "true");
                param.put("isTransparentBackground", String.valueOf(model.transparent));
                param.put("statusbarstyle", String.valueOf(model.statusbarstyle));
                param.put("share", String.valueOf(model.share));
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", param));
            }else if(model.type == 2){
                Map<String, String> param = new HashMap<>();
                param.put("url", link);
                param.put("from", "1");
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", param));
            }else {
                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getContext(), link));
            }
        }else{
            LogUtil.e("AdBannerView","model link is null");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacks(runnable);
        }
    }

    public class AdPagerAdapter extends PagerAdapter {
        /**
         * Holds ImageViews released by destroyItem so instantiateItem can reuse them instead of
         * creating one view per page.
         */
        private LinkedList<ImageView> mViewCache = null;

        AdPagerAdapter() {
            super();
            mViewCache = new LinkedList<ImageView>();
        }

        @Override
        public int getCount() {
            // Several items report 1000 pages so swiping appears endless; a single item gives 1
            // page and no items give 0.
            if (mDataList == null) return 0;
            if (mDataList.size() > 1) {
                return 1000;
            }
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mDataList == null || mDataList.size() == 0) {
                return null;
            }

            int index = position % (mDataList.size());
            AdModel item = mDataList.get(index);
            ImageView iv;
            // Only newly created views need the click listener; views taken from the cache already
            // have it.
            if (mViewCache.size() == 0) {
                iv = new ImageView(getContext());
                iv.setOnClickListener(AdBannerView.this);
            } else {
                iv = mViewCache.removeFirst();
            }

            // A reused view may still be loading or showing an earlier item's image, so an empty
            // icon cancels that load and clears the drawable.
            if (!TextUtils.isEmpty(item.icon)) {
                LogUtil.i("adIcon", "ImageView= " + iv + ", url= " + item.icon);
                ImageLoader.getInstance().displayImage(item.icon, iv, LFImageLoaderTools.getInstance().getRectOption());
            } else {
                ImageLoader.getInstance().cancelDisplayTask(iv);
                iv.setImageDrawable(null);
            }
            container.addView(iv, ViewPager.LayoutParams.FILL_PARENT,
                    ViewPager.LayoutParams.FILL_PARENT);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed view goes back into the cache for the next instantiateItem.
            container.removeView((View) object);
            mViewCache.add((ImageView) object);
        }

    }
}
