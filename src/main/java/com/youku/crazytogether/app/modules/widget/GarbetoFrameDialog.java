/*
 * A fixed-style dialog that wraps caller-supplied content in a container with a close button. The
 * constructor inflates the frame layout and wires the button; onCreate then sizes the window to
 * full width, dims the background and makes the dialog non-cancelable, so the close button is the
 * only built-in way out. Clicking close dismisses the dialog first and then notifies an optional
 * CloseListener.
 */
package com.youku.crazytogether.app.modules.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youku.laifeng.core.R;

public class GarbetoFrameDialog extends Dialog implements View.OnClickListener {
    private FrameLayout contentContainer;
    private ImageView mDialogCloseButton;
    private CloseListener closeListener;

    public GarbetoFrameDialog(@NonNull Context context) {
        // Falls back to the module's base dialog style.
        this(context, R.style.lf_module_dialog_base_style);
    }

    public GarbetoFrameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initView must run first because setupView uses the close button it looks up.
        initView();
        setupView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        window.setDimAmount(0.5f);
        window.setWindowAnimations(R.style.lf_module_dialog_bottom_anim);

        // Back key and outside touches do not close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // Skips dismissal when not showing, so calling dismiss repeatedly or before show does
        // nothing.
        if (this.isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }


    private void initView() {
        View root = getLayoutInflater().inflate(R.layout.lf_dialog_frame_container, null);
        contentContainer = (FrameLayout) root.findViewById(R.id.lf_dialog_frame_content_container);
        mDialogCloseButton = (ImageView) root.findViewById(R.id.lf_dialog_frame_close_button);
        setContentView(root);
    }


    private void setupView() {
        mDialogCloseButton.setOnClickListener(this);
    }


    /**
     * Replaces any earlier content, so the container holds at most one caller view at a time.
     */
    public void addContentView(View contentView) {
        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
    }

    @Override
    public void onClick(View v) {
        // The listener is called after dismiss, so it sees the dialog already closed.
        if (v.getId() == R.id.lf_dialog_frame_close_button) {
            dismiss();
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    public interface CloseListener {
        void onClose();
    }
}
