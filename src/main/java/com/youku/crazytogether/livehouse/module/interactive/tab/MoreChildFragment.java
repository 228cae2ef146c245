/*
 * Shows a guard list inside a scroll view and keeps it current from guard update events.
 * onViewCreated registers the fragment on the default EventBus and configures the list layout with
 * the tab type, an empty list, the room info and an auto-scroll listener. onDestroyView undoes the
 * registration and the binding. Each GuardUpdateEvent's JSON is parsed into GuardGod objects. A
 * non-empty result replaces both the GuardGodManager list and the displayed list.
 */
package com.youku.crazytogether.livehouse.module.interactive.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.livehouse.module.interactive.tab.base.BaseTabFragment;
import com.youku.crazytogether.livehouse.module.interactive.view.TabSelfGuardListLayout;
import com.youku.laifeng.liblivehouse.event.GuardUpdateEvent;
import com.youku.laifeng.liblivehouse.model.GuardGod;
import com.youku.laifeng.liblivehouse.utils.GuardGodManager;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreChildFragment extends BaseTabFragment {

    public static MoreChildFragment newInstance(String title, RoomInfo roomInfo) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelable("roomInfo", roomInfo);
        MoreChildFragment fragment = new MoreChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Bind(R.id.live_house_tab_more_scl)
    ScrollView mScrollView;
    @Bind(R.id.live_house_tab_more_guard)
    TabSelfGuardListLayout mGuardListLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_live_tab_more, container, false);
        // Binding has to follow inflation, because the generated binder looks up both required ids
        // in contentView.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here pairs with the unregister in onDestroyView, so guard updates reach the
        // fragment only while its views exist.
        EventBus.getDefault().register(this);
        mGuardListLayout.setViewPagerHeight(tabType);
        // The list starts empty and stays that way until the first GuardUpdateEvent supplies
        // guards.
        mGuardListLayout.setGuardGodList(new ArrayList<GuardGod>());
        mGuardListLayout.setRoomInfo(roomInfo);
        mGuardListLayout.setAutoScrollListener(new GuardAutoScrollListener(this));
    }

    @Override
    public void setTabType(int tabType) {
        super.setTabType(tabType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment unregisters before unbinding, so no event handler runs after
        // mGuardListLayout is cleared.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        if (mGuardListLayout != null) {
            mGuardListLayout.setAutoScrollListener(null);
        }
        contentView = null;
    }

    @Override
    public String getTitle() {
        return "更多";
    }

    /**
     * EventBus calls this on the main thread for each GuardUpdateEvent. It expects event.data to
     * be JSON shaped like {"body":{"list":[...]}}.
     */
    public void onEventMainThread(GuardUpdateEvent event) {
        Logger.debug("MoreChildFragment", "守护更新 " + event.data);
        try {
            JSONObject nickListObj = new JSONObject(event.data);
            JSONObject bodyObj = nickListObj.optJSONObject("body");
            // If body or list is missing, bodyObj or guards is null. The resulting exception
            // reaches the catch below, and the update is dropped.
            JSONArray guards = bodyObj.optJSONArray("list");
            List<GuardGod> guardGods = JsonParser.parseList(guards.toString(), GuardGod.class);

            // A null or empty parse result leaves both the manager and the shown list untouched,
            // so an update cannot clear the guards.
            if (guardGods != null && !guardGods.isEmpty()) {
                GuardGodManager.getInstance().setGuardGods(guardGods);
                mGuardListLayout.setGuardGodList(guardGods);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRoomInfo(RoomInfo roomInfo) {
        super.setRoomInfo(roomInfo);
        // This passes this.roomInfo as stored by the superclass call rather than the argument.
        // mGuardListLayout must already be bound, so call it only after onCreateView.
        mGuardListLayout.setRoomInfo(this.roomInfo);
    }
}
