/*
 * Builds its whole view tree in code: a black root filling the parent, with a centred spinner, a
 * centred retry text and a top-left back text. The spinner and the retry text start hidden, and
 * the back text is always shown. Each of the four show and hide methods toggles one view, and the
 * page wires clicks through setBackListener and setRetryListener.
 */
package com.youku.laifeng.livestudio.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youku.laifeng.livestudio.R;

/**
 * The live page's cover while the room loads: a spinner, and after a failure a retry and a back
 * button.
 */
public class LoadingRetryView extends FrameLayout {

    private final ProgressBar progress;
    private final TextView retry;
    private final TextView back;

    public LoadingRetryView(Context context) {
        super(context);
        FrameLayout root = new FrameLayout(context);
        // The root carries a resource id so that it can be looked up by that id.
        root.setId(R.id.dago_container_loading_root);
        root.setBackgroundColor(Color.BLACK);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        root.addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The retry text and the spinner share the centre, and each method changes only its own
        // view, so showing both draws one over the other.
        retry = button(context, "加载失败，点击重试");
        root.addView(retry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        back = button(context, "返回");
        root.addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        progress.setVisibility(GONE);
        retry.setVisibility(GONE);
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // Padding is in pixels and widens the tap area around the short labels.
        view.setPadding(30, 30, 30, 30);
        return view;
    }

    public void setBackListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setRetryListener(OnClickListener listener) {
        retry.setOnClickListener(listener);
    }

    public void startLoading() {
        progress.setVisibility(VISIBLE);
    }

    public void stopLoading() {
        progress.setVisibility(GONE);
    }

    public void showRetry() {
        retry.setVisibility(VISIBLE);
    }

    public void hideRetry() {
        retry.setVisibility(GONE);
    }
}
