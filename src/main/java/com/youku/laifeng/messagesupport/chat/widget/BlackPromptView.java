/*
 * Displays a fixed warning notice in which two words are clickable and forward taps to a
 * BlackPromptClickListener, one for reporting and one for blocking. The constructor records which
 * activity hosts the view, initView inflates the layout and builds the styled text, and
 * setCustomLayoutParams then sets the text view's side margins from that recorded host. Every
 * method except the constructor first offers the call to $ipChange and skips its own body when
 * that runtime reports support.
 */
package com.youku.laifeng.messagesupport.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.activity.ConversationActivity;
import com.youku.laifeng.im.ui.GarbetoPersonalActivity;
import com.youku.laifeng.messagesupport.chat.callback.BlackPromptClickListener;

public class BlackPromptView extends LinearLayout {

    private static transient IpChange $ipChange;
    
    /**
     * Host codes stored in mFrom; they select 12dp or 16dp side margins.
     */
    public static final int FROM_ACTIVITY_CONVERSATION = 0;
    public static final int FROM_ACTIVITY_PRIVATE_CHAT = 1;

    private TextView mPromptTextView;
    private BlackPromptClickListener mListener = null;
    /**
     * Stays -1 when the host is neither activity, in which case the layout's own margins are kept.
     */
    private int mFrom = -1;

    public BlackPromptView(Context context, BlackPromptClickListener listener) {
        super(context);
        this.mListener = listener;

        // The cast throws ClassCastException for a context that is not an Activity, so the view
        // must be built with its host activity.
        Activity activity = (Activity) context;
        if (activity instanceof ConversationActivity) {
            LogUtil.i("chatdev", "来源activity = ConversationActivity");
            this.mFrom = FROM_ACTIVITY_CONVERSATION;
        } else if (activity instanceof GarbetoPersonalActivity) {
            LogUtil.i("chatdev", "来源activity = PrivateChatActivity");
            this.mFrom = FROM_ACTIVITY_PRIVATE_CHAT;
        }

        // initView runs after mFrom is set because the margin choice depends on it.
        initView(context);
    }

    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24825")) {
            ipChange.ipc$dispatch("24825", new Object[]{this, context});
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.lf_view_chat_row_black_prompt, this);

        mPromptTextView = (TextView) findViewById(R.id.promptTextView);
        // The span offsets below count characters in this text: 48 to 50 covers the word for
        // report and 54 to 56 the word for block, each set off by spaces, so changing the text
        // means recounting them.
        SpannableString ss = new SpannableString("【重要提示】如果私聊会话太多，可以在“设置”里设置仅接受我关注人的私聊，如遇骚扰信息，可将对方 举报 或者 拉黑 ");
        setColorSpan(ss, 48, 50, context);
        setColorSpan(ss, 54, 56, context);
        clickableSpan(ss, reportClickableSpan, 48, 50);
        clickableSpan(ss, blackClickableSpan, 54, 56);
        mPromptTextView.setText(ss);
        // LinkMovementMethod is what delivers touches to the ClickableSpans; without it the two
        // words would not react.
        mPromptTextView.setMovementMethod(LinkMovementMethod.getInstance());

        setCustomLayoutParams();
    }
    
    /**
     * Colors the range with a resource color; EXCLUSIVE_EXCLUSIVE keeps the span from growing when
     * text is inserted at either edge.
     */
    private void setColorSpan(SpannableString ss, int start, int end, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24827")) {
            ipChange.ipc$dispatch("24827", new Object[]{this, ss, start, end, context});
            return;
        } else {
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lf_color_333333)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    private void clickableSpan(SpannableString ss, ClickableSpan span, int start, int end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24830")) {
            ipChange.ipc$dispatch("24830", new Object[]{this, ss, span, start, end});
            return;
        } else {
            ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

    }

    private void setCustomLayoutParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24833")) {
            ipChange.ipc$dispatch("24833", new Object[]{this});
            return;
        }

        // The cast requires the text view's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams =
            (LinearLayout.LayoutParams) mPromptTextView.getLayoutParams();
        if (mFrom == FROM_ACTIVITY_CONVERSATION) {
            layoutParams.leftMargin = Utils.DpToPx(12);
            layoutParams.rightMargin = Utils.DpToPx(12);
        } else if (mFrom == FROM_ACTIVITY_PRIVATE_CHAT) {
            layoutParams.leftMargin = Utils.DpToPx(16);
            layoutParams.rightMargin = Utils.DpToPx(16);
        }
        
        LogUtil.i("chatdev", "新的 leftMargin = " + layoutParams.leftMargin + ", rightMargin = " + layoutParams.rightMargin
                + ", topMargin = " + layoutParams.topMargin + ", bottomMargin = " + layoutParams.bottomMargin);
        // Setting the params back is what makes the changed margins take effect.
        mPromptTextView.setLayoutParams(layoutParams);
    }

    /**
     * Tapping the report word calls reportPromptClick; the listener given to the constructor must
     * be non-null by then.
     */
    private ClickableSpan reportClickableSpan = new ClickableSpan() {

        private static transient IpChange $ipChange;

        @Override
        public void onClick(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24867")) {
                ipChange.ipc$dispatch("24867", new Object[]{this, view});
                return;
            }

            mListener.reportPromptClick();

        }

        // Not calling super skips ClickableSpan's default link color and underline; only
        // underlining is turned off, so the word's color comes from the ForegroundColorSpan.
        @Override
        public void updateDrawState(TextPaint ds) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24868")) {
                ipChange.ipc$dispatch("24868", new Object[]{this, ds});
                return;
            }

            ds.setUnderlineText(false);
        }
    };

    /**
     * Works like the report span, but the block word calls blackPromptClick.
     */
    private ClickableSpan blackClickableSpan = new ClickableSpan() {

        private static transient IpChange $ipChange;

        @Override
        public void onClick(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24850")) {
                ipChange.ipc$dispatch("24850", new Object[]{this, view});
                return;
            }

            mListener.blackPromptClick();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24853")) {
                ipChange.ipc$dispatch("24853", new Object[]{this, ds});
                return;
            }

            ds.setUnderlineText(false);
        }
    };
}
