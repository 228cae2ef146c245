/*
 * Shows a room's contribution ranking: three top slots with avatar, name and coin count, a list
 * backed by a RankAdapter, a "my rank" row, and a header counter that displays either the hot
 * value or a gift count. Public setters store their value in a field and touch a view only once
 * the views exist. initViews runs on each attach to the window, looks the views up and replays
 * those stored values, so setters may be called before attach. fetchRank records the room id and
 * runs a RankRefreshTask on a new thread; that task, the HTTP callback and the main-looper handler
 * are each built with this view. The package-level setRankUser, setRankName, setRankCoins,
 * setRankImage and setSelfInfo fill slots indexed 0 to 2 for ranks 1 to 3.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.fans;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.account.user.SquareUserInfo;
import com.youku.laifeng.libcuteroom.account.user.UserInfoManager;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 贡献榜
 */
@SuppressLint("NewApi")
public class Rank extends LinearLayout {

    /**
     * Set to true at the end of initViews; reset() does nothing until then, because every view
     * field is still null.
     */
    boolean initialized = false;

    boolean extraShow = false;

    NoScrollListView rankList;

    /**
     * Written by fetchRank just before it starts the fetch thread.
     */
    String roomId;

	RankAdapter adapter;
	RankBubble bubble;
    LayoutInflater inflater;

    NetworkImageView rankImage1;
    NetworkImageView rankImage2;
    NetworkImageView rankImage3;

    private TextView rankName1;
    private TextView rankName2;
    private TextView rankName3;

    private TextView rankCoins1;
    private TextView rankCoins2;
    private TextView rankCoins3;

	private TextView selfName;
	private TextView selfTitle;
    private TextView selfCoins;

    private TextView giftCountView;
    private TextView giftCountTitleView;
    private RelativeLayout giftContainer;
    private LinearLayout selfLayout;
    private ImageView giftIcon;

    /**
     * Pending view state: the setters write these fields, and initViews copies them onto the views
     * after looking the views up.
     */
    private String giftTitle;
    private int giftCountValue = 0;
    private int selfLayoutVisibility = View.VISIBLE;
    private int giftCountVisibility = View.VISIBLE;
    private boolean giftContainerHidden = false;

    /**
     * Shown in giftCountView by setHot, setHotPlus and reset; setGiftCount and setGiftCountPlus
     * write to the same view, so whichever ran last is what appears.
     */
    private long hot = 0;

    /**
     * Loaded on first use by setRankCoins or setSelfInfo, then shared as the right-hand icon of
     * every coin view.
     */
    Drawable goldIcon;

    RankDataListener dataListener;

    public Rank(Context context) {
        this(context, null);
    }

    public Rank(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Rank(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialized = false;
    }

    /**
     * Views are looked up here rather than in the constructor so that the layout's children are
     * present; this runs on every attach, so a re-attach also builds a fresh adapter.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses the bubble, if one was created, when this view leaves the window.
        super.onDetachedFromWindow();
        if (bubble != null) {
            bubble.dismiss();
        }
    }

    private void initViews() {

        inflater = (LayoutInflater) LiveBaseApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        giftContainer = (RelativeLayout)this.findViewById(IdRes.ranking_gift_container);
        giftCountView = (TextView)this.findViewById(IdRes.ranking_gift_count);
        giftCountTitleView = (TextView)this.findViewById(IdRes.ranking_gift_count_title);
        giftIcon = (ImageView)this.findViewById(IdRes.ranking_gift_icon);

        rankName1 = (TextView)this.findViewById(IdRes.ranking_name_1);
        rankName2 = (TextView)this.findViewById(IdRes.ranking_name_2);
        rankName3 = (TextView)this.findViewById(IdRes.ranking_name_3);

        rankCoins1 = (TextView)this.findViewById(IdRes.ranking_coins_1);
        rankCoins2 = (TextView)this.findViewById(IdRes.ranking_coins_2);
        rankCoins3 = (TextView)this.findViewById(IdRes.ranking_coins_3);

        selfLayout = (LinearLayout)this.findViewById(IdRes.fans_rank_self_layout);
        selfName = (TextView)this.findViewById(IdRes.fans_rank_self_name);
        selfTitle = (TextView)this.findViewById(IdRes.fans_rank_self_title);
        selfCoins = (TextView)this.findViewById(IdRes.fans_rank_self_coins);

        rankImage1 = (NetworkImageView)this.findViewById(IdRes.ranking_image_1);
        // All three avatars share one click listener, which is built with this view.
        rankImage1.setOnClickListener(imageClickListener);
        rankImage2 = (NetworkImageView)this.findViewById(IdRes.ranking_image_2);
        rankImage2.setOnClickListener(imageClickListener);
        rankImage3 = (NetworkImageView)this.findViewById(IdRes.ranking_image_3);
        rankImage3.setOnClickListener(imageClickListener);

		rankList = (NoScrollListView)this.findViewById(IdRes.rank_list);
        rankList.setVisibility(View.VISIBLE);
	    adapter = new RankAdapter(this);
        rankList.setAdapter(adapter);

        // Replays values set before attach; without this, setter calls made before the views
        // existed would never reach the screen.
        giftCountTitleView.setText(giftTitle);
        giftCountView.setText(String.valueOf(hot));
        selfLayout.setVisibility(selfLayoutVisibility);
        giftCountView.setVisibility(giftCountVisibility);
        if (giftContainerHidden) {
            giftContainer.setVisibility(View.GONE);
        }

        // Applies the title styling when setSelfLayoutVisible(GONE) ran before the views existed.
        if(titleStyled){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)giftIcon.getLayoutParams();
            params.width = DensityUtil.dpToPx(4);
            params.height = DensityUtil.dpToPx(16);
            giftIcon.setLayoutParams(params);
            giftIcon.setImageResource(DrawableIds.home_icon_title_two);
        }

        initialized = true;
    }

    /**
     * Puts "......" placeholders in the three top slots, empties the self row and zeroes hot; it
     * is skipped before initViews because the view fields are still null.
     */
    public void reset() {
        if (initialized) {
            hot = 0;
            rankImage1.setImageBitmap(null);
            rankImage2.setImageBitmap(null);
            rankImage3.setImageBitmap(null);
            rankName1.setText("......");
            rankName2.setText("......");
            rankName3.setText("......");
            rankCoins1.setText("......");
            rankCoins1.setCompoundDrawables(null, null, null, null);
            rankCoins2.setText("......");
            rankCoins2.setCompoundDrawables(null, null, null, null);
            rankCoins3.setText("......");
            rankCoins3.setCompoundDrawables(null, null, null, null);
			selfName.setText("");
			selfTitle.setText("");
            selfCoins.setText("");
            giftCountView.setText(String.valueOf(hot));
            selfCoins.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setExtraShow(boolean show) {
        extraShow = show;
    }

    /**
     * 设置礼物视图是否隐藏
     */
    public void setGiftContainerHidden(boolean hidden) {
        giftContainerHidden = hidden;
        if (giftContainer != null) {
            if (hidden) {
                giftContainer.setVisibility(View.GONE);
            }
            else {
                giftContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置“我的礼物”数量
     */
    public void setGiftCount(int count) {
        giftCountValue = Integer.valueOf(count);
        if (giftCountView != null) {
            giftCountView.setText(String.valueOf(giftCountValue));
        }
    }

    /**
     * 增加“我的礼物”数量
     */
    public void setGiftCountPlus(int count) {
        if (giftCountView != null) {
            // Adds to the number currently displayed, not to giftCountValue, so the text must
            // parse as an int: "12" plus 3 shows 15. Before the views exist, the count replaces
            // the stored value instead of being added.
            giftCountValue = Integer.valueOf(giftCountView.getText().toString()) + count;
            giftCountView.setText(String.valueOf(giftCountValue));
        }
        else {
            giftCountValue = count;
        }
    }

    public void setHot(long newHot) {
        hot = newHot;
        if (giftCountView != null) {
            giftCountView.setText(String.valueOf(hot));
        }
    }

    public void setHotPlus(long newHot) {
        // Adds a delta; for example, hot 100 followed by setHotPlus(25) displays 125.
        hot += newHot;
        if (giftCountView != null) {
            giftCountView.setText(String.valueOf(hot));
        }
    }

    /**
     * 设置礼物数量字段的显示或隐藏
     */
    public void setGiftCountVisible(int visibility) {
        giftCountVisibility = visibility;
        if (giftCountView != null) {
            giftCountView.setVisibility(giftCountVisibility);
        }
    }

    /**
     * 设置标题文字
     */
    public void setGiftTitleStr(String title) {
        giftTitle = title;
        if (giftCountTitleView != null) {
            giftCountTitleView.setText(giftTitle);
        }
    }

    public void setOnDataReciveListener(RankDataListener listener) {
        dataListener = listener;
    }

    com.youku.laifeng.libcuteroom.model.data.bean.RankUserBean firstUser;
    com.youku.laifeng.libcuteroom.model.data.bean.RankUserBean secondUser;
    com.youku.laifeng.libcuteroom.model.data.bean.RankUserBean thirdUser;

    /**
     * Maps a 0-based slot to a 1-based rank: ret 1 stores the user as secondUser with rank 2.
     * Indexes outside 0..2 are ignored. For slots 0..2 the user must be non-null, because setRank
     * is called on it.
     */
    private void setRankUser(int ret, com.youku.laifeng.libcuteroom.model.data.bean.RankUserBean user) {
        switch (ret) {
            case 0:
                firstUser = user;
                firstUser.setRank(1);
                break;
            case 1:
                secondUser = user;
                secondUser.setRank(2);
                break;
            case 2:
                thirdUser = user;
                thirdUser.setRank(3);
                break;
            default:
                break;
        }
    }

    /**
     * Cleared together with the three slot users by clearRankData.
     */
    List<com.youku.laifeng.libcuteroom.model.data.bean.RankUserBean> rankUsers = new ArrayList<com.youku.laifeng.libcuteroom.model.data.bean.RankUserBean>();

    final void clearRankData(){
       thirdUser = secondUser = firstUser = null;
       rankUsers.clear();
    }

    /**
     * Uses the same 0..2 slot mapping as setRankUser; other indexes change nothing.
     */
    private void setRankName(int ret, String name) {
        switch (ret) {
            case 0:
                rankName1.setText(name);
                break;
            case 1:
                rankName2.setText(name);
                break;
            case 2:
                rankName3.setText(name);
                break;
            default:
                break;
        }
    }

    final void setRankCoins(int ret, String coins) {

        if (goldIcon == null) {
            goldIcon = LibAppApplication.getInstance().getResources().getDrawable(DrawableIds.gift_icon_yellow);
        }
        // Bounds are set on each call because setCompoundDrawables draws the drawable at its own
        // bounds; here that is a 14dp square.
        goldIcon.setBounds(0, 0, DensityUtil.dpToPx(14), DensityUtil.dpToPx(14));

        switch (ret) {
            case 0:
                // The trailing space separates the number from the icon on its right.
                rankCoins1.setText(coins + " ");
                rankCoins1.setCompoundDrawables(null, null, goldIcon, null);
                break;
            case 1:
                rankCoins2.setText(coins + " ");
                rankCoins2.setCompoundDrawables(null, null, goldIcon, null);
                break;
            case 2:
                rankCoins3.setText(coins + " ");
                rankCoins3.setCompoundDrawables(null, null, goldIcon, null);
                break;
            default:
                break;
        }
    }

    final void setRankImage(int ret, String imgPath) {
        switch (ret) {
            case 0:
                rankImage1.setImageUrl(imgPath);
                break;
            case 1:
                rankImage2.setImageUrl(imgPath);
                break;
            case 2:
                rankImage3.setImageUrl(imgPath);
                break;
            default:
                break;
        }
    }

    /**
     * Set to true only by setSelfLayoutVisible(GONE); initViews reads it so that a call made
     * before attach still restyles the icon.
     */
    boolean titleStyled = false;

    /**
     * 设置“我的排名”是否显示
     */
    public void setSelfLayoutVisible(int visibility) {
        selfLayoutVisibility = visibility;
        // Hiding the self row also switches giftIcon to a 4x16dp title-bar image; making the row
        // visible again does not undo this.
        if(selfLayoutVisibility == View.GONE){
            titleStyled = true;
            if(giftIcon != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftIcon.getLayoutParams();
                params.width = DensityUtil.dpToPx(4);
                params.height = DensityUtil.dpToPx(16);
                giftIcon.setLayoutParams(params);
                giftIcon.setImageResource(DrawableIds.home_icon_title_two);
            }
        }
        if (selfLayout != null) {
            selfLayout.setVisibility(selfLayoutVisibility);
        }
    }

    final void setSelfInfo(String name, String title, String coins) {

        if (goldIcon == null) {
            goldIcon = LibAppApplication.getInstance().getResources().getDrawable(DrawableIds.gift_icon_yellow);
        }
        goldIcon.setBounds(0, 0, DensityUtil.dpToPx(14), DensityUtil.dpToPx(14));

        // A null name or title keeps the previous text. Empty coins clear both the text and the
        // icon; otherwise two spaces pad the number before the icon.
        if (name != null) {
            selfName.setText(name);
        }
        if(title != null) {
            selfTitle.setText(title);
        }
        if(DensityUtil.isEmpty(coins)){
            selfCoins.setText("");
            selfCoins.setCompoundDrawables(null, null, null, null);
        }
        else {
            selfCoins.setText(coins + "  ");
            selfCoins.setCompoundDrawables(null, null, goldIcon, null);
        }
    }


    /**
     * These field initializers run before the constructor body, and each helper receives this
     * view.
     */
    private View.OnClickListener imageClickListener = new RankImageClickListener(this);

    private Runnable fetchTask = new RankRefreshTask(this);
    HttpCallback<String> httpCallback = new RankHttpCallback(this);
    /**
     * Bound to the main looper, so messages posted from the fetch thread are handled on the UI
     * thread.
     */
    Handler mainHandler = new RankMainHandler(this, Looper.getMainLooper());
    public void fetchRank(final String roomId) {
        this.roomId = roomId;
        // Every call starts a new thread; roomId is written before start(), so the thread sees the
        // new value.
        new Thread(fetchTask).start();
    }

    /**
     * Returns false when no user info is loaded or the user's type is 1, and true otherwise.
     */
    final boolean isNormalUser() {
        UserInfoManager userInfoManager = UserInfoManager.getInstance(LibAppApplication.getInstance());
        SquareUserInfo squareUserInfo = userInfoManager.getUserInfo();
        boolean needPopupUserInfo = true;
        if (squareUserInfo == null || squareUserInfo.type == 1) {
            needPopupUserInfo = false;
        }
        return needPopupUserInfo;
    }
}
