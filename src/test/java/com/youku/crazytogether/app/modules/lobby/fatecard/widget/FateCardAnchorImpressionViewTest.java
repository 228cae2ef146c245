/*
 * Exercises the fate-card impression row when it is reused for another anchor. It fills the row
 * with one tagged anchor, then fills it again with an anchor that has no tags. The row's tag
 * container must end up empty, not still holding the first anchor's tag.
 */
package com.youku.crazytogether.app.modules.lobby.fatecard.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.LinearLayout;

import com.youku.crazytogether.app.modules.lobby.fatecard.model.FateCardModel;
import com.youku.laifeng.core.R;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The impression row of a fate card shows the tags of the anchor on the card. */
@RunWith(RobolectricTestRunner.class)
public class FateCardAnchorImpressionViewTest {

    @Test
    public void anAnchorWithNoTagsShowsNoneOfTheAnchorBefore() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FateCardAnchorImpressionView row = new FateCardAnchorImpressionView(host);
        FateCardModel.FateCardAnchorTag tag = new FateCardModel.FateCardAnchorTag();
        tag.id = "7";
        tag.name = "Funny";
        // The first fill must show the tag, so the later empty check proves the tag was actually
        // removed.
        row.setAnchorData("5", "1", "1", Collections.singletonList(tag));
        assertNotNull(LocalGateway.withText(row, "Funny"));

        // the next card's anchor has no tags
        row.setAnchorData("6", "2", "2", Collections.<FateCardModel.FateCardAnchorTag>emptyList());
        LinearLayout tags = row.findViewById(R.id.lf_component_fate_card_anchor_impression_container);
        // Zero children means no stale tag view from the previous anchor is left.
        assertEquals(0, tags.getChildCount());
    }
}
