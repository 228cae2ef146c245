/*
 * Turns text that holds HTML anchor tags into clickable link spans, each led by a link icon, and
 * sends taps on them to a listener that by default posts an AppEvents.AppProtocolEvent on
 * EventBus. setText cuts the text around each anchor match, runs the text between and after
 * anchors through DagoChatContentSplit, and builds each anchor with buildLinkSpan. The view is its
 * own touch listener: onTouch finds the ClickableSpan under the finger with getClickableSpan, gets
 * its screen rectangles from getLinkRects, paints a pressed background on down, and on up fires
 * the click if the finger stayed within touch slop. The shared activeSpan field links these steps:
 * while it is non-null, setText shows text unparsed so the highlight spans stay.
 */
package com.youku.laifeng.ugc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.ugc.R;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.DagoChatContentSplit;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoLinkTextView extends TextView implements View.OnTouchListener{
    /**
     * Matches one whole anchor element lazily, so two anchors in a row come out as two separate
     * matches.
     */
    private final String linkTagRegex =  "<a[^>]+href=\\\"(.*?)\\\"[^>]*>.*?</a>";
    /**
     * Matches the href attribute with a double-quoted, single-quoted or bare value; the inline
     * (?i) makes the attribute name case-insensitive.
     */
    private final String hrefRegex =  "\\s*(?i)href\\s*=\\s*(\"([^\"]*\")|'[^']*'|([^'\">\\s]+))";
    /**
     * The link being pressed, held from the first event that finds it until up or cancel; while
     * set, getClickableSpan does no new lookup and setText does not parse.
     */
    private ClickableSpan activeSpan;
    /**
     * View-local coordinates of the down event, compared with the up event against the touch slop.
     */
    private int mDownX;
    private int mDownY;
    /**
     * Character range of the highlighted link in buffer; -1 means no highlight, and
     * clearClickSpanBackground returns early in that case.
     */
    private int mStart = -1;
    private int mEnd = -1;
    private TextView mTextView;
    /**
     * Rectangles in screen coordinates; set to null after each gesture, so later touches return
     * false until getClickableSpan finds a link again.
     */
    private List<Rect> highlightRects = new ArrayList<>();
    /**
     * Rebuilt from the view's current text on every touch event; highlight spans go on this copy,
     * which is then set back on the view.
     */
    private SpannableString buffer;

    /**
     * Ignores empty URLs, which is what a link gets when its href has no "http".
     */
    private OnLinkClickListener clickListener = new OnLinkClickListener() {
        @Override
        public void onLinkClick(String linkUrl) {
            if (!TextUtils.isEmpty(linkUrl)) {
                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getContext(), linkUrl));
            }
        }
    };

    public AutoLinkTextView(Context context) {
        this(context, null);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A transparent highlight color hides the framework's own highlight; pressed feedback
        // comes from setClickSpanBackground instead.
        this.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // onTouch returns true only when a link is under the finger, so other touches still reach
        // the normal TextView handling.
        this.setOnTouchListener(this);
    }

    /**
     * Any exception is printed and swallowed; if it is thrown before super.setText, the previous
     * text stays shown.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            //点击链接期间直接设置文本，保留高亮的span
            if(this.activeSpan == null) {
                // A non-zero auto-link mask would make the framework add its own URL spans on top
                // of the built ones.
                if (getAutoLinkMask() > 0) {
                    setAutoLinkMask(0);
                }
                // Empty or null text is passed straight to super.setText, so the view becomes
                // empty.
                if (TextUtils.isEmpty(text)) {
                    super.setText(text, type);
                    return;
                }

                String speText = text.toString();
                Pattern linkPattern =
                        Pattern.compile(linkTagRegex, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

                Matcher linkMatcher = linkPattern.matcher(speText);

                SpannableStringBuilder builder = new SpannableStringBuilder();
                int targetEnd = 0;
                boolean isLink = false;
                while (linkMatcher.find()) {
                    isLink = true;
                    String chatText = linkMatcher.group();
                    int targetStart = linkMatcher.start();

                    //去除href属性，去除/a后面字符串（进行样式设置时，目的不需要其它内容),使span 只包含(PS:icon(图片本身), url)
                    String href = null;
                    String filterText = "";
                    // The href search runs only within the matched tag text, not the whole string.
                    Matcher hrefMatcher = Pattern.compile(hrefRegex, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(chatText);
                    if (hrefMatcher.find()) {
                        href = hrefMatcher.group();
                        int httpIndex = href.indexOf("http");
                        if (httpIndex >= 0) {
                            filterText = href.substring(httpIndex);
                        }
                        if (!TextUtils.isEmpty(filterText) && filterText.endsWith("\"")) {
                            filterText = filterText.substring(0, filterText.lastIndexOf("\""));
                        }
                    }

                    // The label is the text between the first '>' and the next '<', so any markup
                    // inside the anchor ends the label early.
                    int index = chatText.indexOf(">");
                    String urlText = chatText.substring(index + 1, chatText.indexOf("<", index));
                    // A match at 0 or one that starts right where the previous match ended has no
                    // text in front of it, so only the link is added.
                    if (targetStart == 0) {
                        builder.append(buildLinkSpan(urlText, filterText));
                        targetEnd = linkMatcher.end();
                    } else if (targetStart <= targetEnd) {
                        builder.append(buildLinkSpan(urlText, filterText));
                        targetEnd = linkMatcher.end();
                    } else {
                        // Text between the end of the previous match and the start of this one
                        // goes through the content parser before the link.
                        builder.append(DagoChatContentSplit.parseContent(this, DagoChatContentSplit.splitText(speText.substring(targetEnd, targetStart))));
                        builder.append(buildLinkSpan(urlText, filterText));
                        targetEnd = linkMatcher.end();
                    }
                }

                // Text after the last anchor, added only when at least one anchor was found.
                if ((targetEnd < speText.length()) && isLink) {
                    SpannableStringBuilder spannableStringBuilder = DagoChatContentSplit.parseContent(this, DagoChatContentSplit.splitText(speText.substring(targetEnd, speText.length())));
                    builder.append(spannableStringBuilder);
                }

                // With no anchors targetEnd is still 0, so the whole string goes through the
                // content parser.
                if (!isLink) {
                    builder.append(DagoChatContentSplit.parseContent(this, DagoChatContentSplit.splitText(speText.substring(targetEnd, speText.length()))));
                }
                super.setText(builder, type);
            } else {
                // During a press the highlighted buffer is set as it is; it holds no tags, so
                // there is nothing to parse.
                super.setText(text, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one link as a placeholder character carrying the icon, then the label; the whole
     * range is clickable and colored. The bitmap is decoded again on each call.
     */
    private SpannableStringBuilder buildLinkSpan(String urlText, String filterText) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), + R.drawable.lf_icon_link);
        int width = b.getWidth();
        int height = b.getHeight();
        BitmapDrawable drawable = new BitmapDrawable(getResources(), b);
        // Icon height is ceil(|font top|) minus 10 px, and the width scales by the same factor.
        // Example: top -42.3 gives 43, then 33; a 66x66 bitmap gives scale 0.5 and bounds 33x33.
        float textHeight = (int) Math.abs(Math.ceil(getPaint().getFontMetrics().top));
        textHeight = textHeight - 10;
        float scale = textHeight / height;
        drawable.setBounds(0, 0, (int)(width*scale), (int)textHeight);
        TintedImageSpan imageSpan = new TintedImageSpan(drawable);

        String chatContent;
        if (TextUtils.isEmpty(urlText)) {
            // Fixed label used when the anchor text is empty.
            chatContent = "网页链接";
        } else {
            chatContent = urlText;
        }

        String imgChatText =  "H";//不占字 所以需要一个字占位；
        SpannableStringBuilder builder = new SpannableStringBuilder(imgChatText);

        // The image span covers only the placeholder character; the label after it stays plain
        // text.
        builder.setSpan(imageSpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(chatContent);
        builder.append(spannableStringBuilder);
        // The clickable range covers icon and label, so a tap on either fires; each span keeps its
        // own filterText.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onLinkClick(filterText);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so neither the underline nor the default link color is
                // applied; the color comes from the ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.lf_color_4d6886)),
                0, builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }

    public interface OnLinkClickListener {
        void onLinkClick(String linkUrl);
    }

    /**
     * Passing null is allowed; taps on links then do nothing because onClick checks for null.
     */
    public void setOnAutoLinkClickListener(OnLinkClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every event makes a fresh buffer from the current text, so highlight spans set on down
        // are already in the text copied on up.
        mTextView = ((TextView) view);
        buffer = new SpannableString(mTextView.getText());
        int action = motionEvent.getAction();
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        // Fills activeSpan and highlightRects when a link is under the point and none is active
        // yet.
        getClickableSpan(x, y);
        if(activeSpan == null || highlightRects == null || highlightRects.size() <= 0){
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            // Layout offset lookup snaps to the nearest character even past the end of a line, so
            // the raw screen point is checked against the link's rectangles before highlighting.
            for (int i = 0; i < highlightRects.size(); i++) {
                if (highlightRects.get(i).contains(rawX, rawY)) {
                    setClickSpanBackground();
                    mDownX = x;
                    mDownY = y;
                    // activeSpan is non-null here, so setText shows buffer without parsing.
                    mTextView.setText(buffer);
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action==MotionEvent.ACTION_OUTSIDE) {
            clearClickSpanBackground();

            int xDelta = x - mDownX;
            int yDelta = y - mDownY;
            ViewConfiguration vc = ViewConfiguration.get(view.getContext());
            int touchSlop = vc.getScaledTouchSlop();
            // Only ACTION_UP within touch slop of the down point clicks; cancel, outside or a drag
            // only clear the highlight.
            if(action == MotionEvent.ACTION_UP && Math.abs(xDelta) <= touchSlop && Math.abs(yDelta) <= touchSlop){
                this.activeSpan.onClick(mTextView);
            }
            // The text is set before activeSpan is cleared, so this setText still skips parsing.
            mTextView.setText(buffer);
            activeSpan = null;
            highlightRects = null;
        }
        return true;
    }

    /**
     * Finds the active link's range in buffer; the copy keeps the same span objects, so the lookup
     * by object works.
     */
    private void setClickSpanBackground(){
        mStart = buffer.getSpanStart(activeSpan);
        mEnd = buffer.getSpanEnd(activeSpan);

        if(mStart < 0 || mEnd < mStart){
            return;
        }
        BackgroundColorSpan span = new BackgroundColorSpan(mTextView.getResources().getColor(R.color.lf_color_f5f5f5));
        // The grey background spans the whole link, icon included.
        buffer.setSpan(span, mStart, mEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //设置bgColorSpan后，相应的span 背景色也会被设置，再次进行设置tintColor
        TintedImageSpan[] spans = buffer.getSpans(mStart, mEnd, TintedImageSpan.class);
        // Each image span gets the grey tint and is put back at its own start and end.
        for (TintedImageSpan innerSpans : spans) {
            int spanStart = buffer.getSpanStart(innerSpans);
            int spanEnd = buffer.getSpanEnd(innerSpans);
            buffer.removeSpan(innerSpans);
            innerSpans.setTintColor(mTextView.getResources().getColor(R.color.lf_color_f5f5f5));
            buffer.setSpan(innerSpans, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Covers the stored range with a transparent background span and turns off the icon tint fill;
     * the tint color is left as it was.
     */
    private void clearClickSpanBackground() {
        //clear background and tint
        if (mStart < 0 || mEnd < mStart || mEnd > buffer.length())
            return;

        BackgroundColorSpan[] spans = new BackgroundColorSpan[1];
        spans[0] = new BackgroundColorSpan(mTextView.getResources().getColor(android.R.color.transparent));
        for (BackgroundColorSpan span : spans) {
            buffer.setSpan(span, mStart, mEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        TintedImageSpan[] tintedImageSpans = buffer.getSpans(mStart, mEnd, TintedImageSpan.class);
        for (TintedImageSpan innerSpans : tintedImageSpans) {
            int spanStart = buffer.getSpanStart(innerSpans);
            int spanEnd = buffer.getSpanEnd(innerSpans);
            buffer.removeSpan(innerSpans);
            innerSpans.setTintFlag(false);
            buffer.setSpan(innerSpans, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Resetting the range makes a second clear without a new highlight return early.
        mStart = -1;
        mEnd = -1;
    }

    /**
     * Maps the touch point to a character offset and takes the first ClickableSpan there. A null
     * layout, for instance, throws inside the try and leaves activeSpan null.
     */
    private void getClickableSpan(int x, int y) {
        if(this.activeSpan != null){
            return;
        }
        try {
            Layout layout = mTextView.getLayout();
            // View coordinates become layout coordinates by removing total padding and adding
            // scroll.
            x = x - mTextView.getTotalPaddingLeft() + mTextView.getScrollX();
            y = y - mTextView.getTotalPaddingTop() + mTextView.getScrollY();
            int start = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] links = buffer.getSpans(start, start, ClickableSpan.class);

            if (links.length != 0) {
                ClickableSpan clickedSpan = links[0];
                activeSpan = clickedSpan;
                highlightRects = getLinkRects(activeSpan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the link's position in screen coordinates, as one rectangle when it sits on a single
     * line and two when it wraps; empty when there is no layout yet.
     */
    private List<Rect> getLinkRects(ClickableSpan span){
        Layout layout = this.getLayout();
        List<Rect> list = new ArrayList<>();

        if (layout == null) {
            return list;
        }

        SpannedString spString = (SpannedString)this.getText();
        double selectionStartx;
        double selectionEndx;
        int lineOfStartOfSelection, lineOfEndOfSelection;
        int selectionStartOffset, selectionEndOffset;
        boolean isMoreThanOneLine;
        int height;

        selectionStartOffset = spString.getSpanStart(span);
        selectionEndOffset = spString.getSpanEnd(span);
        selectionStartx = layout.getPrimaryHorizontal(selectionStartOffset);
        selectionEndx = layout.getPrimaryHorizontal(selectionEndOffset);
        lineOfStartOfSelection = layout.getLineForOffset(selectionStartOffset);
        lineOfEndOfSelection = layout.getLineForOffset(selectionEndOffset);

        isMoreThanOneLine = !(lineOfStartOfSelection == lineOfEndOfSelection);
        int[] location = { 0, 0 };
        this.getLocationOnScreen(location);
        // Example: screen location (100,500), line bounds top 0 bottom 40, start x 20, end x 80,
        // no padding or scroll gives rect (120,500,180,540).
        if (!isMoreThanOneLine) {
            Rect posRect = new Rect();
            layout.getLineBounds(lineOfStartOfSelection, posRect);
            //如果text具有滚动效果，则getScrollY 需要考虑
            double offset = (double) location[1] - getScrollY() + getCompoundPaddingTop();
            posRect.top += offset;
            posRect.bottom += offset;
            posRect.left += (location[0] + selectionStartx + getCompoundPaddingLeft() - getScrollX());
            posRect.right = (int) (posRect.left + selectionEndx - selectionStartx);
            list.add(posRect);
        } else {
            Rect posRect = new Rect();
            layout.getLineBounds(lineOfStartOfSelection, posRect);
            height = posRect.height();

            // The first rectangle runs from the link's start on its first line to the view's right
            // edge.
            posRect.left += (location[0] + selectionStartx + getCompoundPaddingLeft() - getScrollX());
            posRect.top += (location[1] - getScrollY() + getCompoundPaddingTop());
            posRect.right = location[0] + getWidth();
            posRect.bottom = location[1] + height;
            list.add(posRect);

            posRect = new Rect();
            // The second rectangle runs from the left padding to the link's end x on its last
            // line.
            layout.getLineBounds(lineOfEndOfSelection, posRect);
            posRect.left = getPaddingLeft();
            posRect.right = (int) (Math.ceil(selectionEndx) + posRect.left);
            posRect.top = posRect.top + location[1] - getScrollY() + getCompoundPaddingTop();
            posRect.bottom = posRect.bottom + location[1] - getScrollY() + getCompoundPaddingTop();
            list.add(posRect);
        }

        return list;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * ImageSpan that centers its drawable vertically in the line and, while tinted, fills its cell
     * with a solid color behind the drawable.
     */
    public class TintedImageSpan extends ImageSpan{

        private boolean tintFlag;
        private Drawable mDrawable;
        private int tint;
        private Paint bgPaint;

        public TintedImageSpan(Drawable b){
            super(b);
            mDrawable = b;
            bgPaint = new Paint();
        }

        @Override
        public int getSize(Paint paint, CharSequence text,
                           int start, int end,
                           Paint.FontMetricsInt fm) {
            // Falls back to the drawable given to the constructor when getDrawable returns null.
            Drawable d = getDrawable();

            if (d == null) {
                d = mDrawable;
            }

            Rect rect = d.getBounds();
            if (fm != null) {
                // Moves the line extents around the drawable's middle, shifted up by a quarter of
                // the font height. Example: drawable 33 high, font top -40 bottom 10: ascent
                // -(16+12) = -28, descent 16-12 = 4.
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int centerY = drHeight / 2;
                int halfFontHeight = fontHeight / 4;
                int halfDrDrawableHeight = centerY - halfFontHeight;

                fm.top = fm.ascent = -(centerY + halfFontHeight);
                fm.bottom = fm.descent = halfDrDrawableHeight;
            }

            // Bounds start at 0, so right equals the drawable width used for layout.
            return rect.right;
        }


        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable d = getDrawable();
            canvas.save();
            // Centers the drawable between line top and bottom. Example: top 0, bottom 50,
            // drawable 33 high gives an offset of 8.
            int topOffset = (bottom - top - d.getBounds().bottom) / 2;
            int transY = top + topOffset;

            canvas.translate(x, 0);
            if(tintFlag) {
                bgPaint.setColor(tint);
                bgPaint.setStyle(Paint.Style.FILL);
                // The fill spans the drawable's width and the full line height, drawn before the
                // drawable so the icon stays on top.
                canvas.drawRect(d.getBounds().left, top, d.getBounds().right, bottom, bgPaint);
            }
            canvas.translate(0, transY);
            d.draw(canvas);

            canvas.restore();
        }

        /**
         * Setting a color also turns the fill on; setTintFlag(false) turns it off and keeps the
         * color.
         */
        public void setTintColor(int color){
            tint = color;
            tintFlag = true;
        }

        public void setTintFlag(boolean flag){
            tintFlag = flag;
        }
    }
}
