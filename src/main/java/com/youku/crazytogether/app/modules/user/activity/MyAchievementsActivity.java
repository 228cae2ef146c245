/*
 * Fetches an achievement-history list from a REST endpoint and shows it in a pull-to-refresh list
 * inside a view flipper. The flipper has three pages: child 0 is shown while a retry request is
 * pending, child 1 holds the list, and child 2 holds the failure view. The HTTP listener handles
 * only this endpoint's responses and posts a success or failure message to a handler that keeps
 * only a weak reference to the activity, so the UI is updated from that handler. The list and
 * failure views are inflated from view stubs only when first needed. Pull-to-refresh and the retry
 * button both call updateData again, and each successful response replaces the whole list.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.modules.user.adapter.MyAchievementAdapter;
import com.youku.crazytogether.app.modules.user.model.MyAchievementHistory;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.storagedata.PushRefreshRecode;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.core.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyAchievementsActivity extends Activity {
    /**
     * Message codes that mRequestListener sends and WeakHandler dispatches on.
     */
    private static final int GET_DATA_SUCCESS = 1;
    private static final int GET_DATA_FAILED = 2;

    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps seeing the same instance.
     */
    private List<MyAchievementHistory> mList;

    private WeakHandler mWeakHandler;
    private MyAchievementAdapter myAchievementAdapter;
    private TextView mActionTitle;

    /*load 相关*/
    private ViewFlipper mViewFilpper;
    /**
     * Stubs for the list and failure pages, inflated only when first needed.
     */
    private ViewStub mListviewVs, mFailedVs;
    /**
     * Stays null until the failure stub is inflated, so the retry listener is attached exactly
     * once.
     */
    private View mFaildedViews;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen; the slide transition
     * is applied only when the caller is an Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MyAchievementsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_my_achievement);

        // Created on the main thread in onCreate, so messages are handled on the main looper,
        // where touching views is allowed.
        mWeakHandler = new WeakHandler(this);
        mViewFilpper = (ViewFlipper) findViewById(R.id.viewflipper_broadcase_wait);
        mListviewVs = (ViewStub) findViewById(R.id.listview_viewStub);
        mFailedVs = (ViewStub) findViewById(R.id.failed_viewStub);

        mList = new ArrayList<MyAchievementHistory>();
        initActionBar();
        // Starts the first fetch at once; the list view itself is not built until a successful
        // response arrives.
        updateData();
    }

    /**
     * Must run once, after the list stub is made visible, because listview_layout only exists
     * after that inflation; showSuccessView guards this with its null check.
     */
    private void initListView() {
        final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView footerView = new TextView(this);
        footerView.setPadding(0, Utils.DpToPx(40), 0, Utils.DpToPx(40));
        footerView.setLayoutParams(lp);
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getXMLDef(this,
                R.dimen.lf_textsize_dp_small));
        footerView.setTextColor(getResources()
                .getColor(R.color.lf_color_828282));
        footerView.setGravity(Gravity.CENTER);
        footerView.setText(R.string.lf_discovery_bits_and_pieces);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_layout);
        mPullToRefreshListView.setBackgroundColor(getResources().getColor(R.color.lf_transparent));
        mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(PushRefreshRecode.getInstance().getPushTimeFormatedString(PushRefreshRecode.MY_ACHIEVEMENT));
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, no request is sent and the refresh indicator is closed after 1000
                // ms rather than left running.
                boolean isNetUseable = NetWorkUtil.isNetworkConnected(MyAchievementsActivity.this);
                if (!isNetUseable) {
                    ErrorContants.showerror(MyAchievementsActivity.this, "网络连接失败，请稍后重试");
                    mPullToRefreshListView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 1000);
                    return;
                }
                updateData();
            }
        });
        // With both flags false, image loading continues while the list scrolls or flings.
        mPullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
        // The footer is added before setAdapter is called.
        mPullToRefreshListView.getRefreshableView().addFooterView(footerView);

        myAchievementAdapter = new MyAchievementAdapter(this, mList);
        mPullToRefreshListView.setAdapter(myAchievementAdapter);
    }

    private void initActionBar() {
        View viewTitleBar = getLayoutInflater().inflate(R.layout.lf_layout_actionbar_original, null);
        // The custom title bar spans the full screen width and is 80dp tall.
        getActionBar().setCustomView(viewTitleBar, new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, Utils.DpToPx(80)));
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);

        mActionTitle = (TextView) (viewTitleBar.findViewById(R.id.title));
        mActionTitle.setText("我的成就");
        ImageView back = (ImageView) (viewTitleBar.findViewById(R.id.back));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAchievementsActivity.this.finish();
                MyAchievementsActivity.this.overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            }
        });
    }

    /**
     * Asynchronous GET with no parameters; the result comes back through mRequestListener on the
     * listener's callback thread.
     */
    private void updateData() {
        LFHttpClient.getInstance().getAsync(this, RestAPI.getInstance().LF_MY_ACHIEVEMENT_HISTORY, null, mRequestListener);
    }

    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            // Responses for any other URL are ignored and no message is sent.
            if (response.url.equals(RestAPI.getInstance().LF_MY_ACHIEVEMENT_HISTORY)) {
                Message message = mWeakHandler.obtainMessage();
                if (response.isSuccess()) {
                    // Only on success does obj carry the body; a failure message leaves obj null.
                    message.obj = response.responseData;
                    message.what = GET_DATA_SUCCESS;
                } else {
                    message.what = GET_DATA_FAILED;
                }

                mWeakHandler.sendMessage(message);
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            // Exceptions are treated the same as a failed response, which leads to showFailedView.
            if (error.url.equals(RestAPI.getInstance().LF_MY_ACHIEVEMENT_HISTORY)) {
                Message message = mWeakHandler.obtainMessage();
                message.what = GET_DATA_FAILED;

                mWeakHandler.sendMessage(message);
            }
        }
    };


    /**
     * Builds the list on first success, switches to page 1, ends the refresh animation, stamps the
     * refresh time, then replaces the list contents with the parsed JSON.
     */
    public void showSuccessView(String jsonresult) {
        if (mPullToRefreshListView == null) {
            mListviewVs.setVisibility(View.VISIBLE);
            initListView();
        }

        // Skips setDisplayedChild when page 1 is already showing.
        if (mViewFilpper.getDisplayedChild() != 1)
            mViewFilpper.setDisplayedChild(1);

        mPullToRefreshListView.onRefreshComplete();
        // Records this refresh time and shows it as the pull header's last-updated label.
        PushRefreshRecode.getInstance().updatePushTime(PushRefreshRecode.MY_ACHIEVEMENT);
        mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(PushRefreshRecode.getInstance().getPushTimeFormatedString(PushRefreshRecode.MY_ACHIEVEMENT));

        // The old items are cleared before parsing, so an empty JSON array leaves an empty list
        // with only the footer.
        mList.clear();
        List<MyAchievementHistory> myAchievementHistories = FastJsonTools.deserializeList(jsonresult, MyAchievementHistory.class);
        mList.addAll(myAchievementHistories);
        myAchievementAdapter.notifyDataSetChanged();
    }

    /**
     * The list may not exist yet if no fetch has succeeded, hence the null check before ending the
     * refresh.
     */
    public void showFailedView() {
        if (mPullToRefreshListView != null)
            mPullToRefreshListView.onRefreshComplete();

        if (mFaildedViews == null) {
            mFaildedViews = mFailedVs.inflate();
            Button button = (Button) mFaildedViews.findViewById(R.id.btn_retry);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry shows page 0 and fetches again; the inflated failure view stays in
                    // place for later failures.
                    mViewFilpper.setDisplayedChild(0);
                    updateData();
                }
            });
        }

        // Skips setDisplayedChild when the failure page is already showing.
        if (mViewFilpper.getDisplayedChild() != 2)
            mViewFilpper.setDisplayedChild(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages and clearing the reference keeps a late response from touching
        // the destroyed activity's views.
        mWeakHandler.removeCallbacksAndMessages(null);
        mWeakHandler.weakReference.clear();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Uses the same left-fade transition as the title bar's back button.
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    /**
     * Static, so it holds no implicit reference to the activity; the activity is reached only
     * through weakReference.
     */
    private static class WeakHandler extends Handler {
        WeakReference<MyAchievementsActivity> weakReference;

        public WeakHandler(MyAchievementsActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected or the reference was cleared in onDestroy,
            // in which case the message is dropped.
            MyAchievementsActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case GET_DATA_SUCCESS:
                        activity.showSuccessView((String) msg.obj);
                        break;
                    case GET_DATA_FAILED:
                        activity.showFailedView();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so the analytics SDK can track time on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
