/*
 * Shows a loading dialog that cannot be cancelled, with a spinning ring and a tip text, then turns
 * it into a short result message that closes itself. The constructor stores the tip and creates
 * the handler, and onCreate binds the views. Each of the four outcome methods hides the ring and
 * shows the given text with 20dp side margins. It then posts a dismiss after 500 ms, or 1000 ms
 * for the slow variants. dismiss clears that pending post, so a manual or repeated dismissal
 * leaves nothing queued.
 */
package com.youku.laifeng.baseutil.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.utils.UIUtil;

public class RingLoadingDialog extends Dialog {
    private static final String TAG = "RingLoadingDialog";
    private WeakHandler mHandler;
    private LinearLayout mRootView;
    private ProgressBar mProgressBar;
    private TextView mProgressState;
    private String mLoadingTip;

    public RingLoadingDialog(Context context, String tip) {
        super(context, R.style.RingProgressDialog);
        // Created here rather than in onCreate because dismiss uses it, and dismiss can be called
        // before the dialog was ever created.
        mHandler = new WeakHandler();
        this.mLoadingTip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither a back press nor an outside tap closes it; only dismiss does, called directly or
        // through an outcome method.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.lf_dialog_ring_loading);
        mRootView = (LinearLayout) findViewById(R.id.rootView);
        mProgressBar = (ProgressBar) findViewById(R.id.ring_loading);
        mProgressState = (TextView) findViewById(R.id.tv_save_state);
        mProgressState.setText(mLoadingTip);
    }

    /**
     * Shrinks the root to a 38dp square with 10dp side margins around the ring and hides the text,
     * leaving only the spinner. It needs onCreate to have bound the views.
     */
    public void setLayoutParamsRealPerson() {
        ViewGroup.LayoutParams rootLp = mRootView.getLayoutParams();
        rootLp.height = UIUtil.dip2px(38);
        rootLp.width = UIUtil.dip2px(38);
        mRootView.setLayoutParams(rootLp);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mProgressBar.getLayoutParams();
        lp.setMargins(UIUtil.dip2px(10), 0, UIUtil.dip2px(10), 0);
        mProgressBar.setLayoutParams(lp);
        mProgressState.setVisibility(View.GONE);
    }

    public void onLoadingSuc(String text) {
        mProgressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mProgressState.getLayoutParams();
        // dip2px of 0 always gives 0, so only the left and right margins take effect, each 20dp
        // now that the ring is gone.
        linearParams.setMargins(dip2px(getContext(), 20), dip2px(getContext(), 0), dip2px(getContext(), 20), dip2px(getContext(), 0));
        mProgressState.setLayoutParams(linearParams);
        mProgressState.setText(text);
        // Leaves the message up for half a second before the posted runnable closes the dialog.
        mHandler.postDelayed(dismissDialog, 500);
    }

    public void onLoadingFail(String text) {
        mProgressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mProgressState.getLayoutParams();
        linearParams.setMargins(dip2px(getContext(), 20), dip2px(getContext(), 0), dip2px(getContext(), 20), dip2px(getContext(), 0));
        mProgressState.setLayoutParams(linearParams);
        mProgressState.setText(text);
        mHandler.postDelayed(dismissDialog, 500);
    }

    /**
     * Same as onLoadingSuc, but keeps the message up for one second.
     */
    public void onLoadingSucSlow(String text) {
        mProgressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mProgressState.getLayoutParams();
        linearParams.setMargins(dip2px(getContext(), 20), dip2px(getContext(), 0), dip2px(getContext(), 20), dip2px(getContext(), 0));
        mProgressState.setLayoutParams(linearParams);
        mProgressState.setText(text);
        mHandler.postDelayed(dismissDialog, 1000);
    }

    /**
     * Same as onLoadingFail, but keeps the message up for one second.
     */
    public void onLoadingFailSlow(String text) {
        mProgressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mProgressState.getLayoutParams();
        linearParams.setMargins(dip2px(getContext(), 20), dip2px(getContext(), 0), dip2px(getContext(), 20), dip2px(getContext(), 0));
        mProgressState.setLayoutParams(linearParams);
        mProgressState.setText(text);
        mHandler.postDelayed(dismissDialog, 1000);
    }

    /**
     * A single shared instance, so dismiss can remove exactly this pending callback.
     */
    private Runnable dismissDialog = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    @Override
    public void dismiss() {
        // Removing first means an early dismiss does not leave the delayed runnable queued to fire
        // again later.
        mHandler.removeCallbacks(dismissDialog);
        super.dismiss();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel. At density 3.0, 20dp gives 60.5,
        // which casts to 60; at density 1.5, 15dp gives 22.5 + 0.5 = 23.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
