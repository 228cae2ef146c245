/*
 * Shows photos full screen in a ViewPager, with a check mark, a counter and a Done button that
 * share selection state through the PhotoSelectionManager singleton. In MODE_BUCKET a cursor
 * loader fills a BucketPhotoPagerAdapter with MediaStore images, and pendingPosition holds the
 * start page until the cursor arrives. The other modes page through a SelectedPhotoPagerAdapter
 * instead. The activity registers on the default EventBus in onCreate and unregisters in
 * onDestroy; PhotoAddedEvent and PhotoDeselectedEvent update the check mark and counter and can
 * fade out a deselected page. The current page view is found by matching positions among the
 * pager's attached children. Done posts UploadDoneEvent, finishes, and starts
 * UGCPubMultiPictureActivity2.
 */
package com.youku.crazytogether.app.modules.ugc2.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.ugc2.events.photo.PhotoAddedEvent;
import com.youku.crazytogether.app.modules.ugc2.events.photo.PhotoDeselectedEvent;
import com.youku.crazytogether.app.modules.ugc2.events.photo.UploadDoneEvent;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.adapter.BucketPhotoPagerAdapter;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.adapter.CursorPagerAdapter;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.adapter.SelectedPhotoPagerAdapter;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.callback.Selectable;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.db.MediaStoreContract;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.db.PhotoCursorLoader;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.manager.PhotoSelectionManager;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.model.PhotoUploadItem;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.widgets.CheckableImageView;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.widgets.PhotoPageView;
import com.youku.laifeng.sword.widget.dialog.AlertDialogUtils;

import de.greenrobot.event.EventBus;

public class PhotoViewerActivity2 extends FragmentActivity implements LoaderManager.LoaderCallbacks, ViewPager.OnPageChangeListener, View.OnClickListener, Selectable {

	/**
	 * These are plain static ints compared with the "extra_mode" extra.
	 */
	public static int MODE_BUCKET = 100;
	public static int MODE_PREVIEW = 101;
	public static int MODE_CAPTURE = 102;
	/**
	 * onCreate always overwrites this default, falling back to MODE_BUCKET when the extra is
	 * absent.
	 */
	private int mode = MODE_PREVIEW;

	/**
	 * -1 means no start page is pending.
	 */
	private int pendingPosition = -1;

	ViewPager photoPager;
	PagerAdapter pagerAdapter;
	PhotoSelectionManager selectionManager;
	private Animation fadeOutAnimation;
	private String bucketId;

	private TextView selectedNumberView;
	private TextView totalNumberView;
	private ImageView backView;
	private ImageView deleteView;
	private CheckableImageView checkView;
	private TextView doneView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.lf_activity_photo_viewer);

		selectionManager = PhotoSelectionManager.getInstance();

		EventBus.getDefault().register(this);

		Intent data = getIntent();
		// MODE_CAPTURE gets the bucket-style controls in initViews but the selection adapter
		// below.
		mode = data.getIntExtra("extra_mode", MODE_BUCKET);
		if (mode == MODE_BUCKET) {
			bucketId = data.getStringExtra("extra_bucket_id");
		}

		// initViews reads mode to pick the visible controls, so mode must be set first.
		initViews();

		photoPager = (ViewPager) findViewById(R.id.vp_photos);
		// Keeping two pages on each side attached lets getCurrentPage find the current page among
		// the pager's children.
		photoPager.setOffscreenPageLimit(2);
		photoPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.viewpager_margin));
		photoPager.setOnPageChangeListener(this);

		if (mode == MODE_BUCKET) {
			pagerAdapter = new BucketPhotoPagerAdapter(this, this);
			// Loader id 0; the cursor is delivered to onLoadFinished.
			getSupportLoaderManager().initLoader(0, null, this);
		} else {
			pagerAdapter = new SelectedPhotoPagerAdapter(this, this);
		}
		// refreshCounter writes to views found by initViews, so it must come after it.
		refreshCounter();

		photoPager.setAdapter(pagerAdapter);
		if (data.hasExtra("extra_position")) {
			pendingPosition = data.getIntExtra("extra_position", 0);
			// In bucket mode the adapter is still empty here, so the position is kept in
			// pendingPosition and applied again in onLoadFinished.
			photoPager.setCurrentItem(pendingPosition);
		}

		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.photo_viewer_photo_fade_out);

		photoPager.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
	}

	private void initViews() {

		backView = (ImageView) findViewById(R.id.actionbar_back_view);
		backView.setOnClickListener(this);

		LinearLayout selectedNumberLayout = (LinearLayout) findViewById(R.id.actionbar_selected_photos_number_layout);
		selectedNumberView = (TextView) findViewById(R.id.actionbar_selected_photos_number_view);
		totalNumberView = (TextView) findViewById(R.id.actionbar_selected_photos_total_number_view);
		deleteView = (ImageView) findViewById(R.id.actionbar_selected_photos_delete_view);
		deleteView.setOnClickListener(this);
		checkView = (CheckableImageView) findViewById(R.id.actionbar_selected_photos_check_view);
		checkView.setOnClickListener(this);
		RelativeLayout bottomNumberLayout = (RelativeLayout) findViewById(R.id.bottom_selected_photos_number_layout);
		doneView = (TextView) findViewById(R.id.id_tv_sel_state_done);
		doneView.setOnClickListener(this);

		// Preview mode shows the top position counter and delete button; the other modes show the
		// bottom Done bar and the check mark.
		if (mode == MODE_PREVIEW) {
			bottomNumberLayout.setVisibility(View.GONE);
			checkView.setVisibility(View.GONE);
		} else {
			selectedNumberLayout.setVisibility(View.GONE);
			deleteView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == backView.getId()) {
			finish();
		} else if (view.getId() == checkView.getId()) {

			// Selection is capped at 9. Below the cap the check toggles and the item is added or
			// removed. At the cap a checked page can still be removed, without toggling the view
			// here, while an unchecked page only shows the limit dialog.
			if (selectionManager.getSelectedCount() < 9) {
				checkView.toggle();
				if (checkView.isChecked()) {
					selectionManager.addSelection(getCurrentSelection());
				} else {
					selectionManager.removeSelection(getCurrentSelection());
				}
			} else {
				if (checkView.isChecked()) {
					selectionManager.removeSelection(getCurrentSelection());
				} else {
					AlertDialogUtils.showSingleButtonDialog(this, "你最多只能选择9张图片", "我知道了", new MaxSelectionDialogListener(this));
				}
			}
		} else if (view.getId() == deleteView.getId()) {
			showDeleteDialog();
		} else if (view.getId() == doneView.getId()) {
			// The event is posted before finishing so subscribers see it while this activity is
			// still registered.
			postEvent(new UploadDoneEvent());
			finish();

			UGCPubMultiPictureActivity2.start(this);
		}
	}

	private void postEvent(Object event) {
		EventBus.getDefault().post(event);
	}

	/*
	 * Lifecycle
	 */

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/*
	 * SelectionManager callbacks
	 */

	@SuppressWarnings("unused")
	public void onEvent(PhotoDeselectedEvent event) {
		// updateCheck changes the check only when the event's item is on the current page.
		updateCheck(event.getSelection(), false);
		if (event.shouldAnimate()) {
			animateDeselect(event.getSelection());
		}
		refreshCounter();
	}

	@SuppressWarnings("unused")
	public void onEvent(PhotoAddedEvent event) {
		updateCheck(event.getSelection(), true);
		refreshCounter();
	}

	private void updateCheck(PhotoUploadItem selection, boolean checked) {
		// When no page is attached getCurrentSelection returns null, and equals on a non-null
		// selection with null is false.
		if (selection.equals(getCurrentSelection())) {
			checkView.setChecked(checked);
		}
	}

	private void animateDeselect(PhotoUploadItem selection) {
		// Only preview mode pages through selections, so only there is a deselected page faded
		// out.
		if (mode == MODE_PREVIEW) {
			PhotoPageView pageView = getCurrentPage();
			if (pageView != null && selection.equals(pageView.getPhotoSelection())) {
				fadeOutAnimation.setAnimationListener(new FadeOutEndListener(pageView));
				pageView.startAnimation(fadeOutAnimation);
			}
		}
	}

	class FadeOutEndListener implements Animation.AnimationListener {
		private final View view;

		public FadeOutEndListener(View view) {
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			view.setVisibility(View.GONE);
			// fadeOutAnimation is shared, so its listener is cleared to keep it from firing for
			// the next page.
			animation.setAnimationListener(null);
			// With no selections left nothing remains to show, so the viewer closes; otherwise a
			// DeferredFinishRunnable is posted on the page's parent.
			if (!selectionManager.hasSelections()) {
				finish();
			} else {
				((View) view.getParent()).post(new DeferredFinishRunnable(this));
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	final PhotoUploadItem getCurrentSelection() {
		PhotoPageView pageView = getCurrentPage();
		return pageView != null ? pageView.getPhotoSelection() : null;
	}

	/**
	 * ViewPager children are not kept in adapter order, so each attached child's own position is
	 * compared; null means the current page is not attached yet, e.g. before layout or before the
	 * cursor loads.
	 */
	private PhotoPageView getCurrentPage() {
		int position = photoPager.getCurrentItem();
		int childCount = photoPager.getChildCount();
		PhotoPageView pageView;
		for (int i = 0; i < childCount; i++) {
			pageView = (PhotoPageView) photoPager.getChildAt(i);
			if ((pageView != null) && (pageView.getPosition() == position)) {
				return pageView;
			}
		}
		return null;
	}

	private void refreshCounter() {

		int number = selectionManager.getSelectedCount();

		if (mode == MODE_PREVIEW) {
			// Pairs with selectedNumberView, e.g. page 3 of 5 selections reads "3" and "/5".
			totalNumberView.setText("/" + number);
		} else {
			// E.g. 4 selected shows "4/9 …" enabled in orange; 0 selected shows "0/9 …" in grey
			// and disabled.
			doneView.setText(number + "/9 确定");
			if (number > 0) {
				doneView.setEnabled(true);
				doneView.setTextColor(getResources().getColor(R.color.color_ffa000));
			} else {
				doneView.setTextColor(getResources().getColor(R.color.color_9d9e9f));
				doneView.setEnabled(false);
			}
		}
	}

	/*
	 * ViewPager callbacks
	 */

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		PhotoPageView pageView = getCurrentPage();
		if (pageView != null) {
			PhotoUploadItem photoSelection = pageView.getPhotoSelection();
			if (photoSelection != null) {
				// A page without a selection leaves the previous check state.
				checkView.setChecked(selectionManager.isSelected(photoSelection));
			}
		}
		if (mode == MODE_PREVIEW) {
			selectedNumberView.setText(String.valueOf(position + 1));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean isSelectable() {
		// The adapters are given this activity as a Selectable that reports false.
		return false;
	}

	/*
	 * Loader callbacks
	 */

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		String selection = null;
		String[] selectionArgs = null;
		// Without a bucket id every image is queried; the results are sorted newest first either
		// way.
		if (bucketId != null) {
			selection = "bucket_id = ?";
			selectionArgs = new String[]{bucketId};
		}
		return new PhotoCursorLoader(this, MediaStoreContract.IMAGES_URI, MediaStoreContract.PHOTO_PROJECTION, selection, selectionArgs, "date_added desc", false);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// Only a cursor-backed adapter takes the cursor; the selection adapter ignores load
		// results.
		if (pagerAdapter instanceof CursorPagerAdapter) {
			((CursorPagerAdapter) pagerAdapter).swapCursor((Cursor) data);
		}
		// The pending page is applied once, without smooth scrolling, and onPageSelected is called
		// directly so the check mark and position are set even if the pager reports no change.
		if (pendingPosition != -1) {
			photoPager.setCurrentItem(pendingPosition, false);
			onPageSelected(pendingPosition);
			pendingPosition = -1;
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Passing null makes the cursor adapter drop its cursor once the loader is reset.
		onLoadFinished(loader, null);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
	}

	private void showDeleteDialog() {
		AlertDialog.Builder builder;
		// API 11 and later get the Holo dialog theme, older versions a light theme without a title
		// bar.
		if (Build.VERSION.SDK_INT >= 11) {
			builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
		} else {
			builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar));
		}
		builder.setView(LayoutInflater.from(this).inflate(R.layout.dialog_fanwall_delete_photo, null))
				.setPositiveButton("确定", new ConfirmDeleteListener(this)).setNegativeButton("取消", new CancelDeleteListener(this)).create().show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause is paired with the onResume call on the same analytics agent.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
