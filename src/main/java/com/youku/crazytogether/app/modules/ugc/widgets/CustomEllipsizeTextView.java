/*
 * Shows text in a capped number of lines, with a separate label below that is shown only when the
 * text needs more lines than allowed. The constructor reads text, colors, sizes, paddings and the
 * line cap by index from a styleable array. The usable width is the screen width minus both
 * paddings. setSayTextView converts emoticons, sets the text, and decides whether the label shows:
 * first from a shared cache keyed by the text, otherwise by a line-by-line measurement in the
 * nested TextEllipsizer, whose result is then cached.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.EmoticonCodeUtil;
import com.youku.crazytogether.app.modules.ugc.utils.CommentCache;
import com.youku.crazytogether.resources.StyleableAttrs;
import com.youku.laifeng.libcuteroom.model.data.EmoticonManager;
import com.youku.laifeng.libcuteroom.utils.EmoticonSpanUtil;
import com.youku.laifeng.libcuteroom.utils.UIUtil;

import java.util.ArrayList;

public class CustomEllipsizeTextView extends LinearLayout {

    TextView contentView;
    TextView totalView;
    private TextEllipsizer ellipsizer;

    private String sayText;

    private int textSize;
    private int textColor;
    private String totalText;
    private int totalTextSize;
    private int totalTextColor;

    private int leftPadding;
    private int rightPadding;

    /**
     * Line cap, 3 by default; it sets the content view's max lines and is also the limit passed to
     * the ellipsizer, so both use the same count.
     */
    private int maxLines;

    /**
     * Width in pixels available to the text, computed once: for example 1080 - 48 - 48 = 984 with
     * 48px paddings.
     */
    private int maxWidth;

    public CustomEllipsizeTextView(Context context) {
        this(context, null);
    }

    public CustomEllipsizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Values are read by position in StyleableAttrs.CustomFanWallText, so the indices must
        // follow that array's order; the size defaults of 12 are raw pixels, because
        // getDimensionPixelSize returns its default unconverted.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomFanWallText);
        sayText = a.getString(0);
        textColor = a.getColor(1, Color.WHITE);
        textSize = a.getDimensionPixelSize(2, 12);
        totalText = a.getString(3);
        totalTextColor = a.getColor(4, Color.WHITE);
        totalTextSize = a.getDimensionPixelSize(5, 12);
        ellipsizer = new TextEllipsizer();

        leftPadding = a.getDimensionPixelSize(6, UIUtil.dp2px(16));

        rightPadding = a.getDimensionPixelSize(7, UIUtil.dp2px(16));

        maxLines = a.getInteger(8, 3);

        maxWidth = UIUtil.getScreenWidth(this.context) - rightPadding - leftPadding;

        a.recycle();
        initViews();
    }

    /**
     * Both this setter and setShowTotalContentListener assign the same listener field, so the last
     * call wins.
     */
    public void setShowContentListener(EllipsizeListener show) {
        this.listener = show;
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        contentView = new TextView(context);
        // Web URLs in the content are turned into links.
        contentView.setAutoLinkMask(Linkify.WEB_URLS);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(contentParams);
        contentView.setTextColor(textColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setGravity(Gravity.FILL_VERTICAL);
        contentView.setMaxLines(maxLines);
        contentView.setBackgroundResource(R.drawable.lf_selector_background_normal);
        contentView.setLineSpacing(UIUtil.dp2px(3), 1);
        // Both click listeners are built with this view.
        contentView.setOnClickListener(new ContentClickListener(this));
        contentView.setOnLongClickListener(new ContentLongClickListener(this));
        addView(contentView);

        totalView = new TextView(context);
        LayoutParams totalParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        totalParams.topMargin = UIUtil.dp2px(4);
        totalParams.gravity = Gravity.LEFT;
        totalView.setLayoutParams(totalParams);
        totalView.setTextColor(totalTextColor);
        totalView.setText(totalText);
        totalView.setGravity(Gravity.CENTER);
        totalView.setBackgroundResource(R.drawable.lf_selector_background_normal);
        totalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, totalTextSize);
        totalView.setClickable(true);
        totalView.setOnClickListener(new TotalClickListener(this));
        addView(totalView);
    }

    // 设置文本内容
    public void setSayTextView(String sayText) {
        // Null or empty text hides the content and the label.
        if (TextUtils.isEmpty(sayText)) {
            contentView.setText("");
            contentView.setVisibility(View.GONE);
            totalView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            // The converted text is what is displayed, measured and used as the cache key.
            sayText = EmoticonManager.getInstance().convertFullEmoticons(sayText);
            SpannableString link_content = EmoticonSpanUtil.getSpanBySize(sayText, 50, null);
            contentView.setText(link_content);

            CommentCache.getInstance().setTextSize((int) contentView.getTextSize());

            boolean isShowTotalText = false;
            // 如果缓存中有，则不去获取
            if (CommentCache.getInstance().contains(sayText)) {
                isShowTotalText = CommentCache.getInstance().isTruncated(sayText);
            } else {
                // No prefix or suffix is given, so every line gets the full maxWidth.
                ellipsizer.measure(sayText, null, null, this.maxLines, this.maxWidth, contentView.getPaint());
                if (ellipsizer.isTruncated()) {
                    isShowTotalText = true;
                }
                CommentCache.getInstance().put(sayText, isShowTotalText);
            }
            if (isShowTotalText) {
                totalView.setVisibility(View.VISIBLE);
            } else {
                totalView.setVisibility(View.GONE);
            }
        }
    }

    EllipsizeListener listener;

    public void setShowTotalContentListener(EllipsizeListener listener) {
        this.listener = listener;
    }

    public interface EllipsizeListener {

        public void onContentClick();

        public void onContentLongClick();

        public void onShowTotalClick();
    }

    private Context context;

    /**
     * Splits content into lines no wider than a given width by adding up per-character widths.
     * Each line is stored as an inclusive [start, end] pair in lineRanges, and truncated is set
     * when text remains after maxLines lines. measure resets all fields first, so one instance can
     * be reused.
     */
    private static class TextEllipsizer {

        private boolean truncated = false;
        private float lastLineWidth;
        private float prefixWidth;
        private float suffixWidth;
        private ArrayList<int[]> lineRanges = new ArrayList<>();

        /**
         * Returns a width: 0 for empty content or when no line was recorded, and the text's full
         * measured width when originWidth is -1 or exactly one line results. Otherwise it returns
         * the given width, lowered by the prefix and suffix widths once the last allowed line is
         * reached.
         */
        public int measure(CharSequence content, String prefix, String suffix, int maxLines, int originWidth, TextPaint paint) {
            // initialize the fields
            lineRanges.clear();
            truncated = false;
            lastLineWidth = 0;
            prefixWidth = 0;
            suffixWidth = 0;

            // evaluate some width
            if (TextUtils.isEmpty(content)) {
                originWidth = 0;
            } else if (originWidth == -1) {
                // -1 means no limit: the whole text forms one line, and its width, rounded to the
                // nearest int, is returned.
                lineRanges.add(new int[]{0, content.length()});
                originWidth = (int) (0.5f + paint.measureText(content, 0, content.length()));

            } else {
                if (prefix != null) {
                    prefixWidth = paint.measureText(prefix);
                }
                if (suffix != null) {
                    suffixWidth = paint.measureText(suffix);
                }

                // start is the first index of the current line (-1 before a line begins),
                // lineWidth its running width, and stringBuffer collects characters to detect
                // emoticon codes.
                int start = -1, i = 0;
                float lineWidth = 0;
                boolean ignoreSpace = true;
                StringBuffer stringBuffer = new StringBuffer();

                while (true) {
                    if (i >= content.length()) {
                        break;
                    }
                    boolean shouldBreak = false;

                    if (start == -1) {
                        start = i;
                    }
                    // Checked before a character is consumed: with maxLines lines already recorded
                    // and characters left, the text is cut. Example: maxLines 3, three ranges
                    // stored and i below the length, so truncated is set.
                    if (lineRanges.size() == maxLines) {
                        truncated = true;
                        break;
                    }
                    String currentChar = content.charAt(i) + "";

                    float width = paint.measureText(currentChar);
                    // 非中文
                    if (!hasMultiByte(content)) {
                        if (content.charAt(i) == '\n') {
                            // A newline ends the line at the character before it; the newline
                            // belongs to no range, and its width is never added.
                            lineRanges.add(new int[]{start, i - 1});
                            shouldBreak = true;
                        } else if (lineWidth + 2 * width >= originWidth) {
                            // 内容显示不下..
                            if (content.charAt(i) != ' ' && ignoreSpace) {
                                lineRanges.add(new int[]{start, i});
                                shouldBreak = true;
                            } else {
                                i--;
                                lineRanges.add(new int[]{start, i});
                                shouldBreak = true;
                            }
                        }
                    } else {
                        if (content.charAt(i) == '\n') {
                            lineRanges.add(new int[]{start, i - 1});
                            shouldBreak = true;
                        } else if (lineWidth + 2 * width >= originWidth) {
                            // Multi-byte text breaks at any character, which ends the line at i.
                            shouldBreak = true;
                            lineRanges.add(new int[]{start, i});
                        }
                    }

                    if (shouldBreak) {
                        start = -1;
                        lineWidth = 0;

                        stringBuffer.delete(0, stringBuffer.length());

                        // 是否是最后一行
                        if (lineRanges.size() == maxLines - 1) {
                            originWidth -= (prefixWidth + suffixWidth);
                            ignoreSpace = false;
                            lineWidth = 0;
                        }
                    } else {
                        if (!hasMultiByte(content)) {
                            lineWidth += width;
                            stringBuffer.append(content.charAt(i));

                            String str = stringBuffer.toString();
                            if (EmoticonCodeUtil.isEmoticonCode(str)) {
                                float emote_width = paint.measureText("f001");
                                lineWidth = lineWidth + UIUtil.dp2px(18) - emote_width;

                                stringBuffer.delete(0, stringBuffer.length());
                            }
                        } else {
                            // 一个中文字符
                            lineWidth += width + 0.5f;

                            stringBuffer.append(content.charAt(i));
                            String str = stringBuffer.toString();
                            // Once the buffered characters form an emoticon code, the code's text
                            // width, measured as "f001", is replaced by 18dp, and the buffer
                            // restarts.
                            if (EmoticonCodeUtil.isEmoticonCode(str)) {
                                float emote_width = paint.measureText("f001");
                                lineWidth = lineWidth + UIUtil.dp2px(18) - emote_width;
                                stringBuffer.delete(0, stringBuffer.length());
                            }
                        }
                        // 最后一行
                        if (i == content.length() - 1) {
                            lineRanges.add(new int[]{start, i});
                        }
                    }
                    i++;
                }

                if (truncated) {
                    int[] lastLine = lineRanges.get(lineRanges.size() - 1);
                    // The end index is inclusive, so one is added for measureText's exclusive end.
                    this.lastLineWidth = paint.measureText(content, lastLine[0], lastLine[1] + 1);
                }

                if (lineRanges.size() == 0) {
                    // 内容为空
                    originWidth = 0;
                } else if (lineRanges.size() == 1) {
                    // 只有一行
                    originWidth = (int) (0.5f + paint.measureText(content, 0, content.length()));
                }
            }
            return originWidth;
        }

        public boolean isTruncated() {
            return truncated;
        }

        /**
         * True when encoding with the platform default charset gives more bytes than characters:
         * "ab" gives 2 bytes for 2 chars (false), while a Chinese character takes 3 bytes in UTF-8
         * (true).
         */
        private boolean hasMultiByte(CharSequence content) {
            String string = String.valueOf(content);
            return string.getBytes().length != string.length();
        }
    }
}
