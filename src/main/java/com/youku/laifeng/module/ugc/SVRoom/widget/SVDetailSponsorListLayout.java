/*
 * Shows up to four sponsor cells in a four-column grid and turns presses on the last cell into
 * coin sponsorships of a video. setDynamicDetailSponsorList trims or pads the given sponsors into
 * mList, and the adapter draws each entry as a sponsor, a vacant seat or the sponsor button.
 * Pressing the button starts a counting thread; after 500 ms it posts messages to the handler,
 * which attaches a surface-view animation whose frame callbacks raise sponsorCount toward 100 and
 * stop it when the balance can no longer cover the count. On release, a long press sends the
 * count, cut down to what the balance covers, and a short press checks the balance, shows a
 * one-image animation and sends one sponsorship. The touch listener, the counting thread and the
 * handler share the volatile flags and sponsorCount, and setEvensendFrameLayout must supply the
 * animation container before any long press.
 */
package com.youku.laifeng.module.ugc.SVRoom.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.ProtocolUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.module.ugc.SVRoom.R;
import com.youku.laifeng.module.ugc.SVRoom.util.SponsorHelper;
import com.youku.laifeng.ugc.activity.SponsorGuideActivity;
import com.youku.laifeng.ugc.animation.SponsorAnimationSurfaceView;
import com.youku.laifeng.ugc.util.UgcCommonUtil;
import com.youku.laifeng.ugc.model.Sponsor;
import com.youku.laifeng.ugc.widget.OneFrameAnimationView;
import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SVDetailSponsorListLayout extends LinearLayout {

    /**
     * Methods that begin with an AndroidInstantRuntime.support check on this field pass their
     * arguments to ipc$dispatch and skip their own body when the check passes.
     */
    private static transient IpChange $ipChange;

    private Context mContext;
    private TextView sponsorNumText;
    private NoScrollGridView sponsorGridView;
    private SponsorAdapter sponsorAdapter;
    /**
     * Read once in init; SponsorClickListener compares each sponsor's uid with this snapshot so
     * that tapping your own cell opens nothing.
     */
    private String currentUserId;
    /**
     * The same list instance is handed to sponsorAdapter, so it is cleared and refilled in place
     * rather than replaced; replacing it would leave the adapter drawing the old list.
     */
    private List<Sponsor> mList;//村长赞助列表
    private String mRoomId; //房间id

    /**
     * Holds the single-tap image animation; it is emptied and refilled on each short press that
     * has enough balance.
     */
    private FrameLayout mFrameLayout = null;
    /**
     * Holds the long-press SponsorAnimationSurfaceView; it is emptied when that animation is
     * stopped or finishes.
     */
    private FrameLayout animationContainer = null;
    /**
     * Non-null only while a long-press animation view is attached; stopFrameAnimation stops it
     * through this reference, and the stop and finish handlers set it back to null.
     */
    SponsorAnimationSurfaceView animationView = null;

    /**
     * Supplies the unit price, sends sponsorships and shows the charge dialog; the price request
     * is made as soon as the view is built.
     */
    private SponsorHelper sponsorManager = null;

    /**
     * Frames drawn since the long-press animation started; the start message sets it to -1 so the
     * first drawn frame becomes index 0.
     */
    private int playIndex = 0;
    /**
     * True only between a press that passed the network, guide and login checks and its release or
     * cancel; the counting thread loops only while it holds.
     */
    private volatile boolean isTouchingDown = false;
    /**
     * elapsedRealtime at the qualifying press; the counting thread compares against it with a 500
     * ms threshold.
     */
    private volatile long touchDownTime = 0;
    /**
     * Set by the counting thread once a press has lasted over 500 ms; ACTION_UP reads it to choose
     * between the long-press and single-sponsor paths.
     */
    private volatile boolean isLongClick = false;
    /**
     * Becomes false when the count reaches 100, which ends the counting loop and makes the finish
     * message send exactly 100.
     */
    private volatile boolean isSponsorCountNotFull = true;
    /**
     * Becomes false when the balance cannot cover more during a long press; it ends the counting
     * loop and lets the handler show the charge dialog at most once per press.
     */
    private volatile boolean canSponsorMore = true;
    private Thread countThread = null;
    /**
     * Number of sponsorships for the current press. Release and cancel reset it to 1, the
     * animation start sets it to 0, and the frame messages then raise it.
     */
    private int sponsorCount = 1;
    /**
     * Set by setBidAndType and passed to every doSponsor call together with mType.
     */
    private int sponsorTargetId;
    private int mType;


    public SVDetailSponsorListLayout(Context context) {
        this(context, null);
    }

    public SVDetailSponsorListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so init runs once for every instance however it is
     * created.
     */
    public SVDetailSponsorListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setRoomId(String roomId) {

        if (AndroidInstantRuntime.support($ipChange, "27317")) {
            $ipChange.ipc$dispatch("27317", new Object[]{this, roomId});
            return;
        }

        mRoomId = roomId;
    }

    /**
     * Target for the single-tap image; when it is null a short press still sponsors but shows no
     * image.
     */
    public void setFrameLayout(FrameLayout frameLayout) {

        if (AndroidInstantRuntime.support($ipChange, "27318")) {
            $ipChange.ipc$dispatch("27318", new Object[]{this, frameLayout});
            return;
        }

        this.mFrameLayout = frameLayout;
    }

    /**
     * Target for the long-press surface view; playFrameAnimation and the stop and finish handlers
     * use it without a null check, so it must be set before a long press.
     */
    public void setEvensendFrameLayout(FrameLayout frameLayout) {

        if (AndroidInstantRuntime.support($ipChange, "27319")) {
            $ipChange.ipc$dispatch("27319", new Object[]{this, frameLayout});
            return;
        }

        this.animationContainer = frameLayout;
    }

    private void init(Context context) {

        if (AndroidInstantRuntime.support($ipChange, "27320")) {
            $ipChange.ipc$dispatch("27320", new Object[]{this, context});
            return;
        }

        sponsorManager = new SponsorHelper(context);
        // Started at construction because getPrice is read later on every touch release and every
        // animation frame.
        sponsorManager.requestPrice();

        mContext = context;
        // Inflating with attachToRoot true makes this layout the parent of the inflated views, so
        // the findViewById calls below search them.
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_svroom_sponsor_list_layout, this, true);
        sponsorNumText = (TextView) findViewById(R.id.dynamic_sponsor_num_tv);
        sponsorNumText.setText(getResources().getString(R.string.lf_svroom_sponsor_num));
        sponsorGridView = (NoScrollGridView) findViewById(R.id.achievements_chapter_gv);
        // Four columns match the four cells that setDynamicDetailSponsorList always produces; the
        // transparent selector hides the press highlight, and 60 dp columns stretch to fill the
        // width.
        sponsorGridView.setNumColumns(4);
        sponsorGridView.setSelector(new ColorDrawable(0));
        sponsorGridView.setVerticalSpacing(Utils.DpToPx(8));
        sponsorGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        sponsorGridView.setHorizontalSpacing(0);
        sponsorGridView.setColumnWidth(Utils.DpToPx(60));
        // Starts empty, so the grid shows nothing until setDynamicDetailSponsorList fills it.
        mList = new ArrayList<>();
        sponsorAdapter = new SponsorAdapter(mList, mContext);
        sponsorGridView.setAdapter(sponsorAdapter);
        currentUserId = UserInfo.getInstance().getUserInfo().getId();
    }

    public void setSponsorListNum(int count) {
        if (AndroidInstantRuntime.support($ipChange, "27322")) {
            $ipChange.ipc$dispatch("27322", new Object[]{this, count});
            return;
        }
    }

    // The video the sponsorships go to, and its type.
    public void setBidAndType(int bid, int type) {
        sponsorTargetId = bid;
        mType = type;
    }

    /**
     * The caller's list is copied into mList rather than kept, so later changes to it do not reach
     * the grid.
     */
    public void setDynamicDetailSponsorList(List<Sponsor> sponsorList) {

        if (AndroidInstantRuntime.support($ipChange, "27334")) {
            $ipChange.ipc$dispatch("27334", new Object[]{this, sponsorList});
            return;
        }

        // The result always has exactly four cells, and the last is the sponsor button (extraFlag
        // 2). With 6 sponsors, the first 3 are kept and the button is added. With 2 sponsors, 1
        // vacant cell (extraFlag 1) and the button are added. With 0, 3 vacant cells and the button
        // are added. A null list throws in addAll.
        mList.clear();
        mList.addAll(sponsorList);
        int size = mList.size();
        int count = 0;

        // count is 1-based, so the fourth and later elements are removed. With exactly 4 sponsors
        // one is removed and the button takes its place, keeping four cells.
        if (size >= 4) { // 不超过4个头像
            for (Iterator<Sponsor> iterator = mList.iterator(); iterator.hasNext(); ) {
                count++;
                Sponsor sponsor = iterator.next();
                if (count >= 4) {
                    iterator.remove();
                }
            }
            Sponsor xuweiyidai = new Sponsor();
            xuweiyidai.extraFlag = 2;
            mList.add(xuweiyidai);
        } else if (size == 0) {//什么都没有
            for (count = 0; count < 4; count++) {
                Sponsor defaultSponsor = new Sponsor();
                if (count != 3) {
                    defaultSponsor.extraFlag = 1;
                } else {
                    defaultSponsor.extraFlag = 2;
                }
                mList.add(defaultSponsor);
            }
        } else if (size < 4) {
            // For example, 1 sponsor gives times = 3: two vacant cells (count 0 and 1) and then
            // the button at count 2.
            int times = 4 - size;
            for (count = 0; count < times; count++) {
                Sponsor defaultSponsor1 = new Sponsor();
                if (count == times - 1) {
                    defaultSponsor1.extraFlag = 2;
                } else {
                    defaultSponsor1.extraFlag = 1;
                }
                mList.add(defaultSponsor1);
            }
        }
        // Needed because mList was changed in place; without it the grid keeps drawing the old
        // cells.
        sponsorAdapter.notifyDataSetChanged();
    }

    /**
     * Draws each entry by its extraFlag: 0 is a real sponsor, 1 a vacant seat and 2 the sponsor
     * button; any other value leaves the recycled view as it was.
     */
    public class SponsorAdapter extends BaseAdapter {

        private static transient IpChange $ipChange;

        /**
         * The same instance as the outer mList, so changes made by setDynamicDetailSponsorList
         * show up here after notifyDataSetChanged.
         */
        private List<Sponsor> list;
        LayoutInflater mLayoutInflater;

        public SponsorAdapter(List<Sponsor> list, Context context) {
            this.list = list;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            if (AndroidInstantRuntime.support($ipChange, "27372")) {
                return ((Integer) $ipChange.ipc$dispatch("27372", new Object[]{this})).intValue();
            }

            return list.size();
        }

        @Override
        public Object getItem(int position) {

            if (AndroidInstantRuntime.support($ipChange, "27374")) {
                return $ipChange.ipc$dispatch("27374", new Object[]{this, position});
            }

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {

            if (AndroidInstantRuntime.support($ipChange, "27376")) {
                return ((Long) $ipChange.ipc$dispatch("27376", new Object[]{this, position})).longValue();
            }

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (AndroidInstantRuntime.support($ipChange, "27381")) {
                return (View) $ipChange.ipc$dispatch("27381", new Object[]{this, position, convertView, parent});
            }

            SponsorViewHolder sponsorViewHolder;
            // The view holder is stored in the row's tag so recycled rows skip the findViewById
            // lookups.
            if (convertView == null) {
                sponsorViewHolder = new SponsorViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.lf_layout_svroom_detail_sponsor_list_item, null);
                sponsorViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                sponsorViewHolder.firstIconView = (ImageView) convertView.findViewById(R.id.dynamic_first_iv);
                sponsorViewHolder.peopleIconView = (ImageView) convertView.findViewById(R.id.dynamic_people_icon_iv);
                sponsorViewHolder.sponsorNumView = (TextView) convertView.findViewById(R.id.sponsor_num_tv);
                sponsorViewHolder.peopleNameView = (TextView) convertView.findViewById(R.id.dynamic_people_name_tv);
                sponsorViewHolder.sponsorIconView = (ImageView) convertView.findViewById(R.id.sponsor_icon_iv);
                convertView.setTag(sponsorViewHolder); // 存入ViewHolder
            }
            else {
                sponsorViewHolder = (SponsorViewHolder) convertView.getTag();
            }

            // While the grid reports isOnMeasure the row is returned unbound, so binding and image
            // requests happen only on passes outside measurement.
            if(sponsorGridView.isOnMeasure()) {
                return convertView;
            }

            final Sponsor currentSponsor = (Sponsor) getItem(position);
            int type = currentSponsor.extraFlag;
            switch (type) {
                case 0: // 已赞助的用户
                    // 显示村长图标
                    if (position == 0) {
                        UIUtil.setInvisible(sponsorViewHolder.firstIconView, false);
                    } else {
                        UIUtil.setInvisible(sponsorViewHolder.firstIconView, true);
                    }
                    // 设置头像
                    String userIcon = currentSponsor.furl;
                    // The icon view's tag holds the last URL requested for it; a recycled row asks
                    // ImageLoader for a new image only when the tag is null or names a different
                    // URL.
                    if (sponsorViewHolder.peopleIconView.getTag() == null || !userIcon.equals(sponsorViewHolder.peopleIconView.getTag())) {
                        sponsorViewHolder.peopleIconView.setTag(userIcon);
                        ImageLoader.getInstance().displayImage(userIcon, sponsorViewHolder.peopleIconView, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage(), null);
                    }
                    // 设置赞助数量
                    UIUtil.setGone(sponsorViewHolder.sponsorNumView, false);
                    // The quantity goes through NumberUtil before it is placed into the
                    // package_num format string.
                    sponsorViewHolder.sponsorNumView.setText(String.format(mContext.getString(R.string.package_num), NumberUtil.valueOf(Long.valueOf(currentSponsor.q))));
                    // 设置昵称
                    sponsorViewHolder.peopleNameView.setText(currentSponsor.nn);
                    // 显示赞助图标
                    UIUtil.setGone(sponsorViewHolder.sponsorIconView, false);

                    // Both listeners are set on every bind because a recycled row may have been a
                    // vacant cell or the button before; leaving the old touch listener would turn
                    // a sponsor cell into a sponsor button.
                    sponsorViewHolder.itemLayout.setOnClickListener(new SponsorClickListener(currentSponsor));
                    sponsorViewHolder.itemLayout.setOnTouchListener(null);

                    break;
                case 1: // 空位
                    UIUtil.setInvisible(sponsorViewHolder.firstIconView, true);
                    UIUtil.setGone(sponsorViewHolder.sponsorIconView, true);
                    UIUtil.setGone(sponsorViewHolder.sponsorNumView, true);
                    // The placeholder is set directly, so vacant cells never trigger an image
                    // request.
                    sponsorViewHolder.peopleIconView.setImageResource(R.drawable.lf_xuweiyidai);
                    sponsorViewHolder.peopleNameView.setText(R.string.lf_dynamic_vacant);

                    sponsorViewHolder.itemLayout.setOnClickListener(null);
                    sponsorViewHolder.itemLayout.setOnTouchListener(null);

                    break;
                case 2: // 我要赞助按钮
                    UIUtil.setInvisible(sponsorViewHolder.firstIconView, true);
                    UIUtil.setGone(sponsorViewHolder.sponsorIconView, true);
                    UIUtil.setGone(sponsorViewHolder.sponsorNumView, true);
                    sponsorViewHolder.peopleIconView.setImageResource(R.drawable.lf_svroom_sponsor_lollipop);
                    sponsorViewHolder.peopleNameView.setText(R.string.lf_dynamic_i_will_sponsor);

                    // Only a touch listener is attached, and it returns true for every event, so
                    // it handles the whole gesture and no click listener would ever fire.
                    sponsorViewHolder.itemLayout.setOnTouchListener(new SponsorTouchListener());
                    sponsorViewHolder.itemLayout.setOnClickListener(null);

                    break;
                default:

                    break;
            }
            return convertView;
        }

        class SponsorViewHolder {
            RelativeLayout itemLayout;
            ImageView firstIconView;
            ImageView peopleIconView;
            TextView sponsorNumView;
            TextView peopleNameView;
            ImageView sponsorIconView;
        }

    }

    /**
     * Built per bound sponsor cell and holds that cell's Sponsor, so the click opens the page of
     * the user shown in that cell.
     */
    public class SponsorClickListener implements View.OnClickListener {

        private static transient IpChange $ipChange;

        private Sponsor sponsor = null;

        public SponsorClickListener(Sponsor sponsor) {
            this.sponsor = sponsor;
        }

        @Override
        public void onClick(View view) {

            if (AndroidInstantRuntime.support($ipChange, "27388")) {
                $ipChange.ipc$dispatch("27388", new Object[]{this, view});
                return;
            }

            LogUtil.i("SVDetailSponsorListLayout", "onClick<<<<<<<sponsor" + sponsor.id);
            // The page opens only for a non-empty, all-digit uid that is not the current user;
            // other cells just log.
            if (!TextUtils.isEmpty(sponsor.uid) && !currentUserId.equals(sponsor.uid) && TextUtils.isDigitsOnly(sponsor.uid)) {
                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, LFProtocolUtil.getEnterUserPageProtocol(sponsor.uid)));
            }
        }
    }

    public class SponsorTouchListener implements View.OnTouchListener {

        private static transient IpChange $ipChange;

        private SponsorTouchListener() {}

        /**
         * Drives the press state machine shared with SponsorCountThread and the handler; returning
         * true at the end consumes every event so this view gets the whole gesture.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (AndroidInstantRuntime.support($ipChange, "27499")) {
                return (boolean) $ipChange.ipc$dispatch("27499", new Object[]{this, v, event});
            }

            switch (event.getAction()) {
                // A press counts only when the network is up, the sponsor guide has been seen and
                // needLogin returns false. Otherwise isTouchingDown stays false and ACTION_UP
                // takes the else branch; mContext must be an Activity for the cast here.
                case MotionEvent.ACTION_DOWN:
                    if(!NetWorkUtil.isNetworkConnected(mContext)) {   //无网络时不处理
                        LogUtil.i("SVDetailSponsorListLayout", "ACTION_DOWN[network<<<]");
                    } else if (!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                        LogUtil.i("SVDetailSponsorListLayout", "ACTION_DOWN[guide<<<]");
                    } else if (!ServiceLocator.getService(ILogin.class).needLogin((Activity) mContext, "page_laifengvideo")) {
                        LogUtil.i("SVDetailSponsorListLayout", "ACTION_DOWN[count thread>>>>]");
                        isTouchingDown = true;
                        isSponsorCountNotFull = true;
                        canSponsorMore = true;
                        touchDownTime = SystemClock.elapsedRealtime();
                        LogUtil.i("SVDetailSponsorListLayout", "touch down time = >>>>>>>>>>>> = " + touchDownTime);
                        // A new Thread is created for each qualifying press, so isAlive is false
                        // and start runs every time.
                        countThread = new Thread(new SponsorCountThread());
                        if (!countThread.isAlive()) {
                            countThread.start();
                        }
                    }

                    break;
                // Falls through into ACTION_CANCEL, so both end the press without sponsoring.
                case MotionEvent.ACTION_OUTSIDE:
                    LogUtil.i("SVDetailSponsorListLayout", "ACTION_OUTSIDE[--------]");
                case MotionEvent.ACTION_CANCEL:
                    LogUtil.i("SVDetailSponsorListLayout", "ACTION_CANCEL[++++++++]");
                    if (isTouchingDown) {
                        isTouchingDown = false;
                    }
                    // A cancelled long press stops its animation and clears isAnimationPlaying so
                    // the next press can build a new one.
                    if (isLongClick) {
                        stopFrameAnimation();
                        isSponsorCountNotFull = true;
                        isAnimationPlaying = false;
                    }
                    sponsorCount = 1;
                    isLongClick = false;
                    break;
                // A secondary finger lifting is handled like the final release.
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    LogUtil.i("SVDetailSponsorListLayout", "ACTION_UP[3333333333]" + "isTouchingDown = " + isTouchingDown);
                    if (isTouchingDown) {
                        isTouchingDown = false;
                        LogUtil.i("SVDetailSponsorListLayout", "ACTION_UP[33333333333]");
                        // Wakes the counting thread from its 30 ms wait so it sees isTouchingDown
                        // is false and exits at once.
                        synchronized (SponsorCountThread.class) {
                            SponsorCountThread.class.notifyAll();
                        }
                        if (isLongClick) {
                            LogUtil.i("SVDetailSponsorListLayout", "ACTION_UP[3333333333]" + "----LONG CLICK+++" + "sponsor number = " + sponsorCount);
                            LogUtil.i("SVDetailSponsorListLayout", "ACTION_UP[3333333333]" + "----mIsSponsorCountNotFull = " + isSponsorCountNotFull);
                            // Example with price 10 and balance 255 after counting to 30: cost 300
                            // leaves needBalance 45, giving needNumber 4 and residue 5, so
                            // needNumber becomes 5 and 25 are sent (cost 250). The rounding up
                            // keeps sponsorCount × price within the balance.
                            if (isSponsorCountNotFull) {
                                stopFrameAnimation();
                                long balance = getUserBalanceCoins();
                                LogUtil.i("SVDetailSponsorListLayout", "ACTION_UP[3333333333]" + "-----user balance coins = " + balance);
                                long price = sponsorManager.getPrice();
                                LogUtil.i("SVDetailSponsorListLayout", "ACTION_UP[3333333333]" + "-----user sponsor price = " + price);
                                long cost = sponsorCount * sponsorManager.getPrice();
                                LogUtil.i("SVDetailSponsorListLayout", "ACTION_UP[3333333333]" + "-----user sponsor cost = " + cost);
                                if (cost > balance) {//余额不足时计算number
                                    long needBalance = cost - balance;
                                    int needNumber = (int) (needBalance / price);
                                    int residue = (int) (needBalance % price);
                                    LogUtil.i("SVDetailSponsorListLayout", "ACTION_UP[3333333333]" + "------need balance = " + residue);
                                    if (residue > 0) {
                                        needNumber++;
                                    }
                                    sponsorCount = sponsorCount - needNumber;
                                    LogUtil.i("SVDetailSponsorListLayout", "ACTION_UP[3333333333]" + "-----eed sponsor number = " + needNumber);
                                    LogUtil.i("SVDetailSponsorListLayout", "ACTION_UP[3333333333]" + "-----sponsor number = " + sponsorCount);
                                }
                                // If the balance is below one price the trimmed count is 0 or less
                                // and nothing is sent.
                                if (sponsorCount > 0) {
                                    doSponsor(sponsorTargetId, mType, sponsorCount);
                                }
                            } else {
                                LogUtil.i("SVDetailSponsorListLayout", "ACTION_UP[3333333333]" + "----isSponsorLongClickEnable ＝ TRUE");
                                isAnimationPlaying = false;
                            }
                        } else {
                            LogUtil.i("SVDetailSponsorListLayout", "ACTION_UP[3333333333]" + "----Only ONE" + "---------------number = " + sponsorCount);
                            // A short press sends exactly one; the image plays before doSponsor,
                            // and an IOException inside it is caught, so the sponsorship is still
                            // sent.
                            if (getUserBalanceCoins() >= sponsorManager.getPrice()) {
                                playOneFrameAnimation();
                                doSponsor(sponsorTargetId, mType, 1);
                            } else {
                                sponsorManager.showChargeDialog();//余额不足显示充值弹框
                            }
                        }
                        // Restores the default count for the next press after either path.
                        sponsorCount = 1;
                        isLongClick = false;
                    } else {
                        // This release belongs to a press that did not qualify. If showNetError
                        // returns true nothing more happens; otherwise a user who has not seen the
                        // guide is sent to SponsorGuideActivity.
                        if(UgcCommonUtil.showNetError(mContext)) {   //无网络时不处理
                            LogUtil.i("SVDetailSponsorListLayout", "ACTION_UP[network!!!]");
                        } else if(!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                            LogUtil.i("SVDetailSponsorListLayout", "ACTION_UP[guide<<<]");
                            SponsorGuideActivity.launch(mContext);
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds this view, so messages
     * from the counting thread and the animation callbacks are handled there one at a time and in
     * order.
     */
    private Handler handler = new Handler() {

        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {

            if (AndroidInstantRuntime.support($ipChange, "27400")) {
                $ipChange.ipc$dispatch("27400", new Object[]{this, msg});
                return;
            }

            // Posted about every 30 ms during a long press. With less than one price in balance
            // the charge dialog opens once, and canSponsorMore turns false and ends the counting
            // loop; otherwise playFrameAnimation runs, which does nothing while an animation is
            // already playing.
            if (msg.what == 254) { // 长按中，播放帧动画
                if (getUserBalanceCoins() < sponsorManager.getPrice()) {
                    if (canSponsorMore) {
                        canSponsorMore = false;
                        sponsorManager.showChargeDialog();//余额不足显示充值弹框
                    }
                    LogUtil.i("SVDetailSponsorListLayout", "handleMessage[PLAY_SPONSOR_FRAME_MESSAGE]>>>>>>show recharge dialog......");
                } else {
                    playFrameAnimation();
                }
            } else if (msg.what == 241) { // 动画开始
                LogUtil.i("SVDetailSponsorListLayout", "handleMessage[SPONSOR_ANIMATION_START]>>>sponsor animation play start[]");
                // The count restarts at 0 when the animation begins, so the first frame makes it
                // 1.
                sponsorCount = 0;
                playIndex = -1;
            } else if (msg.what == 242) { // 动画播放了一帧
                playIndex++;
                LogUtil.i("SVDetailSponsorListLayout", "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>play index = " + playIndex);
                // Frames 0–20 add one each, giving 21 after frame 20. Later frames jump in steps:
                // 21–22 give 30, 23–24 give 40, 25–27 give 50, 28–30 give 60, 31–33 give 70, 34–36
                // give 80, 37–39 give 90, and frame 40 and above give 100.
                switch (playIndex) {
                    case 21:
                        sponsorCount = 30;
                        break;
                    case 22:
                        sponsorCount = 30;
                        break;
                    case 23:
                        sponsorCount = 40;
                        break;
                    case 24:
                        sponsorCount = 40;
                        break;
                    case 25:
                        sponsorCount = 50;
                        break;
                    case 26:
                        sponsorCount = 50;
                        break;
                    case 27:
                        sponsorCount = 50;
                        break;
                    case 28:
                        sponsorCount = 60;
                        break;
                    case 29:
                        sponsorCount = 60;
                        break;
                    case 30:
                        sponsorCount = 60;
                        break;
                    case 31:
                        sponsorCount = 70;
                        break;
                    case 32:
                        sponsorCount = 70;
                        break;
                    case 33:
                        sponsorCount = 70;
                        break;
                    case 34:
                        sponsorCount = 80;
                        break;
                    case 35:
                        sponsorCount = 80;
                        break;
                    case 36:
                        sponsorCount = 80;
                        break;
                    case 37:
                        sponsorCount = 90;
                        break;
                    case 38:
                        sponsorCount = 90;
                        break;
                    case 39:
                        sponsorCount = 90;
                        break;
                    case 40:
                        sponsorCount = 100;
                        break;
                    default:
                        if (playIndex <= 20) {
                            sponsorCount ++;
                        } else {
                            sponsorCount = 100;
                        }
                        break;
                }
                LogUtil.i("SVDetailSponsorListLayout", "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>sponsor number count = " + sponsorCount);
                long balance = getUserBalanceCoins();
                LogUtil.i("SVDetailSponsorListLayout", "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user balance coins = " + balance);
                long price = sponsorManager.getPrice();
                LogUtil.i("SVDetailSponsorListLayout", "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user sponsor price = " + price);
                long cost = sponsorCount * sponsorManager.getPrice();
                LogUtil.i("SVDetailSponsorListLayout", "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user sponsor cost = " + cost);
                // Example with price 10 and balance 250 at count 30: cost 300 exceeds 250, so the
                // toast offers 25, counting stops and the animation is stopped. The release path
                // later trims the count to 25 and sends it.
                if(cost > balance) { // 余额不足
                    LogUtil.i("SVDetailSponsorListLayout", "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX] not enoughXXXXXXXXXXXXX");
                    long availableCount = balance / sponsorManager.getPrice();
                    LogUtil.i("SVDetailSponsorListLayout", "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX] not enoughXXXXXXXXXXXXXavailableCount = " + availableCount);
                    String tip = String.format(mContext.getString(R.string.lf_sponsor_coin_msg_long), availableCount);
                    ToastUtil.showToast(mContext, tip);
                    canSponsorMore = false;    // 赞助金币不足， 则不能再赞助下去了
                    stopFrameAnimation();
                }
                // Reaching 100 ends the counting loop; the finish message then sends the 100.
                if (sponsorCount >= 100) { //不能超过100个
                    sponsorCount = 100;
                    isSponsorCountNotFull = false;
                }
            } else if (msg.what == 243) { // 动画被停止
                // The stop callback arrives as a queued message. The reset to 0 below runs only
                // once the finger has lifted, after the release handler has read sponsorCount.
                LogUtil.i("SVDetailSponsorListLayout", "handleMessage[SPONSOR_ANIMATION_STOP]>>>sponsor animation play stop[1]");
                // Clearing isAnimationPlaying after the view is removed lets the next 254 message
                // attach a fresh animation.
                animationContainer.removeAllViews();
                animationView = null;
                isAnimationPlaying = false;
                playIndex = -1;
                if (!isTouchingDown) {
                    sponsorCount = 0;
                }
            } else if(msg.what == 244) { // 动画播放完毕
                LogUtil.i("SVDetailSponsorListLayout", "handleMessage[SPONSOR_ANIMATION_FINISH]>>>sponsor animation play finish[1]");
                // Only a press that reached 100 is sent here; shorter long presses were already
                // sent on release. doSponsor still checks the balance before sending.
                if (!isSponsorCountNotFull) {  // 已经达到100个，动画播放结束后上报
                        LogUtil.i("SVDetailSponsorListLayout", "handleMessage[SPONSOR_ANIMATION_FINISH]>>>sponsor animation play finish[2], sponsor number = " + sponsorCount);
                        doSponsor(sponsorTargetId, mType, 100);
                        isSponsorCountNotFull = true;
                }
                animationContainer.removeAllViews();
                animationView = null;
                playIndex = -1;
                sponsorCount = 0;
            }
        }
    };

    /**
     * Keeps playFrameAnimation from attaching a second view while the stream of 254 messages
     * arrives; it is cleared on stop, cancel, or a release that had reached 100.
     */
    private boolean isAnimationPlaying = false;
    // 播放长按帧动画
    private void playFrameAnimation() {

        if (AndroidInstantRuntime.support($ipChange, "27341")) {
            $ipChange.ipc$dispatch("27341", new Object[]{this});
            return;
        }

        if (!isAnimationPlaying) {
            isAnimationPlaying = true;
            LogUtil.i("SVDetailSponsorListLayout", "playFrameAnimation[]+++++++++++++++++++++!");
            animationView = new SponsorAnimationSurfaceView(mContext);
            animationView.setFramePlayCallback(new SponsorAnimationSurfaceView.FramePlayCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onStart() {

                    if (AndroidInstantRuntime.support($ipChange, "27544")) {
                        $ipChange.ipc$dispatch("27544", new Object[]{this});
                        return;
                    }

                    handler.sendEmptyMessage(241);
                }

                @Override
                public void onFrameDrawn() {

                    if (AndroidInstantRuntime.support($ipChange, "27538")) {
                        $ipChange.ipc$dispatch("27538", new Object[]{this});
                        return;
                    }

                    LogUtil.i("SVDetailSponsorListLayout", "onPlayIndex[]------------------------------");
                    Message message = handler.obtainMessage(242);
                    handler.sendMessage(message);
                }

                @Override
                public void onStop() {

                    if (AndroidInstantRuntime.support($ipChange, "27547")) {
                        $ipChange.ipc$dispatch("27547", new Object[]{this});
                        return;
                    }

                    Message message = handler.obtainMessage(243);
                    handler.sendMessage(message);
                }

                @Override
                public void onFinish() {

                    if (AndroidInstantRuntime.support($ipChange, "27549")) {
                        $ipChange.ipc$dispatch("27549", new Object[]{this});
                        return;
                    }

                    Message message = handler.obtainMessage(244);
                    handler.sendMessage(message);
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Clears any leftover view so only one animation is in the container.
            animationContainer.removeAllViews();
            animationContainer.addView(animationView, params);
        }
    }

    // 停止长按帧动画
    private void stopFrameAnimation() {

        if (AndroidInstantRuntime.support($ipChange, "27350")) {
            $ipChange.ipc$dispatch("27350", new Object[]{this});
            return;
        }

        if (animationView != null) {
            animationView.stop();
        }
    }


    // 播放点击(非长按)帧动画
    private void playOneFrameAnimation() {

        if (AndroidInstantRuntime.support($ipChange, "27354")) {
            $ipChange.ipc$dispatch("27354", new Object[]{this});
            return;
        }

        if (mFrameLayout != null) {
            try {
                InputStream is = mContext.getAssets().open("one/one.png");
                Bitmap originalBitmap = BitmapFactory.decodeStream(is);
                // The stream is closed once the bitmap has been decoded from it.
                is.close();

                int originalWidth = originalBitmap.getWidth() * 2;
                int originalHeight = originalBitmap.getHeight() * 2;
                LogUtil.i("SVDetailSponsorListLayout", "bitmap width = " + originalWidth);
                LogUtil.i("SVDetailSponsorListLayout", "bitmap height = " + originalHeight);

                int screenWidth = UIUtil.getScreenWidth(mContext);
                int playFrameWidth = screenWidth / 2;
                double ration = playFrameWidth * 1.0 / originalWidth;
                LogUtil.i("SVDetailSponsorListLayout", "playOneFrameAnimation[]>>>>>ration = " + ration);
                int newBitmapHeight = (int) (originalHeight * ration * 1000 / 1000);
                LogUtil.i("SVDetailSponsorListLayout", "playOneFrameAnimation[]>>>>>newBitmapHeight = " + newBitmapHeight);

                int frameLayoutWidth = mFrameLayout.getWidth();
                LogUtil.i("SVDetailSponsorListLayout", "frame layout width = " + frameLayoutWidth);
                int frameLayoutHeight = mFrameLayout.getHeight();
                LogUtil.i("SVDetailSponsorListLayout", "frame layout height = " + frameLayoutHeight);
                OneFrameAnimationView oneImageView = new OneFrameAnimationView(mContext);
                oneImageView.setImageBitmap(originalBitmap);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(playFrameWidth, newBitmapHeight);
                // A quarter-screen left margin centres the half-screen-wide image when
                // mFrameLayout spans the screen width.
                params.leftMargin = playFrameWidth / 2;
                params.topMargin = frameLayoutHeight / 2 - newBitmapHeight / 2;
                mFrameLayout.removeAllViews();
                mFrameLayout.addView(oneImageView, params);
                oneImageView.startAnimation();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private long getUserBalanceCoins() {

        if (AndroidInstantRuntime.support($ipChange, "27359")) {
            return (long) $ipChange.ipc$dispatch("27359", new Object[]{this});
        }

        String coins = UserInfo.getInstance().getUserInfo().getCoins();
        return Long.parseLong(coins);
    }

    // 完成点击赞助
    private void doSponsor(int targetId, int type, int number) {

        if (AndroidInstantRuntime.support($ipChange, "27360")) {
            $ipChange.ipc$dispatch("27360", new Object[]{this, targetId, type, Integer.valueOf(number)});
            return;
        }

        if(sponsorManager != null) {
            long cost = sponsorManager.getPrice() * number;
            LogUtil.i("SVDetailSponsorListLayout", "sponsor[]>>>>> cost = " + cost);
            long newBalance = getUserBalanceCoins() - cost;
            LogUtil.i("SVDetailSponsorListLayout", "sponsor[]>>>>> newBalance = " + newBalance);
            if (newBalance >= 0) {
                sponsorManager.sponsor(targetId, number, type);
                UserInfo.getInstance().updateCoins(NumberUtil.valueOf(newBalance));
            } else {
                sponsorManager.showChargeDialog();//余额不足显示充值弹框
            }
        }
    }

    // 赞助线程
    public class SponsorCountThread implements Runnable {

        private static transient IpChange $ipChange;

        private SponsorCountThread() {}

        @Override
        public void run() {

            if (AndroidInstantRuntime.support($ipChange, "27455")) {
                $ipChange.ipc$dispatch("27455", new Object[]{this});
                return;
            }

            while (isTouchingDown && isSponsorCountNotFull && canSponsorMore) {
                long duration = SystemClock.elapsedRealtime() - touchDownTime;
                if (duration > 500) {
                    // isTouchingDown is checked under the class lock, the lock ACTION_UP takes
                    // after clearing the flag and before reading isLongClick. So if this thread
                    // saw the press still held, the release sees isLongClick set; if not, the loop
                    // stops without setting it.
                    synchronized (SponsorCountThread.class) {
                        if (!isTouchingDown) {
                            break;
                        }
                        isLongClick = true;
                    }
                    Message message = handler.obtainMessage(254);
                    handler.sendMessage(message);
                    synchronized (SponsorCountThread.class) {
                        try {
                            // Paces the 254 messages to roughly 30 ms apart; ACTION_UP's notifyAll
                            // cuts the wait short.
                            SponsorCountThread.class.wait(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            long duration = SystemClock.elapsedRealtime() - touchDownTime;
            // A press that ended within 500 ms leaves isLongClick false, so its release takes the
            // single-sponsor path.
            if (duration <= 500) {
                isLongClick = false;
            }
        }
    }
}
