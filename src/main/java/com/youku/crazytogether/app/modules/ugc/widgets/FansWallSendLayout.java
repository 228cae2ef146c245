/*
 * Inflates a comment input bar with a text box, a send button, an expression button and a paged
 * expression panel with dot indicators, and routes their taps through one click handler. Taps
 * switch between the expression panel and the soft keyboard, send the text, collapse the panel or
 * close the keyboard. Sending checks connectivity, converts emoji to codes, enforces a 150 length
 * budget and passes the coded text to the registered CommentSendListener. showInput and hideInput
 * switch the bar's visibility and the window's soft-input mode, and onDetachedFromWindow clears
 * the panel views, adapter and listener.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.crazytogether.app.events.DynamicEvents;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.ExpressionCallback;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.PagerExpression;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.PagerExpressionNormal;
import com.youku.crazytogether.app.modules.ugc.adapter.ExpressionPagerAdapter;
import com.youku.crazytogether.app.modules.ugc.utils.KeyboardUtils;
import com.youku.crazytogether.app.modules.ugc.utils.ToastUtils;
import com.youku.laifeng.libcuteroom.model.data.EmojiCodeParser;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.laifeng.sword.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝墙输入区域布局
 */
public class FansWallSendLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept from the constructor; showInput and hideInput cast it to Activity, so those two calls
     * need an Activity context.
     */
    Context context;

    /**
     * Length budget for the emoji-coded text in sendComment; a rounded length above 150 is
     * rejected.
     */
    private final float maxInputLength = 150;

    /**
     * 表情图片按钮
     */
    private ImageView expressionButton;
    /**
     * 发送按钮
     */
    Button sendButton;
    /**
     * 输入框
     */
    EditTextPreIme inputEditText;
    /**
     * 表情容器
     */
    LinearLayout expressionContainer;

    private InputMethodManager inputMethodManager;

    private View inputView;

    /**
     * Taken from the application instance rather than the given context, and used only to inflate
     * the expression pages.
     */
    private final LayoutInflater layoutInflater;
    /**
     * viewpager，用于显示表情
     */
    private ViewPager expressionPager;
    /**
     * dot指示器
     */
    LinearLayout dotContainer;
    /**
     * expression指示器布局
     */
    private LinearLayout dotLayout;

    private ExpressionPagerAdapter expressionAdapter;
    /**
     * dot数组
     */
    ImageView[] dotIndicators = null;

    /**
     * Starts at 0, matching the first dot being drawn focused in initExpressionPager.
     */
    private int currentPage = 0;
    /**
     * 顶部补距view，用于点击回收键盘
     */
    private View topPaceView;
    /**
     * 评论发送监听接口
     */
    private CommentSendListener sendCommentListener;
    /**
     * 输入模式
     */
    int mode;
    public static final int FANS_WALL_MODE = 1;

    public FansWallSendLayout(Context context) {
        super(context);
        // All three constructors run the same steps; layoutInflater and context are assigned
        // before initViews because it reads both.
        layoutInflater = (LayoutInflater) LiveBaseApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mode = FANS_WALL_MODE;
        initViews();
    }

    public FansWallSendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = (LayoutInflater) LiveBaseApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mode = FANS_WALL_MODE;
        initViews();
    }

    public FansWallSendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutInflater = (LayoutInflater) LiveBaseApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mode = FANS_WALL_MODE;
        initViews();
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With attachToRoot true the call returns this layout itself, so the lookups through
        // inputView search this view's own children.
        inputView = LayoutInflater.from(context).inflate(R.layout.fans_wall_input_layout,
                FansWallSendLayout.this, true);
        topPaceView = (View) inputView.findViewById(R.id.top_pace_id);
        expressionButton = (ImageView) inputView.findViewById(R.id.btn_chat_expression_id);
        sendButton = (Button) inputView.findViewById(R.id.btn_send_id);
        inputEditText = (EditTextPreIme) inputView.findViewById(R.id.edit_chat_inputbox);
        inputEditText.addTextChangedListener(new InputTextWatcher(this));

        expressionContainer = (LinearLayout) inputView.findViewById(R.id.expression_container);
        dotLayout = (LinearLayout) inputView.findViewById(R.id.dot_layout_id);
        dotContainer = (LinearLayout) inputView.findViewById(R.id.expression_select_dot_container);
        expressionPager = (ViewPager) inputView.findViewById(R.id.expresstion_viewpager);
        // initExpressionPager looks the pager and dot container up again in the inflated tree, so
        // it must run after inflation.
        initExpressionPager();

        // focusChangeListener and expressionSelectCallback are field initializers, which Java runs
        // before the constructor body, so both are already set when initViews hands them out.
        inputEditText.setOnFocusChangeListener(focusChangeListener);
        inputEditText.setOnClickListener(this);

        expressionButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        topPaceView.setOnClickListener(this);
        // Text class with the multi-line flag, no single-line mode and no horizontal scrolling, so
        // long input wraps inside the box.
        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        inputEditText.setSingleLine(false);
        inputEditText.setHorizontallyScrolling(false);
    }

    /**
     * 初始化表情viewpager
     */
    @SuppressWarnings("deprecation")
    private void initExpressionPager() {
        expressionPager = (ViewPager) findViewById(R.id.expresstion_viewpager);
        expressionPager.setOnPageChangeListener(new ExpressionPageChangeListener(this));
        dotContainer = (LinearLayout) findViewById(R.id.expression_select_dot_container);
        List<PagerExpression> expressionTotalList = new ArrayList<PagerExpression>();
        ((LinearLayout) findViewById(R.id.dot_layout_id)).setVisibility(View.GONE);

        int expressionLen = 24;

        // Each page takes 4 * 7 - 1 = 27 entries; with 24 expressions this gives 24 / 27 + 1 = 0 +
        // 1 = 1 page.
        int viewCount = expressionLen / (4 * 7 - 1) + 1;
        dotIndicators = new ImageView[viewCount];
        for (int i = 0; i < viewCount; i++) {
            PagerExpressionNormal itemExpressionGridView = (PagerExpressionNormal) layoutInflater.inflate(R.layout.pager_expression, null);
            if (i == 0) {
                // The first page is given the range 0 to 24, which covers all 24 expressions.
                itemExpressionGridView.loadExpressions(i * 4 * 7 - i, 24, expressionSelectCallback);
            } else {
                if (i == 0) {
                    itemExpressionGridView.loadExpressions(0, ((i + 1) * 4 * 7) - 1, expressionSelectCallback);
                } else {
                    // Later pages, built only when viewCount exceeds 1, start at i * 28 - 1; for i
                    // = 1 the range is 27 to 55.
                    itemExpressionGridView.loadExpressions(i * 4 * 7 - 1, ((i + 1) * 4 * 7) - 1, expressionSelectCallback);
                }
            }
            expressionTotalList.add(itemExpressionGridView);
            // Each dot gets id 0x1000 + i, keeping the dot ids distinct from one another; the
            // first dot is drawn focused and the rest default.
            dotIndicators[i] = new ImageView(LiveBaseApplication.getInstance());
            dotIndicators[i].setId(0x1000 + i);
            if (i == 0) {
                dotIndicators[i].setImageResource(R.drawable.lf_indicator_for_banner_focused);
            } else {
                dotIndicators[i].setImageResource(R.drawable.lf_indicator_for_banner_default_black);
            }
            dotContainer.addView(dotIndicators[i]);
        }
        // The adapter receives the pages in build order, so page index matches dot index.
        expressionAdapter = new ExpressionPagerAdapter(expressionTotalList);
        expressionPager.setAdapter(expressionAdapter);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id, so the four clickable views must keep distinct ids in the
        // layout.
        if (expressionButton.getId() == view.getId()) {
            toggleExpression();
        } else if (sendButton.getId() == view.getId()) {
            sendComment();
        } else if (inputEditText.getId() == view.getId()) {
            expressionContainer.setVisibility(GONE);
        } else if (topPaceView.getId() == view.getId()) {
            // Tapping the spacer above the bar closes the keyboard through the text box.
            inputEditText.closeSoftInput();
        }
    }

    public void setSendCommentListener(CommentSendListener sendCommentListener) {
        this.sendCommentListener = sendCommentListener;
    }

    /**
     * 切换表情显示
     */
    private void toggleExpression() {
        /**
         * 点击后切换表情面板的显示和属性
         */
        if ((expressionContainer).getVisibility() == View.GONE) {
            // Opening the panel hides the keyboard and sets adjust-nothing so the window is not
            // resized; this step is skipped if the context is not an Activity.
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
            expressionContainer.setVisibility(View.VISIBLE);
            // ShowInputRunnable is queued on the container's message queue, so it runs after the
            // current click handling finishes.
            expressionContainer.post(new ShowInputRunnable(this));
            expressionButton.setImageResource(R.drawable.lf_ic_input_for_comment);
        } else {
            // Closing the panel calls getActivity() without a null check, so this branch assumes
            // an Activity context; adjust-resize is restored before the keyboard is shown again.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Posts an InputPanelHeightEvent of 50 dp converted to pixels on the default EventBus.
            EventBus.getDefault().e(new DynamicEvents.InputPanelHeightEvent(DensityUtils.dip2px(50.0F)));
            expressionContainer.setVisibility(View.GONE);
            expressionButton.setImageResource(R.drawable.lf_ic_live_chat_expression);
            KeyboardUtils.showSoftInput(context, inputEditText);
        }
    }

    /**
     * 表情选中回调
     */
    private ExpressionCallback expressionSelectCallback = new ExpressionSelectListener(this);

    /**
     * 获取当前Context的Activity
     */
    private Activity getActivity() {
        // Returns null for a non-Activity context such as the application context.
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        } else {
            return null;
        }
    }

    /**
     * 输入框焦点监听
     */
    private OnFocusChangeListener focusChangeListener = new InputFocusListener(this);

    /**
     * 发送评论
     */
    public void sendComment() {
        // With no network a message is shown and the text stays in the box.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            AppNotifier.showMessage(context, "");
            return;
        }

        String content = inputEditText.getText().toString();
        // Only a zero-length string is refused here; whitespace-only text goes on to conversion
        // and sending.
        if (content.equalsIgnoreCase("")) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        } else {
            // Emoji are converted to codes before measuring, so the budget counts the coded form
            // that is sent.
            String postContent = EmojiCodeParser.getInstance().convertToCode(content);
            // Example: a measured length of 150.4 rounds to 150, leaving 0 and passing; 150.6
            // rounds to 151, leaving -1 and showing the limit toast.
            double leftCount = maxInputLength - Math.round(StringUtils.getTextLength(postContent.toString()));
            if ((int) leftCount < 0) {
                ToastUtils.makeText(context, "最多只可输入150个汉字", Toast.LENGTH_SHORT).show();
            } else {
                // With no listener set the comment is dropped silently; the box is not cleared
                // here in either case.
                if (sendCommentListener != null)
                    sendCommentListener.onCommentSend(postContent);
            }
        }

    }

    public void showInput(String hint) {
        inputEditText.requestFocus();
        // A null or empty hint falls back to the default comment hint resource.
        if (!TextUtils.isEmpty(hint))
            inputEditText.setHint(hint);
        else {
            inputEditText.setHint(context.getString(R.string.fans_wall_comment_input_hint));
        }
        expressionButton.setImageResource(R.drawable.lf_ic_live_chat_expression);

        // The window cast on the next step needs an Activity context; it sets adjust-resize with
        // the keyboard always visible.
        ViewUtils.setGone(this, false);
        ViewUtils.setGone(expressionContainer, true);

        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        KeyboardUtils.showSoftInput(context, inputEditText);
    }

    public void hideInput() {
        // Text is cleared only when present, then the panel and this whole layout are hidden
        // before the keyboard is dismissed.
        if (inputEditText.getText().length() > 0) {
            inputEditText.setText("");
        }
        expressionContainer.setVisibility(GONE);
        setVisibility(View.GONE);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardUtils.hideSoftInput(context, inputEditText);
    }

    /**
     * 评论发送监听
     */
    public interface CommentSendListener {
        /**
         * Receives the emoji-coded text that passed the empty and length checks.
         */
        void onCommentSend(String barrageText);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null checks let this run more than once; nothing rebuilds these views on reattach,
        // so the panel and listener stay gone after a detach.
        if (expressionPager != null) {
            expressionPager.removeAllViews();
        }
        expressionPager = null;
        if (expressionContainer != null)
            expressionContainer.removeAllViews();
        expressionContainer = null;
        if (dotContainer != null)
            dotContainer.removeAllViews();
        dotContainer = null;
        expressionAdapter = null;

        sendCommentListener = null;
    }

    /**
     * Both setters only forward to the EditTextPreIme text box.
     */
    public void setBackEnable(boolean enable) {
        inputEditText.setBackEnable(enable);
    }

    public void setBackCloseSoftInputLinstener(EditTextPreIme.CloseInputSoftListener closeInputLinstener) {
        inputEditText.setICloseInputSoft(closeInputLinstener);
    }
}
