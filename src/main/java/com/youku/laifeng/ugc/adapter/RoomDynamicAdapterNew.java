/*
 * Binds a ListView of feed entries to row views and runs the press-and-hold sponsor gesture for
 * them. getItemViewType turns each entry's server type code into one of nine view types, and
 * getView creates or reuses a holder for that type, fills it from the entry and records its list
 * position in mHolderHelper so getListItem can hand video rows to the scroll-visibility code. A
 * press on a sponsor button starts LongClickCountThread, which after 500 ms posts messages to
 * mAdapterHandler; the handler runs a frame animation whose callbacks raise a shared count up to
 * 100 or until the balance runs short. The public update methods patch visible rows by matching
 * the unique key each button carries as a tag.
 */
package com.youku.laifeng.ugc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents.AppProtocolEvent;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents.PariseEventBusObj;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.model.LinkInfoModel;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.visibility.items.ListItem;
import com.youku.laifeng.baselib.utils.visibility.scroll.ItemsProvider;
import com.youku.laifeng.baseutil.city.CityDataToolBox;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IRoomDynamicAdapterNew;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.activity.SponsorGuideActivity;
import com.youku.laifeng.ugc.animation.SponsorAnimationSurfaceView;
import com.youku.laifeng.ugc.model.BaseFansWallInfo;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.PictureInfo;
import com.youku.laifeng.ugc.model.Sponsor;
import com.youku.laifeng.ugc.model.UserAttentionLiveData;
import com.youku.laifeng.ugc.model.VideoImage;
import com.youku.laifeng.ugc.util.AccessRightAndRoleUtilNew;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.ugc.util.FansWallSignalViewLongClickUtil;
import com.youku.laifeng.ugc.util.RoleAndAuthorityUtil;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;
import com.youku.laifeng.ugc.util.SponsorHelper;
import com.youku.laifeng.ugc.util.TimeUtil;
import com.youku.laifeng.ugc.util.UgcCommonUtil;
import com.youku.laifeng.ugc.widget.CustomDynamicAttentionCommentLayout;
import com.youku.laifeng.ugc.widget.CustomEllipsizeTextView;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.laifeng.ugc.widget.CustomMultiPicDisplayLayout;
import com.youku.laifeng.ugc.widget.LFLiteVideoView;
import com.youku.laifeng.ugc.widget.LFLiteVideoView.LFLiteVideoListener;
import com.youku.laifeng.ugc.widget.OneFrameAnimationView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * One set of sponsor-gesture fields (touch flags, count, animation index, count thread) serves the
 * whole list, so a press on any row's sponsor button reuses and resets the same state. The holder
 * fields below likewise hold only the row that the current getView call is binding, not one holder
 * per row.
 */
public class RoomDynamicAdapterNew extends BaseAdapter implements
        ItemsProvider {

    private static final String TAG = "RoomDynamicAdapterNew";

    private Context mContext = null;

    private LayoutInflater mLayoutInflater;

    /**
     * The caller's list itself is kept, not a copy: clear() empties it for the caller too, and
     * entries the caller adds or removes show up after notifyDataSetChanged.
     */
    private List<BaseFansWallInfo> mDataList;
    private ListView mListView = null;

    private String mActorFaceUrl = "";

    /**
     * Read by postPariseEvent as the anchor id for likes on video rows; when it is empty or only
     * whitespace the entry's own anchorId is sent instead.
     */
    private String mActorId = "";

    /**
     * Passed to every launch of the dynamic detail page from this adapter. The click listeners
     * read the field when they run, so a value set by updateInfo applies to the next click without
     * rebinding.
     */
    private String mRoomId = "";

    private String anchorName;

    /**
     * Overlay container for both sponsor animations. Every add calls removeAllViews first, so it
     * holds at most one animation view, and the STOP and FINISH messages empty it again.
     */
    private FrameLayout mFrameLayout = null;
    /**
     * Non-null only between playMultiFrameAnimation and the STOP or FINISH message that clears it;
     * stopMultiFrameAnimation does nothing while it is null.
     */
    SponsorAnimationSurfaceView mAnimationSurfaceView = null;

    /**
     * Supplies the unit price, the charge dialog and the sponsor request; its price request is
     * started in the constructor, as soon as the adapter is built.
     */
    private SponsorHelper mSponsorHelper = null;

    /**
     * Index of the last frame reported by the running multi-frame animation. START sets it to -1
     * so the first frame message raises it to 0, and the count table in mAdapterHandler is keyed
     * on this value.
     */
    private int mSponsorAnimationIndex = 0;

    /**
     * View types must lie between 0 and TYPE_MAX_COUNT - 1 because getViewTypeCount returns
     * TYPE_MAX_COUNT; the highest value used, TYPE_VIDEO, is 8, so any further type needs a value
     * below 9 or a larger TYPE_MAX_COUNT.
     */
    public static final int TYPE_NULL = 0; // 空数据

    public static final int TYPE_GRAPHIC = 1;//1图文动态 2 签到 3心情 4发布失败动态 5 公告


    public static final int TYPE_VIDEO = 8;//视频

    public static final int TYPE_REPLAY = 7;//回放
    public static final int TYPE_PUBLIC_NOTICE = 5;
    public static final int TYPE_PUBLISH_FAILED = 4;
    public static final int TYPE_SIGN_IN_SHOW = 2;
    public static final int TYPE_MOOD = 3;
    public static final int TYPE_LIVING = 6;
    public static final int TYPE_MAX_COUNT = 9;

    /**
     * Holder of the row being bound. getView assigns one of these before binding, and
     * setSuccessGraphicView reads graphicViewHolder directly, so that method may only run right
     * after getView has set the field for the same row.
     */
    GraphicViewHolder graphicViewHolder = null;
    MoodViewHolder moodViewHolder = null;
    SingInViewHolder singInViewHolder = null;
    PublishFailedHolder publishFailedHolder = null;
    PublicNoticeViewHolder publicNoticeViewHolder = null;
    AttentionLiveViewHolder mAttentionLiveViewHolder = null;
    AttentionReplayViewHolder mAttentionReplayViewHolder = null;
    AttentionActivityForVideoHolder mAttentionActivityForVideoHolder = null;

    /**
     * Volatile because the UI thread writes the press flags and LongClickCountThread reads them in
     * its loop. True only from a sponsor ACTION_DOWN that passed the login, network and guide
     * checks until the finger lifts or the touch is cancelled.
     */
    private volatile boolean isTouchingDown = false;
    /**
     * elapsedRealtime taken at ACTION_DOWN; the count thread compares against it with a 500 ms
     * threshold that separates a tap from a hold, both inside its loop and when it exits.
     */
    private long mSponsorTouchDownTime = 0l;
    /**
     * Set by the count thread once the press outlasts 500 ms. ACTION_UP uses it to choose the
     * long-press path, which sponsors the counted amount, over the tap path, which sponsors one
     * unit. It goes back to false after every release or cancel.
     */
    private volatile boolean isSponsorLongClickEnable = false;

    /**
     * Cleared when the count reaches 100; that ends the count thread's loop and lets the FINISH
     * message send a sponsor of 100. Each qualifying ACTION_DOWN sets it to true again.
     */
    private volatile boolean mIsSponsorCountNotFull = true;
    /**
     * Cleared when the balance cannot pay for the current count. That ends the count thread's loop
     * and tells the STOP message to keep mSponsorNumber, so ACTION_UP can trim it to what the
     * balance pays.
     */
    private volatile boolean mIsNotStopByNoBalance = true;


    /**
     * A new thread is made for every qualifying press and is never joined; it ends on its own once
     * any of its three loop flags turns false.
     */
    private Thread mCountThread = null;

    /**
     * Units to sponsor. It is 1 for a tap, is zeroed by START and stepped by each frame message
     * during a hold, and is put back to 1 after every release or cancel.
     */
    private int mSponsorNumber = 1;

    /**
     * The video view that a video holder's setActive last started; deactivate clears it and
     * releaseVideo releases it.
     */
    private LFLiteVideoView currentPlayer;


    /**
     * Maps each holder object to header count plus adapter position of the row it last bound.
     * Holders are reused, so each bind overwrites that holder's entry; getListItem compares these
     * values with the position it is asked for.
     */
    ArrayMap<Object,Integer> mHolderHelper;

    /**
     * Keeps references to the list, ListView and overlay rather than copies, then builds the
     * SponsorHelper and starts its price request before any row can be pressed.
     */
    public RoomDynamicAdapterNew(Context context,
            ListView listView, List<BaseFansWallInfo> dateList,
            String actorFaceUrl, String actorId, String anchorName, String roomId, FrameLayout frameLayout) {

        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mListView = listView;
        mDataList = dateList;
        mFrameLayout = frameLayout;
        this.mActorFaceUrl = actorFaceUrl;
        this.mActorId = actorId;
        this.anchorName = anchorName;
        this.mRoomId = roomId;
        mSponsorHelper = new SponsorHelper(mContext);
        mSponsorHelper.requestPrice();
        mHolderHelper = new ArrayMap<>();
    }

    /**
     * Replaces the anchor fields without notifying the list; rows use the new room id and actor id
     * on their next click or like, since the listeners read the fields at that moment.
     */
    public void updateInfo(String facePath, String actorId, String roomId) {
        this.mActorFaceUrl = facePath;
        this.mActorId = actorId;
        this.mRoomId = roomId;
    }

    /**
     * Empties the shared data list, the caller's list included, and redraws, so getCount becomes 0
     * and no rows are bound.
     */
    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not follow an entry when entries are inserted,
        // removed or reordered.
        return position;
    }


    /**
     * Translates the entry's server type code into a view type index: a code of 11 gives
     * TYPE_SIGN_IN_SHOW (2), 16 gives TYPE_VIDEO (8), and any code not listed, such as 3, gives
     * TYPE_NULL (0). getView calls this three times per row, so it must return the same value for
     * a position each time.
     */
    @Override
    public int getItemViewType(int position) {
        BaseFansWallInfo baseFansWallInfo = mDataList.get(position);
        int type = baseFansWallInfo.getType();
        switch (type) {
            case 1:
                // 图文动态
                type = TYPE_GRAPHIC;
                break;
            case 11:
                // 签到
                type = TYPE_SIGN_IN_SHOW;
                break;
            case 4:
                // 心情
                type = TYPE_MOOD;
                break;
            case 7:
                // 公告
                type = TYPE_PUBLIC_NOTICE;
                break;
            case 0:
                // 直播中
                type = TYPE_LIVING;
                break;
            case 14:
                // 回放视频
                type = TYPE_REPLAY;
                break;
            case 5:
                // 发布失败
                type = TYPE_PUBLISH_FAILED;
                break;
            case 16:
                type = TYPE_VIDEO;
                break;

            default:
                type = TYPE_NULL;
                break;
        }
        return type;
    }

    /**
     * Tells ListView to keep a separate recycle pool for each index from 0 to 8, which is what
     * lets the reuse branch of getView cast a convertView to one holder class per type.
     */
    @Override
    public int getViewTypeCount() {
        // 根据需求定义布局种类，并加以区分
        return TYPE_MAX_COUNT;
    }


    /**
     * Works in three passes over the same view type: get or create the row view and its holder,
     * bind the entry into that holder, and record the holder's list position in mHolderHelper.
     * Only the graphic, living, replay and video types have layouts here; for the other types the
     * given convertView is returned as it came in.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_GRAPHIC:
                    graphicViewHolder = new GraphicViewHolder();
                    // Inflated with a null root, so the layout_ attributes on the item's root
                    // element are not taken from the XML; the living, replay and video types
                    // inflate against parent without attaching instead.
                    convertView = mLayoutInflater.inflate(R.layout.lf_dynamic_attentation_listview_item_new, null);
                    graphicViewHolder.mGraphicFirstItemDivider = convertView.findViewById(R.id.attentionFirstDiver);

                    graphicViewHolder.mDynamicPublisherPhotoIv = (ImageView) convertView
                            .findViewById(R.id.dynamic_publisher_photo_iv);
                    graphicViewHolder.mDynamicPublisherLevelIv = (ImageView) convertView
                            .findViewById(R.id.dynamic_publisher_level_iv);
                    graphicViewHolder.mDynamicPublisherNameTv = (TextView) convertView
                            .findViewById(R.id.dynamic_publisher_name_tv);
                    graphicViewHolder.mDynamicPublisherTimeTv = (TextView) convertView
                            .findViewById(R.id.dynamic_publisher_time_tv);

                    graphicViewHolder.mCustomMultiPicDisplayLayout = (CustomMultiPicDisplayLayout) convertView
                            .findViewById(R.id.dynamic_custom_gridLayout);
                    graphicViewHolder.mCustomEllipsizeTextView = (CustomEllipsizeTextView) convertView
                            .findViewById(R.id.dynamic_ellipsize_tv);
                    graphicViewHolder.mDynamicCommentLayout = (CustomDynamicAttentionCommentLayout) convertView
                            .findViewById(R.id.dynamic_comment_layout);
                    graphicViewHolder.mDynamicSponsorBtn = (CustomFanWallBtn) convertView
                            .findViewById(R.id.dynamic_sponsor_btn);
                    graphicViewHolder.mDynmaicPariseBtn = (CustomFanWallBtn) convertView
                            .findViewById(R.id.dynamic_love_btn);
                    graphicViewHolder.mDynamicCommentBtn = (CustomFanWallBtn) convertView
                            .findViewById(R.id.dynamic_comment_btn);
                    graphicViewHolder.mDynamicWatchMoreTv = (TextView) convertView
                            .findViewById(R.id.dynamic_watch_more_tv);


                    graphicViewHolder.mDynamicSponsorLayout = (LinearLayout) convertView
                            .findViewById(R.id.dynamic_sponsor_layout);
                    graphicViewHolder.mDynamicSponsorNumTv = (TextView) convertView
                            .findViewById(R.id.dynamic_sponsor_num_tv);
                    graphicViewHolder.mDynamicSponsorListTv = (TextView) convertView
                            .findViewById(R.id.dynamic_sponsor_list_tv);
                    graphicViewHolder.mDynamicSponsorDiver = convertView.findViewById(R.id.dynamic_sponsor_diver);

                    graphicViewHolder.mDynamicItemBtnParent = (RelativeLayout) convertView
                            .findViewById(R.id.item_btn_parent);
                    graphicViewHolder.mDynamicAttentionAnchorLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_attention_anchor_layout);
                    // The anchor header's background is cleared once, when the row is first built;
                    // later binds of the same view do not touch it.
                    graphicViewHolder.mDynamicAttentionAnchorLayout.setBackgroundDrawable(null);
                    graphicViewHolder.mDynamicParent = (LinearLayout) convertView.findViewById(R.id.dynamicParent);
                    graphicViewHolder.mOpertionMoreBtn = (ImageView) convertView.findViewById(R.id.option_more_iv);

                    graphicViewHolder.mDynamicAttentionItemDiver = convertView.findViewById(R.id.dynamic_attention_item_diver);

                    // The holder rides on the view's tag, which is how the reuse branch below gets
                    // it back when ListView hands this view in again.
                    convertView.setTag(graphicViewHolder);
                    break;
                case TYPE_PUBLIC_NOTICE:

                    break;
                case TYPE_PUBLISH_FAILED:

                    break;
                case TYPE_SIGN_IN_SHOW:

                    break;
                case TYPE_MOOD:

                    break;
                case TYPE_LIVING:
                    convertView = mLayoutInflater.inflate(R.layout.lf_adapter_item_attention_live, parent, false);
                    mAttentionLiveViewHolder = new AttentionLiveViewHolder(convertView);

                    convertView.setTag(mAttentionLiveViewHolder);
                    break;
                case TYPE_REPLAY:
                    convertView = mLayoutInflater.inflate(R.layout.lf_adapter_item_attention_replay, parent, false);
                    mAttentionReplayViewHolder = new AttentionReplayViewHolder(convertView);
                    convertView.setTag(mAttentionReplayViewHolder);
                    break;
                case TYPE_VIDEO:
                    convertView = mLayoutInflater.inflate(R.layout.lf_adapter_item_public_num_video, parent, false);
                    mAttentionActivityForVideoHolder = new AttentionActivityForVideoHolder(convertView);
                    convertView.setTag(mAttentionActivityForVideoHolder);
                    break;
                default:
                    break;
            }
        } else {
            // ListView only passes back a convertView that was made for the same view type, so the
            // cast to that type's holder class holds as long as getItemViewType gives a stable
            // answer for the position.
            switch (getItemViewType(position)) {
                case TYPE_GRAPHIC:
                    graphicViewHolder = (GraphicViewHolder) convertView.getTag();
                    break;
                case TYPE_PUBLIC_NOTICE:
                    publicNoticeViewHolder = (PublicNoticeViewHolder) convertView.getTag();
                    break;
                case TYPE_PUBLISH_FAILED:
                    publishFailedHolder = (PublishFailedHolder) convertView.getTag();
                    break;
                case TYPE_SIGN_IN_SHOW:
                    singInViewHolder = (SingInViewHolder) convertView.getTag();
                    break;
                case TYPE_MOOD:
                    moodViewHolder = (MoodViewHolder) convertView.getTag();
                    break;
                case TYPE_LIVING:
                    mAttentionLiveViewHolder = (AttentionLiveViewHolder) convertView.getTag();
                    break;
                case TYPE_REPLAY:
                    mAttentionReplayViewHolder = (AttentionReplayViewHolder) convertView.getTag();
                    break;
                case TYPE_VIDEO:
                    mAttentionActivityForVideoHolder = (AttentionActivityForVideoHolder) convertView.getTag();
                    break;
                default:
                    break;
            }


        }

        // Binding pass. Listeners are created again on every bind and capture the current entry as
        // a final local, so the controls of a recycled row always act on the entry now shown,
        // never the one it showed before.
        switch (getItemViewType(position)) {
            case TYPE_GRAPHIC: {
                // Entries with server code 1 must be FansWallGraphicObject instances for this
                // cast. A null entry skips all binding but still reaches the mHolderHelper update
                // at the end of this case.
                final FansWallGraphicObject fansWallGraphicObject = (FansWallGraphicObject) getItem(position);
                if (fansWallGraphicObject != null) {
                    final String key = fansWallGraphicObject.getUniqueKey();
                    RelativeLayout.LayoutParams nnParam = (RelativeLayout.LayoutParams) graphicViewHolder.mDynamicPublisherNameTv.getLayoutParams();
                    // Fills avatar, name, release time, role badge and sponsor controls through
                    // the graphicViewHolder field assigned just above.
                    setSuccessGraphicView(fansWallGraphicObject, nnParam, key);
                    // The unique key is tagged on several views of the row so they can be matched
                    // to this entry among the list's visible children.
                    graphicViewHolder.mDynamicPublisherNameTv.setTag(key);
                    graphicViewHolder.mDynamicItemBtnParent.setTag(key);

                    String content = fansWallGraphicObject.getContent();
                    // Empty content hides the text view. Otherwise showing the full text or
                    // tapping it opens the detail page, and a long press opens the same menu as
                    // the more button by running a FansWallSignalViewLongClickUtil directly.
                    if (TextUtils.isEmpty(content)) {
                        graphicViewHolder.mCustomEllipsizeTextView.setVisibility(View.GONE);
                    } else {
                        graphicViewHolder.mCustomEllipsizeTextView.setVisibility(View.VISIBLE);
                        graphicViewHolder.mCustomEllipsizeTextView.setSayTextView(content);
                        graphicViewHolder.mCustomEllipsizeTextView.setShowContentListener(new CustomEllipsizeTextView.ShowContentListener() {
                            @Override
                            public void showTotalContent() {
                                AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, SaveRoleAndRightUtil
                                                .getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), -1, fansWallGraphicObject,
                                        null, 1, mRoomId);
                            }

                            @Override
                            public void clickTotalText() {
                                AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, SaveRoleAndRightUtil
                                                .getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), -1, fansWallGraphicObject,
                                        null, 1, mRoomId);
                            }

                            @Override
                            public void longclick() {
                                new FansWallSignalViewLongClickUtil(mContext, fansWallGraphicObject, true).
                                        performClick();
                            }
                        });

                    }
                    graphicViewHolder.mCustomEllipsizeTextView.setOnLongClickListener
                            (new FansWallSignalViewLongClickUtil(mContext, fansWallGraphicObject, true));
                    graphicViewHolder.mDynamicParent.setOnTouchListener(new DyParentTouchListener(graphicViewHolder
                            .mDynmaicPariseBtn, graphicViewHolder.mDynamicCommentBtn, graphicViewHolder.mDynamicSponsorBtn,
                            graphicViewHolder.mDynamicParent));
                    List<PictureInfo> pictureInfos = fansWallGraphicObject
                            .pictures;

                    graphicViewHolder.mCustomMultiPicDisplayLayout.generateGridChildView(pictureInfos, 1);


                    // The heart image follows liked on every bind, so a recycled row never keeps
                    // the previous entry's state.
                    boolean graphicLiked = fansWallGraphicObject.liked;
                    if (graphicLiked) {
                        graphicViewHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.fans_love_on);
                    } else {
                        graphicViewHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.lf_fans_love_normal);
                    }

                    // ln is truncated to int; a positive value is formatted through fixCoinsShow,
                    // while zero or less clears the hint so no number shows.
                    int likedNum = (int) fansWallGraphicObject.ln;
                    if (likedNum > 0) {
                        graphicViewHolder.mDynmaicPariseBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf
                                (likedNum)));
                    } else {
                        graphicViewHolder.mDynmaicPariseBtn.setHintText("");
                    }

                    // This tag is what updatePariseButton matches. Re-enabling here matters
                    // because a click disables the button, and a recycled view could otherwise
                    // stay disabled for a new entry.
                    graphicViewHolder.mDynmaicPariseBtn.setTag(R.id.dynamic_love_btn, key);
                    graphicViewHolder.mDynmaicPariseBtn.setEnabled(true);
                    // Like flow: stop if login is needed, record a UT click, refuse when offline,
                    // and only for an entry not yet liked play the animation, disable the button
                    // against repeat taps and post a PariseEventBusObj with bid, type, anchorId
                    // and key. An entry already liked posts nothing. updatePariseButton turns the
                    // button on again for the matching key.
                    graphicViewHolder.mDynmaicPariseBtn.setOnClickListener(new View.OnClickListener() {
                        // Lives in this listener object and is rewritten on each click; nothing
                        // outside the listener reads it.
                        private boolean isNetUseable;

                        @Override
                        public void onClick(View v) {
                            if (LaifengService.getService(ILogin.class).needLogin((Activity) mContext,
                                    "page_laifengpersonal")) {
                                return;
                            }
                            UTManager.PERSONAL.laifengpersonal_bigvisionphotolikeclick();
                            isNetUseable = NetWorkUtil
                                    .isNetworkConnected(mContext);
                            if (!isNetUseable) {
                                ErrorContants.showerror(mContext,
                                        "网络连接失败，请稍后重试");
                            } else {
                                if (!fansWallGraphicObject.liked) {
                                    CustomFanWallBtn customFanWallBtn = (CustomFanWallBtn) v;
                                    customFanWallBtn.startAnimation();
                                    customFanWallBtn.setEnabled(false);
                                    EventBus.getDefault().post(
                                            new PariseEventBusObj(
                                                    fansWallGraphicObject.getBid(), fansWallGraphicObject.getType(), fansWallGraphicObject.anchorId, fansWallGraphicObject.getUniqueKey()));
                                }

                            }
                        }
                    });

                    // Tagged with the key so updateAddCommentItem and removeCommentItem can find
                    // this row's comment controls among the visible children.
                    graphicViewHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, key);
                    List<CommentInfo> commentInfos = fansWallGraphicObject.comments;
                    final int commentCount = (int) fansWallGraphicObject.cn;


                    // The comment layout gets type 3 here, while replay and video rows pass 2; the
                    // comments are built from the entry before their visibility is decided below.
                    graphicViewHolder.mDynamicCommentLayout.setCommentType(3);
                    graphicViewHolder.mDynamicCommentLayout
                            .generateCommentsLayout(commentInfos, fansWallGraphicObject);


                    // cn decides the comment area. Above zero the count is shown and the layout
                    // appears, and the more link appears only when commentCount exceeds fansLevel:
                    // cn 5 with fansLevel 3 shows the link with 5 in it, cn 3 with fansLevel 3
                    // hides it. The divider margin is 14 when there are comments and 0 when there
                    // are none.
                    if (commentCount > 0) {
                        graphicViewHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCount));
                        graphicViewHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);

                        if (commentCount > fansWallGraphicObject.fansLevel) {
                            graphicViewHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                            graphicViewHolder.mDynamicWatchMoreTv.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toDetailForComment(fansWallGraphicObject);
                                }
                            });
                            graphicViewHolder.mDynamicWatchMoreTv
                                    .setText(String.format(mContext.getString(R.string.lf_fans_wall_more_comment),
                                            ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount))));

                        } else {
                            graphicViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                        }
                        UgcCommonUtil.setMargins(graphicViewHolder.mDynamicAttentionItemDiver, 14);
                    } else {
                        graphicViewHolder.mDynamicCommentBtn.setHintText("");
                        graphicViewHolder.mDynamicCommentLayout.setVisibility(View.GONE);
                        graphicViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                        UgcCommonUtil.setMargins(graphicViewHolder.mDynamicAttentionItemDiver, 0);
                    }

                    // commentCount is captured at bind time. With no comments a tap posts a
                    // DynamicDetailCommentEventObj with tag 3 for this entry; otherwise it opens
                    // the detail page through toDetailForComment. updateAddCommentItem and
                    // removeCommentItem replace this listener on a visible row.
                    graphicViewHolder.mDynamicCommentBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (LaifengService.getService(ILogin.class).needLogin((Activity) mContext,
                                    "page_laifengpersonal")) {
                                return;
                            }
                            UTManager.PERSONAL.laifengpersonal_bigvisionphotoreviewclick();

                            if (commentCount <= 0) {//直接发评论
                                DynamicDetailCommentEventObj dynamicCommentEventObj = new
                                        DynamicDetailCommentEventObj();
                                dynamicCommentEventObj.anchorId = fansWallGraphicObject.anchorId;
                                dynamicCommentEventObj.bid = fansWallGraphicObject.getBid();
                                dynamicCommentEventObj.type = fansWallGraphicObject.getType();
                                dynamicCommentEventObj.key = fansWallGraphicObject.getUniqueKey();
                                dynamicCommentEventObj.tag = 3;
                                EventBus.getDefault().post(dynamicCommentEventObj);
                            } else {//去详情页
                                toDetailForComment(fansWallGraphicObject);
                            }

                        }
                    });


                    // The more button is shown on every graphic row and opens the entry's menu
                    // through FansWallSignalViewLongClickUtil.
                    UIUtil.setGone(false, graphicViewHolder.mOpertionMoreBtn);
                    graphicViewHolder.mOpertionMoreBtn.setOnClickListener(new FansWallSignalViewLongClickUtil(mContext,
                            fansWallGraphicObject));

                    // A tap anywhere else on the row opens the detail page with the same arguments
                    // as tapping the text.
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, SaveRoleAndRightUtil
                                            .getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), -1, fansWallGraphicObject,
                                    null, 1, mRoomId);
                        }
                    });


                }

                // Header views shift the ListView's own positions, so the header count is added to
                // match the positions getListItem receives. This runs even when the entry was null
                // and nothing was bound.
                mHolderHelper.put(graphicViewHolder,mListView.getHeaderViewsCount() + position);

                break;
            }
            case TYPE_PUBLIC_NOTICE: {

                break;
            }
            case TYPE_PUBLISH_FAILED: {

                break;
            }

            case TYPE_SIGN_IN_SHOW: {

                break;
            }
            case TYPE_MOOD: {

                break;
            }
            // Living rows: an entry that is not showing hides the live label, the viewer line is
            // always shown with online and a fixed suffix, and city is turned into a name through
            // CityDataToolBox.
            case TYPE_LIVING: {
                final UserAttentionLiveData userAttentionLiveData = (UserAttentionLiveData) getItem(position);

                UIUtil.setGone(mAttentionLiveViewHolder.mImageviewLabelLiving, !userAttentionLiveData.showing);
                mAttentionLiveViewHolder.mTextAnchorName.setText(userAttentionLiveData.nn);
                String location = CityDataToolBox.findCityByValue(userAttentionLiveData.city);
                mAttentionLiveViewHolder.mTextAnchorLocation.setText(location);
                UIUtil.setGone(false, mAttentionLiveViewHolder.mAnchorLiveNumber);
                mAttentionLiveViewHolder.mAnchorLiveNumber.setText(userAttentionLiveData.online + "人在看");
                // hardCode is true when bt is empty: the cover then has no shadow and the title
                // view is hidden; otherwise the shadow is on and bt is shown as the title.
                boolean hardCode = TextUtils.isEmpty(userAttentionLiveData.bt);
                if (hardCode == true) {
                    mAttentionLiveViewHolder.mImageviewAnchorBigPic.setShadowFlag(false);
                } else {
                    mAttentionLiveViewHolder.mImageviewAnchorBigPic.setShadowFlag(true);
                }
                UIUtil.setGone(mAttentionLiveViewHolder.mTextAnchorLiveTitle, hardCode);
                if (!hardCode) {
                    mAttentionLiveViewHolder.mTextAnchorLiveTitle.setText(userAttentionLiveData.bt);
                }

                // The cover is bcl when it is non-empty, else nfurl.
                String publicCover = null;
                if (TextUtils.isEmpty(userAttentionLiveData.bcl)) {
                    publicCover = userAttentionLiveData.nfurl;
                } else {
                    publicCover = userAttentionLiveData.bcl;
                }
                // The cover's tag holds the URL it last loaded, so images are requested again only
                // when the tag is empty or the cover URL differs; rebinding the same entry leaves
                // the loaded images alone. The avatar from furl is loaded only inside this same
                // check, and a null cover with a set tag loads nothing.
                try {
                    if (mAttentionLiveViewHolder.mImageviewAnchorBigPic.getTag() == null || (publicCover != null && !publicCover
                            .equals(mAttentionLiveViewHolder.mImageviewAnchorBigPic.getTag()))) {

                        mAttentionLiveViewHolder.mImageviewAnchorBigPic.setTag(publicCover);
                        ImageLoader.getInstance().displayImage(publicCover, mAttentionLiveViewHolder
                                .mImageviewAnchorBigPic, LFImageLoaderTools.getInstance().getRectOptionFadeIn(), null);
                        ImageLoader.getInstance().displayImage(userAttentionLiveData.furl, mAttentionLiveViewHolder
                                .mImageViewAnchorId, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Offline taps show a toast. With a non-empty link, an entry whose url_list is
                // empty or '[]', or whose definition is 0, posts the link as is; otherwise the
                // video list and definition are appended to it as query parameters.
                mAttentionLiveViewHolder.mLayoutAchorInfoParent.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (NetWorkUtil.isNetworkConnected(mContext) != true) {
                            ToastUtil.showToast(mContext, mContext.getResources()
                                    .getString(R.string.notice_network_error));
                        } else {
                            String link = userAttentionLiveData.link;
                            if (!TextUtils.isEmpty(link)) {

                                if (TextUtils.isEmpty(userAttentionLiveData.url_list)
                                        || userAttentionLiveData.url_list.equals("[]") || userAttentionLiveData.definition == 0) {
                                    EventBus.getDefault().
                                            post(new AppProtocolEvent(mContext, link));
                                } else {

                                    // The separator depends on whether the link already has a
                                    // query: a link containing '?' gets '&', one without gets '?'.
                                    String params = "?";
                                    if (link.contains("?")) { //link中已经携带了以？标识的参数，拼接其他参数应该从&开始
                                        params = "&";
                                    }
                                    // 视频列表中的&替换成$
                                    String videoList = userAttentionLiveData.url_list.replaceAll("&", "\\$");
                                    // videoList has every '&' turned into '$' (the replacement
                                    // text escapes '$' so it is taken literally), so 'a&b' becomes
                                    // 'a$b' and cannot split the query. For link 'x?y=1' the
                                    // result is 'x?y=1&' plus list key, '=', list, '&', definition
                                    // key, '=' and definition.
                                    String protocol = userAttentionLiveData.link + params +
                                            GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_VIDEOLIST + "=" + videoList +
                                            "&" + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_DEFINITION + "=" +
                                            userAttentionLiveData.definition;
                                    EventBus.getDefault().
                                            post(new AppProtocolEvent(mContext, protocol));
                                }

                            }
                        }
                    }
                });
                // Living rows are recorded too, though getListItem only ever returns video
                // holders.
                mHolderHelper.put(mAttentionLiveViewHolder,mListView.getHeaderViewsCount() + position);
                break;
            }
            // Replay rows: each entry is read as FansWallGraphicObject, nn goes in the name view
            // and the release time is shown through ReleaseTimeStrategy.
            case TYPE_REPLAY: {

                final FansWallGraphicObject fansWallGraphicObject = (FansWallGraphicObject) getItem(position);

                final String key = fansWallGraphicObject.getUniqueKey();


                String nn = fansWallGraphicObject.nn;
                UIUtil.setText(mAttentionReplayViewHolder.mTextAnchorName, nn);

                UIUtil.setText(mAttentionReplayViewHolder.mDynamicPublisherTimeTv, ReleaseTimeStrategy.
                        getThumbnailRule(fansWallGraphicObject.getTime()));


                // uv is shown with a fixed suffix and no number formatting.
                mAttentionReplayViewHolder.mAnchorLiveNumber.setText(fansWallGraphicObject.uv + "人看过");

                // Cover and avatar both load furl; the tag check works as on living rows, so both
                // reload only when the tag is empty or furl has changed.
                String publicCover = fansWallGraphicObject.furl;
                try {
                    if (mAttentionReplayViewHolder.mImagePubliCover.getTag() == null || (publicCover != null && !publicCover
                            .equals(mAttentionReplayViewHolder.mImagePubliCover.getTag()))) {
                        mAttentionReplayViewHolder.mImagePubliCover.setTag(publicCover);
                        //直播间封面
                        ImageLoader.getInstance().displayImage(publicCover, mAttentionReplayViewHolder
                                .mImagePubliCover, LFImageLoaderTools.getInstance().getRectOptionFadeIn(), null);
                        //主播头像
                        ImageLoader.getInstance().displayImage(fansWallGraphicObject.furl, mAttentionReplayViewHolder
                                .mImageViewAnchorId, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Calendar months count from 0, so 1 is added: month index 2 is printed as 3,
                // followed by the day of the month.
                StringBuilder sb = new StringBuilder();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(fansWallGraphicObject.getTime());
                sb.append(calendar.get(Calendar.MONTH) + 1).append("月").
                        append(calendar.get(Calendar.DAY_OF_MONTH)).append("日");
                UIUtil.setText(mAttentionReplayViewHolder.mReplayDate, String.
                        format("%1s的精彩回放", sb.toString()));
                // The duration is stopTime minus startTime as handed to millionSecondToTime. Both
                // texts use '%1s', which pads to at least one character and so prints the value
                // unchanged.
                UIUtil.setText(mAttentionReplayViewHolder.mReplayDuring, String.format("时长 %1s",
                        TimeUtil.millionSecondToTime(fansWallGraphicObject.stopTime - fansWallGraphicObject.startTime)));
                // A tap on the cover records two events, then posts an enter-replay protocol built
                // from bid and roomType when Utils.isNull reports playUrl as null, or posts
                // playUrl itself otherwise.
                mAttentionReplayViewHolder.mImageviewAnchorBigPic
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                LaifengService.getService(IRoomDynamicAdapterNew.class).onEvent_USER_PAGE_REPLAY_TYPE_COVER_CLICK();
                                UTManager.PERSONAL.laifengpersonal_bigvisionreplyclick();
                                if (Utils.isNull(fansWallGraphicObject.playUrl)) {
                                    EventBus.getDefault().post(new AppProtocolEvent(
                                            mContext, LFProtocolUtil.getEnterReplayProtocol(String.
                                            valueOf(fansWallGraphicObject.getBid()),
                                            String.valueOf(fansWallGraphicObject.roomType))));
                                } else {
                                    EventBus.getDefault().post(new AppProtocolEvent(
                                            mContext, fansWallGraphicObject.playUrl));
                                }

                            }
                        });
                // The text view always shows a fixed phrase for replays; its full-text and click
                // actions open the detail page and a long press opens the menu.
                UIUtil.setGone(mAttentionReplayViewHolder.mDynamicEllipsizeTv, false);

                mAttentionReplayViewHolder.mDynamicEllipsizeTv.setSayTextView("发布了一条回放");
                mAttentionReplayViewHolder.mDynamicEllipsizeTv.setShowContentListener(new CustomEllipsizeTextView.ShowContentListener() {
                    @Override
                    public void showTotalContent() {
                        AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, SaveRoleAndRightUtil
                                        .getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), -1, fansWallGraphicObject, null,
                                1, mRoomId);
                    }

                    @Override
                    public void clickTotalText() {
                        AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, SaveRoleAndRightUtil.
                                        getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), -1, fansWallGraphicObject, null,
                                1, mRoomId);
                    }

                    @Override
                    public void longclick() {
                        new FansWallSignalViewLongClickUtil(mContext, fansWallGraphicObject, true).
                                performClick();
                    }
                });
                UIUtil.setGone(true, mAttentionReplayViewHolder.mDividerHolder);
                // 赞助
                UIUtil.setGone(mAttentionReplayViewHolder.mDynamicSponsorBtn, false);
                // The sponsor button and its divider are always shown on replays. Only the button
                // hint depends on the count; the sponsor summary layout is hidden in both
                // branches, and its texts are filled when there are sponsors.
                UIUtil.setGone(mAttentionReplayViewHolder.mDynamicSponsorDiver, false);
                boolean hasSponsor = false;
                int spNum = (int) fansWallGraphicObject.sponsorNum;
                if (spNum > 0) {
                    hasSponsor = true;
                    // 赞助数量
                    mAttentionReplayViewHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.
                            valueOf(spNum)));
                    UIUtil.setGone(mAttentionReplayViewHolder.mDynamicSponsorLayout, true);
                    mAttentionReplayViewHolder.mDynamicSponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(spNum,
                            mContext));
                    // 赞助列表
                    FanWallShowUtil.makeSponsorList(mAttentionReplayViewHolder.mDynamicSponsorListTv,
                            fansWallGraphicObject.sponsors, mContext);
                } else {
                    UIUtil.setGone(mAttentionReplayViewHolder.mDynamicSponsorLayout, true);
                    mAttentionReplayViewHolder.mDynamicSponsorBtn.setHintText("");
                }
                // This tag is what updateSponsorButton matches to find the row.
                mAttentionReplayViewHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, key);

                // 喜欢
                boolean graphicLiked = fansWallGraphicObject.liked;
                if (graphicLiked) {
                    mAttentionReplayViewHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
                } else {
                    mAttentionReplayViewHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.lf_fans_love_normal);
                }

                int likedNum = (int) fansWallGraphicObject.ln;
                if (likedNum > 0) {
                    mAttentionReplayViewHolder.mDynamicLoveBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.
                            valueOf(likedNum)));
                } else {
                    mAttentionReplayViewHolder.mDynamicLoveBtn.setHintText("");
                }
                mAttentionReplayViewHolder.mDynamicLoveBtn.setTag(R.id.dynamic_love_btn, key);
                mAttentionReplayViewHolder.mDynamicLoveBtn.setEnabled(true);
                // Same like flow as graphic rows, with a replay-specific UT event and the same
                // re-enable through updatePariseButton.
                mAttentionReplayViewHolder.mDynamicLoveBtn.setOnClickListener(new View.OnClickListener() {
                    private boolean isNetUseable;

                    @Override
                    public void onClick(View v) {

                        if (LaifengService.getService(ILogin.class).needLogin((Activity) mContext,
                                "page_laifengpersonal")) {
                            return;
                        }
                        UTManager.PERSONAL.laifengpersonal_bigvisionreplylikeclick();
                        isNetUseable = NetWorkUtil
                                .isNetworkConnected(mContext);
                        if (!isNetUseable) {
                            ErrorContants.showerror(mContext,
                                    "网络连接失败，请稍后重试");
                        } else {
                            if (!fansWallGraphicObject.liked) {
                                CustomFanWallBtn customFanWallBtn = (CustomFanWallBtn) v;
                                customFanWallBtn.startAnimation();
                                customFanWallBtn.setEnabled(false);
                                EventBus.getDefault().post(
                                        new PariseEventBusObj(
                                                fansWallGraphicObject.getBid(), fansWallGraphicObject.getType(), fansWallGraphicObject.anchorId, fansWallGraphicObject.getUniqueKey()));
                            }

                        }
                    }
                });
                // The sponsor button gets its own touch listener with TYPE_REPLAY, which picks the
                // replay UT event on press.
                mAttentionReplayViewHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(fansWallGraphicObject, TYPE_REPLAY));
                mAttentionReplayViewHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, key);
                // 取出评论列表
                List<CommentInfo> commentInfos = fansWallGraphicObject.comments;
                // Replay comments: a positive cn shows the count and the layout, and the more link
                // appears with divider margin 14 when commentCount exceeds fansLevel, margin 0
                // otherwise. With no comments the margin is left as it was.
                final int commentCount = (int) fansWallGraphicObject.cn;
                boolean hasComment = false;
                if (commentCount > 0) {
                    hasComment = true;
                    mAttentionReplayViewHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCount));
                    mAttentionReplayViewHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);
                    if (fansWallGraphicObject.sponsorNum <= 0) {


                    }
                    if (commentCount > fansWallGraphicObject.fansLevel) {
                        mAttentionReplayViewHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                        mAttentionReplayViewHolder.mDynamicWatchMoreTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toDetailForComment(fansWallGraphicObject);
                            }
                        });
                        mAttentionReplayViewHolder.mDynamicWatchMoreTv
                                .setText(String.format(mContext.getString(R.string.lf_fans_wall_more_comment),
                                        ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount))));
                        UgcCommonUtil.setMargins(mAttentionReplayViewHolder.mDynamicItemDiver, 14);
                    } else {

                        mAttentionReplayViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                        UgcCommonUtil.setMargins(mAttentionReplayViewHolder.mDynamicItemDiver, 0);

                    }

                } else {
                    mAttentionReplayViewHolder.mDynamicCommentBtn.setHintText("");
                    mAttentionReplayViewHolder.mDynamicCommentLayout.setVisibility(View.GONE);
                    mAttentionReplayViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);

                }
                // Comment type 2 here; the comments are built after their visibility has been set.
                mAttentionReplayViewHolder.mDynamicCommentLayout.setCommentType(2);
                mAttentionReplayViewHolder.mDynamicCommentLayout
                        .generateCommentsLayout(commentInfos, fansWallGraphicObject);

                mAttentionReplayViewHolder.mDynamicCommentBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (LaifengService.getService(ILogin.class).needLogin((Activity) mContext,
                                "page_laifengpersonal")) {
                            return;
                        }
                        UTManager.PERSONAL.laifengpersonal_bigvisionreplyreviewclick();

                        if (commentCount <= 0) {//直接发评论
                            DynamicDetailCommentEventObj dynamicCommentEventObj = new
                                    DynamicDetailCommentEventObj();
                            dynamicCommentEventObj.anchorId = fansWallGraphicObject.anchorId;
                            dynamicCommentEventObj.bid = fansWallGraphicObject.getBid();
                            dynamicCommentEventObj.type = fansWallGraphicObject.getType();
                            dynamicCommentEventObj.key = fansWallGraphicObject.getUniqueKey();
                            dynamicCommentEventObj.tag = 3;
                            EventBus.getDefault().post(dynamicCommentEventObj);
                        } else {//去详情页
                            toDetailForComment(fansWallGraphicObject);
                        }

                    }
                });

                if (hasSponsor == false || hasComment) {
                    UIUtil.setGone(true, mAttentionReplayViewHolder.mDividerHolder);
                }

                // The cover layout is passed as the fifth argument so it is tinted on press and
                // gets lf_bg_replay_item back on release.
                mAttentionReplayViewHolder.mDynamicParent.setOnTouchListener(new DyParentTouchListener(
                        mAttentionReplayViewHolder.mDynamicLoveBtn, mAttentionReplayViewHolder.mDynamicCommentBtn,
                        mAttentionReplayViewHolder.mDynamicSponsorBtn, mAttentionReplayViewHolder.mDynamicParent,
                        mAttentionReplayViewHolder.mImageviewAnchorBigPic));

                // One listener instance serves the love and comment buttons and only tints them.
                // The sponsor button is left out because a view keeps a single touch listener, and
                // that slot already holds SponsorTouchListener.
                DyBottomButtonListener dyBottomButtonListener = new DyBottomButtonListener();
                mAttentionReplayViewHolder.mDynamicLoveBtn.setOnTouchListener(dyBottomButtonListener);
                mAttentionReplayViewHolder.mDynamicCommentBtn.setOnTouchListener(dyBottomButtonListener);

                UIUtil.setGone(false, mAttentionReplayViewHolder.mOperationMoreBtn);
                mAttentionReplayViewHolder.mOperationMoreBtn.setOnClickListener(new FansWallSignalViewLongClickUtil(mContext,
                        fansWallGraphicObject));
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, SaveRoleAndRightUtil
                                        .getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), -1, fansWallGraphicObject,
                                null, 1, mRoomId);
                    }
                });
                mHolderHelper.put(mAttentionReplayViewHolder,mListView.getHeaderViewsCount() + position);

                break;
            }
            // Video rows: publicCover is nFurl when non-empty, else furl, and coverUrl takes
            // bgImages.thumb.url over it when that is non-empty. The video view shows coverUrl
            // while shares use publicCover.
            case TYPE_VIDEO: {

                final FansWallGraphicObject fansWallGraphicObject = (FansWallGraphicObject) getItem(position);

                final String key = fansWallGraphicObject.getUniqueKey();


                String nn = fansWallGraphicObject.nn;
                UIUtil.setText(mAttentionActivityForVideoHolder.mTextAnchorName, nn);
                UIUtil.setText(mAttentionActivityForVideoHolder.mDynamicPublisherTimeTv, ReleaseTimeStrategy.
                        getThumbnailRule(fansWallGraphicObject.getTime()));

                final String publicCover;
                if (TextUtils.isEmpty(fansWallGraphicObject.nFurl)) {
                    publicCover = fansWallGraphicObject.furl;
                } else {
                    publicCover = fansWallGraphicObject.nFurl;
                }
                String coverUrl = publicCover;
                VideoImage bgImages = fansWallGraphicObject.bgImages;
                if(bgImages != null && bgImages.thumb != null) {
                    String url = bgImages.thumb.url;
                    if(!TextUtils.isEmpty(url)) {
                        coverUrl = url;
                    }
                }

                // Video view setup: cover, bid and video id are set, and a tap on the view opens
                // goVideoDetail. Any exception inside this block is printed and binding carries
                // on.
                try {
                    mAttentionActivityForVideoHolder.mLFLiteVideoView.loadCover(coverUrl);
                    mAttentionActivityForVideoHolder.mLFLiteVideoView.setBid(String.valueOf(fansWallGraphicObject.getBid()));
                    mAttentionActivityForVideoHolder.mLFLiteVideoView.setVideoID(fansWallGraphicObject.videoId);
                    mAttentionActivityForVideoHolder.mLFLiteVideoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goVideoDetail(fansWallGraphicObject);
                        }
                    });

                    // Of the four callbacks only onShare acts: it records a UT event and asks
                    // ShareUtils for the share texts of this bid.
                    mAttentionActivityForVideoHolder.mLFLiteVideoView.setListener(new LFLiteVideoListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onPlay() {
                        }

                        @Override
                        public void onShare() {
                            UTManager.PERSONAL.page_laifengpersonal_Video_shareClick(fansWallGraphicObject.videoId, String.valueOf(fansWallGraphicObject.getBid()));
                            ShareUtils.getLiteVideoShare(fansWallGraphicObject.getBid(), new ShareUtils.GetResultListener() {
                                @Override
                                public void onSuc(HashMap<String, String> data) {
                                    WaitingProgressDialog.close();
                                    // shareTopic has its %ANCHOR_NAME% placeholder replaced by nn.
                                    // An empty result falls back to a default title and content;
                                    // otherwise the default sentence becomes the title and the
                                    // topic the content. replace runs on the value from data
                                    // before the empty check.
                                    String shareStr = data.get("shareTopic");
                                    shareStr = shareStr.replace("%ANCHOR_NAME%",fansWallGraphicObject.nn);

                                    LFShare share = new LFShare();
                                    if (StringUtils.isEmpty(shareStr)){
                                        share.title = "来疯直播";
                                        share.content = "宝宝，快来看！"+fansWallGraphicObject.nn+"发布了一个精美小视频，点击尝鲜！";
                                    }else{
                                        share.title = "宝宝，快来看！"+fansWallGraphicObject.nn+"发布了一个精美小视频，点击尝鲜！";
                                        share.content = shareStr;
                                    }

                                    // The share uses publicCover, not the thumbnail, and carries
                                    // bid as roomId in the extra bundle; share is then called with
                                    // 2 as its second argument.
                                    share.coverUrl = publicCover;
                                    share.weixin_url = data.get("weixin_url");
                                    share.weibo_url = data.get("weibo_url");
                                    share.other_url = data.get("other_url");
                                    // 自定义参数，存放到此bundle对象中
                                    Bundle bundle = new Bundle();
                                    bundle.putString("roomId", String.valueOf(fansWallGraphicObject.getBid()));
                                    share.extra = bundle;
                                    LaifengService.getService(IShare.class).share((Activity)mContext,2,share);

                                }

                                @Override
                                public void onErr(String error) {
                                    // On error the waiting dialog is closed and the error text is
                                    // shown as a toast.
                                    WaitingProgressDialog.close();
                                    ToastUtil.showToast((Activity) mContext, error);
                                }
                            });
                        }
                    });

                    // The avatar loads on every bind here, without the tag check that living and
                    // replay rows use.
                    ImageLoader.getInstance().displayImage(fansWallGraphicObject.furl, mAttentionActivityForVideoHolder
                            .mImageViewAnchorId, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Content that is empty or the literal text 'null' hides the text view; otherwise
                // full text, tap and click all open goVideoDetail rather than the dynamic detail
                // page.
                String content = fansWallGraphicObject.getContent();
                if (TextUtils.isEmpty(content) || "null".equals(content)) {
                    UIUtil.setGone(mAttentionActivityForVideoHolder.mDynamicEllipsizeTv, true);
                } else {
                    UIUtil.setGone(mAttentionActivityForVideoHolder.mDynamicEllipsizeTv, false);
                    mAttentionActivityForVideoHolder.mDynamicEllipsizeTv.setSayTextView(content);
                    mAttentionActivityForVideoHolder.mDynamicEllipsizeTv.setShowContentListener(new CustomEllipsizeTextView.ShowContentListener() {
                        @Override
                        public void showTotalContent() {
                            goVideoDetail(fansWallGraphicObject);
                        }

                        @Override
                        public void clickTotalText() {
                            goVideoDetail(fansWallGraphicObject);
                        }

                        @Override
                        public void longclick() {
                            new FansWallSignalViewLongClickUtil(mContext, fansWallGraphicObject, true).
                                    performClick();
                        }
                    });
                }


                // 赞助
                UIUtil.setGone(mAttentionActivityForVideoHolder.mDynamicSponsorBtn, false);
                UIUtil.setGone(mAttentionActivityForVideoHolder.mDynamicSponsorDiver, false);
                // The sponsor area works as on replay rows: button and divider shown, summary
                // layout hidden in both branches, and the hint set only for a positive count.
                boolean hasSponsor = false;
                int spNum = (int) fansWallGraphicObject.sponsorNum;
                if (spNum > 0) {
                    hasSponsor = true;
                    // 赞助数量
                    mAttentionActivityForVideoHolder.mDynamicSponsorBtn
                            .setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(spNum)));
                    UIUtil.setGone(mAttentionActivityForVideoHolder.mDynamicSponsorLayout, true);
                    mAttentionActivityForVideoHolder.mDynamicSponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(spNum,
                            mContext));
                    // 赞助列表
                    FanWallShowUtil.makeSponsorList(mAttentionActivityForVideoHolder.mDynamicSponsorListTv,
                            fansWallGraphicObject.sponsors, mContext);
                } else {
                    UIUtil.setGone(mAttentionActivityForVideoHolder.mDynamicSponsorLayout, true);
                    mAttentionActivityForVideoHolder.mDynamicSponsorBtn.setHintText("");
                }
                mAttentionActivityForVideoHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, key);

                // 喜欢
                boolean graphicLiked = fansWallGraphicObject.liked;
                if (graphicLiked) {
                    mAttentionActivityForVideoHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
                } else {
                    mAttentionActivityForVideoHolder.mDynamicLoveBtn.setImageDrawable(R.drawable.lf_fans_love_normal);
                }

                int likedNum = (int) fansWallGraphicObject.ln;
                if (likedNum > 0) {
                    mAttentionActivityForVideoHolder.mDynamicLoveBtn
                            .setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(likedNum)));
                } else {
                    mAttentionActivityForVideoHolder.mDynamicLoveBtn.setHintText("");
                }
                mAttentionActivityForVideoHolder.mDynamicLoveBtn.setTag(R.id.dynamic_love_btn, key);
                mAttentionActivityForVideoHolder.mDynamicLoveBtn.setEnabled(true);
                // Video likes skip the network check and post through postPariseEvent, which
                // prefers mActorId over the entry's anchorId. The button stays disabled until
                // updatePariseButton enables it again.
                mAttentionActivityForVideoHolder.mDynamicLoveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (LaifengService.getService(ILogin.class).needLogin((Activity) mContext,
                                "page_laifengpersonal")) {
                            return;
                        }

                        if (!fansWallGraphicObject.liked) {
                            UTManager.PERSONAL.page_laifengpersonal_Video_likeClick(fansWallGraphicObject.videoId, String.valueOf(fansWallGraphicObject.getBid()));
                            CustomFanWallBtn customFanWallBtn = (CustomFanWallBtn) v;
                            customFanWallBtn.startAnimation();
                            customFanWallBtn.setEnabled(false);

                            postPariseEvent(fansWallGraphicObject);
                        }

                    }
                });
                mAttentionActivityForVideoHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, key);
                // 取出评论列表
                List<CommentInfo> commentInfos = fansWallGraphicObject.comments;
                final int commentCount = (int) fansWallGraphicObject.cn;

                // Comments are built with type 2 before their visibility is set below.
                mAttentionActivityForVideoHolder.mDynamicCommentLayout.setCommentType(2);
                mAttentionActivityForVideoHolder.mDynamicCommentLayout
                        .generateCommentsLayout(commentInfos, fansWallGraphicObject);

                boolean hasComment = false;


                mAttentionActivityForVideoHolder.mDividerHolder.setVisibility(View.GONE);
                // The more link opens goVideoDetail. The divider margin is 0 whenever comments
                // exist and 14 when there are none, the reverse of graphic rows.
                if (commentCount > 0) {
                    hasComment = true;
                    mAttentionActivityForVideoHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCount));
                    mAttentionActivityForVideoHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);

                    if (commentCount > fansWallGraphicObject.fansLevel) {
                        mAttentionActivityForVideoHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                        mAttentionActivityForVideoHolder.mDynamicWatchMoreTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goVideoDetail(fansWallGraphicObject);
                            }
                        });
                        mAttentionActivityForVideoHolder.mDynamicWatchMoreTv
                                .setText(String.format(mContext.getString(R.string.lf_fans_wall_more_comment),
                                        ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount))));
                        UgcCommonUtil.setMargins(mAttentionActivityForVideoHolder.mDynamicAttentionItemDiver, 0);

                    } else {
                        mAttentionActivityForVideoHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                        UgcCommonUtil.setMargins(mAttentionActivityForVideoHolder.mDynamicAttentionItemDiver, 0);

                    }

                } else {
                    mAttentionActivityForVideoHolder.mDynamicCommentBtn.setHintText("");
                    mAttentionActivityForVideoHolder.mDynamicCommentLayout.setVisibility(View.GONE);
                    mAttentionActivityForVideoHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                    UgcCommonUtil.setMargins(mAttentionActivityForVideoHolder.mDynamicAttentionItemDiver, 14);


                }
                if (hasSponsor == false || hasComment) {
                    mAttentionActivityForVideoHolder.mDividerHolder.setVisibility(View.GONE);
                }

                // Same comment flow as the other rows, except that entries with comments open
                // goVideoDetail instead of the dynamic detail page.
                mAttentionActivityForVideoHolder.mDynamicCommentBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (LaifengService.getService(ILogin.class).needLogin((Activity) mContext,
                                "page_laifengpersonal")) {
                            return;
                        }
                        UTManager.PERSONAL.page_laifengpersonal_Video_commentClick(fansWallGraphicObject.videoId, String.valueOf(fansWallGraphicObject.getBid()));
                        if (commentCount <= 0) {//直接发评论
                            DynamicDetailCommentEventObj dynamicCommentEventObj = new
                                    DynamicDetailCommentEventObj();
                            dynamicCommentEventObj.anchorId = fansWallGraphicObject.anchorId;
                            dynamicCommentEventObj.bid = fansWallGraphicObject.getBid();
                            dynamicCommentEventObj.type = fansWallGraphicObject.getType();
                            dynamicCommentEventObj.key = fansWallGraphicObject.getUniqueKey();
                            dynamicCommentEventObj.tag = 3;
                            EventBus.getDefault().post(dynamicCommentEventObj);

                        } else {//去详情页
                            goVideoDetail(fansWallGraphicObject);
                        }

                    }
                });

                // No fifth view here, so only the three buttons, the comment button's parent and
                // the row's LinearLayout are tinted.
                mAttentionActivityForVideoHolder.mDynamicParent.setOnTouchListener(new DyParentTouchListener(
                        mAttentionActivityForVideoHolder.mDynamicLoveBtn, mAttentionActivityForVideoHolder.mDynamicCommentBtn,
                        mAttentionActivityForVideoHolder.mDynamicSponsorBtn, mAttentionActivityForVideoHolder.mDynamicParent));

                // TYPE_VIDEO matches neither UT branch in SponsorTouchListener, so pressing here
                // records no sponsor click event.
                mAttentionActivityForVideoHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(fansWallGraphicObject, TYPE_VIDEO));

                DyBottomButtonListener dyBottomButtonListener = new DyBottomButtonListener();
                mAttentionActivityForVideoHolder.mDynamicLoveBtn.setOnTouchListener(dyBottomButtonListener);
                mAttentionActivityForVideoHolder.mDynamicCommentBtn.setOnTouchListener(dyBottomButtonListener);

                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goVideoDetail(fansWallGraphicObject);
                    }
                });

                UIUtil.setGone(false, mAttentionActivityForVideoHolder.mOperationMoreBtn);
                mAttentionActivityForVideoHolder.mOperationMoreBtn.setOnClickListener(new FansWallSignalViewLongClickUtil(mContext,
                        fansWallGraphicObject));
                mHolderHelper.put(mAttentionActivityForVideoHolder,mListView.getHeaderViewsCount() + position);

                // A videoBizStatus of 0 shows the verify badge, dims the share text to 30% and
                // disables it, and hides like, comment and sponsor; any other value undoes all of
                // that, so recycled rows never keep the other state. goVideoDetail reads the same
                // condition into mIsVerify.
                boolean isShow = fansWallGraphicObject.videoBizStatus == 0;

                // The share text is looked up inside the video view by id on every bind.
                TextView videoShare = (TextView) mAttentionActivityForVideoHolder.mLFLiteVideoView.findViewById(R.id.lf_tv_share);

                if (isShow) {
                    UIUtil.setGone(false, mAttentionActivityForVideoHolder.mVervify);
                    videoShare.setAlpha(0.3f);
                    videoShare.setEnabled(false);

                    UIUtil.setGone(true, mAttentionActivityForVideoHolder.mDynamicLoveBtn);
                    UIUtil.setGone(true, mAttentionActivityForVideoHolder.mDynamicCommentBtn);
                    UIUtil.setGone(true, mAttentionActivityForVideoHolder.mDynamicSponsorBtn);


                } else {
                    UIUtil.setGone(true, mAttentionActivityForVideoHolder.mVervify);
                    videoShare.setAlpha(1.0f);
                    videoShare.setEnabled(true);
                    UIUtil.setGone(false, mAttentionActivityForVideoHolder.mDynamicLoveBtn);
                    UIUtil.setGone(false, mAttentionActivityForVideoHolder.mDynamicCommentBtn);
                    UIUtil.setGone(false, mAttentionActivityForVideoHolder.mDynamicSponsorBtn);
                }

                break;
            }
            default:
                break;

        }
        return convertView;
    }

    /**
     * Builds a LinkInfoModel for tab 5 and posts playUrl with it. anchorId goes through
     * Long.parseLong, which throws NumberFormatException for null or non-numeric text. The big
     * face URL prefers the thumbnail, then nFurl, then furl, matching the cover chosen at bind
     * time.
     */
    private void goVideoDetail(FansWallGraphicObject fansWallGraphicObject) {
        LinkInfoModel linkInfoModel = new LinkInfoModel();
        linkInfoModel.mAnchorId = Long.parseLong(fansWallGraphicObject.anchorId);
        linkInfoModel.mTabType = 5;
        linkInfoModel.mIsVerify = fansWallGraphicObject.videoBizStatus == 0;
        String url ="";
        VideoImage bgImages = fansWallGraphicObject.bgImages;
        if(bgImages != null && bgImages.thumb != null) {
            url = bgImages.thumb.url;
        }
        if(TextUtils.isEmpty(url)) {
            // 无缩略图时使用封面
            url = TextUtils.isEmpty(fansWallGraphicObject.nFurl) ? fansWallGraphicObject.furl : fansWallGraphicObject.nFurl;
        }

        ShortVideoModel.ArcModel arcModel = new ShortVideoModel.ArcModel();
        arcModel.attention = fansWallGraphicObject.attended;
        arcModel.faceUrlBig = url;
        arcModel.faceUrlSmall = fansWallGraphicObject.furl;
        arcModel.showing = fansWallGraphicObject.showing;
        arcModel.content = fansWallGraphicObject.getContent();
        arcModel.ln = fansWallGraphicObject.ln;
        arcModel.liked = fansWallGraphicObject.liked;
        arcModel.cn = fansWallGraphicObject.cn;
        arcModel.vId = fansWallGraphicObject.videoId;
        arcModel.videoUrl = fansWallGraphicObject.videoUrl;
        arcModel.topics =  fansWallGraphicObject.topics;
        linkInfoModel.mArcModel = arcModel;
        EventBus.getDefault().post(new AppProtocolEvent(mContext, fansWallGraphicObject.playUrl,linkInfoModel));
    }

    /**
     * Opens the dynamic detail page like the row click does, but with 5 in place of -1 as the
     * fourth argument.
     */
    private void toDetailForComment(FansWallGraphicObject fansWallGraphicObject) {
        AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, SaveRoleAndRightUtil
                        .getInstance().getRole(), SaveRoleAndRightUtil.getInstance().getRight(), 5, fansWallGraphicObject,
                null, 1, mRoomId);
    }

    /**
     * Searches only attached children: for each one tagged with a video holder it compares the
     * position recorded in mHolderHelper with the one asked for, and returns the first match, or
     * null when that position is not a visible video row. The lookup is unboxed to int; each video
     * holder is put in the map in the same getView call that tags it, so visible ones have an
     * entry.
     */
    @Override
    public ListItem getListItem(int position) {
        ListItem listItem = null;

        int count = mListView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mListView.getChildAt(i);
            if(child !=null && child.getTag() instanceof AttentionActivityForVideoHolder) {
                AttentionActivityForVideoHolder tag = (AttentionActivityForVideoHolder) child.getTag();
                int position1 = mHolderHelper.get(tag);
                if(position1 == position) {
                    listItem = tag;
                    break;
                }
            }
        }

        return listItem;
    }

    @Override
    public int listItemSize() {
        return getCount();
    }

    /**
     * Handles the whole sponsor gesture for one entry. Each instance remembers its entry and type,
     * but every press state it reads or writes lives on the adapter and is shared across rows.
     */
    private class SponsorTouchListener implements OnTouchListener {
        private FansWallGraphicObject mObj;
        private int mSponsorType;

        /**
         * Leaves mSponsorType at 0, which matches neither UT branch in onTouch.
         */
        public SponsorTouchListener(FansWallGraphicObject obj) {
            mObj = obj;
        }

        /**
         *
         * @param obj
         * @param sponsorType 1：图文  7：回放  8：视频
         */
        public SponsorTouchListener(FansWallGraphicObject obj, int sponsorType) {
            mObj = obj;
            this.mSponsorType = sponsorType;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A needed login ends handling before any state changes, so the following
                    // ACTION_UP sees isTouchingDown false and takes the no-press branch.
                    if (LaifengService.getService(ILogin.class).needLogin((Activity) mContext,
                            "page_laifengpersonal")) {
                        return false;
                    }
                    if(mSponsorType == TYPE_GRAPHIC) {
                        UTManager.PERSONAL.laifengpersonal_bigvisionphotofundclick();
                    } else if (mSponsorType == TYPE_REPLAY){
                        UTManager.PERSONAL.laifengpersonal_bigvisionreplyfundclick();
                    }

                    // Offline, or with the guide not yet seen, the press only logs; ACTION_UP then
                    // launches the guide if it is still unseen.
                    if (!NetWorkUtil.isNetworkConnected(mContext)) {
                        MyLog.i(TAG, "ACTION_DOWN[network<<<]");
                    } else {
                        if (!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                            MyLog.i(TAG, "ACTION_DOWN[guide<<<]");
                        } else {
                            // A qualifying press resets the three loop flags, stamps the time and
                            // starts a new count thread. A freshly made Thread is never alive, so
                            // the isAlive check always lets start run.
                            isTouchingDown = true;
                            mIsSponsorCountNotFull = true;
                            mIsNotStopByNoBalance = true;
                            mSponsorTouchDownTime = SystemClock.elapsedRealtime();
                            mCountThread = new Thread(new LongClickCountThread(mObj));
                            if (!mCountThread.isAlive()) {
                                mCountThread.start();
                            }

                        }
                    }


                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Clearing the flag and calling notifyAll under the LongClickCountThread.class
                    // lock wakes a thread waiting in wait(30) at once, and its recheck then sees
                    // false and exits without posting another frame.
                    if (isTouchingDown) {

                        MyLog.i(TAG, "ACTION_UP[3333333333]");

                        synchronized (LongClickCountThread.class) {
                            isTouchingDown = false;
                            LongClickCountThread.class.notifyAll();
                        }

                        if (isSponsorLongClickEnable) {
                            MyLog.i(TAG, "ACTION_UP[3333333333]----LONG CLICK+++sponsor number = " + mSponsorNumber);
                            MyLog.i(TAG, "ACTION_UP[3333333333]----mIsSponsorCountNotFull = " + mIsSponsorCountNotFull);
                            // Count not full: stop the animation and trim the count to what the
                            // balance pays. The units to drop are the shortfall divided by the
                            // price, plus one when there is a remainder. Example: price 10,
                            // balance 95, count 12 costs 120, shortfall 25, giving 2 with
                            // remainder 5, so 3 are dropped and 9 are sponsored for 90.
                            if (mIsSponsorCountNotFull) {
                                stopMultiFrameAnimation();
                                // stopMultiFrameAnimation only asks the view to stop; the STOP
                                // message that zeroes the count is handled through mAdapterHandler
                                // after this touch handling returns, so the count read here is
                                // still the one the hold reached.
                                long balanceCoins = getUserBalanceCoins();
                                MyLog.i(TAG, "ACTION_UP[3333333333]-----user balance coins = " + balanceCoins);
                                long sponsorPrice = mSponsorHelper.getPrice();
                                MyLog.i(TAG, "ACTION_UP[3333333333]-----user sponsor price = " + sponsorPrice);
                                long cost = mSponsorNumber * mSponsorHelper.getPrice();
                                MyLog.i(TAG, "ACTION_UP[3333333333]-----user sponsor cost = " + cost);
                                int needSponsorNumber = 0;
                                if (cost > balanceCoins) {
                                    long needCoins = cost - balanceCoins;
                                    needSponsorNumber = (int) (needCoins / sponsorPrice);
                                    int balance = (int) (needCoins % sponsorPrice);
                                    MyLog.i(TAG, "ACTION_UP[3333333333]------need balance = " + balance);
                                    if(balance > 0){
                                        needSponsorNumber += 1;
                                    }
                                    mSponsorNumber = mSponsorNumber - needSponsorNumber;
                                    MyLog.i(TAG, "ACTION_UP[3333333333]-----eed sponsor number = " + needSponsorNumber);
                                    MyLog.i(TAG, "ACTION_UP[3333333333]-----sponsor number = " + mSponsorNumber);
                                }
                                // Nothing is sent when trimming leaves zero or fewer units.
                                if (mSponsorNumber > 0) {
                                    sponsor(mObj.getFeedId(), mObj.getUniqueKey(), mSponsorNumber);
                                }
                            } else {
                                // The count is full, so the FINISH message sends the sponsor. This
                                // branch only resets the animation flag for the next press.
                                MyLog.i(TAG, "ACTION_UP[3333333333]----isSponsorLongClickEnable ＝ TRUE");
                                isPlayingFrameAnimation = false;
                            }
                        } else {
                            MyLog.i(TAG, "ACTION_UP[3333333333]----Only ONE----------------number = " + mSponsorNumber);
                            // A tap sponsors one unit only when the balance covers one price,
                            // playing the single-image effect first; otherwise the charge dialog
                            // is shown and nothing is sent.
                            if (getUserBalanceCoins() >= mSponsorHelper.getPrice()) {

                                playOneFrameAnimation();
                                sponsor(mObj.getFeedId(), mObj.getUniqueKey(), 1);
                            } else {

                                mSponsorHelper.showChargeDialog();
                            }

                        }

                        // Whatever path was taken, the next press starts again from one unit and
                        // the tap path.
                        mSponsorNumber = 1;
                        isSponsorLongClickEnable = false;
                    } else {

                        // No press was tracked: when online and the guide is unseen, the release
                        // opens SponsorGuideActivity, so the first tap shows the guide instead of
                        // sponsoring.
                        if (!NetWorkUtil.isNetworkConnected(mContext)) {
                            MyLog.i(TAG, "ACTION_UP[network!!!]");
                        } else {
                            if (!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                                MyLog.i(TAG, "ACTION_UP[guide<<<]");
                                SponsorGuideActivity.launch(mContext);
                            }
                        }
                    }
                    break;
                // ACTION_OUTSIDE falls through to the cancel handling. A cancel sends nothing: the
                // count thread sees isTouchingDown false after its current wait, a running
                // long-press animation is stopped, and the count and flags are reset.
                case MotionEvent.ACTION_OUTSIDE:
                    MyLog.i(TAG, "ACTION_OUTSIDE[--------]");
                case MotionEvent.ACTION_CANCEL:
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
                default:
                    break;
            }
            // Returning false leaves every event to the view's own handling as well.
            return false;
        }

    }

    /**
     * Counts the hold off the UI thread. Until 500 ms pass the loop only checks the clock; after
     * that it posts a frame message about every 30 ms, under the class lock so ACTION_UP's
     * notifyAll can cut the wait short. It stops once the finger lifts, the count is full or the
     * balance runs short.
     */
    private class LongClickCountThread implements Runnable {

        private FansWallGraphicObject mObj;

        public LongClickCountThread(FansWallGraphicObject obj) {
            mObj = obj;
        }

        @Override
        public void run() {
            while (isTouchingDown && mIsSponsorCountNotFull && mIsNotStopByNoBalance) {
                if (SystemClock.elapsedRealtime() - mSponsorTouchDownTime > 500l) {
                    synchronized (LongClickCountThread.class) {
                        // Rechecked under the lock because ACTION_UP may have cleared the flag
                        // between the loop test and taking the lock.
                        if (!isTouchingDown) {
                            break;
                        }
                        isSponsorLongClickEnable = true;
                        mAdapterHandler.sendMessage(mAdapterHandler.obtainMessage(PLAY_SPONSOR_FRAME_MESSAGE, mObj));
                        try {
                            // wait(30) gives up the class lock so ACTION_UP can take it, and
                            // returns after 30 ms or at notifyAll; an interrupt is only printed
                            // and the loop goes on.
                            LongClickCountThread.class.wait(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            // A press released within 500 ms is marked as a tap, whatever the flag held before.
            if (SystemClock.elapsedRealtime() - mSponsorTouchDownTime <= 500l) {
                isSponsorLongClickEnable = false;
            }

        }
    }

    /**
     * Message codes for mAdapterHandler: one posted by the count thread, four by the animation
     * view's callbacks.
     */
    private static final int PLAY_SPONSOR_FRAME_MESSAGE = 0xFE;

    private static final int SPONSOR_ANIMATION_START = 0xF1;
    private static final int SPONSOR_ANIMATION_PLAYING_INDEX = 0xF2;
    private static final int SPONSOR_ANIMATION_STOP = 0xF3;
    private static final int SPONSOR_ANIMATION_FINISH = 0xF4;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the adapter; every change to the count and the animation index happens in here.
     */
    private Handler mAdapterHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PLAY_SPONSOR_FRAME_MESSAGE) {
                // Frame messages still queued after the finger lifted are dropped.
                if (!isTouchingDown) {
                    return;
                }

                long coins = getUserBalanceCoins();
                long price = mSponsorHelper.getPrice();

                // Without the price of one unit in the balance the charge dialog is shown instead.
                // Otherwise playMultiFrameAnimation runs; it returns at once while an animation is
                // already playing, so the repeated messages start it only once.
                if (coins < price) {

                    mSponsorHelper.showChargeDialog();
                    MyLog.i(TAG, "handleMessage[PLAY_SPONSOR_FRAME_MESSAGE]>>>>>>show recharge dialog......");
                } else {
                    playMultiFrameAnimation((FansWallGraphicObject) msg.obj);
                }

            } else if (msg.what == SPONSOR_ANIMATION_START) {

                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_START]>>>sponsor animation play start[]");
                // A hold counts from zero rather than the tap default of 1; the first frame brings
                // it to 1.
                mSponsorNumber = 0;
                mSponsorAnimationIndex = -1;
            } else if (msg.what == SPONSOR_ANIMATION_PLAYING_INDEX) {
                // Index to count: frames 0 to 20 add one each (1 to 21), 21 to 22 give 30, 23 to
                // 24 give 40, then the count rises by 10 every three frames up to 90 at 37 to 39,
                // and 40 onward give 100. A hold reaching index 26 therefore yields 50.
                mSponsorAnimationIndex++;
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>play index = " + mSponsorAnimationIndex);

                if (mSponsorAnimationIndex <= 20) {
                    mSponsorNumber++;
                } else if (mSponsorAnimationIndex == 21 || mSponsorAnimationIndex == 22) {
                    mSponsorNumber = 30;
                } else if (mSponsorAnimationIndex == 23 || mSponsorAnimationIndex == 24) {
                    mSponsorNumber = 40;

                } else if (mSponsorAnimationIndex == 25 || mSponsorAnimationIndex == 26
                        || mSponsorAnimationIndex == 27) {
                    mSponsorNumber = 50;

                } else if (mSponsorAnimationIndex == 28 || mSponsorAnimationIndex == 29
                        || mSponsorAnimationIndex == 30) {
                    mSponsorNumber = 60;


                } else if (mSponsorAnimationIndex == 31 || mSponsorAnimationIndex == 32
                        || mSponsorAnimationIndex == 33) {
                    mSponsorNumber = 70;

                } else if (mSponsorAnimationIndex == 34 || mSponsorAnimationIndex == 35
                        || mSponsorAnimationIndex == 36) {
                    mSponsorNumber = 80;

                } else if (mSponsorAnimationIndex == 37 || mSponsorAnimationIndex == 38
                        || mSponsorAnimationIndex == 39) {
                    mSponsorNumber = 90;

                } else {
                    mSponsorNumber = 100;
                }

                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>sponsor number count = " + mSponsorNumber);

                long userBanlanceCoins = getUserBalanceCoins();
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user balance coins = " + userBanlanceCoins);

                long coinPrice = mSponsorHelper.getPrice();
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user sponsor price = " + coinPrice);

                long cost = mSponsorNumber * mSponsorHelper.getPrice();
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user sponsor cost = " + cost);

                // If the count now costs more than the balance, the largest affordable count is
                // shown in a toast and the animation stops. Example: price 10, balance 250 and
                // count 30 costing 300 shows 25; the count stays 30 and ACTION_UP trims it to 25.
                if (cost > userBanlanceCoins) {
                    MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX] not enoughXXXXXXXXXXXXX");
                    long availableCount = userBanlanceCoins / mSponsorHelper.getPrice();
                    MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX] not enoughXXXXXXXXXXXXXavailableCount = " + availableCount);
                    String toastMsg = String.format(mContext.getString(R.string.lf_sponsor_coin_msg_long),
                            String.valueOf(availableCount));
                    ToastUtil.showToast(mContext, toastMsg);
                    mIsNotStopByNoBalance = false;
                    stopMultiFrameAnimation();
                }
                // Capping at 100 and clearing mIsSponsorCountNotFull ends the count thread and
                // makes FINISH send the sponsor of 100.
                if (mSponsorNumber >= 100) {
                    mSponsorNumber = 100;
                    mIsSponsorCountNotFull = false;
                }

            } else if (msg.what == SPONSOR_ANIMATION_STOP) {
                // A stopped animation is abandoned. The overlay is removed and the counters reset
                // (the count stays when the balance ran out), and no sponsor is sent from here.
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_STOP]>>>sponsor animation play stop[1]");

                mFrameLayout.removeAllViews();
                mAnimationSurfaceView = null;
                isPlayingFrameAnimation = false;
                mSponsorAnimationIndex = -1;
                if (mIsNotStopByNoBalance) {
                    mSponsorNumber = 0;
                }
            } else if (msg.what == SPONSOR_ANIMATION_FINISH) {
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_FINISH]>>>sponsor animation play finish[1]");
                // Only a full count is sent here, always as 100; a hold released earlier is sent
                // by ACTION_UP instead. The overlay is then emptied and the counters reset whether
                // or not anything was sent.
                if (mIsSponsorCountNotFull == false) {// 满100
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
     * Guards playMultiFrameAnimation against adding a second view; STOP, cancel and the full-count
     * release clear it.
     */
    private boolean isPlayingFrameAnimation = false;

    /**
     * Creates the animation view once per hold and forwards each of its callbacks as a message
     * carrying the entry, so the counters change only inside handleMessage. The view is added to
     * fill the overlay.
     */
    private void playMultiFrameAnimation(final FansWallGraphicObject obj) {
        if (!isPlayingFrameAnimation) {
            isPlayingFrameAnimation = true;
            MyLog.i(TAG, "playFrameAnimation[]+++++++++++++++++++++!");
            mAnimationSurfaceView = new SponsorAnimationSurfaceView(mContext);
            mAnimationSurfaceView.setFramePlayCallback(new SponsorAnimationSurfaceView.FramePlayCallback() {

                @Override
                public void onStart() {

                    mAdapterHandler.sendEmptyMessage(SPONSOR_ANIMATION_START);
                }

                @Override
                public void onStop() {

                    mAdapterHandler.sendMessage(mAdapterHandler.obtainMessage(SPONSOR_ANIMATION_STOP, obj));
                }

                @Override
                public void onFrameDrawn() {
                    MyLog.i(TAG, "onPlayIndex[]------------------------------");
                    mAdapterHandler.sendMessage(mAdapterHandler.obtainMessage(SPONSOR_ANIMATION_PLAYING_INDEX));
                }

                @Override
                public void onFinish() {

                    mAdapterHandler.sendMessage(mAdapterHandler.obtainMessage(SPONSOR_ANIMATION_FINISH, obj));
                }
            });

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mFrameLayout.removeAllViews();
            mFrameLayout.addView(mAnimationSurfaceView, lp);

        }

    }

    /**
     * Asks the running view to stop; the cleanup follows through the STOP message.
     */
    private void stopMultiFrameAnimation() {
        if (mAnimationSurfaceView != null) {
            mAnimationSurfaceView.stop();
        }
    }

    /**
     * Shows a single image scaled to half the screen width for a tap. Example: a 100 by 80 asset
     * is doubled to 200 by 160; on a 1080 px screen the target width is 540, the ratio 2.7 and the
     * height 432 after truncation. The left margin is 270, a quarter of the screen, and the top
     * margin centres the image vertically in the overlay.
     */
    private void playOneFrameAnimation() {

        // Without an overlay nothing is shown.
        if (mFrameLayout == null) {

        } else {
            try {
                String filePath = "one/one.png";
                InputStream stream = mContext.getAssets().open(filePath);
                Bitmap mBitmap = BitmapFactory.decodeStream(stream);
                stream.close();

                int bitmapWidth = mBitmap.getWidth() * 2;
                int bitmapHeight = mBitmap.getHeight() * 2;
                MyLog.i(TAG, "bitmap width = " + bitmapWidth);
                MyLog.i(TAG, "bitmap height = " + bitmapHeight);

                int screenWidth = UIUtil.getScreenWidth(mContext);
                int targetWidth = screenWidth / 2;
                double ration = targetWidth * 1.0 / bitmapWidth;
                MyLog.i(TAG, "playOneFrameAnimation[]>>>>>ration = " + ration);

                int newBitmapHeight = (int) (bitmapHeight * ration * 1000.0 / 1000.0);
                MyLog.i(TAG, "playOneFrameAnimation[]>>>>>newBitmapHeight = " + newBitmapHeight);

                int frameLayoutWidth = mFrameLayout.getWidth();
                MyLog.i(TAG, "frame layout width = " + frameLayoutWidth);
                int frameLayoutHeight = mFrameLayout.getHeight();
                MyLog.i(TAG, "frame layout height = " + frameLayoutHeight);

                final OneFrameAnimationView frameView = new OneFrameAnimationView(mContext);
                frameView.setImageBitmap(mBitmap);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        targetWidth, newBitmapHeight);
                lp.leftMargin = targetWidth / 2;
                lp.topMargin = frameLayoutHeight / 2 - newBitmapHeight / 2;

                mFrameLayout.removeAllViews();
                mFrameLayout.addView(frameView, lp);

                frameView.startAnimation();

            } catch (IOException e) {
                // A failed asset read only prints the exception; the caller still sends the
                // sponsor afterwards.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the balance from the cached user info; Long.valueOf throws NumberFormatException when
     * the stored text is not a whole number.
     */
    private long getUserBalanceCoins() {
        return Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins());
    }

    /**
     * Checks price times count against the balance once more before sending. On success the
     * request goes out through sponsorPersonal with 3 as its last argument and the cached balance
     * is lowered at once, without reading a result from the request: price 10, count 9 and balance
     * 95 leave 5. Otherwise the charge dialog is shown.
     */
    private void sponsor(String feedId, String uniqueKey, int count) {

        if (mSponsorHelper != null) {
            long coins = mSponsorHelper.getPrice() * count;
            MyLog.i(TAG, "sponsor[]>>>>> cost = " + coins);
            coins = getUserBalanceCoins() - coins;
            MyLog.i(TAG, "sponsor[]>>>>> newBalance = " + coins);
            if (coins >= 0) {
                mSponsorHelper.sponsorPersonal(feedId, uniqueKey, count, 3);

                String newCoin = String.valueOf(coins);
                UserInfo.getInstance().updateCoins(newCoin);

            } else {
                mSponsorHelper.showChargeDialog();
            }
        }
    }

    /**
     * Tints a bottom button while it is pressed. OUTSIDE and CANCEL fall through to UP, so any end
     * of the touch restores white; returning false keeps click handling working.
     */
    private static class DyBottomButtonListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    MyLog.i(TAG, "ACTION_DOWN[--------]");
                    v.setBackgroundResource(R.color.lf_color_f1f1f1);
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    MyLog.i(TAG, "ACTION_OUTSIDE[--------]");
                case MotionEvent.ACTION_CANCEL:
                    MyLog.i(TAG, "ACTION_CANCEL[++++++++]");
                case MotionEvent.ACTION_UP:
                    MyLog.i(TAG, "ACTION_up");
                    v.setBackgroundResource(R.color.lf_color_white);
                    break;
                default:
                    break;
            }
            return false;
        }

    }

    /**
     * Tints the whole action area while the row is pressed and restores it on release, with the
     * same fall-through as the button listener. The optional RelativeLayout goes back to
     * lf_bg_replay_item instead of white.
     */
    private static class DyParentTouchListener implements OnTouchListener {
        private CustomFanWallBtn mCustomFanWallLoveBtn;
        private CustomFanWallBtn mCustomFanWallCommitBtn;
        private CustomFanWallBtn mCustomFanWallSponsorBtn;
        private LinearLayout mLinearLayoutParent;
        private RelativeLayout mRelativeLayoutParent;

        public DyParentTouchListener(CustomFanWallBtn customFanWallLoveBtn, CustomFanWallBtn
                customFanWallCommitBtn, CustomFanWallBtn customFanWallSponsorBtn, LinearLayout
                                             linearLayoutParent) {
            mCustomFanWallLoveBtn = customFanWallLoveBtn;
            mCustomFanWallCommitBtn = customFanWallCommitBtn;
            mCustomFanWallSponsorBtn = customFanWallSponsorBtn;
            mLinearLayoutParent = linearLayoutParent;
        }

        public DyParentTouchListener(CustomFanWallBtn customFanWallLoveBtn, CustomFanWallBtn
                customFanWallCommitBtn, CustomFanWallBtn customFanWallSponsorBtn, LinearLayout
                                             linearLayoutParent, RelativeLayout relativeLayoutParent) {
            mCustomFanWallLoveBtn = customFanWallLoveBtn;
            mCustomFanWallCommitBtn = customFanWallCommitBtn;
            mCustomFanWallSponsorBtn = customFanWallSponsorBtn;
            mLinearLayoutParent = linearLayoutParent;
            mRelativeLayoutParent = relativeLayoutParent;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    MyLog.i(TAG, "ACTION_DOWN[--------]");
                    mCustomFanWallLoveBtn.setBackgroundResource(R.color.lf_color_f1f1f1);
                    mCustomFanWallCommitBtn.setBackgroundResource(R.color.lf_color_f1f1f1);
                    mCustomFanWallSponsorBtn.setBackgroundResource(R.color.lf_color_f1f1f1);
                    mLinearLayoutParent.setBackgroundResource(R.color.lf_color_f1f1f1);
                    if (mRelativeLayoutParent != null) {
                        mRelativeLayoutParent.setBackgroundResource(R.color.lf_color_f1f1f1);
                    }
                    // getParent returns a ViewParent; the cast and call sit in a try because the
                    // parent might not be a View or might be null, and either failure is only
                    // printed.
                    try {
                        View customParent = (View) mCustomFanWallCommitBtn.getParent();
                        customParent.setBackgroundResource(R.color.lf_color_f1f1f1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    MyLog.i(TAG, "ACTION_OUTSIDE[--------]");
                case MotionEvent.ACTION_CANCEL:
                    MyLog.i(TAG, "ACTION_CANCEL[++++++++]");
                case MotionEvent.ACTION_UP:
                    MyLog.i(TAG, "ACTION_up");
                    mCustomFanWallLoveBtn.setBackgroundResource(R.color.lf_color_white);
                    mCustomFanWallCommitBtn.setBackgroundResource(R.color.lf_color_white);
                    mCustomFanWallSponsorBtn.setBackgroundResource(R.color.lf_color_white);
                    mLinearLayoutParent.setBackgroundResource(R.color.lf_color_white);
                    if (mRelativeLayoutParent != null) {
                        mRelativeLayoutParent.setBackgroundResource(R.drawable.lf_bg_replay_item);
                    }
                    try {
                        View customParent = (View) mCustomFanWallCommitBtn.getParent();
                        customParent.setBackgroundResource(R.color.lf_color_white);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

            return false;
        }

    }

    public static final class PublishFailedHolder {
        LinearLayout reSendLayoutContainer;
        TextView resendButton;
    }

    private static class PublicNoticeViewHolder {
        LinearLayout publicNoticContentDelBtn;
        TextView publicNoticContentTv;
    }

    /**
     * Video holder that the visibility code drives through ListItem. It is not static because
     * setActive and deactivate write the adapter's currentPlayer.
     */
    class AttentionActivityForVideoHolder implements ListItem{
        View mAttentionFirstDiver;
        ImageView mImageViewAnchorId;
        TextView mTextAnchorName;
        TextView mDynamicPublisherTimeTv;
        CustomEllipsizeTextView mDynamicEllipsizeTv;
        LFLiteVideoView mLFLiteVideoView;

        TextView mDynamicSponsorNumTv;
        TextView mDynamicSponsorListTv;
        LinearLayout mDynamicSponsorLayout;
        CustomDynamicAttentionCommentLayout mDynamicCommentLayout;


        View mDividerHolder;

        TextView mDynamicWatchMoreTv;
        CustomFanWallBtn mDynamicLoveBtn;
        CustomFanWallBtn mDynamicCommentBtn;
        View mDynamicSponsorDiver;
        CustomFanWallBtn mDynamicSponsorBtn;
        RelativeLayout mItemBtnParent;
        LinearLayout mDynamicParent;
        View mDynamicAttentionItemDiver;
        ImageView mOperationMoreBtn;
        ImageView mVervify;

        /**
         * Finds every child once at creation, so each bind only reads fields instead of searching
         * the view tree.
         */
        AttentionActivityForVideoHolder(View view) {

            mOperationMoreBtn = (ImageView) view.findViewById(R.id.option_more_iv);

            mAttentionFirstDiver = view.findViewById(R.id.attentionFirstDiver);
            mImageViewAnchorId = (ImageView) view.findViewById(R.id.imageViewAnchorId);
            mTextAnchorName = (TextView) view.findViewById(R.id.textAnchorName);
            mDynamicPublisherTimeTv = (TextView) view.findViewById(R.id.dynamic_publisher_time_tv);
            mDynamicEllipsizeTv = (CustomEllipsizeTextView) view.findViewById(R.id.dynamic_ellipsize_tv);
            mLFLiteVideoView = (LFLiteVideoView) view.findViewById(R.id.lf_lite_video);
            mDynamicSponsorNumTv = (TextView) view.findViewById(R.id.dynamic_sponsor_num_tv);
            mDynamicSponsorListTv = (TextView) view.findViewById(R.id.dynamic_sponsor_list_tv);
            mDynamicSponsorLayout = (LinearLayout) view.findViewById(R.id.dynamic_sponsor_layout);
            mDynamicCommentLayout = (CustomDynamicAttentionCommentLayout) view.findViewById
                    (R.id.dynamic_comment_layout);
            mDividerHolder = view.findViewById(R.id.dividerHolder);
            mDynamicWatchMoreTv = (TextView) view.findViewById(R.id.dynamic_watch_more_tv);
            mDynamicLoveBtn = (CustomFanWallBtn) view.findViewById
                    (R.id.dynamic_love_btn);
            mDynamicCommentBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_comment_btn);
            mDynamicSponsorDiver = (View) view.findViewById(R.id.dynamic_sponsor_diver);
            mDynamicSponsorBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_sponsor_btn);

            mItemBtnParent = (RelativeLayout) view.findViewById(R.id.item_btn_parent);
            mDynamicAttentionItemDiver = view.findViewById(R.id.dynamic_attention_item_diver);
            mDynamicParent = (LinearLayout) view.findViewById(R.id.dynamicParent);

            mVervify = (ImageView) view.findViewById(R.id.lf_video_verify);
        }

        /**
         * Finds the video view under the given row view and plays it with 800, then records it so
         * releaseVideo can reach it later.
         */
        @Override
        public void setActive(View view, int position) {
            View videoView = view.findViewById(R.id.lf_lite_video);
            LFLiteVideoView liteVideoView = (LFLiteVideoView) videoView;
            liteVideoView.play(800);
            currentPlayer = liteVideoView;
        }

        /**
         * Sends the stop event and releases the player before clearing currentPlayer, so a later
         * releaseVideo finds nothing to release.
         */
        @Override
        public void deactivate(View view, int position) {
            View videoView = view.findViewById(R.id.lf_lite_video);
            LFLiteVideoView liteVideoView = (LFLiteVideoView) videoView;
            liteVideoView.doUTStop();
            liteVideoView.release();
            currentPlayer = null;
        }


    }
    /**
     * Built from the replay layout; its big picture is a RelativeLayout that DyParentTouchListener
     * also tints.
     */
    static class AttentionReplayViewHolder {
        View mAttentionReplayFirstItemDivider;
        ImageView mImageViewAnchorId;
        TextView mAnchorLiveNumber;
        TextView mTextAnchorName;
        TextView mDynamicPublisherTimeTv;
        RelativeLayout mImageviewAnchorBigPic;
        CustomEllipsizeTextView mDynamicEllipsizeTv;

        TextView mDynamicSponsorNumTv;
        TextView mDynamicSponsorListTv;
        LinearLayout mDynamicSponsorLayout;
        CustomDynamicAttentionCommentLayout mDynamicCommentLayout;


        View mDividerHolder;

        TextView mDynamicWatchMoreTv;
        CustomFanWallBtn mDynamicLoveBtn;
        CustomFanWallBtn mDynamicCommentBtn;
        View mDynamicSponsorDiver;
        CustomFanWallBtn mDynamicSponsorBtn;

        LinearLayout mDynamicParent;

        TextView mReplayDate;
        TextView mReplayDuring;

        View mDynamicItemDiver;
        ImageView mOperationMoreBtn;

        ImageView mImagePubliCover;


        AttentionReplayViewHolder(View view) {

            mAttentionReplayFirstItemDivider = view.findViewById(R.id.attentionFirstDiver);
            mImageViewAnchorId = (ImageView) view.findViewById(R.id.imageViewAnchorId);
            mAnchorLiveNumber = (TextView) view.findViewById(R.id.anchorLiveNumber);
            mTextAnchorName = (TextView) view.findViewById(R.id.textAnchorName);
            mDynamicPublisherTimeTv = (TextView) view.findViewById(R.id.dynamic_publisher_time_tv);
            mImageviewAnchorBigPic = (RelativeLayout) view.findViewById(R.id.imageviewAnchorBigPic);
            mDynamicEllipsizeTv = (CustomEllipsizeTextView) view.findViewById(R.id.dynamic_ellipsize_tv);
            mDynamicSponsorNumTv = (TextView) view.findViewById(R.id.dynamic_sponsor_num_tv);
            mDynamicSponsorListTv = (TextView) view.findViewById(R.id.dynamic_sponsor_list_tv);
            mDynamicSponsorLayout = (LinearLayout) view.findViewById(R.id.dynamic_sponsor_layout);
            mDynamicCommentLayout = (CustomDynamicAttentionCommentLayout) view.findViewById(R.id.dynamic_comment_layout);
            mDynamicWatchMoreTv = (TextView) view.findViewById(R.id.dynamic_watch_more_tv);
            mDynamicLoveBtn = (CustomFanWallBtn) view.findViewById
                    (R.id.dynamic_love_btn);
            mDynamicCommentBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_comment_btn);
            mDynamicSponsorDiver = (View) view.findViewById(R.id.dynamic_sponsor_diver);
            mDynamicSponsorBtn = (CustomFanWallBtn) view.findViewById(R.id.dynamic_sponsor_btn);


            mDynamicParent = (LinearLayout) view.findViewById(R.id.dynamicParent);
            mReplayDate = (TextView) view.findViewById(R.id.replayData);
            mReplayDuring = (TextView) view.findViewById(R.id.replayDuring);
            mOperationMoreBtn = (ImageView) view.findViewById(R.id.option_more_iv);
            mDividerHolder = view.findViewById(R.id.dividerHolder);
            mImagePubliCover = (ImageView) view.findViewById(R.id.iv_public_cover);
            mDynamicItemDiver = view.findViewById(R.id.dynamic_attention_item_diver);
        }
    }
    /**
     * Built from the live layout; all fields are found in the constructor.
     */
    public static class AttentionLiveViewHolder {
        View mAttentionLiveFirstDivider;
        ImageView mImageViewAnchorId;
        TextView mAnchorLiveNumber;
        TextView mTextAnchorName;
        TextView mTextAnchorLocation;
        CustomSelectorImageView mImageviewAnchorBigPic;
        ImageView mImageviewLabelLiving;
        LinearLayout mLayoutAchorInfoParent;
        TextView mTextAnchorLiveTitle;

        AttentionLiveViewHolder(View view) {
            mAttentionLiveFirstDivider = view.findViewById(R.id.attentionFirstDiver);
            mImageViewAnchorId = (ImageView) view.findViewById(R.id.imageViewAnchorId);
            mAnchorLiveNumber = (TextView) view.findViewById(R.id.anchorLiveNumber);
            mTextAnchorName = (TextView) view.findViewById(R.id.textAnchorName);
            mTextAnchorLocation = (TextView) view.findViewById(R.id.textAnchorLocation);
            mImageviewAnchorBigPic = (CustomSelectorImageView) view.findViewById(R.id.imageviewAnchorBigPic);
            mImageviewLabelLiving = (ImageView) view.findViewById(R.id.imageviewLabelLiving);
            mLayoutAchorInfoParent = (LinearLayout) view.findViewById(R.id.layoutAchorInfoParent);
            mTextAnchorLiveTitle = (TextView) view.findViewById(R.id.textAnchorLiveTitle);

        }
    }
    private static final class SingInViewHolder {
    }

    public static class MoodViewHolder {
        View moodViewFirstItemDivider;
        ImageView mDynamicPublisherPhotoIv;
        ImageView publishRoleIv;
        TextView   publishNameTv;
        TextView   publishTimeTv;
        ImageView  mOperationMoreBtn;
        RelativeLayout mDynamicAttentionAnchorLayout;
        RelativeLayout mRelativeLayout_root__mood;

        ImageView ancherFaceIv;
        ImageView ancherMoodIv;
        TextView mood_content_tv;

        TextView mDynamicSponsorNumTv;
        TextView mDynamicSponsorListTv;
        LinearLayout mDynamicSponsorLayout;
        CustomDynamicAttentionCommentLayout fansWallCommentLayout;

        TextView mDynamicWatchMoreTv;
        CustomFanWallBtn mDynmaicPariseBtn;
        CustomFanWallBtn mDynamicCommentBtn;
        View mDynamicSponsorDiver;
        CustomFanWallBtn mDynamicSponsorBtn;

    }

    /**
     * Filled inline in getView rather than by a constructor, and its fields are public.
     */
    public static class GraphicViewHolder {
        public View mGraphicFirstItemDivider;
        public ImageView mDynamicPublisherPhotoIv;
        public ImageView mDynamicPublisherLevelIv;
        public TextView mDynamicPublisherNameTv;
        public TextView mDynamicPublisherTimeTv;
        public CustomMultiPicDisplayLayout mCustomMultiPicDisplayLayout;
        public CustomEllipsizeTextView mCustomEllipsizeTextView;
        public CustomDynamicAttentionCommentLayout mDynamicCommentLayout;
        public TextView mDynamicWatchMoreTv;
        public CustomFanWallBtn mDynmaicPariseBtn;
        public CustomFanWallBtn mDynamicCommentBtn;
        public View mDynamicSponsorDiver;
        public CustomFanWallBtn mDynamicSponsorBtn;
        public RelativeLayout mDynamicAttentionAnchorLayout;
        View mDynamicAttentionItemDiver;
        public RelativeLayout mDynamicItemBtnParent;
        public LinearLayout mDynamicParent;
        public LinearLayout mDynamicSponsorLayout;
        public TextView mDynamicSponsorNumTv;
        public TextView mDynamicSponsorListTv;
        public ImageView mOpertionMoreBtn;

    }

    private class StartUserPageListener implements OnClickListener {
        private long id;

        public StartUserPageListener(long id) {
            this.id = id;
        }

        @Override
        public void onClick(View view) {
            if (!NetWorkUtil.isNetworkConnected(mContext)) {
                ToastUtil.showToast(mContext, mContext.getResources()
                        .getString(R.string.notice_network_error));
            } else {
                EventBus.getDefault().post(new AppProtocolEvent(mContext,
                        LFProtocolUtil.getEnterUserPageProtocol(String.valueOf(id))));
            }
        }
    }

    /**
     * 修改喜欢按钮点击效果
     */
    public void updatePariseButton(String key, int ln) {
        // Only attached rows are scanned, and the first whose love button carries the key is
        // updated: heart on, hint set to ln (even 0 is shown here, unlike at bind time) and the
        // button enabled again. Rows off screen take their state from the entry on their next
        // bind, so the entry should already hold the new values.
        int count = mListView.getChildCount();
        for (int i = 0;i < count; i++) {
            View childAt = mListView.getChildAt(i);

            // Rows without a love button, such as living rows, return null and are skipped.
            CustomFanWallBtn customFanWallPariseBtn = (CustomFanWallBtn) childAt.findViewById(R
                    .id.dynamic_love_btn);
            if (customFanWallPariseBtn != null) {
                String customFanWallBtnKey = (String) customFanWallPariseBtn.getTag(R.id
                        .dynamic_love_btn);
                if (customFanWallBtnKey != null && customFanWallBtnKey.equals(key)) {
                    customFanWallPariseBtn.setImageDrawable(R.drawable.fans_love_on);
                    customFanWallPariseBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf
                            (ln)));
                    customFanWallPariseBtn.setEnabled(true);
                    break;
                }
            }

        }
    }

    /**
     * 修改打赏 按钮和 打赏布局的点击效果
     */
    public void updateSponsorButton(FansWallGraphicObject fansWallGraphicObject) {
        // Reads sponsorNum and sponsors from the entry and writes them into the first visible row
        // whose sponsor button carries its key; the summary layout stays hidden, as it is at bind
        // time.
        String key = fansWallGraphicObject.getUniqueKey();
        int ln = (int) fansWallGraphicObject.sponsorNum;
        List<Sponsor> sponsorList = fansWallGraphicObject.sponsors;
        int count = mListView.getChildCount();
        for (int i = 0;i < count; i++) {
            View childAt = mListView.getChildAt(i);

            CustomFanWallBtn customFanWallSponsorBtn = (CustomFanWallBtn) childAt.findViewById(R
                    .id.dynamic_sponsor_btn);
            if (customFanWallSponsorBtn != null) {
                String customFanWallBtnKey = (String) customFanWallSponsorBtn.getTag(R.id
                        .dynamic_sponsor_btn);
                if (customFanWallBtnKey != null && customFanWallBtnKey.equals(key)) {
                    TextView dynamic_sponsor_num_tv = (TextView) childAt.findViewById(R
                            .id.dynamic_sponsor_num_tv);
                    TextView dynamic_sponsor_list_tv = (TextView) childAt.findViewById(R
                            .id.dynamic_sponsor_list_tv);
                    LinearLayout dynamic_sponsor_layout = (LinearLayout) childAt.findViewById(R
                            .id.dynamic_sponsor_layout);
                    UIUtil.setGone(dynamic_sponsor_layout, true);
                    dynamic_sponsor_num_tv.setText(FanWallShowUtil.makeSponsorNum(ln, mContext));
                    FanWallShowUtil.makeSponsorList(dynamic_sponsor_list_tv, sponsorList, mContext);
                    customFanWallSponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf
                            (ln)));
                    break;
                }
            }

        }
    }

    /**
     * 发送喜欢事件
     */
    private void postPariseEvent(FansWallGraphicObject fansWallGraphicObject) {
        // Like event for video rows. anchorId comes from mActorId unless that is empty or only
        // whitespace; a value of two spaces trims to empty, so the entry's anchorId is used.
        PariseEventBusObj pariseEventBusObj = new PariseEventBusObj();
        pariseEventBusObj.bid = fansWallGraphicObject.getBid();
        pariseEventBusObj.key = fansWallGraphicObject.getUniqueKey();
        pariseEventBusObj.type = fansWallGraphicObject.getType();
        pariseEventBusObj.anchorId = mActorId;
        if(TextUtils.isEmpty(mActorId)||TextUtils.isEmpty(mActorId.trim())) {
            pariseEventBusObj.anchorId = fansWallGraphicObject.anchorId;

        }

        EventBus.getDefault().post(pariseEventBusObj);
    }

    /**
     * 刷新发表评论事件的UI界面
     */
    public void updateAddCommentItem(CommentInfo commentInfo,
            final FansWallGraphicObject fansWallGraphicObject) {
        // cn is read as passed in and shown as the count, so the entry should already include the
        // new comment. On the matching visible row the comment is appended, the count updated, the
        // more link shown with the plain number when above fansLevel, and the comment button
        // rewired to open the detail page.
        int count = mListView.getChildCount();
        int tempCount = (int) fansWallGraphicObject.cn;
        String key = fansWallGraphicObject.getUniqueKey();
        for (int i = 0;i < count; i++) {
            View childAt = mListView.getChildAt(i);

            CustomFanWallBtn customFanWallCommentBtn = (CustomFanWallBtn) childAt.findViewById(R
                    .id.dynamic_comment_btn);
            if (customFanWallCommentBtn != null) {
                String customFanWallBtnKey = (String) customFanWallCommentBtn.getTag(R.id
                        .dynamic_comment_btn);
                if (customFanWallBtnKey != null && customFanWallBtnKey.equals(key)) {
                    CustomDynamicAttentionCommentLayout dynamicCommentLayout =
                            (CustomDynamicAttentionCommentLayout) childAt
                                    .findViewById(R.id.dynamic_comment_layout);
                    TextView moreCommenttextView = (TextView) childAt.findViewById(R
                            .id.dynamic_watch_more_tv);
                    dynamicCommentLayout.addCommentItem(commentInfo, fansWallGraphicObject);
                    customFanWallCommentBtn.setHintText(ShowNumberUtils.fixCoinsShow(String
                            .valueOf(tempCount)));
                    if (tempCount > fansWallGraphicObject.fansLevel) {
                        if (moreCommenttextView.getVisibility() != View.VISIBLE) {
                            moreCommenttextView.setVisibility(View.VISIBLE);
                        }

                        moreCommenttextView
                                .setText(String.format(mContext.getString(R.string
                                                .lf_fans_wall_more_comment),
                                        String.valueOf(tempCount)));
                        moreCommenttextView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toDetailForComment(fansWallGraphicObject);
                            }
                        });
                    }
                    customFanWallCommentBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            toDetailForComment(fansWallGraphicObject);
                        }
                    });

                    break;
                }
            }

        }
    }

    /**
     * 移除评论项
     */
    public void removeCommentItem(long commentId, String key,
            final FansWallGraphicObject fansWallGraphicObject) {
        // cn is the count after removal. A visible more link gets the new number; at zero the
        // button shows the fans_wall_comment string and the comment area is hidden, otherwise the
        // count is formatted. The comment button is rewired to post a comment event for this
        // entry, and the comment leaves the layout last.
        int count = mListView.getChildCount();
        int tempCount = (int) fansWallGraphicObject.cn;
        for (int i = 0;i < count; i++) {
            View childAt = mListView.getChildAt(i);
            CustomFanWallBtn customFanWallCommentBtn = (CustomFanWallBtn) childAt.findViewById(R
                    .id.dynamic_comment_btn);
            if (customFanWallCommentBtn != null) {
                String customFanWallBtnKey = (String) customFanWallCommentBtn.getTag(R.id
                        .dynamic_comment_btn);
                if (customFanWallBtnKey != null && customFanWallBtnKey.equals(key)) {

                    CustomDynamicAttentionCommentLayout dynamicCommentLayout =
                            (CustomDynamicAttentionCommentLayout) childAt
                                    .findViewById(R.id.dynamic_comment_layout);
                    TextView moreCommenttextView = (TextView) childAt.findViewById(R
                            .id.dynamic_watch_more_tv);

                    if (moreCommenttextView.getVisibility() == View.VISIBLE) {
                        moreCommenttextView.setText(String.format(mContext
                                        .getString(R.string.lf_fans_wall_more_comment),
                                String.valueOf(tempCount)));
                        moreCommenttextView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toDetailForComment(fansWallGraphicObject);
                            }
                        });
                    }

                    if (tempCount == 0) {
                        customFanWallCommentBtn.setHintText(mContext.getString(R.string
                                .fans_wall_comment));
                        dynamicCommentLayout.setVisibility(View.GONE);
                        moreCommenttextView.setVisibility(View.GONE);
                    } else {
                        customFanWallCommentBtn.setHintText(ShowNumberUtils.fixCoinsShow(String
                                .valueOf(tempCount)));
                    }
                    customFanWallCommentBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DynamicDetailCommentEventObj dynamicCommentEventObj = new
                                    DynamicDetailCommentEventObj();
                            dynamicCommentEventObj.anchorId = fansWallGraphicObject.anchorId;
                            dynamicCommentEventObj.bid = fansWallGraphicObject.getBid();
                            dynamicCommentEventObj.type = fansWallGraphicObject.getType();
                            dynamicCommentEventObj.key = fansWallGraphicObject.getUniqueKey();
                            dynamicCommentEventObj.tag = 3;
                            EventBus.getDefault().post(dynamicCommentEventObj);
                        }
                    });

                    dynamicCommentLayout.removeCommentItem(commentId);


                    break;
                }
            }

        }
    }

    /**
     * Releases the player that the last setActive recorded, when deactivate has not already
     * cleared it.
     */
    public void releaseVideo(){
        if(currentPlayer != null) {
            currentPlayer.release();
        }
    }

    /**
     * 处理图文动态控件
     */
    private void setSuccessGraphicView(FansWallGraphicObject fansWallGraphicObject,
            RelativeLayout.LayoutParams nnParam, String key) {
        // Reads graphicViewHolder, which getView set for this row. The button row and time are
        // shown, and the avatar is loaded and tagged only when furl is non-empty.
        UIUtil.setGone(graphicViewHolder.mDynamicItemBtnParent, false);
        String furl = fansWallGraphicObject.furl;
        RelativeLayout.LayoutParams timeParam = (RelativeLayout.LayoutParams) graphicViewHolder.
                mDynamicPublisherTimeTv.getLayoutParams();
        UIUtil.setGone(graphicViewHolder.mDynamicPublisherTimeTv, false);
        if (!TextUtils.isEmpty(furl)) {
            graphicViewHolder.mDynamicPublisherPhotoIv.setTag(furl);
            ImageLoader.getInstance().displayImage(furl, graphicViewHolder.mDynamicPublisherPhotoIv, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(),
                    null);
        }

        String nn = fansWallGraphicObject.nn;
        // The name view is disabled and reset to a fixed colour and 16 dip on each bind, with an
        // empty name shown as empty text.
        graphicViewHolder.mDynamicPublisherNameTv.setEnabled(false);
        graphicViewHolder.mDynamicPublisherNameTv.setTextColor(mContext.getResources().getColor(R
                .color.lf_color_2d2d2d));
        if (TextUtils.isEmpty(nn)) {
            graphicViewHolder.mDynamicPublisherNameTv.setText("");
        } else {
            graphicViewHolder.mDynamicPublisherNameTv.setText(nn);
        }
        graphicViewHolder.mDynamicPublisherNameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        graphicViewHolder.mDynamicPublisherTimeTv.setText(ReleaseTimeStrategy.
                getThumbnailRule(fansWallGraphicObject.getTime()));


        // Badge choice: an anchor role shows the level image for al when al parses above 0
        // (safeValueOf gives 0 for text it cannot parse, which hides the badge) and that image
        // exists; any other role shows its highest role icon at 17 by 17 dp, or nothing when
        // getMaxRoleDrawable returns -1.
        int role = fansWallGraphicObject.role;
        String anchorLevel = fansWallGraphicObject.al;

        boolean isHaveRole = RoleAndAuthorityUtil.haveRole(role, RoleAndAuthorityUtil.role_ancher);

        if (isHaveRole) {
            Integer anchorLvelInt = ValueUtils.safeValueOf(anchorLevel, 0);
            if (anchorLvelInt > 0) {
                Bitmap anchorLevelBitmap = LevelStatic.getInstance().getAnchorLevelById(
                        String.valueOf(anchorLevel));
                if (anchorLevelBitmap != null) {
                    RelativeLayout.LayoutParams anchorLvelParams = (RelativeLayout.LayoutParams)
                            graphicViewHolder
                                    .mDynamicPublisherLevelIv.getLayoutParams();
                    anchorLvelParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    anchorLvelParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    graphicViewHolder.mDynamicPublisherLevelIv.setLayoutParams(anchorLvelParams);
                    graphicViewHolder.mDynamicPublisherLevelIv.setImageBitmap(anchorLevelBitmap);
                    graphicViewHolder.mDynamicPublisherLevelIv.setVisibility(View.VISIBLE);
                } else {
                    graphicViewHolder.mDynamicPublisherLevelIv.setVisibility(View.GONE);
                }
            } else {
                graphicViewHolder.mDynamicPublisherLevelIv.setVisibility(View.GONE);
            }

        } else {
            int roleIcon = RoleAndAuthorityUtil.getMaxRoleDrawable(role);
            if (roleIcon == -1) {
                graphicViewHolder.mDynamicPublisherLevelIv.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams anchorLvelParams = (RelativeLayout.LayoutParams)
                        graphicViewHolder
                                .mDynamicPublisherLevelIv.getLayoutParams();
                anchorLvelParams.width = Utils.DpToPx(17);
                anchorLvelParams.height = Utils.DpToPx(17);
                graphicViewHolder.mDynamicPublisherLevelIv.setLayoutParams(anchorLvelParams);
                graphicViewHolder.mDynamicPublisherLevelIv.setImageResource(roleIcon);
                graphicViewHolder.mDynamicPublisherLevelIv.setVisibility(View.VISIBLE);
            }
        }

        // An entry without a feed id hides all sponsor controls; with one, the hint shows a
        // positive sponsorNum and the summary layout stays hidden. The key tag and touch listener
        // are set in both cases, and a sponsor targets getFeedId.
        String feedId = fansWallGraphicObject.getFeedId();
        if (!TextUtils.isEmpty(feedId)) {
            UIUtil.setGone(graphicViewHolder.mDynamicSponsorBtn, false);
            UIUtil.setGone(graphicViewHolder.mDynamicSponsorDiver, false);
            int spNum = (int) fansWallGraphicObject.sponsorNum;
            if (spNum > 0) {
                graphicViewHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(spNum)));
                UIUtil.setGone(graphicViewHolder.mDynamicSponsorLayout, true);
                graphicViewHolder.mDynamicSponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(spNum,
                        mContext));
                FanWallShowUtil.makeSponsorList(graphicViewHolder.mDynamicSponsorListTv,
                        fansWallGraphicObject.sponsors, mContext);
            } else {
                UIUtil.setGone(graphicViewHolder.mDynamicSponsorLayout, true);
                graphicViewHolder.mDynamicSponsorBtn.setHintText("");

            }
        } else {
            UIUtil.setGone(graphicViewHolder.mDynamicSponsorBtn, true);
            UIUtil.setGone(graphicViewHolder.mDynamicSponsorDiver, true);
            UIUtil.setGone(graphicViewHolder.mDynamicSponsorLayout, true);
        }
        graphicViewHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, key);
        graphicViewHolder.mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(fansWallGraphicObject, TYPE_GRAPHIC));
    }

    /**
     * 处理发布失败的动态
     */
    private void setFailedGraphicView(final FansWallGraphicObject fansWallGraphicObject,
            RelativeLayout.LayoutParams nnParam, String key) {


    }

}
