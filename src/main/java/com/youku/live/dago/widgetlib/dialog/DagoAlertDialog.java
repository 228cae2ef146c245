/*
 * Builds a centered, fixed-width alert dialog with a title, content text and up to two buttons.
 * Chained setters fill in the text and click callbacks before show is called. The constructor
 * inflates the layout and looks up every view, so the setters can run before onCreate. onCreate
 * then installs the inflated root as content and sizes the window, and show decides the divider's
 * visibility from the two buttons' state at that moment. Each non-constructor method first checks
 * the static IpChange through AndroidInstantRuntime.support; when it reports support, the method
 * hands its arguments to ipc$dispatch and skips its own body.
 */
package com.youku.live.dago.widgetlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.interactive.utils.DensityUtil;

public class DagoAlertDialog extends Dialog {
    /**
     * Checked at the start of each non-constructor method; while support reports false for it,
     * each method runs its own body.
     */
    private static transient IpChange $ipChange;
    private View rootView;
    private ImageView bgImageView;
    private TextView titleView;
    private TextView contentTextView;
    private TextView cancelButton;
    private View buttonDivider;
    private TextView confirmButton;
    /**
     * Shared by both buttons; it receives the dialog so the handler can dismiss it, because a
     * click does not dismiss the dialog on its own.
     */
    public interface ButtonClickListener{
        void onButtonClick(DagoAlertDialog dialog);
    }
    public DagoAlertDialog(@NonNull Context context) {
        // Falls back to the library's own alert dialog theme.
        this(context, R.style.dago_pgc_alert_dialog_theme);
    }

    public DagoAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Views are built here rather than in onCreate so the setters can fill them before show
        // triggers onCreate.
        initView(context);
    }

    private void initView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34774")) {
            change.ipc$dispatch("34774", new Object[]{this, context});
            return;
        }
        // Inflated with no parent, so the window layout params applied in setDialogWindow decide
        // the dialog's size.
        rootView = LayoutInflater.from(context).inflate(R.layout.dago_alert_dialog, null);
        bgImageView = (ImageView)rootView.findViewById(R.id.dago_alert_dialog_bg_img);

        titleView = (TextView) rootView.findViewById(R.id.dago_alert_dialog_title);
        contentTextView = (TextView) rootView.findViewById(R.id.dago_alert_dialog_content);
        cancelButton = (TextView) rootView.findViewById(R.id.dago_alert_dialog_cancel_btn);
        buttonDivider = rootView.findViewById(R.id.dago_alert_dialog_btn_divider);
        confirmButton = (TextView) rootView.findViewById(R.id.dago_alert_dialog_confirm_btn);
        // Loads the background image from a fixed remote address into the background view through
        // Phenix.
        Phenix.instance().load("https://img.alicdn.com/imgextra/i4/O1CN01Fwwutn1akabnRVEeC_!!6000000003368-2-tps-560-180.png").into(bgImageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34779")) {
            change.ipc$dispatch("34779", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        // Neither an outside touch nor the back key closes the dialog, so closing is left to the
        // button listeners or other callers of dismiss.
        setCancelable(false);
        setContentView(rootView);
        setDialogWindow();
    }

    private void setDialogWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34781")) {
            change.ipc$dispatch("34781", new Object[]{this});
            return;
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // The width is 280 passed through DensityUtil.dip2px and is used as the pixel width,
            // while the height follows the content.
            params.width = DensityUtil.dip2px(getContext(), 280f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34783")) {
            change.ipc$dispatch("34783", new Object[]{this});
            return;
        }
        // The divider is decided after super.show, using the button visibility left by the
        // setters. For example, setCancelButton with empty text makes cancel GONE, so the divider
        // becomes GONE. Setter calls made after show do not update the divider until show runs
        // again.
        super.show();
        // show the button divider only when both buttons are visible
        if (confirmButton != null && cancelButton != null) {
            buttonDivider.setVisibility(
                    confirmButton.getVisibility() == View.VISIBLE && cancelButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE
            );
        }
    }

    public DagoAlertDialog setTitleText(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34786")) {
            return (DagoAlertDialog)change.ipc$dispatch("34786", new Object[]{this, title});
        }
        // A null or empty title leaves whatever text the view already holds.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        return this;
    }



    public DagoAlertDialog setContentText(String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34787")) {
            return (DagoAlertDialog)change.ipc$dispatch("34787", new Object[]{this, content});
        }
        // The same rule as the title applies here: null or empty content keeps the current text.
        if (contentTextView != null && !TextUtils.isEmpty(content)) {
            contentTextView.setText(content);
        }
        return this;
    }

    public DagoAlertDialog setCancelButton(String cancelButtonText,final ButtonClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34788")) {
            return (DagoAlertDialog)change.ipc$dispatch("34788", new Object[]{this, cancelButtonText, listener});
        }
        if (cancelButton != null) {
            // Null or empty text hides the button, but the listener is still attached. A null
            // listener makes clicks do nothing, which leaves a non-cancelable dialog open.
            cancelButton.setText(cancelButtonText);
            cancelButton.setVisibility(TextUtils.isEmpty(cancelButtonText) ? View.GONE : View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange clickChange = $ipChange;
                    if (AndroidInstantRuntime.support(clickChange, "34792")) {
                        clickChange.ipc$dispatch("34792", new Object[]{this, v});
                        return;
                    }
                    if (listener != null) {
                        listener.onButtonClick(DagoAlertDialog.this);
                    }
                }
            });
        }
        return this;
    }

    public DagoAlertDialog setConfirmButton(String confirmButtonText, final ButtonClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34789")) {
            return (DagoAlertDialog)change.ipc$dispatch("34789", new Object[]{this, confirmButtonText, listener});
        }
        if (confirmButton != null) {
            // Follows the same rules as the cancel button: empty text hides it, and the listener
            // must dismiss the dialog itself.
            confirmButton.setText(confirmButtonText);
            confirmButton.setVisibility(TextUtils.isEmpty(confirmButtonText) ? View.GONE : View.VISIBLE);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange clickChange = $ipChange;
                    if (AndroidInstantRuntime.support(clickChange, "34736")) {
                        clickChange.ipc$dispatch("34736", new Object[]{this, v});
                        return;
                    }
                    if (listener != null) {
                        listener.onButtonClick(DagoAlertDialog.this);
                    }
                }
            });
        }
        // Returning this lets the setters be chained before show.
        return this;
    }

}
