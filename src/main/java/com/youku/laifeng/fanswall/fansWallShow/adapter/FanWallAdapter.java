/*
 * Binds a list of fan-wall feed entries to six kinds of ListView rows: image-and-text posts, mood
 * posts, a guide page, a sign-in summary, a sign-in button row and a dismissible notice. getView
 * first inflates or recycles a row and keeps its holder in the view tag. It then fills the row
 * from the entry at that position and wires clicks that either launch the detail screen or post
 * EventBus events. The public update methods work the other way round: they walk only the rows
 * currently attached to the list view and patch the one whose tagged key matches, without calling
 * notifyDataSetChanged. Role and right values, parsed from the response or set later through
 * updataRoleAndRight, are read at click time by every detail launch.
 */
package com.youku.laifeng.fanswall.fansWallShow.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.fanswall.contants.MoodContant;
import com.youku.laifeng.fanswall.fansWallShow.dialog.AttentionDialogAndGetNewRoleRightUtil;
import com.youku.laifeng.fanswall.fansWallShow.event.AttentionEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.DelFeedBodyEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.SingInEvent;
import com.youku.laifeng.ugc.model.BaseFansWallInfo;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallSignInObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.GuideInfoObject;
import com.youku.laifeng.ugc.model.MoodInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.PariseEventBusObj;
import com.youku.laifeng.ugc.model.PictureInfo;
import com.youku.laifeng.ugc.model.Sponsor;
import com.youku.laifeng.fanswall.fansWallShow.javabean.WantToSignInInfo;
import com.youku.laifeng.ugc.util.AccessRightAndRoleUtilNew;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.FansWallSignUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.FansWallSignUtil.FansWallSignlistener;
import com.youku.laifeng.ugc.util.FansWallSignalViewLongClickUtil;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleAndAuthorityUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.SaveRoleAndRightUtil;
import com.youku.laifeng.ugc.widget.CustomEllipsizeTextView;
import com.youku.laifeng.ugc.widget.CustomEllipsizeTextView.showTotalContentListener;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomFansWallCommentLayout;
import com.youku.laifeng.ugc.widget.CustomMultiPicDisplayLayout;
import com.youku.laifeng.fanswall.fansWallShow.widget.FanWallListViewGuide;
import com.youku.laifeng.fanswall.fansWallShow.widget.FanWallSignLayout;
import com.youku.laifeng.fanswall.fansWallShow.widget.FanWalllListView;
import com.youku.laifeng.fanswall.fansWallShow.widget.SponsorPopuWindow;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.baselib.utils.UIUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the fan wall list. It keeps the caller's entry list by reference, so entries added
 * or removed by the caller show up after the caller notifies, and clear() empties the caller's
 * list as well. Rows already on screen can also be patched in place through the update methods,
 * which find rows by the unique-key tags that getView and the update methods themselves set on the
 * row's views.
 */
public class FanWallAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * The same list instance the constructor received. getView, clear() and the failed-send click
     * handlers all read or change it directly, so the adapter and the caller work on one list.
     */
    private List<BaseFansWallInfo> mList;
    private Context mContext;
    /**
     * The list view this adapter fills. Every update method walks its attached children, so only
     * rows visible at the time of the call are patched; rows off screen pick up new data when
     * getView binds them again.
     */
    private FanWalllListView fanWalllListView;
    /**
     * The raw response text. The constructor parses it once for the anchor id, role and right, and
     * the guide row receives it unchanged on every bind.
     */
    private String mHttpResponseBody;
    /**
     * Avatar URL used for both the large face image and the publisher photo in mood rows; when it
     * is empty, neither image is loaded.
     */
    private String achorFaceUrl;
    private GuideInfoObject guideInfoObject;
    /**
     * Passed to the guide row and compared with anchorId in the sign-in click, so the anchor
     * signing in on their own wall skips the follow dialog.
     */
    private String currentUserId;
    /**
     * One popup shared by every row. Each sponsor click shows it only when it is not already
     * showing, so a second tap while it is open does nothing.
     */
    private SponsorPopuWindow sponsorPopuWindow;
    /**
     * A single Drawable instance shared by the watch-more text of every graphic and mood row; its
     * bounds are fixed once in the constructor.
     */
    private Drawable moreDrawable;
    /**
     * Parsed from response.data.anchor.anchorId. It is given to the guide and sign-in rows and
     * used for sign-in requests and the follow dialog.
     */
    private String anchorId;
    /**
     * View-type values returned by getItemViewType. Together they cover 0 to 5, matching
     * TYPE_MAX_COUNT, but they are not declared in numeric order: TYPE_MOOD is 3 and
     * TYPE_I_WANT_TO_SIGN_IN is 4.
     */
    public static final int TYPE_GRAPHIC = 0;
    public static final int TYPE_GUIDE = 1;
    public static final int TYPE_SIGN_IN_SHOW = 2;
    public static final int TYPE_I_WANT_TO_SIGN_IN = 4;
    public static final int TYPE_PUBLIC_NOTICE = 5;
    public static final int TYPE_MOOD = 3;
    /**
     * Value returned by getViewTypeCount, one slot for each of the six type constants above.
     */
    private static final int TYPE_MAX_COUNT = 6;
    /**
     * Result of getItemViewType for feed types it does not map. getView has no case for this
     * value, so such a row is neither inflated nor bound there.
     */
    private static final int TYPE_NULL = 7;
    /**
     * Role and right for the fan wall, passed as the second and third arguments of every
     * launchDynamicDetailActivity call. The constructor sets them to -1 when the keys are absent,
     * they stay 0 if parsing throws first, and updataRoleAndRight replaces them later.
     */
    private int mDynamicWallRole, mDynamicWallRight;

    /**
     * Empties the shared list, which is also the caller's list, then notifies so the list view
     * drops every row.
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Stores the collaborators, then parses the response body as response.data. A body that is not
     * valid JSON throws JSONException at the first step; the exception is only printed, leaving
     * anchorId null and role and right at 0. The shared popup and the watch-more arrow are created
     * here once, not per row.
     */
    public FanWallAdapter(Context context, String responeBody, FanWalllListView fanWalllListView, String achorFaceUrl, GuideInfoObject guideInfoObject, List<BaseFansWallInfo> list,
            String currentUserId) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mContext = context;
        this.fanWalllListView = fanWalllListView;
        this.mHttpResponseBody = responeBody;
        this.achorFaceUrl = achorFaceUrl;
        this.guideInfoObject = guideInfoObject;
        this.currentUserId = currentUserId;
        try {
            JSONObject responeJson = new JSONObject(responeBody);
            JSONObject responeResponse = responeJson.optJSONObject("response");
            JSONObject responeData = responeResponse.optJSONObject("data");
            anchorId = responeData.optJSONObject("anchor").optString("anchorId");
            // optInt returns the -1 fallback when the key is missing or its value cannot be read
            // as a number.
            mDynamicWallRole = responeData.optInt("role", -1);
            mDynamicWallRight = responeData.optInt("right", -1);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // The argument 3 is passed through to the popup as it stands; every sponsor click in this
        // adapter reuses this one instance.
        sponsorPopuWindow = new SponsorPopuWindow(mContext, 3);
        moreDrawable = mContext.getResources().getDrawable(R.drawable.comment_more);
        // setCompoundDrawables draws with the drawable's current bounds, and a fresh drawable's
        // bounds are empty, so without this call the arrow would take up no space. The size is 6
        // by 10 after Utils.DpToPx conversion.
        moreDrawable.setBounds(0, 0, Utils.DpToPx(6), Utils.DpToPx(10));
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
        // The position doubles as the id, so ids are not stable across inserts or removals in the
        // list.
        return position;
    }

    /**
     * Turns an entry's feed type into one of the view-type constants. For example, feed type 6
     * becomes TYPE_SIGN_IN_SHOW (2) and feed type 5 becomes TYPE_I_WANT_TO_SIGN_IN (4). Feed type
     * 3, or any value not listed, leaves the initial TYPE_NULL in place.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NULL;
        BaseFansWallInfo baio = mList.get(position);
        // maps the feed item type to the adapter view type
        switch (baio.getType()) {
            case 2:
                type = TYPE_GUIDE;
                break;
            case 4:
                type = TYPE_MOOD;
                break;
            case 1:
                type = TYPE_GRAPHIC;
                break;
            case 6:
                type = TYPE_SIGN_IN_SHOW;
                break;
            case 5:
                type = TYPE_I_WANT_TO_SIGN_IN;
                break;
            case 7:
                type = TYPE_PUBLIC_NOTICE;
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool for each view type, so a recycled convertView
        // comes from a row of the same type. That is what lets getView cast the stored tag to the
        // holder class without checking it.
        return TYPE_MAX_COUNT;
    }

    /**
     * Holds only the container; its buttons are rebuilt on every bind. updateSendFailedList and
     * updateSendSuccessList recognise the sign-in row by finding this class in the row's tag.
     */
    public static final class WantSingInViewHolder {
        LinearLayout container;
    }

    /**
     * View references for an image-and-text post row, looked up once at inflation. The update
     * methods recognise these rows with an instanceof check on the row tag.
     */
    public static class GraphicViewHolder {
        CustomEllipsizeTextView mCustomEllipsizeTextView;
        ImageView mDynamicPublisherPhotoIv, mDynamicPublisherLevelIv;
        TextView mDynamicPublisherNameTv;
        TextView mDynamicPublisherTimeTv;
        View mDynamicSponsorDiver;
        CustomMultiPicDisplayLayout mCustomMultiPicDisplayLayout;
        CustomFanWallBtn mDynamicSponsorBtn;
        CustomFanWallBtn mDynmaicPariseBtn;
        CustomFanWallBtn mDynamicCommentBtn;
        CustomFansWallCommentLayout mDynamicCommentLayout;
        TextView mDynamicWatchMoreTv, mDynamicSponsorNumTv, mDynamicSponsorListTv;
        LinearLayout mDynamicSponsorLayout, mDynamicItemBtnParent;
    }

    private static final class SingInViewHolder {
        FanWallSignLayout fanWallSignLayout;
    }

    /**
     * View references for a mood row. Unlike GraphicViewHolder it has no reference to the item
     * button bar, and it never stores the name's original colors.
     */
    public static class MoodViewHolder {
        ImageView mDynamicPublisherPhotoIv, ancherFaceIv, ancherMoodIv, publishRoleIv;
        TextView publishTimeTv, mood_content_tv, publishNameTv, mDynamicWatchMoreTv, mDynamicSponsorNumTv, mDynamicSponsorListTv;
        RelativeLayout mRelativeLayout_root__mood;
        CustomFanWallBtn mDynamicCommentBtn, mDynamicSponsorBtn, mDynmaicPariseBtn;
        LinearLayout mDynamicSponsorLayout;
        CustomFansWallCommentLayout fansWallCommentLayout;
        View mDynamicSponsorDiver;
    }

    /**
     * Notice text and the button that posts a delete event for the notice.
     */
    private static class PublicNoticeViewHolder {
        ImageButton publicNoticContentDelBtn;
        TextView publicNoticContentTv;
    }

    private static final class HolderViewGuide {
        FanWallListViewGuide fanWallListViewGuide;
    }

    /**
     * One field per row type, each holding the holder of the row that getView is binding right
     * now. Every getView call overwrites the field for its type. setSuccessGraphicView and
     * setFailedGraphicView read graphicViewHolder instead of taking it as a parameter, so they
     * bind the right row only when called from inside getView after that field is set.
     */
    GraphicViewHolder graphicViewHolder = null;
    MoodViewHolder moodViewHolder = null;
    HolderViewGuide holderViewGuide = null;
    SingInViewHolder singInViewHolder = null;
    WantSingInViewHolder wantSingInViewHolder = null;
    PublicNoticeViewHolder publicNoticeViewHolder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        // A null convertView means a fresh row. The layout for the type is inflated, each child is
        // found once, and the holder is stored in the row tag so later recycles skip the lookups.
        if (convertView == null) {
            switch (type) {
                case TYPE_GRAPHIC:
                    graphicViewHolder = new GraphicViewHolder();
                    // Inflating with a null parent drops the root's layout_ attributes. The guide
                    // row below sets its LayoutParams by hand for that reason.
                    convertView = mLayoutInflater.inflate(R.layout.dynamic_attentation_listview_item, null);
                    graphicViewHolder.mDynamicPublisherPhotoIv = (ImageView) convertView.findViewById(R.id.dynamic_publisher_photo_iv);
                    graphicViewHolder.mDynamicPublisherLevelIv = (ImageView) convertView.findViewById(R.id.dynamic_publisher_level_iv);
                    graphicViewHolder.mDynamicPublisherNameTv = (TextView) convertView.findViewById(R.id.dynamic_publisher_name_tv);
                    // Saves the name's original ColorStateList under a keyed tag, separate from
                    // the plain tag that later holds the entry key. The failed-send layout
                    // recolors the name, and restoreNameColor reads this saved value back when the
                    // row shows a successful post again.
                    graphicViewHolder.mDynamicPublisherNameTv.setTag(R.id.dynamic_publisher_name_tv, graphicViewHolder.mDynamicPublisherNameTv.getTextColors());
                    graphicViewHolder.mDynamicPublisherTimeTv = (TextView) convertView.findViewById(R.id.dynamic_publisher_time_tv);
                    graphicViewHolder.mCustomMultiPicDisplayLayout = (CustomMultiPicDisplayLayout) convertView.findViewById(R.id.dynamic_custom_gridLayout);
                    graphicViewHolder.mCustomEllipsizeTextView = (CustomEllipsizeTextView) convertView.findViewById(R.id.dynamic_ellipsize_tv);
                    graphicViewHolder.mDynamicCommentLayout = (CustomFansWallCommentLayout) convertView.findViewById(R.id.dynamic_comment_layout);
                    graphicViewHolder.mDynamicSponsorBtn = (CustomFanWallBtn) convertView.findViewById(R.id.dynamic_sponsor_btn);
                    graphicViewHolder.mDynmaicPariseBtn = (CustomFanWallBtn) convertView.findViewById(R.id.dynamic_love_btn);
                    graphicViewHolder.mDynamicCommentBtn = (CustomFanWallBtn) convertView.findViewById(R.id.dynamic_comment_btn);
                    graphicViewHolder.mDynamicWatchMoreTv = (TextView) convertView.findViewById(R.id.dynamic_watch_more_tv);
                    // Places the shared arrow to the right of the watch-more text with a 4 dp gap.
                    // This is set once per inflated row because the arrow never changes.
                    graphicViewHolder.mDynamicWatchMoreTv.setCompoundDrawablePadding(Utils.DpToPx(4));
                    graphicViewHolder.mDynamicWatchMoreTv.setCompoundDrawables(null, null, moreDrawable, null);
                    graphicViewHolder.mDynamicSponsorLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_sponsor_layout);
                    graphicViewHolder.mDynamicSponsorNumTv = (TextView) convertView.findViewById(R.id.dynamic_sponsor_num_tv);
                    graphicViewHolder.mDynamicSponsorListTv = (TextView) convertView.findViewById(R.id.dynamic_sponsor_list_tv);
                    graphicViewHolder.mDynamicSponsorDiver = convertView.findViewById(R.id.dynamic_sponsor_diver);
                    graphicViewHolder.mDynamicItemBtnParent = (LinearLayout) convertView.findViewById(R.id.item_btn_parent);
                    convertView.setTag(graphicViewHolder);
                    break;
                case TYPE_MOOD:
                    // Mood rows skip the ColorStateList tag that graphic rows store, so
                    // restoreNameColor finds nothing and leaves the color as it is for them.
                    convertView = mLayoutInflater.inflate(R.layout.fans_wall_ancher_mood_item_v2, null);
                    moodViewHolder = new MoodViewHolder();
                    moodViewHolder.publishTimeTv = (TextView) convertView.findViewById(R.id.dynamic_publisher_time_tv);
                    moodViewHolder.publishRoleIv = (ImageView) convertView.findViewById(R.id.dynamic_publisher_level_iv);
                    moodViewHolder.publishNameTv = (TextView) convertView.findViewById(R.id.dynamic_publisher_name_tv);
                    moodViewHolder.mood_content_tv = (TextView) convertView.findViewById(R.id.mood_content_tv);
                    moodViewHolder.mDynamicPublisherPhotoIv = (ImageView) convertView.findViewById(R.id.dynamic_publisher_photo_iv);
                    moodViewHolder.fansWallCommentLayout = (CustomFansWallCommentLayout) convertView.findViewById(R.id.dynamic_comment_layout);
                    moodViewHolder.mDynamicCommentBtn = (CustomFanWallBtn) convertView.findViewById(R.id.dynamic_comment_btn);
                    moodViewHolder.mDynamicSponsorBtn = (CustomFanWallBtn) convertView.findViewById(R.id.dynamic_sponsor_btn);
                    moodViewHolder.mDynmaicPariseBtn = (CustomFanWallBtn) convertView.findViewById(R.id.dynamic_love_btn);
                    moodViewHolder.ancherFaceIv = (ImageView) convertView.findViewById(R.id.ancher_photos);
                    moodViewHolder.ancherMoodIv = (ImageView) convertView.findViewById(R.id.ancher_mood);
                    moodViewHolder.mRelativeLayout_root__mood = (RelativeLayout) convertView.findViewById(R.id.root__mood_id);
                    moodViewHolder.mDynamicWatchMoreTv = (TextView) convertView.findViewById(R.id.dynamic_watch_more_tv);
                    moodViewHolder.mDynamicWatchMoreTv.setCompoundDrawablePadding(Utils.DpToPx(4));
                    moodViewHolder.mDynamicWatchMoreTv.setCompoundDrawables(null, null, moreDrawable, null);
                    moodViewHolder.mDynamicSponsorLayout = (LinearLayout) convertView.findViewById(R.id.dynamic_sponsor_layout);
                    moodViewHolder.mDynamicSponsorNumTv = (TextView) convertView.findViewById(R.id.dynamic_sponsor_num_tv);
                    moodViewHolder.mDynamicSponsorListTv = (TextView) convertView.findViewById(R.id.dynamic_sponsor_list_tv);
                    moodViewHolder.mDynamicSponsorDiver = convertView.findViewById(R.id.dynamic_sponsor_diver);
                    convertView.setTag(moodViewHolder);
                    break;
                case TYPE_GUIDE:
                    holderViewGuide = new HolderViewGuide();
                    convertView = mLayoutInflater.inflate(R.layout.fanwalllistviewguide_louyout, null);
                    holderViewGuide.fanWallListViewGuide = (FanWallListViewGuide) convertView.findViewById(R.id.layout_id);
                    // Makes the guide row fill the screen below the header. For example, with
                    // heightPixels at 1920 and the header dimension converting to 150 px, the row
                    // is 1770 px tall.
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                    params.height = mContext.getResources().getDisplayMetrics().heightPixels - Utils.DpToPx(Utils.getXMLDef(mContext, R.dimen.header_height));
                    convertView.setLayoutParams(params);
                    convertView.setTag(holderViewGuide);
                    break;
                case TYPE_SIGN_IN_SHOW:
                    singInViewHolder = new SingInViewHolder();
                    convertView = mLayoutInflater.inflate(R.layout.fan_wall_sign_layout_root, null);
                    singInViewHolder.fanWallSignLayout = (FanWallSignLayout) convertView.findViewById(R.id.layout_id);
                    convertView.setTag(singInViewHolder);
                    break;
                case TYPE_I_WANT_TO_SIGN_IN:
                    wantSingInViewHolder = new WantSingInViewHolder();
                    convertView = mLayoutInflater.inflate(R.layout.fans_wall_waint_singin_item, null);
                    wantSingInViewHolder.container = (LinearLayout) convertView.findViewById(R.id.fans_wall_hint_container);
                    convertView.setTag(wantSingInViewHolder);
                    break;
                case TYPE_PUBLIC_NOTICE:
                    publicNoticeViewHolder = new PublicNoticeViewHolder();
                    convertView = mLayoutInflater.inflate(R.layout.fan_wall_public_notice_item, null);
                    publicNoticeViewHolder.publicNoticContentDelBtn = (ImageButton) convertView.findViewById(R.id.public_notic_content_delbtn);
                    publicNoticeViewHolder.publicNoticContentTv = (TextView) convertView.findViewById(R.id.public_notic_content_tv);
                    convertView.setTag(publicNoticeViewHolder);
                    break;
            }
        }
        else {
            // A recycled row already has its holder in the tag, so only the field for this type is
            // refreshed.
            switch (type) {
                case TYPE_GRAPHIC:
                    graphicViewHolder = (GraphicViewHolder) convertView.getTag();
                    break;
                case TYPE_MOOD:
                    moodViewHolder = (MoodViewHolder) convertView.getTag();
                    break;
                case TYPE_GUIDE:
                    holderViewGuide = (HolderViewGuide) convertView.getTag();
                    break;
                case TYPE_SIGN_IN_SHOW:
                    singInViewHolder = (SingInViewHolder) convertView.getTag();
                    break;
                case TYPE_I_WANT_TO_SIGN_IN:
                    wantSingInViewHolder = (WantSingInViewHolder) convertView.getTag();
                    break;
                case TYPE_PUBLIC_NOTICE:
                    publicNoticeViewHolder = (PublicNoticeViewHolder) convertView.getTag();
                    break;
            }
        }

        // Binding pass: each case casts the entry to the model class for its type and fills the
        // holder chosen above.
        switch (type) {
            case TYPE_GRAPHIC: {
                final FansWallGraphicObject fansWallGraphicObject = (FansWallGraphicObject) getItem(position);
                if (fansWallGraphicObject != null) {
                    // The entry's unique key is written into several view tags below; the update
                    // methods later find this row by matching those tags.
                    String key = fansWallGraphicObject.getUniqueKey();
                    final RelativeLayout.LayoutParams nnParam = (RelativeLayout.LayoutParams) graphicViewHolder.mDynamicPublisherNameTv.getLayoutParams();
                    // A sendIsSuccess() result of exactly 1 selects the failed-send layout; every
                    // other value, including 0, selects the normal layout with avatar, time, level
                    // and action buttons.
                    if (fansWallGraphicObject.sendIsSuccess() != 1) {
                        setSuccessGraphicView(fansWallGraphicObject, nnParam, key);
                    }
                    else {
                        setFailedGraphicView(fansWallGraphicObject, nnParam, key);
                    }
                    // Plain tags, separate from the keyed color tag. updateSendFailedList and
                    // updateSendSuccessList compare the name view's plain tag with a key to find
                    // this row.
                    graphicViewHolder.mDynamicPublisherNameTv.setTag(key);
                    graphicViewHolder.mDynamicItemBtnParent.setTag(key);
                    String content = fansWallGraphicObject.getContent();
                    // Empty or null content hides the text view.
                    if (TextUtils.isEmpty(content)) {
                        graphicViewHolder.mCustomEllipsizeTextView.setVisibility(View.GONE);
                    }
                    else {
                        graphicViewHolder.mCustomEllipsizeTextView.setVisibility(View.VISIBLE);
                        graphicViewHolder.mCustomEllipsizeTextView.setSayTextView(content);
                        // A tap on the full text and a tap on the expand control both open the
                        // detail screen with -1 as the fourth argument. The listener's own
                        // long-press callback is empty; long press is handled by the listener set
                        // on the next statement.
                        graphicViewHolder.mCustomEllipsizeTextView.setShowContentListener(new showTotalContentListener() {

                            @Override
                            public void showTotalContent() {
                                MobclickAgent.onEvent(mContext, "dynamicfollow_enterdetail_click");
                                AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, mDynamicWallRole, mDynamicWallRight, -1, fansWallGraphicObject, null, 2, null);
                            }

                            @Override
                            public void clickTotalText() {
                                MobclickAgent.onEvent(mContext, "dynamicfollow_enterdetail_click");
                                AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, mDynamicWallRole, mDynamicWallRight, -1, fansWallGraphicObject, null, 2, null);
                            }

                            @Override
                            public void longclick() {
                            }
                        });
                    }
                    graphicViewHolder.mCustomEllipsizeTextView.setOnLongClickListener(new FansWallSignalViewLongClickUtil(mContext, fansWallGraphicObject, true));
                    List<PictureInfo> pictureInfos = fansWallGraphicObject.pictures;
                    // The picture grid is rebuilt from this entry's list on every bind, so a
                    // recycled row drops the previous entry's pictures.
                    graphicViewHolder.mCustomMultiPicDisplayLayout.generateGridChildView(pictureInfos);

                    boolean graphicLiked = fansWallGraphicObject.liked;
                    if (graphicLiked) {
                        graphicViewHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.fans_love_on);
                    }
                    else {
                        graphicViewHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.fans_love_normal);
                    }
                    // The like count is cast to int. A count of 12 shows as fixCoinsShow("12"),
                    // while 0 or less shows the plain like label.
                    int likedNum = (int) fansWallGraphicObject.ln;
                    if (likedNum > 0) {
                        graphicViewHolder.mDynmaicPariseBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(likedNum)));
                    }
                    else {
                        graphicViewHolder.mDynmaicPariseBtn.setHintText(mContext.getString(R.string.fans_wall_like));
                    }
                    // The key tag lets updatePariseButton find this button. Re-enabling it is
                    // needed because a like tap on the entry this recycled row showed before may
                    // have left it disabled.
                    graphicViewHolder.mDynmaicPariseBtn.setTag(R.id.dynamic_love_btn, key);
                    graphicViewHolder.mDynmaicPariseBtn.setEnabled(true);
                    graphicViewHolder.mDynmaicPariseBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no network, the fixed error message is shown and nothing else
                            // happens.
                            boolean isNetUseable = NetWorkUtil.isNetworkConnected(mContext);
                            if (!isNetUseable) {
                                ErrorContants.showerror(mContext, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                return;
                            }
                            // Only an entry not yet liked reacts. The button plays its animation
                            // and is disabled so repeated taps send nothing more, and
                            // updatePariseButton enables it again once the like is reflected.
                            if (!fansWallGraphicObject.liked) {
                                MobclickAgent.onEvent(mContext, "dynamic_like_click");
                                CustomFanWallBtn customFanWallBtn = (CustomFanWallBtn) v;
                                customFanWallBtn.startAnimation();
                                customFanWallBtn.setEnabled(false);
                                // The event carries the bid cast to int, the feed type, the
                                // entry's anchor id and its key; subscribers registered on the
                                // default EventBus handle the request.
                                EventBus.getDefault().post(new PariseEventBusObj((int) fansWallGraphicObject.getBid(), fansWallGraphicObject.getType(),fansWallGraphicObject.anchorId, fansWallGraphicObject.getUniqueKey()));
                            }
                        }
                    });
                    // The key tag lets updateAddCommentItem and removeCommentItem find this row.
                    graphicViewHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, key);
                    List<CommentInfo> commentInfos = fansWallGraphicObject.comments;
                    int commentCount = (int) fansWallGraphicObject.cn;
                    // The comment layout is regenerated on every bind, even when there are no
                    // comments; the count below only decides whether it is visible.
                    graphicViewHolder.mDynamicCommentLayout.setCommentType(3);
                    graphicViewHolder.mDynamicCommentLayout.generateCommentsLayout(commentInfos, fansWallGraphicObject);
                    // For example, with cn at 12 and UI_show_cn at 3, the layout and the
                    // watch-more link are shown, and the link text is filled with
                    // fixCoinsShow("12"). With cn at 3, the link is hidden; with cn at 0, the
                    // layout and link are hidden and the button shows the plain comment label.
                    if (commentCount > 0) {
                        graphicViewHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCount));
                        graphicViewHolder.mDynamicCommentLayout.setVisibility(View.VISIBLE);
                        if (commentCount > fansWallGraphicObject.UI_show_cn) {
                            graphicViewHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                            graphicViewHolder.mDynamicWatchMoreTv.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobclickAgent.onEvent(mContext, "dynamicfollow_enterdetail_click");
                                    // Unlike the other detail launches, which pass -1, the
                                    // watch-more link passes 5 as the fourth argument.
                                    AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, mDynamicWallRole, mDynamicWallRight, 5, fansWallGraphicObject, null, 2, null);
                                }
                            });
                            graphicViewHolder.mDynamicWatchMoreTv.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount))));
                        }
                        else {
                            graphicViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                        }
                    }
                    else {
                        graphicViewHolder.mDynamicCommentBtn.setHintText(mContext.getString(R.string.fans_wall_comment));
                        graphicViewHolder.mDynamicCommentLayout.setVisibility(View.GONE);
                        graphicViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                    }
                    // A comment tap posts an event with anchor id, bid, type, key and tag 3
                    // instead of opening anything here.
                    graphicViewHolder.mDynamicCommentBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DynamicDetailCommentEventObj dynamicCommentEventObj = new DynamicDetailCommentEventObj();
                            dynamicCommentEventObj.anchorId = fansWallGraphicObject.anchorId;
                            dynamicCommentEventObj.bid = fansWallGraphicObject.getBid();
                            dynamicCommentEventObj.type = fansWallGraphicObject.getType();
                            dynamicCommentEventObj.key = fansWallGraphicObject.getUniqueKey();
                            dynamicCommentEventObj.tag = 3;
                            EventBus.getDefault().post(dynamicCommentEventObj);
                        }
                    });
                    // Row-level long press and tap are set on every bind, so a recycled row acts
                    // on its current entry and not the one it showed before.
                    convertView.setOnLongClickListener(new FansWallSignalViewLongClickUtil(mContext, fansWallGraphicObject));
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext, "dynamicfollow_enterdetail_click");
                            AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, mDynamicWallRole, mDynamicWallRight, -1, fansWallGraphicObject, null, 2, null);
                        }
                    });
                }
                break;
            }
            case TYPE_GUIDE:
                // The guide row receives the anchor id, the current user and the raw response text
                // on every bind; the guide widget builds its content from them.
                holderViewGuide.fanWallListViewGuide.setAnchorId(anchorId);
                holderViewGuide.fanWallListViewGuide.setCurrentUserId(currentUserId);
                holderViewGuide.fanWallListViewGuide.bindGuideInfo(mHttpResponseBody, guideInfoObject);
                break;
            case TYPE_SIGN_IN_SHOW:
                // The anchor id is set before initData, so it is already in place while the widget
                // loads the entry.
                singInViewHolder.fanWallSignLayout.setAnchorId(anchorId);
                singInViewHolder.fanWallSignLayout.initData((FansWallSignInObject) getItem(position));
                break;
            case TYPE_MOOD: {
                // Mood entries use the same model class as graphic posts; they show the mood text
                // and icon instead of text and pictures.
                final FansWallGraphicObject fansWallMoodObject = (FansWallGraphicObject) getItem(position);
                if (fansWallMoodObject != null) {
                    moodViewHolder.publishTimeTv.setText(ReleaseTimeStrategy.getThumbnailRule(fansWallMoodObject.getTime()));
                    MoodInfo moodInfo = fansWallMoodObject.moodInfo;
                    List<CommentInfo> commentInfos = fansWallMoodObject.comments;
                    int commentCount = (int) fansWallMoodObject.cn;
                    moodViewHolder.fansWallCommentLayout.setCommentType(3);
                    moodViewHolder.fansWallCommentLayout.generateCommentsLayout(commentInfos, fansWallMoodObject);
                    // The comment count logic matches graphic rows: the layout is shown when cn is
                    // positive, and the watch-more link only when cn exceeds UI_show_cn.
                    if (commentCount > 0) {
                        moodViewHolder.mDynamicCommentBtn.setHintText(String.valueOf(commentCount));
                        moodViewHolder.fansWallCommentLayout.setVisibility(View.VISIBLE);
                        if (commentCount > fansWallMoodObject.UI_show_cn) {
                            moodViewHolder.mDynamicWatchMoreTv.setVisibility(View.VISIBLE);
                            moodViewHolder.mDynamicWatchMoreTv.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobclickAgent.onEvent(mContext, "dynamicfollow_enterdetail_click");
                                    AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, mDynamicWallRole, mDynamicWallRight, 5, fansWallMoodObject, null, 2, null);
                                }
                            });
                            moodViewHolder.mDynamicWatchMoreTv.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount))));
                        }
                        else {
                            moodViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                        }
                    }
                    else {
                        moodViewHolder.mDynamicCommentBtn.setHintText(mContext.getString(R.string.fans_wall_comment));
                        moodViewHolder.fansWallCommentLayout.setVisibility(View.GONE);
                        moodViewHolder.mDynamicWatchMoreTv.setVisibility(View.GONE);
                    }
                    boolean moodLiked = fansWallMoodObject.liked;
                    if (moodLiked) {
                        moodViewHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.fans_love_on);
                    }
                    else {
                        moodViewHolder.mDynmaicPariseBtn.setImageDrawable(R.drawable.fans_love_normal);
                    }
                    int likedNum = (int) fansWallMoodObject.ln;
                    if (likedNum > 0) {
                        moodViewHolder.mDynmaicPariseBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(likedNum)));
                    }
                    else {
                        moodViewHolder.mDynmaicPariseBtn.setHintText(mContext.getString(R.string.fans_wall_like));
                    }

                    moodViewHolder.publishNameTv.setText(fansWallMoodObject.nn);

                    // The badge depends on role. For an anchor, the level string is parsed with 0
                    // given as the fallback, and only a positive level that has a bitmap is shown.
                    // For other roles, the highest role drawable is used, where -1 means none.
                    // Every other outcome clears the image so a recycled row shows no stale badge.
                    int role = fansWallMoodObject.role;
                    String anchorLevel = fansWallMoodObject.al;
                    boolean haveRole = RoleAndAuthorityUtil.getInstance().haveRole(role, RoleAndAuthorityUtil.role_ancher);
                    if (haveRole) {
                        int anchorLvelInt = ValueUtils.safeValueOf(anchorLevel, 0);
                        if (anchorLvelInt > 0) {
                            Bitmap levelBitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(anchorLevel));
                            if (levelBitmap != null) {
                                moodViewHolder.publishRoleIv.setImageBitmap(levelBitmap);
                            }
                            else {
                                moodViewHolder.publishRoleIv.setImageDrawable(null);
                            }
                        }
                        else {
                            moodViewHolder.publishRoleIv.setImageDrawable(null);
                        }
                    }
                    else {
                        int roleResId = RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(role);
                        if (roleResId == -1) {
                            moodViewHolder.publishRoleIv.setImageDrawable(null);
                        }
                        else {
                            moodViewHolder.publishRoleIv.setImageResource(roleResId);
                        }
                    }
                    // Keyed with the same id as graphic rows, so updatePariseButton finds like
                    // buttons in both row types.
                    moodViewHolder.mDynmaicPariseBtn.setTag(R.id.dynamic_love_btn, fansWallMoodObject.getUniqueKey());
                    moodViewHolder.mDynmaicPariseBtn.setEnabled(true);
                    moodViewHolder.mDynmaicPariseBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean isNetUseable = NetWorkUtil.isNetworkConnected(mContext);
                            if (!isNetUseable) {
                                ErrorContants.showerror(mContext, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                return;
                            }
                            if (!fansWallMoodObject.liked) {
                                MobclickAgent.onEvent(mContext, "dynamic_like_click");
                                CustomFanWallBtn customFanWallBtn = (CustomFanWallBtn) v;
                                customFanWallBtn.startAnimation();
                                customFanWallBtn.setEnabled(false);
                                // postPariseEvent fills the bid, key and type from the entry and
                                // posts the event.
                                postPariseEvent(fansWallMoodObject);
                            }
                        }
                    });
                    moodViewHolder.mDynamicCommentBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DynamicDetailCommentEventObj dynamicCommentEventObj = new DynamicDetailCommentEventObj();
                            dynamicCommentEventObj.anchorId = fansWallMoodObject.anchorId;
                            dynamicCommentEventObj.bid = fansWallMoodObject.getBid();
                            dynamicCommentEventObj.type = fansWallMoodObject.getType();
                            dynamicCommentEventObj.key = fansWallMoodObject.getUniqueKey();
                            dynamicCommentEventObj.tag = 3;
                            EventBus.getDefault().post(dynamicCommentEventObj);
                        }
                    });
                    // The comment layout's plain tag holds the key, while the comment button
                    // carries it under its keyed tag for updateAddCommentItem and
                    // removeCommentItem.
                    moodViewHolder.fansWallCommentLayout.setTag(fansWallMoodObject.getUniqueKey());
                    moodViewHolder.mDynamicCommentBtn.setTag(R.id.dynamic_comment_btn, fansWallMoodObject.getUniqueKey());

                    // Mood rows always show the wall's avatar URL in both images, not a per-entry
                    // URL; an empty URL skips both loads.
                    if (!TextUtils.isEmpty(achorFaceUrl)) {
                        ImageLoader.getInstance().displayImage(achorFaceUrl, moodViewHolder.ancherFaceIv, LFImageLoaderTools.getInstance().getRoundOption());
                        ImageLoader.getInstance().displayImage(achorFaceUrl, moodViewHolder.mDynamicPublisherPhotoIv, LFImageLoaderTools.getInstance().getRoundOption());
                    }
                    if (moodInfo != null) {
                        // Web addresses in the mood text become tappable links.
                        moodViewHolder.mood_content_tv.setAutoLinkMask(Linkify.WEB_URLS);
                        String moodDesc = moodInfo.desc;
                        if (TextUtils.isEmpty(moodDesc)) {
                            moodViewHolder.mood_content_tv.setText("");
                        }
                        else {
                            moodDesc = ExpressionConfig.getInstance().getConvertStringWithRealName(moodDesc);
                            // After ExpressionConfig converts the text, each substring matching
                            // codes f000 to f107 or g000 to g107 is handed to
                            // RegularExpressionUtil to build spans in the SpannableString.
                            SpannableString contentSb = RegularExpressionUtil.getExpressionString(moodDesc, "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
                            moodViewHolder.mood_content_tv.setText(contentSb);
                        }
                        // The mood id is cast to int and matched to a Mood. Its drawable is then
                        // found by name; getIdentifier returns 0 when no drawable has that name,
                        // so only a positive id is applied.
                        int moodId = (int) moodInfo.moodId;
                        UGCPublicEvents.Mood mood = MoodContant.findMoodByID(moodId);
                        if (mood != null) {
                            int id = mContext.getResources().getIdentifier(mood.drawableName, "drawable", mContext.getPackageName());
                            if (id > 0) {
                                moodViewHolder.ancherMoodIv.setImageDrawable(mContext.getResources().getDrawable(id));
                            }
                        }
                    }
                    else {
                        moodViewHolder.mood_content_tv.setText("");
                    }

                    // The sponsor button, its divider and the sponsor summary appear only for
                    // entries with a feed id. Unlike graphic rows, the publisher's role is not
                    // checked here.
                    if (!TextUtils.isEmpty(fansWallMoodObject.getFeedId())) {
                        UIUtil.setGone(moodViewHolder.mDynamicSponsorBtn, false);
                        UIUtil.setGone(moodViewHolder.mDynamicSponsorDiver, false);
                        
                        // For example, with sponsorNum at 8, the button hint shows
                        // fixCoinsShow("8") and the summary shows the count text and the sponsor
                        // links. With 0, the summary is hidden and the button shows the plain
                        // sponsor label.
                        int spNum = (int) fansWallMoodObject.sponsorNum;
                        if (spNum > 0) {
                            moodViewHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(spNum)));
                            UIUtil.setGone(moodViewHolder.mDynamicSponsorLayout, false);
                            moodViewHolder.mDynamicSponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(spNum, mContext));
                            FanWallShowUtil.makeSponsorList(moodViewHolder.mDynamicSponsorListTv, fansWallMoodObject.sponsorLinks, mContext);
                        }
                        else {
                            UIUtil.setGone(moodViewHolder.mDynamicSponsorLayout, true);
                            moodViewHolder.mDynamicSponsorBtn.setHintText(mContext.getString(R.string.fans_wall_sponsor));
                        }
                        moodViewHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, fansWallMoodObject.getUniqueKey());
                        // The feed id and key are read from the entry at click time and passed to
                        // the shared popup.
                        moodViewHolder.mDynamicSponsorBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (sponsorPopuWindow != null && !sponsorPopuWindow.isShowing()) {
                                    sponsorPopuWindow.show(v, fansWallMoodObject.getFeedId(), fansWallMoodObject.getUniqueKey());
                                }
                            }
                        });
                    }
                    else {
                        UIUtil.setGone(moodViewHolder.mDynamicSponsorBtn, true);
                        UIUtil.setGone(moodViewHolder.mDynamicSponsorDiver, true);
                        UIUtil.setGone(moodViewHolder.mDynamicSponsorLayout, true);
                    }
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext, "dynamicfollow_enterdetail_click");
                            AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, mDynamicWallRole, mDynamicWallRight, -1, fansWallMoodObject, null, 2, null);
                        }
                    });
                    convertView.setOnLongClickListener(new FansWallSignalViewLongClickUtil(mContext, fansWallMoodObject));
                }
                break;
            }
            case TYPE_I_WANT_TO_SIGN_IN: {
                // Rebuilds this row's buttons from scratch on each bind. The first button is the
                // sign-in button, followed by one button per failed send.
                WantToSignInInfo wantToSignInInfo = (WantToSignInInfo) getItem(position);
                // The buttons are added again on every bind, so without clearing, a recycled row
                // would pile up buttons from earlier binds.
                wantSingInViewHolder.container.removeAllViews();
                final Button singInBtn = new Button(mContext);
                // Full width, with the height taken from the dp_46 dimension through
                // Utils.getXMLDef and Utils.DpToPx.
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.DpToPx(Utils.getXMLDef(mContext, R.dimen.dp_46)));
                singInBtn.setGravity(Gravity.CENTER);
                singInBtn.setLayoutParams(btnParams);
                singInBtn.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                singInBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getXMLDef(mContext, R.dimen.dp_16));
                // A rank of 0 gives the enabled button with the first fixed label and white text.
                // Any other rank gives the disabled button with the second label and its own text
                // color and background.
                if (wantToSignInInfo.rank == 0) {
                    singInBtn.setText("\u6211\u8981\u7b7e\u5230");
                    singInBtn.setEnabled(true);
                    singInBtn.setBackgroundResource(R.drawable.background_guardian_btn_bg);
                    singInBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                else {
                    singInBtn.setText("\u4eca\u65e5\u5df2\u7b7e\u5230");
                    singInBtn.setEnabled(false);
                    singInBtn.setTextColor(mContext.getResources().getColor(R.color.lf_background_black_828282));
                    singInBtn.setBackgroundResource(R.drawable.fans_wall_sign_btn_dis_enable);
                }
                singInBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With no network, the fixed error message is shown and no request is
                        // made.
                        if (!NetWorkUtil.isNetworkConnected(mContext)) {
                            ErrorContants.showerror(mContext, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                            return;
                        }
                        // A user whose saved role lacks the fan role, and who is not the anchor,
                        // gets the follow dialog first. Every other user signs in straight away.
                        if (!RoleAndAuthorityUtil.getInstance().haveRole(SaveRoleAndRightUtil.getInstance().getRole(), RoleAndAuthorityUtil.role_fans) && !anchorId.equals(currentUserId)) {
                            new AttentionDialogAndGetNewRoleRightUtil(mContext, anchorId, new AttentionDialogAndGetNewRoleRightUtil.Listener() {
                                
                                @Override
                                public void getRoleRightSuccessed(int role, int right) {
                                    MobclickAgent.onEvent(mContext, "fanswall_sign_finish");
                                    // The sign-in result comes back through fansWallSignlistener,
                                    // which posts it as an event instead of changing this row.
                                    new FansWallSignUtil(mContext).requestSign(anchorId, fansWallSignlistener);
                                    EventBus.getDefault().post(new AttentionEvent());
                                    SaveRoleAndRightUtil.getInstance().setRole(role);
                                    SaveRoleAndRightUtil.getInstance().setRight(right);
                                }
                                
                                @Override
                                public void failed() {
                                }
                            }).show();
                        }
                        else {
                            MobclickAgent.onEvent(mContext, "fanswall_sign_finish");
                            new FansWallSignUtil(mContext).requestSign(anchorId, fansWallSignlistener);
                        }
                    }
                });
                wantSingInViewHolder.container.addView(singInBtn);
               
                // Each failed send adds a grey button under the sign-in button with a 10 dp top
                // margin; two failed items give three buttons in all.
                int failedSize = wantToSignInInfo.failedItems.size();
                if (failedSize > 0) {
                    for (int i = 0; i < failedSize; i++) {
                        final WantToSignInInfo.FailedItem item = wantToSignInInfo.failedItems.get(i);
                        Button button = new Button(mContext);
                        LinearLayout.LayoutParams btnParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.DpToPx(Utils.getXMLDef(mContext, R.dimen.dp_46)));
                        btnParams1.topMargin = Utils.DpToPx(10);
                        button.setBackgroundColor(mContext.getResources().getColor(R.color.color_E6E6E6));
                        button.setTextColor(mContext.getResources().getColor(R.color.color_f98253));
                        button.setLayoutParams(btnParams1);
                        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getXMLDef(mContext, R.dimen.dp_16));
                        button.setText(R.string.app_fans_sendfailed_hint);
                        button.setLayoutParams(btnParams1);
                        // The key tag lets updateSendSuccessList find and remove this button with
                        // findViewWithTag once the send succeeds.
                        button.setTag(item.key);
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Scans the whole list for entries with this key and opens the
                                // detail screen for each match; the loop has no break, unlike the
                                // handlers in updateSendFailedList.
                                String key = (String) v.getTag();
                                for (int j = 0; j < mList.size(); j++) {
                                    BaseFansWallInfo baio = mList.get(j);
                                    if (key.equals(baio.getUniqueKey())) {
                                        FansWallGraphicObject fobj = (FansWallGraphicObject) baio;
                                        MobclickAgent.onEvent(mContext, "fanswall_ugc_detail_pubfail");
                                        AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, mDynamicWallRole, mDynamicWallRight, -1, fobj, null, 2, null);
                                    }
                                }
                            }
                        });
                        wantSingInViewHolder.container.addView(button);
                    }
                }
                break;
            }
                
            case TYPE_PUBLIC_NOTICE: {
                // Notice rows reuse the post model and show only its content text.
                final FansWallGraphicObject fansWallPublicNoticeObject = (FansWallGraphicObject) getItem(position);
                publicNoticeViewHolder.publicNoticContentTv.setText(fansWallPublicNoticeObject.getContent());
                publicNoticeViewHolder.publicNoticContentDelBtn.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Deleting posts DelFeedBodyEvent with the notice key and true; this
                        // adapter does not remove the row itself.
                        EventBus.getDefault().post(new DelFeedBodyEvent(fansWallPublicNoticeObject.getUniqueKey(), true));
                    }
                });

                break;
            }
        }
        // For TYPE_NULL no case above ran, so the row is returned exactly as it came in.
        return convertView;
    }

    /**
     * Shared callback for every sign-in request started from the adapter. It wraps the response
     * JSON in a FansWallSignInObject and posts it as a SingInEvent for subscribers to update the
     * wall.
     */
    FansWallSignlistener fansWallSignlistener = new FansWallSignlistener() {

        @Override
        public void onDataSuccess(JSONObject jsonObject) {
            FansWallSignInObject fansWallSignInObject = new FansWallSignInObject(jsonObject);
            EventBus.getDefault().post(new SingInEvent(fansWallSignInObject));
        }
    };

    /**
     * Shows the failed-send header on graphicViewHolder. The action buttons, time and level are
     * hidden, the photo shows the failure icon, and the name becomes a tappable hint that opens
     * the detail screen. It must run inside getView, after graphicViewHolder is set for the
     * current row.
     */
    private void setFailedGraphicView(final FansWallGraphicObject fansWallGraphicObject, final RelativeLayout.LayoutParams nnParam, final String key) {
        UIUtil.setGone(graphicViewHolder.mDynamicItemBtnParent, true);
        UIUtil.setGone(graphicViewHolder.mDynamicPublisherPhotoIv, false);
        UIUtil.setGone(graphicViewHolder.mDynamicPublisherTimeTv, true);
        UIUtil.setGone(graphicViewHolder.mDynamicPublisherLevelIv, true);
        graphicViewHolder.mDynamicPublisherPhotoIv.setImageResource(R.drawable.send_failure);
        // Clearing the photo tag makes setSuccessGraphicView load the avatar again if this row
        // later shows a successful post, since it loads only when the tag differs from the URL.
        graphicViewHolder.mDynamicPublisherPhotoIv.setTag(null);
        // A 0 anchor removes a rule in RelativeLayout. The rules the normal layout may have left
        // on these reused LayoutParams are cleared, then the name is centred vertically to the
        // right of the icon.
        nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        nnParam.addRule(RelativeLayout.ALIGN_TOP, 0);
        nnParam.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
        nnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        nnParam.leftMargin = Utils.DpToPx(10);
        // The accent color overrides the original, which restoreNameColor puts back from the keyed
        // tag when the row is bound as a normal post.
        graphicViewHolder.mDynamicPublisherNameTv.setTextColor(mContext.getResources().getColor(R.color.color_f98253));
        graphicViewHolder.mDynamicPublisherNameTv.setText(R.string.app_fans_sendfailed_hint);
        // Enabled so the hint reacts to taps. setSuccessGraphicView disables the name again, which
        // stops this listener from firing on normal rows.
        graphicViewHolder.mDynamicPublisherNameTv.setEnabled(true);
        graphicViewHolder.mDynamicPublisherNameTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "fanswall_ugc_detail_pubfail");
                AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, mDynamicWallRole, mDynamicWallRight, -1, fansWallGraphicObject, null, 2, null);
            }
        });
    }

    /**
     * Shows the normal header on graphicViewHolder: action bar, avatar, name, time, role or level
     * badge, and the sponsor controls. It must run inside getView, after graphicViewHolder is set
     * for the current row.
     */
    private void setSuccessGraphicView(final FansWallGraphicObject fansWallGraphicObject, final RelativeLayout.LayoutParams nnParam, final String key) {
        UIUtil.setGone(graphicViewHolder.mDynamicItemBtnParent, false);
        String furl = fansWallGraphicObject.furl;
        // These LayoutParams belong to a recycled view and are changed in place. Each branch below
        // clears every rule that the other branch or the failed layout sets before adding its own.
        final RelativeLayout.LayoutParams timeParam = (RelativeLayout.LayoutParams) graphicViewHolder.mDynamicPublisherTimeTv.getLayoutParams();
        UIUtil.setGone(graphicViewHolder.mDynamicPublisherTimeTv, false);
        UIUtil.setGone(graphicViewHolder.mDynamicPublisherLevelIv, false);
        // With no avatar URL, the photo is hidden, the name sits at the top left with no margin,
        // and the time moves to the top right with a 10 dp right margin.
        if (TextUtils.isEmpty(furl)) {
            UIUtil.setGone(graphicViewHolder.mDynamicPublisherPhotoIv, true);
            nnParam.addRule(RelativeLayout.RIGHT_OF, 0);
            nnParam.addRule(RelativeLayout.ALIGN_TOP, 0);
            nnParam.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            nnParam.leftMargin = Utils.DpToPx(0);
            graphicViewHolder.mDynamicPublisherNameTv.setLayoutParams(nnParam);

            timeParam.addRule(RelativeLayout.BELOW, 0);
            timeParam.addRule(RelativeLayout.ALIGN_LEFT, 0);
            timeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            timeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            timeParam.rightMargin = Utils.DpToPx(10);
            timeParam.topMargin = 0;
            graphicViewHolder.mDynamicPublisherTimeTv.setLayoutParams(timeParam);
        }
        else {
            // With an avatar URL, the name sits right of the photo, aligned with its top, with a
            // 10 dp margin, and the time sits below the name, aligned left, 5 dp down.
            UIUtil.setGone(graphicViewHolder.mDynamicPublisherPhotoIv, false);
            nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            nnParam.addRule(RelativeLayout.CENTER_VERTICAL, 0);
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

            // The avatar loads only when the URL differs from the one stored in the tag, so
            // rebinding the same entry does not start a reload.
            if (graphicViewHolder.mDynamicPublisherPhotoIv.getTag() == null || !furl.equals(graphicViewHolder.mDynamicPublisherPhotoIv.getTag())) {
                graphicViewHolder.mDynamicPublisherPhotoIv.setTag(furl);
                ImageLoader.getInstance().displayImage(furl, graphicViewHolder.mDynamicPublisherPhotoIv, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null);
            }
        }
        String nn = fansWallGraphicObject.nn;
        // Disabling the name stops the click listener left by the failed layout from firing; the
        // saved original colors are then restored.
        graphicViewHolder.mDynamicPublisherNameTv.setEnabled(false);
        restoreNameColor(graphicViewHolder.mDynamicPublisherNameTv);
        if (TextUtils.isEmpty(nn)) {
            graphicViewHolder.mDynamicPublisherNameTv.setText("");
        }
        else {
            graphicViewHolder.mDynamicPublisherNameTv.setText(nn);
        }
        graphicViewHolder.mDynamicPublisherTimeTv.setText(ReleaseTimeStrategy.getThumbnailRule(fansWallGraphicObject.getTime()));
        int role = fansWallGraphicObject.role;
        String anchorLevel = fansWallGraphicObject.al;

        boolean isAncherRole = RoleAndAuthorityUtil.getInstance().haveRole(role, RoleAndAuthorityUtil.role_ancher);
        // An anchor with a positive level and an available bitmap gets a wrap-content level badge.
        // A non-anchor with a role drawable gets a 17 by 17 dp role badge. Every other outcome
        // hides the badge.
        if (isAncherRole) {
            int anchorLvelInt = ValueUtils.safeValueOf(anchorLevel, 0);
            if (anchorLvelInt > 0) {
                Bitmap levelBitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(anchorLevel));
                if (levelBitmap != null) {
                    RelativeLayout.LayoutParams levelparams = (RelativeLayout.LayoutParams) graphicViewHolder.mDynamicPublisherLevelIv.getLayoutParams();
                    levelparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    levelparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    graphicViewHolder.mDynamicPublisherLevelIv.setLayoutParams(levelparams);
                    graphicViewHolder.mDynamicPublisherLevelIv.setVisibility(View.VISIBLE);
                    graphicViewHolder.mDynamicPublisherLevelIv.setImageBitmap(levelBitmap);
                }
                else {
                    graphicViewHolder.mDynamicPublisherLevelIv.setVisibility(View.GONE);
                }
            }
            else {
                graphicViewHolder.mDynamicPublisherLevelIv.setVisibility(View.GONE);
            }
        }
        else {
            int roleResId = RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(role);
            if (roleResId == -1) {
                graphicViewHolder.mDynamicPublisherLevelIv.setVisibility(View.GONE);
            }
            else {
                RelativeLayout.LayoutParams levelparams = (RelativeLayout.LayoutParams) graphicViewHolder.mDynamicPublisherLevelIv.getLayoutParams();
                levelparams.width = Utils.DpToPx(17);
                levelparams.height = Utils.DpToPx(17);
                graphicViewHolder.mDynamicPublisherLevelIv.setLayoutParams(levelparams);
                graphicViewHolder.mDynamicPublisherLevelIv.setVisibility(View.VISIBLE);
                graphicViewHolder.mDynamicPublisherLevelIv.setImageResource(roleResId);
            }
        }
        final String feedId = fansWallGraphicObject.getFeedId();
        // Sponsor controls appear only when the publisher has the anchor role and the entry has a
        // feed id. A positive sponsorNum also shows the summary line; otherwise the button shows
        // the plain sponsor label.
        if (isAncherRole && !TextUtils.isEmpty(feedId)) {
            UIUtil.setGone(graphicViewHolder.mDynamicSponsorBtn, false);
            UIUtil.setGone(graphicViewHolder.mDynamicSponsorDiver, false);
            int spNum = (int) fansWallGraphicObject.sponsorNum;
            if (spNum > 0) {
                graphicViewHolder.mDynamicSponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(spNum)));
                UIUtil.setGone(graphicViewHolder.mDynamicSponsorLayout, false);
                graphicViewHolder.mDynamicSponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(spNum, mContext));
                FanWallShowUtil.makeSponsorList(graphicViewHolder.mDynamicSponsorListTv, fansWallGraphicObject.sponsorLinks, mContext);
            }
            else {
                UIUtil.setGone(graphicViewHolder.mDynamicSponsorLayout, true);
                graphicViewHolder.mDynamicSponsorBtn.setHintText(mContext.getString(R.string.fans_wall_sponsor));
            }

        }
        else {
            UIUtil.setGone(graphicViewHolder.mDynamicSponsorBtn, true);
            UIUtil.setGone(graphicViewHolder.mDynamicSponsorDiver, true);
            UIUtil.setGone(graphicViewHolder.mDynamicSponsorLayout, true);
        }
        // The key tag and click listener are set even while the button is hidden, so a later
        // updateSponsorButton can still find this row.
        graphicViewHolder.mDynamicSponsorBtn.setTag(R.id.dynamic_sponsor_btn, key);
        graphicViewHolder.mDynamicSponsorBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sponsorPopuWindow != null && !sponsorPopuWindow.isShowing()) {
                    sponsorPopuWindow.show(v, feedId, key);
                }
            }
        });
    }

    /**
     * Finds the attached row whose like button is tagged with the key and shows it as liked with
     * count ln. It also enables the button again, since the like tap disabled it. It stops at the
     * first match; a row that is not attached is left to the next getView bind. ln is formatted
     * even when it is 0.
     */
    public void updatePariseButton(String key, int ln) {
        int childCount = fanWalllListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = fanWalllListView.getChildAt(i);
            CustomFanWallBtn fanWallPariseBtn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_love_btn);
            if (fanWallPariseBtn != null) {
                String keyTag = (String) fanWallPariseBtn.getTag(R.id.dynamic_love_btn);
                if (keyTag != null && keyTag.equals(key)) {
                    fanWallPariseBtn.setImageDrawable(R.drawable.fans_love_on);
                    fanWallPariseBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(ln)));
                    fanWallPariseBtn.setEnabled(true);
                    return;
                }
            }
        }
    }

    /**
     * Sets only the hint of the first attached sponsor button tagged with the key; the summary
     * line is left as it is.
     */
    public void updateSponsorButton(String key, int ln) {
        int childCount = fanWalllListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = fanWalllListView.getChildAt(i);
            CustomFanWallBtn sponsorBtn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_sponsor_btn);
            if (sponsorBtn != null) {
                String keyTag = (String) sponsorBtn.getTag(R.id.dynamic_sponsor_btn);
                if (keyTag != null && keyTag.equals(key)) {
                    sponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(ln)));
                    return;
                }
            }
        }
    }

    /**
     * Reads key, count and sponsor list from the entry. It then updates the first matching
     * attached row's sponsor hint and shows its summary line with the count and links. The summary
     * is made visible even when the count is 0.
     */
    public void updateSponsorButton(FansWallGraphicObject fansWallGraphicObject) {
        String key = fansWallGraphicObject.getUniqueKey();
        int ln = (int) fansWallGraphicObject.sponsorNum;
        List<Sponsor> sponsorList = fansWallGraphicObject.sponsorLinks;

        int childCount = fanWalllListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = fanWalllListView.getChildAt(i);
            CustomFanWallBtn sponsorBtn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_sponsor_btn);
            if (sponsorBtn != null) {
                String keyTag = (String) sponsorBtn.getTag(R.id.dynamic_sponsor_btn);
                if (keyTag != null && keyTag.equals(key)) {
                    TextView dynamicSponsorNumTv = (TextView) childView.findViewById(R.id.dynamic_sponsor_num_tv);
                    TextView dynamicSponsorListTv = (TextView) childView.findViewById(R.id.dynamic_sponsor_list_tv);
                    LinearLayout dynamicSponsorLayout = (LinearLayout) childView.findViewById(R.id.dynamic_sponsor_layout);
                    UIUtil.setGone(dynamicSponsorLayout, false);
                    dynamicSponsorNumTv.setText(FanWallShowUtil.makeSponsorNum(ln, mContext));
                    FanWallShowUtil.makeSponsorList(dynamicSponsorListTv, sponsorList, mContext);
                    sponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(ln)));
                    return;
                }
            }
        }

    }

    /**
     * Marks the send with this key as failed in every attached row that shows it. The sign-in
     * button row gets one more failed-send button, and a post row whose name tag equals the key
     * switches to the failed header. Unlike the other update methods, it does not stop at the
     * first match, so both kinds of row are handled in one pass. The index argument is not used.
     */
    public void updateSendFailedList(final String index, WantToSignInInfo.FailedItem failedItem) {
        int childCount = fanWalllListView.getChildCount();
        final String key = failedItem.key;
        for (int i = 0; i < childCount; i++) {
            View childView = fanWalllListView.getChildAt(i);
            Object tag = childView.getTag();
            // A new failed-send button is appended each time for this key, styled like the ones
            // built in getView, and tagged with the key so the success path can remove it.
            if (tag instanceof WantSingInViewHolder) {
                LinearLayout container = (LinearLayout) childView.findViewById(R.id.fans_wall_hint_container);
                Button button = new Button(mContext);
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.DpToPx(Utils.getXMLDef(mContext, R.dimen.dp_46)));
                btnParams.topMargin = Utils.DpToPx(10);
                button.setBackgroundColor(mContext.getResources().getColor(R.color.color_E6E6E6));
                button.setTextColor(mContext.getResources().getColor(R.color.color_f98253));
                button.setLayoutParams(btnParams);
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getXMLDef(mContext, R.dimen.dp_16));
                button.setText(R.string.app_fans_sendfailed_hint);
                button.setLayoutParams(btnParams);
                button.setTag(key);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen for the first entry with this key only, because
                        // the loop breaks on the first match.
                        for (int j = 0; j < mList.size(); j++) {
                            BaseFansWallInfo baio = mList.get(j);
                            if (key.equals(baio.getUniqueKey())) {
                                FansWallGraphicObject fobj = (FansWallGraphicObject) baio;
                                AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, mDynamicWallRole, mDynamicWallRight, -1, fobj, null, 2, null);
                                break;
                            }
                        }
                    }
                });
                container.addView(button);
            }
            else if (tag instanceof GraphicViewHolder || tag instanceof MoodViewHolder) {
                TextView dynamicPublisherNameTv = (TextView) childView.findViewById(R.id.dynamic_publisher_name_tv);
                final RelativeLayout.LayoutParams nnParam = (RelativeLayout.LayoutParams) dynamicPublisherNameTv.getLayoutParams();
                String uniqueKey = (String) dynamicPublisherNameTv.getTag();
                if (uniqueKey != null && uniqueKey.equals(key)) {
                    ImageView mDynamicPublisherPhotoIv = (ImageView) childView.findViewById(R.id.dynamic_publisher_photo_iv);
                    ImageView mDynamicPublisherLevelIv = (ImageView) childView.findViewById(R.id.dynamic_publisher_level_iv);
                    TextView mDynamicPublisherTimeTv = (TextView) childView.findViewById(R.id.dynamic_publisher_time_tv);
                    UIUtil.setGone(mDynamicPublisherPhotoIv, false);
                    UIUtil.setGone(mDynamicPublisherTimeTv, true);
                    UIUtil.setGone(mDynamicPublisherLevelIv, true);
                    mDynamicPublisherPhotoIv.setImageResource(R.drawable.send_failure);
                    // The same steps as setFailedGraphicView, applied to views found by id because
                    // no holder is at hand. Clearing the photo tag forces the avatar to load again
                    // after a later success.
                    mDynamicPublisherPhotoIv.setTag(null);
                    nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    nnParam.addRule(RelativeLayout.ALIGN_TOP, 0);
                    nnParam.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
                    nnParam.addRule(RelativeLayout.CENTER_VERTICAL);
                    nnParam.leftMargin = Utils.DpToPx(10);
                    dynamicPublisherNameTv.setLayoutParams(nnParam);
                    dynamicPublisherNameTv.setTextColor(mContext.getResources().getColor(R.color.color_f98253));
                    dynamicPublisherNameTv.setText(R.string.app_fans_sendfailed_hint);
                    dynamicPublisherNameTv.setEnabled(true);
                    dynamicPublisherNameTv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int j = 0; j < mList.size(); j++) {
                                BaseFansWallInfo baio = mList.get(j);
                                if (key.equals(baio.getUniqueKey())) {
                                    FansWallGraphicObject fobj = (FansWallGraphicObject) baio;
                                    AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, mDynamicWallRole, mDynamicWallRight, -1, fobj, null, 2, null);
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
     * Moves an attached row from the temporary key to the entry's new key once its send succeeds.
     * The sign-in row's failed button for the temporary key is removed, and the matching post row
     * is rebound to the normal header. The method returns after the first matching post row, so a
     * sign-in row attached below it is not visited in that call.
     */
    public void updateSendSuccessList(final String tmpKey, final FansWallGraphicObject fansWallGraphicObject) {
        int childCount = fanWalllListView.getChildCount();
        final String newKey = fansWallGraphicObject.getUniqueKey();
        for (int i = 0; i < childCount; i++) {
            View childView = fanWalllListView.getChildAt(i);
            Object tag = childView.getTag();
            if (tag instanceof WantSingInViewHolder) {
                LinearLayout container = (LinearLayout) childView.findViewById(R.id.fans_wall_hint_container);
                // findViewWithTag compares tags with equals, so this finds the failed button that
                // was tagged with the temporary key.
                View containerChildView = container.findViewWithTag(tmpKey);
                if (containerChildView != null) {
                    container.removeView(containerChildView);
                }
            }
            else if (tag instanceof GraphicViewHolder || tag instanceof MoodViewHolder) {
                TextView dynamicPublisherNameTv = (TextView) childView.findViewById(R.id.dynamic_publisher_name_tv);
                String uniqueKey = (String) dynamicPublisherNameTv.getTag();
                if (uniqueKey != null && uniqueKey.equals(tmpKey)) {
                    LinearLayout itemBtnParentRoot = (LinearLayout) childView.findViewById(R.id.item_btn_parent);
                    UIUtil.setGone(itemBtnParentRoot, false);
                    CustomFanWallBtn fan_wall_sponsor_btn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_sponsor_btn);
                    CustomFanWallBtn fan_wall_comment_btn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_comment_btn);
                    CustomFanWallBtn fan_wall_praise_btn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_love_btn);
                    View mDynamicSponsorDiver = childView.findViewById(R.id.dynamic_sponsor_diver);

                    // The buttons and the name get the new key, so later like, comment, sponsor
                    // and send updates, which look rows up by key, find this row.
                    fan_wall_praise_btn.setTag(R.id.dynamic_love_btn, newKey);
                    fan_wall_comment_btn.setTag(R.id.dynamic_comment_btn, newKey);
                    fan_wall_sponsor_btn.setTag(R.id.dynamic_sponsor_btn, newKey);
                    dynamicPublisherNameTv.setTag(newKey);

                    // A just-sent entry shows the plain like and comment labels, with no counts
                    // yet.
                    fan_wall_praise_btn.setHintText(mContext.getString(R.string.fans_wall_like));
                    fan_wall_comment_btn.setHintText(mContext.getString(R.string.fans_wall_comment));
                    final RelativeLayout.LayoutParams nnParam = (RelativeLayout.LayoutParams) dynamicPublisherNameTv.getLayoutParams();
                    ImageView mDynamicPublisherPhotoIv = (ImageView) childView.findViewById(R.id.dynamic_publisher_photo_iv);
                    ImageView mDynamicPublisherLevelIv = (ImageView) childView.findViewById(R.id.dynamic_publisher_level_iv);
                    TextView mDynamicPublisherTimeTv = (TextView) childView.findViewById(R.id.dynamic_publisher_time_tv);
                    String furl = fansWallGraphicObject.furl;
                    final RelativeLayout.LayoutParams timeParam = (RelativeLayout.LayoutParams) mDynamicPublisherTimeTv.getLayoutParams();
                    UIUtil.setGone(mDynamicPublisherTimeTv, false);
                    UIUtil.setGone(mDynamicPublisherLevelIv, false);
                    // The same header layout as setSuccessGraphicView: clear the rules of the
                    // other branch, then place the name and time for whether an avatar URL is
                    // present.
                    if (TextUtils.isEmpty(furl)) {
                        UIUtil.setGone(mDynamicPublisherPhotoIv, true);
                        nnParam.addRule(RelativeLayout.RIGHT_OF, 0);
                        nnParam.addRule(RelativeLayout.ALIGN_TOP, 0);
                        nnParam.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                        nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        nnParam.leftMargin = Utils.DpToPx(0);
                        dynamicPublisherNameTv.setLayoutParams(nnParam);

                        timeParam.addRule(RelativeLayout.BELOW, 0);
                        timeParam.addRule(RelativeLayout.ALIGN_LEFT, 0);
                        timeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        timeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        timeParam.rightMargin = Utils.DpToPx(10);
                        timeParam.topMargin = 0;
                        mDynamicPublisherTimeTv.setLayoutParams(timeParam);
                    }
                    else {
                        UIUtil.setGone(mDynamicPublisherPhotoIv, false);
                        nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        nnParam.addRule(RelativeLayout.CENTER_VERTICAL, 0);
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

                        // The avatar loads only if the photo's tag differs from the URL; the
                        // failed header had cleared that tag, so the first success always loads
                        // it.
                        if (mDynamicPublisherPhotoIv.getTag() == null || !furl.equals(mDynamicPublisherPhotoIv.getTag())) {
                            mDynamicPublisherPhotoIv.setTag(furl);
                            ImageLoader.getInstance().displayImage(furl, mDynamicPublisherPhotoIv, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null);
                        }
                    }
                    String nn = fansWallGraphicObject.nn;
                    dynamicPublisherNameTv.setEnabled(false);
                    restoreNameColor(dynamicPublisherNameTv);
                    if (TextUtils.isEmpty(nn)) {
                        dynamicPublisherNameTv.setText("");
                    }
                    else {
                        dynamicPublisherNameTv.setText(nn);
                    }
                    mDynamicPublisherTimeTv.setText(ReleaseTimeStrategy.getThumbnailRule(fansWallGraphicObject.getTime()));
                    int role = fansWallGraphicObject.role;
                    String anchorLevel = fansWallGraphicObject.al;

                    boolean isAnchorRole = RoleAndAuthorityUtil.getInstance().haveRole(role, RoleAndAuthorityUtil.role_ancher);
                    if (isAnchorRole) {
                        int anchorLvelInt = ValueUtils.safeValueOf(anchorLevel, 0);
                        if (anchorLvelInt > 0) {
                            Bitmap levelBitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(anchorLevel));
                            if (levelBitmap != null) {
                                RelativeLayout.LayoutParams levelparams = (RelativeLayout.LayoutParams) mDynamicPublisherLevelIv.getLayoutParams();
                                levelparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                levelparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                mDynamicPublisherLevelIv.setLayoutParams(levelparams);
                                mDynamicPublisherLevelIv.setVisibility(View.VISIBLE);
                                mDynamicPublisherLevelIv.setImageBitmap(levelBitmap);
                            }
                            else {
                                mDynamicPublisherLevelIv.setVisibility(View.GONE);
                            }
                        }
                        else {
                            mDynamicPublisherLevelIv.setVisibility(View.GONE);
                        }
                    }
                    else {
                        int roleResId = RoleAndAuthorityUtil.getInstance().getMaxRoleDrawable(role);
                        if (roleResId == -1) {
                            mDynamicPublisherLevelIv.setVisibility(View.GONE);
                        }
                        else {
                            RelativeLayout.LayoutParams levelparams = (RelativeLayout.LayoutParams) mDynamicPublisherLevelIv.getLayoutParams();
                            levelparams.width = Utils.DpToPx(17);
                            levelparams.height = Utils.DpToPx(17);
                            mDynamicPublisherLevelIv.setLayoutParams(levelparams);
                            mDynamicPublisherLevelIv.setVisibility(View.VISIBLE);
                            mDynamicPublisherLevelIv.setImageResource(roleResId);
                        }
                    }
                    String feedId = fansWallGraphicObject.getFeedId();
                    // The sponsor button appears only for an anchor publisher with a feed id. It
                    // resets to the plain label because a new entry has no sponsors yet, and its
                    // click uses the entry's feed id and key.
                    if (isAnchorRole && !TextUtils.isEmpty(feedId)) {
                        UIUtil.setGone(mDynamicSponsorDiver, false);
                        UIUtil.setGone(fan_wall_sponsor_btn, false);
                        fan_wall_sponsor_btn.setHintText(mContext.getString(R.string.fans_wall_sponsor));
                        fan_wall_sponsor_btn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (sponsorPopuWindow != null && !sponsorPopuWindow.isShowing()) {
                                    sponsorPopuWindow.show(v, fansWallGraphicObject.getFeedId(), fansWallGraphicObject.getUniqueKey());
                                }
                            }
                        });

                    }
                    else {
                        UIUtil.setGone(mDynamicSponsorDiver, true);
                        UIUtil.setGone(fan_wall_sponsor_btn, true);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Appends one comment to the first attached row whose comment button is tagged with the
     * entry's key. It then updates the count from the entry's cn, so cn must already include the
     * new comment. The watch-more link is shown once cn exceeds UI_show_cn, but is never hidden
     * here.
     */
    public void updateAddCommentItem(CommentInfo commentInfo, final FansWallGraphicObject fansWallGraphicObject) {
        int childCount = fanWalllListView.getChildCount();
        int commentCount = (int) fansWallGraphicObject.cn;
        String key = fansWallGraphicObject.getUniqueKey();
        for (int i = 0; i < childCount; i++) {
            View childView = fanWalllListView.getChildAt(i);
            CustomFanWallBtn commentBtn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_comment_btn);
            if (commentBtn != null) {
                String keyTag = (String) commentBtn.getTag(R.id.dynamic_comment_btn);
                if (keyTag != null && keyTag.equals(key)) {
                    CustomFansWallCommentLayout dynamicCommentLayout = (CustomFansWallCommentLayout) childView.findViewById(R.id.dynamic_comment_layout);
                    TextView moreCommenttextView = (TextView) childView.findViewById(R.id.dynamic_watch_more_tv);
                    dynamicCommentLayout.addCommentItem(commentInfo, fansWallGraphicObject);
                    commentBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount)));
                    if (commentCount > fansWallGraphicObject.UI_show_cn) {
                        if (moreCommenttextView.getVisibility() != View.VISIBLE) {
                            moreCommenttextView.setVisibility(View.VISIBLE);
                        }
                        // Unlike getView, this passes the raw int count to the format string
                        // instead of the fixCoinsShow result.
                        moreCommenttextView.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), (commentCount)));
                        moreCommenttextView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, mDynamicWallRole, mDynamicWallRight, 5, fansWallGraphicObject, null, 2, null);
                            }
                        });
                    }
                    commentBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DynamicDetailCommentEventObj dynamicCommentEventObj = new DynamicDetailCommentEventObj();
                            dynamicCommentEventObj.anchorId = fansWallGraphicObject.anchorId;
                            dynamicCommentEventObj.bid = fansWallGraphicObject.getBid();
                            dynamicCommentEventObj.type = fansWallGraphicObject.getType();
                            dynamicCommentEventObj.key = fansWallGraphicObject.getUniqueKey();
                            dynamicCommentEventObj.tag = 3;
                            EventBus.getDefault().post(dynamicCommentEventObj);
                        }
                    });
                    return;
                }
            }
        }
    }

    /**
     * Removes the comment with this id from the first attached row whose comment button is tagged
     * with the key. It shows the entry's current cn, so cn must already reflect the removal.
     */
    public void removeCommentItem(long id, String key, final FansWallGraphicObject fansWallGraphicObject) {
        int childCount = fanWalllListView.getChildCount();
        int commentCount = (int) fansWallGraphicObject.cn;
        for (int i = 0; i < childCount; i++) {
            View childView = fanWalllListView.getChildAt(i);
            CustomFanWallBtn commentBtn = (CustomFanWallBtn) childView.findViewById(R.id.dynamic_comment_btn);
            if (commentBtn != null) {
                String keyTag = (String) commentBtn.getTag(R.id.dynamic_comment_btn);
                if (keyTag != null && keyTag.equals(key)) {
                    CustomFansWallCommentLayout dynamicCommentLayout = (CustomFansWallCommentLayout) childView.findViewById(R.id.dynamic_comment_layout);
                    TextView moreCommenttextView = (TextView) childView.findViewById(R.id.dynamic_watch_more_tv);
                    // The watch-more text is refreshed only if it is already visible; the method
                    // does not hide it when cn drops to UI_show_cn or below.
                    if (moreCommenttextView.getVisibility() == View.VISIBLE) {
                        moreCommenttextView.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), (commentCount)));
                        moreCommenttextView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, mDynamicWallRole, mDynamicWallRight, 5, fansWallGraphicObject, null, 2, null);
                            }
                        });
                    }

                    // When cn reaches 0, the comment layout and the link are hidden and the button
                    // goes back to the plain comment label. The item itself is removed from the
                    // layout last.
                    if (commentCount == 0) {
                        commentBtn.setHintText(mContext.getString(R.string.fans_wall_comment));
                        dynamicCommentLayout.setVisibility(View.GONE);
                        moreCommenttextView.setVisibility(View.GONE);
                    }
                    else {
                        commentBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount)));
                    }
                    commentBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DynamicDetailCommentEventObj dynamicCommentEventObj = new DynamicDetailCommentEventObj();
                            dynamicCommentEventObj.anchorId = fansWallGraphicObject.anchorId;
                            dynamicCommentEventObj.bid = fansWallGraphicObject.getBid();
                            dynamicCommentEventObj.type = fansWallGraphicObject.getType();
                            dynamicCommentEventObj.key = fansWallGraphicObject.getUniqueKey();
                            dynamicCommentEventObj.tag = 3;
                            EventBus.getDefault().post(dynamicCommentEventObj);
                        }
                    });
                    dynamicCommentLayout.removeCommentItem(id);
                    return;
                }
            }
        }

    }

    /**
     * Rebuilds the whole comment block of a matching attached row from the entry. The row is found
     * through a view with id fan_wall_comment_layout whose plain tag equals the entry's key, and
     * its count text, watch-more layout and button are also looked up by their own ids. For
     * example, with cn at 5 and UI_show_cn at 3, the watch-more layout is shown with
     * fixCoinsShow("5"); with cn at 2, it is hidden.
     */
    public void updateCommentItems(final FansWallGraphicObject fansWallGraphicObject) {
        int childCount = fanWalllListView.getChildCount();
        int commentCount = (int) fansWallGraphicObject.cn;
        for (int i = 0; i < childCount; i++) {
            View childView = fanWalllListView.getChildAt(i);
            CustomFansWallCommentLayout relayout = (CustomFansWallCommentLayout) childView.findViewById(R.id.fan_wall_comment_layout);
            if (relayout != null) {
                String keyTag = (String) relayout.getTag();
                if (keyTag != null && keyTag.equals(fansWallGraphicObject.getUniqueKey())) {
                    TextView textView = (TextView) childView.findViewById(R.id.comment_count);
                    RelativeLayout moreCommentLayout = (RelativeLayout) childView.findViewById(R.id.more_comment_layout);
                    CustomFanWallBtn commentBtn = (CustomFanWallBtn) childView.findViewById(R.id.fan_wall_review_btn);
                    relayout.generateCommentsLayout(fansWallGraphicObject.comments, fansWallGraphicObject);
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext, "fanswall_ugc_alldiscuss");
                            AccessRightAndRoleUtilNew.launchDynamicDetailActivity(mContext, mDynamicWallRole, mDynamicWallRight, 5, fansWallGraphicObject, null, 2, null);
                        }
                    });
                    if (commentCount > 0) {
                        commentBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount)));
                    }
                    else {
                        commentBtn.setHintText(mContext.getString(R.string.fans_wall_comment));
                    }

                    if (commentCount > fansWallGraphicObject.UI_show_cn) {
                        if (moreCommentLayout.getVisibility() != View.VISIBLE) {
                            moreCommentLayout.setVisibility(View.VISIBLE);
                        }
                        textView.setText(String.format(mContext.getString(R.string.fans_wall_more_comment), ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount))));
                    }
                    else {
                        moreCommentLayout.setVisibility(View.GONE);
                    }
                    commentBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DynamicDetailCommentEventObj dynamicCommentEventObj = new DynamicDetailCommentEventObj();
                            dynamicCommentEventObj.anchorId = fansWallGraphicObject.anchorId;
                            dynamicCommentEventObj.bid = fansWallGraphicObject.getBid();
                            dynamicCommentEventObj.type = fansWallGraphicObject.getType();
                            dynamicCommentEventObj.key = fansWallGraphicObject.getUniqueKey();
                            dynamicCommentEventObj.tag = 3;
                            EventBus.getDefault().post(dynamicCommentEventObj);
                        }
                    });
                    return;
                }
            }
        }
    }

    /**
     * Puts back the name colors saved at inflation. When no ColorStateList was stored, as in mood
     * rows, getTag returns null and the color is left unchanged.
     */
    private void restoreNameColor(TextView nameTv) {
        Object colors = nameTv.getTag(R.id.dynamic_publisher_name_tv);
        if (colors instanceof ColorStateList) {
            nameTv.setTextColor((ColorStateList) colors);
        }
    }

    /**
     * Builds the like event with the no-argument constructor and fills in only bid (cast to int),
     * key and type.
     */
    private void postPariseEvent(FansWallGraphicObject fansWallGraphicObject) {
        PariseEventBusObj pariseEventBusObj = new PariseEventBusObj();
        pariseEventBusObj.bid = (int) fansWallGraphicObject.getBid();
        pariseEventBusObj.key = fansWallGraphicObject.getUniqueKey();
        pariseEventBusObj.type = fansWallGraphicObject.getType();
        EventBus.getDefault().post(pariseEventBusObj);
    }
    
    /**
     * Replaces the role and right used by detail launches. Click listeners read these fields when
     * tapped, so rows already on screen use the new values without being bound again.
     */
    public void updataRoleAndRight(int role , int right) {
        mDynamicWallRole = role;
        mDynamicWallRight = right;
    }
}
