/*
 * Turns touches on clickable spans in comment text into a tap or a long press, with a grey
 * highlight while the finger is down. The layout itself is a vertical LinearLayout with 12dp
 * padding on every side, and it serves as the OnTouchListener for TextViews. During a gesture,
 * onTouch finds the span under the finger and tints it on down, then schedules a long-press
 * runnable. A move past the touch slop cancels that runnable, and on release the span's onClick
 * runs unless the long press already fired. The gesture fields keep their values between calls, so
 * events from one gesture must reach this listener in order. LoginClickableSpan checks login first
 * and then passes its object to the single FansWallActionHelper built in init.
 */
package com.youku.laifeng.ugc.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.util.FansWallSignalViewLongClickUtil;
import com.youku.laifeng.ugc.helper.FansWallActionHelper;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;

public class CustomDynamicAttentionCommentLayout extends LinearLayout implements View.OnTouchListener {
    /**
     * When AndroidInstantRuntime.support returns true for a method's key, that method forwards its
     * arguments to this handler and returns without running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Created once in init with the code 5, and shared by every LoginClickableSpan click.
     */
    private FansWallActionHelper actionHelper;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int commentType;

    public void setCommentType(int commentType) {
        if (AndroidInstantRuntime.support($ipChange, "30263")) {
            $ipChange.ipc$dispatch("30263", new Object[]{this, commentType});
            return;
        }
        this.commentType = commentType;
    }

    public CustomDynamicAttentionCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public CustomDynamicAttentionCommentLayout(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "30277")) {
            $ipChange.ipc$dispatch("30277", new Object[]{this, context});
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        mLayoutInflater = LayoutInflater.from(context);
        setPadding(UIUtil.dip2px(12), UIUtil.dip2px(12), UIUtil.dip2px(12), UIUtil.dip2px(12));
        // The cast needs an Activity context; any other Context makes the constructor throw
        // ClassCastException.
        actionHelper = new FansWallActionHelper((Activity) mContext, 5);
    }

    /**
     * Set when the finger leaves the slop square around the down point, and read by the long-press
     * runnable when it fires.
     */
    boolean moved = false;
    /**
     * Set by the long-press runnable, and stops the span's onClick on the release that follows.
     */
    boolean longPressHandled = false;
    /**
     * Created on the first down over a span and set back to null on release, so each gesture gets
     * a runnable tied to its own span.
     */
    Runnable longPressRunnable;
    /**
     * Character bounds of the span being highlighted, or -1 when none; they decide where the tint
     * is cleared on release.
     */
    int start, end;
    /**
     * Point of the down event, the origin for the slop tests on move and release.
     */
    int touchDownX, touchDownY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "30319"))
            return (boolean) $ipChange.ipc$dispatch("30319", new Object[]{this, v, event});
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // A distance in pixels; staying within it on both axes counts as holding still.
        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        if (v instanceof TextView) {
            TextView widget = (TextView) v;
            // The text is copied each event, and the tint only shows because
            // widget.setText(spannable) writes the copy back.
            Spannable spannable = new SpannableString(widget.getText());
            Layout layout = widget.getLayout();
            // The y coordinate picks a line, then x picks the closest character offset on that
            // line.
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan link = null;

            // A zero-width range returns the spans that touch that offset, and only the first one
            // is used.
            ClickableSpan[] cSp = spannable.getSpans(off, off, ClickableSpan.class);
            if (cSp.length != 0) {
                link = cSp[0];
            }
            // Events that are not over a span are still consumed, because the method returns true.
            // A release or cancel there clears a highlight and long press left from a span.
            if (link != null) {
                if (action == MotionEvent.ACTION_DOWN) {
                    moved = false;
                    longPressHandled = false;
                    start = spannable.getSpanStart(link);
                    end = spannable.getSpanEnd(link);
                    // getSpanStart returns -1 for a span that is not attached, so the tint is
                    // skipped in that case.
                    if (start >= 0 && end >= start) {
                        spannable.setSpan(new BackgroundColorSpan(widget.getResources().getColor(R.color.lf_color_f5f5f5)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    touchDownX = x;
                    touchDownY = y;
                    widget.setText(spannable);
                    // The runnable captures this widget and span, and reads moved and
                    // longPressHandled only when it runs.
                    if (longPressRunnable == null) {
                        ClickableSpan finalLink = link;
                        longPressRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (AndroidInstantRuntime.support($ipChange, "30202")) {
                                    $ipChange.ipc$dispatch("30202", new Object[]{this});
                                    return;
                                }
                                // The long press fires only if the finger stayed within slop, both
                                // tags hold the expected types, and the span is a
                                // LoginClickableSpan.
                                if (!moved && widget.getTag(R.id.comment_data_tag) instanceof CommentInfo && widget.getTag(R.id.comment_fans_data_tag) instanceof FansWallGraphicObject && finalLink instanceof LoginClickableSpan) {
                                    longPressHandled = true;
                                    CommentInfo commentInfo = (CommentInfo) widget.getTag(R.id.comment_data_tag);
                                    FansWallGraphicObject graphicObject = (FansWallGraphicObject) widget.getTag(R.id.comment_fans_data_tag);
                                    new FansWallSignalViewLongClickUtil(mContext, commentInfo, graphicObject.anchorId, graphicObject.getUniqueKey(), true).onLongClick(widget);
                                }
                            }
                        };
                    }
                    // The delay is the platform long-press timeout, so a long press here takes as
                    // long as one anywhere else.
                    widget.postDelayed(longPressRunnable, ViewConfiguration.get(v.getContext()).getLongPressTimeout());
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Example with slop 24: down at (100,50) and a move to (130,52) gives dx 30 >
                    // 24, so moved is set and the long press is cancelled for the rest of the
                    // gesture.
                    if (Math.abs(x - touchDownX) > slop || Math.abs(y - touchDownY) > slop) {
                        moved = true;
                        if (longPressRunnable != null) {
                            widget.removeCallbacks(longPressRunnable);
                        }
                    } else {
                        moved = false;
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
                    // The extra length check keeps setSpan in range if the text became shorter
                    // since the down event.
                    if (start >= 0 && end >= start && end <= spannable.length()) {
                        spannable.setSpan(new BackgroundColorSpan(widget.getResources().getColor(R.color.lf_transparent)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    int dx = x - touchDownX;
                    int dy = y - touchDownY;
                    // Example with slop 24: a release at dx 10, dy 5 with no long press counts as
                    // a tap, but a CANCEL or OUTSIDE event never clicks.
                    if (action == MotionEvent.ACTION_UP && Math.abs(dx) <= slop && Math.abs(dy) <= slop && !longPressHandled) {
                        link.onClick(widget);
                    }
                    widget.setText(spannable);
                    // All gesture fields are reset here so the next down starts clean.
                    longPressHandled = false;
                    start = -1;
                    end = -1;
                    if (longPressRunnable != null) {
                        widget.removeCallbacks(longPressRunnable);
                        longPressRunnable = null;
                    }
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
                if (start >= 0 && end >= start && end <= spannable.length()) {
                    spannable.setSpan(new BackgroundColorSpan(widget.getResources().getColor(R.color.lf_transparent)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    widget.setText(spannable);
                }
                longPressHandled = false;
                start = -1;
                end = -1;
                if (longPressRunnable != null) {
                    widget.removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                }
            }
            // Returning true consumes the event, so the TextView's own touch handling doesn't run.
            return true;
        } else {
            return false;
        }
    }

    /**
     * An inner class, so it reaches mContext and the shared actionHelper.
     */
    public class LoginClickableSpan extends ClickableSpan {
        private FansWallGraphicObject fansWallObject;

        @Override
        public void onClick(View widget) {
            if (AndroidInstantRuntime.support($ipChange, "30429")) {
                $ipChange.ipc$dispatch("30429", new Object[]{this, widget});
                return;
            }
            ILogin service = ServiceLocator.getService(ILogin.class);
            // When needLogin returns true, the click does nothing more.
            if (service.needLogin((Activity) mContext, "page_laifengpersonal")) {
                return;
            }
            try {
                // Any exception from handleClick is printed and swallowed, so it doesn't reach the
                // touch handling.
                actionHelper.handleClick(fansWallObject, 5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (AndroidInstantRuntime.support($ipChange, "30444")) {
                $ipChange.ipc$dispatch("30444", new Object[]{this, ds});
                return;
            }
            // super is not called, so the span keeps the text's own colour and draws no underline.
            ds.setUnderlineText(false);
        }
    }
}
