/*
 * Builds a bottom action sheet as a DialogFragment. onCreateDialog inflates the sheet layout,
 * makes the cancel view dismiss the dialog, and turns each entry of the actions list into a
 * styled, tagged text row, with divider views between rows. The actions list must be set before
 * the dialog is created, because onCreateDialog reads its size directly. InnerDialog, when shown,
 * pins its window to the bottom-left at full width and content height with no decor padding.
 */
package com.youku.resource.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.youku.resource.R;

import java.util.ArrayList;

/**
 * A list dialog shown at the bottom of the screen, with a cancel button
 * below the action items.
 * The action items are taken from {@link #actions}.
 */

public class YKActionSheet extends DialogFragment {
    /**
     * Read once in onCreateDialog, so changes made after the dialog is built do not show.
     */
    ArrayList<ActionItem> actions;
    private LinearLayout actionContainer;
    private View cancelView;
    private InnerDialog dialog;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog is created before the activity check, so a detached fragment gets an empty
        // dialog with no content view instead of failing.
        dialog = new InnerDialog(getActivity());
        if (getActivity() == null) {
            return dialog;
        }
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.resource_ykactionsheet, null);
        cancelView = inflate.findViewById(R.id.actionsheet_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        actionContainer = (LinearLayout) inflate.findViewById(R.id.actionsheet_list);

        // Null entries get no row but still count for dividers: for [A, null, B] the container
        // holds A, divider, divider, B.
        for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i) != null)
                addAction(actions.get(i).actionId, actions.get(i).style, actions.get(i).text, actions.get(i).onClickListener);
            // A divider follows every entry except the last, so nothing trails the final row.
            if (i != actions.size() - 1) {
                addDivider();
            }
        }

        dialog.setContentView(inflate);
        return dialog;
    }


    @Override
    public void onDestroyView() {
        // The view references are dropped so the fragment does not keep the inflated layout after
        // its view is gone.
        actionContainer = null;
        cancelView = null;
        super.onDestroyView();
        dialog = null;
    }

    private void addAction(int actionId, String style, String title, View.OnClickListener onClickListener) {
        YKTextView actionText = new YKTextView(getActivity());
        actionText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        actionText.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dim_6), 0, getResources().getDimensionPixelOffset(R.dimen.dim_6));
        actionText.setGravity(Gravity.CENTER);
        int styleId;
        // The style string is first mapped to an index and then to an appearance. An unknown
        // string gives -1, which falls to the same branch as "default".
        switch (style) {
            case "warning":
                styleId = 0;
                break;
            case "disable":
                styleId = 1;
                break;
            case "describe":
                styleId = 2;
                break;
            case "describe_2lines":
                styleId = 3;
                break;
            case "default":
                styleId = 4;
                break;
            default:
                styleId = -1;
        }

        switch (styleId) {
            case 0:
                actionText.setStyle("text_view_1b");
                actionText.setTextColor(getResources().getColor(R.color.cr_1));
                break;
            case 1:
                actionText.setStyle("text_view_1b");
                actionText.setTextColor(getResources().getColor(R.color.cg_3));
                break;
            case 2:
                actionText.setStyle("text_view_5b");
                actionText.setTextColor(getResources().getColor(R.color.cg_2));
                break;
            case 3:
                actionText.setStyle("text_view_5c");
                actionText.setTextColor(getResources().getColor(R.color.cg_2));
                break;
            case 4:
            // "default" and unknown styles keep the style's own text color, because only the other
            // cases set one.
            default:
                actionText.setStyle("text_view_1b");
                break;
        }
        // The actionId is stored as the row's tag, so a listener that receives the clicked view
        // can read the id back with getTag().
        actionText.setTag(actionId);
        actionText.setText(title);
        actionText.setOnClickListener(onClickListener);
        //noinspection ConstantConditions
        actionContainer.addView(actionText);
    }


    private void addDivider() {
        View actionsheet_action_gap_view = new View(getActivity());
        actionsheet_action_gap_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.actionsheet_action_gap)));
        actionsheet_action_gap_view.setBackgroundColor(getResources().getColor(R.color.cg_4));
        actionContainer.addView(actionsheet_action_gap_view);
    }

    /**
     * A non-static inner class, so instances are created through a sheet, as sheet.new
     * ActionItem(). Style should be one of the five strings handled in addAction.
     */
    public class ActionItem {
        public int actionId;
        public String style;//five style: warning/disable/describe/describe_2lines/default
        public String text;
        public View.OnClickListener onClickListener;
    }

    public class InnerDialog extends Dialog {
        public InnerDialog(@NonNull Context context) {
            super(context, R.style.YKAcitonSheetDialog);
        }

        @Override
        public void show() {
            super.show();
            // The window is changed after super.show(), and it is reached through the fragment's
            // getDialog() rather than through this dialog directly.
            Window dialogWindow = YKActionSheet.this.getDialog().getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Clearing the decor padding lets the MATCH_PARENT width actually reach the screen
            // edges.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setAttributes(lp);
        }
    }
}
