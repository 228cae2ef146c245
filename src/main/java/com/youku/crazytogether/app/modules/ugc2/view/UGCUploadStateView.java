/*
 * Shows the signed-in user's stored upload records as rows, with at most three on screen and the
 * rest held in a queue. A background task reads the records, leaves out the record currently being
 * published, and puts the first three in visibleUploads and the rest in queuedUploads. The
 * UI-thread step then builds one row per visible record and hands every loaded record to
 * PublishTask. Event callbacks add rows, switch rows to the failed state, or mark rows as done. A
 * done row is removed two seconds later through UploadHandler, and the head of the queue takes its
 * place. Row i in contentLayout is meant to match visibleUploads entry i, so every add or remove
 * changes both together.
 */
package com.youku.crazytogether.app.modules.ugc2.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.crazytogether.app.events.mood;
import com.youku.crazytogether.app.modules.ugc2.publish.PublishTask;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.event.RoomEvents;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.model.loader.DataLoader;
import com.youku.laifeng.libcuteroom.upload.store.UploadRecordManager;
import com.youku.laifeng.libcuteroom.upload.store.UploadRecordManager.UploadRecord;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.sword.networkevent.ConnectivityType;
import com.youku.laifeng.sword.networkevent.event.ConnectivityChangedEvent;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UGCUploadStateView extends LinearLayout {
	LinearLayout contentLayout;

	/**
	 * Kept so a reload can start a new task and detaching can cancel one still running.
	 */
	private LoadUploadsTask loadTask;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Replaced as a whole inside doInBackground by the list the record manager returns, so earlier
	 * references to it go stale.
	 */
	private ArrayList<UploadRecord> allUploads = new ArrayList<UploadRecord>();
	/**
	 * Package-private so the static UploadHandler can reach it; its order must match the child
	 * order of contentLayout.
	 */
	ArrayList<UploadRecord> visibleUploads = new ArrayList<UploadRecord>();
	/**
	 * Records waiting for a free row, in order; index 0 is promoted first when a row goes away.
	 */
	private ArrayList<UploadRecord> queuedUploads = new ArrayList<UploadRecord>();

	/**
	 * Guards the event callbacks that change the two lists; the handler's removal uses handlerLock
	 * instead.
	 */
	final Object visibleLock = new Object();
	private final Object handlerLock = new Object();

	/**
	 * Holds only a weak reference to this view, so delayed messages do not keep the view alive.
	 */
	UploadHandler handler = new UploadHandler(this);

	public UGCUploadStateView(Context context) {
		this(context, null);
	}

	public UGCUploadStateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflates the layout first, because the load task's onPreExecute clears contentLayout and
	 * needs it to exist.
	 */
	public UGCUploadStateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
		loadUploads();
	}

	private void initViews() {
		EventBus.getDefault().a(this);
		setOrientation(VERTICAL);
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = LiveBaseApplication.getInstance().getImageOptions();

		inflater.inflate(R.layout.lf_ugc_upload_state, this, true);
		contentLayout = (LinearLayout) findViewById(R.id.content_id);

	}

	private void loadUploads() {
		loadTask = new LoadUploadsTask();
		loadTask.execute();
	}

	/**
	 * Builds one row for a record: up to three local thumbnails, then the status text and switcher
	 * that match the record's state, then the close and retry handlers.
	 */
	private View createItemView(UploadRecord upload) {
		View view = inflater.inflate(R.layout.lf_ugc_upload_state_item, null);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dpToPx(45.0F)));

		view.setOnClickListener(null);
		LinearLayout leftLayout = (LinearLayout) view.findViewById(R.id.id_left_layout);
		ImageView thumbImage0 = (ImageView) view.findViewById(R.id.id_thumb_image_0);
		ImageView thumbImage1 = (ImageView) view.findViewById(R.id.id_thumb_image_1);
		ImageView thumbImage2 = (ImageView) view.findViewById(R.id.id_thumb_image_2);

		// 显示图片
		ArrayList<String> imageList = UploadRecordManager.splitImagePaths(upload.imagePaths);

		// The thumbnail count picks the layout. For example, five paths show three images, two
		// paths hide the third view, and none hides the whole left block but keeps its space.
		if (imageList.size() <= 0) {
			leftLayout.setVisibility(View.INVISIBLE);
		} else if (imageList.size() == 1) {
			leftLayout.setVisibility(View.VISIBLE);
			thumbImage0.setVisibility(View.VISIBLE);
			thumbImage1.setVisibility(View.GONE);
			thumbImage2.setVisibility(View.GONE);
			imageLoader.displayImage("file://" + imageList.get(0), thumbImage0, displayOptions, null);
		} else if (imageList.size() == 2) {
			leftLayout.setVisibility(View.VISIBLE);
			thumbImage0.setVisibility(View.VISIBLE);
			thumbImage1.setVisibility(View.VISIBLE);
			thumbImage2.setVisibility(View.GONE);
			imageLoader.displayImage("file://" + imageList.get(0), thumbImage0, displayOptions, null);
			imageLoader.displayImage("file://" + imageList.get(1), thumbImage1, displayOptions, null);
		} else if (imageList.size() > 2) {
			leftLayout.setVisibility(View.VISIBLE);
			thumbImage0.setVisibility(View.VISIBLE);
			thumbImage1.setVisibility(View.VISIBLE);
			thumbImage2.setVisibility(View.VISIBLE);
			imageLoader.displayImage("file://" + imageList.get(0), thumbImage0, displayOptions, null);
			imageLoader.displayImage("file://" + imageList.get(1), thumbImage1, displayOptions, null);
			imageLoader.displayImage("file://" + imageList.get(2), thumbImage2, displayOptions, null);
		}

		final TextView descText = (TextView) view.findViewById(R.id.id_tv_desc);
		final ViewSwitcher viewSwitcher = (ViewSwitcher) view.findViewById(R.id.id_view_switcher);
		// State 0 shows the in-progress text on switcher child 0. State 1 shows the failed text on
		// child 1 and wires the retry button. Any other state leaves the layout defaults.
		if (upload.state == 0) {
			descText.setText("该条动态发布中...");
			viewSwitcher.setDisplayedChild(0);
		} else if (upload.state == 1) {
			descText.setText("发布失败,可取消或重试");
			viewSwitcher.setDisplayedChild(1);
			LinearLayout btnReSendLayout = (LinearLayout) view.findViewById(R.id.id_re_send_layout);
			btnReSendLayout.setOnClickListener(new ResendClickListener(upload, view));
		}

		LinearLayout btnCloseLayout = (LinearLayout) view.findViewById(R.id.id_close_layout);
		final UploadRecord uploadFinal = upload;
		final UGCUploadStateView self = this;
		btnCloseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing a row still in progress only shows a toast. Only failed rows can be
				// removed.
				if (uploadFinal.state == 0) {
					AppNotifier.showToast(self.context,
							"分享动态发布中......(因视频压缩，图片模糊，退出后台发布或关闭模糊设置重新拍摄)");
				} else if (uploadFinal.state == 1) {

					// Finds the row's position by aid. If the aid is not in visibleUploads, index
					// 0 is used.
					int clickViewIdx = 0;
					for (int i = 0; i < visibleUploads.size(); i++) {
						if (uploadFinal.aid.equals(visibleUploads.get(i).aid)) {
							clickViewIdx = i;
							break;
						}
					}
					// Deletes the stored record before changing the UI, so a later reload will not
					// bring it back.
					UploadRecordManager.getInstance(context).deleteRecord(uploadFinal.aid);

					contentLayout.removeViewAt(clickViewIdx);
					// The queued record is appended at the end of both the list and the layout.
					// Because of that, removing clickViewIdx afterwards still hits the same entry
					// in both.
					if (queuedUploads.size() > 0) {
						visibleUploads.add(queuedUploads.get(0));
						View newView = createItemView(queuedUploads.get(0));
						contentLayout.addView(newView);

						queuedUploads.remove(0);
					} else if (visibleUploads.size() <= 0) {
						contentLayout.setVisibility(View.GONE);
					}
					visibleUploads.remove(clickViewIdx);
				}

			}
		});

		return view;
	}

	/**
	 * Adds the record for the event's aid unless it is already shown or queued. New records fill
	 * free rows first and go to the queue once three rows are in use.
	 */
	public void onEventMainThread(mood.PublishSuccessEvent event) {
		synchronized (visibleLock) {
			contentLayout.setVisibility(View.VISIBLE);

			boolean exit = false;
			for (int i = 0; i < visibleUploads.size(); i++) {
				if (visibleUploads.get(i).aid.equals(event.getAid())) {
					exit = true;
					break;
				}
			}

			// This loop has no break, so it scans the whole queue, but it only sets the flag.
			for (int i = 0; i < queuedUploads.size(); i++) {
				if (queuedUploads.get(i).aid.equals(event.getAid())) {
					exit = true;
				}
			}

			if (exit == false) {
				UploadRecord upload = UploadRecordManager.getInstance(context).getRecord(event.getAid());
				// With 2 rows showing, the size check passes and a third row is added; with 3 rows
				// showing, the record is queued.
				if (visibleUploads.size() <= 2) {
					visibleUploads.add(upload);

					View view = createItemView(upload);
					contentLayout.addView(view);
				} else {
					queuedUploads.add(upload);
				}
			}
		}
	}

	/**
	 * Marks the matching record as failed (state 1). A queued record only has its state changed,
	 * since createItemView will read it later. A visible row is also switched to its failed look
	 * and given a retry handler.
	 */
	public void onEventMainThread(mood.PublishCancelEvent event) {
		synchronized (visibleLock) {
			int idx = -1;
			for (int i = 0; i < visibleUploads.size(); i++) {
				if (event.getAid().equals(visibleUploads.get(i).aid)) {
					idx = i;
					break;
				}
			}

			if (idx == -1) {
				int qidx = -1;
				for (int i = 0; i < queuedUploads.size(); i++) {
					if (event.getAid().equals(queuedUploads.get(i).aid)) {
						qidx = i;
						break;
					}
				}

				if (qidx != -1) {
					queuedUploads.get(qidx).state = 1;
				}
			} else {
				visibleUploads.get(idx).state = 1;

				// getChildAt returns null when the index is past the last child, so the view is
				// only updated when a row exists at that position.
				View uploadView = contentLayout.getChildAt(idx);
				if (uploadView != null) {
					ViewSwitcher viewSwitcher = (ViewSwitcher) uploadView.findViewById(R.id.id_view_switcher);
					viewSwitcher.setDisplayedChild(1);

					TextView descText = (TextView) uploadView.findViewById(R.id.id_tv_desc);
					descText.setText("发布失败,可取消或重试");

					LinearLayout btnReSendLayout = (LinearLayout) uploadView.findViewById(R.id.id_re_send_layout);
					btnReSendLayout.setOnClickListener(new ResendClickListener(visibleUploads.get(idx), uploadView));
				}
			}
		}
	}

	/**
	 * Retries one failed record. It resets the record and its row to the in-progress state, then
	 * publishes the record again.
	 */
	private class ResendClickListener implements OnClickListener {
		private UploadRecord upload;
		private View itemView;

		public ResendClickListener(UploadRecord upload, View itemView) {
			this.upload = upload;
			this.itemView = itemView;
		}

		@Override
		public void onClick(View v) {
			// With no network connection, only a toast is shown; the record keeps state 1.
			if (!NetWorkUtil.isNetworkConnected(context)) {
				AppNotifier.showToast(context, "");
			} else {
				upload.state = 0;
				ViewSwitcher viewSwitcher = (ViewSwitcher) itemView.findViewById(R.id.id_view_switcher);
				viewSwitcher.setDisplayedChild(0);

				TextView descText = (TextView) itemView.findViewById(R.id.id_tv_desc);
				descText.setText("该条动态发布中...");

				PublishTask.getInstance(context).publish(upload);
			}
		}
	}

	/**
	 * Handles a finished upload. A queued record is simply dropped. A visible row shows the done
	 * icon and text, then a message scheduled 2000 ms later removes it.
	 */
	public void onEventMainThread(mood.UploadFinishedEvent event) {
		synchronized (visibleLock) {
			int idx = -1;
			for (int i = 0; i < visibleUploads.size(); i++) {
				if (event.getAid().equals(visibleUploads.get(i).aid)) {
					idx = i;
					break;
				}
			}

			if (idx == -1) {
				int qidx = -1;
				for (int i = 0; i < queuedUploads.size(); i++) {
					if (event.getAid().equals(queuedUploads.get(i).aid)) {
						qidx = i;
						break;
					}
				}

				if (qidx != -1) {
					queuedUploads.remove(qidx);
				}
			} else {
				View uploadView = contentLayout.getChildAt(idx);
				ImageView btnClose = (ImageView) uploadView.findViewById(R.id.id_btn_close);
				btnClose.setImageResource(R.drawable.lf_pub_state_item_upload_ok);

				View tempViewSwitch = uploadView.findViewById(R.id.id_view_switcher);
				tempViewSwitch.setVisibility(View.INVISIBLE);

				TextView descText = (TextView) uploadView.findViewById(R.id.id_tv_desc);
				descText.setText("该条动态发布成功!");

				// The aid goes in obj, and the handler finds the row again by aid when the message
				// runs, since positions may change during the two seconds.
				Message msg = handler.obtainMessage(UploadHandler.MSGID_REMOVE_UPLOAD);
				msg.arg1 = idx;
				msg.obj = event.getAid();
				handler.sendMessageDelayed(msg, 2000);
			}
		}
	}

	/**
	 * Reloads all rows when mobile or Wi-Fi connectivity arrives and a user is signed in. This
	 * callback has no MainThread suffix, but loadUploads starts an AsyncTask. Any exception is
	 * printed and swallowed.
	 */
	public void onEvent(ConnectivityChangedEvent event) {
		try {
			if (event.getConnectivityType() == ConnectivityType.MOBILE
					|| event.getConnectivityType() == ConnectivityType.WIFI) {
				if (LibAppApplication.getInstance().getUserInfo() != null) {
					loadUploads();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears DataLoader's data, then rebuilds the list from stored records.
	 */
	public void onEventMainThread(RoomEvents.RoomStateEvent event) {
		DataLoader.getInstance().clear();
		loadUploads();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Cancels a load still running so its onPostExecute does not add rows to a detached view.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}

		if (handler != null) {
			// Drops pending delayed removals, so no message runs against the detached view.
			handler.removeCallbacksAndMessages(null);
		}

		EventBus.getDefault().d(this);
	}

	/**
	 * Runs on the thread that built the view and performs the delayed row removals that
	 * UploadHandler messages ask for.
	 */
	static class UploadHandler extends Handler {
		public static final int MSGID_REMOVE_UPLOAD = 1;
		public static final int MSGID_ADD_UPLOAD = 2;

		WeakReference<UGCUploadStateView> viewRef;

		public UploadHandler(UGCUploadStateView view) {
			viewRef = new WeakReference<UGCUploadStateView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The weak reference can be cleared; messages are removed on detach before that
			// happens.
			UGCUploadStateView view = viewRef.get();
			switch (msg.what) {
			case MSGID_REMOVE_UPLOAD:
				synchronized (view.handlerLock) {
					String uploadAid = (String) msg.obj;
					int removeVideoIdx = -1;

					for (int i = 0; i < view.visibleUploads.size(); i++) {
						if (uploadAid.equals(view.visibleUploads.get(i).aid)) {
							removeVideoIdx = i;
							break;
						}
					}

					// Stops if the aid was already removed, for example by a reload, or if the
					// layout now has fewer children than the list.
					if (removeVideoIdx == -1 || removeVideoIdx >= view.contentLayout.getChildCount()) {
						return;
					}

					view.contentLayout.removeViewAt(removeVideoIdx);
					view.visibleUploads.remove(removeVideoIdx);

					// Promotes the queue head into the freed row. The list and the layout are both
					// appended, so they stay index-aligned.
					if (view.queuedUploads.size() > 0) {
						view.visibleUploads.add(view.queuedUploads.get(0));

						View newView = view.createItemView(view.queuedUploads.get(0));
						view.contentLayout.addView(newView);

						view.queuedUploads.remove(0);
					} else if (view.visibleUploads.size() <= 0) {
						view.contentLayout.setVisibility(View.GONE);
					}
				}

				break;
			case MSGID_ADD_UPLOAD:
				if (view.queuedUploads.size() > 0) {
					view.visibleUploads.add(view.queuedUploads.get(0));
					View newView = view.createItemView(view.queuedUploads.get(0));
					view.contentLayout.addView(newView);

					view.queuedUploads.remove(0);
				} else if (view.visibleUploads.size() <= 0) {
					view.contentLayout.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	/**
	 * Rebuilds both lists from storage. It clears the rows on the UI thread, reads records in the
	 * background, then builds rows and starts publishing on the UI thread.
	 */
	private class LoadUploadsTask extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			contentLayout.removeAllViews();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// These lists are cleared off the UI thread, while the rows showing them were already
			// cleared in onPreExecute.
			allUploads.clear();
			visibleUploads.clear();
			queuedUploads.clear();

			BeanUserInfo loginInfo = LibAppApplication.getInstance().getUserInfo();
			// getUserInfo is read without a null check here; the connectivity path checks it
			// before calling loadUploads.
			allUploads = UploadRecordManager.getInstance(context).getRecords(loginInfo.getId());

			// 过滤当前要发的视频
			String currentPublishAid = CrazyTogetherApp.getInstance().getCurrentPublishAid();
			// Removes only the first record whose aid equals the one being published, so it is not
			// shown twice.
			for (int i = 0; i < allUploads.size(); i++) {
				if (allUploads.get(i).aid.equals(currentPublishAid)) {
					allUploads.remove(i);
					break;
				}
			}

			// Indices 0 to 2 fill the three rows. For example, five records give three visible and
			// two queued.
			for (int i = 0; i < allUploads.size(); i++) {
				if (i <= 2) {
					visibleUploads.add(allUploads.get(i));
				} else {
					queuedUploads.add(allUploads.get(i));
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (visibleUploads.size() > 0) {
				contentLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < visibleUploads.size(); i++) {
					View view = createItemView(visibleUploads.get(i));
					contentLayout.addView(view);
				}
			} else {
				contentLayout.setVisibility(View.GONE);
			}

			// Passes the full list, queued records included, after the record being published was
			// filtered out.
			if (allUploads.size() > 0) {
				PublishTask.getInstance(context).publishAll(
						allUploads);

			}
		}
	}
}
