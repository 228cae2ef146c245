/*
 * An activity showing a two-column grid of video-chat anchors, with pull-to-refresh and load-more
 * paging; once paging runs out, a top-ranked list is appended below it. initView builds the grid
 * and starts the rank request, and queryData loads page 0. Each page request asks for 20 rows at
 * the current offset, marks them type 1 and appends them; the reply's "offset" value becomes the
 * next offset. An empty page sets isNoMore and appends the cached rank rows. Adapter callbacks
 * handle calls (balance and status checks), follow and unfollow posts, and opening a user page
 * through EventBus.
 */
package com.youku.laifeng.facetime.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.broadcast.AccsStatusReceiver;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.activity.base.BaseAppCompatActivity;
import com.youku.laifeng.facetime.adapter.AnchorPlazaAdapter;
import com.youku.laifeng.facetime.bean.Anchor;
import com.youku.laifeng.facetime.bean.ObservableCaller;
import com.youku.laifeng.facetime.databinding.LfActivityArtistPlazaBinding;
import com.youku.laifeng.facetime.ui.OnLoadMoreListener;
import com.youku.laifeng.facetime.ui.Pull2RefreshRecyclerView;
import com.youku.laifeng.facetime.ui.VideoChatGuideView;
import com.youku.laifeng.facetime.utils.PlazzItemDecoration;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtistPlazaActivity extends BaseAppCompatActivity implements AnchorPlazaAdapter.OnItemClick, VideoChatGuideView.DismissInterface, PullToRefreshBase.OnRefreshListener {
    /**
     * Starts the activity with no extras; getExtra reads nothing.
     */
    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, ArtistPlazaActivity.class);
        activity.startActivity(intent);
    }

    private LfActivityArtistPlazaBinding mDataBinding;

    private Pull2RefreshRecyclerView pull2RefreshRecyclerView;
    private AnchorPlazaAdapter mAnchorPlazaAdapter;
    /**
     * Set when a page request starts and cleared in either callback; while set, further page
     * requests and pull refreshes are dropped.
     */
    private boolean isRequesting;
    /**
     * Set by an empty page to stop load-more; only refresh resets it.
     */
    private boolean isNoMore;
    /**
     * Null until the rank request succeeds; holds a header row followed by the ranked anchors.
     */
    List<Anchor> mRankBeans;
    /**
     * Offset for the next page, taken from each non-empty reply and reset to 0 by refresh.
     */
    private int offset;

    private VideoChatGuideView mVideoChatGuideView;//新手引导

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getExtra() {

    }

    @Override
    protected void setContentView() {
        mDataBinding = DataBindingUtil.setContentView(this, bindLayout());
    }

    @Override
    protected void initView() {
        // The recycler is looked up by tag inside the contentPlaza layout, not by id.
        pull2RefreshRecyclerView = (Pull2RefreshRecyclerView) mDataBinding.contentPlaza.findViewWithTag("recyclerViewPlaza");
        mVideoChatGuideView = mDataBinding.videochatguide;
        mVideoChatGuideView.setDismissListener(this);
        pull2RefreshRecyclerView.setOnRefreshListener(this);
        RecyclerView recyclerView = pull2RefreshRecyclerView.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mAnchorPlazaAdapter.getItemViewType(position);
                // Plaza rows (type 1) take one of the two columns; every other type, such as rank
                // rows (2) and the rank header (3), spans the full width.
                return type == 1 ? 1 : 2;
            }
        });
        recyclerView.addItemDecoration(new PlazzItemDecoration());
        recyclerView.setLayoutManager(gridLayoutManager);
        mAnchorPlazaAdapter = new AnchorPlazaAdapter(this);
        recyclerView.setAdapter(mAnchorPlazaAdapter);
        recyclerView.addOnScrollListener(new OnLoadMoreListener(gridLayoutManager) {
            @Override
            public void loadMore() {
                // requestPage also returns early while a request is in flight, so repeated scroll
                // callbacks send one request.
                if (!isNoMore) {
                    requestPage(offset);
                }
            }
        });

        // Shown only until dismiss() stores the guide flag.
        if (!SharedPreferencesUtil.getInstance().getVideoChatGuide() && null != mVideoChatGuideView) {
            mVideoChatGuideView.setVisibility(View.VISIBLE);
        }
        // Runs alongside the first page; if an empty page arrives before this reply, doNoMore has
        // no rank rows to append.
        queryRankData();
        checkRongCloudAndAccs();

    }

    @Override
    protected int bindLayout() {
        return R.layout.lf_activity_artist_plaza;
    }

    @Override
    protected void queryData() {
        requestPage(0);
    }

    private synchronized void requestPage(final int page) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offset", String.valueOf(page));
        // For example, offset 40 sends offset=40 and limit=20.
        int pageSize = 20;
        params.put("limit", String.valueOf(pageSize));
        LFHttpClient.getInstance().get(this, RestAPI.getInstance().LF_CHAT_LIST, params, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                // This checks the field, not the page argument, so the spinner is stopped during
                // the first load or after refresh has reset offset to 0.
                if (offset == 0) {
                    pull2RefreshRecyclerView.onRefreshComplete();
                }
                if ("SUCCESS".equalsIgnoreCase(response.responseCode)) {
                    String result = response.responseData;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.optJSONArray("arc");
                        // A reply without an "arc" array is parsed as an empty list, which ends
                        // paging.
                        List<Anchor> mAnchorPlazaList = FastJsonTools.deserializeList(null == jsonArray ? "[]" : jsonArray.toString(), Anchor.class);
                        // A page-0 reply clears the adapter once the new list has been parsed.
                        if (page == 0 && null != mAnchorPlazaList) {
                            mAnchorPlazaAdapter.clear();
                        }
                        // An empty page ends paging and appends the rank rows; a non-empty page is
                        // tagged type 1 and appended.
                        if (null != mAnchorPlazaList && mAnchorPlazaList.size() == 0) {
                            doNoMore();
                        } else if (null != mAnchorPlazaList) {
                            for (Anchor anchor : mAnchorPlazaList) {
                                anchor.setType(1);
                            }
                            mAnchorPlazaAdapter.addData(mAnchorPlazaList);
                            // optInt gives 0 when "offset" is missing, which would make the next
                            // load-more request page 0 again.
                            offset = jsonObject.optInt("offset");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Outside the try, so a JSON error or a non-SUCCESS code still releases the
                // request guard, leaving the list unchanged.
                isRequesting = false;
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                // A failed request follows the same spinner rule and only releases the guard.
                if (offset == 0) {
                    pull2RefreshRecyclerView.onRefreshComplete();
                }
                isRequesting = false;
            }
        });

    }

    /**
     * The rank count passed to the adapter includes the header row, e.g. 10 ranked anchors give
     * setRankNum(11).
     */
    private void doNoMore() {
        isNoMore = true;
        if (null != mRankBeans) {
            mAnchorPlazaAdapter.setRankNum(mRankBeans.size());
            mAnchorPlazaAdapter.addData(mRankBeans);
        }
    }

    private void queryRankData() {
        LFHttpClient.getInstance().get(this, RestAPI.getInstance().LF_FACETIME_TOP10, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if ("SUCCESS".equalsIgnoreCase(response.responseCode)) {
                    String result = response.responseData;
                    // Unlike the page reply, this body is parsed directly as a JSON array.
                    List<Anchor> top10Beans = FastJsonTools.deserializeList(result, Anchor.class);
                    if (null != top10Beans) {
                        for (Anchor anchor : top10Beans) {
                            anchor.setType(2);
                        }
                        // An empty type 3 Anchor is put at index 0 to serve as the header row of
                        // the rank section.
                        Anchor anchor = new Anchor();
                        anchor.setType(3);
                        top10Beans.add(0, anchor);
                        mRankBeans = top10Beans;
                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {

            }
        });
    }

    @Override
    public void goBack() {
        UTManager.VIDEO_ALLSKILL.page_laifengallskill_Returnclick();
        finish();
    }

    @Override
    public String setTitle() {
        return "酷聊";
    }

    @Override
    public void onItemClick(View view, String anchorId, String url) {
        ArtistSkillActivity.launch(this, anchorId);
    }

    @Override
    public void onCall(Anchor anchor) {
        String net;
        if (AccsStatusReceiver.connected){
            net = "1";
        }else{
            net = "0";
        }
        // The connection flag is reported as 1 or 0 together with the chat proxy's status code.
        UTManager.COOLCHAT_CUSTOM.page_coolchat_custom_cool_button_net_status(RongCloudProxy.StatusCode, Integer.parseInt(net));
        int status = anchor.getStatus();//2：忙碌 1:正常
        // The balance check comes before the status check, so a low balance shows the recharge
        // dialog even when the anchor is busy or offline.
        if (Integer.parseInt(UserInfo.getInstance().getUserInfo().getCoins())<2000) {
            final LFDialog mLFDialog = new LFDialog("充值", "您的余额已不足1分钟,快去充值吧~", "取消", "去充值", ArtistPlazaActivity.this, R.style.LF_DialogStyle, new LFDialog.OnClickListener() {
                @Override
                public void onClick() {
                    Map<String, String> protocolMap = new HashMap<String, String>();
                    protocolMap.put("videochat","videochat");
                    // Confirming posts an in-app recharge protocol event tagged with a videochat
                    // entry; cancelling does nothing.
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(ArtistPlazaActivity.this,"lf://dorecharge",protocolMap));
                }
            });
            mLFDialog.show();
            UTManager.PERSONAL.page_laifengpersonal_coolcallRechargeclick();
            return;
        }

        // Statuses 2, 0 and 3 each show a message and stop; any other value, including 1, starts
        // the call.
        if (status == 2) {
            ToastUtil.showCenterToast(ArtistPlazaActivity.this, "小主正在忙碌中,请稍后再试~");
        } else if (status == 0) {//已下线
            ToastUtil.showCenterToast(ArtistPlazaActivity.this, "小主正在休息，您可以先私聊留言哦~");
        } else if (status == 3) {
            ToastUtil.showCenterToast(ArtistPlazaActivity.this, "由于该小主违反视频聊天规则已禁止视频聊天");
        } else {//正常
            ObservableCaller caller = new ObservableCaller();
            caller.setFaceUrl(anchor.getFaceUrl());
            caller.setNickName(anchor.getNickName());
            caller.setOld(anchor.getAge());
            // Gender 1 maps to 2 and every other value maps to 1.
            caller.setSex(anchor.getGender() == 1 ? 2 : 1);//性别需要转换下
            caller.setAnchorId(anchor.getAnchorId());
            VideoChatActivity.launchCallerActivity(this, caller);
        }
    }

    @Override
    public void addAttention(final String id, final int pos) {
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("id", id);
        paramsBuilder.add("rid", 0);      //固定传值0
        LFHttpClient.getInstance().post(this, RestAPI.getInstance().LF_ADD_ATTENTION_POST, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> resultStr) {
                try {
                    // The body wraps its result in a "response" object.
                    JSONObject resObj = new JSONObject(resultStr.responseBody).getJSONObject("response");
                    if (resObj.optString("code").equals("SUCCESS")) {
                        // getJSONObject throws when "data" is absent, so a SUCCESS reply without
                        // data falls through to the error toast instead of updating the row.
                        resObj.getJSONObject("data");
                        // The row at pos is marked as followed; pos is the adapter position
                        // captured when the click happened.
                        mAnchorPlazaAdapter.setPositionItem("add", pos);
                        ToastUtil.showToast(ArtistPlazaActivity.this, "关注成功");
                    } else {
                        ToastUtil.showToast(ArtistPlazaActivity.this, resObj.optString("message"));
                    }
                } catch (JSONException e) {
                    ErrorContants.showerror(ArtistPlazaActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> resultStr) {
                ToastUtil.showToast(ArtistPlazaActivity.this, getResources().getString(R.string.notice_network_error));
            }
        });

    }

    @Override
    public void cancelAttention(final String id, final int pos) {
        // The unfollow request is sent only from the confirm button; the second button closes the
        // dialog and does nothing else.
        AttentionBottomPopupDialog attentionBottomPopupDialog = new AttentionBottomPopupDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                paramsBuilder.add("id", id);
                LFHttpClient.getInstance().post(ArtistPlazaActivity.this, RestAPI.getInstance().LF_CANCEL_ATTENTION_POST, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> resultStr) {
                        try {
                            JSONObject resObj = new JSONObject(resultStr.responseBody).getJSONObject("response");
                            if (resObj.optString("code").equals("SUCCESS")) {
                                resObj.getJSONObject("data");
                                mAnchorPlazaAdapter.setPositionItem("cancel", pos);
                                // Here the row is explicitly redrawn after its follow state
                                // changes.
                                mAnchorPlazaAdapter.notifyItemChanged(pos);
                                ToastUtil.showToast(ArtistPlazaActivity.this, "取消成功");
                            } else {
                                ToastUtil.showToast(ArtistPlazaActivity.this, resObj.optString("message"));
                            }
                        } catch (JSONException e) {
                            ErrorContants.showerror(ArtistPlazaActivity.this, "服务器数据异常");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> resultStr) {
                        ToastUtil.showToast(ArtistPlazaActivity.this, getResources().getString(R.string.notice_network_error));
                    }
                });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        attentionBottomPopupDialog.setTitle("确定取消关注");
        attentionBottomPopupDialog.show();
    }

    @Override
    public void goUserpage(String protocol, String userId) {
        Bundle bundle = new Bundle();
        // The user id is passed as an int under "userid", so it must be a numeric string.
        bundle.putInt("userid", Integer.parseInt(userId));
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, protocol, bundle));
        UTManager.VIDEO_ALLSKILL.page_laifengallskill_positionclick();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        refresh();

    }

    private void refresh() {
        // A pull during a running request just stops the spinner; the in-flight reply is not
        // replaced.
        if (isRequesting) {
            pull2RefreshRecyclerView.onRefreshComplete();
            return;
        }
        offset = 0;
        isNoMore = false;
        // Page 0's reply clears the adapter before adding rows, so both the old plaza rows and the
        // appended rank rows are removed.
        requestPage(offset);
    }

    @Override
    public void dismiss() {
        // Persisting the flag keeps the check in initView from showing the guide again.
        SharedPreferencesUtil.getInstance().setVideoChatGuide();
        if (null != mVideoChatGuideView) {
            mVideoChatGuideView.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        UTManager.VIDEO_ALLSKILL.pv_onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        UTManager.VIDEO_ALLSKILL.pv_onPause(this);
    }

    public void checkRongCloudAndAccs() {
        // The receiver's connected flag is reported as 1 or 0.
        boolean accsStatus = false;
        if (!AccsStatusReceiver.connected)
        {
            accsStatus = false;
        }else{
            accsStatus = true;
        }
        UTManager.COOLCHAT_CUSTOM.page_coolchat_custom_cool_homepage_net_status(RongCloudProxy.StatusCode,accsStatus?1:0);
    }


}
