/*
 * Drives the category detail screen under Robolectric, with the gateway calls answered by
 * ShadowGateway. The first test passes the intent through a parcel the way the platform delivers
 * one between activities. It then checks the title, the row count and that a clicked room posts
 * its link on the EventBus. The second test fails the next-page request, registers a new answer
 * and taps the extra last row. It checks that one room is added rather than the first page
 * reloaded. Each test must lay the list out before it touches rows, and @After clears the shared
 * gateway and link state so tests do not see each other's answers.
 */
package com.youku.crazytogether.lobby.components.home.subcategory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.homepage.ShadowGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

/**
 * A category's detail page, opened as a category tile opens it (its intent goes through a parcel, as
 * between activities on a device): it requests the category's rooms from the address in its config,
 * lists them, and a tapped room goes to the protocol router with its link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGateway.class)
public class CategoryDetailActivityTest {

    @After
    public void forgetTheAnswers() {
        // Static state is reset after every test, pass or fail, so a recorded link or a registered
        // answer never carries into the next test.
        AppTestState.forgetLastLink();
        ShadowGateway.reset();
    }

    /**
     * Set only by onEvent while this test object is registered on the EventBus; it stays null if
     * no protocol event is posted during the click.
     */
    private AppEvents.AppProtocolEvent routed;

    /**
     * Public and named onEvent because the greenrobot EventBus finds subscriber methods by that
     * name; it keeps only the last event posted.
     */
    public void onEvent(AppEvents.AppProtocolEvent event) {
        routed = event;
    }

    @Test
    public void theCategoryPageListsTheRoomsOfItsCategoryAndATappedRoomGoesToTheRouter() {
        // Two rooms come back and hasNext is false, so no further page is expected; only the
        // second room, at adapter position 1, carries a link.
        ShadowGateway.answer("mtop.youku.test.category.rooms", "{\"data\":{\"hasNext\":false,\"arc\":["
                + "{\"roomId\":11,\"nickName\":\"a\"},{\"roomId\":12,\"nickName\":\"b\",\"link\":\"lf://room?id=12\"}]}}", "\"categoryId\":\"7\"");
        HomeModel.CategoryModel category = new HomeModel.CategoryModel();
        category.categoryId = "7";
        category.categoryName = "music";
        HomeConfigModel.HomeConfigItemModel config = new HomeConfigModel.HomeConfigItemModel();
        config.setMtopUrl("mtop.youku.test.category.rooms");
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailActivity.class)
                .putExtra("category", category).putExtra("home_config_item_model", config);
        // Writing and reading the intent forces its extras through the same marshalling a real
        // delivery uses, so a non-parcelable extra would fail here.
        Parcel parcel = Parcel.obtain();
        tile.writeToParcel(parcel, 0);
        // The parcel must be rewound after writing, or createFromParcel would start reading at the
        // end and find nothing.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // The rebuilt extras are unmarshalled lazily, so the test's class loader is set to let the
        // model classes be found when the activity reads them.
        delivered.setExtrasClassLoader(getClass().getClassLoader());

        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, delivered).setup().get();
        // Runs the queued main-thread work, including the gateway answer's delivery, before
        // anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("music", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        RecyclerView list = find(activity.findViewById(R.id.rootView), RecyclerView.class);
        // Two rooms give three items, so the adapter adds one row after the rooms; the second test
        // relies on the same extra row, at 20 rooms out of 21.
        assertEquals(3, list.getAdapter().getItemCount());
        // Without an exact measure and layout no rows are bound, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Registration is limited to the click and undone in finally, so this test object is never
        // left subscribed to the default bus.
        EventBus.getDefault().register(this);
        try {
            // Position 1 is room 12, the one with a link, so routed must hold that link
            // afterwards.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("lf://room?id=12", routed.protocolStr);
    }

    @Test
    public void aRetryTappedAfterAFailedNextPageLoadsThatPageInsteadOfTheFirstAgain() {
        StringBuilder rooms = new StringBuilder();
        // Builds twenty rooms joined by commas, for example
        // {"roomId":1,"nickName":"r1"},{"roomId":2,...}, a full first page with hasNext true.
        for (int i = 1; i <= 20; i++) {
            rooms.append(i > 1 ? "," : "").append("{\"roomId\":").append(i).append(",\"nickName\":\"r").append(i).append("\"}");
        }
        ShadowGateway.answer("mtop.youku.test.category.rooms", "{\"data\":{\"hasNext\":true,\"arc\":[" + rooms + "]}}",
                "\"count\":\"0\"");
        HomeModel.CategoryModel category = new HomeModel.CategoryModel();
        category.categoryId = "7";
        category.categoryName = "music";
        HomeConfigModel.HomeConfigItemModel config = new HomeConfigModel.HomeConfigItemModel();
        config.setMtopUrl("mtop.youku.test.category.rooms");
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailActivity.class)
                .putExtra("category", category).putExtra("home_config_item_model", config);
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, tile).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = find(activity.findViewById(R.id.rootView), RecyclerView.class);
        layOut(list);
        // Twenty rooms plus the extra row give 21.
        assertEquals(21, list.getAdapter().getItemCount());

        // A finger scrolls the list to its bottom and rests there: the next page is asked for, and
        // that request fails, so the footer offers a retry.
        for (int swipe = 0; swipe < 4; swipe++) {
            // Each gesture presses at y 1250 and moves up 50 px every 20 ms for 24 steps, reaching
            // 1250 - 24 * 50 = 50. It then stays at y 50 until 1500 ms and lifts at 1600 ms, so
            // the finger is still at release and the list does not fling. Four such gestures bring
            // the list to its bottom.
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 1250, 0));
            for (int step = 1; step <= 24; step++) {
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, 360, 1250 - step * 50, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1500, MotionEvent.ACTION_MOVE, 360, 50, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1600, MotionEvent.ACTION_UP, 360, 50, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Still 21: the failed page added no rooms.
        assertEquals(21, list.getAdapter().getItemCount());

        // The new answer for the same API name carries "count":"1" in place of "count":"0", and
        // the final count of 22 depends on the retry getting this one-room answer.
        ShadowGateway.answer("mtop.youku.test.category.rooms", "{\"data\":{\"hasNext\":false,\"arc\":["
                + "{\"roomId\":21,\"nickName\":\"r21\"}]}}", "\"count\":\"1\"");
        // Laid out again so the row at position 20, the extra row after the rooms, has a view
        // holder to click.
        layOut(list);
        list.findViewHolderForAdapterPosition(20).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The retry asks for the page that failed: one room more, not the first page twice.
        assertEquals(22, list.getAdapter().getItemCount());
    }

    /**
     * Measures and places the view at an exact 720 by 1280 so a RecyclerView binds and positions
     * its visible rows.
     */
    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    /**
     * Depth-first search that returns the first view of the type in pre-order, starting with the
     * view itself, and null when the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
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
