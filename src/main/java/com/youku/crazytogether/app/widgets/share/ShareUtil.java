/*
 * Builds and sends UMeng ShareAction requests for Sina Weibo, QZone, QQ, WeChat, WeChat Moments
 * and DingTalk. Each platform method picks a cover image. When type is TYPE_IMAGE it shares that
 * image alone; otherwise it wraps a link, title, thumbnail and description in a UMWeb. singleShare
 * maps a channel number to one of five of these methods and supplies a listener that toasts the
 * outcome, and getShareMedia gives the SHARE_MEDIA constant for the same numbers.
 */
package com.youku.crazytogether.app.widgets.share;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.lib.diff.bean.LFShare;

public class ShareUtil {
    /**
     * Content-type codes for the platform methods. Any value other than TYPE_IMAGE takes the link
     * (UMWeb) path.
     */
    public static final int TYPE_WEB = 100;
    public static final int TYPE_IMAGE = 200;

    /**
     * shareType 1 is Sina, 2 QZone, 3 QQ, 4 WeChat and 5 WeChat Moments. Any other value returns
     * without sharing, and no toast is shown.
     */
    public static void singleShare(Activity activity, LFShare shareData, int shareType) {
        UMShareListener umShareListener = new UMShareListener() {
            // Nothing is shown when sharing starts; only a result, an error or a cancel produces a
            // toast.
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtil.showToast(activity, "分享成功啦");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtil.showToast(activity, "分享失败啦");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtil.showToast(activity, "分享取消了");
            }
        };

        switch (shareType) {
            case 1:
                // Every channel here is passed TYPE_WEB, so the image-only branches are never used
                // from singleShare.
                sinaShare(activity, shareData, TYPE_WEB, umShareListener);
                break;
            case 2:
                shareQZONE(activity, shareData, TYPE_WEB, umShareListener);
                break;
            case 3:
                shareQQ(activity, shareData, TYPE_WEB, umShareListener);
                break;
            case 4:
                shareWeiXin(activity, shareData, TYPE_WEB, umShareListener);
                break;
            case 5:
                shareWeiXinCircle(activity, shareData, TYPE_WEB, umShareListener);
                break;
            default:
                break;
        }
    }

    //微信分享
    public static void shareWeiXin(Activity activity, LFShare shareData, int type, UMShareListener umShareListener) {
        UMImage shareImg;
        // With no cover URL, the bundled launcher-share drawable becomes the image and thumbnail,
        // so the share always carries an image. All six platform methods repeat this choice.
        if (TextUtils.isEmpty(shareData.coverUrl)) {
            shareImg = new UMImage(activity, R.drawable.lf_ic_launcher_share);
        } else {
            shareImg = new UMImage(activity, shareData.coverUrl);
        }
        // Image mode shares only the cover; the title, content and URLs are ignored.
        if (type == TYPE_IMAGE) {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).
                    withMedia(shareImg).
                    setListenerList(umShareListener, umShareListener).setCallback(umShareListener).
                    share();
        } else {
            // The link prefers jumpUrl and falls back to weixin_url when jumpUrl is null or empty.
            String url = shareData.jumpUrl;
            if (TextUtils.isEmpty(url)) {
                url = shareData.weixin_url;
            }
            // If both fields are empty, the fallback value is passed on with no further check.
            UMWeb webWEIXIN = new UMWeb(url);
            webWEIXIN.setTitle(shareData.title);//标题
            webWEIXIN.setThumb(shareImg);  //缩略图
            webWEIXIN.setDescription(shareData.content);//描述

            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).
                    withMedia(webWEIXIN).
                    setListenerList(umShareListener, umShareListener).setCallback(umShareListener).
                    share();
        }

    }

    //微信分享朋友圈
    public static void shareWeiXinCircle(Activity activity, LFShare shareData, int type, UMShareListener umShareListener) {
        UMImage shareImg;
        if (TextUtils.isEmpty(shareData.coverUrl)) {
            shareImg = new UMImage(activity, R.drawable.lf_ic_launcher_share);
        } else {
            shareImg = new UMImage(activity, shareData.coverUrl);
        }
        if (type == TYPE_IMAGE) {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
                    withMedia(shareImg).
                    setListenerList(umShareListener, umShareListener).setCallback(umShareListener).
                    share();
        } else {

            // Same jumpUrl-then-weixin_url rule as WeChat, written as a conditional expression.
            String url = TextUtils.isEmpty(shareData.jumpUrl) ? shareData.weixin_url : shareData.jumpUrl;

            UMWeb webWXCircle = new UMWeb(url);
            // Moments uses the content as the title when there is content, and falls back to title
            // otherwise.
            String title = TextUtils.isEmpty(shareData.content) ? shareData.title : shareData.content;
            webWXCircle.setTitle(title);//标题
            webWXCircle.setThumb(shareImg);  //缩略图
            // The description is also content, so the title and description can show the same
            // text.
            webWXCircle.setDescription(shareData.content);//描述

            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
                    withMedia(webWXCircle).
                    setListenerList(umShareListener, umShareListener).setCallback(umShareListener).
                    share();
        }
    }

    //qq分享
    public static void shareQQ(Activity activity, LFShare shareData, int type, UMShareListener umShareListener) {
        UMImage shareImg;
        if (TextUtils.isEmpty(shareData.coverUrl)) {
            shareImg = new UMImage(activity, R.drawable.lf_ic_launcher_share);
        } else {
            shareImg = new UMImage(activity, shareData.coverUrl);
        }
        if (type == TYPE_IMAGE) {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).
                    withMedia(shareImg).
                    setListenerList(umShareListener, umShareListener).setCallback(umShareListener).
                    share();
        } else {
            // Like WeChat, QQ falls back to weixin_url when jumpUrl is empty.
            String url = TextUtils.isEmpty(shareData.jumpUrl) ? shareData.weixin_url : shareData.jumpUrl;

            UMWeb webQQ = new UMWeb(url);
            webQQ.setTitle(shareData.title);//标题
            webQQ.setThumb(shareImg);  //缩略图
            webQQ.setDescription(shareData.content);//描述

            new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(webQQ).
                    setListenerList(umShareListener, umShareListener).setCallback(umShareListener).
                    share();
        }
    }

    //qzone分享
    public static void shareQZONE(Activity activity, LFShare shareData, int type, UMShareListener umShareListener) {
        UMImage shareImg;
        if (TextUtils.isEmpty(shareData.coverUrl)) {
            shareImg = new UMImage(activity, R.drawable.lf_ic_launcher_share);
        } else {
            shareImg = new UMImage(activity, shareData.coverUrl);
        }
        if (type == TYPE_IMAGE) {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).
                    withMedia(shareImg).
                    setListenerList(umShareListener, umShareListener).setCallback(umShareListener).
                    share();
        } else {

            // QZone falls back to weibo_url, not weixin_url, when jumpUrl is empty.
            String url = TextUtils.isEmpty(shareData.jumpUrl) ? shareData.weibo_url : shareData.jumpUrl;

            UMWeb webQZONE = new UMWeb(url);
            webQZONE.setTitle(shareData.title);//标题
            webQZONE.setThumb(shareImg);  //缩略图
            webQZONE.setDescription(shareData.content);//描述

            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).
                    withMedia(webQZONE).
                    setListenerList(umShareListener, umShareListener).setCallback(umShareListener).
                    share();
        }
    }

    //微博分享
    public static void sinaShare(Activity activity, LFShare shareData, int type, UMShareListener umShareListener) {
        UMImage shareimg;
        if (TextUtils.isEmpty(shareData.coverUrl)) {
            shareimg = new UMImage(activity, R.drawable.lf_ic_launcher_share);
        } else {
            shareimg = new UMImage(activity, shareData.coverUrl);
        }
        if (type == TYPE_IMAGE) {
            // Unlike the other platforms, Sina registers the listener only through setCallback,
            // not through setListenerList.
            new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).
                    withMedia(shareimg).
                    setCallback(umShareListener).
                    share();
        } else {

            // Sina also falls back to weibo_url.
            String url = TextUtils.isEmpty(shareData.jumpUrl) ? shareData.weibo_url : shareData.jumpUrl;

            UMWeb webSINA = new UMWeb(url);
            webSINA.setTitle(shareData.title);//标题
            webSINA.setThumb(shareimg);  //缩略图
            webSINA.setDescription(shareData.content);//描述

            new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).
                    withMedia(webSINA).
                    setCallback(umShareListener).
                    share();
        }
    }

    //钉钉分享
    public static void shareDingTalk(Activity activity, LFShare shareData, int type, UMShareListener umShareListener) {
        // No shareType number in singleShare or getShareMedia maps to DingTalk, so callers supply
        // their own listener.
        UMImage shareImg;
        if (TextUtils.isEmpty(shareData.coverUrl)) {
            shareImg = new UMImage(activity, R.drawable.lf_ic_launcher_share);
        } else {
            shareImg = new UMImage(activity, shareData.coverUrl);
        }
        if (type == TYPE_IMAGE) {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.DINGTALK).
                    withMedia(shareImg).
                    setListenerList(umShareListener, umShareListener).setCallback(umShareListener).
                    share();
        } else {
            // Falls back to weixin_url, as WeChat and QQ do.
            String url = TextUtils.isEmpty(shareData.jumpUrl) ? shareData.weixin_url : shareData.jumpUrl;

            UMWeb webDingTalk = new UMWeb(url);
            webDingTalk.setTitle(shareData.title);
            webDingTalk.setThumb(shareImg);
            webDingTalk.setDescription(shareData.content);

            new ShareAction(activity).setPlatform(SHARE_MEDIA.DINGTALK).withMedia(webDingTalk).
                    setListenerList(umShareListener, umShareListener).setCallback(umShareListener).
                    share();
        }
    }

    /**
     * 根据分享类型获取具体分享平台
     */
    public static SHARE_MEDIA getShareMedia(int shareType) {
        // Numbers outside 1 to 5 give WEIXIN_CIRCLE, while singleShare does nothing for them; for
        // example, getShareMedia(0) returns WEIXIN_CIRCLE.
        SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        switch (shareType) {
            case 1:
                // Numbers 1 to 5 map to the same platforms as in singleShare.
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case 2:
                shareMedia = SHARE_MEDIA.QZONE;
                break;
            case 3:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case 4:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case 5:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
        }
        return shareMedia;
    }
}
