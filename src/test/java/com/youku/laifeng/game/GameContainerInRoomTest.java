/*
 * Checks the in-room game flow against a real live room activity. Each test opens the room with a
 * room id, takes its widget instance by reflection and feeds the LFGame plugin a room event that
 * describes one game. It then calls the plugin's openGame action and drains the main looper. The
 * first test starts signed in and ends by sending the JS bridge's quit action. The second starts
 * signed out and expects the game to appear only after a login is stored and announced.
 */
package com.youku.laifeng.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.game.jsbridge.GameWVJSBridge;
import com.youku.laifeng.game.view.LFGameContainerView;
import com.youku.laifeng.module.login.passport.LoginStateManager;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;
import com.youku.live.laifengcontainer.wkit.plugin.GarbetoGamePlugin;
import com.youku.live.widgets.WidgetInstance;
import com.youku.live.widgets.protocol.IResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

/** The in-room game: the room's game plugin opens the game container on the room's game event, and the page's quit closes it. */
@RunWith(RobolectricTestRunner.class)
public class GameContainerInRoomTest {

    /**
     * Login state is process-wide, so every test ends signed out whatever it did.
     */
    @After
    public void signOut() {
        AppTestState.signOut();
    }

    @Test
    public void openGameShowsTheGamePageOfTheRoomsEventAndThePagesQuitClosesIt() {
        // Done first in each test, ahead of the login database and the room, which use the same
        // application.
        AppContext.init(RuntimeEnvironment.getApplication());
        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        // This user id, 10001, is the same value as the userid put into the event's rtc object
        // below.
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);

        Intent intent = new Intent().putExtra("intent.room.id", "12345");
        // The room id extra is the only input; the room builds its widget instance and plugins
        // during setup.
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class, intent).setup().get();
        // Draining the main looper runs the work the room posted during setup before its plugins
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // getInstance is called by reflection, so renaming it breaks this test at run time, not at
        // compile time.
        WidgetInstance instance = ReflectionHelpers.callInstanceMethod(room, "getInstance");
        GarbetoGamePlugin plugin = (GarbetoGamePlugin) instance.findPluginByName("LFGame");

        // Each layer of the event holds the next as a JSON string. rtc (userid 10001, channelId
        // 77) is serialised into body.rtc. body (s 51, gk g1, gurl, rtc) is serialised into the
        // one args entry. The data object holding args is serialised into event.data.
        Map<String, Object> event = new HashMap<>();
        event.put("msgType", "lf_game_one");
        JSONObject rtc = new JSONObject();
        rtc.put("userid", "10001");
        rtc.put("channelId", "77");
        JSONObject body = new JSONObject();
        body.put("s", 51);
        body.put("gk", "g1");
        body.put("gurl", "https://game.example/play");
        body.put("rtc", rtc.toJSONString());
        JSONObject arg = new JSONObject();
        arg.put("body", body.toJSONString());
        JSONObject data = new JSONObject();
        data.put("args", new JSONArray(java.util.Collections.<Object>singletonList(arg)));
        event.put("data", data.toJSONString());
        // The event is delivered before openGame; the assertions below expect openGame to show the
        // game that this event described.
        plugin.onResult(event);
        // Empty params and two null callbacks; the casts fix the parameter types of the nulls for
        // overload resolution.
        plugin.call(instance, "openGame", new HashMap<String, Object>(), (IResult) null, (IResult) null);
        shadowOf(Looper.getMainLooper()).idle();

        // Searched for anywhere under the decor view, so the container's place in the room layout
        // can change without breaking the test.
        LFGameContainerView game = find(room.getWindow().getDecorView(), LFGameContainerView.class);
        assertNotNull(game);
        assertTrue(game.isShown());
        WebView page = find(game, WebView.class);
        // The game's WebView must have loaded the gurl value from the event body.
        assertEquals("https://game.example/play", shadowOf(page).getLastLoadedUrl());

        // A new bridge instance is used, so the quit must reach the open container without a
        // reference to it; execute gets the quit action, empty JSON params and a null callback
        // context.
        boolean handled = ReflectionHelpers.callInstanceMethod(new GameWVJSBridge(), "execute",
                ClassParameter.from(String.class, GameWVJSBridge.ACTION_QUIT_GAME),
                ClassParameter.from(String.class, "{}"),
                ClassParameter.from(WVCallBackContext.class, null));
        assertTrue(handled);
        // The same container object is expected to end up GONE after the quit.
        assertEquals(View.GONE, game.getVisibility());
    }

    @Test
    public void openGameSignedOutShowsTheGameOnceTheLoginItStartsSucceeds() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Starts with no signed-in user, whatever order the tests run in.
        AppTestState.signOut();
        Intent intent = new Intent().putExtra("intent.room.id", "12345");
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WidgetInstance instance = ReflectionHelpers.callInstanceMethod(room, "getInstance");
        GarbetoGamePlugin plugin = (GarbetoGamePlugin) instance.findPluginByName("LFGame");
        // Same event and openGame call as the signed-in test, but with no user the game must not
        // be visible yet.
        plugin.onResult(gameEvent());
        plugin.call(instance, "openGame", new HashMap<String, Object>(), (IResult) null, (IResult) null);
        shadowOf(Looper.getMainLooper()).idle();
        LFGameContainerView game = find(room.getWindow().getDecorView(), LFGameContainerView.class);
        // Either no container exists yet or it is not shown; both count as not opened.
        assertTrue(game == null || !game.isShown());

        LoginDBInfo.UserInfo me = new LoginDBInfo.UserInfo();
        me.mUserID = 10001;
        me.mUserType = LoginDBInfo.LOGIN_TYEP_USER;
        LoginDBInfo.getInstance(RuntimeEnvironment.getApplication()).addUserInfoToDB(me);
        // The user is stored before notifyLogin fires, so anything that reads the login state on
        // that signal finds the user.
        LoginStateManager.getInstance().notifyLogin();
        shadowOf(Looper.getMainLooper()).idle();

        // Looked up again, because the container may only have been created after the login.
        game = find(room.getWindow().getDecorView(), LFGameContainerView.class);
        assertNotNull(game);
        assertTrue(game.isShown());
    }

    /** The room's game event for game g1 of the page https://game.example/play. */
    private static Map<String, Object> gameEvent() {
        // Builds the same nested payload as the first test: each inner object is serialised to a
        // string before it is stored in its parent.
        JSONObject rtc = new JSONObject();
        rtc.put("userid", "10001");
        rtc.put("channelId", "77");
        JSONObject body = new JSONObject();
        body.put("s", 51);
        body.put("gk", "g1");
        body.put("gurl", "https://game.example/play");
        body.put("rtc", rtc.toJSONString());
        JSONObject arg = new JSONObject();
        arg.put("body", body.toJSONString());
        JSONObject data = new JSONObject();
        data.put("args", new JSONArray(java.util.Collections.<Object>singletonList(arg)));
        Map<String, Object> event = new HashMap<>();
        event.put("msgType", "lf_game_one");
        event.put("data", data.toJSONString());
        return event;
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match of the type, or null when none matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
