package com.youku.laifeng.statefulview;

import android.graphics.drawable.Drawable;

/**
 * What GarbetoStatefulView shows in one state: the image url, the text, and the button's text and
 * background.
 */
public class StatefulViewStyle {
    public String resourceUrl;
    public String text;
    public String buttonText;
    public Drawable buttonBackground;
}
