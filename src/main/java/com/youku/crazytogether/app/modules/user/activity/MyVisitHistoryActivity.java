/*
 * Shows a visit history as one list that can only be refreshed, not paged. onCreate binds the
 * views, sets the fixed toolbar title and the empty-state text, then loadVisits requests the
 * history with no parameters. Replies go to responseCallback, and showVisits replaces the visits
 * list that the adapter shares. showDeleteDialog opens a confirmation dialog whose confirm
 * listener carries an item index.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.ugc.widgets.ConfirmDialog;
import com.youku.crazytogether.app.modules.ugc.widgets.MultiStateView;
import com.youku.crazytogether.app.modules.user.adapter.MyAttentionListAdapter;
import com.youku.crazytogether.app.modules.user.model.MyPublicNumberAttention;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;
import com.youku.crazytogether.app.widgets.SimpleRefreshListView;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class MyVisitHistoryActivity extends Activity {
    @Bind(R.id.textLoadEmpty)
    TextView mtextLoadEmpty;
    @Bind(R.id.buttonLoadEmpty)
    Button mbuttonLoadEmpty;
    @Bind(R.id.my_attention_listview)
    SimpleRefreshListView mAttentionListview;
    @Bind(R.id.id_multiStateView)
    MultiStateView mMultiStateView;
    @Bind(R.id.buttonReLoad)
    Button mbuttonReLoad;

    MyAttentionListAdapter adapter;

    int pageNo = 0;
    private int userId;
    /**
     * Shared with the adapter; showVisits edits its contents and keeps the same object.
     */
    List<MyPublicNumberAttention> visits = new ArrayList<MyPublicNumberAttention>();
    /**
     * Given to the list view in initViews; loadVisits does not send it.
     */
    private int pageSize = 40;
    /**
     * Built at construction with this activity and reused by every loadVisits call.
     */
    LFHttpClient.ResponseCallback<String> responseCallback = new VisitHistoryListCallback(this);

    /**
     * context must be an Activity; it is cast after startActivity for the transition.
     */
    public static void start(Context context, int user_id) {
        Intent intent = new Intent();
        intent.setClass(context, MyVisitHistoryActivity.class);
        intent.putExtra("intent.user_id_visit", user_id);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, which Android requires for window feature requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_myattention);
        ButterKnife.bind(this);
        // The title here is fixed, so the toolbar can be set up before userId is read.
        initToolBar();
        userId = getIntent().getIntExtra("intent.user_id_visit", 0);
        initViews();
        loadVisits();
    }

    private void initViews() {
        mtextLoadEmpty.setText("你还没看过直播，去看看吧");
        mbuttonLoadEmpty.setText("去看看直播吧");
        adapter = new MyAttentionListAdapter(this, handler);
        adapter.setItems(visits);
        // Load-more is turned off and no load listener is set, so pull-to-refresh is the only way
        // to fetch again.
        mAttentionListview.setLoadEnable(false);
        mAttentionListview.setPageSize(pageSize);
        mAttentionListview.setAdapter(adapter);
        mAttentionListview.setonRefreshListener(new VisitHistoryRefreshListener(this));
        mbuttonLoadEmpty.setOnClickListener(new VisitHistoryEmptyButtonListener(this));
        mbuttonReLoad.setOnClickListener(new VisitHistoryReloadButtonListener(this));
        ViewUtils.applyPressEffect(new View[]{mbuttonLoadEmpty, mbuttonReLoad});
    }

    private Handler handler = new VisitHistoryHandler(this);

    final void loadVisits() {
        // Switches the state view to state 3, then sends a request with no parameters, so each
        // call fetches the whole list.
        mMultiStateView.setViewState(3);
        LFHttpClient.getInstance().get(this, ApiUrls.getInstance().visitHistoryUrl, null, responseCallback);
    }

    /**
     * Replaces the list, keeping the same list object. The parameter shadows the field, so
     * setResultSize gets the reply's size.
     */
    public void showVisits(List<MyPublicNumberAttention> visits) {
        mAttentionListview.refreshComplete();
        this.visits.clear();
        this.visits.addAll(visits);
        adapter.setItems(this.visits);
        mAttentionListview.setResultSize(visits.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * index goes to the confirm listener. No message is set on this dialog.
     */
    public void showDeleteDialog(final int index) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new VisitHistoryDeleteConfirmListener(this, index),
                new VisitHistoryDeleteCancelListener(this));
        confirmDialog.show();
    }

    private void initToolBar() {
        CommonToolBarLayout toolBar = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myattention);
        toolBar.setLeftRightListener(new VisitHistoryToolBarListener(this));
        toolBar.setTitle(18, R.color.color_424448, "我浏览过");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binder's unbind nulls all five view fields.
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish, then sets the left-fade animation for that exit.
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call so the analytics agent tracks time on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
