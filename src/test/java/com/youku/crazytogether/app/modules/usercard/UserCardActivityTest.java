/*
 * Robolectric tests cover the user card. serve starts an HttpServer on a free local port; every
 * path answers a SUCCESS envelope around the given data and records its path and query in asked.
 * The first test calls startUserCard from a plain FragmentActivity and polls the main looper until
 * an action-only intent appears. It then builds UserCardActivity with that intent and checks the
 * shown name and city. The other tests build UserCardInfo from JSON to check a parcel round trip
 * and the defaults for missing fields. restore stops the server and resets the click guard,
 * back-end, event bus and debuggable flag.
 */
package com.youku.crazytogether.app.modules.usercard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.usercard.activity.UserCardActivity;
import com.youku.crazytogether.app.modules.usercard.util.NoDoubleClickUtils;
import com.youku.crazytogether.app.modules.usercard.util.UserCardUtil;
import com.youku.crazytogether.usercard.data.UserCardInfo;
import com.youku.laifeng.baselib.support.AppTestState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The older user card: a tap on a user in the room asks the back-end for the user's card in this room and opens the
 * card screen over the room, which shows the user; the cards reach the card screen in a parcel, whole.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCardActivityTest {

    /**
     * Only serve sets this, so it stays null in tests that never call it, which is why restore
     * checks it first.
     */
    private HttpServer server;
    /**
     * The server's handler thread writes to this while the test thread reads it. Keys are paths
     * and values are query strings; a repeated path keeps only its latest query.
     */
    private final Map<String, String> asked = new ConcurrentHashMap<>();

    @After
    public void restore() {
        if (server != null) {
            server.stop(0);
        }
        // This resets the double-click guard's stored time, so one test's tap does not affect the
        // next.
        NoDoubleClickUtils.initLastClickTime();
        AppTestState.restoreBackEnd();
        AppTestState.newEventBus();
        // This clears the debuggable flag that serve sets, so it does not carry into other tests.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    private void serve(String data) throws Exception {
        // The app is marked debuggable before the back-end is pointed at the local server; restore
        // removes the flag again.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Port 0 lets the system pick a free port, which is read back below with
        // getAddress().getPort(); a backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // String.valueOf turns a missing query into the text "null". ConcurrentHashMap rejects
            // null values, so put would otherwise throw.
            asked.put(exchange.getRequestURI().getPath(), String.valueOf(exchange.getRequestURI().getQuery()));
            // Every path gets the same envelope. For example, serve("{}") answers
            // {"response":{"code":"SUCCESS","message":"ok","data":{}}}.
            byte[] body = ("{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":" + data + "}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 body, so non-ASCII data still gets a
            // matching Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AppTestState.useLocalServer(server.getAddress().getPort());
    }

    @Test
    public void aUsersCardIsFetchedAndShownOverTheRoom() throws Exception {
        serve("{\"nickName\":\"Lily\",\"uid\":42,\"userRole\":0,\"birthday\":-1,\"city\":\"Hangzhou\","
                + "\"patronSaintEndTime\":-1,\"medal\":[],\"topFans\":[],\"consumerDetail\":{},\"activeDetail\":{}}");
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The target user id "42" must reach the request as targetUserId=42, which is checked
        // below.
        new UserCardUtil(room).startUserCard(1162539, "42");
        Intent started = null;
        // The loop polls up to 100 times with 50 ms between tries, about five seconds in all. Each
        // turn idles the main looper so the network callback's posted work runs. Started intents
        // that name a component are passed over, and the first one carrying no component is kept.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(room).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                started = next;
            }
        }
        // The recorded query is the failure message. If no request arrived, asked.get returns null
        // and contains throws a NullPointerException instead.
        assertTrue(asked.get("/v2/card/get"), asked.get("/v2/card/get").contains("targetUserId=42"));
        assertEquals("android.intent.action.garbeto.usercardactivity", started.getAction());

        // The started intent carries only an action, so it is given this app's package before it
        // is handed to the card activity.
        started.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        UserCardActivity card = Robolectric.buildActivity(UserCardActivity.class, started).setup().get();
        // Idling lets work posted during setup finish, so the views hold the user's data.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lily", ((TextView) card.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Hangzhou", ((TextView) card.findViewById(R.id.tv_user_city)).getText().toString());
    }

    @Test
    public void aCardCrossesToTheCardScreenWholeInItsParcel() throws Exception {
        UserCardInfo sent = new UserCardInfo(new org.json.JSONObject("{\"nickName\":\"Ann\",\"uid\":7,\"userRole\":1,"
                + "\"ld\":3,\"lh\":5,\"starNum\":12,\"roomUri\":\"lf://room/9\",\"medal\":[4,5],\"localAnchor\":true,"
                + "\"consumerDetail\":{\"ue\":300,\"ee\":500,\"mi\":11},\"activeDetail\":{\"isF\":1,\"se\":20},"
                + "\"topFans\":[{\"nickName\":\"Bob\",\"coins\":99}]}"));
        Parcel parcel = Parcel.obtain();
        // A Parcel reads from its current position, so it must be rewound to 0 after writing;
        // without that, the read would begin past the data.
        parcel.writeParcelable(sent, 0);
        parcel.setDataPosition(0);
        // The class's own loader is passed so readParcelable can find UserCardInfo's creator.
        UserCardInfo got = parcel.readParcelable(UserCardInfo.class.getClassLoader());
        // Every value is read out into got before the parcel goes back to the pool.
        parcel.recycle();

        assertEquals("Ann", got.nickName);
        assertEquals(3, got.ld);
        assertEquals(5, got.lh);
        assertEquals(12, got.starNum);
        assertEquals("lf://room/9", got.roomUri);
        assertEquals(5, got.medal[1]);
        assertTrue(got.localAnchor);
        assertEquals(300, got.consumerDetail.ue);
        assertEquals(11, got.consumerDetail.mi);
        assertEquals(1, got.activeDetail.isF);
        assertEquals(20, got.activeDetail.se);
        assertEquals("Bob", got.topFans[0].nickName);
        assertEquals(99, got.topFans[0].coins);
    }

    @Test
    public void aCardWithoutMedalsOrTopFansIsBuiltWithNone() throws Exception {
        // This UserCardInfo is written fully qualified because it is a different class from the
        // imported one. Its arrays are named medals and fansList instead of medal and topFans.
        com.youku.crazytogether.app.modules.usercard.data.UserCardInfo card =
                new com.youku.crazytogether.app.modules.usercard.data.UserCardInfo(new org.json.JSONObject(
                        "{\"nickName\":\"Ann\",\"uid\":7,\"consumerDetail\":{},\"activeDetail\":{}}"));

        assertEquals("Ann", card.nickName);
        // Missing arrays come out as empty arrays rather than null, so their length can be read.
        assertEquals(0, card.medals.length);
        assertEquals(0, card.fansList.length);
    }

    @Test
    public void aCardWithoutConsumerOrActiveDetailIsBuiltWithEmptyOnes() throws Exception {
        UserCardInfo card = new UserCardInfo(new org.json.JSONObject("{\"nickName\":\"Ann\",\"uid\":7}"));

        assertEquals("Ann", card.nickName);
        // Missing detail objects come out as objects whose fields are zero, not as null.
        assertEquals(0, card.consumerDetail.ue);
        assertEquals(0, card.activeDetail.isF);
    }
}
