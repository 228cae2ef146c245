/*
 * Shows a full-screen popup with a 200dp tip image pinned to the right, bounces the image, then
 * closes itself. show rebuilds the content through prepareShow and acts as a toggle: if the popup
 * is already visible, it only dismisses it. When the animation ends it posts message 1, which
 * dismisses the popup 2500 ms later. Tapping the content cancels the animation and dismisses at
 * once.
 */
package com.youku.laifeng.module.room.livehouse.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.module.room.R;

public class TipsPopupWindow extends PopupWindow {

    private Context mContext;
    private RelativeLayout relativeLayout;
    public ObjectAnimator translationY;

    /**
     * Any message dismisses the popup; only message 1 is ever sent, so removeMessages(1) and
     * removeCallbacksAndMessages cancel the pending auto-close.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };

    public TipsPopupWindow(Context context) {
        this.mContext = context;
    }

    public void show(View popView) {

        prepareShow();

        if (isShowing()) {
            dismiss();
        } else {
            // Clears an auto-close left over from an earlier showing so it cannot dismiss this one
            // early.
            handler.removeMessages(1);
            // showAsDropDown places the popup's top at the anchor's bottom plus the y offset, so
            // subtracting the anchor height and 70dp puts the top 70dp above the anchor's top.
            showAsDropDown(popView, 0, -popView.getHeight() - Utils
                    .DpToPx(70));
            setAnimationStyle(R.style.lf_tipPopupAnimation);
            // The layout was created in prepareShow and has not had a layout pass yet, so its
            // height is likely 0; the keyframes then become 0, -50, 0, -50, 0 px, two 50px rises
            // within 2500 ms.
            translationY = ObjectAnimator.ofFloat(relativeLayout,
                    "translationY",
                    relativeLayout.getHeight(),
                    relativeLayout.getHeight() - 50,
                    relativeLayout.getHeight(),
                    relativeLayout.getHeight() - 50,
                    relativeLayout.getHeight());
            translationY.setDuration(2500).start();

            translationY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    handler.sendEmptyMessageDelayed(1,2500);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    private void prepareShow() {
        // A non-null background lets the popup respond to the outside touches enabled on the next
        // line.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(false);
        setTouchable(true);
        relativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils
                .DpToPx(200),
                Utils.DpToPx(200));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.lf_tipspublish);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(Utils.DpToPx(200), Utils.DpToPx(200)));
        relativeLayout.addView(imageView, params);
        setContentView(relativeLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(translationY != null && translationY.isRunning()){
                    translationY.cancel();
                }
                dismiss();
            }
        });
    }

    public void release() {

        dismiss();
        handler.removeCallbacksAndMessages(null);
    }
}
