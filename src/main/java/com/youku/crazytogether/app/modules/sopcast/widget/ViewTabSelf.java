/*
 * Shows the anchor's profile in a scrolling tab: avatar, name, level badges, upgrade progress,
 * star and fan counts, the room notice, and either the guard list or a gift total rank depending
 * on the room type. The constructor loads the two count icons. initViews inflates the content into
 * the scroll container and looks up every child view. setRoomInfo then fills those views, so it
 * must follow initViews. Later live messages update the level, stars and fans in place, and
 * EventBus events scroll the content or record chat visibility while the view is attached.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.GuardGod;
import com.youku.laifeng.libcuteroom.events.room.VisibilityEvent;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.baselib.support.model.chatdata.AnchorLevelMessage;
import com.youku.laifeng.baselib.support.model.chatdata.StarMessage;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Anchor info tab. It registers with EventBus on attach and unregisters on detach.
 */
public class ViewTabSelf extends LinearLayout {

    Context context;
    private LayoutInflater inflater;
    private View rootView;
    private ScrollView scrollView;
    private Rank rank;
    private TabSelfGuardListLayout guardListLayout;
    private ImageView anchorFaceView;
    private TextView anchorNameView;
    private ImageView anchorLevelView;
    private ImageView userLevelView;
    private RoundCornerProgressBar levelProgressBar;
    private TextView upgradeTextView;
    private TextView starNumView;
    /**
     * Loaded once in init with fixed bounds, because setCompoundDrawables draws a drawable only at
     * the bounds already set on it.
     */
    private Drawable starIcon;
    private TextView attentionNumView;
    private Drawable attentionIcon;
    TextView publishView;
    private LinearLayout giftLayout;
    private BeanRoomInfo roomInfo;
    private boolean visibleFlag;
    /**
     * Seeded from the room info and then increased by setAddStarCount, so the shown count is a
     * running total.
     */
    private long starNum = 0;
    private final String logTag = "ViewTabSelf";

    public ViewTabSelf(Context context) {
        this(context, null);
    }

    public ViewTabSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Taken from the application instance rather than the view context, and kept for
        // initScrollView.
        inflater = (LayoutInflater) LiveBaseApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        starIcon = getResources().getDrawable(R.drawable.xingxing);
        starIcon.setBounds(0, 0, DensityUtils.dpToPx(14.5f), DensityUtils.dpToPx(14.0f));
        attentionIcon = getResources().getDrawable(R.drawable.xihuan);
        attentionIcon.setBounds(0, 0, DensityUtils.dpToPx(13.5f), DensityUtils.dpToPx(13.0f));
    }

    /**
     * 初始化scrollView内ViewGroup
     */
    private void initScrollView() {
        scrollView = (ScrollView) findViewById(R.id.scrollcontainer);
        rootView = inflater.inflate(R.layout.view_actor_info_v2, null);
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.actor_container);
        // The container is emptied first so a repeated call replaces the content instead of
        // stacking it. rootView is kept because initViews looks up children through it.
        scrollView.removeAllViews();
        scrollView.addView(linearLayout);
    }

    /**
     * Must run after the layout holding scrollcontainer is attached as a child, and before
     * setRoomInfo, which uses these views without null checks.
     */
    public void initViews() {
        initScrollView();

        anchorFaceView = (ImageView) rootView.findViewById(R.id.tab_self_anchor_furl_iv);
        anchorNameView = (TextView) rootView.findViewById(R.id.tab_self_anchor_name_tv);
        anchorLevelView = (ImageView) rootView.findViewById(R.id.tab_self_anchorLevel_iv);
        userLevelView = (ImageView) rootView.findViewById(R.id.tab_self_userLevel_iv);
        levelProgressBar = (RoundCornerProgressBar) rootView.findViewById(R.id.tab_self_anchor_lever_rpb);
        upgradeTextView = (TextView) rootView.findViewById(R.id.tab_self_star_upgrade_tv);
        starNumView = (TextView) rootView.findViewById(R.id.tab_self_star_num_tv);
        starNumView.setCompoundDrawablePadding(DensityUtils.dpToPx(5.0f));
        starNumView.setCompoundDrawables(starIcon, null, null, null);
        attentionNumView = (TextView) rootView.findViewById(R.id.tab_self_attentation_num_tv);
        attentionNumView.setCompoundDrawablePadding(DensityUtils.dpToPx(5.0f));
        attentionNumView.setCompoundDrawables(attentionIcon, null, null, null);
        publishView = (TextView) rootView.findViewById(R.id.tab_self_anchor_publish_tv);
        giftLayout = (LinearLayout) rootView.findViewById(R.id.tab_self_gift_layout);
        guardListLayout = (TabSelfGuardListLayout) rootView.findViewById(R.id.tab_self_guard_list_layout);
        rank = (Rank) rootView.findViewById(R.id.fans_rank);
    }

    public void setRoomInfo(Activity activity, BeanRoomInfo roomInfo, boolean chatVisible, boolean anchor) {
        this.roomInfo = roomInfo;
        this.visibleFlag = chatVisible;

        String faceUrl = this.roomInfo.getAnchorInfoByKey("faceUrl");
        ImageLoader.getInstance().displayImage(faceUrl, anchorFaceView, LiveBaseApplication.getImageHelper().getAvatarOptions());
        String nickName = this.roomInfo.getAnchorInfoByKey("nickName");
        // A missing nickname shows as empty text and is also passed on to the guard list as empty.
        nickName = nickName == null ? "" : nickName;
        anchorNameView.setText(nickName);
        //主播等级
        String anchorLevel = this.roomInfo.getAnchorInfoByKey("level");
        // The badge is hidden when there is no badge image for the level.
        if (LevelStatic.getInstance().getAnchorLevelById(anchorLevel) != null) {
            anchorLevelView.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(anchorLevel));
            anchorLevelView.setVisibility(VISIBLE);
        } else {
            anchorLevelView.setVisibility(GONE);
        }
        //用户等级
        String userLevel = this.roomInfo.getAnchorInfoByKey("guizuLevel");
        if (LevelStatic.getInstance().getUserLevelById(userLevel) != null) {
            userLevelView.setImageBitmap(LevelStatic.getInstance().getUserLevelById(userLevel));
            userLevelView.setVisibility(VISIBLE);
        } else {
            userLevelView.setVisibility(GONE);
        }

        long hadPrice = this.roomInfo.getHadBeans();
        long needPrice = this.roomInfo.getNeedBeans();
        // Shows the beans still needed for the next level.
        upgradeTextView.setText(String.format(context.getString(R.string.tab_self_star_upgrade_tv), ShowNumberUtils.formatNumber(String.valueOf(needPrice))));
        long totalPrice = hadPrice + needPrice;
        // A zero total skips the division. Otherwise, for example, 300 had and 700 needed gives
        // 300 * 100 / 1000 = 30 percent.
        if (totalPrice == 0) {
            levelProgressBar.setProgress(0);
        } else {
            int progressPercent = (int) ((hadPrice * 100) / totalPrice);
            levelProgressBar.setProgress(progressPercent);
        }
        starNum = this.roomInfo.getStarNum();
        starNumView.setText(String.valueOf(starNum));
        long fansNum = this.roomInfo.getFansNum();
        attentionNumView.setText(String.valueOf(fansNum));

        // An empty or missing notice falls back to the no-notice string.
        String notice = this.roomInfo.getRoomNotice();
        notice = TextUtils.isEmpty(notice) ? context.getString(R.string.tab_self_no_room_notice) : notice;
        publishView.setText(notice);
        publishView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so the normal handling still
                // runs.
                return false;
            }
        });

        // Type "0" hides the guard and gift areas and shows the gift total rank; a missing type
        // shows them.
        if ("0".equals(this.roomInfo.getRoomInfoByKey("type"))) {
            UIUtil.setGone(true, guardListLayout);
            UIUtil.setGone(true, giftLayout);

            // The gift rank URL is built from the room id just before loading, and the rank is set
            // to show only the list, without the user's own row or the gift count.
            initGiftRankUrl();
            rank.setGiftTitleStr("礼物总榜");
            rank.setExtraShow(true);
            rank.loadRank(rankUrl);
            rank.setSelfLayoutVisible(View.GONE);
            rank.setGiftCountVisible(View.GONE);
        } else {
            UIUtil.setGone(false, guardListLayout);
            UIUtil.setGone(false, giftLayout);
        }

        String roomId = this.roomInfo.getRoomInfoByKey("id");
        String anchorId = this.roomInfo.getAnchorInfoByKey("id");
        // Always called, even when the guard area is hidden for type "0".
        guardListLayout.setRoomInfo(faceUrl, nickName, anchorId, roomId);
    }

    public void setPageActive(boolean active) {

    }

    public void setRoomNotify(String str) {

    }

    public void setViewPagerHeight(int height) {
        if (guardListLayout != null)
            guardListLayout.setViewPagerHeight(height);
    }

    /**
     * Both setters skip the call when initViews has not run yet.
     */
    public void setGuardGods(List<GuardGod> guardGods) {
        if (guardListLayout != null)
            guardListLayout.setGuardGodList(guardGods);
    }

    private String rankUrl;

    private void initGiftRankUrl() {
        rankUrl = String.format(ApiUrls.getInstance().giftRankUrl, roomInfo.getRoomInfoByKey("id"));
    }

    /**
     * Uses anchorLevelView directly, so initViews must have run first.
     */
    public void setAnchorLevel(int level) {
        String anchorLevel = String.valueOf(level);
        if (LevelStatic.getInstance().getAnchorLevelById(anchorLevel) != null) {
            anchorLevelView.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(anchorLevel));
            anchorLevelView.setVisibility(VISIBLE);
        } else {
            anchorLevelView.setVisibility(GONE);
        }
    }

    /**
     * Updates the badge and progress from a live level message with the same zero-total rule as
     * setRoomInfo, and does nothing before initViews.
     */
    public void setAnchorLevel(AnchorLevelMessage data) {
        String anchorLevel = String.valueOf(data.getAnchorLevel());
        if (anchorLevelView != null) {
            if (LevelStatic.getInstance().getAnchorLevelById(anchorLevel) != null) {
                anchorLevelView.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(anchorLevel));
                anchorLevelView.setVisibility(VISIBLE);
            } else {
                anchorLevelView.setVisibility(GONE);
            }

            long hadPrice = data.hasBean;
            long needPrice = data.nextBean;
            upgradeTextView.setText(String.format(context.getString(R.string.tab_self_star_upgrade_tv), ShowNumberUtils.formatNumber(String.valueOf(needPrice))));
            long totalPrice = needPrice + hadPrice;
            if (totalPrice == 0) {
                levelProgressBar.setProgress(0);
            } else {
                int progressPercent = (int) ((hadPrice * 100) / totalPrice);
                levelProgressBar.setProgress(progressPercent);
            }
        }
    }

    public void setAttentionCount(int count) {
        if (attentionNumView != null)
            attentionNumView.setText(String.valueOf(count));
    }

    public void setAddStarCount(StarMessage data) {
        // The q value is parsed as a long and added to the running total; a missing or non-numeric
        // value throws before the view is touched.
        starNum += Long.valueOf(data.getBodyValueByKey("q"));
        if (starNumView != null)
            starNumView.setText(String.valueOf(starNum));
    }

    /**
     * Records the latest chat visibility; events of any other type are ignored.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof VisibilityEvent) {
            visibleFlag = ((VisibilityEvent) event).isVisible();
            return;
        }
    }

    public void onEventMainThread(Integer offSet) {
        // The offset is negated, so a positive value scrolls the content up by that many pixels.
        if (scrollView != null)
            scrollView.scrollBy(0, -offSet);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events are received only while attached; each registration is matched by the unregister
        // in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void dismissGuardBubble() {
        if (guardListLayout != null)
            guardListLayout.dismissBubble();
    }

}
