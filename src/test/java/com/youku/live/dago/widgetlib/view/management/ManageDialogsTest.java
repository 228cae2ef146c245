/*
 * Tests the room manager's ban and kick dialogs with a controller whose two request methods only
 * record their type. The ban dialog's first item is labelled "10分钟" and its second item requests a
 * ban of type 2. The kick dialog's first item requests a kick of type 1.
 */
package com.youku.live.dago.widgetlib.view.management;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManageDialogsTest {

    /**
     * Records the calls as "ban<type>;" and "kick<type>;" in the order they are made.
     */
    private final StringBuilder requests = new StringBuilder();

    @Test
    public void managerBansAndKicksForTheChosenTime() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LiveManageController controller = new LiveManageController(activity, "100", "200") {
            @Override
            public void requestUserBanSpeak(int type) {
                requests.append("ban").append(type).append(';');
            }

            @Override
            public void requestUserKickout(int type) {
                requests.append("kick").append(type).append(';');
            }
        };
        List<LiveManageDialog.DialogItemEntry> banItems = new BanSpeakDialog(activity, controller).getDialogItems();
        assertEquals("10分钟", banItems.get(0).itemName);
        banItems.get(1).listener.onClick(null);
        new KickoutDialog(activity, controller).getDialogItems().get(0).listener.onClick(null);
        assertEquals("ban2;kick1;", requests.toString());
    }
}
