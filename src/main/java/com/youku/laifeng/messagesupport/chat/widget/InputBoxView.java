/*
 * Provides a chat input bar: a text box, a send button, a switch icon and an expression panel, all
 * inflated together from one layout. Each constructor finds the views first and then wires the
 * listeners. Sending happens either by the send button or by the keyboard's send action. In both
 * cases the typed text is converted through ExpressionConfig and the result goes to the
 * OnSendMessageListener set by the host. The switch icon toggles between the expression panel and
 * the soft keyboard, changing the window's soft-input mode, the panel's visibility and the icon
 * image together.
 */
package com.youku.laifeng.messagesupport.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.SoftKeyboardUtil;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.messagesupport.IInputBoxView;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.ExpressionPanel;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.listener.OnExpressionClickListener;

public class InputBoxView extends LinearLayout implements View.OnClickListener,View.OnFocusChangeListener,TextView.OnEditorActionListener {
    /**
     * When AndroidInstantRuntime.support accepts this handler for a method's key, ipc$dispatch
     * handles that call and the method body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "InputBoxView";
    private ImageView mSwitchBox;
    private EditText mEditText;
    private Button mSendButton;
    /**
     * Shown and hidden only through mAnimationController. showExpressionOrKeyboard,
     * isExpressionViewShow, hideExpressionView and the text-box click all read or change its
     * visibility.
     */
    private ExpressionPanel mExpressionContainer;
    /**
     * Kept from construction. showExpressionOrKeyboard casts it to Activity to reach the window,
     * so the switch icon needs an Activity context here.
     */
    private Context mContext = null;
    private OnSendMessageListener mSendMessageListener = null;
    private AnimationController mAnimationController = null;
    public InputBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must come first, because initListener dereferences the views it finds.
        initView(context);
        initListener();
    }

    public InputBoxView(Context context) {
        super(context);
        initView(context);
        initListener();
    }

    public InputBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListener();
    }

    private void initView(Context context){
        if (AndroidInstantRuntime.support($ipChange, "24925")) {
            $ipChange.ipc$dispatch("24925", new Object[]{this, context});
            return;
        }
        mContext = context;
        mAnimationController = new AnimationController();
        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.lf_view_input_box,this, true);
        mEditText = (EditText) findViewById(R.id.inputBox);
        mSwitchBox = (ImageView) findViewById(R.id.switchBox);
        mSendButton = (Button) findViewById(R.id.sendButton);
        mExpressionContainer = (ExpressionPanel) findViewById(R.id.expressionPanel);
        // The panel's click listener is given this context and this EditText.
        mExpressionContainer.initExpressionView(context,new OnExpressionClickListener(mContext, mEditText));
    }

    private void initListener(){
        if (AndroidInstantRuntime.support($ipChange, "24927")) {
            $ipChange.ipc$dispatch("24927", new Object[]{this});
            return;
        }
        mSwitchBox.setOnClickListener(this);
        mSendButton.setOnClickListener(this);
        mEditText.setOnEditorActionListener(this);
        mEditText.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (AndroidInstantRuntime.support($ipChange, "24877")) {
                    $ipChange.ipc$dispatch("24877", new Object[]{this, s, start, count, after});
                    return;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AndroidInstantRuntime.support($ipChange, "24879")) {
                    $ipChange.ipc$dispatch("24879", new Object[]{this, s, start, before, count});
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (AndroidInstantRuntime.support($ipChange, "24885")) {
                    $ipChange.ipc$dispatch("24885", new Object[]{this, s});
                    return;
                }
                // The button is enabled only while the box holds at least one character, and
                // whitespace still counts. The IME send action bypasses the button entirely, so
                // sendMessage repeats its own empty check.
                if(s == null || TextUtils.isEmpty(s.toString())){
                    mSendButton.setEnabled(false);
                }else {
                    mSendButton.setEnabled(true);
                }
            }
        });
        // One-shot layout listener: on the first global layout it focuses the box and then
        // unregisters itself, so later layouts do not pull focus back.
        mEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (AndroidInstantRuntime.support($ipChange, "24914")) {
                    $ipChange.ipc$dispatch("24914", new Object[]{this});
                    return;
                }
                mEditText.requestFocus();
                // API levels above JELLY_BEAN use removeOnGlobalLayoutListener. JELLY_BEAN and
                // below use the older removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    mEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mEditText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Must be set before any send, because sendMessage calls this listener without a null check.
     */
    public void setSendMessageListener(OnSendMessageListener listener){
        if (AndroidInstantRuntime.support($ipChange, "24928")) {
            $ipChange.ipc$dispatch("24928", new Object[]{this, listener});
            return;
        }
        mSendMessageListener = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "24929")) {
            return ((Boolean) $ipChange.ipc$dispatch("24929", new Object[]{this, v, actionId, event})).booleanValue();
        }
        LogUtil.i(TAG,"onEditorAction[]>>>action Id = "+actionId);
        LogUtil.i(TAG,"onEditorAction[]>>>key event Id = "+event);
        // Returns true only for IME_ACTION_SEND, which both sends and consumes the action. Any
        // other action id returns false, so the default editor handling proceeds.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage();
            handled = true;
        }else{
            handled = false;
        }
        return handled;
    }

    private void sendMessage() {
        if (AndroidInstantRuntime.support($ipChange, "24930")) {
            $ipChange.ipc$dispatch("24930", new Object[]{this});
            return;
        }
        // The raw text goes through getConvertStringWithResName first, so the emptiness test
        // applies to the converted string, not the typed one.
        String message = ExpressionConfig.getInstance().getConvertStringWithResName(mEditText.getText().toString());
        // An empty result shows a toast instead of calling the listener. The box is not cleared on
        // either path.
        if(TextUtils.isEmpty(message)){
            ToastUtil.showToast(mContext,"不能发送空消息");
        }else {
            mSendMessageListener.onSendMessage(message);
        }
    }

    private void showExpressionOrKeyboard(){
        if (AndroidInstantRuntime.support($ipChange, "24931")) {
            $ipChange.ipc$dispatch("24931", new Object[]{this});
            return;
        }
        // Only GONE counts as hidden here. GONE opens the panel and hides the keyboard; any other
        // visibility, including INVISIBLE, hides the panel and opens the keyboard.
        if(mExpressionContainer.getVisibility() == GONE) {
            LogUtil.i("chat_input", "关闭键盘，显示表情表");
            // SOFT_INPUT_ADJUST_NOTHING keeps the window from resizing while the keyboard goes
            // away and the panel takes its place.
            if(null != mContext)
                ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            mAnimationController.show(mExpressionContainer, 300, 100);
            mSwitchBox.setImageResource(R.drawable.lf_ic_input_for_comment);
            // Closing the keyboard is posted to the panel's message queue, so it runs after the
            // show call above has been issued.
            mExpressionContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "24900")) {
                        $ipChange.ipc$dispatch("24900", new Object[]{this});
                        return;
                    }
                    SoftKeyboardUtil.closeKeyboard(mContext, mEditText);
                }
            });
        }else{
            // SOFT_INPUT_ADJUST_RESIZE lets the window resize for the keyboard again. The keyboard
            // itself is opened through a 150 ms postDelayed on the panel.
            LogUtil.i("chat_input", "打开键盘，关闭表情表");
            ((Activity)mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mAnimationController.hide(mExpressionContainer, 300, 0);
            mSwitchBox.setImageResource(R.drawable.lf_icon_biaoqing);
            mExpressionContainer.postDelayed(new Runnable() {
                @Override public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "24820")) {
                        $ipChange.ipc$dispatch("24820", new Object[]{this});
                        return;
                    }
                    SoftKeyboardUtil.openKeyboard(mContext,mEditText);
                }
            },150);
        }
    }

    /**
     * True only for VISIBLE; GONE and INVISIBLE both count as not shown.
     */
    public boolean isExpressionViewShow(){
        if (AndroidInstantRuntime.support($ipChange, "24932")) {
            return ((Boolean) $ipChange.ipc$dispatch("24932", new Object[]{this})).booleanValue();
        }
        return mExpressionContainer.getVisibility() == VISIBLE;
    }

    public void hideExpressionView(){
        if (AndroidInstantRuntime.support($ipChange, "24933")) {
            $ipChange.ipc$dispatch("24933", new Object[]{this});
            return;
        }
        // Unlike the switch path, this leaves the soft-input mode and the keyboard as they are and
        // changes only the panel and the icon.
        mAnimationController.hide(mExpressionContainer, 300, 0);
        mSwitchBox.setImageResource(R.drawable.lf_icon_biaoqing);
    }

    /**
     * Returns exactly what SoftKeyboardUtil reports for the hide request.
     */
    public boolean closeKeyboardForResult(){
        if (AndroidInstantRuntime.support($ipChange, "24934")) {
            return ((Boolean) $ipChange.ipc$dispatch("24934", new Object[]{this})).booleanValue();
        }
        return SoftKeyboardUtil.closeKeyboard(mContext,mEditText);
    }

    public String getEditText(){
        if (AndroidInstantRuntime.support($ipChange, "24935")) {
            return (String) $ipChange.ipc$dispatch("24935", new Object[]{this});
        }
        // Returns the raw typed text, without the ExpressionConfig conversion that sendMessage
        // applies.
        return mEditText.getText().toString();
    }

    public void setEditText(String text){
        if (AndroidInstantRuntime.support($ipChange, "24936")) {
            $ipChange.ipc$dispatch("24936", new Object[]{this, text});
            return;
        }
        mEditText.setText(text);
    }

    public void setCursorPosition(int desc){
        if (AndroidInstantRuntime.support($ipChange, "24938")) {
            $ipChange.ipc$dispatch("24938", new Object[]{this, Integer.valueOf(desc)});
            return;
        }
        // EditText.setSelection throws IndexOutOfBoundsException when desc lies outside 0 to the
        // text length.
        mEditText.setSelection(desc);
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "24939")) {
            $ipChange.ipc$dispatch("24939", new Object[]{this, v});
            return;
        }
        // Clicks are matched by view id. Tapping the text box hides the panel and restores the
        // expression icon, without touching the keyboard or the soft-input mode.
        if(v.getId() == mEditText.getId()) {
            mAnimationController.hide(mExpressionContainer, 300, 0);
            mSwitchBox.setImageResource(R.drawable.lf_icon_biaoqing);
        }else if(v.getId() == mSendButton.getId()){
            // The send event is reported before sendMessage runs, so it fires even when the
            // message turns out empty.
            ServiceLocator.getService(IInputBoxView.class).OnEvent_PRIVATE_CHAT_SEND(mContext);
            sendMessage();
        }else if(v.getId() == mSwitchBox.getId()){
            showExpressionOrKeyboard();
        }
    }

    /**
     * The body holds only the dispatch check. This class never registers itself as a focus
     * listener, so this runs only if outside code attaches it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (AndroidInstantRuntime.support($ipChange, "24940")) {
            $ipChange.ipc$dispatch("24940", new Object[]{this, v, Boolean.valueOf(hasFocus)});
        }
    }

    /**
     * Receives the converted message text. It is invoked only from sendMessage, and only when that
     * text is non-empty.
     */
    public interface OnSendMessageListener{
        void onSendMessage(String message);
    }
}
