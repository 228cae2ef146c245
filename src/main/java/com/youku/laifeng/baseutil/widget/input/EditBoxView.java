/*
 * Provides the chat input bar of a live room: an edit box, an expression panel, a barrage switch
 * and a send button. Every edit passes through editAfterTextChanged, which caps the length and
 * flips the expression button between toggle and clear modes. The IME action and verifySuccess
 * lead to buildAndSendContent, which hands the text to a horn listener or sends a chat or
 * gold-horn message through a lazily created IMSendUpStreamRequest. Server replies come back as
 * EventBus main-thread events and are matched by sid. Registration happens on attach and removal
 * on detach, and isUseHorn, mRoomType and mRoomId decide which send path runs.
 */
package com.youku.laifeng.baseutil.widget.input;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionPanel;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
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
import com.youku.laifeng.baselib.utils.SoftKeyboardUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.imareawidget.common.Bean.IMChatMessage;
import com.youku.laifeng.module.imareawidget.common.Bean.IMGoldHornMessage;
import com.youku.laifeng.module.roomwidgets.showlive.viptips.VipTipsView;
import com.youku.laifeng.lib.diff.service.imareawidget.IEditBox;

import de.greenrobot.event.EventBus;

/**
 * The view is its own listener for the checkbox, clicks, text changes, focus, editor actions and
 * anti-spam verification results, and initView wires each of these to the matching child view.
 */
public class EditBoxView extends LinearLayout implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, TextWatcher,
        View.OnFocusChangeListener, IAntiRubbishListener, TextView.OnEditorActionListener {

    /**
     * Receives the raw, unconverted edit text when the send button is pressed, at most once per
     * second (see sendBtnClicked).
     */
    public interface OnSendClickListener {
        public void onSendClickListener(String v);
    }

    /**
     * Reply code from a chat send that makes the VIP tips popup appear instead of clearing the
     * text.
     */
    public static final int UN_VIP_OUT_OF_RATE = -26;
    private static final String TAG = "EditBoxView";
    private static final int MAX_SIZE = 30;
    private FrameLayout mExpressionLayout;
    private CheckBox mBarrageSwitch;
    private EditTextPreIme mEditBox;
    private TextView mBtnSendBox;
    private ImageView mBtnChatExpression;
    private ExpressionPanel mExpressionContainer;
    private final Context mContext;
    /**
     * Time of the last send click that was accepted, used by the 1000 ms throttle in
     * sendBtnClicked.
     */
    private long mLastTime = 0;
    /**
     * Read once from the lf_isAchor styleable attribute in the constructor and false when the
     * attribute is absent.
     */
    private final boolean isAchor;
    private OnSendClickListener mOnSendClickListener;
    /**
     * Created on the first send; while it is null, incoming send replies are ignored because no
     * sid can match.
     */
    private IMSendUpStreamRequest mIMSendUpStreamRequest;
    private String mScreenId = "";
    private String mOutArgs = "";
    private RoomType mRoomType;
    private boolean isDynamicsDetails;
    private int mLine = 1;

    /**
     * The token "lf_delete" acts as a backspace that removes a whole 4-character expression when
     * one sits before the cursor; any other token is inserted at the cursor with its image.
     */
    private ExpressionClickListener mExpressionListener = new ExpressionClickListener() {

        @Override
        public void onExpressionClick(String text, int resId) {
            if (text.equals("lf_delete")) {
                Spanned spanned = mEditBox.getEditableText();
                int start = mEditBox.getSelectionStart();
                // Expressions are treated as 4-character units. With "ab" plus a 4-character
                // expression code and the cursor at 6, chars 2..6 are removed; with plain text
                // only the char at 5 goes.
                if (start >= 4) {
                    if (RegularExpressionUtil.isExpression(spanned.subSequence(start - 4, start))) {
                        mEditBox.getText().delete(start - 4, start);
                    } else {
                        mEditBox.getText().delete(start - 1, start);
                    }
                } else if (start > 0) {
                    mEditBox.getText().delete(start - 1, start);
                }
                mEditBox.invalidate();
            } else {
                // The resource is decoded and scaled to an 18dp square so the image sits inside a
                // text line.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
                bmp = Bitmap.createScaledBitmap(bmp, Utils.DpToPx(18),
                    Utils.DpToPx(18), true);
                ImageSpan span = new ImageSpan(getContext(), bmp);
                SpannableString spannableString = new SpannableString(text);
                // The image span covers chars 0..4, matching the 4-character unit removed by the
                // delete branch, so text is expected to be at least 4 chars long.
                spannableString.setSpan(span, 0, 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int index = mEditBox.getSelectionStart();
                // Inserts at the selection start without replacing any selected text; the
                // insertion triggers afterTextChanged and so the length cap.
                mEditBox.getText().insert(index, spannableString);
            }
        }
    };

    private TextView mHideEditText;
    private View mSpaceView;
    private boolean mBarrageSwitchEnable = true;

    public EditBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EditBoxView(Context context) {
        this(context, null);
    }

    public EditBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // The TypedArray must be recycled after reading; the flag is read before initView inflates
        // the children.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lf_EditBoxView, 0, 0);
        isAchor = a.getBoolean(R.styleable.lf_EditBoxView_lf_isAchor, false);
        a.recycle();
        initView();
    }

    /**
     * Inflates the layout into this LinearLayout and then looks up each child, so every
     * findViewById here depends on the ids in that layout.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.lf_view_show_editbox_viewer_editbox, this);
        mExpressionContainer = (ExpressionPanel) findViewById(R.id.expressionPanel);
        mExpressionLayout = (FrameLayout) findViewById(R.id.expressionLayout);
        mBarrageSwitch = (CheckBox) findViewById(R.id.lf_barrageSwitch);
        mEditBox = (EditTextPreIme) findViewById(R.id.lf_editBox);
        mBtnSendBox = (TextView) findViewById(R.id.lf_btnSendBox);
        mBtnChatExpression = (ImageView) findViewById(R.id.lf_btnChatExpression);
        mHideEditText = (TextView) findViewById(R.id.hideEditTv);
        mSpaceView = findViewById(R.id.spaceView);
        mHideEditText.setOnClickListener(this);
        mSpaceView.setOnClickListener(this);
        mBarrageSwitch.setOnCheckedChangeListener(this);
        mEditBox.setOnClickListener(this);
        mEditBox.setOnFocusChangeListener(this);
        mEditBox.addTextChangedListener(this);
        mEditBox.setOnEditorActionListener(this);
        mBtnSendBox.setOnClickListener(this);
        mBtnChatExpression.setOnClickListener(this);
        mStrbuf = new StringBuffer();
        setOrientation(VERTICAL);
    }

    /**
     * setText runs the text watcher, so text longer than maxSize is trimmed there; the cursor is
     * then moved to the end.
     */
    public void setEditText(String text) {
        mEditBox.setText(text);
        mEditBox.setSelection(mEditBox.getText().length());
    }

    /**
     * Does the same panel setup as the ActorRoomInfoGetEvent handler, so callers can trigger it
     * directly.
     */
    public void initExpressionViewByUser() {
        if (mExpressionContainer != null) {
            mExpressionContainer.initExpression(getContext(), mExpressionListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mirrors the register call in onAttachedToWindow, and any VIP tips popup is dismissed so
        // it does not stay on screen after the view leaves the window.
        EventBus.getDefault().unregister(this);
        hideTipsPopupWindow();
    }

    /**
     * The keyboard request is posted so that it runs after the focus request has been handled. The
     * cast requires the context to be an Activity.
     */
    private void requireEditBoxFocus() {
        UIUtil.setGone(false, this);
        mEditBox.setFocusable(true);
        mEditBox.requestFocus();
        this.post(new Runnable() {
            public void run() {
                UIUtil.showSoftInputBox((Activity) getContext());
            }
        });
    }

    public String getEditTextContent() {
        return this.mEditBox.getText().toString();
    }

    public void setOutArgs(String args) {
        mOutArgs = args;
    }

    /**
     * The stored type later picks the send method in onMessageClick and the tracking call in
     * editEditorAction; types outside the four listed leave the barrage switch untouched.
     */
    public void setRoomType(RoomType type) {
        mRoomType = type;
        switch (type) {
            case SOPCAST_PEOPLE:
            case VIEWER_PEOPLE:
                UIUtil.setGone(false, mBarrageSwitch);
                break;
            case SOPCAST_ACTOR:
            case VIEWER_ACTOR:
                UIUtil.setGone(false, mBarrageSwitch);
                break;
            default:
                return;
        }
    }

    /**
     * The flag is also read when the edit box is clicked and in hideExpressionContainer.
     */
    public void setEnableBarrage(boolean enable) {
        mBarrageSwitchEnable = enable;
        if (enable) {
            mBarrageSwitch.setVisibility(View.VISIBLE);
        } else {
            mBarrageSwitch.setVisibility(View.GONE);
        }
    }

    public void setScreenId(String id) {
        mScreenId = id;
    }

    /**
     * 点了输入框后，键盘和表情避免同时出现
     */
    public void expressionBtnClicked() {
        // After the text overflowed, editAfterTextChanged sets clearTag, and a tap then empties
        // the box instead of toggling the panel.
        Object tag = mBtnChatExpression.getTag();
        if (tag != null && tag.equals(clearTag)) {
            mEditBox.setText("");
            return;
        }
        // The listener gets the panel state that is about to apply: true when the panel is
        // currently hidden and will be shown.
        if (mOnExpressionBoardShowListener != null) {
            mOnExpressionBoardShowListener.onShow(!UIUtil.isVisiable(mExpressionContainer));
        }
        // Opening the panel posts ExpressionClickEvent and sets ADJUST_NOTHING so the window does
        // not resize. It then hides the keyboard and swaps the icon to the keyboard image, all
        // only when an Activity is available.
        if (!UIUtil.isVisiable(mExpressionContainer)) {
            hidePkOnExpressionClick();
            if (getActivity() != null) {
                getActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                UIUtil.setGone(false, mExpressionContainer);
                UIUtil.hideSoftInputBox(getActivity());
                mBtnChatExpression.setImageResource(R.drawable.lf_icon_jianpan);
            }
        } else {
            // Closing the panel posts keyBoardClickEvent, restores ADJUST_RESIZE and toggles the
            // keyboard.
            showPkOnExpressionClick();
            if (getActivity() != null) {
                getActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                InputMethodManager imm = getInputManager();
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // This runs even without an Activity: the panel is hidden, the keyboard is requested
            // for this view and the icon goes back to the expression image.
            UIUtil.setGone(true, mExpressionContainer);
            UIUtil.showSoftInputBox(this);
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
        }
    }

    public void hidePkOnExpressionClick() {
        EventBus.getDefault().post(new ViewerLiveEvents.ExpressionClickEvent());
    }

    public void showPkOnExpressionClick() {
        EventBus.getDefault().post(new ViewerLiveEvents.keyBoardClickEvent());
    }

    /**
     * Limit measured in NumberUtil.getLengthCH units of the converted text, rounded.
     */
    private int maxSize = 30;

    /**
     * Zero or negative sizes are ignored and the previous limit stays.
     */
    public void setMaxSize(int size) {
        if (size <= 0) {
            return;
        }
        maxSize = size;
    }

    /**
     * Mode tags for the expression button: clearTag makes a tap clear the text, expressionTag
     * makes it toggle the panel.
     */
    private String clearTag = "clear";
    private String expressionTag = "expression";

    /**
     * The send button is enabled only for non-empty text. The length is measured on the text after
     * ExpressionConfig converts it, and mSpace holds the remaining room. Deleting a char here
     * re-enters afterTextChanged through the watcher, so a paste that overshoots is trimmed one
     * char per pass. Example: maxSize 30 and length 32 gives mSpace -2, then -1, then 0 after two
     * deletions.
     */
    public void editAfterTextChanged(Editable s) {
        if (s == null || TextUtils.isEmpty(s.toString())) {
            mBtnSendBox.setEnabled(false);
            mBtnSendBox.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            mBtnSendBox.setEnabled(true);
            mBtnSendBox.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // Null input is measured as empty, so mSpace equals maxSize and the deletion branches,
        // which read s, are never reached.
        String caStr = ExpressionConfig.getInstance().getConvertStringWithResName(s != null ? s.toString() : "");
        mSpace = maxSize - (int) Math.round(NumberUtil.getLengthCH(caStr));
        if (UIUtil.isVisiable(mBtnChatExpression)) {
            if (mSpace >= 0) {
                Object tag = mBtnChatExpression.getTag();
                // Back within the limit, the button returns to panel-toggle mode with the
                // expression icon.
                if (tag == null || tag.equals(clearTag)) {
                    mBtnChatExpression.setTag(expressionTag);
                    mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
                }
            } else {
                // An end outside 1..length falls back to the text length. A cursor at 0 therefore
                // deletes the last char rather than nothing.
                int end = Selection.getSelectionEnd(s);
                if (end <= 0 || end > s.length()) {
                    end = s.length();
                }
                s.delete(end - 1, end);
                ToastUtil.showToast(getContext(), "输入超过" + maxSize + "字了呦",
                    UIUtil.dip2px(50));
                Object tag = mBtnChatExpression.getTag();
                // Over the limit, the button switches to clear mode, so its next tap empties the
                // box.
                if (tag == null || tag.equals(expressionTag)) {
                    mBtnChatExpression.setTag(clearTag);
                }
            }
        } else {
            // With the expression button not visible, only the trimming and the toast apply.
            if (mSpace < 0) {
                int end = Selection.getSelectionEnd(s);
                if (end <= 0 || end > s.length()) {
                    end = s.length();
                }
                s.delete(end - 1, end);
                ToastUtil.showToast(getContext(), "输入超过" + maxSize + "字了呦",
                    UIUtil.dip2px(50));
            }
        }
    }

    public void setRoomId(int roomId) {
        this.mRoomId = roomId;
    }

    /**
     * Accepts the IME Done action, or actionId 0 with an Enter key-down. Returning true consumes
     * the action; any other action returns false so the default handling runs.
     */
    public boolean editEditorAction(TextView v, int actionId,
            KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (actionId == 0 && event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (mRoomType == RoomType.VIEWER_PEOPLE || mRoomType == RoomType.SOPCAST_PEOPLE) {
                // Tracking is reported only in people room types and only when the IEditBox
                // service is registered.
                if (ServiceLocator.getService(IEditBox.class) != null) {
                    ServiceLocator.getService(IEditBox.class)
                            .onEvent_V30_PEOPLE_LIVE_COMMENT_SOFT_KEYBOARD(
                                    getContext());
                }
            }
            // Empty text consumes the action without sending anything.
            if (!TextUtils.isEmpty(mEditBox.getText().toString())) {
                buildAndSendContent();
            }
            return true;
        }
        return false;
    }

    /**
     * Three routes are tried in order. Horn mode only passes the converted text to the horn
     * listener. With the barrage switch unchecked a chat message goes out; with it checked a gold
     * horn is sent. verifySuccess calls this again after anti-spam verification, using whatever
     * text is still in the box.
     */
    public void buildAndSendContent() {
        if (isUseHorn) {
            String content = ExpressionConfig.getInstance()
                    .getConvertStringWithResName(mEditBox.getText().toString());
            if (mHornSendListener != null) {
                mHornSendListener.onSend(content);
            }
            return;
        }
        if (!mBarrageSwitch.isChecked()) {
            String content = ExpressionConfig.getInstance()
                    .getConvertStringWithResName(mEditBox.getText().toString());
            // mRoomId is passed as both the room and the user argument.
            onMessageClick(String.valueOf(mRoomId), String.valueOf(mRoomId), content);
        } else {
            onHornClick(String.valueOf(mRoomId),
                    ExpressionConfig.getInstance().getConvertStringWithResName(mEditBox.getText().toString()));
        }
    }

    /**
     * Actor room types use sendChatMessage and people types use peopleLiveSendChatMessage; for a
     * null or other type nothing is sent, though the request object is still created.
     */
    private void onMessageClick(String roomId, String userId, String content) {
        if (mIMSendUpStreamRequest == null) {
            mIMSendUpStreamRequest = new IMSendUpStreamRequest();
        }
        if (mRoomType == RoomType.SOPCAST_ACTOR || mRoomType == RoomType.VIEWER_ACTOR) {
            mIMSendUpStreamRequest.sendChatMessage(content, userId, roomId);
        } else if (mRoomType == RoomType.SOPCAST_PEOPLE || mRoomType == RoomType.VIEWER_PEOPLE) {
            mIMSendUpStreamRequest.peopleLiveSendChatMessage(content, userId, roomId);
        }
    }

    private void onHornClick(String roomId, String content) {
        if (mIMSendUpStreamRequest == null) {
            mIMSendUpStreamRequest = new IMSendUpStreamRequest();
        }
        // The gold horn request carries the content and mRoomType.
        mIMSendUpStreamRequest.sendGoldHorn(content, mRoomType);
    }

    /**
     * EditText.setSelection throws for positions outside the text; the exception is swallowed, so
     * an out-of-range position leaves the cursor where it was.
     */
    public void setCursorPosition(int position) {
        try {
            mEditBox.setSelection(position);
        } catch (Exception e) {
        }
    }

    public void sendBtnClicked() {
        // Clicks within 1000 ms of the last accepted one are dropped. Example: accepted at 5000
        // ms, a click at 5800 is ignored and one at 6000 goes through.
        if (System.currentTimeMillis() - mLastTime < 1000) {
            return;
        }
        // The timestamp is updated even when no listener is set.
        mLastTime = System.currentTimeMillis();
        if (mOnSendClickListener != null) {
            mOnSendClickListener.onSendClickListener(mEditBox.getText().toString());
        }
    }

    /**
     * 弹幕开关是否可用
     */
    public boolean isBarrageSwitchEnable() {
        return mBarrageSwitchEnable;
    }

    private int mRoomId;
    private CharSequence mTemp;
    /**
     * Initialised from maxSize, which is declared earlier in the class and so is already 30; it is
     * recomputed on every text change.
     */
    private int mSpace = maxSize;
    private StringBuffer mStrbuf;
    private VipTipsPopupWindow mVipTipsPopupWindow;
    private boolean isStartRecognize;
    private boolean isRecognized;
    /**
     * Set by useHornInput and cleared by EditBoxClickEvent; while it is true, buildAndSendContent
     * only calls mHornSendListener.
     */
    private boolean isUseHorn;

    public boolean isUseHorn() {
        return isUseHorn;
    }

    /**
     * 判断表情容器是否可见
     */
    public boolean isVisiableForExpression() {
        return UIUtil.isVisiable(mExpressionContainer);
    }

    /**
     * 隐藏表情容器并通知隐藏软键盘
     */
    public void hideExpressionContainer() {
        UIUtil.setGone(true, mExpressionContainer);
        // This view handles the posted event itself too, and hides the keyboard when an Activity
        // is available.
        EventBus.getDefault().post(new ViewerLiveEvents.HideSoftKeyBoardEvent(true, 0));
        // INVISIBLE keeps the bar's layout space; when the barrage switch is disabled the bar
        // stays visible.
        if (mBarrageSwitchEnable) {
            setVisibility(View.INVISIBLE);
        }
    }

    public boolean closeKeyboardForResult() {
        return SoftKeyboardUtil.closeKeyboard(mContext, mEditBox);
    }

    /**
     * Null when the context is not an Activity; callers then skip the window soft-input mode
     * changes.
     */
    private Activity getActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    private InputMethodManager getInputManager() {
        if (getActivity() != null) {
            return (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Needed for every onEventMainThread handler below, which greenrobot EventBus delivers on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * The expression panel is set up again whenever actor room info arrives.
     */
    public void onEventMainThread(ViewerLiveEvents.ActorRoomInfoGetEvent event) {
        if (mExpressionContainer != null) {
            mExpressionContainer.initExpression(mContext, mExpressionListener);
        }
    }

    /**
     * Appends the topic name followed by two spaces. Only the name is bold, coloured lf_CTB02 and
     * 15dip (AbsoluteSizeSpan with dip true), so text typed after it is unstyled.
     */
    public void onEventMainThread(LiveRoomEvents.ImTopicClickEvent event) {
        SpannableString spanString = new SpannableString(event.topicName + "  ");
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spanString.setSpan(styleSpan, 0, event.topicName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor
                (mEditBox.getContext(), R.color.lf_CTB02));
        spanString.setSpan(colorSpan, 0, event.topicName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan numberSpan = new AbsoluteSizeSpan(15, true);
        spanString.setSpan(numberSpan, 0, event.topicName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Editable edt = mEditBox.getText();
        edt.append(spanString);
        // setText runs the watcher and the length cap on the combined text, and the cursor is then
        // put at the end.
        mEditBox.setText(edt);
        mEditBox.setSelection(edt.length());
    }

    /**
     * Replies are ignored unless this view has a request object and the reply's sid matches it, so
     * only answers to sends made here are handled.
     */
    public void onEventMainThread(ImUpDownEvents.SendChatMessageEvent event) {
        IMChatMessage response = FastJsonTools.deserialize(event.responseArgs,
            IMChatMessage.class);
        if (mIMSendUpStreamRequest != null && response != null
                && response.body != null
                && mIMSendUpStreamRequest.isSpecifySid(response.body._sid)) {
            if (!event.isTimeOut) {
                int cd = response.body.cd;
                // Success reports tracking, clears the box and restores the normal hint.
                if (cd == 0) {
                    ServiceLocator.getService(IEditBox.class).onEvent_V30_SHOW_LIVEHOUSE_SEND_MSG_SUCCESS(getContext());
                    mEditBox.setText("");
                    mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
                } else if (cd == UN_VIP_OUT_OF_RATE) {
                    // The VIP tips popup is anchored to this bar.
                    showVipTipsPopupWindow(this);
                } else if(cd == 0xFFFFFFFFFFFFFFE8L){
                    // The anti-spam dialog is shown; after a successful check, verifySuccess
                    // resends the text still in the box.
                    showAntiRubbishVerifyDialog();
                } else {
                	// 手机号验证
                    LFHttpClient.getInstance().isValiNoPhoneNumber((Activity)getContext(), cd);
                    ToastUtil.showToast(getContext(), response.body.m, UIUtil.dip2px(50));
                }
            } else {
                // On a timeout the text is kept, so the user can send again.
                ToastUtil.showToast(getContext(), "网络请求超时", UIUtil.dip2px(50));
            }
        }
    }
    private AnitRubbishDialog mDialog;
    /**
     * Created once with this view as its result listener, and it is never shown twice at the same
     * time.
     */
    private void showAntiRubbishVerifyDialog() {
        if(mDialog == null){
            mDialog = new AnitRubbishDialog(getContext(), this);
        }
        if(mDialog.isShowing()){
            return;
        }
        mDialog.show();
    }
    private void hideAntiRubbishVerifyDialog() {
        if (mDialog == null) {
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Returns to normal chat mode: barrage switch shown per mBarrageSwitchEnable, normal hint,
     * horn mode off, focus and keyboard, expression icon.
     */
    public void onEventMainThread(ViewerLiveEvents.EditBoxClickEvent event) {
        if(mBarrageSwitchEnable) {
            mBarrageSwitch.setVisibility(View.VISIBLE);
        }else {
            mBarrageSwitch.setVisibility(View.GONE);
        }
        mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
        isUseHorn = false;
        requireEditBoxFocus();
        if(mBtnChatExpression != null) {
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
        }
    }

    private OnHornSendListener mHornSendListener;

    public interface OnHornSendListener {
        void onSend(String v);
    }

    /**
     * Horn mode hides the barrage switch; the send action then hands the converted text to this
     * listener instead of sending.
     */
    public void useHornInput(OnHornSendListener listener) {
        mHornSendListener = listener;
        mBarrageSwitch.setVisibility(View.GONE);
        mEditBox.setHint(R.string.lf_live_chatbox_horn_hint);
        isUseHorn = true;
        requireEditBoxFocus();
        if(mBtnChatExpression != null) {
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
        }
    }

    /**
     * The edit box is focused again after the mic permission result, whatever the outcome.
     */
    public void onEventMainThread(CommonEvents.RequestMicPermissionResultEvent event) {
        requireEditBoxFocus();
    }

    /**
     * Does nothing outside horn mode; in horn mode it clears the text and keeps the horn hint.
     */
    public void resetHornInput() {
        if (!isUseHorn) {
            return;
        }
        mEditBox.setText("");
        mEditBox.setHint(R.string.lf_live_chatbox_horn_hint);
    }

    /**
     * Uses the same sid filter as the chat reply handler, and on success clears the box and sets
     * the focus hint.
     */
    public void onEventMainThread(ImUpDownEvents.SendGoldHornEvent event) {
        IMGoldHornMessage response = FastJsonTools.deserialize(event.responseArgs, IMGoldHornMessage.class);
        if (mIMSendUpStreamRequest != null && response != null
                && response.body != null
                && mIMSendUpStreamRequest.isSpecifySid(response.body._sid)) {
            if (!event.isTimeOut) {
                int cd = response.body.cd;
                if (cd == 0) {
                    // A positive charge is subtracted from the cached coins: coins "500" and rbs
                    // 20 give "480".
                    if(response.body.rbs > 0) {
                        String old = UserInfo.getInstance().getUserInfo().getCoins();
                        long newCoins = NumberUtil.parse2Long(old);
                        newCoins = newCoins - response.body.rbs;
                        UserInfo.getInstance().updateCoins(String.valueOf(newCoins));
                    }
                    mEditBox.setText("");
                    mEditBox.setHint(R.string.lf_live_chatbox_focus_hint);
                } else if(cd == 0xFFFFFFFFFFFFFFE8L) {
                    showAntiRubbishVerifyDialog();
                } else {
                    LFHttpClient.getInstance().isValiNoPhoneNumber((Activity)getContext(), cd);
                    ToastUtil.showToast(getContext(), response.body.m);
                }
            } else {
                ToastUtil.showToast(getContext(), "网络访问超时");
            }
        }
    }

    /**
     * Acts only when isHide is true; the second constructor argument is not read here.
     */
    public void onEventMainThread(ViewerLiveEvents.HideSoftKeyBoardEvent event) {
        if (event.isHide) {
            if (getActivity() != null) {
                UIUtil.hideSoftInputBox(getActivity());
            }
        }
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
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
        if (isChecked) {
            if (getActivity() != null) {
                getActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                UIUtil.setGone(false, mBtnChatExpression);
            }
            if (UIUtil.isVisiable(mExpressionContainer)) {
                // getInputManager returns null when the context is not an Activity; the keyboard
                // is then left as it is.
                InputMethodManager imm = getInputManager();
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                }
                UIUtil.setGone(true, mExpressionContainer);
            }
            mEditBox.setHint(R.string.lf_live_chatbox_focus_hint);
        } else {
            UIUtil.setGone(false, mBtnChatExpression);
            mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
            InputMethodManager imm = getInputManager();
            // isActive() without arguments reports whether any view in this window is served by
            // the input method.
            if (imm != null && !imm.isActive()) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.lf_editBox) {
            if (getActivity() != null) {
                getActivity().getWindow()
                    .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            if (UIUtil.isVisiable(mExpressionContainer)) {
                UIUtil.setGone(true, mExpressionContainer);
            }
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
        } else if (id == R.id.lf_btnChatExpression) {
            expressionBtnClicked();
        } else if (id == R.id.lf_btnSendBox) {
            sendBtnClicked();
        } else if (id == R.id.spaceView) {
            clickOuSide();
        } else if (id == R.id.hideEditTv) {
            clickOuSide();
        }
    }

    public void clickOuSide() {
        EventBus.getDefault().post(new ViewerLiveEvents.VideoViewClickEvent());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.lf_editBox) {
            if (getActivity() != null) {
                getActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            if (hasFocus) {
                if (mExpressionContainer != null
                        && UIUtil.isVisiable(mExpressionContainer)) {
                    mExpressionContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        mTemp = arg0;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // Programmatic setText also arrives here, so the length cap applies to all text changes.
        editAfterTextChanged(arg0);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return editEditorAction(v, actionId, event);
    }

    /**
     * Any current popup is dismissed first; the new one closes itself after 3000 ms. Exceptions
     * from building or showing it are printed and swallowed.
     */
    public void showVipTipsPopupWindow(View v) {
        hideTipsPopupWindow();
        VipTipsView vipTipsView = new VipTipsView(getContext());
        try {
            mVipTipsPopupWindow = new VipTipsPopupWindow(getContext(), vipTipsView, v);
            mVipTipsPopupWindow.setOffset(0, 0);
            mVipTipsPopupWindow.setOutsideTouchable(false);
            mVipTipsPopupWindow.show();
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

    /**
     * The reference is cleared only after a showing popup is dismissed.
     */
    public void hideTipsPopupWindow() {
        try {
            if (mVipTipsPopupWindow != null && mVipTipsPopupWindow.isShowing()) {
                mVipTipsPopupWindow.dismiss();
                mVipTipsPopupWindow = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.mOnSendClickListener = onSendClickListener;
    }

    private OnExpressionBoardShowListener mOnExpressionBoardShowListener;

    public void setOnExpressionBoardShowListener(OnExpressionBoardShowListener listener) {
        this.mOnExpressionBoardShowListener = listener;
    }

    public void setHint(String hint) {
        mEditBox.setHint(hint);
    }

    /**
     * Switches the box to wrapping multi-line input without horizontal scrolling.
     */
    public void initCommentEditText() {
        mEditBox.setInputType(EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
        mEditBox.setSingleLine(false);
        mEditBox.setHorizontallyScrolling(false);
    }

    public EditTextPreIme getEditBox() {
        return mEditBox;
    }

    public void setBackEnable(boolean isEnable) {
        mEditBox.setBackEnable(isEnable);
    }

    public void setICloseInputSoft(EditTextPreIme.CloseListener listener) {
        mEditBox.setICloseInputSoft(listener);
    }

    public interface OnExpressionBoardShowListener {
        public void onShow(boolean isShow);
    }

    public void initChatExpression() {
        if (mBtnChatExpression != null) {
            mBtnChatExpression.setImageResource(R.drawable.lf_icon_biaoqing);
        }
    }

    /**
     * Full-screen layout shows hideEditTv with a 59dp left margin, hides the expression button and
     * sets a 20dp right padding. The send button margins become 3dp and 83dp, and the space view
     * is shown. Each step runs only when its view exists and is not already in that state.
     */
    public void setFullScreenMode() {
        if (mHideEditText != null && !UIUtil.isVisiable(mHideEditText)) {
            LayoutParams params = (LayoutParams) mHideEditText.getLayoutParams();
            params.setMargins(UIUtil.dip2px(59), 0, 0, 0);
            mHideEditText.setLayoutParams(params);
            UIUtil.setGone(false, mHideEditText);
        }

        if (mExpressionLayout != null && mBtnChatExpression != null) {
            mExpressionLayout.setPadding(0, 0, UIUtil.dip2px(20), 0);
            mBtnChatExpression.setVisibility(GONE);
        }

        if (mBtnSendBox != null) {
            LayoutParams params = (LayoutParams) mBtnSendBox.getLayoutParams();
            params.setMargins(UIUtil.dip2px(3), 0, UIUtil.dip2px(83), 0);
        }

        if (mSpaceView != null && !UIUtil.isVisiable(mSpaceView)) {
            UIUtil.setGone(false, mSpaceView);
        }
    }

    /**
     * Portrait layout reverses setFullScreenMode: 9dp padding, expression button visible, send
     * button margins 0dp and 12dp, and the space view and hideEditTv hidden.
     */
    public void setPortraitScreenMode() {
        if (mExpressionLayout != null && mBtnChatExpression != null) {
            mExpressionLayout.setPadding(0, 0, UIUtil.dip2px(9), 0);
            mBtnChatExpression.setVisibility(VISIBLE);
        }

        if (mBtnSendBox != null) {
            LayoutParams params = (LayoutParams) mBtnSendBox.getLayoutParams();
            params.setMargins(UIUtil.dip2px(0), 0, UIUtil.dip2px(12), 0);
        }

        if (mSpaceView != null && UIUtil.isVisiable(mSpaceView)) {
            UIUtil.setGone(true, mSpaceView);
        }

        if (mHideEditText != null && UIUtil.isVisiable(mHideEditText)) {
            UIUtil.setGone(true, mHideEditText);
        }
    }
}
