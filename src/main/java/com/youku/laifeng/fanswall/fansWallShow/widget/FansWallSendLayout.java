/*
 * Builds the fan-wall comment input bar: an inflated layout with a text box, a send button, an
 * emoji toggle button, a blank area above them and an emoji pager panel. Clicks come into onClick,
 * which routes them by view id to toggling the panel, sending, hiding the panel or closing the
 * soft keyboard. Sending reads the box, filters the text through ChatDataManager, checks it
 * against a 150-unit limit and hands the filtered text to the registered SendCommentListener. The
 * show, reset and hide methods change the host window's soft-input mode along with view visibility
 * and the keyboard. Detaching from the window empties and drops the pager, panel, dots, adapter
 * and listener.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentazo.network.NetworkUtils;
import com.youku.laifeng.navigation.LoginNavigator;
import com.youku.laifeng.fanswall.fansWallShow.event.FansWallMarginEvent;
import com.youku.laifeng.fanswall.fansWallShow.util.KeyboardUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.ToastUtil;
import com.youku.laifeng.libcuteroom.model.data.ChatDataManager;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.StringIds;
import com.youku.laifeng.liblivehouse.control.expression.ExpressionCallback;
import com.youku.laifeng.liblivehouse.widget.PagerExpression;
import com.youku.laifeng.liblivehouse.widget.PagerExpressionNormal;
import com.youku.laifeng.liblivehouse.widget.room.tab.chat.ExpressionPagerAdapter;
import com.youku.laifeng.sword.util.StringUtils;
import com.youku.laifeng.sword.util.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FansWallSendLayout extends RelativeLayout implements
        OnClickListener {
    /**
     * Taken from the application context, not the constructor's context; it inflates only the
     * emoji pages, while the bar itself is inflated with the constructor's context.
     */
    private final LayoutInflater inflater;

    private View rootView;
    EditTextPreIme editText;
    LinearLayout expressionContainer;
    private ImageView sendButton;
    private ImageView expressionButton;
    private ViewPager expressionPager;
    ImageView[] dotViews = null;
    private LinearLayout dotLayout;
    LinearLayout expressionDotContainer;
    private ExpressionPagerAdapter expressionAdapter;
    private SendCommentListener sendCommentListener;
    /**
     * Cast to Activity wherever the window's soft-input mode is set, so this view must be created
     * with an Activity context.
     */
    Context context;
    // 聊天内容最大长度限制
    private final float maxLength = 150;
    private InputMethodManager inputMethodManager;

    private View topPaceView;

    // 当前表情页编号
    private int currentIndex = 0;

    public FansWallSendLayout(Context con) {
        super(con);
        inflater = (LayoutInflater)LiveBaseApplication.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.context = con;
        initViews();
    }

    public FansWallSendLayout(Context con, AttributeSet attrs) {
        super(con, attrs);
        inflater = (LayoutInflater)LiveBaseApplication.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.context = con;
        initViews();
    }

    public FansWallSendLayout(Context con, AttributeSet attrs, int defStyle) {
        super(con, attrs, defStyle);
        inflater = (LayoutInflater)LiveBaseApplication.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.context = con;
        initViews();
    }

    /**
     * Runs from every constructor after the field initializers, so expressionSelectListener and
     * focusChangeListener already exist when they are used here.
     */
    private void initViews() {
        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // With attachToRoot true the inflated children become children of this RelativeLayout, and
        // inflate returns this layout as rootView.
        rootView = LayoutInflater.from(context).inflate(LayoutIds.fans_wall_input_layout, this, true);
        topPaceView = (View)rootView.findViewById(IdRes.top_pace_id);
        expressionButton = (ImageView)rootView.findViewById(IdRes.btn_chat_expression_id);
        sendButton = (ImageView)rootView.findViewById(IdRes.btn_send_id);
        editText = (EditTextPreIme)rootView.findViewById(IdRes.edit_chat_inputbox);
        expressionContainer = (LinearLayout)rootView.findViewById(IdRes.expression_container);
        dotLayout = ((LinearLayout)rootView.findViewById(IdRes.dot_layout_id));

        this.expressionDotContainer = (LinearLayout)rootView
                .findViewById(IdRes.expression_select_dot_container);
        this.expressionPager = (ViewPager)rootView.findViewById(IdRes.expresstion_viewpager);
        initExpressionPager();

        editText.setOnFocusChangeListener(focusChangeListener);
        editText.setOnClickListener(this);
        expressionButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        topPaceView.setOnClickListener(this);
        // A multi-line text class, together with setSingleLine(false) and no horizontal scrolling,
        // lets long comments wrap onto new lines instead of scrolling sideways.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
    }

    /**
     * Builds one page and one dot per entry of dotViews; with the array length fixed at 1 the loop
     * runs once, so the pager holds a single page and the dot row under dot_layout_id is hidden.
     */
    private void initExpressionPager() {
        expressionPager = (ViewPager)findViewById(IdRes.expresstion_viewpager);
        expressionPager.setOnPageChangeListener(new ExpressionPageChangeListener(this));
        expressionDotContainer = (LinearLayout)findViewById(IdRes.expression_select_dot_container);
        List<PagerExpression> pages = new ArrayList<PagerExpression>();
        LinearLayout lLayout = ((LinearLayout)findViewById(IdRes.dot_layout_id));
        lLayout.setVisibility(View.GONE);
        dotViews = new ImageView[1];
        for (int i = 0; i < dotViews.length; i++) {
            PagerExpressionNormal expressionPage = (PagerExpressionNormal)inflater
                    .inflate(LayoutIds.pager_expression, null);
            if (i == 0) {
                // For i = 0 the start is 0 * 4 * 7 - 0 = 0, so the only page is loaded with the
                // arguments 0 and 24.
                expressionPage.loadExpressions(i * 4 * 7 - i, 24, expressionSelectListener);
            } else if (i == 0) {
                expressionPage.loadExpressions(0, (i + 1) * 4 * 7 - 1,
                        expressionSelectListener);
            } else {
                expressionPage.loadExpressions(i * 4 * 7 - 1,
                        (i + 1) * 4 * 7 - 1, expressionSelectListener);
            }
            pages.add(expressionPage);

            // 加入小圆点指示器
            dotViews[i] = new ImageView(LiveBaseApplication.getContext());
            // Each dot gets the id i + 4096, so the first dot's id is 4096.
            dotViews[i].setId(i + 4096);
            // The first dot starts with the selected image because the pager opens on page 0.
            if (i == 0) {
                dotViews[i].setImageResource(DrawableIds.btn_expression_select);
            } else {
                dotViews[i].setImageResource(DrawableIds.btn_expression_bg);
            }
            expressionDotContainer.addView(dotViews[i]);
        }
        expressionAdapter = new ExpressionPagerAdapter(pages);
        expressionPager.setAdapter(expressionAdapter);
    }

    /**
     * An instance initializer, so it runs before the constructor body and is set before initViews
     * calls initExpressionPager.
     */
    private ExpressionCallback expressionSelectListener = new ExpressionSelectListener(this);

    @Override
    public void onClick(View v) {
        // Dispatch compares ids, not view references, so each of the four views needs a distinct
        // id in the layout.
        if (expressionButton.getId() == v.getId()) {
            toggleExpressionPanel();
        } else if (sendButton.getId() == v.getId()) {
            sendComment();
        } else if (editText.getId() == v.getId()) {
            // Tapping the text box hides the emoji panel; the keyboard mode is left as it is.
            expressionContainer.setVisibility(GONE);
        } else if (topPaceView.getId() == v.getId()){
            editText.closeInputSoft();
        }
    }

    public void setSendCommentListener(SendCommentListener listener) {
        this.sendCommentListener = listener;
    }

    /**
     * When the panel is hidden, the window is switched to always-hidden keyboard mode, the panel
     * is shown and the button gets the keyboard image; otherwise the window is switched to
     * always-visible mode, a FansWallMarginEvent carrying 50dp in pixels goes to EventBus.a().e,
     * the panel is hidden and the keyboard is opened for the text box. Both branches keep
     * ADJUST_RESIZE.
     */
    private void toggleExpressionPanel() {
        if (expressionContainer.getVisibility() == GONE) {
            // 显示表情
            ((Activity)context).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            expressionContainer.setVisibility(VISIBLE);
            // Posted to the panel's message queue, so ShowInputRunnable runs only after the
            // current click handling has finished.
            expressionContainer.post(new ShowInputRunnable(this));
            expressionButton.setImageResource(DrawableIds.jianpan_2);
        } else {
            // 隐藏表情
            ((Activity)context).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            EventBus.a().e(new FansWallMarginEvent(DensityUtil.dip2px(50)));
            expressionContainer.setVisibility(GONE);
            expressionButton.setImageResource(DrawableIds.biaoqing_2);
            KeyboardUtil.showKeyboard(context, editText);
        }
    }

    /**
     * 发送评论
     */
    public void sendComment() {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            LoginNavigator.goToLogin(context, "");
            return;
        }

        String comment = editText.getText().toString();
        // Only an exactly empty string takes this branch; text of spaces alone goes on to
        // filtering and the length check.
        if (comment.equalsIgnoreCase("")){
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        } else {
            // The limit is checked on the filtered text, and that filtered text, not the raw box
            // content, is what the listener receives.
            String contentStr = ChatDataManager.getInstance().filterContent(
                    comment);
            // Example: a filtered length of 151 gives 150 - 151 = -1, which shows the
            // 150-character toast and sends nothing; a length of exactly 150 gives 0 and is sent.
            float lengthValue = maxLength
                    - Math.round(StringUtils.getLength(contentStr.toString()));
            int length = (int) lengthValue;
            if (length < 0) {
                ToastUtil.makeText(
                        context,
                        "最多只可输入" + Math.round(maxLength) + "个汉字",
                        Toast.LENGTH_SHORT).show();
            } else {
                // With no listener set, a comment that passes the checks is dropped; the box is
                // not cleared here in either case.
                if (null != sendCommentListener) {
                    sendCommentListener.onSendComment(
                            contentStr);
                }
            }
        }
    }

    /**
     * 打开输入键盘
     */
    public void showInput(String hint) {
        // Focuses the box and sets the hint, falling back to fans_wall_comment_input_hint when
        // hint is null or empty, then forces the keyboard visible through the window mode and
        // KeyboardUtil.
        editText.requestFocus();
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        } else {
            editText.setHint(context.getString(StringIds.fans_wall_comment_input_hint));
        }
        expressionButton.setImageResource(DrawableIds.biaoqing_2);
        // Passes false for this layout and true for the emoji panel to ViewUtil.setViewVisible,
        // unlike showWithHint, which shows this layout and hides the panel.
        ViewUtil.setViewVisible(this, false);
        ViewUtil.setViewVisible(expressionContainer, true);
        ((Activity)context).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardUtil.showKeyboard(context, editText);
    }

    public void showWithHint(String hint) {
        // Same hint handling as showInput, but it neither changes the soft-input mode nor opens
        // the keyboard; it only makes the bar visible with the emoji panel hidden.
        editText.requestFocus();
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        } else {
            editText.setHint(context.getString(StringIds.fans_wall_comment_input_hint));
        }
        expressionButton.setImageResource(DrawableIds.biaoqing_2);
        expressionContainer.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    /**
     * Calls setText only when the box has text, then hides the keyboard through the window's decor
     * view; the bar and the panel keep their current visibility, unlike hideLayout.
     */
    public void resetInput(String hint) {
        if (editText.getText().length() > 0) {
            editText.setText("");
        }
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        } else {
            editText.setHint(context.getString(StringIds.fans_wall_comment_input_hint));
        }

        View v = ((Activity)context).getWindow().getDecorView();
        ((Activity)context).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardUtil.hideKeyboard(context, v);
    }

    /**
     * Leaves the bar fully closed: text cleared, panel and layout gone, window in always-hidden
     * keyboard mode and the keyboard hidden for the text box.
     */
    public void hideLayout() {
        if (editText.getText().length() > 0) {
            editText.setText("");
        }
        expressionContainer.setVisibility(GONE);
        setVisibility(GONE);

        ((Activity)context).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardUtil.hideKeyboard(context, editText);
    }

    /**
     * Also an instance initializer, so it exists before initViews registers it on the text box.
     */
    private OnFocusChangeListener focusChangeListener = new InputFocusChangeListener(this);

    @Override
    protected void onDetachedFromWindow() {
        // After this runs, sendComment hands nothing on until setSendCommentListener is called
        // again, since the listener is dropped along with the pager, panel, dots and adapter.
        super.onDetachedFromWindow();
        if (expressionPager != null)
            expressionPager.removeAllViews();
        expressionPager = null;
        if (expressionContainer != null)
            expressionContainer.removeAllViews();
        expressionContainer = null;
        if (expressionDotContainer != null)
            expressionDotContainer.removeAllViews();
        expressionDotContainer = null;
        expressionAdapter = null;
        sendCommentListener = null;
    }

    /**
     * Both setters forward to the EditTextPreIme text box, which every constructor finds through
     * initViews before either can be called.
     */
    public void setBackEnable(boolean enable) {
        editText.setBackEnable(enable);
    }

    public void setBackCloseSoftInputLinstener(CloseInputSoftListener closeInputSoftLinstener) {
        editText.setICloseInputSoft(closeInputSoftLinstener);
    }

    /**
     *  隐藏输入框上面的空白区域
     */
    public void hideTopPace() {
        // Only hides the blank area; nothing here shows it again, and while it is gone its tap to
        // close the keyboard cannot happen.
        this.topPaceView.setVisibility(GONE);
    }
}
