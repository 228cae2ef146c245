/*
 * Shows a full-screen popup with a 200 dp tip image at its right edge, placed relative to an
 * anchor view. The image bounces twice and then the window closes itself. show() toggles: if the
 * window is open it only dismisses it; otherwise it opens it and starts the bounce. The bounce's
 * end schedules message 1, and the handler dismisses on any message. A tap on the content cancels
 * the bounce and closes at once, and release() closes and drops pending messages.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.widget;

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
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.utils.Utils;

public class TipsPopupWindow extends PopupWindow {
    private Context mContext;
    private RelativeLayout relativeLayout;
    public TipsPopupWindow(Context context){
        //初始化
        this.mContext = context;
    }
    public ObjectAnimator translationY;
    public void show(View view){
        // relativeLayout is replaced on every call, even when the call only dismisses.
        prepareShow();
        if (isShowing())
            dismiss();
        else {
            // Drops a dismiss still pending from an earlier showing so it cannot close this one
            // early.
            handler.removeMessages(1);
            // The negative offset lifts the window from the anchor's bottom by the anchor's height
            // plus 70 dp, so its top sits 70 dp above the anchor's top.
            showAsDropDown(view, 0, -view.getHeight() - Utils.DpToPx(70));
            setAnimationStyle(R.style.lf_tipPopupAnimation);
            // Keyframes rise 50 px and return twice within 2500 ms. If the new layout is not yet
            // measured, its height reads 0, giving 0, -50, 0, -50, 0.
            translationY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(relativeLayout, "translationY", relativeLayout.getHeight(), relativeLayout.getHeight() - 50,relativeLayout.getHeight(), relativeLayout.getHeight() - 50,relativeLayout.getHeight());
            translationY.setDuration(2500).start();
            translationY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Keeps the tip up another 2500 ms after the bounce before the handler closes
                    // it, about 5 s in total.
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
        // A non-null background together with setOutsideTouchable lets a touch outside the content
        // dismiss the window, while setFocusable(false) leaves focus with the screen below.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(false);
        setTouchable(true);

        relativeLayout =new  RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.DpToPx(200), Utils.DpToPx(200));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.lf_tipspublish);
        // These params are replaced by the ones passed to addView, which right-align the image.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(Utils.DpToPx(200),Utils.DpToPx(200)));
        relativeLayout.addView(imageView,layoutParams);
        setContentView(relativeLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (translationY!=null && translationY.isRunning()){
                    translationY.cancel();
                }
                dismiss();
            }
        });
    }
    public void release(){
        dismiss();
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that built this
     * window.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };
}
