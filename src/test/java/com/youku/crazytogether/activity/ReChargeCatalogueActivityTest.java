/*
 * Checks the older recharge catalogue against canned back-end answers in three cases: products
 * that load, an answer whose code is FAILED followed by a retry, and a port where nothing listens.
 * In each test AppTestState.useLocalServer points the app at a local port, and a finally block
 * calls restoreBackEnd so a failed assertion still leaves the next test with the usual back-end.
 * The success case finds a product cell by its price text, taps it and reads the confirmation's
 * intent extras. The two failure cases wait for layout_error to become visible.
 */
package com.youku.crazytogether.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.net.InetAddress;
import java.net.ServerSocket;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.module.recharge.activity.ReChargeCatalogueConfirmActivity;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older recharge catalogue: it asks the back-end for the coin products, shows one cell per product, and a tapped
 * product opens the recharge confirmation with its price and coins; an unreachable back-end or a failed answer shows the
 * retry area, whose tap asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReChargeCatalogueActivityTest {

    @Test
    public void theProductsAreShownAndATapOpensTheConfirmation() throws Exception {
        // Try-with-resources closes the gateway when the test ends, before the finally block
        // restores the back-end address.
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // Two products go under the products path. As the assertions below show, rmb 6 becomes
            // the label "6.0元" and the extras yuan 6 and xingbi 600, so the price is shown as a
            // float with one decimal.
            gateway.answers.put("/v1/android/products",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":[{\"rmb\":6,\"coins\":600},{\"rmb\":30,\"coins\":3000}]}}");
            ReChargeCatalogueActivity activity = Robolectric.buildActivity(ReChargeCatalogueActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            // The wait is for the second product's label, so both cells exist before the first one
            // is looked up by its text.
            LocalGateway.waitUntil(() -> LocalGateway.withText(root, "30.0元") != null);

            // The match is the price text view. The clickable cell is two parents above it, so the
            // click is sent to the grandparent.
            View cell = LocalGateway.withText(root, "6.0元");
            assertNotNull(cell);
            ((View) cell.getParent().getParent()).performClick();
            // Robolectric records the intent that startActivity was given, and
            // getNextStartedActivity takes it off that record.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ReChargeCatalogueConfirmActivity.class.getName(), next.getComponent().getClassName());
            // A delta of 0 makes the float comparison exact. The 6 comes from the product's rmb
            // and the 600 below from its coins.
            assertEquals(6f, next.getFloatExtra("yuan", 0f), 0f);
            assertEquals(600f, next.getFloatExtra("xingbi", 0f), 0f);
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    @Test
    public void aFailedAnswerShowsTheRetryAreaWhoseTapLoadsTheProducts() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10L, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // The answer arrives, but its code is FAILED. The retry area must show for a refused
            // request as well as for a transport error.
            gateway.answers.put("/v1/android/products", "{\"response\":{\"code\":\"FAILED\",\"message\":\"busy\"}}");
            ReChargeCatalogueActivity activity = Robolectric.buildActivity(ReChargeCatalogueActivity.class).setup().get();
            View error = activity.findViewById(R.id.layout_error);
            LocalGateway.waitUntil(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, error.getVisibility());

            // The answer is swapped before the retry tap, so the reload reads SUCCESS and the
            // single 6 yuan product.
            gateway.answers.put("/v1/android/products",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":[{\"rmb\":6,\"coins\":600}]}}");
            activity.findViewById(R.id.btn_retry).performClick();
            View root = activity.getWindow().getDecorView();
            LocalGateway.waitUntil(() -> LocalGateway.withText(root, "6.0元") != null);
            assertNotNull(LocalGateway.withText(root, "6.0元"));
            // A successful reload hides the error area again, not only adds the cell.
            assertEquals(View.GONE, error.getVisibility());
        } finally {
            AppTestState.restoreBackEnd();
        }
    }

    @Test
    public void anUnreachableBackEndShowsTheRetryArea() throws Exception {
        // The port is chosen by the operating system (port 0) and then released, so connections to
        // it are refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // The socket is closed when this block ends. Nothing listens on the port when the
            // activity starts.
            closed = socket.getLocalPort();
        }
        try {
            AppTestState.useLocalServer(closed);
            ReChargeCatalogueActivity activity = Robolectric.buildActivity(ReChargeCatalogueActivity.class).setup().get();
            View error = activity.findViewById(R.id.layout_error);
            LocalGateway.waitUntil(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, error.getVisibility());
            // The error area replaces the normal content and does not sit on top of it.
            assertEquals(View.GONE, activity.findViewById(R.id.layout_normal).getVisibility());
        } finally {
            AppTestState.restoreBackEnd();
        }
    }
}
