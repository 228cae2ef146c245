package com.youku.ui.activity.actionbar;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Puts an {@link ActionMenu} entry on a screen's options menu, under the entry's id, so that
 * onOptionsItemSelected can tell it by that id.
 */
public class ActionMenuHelper {

    public static MenuItem addMenu(Menu menu, ActionMenu actionMenu) {
        MenuItem item = menu.add(Menu.NONE, actionMenu.id, Menu.NONE, actionMenu.name);
        item.setIcon(actionMenu.drawable);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return item;
    }
}
