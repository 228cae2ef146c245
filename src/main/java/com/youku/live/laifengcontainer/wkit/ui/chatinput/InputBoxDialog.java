/*
 * A bottom-anchored chat input dialog that collects a text message with inline expression images
 * and hands it to a send callback. The constructor caches the input method manager and the
 * screen's short and long sides. onCreate inflates the layout, wires every listener to this object
 * and pads the root view for the orientation. show() opens the window, then after a delay focuses
 * the edit box, raises the keyboard and reports a tracking event. Sending, from the button or the
 * keyboard action, converts expression text, checks length and calls OnSendClickListener.
 * OnInputDialogShowListener must be set before show(), dismiss() or an expression-button tap,
 * since those call it without a null check.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatinput;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionPanel;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.commonwidget.expression.listener.ExpressionClickListener;
import com.youku.laifeng.baselib.commonwidget.ugc.widget.EditTextPreIme;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.StringUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.laifengcontainer.R;

/**
 * 底部输入对话框
 */
public class InputBoxDialog extends Dialog implements DialogInterface.OnKeyListener,
        TextWatcher, View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener {
    private static final String TAG = "InputBoxDialog";
    /**
     * Messages are rejected once their rounded length reaches this value, so at most 29 units are
     * accepted.
     */
    private static final int MAX_SIZE = 30;
    private TextView mSendBtn;
    private EditTextPreIme mInputEditText;
    private ImageView mExpressionBtn;
    private ExpressionPanel mExpressionPanel;
    private View mRootView;//根控件,键盘顶起布局
    private InputMethodManager mInputMethodManager;
    private OnInputDialogShowListener onInputDialogShowListener;
    private Context mContext;
    /**
     * A value of 1 means no side padding; any other value makes setRootViewOrientation pad the
     * root view on both sides.
     */
    private int mOrientation = 1;
    private OnSendClickListener onSendClickListener;

    /**
     * Left and right padding, in pixels, applied to the root view; it stays 0 when mOrientation is
     * 1.
     */
    private int offset = 0;
    private int mSrceenWidth;
    private int mSrceenHeight;

    private CheckBox mBarrageSwitch;
    private boolean mBarrageSwitchEnable = false;

    /**
     * When true, the next dismiss skips the dialogShow(false) callback; dismiss then resets it to
     * false, so it covers a single call.
     */
    private boolean isFirstDismiss;
    private String mRoomId;
    private String mScreenId;

    public InputBoxDialog(@NonNull Context context, int orientation) {
        super(context, R.style.lfcontainer_InputBoxDialogStyle);
        this.mContext = context;
        mOrientation = orientation;
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Taking the min and max of width and height makes these the short and long screen sides,
        // whatever the current rotation.
        mSrceenWidth = Math.min(UIUtil.getScreenWidth(getContext()), UIUtil.getFullActivityHeight(getContext()));
        mSrceenHeight = Math.max(UIUtil.getScreenWidth(getContext()), UIUtil.getFullActivityHeight(getContext()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        // Must follow initView, because it pads mRootView and would fail on a null view; the
        // expression panel setup that follows depends on initView the same way.
        setRootViewOrientation();
        mExpressionPanel.initExpression(getContext(), mExpressionListener);
        setOnKeyListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mRootView = findViewById(R.id.lfcontainer_rootPanel);
        mSendBtn = (TextView) findViewById(R.id.lfcontainer_btnSendBox);
        mInputEditText = (EditTextPreIme) findViewById(R.id.lfcontainer_editBox);
        mExpressionBtn = (ImageView) findViewById(R.id.lfcontainer_btnChatExpression);
        mExpressionPanel = (ExpressionPanel) findViewById(R.id.lfcontainer_expressionPanel);
        mBarrageSwitch = (CheckBox) findViewById(R.id.lf_barrageSwitch);

        mBarrageSwitch.setOnCheckedChangeListener(this);
        mSendBtn.setOnClickListener(this);
        mExpressionBtn.setOnClickListener(this);
        mInputEditText.setOnClickListener(this);
        mInputEditText.setOnFocusChangeListener(this);
        mInputEditText.addTextChangedListener(this);
        mInputEditText.setOnEditorActionListener(this);

        // Applied here because setEnableBarrage may run before onCreate, when the switch is still
        // null and its refresh does nothing.
        refreshBarrageStatus();
    }

    public void setEnableBarrage(boolean mBarrageEnabled) {
        mBarrageSwitchEnable = mBarrageEnabled;
        refreshBarrageStatus();
    }

    private void refreshBarrageStatus() {
        if (mBarrageSwitch != null) {
            if (mBarrageSwitchEnable) {
                mBarrageSwitch.setVisibility(View.VISIBLE);
            } else {
                mBarrageSwitch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when the switch is enabled, exists and is checked; a hidden switch never counts
     * even if it was left checked.
     */
    public boolean useHorn() {
        if (mBarrageSwitchEnable && mBarrageSwitch != null && mBarrageSwitch.isChecked()) {
            return true;
        }
        return false;
    }

    private int getLayoutId() {
        return R.layout.lfcontainer_view_inputbox;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so width, bottom gravity, zero dim and the transparent background
        // are set again each time the dialog is shown.
        setDialogTheme();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing window focus, for example to another window, closes the dialog and its keyboard.
        if (!hasFocus) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Without a navigation bar the window is shown non-focusable first, so the owner activity
        // can be made full screen before focus is allowed back.
        if (ViewUtils.getNavigationBarHeight(getContext()) > 0) {
            super.show();
        } else {
            //不可聚焦状态下show，设置全屏隐藏底部虚拟键后再恢复可聚焦
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            ViewUtils.setFullScreen(getOwnerActivity());
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        //延迟唤起键盘
        mSendBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInputEditText != null) {
                    mInputEditText.requestFocus();
                    if (mInputMethodManager != null && mInputEditText != null) {
                        mInputMethodManager.toggleSoftInputFromWindow(mInputEditText.getWindowToken(),
                                InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                }
                uploadUT(2201);
            }
        }, 200);
        onInputDialogShowListener.dialogShow(true);
    }

    @Override
    public void dismiss() {
        //先隐藏输入法
        if (mInputMethodManager != null && mInputEditText != null) {
            // The keyboard is hidden before super.dismiss, while the edit box still has its window
            // token.
            mInputMethodManager.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
        }
        if (!isFirstDismiss) {
            onInputDialogShowListener.dialogShow(false);
        }
        super.dismiss();
        isFirstDismiss = false;
    }

    public void isFirstDismiss(boolean isFirstDismiss) {
        this.isFirstDismiss = isFirstDismiss;
    }

    /**
     * 设置dialog样式
     * 填充父控件，自定义属性
     */
    private void setDialogTheme() {
        DisplayMetrics dm = new DisplayMetrics();
        Window window = getWindow();
        if (window != null) {
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width from the display metrics is set first; the attributes below then override it
            // with MATCH_PARENT and WRAP_CONTENT.
            window.setLayout(dm.widthPixels, getWindow().getAttributes().height);

            final View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            lp.dimAmount = 0.0f;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }


    public boolean isVisiableForExpression() {
        return UIUtil.isVisiable(mExpressionPanel);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mSendBtn.getId()) {
            // The login check runs only when the context is an Activity and an ILogin service
            // exists; if needLogin returns true the dialog closes and nothing is sent.
            if (mContext != null && (mContext instanceof Activity) && ServiceLocator.getService(ILogin.class) != null) {
                boolean noNeedLogin = !ServiceLocator.getService(ILogin.class).needLogin((Activity) mContext, "需要登录才能发言哦");
                if (!noNeedLogin) {
                    dismiss();
                    return;
                }
            }
            sendMessage();
        } else if (v.getId() == mExpressionBtn.getId()) {
            expressionBtnClicked();
        } else if (v.getId() == mInputEditText.getId()) {
            inputEditTextClicked();
        }
    }

    private void inputEditTextClicked() {
        LogUtil.i(TAG, "inputEditTextClicked");
        // Tapping the edit box hides the expression panel and restores the expression icon, so the
        // keyboard takes that space.
        if (UIUtil.isVisiable(mExpressionPanel)) {
            UIUtil.setGone(true, new ExpressionPanel[]{mExpressionPanel});
        }
        mExpressionBtn.setImageResource(R.drawable.lfcontainer_icon_biaoqing);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (v.getId() == mInputEditText.getId()) {
            if (hasFocus) {
                if (mExpressionPanel != null && UIUtil.isVisiable(mExpressionPanel)) {
                    mExpressionPanel.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Send and Done both send and consume the event; other actions return false so the default
        // editor handling proceeds.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
            sendMessage();
            return true;
        }
        return false;
    }

    private void sendMessage() {
        // With no listener set, nothing is sent and no tracking event is reported.
        if (onSendClickListener != null) {
            //转换表情内容
            String msg = mInputEditText.getText().toString();
            // The length check runs on the converted string, not on the text shown in the box.
            msg = ExpressionConfig.getInstance().getConvertStringWithResName(msg);
            if (isExceedLimit(msg)) {
                ToastUtil.showToast(AppContext.getAppContext(), "留言不能超过30字", UIUtil.dip2px(50));
                return;
            }
            // The edit box is not cleared here; callers use clearText after a successful send.
            onSendClickListener.sendMessage(msg, useHorn());

            uploadUT(2101);
        }
    }

    public OnSendClickListener getOnSendClickListener() {
        return this.onSendClickListener;
    }

    public void setOnSendClickListener(OnSendClickListener l) {
        this.onSendClickListener = l;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void setOnInputDialogShowListener(OnInputDialogShowListener listener) {
        this.onInputDialogShowListener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        editAfterTextChanged(s);
    }

    private void editAfterTextChanged(Editable s) {
        // Only the enabled state changes with empty or non-empty text, because both branches set
        // the same white color.
        if (s != null && !TextUtils.isEmpty(s.toString())) {
            mSendBtn.setEnabled(true);
            mSendBtn.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            mSendBtn.setEnabled(false);
            mSendBtn.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    private boolean isExceedLimit(String str) {
        // Example: a count of 30 gives 30 - 30 = 0, so the message is rejected; a count of 29
        // gives 1 and is accepted.
        int count = (int) Math.round(StringUtil.getLengthCH(str));
        return (MAX_SIZE - count) <= 0;
    }

    private ExpressionClickListener mExpressionListener = new ExpressionClickListener() {
        @Override
        public void onExpressionClick(String txt, int resId) {
            // The delete key acts as backspace and treats an expression as a four-character token:
            // with the cursor at 6, characters 2 to 6 are checked and removed together if they
            // match an expression, otherwise only character 5 goes; with the cursor at 1 to 3 one
            // character goes, and at 0 nothing happens.
            if (txt.equals("lf_delete")) {
                Spanned s = mInputEditText.getEditableText();
                int start = mInputEditText.getSelectionStart();
                if (start >= 4) {
                    int currIndex = start - 4;
                    if (RegularExpressionUtil.isExpression(s.subSequence(currIndex, start))) {
                        mInputEditText.getText().delete(currIndex, start);
                    } else {
                        mInputEditText.getText().delete(start - 1, start);
                    }
                } else if (start > 0) {
                    mInputEditText.getText().delete(start - 1, start);
                }
                mInputEditText.invalidate();
            } else {
                // Other taps insert txt at the cursor with an 18 dp image span over its first four
                // characters; txt needs at least four characters or setSpan throws.
                Bitmap bitmap = BitmapFactory.decodeResource(UIUtil.getResources(), resId);
                bitmap = Bitmap.createScaledBitmap(bitmap, Utils.DpToPx(18), Utils.DpToPx(18), true);
                ImageSpan imageSpan = new ImageSpan(getContext(), bitmap);
                SpannableString ss = new SpannableString(txt);
                ss.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int start = mInputEditText.getSelectionStart();
                // Inserts at the selection start without removing any selected text.
                mInputEditText.getText().insert(start, ss);
            }
        }
    };

    private void expressionBtnClicked() {
        // Opening the panel notifies smallBtnClick(true), switches the icon to the keyboard icon
        // and hides the keyboard; closing it reverses each step and forces the keyboard back.
        if (!UIUtil.isVisiable(mExpressionPanel)) {
            onInputDialogShowListener.smallBtnClick(true);
            UIUtil.setGone(false, new ExpressionPanel[]{mExpressionPanel});
            mExpressionBtn.setImageResource(R.drawable.lfcontainer_icon_jianpan);
            //隐藏输入法
            if (mInputMethodManager != null && mInputEditText != null) {
                mInputMethodManager.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
            }
        } else {
            onInputDialogShowListener.smallBtnClick(false);
            UIUtil.setGone(true, new ExpressionPanel[]{mExpressionPanel});
            mExpressionBtn.setImageResource(R.drawable.lfcontainer_icon_biaoqing);
            if (mInputMethodManager != null && mInputEditText != null) {
                mInputMethodManager.toggleSoftInputFromWindow(mInputEditText.getWindowToken(),
                        InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }

        }
    }

    /**
     * Setting empty text fires afterTextChanged, which also disables the send button.
     */
    public void clearText() {
        if (mInputEditText != null) {
            mInputEditText.setText("");
            mInputEditText.setHint(R.string.lf_live_chatbox_normal_hint);
        }
    }

    /**
     * dialogShow reports open and close from show and dismiss; smallBtnClick reports whether the
     * expression panel was opened.
     */
    public interface OnInputDialogShowListener {
        void dialogShow(boolean isShow);

        void smallBtnClick(boolean isSmall);
    }

    /**
     * Receives the converted message and whether the barrage switch was on when it was sent.
     */
    public interface OnSendClickListener {
        void sendMessage(String msg, boolean useHorn);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, dismisses; returning false leaves the
        // event to the dialog's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //隐藏输入键盘
            dismiss();
        }

        return false;
    }


    private void setRootViewOrientation() {
        if (mOrientation == 1) {
            offset = 0;
        } else {
            // Centers a 16:9 area across the long side: width 1080 and height 2340 give 1080 * 16
            // / 9 = 1920 and (2340 - 1920) / 2 = 210 px per side; a screen narrower than 16:9
            // gives a negative value.
            offset = (mSrceenHeight - mSrceenWidth * 16 / 9) / 2;
        }
        mRootView.setPadding(offset, 0, offset, 0);
        LogUtil.i(TAG, "setRootViewOrientation offset: " + offset);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //弹幕开关切换
        if (isChecked) {
            // Both branches keep the expression button visible. Checking the switch sets the focus
            // hint and, if the panel is open, toggles the keyboard and hides the panel; unchecking
            // sets the normal hint.
            UIUtil.setGone(false, new ImageView[]{mExpressionBtn});
            if (UIUtil.isVisiable(mExpressionPanel)) {
                mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                UIUtil.setGone(true, new ExpressionPanel[]{mExpressionPanel});
            }
            mInputEditText.setHint(R.string.lf_live_chatbox_focus_hint);
        } else {
            UIUtil.setGone(false, new ImageView[]{mExpressionBtn});
            mInputEditText.setHint(R.string.lf_live_chatbox_normal_hint);
            if(!mInputMethodManager.isActive()){
                //输入法未激活时弹出键盘
                mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Used only by uploadUT; until this is called, both ids in tracking events are null.
     */
    public void setRoomInfo(String roomId, String screenId) {
        mRoomId = roomId;
        mScreenId = screenId;
    }

    private void uploadUT(int actionId) {
        // The room id fills both the room and live fields, and scm is empty; the event is built
        // even when no IUTService exists, but it is only sent if one does.
        UTEntity entity = UTPageLiveRoom.getInstance().getChatSentEntity(actionId,
                new RoomParamsBuilder().setRoomid(mRoomId).setLiveid(mRoomId).setScreenid(mScreenId).setScm("").build());
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).send(entity);
        }
    }
}
