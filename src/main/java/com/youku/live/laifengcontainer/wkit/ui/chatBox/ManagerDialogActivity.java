/*
 * A dialog-only Activity started through newIntent, which packs the room id, the target user and
 * the top-view flag into extras. onCreate builds one LiveManageController from those extras and
 * shares it with every dialog it opens. show ties each dialog's dismissal to finishing the
 * Activity. When the top dialog hands on to a chosen action, it first removes its own dismiss
 * listener, so closing it does not finish the Activity before the next dialog appears.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.live.dago.widgetlib.view.management.BanSpeakDialog;
import com.youku.live.dago.widgetlib.view.management.KickoutDialog;
import com.youku.live.dago.widgetlib.view.management.LiveManageController;
import com.youku.live.dago.widgetlib.view.management.LiveManageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A room manager's actions on one user of the chat: banning from chat or kicking out, each for a
 * time chosen in its own dialog. With the top view the manager first picks the action; without it
 * the ban dialog opens at once. The screen closes with its last dialog.
 */
public class ManagerDialogActivity extends Activity {

    /**
     * Extra keys; newIntent and onCreate must read and write the same names.
     */
    private static final String EXTRA_INC_TOP_VIEW = "incTopView";
    private static final String EXTRA_ROOM_ID = "roomId";
    private static final String EXTRA_TARGET_USER_ID = "targetUserId";

    private LiveManageController mController;

    public static Intent newIntent(boolean incTopView, String roomId, String targetUserId) {
        // The intent is built on the application context rather than on a caller's Activity.
        Intent intent = new Intent(AppContext.getContext(), ManagerDialogActivity.class);
        intent.putExtra(EXTRA_INC_TOP_VIEW, incTopView);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_TARGET_USER_ID, targetUserId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mController = new LiveManageController(this, intent.getStringExtra(EXTRA_ROOM_ID), intent.getStringExtra(EXTRA_TARGET_USER_ID));
        // A missing flag reads as false, so an intent without it opens the ban dialog directly.
        if (intent.getBooleanExtra(EXTRA_INC_TOP_VIEW, false)) {
            show(new TopDialog());
        } else {
            show(new BanSpeakDialog(this, mController));
        }
    }

    private void show(LiveManageDialog dialog) {
        // Any dismissal of a dialog passed through here finishes the Activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }

    /** The choice of action; a pick hands on to that action's dialog. */
    private class TopDialog extends LiveManageDialog {

        TopDialog() {
            super(ManagerDialogActivity.this, mController);
        }

        @Override
        public String getDialogTitle() {
            return "管理";
        }

        @Override
        public List<DialogItemEntry> getDialogItems() {
            // Both follow-up dialogs are built when the list is built, before any pick is made.
            List<DialogItemEntry> items = new ArrayList<>();
            items.add(entry("禁言", new BanSpeakDialog(ManagerDialogActivity.this, mController)));
            items.add(entry("踢出", new KickoutDialog(ManagerDialogActivity.this, mController)));
            return items;
        }

        private DialogItemEntry entry(String name, final LiveManageDialog next) {
            DialogItemEntry entry = new DialogItemEntry();
            entry.itemName = name;
            entry.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dropping the listener first keeps this dismiss from finishing the Activity.
                    // next gets its own finishing listener through show.
                    setOnDismissListener(null);
                    dismiss();
                    ManagerDialogActivity.this.show(next);
                }
            };
            return entry;
        }
    }
}
