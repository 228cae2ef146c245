/*
 * Builds a landscape room input bar with a text box, a switch between normal chat and paid barrage
 * messages, and push-to-talk speech input through the iFlytek recognizer. Each edit passes through
 * editAfterTextChanged, which enables the send button, trims text over the 30-unit limit and
 * records a per-mode draft in static fields; initView reads the mode and drafts back when a new
 * instance is built. buildAndSendContent checks the network and, in barrage mode, the coin balance
 * before emitting a socket message tagged with the id from setRoomId. Speech starts 150 ms after
 * touch-down, mutes music while speech is heard, drives a countdown image through the main-thread
 * handler and appends the final text to the box; touch-up, errors, end of speech and detaching
 * stop it and, where it had started, put the music volume back.
 */
package com.youku.laifeng.module.imareawidget.landscape.input;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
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
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.event.room.MultBroadCastEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.lib.diff.service.imareawidget.IEditBox;
import com.youku.laifeng.module.imareawidget.common.JsonParser;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class EditBoxView4BroadCast extends LinearLayout implements CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, TextWatcher, View.OnClickListener {

    CheckBox mBarrageSwitch;
    EditText mEditBox;
    Button mBtnSendBox;
    VoiceButton mVoiceButton;
    RelativeLayout mEditBoxContainer;
    ImageView mSwitchBt;
    ImageView mProgress;
    /**
     * Static, so the chosen mode is shared by every instance and outlives a single view; initView
     * and onBarrageCheckChanged read and write it.
     */
    public static boolean mBarrageOpen = false;
    private static final int MESSAGE_PROGRESS = 1;
    private static final int MESSAGE_STARTVOICE = 2;
    /**
     * Per-mode drafts, also static; they may be the edit box's own live Editable until
     * onDetachedFromWindow swaps in a copy, so clearing one can empty the box.
     */
    public static Editable mNormalSendTempText;
    public static Editable mBarrageSendTempText;
    /**
     * Limit checked against the length of the expression-converted text in editAfterTextChanged.
     */
    private static final int MAX_SIZE = 30;
    private static final long SLEEP_TIME = 1000L;
    /**
     * Static send timestamp, so the one-second throttle in sendBtnClicked applies across all
     * instances.
     */
    private static long mLastTime = 0;
    private long mRoomId;
    private SpeechRecognizer mIat;
    private StringBuffer mStrBuf;
    private Activity activity;
    /**
     * Starts true; doSwitch flips it and shows or hides the voice button to match.
     */
    private boolean isVoicing = true;
    private AudioManager audioManager;
    private InputMethodManager mInputMethodManager;
    /**
     * isStartRecognize is true from startVoice until the result, an error, end of speech or
     * touch-up; isRecognized marks that a final result or error has arrived, which decides whether
     * touch-up still calls onActionUp.
     */
    private boolean isStartRecognize;
    private boolean isRecognized;
    /**
     * Music volume captured in startVoice before onBeginOfSpeech mutes the stream; every restore
     * path writes this value back.
     */
    public int lastVolume;
    /**
     * Countdown value for the progress image, from 10000 down to 0 in steps of 130.
     */
    private int level = 10000;
    /**
     * Runs on the main looper, so the progress ticks and delayed voice start touch views on the UI
     * thread.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick shows the level, subtracts 130 and reposts after 100 ms. From 10000,
                // after 77 ticks the level is -10, so the 78th message takes the stop branch about
                // 7.7 s after the first tick, releasing the button and stopping the recognizer.
                case MESSAGE_PROGRESS: {
                    if (level <= 0) {
                        handler.removeMessages(MESSAGE_PROGRESS);
                        mProgress.setImageLevel(0);
                        level = 10000;
                        mVoiceButton.onActionUp();
                        if (mIat != null) {
                            mIat.stopListening();
                        }
                    } else {
                        mProgress.setImageLevel(level);
                        level = level - 130;
                        handler.sendEmptyMessageDelayed(MESSAGE_PROGRESS, 100);
                    }
                    break;
                }
                // Posted 150 ms after touch-down; a touch-up before then removes it, so a short
                // tap never starts recognition.
                case MESSAGE_STARTVOICE: {
                    startVoice();
                    break;
                }
            }
            return false;
        }
    });

    /**
     * Callbacks from the recognizer started in startVoice; they reset the voice button, countdown
     * and flags and restore the volume.
     */
    private RecognizerListener mRecoListener = new RecognizerListener() {

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            String text = JsonParser.parseIatResult(results.getResultString());
            // Partial results pile up in mStrBuf, which onBeginOfSpeech empties; only the last
            // result writes to the box.
            mStrBuf.append(text);
            if (isLast) {
                isRecognized = true;
                isStartRecognize = false;
                mVoiceButton.reset();
                String buf = mEditBox.getText().toString();
                // Recognized text is appended after whatever is already typed, then the cursor
                // moves to the end.
                mEditBox.setText(TextUtils.isEmpty(buf) ? mStrBuf.toString() : buf + mStrBuf.toString());
                mEditBox.setSelection(mEditBox.length());
                LaifengService.getService(IEditBox.class).onEvent_ROOM_SPEECH_INPUT_LANDSCAPE(getContext());
            }
        }

        @Override
        public void onError(SpeechError error) {
            mVoiceButton.reset();
            mProgress.setImageLevel(0);
            handler.removeMessages(MESSAGE_PROGRESS);
            level = 10000;
            isStartRecognize = false;
            isRecognized = true;
            error.getPlainDescription(true);
            // The toast uses the Activity passed to setActivity, not the view's context.
            Toast.makeText(activity, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 0);
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            mVoiceButton.updateVolume((int) (i / 10F * 10));
        }

        @Override
        public void onBeginOfSpeech() {
            mStrBuf.setLength(0);
            // Music is silenced while the user speaks; lastVolume from startVoice is written back
            // on end of speech, error, touch-up or detach.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }

        @Override
        public void onEndOfSpeech() {
            // Stops the countdown and restores the volume once speech ends, before the final
            // onResult arrives.
            level = 10000;
            isStartRecognize = false;
            mVoiceButton.reset();
            mProgress.setImageLevel(0);
            handler.removeMessages(MESSAGE_PROGRESS);
            isRecognized = true;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 0);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public EditText getmEditBox() {
        return mEditBox;
    }

    public EditBoxView4BroadCast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Clears the draft Editable in place rather than dropping the reference; if it is the box's
     * live text, the box empties too.
     */
    public void cleanEditNormal() {
        if (mNormalSendTempText != null) {
            mNormalSendTempText.clear();
        }
    }

    public void cleanEditBarrage() {
        if (mBarrageSendTempText != null) {
            mBarrageSendTempText.clear();
        }
    }

    public void cleanAllEdit() {
        cleanEditNormal();
        cleanEditBarrage();
    }

    /**
     * Creates the recognizer on first use, stops any session still listening, records the volume
     * to restore, then starts listening and the countdown from the first tick.
     */
    private void startVoice() {
        initMsc();
        if (mIat != null && mIat.isListening()) {
            handler.removeMessages(MESSAGE_PROGRESS);
            mIat.stopListening();
        }
        mVoiceButton.onActionDown();
        isRecognized = false;
        isStartRecognize = true;
        lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        handler.removeMessages(MESSAGE_PROGRESS);
        // State 3 also makes the touch listener swallow every event, so the button is reset here
        // before a new session.
        if (mVoiceButton.getState() == 3) {
            mVoiceButton.reset();
        }
        if (mIat != null) {
            mIat.startListening(mRecoListener);
        }
        // Sent without delay, so the first progress tick shows the full level 10000.
        handler.sendEmptyMessage(MESSAGE_PROGRESS);
    }

    /**
     * The recognizer is made once and reused; the parameters ask for Mandarin Chinese dictation
     * with an 8000 ms timeout.
     */
    private void initMsc() {
        if (mIat == null) {
            mIat = SpeechRecognizer.createRecognizer(getContext(), null);
            mIat.setParameter("domain", "iat");
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("accent", "mandarin");
            mIat.setParameter("timeout", "8000");
        }
    }

    public EditBoxView4BroadCast(Context context) {
        this(context, null);
    }

    public EditBoxView4BroadCast(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Inflates the layout, wires the listeners, then restores the draft of the mode kept in
     * mBarrageOpen.
     */
    private void initView() {
        mStrBuf = new StringBuffer();

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.lf_view_multi_broadcast_editbox, this);
        mBarrageSwitch = (CheckBox) findViewById(R.id.lf_barrageSwitch);
        mEditBox = (EditText) findViewById(R.id.lf_editBox);
        mBtnSendBox = (Button) findViewById(R.id.lf_btnSendBox);
        mVoiceButton = (VoiceButton) findViewById(R.id.lf_voice);
        mEditBoxContainer = (RelativeLayout) findViewById(R.id.lf_editBoxContainer);
        mSwitchBt = (ImageView) findViewById(R.id.lf_switchBt);
        mProgress = (ImageView) findViewById(R.id.lf_progress);

        // Listeners are attached before the mode is restored, so the setChecked call below can run
        // onBarrageCheckChanged.
        mBarrageSwitch.setOnCheckedChangeListener(this);
        mEditBox.addTextChangedListener(this);
        mBtnSendBox.setOnClickListener(this);
        mSwitchBt.setOnClickListener(this);
        // Empties the box before the draft restore below; an empty text replaces no draft.
        initVoice();

        if (mBarrageOpen) {
            // setChecked(true) on the unchecked box fires onBarrageCheckChanged, which sets the
            // barrage hint, margin and background; setChecked(false) on an unchecked box fires
            // nothing, so normal mode keeps the layout's own look.
            mBarrageSwitch.setChecked(true);
            if (mBarrageSendTempText != null && !TextUtils.isEmpty(mBarrageSendTempText)) {
                mEditBox.setText(mBarrageSendTempText);
            }
        } else {
            mBarrageSwitch.setChecked(false);
            if (mNormalSendTempText != null && !TextUtils.isEmpty(mNormalSendTempText)) {
                mEditBox.setText(mNormalSendTempText);
            }
        }

        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Handles press-and-hold: down schedules the delayed start, up stops listening and cancels
        // pending messages; every event is consumed.
        mVoiceButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mVoiceButton.getState() == 3) {
                    return true;
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The 150 ms delay lets a quick tap end before any recognition starts.
                    handler.sendEmptyMessageDelayed(MESSAGE_STARTVOICE, 150);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mProgress.setImageLevel(0);
                    level = 10000;
                    if (mIat != null) {
                        mIat.stopListening();
                    }
                    handler.removeMessages(MESSAGE_STARTVOICE);
                    handler.removeMessages(MESSAGE_PROGRESS);
                    // onActionUp runs only for a session with no result or error yet; the volume
                    // is restored only if a session had begun, matching the value saved in
                    // startVoice.
                    if (isStartRecognize && !isRecognized) {
                        mVoiceButton.onActionUp();
                    }
                    if (isStartRecognize) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 0);
                    }
                    isStartRecognize = false;
                }
                return true;
            }
        });
    }

    private void initVoice() {
        mEditBox.setText("");
    }

    /**
     * Stores the mode, changes margin, background and hint, then shows that mode's draft with the
     * cursor at the end, or an empty box when the draft is null or empty.
     */
    public void onBarrageCheckChanged(CompoundButton compoundButton, boolean checked) {
        mBarrageOpen = checked;
        if (checked) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEditBox.getLayoutParams();
            params.rightMargin = UIUtil.dip2px(10);
            mEditBox.setLayoutParams(params);
            UIUtil.setBackground(mEditBoxContainer, UIUtil.getDrawable(R.drawable.lf_bg_editbox_live_danmu));
            mEditBox.setHint("发送喇叭,全场可见(2000星币/条)");
            if (mBarrageSendTempText != null && mBarrageSendTempText.length() > 0) {
                mEditBox.setText(mBarrageSendTempText);
                mEditBox.setSelection(mEditBox.getText().length());
            } else {
                mEditBox.setText("");
            }
        } else {
            UIUtil.setBackground(mEditBoxContainer, UIUtil.getDrawable(R.drawable.lf_bg_editbox_live));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEditBox.getLayoutParams();
            params.rightMargin = UIUtil.dip2px(32);
            mEditBox.setLayoutParams(params);
            mEditBox.setHint("快来聊两句吧");
            if (mNormalSendTempText != null && mNormalSendTempText.length() > 0) {
                mEditBox.setText(mNormalSendTempText);
                mEditBox.setSelection(mEditBox.getText().length());
            } else {
                mEditBox.setText("");
            }
        }
    }


    private int mLine = 1;
    private int mSpace = MAX_SIZE;
    /**
     * Runs after every edit, including setText calls made by this class, so it also fires during
     * mode switches and draft restores.
     */
    public void editAfterTextChanged(Editable s) {
        if (s == null || TextUtils.isEmpty(s.toString())) {
            mBtnSendBox.setEnabled(false);
            mBtnSendBox.setAlpha(0.5F);
        } else {
            mBtnSendBox.setEnabled(true);
            mBtnSendBox.setAlpha(1F);
        }
        // Length is measured on the expression-converted string, so an expression may count as
        // more than its visible length.
        String newMsg = ExpressionConfig.getInstance().getConvertStringWithResName(s.toString());
        mSpace = MAX_SIZE - (int)Math.round(getLength(newMsg));
        if (mSpace < 0) {
            // Removes only the final character; this edit re-enters the watcher, so text pasted
            // over the limit is cut one character per pass, with a toast each time, until mSpace
            // is zero or more.
            s.delete(s.length() - 1, s.length());
            Toast.makeText(getContext(), "输入超过三十字了呦", Toast.LENGTH_SHORT).show();
        }

        // mLine starts at 1; on any change in line count the vertical margins are set to 4 dp and
        // the new count is kept.
        if(mLine != mEditBox.getLineCount()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mEditBox.getLayoutParams();
            lp.topMargin = Utils.DpToPx(4);
            lp.bottomMargin = Utils.DpToPx(4);
            mEditBox.setLayoutParams(lp);
            mLine = mEditBox.getLineCount();
        }
        // The live Editable is stored, not a copy, and only when it is non-empty; a detach replaces
        // it by a copy. Each mode keeps its own draft.
        if (!TextUtils.isEmpty(s)) {
            if (mBarrageSwitch.isChecked()) {
                mBarrageSendTempText = s;
            } else {
                mNormalSendTempText = s;
            }
        }
    }

    /**
     * Counts each char once and returns it as a double; the ceil leaves a whole count unchanged,
     * so "ab" gives 2.0.
     */
    public static double getLength(String s) {
        double valueLength = 0;
        for(int i = 0; i < s.length(); i ++){
            valueLength++;
        }
        return Math.ceil(valueLength);
    }

    public void setRoomId(long roomId) {
        mRoomId = roomId;
    }

    public boolean editEditorAction(TextView v, int actionId, KeyEvent event) {
        // Sends on Done, on IME_NULL other than a key-up, or on a hardware Enter key-down, and
        // consumes the action.
        if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            // Consumes the key-up so that a hardware Enter, which sends on key-down, sends only
            // once.
            return true;
        }
        if (actionId == EditorInfo.IME_ACTION_DONE||actionId == EditorInfo.IME_NULL
                ||(event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            buildAndSendContent(false);
            return true;
        }
        return false;
    }

    /**
     * @param autoSend 为 true 且输入框为空时，改用暂存的内容发送
     */
    private void buildAndSendContent(boolean autoSend) {
        // Without a network only a toast and a dismiss event are posted; nothing is sent.
        if(!NetWorkUtil.isNetworkConnected(activity)){
            Toast.makeText(activity, "网络链接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new MultBroadCastEvents.dismissEvent());
        }else {
            String str = mEditBox.getText().toString();
            // An empty box with autoSend falls back to the current mode's draft, then both drafts
            // are cleared.
            if (autoSend && TextUtils.isEmpty(str)) {
                if (mBarrageSwitch.isChecked()) {
                    str = (mBarrageSendTempText != null) ? mBarrageSendTempText.toString() : "";
                } else {
                    str = (mNormalSendTempText != null) ? mNormalSendTempText.toString() : "";
                }
                cleanAllEdit();
            }
            if (TextUtils.isEmpty(str)) {
                Toast.makeText(activity, "请输入发言内容", Toast.LENGTH_SHORT).show();
            } else {
                if (mBarrageSwitch.isChecked()) {
                    // Barrage needs at least 2000 coins; with fewer, the bar is dismissed and a
                    // charge event is posted instead of sending.
                    if (StringUtils.parse2Long(UserInfo.getInstance().getUserInfo().getCoins()) < 2000) {
                        Toast.makeText(getContext(), "余额不足", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new MultBroadCastEvents.dismissEvent());
                        EventBus.getDefault().post(new MultBroadCastEvents.chargeEvents());
                    } else {
                        JSONObject args = new JSONObject();
                        String name = "LivehouseGoldHorn";
                        // The socket session id is looked up by event name, and the room id fills
                        // both ai and r; mRoomId is 0 until setRoomId is called.
                        String sid = SocketIOClient.getInstance().getSid(name);
                        try {
                            args.put("m", str);
                            args.put("ai", mRoomId);
                            args.put("r", mRoomId);
                            args.put("_sid", sid);
                            SocketIOClient.getInstance().sendUp(sid, name, args);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    JSONObject args = new JSONObject();
                    String name = "LiveHouseChat";
                    String sid = SocketIOClient.getInstance().getSid(name);
                    try {
                        args.put("m", str);
                        args.put("ai", mRoomId);
                        args.put("r", mRoomId);
                        args.put("_sid", sid);
                        SocketIOClient.getInstance().sendUp(sid, name, args);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void sendBtnClicked(View view) {
        // Calls within 1000 ms of the last accepted one are dropped; a click at 5000 ms and
        // another at 5600 ms sends only once.
        if (SystemClock.elapsedRealtime() - mLastTime < SLEEP_TIME) {
            return;
        } else {
            mLastTime = SystemClock.elapsedRealtime();
        }
        // A null view is the programmatic path, which may send the stored draft; a real click
        // sends only the box text.
        if (view == null) {
            buildAndSendContent(true);
        } else {
            buildAndSendContent(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public boolean isChecked() {
        return mBarrageSwitch.isChecked();
    }

    public void showInput(boolean isShow) {

    }

    /**
     * The icon is set from the state before the flip: leaving voice mode shows the keyboard and
     * the voice icon, entering it hides the keyboard and shows the keyboard icon.
     */
    public void doSwitch() {
        mSwitchBt.setImageResource(isVoicing ? R.drawable.lf_icon_voice : R.drawable.lf_icon_keyboard);
        if (isVoicing) {
            mInputMethodManager.showSoftInput(getmEditBox(), 0);
        } else {
            mInputMethodManager.hideSoftInputFromWindow(getmEditBox().getWindowToken(), 0);
        }
        isVoicing = !isVoicing;
        mVoiceButton.setVisibility(isVoicing ? View.VISIBLE : View.GONE);
        // Leaving voice mode cancels any running session and resets the button; entering it leaves
        // the recognizer alone.
        if (mIat != null && !isVoicing) {
            mIat.stopListening();
            mIat.cancel();
            isRecognized = true;
            isStartRecognize = false;
            mVoiceButton.reset();
        }
    }

    public boolean isVoicing() {
        return isVoicing;
    }

    /**
     * Forces keyboard mode and stops recognition without touching the soft keyboard or the
     * countdown.
     */
    public void hideVoice() {
        if (mIat != null) {
            mIat.stopListening();
            mIat.cancel();
        }
        isRecognized = true;
        isStartRecognize = false;
        isVoicing = false;
        mVoiceButton.setVisibility(View.GONE);
        mSwitchBt.setImageResource(R.drawable.lf_icon_voice);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending start and progress messages are removed so the handler does not drive views
        // after detach.
        handler.removeMessages(MESSAGE_STARTVOICE);
        handler.removeMessages(MESSAGE_PROGRESS);
        if (mIat != null) {
            mIat.cancel();
        }
        // The volume is restored only when a session had started, since only then was lastVolume
        // recorded and the music possibly muted.
        if (isStartRecognize) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 0);
        }
        isStartRecognize = false;
        // A draft that is this view's live Editable is replaced by a detached copy.
        if (mNormalSendTempText != null && mNormalSendTempText == mEditBox.getText()) {
            mNormalSendTempText = new SpannableStringBuilder(mNormalSendTempText);
        }
        if (mBarrageSendTempText != null && mBarrageSendTempText == mEditBox.getText()) {
            mBarrageSendTempText = new SpannableStringBuilder(mBarrageSendTempText);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        onBarrageCheckChanged(compoundButton, b);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return editEditorAction(textView, i, keyEvent);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        editAfterTextChanged(editable);
    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id: the send button goes through the throttle, the switch icon
        // toggles voice and keyboard.
        int id = view.getId();
        if (id == R.id.lf_btnSendBox) {
            sendBtnClicked(view);
        } else if (id == R.id.lf_switchBt) {
            doSwitch();
        }
    }
}
