/*
 * Checks FansWallDetailAdapter's rows over the FansWallDetailListItem singleton. A picture-text
 * post with two comments yields five rows: the post text sits at position 1 and the first comment
 * at position 3. A comment added through the singleton and picked up by refreshData lands at
 * position 3 with the first-item flag. Deleting that comment hands the flag back to comment 7.
 * tearDown cleans the singleton and signs out, because both outlive the test.
 */
package com.youku.laifeng.fanswall.fansWallShow.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallDetailListItem;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.PictureInfo;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older post detail list: the post's pictures, text and keys first, then its comments; a new comment goes first. */
@RunWith(RobolectricTestRunner.class)
public class FansWallDetailAdapterTest {

    @After
    public void tearDown() {
        // The item list is a singleton, so without this the next test would still see this post
        // and its comments.
        FansWallDetailListItem.getInstance().clean();
        AppTestState.signOut();
    }

    @Test
    public void aPictureTextPostListsItsHeaderThenItsCommentsAndANewCommentFirst() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            FansWallGraphicObject post = new FansWallGraphicObject();
            post.setType(1);
            post.setContent("hello wall");
            post.cn = 2;
            PictureInfo picture = new PictureInfo();
            picture.thumbnailUrl = "http://127.0.0.1/1.jpg";
            post.pictures.add(picture);
            FansWallDetailListItem items = FansWallDetailListItem.getInstance();
            items.initItem(post);
            items.addCommentInfos(new JSONArray("[{\"id\":7,\"uid\":\"2\",\"nn\":\"ann\",\"con\":\"nice\"},"
                    + "{\"id\":8,\"uid\":\"3\",\"nn\":\"bob\",\"con\":\"great\"}]"));

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ListView listView = new ListView(activity);
            activity.setContentView(listView);
            FansWallDetailAdapter adapter = new FansWallDetailAdapter(activity, "123", listView, "k", "", post);
            listView.setAdapter(adapter);
            // Three header rows (picture, text, keys) plus two comments give 5.
            assertEquals(5, adapter.getCount());
            View text = adapter.getView(1, null, listView);
            assertEquals("hello wall", ((TextView) text.findViewById(R.id.fanswall_detail_shared_text)).getText().toString());
            // Position 3 is the first comment, so its trigon view is visible and it reads "nice".
            View first = adapter.getView(3, null, listView);
            assertEquals(View.VISIBLE, first.findViewById(R.id.layout_fans_comment_trigon).getVisibility());
            assertEquals("nice", ((TextView) first.findViewById(R.id.review_content_tv)).getText().toString());

            // Stored under id 9, which is the id deleteComment uses to remove it below.
            CommentInfo mine = items.addNewComment(64, "mine", "", 9);
            // refreshData rereads the singleton, and the count goes from 5 to 6.
            adapter.refreshData();
            assertEquals(6, adapter.getCount());
            assertSame(mine, adapter.getItem(3));
            // Only the new row at position 3 carries isFirstItem, so the comment that used to lead
            // loses it.
            assertTrue(mine.isFirstItem);
            assertFalse(((CommentInfo) adapter.getItem(4)).isFirstItem);
            items.deleteComment(9);
            // Position 3 is read without calling refreshData again, so this relies on the adapter
            // reading the singleton's list directly.
            assertEquals(7, ((CommentInfo) adapter.getItem(3)).ID);
            assertTrue(((CommentInfo) adapter.getItem(3)).isFirstItem);
        }
    }
}
