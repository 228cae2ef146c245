/*
 * Wraps a single Umeng social service to share a title, text, image and link through WeChat,
 * WeChat Moments and QQ, and to follow a fixed Sina Weibo account. getInstance builds the shared
 * object and its service once; close drops both, so the next getInstance builds fresh ones. share
 * registers the platforms and then opens the share panel. FollowMe follows straight away when a
 * valid Sina token exists, otherwise it runs Sina OAuth first and follows only after it completes,
 * logging analytics events for failure and success.
 */
package com.youku.laifeng.liblivehouse.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMWXHandler;

public class SocialShareManager {
	
	private static SocialShareManager instance = null;
	
	private UMSocialService mController;
	
	public static SocialShareManager getInstance()
	{
		// Double-checked creation: the outer test skips the lock once built, and the inner test
		// stops a thread that waited on the lock from building a second instance.
		if (null == instance) {
			synchronized (SocialShareManager.class) {
				if (null == instance) {
					instance = new SocialShareManager();
					instance.mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * Afterwards callers must go back to getInstance; this object's controller is null, so share
	 * or FollowMe on a kept reference would throw NullPointerException.
	 */
	public void close()
	{
		mController = null;
		instance = null;
	}

	public void share(Activity activity, String title, String sharewords, String imgurl, String jumpurl)
	{
		// A null image URL becomes an empty string before it reaches the platform handlers and
		// UMImage.
		if(imgurl == null){
			imgurl = "";
		}
		// Platforms are registered on the controller's config before the four unwanted ones are
		// removed and the panel is opened, so the panel carries this call's content.
		initShareWeixin(activity, title, sharewords, imgurl, jumpurl); 
		mController.getConfig().removePlatform( SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,SHARE_MEDIA.EMAIL,SHARE_MEDIA.SMS);
		mController.openShare(activity, false);
	}
	
	public void FollowMe(final Context context)
	{
		final boolean isAuthenticated = OauthHelper.isAuthenticatedAndTokenNotExpired(context, SHARE_MEDIA.SINA);
		if(isAuthenticated){
			realfollow(context);
		}else{
			// Without a valid token, authorize first; the follow then runs only from onComplete.
			mController.doOauthVerify(context, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
				
				@Override
				public void onStart(SHARE_MEDIA platform) {
					
				}
				
				@Override
				public void onError(SocializeException e, SHARE_MEDIA platform) {
					// An OAuth error is logged under the same event as a failed follow.
					MobclickAgent.onEvent(context, "attention_weibo_failed");
				}
				
				@Override
				public void onComplete(Bundle value, SHARE_MEDIA platform) {
					// A null result bundle ends the attempt with no follow and no event.
					if(value != null){
						realfollow(context);
					}
				}
				
				@Override
				public void onCancel(SHARE_MEDIA platform) {
					
				}
			});
		}
	}
	
	private void realfollow(final Context context){
		String garbetoUid4Sina = "YOUR_SINA_UID";
		mController.follow(context, SHARE_MEDIA.SINA, new SocializeListeners.MulStatusListener() {
			
			@Override
			public void onStart() {
				
			}

			@Override
			public void onComplete(MultiStatus multiStatus, int st, SocializeEntity entity) {
				// Only status 200 counts as success and shows a toast; any other status logs the
				// failed event without telling the user.
				if(st == 200){
					Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
					MobclickAgent.onEvent(context, "attention_weibo_scucceed");
				}else{
					MobclickAgent.onEvent(context, "attention_weibo_failed");
				}
			}
			
		},garbetoUid4Sina);
	}

	private void initShareWeixin(Activity activity, String title, String sharewords, String imgurl, String jumpurl)
	{
		
		String weixinappId = "YOUR_WEIXIN_APP_ID";
		
		// 添加微信平台
		UMWXHandler wxHandler = mController.getConfig().supportWXPlatform(activity,weixinappId, imgurl);
		wxHandler.setWXTitle(title);
		wxHandler.setContentURL(jumpurl);

		// 添加微信朋友圈
		UMWXHandler circleHandler = mController.getConfig().supportWXCirclePlatform(
				activity, weixinappId, imgurl);
		circleHandler.setCircleTitle(title);
		circleHandler.setContentURL(jumpurl);

		// 添加QQ平台
		mController.getConfig().supportQQPlatform(activity,"YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY", imgurl);

		// 设置分享文字
		mController.setShareContent(sharewords + jumpurl);

		UMImage uimage = new UMImage(activity, imgurl);
		// Tapping the image leads to the same jump URL that the text carries.
		uimage.setTargetUrl(jumpurl);
		// 设置分享图片
		mController.setShareImage(uimage);
	}

}
