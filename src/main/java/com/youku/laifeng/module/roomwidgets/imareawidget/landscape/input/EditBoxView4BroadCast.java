/*
 * Provides the landscape chat input bar for a live room, with a text box, a switch between plain
 * chat and a paid barrage horn, and a hold-to-talk voice button with a countdown progress image.
 * Typed text passes through afterTextChanged, which caps it at 30 counted characters, toggles the
 * send button and stores the live Editable as the static draft for the current mode. A send click
 * or Enter goes through a one-second throttle into sendMessage, which checks the network (and
 * coins for the horn) and emits a JSON message through SocketIOClient. The voice button's touches
 * post delayed messages to a main-looper handler that starts recognition and steps the progress
 * level down every 100 ms. Static drafts, barrageMode and the send throttle time are shared by
 * every instance, so a new view restores what an earlier one left.
 */
package com.youku.laifeng.module.roomwidgets.imareawidget.landscape.input;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.Toast;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.event.room.MultBroadCastEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏编辑区域，用于输入文字或语音的编辑
 */
public class EditBoxView4BroadCast extends LinearLayout implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener {
    /**
     * The drafts are static, so they outlive this view and are restored by the next instance in
     * initView. On detach a draft that is this view's live Editable is replaced by a detached copy.
     */
    public static Editable normalDraft = null;
    public static Editable barrageDraft = null;
    /**
     * Static so a recreated view starts in the same mode; initView reads it and applyBarrageMode
     * writes it.
     */
    public static boolean barrageMode = false;
    private boolean keyboardMode = true;
    /**
     * Static, so the one-second send throttle in onSendButtonClick spans all instances, not just
     * this view.
     */
    private static long mLastTime;
    /**
     * Sent as both the "ai" and "r" fields of every outgoing message.
     */
    private long mRoomId;

    EditText editBox;
    Button sendButton;
    VoiceButton voiceButton;
    ImageView switchButton;
    ImageView progressImage;
    RelativeLayout editBoxContainer;
    CheckBox mBarrageSwitch;

    private InputMethodManager mInputMethodManager;

    /**
     * sendMessage uses this activity for the network check and its toasts, so it must be set
     * before any send.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private Activity activity;

    public EditText getmEditBox() {
        return editBox;
    }

    public EditBoxView4BroadCast(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * clear() empties the Editable in place; while the draft is still the box's live buffer, the
     * visible text empties too.
     */
    public void clearNormalDraft() {
        if (normalDraft != null) {
            normalDraft.clear();
        }
    }

    public void clearBarrageDraft() {
        if (barrageDraft != null) {
            barrageDraft.clear();
        }
    }

    public void clearAllDrafts() {
        clearNormalDraft();
        clearBarrageDraft();
    }

    private AudioManager audioManager;
    public int savedStreamVolume;
    private boolean isStartRecognize;
    private boolean isRecognized;

    /**
     * Saves the current music volume so the touch listener can restore it on ACTION_UP. Any
     * countdown chain is removed before a new one is posted, so only one message-1 loop runs at a
     * time.
     */
    private void startVoiceRecognition() {
        voiceButton.setHoverState();
        isRecognized = false;
        isStartRecognize = true;
        savedStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        handler.removeMessages(1);
        // A button still in state 3 ignores touches, so it is reset here before the new countdown
        // starts.
        if (voiceButton.getState() == 3) {
            voiceButton.reset();
        }
        handler.sendEmptyMessage(1);
    }

    public EditBoxView4BroadCast(Context context) {
        this(context, null);
    }

    public EditBoxView4BroadCast(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private StringBuffer textBuffer;

    private void initView() {
        textBuffer = new StringBuffer();
        audioManager = (AudioManager) getContext().getSystemService(
                Context.AUDIO_SERVICE);
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(getContext(), R.layout.lf_view_multi_broadcast_editbox, this);
        mBarrageSwitch = (CheckBox) findViewById(R.id.lf_barrageSwitch);
        editBox = (EditText) findViewById(R.id.lf_editBox);
        sendButton = (Button) findViewById(R.id.lf_btnSendBox);
        voiceButton = (VoiceButton) findViewById(R.id.lf_voice);
        editBoxContainer = (RelativeLayout) findViewById(R.id.lf_editBoxContainer);
        switchButton = (ImageView) findViewById(R.id.lf_switchBt);
        progressImage = (ImageView) findViewById(R.id.lf_progress);
        mBarrageSwitch.setOnCheckedChangeListener(this);
        editBox.addTextChangedListener(this);
        sendButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);

        // Clearing first means a draft is the only text the box can start with.
        clearEditBox();

        // setChecked fires onCheckedChanged only when the state really changes, so the explicit
        // setText calls restore the draft even when the switch was already in that state.
        if (barrageMode) {
            mBarrageSwitch.setChecked(true);
            if (barrageDraft != null && !TextUtils.isEmpty(barrageDraft)) {
                editBox.setText(barrageDraft);
            }
        } else {
            mBarrageSwitch.setChecked(false);
            if (normalDraft != null && !TextUtils.isEmpty(normalDraft)) {
                editBox.setText(normalDraft);
            }
        }
        this.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        voiceButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the button reports state 3, every touch is consumed and nothing is posted.
                if (voiceButton.getState() == 3) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Recognition starts only after a 150 ms hold; an ACTION_UP sooner removes
                    // message 2, so a quick tap never starts it.
                    handler.sendEmptyMessageDelayed(2, 150);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Resets the progress image and the countdown level so the next hold starts
                    // from a full 10000.
                    progressImage.setImageLevel(0);
                    level = 10000;
                    handler.removeMessages(2);
                    handler.removeMessages(1);
                    // Started but not recognized means the hold ended without a result, so the
                    // button is disabled.
                    if (isStartRecognize) {
                        if (!isRecognized) {
                            voiceButton.setDisabledState();
                        }
                    }
                    // The saved volume is restored only when a recognition was started or
                    // finished, since only startVoiceRecognition records it.
                    if (isStartRecognize || isRecognized) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedStreamVolume, 0);
                    }
                    isStartRecognize = false;
                }
                return true;
            }
        });
    }

    private void clearEditBox() {
        editBox.setText("");
    }

    /**
     * Also the target of onCheckedChanged. Horn mode narrows the right margin to 10 dp and uses
     * the danmu background; chat mode uses 32 dp and the round background. Each branch loads its
     * own mode's draft with the cursor at the end, or empties the box, so text never carries over
     * between modes.
     */
    public void applyBarrageMode(CompoundButton buttonView, boolean isChecked) {
        barrageMode = isChecked;
        if (isChecked) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editBox.getLayoutParams();
            layoutParams.rightMargin = UIUtil.dip2px(10);
            editBox.setLayoutParams(layoutParams);
            UIUtil.setBackground(editBoxContainer, UIUtil.getDrawable(R.drawable.lf_bg_editbox_live_danmu));
            editBox.setHint("发送喇叭,全场可见(2000星币/条)");
            if (barrageDraft != null && barrageDraft.length() > 0) {
                editBox.setText(barrageDraft);
                editBox.setSelection(editBox.getText().length());
            } else {
                editBox.setText("");
            }
        } else {
            UIUtil.setBackground(editBoxContainer, UIUtil.getDrawable(R.drawable.lf_bg_editbox_live_round));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editBox.getLayoutParams();
            layoutParams.rightMargin = UIUtil.dip2px(32);
            editBox.setLayoutParams(layoutParams);
            editBox.setHint("快来聊两句吧");
            if (normalDraft != null && normalDraft.length() > 0) {
                editBox.setText(normalDraft);
                editBox.setSelection(editBox.getText().length());
            } else {
                editBox.setText("");
            }
        }
    }

    /**
     * Runs after every edit, including edits made by setText, draft restores and the trimming
     * below.
     */
    public void editAfterTextChanged(Editable s) {
        if (null != s && !TextUtils.isEmpty(s.toString())) {
            sendButton.setEnabled(true);
            sendButton.setAlpha(1.0f);

        } else {
            sendButton.setEnabled(false);
            sendButton.setAlpha(0.5f);
        }

        String textInner = s.toString();
        // Expression text is converted before counting, so the 30-character limit applies to the
        // converted string, not to what the box shows.
        textInner = ExpressionConfig.getInstance().getConvertStringWithResName(textInner);
        double length = getLength(textInner);
        // Example: 31 counted characters give mSpace -1, and the last character of s is deleted.
        mSpace = 30 - (int) Math.round(length);
        if (mSpace < 0) {
            // Deleting from s re-enters this watcher, so while the count stays above 30 each pass
            // removes one more character and shows the toast again.
            s.delete(s.length() - 1, s.length());
            Toast.makeText(getContext(), "输入超过三十字了呦", Toast.LENGTH_SHORT).show();
        }

        // The vertical margins are set to 4 dp only when the line count changes, and mLine
        // remembers the count so unchanged edits skip the layout update.
        if (mLine != editBox.getLineCount()) {
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) editBox.getLayoutParams();
            layoutParams3.topMargin = Utils.DpToPx(4.0F);
            layoutParams3.bottomMargin = Utils.DpToPx(4.0F);
            editBox.setLayoutParams(layoutParams3);
            mLine = editBox.getLineCount();
        }


        // The draft becomes the live Editable s, not a copy, so later edits show through it. Empty
        // text leaves the draft reference as it was.
        if (!TextUtils.isEmpty(s)) {
            if (mBarrageSwitch.isChecked()) {
                barrageDraft = s;
            } else {
                //普通聊天输入
                normalDraft = s;
            }
        }
    }


    /**
     * Adds one per character, so the result equals the string length as a double; "abc" gives 3.0,
     * and the ceiling changes nothing.
     */
    public static double getLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            text.substring(i, i + 1);
            length = length + 1;
        }
        return Math.ceil(length);
    }

    public void setRoomId(long roomId) {
        mRoomId = roomId;
    }


    /**
     * Returns true when the event is consumed here and false to let the default editor handling
     * run.
     */
    public boolean editEditorAction(TextView v, int actionId, KeyEvent event) {
        // An Enter key comes as IME_NULL on key-down and again on key-up; only the key-down sends.
        if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        // DONE, or IME_NULL with a key-down or no event, sends a plain message without falling
        // back to a draft.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_NULL) {
            //发送消息
            sendMessage(false);
            return true;
        }
        // Any other action sends only on an Enter key-down event.
        if ((event == null) || event.getAction() != KeyEvent.ACTION_DOWN
                || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // 发送消息
        sendMessage(false);
        return true;
    }

    private void sendMessage(boolean forceBarrageSend) {
        // With no network the input is also dismissed through the event bus; an empty message
        // below only shows a toast and keeps the input open.
        if (!NetWorkUtil.isNetworkConnected(activity)) {
            Toast.makeText(activity, "网络链接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new MultBroadCastEvents.dismissEvent());
            return;
        }
        String content = editBox.getText().toString();

        // A forced send with an empty box falls back to the current mode's draft, and clears both
        // drafts only on this path.
        if (forceBarrageSend && TextUtils.isEmpty(content)) {
            content = "";
            if (mBarrageSwitch.isChecked()) {
                if (barrageDraft != null) {
                    content = barrageDraft.toString();
                }
            } else {
                if (normalDraft != null) {
                    content = normalDraft.toString();
                }
            }
            clearAllDrafts();
        }

        if (TextUtils.isEmpty(content)) {
            Toast.makeText(activity, "请输入发言内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mBarrageSwitch.isChecked()) {
            String myCoins = UserInfo.getInstance().getUserInfo().getCoins();
            // Below 2000 coins no horn is sent; the input is dismissed and a charge event is
            // posted instead.
            if (NumberUtil.parse2Long(myCoins) < 2000) {
                Toast.makeText(getContext(), "余额不足", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new MultBroadCastEvents.dismissEvent());
                EventBus.getDefault().post(new MultBroadCastEvents.chargeEvents());
                return;
            }
            //弹幕喇叭
            JSONObject object = new JSONObject();
            //发喇叭协议
            String ssid = SocketIOClient.getInstance().getSid("LivehouseGoldHorn");
            try {
                object.put("m", content);
                object.put("ai", mRoomId);
                object.put("r", mRoomId);
                object.put("_sid", ssid);
                SocketIOClient.getInstance().sendUp(ssid, "LivehouseGoldHorn", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //普通聊天
            JSONObject object = new JSONObject();
            //聊天消息
            String ssid = SocketIOClient.getInstance().getSid("LiveHouseChat");
            try {
                object.put("m", content);
                object.put("ai", mRoomId);
                object.put("r", mRoomId);
                object.put("_sid", ssid);
                SocketIOClient.getInstance().sendUp(ssid, "LiveHouseChat", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A click within 1000 ms of the last accepted one is ignored without updating mLastTime; with
     * clicks at 5000, 5600 and 6100 ms, only the first and last send.
     */
    public void onSendButtonClick(View v) {
        // 一秒内的重复点击忽略
        if (SystemClock.elapsedRealtime() - mLastTime < 1000) {
            return;
        }
        mLastTime = SystemClock.elapsedRealtime();
        // A null view means a call from code rather than the button, so the send may fall back to
        // a draft.
        if (v == null) {
            sendMessage(true);
        } else {
            sendMessage(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The check uses object identity: a draft that already points to an older buffer is left
        // alone, and only one still shared with this box is copied.
        if (normalDraft != null && normalDraft == editBox.getText()) {
            normalDraft = new SpannableStringBuilder(normalDraft);
        }
        if (barrageDraft != null && barrageDraft == editBox.getText()) {
            barrageDraft = new SpannableStringBuilder(barrageDraft);
        }
    }

    /**
     * When keyboardMode is true on entry, the soft keyboard is shown and the voice button hidden;
     * otherwise the keyboard is hidden and the voice button shown. The flag flips only after the
     * icon and keyboard have been updated, so they use the old value.
     */
    public void toggleInputMode() {
        switchButton.setImageResource(
                keyboardMode ? R.drawable.lf_icon_voice : R.drawable.lf_icon_keyboard);
        if (keyboardMode) {
            mInputMethodManager.showSoftInput(getmEditBox(), 0);
        } else {
            mInputMethodManager.hideSoftInputFromWindow(getmEditBox()
                    .getWindowToken(), 0);
        }
        keyboardMode = !keyboardMode;
        voiceButton.setVisibility(keyboardMode ? View.VISIBLE : View.GONE);
    }

    public boolean isKeyboardMode() {
        return keyboardMode;
    }

    /**
     * Leaves the bar as toggleInputMode leaves it with the keyboard up, and marks recognition done
     * so the next ACTION_UP restores the volume instead of disabling the button.
     */
    public void showVoiceMode() {
        isRecognized = true;
        isStartRecognize = false;
        keyboardMode = false;
        voiceButton.setVisibility(View.GONE);
        switchButton.setImageResource(R.drawable.lf_icon_voice);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        applyBarrageMode(buttonView, isChecked);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return editEditorAction(v, actionId, event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        editAfterTextChanged(s);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lf_btnSendBox) {
            //发送弹幕或聊天消息
            onSendButtonClick(v);
        } else if (id == R.id.lf_switchBt) {
            //语音键盘切换
            toggleInputMode();
        }

    }

    /**
     * Last line count seen by editAfterTextChanged.
     */
    private int mLine = 1;
    /**
     * Characters still allowed under the 30 limit; negative values trigger trimming.
     */
    private int mSpace = 30;
    /**
     * Current drawable level of the progress image, counting down from 10000, the top of the
     * Drawable level range.
     */
    private int level = 10000;

    // 消息 1：刷新语音进度；消息 2：开始语音识别
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each tick shows level and then lowers it by 130. The 77th tick takes it from
                    // 130 to -10, so the 78th, about 7.7 seconds after the immediate first one,
                    // ends the countdown and disables the voice button.
                    if (level <= 0) {
                        handler.removeMessages(1);
                        progressImage.setImageLevel(0);
                        level = 10000;
                        voiceButton.setDisabledState();
                    } else {
                        progressImage.setImageLevel(level);
                        level -= 130;
                        handler.sendEmptyMessageDelayed(1, 100);
                    }
                    break;
                case 2:
                    startVoiceRecognition();
                    break;
            }
            return false;
        }
    });
}
