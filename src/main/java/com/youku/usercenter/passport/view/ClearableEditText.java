/*
 * Text field that shows a clear icon at its right edge while it is focused and non-empty, and
 * empties itself when a touch is released over that icon's horizontal zone. Text changes and focus
 * changes both call setClearIconVisible, which posts the drawable and right-padding change to the
 * view's queue. The icon therefore appears or disappears after the current event is handled. The
 * icon and paddings come from the passport theme and dimension resources in init, which each
 * constructor runs after super.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.login.R;

public class ClearableEditText extends EditText {

    /**
     * Icon for the right edge; replacing it through setClearDrawbale takes effect only the next
     * time the icon is shown.
     */
    private Drawable clearDrawable;
    private TextClearListener clearListener;
    /**
     * Right padding used while the icon shows; normalPaddingRight replaces it when the icon is
     * hidden. clearIconPaddingLeft also serves as the gap between the text and the icon.
     */
    private int clearIconPaddingRight;
    private int clearIconPaddingLeft;
    private int normalPaddingRight;

    public ClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // PassportManager's config and theme must be set before any instance is created, because
        // both are dereferenced here.
        PassportTheme theme = PassportManager.getInstance().getConfig().theme;
        clearDrawable = getResources().getDrawable(theme.getIconClear());
        clearIconPaddingLeft = getResources().getDimensionPixelSize(R.dimen.passport_edittext_close_padding_left);
        clearIconPaddingRight = getResources().getDimensionPixelSize(R.dimen.passport_edittext_close_padding_right);
        normalPaddingRight = getResources().getDimensionPixelSize(R.dimen.passport_edittext_normal_padding_right);
        setCompoundDrawablePadding(clearIconPaddingLeft);
    }

    public void setClearDrawbale(Drawable drawable){
        clearDrawable = drawable;
    }
    public void setListener(TextClearListener listener) {
        clearListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // If this field held focus, clearFocus triggers onFocusChanged with false, which queues
        // hiding the icon.
        this.clearFocus();
    }

    /**
     * 当ClearEditText文字发生变化的时候,判断焦点和字符串长度设置清除图标的显示与隐藏
     */
    @Override
    protected void onTextChanged(final CharSequence s, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(s, start, lengthBefore, lengthAfter);
        // Runs for every edit, including the setText("") from a tap on the icon, so clearing the
        // text also hides the icon.
        this.setClearIconVisible(hasFocus() && s.length() > 0);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件,所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置在 EditText的宽度 -
     * 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标,竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Index 2 is the right compound drawable. It is null while the icon is hidden, so
                // a tap in that zone does nothing then.
                Drawable drawable = getCompoundDrawables()[2];
                // Only the horizontal position is tested, with view-local X compared to getWidth(). For
                // example, width 1000, icon 48 and paddings 24 and 16 make taps at x ≥ 912 clear
                // the text. The event still reaches super afterwards.
                if (drawable != null && event.getX() >= getWidth()-drawable.getBounds().width()
                    -clearIconPaddingRight-clearIconPaddingLeft) {
                    setText("");
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候,判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {

        // Losing focus hides the icon whatever the text; gaining focus shows it only when there is
        // text.
        this.setClearIconVisible(focused && length() > 0);
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    private void setClearIconVisible(final boolean visible) {
        // The change is posted rather than applied at once, and the visible flag is captured at
        // call time. When several calls are queued, the last one to run decides the final state.
        post(new Runnable() {

            @Override
            public void run() {
                ClearableEditText.this
                        .setCompoundDrawablesWithIntrinsicBounds(null,
                                null,
                                visible ? clearDrawable : null, null);
                if (visible) {
                    // The right padding is swapped so the text stays clear of the icon, while the
                    // left, top and bottom paddings are kept.
                    setPadding(getPaddingLeft(), getPaddingTop(), clearIconPaddingRight, getPaddingBottom());
                } else {
                    setPadding(getPaddingLeft(), getPaddingTop(), normalPaddingRight, getPaddingBottom());
                }
            }
        });
    }


    /**
     * Declares no methods; setListener stores an instance of it.
     */
    public interface TextClearListener {
    }

}
