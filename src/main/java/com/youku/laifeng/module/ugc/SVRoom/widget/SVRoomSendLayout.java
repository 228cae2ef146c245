/*
 * Builds a comment input bar with a text box, a send button, a tap area above them and an
 * expression pager, and hands checked text to a SendCommentListener. Each constructor stores the
 * context and calls init. init inflates the layout into this view, looks up the child views and
 * wires the text watcher, the focus and click listeners and the pager. show and hide switch the
 * bar, the expression panel and the soft keyboard together: show focuses the box, and hide clears
 * it. sendMsg checks network, login, emptiness and length in that order, and stops at the first
 * failure before calling the listener.
 */
package com.youku.laifeng.module.ugc.SVRoom.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.module.ugc.SVRoom.R;
import com.youku.laifeng.ugc.util.ActivityFinishHelper;
import com.youku.laifeng.ugc.widget.EditTextPreIme;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.ExpressionPageAdapter;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.widget.PagerExpression;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 输入框
 */
public class SVRoomSendLayout extends RelativeLayout implements
                                                     View.OnClickListener {
	/**
	 * Every method here checks this hook first; when it supports the method's key, the call goes
	 * to ipc$dispatch and the body is skipped.
	 */
	private static transient IpChange $ipChange;
	private Button sendButton;
	private EditTextPreIme editInput;
	private LinearLayout expressionContainer;
	private ViewPager expressionViewPager;
	private ImageView[] dotImages = null;
	private int currentIndex = 0;
	private LinearLayout dotLayout;
	private Context mContext;
	/**
	 * sendMsg compares this limit with NumberUtil.getLength of the text; its toast calls the limit
	 * 150 Chinese characters.
	 */
	private final float maxLength = 150f;
	private final LayoutInflater mInflater;
	/**
	 * Line count last seen by the text watcher; it starts at 1, and the watcher resets the margins
	 * whenever the box's count differs from it.
	 */
	private int mLine;
	private ExpressionPageAdapter expressionAdapter;
	private LinearLayout selectDotContainer;//表情下面的小圆点
	private LinearLayout sendContainer;
	/**
	 * Receives only text that passed every check in sendMsg; while it is null, a send that passes
	 * the checks has no effect.
	 */
	private SendCommentListener sendCommentListener;
	/**
	 * Area above the input bar; a tap on it makes the edit box run its close listener.
	 */
	private View topPaceView;
	private View view;

	public SVRoomSendLayout(Context con) {
		super(con);
		mInflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLine = 1;
		mContext = con;
		// init must run last because it inflates with mContext, which is assigned just above.
		init();
	}

	public SVRoomSendLayout(Context con, AttributeSet attrs) {
		super(con, attrs);
		mInflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLine = 1;
		mContext =con;
		init();
	}
	public SVRoomSendLayout(Context con, AttributeSet attrs, int defStyle) {
		super(con, attrs, defStyle);
		mInflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLine = 1;
		mContext = con;
		init();
	}

	public void init() {
		if (AndroidInstantRuntime.support($ipChange, "27390")) {
			$ipChange.ipc$dispatch("27390", new Object[]{this});
			return;
		}
		// attachToRoot is true, so the layout is added under this RelativeLayout and the call
		// returns this view, whose findViewById reaches the children.
		view = LayoutInflater
				.from(mContext)
				.inflate(R.layout.lf_sv_room_input_layout, this, true);
		topPaceView = view
				.findViewById(R.id.top_pace_id);
		sendButton = (Button) view
				.findViewById(R.id.btn_send_id);
		editInput = (EditTextPreIme) view
				.findViewById(R.id.edit_chat_inputbox);
		editInput.addTextChangedListener(new TextWatcher() {
			private static transient IpChange $ipChange;

			@Override
			public void afterTextChanged(Editable editable) {
				if (AndroidInstantRuntime.support($ipChange, "27532")) {
					$ipChange.ipc$dispatch("27532", new Object[]{this, editable});
					return;
				}
				// Send is enabled only while the box holds at least one character; a null or empty
				// Editable disables it.
				if (editable == null || TextUtils.isEmpty(editable.toString())) {
                    sendButton.setEnabled(false);
                }else {
                    sendButton.setEnabled(true);
                }
				// When the line count changes, both margins are set to 4dp and the new count is
				// stored, so the params are not reapplied on every keystroke.
				if (mLine != editInput.getLineCount()) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)editInput.getLayoutParams();
                    params.topMargin = Utils.DpToPx(4.0f);
                    params.bottomMargin = Utils.DpToPx(4.0f);
                    editInput.setLayoutParams(params);
					mLine = editInput.getLineCount();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
				if (AndroidInstantRuntime.support($ipChange, "27520")) {
					$ipChange.ipc$dispatch("27520", new Object[]{this, arg0, arg1, arg2, arg3});
				}
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
				if (AndroidInstantRuntime.support($ipChange, "27527")) {
					$ipChange.ipc$dispatch("27527", new Object[]{this, arg0, arg1, arg2, arg3});
				}
			}
		});
		expressionContainer = (LinearLayout) view
				.findViewById(R.id.expression_container);
		dotLayout = (LinearLayout)view
				.findViewById(R.id.dot_layout_id);
		selectDotContainer = (LinearLayout)view
				.findViewById(R.id.expression_select_dot_container);
		expressionViewPager = (ViewPager) view
				.findViewById(R.id.expresstion_viewpager);
		// initExpressionPager looks up the pager and the dot container again through findViewById,
		// so it does not depend on the fields assigned just above.
		initExpressionPager();
		editInput.setOnFocusChangeListener(focusChangeListener);
		editInput.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		topPaceView.setOnClickListener(this);
		// The text class with the multi-line flag, setSingleLine(false) and no horizontal
		// scrolling let long comments wrap onto new lines instead of scrolling sideways.
		editInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		editInput.setSingleLine(false);
		editInput.setHorizontallyScrolling(false);
		sendContainer = (LinearLayout)view
				.findViewById(R.id.send_container);
	}

	private void initExpressionPager() {
		if (AndroidInstantRuntime.support($ipChange, "27396")) {
			$ipChange.ipc$dispatch("27396", new Object[]{this});
			return;
		}
		expressionViewPager = (ViewPager)findViewById(R.id.expresstion_viewpager);
		expressionViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private static transient IpChange $ipChange;

			@Override
			public void onPageSelected(int position) {
				if (AndroidInstantRuntime.support($ipChange, "27337")) {
					$ipChange.ipc$dispatch("27337", new Object[]{this, position});
					return;
				}
				// Both tabs are reset to grey on transparent, and then the tab for the new page is
				// highlighted. Pages 0 and 1 highlight the normal tab and show the dots; page 2
				// highlights the other tab and hides the dots.
				final TextView nanrms = (TextView)findViewById(R.id.normal_exp);;
				final TextView guizu = (TextView)findViewById(R.id.guizu_exp);
				nanrms.setTextColor(getResources().getColor(R.color.lf_color_676767));
				nanrms.setBackgroundColor(getResources().getColor(R.color.lf_transparent));
				guizu.setTextColor(getResources().getColor(R.color.lf_color_676767));
				guizu.setBackgroundColor(getResources().getColor(R.color.lf_transparent));
				switch (position) {
					case 2:
						selectDotContainer.setVisibility(View.INVISIBLE);
						guizu.setTextColor(getResources().getColor(R.color.lf_color_0ba9b1));
						guizu.setBackgroundResource(R.drawable.lf_gift_tab_select_bg);
						break;
					case 1:
						selectDotContainer.setVisibility(View.VISIBLE);
						nanrms.setTextColor(getResources().getColor(R.color.lf_color_0ba9b1));
						nanrms.setBackgroundResource(R.drawable.lf_gift_tab_select_bg);
						// The dots are updated only when there are exactly two; on page 1 the
						// second dot becomes focused and the first returns to the default look.
						if (dotImages.length == 2) {
							dotImages[1].setImageResource(R.drawable.lf_indicator_for_banner_focused);
							dotImages[0].setImageResource(R.drawable.lf_indicator_for_banner_default_black);
						}
						break;
					case 0:
						selectDotContainer.setVisibility(View.VISIBLE);
						nanrms.setTextColor(getResources().getColor(R.color.lf_color_0ba9b1));
						nanrms.setBackgroundResource(R.drawable.lf_gift_tab_select_bg);
						if (dotImages.length == 2) {
							dotImages[0].setImageResource(R.drawable.lf_indicator_for_banner_focused);
							dotImages[1].setImageResource(R.drawable.lf_indicator_for_banner_default_black);
						}
						break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				if (AndroidInstantRuntime.support($ipChange, "27328")) {
					$ipChange.ipc$dispatch("27328", new Object[]{this, arg0, arg1, arg2});
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				if (AndroidInstantRuntime.support($ipChange, "27324")) {
					$ipChange.ipc$dispatch("27324", new Object[]{this, arg0});
				}
			}
		});
		selectDotContainer = (LinearLayout)findViewById(R.id.expression_select_dot_container);
		// This class gives the adapter a new empty list and never adds to it.
		ArrayList<PagerExpression> mExpressionList = new ArrayList<>();
		expressionAdapter = new ExpressionPageAdapter(mExpressionList);
		expressionViewPager.setAdapter(expressionAdapter);
	}

	/**
	 * When the box gains focus the expression panel is hidden; losing focus leaves the panel as it
	 * is.
	 */
	private final OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
		private static transient IpChange $ipChange;

		@Override
		public void onFocusChange(View arg0, boolean isFocus) {
			if (AndroidInstantRuntime.support($ipChange, "27553")) {
				$ipChange.ipc$dispatch("27553", new Object[]{this, arg0, isFocus});
				return;
			}
			if (isFocus) {
				if (expressionContainer != null) {
					expressionContainer
							.setVisibility(View.GONE);
				}

			}
		}
	};


	@Override
	public void onClick(View view) {
		if (AndroidInstantRuntime.support($ipChange, "27427")) {
			$ipChange.ipc$dispatch("27427", new Object[]{this, view});
			return;
		}
		// Works by view id: the send button sends; the edit box moves from the expression panel to
		// the keyboard; the top area fires the edit box's close listener.
		if (sendButton.getId() == view.getId()) {
			sendMsg();
		} else if (editInput.getId() == view.getId()) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// The 50dp SquareFloatingButtonHeight event is posted only when the panel was visible,
			// so only on a real switch from panel to keyboard.
			if (expressionContainer.getVisibility() == View.VISIBLE) {
				EventBus.getDefault().post(new DynamicEvents.SquareFloatingButtonHeight(Utils.DpToPx(50.0f)));
			}
			expressionContainer.setVisibility(View.GONE);
			ActivityFinishHelper.showSoftInput(mContext, editInput);
		} else if(topPaceView.getId() == view.getId()) {
			editInput.invokeCloseListener();
		}

	}

	public void setSendCommentListener(SendCommentListener listener) {
		if (AndroidInstantRuntime.support($ipChange, "27434")) {
			$ipChange.ipc$dispatch("27434", new Object[]{this, listener});
			return;
		}
		this.sendCommentListener = listener;
	}

	private Activity getActivity() {
        if (AndroidInstantRuntime.support($ipChange, "27443")) {
			return (Activity) $ipChange.ipc$dispatch("27443", new Object[]{this});
		}
        // Returns null when the view's context is not an Activity instance.
        return (getContext() instanceof Activity) ? (Activity) getContext() : null;
    }

	/**
	 * 执行发送操作
	 */
	public void sendMsg() {
		if (AndroidInstantRuntime.support($ipChange, "27448")) {
			$ipChange.ipc$dispatch("27448", new Object[]{this});
			return;
		}
		// The order is network, then login, then empty text, then length; a true result from
		// needLogin ends the send without a toast.
		if (!NetWorkUtil.isNetworkConnected(mContext)) {
			ToastUtil.showToast(mContext, "网络连接失败，请稍后重试");
			return;
		}
		if (ServiceLocator.getService(ILogin.class).needLogin((Activity)mContext,
				"page_laifengvideo")) {
			return;
		}
		String content = editInput.getText().toString();
		// Only a truly empty string is rejected here; text made only of spaces goes on to the
		// length check and to the listener.
		if (content.equalsIgnoreCase("")) {
			Toast.makeText(mContext, "请输入内容!", Toast.LENGTH_SHORT).show();
			return;
		}
		// The room left is 150 minus the rounded getLength result. A length of 150.4 rounds to 150
		// and leaves 0, which passes; 150.6 rounds to 151 and leaves -1, which is refused.
		float textLength = maxLength - Math.round(NumberUtil.getLength(content.toString()));
		if ((int) textLength < 0) {
			Toast.makeText(mContext, "最多只可输入150个汉字", Toast.LENGTH_SHORT).show();
			return;
		}
		if (sendCommentListener != null) {
			// The box is not cleared after sending; only hide clears it.
			sendCommentListener.onSend(content);
		}
	}


	//弹出键盘
	public void show(String hint) {
		if (AndroidInstantRuntime.support($ipChange, "27450")) {
			$ipChange.ipc$dispatch("27450", new Object[]{this, hint});
			return;
		}
		// When focus actually moves to the box, requesting it also runs focusChangeListener, which
		// hides the expression panel.
		editInput.requestFocus();
		// A null or empty hint falls back to the lf_go_talk string.
		if(!TextUtils.isEmpty(hint)) {
			editInput.setHint(hint);
		} else {
			editInput.setHint(mContext.getString(R.string.lf_go_talk));
		}
		UIUtil.setGone(this, false);
		UIUtil.setGone(expressionContainer, true);
		((Activity)mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The window is switched to always-visible input with resize before the keyboard is
		// requested, so the layout resizes to sit above it.
		ActivityFinishHelper.showSoftInput(mContext, editInput);
	}

	//隐藏键盘
	public void hide() {
		if (AndroidInstantRuntime.support($ipChange, "27466")) {
			$ipChange.ipc$dispatch("27466", new Object[]{this});
			return;
		}
		// Any draft text is discarded on hide, so the next show starts with an empty box.
		if (editInput.getText().length() > 0) {
			editInput.setText("");
		}
		expressionContainer.setVisibility(View.GONE);
		setVisibility(View.GONE);
		((Activity)mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Reverses show: the panel and the bar go away, the window is set to always-hidden input,
		// and then the keyboard is dismissed.
		ActivityFinishHelper.hideSoftInput(mContext, editInput);
	}


	@Override
	protected void onDetachedFromWindow() {
		if (AndroidInstantRuntime.support($ipChange, "27469")) {
			$ipChange.ipc$dispatch("27469", new Object[]{this});
			return;
		}
		super.onDetachedFromWindow();
		LogUtil.e("MRZ", "onDetach");
	}

	public void setBackEnable(boolean enable) {
		if (AndroidInstantRuntime.support($ipChange, "27474")) {
			$ipChange.ipc$dispatch("27474", new Object[]{this, enable});
			return;
		}
		editInput.setBackEnable(enable);
	}

	public void setBackCloseSoftInputLinstener(EditTextPreIme.CloseInputSoftListener linstener) {
		if (AndroidInstantRuntime.support($ipChange, "27478")) {
			$ipChange.ipc$dispatch("27478", new Object[]{this, linstener});
			return;
		}
		// This is the same listener that a tap on the top area fires through invokeCloseListener.
		editInput.setICloseInputSoft(linstener);
	}

	public void setSendContainerBackground() {
		if (AndroidInstantRuntime.support($ipChange, "27484")) {
			$ipChange.ipc$dispatch("27484", new Object[]{this});
			return;
		}
		// Paints the send row opaque black, with alpha FF.
		sendContainer.setBackgroundColor(0xFF000000);
	}

	/**
	 * Implemented by the host; it is called only with text that passed the network, login, empty
	 * and length checks in sendMsg.
	 */
	public interface SendCommentListener {

		/**
		 * 发送时
		 *
		 * @param content 内容
		 */
		void onSend(String content);

	}

}
