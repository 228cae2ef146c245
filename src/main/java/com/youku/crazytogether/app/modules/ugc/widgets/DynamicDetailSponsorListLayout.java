/*
 * Shows the sponsors of a dynamic post as a four-cell grid and lets the logged-in user sponsor the
 * post by tapping or long-pressing a "will sponsor" cell. setDynamicDetailSponsorList trims or
 * pads the list to four entries, and the adapter draws each one by its lisState: 0 for a real
 * sponsor, 1 for vacant, 2 for will sponsor. On touch down the will-sponsor cell starts a
 * CountRunnable thread. After 500 ms that thread marks a long press and keeps posting
 * MSG_SPONSORING to the handler. On release the count is cut to what the coin balance covers and
 * sent through sponsor(). The touch flags are shared between the UI thread and the counting
 * thread, and animations are drawn into the FrameLayout passed to setFrameLayout.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.AppSettings;
import com.youku.crazytogether.app.components.utils.LoginLauncher;
import com.youku.crazytogether.app.components.utils.ScreenUtils;
import com.youku.crazytogether.app.modules.ugc.activity.SponsorGuideActivity;
import com.youku.crazytogether.app.modules.ugc.animation.OneFrameAnimationView;
import com.youku.crazytogether.app.modules.ugc.animation.SponsorAnimationSurfaceView;
import com.youku.crazytogether.app.modules.ugc.model.Sponsor;
import com.youku.crazytogether.app.modules.ugc.utils.SponsorHelper;
import com.youku.crazytogether.app.modules.ugc.utils.SponsorNumFormatter;
import com.youku.crazytogether.app.modules.user.activity.UserPageActivity;
import com.youku.crazytogether.app.widgets.NoScrollGridView;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.model.data.UserDataManager;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.sword.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DynamicDetailSponsorListLayout extends LinearLayout {
    private TextView countTextView;
    private NoScrollGridView gridView;
    /**
     * This is the same list instance the adapter reads, so it is changed in place and then
     * notifyDataSetChanged refreshes the grid.
     */
    private List<Sponsor> sponsors;
    private SponsorAdapter adapter;

    Context context;

    /**
     * dynamicId and ownerId are passed to sponsor() when a touch gesture ends.
     */
    String dynamicId;
    String ownerId;

    public void setDynamicInfo(String dynamicId, String ownerId) {
        this.dynamicId = dynamicId;
        this.ownerId = ownerId;
    }

    /**
     * Container for the sponsor animations; each play removes all of its children before adding
     * the new view.
     */
    FrameLayout frameLayout = null;

    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    /**
     * Surface view created by playFrameAnimation, which stopFrameAnimation stops; it stays null
     * until the first long-press animation.
     */
    SponsorAnimationSurfaceView animationView = null;

    /**
     * Supplies the coin price of one sponsor, submits sponsorships and shows the charge dialog.
     */
    SponsorHelper sponsorHelper = null;

    int loopCount = 0;

    public DynamicDetailSponsorListLayout(Context context) {
        this(context, null);
    }

    public DynamicDetailSponsorListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicDetailSponsorListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Loads the sponsor list from the helper and inflates the layout with attachToRoot true, so
     * findViewById resolves the child views on this layout. Sets the grid to four columns to match
     * the four cells that setDynamicDetailSponsorList always produces. Caches the current user id
     * once, at construction, for SponsorClickListener.
     */
    private void init(Context context) {
        sponsorHelper = new SponsorHelper(context);
        sponsorHelper.loadSponsorList();

        this.context = context;

        LayoutInflater.from(this.context).inflate(R.layout.lf_layout_dynamic_sponsor_list_layout, this, true);
        countTextView = (TextView)findViewById(R.id.dynamic_sponsor_num_tv);

        gridView = (NoScrollGridView)findViewById(R.id.achievements_chapter_gv);

        gridView.setNumColumns(4);
        gridView.setSelector(new ColorDrawable(0));
        gridView.setVerticalSpacing(DensityUtils.dpToPx(8.0F));
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setHorizontalSpacing(0);
        gridView.setColumnWidth(DensityUtils.dpToPx(60.0F));

        sponsors = new ArrayList<Sponsor>();

        adapter = new SponsorAdapter(sponsors, this.context);
        gridView.setAdapter(adapter);

        userId = LibAppApplication.getInstance().getUser().getId();
    }

    /**
     * Shows the formatted text and stores the raw count as the text view's tag.
     */
    public void setSponsorListNum(int number) {
        this.countTextView.setText(SponsorNumFormatter.format(number, this.context));
        this.countTextView.setTag(Integer.valueOf(number));
    }

    /**
     * Scans the list and stops at the first sponsor whose uid equals the logged-in user's id from
     * UserDataManager.
     */
    private boolean containsCurrentUser(List<Sponsor> filteredSponsors) {
        boolean ret = false;

        String currentUserId = UserDataManager.getInstance().getUser().getId();
        for (int index = 0; index < filteredSponsors.size(); index++) {
            Sponsor sponsor = filteredSponsors.get(index);
            if (sponsor.uid.equals(currentUserId)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Always leaves exactly four entries. Five or more are trimmed to the first four, with no
     * will-sponsor cell. An empty list becomes three vacant cells and one will-sponsor cell. One
     * to three sponsors are padded with vacant cells. Example: two sponsors without the current
     * user gain one vacant cell and then one will-sponsor cell. If the current user is already
     * among them, both added cells are vacant, so no sponsor touch target appears.
     */
    public void setDynamicDetailSponsorList(List<Sponsor> sponsors) {
        this.sponsors.clear();
        this.sponsors.addAll(sponsors);

        int xInt = 4;
        // Filter the sponsors
        int size = this.sponsors.size();
        if (size >= xInt) {
            int index = 0;
            // index counts from 1, so the fifth entry and every later one are removed through the
            // iterator; removing during the loop needs the iterator.
            Iterator<Sponsor> iter = this.sponsors.iterator();
            while (iter.hasNext()) {
                index++;
                iter.next();
                if (index > xInt) {
                    iter.remove();// keep only the first xInt sponsors
                }
            }

        } else {

            // if sponsor number is zero,
            // should add 3 vacant users and 1 "Will Sponsor" user
            if (size == 0) {
                // the first 3 items is vacant item

                for (int i = 0; i < xInt; i++) {
                    // add vacant item
                    Sponsor sponsor = new Sponsor();
                    // When the list is empty, indices 0 to 2 become vacant and index 3 becomes the
                    // will-sponsor cell.
                    if (i != xInt - 1) {
                        sponsor.lisState = 1;
                    } else {
                        sponsor.lisState = 2;
                    }
                    this.sponsors.add(sponsor);
                }

            } else if (size < xInt) {
                // if sponsor number is less than xInt,
                // should add (xInt-size) vacant users,
                // and the last one is "Will Sponsor" unless the current user is already a sponsor

                int xSize = xInt - size;
                boolean hasCurrentUser = containsCurrentUser(this.sponsors);
                for (int i = 0; i < xSize; i++) {
                    // add vacant item
                    Sponsor sponsor = new Sponsor();
                    // Only the last padded cell can be the will-sponsor cell, and only when the
                    // current user has not sponsored yet.
                    if (!hasCurrentUser && i == xSize - 1) {
                        sponsor.lisState = 2;
                    } else {
                        sponsor.lisState = 1;
                    }
                    this.sponsors.add(sponsor);
                }
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Guards playFrameAnimation so that one surface view is created per long press. It is reset on
     * release when canSponsorMore is false, and on cancel.
     */
    boolean animationStarted = false;

    /**
     * Creates a surface view with a SponsorFramePlayCallback bound to this layout and puts it in
     * place of whatever the frame layout held.
     */
    final void playFrameAnimation() {
        if (!animationStarted) {
            animationStarted = true;

            LogUtil.debug("DynamicDetailSponsorListLayout", "playFrameAnimation[]+++++++++++++++++++++!");

            animationView = new SponsorAnimationSurfaceView(this.context);
            animationView.setFramePlayCallback(new SponsorFramePlayCallback(this));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            this.frameLayout.removeAllViews();
            this.frameLayout.addView(animationView, params);
        }
    }

    final void stopFrameAnimation() {
        if (animationView != null) {
            animationView.stopAnimation();
        }
    }

    /**
     * Shows the asset one/one.png as a pop-in sized to half the screen width, keeping the image's
     * aspect ratio at twice its pixel size. Example: a 200x100 bitmap gives 400x200, and on a 1080
     * px screen the target width is 540, the ratio 1.35 and the new height 270. A left margin of
     * 270 centres it horizontally, and the top margin centres it vertically in the frame layout's
     * current height. Read errors are only printed.
     */
    private void playOneFrameAnimation() {
        if (this.frameLayout != null) {
            try {
                InputStream inputStream = context.getAssets().open("one/one.png");
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                int width = bitmap.getWidth() * 2;
                int height = bitmap.getHeight() * 2;

                LogUtil.debug("DynamicDetailSponsorListLayout", "bitmap width = " + width);
                LogUtil.debug("DynamicDetailSponsorListLayout", "bitmap height = " + height);

                int screenWidth = ScreenUtils.getScreenWidth(context) / 2;
                double ration = screenWidth * 1.0 / width;

                LogUtil.debug("DynamicDetailSponsorListLayout", "playOneFrameAnimation[]>>>>>ration = "
                        + ration);

                int newHeight = (int) (height * ration * 1000 / 1000);

                LogUtil.debug("DynamicDetailSponsorListLayout", "playOneFrameAnimation[]>>>>>newBitmapHeight = " + newHeight);
                LogUtil.debug("DynamicDetailSponsorListLayout", "frame layout width = " + frameLayout.getWidth());

                int layoutHeight = frameLayout.getHeight();
                LogUtil.debug("DynamicDetailSponsorListLayout", "frame layout height = " + layoutHeight);

                OneFrameAnimationView mView = new OneFrameAnimationView(this.context);
                mView.setImageBitmap(bitmap);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, newHeight);
                params.leftMargin = screenWidth / 2;

                params.topMargin = layoutHeight / 2 - newHeight / 2;

                this.frameLayout.removeAllViews();
                this.frameLayout.addView(mView, params);

                mView.playPopIn();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the user's coin balance, held as a string, into a long.
     */
    final long getUserBalanceCoins() {
        long ret = Long.valueOf(LibAppApplication.getInstance().getUser().getCoins());
        return ret;
    }

    /**
     * cost is the unit price times count. Example: price 10 and count 3 give cost 30. The
     * submission goes out only if the balance stays at zero or above, and then the reduced balance
     * is written locally to UserDataManager; otherwise the charge dialog opens.
     */
    final void sponsor(String dynamicId, String ownerId, int count) {
        if (this.sponsorHelper != null) {
            long cost = this.sponsorHelper.getCoinAmount() * count;
            LogUtil.debug("DynamicDetailSponsorListLayout", "sponsor[]>>>>> cost = " + cost);
            long leftCoins = this.getUserBalanceCoins();
            long newBalance = leftCoins - cost;
            LogUtil.debug("DynamicDetailSponsorListLayout", "sponsor[]>>>>> newBalance = " + newBalance);
            if (newBalance >= 0) {
                sponsorHelper.submitSponsor(dynamicId, ownerId, count, 5);
                UserDataManager.getInstance().setCoins(String.valueOf(newBalance));
            } else {
                sponsorHelper.showChargeDialog();
            }
        }
    }

    /**
     * Attached only to will-sponsor cells. It returns true for every event, so it receives the
     * whole gesture through to up or cancel.
     */
    private class SponsorTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // On down, three gates are checked in order: network, sponsor guide already
                    // shown, logged in. If any gate fails, isTouchingDown stays false, so the
                    // matching ACTION_UP takes the branch that opens the guide or the login.
                    if (!com.youku.laifeng.sword.networkevent.NetworkState.isAvailable(DynamicDetailSponsorListLayout.this.context)) {
                        LogUtil.debug("DynamicDetailSponsorListLayout", "ACTION_DOWN[network<<<]");
                    } else if (!AppSettings.getInstance().isSponsorGuideShown()) {
                        LogUtil.debug("DynamicDetailSponsorListLayout", "ACTION_DOWN[guide<<<]");
                    } else if (!isLoggedIn()) {
                        LogUtil.debug("DynamicDetailSponsorListLayout", "ACTION_DOWN[login<<<]");
                    } else {
                        LogUtil.debug("DynamicDetailSponsorListLayout", "ACTION_DOWN[count thread>>>>]");
                        // The flags and touchDownTime are set before the thread starts because
                        // CountRunnable's loop reads them at once. A new Thread is built on every
                        // down, so the isAlive check sees a thread that has not started.
                        DynamicDetailSponsorListLayout.this.isTouchingDown = true;
                        DynamicDetailSponsorListLayout.this.canSponsorMore = true;
                        DynamicDetailSponsorListLayout.this.isActive = true;

                        DynamicDetailSponsorListLayout.this.touchDownTime = SystemClock.elapsedRealtime();
                        LogUtil.debug("DynamicDetailSponsorListLayout", "touch down time = >>>>>>>>>>>> = "
                                + touchDownTime);
                        countThread = new Thread(new CountRunnable());
                        if (!countThread.isAlive()) {
                            countThread.start();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtil.debug("DynamicDetailSponsorListLayout", "ACTION_UP[3333333333]isTouchingDown = " + isTouchingDown);
                    if (isTouchingDown) {
                        isTouchingDown = false;
                        LogUtil.debug("DynamicDetailSponsorListLayout", "ACTION_UP[33333333333]");

                        // Wakes a CountRunnable that is inside its 30 ms wait, so it re-checks
                        // isTouchingDown, which is now false, and exits.
                        synchronized (CountRunnable.class) {
                            CountRunnable.class.notifyAll();
                        }

                        // isLongPress is set by the counting thread once the press has lasted more
                        // than 500 ms.
                        if (isLongPress) {

                            LogUtil.debug(
                                    "DynamicDetailSponsorListLayout",
                                    "ACTION_UP[3333333333]----LONG CLICK+++sponsor number = "
                                            + sponsorCount);
                            LogUtil.debug("DynamicDetailSponsorListLayout",
                                    "ACTION_UP[3333333333]----mIsSponsorCountNotFull = "
                                            + canSponsorMore);

                            // While more sponsoring is allowed, the animation is stopped and
                            // sponsorCount is cut to what the balance can pay for.
                            if (canSponsorMore) {
                                stopFrameAnimation();
                                long leftCoins = getUserBalanceCoins();
                                LogUtil.debug(
                                        "DynamicDetailSponsorListLayout",
                                        "ACTION_UP[3333333333]-----user balance coins = "
                                                + leftCoins);
                                long sponsorPage = sponsorHelper.getCoinAmount();
                                LogUtil.debug("DynamicDetailSponsorListLayout",
                                        "ACTION_UP[3333333333]-----user sponsor price = "
                                                + sponsorPage);
                                long xCost = sponsorCount * sponsorHelper.getCoinAmount();
                                LogUtil.debug(
                                        "DynamicDetailSponsorListLayout",
                                        "ACTION_UP[3333333333]-----user sponsor cost = "
                                                + xCost);


                                // Removes the smallest whole number of sponsors that brings the
                                // cost within the balance. Example: price 10, balance 45 and count
                                // 7 give cost 70 and a shortfall of 25, which is 2 remainder 5, so
                                // 3 are removed. That leaves 4, which costs 40.
                                if (xCost > leftCoins) { // the balance does not cover all sponsors

                                    long needBalance = xCost - leftCoins;

                                    int needNumber = (int) (needBalance / sponsorPage);
                                    int xNumber = (int) (needBalance % sponsorPage);

                                    LogUtil.debug("DynamicDetailSponsorListLayout",
                                            "ACTION_UP[3333333333]------need balance = "
                                                    + xNumber);
                                    if (xNumber > 0) {
                                        needNumber = needNumber + 1;
                                    }

                                    sponsorCount = sponsorCount - needNumber;
                                    LogUtil.debug("DynamicDetailSponsorListLayout",
                                            "ACTION_UP[3333333333]-----eed sponsor number = "
                                                    + needNumber);

                                    LogUtil.debug("DynamicDetailSponsorListLayout",
                                            "ACTION_UP[3333333333]-----sponsor number = "
                                                    + sponsorCount);
                                }

                                // With a balance below one unit price, the count falls to zero or
                                // below and nothing is submitted. Example: price 10, balance 5 and
                                // count 3 give a shortfall of 25, so 3 are removed, leaving 0.
                                if (sponsorCount > 0) {
                                    sponsor(dynamicId, ownerId, sponsorCount);

                                }
                            } else {
                                // When canSponsorMore is false, nothing is submitted and the flags
                                // are reset so the next long press can start a new animation.
                                LogUtil.debug("DynamicDetailSponsorListLayout",
                                        "ACTION_UP[3333333333]----isSponsorLongClickEnable \uff1d TRUE");
                                canSponsorMore = true;
                                animationStarted = false;
                            }

                        } else {
                            // A short press sponsors once, with the pop-in image, when the balance
                            // covers one unit price, and otherwise opens the charge dialog.
                            LogUtil.debug("DynamicDetailSponsorListLayout",
                                    "ACTION_UP[3333333333]----Only ONE---------------number = "
                                            + sponsorCount);
                            if (getUserBalanceCoins() >= sponsorHelper.getCoinAmount()) {
                                playOneFrameAnimation();
                                sponsor(dynamicId, ownerId, 1);
                            } else {
                                sponsorHelper.showChargeDialog();
                            }
                        }

                        // Resets the count and long-press flag for the next gesture.
                        sponsorCount = 1;
                        isLongPress = false;
                    } else {
                        // The down event was refused by a gate, so the release sends the user to
                        // whatever is missing: first the network, then the guide, then the login.
                        if (com.youku.crazytogether.app.components.utils.NetworkChecker
                                .isDisconnected(DynamicDetailSponsorListLayout.this.context)) {
                            LogUtil.debug("DynamicDetailSponsorListLayout", "ACTION_UP[network!!!]");
                        } else if (!AppSettings.getInstance().isSponsorGuideShown()) {
                            LogUtil.debug("DynamicDetailSponsorListLayout", "ACTION_UP[guide<<<]");
                            SponsorGuideActivity
                                    .launch(DynamicDetailSponsorListLayout.this.context);
                        } else if (!isLoggedIn()) {
                            LogUtil.debug("DynamicDetailSponsorListLayout", "ACTION_UP[login<<<]");
                            openLogin();
                        }
                    }
                    break;
                // There is no break here, so ACTION_OUTSIDE also runs the cancel handling below.
                case MotionEvent.ACTION_OUTSIDE:
                    LogUtil.debug("DynamicDetailSponsorListLayout", "ACTION_OUTSIDE[--------]");
                case MotionEvent.ACTION_CANCEL:
                    LogUtil.debug("DynamicDetailSponsorListLayout", "ACTION_CANCEL[++++++++]");

                    // Cancelling sponsors nothing and does not notify the thread; a CountRunnable
                    // in its wait exits when the 30 ms runs out and it sees isTouchingDown false.
                    if (isTouchingDown) {
                        isTouchingDown = false;
                    }

                    if (isLongPress) {
                        stopFrameAnimation();
                        canSponsorMore = true;
                        animationStarted = false;
                    }
                    sponsorCount = 1;
                    isLongPress = false;

                    break;

                default:
                    break;
            }
            return true;
        }
    }

    /**
     * The fields below are written by the touch listener on the UI thread and read in
     * CountRunnable's loop on its own thread.
     */
    private boolean isTouchingDown = false;
    private long touchDownTime = 0L;

    private boolean isLongPress = false;
    boolean canSponsorMore = true;
    boolean isActive = true;
    private Thread countThread = null;

    /**
     * Runs while the finger is down, more sponsoring is allowed and the layout is active. For the
     * first 500 ms it re-checks the time without sleeping. After that it marks a long press and
     * posts MSG_SPONSORING on each pass, waiting up to 30 ms on the CountRunnable class monitor, a
     * wait that ACTION_UP's notifyAll cuts short.
     */
    private class CountRunnable implements Runnable {

        @Override
        public void run() {
            while (isTouchingDown && canSponsorMore && isActive) {
                long nowMills = SystemClock.elapsedRealtime();
                long elapsed = nowMills - touchDownTime;
                if (elapsed > 500) {
                    isLongPress = true;

                    handler.sendMessage(handler.obtainMessage(MSG_SPONSORING));

                    synchronized (CountRunnable.class) {
                        try {
                            CountRunnable.class.wait(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // If the loop ended within 500 ms of the down, the gesture counts as a single tap.
            long nowMills = SystemClock.elapsedRealtime();
            long elapsed = nowMills - touchDownTime;
            if (elapsed <= 500) {
                isLongPress = false;
            }
        }

    }

    /**
     * Number of sponsors to submit on release; it is reset to 1 after every gesture.
     */
    int sponsorCount = 1;
    private static final int MSG_SPONSORING = 0XFE;

    /**
     * Receives the MSG_SPONSORING messages posted by the counting thread.
     */
    Handler handler = new SponsorMessageHandler(this);

    private String userId;

    /**
     * Counts as logged in only when a session exists and its status is 2.
     */
    private boolean isLoggedIn() {
        com.youku.laifeng.libcuteroom.control.login.LoginManager.LoginInfo session =
                com.youku.laifeng.libcuteroom.control.login.LoginManager.getInstance(LibAppApplication.getAppContext()).getLoginInfo();
        return session != null && session.status == 2;
    }
    private void openLogin() {
        LoginLauncher.launch();
    }

    /**
     * The items list is the layout's own sponsors list, so changes made in
     * setDynamicDetailSponsorList appear here once notifyDataSetChanged is called.
     */
    class SponsorAdapter extends BaseAdapter {
        private List<Sponsor> items;// 集合,存放各种数据
        LayoutInflater inflater;

        public SponsorAdapter(List<Sponsor> sponsors, Context context) {
            this.items = sponsors;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new cell inflates the item layout and caches its child views in a ViewHolder tag;
            // a recycled cell reuses that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.dyn_detail_sponsor_list_item, null);
                holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_layout);
                holder.firstIv = (ImageView)convertView.findViewById(R.id.dynamic_first_iv);
                holder.peopleIconIv = (ImageView)convertView.findViewById(R.id.dynamic_people_icon_iv);
                holder.sponsorNumTv = (TextView)convertView.findViewById(R.id.sponsor_num_tv);
                holder.peopleNameTv = (TextView)convertView.findViewById(R.id.dynamic_people_name_tv);
                holder.sponsorIconIv = (ImageView)convertView.findViewById(R.id.sponsor_icon_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            // While the grid reports it is measuring, the view is returned without binding data.
            if (!gridView.isMeasuring()) {
                Sponsor item = (Sponsor)this.getItem(position);
                // there is three types' items.
                // type 0. Normal Sponsor item info.
                // type 1. Vacant Sponsor item info.
                // type 2. Will Sponsor item info.
                switch (item.lisState) {
                    case 0:
                        // The firstIv marker appears only on the cell in position 0.
                        if (position == 0) {
                            com.youku.laifeng.sword.utils.ViewUtils.setGone(holder.firstIv, false);
                        } else {
                            com.youku.laifeng.sword.utils.ViewUtils.setGone(holder.firstIv, true);
                        }
                        String furi = item.furl;
                        if (holder.peopleIconIv.getTag() == null
                                || !furi.equals(holder.peopleIconIv.getTag())) {
                            // 防止view重复使用导致异步加载时图标错位问题
                            holder.peopleIconIv.setTag(furi);
                            ImageLoader.getInstance().displayImage(furi, holder.peopleIconIv,
                                    LiveBaseApplication.getInstance().getAvatarImageOptions(), null);
                        }

                        com.youku.laifeng.sword.utils.ViewUtils.setHidden(holder.sponsorNumTv, false);
                        holder.sponsorNumTv.setText(String.format(
                                context.getString(R.string.package_num), String.valueOf(item.q)));
                        holder.peopleNameTv.setText(item.nn);
                        com.youku.laifeng.sword.utils.ViewUtils.setHidden(holder.sponsorIconIv, false);
                        // Real sponsors open a profile on click, and the touch listener is cleared
                        // because a recycled view may still carry the will-sponsor listener.
                        holder.itemLayout.setOnClickListener(new SponsorClickListener(item));
                        holder.itemLayout.setOnTouchListener(null);

                        break;
                    case 1:
                        com.youku.laifeng.sword.utils.ViewUtils.setGone(holder.firstIv, true);
                        com.youku.laifeng.sword.utils.ViewUtils.setHidden(holder.sponsorIconIv, true);
                        com.youku.laifeng.sword.utils.ViewUtils.setHidden(holder.sponsorNumTv, true);
                        holder.peopleIconIv.setImageResource(R.drawable.xuweiyidai);
                        holder.peopleNameTv.setText(R.string.lf_dynamic_vacant);

                        // Vacant cells clear both listeners so a recycled view keeps no action.
                        holder.itemLayout.setOnClickListener(null);
                        holder.itemLayout.setOnTouchListener(null);
                        break;
                    case 2:
                        com.youku.laifeng.sword.utils.ViewUtils.setGone(holder.firstIv, true);
                        com.youku.laifeng.sword.utils.ViewUtils.setHidden(holder.sponsorIconIv, true);
                        com.youku.laifeng.sword.utils.ViewUtils.setHidden(holder.sponsorNumTv, true);
                        holder.peopleIconIv.setImageResource(R.drawable.woyaoshangbang);
                        holder.peopleNameTv.setText(R.string.lf_dynamic_i_will_sponsor);

                        // The will-sponsor cell gets a new touch listener and no click listener.
                        // Case 2 then falls into default, which does nothing.
                        holder.itemLayout.setOnTouchListener(new SponsorTouchListener());
                        holder.itemLayout.setOnClickListener(null);

                    default:
                        break;
                }
            }
            return convertView;
        }

        private class SponsorClickListener implements OnClickListener {

            private Sponsor sponsor = null;

            public SponsorClickListener(Sponsor sponsor) {
                this.sponsor = sponsor;
            }

            @Override
            public void onClick(View v) {
                LogUtil.debug("DynamicDetailSponsorListLayout", "onClick<<<<<<<sponsor" + sponsor.id);
                // Opens a profile only for a non-empty, all-digit uid that differs from the user
                // id cached at construction.
                if (!TextUtils.isEmpty(sponsor.uid) && !userId.equals(sponsor.uid)
                        && TextUtils.isDigitsOnly(sponsor.uid)) {
                    UserPageActivity.launch(DynamicDetailSponsorListLayout.this.context,
                            Integer.valueOf(sponsor.uid));
                }
            }

        }

        /**
         * Holds the child views of one recycled grid cell.
         */
        class ViewHolder {
            ImageView firstIv;
            ImageView peopleIconIv;
            ImageView sponsorIconIv;
            TextView peopleNameTv;
            TextView sponsorNumTv;
            RelativeLayout itemLayout;
        }
    }
}
