/*
 * A TextSwitcher that cycles through a list of texts on a timer, sliding the old line up and out
 * while the new one slides in. setText(size, padding, color) must run before setAnimTime, because
 * setFactory builds both child TextViews through makeView using the style values current at that
 * moment. setTextStillTime must create the handler before startAutoScroll or stopAutoScroll is
 * called, or they dereference a null handler. Message 0 advances currentId, shows the next entry
 * and reposts itself; message 1 cancels pending 0 messages. Click reports use the same currentId.
 */
package com.youku.laifeng.module.ugc.SVRoom.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private static transient IpChange $ipChange;
    private Context mContext;



    private float mTextSize = 16;   //文本大小
    private int mPadding = 5;       //文本内边距
    private int textColor = Color.BLACK;


    private ArrayList<CharSequence> textList;
    private Handler handler;
    private ItemClickListener itemClickListener;
    private boolean mIsScrolling = false;
    /**
     * -1 means nothing has been shown yet. The first tick raises it to 0, and each entry is picked
     * by currentId % size: with 3 texts, ids 0, 1, 2, 3 show entries 0, 1, 2, 0.
     */
    private int currentId = -1;
    public boolean isScrolling() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27419")) {
            return (Boolean) change.ipc$dispatch("27419", new Object[]{this});
        } else {
            return mIsScrolling;
        }
    }

    public void setScrolling(boolean scrolling) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27423")) {
            change.ipc$dispatch("27423", new Object[]{this, scrolling});
        } else {
            // Only flips the flag; it neither starts nor stops the handler loop.
            mIsScrolling = scrolling;
        }
    }


    public void setText(float mTextSize, int mPadding, int textColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27432")) {
            change.ipc$dispatch("27432", new Object[]{this, mTextSize, mPadding, textColor});
        } else {
            // Read only by makeView, so views already built by setFactory keep their old style.
            this.mTextSize = mTextSize;
            this.mPadding = mPadding;
            this.textColor = textColor;
        }

    }


    public VerticalTextview(Context context) {
        this(context, null);
        // The two-argument constructor has already created textList and set mContext.
        mContext = context;
    }

    //这里动态设置显示和隐藏的动画，退出动画
    public void setAnimTime(long animDuration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27446")) {
            change.ipc$dispatch("27446", new Object[]{this, animDuration});
        } else {
            // ViewSwitcher takes at most two children and setFactory adds two, so a second call to
            // this method throws.
            setFactory(this);
            //in,out动画,就是一个滚动条效果
            Animation in;
            Animation out;
            in = new TranslateAnimation(0f, 0f, animDuration, 0f);
            //设置动画持续时间,单位ms
            in.setDuration(animDuration);
            //动画插入器,指定动画模式,控制动画变化率
            in.setInterpolator(new AccelerateInterpolator());

            // The mirror movement: the old text rises by animDuration pixels while fading out of
            // place.
            out = new TranslateAnimation(0f, 0f, 0f, -animDuration);
            out.setDuration(animDuration);
            out.setInterpolator(new AccelerateInterpolator());

            setInAnimation(in);
            setOutAnimation(out);
        }
    }

    /**
     * Creates the handler that shows the next text every postInterval ms.
     *
     * @param postInterval
     */
    public void setTextStillTime(final long postInterval) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27452")) {
            change.ipc$dispatch("27452", new Object[]{this, postInterval});
        } else {
            // Created without a Looper argument, so it binds to the calling thread's looper; call
            // this on a thread that has one, such as the main thread.
            handler = new Handler() {
                private static transient IpChange $ipChange;

                @Override
                public void handleMessage(Message msg) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "27382")) {
                        change1.ipc$dispatch("27382", new Object[]{this, msg});
                    } else {
                        int what = msg.what;
                        switch (what) {
                            case 0:
                                // With an empty list the text is left as is, but the loop still
                                // reposts itself below.
                                if (textList.size() > 0) {
                                    currentId++;
                                    setText(textList.get(currentId % textList.size()));
                                }

                                // The self-reposting step that keeps the cycle going until message
                                // 1 removes it.
                                handler.sendEmptyMessageDelayed(0, postInterval);
                                break;

                            case 1:
                                // Clears every queued advance, which ends the reposting chain.
                                handler.removeMessages(0);
                                break;
                        }
                    }
                }
            };

        }
    }

    public void setTextList(ArrayList<CharSequence> textList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27459")) {
            change.ipc$dispatch("27459", new Object[]{this, textList});
        } else {
            // Copies into the view's own list instead of keeping the caller's; a null argument
            // makes addAll throw.
            this.textList.clear();
            this.textList.addAll(textList);
            // Resets the counter so the next tick shows entry 0 and clicks are ignored until then.
            currentId = -1;
        }
    }

    public void startAutoScroll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27461")) {
            change.ipc$dispatch("27461", new Object[]{this});
        } else {
            // Shows the next entry at once rather than after one interval. Each call starts
            // another reposting chain, so two calls without a stop advance two entries per
            // interval.
            handler.sendEmptyMessage(0);
            mIsScrolling = true;
        }
    }

    public void stopAutoScroll() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27465")) {
            change.ipc$dispatch("27465", new Object[]{this});
        } else {
            // Queued rather than applied at once: the loop stops when message 1 is handled, even
            // though the flag is already false.
            handler.sendEmptyMessage(1);
            mIsScrolling = false;
        }
    }



    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        textList = new ArrayList<>();
    }

    @Override
    public View makeView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27468")) {
            return (View) change.ipc$dispatch("27468", new Object[]{this});
        } else {
            // Called once for each of the two views that setFactory creates; the switcher
            // alternates between them.
            final TextView t = new TextView(mContext);
            t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            t.setMaxLines(1);
            t.setPadding(mPadding, mPadding, mPadding, mPadding);
            t.setTextColor(this.textColor);
            t.setTextSize(mTextSize);
            t.setClickable(true);
            // This will be used to listen to the click

            t.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "27501")) {
                        change1.ipc$dispatch("27501", new Object[]{this, v});
                    } else {
                        // Reports the index of the text last set; for example, currentId 4 with 3
                        // texts gives 1.
                        if (itemClickListener != null && textList.size() > 0 && currentId != -1) {
                            itemClickListener.onItemClick(currentId % textList.size());
                        }
                    }
                }
            });
            return t;
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27471")) {
            change.ipc$dispatch("27471", new Object[]{this, itemClickListener});
        } else {
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Receives an index into the list last passed to setTextList.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
