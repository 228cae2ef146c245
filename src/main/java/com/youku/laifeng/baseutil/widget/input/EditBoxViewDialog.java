/*
 * Shows EditBoxView in a dialog pinned to the bottom of the screen at full width, with no dimming
 * and a transparent background. onCreate inflates the layout and fetches the input method manager,
 * and onStart applies the window layout using the owner activity's display metrics. Losing window
 * focus closes the dialog, and every dismiss first hides the soft keyboard from the edit box's
 * window. Both onCreate and dismiss use the fields set in onCreate, so dismiss only hides the
 * keyboard after onCreate has run.
 */
package com.youku.laifeng.baseutil.widget.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;

public class EditBoxViewDialog extends Dialog {

    private static transient /* synthetic */ IpChange $ipChange;
    private EditBoxView mEditBoxView;
    private InputMethodManager mInputMethodManager;

    /**
     * Uses the lf_editbox_dialog style unless a theme is passed to the other constructor.
     */
    public EditBoxViewDialog(@NonNull Context context) {
        super(context, R.style.lf_editbox_dialog);
    }

    public EditBoxViewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected EditBoxViewDialog(@NonNull Context context, boolean cancelable,
                                @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3653")) {
            ipChange.ipc$dispatch("3653", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Stays null until onCreate runs. dismiss checks it, so a dismiss before creation skips
        // hiding the keyboard.
        mInputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflated with the owner activity as context, so an owner activity should be set before
        // the dialog is shown.
        View view = View.inflate(getOwnerActivity(), R.layout.lf_dialog_editbox, null);
        setContentView(view);
        mEditBoxView = (EditBoxView) view.findViewById(R.id.lf_editBoxview);
    }

    @Override
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3656")) {
            ipChange.ipc$dispatch("3656", new Object[]{this});
            return;
        }
        super.onStart();
        // Runs on every start, once the window exists, so the bottom layout is applied again each
        // time the dialog is shown.
        setWindowAttributes(getOwnerActivity());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3658")) {
            ipChange.ipc$dispatch("3658", new Object[]{this, Boolean.valueOf(hasFocus)});
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // Any loss of focus closes the dialog. Regaining focus does nothing.
        if (!hasFocus) {
            dismiss();
        }

    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3661")) {
            ipChange.ipc$dispatch("3661", new Object[]{this});
            return;
        }
        // The keyboard is hidden before super.dismiss(), while the edit box still has its window
        // token.
        if (mInputMethodManager != null) {
            mInputMethodManager
                    .hideSoftInputFromWindow(mEditBoxView.getWindowToken(), 0);
        }
        super.dismiss();
    }

    private void setWindowAttributes(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3665")) {
            ipChange.ipc$dispatch("3665", new Object[]{this, activity});
            return;
        }
        Window window = getWindow();
        // Without a window or an owner activity the theme's layout is kept unchanged.
        if (window != null && activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is first set to the screen width in pixels, and then the attributes below
            // replace it with MATCH_PARENT and WRAP_CONTENT.
            window.setLayout(dm.widthPixels, getWindow().getAttributes().height);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            // A dim amount of 0 leaves the content behind the dialog at full brightness.
            layoutParams.dimAmount = 0.0f;
            window.setAttributes(layoutParams);
            // Color 0 is fully transparent, so only the inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }
}
