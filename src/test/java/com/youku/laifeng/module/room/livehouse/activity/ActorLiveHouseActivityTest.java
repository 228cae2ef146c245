/*
 * Robolectric tests that open the anchor's live room from its in-app link and check which page it
 * settles on. followLink posts the link from a bare host activity, runs the main looper, and
 * returns the intent that was started. Each test builds ActorLiveHouseActivity from that intent,
 * sometimes with a permission answer added as an extra. A stored anchor user leads to the
 * preparation page, while no stored user makes the room start a login page and finish.
 * restoreAppState resets the shared link and sign-in state after every test.
 */
package com.youku.laifeng.module.room.livehouse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.actor.PreShowFragment;
import com.youku.laifeng.module.room.livehouse.actor.PublishFragment;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The anchor's room, opened by its in-app link lf://actLiveHouse (the Router hands it to InnerProtocolManager). */
@RunWith(RobolectricTestRunner.class)
public class ActorLiveHouseActivityTest {

    /**
     * Shared by every test, so it also checks that the link reaches ActorLiveHouseActivity and not
     * some other page.
     */
    private Intent followLink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(host, "lf://actLiveHouse"));
        // The protocol event is handled through the main looper, so the started activity can only
        // be read after the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActorLiveHouseActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * LoginDBInfo is reached through getInstance, so app-wide state carries over between tests;
     * this reset runs after each one, pass or fail.
     */
    @After
    public void restoreAppState() {
        AppTestState.forgetLastLink();
        AppTestState.signOut();
    }

    @Test
    public void signedInAnchorGetsThePreparationPage() {
        // A user with id 42, type 2 and anchor flag 1 is written to the login database before the
        // room is built, because the room reads it during setup.
        LoginDBInfo.UserInfo anchor = new LoginDBInfo.UserInfo();
        anchor.mUserID = 42;
        anchor.mUserType = 2;
        anchor.mIsAnchor = 1;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(anchor);

        ActorLiveHouseActivity room = Robolectric.buildActivity(ActorLiveHouseActivity.class, followLink()).setup().get();
        // Lets fragment work posted during setup commit before the container is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment publish = room.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentContainer);
        assertTrue(publish instanceof PublishFragment);
        boolean preShow = false;
        // PreShowFragment sits inside PublishFragment's child manager, so each child is checked.
        // The |= keeps the flag true once any child matches.
        for (Fragment f : publish.getChildFragmentManager().getFragments()) {
            preShow |= f instanceof PreShowFragment;
        }
        assertTrue(preShow);
        assertFalse(room.isFinishing());
    }

    @Test
    public void aFailedLaunchAnswerThatIsNoJsonLetsTheAnchorTapStart() {
        LoginDBInfo.UserInfo anchor = new LoginDBInfo.UserInfo();
        anchor.mUserID = 42;
        anchor.mUserType = 2;
        anchor.mIsAnchor = 1;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(anchor);
        // The answer has code FAILED and data "busy", which is not JSON. The test expects the room
        // to survive this and still respond to the start button.
        LFHttpClient.OkHttpResponse<String> failed = new LFHttpClient.OkHttpResponse<>();
        failed.responseCode = "FAILED";
        failed.responseData = "busy";

        ActorLiveHouseActivity room = Robolectric.buildActivity(ActorLiveHouseActivity.class,
                followLink().putExtra(ActorLiveHouseActivity.INTENT_PERMISSION_RESPONSE, failed)).setup().get();
        // Moves the looper clock two seconds so that delayed tasks from setup run before the
        // button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Fragment publish = room.getSupportFragmentManager().findFragmentById(R.id.layoutFragmentContainer);
        for (Fragment f : publish.getChildFragmentManager().getFragments()) {
            if (f instanceof PreShowFragment) {
                // Taps start on every PreShowFragment found; the only check afterwards is that the
                // room is not finishing.
                f.getView().findViewById(R.id.btnBeginShow).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(room.isFinishing());
    }

    @Test
    public void withoutSignInTheRoomAsksForLoginAndCloses() {
        // No user was stored, so the room opens signed out.
        ActorLiveHouseActivity room = Robolectric.buildActivity(ActorLiveHouseActivity.class, followLink()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.isFinishing());
        // The login page is started from the room itself, not from the link's host activity.
        Intent login = shadowOf(room).getNextStartedActivity();
        assertNotNull(login);
        assertTrue(login.getComponent().getClassName().endsWith("LoginActivity"));
    }
}
