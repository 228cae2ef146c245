/*
 * Builds one SpannableString for each piece of a chat message, for the chat row to join into its
 * text. Text and emoji pieces keep their characters and gain a colour. Pictures, gifts, medals and
 * faces become a one-space span whose NetworkSpan gets its drawable once DagoImageLoader delivers
 * it, after which the TextView is told to redraw. Level badges take a bitmap from LevelStatic, and
 * buttons get a rounded background and a tap handler. Pieces with clickData and a listener report
 * taps through ChatCellClickListener.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.dago.widgetlib.ailpbaselib.image.ImageLoadListener;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.AnchorLevelCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.ButtonCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.EmojiCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.FaceCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.GiftCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.ImageCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.MedalCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.TextCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.UserLevelCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.span.CenterImageSpan;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.span.DagoClickableSpan;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.span.NetworkSpan;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.span.RadiusSpan;
import com.youku.live.dago.widgetlib.util.UIUtil;

/**
 * Turns the pieces of a chat line into spans of one text: coloured text (tappable when it carries
 * clickData), pictures loaded into place, level badges and buttons.
 */
public class ChatCellItemUtils {

    /** Told the text of a button that hides after its first tap. */
    public interface DeleteTextSpanCallBack {
        /**
         * Receives the button's own text, which is also the text its span covers.
         */
        void removeText(String anchorText);
    }

    private static final int DEFAULT_COLOR = Color.WHITE;
    private static final int IMAGE_DP = 16;

    /**
     * Returns def for null, empty or unparsable input. For example, "#FF0000" gives opaque red,
     * while "zz" throws, is caught and gives def.
     */
    static int parseColor(String color, int def) {
        if (TextUtils.isEmpty(color)) {
            return def;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    public static SpannableString drawTextCellItem(TextCellItem item, final ChatCellClickListener listener) {
        String text = item.text == null ? "" : item.text;
        SpannableString span = new SpannableString(text);
        // Empty text returns at once, since a span over an empty range would cover nothing.
        if (text.isEmpty()) {
            return span;
        }
        // The colour is parsed even when absent, so the clickable span below still gets a value
        // (white by default). The foreground span is set only when a colour is given.
        final int color = parseColor(item.color, DEFAULT_COLOR);
        if (!TextUtils.isEmpty(item.color)) {
            span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        final String clickData = item.clickData;
        // A tap is reported only when both clickData and a listener exist, and the listener
        // receives clickData alone.
        if (!TextUtils.isEmpty(clickData) && listener != null) {
            span.setSpan(new DagoClickableSpan(color) {
                @Override
                public void onClick(View widget) {
                    listener.onClick(clickData);
                }
            }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static SpannableString drawEmojiCellItem(TextView textView, EmojiCellItem item) {
        // Delegates with a font size of 0.
        return drawEmojiCellItem(textView, item, 0);
    }

    /** An emoji is shown by its tag, in its colour. */
    public static SpannableString drawEmojiCellItem(TextView textView, EmojiCellItem item, int fontSize) {
        // A null tag yields an empty span with no colour.
        String text = item.emojiTag == null ? "" : item.emojiTag;
        SpannableString span = new SpannableString(text);
        if (!text.isEmpty() && !TextUtils.isEmpty(item.color)) {
            span.setSpan(new ForegroundColorSpan(parseColor(item.color, DEFAULT_COLOR)), 0, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static SpannableString drawImageCellItem(TextView textView, ImageCellItem item, ChatCellClickListener listener) {
        // A given size is read as three times a dp value, so w = 48 gives dip2px(16). A zero or
        // negative size falls back to 16dp.
        int w = item.w > 0 ? UIUtil.dip2px(item.w / 3f) : UIUtil.dip2px(IMAGE_DP);
        int h = item.h > 0 ? UIUtil.dip2px(item.h / 3f) : UIUtil.dip2px(IMAGE_DP);
        return image(textView, item.src, w, h, item.clickData, listener);
    }

    public static SpannableString drawFaceCellItem(TextView textView, FaceCellItem item, ChatCellClickListener listener) {
        // src is preferred; icon is used only when src is null.
        String src = item.src != null ? item.src : item.icon;
        int size = UIUtil.dip2px(IMAGE_DP);
        return image(textView, src, size, size, item.clickData, listener);
    }

    public static SpannableString drawGiftCellItem(TextView textView, GiftCellItem item) {
        int size = UIUtil.dip2px(IMAGE_DP);
        // Gifts, like medals below, are never tappable, because no clickData or listener is
        // passed.
        return image(textView, item.src, size, size, null, null);
    }

    public static SpannableString drawMedalCellItem(TextView textView, MedalCellItem item, String squareType) {
        int size = UIUtil.dip2px(IMAGE_DP);
        return image(textView, item.src, size, size, null, null);
    }

    public static SpannableString drawAnchorLevelCellItem(AnchorLevelCellItem item) {
        // The level number is looked up as a string id; a null bitmap leaves a plain space.
        return bitmap(LevelStatic.getInstance().getAnchorLevelById(String.valueOf(item.level)));
    }

    public static SpannableString drawUserLevelCellItem(UserLevelCellItem item) {
        return bitmap(LevelStatic.getInstance().getUserLevelById(String.valueOf(item.level)));
    }

    /**
     * A rounded button; a tap reports its clickData (with its jump and user when it carries a jumpType), and a
     * one-time button then asks to be removed.
     */
    public static SpannableString drawButtonCellItem(final ButtonCellItem item, final ChatCellClickListener listener,
                                                     final DeleteTextSpanCallBack callBack) {
        final String text = item.text == null ? "" : item.text;
        SpannableString span = new SpannableString(text);
        if (text.isEmpty()) {
            return span;
        }
        // Only the first background entry is used. A missing or empty array, or a bad colour,
        // gives white; the text colour defaults to black.
        int bg = item.bg != null && item.bg.length > 0 ? parseColor(item.bg[0], Color.WHITE) : Color.WHITE;
        int textColor = parseColor(item.color, Color.BLACK);
        span.setSpan(new RadiusSpan(bg, textColor, UIUtil.dip2px(10), UIUtil.dip2px(20), item.isDrawStroke), 0,
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new DagoClickableSpan(textColor) {
            @Override
            public void onClick(View widget) {
                // If the item carries a jumpType, the tap reports the four-value form; otherwise
                // it reports clickData alone. With no clickData or no listener nothing is
                // reported, yet a one-time button is still removed.
                if (listener != null && item.clickData != null && item.jumpType != null) {
                    listener.onClick(item.clickData, item.jumpType, item.jumpUrl, item.userId);
                } else if (listener != null && item.clickData != null) {
                    listener.onClick(item.clickData);
                }
                if (item.hiddenAfterClick && callBack != null) {
                    callBack.removeText(text);
                }
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private static SpannableString bitmap(Bitmap bitmap) {
        // A single space is the character the image replaces, so the span covers index 0 to 1.
        SpannableString span = new SpannableString(" ");
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(UIUtil.getContext().getResources(), bitmap);
            // The badge keeps the bitmap's own pixel size.
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            span.setSpan(new CenterImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** A picture that takes its place once loaded; tappable when clickData is set. */
    private static SpannableString image(final TextView textView, String url, final int w, final int h,
                                         final String clickData, final ChatCellClickListener listener) {
        SpannableString span = new SpannableString(" ");
        final NetworkSpan networkSpan = new NetworkSpan();
        // The NetworkSpan is attached before loading starts, so the span can be returned at once
        // and filled in later.
        span.setSpan(networkSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(clickData) && listener != null) {
            span.setSpan(new DagoClickableSpan(DEFAULT_COLOR) {
                @Override
                public void onClick(View widget) {
                    listener.onClick(clickData);
                }
            }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without a TextView or a url no load starts, and the space stays blank.
        if (textView != null && !TextUtils.isEmpty(url)) {
            DagoImageLoader.getInstance().load(textView.getContext(), url, new ImageLoadListener() {
                @Override
                public void onSuccess(BitmapDrawable drawable) {
                    // The loaded picture is sized to the w and h worked out by the caller, not to
                    // its own size.
                    drawable.setBounds(0, 0, w, h);
                    networkSpan.setDrawable(drawable);
                    // Setting the TextView's current text again makes it lay out and draw the span
                    // with its new drawable.
                    textView.setText(textView.getText());
                }

                // A failed load leaves the blank space in place.
                @Override
                public void onFail() {
                }
            });
        }
        return span;
    }
}
