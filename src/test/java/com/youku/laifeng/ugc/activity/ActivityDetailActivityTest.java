package com.youku.laifeng.ugc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.util.AccessRightAndRoleUtilNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** An activity post opened as the feed opens a post: its own detail page shows who posted it and what it says. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailActivityTest {

    @Test
    public void activityPostOpensWithItsHead() {
        FansWallGraphicObject post = new FansWallGraphicObject();
        post.setType(13);
        post.nn = "anchor";
        ReflectionHelpers.setField(post, "content", "join us");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        AccessRightAndRoleUtilNew.launchDynamicDetailActivity(feed, 0, 0, 0, post, null, 0, "1", false);
        Intent started = shadowOf(feed).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), started.getComponent().getClassName());

        ActivityDetailActivity page = Robolectric.buildActivity(ActivityDetailActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("anchor", ((TextView) page.findViewById(R.id.dynamic_publisher_name_tv)).getText().toString());
        assertEquals("join us", ((TextView) page.findViewById(R.id.textActivityDesc)).getText().toString());
    }
}
