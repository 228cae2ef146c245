/*
 * Binds a list of fan-wall feed items to recycled ListView rows, showing the anchor's avatar,
 * level, name, live or follow state, post time, first picture, text, and like, comment and sponsor
 * counters. getView reuses each row through a ViewHolder and gives every clickable view a listener
 * that holds the row's current item; clicks check the network and login, then post EventBus
 * events, send HTTP requests or open the picture viewer. The updateItemFor* methods first change
 * the matching item in mList by unique key, then change whichever visible row carries that key in
 * a view tag, so off-screen rows pick up the change on their next bind. A follow request finishes
 * through mRequestListener and mAdapterHandler, which read mActorId and mTempFollowLayoutView,
 * both set when the follow button was clicked. The context must be an Activity, because the
 * constructor casts it.
 */
package com.youku.crazytogether.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.fanswall.fansWallShow.event.AddCommentEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.DelCommentEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.DelFeedBodyEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.SponsorSucceed;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.PariseEventBusObj;
import com.youku.laifeng.ugc.model.PictureInfo;
import com.youku.laifeng.ugc.util.AccessRightAndRoleUtilNew;
import com.youku.laifeng.fanswall.fansWallShow.util.EnterFansWallUtil;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.ugc.widget.CustomEllipsizeTextView;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;
import com.youku.laifeng.fanswall.fansWallShow.widget.SponsorPopuWindow;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SquareFragmentListAdapter extends BaseAdapter {
    /**
     * Backing data in display order: addItems appends to it, clearAddItems replaces it, and
     * delItem removes from it. Each update method searches it by unique key.
     */
    private List<FansWallGraphicObject> mList = new ArrayList<>();
    /**
     * The list this adapter fills; the update methods walk its currently attached child rows to
     * patch views in place without rebinding them.
     */
    private ListView mListView;
    private Context mContext;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptionsRect;
    private DisplayImageOptions displayImageOptionsAnchorRound;
    /**
     * Screen width in pixels, read once in the constructor and used to size the big picture of
     * each newly inflated row.
     */
    private int screenW;
    /**
     * A single popup shared by all rows; onClick shows it only when it is not already showing, so
     * two rows never open it at once.
     */
    private SponsorPopuWindow sponsorPopuWindow;
    private AccessRightAndRoleUtilNew accessRightAndRoleUtil;
    /**
     * User info read once at construction; updateItemForSponsor inserts this user into an item's
     * sponsor list, so a later change of user is not seen here.
     */
    private BeanUserInfo userinfo;
    /**
     * The follow layout that was clicked last. Together with mActorId it tells mAdapterHandler
     * which row to update once the follow request succeeds; each new follow click overwrites both.
     */
    private View mTempFollowLayoutView = null;

    private String mActorId;
    /**
     * Compared as a string with each item's anchorId to hide the follow button on the user's own
     * posts; until setUserId is called, the string "-1" is what gets compared.
     */
    private long mUserId = -1;

    /**
     * Affects only rows bound after the call; rows already on screen keep their follow state until
     * getView binds them again.
     */
    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    /**
     * The context must be an Activity: the AccessRightAndRoleUtilNew line casts it and would throw
     * ClassCastException otherwise. Image options come from the application object, so it must be
     * set up first.
     */
    public SquareFragmentListAdapter(Context context, ListView listView) {
        mContext = context;
        mListView = listView;
        mInflater = LayoutInflater.from(mContext);
        imageLoader = ImageLoader.getInstance();
        displayImageOptionsRect = LiveBaseApplication.getInstance().getRectOptionFadeIn();
        displayImageOptionsAnchorRound = LiveBaseApplication.getInstance().getRoundOptionForAnchorIcon();
        screenW = LibAppApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        sponsorPopuWindow = new SponsorPopuWindow(mContext, 1);
        accessRightAndRoleUtil = new AccessRightAndRoleUtilNew((Activity) mContext);
        userinfo = UserInfo.getInstance().getUserInfo();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        FansWallGraphicObject obj = mList.get(position);
        if (convertView == null) {
            // Inflated with a null parent, so the layout_* attributes of the item root are not
            // applied against the list; a new ViewHolder is built only for a new row.
            convertView = mInflater.inflate(R.layout.square_fragment_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.anchorInfoLayout = (RelativeLayout) convertView.findViewById(R.id.infoLayout_id);
            viewHolder.anchorImageView = (ImageView) convertView.findViewById(R.id.anchorImageView_id); // 主播头像
            viewHolder.anchorLiveStatue = (LinearLayout) convertView.findViewById(R.id.anchorLiveStatue_id); // 主播正在直播文案
            viewHolder.anchorFollowLayout = (LinearLayout) convertView.findViewById(R.id.anchorFollowLayout);
            viewHolder.anchorFollowNumberView = (TextView) convertView.findViewById(R.id.anchorFollowNumberText);
            viewHolder.anchorFollowNumberDivider = convertView.findViewById(R.id.anchorFollowNumberDivider);
            viewHolder.anchorFollowImageView = (ImageView) convertView.findViewById(R.id.anchorFollowStatusImageView);
            viewHolder.anchorLiveStatusView = (TextView) convertView.findViewById(R.id.anchorLiveView);

            viewHolder.anchorLevel = (ImageView) convertView.findViewById(R.id.anchorLevel_id); // 主播等级
            viewHolder.anchorName = (TextView) convertView.findViewById(R.id.anchorName_id); // 主播名
            viewHolder.textViewTime = (TextView) convertView.findViewById(R.id.textViewTime_id);// 发布时间
            viewHolder.anchorBigPic = (CustomSelectorImageView) convertView.findViewById(R.id.anchorBigPic_id);// 正文配图
            viewHolder.textViewGiftCount = (TextView) convertView.findViewById(R.id.textViewGiftCount_id);
            viewHolder.imageViewGiftCountIcon = (ImageView) convertView.findViewById(R.id.imageViewGiftCountIcon_id);
            viewHolder.textViewContent = (CustomEllipsizeTextView) convertView.findViewById(R.id.textViewContent_id);
            viewHolder.mLinearLayoutLeft = (CustomFanWallBtn) convertView.findViewById(R.id.left_layout_id); // 点赞
            viewHolder.mLinearLayoutCenter = (LinearLayout) convertView.findViewById(R.id.center_layout_id); // 评论
            viewHolder.mLinearLayoutRight = (LinearLayout) convertView.findViewById(R.id.right_layout_id); //赞助
            viewHolder.mImageLayout = (RelativeLayout) convertView.findViewById(R.id.imageLayout_id); // 整个大图区域的layout
            viewHolder.mTextViewPicCount = (TextView) convertView.findViewById(R.id.textViewPicCount_id); // 图集数量，当图片量大于1的时候显示，小于等于1的时候隐藏
            viewHolder.mTextViewCommendCount = (TextView) convertView.findViewById(R.id.textViewCommendCount_id);
            viewHolder.mTextViewSponsorCount = (TextView) convertView.findViewById(R.id.textViewSponsorCount_id);
            convertView.setTag(viewHolder);

            // Sizing runs once per inflated row, since screen width does not change. The picture
            // is 20dp narrower than the screen and 1.03 times as tall as it is wide: with screenW
            // 1080 and 20dp = 60px, the width is 1020 and the height is (int) 1050.6 = 1050.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.anchorBigPic.getLayoutParams();
            params.width = screenW - Utils.DpToPx(20);
            params.height = (int) (params.width * 1.03f);
            viewHolder.anchorBigPic.setLayoutParams(params);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // The tag holds the URL last requested for this recycled ImageView, so an unchanged URL is
        // not loaded again. fallbackUrl must be non-null, since equals is called on it.
        if (viewHolder.anchorImageView.getTag() == null || !obj.fallbackUrl.equals(viewHolder.anchorImageView.getTag())) {
            //如果已经加载过这个url的图片，则不重复加载
            viewHolder.anchorImageView.setTag(obj.fallbackUrl); // 设置tag是为了避免当item view复用的时候，防止重复加载
            imageLoader.displayImage(obj.fallbackUrl, viewHolder.anchorImageView, displayImageOptionsAnchorRound, null);
        }

        // When the level table has no bitmap for obj.al, the level icon is hidden, so a recycled
        // row never shows an earlier anchor's level.
        if (LevelStatic.getInstance().getAnchorLevelById(obj.al) != null) {
            viewHolder.anchorLevel.setVisibility(View.VISIBLE);
            viewHolder.anchorLevel.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(obj.al));
        } else {
            viewHolder.anchorLevel.setVisibility(View.GONE);
        }
        viewHolder.anchorName.setText(obj.anchorName);
        // A live anchor shows the live label and no follow button. Otherwise the button is hidden
        // for the user's own post or an anchor already followed; else it is shown, and the fan
        // count appears only above 10 (10 hides it, 11 shows it).
        if (obj.showing) {
            viewHolder.anchorLiveStatusView.setVisibility(View.VISIBLE);
            viewHolder.anchorFollowLayout.setVisibility(View.GONE);
        } else {
            viewHolder.anchorLiveStatusView.setVisibility(View.GONE);
            if (String.valueOf(mUserId).equals(obj.anchorId)) {
                viewHolder.anchorFollowLayout.setVisibility(View.GONE);
            } else if (obj.attended) {
                viewHolder.anchorFollowLayout.setVisibility(View.GONE);
            } else {
                viewHolder.anchorFollowLayout.setVisibility(View.VISIBLE);
                if (obj.fanNum > 10) {
                    viewHolder.anchorFollowNumberView.setVisibility(View.VISIBLE);
                    viewHolder.anchorFollowNumberDivider.setVisibility(View.VISIBLE);
                    viewHolder.anchorFollowNumberView.setText(ShowNumberUtils.formatNumber(obj.fanNum));
                } else {
                    viewHolder.anchorFollowNumberView.setVisibility(View.GONE);
                    viewHolder.anchorFollowNumberDivider.setVisibility(View.GONE);
                }
                // Resets the icon on every bind, because mAdapterHandler switches it to the
                // followed drawable on a row that may later be recycled for an unfollowed anchor.
                viewHolder.anchorFollowImageView.setImageResource(R.drawable.ic_square_unfollow);
            }
        }

        viewHolder.textViewTime.setText(ReleaseTimeStrategy.getThumbnailRule(obj.getTime()));
        // pictures must hold at least one entry, since index 0 is read without a size check. The
        // tag holds the URL already requested for this view, as with the avatar.
        if (viewHolder.anchorBigPic.getTag() == null || !obj.pictures.get(0).thumbnailUrl.equals(viewHolder.anchorBigPic.getTag())) {
            viewHolder.anchorBigPic.setTag(obj.pictures.get(0).thumbnailUrl);
            imageLoader.displayImage(obj.pictures.get(0).thumbnailUrl, viewHolder.anchorBigPic, displayImageOptionsRect, null);
        }

        if (TextUtils.isEmpty(obj.getContent())) {
            viewHolder.textViewContent.setVisibility(View.GONE);
        } else {
            viewHolder.textViewContent.setVisibility(View.VISIBLE);
            viewHolder.textViewContent.setSayTextView(obj.getContent());
        }

        // The count label appears only for two or more pictures; with 3 pictures it shows the
        // number 3 followed by the picture character.
        if (obj.pictures.size() <= 1) {
            viewHolder.mTextViewPicCount.setVisibility(View.GONE);
        } else {
            viewHolder.mTextViewPicCount.setVisibility(View.VISIBLE);
            viewHolder.mTextViewPicCount.setText(obj.pictures.size() + "图");
        }

        // With no sponsorship both the gift count and its icon are hidden; a positive count shows
        // both with an "X " prefix.
        if (obj.sponsorNum <= 0) {
            viewHolder.textViewGiftCount.setVisibility(View.GONE);
            viewHolder.imageViewGiftCountIcon.setVisibility(View.GONE);
        } else {
            viewHolder.textViewGiftCount.setVisibility(View.VISIBLE);
            viewHolder.imageViewGiftCountIcon.setVisibility(View.VISIBLE);
            viewHolder.textViewGiftCount.setText("X " + ShowNumberUtils.fixCoinsShow(String.valueOf(obj.sponsorNum)));
        }

        // The unique key is written into the tags of the like button, comment count and sponsor
        // count on every bind. The update methods find a visible row by these tags, so a recycled
        // row must never keep an old key.
        viewHolder.mLinearLayoutLeft.setTag(obj.getUniqueKey());
        if (obj.liked) {
            viewHolder.mLinearLayoutLeft.setImageDrawable(R.drawable.fans_love_on);
        } else {
            viewHolder.mLinearLayoutLeft.setImageDrawable(R.drawable.fans_love_normal);
        }

        // A zero or negative like count shows the plain "like" label instead of a number.
        if (obj.ln <= 0) {
            viewHolder.mLinearLayoutLeft.setHintText(mContext.getResources().getString(R.string.lf_dynamic_like));
        } else {
            viewHolder.mLinearLayoutLeft.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(obj.ln)));
        }

        viewHolder.mTextViewCommendCount.setTag(obj.getUniqueKey());
        // Same rule as likes: with no comments the plain label is shown; otherwise the formatted
        // count.
        if (obj.cn <= 0) {
            viewHolder.mTextViewCommendCount.setText(mContext.getResources().getString(R.string.lf_dynamic_comment));
        } else {
            viewHolder.mTextViewCommendCount.setText(ShowNumberUtils.fixCoinsShow(String.valueOf(obj.cn)));
        }

        viewHolder.mTextViewSponsorCount.setTag(obj.getUniqueKey());
        if (obj.sponsorNum <= 0) {
            viewHolder.mTextViewSponsorCount.setText(mContext.getResources().getString(R.string.lf_dynamic_sponsor));
        } else {
            viewHolder.mTextViewSponsorCount.setText(ShowNumberUtils.fixCoinsShow(String.valueOf(obj.sponsorNum)));
        }
        // New listeners are made on every bind so that each one holds the item the row shows now,
        // not the item it showed before it was recycled.
        viewHolder.anchorInfoLayout.setOnClickListener(new MyViewOnClickListener(obj));
        viewHolder.anchorLiveStatue.setOnClickListener(new MyViewOnClickListener(obj));
        viewHolder.anchorFollowLayout.setOnClickListener(new MyViewOnClickListener(obj));
        // The anchorId tag lets mAdapterHandler check that the clicked follow layout still belongs
        // to the same anchor when the response arrives.
        viewHolder.anchorFollowLayout.setTag(obj.anchorId);

        viewHolder.mImageLayout.setOnClickListener(new MyViewOnClickListener(obj));
        viewHolder.mLinearLayoutLeft.setOnClickListener(new MyViewOnClickListener(obj));
        viewHolder.mLinearLayoutCenter.setOnClickListener(new MyViewOnClickListener(obj));
        viewHolder.mLinearLayoutRight.setOnClickListener(new MyViewOnClickListener(obj));
        viewHolder.textViewContent.setOnClickListener(new MyViewOnClickListener(obj));
        // Expanding or tapping the shortened text goes through ExpendContentListener, which does
        // the same role check as a text click.
        viewHolder.textViewContent.setShowTotalContentListener(new ExpendContentListener(obj));

        return convertView;

    }

    /**
     * Appends a page of items and asks the list to rebind; the input list's elements are added to
     * mList, not the list object itself.
     */
    public void addItems(List<FansWallGraphicObject> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears mList and fills it with the given items, used when the whole feed is loaded again;
     * one notifyDataSetChanged call covers both steps.
     */
    public void clearAddItems(List<FansWallGraphicObject> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 当赞助成功时
     *
     * @param obj
     */
    public void updateItemForSponsor(SponsorSucceed obj) {
        // Only the first item with the event's key is changed: its sponsor total grows by
        // obj.count and the current user is inserted into its sponsor links with that count. num
        // then holds the new total for the visible row, e.g. 5 plus a count of 3 gives 8.
        int num = 0;
        for (int i = 0; i < mList.size(); i++) {
            FansWallGraphicObject baseInfo = mList.get(i);
            if (baseInfo.getUniqueKey().equals(obj.mUniqueKey)) {
                baseInfo.sponsorNum += obj.count;
                num = (int) baseInfo.sponsorNum;
                FanWallShowUtil.insertSortSponsorList(baseInfo.sponsorLinks, userinfo, obj.count);
                break;
            }
        }
        // 必须得判断当前显示的itemView是否允许更新UI
        int childCount = mListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mListView.getChildAt(i);
            TextView mTextViewSponsorCount = (TextView) childView.findViewById(R.id.textViewSponsorCount_id);
            TextView textViewGiftCount = (TextView) childView.findViewById(R.id.textViewGiftCount_id);
            ImageView imageViewGiftCountIcon = (ImageView) childView.findViewById(R.id.imageViewGiftCountIcon_id);
            FrameLayout layoutSponsor = (FrameLayout) childView.findViewById(R.id.layout_sponsor_id);
            // Children without these counter views are skipped, so the loop reaches only real feed
            // rows.
            if (mTextViewSponsorCount == null) continue;
            if (textViewGiftCount == null) continue;
            if (imageViewGiftCountIcon == null) continue;
            // Only the first visible row whose tag matches is updated, and the method returns
            // there; a row off screen shows the new total from mList on its next bind.
            String keyTag = (String) mTextViewSponsorCount.getTag();
            if (keyTag != null && keyTag.equals(obj.mUniqueKey)) {
                mTextViewSponsorCount.setText(ShowNumberUtils.fixCoinsShow(String.valueOf(num)));
                textViewGiftCount.setVisibility(View.VISIBLE);
                imageViewGiftCountIcon.setVisibility(View.VISIBLE);
                textViewGiftCount.setText("X " + ShowNumberUtils.fixCoinsShow(String.valueOf(num)));
                // Plays the bounce on the sponsor area so the user sees which counter changed.
                playAnim(layoutSponsor);
                return;
            }
        }
    }

    /**
     * Runs a four-stage scale pulse on both axes, 150 ms per stage and about 600 ms in all: 1 to
     * 1.5, 1.5 to 0.83, 0.83 to 1.05, then 1.05 back to 1. Each stage starts in the previous
     * stage's onAnimationEnd. The listeners are added after start, which still works because the
     * end callback comes later on the same thread.
     */
    public void playAnim(final View view) {
        view.clearAnimation();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1f, 1.5f});
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1f, 1.5f});
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(150);
        animSet.setInterpolator(new BounceInterpolator());
        animSet.playTogether(anim1, anim2);
        animSet.start();

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.5f, 0.83f});
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.5f, 0.83f});
                AnimatorSet animSet = new AnimatorSet();
                animSet.setDuration(150);
                animSet.setInterpolator(new BounceInterpolator());
                animSet.playTogether(anim1, anim2);
                animSet.start();

                animSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.83f, 1.05f});
                        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.83f, 1.05f});
                        AnimatorSet animSet = new AnimatorSet();
                        animSet.setDuration(150);
                        animSet.setInterpolator(new BounceInterpolator());
                        animSet.playTogether(anim1, anim2);
                        animSet.start();

                        animSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.05f, 1f});
                                ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.05f, 1f});
                                AnimatorSet animSet = new AnimatorSet();
                                animSet.setDuration(150);
                                animSet.setInterpolator(new BounceInterpolator());
                                animSet.playTogether(anim1, anim2);
                                animSet.start();
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * 当点赞操作的时候
     *
     * @param obj
     */
    public void updateItemForLike(PariseEventBusObj obj) {
        // The item with the event's key gets one more like and is marked liked, so its next bind
        // shows the filled heart. ln stays 0 when no item matches.
        int ln = 0;
        for (int i = 0; i < mList.size(); i++) {
            FansWallGraphicObject baseInfo = mList.get(i);
            if (baseInfo.getUniqueKey().equals(obj.key)) {
                baseInfo.ln += 1;
                baseInfo.liked = true;
                ln = (int) baseInfo.ln;
                break;
            }
        }

        // 必须得判断当前显示的itemView是否允许更新UI
        int childCount = mListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mListView.getChildAt(i);
            CustomFanWallBtn fanWallPariseBtn = (CustomFanWallBtn) childView.findViewById(R.id.left_layout_id);
            if (fanWallPariseBtn == null) continue;
            String keyTag = (String) fanWallPariseBtn.getTag();
            // Only the first matching visible row is repainted; the tag was set from getUniqueKey
            // in getView.
            if (keyTag != null && keyTag.equals(obj.key)) {
                fanWallPariseBtn.setImageDrawable(R.drawable.fans_love_on);
                fanWallPariseBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(ln)));
                return;
            }
        }
    }

    public void updateItemForCommentAdd(AddCommentEvent addCommentEvent) {
        // Adds one to the comment count of the first item with the event's key and shows the new
        // number on its visible row, if any.
        int cn = 0;
        for (int i = 0; i < mList.size(); i++) {
            FansWallGraphicObject baseInfo = mList.get(i);
            if (baseInfo.getUniqueKey().equals(addCommentEvent.getKey())) {
                baseInfo.cn += 1;
                cn = (int) baseInfo.cn;
                break;
            }
        }

        // 必须得判断当前显示的itemView是否允许更新UI
        int childCount = mListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mListView.getChildAt(i);
            TextView mTextViewCommendCount = (TextView) childView.findViewById(R.id.textViewCommendCount_id);
            if (mTextViewCommendCount == null) continue;
            String keyTag = (String) mTextViewCommendCount.getTag();
            if (keyTag != null && keyTag.equals(addCommentEvent.getKey())) {
                mTextViewCommendCount.setText(ShowNumberUtils.fixCoinsShow(String.valueOf(cn)));
                return;
            }
        }
    }

    public void updateItemForCommentDel(DelCommentEvent obj) {
        // Subtracts one from the matching item's comment count. When the result is zero or below,
        // the row shows the plain comment label instead of a number: 1 becomes 0 and shows the
        // label.
        int cn = 0;
        for (int i = 0; i < mList.size(); i++) {
            FansWallGraphicObject baseInfo = mList.get(i);
            if (baseInfo.getUniqueKey().equals(obj.getmUniqueKey())) {
                baseInfo.cn -= 1;
                cn = (int) baseInfo.cn;
                break;
            }
        }

        // 必须得判断当前显示的itemView是否允许更新UI
        int childCount = mListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mListView.getChildAt(i);
            TextView mTextViewCommendCount = (TextView) childView.findViewById(R.id.textViewCommendCount_id);
            if (mTextViewCommendCount == null) continue;
            String keyTag = (String) mTextViewCommendCount.getTag();
            if (keyTag != null && keyTag.equals(obj.getmUniqueKey())) {
                if (cn <= 0) {
                    mTextViewCommendCount.setText(mContext.getResources().getString(R.string.lf_dynamic_comment));
                    return;
                }
                mTextViewCommendCount.setText(ShowNumberUtils.fixCoinsShow(String.valueOf(cn)));
                return;
            }
        }
    }

    /**
     * Removes only the first item with the event's key and rebinds the list at once; an unknown
     * key leaves the list unchanged.
     */
    public void delItem(DelFeedBodyEvent delFeedBodyEvent) {
        for (int i = 0; i < mList.size(); i++) {
            FansWallGraphicObject baseInfo = mList.get(i);
            if (baseInfo.getUniqueKey().equals(delFeedBodyEvent.getmUniqueKey())) {
                mList.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Only a stored login whose user type is 2 counts as logged in; with no stored login or any
     * other type, the click handlers call login() instead.
     */
    private boolean isLogin() {
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(LibAppApplication.getInstance()).isAnyLoginInfo();
        return userInfo != null && userInfo.mUserType == 2;

    }

    private void login() {
        LoginRegisterUtils.login();
    }

    /**
     * Holds the views of one row so that getView calls findViewById only when a row is first
     * inflated.
     */
    private static final class ViewHolder {
        private RelativeLayout anchorInfoLayout;
        private ImageView anchorImageView; //主播头像
        private TextView anchorName; // 主播名
        private ImageView anchorLevel; // 主播等级
        private LinearLayout anchorLiveStatue; // 直播或者未直播文案的父容器
        private LinearLayout anchorFollowLayout;
        private TextView anchorLiveStatusView; //直播中 文案
        private ImageView anchorFollowImageView; // 关注与取关状态图标
        private TextView anchorFollowNumberView; // 关注数量
        private View anchorFollowNumberDivider; // 关注与分隔符

        private TextView textViewTime;
        private CustomSelectorImageView anchorBigPic;
        private TextView textViewGiftCount;
        private ImageView imageViewGiftCountIcon;
        private CustomEllipsizeTextView textViewContent;
        private CustomFanWallBtn mLinearLayoutLeft;
        private LinearLayout mLinearLayoutCenter;
        private LinearLayout mLinearLayoutRight;
        private RelativeLayout mImageLayout;
        private TextView mTextViewPicCount;
        private TextView mTextViewCommendCount;
        private TextView mTextViewSponsorCount;
    }

    /**
     * One listener class serves every clickable view in a row and chooses the action by the
     * clicked view's id; obj is the item bound when the listener was made.
     */
    private class MyViewOnClickListener implements View.OnClickListener {
        private FansWallGraphicObject obj;

        public MyViewOnClickListener(FansWallGraphicObject obj) {
            this.obj = obj;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_layout_id:
                    // Likes need the network and a login. A post that is already liked does
                    // nothing, so it cannot be liked twice from this list.
                    if (!NetWorkUtil.isNetworkConnected(mContext)) {
                        ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
                        return;
                    }
                    if (isLogin()) {
                        if (!obj.liked) {
                            MobclickAgent.onEvent(mContext, "dynamicsquare_click_like");
                            // The like event is posted and the button animates before the request
                            // goes out; the request has no listener, so the change on screen does
                            // not wait for the server.
                            EventBus.getDefault().post(new PariseEventBusObj((int) obj.getBid(), obj.getType(), obj.anchorId, obj.getUniqueKey()));
                            ((CustomFanWallBtn) v).startAnimation();
                            sendLikeRequest(obj);
                        }
                    } else {
                        login();
                    }
                    break;
                case R.id.center_layout_id:
                    if (isLogin()) {
                        MobclickAgent.onEvent(mContext, "dynamicsquare_resp_click");

                        // With existing comments the role check runs with 5; with none, a comment
                        // event is posted with the item's anchor, bid, type, key and a tag of 1.
                        if (obj.cn > 0) {
                            accessRightAndRoleUtil.getRolesAndRights(obj, 5);
                        } else {
                            DynamicDetailCommentEventObj dynamicCommentEventObj = new DynamicDetailCommentEventObj();
                            dynamicCommentEventObj.anchorId = obj.anchorId;
                            dynamicCommentEventObj.bid = obj.getBid();
                            dynamicCommentEventObj.type = obj.getType();
                            dynamicCommentEventObj.tag = 1;
                            dynamicCommentEventObj.key = obj.getUniqueKey();
                            EventBus.getDefault().post(dynamicCommentEventObj);
                        }
                    } else {
                        login();
                    }
                    break;
                case R.id.right_layout_id:
                    if (isLogin()) {
                        MobclickAgent.onEvent(mContext, "dynamicsquare_spon_click");
                        // The popup gets the feed id and unique key, so a later sponsor-success
                        // event can be matched to this item.
                        if (!sponsorPopuWindow.isShowing())
                            sponsorPopuWindow.show(v, obj.getFeedId(), obj.getUniqueKey());
                    } else {
                        login();
                    }
                    break;
                case R.id.infoLayout_id:

                    if (!NetWorkUtil.isNetworkConnected(mContext)) {
                        ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
                        return;
                    }
                    if (isLogin()) {
                        // A waiting dialog is shown before entering the anchor's wall; the network
                        // is checked first.
                        WaitingProgressDialog.show(mContext, "等待进入动态墙...", true, true);
                        // 点击头像进入动态墙
                        new EnterFansWallUtil(mContext).enterFansWall(obj.anchorId);
                    } else {
                        login();
                    }
                    break;
                case R.id.anchorLiveStatue_id:

                    // Opening a live room needs the network but not a login; it invokes the item's
                    // relatedLink.
                    if (!NetWorkUtil.isNetworkConnected(mContext)) {
                        ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
                        return;
                    }

                    MobclickAgent.onEvent(mContext, "dynamic_enterroon_fromsquare");
                    LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(mContext, obj.relatedLink, 1);
                    break;
                case R.id.anchorFollowLayout:
                    if (isLogin()) {
                        MobclickAgent.onEvent(mContext, "dynamicsquare_follow_click");
                        // The request goes out before mActorId and mTempFollowLayoutView are set.
                        // The response reaches handleMessage through the handler's message queue,
                        // which runs after this click handler returns, so both fields are already
                        // set by then.
                        sendFollowRequest(obj.anchorId);
                        mActorId = obj.anchorId;
                        mTempFollowLayoutView = v;
                    } else {
                        login();
                    }

                    break;

                case R.id.textViewContent_id:
                case R.id.imageLayout_id:
                    // Both cases share this branch. A picture click opens the viewer with every
                    // original and thumbnail URL, starting at index 0, and needs no login; a text
                    // click falls through to the login check below.
                    if (v.getId() == R.id.imageLayout_id) {
                        MobclickAgent.onEvent(mContext, "dynamicsquare_pic_click");
                        List<PictureInfo> pictureInfos = obj.pictures;
                        ArrayList<String> originalUrls = new ArrayList<>();
                        ArrayList<String> thumbnailUrls = new ArrayList<>();
                        for (PictureInfo pictureInfo : pictureInfos) {
                            originalUrls.add(pictureInfo.originalUrl);
                            thumbnailUrls.add(pictureInfo.thumbnailUrl);
                        }
                        Intent intent = new Intent("android.intent.action.garbeto.fanwallimagepageractivity");
                        intent.putExtra("net_image_urls", originalUrls);
                        intent.putExtra("thumb_image_urls", thumbnailUrls);
                        intent.putExtra("image_index", 0);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.activity_zoom_in, 0);//弹出效果
                        return;
                    }
                    if (isLogin()) {
                        accessRightAndRoleUtil.getRolesAndRights(obj, -1);
                    } else {
                        login();
                    }
                    break;
            }

        }
    }


    /**
     * Expanding the full text and clicking it both run the same role check with -1 that a text
     * click runs; a long click does nothing.
     */
    private class ExpendContentListener implements CustomEllipsizeTextView.showTotalContentListener {
        private FansWallGraphicObject obj;

        public ExpendContentListener(FansWallGraphicObject obj) {
            this.obj = obj;
        }

        @Override
        public void showTotalContent() {
            if (isLogin()) {
                accessRightAndRoleUtil.getRolesAndRights(obj, -1);
            } else {
                login();
            }
        }

        @Override
        public void clickTotalText() {
            if (isLogin()) {
                accessRightAndRoleUtil.getRolesAndRights(obj, -1);
            } else {
                login();
            }
        }

        @Override
        public void longclick() {
        }
    }

    /**
     * Posts the anchor id, bid and type. An Activity is passed only when the context is one,
     * otherwise null, and no listener is given, so the response is not read here.
     */
    private void sendLikeRequest(FansWallGraphicObject obj) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("aid", obj.anchorId).add("bid", obj.getBid()).add("type", obj.getType());
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        }
        LFHttpClient.getInstance().postAsync(activity, RestAPI.getInstance().FANS_WALL_PARISE_POST,
                builder.build(), null);
    }

    /**
     * Posts the anchor id as "id"; the response goes to mRequestListener.
     */
    private void sendFollowRequest(String aid) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", aid);
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        }
        LFHttpClient.getInstance().postAsync(activity, RestAPI.getInstance().ATTENTION_ATT_POST,
                builder.build(), mRequestListener);
    }

    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            Message msg = new Message();
            if (response.url.equals(RestAPI.getInstance().ATTENTION_ATT_POST)) {
                msg.what = 21;
                msg.obj = response;
            }
            mAdapterHandler.sendMessage(msg);
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {

        }
    };

    /**
     * Made with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the adapter.
     */
    private Handler mAdapterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    LFHttpClient.OkHttpResponse<String> response = (LFHttpClient.OkHttpResponse<String>) msg.obj;
                    // Only a SUCCESS response code updates anything; other responses are dropped
                    // here.
                    if (response.responseCode.equals("SUCCESS")) {
                        if (mTempFollowLayoutView != null) {
                            // The tag check confirms that the stored layout still shows the anchor
                            // that was followed. If it was recycled for another anchor, only the
                            // toast and the model update run.
                            if (mActorId != null && mActorId.equals(mTempFollowLayoutView.getTag())) {
                                ImageView statusImageView = (ImageView) mTempFollowLayoutView.findViewById(R.id.anchorFollowStatusImageView);
                                statusImageView.setImageResource(R.drawable.ic_square_followed);
                                TextView numberView = (TextView) mTempFollowLayoutView.findViewById(R.id.anchorFollowNumberText);
                                String numberText = numberView.getText().toString();
                                if (StringUtils.isNotEmpty(numberText)) {
                                    // Commas are stripped before parsing, so text such as 1,234
                                    // becomes 1235 before it is formatted again. An empty count,
                                    // shown when there are 10 fans or fewer, is left empty.
                                    long number = Long.parseLong(numberText.replace(",", ""));
                                    ++number;
                                    numberText = ShowNumberUtils.formatNumber(number);
                                    numberView.setText(numberText);
                                }
                                // Fades the follow layout out after the icon changes.
                                new AnimationController().fadeOut(mTempFollowLayoutView, 700, 300);
                            }
                            Toast.makeText(mContext, "已关注，可以收到直播提醒哦", Toast.LENGTH_SHORT).show();
                            // Marks every item by this anchor as followed so later binds hide
                            // their follow buttons.
                            checkOtherFeedFollowStatus(mActorId);
                        }
                    }
                    break;
            }

        }
    };

    // 当某一个条目被执行关注流程的时候，后续刷新将其他相同的关注UI也得重新刷新，否则关注状态不一致
    private void checkOtherFeedFollowStatus(String actorId) {
        // Only the model flags change here, with no notifyDataSetChanged; rows show the new state
        // when getView next binds them.
        for (FansWallGraphicObject fansWallGraphicObject : mList) {
            if (fansWallGraphicObject.anchorId.equals(actorId) && !fansWallGraphicObject.attended) {
                fansWallGraphicObject.attended = true;
            }
        }
    }

    private void checkVisibleFollowStatus() {
        for (FansWallGraphicObject fansWallGraphicObject : mList) {
        }
    }
}
