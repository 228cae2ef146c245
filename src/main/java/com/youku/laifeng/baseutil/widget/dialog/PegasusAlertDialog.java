package com.youku.laifeng.baseutil.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.baselib.R;

/**
 * Static helpers that show a message dialog built from lf_alert_dialog_view. Each call shows the
 * dialog at once and returns nothing, so the caller keeps no handle to it.
 */
public class PegasusAlertDialog {

    /**
     * Create a Dialog with a single "OK" button that does nothing but close it
     *
     * @param context who own this dialog
     * @param msg     the text to display in the dialog
     */
    public static void ShowAlertDialog(Context context, String msg) {

        // The empty listener is needed because a button is added only when its listener is
        // non-null. The empty negative text and null listener leave the negative button out.
        PegasusAlertDialog.ShowAlertDialog(context, msg, "OK",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, "", null);

    }

    /**
     * Create a Dialog prompting the user on a choice of two options
     *
     * @param context           who own this dialog
     * @param msg               the text to display in the dialog
     * @param posebuttonname    positive text to button
     * @param posenamelistener  the positive button listener
     * @param negabuttonname    negative text to button
     * @param negenamelistener  the negative button listener
     * @param cancellistener    the cancel listener
     * @param dismisslistener   the dismiss listener
     *
     */
    public static void ShowAlertDialog(Context context, String msg, String posebuttonname, OnClickListener posenamelistener,
            String negabuttonname, OnClickListener negenamelistener, OnCancelListener cancellistener,
            OnDismissListener dismisslistener) {

        // Only the builder gets this themed context. The message view is inflated from the
        // caller's context, so it keeps the caller's theme.
        Context mthemewrapper = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mthemewrapper = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            mthemewrapper = new ContextThemeWrapper(context, android.R.style.Theme_Light_NoTitleBar);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View view_alert = inflater.inflate(R.layout.lf_alert_dialog_view, null);
        TextView tx_message = (TextView)view_alert.findViewById(R.id.alertdialog_message);
        tx_message.setText(msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(mthemewrapper);
        // This overload builds the dialog first, then sets the view, buttons and listeners on it
        // directly.
        AlertDialog dlg_alter = builder.create();
        dlg_alter.setView(view_alert);
        // A button is added only when its text is non-empty and its listener is non-null. Null
        // button text throws from equals, so callers pass "" to omit a button.
        if (!posebuttonname.equals("") && posenamelistener != null) {
            dlg_alter.setButton(AlertDialog.BUTTON_POSITIVE, posebuttonname, posenamelistener);
        }
        if (!negabuttonname.equals("") && negenamelistener != null) {
            dlg_alter.setButton(AlertDialog.BUTTON_NEGATIVE, negabuttonname, negenamelistener);
        }

        // Null cancel or dismiss listeners are accepted and simply leave that callback unset.
        dlg_alter.setOnCancelListener(cancellistener);

        dlg_alter.setOnDismissListener(dismisslistener);
        dlg_alter.show();
    }


    /**
     * Same dialog as above without cancel or dismiss listeners. Here the builder's show() creates
     * and shows it in one step.
     */
    public static void ShowAlertDialog(Context context, String msg, String posebuttonname, OnClickListener posenamelistener,
            String negabuttonname, OnClickListener negenamelistener) {
        Context mthemewrapper = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mthemewrapper = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            mthemewrapper = new ContextThemeWrapper(context, android.R.style.Theme_Light_NoTitleBar);
        }

        View view_alert = LayoutInflater.from(context).inflate(R.layout.lf_alert_dialog_view, null);
        TextView tx_message = (TextView)view_alert.findViewById(R.id.alertdialog_message);
        tx_message.setText(msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(mthemewrapper);
        builder.setView(view_alert);
        if (!posebuttonname.equals("") && posenamelistener != null) {
            builder.setPositiveButton(posebuttonname, posenamelistener);
        }
        if (!negabuttonname.equals("") && negenamelistener != null) {
            builder.setNegativeButton(negabuttonname, negenamelistener);
        }
        builder.show();
    }


    /**
     * Single-button variant: the negative button is always omitted.
     */
    public static void ShowAlertDialog(Context context, String msg, String posebuttonname, OnClickListener posenamelistener) {
        PegasusAlertDialog.ShowAlertDialog(context, msg, posebuttonname, posenamelistener, "", null);
    }


}
