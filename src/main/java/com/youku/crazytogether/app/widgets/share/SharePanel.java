/*
 * Shows a bottom-anchored share dialog that lists share targets for installed apps plus a
 * copy-link entry, and passes the chosen target and the share data to ShareUtil. newInstance packs
 * the arguments. onCreateDialog reads them, builds the window and fills the grid. A grid click
 * goes through shareTo, which starts the share with mShareListener and then closes the panel; the
 * listener later shows a toast and, on success with a room id, posts an EventBus event. The
 * activity is held weakly and checked before each use. While its view exists the panel is also
 * registered on EventBus and closes on certain IM broadcasts.
 */
package com.youku.crazytogether.app.widgets.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.AppInstallUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.lib.diff.bean.LFShare;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 分享弹层
 */
public class SharePanel extends DialogFragment {

    private GridView shareGrid;
    private LinearLayout baseLayout;
    private View shareLine;
    private Button cancelButton;
    /**
     * A weak reference does not keep the activity reachable; isActivityGone is checked before it
     * is dereferenced for sharing, copying or toasts.
     */
    private WeakReference<FragmentActivity> mActivityRef;

    private LFShare shareData;
    private boolean hideBackground;
    private ShareCallback callback;

    private View mRootLayout;

    /**
     * These three flags are cleared together by reset; among the shown code only setDismissPending
     * sets one of them.
     */
    private boolean shareStarted = false;
    private boolean shareDone = false;
    private boolean dismissPending = false;

    /**
     * Each label is stored as a ShareItem name and matched again in shareTo. As final fields
     * initialized with literals they are compile-time constants, which is what allows them as
     * switch case labels.
     */
    private final String wechatLabel = "微信";
    private final String friendsCircleLabel = "朋友圈";
    private final String weiboLabel = "新浪微博";
    private final String qqLabel = "QQ";
    private final String qzoneLabel = "QQ空间";
    private final String dingtalkLabel = "钉钉";
    private final String copyLinkLabel = "复制链接";

    private int mShareType;
    private int mItemSize = 0;
    /**
     * -1 means no room is known; postShareSuccessEvent then posts nothing, and the listener puts
     * the value back to -1 after any result.
     */
    private int mRoomId = -1;

    public static SharePanel newInstance(LFShare lfShare, int shareType, boolean hideBackground){
        SharePanel fragment = new SharePanel();
        Bundle bundle = new Bundle();
        // The keys written here ("shareData", "shareType", "hideBackGround" with that
        // capitalization) must match the keys read in onCreateDialog and initData.
        bundle.putSerializable("shareData",lfShare);
        bundle.putInt("shareType", shareType);
        bundle.putBoolean("hideBackGround", hideBackground);
        fragment.setArguments(bundle);
        return fragment;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments is dereferenced here without a null check, so the panel must be created
        // through newInstance or given equivalent arguments.
        hideBackground = getArguments().getBoolean("hideBackGround",false);

        Dialog dialog;
        // hideBackground picks the light dialog style; otherwise the dark style is used.
        if(hideBackground) {
            dialog = new Dialog(getActivity(), R.style.ShareLightDialogStyle);
        }else {
            dialog = new Dialog(getActivity(), R.style.ShareDarkDialogStyle);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lf_fragment_sharepanel);
        dialog.setCanceledOnTouchOutside(true);
        // The window is set up first, then initData fills mActivityRef and the share fields, and
        // only then initViews builds the grid, which depends on mActivityRef.
        setDialogWindow(dialog);
        initData();
        initViews(dialog);
        return dialog;

    }


    private void setDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.LF_AnimBottom);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The window is pinned to the bottom at full width with a fixed 322dp height, and
        // adjustRootLayout gives the root view the same size.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = UIUtil.dip2px(322);
        window.setAttributes(wlp);
    }

    /**
     * The list order is the grid order, so the position passed to onItemClick indexes straight
     * into this list.
     */
    private ArrayList<ShareItem> shareItems = new ArrayList<>();

    private void initData() {
        mActivityRef = new WeakReference<>(getActivity());
        if (getArguments() != null) {
            shareData = (LFShare) getArguments().getSerializable("shareData");
            mShareType = getArguments().getInt("shareType");
            // A non-empty roomId in the extras is parsed as a base-10 int; a missing or empty one
            // leaves mRoomId at -1.
            if (shareData != null && shareData.extra != null) {
                String roomId = shareData.extra.getString("roomId");
                if (!TextUtils.isEmpty(roomId))
                    mRoomId = Integer.parseInt(roomId);
            }
        }
        getItemSize();
    }

    /**
     * Computed only once and cached; 0 means not yet computed. It converts the screen width to dp
     * and splits what is left after the side insets into four columns.
     */
    public int getItemSize() {
        if (mItemSize == 0) {
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);

            int width = outMetrics.widthPixels;     // 屏幕宽度（像素）
            int height = outMetrics.heightPixels;   // 屏幕高度（像素）
            float density = outMetrics.density;     //屏幕密度（0.75 / 1.0 / 1.5）
            int densityDpi = outMetrics.densityDpi;  //屏幕密度dpi（120 / 160 / 240）


            int screenWidthDip = (int) (width / density);  // 屏幕宽（dp）
            int screenHeightDip = (int) (height / density);// 屏幕高（dp）
            LogUtil.i("SharePanel", "width(px)= " + width+" height(px)= " + height);
            LogUtil.i("SharePanel","screenWidth(dp)= "+screenWidthDip+" screenHeight(dp)= "+screenHeightDip);


            // The 12 and 16 pixel insets go through UIUtil.px2dip and are doubled for both sides.
            // For example, at 1080px wide and density 3.0 the width is 360dp; if the two insets
            // convert to 10dp together, the result is (360 - 20) / 4 = 85 with integer division.
            mItemSize = (screenWidthDip - (UIUtil.px2dip(12) + UIUtil.px2dip(16)) * 2) / 4;
        }
        return mItemSize;
    }

    private void initViews(Dialog dialog) {
        mRootLayout = dialog.findViewById(R.id.rootLayout);
        adjustRootLayout();
        // A tap on the root layout outside the grid dismisses the panel, alongside
        // setCanceledOnTouchOutside.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击空白处收起对话框
                dismiss();
            }
        });
        shareGrid = (GridView) dialog.findViewById(R.id.layout_share);
        baseLayout = (LinearLayout) dialog.findViewById(R.id.layout_base);
        shareLine = dialog.findViewById(R.id.line_share);
        cancelButton = (Button) dialog.findViewById(R.id.btn_cancle);
        setupShareItems();
    }

    private void adjustRootLayout() {
        ViewGroup.LayoutParams lp = mRootLayout.getLayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = UIUtil.dip2px(322);
        mRootLayout.setLayoutParams(lp);
    }

    private void setupShareItems() {

        // The padding is set before the activity check, so it is applied even when no items are
        // added.
        shareGrid.setPadding(UIUtil.dip2px(29), 0, UIUtil.dip2px(29), 0);
        if (isActivityGone()) return;
        // When AppInstallUtils.isShareAvailable is false, no third-party targets are added and the
        // grid holds only the copy-link entry.
        if(AppInstallUtils.isShareAvailable(mActivityRef.get())) {
            if (AppInstallUtils.isWeixinInstalled(mActivityRef.get())) {
                shareItems.add(new ShareItem(wechatLabel, R.drawable.lf_icon_weixin));
                shareItems.add(new ShareItem(friendsCircleLabel, R.drawable.lf_icon_pengyouquan));
            }
            if (AppInstallUtils.isSinaWeiboInstalled(mActivityRef.get()))
                shareItems.add(new ShareItem(weiboLabel, R.drawable.lf_icon_sina));
            if (AppInstallUtils.isQQInstalled(mActivityRef.get())) {
                shareItems.add(new ShareItem(qqLabel, R.drawable.lf_icon_qq));
                shareItems.add(new ShareItem(qzoneLabel, R.drawable.lf_icon_qqkongjian));
            }
            if (AppInstallUtils.isDingTalkInstalled(mActivityRef.get()))
                shareItems.add(new ShareItem(dingtalkLabel, R.drawable.lf_icon_dingtalk));

        }
        // Copy link is appended after every other entry, so it is always present and always in the
        // last position.
        shareItems.add(new ShareItem(copyLinkLabel, R.drawable.lf_icon_copy));
        ShareItemAdapter shareAdapter = new ShareItemAdapter(mActivityRef.get(), shareItems);
        shareGrid.setAdapter(shareAdapter);
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's name is used, so a click is routed by its label rather than by its
                // position.
                shareTo(shareItems.get(position).name);
            }
        });
    }

    private void shareTo(String name) {

        if (isActivityGone()) return;
        // Each platform branch calls ShareUtil with the same data, share type and listener. A name
        // matching no case does nothing here, but the panel is still closed below.
        switch (name) {
            case wechatLabel:
                ShareUtil.shareWeiXin(mActivityRef.get(), shareData, mShareType, mShareListener);
                break;
            case friendsCircleLabel:
                ShareUtil.shareWeiXinCircle(mActivityRef.get(), shareData, mShareType, mShareListener);
                break;
            case weiboLabel:
                ShareUtil.sinaShare(mActivityRef.get(), shareData, mShareType, mShareListener);
                break;
            case qqLabel:
                ShareUtil.shareQQ(mActivityRef.get(), shareData, mShareType, mShareListener);
                break;
            case qzoneLabel:
                ShareUtil.shareQZONE(mActivityRef.get(), shareData, mShareType, mShareListener);
                break;
            case dingtalkLabel:
                ShareUtil.shareDingTalk(mActivityRef.get(), shareData, mShareType, mShareListener);
                break;
            case copyLinkLabel:
                copyLink();
                break;
        }
        // The panel closes as soon as the share request is handed off. The result arrives later in
        // mShareListener, which depends on the activity, not on this dialog.
        dismissAndReset();
    }


    private void postShareSuccessEvent(SHARE_MEDIA media) {
        if (mRoomId == -1) return;

        // The platform codes follow the order of the branches below: SINA 1, QQ 2, QZONE 3,
        // WEIXIN_CIRCLE 4, WEIXIN 5. Any other media, DingTalk included, stays -1, and no event is
        // sent.
        int platform = -1;
        if (media == SHARE_MEDIA.SINA) {
            platform = 1;
        } else if (media == SHARE_MEDIA.QQ) {
            platform = 2;
        } else if (media == SHARE_MEDIA.QZONE) {
            platform = 3;
        } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            platform = 4;
        } else if (media == SHARE_MEDIA.WEIXIN) {
            platform = 5;
        }

        if (platform >= 0) {
            // The event carries the platform code and the room id parsed in initData.
            EventBus.getDefault().post(new ViewerLiveEvents.ViewerShareSuccessEvent(platform, mRoomId));
        }
    }


    private void copyLink() {
        if (isActivityGone()) return;
        // other_url wins when it is non-empty; when it is null or empty, jumpUrl is copied
        // instead.
        String link = TextUtils.isEmpty(shareData.other_url) ? shareData.jumpUrl : shareData.other_url;
        UIUtil.copyToClipboard(mActivityRef.get(), link);
        ToastUtil.showToast(mActivityRef.get(), "已复制链接");
    }


    /**
     * The listener outlives the dialog because it is handed to ShareUtil, so every result callback
     * checks isActivityGone before showing a toast.
     */
    private UMShareListener mShareListener = new UMShareListener() {
        /**
         * @param platform 平台类型
         * @descrption 分享开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.d("SharePanel", platform.toString() + "onStart.........");
        }

        /**
         * @param platform 平台类型
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (isActivityGone()) return;
            ToastUtil.showToast(mActivityRef.get(), "分享成功啦", Toast.LENGTH_SHORT);
            // The event is posted before mRoomId is reset. Resetting to -1 means a second result
            // for the same instance posts no second event.
            postShareSuccessEvent(platform);
            mRoomId = -1;
        }

        /**
         * @param platform 平台类型
         * @param t        错误原因
         * @descrption 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (isActivityGone()) return;
            ToastUtil.showToast(mActivityRef.get(), "分享失败啦", Toast.LENGTH_SHORT);
            mRoomId = -1;
        }

        /**
         * @param platform 平台类型
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (isActivityGone()) return;
            ToastUtil.showToast(mActivityRef.get(), "分享取消了", Toast.LENGTH_SHORT);
            mRoomId = -1;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The isRegistered check keeps the register call from running twice when the view is
        // created again; onDestroyView undoes it with the matching check.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    public void dismissAndReset() {
        // isShowing is false when no dialog exists, so dismiss runs only on a visible panel. Any
        // exception from dismiss is caught so that reset still runs.
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        reset();
    }

    public void reset() {
        shareStarted = false;
        shareDone = false;
        dismissPending = false;
    }

    public boolean isShowing() {
        // This is false both before onCreateDialog has built a dialog and after the dialog has
        // been removed.
        return getDialog() != null && getDialog().isShowing();
    }


    /**
     * 收到IM广播事件且body中st不为1时，关闭菜单
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        try {
            JSONObject json = new JSONObject(event.responseArgs);
            // A body without "st" gives 0 from optInt and closes the panel. A missing body makes
            // the optInt call throw, which the catch below absorbs, so the panel stays open.
            int st = json.optJSONObject("body").optInt("st");
            if(st!=1){
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No methods are declared here; setCallback only stores the instance.
     */
    public static interface ShareCallback {

    }

    public interface OnReportBtnClick {
        void onClick();
    }

    /**
     * These flags and the report listener are only written by the setters below.
     */
    private boolean saveBtnVisible = false;
    private boolean delBtnVisible = false;
    private boolean reportBtnVisible = false;
    private OnReportBtnClick onReportBtnClick;

    public void setSaveBtnVisibility(boolean visibility) {
        this.saveBtnVisible = visibility;
    }

    public void setDelBtnVisibility(boolean visibility) {
        this.delBtnVisible = visibility;
    }

    public void setReportBtnVisibility(boolean visibility) {
        this.reportBtnVisible = visibility;
    }

    public void setOnReportBtnClick(OnReportBtnClick onReportBtnClick) {
        this.onReportBtnClick = onReportBtnClick;
    }

    private boolean isActivityGone() {
        // This returns true if initData has not run yet, if the activity has been collected, or if
        // it is finishing.
        return mActivityRef == null || mActivityRef.get() == null || mActivityRef.get().isFinishing();
    }

    public void setDismissPending(boolean dismissPending) {
        this.dismissPending = dismissPending;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

}
