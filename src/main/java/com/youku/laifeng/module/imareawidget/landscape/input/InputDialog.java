/*
 * Hosts the landscape chat input as a full-screen dialog pinned to the bottom, built around an
 * EditBoxView4BroadCast. It watches its own root layout for large height changes to react to the
 * soft keyboard. It talks to the rest of the room through EventBus: it posts dismissEvent,
 * showBottom, toast and coin events, and receives the server replies for horn and chat sends. A
 * reply with code -24 opens a reused anti-rubbish verification dialog, whose success callback
 * sends again through the edit box. EventBus registration starts in onCreate and lasts until
 * release is called.
 */
package com.youku.laifeng.module.imareawidget.landscape.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.MultBroadCastEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.lib.diff.service.imareawidget.IEditBox;
import com.youku.laifeng.module.imareawidget.common.IAntiRubbishListener;
import com.youku.laifeng.module.imareawidget.portrait.input.AnitRubbishDialog;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class InputDialog extends Dialog implements DialogInterface.OnDismissListener,IAntiRubbishListener{
	/**
	 * The owning activity, which is also handed to the edit box and used for system services and
	 * the screen height.
	 */
	private Activity mContext;
	private EditBoxView4BroadCast editBoxView4BroadCast;
	/**
	 * Bottom bar supplied by setBottomLayout; it must be set before the empty area is tapped,
	 * because doWhenKeyBoardChanged uses it without a null check.
	 */
	RelativeLayout mBottombts;
	private View inflate;
	/**
	 * Full screen height in pixels, read in onCreate; the layout listener uses a third of it to
	 * tell a keyboard change from a small resize.
	 */
	private int screenHeight;
	private InputMethodManager mInputMethodManager;

	public EditBoxView4BroadCast getEditBoxView4BroadCast() {
		return editBoxView4BroadCast;
	}

	/**
	 *软件盘输入状态发生改变的时候的回调
	 */
	private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// The bottom moved up by more than a third of the screen, which with ADJUST_RESIZE is
			// the window shrinking for the soft keyboard, so the voice panel is hidden. Example:
			// screenHeight 1920 gives a threshold of 640, and a bottom going from 1800 to 1000 (a
			// change of 800) qualifies. The zero checks skip the first layout, when the old bounds
			// are still 0.
			if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > screenHeight / 3)) {
				editBoxView4BroadCast.hideVoice();
				editBoxView4BroadCast.requestLayout();
			}
			// The bottom grew back by more than a third, so the keyboard has gone; the dialog asks
			// to be dismissed unless voice input is active, in which case it stays open.
			if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > screenHeight / 3)) {
				{
					if (isShowing() && editBoxView4BroadCast != null && !editBoxView4BroadCast.isVoicing()) {
						EventBus.getDefault().post(new MultBroadCastEvents.dismissEvent());
					}
				}
			}
		}
	};

	public InputDialog(Activity context) {
		this(context, -1);
	}

	public InputDialog(Activity context, int theme) {
		super(context, theme);
		this.mContext = context;
		mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		setOnDismissListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here means events arrive from the first show onward; release must be called
		// to unregister, otherwise the bus keeps a reference to this dialog.
		EventBus.getDefault().register(this);
		this.screenHeight = UIUtil.getScreenHeight(mContext);
		mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //布局随软键盘调整
		View decorView = window.getDecorView();
		// Clears the decor padding so the MATCH_PARENT content reaches the window edges.
		decorView.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
		inflate = View.inflate(mContext, R.layout.lf_dialog_input, null);
		setContentView(inflate);
		// The layout must contain an EditBoxView4BroadCast with this id, or the cast fails.
		editBoxView4BroadCast = (EditBoxView4BroadCast) inflate.findViewById(R.id.lf_editBoxview);
		editBoxView4BroadCast.setActivity(mContext);
		View viewSpace = inflate.findViewById(R.id.lf_space_input);
		// Tapping the empty area above the edit box asks listeners to dismiss and makes the bottom
		// bar visible again.
		viewSpace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new MultBroadCastEvents.dismissEvent());
				doWhenKeyBoardChanged(false);
			}
		});
		// Added last, after screenHeight and the edit box are set, because the listener reads
		// both.
		inflate.addOnLayoutChangeListener(layoutChangeListener);
	}

	public void setBottomLayout(RelativeLayout layout){
		mBottombts = layout;
	}

	/**
	 * true hides the bottom bar and false shows it; setBottomLayout must have been called first.
	 */
	private void doWhenKeyBoardChanged(boolean show){
		if (show){
			mBottombts.setVisibility(View.GONE);
		}else{
			mBottombts.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void show() {
		super.show();
		if (mInputMethodManager != null) {
		}
	}

	private void showSoftInput() {
		editBoxView4BroadCast.getmEditBox().requestFocusFromTouch();
		editBoxView4BroadCast.getmEditBox().requestFocus();
		editBoxView4BroadCast.getmEditBox().post(new Runnable() {
			@Override
			public void run() {
				editBoxView4BroadCast.showInput(true);
				mInputMethodManager.showSoftInput(editBoxView4BroadCast.getmEditBox(), 0);
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	@Override
	public void dismiss() {
		// Runs before super.dismiss so the edit box is still attached and its window token can be
		// used to hide the keyboard; afterwards showBottom is posted so the bottom bar can return.
		hideSoftInput();
		super.dismiss();
		EventBus.getDefault().post(new MultBroadCastEvents.showBottom());
	}

	private void saveTextTemp() {
		if (this.editBoxView4BroadCast != null) {
			Editable text = this.editBoxView4BroadCast.getmEditBox().getText();
			if (text != null && text.length() > 0) {
				if (this.editBoxView4BroadCast.isChecked()) {
					EditBoxView4BroadCast.mBarrageSendTempText = text;
				} else {
					EditBoxView4BroadCast.mNormalSendTempText = text;
				}
			}
		}
	}

	private void hideSoftInput() {
		editBoxView4BroadCast.showInput(false);
		mInputMethodManager.hideSoftInputFromWindow(editBoxView4BroadCast.getmEditBox().getWindowToken(), 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void release() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Handles the server reply for a horn send, clearing the input first whatever the outcome. cd
	 * 0 counts as success: the barrage text is cleared and 2000 is subtracted locally from the
	 * coin string, so "5000" becomes "3000", followed by a coin refresh and a toast of the message
	 * m.
	 */
	public void onEventMainThread(ImDownEvents.GoldHornResponseEvent event) {

		editBoxView4BroadCast.getmEditBox().setText("");

		JSONObject json = null;
		try {
			json = new JSONObject(event.args);
			JSONObject jsonBody = json.optJSONObject("body");
			String m = jsonBody.optString("m");

			// optInt returns 0 when cd is missing or not numeric, so such a reply takes the
			// success branch.
			int cd = jsonBody.optInt("cd");
			if (cd == 0) {

				editBoxView4BroadCast.cleanEditBarrage();
				UserInfo.getInstance().updateCoins("" + (StringUtils.parse2Long(UserInfo.getInstance().getUserInfo().getCoins()) - 2000));//自动减去发小喇叭所需的爱钻

				EventBus.getDefault().post(new MultBroadCastEvents.refreshCoinEvent()); //刷新我的爱钻数

				EventBus.getDefault().post(new MultBroadCastEvents.ShowCenterToastEvent(m));


			} else if (cd == -24) {
				showAntiRubbishVerifyDialog();// 反垃圾
			} else {
				// Any other code is passed with the context to isValiNoPhoneNumber, and the
				// message m is shown as a toast.
				LFHttpClient.getInstance().isValiNoPhoneNumber(mContext,cd);
				EventBus.getDefault().post(new MultBroadCastEvents.ShowCenterToastEvent(m));
			}
			// Posted for every reply that parses, including the verification case; a JSONException
			// skips it and is only printed.
			EventBus.getDefault().post(new MultBroadCastEvents.dismissEvent());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows the same flow as the horn reply, for ordinary chat. On success it clears the normal
	 * text, toasts m, and reports either a speech-send or a speak event to the IEditBox service,
	 * depending on whether voice input is active.
	 */
	public void onEventMainThread(ImDownEvents.LivehourseChatResponseEvent event) {

		editBoxView4BroadCast.getmEditBox().setText("");
		JSONObject json = null;
		try {
			json = new JSONObject(event.args);
			JSONObject jsonBody = json.optJSONObject("body");
			String m = jsonBody.optString("m");
			int cd = jsonBody.optInt("cd");
			if (cd == 0) {
				editBoxView4BroadCast.cleanEditNormal();
				EventBus.getDefault().post(new MultBroadCastEvents.ShowCenterToastEvent(m));

				if(editBoxView4BroadCast.isVoicing())
				{
					LaifengService.getService(IEditBox.class).onEvent_ROOM_SPEECH_SEND_LANDSCAPE_SUCCESS(getContext());
				}
				else
				{
					LaifengService.getService(IEditBox.class).onEvent_ROOM_SPEAK_OK(getContext());
				}

			} else if (cd == -24) {
				showAntiRubbishVerifyDialog();
			} else {
					LFHttpClient.getInstance().isValiNoPhoneNumber(mContext,cd);
					EventBus.getDefault().post(new MultBroadCastEvents.ShowCenterToastEvent(m));
			}
			EventBus.getDefault().post(new MultBroadCastEvents.dismissEvent());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Created once, on first need, and then reused; this dialog is its listener.
	 */
	private AnitRubbishDialog mDialog;

	private void showAntiRubbishVerifyDialog() {
		if(mDialog == null){
			 mDialog = new AnitRubbishDialog(getContext(),this);
		}
		// Repeated -24 replies do not show the verification dialog a second time while it is up.
		if(!mDialog.isShowing()){
			mDialog.show();
		}
	}

	private void hideAntiRubbishVerifyDialog() {
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
	}


	@Override
	public void verifySuccess() {
		hideAntiRubbishVerifyDialog();
		// After verification passes, the send is triggered again through the edit box's send
		// handler with a null view.
		editBoxView4BroadCast.sendBtnClicked(null);
	}

	@Override
	public void verifyFailed() {

	}

}
