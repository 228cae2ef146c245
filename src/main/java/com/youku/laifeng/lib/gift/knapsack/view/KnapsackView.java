/*
 * Backpack panel for a live room: it shows the user's owned items, lets them pick one and a
 * quantity, and sends it by item type. KnapsackManager pushes list and count changes in through
 * updateData and updateItemCount once setRoomInfo registers this view as its listener.
 * SendPackLayout reports taps back through selectItem, and SendGiftButton drives onSend,
 * onCombSend, checkCost and onRenew. The selected item, the chosen quantity and the combo flag are
 * state shared by all these callbacks. CloseListener tells the host when to close the panel, open
 * the number keyboard or finish a send, and EventBus carries send requests, page-open requests and
 * reload triggers.
 */
package com.youku.laifeng.lib.gift.knapsack.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.RoundToast;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.gift.knapsack.manager.KnapsackListener;
import com.youku.laifeng.lib.gift.knapsack.manager.KnapsackManager;
import com.youku.laifeng.lib.gift.knapsack.listener.PackSelectListener;
import com.youku.laifeng.lib.gift.knapsack.event.SendPackEvent;
import com.youku.laifeng.lib.gift.knapsack.model.PackageItemModel;
import com.youku.laifeng.lib.gift.panel.FloatingConfig;
import com.youku.laifeng.lib.gift.panel.event.GiftCombEvents;
import com.youku.laifeng.lib.gift.panel.view.NumberKeyboardView;
import com.youku.laifeng.lib.gift.panel.view.SendGiftButton;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, manager, list-selection and send-button callback, so every path below
 * reads and writes the same selection fields.
 */
public class KnapsackView extends RelativeLayout implements View.OnClickListener, KnapsackListener, PackSelectListener, SendGiftButton.OnSendListener {
    /**
     * Set to null on detach and in onClose; initView bails out early when it is null, and
     * selectItem checks it before showing a toast.
     */
    private Context mContext;
    /**
     * 背包列表
     */
    private SendPackLayout sendPackLayout;
    /**
     * 选中、全屏、数量
     */
    private PackageStateLayout packageStateLayout;
    /**
     * 空列表
     */
    private LinearLayout emptyRootView;
    /**
     * 箭头
     */
    private ImageView selectedArrow;
    /**
     * Most paths check this for null, but close() calls onSendDone directly, so a listener must be
     * set before close() runs.
     */
    private CloseListener closeListener;
    /**
     * Null means nothing is selected; updateData clears it on every list refresh, and only
     * selectItem sets it again.
     */
    private PackageItemModel selectedItem;
    private SendGiftButton sendGiftButton;
    private NumberKeyboardView numberKeyboardView;
    /**
     * All start null; initView hands the null ids to the send button, so setRoomInfo passes them
     * again once they are known.
     */
    private String roomId, userId, actorId, screenId, mRoomDirection, guid;
    private List<PackageItemModel> mList;

    //gift item count
    private long count = 1;
    /**
     * Visible only together with the empty-list view; selectItem hides it again.
     */
    private View tempView;
    /**
     * Lets a combo run report its send click once: onCombSend clears it on the first combo send
     * and onRenew sets it back.
     */
    private boolean comboReady;
    /**
     * Boxed value that stays null until setFullScreen or setBottomLayoutState runs; the latter
     * unboxes it in its if test.
     */
    private Boolean fullScreen;

    public KnapsackView(Context context) {
        this(context,null);
    }

    public KnapsackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KnapsackView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        initView();
    }

    /**
     * Detach unregisters, so a re-attached view registers again; the isRegistered check avoids a
     * second registration after initView already did it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering here does not remove the KnapsackManager listener; only onClose does that.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mContext = null;
    }

    public void setFullScreen(Boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (sendGiftButton != null) {
            sendGiftButton.setFullScreen(fullScreen);
        }
    }

    public void setOnCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Full teardown: after this, manager updates and EventBus events no longer reach the view
     * until setRoomInfo and an attach register it again.
     */
    public void onClose() {
        KnapsackManager.getInstance().removeListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mContext = null;
    }

    /**
     * Manager callbacks such as updateData arrive only after this registration.
     */
    public void setRoomInfo(String roomId, String userId, String actorId, String screenId, String guid) {
        this.roomId = roomId;
        this.userId = userId;
        this.actorId = actorId;
        this.screenId = screenId;
        this.guid = guid;
        if (sendGiftButton != null) {
            sendGiftButton.setRoomInfo(roomId, screenId, actorId);
        }
        KnapsackManager.getInstance().addListener(this);
    }

    /**
     * A null or empty list hides the list, state bar and send button, shows the empty view and
     * resets selection visuals; any other list does the reverse and hands the list to
     * SendPackLayout.
     */
    private void updateView() {
        if (mList == null || mList.size() == 0) {
            UIUtil.setInvisible(true, packageStateLayout, sendPackLayout, sendGiftButton);
            UIUtil.setInvisible(false, emptyRootView, tempView);
            packageStateLayout.setSelNumBgSelected();
            sendGiftButton.clearSelectState();
        } else {
            UIUtil.setInvisible(false, packageStateLayout, sendPackLayout, sendGiftButton);
            UIUtil.setInvisible(true, emptyRootView, tempView);
            sendPackLayout.setList(mList);
        }
    }

    private void initView() {
        if (mContext == null) {
            return;
        }
        // attachToRoot is true, so the inflated children become children of this layout and
        // findViewById below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.lf_kanpsack_view_layout, this, true);
        packageStateLayout = (PackageStateLayout) findViewById(R.id.id_pack_state_layout);
        // Tapping the quantity area does nothing without a selection; otherwise it passes the
        // current mode to the keyboard and lets the host open the panel.
        packageStateLayout.setOnSelectClickListener(new PackageStateLayout.OnSelectClickListener() {
            @Override
            public void onSelectClick() {
                if (selectedItem == null) {
                    return;
                }
                numberKeyboardView.setFullScreen(fullScreen);
                if (closeListener != null) {
                    closeListener.onSelectPanelOpened();
                }
            }
        });
        sendPackLayout = (SendPackLayout) findViewById(R.id.id_sendPackLayout);
        emptyRootView = (LinearLayout) findViewById(R.id.empty_root_view);
        selectedArrow = (ImageView) findViewById(R.id.id_iv_selected_arr);
        sendGiftButton = (SendGiftButton) findViewById(R.id.id_gift_send_bt);
        sendGiftButton.setRoomInfo(roomId, screenId, actorId);
        sendGiftButton.clearSelectState();
        tempView = findViewById(R.id.temp);

        sendGiftButton.setOnSendListener(this);
        selectedArrow.setOnClickListener(this);
        sendPackLayout.setPackSelectListener(this);
        // The keyboard is created in code rather than inflated here; its listener is the only path
        // that changes count after a selection.
        numberKeyboardView = new NumberKeyboardView(mContext);
        numberKeyboardView.setNumberChangeListener(numberListener);
        // Starting values: quantity 1, and the next combo send will report a click.
        count = 1;
        comboReady = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A refreshed list always starts unselected: the old item is unchecked and its description
     * cleared. The default item only sets the button text and the select view; selectedItem stays
     * null until selectItem runs.
     */
    @Override
    public void updateData(List<PackageItemModel> mList) {
        this.mList = mList;
        if (selectedItem != null) {
            selectedItem.isChecked = false;
            packageStateLayout.setPackDesc("");
        }
        selectedItem = null;
        updateView();
        PackageItemModel defaultItem = sendPackLayout.getDefaultItem();
        if (defaultItem != null) {
            sendGiftButton.setBtnText(defaultItem.getBtnText());
            packageStateLayout.showSelectView(defaultItem.isGift());
        }
    }

    /**
     * Keeps the selected item's owned count in step (matched by gid), so checkCost and the
     * keyboard limit compare against the fresh number.
     */
    @Override
    public void updateItemCount(PackageItemModel item) {
        if(selectedItem != null && item != null && selectedItem.gid == item.gid) {
            selectedItem.count = item.count;
        }
        sendPackLayout.updateItemCount(item);
    }

    /**
     * Only gift items can match, and the first gift with that business id wins; the one-argument
     * selectItem reports count and page as -1.
     */
    @Override
    public void checkByBusinessId(long businessId) {
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isGift() && mList.get(i).product.businessId == businessId) {
                    sendPackLayout.setCheckedByBusinessId(businessId);
                    selectItem(mList.get(i));
                    break;
                }
            }
        }
    }

    /**
     * countNum and currentPage are stored before the null check so that reportBagEntry at the end
     * uses this selection's values.
     */
    @Override
    public void selectItem(final PackageItemModel t, int countNum, int currentPage) {
        this.selectedItem = t;
        this.countNum = countNum;
        this.currentPage = currentPage;

        if (selectedItem == null) {
            return;
        }
        // Button state is rebuilt for the new item: gifts get combo mode, and other items get the
        // prop background.
        sendGiftButton.resetSendState(false);
        sendGiftButton.setDaoJuBackGround(!selectedItem.isGift());
        sendGiftButton.setCombo(selectedItem.isGift());
        sendGiftButton.setBtnText(selectedItem.getBtnText());
        packageStateLayout.showSelectView(selectedItem.isGift());

        tempView.setVisibility(INVISIBLE);
        packageStateLayout.setSelNumBgNormal();
        sendGiftButton.setVisibility(VISIBLE);
        packageStateLayout.setVisibility(VISIBLE);

        // Every selection restarts the quantity at 1; only gifts show it.
        count = 1;
        if (selectedItem.isGift()) {
            packageStateLayout.setSelNum(count);
        }
        // mContext may already be null after detach or onClose, and then the toast is skipped.
        if (!TextUtils.isEmpty(selectedItem.getDesc()) && mContext != null) {
            RoundToast.showCenterTips(mContext, selectedItem.getDesc(), UIUtil.dip2px(-112));
        }
        packageStateLayout.setPackDesc(selectedItem.getDateDesc(getContext()));
        reportBagEntry(2101);
    }

    @Override
    public void selectItem(final PackageItemModel t) {
        selectItem(t, -1, -1);
    }

    @Override
    public void onClick(View v) {
        // Without a close listener, clicks are ignored; only the arrow is wired to this handler.
        if (closeListener == null) {
            return;
        }
        if (v == selectedArrow) {
            closeListener.close();
        }
    }

    /**
     * Reads selectedItem.ext directly. When the Weex bundle manager has no URL for ext.app, that
     * value opens in a webview; otherwise the Weex URL opens and app goes along as h5Url. A
     * missing ext only shows an upgrade toast and does not tell the host the send is done.
     */
    private void openExtPage() {
        if (selectedItem.ext != null) {
            String app = selectedItem.ext.app;
            String weexUrl = WeexBundleManager.getInstance().getWeexUrl(app);
            Map<String, String> mUrlParam = new HashMap<>();
            if (Utils.isNull(weexUrl)) {
                mUrlParam.put("url", app);
                // 隐藏webview的标题栏
                mUrlParam.put("isHideTitle", "true");
                // 标志着弹起的webview页面应该透明
                mUrlParam.put("isTransparentBackground", "true");
                EventBus.getDefault().post(
                        new AppEvents.AppInnerProtocolEvent(getContext(),
                                "lf://webview", mUrlParam));
            } else {
                mUrlParam.put("url", weexUrl);
                mUrlParam.put("h5Url", app);
                // 隐藏webview的标题栏
                mUrlParam.put("isHideTitle", "true");
                // 标志着弹起的webview页面应该透明
                mUrlParam.put("isTransparentBackground", "true");
                EventBus.getDefault().post(
                        new AppEvents.AppInnerProtocolEvent(getContext(),
                                "lf://weex", mUrlParam));
            }
            if (closeListener != null) {
                closeListener.onSendDone();
            }
        } else {
            ToastUtil.showToast(getContext(), "请升级至最新版本");
        }
    }

    /**
     * Posts a SendPackEvent with quantity fixed at 1, whatever the keyboard count is.
     */
    private void sendHorn() {
        if (selectedItem == null) {
            return;
        }
        SendPackEvent packEvent = new SendPackEvent(selectedItem.gid, roomId,
                userId, actorId, 1);
        EventBus.getDefault().post(packEvent);
        if (closeListener != null) {
            closeListener.onSendDone();
        }
    }

    /**
     * Branches on the type string. "gift" and "battle_prop" send count items through
     * KnapsackManager, "horn" posts an event, and "fragment", "ticket" and every other type open
     * the item's ext page. Example: a "ticket" opens the page and reports a prize click.
     */
    @Override
    public void onSend() {
        if (selectedItem != null && "fragment".equals(selectedItem.getType())) {
            openExtPage();
        } else if (selectedItem != null && "horn".equals(selectedItem.getType())) {
            sendHorn();
            UTManager.InteractionTrack.reportBagUseClick();
        } else if (selectedItem != null && "gift".equals(selectedItem.getType())) {
            KnapsackManager.getInstance().sendPackItem(roomId, userId, actorId, selectedItem.gid, count);
            UTManager.InteractionTrack.reportBagSendClick();
        } else if (selectedItem != null && "ticket".equals(selectedItem.getType())) {
            openExtPage();
            UTManager.InteractionTrack.reportBagPrizeClick();
        } else if (selectedItem != null && "battle_prop".equals(selectedItem.getType())) {
            KnapsackManager.getInstance().sendPackItem(roomId, userId, actorId, selectedItem.gid, count);
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("roomid", roomId);
            args.put("screenid", screenId);
            args.put("spm-name", "prop");
            args.put("guid", guid);
            UTEntity crazyPropEntity = UTPageLiveRoom.getInstance().getCrazyPropEntity(2101,args);
            ServiceLocator.getService(IUTService.class).send(crazyPropEntity);
        } else {
            openExtPage();
            UTManager.InteractionTrack.reportBagUseClick();
        }
    }

    /**
     * Each combo tap sends the current quantity again for gifts only, while the click is reported
     * once per run until onRenew.
     */
    @Override
    public void onCombSend() {
        if (selectedItem != null && "gift".equals(selectedItem.getType())) {
            KnapsackManager.getInstance().sendPackItem(roomId, userId, actorId, selectedItem.gid, count);
            if (comboReady) {
                comboReady = false;
                UTManager.InteractionTrack.reportBagSendClick();
            }
        }
    }

    /**
     * Returns true when nothing is selected or a gift's owned count is below the chosen quantity,
     * and false for any non-gift. Example: owned 3 and count 5 gives true; owned 5 and count 5
     * gives false.
     */
    @Override
    public boolean checkCost() {
        if (selectedItem == null) {
            return true;
        }
        if (selectedItem.isGift()) {
            return (selectedItem.count < this.count);
        } else {
            return false;
        }
    }

    @Override
    public void onRenew() {
        comboReady = true;
    }

    /**
     * If a combo ran on a checked gift, posts one combo event carrying the icon, gid, per-send
     * count and combo count. Then it resets the button and notifies the host.
     */
    public void close() {
        int comboCount = sendGiftButton.getComboCount();
        boolean isComboSend = sendGiftButton.isComboSend();
        PackageItemModel item = selectedItem;
        if (item != null && item.isChecked && isComboSend && "gift".equals(item.getType())) {
            EventBus.getDefault().post(
                    new GiftCombEvents.GiftPackCombEvent(item.product.bigIcon, roomId, userId,
                            actorId, item.gid, count, comboCount));
        }
        // After closing, the button is re-enabled only for a selected non-gift item; gifts and no
        // selection leave it disabled.
        boolean sendEnable = (item != null && !item.isGift()) ? true : false;
        sendGiftButton.resetSendState(sendEnable);
        sendGiftButton.clearComboSend();

        // Keeps the visible selection on the button only while an item is still checked.
        if (item == null || !item.isChecked) {
            sendGiftButton.clearSelectState();
        }
        closeListener.onSendDone();
    }

    public void setRoomDirection(String roomDirection) {
        this.mRoomDirection = roomDirection;
    }

    /**
     * Every IM socket connection re-requests the package list for the current room and user.
     */
    public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
        KnapsackManager.getInstance().requestPackageInfo(roomId, userId);
        LogUtil.d("KnapsackView", "request package info");
    }

    /**
     * Also stores the mode that the quantity-select click passes to the keyboard later; true picks
     * the full-screen backgrounds for both bars and the keyboard.
     */
    public void setBottomLayoutState(Boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreen) {
            emptyRootView.setBackgroundResource(R.drawable.lf_bg_send_gift_bottom_full);
            packageStateLayout.setBackgroundResource(R.drawable.lf_bg_send_gift_bottom_full);
            numberKeyboardView.setKeyBoardBackground(true);
        } else {
            emptyRootView.setBackgroundResource(R.drawable.lf_bg_send_gift_bottom);
            packageStateLayout.setBackgroundResource(R.drawable.lf_bg_send_gift_bottom);
            numberKeyboardView.setKeyBoardBackground(false);
        }
    }

    /**
     * roomId fills both roomid and liveid, and gift_name is empty when there is no product name.
     * The -1 markers become "0": for example, countNum -1 and currentPage 2 report count_num "0"
     * and page_num "2".
     */
    private void reportBagEntry(int id) {
        RoomParamsBuilder pb = new RoomParamsBuilder().setDirection(mRoomDirection)
                .setRoomid(roomId)
                .setLiveid(roomId)
                .setScreenid(screenId)
                .setUid(actorId)
                .setSpm_url(FloatingConfig.SPM_URL)
                .setScm("");
        if (selectedItem != null && selectedItem.product != null && !TextUtils.isEmpty(selectedItem.product.name)) {
            pb.setCustomParam("gift_name", selectedItem.product.name);
        } else {
            pb.setCustomParam("gift_name", "");
        }
        pb.setCustomParam("count_num", (countNum == -1) ? "0" : "" + countNum);
        pb.setCustomParam("page_num", (currentPage != -1) ? "" + currentPage : "0");
        UTEntity entity = UTPageLiveRoom.getInstance().getBagEntryButtonEntity(id, pb.build());
        ServiceLocator.getService(IUTService.class).send(entity);
        if (selectedItem != null && selectedItem.product != null && !TextUtils.isEmpty(selectedItem.product.name)) {
            LogUtil.i("UT_Upload= " + id + "giftName= " + selectedItem.product.name + " countNum= " + countNum + " pageNum= " + currentPage);
        } else {
            LogUtil.i("UT_Upload= " + id + "giftName= " + null + " countNum= " + countNum + " pageNum= " + currentPage);
        }
    }

    /**
     * Empty marker event; receiving it on the main thread reports a bag-entry event with id 2201
     * for the current selection.
     */
    public static class RefreshEvent {
    }

    ;

    public void onEventMainThread(RefreshEvent event) {
        reportBagEntry(2201);
    }

    /**
     * Tells the host about every change, even one it then rejects. A value above the owned count
     * shows a toast and leaves count unchanged, and zero or less becomes 1. Example: owning 10,
     * input 12 keeps the old count, and input 0 sets count to 1.
     */
    private NumberKeyboardView.OnNumberChangeListener numberListener = new NumberKeyboardView.OnNumberChangeListener() {

        @Override
        public void onNumberChange(long num) {
            if (closeListener != null) {
                closeListener.onNumberChanged();
            }

            if (selectedItem != null && num > selectedItem.count) {
                ToastUtil.showToast(getContext(), "不能超过拥有数量");
                return;
            } else if (num <= 0) {
                num = 1;
            }
            count = (int) num;
            if (packageStateLayout != null) {
                packageStateLayout.setSelNum(count);
            }
        }
    };

    /**
     * -1 marks a selection without list position data, as from the one-argument selectItem or
     * checkByBusinessId.
     */
    private int countNum = -1;
    private int currentPage = -1;

    /**
     * Host callbacks: close from the arrow, send completion, opening the quantity panel, and
     * quantity edits.
     */
    public interface CloseListener {
        public void close();

        public void onSendDone();

        public void onSelectPanelOpened();

        public void onNumberChanged();
    }
}
