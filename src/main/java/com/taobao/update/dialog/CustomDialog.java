/*
 * Builds the update prompt dialog from an inflated layout. The Builder collects the message,
 * title, button text and listeners, and create wires the close button, the cancel path and the
 * image button to those listeners. show then removes background dimming and sizes the window from
 * fixed pixel numbers passed through px2dip.
 */
package com.taobao.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.taobao.tao.update.common.R;

public class CustomDialog extends Dialog {
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    /**
     * Converts dp to pixels, adding 0.5 so the truncating cast rounds to nearest: 10dp at density
     * 2.0 gives 20.5, which becomes 20.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Truncates after scaling, so at density 3.0, 560 becomes 840 and 840 becomes 1260; at density
     * 2.0 the value is unchanged.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // scales by half the display density
        return (int) (pxValue * (scale / 2));
    }

    /**
     * Private, so instances come only from Builder.create.
     */
    private CustomDialog(Context context) {
        super(context);
    }

    /**
     * Runs after super.show so the window attributes are changed on the dialog being shown. The
     * fixed 560 by 840 goes through px2dip, so at density 3.0 the window is 840 by 1260. The
     * transparent background means only the inflated layout is drawn.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0f;
        params.width = 560; //宽度固定
        params.height = 840;
        params.width = px2dip(getContext(),params.width);
        params.height = px2dip(getContext(),params.height);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Builder class for creating CustomDialog instances
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String positiveText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private View contentView;
        /**
         * The context supplies the string lookups in the int setters and the inflater in create.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // The resource must be plain text, because getText returns a CharSequence and the cast
            // to String fails for styled text.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button listener
         */
        public Builder setNegativeButton(OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public CustomDialog create() {
            // Inflates the layout, copies the listeners onto the new dialog and wires the close,
            // cancel and image-button paths. If no message is set, the layout's own text stays in
            // place.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context);
            final View layout = inflater.inflate(R.layout.custom_update_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            View card_view = layout.findViewById(R.id.card_view);
            if(negativeListener!=null){
                dialog.negativeListener = negativeListener;
            }
            if(positiveListener!=null){
                dialog.positiveListener = positiveListener;
            }

            // Touching outside or pressing back cancels the dialog. The cancel listener then
            // dismisses it and reports BUTTON_NEGATIVE, the same as the close button.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    if(negativeListener!=null){
                        negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });

            layout.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if(negativeListener!=null){
                        negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });

            // The image button is only wired when a positive listener exists; without one, tapping
            // it does nothing.
            if (positiveListener != null) {
                card_view.findViewById(R.id.image_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            // set the content message
            if (!TextUtils.isEmpty(message)) {
                ((TextView) layout.findViewById(R.id.text_content)).setText(message);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
