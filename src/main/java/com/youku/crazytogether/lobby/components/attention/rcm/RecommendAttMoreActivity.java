/*
 * Lists the recommended anchors left after the first bigCount entries, lets the user follow them
 * and opens their pages or rooms on tap. One counter, attentionCount, seeded from the launching
 * intent, rises on a successful follow or an AttentionUserEvent for a listed anchor and falls on
 * an UnAttentionUserEvent. Each change re-runs updateRightButtonState, so the right toolbar button
 * is usable only while the counter is above zero. Either toolbar button finishes with the counter,
 * using result code 49 on the left and 50 on the right.
 */
package com.youku.crazytogether.lobby.components.attention.rcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.lobby.components.attention.rcm.adapter.RecommendAttAdapter;
import com.youku.crazytogether.lobby.components.attention.rcm.model.RecommendResult;
import com.youku.crazytogether.lobby.components.attention.rcm.model.RecommendDataManager;
import com.youku.crazytogether.lobby.components.attention.rcm.model.AttentionRequest;
import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ugcattention.IRecommendAttMoreActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RecommendAttMoreActivity extends Activity {
    private static transient IpChange $ipChange;

    private RecommendAttAdapter adapter;
    ListView mListView;

    /**
     * Either a subList view of the list returned by RecommendDataManager or that list itself;
     * every position used in this activity indexes into it.
     */
    private List<RecommendResult.RecommendBean> recommendList;
    /**
     * Follow count returned to the caller on exit; no lower bound is applied, and any value at or
     * below zero disables the right button.
     */
    private int attentionCount;

    /**
     * Row follow buttons report their index here, which followUser reads as a position in
     * recommendList.
     */
    private RecommendAttAdapter.AdapterItemListener adapterListener = new RecommendAttAdapter.AdapterItemListener() {
        @Override
        public void onFollowClick(int index) {
            followUser(index);
        }
    };

    CommonToolBarLayout mToolBar;

    @Override
    protected void onResume() {
        // When AndroidInstantRuntime supports $ipChange for this key, the call goes there and the
        // lifecycle body below, including super.onResume, is skipped.
        if (AndroidInstantRuntime.support($ipChange, "21890")) {
            $ipChange.ipc$dispatch("21890", new Object[]{this});
            return;
        }
        super.onResume();
        UTManager.SessionTrack.pageAppear(this);
    }

    @Override
    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "21894")) {
            $ipChange.ipc$dispatch("21894", new Object[]{this});
            return;
        }
        super.onPause();
        UTManager.SessionTrack.pageDisappear(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "21897")) {
            $ipChange.ipc$dispatch("21897", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_lobby_att_recommend_more_layout);
        // initView must run first: the toolbar listener and updateRightButtonState both
        // dereference mToolBar, which it assigns.
        initView();
        EventBus.getDefault().register(this);

        // bigCount defaults to 0, which keeps the whole recommendation list.
        int bigCount = getIntent().getIntExtra("bigCount", 0);
        attentionCount = getIntent().getIntExtra("attentionCount", 0);

        mToolBar.setLeftRightListener(toolBarListener);

        updateRightButtonState();

        List<RecommendResult.RecommendBean> allRecommendList = RecommendDataManager.getInstance().getRecommendList();
        // E.g. 10 recommendations and bigCount 3 give subList(3, 10), 7 rows; bigCount 12 exceeds
        // the size, so all 10 are shown rather than subList throwing.
        if (bigCount <= allRecommendList.size()) {
            recommendList = allRecommendList.subList(bigCount, allRecommendList.size());//剩下的推荐数据
        } else {
            recommendList = allRecommendList;
        }
        adapter = new RecommendAttAdapter(this, R.layout.lf_att_recommend_more_item, recommendList);
        mListView.setAdapter(adapter);
        adapter.setItemListener(adapterListener);
    }

    private CommonToolBarLayout.LeftRightListener toolBarListener = new CommonToolBarLayout.LeftRightListener() {
        @Override
        public void leftClick(View leftLayout) {
            Intent data = new Intent();
            data.putExtra("attentionCount", attentionCount);
            // Result code 49 marks leaving by the left button; both buttons return the current
            // attentionCount under the same extra key.
            setResult(49, data);

            finish();
        }

        @Override
        public void rightClick(View rightLayout) {
            // Only the right button notifies IRecommendAttMoreActivity before returning result
            // code 50.
            ServiceLocator.getService(IRecommendAttMoreActivity.class).attRecommendClickFinish();

            Intent data = new Intent();
            data.putExtra("attentionCount", attentionCount);
            setResult(50, data);

            finish();
        }
    };

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "21901")) {
            $ipChange.ipc$dispatch("21901", new Object[]{this});
            return;
        }
        mToolBar = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
        mListView = (ListView) findViewById(R.id.id_lv);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openRecommendItem(position);
            }
        });
    }

    /**
     * 关注用户
     *
     * @param position 位置
     */
    public void followUser(final int position) {
        if (AndroidInstantRuntime.support($ipChange, "21905")) {
            $ipChange.ipc$dispatch("21905", new Object[]{this, position});
            return;
        }
        // Both tracking calls run before the network check, so a click is counted even when
        // offline and nothing is followed.
        UTManager.SessionTrack.trackFollowClick();

        ServiceLocator.getService(IRecommendAttMoreActivity.class).attRecommendClick();

        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.notice_network_error));
            return;
        }

        final RecommendResult.RecommendBean bean = recommendList.get(position);

        // The waiting dialog is closed in both callbacks, so each outcome must call
        // WaitingProgressDialog.close.
        WaitingProgressDialog.show(this, "正在关注...", true, true);
        new AttentionRequest().follow(bean.anchorId + "", bean.roomId + "", new FollowCallback() {
            @Override
            public void onSuccess(String desc) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(RecommendAttMoreActivity.this, desc);
                // Only success raises the count; a failure shows its message and changes nothing
                // else.
                attentionCount++;
                updateRightButtonState();
                adapter.update(mListView, position);
            }

            @Override
            public void onFailure(String desc) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(RecommendAttMoreActivity.this, desc);
            }
        });

    }

    /**
     * Finds the first listed bean whose anchorId equals the event's target and ignores the event
     * when none matches; e.g. count 1 and an unfollow of a listed anchor give 0, disabling the
     * button.
     */
    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "21911")) {
            $ipChange.ipc$dispatch("21911", new Object[]{this, event});
            return;
        }
        int position = -1;
        for (int i = 0; i < recommendList.size(); i++) {
            RecommendResult.RecommendBean recommendBean = recommendList.get(i);
            if (recommendBean.anchorId == event.mTargetUserId) {//如果找到这个用户，处理
                position = i;
                break;
            }
        }

        if (position == -1) return;
        attentionCount--;

        updateRightButtonState();
        adapter.update(mListView, position);
    }

    /**
     * Mirror of the unfollow handler: a match on anchorId raises attentionCount and refreshes the
     * row and button; anchors not in this screen's list are ignored.
     */
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "21915")) {
            $ipChange.ipc$dispatch("21915", new Object[]{this, event});
            return;
        }
        int position = -1;
        for (int i = 0; i < recommendList.size(); i++) {
            RecommendResult.RecommendBean recommendBean = recommendList.get(i);
            if (recommendBean.anchorId == event.mTargetUserId) {//如果找到这个用户，处理
                position = i;
                break;
            }
        }

        if (position == -1) return;
        attentionCount++;

        updateRightButtonState();
        adapter.update(mListView, position);
    }

    private void updateRightButtonState() {
        if (AndroidInstantRuntime.support($ipChange, "21937")) {
            $ipChange.ipc$dispatch("21937", new Object[]{this});
            return;
        }
        // Above zero the right button is enabled and opaque; zero or below disables it and dims it
        // to 30% alpha.
        if (attentionCount > 0) {
            mToolBar.setRightLayoutEnable(true);
            mToolBar.getRightLayout().setAlpha(1f);
        } else {
            mToolBar.setRightLayoutEnable(false);
            mToolBar.getRightLayout().setAlpha(0.3f);
        }
    }

    /**
     * 打开推荐列表Item
     *
     * @param position 位置
     */
    public void openRecommendItem(int position) {
        if (AndroidInstantRuntime.support($ipChange, "21952")) {
            $ipChange.ipc$dispatch("21952", new Object[]{this, position});
            return;
        }
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.notice_network_error));
            return;
        }

        RecommendResult.RecommendBean bean = recommendList.get(position);
        // With roomId 0, the anchor's user-page protocol is posted instead of a room link.
        if (bean.roomId == 0) {
            AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(this, LFProtocolUtil.getEnterUserPageProtocol(String.valueOf(bean.anchorId)));
            EventBus.getDefault().post(event);
        } else {

            // When Utils.isNull reports the link, nothing is posted and no click is tracked.
            if (!Utils.isNull(bean.link)) {
                AppEvents.AppProtocolEvent event;
                // The plain link is used when url_list is empty or "[]" or definition is 0;
                // otherwise both are appended as query parameters, after & if the link already has
                // ? and after ? if not.
                if (TextUtils.isEmpty(bean.url_list) || bean.url_list.equals("[]") || (bean.definition) == 0)
                    event = new AppEvents.AppProtocolEvent(this, bean.link);
                else {
                    String url_list = "";
                    // Every & in the list becomes $, so the list's own ampersands cannot split the
                    // query built below; e.g. a&b turns into a$b.
                    url_list = bean.url_list.replaceAll("&", "\\$");
                    String chart = "";
                    if (!TextUtils.isEmpty(bean.link) && bean.link.contains("?")) {
                        chart = "&";
                    } else {
                        chart = "?";
                    }
                    String url = bean.link + chart + LinkConstants.KEY_URL_LIST + "=" + url_list + "&" + LinkConstants.KEY_DEFINITION + "=" + bean.definition;
                    event = new AppEvents.AppProtocolEvent(this, url);
                }
                EventBus.getDefault().post(event);
                // Item clicks are tracked only for room links, not for the user-page branch.
                UTManager.SessionTrack.trackItemClick();
            }
        }
    }

    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "21956")) {
            $ipChange.ipc$dispatch("21956", new Object[]{this});
            return;
        }
        super.finish();

        // The transition is set right after super.finish, so every finish, from either toolbar
        // button, uses the left fade animations.
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "21958")) {
            $ipChange.ipc$dispatch("21958", new Object[]{this});
            return;
        }
        super.onDestroy();

        // Ends the EventBus subscription started in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
