/*
 * Turns a list of fan-wall posts into rows of three kinds (divider, pinned anchor title, and full
 * post content) for a PinnedSectionListView, and updates rows already on screen when like, sponsor
 * or comment results come back. getView inflates or recycles a row by its view type, fills it from
 * the post, and tags the like, sponsor and comment buttons with the post's unique key. The update
 * methods walk only the list's attached child views and find the row whose button tag equals a
 * given key, so rows off screen are left alone and show the model's values when next bound. User
 * actions are not handled here: taps post EventBus events, open a popup, or call
 * AccessRightAndRoleUtil, and the results come back through the update methods.
 */
package com.youku.crazytogether.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.utils.CommonUtil;
import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.DynamicDetailCommentEventObj;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallGraphicObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.PariseEventBusObj;
import com.youku.laifeng.fanswall.fansWallShow.javabean.PictureInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.Sponsor;
import com.youku.laifeng.fanswall.fansWallShow.util.AccessRightAndRoleUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.EnterFansWallUtil;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.FansWallSignalViewLongClickUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.ReleaseTimeStrategy;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleAndAuthorityUtil;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomDynamicAttentionCommentLayout;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomEllipsizeTextView;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomFanWallBtn;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomMultiPicDisplayLayout;
import com.youku.laifeng.fanswall.fansWallShow.widget.SponsorPopuWindow;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.widget.PinnedSectionListView;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.sword.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Title rows report as pinned, so the list keeps the current anchor's header stuck at the top
 * while that section scrolls.
 */
public class DynamicAttentationAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private static final int ITEM_TYPE_DIVER = 0;
    private static final int ITEM_TYPE_TITLE = 1;
    private static final int ITEM_TYPE_CONTENT = 2;
    /**
     * View type ids must stay in the range 0 to TYPE_MAX_COUNT - 1, which is why the count is one
     * above the highest id.
     */
    private static final int TYPE_MAX_COUNT = ITEM_TYPE_CONTENT + 1;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The three holder fields are shared by all getView calls; each holds only the holder of the
     * row bound most recently and is reassigned on every call.
     */
    ContentViewHolder viewHolder;
    TitleViewHolder titleViewHolder;
    DiverViewHolder diverViewHolder;
    /**
     * The caller's list is stored as is, with no copy, so the caller's later changes show here
     * once the list view refreshes.
     */
    private List<FansWallGraphicObject> mList;
    private SponsorPopuWindow mSponsorPopuWindow;
    /**
     * Used only by the update methods, which search this view's attached children for a row to
     * patch in place.
     */
    private ListView mAttentListView;
    /**
     * The arrow is built once and shared by every "watch more" label.
     */
    private Drawable moreDrawable;
    private AccessRightAndRoleUtil accessRightAndRoleUtil;

    /**
     * The context is cast to Activity for AccessRightAndRoleUtil, so passing a non-Activity
     * context throws ClassCastException here.
     */
    public DynamicAttentationAdapter(Context context, List<FansWallGraphicObject> list, ListView listView) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        mSponsorPopuWindow = new SponsorPopuWindow(context, 2);
        this.mList = list;
        this.mAttentListView = listView;
        accessRightAndRoleUtil = new AccessRightAndRoleUtil((Activity) mContext, 5);
        moreDrawable=context.getResources().getDrawable(R.drawable.comment_more);
        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds,
        // and without them the arrow would have zero size; here it is 6 by 10 dp.
        moreDrawable.setBounds(0,0, Utils.DpToPx(6),Utils.DpToPx(10));
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, but getItem and the update paths still expect a list once
        // there are rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move and do not stay stable.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Any fansWallType that matches none of the cases keeps the divider type, 0.
        int itemType = ITEM_TYPE_DIVER;
        FansWallGraphicObject fansWallGraphicObject = (FansWallGraphicObject) getItem(position);
        switch (fansWallGraphicObject.fansWallType) {
            case DIVER:
                itemType = 0;
                break;
            case TITLE:
                itemType = 1;
                break;
            case CONTENT:
                itemType = 2;
                break;
        }
        return itemType;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The unique key is read once and then captured by the button tags and by the sponsor
        // popup listener.
        FansWallGraphicObject fansWallGraphicObject = (FansWallGraphicObject) getItem(position);
        final String key = fansWallGraphicObject.getUniqueKey();
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    // A null parent makes the inflater drop the root's layout attributes, so every
                    // branch that needs a fixed height sets AbsListView.LayoutParams by hand: 8 dp
                    // for dividers, 45 dp for titles.
                    convertView = mInflater.inflate(R.layout.item_broadcast_listview_diver_, null);
                    AbsListView.LayoutParams diverParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.DpToPx(8f));
                    convertView.setLayoutParams(diverParams);
                    // The divider holder is empty and only marks the tag, so the cast in the
                    // recycle branch below succeeds.
                    diverViewHolder = new DiverViewHolder();
                    convertView.setTag(diverViewHolder);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.dynamic_attentation_listview_title_item, null);
                    AbsListView.LayoutParams titleParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.DpToPx(45f));
                    convertView.setLayoutParams(titleParams);
                    titleViewHolder = new TitleViewHolder();
                    titleViewHolder.mDynamicAnchorNameTv = (TextView) convertView.findViewById(R.id.dynamic_anchor_name_tv);
                    titleViewHolder.mDynamicGotoLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_goto_layout);
                    convertView.setTag(titleViewHolder);
                    break;
                case 2:
                    convertView = mInflater.inflate(R.layout.dynamic_attentation_listview_item, null);
                    // Each view is looked up once per inflated row and kept in the holder, so
                    // recycled rows skip findViewById.
                    viewHolder = new ContentViewHolder();
                    viewHolder.mDynamicPublisherPhotoIv = (ImageView) convertView.findViewById(R.id.dynamic_publisher_photo_iv);
                    viewHolder.mDynamicPublisherLevelIv = (ImageView) convertView.findViewById(R.id.dynamic_publisher_level_iv);
                    viewHolder.mDynamicPublisherNameTv = (TextView) convertView.findViewById(R.id.dynamic_publisher_name_tv);
                    viewHolder.mDynamicPublisherTimeTv = (TextView) convertView.findViewById(R.id.dynamic_publisher_time_tv);
                    viewHolder.mCustomMultiPicDisplayLayout = (CustomMultiPicDisplayLayout) convertView.findViewById(R.id.dynamic_custom_gridLayout);
                    viewHolder.mCustomEllipsizeTextView = (CustomEllipsizeTextView) convertView.findViewById(R.id.dynamic_ellipsize_tv);
                    viewHolder.mDynamicCommentLayout = (CustomDynamicAttentionCommentLayout) convertView.findViewById(R.id.dynamic_comment_layout);
                    viewHolder.mDynamicSponsorBtn = (CustomFanWallBtn) convertView.findViewById(R.id.dynamic_sponsor_btn);
                    viewHolder.mDynmaicPariseBtn = (CustomFanWallBtn) convertView.findViewById(R.id.dynamic_love_btn);
                    viewHolder.mDynamicCommentBtn = (CustomFanWallBtn) convertView.findViewById(R.id.dynamic_comment_btn);
                    viewHolder.mDynamicWatchMoreTv = (TextView) convertView.findViewById(R.id.dynamic_watch_more_tv);
                    // The arrow and its 4 dp padding are attached only at inflation, since every
                    // content row gets them the same way.
                    viewHolder.mDynamicWatchMoreTv.setCompoundDrawablePadding(Utils.DpToPx(4f));
                    viewHolder.mDynamicWatchMoreTv.setCompoundDrawables(null,null,moreDrawable,null);
                    viewHolder.mDynamicSponsorLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_sponsor_layout);
                    viewHolder.mDynamicSponsorNumTv = (TextView) convertView.findViewById(R.id.dynamic_sponsor_num_tv);
                    viewHolder.mDynamicSponsorListTv = (TextView) convertView.findViewById(R.id.dynamic_sponsor_list_tv);
                    viewHolder.mDynamicSponsorDiver = convertView.findViewById(R.id.dynamic_sponsor_diver);
                    viewHolder.mDynamicTitleDiver = convertView.findViewById(R.id.dynamic_title_diver);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    diverViewHolder = (DiverViewHolder) convertView.getTag();
                    break;
                case 1:
                    titleViewHolder = (TitleViewHolder) convertView.getTag();
                    break;
                case 2:
                    viewHolder = (ContentViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case 0:
                // Divider rows carry no data.
                break;
            case 1:
                String anchorName = fansWallGraphicObject.anchorName;
                if (TextUtils.isEmpty(anchorName)) {
                    // An empty anchor name gives blank text rather than a format string with an
                    // empty name in it.
                    titleViewHolder.mDynamicAnchorNameTv.setText("");
                } else {
                    titleViewHolder.mDynamicAnchorNameTv.setText(String.format(mContext.getString(R.string.anchor_dynamic), anchorName));
                }

                final String anchorId = fansWallGraphicObject.aID;
                titleViewHolder.mDynamicGotoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation happens only when showNetError returns false; otherwise the
                        // tap logs nothing and does nothing more.
                        if (!CommonUtil.showNetError(mContext)) {
                            MobclickAgent.onEvent(mContext, "dynamicfollow_enterdetail_click");
                            new EnterFansWallUtil(mContext).enterFansWall(anchorId);
                        }
                    }
                });
                break;
            case 2:
                // The title divider inside content rows is always hidden in this list.
                ViewUtil.setGone(viewHolder.mDynamicTitleDiver, true);
                String furl = fansWallGraphicObject.furl;
                RelativeLayout.LayoutParams nnParam = (RelativeLayout.LayoutParams) viewHolder.mDynamicPublisherNameTv.getLayoutParams();
                RelativeLayout.LayoutParams timeParam = (RelativeLayout.LayoutParams) viewHolder.mDynamicPublisherTimeTv.getLayoutParams();
                // Both branches rewrite the name and time layout rules, because a recycled row may
                // still carry rules from a post bound earlier. With no avatar, the name moves to
                // the parent's top-left and the time to the top-right; with an avatar, the name
                // sits right of the photo and the time sits under the name.
                if (TextUtils.isEmpty(furl)) {
                    ViewUtil.setGone(viewHolder.mDynamicPublisherPhotoIv, true);
                    // An anchor of 0 in addRule clears that rule, which removes the
                    // avatar-relative rules the other branch set.
                    nnParam.addRule(RelativeLayout.RIGHT_OF, 0);
                    nnParam.addRule(RelativeLayout.ALIGN_TOP, 0);
                    nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    nnParam.leftMargin = Utils.DpToPx(0);
                    viewHolder.mDynamicPublisherNameTv.setLayoutParams(nnParam);
                    timeParam.addRule(RelativeLayout.ALIGN_LEFT, 0);
                    timeParam.addRule(RelativeLayout.BELOW, 0);
                    timeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    timeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    // Only the no-avatar branch sets a right margin, and the avatar branch does
                    // not reset it, so the 10 dp right margin stays on a recycled view.
                    timeParam.rightMargin = Utils.DpToPx(10);
                    timeParam.topMargin = 0;
                    viewHolder.mDynamicPublisherTimeTv.setLayoutParams(timeParam);
                } else {
                    ViewUtil.setGone(viewHolder.mDynamicPublisherPhotoIv, false);
                    nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    nnParam.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
                    nnParam.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);
                    nnParam.leftMargin = Utils.DpToPx(10);
                    viewHolder.mDynamicPublisherNameTv.setLayoutParams(nnParam);
                    timeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    timeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    timeParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.dynamic_publisher_name_tv);
                    timeParam.addRule(RelativeLayout.BELOW, R.id.dynamic_publisher_name_tv);
                    timeParam.topMargin = Utils.DpToPx(5);
                    viewHolder.mDynamicPublisherTimeTv.setLayoutParams(timeParam);

                    // The URL is kept in the ImageView's tag, so a recycled view already showing
                    // the same avatar is not reloaded, which avoids flicker while scrolling.
                    if (viewHolder.mDynamicPublisherPhotoIv.getTag() == null || !furl.equals(viewHolder.mDynamicPublisherPhotoIv.getTag())) {
                        viewHolder.mDynamicPublisherPhotoIv.setTag(furl);
                        ImageLoader.getInstance().displayImage(furl, viewHolder.mDynamicPublisherPhotoIv, LiveBaseApplication.getInstance().getRoundOptionForAnchorIcon(), null);
                    }
                }

                String nn = fansWallGraphicObject.nn;
                if (TextUtils.isEmpty(nn)) {
                    viewHolder.mDynamicPublisherNameTv.setText("");
                } else {
                    viewHolder.mDynamicPublisherNameTv.setText(nn);
                }

                // The time label is whatever ReleaseTimeStrategy.getThumbnailRule returns for the
                // post's time.
                viewHolder.mDynamicPublisherTimeTv.setText(ReleaseTimeStrategy.getThumbnailRule(fansWallGraphicObject.getTime()));

                final String content = fansWallGraphicObject.getContent();
                // Posts with no text hide the text view entirely, so no listener is attached to it
                // in that case.
                if (TextUtils.isEmpty(content)) {
                    viewHolder.mCustomEllipsizeTextView.setVisibility(View.GONE);
                } else {
                    viewHolder.mCustomEllipsizeTextView.setVisibility(View.VISIBLE);
                    viewHolder.mCustomEllipsizeTextView.setSayTextView(content);
                    // Both callbacks of the expandable text do the same thing: log the
                    // detail-entry event and call getRolesAndRights with -1.
                    viewHolder.mCustomEllipsizeTextView.setShowContentListener(new CustomEllipsizeTextView.showTotalContentListener() {
                        @Override
                        public void showTotalContent() {
                            MobclickAgent.onEvent(mContext, "dynamicfollow_enterdetail_click");
                            accessRightAndRoleUtil.getRolesAndRights(fansWallGraphicObject, -1);
                        }

                        @Override
                        public void clickTotalText() {
                            MobclickAgent.onEvent(mContext, "dynamicfollow_enterdetail_click");
                            accessRightAndRoleUtil.getRolesAndRights(fansWallGraphicObject, -1);
                        }
                    });
                }
                // The long-click handler is reset on every bind, whether or not the text is shown,
                // so it always refers to the current post.
                viewHolder.mCustomEllipsizeTextView.setOnLongClickListener(new FansWallSignalViewLongClickUtil(mContext, fansWallGraphicObject, true));

                List<PictureInfo> pictureInfos = fansWallGraphicObject.pictureInfos;
                // The picture grid rebuilds its children from this post's list on every bind, so a
                // recycled row shows no pictures from an earlier post.
                viewHolder.mCustomMultiPicDisplayLayout.generateGridChildView(pictureInfos);

                int role = fansWallGraphicObject.role;
                String anchorLevel = fansWallGraphicObject.al;
                // Anchors and other roles show different badges. Anchors get a level bitmap at its
                // own size plus sponsor controls; other roles get a fixed 17 by 17 dp role icon
                // and no sponsor controls. Both branches reset the badge's width and height,
                // because a recycled view may hold the other size.
                if (RoleAndAuthorityUtil.getInstance().haveRole(role, RoleAndAuthorityUtil.role_ancher)) {
                    // A level is shown only when ValueUtils.safeValueOf, with fallback 0, returns
                    // a value above zero; for example "12" looks up the bitmap for "12", while an
                    // empty or unparsable level hides the badge.
                    if (ValueUtils.safeValueOf(anchorLevel, 0) > 0) {
                        Bitmap levelBitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(anchorLevel));
                        if (levelBitmap != null) {
                            RelativeLayout.LayoutParams levelparams = (RelativeLayout.LayoutParams) viewHolder.mDynamicPublisherLevelIv.getLayoutParams();
                            levelparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            levelparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            viewHolder.mDynamicPublisherLevelIv.setLayoutParams(levelparams);
                            viewHolder.mDynamicPublisherLevelIv.setVisibility(View.VISIBLE);
                            viewHolder.mDynamicPublisherLevelIv.setImageBitmap(levelBitmap);
                        } else {
                            viewHolder.mDynamicPublisherLevelIv.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.mDynamicPublisherLevelIv.setVisibility(View.GONE);
                    }
                    ViewUtil.setGone(viewHolder.mDynamicSponsorBtn, false);
                    ViewUtil.setGone(viewHolder.mDynamicSponsorDiver, false);
                    int spNum = fansWallGraphicObject.spNum;
                    // For example spNum 1500 puts ShowNumberUtils.fixCoinsShow("1500") on the
                    // button and shows the sponsor count and list; spNum 0 hides the sponsor block
                    // and puts the plain sponsor label on the button.
                    if (spNum > 0) {
                        viewHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(spNum)));
                        ViewUtil.setGone(viewHolder.mDynamicSponsorLayout, false);
                        viewHolder.mDynamicSponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(spNum, mContext));
                        FanWallShowUtil.makeSponsorList(viewHolder.mDynamicSponsorListTv, fansWallGraphicObject.sponsorList, mContext);
                    } else {
                        ViewUtil.setGone(viewHolder.mDynamicSponsorLayout, true);
                        viewHolder.mDynamicSponsorBtn.setHintText(mContext.getString(R.string.fans_wall_sponsor));
                    }
                } else {
                    int roleResId = RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(role);
                    // getMaxRoleDrawable returning -1 is the only case where a non-anchor gets no
                    // badge.
                    if (roleResId == -1) {
                        viewHolder.mDynamicPublisherLevelIv.setVisibility(View.GONE);
                    } else {
                        RelativeLayout.LayoutParams levelparams = (RelativeLayout.LayoutParams) viewHolder.mDynamicPublisherLevelIv.getLayoutParams();
                        levelparams.width = Utils.DpToPx(17);
                        levelparams.height = Utils.DpToPx(17);
                        viewHolder.mDynamicPublisherLevelIv.setLayoutParams(levelparams);
                        viewHolder.mDynamicPublisherLevelIv.setVisibility(View.VISIBLE);
                        viewHolder.mDynamicPublisherLevelIv.setImageResource(roleResId);
                    }
                    ViewUtil.setGone(viewHolder.mDynamicSponsorBtn, true);
                    ViewUtil.setGone(viewHolder.mDynamicSponsorDiver, true);
                    ViewUtil.setGone(viewHolder.mDynamicSponsorLayout, true);
                }

                // The key is stored under the button's own id, so the update methods can tell
                // which visible row belongs to a post.
                viewHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, key);
                if (fansWallGraphicObject.liked) {
                    viewHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.fans_love_on);
                } else {
                    viewHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.fans_love_normal);
                }

                int likedNum = fansWallGraphicObject.ln;
                if (likedNum > 0) {
                    viewHolder.mDynmaicPariseBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(likedNum)));
                } else {
                    viewHolder.mDynmaicPariseBtn.setHintText(mContext.getString(R.string.fans_wall_like));
                }

                viewHolder.mDynmaicPariseBtn.setTag(R.id.dynamic_love_btn, key);
                // The like button is re-enabled on every bind, because a recycled view may still
                // be disabled from a like sent for another post.
                viewHolder.mDynmaicPariseBtn.setEnabled(true);
                viewHolder.mDynmaicPariseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A like goes out only when showNetError returns false and the post is not
                        // already liked. The button is disabled after the animation starts, so
                        // repeat taps cannot post duplicate events until updatePariseButton
                        // enables it again.
                        if (!CommonUtil.showNetError(mContext) && !fansWallGraphicObject.liked) {
                            MobclickAgent.onEvent(mContext, "dynamic_like_click");
                            CustomFanWallBtn customFanWallBtn = (CustomFanWallBtn) v;
                            customFanWallBtn.startAnimation();
                            customFanWallBtn.setEnabled(false);
                            EventBus.getDefault().post(new PariseEventBusObj(fansWallGraphicObject.getBid(), fansWallGraphicObject.getType(), fansWallGraphicObject.aID,
                                    fansWallGraphicObject.getUniqueKey()));
                        }
                    }
                });

                final String feedId = fansWallGraphicObject.getFeedId();
                viewHolder.mDynamicSponsorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is shown only when it is not already showing, so a second tap
                        // while it is open does nothing.
                        if (mSponsorPopuWindow != null && !mSponsorPopuWindow.isShowing()) {
                            mSponsorPopuWindow.show(v, feedId, key);
                        }
                    }
                });

                viewHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, key);
                List<CommentInfo> commentInfos = fansWallGraphicObject.commentInfos;
                int commentCount = fansWallGraphicObject.cn;
                // The comment type is set before generateCommentsLayout is called, and 2 is the
                // same value the comment-button event carries.
                viewHolder.mDynamicCommentLayout.setCommentType(2);
                viewHolder.mDynamicCommentLayout.generateCommentsLayout(commentInfos, fansWallGraphicObject);
                // Example: cn 7 with UI_show_cn 3 shows the layout and a "more" label with 7; cn 2
                // shows the layout without the label; cn 0 hides both and puts the plain comment
                // label on the button.
                if (commentCount > 0) {
                    viewHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCount));
                    viewHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);
                    // The "more" label appears only when the total is above the number of comments
                    // the row displays.
                    if (commentCount > fansWallGraphicObject.UI_show_cn) {
                        viewHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                        viewHolder.mDynamicWatchMoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(mContext, "dynamicfollow_enterdetail_click");
                                // This entry point passes 5 to getRolesAndRights, while the body,
                                // text and title taps pass -1.
                                accessRightAndRoleUtil.getRolesAndRights(fansWallGraphicObject, 5);
                            }
                        });
                        viewHolder.mDynamicWatchMoreTv.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount))));
                    } else {
                        viewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.mDynamicCommentBtn.setHintText(mContext.getString(R.string.fans_wall_comment));
                    viewHolder.mDynamicCommentLayout.setVisibility(View.GONE);
                    viewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                }
                // Comment taps post an event carrying the post's ids and never open anything here,
                // so the comment flow is up to whoever subscribes.
                viewHolder.mDynamicCommentBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DynamicDetailCommentEventObj dynamicCommentEventObj = new DynamicDetailCommentEventObj();
                        dynamicCommentEventObj.anchorId = fansWallGraphicObject.aID;
                        dynamicCommentEventObj.bid = fansWallGraphicObject.getBid();
                        dynamicCommentEventObj.type = fansWallGraphicObject.getType();
                        dynamicCommentEventObj.key = fansWallGraphicObject.getUniqueKey();
                        dynamicCommentEventObj.commentType = 2;
                        EventBus.getDefault().post(dynamicCommentEventObj);
                    }
                });
                // Tapping anywhere on the row that no child button takes opens the post through
                // getRolesAndRights, but only when showNetError returns false.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtil.showNetError(mContext)) {
                            MobclickAgent.onEvent(mContext, "dynamicfollow_enterdetail_click");
                            accessRightAndRoleUtil.getRolesAndRights(fansWallGraphicObject, -1);
                        }
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * 更新点赞控件
     *
     * @param state true 成功,false异常
     */
    public void updatePariseButton(String bid, int ln, boolean state) {
        // Only the list's attached children are scanned, and the loop stops at the first button
        // whose tag equals the given key; if no visible row matches, nothing changes.
        int childCount = mAttentListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mAttentListView.getChildAt(i);
            CustomFanWallBtn fanWallPariseBtn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_love_btn);
            if (fanWallPariseBtn != null) {
                // The tag holds the post's unique key from getView, so callers must pass that key
                // even though the parameter is named bid.
                String bidTag = (String) fanWallPariseBtn.getTag(R.id.dynamic_love_btn);
                if (bidTag != null && bidTag.equals(bid)) {
                    // A failed like leaves the icon and count unchanged, but the button is still
                    // re-enabled below so the user can try again.
                    if (state) {
                        fanWallPariseBtn.setImageDrawable(R.drawable.fans_love_on);
                        // The raw count is set here without the fixCoinsShow formatting that
                        // getView uses.
                        fanWallPariseBtn.setHintText(String.valueOf(ln));
                    }
                    fanWallPariseBtn.setEnabled(true);
                    return;
                }
            }
        }
    }

    /**
     * 更新粉丝墙item数据
     */
    public void updateSponsorButton(String bid, int ln) {
        // This overload only sets the button's text to the raw number; it leaves the sponsor block
        // untouched.
        int childCount = mAttentListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mAttentListView.getChildAt(i);
            CustomFanWallBtn sponsorBtn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_sponsor_btn);
            if (sponsorBtn != null) {
                String bidTag = (String) sponsorBtn.getTag(R.id.dynamic_sponsor_btn);
                if (bidTag != null && bidTag.equals(bid)) {
                    sponsorBtn.setHintText(String.valueOf(ln));
                    return;
                }
            }
        }
    }

    /**
     * 更新打赏
     */
    public void updateSponsorButton(FansWallGraphicObject fansWallGraphicObject) {
        // The row is matched by the post's unique key, and its spNum and sponsorList supply the
        // new values.
        String bid = fansWallGraphicObject.getUniqueKey();
        int ln = fansWallGraphicObject.spNum;
        List<Sponsor> sponsorList = fansWallGraphicObject.sponsorList;

        int childCount = mAttentListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mAttentListView.getChildAt(i);
            CustomFanWallBtn sponsorBtn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_sponsor_btn);
            if (sponsorBtn != null) {
                String bidTag = (String) sponsorBtn.getTag(R.id.dynamic_sponsor_btn);
                if (bidTag != null && bidTag.equals(bid)) {
                    TextView dynamicSponsorNumTv = (TextView) childView.findViewById(R.id.dynamic_sponsor_num_tv);
                    TextView dynamicSponsorListTv = (TextView) childView.findViewById(R.id.dynamic_sponsor_list_tv);
                    LinearLayout dynamicSponsorLayout = (LinearLayout) childView.findViewById(R.id.dynamic_sponsor_layout);
                    // The sponsor block is made visible whatever spNum is, since it may have been
                    // hidden at bind time when the count was zero.
                    ViewUtil.setGone(dynamicSponsorLayout, false);
                    dynamicSponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(ln, mContext));
                    FanWallShowUtil.makeSponsorList(dynamicSponsorListTv, sponsorList, mContext);
                    sponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(ln)));
                    return;
                }
            }
        }

    }

    /**
     * 添加评论
     */
    public void updateAddCommentItem(CommentInfo commentInfo, final FansWallGraphicObject fansWallGraphicObject) {
        // cn is read from the post as the new total, so the caller should update the post before
        // calling. The row is matched by the unique key on the comment button.
        int childCount = mAttentListView.getChildCount();
        int commentCount = fansWallGraphicObject.cn;
        String bid = fansWallGraphicObject.getUniqueKey();
        for (int i = 0; i < childCount; i++) {
            View childView = mAttentListView.getChildAt(i);
            CustomFanWallBtn commentBtn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_comment_btn);
            if (commentBtn != null) {
                String bidTag = (String) commentBtn.getTag(R.id.dynamic_comment_btn);
                if (bidTag != null && bidTag.equals(bid)) {
                    CustomDynamicAttentionCommentLayout dynamicCommentLayout = (CustomDynamicAttentionCommentLayout) childView.findViewById(R.id.dynamic_comment_layout);
                    TextView moreCommenttextView = (TextView) childView.findViewById(R.id.dynamic_watch_more_tv);

                    // The comment layout is made visible here, since at bind time it was made
                    // visible only when cn was above zero.
                    dynamicCommentLayout.setVisibility(View.VISIBLE);
                    dynamicCommentLayout.addCommentItem(commentInfo, fansWallGraphicObject);
                    // The count is formatted the same way as in getView.
                    commentBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount)));

                    // The label is shown and refreshed only when the new total goes above
                    // UI_show_cn. For example cn going from 3 to 4 with UI_show_cn 3 reveals it
                    // with 4. This path passes the raw int to the format string, while getView
                    // passes a formatted string.
                    if (commentCount > fansWallGraphicObject.UI_show_cn) {
                        if (moreCommenttextView.getVisibility() != View.VISIBLE) {
                            moreCommenttextView.setVisibility(View.VISIBLE);
                        }
                        moreCommenttextView.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), commentCount));
                        moreCommenttextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(mContext, "dynamicfollow_enterdetail_click");
                                accessRightAndRoleUtil.getRolesAndRights(fansWallGraphicObject, 5);
                            }
                        });
                    }

                    // The comment click handler is attached again so it refers to the post object
                    // passed to this call.
                    commentBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DynamicDetailCommentEventObj dynamicCommentEventObj = new DynamicDetailCommentEventObj();
                            dynamicCommentEventObj.anchorId = fansWallGraphicObject.aID;
                            dynamicCommentEventObj.bid = fansWallGraphicObject.getBid();
                            dynamicCommentEventObj.type = fansWallGraphicObject.getType();
                            dynamicCommentEventObj.key = fansWallGraphicObject.getUniqueKey();
                            dynamicCommentEventObj.commentType = 2;
                            EventBus.getDefault().post(dynamicCommentEventObj);
                        }
                    });
                    return;
                }
            }
        }
    }

    /**
     * 移除评论
     */
    public void removeCommentItem(long cid, String bid, final FansWallGraphicObject fansWallGraphicObject) {
        // cn is taken as the total after removal, and the row is matched by the key on the comment
        // button, given here as bid.
        int childCount = mAttentListView.getChildCount();
        int commentCount = fansWallGraphicObject.cn;
        for (int i = 0; i < childCount; i++) {
            View childView = mAttentListView.getChildAt(i);
            CustomFanWallBtn commentBtn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_comment_btn);
            if (commentBtn != null) {
                String bidTag = (String) commentBtn.getTag(R.id.dynamic_comment_btn);
                if (bidTag != null && bidTag.equals(bid)) {
                    CustomDynamicAttentionCommentLayout dynamicCommentLayout = (CustomDynamicAttentionCommentLayout) childView.findViewById(R.id.dynamic_comment_layout);
                    TextView moreCommenttextView = (TextView) childView.findViewById(R.id.dynamic_watch_more_tv);
                    // The "more" label's text is refreshed only if it is already visible; removal
                    // never reveals it.
                    if (moreCommenttextView.getVisibility() == View.VISIBLE) {
                        moreCommenttextView.setText(String.format(mContext.getString(R.string.fans_wall_more_comment),commentCount));
                        moreCommenttextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(mContext, "dynamicfollow_enterdetail_click");
                                accessRightAndRoleUtil.getRolesAndRights(fansWallGraphicObject, 5);
                            }
                        });
                    }

                    // At zero comments the row returns to the empty state getView uses. Otherwise
                    // the count updates, and the "more" label is hidden once the total fits; for
                    // example going from 4 to 3 with UI_show_cn 3 hides it.
                    if (commentCount == 0) {
                        commentBtn.setHintText(mContext.getString(R.string.fans_wall_comment));
                        dynamicCommentLayout.setVisibility(View.GONE);
                        moreCommenttextView.setVisibility(View.GONE);
                    } else {
                        commentBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount)));
                        if (commentCount <= fansWallGraphicObject.UI_show_cn) {
                            moreCommenttextView.setVisibility(View.GONE);
                        }
                    }

                    commentBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DynamicDetailCommentEventObj dynamicCommentEventObj = new DynamicDetailCommentEventObj();
                            dynamicCommentEventObj.anchorId = fansWallGraphicObject.aID;
                            dynamicCommentEventObj.bid = fansWallGraphicObject.getBid();
                            dynamicCommentEventObj.type = fansWallGraphicObject.getType();
                            dynamicCommentEventObj.key = fansWallGraphicObject.getUniqueKey();
                            dynamicCommentEventObj.commentType = 2;
                            EventBus.getDefault().post(dynamicCommentEventObj);
                        }
                    });
                    // The comment itself is removed from the layout only after the counts and
                    // labels are set.
                    dynamicCommentLayout.removeCommentItem(cid);
                    return;
                }
            }
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only title rows pin; dividers and content scroll normally.
        return viewType == ITEM_TYPE_TITLE;
    }

    /**
     * Caches the content row's views so that getView and the tag lookups reach them without
     * repeated searches.
     */
    static class ContentViewHolder {
        ImageView mDynamicPublisherPhotoIv, mDynamicPublisherLevelIv;
        TextView mDynamicPublisherNameTv, mDynamicPublisherTimeTv,
                mDynamicWatchMoreTv, mDynamicSponsorNumTv, mDynamicSponsorListTv;
        CustomMultiPicDisplayLayout mCustomMultiPicDisplayLayout;
        CustomEllipsizeTextView mCustomEllipsizeTextView;
        CustomDynamicAttentionCommentLayout mDynamicCommentLayout;
        CustomFanWallBtn mDynamicSponsorBtn, mDynmaicPariseBtn, mDynamicCommentBtn;
        LinearLayout mDynamicSponsorLayout;
        View mDynamicSponsorDiver, mDynamicTitleDiver;
    }

    /**
     * Holds the header label and the tappable area that opens the anchor's fan wall.
     */
    static class TitleViewHolder {
        TextView mDynamicAnchorNameTv;
        RelativeLayout mDynamicGotoLayout;
    }

    /**
     * Kept empty so that divider rows still carry a tag of a known type.
     */
    static class DiverViewHolder {

    }
}
