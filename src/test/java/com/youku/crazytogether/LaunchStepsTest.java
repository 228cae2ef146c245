/*
 * Drives the whole app through Launch, which reads its start activity, a picture path and a
 * semicolon-separated list of steps from system properties, then checks what the steps left in
 * shared singletons or in the local gateway's request log. Each test sets the properties before
 * calling launch, and the After method clears them along with the singletons and back-end switches
 * the steps touch. One test calls Launch.frame directly to check window placement arithmetic.
 * Another records lifecycle callbacks to see the order in which the teenager home stops and comes
 * back.
 */
package com.youku.crazytogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.crazytogether.app.modules.lobby.activity.AllAchievementActivity2;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.teenager.activity.TeenagerPswActivity;
import com.youku.laifeng.baselib.teenager.activity.TeenagerVideoActivity;
import com.youku.laifeng.debugkits.appbord.interceptor.mtop.MtopInterceptorManager;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.ugcpub.manager.LocalMediaManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * The start's steps as a user takes them: a row's switch by its text, the back key, a permission allowed; a screen that
 * another covers stops, and shows again restarted and resumed; a window drawn where its layout parameters put it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchStepsTest {

    @After
    public void clear() {
        // These properties are process-wide, so one left set would still be read by a later test's
        // Launch.
        System.clearProperty("launch.activity");
        System.clearProperty("launch.picture");
        System.clearProperty("launch.steps");
        // Passing null restores the JVM's own default zone, undoing the night-time zone one test
        // picks.
        TimeZone.setDefault(null);
        MtopInterceptorManager.getInstance().disable();
        LocalMediaManager.getInstance().clearSelected();
        AppTestState.restoreBackEnd();
        // Nulling the static instance field by reflection drops any MissionConfig object built
        // during a test, so a later test starts without it.
        org.robolectric.util.ReflectionHelpers.setStaticField(MissionConfig.class, "instance", null);
    }

    @Test
    public void captureSwitchBackAndAnAllowedAlbumPick() throws Exception {
        // An 8×8 JPEG in the cache directory is the one picture the album can offer; its path
        // reaches Launch through launch.picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Steps are separated by semicolons, each a verb with an optional argument after a colon:
        // click with a row's text or a view id, switch with a row's text, start with an activity
        // class, and back and allow with none.
        System.setProperty("launch.activity", "com.youku.laifeng.debugkits.ui.GarbetoDebugKitsActivity");
        System.setProperty("launch.picture", picture.getPath());
        // the request list is a row of the kits' list, which shows again only after the back key
        System.setProperty("launch.steps", "click:常用开关;switch:网络请求抓包;back;click:请求列表;"
                + "start:com.youku.laifeng.ugcpub.ui.PicturePublishPicActivity;click:selectPhotoBtn;click:btnSure;allow;"
                + "click:lf_ugc_pic_grid_check;click:lf_base_layout_sure");
        new Launch().launch();

        // The switch step must have turned capture on in the manager's shared instance.
        assertTrue(MtopInterceptorManager.getInstance().isEnabled());
        // Exactly one item is selected after a single grid check box is clicked.
        assertEquals(1, LocalMediaManager.getInstance().getSelectedCount());
    }

    @Test
    public void aSwipeDownPullsAPullToRefreshList() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            // Points the app's back-end at the gateway's port; restoreBackEnd in the After method
            // undoes it.
            AppTestState.useLocalServer(gateway.port());
            // two chapters, whose cells fill the page under the finger
            gateway.answers.put("/v1/mission/conf", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"sign\":\"m1\",\"reward\":[],\"conf\":["
                    + "{\"id\":1,\"level\":1,\"n\":\"first\",\"gnum\":2,\"achs\":[{\"id\":101,\"icon\":\"\"},{\"id\":102,\"icon\":\"\"}]},"
                    + "{\"id\":2,\"level\":2,\"n\":\"second\",\"gnum\":2,\"achs\":[{\"id\":201,\"icon\":\"\"},{\"id\":202,\"icon\":\"\"}]}]}}}");
            gateway.answers.put("/v1/mission/user", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"items\":["
                    + "{\"sid\":1,\"achUs\":[{\"achId\":101,\"status\":0}]},{\"sid\":2,\"achUs\":[{\"achId\":201,\"status\":0}]}]}}}");
            System.setProperty("launch.activity", AllAchievementActivity2.class.getName());
            System.setProperty("launch.steps", "swipe:down");
            new Launch().launch();

            // the page's pull-to-refresh list, pulled, asks the chapters' config (nothing else on the page asks it)
            assertTrue(gateway.requests.containsKey("/v1/mission/conf"));
        }
    }

    @Test
    public void eachWindowLiesWhereItsLayoutParametersPutIt() {
        Rect screen = new Rect(0, 0, 320, 470);
        WindowManager.LayoutParams panel = new WindowManager.LayoutParams();
        panel.gravity = Gravity.BOTTOM;
        WindowManager.LayoutParams dropDown = new WindowManager.LayoutParams();
        dropDown.gravity = Gravity.START | Gravity.TOP;
        dropDown.x = 100;
        dropDown.y = 50;

        // Bottom gravity with a full-width 320×100 window: top = 470 - 100 = 370, so it spans 370
        // to 470.
        assertEquals(new Rect(0, 370, 320, 470), Launch.frame(panel, 320, 100, screen));
        // Default parameters centre the window: left = (320 - 200) / 2 = 60 and top = (470 - 100)
        // / 2 = 185, giving 60 to 260 by 185 to 285.
        assertEquals(new Rect(60, 185, 260, 285), Launch.frame(new WindowManager.LayoutParams(), 200, 100, screen));
        // Start and top gravity put the corner at x and y, 100 and 50, and the 120×40 size gives
        // right 220 and bottom 90.
        assertEquals(new Rect(100, 50, 220, 90), Launch.frame(dropDown, 120, 40, screen));
    }

    @Test
    public void theTeenagerHomeStopsUnderItsNightPromptAndShowsAgainAfterIt() throws Exception {
        // the device's clock at 23 o'clock: the home's per-second timer opens the anti-addiction prompt
        int ahead = (int) ((23 - System.currentTimeMillis() / 3600000 % 24 + 24) % 24);
        // ahead is how many hours 23 lies past the current UTC hour; Etc/GMT-N zones are UTC+N and
        // Etc/GMT+N are UTC-N. With the UTC hour at 5, ahead is 18 and Etc/GMT+6 gives local 23;
        // at hour 10, ahead is 13 and Etc/GMT-13 gives 23. Values past 14 wrap to the western side
        // because Etc/GMT-14 is the furthest east zone.
        TimeZone.setDefault(TimeZone.getTimeZone(ahead == 0 ? "UTC" : ahead <= 14 ? "Etc/GMT-" + ahead : "Etc/GMT+" + (24 - ahead)));
        // Records created, started, resumed, paused and stopped for every activity by simple class
        // name, in callback order; save-state and destroy are ignored.
        List<String> events = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { events.add(activity.getClass().getSimpleName() + " created"); }
            public void onActivityStarted(Activity activity) { events.add(activity.getClass().getSimpleName() + " started"); }
            public void onActivityResumed(Activity activity) { events.add(activity.getClass().getSimpleName() + " resumed"); }
            public void onActivityPaused(Activity activity) { events.add(activity.getClass().getSimpleName() + " paused"); }
            public void onActivityStopped(Activity activity) { events.add(activity.getClass().getSimpleName() + " stopped"); }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            gateway.answers.put("mtop.youku.laifeng.younger.checkModel", "{}");
            System.setProperty("launch.activity", TeenagerVideoActivity.class.getName());
            // The single step types 1234 into the view with id lf_teenager_psw.
            System.setProperty("launch.steps", "type:lf_teenager_psw=1234");
            new Launch().launch();
        }

        // one prompt; the home under it stopped (its timer with it), and, the password taken, started and resumed
        assertEquals(1, events.stream().filter(event -> event.equals(TeenagerPswActivity.class.getSimpleName() + " created")).count());
        // Filtering on the TeenagerVideo prefix drops the prompt's own events and leaves the
        // home's exact sequence, with no second create after it stops.
        assertEquals(Arrays.asList("TeenagerVideoActivity created", "TeenagerVideoActivity started", "TeenagerVideoActivity resumed",
                "TeenagerVideoActivity paused", "TeenagerVideoActivity stopped", "TeenagerVideoActivity started", "TeenagerVideoActivity resumed"),
                events.stream().filter(event -> event.startsWith("TeenagerVideo")).collect(java.util.stream.Collectors.toList()));
    }
}
