/*
 * Lets the viewer pick a gift (and, in star mode, a star) and send it. onCreate reads the room
 * extras and fills one pager with the optional star page followed by the gift tab pages. onResume
 * and onPause attach and detach the click listeners on the proxies returned by getInstance, and
 * those taps store the choice in selectedGift and selectedStar. A tap on send dispatches by gift
 * category to sendGift or sendBackpackGift, which check their inputs and then call post. post
 * disables the button and records the cost in sentCoins; sendListener re-enables the button and,
 * on success, takes that cost off the stored balance.
 */
package com.youku.crazytogether.app.modules.livehouse.giftPanel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets.StarTabViewProxy;
import com.youku.crazytogether.app.modules.livehouse.model.data.StarsRank;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabViewProxy;
import com.youku.laifeng.module.room.livehouse.service.OldServiceProxy;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room's gift panel page, opened by the control panel with the room's extras: it shows the gift tabs that the
 * control panel built (GiftTabViewProxy), and in a multi-send room (send type 9) the star tab first, whose star
 * takes the gift; the picked gift goes to the back-end in the chosen quantity, a package gift as a package.
 */
public class GiftActivity extends Activity implements View.OnClickListener {

    private boolean isLandscape;
    private boolean isStarMode;
    private String userId;
    private String actorId;
    private String roomId;

    /**
     * Set only by a tap on a gift cell; while it is null the send button does nothing.
     */
    private Gifts.BeanRoomGift selectedGift;
    /**
     * Set only by a tap on a star cell, and read only in star mode.
     */
    private StarsRank.StarEntity selectedStar;
    /**
     * Cost of the request in flight: set by post and read by sendListener on success. It is 0 for
     * a package gift, so that send leaves the balance unchanged.
     */
    private long sentCoins;

    private TextView selectedLabel;
    private TextView balanceLabel;
    private EditText numberEdit;
    private View sendButton;

    private GiftTabViewProxy tabProxy;
    private AdapterView.OnItemClickListener starClickListener;
    private AdapterView.OnItemClickListener giftClickListener;

    /**
     * Reuses the caller's intent, so the room extras it carries reach onCreate; the slide pair
     * here is the same one finish plays on the way out.
     */
    public static void launch(Activity activity, Intent intent) {
        intent.setClass(activity, GiftActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_gift_panel);
        int roomType = getIntent().getIntExtra("intent.data.room.type", 0);
        isLandscape = getIntent().getBooleanExtra("intent.data.come.in.room.gift.landscape", false);
        // Send type 9 turns on star mode; any other value, or a missing extra (read as 0), gives
        // the plain panel.
        isStarMode = getIntent().getIntExtra("intent.room.send.gift.type", 0) == 9;
        userId = getIntent().getStringExtra("intent.room.user.id");
        actorId = getIntent().getStringExtra("intent.room.actor.id");
        roomId = getIntent().getStringExtra("intent.room.id");

        selectedLabel = (TextView) findViewById(R.id.gift_selected_label);
        balanceLabel = (TextView) findViewById(R.id.gift_balance_label);
        numberEdit = (EditText) findViewById(R.id.gift_send_number_edit);
        sendButton = findViewById(R.id.gift_send_btn);
        sendButton.setOnClickListener(this);
        findViewById(R.id.gift_space).setOnClickListener(this);

        tabProxy = GiftTabViewProxy.getInstance(this);
        List<View> pages = new ArrayList<View>();
        if (isStarMode) {
            StarTabViewProxy stars = StarTabViewProxy.getInstance();
            // Clears the star chosen on an earlier panel, since the proxy and its views outlive
            // this page.
            stars.clearSelectedState();
            // the star views are kept between panels: the one that an earlier panel held leaves it first
            View starPage = isLandscape ? stars.getLandStarViews() : stars.getStarViews();
            if (starPage.getParent() != null) {
                ((ViewGroup) starPage.getParent()).removeView(starPage);
            }
            pages.add(starPage);
            starClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedStar = (StarsRank.StarEntity) parent.getItemAtPosition(position);
                    showSelection();
                }
            };
        }
        // Added after the star page, so in star mode the stars are the pager's first page; the
        // landscape flag picks the horizontal gift views.
        pages.addAll(isLandscape ? tabProxy.getHorizontalViewList(roomType) : tabProxy.getViewList(roomType));
        // Built here but handed to the proxy only in onResume.
        giftClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedGift = (Gifts.BeanRoomGift) parent.getItemAtPosition(position);
                showSelection();
            }
        };
        ((ViewPager) findViewById(R.id.gift_pager)).setAdapter(new ViewPagerAdapter(pages));
        refreshBalance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listeners sit on the proxies only while this page is resumed, and onPause sets them
        // back to null, so a paused page gets no taps from the proxies.
        if (isStarMode) {
            StarTabViewProxy.getInstance().setClickListener(starClickListener);
        }
        tabProxy.setItemClickListener(giftClickListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isStarMode) {
            StarTabViewProxy.getInstance().setClickListener(null);
        }
        tabProxy.setItemClickListener(null);
    }

    private void showSelection() {
        // With no gift picked yet the name is empty, so picking a star first shows the star line
        // with an empty gift name.
        String gift = selectedGift == null ? "" : selectedGift.getName();
        if (isStarMode && selectedStar != null) {
            selectedLabel.setText(getString(R.string.lf_gift_panel_to_star, gift, selectedStar.anchorName));
        } else {
            selectedLabel.setText(gift);
        }
    }

    private void refreshBalance() {
        // Shows the balance as it is held in UserInfo; sendListener calls this again after it
        // stores a new balance.
        balanceLabel.setText(getString(R.string.coin_text, UserInfo.getInstance().getUserInfo().getCoins()));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.gift_space) {
            finish();
        } else if (view.getId() == R.id.gift_send_btn && selectedGift != null) {
            // Category 0 is sent as a paid gift and 1 as a package gift; any other category does
            // nothing.
            if (selectedGift.getGiftCategory() == 0) {
                sendGift(selectedGift);
            } else if (selectedGift.getGiftCategory() == 1) {
                sendBackpackGift(selectedGift);
            }
        }
    }

    private long readSendQuantity() {
        try {
            // Trims before parsing, so " 12 " gives 12; empty or non-numeric text gives 0, which
            // both send methods reject.
            return Long.parseLong(numberEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void sendGift(Gifts.BeanRoomGift gift) {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, getString(R.string.lf_net_error));
            return;
        }
        // Checks run in this order (network, star choice, self, quantity), and each failure shows
        // its own toast and sends nothing.
        if (isStarMode && selectedStar == null) {
            ToastUtil.showToast(this, "请选择要送礼的艺人哦~");
            return;
        }
        // In star mode the picked star takes the gift, otherwise the room's actor; in both cases
        // the target is compared with the viewer's own id.
        String toUid = isStarMode ? String.valueOf(selectedStar.anchorId) : actorId;
        if (toUid.equals(userId)) {
            ToastUtil.showToast(this, "不能自己给自己送礼！");
            return;
        }
        if (readSendQuantity() <= 0) {
            ToastUtil.showToast(this, "请输入要送出的数量哦~");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetUserId", toUid);
        params.put("roomId", roomId);
        params.put("giftId", gift.getId());
        params.put("quantity", String.valueOf(readSendQuantity()));
        // The cost is price times quantity: price 10 with quantity 3 records 30 for sendListener.
        post(RestAPI.getInstance().CHAT_GIFT_SEND_POST, params, gift.getPrice() * readSendQuantity());
    }

    private void sendBackpackGift(Gifts.BeanRoomGift gift) {
        // Unlike sendGift, the self check comes before the network check here, and the target is
        // always actorId, even in star mode.
        if (actorId.equals(userId)) {
            ToastUtil.showToast(this, "不能自己给自己送包裹！");
            return;
        }
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, getString(R.string.lf_net_error));
            return;
        }
        if (readSendQuantity() <= 0) {
            ToastUtil.showToast(this, "请输入要送出的数量哦~");
            return;
        }
        // a package gift always goes to the room's anchor, under short parameter names
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", String.valueOf(gift.getGid()));
        params.put("aid", actorId);
        params.put("q", String.valueOf(readSendQuantity()));
        params.put("rid", roomId);
        post(RestAPI.getInstance().SEND_PACKAGE_POST, params, 0);
    }

    private void post(String api, Map<String, String> params, long coins) {
        // Stays disabled until sendListener answers, so a further tap cannot start a second send
        // while this one is pending.
        sendButton.setEnabled(false);
        sentCoins = coins;
        LFHttpClient.getInstance().post(this, api, params, sendListener);
    }

    private LFHttpClient.RequestListener<String> sendListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            sendButton.setEnabled(true);
            if ("SUCCESS".equals(response.responseCode)) {
                // the gift is paid from the balance, as the room's paid votes are
                long coins = Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins()) - sentCoins;
                OldServiceProxy.updateUserCoins(String.valueOf(coins));
                refreshBalance();
            } else {
                // A failed send shows the back-end's message and leaves the balance as it was.
                ToastUtil.showToast(GiftActivity.this, response.responseMessage);
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            // Re-enables the button as onCompleted does, but shows the generic network error and
            // leaves the balance untouched.
            sendButton.setEnabled(true);
            ToastUtil.showToast(GiftActivity.this, getString(R.string.lf_net_error));
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the page slides out with the same pair that launch used.
        overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom, R.anim.umeng_socialize_slide_out_from_bottom);
    }
}
