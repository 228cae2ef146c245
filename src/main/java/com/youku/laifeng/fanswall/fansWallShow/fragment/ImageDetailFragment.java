/*
 * Shows one fan-wall image full screen, reading a network URL and a thumbnail URL from the
 * fragment arguments. When the thumbnail URL differs, the thumbnail is shown first, and the
 * network image is loaded into a second view once the thumbnail attempt ends. Only the network
 * image's bitmap is kept for saving. Both views get PhotoViewAttacher zooming: a tap finishes the
 * host activity, and a long press opens a save/report/cancel menu whose clicks pass through
 * actionListener to handleMenuAction. The activity from onAttach and the dialog field are shared
 * state, so a menu click relies on a long press having created the dialog.
 */
package com.youku.laifeng.fanswall.fansWallShow.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.fanswall.fansWallShow.listener.ImageActionListener;
import com.youku.laifeng.fanswall.fansWallShow.util.BitmapSaver;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

/**
 * 粉丝墙图片展示页
 * 
 */
public class ImageDetailFragment extends Fragment {
	private String netUrl;
	private String thumbUrl;
	ImageView thumbView,netView;
	ProgressBar progressBar;
	PhotoViewAttacher netAttacher,thumbAttacher;
	/**
	 * Set only in the network load's onLoadingComplete; while it is null, the save action does
	 * nothing.
	 */
	Bitmap bitmap;
	String imageName;
	AlertDialog dialog;
	Activity activity;
	private View rootView;
	/**
	 * 缩放大图监听器
	 */
	private OnPhotoTapListener tapListener = new OnPhotoTapListener() {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			// A tap on either image, thumbnail or full, closes the viewer by finishing the host
			// activity.
			activity.finish();
		}
	};
	/**
	 * 设置长按监听器
	 */
	private OnLongClickListener longClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// Each long press builds a new dialog and stores it in the shared field, which the
			// menu handler later cancels and dismisses.
			dialog = new AlertDialog.Builder(activity).create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			Window window = dialog.getWindow();
			// The custom menu layout is set on the window after show(), and the three items are
			// looked up in it afterwards.
			window.setContentView(LayoutIds.fanwall_alert_dialog_menu);
			TextView save = (TextView) window.findViewById(IdRes.save);
			TextView report = (TextView) window.findViewById(IdRes.report);
			TextView cancel = (TextView) window.findViewById(IdRes.cancel);
			save.setOnClickListener(actionListener);
			report.setOnClickListener(actionListener);
			cancel.setOnClickListener(actionListener);
			// Returning false reports the long click as not consumed.
			return false;
		}
	};

	/**
	 * The URLs go into the arguments bundle under the same keys that onCreate reads back.
	 */
	public static ImageDetailFragment newInstance(
			String netUrl, String thumUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("net_url", netUrl);
		args.putString("thumb_url", thumUrl);
		f.setArguments(args);

		return f;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the tap listener, the dialog builder, the analytics events and the toasts.
		this.activity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments, both URLs stay null, and onActivityCreated goes straight to
		// loadNetImage.
		netUrl = getArguments() != null ? getArguments().getString("net_url") : null;
		thumbUrl = getArguments() != null ? getArguments().getString("thumb_url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.fanwall_image_detail_fragment, container, false);
		progressBar = (ProgressBar) rootView.findViewById(IdRes.loading);
		thumbView = (ImageView) rootView.findViewById(IdRes.image_thumb_id);
		netView = (ImageView) rootView.findViewById(IdRes.image_net_id);
		// Sizes the network view to the full screen width and to the screen height minus
		// DensityUtil.dip2px(60.0F).
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels - DensityUtil.dip2px(60.0F));
		netView.setLayoutParams(params);
		// Both views get the same two listeners, so tap and long press work whichever view is
		// showing.
		netAttacher = new PhotoViewAttacher(netView);
		netAttacher.setOnPhotoTapListener(tapListener);
		netAttacher.setOnLongClickListener(longClickListener);
		
		thumbAttacher = new PhotoViewAttacher(thumbView);
		thumbAttacher.setOnPhotoTapListener(tapListener);
		thumbAttacher.setOnLongClickListener(longClickListener);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The thumbnail is skipped when it is null, empty, or the same as netUrl ignoring case.
		// For example, "a.jpg" against "A.JPG" loads the network image directly.
		if (thumbUrl == null || thumbUrl.equalsIgnoreCase("") || thumbUrl.equalsIgnoreCase(netUrl)) {
			loadNetImage();
		} else {
			try {
				// The network load is chained to the thumbnail load: failure, completion and
				// cancellation each call loadNetImage, and only the start callback does nothing.
				ImageLoader.getInstance().displayImage(
						thumbUrl,
						thumbView,
						LiveBaseApplication.getInstance().getCrazyModuleOptions(),
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								loadNetImage();
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								loadNetImage();
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								loadNetImage();
							}
						});
			} catch (Exception e) {
				// If displayImage throws, the stack trace is printed, and this path never requests
				// the network image.
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	final void loadNetImage() {
		try {
			// Only a completed load hides the progress bar and stores the bitmap. A failed or
			// cancelled load leaves the spinner showing and the bitmap null.
			ImageLoader.getInstance()
			.displayImage(netUrl , netView,
					LiveBaseApplication.getInstance()
							.getCrazyModuleOptions(),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
						}

						@Override
						public void onLoadingFailed(
								String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(
								String imageUri, View view,
								Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
							bitmap = loadedImage;
						}

						@Override
						public void onLoadingCancelled(
								String imageUri, View view) {
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 点击事件的View设置监听器
	 */
	ImageActionListener actionListener = new ImageActionListener() {

		@Override
		public void onClick(final View v) {
			// Closes the menu first, then maps the clicked view's id to an action number.
			dialog.cancel();
			// 菜单项对应的序号：0 保存，1 举报，其余为取消
			int id = v.getId();
			handleMenuAction(id == IdRes.save ? 0 : id == IdRes.report ? 1 : 2);
		}
	};
	/**
	 * 处理保存，举报，取消点击事件
	 */
	private void handleMenuAction(int id) {
		switch (id) {
		case 0:
			// Saving needs a loaded bitmap. The analytics event is logged, and BitmapSaver writes
			// the image into "Crazy Together/FansWall" under external storage. A toast then shows
			// either the folder's absolute path or a failure message.
			if (bitmap != null) {
				MobclickAgent.onEvent(activity, "fanswall_ugc_image_save");
				File file = new File(Environment.getExternalStorageDirectory()
				+"/Crazy Together/FansWall");
				if (BitmapSaver.saveBitmap2file(file, bitmap, imageName)) {
					Toast.makeText(activity,
							"图片成功保存到 "+file.getAbsolutePath()+"/ 文件夹", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "图片保存失败!", Toast.LENGTH_SHORT).show();
				}
			}
			dialog.dismiss();
			break;
		case 1:
			// Reporting here logs an analytics event and shows a confirmation toast.
			MobclickAgent.onEvent(activity, "fanswall_ugc_report");
			Toast.makeText(activity, "举报已受理", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			break;
		case 2:
			dialog.dismiss();
			break;
		}
	}
	@Override
	public void onDestroy() {
		try {
			// Releases the view tree under IdRes.content before super.onDestroy, inside one try
			// block whose exceptions are printed.
			releaseViewTree(rootView.findViewById(IdRes.content));
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Recursively clears background drawable callbacks and empties each ViewGroup after its
	 * children are released. AdapterView is skipped because it does not support removeAllViews.
	 */
	private void releaseViewTree(View viewTree) {
		if (viewTree.getBackground() != null) {
			viewTree.getBackground().setCallback(null);
		}
		if (viewTree instanceof ViewGroup && !(viewTree instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) viewTree).getChildCount(); i++) {
				releaseViewTree(((ViewGroup) viewTree).getChildAt(i));
			}
			((ViewGroup) viewTree).removeAllViews();
		}
	}
}
