/*
 * Draggable text sticker made of a background image under a one-line edit field, inflated from a
 * layout and configured from XML attributes. init wires the field so that Done clears focus, input
 * is cut back to a weighted length of mMaxLength, the caret stays at the end, and the hint shows
 * only while the field is empty and unfocused. Touch handling is split: onInterceptTouchEvent
 * records the down point and takes the gesture once it moves past the slop, and onTouchEvent then
 * moves the whole view by translation, stopping at the parent's edges. The public setters pass
 * their values straight to the image or the field.
 */
package com.youku.laifeng.livestudio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.livestudio.R;

public class LFStickerView extends RelativeLayout {
    private static transient IpChange $ipChange;

    private Context mContext;
    private ImageView mImageView;
    private LFStickerEditTextView editText;

    /**
     * Set by setStikcerTouchListner; StickerTouchListener declares no methods.
     */
    private StickerTouchListener touchListener;

    private float lastTouchX;
    private float lastTouchY;

    /**
     * Screen coordinates of the last down or applied move; onTouchEvent measures each drag step
     * from them.
     */
    private int lastRawX;
    private int lastRawY;
    /**
     * Read from the parent on the first move and not read again while parentWidth is nonzero.
     */
    private int parentWidth;
    private int parentHeight;

    /**
     * The limit is in getStrLength units, so 20 allows ten characters that count double or twenty
     * that count single.
     */
    private int mMaxLength = 20;

    private String mHintText = "输入文案最多十个汉字";

    public LFStickerView(Context context) {
        this(context, null);
    }

    public LFStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63981")) {
            change.ipc$dispatch("63981", new Object[]{this, attrs});
            return;
        }

        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // lets findViewById below find them.
        LayoutInflater.from(mContext).inflate(R.layout.lf_sticker_text_layout, this, true);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LFStickerView);
        // Text size is read as a plain integer and applied in dip when set; color defaults to opaque
        // black.
        int textSize = typedArray.getInteger(R.styleable.LFStickerView_sticker_text_size, 0);
        String text = typedArray.getString(R.styleable.LFStickerView_sticker_text);
        int textColor = typedArray.getInteger(R.styleable.LFStickerView_sticker_text_color, 0xff000000);
        typedArray.recycle();

        mImageView = (ImageView) findViewById(R.id.lf_sticker_bg);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        editText = (LFStickerEditTextView) findViewById(R.id.lf_sticker_edittext);
        // If the attribute is missing the text is null, and TextView treats a null text as empty.
        editText.setText(text);
        editText.setMaxLines(1);
        editText.setLongClickable(false);
        if (textSize > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
        editText.setTextColor(textColor);
        // Removing the field's own background leaves only the sticker image behind the text.
        editText.setBackground(null);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64365")) {
                    return (Boolean) change.ipc$dispatch("64365", new Object[]{this, v, actionId, event});
                }

                // Clearing focus fires the focus listener below, which restores the hint if the
                // field is empty. Returning false lets TextView's own action handling continue.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editText.clearFocus();
                    if (touchListener != null) {
                        StickerTouchListener listener = touchListener;
                    }
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            private static transient IpChange $ipChange;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64432")) {
                    change.ipc$dispatch("64432", new Object[]{this, s, start, count, after});
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64462")) {
                    change.ipc$dispatch("64462", new Object[]{this, s, start, before, count});
                    return;
                }

                String newStr = s.toString();
                // Removes one char at a time from the end until the weighted length fits, e.g.
                // eleven characters that count double give 22, and one removal brings that to 20.
                // The setText call runs this watcher again, but the shorter text passes the check,
                // so it recurses only one level.
                if (getStrLength(newStr) > mMaxLength) {
                    while (getStrLength(newStr) > mMaxLength) {
                        newStr = newStr.substring(0, newStr.length() - 1);
                    }
                    editText.setText(newStr);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64472")) {
                    change.ipc$dispatch("64472", new Object[]{this, s});
                    return;
                }

                // Together with the field's own caret rule, this puts the caret after the last
                // character after each edit, including the trimming setText.
                editText.setSelection(editText.getText().length());
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "64520")) {
                    change.ipc$dispatch("64520", new Object[]{this, v, hasFocus});
                    return;
                }

                // Focus hides the hint. Losing focus brings back the last value from setHintText,
                // or the default, but only when the field is empty.
                if (hasFocus) {
                    editText.setHint("");
                } else {
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        editText.setHint(mHintText);
                    }
                }
            }
        });
    }

    private int getStrLength(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "63994")) {
            return (Integer) change.ipc$dispatch("63994", new Object[]{this, str});
        }

        int valueLength = 0;
        // Each char is weighed on its own: one in U+0391 to U+FFE5 counts 2 and any other counts
        // 1, e.g. "ab" plus two such characters gives 6. Both halves of a surrogate pair fall
        // inside that range, so a supplementary character counts 4.
        for (int i = 0; i < str.length(); i++) {
            String chinese = "[\u0391-\uffe5]";
            String temp = str.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    public void setStickerBgBitmap(Bitmap bitmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64069")) {
            change.ipc$dispatch("64069", new Object[]{this, bitmap});
            return;
        }

        mImageView.setImageBitmap(bitmap);
    }

    public void setStickerBgDrawable(Drawable drawable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64129")) {
            change.ipc$dispatch("64129", new Object[]{this, drawable});
            return;
        }

        mImageView.setImageDrawable(drawable);
    }

    public void setText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64166")) {
            change.ipc$dispatch("64166", new Object[]{this, text});
            return;
        }

        editText.setText(text);
    }

    public void setHintText(String hintText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64182")) {
            change.ipc$dispatch("64182", new Object[]{this, hintText});
            return;
        }

        // Kept so the focus listener can restore it after the field is emptied and loses focus.
        mHintText = hintText;
        editText.setHint(hintText);
    }

    public void setTextColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64208")) {
            change.ipc$dispatch("64208", new Object[]{this, color});
            return;
        }

        editText.setTextColor(color);
    }

    public void setTextSize(int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64240")) {
            change.ipc$dispatch("64240", new Object[]{this, size});
            return;
        }

        // Uses dip units, the same as the XML size attribute.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setStikcerTouchListner(StickerTouchListener listner) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64262")) {
            change.ipc$dispatch("64262", new Object[]{this, listner});
            return;
        }

        this.touchListener = listner;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64286")) {
            return (Boolean) change.ipc$dispatch("64286", new Object[]{this, event});
        }

        // Down is recorded and passed to the children so a tap can focus the text field; a move
        // past the touch slop is taken here unless the edit text has asked the parent not to
        // intercept.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            lastRawX = (int) event.getRawX();
            lastRawY = (int) event.getRawY();
            return false;
        }else{
            // This is the system's scaled touch slop, the same threshold the edit text uses, so
            // both switch to dragging at the same distance.
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            return event.getAction() == MotionEvent.ACTION_MOVE && (Math.abs((int) event.getRawX() - lastRawX) > slop
                    || Math.abs((int) event.getRawY() - lastRawY) > slop);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64303")) {
            return (Boolean) change.ipc$dispatch("64303", new Object[]{this, event});
        }

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
               break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the last applied position, so each move adds only the step
                // since the previous event. The first step after interception starts from the down
                // point and so includes the whole slop distance already travelled.
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;

                // The parent's size is read only while parentWidth is zero, which holds until the
                // first read returns a laid-out width.
                if(parentWidth == 0){
                    ViewGroup parent = (ViewGroup) getParent();
                    parentWidth = parent.getWidth();
                    parentHeight = parent.getHeight();
                }
                //判断是否在父布局内部
                if((getTranslationX()<-getLeft() && dx<0) || (getTranslationX() > (parentWidth -getRight()) && dx>0) ){
                    dx = 0;
                }
                // The same rule applies vertically, using getTop(), getBottom() and parentHeight.
                if((getTranslationY()<-getTop() && dy<0) || (getTranslationY() > (parentHeight-getBottom()) && dy>0)){
                    dy = 0;
                }

                setTranslationX(getTranslationX() + dx);
                setTranslationY(getTranslationY() + dy);
                // Updated even when a step was set to zero, so blocked movement is dropped rather
                // than applied later.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                StickerTouchListener listener = touchListener;
                break;
            case MotionEvent.ACTION_CANCEL:
                lastTouchX = 0;
                lastTouchY = 0;
                break;
        }
        // Consumes every event, so the rest of the gesture keeps coming to this view.
        return true;
    }

    public interface StickerTouchListener {
    }
}
