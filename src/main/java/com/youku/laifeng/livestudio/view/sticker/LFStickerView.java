/*
 * A draggable text sticker: it inflates a background image and an LFStickerEditTextView, caps the
 * typed text by a weighted length, and moves itself by translation inside its parent.
 * onInterceptTouchEvent records the down position and passes taps through to the text field; once
 * a move passes the touch slop, it takes the gesture, and onTouchEvent then translates the view
 * from that recorded position. Drags, releases and the IME done action are reported to an optional
 * StickerTouchListener. lastRawX and lastRawY are shared by both touch methods and are updated on
 * each handled move.
 */
package com.youku.laifeng.livestudio.view.sticker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.livestudio.R;

public class LFStickerView extends RelativeLayout {

    private Context mContext;
    private ImageView mImageView;
    /**
     * A cap on the length as measured by getStrLength: 20 allows ten characters that count double,
     * or twenty that count once.
     */
    private int mMaxLength = 20;
    private LFStickerEditTextView editText;
    /**
     * The hint that is restored when focus leaves an empty field; setHintText replaces it.
     */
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
        //初始化默认属性
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View element = inflater.inflate(R.layout.lf_ls_sticker_text_layout, this, true);

        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.LFStickerView);
        // Both size and colour are read as plain integers. The size is applied as dip only when
        // the attribute is set.
        int textSize = t.getInteger(R.styleable.LFStickerView_sticker_text_size, 0);
        String defaultText = t.getString(R.styleable.LFStickerView_sticker_text);
        int textColor = t.getInteger(R.styleable.LFStickerView_sticker_text_color, Color.BLACK);
        t.recycle();

        mImageView = (ImageView) findViewById(R.id.lf_sticker_bg);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cast requires the inflated layout to hold an LFStickerEditTextView under this id, or
        // a ClassCastException is thrown.
        editText = (LFStickerEditTextView) element.findViewById(R.id.lf_sticker_edittext);
        editText.setText(defaultText);
        editText.setMaxLines(1);
        editText.setLongClickable(false);
        if (textSize > 0) {
            // A size of zero or below leaves the text size that the layout defines.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
        editText.setTextColor(textColor);
        editText.setBackground(null);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Clearing focus lets the focus listener restore the hint if the field is empty,
                // and only then is onEditDone sent. Returning false keeps the default IME
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editText.clearFocus();
                    if (touchListener != null) {
                        touchListener.onEditDone();
                    }
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String editable = s.toString();
                int len = getStrLength(editable);
                // Characters are dropped from the end until the weighted length fits. Example:
                // nine double-counted characters (18) plus "abc" gives 21, so "c" is removed and
                // the result is 20. The setText call runs this watcher again, but the text now
                // fits, so nothing more is trimmed.
                if (len > mMaxLength) {
                    //做一下截取即可
                    while (getStrLength(editable) > mMaxLength) {
                        editable = editable.substring(0, editable.length() - 1);
                    }
                    editText.setText(editable);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The caret is pushed to the end after every change, including the text that the
                // trimming sets.
                editText.setSelection(editText.getText().length());
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is cleared while editing and restored on focus loss only if no text was
                // entered.
                if (hasFocus) {
                    editText.setHint("");
                } else {
                    String text = editText.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        editText.setHint(mHintText);
                    }
                }
            }
        });
    }

    /**
     * Counts each character in the range U+0391 to U+FFE5 as 2 and every other character as 1,
     * testing one character at a time against the regex. For example, "ab" followed by two
     * characters in that range gives 6.
     */
    private int getStrLength(String value) {
        int valueLength = 0;

        String chinese = "[\u0391-\uFFE5]";
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2 */

        /**
         * 获取长度逻辑为 一个中文字符为两个长度，其他英文符号等都为一个长度
         */
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
            String temp = value.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                /* 中文字符长度为2 */
                valueLength += 2;
            } else {
                /* 其他字符长度为1 */
                valueLength += 1;
            }
        }

        return valueLength;
    }

    public void setStickerBgBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    public void setStickerBgDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setHintText(String hintText) {
        mHintText = hintText;
        editText.setHint(hintText);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    /**
     * Uses dip, the same unit applied to the XML attribute.
     */
    public void setTextSize(int size) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }


    /**
     * Screen position of the down or of the last handled move; the next move's offset is measured
     * from here.
     */
    private int lastRawX;
    private int lastRawY;
    /**
     * Local coordinates of the down or the last move, handed to onRelease.
     */
    private float lastX;
    private float lastY;
    /**
     * Cached on the first move and never read again; a value of 0 means the parent size has not
     * been read yet.
     */
    private int parentWidth;
    private int parentHeight;

    public void setStikcerTouchListner(StickerTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * The listener may be null, and every call to it is guarded.
     */
    private StickerTouchListener touchListener;

    public interface StickerTouchListener {
        void onDrag();

        void onRelease(float absoluteX, float absoluteY);

        void onEditDone();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Down passes through to children, so the text field can take taps. A move past the touch
        // slop is intercepted, unless a child has disallowed interception.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastRawX = (int) ev.getRawX();
            lastRawY = (int) ev.getRawY();
            lastX = ev.getX();
            lastY = ev.getY();
            return false;
        } else {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // Only a move beyond the slop returns true. The offsets in onTouchEvent are measured
            // from the down point stored above, so the distance moved before interception is still
            // applied.
            return ev.getAction() == MotionEvent.ACTION_MOVE && (Math.abs((int) ev.getRawX() - lastRawX) > slop
                    || Math.abs((int) ev.getRawY() - lastRawY) > slop);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            // There is nothing to record here, because onInterceptTouchEvent always sees the down
            // first and has already stored the positions.
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                if (touchListener != null) {
                    touchListener.onDrag();
                }

                int offsetX = (int) event.getRawX() - lastRawX;
                int offsetY = (int) event.getRawY() - lastRawY;

                // The cast requires the parent to be a ViewGroup.
                if (parentWidth == 0) {
                    ViewGroup layout = (ViewGroup) getParent();
                    parentWidth = layout.getWidth();
                    parentHeight = layout.getHeight();
                }

                // Motion toward an edge is dropped once the view is already past it; motion back
                // toward the inside is kept. Example: with left 100 and translationX -105, an
                // offsetX of -3 becomes 0, while +3 is applied. The test uses the translation from
                // before this move.
                if ((this.getTranslationX() < -this.getLeft() && offsetX < 0)
                        || (this.getTranslationX() > (parentWidth - this.getRight()) && offsetX > 0)) {
                    offsetX = 0;
                }

                if ((this.getTranslationY() < -this.getTop() && offsetY < 0) ||
                        ((this.getTranslationY()) > (parentHeight - this.getBottom()) && offsetY > 0)) {
                    offsetY = 0;
                }

                // Moving by translation leaves the layout bounds (getLeft, getTop and so on)
                // unchanged, so the edge tests above compare against fixed values.
                this.setTranslationX(this.getTranslationX() + offsetX);
                this.setTranslationY(this.getTranslationY() + offsetY);

                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();

                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
                lastX = 0;
                lastY = 0;
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    // Sends local coordinates of the down or last move, not screen ones. After a cancel
                    // they are 0.
                    touchListener.onRelease(lastX, lastY);
                }
                break;
        }
        // Every action is consumed, so after a down the sticker keeps receiving the rest of the
        // gesture.
        return true;
    }

    public void removeSelf() {
        // The visibility check means a second call does nothing. The first call hides the view and
        // then detaches it from its parent.
        if (this.getVisibility() == VISIBLE) {
            this.setVisibility(GONE);
            ViewParent parent = this.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
        }
    }
}
