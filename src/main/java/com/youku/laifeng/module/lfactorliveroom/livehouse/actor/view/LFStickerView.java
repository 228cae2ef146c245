/*
 * Builds a text sticker from an inflated layout: a background image under a single-line edit
 * field, styled from XML attributes or the setters. Text input is capped at a weighted length, and
 * the hint shows only while the field is empty and unfocused. Touches pass to the children until a
 * move exceeds the touch slop. From then on, onTouchEvent moves the sticker by changing its
 * translation, keeps it within the parent's bounds, and reports moves and the lift to one optional
 * StickerTouchListener, which also hears when editing finishes.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view;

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
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.module.lfactorliveroom.R;

/**
 * A draggable text sticker. Moves past the touch slop after ACTION_DOWN are taken from the
 * children, so the text field gets taps and the sticker itself handles drags.
 */
public class LFStickerView extends RelativeLayout {

    private Context mContext;

    /**
     * Cap in weighted units from getStrLength, so 20 allows ten full-width characters or twenty
     * others.
     */
    private int mMaxLength = 20;
    private ImageView mImageView;
    private LFStickerEditTextView editText;
    /**
     * Put back as the hint whenever the field loses focus while empty; setHintText replaces it.
     */
    private String mHintText = "输入文案最多十个汉字";

    /**
     * Raw screen position of the last handled event, set on DOWN in onInterceptTouchEvent and on
     * each MOVE in onTouchEvent; drag deltas are measured from it.
     */
    private int lastRawX;
    private int lastRawY;
    /**
     * Parent size, read on the first drag move; zero means not yet read, and once nonzero it is
     * not refreshed.
     */
    private int parentWidth;
    private int parentHeight;
    private float lastLocalX;
    private float lastLocalY;
    private StickerTouchListener touchListener;

    /**
     * Callbacks to the owner: editing finished with the IME done action, each drag move, and the
     * lift of the finger.
     */
    public interface StickerTouchListener{
        void onEditDone();
        void onTouchUp(float localX, float localY);
        void onTouchMove();
    }


    public LFStickerView(Context context) {
        this(context, null);
    }

    public LFStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(mContext).inflate(R.layout.lf_sticker_text_layout, this, true);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LFStickerView);
        // Read as a plain integer and applied in dip only when the attribute is set.
        int textSize = a.getInteger(R.styleable.LFStickerView_sticker_text_size, 0);
        String text = a.getString(R.styleable.LFStickerView_sticker_text);
        // Defaults to opaque black when the attribute is absent.
        int textColor = a.getInteger(R.styleable.LFStickerView_sticker_text_color, 0xFF000000);
        a.recycle();
        mImageView = (ImageView) findViewById(R.id.lf_sticker_bg);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        editText = (LFStickerEditTextView) findViewById(R.id.lf_sticker_edittext);

        editText.setText(text);
        editText.setMaxLines(1);
        editText.setLongClickable(false);
        if (textSize > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
        editText.setTextColor(textColor);
        editText.setBackground(null);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action clears focus, which brings the hint back if the field is
                // empty, and notifies the listener; returning false leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editText.clearFocus();
                    if (touchListener != null)
                        touchListener.onEditDone();
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String editable = charSequence.toString();
                int len = getStrLength(editable);
                // Over the cap, characters are dropped from the end one at a time until the
                // weighted length fits, then the text is set again. That setText re-enters this
                // watcher, but the new text is within the cap, so it stops there. Example: three
                // ASCII letters plus nine full-width characters weigh 21, so one trailing
                // character is dropped, leaving 19.
                if (len > mMaxLength) {
                    while (getStrLength(editable) > mMaxLength) {
                        String str = editable.substring(0, editable.length() - 1);
                        editable = str;
                    }
                    editText.setText(editable);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the cursor at the end after every change, including the text set again by
                // truncation.
                editText.setSelection(editText.getText().length());
            }
        });

        // The hint is cleared while the field is focused and restored on blur only when the field
        // is empty.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    editText.setHint("");
                }else{
                    if(TextUtils.isEmpty(editText.getText().toString())){
                        editText.setHint(mHintText);
                    }
                }
            }
        });
    }

    // Full-width characters count as two, all others as one.
    private int getStrLength(String value) {
        // Each char is tested alone, so a supplementary character, stored as two surrogate chars
        // that both lie in the matched range, weighs four.
        int valueLength = 0;
        for (int i = 0; i < value.length(); i++) {
            String temp = value.substring(i, i + 1);
            if (temp.matches("[\u0391-\uFFE5]")) {
                valueLength += 2;
            } else {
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

    public void setHintText(String text){
        mHintText = text;
        editText.setHint(text);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    /**
     * Unlike the XML attribute, any value is applied here, including zero.
     */
    public void setTextSize(int textSize) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns the callbacks off.
     */
    public void setStikcerTouchListner(StickerTouchListener listner){
        this.touchListener = listner;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The DOWN position is recorded and the event is passed on. A move past the touch slop
        // returns true, so the drag comes to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastRawX = (int) ev.getRawX();
            lastRawY = (int) ev.getRawY();
            lastLocalX = ev.getX();
            lastLocalY = ev.getY();
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Each axis is compared separately against the DOWN position, because lastRawX is not
            // updated here.
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            return Math.abs((int) ev.getRawX() - lastRawX) > slop
                    || Math.abs((int) ev.getRawY() - lastRawY) > slop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float localX = event.getX();
        float localY = event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                if(touchListener != null)
                    touchListener.onTouchMove();
                // On the first move handled here, lastRawX still holds the DOWN position, since
                // the MOVE that triggered interception is not delivered to onTouchEvent. So that
                // first step includes the slop distance.
                final int deltaX = (int) event.getRawX() - lastRawX;
                final int deltaY = (int) event.getRawY() - lastRawY;

                if(parentWidth == 0){
                    // The cast requires the parent to be a ViewGroup.
                    ViewGroup viewGroup = (ViewGroup) getParent();
                    parentWidth = viewGroup.getWidth();
                    parentHeight = viewGroup.getHeight();
                }
                int disX = deltaX;
                int disY = deltaY;

                //x轴边界处理
                if((getTranslationX() < - getLeft() && deltaX < 0) || (getTranslationX() > parentWidth - getRight() && deltaX > 0)){
                    // The test uses the translation from before this move. Example: a view with
                    // left 100 whose translationX is already below -100 has passed the parent's
                    // left edge, so further leftward deltas are zeroed while rightward ones still
                    // apply.
                    disX = 0;
                }

                //y轴边界处理
                if((getTranslationY() < -getTop() && deltaY < 0) || (getTranslationY() > parentHeight-getBottom() && deltaY > 0)){
                    // The same rule for the top and bottom edges, checked against the cached
                    // parent height.
                    disY = 0;
                }
                // Moving by translation leaves the layout position unchanged, so getLeft, getTop,
                // getRight and getBottom above keep their layout values.
                setTranslationX(getTranslationX() + disX);
                setTranslationY(getTranslationY() + disY);

                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                // DOWN and MOVE update these values. ACTION_UP reports the down or last move
                // position, not its own, and reports 0,0 after a cancel.
                lastLocalX =localX;
                lastLocalY = localY;
                break;
            case MotionEvent.ACTION_UP:
                if(touchListener != null)
                    touchListener.onTouchUp(lastLocalX, lastLocalY);
                break;
            case MotionEvent.ACTION_CANCEL:
                lastLocalX = 0;
                lastLocalY = 0;
                break;
            default:
        }
        // Returning true for every action keeps the rest of the gesture coming here when no child
        // took the DOWN.
        return true;
    }

    public void removeSelf() {
        // Only a visible sticker is hidden and detached, so a repeat call after removal, or a call
        // on a hidden sticker, does nothing.
        if(getVisibility() == VISIBLE){
            setVisibility(GONE);
            ViewParent parent = getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
        }
    }
}
