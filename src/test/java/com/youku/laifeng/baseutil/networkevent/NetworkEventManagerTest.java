/*
 * Checks that NetworkEventManager, once registered, posts a NetworkChangeEvent on EventBus only
 * when the connected type changes, and records the new type in NetworkState.defaultType. BareApp
 * takes the app's place so that only AppContext is set up when it attaches. setUp saves
 * defaultType and sets it to UNKNOWN, and tearDown unregisters the subscriber and the manager and
 * restores the saved type, because defaultType is a static field shared across tests. connect sets
 * the active network, broadcasts CONNECTIVITY_ACTION and idles the main looper so the receivers
 * run first.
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

import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Connectivity broadcasts reach the app's subscribers as NetworkChangeEvent once the manager has
 * registered its receivers, and only when the connected type changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetworkEventManagerTest.BareApp.class)
public class NetworkEventManagerTest {

    /** An Application with only the app context that the app's start sets first (the manifest's receivers read it). */
    public static class BareApp extends Application {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // attachBaseContext runs before onCreate and before any receiver is called, so
            // AppContext is already set when the manifest's receivers read it.
            AppContext.init(this);
        }
    }

    public static class Subscriber {
        /**
         * Records the types in the order the events arrive; onEvent is called on the posting
         * thread.
         */
        final List<NetworkState.ConnectivityType> types = new ArrayList<>();

        public void onEvent(NetworkChangeEvent event) {
            types.add(event.getConnectivityType());
        }
    }

    private final Subscriber subscriber = new Subscriber();
    private NetworkEventManager manager;
    private NetworkState.ConnectivityType typeBefore;

    @Before
    public void setUp() {
        typeBefore = NetworkState.defaultType;
        // Starting from UNKNOWN makes the first wifi broadcast count as a change.
        NetworkState.defaultType = NetworkState.ConnectivityType.UNKNOWN;
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
        // manager stays null if the test failed before creating it, so the null check keeps
        // tearDown from throwing.
        if (manager != null) {
            manager.unregister();
        }
        NetworkState.defaultType = typeBefore;
    }

    private void connect(int type) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChangedConnectionIsPostedOnce() {
        manager = new NetworkEventManager(RuntimeEnvironment.getApplication());
        manager.register();

        connect(ConnectivityManager.TYPE_WIFI);
        // A second wifi broadcast repeats the same type and posts nothing, so three broadcasts
        // give two events.
        connect(ConnectivityManager.TYPE_WIFI);
        connect(ConnectivityManager.TYPE_MOBILE);

        assertEquals(2, subscriber.types.size());
        assertEquals(NetworkState.ConnectivityType.WIFI, subscriber.types.get(0));
        assertEquals(NetworkState.ConnectivityType.MOBILE, subscriber.types.get(1));
        // The last type posted is also left in defaultType.
        assertEquals(NetworkState.ConnectivityType.MOBILE, NetworkState.defaultType);
    }
}
