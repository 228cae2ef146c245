package com.youku.laifeng.livestudio.view.floatview.span;

import android.text.style.ClickableSpan;

/**
 * A tappable part of a float window row (a user's name or id).
 */
public abstract class ClickSpan extends ClickableSpan {
}
