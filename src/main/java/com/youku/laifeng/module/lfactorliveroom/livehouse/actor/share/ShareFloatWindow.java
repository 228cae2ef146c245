/*
 * Shows a full-width share panel as a floating window pinned to the bottom of the screen, with a
 * grid of share targets picked by which apps are installed, plus a copy-link entry. The owner
 * passes data with setShareData, adds the view with showInWindow and takes it off with
 * removeFromWindow. The windowManager and isViewAdded fields track that attachment, so layout
 * updates reach only an attached view. A grid click goes to ShareHelper or copyLink and then hides
 * the panel through the FloatController. The share listener toasts each outcome and reports a
 * success at most once per setShareData.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.share;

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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.utils.AppInstallUtils;
import com.youku.laifeng.baselib.utils.ParseUtils2;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.FloatController;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.FloatWindowParams;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.utils.DisplayUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 分享的浮窗组件
 *
 */
public class ShareFloatWindow extends FrameLayout {
    /**
     * Every method first checks this object: when it is set and reports support for the method's
     * id, the call and its arguments go to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Window placement for this view; created lazily by the first showInWindow, after which only
     * its y (and x on configuration change) is rewritten.
     */
    private android.view.WindowManager.LayoutParams mLayoutParams;
    /**
     * Set only while the view is attached through showInWindow and cleared by removeFromWindow, so
     * the relayout calls in createLayoutParams and onConfigurationChanged run only while it is
     * non-null.
     */
    private android.view.WindowManager windowManager;
    private View mRootLayout ;
    private GridView shareGrid ;
    private ArrayList<ShareItem> shareItems ;

    private LFShare shareInfo ;
    private int mShareType ;
    private boolean isFirst = true ;
    /**
     * Guards addView so a second showInWindow relayouts instead of adding the same view again;
     * removeFromWindow resets it.
     */
    private boolean isViewAdded = false;

    private FloatController floatController;

    /**
     * Held weakly, so the panel does not keep the activity alive; get() returns null once the
     * activity has been collected.
     */
    private WeakReference<Activity> mActivityRef ;

    /**
     * The grid is built here, inside initView, so the set of targets reflects which apps were
     * installed when this object was made.
     */
    public ShareFloatWindow(@NonNull Context context , Activity activity , FloatController controller) {
        super(context, null);
        shareItems = new ArrayList<>() ;
        mActivityRef = new WeakReference<Activity>(activity);
        this.floatController = controller;
        initView(context);
    }

    /**
     * Must run before any grid click, because the share helpers and copyLink read shareInfo and
     * mShareType. It also arms the success report by setting a room id other than -1.
     */
    public void setShareData(LFShare lfShare, String roomId, int type) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11819")) {
            $ipChange.ipc$dispatch("11819", new Object[]{this, lfShare, roomId, type});
            return;
        }
        mRoomId = ParseUtils2.parse2Long(roomId) ;
        shareInfo = lfShare;
        mShareType = type ;
    }

    /**
     * The first call builds the layout params, which also computes y. Later calls recompute y from
     * the current measured height, so a re-show after layout uses the real panel height.
     */
    public void showInWindow(WindowManager windowManager) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11820")) {
            $ipChange.ipc$dispatch("11820", new Object[]{this, windowManager});
        } else {
            if (mLayoutParams == null) {
                createLayoutParams(getContext());
            } else {
                int height = getMeasuredHeight();
                // The view has not been measured before its first layout, so the panel's fixed 322
                // dp height is used instead.
                if (height == 0) {
                    height = DisplayUtils.dip2px(getContext(), 322.0F);
                }

                int navigationBarHeight = 0 ;
                if (FloatWindowParams.checkDeviceHasNavigationBar(this.getContext())) {
                    navigationBarHeight = FloatWindowParams.getNavigationBarHeight(this.getContext());

                    LogUtil.i("ShareFloatWindow", "NAV BAR height = " + navigationBarHeight);
                }

                // The top edge sits one panel height plus the navigation bar above the screen
                // bottom. Worked example: mScreenHeight 1920, height 966 px and a 144 px bar give
                // y = 1920 - 966 - 144 = 810.
                this.mLayoutParams.y = this.floatController.mScreenHeight - height - navigationBarHeight;
            }


            this.windowManager = windowManager;
            // The flag keeps the view from being added twice, since WindowManager rejects adding a
            // view that is already attached. Later calls refresh y and apply it.
            if (!this.isViewAdded) {
                LogUtil.i("ShareFloatWindow", "mLayoutParams(width)= " + this.mLayoutParams.width + " mLayoutParams(height)= " + this.mLayoutParams.height);
                LogUtil.i("ShareFloatWindow", "width= " + this.getWidth() + " height= " + this.getHeight());
                windowManager.addView(this, this.mLayoutParams);
                this.isViewAdded = true;
            } else {
                windowManager.updateViewLayout(this, this.mLayoutParams);
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11822")) {
            $ipChange.ipc$dispatch("11822", new Object[]{this, Integer.valueOf(visibility)});
        } else {
            // On becoming visible, it passes null to onConfigurationChanged. That path forwards to
            // the controller and then returns before touching the layout params.
            super.onWindowVisibilityChanged(visibility);
            if (visibility == VISIBLE) {
                onConfigurationChanged(null);
            }
        }
    }

    /**
     * Starts from FloatWindowParams' defaults, then forces match-parent width (-1) and a 322 dp
     * height, so the window matches the root layout that adjustRootLayout sizes the same way.
     */
    private void createLayoutParams(Context context) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11824")) {
            $ipChange.ipc$dispatch("11824", new Object[]{this, context});
        } else {
            this.mLayoutParams = FloatWindowParams.createLayoutParams(context);
            this.mLayoutParams.width = -1;
            this.mLayoutParams.height = DisplayUtils.dip2px(context, 322.0F);
            if (this.mLayoutParams != null) {
                int navigationBarHeight = 0 ;
                int height = getMeasuredHeight();
                if (height == 0) {
                    height = DisplayUtils.dip2px(context, 322.0F);
                }

                if (FloatWindowParams.checkDeviceHasNavigationBar(context)) {
                    navigationBarHeight = FloatWindowParams.getNavigationBarHeight(context);

                    LogUtil.i("ShareFloatWindow", "NAV BAR height = " + navigationBarHeight);
                }

                // As in showInWindow, this offset leaves room for the navigation bar height, so the
                // window bottom sits just above it.
                this.mLayoutParams.y = this.floatController.mScreenHeight - height - navigationBarHeight;
            }

            // On the first showInWindow this field is still null, since it is assigned after this
            // call, so no update runs before addView.
            if (this.windowManager != null) {
                this.windowManager.updateViewLayout(this, this.mLayoutParams);
            }
        }
    }

    /**
     * The field is cleared before removal, so later configuration or layout callbacks no longer
     * call updateViewLayout on a detached view. Calling it when not added does nothing.
     */
    public void removeFromWindow(WindowManager windowManager) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11826")) {
            $ipChange.ipc$dispatch("11826", new Object[]{this, windowManager});
        } else {
            this.windowManager = null;
            if (this.isViewAdded) {
                // An Activity context gets the synchronous removeViewImmediate; any other context
                // uses the ordinary removeView.
                if (this.getContext() instanceof Activity) {
                    windowManager.removeViewImmediate(this);
                } else {
                    windowManager.removeView(this);
                }

                this.isViewAdded = false;
            }

        }
    }

    private void initView(Context context) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11827")) {
            $ipChange.ipc$dispatch("11827", new Object[]{this, context});
        } else {
            LayoutInflater.from(context).inflate(R.layout.lf_dialog_share, this, true);
            this.mRootLayout = this.findViewById(R.id.rootLayout);
            this.adjustRootLayout();
            // A tap on the dimmed root area outside the grid dismisses the panel through the
            // controller.
            this.mRootLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11810")) {
                        $ipChange.ipc$dispatch("11810", new Object[]{this, v});
                    } else if (ShareFloatWindow.this.floatController != null) {
                        ShareFloatWindow.this.floatController.hide();
                    }

                }
            });
            this.shareGrid = (GridView)this.findViewById(R.id.layout_share);
            this.initShareGrid(context);
            // Called here only for its side effect of computing and caching mItemSize once at
            // construction.
            getItemSize();
        }
    }

    /**
     * Any release, cancel or outside touch that reaches this view hides the panel. The event is
     * still passed to the superclass, and its return value is returned unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11828")) {
            return (Boolean)$ipChange.ipc$dispatch("11828", new Object[]{this, event});
        } else {
            int action = event.getAction();
            event.getRawX();
            event.getRawY();
            switch(action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    if (this.floatController != null) {
                        this.floatController.hide();
                    }
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(event);
        }
    }

    private int mItemSize = 0;

    /**
     * Computes the width of one grid cell in dp, not pixels, and caches it. Only a result of 0 is
     * recomputed on a later call.
     */
    public int getItemSize() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11831")) {
            return (Integer)$ipChange.ipc$dispatch("11831", new Object[]{this});
        } else {
            if (mItemSize == 0) {
                WindowManager wm = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);

                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);

                int width = dm.widthPixels ;
                int height = dm.heightPixels ;

                float density = dm.density ;
                int densityDpi = dm.densityDpi ;
                // Pixel sizes are divided by density to get dp, truncated toward zero. Example:
                // 1080 px at density 3.0 gives 360 dp.
                int screenWidth = (int)(width / density);
                int screenHeight = (int)(height / density);

                LogUtil.i("ShareFloatWindow", "width(px)= " + width + " height(px)= " + height);
                LogUtil.i("ShareFloatWindow", "screenWidth(dp)= " + screenWidth + " screenHeight(dp)= " + screenHeight);

                int lrPadding = UIUtil.px2dip(12) + UIUtil.px2dip(16) ;
                int columnNum = 4 ;

                // Padding counts twice, once per side, and the rest splits over four columns.
                // Example: screenWidth 360 and lrPadding 9 give (360 - 18) / 4 = 85.
                mItemSize = (screenWidth - lrPadding * 2) / columnNum ;
            }

            return mItemSize ;
        }
    }

    private void adjustRootLayout() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11833")) {
            $ipChange.ipc$dispatch("11833", new Object[]{this});
        } else {
            // Relies on the inflated rootLayout already having layout params from its parent,
            // which is why this runs after inflate.
            ViewGroup.LayoutParams params = this.mRootLayout.getLayoutParams();
            params.width = -1;
            params.height = UIUtil.dip2px(322);
            this.mRootLayout.setLayoutParams(params);
        }
    }

    /**
     * These labels serve both as grid text and as switch keys in handleShareItemClick. They must
     * stay final with literal initializers to remain compile-time constants that a switch case
     * accepts.
     */
    private final String wechatLabel = "微信";
    private final String circleLabel = "朋友圈";
    private final String weiboLabel = "新浪微博" ;
    private final String qqLabel = "QQ" ;
    private final String qZoneLabel = "QQ空间" ;
    private final String copyLabel = "复制链接" ;
    private void initShareGrid(Context context) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11838")) {
            $ipChange.ipc$dispatch("11838", new Object[]{this, context});
        } else {
            shareGrid.setPadding(UIUtil.dip2px(29), 0, UIUtil.dip2px(29), 0);

            // Third-party targets appear only when sharing is enabled and the matching app is
            // installed. Each installed app adds one or two entries, in a fixed order.
            if (AppInstallUtils.isThirdPartyShareEnabled(context)) {
                if (AppInstallUtils.isWeChatInstalled(context)) {
                    shareItems.add(new ShareItem(wechatLabel, R.drawable.lf_icon_weixin));
                    shareItems.add(new ShareItem(circleLabel, R.drawable.lf_icon_pengyouquan));
                }
                if (AppInstallUtils.isSinaInstalled(context)) {
                    shareItems.add(new ShareItem(weiboLabel, R.drawable.lf_icon_sina));
                }
                if (AppInstallUtils.isQQInstalled(context)) {
                    shareItems.add(new ShareItem(qqLabel, R.drawable.lf_icon_qq));
                    shareItems.add(new ShareItem(qZoneLabel, R.drawable.lf_icon_qqkongjian));
                }
            }
            // The copy-link entry is always added last, so the grid is never empty: it holds
            // between one and six items.
            shareItems.add(new ShareItem(copyLabel, R.drawable.lf_icon_copy));

            ShareItemAdapter adapter = new ShareItemAdapter(context, shareItems);
            shareGrid.setAdapter(adapter);
            shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11890")) {
                        $ipChange.ipc$dispatch("11890", new Object[]{this, parent, view, position, id});
                    } else {
                        // The clicked position indexes straight into shareItems, the same list
                        // handed to the adapter, so the two must keep the same order.
                        handleShareItemClick(shareItems.get(position).name);
                    }
                }
            });
        }
    }

    /**
     * 处理item点击事件
     */
    private void handleShareItemClick(String name) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11844")) {
            $ipChange.ipc$dispatch("11844", new Object[]{this, name});
        } else {
            // Dispatch is by label text, so a name matching no case runs nothing and just falls
            // through to hide.
            switch (name) {
                case wechatLabel:
                    ShareHelper.shareToWeChat(mActivityRef.get(), shareInfo, mShareType, mShareListener);
                    break;
                case circleLabel:
                    ShareHelper.shareToWeChatCircle(mActivityRef.get(), shareInfo, mShareType, mShareListener);
                    break;
                case weiboLabel:
                    ShareHelper.shareToSina(mActivityRef.get(), shareInfo, mShareType, mShareListener);
                    break;
                case qqLabel:
                    ShareHelper.shareToQQ(mActivityRef.get(), shareInfo, mShareType, mShareListener);
                    break;
                case qZoneLabel:
                    ShareHelper.shareToQZone(mActivityRef.get(), shareInfo, mShareType, mShareListener);
                    break;
                case copyLabel:
                    copyLink() ;
                    break;
            }

            // The panel hides after every click, whether it shared, copied or matched nothing.
            floatController.hide();
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11852")) {
            $ipChange.ipc$dispatch("11852", new Object[]{this, newConfig});
        } else {
            super.onConfigurationChanged(newConfig);
            // The controller is told first, even for the null config sent from
            // onWindowVisibilityChanged. Only a real configuration change goes on to reposition
            // the window.
            if(null != floatController){
                floatController.onConfigurationChanged(newConfig);
            }
            if (newConfig == null) {
                return;
            }

            this.mLayoutParams.x = 0;
            if (this.mLayoutParams != null) {
                int height = getMeasuredHeight();
                if (height == 0) {
                    height = DisplayUtils.dip2px(getContext(), 322.0F);
                }

                int navigationBarHeight = 0 ;
                if (FloatWindowParams.checkDeviceHasNavigationBar(getContext())) {
                    navigationBarHeight = FloatWindowParams.getNavigationBarHeight(getContext());
                }

                // Same bottom anchoring as in showInWindow, recomputed because mScreenHeight may
                // have changed with the new configuration.
                this.mLayoutParams.y = this.floatController.mScreenHeight - height - navigationBarHeight;
                if (this.windowManager != null) {
                    this.windowManager.updateViewLayout(this, this.mLayoutParams);
                }
            }

        }
    }

    /**
     * Each outcome shows a toast and resets mRoomId to -1. Only onResult also reports, and it
     * reports before the reset.
     */
    private UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11799")) {
                $ipChange.ipc$dispatch("11799", new Object[]{this, media});
            } else {
                LogUtil.d("ShareFloatWindow", media.toString() + "onStart.........");
            }
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11800")) {
                $ipChange.ipc$dispatch("11800", new Object[]{this, media});
                return ;
            }
            Toast.makeText(getContext().getApplicationContext(), "分享成功啦", Toast.LENGTH_SHORT).show();
            reportShareSuccess(media);
            mRoomId = -1 ;
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11803")) {
                $ipChange.ipc$dispatch("11803", new Object[]{this, media, throwable});
            } else {
                Toast.makeText(getContext().getApplicationContext(), "分享失败啦", Toast.LENGTH_SHORT).show();
                mRoomId = -1 ;
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11805")) {
                $ipChange.ipc$dispatch("11805", new Object[]{this, media});
            } else {
                Toast.makeText(getContext().getApplicationContext(), "分享取消了", Toast.LENGTH_SHORT).show();
                mRoomId = -1 ;
            }
        }
    };

    /**
     * -1 marks that no report is pending. It is set by setShareData and cleared after any share
     * outcome.
     */
    private long mRoomId = -1 ;
    /**
     * 上报分享成功
     */
    private void reportShareSuccess(SHARE_MEDIA type) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11857")) {
            $ipChange.ipc$dispatch("11857", new Object[]{this, type});
        } else {
            // It returns here when there is no pending room, for example a second result after the
            // first one already cleared mRoomId.
            if (mRoomId == -1) {
                return;
            }

            // Maps the share target to a report code from 1 to 5. Any other media keeps -1, and
            // the check below then posts no event.
            int itemType = -1 ;

            if (type == SHARE_MEDIA.SINA) {
                itemType = 1 ;
            } else if (type == SHARE_MEDIA.QQ) {
                itemType = 2 ;
            } else if(type == SHARE_MEDIA.QZONE) {
                itemType = 3 ;
            } else if (type == SHARE_MEDIA.WEIXIN_CIRCLE) {
                itemType = 4 ;
            } else if (type == SHARE_MEDIA.WEIXIN) {
                itemType = 5 ;
            }

            if (itemType >= 0) {
                // The success event goes to the default EventBus with the code and room id.
                // Example: SHARE_MEDIA.QQ with room 1001 posts (2, 1001).
                EventBus.getDefault().post(new ViewerLiveEvents.ViewerShareSuccessEvent(itemType, mRoomId));
            }

        }

    }

    /**
     * 复制链接
     */
    private void copyLink() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "11864")) {
            $ipChange.ipc$dispatch("11864", new Object[]{this});
        } else {
            // Prefers other_url and falls back to jumpUrl only when other_url is null or empty.
            String link = TextUtils.isEmpty(shareInfo.other_url) ? shareInfo.jumpUrl : shareInfo.other_url;

            // Uses the activity's application context for the clipboard and the confirmation
            // toast, which requires the weakly held activity to still be alive.
            UIUtil.copyToClipboard(mActivityRef.get().getApplicationContext(), link);
            ToastUtil.showToast(mActivityRef.get().getApplicationContext(), "已复制链接") ;

        }
    }
}
