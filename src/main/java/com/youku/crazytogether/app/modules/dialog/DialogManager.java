package com.youku.crazytogether.app.modules.dialog;

import android.app.Dialog;

import java.util.LinkedList;

/**
 * Shows the app's dialogs one at a time. showDialog shows a dialog now; addDialog queues it behind
 * the one showing; dismissCurrent ends the current one and shows the next in the queue.
 */
public class DialogManager {

    private static final DialogManager instance = new DialogManager();

    private final LinkedList<Dialog> queue = new LinkedList<>();
    private Dialog current;

    public static DialogManager getInstance() {
        return instance;
    }

    public void showDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        current = dialog;
        dialog.show();
    }

    public void addDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (current != null && current.isShowing()) {
            queue.add(dialog);
        } else {
            showDialog(dialog);
        }
    }

    public void dismissCurrent() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
        Dialog next = queue.poll();
        if (next != null) {
            showDialog(next);
        }
    }
}
