/*
 * Shows a looping carousel of ad images that advances by itself every two seconds when there is
 * more than one ad, and turns a tap on the current image into an in-app protocol event. setData
 * stores the room identifiers and replaces the ad list. It then builds the pager adapter and a
 * fresh dot indicator, and starts the pager near the middle of a 1000-page virtual range so the
 * user can swipe either way. The adapter maps each virtual position to a real ad by modulo and
 * reuses the image views it removes. transfAdView, clearAnim and resumeAnim size, place and slide
 * the banner by the portrait flag, so setPortraitMode must run before them.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.ad;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.TabViewPager;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IAdBannerView;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.live.laifengcontainer.R;
import com.youku.laifeng.module.roomwidgets.showlive.ad.model.AdModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DgAdBannerView extends FrameLayout implements View.OnClickListener {
    /**
     * Virtual page count the adapter reports when there are two or more ads, so the pager seems
     * endless in both directions.
     */
    private static final int MAX_NUM = 1000;
    private static final String TAG = "AdBannerView";
    private String mAnchorId;
    private int mCurrentPageIndex;
    private List<AdModel> mDataList;
    private LinearLayout mInPoint;
    private TabViewPager mIndicatorViewpager;
    private PagerAdapter mPagerAdapter;
    private String mRoomDirection;
    private long mRoomId;
    private long mScreenId;
    private ViewPagerIndicator mViewPagerIndicator;
    private WeakHandler mWeakHandler;
    /**
     * Defaults to portrait, so layout and slide methods act as portrait until
     * setPortraitMode(false) is called.
     */
    private boolean isPortraitMode=true;

    public DgAdBannerView(Context context) {
        this(context,null);
    }

    public DgAdBannerView(Context context, AttributeSet attrs) {
        this(context,attrs,-1);
    }

    public DgAdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View pagerView = View.inflate(getContext(), R.layout.lfcontainer_view_for_live_banner, this);
        this.mIndicatorViewpager = (TabViewPager) pagerView.findViewById(R.id.lf_rw_t_adBannerViewPager);
        this.mInPoint = (LinearLayout) pagerView.findViewById(R.id.lf_ind);
        this.mWeakHandler = new WeakHandler();
    }

    public void show(){
        setVisibility(VISIBLE);
        // Sends a tracking entity with code 2201, built from the direction and ids set earlier,
        // only when a tracking service is registered; mRoomId fills both the live id and the room
        // id.
        UTEntity utEntity= UTPageLiveRoom.getInstance().getActivityButtonEntity(2201,new RoomParamsBuilder().setDirection(mRoomDirection).setLiveid(""+mRoomId).setRoomid(""+mRoomId).setScreenid(""+mScreenId).setScm("").build());
        if(ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }
    }

    public void hide(){
        // INVISIBLE keeps the banner's layout space, unlike GONE.
        setVisibility(INVISIBLE);
    }

    public void setData(List<AdModel> dataList, String anchorId, long roomId, long screenId) {
        this.mAnchorId = anchorId;
        this.mRoomId = roomId;
        this.mScreenId = screenId;
        // The first call keeps the caller's list itself; later calls with a different list copy
        // its items into that first list in place, so the caller's first list is changed too.
        if (this.mDataList == null) {
            this.mDataList = dataList;
        } else if (this.mDataList != dataList) {
            this.mDataList.clear();
            this.mDataList.addAll(dataList);
        }
        if (this.mPagerAdapter != null) {
            this.mPagerAdapter.notifyDataSetChanged();
        }
        if (this.mDataList != null && this.mDataList.size() > 0) {
            int mStartCount = this.mDataList.size();
            if (this.mPagerAdapter == null) {
                this.mPagerAdapter = new ImageBannerPagerAdapter();
            }
            this.mPagerAdapter.notifyDataSetChanged();
            // Detaches the old indicator and removes its dots, so rebuilding for new data does not
            // stack listeners or dots.
            if (this.mViewPagerIndicator != null) {
                this.mIndicatorViewpager.removeOnPageChangeListener(this.mViewPagerIndicator);
                this.mInPoint.removeAllViews();
            }
            // The dots show only when there is more than one ad.
            this.mInPoint.setVisibility(this.mDataList.size() > 1 ? View.VISIBLE : View.GONE);
            this.mViewPagerIndicator = new ViewPagerIndicator(getContext(), this.mInPoint, this.mDataList.size());
            this.mIndicatorViewpager.addOnPageChangeListener(this.mViewPagerIndicator);
            this.mIndicatorViewpager.setAdapter(this.mPagerAdapter);
            // With MAX_NUM 1000 the half is 500; for 3 ads this gives 500 + 3 - (500 % 3 = 2) =
            // 501, and 501 % 3 = 0. The result is always a multiple of the ad count, so the pager
            // opens on the first ad, matching the indicator's first lit dot.
            this.mCurrentPageIndex = (((MAX_NUM - (MAX_NUM % 2)) / 2) + mStartCount) - (((MAX_NUM - (MAX_NUM % 2)) / 2) % this.mDataList.size());
            this.mIndicatorViewpager.setCurrentItem(mCurrentPageIndex);
            // Clears any pending advance before posting again, so repeated setData calls keep one
            // auto-scroll loop, not several.
            this.mWeakHandler.removeCallbacks(this.runnable);
            if (this.mDataList.size() > 1) {
                this.mWeakHandler.postDelayed(this.runnable, 2000);
            }
        }
    }
    public void transfAdView(){
        // Posted so it runs after the view is attached; the cast needs the parent to be a
        // RelativeLayout.
        post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                if(isPortraitMode){
                    // Portrait: a 110dp square pinned to the parent's left with no top margin.
                    layoutParams.width = UIUtil.dip2px(110);
                    layoutParams.height = UIUtil.dip2px(110);
                    layoutParams.topMargin = 0;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
                }else{
                    layoutParams.width = UIUtil.dip2px(80);
                    layoutParams.height = UIUtil.dip2px(80);
                    // Landscape places the 80dp banner on the right, 30dp below a 16:9 strip as
                    // wide as the screen; for a 1080px width that is 1080/16 = 67 (integer
                    // division) * 9 = 603px plus 30dp.
                    layoutParams.topMargin = UIUtil.dip2px(30) + (UIUtil.getScreenWidth(getContext())/16)*9;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
                }
                setLayoutParams(layoutParams);
            }
        });
    }
    public void setPortraitMode(boolean isPortraitMode){
        this.isPortraitMode = isPortraitMode;
    }
    public void clearAnim(){
        // Slides the banner 122dp toward the side it is pinned to, so it moves off that edge;
        // resumeAnim brings it back to zero offset.
        if(isPortraitMode){
            animate().translationX(-UIUtil.dip2px(122)).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        }else{
            animate().translationX(UIUtil.dip2px(122)).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    public void resumeAnim(){
        animate().translationX(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void setDirection(String direction){
        this.mRoomDirection = direction;
    }

    @Override
    public void onClick(View v) {
        if(ServiceLocator.getService(IAdBannerView.class)!=null){
            ServiceLocator.getService(IAdBannerView.class).OnEvent_ROOM_ANCHOR_ACTIVITY_CLICK(this.getContext());
        }
        // The login check runs only when the context is an Activity; if login is needed the click
        // stops before tracking or navigation.
        if(ServiceLocator.getService(ILogin.class)!=null && getContext() != null && getContext() instanceof Activity) {
            if(ServiceLocator.getService(ILogin.class).needLogin((Activity) getContext(), "需要登录才能使用功能哦")){
                return;
            }
        }
        UTEntity utEntity = UTPageLiveRoom.getInstance().getActivityButtonEntity(2101,new RoomParamsBuilder().setDirection(mRoomDirection).setRoomid(""+mRoomId).setLiveid(""+mRoomId).setScreenid(""+mScreenId).setScm("").build());
        if(ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }
        // Reduces the pager's virtual position to a real ad index, e.g. page 502 with 3 ads gives
        // ad 1.
        int adIndex = this.mIndicatorViewpager.getCurrentItem()%this.mDataList.size();
        AdModel bannerModel = this.mDataList.get(adIndex);
        if(bannerModel == null || TextUtils.isEmpty(bannerModel.link)) {
            LogUtil.e(TAG, "model link is null");
            return;
        }
        String curUrl = bannerModel.link;
        String curH5Url = bannerModel.bottomLink;
        // Adds the anchor and room ids as query parameters, adding a '?' unless the link already
        // ends with one.
        if(curUrl.charAt(curUrl.length() - 1) == '?'){
            curUrl = curUrl + "anchorId=" + this.mAnchorId + "&roomId=" + this.mRoomId;
        }else{
            curUrl = curUrl + "?anchorId=" + this.mAnchorId + "&roomId=" + this.mRoomId;
        }
        // The H5 fallback link gets the same parameters, but only when it is present.
        if(!TextUtils.isEmpty(curH5Url)){
            curH5Url = curH5Url + (curH5Url.endsWith("?") ? "" : "?") + "anchorId=" + this.mAnchorId + "&roomId=" + this.mRoomId;
        }
        LogUtil.i(TAG, "click link= " + curUrl);
        // Type 1 opens the weex route with display flags and the H5 fallback, type 2 opens the
        // in-app webview, and any other type posts the link as a generic protocol event.
        if(bannerModel.type==1){ //type=1 为weex banner
            Map<String, String> data = new HashMap<>();
            data.put("url", curUrl);
            data.put("h5Url", curH5Url);
            data.put("isHideTitle", "true");
            data.put("isTransparentBackground", String.valueOf(bannerModel.transparent));
            data.put("statusbarstyle", String.valueOf(bannerModel.statusbarstyle));
            data.put("share", String.valueOf(bannerModel.share));
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", data));
        } else if (bannerModel.type == 2) {
            Map<String, String> data = new HashMap<>();
            data.put("url", curUrl);
            data.put("from", "1");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", data));
        } else {
            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getContext(), curUrl));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the auto-scroll loop when the view leaves the window; setData starts it again.
        if(mWeakHandler!=null) {
            mWeakHandler.removeCallbacks(this.runnable);
        }
    }

    /**
     * Moves one page forward, wraps to page 0 at the adapter's count, and schedules itself again
     * every 2 seconds until removed.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            LogUtil.i(TAG, "exec postDelayed time = " + System.currentTimeMillis());
            if (DgAdBannerView.this.mIndicatorViewpager != null) {
                DgAdBannerView.this.mCurrentPageIndex = DgAdBannerView.this.mCurrentPageIndex + 1;
                if (DgAdBannerView.this.mCurrentPageIndex >= DgAdBannerView.this.mPagerAdapter.getCount()) {
                    DgAdBannerView.this.mCurrentPageIndex = 0;
                }
                DgAdBannerView.this.mIndicatorViewpager.setCurrentItem(DgAdBannerView.this.mCurrentPageIndex);
                DgAdBannerView.this.mWeakHandler.postDelayed(this, 2000);
            }
        }
    };

    public class ImageBannerPagerAdapter extends PagerAdapter {
        private LinkedList<ImageView> mViewCache = null;

        ImageBannerPagerAdapter() {
            this.mViewCache = new LinkedList();
        }

        /**
         * Two or more ads report MAX_NUM virtual pages; zero or one ad reports the real size, so a
         * single ad does not scroll.
         */
        public int getCount() {
            if (DgAdBannerView.this.mDataList == null) {
                return 0;
            }
            if (DgAdBannerView.this.mDataList.size() > 1) {
                return DgAdBannerView.MAX_NUM;
            }
            return DgAdBannerView.this.mDataList.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            if (DgAdBannerView.this.mDataList == null || DgAdBannerView.this.mDataList.size() == 0) {
                return null;
            }
            // Maps the virtual position to an ad by modulo, the same mapping onClick and the
            // indicator use.
            int curPosition = position % DgAdBannerView.this.mDataList.size();
            AdModel bannerModel = DgAdBannerView.this.mDataList.get(curPosition);
            ImageView imageView;
            // New views get the banner as their click listener; reused views already have it from
            // when they were made.
            if (this.mViewCache.size() == 0) {
                imageView = new ImageView(DgAdBannerView.this.getContext());
                imageView.setOnClickListener(DgAdBannerView.this);
            } else {
                imageView = this.mViewCache.removeFirst();
            }
            // The image is loaded only when the ad has an icon and an image service is registered.
            if (!TextUtils.isEmpty(bannerModel.icon)) {
                LogUtil.i("adIcon", "ImageView= " + imageView + ", url= " + bannerModel.icon);
                if(ServiceLocator.getService(IImageFacotry.class) != null) {
                    ServiceLocator.getService(IImageFacotry.class).displayRect(bannerModel.icon,imageView);
                }
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Removed pages go into the cache for instantiateItem to reuse, so only a few
            // ImageViews are ever created.
            this.mViewCache.add((ImageView) object);
        }
    }
}
