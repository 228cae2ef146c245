/*
 * Shows a paged list of the accounts a user follows. start puts the user id in the intent.
 * onCreate binds the views, sets a fixed toolbar title and the empty-state text, then requests
 * page 1. Replies go to responseCallback, and the adapter shares the attentions list, which
 * showAttentions replaces and appendAttentions extends in place. confirmUnfollow builds a
 * confirmation dialog whose message depends on ytype.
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
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MyPublicNumberAttentionActivity extends Activity {
    @Bind(R.id.my_attention_listview)
    SimpleRefreshListView mAttentionListview;

    @Bind(R.id.id_multiStateView)
    MultiStateView mMultiStateView;
    @Bind(R.id.buttonLoadEmpty)
    Button mbuttonLoadEmpty;
    @Bind(R.id.buttonReLoad)
    Button mbuttonReLoad;
    @Bind(R.id.textLoadEmpty)
    TextView mtextLoadEmpty;

    MyAttentionListAdapter adapter;

    /**
     * Read from the "intent.user_id_publicnumber" extra and sent as fanId; it is 0 when the extra
     * is absent.
     */
    int userId;
    private String nickname;
    int pageNo;
    /**
     * Shared with the adapter; the show and append methods edit its contents without replacing the
     * object.
     */
    List<MyPublicNumberAttention> attentions = new ArrayList<MyPublicNumberAttention>();
    int pageSize = 20;
    /**
     * Built at construction with this activity and reused for every loadAttentions request.
     */
    LFHttpClient.ResponseCallback<String> responseCallback = new PublicNumberListCallback(this);
    int pageIndex = 0;

    /**
     * The cast for the transition happens after startActivity, so a non-Activity context throws
     * ClassCastException.
     */
    public static void start(Context context, int user_id) {
        Intent intent = new Intent();
        intent.setClass(context, MyPublicNumberAttentionActivity.class);
        intent.putExtra("intent.user_id_publicnumber", user_id);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_myattention);
        // Binding must follow setContentView and come before initToolBar and initViews, which read
        // the bound fields.
        ButterKnife.bind(this);
        userId = getIntent().getIntExtra("intent.user_id_publicnumber", 0);
        if (getIntent().hasExtra("intent.user.nickname")) {
            nickname = getIntent().getStringExtra("intent.user.nickname");
        }
        initToolBar();
        initViews();
        loadAttentions();
    }

    private void initViews() {
        mbuttonLoadEmpty.setText("去直播吧");
        // Inserts "你" when userId matches the signed-in user's id, else "ta". The stored id must
        // parse as an int.
        mtextLoadEmpty.setText(String.format("%1s还没有关注任何人哦",
                userId == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId()) ? "你" : "ta"));
        // handler is set by its field initializer during construction, so it is not null here.
        adapter = new MyAttentionListAdapter(this, handler);
        adapter.setItems(attentions);
        mAttentionListview.setAdapter(adapter);
        mAttentionListview.setonRefreshListener(new PublicNumberRefreshListener(this));
        mAttentionListview.setOnLoadListener(new PublicNumberLoadListener(this));
        mbuttonLoadEmpty.setOnClickListener(new PublicNumberEmptyButtonListener(this));
        mbuttonReLoad.setOnClickListener(new PublicNumberReloadButtonListener(this));
        ViewUtils.applyPressEffect(new View[]{mbuttonLoadEmpty, mbuttonReLoad});
    }

    private Handler handler = new PublicNumberHandler(this);

    final void loadUserInfo() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ViewUtils.showToast(getResources().getString(R.string.notice_network_error));
        } else {
            WaitingProgressDialog.show(this, "请稍候...", true, true);
            LFHttpClient.getInstance().post(null, ApiUrls.getInstance().userInfoUrl, null, new PublicNumberUserInfoCallback(this));
        }
    }

    /**
     * Always fetches page 1, e.g. fanId=123, pageNo=1, limit=20. It first switches the state view
     * to state 3.
     */
    final void loadAttentions() {
        mMultiStateView.setViewState(3);
        pageNo = 1;
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.put("fanId", userId);
        paramsBuilder.put("pageNo", pageNo);
        paramsBuilder.put("limit", pageSize);
        LFHttpClient.getInstance().get(this, ApiUrls.getInstance().publicNumberAttentionListUrl, paramsBuilder.build(), responseCallback);
    }

    /**
     * Replaces the list with a first page. The parameter shadows the field, so setResultSize gets
     * the incoming page's size.
     */
    public void showAttentions(List<MyPublicNumberAttention> attentions) {
        mAttentionListview.refreshComplete();
        this.attentions.clear();
        this.attentions.addAll(attentions);
        adapter.setItems(this.attentions);
        mAttentionListview.setResultSize(attentions.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends a page. setResultSize gets the page's size, not the running total: 20 appended to 20
     * gives 40 rows but passes 20.
     */
    public void appendAttentions(List<MyPublicNumberAttention> attentions) {
        mAttentionListview.loadComplete();
        this.attentions.addAll(attentions);
        adapter.setItems(this.attentions);
        mAttentionListview.setResultSize(attentions.size());
        adapter.notifyDataSetChanged();
    }

    public void confirmUnfollow(int anchorId, int ytype) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new PublicNumberUnfollowConfirmListener(this, anchorId),
                new PublicNumberUnfollowCancelListener(this));
        // ytype 1 adds a note that the active level is reset to zero on unfollow. Any other value
        // gives the plain message.
        if (ytype == 1) {
            confirmDialog.setMessage("确定取消关注，取消关注活跃等级会被清零");
        } else {
            confirmDialog.setMessage("确定取消关注");
        }
        confirmDialog.show();
    }

    private void initToolBar() {
        CommonToolBarLayout toolBar = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myattention);
        toolBar.setLeftRightListener(new PublicNumberToolBarListener(this));
        // The title is fixed, whatever userId or nickname hold.
        toolBar.setTitle(18, R.color.color_424448, "我关注的娱乐号");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish, then the exit animation is set for that finish.
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call to close the analytics session while paused.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
