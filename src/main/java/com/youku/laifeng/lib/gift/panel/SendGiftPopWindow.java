/*
 * Bottom popup where a viewer picks an ordinary gift, a red packet or the star item from category
 * pages, chooses a count and sends it through SocketIOClient. A second switcher swaps the gift
 * panel for a knapsack panel. The constructor assigns fields, inflates and binds views, registers
 * on EventBus, starts a worker HandlerThread and then builds pages and restores the last
 * selection; later steps rely on the earlier ones. Each send stores the chosen item under a fresh
 * sid, and the matching response event looks it up by that sid to deduct coins on the worker
 * thread and post the display update back to the main thread. dismiss steps back one layer at a
 * time before really closing, the real close saves the selection per room type, and releaseAll
 * undoes the thread and EventBus registration.
 */
package com.youku.laifeng.lib.gift.panel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.youku.giftshowwidget.R;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.toast.RoundToast;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.giftshowwidget.IGiftPanel;
import com.youku.laifeng.lib.gift.common.model.RedPackBean;
import com.youku.laifeng.lib.gift.knapsack.view.KnapsackView;
import com.youku.laifeng.lib.gift.panel.adapter.GiftShowAdapter;
import com.youku.laifeng.lib.gift.panel.adapter.GiftViewPagerAdapter;
import com.youku.laifeng.lib.gift.panel.bean.CategoryGiftBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftLastSelectedBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftNumBean;
import com.youku.laifeng.lib.gift.panel.event.SendGiftEvents;
import com.youku.laifeng.lib.gift.panel.util.GiftSPUtil;
import com.youku.laifeng.lib.gift.panel.util.GiftVisibleHeightChangeUtil;
import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;
import com.youku.laifeng.lib.gift.panel.view.GiftConfigNumLayout;
import com.youku.laifeng.lib.gift.panel.view.GiftKeyBoardPopWindow;
import com.youku.laifeng.lib.gift.panel.view.GiftStateLayout;
import com.youku.laifeng.lib.gift.panel.view.SendGiftButton;
import com.youku.laifeng.lib.gift.panel.view.giftview.GiftBaseView;
import com.youku.laifeng.lib.gift.panel.view.giftview.GiftPeopleView;
import com.youku.laifeng.lib.gift.panel.view.giftview.GiftXiuView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click target for every gift grid page and as the send button's listener, so all
 * selection and send paths share selectedGiftInfoBean and selectedNum.
 */
public class SendGiftPopWindow extends PopupWindow implements GiftBaseView.GiftItemClickInterface, SendGiftButton.OnSendListener {
    public static final String TAG = SendGiftPopWindow.class.getSimpleName();

    /**
     * Holds one page per gift category; its adapter and tab strip are set in initAnyThing.
     */
    ViewPager mViewPager;
    PagerSlidingTabStrip mPagerSlidingTabStrip;

    /**
     * Tapping this area calls dismiss, which may only step back one layer instead of closing.
     */
    View id_space;
    /**
     * Child 0 is the gift list and child 1 the preset count panel; dismiss and the count callbacks
     * move between them.
     */
    ViewSwitcher mViewSwitcher;
    /**
     * Guide overlay, inflated at most once by guide().
     */
    ViewStub viewStub;

    LinearLayout mGiftShowLayout;
    GiftStateLayout mGiftStateLayout;
    GiftConfigNumLayout mGiftConfigNumLayout;

    private Context mContext;
    // 房间id
    private String roomId;
    // 主播id
    private String anchorId;
    //主播设置的礼物的倍数
    private int anchor_gift_num;
    private String showId;
    private int roomType;
    /**
     * When true, the next dismiss skips the step-back checks and closes outright; dismiss resets
     * it to false.
     */
    private boolean closeAll;

    private GiftSPUtil giftSPUtil;
    /**
     * Carries the delayed visibility changes and the guide timeout; the dismiss listener clears
     * all of them so none fire on a closed window.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Main-thread handler for results posted back from mWorkHandler. Its tasks outlive a dismiss
     * and are cleared only in releaseAll.
     */
    private Handler mResultHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on mHandlerThread; coin reads and coin rewrites in UserInfo happen here, and results
     * return through mResultHandler.
     */
    private Handler mWorkHandler;
    private HandlerThread mHandlerThread;

    /**
     * Sid of the most recent send, overwritten by each send; dismiss and releaseAll cancel it when
     * it is not empty.
     */
    private String _sid_save = "";
    /**
     * Pending sends keyed by sid: sendGift fills the gift and count maps, sendRedPacket the red
     * packet map, and the response handlers look entries up by the sid echoed in the reply. A
     * success whose sid has no entry deducts no coins.
     */
    private ConcurrentHashMap<String, GiftInfoBean> mWaitMapGift = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, GiftInfoBean> mWaitMapRedPacket = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Long> mWaitMapGiftNum = new ConcurrentHashMap<>();

    /**
     * One page per category, in the same order as mTitles; onItemClick walks all of them to clear
     * selections across pages.
     */
    private ArrayList<GiftBaseView> giftBaseViews = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();

    /**
     * args and mScreenId are only forwarded to the UT send logs.
     */
    private String args = "";
    private String mScreenId = "";

    private GiftVisibleHeightChangeUtil giftVisibleHeightChangeUtil;

    /**
     * girdViewType 0 is an ordinary gift, 1 the star item that sendClick and onSend turn into a
     * SendStarEvent, and 2 a red packet; null when nothing was restored or the last click hit no
     * item.
     */
    private GiftInfoBean selectedGiftInfoBean;
    /**
     * Count to send; reset to 1 on each new pick and overwritten by the preset panel, the keyboard
     * or the displayed count.
     */
    private long selectedNum;

    public void setArgs(String args){
        this.args = args;
    }

    public void setScreenId(String screenId){
        this.mScreenId = screenId;
    }

    // 设置首充
    private void setFirstCharge(boolean isFirst){
        // No effect until initView has bound the layout.
        if(mGiftStateLayout!=null){
            mGiftStateLayout.setChargeBtnState(isFirst);
        }
    }


    public SendGiftPopWindow(Context context, int roomType, String showId, String roomId, String anchorId, int anchor_gift_num) {
        mContext = context;
        this.roomType = roomType;
        this.showId = showId;
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.anchor_gift_num = anchor_gift_num;
        // Room type 8 drops the anchor multiple; the value is only handed to
        // mGiftConfigNumLayout.show.
        if(roomType == 8){
            this.anchor_gift_num = 0;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View mContentView = inflater.inflate(R.layout.lf_activity_send_gift_3, null);

        initView(mContentView);

        int w = mContext.getResources().getDisplayMetrics().widthPixels;
        // The context is cast to Activity here and in showPopupWindow, so any other Context throws
        // ClassCastException. Height is decor height minus navigation bar, e.g. 2340 - 126 = 2214
        // pixels.
        int h = UIUtil.getDecorViewHeight((Activity) mContext);
        int navigationBarHeight = UIUtil.getNavigationBarHeight_2(mContext);
        h -= navigationBarHeight;
        this.setWidth(w);
        this.setHeight(h);
        this.setContentView(mContentView);
        this.setAnimationStyle(R.style.lf_emotionPopupAnimation);
        this.setOutsideTouchable(true);
        // With focus and outside touch enabled, back presses and outside taps go through the
        // overridden dismiss, so they also step back one layer at a time.
        this.setFocusable(true);
        setTouchable(true);
        setOnDismissListener(mOnDismissListener);

        mContentView.setFocusable( true );
        mContentView.setFocusableInTouchMode( true );

        // Registration happens before any send can be made, so response events are never missed;
        // releaseAll unregisters.
        EventBus.getDefault().register(this);

        // The worker handler must exist before sendClick or a response handler posts to it.
        startLocalThread();

        // Runs last because it needs the views bound by initView and the fields assigned above.
        initAnyThing();
    }

    private void initView(View view){
        id_space = view.findViewById(R.id.id_space);
        id_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.id_pager_s_t_s);
        mViewPager = (ViewPager) view.findViewById(R.id.id_view_pager);

        mGiftStateLayout = (GiftStateLayout) view.findViewById(R.id.id_gift_state_layout);
        mGiftShowLayout = (LinearLayout) view.findViewById(R.id.id_gift_show_layout);
        mGiftConfigNumLayout = (GiftConfigNumLayout) view.findViewById(R.id.id_gift_config_layout);

        mViewSwitcher = (ViewSwitcher) view.findViewById(R.id.id_view_switcher_id);

        viewStub = (ViewStub) view.findViewById(R.id.id_guide_vs_layout);

        // Bound here although declared at the end of the class; initAnyThing null-checks it.
        mSendGiftButton = (SendGiftButton) view.findViewById(R.id.id_gift_send_bt);
        mSendGiftButton.setOnSendListener(this);

        // 背包入口
        mPackText =  view.findViewById(R.id.id_pack_layout);
        // The listener reads mParentSwitcher at click time, so assigning it a few lines below is
        // enough.
        mPackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mParentSwitcher.setDisplayedChild(1);
                UTManager.LIVE_ROOM.click_knapsack();
            }
        });

        // 背包
        mParentSwitcher = (ViewSwitcher) view.findViewById(R.id.id_parent_switcher_id);
        mKnapsackView = (KnapsackView) view.findViewById(R.id.id_knapsack_view);
        mKnapsackView.setOnCloseListener(new KnapsackView.OnCloseListener() {
            @Override
            public void close() {
                dismiss();
            }

            @Override
            public void openKeyBoard() {
                // Hides the knapsack 300 ms after the keyboard opens; closeKeyBoard restores it
                // with the same delay. giftVisibleHeightChangeUtil is created in initAnyThing,
                // which the constructor runs before any callback can fire.
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mKnapsackView.setVisibility(View.INVISIBLE);
                    }
                }, 300);
                giftVisibleHeightChangeUtil.whenKeyBoardPanelShowHeight();
            }

            @Override
            public void closeKeyBoard() {
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mKnapsackView.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }

            @Override
            public void closeAll() {
                // Forces the following dismiss to close outright instead of stepping back.
                closeAll = true;
                dismiss();
            }
        });
        // roomId and anchorId are assigned before initView in the constructor, so setInfo sees
        // real values.
        mKnapsackView.setInfo(roomId, UserInfo.getInstance().getUserID(), anchorId);
    }


    private void startLocalThread() {
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mWorkHandler = new Handler(mHandlerThread.getLooper());
    }

    @Override
    public void dismiss() {
        //如果软件盘是展开的，则再次点击收起软件盘，
        //如果软件盘是收起的，点击上一层界面
        if(!closeAll){
            if(giftKeyBoardPopWindow.isShowing()){
                giftKeyBoardPopWindow.showOrClosePopupWindow();
                return;
            }

            if(   mParentSwitcher != null
                    && mParentSwitcher.getVisibility() == View.VISIBLE
                    && mParentSwitcher.getDisplayedChild() == 1){
                mParentSwitcher.setDisplayedChild(0);
                return;
            }

            if(mViewSwitcher != null
                    && mViewSwitcher.getVisibility() == View.VISIBLE
                    && mViewSwitcher.getDisplayedChild() == 1){
                mGiftStateLayout.setVisibility(View.VISIBLE);
                mViewSwitcher.setVisibility(View.VISIBLE);
                mViewSwitcher.setDisplayedChild(0);

                giftVisibleHeightChangeUtil.whenGiftPanelShowHeight();
                return;
            }
        }

        // Cleared before the real close so the next open starts with step-back behaviour again.
        closeAll = false;
        super.dismiss();
    }

    public void showPopupWindow(){
        showPopupWindow(false);
    }

    public  void showPopupWindow(boolean isFirst){
        // Sets the charge button state, shows the window at the bottom of the activity's root
        // view, announces the open on EventBus and applies the gift panel height.
        setFirstCharge(isFirst);

        View rootview = UIUtil.getRootView((Activity) mContext);
        this.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        // 打开弹窗 post一个event
        EventBus.getDefault().post(new SendGiftEvents.SendGiftOpenCloseEvent(true));

        giftVisibleHeightChangeUtil.whenGiftPanelShowHeight();
    }

    private void initAnyThing(){
        giftBaseViews.clear();
        // Null categories only show a toast and leave the pager without an adapter; the saved
        // selection is still restored below.
        ArrayList<CategoryGiftBean> categoryGiftBeanArrayList = ParseGiftDataUtil.getInstance().getCategoryGiftInfoBaseShowId(showId);
        if(categoryGiftBeanArrayList!=null){
            // Room type 8 builds GiftPeopleView pages and hides the tab strip; all others build
            // GiftXiuView pages. Each page reports clicks back to onItemClick.
            for(int i=0;i<categoryGiftBeanArrayList.size();i++){
                //加入小标题的
                mTitles.add(categoryGiftBeanArrayList.get(i).name);
                //拿到分类的id
                int gid = categoryGiftBeanArrayList.get(i).gid;
                //判断房间的类型
                if(roomType == 8){
                    GiftPeopleView giftPeopleView = new GiftPeopleView(mContext);
                    giftPeopleView.setCategoryIdAndGid(showId, gid);
                    giftBaseViews.add(giftPeopleView);
                    giftPeopleView.setGiftItemClickInterface(this);
                }else{
                    GiftXiuView giftXiuView = new GiftXiuView(mContext);
                    giftXiuView.setCategoryIdAndGid(showId, gid);
                    giftBaseViews.add(giftXiuView);
                    giftXiuView.setGiftItemClickInterface(this);
                }
            }
            //设置viewpager可缓存10个页面

            mViewPager.setOffscreenPageLimit(10);
            GiftViewPagerAdapter adapter = new GiftViewPagerAdapter(giftBaseViews, mTitles);
            mViewPager.setAdapter(adapter);

            mPagerSlidingTabStrip.setViewPager(mViewPager);
            if(roomType == 8){
                mPagerSlidingTabStrip.setVisibility(View.GONE);
            }
        }else{
            ToastUtil.showToast(mContext,"暂时没有礼物");
        }

        giftSPUtil = new GiftSPUtil(mContext);
        // The saved string is per room type and is written by the dismiss listener of an earlier
        // window.
        String msg = giftSPUtil.read(roomType);
        GiftLastSelectedBean giftLastSelectedBean;
        // An empty saved string is replaced by a bean built from -1 values instead of being
        // deserialized.
        if(TextUtils.isEmpty(msg)){
            giftLastSelectedBean = new GiftLastSelectedBean(-1, -1, -1, -1);
        }else{
            giftLastSelectedBean = FastJsonTools.deserialize(msg, GiftLastSelectedBean.class);
        }
        if(giftLastSelectedBean.girdViewType == 2){
            // A saved red packet is looked up by its id and converted to a GiftInfoBean; its count
            // becomes the packet's copies, with combo and count selector off.
            RedPackBean redPackBean = ParseGiftDataUtil.getInstance().getRedPacketInfoById(""+giftLastSelectedBean.giftId);
            selectedGiftInfoBean = ParseGiftDataUtil.getInstance().convertR2G(redPackBean);
            giftLastSelectedBean.giftNum = selectedGiftInfoBean.copies;
            if(mSendGiftButton!=null) {
                mSendGiftButton.setCombo(false);
            }
            mGiftStateLayout.setNumShowVisible(false);

        }else if(giftLastSelectedBean.girdViewType == 1){
            // The star item has no catalogue entry, so a placeholder bean with id -9 stands for
            // it.
            selectedGiftInfoBean = new GiftInfoBean();
            selectedGiftInfoBean.id = -9;
            selectedGiftInfoBean.girdViewType = 1;

            if(mSendGiftButton!=null) {
                mSendGiftButton.setCombo(false);
            }
            mGiftStateLayout.setNumShowVisible(false);

        }else if(giftLastSelectedBean.girdViewType == 0){
            selectedGiftInfoBean = ParseGiftDataUtil.getInstance().getGiftInfoById(""+giftLastSelectedBean.giftId);
            // An ordinary gift no longer in the catalogue becomes an empty bean so later code
            // still has a selection.
            if(selectedGiftInfoBean == null){
                selectedGiftInfoBean = new GiftInfoBean();
            }
            selectedGiftInfoBean.girdViewType = 0;

            if(mSendGiftButton!=null) {
                mSendGiftButton.setCombo(true);
            }
            // Gift type 4 hides the count selector, the same rule onItemClick and onRenew apply.
            mGiftStateLayout.setNumShowVisible(giftLastSelectedBean.giftType != 4);
        }
        selectedNum = giftLastSelectedBean.giftNum;

        // Stores the restored id so the pages can mark it and onItemClick can later unselect it.
        ParseGiftDataUtil.getInstance().setLastSelectedGid(giftLastSelectedBean.giftId);

        if(giftLastSelectedBean.girdViewType == 2 || giftLastSelectedBean.girdViewType == 1) {
            // Red packets and the star always show a count of 1, whatever selectedNum holds.
            mGiftStateLayout.setSelNum(1);

        }else if(giftLastSelectedBean.girdViewType == 0){
            mGiftStateLayout.setSelNum(selectedNum);
        }

        updateUserCoins();

        mViewSwitcher.setAnimateFirstView(true);

        mGiftStateLayout.setOnGiftStateClickListener(mOnGiftStateClickListener);
        mGiftConfigNumLayout.setOnGiftConfigClickListener(mOnGiftConfigClickListener);
        // The keyboard popup is created here; dismiss and displaySimulationKeyBord assume it
        // exists.
        giftKeyBoardPopWindow = new GiftKeyBoardPopWindow(mContext);
        giftKeyBoardPopWindow.setClickSureListener(mClickSureListener);

        giftVisibleHeightChangeUtil = new GiftVisibleHeightChangeUtil(roomType);
    }

    public void updateUserCoins(){
        if(mGiftStateLayout != null){
            mGiftStateLayout.updateCoins();
        }
    }

    private void guide(){
        // The shown flag is persisted before inflating, so the guide appears once across windows.
        if(!giftSPUtil.getIsShowed()){
            giftSPUtil.setIsShowed();
            if(viewStub != null){
                viewStub.inflate();
            }
            // Hides the guide after 3 s; if the window closes earlier, the dismiss listener
            // removes this task and hides the stub itself.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewStub.setVisibility(View.GONE);
                }
            },3000);
        }
    }

    /**
     * 点击礼物的监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, GiftShowAdapter g_adapter) {

        // Every adapter on every page is unselected against the previous id, since the old
        // selection may sit on another page.
        for(GiftBaseView g: giftBaseViews){
            HashMap<GiftShowAdapter,NoScrollGridView> map = g.mCategoryAllAdapterGV;
            Set<Map.Entry<GiftShowAdapter,NoScrollGridView>> entrySet = map.entrySet();
            for (Map.Entry<GiftShowAdapter,NoScrollGridView> entry : entrySet) {
                int gid = ParseGiftDataUtil.getInstance().getLastSelectedGid();
                entry.getKey().unSelected(entry.getValue(), gid);
            }
        }

        selectedGiftInfoBean = (GiftInfoBean) g_adapter.getItem(position);
        // At this point all selections are already cleared and selectedGiftInfoBean is null, so
        // send clicks do nothing until another item is picked.
        if(selectedGiftInfoBean == null){
            return;
        }

        // Without the send button none of the UI updates below run, though selectedGiftInfoBean
        // has already changed.
        if(mSendGiftButton!=null){
            //初始化combo按钮
            if(selectedGiftInfoBean.id != -9 && selectedGiftInfoBean.type != 4){
                guide();
            }
            mSendGiftButton.setCombo(selectedGiftInfoBean.girdViewType==0);
            mSendGiftButton.reSet();

            boolean showNum = selectedGiftInfoBean.girdViewType==0;
            showNum = showNum && (selectedGiftInfoBean.type != 4);
            mGiftStateLayout.setNumShowVisible(showNum);
            ParseGiftDataUtil.getInstance().setLastSelectedGid(selectedGiftInfoBean.id);
            g_adapter.selected(parent, position);

            // Each new pick starts at a count of 1, e.g. switching gifts after choosing 66 resets
            // the display to 1.
            selectedNum = 1;
            mGiftStateLayout.setSelNum(selectedNum);

            // Lucky gifts show their description as a centred tip shifted up by 18 dp.
            if(selectedGiftInfoBean.lucky){
                RoundToast.showCenterTips(mContext,selectedGiftInfoBean.desc, UIUtil.dip2px(-18));
            }
        }
    }

    /**
     * 展示模拟键盘
     */
    private void displaySimulationKeyBord() {
        // The keyboard popup opens at once while the state layout and switcher hide 300 ms later;
        // dismiss or mClickSureListener makes them visible again.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGiftStateLayout.setVisibility(View.INVISIBLE);
                mViewSwitcher.setVisibility(View.INVISIBLE);
            }
        }, 300);
        giftKeyBoardPopWindow.showOrClosePopupWindow();
        giftVisibleHeightChangeUtil.whenKeyBoardPanelShowHeight();
    }

    private  void sendGift(){
        try {
            // This logging line reads the field args, because the local JSONObject named args is
            // declared after it.
            UTManager.LIVE_ROOM.pv_sendGift(roomId, mScreenId, args, 0, selectedNum, selectedGiftInfoBean.id, selectedGiftInfoBean.price, false);

            JSONObject args = new JSONObject();
            String name = "SendGift";
            // Room type 8 uses its own event name for both the sid and the upload.
            if (roomType == 8) {
                name = "PeopleLiveSendGift";
            }
            // Each send gets a fresh sid that replaces _sid_save; earlier sids stay in the maps
            // until their responses arrive.
            _sid_save = SocketIOClient.getInstance().getSid(name);

            // Payload: g gift id, q count, ti anchor id, r room id, and the sid echoed back in the
            // response.
            args.put("g", selectedGiftInfoBean.id);
            args.put("q", selectedNum);
            args.put("ti", anchorId);
            args.put("r", roomId);
            args.put("_sid", _sid_save);
            SocketIOClient.getInstance().sendUp(_sid_save, name, args);
            // Recorded after the upload so the response handler can deduct price times this count;
            // any exception before this point is only logged and nothing is recorded.
            if (mWaitMapGift != null) {
                mWaitMapGift.put(_sid_save, selectedGiftInfoBean);
                mWaitMapGiftNum.put(_sid_save, selectedNum);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sendRedPacket(){
        // A red packet is always one unit, so only its id and the sid are sent and no count is
        // recorded.
        JSONObject args = new JSONObject();
        String name = "PLUAssignRedpack";
        _sid_save = SocketIOClient.getInstance().getSid(name);
        try {
            args.put("rdid", selectedGiftInfoBean.id);
            args.put("s", "");
            args.put("_sid", _sid_save);
            SocketIOClient.getInstance().sendUp(_sid_save, name, args);
            mWaitMapRedPacket.put(_sid_save, selectedGiftInfoBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 数字选择确定后的监听
     */
    private GiftKeyBoardPopWindow.ClickSureListener mClickSureListener = new GiftKeyBoardPopWindow.ClickSureListener() {
        @Override
        public void sure(long num) {
            // A count of 0 from the keyboard returns to the preset panel when the gift has more
            // than one preset count, otherwise to the gift list.
            if(num == 0){
                ArrayList<GiftNumBean> giftNumBeans = ParseGiftDataUtil.getInstance().getGiftNumListBaseMultiId(String.valueOf(selectedGiftInfoBean.multi));
                if(giftNumBeans!=null && giftNumBeans.size()>1){
                    mGiftStateLayout.setVisibility(View.VISIBLE);
                    mViewSwitcher.setVisibility(View.VISIBLE);
                    mViewSwitcher.setDisplayedChild(1);

                    giftVisibleHeightChangeUtil.whenGiftConfigPanelShowHeight(-1);
                }else {
                    mGiftStateLayout.setVisibility(View.VISIBLE);
                    mViewSwitcher.setVisibility(View.VISIBLE);
                    mViewSwitcher.setDisplayedChild(0);

                    giftVisibleHeightChangeUtil.whenGiftPanelShowHeight();
                }
            }else{
                // Any non-zero count is adopted and the gift list is shown again.
                selectedNum = num;
                mGiftStateLayout.setSelNum(selectedNum);

                mGiftStateLayout.setVisibility(View.VISIBLE);
                mGiftShowLayout.setVisibility(View.VISIBLE);
                mViewSwitcher.setVisibility(View.VISIBLE);
                mViewSwitcher.setDisplayedChild(0);

                giftVisibleHeightChangeUtil.whenGiftPanelShowHeight();
            }
        }
    };


    private GiftKeyBoardPopWindow giftKeyBoardPopWindow;

    /**
     * 选择礼物数字
     * eg：1314，8888
     */
    private GiftConfigNumLayout.OnGiftConfigClickListener mOnGiftConfigClickListener = new GiftConfigNumLayout.OnGiftConfigClickListener() {
        @Override
        public void showSimulationKeyBord() {
            displaySimulationKeyBord();
        }

        @Override
        public void selectedNum(long num) {
            // A preset tap sets the count and returns to the gift list.
            selectedNum = num;
            mGiftStateLayout.setSelNum(selectedNum);

            mGiftShowLayout.setVisibility(View.VISIBLE);
            mViewSwitcher.setVisibility(View.VISIBLE);
            mViewSwitcher.setDisplayedChild(0);

            giftVisibleHeightChangeUtil.whenGiftPanelShowHeight();
        }

        @Override
        public void height(int height) {
            // Passes the preset panel's own height to the height helper.
            giftVisibleHeightChangeUtil.whenGiftConfigPanelShowHeight(height);
        }
    };


    //     充值
    private void charge() {
        EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, GarbetoProtocol.GARBETO_PROTOCOL_RECHANGE));
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mContext, "lf://dorecharge"));
    }


    private GiftStateLayout.OnGiftStateClickListener mOnGiftStateClickListener = new GiftStateLayout.OnGiftStateClickListener() {
        @Override
        public void chargeClick(boolean isFirst) {
            // UT
            if (isFirst)
                UTManager.LIVE_ROOM.page_laifengperliveroom_gift_panel_first_charge();
            else {
                UTManager.LIVE_ROOM.page_laifengperliveroom_liwumianbanchongzhiClick();
                LaifengService.getService(IGiftPanel.class).onEvent_ROOM_SEND_GIFT_PAGE_CHARGE(mContext);
            }

            charge();
        }

        @Override
        public void sendClick(long num) {
            // Send-button path for ordinary gifts and red packets; it checks the balance before
            // sending.
            LaifengService.getService(IGiftPanel.class).onEvent_ROOM_SEND_GIFT_PAGE_SEND_BTN(mContext);

            // Offline sends stop here with a toast and nothing is queued.
            if (!NetWorkUtil.isNetworkConnected(mContext)) {
                ToastUtil.showToast(mContext, "网络连接失败，请稍后重试");
                return;
            }

            if (selectedGiftInfoBean != null) {
                if(selectedGiftInfoBean.girdViewType == 1){ // 送音符
                    // roomId must parse as an int here, or Integer.parseInt throws
                    // NumberFormatException.
                    EventBus.getDefault().post(new ViewerLiveEvents.SendStarEvent(1, Integer.parseInt(roomId)));
                    return;
                }else{
                    // Red packets always cost one unit: price 200 with 66 shown still gives cost
                    // 200, while an ordinary gift at price 10 with 66 gives 660.
                    selectedNum = selectedGiftInfoBean.girdViewType == 2 ? 1 : num;
                    final long cost = selectedGiftInfoBean.price * selectedNum;
                    mWorkHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The balance string is read on the worker thread and compared on the
                            // main thread; Long.valueOf throws if it is not numeric.
                            String userCoinsStr = UserInfo.getInstance().getUserInfo().getCoins();
                            mResultHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a cost strictly above the balance opens the charge
                                    // dialog; cost 500 with 500 coins is sent.
                                    if (cost > Long.valueOf(userCoinsStr)) {
                                        showDialogCharge();
                                    } else {
                                        if(selectedGiftInfoBean.girdViewType == 2){
                                            sendRedPacket();
                                        }else{
                                            sendGift();
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }

        @Override
        public void showGiftNumConfig() {
            // Only ordinary gifts have a count; for them this toggles the preset panel, or opens
            // the keyboard when there are not at least two presets.
            if (selectedGiftInfoBean != null && selectedGiftInfoBean.girdViewType != 2 && selectedGiftInfoBean.girdViewType != 1) {
                if (mViewSwitcher.getVisibility() == View.VISIBLE && mViewSwitcher.getDisplayedChild() == 1) {
                    mGiftStateLayout.setVisibility(View.VISIBLE);
                    mViewSwitcher.setVisibility(View.VISIBLE);
                    mViewSwitcher.setDisplayedChild(0);

                    giftVisibleHeightChangeUtil.whenGiftPanelShowHeight();

                } else {
                    ArrayList<GiftNumBean> giftNumBeans = ParseGiftDataUtil.getInstance().getGiftNumListBaseMultiId(String.valueOf(selectedGiftInfoBean.multi));
                    if (giftNumBeans != null && giftNumBeans.size() > 1) {
                        // Shows the presets together with the anchor multiple, which is 0 in room
                        // type 8.
                        mGiftConfigNumLayout.show(giftNumBeans, anchor_gift_num);
                        mViewSwitcher.setDisplayedChild(1);

                    } else {
                        displaySimulationKeyBord();
                    }
                }
            }
        }
    };

    private void showDialogCharge() {

        // The dialog's listener logs UT and then opens recharge through charge().
        String title = mContext.getString(R.string.lf_balance_title);
        String content = mContext.getString(R.string.lf_balance_content);
        new LFDialog(title, content, "取消", "充值", mContext, R.style.LF_DialogStyle, new LFDialog.OnClickListener() {
            @Override
            public void onClick() {
                // UT
                UTManager.LIVE_ROOM.page_laifengperliveroom_tanchuangquchongzhiClick();
                charge();
            }
        }).show();

    }

    private PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {

        // Runs only on a real close, after dismiss has passed all its step-back checks.
        @Override
        public void onDismiss() {
            if(mSendGiftButton!=null){
                mSendGiftButton.reSet();
            }

            if(viewStub!=null) {
                viewStub.setVisibility(View.GONE);
            }
            // Drops the delayed visibility changes and the guide timeout so they do not act on the
            // closed window.
            mMainHandler.removeCallbacksAndMessages(null);

            // Only the latest sid is cancelled; entries for earlier sids stay in the pending maps.
            if (!TextUtils.isEmpty(_sid_save)) {
                SocketIOClient.getInstance().cancelSend(_sid_save);
            }

            EventBus.getDefault().post(new SendGiftEvents.SendGiftOpenCloseEvent(false));

            // Saves id, count, girdViewType and type for this room type so the next window
            // restores them; with no selection, the older saved value remains.
            if (selectedGiftInfoBean != null) {
                String saveMsg = FastJsonTools.serialize(new GiftLastSelectedBean(selectedGiftInfoBean.id, selectedNum, selectedGiftInfoBean.girdViewType, selectedGiftInfoBean.type));
                giftSPUtil.write(roomType, saveMsg);
            }
        }
    };


    public void onEventMainThread(ImDownEvents.UserRoomKickOutEvent kickOutEvent) {
        // A kick-out sets closeAll so the window closes fully instead of stepping back.
        closeAll = true;
        dismiss();
    }

    public void onEventMainThread(ImDownEvents.UserRoomKickOutEventNewV30 kickOutEventNewV30) {
        closeAll = true;
        dismiss();
    }

    public synchronized void onEventMainThread(ImUpDownEvents.SendGiftResponseEvent event){
        // A timeout only shows a toast; the pending entries for that send stay in the maps.
        if(event.isTimeOut){
            ToastUtil.showToast(mContext, "礼物赠送超时了");
        }else{
            try {
                JSONObject body_obj = new JSONObject(event.responseArgs).optJSONObject("body");
                int cd = body_obj.optInt("cd", -1);
                final String _sid = body_obj.optString("_sid","");
                // On success, coins are deducted locally by the price and count stored for this
                // sid.
                if(cd == 0){
                    // The count is removed at once, while the bean is removed later on the main
                    // thread after the coin display updates.
                    final GiftInfoBean giftInfoBean = mWaitMapGift.get(_sid);
                    final Long sentNum = mWaitMapGiftNum.remove(_sid);
                    if(giftInfoBean != null){
                        // Falls back to the current selectedNum when no count was recorded for
                        // this sid.
                        final long num = sentNum != null ? sentNum : selectedNum;
                        UTManager.LIVE_ROOM.pv_sendGiftSuc(roomId, mScreenId, args, 0, num, giftInfoBean.id, giftInfoBean.price, false);
                        mWorkHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Deducts price times count from the stored balance, e.g. coins
                                // "1000", price 10, count 10 gives "900"; the formatted string is
                                // then shown on the main thread.
                                UserInfo.getInstance().updateCoins(String.valueOf(Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins()) - giftInfoBean.price * num));

                                String s = ShowNumberUtils.fixCoinsShow(UserInfo.getInstance().getUserInfo().getCoins());

                                mResultHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(mGiftStateLayout != null){
                                            mGiftStateLayout.updateCoins(s);
                                        }

                                        if(mWaitMapGift!=null){
                                            mWaitMapGift.remove(_sid);
                                        }
                                    }
                                });
                            }
                        });
                    }

                }else if(cd == -3){
                    mWaitMapGift.remove(_sid);
                    mWaitMapGiftNum.remove(_sid);
                }else{
                    // Any other code drops the entry and shows the server's m text, or a default
                    // failure message.
                    mWaitMapGift.remove(_sid);
                    mWaitMapGiftNum.remove(_sid);

                    Toast.makeText(mContext, body_obj.optString("m", "礼物赠送失败了"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void onEventMainThread(ImUpDownEvents.PLUAssignRedpackResponseEvent event){
        // Same flow as the gift response, but the deduction is the price once and code -3 also
        // opens the charge dialog.
        if(event.isTimeOut){
            ToastUtil.showToast(mContext, "红包赠送超时了");
        }else{
            try {
                JSONObject body_obj = new JSONObject(event.responseArgs).optJSONObject("body");
                int cd = body_obj.optInt("cd", -1);
                final String _sid = body_obj.optString("_sid","");
                if(cd == 0){
                    final GiftInfoBean giftInfoBean = mWaitMapRedPacket.get(_sid);
                    if(giftInfoBean != null){
                        mWorkHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A red packet deducts its price once, e.g. coins "1000" and price
                                // 200 leave "800".
                                UserInfo.getInstance().updateCoins(String.valueOf(Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins()) - giftInfoBean.price));


                                mResultHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mContext != null){
                                            ToastUtil.showToast(mContext, "赠送成功");
                                        }
                                        if (mGiftStateLayout != null) {
                                            mGiftStateLayout.updateCoins();
                                        }

                                        if(mWaitMapRedPacket != null){
                                            mWaitMapRedPacket.remove(_sid);
                                        }
                                    }
                                });
                            }
                        });
                    }

                }else if(cd == -3){//余额不足
                    mWaitMapRedPacket.remove(_sid);

                    showDialogCharge();
                }else{
                    mWaitMapRedPacket.remove(_sid);

                    Toast.makeText(mContext, body_obj.optString("m", "红包赠送失败了"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(ImDownEvents.BroadcastEvent event){
        String play = event.responseArgs;
        BroadcastMessage broadcast = new BroadcastMessage(play);
        // When the broadcast reports play has stopped, the window closes fully.
        if (!broadcast.getPlayStatus()) {
            closeAll = true;
            dismiss();
        }
    }

    /**
     * 发送小金光成功后，刷新金币
     */
    public void onEventMainThread(ImUpDownEvents.SendGoldHornEvent event) {
        if (!event.isTimeOut) {
            try {
                JSONObject body_obj = new JSONObject(event.responseArgs).optJSONObject("body");
                int cd = body_obj.optInt("cd", -1);
                // Only a successful gold horn send (cd 0) refreshes the coin display.
                if (cd == 0) {
                    updateUserCoins();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Coin changes reported elsewhere refresh the displayed balance.
     */
    public void onEventMainThread(LiveRoomEvents.UpdateCoinEvent updateCoinEvent) {
        updateUserCoins();
    }

    public void onEventMainThread(LiveRoomEvents.BuyGuardSuccessEvent event) {
        updateUserCoins();
    }

    public void releaseAll(){
        // Afterwards the gift and red packet maps are null and EventBus no longer delivers
        // response events to this object.
        if(mWaitMapRedPacket!=null) {
            mWaitMapRedPacket.clear();
            mWaitMapRedPacket = null;
        }
        if(mWaitMapGift!=null) {
            mWaitMapGift.clear();
            mWaitMapGift = null;
        }

        // Pending delayed UI tasks and result posts are dropped.
        if(mMainHandler!=null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if(mResultHandler!=null) {
            mResultHandler.removeCallbacksAndMessages(null);
        }
        // Quitting the thread discards worker tasks still queued, such as coin deductions not yet
        // run.
        if(mHandlerThread!=null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        if(mWorkHandler!=null) {
            mWorkHandler.removeCallbacksAndMessages(null);
        }

        if (!TextUtils.isEmpty(_sid_save)) {
            SocketIOClient.getInstance().cancelSend(_sid_save);
        }
        // The knapsack view gets its own close call.
        if(mKnapsackView != null){
            mKnapsackView.onClose();
        }
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onSend() {
        if (selectedGiftInfoBean != null) {

            if(selectedGiftInfoBean.girdViewType == 1){ // 送音符
                EventBus.getDefault().post(new ViewerLiveEvents.SendStarEvent(1, Integer.parseInt(roomId)));
                return;
            }else if(selectedGiftInfoBean.girdViewType == 2){
                sendRedPacket();
            }
        }
    }

    @Override
    public boolean checkCost() {
        boolean needCharge = true;
        if (selectedGiftInfoBean != null && mGiftStateLayout != null) {
            String userCoinsStr = UserInfo.getInstance().getUserInfo().getCoins();
            long cost = selectedGiftInfoBean.price * mGiftStateLayout.getTvNum();
            if (cost > Long.parseLong(userCoinsStr)) {
                showDialogCharge();
            } else {
                needCharge = false;
            }
        }
        return needCharge;
    }

    @Override
    public void onCombSend() {
        if (selectedGiftInfoBean != null) {

            selectedNum = mGiftStateLayout.getTvNum();
            sendGift();

            mGiftStateLayout.setNumShowVisible(false);
        }
    }

    @Override
    public void onRenew() {
        if (selectedGiftInfoBean != null && mGiftStateLayout != null) {

            boolean showNum = selectedGiftInfoBean.girdViewType==0;
            showNum = showNum && (selectedGiftInfoBean.type != 4);
            mGiftStateLayout.setNumShowVisible(showNum);
        }
    }


    /* knapsack */

    ViewSwitcher mParentSwitcher; // 普通 背包
    /**
     * Child 0 of mParentSwitcher is the normal panel and child 1 this knapsack, opened from
     * mPackText; dismiss returns to child 0.
     */
    KnapsackView mKnapsackView;
    private SendGiftButton mSendGiftButton;
    /**
     * Tapping it shows the knapsack child and logs a UT click.
     */
    View mPackText;
}
