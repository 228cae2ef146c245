/*
 * A chat and comment input bar: an EditTextPreIme, a send button, an expression button and an
 * ExpressionPanel, inflated into a vertical LinearLayout. Each edit passes through the
 * TextWatcher, which enables the send button and trims text past maxSize, while the expression
 * listener inserts or deletes 4-character expression keys drawn as image spans. The send button
 * hands raw text to OnSendClickListener, whereas the editor action converts expressions and passes
 * them to an OnHornSendListener in horn mode or to an IMSendUpStreamRequest chosen by mRoomType.
 * Replies arrive as EventBus events only between onAttachedToWindow and onDetachedFromWindow, and
 * only those whose sid the request recognises clear the box, show VIP tips or open the
 * anti-rubbish dialog, whose verifySuccess resends. Most methods first ask AndroidInstantRuntime
 * whether their id is supported and, if so, forward the call through $ipChange and skip their own
 * body.
 */
package com.youku.laifeng.baseutil.widget.input;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionPanel;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.listener.ExpressionClickListener;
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
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.SoftKeyboardUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.imareawidget.common.Bean.IMChatMessage;
import com.youku.laifeng.module.imareawidget.common.Bean.IMGoldHornMessage;
import com.youku.laifeng.module.roomwidgets.showlive.viptips.VipTipsView;
import com.youku.laifeng.lib.diff.service.imareawidget.IEditBox;

import de.greenrobot.event.EventBus;

public class EditBoxViewForDynamics extends LinearLayout implements TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener,
        TextView.OnEditorActionListener, IAntiRubbishListener {


    /**
     * When AndroidInstantRuntime.support reports that a method id is handled, that method forwards
     * its arguments through this dispatcher and returns at once, so none of its own body runs.
     */
    private static transient  IpChange $ipChange;

    private static final int MAX_SIZE = 30;
    private static final String TAG = EditBoxView.class.getSimpleName();
    /**
     * Read once from the lf_isAchor styleable attribute in the constructor, false when the
     * attribute is absent.
     */
    private final boolean isAchor;
    private ImageView mBtnChatExpression;
    private ExpressionPanel mExpressionContainer;
    private EditTextPreIme mEditBox;
    private TextView mBtnSendBox;
    private StringBuffer mStrbuf;
    private VipTipsPopupWindow mVipTipsPopupWindow;
    private OnExpressionBoardShowListener mOnExpressionBoardShowListener;
    private AnitRubbishDialog mDialog;
    /**
     * Time in milliseconds of the last send accepted by sendBtnClicked; starting at 0 means the
     * first click always passes the one-second check.
     */
    private long mLastTime = 0;
    private int mRoomId;
    /**
     * Passed as the sid argument of chat sends in onMessageClick; empty until setScreenId is
     * called.
     */
    private String mScreenId = "";
    /**
     * Passed unchanged as outArgs to the chat send methods in onMessageClick.
     */
    private String mOutArgs = "";
    /**
     * Chooses the send path in onMessageClick and whether editEditorAction reports keyboard use; a
     * value other than the four types checked there sends no chat message.
     */
    private RoomType mRoomType;
    /**
     * True in horn mode, set by useHornInput and cleared by the EditBoxClickEvent handler;
     * buildAndSendContent and resetHornInput branch on it.
     */
    private boolean isUseHorn;
    //发送按钮的点击事件
    private OnSendClickListener mOnSendClickListener;
    private boolean isDynamicsDetails;
    private boolean isRecognized;
    private boolean isStartRecognize;

    public interface OnSendClickListener {
        /**
         * 发送按钮的点击事件
         * @param msg ：发送的消息
         */
        void onSendClickListener(String msg);
    }

    private OnHornSendListener mHornSendListener;

    /**
     * 发送喇叭聊天消息的监听
     */
    public interface OnHornSendListener {
        void onSend(String msg);
    }

    /**
     * Handles taps from the expression panel: the delete key removes one expression or one
     * character before the caret, and any other key inserts its text with the decoded bitmap drawn
     * over it.
     */
    private ExpressionClickListener mExpressionListener = new ExpressionClickListener() {


        @Override
        public void onExpressionClick(String key, int value) {
            if (AndroidInstantRuntime.support($ipChange,"4140")) {
                $ipChange.ipc$dispatch("4140", new Object[]{this,key,value});
                return;
            }

            // Every key other than lf_delete is treated as expression text at least 4 characters
            // long, since the span below covers 0 to 4 and setSpan throws on a shorter string.
            if (key.equals("lf_delete")){

                Spanned s = mEditBox.getEditableText();
                int selectionLastIndex = mEditBox.getSelectionStart();
                // Expression keys take 4 characters, so when the 4 before the caret form one they
                // go together. Example: caret at 6 with an expression in 2..6 deletes 2..6, while
                // plain text there deletes only 5..6; with the caret at 1 to 3 one character goes,
                // and at 0 nothing does.
                if (selectionLastIndex >= 4){
                    CharSequence expression = s.subSequence(selectionLastIndex - 4, selectionLastIndex);
                    if(RegularExpressionUtil.isExpression(expression)){
                        mEditBox.getText().delete(selectionLastIndex - 4, selectionLastIndex);
                    }else{
                        mEditBox.getText().delete(selectionLastIndex - 1, selectionLastIndex);
                    }
                }else if (selectionLastIndex > 0){
                    mEditBox.getText().delete(selectionLastIndex - 1, selectionLastIndex);
                }
                mEditBox.invalidate();
            }else {
                // Decodes the drawable resource id passed as value and scales it to an 18dp
                // square.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), value);
                bitmap = Bitmap.createScaledBitmap(bitmap, Utils.DpToPx(18f), Utils.DpToPx(18f), true);
                ImageSpan imageSpan = new ImageSpan(getContext(), bitmap);
                SpannableString spannableString = new SpannableString(key);
                // The image span only covers the key text visually; the characters stay in the
                // Editable, which is what the delete branch matches with RegularExpressionUtil.
                spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Insertion happens at the selection start, so a selected range is not replaced.
                int selectionLastIndex = mEditBox.getSelectionStart();
                mEditBox.getText().insert(selectionLastIndex, spannableString);
            }

        }
    };

    /**
     * Tag values put on the expression button: clearTag makes expressionBtnClicked empty the box
     * instead of toggling the panel, and expressionTag restores normal toggling.
     */
    private int mLine = 1;
    private String clearTag = "clear";//清空
    private String expressionTag = "expression";//表情
    /**
     * Limit used by editAfterTextChanged, starting at 30 and changed only through setMaxSize.
     */
    private int maxSize = 30;

    /**
     * Ignores zero and negative values so the limit stays positive; the new limit applies from the
     * next text change, since mSpace is not recomputed here.
     */
    public void setMaxSize(int renms) {
        if (AndroidInstantRuntime.support($ipChange,"3788")) {
            $ipChange.ipc$dispatch("3788", new Object[]{this,renms});
            return;
        }

        if (renms <= 0) {
            return;
        }
        maxSize = renms;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (AndroidInstantRuntime.support($ipChange,"4042")) {
            $ipChange.ipc$dispatch("4042", new Object[]{this,s});
            return;
        }

        editAfterTextChanged(s);
    }

    /**
     * Runs after every edit: toggles the send button, then measures the text with expressions
     * converted to resource names and trims it when over maxSize. Example with maxSize 30: a
     * measured length of 31 gives mSpace -1, so one character before the caret is deleted and a
     * toast shown; that deletion re-enters this method through the same watcher, so trimming
     * repeats until mSpace is 0 or more.
     */
    public void editAfterTextChanged(Editable s) {
        if (AndroidInstantRuntime.support($ipChange,"3795")) {
            $ipChange.ipc$dispatch("3795", new Object[]{this,s});
            return;
        }


        // Null or empty text disables the send button, and a disabled button receives no clicks.
        if (s != null && !TextUtils.isEmpty(s.toString())) {
            mBtnSendBox.setEnabled(true);
        } else {
            mBtnSendBox.setEnabled(false);
        }


        String result = ExpressionConfig.getInstance().getConvertStringWithResName(s != null ? s.toString() : "");
        // The length from getLengthCH is rounded before subtracting, e.g. 29.5 becomes 30 and
        // leaves mSpace at 0 with maxSize 30.
        mSpace = maxSize - (int) Math.round(NumberUtil.getLengthCH(result));

        // With the expression button visible, staying within the limit resets its tag and icon to
        // the expression state, while going over switches the tag to clearTag so the next press
        // empties the box.
        if (UIUtil.isVisiable(mBtnChatExpression)) {
            if (mSpace >= 0) {//输入的字数在限制范围内
                Object tag = mBtnChatExpression.getTag();
                if (tag == null || tag.equals(clearTag)) {
                    mBtnChatExpression.setTag(expressionTag);
                    mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
                }
                return;
            }

            //超出字数限制
            int end = Selection.getSelectionEnd(s);
            // Deletes the character just before the caret; when the caret is at 0 or past the end,
            // the last character is removed instead.
            if (end <= 0 || end > s.length()) {
                end = s.length();
            }
            s.delete(end - 1, end);
            ToastUtil.showToast(getContext(), "输入超过" + maxSize + "字了呦", UIUtil.dip2px(50));

            Object tag = mBtnChatExpression.getTag();
            if (tag == null || tag.equals(expressionTag)) {
                mBtnChatExpression.setTag(clearTag);
            }
        } else {
            // Without a visible expression button only the trimming and toast apply and no tag
            // changes.
            if (mSpace < 0) {
                int end = Selection.getSelectionEnd(s);
                if (end <= 0 || end > s.length()) {
                    end = s.length();
                }
                s.delete(end - 1, end);
                ToastUtil.showToast(getContext(), "输入超过" + maxSize + "字了呦", UIUtil.dip2px(50));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (AndroidInstantRuntime.support($ipChange,"3971")) {
            $ipChange.ipc$dispatch("3971", new Object[]{this,s,start,count,after});
            return;
        }

        mTemp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (AndroidInstantRuntime.support($ipChange,"3981")) {
            $ipChange.ipc$dispatch("3981", new Object[]{this,s,start,before,count});
            return;
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange,"4054")) {
            return (boolean) $ipChange.ipc$dispatch("4054", new Object[]{this,v,actionId,event});
        }

        return editEditorAction(v, actionId, event);
    }

    /**
     * Treats the IME Done action and a hardware Enter key-down, reported as IME_NULL with a key
     * event, as send. Both return true even when the box is empty, so the action is consumed and
     * nothing is sent; any other action returns false and is left to default handling.
     */
    public boolean editEditorAction(TextView v, int actionId, KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange,"3804")) {
            return (boolean) $ipChange.ipc$dispatch("3804", new Object[]{this,v,actionId,event});
        }

        if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (mRoomType == RoomType.VIEWER_PEOPLE || mRoomType == RoomType.SOPCAST_PEOPLE) {
                // For the two people-live room types the IEditBox service, when one is registered,
                // gets a callback with the context before the send.
                if (ServiceLocator.getService(IEditBox.class) != null) {
                    ServiceLocator.getService(IEditBox.class).onEvent_V30_PEOPLE_LIVE_COMMENT_SOFT_KEYBOARD(getContext());
                }
            }
            if (!TextUtils.isEmpty(mEditBox.getText().toString())) {
                buildAndSendContent();
            }
            return true;
        }
        return false;
    }

    //构造和发送消息
    public void buildAndSendContent() {
        // Converts expression keys in the box with getConvertStringWithResName before sending.
        // Horn mode hands the result to the horn listener and does nothing if none was set;
        // otherwise it goes to onMessageClick with the stored outArgs and screen id. The box is
        // not cleared here; that waits for a successful reply event.
        if (AndroidInstantRuntime.support($ipChange,"3816")) {
            $ipChange.ipc$dispatch("3816", new Object[]{this});
            return;
        }

        if (isUseHorn) {
            String content = ExpressionConfig.getInstance().getConvertStringWithResName(mEditBox.getText().toString());
            if (mHornSendListener != null) {
                mHornSendListener.onSend(content);
            }
        } else {
            onMessageClick(mOutArgs, mScreenId, ExpressionConfig.getInstance().getConvertStringWithResName(mEditBox.getText().toString()));
        }
    }

    /**
     * Reply code that makes the chat reply handler show the VIP tips popup.
     */
    public static final int UN_VIP_OUT_OF_RATE = -26;

    /**
     * Delegates with null attributes, so the lf_isAchor lookup falls back to false.
     */
    public EditBoxViewForDynamics(Context context) {
        this(context, null);
    }

    /**
     * Passes -1 as the default style attribute to the full constructor.
     */
    public EditBoxViewForDynamics(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private final Context mContext;

    /**
     * The styled attributes are recycled right after reading, and initView runs last so the
     * listeners are attached to freshly inflated children.
     */
    public EditBoxViewForDynamics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lf_EditBoxView, 0, 0);
        isAchor = typedArray.getBoolean(R.styleable.lf_EditBoxView_lf_isAchor, false);
        typedArray.recycle();
        initView();
    }

    /**
     * Inflates the dynamics layout into this view and wires the box, send button and expression
     * button to this class's listeners. onClick and onFocusChange compare against these same ids,
     * so a layout id change has to be made in those methods too.
     */
    private void initView() {
        if (AndroidInstantRuntime.support($ipChange,"3698")) {
            $ipChange.ipc$dispatch("3698", new Object[]{this});
            return;
        }

        inflate(getContext(), R.layout.lf_view_show_editbox_viewer_editbox_dynamics, this);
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
    }

    /**
     * Replaces the text and moves the caret to the end; the watcher runs, so text over maxSize is
     * trimmed at once.
     */
    public void setEditText(String mouKouString) {
        if (AndroidInstantRuntime.support($ipChange,"3715")) {
            $ipChange.ipc$dispatch("3715", new Object[]{this,mouKouString});
            return;
        }

        mEditBox.setText(mouKouString);
        mEditBox.setSelection(mEditBox.getText().length());
    }

    /**
     * Loads the expression panel with this view's click listener; the ActorRoomInfoGetEvent
     * handler does the same when room info arrives.
     */
    public void initExpressionViewByUser() {
        if (AndroidInstantRuntime.support($ipChange,"3721")) {
            $ipChange.ipc$dispatch("3721", new Object[]{this});
            return;
        }

        if (mExpressionContainer != null) {
            mExpressionContainer.initExpression(getContext(), mExpressionListener);
        }
    }

    /**
     * Unregisters from EventBus to balance onAttachedToWindow and dismisses any VIP popup so it
     * does not remain after the view is gone.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange,"3741")) {
            $ipChange.ipc$dispatch("3741", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        hideTipsPopupWindow();
    }

    /**
     * Called by the anti-rubbish dialog once verification passes. The rejected message is still in
     * the box, because only a zero reply code clears it, so rebuilding from the current text
     * resends it.
     */
    @Override
    public void verifySuccess() {
        if (AndroidInstantRuntime.support($ipChange,"3935")) {
            $ipChange.ipc$dispatch("3935", new Object[]{this});
            return;
        }


        hideAntiRubbishVerifyDialog();
        //验证成功后再消息发送一次上一次出错的消息
        buildAndSendContent();
    }

    /**
     * Failure takes no action here; the dialog is not dismissed and the text stays.
     */
    @Override
    public void verifyFailed() {
        if (AndroidInstantRuntime.support($ipChange,"3936")) {
            $ipChange.ipc$dispatch("3936", new Object[]{this});
            return;
        }


    }

    /**
     * Checked: keeps the keyboard hidden on window entry with resizing, and if the expression
     * panel is open toggles the soft input and hides the panel, then shows the focus hint.
     * Unchecked: shows the normal hint and toggles the soft input only when the input method is
     * not active.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (AndroidInstantRuntime.support($ipChange,"3938")) {
            $ipChange.ipc$dispatch("3938", new Object[]{this,buttonView,isChecked});
            return;
        }

        if (isChecked) {
            // Without an Activity context there is no window to adjust, so nothing changes, not
            // even the hint.
            if (getActivity() == null) {
                return;
            }
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            UIUtil.setGone(false, new ImageView[]{mBtnChatExpression});
            if (UIUtil.isVisiable(mExpressionContainer)) {
                if (getInputManager() != null) {
                    getInputManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    UIUtil.setGone(true, new ExpressionPanel[]{mExpressionContainer});
                }
            }
            mEditBox.setHint(R.string.lf_live_chatbox_focus_hint);
            return;
        }

        UIUtil.setGone(false, new ImageView[]{mBtnChatExpression});
        mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
        if (getInputManager() != null && !getInputManager().isActive()) {
            getInputManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Dispatches on the clicked view's id; ids not listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange,"3941")) {
            $ipChange.ipc$dispatch("3941", new Object[]{this,v});
            return;
        }

        int i = v.getId();
        // Tapping the box closes the expression panel and restores the expression icon, handing
        // input back to the keyboard.
        if (i == R.id.lf_editBox_dynamics) {
            if (getActivity() == null) {
                return;
            }
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (UIUtil.isVisiable(mExpressionContainer)) {
                UIUtil.setGone(true, new ExpressionPanel[]{mExpressionContainer});
            }
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);

        } else if (i == R.id.lf_im_btn_chat_expression) {
            //                    显示隐藏表情
            expressionBtnClicked();

        } else if (i == R.id.iv_lf_im_chat_send_dynamics) {
            //                    发送消息
            sendBtnClicked();

        }
    }

    /**
     * Toggles between the expression panel and the keyboard. In the clear state it only empties
     * the box, and that edit runs the watcher, which moves the tag back to expressionTag when the
     * button is visible. The listener receives the state being switched to, true when the panel is
     * about to open.
     */
    public void expressionBtnClicked() {
        if (AndroidInstantRuntime.support($ipChange,"3768")) {
            $ipChange.ipc$dispatch("3768", new Object[]{this});
            return;
        }

        Object tag = mBtnChatExpression.getTag();
        if (tag != null && tag.equals(clearTag)) {
            mEditBox.setText("");
            return;
        }

        if (mOnExpressionBoardShowListener != null) {
            mOnExpressionBoardShowListener.onShow(!UIUtil.isVisiable(mExpressionContainer));
        }

        if (!UIUtil.isVisiable(mExpressionContainer)) {

            hidePkOnExpressionClick();

            // With no Activity the early return comes after the event was posted and the listener
            // told the panel opens.
            if (getActivity() == null) {
                return;
            }
            // ADJUST_NOTHING stops the window from resizing as the keyboard hides while the panel
            // is shown in its place.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            UIUtil.setGone(false, new ExpressionPanel[]{mExpressionContainer});
            UIUtil.hideSoftInputBox(getActivity());
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_jianpan);
        } else {

            showPkOnExpressionClick();

            // Closing switches back to ADJUST_RESIZE so the layout makes room for the keyboard
            // that is shown next.
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                if (getInputManager() != null) {
                    getInputManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            UIUtil.setGone(true, new ExpressionPanel[]{mExpressionContainer});
            UIUtil.showSoftInputBox(this);
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
        }
    }

    /**
     * Posts ExpressionClickEvent for subscribers when the panel is opening.
     */
    public void hidePkOnExpressionClick() {
        if (AndroidInstantRuntime.support($ipChange,"3776")) {
            $ipChange.ipc$dispatch("3776", new Object[]{this});
            return;
        }

        EventBus.getDefault().post(new ViewerLiveEvents.ExpressionClickEvent());
    }

    /**
     * Posts keyBoardClickEvent for subscribers when the panel is closing and the keyboard returns.
     */
    public void showPkOnExpressionClick() {
        if (AndroidInstantRuntime.support($ipChange,"3782")) {
            $ipChange.ipc$dispatch("3782", new Object[]{this});
            return;
        }

        EventBus.getDefault().post(new ViewerLiveEvents.keyBoardClickEvent());
    }

    /**
     * Throttles to one send per second: a click within 1000 ms of the last accepted one is dropped
     * without updating mLastTime. The raw box text, with expression keys unconverted, goes to the
     * listener; with no listener the click still counts for throttling.
     */
    public void sendBtnClicked() {
        if (AndroidInstantRuntime.support($ipChange,"3833")) {
            $ipChange.ipc$dispatch("3833", new Object[]{this});
            return;
        }

        if (System.currentTimeMillis() - mLastTime < 1000) {
            return;
        }

        mLastTime = System.currentTimeMillis();
        if (mOnSendClickListener != null) {
            mOnSendClickListener.onSendClickListener(mEditBox.getText().toString());
        }
    }

    /**
     * Creates the shared request object on first use and sends the content as a gold horn for the
     * current room type.
     */
    private void onHornClick(String roomId, String content) {
        if (AndroidInstantRuntime.support($ipChange,"3828")) {
            $ipChange.ipc$dispatch("3828", new Object[]{this,roomId,content});
            return;
        }

        if (mIMSendUpStreamRequest == null) {
            mIMSendUpStreamRequest = new IMSendUpStreamRequest();
        }
        mIMSendUpStreamRequest.sendGoldHorn(content, mRoomType);
    }

    /**
     * Created on the first send and reused; the reply handlers also use it to recognise their own
     * sids, so replies arriving before any send from this view are ignored.
     */
    private IMSendUpStreamRequest mIMSendUpStreamRequest;

    /**
     * Actor room types send through sendChatMessage and people-live types through
     * peopleLiveSendChatMessage; a null or other room type sends nothing, though the request
     * object is still created.
     */
    private void onMessageClick(String outArgs, String sid, String content) {
        if (AndroidInstantRuntime.support($ipChange,"3824")) {
            $ipChange.ipc$dispatch("3824", new Object[]{this,outArgs,sid,content});
            return;
        }

        if (mIMSendUpStreamRequest == null) {
            mIMSendUpStreamRequest = new IMSendUpStreamRequest();
        }

        if (mRoomType == RoomType.SOPCAST_ACTOR || mRoomType == RoomType.VIEWER_ACTOR) {
            mIMSendUpStreamRequest.sendChatMessage(content, sid, outArgs);
        } else if (mRoomType == RoomType.SOPCAST_PEOPLE || mRoomType == RoomType.VIEWER_PEOPLE) {
            mIMSendUpStreamRequest.peopleLiveSendChatMessage(content, sid, outArgs);
        }
    }

    /**
     * Text as it stood before the latest change, captured by beforeTextChanged.
     */
    private CharSequence mTemp;
    /**
     * Remaining allowance, maxSize minus the measured length, negative when over the limit; it
     * starts at 30 because maxSize is declared and set earlier in the class.
     */
    private int mSpace = maxSize;

    public void setRoomId(int mRoomId) {
        if (AndroidInstantRuntime.support($ipChange,"3803")) {
            $ipChange.ipc$dispatch("3803", new Object[]{this,mRoomId});
            return;
        }

        this.mRoomId = mRoomId;
    }

    public void setScreenId(String screenId) {
        if (AndroidInstantRuntime.support($ipChange,"3765")) {
            $ipChange.ipc$dispatch("3765", new Object[]{this,screenId});
            return;
        }

        mScreenId = screenId;
    }


    public void setOutArgs(String outArgs) {
        if (AndroidInstantRuntime.support($ipChange,"3760")) {
            $ipChange.ipc$dispatch("3760", new Object[]{this,outArgs});
            return;
        }

        mOutArgs = outArgs;
    }

    public String getEditTextContent() {
        if (AndroidInstantRuntime.support($ipChange,"3757")) {
            return (String) $ipChange.ipc$dispatch("3757", new Object[]{this});
        }

        return mEditBox.getText().toString();
    }

    /**
     * Any exception from setSelection is swallowed, such as an IndexOutOfBoundsException for a
     * position past the text length, leaving the caret where it was.
     */
    public void setCursorPosition(int position) {
        if (AndroidInstantRuntime.support($ipChange,"3831")) {
            $ipChange.ipc$dispatch("3831", new Object[]{this,position});
            return;
        }

        try {
            mEditBox.setSelection(position);
        } catch (Exception e) {

        }
    }

    public interface OnExpressionBoardShowListener {
        void onShow(boolean isShow);
    }

    public boolean isUseHorn() {
        if (AndroidInstantRuntime.support($ipChange,"3853")) {
            return (boolean) $ipChange.ipc$dispatch("3853", new Object[]{this});
        }

        return isUseHorn;
    }

    public boolean isVisiableForExpression() {
        if (AndroidInstantRuntime.support($ipChange,"3856")) {
            return (boolean) $ipChange.ipc$dispatch("3856", new Object[]{this});
        }

        return UIUtil.isVisiable(mExpressionContainer);
    }

    /**
     * Hides the panel and posts HideSoftKeyBoardEvent with isHide true; this view receives that
     * event as well while attached, so its own handler hides the keyboard.
     */
    public void hideExpressionContainer() {
        if (AndroidInstantRuntime.support($ipChange,"3860")) {
            $ipChange.ipc$dispatch("3860", new Object[]{this});
            return;
        }

        UIUtil.setGone(true, new ExpressionPanel[]{mExpressionContainer});
        EventBus.getDefault().post(new ViewerLiveEvents.HideSoftKeyBoardEvent(true, 0));
    }

    /**
     * Returns whatever SoftKeyboardUtil.closeKeyboard reports for the box, using the context kept
     * by the constructor.
     */
    public boolean closeKeyboardForResult() {
        if (AndroidInstantRuntime.support($ipChange,"3864")) {
            return (boolean) $ipChange.ipc$dispatch("3864", new Object[]{this});
        }

        return SoftKeyboardUtil.closeKeyboard(mContext, mEditBox);
    }

    /**
     * Returns null when the view's context is not itself an Activity, such as a wrapper context;
     * callers skip window and keyboard work in that case.
     */
    private Activity getActivity() {
        if (AndroidInstantRuntime.support($ipChange,"3869")) {
            return (Activity) $ipChange.ipc$dispatch("3869", new Object[]{this});
        }

        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    /**
     * Null whenever getActivity is null, so callers check it before toggling the keyboard.
     */
    private InputMethodManager getInputManager() {
        if (AndroidInstantRuntime.support($ipChange,"3874")) {
            return (InputMethodManager) $ipChange.ipc$dispatch("3874", new Object[]{this});
        }

        if (getActivity() == null) {
            return null;
        }
        return (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Registers for EventBus so the onEventMainThread handlers receive events only while the view
     * is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        if (AndroidInstantRuntime.support($ipChange,"3877")) {
            $ipChange.ipc$dispatch("3877", new Object[]{this});
            return;
        }

        super.onAttachedToWindow();
        EventBus.getDefault().register(this);

    }

    /**
     * eventbus接收房间信息，刷新表情面板
     *
     * @param event
     */
    public void onEventMainThread(ViewerLiveEvents.ActorRoomInfoGetEvent event) {
        if (AndroidInstantRuntime.support($ipChange,"3880")) {
            $ipChange.ipc$dispatch("3880", new Object[]{this,event});
            return;
        }

        if (mExpressionContainer != null) {
            mExpressionContainer.initExpression(mContext, mExpressionListener);
        }
    }

    /**
     * Appends the topic name plus two spaces, with bold, the lf_CTB02 colour and a 15dp size on
     * the name only. EXCLUSIVE_EXCLUSIVE spans do not grow when text is typed at their edges, so
     * the spaces and anything typed after stay unstyled.
     */
    public void onEventMainThread(LiveRoomEvents.ImTopicClickEvent event) {
        if (AndroidInstantRuntime.support($ipChange,"3895")) {
            $ipChange.ipc$dispatch("3895", new Object[]{this,event});
            return;
        }

        SpannableString spannableString = new SpannableString(event.topicName + "  ");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, event.topicName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mEditBox.getContext(), R.color.lf_CTB02)), 0, event.topicName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, event.topicName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = mEditBox.getText();
        editable.append(spannableString);
        // Setting the text back runs the watcher, which may trim the result to maxSize, and the
        // caret then moves to the end.
        mEditBox.setText(editable);
        mEditBox.setSelection(editable.length());
    }

    /**
     * Handles the reply to a chat send. Replies that fail to parse, arrive before any send from
     * this view or carry a sid the request does not recognise are ignored, and a timeout only
     * shows a toast.
     */
    public void onEventMainThread(ImUpDownEvents.SendChatMessageEvent event) {
        if (AndroidInstantRuntime.support($ipChange,"3900")) {
            $ipChange.ipc$dispatch("3900", new Object[]{this,event});
            return;
        }

        IMChatMessage message = FastJsonTools.deserialize(event.responseArgs, IMChatMessage.class);
        if (mIMSendUpStreamRequest == null || message == null || message.body == null) {
            return;
        }

        if (!mIMSendUpStreamRequest.isSpecifySid(message.body._sid)) {
            return;
        }

        if (event.isTimeOut) {
            ToastUtil.showToast(getContext(), "网络请求超时", UIUtil.dip2px(50));
            return;
        }
        // Code 0 clears the box and restores the normal hint; UN_VIP_OUT_OF_RATE shows the VIP
        // tips anchored to this view; -24 opens the anti-rubbish dialog, whose success resends;
        // any other code goes to LFHttpClient and the body's message m is shown.
        int cd = message.body.cd;
        if (cd == 0) {
            ServiceLocator.getService(IEditBox.class).onEvent_V30_SHOW_LIVEHOUSE_SEND_MSG_SUCCESS(getContext());
            mEditBox.setText("");
            mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
        } else if (UN_VIP_OUT_OF_RATE == cd) {
            showVipTipsPopupWindow(this);
        } else if (-24 == cd) {
            showAntiRubbishVerifyDialog();
        } else {
            LFHttpClient.getInstance().isValiNoPhoneNumber((Activity) getContext(), cd);
            ToastUtil.showToast(getContext(), message.body.m, UIUtil.dip2px(50));
        }
    }

    /**
     * Creates the dialog once with this view as its listener and shows it only when not already
     * showing, so repeated codes do not stack dialogs.
     */
    private void showAntiRubbishVerifyDialog() {
        if (AndroidInstantRuntime.support($ipChange,"3902")) {
            $ipChange.ipc$dispatch("3902", new Object[]{this});
            return;
        }

        if (mDialog == null) {
            mDialog = new AnitRubbishDialog(getContext(), this);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Does nothing before the dialog has been created or while it is hidden.
     */
    private void hideAntiRubbishVerifyDialog() {
        if (AndroidInstantRuntime.support($ipChange,"3904")) {
            $ipChange.ipc$dispatch("3904", new Object[]{this});
            return;
        }

        if (mDialog == null) {
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Switches back to normal chat mode: normal hint, horn mode off, focus and keyboard requested,
     * expression icon restored. The horn listener is kept but not called while isUseHorn is false.
     */
    public void onEventMainThread(ViewerLiveEvents.EditBoxClickEvent event) {
        if (AndroidInstantRuntime.support($ipChange,"3905")) {
            $ipChange.ipc$dispatch("3905", new Object[]{this,event});
            return;
        }

        mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
        isUseHorn = false;
        requireEditBoxFocus();
        if (mBtnChatExpression != null) {
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
        }
    }

    /**
     * 重置输入框数据为使用喇叭状态时，弹出键盘，并重置相关属性
     *
     * @param mHornSendListener
     */
    public void useHornInput(OnHornSendListener mHornSendListener) {
        if (AndroidInstantRuntime.support($ipChange,"3906")) {
            $ipChange.ipc$dispatch("3906", new Object[]{this,mHornSendListener});
            return;
        }

        // Replaces any earlier horn listener; buildAndSendContent calls it on every send while
        // horn mode stays on.
        this.mHornSendListener = mHornSendListener;
        mEditBox.setHint(R.string.lf_live_chatbox_horn_hint);
        isUseHorn = true;
        requireEditBoxFocus();
        if (mBtnChatExpression != null) {
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
        }
    }

    /**
     * Any permission result, whatever it holds, refocuses the box and brings up the keyboard.
     */
    public void onEventMainThread(CommonEvents.RequestMicPermissionResultEvent event) {
        if (AndroidInstantRuntime.support($ipChange,"3907")) {
            $ipChange.ipc$dispatch("3907", new Object[]{this,event});
            return;
        }

        requireEditBoxFocus();
    }

    /**
     * Makes this view visible and focuses the box, then posts the keyboard show so it runs on a
     * later pass of the main queue, after the focus change. The posted call casts the context to
     * Activity, so this requires an Activity context.
     */
    private void requireEditBoxFocus() {
        if (AndroidInstantRuntime.support($ipChange,"3753")) {
            $ipChange.ipc$dispatch("3753", new Object[]{this});
            return;
        }

        UIUtil.setGone(false, new EditBoxViewForDynamics[]{this});
        mEditBox.setFocusable(true);
        mEditBox.requestFocus();
        post(new Runnable() {
            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange,"4192")) {
                    $ipChange.ipc$dispatch("4192", new Object[]{this});
                    return;
                }

                UIUtil.showSoftInputBox((Activity) getContext());
            }
        });
    }

    /**
     * Only in horn mode: empties the box and puts the horn hint back; in chat mode nothing
     * changes.
     */
    public void resetHornInput() {
        if (AndroidInstantRuntime.support($ipChange,"3908")) {
            $ipChange.ipc$dispatch("3908", new Object[]{this});
            return;
        }

        if (!isUseHorn) {
            return;
        }

        mEditBox.setText("");
        mEditBox.setHint(R.string.lf_live_chatbox_horn_hint);
    }

    /**
     * Handles the reply to a gold horn send, filtered the same way as chat replies.
     */
    public void onEventMainThread(ImUpDownEvents.SendGoldHornEvent event) {
        if (AndroidInstantRuntime.support($ipChange,"3910")) {
            $ipChange.ipc$dispatch("3910", new Object[]{this,event});
            return;
        }

        IMGoldHornMessage message = FastJsonTools.deserialize(event.responseArgs, IMGoldHornMessage.class);
        if (mIMSendUpStreamRequest == null || message == null || message.body == null) {
            return;
        }

        if (!mIMSendUpStreamRequest.isSpecifySid(message.body._sid)) {
            return;
        }

        if (event.isTimeOut) {
            ToastUtil.showToast(getContext(), "网络访问超时");
            return;
        }
        int cd = message.body.cd;
        if (cd == 0) {
            //更新本地余额
            if (message.body.rbs > 0) {
                // A positive rbs is subtracted from the locally stored coin balance. Example:
                // coins "100" and rbs 20 store "80"; a zero or negative rbs leaves the balance
                // alone.
                UserInfo.getInstance().updateCoins(String.valueOf(NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getCoins()) - message.body.rbs));
            }
            mEditBox.setText("");
            // Unlike a successful chat send, a successful horn send leaves the focus hint showing.
            mEditBox.setHint(R.string.lf_live_chatbox_focus_hint);
        } else if (-24 == cd) {
            showAntiRubbishVerifyDialog();
        } else {
            LFHttpClient.getInstance().isValiNoPhoneNumber((Activity) getContext(), cd);
            ToastUtil.showToast(getContext(), message.body.m);
        }
    }

    /**
     * eventbus接收隐藏聊天软键盘的事件
     *
     * @param event
     */
    public void onEventMainThread(ViewerLiveEvents.HideSoftKeyBoardEvent event) {
        if (AndroidInstantRuntime.support($ipChange,"3931")) {
            $ipChange.ipc$dispatch("3931", new Object[]{this,event});
            return;
        }

        // A false isHide does nothing, and no keyboard change happens without an Activity.
        if (event.isHide && getActivity() != null) {
            UIUtil.hideSoftInputBox(getActivity());
        }
    }

    /**
     * Any focus change on the box sets hidden-on-entry with resizing; gaining focus also hides an
     * open expression panel so the panel and keyboard are not both up.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (AndroidInstantRuntime.support($ipChange,"3964")) {
            $ipChange.ipc$dispatch("3964", new Object[]{this,v,hasFocus});
            return;
        }

        if (v.getId() == R.id.lf_editBox_dynamics) {
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            if (hasFocus) {
                if (mExpressionContainer != null && UIUtil.isVisiable(mExpressionContainer)) {
                    mExpressionContainer.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Replaces any open VIP popup with a new one anchored to v at zero offset, not closed by
     * outside touches, and schedules a hide after 3000 ms. The delayed hide closes whichever popup
     * is current then, so a popup shown again within that time can close early. Exceptions while
     * building or showing are printed and swallowed.
     */
    public void showVipTipsPopupWindow(View v) {
        if (AndroidInstantRuntime.support($ipChange,"4093")) {
            $ipChange.ipc$dispatch("4093", new Object[]{this,v});
            return;
        }


        hideTipsPopupWindow();

        final VipTipsView vipTipsView = new VipTipsView(getContext());
        try {
            mVipTipsPopupWindow = new VipTipsPopupWindow(getContext(), vipTipsView, v);
            mVipTipsPopupWindow.setOffset(0, 0);
            mVipTipsPopupWindow.setOutsideTouchable(false);
            mVipTipsPopupWindow.show();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange,"4118")) {
                        $ipChange.ipc$dispatch("4118", new Object[]{this});
                        return;
                    }

                    hideTipsPopupWindow();
                }
            }, 3000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses and drops the popup only if it is showing; a popup that is not showing stays
     * referenced. Exceptions from dismiss are printed and ignored.
     */
    public void hideTipsPopupWindow() {
        if (AndroidInstantRuntime.support($ipChange,"4094")) {
            $ipChange.ipc$dispatch("4094", new Object[]{this});
            return;
        }

        try {
            if (mVipTipsPopupWindow != null && mVipTipsPopupWindow.isShowing()) {
                mVipTipsPopupWindow.dismiss();
                mVipTipsPopupWindow = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts VideoViewClickEvent for subscribers; nothing in this view changes.
     */
    public void clickOuSide() {
        if (AndroidInstantRuntime.support($ipChange,"3959")) {
            $ipChange.ipc$dispatch("3959", new Object[]{this});
            return;
        }

        EventBus.getDefault().post(new ViewerLiveEvents.VideoViewClickEvent());
    }

    /**
     * Replaces any earlier listener; with null, send clicks only update the throttle time.
     */
    public void setOnSendClickListener(OnSendClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange,"4095")) {
            $ipChange.ipc$dispatch("4095", new Object[]{this,listener});
            return;
        }


        this.mOnSendClickListener = listener;
    }

    /**
     * Receives the target state from expressionBtnClicked; null turns the callback off.
     */
    public void setOnExpressionBoardShowListener(OnExpressionBoardShowListener onExpressionBoardShowListener) {
        if (AndroidInstantRuntime.support($ipChange,"4096")) {
            $ipChange.ipc$dispatch("4096", new Object[]{this,onExpressionBoardShowListener});
            return;
        }

        this.mOnExpressionBoardShowListener = onExpressionBoardShowListener;
    }

    /**
     * 设置输入框hint
     *
     * @param text ：hint字符
     */
    public void setHint(String text) {
        if (AndroidInstantRuntime.support($ipChange,"4097")) {
            $ipChange.ipc$dispatch("4097", new Object[]{this,text});
            return;
        }

        mEditBox.setHint(text);
    }

    /**
     * Switches the box to multi-line text input that wraps instead of scrolling horizontally.
     */
    public void initCommentEditText() {
        if (AndroidInstantRuntime.support($ipChange,"4098")) {
            $ipChange.ipc$dispatch("4098", new Object[]{this});
            return;
        }

        mEditBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mEditBox.setSingleLine(false);
        mEditBox.setHorizontallyScrolling(false);
    }

    /**
     * Returns the inner box itself, so callers can change it directly alongside this class's
     * watcher and listeners.
     */
    public EditTextPreIme getEditBox() {
        if (AndroidInstantRuntime.support($ipChange,"4101")) {
            return (EditTextPreIme) $ipChange.ipc$dispatch("4101", new Object[]{this});
        }

        return mEditBox;
    }

    public void setBackEnable(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange,"4102")) {
            $ipChange.ipc$dispatch("4102", new Object[]{this,enable});
            return;
        }

        mEditBox.setBackEnable(enable);
    }

    public void setICloseInputSoft(EditTextPreIme.CloseListener closeListener) {
        if (AndroidInstantRuntime.support($ipChange,"4106")) {
            $ipChange.ipc$dispatch("4106", new Object[]{this,closeListener});
            return;
        }

        mEditBox.setICloseInputSoft(closeListener);
    }

    /**
     * Resets only the expression button icon; its tag and the panel's visibility are left as they
     * are.
     */
    public void initChatExpression() {
        if (AndroidInstantRuntime.support($ipChange,"4109")) {
            $ipChange.ipc$dispatch("4109", new Object[]{this});
            return;
        }


        if (mBtnChatExpression != null) {
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
        }
    }
}
