/*
 * Feeds a ListView with a room's dynamic wall: sign-in, graphic share, mood, publish-failed and
 * notice entries, each bound from one BaseFansWallInfo in the shared data list. getView maps each
 * entry's type code to a row layout, caches the row's child views in a holder, and wires clicks
 * that either open the detail page or post EventBus events for praise, comment and delete. The
 * public update methods patch rows already on screen by scanning the ListView's children for views
 * tagged with an entry's unique key, instead of rebinding. The sponsor button drives a
 * press-and-hold gesture in which a counting thread, a Handler created with the adapter and a
 * surface-view animation share adapter fields to turn hold time into a sponsor count. That count
 * is checked against the cached coin balance before SponsorHelper sends it.
 */
package com.youku.crazytogether.app.modules.ugc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.CommonUtil;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.laifeng.fanswall.fansWallShow.javabean.SendFailedFansWallInfo;
import com.youku.laifeng.fanswall.fansWallShow.widget.FanWallSignLayout;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallSignInObject;
import com.youku.laifeng.ugc.activity.SponsorGuideActivity;
import com.youku.laifeng.ugc.animation.SponsorAnimationSurfaceView;
import com.youku.laifeng.fanswall.contants.MoodContant;
import com.youku.laifeng.ugc.model.BaseFansWallInfo;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.MoodInfo;
import com.youku.laifeng.ugc.model.PictureInfo;
import com.youku.laifeng.ugc.model.Sponsor;
import com.youku.laifeng.ugc.util.AccessRightAndRoleUtilNew;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.ugc.util.FansWallSignalViewLongClickUtil;
import com.youku.laifeng.ugc.util.RoleAndAuthorityUtil;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;
import com.youku.laifeng.ugc.util.SponsorHelper;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomFansWallCommentLayout;
import com.youku.laifeng.ugc.widget.CustomEllipsizeTextView;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.laifeng.ugc.widget.CustomMultiPicDisplayLayout;
import com.youku.laifeng.ugc.widget.OneFrameAnimationView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RoomDynamicAdapter extends BaseAdapter {
    private static final String TAG = "RoomDynamicAdapter";
    /**
     * Row type values handed to the ListView. getItemViewType returns these numbers, some written
     * as plain literals, and each must stay below TYPE_MAX_COUNT because a ListView requires every
     * view type to lie between 0 and getViewTypeCount minus one.
     */
    public static final int TYPE_SIGN_IN_SHOW = 0x2;
    public static final int TYPE_GRAPHIC=0x1;
    public static final int TYPE_MOOD = 0x3;
    public static final int TYPE_PUBLISH_FAILED = 0x4;
    public static final int TYPE_PUBLIC_NOTICE = 0x5;
    private static final int TYPE_NULL = 0x6;
    private static final int TYPE_MAX_COUNT = 0x7;//此处必须和TYPE所有类型数量一致

    private Context mContext = null;
    /**
     * The list is held by reference, not copied: clear() empties the caller's list, and getView,
     * the click handlers and the sponsor gesture all read it live at the moment they run.
     */
    private List<BaseFansWallInfo> mDataList;
    /**
     * Kept so the update methods can walk the rows on screen; getChildCount covers only rows
     * currently laid out, so entries scrolled off screen are not patched and get their state from
     * the entry on their next getView.
     */
    private ListView mListView = null;
    private LayoutInflater mLayoutInflater;
    /**
     * Room-level values filled by the constructor and by updateInfo. The actor avatar URL is shown
     * by every mood row, and mRoomId is read by each detail-page click at the moment it fires.
     */
    private String mActorFaceUrl = "";
    private String mActorId = "";
    private String mRoomId = "";
    /**
     * Set only in the constructor and handed to each sign-in row; updateInfo leaves it unchanged.
     */
    private String anchorName;
    /**
     * Host for the sponsor animations. Both the multi-frame surface view and the one-frame image
     * are added here right after removeAllViews, so at most one animation view sits in it at a
     * time.
     */
    private FrameLayout mFrameLayout = null;
    /**
     * Set while a multi-frame animation is attached and reset to null when the Handler processes
     * STOP or FINISH; stopMultiFrameAnimation checks it for null before calling stop.
     */
    SponsorAnimationSurfaceView mAnimationSurfaceView = null;

    /**
     * Supplies the per-sponsor price used in every cost calculation, sends the sponsor requests
     * and shows the recharge dialog.
     */
    private SponsorHelper mSponsorHelper = null;


    private int mSponsorAnimationIndex = 0;  // play index

    /**
     * Stores the room values, the list and the animation host, and creates the sponsor helper. The
     * price request goes out here because every sponsor cost check in this adapter multiplies a
     * count by getPrice.
     */
    public RoomDynamicAdapter(Context ctx, ListView listView,
                              List<BaseFansWallInfo> dataList, String actorFaceUrl, String actorId, String anchorName, String roomId, FrameLayout frameLayout) {
        mLayoutInflater = LayoutInflater.from(ctx);
        mContext = ctx;
        mListView = listView;
        mDataList = dataList;
        mFrameLayout = frameLayout;
        mActorFaceUrl = actorFaceUrl;
        mActorId = actorId;
        this.anchorName = anchorName;
        mRoomId = roomId;
        mSponsorHelper = new SponsorHelper(mContext);
        mSponsorHelper.requestPrice();  // request price from server for sponsor add
    }

    /**
     * 更新房间页面所需的信息
     */
    public void updateInfo(String actorFaceUrl, String actorId, String roomId){
        // Replaces only the avatar URL, actor id and room id; anchorName and the data list stay as
        // they were. Rows already bound keep the old avatar until getView runs for them again, but
        // their click listeners read mRoomId when clicked, so those clicks use the new room id at
        // once.
        mActorFaceUrl = actorFaceUrl;
        mActorId = actorId;
        mRoomId = roomId;
    }

    /**
     * 清空所有
     */
    public void clear(){
        // Empties the shared list in place, so the list's owner sees it empty as well, then asks
        // the ListView to rebind every row.
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw entry; getView casts it to the class its row type expects.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions and change when entries are
        // inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the entry's own type code to a row type: 11 gives 2 (sign-in), 1 gives
        // TYPE_GRAPHIC, 4 gives 3 (mood), 5 gives 4 (publish failed), 7 gives 5 (notice); any
        // other code, for example 2, falls to TYPE_NULL and is drawn as an empty View. The
        // literals equal TYPE_SIGN_IN_SHOW, TYPE_MOOD, TYPE_PUBLISH_FAILED and TYPE_PUBLIC_NOTICE,
        // which getView's switches compare against.
        BaseFansWallInfo baseFansWallInfo = mDataList.get(position);
        int type = 0;
        switch (baseFansWallInfo.getType()) {
            case 11:   // 签到显示
                type = 2;
                break;
            case 1:   // 图文分享
                type = TYPE_GRAPHIC;
                break;
            case 4:  // 心情分享
                type = 3;
                break;
            case 5:  // local数据发送失败
                type = 4;
                break;
            case 7:  // 公告
                type = 5;
                break;
            default:
                type = TYPE_NULL;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Seven bins cover type values 0 to 6 while getItemViewType returns 1 to 6, so adding a
        // row type means raising this count as well.
        return TYPE_MAX_COUNT;
    }

    /**
     * Holds the notice row's delete button and text; filled in the TYPE_PUBLIC_NOTICE branch of
     * getView and found again through the row tag.
     */
    private static class PublicNoticeViewHolder {
        LinearLayout publicNoticContentDelBtn; // 公告内容外侧删除按钮
        TextView publicNoticContentTv; // 公告内容
    }

    /**
     * 图文分享view holder
     */
    GraphicViewHolder graphicViewHolder = null;

    /**
     * 心情view holder
     */
    MoodViewHolder moodViewHolder = null;

    //签到view holder
    SingInViewHolder singInViewHolder = null;
    //local数据发送失败view holder
    PublishFailedHolder publishFailedHolder = null;

    //公告view holder
    PublicNoticeViewHolder publicNoticeViewHolder = null;

    /**
     * Works in two passes: first create or recover the holder for the row type, then bind the
     * entry. The holders live in adapter fields rather than locals, so setSuccessGraphicView and
     * setFailedGraphicView act on whatever graphicViewHolder this call has just assigned and must
     * only run inside this method after that assignment. Each holder is also set as its row's tag,
     * which is how the recycle branch and the update methods recognise row kinds later.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the ListView has none to recycle. Because
        // getViewTypeCount separates the recycle bins, a recycled convertView is always one made
        // for this position's type.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 2://签到
                    singInViewHolder = new SingInViewHolder();
                    // Inflated with no parent, so the root's layout attributes from the XML are
                    // not applied; the ListView gives the row default layout params when it adds
                    // it.
                    convertView = mLayoutInflater.inflate(R.layout.lf_fan_wall_sign_layout_root, null);
                    singInViewHolder.fanWallSignLayout = (FanWallSignLayout) convertView.findViewById(R.id.layout_id);
                    convertView.setTag(singInViewHolder);
                    break;
                case TYPE_GRAPHIC://图文分享
                    graphicViewHolder = new GraphicViewHolder();
                    convertView = mLayoutInflater.inflate(R.layout.lf_dynamic_attentation_listview_item, null);
                    //主播头像
                    graphicViewHolder.mDynamicPublisherPhotoIv = (ImageView) convertView.findViewById(R.id.dynamic_publisher_photo_iv);
                    //主播等级
                    graphicViewHolder.mDynamicPublisherLevelIv = (ImageView) convertView.findViewById(R.id.dynamic_publisher_level_iv);
                    //主播名字
                    graphicViewHolder.mDynamicPublisherNameTv = (TextView) convertView.findViewById(R.id.dynamic_publisher_name_tv);
                    //主播发送时间
                    graphicViewHolder.mDynamicPublisherTimeTv = (TextView) convertView.findViewById(R.id.dynamic_publisher_time_tv);
                    //图文分享图片区域
                    graphicViewHolder.mCustomMultiPicDisplayLayout = (CustomMultiPicDisplayLayout) convertView.findViewById(R.id.dynamic_custom_gridLayout);
                    //图文分享文字描述
                    graphicViewHolder.mCustomEllipsizeTextView = (CustomEllipsizeTextView) convertView.findViewById(R.id.dynamic_ellipsize_tv);
                    //评论列表
                    graphicViewHolder.mDynamicCommentLayout = (CustomFansWallCommentLayout) convertView.findViewById(R.id.dynamic_comment_layout);
                    //打赏按钮
                    graphicViewHolder.mDynamicSponsorBtn = (CustomFanWallBtn) convertView.findViewById(R.id.dynamic_sponsor_btn);
                    //赞按钮
                    graphicViewHolder.mDynmaicPariseBtn = (CustomFanWallBtn) convertView.findViewById(R.id.dynamic_love_btn);
                    //评论按钮
                    graphicViewHolder.mDynamicCommentBtn = (CustomFanWallBtn) convertView.findViewById(R.id.dynamic_comment_btn);
                    //查看更多
                    graphicViewHolder.mDynamicWatchMoreTv = (TextView) convertView.findViewById(R.id.dynamic_watch_more_tv);
                    //打赏列表
                    graphicViewHolder.mDynamicSponsorLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_sponsor_layout);
                    //打赏的人
                    graphicViewHolder.mDynamicSponsorListTv = (TextView) convertView.findViewById(R.id.dynamic_sponsor_list_tv);
                    //打赏的人上面的分割线
                    graphicViewHolder.mDynamicSponsorDiver = convertView.findViewById(R.id.dynamic_sponsor_diver);
                    //按钮的父控件
                    graphicViewHolder.mDynamicItemBtnParent =(LinearLayout) convertView.findViewById(R.id.item_btn_parent);

                    // The anchor header's background is cleared on every new graphic row, so it
                    // shows no background drawable in this list.
                    graphicViewHolder.mDynamicAttentionAnchorLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_attention_anchor_layout);
                    graphicViewHolder.mDynamicAttentionAnchorLayout.setBackgroundDrawable(null);

                    // Tagging the row with its holder lets the recycle branch below and the update
                    // methods find it again by instanceof.
                    convertView.setTag(graphicViewHolder);
                    break;
                case TYPE_MOOD://心情分享
                    moodViewHolder = new MoodViewHolder();
                    convertView = mLayoutInflater.inflate(R.layout.lf_fans_wall_ancher_mood_item_v2, null);
                    //发送时间
                    moodViewHolder.publishTimeTv = (TextView) convertView.findViewById(R.id.dynamic_publisher_time_tv);
                    //等级图标
                    moodViewHolder.publishRoleIv = (ImageView) convertView.findViewById(R.id.dynamic_publisher_level_iv);
                    //名字信息
                    moodViewHolder.publishNameTv = (TextView) convertView.findViewById(R.id.dynamic_publisher_name_tv);
                   //心情文字
                    moodViewHolder.mood_content_tv = (TextView) convertView.findViewById(R.id.mood_content_tv);
                    //主播头像
                    moodViewHolder.mDynamicPublisherPhotoIv = (ImageView)convertView.findViewById(R.id.dynamic_publisher_photo_iv);
                    //评论信息列表
                    moodViewHolder.fansWallCommentLayout = (CustomFansWallCommentLayout) convertView.findViewById(R.id.dynamic_comment_layout);
                    //评论按钮
                    moodViewHolder.mDynamicCommentBtn = (CustomFanWallBtn) convertView.findViewById(R.id.dynamic_comment_btn);
                    //打赏按钮
                    moodViewHolder.mDynamicSponsorBtn = (CustomFanWallBtn) convertView.findViewById(R.id.dynamic_sponsor_btn);
                    //赞按钮
                    moodViewHolder.mDynmaicPariseBtn = (CustomFanWallBtn) convertView.findViewById(R.id.dynamic_love_btn);
                    //心情主播的图标
                    moodViewHolder.ancherFaceIv = (ImageView) convertView.findViewById(R.id.ancher_photos);
                    //包含主播图标与心情图标的外侧的view
                    moodViewHolder.mRelativeLayout_root__mood = (RelativeLayout) convertView.findViewById(R.id.root__mood_id);
                    //看更多
                    moodViewHolder.mDynamicWatchMoreTv = (TextView)convertView.findViewById(R.id.dynamic_watch_more_tv);
                    //打赏列表
                    moodViewHolder.mDynamicSponsorLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_sponsor_layout);
                    //打赏的人
                    moodViewHolder.mDynamicSponsorListTv = (TextView) convertView.findViewById(R.id.dynamic_sponsor_list_tv);
                    //打赏的人的上面的分割线
                    moodViewHolder.mDynamicSponsorDiver = convertView.findViewById(R.id.dynamic_sponsor_diver);
                    //心情图片
                    moodViewHolder.ancherMoodIv = (ImageView)convertView.findViewById(R.id.ancher_mood);

                    moodViewHolder.mDynamicAttentionAnchorLayout = (RelativeLayout)convertView.findViewById(R.id.dynamic_attention_anchor_layout);
                    moodViewHolder.mDynamicAttentionAnchorLayout.setBackgroundDrawable(null);

                    convertView.setTag(moodViewHolder);
                    break;

                case TYPE_PUBLISH_FAILED://发送失败ＵＩ
                    publishFailedHolder = new PublishFailedHolder();
                    convertView = mLayoutInflater.inflate(R.layout.lf_view_dynamic_publish_failed_notice, null);
                    //内容发送失败控件
                    publishFailedHolder.resendButton = (TextView) convertView.findViewById(R.id.resend_button);
                    //发送失败控件的父控件
                    publishFailedHolder.reSendLayoutContainer = (LinearLayout) convertView.findViewById(R.id.resend_layout);
                    convertView.setTag(publishFailedHolder);
                    break;

                case TYPE_PUBLIC_NOTICE://公告
                    publicNoticeViewHolder = new PublicNoticeViewHolder();
                    convertView = mLayoutInflater.inflate(R.layout.lf_view_dynamic_actor_notice, null);
                    //删除公告
                    publicNoticeViewHolder.publicNoticContentDelBtn = (LinearLayout) convertView.findViewById(R.id.public_notic_content_delbtn);
                    //公告广播内容
                    publicNoticeViewHolder.publicNoticContentTv = (TextView) convertView.findViewById(R.id.public_notic_content_tv);
                    convertView.setTag(publicNoticeViewHolder);
                    break;
                // Unknown types get a bare View with no tag; neither the recycle switch nor the
                // bind switch has a TYPE_NULL case, so such rows stay empty.
                case TYPE_NULL:
                    convertView = new View(mContext);
                    break;
            }
        } else {
            // On recycle only the holder field for this row's type is refreshed from the tag; the
            // other holder fields keep references from earlier calls and are not read during this
            // call.
            switch (getItemViewType(position)) {
                case TYPE_GRAPHIC:
                    graphicViewHolder = (GraphicViewHolder) convertView.getTag();
                    break;
                case TYPE_MOOD:
                    moodViewHolder = (MoodViewHolder) convertView.getTag();
                    break;
                case TYPE_PUBLISH_FAILED:
                    publishFailedHolder = (PublishFailedHolder) convertView.getTag();
                    break;

                case TYPE_PUBLIC_NOTICE:
                    publicNoticeViewHolder = (PublicNoticeViewHolder) convertView.getTag();
                    break;

                case 2:
                    singInViewHolder = (SingInViewHolder) convertView.getTag();
                    break;
            }
        }

        // Binding pass: every view whose state differs between entries is set in both branches of
        // its condition, because a recycled row still shows the previous entry's state until
        // overwritten.
        switch (getItemViewType(position)) {
            case TYPE_GRAPHIC: {
                // The cast assumes entries with type code 1 are FansWallGraphicObject instances;
                // the null check only covers a null slot in the list.
                final FansWallGraphicObject fansWallGraphicObject = (FansWallGraphicObject) getItem(position);
                if (fansWallGraphicObject == null) {
                    break;
                }

                // The unique key is written on the name view and on the button row so that
                // updateSendFailedList and updateSendSuccessList can match this row later; the
                // name view's tag is the one they read.
                final String key = fansWallGraphicObject.getUniqueKey();
                // The name view's params are read once here and passed to whichever header helper
                // runs, which edits them in place.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) graphicViewHolder.mDynamicPublisherNameTv.getLayoutParams();
                graphicViewHolder.mDynamicPublisherNameTv.setTag(key);
                graphicViewHolder.mDynamicItemBtnParent.setTag(key);

                // Scans the whole data list, not just this entry, for any publish-failed entry
                // whose items contain this key; one hit switches the header to the failed look.
                // With n entries each graphic bind costs n checks.
                boolean sendFailed = false;
                for (int i = 0; i < mDataList.size(); i++) {
                    BaseFansWallInfo info = mDataList.get(i);
                    if (info instanceof SendFailedFansWallInfo && ((SendFailedFansWallInfo) info).isExistByKey(key)) {
                        sendFailed = true;
                    }
                }
                // Both helpers edit the same LayoutParams object and each clears the rules the
                // other sets, so a recycled row moving between the failed and the published look
                // keeps no stale anchors.
                if (sendFailed) {
                    setFailedGraphicView(fansWallGraphicObject, layoutParams, key);
                } else {
                    setSuccessGraphicView(fansWallGraphicObject, layoutParams, key);
                }


                // Empty or null content hides the ellipsizing text. Otherwise the text and a fresh
                // listener are set on each bind, so a recycled row opens the detail page for this
                // entry rather than the one it showed before.
                String content = fansWallGraphicObject.getContent();
                if (TextUtils.isEmpty(content)) {
                    graphicViewHolder.mCustomEllipsizeTextView.setVisibility(View.GONE);
                } else {
                    graphicViewHolder.mCustomEllipsizeTextView.setVisibility(View.VISIBLE);
                    graphicViewHolder.mCustomEllipsizeTextView.setSayTextView(content);
                    graphicViewHolder.mCustomEllipsizeTextView.setShowContentListener(new CustomEllipsizeTextView.showTotalContentListener() {
                        @Override
                        public void showTotalContent() {
                            MobclickAgent.onEvent(mContext, "");
                            AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext,
                                    SaveRoleAndRightUtil.getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), -1, fansWallGraphicObject, null, 1, mRoomId);
                        }

                        @Override
                        public void clickTotalText() {
                            MobclickAgent.onEvent(mContext, "");
                            AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext,
                                    SaveRoleAndRightUtil.getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), -1, fansWallGraphicObject, null, 1, mRoomId);
                        }

                        @Override
                        public void longclick() {
                            // Builds the long-press helper for this entry with the extra true
                            // argument and triggers it directly.
                            new FansWallSignalViewLongClickUtil(mContext, fansWallGraphicObject, true).performClick();
                        }

                    });
                }
                // Attached even when the text is hidden, so the handler always refers to the
                // current entry.
                graphicViewHolder.mCustomEllipsizeTextView.setOnLongClickListener(new FansWallSignalViewLongClickUtil(mContext, fansWallGraphicObject, true));

                //图文区域
                List<PictureInfo> pictureInfos = fansWallGraphicObject.pictures;

                // The picture grid is rebuilt from pictures on every bind; how an empty or null
                // list is drawn is left to generateGridChildView.
                graphicViewHolder.mCustomMultiPicDisplayLayout.generateGridChildView(pictureInfos);
                // Both states set the drawable explicitly, so a recycled button never keeps the
                // filled heart of another entry.
                boolean graphicLiked = fansWallGraphicObject.liked;
                if (graphicLiked) {
                    graphicViewHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.lf_fans_love_on);
                } else {
                    graphicViewHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.lf_fans_love_normal);
                }
                // ln is narrowed to int. A positive value is formatted by fixCoinsShow and shown
                // as the hint; zero or below shows the plain like label instead.
                int likedNum = (int) fansWallGraphicObject.ln;
                if (likedNum > 0) {
                    graphicViewHolder.mDynmaicPariseBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(likedNum)));
                } else {
                    graphicViewHolder.mDynmaicPariseBtn.setHintText(mContext.getString(R.string.fans_wall_like));
                }

                // The key stored under R.id.dynamic_love_btn is what updatePariseButton matches.
                // The button is enabled here because a recycled row may still be disabled from a
                // tap on a different entry.
                graphicViewHolder.mDynmaicPariseBtn.setTag(R.id.dynamic_love_btn, key);
                graphicViewHolder.mDynmaicPariseBtn.setEnabled(true);


                //『赞』按钮的点击事件
                graphicViewHolder.mDynmaicPariseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: network first, then login. An entry already liked
                        // does nothing, so repeated taps send no second event.
                        boolean isNetUseable = NetWorkUtil.isNetworkConnected(mContext);
                        if (!isNetUseable) {
                            ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
                            return;
                        }

                        // event bus to do sth. 点赞
                        if (LoginRegisterUtils.isLogin()) {
                            if (!fansWallGraphicObject.liked) {
                                MobclickAgent.onEvent(mContext, "");
                                // The button is disabled before posting so it cannot fire twice
                                // while the request is pending; updatePariseButton re-enables it
                                // and sets the liked look when it is called with this key. This
                                // path posts the four-argument event that carries anchorId, unlike
                                // postPariseEvent used by mood rows.
                                CustomFanWallBtn customFanWallBtn = (CustomFanWallBtn) v;
                                customFanWallBtn.startAnimation();
                                customFanWallBtn.setEnabled(false);
                                EventBus.getDefault().post(new DynamicEvents.PariseEventBusObj(fansWallGraphicObject.getBid(), fansWallGraphicObject.getType(), fansWallGraphicObject.anchorId, fansWallGraphicObject.getUniqueKey()));
                            }
                        } else {
                            LoginRegisterUtils.login();
                            return;
                        }
                    }
                });

                // Tag read by updateAddCommentItem and removeCommentItem to find this row among
                // the visible children.
                graphicViewHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, key);

                //评论信息数组
                List<CommentInfo> commentInfos = fansWallGraphicObject.comments;

                // cn decides the comment area: zero or less shows the plain comment label and
                // hides both the list and the more link; a positive value becomes the hint, and a
                // value above UI_show_cn also shows the more link. For example cn 7 with
                // UI_show_cn 3 shows the link with fixCoinsShow("7") formatted into its text.
                int commentCount = (int) fansWallGraphicObject.cn;
                graphicViewHolder.mDynamicCommentLayout.setCommentType(3);
                // The comment list is generated before the visibility choice, so it is filled even
                // when it ends up hidden.
                graphicViewHolder.mDynamicCommentLayout.generateCommentsLayout(commentInfos, fansWallGraphicObject);

                if (commentCount > 0) {
                    graphicViewHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCount));
                    graphicViewHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);

                    if (commentCount > fansWallGraphicObject.UI_show_cn) {
                        graphicViewHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                        graphicViewHolder.mDynamicWatchMoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(mContext, "");
                                AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext,
                                        SaveRoleAndRightUtil.getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), 5, fansWallGraphicObject, null, 1, mRoomId);
                            }
                        });
                        graphicViewHolder.mDynamicWatchMoreTv.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount))));
                    } else {
                        graphicViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                    }
                } else {
                    graphicViewHolder.mDynamicCommentBtn.setHintText(mContext.getString(R.string.fans_wall_comment));
                    graphicViewHolder.mDynamicCommentLayout.setVisibility(View.GONE);
                    graphicViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                }

                // A comment tap does not open an editor here; it posts a
                // DynamicDetailCommentEventObj with tag 3 and the entry's ids for a subscriber to
                // handle, or starts login when the user is logged out.
                graphicViewHolder.mDynamicCommentBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 评论
                        if (LoginRegisterUtils.isLogin()) {
                            DynamicDetailCommentEventObj dynamicCommentEventObj = new DynamicDetailCommentEventObj();
                            dynamicCommentEventObj.anchorId = fansWallGraphicObject.anchorId;
                            dynamicCommentEventObj.bid = fansWallGraphicObject.getBid();
                            dynamicCommentEventObj.type = fansWallGraphicObject.getType();
                            dynamicCommentEventObj.key = fansWallGraphicObject.getUniqueKey();
                            dynamicCommentEventObj.tag = 3;
                            EventBus.getDefault().post(dynamicCommentEventObj);
                        } else {
                            login();
                            return;
                        }
                    }
                });

                // The whole row opens the detail page on tap and gets the long-press helper; both
                // listeners are replaced on each bind so they hold the current entry.
                convertView.setOnLongClickListener(new FansWallSignalViewLongClickUtil(mContext, fansWallGraphicObject));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "");
                        AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext,
                                SaveRoleAndRightUtil.getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), -1, fansWallGraphicObject, null, 1, mRoomId);
                    }
                });
                break;
            }

            case 2:

                //签到
                singInViewHolder.fanWallSignLayout.setAnchorId(RoomDynamicAdapter.this.mActorId);
                singInViewHolder.fanWallSignLayout.setAnchorName(anchorName);
                // The cast assumes entries with type code 11 are FansWallSignInObject instances;
                // the anchor id and name are handed over before the entry itself.
                singInViewHolder.fanWallSignLayout.initData((FansWallSignInObject) getItem(position));
                break;

            case TYPE_MOOD: {
                // Mood entries share FansWallGraphicObject with graphic rows but use the mood
                // layout. Their header is set directly here rather than through the success or
                // failed helpers, and the publish-failed scan used for graphic rows is not
                // applied.
                final FansWallGraphicObject fansWallMoodObject = (FansWallGraphicObject) getItem(position);
                if (fansWallMoodObject == null) {
                    break;
                }
                long time = fansWallMoodObject.getTime();
                // getThumbnailRule turns the entry's time into the short display text.
                moodViewHolder.publishTimeTv.setText(ReleaseTimeStrategy.getThumbnailRule(time));
                //心情文字
                MoodInfo moodInfo = fansWallMoodObject.moodInfo;
                List<CommentInfo> commentInfos = fansWallMoodObject.comments;
                int commentCount = (int) fansWallMoodObject.cn;
                moodViewHolder.fansWallCommentLayout.setCommentType(3);
                moodViewHolder.fansWallCommentLayout.generateCommentsLayout(commentInfos, fansWallMoodObject);
                if (commentCount > 0) {
                    moodViewHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCount));
                    moodViewHolder.fansWallCommentLayout.setVisibility(View.VISIBLE);

                    if (commentCount > fansWallMoodObject.UI_show_cn) {
                        moodViewHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                        moodViewHolder.mDynamicWatchMoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(mContext, "");
                                AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext,
                                        SaveRoleAndRightUtil.getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), 5, fansWallMoodObject, null, 1, mRoomId);
                            }
                        });
                        moodViewHolder.mDynamicWatchMoreTv.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount))));
                    } else {
                        moodViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                    }
                } else {
                    moodViewHolder.mDynamicCommentBtn.setHintText(mContext.getString(R.string.fans_wall_comment));
                    moodViewHolder.fansWallCommentLayout.setVisibility(View.GONE);
                    moodViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                }

                boolean moodLiked = fansWallMoodObject.liked;
                if (moodLiked) {
                    moodViewHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.lf_fans_love_on);
                } else {
                    moodViewHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.lf_fans_love_normal);
                }
                int ln = (int) fansWallMoodObject.ln;
                if (ln > 0) {
                    moodViewHolder.mDynmaicPariseBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(ln)));
                } else {
                    moodViewHolder.mDynmaicPariseBtn.setHintText(mContext.getString(R.string.fans_wall_like));
                }

                //名字信息
                moodViewHolder.publishNameTv.setText(fansWallMoodObject.nn);
                int role = fansWallMoodObject.role;
                /*******************************************/
                String anchorLevel = fansWallMoodObject.al;
                // Level icon: an anchor shows a level bitmap when al parses to a positive number
                // and LevelStatic returns a bitmap for it; anyone else shows the drawable for
                // their highest role, where -1 means none. Every branch sets the image, clearing
                // it with null when nothing applies, so a recycled row loses the old icon. For
                // example al "0" gives 0 and clears it.
                if (RoleAndAuthorityUtil.haveRole(role, RoleAndAuthorityUtil.role_ancher)) {
                    int anchorLvelInt = ValueUtils.safeValueOf(anchorLevel, 0);
                    if (anchorLvelInt > 0) {
                        Bitmap levelBitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(anchorLevel));
                        if (levelBitmap != null) {
                            moodViewHolder.publishRoleIv.setImageBitmap(levelBitmap);
                        } else {
                            moodViewHolder.publishRoleIv.setImageDrawable(null);
                        }
                    } else {
                        moodViewHolder.publishRoleIv.setImageDrawable(null);
                    }
                } else {
                    int roleResId = RoleAndAuthorityUtil.getMaxRoleDrawable(role);
                    if (roleResId == -1) {
                        moodViewHolder.publishRoleIv.setImageDrawable(null);
                    } else {
                        moodViewHolder.publishRoleIv.setImageResource(roleResId);
                    }
                }

                /**************************************/
                moodViewHolder.mDynmaicPariseBtn.setTag(R.id.dynamic_love_btn, fansWallMoodObject.getUniqueKey());
                moodViewHolder.mDynmaicPariseBtn.setEnabled(true);
                // Same flow as the graphic praise button, but the event is built by
                // postPariseEvent, which fills only bid, key and type.
                moodViewHolder.mDynmaicPariseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isNetUseable = NetWorkUtil.isNetworkConnected(mContext);
                        if (!isNetUseable) {
                            ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
                            return;
                        }
                        // event bus to do sth. 点赞
                        if (LoginRegisterUtils.isLogin()) {
                            if (!fansWallMoodObject.liked) {
                                MobclickAgent.onEvent(mContext, "");
                                CustomFanWallBtn customFanWallBtn = (CustomFanWallBtn) v;
                                customFanWallBtn.startAnimation();
                                customFanWallBtn.setEnabled(false);
                                postPariseEvent(fansWallMoodObject);
                            }
                        } else {
                            LoginRegisterUtils.login();
                            return;
                        }
                    }
                });

                moodViewHolder.mDynamicCommentBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 评论
                        if (LoginRegisterUtils.isLogin()) {
                            DynamicDetailCommentEventObj dynamicCommentEventObj = new DynamicDetailCommentEventObj();
                            dynamicCommentEventObj.anchorId = fansWallMoodObject.anchorId;
                            dynamicCommentEventObj.bid = fansWallMoodObject.getBid();
                            dynamicCommentEventObj.type = fansWallMoodObject.getType();
                            dynamicCommentEventObj.key = fansWallMoodObject.getUniqueKey();
                            dynamicCommentEventObj.tag = 3;
                            EventBus.getDefault().post(dynamicCommentEventObj);
                        } else {
                            LoginRegisterUtils.login();
                            return;
                        }
                    }
                });
                // Only the comment layout and comment button carry the key in mood rows; this
                // branch never tags the mood name view.
                moodViewHolder.fansWallCommentLayout.setTag(fansWallMoodObject.getUniqueKey());
                moodViewHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, fansWallMoodObject.getUniqueKey());

                // Mood rows show the room's actor avatar from mActorFaceUrl in both image views
                // rather than a per-entry image. With an empty URL neither view is touched, so a
                // recycled row keeps whatever it showed before.
                if (!TextUtils.isEmpty(mActorFaceUrl)) {
                    ImageLoader.getInstance().displayImage(RoomDynamicAdapter.this.mActorFaceUrl, moodViewHolder.ancherFaceIv, LFImageLoaderTools.getInstance().getRoundOption());
                    ImageLoader.getInstance().displayImage(RoomDynamicAdapter.this.mActorFaceUrl, moodViewHolder.mDynamicPublisherPhotoIv, LFImageLoaderTools.getInstance().getRoundOption());
                }
                // Cleared first so a recycled row shows no mood picture when the id has no match
                // or no drawable resource exists.
                moodViewHolder.ancherMoodIv.setImageDrawable(null);
                if (moodInfo != null) {
                    // Set before setText so that web URLs in the text are linked when it is
                    // assigned.
                    moodViewHolder.mood_content_tv.setAutoLinkMask(Linkify.WEB_URLS);
                    String moodDesc = moodInfo.desc;
                    if (TextUtils.isEmpty(moodDesc)) {
                        moodViewHolder.mood_content_tv.setText("");
                    } else {
                        // Names are converted first; then expression codes matched by the pattern,
                        // f000 to f107 and g000 to g107, are turned into icons inside a
                        // SpannableString.
                        moodDesc = ExpressionConfig.getInstance().getConvertStringWithRealName(moodDesc);
                        //表情图标
                        final SpannableString contentSb = RegularExpressionUtil.getExpressionString(moodDesc, "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
                        moodViewHolder.mood_content_tv.setText(contentSb);
                    }
                    // 心情id
                    int moodId = (int) moodInfo.moodId;
                    // The mood id is narrowed to int and looked up in MoodContant; the drawable is
                    // then resolved by its name at runtime.
                    UGCPublicEvents.Mood mood = MoodContant.findMoodByID(moodId);
                    if (mood != null) {
                        // getIdentifier returns 0 for a missing drawable, in which case the mood
                        // image stays empty.
                        int id = mContext.getResources().getIdentifier(mood.drawableName, "drawable", mContext.getPackageName());
                        if (id > 0) {
                            moodViewHolder.ancherMoodIv.setImageDrawable(mContext.getResources().getDrawable(id));
                        }
                    }
                } else {
                    moodViewHolder.mood_content_tv.setText("");
                }

                /*****************打赏功能区*******************/

                if (!TextUtils.isEmpty(fansWallMoodObject.getFeedId())) {
                    //如果有打赏的feedid
                    UIUtil.setGone(moodViewHolder.mDynamicSponsorBtn, false);
                    // Mood rows need only a feed id to show the sponsor area; graphic rows also
                    // require the anchor role.
                    UIUtil.setGone(moodViewHolder.mDynamicSponsorDiver, false);

                    //打赏数大于0 则显示具体打赏的人
                    int spNum = (int) fansWallMoodObject.sponsorNum;
                    // A positive sponsorNum becomes the button hint and the sponsor name list is
                    // built from sponsorLinks; otherwise the list is hidden and the plain sponsor
                    // label shows.
                    if (spNum > 0) {
                        moodViewHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(spNum)));
                        UIUtil.setGone(moodViewHolder.mDynamicSponsorLayout, false);
                        FanWallShowUtil.makeSponsorList(moodViewHolder.mDynamicSponsorListTv, fansWallMoodObject.sponsorLinks, mContext);
                    } else {
                        UIUtil.setGone(moodViewHolder.mDynamicSponsorLayout, true);
                        moodViewHolder.mDynamicSponsorBtn.setHintText(mContext.getString(R.string.fans_wall_sponsor));
                    }

                    //设置打赏的标记 表示哪条信息的打赏,  以及按钮触摸事件
                    moodViewHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, fansWallMoodObject.getUniqueKey());
                    // A new SponsorTouchListener per bind ties the gesture to this entry, while
                    // the gesture state it drives lives in adapter fields shared by every row.
                    moodViewHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(fansWallMoodObject));
                } else {
                    //如果没有打赏的feedid
                    UIUtil.setGone(moodViewHolder.mDynamicSponsorBtn, true);
                    UIUtil.setGone(moodViewHolder.mDynamicSponsorDiver, true);
                    UIUtil.setGone(moodViewHolder.mDynamicSponsorLayout, true);
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "");
                        AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext,
                                SaveRoleAndRightUtil.getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), -1, fansWallMoodObject, null, 1, mRoomId);
                    }
                });
                convertView.setOnLongClickListener(new FansWallSignalViewLongClickUtil(mContext, fansWallMoodObject));
                break;
            }

            case TYPE_PUBLISH_FAILED:  // 内容发送失败提示
                // Rebuilds one button per failed item on every bind; removeAllViews runs first so
                // a recycled container does not collect buttons from earlier binds. An empty
                // failedItems list hides the container instead.
                SendFailedFansWallInfo sendFailedFansWallInfo = (SendFailedFansWallInfo) getItem(position);
                int failedSize = sendFailedFansWallInfo.failedItems.size();
                if (failedSize > 0) {
                    UIUtil.setGone(publishFailedHolder.reSendLayoutContainer, false);
                    publishFailedHolder.reSendLayoutContainer.removeAllViews();
                    for (int i = 0; i < failedSize; i++) {
                        final SendFailedFansWallInfo.FailedItem item = sendFailedFansWallInfo.failedItems.get(i);
                        TextView textView = new TextView(mContext);
                        textView.setBackgroundResource(R.drawable.lf_background_dynamic_public_failed_button);
                        textView.setPadding(Utils.DpToPx(14), Utils.DpToPx(8), Utils.DpToPx(14), Utils.DpToPx(8));
                        textView.setText("内容发送失败");
                        textView.setClickable(true);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        textView.setTextColor(mContext.getResources().getColor(R.color.lf_color_828282));
                        // The button's tag is the failed item's key; updateSendSuccessList later
                        // finds and removes this button by that tag.
                        textView.setTag(item.key);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Looks the entry up by key at click time rather than capturing
                                // it, then opens the detail page for each graphic entry whose key
                                // matches; entries of other classes with the same key are skipped.
                                String key = (String)view.getTag();
                                for (int i2 = 0; i2 < mDataList.size(); i2++) {
                                    BaseFansWallInfo baio = mDataList.get(i2);
                                    if (key.equals(baio.getUniqueKey()) && baio instanceof FansWallGraphicObject) {
                                        FansWallGraphicObject fobj = (FansWallGraphicObject)baio;
                                        MobclickAgent.onEvent(mContext, "");
                                        AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext,
                                                SaveRoleAndRightUtil.getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), -1, fobj, null, 1, mRoomId);
                                    }
                                }
                            }
                        });
                        LinearLayout.LayoutParams btnParam = null;
                        // The first button gets no top margin and each later one 8dp, spacing the
                        // stack without a gap above the first.
                        if (i != 0) {
                            btnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            btnParam.topMargin = Utils.DpToPx(8);
                        } else {
                            btnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        }
                        publishFailedHolder.reSendLayoutContainer.addView(textView, btnParam);
                    }
                } else {
                    UIUtil.setGone(publishFailedHolder.reSendLayoutContainer, true);
                }
                break;

            case TYPE_PUBLIC_NOTICE:
                // Notice entries are read as FansWallGraphicObject and show only their content.
                // The delete button posts a DelFeedBodyEvent with the key and true rather than
                // changing the list here.
                final FansWallGraphicObject fansWallPublicNoticeObject = (FansWallGraphicObject) getItem(position);
                publicNoticeViewHolder.publicNoticContentTv.setText(fansWallPublicNoticeObject.getContent());
                publicNoticeViewHolder.publicNoticContentDelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //del
                        EventBus.getDefault().post(new DynamicEvents.DelFeedBodyEvent(fansWallPublicNoticeObject.getUniqueKey(), true));
                    }
                });
                break;
        }

        return convertView;
    }


    /**
     * @Description: 设置图文分享可见状态
     * @param @param fansWallGraphicObject
     * @param @param nnParam
     * @param @param key
     * @return void
     */
    private void setSuccessGraphicView(final FansWallGraphicObject fansWallGraphicObject, RelativeLayout.LayoutParams nnParam, final String key) {

        // Restores the normal header and shows the action buttons for a published graphic entry.
        // It relies on graphicViewHolder having been assigned by getView for this row and on
        // nnParam being the name view's own LayoutParams.
        UIUtil.setGone(graphicViewHolder.mDynamicItemBtnParent, false);

        String furl = fansWallGraphicObject.furl;
        RelativeLayout.LayoutParams timeParam = (RelativeLayout.LayoutParams) graphicViewHolder.mDynamicPublisherTimeTv.getLayoutParams();
        UIUtil.setGone(graphicViewHolder.mDynamicPublisherTimeTv, false);
        UIUtil.setGone(graphicViewHolder.mDynamicPublisherLevelIv, false);
        // Without an avatar URL the photo is hidden, the name moves to the parent's top left and
        // the time to its top right with a 10dp right margin. addRule(verb, 0) drops a rule; that
        // is needed because the same params may still hold anchors from the other branch or from
        // the failed look.
        if (TextUtils.isEmpty(furl)) {
            UIUtil.setGone(graphicViewHolder.mDynamicPublisherPhotoIv, true);
            nnParam.addRule(RelativeLayout.RIGHT_OF, 0);
            nnParam.addRule(RelativeLayout.ALIGN_TOP, 0);
            nnParam.addRule(RelativeLayout.CENTER_VERTICAL,0);
            nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            nnParam.leftMargin = Utils.DpToPx(0);
            graphicViewHolder.mDynamicPublisherNameTv.setLayoutParams(nnParam);

            timeParam.addRule(RelativeLayout.ALIGN_LEFT, 0);
            timeParam.addRule(RelativeLayout.BELOW, 0);
            timeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            timeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            timeParam.rightMargin = Utils.DpToPx(10);
            timeParam.topMargin = 0;
            graphicViewHolder.mDynamicPublisherTimeTv.setLayoutParams(timeParam);
        } else {
            // With an avatar the name sits right of the photo, aligned to its top with a 10dp gap,
            // and the time goes below the name with 5dp above it. The photo is set back to 40dp
            // because the failed look shrinks it to 27dp.
            UIUtil.setGone(graphicViewHolder.mDynamicPublisherPhotoIv, false);
            nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            nnParam.addRule(RelativeLayout.CENTER_VERTICAL,0);
            nnParam.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
            nnParam.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);
            nnParam.leftMargin = Utils.DpToPx(10);
            graphicViewHolder.mDynamicPublisherNameTv.setLayoutParams(nnParam);

            timeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            timeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            timeParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.dynamic_publisher_name_tv);
            timeParam.addRule(RelativeLayout.BELOW, R.id.dynamic_publisher_name_tv);
            timeParam.topMargin = Utils.DpToPx(5);
            graphicViewHolder.mDynamicPublisherTimeTv.setLayoutParams(timeParam);

            // The URL is stored as the photo's tag; updateSendSuccessList compares against this
            // tag to avoid reloading the same image.
            graphicViewHolder.mDynamicPublisherPhotoIv.setTag(furl);
            RelativeLayout.LayoutParams photoParam = (RelativeLayout.LayoutParams) graphicViewHolder.mDynamicPublisherPhotoIv.getLayoutParams();
            photoParam.width = Utils.DpToPx(40);
            photoParam.height = Utils.DpToPx(40);
            graphicViewHolder.mDynamicPublisherPhotoIv.setLayoutParams(photoParam);
            ImageLoader.getInstance().displayImage(furl, graphicViewHolder.mDynamicPublisherPhotoIv, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null);
        }

        String nn = fansWallGraphicObject.nn;
        // Disabling the name stops the detail click that setFailedGraphicView installs, since a
        // disabled view performs no click; 16sp undoes the failed look's 11sp.
        graphicViewHolder.mDynamicPublisherNameTv.setEnabled(false);
        graphicViewHolder.mDynamicPublisherNameTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_2d2d2d));
        if (TextUtils.isEmpty(nn)) {
            graphicViewHolder.mDynamicPublisherNameTv.setText("");
        } else {
            graphicViewHolder.mDynamicPublisherNameTv.setText(nn);
        }
        graphicViewHolder.mDynamicPublisherNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        graphicViewHolder.mDynamicPublisherTimeTv.setText(ReleaseTimeStrategy.getThumbnailRule(fansWallGraphicObject.getTime()));

        int role = fansWallGraphicObject.role;
        /*************************************/
        String anchorLevel = fansWallGraphicObject.al;
        boolean isAncherRole = RoleAndAuthorityUtil.haveRole(role, RoleAndAuthorityUtil.role_ancher);
        // Anchor level bitmaps use wrap_content, role icons a fixed 17dp square. The size is set
        // in each case because the same ImageView alternates between the two kinds as rows are
        // recycled.
        if (isAncherRole) {
            int anchorLvelInt = ValueUtils.safeValueOf(anchorLevel, 0);
            if (anchorLvelInt > 0) {
                Bitmap levelBitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(anchorLevel));
                if (levelBitmap != null) {
                    RelativeLayout.LayoutParams levelparams = (RelativeLayout.LayoutParams) graphicViewHolder.mDynamicPublisherLevelIv.getLayoutParams();
                    levelparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    levelparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    graphicViewHolder.mDynamicPublisherLevelIv.setLayoutParams(levelparams);
                    graphicViewHolder.mDynamicPublisherLevelIv.setVisibility(View.VISIBLE);
                    graphicViewHolder.mDynamicPublisherLevelIv.setImageBitmap(levelBitmap);
                } else {
                    graphicViewHolder.mDynamicPublisherLevelIv.setVisibility(View.GONE);
                }
            } else {
                graphicViewHolder.mDynamicPublisherLevelIv.setVisibility(View.GONE);
            }
        } else {
            int roleResId = RoleAndAuthorityUtil.getMaxRoleDrawable(role);
            if (roleResId == -1) {
                graphicViewHolder.mDynamicPublisherLevelIv.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams levelparams = (RelativeLayout.LayoutParams) graphicViewHolder.mDynamicPublisherLevelIv.getLayoutParams();
                levelparams.width = Utils.DpToPx(17);
                levelparams.height = Utils.DpToPx(17);
                graphicViewHolder.mDynamicPublisherLevelIv.setLayoutParams(levelparams);
                graphicViewHolder.mDynamicPublisherLevelIv.setVisibility(View.VISIBLE);
                graphicViewHolder.mDynamicPublisherLevelIv.setImageResource(roleResId);
            }
        }
        /*************************************/
        /*****************打赏功能区*******************/

        String feedId = fansWallGraphicObject.getFeedId();

        //需要两个条件才能显示打赏:
        //1 是大主播 2 要有feedid
        if (isAncherRole && !TextUtils.isEmpty(feedId)) {
            //如果有打赏的feedid
            UIUtil.setGone(graphicViewHolder.mDynamicSponsorBtn, false);
            // The sponsor area shows only when both conditions hold: anchor role and a non-empty
            // feed id.
            UIUtil.setGone(graphicViewHolder.mDynamicSponsorDiver, false);

            //打赏数大于0 则显示具体打赏的人
            int spNum = (int) fansWallGraphicObject.sponsorNum;
            if (spNum > 0) {
                graphicViewHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(spNum)));
                UIUtil.setGone(graphicViewHolder.mDynamicSponsorLayout, false);
                FanWallShowUtil.makeSponsorList(graphicViewHolder.mDynamicSponsorListTv, fansWallGraphicObject.sponsorLinks, mContext);
            } else {
                UIUtil.setGone(graphicViewHolder.mDynamicSponsorLayout, true);
                graphicViewHolder.mDynamicSponsorBtn.setHintText(mContext.getString(R.string.fans_wall_sponsor));
            }

        } else {
            //如果没有打赏的feedid
            UIUtil.setGone(graphicViewHolder.mDynamicSponsorBtn, true);
            UIUtil.setGone(graphicViewHolder.mDynamicSponsorDiver, true);
            UIUtil.setGone(graphicViewHolder.mDynamicSponsorLayout, true);
        }

        //设置打赏的标记 表示哪条信息的打赏 以及按钮触摸事件
        graphicViewHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, key);
        // The touch listener is attached even when the sponsor button is hidden, so it always
        // refers to the current entry.
        graphicViewHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(fansWallGraphicObject));
    }

    /**
     * @Description: 图文分享发送失败
     * @param @param fansWallGraphicObject
     * @param @param nnParam
     * @param @param
     * @return void
     */
    private void setFailedGraphicView(final FansWallGraphicObject fansWallGraphicObject, RelativeLayout.LayoutParams nnParam, final String key) {

        // Shows the publish-failed header: the action buttons, time and level icon are hidden, the
        // photo becomes a 27dp failure icon, and the name becomes an 11sp hint that opens the
        // detail page. Clearing the photo tag makes updateSendSuccessList reload the avatar when
        // the entry is later published.
        UIUtil.setGone(graphicViewHolder.mDynamicItemBtnParent, true);

        UIUtil.setGone(graphicViewHolder.mDynamicPublisherPhotoIv, false);
        UIUtil.setGone(graphicViewHolder.mDynamicPublisherTimeTv, true);
        UIUtil.setGone(graphicViewHolder.mDynamicPublisherLevelIv, true);

        RelativeLayout.LayoutParams photoParam = (RelativeLayout.LayoutParams) graphicViewHolder.mDynamicPublisherPhotoIv.getLayoutParams();
        photoParam.width = Utils.DpToPx(27);
        photoParam.height = Utils.DpToPx(27);
        graphicViewHolder.mDynamicPublisherPhotoIv.setLayoutParams(photoParam);

        graphicViewHolder.mDynamicPublisherPhotoIv.setImageResource(R.drawable.lf_send_failure);
        graphicViewHolder.mDynamicPublisherPhotoIv.setTag(null);

        // Clears the rules the published layout may have set and centres the hint vertically to
        // the right of the icon with a 10dp gap.
        nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        nnParam.addRule(RelativeLayout.ALIGN_TOP, 0);
        nnParam.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
        nnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        nnParam.leftMargin = Utils.DpToPx(10);

        graphicViewHolder.mDynamicPublisherNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        graphicViewHolder.mDynamicPublisherNameTv.setLayoutParams(nnParam);
        graphicViewHolder.mDynamicPublisherNameTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_fb8552));
        graphicViewHolder.mDynamicPublisherNameTv.setText(R.string.app_fans_sendfailed_hint);
        // Enabled so the click listener below fires; setSuccessGraphicView disables it again.
        graphicViewHolder.mDynamicPublisherNameTv.setEnabled(true);
        graphicViewHolder.mDynamicPublisherNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "");
                AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext,
                        SaveRoleAndRightUtil.getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), -1, fansWallGraphicObject, null, 1, mRoomId);
            }
        });
    }

    /**
     * Patches the praise button of the visible row tagged with key: liked drawable, ln formatted
     * as the hint, and enabled again. Only the first matching row is changed; rows off screen take
     * their state from the entry on their next bind.
     */
    public void updatePariseButton(String key, int ln) {
        int childCount = mListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mListView.getChildAt(i);
            // findViewById returns null for rows without this button, such as sign-in or notice
            // rows, so those are skipped.
            CustomFanWallBtn fanWallPariseBtn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_love_btn);
            if (fanWallPariseBtn != null) {
                String keyTag = (String) fanWallPariseBtn.getTag(R.id.dynamic_love_btn);
                if (keyTag != null && keyTag.equals(key)) {
                    fanWallPariseBtn.setImageDrawable(R.drawable.lf_fans_love_on);
                    fanWallPariseBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(ln)));
                    fanWallPariseBtn.setEnabled(true);
                    return;
                }
            }
        }
    }

    /**
     * @Description: 更新打赏的信息
     * @param @param fansWallGraphicObject
     * @return void
     */
    public void updateSponsorButton(FansWallGraphicObject fansWallGraphicObject) {
        // Finds the visible row whose sponsor button carries this entry's key, shows its sponsor
        // list and rewrites the number text, the name list and the button hint from sponsorNum and
        // sponsorLinks. The numbers come from the object as passed; nothing is added here.
        String key = fansWallGraphicObject.getUniqueKey();
        int ln = (int) fansWallGraphicObject.sponsorNum;
        List<Sponsor> sponsorList = fansWallGraphicObject.sponsorLinks;
        int childCount = mListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mListView.getChildAt(i);
            CustomFanWallBtn sponsorBtn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_sponsor_btn);
            if (sponsorBtn != null) {


                String keyTag = (String) sponsorBtn.getTag(R.id.dynamic_sponsor_btn);
                if (keyTag != null && keyTag.equals(key)) {

                    TextView dynamicSponsorNumTv = (TextView) childView.findViewById(R.id.dynamic_sponsor_num_tv);
                    TextView dynamicSponsorListTv = (TextView) childView.findViewById(R.id.dynamic_sponsor_list_tv);
                    LinearLayout dynamicSponsorLayout = (LinearLayout) childView.findViewById(R.id.dynamic_sponsor_layout);
                    UIUtil.setGone(dynamicSponsorLayout, false);

                    // makeSponsorNum builds the number text from sponsorNum narrowed to int.
                    dynamicSponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(ln, mContext));
                    FanWallShowUtil.makeSponsorList(dynamicSponsorListTv, sponsorList, mContext);

                    sponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(ln)));
                    return;
                }
            }
        }
    }

    /**
     * @Description: 给事件总线发送点赞事件
     * @param 点赞的主体数据, 包括 父key, 点赞的bid号,类型
     * @return void
     */
    private void postPariseEvent(FansWallGraphicObject fansWallGraphicObject) {
        // Builds the praise event with only bid, key and type; anchorId is left unset, unlike the
        // event the graphic praise button posts through the four-argument constructor.
        DynamicEvents.PariseEventBusObj pariseEventBusObj = new DynamicEvents.PariseEventBusObj();
        pariseEventBusObj.bid = fansWallGraphicObject.getBid();
        pariseEventBusObj.key = fansWallGraphicObject.getUniqueKey();
        pariseEventBusObj.type = fansWallGraphicObject.getType();
        EventBus.getDefault().post(pariseEventBusObj);
    }

    /**
     * 更新发送失败的数据
     *
     * @param failedItem
     */
    public void updateSendFailedList(String index, final SendFailedFansWallInfo.FailedItem failedItem) {
        // Reacts to one item failing: every visible publish-failed row gets a new button for the
        // item's key, and any visible graphic or mood row whose name tag equals that key switches
        // to the failed header. Only views change here; a later getView shows the failed look only
        // if mDataList holds a publish-failed entry listing the key.
        int childCount = mListView.getChildCount();

        //其中有一条发送失败
        String key = failedItem.key;
        LinearLayout.LayoutParams btnParam = null;
        for (int i = 0; i < childCount; i++) {
            View childView = mListView.getChildAt(i);
            Object tag = childView.getTag();
            // Row kind is read from the holder class in the row tag; TYPE_NULL rows carry no tag
            // and sign-in rows hold a SingInViewHolder, so both match neither branch.
            if (tag instanceof PublishFailedHolder) {
                LinearLayout container = (LinearLayout) childView.findViewById(R.id.resend_layout);
                TextView textView = new TextView(mContext);
                textView.setBackgroundResource(R.drawable.lf_background_dynamic_public_failed_button);
                textView.setPadding(Utils.DpToPx(14), Utils.DpToPx(8), Utils.DpToPx(14), Utils.DpToPx(8));
                textView.setText("内容发送失败");
                textView.setClickable(true);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(mContext.getResources().getColor(R.color.lf_color_828282));
                textView.setTag(key);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String key = (String) view.getTag();
                        for (int i = 0; i < mDataList.size(); i++) {
                            BaseFansWallInfo baio = mDataList.get(i);
                            if (key.equals(baio.getUniqueKey()) && baio instanceof FansWallGraphicObject) {
                                FansWallGraphicObject fobj = (FansWallGraphicObject) baio;
                                MobclickAgent.onEvent(mContext, "");
                                AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext,
                                        SaveRoleAndRightUtil.getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), -1, fobj, null, 1, mRoomId);
                            }
                        }
                    }
                });
                // Same spacing rule as in getView: no margin for the first button in the
                // container, 8dp above any later one.
                if (container.getChildCount() > 0) {
                    btnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    btnParam.topMargin = Utils.DpToPx(8);
                } else {
                    btnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                container.addView(textView, btnParam);
            } else if (tag instanceof GraphicViewHolder || tag instanceof MoodViewHolder) {
                TextView dynamicPublisherNameTv = (TextView) childView.findViewById(R.id.dynamic_publisher_name_tv);
                RelativeLayout.LayoutParams nnParam = (RelativeLayout.LayoutParams) dynamicPublisherNameTv.getLayoutParams();
                // The name view's tag holds the key set by getView for graphic rows, or the new
                // key set by updateSendSuccessList.
                String uniqueKey = (String) dynamicPublisherNameTv.getTag();
                if (uniqueKey != null && uniqueKey.equals(key)) {
                    ImageView mDynamicPublisherPhotoIv = (ImageView) childView.findViewById(R.id.dynamic_publisher_photo_iv);
                    RelativeLayout.LayoutParams photoParam = (RelativeLayout.LayoutParams) mDynamicPublisherPhotoIv.getLayoutParams();
                    photoParam.width = Utils.DpToPx(27);
                    photoParam.height = Utils.DpToPx(27);
                    mDynamicPublisherPhotoIv.setLayoutParams(photoParam);

                    ImageView mDynamicPublisherLevelIv = (ImageView) childView.findViewById(R.id.dynamic_publisher_level_iv);
                    TextView mDynamicPublisherTimeTv = (TextView) childView.findViewById(R.id.dynamic_publisher_time_tv);

                    UIUtil.setGone(mDynamicPublisherPhotoIv, false);
                    UIUtil.setGone(mDynamicPublisherTimeTv, true);
                    UIUtil.setGone(mDynamicPublisherLevelIv, true);

                    mDynamicPublisherPhotoIv.setImageResource(R.drawable.lf_send_failure);
                    // Cleared for the same reason as in setFailedGraphicView: a null tag makes
                    // updateSendSuccessList reload the avatar later.
                    mDynamicPublisherPhotoIv.setTag(null);
                    nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    nnParam.addRule(RelativeLayout.ALIGN_TOP, 0);
                    nnParam.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
                    nnParam.addRule(RelativeLayout.CENTER_VERTICAL);
                    nnParam.leftMargin = Utils.DpToPx(10);

                    dynamicPublisherNameTv.setLayoutParams(nnParam);
                    dynamicPublisherNameTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_fb8552));
                    dynamicPublisherNameTv.setText(R.string.app_fans_sendfailed_hint);
                    dynamicPublisherNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    dynamicPublisherNameTv.setEnabled(true);
                    // This listener reads the key back from the name view's tag at click time and
                    // stops at the first graphic entry with that key.
                    dynamicPublisherNameTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String key = (String) v.getTag();
                            for (int i = 0; i < mDataList.size(); i++) {
                                BaseFansWallInfo baio = mDataList.get(i);
                                if (key.equals(baio.getUniqueKey()) && baio instanceof FansWallGraphicObject) {
                                    FansWallGraphicObject fobj = (FansWallGraphicObject) baio;
                                    AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext,
                                            SaveRoleAndRightUtil.getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), -1, fobj, null, 1, mRoomId);
                                    break;
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 更新发送成功的数据
     *
     * @param fansWallGraphicObject
     */
    public void updateSendSuccessList(String tmpKey, FansWallGraphicObject fansWallGraphicObject) {
        // Reacts to a temporary entry being published under a new key: its button is removed from
        // visible publish-failed rows, and the visible graphic or mood row still tagged with
        // tmpKey is retagged with the new key and given the normal header, action buttons and
        // sponsor area. Retagging lets later praise, comment and sponsor updates, which match on
        // the new key, find this row.
        int childCount = mListView.getChildCount();

        //其中有一条发送成功
        String newKey = fansWallGraphicObject.getUniqueKey();

        for (int i = 0; i < childCount; i++) {
            View childView = mListView.getChildAt(i);
            Object tag = childView.getTag();
            if (tag instanceof PublishFailedHolder) {
                LinearLayout container = (LinearLayout) childView.findViewById(R.id.resend_layout);
                // findViewWithTag compares tags with equals and returns the button whose tag is
                // tmpKey, as set by getView or updateSendFailedList.
                View containerChildView = container.findViewWithTag(tmpKey);
                if (containerChildView != null) {
                    container.removeView(containerChildView);
                }
            } else if (tag instanceof GraphicViewHolder || tag instanceof MoodViewHolder) {
                TextView dynamicPublisherNameTv = (TextView) childView.findViewById(R.id.dynamic_publisher_name_tv);
                // The 16sp size is applied to the name of every visible graphic or mood row,
                // before the key test, not only to the matching one.
                dynamicPublisherNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                String uniqueKey = (String) dynamicPublisherNameTv.getTag();
                if (uniqueKey != null && uniqueKey.equals(tmpKey)) {

                    // The action button row hidden by the failed look is shown again.
                    LinearLayout itemBtnParentRoot = (LinearLayout) childView.findViewById(R.id.item_btn_parent);
                    UIUtil.setGone(itemBtnParentRoot, false);
                    //打赏按钮
                    CustomFanWallBtn fan_wall_sponsor_btn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_sponsor_btn);
                    //评论按钮
                    CustomFanWallBtn fan_wall_comment_btn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_comment_btn);
                    //赞按钮
                    CustomFanWallBtn fan_wall_praise_btn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_love_btn);

                    View mDynamicSponsorDiver = childView.findViewById(R.id.dynamic_sponsor_diver);

                    // All four tags move to the new key so updatePariseButton,
                    // updateAddCommentItem, removeCommentItem, updateSponsorButton and later calls
                    // here all find this row.
                    fan_wall_praise_btn.setTag(R.id.dynamic_love_btn, newKey);
                    fan_wall_comment_btn.setTag(R.id.dynamic_comment_btn, newKey);

                    fan_wall_sponsor_btn.setTag(R.id.dynamic_sponsor_btn, newKey);
                    dynamicPublisherNameTv.setTag(newKey);

                    // Praise and comment hints are reset to their plain labels rather than counts,
                    // since the newly published entry starts fresh.
                    fan_wall_praise_btn.setHintText(mContext.getString(R.string.fans_wall_like));
                    fan_wall_comment_btn.setHintText(mContext.getString(R.string.fans_wall_comment));


                    RelativeLayout.LayoutParams nnParam = (RelativeLayout.LayoutParams) dynamicPublisherNameTv.getLayoutParams();

                    ImageView mDynamicPublisherPhotoIv = (ImageView) childView.findViewById(R.id.dynamic_publisher_photo_iv);
                    ImageView mDynamicPublisherLevelIv = (ImageView) childView.findViewById(R.id.dynamic_publisher_level_iv);
                    TextView mDynamicPublisherTimeTv = (TextView) childView.findViewById(R.id.dynamic_publisher_time_tv);
                    String furl = fansWallGraphicObject.furl;
                    RelativeLayout.LayoutParams timeParam = (RelativeLayout.LayoutParams) mDynamicPublisherTimeTv.getLayoutParams();
                    UIUtil.setGone(mDynamicPublisherTimeTv, false);
                    UIUtil.setGone(mDynamicPublisherLevelIv, false);
                    // Header layout follows the same two cases as setSuccessGraphicView, with and
                    // without an avatar URL, clearing the opposite rules on the shared params.
                    if (TextUtils.isEmpty(furl)) {
                        UIUtil.setGone(mDynamicPublisherPhotoIv, true);
                        nnParam.addRule(RelativeLayout.RIGHT_OF, 0);
                        nnParam.addRule(RelativeLayout.ALIGN_TOP, 0);
                        nnParam.addRule(RelativeLayout.CENTER_VERTICAL,0);
                        nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        nnParam.leftMargin = Utils.DpToPx(0);
                        dynamicPublisherNameTv.setLayoutParams(nnParam);

                        timeParam.addRule(RelativeLayout.ALIGN_LEFT, 0);
                        timeParam.addRule(RelativeLayout.BELOW, 0);
                        timeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        timeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        timeParam.rightMargin = Utils.DpToPx(10);
                        timeParam.topMargin = 0;
                        mDynamicPublisherTimeTv.setLayoutParams(timeParam);
                    } else {
                        UIUtil.setGone(mDynamicPublisherPhotoIv, false);
                        nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        nnParam.addRule(RelativeLayout.CENTER_VERTICAL,0);
                        nnParam.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
                        nnParam.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);
                        nnParam.leftMargin = Utils.DpToPx(10);
                        dynamicPublisherNameTv.setLayoutParams(nnParam);

                        timeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        timeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        timeParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.dynamic_publisher_name_tv);
                        timeParam.addRule(RelativeLayout.BELOW, R.id.dynamic_publisher_name_tv);
                        timeParam.topMargin = Utils.DpToPx(5);
                        mDynamicPublisherTimeTv.setLayoutParams(timeParam);

                        // The avatar loads only when the photo tag is null or holds a different
                        // URL; the failed look clears the tag, so a row leaving that look reloads
                        // its avatar.
                        if (mDynamicPublisherPhotoIv.getTag() == null || !furl.equals(mDynamicPublisherPhotoIv.getTag())) {
                            mDynamicPublisherPhotoIv.setTag(furl);
                            ImageLoader.getInstance().displayImage(furl, mDynamicPublisherPhotoIv, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null);
                        }
                    }

                    String nn = fansWallGraphicObject.nn;
                    dynamicPublisherNameTv.setEnabled(false);
                    if (TextUtils.isEmpty(nn)) {
                        dynamicPublisherNameTv.setText("");
                    } else {
                        dynamicPublisherNameTv.setText(nn);
                    }
                    dynamicPublisherNameTv.setTextColor(mContext.getResources().getColor(R.color.lf_color_2d2d2d));
                    mDynamicPublisherTimeTv.setText(ReleaseTimeStrategy.getThumbnailRule(fansWallGraphicObject.getTime()));
                    int role = fansWallGraphicObject.role;
                    /*******************************************/
                    String anchorLevel = fansWallGraphicObject.al;
                    // Level icon rules match setSuccessGraphicView: a wrap-content level bitmap
                    // for anchors with a positive al, a 17dp role icon otherwise, hidden when
                    // neither applies.
                    boolean isAnchorRole = RoleAndAuthorityUtil.haveRole(role, RoleAndAuthorityUtil.role_ancher);
                    if (isAnchorRole) {
                        int anchorLvelInt = ValueUtils.safeValueOf(anchorLevel, 0);
                        if (anchorLvelInt > 0) {
                            Bitmap levelBitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(anchorLevel));
                            if (levelBitmap != null) {
                                RelativeLayout.LayoutParams levelparams = (RelativeLayout.LayoutParams) mDynamicPublisherLevelIv.getLayoutParams();
                                levelparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                levelparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                mDynamicPublisherLevelIv.setLayoutParams(levelparams);
                                mDynamicPublisherLevelIv.setVisibility(View.VISIBLE);
                                mDynamicPublisherLevelIv.setImageBitmap(levelBitmap);
                            } else {
                                mDynamicPublisherLevelIv.setVisibility(View.GONE);
                            }
                        } else {
                            mDynamicPublisherLevelIv.setVisibility(View.GONE);
                        }
                    } else {
                        int roleResId = RoleAndAuthorityUtil.getMaxRoleDrawable(role);
                        if (roleResId == -1) {
                            mDynamicPublisherLevelIv.setVisibility(View.GONE);
                        } else {
                            RelativeLayout.LayoutParams levelparams = (RelativeLayout.LayoutParams) mDynamicPublisherLevelIv.getLayoutParams();
                            levelparams.width = Utils.DpToPx(17);
                            levelparams.height = Utils.DpToPx(17);
                            mDynamicPublisherLevelIv.setLayoutParams(levelparams);
                            mDynamicPublisherLevelIv.setVisibility(View.VISIBLE);
                            mDynamicPublisherLevelIv.setImageResource(roleResId);
                        }
                    }
                    /**************************************/

                    /*****************打赏功能区*******************/

                    String feedId = fansWallGraphicObject.getFeedId();

                    //需要两个条件才能显示打赏:
                    //1 是大主播 2 要有feedid
                    if (isAnchorRole && !TextUtils.isEmpty(feedId)) {
                        //如果有打赏的feedid
                        UIUtil.setGone(mDynamicSponsorDiver, false);
                        UIUtil.setGone(fan_wall_sponsor_btn, false);


                        // Here the sponsor hint is the plain label and the sponsor name list is
                        // left as it is.
                        fan_wall_sponsor_btn.setHintText(mContext.getString(R.string.fans_wall_sponsor));

                        //打赏触摸事件
                        fan_wall_sponsor_btn.setOnTouchListener(new SponsorTouchListener(fansWallGraphicObject));
                    } else {
                        //如果没有打赏的feedid
                        UIUtil.setGone(mDynamicSponsorDiver, true);
                        UIUtil.setGone(fan_wall_sponsor_btn, true);
                    }
                    // Returns after the first matching row; rows later in child order are not
                    // visited.
                    return;
                }
            }
        }
    }

    /**
     * 增加评论
     *
     * @param commentInfo
     * @param fansWallGraphicObject
     */
    public void updateAddCommentItem(final CommentInfo commentInfo, final FansWallGraphicObject fansWallGraphicObject) {
        // Appends one comment to the visible row whose comment button carries this entry's key.
        // The hint shows cn as passed; nothing is added to it here.
        int childCount = mListView.getChildCount();
        int commentCount = (int) fansWallGraphicObject.cn;
        String key = fansWallGraphicObject.getUniqueKey();
        for (int i = 0; i < childCount; i++) {
            View childView = mListView.getChildAt(i);
            // Rows without a comment button give null and are skipped, as in updatePariseButton.
            CustomFanWallBtn commentBtn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_comment_btn);
            if (commentBtn != null) {
                String keyTag = (String) commentBtn.getTag(R.id.dynamic_comment_btn);
                if (keyTag != null && keyTag.equals(key)) {
                    CustomFansWallCommentLayout dynamicCommentLayout = (CustomFansWallCommentLayout) childView.findViewById(R.id.dynamic_comment_layout);
                    final TextView moreCommenttextView = (TextView) childView.findViewById(R.id.dynamic_watch_more_tv);
                    dynamicCommentLayout.addCommentItem(commentInfo, fansWallGraphicObject);
                    commentBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount)));
                    // Shows the more link once cn exceeds UI_show_cn and never hides it here. Its
                    // text uses the raw number rather than fixCoinsShow, and this click asks for
                    // login before opening the detail page.
                    if (commentCount > fansWallGraphicObject.UI_show_cn) {
                        if (moreCommenttextView.getVisibility() != View.VISIBLE) {
                            moreCommenttextView.setVisibility(View.VISIBLE);
                        }
                        moreCommenttextView.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), "" + commentCount));
                        moreCommenttextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!LoginRegisterUtils.isLogin()) {
                                    LoginRegisterUtils.login();
                                    return;
                                }
                                AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext,
                                        SaveRoleAndRightUtil.getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), 5, fansWallGraphicObject, null, 1, mRoomId);
                            }
                        });
                    }

                    // The comment click listener is replaced with one bound to the passed object.
                    commentBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (LoginRegisterUtils.isLogin()) {
                                DynamicDetailCommentEventObj dynamicCommentEventObj = new DynamicDetailCommentEventObj();
                                dynamicCommentEventObj.anchorId = fansWallGraphicObject.anchorId;
                                dynamicCommentEventObj.bid = fansWallGraphicObject.getBid();
                                dynamicCommentEventObj.type = fansWallGraphicObject.getType();
                                dynamicCommentEventObj.key = fansWallGraphicObject.getUniqueKey();
                                dynamicCommentEventObj.tag = 3;
                                EventBus.getDefault().post(dynamicCommentEventObj);
                            } else {
                                LoginRegisterUtils.login();
                                return;
                            }
                        }
                    });
                    return;
                }
            }
        }
    }

    /**
     * 移除评论
     *
     * @param id
     * @param key
     */
    public void removeCommentItem(long id, final String key, final FansWallGraphicObject fansWallGraphicObject) {
        // Removes comment id from the visible row with this key and updates its hint and more link
        // from cn as passed. The link's text and listener change only while it is already showing.
        int childCount = mListView.getChildCount();

        int commentCount = (int) fansWallGraphicObject.cn;
        for (int i = 0; i < childCount; i++) {
            View childView = mListView.getChildAt(i);
            CustomFanWallBtn commentBtn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_comment_btn);
            if (commentBtn != null) {
                String keyTag = (String) commentBtn.getTag(R.id.dynamic_comment_btn);
                if (keyTag != null && keyTag.equals(key)) {
                    CustomFansWallCommentLayout dynamicCommentLayout = (CustomFansWallCommentLayout) childView.findViewById(R.id.dynamic_comment_layout);
                    TextView moreCommenttextView = (TextView) childView.findViewById(R.id.dynamic_watch_more_tv);
                    if (moreCommenttextView.getVisibility() == View.VISIBLE) {
                        moreCommenttextView.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), "" + commentCount));
                        moreCommenttextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!LoginRegisterUtils.isLogin()) {
                                    LoginRegisterUtils.login();
                                    return;
                                }
                                AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext,
                                        SaveRoleAndRightUtil.getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), 5, fansWallGraphicObject, null, 1, mRoomId);
                            }
                        });
                    }

                    // cn of 0 restores the empty state getView shows for entries without comments:
                    // plain label, list and link hidden.
                    if (commentCount == 0) {
                        commentBtn.setHintText(mContext.getString(R.string.fans_wall_comment));
                        dynamicCommentLayout.setVisibility(View.GONE);
                        moreCommenttextView.setVisibility(View.GONE);
                    } else {
                        commentBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount)));
                    }
                    commentBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (LoginRegisterUtils.isLogin()) {
                                DynamicDetailCommentEventObj dynamicCommentEventObj = new DynamicDetailCommentEventObj();
                                dynamicCommentEventObj.anchorId = fansWallGraphicObject.anchorId;
                                dynamicCommentEventObj.bid = fansWallGraphicObject.getBid();
                                dynamicCommentEventObj.type = fansWallGraphicObject.getType();
                                dynamicCommentEventObj.key = fansWallGraphicObject.getUniqueKey();
                                dynamicCommentEventObj.tag = 3;
                                EventBus.getDefault().post(dynamicCommentEventObj);
                            } else {
                                LoginRegisterUtils.login();
                                return;
                            }
                        }
                    });

                    // The item is removed from the comment layout after the text and visibility
                    // changes.
                    dynamicCommentLayout.removeCommentItem(id);
                    return;
                }
            }
        }
    }

    /**
     * The sponsor gesture uses this check: a stored login record must exist and its mUserType must
     * be 2. The row buttons use LoginRegisterUtils.isLogin instead.
     */
    private boolean isLogin() {
        LoginDBInfo.UserInfo info = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        if (info != null && info.mUserType == 2) {
            return true;
        } else {
            return false;
        }
    }

    private void login() {
        LoginRegisterUtils.login();
    }

    /**
     * Mood row views, filled once per inflate in getView and found again through the row tag;
     * updateSendFailedList and updateSendSuccessList test for this class to recognise mood rows.
     */
    public static class MoodViewHolder {
        ImageView ancherFaceIv;           //心情主播的图标
        ImageView mDynamicPublisherPhotoIv;

        RelativeLayout mRelativeLayout_root__mood; //根控件

        TextView publishTimeTv;    //发送时间
        ImageView publishRoleIv;   //等级图标
        TextView publishNameTv;    //名字信息
        TextView mood_content_tv;  // 心情文字
        ImageView ancherMoodIv; // 心情信息图片

        RelativeLayout mDynamicAttentionAnchorLayout;

        CustomFansWallCommentLayout fansWallCommentLayout;     //评论信息列表
        CustomFanWallBtn mDynmaicPariseBtn;           //赞按钮
        CustomFanWallBtn mDynamicCommentBtn;         //评论按钮

        TextView mDynamicWatchMoreTv;          //查看更多

        LinearLayout mDynamicSponsorLayout;  //打赏列表

        TextView mDynamicSponsorListTv; //打赏的人

        View mDynamicSponsorDiver; // 打赏上面的分割线

        CustomFanWallBtn mDynamicSponsorBtn; //打赏按钮
    }

    /**
     * Publish-failed row; reSendLayoutContainer is the LinearLayout that receives one generated
     * button per failed item.
     */
    public static final class PublishFailedHolder {
        TextView resendButton;
        LinearLayout reSendLayoutContainer;
    }

    /**
     * Graphic row views, filled once per inflate in getView and read by the header helpers through
     * the graphicViewHolder field.
     */
    public static class GraphicViewHolder {
        public ImageView mDynamicPublisherPhotoIv; //用户头像
        public TextView mDynamicPublisherNameTv;  //用户名称
        public ImageView mDynamicPublisherLevelIv;  //用户等级
        public TextView mDynamicPublisherTimeTv; //发送时间

        public CustomMultiPicDisplayLayout mCustomMultiPicDisplayLayout; //图文 图片区域

        public CustomEllipsizeTextView mCustomEllipsizeTextView; //图文 文字描述

        public CustomFansWallCommentLayout mDynamicCommentLayout;  //随手拍评论列表

        public CustomFanWallBtn mDynmaicPariseBtn;             //赞按钮

        public CustomFanWallBtn mDynamicCommentBtn;             //评论按钮

        public TextView mDynamicWatchMoreTv; //查看更多

        public LinearLayout mDynamicSponsorLayout;  //打赏列表

        public TextView mDynamicSponsorListTv; //打赏的人

        public CustomFanWallBtn mDynamicSponsorBtn; //打赏按钮

        public View mDynamicSponsorDiver; // 打赏上面的分割线

        public RelativeLayout mDynamicAttentionAnchorLayout;

        public LinearLayout mDynamicItemBtnParent;//按钮的父控件

    }

    private static final class SingInViewHolder {
        FanWallSignLayout fanWallSignLayout;
    }


    /**
     * Turns touches on a sponsor button into one of two flows for the bound entry. A tap, released
     * before the counting thread enables long-click mode, sends one sponsor if the balance covers
     * one price. A hold past 500 ms starts the multi-frame animation, whose frames raise
     * mSponsorNumber; on release that count is trimmed to what the balance pays and sent. onTouch
     * returns false in every case.
     */
    private class SponsorTouchListener implements View.OnTouchListener {
        private FansWallGraphicObject mObj;


        public SponsorTouchListener(FansWallGraphicObject obj) {
            mObj = obj;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Three gates must pass before a press arms the gesture: network, guide already seen,
            // and login. If any fails, isTouchingDown stays false and the matching ACTION_UP takes
            // the else branch that shows the error, the guide or login.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!NetWorkUtil.isNetworkConnected(mContext)) {
                        MyLog.i(TAG, "ACTION_DOWN[network<<<]");
                        break;
                    }
                    if (!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                        MyLog.i(TAG, "ACTION_DOWN[guide<<<]");
                        break;
                    }

                    if (!isLogin()) {
                        MyLog.i(TAG, "ACTION_DOWN[login<<<]");
                        break;
                    }

                    MyLog.i(TAG, "ACTION_DOWN[11111111]");
                    // Resets the gesture flags and records the press time that the thread measures
                    // the 500 ms hold against. A new Thread is created for every press, so it is
                    // not yet alive and always starts.
                    isTouchingDown = true;
                    mIsSponsorCountNotFull = true;
                    mIsNotStopByNoBalance = true;
                    mSponsorTouchDownTime = SystemClock.elapsedRealtime();

                    mCountThread = new Thread(new LongClickCountThread(mObj));
                    if (!mCountThread.isAlive()) {
                        mCountThread.start();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP://另一个手离开
                    // Release after an armed press: the flag is cleared under the same class lock
                    // the thread waits on, and notifyAll wakes it from its 30 ms wait so it leaves
                    // the loop at once.
                    if (isTouchingDown) {

                        MyLog.i(TAG, "ACTION_UP[3333333333]");

                        synchronized (LongClickCountThread.class) {
                            isTouchingDown = false;
                            LongClickCountThread.class.notifyAll();
                        }

                        // Long-click path while the count is below 100: stop the animation, then
                        // trim the count to what the balance covers. Example: price 10, balance
                        // 275 and count 30 give cost 300; the shortfall 25 needs 2 whole prices
                        // plus a remainder of 5, so 3 are removed and 27 are sent, costing 270.
                        if (isSponsorLongClickEnable) {
                            MyLog.i(TAG, "ACTION_UP[3333333333]----LONG CLICK+++sponsor number = " + mSponsorNumber);
                            MyLog.i(TAG, "ACTION_UP[3333333333]----mIsSponsorCountNotFull = " + mIsSponsorCountNotFull);
                            if (mIsSponsorCountNotFull) {
                                stopMultiFrameAnimation();


                                long userBalanceCoins = getUserBalanceCoins();
                                MyLog.i(TAG, "ACTION_UP[3333333333]-----user balance coins = " + userBalanceCoins);
                                long sponsorPrice = mSponsorHelper.getPrice();
                                MyLog.i(TAG, "ACTION_UP[3333333333]-----user sponsor price = " + sponsorPrice);
                                long userSponsorCost = mSponsorNumber * mSponsorHelper.getPrice();
                                MyLog.i(TAG, "ACTION_UP[3333333333]-----user sponsor cost = " + userSponsorCost);

                                if (userSponsorCost > userBalanceCoins) {
                                    long needCoins = userSponsorCost - userBalanceCoins;
                                    int needSponsorNumber = (int) (needCoins / sponsorPrice);
                                    int needBalance = (int) (needCoins % sponsorPrice);

                                    MyLog.i(TAG, "ACTION_UP[3333333333]------need balance = " + needBalance);

                                    if (needBalance > 0) {
                                        needSponsorNumber++;
                                    }
                                    mSponsorNumber = mSponsorNumber - needSponsorNumber;

                                    MyLog.i(TAG, "ACTION_UP[3333333333]-----eed sponsor number = " + needSponsorNumber);
                                    MyLog.i(TAG, "ACTION_UP[3333333333]-----sponsor number = " + mSponsorNumber);
                                }


                                // A count that falls to zero or below after trimming sends
                                // nothing.
                                if (mSponsorNumber > 0) {
                                    sponsor(mObj.getFeedId(), mObj.getUniqueKey(), mSponsorNumber);
                                }
                            } else {
                                // The count already reached 100, so nothing is sent here. Only the
                                // animation flag is reset for the next gesture.
                                MyLog.i(TAG, "ACTION_UP[3333333333]----isSponsorLongClickEnable ＝ TRUE");
                                isPlayingFrameAnimation = false;
                            }
                        } else {
                            // Tap path: one sponsor, shown with the one-frame animation, when the
                            // balance covers one price; otherwise the recharge dialog opens.
                            MyLog.i(TAG, "ACTION_UP[3333333333]----Only ONE---------------number = " + mSponsorNumber);
                            if (getUserBalanceCoins() >= mSponsorHelper.getPrice()) {
                                playOneFrameAnimation();
                                sponsor(mObj.getFeedId(), mObj.getUniqueKey(), 1);
                            } else {
                                mSponsorHelper.showChargeDialog();
                            }
                        }
                        // Every armed release resets the count to 1 and leaves long-click mode,
                        // ready for the next press.
                        mSponsorNumber = 1;
                        isSponsorLongClickEnable = false;
                    } else {
                        // Press was not armed: the same checks run again in order and only the
                        // first failing one acts, showing the network error, launching the guide
                        // or starting login. If all pass, nothing is sent.
                        if (CommonUtil.showNetError(mContext)) {
                            MyLog.i(TAG, "ACTION_UP[network!!!]");
                            break;
                        }
                        if (!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                            MyLog.i(TAG, "ACTION_UP[guide<<<]");
                            SponsorGuideActivity.launch(mContext);
                            break;
                        }
                        if (!isLogin()){
                            MyLog.i(TAG, "ACTION_UP[login<<<]");
                            login();
                            return false;
                        }

                    }
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    MyLog.i(TAG, "ACTION_OUTSIDE[--------]");
                    // falls through to the cancel handling
                case MotionEvent.ACTION_CANCEL:
                    // Outside and cancel end the gesture without sending: the press flag is
                    // cleared, a running long-click animation is stopped, and the count goes back
                    // to 1.
                    MyLog.i(TAG, "ACTION_CANCEL[++++++++]");
                    if (isTouchingDown) {
                        isTouchingDown = false;
                    }
                    if (isSponsorLongClickEnable) {
                        stopMultiFrameAnimation();
                        mIsSponsorCountNotFull = true;
                        isPlayingFrameAnimation = false;

                    }
                    mSponsorNumber = 1;
                    isSponsorLongClickEnable = false;
                    break;

            }

            return false;
        }
    }
    /**************************    播放打赏多帧动画的CODE  ************************************/
    private static final int SPONSOR_ANIMATION_START = 241;
    /**
     * Message codes for the Handler: a tick from the counting thread, plus start, frame index,
     * stop and finish relayed from the animation's callbacks.
     */
    private static final int SPONSOR_ANIMATION_PLAYING_INDEX = 242;
    private static final int SPONSOR_ANIMATION_STOP = 243;
    private static final int SPONSOR_ANIMATION_FINISH = 244;
    private static final int PLAY_SPONSOR_FRAME_MESSAGE = 254;

    /**
     * Gesture state shared by the touch listener, the counting thread and the Handler; the flags
     * the thread reads are volatile so its loop sees changes made on the UI thread.
     */
    private volatile boolean isTouchingDown = false;
    private long mSponsorTouchDownTime = 0;
    private volatile boolean isSponsorLongClickEnable = false;
    /**
     * True until the count reaches 100; false ends the counting loop and makes FINISH send 100
     * sponsors.
     */
    private volatile boolean mIsSponsorCountNotFull = true; // preset is 100
    /**
     * Cleared when a frame finds the cost above the balance; that ends the counting loop and keeps
     * STOP from zeroing the count before the release trims and sends it.
     */
    private volatile boolean mIsNotStopByNoBalance = true;
    private Thread mCountThread = null;
    private int mSponsorNumber = 1;  // default is 1

    /**
     * Runs the gesture's view work on the looper of the thread that built the adapter; the
     * counting thread and the animation callbacks post messages here instead of touching views.
     */
    private Handler mAdapterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Posted roughly every 30 ms while the hold lasts and ignored once the finger is up.
            // Below one price it opens the recharge dialog; otherwise it asks for the animation,
            // which playMultiFrameAnimation starts only once per gesture.
            if (msg.what == PLAY_SPONSOR_FRAME_MESSAGE) {
                if (!isTouchingDown) {
                    return;
                }
                long userBalanceCoins = getUserBalanceCoins();
                long sponsorPrice = mSponsorHelper.getPrice();
                if (userBalanceCoins < sponsorPrice) {
                    mSponsorHelper.showChargeDialog();
                    MyLog.i(TAG, "handleMessage[PLAY_SPONSOR_FRAME_MESSAGE]>>>>>>show recharge dialog......");
                } else {
                    playMultiFrameAnimation((FansWallGraphicObject) msg.obj);
                }
            } else if (msg.what == SPONSOR_ANIMATION_START) {
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_START]>>>sponsor animation play start[]");

                // START zeroes the count and sets the index to -1 so the first frame index lands
                // on 0.
                mSponsorNumber = 0;
                mSponsorAnimationIndex = -1;
            } else if (msg.what == SPONSOR_ANIMATION_PLAYING_INDEX) {
                // Frame index to count: indexes 0 to 20 add one each, so index 20 gives 21; 21 and
                // 22 give 30, 23 and 24 give 40, then each group of three adds 10 (25 to 27 give
                // 50, up to 37 to 39 giving 90), and 40 or more give 100.
                mSponsorAnimationIndex++;
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>play index = " + mSponsorAnimationIndex);

                if (mSponsorAnimationIndex <= 20) {
                    // coins 1
                    mSponsorNumber++;
                } else if ((mSponsorAnimationIndex == 21) || (mSponsorAnimationIndex == 22)) {
                    mSponsorNumber = 30;
                } else if ((mSponsorAnimationIndex == 23) || (mSponsorAnimationIndex == 24)) {
                    mSponsorNumber = 40;
                } else if ((mSponsorAnimationIndex == 25) || (mSponsorAnimationIndex == 26) || (mSponsorAnimationIndex == 27)) {
                    mSponsorNumber = 50;
                } else if ((mSponsorAnimationIndex == 28) || (mSponsorAnimationIndex == 29) || (mSponsorAnimationIndex == 30)) {
                    mSponsorNumber = 60;
                } else if ((mSponsorAnimationIndex == 31) || (mSponsorAnimationIndex == 32) || (mSponsorAnimationIndex == 33)) {
                    mSponsorNumber = 70;
                } else if ((mSponsorAnimationIndex == 34) || (mSponsorAnimationIndex == 35) || (mSponsorAnimationIndex == 36)) {
                    mSponsorNumber = 80;
                } else if ((mSponsorAnimationIndex == 37) || (mSponsorAnimationIndex == 38) || (mSponsorAnimationIndex == 39)) {
                    mSponsorNumber = 90;
                } else {
                    mSponsorNumber = 100;
                }
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>sponsor number count = " + mSponsorNumber);

                long userBalanceCoins = getUserBalanceCoins();
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user balance coins = " + userBalanceCoins);

                long sponsorPrice = mSponsorHelper.getPrice();
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user sponsor price = " + sponsorPrice);

                long userSponsorCost = mSponsorNumber * mSponsorHelper.getPrice();
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user sponsor cost = " + userSponsorCost);

                // After each step the cost is checked. When the count costs more than the balance,
                // a toast shows how many the balance covers (balance 275 at price 10 shows 27),
                // the no-balance flag is cleared and the animation is stopped.
                if (userSponsorCost > userBalanceCoins) {
                    MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX] not enoughXXXXXXXXXXXXX");
                    long availableCount = userBalanceCoins / mSponsorHelper.getPrice();
                    MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX] not enoughXXXXXXXXXXXXXavailableCount = " + availableCount);

                    String toastMsg = String.format(mContext.getString(R.string.lf_sponsor_coin_msg_long), availableCount + "");
                    ToastUtil.showToast(mContext, toastMsg);
                    mIsNotStopByNoBalance = false;
                    stopMultiFrameAnimation();
                }


                // Reaching 100 caps the count and clears mIsSponsorCountNotFull, which ends the
                // counting loop and marks the gesture full for ACTION_UP and FINISH.
                if (mSponsorNumber >= 100) {
                    mSponsorNumber = 100;
                    mIsSponsorCountNotFull = false;
                }


            } else if (msg.what == SPONSOR_ANIMATION_STOP) {
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_STOP]>>>sponsor animation play stop[1]");

                // STOP removes the animation view and clears the playing flag and index; the count
                // is zeroed only when the stop did not come from a balance shortfall.
                mFrameLayout.removeAllViews();
                mAnimationSurfaceView = null;
                isPlayingFrameAnimation = false;
                mSponsorAnimationIndex = -1;
                if (mIsNotStopByNoBalance) {
                    mSponsorNumber = 0;
                }
            } else if (msg.what == SPONSOR_ANIMATION_FINISH) {
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_FINISH]>>>sponsor animation play finish[1]");

                // FINISH sends exactly 100 sponsors when the count filled up, then resets the
                // flag; the release itself sends nothing in that case. The view is removed and the
                // index and count cleared either way.
                if (!mIsSponsorCountNotFull) {
                    FansWallGraphicObject mObj = (FansWallGraphicObject) msg.obj;
                    MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_FINISH]>>>sponsor animation play finish[2], sponsor number = " + mSponsorNumber);
                    sponsor(mObj.getFeedId(), mObj.getUniqueKey(), 100);
                    mIsSponsorCountNotFull = true;
                }

                mFrameLayout.removeAllViews();
                mAnimationSurfaceView = null;
                mSponsorAnimationIndex = -1;
                mSponsorNumber = 0;
            }
        }
    };

    /**
     * Body of the thread started on each armed press. It loops while the finger is down, the count
     * is below 100 and the balance holds; after 500 ms from the press it enables long-click mode
     * and posts a frame message about every 30 ms. Before 500 ms it loops without waiting.
     */
    private class LongClickCountThread implements Runnable {
        private FansWallGraphicObject mObj;

        public LongClickCountThread(FansWallGraphicObject obj) {
            mObj = obj;
        }

        @Override
        public void run() {

            while (isTouchingDown && mIsSponsorCountNotFull && mIsNotStopByNoBalance) {
                if (SystemClock.elapsedRealtime() - mSponsorTouchDownTime > 500) {

                    synchronized (LongClickCountThread.class) {
                        // Re-checked under the lock because ACTION_UP clears the flag under the
                        // same lock; a release between the loop test and here ends the loop
                        // without posting.
                        if (!isTouchingDown) {
                            break;
                        }
                        isSponsorLongClickEnable = true;
                        mAdapterHandler.sendMessage(mAdapterHandler.obtainMessage(PLAY_SPONSOR_FRAME_MESSAGE, mObj));

                        try {
                            // wait releases the class lock while sleeping, letting ACTION_UP take
                            // it and call notifyAll; the 30 ms timeout paces the frame messages.
                            LongClickCountThread.class.wait(30);   // frame rate
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A hold that ended within 500 ms leaves long-click mode off, so the release is
            // handled as a tap.
            if (SystemClock.elapsedRealtime() - mSponsorTouchDownTime <= 500) {
                isSponsorLongClickEnable = false;
            }
        }
    }

    /**
     * Guards playMultiFrameAnimation so repeated frame messages in one gesture attach a single
     * surface view; cleared by STOP, by a full-count release and by cancel in long-click mode.
     */
    private boolean isPlayingFrameAnimation = false;

    /**
     * Creates the surface view, routes its four callbacks to the Handler as messages, carrying the
     * entry for stop and finish, and fills mFrameLayout with it.
     */
    private void playMultiFrameAnimation(final FansWallGraphicObject obj) {
        if (!isPlayingFrameAnimation) {
            isPlayingFrameAnimation = true;

            MyLog.i(TAG, "playFrameAnimation[]+++++++++++++++++++++!");
            mAnimationSurfaceView = new SponsorAnimationSurfaceView(mContext);
            mAnimationSurfaceView.setFramePlayCallback(new SponsorAnimationSurfaceView.OnFramePlayCallback() {
                @Override
                public void onPlayIndex() {
                    MyLog.i(TAG, "onPlayIndex[]------------------------------");
                    mAdapterHandler.sendMessage(mAdapterHandler.obtainMessage(SPONSOR_ANIMATION_PLAYING_INDEX));
                }

                @Override
                public void onStart() {
                    mAdapterHandler.sendEmptyMessage(SPONSOR_ANIMATION_START);
                }

                @Override
                public void onStop() {
                    mAdapterHandler.sendMessage(mAdapterHandler.obtainMessage(SPONSOR_ANIMATION_STOP, obj));
                }

                @Override
                public void onFinish() {
                    mAdapterHandler.sendMessage(mAdapterHandler.obtainMessage(SPONSOR_ANIMATION_FINISH, obj));
                }
            });

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // removeAllViews first keeps a one-frame image or an earlier surface view from staying
            // under the new one.
            mFrameLayout.removeAllViews();
            mFrameLayout.addView(mAnimationSurfaceView, lp);
        }
    }

    /**
     * Only asks the surface view to stop; the view itself is removed in the Handler's STOP or
     * FINISH handling.
     */
    private void stopMultiFrameAnimation() {
        if (mAnimationSurfaceView != null) {
            mAnimationSurfaceView.stop();
        }
    }

    /**
     * Shows the single-sponsor image from the asset one/one.png: the bitmap size is doubled,
     * scaled to half the screen width and centred in mFrameLayout. Example: screen 1080 and a 100
     * by 80 bitmap give 200 by 160, ratio 540 / 200 = 2.7, a 540 by 432 view with a 270 left
     * margin and a top margin of half the frame height minus 216. An IOException skips the
     * animation.
     */
    private void playOneFrameAnimation() {
        if (mFrameLayout != null) {
            try {
                String fileName = "one/one.png";
                InputStream inputStream = mContext.getAssets().open(fileName);
                Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                int bitmapWidth = mBitmap.getWidth() * 2;
                int bitmapHeight = mBitmap.getHeight() * 2;

                MyLog.i(TAG, "bitmap width = " + bitmapWidth);
                MyLog.i(TAG, "bitmap height = " + bitmapHeight);

                int screenWidth = UIUtil.getScreenWidth(mContext) / 2;
                double ratio = screenWidth * 1.0 / bitmapWidth;
                MyLog.i(TAG, "playOneFrameAnimation[]>>>>>ration = " + ratio);

                int newBitmapHeight = (int) (bitmapHeight * ratio * 1000 / 1000);
                MyLog.i(TAG, "playOneFrameAnimation[]>>>>>newBitmapHeight = " + newBitmapHeight);

                int frameLayoutWidth = mFrameLayout.getWidth();
                MyLog.i(TAG, "frame layout width = " + frameLayoutWidth);
                int frameLayoutHeight = mFrameLayout.getHeight();
                MyLog.i(TAG, "frame layout height = " + frameLayoutHeight);


                OneFrameAnimationView frameView = new OneFrameAnimationView(mContext);
                frameView.setImageBitmap(mBitmap);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, newBitmapHeight);
                lp.leftMargin = screenWidth / 2;
                lp.topMargin = frameLayoutHeight / 2 - newBitmapHeight / 2;

                // Any multi-frame view left in the frame is removed before the one-frame image is
                // added.
                mFrameLayout.removeAllViews();
                mFrameLayout.addView(frameView, lp);

                frameView.startAnimation();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the cached coin balance from UserInfo and parses it as a long; sponsor() writes the
     * reduced balance back after each accepted request.
     */
    private long getUserBalanceCoins() {
        return Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins());
    }

    /**
     * Final balance check before sending: count times price must not exceed the balance. For count
     * 5, price 10 and balance 100 the cost is 50, the request goes out with 3 as its last argument
     * and the cached balance becomes 50 at once, so later checks see the reduced amount; a
     * negative result opens the recharge dialog instead.
     */
    private void sponsor(String feedId, String uniqueKey, int count) {
        if (mSponsorHelper != null) {
            long cost = count * mSponsorHelper.getPrice();
            MyLog.i(TAG, "sponsor[]>>>>> cost = " + cost);

            long newBalance = getUserBalanceCoins() - cost;
            MyLog.i(TAG, "sponsor[]>>>>> newBalance = " + newBalance);

            if (newBalance >= 0) {
                mSponsorHelper.sponsor(feedId, uniqueKey, count, 3);
                // update
                UserInfo.getInstance().updateCoins(String.valueOf(newBalance));
            } else {
                mSponsorHelper.showChargeDialog();
            }
        }
    }

    /**************************  END ************************************/
}
