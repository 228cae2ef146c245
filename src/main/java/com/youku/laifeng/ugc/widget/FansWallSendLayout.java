/*
 * A comment input bar that inflates an edit box with an expression panel and a tappable area above
 * it. It checks text the user sends and hands accepted text to a SendCommentListener. show focuses
 * the edit box, sets its hint, changes the activity window's soft-input mode, raises the keyboard
 * and turns on the edit box's back handling. hide clears the text, restores the hint, hides the
 * keyboard and expression panel, and turns back handling off. Tapping the top area runs hide and
 * then calls onCloseClicked. show and hide cast the constructor's context to Activity, so it must
 * be one.
 */
package com.youku.laifeng.ugc.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.util.ActivityFinishHelper;
import com.youku.laifeng.ugc.input.DynamicsEditBoxView;

public class FansWallSendLayout extends RelativeLayout implements View.OnClickListener {
    public interface SendCommentListener {
        void onCloseClicked();

        void onSendComment(String content);
    }

    private static transient IpChange $ipChange;

    private View topPaceView;
    private View view;
    private DynamicsEditBoxView editBoxView;
    private SendCommentListener sendCommentListener;
    private final LayoutInflater mInflater;
    private Context mContext;
    private final float maxLength = 150.0f;

    public FansWallSendLayout(Context context) {
        super(context);
        this.mInflater = (LayoutInflater) AppContext.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        init();
    }

    public FansWallSendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mInflater = (LayoutInflater) AppContext.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        init();
    }

    public FansWallSendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mInflater = (LayoutInflater) AppContext.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        init();
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "30256")) {
            $ipChange.ipc$dispatch("30256", new Object[]{this});
            return;
        }
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // its newly added children.
        this.view = LayoutInflater.from(this.mContext).inflate(R.layout.lf_ugc_base_fans_wall_input_layout, this, true);
        this.topPaceView = this.view.findViewById(R.id.top_pace_id);
        this.editBoxView = (DynamicsEditBoxView) this.view.findViewById(R.id.editbox);
        this.editBoxView.initCommentEditText();
        this.editBoxView.initExpressionViewByUser();
        // Caps the edit box at 150. sendMsg checks the same limit again using
        // NumberUtil.getLength.
        this.editBoxView.setMaxSize(150);
        // The edit box's send action routes to sendMsg, so its checks run on every send.
        this.editBoxView.setOnSendClickListener(new DynamicsEditBoxView.OnSendClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSendClickListener(String sendContent) {
                if (AndroidInstantRuntime.support($ipChange, "30430")) {
                    $ipChange.ipc$dispatch("30430", new Object[]{this, sendContent});
                } else {
                    FansWallSendLayout.this.sendMsg();
                }
            }
        });
        // Only the top area gets this click listener, and onClick reacts only to a view with its
        // id.
        this.topPaceView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (AndroidInstantRuntime.support($ipChange, "30260")) {
            $ipChange.ipc$dispatch("30260", new Object[]{this, view});
        } else if (this.topPaceView.getId() == view.getId()) {
            // hide runs before the listener, so the text is already cleared when onCloseClicked
            // fires.
            hide();
            UIUtil.setGone(this.topPaceView, true);
            if (this.sendCommentListener != null) {
                this.sendCommentListener.onCloseClicked();
            }
        }
    }

    /**
     * Passing null turns off both the send and the close callbacks.
     */
    public void setSendCommentListener(SendCommentListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "30266")) {
            $ipChange.ipc$dispatch("30266", new Object[]{this, listener});
        } else {
            this.sendCommentListener = listener;
        }
    }

    /**
     * The checks run in order: network, then empty text, then length. A failure shows one toast
     * and sends nothing. Text that passes all three reaches onSendComment.
     */
    public void sendMsg() {
        if (AndroidInstantRuntime.support($ipChange, "30285")) {
            $ipChange.ipc$dispatch("30285", new Object[]{this});
        } else if (!NetWorkUtil.isNetworkConnected(this.mContext)) {
            ToastUtil.showToast(this.mContext, "网络连接失败，请稍后重试");
        } else {
            String content = this.editBoxView.getEditTextContent();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this.mContext, "请输入内容!", Toast.LENGTH_SHORT).show();
            } else if (((int) (150.0f - Math.round(NumberUtil.getLength(content)))) < 0) {
                Toast.makeText(this.mContext, "最多只可输入150个汉字", Toast.LENGTH_SHORT).show();
            } else if (this.sendCommentListener != null) {
                this.sendCommentListener.onSendComment(content);
            }
        }
    }

    public void show(String atName) {
        if (AndroidInstantRuntime.support($ipChange, "30291")) {
            $ipChange.ipc$dispatch("30291", new Object[]{this, atName});
            return;
        }
        // A NullPointerException from any step ends show early and is swallowed, so the later
        // steps are skipped. Other exceptions, such as a ClassCastException from a non-Activity
        // context, still propagate.
        try {
            this.editBoxView.requestFocus();
            // A null or empty atName falls back to the string-resource hint.
            if (!TextUtils.isEmpty(atName)) {
                this.editBoxView.setHint(atName);
            } else {
                this.editBoxView.setHint(this.mContext.getString(R.string.lf_fans_wall_comment_input_hint));
            }
            UIUtil.setGone(this.topPaceView, false);
            ((Activity) this.mContext).getWindow().setSoftInputMode(21);
            ActivityFinishHelper.showSoftInput(this.mContext, this.editBoxView.getEditBox());
            this.editBoxView.setBackEnable(true);
        } catch (NullPointerException e) {
        }
    }

    public void hide() {
        if (AndroidInstantRuntime.support($ipChange, "30313")) {
            $ipChange.ipc$dispatch("30313", new Object[]{this});
            return;
        }
        // Resets the edit box before touching the window, so the text and hint are restored even
        // if a later step throws.
        this.editBoxView.setEditText("");
        this.editBoxView.setHint("点击输入文字");
        this.editBoxView.initChatExpression();
        ((Activity) this.mContext).getWindow().setSoftInputMode(19);
        ActivityFinishHelper.hideSoftInput(this.mContext, this.editBoxView.getEditBox());
        if (this.editBoxView.isVisiableForExpression()) {
            this.editBoxView.hideExpressionContainer();
        }
        // Mirrors the setBackEnable(true) at the end of show, so the edit box's back handling is
        // on only between show and hide.
        this.editBoxView.setBackEnable(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "30315")) {
            $ipChange.ipc$dispatch("30315", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // After detaching, sends and close taps notify nobody until setSendCommentListener is
        // called again.
        this.sendCommentListener = null;
    }

    public void setBackEnable(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "30317")) {
            $ipChange.ipc$dispatch("30317", new Object[]{this, Boolean.valueOf(enable)});
        } else {
            this.editBoxView.setBackEnable(enable);
        }
    }

    /**
     * This overload passes a CloseListener from the base library's EditTextPreIme straight to the
     * edit box's setICloseInputSoft.
     */
    public void setBackCloseSoftInputLinstener(com.youku.laifeng.baselib.commonwidget.ugc.widget.EditTextPreIme.CloseListener closeListener) {
        if (AndroidInstantRuntime.support($ipChange, "30335")) {
            $ipChange.ipc$dispatch("30335", new Object[]{this, closeListener});
        } else {
            this.editBoxView.setICloseInputSoft(closeListener);
        }
    }

    public void setBackCloseSoftInputLinstener(EditTextPreIme.CloseInputSoftListener listener) {
        // The listener is not forwarded to the edit box
        if (AndroidInstantRuntime.support($ipChange, "30339")) {
            $ipChange.ipc$dispatch("30339", new Object[]{this, listener});
        }
    }
}
