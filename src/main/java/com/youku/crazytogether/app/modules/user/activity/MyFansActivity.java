/*
 * Shows a paged list of one user's fans. A caller opens it through start, which puts the user id
 * and optionally a nickname in the intent. onCreate binds the views, sets the toolbar title and
 * empty-state text from those extras, then requests page 1. Replies go to responseCallback, and
 * the refresh, load, button and dialog listeners are each handed this activity. The adapter and
 * the activity share the fans list, which showFans replaces and appendFans extends in place.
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
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MyFansActivity extends Activity {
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

    /**
     * Created in initViews with handler and given the fans list itself, so editing that list
     * changes what it displays.
     */
    MyAttentionListAdapter adapter;

    /**
     * The user whose fans are listed, read from the "intent.user_id_fans" extra; it is 0 when the
     * extra is absent.
     */
    int userId;
    /**
     * Reset to 1 by each loadFans call before the request is built.
     */
    int pageNo;
    /**
     * The one list the adapter shows. showFans and appendFans change its contents but never swap
     * the object.
     */
    List<MyPublicNumberAttention> fans = new ArrayList<>();
    int pageSize = 20;
    /**
     * Built during construction with this activity, before onCreate runs, and reused for every
     * loadFans request.
     */
    LFHttpClient.ResponseCallback<String> responseCallback = new FansListCallback(this);
    int pageIndex = 0;
    private String nickname;

    /**
     * context must be an Activity. It is cast for the transition only after startActivity, so any
     * other Context throws ClassCastException at that point.
     */
    public static void start(Context context, int user_id) {
        Intent intent = new Intent();
        intent.setClass(context, MyFansActivity.class);
        intent.putExtra("intent.user_id_fans", user_id);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * Adds a nickname extra, which initToolBar puts in the title unless the id is the signed-in
     * user's.
     */
    public static void start(Context context, int user_id, String nickname) {
        Intent intent = new Intent();
        intent.setClass(context, MyFansActivity.class);
        intent.putExtra("intent.user_id_fans", user_id);
        intent.putExtra("intent.user.nickname", nickname);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_myattention);
        // Binding follows setContentView so the views exist, and precedes initToolBar and
        // initViews, which use the bound fields.
        ButterKnife.bind(this);
        userId = getIntent().getIntExtra("intent.user_id_fans", 0);
        // Read before initToolBar because the title depends on it; it stays null when the extra is
        // absent.
        if (getIntent().hasExtra("intent.user.nickname")) {
            nickname = getIntent().getStringExtra("intent.user.nickname");
        }
        initToolBar();
        initViews();
        loadFans();
    }

    private void initViews() {
        mbuttonLoadEmpty.setText("去直播吧");
        // Inserts "你" when userId equals the signed-in user's id, otherwise "ta". The stored id
        // must be a numeric string or Integer.parseInt throws.
        mtextLoadEmpty.setText(String.format("还没有人关注%1s哦",
                userId == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId()) ? "你" : "ta"));
        // handler is already set here, since field initializers run at construction, before
        // onCreate.
        adapter = new MyAttentionListAdapter(this, handler);
        adapter.setItems(fans);
        mAttentionListview.setAdapter(adapter);
        mAttentionListview.setonRefreshListener(new FansRefreshListener(this));
        mAttentionListview.setOnLoadListener(new FansLoadListener(this));
        mbuttonLoadEmpty.setOnClickListener(new FansEmptyButtonListener(this));
        mbuttonReLoad.setOnClickListener(new FansReloadButtonListener(this));
        ViewUtils.applyPressEffect(new View[]{mbuttonLoadEmpty, mbuttonReLoad});
    }

    private Handler handler = new FansHandler(this);

    final void loadUserInfo() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ViewUtils.showToast(getResources().getString(R.string.notice_network_error));
        } else {
            WaitingProgressDialog.show(this, "请稍候...", true, true);
            LFHttpClient.getInstance().post(null, ApiUrls.getInstance().userInfoUrl, null, new FansUserInfoCallback(this));
        }
    }

    /**
     * Always asks for the first page, e.g. anchorId=123, pageNo=1, limit=20. It switches the state
     * view to state 3 first and leaves the reply to responseCallback.
     */
    final void loadFans() {
        mMultiStateView.setViewState(3);
        pageNo = 1;
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.put("anchorId", userId);
        paramsBuilder.put("pageNo", pageNo);
        paramsBuilder.put("limit", pageSize);
        LFHttpClient.getInstance().get(this, ApiUrls.getInstance().fansListUrl, paramsBuilder.build(), responseCallback);
    }

    /**
     * Replaces the list with a fresh first page. The parameter shadows the field, so setResultSize
     * gets the incoming page's size.
     */
    public void showFans(List<MyPublicNumberAttention> fans) {
        mAttentionListview.refreshComplete();
        this.fans.clear();
        this.fans.addAll(fans);
        adapter.setItems(this.fans);
        mAttentionListview.setResultSize(fans.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds a further page after the current items. setResultSize gets this page's size, not the
     * new total: appending 20 rows to 20 leaves 40 rows but passes 20.
     */
    public void appendFans(List<MyPublicNumberAttention> fans) {
        mAttentionListview.loadComplete();
        this.fans.addAll(fans);
        adapter.setItems(this.fans);
        mAttentionListview.setResultSize(fans.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * anchorId travels with the confirm listener. The cancel listener gets only this activity.
     */
    public void confirmUnfollow(int anchorId, int ytype) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new FansUnfollowConfirmListener(this, anchorId),
                new FansUnfollowCancelListener(this));
        if (ytype == 1) {
            confirmDialog.setMessage("确定取消关注");
        } else {
            confirmDialog.setMessage("确定取消关注");
        }
        confirmDialog.show();
    }

    private void initToolBar() {
        CommonToolBarLayout toolBar = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myattention);
        toolBar.setLeftRightListener(new FansToolBarListener(this));
        // Checks the id against LibAppApplication's user info, while initViews uses UserInfo's.
        // An empty nickname or the user's own id gives "我的粉丝".
        if (nickname == null || "".equals(nickname) || userId == Integer.parseInt(LibAppApplication.getInstance().getUserInfo().getId()))
            toolBar.setTitle(18, R.color.color_424448, "我的粉丝");
        else
            toolBar.setTitle(18, R.color.color_424448, nickname + "的粉丝");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the binder's unbind, which nulls every bound view field.
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is followed by overridePendingTransition, so the left-fade animation applies to
        // this exit.
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call so the analytics session for this screen is
        // closed while it is paused.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
