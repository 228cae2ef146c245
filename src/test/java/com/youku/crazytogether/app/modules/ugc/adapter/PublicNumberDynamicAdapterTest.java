/*
 * Builds the public number's post adapter over two posts and reuses one row view for both. The row
 * first shows the sponsors of a post with a feed id, then must hide them when reused for a post
 * without one.
 */
package com.youku.crazytogether.app.modules.ugc.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.youku.crazytogether.R;
import com.youku.laifeng.ugc.model.BaseFansWallInfo;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The public number's post rows: a post that cannot be sponsored shows no sponsors. */
@RunWith(RobolectricTestRunner.class)
public class PublicNumberDynamicAdapterTest {

    /**
     * A type-1 post with the given feed id and sponsor count. Its nickname equals the name passed
     * to the adapter below.
     */
    private static FansWallGraphicObject post(String feedId, long sponsors) {
        FansWallGraphicObject post = new FansWallGraphicObject();
        post.setType(1);
        post.setFeedId(feedId);
        post.sponsorNum = sponsors;
        post.nn = "City radio";
        return post;
    }

    @Test
    public void aRowReusedForAPostWithNoFeedIdHidesTheSponsors() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        List<BaseFansWallInfo> posts = new ArrayList<>();
        posts.add(post("f1", 3));
        // The second post has no feed id and zero sponsors, so it cannot be sponsored.
        posts.add(post(null, 0));
        PublicNumberDynamicAdapter adapter = new PublicNumberDynamicAdapter(activity, list, posts, "", "123", "City radio", "",
                new FrameLayout(activity));

        // A row built fresh for the first post, which has feed id f1 and 3 sponsors, shows the
        // sponsor layout.
        View row = adapter.getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.dynamic_sponsor_layout).getVisibility());
        // Passing the first row as convertView makes the adapter reuse it. The sponsor layout that
        // was visible for post 0 must then be set to GONE for post 1.
        adapter.getView(1, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.dynamic_sponsor_layout).getVisibility());
    }
}
