/*
 * A comment input bar that inflates a layout holding an emoticon button, a send button, an edit
 * box and a spacer view, and routes all their clicks through one onClick. A text watcher enables
 * sending and resets margins when the text wraps. sendMsg checks the network, emptiness and length
 * before passing the converted text to a SendCommentListener. show and hide switch the bar's
 * visibility, the window's soft-input mode and the keyboard; hide also runs on an EventBus dismiss
 * event, so release must be called to unregister. The host context must be an Activity, and hide
 * further requires it to be a HomeActivityV3.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.app.modules.lobby.widgets.AttentionEmoticonsKeyBoardPopWindow;
import com.youku.crazytogether.app.modules.ugc.utils.ToastFansWall;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.fanswall.fansWallShow.util.KeyBoardUtil;
import com.youku.laifeng.ugc.widget.EditTextPreIme;

import de.greenrobot.event.EventBus;

public class AttentionCommentSendLayout extends RelativeLayout implements View.OnClickListener {
    private View mView;
    private View mViewPace;
    private ImageView mButtonExpression;
    private Button mButtonSend;
    /**
     * Length limit checked in sendMsg against StringUtils.getLength of the converted message, not
     * against the raw text.
     */
    private final float MAXCONTENTSIZE = 150;
    private EditTextPreIme mEditText;
    private AttentionEmoticonsKeyBoardPopWindow mEmoticonsKeyBoardPopWindow;
    /**
     * Last seen line count of the edit box; starting at 1 means the first wrap to two lines
     * triggers the margin reset.
     */
    private int mLine = 1;
    private Context mContext;
    private SendCommentListener mSendCommentListener;

    public AttentionCommentSendLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AttentionCommentSendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public AttentionCommentSendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // Registration happens on every construction and is undone only by release, not by
        // detaching.
        EventBus.getDefault().register(this);
        mView = LayoutInflater.from(mContext).inflate(R.layout.lf_lobby_attention_input_layout, this, true);
        mViewPace = mView.findViewById(R.id.top_pace_id);
        mButtonExpression = (ImageView) mView.findViewById(R.id.btn_chat_expression_id);
        mButtonExpression.setImageResource(R.drawable.lf_ic_live_chat_expression);
        mButtonSend = (Button) mView.findViewById(R.id.btn_send_id);
        mEditText = ButterKnife.findById(mView, R.id.edit_chat_inputbox);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only while the box holds text, so clearing it in hide disables
                // the button again.
                if (s != null) {
                    String con = s.toString();
                    if (TextUtils.isEmpty(con)) {

                        mButtonSend.setEnabled(false);
                    } else {
                        mButtonSend.setEnabled(true);
                    }
                    // Re-apply margins whenever the input wraps to a different line count
                    if (mLine != mEditText.getLineCount()) {
                        LayoutParams lp = (LayoutParams) mEditText.getLayoutParams();
                        lp.topMargin = Utils.DpToPx(4);
                        lp.bottomMargin = Utils.DpToPx(4);
                        mEditText.setLayoutParams(lp);
                        // Storing the count means margins are re-applied only when the line count
                        // actually changes, not on every keystroke.
                        mLine = mEditText.getLineCount();
                    }
                }
            }
        });

        mEmoticonsKeyBoardPopWindow = new AttentionEmoticonsKeyBoardPopWindow(mContext, mEditText);

        // All four views share this listener; onClick tells them apart by view id, so the ids in
        // the layout must differ.
        mEditText.setOnClickListener(AttentionCommentSendLayout.this);
        mButtonExpression.setOnClickListener(AttentionCommentSendLayout.this);
        mButtonSend.setOnClickListener(AttentionCommentSendLayout.this);
        mViewPace.setOnClickListener(AttentionCommentSendLayout.this);

        // Multi-line input without horizontal scrolling lets long text wrap, which is what changes
        // the line count the watcher tracks.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mEditText.setSingleLine(false);
        mEditText.setHorizontallyScrolling(false);

    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only a true dismiss flag hides the bar; events with a false flag are ignored.
     */
    public void onEventMainThread(ViewerLiveEvents.CommentLayoutDismissEvent event) {
        if (event.dismiss) {
            MyLog.d("zc", "dismiss");
            hide();
        }
    }

    @Override
    public void onClick(View v) {

        if (mButtonExpression.getId() == v.getId()) {
            showOrKeyBoardExpression();
        } else if (mButtonSend.getId() == v.getId()) {
            sendMsg();
        } else if (mEditText.getId() == v.getId()) {
        } else if (mViewPace.getId() == v.getId()) {
            // A tap on the spacer above the bar only closes the soft input; the bar itself stays
            // visible.
            mEditText.closeInputSoft();
        }
    }

    public void setSendCommentListener(SendCommentListener sendCommentListener) {
        this.mSendCommentListener = sendCommentListener;
    }

    /**
     * Toggles between emoticons and keyboard: a showing popup is dismissed and the keyboard
     * reopened, otherwise the popup opens and the icon switches so the next tap goes back to
     * typing.
     */
    private void showOrKeyBoardExpression() {
        if (mEmoticonsKeyBoardPopWindow.isShowing()) {
            mButtonExpression.setImageResource(R.drawable.lf_ic_live_chat_expression);

            mEmoticonsKeyBoardPopWindow.dismiss();
            KeyBoardUtil.show(mContext, mEditText);
        } else {
            mEmoticonsKeyBoardPopWindow.showPopupWindow();

            mButtonExpression.setImageResource(R.drawable.lf_ic_input_for_comment);
        }
    }

    /**
     * Checks run in order network, empty, length; any failure shows a message and stops. With no
     * listener set the message is dropped silently, and the text is not cleared after a send, only
     * in hide.
     */
    public void sendMsg() {
        // 验证网络
        boolean isNetUseable = NetWorkUtil.isNetworkConnected(mContext);
        if (!isNetUseable) {
            ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
        } else {
            String msg = mEditText.getText().toString();
            if (msg.equalsIgnoreCase("")) {
                Toast.makeText(mContext, "请输入内容!", Toast.LENGTH_SHORT).show();
            } else {
                String newMsg = ExpressionConfig.getInstance().getConvertStringWithResName(msg);

                // Example: a converted length of 150.4 rounds to 150, giving space 0 and a send;
                // 150.6 rounds to 151, giving -1 and the limit toast.
                int space = (int) (MAXCONTENTSIZE - Math.round(StringUtils.getLength(newMsg.toString())));
                if (space < 0) {
                    ToastFansWall.makeText(mContext, "最多只可输入150个汉字", Toast.LENGTH_SHORT).show();
                } else {
                    if (mSendCommentListener != null) {
                        mSendCommentListener.sendComment(newMsg);
                    }
                }
            }
        }
    }

    /**
     * An empty or null hint falls back to the default string resource; the expression icon is
     * reset since the keyboard opens first.
     */
    public void show(String hintText) {
        mEditText.requestFocus();
        if (!TextUtils.isEmpty(hintText)) {
            mEditText.setHint(hintText);
        } else {
            mEditText.setHint(mContext.getString(R.string.fans_wall_comment_input_hint));
        }
        mButtonExpression.setImageResource(R.drawable.lf_ic_live_chat_expression);
        // Resize mode with an always-visible soft input makes the window shrink so the bar stays
        // above the keyboard.
        UIUtil.setGone(this, false);
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        KeyBoardUtil.show(mContext, mEditText);
    }

    public void hide() {
        // Setting empty text fires the watcher, which disables the send button.
        if (mEditText.getText().length() > 0) {
            mEditText.setText("");
        }
        setVisibility(GONE);
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        KeyBoardUtil.close(mContext, mEditText);
        // The hosting activity is cast to HomeActivityV3 below, so hosting this bar in another
        // activity throws a ClassCastException here.
        mEmoticonsKeyBoardPopWindow.close();
        ((HomeActivityV3) mContext).showViewGroup();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, sendMsg still validates but delivers nothing; the EventBus subscription
        // remains until release.
        mSendCommentListener = null;
    }

    /**
     * Receives the message after emoticon conversion, not the raw edit box text.
     */
    public interface SendCommentListener {
        void sendComment(String commentContent);
    }

    /**
     * Delegates to the edit box's own back-key handling.
     */
    public void setBackEnable(boolean enable){
        mEditText.setBackEnable(enable);
    }

    public void setBackCloseSoftInputLinstener(EditTextPreIme.ICloseInputSoft linstener){
        mEditText.setICloseInputSoft(linstener);
    }

}
