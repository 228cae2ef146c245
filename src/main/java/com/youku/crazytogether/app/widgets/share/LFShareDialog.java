/*
 * Shows a full-width dialog at the bottom of the screen with a grid of share targets. The grid
 * holds one entry per installed share app plus a copy-link entry, and a tapped entry is sent to
 * ShareUtil or to the clipboard. setShareInfo must run before any tap, because shareTo and
 * copyLink read shareInfo. Every share result comes back through one listener, which shows a
 * toast, may post a success event carrying the room id, and then clears that room id. The dialog
 * registers on the default EventBus in onCreate and unregisters on detach; while it is registered,
 * a broadcast whose body status is not 1 closes it.
 */
package com.youku.crazytogether.app.widgets.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.utils.AppInstallUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.lib.diff.bean.LFShare;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

public class LFShareDialog extends Dialog {
    private GridView shareGrid;
    private View mRootLayout;

    /**
     * These labels are also the switch cases in shareTo. The names given to ShareItem in
     * initShareItems must match them exactly, or a tap shares nothing and only dismisses the
     * dialog.
     */
    private final String weixinLabel = "微信";
    private final String friendsCircleLabel = "朋友圈";
    private final String sinaWeiboLabel = "新浪微博";
    private final String qqLabel = "QQ";
    private final String qqZoneLabel = "QQ空间";
    private final String dingtalkLabel = "钉钉";
    private final String copyLinkLabel = "复制链接";

    /**
     * Set only when the context is an Activity; otherwise it stays null, so isActivityGone is
     * always true, the grid stays empty and share actions return early.
     */
    private Activity mActivity;

    private ArrayList<ShareItem> shareItems = new ArrayList<>();
    private LFShare shareInfo;
    /**
     * 200 when shareInfo.shareType is 1, otherwise 100; every ShareUtil call receives it.
     */
    private int mShareType;
    /**
     * -1 means there is no room, so no success event is posted. Any share result resets it to -1,
     * so at most one event is posted per setShareInfo call.
     */
    private int mRoomId = -1;

    public LFShareDialog(Context context) {
        super(context, R.style.ShareDarkDialogStyle);

        if(context instanceof Activity){
            mActivity = (Activity) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.lf_fragment_sharepanel);
        setDialogWindow();
        initView();
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when the dialog is already registered.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void setDialogWindow(){
        Window window = getWindow();
        if(window != null){
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;        //全屏
            window.setAttributes(lp);
        }
    }

    public void setShareInfo(LFShare shareInfo){
        this.shareInfo = shareInfo;
        // For example, shareType 1 gives mShareType 200, and shareType 0 or 2 gives 100.
        if(1 == shareInfo.shareType){
            mShareType = 200;
        }else{
            mShareType = 100;
        }

        if(this.shareInfo != null && this.shareInfo.extra != null){
            // roomId "1234" sets mRoomId to 1234. A missing or empty value keeps the previous
            // mRoomId, and a non-numeric value makes parseInt throw out of this method.
            String roomId = this.shareInfo.extra.getString("roomId");
            if(!TextUtils.isEmpty(roomId)){
                mRoomId = Integer.parseInt(roomId);
            }
        }
    }

    private void initView() {
        mRootLayout = findViewById(R.id.rootLayout);
        adjustRootLayoutSize();
        // A tap on the root layout closes the dialog.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        shareGrid = (GridView) findViewById(R.id.layout_share);

        initShareItems();
    }

    private void adjustRootLayoutSize() {
        ViewGroup.LayoutParams layoutParams = mRootLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = UIUtil.dip2px(322);
        mRootLayout.setLayoutParams(layoutParams);
    }

    private void initShareItems() {
        shareGrid.setPadding(UIUtil.dip2px(29), 0, UIUtil.dip2px(29), 0);
        // 兼容异常情况,activity不可用时直接返回,不显示按钮
        if (isActivityGone()) {
            return;
        }
        // The order of the adds fixes the grid order. For example, with only QQ installed the grid
        // shows QQ, QQ空间 and 复制链接.
        if (AppInstallUtils.isShareAvailable(getContext())) {
            if (AppInstallUtils.isWeixinInstalled(getContext())) {
                shareItems.add(new ShareItem("微信", R.drawable.lf_icon_weixin));
                shareItems.add(new ShareItem("朋友圈", R.drawable.lf_icon_pengyouquan));
            }
            if (AppInstallUtils.isSinaWeiboInstalled(getContext())) {
                shareItems.add(new ShareItem("新浪微博", R.drawable.lf_icon_sina));
            }
            if (AppInstallUtils.isQQInstalled(getContext())) {
                shareItems.add(new ShareItem("QQ", R.drawable.lf_icon_qq));
                shareItems.add(new ShareItem("QQ空间", R.drawable.lf_icon_qqkongjian));
            }
            if (AppInstallUtils.isDingTalkInstalled(getContext())) {
                shareItems.add(new ShareItem("钉钉", R.drawable.lf_icon_dingtalk));
            }
        }
        // Copy link is added whenever the activity is usable, even when sharing is unavailable, so
        // the grid has at least one entry.
        shareItems.add(new ShareItem("复制链接", R.drawable.lf_icon_copy));

        ShareItemAdapter adapter = new ShareItemAdapter(getContext(), shareItems);
        shareGrid.setAdapter(adapter);
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shareItems directly, which works because the adapter was built
                // from that same list.
                shareTo(shareItems.get(position).name);
            }
        });

    }

    private void shareTo(String label) {
        // 如果activity不可用,则直接返回
        if (isActivityGone()) {
            return;
        }
        // 针对不同的平台选择分享渠道
        switch (label) {
            case weixinLabel:
                ShareUtil.shareWeiXin(getActivity(), shareInfo, mShareType, mShareListener);
                break;
            case friendsCircleLabel:
                ShareUtil.shareWeiXinCircle(getActivity(), shareInfo, mShareType, mShareListener);
                break;
            case sinaWeiboLabel:
                ShareUtil.sinaShare(getActivity(), shareInfo, mShareType, mShareListener);
                break;
            case qqLabel:
                ShareUtil.shareQQ(getActivity(), shareInfo, mShareType, mShareListener);
                break;
            case qqZoneLabel:
                ShareUtil.shareQZONE(getActivity(), shareInfo, mShareType, mShareListener);
                break;
            case dingtalkLabel:
                ShareUtil.shareDingTalk(getActivity(), shareInfo, mShareType, mShareListener);
                break;
            case copyLinkLabel:
                copyLink();
                break;
        }
        // The dialog is dismissed after every tap, whatever the label, including one that matched
        // no case.
        dismissSafely();
    }

    private void postShareSuccessEvent(SHARE_MEDIA media){
        // When no room id is set, nothing is posted.
        if(mRoomId == -1){
            return;
        }

        // SINA maps to 1, QQ to 2, QZONE to 3, WEIXIN_CIRCLE to 4 and WEIXIN to 5. Any other
        // platform, such as DingTalk, stays at -1 and posts no event.
        int which = -1;
        if (media == SHARE_MEDIA.SINA) {
            which = 1;
        } else if (media == SHARE_MEDIA.QQ) {
            which = 2;
        } else if (media == SHARE_MEDIA.QZONE) {
            which = 3;
        } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            which = 4;
        } else if (media == SHARE_MEDIA.WEIXIN) {
            which = 5;
        }

        if(which >= 0){
            EventBus.getDefault().post(new ViewerLiveEvents.ViewerShareSuccessEvent(which, mRoomId));
        }
    }

    /**
     * Shared by every ShareUtil call. Each result callback returns early when the activity is
     * gone, so the room id is then not cleared.
     */
    private UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtil.d("LFShareDialog", share_media.toString() + "onStart.........");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (isActivityGone()) {
                return;
            }
            ToastUtil.showToast(getContext(), "分享成功啦", Toast.LENGTH_SHORT);

            postShareSuccessEvent(share_media);
            // Clearing after posting stops a later callback from posting a second success event
            // for the same room.
            mRoomId = -1;
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (isActivityGone()) {
                return;
            }
            ToastUtil.showToast(getContext(), "分享失败啦", Toast.LENGTH_SHORT);

            mRoomId = -1;
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (isActivityGone()) {
                return;
            }
            ToastUtil.showToast(getContext(), "分享取消了", Toast.LENGTH_SHORT);

            mRoomId = -1;
        }
    };

    private void copyLink() {
        if (isActivityGone()) {
            return;
        }
        // other_url wins when it is non-empty; for example, an empty other_url copies jumpUrl
        // instead.
        String url = TextUtils.isEmpty(shareInfo.other_url) ?
                shareInfo.jumpUrl : shareInfo.other_url;
        UIUtil.copyToClipboard(getContext(), url);
        ToastUtil.showToast(getContext(), "已复制链接");
    }

    /**
     * Closes the dialog when the broadcast body's "st" is not 1. A missing "st" reads as 0 and
     * also closes it. A missing body or unparsable JSON throws, the exception is caught, and the
     * dialog stays open.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        try {
            JSONObject jsonObject = new JSONObject(event.responseArgs);
            int status = jsonObject.optJSONObject("body").optInt("st");
            if (status != 1) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The isShowing check and the catch keep dismiss from throwing out of callers such as shareTo,
     * for example once the window is no longer attached.
     */
    public void dismissSafely() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onCreate, so a closed dialog stops receiving broadcasts.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private Activity getActivity() {
        if (mActivity != null) {
            return mActivity;
        }
        return null;
    }

    private boolean isActivityGone() {
        // True when there is no activity or when the activity is finishing.
        return getActivity() == null || getActivity() != null && getActivity().isFinishing();
    }
}
