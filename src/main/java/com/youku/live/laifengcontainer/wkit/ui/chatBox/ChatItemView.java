/*
 * A list row that shows one chat message as styled text in a single TextView and picks its
 * background from how many lines that text wraps to. initView builds the text view once, along
 * with medal, guard, first-charge and gift views that are never added to this layout.
 * setScreenMode only stores display settings. Each setMessage call with a new message object
 * retires the previous ChatBoxContent and builds a fresh one from those settings and the reused
 * views. It then sets the spanned text that builder generates. When an IpChange is installed,
 * every method except the constructors hands its call to ipc$dispatch instead.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import android.content.Context;
import android.graphics.Color;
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

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.gift.panel.FloatingConfig;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.Message;

import java.util.ArrayList;
import java.util.List;

public class ChatItemView extends LinearLayout {
    public static transient volatile IpChange $ipChange;
    private ImageView mActiveMedalPic;
    private TextView mActiveMedalText;
    private LinearLayout mActiveMedalLayout;
    private TextView mContextTextView;
    private ImageView mCostMedalPic;
    private Context mContext;
    private ImageView mGiftIconPic;
    private ImageView mFirstChargeView;
    /**
     * Filled with three ImageViews by initView and handed unchanged to each ChatBoxContent.
     */
    private List<ImageView> mGuardViews;
    /**
     * Read only after layout; exactly 1 selects the single-line background, and any other value
     * selects the multi-line one.
     */
    private int mLineCount;
    /**
     * The message currently shown; setMessage compares against it by reference to skip rebuilding.
     */
    private Message mMessage;
    /**
     * The builder for the current message; it is marked finished and replaced whenever a different
     * message arrives.
     */
    private ChatBoxContent mChatBoxContent;
    /**
     * isFullScreen, position and name are passed to the next ChatBoxContent that setMessage
     * creates.
     */
    private Boolean isFullScreen = false;
    private Boolean isChange = false;
    private int position;
    private RelativeLayout mTrueLoveMedalLayout;
    private String name;
    private ImageView mTrueLoveBgIv;
    private TextView mTrueLoveLevelTv;
    private TextView mTrueLoveNameTv;


    public ChatItemView(Context context) {
        this(context, null);
    }

    public ChatItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs once per instance, after mContext is
     * set, because initView needs it to create the child views.
     */
    public ChatItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LogUtil.i("ChatBoxAdapter", "ChatItemView.initView");
            // Sized as a list item that wraps its content in both directions.
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            mContextTextView = new TextView(mContext);
            mContextTextView.setIncludeFontPadding(false);
            // The base size is 13dp. setAplus switches
            // between this and 16dp.
            mContextTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
            mContextTextView.setTextColor(Color.WHITE);
            mContextTextView.setHighlightColor(0);//点击后清除背景颜色
            mContextTextView.setLongClickable(true);
            mContextTextView.setClickable(false);
            mContextTextView.setOnTouchListener(new ChatBoxNameTouchListener());
            // Multiplies line height by 1.1, adding 10% between wrapped lines, with no extra fixed
            // spacing.
            mContextTextView.setLineSpacing(0, 1.1f);
            mContextTextView.setGravity(Gravity.CENTER_VERTICAL);
            mContextTextView.getPaint().setFakeBoldText(true);
            addView(mContextTextView);
            mCostMedalPic = new ImageView(mContext);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so these medal layouts start detached; they are built
            // once and lent to every message through setBufferViews.
            mActiveMedalLayout = (LinearLayout) inflater.inflate(R.layout.lfcontainer_layout_active_medal, null);
            mTrueLoveMedalLayout = (RelativeLayout) inflater.inflate(R.layout.lfcontainer_layout_truelove_medal, null);
            mActiveMedalPic = (ImageView) mActiveMedalLayout
                    .findViewById(R.id.lf_id_user_active_medal);
            mActiveMedalText = (TextView) mActiveMedalLayout
                    .findViewById(R.id.lf_id_user_active_name);
            mTrueLoveLevelTv = (TextView) mTrueLoveMedalLayout.findViewById(R.id.truelove_level_tv);
            mTrueLoveNameTv = (TextView) mTrueLoveMedalLayout.findViewById(R.id.truelove_name_tv);
            mTrueLoveBgIv = (ImageView) mTrueLoveMedalLayout.findViewById(R.id.truelove_bg_iv);
            // Exactly three guard icon views are created up front and reused for all messages.
            mGuardViews = new ArrayList<>(3);
            for (int i = 0; i < 3; i++) {
                mGuardViews.add(new ImageView(mContext));
            }
            mFirstChargeView = new ImageView(mContext);
            mGiftIconPic = new ImageView(mContext);
            // Puts 5dp, converted to pixels, above and below the row.
            setPadding(0, UIUtil.dip2px(5), 0, UIUtil.dip2px(5));
        } else {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
        }
    }

    public void setAplus(boolean isAplus) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mContextTextView != null) {
                mContextTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isAplus ? 16.0f : 13.0f);
            }
        } else {
            ipChange.ipc$dispatch("setAplus.(Z)V", new Object[]{this, new Boolean(isAplus)});
        }
    }

    /**
     * @param fullScreen 全屏
     * @param change     是否变屏
     * @param position   弹幕位置
     * @param name       描述
     */
    public void setScreenMode(boolean fullScreen, boolean change, int position, String name) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The values are only stored here; they reach the screen when setMessage next builds a
            // ChatBoxContent. The current message's text is not regenerated, and calling
            // setMessage again with the same object is skipped.
            this.isFullScreen = fullScreen;
            this.isChange = change;
            this.position = position;
            this.name = name;
        } else {
            ipChange.ipc$dispatch("setScreenMode.(ZZILjava/lang/String;)V", new Object[]{this, new Boolean(fullScreen), new Boolean(change), new Integer(position), name});
        }
    }

    public void setMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Plain rendering is the default: isSimple is false.
            setMessage(message, false);
        } else {
            ipChange.ipc$dispatch("setMessage.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)V", new Object[]{this, message});
        }
    }

    public void setMessage(Message message, boolean isSimple) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reference check: passing the same object returns early even if isSimple or the
            // screen mode changed since. A different object with equal content is always rebuilt.
            if (message == mMessage) {
                LogUtil.d("ChatBox", "Same message");
                return;
            }
            mMessage = message;
            if (mChatBoxContent != null) {
                // Skipped for the first message, when no builder exists yet.
                mChatBoxContent.setFinish(true);
            }
            // A new builder for each message; the screen mode and simple flag are applied before
            // generateSpanContent is called.
            mChatBoxContent = new ChatBoxContent(mContext);
            mChatBoxContent.setScreenMode(isFullScreen, position, name);
            mChatBoxContent.setSimple(isSimple);
            // The detached views from initView are passed to each new builder, so consecutive
            // messages reuse the same view instances.
            mChatBoxContent.setBufferViews(mActiveMedalLayout, mActiveMedalPic, mActiveMedalText,
                    mCostMedalPic, mGuardViews, mFirstChargeView, mGiftIconPic,
                    mTrueLoveMedalLayout, mTrueLoveLevelTv, mTrueLoveNameTv, mTrueLoveBgIv);
            SpannableStringBuilder spannableStringBuilder = mChatBoxContent
                    .generateSpanContent(mContextTextView, message);
            mContextTextView.setText(spannableStringBuilder);
            // The background is chosen after the text is set, because the new line count is known
            // only after the next layout pass.
            setDiffLineBackground();
        } else {
            ipChange.ipc$dispatch("setMessage.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;Z)V", new Object[]{this, message, new Boolean(isSimple)});
        }
    }

    public void setDiffLineBackground() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each call adds a separate listener; if two messages arrive before a layout pass,
            // both listeners fire, and each removes only itself.
            mContextTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onGlobalLayout() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Example: text that wraps to 3 lines gives 3 and the multi-line drawable;
                        // empty text, giving 0, also takes the multi-line branch.
                        mLineCount = mContextTextView.getLineCount();
                        Log.d(FloatingConfig.TAG, "消息行数：" + mLineCount);
                        if (mLineCount == 1) {
                            setBackgroundResource(R.drawable.lfcontainer_background_context_text);
                        } else {
                            setBackgroundResource(R.drawable.lfcontainer_background_context_more);
                        }
                        // Removing itself limits the check to one layout pass per
                        // setDiffLineBackground call, instead of every later layout.
                        mContextTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        ipChange.ipc$dispatch("onGlobalLayout.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("setDiffLineBackground.()V", new Object[]{this});
        }
    }

}
