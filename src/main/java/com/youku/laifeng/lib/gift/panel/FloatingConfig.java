/*
 * Builds the whole panel in its constructor from one layout. An outer switcher flips between the
 * gift side and the knapsack, an inner one between the gift pages and the count list, and a
 * keyboard popup supplies typed counts. A gift tapped on any category page becomes the single
 * selection; the send button calls back onSend and checkCost here, which choose a star, a red
 * packet or a gift request by the gift's girdViewType. Each request goes up the IM socket under a
 * sid remembered with its gift and count until the matching response event arrives on the main
 * thread, when the balance is cut locally.
 */
package com.youku.laifeng.lib.gift.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.R;
import com.youku.laifeng.lib.gift.knapsack.view.KnapsackView;
import com.youku.laifeng.lib.gift.panel.adapter.GiftShowAdapter;
import com.youku.laifeng.lib.gift.panel.bean.CategoryGiftBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftNumBean;
import com.youku.laifeng.lib.gift.panel.event.GiftPanelEvents;
import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;
import com.youku.laifeng.lib.gift.panel.view.GiftConfigNumLayout;
import com.youku.laifeng.lib.gift.panel.view.GiftKeyBoardPopWindow;
import com.youku.laifeng.lib.gift.panel.view.GiftStateLayout;
import com.youku.laifeng.lib.gift.panel.view.SendGiftButton;
import com.youku.laifeng.lib.gift.panel.view.giftview.GiftBaseView;
import com.youku.laifeng.lib.gift.panel.view.giftview.GiftXiuView;
import com.youku.laifeng.lib.gift.voicelive.MultiSendGiftModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * The gift panel popup of the live room: the log tag its views write under and the spm-url they
 * report clicks with. The room's gift plugin and gift panel open it at the bottom of the room: the
 * gift pages of the room's show (one per category), the balance with recharge and the count, the
 * send button, and the knapsack of props; a chosen gift goes up the room's IM socket.
 */
public class FloatingConfig extends PopupWindow implements SendGiftButton.OnSendListener {

    public static final String TAG = FloatingConfig.class.getSimpleName();

    /** The spm-url of the page the panel is shown on; empty until a page sets it. */
    public static String SPM_URL = "";

    private final Context mContext;
    /**
     * Room type 8 selects the people-room request name and drops the anchor's gift multiple.
     */
    private final int mRoomType;
    private final String mRoomId;
    private final String mAnchorId;
    /**
     * Outer switcher: child 0 is the gift side, child 1 the knapsack.
     */
    private final ViewSwitcher mParentSwitcher;
    /**
     * Inner switcher on the gift side: child 0 is the gift pages, child 1 the count list.
     */
    private final ViewSwitcher mViewSwitcher;
    private final GiftStateLayout mGiftStateLayout;
    private final GiftConfigNumLayout mGiftConfigNumLayout;
    private final GiftKeyBoardPopWindow mGiftKeyBoardPopWindow;
    /**
     * Passed to the count list with each gift's counts; it is 0 in room type 8.
     */
    private final int mAnchorGiftNum;
    private final SendGiftButton mSendGiftButton;
    private final KnapsackView mKnapsackView;
    private final List<GiftXiuView> mPages = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    /**
     * The selection is three fields together: the gift, the adapter that drew it and the grid it
     * sits in, so the previous gift can be unselected on its own page.
     */
    private GiftInfoBean mSelectedGift;
    private GiftShowAdapter mSelectedAdapter;
    private AdapterView<?> mSelectedParent;
    /**
     * Replaced, not copied, by setMultiSendList.
     */
    private ArrayList<MultiSendGiftModel> mMultiSendList = new ArrayList<>();
    /**
     * Pending requests are keyed by sid, so a response event can be matched to the item that was
     * sent. releaseAll sets the map to null.
     */
    private ConcurrentHashMap<String, GiftInfoBean> mWaitMapGift = new ConcurrentHashMap<>();
    /** The count sent with each pending gift, keyed by the same sid. */
    private final ConcurrentHashMap<String, Long> mWaitMapCount = new ConcurrentHashMap<>();

    public FloatingConfig(Context context, int roomType, String showId, String roomId, String anchorId, int anchorGiftNum, String screenId, String guid) {
        super(context);
        mContext = context;
        mRoomType = roomType;
        mRoomId = roomId;
        mAnchorId = anchorId;
        // Room type 8 ignores the anchor's gift multiple.
        mAnchorGiftNum = roomType == 8 ? 0 : anchorGiftNum;
        View content = LayoutInflater.from(context).inflate(R.layout.lf_activity_send_gift_3, null);
        mParentSwitcher = (ViewSwitcher) content.findViewById(R.id.id_parent_switcher_id);
        mViewSwitcher = (ViewSwitcher) content.findViewById(R.id.id_view_switcher_id);
        mGiftStateLayout = (GiftStateLayout) content.findViewById(R.id.id_gift_state_layout);
        // The state layout and the send button get the room, screen and anchor ids here;
        // setScreenId later updates only the state layout.
        mGiftStateLayout.setRoomInfo(roomId, screenId, anchorId);
        mGiftStateLayout.setOnGiftStateClickListener(new GiftStateLayout.GiftStateListener() {
            @Override
            public void onNumLayoutClick() {
                showGiftNumConfig();
            }

            @Override
            public void onChargeClick(boolean isFirstCharge) {
                charge();
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }
        });
        mGiftConfigNumLayout = (GiftConfigNumLayout) content.findViewById(R.id.id_gift_config_layout);
        // This listener uses mGiftKeyBoardPopWindow, which is assigned a few lines below; that
        // works because the callback only runs after construction.
        mGiftConfigNumLayout.setOnGiftConfigClickListener(new GiftConfigNumLayout.OnGiftConfigClickListener() {
            @Override
            public void showSimulationKeyBord() {
                mGiftKeyBoardPopWindow.showOrClosePopupWindow();
            }

            @Override
            public void selectedNum(long num) {
                mGiftStateLayout.setSelNum(num);
                mViewSwitcher.setDisplayedChild(0);
            }
        });
        mGiftKeyBoardPopWindow = new GiftKeyBoardPopWindow(context);
        mGiftKeyBoardPopWindow.setClickSureListener(new GiftKeyBoardPopWindow.ClickSureListener() {
            @Override
            public void sure(long num) {
                // 0 is a cancel: back to the count list when the gift has one, else to the gifts.
                if (num == 0) {
                    ArrayList<GiftNumBean> nums = ParseGiftDataUtil.getInstance().getGiftNumListBaseMultiId(String.valueOf(mSelectedGift.multi));
                    mViewSwitcher.setDisplayedChild(nums != null && nums.size() > 1 ? 1 : 0);
                } else {
                    mGiftStateLayout.setSelNum(num);
                    mViewSwitcher.setDisplayedChild(0);
                }
            }
        });
        mSendGiftButton = (SendGiftButton) content.findViewById(R.id.id_gift_send_bt);
        mSendGiftButton.setRoomInfo(roomId, screenId, anchorId);
        mSendGiftButton.setOnSendListener(this);
        mKnapsackView = (KnapsackView) content.findViewById(R.id.id_knapsack_view);
        // The user id is read from UserInfo once, at construction.
        mKnapsackView.setRoomInfo(roomId, UserInfo.getInstance().getUserID(), anchorId, screenId, guid);
        mKnapsackView.setOnCloseListener(new KnapsackView.CloseListener() {
            @Override
            public void close() {
                // Closing the knapsack returns the outer switcher to the gift side.
                mParentSwitcher.setDisplayedChild(0);
            }

            @Override
            public void onSendDone() {
            }

            @Override
            public void onSelectPanelOpened() {
            }

            @Override
            public void onNumberChanged() {
            }
        });
        content.findViewById(R.id.id_pack_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pack button flips to the knapsack side, the same child that showPropBoard
                // opens.
                mParentSwitcher.setDisplayedChild(1);
            }
        });
        buildGiftPages(context, showId, (ViewPager) content.findViewById(R.id.id_view_pager),
                (PagerSlidingTabStrip) content.findViewById(R.id.id_pager_s_t_s));

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // Focusable so the popup takes input focus; it spans the full width and wraps the panel's
        // height.
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Pairs with the true event that showPanel posts, so listeners see the panel
                // hidden however it was dismissed.
                EventBus.getDefault().post(new GiftPanelEvents.GiftPanelShowEvent(false));
            }
        });

        // Registered here for the response events below; only releaseAll unregisters.
        EventBus.getDefault().register(this);
    }

    /** One page of gifts per category of the show. */
    private void buildGiftPages(Context context, String showId, ViewPager pager, PagerSlidingTabStrip tabs) {
        // A null category list builds no pages; the pager and tabs are still set up, just empty.
        ArrayList<CategoryGiftBean> categories = ParseGiftDataUtil.getInstance().getCategoryGiftInfoBaseShowId(showId);
        if (categories != null) {
            for (CategoryGiftBean category : categories) {
                GiftXiuView page = new GiftXiuView(context);
                // Every page reports taps to selectGift; the click's id and frn values are
                // dropped.
                page.setGiftItemClickInterface(new GiftBaseView.GiftItemClickListener() {
                    @Override
                    public void onGiftClicked(AdapterView<?> parent, View view, int position, long id, GiftShowAdapter adapter, int frn) {
                        selectGift(parent, position, adapter);
                    }
                });
                page.setCategory(showId, category.gid);
                mPages.add(page);
                // Titles line up with pages by index, which getPageTitle relies on.
                mTitles.add(category.name);
            }
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built once and kept in mPages; the pager only adds and removes them,
                // and because the view itself is returned as the key, isViewFromObject compares by
                // identity.
                container.addView(mPages.get(position));
                return mPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        tabs.setViewPager(pager);
    }

    private void selectGift(AdapterView<?> parent, int position, GiftShowAdapter adapter) {
        // The previous gift may sit on another category page, so it is unselected through its own
        // adapter and grid, by id.
        if (mSelectedAdapter != null && mSelectedGift != null) {
            mSelectedAdapter.unSelected(mSelectedParent, mSelectedGift.id);
        }
        adapter.selected(parent, position);
        mSelectedAdapter = adapter;
        mSelectedParent = parent;
        mSelectedGift = adapter.getItem(position);
        // Notes, red packets and type 4 gifts take no count; a chosen gift starts at 1.
        mGiftStateLayout.setNumShowVisible(mSelectedGift.girdViewType == 0 && mSelectedGift.type != 4);
        // Every new selection resets the count on the key to 1.
        mGiftStateLayout.setSelNum(1);
    }

    /** The count key: the gift's count list, closed by a second tap, or the keyboard for one count or none. */
    private void showGiftNumConfig() {
        // Nothing happens with no selection, or for notes (type 1) and red packets (type 2).
        if (mSelectedGift == null || mSelectedGift.girdViewType == 1 || mSelectedGift.girdViewType == 2) {
            return;
        }
        // A second tap while the count list is showing closes it.
        if (mViewSwitcher.getDisplayedChild() == 1) {
            mViewSwitcher.setDisplayedChild(0);
            return;
        }
        ArrayList<GiftNumBean> nums = ParseGiftDataUtil.getInstance().getGiftNumListBaseMultiId(String.valueOf(mSelectedGift.multi));
        // The list needs at least two counts; a multi id mapping to one count, or to none, opens
        // the keyboard instead.
        if (nums != null && nums.size() > 1) {
            mGiftConfigNumLayout.setGiftNums(nums, mAnchorGiftNum);
            mViewSwitcher.setDisplayedChild(1);
        } else {
            mGiftKeyBoardPopWindow.showOrClosePopupWindow();
        }
    }

    public void setScreenId(String screenId) {
        mGiftStateLayout.setRoomInfo(mRoomId, screenId, mAnchorId);
    }

    public void show() {
        // Takes the first-charge flag from UserInfo, whereas open lets the caller pass it.
        showGiftBoard(UserInfo.getInstance().isFirstCharge(), 0L, false);
    }

    public void open(boolean isFirstCharge) {
        showGiftBoard(isFirstCharge, 0L, false);
    }

    public void openWithGift(boolean isFirstCharge, long giftId) {
        showGiftBoard(isFirstCharge, giftId, false);
    }

    public void showGiftBoard(boolean isFirstCharge, long giftId, boolean multiSend) {
        mGiftStateLayout.setChargeBtnState(isFirstCharge);
        mParentSwitcher.setDisplayedChild(0);
        showPanel();
    }

    /** The props are the knapsack side of the panel. */
    public void showPropBoard(long propId) {
        mParentSwitcher.setDisplayedChild(1);
        showPanel();
    }

    private void showPanel() {
        // Showing needs an Activity for the root view; with any other Context, or when already
        // shown, the call returns and no show event is posted.
        if (isShowing() || !(mContext instanceof Activity)) {
            return;
        }
        showAtLocation(UIUtil.getRootView((Activity) mContext), Gravity.BOTTOM, 0, 0);
        EventBus.getDefault().post(new GiftPanelEvents.GiftPanelShowEvent(true));
    }

    public void setCoins(String coins) {
        mGiftStateLayout.updateCoins(coins);
    }

    public void refreshCoins() {
        mGiftStateLayout.updateCoins();
    }

    public void setFullscreen(boolean isFullscreen) {
        mGiftStateLayout.setFullScreen(isFullscreen);
        mSendGiftButton.setFullScreen(isFullscreen);
        mKnapsackView.setFullScreen(isFullscreen);
    }

    /** The mic seats of a voice room that a gift can be sent to. */
    public void setMultiSendList(ArrayList<MultiSendGiftModel> list) {
        // Held by reference; setMultiCheckedModel changes the models inside it.
        mMultiSendList = list;
    }

    public void setMultiCheckedModel(long uid) {
        // Checks exactly the seats whose uid matches and unchecks the rest; an unknown uid leaves
        // none checked.
        for (MultiSendGiftModel model : mMultiSendList) {
            model.isChecked = model.uid == uid;
        }
    }

    /** Call when leaving the room. */
    public void releaseAll() {
        // Dismisses first, which posts the hidden event. Then pending sends are dropped and the
        // gift map is set to null, so later sends record nothing. EventBus is unregistered last.
        dismiss();
        if (mWaitMapGift != null) {
            mWaitMapGift.clear();
            mWaitMapGift = null;
        }
        mWaitMapCount.clear();
        mKnapsackView.onClose();
        EventBus.getDefault().unregister(this);
    }

    /** A note posts one star to the room and a red packet goes up as one; the rest as gifts of the count on the key. */
    @Override
    public void onSend() {
        if (mSelectedGift != null && mSelectedGift.girdViewType == 1) { // 送音符
            // mRoomId must be numeric here, since it is parsed to an int.
            EventBus.getDefault().post(new ViewerLiveEvents.SendStarEvent(1, Integer.parseInt(mRoomId)));
        } else if (mSelectedGift != null && mSelectedGift.girdViewType == 2) {
            sendRedPacket();
        } else {
            // This branch is also taken with no selection, and sendGift then returns at once.
            sendGift(mGiftStateLayout.getTvNum());
        }
    }

    /** True (and the recharge prompt shows) when the chosen count of the gift costs more than the balance. */
    @Override
    public boolean checkCost() {
        if (mSelectedGift == null) {
            // No selection counts as too costly but shows no prompt.
            return true;
        }
        // For example, a price of 20 with 50 on the key costs 1000, which is compared with the
        // balance parsed as a long; against 999 coins, the prompt opens.
        long cost = mSelectedGift.price * mGiftStateLayout.getTvNum();
        if (cost > Long.parseLong(UserInfo.getInstance().getUserInfo().getCoins())) {
            showDialogCharge();
            return true;
        }
        return false;
    }

    private void showDialogCharge() {
        new LFDialog(mContext.getString(R.string.lf_balance_title), mContext.getString(R.string.lf_balance_content), "取消", "充值",
                mContext, R.style.LF_DialogStyle, new LFDialog.OnClickListener() {
            @Override
            public void onClick() {
                charge();
            }
        }).show();
    }

    @Override
    public void onRenew() {
    }

    @Override
    public void onCombSend() {
        // A combo send repeats the gift with the count on the key, with no note or red packet
        // branch.
        sendGift(mGiftStateLayout.getTvNum());
    }

    private void charge() {
        EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, GarbetoProtocol.GARBETO_PROTOCOL_RECHANGE));
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mContext, "lf://dorecharge"));
    }

    /** A gift goes up the room's IM socket to the anchor (people rooms, type 8, under their own name). */
    private void sendGift(long count) {
        if (mSelectedGift == null) {
            return;
        }
        try {
            String name = mRoomType == 8 ? "PeopleLiveSendGift" : "SendGift";
            // The sid names this request; it is sent as _sid and is also the key the response
            // handler matches on.
            String sid = SocketIOClient.getInstance().getSid(name);
            JSONObject args = new JSONObject();
            args.put("g", mSelectedGift.id);
            args.put("q", count);
            args.put("ti", mAnchorId);
            args.put("r", mRoomId);
            args.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, name, args);
            // Recorded only after the send; once releaseAll has nulled the map, nothing is
            // recorded. The count is kept so the balance cut uses what was sent, not what the key
            // shows when the answer comes.
            if (mWaitMapGift != null) {
                mWaitMapGift.put(sid, mSelectedGift);
                mWaitMapCount.put(sid, count);
            }
        } catch (Exception e) {
            // Any failure to build or send is only printed, and nothing is recorded.
            e.printStackTrace();
        }
    }

    private void sendRedPacket() {
        try {
            String sid = SocketIOClient.getInstance().getSid("PLUAssignRedpack");
            JSONObject args = new JSONObject();
            args.put("rdid", mSelectedGift.id);
            args.put("s", "");
            args.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, "PLUAssignRedpack", args);
            // The red packet's answer looks it up by this sid.
            if (mWaitMapGift != null) {
                mWaitMapGift.put(sid, mSelectedGift);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void onEventMainThread(ImUpDownEvents.SendGiftResponseEvent event) {
        // A timeout only shows a toast.
        if (event.isTimeOut) {
            ToastUtil.showToast(mContext, "礼物赠送超时了");
        } else {
            try {
                JSONObject body_obj = new JSONObject(event.responseArgs).optJSONObject("body");
                // A missing cd reads as -1 and so takes the failure branch, with a toast.
                int cd = body_obj.optInt("cd", -1);
                String _sid = body_obj.optString("_sid", "");
                // On success, coins are deducted locally by the sent gift's price times the count
                // that was sent with it.
                Long sentCount = mWaitMapCount.remove(_sid);
                if (cd == 0) {
                    GiftInfoBean giftInfoBean = mWaitMapGift.get(_sid);
                    if (giftInfoBean != null) {
                        // For example, 1000 coins, price 10 and 5 sent give 1000 - 10 × 5 = 950,
                        // which is stored and then shown; the key's current count is used only
                        // when no count was recorded for the sid.
                        UserInfo.getInstance().updateCoins(String.valueOf(Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins()) - giftInfoBean.price * (sentCount != null ? sentCount : mGiftStateLayout.getTvNum())));
                        mGiftStateLayout.updateCoins(ShowNumberUtils.fixCoinsShow(UserInfo.getInstance().getUserInfo().getCoins()));
                        // The entry is dropped only when it was found.
                        mWaitMapGift.remove(_sid);
                    }
                } else if (cd == -3) {
                    // -3 drops the entry quietly, with no toast or recharge prompt here.
                    mWaitMapGift.remove(_sid);
                } else {
                    mWaitMapGift.remove(_sid);
                    // Other codes show the server's m text, or a default failure text.
                    Toast.makeText(mContext, body_obj.optString("m", "礼物赠送失败了"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** The red packet's answer, matched by its _sid as a gift's: its price comes off the balance, -3 asks to recharge. */
    public synchronized void onEventMainThread(ImUpDownEvents.PLUAssignRedpackResponseEvent event) {
        if (event.isTimeOut) {
            ToastUtil.showToast(mContext, "红包赠送超时了");
            return;
        }
        try {
            JSONObject body_obj = new JSONObject(event.responseArgs).optJSONObject("body");
            int cd = body_obj.optInt("cd", -1);
            // Removed before the code is checked, so every answered sid leaves the map.
            GiftInfoBean giftInfoBean = mWaitMapGift.remove(body_obj.optString("_sid", ""));
            if (cd == 0 && giftInfoBean != null) {
                // A red packet is a single item, so its price comes off once, with no count
                // involved.
                UserInfo.getInstance().updateCoins(String.valueOf(Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins()) - giftInfoBean.price));
                ToastUtil.showToast(mContext, "赠送成功");
                mGiftStateLayout.updateCoins();
            } else if (cd == -3) {
                showDialogCharge();
            } else if (cd != 0) {
                Toast.makeText(mContext, body_obj.optString("m", "红包赠送失败了"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
