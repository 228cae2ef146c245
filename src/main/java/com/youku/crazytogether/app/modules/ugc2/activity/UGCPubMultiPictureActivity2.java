/*
 * Screen for composing a post from selected pictures plus text limited to 500 characters. The
 * selected photos live in the shared PhotoManager singleton: onStart rebuilds the grid from it,
 * the grid's delete action removes from it, and a successful publish clears it. A saved draft text
 * from the same manager is loaded into the editor when present. Publishing hands the text and
 * photo paths to PublishTask and shows a waiting dialog, which the three EventBus publish events
 * close. The EventBus and ButterKnife registrations made in initViews are undone in onDestroy.
 */
package com.youku.crazytogether.app.modules.ugc2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.mood.PublishCancelEvent;
import com.youku.crazytogether.app.events.mood.PublishFailEvent;
import com.youku.crazytogether.app.events.mood.PublishSuccessEvent;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.app.modules.ugc2.adapter.UgcPubEditAdapter;
import com.youku.crazytogether.app.modules.ugc2.data.UgcPubEditBean;
import com.youku.crazytogether.app.modules.ugc2.helper.ActivityViewHelper;
import com.youku.crazytogether.app.modules.ugc2.helper.PublishController;
import com.youku.crazytogether.app.modules.ugc2.helper.PublishTask;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.manager.PhotoManager;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.model.PhotoUploadItem;
import com.youku.crazytogether.app.modules.ugc2.view.EmoticonPopup;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.config.AppConst;
import com.youku.laifeng.libcuteroom.model.data.EmojiCodeParser;
import com.youku.laifeng.libcuteroom.utils.AppPaths;
import com.youku.laifeng.sword.widget.dialog.AlertDialogUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UGCPubMultiPictureActivity2 extends Activity {
	@Bind(R.id.id_toolbar)
	CommonToolBarLayout mToolBar;
	@Bind(R.id.id_gv)
	GridView mGridView;
	@Bind(R.id.id_editText)
	EditText mEditText;
	@Bind(R.id.id_tv_pic_num)
	TextView mTextViewSelNum;
	@Bind(R.id.id_tv_text_count)
	TextView mTextViewCount;
	@Bind(R.id.id_bottom_layout)
	LinearLayout mBottomLayout;

	/**
	 * Holds the characters still available, not the limit: the text watcher sets it to 500 minus
	 * the text length, so it goes negative once the text is too long, and updatePublishButton then
	 * disables publishing.
	 */
	int maxTextCount = 500;
	UgcPubEditAdapter adapter;
	PhotoManager photoUploadManager;
	EmoticonPopup emoticonPopup;
	private PublishController publishController;
	private String userId = "";
	/**
	 * Kept so onDestroy can stop the draft load if the screen closes before the load delivers.
	 */
	private Subscription draftSubscription;

	/**
	 * The context must be an Activity, since it is cast to one to set the enter animation after
	 * the screen is started.
	 */
	public static void start(Context context) {
		Intent intent = new Intent();
		// 将要跳转的目标页面设置给intent
		intent.setClass(context, UGCPubMultiPictureActivity2.class);
		// 采用startActivity方式跳转
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.lf_activity_ugc_pub_layout);
		initViews();
	}

	private void initViews() {
		// Binding comes first because every later step uses the bound views.
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		photoUploadManager = PhotoManager.getInstance();
		adapter = new UgcPubEditAdapter(this);
		adapter.setActionListener(adapterActionListener);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(itemClickListener);
		mToolBar.setLeftRightListener(toolBarListener);

		// Starts the counter at the full 500 before any text is typed.
		mTextViewCount.setText(String.format(getResources().getString(R.string.lf_feedback_limit_tips), 500));
		mEditText.addTextChangedListener(textWatcher);
		emoticonPopup = new EmoticonPopup(this, mEditText);
		publishController = new PublishController(this);
		publishController.setPublishCallback(publishCallback);
		userId = LibAppApplication.getInstance().getUserInfo().getId();

		//如果草稿不为空就加载草稿
		if (!TextUtils.isEmpty(photoUploadManager.getDraftText())) {
			// The draft is set asynchronously, and setting it fires the text watcher, so the
			// remaining count and publish button then follow the draft.
			loadDraft();
		}
	}

	private void loadDraft() {
		// Emoticon codes in the draft are turned into displayable text on an io thread, then the
		// result is set on the main thread with the cursor placed at the end; a failure is ignored
		// and leaves the editor as it was.
		draftSubscription = Observable.just(photoUploadManager.getDraftText()).map(text ->
					ViewUtils.parseEmoticons(text, EmojiCodeParser.getInstance().getEmoticons())
		).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(title -> {
			mEditText.setText(title);
			mEditText.setSelection(mEditText.getText().toString().length());}, throwable -> {});
	}

	@OnClick(R.id.id_iv_emo)
	public void clickViewEmot(View v) {
		emoticonPopup.toggle();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible again, so the grid and the publish button
		// reflect whatever PhotoManager holds at that moment.
		refreshPictureList();
		updatePublishButton();
	}

	private CommonToolBarLayout.LeftRightListener toolBarListener = new CommonToolBarLayout.LeftRightListener() {
		@Override
		public void leftClick() {
			onBackPressed();
		}

		@Override
		public void rightClick() {
			publish();
		}
	};

	/**
	 * Called by the adapter after it has already removed the cell itself; removing the photo from
	 * PhotoManager and rebuilding the list keeps the grid in step with the shared selection.
	 */
	private UgcPubEditAdapter.OnItemActionListener adapterActionListener = (bean, position) -> {
		photoUploadManager.getSelectedPhotos().remove(bean.photoUpload);
		updatePublishButton();
		refreshPictureList();
	};

	/**
	 * Example: with 3 selected photos the label shows 3 and the grid gets 4 cells, the add cell
	 * first; with 9 photos no add cell is inserted, so the grid stops offering more.
	 */
	private void refreshPictureList() {
		ArrayList<UgcPubEditBean> list = new ArrayList<>();
		for (PhotoUploadItem item : photoUploadManager.getSelectedPhotos()) {
			UgcPubEditBean bean = new UgcPubEditBean(item, 1);
			list.add(bean);
		}
		
		// The count is taken before the add cell is inserted, so it counts photos only.
		String str = String.format(getResources().getString(R.string.lf_ugc_pub_pic_num), list.size());
		mTextViewSelNum.setText(Html.fromHtml(str));
		if (list.size() < 9) {
			// 在最前面放一个添加按钮
			UgcPubEditBean bean = new UgcPubEditBean(0);
			list.add(0,bean);
		}
		adapter.setItems(list);
	}

	final void updatePublishButton() {
		// Publishing needs at least one photo and text no longer than 500 characters; empty text
		// is allowed.
		if (photoUploadManager.getSelectedCount() == 0 || maxTextCount < 0) {
			mToolBar.setRightTitle(14, R.color.color_9d9e9f, "发布");
			mToolBar.setRightLayoutEnable(false);
		} else {
			mToolBar.setRightTitle(14, R.color.color_ffa000, "发布");
			mToolBar.setRightLayoutEnable(true);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Cell type 0 is the add cell and 1 a photo, matching the adapter's getItemViewType.
			int itemType = adapter.getItemViewType(position);
			switch (itemType) {
			case 0:
				// 点击添加按钮，打开相册
				UGCPubGalleryActivity.start(UGCPubMultiPictureActivity2.this);
				break;
			case 1:
				String url = ((UgcPubEditBean) adapter.getItem(position)).photoUpload.getUri().toString();
				UGCPubBigPicPreActivity2.start(UGCPubMultiPictureActivity2.this, url);
				break;
			default:
				break;
			}
		}

	};

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Example: 512 characters give 500 - 512 = -12, which is shown as the remaining count
			// and disables publishing.
			int count2 = s.toString().length();
			maxTextCount = 500 - count2;
			mTextViewCount.setText(String.format(getResources().getString(R.string.lf_feedback_limit_tips), maxTextCount));
			updatePublishButton();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private PublishController.PublishCallback publishCallback = new PublishController.PublishCallback() {
		@Override
		public void onPublishSuccessed() {
		}

		@Override
		public void onPublishFailed() {
		}

		@Override
		public void onPublishCanceled() {
		}
	};

	/**
	 * These handlers run on the main thread by EventBus's onEventMainThread naming, and each one
	 * closes the dialog opened in publish.
	 */
	public void onEventMainThread(PublishFailEvent event) {
		WaitingProgressDialog.close();
		ViewUtils.showToast("发送失败啦,请重试");
	}

	public void onEventMainThread(PublishCancelEvent event) {
		WaitingProgressDialog.close();
	}

	public void onEventMainThread(PublishSuccessEvent event) {
		WaitingProgressDialog.close();

		// The selection is cleared only on success, so after a failure or a cancel the same photos
		// stay selected for another try.
		photoUploadManager.clear();

		CrazyTogetherApp.getInstance().setLastPublishData(event.getData());

		Intent intent = new Intent(this, HomeActivityV3.class);
		intent.putExtra("start-action-type", 2);
		intent.putExtra("start-action-external", AppConst.LIVEPLAY_FROM_FEEDFLOW);
		intent.putExtra("isforeground", false);
		startActivity(intent);
		finish();
	}

	final void showCancelDialog() {
		// Only the confirm button's listener acts, by finishing the screen; the cancel listener is
		// empty.
		AlertDialogUtils.showConfirmDialog(this, "确定要取消本次内容发布吗?", "确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		}, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	final void publish() {
		// Both lists are built from the same selection in the same order, so entry i of the
		// file-path list and entry i of the original-URI list refer to the same photo.
		ArrayList<String> picList = new ArrayList<>();
		for (PhotoUploadItem item : photoUploadManager.getSelectedPhotos()) {
			picList.add(AppPaths.getInstance().getFilePath(item.getUri()));
		}

		ArrayList<String> originUriList = new ArrayList<>();
		for (PhotoUploadItem item : photoUploadManager.getSelectedPhotos()) {
			originUriList.add(item.getUri().toString());
		}
		
		String text = EmojiCodeParser.getInstance().encodeEmoticons(mEditText.getText().toString());

		WaitingProgressDialog.show(this, "正在载入数据...", true, true);
		// Nothing is returned here; the waiting dialog stays open until one of the publish event
		// handlers above closes it.
		PublishTask.getInstance(LiveBaseApplication.getInstance()).publish(text, "", picList, originUriList, userId);
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes an open emoticon popup; otherwise the user must confirm
		// before leaving.
		if (emoticonPopup.isShowing()) {
			emoticonPopup.toggle();
		} else {
			showCancelDialog();
		}
	}

	@Override
	public void finish() {
		ActivityViewHelper.onActivityFinish(this);
		
		super.finish();
		overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unsubscribing stops a draft load still in flight from writing into the editor after the
		// views are unbound below.
		publishController.release();
		if (draftSubscription != null) {
			draftSubscription.unsubscribe();
		}
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause and resume calls are paired per lifecycle so the session timing
		// stays consistent.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
