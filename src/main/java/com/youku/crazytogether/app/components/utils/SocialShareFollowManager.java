/*
 * Presents a social-share sheet and sends shares through the UMeng share SDK for live rooms,
 * promotions, red packets, multi-broadcast and replays, and can also fire a batch of shares with
 * no sheet. One process-wide instance holds the current Activity weakly, the single share dialog
 * on screen, and the room id, room type and user type of the share in progress. Each share entry
 * point picks one of several UMShareListener instances. The sheet's button handler builds a
 * ShareAction with that listener, then dismisses the sheet and drops its reference. The listener
 * callbacks clear the SDK loading dialog, toast the outcome and reset room state; viewer and
 * red-packet successes also post an EventBus event keyed by platform code and room id.
 */
package com.youku.crazytogether.app.components.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnDismissListener so that each sheet it builds reports back here when it closes,
 * whether a button, the back key or a tap on the dark panel's root view closed it.
 */
public class SocialShareFollowManager implements DialogInterface.OnDismissListener {

    private static final String TAG = "SocialShareFollowManager";

    /**
     * Lazily created by getInstance. Its fields carry state from one share to the next, which is
     * why the share paths replace mActivityRef at their start and most listeners put mRoomId back
     * to -1 after a result.
     */
    private static SocialShareFollowManager instance;

    /**
     * Held weakly so the singleton does not keep a finished Activity reachable. Every listener
     * reads it again and skips the rest of its work when the Activity has been collected.
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * The share sheet currently built, or null. It is set by share, shareRoom and shareForReplay.
     * The button handlers clear it right after dismiss(), and onDismiss clears it again. While it
     * is showing, further share, shareRoom and shareForReplay calls do nothing.
     */
    private Dialog mDialog;

    /**
     * Share-type tags that the public entry points pass into share and shareRoom, alongside the
     * listener that handles the result.
     */
    private static final int SHARETYPE_COMMON = 0;
    private static final int SHARETYPE_ROOM = 1;
    private static final int SHARETYPE_PROMOTION = 2;
    private static final int SHARETYPE_PROMOTION_H5 = 3;

    /**
     * Callback for shareInBack. It runs whenever a decrement leaves the pending-share counter at
     * zero or below, including the early stop when the Sina client is missing.
     */
    public interface SocialShareInBackCallBack {

        void finish();
    }

    /**
     * Stored by shareInBack and read by the background listener's counterMinusFinish and by
     * shareInBack itself on the Sina early exit.
     */
    private SocialShareInBackCallBack m_socialShareInBackCallBack;

    /**
     * Number of background share outcomes still expected. It starts at the size of the media list
     * and drops by one per result, error or cancel. When the Sina client is missing, it drops
     * instead by the count of platforms that will not be shared.
     */
    private int mShareInBackFinishCounter = 0;

    /**
     * Room id of the share in progress, parsed from the caller's string. A value of -1 means none,
     * and both success-notify methods refuse to post while it is -1. Every listener except the
     * replay one resets it to -1 after handling an outcome.
     */
    private int mRoomId = -1;
    /**
     * Room type of the current room, promotion or background share. The room and promotion
     * listeners blank it on success, and the background listener does the same.
     */
    private String mRoomType = "";
    /**
     * User type of the current room or promotion share. It is blanked by the same listeners as
     * mRoomType, apart from the background one.
     */
    private String mUserType = "";

    /**
     * Private, so instances come only from getInstance.
     */
    private SocialShareFollowManager(){
    }
    /**
     * Double-checked creation. The unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each building one.
     */
    public static SocialShareFollowManager getInstance(){
        if(instance == null){
            synchronized (SocialShareFollowManager.class) {
                if(instance == null){
                    instance = new SocialShareFollowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Result handler for plain viewer shares. It sends all three outcomes to the shared onResult,
     * onError and onCancel, so a success posts a ViewerShareSuccessEvent when a room id is set.
     */
    private UMShareListener umViewForegroundShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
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
     * Room-share handler. It behaves like the viewer handler but also blanks the room and user
     * type after a success. Error and cancel leave both types in place.
     */
    private UMShareListener umViewForegroundRoomShareListener = new UMShareListener() {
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
     * Promotion handler. It behaves exactly like the room handler but is a separate instance bound
     * to promotionShare.
     */
    private UMShareListener umViewForegroundPromotionshareListener = new UMShareListener() {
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
     * H5 promotion handler, identical in behaviour to the promotion handler above.
     */
    private UMShareListener umViewForegroundPromotionH5shareListener = new UMShareListener() {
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
     * Red-packet handler. On success it posts a RedPacketShareSuccessEvent instead of the viewer
     * event. The event is sent before mRoomId is reset, because the notify method reads mRoomId
     * and gives up on -1. Error and cancel go through the shared handlers.
     */
    private UMShareListener umRedpacketForegroundShareListener = new UMShareListener() {
        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
            clearUMengConfigDialog();
            if (mActivityRef != null) {
                Activity mActivity = mActivityRef.get();
                if (mActivity != null) {
                    Toast.makeText(mActivity, "分享成功啦", Toast.LENGTH_SHORT).show();
                    sendRedPacketSuccessNotifyService(share_media);
                    mRoomId = -1;
                }
            }
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA share_media, Throwable throwable) {
            SocialShareFollowManager.this.onError();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocialShareFollowManager.this.onCancel();
        }
    };

    /**
     * Handler for shareInBack batches. Each outcome clears the loader, toasts, counts one platform
     * as done through counterMinusFinish and resets mRoomId; a success also blanks mRoomType. The
     * count drops only while the Activity is still reachable.
     */
    private UMShareListener umBackgroundShareListener = new UMShareListener() {
        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
            clearUMengConfigDialog();
            if (mActivityRef != null) {
                Activity mActivity = mActivityRef.get();
                if (mActivity != null) {
                    Toast.makeText(mActivity, "分享成功啦", Toast.LENGTH_SHORT).show();
                    counterMinusFinish();
                    mRoomId = -1;
                    mRoomType = "";
                }
            }
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA share_media, Throwable throwable) {
            clearUMengConfigDialog();
            if (mActivityRef != null) {
                Activity mActivity = mActivityRef.get();
                if (mActivity != null) {
                    Toast.makeText(mActivity, "分享失败啦", Toast.LENGTH_SHORT).show();
                    counterMinusFinish();
                    mRoomId = -1;
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            clearUMengConfigDialog();
            if (mActivityRef != null) {
                Activity mActivity = mActivityRef.get();
                if (mActivity != null) {
                    Toast.makeText(mActivity, "分享取消了", Toast.LENGTH_SHORT).show();
                    counterMinusFinish();
                    mRoomId = -1;
                }
            }
        }

        // Lowers the pending count and calls the batch callback when the count is zero or below.
        // For example, three platforms start the counter at 3, and the third outcome brings it to
        // 0 and calls finish.
        private void counterMinusFinish() {
            mShareInBackFinishCounter--;
            if (mShareInBackFinishCounter <= 0
                    && m_socialShareInBackCallBack != null) {
                m_socialShareInBackCallBack.finish();
            }
        }
    };

    /**
     * Replay handler. It clears the loader and toasts the outcome, but leaves mRoomId alone and
     * posts no event; the replay paths take no room id.
     */
    private UMShareListener uReplayForegroundShareListener = new UMShareListener() {
        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
            clearUMengConfigDialog();
            if (mActivityRef != null) {
                Activity mActivity = mActivityRef.get();
                if (mActivity != null) {
                    Toast.makeText(mActivity, "分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            clearUMengConfigDialog();
            if (mActivityRef != null) {
                Activity mActivity = mActivityRef.get();
                if (mActivity != null) {
                    Toast.makeText(mActivity, "分享失败啦", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            clearUMengConfigDialog();
            if (mActivityRef != null) {
                Activity mActivity = mActivityRef.get();
                if (mActivity != null) {
                    Toast.makeText(mActivity, "分享取消了", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Multi-broadcast handler. It toasts and resets mRoomId on every outcome and posts no success
     * event.
     */
    private UMShareListener umMulitBroadCastForegroundShareListener = new UMShareListener() {
        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
            clearUMengConfigDialog();
            if (mActivityRef != null) {
                Activity mActivity = mActivityRef.get();
                if (mActivity != null) {
                    Toast.makeText(mActivity, "分享成功啦", Toast.LENGTH_SHORT).show();
                    mRoomId = -1;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            clearUMengConfigDialog();
            if (mActivityRef != null) {
                Activity mActivity = mActivityRef.get();
                if (mActivity != null) {
                    Toast.makeText(mActivity, "分享失败啦", Toast.LENGTH_SHORT).show();
                    mRoomId = -1;
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            clearUMengConfigDialog();
            if (mActivityRef != null) {
                Activity mActivity = mActivityRef.get();
                if (mActivity != null) {
                    // A QZONE cancel still resets mRoomId but shows no cancel toast; every other
                    // platform shows it.
                    if (platform != SHARE_MEDIA.QZONE) {
                        Toast.makeText(mActivity, "分享取消了", Toast.LENGTH_SHORT).show();
                    }
                    mRoomId = -1;
                }
            }
        }
    };

    /**
     * Plain viewer share: one flat jump URL for all platforms, no tips line and the light bottom
     * sheet.
     */
    public void viewerShare(Activity ac, String roomId, String title, String sharewords, String imgurl, String jumpurl) {
        share(ac, roomId, title, sharewords, imgurl, jumpurl, umViewForegroundShareListener, null, SHARETYPE_COMMON, null, null, false);
    }

    /**
     * Room share with per-platform URLs. shareRoom reads the weixin_url, weibo_url and other_url
     * keys from the map.
     */
    public void roomShare(Activity ac, String roomId, String title, String sharewords,
                          String imgurl, HashMap<String, String> jumpurl, String userType, String roomType) {

        shareRoom(ac, roomId, title, sharewords, imgurl, jumpurl, umViewForegroundRoomShareListener, null, SHARETYPE_ROOM, userType, roomType, false);

        // These are assigned again after shareRoom returns. The fields therefore take the new
        // values even when shareRoom did nothing, because a sheet was already showing or the
        // Activity was gone.
        mRoomType = roomType;
        mUserType = userType;
    }

    /**
     * Promotion share through the generic flat-URL path. As in roomShare, the type fields are set
     * afterwards whether or not a sheet opened.
     */
    public void promotionShare(Activity ac, String roomId, String title, String sharewords, String imgurl, String jumpurl, String userType, String roomType) {

        share(ac, roomId, title, sharewords, imgurl, jumpurl, umViewForegroundPromotionshareListener, null, SHARETYPE_PROMOTION, userType, roomType, false);

        mRoomType = roomType;
        mUserType = userType;
    }

    /**
     * H5 promotion variant. It differs from promotionShare only in its share-type tag and its
     * listener instance.
     */
    public void promotionShareH5(Activity ac, String roomId, String title, String sharewords, String imgurl, String jumpurl, String userType, String roomType) {

        share(ac, roomId, title, sharewords, imgurl, jumpurl, umViewForegroundPromotionH5shareListener, null, SHARETYPE_PROMOTION_H5, userType, roomType, false);

        mRoomType = roomType;
        mUserType = userType;
    }

    /**
     * Red-packet share. A non-empty tips string is shown on the sheet, and a success posts the
     * red-packet event.
     */
    public void redPacketShare(Activity ac, String roomId, String title, String sharewords, String imgurl, String jumpurl, @Nullable String tips) {
        share(ac, roomId, title, sharewords, imgurl, jumpurl, umRedpacketForegroundShareListener, tips, SHARETYPE_ROOM, null, null, false);
    }

    /**
     * Multi-broadcast share. It uses the dark right-side panel (isBlackTheme true) with a fixed
     * tips caption and its own listener.
     */
    public void mulitBroadCastShare(Activity ac, String roomId, String title, String sharewords, String imgurl, String jumpurl
    ) {
        share(ac, roomId, title, sharewords, imgurl, jumpurl, umMulitBroadCastForegroundShareListener, "分享至", SHARETYPE_ROOM, null, null, true);
    }

    /**
     * Replay share. It opens the replay layouts, which are not asked for a copy button, and takes
     * per-platform URLs from the map.
     */
    public void replayShare(Activity ac, String title, String sharewords, String imgurl, HashMap<String, String> map, boolean isBlackTheme) {
        shareForReplay(ac, title, sharewords, imgurl, uReplayForegroundShareListener, map, isBlackTheme);
    }

    /**
     * Builds and shows the replay sheet. Unlike share, it uses an inline null-or-hidden guard and
     * touches no room fields; only mActivityRef is replaced.
     */
    private void shareForReplay(Activity ac, String title, String sharewords, String imgurl, UMShareListener shareListener, HashMap<String, String> map, boolean isBlackTheme) {
        if (mDialog == null || mDialog.isShowing() == false) {
            mActivityRef = new WeakReference<Activity>(ac);
            Activity mActivity = mActivityRef.get();

            if (mActivity != null) {
                // A null image URL becomes empty, so the isEmpty test below picks the bundled
                // launcher drawable as the thumbnail.
                if (imgurl == null) {
                    imgurl = "";
                }
                final String feedStr = imgurl;
                // An empty title falls back to a fixed app title. The Moments branch below ignores
                // titleStr and uses sharewords as its title.
                final String titleStr = TextUtils.isEmpty(title) ? "来疯直播" : title;
                final UMImage thumb;
                if (TextUtils.isEmpty(imgurl)) {
                    thumb = new UMImage(mActivity, R.drawable.lf_ic_launcher_share);
                } else {
                    thumb = new UMImage(mActivity, feedStr);
                }

                // Registers a fresh loading dialog with the SDK before the sheet opens, so
                // Config.dialog is already set when a button starts a share.
                buildCustomLoadingDialog();

                // The dark theme gives a right-side fullscreen panel with a slide-in animation and
                // screen-height height. Otherwise the sheet is a bottom sheet stretched to screen
                // width.
                mDialog = new Dialog(mActivity, isBlackTheme ? R.style.lf_multi_right_dialog : R.style.lf_share_dialog);
                mDialog.setOnDismissListener(this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View view = View.inflate(mActivity, isBlackTheme ? R.layout.lf_layout_share_for_multi_replay : R.layout.lf_layout_share_for_replay, null);
                mDialog.setContentView(view);
                mDialog.setCancelable(true);

                Window window = mDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                if (isBlackTheme) {
                    window.setWindowAnimations(R.style.lf_rightEnterAnimation); // 添加动画
                    window.setGravity(Gravity.RIGHT);
                    window.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    lp.height = UIUtil.getScreenHeight(mActivity); // 高度设置为屏幕
                    window.setAttributes(lp);
                    // A tap on the panel's root view closes it, unless the Activity captured as ac
                    // is null or finishing.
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

                final View bt_qq = mDialog.findViewById(R.id.bt_share_qq);
                final View bt_qzone = mDialog.findViewById(R.id.bt_share_qzone);
                final View bt_sina = mDialog.findViewById(R.id.bt_share_sina);
                final View bt_wchar = mDialog.findViewById(R.id.bt_share_wchat);
                final View bt_weixin = mDialog.findViewById(R.id.bt_share_weixin);
                final View bt_cancle = mDialog.findViewById(R.id.btn_cancel);

                final UMImage image = thumb;

                final UMShareListener listener = shareListener;

                // One click handler serves every button. QQ and QZONE only pick the platform and
                // fall through to the shared ShareAction after the switch. WEIXIN, WEIXIN_CIRCLE,
                // Sina and cancel finish inside their case and return.
                View.OnClickListener click = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // QQ is the starting value, so any id not matched by a case is shared to
                        // QQ by the code after the switch.
                        SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                        switch (v.getId()) {
                            case R.id.bt_share_qq:
                                platform = SHARE_MEDIA.QQ;
                                break;
                            case R.id.bt_share_qzone:
                                platform = SHARE_MEDIA.QZONE;
                                break;
                            case R.id.bt_share_weixin:
                                platform = SHARE_MEDIA.WEIXIN;

                                // WeChat share. The target comes from the map's weixin_url key and
                                // the title from titleStr. The same listener is passed to both
                                // setListenerList and setCallback.
                                new ShareAction(mActivity)
                                        .setPlatform(platform)
                                        .withText(sharewords)
                                        .withTargetUrl(map.get("weixin_url"))
                                        .withTitle(titleStr)
                                        .withMedia(image)
                                        .setListenerList(listener, listener)
                                        .setCallback(listener).share();
                                // mDialog is nulled right after dismiss so the sheet guard sees no
                                // sheet for the next request.
                                mDialog.dismiss();
                                mDialog = null;
                                return;
                            case R.id.bt_share_wchat:
                                platform = SHARE_MEDIA.WEIXIN_CIRCLE;

                                new ShareAction(mActivity)
                                        .setPlatform(platform)
                                        .withText(sharewords)
                                        .withTargetUrl(map.get("weixin_url"))
                                        .withTitle(sharewords)
                                        .withMedia(image)
                                        .setListenerList(listener, listener)
                                        .setCallback(listener).share();
                                mDialog.dismiss();
                                mDialog = null;
                                return;
                            // Sina needs its client. When the client is installed, the share uses
                            // weibo_url and only setCallback. When it is not, a toast is shown and
                            // the sheet stays open so the user can pick another platform.
                            case R.id.bt_share_sina:
                                platform = SHARE_MEDIA.SINA;
                                boolean isInstalled = UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA);
                                if (isInstalled) {
                                    new ShareAction(mActivity)
                                            .setPlatform(platform)
                                            .withText(sharewords)
                                            .withMedia(image)
                                            .withTargetUrl(map.get("weibo_url"))
                                            .setCallback(listener)
                                            .share();
                                    mDialog.dismiss();
                                    mDialog = null;
                                    return;
                                } else {
                                    ToastUtil.showToast(ac, "未安装新浪微博客户端");
                                    return;
                                }

                            // Cancel closes the sheet without starting a share, so no listener
                            // fires and the loader registered above stays in Config.dialog until
                            // onDismiss clears it.
                            case R.id.btn_cancel:
                                mDialog.dismiss();
                                mDialog = null;
                                return;
                            default:
                                break;
                        }

                        // Shared tail for QQ, QZONE and unmatched ids. In the replay sheet, all of
                        // them use the weixin_url entry as their target.
                        new ShareAction(mActivity)
                                .setPlatform(platform)
                                .withText(sharewords)
                                .withTargetUrl(map.get("weixin_url"))
                                .withTitle(titleStr)
                                .withMedia(image)
                                .setListenerList(listener, listener)
                                .setCallback(listener).share();

                        mDialog.dismiss();
                        mDialog = null;
                    }
                };
                bt_cancle.setOnClickListener(click);
                bt_qq.setOnClickListener(click);
                bt_qzone.setOnClickListener(click);
                bt_sina.setOnClickListener(click);
                bt_wchar.setOnClickListener(click);
                bt_weixin.setOnClickListener(click);
                mDialog.show();
            }
        }
    }

    /**
     * Shares straight to one given platform with no sheet and no dialog guard, reusing the replay
     * listener. The title is passed as given, with no fallback when it is empty. A platform not
     * listed falls to default and shares nothing, although the loader is still registered.
     */
    public void replaySingleShare(SHARE_MEDIA shareMedia, Activity ac, String title, String sharewords, String imgurl, HashMap<String, String> map) {
        mActivityRef = new WeakReference<Activity>(ac);

        Activity mActivity = mActivityRef.get();

        if (mActivity != null) {
            if (imgurl == null) {
                imgurl = "";
            }
            final String feedStr = imgurl;
            final String titleStr = title;
            final UMImage thumb;
            if (TextUtils.isEmpty(imgurl)) {
                thumb = new UMImage(mActivity, R.drawable.lf_ic_launcher_share);
            } else {
                thumb = new UMImage(mActivity, feedStr);
            }

            final UMShareListener listener = uReplayForegroundShareListener;

            buildCustomLoadingDialog();

            switch (shareMedia) {
                case QQ:
                    new ShareAction(mActivity)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .withText(sharewords)
                            .withTargetUrl(map.get("weixin_url"))
                            .withTitle(titleStr)
                            .withMedia(thumb)
                            .setListenerList(listener, listener)
                            .setCallback(listener).share();
                    break;
                case WEIXIN:
                    new ShareAction(mActivity)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withText(sharewords)
                            .withTargetUrl(map.get("weixin_url"))
                            .withTitle(titleStr)
                            .withMedia(thumb)
                            .setListenerList(listener, listener)
                            .setCallback(listener).share();
                    break;
                // Moments takes sharewords as its title, as in the sheet paths.
                case WEIXIN_CIRCLE:
                    new ShareAction(mActivity)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withText(sharewords)
                            .withTargetUrl(map.get("weixin_url"))
                            .withTitle(sharewords)
                            .withMedia(thumb)
                            .setListenerList(listener, listener)
                            .setCallback(listener).share();
                    break;
                // When the Sina client is absent, this branch shows a toast and starts no share.
                case SINA:
                    boolean isInstalled = UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA);
                    if (isInstalled) {
                        new ShareAction(mActivity)
                                .setPlatform(SHARE_MEDIA.SINA)
                                .withText(sharewords)
                                .withMedia(thumb)
                                .withTargetUrl(map.get("weibo_url"))
                                .setCallback(listener)
                                .share();
                    }else{
                        ToastUtil.showToast(ac,"未安装新浪微博客户端");
                    }
                    break;
                case QZONE:
                    new ShareAction(mActivity)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .withText(sharewords)
                            .withTargetUrl(map.get("weixin_url"))
                            .withTitle(titleStr)
                            .withMedia(thumb)
                            .setListenerList(listener, listener)
                            .setCallback(listener).share();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Generic sheet for flat-URL shares. It runs only when no sheet is showing and the Activity is
     * alive. It records the room id and types, builds the themed dialog, wires every button to one
     * handler and shows it. The share itself starts only when the user picks a platform.
     */
    private void share(Activity ac, String roomId, String title, String sharewords,
                       String imgurl, String jumpurl, final UMShareListener shareListener, String tips,
                       final int sharetype, final String userType,
                       final String roomType, boolean isBlackTheme) {
        // While a sheet is up, a second request is dropped without a toast or callback.
        if (!isDialogShowing()) {
            mActivityRef = new WeakReference<Activity>(ac);
            final Activity mActivity = mActivityRef.get();

            if (mActivity != null) {
                // Integer.valueOf throws NumberFormatException on a null or non-numeric roomId,
                // and it does so before any dialog is built.
                mRoomId = Integer.valueOf(roomId);
                mRoomType = roomType;
                mUserType = userType;

                if (imgurl == null) {
                    imgurl = "";
                }
                final String feedStr = imgurl;
                final String titleStr = TextUtils.isEmpty(title) ? "来疯直播" : title;
                final UMImage thumb;
                if (TextUtils.isEmpty(imgurl)) {
                    thumb = new UMImage(mActivity, R.drawable.lf_ic_launcher_share);
                } else {
                    thumb = new UMImage(mActivity, feedStr);
                }

                // The loader is built before the sheet, so Config.dialog is set before any button
                // can start a share.
                buildCustomLoadingDialog();

                mDialog = new Dialog(mActivity, isBlackTheme ? R.style.lf_multi_right_dialog : R.style.lf_share_dialog);
                mDialog.setOnDismissListener(this);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Both layouts must define the copy, QQ, QZONE, Sina, two WeChat, cancel and tips
                // views looked up below. The dark layout also needs rootView for the tap-to-close
                // handler.
                View view = View.inflate(mActivity, isBlackTheme ? R.layout.lf_layout_share_black_by_self : R.layout.lf_layout_share_by_self, null);
                mDialog.setContentView(view);
                mDialog.setCancelable(true);

                Window window = mDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();

                if (isBlackTheme) {
                    window.setWindowAnimations(R.style.lf_rightEnterAnimation); // 添加动画
                    window.setGravity(Gravity.RIGHT);
                    window.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    lp.height = UIUtil.getScreenHeight(mActivity); // 高度设置为屏幕
                    window.setAttributes(lp);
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
                final TextView tv_tips = (TextView) mDialog.findViewById(R.id.tips);

                // The tips line is made visible only for non-empty tips. Otherwise it keeps
                // whatever visibility the layout gives it.
                if (!TextUtils.isEmpty(tips)) {
                    tv_tips.setText(tips);
                    tv_tips.setVisibility(View.VISIBLE);
                }

                final UMImage image = thumb;

                final UMShareListener listener = shareListener;

                View.OnClickListener click = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same dispatch as the replay sheet, except that every platform here gets
                        // the single jumpurl.
                        SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                        switch (v.getId()) {
                            case R.id.bt_share_qq:
                                platform = SHARE_MEDIA.QQ;
                                break;
                            case R.id.bt_share_qzone:
                                platform = SHARE_MEDIA.QZONE;
                                break;
                            case R.id.bt_share_weixin:
                                platform = SHARE_MEDIA.WEIXIN;

                                new ShareAction(mActivity)
                                        .setPlatform(platform)
                                        .withText(sharewords)
                                        .withTargetUrl(jumpurl)
                                        .withTitle(titleStr)
                                        .withMedia(image)
                                        .setListenerList(listener, listener)
                                        .setCallback(listener).share();

                                mDialog.dismiss();
                                mDialog = null;
                                return;
                            // Moments uses sharewords as both its text and its title.
                            case R.id.bt_share_wchat:
                                platform = SHARE_MEDIA.WEIXIN_CIRCLE;

                                new ShareAction(mActivity)
                                        .setPlatform(platform)
                                        .withText(sharewords)
                                        .withTargetUrl(jumpurl)
                                        .withTitle(sharewords)
                                        .withMedia(image)
                                        .setListenerList(listener, listener)
                                        .setCallback(listener).share();
                                mDialog.dismiss();
                                mDialog = null;
                                return;
                            // When the Sina client is missing, the sheet stays open after the
                            // toast, and mDialog keeps its reference.
                            case R.id.bt_share_sina:
                                platform = SHARE_MEDIA.SINA;
                                boolean isInstalled = UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA);

                                if (isInstalled) {

                                    new ShareAction(mActivity)
                                            .setPlatform(platform)
                                            .withText(sharewords)
                                            .withMedia(image)
                                            .withTargetUrl(jumpurl)
                                            .setCallback(listener)
                                            .share();
                                    mDialog.dismiss();
                                    mDialog = null;
                                    return;
                                } else {
                                    ToastUtil.showToast(ac, "未安装新浪微博客户端");
                                    return;
                                }
                            case R.id.btn_cancel:
                                mDialog.dismiss();
                                mDialog = null;
                                return;
                            // Copy puts the jump URL on the clipboard, closes the sheet and
                            // toasts. No share starts, so no listener fires and mRoomId stays set.
                            case R.id.bt_share_copy:
                                UIUtil.copyToClipboard(mActivity, jumpurl);
                                mDialog.dismiss();
                                mDialog = null;
                                ToastUtil.showToast(ac, "已复制链接");
                                return;
                            default:
                                break;
                        }

                        // QQ, QZONE and unmatched ids reach this point and share to jumpurl with
                        // titleStr.
                        new ShareAction(mActivity)
                                .setPlatform(platform)
                                .withText(sharewords)
                                .withTargetUrl(jumpurl)
                                .withTitle(titleStr)
                                .withMedia(image)
                                .setListenerList(listener, listener)
                                .setCallback(listener).share();

                        mDialog.dismiss();
                        mDialog = null;
                    }
                };
                bt_copy.setOnClickListener(click);
                bt_cancle.setOnClickListener(click);
                bt_qq.setOnClickListener(click);
                bt_qzone.setOnClickListener(click);
                bt_sina.setOnClickListener(click);
                bt_wchar.setOnClickListener(click);
                bt_weixin.setOnClickListener(click);

                mDialog.show();
            }
        }
    }

    /**
     * Room variant of share, with the same sheet and flow, but the target URLs come from the map.
     * WeChat and Moments use weixin_url, Sina uses weibo_url, and QQ, QZONE and the copy button
     * use other_url. A missing key makes get return null for that target.
     */
    private void shareRoom(Activity ac, String roomId, String title, String sharewords,
                           String imgurl, HashMap<String, String> jurls, final UMShareListener shareListener, String tips,
                           int sharetype, final String userType,
                           final String roomType, boolean isBlackTheme) {
        // The same test as isDialogShowing, written inline.
        if (mDialog == null || mDialog.isShowing() == false) {
            mActivityRef = new WeakReference<Activity>(ac);
            final Activity mActivity = mActivityRef.get();

            if (mActivity != null) {
                mRoomId = Integer.valueOf(roomId);
                mRoomType = roomType;
                mUserType = userType;

                if (imgurl == null) {
                    imgurl = "";
                }
                final String feedStr = imgurl;
                final String titleStr = TextUtils.isEmpty(title) ? "来疯直播" : title;

                final UMImage thumb;
                if (TextUtils.isEmpty(imgurl)) {
                    thumb = new UMImage(mActivity, R.drawable.lf_ic_launcher_share);
                } else {
                    thumb = new UMImage(mActivity, feedStr);
                }

                buildCustomLoadingDialog();

                mDialog = new Dialog(mActivity, isBlackTheme ? R.style.lf_multi_right_dialog : R.style.lf_share_dialog);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View view = View.inflate(mActivity, isBlackTheme ? R.layout.lf_layout_share_black_by_self : R.layout.lf_layout_share_by_self, null);
                mDialog.setContentView(view);
                mDialog.setCancelable(true);
                // The dismiss listener is attached after setContentView here, unlike in share.
                // Either order registers it before show().
                mDialog.setOnDismissListener(this);

                Window window = mDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();

                if (isBlackTheme) {
                    window.setWindowAnimations(R.style.lf_rightEnterAnimation); // 添加动画
                    window.setGravity(Gravity.RIGHT);
                    window.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    lp.height = UIUtil.getScreenHeight(mActivity); // 高度设置为屏幕
                    window.setAttributes(lp);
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

                final HashMap<String, String> jumpurl = jurls;

                final View bt_copy = mDialog.findViewById(R.id.bt_share_copy);
                final View bt_qq = mDialog.findViewById(R.id.bt_share_qq);
                final View bt_qzone = mDialog.findViewById(R.id.bt_share_qzone);
                final View bt_sina = mDialog.findViewById(R.id.bt_share_sina);
                final View bt_wchar = mDialog.findViewById(R.id.bt_share_wchat);
                final View bt_weixin = mDialog.findViewById(R.id.bt_share_weixin);
                final View bt_cancle = mDialog.findViewById(R.id.btn_cancel);
                final TextView tv_tips = (TextView) mDialog.findViewById(R.id.tips);

                if (!TextUtils.isEmpty(tips)) {
                    tv_tips.setText(tips);
                    tv_tips.setVisibility(View.VISIBLE);
                }

                final UMImage image = thumb;

                final UMShareListener listener = shareListener;

                View.OnClickListener click = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                        switch (v.getId()) {
                            case R.id.bt_share_qq:
                                platform = SHARE_MEDIA.QQ;
                                break;
                            case R.id.bt_share_qzone:
                                platform = SHARE_MEDIA.QZONE;
                                break;
                            case R.id.bt_share_weixin:
                                platform = SHARE_MEDIA.WEIXIN;

                                new ShareAction(mActivity)
                                        .setPlatform(platform)
                                        .withText(sharewords)
                                        .withTargetUrl(jumpurl.get("weixin_url"))
                                        .withTitle(titleStr)
                                        .withMedia(image)
                                        .setListenerList(listener, listener)
                                        .setCallback(listener).share();
                                mDialog.dismiss();
                                mDialog = null;
                                return;
                            case R.id.bt_share_wchat:
                                platform = SHARE_MEDIA.WEIXIN_CIRCLE;

                                new ShareAction(mActivity)
                                        .setPlatform(platform)
                                        .withText(sharewords)
                                        .withTargetUrl(jumpurl.get("weixin_url"))
                                        .withTitle(sharewords)
                                        .withMedia(image)
                                        .setListenerList(listener, listener)
                                        .setCallback(listener).share();
                                mDialog.dismiss();
                                mDialog = null;
                                return;
                            case R.id.bt_share_sina:
                                platform = SHARE_MEDIA.SINA;
                                boolean isInstalled = UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA);
                                if (isInstalled) {
                                    new ShareAction(mActivity)
                                            .setPlatform(platform)
                                            .withText(sharewords)
                                            .withMedia(image)
                                            .withTargetUrl(jumpurl.get("weibo_url"))
                                            .setCallback(listener)
                                            .share();
                                    mDialog.dismiss();
                                    mDialog = null;
                                    return;
                                } else {
                                    ToastUtil.showToast(ac, "未安装新浪微博客户端");
                                    return;
                                }
                            case R.id.btn_cancel:
                                mDialog.dismiss();
                                mDialog = null;
                                return;
                            // Copy uses other_url, the same link that QQ and QZONE share from this
                            // sheet.
                            case R.id.bt_share_copy:
                                UIUtil.copyToClipboard(mActivity, jumpurl.get("other_url"));
                                mDialog.dismiss();
                                mDialog = null;
                                ToastUtil.showToast(ac, "已复制链接");
                                return;
                            default:
                                break;
                        }

                        // QQ and QZONE share to other_url here, whereas the replay sheet sends
                        // them to weixin_url.
                        new ShareAction(mActivity)
                                .setPlatform(platform)
                                .withText(sharewords)
                                .withTargetUrl(jumpurl.get("other_url"))
                                .withTitle(titleStr)
                                .withMedia(image)
                                .setListenerList(listener, listener)
                                .setCallback(listener).share();

                        mDialog.dismiss();
                        mDialog = null;
                    }
                };
                bt_copy.setOnClickListener(click);
                bt_cancle.setOnClickListener(click);
                bt_qq.setOnClickListener(click);
                bt_qzone.setOnClickListener(click);
                bt_sina.setOnClickListener(click);
                bt_wchar.setOnClickListener(click);
                bt_weixin.setOnClickListener(click);
                mDialog.show();
            }
        }
    }

    /**
     * Starts one share per platform in mediaList with no sheet, and all of them report to the
     * background listener. The counter and the callback are stored before any share starts, so
     * each outcome can count down against them. An empty list starts nothing and never calls cb.
     */
    public void shareInBack(Activity ac, String roomId, String roomtype, String title, String sharewords, String imgurl,
                            HashMap<String, String> jumpurl, List<SHARE_MEDIA> mediaList, SocialShareInBackCallBack cb) {
        mActivityRef = new WeakReference<Activity>(ac);

        Activity mActivity = mActivityRef.get();
        if (mActivity != null) {
            // The room id and type are stored for the batch. mUserType keeps its earlier value.
            mRoomId = Integer.valueOf(roomId);
            mRoomType = roomtype;
            m_socialShareInBackCallBack = cb;
            mShareInBackFinishCounter = mediaList.size();

            if (imgurl == null) {
                imgurl = "";
            }
            final String feedStr = imgurl;

            final String titleStr = TextUtils.isEmpty(title) ? "来疯直播" : title;

            final UMImage thumb;
            if (TextUtils.isEmpty(imgurl)) {
                thumb = new UMImage(mActivity, R.drawable.lf_ic_launcher_share);
            } else {
                thumb = new UMImage(mActivity, feedStr);
            }

            buildCustomLoadingDialog();

            // Shares are started back to back in list order. WEIXIN_CIRCLE uses sharewords as its
            // title and weixin_url. WEIXIN also uses weixin_url but takes titleStr. Any other
            // platform except Sina uses other_url with titleStr.
            for (SHARE_MEDIA media : mediaList) {
                if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    new ShareAction(mActivity)
                            .setPlatform(media)
                            .withText(sharewords)
                            .withTargetUrl(jumpurl.get("weixin_url"))
                            .withTitle(sharewords)
                            .withMedia(thumb)
                            .setListenerList(umBackgroundShareListener, umBackgroundShareListener)
                            .setCallback(umBackgroundShareListener).share();
                } else if (media == SHARE_MEDIA.SINA) {
                    boolean isInstalled = UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.SINA);
                    if (isInstalled) {
                        new ShareAction(mActivity)
                                .setPlatform(media)
                                .withText(sharewords)
                                .withTargetUrl(jumpurl.get("weibo_url"))
                                .withMedia(thumb)
                                .setCallback(umBackgroundShareListener)
                                .share();
                    } else {
                        ToastUtil.showToast(ac, "未安装新浪微博客户端");
                        // A missing Sina client drops Sina and every platform after it: the code
                        // subtracts their count and returns. For example, [WEIXIN, SINA, QQ]
                        // starts at 3. Sina is at index 1, so 3 - 1 = 2 is removed, leaving 1 for
                        // the pending WEIXIN outcome, and QQ is never shared. A list of just
                        // [SINA] drops to 0 and calls cb at once.
                        mShareInBackFinishCounter -= mediaList.size() - mediaList.indexOf(media);
                        if (mShareInBackFinishCounter <= 0 && cb != null) {
                            cb.finish();
                        }
                        return;
                    }
                } else if (media == SHARE_MEDIA.WEIXIN) {
                    new ShareAction(mActivity)
                            .setPlatform(media)
                            .withText(sharewords)
                            .withTargetUrl(jumpurl.get("weixin_url"))
                            .withMedia(thumb)
                            .withTitle(titleStr)
                            .setListenerList(umBackgroundShareListener, umBackgroundShareListener)
                            .setCallback(umBackgroundShareListener).share();
                } else {
                    new ShareAction(mActivity)
                            .setPlatform(media)
                            .withText(sharewords)
                            .withTargetUrl(jumpurl.get("other_url"))
                            .withMedia(thumb)
                            .withTitle(titleStr)
                            .setListenerList(umBackgroundShareListener, umBackgroundShareListener)
                            .setCallback(umBackgroundShareListener).share();
                }
            }
        }
    }

    /**
     * Builds a centred, wrap-content loading dialog and hands it to the share SDK through the
     * static Config.dialog; it is not shown here. It needs mActivityRef already set, which is why
     * each caller assigns the reference before calling it.
     */
    private void buildCustomLoadingDialog() {
        if (mActivityRef != null) {
            Activity mActivity = mActivityRef.get();
            if (mActivity != null) {
                Dialog dialog = new Dialog(mActivity, R.style.LF_UMengDialogStyle);

                Window window = dialog.getWindow();
                WindowManager.LayoutParams param = window.getAttributes();
                param.gravity = Gravity.CENTER;
                param.width = WindowManager.LayoutParams.WRAP_CONTENT;
                param.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(param);

                dialog.setContentView(R.layout.lf_dialog_umeng_custom_loading);

                Config.dialog = dialog;
            }
        }
    }

    /**
     * Maps the stored third-party login type to a platform: 2 gives SINA, 3 gives WEIXIN and 4
     * gives QQ. Any other value leaves mediatype null, which is returned.
     */
    public SHARE_MEDIA currentLoginType(Activity ac) {
        SHARE_MEDIA mediatype = null;
        LoginDBInfo.UserInfo info = LoginDBInfo.getInstance(ac).isAnyLoginInfo();
        switch (info.mThirdLogintype) {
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
     * Drops the SDK's static reference to the loading dialog without dismissing it. Callers run it
     * on every share outcome and on every sheet dismiss.
     */
    private void clearUMengConfigDialog() {
        if (Config.dialog != null) {
            Config.dialog = null;
        }
    }


    /**
     * Shared success path. It clears the loader, toasts, posts the viewer success event and then
     * resets mRoomId. The post must come before the reset, because the notify method reads mRoomId
     * and skips on -1.
     */
    private void onResult(SHARE_MEDIA platform) {
        clearUMengConfigDialog();
        if (mActivityRef != null) {
            Activity mActivity = mActivityRef.get();
            if (mActivity != null) {
                Toast.makeText(mActivity, "分享成功啦", Toast.LENGTH_SHORT).show();
                sendViewerSuccessNotifyService(platform);
                mRoomId = -1;
            }
        }
    }

    /**
     * Shared error path. It clears the loader, toasts and resets mRoomId; the room and user type
     * stay set.
     */
    private void onError() {
        clearUMengConfigDialog();
        if (mActivityRef != null) {
            Activity mActivity = mActivityRef.get();
            if (mActivity != null) {
                Toast.makeText(mActivity, "分享失败啦", Toast.LENGTH_SHORT).show();
                mRoomId = -1;
            }
        }
    }

    /**
     * Shared cancel path. It mirrors onError with the cancel toast and posts no event.
     */
    private void onCancel() {
        clearUMengConfigDialog();
        if (mActivityRef != null) {
            Activity mActivity = mActivityRef.get();
            if (mActivity != null) {
                Toast.makeText(mActivity, "分享取消了", Toast.LENGTH_SHORT).show();
                mRoomId = -1;
            }
        }
    }

    /**
     * Posts a ViewerShareSuccessEvent carrying a platform code and the room id. The codes are SINA
     * 1, QQ 2, QZONE 3, WEIXIN_CIRCLE 4 and WEIXIN 5. For example, a WEIXIN success in room 1234
     * posts (5, 1234). Any other platform keeps -1 and posts nothing. An mRoomId of -1 logs and
     * returns before any of this.
     */
    private void sendViewerSuccessNotifyService(SHARE_MEDIA share_media) {
        if (mRoomId == -1) {
            MyLog.e("SocialShareFollowManager", "mRoomId == -1");
            return;
        }
        int apiShareType = -1;
        if (share_media == SHARE_MEDIA.SINA) {
            apiShareType = 1;
        } else if (share_media == SHARE_MEDIA.QQ) {
            apiShareType = 2;
        } else if (share_media == SHARE_MEDIA.QZONE) {
            apiShareType = 3;
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            apiShareType = 4;
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            apiShareType = 5;
        }

        if (apiShareType > -1) {
            EventBus.getDefault().post(new ViewerLiveEvents.ViewerShareSuccessEvent(apiShareType, mRoomId));
        }
    }

    /**
     * Uses the same platform codes and room-id check as the viewer method, but posts a
     * RedPacketShareSuccessEvent.
     */
    private void sendRedPacketSuccessNotifyService(SHARE_MEDIA share_media) {
        if (mRoomId == -1) {
            MyLog.e("SocialShareFollowManager", "mRoomId == -1");
            return;
        }
        int apiShareType = -1;
        if (share_media == SHARE_MEDIA.SINA) {
            apiShareType = 1;
        } else if (share_media == SHARE_MEDIA.QQ) {
            apiShareType = 2;
        } else if (share_media == SHARE_MEDIA.QZONE) {
            apiShareType = 3;
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            apiShareType = 4;
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            apiShareType = 5;
        }

        if (apiShareType > -1) {
            EventBus.getDefault().post(new ViewerLiveEvents.RedPacketShareSuccessEvent(apiShareType, mRoomId));
        }
    }

    /**
     * Returns the current sheet, or null when none has been built or the last one was dismissed.
     */
    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * True only while a sheet exists and is on screen. share uses it as its entry guard.
     */
    public boolean isDialogShowing() {
        return (mDialog != null) && mDialog.isShowing();
    }

    /**
     * Runs for each sheet this class builds, whatever closed it. It clears mDialog so the next
     * share can open a sheet, tells EventBus subscribers the sheet is gone, and drops the SDK
     * loading-dialog reference.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDialog != null) {
            mDialog = null;
        }
        EventBus.getDefault().post(new ViewerLiveEvents.ShareDismissEvent());
        clearUMengConfigDialog();
    }


}
