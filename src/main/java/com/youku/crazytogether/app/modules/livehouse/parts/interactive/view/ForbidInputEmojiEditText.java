/*
 * Keeps emoji out of a text field. One input filter, set by each constructor through init, walks
 * every typed or pasted char and drops surrogates and the chars of two symbol ranges.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field that takes no emoji: characters outside the basic multilingual plane and the
 * symbol blocks of the emoji are left out of what is typed or pasted.
 */
public class ForbidInputEmojiEditText extends EditText {

    public ForbidInputEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ForbidInputEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ForbidInputEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Stays null until the first dropped char. A null return from filter tells the
                // field to take the source unchanged, so text with nothing to drop is not copied.
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isEmoji(c)) {
                        if (kept == null) {
                            // The first dropped char starts the kept text with every char before
                            // it. For example, for "ab", then a surrogate pair, then "c", kept
                            // becomes "ab", gets "c", and "abc" goes in.
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(c);
                    }
                }
                return kept;
            }
        }});
    }

    /**
     * Both halves of a pair outside the basic plane are surrogates, so such a char is dropped
     * whole.
     */
    private static boolean isEmoji(char c) {
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0xFE00 && c <= 0xFE0F);
    }
}
