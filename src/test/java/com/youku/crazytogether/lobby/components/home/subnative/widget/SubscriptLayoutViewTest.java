/*
 * Checks that filling a SubscriptLayoutView twice with the same badge leaves exactly one badge
 * view. It also checks that the badge's layout params carry no ABOVE rule.
 */
package com.youku.crazytogether.lobby.components.home.subnative.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * A badge layout filled a second time, as a reused card is, shows only the new badges.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptLayoutViewTest {

    @Test
    public void secondFillReplacesTheBadges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubscriptLayoutView view = new SubscriptLayoutView(activity);
        HomeModel.SubscriptModel badge = new HomeModel.SubscriptModel();
        // Type 2 and position 3 are the values this badge is placed with; nothing else about them
        // is asserted.
        badge.type = 2;
        badge.position = 3;
        badge.text = "new";
        view.setSubscriptInfo(Collections.singletonList(badge));
        // The same one-badge list is given again, as a reused card would receive it.
        view.setSubscriptInfo(Collections.singletonList(badge));

        // One child means the first fill's view was removed; two would mean badges pile up on
        // reuse.
        assertEquals(1, view.getChildCount());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getChildAt(0).getLayoutParams();
        // getRule returns 0 when no ABOVE anchor is set, so the badge must not be stacked above
        // another view.
        assertEquals(0, lp.getRule(RelativeLayout.ABOVE));
    }
}
