/*
 * Hosts the anchor's live broadcast screen and hands nearly every lifecycle, result, key and
 * intent callback to one ActorLiveViewController. The activity also forwards activity results,
 * resume, pause and destroy to an IActorLiveHouseActivity service, and sets a global "living" flag
 * from onResume to onStop. Static launch methods build the start intent, either for a publish flow
 * carrying a permission response, type and optional topic, or for publishing images and text only.
 */
package com.youku.laifeng.module.room.livehouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.baselib.commonwidget.ugc.fragment.MultiImageSelectorFragment;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.lib.diff.service.livehouse.IActorLiveHouseActivity;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.controller.actor.ActorLiveViewController;

import de.greenrobot.event.EventBus;

public class ActorLiveHouseActivity extends BaseActivity implements
		MultiImageSelectorFragment.Callback, AndroidFragmentApplication.Callbacks{
	
	public static final String INTENT_PERMISSION_RESPONSE = "intent_permission_response";
	public static final String INTENT_PUBLISH_TYPE = "publish-type";
	public static final String INTENT_TOPIC_ID = "topic_id";
	public static final String INTENT_TOPIC_NAME = "topic_name";
	public static final String INTENT_ONLY_IMAGE_TEXT = "only_image_text";
	public static final int PUBLISH_TYPE_SHOW = 0;
	public static final int PUBLISH_TYPE_PHOTO = 1;
	
	public static void launch(Activity activity,
			LFHttpClient.OkHttpResponse<String> response) {
		// Defaults to a show publish with no topic.
		launch(activity, response, PUBLISH_TYPE_SHOW);
	}

	public static void launch(Activity activity,
			LFHttpClient.OkHttpResponse<String> response, int type) {
		launch(activity, response, type, null, null);
	}

	public static void launch(Activity activity,
			LFHttpClient.OkHttpResponse<String> response, int type, String topicId,
			String topicName) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_PERMISSION_RESPONSE, response);
		intent.putExtra(INTENT_PUBLISH_TYPE, type);
		intent.putExtra(INTENT_ONLY_IMAGE_TEXT, false);
		// Topic extras are added only when both id and name are non-empty; otherwise neither is
		// added.
		if ((!TextUtils.isEmpty(topicId)) && (!TextUtils.isEmpty(topicName))) {
			intent.putExtra(INTENT_TOPIC_ID, topicId);
			intent.putExtra(INTENT_TOPIC_NAME, topicName);
		}
		intent.setClass(activity, ActorLiveHouseActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(
				R.anim.lf_umeng_socialize_slide_in_from_bottom, 0);
	}
	
	
	public static void launchForPublishImagesAndTexts(Activity activity) {
		// Unlike launch, this intent has no permission response or publish type, only the
		// image-and-text flag set to true.
		Intent intent = new Intent();
		intent.setClass(activity, ActorLiveHouseActivity.class);
		intent.putExtra(INTENT_ONLY_IMAGE_TEXT, true);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.lf_umeng_socialize_slide_in_from_bottom, 0);
	}
	
	private ActorLiveViewController mViewController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// On a fresh start the base class is created before the controller. On a restore the
		// controller is built and restored before super.onCreate, which is where the Activity
		// restores saved fragments.
		if (savedInstanceState == null) {
			super.onCreate(savedInstanceState);
			mViewController = new ActorLiveViewController(ActorLiveHouseActivity.this);
			mViewController.onCreate(savedInstanceState);
		} else {
			if (mViewController == null) {
				mViewController = new ActorLiveViewController(ActorLiveHouseActivity.this);
			}
			mViewController.onReCreate(savedInstanceState);
			super.onCreate(savedInstanceState);
		}
	}

	@Override
	protected int currentActivityLayoutId() {
		return R.layout.lf_activity_actor_live_house;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mViewController.onActivityResult(requestCode, resultCode, data);
		LaifengService.getService(IActorLiveHouseActivity.class)
				.onActivityResult(ActorLiveHouseActivity.this, requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mViewController.onResume();
		// Set to true on every resume and cleared in onStop, so it is true only while this screen
		// is started.
		LFBaseWidget.setIsLiving(true);
		LaifengService.getService(IActorLiveHouseActivity.class)
				.onResume(ActorLiveHouseActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LaifengService.getService(IActorLiveHouseActivity.class)
				.onPause(ActorLiveHouseActivity.this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mViewController.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mViewController.onNewIntent(intent);
	}

	@Override
	public boolean loadingRetrySupport() {
		return false;
	}

	@Override
	protected void onStop() {
		// The controller stops before the base class, and the living flag is cleared last.
		mViewController.onStop();
		super.onStop();
		LFBaseWidget.setIsLiving(false);
	}

	@Override
	protected void onDestroy() {
		// The controller and the service are torn down first. The live room thread pool is then
		// shut down before the base class is destroyed.
		mViewController.onDestroy();
		LaifengService.getService(IActorLiveHouseActivity.class)
				.onDestroy();
		LiveRoomThreadPool.releaseAndShutdown();

		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		mViewController.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// When the handled flag is set, it is cleared and this one event goes through normal
		// dispatch. Every other key event goes only to the controller, and its result is returned
		// without calling super.
		if (keyEventHandled()) {
			setKeyEventHandled(false);
			return super.dispatchKeyEvent(event);
		} else {
			boolean onEvent = false;
			onEvent = mViewController.dispatchKeyEvent(event);
			
			return onEvent;
		}
	}

	@Override
	public void onImageSelected(String path, Uri uri) {

	}

	@Override
	public void onCameraPhotoCaptured(String path, Uri uri) {

	}

	@Override
	public void exit() {
	}
	
	@Override
	public void finish() {
		// PreLeaveEvent is posted before the controller finishes, so subscribers react before
		// teardown. Then the bottom slide-out animation replaces the default exit.
		EventBus.getDefault().post(new ViewerLiveEvents.PreLeaveEvent());
		mViewController.finish();
		super.finish();
		overridePendingTransition(0, R.anim.lf_umeng_socialize_slide_out_from_bottom);
	}
}
