/*
 * Shows share panels for live rooms, promotions, replays, short videos and multi-stream layouts,
 * and sends the chosen content to social platforms through the share SDK's ShareAction. A single
 * shared instance holds the current Dialog, a weak reference to the calling Activity, and the room
 * id, room type and user type used for reporting. Each public entry point either builds a panel
 * (share, shareRoom, shareSVRoom, shareForReplay, or the SVShareToast in shortVideoShare) or
 * shares at once (replaySingleShare, shareInBack). Each share is given one of the UMShareListener
 * fields. Their callbacks show a toast and, for some entry points, post a success event that
 * carries mRoomId, then reset mRoomId to -1. Only one panel can be open at a time: the panel
 * builders return early while mDialog is showing, and onDismiss clears mDialog and posts
 * ShareDismissEvent.
 */
package com.youku.crazytogether.app.widgets.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youku.laifeng.baselib.event.room.SVRoomEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.ugcpub.widget.SVShareToast;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the dismiss listener of every Dialog it builds, so dismissing a panel in any way
 * (cancel button, back key, outside tap, a share branch) clears mDialog and posts
 * ShareDismissEvent.
 */
public class SocialShareFollowManager implements DialogInterface.OnDismissListener {
    /**
     * These values are passed as the sharetype argument to the panel builders; redPacketShare and
     * mulitBroadCastShare pass SHARETYPE_ROOM as well.
     */
    private static final int SHARETYPE_COMMON = 0;
    private static final int SHARETYPE_ROOM = 1;
    private static final int SHARETYPE_PROMOTION = 2;
    private static final int SHARETYPE_PROMOTION_H5 = 3;

    /**
     * The single instance returned by getInstance; every field below is shared by all callers of
     * that instance.
     */
    private static SocialShareFollowManager instance;

    private static final String TAG = "SocialShareFollowManager";

    private Dialog mDialog;

    /**
     * Replaced by each entry point so that callbacks can toast on the latest caller; being weak,
     * it lets that Activity be collected, and once it is gone the callbacks skip their toast and
     * any reporting.
     */
    private WeakReference<Activity> mActivityRef;

    private SocialShareFollowManager() {

    }

    /**
     * Creates the instance on first use; the second null check inside the lock keeps two threads
     * that both saw null from building two instances.
     */
    public static SocialShareFollowManager getInstance() {
        if (instance == null) {
            synchronized (SocialShareFollowManager.class) {
                if (instance == null) {
                    instance = new SocialShareFollowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 观众分享
     * @param ac
     * @param roomId
     * @param title
     * @param sharewords
     * @param imgurl
     * @param jumpurl
     */
    public void viewerShare(Activity ac, String roomId, String title, String sharewords, String imgurl, String jumpurl) {
        // Viewer share: a light bottom panel with a copy button, one jump URL for all platforms,
        // and a listener that reports a viewer success event. The roomId must parse as an int,
        // because share() parses it before anything else.
        share(ac, roomId, title, sharewords, imgurl, jumpurl, umViewForegroundShareListener, null, SHARETYPE_COMMON, null,null,false);
    }

    /**
     * 跟主播分享
     * @param ac
     * @param roomId
     * @param title
     * @param sharewords
     * @param imgurl
     * @param jumpurl
     * @param userType
     * @param roomType
     */
    public void roomShare(Activity ac, String roomId, String title, String sharewords, String imgurl, HashMap<String, String> jumpurl, String userType, String roomType) {
        // Each platform gets its own link from jumpurl, read under the keys weibo_url, weixin_url
        // and other_url; other_url is also used for copy, QQ and QZone.
        shareRoom(ac, roomId, title, sharewords, imgurl, jumpurl, umViewForegroundRoomShareListener, null, SHARETYPE_ROOM, userType, roomType, false);
        // These two assignments also run when shareRoom returned early because a panel was already
        // showing, so they then overwrite the type fields that the open panel had set.
        mRoomType = roomType;
        mUserType = userType;
    }

    /** 竖屏跟主播分享 */
    public void svRoomShare(Activity ac, String roomId, String title, String sharewords, String imgurl, HashMap<String, String> jumpurl, String userType, String roomType){
        // Same as roomShare, but uses the vertical-room layout, which adds a report button.
        shareSVRoom(ac, roomId, title, sharewords, imgurl, jumpurl, umViewForegroundRoomShareListener, null, SHARETYPE_ROOM, userType, roomType, false);
        mRoomType = roomType;
        mUserType = userType;
    }

    /**
     * 活动推广分享
     * @param ac
     * @param roomId
     * @param title
     * @param sharewords
     * @param imgurl
     * @param jumpurl
     * @param userType
     * @param roomType
     */
    public void promotionShare(Activity ac, String roomId, String title, String sharewords, String imgurl, String jumpurl, String userType, String roomType) {
        // The promotion listener reports a viewer success event just as the viewer share does, and
        // then also clears mRoomType and mUserType.
        share(ac, roomId, title, sharewords, imgurl, jumpurl, umViewForegroundPromotionshareListener, null, SHARETYPE_PROMOTION, userType, roomType, false);
        mRoomType = roomType;
        mUserType = userType;
    }


    /**
     * 活动推广，H5
     * @param ac
     * @param roomId
     * @param title
     * @param sharewords
     * @param imgurl
     * @param jumpurl
     * @param userType
     * @param roomType
     */
    public void promotionShareH5(Activity ac, String roomId, String title, String sharewords, String imgurl, String jumpurl, String userType, String roomType) {
        // Differs from promotionShare only in its listener, which behaves the same apart from the
        // text it logs on start.
        share(ac, roomId, title, sharewords, imgurl, jumpurl, umViewForegroundPromotionH5shareListener, null, SHARETYPE_PROMOTION_H5, userType, roomType, false);
        mRoomType = roomType;
        mUserType = userType;
    }

    /**
     * 红包分享
     * @param ac
     * @param roomId
     * @param title
     * @param sharewords
     * @param imgurl
     * @param jumpurl
     * @param tips
     */
    public void redPacketShare(Activity ac, String roomId, String title, String sharewords, String imgurl, String jumpurl, @Nullable String tips) {
        // The tips text, when non-empty, is shown in the panel's tips view. Success posts
        // RedPacketShareSuccessEvent rather than the viewer event.
        share(ac, roomId, title, sharewords, imgurl, jumpurl, umRedpacketForegroundShareListener, tips, SHARETYPE_ROOM, null,null, false);
    }

    /**
     * 多台布局分享
     * @param ac
     * @param roomId
     * @param title
     * @param sharewords
     * @param imgurl
     * @param jumpurl
     */
    public void mulitBroadCastShare(Activity ac, String roomId, String title, String sharewords, String imgurl, String jumpurl){
        // Uses the dark right-side panel (isBlackTheme true) with a fixed tips label. Its listener
        // only toasts and resets mRoomId, without reporting.
        share(ac, roomId, title, sharewords, imgurl, jumpurl, umMulitBroadCastForegroundShareListener, "分享至", SHARETYPE_ROOM, null, null, true);
    }

    /**
     * 直播回放页分享
     * @param ac
     * @param title
     * @param sharewords
     * @param imgurl
     * @param jumpurl
     * @param isBlackTheme
     */
    public void replayShare(Activity ac, String title, String sharewords, String imgurl, HashMap<String, String> jumpurl, boolean isBlackTheme) {
        // Replay panels take no room id; the replay listener only shows toasts, so no success
        // event is posted.
        shareForReplay(ac, title, sharewords, imgurl, uReplayForegroundShareListener, jumpurl, isBlackTheme);
    }

    /**
     * 短视频分享
     * @param activity
     * @param title
     * @param sharewords
     * @param image_url
     * @param weixin_url
     * @param weibo_url
     * @param other_url
     */
    public void shortVideoShare(Activity activity, String title, String sharewords, String image_url, final String weixin_url, final String weibo_url, final String other_url) {
        // Takes no Dialog and never checks mDialog. The panel here is an SVShareToast that this
        // method shows and hides itself.
        mActivityRef = new WeakReference<>(activity);
        final Activity mActivity = mActivityRef.get();
        if (mActivity != null) {
            String imgurl = image_url;

            if (imgurl == null) {
                imgurl = "";
            }
            final String imgUrlFinal = imgurl;
            final String title_share = TextUtils.isEmpty(title) ? "来疯直播" : title;
            final UMImage image = TextUtils.isEmpty(image_url) ? new UMImage(mActivity, R.drawable.lf_ic_launcher_share) : new UMImage(mActivity, new File(imgUrlFinal));
            // The toast's view is read through the public mView field; every button below is
            // looked up in it.
            final SVShareToast svShareToast = new SVShareToast(activity, imgUrlFinal);
            View svShareView = svShareToast.mView;
            ImageView imageViewSVId = (ImageView) svShareView.findViewById(R.id.imageViewSVId);
            ImageLoader.getInstance().displayImage("file://" + image_url, imageViewSVId, LFImageLoaderTools.getInstance().getRectOptionFadeIn(), null);
            ImageView closeImageView = (ImageView) svShareView.findViewById(R.id.imageViewClose);
            ImageView wechatCircle = (ImageView) svShareView.findViewById(R.id.imageviewShareWechatCricle);
            ImageView wechat = (ImageView) svShareView.findViewById(R.id.imageviewShareWechat);
            ImageView qq = (ImageView) svShareView.findViewById(R.id.imageviewShareQQ);
            ImageView qqZone = (ImageView) svShareView.findViewById(R.id.imageviewShareQQZone);
            ImageView weibo = (ImageView) svShareView.findViewById(R.id.imageviewShareWeibo);

            // A one-element array holds the chosen platform so the anonymous listener can write to
            // it, since Java only lets inner classes capture effectively final locals.
            final SHARE_MEDIA[] share_media = new SHARE_MEDIA[1];
            final String finalTitle = title_share;
            final String finalSharewords = sharewords;
            final UMImage finalImage = image;
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Defaults to QQ on every click; the branches below overwrite it, and the
                    // final else relies on this default for any id that is neither QQ nor QZone.
                    share_media[0] = SHARE_MEDIA.QQ;
                    if (v.getId() == R.id.imageViewClose) {
                        svShareToast.hide();
                    } else if (v.getId() == R.id.imageviewShareWeibo) {
                        share_media[0] = SHARE_MEDIA.SINA;
                        // Weibo is shared only if its client is installed. Otherwise the user gets
                        // a toast and the panel stays open so another platform can be picked.
                        boolean isInstalled = UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA);
                        if (isInstalled) {
                            UMWeb web = new UMWeb(weibo_url);
                            web.setThumb(finalImage);
                            web.setDescription(finalSharewords);
                            new ShareAction(mActivity).setPlatform(share_media[0]).withMedia(web).setCallback(uReplayForegroundShareListener).share();
                            svShareToast.hide();
                        } else {
                            ToastUtil.showToast(mActivity, "未安装新浪微博客户端");
                        }
                    } else if (v.getId() == R.id.imageviewShareWechatCricle) {
                        // For Moments the share words serve as both title and description, while
                        // the WeChat branch uses the title. All three WeChat and QQ branches link
                        // to weixin_url.
                        share_media[0] = SHARE_MEDIA.WEIXIN_CIRCLE;
                        UMWeb web = new UMWeb(weixin_url);
                        web.setTitle(finalSharewords);
                        web.setThumb(finalImage);
                        web.setDescription(finalSharewords);
                        new ShareAction(mActivity).setPlatform(share_media[0]).withMedia(web).setListenerList(uReplayForegroundShareListener, uReplayForegroundShareListener).setCallback(uReplayForegroundShareListener).share();
                        svShareToast.hide();
                    } else if(v.getId() == R.id.imageviewShareWechat){
                        share_media[0] = SHARE_MEDIA.WEIXIN;
                        UMWeb web = new UMWeb(weixin_url);
                        web.setTitle(finalTitle);
                        web.setThumb(finalImage);
                        web.setDescription(finalSharewords);
                        new ShareAction(mActivity).setPlatform(share_media[0]).withMedia(web).setListenerList(uReplayForegroundShareListener, uReplayForegroundShareListener).setCallback(uReplayForegroundShareListener).share();
                        svShareToast.hide();
                    }else {
                        if(v.getId() == R.id.imageviewShareQQ )
                            share_media[0] = SHARE_MEDIA.QQ;
                        else if(v.getId() == R.id.imageviewShareQQZone )
                            share_media[0]  = SHARE_MEDIA.QZONE;
                        UMWeb web = new UMWeb(weixin_url);
                        web.setTitle(finalTitle);
                        web.setThumb(finalImage);
                        web.setDescription(finalSharewords);
                        new ShareAction(mActivity).setPlatform(share_media[0]).withMedia(web).setListenerList(uReplayForegroundShareListener, uReplayForegroundShareListener).setCallback(uReplayForegroundShareListener).share();
                        svShareToast.hide();
                    }
                }
            };
            // One listener serves all six buttons and tells them apart by view id, so a new button
            // needs both a branch above and a registration here.
            wechatCircle.setOnClickListener(onClickListener);
            wechat.setOnClickListener(onClickListener);
            qq.setOnClickListener(onClickListener);
            qqZone.setOnClickListener(onClickListener);
            weibo.setOnClickListener(onClickListener);
            closeImageView.setOnClickListener(onClickListener);
            // Shown only after every listener is attached, so no tap can reach a button without a
            // handler.
            svShareToast.show();
        }
    }

    private void shareForReplay(final Activity ac, String title, String sharewords, String imgurl, final UMShareListener uReplayForegroundShareListener, final HashMap<String, String> jumpurl, final boolean isBlackTheme) {
        // Returns without changes when a panel is already up, so a second tap cannot stack a
        // second dialog or replace mActivityRef.
        if (mDialog != null && mDialog.isShowing()) {
            // 已有分享dialog在显示时不再重复创建
            return;
        } else {
            // The Activity is read back at once from the new weak reference. It is non-null here
            // unless ac itself was null, in which case nothing is built.
            mActivityRef = new WeakReference<>(ac);
            final Activity mActivity = mActivityRef.get();

            if (mActivity != null) {
                if (imgurl == null) {
                    imgurl = "";
                }
                final String imgUrlFinal = imgurl;
                final String title_share = TextUtils.isEmpty(title) ? "来疯直播" : title;
                final UMImage image;
                // Unlike shortVideoShare, a non-empty imgurl is passed to UMImage as a string,
                // that is, as a remote image address rather than a File.
                if (TextUtils.isEmpty(imgurl)) {
                    image = new UMImage(mActivity, R.drawable.lf_ic_launcher_share);
                } else {
                    image = new UMImage(mActivity, imgUrlFinal);
                }

                // isBlackTheme picks both the dialog style and, below, the layout, gravity and
                // size, so the two must stay consistent.
                mDialog = new Dialog(mActivity, isBlackTheme ? R.style.lf_multi_right_dialog : R.style.lf_share_dialog);
                // Registering this instance makes onDismiss clear mDialog and post
                // ShareDismissEvent however the dialog closes.
                mDialog.setOnDismissListener(this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The replay layouts have no copy button and no tips view, which is why only six
                // controls are looked up below.
                final View view = View.inflate(mActivity, isBlackTheme ? R.layout.lf_layout_share_for_multi_replay : R.layout.lf_layout_share_for_replay, null);
                mDialog.setContentView(view);
                mDialog.setCancelable(true);
                Window window = mDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // 两种形式的dialog实现不一样（底部白色 / 右侧黑色）
                if (isBlackTheme) {
                    // The dark panel slides in from the right and fills the full screen height,
                    // for example 1920 px on a 1080×1920 screen, with the status bar hidden.
                    window.setWindowAnimations(R.style.lf_rightEnterAnimation);
                    window.setGravity(Gravity.RIGHT);
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // The height is read from the Activity at build time, so a later rotation does
                    // not resize an open panel.
                    lp.height = UIUtil.getScreenHeight(mActivity);//整个屏幕占满
                    window.setAttributes(lp);

                    // 点击空白取消
                    view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the transparent root closes the panel. The check on ac skips
                            // the dismiss once the Activity is finishing, and mDialog is then
                            // cleared by onDismiss rather than here.
                            if (ac == null || ac.isFinishing()) {
                                return;
                            }
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    });
                } else {
                    // The light panel sits at the bottom, widened to the full screen width, since
                    // the dialog style alone does not stretch it.
                    window.setGravity(Gravity.BOTTOM);
                    lp.width = UIUtil.getScreenWidth(mActivity);
                    window.setAttributes(lp);
                }
                final View bt_qq = mDialog.findViewById(R.id.bt_share_qq);
                final View bt_qzone = mDialog.findViewById(R.id.bt_share_qzone);
                final View bt_sina = mDialog.findViewById(R.id.bt_share_sina);
                final View bt_wchar = mDialog.findViewById(R.id.bt_share_wchat);
                final View bt_weixin = mDialog.findViewById(R.id.bt_share_weixin);
                final View bt_cancle = mDialog.findViewById(R.id.btn_cancel);

                // One listener serves all buttons. Each share branch dismisses only after
                // ShareAction.share() has been called, so the share starts while mActivity is
                // still in the foreground.
                final View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SHARE_MEDIA share_media = SHARE_MEDIA.QQ;
                        if (v.getId() == R.id.btn_cancel) {
                            // Clearing mDialog here right after dismiss frees the guard at the top
                            // at once, whenever onDismiss is later delivered; onDismiss then finds
                            // null and only posts the event.
                            mDialog.dismiss();
                            mDialog = null;
                        } else if (v.getId() == R.id.bt_share_sina) {
                            share_media = SHARE_MEDIA.SINA;
                            boolean isInstalled = UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA);
                            if (isInstalled) {
                                // The Weibo link comes from jumpurl under weibo_url. A missing key
                                // gives a null URL, which is passed on to UMWeb unchanged.
                                UMWeb web = new UMWeb(jumpurl.get("weibo_url"));
                                web.setThumb(image);
                                web.setDescription(sharewords);
                                new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setCallback(uReplayForegroundShareListener).share();
                                mDialog.dismiss();
                                mDialog = null;
                            } else {
                                // If the Weibo client is missing, a toast is shown and the dialog
                                // is left open, so the user can choose another platform.
                                ToastUtil.showToast(ac, "未安装新浪微博客户端");
                            }
                        } else if (v.getId() == R.id.bt_share_wchat) {
                            // For Moments the title is set to the share words rather than the
                            // title, matching the other panels in this class.
                            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                            UMWeb web = new UMWeb(jumpurl.get("weixin_url"));
                            web.setTitle(sharewords);
                            web.setThumb(image);
                            web.setDescription(sharewords);
                            new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setListenerList(uReplayForegroundShareListener, uReplayForegroundShareListener).setCallback(uReplayForegroundShareListener).share();

                            mDialog.dismiss();
                            mDialog = null;
                        } else if(v.getId() == R.id.bt_share_weixin){
                            share_media = SHARE_MEDIA.WEIXIN;
                            UMWeb web = new UMWeb(jumpurl.get("weixin_url"));
                            web.setTitle(title_share);
                            web.setThumb(image);
                            web.setDescription(sharewords);
                            new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setListenerList(uReplayForegroundShareListener, uReplayForegroundShareListener).setCallback(uReplayForegroundShareListener).share();

                            mDialog.dismiss();
                            mDialog = null;
                        }
                        else
                        {
                            // Any id not matched above lands here; the QQ default set at the top
                            // of onClick applies unless the id is QZone.
                            if(v.getId() == R.id.bt_share_qq )
                                share_media = SHARE_MEDIA.QQ;
                            else if(v.getId() == R.id.bt_share_qzone )
                                share_media = SHARE_MEDIA.QZONE;
                            // QQ and QZone on the replay panel link to weixin_url, not weibo_url
                            // or other_url.
                            UMWeb web = new UMWeb(jumpurl.get("weixin_url"));
                            web.setTitle(title_share);
                            web.setThumb(image);
                            web.setDescription(sharewords);
                            new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setListenerList(uReplayForegroundShareListener, uReplayForegroundShareListener).setCallback(uReplayForegroundShareListener).share();

                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }
                };
                // Every looked-up button must exist in the inflated layout: a missing id makes
                // findViewById return null, and these calls then throw.
                bt_cancle.setOnClickListener(onClickListener);
                bt_qq.setOnClickListener(onClickListener);
                bt_qzone.setOnClickListener(onClickListener);
                bt_sina.setOnClickListener(onClickListener);
                bt_wchar.setOnClickListener(onClickListener);
                bt_weixin.setOnClickListener(onClickListener);
                // mDialog cannot be cleared between its creation above and this point on the same
                // thread, so the dialog is always shown here.
                if (mDialog != null) {
                    mDialog.show();
                }
            }
        }
    }
    /**
     * Shares to one given platform at once with no panel, mActivityRef and the replay listener.
     * Platforms other than the five listed do nothing, and a null share_media_param throws when
     * the switch reads it.
     */
    public void replaySingleShare(SHARE_MEDIA share_media_param, Activity ac, String title, String sharewords, String imgurl, HashMap<String, String> jumpurl){
        mActivityRef = new WeakReference<>(ac);
        Activity mActivity = mActivityRef.get();
        if( mActivity != null ){
            if (imgurl == null) {
                imgurl = "";
            }
            final String imgUrlFinal = imgurl;
            // Unlike the panel builders, no default title is applied here, so an empty title goes
            // to the platform as is.
            String title_share = title;
            UMImage image;
            if (TextUtils.isEmpty(imgurl)) {
                image = new UMImage(mActivity, R.drawable.lf_ic_launcher_share);
            } else {
                image = new UMImage(mActivity, imgUrlFinal);
            }
            // Link keys by platform: QQ, WEIXIN and WEIXIN_CIRCLE use weixin_url, while SINA and
            // QZONE use weibo_url.
            switch (share_media_param){
                case QQ:
                    UMWeb webQQ = new UMWeb(jumpurl.get("weixin_url"));
                    webQQ.setTitle(title_share);
                    webQQ.setThumb(image);
                    webQQ.setDescription(sharewords);
                    new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ).withMedia(webQQ).setListenerList(uReplayForegroundShareListener, uReplayForegroundShareListener).setCallback(uReplayForegroundShareListener).share();
                    break;
                case WEIXIN:
                    UMWeb webWEIXIN = new UMWeb(jumpurl.get("weixin_url"));
                    webWEIXIN.setTitle(title_share);
                    webWEIXIN.setThumb(image);
                    webWEIXIN.setDescription(sharewords);
                    new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(webWEIXIN).setListenerList(uReplayForegroundShareListener, uReplayForegroundShareListener).setCallback(uReplayForegroundShareListener).share();
                    break;
                case WEIXIN_CIRCLE:
                    UMWeb webWEIXIN_CIRCLE = new UMWeb(jumpurl.get("weixin_url"));
                    webWEIXIN_CIRCLE.setTitle(title_share);
                    webWEIXIN_CIRCLE.setThumb(image);
                    webWEIXIN_CIRCLE.setDescription(sharewords);
                    new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(webWEIXIN_CIRCLE).setListenerList(uReplayForegroundShareListener, uReplayForegroundShareListener).setCallback(uReplayForegroundShareListener).share();
                    break;
                case SINA:
                    boolean isInstalled = UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA);
                    if (isInstalled) {
                        UMWeb webSINA = new UMWeb(jumpurl.get("weibo_url"));
                        webSINA.setTitle(title_share);
                        webSINA.setThumb(image);
                        webSINA.setDescription(sharewords);
                        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SINA).withMedia(webSINA).setCallback(uReplayForegroundShareListener).share();

                    } else {
                        ToastUtil.showToast(ac, "未安装新浪微博客户端");
                    }
                    break;
                case QZONE:
                    // Here QZone shares the weibo_url link, whereas the replay panel's QZone
                    // button uses weixin_url.
                    UMWeb webQZONE = new UMWeb(jumpurl.get("weibo_url"));
                    webQZONE.setTitle(title_share);
                    webQZONE.setThumb(image);
                    webQZONE.setDescription(sharewords);
                    new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QZONE).withMedia(webQZONE).setListenerList(uReplayForegroundShareListener, uReplayForegroundShareListener).setCallback(uReplayForegroundShareListener).share();
                    break;
            }
        }
    }

    /**
     * Generic panel builder used by the viewer, promotion, red-packet and multi-stream shares. It
     * stores room data for reporting, builds the dialog, and wires a click listener that sends one
     * jump URL to whichever platform is tapped.
     */
    private void share(Activity ac, String roomId, String title, String sharewords, String imgurl, String jumpurl
            , final UMShareListener listener, String tips, final int sharetype, String userType, String roomType, boolean isBlackTheme) {
        // While a panel is showing, the call does nothing, including the room fields below, so the
        // open panel keeps its own report data.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        } else {
            mActivityRef = new WeakReference<>(ac);
            final Activity mActivity = mActivityRef.get();
            if (mActivity != null) {
                // Not guarded: a null, empty or non-numeric roomId makes Integer.parseInt throw
                // NumberFormatException before any dialog is built. For example, "1001" sets
                // mRoomId to 1001, which the listener later reports.
                mRoomId = Integer.parseInt(roomId);
                mRoomType = roomType;
                mUserType = userType;
                if (imgurl == null) {
                    imgurl = "";
                }
                final String imgUrlFinal = imgurl;
                // A null or empty title falls back to a fixed app title that is used for every
                // platform except Moments.
                final String title_share = TextUtils.isEmpty(title) ? "来疯直播" : title;
                final UMImage image;
                if (TextUtils.isEmpty(imgurl)) {
                    image = new UMImage(mActivity, R.drawable.lf_ic_launcher_share);
                } else {
                    image = new UMImage(mActivity, imgUrlFinal);
                }
                // Copied into finals so the anonymous click listener can capture them.
                final String jumpurl_final = jumpurl;
                final String sharewords_final = sharewords;
                // The dialog is created with the Activity from the weak reference; the hard
                // reference lives only in this method's finals and the listeners they feed.
                mDialog = new Dialog(mActivity, isBlackTheme ? R.style.lf_multi_right_dialog : R.style.lf_share_dialog);
                mDialog.setOnDismissListener(this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // These self-share layouts include a copy button and a tips view, which the replay
                // layouts lack.
                final View view = View.inflate(mActivity, isBlackTheme ? R.layout.lf_layout_share_black_by_self : R.layout.lf_layout_share_by_self, null);
                mDialog.setContentView(view);
                mDialog.setCancelable(true);
                Window window = mDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                if (isBlackTheme) {
                    window.setWindowAnimations(R.style.lf_rightEnterAnimation);
                    window.setGravity(Gravity.RIGHT);
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    lp.height = UIUtil.getScreenHeight(mActivity);//整个屏幕占满
                    window.setAttributes(lp);

                    // 点击空白取消
                    view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ac == null || ac.isFinishing()) {
                                return;
                            }
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    });
                } else {
                    window.setGravity(Gravity.BOTTOM);
                    lp.width = UIUtil.getScreenWidth(mActivity);
                    window.setAttributes(lp);
                }
                final View bt_copy = mDialog.findViewById(R.id.bt_share_copy);
                final View bt_qq = mDialog.findViewById(R.id.bt_share_qq);
                final View bt_qzone = mDialog.findViewById(R.id.bt_share_qzone);
                final View bt_sina = mDialog.findViewById(R.id.bt_share_sina);
                final View bt_wchar = mDialog.findViewById(R.id.bt_share_wchat);
                final View bt_weixin = mDialog.findViewById(R.id.bt_share_weixin);
                final View bt_cancle = mDialog.findViewById(R.id.btn_cancel);
                // The tips view stays in its layout-defined visibility unless tips is non-empty;
                // redPacketShare may pass null and mulitBroadCastShare passes a fixed label.
                TextView tv_tips = (TextView) mDialog.findViewById(R.id.tips);
                if (!TextUtils.isEmpty(tips)) {
                    tv_tips.setText(tips);
                    tv_tips.setVisibility(View.VISIBLE);
                }
                final View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SHARE_MEDIA share_media = SHARE_MEDIA.QQ;
                        // A single UMWeb is built on every click, cancel and copy included, and
                        // only its title changes per branch; every platform gets the same jump
                        // URL.
                        UMWeb web = new UMWeb(jumpurl_final);
                        web.setThumb(image);
                        web.setDescription(sharewords_final);
                        // Cancel only closes the panel and never reaches the share listener, so
                        // mRoomId keeps the value set when the panel opened.
                        if (v.getId() == R.id.btn_cancel) {
                            mDialog.dismiss();
                            mDialog = null;
                        } else if (v.getId() == R.id.bt_share_copy) {
                            // Copy puts the jump URL on the clipboard and closes the panel before
                            // showing a confirmation toast. No share callback fires, so nothing is
                            // reported.
                            UIUtil.copyToClipboard(mActivity, jumpurl_final);
                            mDialog.dismiss();
                            mDialog = null;
                            ToastUtil.showToast(ac, "已复制链接");
                        } else if (v.getId() == R.id.bt_share_sina) {
                            share_media = SHARE_MEDIA.SINA;
                            web.setTitle(title_share);
                            // Weibo is the only platform checked for an installed client; a
                            // missing client leaves the panel open with a toast.
                            boolean isInstalled = UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA);
                            if (isInstalled) {
                                new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setCallback(listener).share();
                                mDialog.dismiss();
                                mDialog = null;
                            } else {
                                ToastUtil.showToast(ac, "未安装新浪微博客户端");
                            }
                        } else if (v.getId() == R.id.bt_share_wchat) {
                            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                            // Moments is the one platform whose title is the share words, not
                            // title_share.
                            web.setTitle(sharewords_final);
                            new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setListenerList(listener, listener).setCallback(listener).share();
                            mDialog.dismiss();
                            mDialog = null;
                        }else if (v.getId()==R.id.bt_share_weixin){
                            share_media = SHARE_MEDIA.WEIXIN;
                            web.setTitle(title_share);
                            new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setListenerList(listener, listener).setCallback(listener).share();
                            mDialog.dismiss();
                            mDialog = null;
                        }else {
                            // Reached for QQ, QZone and any other id; the QQ default from the top
                            // of onClick covers ids that match neither.
                            if(v.getId() == R.id.bt_share_qq ) {
                                share_media = SHARE_MEDIA.QQ;
                            } else if(v.getId() == R.id.bt_share_qzone ) {
                                share_media = SHARE_MEDIA.QZONE;
                            }
                            web.setTitle(title_share);
                            new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setListenerList(listener, listener).setCallback(listener).share();
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }
                };
                // The panel is shown only after listeners are attached to all seven controls.
                bt_copy.setOnClickListener(onClickListener);
                bt_cancle.setOnClickListener(onClickListener);
                bt_qq.setOnClickListener(onClickListener);
                bt_qzone.setOnClickListener(onClickListener);
                bt_sina.setOnClickListener(onClickListener);
                bt_wchar.setOnClickListener(onClickListener);
                bt_weixin.setOnClickListener(onClickListener);
                if (mDialog != null) {
                    mDialog.show();
                }
            }
        }
    }

    /**
     * share分享, 分享到社区不需要type
     * @param ac
     * @param roomId
     * @param title
     * @param sharewords
     * @param imgurl
     * @param jumpurl
     * @param listener
     * @param tips
     * @param sharetype
     * @param userType
     * @param roomType
     * @param isBlackTheme
     */
    private void shareRoom(Activity ac, String roomId, String title, String sharewords, String imgurl, HashMap<String, String> jumpurl
            , final UMShareListener listener, String tips, final int sharetype, String userType, String roomType, boolean isBlackTheme) {
        // Room panel builder: unlike share(), it takes per-platform links from the jumpurl map and
        // tolerates an empty roomId.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        } else {
            mActivityRef = new WeakReference<>(ac);
            final Activity mActivity = mActivityRef.get();
            if (mActivity != null) {
                // An empty roomId leaves mRoomId as it was, usually -1 after an earlier callback,
                // so success is then logged but not reported.
                if (!TextUtils.isEmpty(roomId)) {
                    mRoomId = Integer.parseInt(roomId);
                }
                mRoomType = roomType;
                mUserType = userType;
                if (imgurl == null) {
                    imgurl = "";
                }
                final String imgUrlFinal = imgurl;
                final String title_share = TextUtils.isEmpty(title) ? "来疯直播" : title;
                final UMImage image;
                if (TextUtils.isEmpty(imgurl)) {
                    image = new UMImage(mActivity, R.drawable.lf_ic_launcher_share);
                } else {
                    image = new UMImage(mActivity, imgUrlFinal);
                }
                // The map is read only when a button is tapped, so it must still hold the keys
                // other_url, weibo_url and weixin_url at that time.
                final HashMap<String, String> jumpurl_final = jumpurl;
                final String sharewords_final = sharewords;
                mDialog = new Dialog(mActivity, isBlackTheme ? R.style.lf_multi_right_dialog : R.style.lf_share_dialog);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final View view = View.inflate(mActivity, isBlackTheme ? R.layout.lf_layout_share_black_by_self : R.layout.lf_layout_share_by_self, null);
                mDialog.setContentView(view);
                mDialog.setCancelable(true);
                // Attached after setContentView, unlike in share(); for a dialog not yet shown,
                // the order does not change the result.
                mDialog.setOnDismissListener(this);
                Window window = mDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                if (isBlackTheme) {
                    window.setWindowAnimations(R.style.lf_rightEnterAnimation);
                    window.setGravity(Gravity.RIGHT);
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    lp.height = UIUtil.getScreenHeight(mActivity);//整个屏幕占满
                    window.setAttributes(lp);

                    // 点击空白取消
                    view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ac == null || ac.isFinishing()) {
                                return;
                            }
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    });
                } else {
                    window.setGravity(Gravity.BOTTOM);
                    lp.width = UIUtil.getScreenWidth(mActivity);
                    window.setAttributes(lp);
                }
                // Same seven controls as share(); the copy and QQ/QZone buttons below use
                // other_url.
                final View bt_copy = mDialog.findViewById(R.id.bt_share_copy);
                final View bt_qq = mDialog.findViewById(R.id.bt_share_qq);
                final View bt_qzone = mDialog.findViewById(R.id.bt_share_qzone);
                final View bt_sina = mDialog.findViewById(R.id.bt_share_sina);
                final View bt_wchar = mDialog.findViewById(R.id.bt_share_wchat);
                final View bt_weixin = mDialog.findViewById(R.id.bt_share_weixin);
                final View bt_cancle = mDialog.findViewById(R.id.btn_cancel);
                TextView tv_tips = (TextView) mDialog.findViewById(R.id.tips);
                if (!TextUtils.isEmpty(tips)) {
                    tv_tips.setText(tips);
                    tv_tips.setVisibility(View.VISIBLE);
                }
                final View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SHARE_MEDIA share_media = SHARE_MEDIA.QQ;
                        if (v.getId() == R.id.btn_cancel) {
                            mDialog.dismiss();
                            mDialog = null;
                        } else if (v.getId() == R.id.bt_share_copy) {

                            // Copy uses the generic other_url link, so a map without that key puts
                            // a null value on the clipboard.
                            UIUtil.copyToClipboard(mActivity, jumpurl_final.get("other_url"));
                            mDialog.dismiss();
                            mDialog = null;
                            ToastUtil.showToast(ac, "已复制链接");
                        } else if (v.getId() == R.id.bt_share_sina) {
                            share_media = SHARE_MEDIA.SINA;
                            boolean isInstalled = UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA);
                            if (isInstalled) {
                                // The Weibo link is weibo_url, and it is used only when the client
                                // is installed.
                                UMWeb web = new UMWeb(jumpurl_final.get("weibo_url"));
                                web.setTitle(title_share);
                                web.setThumb(image);
                                web.setDescription(sharewords_final);
                                new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setCallback(listener).share();
                                mDialog.dismiss();
                                mDialog = null;
                            } else {
                                ToastUtil.showToast(ac, "未安装新浪微博客户端");
                            }
                        } else if (v.getId() == R.id.bt_share_wchat) {
                            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                            // Both WeChat buttons use weixin_url; Moments again takes the share
                            // words as its title.
                            UMWeb web = new UMWeb(jumpurl_final.get("weixin_url"));
                            web.setTitle(sharewords_final);
                            web.setThumb(image);
                            web.setDescription(sharewords_final);
                            new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setListenerList(listener, listener).setCallback(listener).share();
                            mDialog.dismiss();
                            mDialog = null;
                        }else if (v.getId()==R.id.bt_share_weixin){
                            share_media = SHARE_MEDIA.WEIXIN;
                            UMWeb web = new UMWeb(jumpurl_final.get("weixin_url"));
                            web.setTitle(title_share);
                            web.setThumb(image);
                            web.setDescription(sharewords_final);
                            new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setListenerList(listener, listener).setCallback(listener).share();
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        else
                        {
                            if(v.getId() == R.id.bt_share_qq ) {
                                share_media = SHARE_MEDIA.QQ;
                            }
                            else if(v.getId() == R.id.bt_share_qzone )
                            {
                                share_media  = SHARE_MEDIA.QZONE;
                            }
                            // QQ and QZone share the generic other_url link.
                            UMWeb web = new UMWeb(jumpurl_final.get("other_url"));
                            web.setTitle(title_share);
                            web.setThumb(image);
                            web.setDescription(sharewords_final);
                            new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setListenerList(listener, listener).setCallback(listener).share();
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }
                };
                // Every lookup above must find its view in the chosen layout, or these calls
                // throw.
                bt_copy.setOnClickListener(onClickListener);
                bt_cancle.setOnClickListener(onClickListener);
                bt_qq.setOnClickListener(onClickListener);
                bt_qzone.setOnClickListener(onClickListener);
                bt_sina.setOnClickListener(onClickListener);
                bt_wchar.setOnClickListener(onClickListener);
                bt_weixin.setOnClickListener(onClickListener);
                if (mDialog != null) {
                    mDialog.show();
                }
            }
        }
    }

    /**
     * Vertical-room builder: the same flow and link keys as shareRoom, with a different light
     * layout and an extra report button.
     */
    private void shareSVRoom(Activity ac, String roomId, String title, String sharewords, String imgurl, HashMap<String, String> jumpurl
            , final UMShareListener listener, String tips, final int sharetype, String userType, String roomType, boolean isBlackTheme){
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }else {
            mActivityRef = new WeakReference<>(ac);
            final Activity mActivity = mActivityRef.get();
            if (mActivity != null) {
                if (!TextUtils.isEmpty(roomId)) {
                    mRoomId = Integer.parseInt(roomId);
                }
                mRoomType = roomType;
                mUserType = userType;
                if (imgurl == null) {
                    imgurl = "";
                }
                final String imgUrlFinal = imgurl;
                final String title_share = TextUtils.isEmpty(title) ? "来疯直播" : title;
                final UMImage image;
                if (TextUtils.isEmpty(imgurl)) {
                    image = new UMImage(mActivity, R.drawable.lf_ic_launcher_share);
                } else {
                    image = new UMImage(mActivity, imgUrlFinal);
                }
                final HashMap<String, String> jumpurl_final = jumpurl;
                final String sharewords_final = sharewords;
                mDialog = new Dialog(mActivity, isBlackTheme ? R.style.lf_multi_right_dialog : R.style.lf_share_dialog);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Only the light layout differs from shareRoom; the dark theme reuses the same
                // layout as the other builders.
                final View view = View.inflate(mActivity, isBlackTheme ? R.layout.lf_layout_share_black_by_self : R.layout.lf_layout_sv_share_by_self, null);
                mDialog.setContentView(view);
                mDialog.setCancelable(true);
                mDialog.setOnDismissListener(this);
                Window window = mDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                if (isBlackTheme) {
                    window.setWindowAnimations(R.style.lf_rightEnterAnimation);
                    window.setGravity(Gravity.RIGHT);
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    lp.height = UIUtil.getScreenHeight(mActivity);//整个屏幕占满
                    window.setAttributes(lp);

                    // 点击空白取消
                    view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ac == null || ac.isFinishing()) {
                                return;
                            }
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    });
                } else {
                    window.setGravity(Gravity.BOTTOM);
                    lp.width = UIUtil.getScreenWidth(mActivity);
                    window.setAttributes(lp);
                }
                final View bt_copy = mDialog.findViewById(R.id.bt_share_copy);
                final View bt_qq = mDialog.findViewById(R.id.bt_share_qq);
                final View bt_qzone = mDialog.findViewById(R.id.bt_share_qzone);
                final View bt_sina = mDialog.findViewById(R.id.bt_share_sina);
                final View bt_wchar = mDialog.findViewById(R.id.bt_share_wchat);
                final View bt_weixin = mDialog.findViewById(R.id.bt_share_weixin);
                final View bt_cancle = mDialog.findViewById(R.id.btn_cancel);
                // The report control must exist in both layouts this builder can inflate, because
                // its listener is attached with no null check.
                final View bt_report = mDialog.findViewById(R.id.bt_share_report);
                TextView tv_tips = (TextView) mDialog.findViewById(R.id.tips);
                if (!TextUtils.isEmpty(tips)) {
                    tv_tips.setText(tips);
                    tv_tips.setVisibility(View.VISIBLE);
                }
                final View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SHARE_MEDIA share_media = SHARE_MEDIA.QQ;
                        if (v.getId() == R.id.btn_cancel) {
                            mDialog.dismiss();
                            mDialog = null;
                        } else if (v.getId() == R.id.bt_share_copy) {

                            UIUtil.copyToClipboard(mActivity, jumpurl_final.get("other_url"));
                            mDialog.dismiss();
                            mDialog = null;
                            ToastUtil.showToast(ac, "已复制链接");
                        } else if (v.getId() == R.id.bt_share_sina) {
                            share_media = SHARE_MEDIA.SINA;
                            boolean isInstalled = UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA);
                            if (isInstalled) {
                                UMWeb web = new UMWeb(jumpurl_final.get("weibo_url"));
                                web.setTitle(title_share);
                                web.setThumb(image);
                                web.setDescription(sharewords_final);
                                new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setCallback(listener).share();
                                mDialog.dismiss();
                                mDialog = null;
                            } else {
                                ToastUtil.showToast(ac, "未安装新浪微博客户端");
                            }
                        } else if (v.getId() == R.id.bt_share_wchat) {
                            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                            UMWeb web = new UMWeb(jumpurl_final.get("weixin_url"));
                            web.setTitle(sharewords_final);
                            web.setThumb(image);
                            web.setDescription(sharewords_final);
                            new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setListenerList(listener, listener).setCallback(listener).share();
                            mDialog.dismiss();
                            mDialog = null;
                        }else if (v.getId()==R.id.bt_share_weixin){
                            share_media = SHARE_MEDIA.WEIXIN;
                            UMWeb web = new UMWeb(jumpurl_final.get("weixin_url"));
                            web.setTitle(title_share);
                            web.setThumb(image);
                            web.setDescription(sharewords_final);
                            new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setListenerList(listener, listener).setCallback(listener).share();
                            mDialog.dismiss();
                            mDialog = null;
                        }else if(R.id.bt_share_report == v.getId()){
                            // 竖屏举报主播
                            EventBus.getDefault().post(new SVRoomEvents.SVRoomReportClickEvent());
                        } else
                        {
                            // The report branch above neither shares nor dismisses: it posts
                            // SVRoomReportClickEvent and leaves the panel open for the subscriber
                            // to handle.
                            if(v.getId() == R.id.bt_share_qq ) {
                                share_media = SHARE_MEDIA.QQ;
                            }
                            else if(v.getId() == R.id.bt_share_qzone ) share_media  = SHARE_MEDIA.QZONE;
                            UMWeb web = new UMWeb(jumpurl_final.get("other_url"));
                            web.setTitle(title_share);
                            web.setThumb(image);
                            web.setDescription(sharewords_final);
                            new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setListenerList(listener, listener).setCallback(listener).share();
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }
                };
                bt_copy.setOnClickListener(onClickListener);
                bt_cancle.setOnClickListener(onClickListener);
                bt_qq.setOnClickListener(onClickListener);
                bt_qzone.setOnClickListener(onClickListener);
                bt_sina.setOnClickListener(onClickListener);
                bt_wchar.setOnClickListener(onClickListener);
                bt_weixin.setOnClickListener(onClickListener);
                // The report button shares the same listener; its branch must come before the
                // final else, or a report tap would share to QQ.
                bt_report.setOnClickListener(onClickListener);
                if (mDialog != null) {
                    mDialog.show();
                }
            }
        }
    }

    /**
     * Called once the background shares started by shareInBack have all reported back, or once the
     * remaining ones are abandoned.
     */
    public interface SocialShareInBackCallBack {
        void finish();
    }

    /**
     * The callback of the latest shareInBack call; a newer call replaces it, so only the newest
     * caller is notified.
     */
    private SocialShareInBackCallBack m_socialShareInBackCallBack;
    /**
     * The number of background shares still waiting for a callback; set to the list size, lowered
     * once per callback, and finish fires when it reaches zero or less.
     */
    private int mShareInBackFinishCounter = 0;// 配合内部回调，计数后台分享完毕

    /**
     * 直播间不带出分享平台的界面后台分享
     * @param ac
     * @param roomId
     * @param title
     * @param sharewords
     * @param imgurl
     * @param jumpurl
     * @param cb
     */
    public void shareInBack(Activity ac,String roomId ,String roomtype,String title, String sharewords, String imgurl, HashMap<String, String> jumpurl , List<SHARE_MEDIA> mediaList, SocialShareInBackCallBack cb) {
        // Shares to every platform in mediaList without a panel, ignoring mDialog, and reports
        // through umBackgroundShareListener. An empty list sets the counter to 0 and starts
        // nothing, so cb.finish is never called.
        mActivityRef = new WeakReference<>(ac);
        Activity mActivity = mActivityRef.get();
        if (mActivity != null) {
            // Not guarded: a null or non-numeric roomId makes Integer.parseInt throw before any
            // share starts. mUserType is not touched here.
            mRoomId = Integer.parseInt(roomId);
            mRoomType = roomtype;
            m_socialShareInBackCallBack = cb;
            // One pending callback per list entry; duplicates count twice, since each entry starts
            // its own ShareAction.
            mShareInBackFinishCounter = mediaList.size();
            if (imgurl == null) {
                imgurl = "";
            }
            final String imgUrlFinal = imgurl;
            final String title_share = TextUtils.isEmpty(title) ? "来疯直播" : title;
            final UMImage image;
            if (TextUtils.isEmpty(imgurl)) {
                image = new UMImage(mActivity, R.drawable.lf_ic_launcher_share);
            } else {
                image = new UMImage(mActivity, imgUrlFinal);
            }
            // Each share is started in turn without waiting for the one before; their callbacks
            // arrive later and lower the counter.
            for (SHARE_MEDIA media : mediaList) {
                // Moments uses weixin_url with the share words as title, WEIXIN uses weixin_url
                // with title_share, and every platform not named here uses other_url.
                if (media == SHARE_MEDIA.WEIXIN_CIRCLE){
                    UMWeb web = new UMWeb(jumpurl.get("weixin_url"));
                    web.setTitle(sharewords);
                    web.setThumb(image);
                    web.setDescription(sharewords);
                    new ShareAction(mActivity).setPlatform(media).withMedia(web).setListenerList(umBackgroundShareListener, umBackgroundShareListener).setCallback(umBackgroundShareListener).share();
                }else if(media == SHARE_MEDIA.SINA){
                    // A missing Weibo client does not skip only Weibo: the method returns and the
                    // entries after it are never shared.
                    boolean isInstalled = UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA);
                    if (isInstalled) {
                        UMWeb web = new UMWeb(jumpurl.get("weibo_url"));
                        web.setTitle(title_share);
                        web.setThumb(image);
                        web.setDescription(sharewords);
                        new ShareAction(mActivity).setPlatform(media).withMedia(web).setCallback(umBackgroundShareListener).share();
                    }else{
                        ToastUtil.showToast(ac, "未安装新浪微博客户端");
                        // The entries from Weibo to the end will never call back, so their count
                        // is removed in one step. Example: [WEIXIN, SINA, QQ] gives 3 − (3 − 1) =
                        // 1, leaving only WEIXIN pending. indexOf finds the first SINA, so a
                        // repeated SINA changes the count.
                        mShareInBackFinishCounter -= mediaList.size() - mediaList.indexOf(media);
                        if (mShareInBackFinishCounter <= 0 && cb != null) {
                            cb.finish();
                        }
                        // If entries before Weibo are still pending, finish waits for their
                        // callbacks through counterMinusFinish.
                        return;
                    }
                }else if (media ==SHARE_MEDIA.WEIXIN){
                    // Plain WeChat uses the real title, unlike Moments above, which puts the share
                    // words in the title.
                    UMWeb web = new UMWeb(jumpurl.get("weixin_url"));
                    web.setTitle(title_share);
                    web.setThumb(image);
                    web.setDescription(sharewords);
                    new ShareAction(mActivity).setPlatform(media).withMedia(web).setListenerList(umBackgroundShareListener, umBackgroundShareListener).setCallback(umBackgroundShareListener).share();
                }
                else{
                    // Catch-all for QQ, QZone and any other platform, using the generic other_url
                    // link.
                    UMWeb web = new UMWeb(jumpurl.get("other_url"));
                    web.setTitle(title_share);
                    web.setThumb(image);
                    web.setDescription(sharewords);
                    new ShareAction(mActivity).setPlatform(media).withMedia(web).setListenerList(umBackgroundShareListener, umBackgroundShareListener).setCallback(umBackgroundShareListener).share();
                }
            }
        }
    }

    /**
     * Maps the stored third-party login type to a platform: 2 gives SINA, 3 gives WEIXIN and 4
     * gives QQ. Any other value returns null.
     */
    public SHARE_MEDIA currentLoginType(Activity ac){
        SHARE_MEDIA mediatype = null;
        LoginDBInfo.UserInfo info = LoginDBInfo.getInstance(ac).isAnyLoginInfo();
        // Reads mThirdLogintype from the object returned by isAnyLoginInfo with no null check.
        switch (info.mThirdLogintype){
            case 2:
                mediatype = SHARE_MEDIA.SINA;
                break;
            case 3:
                mediatype = SHARE_MEDIA.WEIXIN;
                break;
            case 4:
                mediatype = SHARE_MEDIA.QQ;
                break;
        }
        return mediatype;
    }

    /**
     * 不带界面回调
     */
    private UMShareListener umBackgroundShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Background listener used only by shareInBack. Each outcome shows a toast and lowers
            // the pending counter, but only while the caller Activity is still reachable.
            MyLog.d(TAG, share_media.toString() + "不带有分享界面的后台分享回调 onStart.........");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            // If the Activity has been collected, the counter is not lowered, so finish can then
            // fail to fire for this share.
            if (mActivityRef != null) {
                Activity ac = mActivityRef.get();
                if (ac != null) {
                    Toast.makeText(ac, "分享成功啦", Toast.LENGTH_SHORT).show();
                    // Lowers the counter before the room fields are cleared; the background path
                    // posts no success event and only counts outcomes.
                    counterMinusFinish();
                    // Success also clears mRoomType, whereas the error and cancel branches below
                    // reset only mRoomId.
                    mRoomId = -1;
                    mRoomType = "";
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (mActivityRef != null) {
                Activity ac = mActivityRef.get();
                if (ac != null) {
                    Toast.makeText(ac, "分享失败啦", Toast.LENGTH_SHORT).show();
                    counterMinusFinish();
                    // Failure and cancel count toward completion just like success, so finish
                    // means every share has ended, not that every share succeeded.
                    mRoomId = -1;
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (mActivityRef != null) {
                Activity ac = mActivityRef.get();
                if (ac != null) {
                    Toast.makeText(ac, "分享取消了", Toast.LENGTH_SHORT).show();
                    counterMinusFinish();
                    mRoomId = -1;
                }
            }
        }

        // Decrements first and then tests for zero or less, so after an early return in
        // shareInBack a further callback fires finish again.
        private void counterMinusFinish() {
            mShareInBackFinishCounter--;
            if (mShareInBackFinishCounter <= 0 && m_socialShareInBackCallBack != null) {
                m_socialShareInBackCallBack.finish();
            }
        }
    };

    /**
     * Red-packet listener: success reports through sendRedPacketSuccessNotifyService, while error
     * and cancel reuse the shared toast-and-reset helpers.
     */
    private UMShareListener umRedpacketForegroundShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            MyLog.d(TAG, share_media.toString() + "带有分享界面的分享回调 onStart.........");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // As in the other listeners, nothing is reported while the caller Activity is gone,
            // and mRoomId then keeps its value.
            if (mActivityRef != null) {
                Activity ac = mActivityRef.get();
                if (ac != null) {
                    Toast.makeText(ac, "分享成功啦", Toast.LENGTH_SHORT).show();
                    //发送通知SVC上报
                    sendRedPacketSuccessNotifyService(platform);
                    // Reset after the report, because the report reads mRoomId; swapping these two
                    // lines would make every report see -1 and skip.
                    mRoomId = -1;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Error and cancel only toast and reset mRoomId; nothing is reported.
            SocialShareFollowManager.this.onError();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocialShareFollowManager.this.onCancel();
        }
    };



    /**
     * Viewer listener: all three outcomes go to the shared private helpers, so success reports a
     * viewer event with the current mRoomId.
     */
    private UMShareListener umViewForegroundShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            MyLog.d(TAG, share_media.toString() + "带有分享界面的分享回调 onStart.........");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Delegates to the helper, which toasts, reports and resets mRoomId; the room and user
            // types are left as they are.
            SocialShareFollowManager.this.onResult(platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocialShareFollowManager.this.onError();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocialShareFollowManager.this.onCancel();
        }
    };

    /**
     * Room listener for roomShare and svRoomShare: success reports like the viewer listener and
     * then clears the room and user types.
     */
    private UMShareListener umViewForegroundRoomShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            MyLog.d(TAG, share_media.toString() + "直播间内分享回调 onStart.........");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            //上报服务端
            SocialShareFollowManager.this.onResult(platform);

            // Cleared only after success; error and cancel keep the types until the next entry
            // point overwrites them.
            mRoomType = "";
            mUserType = "";
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocialShareFollowManager.this.onError();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocialShareFollowManager.this.onCancel();
        }
    };

    /** 活动推广分享回调 */
    private UMShareListener umViewForegroundPromotionshareListener = new UMShareListener() {
        // Same reporting as the room listener; success also clears the type fields after the
        // viewer event is posted.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            MyLog.d(TAG, share_media.toString() + "活动分享回调 onStart.........");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocialShareFollowManager.this.onResult(platform);

            mRoomType = "";
            mUserType = "";
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocialShareFollowManager.this.onError();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocialShareFollowManager.this.onCancel();
        }
    };

    /** 活动推广分享回调, h5 */
    private UMShareListener umViewForegroundPromotionH5shareListener = new UMShareListener() {
        // Identical in behaviour to the promotion listener apart from its start log text.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            MyLog.d(TAG, share_media.toString() + "活动分享回调(H5) onStart.........");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocialShareFollowManager.this.onResult(platform);

            mRoomType = "";
            mUserType = "";
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocialShareFollowManager.this.onError();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocialShareFollowManager.this.onCancel();
        }
    };

    /**
     * Shared success path for the viewer, room and promotion listeners: toast, post a viewer
     * success event, then reset mRoomId.
     */
    private void onResult(SHARE_MEDIA platform) {
        // If mActivityRef is null or its Activity has been collected, no toast and no report are
        // given, and mRoomId is not reset.
        if (mActivityRef != null) {
            Activity ac = mActivityRef.get();
            if (ac != null) {
                Toast.makeText(ac, "分享成功啦", Toast.LENGTH_SHORT).show();
                //发送通知SVC上报
                sendViewerSuccessNotifyService(platform);

                // Reset after reporting, so a later callback without a fresh room id is logged and
                // skipped instead of being reported twice.
                mRoomId = -1;
            }
        }
    }

    /**
     * Shared failure path: toast and reset mRoomId only when the Activity is still reachable.
     */
    private void onError() {
        if (mActivityRef != null) {
            Activity ac = mActivityRef.get();
            if (ac != null) {
                Toast.makeText(ac, "分享失败啦", Toast.LENGTH_SHORT).show();
                mRoomId = -1;
            }
        }
    }

    /**
     * Shared cancel path, the same as onError apart from the toast text.
     */
    private void onCancel() {
        if (mActivityRef != null) {
            Activity ac = mActivityRef.get();
            if (ac != null) {
                Toast.makeText(ac, "分享取消了", Toast.LENGTH_SHORT).show();
                mRoomId = -1;
            }
        }
    }

    /**
     * 直播回放页
     */
    private UMShareListener uReplayForegroundShareListener = new UMShareListener() {
        // Replay and short-video listener: it only toasts, since replays carry no room id to
        // report.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            MyLog.d(TAG, share_media.toString() + "直播回放页分享界面的分享回调 onStart.........");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (mActivityRef != null) {
                Activity ac = mActivityRef.get();
                if (ac != null) {
                    Toast.makeText(ac, "分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (mActivityRef != null) {
                Activity ac = mActivityRef.get();
                if (ac != null) {
                    Toast.makeText(ac, "分享失败啦", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (mActivityRef != null) {
                Activity ac = mActivityRef.get();
                if (ac != null) {
                    Toast.makeText(ac, "分享取消了", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 多台布局分享界面
     */
    private UMShareListener umMulitBroadCastForegroundShareListener = new UMShareListener() {
        // Multi-stream listener: it toasts and resets mRoomId but never posts a report.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            MyLog.d(TAG, share_media.toString() + "直播台分享界面的分享回调 onStart .......");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (mActivityRef != null) {
                Activity ac = mActivityRef.get();
                if (ac != null) {
                    Toast.makeText(ac, "分享成功啦", Toast.LENGTH_SHORT).show();

                    mRoomId = -1;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (mActivityRef != null) {
                Activity ac = mActivityRef.get();
                if (ac != null) {
                    Toast.makeText(ac, "分享失败啦", Toast.LENGTH_SHORT).show();

                    mRoomId = -1;
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (mActivityRef != null) {
                Activity ac = mActivityRef.get();
                if (ac != null) {
                    // The cancel toast is suppressed for QZone only; mRoomId is still reset.
                    if(share_media != SHARE_MEDIA.QZONE)
                        Toast.makeText(ac, "分享取消了", Toast.LENGTH_SHORT).show();
                    mRoomId = -1;
                }
            }
        }
    };

    /*********************************Analytics*****************************************************************************/
    private int mRoomId = -1;
    /**
     * Reporting fields filled by the entry points and cleared by the callbacks. An mRoomId of -1
     * means there is no room to report, and empty strings mean the types are unset.
     */
    private String mUserType = "";
    private String mRoomType = "";

    // 观众分享完成上报
    private void sendViewerSuccessNotifyService(SHARE_MEDIA platform) {
        // Without a room id, success is only logged as an error and no event is posted.
        if (mRoomId == -1) {
            MyLog.e(TAG, "mRoomId == -1");
        } else {
            // Report codes by platform: SINA 1, QQ 2, QZONE 3, WEIXIN_CIRCLE 4, WEIXIN 5. Example:
            // WEIXIN with mRoomId 1001 posts ViewerShareSuccessEvent(5, 1001).
            int apiShareType = -1;
            if (platform == SHARE_MEDIA.SINA) {
                apiShareType = 1;
            } else if (platform == SHARE_MEDIA.QQ) {
                apiShareType = 2;
            } else if (platform == SHARE_MEDIA.QZONE) {
                apiShareType = 3;
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                apiShareType = 4;
            }else if (platform == SHARE_MEDIA.WEIXIN) {
                apiShareType = 5;
            }
            // Platforms outside the five keep -1 and are not reported.
            if (apiShareType > -1) {
                EventBus.getDefault().post(new ViewerLiveEvents.ViewerShareSuccessEvent(apiShareType, mRoomId));
            }
        }
    }
    /**  红包中心分享成功上报 */
    private void sendRedPacketSuccessNotifyService(SHARE_MEDIA platform) {
        // Same room check and platform codes as the viewer report, but posts
        // RedPacketShareSuccessEvent.
        if (mRoomId == -1) {
            MyLog.e(TAG, "mRoomId == -1");
        } else {
            int apiShareType = -1;
            if (platform == SHARE_MEDIA.SINA) {
                apiShareType = 1;
            } else if (platform == SHARE_MEDIA.QQ) {
                apiShareType = 2;
            } else if (platform == SHARE_MEDIA.QZONE) {
                apiShareType = 3;
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                apiShareType = 4;
            }else if (platform == SHARE_MEDIA.WEIXIN) {
                apiShareType = 5;
            }
            if (apiShareType > -1) {
                // Posted on the default EventBus, so only subscribers registered there receive it.
                EventBus.getDefault().post(new ViewerLiveEvents.RedPacketShareSuccessEvent(apiShareType, mRoomId));
            }
        }
    }

    /**
     * Returns null when no panel is open or after a panel has been dismissed.
     */
    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * True only while a panel built here is on screen; the panel builders use the same test to
     * refuse a second panel.
     */
    public boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Called for every dialog built here, including ones the click branches have already cleared
     * from mDialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the field so the panel builders accept the next call; when a branch has already
        // set it to null, this does nothing.
        if (mDialog != null) {
            mDialog = null;
        }
        // Posted on every dismiss, whether or not anything was shared, so subscribers can restore
        // their own state.
        EventBus.getDefault().post(new ViewerLiveEvents.ShareDismissEvent());
    }

}
