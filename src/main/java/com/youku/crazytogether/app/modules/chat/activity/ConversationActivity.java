/*
 * A private chat screen with one target user. It reads the target from the intent, builds a
 * private Conversation, loads the newest 10 messages into a ChatAdapter-backed list, and sends
 * text through RongConversationManager observables that work on the io scheduler and deliver
 * results on the main thread. Incoming messages arrive as EventBus events between registering in
 * onCreate and unregistering in onDestroy. Only messages matching this conversation's target and
 * type are appended, and they are counted as unread when the list is away from the bottom. Every
 * close path sets result code 1, and finish() saves or clears the input draft. The static
 * transitionType chosen by startWithTransition sets the animations and whether the back button
 * shows.
 */
package com.youku.crazytogether.app.modules.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.crazytogether.app.events.room.RoomEvents;
import com.youku.crazytogether.app.modules.chat.adapter.ChatAdapter;
import com.youku.crazytogether.app.modules.chat.model.UIMessage;
import com.youku.crazytogether.app.modules.chat.widget.InputBoxView;
import com.youku.crazytogether.app.modules.im_rongyun.RongConversationManager;
import com.youku.crazytogether.app.modules.im_rongyun.RongYunMessageHandler;
import com.youku.laifeng.libcuteroom.model.account.AccountManager;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.sword.log.LFLogUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConversationActivity extends FragmentActivity implements View.OnClickListener {
	ListView chatListView;
	PtrClassicFrameLayout ptrFrameLayout;
	TextView newMessageView;
	InputBoxView inputBoxView;

	Conversation conversation;
	RongConversationManager conversationManager;
	ChatAdapter chatAdapter = null;
	String targetId = "";
	/**
	 * Read when the activity object is constructed, before onCreate, and used as the sender id in
	 * sendTextMessage.
	 */
	String userId = AccountManager.getUserId();
	private String targetName = "";
	private String targetFaceUrl = "";
	private String resultStatus = "";
	private String jumpByUserCard = "";
	int lastCount;
	int lastPosition;
	private ImageView closeImageView;
	private ImageView backImageView;
	private TextView titleTextView;
	private View spaceView;
	boolean hasMore;
	/**
	 * isAtBottom starts true, so messages that arrive before any scrolling are not counted as
	 * unread.
	 */
	boolean scrolledAway = false;
	boolean isAtBottom = true;
	/**
	 * Messages received while away from the bottom; reset by tapping the badge or when a message
	 * arrives at the bottom.
	 */
	int unreadCount = 0;
	/**
	 * Every matching message received since the screen opened, never reset; it is reported on
	 * close when above zero.
	 */
	private int newMessageCount = 0;
	/**
	 * Weak handle to this activity, used as the context for network checks, toasts and the follow
	 * request.
	 */
	WeakReference<ConversationActivity> activityRef = null;
	boolean isLoadingMore = false;
	/*
	 * 0：从底部至弹出至底部
	 * 1：从右往左至右往右
	 */
	private static int transitionType = 0;
	boolean isFollow = false;

	/**
	 * Starts the chat with request code 1 and stores the transition in a static field, so it
	 * carries over to every later instance until it is set again. Assigning it after
	 * startActivityForResult still works, because the new activity's onCreate cannot run on the
	 * main thread until this method returns. The context must be an Activity for the casts. A type
	 * other than 0 or 1 overrides no animation.
	 */
	public static void startWithTransition(Context context, Intent intent,int transitionType) {
		((Activity) context).startActivityForResult(intent, 1);
		ConversationActivity.transitionType = transitionType;
		if (transitionType == 0) { // fromBottomToUp
			((Activity) context).overridePendingTransition(R.anim.lf_bottom_enter, R.anim.lf_bottom_exit);
		} else if (transitionType == 1) { // fromRightToLeft
			((Activity) context).overridePendingTransition(R.anim.lf_right_enter, R.anim.lf_right_exit);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the views exist and unregistered in onDestroy; the onEventMainThread
		// handlers below receive on the main thread.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_conversation);
		activityRef = new WeakReference<ConversationActivity>(this);
		conversationManager = RongConversationManager.getInstance();
		// Must run before initViews, which uses targetName, targetId and conversation.
		readIntentExtras();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LFLogUtils.d("ConversationActivity", "onResume[]>>>>");
	}

	private void readIntentExtras() {
		// These getStringExtra calls have no default, so a missing extra replaces the "" starting
		// value with null.
		targetId = getIntent().getStringExtra("targetId");

		targetName = getIntent().getStringExtra("targetName");
		targetFaceUrl = getIntent().getStringExtra("targetFaceUrl");
		isFollow = getIntent().getBooleanExtra("isFollow", false);
		// These two extras are optional; when absent the fields keep their "" starting values.
		if(getIntent().hasExtra("RESULT_FLAG_JUMP_BY_USERCARD")){
			jumpByUserCard = getIntent().getStringExtra("RESULT_FLAG_JUMP_BY_USERCARD");
		}
		if (getIntent().hasExtra("RESULT_STATUS")) {
			resultStatus = getIntent().getStringExtra("RESULT_STATUS");
		}
		LFLogUtils.d("ConversationActivity", "getIntent Data()>>>>target id = " + targetId);
		LFLogUtils.d("ConversationActivity", "getIntent Data()>>>>target name = " + targetName);
		conversation = Conversation.obtain(Conversation.ConversationType.PRIVATE, targetId, targetName);
	}

	private void initViews() {
		closeImageView = (ImageView) findViewById(R.id.chatCloseImageView);
		closeImageView.setOnClickListener(this);
		backImageView = (ImageView)findViewById(R.id.chatBackImageView);
		// The back arrow shows only for the right-to-left transition; any other value leaves the
		// layout's default visibility.
		if (transitionType == 1) {
			backImageView.setVisibility(View.VISIBLE);
		} else if (transitionType == 0) {
			backImageView.setVisibility(View.GONE);
		}
		backImageView.setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.chatTitleTextView);
		titleTextView.setText(targetName);
		spaceView = (View)findViewById(R.id.spaceView);
		spaceView.setOnClickListener(this);

		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameLayout);
		ptrFrameLayout.setHeaderView(LayoutInflater.from(ConversationActivity.this).inflate(R.layout.user_msg_c_header_layout, null));
		ptrFrameLayout.setPtrHandler(new ConversationPtrHandler(this));
		// Resistance 1.7 makes the header move slower than the finger, and a ratio of 1.0 means
		// the header must be pulled its full height to trigger.
		ptrFrameLayout.setResistance(1.7f);
		ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.0f);
		ptrFrameLayout.setDurationToClose(200);
		ptrFrameLayout.setDurationToCloseHeader(1000);
		// With pull-to-refresh off, the refresh starts on release rather than while pulling, and
		// the header stays visible during the refresh.
		ptrFrameLayout.setPullToRefresh(false);
		ptrFrameLayout.setKeepHeaderWhenRefresh(true);

		newMessageView = (TextView) findViewById(R.id.newMessageTextView);
		Drawable drawable = getResources().getDrawable(R.drawable.play_news_arrow);
		// setCompoundDrawables draws nothing unless bounds are set, so the arrow is given 8 x 6 dp
		// here.
		drawable.setBounds(0, 0, ViewUtils.dpToPx(8), ViewUtils.dpToPx(6));
		newMessageView.setCompoundDrawables(drawable, null, null, null);
		newMessageView.setCompoundDrawablePadding(ViewUtils.dpToPx(2));
		newMessageView.setVisibility(View.GONE);
		newMessageView.setOnClickListener(this);
		chatListView = (ListView) (findViewById(R.id.chatListView));
		// Always-scroll keeps the list at its last item whenever the adapter's data changes.
		chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		chatListView.setOnScrollListener(scrollListener);
		chatListView.setOnTouchListener(new ChatListTouchListener(this));
		chatAdapter = new ChatAdapter(this);
		chatAdapter.setListener(new ChatMessageActionListener(this));
		chatListView.setAdapter(chatAdapter);

		chatListView.getViewTreeObserver().addOnGlobalLayoutListener(new ChatListLayoutListener(this));

		inputBoxView = (InputBoxView) findViewById(R.id.chatInputBoxView);
		// The saved draft is read asynchronously, and LoadDraftCallback receives it.
		RongIMClient.getInstance().getTextMessageDraft(conversation.getConversationType(), targetId,new LoadDraftCallback(this) );
		inputBoxView.setSendMessageListener(new InputSendListener(this));

		// Runs last, after the adapter is attached, so the loaded history has a list to fill.
		loadHistory();
	}

	private void loadHistory() {
		// Asks for a page of 10 messages; the query runs on the io scheduler and the subscriber
		// gets the result on the main thread.
		conversationManager.fetchHistory(conversation.getConversationType(), targetId, 10)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HistorySubscriber(ConversationActivity.this));
	}

	/**
	 * Same page size of 10, but anchored at the given timestamp, and the result goes to
	 * MoreHistorySubscriber instead.
	 */
	private void loadMoreHistory(int timestamp) {
		conversationManager.fetchHistory(conversation.getConversationType(), targetId, timestamp, 10)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MoreHistorySubscriber(ConversationActivity.this));
	}

	/**
	 * As a field initializer this is built during construction, so it already exists when
	 * initViews attaches it in onCreate.
	 */
	private AbsListView.OnScrollListener scrollListener = new ChatScrollListener(this);

	@Override
	public void onClick(View v) {
		// Close: hides the expression panel unless the keyboard is up and returns result 1 with
		// the popup flag set to true.
		if (v.getId() == closeImageView.getId()) {
			if (!inputBoxView.isKeyboardShown()) {
				inputBoxView.hideExpressionPanel();
			}
			chatAdapter.getLastSentMessage();
			Intent intent = new Intent();
			// The conversation-changed event is posted only when at least one message arrived
			// during this visit.
			if (newMessageCount > 0 ) {
				EventBus.getDefault().post(new RongYunMessageHandler.ConversationChangedEvent(targetId, newMessageCount));
			}
			intent.putExtra("RESULT_FLAG_SHOWORCLOSE_POPWINDOW", true);
			intent.putExtra("RESULT_STATUS", resultStatus);
			setResult(1, intent);
			// When the screen was opened from a user card, an AttentionTabEvent is posted as well.
			if(!DensityUtils.isEmpty(jumpByUserCard)){
				EventBus.getDefault().post(new RongYunMessageHandler.AttentionTabEvent());
			}
			finish();
		} else if (v.getId() == backImageView.getId()) {
			if (!inputBoxView.isKeyboardShown()) {
				inputBoxView.hideExpressionPanel();
			}
			chatAdapter.getLastSentMessage();
			Intent intent = new Intent();
			if (newMessageCount > 0 ) {
				EventBus.getDefault().post(new RongYunMessageHandler.ConversationChangedEvent(targetId, newMessageCount));
			}
			intent.putExtra("RESULT_STATUS", resultStatus);
			intent.putExtra("RESULT_FLAG_SHOWORCLOSE_POPWINDOW", false);
			setResult(1, intent);
			finish();
		} else if (v.getId() == newMessageView.getId()) {
			// Tapping the badge clears the count, turns always-scroll back on and scrolls smoothly
			// to the last item.
			unreadCount = 0;
			newMessageView.setVisibility(View.GONE);
			chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			chatListView.smoothScrollToPosition(chatListView.getCount() - 1);
		} else if (v.getId() == spaceView.getId()) {
			if (inputBoxView.isExpressionVisible()) {
				inputBoxView.hideExpressionPanel();
			} else {
				if (!inputBoxView.isKeyboardShown()) {
					chatAdapter.getLastSentMessage();
					Intent intent = new Intent();
					if (newMessageCount > 0 ) {
						EventBus.getDefault().post(new RongYunMessageHandler.ConversationChangedEvent(targetId, newMessageCount));
					}
					intent.putExtra("RESULT_STATUS", resultStatus);
					intent.putExtra("RESULT_FLAG_SHOWORCLOSE_POPWINDOW", true);
					setResult(1, intent);
					if(!DensityUtils.isEmpty(jumpByUserCard)){
						EventBus.getDefault().post(new RongYunMessageHandler.AttentionTabEvent());
					}
					finish();
				}
			}
		}
	}

	private void sendTextMessage(String text) {
		TextMessage textMessage = TextMessage.obtain(text);
		// Attaches the target's id, name and face URL as the message's user info, then sends from
		// userId to targetId.
		textMessage.setUserInfo(new UserInfo(targetId, targetName, Uri.parse(targetFaceUrl)));
		conversationManager.sendMessage(Conversation.ConversationType.PRIVATE, targetId, userId, textMessage)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SendMessageSubscriber(this,text));
	}

	/**
	 * throttleFirst lets through only the first emission in each 1 s window. Schedulers.immediate
	 * subscribes on the calling thread, and RetrySendSubscriber receives the list position.
	 */
	final void sendRetryMessage(final String messageContent, final int position) {
		Map params = new HashMap<>();
		params.put("", targetId);
		params.put("content", messageContent);
		conversationManager.sendMessage(ConversationActivity.this, params)
				.throttleFirst(1L, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RetrySendSubscriber(this, position));
	}

    /**
     * Casts the content to TextMessage, so only text messages can be resent this way.
     */
    private void resendUIMessage(final UIMessage uiMessage) {
        Map params = new HashMap<>();
        params.put("", targetId);
        params.put("content", ((TextMessage) uiMessage.getContent()).getContent());
        conversationManager.sendMessage(ConversationActivity.this, params)
                            .throttleFirst(1L, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.immediate())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResendSubscriber(this,uiMessage));
    }

	final void followTarget() {
		// When offline, only a toast is shown and no request is sent.
		if(!NetWorkUtil.isNetworkConnected(activityRef.get())){
			AppNotifier.showToast(activityRef.get(), "");
		} else {
			// A waiting dialog is shown before the follow request is posted, and the response goes
			// to FollowCallback.
			WaitingProgressDialog.show(activityRef.get(), "", true, true);

			final LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
			builder.put("", targetId);
			builder.put("", Integer.valueOf(0));

			LFHttpClient.getInstance().post(activityRef.get(), ApiUrls.getInstance().followUrl, builder.build(), new FollowCallback(this));
		}
	}

	public void onEventMainThread(RongYunMessageHandler.MessageReceivedEvent event) {
		Message message = event.getMessage();

		// Appends the message only when both the target id and the conversation type match this
		// screen; events for other chats are ignored.
		if ((conversation != null) && (conversation.getTargetId().equals(message.getTargetId())) &&
				(conversation.getConversationType() == message.getConversationType())) {
			UIMessage uiMessage = UIMessage.obtain(message);
			LFLogUtils.d("ConversationActivity", "onEventMainThread receive>>>>>type = " + event.getType());
			LFLogUtils.d("ConversationActivity", "onEventMainThread receive  mIsBottom = " + isAtBottom);
			chatAdapter.addMessage(uiMessage);
			if (isAtBottom) {
				unreadCount = 0;
			} else {
				unreadCount += 1;
			}
			newMessageCount += 1;
			// The badge shows the count up to 99 and adds a plus above that: 99 shows "99", 100
			// shows "100+".
			if (unreadCount > 0) {
				newMessageView.setText(String.valueOf(unreadCount));
				if (unreadCount > 99) {
					newMessageView.setText(unreadCount + "+");
				}
				newMessageView.setVisibility(View.VISIBLE);
			} else {
				newMessageView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Send results are passed straight to the adapter so it can update the message's status.
	 */
	public void onEventMainThread(RongYunMessageHandler.SendResult result) {
		chatAdapter.updateSendStatus(result);
	}

	public void onEventMainThread(RoomEvents.CardResponseEvent cardResponseEvent) {
		LFLogUtils.i("ConversationActivity","Live House Broadcast");
		try {
			JSONObject jsonObject = new JSONObject(cardResponseEvent.json);
			JSONObject body = jsonObject.optJSONObject("body");
			// The screen closes whenever this status field in the body is not 1.
			int isLivingStatus = body.optInt("");
			if (isLivingStatus != 1) {
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// With the expression panel open, the back key's down event is used only to close the
		// panel and goes no further.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) &&
				(inputBoxView.isExpressionVisible())) {
			inputBoxView.hideExpressionPanel();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {
		// Closes with the same animation pair used to open, chosen by the static transitionType.
		super.finish();
		if (transitionType == 1) {
			overridePendingTransition(R.anim.lf_right_enter, R.anim.lf_right_exit);
		}else if(transitionType == 0){
			overridePendingTransition(R.anim.lf_bottom_enter, R.anim.lf_bottom_exit);
		}
		// Runs on every close path: non-empty input is saved as the conversation's draft, and
		// empty input clears any stored draft.
		String draft = inputBoxView.getEditText();
		if (!TextUtils.isEmpty(draft)){
			RongIMClient.getInstance().saveTextMessageDraft(conversation.getConversationType(), targetId, draft,new SaveDraftCallback(this) );
		}else {
			RongIMClient.getInstance().clearTextMessageDraft(conversation.getConversationType(), targetId,new ClearDraftCallback(this) );
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Actions the chat list reports back to its host: resend, long click with a boolean result,
	 * empty list, text send, link click and message tap.
	 */
	public interface MessageActionListener {
		void onMessageResend(UIMessage message);
		boolean onMessageLongClick(UIMessage message, View view);
		void onListEmpty();
		void onTextSend(String text);
		void onUrlClick(String url);
		void onMessageTap(UIMessage message);
	}

}
