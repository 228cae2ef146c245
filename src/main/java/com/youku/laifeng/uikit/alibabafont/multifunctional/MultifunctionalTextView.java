/*
 * Text view that gives every run of digits in its text its own color, and optionally a separate
 * typeface, and can draw an outlined copy of the text beneath itself. setTextSpan finds the digit
 * runs by regex and wraps them in color and typeface spans. When the stroke attribute is set, a
 * second TextView built from the same attributes is measured, laid out and drawn in step with this
 * view, just before this view's own pass. That copy uses a stroked paint in the stroke color.
 * Fonts are loaded from asset paths in init, which both the constructor and setTypefaces call.
 */
package com.youku.laifeng.uikit.alibabafont.multifunctional;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.uikit.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MultifunctionalTextView extends AppCompatTextView {
    /**
     * When the runtime reports support for a method key, the guarded methods route their arguments
     * to this dispatcher and skip their own bodies.
     */
    private static transient IpChange $ipChange;

    /**
     * Created only when addStroke is set, and every use of it sits behind an addStroke check. It
     * is never added to a parent; this view drives its measure, layout and draw directly.
     */
    private TextView borderText = null;
    private static final String TAG = "MultifunctionalTextView";
    private int mStrokeColor;
    private int strokeWidth;
    private boolean addStroke;
    /**
     * Color for digit runs in the main text; it defaults to the view's default text color.
     */
    private int numColor;

    /**
     * These stay null until init loads a non-empty path. A later init with an empty path keeps the
     * face already loaded.
     */
    private Typeface typeface;
    private Typeface numberTypeface;

    private String textFontPath;
    private String numberFontPath;
    public MultifunctionalTextView(Context context) {
        this(context,null);
    }

    public MultifunctionalTextView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MultifunctionalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MultifunctionalTextView);
        addStroke = a.getBoolean(R.styleable.MultifunctionalTextView_multiAddStroke,false);
        numColor = a.getColor(R.styleable.MultifunctionalTextView_multiNumColor,getTextColors().getDefaultColor());
        textFontPath = a.getString(R.styleable.MultifunctionalTextView_multiTextFontPath);
        numberFontPath = a.getString(R.styleable.MultifunctionalTextView_multiNumberFontPath);
        // Stroke settings are read only when the flag is on. The outline copy is built from the
        // same attrs and style, so it picks up the same XML text, size and padding.
        if(addStroke){
            mStrokeColor = a.getColor(R.styleable.MultifunctionalTextView_multiStrokeColor,0xFFFFFF);
            // Read as an integer and later passed straight to Paint.setStrokeWidth; the default is
            // 5.
            strokeWidth = a.getInteger(R.styleable.MultifunctionalTextView_multiStrokeWidth,5);
            borderText = new TextView(context,attrs,defStyleAttr);
        }
        a.recycle();
        // init runs after recycle because it reads only fields, not the TypedArray.
        init();
    }

    /**
     * Only stores the color. It reaches the outline paint on the next init and the digit spans of
     * the copy on the next setTextSpan(true), for example from onMeasure.
     */
    public void setStrokeColor(int mStrokeColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13730")) {
            change.ipc$dispatch("13730", new Object[]{this, mStrokeColor});
            return;
        }
        this.mStrokeColor = mStrokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13751")) {
            change.ipc$dispatch("13751", new Object[]{this, strokeWidth});
            return;
        }
        this.strokeWidth = strokeWidth;
    }

    public void setNumColor(int numColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13755")) {
            change.ipc$dispatch("13755", new Object[]{this, numColor});
            return;
        }
        this.numColor = numColor;
    }
    /**
     * Passing null for the number path does not clear numberTypeface, because init skips empty
     * paths, so the number face loaded earlier stays in effect.
     */
    public void setTextTypeface(String textFontPath){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13758")) {
            change.ipc$dispatch("13758", new Object[]{this, textFontPath});
            return;
        }
        setTypefaces(textFontPath,null);
    }
    public void setNumberTypeface(String numberFontPath){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13762")) {
            change.ipc$dispatch("13762", new Object[]{this, numberFontPath});
            return;
        }
        setTypefaces(null,numberFontPath);
    }
    public void setTypefaces(String textFontPath,String numberFontPath){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13764")) {
            change.ipc$dispatch("13764", new Object[]{this, textFontPath, numberFontPath});
            return;
        }
        // Both paths are overwritten, null included, and then init reloads them;
        // Typeface.createFromAsset can throw if an asset path does not resolve to a font.
        this.textFontPath = textFontPath;
        this.numberFontPath = numberFontPath;
        init();
    }
    public void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13765")) {
            change.ipc$dispatch("13765", new Object[]{this});
            return;
        }
        if(!TextUtils.isEmpty(textFontPath)){
            typeface = Typeface.createFromAsset(getResources().getAssets(),textFontPath);
        }
        if(!TextUtils.isEmpty(numberFontPath)){
            numberTypeface = Typeface.createFromAsset(getResources().getAssets(),numberFontPath);
        }
        // Only the general typeface is applied to the whole view; the number typeface is used only
        // through spans in setTextSpan.
        if(typeface != null){
            setTypeface(typeface);
        }
        if(addStroke){
            // The copy draws with a stroked paint with round caps and joins, so each glyph edge
            // gets a band strokeWidth wide. Gravity is copied so the two copies line up.
            TextPaint tp = borderText.getPaint();
            tp.setStrokeWidth(strokeWidth);
            tp.setStyle(Paint.Style.STROKE);
            tp.setStrokeCap(Paint.Cap.ROUND);
            tp.setStrokeJoin(Paint.Join.ROUND);
            borderText.setTextColor(mStrokeColor);
            borderText.setGravity(getGravity());
            if(typeface != null){
                borderText.setTypeface(typeface);
            }
        }
        // Re-spans only the main text, with numColor; the outline copy is re-spanned separately
        // with the stroke color.
        setTextSpan(false);
    }
    public void setTextValue(String value){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13787")) {
            change.ipc$dispatch("13787", new Object[]{this, value});
            return;
        }
        setText(value);
        // The argument also picks the target: true re-spans the outline copy, false re-spans this
        // view with numColor.
        setTextSpan(addStroke);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13793")) {
            change.ipc$dispatch("13793", new Object[]{this, params});
            return;
        }
        super.setLayoutParams(params);

        if (addStroke){
            // Gives the outline copy the same params, so its measure works under the same sizing
            // rules as this view.
            borderText.setLayoutParams(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13795")) {
            change.ipc$dispatch("13795", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // The outline copy is re-spanned and measured with the same specs first, so both views
        // measure the same text under the same constraints.
        if (addStroke){
            setTextSpan(true);
            // Requests a redraw so the newly spanned outline shows on a following frame.
            postInvalidate();
            borderText.measure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13804")) {
            change.ipc$dispatch("13804", new Object[]{this, changed, left, top, right, bottom});
            return;
        }
        if (addStroke){
            // The copy gets this view's own bounds, so both lay out their text in the same box.
            borderText.layout(left, top, right, bottom);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13818")) {
            change.ipc$dispatch("13818", new Object[]{this, canvas});
            return;
        }
        if (addStroke){
            // Drawn first so the normal glyphs paint over the inner half of the stroke, leaving
            // the outer band visible as an outline.
            borderText.draw(canvas);
        }
        super.onDraw(canvas);
    }

    private static HashMap<Integer , Integer> findDigitRanges(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13824")) {
            return (HashMap) change.ipc$dispatch("13824", new Object[]{text});
        }
        HashMap<Integer , Integer> map = new HashMap<Integer , Integer>();
        // Each match is a maximal run of 0-9 digits. For "a12b345" the map becomes {1=3, 4=7}:
        // keys are start indexes and values are exclusive ends, as setSpan expects.
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        while (matcher.find()) {
            String digitSrt = matcher.group(0);
            int startCursor = text.indexOf(matcher.group());

            int endCursor = startCursor + digitSrt.length();

            // The map keeps no order, but each span is set independently, so order does not matter
            // to the caller.
            map.put(startCursor, endCursor);
        }
        return map;
    }

    public static boolean containsDigit(String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13832")) {
            return (Boolean) change.ipc$dispatch("13832", new Object[]{s});
        }
        // matches requires the whole string to fit, hence the .* on both sides. For example,
        // "abc1" matches. s must be non-null, because Pattern.matcher throws on null.
        return Pattern.compile(".*\\d+.*").matcher(s).matches();
    }

    private void setTextSpan(boolean isBorder){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13835")) {
            change.ipc$dispatch("13835", new Object[]{this, isBorder});
            return;
        }
        CharSequence text = getText();
        // Empty text or text without digits is left as it is, so the target keeps whatever it
        // already shows.
        if(!TextUtils.isEmpty(text) && containsDigit(text.toString())){
            // Built from getText(), so spans already on the text are copied over and the new ones
            // are layered on top.
            SpannableString spannableString = new SpannableString(text);
            HashMap<Integer, Integer> map = findDigitRanges(text.toString());
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if(numberTypeface != null){
                    spannableString.setSpan(new MultifunctionalTypefaceSpan(numberTypeface), (int) entry.getKey(), (int) entry.getValue(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The outline copy colors its digits with the stroke color too, so the outline
                // around the digits matches the rest of the outline instead of using numColor.
                int color = isBorder ? mStrokeColor:numColor;
                spannableString.setSpan(new ForegroundColorSpan(color), (int) entry.getKey(),
                        (int) entry.getValue(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(isBorder){
                borderText.setText(spannableString);
            }else{
                // This is TextView's setText, not setTextValue, so it does not call back into
                // setTextSpan.
                setText(spannableString);
            }
        }
    }
}
