/*
 * Walks through the program's start in three tests. The first agrees in the splash's privacy
 * dialog, checks that the consent is stored and that HomeActivityV3 starts with its five tabs,
 * then starts the splash again to see that no dialog appears. The second refuses and checks that a
 * second dialog replaces the first, that nothing is stored and that nothing starts. The third
 * points the app at a local gateway that answers null for the delivery pop-up request and waits
 * for the teenager notice. Two helpers build the launcher intent and run the main looper's due
 * work.
 */
package com.youku.crazytogether.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.application.PrivacyAgreeUtils;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.app.modules.splash.activity.SplashscreenActivity;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.teenager.widget.TeenagerDialog;
import com.youku.laifeng.core.R;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The program's start: the manifest's Application, the splash with its privacy consent, and the
 * home screen with its tab bar.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The same action and category the system launcher uses, so the splash starts as it would from
     * the home screen.
     */
    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * idle runs only the tasks due at the current clock. Delayed tasks need idleFor, which moves
     * the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeingOpensTheHomeScreenWithItsTabs() {
        // The host's application is the test subclass, which extends CrazyTogetherApp. The
        // assertFalse after it confirms the test starts as a fresh install with no consent.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CrazyTogetherApp);
        assertFalse(PrivacyAgreeUtils.isUserAgreed());

        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class, launcherIntent()).setup().get();
        idle();
        // The privacy dialog is the latest dialog Robolectric recorded after the splash's posted
        // work ran.
        Dialog policy = ShadowDialog.getLatestDialog();
        assertNotNull(policy);
        assertTrue(policy.isShowing());

        assertTrue(policy.findViewById(R.id.lf_bt_agree).performClick());
        // Moving the clock one second runs the work that is delayed after agreement, which starts
        // the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertTrue(PrivacyAgreeUtils.isUserAgreed());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivityV3.class.getName(), next.getComponent().getClassName());

        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class, next).setup().get();
        idle();
        // The five tab buttons of the bottom bar must all be visible.
        for (int id : new int[]{R.id.id_rb_home, R.id.id_rb_dynamic, R.id.id_rb_dyc, R.id.id_rb_msg, R.id.id_rb_mine}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // The tag follows FragmentPagerAdapter's form, android:switcher:<container id>:<item id>.
        // The pager's item ids are therefore the tab buttons' ids.
        String homeTag = "android:switcher:" + R.id.content + ":" + R.id.id_rb_home;
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(homeTag));

        // a second start finds the consent stored and shows no dialog
        ShadowDialog.reset();
        Activity again = Robolectric.buildActivity(SplashscreenActivity.class, launcherIntent()).setup().get();
        // The second splash also needs the clock moved before it starts the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Because of the reset above, a dialog recorded here could only come from the second
        // start.
        assertNull(ShadowDialog.getLatestDialog());
        Intent home2 = shadowOf(again).getNextStartedActivity();
        assertNotNull(home2);
        assertEquals(HomeActivityV3.class.getName(), home2.getComponent().getClassName());
    }

    @Test
    public void refusingKeepsTheSplashAndStoresNoConsent() {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class, launcherIntent()).setup().get();
        idle();
        Dialog policy = ShadowDialog.getLatestDialog();
        // performClick returns true only when a click listener is set, so this also checks that
        // the refuse button is wired.
        assertTrue(policy.findViewById(R.id.lf_bt_refuse).performClick());
        idle();

        assertFalse(policy.isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        // Refusing dismisses the policy dialog and shows a different one.
        assertTrue(second != policy && second.isShowing());
        assertFalse(PrivacyAgreeUtils.isUserAgreed());
        // Nothing starts after a refusal, and the splash stays.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aPrivacyAnswerWithNoDataStillShowsTheTeenagerNotice() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // The body is the JSON literal null. The app must treat it as no pop-up data and still
            // go on to the teenager notice.
            gateway.answers.put("mtop.youku.laifeng.delivery.pop.info.get", "null");
            // a new process, whose home has not shown the notice yet
            ReflectionHelpers.setStaticField(HomeActivityV3.class, "teenagerDialogShown", false);
            // and whose activity list, which the notice is shown over, holds this test's activities
            AppTestState.watchActivities();
            // Only the home screen is built, without the splash, since the notice is shown from
            // the home screen.
            Robolectric.buildActivity(HomeActivityV3.class).setup();
            LocalGateway.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TeenagerDialog);

            // The pop-up request must have been made, so the notice came after the null answer.
            assertTrue(gateway.requests.containsKey("mtop.youku.laifeng.delivery.pop.info.get"));
            assertTrue(ShadowDialog.getLatestDialog() instanceof TeenagerDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            AppTestState.restoreBackEnd();
        }
    }
}
