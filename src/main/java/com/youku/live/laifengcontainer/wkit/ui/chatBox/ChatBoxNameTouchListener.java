/*
 * Maps a touch on a TextView to the character under the finger and looks for a ClickableSpan at
 * that offset. Down and up are consumed only over a span, and the click fires on up. In every
 * other case it returns false, so the view's own handling, such as long clicks, continues.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Lets the clickable parts of a chat line (a name, "follow too") take taps while the line itself
 * is not clickable; other touches pass on, so long clicks still work.
 */
public class ChatBoxNameTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView)) {
            return false;
        }
        TextView textView = (TextView) v;
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return false;
        }
        int action = event.getActionMasked();
        // Move and cancel are never consumed, so the view still sees them.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Layout layout = textView.getLayout();
        if (layout == null) {
            return false;
        }
        // The touch point is moved into layout coordinates: padding is removed and scroll is
        // added. For example, x 50 with 12 px of left padding and no scroll gives 38.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        // Down over a span is consumed as well, which keeps the gesture with this listener. Only
        // up clicks, and only the first span found at the offset.
        if (action == MotionEvent.ACTION_UP) {
            spans[0].onClick(textView);
        }
        return true;
    }
}
