/*
 * Shows a paged, pull-to-refresh list of MyPublicNumberAttention rows from the attention endpoint
 * for the user id passed to launch, sent as fanId. loadFirstPage fetches page 1 and load-more
 * fetches later pages. httpCallback and uiHandler share itemCount and pageNo to decide between
 * replacing and appending rows. Parsed rows come back through uiHandler, and refreshEmptyState
 * then picks the content or empty view and posts AttentionEmptyEvent when no row is left. The
 * screen registers with EventBus in onCreate to receive UnfollowEvent and unregisters in
 * onDestroy, where the destroyed flag also stops late callbacks.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.lobby.attention_rcm.AttentionRecommendEvents;
import com.youku.crazytogether.app.modules.ugc.widgets.ConfirmDialog;
import com.youku.crazytogether.app.modules.ugc.widgets.MultiStateView;
import com.youku.crazytogether.app.modules.user.adapter.MyAttentionListAdapter;
import com.youku.crazytogether.app.modules.user.event.UnfollowEvent;
import com.youku.crazytogether.app.modules.user.model.MyPublicNumberAttention;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;
import com.youku.crazytogether.app.widgets.SimpleRefreshListView;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionActivity extends Activity {

    @Bind(R.id.my_attention_listview)
    SimpleRefreshListView mAttentionListview;

    @Bind(R.id.id_multiStateView)
    MultiStateView mMultiStateView;

    @Bind(R.id.textLoadEmptySummary)
    TextView mtextLoadEmptySummary;

    @Bind(R.id.textLoadEmpty)
    TextView mtextLoadEmpty;

    @Bind(R.id.buttonLoadEmpty)
    Button mbuttonLoadEmpty;

    @Bind(R.id.buttonReLoad)
    Button mbuttonReLoad;

    @Bind(R.id.id_vs_id)
    ViewSwitcher mViewSwitcherPermission;


    MyAttentionListAdapter adapter;

    /**
     * Whose list is shown; read from the launch extra, and 0 if that extra is absent.
     */
    int userId;

    /**
     * Last requested page: loadFirstPage sets it to 1, each load-more increments it, and a failed
     * load-more steps it back by one.
     */
    int pageNo;
    private String nickname;

    /**
     * The context must be an Activity, because it is cast to apply the entry animation.
     */
    public static void launch(Context context, int userId) {
        Intent intent = new Intent();
        intent.setClass(context, MyAttentionActivity.class);
        intent.putExtra("intent.user_id_attention", userId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * With a nickname, the toolbar title shows it when the listed user is not the signed-in one.
     */
    public static void launch(Context context, int userId, String nickname) {
        Intent intent = new Intent();
        intent.setClass(context, MyAttentionActivity.class);
        intent.putExtra("intent.user_id_attention", userId);
        intent.putExtra("intent.user.nickname", nickname);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * Single backing list shared with the adapter; refresh replaces its contents, load-more
     * appends, and UnfollowEvent and DICANCEL_FOLLOW_SUCCESS remove rows.
     */
    List<MyPublicNumberAttention> attentionList = new ArrayList<MyPublicNumberAttention>();

    int pageSize = 20;

    boolean isFirstLoad = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_myattention);
        // Registered before any event can arrive and unregistered in onDestroy, so
        // onEventMainThread only runs while the screen exists.
        EventBus.getDefault().register(this);
        // Binding comes before initEmptyView and loadFirstPage, which use the bound views.
        ButterKnife.bind(this);
        userId = getIntent().getIntExtra("intent.user_id_attention", 0);
        if (getIntent().hasExtra("intent.user.nickname")) {
            nickname = getIntent().getStringExtra("intent.user.nickname");
        }
        initToolbar();
        initEmptyView();
        loadFirstPage();
    }

    private void initEmptyView(){
        mbuttonLoadEmpty.setText("去看看直播吧");
        // The signed-in user's id is parsed as an int for the comparison, so a non-numeric id
        // throws NumberFormatException; the pronoun is second person on the user's own list and
        // "ta" otherwise.
        mtextLoadEmpty.setText(String.format("%1s还没有关注任何人哦",
                userId == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId()) ? "你" : "ta"));
        mtextLoadEmptySummary.setText("快去关注你喜欢的人吧");
        // The follow prompt only stays visible on the signed-in user's own list.
        if (userId !=  Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())) {
            mtextLoadEmptySummary.setVisibility(View.GONE);
        }
        adapter = new MyAttentionListAdapter(this, uiHandler);

        adapter.setItems(attentionList);
        mAttentionListview.setAdapter(adapter);
        mAttentionListview.setonRefreshListener(new SimpleRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Setting itemCount back to 0 makes the next successful response replace the list.
                itemCount = 0;
                loadFirstPage();
            }
        });
        mAttentionListview.setOnLoadListener(new SimpleRefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
                params.put("fanId", userId);
                // Incremented before the request; onFailure undoes it, so a failed request for
                // page 4 leaves pageNo at 3 and the next load-more asks for 4 again.
                pageNo++;
                params.put("pageNo", pageNo);
                params.put("limit", pageSize);
                itemCount++;
                LFHttpClient.getInstance().request(MyAttentionActivity.this, ApiUrls.getInstance().attentionListUrl, params.build(), httpCallback);
            }
        });

        mbuttonLoadEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyAttentionActivity.this, MainActivity.class);
                intent.putExtra(Consts.INTENT_KEY_ENTER_MAIN_ACTION, 3);
                startActivity(intent);
                // Finishing right after starting MainActivity takes this screen off the back
                // stack.
                finish();
                overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            }
        });
        mbuttonReLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemCount = 0;
                loadFirstPage();
            }
        });

        ViewUtils.setupButtons(new View[]{mbuttonLoadEmpty, mbuttonReLoad});

    }


    LFHttpClient.ResponseCallback<String> httpCallback = new LFHttpClient.ResponseCallback<String>() {
        @Override
        public void onSuccess(String response) {
            // Views are unbound in onDestroy, so responses arriving afterwards are ignored.
            if (destroyed) {
                return;
            }
            ParseJsonTask parseJsonTask = new ParseJsonTask(uiHandler);
            parseJsonTask.execute(response);
            // Child 1 is the empty hint; this choice uses the list as it stands before the
            // response is parsed, and refreshEmptyState sets the switcher again when the parsed
            // rows are handled.
            if(attentionList.size() <= 0){
                mViewSwitcherPermission.setDisplayedChild(1);//显示空数据提示
            }else{
                mViewSwitcherPermission.setDisplayedChild(0);
            }
        }

        @Override
        public void onFailure(int errorCode, String exception) {
            if (destroyed) {
                return;
            }
            // itemCount above 0 means a load-more happened since the last refresh, so the footer
            // is stopped and pageNo stepped back; the refresh indicator is stopped and the list
            // child shown in every case.
            if (itemCount > 0) {
                mAttentionListview.loadMoreComplete();
                pageNo--;
            }
            mAttentionListview.refreshComplete();
            mViewSwitcherPermission.setDisplayedChild(0);

        }
    };
    /**
     * Load-more requests since the last refresh; 0 means the next success is treated as a refresh.
     */
    int itemCount = 0;
    /**
     * Set in onDestroy; httpCallback and uiHandler check it before touching views.
     */
    private boolean destroyed;

    final void loadFirstPage() {
        // Does not reset itemCount: the refresh and reload handlers set it to 0 first, and
        // onCreate relies on its initial 0.
        mMultiStateView.setViewState(3);
        pageNo = 1;
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("fanId", userId);
        params.put("pageNo", pageNo);
        params.put("limit", pageSize);

        LFHttpClient.getInstance().request(MyAttentionActivity.this, ApiUrls.getInstance().attentionListUrl, params.build(), httpCallback);

    }

    /**
     * Shows switcher child 1 and the empty state when the adapter has no rows, and child 0
     * otherwise; an empty result also posts AttentionEmptyEvent, including after an UnfollowEvent
     * removes the last row.
     */
    final void refreshEmptyState() {
        adapter.notifyDataSetChanged();
        mViewSwitcherPermission.setDisplayedChild(adapter.isEmpty() ? 1 : 0);
        if (adapter.isEmpty()) {
            mMultiStateView.setViewState(2);
            EventBus.getDefault().post(new AttentionRecommendEvents.AttentionEmptyEvent());
        }

    }

    public void onRefreshSuccess(List<MyPublicNumberAttention> result) {
        mAttentionListview.refreshComplete();
        attentionList.clear();
        attentionList.addAll(result);
        adapter.setItems(attentionList);
        // Passes the size of this page, not the total number of rows.
        mAttentionListview.setResultSize(result.size());
        refreshEmptyState();
    }

    public void onMoreLoaded(List<MyPublicNumberAttention> result) {
        mAttentionListview.loadMoreComplete();
        // Example: a first page of 20 and a load-more of 7 leave 27 rows, and setResultSize
        // receives 7.
        attentionList.addAll(result);
        adapter.setItems(attentionList);
        mAttentionListview.setResultSize(result.size());
        refreshEmptyState();
    }

    /**
     * Asks for confirmation, then sends the cancel request for user id; a non-null response is
     * broadcast as INTENT_KEY_CANCEL_ATTENTION carrying that userId. The row is not removed here,
     * a failed request is ignored, and followStatus only selects the dialog message.
     */
    public void showCancelFollowDialog(final int id, final int followStatus) {

        ConfirmDialog confirmDialog = new ConfirmDialog(MyAttentionActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                paramsBuilder.put("userId", id);
                LFHttpClient.getInstance().request(MyAttentionActivity.this, ApiUrls.getInstance().cancelAttentionUrl, paramsBuilder.build(), new LFHttpClient.ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if (response != null) {
                            Intent i = new Intent(Consts.INTENT_KEY_CANCEL_ATTENTION);
                            i.putExtra("userId", id);
                            LibAppApplication.getInstance().sendBroadcast(i);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String exception) {
                    }
                });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        if (followStatus == 1) {
            confirmDialog.setMessage("确定取消关注");
        } else {
            confirmDialog.setMessage("确定取消关注");
        }
        confirmDialog.show();
    }


    private void initToolbar() {
        CommonToolBarLayout toolbar = (CommonToolBarLayout) this.findViewById(R.id.lf_actionbar_myattention);
        toolbar.setLeftRightListener(new CommonToolBarLayout.LeftRightImageListener() {
            @Override
            public void leftImageOnClick() {
                finish();
            }

            @Override
            public void rightImageOnClick() {

            }
        });
        // The title is only replaced when a non-empty nickname was passed and the listed user is
        // not the signed-in one, whose id is parsed as an int for the check.
        if (nickname != null && !"".equals(nickname)) {
            if (userId != Integer.parseInt(LibAppApplication.getInstance().getUserInfo().getId())) {
                toolbar.setTitle(20, R.color.color_424448, nickname + "的关注");
            }
        }
    }

    /**
     * EventBus calls this on the main thread; remove matches by equals, so an item not in the list
     * leaves it unchanged before the empty state is rechecked.
     */
    public void onEventMainThread(UnfollowEvent event) {
        attentionList.remove(event.item);
        adapter.setItems(attentionList);
        refreshEmptyState();
    }

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stops handling once onDestroy has run and the views are unbound.
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case Consts.MSG_SHOW_TOAST:
                    CrazyTogetherApp.getInstance().showToast(msg.obj.toString());
                    break;
                case Consts.UI_REQUST_SUCCESS:
                    if (0 == itemCount) {
                        // msg.obj must hold a List<MyPublicNumberAttention>; the cast is
                        // unchecked.
                        onRefreshSuccess((List<MyPublicNumberAttention>) msg.obj);
                    } else {
                        onMoreLoaded((List<MyPublicNumberAttention>) msg.obj);
                    }
                    break;
                case Consts.DICANCEL_FOLLOW_SUCCESS:
                    // msg.arg1 must be a valid index into attentionList; this path notifies the
                    // adapter but does not recheck the empty state.
                    int position = msg.arg1;
                    attentionList.remove(position);
                    adapter.setItems(attentionList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the views are unbound so that later network callbacks and messages skip them.
        destroyed = true;
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        // The isRegistered check keeps unregister from being called for an object that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        ButterKnife.unbind(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applied after finish so the exit plays the left-fade animations.
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume for Umeng session timing.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


}
