/*
 * Builds DynamicAttentionAdapter rows straight from getView on a plain activity and reads their
 * child views by id. Posts of types 1 and 7 are tried. Each post's fields are set directly or
 * through setters, and setEventTarget then hands the list to the adapter. The hint helper reads
 * the text of the view tagged tv inside a given child.
 */
package com.youku.crazytogether.app.modules.lobby.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older attention feed: an anchor's picture-text post row shows its name, text, sponsors and likes. */
@RunWith(RobolectricTestRunner.class)
public class DynamicAttentionAdapterTest {

    @Test
    public void anAnchorsPostRowShowsItsNameTextAndCounts() {
        // A type 1 post from role 4 with 12 sponsors and 3 likes; each count is expected as the
        // text of its button.
        FansWallGraphicObject post = new FansWallGraphicObject();
        post.setType(1);
        post.setUniqueKey("k1");
        post.setContent("hello fans");
        post.nn = "anna";
        post.role = 4;
        post.sponsorNum = 12;
        post.ln = 3;
        List<FansWallGraphicObject> posts = new ArrayList<>();
        posts.add(post);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView listView = new ListView(activity);
        // The handler is bound to the main looper, which none of these tests drain.
        DynamicAttentionAdapter adapter = new DynamicAttentionAdapter(activity, new Handler(Looper.getMainLooper()));
        adapter.setEventTarget(posts);
        // A null convertView asks for a fresh row rather than a recycled one.
        View row = adapter.getView(0, null, listView);

        assertEquals("anna", ((TextView) row.findViewById(R.id.dynamic_publisher_name_tv)).getText().toString());
        // The text sits in the first child of the dynamic_ellipsize_tv group, not in that view
        // itself.
        assertEquals("hello fans", ((TextView) ((ViewGroup) row.findViewById(R.id.dynamic_ellipsize_tv)).getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.dynamic_sponsor_layout).getVisibility());
        assertTrue(((TextView) row.findViewById(R.id.dynamic_sponsor_num_tv)).getText().toString().contains("12"));
        // The sponsor and love buttons show the raw counts 12 and 3, while the comment button
        // shows the fans_wall_comment string instead of a number.
        assertEquals("12", hint(row, R.id.dynamic_sponsor_btn));
        assertEquals("3", hint(row, R.id.dynamic_love_btn));
        assertEquals(activity.getString(R.string.fans_wall_comment), hint(row, R.id.dynamic_comment_btn));
        // With no comments set on the post, the comment layout is GONE.
        assertEquals(View.GONE, row.findViewById(R.id.dynamic_comment_layout).getVisibility());
    }

    @Test
    public void aTextPostRowGetsAView() {
        FansWallGraphicObject post = new FansWallGraphicObject();
        // Type 7 with no other field set; the adapter must still return a row for it.
        post.setType(7);
        List<FansWallGraphicObject> posts = new ArrayList<>();
        posts.add(post);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicAttentionAdapter adapter = new DynamicAttentionAdapter(activity, new Handler(Looper.getMainLooper()));
        adapter.setEventTarget(posts);

        assertNotNull(adapter.getView(0, null, new ListView(activity)));
    }

    @Test
    public void tappingAPostRowAsksForTheRightsToOpenIt() {
        FansWallGraphicObject post = new FansWallGraphicObject();
        post.setType(1);
        // anchorId is the only field set besides the type.
        post.anchorId = "5";
        List<FansWallGraphicObject> posts = new ArrayList<>();
        posts.add(post);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicAttentionAdapter adapter = new DynamicAttentionAdapter(activity, new Handler(Looper.getMainLooper()));
        adapter.setEventTarget(posts);
        // The click goes to the row view itself, not to one of its children.
        adapter.getView(0, null, new ListView(activity)).performClick();

        // the rights are being fetched: the waiting dialog shows
        assertTrue(WaitingProgressDialog.isShowingDialog());
        // Closes the dialog so it does not stay open into later tests.
        WaitingProgressDialog.close();
    }

    /**
     * Finds the child tagged tv inside the view with the given id and returns its text; if either
     * view is missing, the call throws a NullPointerException.
     */
    private static String hint(View row, int id) {
        return ((TextView) row.findViewById(id).findViewWithTag("tv")).getText().toString();
    }
}
