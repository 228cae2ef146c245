/*
 * Builds a vertical, centred layout that shows a wall post of up to three lines, and adds a button
 * below it when the post needs more. setSayTextView clears the children and converts names in the
 * post. It renders face expressions into a span and passes the post to the nested LineBreaker,
 * which measures it char by char against the screen width less two margins and records whether it
 * ran past three lines. Colours, sizes and the button label come from XML attributes or from fixed
 * defaults set in the constructors. Every method first hands its call to ipc$dispatch when the
 * static $ipChange is set, and ipc$super lets that path reach the superclass measuring and sizing
 * code.
 */
package com.youku.crazytogether.app.modules.ugc.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.core.R;
import com.youku.laifeng.ugc.util.FaceCodeUtil;

import java.util.ArrayList;

public class CustomFanWallText extends LinearLayout {
    public transient static volatile IpChange $ipChange;
    /**
     * Set by either listener setter. The button's click handler reads it through
     * getContentListener.
     */
    private ContentListener contentListener;

    public interface ContentListener {
    }

    /**
     * Static accessor that lets the anonymous click handler read the outer instance's field.
     */
    public static ContentListener getContentListener(CustomFanWallText custom) {
        return custom.contentListener;
    }

    private String fanWallText;
    /**
     * Colours default to -1, which as an ARGB int is opaque white. Sizes default to 12 and are
     * later applied as raw pixels (COMPLEX_UNIT_PX), not sp.
     */
    private int fanWallTextColor;
    private int fanWallTextSize;
    private String clickText;
    private int clickTextColor;
    private int clickTextSize;
    public TextView textView;
    public TextView clickButton;
    /**
     * Holds the span's string after the last non-empty setSayTextView; it stays empty until then
     * and is not cleared by an empty call.
     */
    private String plainText = "";
    /**
     * Reused across calls. split resets its own state each time, so isOverflow reflects only the
     * latest post.
     */
    private LineBreaker textSplitter;
    private Context mContext;

    /**
     * No attributes are read here, so both texts stay null and colours and sizes take the same
     * defaults as missing attributes.
     */
    public CustomFanWallText(Context context) {
        super(context);
        mContext = context;
        fanWallTextColor = -1;
        fanWallTextSize = 12;
        clickTextColor = -1;
        clickTextSize = 12;
        textSplitter = new LineBreaker();
        initView();
    }

    /**
     * All six attributes are read before recycle, since the TypedArray must not be touched after
     * it. textSplitter is created here because setSayTextView depends on it.
     */
    public CustomFanWallText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomFanWallText);
        fanWallText = ta.getString(R.styleable.CustomFanWallText_fanWallText);
        fanWallTextColor = ta.getColor(R.styleable.CustomFanWallText_fanWallTextColor, -1);
        fanWallTextSize = ta.getDimensionPixelSize(R.styleable.CustomFanWallText_fanWallTextSize, 12);
        clickText = ta.getString(R.styleable.CustomFanWallText_fanWallClickText);
        clickTextColor = ta.getColor(R.styleable.CustomFanWallText_fanWallClickTextColor, -1);
        clickTextSize = ta.getDimensionPixelSize(R.styleable.CustomFanWallText_fanWallClickTextSize, 12);

        textSplitter = new LineBreaker();

        ta.recycle();
        initView();
    }

    /**
     * Writes the same field as setShowTotalContentListener, so whichever setter runs last wins.
     */
    public void setShowContentListener(ContentListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setShowContentListener.(Lcom/youku/crazytogether/app/modules/ugc/model/CustomFanWallText$b;)V", new Object[]{this, listener});
            return;
        }

        this.contentListener = listener;
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }

        // Vertical orientation puts the optional button under the text view.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
    }

    /**
     * Rebuilds the children on every call. A null or empty post gives one empty TextView with no
     * size, no split and no button.
     */
    public void setSayTextView(String fanWallSay) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSayTextView.(Ljava/lang/String;)V", new Object[]{this, fanWallSay});
            return;
        }

        // Without this, repeated calls would stack new text views and buttons under the old ones.
        removeAllViews();

        textView = new TextView(mContext);
        // Web URLs in the post become tappable links.
        textView.setAutoLinkMask(Linkify.WEB_URLS);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(param);
        textView.setTextColor(fanWallTextColor);
        if (TextUtils.isEmpty(fanWallSay)) {
            textView.setText("");
            addView(textView);
        } else {
            fanWallSay = com.youku.laifeng.baselib.commonwidget.expression.ExpressionNameConverter.getInstance().getConvertStringWithRealName(fanWallSay); //昵称真实替换
            SpannableString span = RegularExpressionUtil.getFaceExpressionString(fanWallSay, 50, null);
            plainText = span.toString();
            textView.setText(span);
            // The size is set before split because split measures with textView.getPaint(), so the
            // paint must already carry the final size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fanWallTextSize);
            textView.setGravity(Gravity.FILL_VERTICAL);
            // Three matches the maxLines given to split. split gets the name-converted post rather
            // than the span, with no prefix or suffix, so its last-line width reduction subtracts
            // nothing here.
            textView.setMaxLines(3);
            // 计算文本显示区域的最大宽度
            int width = UIUtil.getScreenWidth(mContext) - Utils.DpToPx(Utils.getXMLDef(mContext, R.dimen.lf_fans_wall_ugc_leftmargin)) - Utils.DpToPx(Utils.getXMLDef(mContext, R.dimen.lf_fans_wall_ugc_rightmargin));
            // 对文本进行切分，这里才能知道是否超过3行
            textSplitter.split(fanWallSay, null, null, 3, width, textView.getPaint());
            addView(textView);

            // 如果切分后的行数大于3行，则增加点击查看的按钮
            if (textSplitter.isOverflow()) {
                // Example: "a\nb\nc\nd" fills three lines and overflows at 'd', so the button is
                // added. "a\nb\nc" ends exactly at three lines and gets no button.
                clickButton = new TextView(mContext);
                // The button is a fixed 70 by 35 dp, left aligned, with 5 dp above it.
                LayoutParams param2 = new LayoutParams(Utils.DpToPx(70.0F), Utils.DpToPx(35.0F));
                param2.gravity = Gravity.LEFT;
                param2.topMargin = Utils.DpToPx(5.0F);
                clickButton.setLayoutParams(param2);
                clickButton.setTextColor(clickTextColor);
                clickButton.setText(clickText);
                clickButton.setGravity(Gravity.CENTER);
                clickButton.setBackgroundResource(R.drawable.lf_selector_background_normal);
                clickButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, clickTextSize);
                clickButton.setClickable(true);
                clickButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }

                        if (CustomFanWallText.getContentListener(CustomFanWallText.this) != null) {
                            CustomFanWallText.getContentListener(CustomFanWallText.this);
                        }
                    }
                });
                addView(clickButton);
            }
        }
    }

    public void setShowTotalContentListener(ContentListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setShowTotalContentListener.(Lcom/youku/crazytogether/app/modules/ugc/model/CustomFanWallText$b;)V", new Object[]{this, listener});
            return;
        }

        this.contentListener = listener;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSizeChanged.(IIII)V", new Object[]{this, new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)});
            return;
        }

        // Without a dispatch target this only defers to LinearLayout.
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 补丁通过方法名的哈希值调用父类方法
    public static Object ipc$super(CustomFanWallText custom, String name, Object... args) {
        try {
            // Picks a super$ helper by the hash of the requested name. Any unknown name raises
            // InstantReloadException, which the catch passes on unchanged through rethrow$.
            switch (name.hashCode()) {
                case 650865254:
                    custom.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                    break;
                case 1389530587:
                    custom.super$onSizeChanged(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
                            ((Number) args[2]).intValue(), ((Number) args[3]).intValue());
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()),
                            "com/youku/crazytogether/app/modules/ugc/model/CustomFanWallText"));
            }
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T is unchecked, so any Throwable, checked or not, leaves as it is. The
     * RuntimeException return type only lets callers write throw rethrow$(...); nothing is ever
     * returned.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class LineBreaker {
        public transient static volatile IpChange $ipChange;
        /**
         * True only when split stopped with characters still left after maxLines lines.
         */
        private boolean overflow = false;
        /**
         * Each entry is {start, end} with end inclusive. A line closed by a newline ends at the
         * char before it, so a blank line has end equal to start minus one.
         */
        private ArrayList<int[]> lines = new ArrayList<int[]>();
        /**
         * Set only on overflow, to the measured width of the last stored line.
         */
        private float lastLineWidth;
        private float prefixWidth;
        private float suffixWidth;

        /**
         * Returns 0 for empty text or no lines. It returns the rounded full text width for one
         * line or an unlimited width, and otherwise the current maxWidth.
         */
        public int split(CharSequence text, String prefix, String suffix, int maxLines, int maxWidth, TextPaint paint) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("a.(Ljava/lang/CharSequence;Ljava/lang/String;Ljava/lang/String;IILandroid/text/TextPaint;)I", new Object[]{this, text, prefix, suffix, new Integer(maxLines), new Integer(maxWidth), paint})).intValue();
            }

            // Resetting every field keeps results from a previous call from leaking into this one.
            lines.clear();
            overflow = false;
            lastLineWidth = 0;
            prefixWidth = 0;
            suffixWidth = 0;

            if (TextUtils.isEmpty(text)) {
                return 0;
            } else if (maxWidth == -1) {
                // maxWidth -1 means no limit: one line covers the whole text. The width is
                // rounded, e.g. 123.6 + 0.5 = 124.1 gives 124.
                lines.add(new int[]{0, text.length()});
                return (int) (paint.measureText(text, 0, text.length()) + 0.5f);
            }

            if (prefix != null) {
                prefixWidth = paint.measureText(prefix);
            }
            if (suffix != null) {
                suffixWidth = paint.measureText(suffix);
            }
            // -1 means no line is open; the next character starts one.
            int lineStart = -1;
            float curLineWidth = 0;
            int originalMaxWidth = maxWidth;
            // Drops to 0 once a break leaves only the last line to fill.
            int charRemained = 1;
            // Collects the current line's characters since the last face code or break, so face
            // codes can be recognised as they complete.
            StringBuffer mRegEx = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                if (lineStart == -1) {
                    lineStart = i;
                }
                // Checked before char i is measured, so overflow always means at least one
                // character lies beyond the stored lines.
                if (lines.size() == maxLines) {
                    overflow = true;
                    break;
                }
                float charWidth = paint.measureText(text.charAt(i) + "");

                boolean newLine = false;

                // The test covers the whole text, not char i, so one path is used for every
                // character.
                if (!hasWideChars(text)) {
                    // 换行符
                    if (text.charAt(i) == '\n') {
                        lines.add(new int[]{lineStart, i - 1});
                        newLine = true;
                    }
                    // 如果再加一个字符已经超出了可用宽度，则需要换行
                    else if (curLineWidth + 2 * charWidth >= maxWidth) {
                        // 如果是空格或已在最后一行，回退1个字符后换行；否则包含当前字符换行
                        if (text.charAt(i) == ' ' || charRemained == 0) {
                            // The line ends at i-1, and the loop's i++ revisits this character as
                            // the first of the next line. Example: maxWidth 300, curLineWidth 270
                            // and charWidth 15 give 270 + 30 = 300, which is at least 300, so the
                            // line breaks.
                            i = i - 1;
                            lines.add(new int[]{lineStart, i});
                        } else {
                            // The current character closes this line even though its width was
                            // never added; the next line starts after it.
                            lines.add(new int[]{lineStart, i});
                        }
                        newLine = true;
                    }
                } else {
                    //换行符
                    if (text.charAt(i) == '\n') {
                        lines.add(new int[]{lineStart, i - 1});
                        newLine = true;
                    } else if (curLineWidth + 2 * charWidth >= maxWidth) {
                        // The wide path always keeps the breaking character on the current line.
                        newLine = true;
                        lines.add(new int[]{lineStart, i});
                    }
                }

                if (newLine ) {

                    lineStart = -1;
                    // When a break leaves one line to go, that last line's budget shrinks by the
                    // prefix and suffix widths, e.g. 300 - (20 + 10) = 270.
                    if (lines.size() == maxLines - 1) {
                        maxWidth = (int) (originalMaxWidth - (prefixWidth + suffixWidth));
                        charRemained = 0;
                    }
                    curLineWidth = 0;

                    // Clearing the buffer keeps a face code from being matched across a line
                    // break.
                    mRegEx.delete(0, mRegEx.length());
                } else {
                    if (!hasWideChars(text)) {
                        curLineWidth += charWidth ;
                        mRegEx.append(text.charAt(i));
                        if (FaceCodeUtil.isFaceCode(mRegEx.toString())){
                            // Once the buffer forms a face code, the width gains 18 dp minus the
                            // width of "f001", and the buffer restarts.
                            curLineWidth = curLineWidth + Utils.DpToPx(18.0F) - paint.measureText("f001");
                            mRegEx.delete(0,mRegEx.length());
                        }
                    } else {
                        // The wide path adds an extra 0.5 px per character on top of the measured
                        // width.
                        curLineWidth += charWidth +0.5f;
                        mRegEx.append(text.charAt(i));
                        if (FaceCodeUtil.isFaceCode(mRegEx.toString())){
                            curLineWidth = curLineWidth + Utils.DpToPx(18.0F) - paint.measureText("f001");
                            mRegEx.delete(0,mRegEx.length());
                        }
                    }

                    // 如果是最后一个文本，还没有切分，所以直接保存当前的分割点即可
                    if (i == text.length() - 1) {
                        lines.add(new int[]{lineStart, i});
                    }
                }
            }

            if (overflow) {
                int[] dots = lines.get(lines.size() - 1);
                // measureText takes an exclusive end, hence dots[1] + 1 for the inclusive stored
                // end.
                lastLineWidth = paint.measureText(text, dots[0], dots[1] + 1);
            }

            // 切分后没有行，返回0
            if (lines.size() == 0) {
                return 0;
            }

            // 如果切分的最后行数为1，说明没有超过1行，则无需切分，可以返回该文本的宽度，作为最后显示的宽度
            if (lines.size() == 1) {
                return (int) (paint.measureText(text, 0, text.length()) + 0.5f);
            }

            // This may be the reduced last-line budget rather than the width the caller passed in.
            return maxWidth;
        }

        public boolean isOverflow() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("aGP.()Z", new Object[]{this})).booleanValue();
            }

            return overflow;
        }

        private boolean hasWideChars(CharSequence text){
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Boolean) ipChange.ipc$dispatch("H.(Ljava/lang/CharSequence;)Z", new Object[]{this,text});
            }

            String DBC_str = String.valueOf(text);
            // True when the text takes more bytes than chars in the platform default charset, i.e.
            // some character encodes to more than one byte.
            return !(DBC_str.getBytes().length == DBC_str.length());
        }
    }

    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void super$onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
