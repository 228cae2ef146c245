/*
 * Binds a list of feed items of several kinds to ListView rows, picking a layout for each row from
 * the item's type code. getView works in two steps: it inflates a new view or reuses a recycled
 * one and stores that row's holder in a shared adapter field, then it fills that holder. For
 * posts, the filling goes through bindNormalItem or bindSendFailedItem, so binding must run in the
 * same call right after the holder is assigned. Love, comment and sponsor buttons are tagged with
 * the item's unique key. The public update methods use that key to find and patch the matching
 * on-screen row without rebinding the list. Holding the sponsor button starts SponsorLongPressTask
 * on a worker thread; it posts ticks to the handler, which raise the sponsor count and start the
 * animation. On release, the count is cut down to what the coin balance covers, and one sponsor
 * request is sent.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.laifeng.ugc.model.UserAttentionLiveData;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomFansWallCommentLayout;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.city.CityDataToolBox;
import com.youku.laifeng.baseutil.utils.TimeFormatter;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;
import com.youku.laifeng.fanswall.contants.MoodContant;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallSignInObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.SendFailedFansWallInfo;
import com.youku.laifeng.fanswall.fansWallShow.widget.FanWallSignLayout;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.sword.utils.ViewUtil;
import com.youku.laifeng.ugc.activity.SponsorGuideActivity;
import com.youku.laifeng.ugc.animation.SponsorAnimationSurfaceView;
import com.youku.laifeng.ugc.model.BaseFansWallInfo;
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
import com.youku.laifeng.ugc.widget.CustomEllipsizeTextView;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.laifeng.ugc.widget.CustomMultiPicDisplayLayout;
import com.youku.laifeng.ugc.widget.OneFrameAnimationView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

public class PublicNumberDynamicAdapter extends BaseAdapter {

    /**
     * Holder for the row currently being bound as view type 9. Like every holder field here, it is
     * overwritten on each getView call for its type and is read only later in that same call.
     */
    AttentionActivityLinkViewHolder linkHolder;

    /**
     * Holder for the row currently being bound as view type 10. It is assigned in getView from
     * either a fresh inflate or the recycled view's tag, just before the binding switch reads it.
     */
    AttentionActivityShowViewHolder showHolder;

    /**
     * Used for inflating, resource and string lookups, network checks, analytics events and
     * launching screens. The same context is handed to SponsorHelper and AccessRightAndRoleUtilNew
     * in the constructor.
     */
    Context context = null;

    /**
     * The list this adapter feeds. updateLoveCount, updateSponsorList, addCommentToItem and
     * updateCommentCount walk only its currently attached children, so rows scrolled off screen
     * are not touched by them.
     */
    private ListView listView = null;

    /**
     * Loaded into both round image views of mood rows (view type 3). When it is empty, no load is
     * started, so a recycled mood row keeps whatever images it already showed.
     */
    private String anchorPhotoUrl = "";

    /**
     * Passed to the sign-in layout on every bind of view type 2. It is not used by any other row
     * type here.
     */
    private String anchorId = "";

    /**
     * Passed as the last argument to launchDynamicDetailActivity in showAccessRightDialog. That is
     * its only use in this adapter.
     */
    String roomId = "";

    /**
     * FrameLayout that hosts the sponsor animations. Both playFrameAnimation and
     * playOneFrameAnimation call removeAllViews before adding their view, so these methods leave
     * at most one animation view inside it.
     */
    FrameLayout animationContainer = null;

    /**
     * The surface view created by the most recent playFrameAnimation call. stopFrameAnimation
     * stops it, and the reference is kept after that, so stopping again calls stop on the same
     * view.
     */
    SponsorAnimationSurfaceView sponsorAnimationView = null;

    /**
     * Supplies the per-unit sponsor price (getPrice), sends sponsor requests and shows the charge
     * dialog. Its price request is started in the constructor.
     */
    SponsorHelper sponsorHelper = null;

    int pendingSponsorCount = 0;

    /**
     * Holder of the current publisher row (view type 1). bindNormalItem and bindSendFailedItem
     * read this field directly instead of taking it as a parameter, so they are only valid when
     * called from getView after this field has been set for the same row.
     */
    PublisherViewHolder publisherHolder = null;

    /**
     * Holder of the current mood row (view type 3). It is set from a fresh inflate or from the
     * recycled view's tag before the binding switch reads it.
     */
    MoodViewHolder moodHolder = null;

    SignViewHolder signHolder = null;

    /**
     * Holder of the current send-failure notice row (view type 4). Its resendLayout children are
     * rebuilt on every bind.
     */
    FailedNoticeViewHolder failedHolder = null;

    NoticeViewHolder noticeHolder = null;

    AttentionLiveViewHolder liveHolder = null;

    AttentionReplayViewHolder replayHolder = null;

    /**
     * Set on ACTION_DOWN only after the network, guide and login checks pass. It is cleared on
     * ACTION_UP or cancel. It is volatile because the worker thread running SponsorLongPressTask
     * reads it in its loop while the UI thread writes it.
     */
    private volatile boolean isSponsorPressed = false;

    /**
     * elapsedRealtime captured on ACTION_DOWN. SponsorLongPressTask compares it against 500 ms.
     * Example: pressed at 10000 ms and still held at 10501 ms, the press becomes a long press.
     */
    private volatile long pressStartTime = 0;

    /**
     * Set true by SponsorLongPressTask once the press lasts more than 500 ms. On ACTION_UP, it
     * decides whether the release sends the accumulated count or a single sponsor.
     */
    private volatile boolean isSponsorLongPress = false;

    /**
     * The polling loop and each handler tick continue only while this flag and isPressing are both
     * true. ACTION_DOWN sets both to true at the start of every press.
     */
    volatile boolean isSponsorCountNotFull = true;

    volatile boolean isPressing = true;

    /**
     * Worker thread of the latest press. A new Thread wrapping a new SponsorLongPressTask is
     * created on every accepted ACTION_DOWN.
     */
    private Thread sponsorThread = null;

    /**
     * Number of sponsor units gathered during a long press. It starts at 1, each handler tick adds
     * 1 while the balance covers one unit price, and it is reset to 1 after every release, cancel,
     * or tick that lacks coins.
     */
    int sponsorNumber = 1;

    // 长按打赏时逐次累加打赏数量并播放动画
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Ticks are posted by SponsorLongPressTask roughly every 30 ms after the first 500 ms
            // of a press. All four flags are re-checked because a tick can be handled after the
            // finger was lifted. The balance is compared with one unit price, not with the running
            // total, so the count can exceed what the user can pay; ACTION_UP trims it back.
            case 254:
                if (isSponsorPressed && isSponsorLongPress && isSponsorCountNotFull && isPressing) {
                    // Ticks do nothing until the sponsor guide flag is set. ACTION_DOWN already
                    // refuses to start a press without that flag, so this re-check only matters if
                    // the flag changes mid-press.
                    if (SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                        FansWallGraphicObject item = (FansWallGraphicObject) msg.obj;
                        // Example: with 300 coins and a price of 100, every tick keeps raising
                        // sponsorNumber. With 50 coins, the first tick shows the charge dialog and
                        // resets the long-press state and the count.
                        if (getUserCoins() >= sponsorHelper.getPrice()) {
                            sponsorNumber++;
                            playFrameAnimation(item);
                        } else {
                            sponsorHelper.showChargeDialog();
                            stopFrameAnimation();
                            isSponsorLongPress = false;
                            isSponsorCountNotFull = true;
                            // Clearing this flag lets a later press create a fresh surface view in
                            // playFrameAnimation instead of being blocked by the guard there.
                            isAnimationPlaying = false;
                            sponsorNumber = 1;
                        }
                    }
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Guards playFrameAnimation so repeated ticks during one long press reuse a single surface
     * view. It is cleared by the view's onStop callback, by a tick without enough coins, by a
     * cancel during a long press, and by a long-press release that skips the sponsor.
     */
    boolean isAnimationPlaying = false;

    private LayoutInflater inflater;

    /**
     * Held by reference; getCount and getItem read it directly. The caller must call
     * notifyDataSetChanged after changing it so the ListView queries the new size and items.
     */
    List<BaseFansWallInfo> dataList;

    private String anchorName;

    /**
     * Built once with the context and the constant 5. openDynamicDetail calls getRolesAndRights on
     * it, passing the item and a way-specific value.
     */
    private AccessRightAndRoleUtilNew accessRightUtil;

    /**
     * Keeps the caller's list, container and anchor data without validation. It also starts the
     * sponsor price request before any row is shown, because every sponsor step later reads
     * sponsorHelper.getPrice.
     */
    public PublicNumberDynamicAdapter(Context context, ListView listView,
            List<BaseFansWallInfo> dataList, String anchorPhotoUrl,
            String anchorId, String anchorName, String roomId,
            FrameLayout animationList) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listView = listView;
        this.dataList = dataList;
        this.animationContainer = animationList;
        this.anchorPhotoUrl = anchorPhotoUrl;
        this.anchorId = anchorId;
        this.anchorName = anchorName;
        this.roomId = roomId;

        sponsorHelper = new SponsorHelper(this.context);
        sponsorHelper.requestPrice();

        accessRightUtil = new AccessRightAndRoleUtilNew(this.context, 5);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int index) {
        return dataList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Uses the position as the id, so ids identify slots, not items, and they shift when items
        // are inserted or removed.
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the item's type code to a view type that the getView switches understand. Example:
        // an item whose getType returns 4 yields view type 3 and is inflated with the mood layout;
        // code 14 yields 8, the replay layout.
        int viewType;
        switch (dataList.get(position).getType()) {
        case 0:
            viewType = 7;
            break;
        case 1:
            viewType = 1;
            break;
        case 4:
            viewType = 3;
            break;
        case 5:
            viewType = 4;
            break;
        case 7:
            viewType = 5;
            break;
        case 11:
            viewType = 2;
            break;
        case 13:
            viewType = 9;
            break;
        case 14:
            viewType = 8;
            break;
        case 15:
            viewType = 10;
            break;
        default:
            // Any code not listed falls here, and view type 6 has no case in getView's switches,
            // so such rows are neither inflated nor bound there.
            viewType = 6;
            break;
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Returns 11 so every value from getItemViewType (1 to 10) lies in the range 0 to count-1
        // that ListView requires for its recycling pools. Value 0 is never returned.
        return 11;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The first two switches only create or look up the holder. ListView recycles a
        // convertView only within the same view type, so the cast of getTag to that type's holder
        // class matches the view that was inflated for it.
        if (convertView == null) {

            switch (getItemViewType(position)) {

            case 1:
                publisherHolder = new PublisherViewHolder();
                // Inflated with a null root, so layout attributes on the layout's root are not
                // applied and the ListView uses its default row parameters. Types 7 to 10 inflate
                // with parent and false, which keeps those attributes.
                convertView = inflater.inflate(
                        R.layout.dynamic_attentation_listview_item_new, null);
                publisherHolder.photoIv = (ImageView) convertView
                        .findViewById(R.id.dynamic_publisher_photo_iv);
                publisherHolder.levelIv = (ImageView) convertView
                        .findViewById(R.id.dynamic_publisher_level_iv);
                publisherHolder.nameTv = (TextView) convertView
                        .findViewById(R.id.dynamic_publisher_name_tv);
                publisherHolder.timeTv = (TextView) convertView
                        .findViewById(R.id.dynamic_publisher_time_tv);
                publisherHolder.picLayout = (CustomMultiPicDisplayLayout) convertView
                        .findViewById(R.id.dynamic_custom_gridLayout);
                publisherHolder.contentTv = (CustomEllipsizeTextView) convertView
                        .findViewById(R.id.dynamic_ellipsize_tv);
                publisherHolder.commentLayout = (CustomFansWallCommentLayout) convertView
                        .findViewById(R.id.dynamic_comment_layout);
                publisherHolder.sponsorBtn = (CustomFanWallBtn) convertView
                        .findViewById(R.id.dynamic_sponsor_btn);
                publisherHolder.loveBtn = (CustomFanWallBtn) convertView
                        .findViewById(R.id.dynamic_love_btn);
                publisherHolder.commentBtn = (CustomFanWallBtn) convertView
                        .findViewById(R.id.dynamic_comment_btn);
                publisherHolder.watchMoreTv = (TextView) convertView
                        .findViewById(R.id.dynamic_watch_more_tv);
                publisherHolder.sponsorLayout = (LinearLayout) convertView
                        .findViewById(R.id.dynamic_sponsor_layout);
                publisherHolder.sponsorNumTv = (TextView) convertView
                        .findViewById(R.id.dynamic_sponsor_num_tv);
                publisherHolder.sponsorListTv = (TextView) convertView
                        .findViewById(R.id.dynamic_sponsor_list_tv);
                publisherHolder.sponsorDiver = convertView
                        .findViewById(R.id.dynamic_sponsor_diver);
                publisherHolder.btnParent = (LinearLayout) convertView
                        .findViewById(R.id.item_btn_parent);
                publisherHolder.anchorLayout = (RelativeLayout) convertView
                        .findViewById(R.id.dynamic_attention_anchor_layout);
                // Cleared only when the view is created. Because the holder and view are reused
                // together, the background stays cleared for every later bind of the recycled row.
                publisherHolder.anchorLayout.setBackgroundDrawable(null);

                publisherHolder.dynamicParent = (LinearLayout) convertView
                        .findViewById(R.id.dynamicParent);
                convertView.setTag(publisherHolder);

                break;

            case 2:

                signHolder = new SignViewHolder();
                convertView = inflater.inflate(
                        R.layout.fan_wall_sign_layout_root, null);
                signHolder.signLayout = (FanWallSignLayout) convertView
                        .findViewById(R.id.layout_id);
                convertView.setTag(signHolder);
                break;

            case 3:

                moodHolder = new MoodViewHolder();
                // The mood layout shares the publisher row's view ids for name, time, level,
                // buttons and sponsor views. That sharing is what lets the update methods find
                // mood rows by the same ids.
                convertView = inflater.inflate(
                        R.layout.fans_wall_ancher_mood_item_v2, null);
                moodHolder.timeTv = (TextView) convertView
                        .findViewById(R.id.dynamic_publisher_time_tv);
                moodHolder.levelIv = (ImageView) convertView
                        .findViewById(R.id.dynamic_publisher_level_iv);
                moodHolder.nameTv = (TextView) convertView
                        .findViewById(R.id.dynamic_publisher_name_tv);
                moodHolder.contentTv = (TextView) convertView
                        .findViewById(R.id.mood_content_tv);
                moodHolder.photoIv = (ImageView) convertView
                        .findViewById(R.id.dynamic_publisher_photo_iv);
                moodHolder.commentLayout = (CustomFansWallCommentLayout) convertView
                        .findViewById(R.id.dynamic_comment_layout);
                moodHolder.commentBtn = (CustomFanWallBtn) convertView
                        .findViewById(R.id.dynamic_comment_btn);
                moodHolder.sponsorBtn = (CustomFanWallBtn) convertView
                        .findViewById(R.id.dynamic_sponsor_btn);
                moodHolder.loveBtn = (CustomFanWallBtn) convertView
                        .findViewById(R.id.dynamic_love_btn);
                moodHolder.photosIv = (ImageView) convertView
                        .findViewById(R.id.ancher_photos);
                moodHolder.moodIv = (ImageView) convertView
                        .findViewById(R.id.ancher_mood);
                moodHolder.moodRoot = (RelativeLayout) convertView
                        .findViewById(R.id.root__mood_id);

                moodHolder.watchMoreTv = (TextView) convertView
                        .findViewById(R.id.dynamic_watch_more_tv);
                moodHolder.sponsorLayout = (LinearLayout) convertView
                        .findViewById(R.id.dynamic_sponsor_layout);
                moodHolder.sponsorNumTv = (TextView) convertView
                        .findViewById(R.id.dynamic_sponsor_num_tv);
                moodHolder.sponsorListTv = (TextView) convertView
                        .findViewById(R.id.dynamic_sponsor_list_tv);
                moodHolder.sponsorDiver = convertView
                        .findViewById(R.id.dynamic_sponsor_diver);

                moodHolder.anchorLayout = (RelativeLayout) convertView
                        .findViewById(R.id.dynamic_attention_anchor_layout);
                moodHolder.anchorLayout.setBackgroundDrawable(null);
                convertView.setTag(moodHolder);
                break;

            case 4:

                failedHolder = new FailedNoticeViewHolder();
                convertView = inflater.inflate(
                        R.layout.view_dynamic_publish_failed_notice, null);
                // resendBtn is looked up but not used in binding. resendLayout receives one
                // generated label per failed item.
                failedHolder.resendBtn = (TextView) convertView
                        .findViewById(R.id.resend_button);
                failedHolder.resendLayout = (LinearLayout) convertView
                        .findViewById(R.id.resend_layout);

                convertView.setTag(failedHolder);

                break;

            case 5:

                noticeHolder = new NoticeViewHolder();
                convertView = inflater.inflate(
                        R.layout.view_dynamic_actor_notice, null);
                noticeHolder.deleteBtn = (LinearLayout) convertView
                        .findViewById(R.id.public_notic_content_delbtn);
                noticeHolder.contentTv = (TextView) convertView
                        .findViewById(R.id.public_notic_content_tv);
                convertView.setTag(noticeHolder);

                break;

            case 7:
                // 直播
                convertView = inflater.inflate(R.layout.lf_adapter_item_attention_live, parent, false);
                // Holders for types 7 to 10 are bound by ButterKnife in their constructors from
                // @Bind ids, unlike the earlier types, which use explicit findViewById calls.
                liveHolder = new AttentionLiveViewHolder(convertView);
                convertView.setTag(liveHolder);
                break;
            case 8:
                // 回放
                convertView = inflater.inflate(R.layout.lf_adapter_item_attention_replay, parent, false);
                replayHolder = new AttentionReplayViewHolder(convertView);
                convertView.setTag(replayHolder);
                break;
            case 9:
                // 活动链接
                convertView = inflater.inflate(R.layout.lf_attentation_activity_item, parent, false);
                linkHolder = new AttentionActivityLinkViewHolder(convertView);
                convertView.setTag(linkHolder);
                break;
            case 10:
                // 活动秀
                convertView = inflater.inflate(R.layout.lf_adapter_item_activity_show, parent, false);
                showHolder = new AttentionActivityShowViewHolder(convertView);
                convertView.setTag(showHolder);
                break;
            default:
                break;
            }
        } else {

            // Reuse path: the holder stored in the view's tag at creation is put back into the
            // shared field for this type so the binding switch below can use it.
            switch (getItemViewType(position)) {

            case 1:
                publisherHolder = (PublisherViewHolder) convertView.getTag();
                break;

            case 2:
                signHolder = (SignViewHolder) convertView.getTag();
                break;

            case 3:
                moodHolder = (MoodViewHolder) convertView.getTag();
                break;

            case 4:
                failedHolder = (FailedNoticeViewHolder) convertView.getTag();
                break;

            case 5:
                noticeHolder = (NoticeViewHolder) convertView.getTag();
                break;

            case 7:
                liveHolder = (AttentionLiveViewHolder) convertView.getTag();
                break;

            case 8:
                replayHolder = (AttentionReplayViewHolder) convertView.getTag();
                break;

            case 9:
                linkHolder = (AttentionActivityLinkViewHolder) convertView.getTag();
                break;

            case 10:
                showHolder = (AttentionActivityShowViewHolder) convertView.getTag();
                break;

            default:
                break;
            }
        }

        // Binding switch. Each case reads the holder field assigned above and the item at this
        // position. Listeners are set again on every bind so a recycled view never keeps the
        // previous item's closures.
        switch (getItemViewType(position)) {

        case 1: {

            final FansWallGraphicObject item = (FansWallGraphicObject) getItem(position);

            // A null item leaves the recycled row showing the previous item's content, because
            // none of the views are touched.
            if (item != null) {

                String uniqueKey = item.getUniqueKey();
                RelativeLayout.LayoutParams nameLp = (RelativeLayout.LayoutParams) publisherHolder.nameTv
                        .getLayoutParams();
                // A value of 1 from sendIsSuccess selects the failure layout. Both helpers edit
                // the same nameLp taken from nameTv and write it back, clearing the RelativeLayout
                // rules the other helper may have left on a recycled row.
                if (item.sendIsSuccess() != 1) {
                    bindNormalItem(item, nameLp, uniqueKey);
                } else {
                    // 发送失败
                    bindSendFailedItem(item, nameLp, uniqueKey);
                }

                publisherHolder.nameTv.setTag(uniqueKey);
                publisherHolder.btnParent.setTag(uniqueKey);

                String content = item.getContent();
                // An empty or null content hides the ellipsizing text view entirely instead of
                // showing a blank line.
                if (TextUtils.isEmpty(content)) {
                    publisherHolder.contentTv.setVisibility(View.GONE);
                } else {
                    publisherHolder.contentTv.setVisibility(View.VISIBLE);
                    publisherHolder.contentTv.setSayTextView(content);
                    publisherHolder.contentTv.setShowContentListener(new CustomEllipsizeTextView.ShowContentListener() {

                        @Override
                        public void showTotalContent() {
                        }

                        @Override
                        public void clickTotalText() {
                        }

                        @Override
                        public void longclick() {
                        }
                    });
                }
                // 长按复制
                publisherHolder.contentTv.setOnLongClickListener(new FansWallSignalViewLongClickUtil(context, item, true));

                // Touch变色
                publisherHolder.dynamicParent.setOnTouchListener(new HighlightTouchListener(publisherHolder.loveBtn,
                        publisherHolder.commentBtn, publisherHolder.sponsorBtn, publisherHolder.dynamicParent));

                List<PictureInfo> pictures = item.pictures;
                // Rebuilt on every bind so a recycled row never shows the previous item's
                // pictures.
                publisherHolder.picLayout.generateGridChildView(pictures);

                if (item.liked) {
                    publisherHolder.loveBtn.setImageDrawable(R.drawable.fans_love_on);
                } else {
                    publisherHolder.loveBtn.setImageDrawable(R.drawable.fans_love_normal);
                }

                // The love count is cast to int. A positive count is shown through formatCount;
                // zero or less shows the plain like label instead. Example: ln of 0 shows the like
                // string, not "0".
                int loveCount = (int) item.ln;
                if (loveCount > 0) {
                    publisherHolder.loveBtn.setHintText(ShowNumberUtils.formatCount(String.valueOf(loveCount)));
                } else {
                    publisherHolder.loveBtn.setHintText(context.getString(R.string.fans_wall_like));
                }
                // Tagged with the view id as the key, so this tag coexists with other tags on the
                // same view. updateLoveCount reads it back to find the row by uniqueKey.
                publisherHolder.loveBtn.setTag(R.id.dynamic_love_btn, uniqueKey);
                publisherHolder.loveBtn.setEnabled(true);
                // Tapping only posts the like event while online. The displayed count changes
                // later, when updateLoveCount is called with the new total.
                publisherHolder.loveBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetWorkUtil.isNetworkConnected(context)) {
                            postDynamicEvent(item);
                        }
                    }
                });

                publisherHolder.commentBtn.setTag(R.id.dynamic_comment_btn, uniqueKey);

                // 设置评论
                List<CommentInfo> comments = item.comments;
                // Captured as final for the click listeners below, so these listeners keep this
                // bind's count. addCommentToItem and updateCommentCount replace them when the
                // count changes.
                final int commentCount = (int) item.cn;

                // The comment type is set before generateCommentsLayout so the layout is built
                // with it; rows of types 8 to 10 pass 2 instead of 3.
                publisherHolder.commentLayout.setCommentType(3);
                publisherHolder.commentLayout.generateCommentsLayout(comments, item);

                if (commentCount > 0) {
                    publisherHolder.commentBtn.setHintText(String.valueOf(commentCount));
                    publisherHolder.commentLayout.setVisibility(View.VISIBLE);

                    // The "more" link appears only when the total exceeds what the row shows.
                    // Example: cn 12 and UI_show_cn 3 show the link with the formatted 12; cn 3
                    // and UI_show_cn 3 hide it.
                    if (commentCount > item.UI_show_cn) {
                        publisherHolder.watchMoreTv.setVisibility(View.VISIBLE);
                        // 查看更多评论
                        publisherHolder.watchMoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openDynamicDetail(item, EnterDynamicDetailWay.ClickWatchMoreComment);
                            }
                        });
                        publisherHolder.watchMoreTv.setText(String.format(context
                                .getString(R.string.fans_wall_more_comment), ShowNumberUtils.formatCount(String
                                .valueOf(commentCount))));
                    } else {
                        publisherHolder.watchMoreTv.setVisibility(View.GONE);
                    }
                } else {
                    publisherHolder.commentBtn.setHintText(context.getString(R.string.fans_wall_comment));
                    publisherHolder.commentLayout.setVisibility(View.GONE);
                    publisherHolder.watchMoreTv.setVisibility(View.GONE);
                }

                // 评论点击
                publisherHolder.commentBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // While online, a row that has comments opens the detail through
                        // openDynamicDetail, which logs events and checks the network again. A row
                        // without comments goes straight to showAccessRightDialog, skipping the
                        // role lookup.
                        if (NetWorkUtil.isNetworkConnected(context)) {
                            if (commentCount > 0) {
                                openDynamicDetail(item, EnterDynamicDetailWay.ClickWatchMoreComment);
                            } else {
                                showAccessRightDialog(item);
                            }
                        }
                    }
                });

                // Long press on the whole row uses FansWallSignalViewLongClickUtil. The content text gets
                // its own listener with the extra true flag.
                convertView.setOnLongClickListener(new FansWallSignalViewLongClickUtil(context, item));

                // A tap anywhere else on the row opens the detail with the Default way. Child
                // views that have their own click listeners consume their taps first.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        openDynamicDetail(item, EnterDynamicDetailWay.Default);
                    }
                });

            }

            break;
        }

        case 2: {
            // Anchor id and name are pushed into the sign-in layout on every bind because the
            // layout instance is recycled between sign-in rows.
            signHolder.signLayout.setAnchorId(anchorId);
            signHolder.signLayout.setAnchorName(this.anchorName);
            signHolder.signLayout.initData((FansWallSignInObject) getItem(position));
            break;
        }

        case 3: {

            final FansWallGraphicObject item = (FansWallGraphicObject) getItem(position);

            if (item != null) {

                moodHolder.timeTv.setText(FanWallShowUtil.formatTime(item.getTime()));

                MoodInfo moodInfo = item.moodInfo;

                List<CommentInfo> comments = item.comments;
                final int commentCount = (int) item.cn;
                moodHolder.commentLayout.setCommentType(3);
                // Same comment handling as publisher rows. Here the "more" link goes to
                // showAccessRightDialog instead of openDynamicDetail.
                moodHolder.commentLayout.generateCommentsLayout(comments, item);

                if (commentCount > 0) {
                    moodHolder.commentBtn.setHintText(String.valueOf(commentCount));
                    moodHolder.commentLayout.setVisibility(View.VISIBLE);
                    if (commentCount > item.UI_show_cn) {
                        moodHolder.watchMoreTv.setVisibility(View.VISIBLE);

                        // 查看更多评论
                        moodHolder.watchMoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAccessRightDialog(item);
                            }
                        });
                        moodHolder.watchMoreTv.setText(String.format(context
                                .getString(R.string.fans_wall_more_comment), ShowNumberUtils.formatCount(String
                                .valueOf(commentCount))));
                    } else {
                        moodHolder.watchMoreTv.setVisibility(View.GONE);
                    }

                } else {
                    moodHolder.commentBtn.setHintText(context.getString(R.string.fans_wall_comment));
                    moodHolder.commentLayout.setVisibility(View.GONE);
                    moodHolder.watchMoreTv.setVisibility(View.GONE);
                }

                if (item.liked) {
                    moodHolder.loveBtn.setImageDrawable(R.drawable.fans_love_on);
                } else {
                    moodHolder.loveBtn.setImageDrawable(R.drawable.fans_love_normal);
                }

                int loveCount = (int) item.ln;
                if (loveCount > 0) {
                    moodHolder.loveBtn.setHintText(ShowNumberUtils.formatCount(String.valueOf(loveCount)));
                } else {
                    moodHolder.loveBtn.setHintText(context.getString(R.string.fans_wall_like));
                }
                moodHolder.nameTv.setText(item.nn);

                int role = item.role;
                String album = item.al;
                if (RoleAndAuthorityUtil.haveRole(role, RoleAndAuthorityUtil.role_ancher)) {

                    // The anchor level must parse to a positive integer for its icon to be looked up; 0
                    // is the fallback value passed to safeValueOf. A missing bitmap clears the icon
                    // so a recycled row shows no stale badge.
                    if (ValueUtils.safeValueOf(String.valueOf(album), 0).intValue() > 0) {

                        Bitmap bitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(album));
                        if (bitmap != null) {
                            moodHolder.levelIv.setImageBitmap(bitmap);
                        } else {
                            moodHolder.levelIv.setImageDrawable(null);
                        }

                    } else {
                        moodHolder.levelIv.setImageDrawable(null);
                    }

                } else {

                    // For non-anchor roles, the highest role's drawable is shown. A return value
                    // of -1 means no icon, and the image is cleared.
                    int icon = RoleAndAuthorityUtil.getMaxRoleDrawable(role);
                    if (icon == -1) {
                        moodHolder.levelIv.setImageDrawable(null);
                    } else {
                        moodHolder.levelIv.setImageResource(icon);
                    }

                }

                moodHolder.loveBtn.setTag(R.id.dynamic_love_btn, item.getUniqueKey());
                moodHolder.loveBtn.setEnabled(true);
                moodHolder.loveBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetWorkUtil.isNetworkConnected(context)) {
                            postDynamicEvent(item);
                        }
                    }
                });

                moodHolder.commentBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetWorkUtil.isNetworkConnected(context)) {
                            if (commentCount > 0) {
                                openDynamicDetail(item, EnterDynamicDetailWay.ClickWatchMoreComment);
                            } else {
                                showAccessRightDialog(item);
                            }
                        }
                    }
                });
                moodHolder.commentLayout.setTag(item.getUniqueKey());
                moodHolder.commentBtn.setTag(R.id.dynamic_comment_btn, item.getUniqueKey());
                // The same anchor photo is loaded into both the large photo view and the small
                // avatar, using the round display option.
                if (!TextUtils.isEmpty(anchorPhotoUrl)) {
                    ImageLoader.getInstance().displayImage(anchorPhotoUrl, moodHolder.photosIv,
                            LFImageLoaderTools.getInstance().getRoundOption());
                    ImageLoader.getInstance().displayImage(anchorPhotoUrl, moodHolder.photoIv,
                            LFImageLoaderTools.getInstance().getRoundOption());
                }

                if (moodInfo != null) {
                    // The link mask is set before setText, because TextView applies autoLink when
                    // text is set; URLs in the description then become tappable.
                    moodHolder.contentTv.setAutoLinkMask(Linkify.WEB_URLS);
                    String desc = moodInfo.desc;
                    if (TextUtils.isEmpty(desc)) {
                        moodHolder.contentTv.setText("");
                    } else {
                        // The text is first converted by ExpressionConfig. Tokens matching the
                        // pattern, from f000 to f107 or g000 to g107, are then turned into spans
                        // by RegularExpressionUtil. Example: f015 and g107 match, while f108 and
                        // f5 do not.
                        SpannableString spannable = RegularExpressionUtil.getExpressionString(ExpressionConfig.getInstance().getConvertStringWithRealName(desc), "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
                        moodHolder.contentTv.setText(spannable);
                    }

                    // The mood drawable is found by name at run time. getIdentifier returns 0 when
                    // no drawable has that name, so the id > 0 check skips missing ones; the icon
                    // is also left unchanged when the mood id is unknown.
                    UGCPublicEvents.Mood emoji = MoodContant.findMoodByID(moodInfo.moodId);
                    if (emoji != null) {
                        int id = context.getResources()
                                .getIdentifier(emoji.drawableName, "drawable", context.getPackageName());
                        if (id > 0) {
                            moodHolder.moodIv.setImageDrawable(context.getResources().getDrawable(id));
                        }
                    }

                } else {
                    moodHolder.contentTv.setText("");
                }

                // 设置打赏
                if (!TextUtils.isEmpty(item.getFeedId())) {
                    // Sponsoring is offered only for items with a feed id. Both the button and its
                    // divider are shown before the count decides whether the sponsor list appears.
                    ViewUtil.setGone(moodHolder.sponsorBtn, false);
                    ViewUtil.setGone(moodHolder.sponsorDiver, false);

                    int totalNum = (int) item.sponsorNum;
                    // Example: sponsorNum 5 shows the formatted 5 on the button, plus the sponsor
                    // count line and the list of sponsors; 0 hides the list and shows the plain
                    // sponsor label.
                    if (totalNum > 0) {
                        moodHolder.sponsorBtn.setHintText(ShowNumberUtils.formatCount(String.valueOf(totalNum)));
                        ViewUtil.setGone(moodHolder.sponsorLayout, false);
                        moodHolder.sponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(totalNum, context));
                        FanWallShowUtil.makeSponsorList(moodHolder.sponsorListTv, item.sponsorLinks, context);
                    } else {
                        ViewUtil.setGone(moodHolder.sponsorLayout, true);
                        moodHolder.sponsorBtn.setHintText(context.getString(R.string.fans_wall_sponsor));
                    }

                    moodHolder.sponsorBtn.setTag(R.id.dynamic_sponsor_btn, item.getUniqueKey());
                    // A new SponsorTouchListener is attached on each bind so the press flow always
                    // targets this row's item.
                    moodHolder.sponsorBtn.setOnTouchListener(new SponsorTouchListener(item));

                } else {
                    // 不支持打赏,隐藏打赏按钮
                    ViewUtil.setGone(moodHolder.sponsorBtn, true);
                    ViewUtil.setGone(moodHolder.sponsorDiver, true);
                    ViewUtil.setGone(moodHolder.sponsorLayout, true);
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDynamicDetail(item, EnterDynamicDetailWay.Default);
                    }
                });

                convertView.setOnLongClickListener(new FansWallSignalViewLongClickUtil(context, item));

            }

            break;
        }

        case 4: {
            // Failed items are rendered as generated labels rather than from the layout. A zero
            // count hides the container.
            SendFailedFansWallInfo info = (SendFailedFansWallInfo) getItem(position);
            int count = info.failedItems.size();
            if (count > 0) {

                ViewUtil.setGone(failedHolder.resendLayout, false);
                // Children from the previous bind are removed first; without this, a recycled row
                // would keep accumulating labels.
                failedHolder.resendLayout.removeAllViews();
                for (int i = 0; i < count; i++) {
                    SendFailedFansWallInfo.FailedItem item = info.failedItems.get(i);

                    TextView textView = new TextView(context);
                    textView.setBackgroundResource(R.drawable.background_dynamic_public_failed_button);
                    textView.setPadding(DensityUtils.dp2px(14), DensityUtils.dp2px(8), DensityUtils.dp2px(14),
                            DensityUtils.dp2px(8));
                    // Each label shows a fixed Chinese text and carries the failed item's key as
                    // its tag. Its click only records an analytics event.
                    textView.setText("内容发送失败");
                    textView.setClickable(true);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    textView.setTextColor(context.getResources().getColor(R.color.color_828282));
                    textView.setTag(item.key);
                    textView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(context, "home_tab_att_resend");
                        }
                    });
                    LinearLayout.LayoutParams lp = null;
                    // Example: three failed items produce three labels; the second and third get
                    // an 8 dp top margin, while the first sits flush with the top.
                    if (i != 0) {
                        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.topMargin = DensityUtils.dp2px(8);
                    } else {
                        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                    }

                    failedHolder.resendLayout.addView(textView, lp);
                }

            } else {
                ViewUtil.setGone(failedHolder.resendLayout, true);
            }

            break;
        }

        case 5: {
            FansWallGraphicObject item = (FansWallGraphicObject) getItem(position);
            // The content is shown as plain text. The delete area only records an analytics event
            // when tapped.
            noticeHolder.contentTv.setText(item.getContent());
            noticeHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "home_tab_att_cancel_dyn");
                }
            });

            break;
        }
        case 7: {
            final UserAttentionLiveData mAnchorLiveRoomData = (UserAttentionLiveData) getItem(position);

            // 主播状态
            ViewUtil.setGone(liveHolder.mImageviewLabelLiving, !mAnchorLiveRoomData.showing);
            // Live rows read a UserAttentionLiveData item instead of a FansWallGraphicObject. The
            // living label is hidden when showing is false.
            liveHolder.mTextAnchorName.setText(mAnchorLiveRoomData.nn);

            String location = CityDataToolBox.findCityByValue(mAnchorLiveRoomData.city);
            // When no city is found for the stored value, a fixed default city name is shown
            // instead of an empty label.
            if (DensityUtils.isBlank(location)) {
                location = "北京";
            }
            liveHolder.mTextAnchorLocation.setText(location);

            int length = mAnchorLiveRoomData.link.length();
            // 获取主播在线状态
            int anchorState = Integer.valueOf(mAnchorLiveRoomData.link.substring(length - 1, length)).intValue();
            if (anchorState == 3) {
                com.youku.crazytogether.app.components.utils.ViewUtils.setViewsGone(true, liveHolder.mAnchorLiveNumber);
            } else {
                com.youku.crazytogether.app.components.utils.ViewUtils.setViewsGone(false, liveHolder.mAnchorLiveNumber);
                liveHolder.mAnchorLiveNumber.setText("在线" + mAnchorLiveRoomData.online + "人");
            }

            // An empty broadcast title turns off the cover's shadow flag and hides the title view;
            // otherwise the shadow is on and the title is shown.
            boolean bTitle = TextUtils.isEmpty(mAnchorLiveRoomData.bt);
            if (bTitle) {
                liveHolder.mImageviewAnchorBigPic.setShadowFlag(false);
            } else {
                liveHolder.mImageviewAnchorBigPic.setShadowFlag(true);
            }
            ViewUtil.setGone(liveHolder.mTextAnchorLiveTitle, bTitle);
            if (!bTitle) {
                liveHolder.mTextAnchorLiveTitle.setText(mAnchorLiveRoomData.bt);
            }

            String bcl;
            // Uses bcl as the cover URL, falling back to nfurl when bcl is empty. Either may still
            // be null, and the check below handles that.
            if (TextUtils.isEmpty(mAnchorLiveRoomData.bcl)) {
                bcl = mAnchorLiveRoomData.nfurl;
            } else {
                bcl = mAnchorLiveRoomData.bcl;
            }

            try {
                // Images load only when the cover has no tag yet or its tag differs from the new
                // URL, so rebinding the same item does not reload. The avatar reload is tied to
                // the same condition.
                if (liveHolder.mImageviewAnchorBigPic
                        .getTag() == null
                        || (bcl != null && !bcl
                                .equals(liveHolder.mImageviewAnchorBigPic.getTag()))) {
                    liveHolder.mImageviewAnchorBigPic.setTag(bcl);

                    ImageLoader.getInstance().displayImage(bcl, liveHolder.mImageviewAnchorBigPic,
                            LFImageLoaderTools.getInstance().getRectOption(),
                            null);
                    ImageLoader.getInstance().displayImage(mAnchorLiveRoomData.furl,
                            liveHolder.mImageViewAnchorId,
                            LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tapping the anchor info area opens the screen described by the item's link through
            // AppProtocolManager.
            liveHolder.mLayoutAchorInfoParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppProtocolManager.jumpActivityByProtocol(context, mAnchorLiveRoomData.link);
                }
            });

            break;
        }
        case 8: {
            final FansWallGraphicObject item = (FansWallGraphicObject) getItem(position);
            String uniqueKey = item.getUniqueKey();
            String nickName = item.nn;

            // Replay rows show the publisher name and relative time, then a date line built from
            // the same timestamp.
            ViewUtil.setText(replayHolder.mTextAnchorName, nickName);
            ViewUtil.setText(replayHolder.mDynamicPublisherTimeTv,
                    FanWallShowUtil.formatTime(item.getTime()));

            StringBuilder str = new StringBuilder();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(item.getTime());
            // Calendar months are zero-based, hence the +1. Example: a timestamp on March 5 yields
            // the month-and-day text for 3 and 5.
            str.append(calendar.get(Calendar.MONTH) + 1).append("月")
                    .append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");

            ViewUtil.setText(replayHolder.mReplayDate,
                    String.format("%1s的精彩回放", str.toString()));
            // The duration is the difference between stopTime and startTime, formatted by
            // TimeFormatter.formatDuration.
            ViewUtil.setText(replayHolder.mReplayDuring,
                    String.format("时长 %1s",
                            TimeFormatter.formatDuration(item.stopTime - item.startTime)));

            replayHolder.mAnchorLiveNumber.setText(item.uv + "人看过");

            String bcl;
            // Uses nFurl as the cover, falling back to furl; furl is always used for the avatar.
            if (TextUtils.isEmpty(item.nFurl)) {
                bcl = item.furl;
            } else {
                bcl = item.nFurl;
            }

            try {
                if (replayHolder.mImageviewAnchorBigPic
                        .getTag() == null
                        || (bcl != null && !bcl
                                .equals(replayHolder.mImageviewAnchorBigPic.getTag()))) {
                    replayHolder.mImageviewAnchorBigPic.setTag(bcl);

                    ImageLoader.getInstance().displayImage(bcl, replayHolder.mImageviewAnchorBigPic,
                            LFImageLoaderTools.getInstance().getRectOption(),
                            null);
                    ImageLoader.getInstance().displayImage(item.furl,
                            replayHolder.mImageViewAnchorId,
                            LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The cover has its own listener to open the detail, since it consumes its own taps.
            replayHolder.mImageviewAnchorBigPic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openDynamicDetail(item, EnterDynamicDetailWay.Default);
                }
            });

            String content = item.getContent();

            if (TextUtils.isEmpty(content)) {
                ViewUtil.setGone(replayHolder.mDynamicEllipsizeTv, true);
            } else {
                ViewUtil.setGone(replayHolder.mDynamicEllipsizeTv, false);
                replayHolder.mDynamicEllipsizeTv.setSayTextView(content);
                replayHolder.mDynamicEllipsizeTv
                        .setShowContentListener(new CustomEllipsizeTextView.ShowContentListener() {

                            @Override
                            public void showTotalContent() {
                            }

                            @Override
                            public void clickTotalText() {
                            }

                            @Override
                            public void longclick() {
                            }
                        });
            }

            // 设置打赏
            ViewUtil.setGone(replayHolder.mDynamicSponsorBtn, false);
            // Unlike mood and publisher rows, replay rows show the sponsor button without checking
            // for a feed id.
            ViewUtil.setGone(replayHolder.mDynamicSponsorDiver, false);

            int totalNum = (int) item.sponsorNum;
            if (totalNum > 0) {
                replayHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils.formatCount(String
                        .valueOf(totalNum)));
                ViewUtil.setGone(replayHolder.mDynamicSponsorLayout, false);
                replayHolder.mDynamicSponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(totalNum, context));
                FanWallShowUtil.makeSponsorList(replayHolder.mDynamicSponsorListTv, item.sponsorLinks,
                        context);
            } else {
                ViewUtil.setGone(replayHolder.mDynamicSponsorLayout, true);
                replayHolder.mDynamicSponsorBtn
                        .setHintText(context.getString(R.string.fans_wall_sponsor));
            }

            replayHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, uniqueKey);

            // 点赞
            if (item.liked) {
                replayHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
            } else {
                replayHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_normal);
            }

            int loveCount = (int) item.ln;
            if (loveCount > 0) {
                replayHolder.mDynamicLoveBtn.setHintText(ShowNumberUtils.formatCount(String.valueOf(loveCount)));
            } else {
                replayHolder.mDynamicLoveBtn.setHintText(context.getString(R.string.fans_wall_like));
            }

            replayHolder.mDynamicLoveBtn.setTag(R.id.dynamic_love_btn, uniqueKey);
            replayHolder.mDynamicLoveBtn.setEnabled(true);
            replayHolder.mDynamicLoveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isNetworkConnected(context)) {
                        postDynamicEvent(item);
                    }
                }
            });
            // This touch listener stays in place because the later press-highlight listener is
            // attached only to the love and comment buttons, and a view holds a single touch
            // listener.
            replayHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(item));

            replayHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, uniqueKey);

            // 设置评论
            List<CommentInfo> comments = item.comments;
            final int commentCount = (int) item.cn;
            replayHolder.mDynamicCommentLayout.setCommentType(2);
            replayHolder.mDynamicCommentLayout.generateCommentsLayout(comments, item);

            if (commentCount > 0) {
                replayHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCount));
                replayHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);

                if (commentCount > item.UI_show_cn) {
                    replayHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                    // 查看更多评论
                    replayHolder.mDynamicWatchMoreTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDynamicDetail(item, EnterDynamicDetailWay.ClickWatchMoreComment);
                        }
                    });
                    replayHolder.mDynamicWatchMoreTv
                            .setText(String.format(context
                                    .getString(R.string.fans_wall_more_comment), ShowNumberUtils.formatCount(String.valueOf(commentCount))));
                } else {
                    replayHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                }
            } else {
                replayHolder.mDynamicCommentBtn.setHintText(context.getString(R.string.fans_wall_comment));
                replayHolder.mDynamicCommentLayout.setVisibility(View.GONE);
                replayHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
            }

            // 评论点击
            replayHolder.mDynamicCommentBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isNetworkConnected(context)) {
                        if (commentCount > 0) {
                            openDynamicDetail(item, EnterDynamicDetailWay.ClickWatchMoreComment);
                        } else {
                            showAccessRightDialog(item);
                        }
                    }
                }
            });

            // Touching the card body highlights the body and all three buttons together. This
            // listener returns false, so the row's click and long-click still fire.
            replayHolder.mDynamicParent.setOnTouchListener(new HighlightTouchListener(replayHolder.mDynamicLoveBtn,
                    replayHolder.mDynamicCommentBtn, replayHolder.mDynamicSponsorBtn, replayHolder.mDynamicParent));
            // One instance is shared by both buttons because it keeps no state and changes only
            // the view passed to onTouch. Attaching it replaces any earlier touch listener on
            // those buttons.
            PressHighlightTouchListener pressListener = new PressHighlightTouchListener();
            replayHolder.mDynamicLoveBtn.setOnTouchListener(pressListener);
            replayHolder.mDynamicCommentBtn.setOnTouchListener(pressListener);

            convertView.setOnLongClickListener(new FansWallSignalViewLongClickUtil(context, item));

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    openDynamicDetail(item, EnterDynamicDetailWay.Default);
                }
            });

            break;
        }
        case 9: {
            final FansWallGraphicObject item = (FansWallGraphicObject) getItem(position);
            String uniqueKey = item.getUniqueKey();
            String portraitUrl = item.furl;
            RelativeLayout.LayoutParams nameLp = (RelativeLayout.LayoutParams) linkHolder.mDynamicPublisherNameTv
                    .getLayoutParams();
            RelativeLayout.LayoutParams timeLp = (RelativeLayout.LayoutParams) linkHolder.mDynamicPublisherTimeTv
                    .getLayoutParams();

            // The avatar reloads only when its URL changes. furl must be non-null for this row
            // type, because equals is called on it.
            if (linkHolder.mDynamicPublisherPhotoIv.getTag() == null
                    || !portraitUrl.equals(linkHolder.mDynamicPublisherPhotoIv
                            .getTag())) {
                linkHolder.mDynamicPublisherPhotoIv.setTag(portraitUrl);
                ImageLoader.getInstance().displayImage(portraitUrl, linkHolder.mDynamicPublisherPhotoIv,
                        LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage(), null);
            }

            String nickName = item.nn;
            ViewUtil.setText(linkHolder.mDynamicPublisherNameTv, nickName);
            ViewUtil.setText(linkHolder.mDynamicPublisherTimeTv,
                    FanWallShowUtil.formatTime(item.getTime()));
            // Registering a listener makes the header clickable, so taps on it are consumed there
            // and do not reach the row's click listener that opens the detail.
            linkHolder.mDynamicAttentionAnchorLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            String link = item.getContent();
            List<PictureInfo> pictures = item.pictures;
            // Only the first picture's original URL is shown. Example: with no pictures, an empty
            // string is passed to displayImage.
            String imageUrl = pictures.size() > 0 ? pictures.get(0).originalUrl : "";

            ImageLoader.getInstance().displayImage(imageUrl, linkHolder.mCustomSelectorImageView,
                    LFImageLoaderTools.getInstance().getRectOption(), null);
            if (DensityUtils.isBlank(link)) {
                linkHolder.mTextActivityDesc.setVisibility(View.GONE);
            } else {
                linkHolder.mTextActivityDesc.setVisibility(View.VISIBLE);
                linkHolder.mTextActivityDesc.setText(link);
            }
            linkHolder.mTextActivityDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDynamicDetail(item, EnterDynamicDetailWay.Default);
                }
            });
            linkHolder.mCustomSelectorImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDynamicDetail(item, EnterDynamicDetailWay.Default);
                }
            });
            int role = item.role;
            String album = item.al;
            // Same album parse as anchor rows elsewhere, without checking the role first.
            if (ValueUtils.safeValueOf(String.valueOf(album), 0).intValue() > 0) {

                Bitmap bitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(album));
                if (bitmap != null) {
                    RelativeLayout.LayoutParams levelLp = (RelativeLayout.LayoutParams) linkHolder.mDynamicPublisherLevelIv.getLayoutParams();
                    levelLp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    levelLp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    ViewUtil.setGone(linkHolder.mDynamicPublisherLevelIv, false);
                    linkHolder.mDynamicPublisherLevelIv.setLayoutParams(levelLp);
                    linkHolder.mDynamicPublisherLevelIv.setImageBitmap(bitmap);
                } else {
                    ViewUtil.setGone(linkHolder.mDynamicPublisherLevelIv, true);
                }

            } else {
                ViewUtil.setGone(linkHolder.mDynamicPublisherLevelIv, true);
            }
            // 设置打赏
            ViewUtil.setGone(linkHolder.mDynamicSponsorBtn, false);
            ViewUtil.setGone(linkHolder.mDynamicSponsorDiver, false);

            int totalNum = (int) item.sponsorNum;
            if (totalNum > 0) {
                linkHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils.formatCount(String.valueOf(totalNum)));
                ViewUtil.setGone(linkHolder.mDynamicSponsorLayout, false);
                linkHolder.mDynamicSponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(totalNum, context));
                FanWallShowUtil.makeSponsorList(linkHolder.mDynamicSponsorListTv, item.sponsorLinks, context);
            } else {
                ViewUtil.setGone(linkHolder.mDynamicSponsorLayout, true);
                linkHolder.mDynamicSponsorBtn.setHintText(context.getString(R.string.fans_wall_sponsor));
            }
            linkHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, uniqueKey);

            // 点赞
            if (item.liked) {
                linkHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
            } else {
                linkHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_normal);
            }

            int loveCount = (int) item.ln;
            if (loveCount > 0) {
                linkHolder.mDynamicLoveBtn.setHintText(ShowNumberUtils.formatCount(String.valueOf(loveCount)));
            } else {
                linkHolder.mDynamicLoveBtn.setHintText(context.getString(R.string.fans_wall_like));
            }
            linkHolder.mDynamicLoveBtn.setTag(R.id.dynamic_love_btn, uniqueKey);
            linkHolder.mDynamicLoveBtn.setEnabled(true);
            linkHolder.mDynamicLoveBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isNetworkConnected(context)) {
                        postDynamicEvent(item);
                    }
                }
            });
            linkHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(item));

            linkHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, uniqueKey);

            // 设置评论
            List<CommentInfo> comments = item.comments;
            final int commentCount = (int) item.cn;
            linkHolder.mDynamicCommentLayout.setCommentType(2);
            linkHolder.mDynamicCommentLayout.generateCommentsLayout(comments, item);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linkHolder.mDynamicSponsorLayout
                    .getLayoutParams();
            // With comments below it, the sponsor area gets no bottom margin; without comments it
            // gets 10 dp so it does not touch the row's bottom edge.
            if (commentCount > 0) {
                layoutParams.bottomMargin = 0;
                linkHolder.mDynamicSponsorLayout.setLayoutParams(layoutParams);
                linkHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCount));
                linkHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);

                if (commentCount > item.UI_show_cn) {
                    linkHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                    // 查看更多评论
                    linkHolder.mDynamicWatchMoreTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDynamicDetail(item, EnterDynamicDetailWay.ClickWatchMoreComment);
                        }
                    });
                    linkHolder.mDynamicWatchMoreTv.setText(String.format(context
                            .getString(R.string.fans_wall_more_comment), ShowNumberUtils.formatCount(String
                            .valueOf(commentCount))));
                } else {
                    linkHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                }
            } else {
                layoutParams.bottomMargin = com.youku.crazytogether.app.components.utils.ViewUtils.dp2px(10);
                linkHolder.mDynamicSponsorLayout.setLayoutParams(layoutParams);
                linkHolder.mDynamicCommentBtn.setHintText(context.getString(R.string.fans_wall_comment));
                linkHolder.mDynamicCommentLayout.setVisibility(View.GONE);
                linkHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
            }

            // 评论点击
            linkHolder.mDynamicCommentBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isNetworkConnected(context)) {
                        if (commentCount > 0) {
                            openDynamicDetail(item, EnterDynamicDetailWay.ClickWatchMoreComment);
                        } else {
                            showAccessRightDialog(item);
                        }
                    }
                }
            });

            // Touch变色
            linkHolder.mDynamicParent.setOnTouchListener(new HighlightTouchListener(linkHolder.mDynamicLoveBtn,
                    linkHolder.mDynamicCommentBtn, linkHolder.mDynamicSponsorBtn, linkHolder.mDynamicParent));

            PressHighlightTouchListener pressListener = new PressHighlightTouchListener();
            linkHolder.mDynamicLoveBtn.setOnTouchListener(pressListener);
            linkHolder.mDynamicCommentBtn.setOnTouchListener(pressListener);
            // The description text also gets the press highlight, replacing no earlier touch
            // listener on it.
            linkHolder.mTextActivityDesc.setOnTouchListener(pressListener);

            // This runs after the album check, so on these rows the level icon ends up hidden
            // whichever branch ran above.
            com.youku.crazytogether.app.components.utils.ViewUtils.setViewsGone(true, linkHolder.mDynamicPublisherLevelIv);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    openDynamicDetail(item, EnterDynamicDetailWay.Default);
                }
            });
            break;
        }
        case 10: {
            final FansWallGraphicObject item = (FansWallGraphicObject) getItem(position);
            String uniqueKey = item.getUniqueKey();
            String portraitUrl = item.furl;
            RelativeLayout.LayoutParams nameLp = (RelativeLayout.LayoutParams) showHolder.mDynamicPublisherNameTv
                    .getLayoutParams();

            // The live badge is shown only when icon equals 1.
            if (item.icon == 1) {
                showHolder.mImageViewLive.setVisibility(View.VISIBLE);
            } else {
                showHolder.mImageViewLive.setVisibility(View.GONE);
            }

            // The avatar reloads only when the URL differs from the tag, as on link rows, so furl
            // must be non-null here too.
            if (showHolder.mDynamicPublisherPhotoIv.getTag() == null
                    || !portraitUrl.equals(showHolder.mDynamicPublisherPhotoIv
                            .getTag())) {
                showHolder.mDynamicPublisherPhotoIv.setTag(portraitUrl);
                ImageLoader.getInstance().displayImage(portraitUrl, showHolder.mDynamicPublisherPhotoIv,
                        LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage(), null);
            }
            String nickName = item.nn;
            ViewUtil.setText(showHolder.mDynamicPublisherNameTv, nickName);

            String link = item.getContent();
            List<PictureInfo> pictures = item.pictures;
            // First picture's original URL or an empty string. This call passes the rect option
            // without a listener argument.
            String imageUrl = pictures.size() > 0 ? pictures.get(0).originalUrl : "";

            ImageLoader.getInstance().displayImage(imageUrl, showHolder.mCustomSelectorImageView,
                    LFImageLoaderTools.getInstance().getRectOption());
            if (DensityUtils.isBlank(link)) {
                showHolder.mTextActivityDesc.setVisibility(View.GONE);
            } else {
                showHolder.mTextActivityDesc.setVisibility(View.VISIBLE);
                showHolder.mTextActivityDesc.setText(link);
            }
            showHolder.mTextActivityDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDynamicDetail(item, EnterDynamicDetailWay.Default);
                }
            });

            showHolder.mCustomSelectorImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDynamicDetail(item, EnterDynamicDetailWay.Default);
                }
            });
            // 设置打赏
            ViewUtil.setGone(showHolder.mDynamicSponsorBtn, false);
            ViewUtil.setGone(showHolder.mDynamicSponsorDiver, false);

            int totalNum = (int) item.sponsorNum;
            if (totalNum > 0) {
                showHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils.formatCount(String.valueOf(totalNum)));
                ViewUtil.setGone(showHolder.mDynamicSponsorLayout, false);
                showHolder.mDynamicSponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(totalNum, context));
                FanWallShowUtil.makeSponsorList(showHolder.mDynamicSponsorListTv, item.sponsorLinks, context);
            } else {
                ViewUtil.setGone(showHolder.mDynamicSponsorLayout, true);
                showHolder.mDynamicSponsorBtn.setHintText(context.getString(R.string.fans_wall_sponsor));
            }
            showHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, uniqueKey);

            // 点赞
            if (item.liked) {
                showHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
            } else {
                showHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_normal);
            }

            int loveCount = (int) item.ln;
            if (loveCount > 0) {
                showHolder.mDynamicLoveBtn.setHintText(ShowNumberUtils.formatCount(String.valueOf(loveCount)));
            } else {
                showHolder.mDynamicLoveBtn.setHintText(context.getString(R.string.fans_wall_like));
            }
            showHolder.mDynamicLoveBtn.setTag(R.id.dynamic_love_btn, uniqueKey);
            showHolder.mDynamicLoveBtn.setEnabled(true);
            showHolder.mDynamicLoveBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isNetworkConnected(context)) {
                        postDynamicEvent(item);
                    }
                }
            });
            showHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(item));

            showHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, uniqueKey);

            // 设置评论
            List<CommentInfo> comments = item.comments;
            final int commentCount = (int) item.cn;
            showHolder.mDynamicCommentLayout.setCommentType(2);
            showHolder.mDynamicCommentLayout.generateCommentsLayout(comments, item);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) showHolder.mDynamicSponsorLayout
                    .getLayoutParams();
            // Same margin rule as link rows: 0 when comments exist, 10 dp otherwise.
            if (commentCount > 0) {
                layoutParams.bottomMargin = 0;
                showHolder.mDynamicSponsorLayout.setLayoutParams(layoutParams);
                showHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCount));
                showHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);

                if (commentCount > item.UI_show_cn) {
                    showHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                    // 查看更多评论
                    showHolder.mDynamicWatchMoreTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDynamicDetail(item, EnterDynamicDetailWay.ClickWatchMoreComment);
                        }
                    });
                    showHolder.mDynamicWatchMoreTv.setText(String.format(context
                            .getString(R.string.fans_wall_more_comment), ShowNumberUtils.formatCount(String
                            .valueOf(commentCount))));
                } else {
                    showHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                }
            } else {
                layoutParams.bottomMargin = com.youku.crazytogether.app.components.utils.ViewUtils.dp2px(10);
                showHolder.mDynamicSponsorLayout.setLayoutParams(layoutParams);
                showHolder.mDynamicCommentBtn.setHintText(context.getString(R.string.fans_wall_comment));
                showHolder.mDynamicCommentLayout.setVisibility(View.GONE);
                showHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
            }

            // 评论点击
            showHolder.mDynamicCommentBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isNetworkConnected(context)) {
                        if (commentCount > 0) {
                            openDynamicDetail(item, EnterDynamicDetailWay.ClickWatchMoreComment);
                        } else {
                            showAccessRightDialog(item);
                        }
                    }
                }
            });

            // Touch变色
            showHolder.mDynamicParent.setOnTouchListener(new HighlightTouchListener(showHolder.mDynamicLoveBtn,
                    showHolder.mDynamicCommentBtn, showHolder.mDynamicSponsorBtn, showHolder.mDynamicParent));

            PressHighlightTouchListener pressListener = new PressHighlightTouchListener();
            showHolder.mDynamicLoveBtn.setOnTouchListener(pressListener);
            showHolder.mDynamicCommentBtn.setOnTouchListener(pressListener);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    openDynamicDetail(item, EnterDynamicDetailWay.Default);
                }
            });

            break;
        }

        default:
            break;
        }

        // For view type 6 and other codes with no case, a null convertView is returned unchanged.
        return convertView;
    }

    /**
     * Opens the detail page through AccessRightAndRoleUtilNew with the user's role and right taken
     * from SaveRoleAndRightUtil, not the adapter's own fields.
     */
    final void showAccessRightDialog(FansWallGraphicObject item) {

        AccessRightAndRoleUtilNew.launchDynamicDetailActivity(context, SaveRoleAndRightUtil.getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(),
                5, item, null, 1, roomId);

    }

    private void openDynamicDetail(FansWallGraphicObject item, EnterDynamicDetailWay way) {

        // This event is logged before the network check, so it is recorded even when offline and
        // nothing opens.
        MobclickAgent.onEvent(context, "home_tab_att_enter_dyn_detail");

        if (NetWorkUtil.isNetworkConnected(context)) {

            // Default asks accessRightUtil with -1, and ClickWatchMoreComment with 5. The choice
            // of way is the only difference between the two paths.
            switch (way) {
            case Default:

                MobclickAgent.onEvent(context,
                        "");
                accessRightUtil.getRolesAndRights(item, -1);
                break;
            case ClickWatchMoreComment:

                MobclickAgent.onEvent(context,
                        "");
                accessRightUtil.getRolesAndRights(item, 5);
                break;
            default:
                break;
            }

        }
    }

    private void bindNormalItem(final FansWallGraphicObject item, RelativeLayout.LayoutParams nameLp, String uniqueKey) {

        // btnParent may have been hidden by bindSendFailedItem on a recycled row, so it is shown
        // again first.
        ViewUtil.setGone(publisherHolder.btnParent, false);

        String portraitUrl = item.furl;
        RelativeLayout.LayoutParams timeLp = (RelativeLayout.LayoutParams) publisherHolder.timeTv
                .getLayoutParams();
        ViewUtil.setGone(publisherHolder.timeTv, false);

        // Without a portrait, the photo is hidden, the name moves to the parent's top-left, and
        // the time moves to the top-right with a 10 dp right margin.
        if (TextUtils.isEmpty(portraitUrl)) {
            ViewUtil.setGone(publisherHolder.photoIv, true);

            // addRule with 0 clears that rule, removing anchors left by the other branch or by
            // bindSendFailedItem on a recycled row; stale rules would otherwise pull the name
            // beside a hidden photo.
            nameLp.addRule(RelativeLayout.RIGHT_OF, 0);
            nameLp.addRule(RelativeLayout.ALIGN_TOP, 0);
            nameLp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            nameLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            nameLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            nameLp.leftMargin = DensityUtils.dp2px(0);
            publisherHolder.nameTv.setLayoutParams(nameLp);

            timeLp.addRule(RelativeLayout.ALIGN_LEFT, 0);
            timeLp.addRule(RelativeLayout.BELOW, 0);
            timeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            timeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            timeLp.rightMargin = DensityUtils.dp2px(10);
            timeLp.topMargin = 0;
            publisherHolder.timeTv.setLayoutParams(timeLp);

        } else {

            // With a portrait, the name sits right of the photo and aligned to its top, and the
            // time sits below the name with a 5 dp gap.
            ViewUtil.setGone(publisherHolder.photoIv, false);

            nameLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            nameLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            nameLp.addRule(RelativeLayout.CENTER_VERTICAL, 0);

            nameLp.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
            nameLp.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);

            nameLp.leftMargin = DensityUtils.dp2px(10);
            publisherHolder.nameTv.setLayoutParams(nameLp);

            timeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            timeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

            timeLp.addRule(RelativeLayout.ALIGN_LEFT, R.id.dynamic_publisher_name_tv);
            timeLp.addRule(RelativeLayout.BELOW, R.id.dynamic_publisher_name_tv);
            timeLp.topMargin = DensityUtils.dp2px(5);
            publisherHolder.timeTv.setLayoutParams(timeLp);

            publisherHolder.photoIv.setTag(portraitUrl);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) publisherHolder.photoIv
                    .getLayoutParams();
            // The 40 dp size is restored here because bindSendFailedItem shrinks the same view to
            // 27 dp for the failure icon.
            lp.width = DensityUtils.dp2px(40);
            lp.height = DensityUtils.dp2px(40);
            publisherHolder.photoIv.setLayoutParams(lp);
            ImageLoader.getInstance().displayImage(portraitUrl, publisherHolder.photoIv,
                    LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage(), null);
        }

        String content = item.nn;

        // The name is disabled and recolored because bindSendFailedItem enables it and attaches a
        // click listener; a disabled view does not perform clicks, so that listener stays inert on
        // a normal row.
        publisherHolder.nameTv.setEnabled(false);
        publisherHolder.nameTv.setTextColor(context.getResources().getColor(R.color.color_2d2d2d));

        if (TextUtils.isEmpty(content)) {
            publisherHolder.nameTv.setText("");
        } else {
            publisherHolder.nameTv.setText(content);
        }
        // Sixteen dip restores the normal name size after the failure layout's 11 dip.
        publisherHolder.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        publisherHolder.timeTv.setText(FanWallShowUtil.formatTime(item.getTime()));

        int type = item.role;
        String album = item.al;
        if (RoleAndAuthorityUtil.haveRole(type, RoleAndAuthorityUtil.role_ancher)) {

            // Anchor level bitmaps use wrap_content size. Role icons in the branch below are
            // forced to 17 dp square, so both sizes are set explicitly each time.
            if (ValueUtils.safeValueOf(String.valueOf(album), 0).intValue() > 0) {

                Bitmap bitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(album));
                if (bitmap != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) publisherHolder.levelIv
                            .getLayoutParams();
                    lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    publisherHolder.levelIv.setLayoutParams(lp);
                    publisherHolder.levelIv.setVisibility(View.VISIBLE);
                    publisherHolder.levelIv.setImageBitmap(bitmap);
                } else {
                    publisherHolder.levelIv.setVisibility(View.GONE);
                }

            } else {
                publisherHolder.levelIv.setVisibility(View.GONE);
            }

        } else {

            int icon = RoleAndAuthorityUtil.getMaxRoleDrawable(type);
            if (icon == -1) {
                publisherHolder.levelIv.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) publisherHolder.levelIv
                        .getLayoutParams();
                lp.width = DensityUtils.dp2px(17);
                lp.height = DensityUtils.dp2px(17);
                publisherHolder.levelIv.setLayoutParams(lp);
                publisherHolder.levelIv.setVisibility(View.VISIBLE);
                publisherHolder.levelIv.setImageResource(icon);
            }
        }

        // 设置打赏
        if (!TextUtils.isEmpty(item.getFeedId())) {
            ViewUtil.setGone(publisherHolder.sponsorBtn, false);
            ViewUtil.setGone(publisherHolder.sponsorDiver, false);

            int totalNum = (int) item.sponsorNum;
            if (totalNum > 0) {
                publisherHolder.sponsorBtn.setHintText(ShowNumberUtils.formatCount(String
                        .valueOf(totalNum)));
                ViewUtil.setGone(publisherHolder.sponsorLayout, false);
                publisherHolder.sponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(totalNum, context));
                FanWallShowUtil.makeSponsorList(publisherHolder.sponsorListTv, item.sponsorLinks, context);
            } else {
                ViewUtil.setGone(publisherHolder.sponsorLayout, true);
                publisherHolder.sponsorBtn
                        .setHintText(context.getString(R.string.fans_wall_sponsor));
            }

        } else {
            // 不支持打赏,隐藏打赏按钮
            ViewUtil.setGone(publisherHolder.sponsorBtn, true);
            ViewUtil.setGone(publisherHolder.sponsorDiver, true);
            ViewUtil.setGone(publisherHolder.sponsorLayout, true);
        }

        // The sponsor key tag is set even when sponsoring is hidden, so updateSponsorList can
        // still match this row by key.
        publisherHolder.sponsorBtn.setTag(R.id.dynamic_sponsor_btn, uniqueKey);

        publisherHolder.sponsorBtn.setOnTouchListener(new SponsorTouchListener(item));
    }

    private void bindSendFailedItem(final FansWallGraphicObject item, RelativeLayout.LayoutParams nameLp, String uniqueKey) {

        // Hides the action buttons and time and shows a failure icon in place of the portrait. The
        // name view then carries the failure hint text.
        ViewUtil.setGone(publisherHolder.btnParent, true);

        ViewUtil.setGone(publisherHolder.photoIv, false);
        ViewUtil.setGone(publisherHolder.timeTv, true);
        ViewUtil.setGone(publisherHolder.levelIv, true);

        RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) publisherHolder.photoIv
                .getLayoutParams();
        // A smaller 27 dp icon is used; bindNormalItem resets the size to 40 dp when the view is
        // reused for a sent item.
        imageLp.width = DensityUtils.dp2px(27);
        imageLp.height = DensityUtils.dp2px(27);
        publisherHolder.photoIv.setLayoutParams(imageLp);
        publisherHolder.photoIv.setImageResource(R.drawable.send_failure);
        // Clears the portrait URL that bindNormalItem stored in the tag, since the view now shows
        // a local drawable.
        publisherHolder.photoIv.setTag(null);
        // Clears the top-alignment rules from the normal layout and centers the hint vertically
        // beside the icon.
        nameLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        nameLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        nameLp.addRule(RelativeLayout.ALIGN_TOP, 0);
        nameLp.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
        nameLp.addRule(RelativeLayout.CENTER_VERTICAL);
        nameLp.leftMargin = DensityUtils.dp2px(10);
        publisherHolder.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        publisherHolder.nameTv.setLayoutParams(nameLp);
        publisherHolder.nameTv.setTextColor(context.getResources().getColor(R.color.color_fb8552));
        publisherHolder.nameTv.setText(R.string.app_fans_sendfailed_hint);
        publisherHolder.nameTv.setEnabled(true);
        // The enabled name acts as a resend control. Its click only records an analytics event
        // here.
        publisherHolder.nameTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "home_tab_att_resend");
            }
        });
    }

    /**
     * 点赞回调 更新赞个数
     *
     * @param newLoveCount
     */
    public void updateLoveCount(String uniqueKey, int newLoveCount) {
        // Matches the love button's keyed tag against uniqueKey among attached rows. Rows without
        // a love button return null from findViewById and are skipped, and the method stops at the
        // first match.
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {

            CustomFanWallBtn loveBtn = (CustomFanWallBtn) listView.getChildAt(i)
                    .findViewById(R.id.dynamic_love_btn);
            if (loveBtn != null) {
                String itemKey = (String) loveBtn
                        .getTag(R.id.dynamic_love_btn);
                if (itemKey != null && itemKey.equals(uniqueKey)) {
                    // Always switches to the liked image and shows the new count as given.
                    // Example: a newLoveCount of 8 shows the formatted 8 even if the row showed 7
                    // before.
                    loveBtn.setImageDrawable(R.drawable.fans_love_on);
                    loveBtn.setHintText(ShowNumberUtils.formatCount(String
                            .valueOf(newLoveCount)));
                    loveBtn.setEnabled(true);
                    return;
                }
            }
        }
    }

    /**
     * 打赏回调 更新打赏列表
     *
     * @param item
     */
    public void updateSponsorList(FansWallGraphicObject item) {
        // Takes the total and the sponsor list from the updated item. Rows are found by the key
        // tag on the sponsor button.
        String uniqueKey = item.getUniqueKey();
        int totalNum = (int) item.sponsorNum;
        List<Sponsor> sponsorList = item.sponsorLinks;

        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {

            View itemView = listView.getChildAt(i);
            CustomFanWallBtn sponsorBtn = (CustomFanWallBtn) itemView
                    .findViewById(R.id.dynamic_sponsor_btn);
            if (sponsorBtn != null) {
                String itemKey = (String) sponsorBtn
                        .getTag(R.id.dynamic_sponsor_btn);
                if (itemKey != null && itemKey.equals(uniqueKey)) {
                    TextView sponsorNumTv = (TextView) itemView
                            .findViewById(R.id.dynamic_sponsor_num_tv);
                    TextView sponsorListTv = (TextView) itemView
                            .findViewById(R.id.dynamic_sponsor_list_tv);
                    // The sponsor list area is made visible without checking the total, so this
                    // should be called only after a sponsor has been added.
                    ViewUtil.setGone((LinearLayout) itemView.findViewById(R.id.dynamic_sponsor_layout), false);
                    sponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(totalNum, context));
                    FanWallShowUtil.makeSponsorList(sponsorListTv, sponsorList, context);
                    sponsorBtn.setHintText(ShowNumberUtils.formatCount(String
                            .valueOf(totalNum)));
                    return;
                }
            }
        }

    }

    final void postDynamicEvent(FansWallGraphicObject item) {
        // The like action itself is handled by whichever EventBus subscriber receives this object;
        // it carries the item's bid, unique key and type code.
        DynamicEvents.PariseEventBusObj loveEvent = new DynamicEvents.PariseEventBusObj();
        loveEvent.bid = item.getBid();
        loveEvent.key = item.getUniqueKey();
        loveEvent.type = item.getType();
        EventBus.getDefault().post(loveEvent);
    }

    public void addCommentToItem(CommentInfo comment, final FansWallGraphicObject item) {
        // The count shown is item.cn as passed in; this method does not increment it. It then
        // patches the matching on-screen row.
        int count = listView.getChildCount();
        int comment_Num = (int) item.cn;
        String uniqueKey = item.getUniqueKey();

        for (int i = 0; i < count; i++) {

            View dynamic_item = listView.getChildAt(i);
            CustomFanWallBtn commentBtn = (CustomFanWallBtn) dynamic_item
                    .findViewById(R.id.dynamic_comment_btn);
            if (commentBtn != null) {
                String itemKey = (String) commentBtn
                        .getTag(R.id.dynamic_comment_btn);
                if (itemKey != null && itemKey.equals(uniqueKey)) {

                    CustomFansWallCommentLayout commentLayout = (CustomFansWallCommentLayout) dynamic_item
                            .findViewById(R.id.dynamic_comment_layout);
                    TextView watchMoreTv = (TextView) dynamic_item
                            .findViewById(R.id.dynamic_watch_more_tv);
                    // The new comment is appended to the row's comment layout. The button shows
                    // the formatted total.
                    commentLayout.addCommentItem(comment, item);
                    commentBtn.setHintText(ShowNumberUtils.formatCount(String
                            .valueOf(comment_Num)));
                    // Example: after a comment, cn 4 and UI_show_cn 3 reveal the "more" link with
                    // 4. Here the count is inserted unformatted.
                    if (comment_Num > item.UI_show_cn) {

                        if (watchMoreTv.getVisibility() != View.VISIBLE) {
                            watchMoreTv.setVisibility(View.VISIBLE);
                        }
                        watchMoreTv
                                .setText(String.format(context
                                        .getString(R.string.fans_wall_more_comment), String
                                        .valueOf(comment_Num)));
                        watchMoreTv
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        openDynamicDetail(
                                                item,
                                                EnterDynamicDetailWay.ClickWatchMoreComment);
                                    }
                                });
                    }

                    // The comment button listener is replaced because the listener set in getView
                    // captured the old count; with at least one comment, the detail path is now
                    // always taken.
                    commentBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openDynamicDetail(item,
                                    EnterDynamicDetailWay.ClickWatchMoreComment);
                        }
                    });

                    return;
                }
            }
        }

    }

    public void updateCommentCount(long commentId, String uniqueKey, final FansWallGraphicObject item) {
        int count = listView.getChildCount();
        // Uses the already-updated item.cn as the new total and commentId as the comment to remove
        // from the row.
        int commentNum = (int) item.cn;
        for (int i = 0; i < count; i++) {

            View dynamic_item = listView.getChildAt(i);
            CustomFanWallBtn commentBtn = (CustomFanWallBtn) dynamic_item
                    .findViewById(R.id.dynamic_comment_btn);
            if (commentBtn != null) {
                String itemKey = (String) commentBtn
                        .getTag(R.id.dynamic_comment_btn);
                if (itemKey != null && itemKey.equals(uniqueKey)) {

                    CustomFansWallCommentLayout commentLayout = (CustomFansWallCommentLayout) dynamic_item
                            .findViewById(R.id.dynamic_comment_layout);
                    TextView watchMoreTv = (TextView) dynamic_item
                            .findViewById(R.id.dynamic_watch_more_tv);

                    // The "more" text is refreshed only if it is currently visible; it is not
                    // re-evaluated against UI_show_cn here.
                    if (watchMoreTv.getVisibility() == View.VISIBLE) {

                        watchMoreTv
                                .setText(String.format(context
                                        .getString(R.string.fans_wall_more_comment), String
                                        .valueOf(commentNum)));
                        watchMoreTv
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        openDynamicDetail(
                                                item,
                                                EnterDynamicDetailWay.ClickWatchMoreComment);
                                    }
                                });
                    }

                    // A count of zero restores the plain comment label and hides both the comment
                    // list and the "more" link.
                    if (commentNum == 0) {
                        commentBtn.setHintText(context.getString(R.string.fans_wall_comment));
                        commentLayout.setVisibility(View.GONE);
                        watchMoreTv.setVisibility(View.GONE);
                    } else {
                        commentBtn.setHintText(ShowNumberUtils.formatCount(String
                                .valueOf(commentNum)));
                    }

                    // The new listener logs the detail-entry event and goes straight to
                    // showAccessRightDialog, with no network check.
                    commentBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(context, "home_tab_att_enter_dyn_detail");
                            showAccessRightDialog(item);
                        }
                    });
                    // The comment is removed after the counts and listeners are updated.
                    commentLayout.removeCommentItem(commentId);

                    return;
                }
            }
        }

    }

    /**
     * Whether the user is signed in (the login service's state).
     */
    private boolean isLoggedIn() {
        return LoginRegisterUtils.isLogin();
    }

    private void showLoginGuide() {
        // Called on ACTION_UP when an unpressed sponsor tap was made while logged out.
        LoginRegisterUtils.login();
    }

    final void playFrameAnimation(FansWallGraphicObject item) {
        // Creates and attaches a new surface view only when none is marked playing. Later ticks in
        // the same long press then fall through without adding views.
        if (!isAnimationPlaying) {
            isAnimationPlaying = true;
            Logger.debug("PublicNumberDynamicAdapter", "playFrameAnimation[]+++++++++++++++++++++!");
            sponsorAnimationView = new SponsorAnimationSurfaceView(context);
            sponsorAnimationView.setFramePlayCallback(new SponsorAnimationSurfaceView.OnFramePlayCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onPlayIndex() {
                }

                // Only onStop clears the playing flag. Stopping the view therefore lets the next
                // long press start a fresh animation.
                @Override
                public void onStop() {
                    isAnimationPlaying = false;
                }


                @Override

                public void onFinish() {

                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // The container is emptied first, so any animation view left from an earlier press is
            // replaced.
            animationContainer.removeAllViews();
            animationContainer.addView(sponsorAnimationView, lp);
        }
    }

    final void stopFrameAnimation() {
        // Safe to call before any animation has been created; it does nothing in that case.
        if (sponsorAnimationView != null) {
            sponsorAnimationView.stop();
        }
    }

    private void playOneFrameAnimation() {
        if (animationContainer != null) {
            try {

                // The asset is read and decoded on every call, on the calling thread. A failed
                // read is caught and the animation is skipped.
                InputStream baseStream = context.getAssets().open("one/one.png");
                Bitmap baseBitmap = BitmapFactory.decodeStream(baseStream);
                baseStream.close();

                // The decoded size is doubled before scaling, so the ratio is computed against
                // twice the image size.
                int baseBitmapWidth = baseBitmap.getWidth() * 2;
                int baseBitmapHeight = baseBitmap.getHeight() * 2;

                Logger.debug("PublicNumberDynamicAdapter", "bitmap width = " + baseBitmapWidth);
                Logger.debug("PublicNumberDynamicAdapter", "bitmap height = " + baseBitmapHeight);
                int newBitmapWidth = com.youku.crazytogether.app.components.utils.ViewUtils.getScreenWidth(context) / 2;
                double ration = newBitmapWidth * 1.0 / baseBitmapWidth;
                Logger.debug("PublicNumberDynamicAdapter", "playOneFrameAnimation[]>>>>>ration = " + ration);
                // Example: a 100x80 asset on a 1080 px wide screen gives a base of 200x160 and a
                // new width of 540. The ratio is 2.7, so the new height is 432.
                int newBitmapHeight = (int) (ration * baseBitmapHeight * 1000.0 / 1000.0);

                Logger.debug("PublicNumberDynamicAdapter", "playOneFrameAnimation[]>>>>>newBitmapHeight = " + newBitmapHeight);

                Logger.debug("PublicNumberDynamicAdapter", "frame layout width = " + animationContainer.getWidth());
                int frameLayoutHeight = animationContainer.getHeight();
                Logger.debug("PublicNumberDynamicAdapter", "frame layout height = " + frameLayoutHeight);

                OneFrameAnimationView oneAnimationView = new OneFrameAnimationView(context);
                oneAnimationView.setImageBitmap(baseBitmap);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(newBitmapWidth, newBitmapHeight);
                // A left margin of half the view's width places a half-screen-wide view in the
                // horizontal middle of a screen-wide container. Example: 540 wide at 270 px from
                // the left on a 1080 px screen.
                lp.leftMargin = newBitmapWidth / 2;
                // Centers the view vertically. Example: a 1200 px tall container and a 432 px tall
                // image give a top margin of 600 - 216 = 384.
                lp.topMargin = frameLayoutHeight / 2 - newBitmapHeight / 2;
                animationContainer.removeAllViews();
                animationContainer.addView(oneAnimationView, lp);
                oneAnimationView.startAnimation();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    final long getUserCoins() {
        // The stored coin value must be a numeric string; otherwise Long.valueOf throws a
        // NumberFormatException.
        return Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins());
    }

    private void sponsorItem(String feedId, String uniqueKey, int sponsorNumber) {
        if (sponsorHelper != null) {

            // Example: price 100 and count 2 cost 200. With 250 coins, the request is sent and 50
            // is stored as the new balance; with 150 coins, the charge dialog appears instead.
            long balance = sponsorHelper.getPrice() * sponsorNumber;
            Logger.debug("PublicNumberDynamicAdapter", "sponsor[]>>>>> cost = " + balance);
            long newCoins = getUserCoins() - balance;
            Logger.debug("PublicNumberDynamicAdapter", "sponsor[]>>>>> newBalance = " + newCoins);
            if (newCoins >= 0) {
                sponsorHelper.sponsor(feedId, uniqueKey, sponsorNumber, 3);
                // The local balance is lowered right after the request is issued, without waiting
                // for its result.
                UserInfo.getInstance().updateCoins(String.valueOf(newCoins));
            } else {
                sponsorHelper.showChargeDialog();
            }
        }

    }

    /**
     * Drives the sponsor button's press flow for one item. It starts the polling task on press,
     * and on release either sends the accumulated long-press count, sends one sponsor, or sends
     * the user to the guide or to login.
     */
    private class SponsorTouchListener implements View.OnTouchListener {

        private FansWallGraphicObject item;

        public SponsorTouchListener(FansWallGraphicObject item) {
            this.item = item;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

            // Each of the three checks ends the event early and leaves isSponsorPressed false. The
            // matching ACTION_UP then takes the unpressed path below, which shows the guide or the
            // login prompt.
            case MotionEvent.ACTION_DOWN:
                // 允许存在网络情况下才可执行打赏
                if (!NetWorkUtil.isNetworkConnected(context)) {
                    Logger.debug("PublicNumberDynamicAdapter", "ACTION_DOWN[network<<<]");
                    break;
                }
                if (!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                    Logger.debug("PublicNumberDynamicAdapter", "ACTION_DOWN[guide<<<]");
                    break;
                }
                if (!isLoggedIn()) {
                    Logger.debug("PublicNumberDynamicAdapter", "ACTION_DOWN[login<<<]");
                    break;
                }
                MobclickAgent.onEvent(context,
                        "");
                // Resets the shared flags and stamps the start time before starting the task,
                // since the task's loop reads them immediately.
                isSponsorPressed = true;
                isSponsorCountNotFull = true;
                isPressing = true;
                pressStartTime = SystemClock.elapsedRealtime();
                sponsorThread = new Thread(new SponsorLongPressTask(item));
                // A freshly created Thread is not alive until started, so this check always passes
                // for the new thread.
                if (!sponsorThread.isAlive()) {
                    sponsorThread.start();
                }
                break;

            case MotionEvent.ACTION_UP:
                // This path runs only for a press accepted on ACTION_DOWN. Clearing the flag first
                // lets the polling loop stop.
                if (isSponsorPressed) {
                    isSponsorPressed = false;
                    Logger.debug("PublicNumberDynamicAdapter", "ACTION_UP[3333333333]");
                    // Wakes the task from its 30 ms wait on the same class monitor, so the loop
                    // re-checks isSponsorPressed right away instead of finishing its wait.
                    synchronized (SponsorLongPressTask.class) {
                        SponsorLongPressTask.class.notifyAll();
                    }
                    // 响应长按
                    if (isSponsorLongPress) {
                        Logger.debug("PublicNumberDynamicAdapter",
                                "ACTION_UP[3333333333]----LONG CLICK+++sponsor number = " + sponsorNumber);
                        Logger.debug("PublicNumberDynamicAdapter",
                                "ACTION_UP[3333333333]----mIsSponsorCountNotFull = " + isSponsorCountNotFull);
                        // The sponsor is sent only while the count-not-full flag is still set.
                        // Otherwise the flags are reset and nothing is sent.
                        if (isSponsorCountNotFull) {

                            stopFrameAnimation();

                            long coins = getUserCoins();

                            Logger.debug("PublicNumberDynamicAdapter", "ACTION_UP[3333333333]-----user balance coins = " + coins);

                            long sponsorPriceCoins = sponsorHelper.getPrice();
                            Logger.debug("PublicNumberDynamicAdapter", "ACTION_UP[3333333333]-----user sponsor price = "
                                    + sponsorPriceCoins);

                            long sponsorCost = sponsorNumber * sponsorHelper.getPrice();
                            Logger.debug("PublicNumberDynamicAdapter", "ACTION_UP[3333333333]-----user sponsor cost = " + sponsorCost);
                            // 余额不足时减去无法支付的打赏数量
                            if (sponsorCost > coins) {
                                // Example: count 5, price 100 and 250 coins. The cost is 500, so
                                // 250 is missing; 250 / 100 = 2 units with 50 left over, which
                                // rounds up to 3 units, and the count becomes 2, costing 200.
                                long needCoins = sponsorCost - coins;
                                int eedSponsorNumber = (int) (needCoins / sponsorPriceCoins);
                                int needBalance = (int) (needCoins % sponsorPriceCoins);
                                Logger.debug("PublicNumberDynamicAdapter", "ACTION_UP[3333333333]------need balance = " + needBalance);
                                if (needBalance > 0) {
                                    eedSponsorNumber += 1;
                                }
                                sponsorNumber = sponsorNumber - eedSponsorNumber;
                                Logger.debug("PublicNumberDynamicAdapter", "ACTION_UP[3333333333]-----eed sponsor number = "
                                        + eedSponsorNumber);
                                Logger.debug("PublicNumberDynamicAdapter",
                                        "ACTION_UP[3333333333]-----sponsor number = " + sponsorNumber);
                            }
                            // The trimmed count can reach zero or below when the balance is less
                            // than one unit price; then no request is sent.
                            if (sponsorNumber > 0) {
                                sponsorItem(item.getFeedId(), item.getUniqueKey(), sponsorNumber);
                            }
                        } else {
                            Logger.debug("PublicNumberDynamicAdapter", "ACTION_UP[3333333333]----isSponsorLongClickEnable ＝ TRUE");
                            isSponsorCountNotFull = true;
                            isAnimationPlaying = false;
                        }
                    } else {
                        // A release before 500 ms is treated as a single sponsor. It plays the
                        // one-frame animation and sends one unit if the balance covers the price.
                        Logger.debug("PublicNumberDynamicAdapter", "ACTION_UP[3333333333]----Only ONE---------------number = "
                                + sponsorNumber);
                        if (getUserCoins() >= sponsorHelper.getPrice()) {
                            playOneFrameAnimation();
                            sponsorItem(item.getFeedId(), item.getUniqueKey(), 1);
                        } else {
                            sponsorHelper.showChargeDialog();
                        }
                    }

                    // Reset after every accepted release so the next press starts counting from 1
                    // again.
                    sponsorNumber = 1;
                    isSponsorLongPress = false;
                    break;
                }

                // Reached only when ACTION_DOWN rejected the press. The same checks run again, in
                // the same order, to decide which prompt to show.
                if (!NetWorkUtil.isNetworkConnected(context)) {
                    Logger.debug("PublicNumberDynamicAdapter", "ACTION_UP[network!!!]");
                    break;
                }
                if (!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                    Logger.debug("PublicNumberDynamicAdapter", "ACTION_UP[guide<<<]");
                    // 跳转打赏向导页
                    SponsorGuideActivity.launch(context);
                    break;
                }
                // A logged-out user who is online and has seen the guide gets the login prompt
                // here.
                if (!isLoggedIn()) {
                    Logger.debug("PublicNumberDynamicAdapter", "ACTION_UP[login<<<]");
                    // 显示去登录引导页面
                    showLoginGuide();
                }
                break;

            // ACTION_OUTSIDE falls through into the cancel handling on purpose; both end the press
            // without sending a sponsor.
            case MotionEvent.ACTION_OUTSIDE:
                Logger.debug("PublicNumberDynamicAdapter", "ACTION_OUTSIDE[--------]");
            case MotionEvent.ACTION_CANCEL:
                Logger.debug("PublicNumberDynamicAdapter", "ACTION_CANCEL[++++++++]");
                if (isSponsorPressed) {
                    isSponsorPressed = false;
                }
                // Cancelling a long press stops the animation and clears the playing flag so the
                // next press can start a fresh one.
                if (isSponsorLongPress) {
                    stopFrameAnimation();
                    isSponsorCountNotFull = true;
                    isAnimationPlaying = false;
                }
                sponsorNumber = 1;
                isSponsorLongPress = false;
                break;

            default:
                break;
            }
            // Returns false so the button's own touch handling still runs after this listener.
            return false;
        }
    }

    /**
     * Runs on the per-press worker thread. It turns a hold of more than 500 ms into a stream of
     * tick messages for the handler, which does the counting on the handler's thread.
     */
    private class SponsorLongPressTask implements Runnable {
        private FansWallGraphicObject item;

        public SponsorLongPressTask(FansWallGraphicObject item) {
            this.item = item;
        }

        @Override
        public void run() {
            // Loops while the press lasts. Before 500 ms it only re-checks the clock; after that,
            // each pass posts a tick and waits up to 30 ms.
            while (isSponsorPressed && isSponsorCountNotFull && isPressing) {
                if (SystemClock.elapsedRealtime() - pressStartTime > 500) {
                    isSponsorLongPress = true;
                    // The item travels as the message object so the handler can pass it to
                    // playFrameAnimation.
                    handler.sendMessage(handler.obtainMessage(254, item));
                    synchronized (SponsorLongPressTask.class) {
                        try {
                            // Waits on the class monitor that ACTION_UP notifies, so a release
                            // ends the wait early.
                            SponsorLongPressTask.class.wait(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // When the loop ended within 500 ms, the press is marked short so ACTION_UP takes the
            // single-sponsor path.
            if (SystemClock.elapsedRealtime() - pressStartTime <= 500) {
                isSponsorLongPress = false;
            }
        }
    }

    static class AttentionActivityLinkViewHolder {
        @Bind(R.id.dynamic_attention_anchor_layout)
        RelativeLayout mDynamicAttentionAnchorLayout;
        @Bind(R.id.dynamic_publisher_photo_iv)
        ImageView mDynamicPublisherPhotoIv;
        @Bind(R.id.dynamic_publisher_level_iv)
        ImageView mDynamicPublisherLevelIv;
        @Bind(R.id.dynamic_publisher_name_tv)
        TextView mDynamicPublisherNameTv;
        @Bind(R.id.dynamic_publisher_time_tv)
        TextView mDynamicPublisherTimeTv;
        @Bind(R.id.textActivityDesc)
        TextView mTextActivityDesc;
        @Bind(R.id.imageviewActivityBigPic)
        CustomSelectorImageView mCustomSelectorImageView;
        @Bind(R.id.dynamic_comment_layout)
        CustomFansWallCommentLayout mDynamicCommentLayout;
        @Bind(R.id.dynamic_watch_more_tv)
        TextView mDynamicWatchMoreTv;
        @Bind(R.id.dynamic_sponsor_layout)
        LinearLayout mDynamicSponsorLayout;
        @Bind(R.id.dynamic_sponsor_btn)
        CustomFanWallBtn mDynamicSponsorBtn;
        @Bind(R.id.dynamic_love_btn)
        CustomFanWallBtn mDynamicLoveBtn;
        @Bind(R.id.dynamic_comment_btn)
        CustomFanWallBtn mDynamicCommentBtn;
        @Bind(R.id.dynamic_sponsor_diver)
        View mDynamicSponsorDiver;
        @Bind(R.id.dynamic_sponsor_num_tv)
        TextView mDynamicSponsorNumTv;
        @Bind(R.id.dynamic_sponsor_list_tv)
        TextView mDynamicSponsorListTv;
        @Bind(R.id.dynamicParent)
        LinearLayout mDynamicParent;

        AttentionActivityLinkViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of the view type 10 layout. The live badge is bound from the anchorLiveNumber id as an
     * ImageView and toggled by item.icon.
     */
    static class AttentionActivityShowViewHolder {
        @Bind(R.id.dynamic_publisher_photo_iv)
        ImageView mDynamicPublisherPhotoIv;
        @Bind(R.id.dynamic_publisher_name_tv)
        TextView mDynamicPublisherNameTv;
        @Bind(R.id.anchorLiveNumber)
        ImageView mImageViewLive;
        @Bind(R.id.textActivityDesc)
        TextView mTextActivityDesc;
        @Bind(R.id.imageviewActivityBigPic)
        CustomSelectorImageView mCustomSelectorImageView;
        @Bind(R.id.dynamic_comment_layout)
        CustomFansWallCommentLayout mDynamicCommentLayout;
        @Bind(R.id.dynamic_watch_more_tv)
        TextView mDynamicWatchMoreTv;
        @Bind(R.id.dynamic_sponsor_layout)
        LinearLayout mDynamicSponsorLayout;
        @Bind(R.id.dynamic_sponsor_btn)
        CustomFanWallBtn mDynamicSponsorBtn;
        @Bind(R.id.dynamic_love_btn)
        CustomFanWallBtn mDynamicLoveBtn;
        @Bind(R.id.dynamic_comment_btn)
        CustomFanWallBtn mDynamicCommentBtn;
        @Bind(R.id.dynamic_sponsor_diver)
        View mDynamicSponsorDiver;
        @Bind(R.id.dynamic_sponsor_num_tv)
        TextView mDynamicSponsorNumTv;
        @Bind(R.id.dynamic_sponsor_list_tv)
        TextView mDynamicSponsorListTv;
        @Bind(R.id.dynamicParent)
        LinearLayout mDynamicParent;

        AttentionActivityShowViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of the view type 7 layout, bound by ButterKnife. The cover's tag holds the last loaded
     * URL, which avoids reloading on rebind.
     */
    public static class AttentionLiveViewHolder {

        @Bind(R.id.imageviewAnchorBigPic)
        CustomSelectorImageView mImageviewAnchorBigPic;

        @Bind(R.id.imageviewLabelLiving)
        ImageView mImageviewLabelLiving;

        @Bind(R.id.textAnchorLiveTitle)
        TextView mTextAnchorLiveTitle;

        @Bind(R.id.textAnchorName)
        TextView mTextAnchorName;

        @Bind(R.id.imageViewAnchorId)
        ImageView mImageViewAnchorId;

        @Bind(R.id.textAnchorLocation)
        TextView mTextAnchorLocation;

        @Bind(R.id.anchorLiveNumber)
        TextView mAnchorLiveNumber;

        @Bind(R.id.layoutAchorInfoParent)
        LinearLayout mLayoutAchorInfoParent;

        AttentionLiveViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of the view type 8 layout. It shares the button, comment and sponsor ids with other
     * rows, so the update methods also find replay rows.
     */
    static class AttentionReplayViewHolder {
        @Bind(R.id.imageviewAnchorBigPic)
        CustomSelectorImageView mImageviewAnchorBigPic;
        @Bind(R.id.anchorLiveNumber)
        TextView mAnchorLiveNumber;

        @Bind(R.id.imageViewAnchorId)
        ImageView mImageViewAnchorId;
        @Bind(R.id.dynamic_ellipsize_tv)
        CustomEllipsizeTextView mDynamicEllipsizeTv;
        @Bind(R.id.textAnchorName)
        TextView mTextAnchorName;
        @Bind(R.id.dynamic_publisher_time_tv)
        TextView mDynamicPublisherTimeTv;
        @Bind(R.id.dynamic_comment_layout)
        CustomFansWallCommentLayout mDynamicCommentLayout;

        @Bind(R.id.dynamic_watch_more_tv)
        TextView mDynamicWatchMoreTv;
        @Bind(R.id.dynamic_sponsor_layout)
        LinearLayout mDynamicSponsorLayout;

        @Bind(R.id.dynamic_sponsor_btn)
        CustomFanWallBtn mDynamicSponsorBtn;
        @Bind(R.id.dynamic_love_btn)
        CustomFanWallBtn mDynamicLoveBtn;
        @Bind(R.id.dynamic_comment_btn)
        CustomFanWallBtn mDynamicCommentBtn;

        @Bind(R.id.dynamic_sponsor_diver)
        View mDynamicSponsorDiver;

        @Bind(R.id.replayData)
        TextView mReplayDate;
        @Bind(R.id.replayDuring)
        TextView mReplayDuring;

        @Bind(R.id.dynamic_sponsor_num_tv)
        TextView mDynamicSponsorNumTv;
        @Bind(R.id.dynamic_sponsor_list_tv)
        TextView mDynamicSponsorListTv;
        @Bind(R.id.dynamicParent)
        LinearLayout mDynamicParent;

        AttentionReplayViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Filled by findViewById in getView for view type 5 and stored in the view's tag.
     */
    private static class NoticeViewHolder {
        TextView contentTv;
        LinearLayout deleteBtn;
    }

    /**
     * Filled for view type 4. Only resendLayout is written during binding.
     */
    public static final class FailedNoticeViewHolder {
        TextView resendBtn;
        LinearLayout resendLayout;
    }

    /**
     * Filled for view type 1. bindNormalItem and bindSendFailedItem rearrange photoIv, nameTv,
     * timeTv and levelIv through their layout params.
     */
    public static class PublisherViewHolder {
        public ImageView photoIv;
        public ImageView levelIv;
        public TextView nameTv;
        public TextView timeTv;
        public CustomMultiPicDisplayLayout picLayout;
        public CustomEllipsizeTextView contentTv;
        public CustomFansWallCommentLayout commentLayout;
        public LinearLayout btnParent;
        public CustomFanWallBtn sponsorBtn;
        public CustomFanWallBtn commentBtn;
        public CustomFanWallBtn loveBtn;
        public TextView watchMoreTv;
        public LinearLayout sponsorLayout;
        public TextView sponsorNumTv;
        public TextView sponsorListTv;
        public View sponsorDiver;
        public RelativeLayout anchorLayout;
        public LinearLayout dynamicParent;
    }

    /**
     * Filled for view type 3. moodRoot and anchorLayout are looked up at creation but not used in
     * binding.
     */
    public static class MoodViewHolder {
        TextView timeTv;
        TextView nameTv;
        ImageView levelIv;
        TextView contentTv;
        CustomFansWallCommentLayout commentLayout;
        CustomFanWallBtn loveBtn;
        CustomFanWallBtn commentBtn;
        CustomFanWallBtn sponsorBtn;
        ImageView photosIv;
        ImageView moodIv;
        RelativeLayout moodRoot;
        ImageView photoIv;
        TextView watchMoreTv;
        LinearLayout sponsorLayout;
        TextView sponsorNumTv;
        TextView sponsorListTv;
        View sponsorDiver;
        RelativeLayout anchorLayout;
    }

    private static final class SignViewHolder {
        FanWallSignLayout signLayout;
    }

    /**
     * Paints the card body and all three action buttons grey while a touch is down, and white
     * again when it ends. It returns false, so the row's clicks still fire.
     */
    private static class HighlightTouchListener implements View.OnTouchListener {
        private CustomFanWallBtn loveBtn;
        private CustomFanWallBtn commentBtn;
        private CustomFanWallBtn sponsorBtn;
        private LinearLayout dynamicParent;

        public HighlightTouchListener(CustomFanWallBtn loveBtn, CustomFanWallBtn commentBtn,
                CustomFanWallBtn sponsorBtn, LinearLayout dynamicParent) {
            this.loveBtn = loveBtn;
            this.commentBtn = commentBtn;
            this.sponsorBtn = sponsorBtn;
            this.dynamicParent = dynamicParent;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("PublicNumberDynamicAdapter", "ACTION_DOWN[--------]");
                loveBtn.setBackgroundResource(R.color.color_f1f1f1);
                commentBtn.setBackgroundResource(R.color.color_f1f1f1);
                sponsorBtn.setBackgroundResource(R.color.color_f1f1f1);
                dynamicParent.setBackgroundResource(R.color.color_f1f1f1);
                break;

            // OUTSIDE and CANCEL fall through to the UP case on purpose, so every way a touch can
            // end restores the white background.
            case MotionEvent.ACTION_OUTSIDE:
                Logger.debug("PublicNumberDynamicAdapter", "ACTION_OUTSIDE[--------]");
            case MotionEvent.ACTION_CANCEL:
                Logger.debug("PublicNumberDynamicAdapter", "ACTION_CANCEL[++++++++]");
            case MotionEvent.ACTION_UP:
                Logger.debug("PublicNumberDynamicAdapter", "ACTION_up");
                loveBtn.setBackgroundResource(R.color.white);
                commentBtn.setBackgroundResource(R.color.white);
                sponsorBtn.setBackgroundResource(R.color.white);
                dynamicParent.setBackgroundResource(R.color.white);
                break;
            default:
                break;
            }
            return false;
        }
    }

    /**
     * Highlights only the touched view. The fall-through from OUTSIDE and CANCEL into UP restores
     * white however the touch ends.
     */
    private static class PressHighlightTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("PublicNumberDynamicAdapter", "ACTION_DOWN[--------]");
                v.setBackgroundResource(R.color.color_f1f1f1);
                break;

            case MotionEvent.ACTION_OUTSIDE:
                Logger.debug("PublicNumberDynamicAdapter", "ACTION_OUTSIDE[--------]");
            case MotionEvent.ACTION_CANCEL:
                Logger.debug("PublicNumberDynamicAdapter", "ACTION_CANCEL[++++++++]");
            case MotionEvent.ACTION_UP:
                Logger.debug("PublicNumberDynamicAdapter", "ACTION_up");
                v.setBackgroundResource(R.color.white);
                break;
            default:
                break;
            }
            return false;
        }
    }

    /**
     * Selects the value openDynamicDetail passes to getRolesAndRights: -1 for Default and 5 for
     * ClickWatchMoreComment.
     */
    enum EnterDynamicDetailWay {
        Default, ClickWatchMoreComment
    }
}
