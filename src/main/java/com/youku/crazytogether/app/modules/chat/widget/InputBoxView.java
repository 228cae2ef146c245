/*
 * Builds a chat input bar from the view_input_box layout, with an edit field, a switch icon, a
 * send button and an expression panel holding a pager. Typed text leaves only through
 * sendInputText, which runs it through EmojiCodeParser and hands any non-empty result to the
 * registered SendListener. Both the send button and the keyboard's send action lead there. The
 * switch icon toggles the expression panel, changing the host window's soft-input mode and
 * swapping the icon, and tapping the edit field hides the panel again. The helper listeners and
 * runnables are each built with this view, so they work on its fields.
 */
package com.youku.crazytogether.app.modules.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.AppGlobals;
import com.youku.crazytogether.app.components.utils.BadgeAnimator;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse.parts.control.adapter.ExpressionPagerAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.ExpressionCallback;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.PagerExpression;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.PagerExpressionNormal;
import com.youku.crazytogether.app.modules.ugc.utils.KeyboardUtils;
import com.youku.laifeng.libcuteroom.model.data.EmojiCodeParser;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class InputBoxView extends LinearLayout implements View.OnClickListener,
        TextView.OnEditorActionListener, View.OnFocusChangeListener {

    /**
     * Kept for inflating the expression pages and cast to Activity to reach the window, so the
     * view must be created with an Activity context.
     */
    Context context = null;
    EditText inputBox;
    private ImageView switchBox;
    Button sendButton;
    private LinearLayout expressionContainer;
    private ViewPager expressionPager;
    private ImageView[] pageIndicators;
    /**
     * Stays null until setSendMessageListener is called, and sendInputText calls it without a
     * check, so a listener must be set before any send.
     */
    private SendListener sendListener = null;
    private BadgeAnimator animator = null;
    private ExpressionPagerAdapter expressionAdapter;

    /**
     * Runs as a field initializer, before the constructor body calls init, so the handler already
     * exists when initExpressions passes it to each page.
     */
    private ExpressionCallback expressionSelectListener = new ExpressionSelectHandler(
            this);
    /**
     * Receives the message text after emoji parsing, and only when that text is non-empty.
     */
    public interface SendListener {
        void onSend(String text);
    }
    public InputBoxView(Context context) {
        super(context);
        init(context);
    }

    public InputBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors. The layout is inflated with attachToRoot true, so its
     * children become children of this LinearLayout and findViewById works at once. The send
     * button starts disabled, so until something enables it the keyboard's send action is the only
     * way to send.
     */
    private void init(Context context) {
        this.context = context;
        animator = new BadgeAnimator();
        LayoutInflater.from(context)
                .inflate(R.layout.view_input_box, this, true);
        inputBox = (EditText) findViewById(R.id.inputBox);
        inputBox.setOnEditorActionListener(this);
        inputBox.setOnClickListener(this);
        inputBox.addTextChangedListener(new InputTextWatcher(this));
        inputBox
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new KeyboardLayoutListener(this));
        switchBox = (ImageView) findViewById(R.id.switchBox);
        switchBox.setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.sendButton);
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(false);
        expressionContainer = (LinearLayout) findViewById(R.id.expressionContainerLayout);
        expressionPager = (ViewPager) findViewById(R.id.expressionViewPager);
        initExpressions();
    }

    public void setSendMessageListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    // 初始化表情
    private void initExpressions() {
        expressionPager
                .addOnPageChangeListener(new PageChangeListener(this));
        // 表情列表
        List<PagerExpression> views = new ArrayList<PagerExpression>();
        PagerExpressionNormal view1 = null;
        // One indicator slot for the single page the loop builds.
        pageIndicators = new ImageView[1];
        for (int i = 0; i < 1; i++) {
            view1 = (PagerExpressionNormal) View.inflate(context,
                    R.layout.pager_expression, null);
            if (i == 0) {
                // With i = 0 the start index is 0 * 4 * 7 - 0 = 0, so the one page loads
                // expressions with start 0 and end 24.
                view1.loadExpressions(i * 4 * 7 - i, 24, expressionSelectListener);
            } else if (i == 0) {
                view1.loadExpressions(0, (i + 1) * 4 * 7 - 1, expressionSelectListener);
            } else {
                view1.loadExpressions(i * 4 * 7 - 1, (i + 1) * 4 * 7 - 1, expressionSelectListener);
            }
            views.add(view1);
        }
        // The adapter serves the page list built above, and the page-change listener added first
        // reacts as the pager moves between these pages.
        expressionAdapter = new ExpressionPagerAdapter(views);
        expressionPager.setAdapter(expressionAdapter);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handledOpt = false;
        Logger.log("InputBoxView", "onEditorAction[]>>>action Id = " + actionId);
        Logger.log("InputBoxView", "onEditorAction[]>>>key event Id = " + event);
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendInputText();
            handledOpt = true;
        }
        return handledOpt;
    }

    private void sendInputText() {
        // Emoji codes are converted before the emptiness check, so input that parses to an empty
        // string gets a toast instead of being sent. The edit field is not cleared here.
        String input = EmojiCodeParser.getInstance().parse(inputBox.getText().toString());
        if (TextUtils.isEmpty(input)) {
            ViewUtils.showMessage("不能发送空消息");
        } else {
            this.sendListener.onSend(input);
        }
    }

    private void toggleExpressionPanel() {
        // Only GONE counts as hidden here, so a panel that is INVISIBLE takes the hide branch.
        if (expressionContainer.getVisibility() == View.GONE) {
            // ADJUST_NOTHING stops the window resizing while the panel takes the keyboard's place.
            // The show runnable is posted so that it runs after the current message on the UI
            // thread.
            if (context != null) {
                ((Activity) context).getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
            animator.animateShow(expressionContainer, 300, 100);
            switchBox.setImageResource(R.drawable.lf_ic_input_for_comment);
            this.expressionContainer.post(new ShowExpressionRunnable(this));
        } else {
            ((Activity) context).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            animator.animateHide(expressionContainer, 300, 0);
            switchBox.setImageResource(R.drawable.lf_ic_live_chat_expression);
            expressionContainer.postDelayed(new HideExpressionRunnable(this), 150);
        }
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both return false.
     */
    public boolean isExpressionVisible() {
        return this.expressionContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Unlike the toggle, this leaves the soft-input mode unchanged and posts no hide runnable.
     */
    public void hideExpressionPanel() {
        animator.animateHide(expressionContainer, 300, 0);
        switchBox.setImageResource(R.drawable.lf_ic_live_chat_expression);
    }

    public boolean isKeyboardShown() {
        return KeyboardUtils.isSoftInputShown(context, inputBox);
    }

    public String getEditText() {
        return inputBox.getText().toString();
    }

    public void setEditText(String text) {
        inputBox.setText(text);
    }
    
    public void setCursorPosition(int position) {
        // setSelection throws IndexOutOfBoundsException when position falls outside 0 to the text
        // length.
        inputBox.setSelection(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == inputBox.getId()) {
            animator.animateHide(expressionContainer, 300, 0);
            switchBox.setImageResource(R.drawable.lf_ic_live_chat_expression);
        } else if (v.getId() == sendButton.getId()) {
            AppGlobals.eventTracker.onEvent("private_chat_send");
            sendInputText();
        } else if (v.getId() == switchBox.getId()) {
            toggleExpressionPanel();
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
