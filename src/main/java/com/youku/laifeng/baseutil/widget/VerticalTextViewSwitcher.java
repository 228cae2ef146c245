/*
 * Rolls through a list of texts in a TextSwitcher, each new text sliding up from below while the
 * old one slides out above. A main-thread Handler reposts one runnable that moves to the next
 * index and sets its text. Detaching stops that runnable, and attaching restarts it when auto
 * scroll was asked for. Texts appear only once the view factory has made the switcher's children.
 */
package com.youku.laifeng.baseutil.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of texts one at a time, each rolling up into view after the previous one has
 * stood for the still time. The text views come from the OnMakeView listener. Auto scrolling
 * may start before the list is set; it shows the list once there is one.
 */
public class VerticalTextViewSwitcher extends TextSwitcher {

    public interface OnMakeView {
        TextView makeView();
    }

    /**
     * The handler uses the main looper, so the runnable runs on the UI thread, where setText may
     * be called.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<CharSequence> mTextList = new ArrayList<CharSequence>();
    /**
     * Durations are in ms: a text stays still for mStillTime after its roll of mAnimTime.
     */
    private long mStillTime = 3000;
    private long mAnimTime = 500;
    /**
     * Starting at -1 makes the first showNextText land on index 0.
     */
    private int mCurrentPosition = -1;
    /**
     * Remembers that scrolling was asked for, so onAttachedToWindow can restart it after a detach
     * removed the callbacks.
     */
    private boolean mAutoScroll;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            showNextText();
            // The period is the still time plus the animation time, 3000 + 500 = 3500 ms by
            // default. Both are read afresh on each post, so setter changes apply from the next
            // cycle.
            mHandler.postDelayed(this, mStillTime + mAnimTime);
        }
    };

    public VerticalTextViewSwitcher(Context context) {
        this(context, null);
    }

    public VerticalTextViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Builds the animations with the default 500 ms.
        updateAnimations();
    }

    public void setOnMakeViewListener(final OnMakeView onMakeView) {
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return onMakeView.makeView();
            }
        });
    }

    public void setTextStillTime(long stillTime) {
        mStillTime = stillTime;
    }

    public void setAnimTime(long animTime) {
        mAnimTime = animTime;
        // An animation holds its own duration, so both are rebuilt with the new time.
        updateAnimations();
    }

    private void updateAnimations() {
        // The in animation slides from one own height below to its place; the out animation slides
        // from its place to one height above.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(mAnimTime);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(mAnimTime);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextList(List<CharSequence> textList) {
        mTextList.clear();
        if (textList != null) {
            mTextList.addAll(textList);
        }
        // Going back to -1 makes the new list start from its first entry.
        mCurrentPosition = -1;
        if (!mTextList.isEmpty()) {
            showNextText();
        }
    }

    /**
     * The index in the list of the text now shown, or -1 before any is shown.
     */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    private void showNextText() {
        // Without the factory's children there is nothing to set text on, and the index stays as
        // it was.
        if (mTextList.isEmpty() || getChildCount() == 0) {
            return;
        }
        // Wraps to 0 after the last entry: with 3 texts, index 2 goes to 0.
        mCurrentPosition = (mCurrentPosition + 1) % mTextList.size();
        setText(mTextList.get(mCurrentPosition));
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing first keeps repeated starts from queuing a second chain of callbacks.
        mHandler.removeCallbacks(mScrollRunnable);
        // The first roll comes after one still time, since the current text is already showing.
        mHandler.postDelayed(mScrollRunnable, mStillTime);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain while detached; mAutoScroll stays set, so scrolling resumes on attach.
        mHandler.removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            startAutoScroll();
        }
    }
}
