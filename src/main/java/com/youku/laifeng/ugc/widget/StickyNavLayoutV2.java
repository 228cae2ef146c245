package com.youku.laifeng.ugc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sticky layout of a post's detail: its first child (the post's head) scrolls away before the
 * tabs stick. The head's height is taken again whenever its content changes.
 */
public class StickyNavLayoutV2 extends StickyNavLayout {

    /** Told by the head when its content, and so its height, has changed. */
    public interface HeadContentListener {
        void onHeadContentChanged();
    }

    public StickyNavLayoutV2(Context context) {
        this(context, null);
    }

    public StickyNavLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setisStickNav(true);
    }

    /** Takes the head's present height as the part that scrolls away. */
    public void resetTopView() {
        final View top = getChildCount() > 0 ? getChildAt(0) : null;
        if (top == null) {
            return;
        }
        top.post(new Runnable() {
            @Override
            public void run() {
                setCustomHeight(top.getMeasuredHeight());
            }
        });
    }
}
