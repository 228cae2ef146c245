/*
 * Shows one photo just taken with the camera so the user can confirm it or go back. On creation it
 * reads the "mPhotoPath" extra, asks MediaUtils to scan that file with this activity as the
 * completion listener, and hides the action bar's counter, delete and check controls. Done adds
 * photoSelection to the shared PhotoSelectionManager and starts UGCPubMultiPictureActivity2. Both
 * Done and back clear photoFile and close the screen with a left fade. Scan results arrive in
 * onScanCompleted, which hands a ScanCompletedRunnable to taskRunner.
 */
package com.youku.crazytogether.app.modules.ugc2.activity;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.MediaUtils;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.manager.PhotoSelectionManager;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.model.PhotoUploadItem;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.widgets.CheckableImageView;
import com.youku.laifeng.sword.utils.StringUtils;

import java.io.File;

public class CameraPhotoPreviewViewerActivity extends Activity implements MediaScannerConnection.OnScanCompletedListener, View.OnClickListener {

	private com.badoo.mobile.util.WeakHandler taskRunner = new com.badoo.mobile.util.WeakHandler();

	PhotoUploadItem photoSelection;
	private PhotoSelectionManager selectionManager;

	private TextView doneView;
	private ImageView backView;
	private File photoFile;

	/* Lifecycle*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.lf_activity_camera_photo_viewer);

		selectionManager = PhotoSelectionManager.getInstance();

		scanPhoto();

		initViews();
	}


	private void scanPhoto(){
		// With a missing or empty path nothing is scanned and photoFile stays null.
		if(StringUtils.isNotEmpty(getIntent().getStringExtra("mPhotoPath"))){
			photoFile = new File(getIntent().getStringExtra("mPhotoPath"));
			// The activity is both the context and the OnScanCompletedListener, so the scan result
			// comes back to onScanCompleted.
			MediaUtils.scanFile(CameraPhotoPreviewViewerActivity.this, photoFile, CameraPhotoPreviewViewerActivity.this);
		}
	}

	private void initViews(){
		doneView = (TextView)findViewById(R.id.id_tv_sel_state_done);
		doneView.setText("完成");
		doneView.setOnClickListener(this);
		backView = (ImageView)findViewById(R.id.actionbar_back_view);
		backView.setOnClickListener(this);
		LinearLayout selectedNumberLayout = (LinearLayout)findViewById(R.id.actionbar_selected_photos_number_layout);
		ImageView deleteView = (ImageView)findViewById(R.id.actionbar_selected_photos_delete_view);
		CheckableImageView checkView = (CheckableImageView)findViewById(R.id.actionbar_selected_photos_check_view);
		// A single captured photo has no selection state, so the check mark, the selected-count
		// layout and the delete button are hidden.
		checkView.setVisibility(View.GONE);
		selectedNumberLayout.setVisibility(View.GONE);
		deleteView.setVisibility(View.GONE);
	}
	/*UI events*/

	@Override
	public void onClick(View view) {

		// Clicks are matched by view id, since doneView and backView are the only views given this
		// listener.
		if(view.getId() == doneView.getId()){
			selectionManager.addSelection(photoSelection);
			photoFile = null;
			UGCPubMultiPictureActivity2.start(this);
		}else if(view.getId() == backView.getId()){
			photoFile = null;
		}
		// finish runs after either branch, so both buttons close this screen.
		finish();
	}

	/* MediaScannerConnection callback*/

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Wraps this activity and the scanned uri in a ScanCompletedRunnable for taskRunner.
		taskRunner.a(new ScanCompletedRunnable(this, uri));
	}


	@Override
	public void finish() {
		super.finish();
		// Set after super.finish so the fade applies to this activity's exit.
		overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		taskRunner.a((Object) null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
