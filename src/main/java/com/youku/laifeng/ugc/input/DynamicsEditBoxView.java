/*
 * Implements an input bar with an edit box, a send button, an expression toggle button and an
 * expression panel, and switches between the soft keyboard and the panel by changing the window's
 * soft input mode and the panel's visibility. Each text change enables or disables the send
 * button, enforces a character limit and switches the expression button's tag between "expression"
 * and "clear". The send button hands the raw text to a host listener, while the IME action goes
 * through buildAndSendContent. The view registers with EventBus only while attached and handles
 * send replies whose sid matches its own IMSendUpStreamRequest, showing VIP tips, an anti-spam
 * dialog or toasts.
 */
package com.youku.laifeng.ugc.input;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.module.imareawidget.common.IAntiRubbishListener;
import com.youku.laifeng.baselib.commonwidget.ugc.dialog.AnitRubbishDialog;
import com.youku.laifeng.baselib.commonwidget.ugc.widget.EditTextPreIme;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.baseutil.widget.input.EditBoxView;
import com.youku.laifeng.module.imareawidget.common.Bean.IMChatMessage;
import com.youku.laifeng.module.imareawidget.common.Bean.IMGoldHornMessage;
import com.youku.laifeng.baseutil.widget.input.IMSendUpStreamRequest;
import com.youku.laifeng.baseutil.widget.input.VipTipsPopupWindow;
import com.youku.laifeng.module.roomwidgets.showlive.viptips.VipTipsView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.imareawidget.IEditBox;
import com.youku.laifeng.ugc.R;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.ExpressionPanel;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.listener.OnExpressionClickListener;

import de.greenrobot.event.EventBus;

/**
 * 聊天输入框，控制emojicon和键盘的显示隐藏
 */
public class DynamicsEditBoxView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener
        , CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, IAntiRubbishListener {
    private static final String TAG = EditBoxView.class.getSimpleName();

    private final Context mContext;
    private EditTextPreIme mEditBox;
    private TextView mBtnSendBox;
    private ImageView mBtnChatExpression;
    private ExpressionPanel mExpressionContainer;
    private VipTipsPopupWindow mVipTipsPopupWindow;
    private AnitRubbishDialog mDialog;

    private boolean isUseHorn;
    /**
     * Read once from the lf_isAchor styleable attribute, false when absent.
     */
    private final boolean isAchor;
    private StringBuffer mStrbuf;
    private CharSequence mTemp;
    private RoomType mRoomType;
    private IMSendUpStreamRequest mIMSendUpStreamRequest;
    /**
     * Time in milliseconds of the last accepted send click; starting at 0 lets the first click
     * through.
     */
    private long mLastTime = 0;
    private OnExpressionClickListener mExpressionListener;
    private String mScreenId = "";
    private String mOutArgs = "";
    /**
     * 输入框是否多行 默认单行
     */
    private int mLine = 1;

    /**
     * Tag values for the expression button: with clearTag set, a click empties the edit box
     * instead of toggling the panel.
     */
    private String clearTag = "clear";
    private String expressionTag = "expression";

    private int mRoomId;

    /**
     * Default limit of 30; mSpace is the remaining room, recomputed on every text change from this
     * limit.
     */
    private int maxSize = 30;
    private int mSpace = maxSize;

    private OnSendClickListener sendClickListener;
    private OnExpressionBoardShowListener expressionBoardShowListener;

    public DynamicsEditBoxView(Context context) {
        this(context, null);
    }

    public DynamicsEditBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DynamicsEditBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The TypedArray must be recycled after reading, which is why isAchor is copied into a
        // final field first.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lf_EditBoxView, 0, 0);
        isAchor = typedArray.getBoolean(R.styleable.lf_EditBoxView_lf_isAchor, false);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        // Inflating with this as root adds the layout's children to this LinearLayout, so the
        // findViewById calls below depend on it running first.
        View.inflate(getContext(), R.layout.lf_dynamics_detail_editbox, this);

        mExpressionContainer = (ExpressionPanel) findViewById(R.id.expressionPanel_dynamics);
        mEditBox = (EditTextPreIme) findViewById(R.id.lf_editBox_dynamics);
        mBtnSendBox = (TextView) findViewById(R.id.iv_lf_im_chat_send_dynamics);
        mBtnChatExpression = (ImageView) findViewById(R.id.lf_im_btn_chat_expression);

        mEditBox.setOnClickListener(this);
        mEditBox.setOnFocusChangeListener(this);
        mEditBox.addTextChangedListener(this);
        mEditBox.setOnEditorActionListener(this);

        mBtnSendBox.setOnClickListener(this);
        mBtnChatExpression.setOnClickListener(this);
        mStrbuf = new StringBuffer();
        setOrientation(LinearLayout.VERTICAL);

        // Bound to the edit box; it is only handed to the panel later, in
        // initExpressionViewByUser.
        mExpressionListener = new OnExpressionClickListener(mContext, mEditBox);
    }

    public void setEditText(String text) {
        mEditBox.setText(text);
        // Moves the cursor to the end of the new text so typing continues after it.
        mEditBox.setSelection(mEditBox.getText().length());
    }

    /**
     * 加载哪些表情数据由登录的用户决定，也就是用户没有登录就只加载正常的表情，登录的话就加载VIP和超级VIP的表情
     */
    public void initExpressionViewByUser() {
        // Called from initExpressionViewByUser and again on each ActorRoomInfoGetEvent, so the
        // panel can be rebuilt after the user state changes.
        if (null != mExpressionContainer) {
            mExpressionContainer.initExpressionView(getContext(), mExpressionListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering pairs with the register call in onAttachedToWindow; the popup and dialog
        // are dismissed so they do not outlive the view.
        EventBus.getDefault().unregister(this);
        hideTipsPopupWindow();
        hideAntiRubbishVerifyDialog();
    }

    private void requireEditBoxFocus() {
        // setGone with false makes this whole view visible before the edit box takes focus.
        UIUtil.setGone(false, this);
        mEditBox.setFocusable(true);
        mEditBox.requestFocus();
        // Posting lets the focus request complete before the keyboard is asked for; the cast
        // assumes the context is an Activity.
        post(new Runnable() {
            @Override
            public void run() {
                //延迟弹出输入法
                UIUtil.showSoftInputBox((Activity) getContext());
            }
        });
    }

    /**
     * @return 输入框的内容
     */
    public String getEditTextContent() {
        return mEditBox.getText().toString();
    }

    public void setOutArgs(String outArgs) {
        mOutArgs = outArgs;
    }

    public void setScreenId(String screenId) {
        mScreenId = screenId;
    }

    public void expressionBtnClicked() {
        // 按钮处于清空状态时，点击清空输入框
        Object tag = mBtnChatExpression.getTag();
        if (tag != null && tag.equals(clearTag)) {
            mEditBox.setText("");
            return;
        }

        if (this.expressionBoardShowListener != null) {
            UIUtil.isVisiable(mExpressionContainer);
        }
        // Panel hidden: show it and hide the keyboard. ADJUST_NOTHING keeps the layout from
        // resizing while the keyboard leaves. Panel shown: the reverse, with ADJUST_RESIZE.
        if (!UIUtil.isVisiable(mExpressionContainer)) {
            hidePkOnExpressionClick();
            if (getActivity() != null) {
                // Without an Activity nothing changes in this branch except the posted event.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                UIUtil.setGone(false, mExpressionContainer);
                UIUtil.hideSoftInputBox(getActivity());
                mBtnChatExpression.setImageResource(R.drawable.dago_pgc_ic_jianpan);
            }
        } else {
            showPkOnExpressionClick();
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // toggleSoftInput flips the keyboard state, so it brings the keyboard back here
                // because the first branch had hidden it.
                if (getInputManager() != null)
                getInputManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            UIUtil.setGone(true, mExpressionContainer);
            UIUtil.showSoftInputBox(this);
            mBtnChatExpression.setImageResource(R.drawable.dago_pgc_ic_biaoqing);
        }
    }

    /**
     * Posted just before the panel is shown; showPkOnExpressionClick posts the matching event
     * before the keyboard returns.
     */
    public void hidePkOnExpressionClick() {
        EventBus.getDefault().post(new ViewerLiveEvents.ExpressionClickEvent());
    }

    public void showPkOnExpressionClick() {
        EventBus.getDefault().post(new ViewerLiveEvents.keyBoardClickEvent());
    }


    /**
     * 设置输入框最多能输入的字数
     * @param maxsize 输入最大字数
     */
    public void setMaxSize(int maxsize) {
        // Zero or negative values are ignored and the previous limit stays; mSpace is only updated
        // on the next text change.
        if (maxsize <= 0) {
            return;
        }

        maxSize = maxsize;
    }

    public void editAfterTextChanged(Editable editable) {
        // 输入之后，若编辑框有字符，发送按钮才为有效状态
        if (editable == null || TextUtils.isEmpty(editable.toString())) {
            mBtnSendBox.setEnabled(false);
        } else {
            mBtnSendBox.setEnabled(true);
        }
        // 获取输入的内容
        String editString = editable != null ? editable.toString() : "";
        // 输入限制字数
        mSpace = maxSize - (int) (Math.round(NumberUtil.getLengthCH(editString)));
        // When the expression button is hidden, only the limit is enforced and the button's tag
        // and icon are left as they are.
        if (!UIUtil.isVisiable(mBtnChatExpression)) {
           if (mSpace < 0) {
            // 字数大于限制值提示
            editable.delete(editable.length() - 1, editable.length());
            ToastUtil.showToast(getContext(), "输入超过" + maxSize + "字了呦", UIUtil.dip2px(50));
           }
            return;
        }

        if (mSpace < 0) {
            // 字数大于限制值提示
            editable.delete(editable.length() - 1, editable.length());
            ToastUtil.showToast(getContext(), "输入超过" + maxSize + "字了呦", UIUtil.dip2px(50));
            // 切换表情图片为清空
            Object tag = mBtnChatExpression.getTag();
            // Over the limit the tag becomes clear, so the next button click empties the box; the
            // icon is not changed here.
            if (tag == null || tag.equals(expressionTag)) {
                mBtnChatExpression.setTag(clearTag);
            }
        } else {
            Object tag = mBtnChatExpression.getTag();
            // Back within the limit, the expression tag and icon are restored.
            if (tag == null || tag.equals(clearTag)) {
                mBtnChatExpression.setTag(expressionTag);
                mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
            }
        }
    }

    public void setRoomId(int roomId) {
        mRoomId = roomId;
    }

    public boolean editEditorAction(TextView v, int actionId, KeyEvent event) {
        // && binds tighter than ||, so IME_ACTION_DONE alone is enough, while IME_NULL also needs
        // an Enter key-down event.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL && event != null
                && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // 统计：记录用户发送的次数
            if (mRoomType == RoomType.VIEWER_PEOPLE || mRoomType == RoomType.SOPCAST_PEOPLE) {
                // The statistics event is sent only for the two people room types and only when an
                // IEditBox service is registered.
                if (ServiceLocator.getService(IEditBox.class) != null) {
                    ServiceLocator.getService(IEditBox.class).onEvent_V30_PEOPLE_LIVE_COMMENT_SOFT_KEYBOARD(getContext());
                }
            }
            // Empty text is not sent, but the action is still consumed by returning true.
            if (!TextUtils.isEmpty(mEditBox.getText().toString())) {
                buildAndSendContent();
            }
            return true;
        }
        return false;
    }

    public void buildAndSendContent() {
        // Text is sent through onHornClick only when isUseHorn is true. EditBoxClickEvent sets it
        // back to false.
        if (isUseHorn) {
            onHornClick(String.valueOf(mRoomId), mEditBox.getText().toString());
        } else {
            mEditBox.getText().toString();
        }
    }

    /**
     * The request is created lazily and reused, and the reply handlers below match replies by sid
     * against this same instance.
     */
    private void onHornClick(String liveId, String input) {
        if (mIMSendUpStreamRequest == null) {
            mIMSendUpStreamRequest = new IMSendUpStreamRequest();
        }
        mIMSendUpStreamRequest.sendGoldHorn(input, mRoomType);
    }

    // 设置光标位置
    public void setCursorPosition(int position) {
        // An out-of-range position makes setSelection throw; the exception is dropped and the
        // cursor stays where it was.
        try {
            mEditBox.setSelection(position);
        } catch (Exception e) {
        }
    }

    public void sendBtnClicked() {
        // 如果距离上次发送小于1000ms，防止用户快速点击发送按钮
        if (System.currentTimeMillis() - mLastTime < 1000) {
            return;
        }
        // Updated even when no listener is set, so those clicks also restart the 1000 ms window.
        mLastTime = System.currentTimeMillis();
        // 直接将数据发出去
        if (this.sendClickListener != null) {
            // There is no empty check here; editAfterTextChanged keeps the send button disabled
            // while the box is empty.
            this.sendClickListener.onSendClickListener(mEditBox.getText().toString());
        }
    }

    public boolean isVisiableForExpression() {
        return UIUtil.isVisiable(mExpressionContainer);
    }

    public void hideExpressionContainer() {
        UIUtil.setGone(true, mExpressionContainer);
        // This view is registered too, so it receives the event and hides the keyboard when its
        // context is an Activity.
        EventBus.getDefault().post(new ViewerLiveEvents.HideSoftKeyBoardEvent(true, 0));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the box switches to resize mode, closes the panel and restores the expression
        // icon.
        if (id == R.id.lf_editBox_dynamics) {//点击输入框
            if (getActivity() == null) {
                return;
            }
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (UIUtil.isVisiable(mExpressionContainer)) {
                UIUtil.setGone(true, mExpressionContainer);
            }
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
        } else if (id == R.id.lf_im_btn_chat_expression) {//点击emojicon按钮
            expressionBtnClicked();
        } else if (id == R.id.iv_lf_im_chat_send_dynamics) {//点击发送按钮
            sendBtnClicked();
        }
    }

    /**
     * Returns null for a context that is not an Activity; callers then skip all window and
     * keyboard changes.
     */
    private Activity getActivity() {
        if (getContext() instanceof Activity) return (Activity) getContext();
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscriber methods named onEventMainThread are delivered by EventBus on the main thread.
        EventBus.getDefault().register(this);
    }

    private InputMethodManager getInputManager() {
        if (getActivity() == null) return null;
        return (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int id = view.getId();
        if (id == R.id.lf_editBox_dynamics) {
            // The soft input mode is reset on both focus gain and focus loss; the panel is only
            // closed on gain.
            if (getActivity() != null)
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (hasFocus && mExpressionContainer != null && UIUtil.isVisiable(mExpressionContainer)) {
                mExpressionContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mTemp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        editAfterTextChanged(editable);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return editEditorAction(v, actionId, event);
    }

    @Override
    public void verifySuccess() {
        hideAntiRubbishVerifyDialog();
        buildAndSendContent();
    }

    @Override
    public void verifyFailed() {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both branches show the expression button. When checked, an open panel is closed and the
        // keyboard toggled back; when unchecked, the keyboard is toggled only if the input method
        // is not active.
        if (isChecked) {
            if (getActivity() == null) {
                return;
            }
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            UIUtil.setGone(false, mBtnChatExpression);
            if (UIUtil.isVisiable(mExpressionContainer) && getInputManager() != null) {
                getInputManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                UIUtil.setGone(true, mExpressionContainer);
            }
            mEditBox.setHint(R.string.lf_live_chatbox_focus_hint);
        } else {
            // 显示表情
            UIUtil.setGone(false, mBtnChatExpression);
            mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
            if (getInputManager() != null && !getInputManager().isActive()) {
                getInputManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void showVipTipsPopupWindow(View view) {
        // Any popup already showing is closed first, so only one exists at a time.
        hideTipsPopupWindow();
        VipTipsView tipsView = new VipTipsView(getContext());
        try {
            mVipTipsPopupWindow = new VipTipsPopupWindow(getContext(), tipsView, view);
            mVipTipsPopupWindow.setOffset(0, 0);
            mVipTipsPopupWindow.setOutsideTouchable(false);
            mVipTipsPopupWindow.show();

            // The popup closes itself after 3000 ms; if it was already dismissed,
            // hideTipsPopupWindow does nothing.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideTipsPopupWindow();
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideTipsPopupWindow() {
        try {
            // The field is cleared only after a showing popup is dismissed.
            if (mVipTipsPopupWindow != null && mVipTipsPopupWindow.isShowing()) {
                mVipTipsPopupWindow.dismiss();
                mVipTipsPopupWindow = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ViewerLiveEvents.ActorRoomInfoGetEvent event) {
        initExpressionViewByUser();
    }

    public void onEventMainThread(LiveRoomEvents.ImTopicClickEvent event) {
        // The spans cover only the topic name, so the two trailing spaces and any later typing
        // stay plain.
        SpannableString spannableString = new SpannableString(event.topicName + "  ");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, event.topicName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mEditBox.getContext(), R.color.lf_CTB02)), 0, event.topicName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色
        // The text size is 15 dip, since the second argument marks the value as dip.
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, event.topicName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体大小

        Editable editable = mEditBox.getText();
        editable.append(spannableString);
        // setText runs the text watcher again, so the character limit also applies to the appended
        // topic.
        mEditBox.setText(editable);
        mEditBox.setSelection(editable.length());
    }

    public void onEventMainThread(ImUpDownEvents.SendChatMessageEvent event) {
        // Only replies whose sid matches this view's request are handled. Code 0 clears the box,
        // -26 shows the VIP tips, -24 opens the verification dialog, and any other code goes to
        // isValiNoPhoneNumber with the server message shown as a toast.
        IMChatMessage imChatMessage = FastJsonTools.deserialize(event.responseArgs, IMChatMessage.class);
        if (mIMSendUpStreamRequest != null && imChatMessage != null && imChatMessage.body != null
                && mIMSendUpStreamRequest.isSpecifySid(imChatMessage.body._sid)) {
            if (!event.isTimeOut) {
                if (imChatMessage.body.cd == 0) {
                    ServiceLocator.getService(IEditBox.class).onEvent_V30_SHOW_LIVEHOUSE_SEND_MSG_SUCCESS(getContext());
                    mEditBox.setText("");
                    mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
                } else if (-26 == imChatMessage.body.cd) {
                    // 显示VIP提示
                    showVipTipsPopupWindow(this);
                } else if (-24 == imChatMessage.body.cd) {
                    //防刷弹窗提示
                    showAntiRubbishVerifyDialog();
                } else {
                    LFHttpClient.getInstance().isValiNoPhoneNumber((Activity) getContext(), imChatMessage.body.cd);
                    ToastUtil.showToast(getContext(), imChatMessage.body.m, UIUtil.dip2px(50));
                }
            } else {
                ToastUtil.showToast(getContext(), "网络请求超时", UIUtil.dip2px(50));
            }
        }
    }

    private void showAntiRubbishVerifyDialog() {
        // Created once and reused, with this view as the listener, so verifySuccess and
        // verifyFailed come back here.
        if (mDialog == null) {
            mDialog = new AnitRubbishDialog(getContext(), this);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void hideAntiRubbishVerifyDialog() {
        if (mDialog == null) {
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void onEventMainThread(ImUpDownEvents.SendGoldHornEvent imGoldHornMessage) {
        // Same sid matching as chat replies. On success the box is cleared with the focus hint
        // rather than the normal one, and only -24 has special handling.
        IMGoldHornMessage message = FastJsonTools.deserialize(imGoldHornMessage.responseArgs, IMGoldHornMessage.class);
        if (mIMSendUpStreamRequest != null && message != null && message.body != null
                && mIMSendUpStreamRequest.isSpecifySid(message.body._sid)) {
            if (!imGoldHornMessage.isTimeOut) {
                if (message.body.cd == 0) {
                    if (message.body.rbs > 0) {
                        // Example: stored coins "1000" and rbs 200 give an updated value of "800";
                        // a zero rbs leaves the coins unchanged.
                        UserInfo.getInstance().updateCoins(String.valueOf(NumberUtil.parse2Long(
                                UserInfo.getInstance().getUserInfo().getCoins()) - message.body.rbs));
                    }
                    mEditBox.setText("");
                    mEditBox.setHint(R.string.lf_live_chatbox_focus_hint);
                } else if (-24 == message.body.cd) {
                    showAntiRubbishVerifyDialog();
                } else {
                    LFHttpClient.getInstance().isValiNoPhoneNumber((Activity) getContext(), message.body.cd);
                    ToastUtil.showToast(getContext(), message.body.m);
                }
            } else {
                ToastUtil.showToast(getContext(), "网络访问超时");
            }
        }
    }

    /**
     * 麦克风权限请求结果回调
     */
    public void onEventMainThread(CommonEvents.RequestMicPermissionResultEvent event) {
        // The box is focused and the keyboard requested whatever the permission result was.
        requireEditBoxFocus();
    }

    public void onEventMainThread(ViewerLiveEvents.EditBoxClickEvent event) {
        mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
        // Switches sending back from horn mode before focusing the box.
        isUseHorn = false;
        requireEditBoxFocus();
        if (mBtnChatExpression != null) {
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
        }
    }

    public void onEventMainThread(ViewerLiveEvents.HideSoftKeyBoardEvent event) {
        if (event.isHide && getActivity() != null) {
            UIUtil.hideSoftInputBox(getActivity());
        }
    }

    /**
     * Receives the raw edit box text, which may still contain spans' plain characters, when the
     * send button is clicked.
     */
    public interface OnSendClickListener {
        public void onSendClickListener(String content);
    }

    /**
     * 表情面板显示/隐藏监听接口
     */
    public interface OnExpressionBoardShowListener {
    }

    public void setOnSendClickListener(OnSendClickListener sendListener) {
        this.sendClickListener = sendListener;
    }

    public void setOnExpressionBoardShowListener(OnExpressionBoardShowListener listener) {
        this.expressionBoardShowListener = listener;
    }

    public void setHint(String hint) {
        mEditBox.setHint(hint);
    }

    public void initCommentEditText() {
        // Multi-line text input; the next two calls make long text wrap instead of scrolling
        // sideways.
        mEditBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mEditBox.setSingleLine(false);
        mEditBox.setHorizontallyScrolling(false);
    }

    public EditTextPreIme getEditBox() {
        return mEditBox;
    }

    public void setBackEnable(boolean canBack) {
        mEditBox.setBackEnable(canBack);
    }

    public void setICloseInputSoft(EditTextPreIme.CloseListener listener){
        mEditBox.setICloseInputSoft(listener);
    }

    /**
     * Only the icon is reset; the button's tag keeps its current value.
     */
    public void initChatExpression() {
        if (mBtnChatExpression != null) {
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
        }
    }
}
