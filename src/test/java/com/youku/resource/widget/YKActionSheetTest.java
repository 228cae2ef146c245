/*
 * Fills a YKActionSheet's actions field directly with two items from the item helper, shows the
 * sheet through a fragment manager and inspects the dialog's list. The list holds three children
 * for two actions, with the delete item at index 2. The test checks the warning style's color,
 * that the listener receives the view tagged with the action id, and that cancel dismisses the
 * sheet.
 */
package com.youku.resource.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.resource.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The action sheet: its actions in a list with a gap between them, each with its look and tap; cancel closes it. */
@RunWith(RobolectricTestRunner.class)
public class YKActionSheetTest {

    @Test
    public void showsItsActionsAndTapsOneThenCancelCloses() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Object> tapped = new ArrayList<>();
        YKActionSheet sheet = new YKActionSheet();
        // actions is set from outside before show, so the sheet builds its list from these items.
        sheet.actions = new ArrayList<>();
        sheet.actions.add(item(sheet, 1, "describe", "Who sees this post", null));
        sheet.actions.add(item(sheet, 2, "warning", "Delete", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapped.add(v.getTag());
            }
        }));
        sheet.show(host.getSupportFragmentManager(), "sheet");
        // DialogFragment.show commits a transaction, so the main looper is idled before getDialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = sheet.getDialog();
        assertTrue(dialog.isShowing());
        LinearLayout list = (LinearLayout) dialog.findViewById(R.id.actionsheet_list);
        // Two actions give three children, so the second action sits at index 2.
        assertEquals(3, list.getChildCount());
        TextView delete = (TextView) list.getChildAt(2);
        assertEquals("Delete", delete.getText().toString());
        // The warning style maps to the cr_1 color.
        assertEquals(host.getResources().getColor(R.color.cr_1), delete.getCurrentTextColor());
        delete.performClick();
        // The tag is the boxed action id 2, so assertEquals compares Integer with Integer.
        assertEquals(2, tapped.get(0));

        dialog.findViewById(R.id.actionsheet_cancel).performClick();
        // Cancel's dismissal runs through the looper before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * ActionItem is an inner class, so each item is created through the sheet instance with
     * sheet.new.
     */
    private static YKActionSheet.ActionItem item(YKActionSheet sheet, int id, String style, String text,
            View.OnClickListener listener) {
        YKActionSheet.ActionItem item = sheet.new ActionItem();
        item.actionId = id;
        item.style = style;
        item.text = text;
        item.onClickListener = listener;
        return item;
    }
}
