/*
 * Gift-sending panel for a multi-broadcast room: it shows a grid of gifts for the room's show, a
 * coin balance footer, a send button and, when lhType is 9, a button for picking the performer who
 * receives the gift. The room info is read from the arguments in onCreate, and every later step
 * depends on it. A grid tap sets selectedGift and enables the send button; sending checks the
 * network and the balance, then builds a LivehouseSendGiftV2 message addressed to targetId and
 * remembers the price. targetId comes from actor-select events, and from mic events when lhType is
 * not 9. The GiftSentEvent reply then either deducts the remembered price from the stored balance
 * or shows the server's message.
 */
package com.youku.crazytogether.app.modules.multibroadcast.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.base.fragment.BaseFragment;
import com.youku.crazytogether.app.components.utils.AppLogger;
import com.youku.crazytogether.app.components.utils.PreferenceUtils;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.IMEvents;
import com.youku.crazytogether.app.events.room.RoomEvents;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.livehouse_new.widget.dialog.AccountSecurityDialog;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.crazytogether.app.modules.mic.events.MicEvents;
import com.youku.crazytogether.app.modules.multibroadcast.activity.MultiBroadcastActivity;
import com.youku.crazytogether.app.modules.multibroadcast.adapter.GiftGridAdapter;
import com.youku.crazytogether.app.modules.multibroadcast.events.BroadcastEvents;
import com.youku.crazytogether.app.modules.multibroadcast.model.ActorInfoBean;
import com.youku.crazytogether.app.modules.multibroadcast.model.MultiBroadcastRoomInfo;
import com.youku.crazytogether.app.modules.multibroadcast.widget.PullToRefreshGridView;
import com.youku.crazytogether.app.modules.multibroadcast.widget.SendButton4Broadcast;
import com.youku.crazytogether.app.modules.send_gift.bean.CategoryGiftBean;
import com.youku.crazytogether.app.modules.send_gift.bean.GiftInfoBean;
import com.youku.crazytogether.app.modules.send_gift.util.ParseGiftDataUtil;
import com.youku.crazytogether.app.widgets.popupwindow.ArrowPopupWindow;
import com.youku.crazytogether.app.widgets.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.sword.utils.NumberUtils;
import com.youku.laifeng.sword.utils.ScreenUtils;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractGiftFragment extends BaseFragment {

    /**
     * Read from the "mRoomInfo" argument in onCreate. onCreateView, onViewCreated, sendGift and
     * the mic handlers all dereference it, so the fragment must be built through newInstance with
     * that key set.
     */
    MultiBroadcastRoomInfo roomInfo;

    @Bind(R.id.gridview)
    PullToRefreshGridView mGridView;

    @Bind(R.id.bt_selector)
    RelativeLayout mBtSelctor;

    @Bind(R.id.id_btn_send)
    SendButton4Broadcast id_btn_send;

    /**
     * Last performer chosen through ActorSelectEvent; only its name, face URL and id are used, and
     * the id is copied into targetId.
     */
    ActorInfoBean actor;
    /**
     * Set only by the grid click listener; it stays null until the user taps an item, and the send
     * button checks it before sending.
     */
    GiftInfoBean selectedGift;
    /**
     * Price from the last message built in sendGift, kept so the later GiftSentEvent can deduct
     * it; a second send before the first reply overwrites it.
     */
    long sentGiftPrice;

    @Bind(R.id.tv_selected_actname)
    TextView tv_selected_actname;

    /**
     * Balance label inside the grid footer; it is null until onCreateView inflates the footer,
     * which is why onResume and GiftSentEvent check it.
     */
    private TextView coinsText;
    GiftGridAdapter giftAdapter;
    /**
     * Receiver id placed in the "ti" field of the send message; it stays null until an
     * actor-select or mic event sets it.
     */
    String targetId;

    @Bind(R.id.face)
    ImageView imageFace;

    /**
     * Room type copied from roomInfo in onCreateView. A value of 9 shows the performer selector
     * and the tip bubble, other values let mic events pick the receiver, and 0 also changes the
     * "gt" field that is sent.
     */
    int lhType;
    /**
     * Current tip bubble, kept so it can be dismissed before a new one is shown, on a card
     * response whose st is not 1, and in onDestroyView.
     */
    private ArrowTiedPopupWindow tipPopup;

    /**
     * The bundle must carry a Parcelable MultiBroadcastRoomInfo under "mRoomInfo" for onCreate to
     * read.
     */
    public static final InteractGiftFragment newInstance(Bundle bundle) {
        InteractGiftFragment giftFragment = new InteractGiftFragment();
        giftFragment.setArguments(bundle);
        return giftFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomInfo = getArguments().getParcelable("mRoomInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_fragment_interact_gift, container, false);
        ButterKnife.bind(this, view);
        EventBus.a().a(this);

        // With motion event splitting off, a second finger is not dispatched to a different grid
        // item.
        mGridView.setMotionEventSplittingEnabled(false);
        mGridView.setVerticalScrollBarEnabled(false);
        mGridView.setPadding(0, DensityUtils.dp2px(6.0F), 0, DensityUtils.dp2px(3.0F));

        View footer = View.inflate(getActivity(), R.layout.lf_multibroadcast_gift_footer, null);
        coinsText = (TextView) footer.findViewById(R.id.tv_coin);
        coinsText.setText("余额:" + NumberUtils.formatNumber(UserInfo.getInstance().getUserInfo().getCoins()) + "星币");
        footer.findViewById(R.id.charge).setOnClickListener(view12 -> {
            startWaitThread();
        });
        GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) mGridView.getRefreshableView();
        grid.b(footer, null, false);

        // Only lhType 9 shows the performer selector; in other rooms the receiver follows the mic
        // events.
        lhType = roomInfo.getRoom().getLhType();
        mBtSelctor.setVisibility(lhType == 9 ? View.VISIBLE : View.GONE);
        // The send button starts disabled with the inactive background, and the grid click
        // listener enables it once a gift is picked.
        id_btn_send.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.lf_send_gift_broadcast_un));
        id_btn_send.setEnabled(false);

        // A tap with no gift selected shows a prompt to pick one instead of sending.
        id_btn_send.setSendClickListener(v -> {
            if (selectedGift == null) {
                Toast.makeText(getContext(), "请选择礼物", Toast.LENGTH_SHORT).show();
            } else {
                sendGift(selectedGift);
            }
        });

        // Both pull directions end the refresh at once, so pulling only shows and hides the
        // indicator and loads nothing.
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                mGridView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                mGridView.onRefreshComplete();
            }
        });

        return view;
    }

    // 打开充值页面
    final void startWaitThread() {
        // Opens the recharge screen through an implicit intent action; both the footer's charge
        // link and the low-balance dialog's confirm button lead here.
        Intent intent = new Intent("android.intent.action.garbeto.dorecharge");
        startActivity(intent);
    }

    /**
     * Runs three steps in order: the network check, then the balance check, then building and
     * sending one IM message for a single gift. The price is remembered only once the message is
     * being built.
     */
    private void sendGift(GiftInfoBean gift) {
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getResources().getString(R.string.lf_net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        String coin = LibAppApplication.getInstance().getUserInfo().getCoins();
        long giftPrice = gift.price;
        // The balance is stored as a string and parsed here. A gift dearer than the balance opens
        // the recharge prompt and stops; for example, a price of 500 against "300" coins stops
        // here.
        if (giftPrice > Long.parseLong(coin)) {
            startNotifyThread();
            id_btn_send.resetSendText();
            return;
        }
        // In a room of type 0, a gift under 18800 also calls resetSendText before sending; dearer
        // gifts there, and all gifts in other room types, skip this call.
        if ((roomInfo.getRoom().getType() == 0) && (giftPrice < 18800))
            id_btn_send.resetSendText();

        try {
            JSONObject joGiftMsg = new JSONObject();
            // The same sid is passed to sendMessage and stored in the body under "_sid", so the
            // body carries the id the message is sent under.
            String sid = ImManager.getInstance().createSid("LivehouseSendGiftV2");
            joGiftMsg.put("g", gift.id);
            // Quantity is fixed at 1, matching the later deduction of a single price.
            joGiftMsg.put("q", 1);
            joGiftMsg.put("ti", targetId);
            // gt is 1 when lhType is 0 and 2 for any other type, including 9.
            joGiftMsg.put("gt", lhType == 0 ? 1 : 2);
            joGiftMsg.put("r", roomInfo.getRoom().getId());
            joGiftMsg.put("_sid", sid);
            // Stored just before sending so the GiftSentEvent reply deducts the price of this
            // gift.
            sentGiftPrice = giftPrice;
            ImManager.getInstance().sendMessage(sid, "LivehouseSendGiftV2", joGiftMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 余额不足时提示去充值
    private void startNotifyThread() {
        String content = "当前星币不足,充值才能继续送礼,是否去充值?";
        // Only the confirm button has a handler; it leads to the same recharge screen as the
        // footer link.
        AccountSecurityDialog dialog = new AccountSecurityDialog("余额不足",
                content, "取消", "充值", getActivity(), R.style.DialogStyle, new AccountSecurityDialog.ButtonOnClickListener() {
            @Override
            public void bottomOnClick() {
                startWaitThread();
            }

        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the balance on return, since recharging happens in another screen; before
        // onCreateView coinsText is null and nothing is drawn.
        if (coinsText != null)
            coinsText.setText("余额:" + NumberUtils.formatNumber(UserInfo.getInstance().getUserInfo().getCoins()) + "星币");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Takes only the first category returned for the room's show id, so that list must not be
        // empty; its giftInfos fill the grid.
        CategoryGiftBean giftData = (CategoryGiftBean) (ParseGiftDataUtil.getInstance().getCategoryGiftInfoBaseShowId(
                String.valueOf(roomInfo.getRoom().getShowId()))).get(0);

        giftAdapter = new GiftGridAdapter(getActivity(), R.layout.lf_broadcast_gift_sel_item,
                giftData.giftInfos);
        mGridView.setAdapter(giftAdapter);
        // Preselects the gift id last stored in ParseGiftDataUtil in the adapter. selectedGift is
        // set only by the click listener below.
        giftAdapter.selectByGid((AdapterView) mGridView.getRefreshableView(), ParseGiftDataUtil
                .getInstance().getLastSelectedGid());
        mGridView
                .setOnItemClickListener((parent, view1, position1, id) -> {
                    // A position that yields no item leaves selectedGift null and disables the
                    // send button again.
                    selectedGift = (GiftInfoBean) parent.getItemAtPosition(position1);
                    id_btn_send.setEnabled(selectedGift != null);
                });

    }

    @Override
    public String getTitle() {
        return "送礼";
    }

    @Override
    public View getEmptyView() {
        // Builds a fresh no-content view each time it is called, with the retry button visible and
        // passed to ViewUtils.setupViews.
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.lf_fragment_listview_empty, null);

        TextView textLoadEmpty = (TextView) ButterKnife.findById(v,
                R.id.textLoadEmpty);
        TextView textLoadEmptySummary = (TextView) ButterKnife.findById(
                v, R.id.textLoadEmptySummary);
        Button buttonLoadEmpty = (Button) ButterKnife.findById(v,
                R.id.buttonLoadEmpty);
        ImageView imageViewEmpty = (ImageView) ButterKnife.findById(
                v, R.id.imageViewEmpty);

        textLoadEmpty.setText(R.string.text_no_content_title);
        textLoadEmptySummary.setText(R.string.text_no_content_summary);
        imageViewEmpty.setImageDrawable(ViewUtils
                .getDrawable(R.drawable.bg_no_content));
        buttonLoadEmpty.setVisibility(View.VISIBLE);
        buttonLoadEmpty.setText(R.string.text_retry);

        ViewUtils.setupViews(buttonLoadEmpty);

        return v;
    }

    @Override
    protected void handleFirstLoad() {
        super.handleFirstLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tip bubble is closed while its anchor view still exists, before ButterKnife clears
        // the bound fields.
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
        ButterKnife.unbind(this);
        EventBus.a().d(this);
    }

    @OnClick(R.id.bt_selector)
    public void toSelectActor() {
        ((MultiBroadcastActivity) getActivity()).showSelectActor();
    }

    /**
     * Sets the receiver from the chosen performer and shows its name and face. targetId changes
     * even when lhType is not 9, and the prompt appears if no gift has been picked yet.
     */
    public void onEventMainThread(BroadcastEvents.ActorSelectEvent event) {
        actor = event.actor;
        tv_selected_actname.setText(actor.anchorName);

        imageFace.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(
                actor.faceUrl,
                imageFace,
                LiveBaseApplication.getInstance().getAvatarOptions());

        targetId = String.valueOf(actor.anchorId);
        if (selectedGift == null) {
            Toast.makeText(getActivity(), "请选择礼物", Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(MicEvents.MicChangeEvent event) {
        AppLogger.log("Gift", "Mic Change " + event.message);
        // Only rooms without the performer selector follow the mic. A non-zero mic user id becomes
        // the receiver, and id 0 falls back to the room master; for example, u 0 gives the
        // master's id.
        if (lhType != 9) {
            try {
                JSONObject joResp = new JSONObject(event.message);
                MicInfo micInfo = JsonParser.parseObject(joResp.optString("body"), MicInfo.class);
                if (micInfo.mu.u != 0L) {
                    targetId = "" + micInfo.mu.u;
                } else {
                    targetId = String.valueOf(roomInfo.getMaster().getId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(MicEvents.MicUserUpdateEvent event) {
        AppLogger.log("Gift", "Mic User Update, Mic User Id: " + event.userId);
        // Uses the same receiver rule as MicChangeEvent, but with the user id taken directly from
        // the event.
        if (lhType != 9) {
            if (event.userId != 0L) {
                targetId = "" + event.userId;
            } else {
                targetId = String.valueOf(roomInfo.getMaster().getId());
            }
        }
    }

    /**
     * When cd is 0, the sent gift's price is subtracted from the stored balance, e.g. "500" minus 120
     * stores "380". Any other cd shows the body's "m" text. The price used is that of the gift
     * last sent. The stored balance is updated only while coinsText exists.
     */
    public void onEventMainThread(IMEvents.GiftSentEvent event) {
        try {
            JSONObject joMsg = new JSONObject(event.message);
            JSONObject joBody = joMsg.optJSONObject("body");
            String m = joBody.optString("m");
            // optInt gives 0 when "cd" is missing, so a body without it counts as a success.
            int cd = joBody.optInt("cd");

            if (cd == 0) {
                if (coinsText != null) {
                    // The new value is parsed from LibAppApplication's user info but written
                    // through UserInfo, and the label then reads it back from UserInfo.
                    UserInfo.getInstance().updateCoins(String.valueOf(Long.parseLong(LibAppApplication.getInstance().getUserInfo().getCoins()) - sentGiftPrice));
                    coinsText.setText("余额:" + NumberUtils.formatNumber(UserInfo.getInstance().getUserInfo().getCoins()) + "星币");
                }
            } else {
                Toast.makeText(getActivity(), m, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onEventMainThread(BroadcastEvents.BalanceRefreshEvent event) {
        // Redraws the balance label from UserInfo's current coins.
        coinsText.setText("余额:" + NumberUtils.formatNumber(UserInfo.getInstance().getUserInfo().getCoins()) + "星币");
    }

    public void onEventMainThread(BroadcastEvents.SelectTipShowEvent event) {
        // The tip only applies while the performer selector is shown, which is when lhType is 9.
        if (lhType == 9)
            hasCustomAnimation();
    }

    // 在选择艺人按钮上方显示提示气泡
    private void hasCustomAnimation() {
        // Any earlier bubble is closed first, so only one is on screen at a time.
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
        tipPopup = new ArrowTiedPopupWindow(getContext());
        tipPopup.setupBackground(R.color.color_ffd855, 5.0F, 10, 10);
        tipPopup.setOutsideTouchable(true);
        tipPopup.setFocusable(true);
        tipPopup.setTouchable(true);
        tipPopup.setTiedView(mBtSelctor,
                ArrowTiedPopupWindow.TiedDirection.TOP);
        tipPopup.setContentPadding(null, 10);
        // On wide screens the arrow sits at half the bubble's width and the bubble is offset by
        // -190 horizontally. Elsewhere the arrow sits at 0.3 of the width with no horizontal
        // offset.
        if (ScreenUtils.isWideScreen(getContext())) {
            tipPopup.setArrow(R.color.color_ffd855, 0.5f,
                    ArrowPopupWindow.ArrowSize.SMALL);
            tipPopup.setOffset(-190, -5);
        } else {
            tipPopup.setArrow(R.color.color_ffd855, 0.3f,
                    ArrowPopupWindow.ArrowSize.SMALL);
            tipPopup.setOffset(0, -5);
        }
        tipPopup.setTipText("点击选择你要送的艺人", R.color.color_333333, 15);
        tipPopup.show();
        // Clears the "isShowSelectTip" preference once the tip has been shown.
        PreferenceUtils.putBoolean(getActivity(), "isShowSelectTip",
                false);
    }

    public void onEventMainThread(RoomEvents.CardResponseEvent event) {
        try {
            JSONObject joMsg = new JSONObject(event.message);
            JSONObject joBody = joMsg.optJSONObject("body");
            int st = joBody.optInt("st");
            // A body whose st is not 1 closes an open tip, and a missing st reads as 0, which also
            // closes it.
            if (st != 1 && tipPopup != null && tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
