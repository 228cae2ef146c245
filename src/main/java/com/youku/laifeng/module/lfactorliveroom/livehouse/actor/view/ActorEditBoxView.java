/*
 * Chat input bar for a live room: an edit box, a send button, an emoji button that doubles as a
 * clear button, an emoji panel and a barrage checkbox. Every text change runs through
 * afterTextChanged into editAfterTextChanged. That method caps the length against maxSize and
 * switches the emoji button's tag between its expression and clear roles. The send button hands
 * the text to an external OnSendClickListener. The IME action and a successful anti-spam check
 * call buildAndSendContent instead, which picks a chat or gold-horn upstream request from the
 * checkbox state and mRoomType. Replies arrive as EventBus events and are matched by sid against
 * the same IMSendUpStreamRequest; the view registers on attach and unregisters on detach, so it
 * only receives them while attached.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view;

import android.app.Activity;
import android.content.Context;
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
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.ExpressionPanel;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.listener.OnExpressionClickListener;

import de.greenrobot.event.EventBus;

/**
 * The view is its own listener for text, click, focus, checkbox, editor-action and anti-spam
 * callbacks, so every widget event set up in initView is routed to a method of this class.
 */
public class ActorEditBoxView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, IAntiRubbishListener {

    private static final String TAG = EditBoxView.class.getSimpleName();

    private final Context mContext;
    private EditTextPreIme mEditBox;
    private TextView mBtnSendBox;
    private ImageView mBtnChatExpression;	//表情按钮
    private ExpressionPanel mExpressionContainer;//表情面板容器
    private FrameLayout mExpressionLayout;
    private CheckBox mBarrageSwitch;
    /**
     * Holds the popup shown for the -26 chat reply; it is replaced on each show and set to null
     * once dismissed.
     */
    private VipTipsPopupWindow mVipTipsPopupWindow;
    /**
     * When true, buildAndSendContent returns before choosing a send path; the EditBoxClickEvent
     * handler resets it to false.
     */
    private boolean isUseHorn;
    /**
     * Created on the first send and then kept, because reply events are accepted only when this
     * instance's isSpecifySid accepts the reply's sid.
     */
    private IMSendUpStreamRequest mIMSendUpStreamRequest;
    /**
     * Created on first need and reused; this view is passed as its verification listener, so
     * verifySuccess and verifyFailed are called back here.
     */
    private AnitRubbishDialog mDialog;

    private int mLine=1;


    /**
     * Clicks on this spacer and on mHideEditText both end in clickOuSide.
     */
    private View mSpaceView;
    private TextView mHideEditText;


    private OnExpressionBoardShowListener expressionBoardShowListener;

    /*表情点击接口*/
    private OnExpressionClickListener expressionClickListener;

    /*发送按钮监听*/
    private OnSendClickListener sendClickListener;


    private String clearTag="clear";//标签，表情按钮处于清空功能
    private String expressionTag="expression";//标签，表情按钮处于表情功能

    /**
     * Changed through setMaxSize, which ignores values of zero or less, so the limit stays
     * positive; it is compared with the rounded NumberUtil.getLengthCH of the text.
     */
    private int maxSize=30;//编辑框最大字符数


    /**
     * Time in milliseconds of the last accepted send-button click, used for the 1000 ms debounce
     * in sendBtnClicked.
     */
    private long mLastTime = 0;
    /**
     * Recomputed on every text change as maxSize minus the rounded text length; a negative value
     * means the text is over the limit.
     */
    private int mSpace=maxSize;

    private RoomType mRoomType;
    private CharSequence mTemp;//输入框变化前的文字
    private int mRoomId;

    private String mScreenId = "";
    private String mOutArgs = "";
    private StringBuffer mStrbuf;

    /*默认允许显示弹幕开关*/
    private boolean mBarrageSwitchEnable = true;

    public ActorEditBoxView(Context context) {
        this(context, null);
    }

    /**
     * Delegates to the three-argument constructor with defStyleAttr -1.
     */
    public ActorEditBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Builds the child views and wires their listeners right away, so widgets are found and hooked
     * up before any setter can run.
     */
    public ActorEditBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Inflates lf_actor_bottom_editbox into this view and registers this class on each child.
     * Because the text watcher is added here, every later setText also runs editAfterTextChanged:
     * setEditText, the topic handler and the reply handlers all trigger the length check.
     */
    private void initView() {
        inflate(getContext(), R.layout.lf_actor_bottom_editbox, this);

        mExpressionContainer = (ExpressionPanel) this.findViewById(R.id.expressionPanel);


        mExpressionLayout= (FrameLayout) this.findViewById(R.id.expressionLayout);

        mBarrageSwitch = (CheckBox) this.findViewById(R.id.lf_barrageSwitch);
        mEditBox = (EditTextPreIme) this.findViewById(R.id.lf_editBox);
        mBtnSendBox = (TextView) this.findViewById(R.id.lf_btnSendBox);
        mBtnChatExpression = (ImageView) this.findViewById(R.id.lf_btnChatExpression);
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

        // Built once with the edit box and reused when initExpressionViewByUser fills the panel.
        expressionClickListener = new OnExpressionClickListener(mContext, mEditBox);
    }

    /**
     * Setting the text first runs the length check, so a message longer than maxSize is trimmed
     * before the cursor is moved to the end of what remains.
     */
    public void setEditText(String msg) {
        mEditBox.setText(msg);
        //光标到最后
        mEditBox.setSelection(mEditBox.getText().length());
    }

    /**
     * Called from the ActorRoomInfoGetEvent handler; does nothing when the layout has no panel
     * view.
     */
    public void initExpressionViewByUser() {
        if (mExpressionContainer != null)
            mExpressionContainer.initExpressionView(this.getContext(), expressionClickListener);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in onAttachedToWindow; attaching again registers again.
        EventBus.getDefault().unregister(this);
        // Also dismisses a VIP popup that may still be waiting for its 3-second auto-close.
        hideTipsPopupWindow();
    }


    /**
     * 显示编辑框，EditBox获取焦点，并显示输入法
     */
    private void requireEditBoxFocus() {
        // The bar is made visible first, because a gone view cannot take focus. The keyboard is
        // then shown from a posted runnable, which runs on a later pass of the UI message queue,
        // after the focus request.
        UIUtil.setGone(false, this);
        mEditBox.setFocusable(true);
        mEditBox.requestFocus();
        post(new Runnable() {
            @Override
            public void run() {
                UIUtil.showSoftInputBox((Activity)getContext());
            }
        });

    }

    /**
     * 获得输入框的文字
     *
     * @return
     */
    public String getEditTextContent() {
        return mEditBox.getText().toString();
    }

    public void setOutArgs(String args) {
        mOutArgs = args;
    }

    public void setRoomType(RoomType type) {
        mRoomType = type;
        // All four listed room types make the barrage switch visible. The type is also read by
        // editEditorAction, onMessageClick and onHornClick.
        switch (mRoomType) {
            case SOPCAST_ACTOR:
            case VIEWER_ACTOR:
                UIUtil.setGone(false, mBarrageSwitch);
                break;
            case SOPCAST_PEOPLE:
            case VIEWER_PEOPLE:
                UIUtil.setGone(false, mBarrageSwitch);
                break;
        }
    }

    /*设置是否允许打开弹幕*/
    public void setEnableBarrage(boolean isEnable){
        // The flag is applied again by the EditBoxClickEvent handler, and it decides whether
        // hideExpressionContainer hides the whole bar.
        this.mBarrageSwitchEnable=isEnable;
        if(isEnable){
            mBarrageSwitch.setVisibility(View.VISIBLE);
        }else{
            mBarrageSwitch.setVisibility(View.GONE);
        }
    }

    public void setScreenId(String screenId) {
        mScreenId = screenId;
    }

    /**
     * When the clear tag is set, the click only empties the box. The resulting text change then
     * flips the tag back to the expression tag, because an empty box is within the limit.
     * Otherwise the click toggles between the emoji panel and the keyboard.
     */
    public void expressionBtnClicked() {
        Object tag = mBtnChatExpression.getTag();
        if (tag != null && tag.equals(clearTag)) {
            mEditBox.setText("");
            return;
        }
        if (expressionBoardShowListener != null) {
            if (UIUtil.isVisiable(mExpressionContainer)) {
            }

        }

        // Opening the panel: ADJUST_NOTHING stops the window from resizing while the keyboard
        // closes and the panel takes its place.
        if (!UIUtil.isVisiable(mExpressionContainer)) {
            // Posts ExpressionClickEvent so other subscribers learn that the panel is opening.
            hidePkOnExpressionClick();
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING |
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                //隐藏软键盘之前，先设置为展开
                UIUtil.setGone(false, mExpressionContainer);
                UIUtil.hideSoftInputBox(getActivity());
                // The keyboard icon is shown while the panel is open; the next click takes the
                // else branch because the panel is now visible.
                mBtnChatExpression.setImageResource(R.drawable.dago_pgc_ic_jianpan);
            }
        } else {
            // Closing the panel: posts keyBoardClickEvent, restores resize mode and toggles the
            // keyboard back, then hides the panel and restores the emoji icon.
            showPkOnExpressionClick();
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                getInputManager().toggleSoftInput(
                        InputMethodManager.SHOW_IMPLICIT,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            UIUtil.setGone(true, mExpressionContainer);
            UIUtil.showSoftInputBox(this);
            mBtnChatExpression.setImageResource(R.drawable.dago_pgc_ic_biaoqing);
        }

    }

    /* 点击表情申请pk面板状态判断*/
    public void hidePkOnExpressionClick(){
        EventBus.getDefault().post(new ViewerLiveEvents.ExpressionClickEvent());
    }

    /* 点击键盘申请pk面板状态判断*/
    public void showPkOnExpressionClick(){
        EventBus.getDefault().post(new ViewerLiveEvents.keyBoardClickEvent());
    }


    /**
     * A limit of zero or less is ignored and the previous value kept. A new limit applies from the
     * next text change; text already in the box is not re-checked.
     */
    public void setMaxSize(int maxSize) {
        if(maxSize<=0)
            return;
        this.maxSize = maxSize;
    }

    /**
     * 输入变化后更新发送按钮并限制字数，超出时使用Toast提示
     *
     * @param s
     */
    public void editAfterTextChanged(Editable s) {
        if (s != null && !TextUtils.isEmpty(s.toString())) {
            mBtnSendBox.setEnabled(true);
            mBtnSendBox.setTextColor(Color.parseColor("#FFFFFF"));//恢复成白色
        } else {
            mBtnSendBox.setEnabled(false);
            mBtnSendBox.setTextColor(Color.parseColor("#FFFFFF"));//禁用是白色
        }

        String editable = s != null ? s.toString() : "";
        // Example: with maxSize 30 and a length that rounds to 31, mSpace is -1, so the branch
        // below removes one character.
        mSpace=maxSize-(int)Math.round(NumberUtil.getLengthCH(editable));//剩余可输入字符数

        //小于0表示超过可输入字符数，需要把最后一个输入的字符删除
        if(UIUtil.isVisiable(mBtnChatExpression)){//表情按钮显示，使用表情和清空两个功能切换
            // Within the limit, a missing or clear tag is reset to the expression tag and the
            // emoji icon is restored.
            if(mSpace>=0){
                Object tag=mBtnChatExpression.getTag();
                if((tag==null)||tag.equals(clearTag)){//为空和clear表示清空功能
                    mBtnChatExpression.setTag(expressionTag);//变换为使用表情功能
                    mBtnChatExpression.setImageResource(R.drawable.dago_pgc_ic_biaoqing);
                }
            }else{//消掉最后一个字符
                // The character just before the cursor is removed, or the last one when the cursor
                // is at the start.
                // Deleting from s inside afterTextChanged makes the framework call this method
                // again, so over-long pasted text is trimmed one character per pass until mSpace
                // reaches 0, and a toast is shown on each pass.
                int end = Selection.getSelectionEnd(s);
                // Selection.getSelectionEnd returns -1 when the text has no selection; that case
                // and any out-of-range end fall back to the text length, so end-1 is always a
                // valid index.
                if (end <= 0 || end > s.length()) {
                    end = s.length();
                }
                s.delete(end-1,end);
                //字符数量不足，弹出toast提示
                ToastUtil.showToast(getContext(),"输入超过"+maxSize+"字了呦",UIUtil.dip2px(50));
                // Only the tag changes here, not the icon, so the next click on the button empties
                // the box instead of opening the panel.
                Object tag=mBtnChatExpression.getTag();
                if((tag==null)||tag.equals(expressionTag)){//表情表示要使用清空功能了
                    mBtnChatExpression.setTag(clearTag);
                }
            }
        }else{//表情按钮没有显示，此时直接添加即可
            // Without a visible emoji button the same one-character trim and toast run, but the
            // tag is left unchanged.
            if(mSpace<0){
                int end = Selection.getSelectionEnd(s);
                if (end <= 0 || end > s.length()) {
                    end = s.length();
                }
                s.delete(end-1,end);
                //字符数量不足，弹出toast提示
                ToastUtil.showToast(getContext(),"输入超过"+maxSize+"字了呦",UIUtil.dip2px(50));
            }
        }
    }


    public void setRoomId(int roomId) {
        mRoomId = roomId;
    }

    /**
     * Handles the IME Done action, and also Enter reported as IME_NULL with a key event. Only the
     * ACTION_DOWN half of Enter is handled, so one press sends once. Returning true consumes the
     * action; any other action returns false and is left to the framework.
     */
    public boolean editEditorAction(TextView v, int actionId, KeyEvent event) {

        if ((actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            // People-room types also report a keyboard send through the IEditBox service, when one
            // is registered.
            if(mRoomType == RoomType.VIEWER_PEOPLE || mRoomType == RoomType.SOPCAST_PEOPLE) {
                if(ServiceLocator.getService(IEditBox.class)!=null){
                    ServiceLocator.getService(IEditBox.class).onEvent_V30_PEOPLE_LIVE_COMMENT_SOFT_KEYBOARD(this.getContext());
                }
            }
            buildAndSendContent();
            return true;
        }
        return false;
    }

    /**
     * 根据开关状态获取发送聊天消息还是喇叭消息
     */
    public void buildAndSendContent() {
        if (isUseHorn) {
            String editBoxContent = mEditBox.getText().toString();
            return;
        }
        // The barrage switch picks the path: unchecked sends a chat message, checked sends a gold
        // horn. Both pass the room id as a string.
        if (!mBarrageSwitch.isChecked()) {
            String chatContent = mEditBox.getText().toString();
            onMessageClick(String.valueOf(mRoomId), String.valueOf(mRoomId), chatContent);
        } else {
            String editBoxContent = mEditBox.getText().toString();
            onHornClick(String.valueOf(mRoomId), editBoxContent);
        }
    }

    /**
     * The message text arrives as targetId and is passed first. The actor or the people chat call
     * is chosen from mRoomType; any other room type, or none, sends nothing.
     */
    private void onMessageClick(String userId, String roomId, String targetId) {
        if (mIMSendUpStreamRequest == null)
            mIMSendUpStreamRequest = new IMSendUpStreamRequest();

        if(mRoomType == RoomType.SOPCAST_ACTOR || mRoomType == RoomType.VIEWER_ACTOR){
            mIMSendUpStreamRequest.sendChatMessage(targetId,roomId,userId);//发送弹幕上行请求
        } else if(mRoomType == RoomType.SOPCAST_PEOPLE || mRoomType == RoomType.VIEWER_PEOPLE) {
            mIMSendUpStreamRequest.peopleLiveSendChatMessage(targetId,roomId,userId);//发送直播弹幕上行请求
        }



    }

    /**
     * The text arrives as targetId and is sent together with mRoomType on the shared request
     * object.
     */
    private void onHornClick(String userId, String targetId) {
        if (mIMSendUpStreamRequest == null)
            mIMSendUpStreamRequest = new IMSendUpStreamRequest();


        mIMSendUpStreamRequest.sendGoldHorn(targetId, mRoomType);
    }

    /**
     * 设置输入框光标位置
     * @param position
     */
    public void setCursorPosition(int position) {
        // Exceptions from setSelection, such as a position beyond the text length, are swallowed.
        try {
            mEditBox.setSelection(position);
        } catch (Exception e) {
        }

    }

    /**
     * 发送聊天按钮点击事件
     */
    public void sendBtnClicked() {
        // Clicks within 1000 ms of the last accepted one are dropped, and dropped clicks do not
        // move mLastTime. Example: clicks at 0, 600 and 1100 ms; the second is ignored and the
        // third passes, since 1100 - 0 >= 1000.
        if (System.currentTimeMillis() - mLastTime < 1000) {//点击太快不触发
            return;
        }
        mLastTime = System.currentTimeMillis();

        //回调到外面统一处理
        if (sendClickListener != null) {
            // This path does not call buildAndSendContent, so sending is up to the listener. With
            // no listener set, the click only updates the debounce time.
            sendClickListener.onSendClickListener(mEditBox.getText().toString());
        }
    }

    public boolean isVisiableForExpression() {
        return UIUtil.isVisiable(mExpressionContainer);
    }

    /**
     * Hides the panel and posts HideSoftKeyBoardEvent, which this view handles itself while
     * registered by hiding the keyboard. The bar becomes INVISIBLE, keeping its layout space, only
     * while barrage is enabled.
     */
    public void hideExpressionContainer() {
        UIUtil.setGone(true, mExpressionContainer);
        //通知隐藏软键盘
        EventBus.getDefault().post(new ViewerLiveEvents.HideSoftKeyBoardEvent(true,0));
        if(mBarrageSwitchEnable) {
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns null when the context is not an Activity, and callers that check it then skip the
     * window and keyboard work.
     */
    private Activity getActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    /**
     * Returns null without an Activity; onCheckedChanged checks the result before use.
     */
    private InputMethodManager getInputManager() {
        if (getActivity() != null) {
            return (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return null;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering lets the public onEventMainThread methods receive EventBus events on the
        // main thread; onDetachedFromWindow undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * 个人房间信息获取完成后，加载面板表情
     *
     * @param event
     */
    public void onEventMainThread(final ViewerLiveEvents.ActorRoomInfoGetEvent event) {
        initExpressionViewByUser();
    }

    /**
     * 点击topic相关的话题按钮
     *
     * @param event ui发送过来的通知
     */
    public void onEventMainThread(final LiveRoomEvents.ImTopicClickEvent event) {
        // Appends the topic name followed by two spaces. The spans cover only the name, so text
        // typed after it stays plain. The append passes through the text watcher, so a long topic
        // can be trimmed by the length check.
        SpannableString hintStrResult = new SpannableString(event.topicName + "  ");
        //设置字符串加粗样式
        hintStrResult.setSpan(new StyleSpan(Typeface.BOLD), 0, event.topicName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字符串颜色
        hintStrResult.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mEditBox.getContext(), R.color.lf_CTB02)), 0, event.topicName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //字号15sp
        hintStrResult.setSpan(new AbsoluteSizeSpan(15, true), 0, event.topicName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //追加字符串到EditText
        Editable editable = mEditBox.getText();
        editable.append(hintStrResult);
        mEditBox.setText(editable);
        //光标到最后
        mEditBox.setSelection(editable.length());
    }

    /**
     * 处理发送聊天消息的上行结果
     *
     * @param event
     */
    public void onEventMainThread(ImUpDownEvents.SendChatMessageEvent event) {
        // The reply is ignored unless it parses, has a body and carries a sid the current request
        // recognises, so replies to requests not made through mIMSendUpStreamRequest are dropped.
        final IMChatMessage msgDTO = FastJsonTools.deserialize(event.responseArgs, IMChatMessage.class);
        if (!((mIMSendUpStreamRequest != null) && (msgDTO != null) && (msgDTO.body != null) && mIMSendUpStreamRequest.isSpecifySid(msgDTO.body._sid))) {
            return;
        }
        // A timeout only shows a toast and leaves the text in the box.
        if (!event.isTimeOut) {
            int cd = msgDTO.body.cd;
            if (0 == cd) {
                // On success the IEditBox service is notified and the box cleared; clearing
                // disables the send button through editAfterTextChanged, and the normal hint is
                // restored.
                ServiceLocator.getService(IEditBox.class).onEvent_V30_SHOW_LIVEHOUSE_SEND_MSG_SUCCESS(this.getContext());
                mEditBox.setText("");
                mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
            } else if (-26 == cd) {//非vip用户，弹出弹框
                showVipTipsPopupWindow(this);
            } else if (-24 == cd) {//反垃圾计数，弹出验证框
                showAntiRubbishVerifyDialog();
            } else {//其它错误情况，显示message提示
                // Any other code is passed to isValiNoPhoneNumber with the Activity, and then the
                // server's message is shown as a toast.
                LFHttpClient.getInstance().isValiNoPhoneNumber((Activity) getContext(),cd);
                ToastUtil.showToast(getContext(), msgDTO.body.m, UIUtil.dip2px(50));
            }
        } else {
            //网络超时
            ToastUtil.showToast(getContext(), "网络请求超时", UIUtil.dip2px(50));
        }
    }

    /**
     * 弹出反垃圾验证框
     */
    private void showAntiRubbishVerifyDialog() {
        // Because this view is the dialog's listener, a successful check leads to verifySuccess,
        // which resends the current text.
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

    /**
     * 处理编辑框点击事件
     *
     */
    public void onEventMainThread(final ViewerLiveEvents.EditBoxClickEvent event) {
        // Re-applies the barrage flag and resets to plain chat mode (isUseHorn false, normal
        // hint), then shows and focuses the bar with the keyboard.
        if(mBarrageSwitchEnable){
            mBarrageSwitch.setVisibility(View.VISIBLE);
        }else{
            mBarrageSwitch.setVisibility(View.GONE);
        }
        mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
        isUseHorn = false;
        requireEditBoxFocus();
        if (mBtnChatExpression != null)
            mBtnChatExpression.setImageResource(R.drawable.dago_pgc_ic_biaoqing);
    }

    /**
     * 处理麦克风权限结果事件
     *
     * @param event
     */
    public void onEventMainThread(final CommonEvents.RequestMicPermissionResultEvent event) {
        requireEditBoxFocus();
    }

    /**
     * 接收上行发送喇叭消息
     */
    public void onEventMainThread(ImUpDownEvents.SendGoldHornEvent event) {
        final IMGoldHornMessage msgDTO = FastJsonTools.deserialize(event.responseArgs, IMGoldHornMessage.class);
        // Uses the same sid filter as the chat reply handler.
        if (!((mIMSendUpStreamRequest != null) && (msgDTO != null) && (msgDTO.body != null) && mIMSendUpStreamRequest.isSpecifySid(msgDTO.body._sid))) {
            return;
        }
        if (!event.isTimeOut) {
            int cd = msgDTO.body.cd;
            if (0 == cd) {
                //发送成功后，扣除自己的金币
                int totalRbs = msgDTO.body.rbs;
                // The spent amount is subtracted from the locally stored coin balance; for
                // example, a balance of 100 and rbs of 20 stores 80. An rbs of zero or less leaves
                // the balance unchanged.
                if(totalRbs>0){//需要减去自己的金币
                    UserInfo userInfo=UserInfo.getInstance();
                    long balance= NumberUtil.parse2Long(userInfo.getUserInfo().getCoins());
                    UserInfo.getInstance().updateCoins(String.valueOf(balance-totalRbs));
                }
                mEditBox.setText("");
                mEditBox.setHint(R.string.lf_live_chatbox_focus_hint);
            } else if (-24 == cd) {//反垃圾计数，弹出验证框
                showAntiRubbishVerifyDialog();
            } else {//其它错误情况，显示message提示
                LFHttpClient.getInstance().isValiNoPhoneNumber((Activity) getContext(),cd);
                ToastUtil.showToast(getContext(), msgDTO.body.m);
            }
        } else {
            //网络超时
            ToastUtil.showToast(getContext(), "网络访问超时");
        }
    }


    /**
     * 处理隐藏软键盘事件
     *
     * @param event
     */
    public void onEventMainThread(final ViewerLiveEvents.HideSoftKeyBoardEvent event) {

        //隐藏键盘
        if(event.isHide) {
            // Only a true isHide is acted on, and only when the context is an Activity.
            if (getActivity() != null) {
                UIUtil.hideSoftInputBox(getActivity());
            }
        }
    }

    /**
     * 反垃圾验证成功
     *
     */
    @Override
    public void verifySuccess() {
        // A blocked send left its text in the box, so after the dialog is dismissed, the current
        // text is sent again using the current switch state.
        hideAntiRubbishVerifyDialog();
        buildAndSendContent();
    }

    /**
     * 反垃圾验证失败
     */
    @Override
    public void verifyFailed() {

    }

    /**
     * 处理弹幕CheckBox状态改变事件
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the switch restores resize mode and shows the emoji button. If the panel is
        // open, the keyboard is toggled back and the panel hidden. The focus hint is then shown.
        if (isChecked) {
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                //显示表情按钮
                UIUtil.setGone(false, mBtnChatExpression);
            }
            if (UIUtil.isVisiable(mExpressionContainer)) {
                if (getInputManager() != null) {
                    getInputManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                UIUtil.setGone(true, mExpressionContainer);
            }
            mEditBox.setHint(R.string.lf_live_chatbox_focus_hint);
        } else {
            // Unchecking shows the emoji button and the normal hint. The keyboard is toggled only
            // when InputMethodManager.isActive() reports false.
            UIUtil.setGone(false, mBtnChatExpression);
            mEditBox.setHint(R.string.lf_live_chatbox_normal_hint);
            InputMethodManager imm = getInputManager();
            if (imm != null && !imm.isActive()) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the edit box lets the keyboard resize the window again, closes the emoji panel
        // and puts the emoji icon back.
        if (id == R.id.lf_editBox) {
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            if (UIUtil.isVisiable(mExpressionContainer)) {
                UIUtil.setGone(true, mExpressionContainer);
            }

            mBtnChatExpression.setImageResource(R.drawable.dago_pgc_ic_biaoqing);
        } else if (id == R.id.lf_btnChatExpression) {
           expressionBtnClicked();
        } else if (id == R.id.lf_btnSendBox) {
            sendBtnClicked();
        }else if(id==R.id.spaceView){//边框空白处
            // Taps on the spacer and on the transparent text both post VideoViewClickEvent through
            // clickOuSide.
            clickOuSide();
        }else if(id==R.id.hideEditTv){//透明软键盘区域
            clickOuSide();
        }
    }

    /**
     * 边框外空白区域
     */
    public void clickOuSide() {
        EventBus.getDefault().post(new ViewerLiveEvents.VideoViewClickEvent());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Resize mode is set whether focus is gained or lost; the panel is hidden only when focus
        // is gained.
        if (v.getId() == R.id.lf_editBox) {
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            if (hasFocus) {
                //隐藏表情区域
                if(mExpressionContainer!=null&&UIUtil.isVisiable(mExpressionContainer)) {
                    mExpressionContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mTemp=s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit lands here, including programmatic setText calls.
        editAfterTextChanged(s);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return editEditorAction(v, actionId, event);
    }


    public void showVipTipsPopupWindow(View view) {
        // Any earlier popup is dismissed first, so only one is tracked. The new popup is anchored
        // to the given view and closes after 3000 ms. If building or showing it throws, the error
        // is printed and no auto-close is posted.
        hideTipsPopupWindow();
        VipTipsView vipTipsView = new VipTipsView(getContext());
        try {
            mVipTipsPopupWindow = new VipTipsPopupWindow(getContext(), vipTipsView, view);
            mVipTipsPopupWindow.setOffset(0, 0);
            mVipTipsPopupWindow.setOutsideTouchable(false);
            mVipTipsPopupWindow.show();
            //3秒后关闭弹出框
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Dismisses whichever popup is current when the delay ends.
                    hideTipsPopupWindow();
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideTipsPopupWindow() {
        // The field is set to null only after a dismiss; a popup that is not showing stays
        // referenced until it is replaced.
        try {
            if (mVipTipsPopupWindow != null && mVipTipsPopupWindow.isShowing()) {
                mVipTipsPopupWindow.dismiss();
                mVipTipsPopupWindow = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnSendClickListener(OnSendClickListener listener){
        sendClickListener=listener;
    }

    /**
     * Receives the raw edit-box text when a send-button click passes the debounce.
     */
    public interface OnSendClickListener{
        void onSendClickListener(String text);
    }

    public void setOnExpressionBoardShowListener(OnExpressionBoardShowListener onExpressionBoardShowListener){
        this.expressionBoardShowListener=onExpressionBoardShowListener;
    }

    public interface OnExpressionBoardShowListener{

    }

    /**
     * 设置编辑框提示文字
     * @param hintWord 提示文字内容
     */
    public void setHint(String hintWord) {
        mEditBox.setHint(hintWord);
    }

    public EditTextPreIme getEditBox() {
        return mEditBox;
    }

    public void setBackEnable(boolean enable){
        // Forwards the setting to the EditTextPreIme widget.
        mEditBox.setBackEnable(enable);
    }

    public void setICloseInputSoft(EditTextPreIme.CloseListener iCloseInputSoft){
        mEditBox.setICloseInputSoft(iCloseInputSoft);
    }

}
