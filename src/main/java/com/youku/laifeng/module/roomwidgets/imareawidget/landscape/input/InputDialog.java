/*
 * Shows a full-screen, bottom-aligned input dialog for landscape mode that hosts an
 * EditBoxView4BroadCast and reacts to replies from the chat and gold-horn sends on EventBus.
 * onCreate registers the dialog on the default EventBus, and release() removes it, so those two
 * calls must be paired. A layout-change listener on the root view compares each new bottom edge
 * with the old one to tell when the window shrinks or grows by more than a third of the screen
 * height. Reply handlers read a "body" object from the event's JSON, branch on its "cd" code, and
 * post toast, coin and dismiss events. A -24 code opens an anti-spam check whose success callback
 * sends again.
 */
package com.youku.laifeng.module.roomwidgets.imareawidget.landscape.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.imareawidget.common.IAntiRubbishListener;
import com.youku.laifeng.baselib.commonwidget.ugc.dialog.AnitRubbishDialog;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.MultBroadCastEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.imareawidget.IEditBox;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own dismiss listener and as the IAntiRubbishListener for the verification dialog it
 * creates.
 */
public class InputDialog extends Dialog implements DialogInterface.OnDismissListener, IAntiRubbishListener {
    private static transient IpChange $ipChange;
    private Activity mContext;
    private View rootView;
    private EditBoxView4BroadCast editBoxView;//横屏底下输入互动的地方
    /**
     * Supplied from outside through setBottomLayout and made visible when the blank space above
     * the input is tapped, so it must be set before that tap happens.
     */
    RelativeLayout bottomLayout;
    /**
     * Read once in onCreate; a third of it is the threshold the layout listener uses to detect
     * large size changes.
     */
    private int screenHeight;
    private InputMethodManager mInputMethodManager;
    /**
     * Created lazily on the first -24 reply and then reused for later ones.
     */
    private AnitRubbishDialog mDialog;

    /**
     * Registers the dialog as its own dismiss listener, so onDismiss below runs after every
     * dismissal.
     */
    public InputDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        setOnDismissListener(this);
    }

    public EditBoxView4BroadCast getEditBoxView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21627")) {
            return (EditBoxView4BroadCast) ipChange.ipc$dispatch("21627", new Object[]{this});
        }
        return editBoxView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21629")) {
            ipChange.ipc$dispatch("21629", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        screenHeight = UIUtil.getScreenHeight(mContext);
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        Window window = getWindow();
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, and that change in the
        // root view's bottom edge is what layoutChangeListener detects.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Zero decor padding plus MATCH_PARENT size and BOTTOM gravity make the content fill the
        // whole window with the input at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        rootView = View.inflate(mContext, R.layout.lf_dialog_input, null);
        setContentView(rootView);
        editBoxView = (EditBoxView4BroadCast) rootView.findViewById(R.id.lf_editBoxview);
        //设置父亲
        editBoxView.setActivity(mContext);
        // A tap on the empty area asks listeners to dismiss and shows the external bottom bar
        // again.
        rootView.findViewById(R.id.lf_space_input).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21584")) {
                    ipChange.ipc$dispatch("21584", new Object[]{this, v});
                    return;
                }
                EventBus.getDefault().post(new MultBroadCastEvents.dismissEvent());
                updateBottomVisibility(false);

            }
        });

        // Added after setContentView so the listener watches the inflated root whose size changes
        // with the keyboard.
        rootView.addOnLayoutChangeListener(layoutChangeListener);
    }

    public void setBottomLayout(RelativeLayout relativeLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21630")) {
            ipChange.ipc$dispatch("21630", new Object[]{this, relativeLayout});
            return;
        }
        this.bottomLayout = relativeLayout;
    }

    /**
     * True hides bottomLayout and false shows it; a null bottomLayout here would throw.
     */
    private void updateBottomVisibility(final boolean gone) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21631")) {
            ipChange.ipc$dispatch("21631", new Object[]{this, gone});
            return;
        }
        if (gone) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21571")) {
                ipChange.ipc$dispatch("21571", new Object[]{this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom});
                return;
            }
            // Shrink check: with screenHeight 1080 the threshold is 360, so a bottom edge moving
            // from 1080 to 600 (a drop of 480) switches the edit box to voice mode; a zero on
            // either side is skipped as an unmeasured layout.
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > (screenHeight / 3)) {
                editBoxView.showVoiceMode();
                //前面showVoiceMode会请求布局，将按钮会无画面，主动请求一下布局
                editBoxView.requestLayout();
            }
            // Grow check: the bottom edge moving down by more than a third while the dialog is
            // showing posts a dismiss event, but only when the edit box is not in keyboard mode.
            if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > (screenHeight / 3) && isShowing()) {
                if (editBoxView != null && !editBoxView.isKeyboardMode()) {
                    EventBus.getDefault().post(new MultBroadCastEvents.dismissEvent());
                }
            }
        }
    };

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21632")) {
            ipChange.ipc$dispatch("21632", new Object[]{this});
            return;
        }
        super.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21628")) {
            ipChange.ipc$dispatch("21628", new Object[]{this, dialog});
        }
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21634")) {
            ipChange.ipc$dispatch("21634", new Object[]{this});
            return;
        }
        // The keyboard is hidden first, while the edit box's window token still refers to the
        // dialog's live window; the showBottom event is posted only after the dialog is gone.
        hideSoftInput();
        super.dismiss();
        EventBus.getDefault().post(new MultBroadCastEvents.showBottom());
    }

    /**
     * 收起输出框
     */
    private void hideSoftInput() {
        // Uses the edit box's window token, so editBoxView must already exist; before onCreate it
        // is null.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21636")) {
            ipChange.ipc$dispatch("21636", new Object[]{this});
            return;
        }
        mInputMethodManager.hideSoftInputFromWindow(editBoxView.getmEditBox().getWindowToken(), 0);
    }

    @Override
    protected void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21637")) {
            ipChange.ipc$dispatch("21637", new Object[]{this});
            return;
        }
        super.onStop();
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21638")) {
            ipChange.ipc$dispatch("21638", new Object[]{this});
            return;
        }
        // Undoes the EventBus registration from onCreate; without it the bus keeps a reference to
        // this dialog and keeps delivering replies to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 金喇叭
     *
     * @param responseEvent
     */
    public void onEventMainThread(ImDownEvents.GoldHornResponseEvent responseEvent) {
        // EventBus calls this on the main thread when a gold-horn reply arrives, so it can touch
        // views directly.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21639")) {
            ipChange.ipc$dispatch("21639", new Object[]{this, responseEvent});
            return;
        }
        // The input is cleared before parsing, so the text is gone even when the reply reports an
        // error or cannot be parsed.
        editBoxView.getmEditBox().setText("");
        try {
            JSONObject json = new JSONObject(responseEvent.args);
            JSONObject body = json.optJSONObject("body");
            String m = body.optString("m");
            int code = body.optInt("cd");
            // On code 0 the barrage draft is cleared and the cached coin balance is reduced
            // locally: a stored "5000" becomes 3000 and is written back before refreshCoinEvent is
            // posted.
            if (code == 0) {
                editBoxView.clearBarrageDraft();
                UserInfo userInfo = UserInfo.getInstance();
                long coins = NumberUtil.parse2Long(userInfo.getUserInfo().getCoins());
                coins -= 2000;
                userInfo.updateCoins(NumberUtil.valueOf(coins));
                EventBus.getDefault().post(new MultBroadCastEvents.refreshCoinEvent());
                EventBus.getDefault().post(new MultBroadCastEvents.ShowCenterToastEvent(m));
            } else if (code == -24) {
                showAntiRubbishVerifyDialog();
            } else {
                // Any other code is passed to the phone-number check and its message "m" is shown
                // as a centre toast.
                LFHttpClient.getInstance().isValiNoPhoneNumber(mContext, code);
                EventBus.getDefault().post(new MultBroadCastEvents.ShowCenterToastEvent(m));
            }
            // Posted after every parsed reply whatever the code; a JSONException skips it, so the
            // dialog stays open.
            EventBus.getDefault().post(new MultBroadCastEvents.dismissEvent());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 聊天消息回包
     *
     * @param chatResponseEvent
     */
    public void onEventMainThread(ImDownEvents.LivehourseChatResponseEvent chatResponseEvent) {
        // Chat reply handler; it follows the same code branches as the gold-horn handler but
        // clears the normal draft and deducts no coins.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21640")) {
            ipChange.ipc$dispatch("21640", new Object[]{this, chatResponseEvent});
            return;
        }
        editBoxView.getmEditBox().setText("");
        try {
            JSONObject json = new JSONObject(chatResponseEvent.args);
            JSONObject body = json.optJSONObject("body");
            String m = body.optString("m");
            int code = body.optInt("cd");
            if (code == 0) {
                editBoxView.clearNormalDraft();
                EventBus.getDefault().post(new MultBroadCastEvents.ShowCenterToastEvent(m));
                // On success the statistics event reported depends on whether the edit box is
                // currently in keyboard mode or voice mode.
                if (editBoxView.isKeyboardMode()) {
                    ServiceLocator.getService(IEditBox.class).onEvent_ROOM_SPEECH_SEND_LANDSCAPE_SUCCESS(getContext());
                } else {
                    ServiceLocator.getService(IEditBox.class).onEvent_ROOM_SPEAK_OK(getContext());
                }
            } else if (code == -24) {
                showAntiRubbishVerifyDialog();
            } else {
                LFHttpClient.getInstance().isValiNoPhoneNumber(mContext, code);
                EventBus.getDefault().post(new MultBroadCastEvents.ShowCenterToastEvent(m));
            }
            EventBus.getDefault().post(new MultBroadCastEvents.dismissEvent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAntiRubbishVerifyDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21641")) {
            ipChange.ipc$dispatch("21641", new Object[]{this});
            return;
        }
        // The same verification dialog instance is reused, and this object is passed in as its
        // result listener.
        if (mDialog == null) {
            mDialog = new AnitRubbishDialog(getContext(), this);
        }
        // Skipping show() when it is already visible keeps repeated -24 replies from stacking
        // dialogs.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void hideAntiRubbishVerifyDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21642")) {
            ipChange.ipc$dispatch("21642", new Object[]{this});
            return;
        }
        // Nothing to hide when no -24 reply has created the dialog yet.
        if (mDialog == null) {
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void verifySuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21643")) {
            ipChange.ipc$dispatch("21643", new Object[]{this});
            return;
        }
        // After a passed check the dialog closes and the edit box's send handler runs again with a
        // null view.
        hideAntiRubbishVerifyDialog();
        editBoxView.onSendButtonClick(null);
    }

    @Override
    public void verifyFailed() {
        IpChange ipChange = $ipChange;
        // A failed check only reaches the dispatch hook; the verification dialog remains as it
        // was.
        if (AndroidInstantRuntime.support(ipChange, "21644")) {
            ipChange.ipc$dispatch("21644", new Object[]{this});
        }
    }
}
