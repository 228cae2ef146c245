/*
 * Shows a share panel as a floating window pinned to the bottom of the screen, with one grid cell
 * per available share target plus a copy-link cell. The caller supplies share data through
 * setShareData and then adds the view with attachToWindow. That method places the window by
 * computing its y offset from floatViewController's screen height, the panel height and any
 * navigation bar height, and onConfigurationChanged recomputes the same offset. Tapping a cell
 * maps its label to a share call, and mShareListener receives the result, posts a success event
 * for the stored room id, then resets it to -1.
 */
package com.youku.laifeng.livestudio.view.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.utils.AppInstallUtils;
import com.youku.laifeng.baselib.utils.ParseUtils2;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.crazytogether.app.widgets.share.ShareItem;
import com.youku.crazytogether.app.widgets.share.ShareItemAdapter;
import com.youku.crazytogether.app.widgets.share.ShareUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.view.floatview.FloatViewController;
import com.youku.laifeng.livestudio.view.floatview.FloatBallLayoutFactory;
import com.youku.laifeng.util.DensityUtil2;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * @desc 分享dialog
 */

public class ShareFloatWindow extends FrameLayout {

    private View mRootLayout;
    private GridView shareGrid;
    /**
     * Passed unchanged to every ShareUtil call as the showType given to setShareData.
     */
    private int mShareType;
    private LFShare shareInfo;
    private WindowManager windowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private boolean isFirst = true;
    /**
     * Tracks whether this view is currently added to a WindowManager. attachToWindow uses it to
     * choose addView on the first call and updateViewLayout afterwards, and detachFromWindow uses
     * it to remove the view only once.
     */
    private boolean attached = false;
    /**
     * These labels are both the grid item names and the case keys in dispatchShare. They must stay
     * final compile-time constants to be legal case labels, and editing one changes both the shown
     * text and the branch it selects.
     */
    private final String wechatLabel = "微信";
    private final String wechatMomentsLabel = "朋友圈";
    private final String sinaWeiboLabel = "新浪微博";
    private final String qqLabel = "QQ";
    private final String qqZoneLabel = "QQ空间";
    private final String copyLinkLabel = "复制链接";
    /**
     * 0 means not yet computed; getItemSize fills it lazily and caches it.
     */
    private int mItemSize = 0;
    /**
     * -1 means there is no room to report. Every share result resets it to -1, so each
     * setShareData call allows at most one success report.
     */
    private long mRoomId = -1;
    /**
     * The list order is the grid order, because onItemClick looks items up by adapter position.
     */
    private ArrayList<ShareItem> shareItems = new ArrayList<>();
    private WeakReference<Activity> mActivityRef;

    private FloatViewController floatViewController;

    public ShareFloatWindow(@NonNull Context context, Activity activity, FloatViewController floatViewController) {
        super(context, null);
        // The activity is held weakly; every share call reads it through this reference.
        mActivityRef = new WeakReference<>(activity);
        this.floatViewController = floatViewController;
        initView(context);
    }

    /**
     * Must run before a cell is tapped, since dispatchShare and copyShareLink read shareInfo and
     * reportShareSuccess needs mRoomId.
     */
    public void setShareData(LFShare share, String roomId, int showType){
        this.mRoomId = ParseUtils2.parse2Long(roomId);
        this.shareInfo = share;
        this.mShareType = showType;
    }

    /**
     * The first call builds the layout params; later calls only recompute y. For example, with
     * mScreenHeight 1920, an unmeasured panel at density 3 (322dp = 966px) and a 126px navigation
     * bar, y = 1920 - 966 - 126 = 828.
     */
    public void attachToWindow(WindowManager windowManager){
        if(this.mLayoutParams == null){
            createLayoutParams(getContext());
        }else {
            // Before the first layout pass the measured height is 0, so the same 322dp used for
            // the window height is used here.
            int height = getMeasuredHeight();
            if(height == 0){
                height = DensityUtil2.dip2px(getContext(), 322);
            }
            int bottomDis = 0;
            boolean hasNavbar = UIUtil.checkDeviceHasNavigationBar(getContext());
            if (hasNavbar) {
                bottomDis = UIUtil.getNavigationBarHeight(getContext());

                LogUtil.i("ShareFloatWindow", "NAV BAR height = "+bottomDis);
            }
            mLayoutParams.y = (floatViewController.mScreenHeight - height - bottomDis);
        }
        this.windowManager = windowManager;
        if(!this.attached){
            LogUtil.i("ShareFloatWindow", "mLayoutParams(width)= "+mLayoutParams.width+" mLayoutParams(height)= "+mLayoutParams.height);
            LogUtil.i("ShareFloatWindow", "width= "+getWidth()+" height= "+getHeight());
            // The attached flag keeps addView from running twice for the same view; a second add
            // of a view that already has a window fails.
            windowManager.addView(this, mLayoutParams);
            this.attached = true;
        }else {
            windowManager.updateViewLayout(this, mLayoutParams);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Calls onConfigurationChanged with null, which only forwards the null to
        // floatViewController and returns before touching the layout params.
        if(VISIBLE == visibility){
            onConfigurationChanged(null);
        }
    }

    private void createLayoutParams(Context context){
        // The window is full width and 322dp tall, matching the height of the root layout set in
        // resizeRootLayout.
        mLayoutParams = FloatBallLayoutFactory.createLayoutParams(context);
        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = DensityUtil2.dip2px(context, 322);
        if(mLayoutParams != null){
            int height = getMeasuredHeight();
            if(height == 0){
                height = DensityUtil2.dip2px(context, 322);
            }
            int bottomDis = 0;
            boolean hasNavbar = UIUtil.checkDeviceHasNavigationBar(context);
            if (hasNavbar) {
                bottomDis = UIUtil.getNavigationBarHeight(context);

                LogUtil.i("ShareFloatWindow", "NAV BAR height = "+bottomDis);
            }
            mLayoutParams.y = (floatViewController.mScreenHeight - height - bottomDis);
        }
        // On the first attach windowManager is still null here, because attachToWindow assigns it
        // afterwards; addView then applies these params.
        if(windowManager != null){
            windowManager.updateViewLayout(this, mLayoutParams);
        }
    }

    public void detachFromWindow(WindowManager windowManager){
        // Cleared first so a later onConfigurationChanged does not update a view that has been
        // removed.
        this.windowManager = null;
        if(this.attached){
            if(getContext() instanceof Activity){
                windowManager.removeViewImmediate(this);
            }else {
                windowManager.removeView(this);
            }
            this.attached = false;
        }
    }

    private void initView(Context context) {

        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child and
        // findViewById can reach it.
        LayoutInflater.from(context).inflate(R.layout.lf_ls_dialog_share, this, true);
        this.mRootLayout = this.findViewById(R.id.rootLayout);
        resizeRootLayout();
        // A tap on the panel area outside the grid cells dismisses the panel.
        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(floatViewController != null){
                    floatViewController.hide();
                }
            }
        });

        shareGrid = (GridView) findViewById(R.id.layout_share);
        initShareGrid(context);

        // Called only to cache mItemSize; the returned value is not used here.
        getItemSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int)event.getRawX();
        int y = (int)event.getRawY();

        // Down and move are ignored. Up, cancel and outside hide the panel, and the event is still
        // passed to the superclass.
        switch (action) {
            case MotionEvent.ACTION_DOWN:{
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:{
                if(floatViewController != null){
                    floatViewController.hide();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                break;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Works in dp: screen width in dp, minus twice px2dip(12) + px2dip(16), divided among 4
     * columns. For example, 1080px at density 3 gives 360dp; if the two conversions give 4 and 5,
     * the result is (360 - 18) / 4 = 85 after integer division.
     */
    public int getItemSize(){
        if(mItemSize == 0) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            float density = dm.density;
            int densityDpi = dm.densityDpi;
            // The int cast truncates, so fractional dp are dropped before the subtraction.
            int screenWidth = (int) (width / density);
            int screenHeight = (int) (height / density);

            LogUtil.i("ShareFloatWindow", "width(px)= " + width + " height(px)= " + height);
            LogUtil.i("ShareFloatWindow", "screenWidth(dp)= " + screenWidth + " screenHeight(dp)= " + screenHeight);

            mItemSize = (screenWidth - (UIUtil.px2dip(12) + UIUtil.px2dip(16)) * 2) / 4;
        }
        return mItemSize;
    }

    private void resizeRootLayout(){
        ViewGroup.LayoutParams lp = mRootLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = UIUtil.dip2px(322);
        mRootLayout.setLayoutParams(lp);
    }

    private void initShareGrid(final Context context) {
        shareGrid.setPadding(UIUtil.dip2px(29), 0, UIUtil.dip2px(29), 0);
        // Platform cells appear only when sharing is available and the matching app is installed.
        // The copy-link cell is always appended last, so the grid is never empty.
        if(AppInstallUtils.isShareAvailable(context)){
            if(AppInstallUtils.isWeixinInstalled(context)){
                shareItems.add(new ShareItem(wechatLabel, R.drawable.lf_icon_weixin));
                shareItems.add(new ShareItem(wechatMomentsLabel, R.drawable.lf_icon_pengyouquan));
            }
            if(AppInstallUtils.isSinaWeiboInstalled(context)){
                shareItems.add(new ShareItem(sinaWeiboLabel, R.drawable.lf_icon_sina));
            }
            if(AppInstallUtils.isQQInstalled(context)){
                shareItems.add(new ShareItem(qqLabel, R.drawable.lf_icon_qq));
                shareItems.add(new ShareItem(qqZoneLabel, R.drawable.lf_icon_qqkongjian));
            }

        }
        shareItems.add(new ShareItem(copyLinkLabel, R.drawable.lf_icon_copy));
        ShareItemAdapter adapter = new ShareItemAdapter(context, shareItems);
        shareGrid.setAdapter(adapter);
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list that was handed to the adapter, so the item's
                // name is one of the label constants.
                dispatchShare(shareItems.get(position).name);
            }
        });
    }

    /**
     * A label that matches no case does nothing, but the panel is still hidden afterwards.
     */
    private void dispatchShare(String platform){
        switch (platform){
            case wechatLabel:{
                ShareUtil.shareWeiXin(mActivityRef.get(), this.shareInfo, mShareType, mShareListener);
                break;
            }
            case wechatMomentsLabel:{
                ShareUtil.shareWeiXinCircle(mActivityRef.get(), this.shareInfo, mShareType, mShareListener);
                break;
            }
            case qqLabel:{
                ShareUtil.shareQQ(mActivityRef.get(), this.shareInfo, mShareType, mShareListener);
                break;
            }
            case qqZoneLabel:{
                ShareUtil.shareQZONE(mActivityRef.get(), this.shareInfo, mShareType, mShareListener);
                break;
            }
            case sinaWeiboLabel:{
                ShareUtil.sinaShare(mActivityRef.get(), this.shareInfo, mShareType, mShareListener);
                break;
            }
            case copyLinkLabel:{
                copyShareLink();
                break;
            }
        }
        floatViewController.hide();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(floatViewController != null){
            floatViewController.onConfigurationChanged(newConfig);
        }
        if(newConfig == null){
            return;
        }

        mLayoutParams.x = 0;
        if(mLayoutParams != null){
            int height = getMeasuredHeight();
            if(height == 0){
                height = DensityUtil2.dip2px(getContext(), 322);
            }
            // As in createLayoutParams, the panel sits above the navigation bar.
            int bottomDis = UIUtil.checkDeviceHasNavigationBar(getContext()) ? UIUtil.getNavigationBarHeight(getContext()) : 0;
            mLayoutParams.y = (floatViewController.mScreenHeight - height - bottomDis);
        }
        if(windowManager != null){
            windowManager.updateViewLayout(this, mLayoutParams);
        }
    }

    /**
     * Each terminal callback resets mRoomId to -1. In onResult the reset comes after
     * reportShareSuccess, which still needs the id.
     */
    private UMShareListener mShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtil.d("ShareFloatWindow", share_media.toString() + "onStart.........");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The application context lets the toast outlive the panel and its activity.
            Toast.makeText(getContext().getApplicationContext(), "分享成功啦", Toast.LENGTH_SHORT).show();
            reportShareSuccess(share_media);
            mRoomId = -1;
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getContext().getApplicationContext(), "分享失败啦", Toast.LENGTH_SHORT).show();
            mRoomId = -1;
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getContext().getApplicationContext(), "分享取消了", Toast.LENGTH_SHORT).show();
            mRoomId = -1;
        }
    };

    /**
     * 上报分享成功数
     */
    private void reportShareSuccess(SHARE_MEDIA share_media) {
        // Skips rooms that were never set or that were already reported or reset.
        if (mRoomId == -1) {
            return;
        }
        //1:成功分享到微博 2:成功分享到QQ 3:成功分享到qq控件 4:成功分享到微信朋友圈 5:成功分享到微信好友
        int type = -1;
        if(share_media == SHARE_MEDIA.SINA){
            type = 1;
        }else if(share_media == SHARE_MEDIA.QQ){
            type = 2;
        }else if(share_media == SHARE_MEDIA.QZONE){
            type = 3;
        }else if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
            type = 4;
        }else if(share_media == SHARE_MEDIA.WEIXIN){
            type = 5;
        }
        // Media not listed above keep type -1, so no event is posted.
        if(type >= 0){
            EventBus.getDefault().post(new ViewerLiveEvents.ViewerShareSuccessEvent(type, mRoomId));
        }
    }

    private void copyShareLink(){
        String msg = "";
        // Prefers other_url when it is non-empty; otherwise it copies jumpUrl.
        if (!TextUtils.isEmpty(this.shareInfo.other_url)) {
            msg = this.shareInfo.other_url;
        } else {
            msg = this.shareInfo.jumpUrl;
        }

        UIUtil.copyToClipboard(mActivityRef.get().getApplicationContext(), msg);
        ToastUtil.showToast(mActivityRef.get().getApplicationContext(), "已复制链接");
    }
}
