/*
 * Shows a result by adding new VictoryView and DefeatView children into a left and a right
 * container, starting them, and clearing both containers three seconds later. showVictory puts the
 * victory view on the left, showDefeat puts it on the right, and showTie puts a defeat view on
 * each side. One removal runnable is created lazily and reused, and detaching from the window
 * cancels it.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;

/**
 * @Desc 胜负数动画效果
 **/
public class PkResultView extends RelativeLayout {
    private static transient IpChange $ipChange;
    private RelativeLayout leftRelativeLayout;
    private RelativeLayout rightRelativeLayout;
    /**
     * Created on the first postRemove and kept, so that removeCallbacks in onDetachedFromWindow
     * can find it by identity.
     */
    private Runnable removeRunnable;

    public PkResultView(Context context) {
        super(context);
        init(context);
    }

    public PkResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PkResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "40035")) {
            $ipChange.ipc$dispatch("40035", new Object[]{this, context});
            return;
        }
        // Inflated with this view as root so the left and right containers become children found
        // just below.
        View.inflate(context, R.layout.lfcontainer_layout_pk_result, this);
        leftRelativeLayout = (RelativeLayout) findViewById(R.id.left);
        rightRelativeLayout = (RelativeLayout) findViewById(R.id.right);

    }

    public void showVictory() {
        if (AndroidInstantRuntime.support($ipChange, "40043")) {
            $ipChange.ipc$dispatch("40043", new Object[]{this});
            return;
        }
        VictoryView victoryView = new VictoryView(getContext());
        DefeatView defeatView = new DefeatView(getContext());
        // The victory view goes in the left container and the defeat view in the right; showDefeat
        // mirrors this.
        leftRelativeLayout.addView(victoryView);
        rightRelativeLayout.addView(defeatView);
        victoryView.start();
        defeatView.start();
        postRemove();
    }

    public void showDefeat() {
        if (AndroidInstantRuntime.support($ipChange, "40046")) {
            $ipChange.ipc$dispatch("40046", new Object[]{this});
            return;
        }
        VictoryView victoryView = new VictoryView(getContext());
        DefeatView defeatView = new DefeatView(getContext());
        rightRelativeLayout.addView(victoryView);
        leftRelativeLayout.addView(defeatView);
        victoryView.start();
        defeatView.start();
        postRemove();
    }

    public void showTie() {
        if (AndroidInstantRuntime.support($ipChange, "40049")) {
            $ipChange.ipc$dispatch("40049", new Object[]{this});
            return;
        }
        // A tie shows a DefeatView on both sides; no VictoryView is added.
        DefeatView leftDefeatView = new DefeatView(getContext());
        DefeatView rightDefeatView = new DefeatView(getContext());
        leftRelativeLayout.addView(leftDefeatView);
        rightRelativeLayout.addView(rightDefeatView);
        leftDefeatView.start();
        rightDefeatView.start();
        postRemove();
    }

    /**
     * Each call posts the same runnable again. Example: results shown at 0 s and 2 s give removals
     * at 3 s and 5 s, and the 3 s removal also clears the views added at 2 s.
     */
    public void postRemove() {
        if (AndroidInstantRuntime.support($ipChange, "40054")) {
            $ipChange.ipc$dispatch("40054", new Object[]{this});
            return;
        }
        if (removeRunnable == null) {
        removeRunnable = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "40073")) {
                    $ipChange.ipc$dispatch("40073", new Object[]{this});
                    return;
                }
                try {
                    // removeAllViews empties both containers, dropping every result view added so
                    // far and not just the latest pair.
                    leftRelativeLayout.removeAllViews();
                    rightRelativeLayout.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        }
        // The delay is 3 * 1000 = 3000 ms. getHandler comes from the attached window, so this must
        // run while the view is attached.
        getHandler().postDelayed(removeRunnable, 3 * 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "40055")) {
            $ipChange.ipc$dispatch("40055", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Cancels every pending removal, since each post used the same runnable instance.
        getHandler().removeCallbacks(removeRunnable);
    }
}
