/*
 * Chat input bar for a live room, with a switch between normal chat and a paid horn message shown
 * to the whole room. Text typed in each mode is kept in static Editables, so switching modes or
 * building a new instance restores it, and barrageMode remembers the last switch state. Every edit
 * is checked against a 30-unit weight limit. Sending goes through sendMessage, which checks the
 * network, resolves the content, checks the coin balance for horn messages and passes a JSON
 * payload to ImManager under one of two message types.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.multibroadcast.model.event.InsufficientBalanceEvent;
import com.youku.crazytogether.app.modules.multibroadcast.model.event.NetworkErrorEvent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.model.data.EmojiCodeParser;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class EditBoxView4BroadCast extends LinearLayout {
    @Bind(R.id.barrageSwitch)
    CheckBox mBarrageSwitch;
    @Bind(R.id.editBox)
    EditText mEditBox;
    @Bind(R.id.btnSendBox)
    Button mBtnSendBox;
    @Bind(R.id.editBoxContainer)
    RelativeLayout mEditBoxContainer;
    /**
     * Shared by all instances. While the view is attached these hold its Editable object itself,
     * not a String copy; on detach they are replaced by detached copies.
     */
    public static Editable normalInputText;
    public static Editable barrageInputText;
    /**
     * Last switch state, static so the next instance starts in the same mode.
     */
    public static boolean barrageMode = false;
    private final int minLines = 3;
    private final int maxLines = 7;
    private final int maxInputLength = 1024 * 4;
    Handler handler;
    private int lineCount = 1;
    private long roomId;
    private Activity activity;
    private String clearAction = "clear";
    private String expressionAction = "expression";
    /**
     * Static, so the one-second send throttle is shared by every instance; holds
     * SystemClock.elapsedRealtime milliseconds.
     */
    private static long lastSendTimeMs = 0;

    public EditBoxView4BroadCast(Context context) {
        this(context, null);
    }

    public EditBoxView4BroadCast(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EditBoxView4BroadCast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void clearNormalInput() {
        if (normalInputText != null) {
            normalInputText.clear();
        }
    }

    public void clearBarrageInput() {
        if (barrageInputText != null) {
            barrageInputText.clear();
        }
    }

    public void clearAllInputs() {
        clearNormalInput();
        clearBarrageInput();
    }

    /**
     * Binding must come before the restore, since the fields are null until ButterKnife.bind runs.
     * bind also attaches the check listener, so setChecked here runs onBarrageCheckChanged
     * whenever it changes the switch state.
     */
    private void initView() {
        setOrientation(VERTICAL);
        View rootView = View.inflate(getContext(), R.layout.lf_view_multi_broadcast_editbox, this);
        ButterKnife.bind(this, rootView);
        if (barrageMode) {
            mBarrageSwitch.setChecked(true);
            if (barrageInputText != null && !TextUtils.isEmpty(barrageInputText)) {
                mEditBox.setText(barrageInputText);
            }
        } else {
            mBarrageSwitch.setChecked(false);
            if (normalInputText != null && !TextUtils.isEmpty(normalInputText)) {
                mEditBox.setText(normalInputText);
            }
        }
        // The listener is handed this view; the no-argument Handler is tied to the looper of the
        // thread building the view.
        this.addOnAttachStateChangeListener(new AttachStateListener(this));
        handler = new Handler();
    }

    /**
     * Switching modes restyles the box (10dp right margin for horn, 32dp for normal), then loads
     * that mode's saved text with the cursor at its end, or empties the box. The setText calls
     * re-enter editAfterTextChanged, which stores non-empty text back into the static for the
     * newly checked mode.
     */
    @OnCheckedChanged(R.id.barrageSwitch)
    public void onBarrageCheckChanged(CompoundButton button, boolean checked) {
        barrageMode = checked;
        if (checked) {
            RelativeLayout.LayoutParams mEditBoxLayoutParams = (RelativeLayout.LayoutParams) mEditBox.getLayoutParams();
            mEditBoxLayoutParams.rightMargin = ViewUtils.dpToPx(10);
            mEditBox.setLayoutParams(mEditBoxLayoutParams);

            ViewUtils.setBackground(mEditBoxContainer, ViewUtils.getDrawable(R.drawable.lf_bg_editbox_live_danmu));
            mEditBox.setHint("发送喇叭,全场可见(2000星币/条)");
            if (barrageInputText != null && barrageInputText.length() > 0) {
                mEditBox.setText(barrageInputText);
                mEditBox.setSelection(mEditBox.getText().length());
            } else {
                mEditBox.setText("");
            }
        } else {
            ViewUtils.setBackground(mEditBoxContainer, ViewUtils.getDrawable(R.drawable.lf_bg_editbox_live));
            RelativeLayout.LayoutParams mEditBoxLayoutParams = (RelativeLayout.LayoutParams) mEditBox.getLayoutParams();
            mEditBoxLayoutParams.rightMargin = ViewUtils.dpToPx(32);
            mEditBox.setLayoutParams(mEditBoxLayoutParams);
            mEditBox.setHint("快来聊两句吧");
            if (normalInputText != null && normalInputText.length() > 0) {
                mEditBox.setText(normalInputText);
                mEditBox.setSelection(mEditBox.getText().length());
            } else {
                mEditBox.setText("");
            }
        }
    }

    @OnClick(R.id.editBox)
    public void editBoxClicked() {
    }

    @OnFocusChange(R.id.editBox)
    public void editBoxFocusChanged(View v, boolean hasFocus) {
    }

    /**
     * Weight left out of 30 after the last edit; a negative value means the edit went over.
     */
    private int remainingWordCount = 30; // 剩余字数

    /**
     * Weight is taken after EmojiCodeParser.getInstance().parse. Example: "你好ab" weighs
     * 1+1+0.5+0.5 = 3, leaving 27. Over the limit, one char is cut from the end. That delete runs
     * this callback again, so pasted text is trimmed one char per pass, with a toast each pass,
     * until it fits.
     */
    @OnTextChanged(value = R.id.editBox, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void editAfterTextChanged(Editable editable) {
        remainingWordCount = 30 - (int) Math.round(EditBoxView4BroadCast.countTextWeight(
                EmojiCodeParser.getInstance().parse(editable.toString())));
        if (remainingWordCount < 0) {
            editable.delete(editable.length() - 1, editable.length());
            Toast.makeText(getContext(), "输入超过三十字了呦", Toast.LENGTH_SHORT).show();
        }
        // Margins are reset to 4dp only when the line count changes; lineCount starts at 1, so the
        // first change away from one line triggers it.
        if (lineCount != mEditBox.getLineCount()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEditBox.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dpToPx(4.0F);
            layoutParams.bottomMargin = DensityUtils.dpToPx(4.0F);
            mEditBox.setLayoutParams(layoutParams);
            lineCount = mEditBox.getLineCount();
        }
        // The static keeps the live Editable, not a copy, and empty text leaves the old reference
        // in place. The switch state picks which mode's slot is written.
        if (!TextUtils.isEmpty(editable)) {
            if (mBarrageSwitch.isChecked()) {
                barrageInputText = editable;
            } else {
                normalInputText = editable;
            }
        }
    }

    /**
     * Each UTF-16 char counts 1 if it is in U+4E00 to U+9FA5 and 0.5 otherwise, including each
     * half of a surrogate pair; the sum is rounded up. Example: "a你" gives 1.5, returned as 2.0;
     * empty text gives 0.
     */
    public static double countTextWeight(String text) {
        double weight = 0;
        String c;
        for (int i = 0; i < text.length(); i++) {
            c = text.substring(i, i + 1);
            if (c.matches("[\u4E00-\u9FA5]")) {
                weight += 1;
            } else {
                weight += 0.5;
            }
        }
        return Math.ceil(weight);
    }

    /**
     * Keeps a reference to the latest text from the TEXT_CHANGED callback.
     */
    @OnTextChanged(value = R.id.editBox, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void editTextChanged(CharSequence text, int start, int before, int count) {
        this.lastChangedText = text;
    }

    private CharSequence lastChangedText;

    public EditText getmEditBox() {
        return mEditBox;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    @OnEditorAction(R.id.editBox)
    public boolean editEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Sends on DONE, on IME_NULL other than a key-up, or on an Enter key-down. This path
        // bypasses the one-second button throttle.
        if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            // Consuming the up event without sending means one hardware Enter press sends once, on
            // its down.
            return true;
        }
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_NULL
                || (event != null && KeyEvent.ACTION_DOWN == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            sendMessage(false);
            handled = true;
        }
        return handled;
    }

    /**
     * Order matters: the network check comes first, then the content check, then the coin check
     * for horn messages, so a failed check returns before anything is sent. Both message types
     * carry the same payload: m is the text, ai and r both hold roomId, and _sid is the id
     * generated for that message type.
     */
    private void sendMessage(boolean isForced) {
        if (!NetWorkUtil.isNetworkConnected(activity)) {
            Toast.makeText(activity, "网络链接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            EventBus.a().e(new NetworkErrorEvent());
            return;
        }
        String chatContent = mEditBox.getText().toString();
        // A forced send with an empty box falls back to the saved text for the current mode, then
        // clears both saved texts. If a saved text is still the box's own Editable, clearing it
        // also empties the box.
        if (isForced && TextUtils.isEmpty(chatContent)) {
            if (mBarrageSwitch.isChecked()) {
                chatContent = barrageInputText != null ? barrageInputText.toString() : "";
            } else {
                chatContent = normalInputText != null ? normalInputText.toString() : "";
            }
            clearAllInputs();
        }
        if (TextUtils.isEmpty(chatContent)) {
            Toast.makeText(activity, "请输入发言内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mBarrageSwitch.isChecked()) {
            // Horn messages need a balance of at least 2000 coins, read as a decimal string; 1999
            // stops here, 2000 goes on.
            if (Long.parseLong(LibAppApplication.getInstance().getUserInfo().getCoins()) < 2000) {
                Toast.makeText(getContext(), "余额不足", Toast.LENGTH_SHORT).show();
                // The room closes its edit box dialog on this event, before the recharge dialog.
                EventBus.a().e(new NetworkErrorEvent());
                EventBus.a().e(new InsufficientBalanceEvent());
                return;
            }
            JSONObject object = new JSONObject();
            String _sid = ImManager.getInstance().generateSid("LivehouseGoldHorn");
            // If a put throws, send is skipped and the exception is only printed.
            try {
                object.put("m", chatContent);
                object.put("ai", roomId);
                object.put("r", roomId);
                object.put("_sid", _sid);
                ImManager.getInstance().send(_sid, "LivehouseGoldHorn", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JSONObject object = new JSONObject();
            String _sid = ImManager.getInstance().generateSid("LiveHouseChat");
            try {
                object.put("m", chatContent);
                object.put("ai", roomId);
                object.put("r", roomId);
                object.put("_sid", _sid);
                ImManager.getInstance().send(_sid, "LiveHouseChat", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null view marks a forced send that skips the throttle. A real click sends only when at
     * least 1000 ms have passed since the last accepted click: clicks at 5000, 5600 and 6000 ms
     * send, skip and send.
     */
    @OnClick(R.id.btnSendBox)
    public void sendBtnClicked(View v) {
        if (v == null) {
            sendMessage(true);
        } else {
            long now = SystemClock.elapsedRealtime();
            boolean needSend = now - lastSendTimeMs >= 1000;
            if (needSend) {
                lastSendTimeMs = now;
                sendMessage(false);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Identity, not equality, is tested: only a static still pointing at this box's Editable
        // is swapped for a copy, so text held by another Editable is left alone.
        if (normalInputText != null && normalInputText == mEditBox.getText()) {
            normalInputText = new SpannableStringBuilder(normalInputText);
        }
        if (barrageInputText != null && barrageInputText == mEditBox.getText()) {
            barrageInputText = new SpannableStringBuilder(barrageInputText);
        }
    }

    public static void doNothing() {
    }
}
