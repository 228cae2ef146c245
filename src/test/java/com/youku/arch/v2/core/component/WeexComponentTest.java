/*
 * Feeds the same type-14000 response to a Weex component twice, on the page's worker thread, and
 * checks that the component ends with one child, not two.
 */
package com.youku.arch.v2.core.component;

import static org.junit.Assert.assertEquals;

import com.youku.arch.data.Response;
import com.youku.arch.util.HandlerUtils;
import com.youku.arch.v2.core.PageContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeexComponentTest {

    @Test
    public void aSecondResponseKeepsOneItem() {
        PageContext context = new PageContext();
        // The worker thread is started first, because the post below goes through the handler from
        // getHandler.
        context.initWorkerThread();
        WeexComponent component = new WeexComponent(context, null);
        Response response = new Response(new Response.ResponseBuilder()
                .withRawData("{\"type\":14000,\"data\":{}}"));
        // responses arrive on the page's worker thread
        HandlerUtils.postAndWait(context.getHandler(), () -> {
            component.onResponse(response);
            // The second, identical response must not add a second child.
            component.onResponse(response);
        });
        context.release();
        assertEquals(1, component.getChildCount());
    }
}
