/*
 * Robolectric tests cover in-app links. post sends an AppInnerProtocolEvent on the default
 * EventBus, idles the main looper and returns the intent started from the sending activity. It
 * fails with the link text if no intent was started. Three tests check the target class and extras
 * this way. Another clicks the publish page's more-topics row and checks the start made for a
 * result. The last writes a user into the login database, opens the home screen, switches to the
 * circle tab and walks the upload state view with find. signOut runs after every test.
 */
package com.youku.crazytogether.app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.core.R;
import com.youku.laifeng.facetime.activity.ArtistSkillActivity;
import com.youku.laifeng.facetime.activity.SkillApplyActivity;
import com.youku.laifeng.topic.TopicDynamicListPageActivity;
import com.youku.laifeng.topic.TopicListActivity;
import com.youku.laifeng.ugcpub.pub.video.bean.CircleProgressView;
import com.youku.laifeng.ugcpub.ui.PicturePublishPicActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** In-app links that the mine tab, the user page, the posts and the publish pages post, and the circle tab's upload state. */
@RunWith(RobolectricTestRunner.class)
public class EntryLinksTest {

    @After
    public void signOut() {
        // This undoes the sign-in that the circle-tab test writes to the login database.
        AppTestState.signOut();
    }

    private static Intent post(Activity from, AppEvents.AppInnerProtocolEvent event) {
        // Whatever subscriber the app has on the default bus handles the link; the passed activity
        // only decides where getNextStartedActivity looks.
        EventBus.getDefault().post(event);
        // Idling ensures any start posted to the main thread has run before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        // The link text is the failure message, so a link that starts nothing is named in the
        // report.
        assertNotNull(event.innerProtocolStr, next);
        return next;
    }

    @Test
    public void theSkillApplyLinkOpensTheApplyPage() {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity is enough as the sender; the link is spelled exactly as the router
        // expects it.
        Intent next = post(mine, new AppEvents.AppInnerProtocolEvent(mine, "lf://skillapply"));
        assertEquals(SkillApplyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theArtistSkillLinkOpensTheSkillPageOfTheUserItNames() {
        Activity userPage = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putInt("userid", 77);
        // The bundle's int userid 77 has to come out as the string extra anchorId "77".
        Intent next = post(userPage, new AppEvents.AppInnerProtocolEvent(userPage, "lf://artistkill", bundle));
        assertEquals(ArtistSkillActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("anchorId"));
    }

    @Test
    public void aTappedTopicOpensItsPosts() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put(LinkConstants.TOPIC_ID, "12");
        params.put(LinkConstants.TOPIC_NAME, "travel");
        // The params map's topic id and name are expected to be copied into extras under the same
        // keys.
        Intent next = post(feed, new AppEvents.AppInnerProtocolEvent(feed, "lf://topic_dynamic_list_page", params));
        assertEquals(TopicDynamicListPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra(LinkConstants.TOPIC_ID));
        assertEquals("travel", next.getStringExtra(LinkConstants.TOPIC_NAME));
    }

    @Test
    public void thePublishPagesMoreTopicsOpensTheTopicListForItsChoice() {
        PicturePublishPicActivity publish = Robolectric.buildActivity(PicturePublishPicActivity.class).setup().get();
        publish.findViewById(R.id.layout_more_topic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The for-result form is read so that the request code can be checked along with the
        // target.
        ShadowActivity.IntentForResult list = shadowOf(publish).getNextStartedActivityForResult();
        assertNotNull(list);
        assertEquals(TopicListActivity.class.getName(), list.intent.getComponent().getClassName());
        assertEquals(LinkConstants.REQUEST_CODE_TOPIC, list.requestCode);
    }

    @Test
    public void theCircleTabShowsNoUploadWhileNothingUploads() {
        // A user row with id 10001 and the user login type is written, so the home screen starts
        // signed in.
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);
        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
        // The test idles one second of main-looper time so delayed startup work runs before the
        // tab is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.id_rb_dyc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup uploadState = home.findViewById(R.id.id_ugc_upload_state_view);
        assertEquals(View.VISIBLE, uploadState.getVisibility());
        // There must be no progress view anywhere under the upload state, and its content group
        // must hold no children.
        assertNull(find(uploadState, CircleProgressView.class));
        assertEquals(0, ((ViewGroup) uploadState.findViewById(R.id.lf_ugc_content_id)).getChildCount());
    }

    /**
     * This is a depth-first search that returns the first view, the root included, that is an
     * instance of type, or null. For a view that is not a ViewGroup the loop never runs.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
