/*
 * Builds the room activity and a DagoNoticeComponent whose FrameLayout host starts with no
 * children. A hierarchy listener records the text of every child added to the host, because a
 * notice can play and be removed before the check runs. The test puts room info carrying a theme,
 * polls until something is recorded, and asserts that the recorded text contains the theme. The
 * component is destroyed in a finally block. The text helper collects the text from each added
 * view.
 */
package com.youku.live.laifengcontainer.wkit.component.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.weex.ui.action.BasicComponentData;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.WidgetInstance;
import com.youku.live.widgets.widgets.weex.WeexInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Room notices: once the room is known, its theme runs as a notice over the room. */
@RunWith(RobolectricTestRunner.class)
public class DagoNoticeTest {

    @Test
    public void theRoomsThemeRunsAsANoticeOnceTheRoomIsKnown() throws Exception {
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                new Intent().putExtra("intent.room.id", "12345")).setup().get();
        WidgetInstance engine = ReflectionHelpers.callInstanceMethod(room, "getInstance");
        DagoNoticeComponent notices = new DagoNoticeComponent(new WeexInstance(room, engine), null, new BasicComponentData());
        FrameLayout host = (FrameLayout) notices.getHostView();
        assertEquals(0, host.getChildCount());
        // a notice plays and leaves again; what came onto the page is kept
        final StringBuilder shown = new StringBuilder();
        // Only additions are recorded; removals are ignored, so a notice that has already left
        // still counts.
        host.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.append(text(child));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        LaifengRoomInfoData info = new LaifengRoomInfoData();
        info.room = new LaifengRoomInfoData.RoomData();
        info.room.id = 12345L;
        info.room.startTime = 0L;
        info.room.screenId = 2L;
        info.room.type = 1;
        info.room.liveStatus = 1;
        info.room.theme = "Tonight: songs";
        info.anchor = new LaifengRoomInfoData.AnchorData();
        info.anchor.id = 9L;
        engine.putData("mtop.youku.laifeng.ilm.getLfRoomInfo", info);
        // This loop runs up to 50 rounds of 20 ms, about one second. The sleep gives background
        // threads time to work, and the idle runs main-looper tasks. The loop stops as soon as any
        // text has been recorded.
        for (int i = 0; i < 50 && shown.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        try {
            // The recorded text is the failure message, so a failing run shows what did appear.
            assertTrue(shown.toString(), shown.toString().contains("Tonight: songs"));
        } finally {
            // The component is destroyed even when the assertion fails.
            notices.destroy();
        }
    }

    /**
     * A TextView returns its own text. A ViewGroup returns each child's text, found depth first
     * and each followed by a newline. Any other view returns an empty string. For example, a group
     * holding TextViews "a" and "b" gives "a\nb\n".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }
}
