/*
 * Lists the recommendations after the first bigCount entries, so the user can follow or open them,
 * and reports how many follows were made when it closes. A follow starts from a row through
 * adapterCallback into attend; follows and unfollows also arrive as EventBus events. Each of these
 * changes attentionCount, enables or dims the right toolbar button, and refreshes the row. The
 * left toolbar button finishes with result 49 and the right one with 50, both carrying
 * attentionCount. bigCount and the starting attentionCount come in as intent extras.
 */
package com.youku.crazytogether.app.modules.lobby.attention_rcm.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.utils.EventTracker;
import com.youku.crazytogether.app.application.utils.RoomEnterHelper;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.lobby.attention_rcm.adapter.RecommendMoreAdapter;
import com.youku.crazytogether.app.modules.lobby.attention_rcm.model.AttentionRequest;
import com.youku.crazytogether.app.modules.lobby.attention_rcm.model.RecommendDataManager;
import com.youku.crazytogether.app.modules.lobby.attention_rcm.model.RecommendResult.RecommendBean;
import com.youku.crazytogether.app.modules.livehouse_new.events.attention.FollowEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.attention.UnfollowEvent;
import com.youku.crazytogether.app.modules.user.activity.UserPageActivity;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;
import com.youku.laifeng.libcuteroom.constants.LiveRoomConstants;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RecommendAttMoreActivity extends Activity {

    @Bind(R.id.id_toolbar)
    CommonToolBarLayout mToolBar;

    @Bind(R.id.id_lv)
    ListView mListView;

    /**
     * Row positions here are offset by bigCount from the manager's list.
     */
    private List<RecommendBean> recommendList;
    RecommendMoreAdapter adapter;

    int attentionCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_att_recommend_more_layout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        int bigCount = getIntent().getIntExtra("bigCount", 0);
        attentionCount = getIntent().getIntExtra("attentionCount", 0);

        mToolBar.setLeftRightListener(toolBarListener);
        updateRightLayoutState();

        List<RecommendBean> list = RecommendDataManager.getInstance().getRecommendList();
        // Example: 8 entries with bigCount 5 give rows 0 to 2 for entries 5 to 7. With no bigCount
        // extra, the default 0 shows the whole list.
        recommendList = list.subList(bigCount, list.size());
        adapter = new RecommendMoreAdapter(this, R.layout.lf_att_recommend_more_item, recommendList);
        mListView.setAdapter(adapter);
        adapter.setOnAttentionListener(adapterCallback);
    }

    /**
     * Without a network connection only a toast is shown and nothing is sent. Only success is
     * handled: the entry is marked followed so its row redraws, and the count rises.
     */
    public void attend(final int position) {
        EventTracker.onEvent("home_tab_att_recommend_click_att");
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ViewUtils.showToast(getResources().getString(R.string.notice_network_error));
        } else {
            final RecommendBean entity = recommendList.get(position);
            WaitingProgressDialog.show(RecommendAttMoreActivity.this, "", true, true);
            new AttentionRequest().follow(""
                    + entity.anchorId, "" + entity.roomId, new AttentionRequest.AttentionCallback() {
                @Override
                public void onSuccess() {
                    entity.isAtted = true;
                    ++attentionCount;
                    updateRightLayoutState();
                    adapter.refreshItem(mListView, position);
                }
            });
        }
    }

    private RecommendMoreAdapter.OnAttentionListener adapterCallback = new RecommendMoreAdapter.OnAttentionListener() {
        @Override
        public void attention(int position) {
            attend(position);
        }
    };

    public void onEventMainThread(UnfollowEvent event) {
        int position = -1;
        // A linear search by anchorId. Events for anchors not in this list are ignored, and only
        // the first match is refreshed.
        for (int i = 0; i < recommendList.size(); ++i) {
            if (recommendList.get(i).anchorId == event.anchorId) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            --attentionCount;
            updateRightLayoutState();
            adapter.refreshItem(mListView, position);
        }
    }

    public void onEventMainThread(FollowEvent event) {
        int position = -1;
        for (int i = 0; i < recommendList.size(); ++i) {
            if (recommendList.get(i).anchorId == event.anchorId) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            ++attentionCount;
            updateRightLayoutState();
            adapter.refreshItem(mListView, position);
        }
    }

    /**
     * The right button works only once at least one follow is counted.
     */
    final void updateRightLayoutState() {
        if (attentionCount > 0) {
            mToolBar.setRightLayoutEnable(true);
            mToolBar.getRightLayout().setAlpha(1f);
        } else {
            mToolBar.setRightLayoutEnable(false);
            mToolBar.getRightLayout().setAlpha(0.3f);
        }
    }

    private CommonToolBarLayout.LeftRightListener toolBarListener =
            new CommonToolBarLayout.LeftRightListener() {
                @Override
                public void onClickLeft() {
                    Intent intent = new Intent();
                    intent.putExtra("attentionCount", attentionCount);
                    setResult(49, intent);
                    finish();
                }

                @Override
                public void onClickRight() {
                    Intent intent = new Intent();
                    intent.putExtra("attentionCount", attentionCount);
                    setResult(50, intent);
                    finish();
                }
            };

    /**
     * An entry with roomId 0 opens the anchor's user page. Otherwise the room is entered through
     * link if it is not empty, and nothing happens when it is.
     */
    @OnItemClick(R.id.id_lv)
    public void onListViewItemClick(int position) {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ViewUtils.showToast(getResources().getString(R.string.notice_network_error));
        } else {
            RecommendBean entity = recommendList.get(position);
            if(entity.roomId == 0){
                UserPageActivity.launch(this,entity.anchorId);
            }
            else if(!DensityUtils.isEmpty(entity.link)){
                // The stream list and the definition are appended between the two source markers
                // only when url_list holds something other than the text [] and definition is
                // nonzero. replaceAll turns each & into $; the replacement is escaped because $ is
                // special in replacement strings.
                if (!TextUtils.isEmpty(entity.url_list)
                        && !entity.url_list.equals("[]")
                        && entity.definition != 0) {
                    String replace = entity.url_list.replaceAll("&", "\\$");
                    RoomEnterHelper.enterRoom(this, entity.link
                            + LiveRoomConstants.LIVE_ROOM_SOURCE_B
                            + replace
                            + LiveRoomConstants.LIVE_ROOM_SOURCE_C
                            + entity.definition);
                } else {
                    RoomEnterHelper.enterRoom(this, entity.link);
                }
            }

        }
    }

    /**
     * Every finish, including those from both toolbar buttons, plays the fade animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
