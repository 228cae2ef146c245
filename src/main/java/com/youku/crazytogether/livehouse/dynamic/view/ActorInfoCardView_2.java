/*
 * Shows an anchor's profile card: avatar, gender, level and nobility badges, star-light upgrade
 * progress, star and fan counts, medals, age, constellation, city and room notice. setData stores
 * a RoomInfo, and updateViews copies its anchor and room fields into the views bound by
 * ButterKnife. A star-upgrade event delivered by EventBus later rewrites the level and bean counts
 * in that same RoomInfo and redraws only those parts. The view fields are filled in the
 * constructor, cleared on detach and refilled on attach, and the EventBus registration follows the
 * same attach and detach pair.
 */
package com.youku.crazytogether.livehouse.dynamic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.laifeng.fanswall.fansWallShow.util.SponsorHelper2;
import com.youku.laifeng.libcuteroom.model.data.MedalsConfig;
import com.youku.laifeng.libcuteroom.model.data.UserLevelCache;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.UpgradeStarData;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.event.UpgradeStarEvent;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.text.DisplayTextUtil;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.util.NumberUtils;

import de.greenrobot.event.EventBus;

/**
 * 用户信息卡片视图
 */
public class ActorInfoCardView_2 extends LinearLayout{
    @Bind(R.id.room_dynamic_actor_avatar)
    ImageView mRoomDynamicActorAvatar;//用户头像
    @Bind(R.id.room_dynamic_actor_gender_icon)
    ImageView mRoomDynamicActorGenderIcon;//性别
    @Bind(R.id.room_dynamic_card_actor_name)
    TextView mRoomDynamicCardActorName;//姓名
    @Bind(R.id.room_dynamic_card_actor_level)
    ImageView mRoomDynamicCardActorLevel;//等级
    @Bind(R.id.room_dynamic_card_actor_guizu_level)
    ImageView mRoomDynamicCardActorGuizuLevel;//贵族
    @Bind(R.id.room_dynamic_card_actor_star_progress)
    ProgressBar mRoomDynamicCardActorStarProgress;//星等的进度
    @Bind(R.id.room_dynamic_card_actor_star_need)
    TextView mRoomDynamicCardActorStarNeed;//还需x个星光
    @Bind(R.id.room_dynamic_card_actor_star)
    TextView mRoomDynamicCardActorStar;//星光个数
    @Bind(R.id.room_dynamic_card_actor_fans)
    TextView mRoomDynamicCardActorFans;//成为粉丝的个数
    @Bind(R.id.room_dynamic_card_actor_age)
    TextView mRoomDynamicCardActorAge;//年龄
    @Bind(R.id.room_dynamic_card_actor_constellation)
    TextView mRoomDynamicCardActorConstellation;//星座
    @Bind(R.id.room_dynamic_card_actor_city)
    TextView mRoomDynamicCardActorCity;//城市
    @Bind(R.id.room_dynamic_card_actor_announcement)
    TextView mRoomDynamicCardActorAnnouncement;//公告
    @Bind(R.id.room_dynamic_card_medal_layout)
    LinearLayout mRoomDynamicCardMedalLayout;//勋章

    /**
     * Shared by updateViews and the event handler. The handler changes this object's anchor in
     * place, so the caller's RoomInfo also sees the new level and bean counts.
     */
    private RoomInfo roomInfo;

    public ActorInfoCardView_2(Context context) {
        this(context, null);
    }

    public ActorInfoCardView_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so each instance inflates and binds once. The EventBus
     * subscription follows attachment to a window.
     */
    public ActorInfoCardView_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the layout's contents under this view and returns
        // this view itself, so the bind call below searches the card's own children.
        View actorInfoCardView = inflater.inflate(R.layout.view_dynamic_actor_info_card, this, true);
        ButterKnife.bind(this, actorInfoCardView);
        // The subscription starts in onAttachedToWindow and lasts until onDetachedFromWindow, so
        // an event can arrive before setData has run.
    }

    /**
     * Passing null keeps whatever the views already show and makes later upgrade events return
     * early. Detach nulls the bound fields, so call this only while attached or before the first
     * detach.
     */
    public void setData(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        updateViews();
    }


    /**
     * Everything below reads roomInfo.anchor and roomInfo.room without null checks, so both must
     * be set whenever roomInfo is.
     */
    private void updateViews() {
        if (roomInfo != null) {
            //头像===========================================================
            ImageLoader.getInstance().displayImage(roomInfo.anchor.faceUrl, mRoomDynamicActorAvatar, LiveBaseApplication.getInstance().getPortraitOptions());
            //性别===========================================================
            if (roomInfo.anchor.gender != 1) {
                // Only gender 1 selects the female icon; 0, 2 or any other value shows the male
                // icon.
                mRoomDynamicActorGenderIcon.setImageResource(R.drawable.ic_room_dynamic_sex_man);
            }else{
                mRoomDynamicActorGenderIcon.setImageResource(R.drawable.ic_room_dynamic_sex_female);
            }
            //姓名===========================================================
            mRoomDynamicCardActorName.setText(roomInfo.anchor.nickName);
            //等级===========================================================
            String level = String.valueOf(roomInfo.anchor.level);
            Logger.debug("ActorInfoCardView", "");
            // The level is looked up by its decimal text, so level 12 uses the key "12". With no
            // cached bitmap the badge is hidden, so it never keeps showing a previous card's
            // level.
            if (UserLevelCache.getInstance().getLevelBitmap(level) != null) {
                mRoomDynamicCardActorLevel.setImageBitmap(UserLevelCache.getInstance().getLevelBitmap(level));
                mRoomDynamicCardActorLevel.setVisibility(View.VISIBLE);
            }else{
                mRoomDynamicCardActorLevel.setVisibility(View.GONE);
            }
            //贵族===========================================================
            String guizuLevel = String.valueOf(roomInfo.anchor.guizuLevel);
            // The nobility badge follows the same rule: a missing cached bitmap hides it.
            if (UserLevelCache.getInstance().getGuizuLevelBitmap(guizuLevel) != null) {
                mRoomDynamicCardActorGuizuLevel.setImageBitmap(UserLevelCache.getInstance().getGuizuLevelBitmap(guizuLevel));
                mRoomDynamicCardActorGuizuLevel.setVisibility(View.VISIBLE);
            }else{
                mRoomDynamicCardActorGuizuLevel.setVisibility(View.GONE);
            }
            //星光升级的进度，ProgressBar===========================================================
            long hadBeans = roomInfo.anchor.hadBeans;
            long needBeans = roomInfo.anchor.needBeans;
            // The remaining beans pass through NumberUtils.formatNumber before they are placed
            // into the tab_self_star_upgrade_tv format string.
            mRoomDynamicCardActorStarNeed.setText(String.format(getContext().getString(R.string.tab_self_star_upgrade_tv), NumberUtils.formatNumber(String.valueOf(needBeans))));
            long totalBeans = hadBeans + needBeans;
            int currentProgress;//进度
            // A zero total would divide by zero, so the bar is shown empty instead.
            if (totalBeans == 0) {
                currentProgress = 0;
                mRoomDynamicCardActorStarProgress.setProgress(currentProgress);
            }else{
                // Gives the percentage of the way to the next star level, truncated. For example,
                // 30 had and 90 needed give 3000 / 120 = 25, and 1 and 2 give 100 / 3 = 33.
                currentProgress = (int) ((hadBeans * 100) / totalBeans);
                mRoomDynamicCardActorStarProgress.setProgress(currentProgress);
            }
            //星光个数===========================================================
            mRoomDynamicCardActorStar.setText(String.valueOf(roomInfo.anchor.star));
            //成为粉丝的个数===========================================================
            mRoomDynamicCardActorFans.setText(String.valueOf(roomInfo.anchor.fansNum));
            //勋章==================================================================================
            mRoomDynamicCardMedalLayout.removeAllViews();
            if (roomInfo.anchor.medals != null) {
                int medalNum = roomInfo.anchor.medals.length;
                if (medalNum > 0) {
                    for (int i=0; i < medalNum; i++) {
                        int medalId = roomInfo.anchor.medals[i];
                        // Each medal id gets its own icon, appended left to right in array order.
                        mRoomDynamicCardMedalLayout.addView(createMedalView(medalId));
                    }
                }
            }
            //年龄===========================================================
            if (roomInfo.anchor.age > 0) {
                mRoomDynamicCardActorAge.setVisibility(View.VISIBLE);
                mRoomDynamicCardActorAge.setText(roomInfo.anchor.age + "岁");
            }else{
                mRoomDynamicCardActorAge.setVisibility(GONE);
            }
            //星座===========================================================
            if (StringUtils.isNotEmpty(roomInfo.anchor.birthday)) {
                mRoomDynamicCardActorConstellation.setVisibility(View.VISIBLE);
                mRoomDynamicCardActorConstellation.setText(SponsorHelper2.getConstellation(roomInfo.anchor.birthday));
            }else{
                mRoomDynamicCardActorConstellation.setVisibility(GONE);
                // An empty birthday also hides the age, even when the age check above made it
                // visible.
                mRoomDynamicCardActorAge.setVisibility(GONE);
            }
            //城市===========================================================
            mRoomDynamicCardActorCity.setText(DisplayTextUtil.toDisplayText(roomInfo.anchor.city));
            //房间公告===========================================================
            String notice = roomInfo.room.notice;
            // Both a null and an empty notice fall back to the no_room_notice text.
            if (TextUtils.isEmpty(notice)) {
                notice = getContext().getString(R.string.no_room_notice);
            }
            mRoomDynamicCardActorAnnouncement.setText(notice);
        }
    }

    /**
     * @param medalId
     * 根据勋章id创建勋章的视图
     */
    private ImageView createMedalView(int medalId) {
        // The URL comes from MedalsConfig by id. Each icon is a fixed 15 by 15 dp square with 4 dp
        // to its right, converted to pixels by DensityUtil.
        String medalUrl = MedalsConfig.getInstance().getMedalUrl(medalId);
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.width = DensityUtil.dip2px(15);
        layoutParams.height = DensityUtil.dip2px(15);
        layoutParams.rightMargin = DensityUtil.dip2px(4);
        imageView.setLayoutParams(layoutParams);
        // The placeholder shows immediately, and it is all the icon has when the URL is empty.
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.lf_crazymodulebackground));
        if (!StringUtils.isEmpty(medalUrl)) {
            // loadImage only starts the fetch. Its result goes to MedalImageLoadingListener
            // together with this card and the target image view, and the image view is returned
            // before the load finishes.
            ImageLoader.getInstance().loadImage(medalUrl, LiveBaseApplication.getInstance().getModuleBackgroundOptions(), new MedalImageLoadingListener(this, imageView));
        }
        return imageView;
    }

    /**
     * EventBus calls this on the main thread, which the view updates need. It does nothing until
     * setData has run. Only the level icon and star progress are
     * refreshed, using the same rules as updateViews.
     */
    public void onEventMainThread(UpgradeStarEvent event) {
        // With no data there is no anchor to update, so the event is dropped rather than stored.
        if (roomInfo == null) {
            return;
        }
        String data = event.data;
        // The event carries its payload as a string, which UpgradeStarData parses into the level
        // and bean counts.
        UpgradeStarData upGradeStarData = new UpgradeStarData(data);
        int level = upGradeStarData.getLevel();
        // The new values are written into the shared RoomInfo, so the card and every holder of
        // that object agree on the level and beans.
        roomInfo.anchor.level = level;
        roomInfo.anchor.hadBeans = upGradeStarData.hadBeans;
        roomInfo.anchor.needBeans = upGradeStarData.needBeans;
        String l = String.valueOf(roomInfo.anchor.level);
        // The level badge uses the same rule as updateViews: a cached bitmap is shown, otherwise
        // the badge is hidden.
        if (UserLevelCache.getInstance().getLevelBitmap(l) != null) {
            mRoomDynamicCardActorLevel.setImageBitmap(UserLevelCache.getInstance().getLevelBitmap(l));
            mRoomDynamicCardActorLevel.setVisibility(View.VISIBLE);
        }else{
            mRoomDynamicCardActorLevel.setVisibility(View.GONE);
        }
        //星光升级的进度，ProgressBar===========================================================
        long hadBeans = roomInfo.anchor.hadBeans;
        long needBeans = roomInfo.anchor.needBeans;
        mRoomDynamicCardActorStarNeed.setText(String.format(getContext().getString(R.string.tab_self_star_upgrade_tv), NumberUtils.formatNumber(String.valueOf(needBeans))));
        long totalBeans = hadBeans + needBeans;
        int currentProgress;//进度
        // Same progress arithmetic as in updateViews, including the zero-total guard.
        if (totalBeans == 0) {
            currentProgress = 0;
            mRoomDynamicCardActorStarProgress.setProgress(currentProgress);
        }else{
            currentProgress = (int) ((hadBeans * 100) / totalBeans);
            mRoomDynamicCardActorStarProgress.setProgress(currentProgress);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinding restores the fields that onDetachedFromWindow nulled, so a card that is
        // removed and added again works again.
        ButterKnife.bind(this);
        // Registration is paired one to one with the unregister on detach; greenrobot EventBus
        // rejects registering a subscriber that is already registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // From here the bound fields are null, and no more upgrade events arrive until the next
        // attach.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
