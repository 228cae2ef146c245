/*
 * Shows a paged list of blocked users fetched from BLACK_LIST_URL, with pull-to-refresh and
 * page-by-page loading driven through a PageLoader, and a MultiStateView that switches between
 * loading, content, empty and error. List requests from initData and from the loader's refresh and
 * request callbacks, and unblock posts from the handler, all report to one shared listener,
 * mRequestListener, which tells replies apart by their URL. pageNo is shared state: it is set to 1
 * by initData and refresh, sent with each list request, and incremented after each successful
 * page. The adapter is built with the handler, so a message with what 1 unblocks a row and one
 * with what 2 opens that user's personal page through an EventBus protocol event. Each method
 * first checks the $ipChange hook and, when the runtime supports that method's key, hands the call
 * to the hook instead of running its own body.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.adapter.BaseCommentModel;
import com.youku.crazytogether.lobby.components.usercontent.bean.BlackList;
import com.youku.crazytogether.lobby.components.usercontent.widgets.DefaultRefreshHelper;
import com.youku.crazytogether.lobby.components.usercontent.widgets.PageLoader;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineActivityMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class BlackListActivity extends Activity {
    /**
     * Hook consulted at the start of every method in this class before its own body runs.
     */
    private static transient IpChange $ipChange;

    SmartRefreshLayout smartRefreshLayout;
    ListView blackListView;
    // 状态: 0 内容, 1 错误, 2 空, 3 加载中
    MultiStateView mMultiStateView;
    Button reloadButton;

    private Context mContext;

    private BaseCommentModel blackListAdapter;

    /**
     * Rows shown by the adapter; the adapter is given this same list object. setListData replaces
     * its contents, appendListData adds to it, and a successful unblock removes one entry.
     */
    private List<BlackList> list = new ArrayList<BlackList>();

    /**
     * Next page to ask for. It is set to 1 before a first-page request and incremented after each
     * SUCCESS reply that carries a dataList.
     */
    private int pageNo;
    /**
     * Rows per page, sent as the limit parameter with every list request.
     */
    private int limit = 20;
    /**
     * Drives pull-to-refresh and further page loads, calling back into the PageLoadListener set in
     * initView.
     */
    PageLoader listController;


    /**
     * The context must be an Activity, because it is cast to apply the slide-in animation after
     * the activity is started.
     */
    public static void launch(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22661")) {
            change.ipc$dispatch("22661", new Object[]{ context});
        } else {
            Intent intent = new Intent();
            intent.setClass(context, BlackListActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(
                    R.anim.lf_activity_right_fade_in,
                    R.anim.lf_activity_right_fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22664")) {
            change.ipc$dispatch("22664", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, since Android rejects window features requested
            // after the content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.lf_activity_blacklist);
            mContext = this;
            // The last argument to setColor is 40 when StatusBarLightMode returns 0, and 0
            // otherwise.
            if (StatusBarUtils.StatusBarLightMode(this) == 0) {
                StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
            } else {
                StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
            }

            // initView must run before initData, because initData uses mMultiStateView and the
            // request listener uses listController.
            initActionBar();
            initView();
            initData();
        }
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22666")) {
            change.ipc$dispatch("22666", new Object[]{this});
        } else {
            smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.blacklist_smartrefreshlayout);
            blackListView = (ListView) findViewById(R.id.blacklist_listview);
            // Load-more is turned off on the layout itself; further pages are asked for through
            // the request callback of the listener set below.
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableAutoLoadMore(false);
            mMultiStateView = (MultiStateView) findViewById(R.id.id_multiStateView);
            reloadButton = (Button) findViewById(R.id.buttonReLoad);

            // The adapter gets the handler so that rows can post the what 1 (unblock) and what 2
            // (open page) messages handled further down.
            blackListAdapter = new BaseCommentModel(this, handler);
            blackListAdapter.setData(list);
            listController = new DefaultRefreshHelper(this, smartRefreshLayout, blackListView);
            listController.setAdapter(blackListAdapter);
            listController.setPageLoadListener(new PageLoader.PageLoadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void request() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "22571")) {
                        change.ipc$dispatch("22571", new Object[]{this});
                    } else {
                        if (NetWorkUtil.isNetworkConnected(BlackListActivity.this)) {
                            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                            builder.add("pageNo", pageNo);
                            builder.add("limit", limit);
                            LFHttpClient.getInstance().get(BlackListActivity.this, UrlConfig.getInstance().BLACK_LIST_URL,
                                    builder.build(), mRequestListener);
                        } else {
                            // When offline, the loader is stopped at once so its loading indicator
                            // does not stay visible.
                            listController.finishLoading();
                            ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                        }
                    }
                }

                @Override
                public void refresh() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "22572")) {
                        change.ipc$dispatch("22572", new Object[]{this});
                    } else {
                        if( NetWorkUtil.isNetworkConnected(BlackListActivity.this)) {
                            pageNo = 1;
                            listController.reset();
                            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                            builder.add("pageNo", pageNo);
                            builder.add("limit", limit);
                            LFHttpClient.getInstance().get(BlackListActivity.this, UrlConfig.getInstance().BLACK_LIST_URL,
                                    builder.build(), mRequestListener);
                        } else {
                            listController.finishLoading();
                            ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                        }
                    }
                }
            });
            //重新加载事件
            reloadButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "22648")) {
                        change.ipc$dispatch("22648", new Object[]{this, v});
                    } else {
                        // Shows the loading state and fetches page 1 again.
                        initData();
                    }
                }
            });
            UIUtil.addClickEffect(reloadButton);
        }
    }

    /**
     * Unlike refresh, this does not check the network or reset listController; an offline failure
     * comes back through onException, which shows the error state while no rows exist.
     */
    private void initData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22670")) {
            change.ipc$dispatch("22670", new Object[]{this});
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            pageNo = 1;
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.add("pageNo", pageNo);
            builder.add("limit", limit);
            LFHttpClient.getInstance().get(this, UrlConfig.getInstance().BLACK_LIST_URL, builder.build(), mRequestListener);
        }
    }

    /**
     * This only switches to the empty state. Switching back to content is left to the callers in
     * onCompleted.
     */
    private void refreshAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22672")) {
            change.ipc$dispatch("22672", new Object[]{this});
        } else {
            blackListAdapter.notifyDataSetChanged();
            if (blackListAdapter.isEmpty()) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        }
    }

    public void setListData(List<BlackList> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22673")) {
            change.ipc$dispatch("22673", new Object[]{this, list});
        } else {
            // Clears and refills the existing list instead of swapping in the argument, so the
            // adapter and the unblock code keep pointing at the same object.
            this.list.clear();
            this.list.addAll(list);
            blackListAdapter.setData(this.list);
            refreshAdapter();
        }
    }

    public void appendListData(List<BlackList> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22676")) {
            change.ipc$dispatch("22676", new Object[]{this, list});
        } else {
            this.list.addAll(list);
            blackListAdapter.setData(this.list);
            refreshAdapter();
        }
    }

    /**
     * One listener serves both list loading and unblocking. It branches on an exact match of
     * response.url, and a reply for any other URL is ignored.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        private static transient IpChange $ipChange;

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22629")) {
                change.ipc$dispatch("22629", new Object[]{this, response});
            } else {
                if (response.url.equals(UrlConfig.getInstance().BLACK_LIST_URL)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.responseBody);
                        // The value under response must be a JSON object, because it is cast
                        // directly.
                        JSONObject jsonResponse = (JSONObject) jsonObject.get("response");
                        if (jsonResponse.getString("code").equals("SUCCESS")) {
                            JSONObject jsonData = jsonResponse.getJSONObject("data");
                            JSONArray jsonarray = jsonData.optJSONArray("dataList");
                            // When dataList is missing, the first page shows the empty state, and
                            // a later page tells the loader there are no more pages. The finally
                            // block still stops loading after this return.
                            if (jsonarray == null) {
                                if (1 == pageNo) {
                                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                                } else {
                                    listController.onPageLoaded(pageNo, true);
                                }
                                return;
                            }
                            List<BlackList> modelList = FastJsonTools.deserializeList(jsonarray.toString(), BlackList.class);
                            // optInt gives 0 when the key is missing. A missing lastPageNo
                            // therefore marks every page as the last one.
                            int pNo = jsonData.optInt("pageNo");
                            int lastPageNo = jsonData.optInt("lastPageNo");
                            // A reply for a page after the first that comes after the last page has
                            // been passed is dropped. For example, with lastPageNo 3, pageNo is
                            // already 4 after page 3, so any later reply changes nothing.
                            if (pNo != 1 && pageNo > lastPageNo) {
                                return;
                            }
                                // The pageNo echoed by the server decides between replacing and
                                // appending, not the local counter.
                                if (pNo == 1) {
                                    setListData(modelList);
                                    if (modelList.size() == 0)
                                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                                    else
                                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                                } else {
                                    appendListData(modelList);
                                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                                }

                            // For example, with lastPageNo 3, page 1 leaves pageNo at 2 and
                            // noMorePage false. Page 3 leaves pageNo at 4, so noMorePage is true.
                            pageNo++;
                            boolean noMorePage = pageNo > lastPageNo;
                            listController.onPageLoaded(pNo, noMorePage);

                        }else{
                            // A non-SUCCESS code shows the error state only when nothing is listed
                            // yet; rows already shown stay in place.
                            if(blackListAdapter != null && blackListAdapter.isEmpty()){
                                //为空
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                            }
                        }
                    } catch (JSONException e) {
                        ToastUtil.showToast(BlackListActivity.this, "服务器数据异常");
                        e.printStackTrace();
                        if(blackListAdapter != null && blackListAdapter.isEmpty()){
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        }
                    }finally {
                        // Runs on every path, including the early returns above, so the loader's
                        // refresh or load indicator is always ended.
                        listController.finishLoading();
                    }
                } else if(response.url.equals(UrlConfig.getInstance().unblockUrl)) {
                    try {
                        // The waiting dialog is closed before parsing, so it also closes when the
                        // body is not valid JSON.
                        WaitingProgressDialog.close();
                        JSONObject jsonObject = new JSONObject(response.responseBody);
                        JSONObject jsonResponse = jsonObject.getJSONObject("response");
                        // A missing code is treated the same as any value other than SUCCESS, that
                        // is, as a failed unblock.
                        String resultCode = jsonResponse.optString("code");
                        if (resultCode.equals("SUCCESS")) {
                            // position is set by the handler's wrapper listener just before this
                            // runs. It is -1 when the row has already left the list.
                            if(position < 0 || position >= list.size()){
                                ToastUtil.showToast(mContext, getResources().getString(R.string.black_list_delete_fail));
                                return;
                            }
                            // position is an int, so this removes by index and not by object.
                            list.remove(position);
                            blackListAdapter.setData(list);
                            refreshAdapter();
                            ToastUtil.showHeaderToast(BlackListActivity.this, getResources().getString(R.string.black_list_delete), R.color.lf_black, R.color.lf_color_E5ffd855);
                        }else{
                            ToastUtil.showToast(mContext, getResources().getString(R.string.black_list_delete_fail));
                        }
                    } catch (JSONException e) {
                        ToastUtil.showToast(BlackListActivity.this, "服务器数据异常");
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22630")) {
                change.ipc$dispatch("22630", new Object[]{this, response});
            } else {
                if (response.url.equals(UrlConfig.getInstance().BLACK_LIST_URL)) {
                    listController.finishLoading();
                    ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                }else if(response.url.equals(UrlConfig.getInstance().unblockUrl)){
                    WaitingProgressDialog.close();
                    ToastUtil.showToast(mContext, getResources().getString(R.string.black_list_delete_fail));
                }
                if(blackListAdapter != null && blackListAdapter.isEmpty()){
                    //网络错误界面修改
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
            }
        }
    };


    /**
     * Current index of the row whose delete reply is being handled, or -1 when that row is no
     * longer in the list.
     */
    int position = 0;

    /**
     * Receives row actions from the adapter. what 1 unblocks the user id in obj, with arg1 as the
     * row index; what 2 opens the personal page for the user id in obj.
     */
    private Handler handler = new Handler() {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22757")) {
                change.ipc$dispatch("22757", new Object[]{this, msg});
            } else {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // obj must hold a Long, or the unboxing cast throws.
                    long id = (Long) msg.obj;
                    // The row object is captured instead of the index so that its index can be
                    // looked up again when the reply arrives. Rows removed in the meantime then do
                    // not shift the deletion onto the wrong user.
                    final BlackList target = msg.arg1 >= 0 && msg.arg1 < list.size() ? list.get(msg.arg1) : null;
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.add("targetUser", id);
                    // The dialog is closed by the shared listener in both its completed and
                    // exception branches for unblockUrl.
                    WaitingProgressDialog.show(BlackListActivity.this.mContext, "", true, true);
                    LFHttpClient.getInstance().post(BlackListActivity.this,
                            UrlConfig.getInstance().unblockUrl,
                            builder.build(),
                            new LFHttpClient.RequestListener<String>() {
                                @Override
                                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                                    // Must be set before forwarding, because the shared unblock
                                    // branch reads position. For example, if the target was at
                                    // index 3 and an earlier row has since gone, indexOf returns
                                    // 2.
                                    position = target == null ? -1 : list.indexOf(target);
                                    mRequestListener.onCompleted(response);
                                }

                                @Override
                                public void onException(LFHttpClient.OkHttpResponse<String> response) {
                                    mRequestListener.onException(response);
                                }
                            });
                } else if(msg.what == 2){
                    long id = (Long) msg.obj;
                    if( !NetWorkUtil.isNetworkConnected(BlackListActivity.this) ) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.notice_network_error));
                        return;
                    }else {
                        // Passing -1 keeps the position query off the link.
                        postProtocolEvent(NumberUtil.valueOf(id), -1);
                    }
                }
            }
        }

    };

    /**
     * 普通页面跳转协议
     */
    private void postProtocolEvent(String path, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22681")) {
            change.ipc$dispatch("22681", new Object[]{this, path, position});
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(LinkConstants.PERSONAL_PAGE_PROTOCOL);
            builder.append("/");
            builder.append(path);
            if (position != -1) {
                builder.append("?");
                builder.append("position");
                builder.append("=");
                builder.append(position);
            }
            AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(this, builder.toString(), position);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * The left button closes the screen with the left-fade animation. The right button does
     * nothing beyond its hook check.
     */
    private void initActionBar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22684")) {
            change.ipc$dispatch("22684", new Object[]{this});
        } else {
            CommonToolBarLayout mActionbarLayout = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_blacklist);
            mActionbarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
                private static transient IpChange $ipChange;

                @Override
                public void leftClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "22622")) {
                        change.ipc$dispatch("22622", new Object[]{this, v});
                    } else {
                        BlackListActivity.this.finish();
                        BlackListActivity.this.overridePendingTransition(R.anim.lf_activity_left_fade_in,
                                R.anim.lf_activity_left_fade_out);
                    }
                }

                @Override
                public void rightClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "22624")) {
                        change.ipc$dispatch("22624", new Object[]{this, v});
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22685")) {
            change.ipc$dispatch("22685", new Object[]{this});
        } else {
            super.onDestroy();
            if (handler != null) {
                // Drops any queued unblock or open-page messages, so they are not handled after
                // the activity is gone.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22691")) {
            change.ipc$dispatch("22691", new Object[]{this});
        } else {
            // The left-fade transition is applied after finishing, matching the action bar's back
            // button.
            super.onBackPressed();
            finish();
            BlackListActivity.this.overridePendingTransition(R.anim.lf_activity_left_fade_in,
                    R.anim.lf_activity_left_fade_out);
        }
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22695")) {
            change.ipc$dispatch("22695", new Object[]{this});
        } else {
            super.onPause();
            // Pause and resume are both forwarded to the IMineActivityMethod service obtained from
            // ServiceLocator.
            ServiceLocator.getService(IMineActivityMethod.class).onPause(this);
        }
    }

    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22699")) {
            change.ipc$dispatch("22699", new Object[]{this});
        } else {
            super.onResume();
            ServiceLocator.getService(IMineActivityMethod.class).onResume(this);
        }
    }


}
