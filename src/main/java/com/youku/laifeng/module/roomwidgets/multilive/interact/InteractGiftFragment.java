/*
 * Shows the room's gift grid and the viewer's coin balance, and sends the chosen gift over the
 * socket to a target user. The target comes from mic events when lhType is not 9 and from taps in
 * the horizontal actor list when lhType is 9; lhType 0 falls back to the room master when the send
 * is made. onCreateView wires the views and registers with EventBus, and onViewCreated fills the
 * grid from ParseGiftDataUtil's cache, requesting fresh config when the cache is empty, and loads
 * actors through ActorHelper for lhType 9. A send records the gift price, and a later
 * GiftSendSucEvent with cd 0 deducts it from the cached coins.
 */
package com.youku.laifeng.module.roomwidgets.multilive.interact;

import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import com.youku.laifeng.baselib.commonwidget.base.fragment.BaseFragment;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.MultBroadCastEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.preference.PreferenceUtil;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.ActorInfoBean;
import com.youku.laifeng.baselib.support.model.MultiBroadcastRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.lib.gift.panel.bean.CategoryGiftBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.util.GiftConfigRequestUtil2;
import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;
import com.youku.laifeng.lib.gift.panel_land.adapter.GiftShowAdapter4Broadcast;
import com.youku.laifeng.lib.gift.panel_land.widgets.SendButton4Broadcast;
import com.youku.laifeng.lib.gift.panel_land.widgets.SendGiftEffectView;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.multilive.actorlist.helper.ActorHelper;
import com.youku.laifeng.module.roomwidgets.multilive.widget.ActorSelect4Drag;
import com.youku.crazytogether.app.modules.multibroadcast.widget.PullToRefreshGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractGiftFragment extends BaseFragment {
    /**
     * Every method and callback below first asks AndroidInstantRuntime whether its id is
     * supported. If it is, the call and its arguments go to $ipChange, and its result is returned
     * instead of running the body.
     */
    private static transient IpChange $ipChange;
    /**
     * Created only in onViewCreated when lhType is 9. It keeps the id of the last selected actor
     * (-1 when none), and actor taps stop early while it is null.
     */
    private ActorHelper actorPresenter;
    ActorSelect4Drag actorSelect;
    TextView chargeText;
    TextView coinsText;
    SendGiftEffectView effectView;
    PullToRefreshGridView gridView;
    /**
     * The gift picked in the grid. It stays null until the first item click, and onSendClick
     * passes it unchanged to sendGift.
     */
    private GiftInfoBean mGiftInfoBean;
    /**
     * Price of the most recent gift handed to sendUp. GiftSendSucEvent subtracts whatever value it
     * holds when the reply arrives.
     */
    private long sentGiftPrice;
    /**
     * Read from the "mRoomInfo" argument in onCreate. Nearly every later step reads the room id,
     * show id, type, lhType or master id from it, so the arguments must carry it.
     */
    MultiBroadcastRoomInfo mRoomInfo;
    SendButton4Broadcast sendButton;
    private RecyclerView actorRecyclerView;
    private GiftShowAdapter4Broadcast mAdapter;
    /**
     * Filled only by the ActorHelper callback. ActorAdapter reads it directly for both its count
     * and its rows.
     */
    private List<ActorInfoBean> actorList = new ArrayList();
    /**
     * Copied from the room in onCreateView. 0 and 9 select different send, actor-list and
     * mic-event behaviour throughout the class.
     */
    private int lhType;
    /**
     * Runs on the main looper. It holds the delayed arrow-tip runnable, and onDestroyView drops
     * its pending callbacks.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper());
    /**
     * User id string sent as "ti". It is set by mic events, actor taps or the master fallback, and
     * the grid and actor clicks keep the send button disabled while it is null.
     */
    private String targetUserId;

    /**
     * The bundle is expected to hold a parcelable MultiBroadcastRoomInfo under "mRoomInfo",
     * because onCreate reads it from there without a check.
     */
    public static final InteractGiftFragment newInstance(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20769")) {
            return (InteractGiftFragment) ipChange.ipc$dispatch("20769", new Object[]{bundle});
        }
        InteractGiftFragment interactGiftFragment = new InteractGiftFragment();
        interactGiftFragment.setArguments(bundle);
        return interactGiftFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20772")) {
            ipChange.ipc$dispatch("20772", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. A missing bundle throws before any view is built.
        this.mRoomInfo = (MultiBroadcastRoomInfo) getArguments().getParcelable("mRoomInfo");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20775")) {
            return (View) ipChange.ipc$dispatch("20775", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Inflated without attaching. The container only supplies layout params, and the fragment
        // manager adds the returned view.
        View contentView = inflater.inflate(R.layout.lf_fragment_interact_gift, container, false);
        this.gridView = (PullToRefreshGridView) contentView.findViewById(R.id.lf_gsw_gridview);
        this.coinsText = (TextView) contentView.findViewById(R.id.lf_gsw_tv_coin);
        this.chargeText = (TextView) contentView.findViewById(R.id.lf_gsw_charge);
        this.effectView = (SendGiftEffectView) contentView.findViewById(R.id.lf_gsw_effect);
        this.sendButton = (SendButton4Broadcast) contentView.findViewById(R.id.lf_gsw_btn_send);
        this.actorSelect = (ActorSelect4Drag) contentView.findViewById(R.id.lf_gsw_actorSelect4Drag);
        // With splitting off, a second finger cannot press a different gift cell while the first
        // is still down.
        this.gridView.getRefreshableView().setMotionEventSplittingEnabled(false);
        this.gridView.getRefreshableView().setVerticalScrollBarEnabled(false);
        // The last argument marks the footer as not selectable, so it does not act as a gift cell.
        this.gridView.getRefreshableView().addFooterView(View.inflate(getActivity(), R.layout.lf_multibroadcast_gift_footer, null), null, false);
        // Initial balance from UserInfo's cached coins, formatted by ShowNumberUtils with the coin
        // unit appended. onResume and several events later rewrite this text.
        this.coinsText.setText(ShowNumberUtils.fixCoinsShow(UserInfo.getInstance().getUserInfo().getCoins()) + "星币");
        this.chargeText.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "20740")) {
                    $ipChange.ipc$dispatch("20740", new Object[]{this, v});
                    return;
                }
                InteractGiftFragment.this.startRecharge();
            }
        });
        this.lhType = this.mRoomInfo.getRoom().getLhType();
        // The button starts dimmed and disabled. The grid and actor click handlers enable it once
        // both a gift and a target exist.
        this.sendButton.setAlpha(0.5f);
        this.sendButton.setEnabled(false);
        this.sendButton.setEffectView(this.effectView);
        this.sendButton.setSendClickListener(new SendButton4Broadcast.SendClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSendClick() {
                if (AndroidInstantRuntime.support($ipChange, "20600")) {
                    $ipChange.ipc$dispatch("20600", new Object[]{this});
                } else if (InteractGiftFragment.this.lhType == 0) {
                    if (TextUtils.isEmpty(InteractGiftFragment.this.targetUserId) || "0".equals(InteractGiftFragment.this.targetUserId)) {
                        InteractGiftFragment interactGiftFragment = InteractGiftFragment.this;
                        interactGiftFragment.targetUserId = NumberUtil.valueOf(interactGiftFragment.mRoomInfo.getMaster().getId());
                    }
                    InteractGiftFragment interactGiftFragment2 = InteractGiftFragment.this;
                    interactGiftFragment2.sendGift(interactGiftFragment2.mGiftInfoBean);
                } else {
                    // For other lhType values there is no fallback: a null target only resets the
                    // button and nothing is sent.
                    if (InteractGiftFragment.this.targetUserId == null) {
                        InteractGiftFragment.this.sendButton.reset();
                        return;
                    }
                    InteractGiftFragment interactGiftFragment3 = InteractGiftFragment.this;
                    interactGiftFragment3.sendGift(interactGiftFragment3.mGiftInfoBean);
                }
            }
        });
        // Pull-to-refresh reloads the gift data and replaces the grid contents. Both the success
        // path and the error path end the refresh on the main thread.
        this.gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
            private static transient IpChange $ipChange;

            @Override
            public void onRefresh(final PullToRefreshBase<GridViewWithHeaderAndFooter> refreshLayout) {
                if (AndroidInstantRuntime.support($ipChange, "20752")) {
                    $ipChange.ipc$dispatch("20752", new Object[]{this, refreshLayout});
                    return;
                }
                new GiftConfigRequestUtil2().requestGiftConfigWithListener(new GiftConfigRequestUtil2.RequestGiftListerer() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSucess() {
                        if (AndroidInstantRuntime.support($ipChange, "20628")) {
                            $ipChange.ipc$dispatch("20628", new Object[]{this});
                            return;
                        }
                        try {
                            // The numeric show id is turned into the cache key. Only the first
                            // category of the result feeds the grid.
                            ArrayList<CategoryGiftBean> giftsCacheDatas = ParseGiftDataUtil.getInstance().getCategoryGiftInfoBaseShowId(NumberUtil.valueOf(InteractGiftFragment.this.mRoomInfo.getRoom().getShowId()));
                            final CategoryGiftBean categoryGiftBean = (giftsCacheDatas != null && !giftsCacheDatas.isEmpty()) ? giftsCacheDatas.get(0) : null;
                            UIUtil.runInMainThread(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    if (AndroidInstantRuntime.support($ipChange, "20702")) {
                                        $ipChange.ipc$dispatch("20702", new Object[]{this});
                                    } else {
                                        // When there is no category, or the adapter is not yet
                                        // created, the grid keeps its current items, but the
                                        // refresh is still ended below.
                                        if (categoryGiftBean != null && InteractGiftFragment.this.mAdapter != null) {
                                            InteractGiftFragment.this.mAdapter.replaceAll(categoryGiftBean.giftInfos);
                                        }
                                        refreshLayout.onRefreshComplete();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        if (AndroidInstantRuntime.support($ipChange, "20655")) {
                            $ipChange.ipc$dispatch("20655", new Object[]{this});
                        } else {
                            UIUtil.runInMainThread(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    if (AndroidInstantRuntime.support($ipChange, "20577")) {
                                        $ipChange.ipc$dispatch("20577", new Object[]{this});
                                        return;
                                    }
                                    try {
                                        refreshLayout.onRefreshComplete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        // The actor selector is shown only for lhType 9.
        this.actorSelect.findViewById(R.id.lf_gsw_selectActorView).setVisibility(this.lhType == 9 ? View.VISIBLE : View.GONE);
        this.actorRecyclerView = (RecyclerView) this.actorSelect.findViewById(R.id.lf_gsw_recycleView);
        // The layout is not reversed.
        this.actorRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Created here, after the RecyclerView is found and before EventBus registration. The
        // adapter reads actorList, which stays empty until ActorHelper reports.
        this.actorListAdapter = new ActorAdapter();
        this.actorRecyclerView.setAdapter(this.actorListAdapter);
        // From here until onDestroyView, each onEventMainThread method below receives matching
        // events on the main thread.
        EventBus.getDefault().register(this);
        return contentView;
    }

    /**
     * RecyclerView adapter over actorList. It is assigned in onCreateView and refreshed by the
     * ActorHelper callback and by actor taps.
     */
    private InteractGiftFragment.ActorAdapter actorListAdapter;

    /**
     * Does not open recharge itself. It posts an app-protocol or an inner-protocol event, chosen
     * by AppContext.useAppProtocol, for another EventBus subscriber to handle.
     */
    private void startRecharge() {
        if (AndroidInstantRuntime.support($ipChange, "20779")) {
            $ipChange.ipc$dispatch("20779", new Object[]{this});
        } else if (AppContext.useAppProtocol) {
            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getActivity(), LinkConstants.RECHARGE_PROTOCOL));
        } else {
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://dorecharge"));
        }
    }

    /**
     * The checks run in order: network, then balance, then the send. For example, a price of 200
     * against cached coins "150" parses to 150, and 200 > 150 opens the recharge dialog and resets
     * the button without sending.
     */
    private void sendGift(GiftInfoBean giftInfoBean) {
        if (AndroidInstantRuntime.support($ipChange, "20781")) {
            $ipChange.ipc$dispatch("20781", new Object[]{this, giftInfoBean});
        } else if (!NetWorkUtil.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getResources().getString(R.string.lf_net_error), Toast.LENGTH_SHORT).show();
        } else if (giftInfoBean.price > NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getCoins())) {
            showDialogCharge();
            this.sendButton.reset();
        } else {
            // A room of type 0 with a price below 18800 resets the button right away. Other rooms
            // and prices keep the button's current state.
            if (this.mRoomInfo.getRoom().getType() == 0 && giftInfoBean.price < 18800) {
                this.sendButton.reset();
            }
            try {
                // targetUserId must be non-null here, which onSendClick ensures before calling.
                // The success state is set only when the target is not the current user.
                if (!this.targetUserId.equals(UserInfo.getInstance().getUserInfo().getId())) {
                    this.sendButton.setSendSuc(true);
                }
                // The payload holds the gift id, a fixed quantity of 1, the target, a "gt" of 1
                // for lhType 0 and 2 otherwise, and the room id.
                JSONObject object = new JSONObject();
                // The same sid is placed in the payload under "_sid" and passed to sendUp along
                // with the event name.
                String sid = SocketIOClient.getInstance().getSid("LivehouseSendGiftV2");
                object.put("g", giftInfoBean.id);
                object.put("q", 1);
                object.put("ti", this.targetUserId);
                object.put("gt", this.lhType == 0 ? 1 : 2);
                object.put("r", this.mRoomInfo.getRoom().getId());
                object.put("_sid", sid);
                // Stored before sendUp, so the price is already in place when the success reply
                // event is handled.
                this.sentGiftPrice = giftInfoBean.price;
                SocketIOClient.getInstance().sendUp(sid, "LivehouseSendGiftV2", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Confirmation dialog shown when the balance is too low. The only listener passed in runs
     * startRecharge, and the dialog's title, message and two button labels are given inline.
     */
    private void showDialogCharge() {
        if (AndroidInstantRuntime.support($ipChange, "20787")) {
            $ipChange.ipc$dispatch("20787", new Object[]{this});
            return;
        }
        LFDialog dialog = new LFDialog("余额不足", "当前星币不足,充值才能继续送礼,是否去充值?", "取消", "充值", getActivity(), R.style.LF_DialogStyle, new LFDialog.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick() {
                if (AndroidInstantRuntime.support($ipChange, "20900")) {
                    $ipChange.ipc$dispatch("20900", new Object[]{this});
                } else {
                    InteractGiftFragment.this.startRecharge();
                }
            }
        });
        dialog.show();
    }

    /**
     * Re-reads the cached balance each time the fragment resumes. Coins changed elsewhere while it
     * was paused therefore show up here.
     */
    @Override
    public void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "20791")) {
            $ipChange.ipc$dispatch("20791", new Object[]{this});
            return;
        }
        super.onResume();
        if (this.coinsText != null) {
            this.coinsText.setText(ShowNumberUtils.fixCoinsShow(UserInfo.getInstance().getUserInfo().getCoins()) + "星币");
        }
    }

    /**
     * Builds the gift grid from the cache for this room's show id. An empty cache yields an empty
     * category list, and reloadGifts fills it later through replaceAll on the same adapter.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "20795")) {
            $ipChange.ipc$dispatch("20795", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        ArrayList<CategoryGiftBean> giftsCacheDatas = ParseGiftDataUtil.getInstance().getCategoryGiftInfoBaseShowId(NumberUtil.valueOf(this.mRoomInfo.getRoom().getShowId()));
        CategoryGiftBean tempGiftInfo;
        if (giftsCacheDatas != null && !giftsCacheDatas.isEmpty()) {
            tempGiftInfo = giftsCacheDatas.get(0);
        } else {
            tempGiftInfo = new CategoryGiftBean();
            tempGiftInfo.giftInfos = new ArrayList<>();
            reloadGifts();
        }
        if (tempGiftInfo != null) {
            this.mAdapter = new GiftShowAdapter4Broadcast(getActivity(), R.layout.lf_broadcast_gift_sel_item, tempGiftInfo.giftInfos);
            this.gridView.getRefreshableView().setAdapter(this.mAdapter);
            // The check mark of the last selected gift is cleared from the fresh list.
            this.mAdapter.unSelected(this.gridView.getRefreshableView(), ParseGiftDataUtil.getInstance().getLastSelectedGid());
            // A tap clears the previous check mark, records the tapped gift, and re-evaluates
            // whether the send button can be enabled.
            this.gridView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    if (AndroidInstantRuntime.support($ipChange, "20888")) {
                        $ipChange.ipc$dispatch("20888", new Object[]{this, parent, itemView, position, id});
                        return;
                    }
                    // Unselecting by the stored id runs before the new item is read, so at most
                    // one cell keeps its check mark.
                    InteractGiftFragment.this.mAdapter.unSelected(parent, ParseGiftDataUtil.getInstance().getLastSelectedGid());
                    // mGiftInfoBean is replaced even when the branch below is skipped.
                    InteractGiftFragment.this.mGiftInfoBean = InteractGiftFragment.this.mAdapter.getItem(position);
                    // Only an item that is not already checked becomes the stored selection. Its
                    // id is saved in ParseGiftDataUtil, which onStop and the next onViewCreated
                    // use to clear the mark.
                    if (InteractGiftFragment.this.mGiftInfoBean != null && !InteractGiftFragment.this.mGiftInfoBean.isChecked) {
                        ParseGiftDataUtil.getInstance().setLastSelectedGid(InteractGiftFragment.this.mGiftInfoBean.id);
                        InteractGiftFragment.this.mAdapter.selected(parent, position);
                        // The button is enabled only when both a target and a gift exist. Under
                        // lhType 0, before any mic event, the target is still null here, so the
                        // button stays disabled.
                        InteractGiftFragment.this.sendButton.setEnabled(InteractGiftFragment.this.targetUserId != null && InteractGiftFragment.this.mGiftInfoBean != null);
                        InteractGiftFragment.this.sendButton.setAlpha(InteractGiftFragment.this.sendButton.isEnabled() ? 1.0f : 0.5f);
                        InteractGiftFragment.this.sendButton.reset();
                    }
                }
            });
            // Actors are loaded only for lhType 9. The list is cleared first because onComplete
            // appends rather than replaces.
            if (this.lhType == 9) {
                this.actorList.clear();
                this.actorPresenter = new ActorHelper(new ActorHelper.LoadListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onComplete(List<ActorInfoBean> actorInfoBeans) {
                        if (AndroidInstantRuntime.support($ipChange, "20759")) {
                            $ipChange.ipc$dispatch("20759", new Object[]{this, actorInfoBeans});
                        } else if (actorInfoBeans != null && !actorInfoBeans.isEmpty()) {
                            InteractGiftFragment.this.actorList.addAll(actorInfoBeans);
                            InteractGiftFragment.this.actorListAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // Asks ActorHelper for the actors of this room id. The result arrives through
                // onComplete above.
                this.actorPresenter.requsetActors(getActivity(), this.mRoomInfo.getRoom().getId());
            }
        }
    }

    /**
     * Fetches the gift config when the cache was empty at view creation. On success it swaps the
     * first category's gifts into the grid on the main thread, and on error it only posts a
     * runnable with no further effect.
     */
    private void reloadGifts() {
        if (AndroidInstantRuntime.support($ipChange, "20801")) {
            $ipChange.ipc$dispatch("20801", new Object[]{this});
        } else {
            new GiftConfigRequestUtil2().requestGiftConfigWithListener(new GiftConfigRequestUtil2.RequestGiftListerer() {
                private static transient IpChange $ipChange;

                @Override
                public void onSucess() {
                    if (AndroidInstantRuntime.support($ipChange, "20592")) {
                        $ipChange.ipc$dispatch("20592", new Object[]{this});
                        return;
                    }
                    final ArrayList<CategoryGiftBean> categoryGiftBeans = ParseGiftDataUtil.getInstance().getCategoryGiftInfoBaseShowId(NumberUtil.valueOf(InteractGiftFragment.this.mRoomInfo.getRoom().getShowId()));
                    // A null or empty result, or a null first category, returns without touching
                    // the grid.
                    if (categoryGiftBeans == null || categoryGiftBeans.isEmpty() || categoryGiftBeans.get(0) == null) {
                        return;
                    }
                    final CategoryGiftBean categoryGiftBean = categoryGiftBeans.get(0);
                    UIUtil.runInMainThread(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "20538")) {
                                $ipChange.ipc$dispatch("20538", new Object[]{this});
                            } else if (InteractGiftFragment.this.mAdapter != null) {
                                InteractGiftFragment.this.mAdapter.replaceAll(categoryGiftBean.giftInfos);
                            }
                        }
                    });
                }

                @Override
                public void onError() {
                    if (AndroidInstantRuntime.support($ipChange, "20595")) {
                        $ipChange.ipc$dispatch("20595", new Object[]{this});
                    } else {
                        UIUtil.runInMainThread(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                if (AndroidInstantRuntime.support($ipChange, "20765")) {
                                    $ipChange.ipc$dispatch("20765", new Object[]{this});
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Returns the same layout resource that onCreateView inflates.
     */
    @Override
    public int contentViewLayoutId() {
        if (AndroidInstantRuntime.support($ipChange, "20810")) {
            return ((Integer) $ipChange.ipc$dispatch("20810", new Object[]{this})).intValue();
        }
        return R.layout.lf_fragment_interact_gift;
    }

    /**
     * Fixed title text for this page.
     */
    @Override
    public String getTitle() {
        if (AndroidInstantRuntime.support($ipChange, "20803")) {
            return (String) $ipChange.ipc$dispatch("20803", new Object[]{this});
        }
        return "送礼";
    }

    /**
     * Builds the empty-state view: image, title, summary and a visible retry button with a click
     * effect. No click listener is attached here.
     */
    @Override
    public View emptyLayoutView() {
        if (AndroidInstantRuntime.support($ipChange, "20820")) {
            return (View) $ipChange.ipc$dispatch("20820", new Object[]{this});
        }
        View emptyLayoutView = LayoutInflater.from(getActivity()).inflate(R.layout.lf_fragment_listview_empty, (ViewGroup) null);
        ((TextView) emptyLayoutView.findViewById(R.id.textLoadEmpty)).setText(R.string.lf_text_no_content_title);
        TextView summaryText = (TextView) emptyLayoutView.findViewById(R.id.textLoadEmptySummary);
        Button actionButton = (Button) emptyLayoutView.findViewById(R.id.buttonLoadEmpty);
        ((ImageView) emptyLayoutView.findViewById(R.id.imageViewEmpty)).setImageDrawable(UIUtil.getDrawable(R.drawable.lf_bg_no_content));
        summaryText.setText(R.string.lf_text_no_content_summary);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.lf_text_retry);
        UIUtil.addClickEffect(actionButton);
        return emptyLayoutView;
    }

    @Override
    protected void handleFirstLoadRequest() {
        if (AndroidInstantRuntime.support($ipChange, "20822")) {
            $ipChange.ipc$dispatch("20822", new Object[]{this});
        } else {
            super.handleFirstLoadRequest();
            // The gifts are the room's, already in the grid: the page shows them, as the pane's web page does its own.
            UIUtil.runInMainThread(this::showContentView);
        }
    }

    /**
     * One row per entry in actorList. A tap on an avatar sets the gift target, keeps a single
     * checked actor through ActorHelper's last-selected id, and updates the ActorSelect4Drag
     * summary.
     */
    public class ActorAdapter extends RecyclerView.Adapter {
        private static transient IpChange $ipChange;

        public ActorAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always returns an ActorViewHolder from
            // createActorHolder.
            bindActorHolder((InteractGiftFragment.ActorViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createActorHolder(parent, viewType);
        }

        public InteractGiftFragment.ActorViewHolder createActorHolder(ViewGroup parent, int viewType) {
            if (AndroidInstantRuntime.support($ipChange, "20463")) {
                return (InteractGiftFragment.ActorViewHolder) $ipChange.ipc$dispatch("20463", new Object[]{this, parent, Integer.valueOf(viewType)});
            }
            // Inflated with a null parent, so the item root gets no layout params from the
            // RecyclerView.
            return new ActorViewHolder(LayoutInflater.from(InteractGiftFragment.this.getContext()).inflate(R.layout.lf_layout_item_actor, (ViewGroup) null));
        }

        public void bindActorHolder(InteractGiftFragment.ActorViewHolder holder, int position) {
            if (AndroidInstantRuntime.support($ipChange, "20470")) {
                $ipChange.ipc$dispatch("20470", new Object[]{this, holder, Integer.valueOf(position)});
            } else if (!InteractGiftFragment.this.actorList.isEmpty()) {
                ActorInfoBean oneActor = InteractGiftFragment.this.actorList.get(position);
                ImageLoader.getInstance().displayImage(oneActor.faceUrl, holder.avatarView, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
                holder.nameView.setText(oneActor.anchorName);
                // 0 and 8 are View.VISIBLE and View.GONE. The check icon, avatar background and
                // name colour all follow isChecked.
                holder.checkedView.setVisibility(oneActor.isChecked ? 0 : 8);
                holder.avatarView.setBackgroundResource(oneActor.isChecked ? R.drawable.lf_background_actor_yellow : R.drawable.lf_background_actor_unselected);
                holder.nameView.setTextColor(oneActor.isChecked ? InteractGiftFragment.this.getResources().getColor(R.color.lf_color_ffd855) : InteractGiftFragment.this.getResources().getColor(R.color.lf_color_white));
                // A new listener is set on each bind and captures this row's actor. A recycled row
                // therefore always acts on the actor it currently shows.
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        if (AndroidInstantRuntime.support($ipChange, "20670")) {
                            $ipChange.ipc$dispatch("20670", new Object[]{this, v});
                            return;
                        }
                        // The target changes before the presenter check, so a tap sets it even
                        // when ActorHelper was never created.
                        InteractGiftFragment.this.targetUserId = NumberUtil.valueOf(oneActor.anchorId);
                        InteractGiftFragment.this.sendButton.setEnabled(InteractGiftFragment.this.targetUserId != null && InteractGiftFragment.this.mGiftInfoBean != null);
                        InteractGiftFragment.this.sendButton.setAlpha(InteractGiftFragment.this.sendButton.isEnabled() ? 1.0f : 0.5f);
                        // Without a gift, a tap still sets the target but shows a prompt to pick a
                        // gift first.
                        if (InteractGiftFragment.this.mGiftInfoBean == null) {
                            Toast.makeText(InteractGiftFragment.this.getActivity(), "请选择礼物", Toast.LENGTH_SHORT).show();
                        }
                        if (InteractGiftFragment.this.actorPresenter == null) {
                            return;
                        }
                        // read before selecting, so the previously checked actor can be unchecked below
                        long checkedAnchorId = InteractGiftFragment.this.actorPresenter.getLastSelectedId();
                        // Trace: tapping actor A (id 11) with nothing selected (-1) checks A,
                        // stores 11, refreshes and expands. Tapping A again only expands. Tapping
                        // B (id 22) checks B, stores 22, then the loop finds A, unchecks it,
                        // refreshes and expands.
                        if (checkedAnchorId == -1) {
                            oneActor.isChecked = true;
                            InteractGiftFragment.this.actorPresenter.setLastSelectedId(oneActor.anchorId);
                            ActorAdapter.this.notifyDataSetChanged();
                            InteractGiftFragment.this.actorSelect.setData(oneActor.faceUrl, oneActor.anchorName);
                            InteractGiftFragment.this.actorSelect.expandSelect();
                        } else if (checkedAnchorId == oneActor.anchorId) {
                            InteractGiftFragment.this.actorSelect.expandSelect();
                        } else {
                            oneActor.isChecked = true;
                            InteractGiftFragment.this.actorPresenter.setLastSelectedId(oneActor.anchorId);
                            // The refresh, summary update and expand run inside the match. They
                            // happen when the previously stored id is still present in actorList.
                            for (ActorInfoBean a : InteractGiftFragment.this.actorList) {
                                if (a.anchorId == checkedAnchorId) {
                                    a.isChecked = false;
                                    ActorAdapter.this.notifyDataSetChanged();
                                    InteractGiftFragment.this.actorSelect.setData(oneActor.faceUrl, oneActor.anchorName);
                                    InteractGiftFragment.this.actorSelect.expandSelect();
                                    return;
                                }
                            }
                        }
                    }
                });
            }
        }

        /**
         * The count equals actorList.size(), so the RecyclerView shows nothing until ActorHelper
         * has filled the list.
         */
        @Override
        public int getItemCount() {
            if (AndroidInstantRuntime.support($ipChange, "20475")) {
                return ((Integer) $ipChange.ipc$dispatch("20475", new Object[]{this})).intValue();
            }
            return InteractGiftFragment.this.actorList.size();
        }
    }

    /**
     * Holds the avatar, check icon and name views, looked up once per inflated row.
     */
    public class ActorViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final ImageView checkedView;
        private final TextView nameView;

        public ActorViewHolder(View itemView) {
            super(itemView);
            this.avatarView = (ImageView) itemView.findViewById(R.id.id_image_icon);
            this.nameView = (TextView) itemView.findViewById(R.id.id_tv_nickname);
            this.checkedView = (ImageView) itemView.findViewById(R.id.is_checked);
        }
    }

    /**
     * Tears down what onCreateView and handleFirstLoadRequest set up.
     */
    @Override
    public void onDestroyView() {
        if (AndroidInstantRuntime.support($ipChange, "20840")) {
            $ipChange.ipc$dispatch("20840", new Object[]{this});
            return;
        }
        // Unregisters the receiver that onCreateView registered.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Dropping pending callbacks stops the delayed arrow-tip runnable from touching
        // actorSelect after the view is gone.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only applies when lhType is not 9. The message body is parsed into MicInfo; a non-zero mu.u
     * becomes the target (12345 gives "12345"), and zero falls back to the master id.
     */
    public void onEventMainThread(ImDownEvents.MicChangeEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20842")) {
            $ipChange.ipc$dispatch("20842", new Object[]{this, event});
            return;
        }
        LogUtil.d("Gift", "Mic Change " + event.responseArgs);
        if (this.lhType != 9) {
            try {
                MicInfo micInfo = FastJsonTools.deserialize(new JSONObject(event.responseArgs).optString("body"), MicInfo.class);
                if (micInfo.mu.u != 0) {
                    this.targetUserId = micInfo.mu.u + "";
                } else {
                    this.targetUserId = NumberUtil.valueOf(this.mRoomInfo.getMaster().getId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same rule as the mic change event, driven by micUserId. A non-zero id becomes the target,
     * and 0 restores the master id.
     */
    public void onEventMainThread(LiveRoomEvents.MicUserUpdateEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20854")) {
            $ipChange.ipc$dispatch("20854", new Object[]{this, event});
            return;
        }
        LogUtil.d("Gift", "Mic User Update, Mic User Id: " + event.micUserId);
        if (this.lhType != 9) {
            if (event.micUserId != 0) {
                this.targetUserId = event.micUserId + "";
                return;
            }
            this.targetUserId = NumberUtil.valueOf(this.mRoomInfo.getMaster().getId());
        }
    }

    /**
     * Reply to a gift send. event.args is the whole JSON message, and the result code and text sit
     * under body.
     */
    public void onEventMainThread(ImDownEvents.GiftSendSucEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20858")) {
            $ipChange.ipc$dispatch("20858", new Object[]{this, event});
            return;
        }
        try {
            JSONObject response = new JSONObject(event.args);
            String msg = response.optJSONObject("body").optString("m");
            // A cd of 0 means the send succeeded, and the price of the gift last sent is deducted
            // locally. For example, coins "500" and price 100 give "400". Any other cd
            // shows the body's m text as a toast. The balance is deducted only while coinsText
            // exists.
            if (response.optJSONObject("body").optInt("cd") == 0) {
                if (this.coinsText != null) {
                    UserInfo.getInstance().updateCoins(NumberUtil.valueOf(NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getCoins()) - this.sentGiftPrice));
                    this.coinsText.setText(ShowNumberUtils.fixCoinsShow(UserInfo.getInstance().getUserInfo().getCoins()) + "星币");
                }
            } else {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the grid's check mark and resets the shared last-selected id to -1, so the next visit
     * starts with no gift marked. A missing adapter or grid only prints the exception, and
     * super.onStop still runs.
     */
    @Override
    public void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "20861")) {
            $ipChange.ipc$dispatch("20861", new Object[]{this});
            return;
        }
        try {
            this.mAdapter.unSelected(this.gridView.getRefreshableView(), ParseGiftDataUtil.getInstance().getLastSelectedGid());
            ParseGiftDataUtil.getInstance().setLastSelectedGid(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Takes the balance from the event's room info rather than UserInfo, and adds a label before
     * the amount.
     */
    public void onEventMainThread(LoginEvent.MultiBroadcastLoginEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20862")) {
            $ipChange.ipc$dispatch("20862", new Object[]{this, event});
        } else if (this.coinsText != null) {
            this.coinsText.setText("余额:" + ShowNumberUtils.fixCoinsShow(event.mRoomInfo.getUser().getCoins()) + "星币");
        }
    }

    /**
     * Re-reads UserInfo's cached coins. coinsText is used without a check, so this needs the view
     * to exist.
     */
    public void onEventMainThread(MultBroadCastEvents.refreshCoinEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20865")) {
            $ipChange.ipc$dispatch("20865", new Object[]{this, event});
            return;
        }
        this.coinsText.setText(ShowNumberUtils.fixCoinsShow(UserInfo.getInstance().getUserInfo().getCoins()) + "星币");
    }

    /**
     * Only for lhType 9. Waits 500 ms on the handler, then stores false for "isShowSelectTip" and
     * shows the arrow tip on the actor selector.
     */
    public void onEventMainThread(MultBroadCastEvents.showTipsEvents event) {
        if (AndroidInstantRuntime.support($ipChange, "20867")) {
            $ipChange.ipc$dispatch("20867", new Object[]{this, event});
        } else if (this.lhType == 9) {
            this.handler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "20604")) {
                        $ipChange.ipc$dispatch("20604", new Object[]{this});
                        return;
                    }
                    PreferenceUtil.putBoolean(InteractGiftFragment.this.getContext(), "isShowSelectTip", false);
                    InteractGiftFragment.this.actorSelect.showArrowTip();
                }
            }, 500);
        }
    }

    /**
     * Any body st other than 1 hides the actor selector's arrow tip, and st equal to 1 leaves it
     * shown.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20870")) {
            $ipChange.ipc$dispatch("20870", new Object[]{this, event});
            return;
        }
        try {
            if (new JSONObject(event.responseArgs).optJSONObject("body").optInt("st") != 1) {
                this.actorSelect.dismissArrowTip();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
