/*
 * Checks that NetworkChangeManager turns system connectivity broadcasts into calls on its
 * listeners. Each listener appends one word per callback to a StringBuilder, so the order of calls
 * can be compared as a single string. connectivityChanges sets the active network on the shadow
 * ConnectivityManager, sends CONNECTIVITY_ACTION and idles the main looper so the receiver runs
 * before any assertion. The tests add listeners, send wifi, mobile or no network, then remove the
 * listeners and check that a later broadcast adds nothing.
 */
package com.youku.laifeng.baseutil.networkevent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeManagerTest {

    /**
     * JUnit creates a new test instance for each test, so this record starts empty in every test.
     */
    private final StringBuilder calls = new StringBuilder();

    private final NetworkChangeManager.NetworkChangeListener listener = new NetworkChangeManager.NetworkChangeListener() {
        @Override
        public void onWifiConnected() {
            calls.append("wifi;");
        }

        @Override
        public void onMobileConnected() {
            calls.append("mobile;");
        }

        @Override
        public void onNetworkDisconnected() {
            calls.append("none;");
        }
    };

    /**
     * Passing null as the active network means no connection, which the manager reports as
     * onNetworkDisconnected.
     */
    private void connectivityChanges(Application app, NetworkInfo active) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(active);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast receivers run on the main looper, so without this idle no callback would have
        // fired by the time of the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listenersHearWhichNetworkIsUsedUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkChangeManager.getInstance().addListener(app, listener);

        // The arguments are the detailed state, the network type, subtype 0, available, and the
        // connected state.
        connectivityChanges(app, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        connectivityChanges(app, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        connectivityChanges(app, null);
        // Three broadcasts give three calls in the order sent: wifi, then mobile, then none.
        assertEquals("wifi;mobile;none;", calls.toString());

        NetworkChangeManager.getInstance().removeListener(app, listener);
        // After removal, a broadcast that reported none before must leave the string unchanged.
        connectivityChanges(app, null);
        assertEquals("wifi;mobile;none;", calls.toString());
    }

    @Test
    public void eachListenerHearsABroadcastOnce() {
        Application app = RuntimeEnvironment.getApplication();
        StringBuilder other = new StringBuilder();
        NetworkChangeManager.NetworkChangeListener second = new NetworkChangeManager.NetworkChangeListener() {
            @Override
            public void onWifiConnected() {
                other.append("wifi;");
            }

            @Override
            public void onMobileConnected() {
                other.append("mobile;");
            }

            @Override
            public void onNetworkDisconnected() {
                other.append("none;");
            }
        };
        NetworkChangeManager.getInstance().addListener(app, listener);
        NetworkChangeManager.getInstance().addListener(app, second);

        // A single broadcast must reach each listener exactly once, giving one "none;" apiece and
        // no repeat.
        connectivityChanges(app, null);
        assertEquals("none;", calls.toString());
        assertEquals("none;", other.toString());

        NetworkChangeManager.getInstance().removeListener(app, listener);
        NetworkChangeManager.getInstance().removeListener(app, second);
        // With both listeners removed, neither string grows past its one entry.
        connectivityChanges(app, null);
        assertEquals("none;", calls.toString());
        assertEquals("none;", other.toString());
    }
}
