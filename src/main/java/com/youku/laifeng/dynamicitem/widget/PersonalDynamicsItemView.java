/*
 * Renders one feed post as a vertical layout: optional text, an optional topic tag, either an
 * author header with the first action bar or a second action bar, and a media grid holding
 * pictures, one video or one replay. setFrom stores a page key in mPageFrom, and setData reads it
 * to choose which layout to fill, so setFrom must be called first. setData also keeps the bound
 * item in dynamicsItem, which every tap handler later reads. Taps go through one shared listener
 * and a media listener to the detail page, a profile, private chat, a topic list, the image pager,
 * a like request or the delete flow, and most of these ask for login first. Each method first asks
 * AndroidInstantRuntime whether the static $ipChange supports its string key; if it does, the
 * arguments are forwarded to ipc$dispatch and the local body is skipped.
 */
package com.youku.laifeng.dynamicitem.widget;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.commonwidget.LivingImageView;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.ut.page.UTPageDynamic;
import com.youku.laifeng.baselib.ut.page.UTPageDynamicDetail;
import com.youku.laifeng.baselib.ut.page.UTPageTopic;
import com.youku.laifeng.baselib.ut.params.SocialParamsBuilder;
import com.youku.laifeng.baselib.utils.DeviceUtil;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.ProtocolUtil;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.dynamicitem.R;
import com.youku.laifeng.dynamicitem.adapter.DynamicsMediaAdapter;
import com.youku.laifeng.dynamicitem.callback.DynamicsItemClickCallback;
import com.youku.laifeng.ugc.decoration.GridSpacingItemDecoration;
import com.youku.laifeng.dynamicitem.holder.DynamicsMediaViewHolder;
import com.youku.laifeng.dynamicitem.item.BaseDynamicsItem;
import com.youku.laifeng.dynamicitem.item.DynamicsPicTextItem;
import com.youku.laifeng.dynamicitem.item.DynamicsReplayItem;
import com.youku.laifeng.dynamicitem.item.DynamicsVideoItem;
import com.youku.laifeng.dynamicitem.model.DynamicsTopicModel;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.ugc.activity.FanWallImagePagerActivity;
import com.youku.laifeng.ugc.detailHead.DynamicsMoreSettingDialog;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugcbase.utils.DynamicDetailHelper;
import com.youku.laifeng.ugcbase.utils.EnterDynamicDetailWay;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.DagoChatContentSplit;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.BaseCellItem;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class PersonalDynamicsItemView extends LinearLayout {
    /**
     * Checked at the top of every method, anonymous callbacks included. When
     * AndroidInstantRuntime.support reports true for a method's key, the call is handed to
     * ipc$dispatch and the code below it does not run.
     */
    private static transient IpChange $ipChange;

    private LinearLayout mRootView;
    private LinearLayout commentView;
    private LinearLayout praiseView;
    private LinearLayout headView;
    private RelativeLayout headerFrame;
    private LinearLayout barV1Layout;
    private RelativeLayout barV2Layout;

    private ImageView mAvatarView;
    private ImageView onlineView;
    private RelativeLayout liveStatusLayout;
    private LivingImageView livingImageView;
    private TextView liveStatusView;
    private TextView mNickView;
    private RelativeLayout genderLayout;
    private ImageView genderView;
    private TextView ageView;
    private TextView distanceView;
    private RecyclerView mediaList;
    private TextView commentCountView;
    private ImageView praiseIconView;
    private TextView praiseCountView;
    private LinearLayout privateChatView;
    private ImageView deleteView;
    private ImageView mRealPersonTagView;
    /**
     * The page key compared by exact, case-sensitive equals in isPersonalPage, isRecommendPage,
     * isAttentionPage, trackTopicClick and trackTopicPage. It starts as the recommend key, and it
     * must never be set to null, because those equals calls are made on it.
     */
    private String mPageFrom = "recommend_page";

    // 个人主页
    private TextView distanceViewV2;
    /**
     * Views of the second action bar (barV2Layout). setData shows this bar only in personal-page
     * mode, and only setPersonalPageData and applyPraiseSuccess write to these views.
     */
    private LinearLayout commentLayout;
    private LinearLayout praiseLayout;
    private TextView commentCountViewV2;
    private ImageView praiseIconViewV2;
    private TextView praiseCountViewV2;

    /**
     * The item from the last non-null setData call; it stays null until then. The tap handlers
     * read bid, ytid, topic and the picture lists from it, so they depend on setData having run.
     */
    private BaseDynamicsItem dynamicsItem;
    /**
     * Replaced with a new adapter on every bind by setPhotoData, setShortVideoData or
     * setReplayData, so no adapter state carries over from one item to the next.
     */
    private DynamicsMediaAdapter mediaAdapter;
    /**
     * Holds the most recent spacing decoration made by createItemDecoration. It is kept so that
     * the next bind can remove it before adding another one; otherwise offsets would pile up on a
     * recycled view.
     */
    private GridSpacingItemDecoration itemDecoration;
    /**
     * Created lazily on the first tap on the more/delete icon, then kept and shown again on later
     * taps.
     */
    private DynamicsMoreSettingDialog moreSettingDialog;
    private TopicViewLabel topicLabel;
    /**
     * Read only in onCommentClick, and only to check for null: comment taps do nothing until a
     * callback has been set.
     */
    private DynamicsItemClickCallback itemClickCallback;

    /**
     * Built in code by addContentView rather than inflated, and inserted into mRootView at child
     * index 1.
     */
    private CollapsibleTextView contentView;

    /**
     * Time in milliseconds of the last accepted image-pager open, used by openImagePager to drop
     * repeat taps that come within one second.
     */
    private long mLastTime = 0;

    /**
     * Called by DynamicsMediaAdapter with a type string and an adapter position. The type is
     * matched by exact string; a type that matches no branch is ignored.
     */
    private DynamicsMediaAdapter.MediaActionListener mediaActionListener = new DynamicsMediaAdapter.MediaActionListener() {
        @Override
        public void onMediaClick(View view, String type, int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"9764")) {
                ipChange.ipc$dispatch("9764",new Object[]{this,view,type,position});
                return;
            }
            // The type strings map to three actions: "16" shows the play toast, "14" opens
            // dynamicsItem.playUrl, and "1" opens the image pager at the tapped position.
            if ("16".equals(type)) {
                showPlayToast();
            } else if ("14".equals(type)) {
                onVideoClick();
            } else if ("1".equals(type)) {
                openImagePager(view, position);
            }
        }
    };

    /**
     * Shared by every tappable child and by this view itself. The view id decides the action.
     * Comment and praise each have two ids, one in each action bar, so both bars lead to the same
     * handler.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"9620")) {
                ipChange.ipc$dispatch("9620",new Object[]{this,v});
                return;
            }
            if (v.getId() == R.id.comment_view || v.getId() == R.id.lf_dynamics_comment_ly) {
                onCommentClick();
            } else if (v.getId() == R.id.praise_view || v.getId() == R.id.lf_dynamics_praise_ly) {
                onPraiseClick();
            } else if (v.getId() == R.id.private_chat_view) {
                // Chats with the post's author id. startPrivateChat is static, so the context is
                // passed in explicitly.
                startPrivateChat(getContext(), dynamicsItem.ytid);
            } else if (v.getId() == R.id.lf_dynamics_head) {
                onHeadClick();
            } else if (v.getId() == R.id.mRootView) {
                openDynamicDetail();
            } else if (v.getId() == R.id.lf_dynamics_delete) {
                showMoreSettingDialog();
            } else if (v.getId() == R.id.lf_dynamics_topic_label) {
                onTopicLabelClick(v);
            }
        }
    };

    /**
     * Both shorter constructors chain to the three-argument one, so every way of building this
     * view inflates the layout and wires the listeners through initView.
     */
    public PersonalDynamicsItemView(Context context) {
        this(context, null);
    }

    public PersonalDynamicsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalDynamicsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only stores the key, after logging it. It does not re-render, so a view that has already
     * been bound keeps its layout until the next setData call.
     */
    public void setFrom(String from) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9816")){
            LogUtil.d("PersonalDynamicsItemVie", "PersonalDynamicsItemView page from : " + from);
            mPageFrom = from;
        }else{
            ipChange.ipc$dispatch("9816",new Object[]{this,from});
        }
    }

    /**
     * Inflates with attachToRoot set to true, so the layout's children become children of this
     * view, and then findViewById on this view resolves them.
     */
    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9821")){
            LayoutInflater.from(context).inflate(R.layout.lf_personal_dynamics_item, this, true);

            mRootView = (LinearLayout) findViewById(R.id.mRootView);
            commentView = (LinearLayout) findViewById(R.id.comment_view);
            praiseView = (LinearLayout) findViewById(R.id.praise_view);
            headView = (LinearLayout) findViewById(R.id.lf_dynamics_head);
            barV1Layout = (LinearLayout) findViewById(R.id.lf_dynamics_bar_v1);
            barV2Layout = (RelativeLayout) findViewById(R.id.lf_dynamics_bar_v2);

            headerFrame = (RelativeLayout) findViewById(R.id.headerframe_relativelayout);
            mAvatarView = (ImageView) findViewById(R.id.lf_dynamics_avatar);
            onlineView = (ImageView) findViewById(R.id.lf_dynamics_online);
            liveStatusLayout = (RelativeLayout) findViewById(R.id.live_status_relativelayout);
            livingImageView = (LivingImageView) findViewById(R.id.iv_living_img);
            liveStatusView = (TextView) findViewById(R.id.tv_live_status);
            mNickView = (TextView) findViewById(R.id.lf_dynamics_nick);
            genderLayout = (RelativeLayout) findViewById(R.id.lf_dynamics_gender_fl);
            mRealPersonTagView = (ImageView) findViewById(R.id.lf_dynamics_real_person);
            deleteView = (ImageView) findViewById(R.id.lf_dynamics_delete);
            genderView = (ImageView) findViewById(R.id.lf_dynamics_gender);
            ageView = (TextView) findViewById(R.id.lf_dynamics_age);
            distanceView = (TextView) findViewById(R.id.lf_dynamics_timestamp_distance);
            mediaList = (RecyclerView) findViewById(R.id.lf_dynamics_media);
            commentCountView = (TextView) findViewById(R.id.lf_dynamics_comment);
            praiseIconView = (ImageView) findViewById(R.id.lf_dynamics_praise_iv);
            praiseCountView = (TextView) findViewById(R.id.lf_dynamics_praise_tv);
            privateChatView = (LinearLayout) findViewById(R.id.private_chat_view);
            topicLabel = (TopicViewLabel) findViewById(R.id.lf_dynamics_topic_label);
            // Sets the grey style once here; setData changes only the topic label's text, tag and
            // visibility.
            topicLabel.applyStyle(TopicViewLabel.TopicLabelStyle.STYLE_GREY, false);

            // 个人主页
            praiseLayout = (LinearLayout) findViewById(R.id.lf_dynamics_praise_ly);
            commentLayout = (LinearLayout) findViewById(R.id.lf_dynamics_comment_ly);
            distanceViewV2 = (TextView) findViewById(R.id.lf_dynamics_timestamp_distance_v2);
            commentCountViewV2 = (TextView) findViewById(R.id.lf_dynamics_comment_v2);
            praiseIconViewV2 = (ImageView) findViewById(R.id.lf_dynamics_praise_iv_v2);
            praiseCountViewV2 = (TextView) findViewById(R.id.lf_dynamics_praise_tv_v2);
            // 代码添加contentView
            addContentView();

            mRootView.setOnClickListener(onClickListener);
            headView.setOnClickListener(onClickListener);
            commentView.setOnClickListener(onClickListener);
            praiseView.setOnClickListener(onClickListener);
            privateChatView.setOnClickListener(onClickListener);
            deleteView.setOnClickListener(onClickListener);
            praiseLayout.setOnClickListener(onClickListener);
            commentLayout.setOnClickListener(onClickListener);
            topicLabel.setOnClickListener(onClickListener);
            // Registers the shared listener on this view as well. A tap reaches a branch only if
            // this view's id matches one of the ids checked in onClick.
            setOnClickListener(onClickListener);
            // Gives every media item 14dp above it, 3dp on the left and right, and nothing below.
            // This decoration is local and is added only once, so it stays on the list for the
            // life of the view, underneath any spacing decoration added later.
            DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL) {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    IpChange ipChange = $ipChange;
                    if(!AndroidInstantRuntime.support(ipChange,"10196")){
                        outRect.top = UIUtil.dip2px(14);
                        outRect.bottom = 0;
                        outRect.left = UIUtil.dip2px(3);
                        outRect.right = UIUtil.dip2px(3);
                    }else{
                        ipChange.ipc$dispatch("10196",new Object[]{this,outRect,view,parent,state});
                    }
                }
            };

            decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lf_dyc_divider));
            mediaList.addItemDecoration(decoration);
        }else{
            ipChange.ipc$dispatch("9821",new Object[]{this,context});
        }

    }

    /**
     * Index 1 places the text right after mRootView's first child in the inflated layout, so a
     * change to the order of children in that layout moves the text.
     */
    private void addContentView(){
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9829")) {
            LinearLayout.LayoutParams layoutParams;
            contentView = new CollapsibleTextView(getContext());
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            if (mRootView != null) {
                mRootView.addView(contentView, 1, layoutParams);
            }

            // Tapping the text opens the detail page, the same as tapping the root.
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"10316")) {
                        ipChange.ipc$dispatch("10316",new Object[]{this,v});
                        return;
                    }
                    openDynamicDetail();
                }
            });
        }else{
            ipChange.ipc$dispatch("9829",new Object[]{this});
        }
    }

    /**
     * Binds one post. The order is: text, topic, real-person tag, page-mode bar, then media by
     * item subclass. Every visibility is set on both branches, so a recycled view does not keep
     * state from the item it showed before.
     */
    public void setData(BaseDynamicsItem data) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9833")){
            // A null item returns at once and leaves the previous binding, including dynamicsItem,
            // unchanged.
            if (data == null) return;

            // setData runs again each time the view is reused. The isRegistered check stops a
            // second registration, which EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            this.dynamicsItem = data;
            //加载文字逻辑
            if (TextUtils.isEmpty(dynamicsItem.content)) {
                // With no text, the text view is hidden but the media list is still shown.
                UIUtil.setGone(true,contentView);
                mediaList.setVisibility(View.VISIBLE);
            } else {
                UIUtil.setGone(false,contentView);
                String originalContent = dynamicsItem.content;
                // Making the list visible here resets a list that was hidden for a post with the
                // marker; the marker check below can hide it again.
                mediaList.setVisibility(View.VISIBLE);
                //判断文字内容是否有[NOIMAGE]标识
                if (originalContent.length()>=9 &&
                        originalContent.substring(originalContent.length()-9).equals("[NOIMAGE]")) {
                    //没有图片，隐藏recyclerview
                    originalContent = originalContent.substring(0,originalContent.length()-9);
                    // Example: the content "hi[NOIMAGE]" has 11 characters, substring(2) equals
                    // the 9-character marker, so the text becomes "hi" and the media list is
                    // hidden. The length check of at least 9 keeps substring from failing on
                    // shorter text.
                    mediaList.setVisibility(View.GONE);
                }
                // Splits the text into cell items and builds a spannable from them, using the
                // collapsible view's inner text view from getDesc() as the target.
                List<BaseCellItem> contentItems = DagoChatContentSplit.splitText(originalContent);
                SpannableStringBuilder sb = DagoChatContentSplit.parseContent(contentView.getDesc(),
                        contentItems);
                contentView.setCollapsibleText(sb, TextView.BufferType.NORMAL);
                // Expanding via "more" does not expand the text in place here; it opens the detail
                // page.
                contentView.setOnMoreClickListener(new CollapsibleTextView.OnMoreClickListener() {
                    @Override
                    public void onClick() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange,"10286")) {
                            ipChange.ipc$dispatch("10286",new Object[]{this});
                            return;
                        }
                        openDynamicDetail();
                    }
                });
            }

            // The label is shown only when the topic exists and has both a non-empty name and a
            // non-empty id. The topic object is stored as the view's tag so that onTopicLabelClick
            // can read it back from the tapped view.
            if (dynamicsItem.topic != null && !TextUtils.isEmpty(dynamicsItem.topic.topicName) && !TextUtils.isEmpty(dynamicsItem.topic.topicId)) {
                topicLabel.setTopicName(dynamicsItem.topic.topicName);
                topicLabel.setTag(dynamicsItem.topic);
                topicLabel.setVisibility(View.VISIBLE);
            } else {
                topicLabel.setVisibility(View.GONE);
            }
            //是否是真人显示头标
            if (DeviceUtil.isRealPersonEnabled()) {
                if (1 == dynamicsItem.realPerson) {
                    mRealPersonTagView.setVisibility(View.VISIBLE);
                } else {
                    mRealPersonTagView.setVisibility(View.GONE);
                }
            } else {
                mRealPersonTagView.setVisibility(View.GONE);
            }

            // Personal-page mode hides the author header, because on that page the author is
            // already known, and uses the second bar. Every other page key uses the header and the
            // first bar.
            if (isPersonalPage()) {
                setPersonalPageData(data);
                headView.setVisibility(View.GONE);
                barV1Layout.setVisibility(View.GONE);
                barV2Layout.setVisibility(View.VISIBLE);
            } else {
                setCirclePageData(data);
                headView.setVisibility(View.VISIBLE);
                barV1Layout.setVisibility(View.VISIBLE);
                barV2Layout.setVisibility(View.GONE);
            }

            if (data instanceof DynamicsPicTextItem) {
                // Pictures are built from the small-picture URLs. The large URLs are used only
                // later, by openImagePager.
                setPhotoData(dynamicsItem.smallPic);
            } else if (data instanceof DynamicsVideoItem) {
                setShortVideoData(data);
            } else if (data instanceof DynamicsReplayItem) {
                setReplayData(data);
            }

        }else{
            ipChange.ipc$dispatch("9833",new Object[]{this,data});
        }

    }

    /**
     * 是否是个人主页
     */
    private boolean isPersonalPage() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9835")){
            // This check and the two below use exact equals against fixed keys, so a key that
            // differs only in case matches none of them.
            return mPageFrom.equals("personal_page");
        }else{
            return (Boolean) ipChange.ipc$dispatch("9835",new Object[]{this});
        }
    }

    /**
     * 是否是推荐页
     */
    private boolean isRecommendPage() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9844")){
            // True only for the key that mPageFrom starts with; openers of profile pages use it to
            // decide whether to send the avatar tracking event.
            return mPageFrom.equals("recommend_page");
        }else{
            return (Boolean) ipChange.ipc$dispatch("9844",new Object[]{this});
        }
    }

    /**
     * 是否是关注页
     */
    private boolean isAttentionPage() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9854")){
            // Only the attention page sends the tracking events for video start, video tap and
            // image tap.
            return mPageFrom.equals("attention_page");
        }else{
            return (Boolean) ipChange.ipc$dispatch("9854",new Object[]{this});
        }

    }

    /**
     * Fills the author header and the first action bar: avatar, nick, gender badge, age, time and
     * distance, counts, like icon, and either a live-room badge or the online dot.
     */
    private void setCirclePageData(BaseDynamicsItem data) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9868")){
            // Loads the avatar through the universal image loader with the round option set that
            // the shared tool class provides.
            ImageLoader.getInstance().displayImage(data.avatarUrl, mAvatarView, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());

            mNickView.setText(data.nick);

            // Only the exact string "0" gets the men's badge; any other value, null included, gets
            // the female badge.
            if ("0".equals(data.gender)) {
                genderLayout.setBackgroundResource(R.drawable.lf_bg_gender_men);
                genderView.setImageResource(R.drawable.lf_attention_icon_male);
            } else {
                genderLayout.setBackgroundResource(R.drawable.lf_bg_gender_female);
                genderView.setImageResource(R.drawable.lf_attention_icon_female);
            }

            // An empty or null age hides the age text instead of showing a blank field.
            if (TextUtils.isEmpty(data.age)) {
                ageView.setVisibility(View.GONE);
            } else {
                ageView.setVisibility(View.VISIBLE);
                ageView.setText(data.age);
            }

            // Null parts become empty strings. Example: "2h" and "1km" give "2h·1km"; if only "2h"
            // is present the text is "2h"; if both are missing the text is empty. The separator is
            // added only when both parts are present.
            String timeStamp = data.publishTime == null ? "" : data.publishTime;
            String distance = data.distance == null ? "" : data.distance;
            if (!TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(distance)) {
                distanceView.setText(timeStamp + "·" + distance);
            } else {
                distanceView.setText(timeStamp + distance);
            }

            commentCountView.setText(data.commentNum);
            praiseCountView.setText(data.praiseNum);
            // The icon shows the item's like flag as it was bound; applyPraiseSuccess changes it
            // after a successful like.
            if (data.isPraise) {
                praiseIconView.setImageResource(R.drawable.lf_dynamics_praise_on);
            } else {
                praiseIconView.setImageResource(R.drawable.lf_dynamics_praise_off);
            }

            // When a room is present, "video" and "voice"/"audio" each apply their own header
            // frame, badge background, animated image, label and text color. Both hide the online
            // dot, because the live badge takes its place.
            if(data.roomVO !=null){
                if(data.roomVO.roomType != null){
                    if(TextUtils.equals(data.roomVO.roomType,"video")){
                        headerFrame.setBackground(getResources().getDrawable(R.drawable.lf_dyc_bg_att_header));
                        liveStatusLayout.setBackground(getResources().getDrawable(R.drawable.lf_dyc_live_room_live_status));
                        livingImageView.setLivingImgUrl("https://img.example/live_status_video.apng");
                        liveStatusView.setText("直播中");
                        liveStatusView.setTextColor(Color.BLACK);
                        onlineView.setVisibility(View.GONE);

                        livingImageView.setVisibility(View.VISIBLE);
                        headerFrame.setVisibility(View.VISIBLE);
                        liveStatusLayout.setVisibility(View.VISIBLE);
                    }else if(TextUtils.equals(data.roomVO.roomType,"voice") || TextUtils.equals(data.roomVO.roomType,"audio")){
                        headerFrame.setBackground(getResources().getDrawable(R.drawable.lf_dyc_bg_att_header_chat_together));
                        liveStatusLayout.setBackground(getResources().getDrawable(R.drawable.lf_dyc_live_room_live_status_chat_together));
                        livingImageView.setLivingImgUrl("https://img.example/live_status_voice.apng");
                        liveStatusView.setText("热聊中");
                        liveStatusView.setTextColor(Color.WHITE);
                        onlineView.setVisibility(View.GONE);

                        livingImageView.setVisibility(View.VISIBLE);
                        headerFrame.setVisibility(View.VISIBLE);
                        liveStatusLayout.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // Without a room, only the online dot depends on the online flag. The live image
                // is set to INVISIBLE, which keeps its space, while the frame and badge are set to
                // GONE in both branches.
                if(data.online){
                    onlineView.setVisibility(View.VISIBLE);

                    headerFrame.setVisibility(View.GONE);
                    livingImageView.setVisibility(View.INVISIBLE);
                    liveStatusLayout.setVisibility(View.GONE);
                } else{
                    onlineView.setVisibility(View.GONE);
                    headerFrame.setVisibility(View.GONE);
                    livingImageView.setVisibility(View.INVISIBLE);
                    liveStatusLayout.setVisibility(View.GONE);
                }
            }
        }else{
            ipChange.ipc$dispatch("9868",new Object[]{this,data});
        }

    }

    /**
     * Fills the second bar only: time and distance, the delete icon, the like icon and the two
     * counts. The avatar and nick stay unset because the header is hidden in this mode.
     */
    private void setPersonalPageData(BaseDynamicsItem data) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9878")){
            // Builds the time and distance text with the same rules as the first bar.
            String timeStamp = data.publishTime == null ? "" : data.publishTime;
            String distance = data.distance == null ? "" : data.distance;
            if (!TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(distance)) {
                distanceViewV2.setText(timeStamp + "·" + distance);
            } else {
                distanceViewV2.setText(timeStamp + distance);
            }

            // The delete/more icon appears only when the logged-in user's id equals the post's
            // ytid. getUserID() must not return null, because equals is called on it.
            if (UserInfo.getInstance().getUserID().equals(dynamicsItem.ytid)) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }

            if (data.isPraise) {
                praiseIconViewV2.setImageResource(R.drawable.lf_dynamics_praise_on);
            } else {
                praiseIconViewV2.setImageResource(R.drawable.lf_dynamics_praise_off);
            }

            commentCountViewV2.setText(data.commentNum);
            praiseCountViewV2.setText(data.praiseNum);
        }else{
            ipChange.ipc$dispatch("9878",new Object[]{this,data});
        }

    }

    /**
     * Rebuilds the picture grid: a new adapter, a column count from the picture count, and the
     * spacing decoration replaced.
     */
    private void setPhotoData(List<String> photoList) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9886")){
            // A null or empty list gives zero items, which createLayoutManager treats as the
            // three-column case.
            List<DynamicsPicTextItem> media = buildPicItems(photoList);
            mediaAdapter = new DynamicsMediaAdapter(media);
            mediaAdapter.setMediaActionListener(mediaActionListener);
            mediaList.setLayoutManager(createLayoutManager(media.size()));
            // Earlier spacing is always removed, and new spacing is added only for more than one
            // image. A single image relies on the divider decoration added in initView.
            mediaList.removeItemDecoration(itemDecoration);
            if (media.size() > 1) {
                mediaList.addItemDecoration(createItemDecoration(media.size()));
            }
            mediaList.setAdapter(mediaAdapter);
        }else {
            ipChange.ipc$dispatch("9886",new Object[]{this,photoList});
        }
    }

    /**
     * Wraps each URL in its own DynamicsPicTextItem, keeping the order and setting only the small
     * photo. A null or empty input returns an empty list, never null.
     */
    private List<DynamicsPicTextItem> buildPicItems(List<String> photoList) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9892")){
            List<DynamicsPicTextItem> picData = new ArrayList<>();
            if (photoList != null && !photoList.isEmpty()) {
                for (String url : photoList) {
                    DynamicsPicTextItem item = new DynamicsPicTextItem();
                    item.setSmallPhoto(url);
                    picData.add(item);
                }
            }
            return picData;
        }else{
            return (List<DynamicsPicTextItem>) ipChange.ipc$dispatch("9892",new Object[]{this,photoList});
        }
    }

    /**
     * Chooses the column count from the number of pictures: 1 gives one column, 2 or 4 give two
     * columns (a 2x1 or 2x2 grid), and any other count gives three. Example: 5 pictures make three
     * columns, filled as 3 then 2.
     */
    private GridLayoutManager createLayoutManager(int size) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9897")){
            GridLayoutManager gridLayoutManager;
            if (1 == size) {
                gridLayoutManager = new GridLayoutManager(getContext(), 1);
            } else if (2 == size || 4 == size) {
                gridLayoutManager = new GridLayoutManager(getContext(), 2);
            } else {
                gridLayoutManager = new GridLayoutManager(getContext(), 3);
            }
            return gridLayoutManager;
        }else{
            return (GridLayoutManager) ipChange.ipc$dispatch("9897",new Object[]{this,size});
        }
    }

    /**
     * Uses the same column rule as createLayoutManager for 2 and 4, and three columns otherwise;
     * the spacing is 10 with the last flag false. It is stored in itemDecoration so the next bind
     * can remove it. setPhotoData calls it only for more than one picture.
     */
    private GridSpacingItemDecoration createItemDecoration(int size) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9904")){

            if (size==2 || size==4) {
                itemDecoration = new GridSpacingItemDecoration(2,10,false);
            } else {
                itemDecoration = new GridSpacingItemDecoration(3,10,false);
            }
            return itemDecoration;
        }else{
            return (GridSpacingItemDecoration) ipChange.ipc$dispatch("9904",new Object[]{this,size});
        }

    }

    /**
     * Shows the single video in a one-column list. The old spacing decoration is removed so that
     * grid gaps from an earlier picture post do not carry over.
     */
    private void setShortVideoData(BaseDynamicsItem data) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9907")){
            if (data != null) {
                mediaAdapter = new DynamicsMediaAdapter(wrapVideoList(data));
                mediaAdapter.setMediaActionListener(mediaActionListener);
                mediaAdapter.setMediaActionCallback(new DynamicsMediaAdapter.MediaActionCallback() {
                    @Override
                    public void onPlayStart() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange,"9709")) {
                            ipChange.ipc$dispatch("9709",new Object[]{this});
                            return;
                        }
                        if(isAttentionPage()){
                            UTPageDynamic utPageDynamic = UTPageDynamic.getInstance();
                            utPageDynamic.setPageFrom(mPageFrom);
                            ServiceLocator.getService(IUTService.class).send(utPageDynamic.getDynamicDetailTypeEntity(
                                    2101,
                                    new SocialParamsBuilder()
                                            .setScm("")
                                            .setBid(dynamicsItem != null ? dynamicsItem.bid : "")
                                            .setGuestId(dynamicsItem != null ? dynamicsItem.ytid : "")
                                            .build()));
                        }
                    }

                    @Override
                    public void onPlayEnd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange,"9713")) {
                            ipChange.ipc$dispatch("9713",new Object[]{this});
                        }
                    }
                });
                mediaList.removeItemDecoration(itemDecoration);
                mediaList.setLayoutManager(createLayoutManager(1));
                mediaList.setAdapter(mediaAdapter);
            }
        }else{
            ipChange.ipc$dispatch("9907",new Object[]{this,data});
        }

    }

    /**
     * The cast requires a DynamicsVideoItem; setData calls setShortVideoData only after an
     * instanceof check for that type.
     */
    private List<DynamicsVideoItem> wrapVideoList(BaseDynamicsItem data) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9912")){
            List<DynamicsVideoItem> dynamicsVideoItems = new ArrayList<>();
            dynamicsVideoItems.add((DynamicsVideoItem)data);
            return dynamicsVideoItems;
        }else{
            return (List<DynamicsVideoItem>) ipChange.ipc$dispatch("9912",new Object[]{this,data});
        }
    }

    /**
     * Starts or stops playback on the holder at adapter position 0, which is the only item in
     * video mode. If that holder is not laid out yet, or is not a DynamicsMediaViewHolder, for
     * example in picture mode, nothing happens.
     */
    public void setVideoPlaying(boolean isPlaying) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9919")){
            RecyclerView.ViewHolder holder = mediaList.findViewHolderForAdapterPosition(0);
            if (holder instanceof DynamicsMediaViewHolder) {
                DynamicsMediaViewHolder mediaHolder = (DynamicsMediaViewHolder) holder;
                if (isPlaying) {
                    mediaHolder.startPlay(mediaHolder.itemView, 0);
                } else {
                    mediaHolder.stopPlay(mediaHolder.itemView, 0);
                }
            }
        }else{
            ipChange.ipc$dispatch("9919",new Object[]{this,isPlaying});
        }
    }

    /**
     * Replaces whatever text setData bound with a fixed replay label, since this runs last in
     * setData. No MediaActionCallback is set, so replays send no play-start tracking.
     */
    private void setReplayData(BaseDynamicsItem data) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9957")){
            contentView.setCollapsibleText("发布了一条直播回放", TextView.BufferType.NORMAL);

            mediaAdapter = new DynamicsMediaAdapter(wrapReplayList(data));
            mediaList.removeItemDecoration(itemDecoration);
            mediaAdapter.setMediaActionListener(mediaActionListener);
            mediaList.setLayoutManager(createLayoutManager(1));
            mediaList.setAdapter(mediaAdapter);
        }else{
            ipChange.ipc$dispatch("9957",new Object[]{this,data});
        }

    }

    /**
     * The cast requires a DynamicsReplayItem; it is reached only after the instanceof check in
     * setData.
     */
    private List<DynamicsReplayItem> wrapReplayList(BaseDynamicsItem data) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9984")){
            List<DynamicsReplayItem> replayItems = new ArrayList<>();
            replayItems.add((DynamicsReplayItem)data);
            return replayItems;
        }else{
            return (List<DynamicsReplayItem>) ipChange.ipc$dispatch("9984",new Object[]{this,data});
        }
    }

    /**
     * Returns without action for a null context or an empty id. Chatting with oneself shows a
     * toast instead. Otherwise it opens an ACTION_VIEW intent built from a conversation URI with
     * the target id appended.
     */
    private static void startPrivateChat(Context context, String ytid) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9991")){
            if (context == null || TextUtils.isEmpty(ytid)) return;

            if (TextUtils.equals(ytid, UserInfo.getInstance().getUserID())) {
                ToastUtil.showCenterToast(context, "只能向Ta发起聊天！");
                return;
            }

            Uri uri = Uri.parse("garbeto://conversation?conversationType=1&targetYtid=" + ytid);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }else{
            ipChange.ipc$dispatch("9991",new Object[]{context,ytid});
        }
    }

    /**
     * Logged-out users are sent to login and the tap is dropped. Otherwise the topic is read from
     * the tag set in setData, the topic list page is opened with its id and name through an
     * EventBus protocol event, and then the tap is tracked.
     */
    private void onTopicLabelClick(View v) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"9997")){
            boolean isLogin = ServiceLocator.getService(ILogin.class).isLogin();
            if (!isLogin) {
                ServiceLocator.getService(ILogin.class).login(getContext());
                return;
            }

            DynamicsTopicModel topic = (DynamicsTopicModel) v.getTag();
            // A label without a tag, which setData never leaves visible, ends here before anything
            // is posted or tracked.
            if (topic == null) return;

            Map<String, String> urlParamsMap = new HashMap<>();
            urlParamsMap.put(LinkConstants.TOPIC_ID, topic.topicId);
            urlParamsMap.put(LinkConstants.TOPIC_NAME, topic.topicName);

            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://topic_dynamic_list_page", urlParamsMap));

            trackTopicClick();
        }else{
            ipChange.ipc$dispatch("9997",new Object[]{this,v});
        }
    }

    /**
     * Login is checked first. The dialog and its delete listener are created only once; later taps
     * reuse them. The dialog is shown only when it is not already added and the context is a
     * FragmentActivity. Any exception from creating or showing it is printed rather than thrown to
     * the click.
     */
    private void showMoreSettingDialog() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10002")){
            boolean isLogin = ServiceLocator.getService(ILogin.class).isLogin();
            if (!isLogin) {
                ServiceLocator.getService(ILogin.class).login(getContext());
                return;
            }

            try {
                if (moreSettingDialog == null) {
                    moreSettingDialog = DynamicsMoreSettingDialog.newInstance(true);
                    moreSettingDialog.setActionListener(new DynamicsMoreSettingDialog.OnMoreActionListener() {
                        @Override
                        public void onDeleteClicked(boolean isMine) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"10256")) {
                                ipChange.ipc$dispatch("10256",new Object[]{this,isMine});
                                return;
                            }
                            // The network is checked before the confirmation is shown, so an
                            // offline user gets a toast and never sees the confirm dialog.
                            if (!NetWorkUtil.isNetworkConnected(getContext())) {
                                ToastUtil.showToast(getContext(), "网络连接失败，请稍后重试");
                                return;
                            }
                            showDeleteConfirmDialog();
                        }
                    });
                }
                if (!moreSettingDialog.isAdded()) {
                    if (getContext() != null) {
                        if (getContext() instanceof FragmentActivity) {
                            FragmentManager fragmentManager = ((FragmentActivity)getContext()).getSupportFragmentManager();
                            moreSettingDialog.show(fragmentManager,"DynamicsMoreSettingDialog");
                        }
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            ipChange.ipc$dispatch("10002",new Object[]{this});
        }

    }

    /**
     * The confirm button dismisses the dialog, starts the delete request and sends the delete
     * tracking event right away, before the result is known. Cancel only dismisses.
     */
    private void showDeleteConfirmDialog() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10007")){
            PegasusAlertDialog.ShowAlertDialog(getContext(),
                    "确定要删除内容吗?",
                    "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"9719")) {
                                ipChange.ipc$dispatch("9719",new Object[]{this,dialog,which});
                                return;
                            }
                            dialog.dismiss();
                            deleteDynamics();
                            ServiceLocator.getService(IUTService.class).send(UTPageDynamicDetail.getInstance().getDynamicDetailDeleteEntity(
                                    2101,
                                    new SocialParamsBuilder()
                                            .setScm("")
                                            .setBid(dynamicsItem != null ? dynamicsItem.bid : "")
                                            .setGuestId(dynamicsItem != null ? dynamicsItem.ytid : "")
                                            .build()));
                        }
                    },
                    "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"10304")) {
                                ipChange.ipc$dispatch("10304",new Object[]{this,dialog,which});
                                return;
                            }
                            dialog.dismiss();
                        }
                    }
            );
        }else{
            ipChange.ipc$dispatch("10007",new Object[]{this});
        }

    }

    /**
     * Shows a waiting dialog and sends the delete request with the post's bid and type turned into
     * strings. Each of the three result paths closes the waiting dialog, so it does not stay on
     * screen after the request finishes.
     */
    private void deleteDynamics() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10012")){
            WaitingProgressDialog.show(getContext(), "正在删除,请稍等...", true, true);
            HashMap<String, String> params = new HashMap<>();
            // The empty-string concatenation turns a null bid or type into the text "null" rather
            // than failing.
            params.put("dataId", "" + dynamicsItem.bid);
            params.put("dataType", "" + dynamicsItem.type);
            LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.feed.delete", params, true, new LFMtopRequestListner() {
                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"9664")) {
                        ipChange.ipc$dispatch("9664",new Object[]{this,requestType,mtopResponse,objectExt});
                        return;
                    }
                    super.onSystemError(requestType, mtopResponse, objectExt);
                    ToastUtil.showToast(getContext(), "删除失败");
                    WaitingProgressDialog.close();
                }

                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object objectExt) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"9670")) {
                        ipChange.ipc$dispatch("9670",new Object[]{this,requestType,mtopResponse,mtopBaseOutDo,objectExt});
                        return;
                    }
                    super.onSuccess(requestType, mtopResponse, mtopBaseOutDo, objectExt);
                    // Success needs the return code "SUCCESS"; any other code counts as a failure.
                    // On success a DeleteDynamicsEvent with the item's position and type 1 is
                    // posted, and the list that owns this view can use it to remove the row.
                    if (mtopResponse.getRetCode().equals("SUCCESS")) {
                        ToastUtil.showToast(getContext(), "删除成功");
                        WaitingProgressDialog.close();
                        DynamicEvents.DeleteDynamicsEvent event = new DynamicEvents.DeleteDynamicsEvent(dynamicsItem.position);
                        event.setType(1);
                        EventBus.getDefault().post(event);
                        LogUtil.i("delete_dynamic_position: " + dynamicsItem.position);
                    } else {
                        ToastUtil.showToast(getContext(), "删除失败");
                        WaitingProgressDialog.close();
                    }
                }

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"9675")) {
                        ipChange.ipc$dispatch("9675",new Object[]{this,requestType,mtopResponse,objectExt});
                        return;
                    }
                    super.onError(requestType, mtopResponse, objectExt);
                    ToastUtil.showToast(getContext(), "删除失败");
                    WaitingProgressDialog.close();
                }
            });
        }else{
            ipChange.ipc$dispatch("10012",new Object[]{this});
        }

    }

    /**
     * EventBus delivers methods with this name on the main thread. Because setData registers this
     * view, it also receives its own delete event, but it only logs the position.
     */
    public void onEventMainThread(DynamicEvents.DeleteDynamicsEvent event) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10018")){
            LogUtil.i("delete_dynamic_position: " + event.position);
        }else{
            ipChange.ipc$dispatch("10018",new Object[]{this,event});
        }
    }

    /**
     * Public, so code outside the view can trigger it too. For a room with a non-empty URL and
     * liveStatus 1, the room is opened through a protocol event, with the URL also copied into the
     * new-protocol field when that switch is on. In every other case, including a missing room,
     * the author's profile is opened.
     */
    public void onHeadClick() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10021")){
            boolean isLogin = ServiceLocator.getService(ILogin.class).isLogin();
            if (!isLogin) {
                ServiceLocator.getService(ILogin.class).login(getContext());
                return;
            }
            if (dynamicsItem != null) {
                if(dynamicsItem.roomVO!=null){
                    if(!TextUtils.isEmpty(dynamicsItem.roomVO.roomUrl) && dynamicsItem.roomVO.liveStatus == 1){
                        AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(getContext(),dynamicsItem.roomVO.roomUrl);
                        if (ProtocolUtil.isNewProtocolEnabled()) {
                            appProtocolEvent.newProtocalStr = dynamicsItem.roomVO.roomUrl;
                        }
                        EventBus.getDefault().post(appProtocolEvent);
                    }else {
                        gotoUserDetailPage(dynamicsItem.ytid);
                    }
                }else{
                    gotoUserDetailPage(dynamicsItem.ytid);
                }

            }
        }else{
            ipChange.ipc$dispatch("10021",new Object[]{this});
        }
    }

    /**
     * An empty id opens nothing and sends nothing. Otherwise the profile is opened through an
     * inner-protocol event keyed by the user id, and the avatar tracking event is sent only on the
     * recommend page.
     */
    private void gotoUserDetailPage(String userId) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10050")){
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("intent.user_id_personalpage", userId);
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://personalpage", params));
            if (isRecommendPage()) {
                UTPageDynamic utPageDynamic = UTPageDynamic.getInstance();
                utPageDynamic.setPageFrom(mPageFrom);
                ServiceLocator.getService(IUTService.class).send(utPageDynamic.getDynamicAvatarEntity(
                        2101,
                        new SocialParamsBuilder()
                                .setScm("")
                                .setBid(dynamicsItem != null ? dynamicsItem.bid : "")
                                .setGuestId(dynamicsItem != null ? dynamicsItem.ytid : "")
                                .build()));
            }
        }else{
            ipChange.ipc$dispatch("10050",new Object[]{this,userId});
        }

    }

    /**
     * Drops a repeat tap within 1000 ms. Example: a tap at 5000 is accepted, a tap at 5600 is
     * dropped (600 < 1000), and a tap at 6100 is accepted. The large and small URL lists are
     * passed together, with the tapped index as the start page.
     */
    private void openImagePager(View view, int position) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10053")){
            if (System.currentTimeMillis() - mLastTime < 1000) {
                return;
            }
            mLastTime = System.currentTimeMillis();
            // On API 21 and above, the tapped cell is used for a shared-element transition named
            // after its position. This casts the context to Activity, so the view must be created
            // with an Activity context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity)getContext(), view,String.valueOf(position));
                FanWallImagePagerActivity.startAtIndexWithOptions(getContext(), ((ArrayList)dynamicsItem.bigPic), ((ArrayList)dynamicsItem.smallPic), position, options);
            } else {
                FanWallImagePagerActivity.startAtIndex(getContext(), ((ArrayList)dynamicsItem.bigPic), ((ArrayList)dynamicsItem.smallPic), position);
            }
            if(isAttentionPage()){
                UTPageDynamic utPageDynamic = UTPageDynamic.getInstance();
                utPageDynamic.setPageFrom(mPageFrom);
                ServiceLocator.getService(IUTService.class).send(utPageDynamic.getDynamicDetailTypeEntity(
                        2101,
                        new SocialParamsBuilder()
                                .setScm("")
                                .setBid(dynamicsItem != null ? dynamicsItem.bid : "")
                                .setGuestId(dynamicsItem != null ? dynamicsItem.ytid : "")
                                .build()));
            }
        }else{
            ipChange.ipc$dispatch("10053",new Object[]{this,view,position});
        }

    }

    /**
     * Logged-out users only get the login screen. Otherwise the detail helper is prepared before
     * entering, the item is converted to the detail page's model, and the detail tracking event is
     * sent with the item's position, or 0 when no item is bound.
     */
    private void openDynamicDetail() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10059")){
            boolean isLogin = ServiceLocator.getService(ILogin.class).isLogin();
            if (!isLogin) {
                ServiceLocator.getService(ILogin.class).login(getContext());
                return;
            }
            DynamicDetailHelper.getInstance().prepare(getContext());
            DynamicDetailHelper.getInstance().enterDetail(getContext(), toGraphicObject(dynamicsItem), EnterDynamicDetailWay.Default);

            UTPageDynamic utPageDynamic = UTPageDynamic.getInstance();
            utPageDynamic.setPageFrom(mPageFrom);
            ServiceLocator.getService(IUTService.class).send(utPageDynamic.getDynamicDetailEntity(
                    2101,
                    new SocialParamsBuilder()
                            .setScm("")
                            .setBid(dynamicsItem != null ? dynamicsItem.bid : "")
                            .setGuestId(dynamicsItem != null ? dynamicsItem.ytid : "")
                            .build(),
                    dynamicsItem != null ? dynamicsItem.position : 0));
        }else{
            ipChange.ipc$dispatch("10059",new Object[]{this});
        }

    }

    /**
     * Copies the fields the detail page needs. bid and praiseNum go through parseLongOrZero, so
     * text that is missing or not a number becomes 0 instead of throwing; the integer fields go
     * through ValueUtils.toInt. extraFlag is 1 in personal-page mode and 0 otherwise.
     */
    private FansWallGraphicObject toGraphicObject(BaseDynamicsItem item) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10066")){
            FansWallGraphicObject object = new FansWallGraphicObject();
            object.anchorId = item.yid;
            object.playUrl = item.playUrl;
            object.videoBizStatus = ValueUtils.toInt(item.videoBizStatus);
            object.setBid(parseLongOrZero(item.bid));
            object.setType(ValueUtils.toInt(item.type));
            object.dataType = ValueUtils.toInt("");
            object.roomId = item.roomId;
            object.programId = item.ytid;
            object.liked = item.isPraise;
            object.ln = parseLongOrZero(item.praiseNum);
            object.position = item.position;
            object.nFurl = item.coverUrl;
            object.extraFlag = isPersonalPage() ? 1:0;
            return object;
        }else{
            return (FansWallGraphicObject) ipChange.ipc$dispatch("10066",new Object[]{this,item});
        }
    }

    /**
     * Example: "42" gives 42; null or "" gives 0 without parsing; "1.2k" throws
     * NumberFormatException inside, which is caught and printed, so the result is 0.
     */
    private long parseLongOrZero(String text) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10071")){
            long result = 0;
            if (!TextUtils.isEmpty(text)) {
                try {
                    result = Long.parseLong(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }else{
            return (Long) ipChange.ipc$dispatch("10071",new Object[]{this,text});
        }
    }

    /**
     * Opens the item's playUrl through a protocol event on EventBus, then sends the detail-type
     * tracking event only on the attention page.
     */
    private void onVideoClick() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10077")){
            AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(getContext(),dynamicsItem.playUrl);
            EventBus.getDefault().post(appProtocolEvent);

            if(isAttentionPage()){
                UTPageDynamic utPageDynamic = UTPageDynamic.getInstance();
                utPageDynamic.setPageFrom(mPageFrom);
                ServiceLocator.getService(IUTService.class).send(utPageDynamic.getDynamicDetailTypeEntity(
                        2101,
                        new SocialParamsBuilder()
                                .setScm("")
                                .setBid(dynamicsItem != null ? dynamicsItem.bid : "")
                                .setGuestId(dynamicsItem != null ? dynamicsItem.ytid : "")
                                .build()));
            }
        }else{
            ipChange.ipc$dispatch("10077",new Object[]{this});
        }

    }

    /**
     * Shows a short fixed toast for the media type mapped to it in mediaActionListener.
     */
    private void showPlayToast() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10081")){
            Toast.makeText(getContext(), "点击播放短视频", Toast.LENGTH_SHORT).show();
        }else{
            ipChange.ipc$dispatch("10081",new Object[]{this});
        }
    }

    /**
     * Logged-out users are sent to login. A comment tap does nothing unless itemClickCallback was
     * set. When it is set, it opens the detail page, which sends its own detail event, and then
     * also sends the comment event.
     */
    private void onCommentClick() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10084")){
            boolean isLogin = ServiceLocator.getService(ILogin.class).isLogin();
            if (!isLogin) {
                ServiceLocator.getService(ILogin.class).login(getContext());
                return;
            }
            if (itemClickCallback != null) {
                openDynamicDetail();

                UTPageDynamic utPageDynamic = UTPageDynamic.getInstance();
                utPageDynamic.setPageFrom(mPageFrom);
                ServiceLocator.getService(IUTService.class).send(utPageDynamic.getDynamicCommentEntity(
                        2101,
                        new SocialParamsBuilder()
                                .setScm("")
                                .setBid(dynamicsItem != null ? dynamicsItem.bid : "")
                                .setGuestId(dynamicsItem != null ? dynamicsItem.ytid : "")
                                .build()));

            }
        }else{
            ipChange.ipc$dispatch("10084",new Object[]{this});
        }

    }

    /**
     * A like request is sent only when the item is not liked yet; a tap on an already liked item
     * does nothing on the server. The like tracking event below is sent on every logged-in tap
     * either way.
     */
    private void onPraiseClick() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10090")){
            boolean isLogin = ServiceLocator.getService(ILogin.class).isLogin();
            if (!isLogin) {
                ServiceLocator.getService(ILogin.class).login(getContext());
                return;
            }

            if (!dynamicsItem.isPraise) {
                // Captures the item the like was made for. If this view is bound to another post
                // before the response arrives, only that earlier item's flag is set and the UI now
                // showing the other post is left alone.
                final BaseDynamicsItem praisedItem = dynamicsItem;
                Map<String, String> params = new HashMap<>();
                params.put("dataId", dynamicsItem.bid);
                params.put("dataType", dynamicsItem.type);
                params.put("anchorId", dynamicsItem.ytid);
                // The request is an asynchronous request through the DSL net client, with the post
                // id, type and author id. If the client returns no request, nothing is sent and no
                // error is shown.
                INetRequest request = Dsl.getService(INetClient.class).createRequestWithMTop("mtop.youku.laifeng.community.like.publish", "1.0", params, false, false);
                if (request != null) {
                    request.async(new INetCallback() {
                        @Override
                        public void onFinish(INetResponse response) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"9693")) {
                                ipChange.ipc$dispatch("9693",new Object[]{this,response});
                                return;
                            }
                            // The response may arrive off the main thread, so the UI update is
                            // posted with runOnUiThread. That happens only when the context is an
                            // Activity; otherwise a success changes nothing on screen.
                            if ("SUCCESS".equals(response.getRetCode())) {
                                if(getContext() != null){
                                    if(getContext() instanceof Activity){
                                        ((Activity)getContext()).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                IpChange ipChange = $ipChange;
                                                if (AndroidInstantRuntime.support(ipChange,"9734")) {
                                                    ipChange.ipc$dispatch("9734",new Object[]{this});
                                                    return;
                                                }
                                                if (praisedItem != dynamicsItem) {
                                                    praisedItem.isPraise = true;
                                                    return;
                                                }
                                                applyPraiseSuccess();
                                            }
                                        });
                                    }
                                }

                            } else {
                                // A non-success response shows the server's message as a toast; a
                                // transport error shows the error code.
                                ToastUtil.showToast(getContext(), response.getRetMessage());
                            }
                            LogUtil.i("PersonalDynamicsItemVie", "praiseDynamics onFinish: " + response.getRetMessage());
                        }
                    }, new INetError() {
                        @Override
                        public void onError(String retCode) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"10159")) {
                                ipChange.ipc$dispatch("10159",new Object[]{this,retCode});
                                return;
                            }
                            ToastUtil.showToast(getContext(), retCode);
                            LogUtil.e("PersonalDynamicsItemVie", "praiseDynamics onError: " + retCode);
                        }
                    });
                }
            }
            UTPageDynamic utPageDynamic = UTPageDynamic.getInstance();
            utPageDynamic.setPageFrom(mPageFrom);
            ServiceLocator.getService(IUTService.class).send(utPageDynamic.getDynamicLikeEntity(
                    2101,
                    new SocialParamsBuilder()
                            .setScm("")
                            .setBid(dynamicsItem != null ? dynamicsItem.bid : "")
                            .setGuestId(dynamicsItem != null ? dynamicsItem.ytid : "")
                            .build()));

        }else{
            ipChange.ipc$dispatch("10090",new Object[]{this});
        }
    }

    /**
     * Marks the item as liked and shows the count plus one in the bar for the current mode.
     * Example: "41" shows "42", and an empty or non-numeric count shows "1". The animated image is
     * loaded first, and after 800 ms the icon is replaced with the static liked image.
     */
    private void applyPraiseSuccess() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10095")){
            dynamicsItem.isPraise = true;
            if (isPersonalPage()) {
                    praiseCountViewV2.setText(String.valueOf(parseLongOrZero(dynamicsItem.praiseNum)+1));
                    Phenix.instance().load("https://img.example/praise_anim.png").into(praiseIconViewV2);
                    praiseIconViewV2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"9786")) {
                                ipChange.ipc$dispatch("9786",new Object[]{this});
                                return;
                            }
                            praiseIconViewV2.setImageResource(R.drawable.lf_dynamics_praise_on);
                        }
                    }, 800);
                } else {
                    praiseCountView.setText(String.valueOf(parseLongOrZero(dynamicsItem.praiseNum)+1));
                    Phenix.instance().load("https://img.example/praise_anim.png").into(praiseIconView);
                    praiseIconView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"9601")) {
                                ipChange.ipc$dispatch("9601",new Object[]{this});
                                return;
                            }
                            praiseIconView.setImageResource(R.drawable.lf_dynamics_praise_on);
                        }
                    }, 800);
                }

        }else{
            ipChange.ipc$dispatch("10095",new Object[]{this});
        }
    }

    /**
     * Setting a non-null callback is what allows comment taps to open the detail page; see
     * onCommentClick.
     */
    public void setDynamicsItemClickCallBack(DynamicsItemClickCallback callBack) {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10099")){
            this.itemClickCallback = callBack;
        }else{
            ipChange.ipc$dispatch("10099",new Object[]{this,callBack});
        }
    }

    /**
     * The two topic page keys use the topic-page tracking events; every other page uses the
     * general topic-click event. It is called only after a successful topic jump, so
     * dynamicsItem.topic is set at that point.
     */
    private void trackTopicClick() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10105")){
            if (mPageFrom.equals("topic_new_page") || mPageFrom.equals("topic_recommend_page")) {
                //话题页面使用话题页埋点
                trackTopicPage();
            } else {
                sendTopicClickTrack();
            }
        }else{
            ipChange.ipc$dispatch("10105",new Object[]{this});
        }
    }

    /**
     * Recommended-topic and new-topic pages each send their own event with the author id and topic
     * id. Any other key sends nothing, and trackTopicClick never calls this with another key.
     */
    private void trackTopicPage() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10110")){
            UTPageTopic utPageTopic = UTPageTopic.getInstance();
            if (mPageFrom.equals("topic_recommend_page")) {
                ServiceLocator.getService(IUTService.class).send(utPageTopic.getCommendTopicEntity(
                        2101,
                        new SocialParamsBuilder()
                                .setScm("")
                                .setGuestId(dynamicsItem.ytid)
                                .setTopicId(dynamicsItem.topic.topicId)
                                .build()));
            } else if (mPageFrom.equals("topic_new_page")) {
                ServiceLocator.getService(IUTService.class).send(utPageTopic.getNewTopicEntity(
                        2101,
                        new SocialParamsBuilder()
                                .setScm("")
                                .setGuestId(dynamicsItem.ytid)
                                .setTopicId(dynamicsItem.topic.topicId)
                                .build()));
            }
        }else{
            ipChange.ipc$dispatch("10110",new Object[]{this});
        }

    }

    /**
     * Sends the general topic-click event with mPageFrom as the page, plus the author and topic
     * ids.
     */
    private void sendTopicClickTrack() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10118")){
            UTPageDynamic utPageDynamic = UTPageDynamic.getInstance();
            utPageDynamic.setPageFrom(mPageFrom);
            ServiceLocator.getService(IUTService.class).send(utPageDynamic.getTopicClickEntity(
                    2101,
                    new SocialParamsBuilder()
                            .setScm("")
                            .setGuestId(dynamicsItem.ytid)
                            .setTopicId(dynamicsItem.topic.topicId)
                            .build()));
        }else{
            ipChange.ipc$dispatch("10118",new Object[]{this});
        }
    }

    /**
     * Unregisters from EventBus when the view leaves the window. Registration comes back only
     * through the next setData call, so a view that is attached again without being rebound gets
     * no events.
     */
    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if(!AndroidInstantRuntime.support(ipChange,"10124")){
            super.onDetachedFromWindow();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }else{
            ipChange.ipc$dispatch("10124",new Object[]{this});
        }
    }
}
