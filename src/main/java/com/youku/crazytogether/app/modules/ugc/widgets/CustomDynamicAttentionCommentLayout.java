/*
 * Shows up to three comment rows in a vertical container, each row a TextView built from spans:
 * the author's nickname, an optional reply label and target nickname, a colon, and the content
 * with emoticons converted. setComments rebuilds the container from a list, addComment puts a new
 * row on top and drops the third, and removeComment deletes a row by its ID tag and clears
 * everything once no rows remain. Every row uses this layout as its touch listener. The listener
 * finds the ClickableSpan under the finger, paints a pressed background on it, and fires its
 * onClick on a tap that stays within the touch slop. The touch fields below are shared by all
 * rows, so only one gesture is tracked at a time.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.ugc.model.CommentInfo;
import com.youku.crazytogether.app.modules.ugc.model.FansWallGraphicObject;
import com.youku.crazytogether.app.modules.ugc.utils.AccessRightAndRoleUtilNew;
import com.youku.crazytogether.app.modules.user.activity.UserPageActivity;
import com.youku.laifeng.libcuteroom.model.data.EmoticonManager;
import com.youku.laifeng.libcuteroom.utils.EmoticonSpanUtil;
import com.youku.laifeng.libcuteroom.utils.UIUtil;
import com.youku.laifeng.sword.utils.ViewUtil;

import java.util.List;

/**
 * 动态区关注流
 */
public class CustomDynamicAttentionCommentLayout extends LinearLayout implements OnTouchListener {

    /**
     * Gesture flags shared by every row: moved follows the slop check on ACTION_MOVE, and
     * longPressed is cleared on down and after release; while it is true, a release does not fire
     * the span's click.
     */
    boolean moved = false;
    boolean longPressed = false;

    /**
     * Character range of the span pressed at ACTION_DOWN, set to -1 after release so the code that
     * clears the highlight skips when no span is pressed.
     */
    int spanStart;
    int spanEnd;

    Context context;

    private int commentType;
    private LayoutInflater inflater;
    /**
     * Posted on ACTION_DOWN with the long-press timeout, removed when the finger moves past the
     * slop or lifts, and set to null on release so the next down builds one for the new row and
     * span.
     */
    Runnable longPressRunnable;

    /**
     * Position of ACTION_DOWN; later positions are compared against it to measure drift beyond the
     * touch slop.
     */
    int touchDownX;
    int touchDownY;

    private AccessRightAndRoleUtilNew accessUtil;

    public CustomDynamicAttentionCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public CustomDynamicAttentionCommentLayout(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public void setCommentType(int introType) {
        this.commentType = introType;
    }

    /**
     * The context is cast to Activity for the access helper, so this view must be created with an
     * Activity context or construction throws ClassCastException; the padding dimension is passed
     * through dp2px before use.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        int padding = UIUtil.dp2px((float) UIUtil.getDimension(this.context, R.dimen.dynamic_attentation_padding));
        setPadding(padding, 0, padding, 0);
        accessUtil = new AccessRightAndRoleUtilNew((Activity) this.context, 5);
    }

    /**
     * Makes this layout visible, creates the tagged container on first use, and inserts a row.
     * Example: with rows [A,B,C], adding D removes C at index 2 and inserts D at index 0, giving
     * [D,A,B], so at most three rows stay. An empty container just gets the row appended; that
     * branch uses a fixed 14dip text size, while the other branch reads textsize_dp_medium.
     */
    public void addComment(CommentInfo comment, FansWallGraphicObject fansWallGraphicObject) {
        ViewUtil.setGone(this, false);
        // The container is found by its "comment" tag, the same tag setComments assigns, so both
        // paths work on one container.
        LinearLayout comment_container = (LinearLayout) findViewWithTag("comment");
        if (comment_container == null) {
            comment_container = new LinearLayout(context);
            // Lets the container take its drawable state, such as pressed, from its rows.
            comment_container.setAddStatesFromChildren(true);
            comment_container.setTag("comment");
            comment_container.setOrientation(VERTICAL);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            comment_container.setLayoutParams(params);
            addView(comment_container);
        }
        int count = comment_container.getChildCount();
        if (count == 0) {
            TextView rowTextView = new TextView(context);
            rowTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            rowTextView.setTextColor(context.getResources().getColor(R.color.color_6d869f));
            rowTextView.setPadding(0, 0, 0, UIUtil.dp2px(10));
            // The ID string is the row's plain tag, which removeComment looks up; the keyed tags
            // below store the comment and the post separately.
            rowTextView.setTag(String.valueOf(comment.ID));
            // The row itself takes no clicks; span taps are detected in onTouch.
            rowTextView.setClickable(false);
            rowTextView.setLongClickable(false);
            rowTextView.setOnTouchListener(this);
            rowTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            if (comment != null) {
                bindCommentText(rowTextView, comment, fansWallGraphicObject);
            }
            rowTextView.setTag(R.id.comment_data_tag, comment);
            rowTextView.setTag(R.id.comment_fans_data_tag, fansWallGraphicObject);
            comment_container.addView(rowTextView);
        } else {
            if (count == 3) {
                comment_container.removeViewAt(2);
            }
            TextView rowTextView = new TextView(context);
            rowTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            rowTextView.setTextColor(context.getResources().getColor(R.color.color_6d869f));
            rowTextView.setPadding(0, 0, 0, UIUtil.dp2px(10));
            rowTextView.setTag(String.valueOf(comment.ID));
            rowTextView.setClickable(false);
            rowTextView.setLongClickable(false);
            rowTextView.setOnTouchListener(this);
            rowTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, UIUtil.getDimension(context, R.dimen.textsize_dp_medium));
            if (comment != null) {
                bindCommentText(rowTextView, comment, fansWallGraphicObject);
            }
            rowTextView.setTag(R.id.comment_data_tag, comment);
            rowTextView.setTag(R.id.comment_fans_data_tag, fansWallGraphicObject);
            comment_container.addView(rowTextView, 0);
        }
    }

    // 删除评论
    public void removeComment(long commentID) {
        // An unknown ID leaves the rows as they are. When the last row goes, every child is
        // removed, the container too, so the next addComment builds a fresh one.
        LinearLayout comment_container = (LinearLayout) findViewWithTag("comment");
        if (comment_container == null) {
            return;
        }
        View rowTextView = comment_container.findViewWithTag(String.valueOf(commentID));
        if (rowTextView != null) {
            comment_container.removeView(rowTextView);
        }
        int count = comment_container.getChildCount();
        if (count == 0) {
            removeAllViews();
        }
    }

    public void setComments(List<CommentInfo> comments, FansWallGraphicObject fansWallGraphicObject) {
        // Existing children, the old container included, are dropped first, so a null or empty
        // list leaves just one empty container.
        removeAllViews();
        LinearLayout comment_container = new LinearLayout(context);
        comment_container.setAddStatesFromChildren(true);
        comment_container.setTag("comment");
        comment_container.setOrientation(VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        comment_container.setLayoutParams(params);
        if (comments != null && comments.size() > 0) {
            // Caps rows at three to match addComment. Example: five comments give rows for indices
            // 0, 1 and 2, in list order.
            int size = comments.size() > 3 ? 3 : comments.size();
            for (int i = 0; i < size; i++) {
                TextView rowTextView = new TextView(context);
                rowTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                rowTextView.setTextColor(context.getResources().getColor(R.color.color_6d869f));
                rowTextView.setPadding(0, 0, 0, UIUtil.dp2px(10));
                rowTextView.setClickable(false);
                rowTextView.setLongClickable(false);
                rowTextView.setOnTouchListener(this);
                rowTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, UIUtil.getDimension(context, R.dimen.textsize_dp_medium));
                CommentInfo child = comments.get(i);
                if (child != null) {
                    bindCommentText(rowTextView, child, fansWallGraphicObject);
                }
                rowTextView.setTag(String.valueOf(child.ID));
                rowTextView.setTag(R.id.comment_data_tag, child);
                rowTextView.setTag(R.id.comment_fans_data_tag, fansWallGraphicObject);
                comment_container.addView(rowTextView);
            }
        }
        addView(comment_container);
    }

    /**
     * Appends to the TextView's current text rather than replacing it, so it is used on freshly
     * created rows. The result reads as author, then optionally the fans_wall_replay string and
     * the target, then " : " and the content. Each nickname opens that user's page, and the
     * content runs the access check for the post.
     */
    private void bindCommentText(TextView tv, final CommentInfo comment, FansWallGraphicObject fansWallGraphicObject) {
        String formNickName = comment.nn;
        String toNickName = comment.tnn;
        String content = comment.getContent();

        // <张三>
        formNickName += " ";
        SpannableString link_formNick = new SpannableString(formNickName);
        link_formNick.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_6d869f)), 0, formNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // false marks the author, so a tap opens the page for uID.
        link_formNick.setSpan(new UserClickSpan(comment, false), 0, link_formNick.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.append(link_formNick);

        // 回复
        if (!TextUtils.isEmpty(toNickName)) {
            String replay_str = context.getString(R.string.fans_wall_replay);
            SpannableStringBuilder replay_str_ssb = new SpannableStringBuilder(replay_str);
            replay_str_ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2d2d2d)), 0, replay_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(replay_str_ssb);

            // <李四>
            SpannableStringBuilder user_ssb = new SpannableStringBuilder(toNickName);
            user_ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_6d869f)), 0, toNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // true marks the reply target, so a tap opens the page for tuid.
            user_ssb.setSpan(new UserClickSpan(comment, true), 0, user_ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.append(user_ssb);
        }

        // ：
        SpannableStringBuilder ssb_maohao = new SpannableStringBuilder(" : ");
        ssb_maohao.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2d2d2d)), 0, " : ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(ssb_maohao);

        // 内容
        SpannableString link_content;
        // When ul is above 9, the content goes through the full emoticon conversion and the
        // pattern also accepts g-codes (g000 to g107). Otherwise only the basic conversion and
        // f000 to f107 apply.
        if (comment.ul > 9) {
            link_content = EmoticonSpanUtil.getSpanByPattern(EmoticonManager.getInstance().convertFullEmoticons(content), "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
        } else {
            link_content = EmoticonSpanUtil.getSpanByPattern(EmoticonManager.getInstance().convertBasicEmoticons(content), "f0[0-9]{2}|f10[0-7]", null);
        }
        link_content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2d2d2d)), 0, link_content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The whole content is one clickable span, so a tap anywhere in it runs the access check.
        link_content.setSpan(new FansWallClickSpan(fansWallGraphicObject), 0, link_content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.append(link_content);
    }

    /**
     * Holds the post given to bindCommentText and passes it to the access helper on a tap; any
     * exception from the check is printed and dropped, so it does not propagate out of the tap
     * handler.
     */
    class FansWallClickSpan extends ClickableSpan {

        private FansWallGraphicObject fansObject;

        public FansWallClickSpan(FansWallGraphicObject fansObject) {
            this.fansObject = fansObject;
        }

        @Override
        public void onClick(View widget) { // 使点击span效果生效
            try {
                accessUtil.checkAccess(this.fansObject, 5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去除下划线
        }
    }

    /**
     * isReply chooses whose page opens: false the author (uID), true the reply target (tuid). An
     * empty ID does nothing. IDs are parsed with Integer.valueOf, so a non-numeric one throws
     * NumberFormatException, which the catch prints and drops.
     */
    private class UserClickSpan extends ClickableSpan {
        private CommentInfo commentInfo;
        private boolean isReply;

        public UserClickSpan(CommentInfo commentInfo, boolean isReply) {
            this.commentInfo = commentInfo;
            this.isReply = isReply;
        }

        @Override
        public void onClick(View widget) {
            try {
                if (!isReply) {
                    if (!TextUtils.isEmpty(commentInfo.uID)) {
                        UserPageActivity.launch(getContext(), Integer.valueOf(commentInfo.uID));
                    }
                } else {
                    if (!TextUtils.isEmpty(commentInfo.tuid)) {
                        UserPageActivity.launch(getContext(), Integer.valueOf(commentInfo.tuid));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去除下划线
        }
    }

    /**
     * Only TextViews are handled, and for them every event is consumed by returning true. The
     * character offset under the finger selects the first ClickableSpan covering it. On down, that
     * span is highlighted and the long-press runnable is posted. On up, cancel or outside, the
     * highlight is painted transparent, and the span fires only on an up within slop and without a
     * long press. Example: slop 16, down at x=100, up at x=110 fires; up at x=120 does not.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        if (v instanceof TextView) {
            TextView widget = (TextView) v;
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // The current text, existing spans included, is copied into a new SpannableString,
            // restyled, and set back with setText.
            SpannableString buffer = new SpannableString(widget.getText());
            ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
            ClickableSpan link = spans.length != 0 ? spans[0] : null;

            if (link != null) { // 文字可点击
                if (action == MotionEvent.ACTION_DOWN) {
                    moved = false;
                    longPressed = false;
                    spanStart = buffer.getSpanStart(link);
                    spanEnd = buffer.getSpanEnd(link);
                    // Guards setSpan against a range that is missing (-1) or reversed.
                    if (spanStart >= 0 && spanEnd >= spanStart) {
                        buffer.setSpan(new BackgroundColorSpan(widget.getResources().getColor(R.color.color_f5f5f5)), spanStart, spanEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    this.touchDownX = x;
                    this.touchDownY = y;
                    widget.setText(buffer);

                    if (this.longPressRunnable == null) {
                        this.longPressRunnable = new LongPressRunnable(this, widget, link);
                    }

                    // Posted on the widget so the removeCallbacks calls on the same widget can
                    // cancel it.
                    widget.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout()); // 计时器
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Drift beyond slop on either axis cancels the pending long press.
                    if (Math.abs(x - touchDownX) > slop || Math.abs(y - touchDownY) > slop) {
                        moved = true;
                        if (this.longPressRunnable != null) {
                            widget.removeCallbacks(longPressRunnable); // 移除长按的 runnable
                        }
                    } else {
                        moved = false;
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
                    // The range is checked against the current buffer length so setSpan does not
                    // throw when the stored range is -1 or past the end.
                    if (spanStart >= 0 && spanEnd >= spanStart && spanEnd <= buffer.length()) {
                        buffer.setSpan(new BackgroundColorSpan(widget.getResources().getColor(R.color.transparent)), spanStart, spanEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Cancel and outside never count as taps; an up does not count either if the
                    // finger drifted beyond slop.
                    boolean cancel = action != MotionEvent.ACTION_UP;
                    int xMove = x - touchDownX;
                    int yMove = y - touchDownY;
                    if (Math.abs(xMove) > slop || Math.abs(yMove) > slop) {
                        cancel = true;
                    }
                    // 未长按
                    if (!longPressed && !cancel) {
                        link.onClick(widget);
                    }
                    widget.setText(buffer);

                    // 重置变量
                    longPressed = false;
                    spanStart = spanEnd = -1;
                    if (this.longPressRunnable != null) {
                        widget.removeCallbacks(longPressRunnable);
                        this.longPressRunnable = null;
                    }
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
                if (spanStart >= 0 && spanEnd >= spanStart && spanEnd <= buffer.length()) {
                    buffer.setSpan(new BackgroundColorSpan(widget.getResources().getColor(R.color.transparent)), spanStart, spanEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    widget.setText(buffer);
                }
                longPressed = false;
                spanStart = spanEnd = -1;
                if (this.longPressRunnable != null) {
                    widget.removeCallbacks(longPressRunnable);
                    this.longPressRunnable = null;
                }
            }
            return true;
        }
        return false;
    }

}
