package com.youku.crazytogether.lobby.components.home.subcategory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LobbyHomeSubCategoryFragmentTest {

    @Test
    public void aLoadedPageOfTheCategoryListsItsRoomsAndATappedRoomGoesToTheProtocolRouter() {
        AppContext.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LobbyHomeSubCategoryFragment fragment = new LobbyHomeSubCategoryFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", "7");
        args.putString("categoryName", "music");
        args.putInt("categoryType", 2);
        fragment.setArguments(args);
        fragment.setItemConfig(new HomeConfigModel.HomeConfigItemModel());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        HomeModel page = FastJsonTools.deserialize("{\"hasNext\":false,\"arc\":["
                + "{\"roomId\":11,\"nickName\":\"a\"},{\"roomId\":12,\"nickName\":\"b\",\"link\":\"lf://room?id=12\"}]}", HomeModel.class);
        fragment.onDataLoaded(page, true);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = find(fragment.getView(), RecyclerView.class);
        assertEquals(3, list.getAdapter().getItemCount());

        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        EventBus.getDefault().register(this);
        try {
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("lf://room?id=12", routed.protocolStr);
    }

    private AppEvents.AppProtocolEvent routed;

    public void onEvent(AppEvents.AppProtocolEvent event) {
        routed = event;
    }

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
