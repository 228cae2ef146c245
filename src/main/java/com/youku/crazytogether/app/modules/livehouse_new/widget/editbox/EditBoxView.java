/*
 * Chat input bar for a live room, made of an edit box, a send button, a switch between normal chat
 * and barrage mode, and a two-page emoji panel. Text goes from the edit box through
 * sendCurrentMessage to a lazily created ChatSender. The reply comes back as an EventBus event,
 * and its status code decides whether the box is cleared, an anti-spam captcha dialog opens, or an
 * error toast appears; passing the captcha resends the same text. On attach the view registers
 * with EventBus. On detach it unbinds views, unregisters, flushes the count of sent messages and
 * stops the scheduler that reports that count every minute.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.editbox;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.adhoc.adhocsdk.AdhocTracker;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.analytics.EventTracker;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.anti_rubbish.AntiRubbishCallback;
import com.youku.crazytogether.app.modules.anti_rubbish.dialog.AnitRubbishDialog;
import com.youku.crazytogether.app.modules.im.downstream.ChatDownstreamEvent;
import com.youku.crazytogether.app.modules.im.downstream.ImDownstreamEvent;
import com.youku.crazytogether.app.modules.livehouse.chat.ChatSender;
import com.youku.crazytogether.app.modules.livehouse.parts.control.adapter.ExpressionPagerAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.ExpressionCallback;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.PagerExpression;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.PagerExpressionNormal;
import com.youku.crazytogether.app.modules.livehouse_new.events.LiveHouseEvents;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.model.data.EmojiCodeParser;
import com.youku.laifeng.libcuteroom.service.CoinService;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class EditBoxView extends LinearLayout implements AntiRubbishCallback, Runnable {
	private static final String TAG = EditBoxView.class.getSimpleName();
	private Editable normalDraft;
	private Editable barrageDraft;
	/**
	 * Static, so the one-second send throttle in sendBtnClicked is shared by every EditBoxView in
	 * the process rather than kept per instance.
	 */
	private static long lastSendTime = 0l;
	private int roomId;
	private AnitRubbishDialog rubbishDialog;

	/**
	 * 房间类型
	 */
	private RoomType roomType;
	private ChatSender chatSender;

	@Bind(R.id.barrageSwitch) CheckBox mBarrageSwitch;
	@Bind(R.id.editBox) EditText mEditBox; // 注意OnTextChanged注解的方法中使用该
											// field
	@Bind(R.id.btnSendBox) Button mBtnSendBox;
	@Bind(R.id.editBoxContainer) RelativeLayout mEditBoxContainer;
	@Bind(R.id.btnChatExpression) Button mBtnChatExpression;
	@Bind(R.id.expresstionViewpager) ViewPager mExpresstionViewpager;
	@Bind(R.id.expressionSelectDotContainer) LinearLayout mExpressionSelectDotContainer;
	@Bind(R.id.dotLayoutContainer) LinearLayout mDotLayoutContainer;
	@Bind(R.id.expressionLabel) TextView mExpressionLabel;
	@Bind(R.id.normalExpression) TextView mNormalExpression;
	@Bind(R.id.guizuExpression) TextView mGuizuExpression;
	@Bind(R.id.expressionContainer) LinearLayout mExpressionContainer;
	@Bind(R.id.pagerDivider) View mPagerDivider;

	@Bind(R.id.bottomBarLayout) LinearLayout mBottomBarLayout;

	private CharSequence lastText;

	/**
	 * Each emoji page is 3 rows by 7 columns, or 21 cells. setupExpressionPager derives the index
	 * ranges it passes to loadExpressions from these values.
	 */
	private final int expressionRows = 3;
	private final int expressionColumns = 7;

	/**
	 * Base for the dot indicator ids: page 0 gets 0x1000 and page 1 gets 0x1001.
	 */
	private final int dotIdBase = 0x1000;
	ImageView[] dotImages;

	private ExpressionPagerAdapter expressionAdapter;
	private ViewPager.OnPageChangeListener expressionPageListener;
	/**
	 * Successful sends are counted here on the main thread and drained on the scheduler thread.
	 * Because the counter is atomic, an increment that races a report is kept for the next report.
	 */
	private AtomicInteger sendCount = new AtomicInteger(0);
	/**
	 * Single background thread that calls this view's run method. It is created with the instance
	 * and shut down on detach.
	 */
	private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	private com.badoo.mobile.util.WeakHandler requestQueue;

	public EditBoxView(Context context) {
		this(context, null);
	}

	public EditBoxView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public EditBoxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 每分钟一次上报服务器发消息的数量
	 */
	private void initView() {
		setOrientation(VERTICAL);
		// Inflating with this view as root puts the layout's children directly under this vertical
		// LinearLayout. The bind call right after fills every @Bind field and throws if the layout
		// lacks one of the ids.
		View contentView = View.inflate(getContext(), R.layout.lf_view_live_editbox, this);
		ButterKnife.bind(this, contentView);

		requestQueue = new com.badoo.mobile.util.WeakHandler();
		// The first report runs at once (delay 0), then every 60000 ms. Each run reports only when
		// the counter is above zero.
		scheduler.scheduleAtFixedRate(this, 0, 60000, TimeUnit.MILLISECONDS);
	}

	@Override
	public void run() {
		reportSendCount();
	}

	private void reportSendCount() {
		// getAndSet(0) reads and resets the counter in one step, so each send is reported exactly
		// once. Example: three successes since the last run report 3 and leave 0.
		int count = sendCount.getAndSet(0);
		if (count > 0) {
			Logger.d(TAG, "[--- send msg count ---]:" + count);
			AdhocTracker.incrementStat(getContext(), "allanchorlive_talk", count);
		}
	}

	/**
	 * Rebuilds the emoji pager from scratch each time room or user data arrives, using the user's
	 * guizu level. The previous page listener is removed first so repeated calls do not stack
	 * listeners, and the dot row is emptied before the new dots are added.
	 */
	private void setupExpressionPager(int guizuLvl) {
		if (expressionPageListener != null) {
			mExpresstionViewpager.removeOnPageChangeListener(expressionPageListener);
		}
		expressionPageListener = new ExpressionPageChangeListener(this, guizuLvl);
		mExpresstionViewpager.addOnPageChangeListener(expressionPageListener);
		mExpressionSelectDotContainer.removeAllViews();
		List<PagerExpression> listViews = new ArrayList<PagerExpression>();
		mDotLayoutContainer.setVisibility(VISIBLE);
		// With two pages of 21 cells, page 0 calls loadExpressions with 0 and 20 (1*21-1), and
		// page 1 with 20 (1*21-1) and a fixed 24.
		int pages = 2;
		dotImages = new ImageView[pages];
		for (int i = 0; i < pages; i++) {
			PagerExpressionNormal pagerExpr = (PagerExpressionNormal) View.inflate(getActivity(), R.layout.pager_expression, null);
			if (i == 1) {
				pagerExpr.loadExpressions(i * expressionRows * expressionColumns - i, 24, expressionListener);
			} else if (i == 0) {
				pagerExpr.loadExpressions(0, (i + 1) * expressionRows * expressionColumns - 1, expressionListener);
			} else {
				pagerExpr.loadExpressions(i * expressionRows * expressionColumns - 1, (i + 1) * expressionRows * expressionColumns - 1, expressionListener);
			}
			listViews.add(pagerExpr);

			// draw dot image
			dotImages[i] = new ImageView(getActivity());
			dotImages[i].setPadding(ViewUtils.dpToPx(6), 0, ViewUtils.dpToPx(6), 0);
			dotImages[i].setId(dotIdBase + i);
			// Only the first dot starts with the focused drawable, matching the pager's initial
			// page 0.
			if (i == 0) {
				dotImages[i].setImageResource(R.drawable.lf_indicator_for_banner_focused);
			} else {
				dotImages[i].setImageResource(R.drawable.lf_indicator_for_banner_default_black);
			}
			mExpressionSelectDotContainer.addView(dotImages[i]);
		}
		mExpressionSelectDotContainer.setVisibility(VISIBLE);
		expressionAdapter = new ExpressionPagerAdapter(listViews);
		mExpresstionViewpager.setAdapter(expressionAdapter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unbinding sets every view field to null through the generated binder. Unregistering from
		// EventBus next stops the event handlers, all of which use those fields.
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
		requestQueue.a((Object) null);
		// Flushes the count gathered since the last scheduled run before the scheduler stops, so
		// those sends are still reported.
		reportSendCount();
		// shutdownNow cancels the fixed-rate task. The isShutdown check makes a second detach do
		// nothing.
		if (!scheduler.isShutdown()) {
			scheduler.shutdownNow();
		}
	}

	private void queueRoomRequest() {
		requestQueue.a(new RoomRequestTask(this));
	}

	/**
	 * Barrage on: a 10 dp right margin, the barrage background, the expression button hidden, the
	 * emoji panel closed if open, and the text kept as barrageDraft. Barrage off: a 32 dp margin
	 * that leaves room for the expression button, the normal background, the button shown, and the
	 * text kept as normalDraft.
	 */
	@OnCheckedChanged(R.id.barrageSwitch)
	public void onBarrageCheckChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mEditBox.getLayoutParams();
			lParams.rightMargin = ViewUtils.dpToPx(10);
			mEditBox.setLayoutParams(lParams);
			ViewUtils.setBackground(mEditBoxContainer, ViewUtils.getDrawable(R.drawable.lf_bg_editbox_live_danmu));
			// ADJUST_RESIZE shrinks the window to fit the keyboard, and STATE_ALWAYS_HIDDEN keeps
			// the keyboard from opening on its own.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			ViewUtils.hideViews(true, mBtnChatExpression);
			if (ViewUtils.isVisible(mExpressionContainer)) {
				// While the emoji panel is open the keyboard has been hidden, so it is toggled
				// back as the panel closes.
				getInputManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
				ViewUtils.hideViews(true, mExpressionContainer);
			}
			barrageDraft = mEditBox.getText();
			mEditBox.setHint(R.string.lf_live_chatbox_focus_hint);
		} else {
			ViewUtils.setBackground(mEditBoxContainer, ViewUtils.getDrawable(R.drawable.lf_bg_editbox_live));
			ViewUtils.hideViews(false, mBtnChatExpression);
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mEditBox.getLayoutParams();
			lParams.rightMargin = ViewUtils.dpToPx(32);
			mEditBox.setLayoutParams(lParams);
			normalDraft = mEditBox.getText();
			mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
			// The keyboard is toggled only when the input manager reports that it is not active.
			if (!getInputManager().isActive()) {
				getInputManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 设置房间类型
	 */
	public void setRoomType(RoomType roomType) {
		this.roomType = roomType;
		// Both people and actor room types show the barrage switch. Any other type leaves the
		// switch as the layout set it.
		switch (roomType) {
		case SOPCAST_PEOPLE:
		case VIEWER_PEOPLE:
			ViewUtils.hideViews(false, mBarrageSwitch);
			break;
		case SOPCAST_ACTOR:
		case VIEWER_ACTOR:
			ViewUtils.hideViews(false, mBarrageSwitch);
			break;
		default:
			break;
		}
	}

	@OnClick(R.id.editBox)
	public void editBoxClicked() {
		// Tapping the box returns to resize mode and closes the emoji panel so the keyboard can
		// take its place.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (ViewUtils.isVisible(mExpressionContainer)) {
			ViewUtils.hideViews(true, mExpressionContainer);
		}
	}

	@OnFocusChange(R.id.editBox)
	public void editBoxFocusChanged(View v, boolean hasFocus) {
		// getActivity is null when the context is not an Activity, so the window is touched only
		// after this check.
		if (getActivity() != null) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		if (hasFocus && mExpressionContainer != null) {
			if (ViewUtils.isVisible(mExpressionContainer)) {
				mExpressionContainer.setVisibility(GONE);
			}
		}
	}

	@OnClick(R.id.btnChatExpression)
	public void expressionBtnClicked(View v) {
		// The button's tag picks the action. A clearTag (set by editAfterTextChanged after
		// over-long input) empties the box. Otherwise a hidden panel opens under ADJUST_NOTHING
		// with the keyboard hidden, and a shown panel closes under ADJUST_RESIZE with the keyboard
		// toggled back.
		Object tagObj = mBtnChatExpression.getTag();
		if (tagObj != null && tagObj.equals(clearTag)) {
			mEditBox.setText("");
		} else if (!ViewUtils.isVisible(mExpressionContainer)) {
			if (getActivity() != null) {
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			}
			ViewUtils.hideViews(false, mExpressionContainer);
			ViewUtils.hideSoftInput(getActivity());
		} else {
			if (getActivity() != null) {
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				getInputManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			ViewUtils.hideViews(true, mExpressionContainer);
		}
	}

	/**
	 * Tag values compared with equals in expressionBtnClicked and editAfterTextChanged. A null tag
	 * never counts as the clear tag.
	 */
	private String clearTag = "clear";
	private String expressionTag = "expression";

	private ExpressionCallback expressionListener = new EditBoxExpressionCallback(this);

	/**
	 * Line count seen at the last text change. Comparing it with the current count adjusts margins
	 * only when wrapping changes.
	 */
	private int lineCount = 1;
	/**
	 * Units left out of the 30 allowed, recomputed on each text change.
	 */
	private int remainingChars = 30;

	/**
	 * Enables send only for non-empty text. It then applies the 30-unit limit to the emoji-parsed
	 * text and switches the expression button between its emoji and clear roles.
	 */
	@OnTextChanged(value = R.id.editBox, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	public void editAfterTextChanged(Editable editable) {
		if (editable != null && !TextUtils.isEmpty(editable.toString())) {
			mBtnSendBox.setEnabled(true);
		} else {
			mBtnSendBox.setEnabled(false);
		}

		EmojiCodeParser parser = EmojiCodeParser.getInstance();
		String input = parser.parse(editable.toString());
		double length = StringUtils.calculateLength(input);
		// Example: a measured length of 30.4 rounds to 30, leaving 0, and the text stays. A length
		// of 30.6 rounds to 31, leaving -1, and the last character is deleted.
		remainingChars = 30 - (int) Math.round(length);
		if (ViewUtils.isVisible(mBtnChatExpression)) {
			if (remainingChars >= 0) {
				Object tagObj = mBtnChatExpression.getTag();
				if (tagObj == null || tagObj.equals(clearTag)) {
					mBtnChatExpression.setTag(expressionTag);
					ViewUtils.setBackground(mBtnChatExpression, ViewUtils.getDrawable(R.drawable.lf_ic_live_chat_expression));
				}
			} else {
				// Deleting inside afterTextChanged calls this method again before the delete
				// returns, so over-long text is trimmed one character per pass. The tag change
				// below runs after those nested calls, so the button ends up in its clear role.
				editable.delete(editable.length() - 1, editable.length());
				ViewUtils.showToast("\u8f93\u5165\u8d85\u8fc7\u4e09\u5341\u5b57\u4e86\u5466");

				Object tagObj = mBtnChatExpression.getTag();
				if (tagObj == null || tagObj.equals(expressionTag)) {
					mBtnChatExpression.setTag(clearTag);
					ViewUtils.setBackground(mBtnChatExpression, ViewUtils.getDrawable(R.drawable.lf_icon_live_editbox_clear));
				}
			}
		} else if (remainingChars < 0) {
			editable.delete(editable.length() - 1, editable.length());
			ViewUtils.showToast("\u8f93\u5165\u8d85\u8fc7\u4e09\u5341\u5b57\u4e86\u5466");
		}

		// Runs only when wrapping changes the line count. It sets 4 dp top and bottom margins and
		// records the new count.
		if (lineCount != mEditBox.getLineCount()) {
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mEditBox.getLayoutParams();
			lParams.topMargin = DensityUtils.dpToPx(4.0F);
			lParams.bottomMargin = DensityUtils.dpToPx(4.0F);
			mEditBox.setLayoutParams(lParams);
			lineCount = mEditBox.getLineCount();
		}
	}

	@OnTextChanged(value = R.id.editBox, callback = OnTextChanged.Callback.TEXT_CHANGED)
	public void editTextChanged(CharSequence text, int start, int before, int count) {
		lastText = text;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	@OnEditorAction(R.id.editBox)
	public boolean editEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if (roomType == RoomType.VIEWER_PEOPLE || roomType == RoomType.SOPCAST_PEOPLE) {
				MobclickAgent.onEvent(getContext(), "");
			}
			sendCurrentMessage();
			return true;
		}
		return false;
	}
	
	
	
	/**
	 * Barrage off: the text is emoji-parsed and sent as chat, with the room id as both room and
	 * target. Barrage on: the raw text goes to sendBarrage unparsed.
	 */
	private void sendCurrentMessage() {
		if (!mBarrageSwitch.isChecked()) {
			EmojiCodeParser parser = EmojiCodeParser.getInstance();
			String input = parser.parse(mEditBox.getText().toString());
			sendMessage(String.valueOf(roomId), String.valueOf(roomId), input);
		} else {
			sendBarrage(String.valueOf(roomId), mEditBox.getText().toString());
		}
	}

	private void sendMessage(String roomId, String targetId, String messageText) {
		// The sender is created on first use and kept, because the reply handlers ask this same
		// instance whether a reply's _sid is one of its pending requests.
		if (chatSender == null) {
			chatSender = new ChatSender();
		}
		// A roomType outside the four handled values, null included, sends nothing.
		if (roomType == RoomType.SOPCAST_ACTOR || roomType == RoomType.VIEWER_ACTOR) {
			chatSender.sendActorMessage(messageText, targetId, roomId);
		} else if (roomType == RoomType.SOPCAST_PEOPLE || roomType == RoomType.VIEWER_PEOPLE) {
			chatSender.sendPeopleMessage(messageText, targetId, roomId);
		}
	}

	private void sendBarrage(String roomId, String messageText) {
		if (chatSender == null) {
			chatSender = new ChatSender();
		}
		chatSender.sendBarrage(messageText, roomType);
	}

	@OnClick(R.id.btnSendBox)
	public void sendBtnClicked(View v) {
		// 一秒内只发送一次
		long sendingTime = SystemClock.elapsedRealtime();
		// Example: a send at 5000 ms of elapsed time blocks taps until 6000 ms. A tap at 5600 ms
		// is dropped and one at 6000 ms goes through. elapsedRealtime is monotonic, so wall-clock
		// changes do not affect this check.
		if (sendingTime - lastSendTime >= 1000) {
			lastSendTime = SystemClock.elapsedRealtime();
			if (roomType == RoomType.VIEWER_PEOPLE || roomType == RoomType.SOPCAST_PEOPLE) {
				MobclickAgent.onEvent(getContext(), "");
			} else if (roomType == RoomType.VIEWER_ACTOR || roomType == RoomType.SOPCAST_ACTOR) {
				MobclickAgent.onEvent(getContext(), "");
			}
			sendCurrentMessage();
		}

	}

	public boolean isExpressionVisible() {
		return ViewUtils.isVisible(mExpressionContainer);
	}

	public void hideExpressionPanel() {
		ViewUtils.hideViews(true, mExpressionContainer);
		// The posted event also reaches this view's own EditBoxHideEvent handler while it is
		// registered. INVISIBLE keeps the view's space in the layout, unlike GONE.
		EventBus.getDefault().post(new LiveHouseEvents.EditBoxHideEvent(true, 0));
		setVisibility(INVISIBLE);
	}

	private Activity getActivity() {
		// Null when the view's context is not an Activity.
		return getContext() instanceof Activity ? (Activity) getContext() : null;
	}

	private InputMethodManager getInputManager() {
		return (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Pairs with the unregister in onDetachedFromWindow, so events arrive only while the view
		// is attached.
		EventBus.getDefault().register(this);
	}

	/**
	 * Room data and user data both carry the user's guizu level, and either one rebuilds the emoji
	 * pager with it.
	 */
	public void onEventMainThread(LiveHouseEvents.RoomDataEvent event) {
		setupExpressionPager(event.data.user.guizuLevel);
	}

	public void onEventMainThread(LiveHouseEvents.UserDataEvent event) {
		setupExpressionPager(event.data.user.guizuLevel);
	}

	/**
	 * Acts only on replies whose _sid the ChatSender still has pending. Status 0 counts the send
	 * and resets the box. Status -24 opens the anti-spam dialog and leaves the text so
	 * onCaptchaPassed can resend it. Any other code shows the server's message, and a timeout
	 * shows a toast.
	 */
	public void onEventMainThread(ChatDownstreamEvent event) {
		if (chatSender != null && chatSender.isPendingRequest(event.response.body._sid)) {
			if (!event.timeout) {
				int statusCode = event.response.body.cd;
				if (statusCode == 0) {
					sendCount.addAndGet(1);
					EventTracker.onEvent("room_speak_ok");
					MobclickAgent.onEvent(getContext(), "");

					// editText状态重置
					mEditBox.setText("");
					barrageDraft = null;
					mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
				} else if (-24 == statusCode) {
					showRubbishDialog();
				} else {
					ViewUtils.showToast(event.response.body.m);
				}
			} else {
				ViewUtils.showToast("\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6");
			}
		}
	}

	private void showRubbishDialog() {
		// The dialog is created once with this view as its callback and then reused. The isShowing
		// check keeps a repeated -24 reply from showing it twice.
		if (rubbishDialog == null) {
			rubbishDialog = new AnitRubbishDialog(getContext(), this);
		}
		if (!rubbishDialog.isShowing()) {
			rubbishDialog.show();
		}
	}
	
	private void dismissRubbishDialog() {
		if(rubbishDialog != null && rubbishDialog.isShowing()) {
			rubbishDialog.dismiss();
		}
	}

	public void onEventMainThread(LiveHouseEvents.RoomRequestEvent event) {
		queueRoomRequest();
	}

	/**
	 * Same status handling for the other reply type. On success it also lowers the stored coin
	 * count, drops normalDraft, sets the barrage hint and toggles the keyboard when the input
	 * manager reports active.
	 */
	public void onEventMainThread(ImDownstreamEvent event) {
		if (chatSender != null && chatSender.isPendingRequest(event.response.body._sid)) {
			if (!event.timeout) {
				int statusCode = event.response.body.cd;
				if (statusCode == 0) {
					sendCount.addAndGet(1);
					// 弹幕发送成功，本地金币减去2000
					CoinService.updateCoins(String.valueOf(Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins()) - 2000));
					// editText状态重置
					mEditBox.setText("");
					normalDraft = null;
					mEditBox.setHint(R.string.lf_live_chatbox_focus_hint);
					InputMethodManager manager = getInputManager();
					if (manager.isActive()) {
						manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				} else if (-24 == statusCode) {
					showRubbishDialog();
				} else {
					ViewUtils.showToast(event.response.body.m);
				}
			} else {
				ViewUtils.showToast("\u7f51\u7edc\u8bbf\u95ee\u8d85\u65f6");
			}
		}
	}

	public void onEventMainThread(LiveHouseEvents.EditBoxHideEvent event) {
		// Hides the keyboard only when the event's hideKeyboard flag is set.
		if (event.hideKeyboard) {
			ViewUtils.hideSoftInput(getActivity());
		}
	}

	@Override
	public void onCaptchaPassed() {
		// Closes the dialog and sends the text still in the box, which the -24 reply left in
		// place.
		dismissRubbishDialog();
		sendCurrentMessage();
	}

	/**
	 * Cancelling does nothing, so the unsent text stays in the box.
	 */
	@Override
	public void onCaptchaCancelled() {
	}
}
