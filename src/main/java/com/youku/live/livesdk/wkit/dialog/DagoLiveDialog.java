/*
 * Shows a modal dialog whose texts, optional embedded view and two button callbacks come from a
 * DialogConfig. The constructor only stores the config; onCreate sets window behaviour, inflates
 * the layout and calls initView, which copies the config into the views and wires the buttons.
 * Each button runs its configured listener, if any, and then dismisses the dialog. A null config
 * falls back to built-in defaults, and a static helper rounds a view's corners on Lollipop and
 * later.
 */
package com.youku.live.livesdk.wkit.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.live.livesdk.R;

public class DagoLiveDialog extends Dialog {

    /**
     * May be null, so every read checks it first. Texts are read once in initView, but listeners
     * are looked up on each click, so a listener swapped in after creation still takes effect.
     */
    private DialogConfig config;

    /**
     * Public mutable fields with defaults: a title and two button labels, empty content, no custom
     * view, and showButtons on.
     */
    public static class DialogConfig {
        public String title = "\u63d0\u793a";
        public String content = "";
        public View contentView = null;
        public String cancelText = "\u53d6\u6d88";
        public String sureText = "\u786e\u5b9a";
        /**
         * When false, only btnCancel and viewCenter are hidden; btnSure always stays visible.
         */
        public boolean showButtons = true;
        public DialogClickListener sureClickListener;
        public DialogClickListener cancelClickListener;
    }

    private TextView textTitle;
    private TextView textContent;
    private FrameLayout contentContainer;

    public interface DialogClickListener {
        void onClick(View v);
    }

    public DagoLiveDialog(@NonNull Context context, DialogConfig config) {
        super(context, R.style.lfcontainer_DialogStyleCommon);
        this.config=config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        // Back key dismisses the dialog, while touches outside it do not.
        setCancelable(true);

        setContentView(R.layout.dago_dialog_account_security);

        initView();
    }

    /**
     * Returns without effect below API 21, for a null view or for radius <= 0. The outline is
     * computed from the view's current size at each query, so a 200x100 view with radius 30 gets
     * rect (0,0,200,100) with 30-pixel corners.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void applyRoundCorners(final View view, final int radius) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return ;
        }
        if (view == null) {
            return ;
        }
        if (radius <= 0) {
            return ;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {

            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without this, the outline would only shape shadows and children would not be clipped.
        view.setClipToOutline(true);
    }

    private void initView() {
        View root=findViewById(R.id.rootView);
        // The radius is in raw pixels, not dp, so the visible rounding changes with screen
        // density.
        applyRoundCorners(root, 30);

        textTitle=(TextView)findViewById(R.id.textTitle);
        textContent=(TextView)findViewById(R.id.textContent);
        // A null title gives empty text, and an empty title stays empty, unlike the buttons below.
        if (textTitle!=null) {
            if (config!=null && config.title!=null) {
                textTitle.setText(config.title);
            }else{
                textTitle.setText("");
            }
        }
        if (textContent!=null) {
            if (config!=null && config.content!=null) {
                textContent.setText(config.content);
            }else{
                textContent.setText("");
            }
        }

        contentContainer=(FrameLayout) findViewById(R.id.contentView);
        if (contentContainer!=null && config!=null && config.contentView!=null) {
            // The custom view fills the container; passing a view that already has a parent makes
            // addView throw.
            contentContainer.addView(config.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        Button btnCancel=(Button)findViewById(R.id.btnCancel);
        if (btnCancel!=null) {
            // Null or empty cancelText falls back to the default label.
            if (config==null || TextUtils.isEmpty(config.cancelText)) {
                btnCancel.setText("\u53d6\u6d88");
            }else{
                btnCancel.setText(config.cancelText);
            }

            btnCancel.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so an exception from it skips the
                    // dismissal.
                    if (config!=null && config.cancelClickListener!=null) {
                        config.cancelClickListener.onClick(v);
                    }
                    dismiss();
                }
            });
        }
        Button btnSure=(Button)findViewById(R.id.btnSure);
        if (btnSure!=null) {
            if (config==null || TextUtils.isEmpty(config.sureText)) {
                btnSure.setText("\u786e\u5b9a");
            }else{
                btnSure.setText(config.sureText);
            }

            btnSure.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (config!=null && config.sureClickListener!=null) {
                        config.sureClickListener.onClick(v);
                    }
                    dismiss();
                }
            });
        }

        // The cancel button and its divider are shown only when requested
        View viewCenter=findViewById(R.id.viewCenter);
        // A null config counts as showButtons being true.
        if (config==null || config.showButtons) {
            if (btnCancel!=null) {
                btnCancel.setVisibility(View.VISIBLE);
            }
            if (viewCenter != null) {
                viewCenter.setVisibility(View.VISIBLE);
            }
        }else{
            if (btnCancel!=null) {
                btnCancel.setVisibility(View.GONE);
            }
            if (viewCenter != null) {
                viewCenter.setVisibility(View.GONE);
            }
        }
    }
}
