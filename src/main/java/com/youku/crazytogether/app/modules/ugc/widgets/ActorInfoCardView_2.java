/*
 * Shows a live room anchor's profile card: avatar, gender, level and guizu badges, bean progress
 * toward the next level, star and fan counts, medal icons, age, constellation, city and the room
 * notice. setData stores a RoomInfo, and init fills every child view from it. Anchor-level events
 * from EventBus later overwrite the level and bean fields of that same RoomInfo and repaint only
 * the level badge, upgrade hint and progress bar. Views are bound by ButterKnife at construction
 * and on each attach, and are unbound on detach, when EventBus delivery also stops. Medal icons
 * load asynchronously and resize themselves when their bitmap arrives.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.AnchorLevelMessage;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalsConfig;
import com.youku.util.PriceFormatUitls;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.city.CityDataToolBox;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.ugc.util.FanWallShowUtil;

import de.greenrobot.event.EventBus;

public class ActorInfoCardView_2 extends LinearLayout{

    private static final String TAG = "ActorInfoCardView";

    /**
     * The bound fields are package-private, not private, because the ViewBinder in this package
     * assigns them directly; they are null while the view is detached.
     */
    @Bind(R.id.room_dynamic_actor_avatar)
    ImageView mRoomDynamicActorAvatar;

    @Bind(R.id.room_dynamic_actor_gender_icon)
    ImageView mRoomDynamicActorGenderIcon;

    @Bind(R.id.room_dynamic_card_actor_name)
    TextView mRoomDynamicCardActorName;

    @Bind(R.id.room_dynamic_card_actor_level)
    ImageView mRoomDynamicCardActorLevel;

    @Bind(R.id.room_dynamic_card_actor_guizu_level)
    ImageView mRoomDynamicCardActorGuizuLevel;

    @Bind(R.id.room_dynamic_card_actor_star_progress)
    ProgressBar mRoomDynamicCardActorStarProgress;

    @Bind(R.id.room_dynamic_card_actor_star_need)
    TextView mRoomDynamicCardActorStarNeed;

    @Bind(R.id.room_dynamic_card_actor_star)
    TextView mRoomDynamicCardActorStar;

    @Bind(R.id.room_dynamic_card_actor_fans)
    TextView mRoomDynamicCardActorFans;

    @Bind(R.id.room_dynamic_card_medal_layout)
    LinearLayout mRoomDynamicCardMedalLayout;

    @Bind(R.id.room_dynamic_card_actor_age)
    TextView mRoomDynamicCardActorAge;

    @Bind(R.id.room_dynamic_card_actor_constellation)
    TextView mRoomDynamicCardActorConstellation;

    @Bind(R.id.room_dynamic_card_actor_city)
    TextView mRoomDynamicCardActorCity;

    @Bind(R.id.room_dynamic_card_actor_announcement)
    TextView mRoomDynamicCardActorAnnouncement;

    //私有数据
    private RoomInfo mRoomInfo;

    /**
     * Both shorter constructors chain to the three-argument one, so inflation and binding happen
     * on every construction path, with defStyle 0.
     */
    public ActorInfoCardView_2(Context context) {
        this(context, null);
    }

    public ActorInfoCardView_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout, so
     * the binder can find them from the returned view. The EventBus registration is made in
     * onAttachedToWindow and undone in onDetachedFromWindow.
     */
    public ActorInfoCardView_2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = LayoutInflater.from(context).inflate(R.layout.lf_view_dynamic_actor_info_card, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * Binding again here restores the fields that onDetachedFromWindow nulled, so a card removed
     * and re-added to a window can still be updated. Registering makes onEventMainThread receive
     * AnchorLevelEvent posts.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ButterKnife.bind(this, this);
        EventBus.getDefault().register(this);
    }

    /**
     * Keeps the reference rather than a copy, so the level event handler later writes into the
     * caller's RoomInfo. A null info leaves every view as it was.
     */
    public void setData(RoomInfo info) {
        this.mRoomInfo = info;
        init();
    }

    /**
     * Reads mRoomInfo.anchor and mRoomInfo.room without null checks, so both must be set whenever
     * mRoomInfo is non-null.
     */
    private void init(){
        if (mRoomInfo != null) {

            //画主播头像
            ImageLoader.getInstance().displayImage(mRoomInfo.anchor.faceUrl, mRoomDynamicActorAvatar, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());

            //画性别标志
            if (mRoomInfo.anchor.gender != 1) {
                // Only gender 1 selects the female icon; 0 and every other value fall through to
                // the male one.
                mRoomDynamicActorGenderIcon.setImageResource(R.drawable.lf_ic_room_dynamic_sex_man);
            } else {
                mRoomDynamicActorGenderIcon.setImageResource(R.drawable.lf_ic_room_dynamic_sex_female);
            }

            mRoomDynamicCardActorName.setText(mRoomInfo.anchor.nickName);

            String actorLevel = String.valueOf(mRoomInfo.anchor.level);

            MyLog.i(TAG, "");
            // The level bitmap comes from LevelStatic, keyed by the level as a string. When that
            // key has no bitmap, the badge is hidden rather than left showing an earlier image.
            if (null != LevelStatic.getInstance().getAnchorLevelById(actorLevel)) {
                mRoomDynamicCardActorLevel.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(actorLevel));
                mRoomDynamicCardActorLevel.setVisibility(View.VISIBLE);
            } else {
                mRoomDynamicCardActorLevel.setVisibility(View.GONE);
            }

            // The guizu badge is looked up in the user-level table, not the anchor table, keyed by
            // guizuLevel.
            String anchorUserLevel = String.valueOf(mRoomInfo.anchor.guizuLevel);
            if (null != LevelStatic.getInstance().getUserLevelById(anchorUserLevel)) {
                mRoomDynamicCardActorGuizuLevel.setImageBitmap(LevelStatic.getInstance().getUserLevelById(anchorUserLevel));
                mRoomDynamicCardActorGuizuLevel.setVisibility(View.VISIBLE);
            } else {
                mRoomDynamicCardActorGuizuLevel.setVisibility(View.GONE);
            }


            long hadBeans = mRoomInfo.anchor.hadBeans;
            long needBeans = mRoomInfo.anchor.needBeans;

            // The upgrade hint is needBeans, formatted by PriceFormatUitls, inserted into the
            // tab_self_star_upgrade_tv format string.
            mRoomDynamicCardActorStarNeed.setText(String.format(getContext().getString(R.string.tab_self_star_upgrade_tv), PriceFormatUitls.getFormatPrice(String.valueOf(needBeans))));
            long totalBeans = hadBeans + needBeans;

            // Avoids a long division by zero, which would throw, when both bean counts are 0.
            if(totalBeans == 0){
                mRoomDynamicCardActorStarProgress.setProgress(0);
            }else{
                // Truncated percent of the way to the next level, computed in long: hadBeans 300
                // and needBeans 700 give 300*100/1000 = 30.
                int expRate = (int)(hadBeans * 100 / totalBeans);
                mRoomDynamicCardActorStarProgress.setProgress(expRate);
            }


            mRoomDynamicCardActorStar.setText(String.valueOf(mRoomInfo.anchor.star));

            mRoomDynamicCardActorFans.setText(String.valueOf(mRoomInfo.anchor.fansNum));


            // Cleared first so that a second setData call replaces the medal row instead of
            // appending to it.
            mRoomDynamicCardMedalLayout.removeAllViews();

            if (mRoomInfo.anchor.medals != null) {
                int medalSize = mRoomInfo.anchor.medals.length;
                if (medalSize > 0) {
                    // Each medal id becomes one ImageView, in array order; a null or empty array
                    // leaves the row empty.
                    for (int i = 0; i < medalSize; i++) {
                        int id = mRoomInfo.anchor.medals[i];
                        mRoomDynamicCardMedalLayout.addView(buildMedalViews(id));
                    }
                }
            }

            // Age is shown only when positive, with the 岁 suffix.
            if (mRoomInfo.anchor.age > 0) {
                mRoomDynamicCardActorAge.setVisibility(View.VISIBLE);
                mRoomDynamicCardActorAge.setText(String.valueOf(mRoomInfo.anchor.age) + "岁");
            } else {
                mRoomDynamicCardActorAge.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(mRoomInfo.anchor.birthday)) {
                mRoomDynamicCardActorConstellation.setVisibility(View.VISIBLE);
                mRoomDynamicCardActorConstellation.setText(FanWallShowUtil.formatStringDateTimeAndConstellation(mRoomInfo.anchor.birthday));
            } else {
                mRoomDynamicCardActorConstellation.setVisibility(View.GONE);
                // Without a birthday the age is hidden as well, even when it is positive: age 25
                // with an empty birthday shows neither field.
                mRoomDynamicCardActorAge.setVisibility(View.GONE);
            }

            // The city text is whatever CityDataToolBox returns for the anchor's city value.
            mRoomDynamicCardActorCity.setText(CityDataToolBox.findCityByValue(mRoomInfo.anchor.city));

            String noticeText = mRoomInfo.room.notice;

            // A null or empty notice falls back to the no_room_notice string.
            if(TextUtils.isEmpty(noticeText)){
                noticeText = getContext().getString(R.string.no_room_notice);
            }
            mRoomDynamicCardActorAnnouncement.setText(noticeText);
        }
    }

    /**
     * Returns at once with a 15dp square placeholder that has a 4dp right margin. The real icon
     * arrives later in the listener, which resizes this same view. With an empty URL, or when
     * loading fails or is cancelled, the placeholder stays.
     */
    private ImageView buildMedalViews(int id) {
        String url = MedalsConfig.getInstance().getAllMedalUrl(id);

        final ImageView imageView = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.width = Utils.DpToPx(15);
        lp.height = Utils.DpToPx(15);
        lp.rightMargin = Utils.DpToPx(4);
        imageView.setLayoutParams(lp);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.lf_crazymodulebackground));

        if (!StringUtils.isEmpty(url)){
            // loadImage only hands back a bitmap rather than filling a view, so the listener
            // itself sets it on the captured imageView.
            ImageLoader.getInstance().loadImage(url, LFImageLoaderTools.getInstance().getRectOption(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (bitmap != null){
                        int w = bitmap.getWidth(); //当前宽
                        int h = bitmap.getHeight(); //当前高
                        int DESIGN_HEIGHT = 15;
                        // Scales the width so the icon is 15 tall with its aspect ratio kept: a
                        // 60x30 bitmap gives ratio 0.5 and width 30. A bitmap already 15 tall
                        // keeps its width.
                        if(h != DESIGN_HEIGHT){
                            double ratio = DESIGN_HEIGHT / (double)h;
                            w = (int)(w * ratio * 1000f / 1000f);
                        }
                        LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
                        // Both sides go through DpToPx, so the scaled bitmap width is used as a dp
                        // value. FIT_XY then stretches the bitmap to exactly that box.
                        lp.width = Utils.DpToPx(w);
                        lp.height = Utils.DpToPx(15);
                        imageView.setLayoutParams(lp);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

        return imageView;
    }

    /**
     * EventBus calls this on the main thread for each AnchorLevelEvent while the card is
     * registered. It copies the level and bean counts from the parsed message into
     * mRoomInfo.anchor. It then repaints only the level badge, upgrade hint and progress bar, by
     * the same rules as init; star, fans, medals and the rest keep their earlier values.
     */
    public void onEventMainThread(ImDownEvents.AnchorLevelEvent event){
        // the view is registered before setData may have been called
        if (mRoomInfo == null) {
            return;
        }
        AnchorLevelMessage anchorLevelMessage = new AnchorLevelMessage(event.args);

        mRoomInfo.anchor.level = anchorLevelMessage.getAnchorLevel();
        mRoomInfo.anchor.hadBeans = anchorLevelMessage.hasBean;
        mRoomInfo.anchor.needBeans = anchorLevelMessage.nextBean;

        String actorLevel = String.valueOf(mRoomInfo.anchor.level);

        if (null != LevelStatic.getInstance().getAnchorLevelById(actorLevel)) {
            mRoomDynamicCardActorLevel.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(actorLevel));
            mRoomDynamicCardActorLevel.setVisibility(VISIBLE);
        } else {
            mRoomDynamicCardActorLevel.setVisibility(GONE);
        }

        long hadBeans = mRoomInfo.anchor.hadBeans;
        long needBeans = mRoomInfo.anchor.needBeans;

        mRoomDynamicCardActorStarNeed.setText(String.format(getContext().getString(R.string.tab_self_star_upgrade_tv), PriceFormatUitls.getFormatPrice(String.valueOf(needBeans))));
        long totalBeans = hadBeans + needBeans;
        // Same zero guard and percentage as in init: hadBeans 50 with needBeans 150 gives
        // 50*100/200 = 25.
        if(totalBeans == 0){
            mRoomDynamicCardActorStarProgress.setProgress(0);
        }else{
            int expRate = (int)(hadBeans * 100 / totalBeans);
            mRoomDynamicCardActorStarProgress.setProgress(expRate);
        }

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding nulls every bound field. Unregistering pairs with the register in
        // onAttachedToWindow, so events stop reaching a card whose fields are now null.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
