/*
 * Checks that the home screen reacts to network changes by showing the app's header toast.
 * networkTurns sets the shadow ConnectivityManager's active network and sends the connectivity
 * broadcast. shown searches the toasts Robolectric recorded for one whose custom view holds a
 * given text. The test starts the home screen, switches to Wi-Fi and then to mobile data, and
 * waits for the toast with the mobile network text and its close icon.
 */
package com.youku.crazytogether.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Once the home screen is up, a change of the network shows the app's header toast across the top: on mobile data its
 * text with the close icon.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkHeaderToastTest {

    /**
     * Sets the active network, then broadcasts the change and runs the main looper, so receivers
     * read the new state when they handle the broadcast.
     */
    private static void networkTurns(int type) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first recorded toast whose view holds a view with the text, or null. Toasts with
     * no custom view are skipped, since only the header toast has one.
     */
    private static Toast shown(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && LocalGateway.withText(toast.getView(), text) != null) {
                return toast;
            }
        }
        return null;
    }

    @Test
    public void turningToMobileDataShowsTheHeaderToastWithItsCloseIcon() throws Exception {
        Robolectric.buildActivity(HomeActivityV3.class).setup();
        // The network first turns to Wi-Fi, so the switch to mobile data is a change from a known
        // connected state.
        networkTurns(ConnectivityManager.TYPE_WIFI);
        networkTurns(ConnectivityManager.TYPE_MOBILE);
        // The expected text comes from the app's resources, so the test follows any change to the
        // string.
        final String text = RuntimeEnvironment.getApplication().getString(R.string.network_mobile);
        LocalGateway.waitUntil(() -> shown(text) != null);
        Toast toast = shown(text);
        assertNotNull(toast);
        // The close icon must be visible in the mobile data variant of the header toast.
        assertEquals(View.VISIBLE, toast.getView().findViewById(R.id.lf_header_toast_close).getVisibility());
    }
}
