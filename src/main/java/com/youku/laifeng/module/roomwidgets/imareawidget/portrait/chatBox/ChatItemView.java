/*
 * A chat row for a list, built from one bold message text view plus medal, badge, three rank,
 * guard and extra icon views that are created once and reused. On each bind a new ChatBoxContent
 * receives those views and the row state, then builds the spannable text. Call setMessageState
 * before setMessage or bindMessage, because the same-message check and the content's position info
 * read that state. After the text is set, a one-shot layout listener reads the rendered line count
 * and picks a single-line or multi-line background.
 */
package com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.gift.panel.FloatingConfig;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatItemView extends LinearLayout {
    /**
     * Boxed flags that setMessageState sets; bindMessage reads them to decide whether an unchanged
     * message still needs a rebuild.
     */
    private Boolean isHighlight = false;
    private Boolean isMyMessage = false;

    private TextView mContextTextView;
    private LinearLayout activeMedalLayout;
    private RelativeLayout trueLoveMedalLayout;
    private TextView mTrueLoveNameTv;
    private TextView mTrueLoveLevelTv;
    private ImageView mTrueLoveBgIv;
    private ImageView activeMedalIv;
    private TextView activeNameTv;
    private ImageView badgeIv;
    private List<ImageView> rankIconList;
    private ImageView guardIconIv;
    private ImageView extraIconIv;
    /**
     * The builder for the message now shown; it is replaced on every rebuild, and the old one is
     * marked finished first.
     */
    private ChatBoxContent chatBoxContent;

    private int position;
    private String name;

    private ChatMessage chatMessage;
    private Context mContext;

    private int lineCount;

    public ChatItemView(Context context) {
        this(context, null);
    }

    public ChatItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LogUtil.i("ChatBoxAdapter", "ChatItemView.initView");

        // AbsListView params let the row be returned directly as a list item view.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mContextTextView = new TextView(mContext);
        mContextTextView.setIncludeFontPadding(false);
        mContextTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mContextTextView.setTextColor(mContext.getResources().getColor(R.color.lf_color_ffffff));
        mContextTextView.setHighlightColor(mContext.getResources().getColor(R.color.lf_transparent));
        mContextTextView.setLongClickable(true);
        mContextTextView.setClickable(false);
        // Touches go through MessageTouchListener while the text view itself stays non-clickable
        // but long-clickable.
        mContextTextView.setOnTouchListener(new MessageTouchListener());
        mContextTextView.setLineSpacing(0f, 1.1f);
        mContextTextView.setGravity(Gravity.CENTER_VERTICAL);
        mContextTextView.getPaint().setFakeBoldText(true);
        this.addView(mContextTextView);
        badgeIv = new ImageView(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so these medal layouts are not added here; ChatBoxContent
        // receives them in bindMessage.
        activeMedalLayout = (LinearLayout) inflater.inflate(R.layout.lf_layout_active_medal, null);
        trueLoveMedalLayout = (RelativeLayout) inflater.inflate(R.layout.lf_layout_truelove_medal, null);
        activeMedalIv = (ImageView) activeMedalLayout.findViewById(R.id.lf_id_user_active_medal);
        activeNameTv = (TextView) activeMedalLayout.findViewById(R.id.lf_id_user_active_name);

        mTrueLoveLevelTv = (TextView) trueLoveMedalLayout.findViewById(R.id.truelove_level_tv);
        mTrueLoveNameTv = (TextView) trueLoveMedalLayout.findViewById(R.id.truelove_name_tv);
        mTrueLoveBgIv = (ImageView) trueLoveMedalLayout.findViewById(R.id.truelove_bg_iv);

        // Exactly three rank icon views are made, so rankIconList always has size 3.
        rankIconList = new ArrayList<>(3);
        for (int i = 0; i < 3; i++) {
            rankIconList.add(new ImageView(mContext));
        }
        guardIconIv = new ImageView(mContext);
        extraIconIv = new ImageView(mContext);

        this.setPadding(0, UIUtil.dip2px(5), 0, UIUtil.dip2px(5));
    }

    public void setAplus(boolean isAplus) {
        if (mContextTextView != null) {
            // A-plus mode uses 16dp text, normal mode 13dp, the same size initView sets.
            mContextTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isAplus ? 16 : 13);
        }
    }

    /**
     * Stores row state only; nothing is redrawn until the next bindMessage.
     */
    public void setMessageState(boolean isMyMessage, boolean isHighlight, int position, String name) {
        this.isMyMessage = isMyMessage;
        this.isHighlight = isHighlight;
        this.position = position;
        this.name = name;
    }

    public void setMessage(ChatMessage chatMessage) {
        bindMessage(chatMessage, false);
    }

    public void bindMessage(ChatMessage chatMessage, boolean hideMedals) {
        if (chatMessage == null) {
            return;
        }
        // A rebuild is skipped only for the same message object on a row that is neither the
        // user's own nor highlighted; own or highlighted rows rebuild even for the same instance.
        if ((chatMessage == this.chatMessage) && (!isMyMessage) && (!isHighlight)) {
            LogUtil.d("ChatBox", "Same message");
            return;
        }
        this.chatMessage = chatMessage;
        if (chatBoxContent != null) {
            // The previous builder is marked finished before a new one is made for the new
            // message.
            chatBoxContent.setFinish(true);
        }
        chatBoxContent = new ChatBoxContent(mContext);
        chatBoxContent.setPositionInfo(isMyMessage, position, name);
        chatBoxContent.setHideMedals(hideMedals);
        chatBoxContent.bindMedalViews(activeMedalLayout, activeMedalIv, activeNameTv, badgeIv, rankIconList, guardIconIv, extraIconIv, trueLoveMedalLayout, mTrueLoveLevelTv, mTrueLoveNameTv, mTrueLoveBgIv);
        // The text view is passed in along with the message, and the returned builder becomes the
        // row text.
        SpannableStringBuilder builder = chatBoxContent.buildMessageText(mContextTextView, chatMessage);
        mContextTextView.setText(builder);
        updateBackground();
    }

    /**
     * Each call adds one listener, which removes itself after its first global layout, so it runs
     * once per call.
     */
    public void updateBackground() {
        // 背景  1行为第一个背景 其余为第二个背景
        mContextTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The line count is read in the layout callback, after the text has been laid out;
                // e.g. a message wrapping to 2 lines gets lf_background_context_more, and a
                // one-line message gets lf_background_context_text.
                lineCount = mContextTextView.getLineCount();
                Log.d(FloatingConfig.TAG, "消息行数：" + lineCount);
                if (lineCount == 1) {
                    ChatItemView.this.setBackgroundResource(R.drawable.lf_background_context_text);
                } else {
                    ChatItemView.this.setBackgroundResource(R.drawable.lf_background_context_more);
                }

                mContextTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
