/*
 * Builds and binds the pages of an image banner from ad data. `createView` makes a full-bleed
 * `ImageView` with a click handler, and `UpdateUI` stores the ad and loads its big image into that
 * view. So `createView` must run before `UpdateUI`. A click opens the ad link through the app
 * protocol handler. For the two list-page sources it also reports statistics. It counts an extra
 * room-entry stat when the link is a room-jump protocol ending in a positive number.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.adhoc.adhocsdk.AdhocTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.crazytogether.app.modules.lobby.model.DiscoveryADData;
import com.youku.crazytogether.app.widgets.convenientbanner.holder.Holder;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.utils.MyLog;

public class LocalImageHolderView implements Holder<DiscoveryADData> {
	private ImageView mImageView;
	private DiscoveryADData mData;
	private int mFrom;
	
	/**
	 * 
	 * @param from 1-发现页广告  2-手机直播列表页广告   3-pc直播列表页广告
	 */
	public LocalImageHolderView(int from) {
		mFrom = from;
	}

	@Override
	public View createView(Context context) {
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// A click before `UpdateUI` has bound any data does nothing.
					if(mData != null){
						MyLog.d("CBLoopViewPager", "mFrom = " + mFrom);
						AppProtocolManager.jumpActivityByProtocol(mImageView.getContext(), mData.adLinkUrl,
								10);
						//两个直播间列表页面的广告位，需要额外上报点击事件埋点
						if(mFrom == 2) {//手机列表页广告
							// Only links that `isRoomProtocol` accepts count as room entries, and
							// the list-page click event below is sent either way.
							if(isRoomProtocol(mData.adLinkUrl)) {
								MyLog.i("adhoc_sdk", "手机直播列表页进入直播间pv ---> mobilelive_pv --");
								AdhocTracker.incrementStat(mImageView.getContext(), "mobilelive_pv", 1);
							}
							MobclickAgent.onEvent(mImageView.getContext(), "");
						}else if(mFrom == 3) {//pc列表页广告
							if(isRoomProtocol(mData.adLinkUrl)) {
								MyLog.i("adhoc_sdk", "pc直播列表页进入直播间pv ---> pclive_pv --");
								AdhocTracker.incrementStat(mImageView.getContext(), "pclive_pv", 1);
							}
							LFStatistics.onEvent("home_PC_ad_click");
						}else if(mFrom == 1) {//发现页广告
							
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		return mImageView;
	}
	
	/**
	 * Example: a link holding either jump-to-room marker and ending in "/123" returns true. One
	 * ending in "/0", in "/abc", or with no path segment returns false, as does any link without
	 * the markers.
	 */
	private boolean isRoomProtocol(String garbetoUrl) {
		//跳转直播间协议且最后一段路径为正整数的房间号
		boolean isRoom = false;
		if(garbetoUrl.contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER) ||
				garbetoUrl.contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_OUTER)) {
			Uri uri = Uri.parse(garbetoUrl);
			String lastStr = uri.getLastPathSegment();
			if(!TextUtils.isEmpty(lastStr) && NumberUtil.isInteger(lastStr)) {
				if(Integer.parseInt(lastStr)>0) {
					isRoom = true;
				}
			}
		}
		return isRoom;
	}

	@Override
	public void UpdateUI(Context context, final int position, DiscoveryADData data) {
		// Kept for the click handler, which reads the link from the most recently bound ad.
		mData = data;
		ImageLoader.getInstance().displayImage(data.adImgUrlBig,mImageView,LFImageLoaderTools.getInstance().getRectOption());
	}
}
