/*
 * Full-screen image viewer. Each of its two ImageViews, one for the thumbnail and one for the full
 * image, has a PhotoViewAttacher that shares a single tap listener and a single long-press
 * listener. The URLs and the flag come from the arguments written by newInstance and read in
 * onCreate. onActivityCreated loads the thumbnail when a separate thumbnail URL exists, and
 * otherwise the full image. handleMenuAction carries out a menu choice using the bitmap, fileName
 * and dialog fields, and onDestroy walks the content view tree to detach backgrounds and child
 * views.
 */
package com.youku.crazytogether.app.modules.ugc.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.ugc.adapter.ImageAdapter;
import com.youku.crazytogether.app.modules.ugc.utils.ImageSaver;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;

/**
 * 图片全屏详情
 */
public class ImageDetailFragment extends Fragment {
	ImageView thumbView;
	ImageView netImageView;
	ProgressBar loadingBar;
	PhotoViewAttacher netPhotoViewAttacher; 
	PhotoViewAttacher thumbPhotoViewAttacher; 
	private String netUrl;
	private String thumbUrl;
	/**
	 * Save only runs when bitmap is non-null; fileName names the saved file.
	 */
	Bitmap bitmap;
	String fileName;//图片名字
	
	/**
	 * Must be non-null when handleMenuAction runs, since every listed case dismisses it.
	 */
	AlertDialog dialog;//菜单弹框
	
	Activity activity;
	private View rootView;
	boolean isFlagged = false;

	/**
	 * One tap listener and one long-click listener instance are shared by both attachers.
	 */
	private PhotoViewAttacher.d_2 viewTapListener = new PhotoTapListener(this);

	private View.OnLongClickListener longClickListener = new LongClickListener(this);

	/**
	 * This variant leaves "flag" unset, so onCreate reads it as false.
	 */
	public static ImageDetailFragment newInstance(String url, String thumbUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();
		final Bundle args = new Bundle();
		args.putString("net_url", url);
		args.putString("thumb_url", thumbUrl);
		f.setArguments(args);
		return f;
	}
	
	public static ImageDetailFragment newInstance(String url, String thumbUrl,boolean isFlagged) {
		final ImageDetailFragment f = new ImageDetailFragment();
		final Bundle args = new Bundle();
		args.putString("net_url", url);
		args.putString("thumb_url", thumbUrl);
		args.putBoolean("flag", isFlagged);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, both URLs are null and the flag is false.
		netUrl = getArguments() != null ? getArguments().getString("net_url") : null;
		thumbUrl = getArguments() != null ? getArguments().getString("thumb_url") : null;
		isFlagged = getArguments() != null ? getArguments().getBoolean("flag") : false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fanwall_image_detail_fragment, container, false);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
		thumbView = (ImageView) rootView.findViewById(R.id.image_thumb_id);
		netImageView = (ImageView) rootView.findViewById(R.id.image_net_id);
		// The full image is as wide as the screen and as tall as the screen minus 60dp; for a
		// 1920px-tall screen at density 3, that gives 1920 − 180 = 1740px.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels - DensityUtils.dp2px(60.0F));
		netImageView.setLayoutParams(params);
		netPhotoViewAttacher = new PhotoViewAttacher(netImageView);
		netPhotoViewAttacher.a(viewTapListener);
		netPhotoViewAttacher.setOnLongClickListener(longClickListener);
		
		thumbPhotoViewAttacher = new PhotoViewAttacher(thumbView); 
		thumbPhotoViewAttacher.a(viewTapListener);
		thumbPhotoViewAttacher.setOnLongClickListener(longClickListener);
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The thumbnail path is taken only when thumbUrl is non-null, non-empty and differs from
		// netUrl ignoring case; otherwise the full image loads directly.
		if (thumbUrl != null && !thumbUrl.equalsIgnoreCase("") && !thumbUrl.equalsIgnoreCase(netUrl)) {
			try {
				ImageLoader.getInstance().displayImage(thumbUrl, thumbView, LiveBaseApplication.getInstance().getImageOptions(), new ImageLoadListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			this.loadNetImage();
		}
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	final void loadNetImage() {
		try {
			// Results go to ImageLoadFallbackListener; exceptions are printed and swallowed.
			ImageLoader.getInstance().displayImage(netUrl, netImageView, LiveBaseApplication.getInstance().getImageOptions(), new ImageLoadFallbackListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 菜单具体的事件
	 * @param type
	 */
	private void handleMenuAction(int type) {
		switch (type) {
		case 0: // 保存
			// With no bitmap, save writes nothing, but the dialog is still dismissed.
			if (bitmap != null) {
				MobclickAgent.onEvent(activity, "");
				File dir = new File(Environment.getExternalStorageDirectory() + "/garbeto/FansWall");

				if (ImageSaver.saveBitmap(dir, bitmap, fileName)) {
					Toast.makeText(activity, "图片成功保存到 " + dir.getAbsolutePath() + "",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
				}
			}
			dialog.dismiss();
			break;
		case 1:
			// When flagged, the item only closes the dialog. Otherwise it records an analytics
			// event and shows a toast first.
			if(isFlagged){
				dialog.dismiss();
			}else{
				MobclickAgent.onEvent(activity, "");
				Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
			break;
		case 2: // 取消
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	//listener
	ImageAdapter.OnItemActionListener menuItemListener = new MenuItemListener(this);
	
	// 释放页面的资源
	@Override
	public void onDestroy() {
		try {
			// The content view tree is released before super.onDestroy runs; any exception is
			// printed.
			recycleViews(rootView.findViewById(R.id.content));
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 回收所有子View
	 */
	private void recycleViews(View view) {
	    // Clearing the background's callback stops the drawable from referring back to this view.
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
	    // Children are visited before removeAllViews, so the loop's indices stay valid.
	    if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            recycleViews(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
}
