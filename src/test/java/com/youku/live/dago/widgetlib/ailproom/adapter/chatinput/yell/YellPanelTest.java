/*
 * Checks that tapping a yell in the chat input's yell panel passes its tag, wrapped in square
 * brackets, to the input-box listener's onSendMessage, so a yell tagged "666" sends "[666]".
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.yell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.OnInputBoxListener;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.adapter.YellInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class YellPanelTest {

    /**
     * Collects every message the listener receives, so the assert sees exactly what was sent and
     * in what order.
     */
    private final StringBuilder sent = new StringBuilder();

    @Test
    public void tappingAYellSendsItsTagInBrackets() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LFBaseWidget.init(activity.getApplication());
        YellPanel panel = new YellPanel(activity);
        YellInfoBean yell = new YellInfoBean();
        yell.tag = "666";
        ArrayList<YellInfoBean> yells = new ArrayList<>();
        yells.add(yell);
        panel.setData(yells);
        // Only onSendMessage records anything; the expression-panel and dismiss callbacks do
        // nothing.
        panel.setInputBoxListener(new OnInputBoxListener() {
            public void onSendMessage(String content) {
                sent.append(content);
            }
            public void onChangeExpressionPanel(boolean show) { }
            public void onDismiss() { }
        });
        activity.setContentView(panel);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = panel.findViewById(R.id.dago_rv_yell);
        // A RecyclerView creates its item views only on measure and layout, so this fixed 1080 by
        // 800 pass is needed before getChildAt(0) returns the first yell's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        // The click goes to the row's image view, not to the row itself.
        list.getChildAt(0).findViewById(R.id.image).performClick();
        assertEquals("[666]", sent.toString());
    }
}
