/*
 * Shows the header of a post's detail screen: the author's avatar, name, gender and age, time and
 * distance, a follow button, the post text with its topic cells, a media grid of pictures or a
 * replay, live or online status, and like and comment counts. bindItem fills the views from one
 * BaseDynamicsItem and stores it. The click handlers, the follow callback and the report methods
 * later read that stored item, so bindItem must run before any of them. One shared click listener
 * routes taps by view id, and media taps come through the adapter's listener. The follow state
 * lives in mAttentionState, which drives the follow button, and most navigation is posted as
 * EventBus events or intents.
 */
package com.youku.laifeng.ugc.widget;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.commonwidget.LivingImageView;
import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;
import com.youku.laifeng.baselib.commonwidget.follow.FollowManager;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageDynamicDetail;
import com.youku.laifeng.baselib.ut.params.SocialParamsBuilder;
import com.youku.laifeng.baselib.utils.DeviceUtil;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.ProtocolUtil;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IUserPageActivity;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.activity.FanWallImagePagerActivity;
import com.youku.laifeng.ugc.decoration.GridSpacingItemDecoration;
import com.youku.laifeng.ugc.detailHead.DynamicsMediaAdapter;
import com.youku.laifeng.ugc.detailHead.callback.DynamicsItemClickCallBack;
import com.youku.laifeng.ugc.detailHead.item.BaseDynamicsItem;
import com.youku.laifeng.ugc.detailHead.item.DynamicsPicTextItem;
import com.youku.laifeng.ugc.detailHead.item.DynamicsReplayItem;
import com.youku.laifeng.ugc.detailHead.model.DynamicsTopicModel;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.DagoChatContentSplit;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.BaseCellItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every constructor inflates the layout and wires the listeners. Nothing item-specific is shown
 * until bindItem is called.
 */
public class DynamicsDetailsHeadView extends LinearLayout {

    /**
     * Each method first asks AndroidInstantRuntime.support whether $ipChange handles its key. If
     * it does, the call and its arguments are forwarded to ipc$dispatch and the local body is
     * skipped. The anonymous classes below each carry their own field of the same kind.
     */
    private static transient IpChange $ipChange;
    /**
     * Kept from the constructor. attention casts it to Activity, so following from this view needs
     * an Activity context.
     */
    private Context mContext;

    private TextView commentText;
    private LinearLayout privateChatView;

    private LinearLayout praiseView;
    private ImageView praiseImageView;
    private TextView praiseText;

    private ImageView mBackView;
    private ImageView moreView;
    private RelativeLayout headerViewGroup;

    private ImageView mAvatarView;
    private ImageView onlineView;
    private RelativeLayout headerLayout;

    private RelativeLayout liveStatusLayout;
    private TextView liveStatusText;
    private LivingImageView livingImageView;

    private TextView mNickView;

    private RelativeLayout genderLayout;
    private ImageView genderView;

    private TextView ageText;
    private TextView attentionView;

    private ImageView mRealPersonTagView;

    private TextView timestampText;
    private TextView mContextTextView;
    private RecyclerView mediaRecyclerView;

    private GridSpacingItemDecoration itemDecoration;

    private DynamicsMediaAdapter mediaAdapter;
    private DynamicsItemClickCallBack clickCallBack;
    /**
     * Time in milliseconds of the last accepted image tap, used by onImageClick to drop taps that
     * come within one second of it.
     */
    private long mLastTime = 0;
    /**
     * 1 means the author is followed, and any other value means not followed. bindItem sets it,
     * and so do updateAttentionState and the follow request callback.
     */
    private int mAttentionState;
    private TextView topicLabelView;

    /**
     * Null until the first non-null bindItem call. Most handlers dereference it, so they rely on a
     * bind having happened.
     */
    private BaseDynamicsItem dynamicsItem;

    /**
     * The adapter reports a media type string. "14" opens the replay and "1" opens the tapped
     * picture at its index. Any other type does nothing.
     */
    private DynamicsMediaAdapter.OnItemClickListener mediaItemClickListener = new DynamicsMediaAdapter.OnItemClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onItemClick(View view, String mediaType, int index) {
            if (AndroidInstantRuntime.support($ipChange, "30638")) {
                $ipChange.ipc$dispatch("30638", new Object[]{this, view, mediaType, index});
            } else {
                if (("14").equals(mediaType)) {
                    onReplayClick();
                } else if (("1").equals(mediaType)) {
                    onImageClick(view, index);
                }
            }
        }
    };
    /**
     * Routes each tap by the clicked view's id. The root view is registered too, and its taps act
     * only if its id equals one of the ids below.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            if (AndroidInstantRuntime.support($ipChange, "30600")) {
                $ipChange.ipc$dispatch("30600", new Object[]{this, v});
            } else {
                if (v.getId() == R.id.dynamics_back_new) {
                    onBackClick();
                } else if (v.getId() == R.id.dynamics_more) {
                    onMoreClick();
                } else if (v.getId() == R.id.details_praise_view) {
                    onPraiseClick();
                } else if (v.getId() == R.id.private_chat_view) {
                    // The chat target is the item's ytid, not its yid.
                    startPrivateChat(getContext(), dynamicsItem.ytid);
                } else if (v.getId() == R.id.header_view_group_relativelayout) {
                    onHeaderClick();
                } else if (v.getId() == R.id.lf_topic_label) {
                    onTopicClick(v);
                }else if(v.getId() == R.id.dynamics_attention){
                    attention();
                }
            }
        }
    };

    /**
     * Returns silently on a null context or an empty id. If the target equals the current user's
     * id, it shows a toast and stops. Otherwise it builds a conversation URI with the id appended
     * and starts a VIEW intent for it, so some activity must handle that scheme.
     */
    private static void startPrivateChat(Context context, String targetYtid) {

        if (AndroidInstantRuntime.support($ipChange, "30391")) {
            $ipChange.ipc$dispatch("30391", new Object[]{context, targetYtid});
        } else {
            if (context == null || TextUtils.isEmpty(targetYtid)) {
                return;
            }

            if (TextUtils.equals(targetYtid, UserInfo.getInstance().getUserID())) {
                ToastUtil.showCenterToast(context, "只能向Ta发起聊天！");
                return;
            }

            Uri formatIntent = Uri.parse("garbeto://conversation?conversationType=1&targetYtid=" + targetYtid);
            context.startActivity(new Intent(Intent.ACTION_VIEW, formatIntent));
        }
    }

    public DynamicsDetailsHeadView(Context context) {
        this(context, null);
    }

    public DynamicsDetailsHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so initView runs once per instance whichever
     * constructor is used.
     */
    public DynamicsDetailsHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "30345")) {
            $ipChange.ipc$dispatch("30345", new Object[]{this, context});
        } else {
            mContext = context;
            // With attachToRoot set to true, the inflated children become children of this
            // LinearLayout. That is why the findViewById calls below can find them on this view.
            LayoutInflater.from(context).inflate(R.layout.lf_detail_dynamics, this, true);
            praiseView = (LinearLayout) findViewById(R.id.details_praise_view);
            privateChatView = (LinearLayout) findViewById(R.id.private_chat_view);
            mBackView = (ImageView) findViewById(R.id.dynamics_back_new);
            moreView = (ImageView) findViewById(R.id.dynamics_more);
            headerViewGroup = (RelativeLayout) findViewById(R.id.header_view_group_relativelayout);
            mAvatarView = (ImageView) findViewById(R.id.dynamics_avatar);
            livingImageView = (LivingImageView) findViewById(R.id.iv_living_img);
            onlineView = (ImageView) findViewById(R.id.lf_dynamics_online);
            headerLayout = (RelativeLayout) findViewById(R.id.headerView_relativelayout);
            liveStatusLayout = (RelativeLayout) findViewById(R.id.live_status_relativelayout);
            liveStatusText = (TextView) findViewById(R.id.tv_live_status);
            mNickView = (TextView) findViewById(R.id.dynamics_nick);
            genderLayout = (RelativeLayout) findViewById(R.id.dynamics_gender_fl);
            genderView = (ImageView) findViewById(R.id.dynamics_gender);
            ageText = (TextView) findViewById(R.id.dynamics_age);
            attentionView = (TextView) findViewById(R.id.dynamics_attention);
            mRealPersonTagView = (ImageView) findViewById(R.id.dynamics_real_person);
            timestampText = (TextView) findViewById(R.id.dynamics_timestamp_distance);
            mContextTextView = (TextView) findViewById(R.id.dynamics_text);
            mediaRecyclerView = (RecyclerView) findViewById(R.id.dynamics_media);
            commentText = (TextView) findViewById(R.id.dynamics_comment);
            praiseImageView = (ImageView) findViewById(R.id.dynamics_praise_iv);
            praiseText = (TextView) findViewById(R.id.dynamics_praise_tv);
            topicLabelView = (TextView) findViewById(R.id.lf_topic_label);
            // All the clickable children share onClickListener, which tells them apart by id.
            praiseView.setOnClickListener(onClickListener);
            privateChatView.setOnClickListener(onClickListener);
            mBackView.setOnClickListener(onClickListener);
            moreView.setOnClickListener(onClickListener);
            headerViewGroup.setOnClickListener(onClickListener);
            topicLabelView.setOnClickListener(onClickListener);
            attentionView.setOnClickListener(onClickListener);
            setOnClickListener(onClickListener);
        }
    }

    public void bindItem(BaseDynamicsItem dynamicsItem, StickyNavLayoutV2.HeadContentListener layout) {
        if (AndroidInstantRuntime.support($ipChange, "30346")) {
            $ipChange.ipc$dispatch("30346", new Object[]{this, dynamicsItem, layout});
        } else {
            // A null item changes nothing and skips the head-content callback at the end. layout
            // itself is used without a null check.
            if (dynamicsItem == null) {
                return;
            }
            this.dynamicsItem = dynamicsItem;
            ImageLoader.getInstance().displayImage(dynamicsItem.avatarUrl,mAvatarView, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
            mNickView.setText(dynamicsItem.nick);
            // Only the exact string "0" picks the men style. Any other value, null included, gets
            // the women style.
            if (("0").equals(dynamicsItem.gender)) {
                genderLayout.setBackgroundResource(R.drawable.lf_bg_gender_men);
                genderView.setImageResource(R.drawable.lf_dynamics_men);
            } else {
                genderLayout.setBackgroundResource(R.drawable.lf_bg_gender_women);
                genderView.setImageResource(R.drawable.lf_dynamics_women);
            }

            ageText.setText(dynamicsItem.age);
            // Null parts become empty strings, and the separator is used only when both are
            // present. For example, "5m" and "1km" give "5m·1km", "5m" with null gives "5m", and
            // two nulls give "".
            String time = dynamicsItem.publishTime == null ? "" : dynamicsItem.publishTime;
            String distance = dynamicsItem.distance == null ? "" : dynamicsItem.distance;
            if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(distance)) {
                timestampText.setText(time + "·" + distance);
            } else {
                timestampText.setText(time + distance);
            }

            // For empty text, only the text view is hidden, and the media list keeps its current
            // visibility.
            if (TextUtils.isEmpty(dynamicsItem.content)) {
                UIUtil.setGone(true, mContextTextView);
            } else {
                UIUtil.setGone(false, mContextTextView);
                String content = dynamicsItem.content;
                // The list is made visible first, so that a trailing marker in the text can hide
                // it again just below.
                mediaRecyclerView.setVisibility(VISIBLE);
                //文案末尾的[NOIMAGE]（9个字）表示不显示图片，展示前需要去除该标识
                if (content.length() >= 9 && content.substring(content.length() - 9).equals("[NOIMAGE]")) {
                    // For example, "hello[NOIMAGE]" (14 chars) becomes "hello". Content that is
                    // exactly "[NOIMAGE]" becomes empty text, with the list hidden.
                    content = content.substring(0, content.length() - 9);
                    mediaRecyclerView.setVisibility(GONE);
                }
                // The text is split into cells, which may include topic cells, and rendered as
                // spans into the text view.
                List<BaseCellItem> topicList = DagoChatContentSplit.splitText(content);
                SpannableStringBuilder stringBuilder = DagoChatContentSplit.parseContent(mContextTextView, topicList);
                mContextTextView.setText(stringBuilder);
            }

            // The real-person tag needs both the device-level switch and realPerson equal to 1.
            // Otherwise it is hidden.
            if (DeviceUtil.isRealPersonEnabled()) {
                if (1 == dynamicsItem.realPerson) {
                    mRealPersonTagView.setVisibility(VISIBLE);
                }else {
                    mRealPersonTagView.setVisibility(GONE);
                }
            }else {
                mRealPersonTagView.setVisibility(GONE);
            }

            // Attention values 1 and 3 count as followed. Any other value, for example 2 or 0,
            // counts as not followed.
            if(1 == dynamicsItem.attention || 3 == dynamicsItem.attention){
                mAttentionState = 1;
            }else {
                mAttentionState = 0;
            }

            // On the current user's own post, the follow button is hidden. It is shown only when
            // the author is not followed. Because that branch always passes 0 to
            // setAttentionButton, the visible button reads as "follow".
            if (!TextUtils.isEmpty(dynamicsItem.yid) && dynamicsItem.yid.equals(UserInfo.getInstance().getUserID())) {
                attentionView.setVisibility(GONE);
            } else if(1 != mAttentionState) {
                setAttentionButton(mAttentionState);
                attentionView.setVisibility(VISIBLE);
            }else {
                attentionView.setVisibility(GONE);
            }
            // A topic needs both a name and an id. The model is stored as the view's tag so that
            // onTopicClick can read it back. A topic named "music" shows as "#music".
            if(dynamicsItem.topic != null && !TextUtils.isEmpty(dynamicsItem.topic.topicName) && !TextUtils.isEmpty(dynamicsItem.topic.topicId)) {
                topicLabelView.setText(String.format("#%s", dynamicsItem.topic.topicName));
                topicLabelView.setTag(dynamicsItem.topic);
                topicLabelView.setVisibility(VISIBLE);
            }else {
                topicLabelView.setVisibility(GONE);
            }

            // The counts are strings and are shown as given.
            commentText.setText(dynamicsItem.commentNum);
            praiseText.setText(dynamicsItem.praiseNum);
            // When isPraise is false, the image view keeps whatever it already shows.
            if (dynamicsItem.isPraise) {
                praiseImageView.setImageResource(R.drawable.lf_dynamics_praise_on);
            }
            // With a room, "video" and "voice"/"audio" types switch the header to the live
            // styling, each with its own background, animated icon, label and text color. A null
            // or different type leaves the header views as they were. Without a room, the live
            // indicators are made INVISIBLE, not GONE, so they keep their space, and only the
            // online dot depends on the item.
            if(null != dynamicsItem.roomVO) {
                if (dynamicsItem.roomVO.roomType != null) {
                    if (TextUtils.equals(dynamicsItem.roomVO.roomType,"video")) {
                        headerLayout.setBackground(getResources().getDrawable(R.drawable.lf_dyc_bg_att_header));
                        liveStatusLayout.setBackground(getResources().getDrawable(R.drawable.lf_dyc_live_room_live_status));
                        livingImageView.setLivingImgUrl("https://img.alicdn.com/imgextra/i1/O1CN01K9gAde29U6wYV8zSO_!!6000000008070-54-tps-42-42.apng");
                        liveStatusText.setText("直播中");
                        liveStatusText.setTextColor(Color.BLACK);
                        onlineView.setVisibility(View.GONE);
                        livingImageView.setVisibility(View.VISIBLE);
                        liveStatusLayout.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(dynamicsItem.roomVO.roomType,"voice") || TextUtils.equals(dynamicsItem.roomVO.roomType,"audio")) {
                        //语音房
                        headerLayout.setBackground(getResources().getDrawable(R.drawable.lf_dyc_bg_att_header_chat_together));
                        liveStatusLayout.setBackground(getResources().getDrawable(R.drawable.lf_dyc_live_room_live_status_chat_together));
                        livingImageView.setLivingImgUrl("https://img.alicdn.com/imgextra/i1/O1CN01dPG1HO1DRb42m0STl_!!6000000000213-54-tps-42-42.apng");
                        liveStatusText.setText("热聊中");
                        liveStatusText.setTextColor(Color.WHITE);
                        onlineView.setVisibility(View.GONE);
                        livingImageView.setVisibility(View.VISIBLE);
                        liveStatusLayout.setVisibility(View.VISIBLE);

                    }
                }
            }else {
                if (dynamicsItem.online) {
                    onlineView.setVisibility(View.VISIBLE);
                    headerLayout.setBackground(null);
                    livingImageView.setVisibility(View.INVISIBLE);
                    liveStatusLayout.setVisibility(View.INVISIBLE);
                } else {
                    onlineView.setVisibility(View.GONE);
                    headerLayout.setBackground(null);
                    livingImageView.setVisibility(View.INVISIBLE);
                    liveStatusLayout.setVisibility(View.INVISIBLE);
                }
            }
            // Picture posts fill the grid from smallPic. Replay posts get a single replay cell.
            // Other item types leave the grid's current adapter in place.
            if (dynamicsItem instanceof DynamicsPicTextItem) {
                setPictures(dynamicsItem.smallPic, layout);
            } else if (dynamicsItem instanceof DynamicsReplayItem) {
                setReplay(dynamicsItem, layout);
            }
            // The host layout is told that the header content changed after every successful bind.
            layout.onHeadContentChanged();
        }
    }

    /**
     * 设置图片内容
     */
    private void setPictures(List<String> pictures, StickyNavLayoutV2.HeadContentListener callback) {
        if (AndroidInstantRuntime.support($ipChange, "30349")) {
            $ipChange.ipc$dispatch("30349", new Object[]{this, pictures, callback});
        } else {
            // A null or empty list returns early, which keeps any adapter and layout manager from
            // an earlier bind.
            if (pictures == null || pictures.isEmpty()) {
                return;
            }
            // A new adapter is built on every call. The head-content callback is passed on to it.
            mediaAdapter = new DynamicsMediaAdapter(buildPicItems(pictures), callback);
            mediaAdapter.setOnItemClickListener(mediaItemClickListener);
            mediaRecyclerView.setLayoutManager(createLayoutManager(pictures.size()));
            // With more than one picture, the decoration stored by the previous call is removed
            // before the new one is added. Without this, spacing would stack up each time the
            // header is rebound.
            if (pictures.size() != 1) {
                mediaRecyclerView.removeItemDecoration(itemDecoration);
                mediaRecyclerView.addItemDecoration(createItemDecoration(pictures.size()));
            }
            mediaRecyclerView.setAdapter(mediaAdapter);

        }
    }

    /**
     * Makes one item per URL, in the same order. An adapter index therefore matches the same index
     * in smallPic and bigPic, which onImageClick relies on.
     */
    private List<DynamicsPicTextItem> buildPicItems(List<String> pictures) {

        if (AndroidInstantRuntime.support($ipChange, "30352")) {
            return (List<DynamicsPicTextItem>) $ipChange.ipc$dispatch("30352", new Object[]{this, pictures});
        } else {
            List<DynamicsPicTextItem> items = new ArrayList<>();
            for (String picture : pictures) {
                DynamicsPicTextItem item = new DynamicsPicTextItem();
                item.setSmallPhoto(picture);
                items.add(item);
            }
            return items;
        }
    }

    /**
     * 根据图片个数创建表格布局
     * 1个被当作特殊情况对待
     * {@link GridSpacingItemDecoration}
     */
    private GridLayoutManager createLayoutManager(int pictureCount) {
        if (AndroidInstantRuntime.support($ipChange, "30355")) {
            return (GridLayoutManager) $ipChange.ipc$dispatch("30355", new Object[]{this, pictureCount});
        } else {
            // 1 picture gives one column. 2 or 4 pictures give two columns, so 2x1 or 2x2. Every
            // other count gives three columns; for example, 5 pictures become a row of 3 and a row
            // of 2.
            if (pictureCount == 1) {
                return new GridLayoutManager(getContext(), 1);
            } else if (pictureCount == 2 || pictureCount == 4) {
                return new GridLayoutManager(getContext(), 2);
            } else {
                return new GridLayoutManager(getContext(), 3);
            }
        }

    }

    /**
     * 根据图片个数创建内间距
     */
    private GridSpacingItemDecoration createItemDecoration(int pictureCount) {
        if (AndroidInstantRuntime.support($ipChange, "30371")) {
            return (GridSpacingItemDecoration) $ipChange.ipc$dispatch("30371", new Object[]{this, pictureCount});
        } else {
            // The span count passed here matches createLayoutManager for the same count. The
            // result is kept in itemDecoration so that the next setPictures call can remove it.
            if (pictureCount == 2 || pictureCount == 4) {
                itemDecoration = new GridSpacingItemDecoration(2, 10, false);
            } else {
                itemDecoration = new GridSpacingItemDecoration(3, 10, false);
            }
            return itemDecoration;
        }

    }

    /**
     * 设置重播内容
     */
    private void setReplay(BaseDynamicsItem replay, StickyNavLayoutV2.HeadContentListener layout) {
        if (AndroidInstantRuntime.support($ipChange, "30379")) {
            $ipChange.ipc$dispatch("30379", new Object[]{this, replay, layout});
        } else {
            // A replay always uses a one-column grid holding just that item, and no item
            // decoration is added.
            mediaAdapter = new DynamicsMediaAdapter(buildReplayItems(replay), layout);

            mediaAdapter.setOnItemClickListener(mediaItemClickListener);
            mediaRecyclerView.setLayoutManager(createLayoutManager(1));
            mediaRecyclerView.setAdapter(mediaAdapter);
        }
    }

    private List<DynamicsReplayItem> buildReplayItems(BaseDynamicsItem replay) {
        if (AndroidInstantRuntime.support($ipChange, "30385")) {
            return (List<DynamicsReplayItem>) $ipChange.ipc$dispatch("30385", new Object[]{this, replay});
        } else {
            List<DynamicsReplayItem> items = new ArrayList<>();
            // The cast holds because bindItem calls setReplay only for DynamicsReplayItem
            // instances.
            items.add((DynamicsReplayItem) replay);
            return items;
        }

    }

    private void onTopicClick(View v){
        if (AndroidInstantRuntime.support($ipChange, "30399")) {
            $ipChange.ipc$dispatch("30399", new Object[]{this, v});
        } else {
            // The tag is the topic model set by bindItem, or null if no topic has ever been bound
            // to the label.
            DynamicsTopicModel topicModel = (DynamicsTopicModel) v.getTag();
            if(topicModel == null){
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put(LinkConstants.TOPIC_ID, topicModel.topicId);
            params.put(LinkConstants.TOPIC_NAME, topicModel.topicName);
            // The topic list page is opened by posting an in-app protocol event with the topic id
            // and name as parameters. The click is then reported.
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://topic_dynamic_list_page", params));
            reportTopicClick();
        }
    }

    public void refreshAttentionView(){
        if (AndroidInstantRuntime.support($ipChange, "30406")) {
            $ipChange.ipc$dispatch("30406", new Object[]{this});
        } else {
            //小屏刷新关注状态
            if(attentionView.getVisibility() == VISIBLE && 1 == mAttentionState){
                attentionView.setVisibility(GONE);
            }
            // This check can't undo the first one, because the first one acts only when the state
            // is 1 and this one only when it isn't. A hidden button is shown again for an
            // unfollowed author, unless the item is unbound, the yid is empty or the author is the
            // current user.
            if(attentionView.getVisibility() == GONE && 1 != mAttentionState) {
                if(null != dynamicsItem && !TextUtils.isEmpty(dynamicsItem.yid) && !dynamicsItem.yid.equals(UserInfo.getInstance().getUserID())){
                    attentionView.setVisibility(VISIBLE);
                }else {
                    attentionView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 刷新关注状态
     * @param userId  被观察者ID
     * @param attentionState  关注状态
     */
    public void updateAttentionState(long userId,int attentionState){

        if (AndroidInstantRuntime.support($ipChange, "30414")) {
            $ipChange.ipc$dispatch("30414", new Object[]{this, userId, attentionState});
        } else {
            // The numeric id is compared as decimal text with yid. For example, 123 matches "123"
            // but not "0123". Only the button's text and background change here, not its
            // visibility. dynamicsItem must already be bound.
            if(String.valueOf(userId).equals(dynamicsItem.yid)){
                mAttentionState = attentionState;
                setAttentionButton(mAttentionState);
            }
        }
    }

    /**
     * Tells the replies apart by request URL, and replies for any other URL are ignored. Both
     * branches parse {"response":{"code":...}}. A malformed body, a missing "response" object or a
     * yid that is not a number all end in the catch and show the data-error toast.
     */
    private FollowCallback<String> mFollowRequestListener = new FollowCallback<String>() {
        private static transient IpChange $ipChange;

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {

            if (AndroidInstantRuntime.support($ipChange, "30532")) {
                $ipChange.ipc$dispatch("30532", new Object[]{this, response});
            } else {
                if (response.url.equals(UrlConfig.getInstance().attentionUrl)) {
                    try {
                        JSONObject jsonObjectModel = new JSONObject(response.responseBody);
                        JSONObject attentionModel = jsonObjectModel.getJSONObject("response");
                        // Only the exact code "SUCCESS" counts. On follow success, the state
                        // becomes 1, the follow event is posted with yid as a long, the relation
                        // extra is set to 2 and the click is reported. Otherwise the server's
                        // message is shown.
                        if (attentionModel.optString("code").equals("SUCCESS")) {
                            mAttentionState = 1;
                            ToastUtil.showToast(mContext, "关注成功");
                            EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(Long.parseLong(dynamicsItem.yid)));
                            ServiceLocator.getService(IUserPageActivity.class).rongCloudAPI_updateRelationIMExtra(dynamicsItem.yid,2);
                            UTAttentionClick();
                        }else {
                            ToastUtil.showToast(mContext, attentionModel.optString("message"));
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(mContext, "服务器数据异常");
                        e.printStackTrace();
                    }
                } else if (response.url.equals(UrlConfig.getInstance().unfollowUrlAlt)) {

                    try {
                        JSONObject jsonObjectModel = new JSONObject(response.responseBody);
                        JSONObject unAttentionModel = jsonObjectModel.getJSONObject("response");
                        // On unfollow success, the state becomes 0, the unfollow event is posted,
                        // the relation extra is set to 0 and the click is reported. No success
                        // toast is shown.
                        if (unAttentionModel.optString("code").equals("SUCCESS")) {
                            mAttentionState = 0;
                            EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(Long.parseLong(dynamicsItem.yid)));
                            ServiceLocator.getService(IUserPageActivity.class).rongCloudAPI_updateRelationIMExtra(dynamicsItem.yid, 0);
                            UTUnAttentionClick();
                        } else {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.lf_notice_network_error));
                        }

                    } catch (Exception e) {
                        ToastUtil.showToast(mContext, "服务器数据异常");
                        e.printStackTrace();
                    }
                }

            }

        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            if (AndroidInstantRuntime.support($ipChange, "30545")) {
                $ipChange.ipc$dispatch("30545", new Object[]{this, response});
            } else {
                // Both request kinds show the same network-error toast on failure, and the state
                // is left unchanged.
                if (response.url.equals(UrlConfig.getInstance().attentionUrl)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.lf_notice_network_error));
                } else if (response.url.equals(UrlConfig.getInstance().unfollowUrlAlt)) {

                    ToastUtil.showToast(mContext, getResources().getString(R.string.lf_notice_network_error));
                }
            }
        }

    };

    /**
     * 动态设置关注按钮的状态
     * @param attentionState 关注状态
     */
    public void setAttentionButton(int attentionState) {
        if (AndroidInstantRuntime.support($ipChange, "30419")) {
            $ipChange.ipc$dispatch("30419", new Object[]{this, attentionState});
        } else {
            // Only 1 gives the followed text and background. Every other value gives the follow
            // look.
            if (1 == attentionState) {
                attentionView.setText("已关注");
                attentionView.setBackgroundResource(R.drawable.lf_bg_dynamics_unattention);
            } else {
                attentionView.setText("关注");
                attentionView.setBackgroundResource(R.drawable.lf_bg_dynamics_attention);
            }
        }
    }

    private void attention(){
        if (AndroidInstantRuntime.support($ipChange, "30422")) {
            $ipChange.ipc$dispatch("30422", new Object[]{this});
        } else {
            // Nothing happens when already followed. The request sends the author's yid as "id"
            // and 0 as "rid". The cast means the view must have been created with an Activity
            // context.
            if (1 != mAttentionState) {
                LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                paramsBuilder.add("id", dynamicsItem.yid);
                paramsBuilder.add("rid", 0);

                Activity activity = (Activity)mContext;
                FollowManager.getInstance().follow(activity,paramsBuilder.build(),mFollowRequestListener);

            }
        }
    }

    private void onBackClick() {

        if (AndroidInstantRuntime.support($ipChange, "30426")) {
            $ipChange.ipc$dispatch("30426", new Object[]{this});
        } else {
            // Finishes the hosting activity only when this view's context is an Activity.
            // Otherwise the tap has no effect.
            Context context = getContext();
            if (context != null && context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * 点击更多按钮
     * <pre>
     *  1.通知回调接口
     *  2.上传UT
     * </pre>
     */
    private void onMoreClick() {
        if (AndroidInstantRuntime.support($ipChange, "30435")) {
            $ipChange.ipc$dispatch("30435", new Object[]{this});
        } else {
            // Without a registered callback, both the notification and the report are skipped.
            // This report uses yid as the guest id.
            if(clickCallBack != null){
                clickCallBack.onMoreClick();
                IUTService utService = ServiceLocator.getService(IUTService.class);
                UTPageDynamicDetail utPageDynamicDetail = UTPageDynamicDetail.getInstance();
                utService.send(utPageDynamicDetail.getDynamicDetailMoreEntity(2101,
                        new SocialParamsBuilder().setScm("")
                                .setBid(dynamicsItem != null ? dynamicsItem.bid : "")
                                .setGuestId(dynamicsItem != null ? dynamicsItem.yid : "")
                                .build()));
            }
        }
    }

    /**
     * 点击头像区域：直播中跳转进房，否则跳转个人页
     */
    public void onHeaderClick() {

        if (AndroidInstantRuntime.support($ipChange, "30447")) {
            $ipChange.ipc$dispatch("30447", new Object[]{this});
        } else {

            // Logged-out users are sent to login, and the tap does nothing else.
            if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                ServiceLocator.getService(ILogin.class).login(getContext());
                return;
            }
            if (dynamicsItem != null) {
                // The room is entered only when it has a non-empty URL and liveStatus is 1.
                // Otherwise the author's personal page opens by ytid. When the new protocol is
                // enabled, the room URL is also copied into newProtocalStr.
                if (dynamicsItem.roomVO != null && !TextUtils.isEmpty(dynamicsItem.roomVO.roomUrl) && dynamicsItem.roomVO.liveStatus == 1) {
                    //点击跳转进房
                    AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(getContext(), dynamicsItem.roomVO.roomUrl);
                    if (ProtocolUtil.isNewProtocolEnabled()) {
                        appProtocolEvent.newProtocalStr = dynamicsItem.roomVO.roomUrl;
                    }
                    EventBus.getDefault().post(appProtocolEvent);
                } else {

                    //点击跳转个人页
                    gotoUserDetailPage(dynamicsItem.ytid);
                }

            }
        }
    }

    private void gotoUserDetailPage(String ytId) {
        if (AndroidInstantRuntime.support($ipChange, "30458")) {
            $ipChange.ipc$dispatch("30458", new Object[]{this, ytId});
        } else {
            // An empty id returns before both the navigation and the report.
            if (TextUtils.isEmpty(ytId)) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("intent.user_id_personalpage", ytId);
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://personalpage", params));

            IUTService utService = ServiceLocator.getService(IUTService.class);
            UTPageDynamicDetail utPageDynamicDetail = UTPageDynamicDetail.getInstance();
            // The avatar report uses ytid as the guest id.
            utService.send(utPageDynamicDetail.getDynamicDetailAvatarEntity(2101,
                    new SocialParamsBuilder().setScm("")
                            .setBid(dynamicsItem != null ? dynamicsItem.bid : "")
                            .setGuestId(dynamicsItem != null ? dynamicsItem.ytid : "")
                            .build()));
        }
    }

    private void onImageClick(View v, int index) {
        if (AndroidInstantRuntime.support($ipChange, "30461")) {
            $ipChange.ipc$dispatch("30461", new Object[]{this, v, index});
        } else {
            // Taps within 1000 ms of the last accepted one are dropped, and only accepted taps
            // move mLastTime. For example, with taps at 5000, 5600 and 6100 ms, the 5600 tap is
            // ignored and the 6100 tap opens the viewer.
            if (System.currentTimeMillis() - mLastTime < 1000) {
                return;
            }
            mLastTime = System.currentTimeMillis();
            // From API 21, a shared-element transition is used, with the tapped view named by its
            // index as a string. This path needs an Activity context. Both paths cast the picture
            // lists to ArrayList.
            if (Build.VERSION.SDK_INT >= 21) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) getContext(), v, String.valueOf(index));
                FanWallImagePagerActivity.startAtIndexWithOptions(getContext(), (ArrayList<String>) dynamicsItem.bigPic, (ArrayList<String>) dynamicsItem.smallPic, index, options);
            } else {
                FanWallImagePagerActivity.startAtIndex(getContext(), (ArrayList<String>) dynamicsItem.bigPic, (ArrayList<String>) dynamicsItem.smallPic, index);
            }
        }
    }

    private void onReplayClick() {
        if (AndroidInstantRuntime.support($ipChange, "30464")) {
            $ipChange.ipc$dispatch("30464", new Object[]{this});
        } else {
            // Posts the item's playUrl as a protocol event for the app to open.
            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getContext(), dynamicsItem.playUrl));
        }
    }

    private void onPraiseClick() {
        if (AndroidInstantRuntime.support($ipChange, "30481")) {
            $ipChange.ipc$dispatch("30481", new Object[]{this});
        } else {
            // Only a post that is not yet liked forwards the tap to the callback. The icon and
            // count change only in showPraise, which this method does not call.
            if(dynamicsItem != null && !dynamicsItem.isPraise) {
                if(clickCallBack != null){
                    clickCallBack.onLikeClick();
                }
            }
        }
    }

    /**
     * <pre>
     *  改变点赞按钮状态
     *  上报UT
     * </pre>
     */
    public void showPraise() {
        if (AndroidInstantRuntime.support($ipChange, "30485")) {
            $ipChange.ipc$dispatch("30485", new Object[]{this});
        } else {
            // Setting isPraise makes later taps on the like button pass nothing to the callback.
            dynamicsItem.isPraise = true;
            // praiseNum is read as a decimal integer, 0 when empty or not a number: "41" is shown
            // as "42". The count in dynamicsItem itself is not updated.
            praiseText.setText(String.valueOf(ValueUtils.toInt(dynamicsItem.praiseNum) + 1));
            // The image loaded first is shown for 800 ms. The delayed task then swaps in the local
            // liked drawable, running on the UI thread through the image view's handler.
            Phenix.instance().load("https://gw.alicdn.com/tfs/TB1QCqQjIieb18jSZFvXXaI3FXa-32-32.png").into(praiseImageView);
            praiseImageView.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {

                    if (AndroidInstantRuntime.support($ipChange, "30161")) {
                        $ipChange.ipc$dispatch("30161", new Object[]{this});
                    } else {
                        praiseImageView.setImageResource(R.drawable.lf_dynamics_praise_on);
                    }
                }
            }, 800);
            // The like report uses ytid as the guest id.
            IUTService utService = ServiceLocator.getService(IUTService.class);
            UTPageDynamicDetail utPageDynamicDetail = UTPageDynamicDetail.getInstance();
            utService.send(utPageDynamicDetail.getDynamicDetailLikeEntity(2101,
                    new SocialParamsBuilder().setScm("")
                            .setBid(dynamicsItem != null ? dynamicsItem.bid : "")
                            .setGuestId(dynamicsItem != null ? dynamicsItem.ytid : "")
                            .build()));
        }
    }


    public void setDynamicsItemClickCallBack(DynamicsItemClickCallBack clickCallBack){
        if (AndroidInstantRuntime.support($ipChange, "30489")) {
            $ipChange.ipc$dispatch("30489", new Object[]{this, clickCallBack});
        } else {
            // Read by onMoreClick and onPraiseClick, and null until set. Each of those checks it
            // before use.
            this.clickCallBack = clickCallBack;
        }
    }

    /**
     * 贴内详情关注上报
     */
    private void UTAttentionClick(){
        if (AndroidInstantRuntime.support($ipChange, "30494")) {
            $ipChange.ipc$dispatch("30494", new Object[]{this});
        } else {
            // Called only after a successful follow reply. It reads ytid from the stored item.
            UTPageDynamicDetail utAttention = UTPageDynamicDetail.getInstance();
            ServiceLocator.getService(IUTService.class).send(utAttention.getDynamicDetailFollowEntity(2101,
                    new SocialParamsBuilder().setScm("").setGuestId(dynamicsItem.ytid).build()));
        }
    }

    /**
     * 贴内详情取消关注上报
     */
    private void UTUnAttentionClick(){
        if (AndroidInstantRuntime.support($ipChange, "30497")) {
            $ipChange.ipc$dispatch("30497", new Object[]{this});
        } else {
            // Called only after a successful unfollow reply, with the same guest-id source as the
            // follow report.
            UTPageDynamicDetail utAttention = UTPageDynamicDetail.getInstance();
            ServiceLocator.getService(IUTService.class).send(utAttention.getDynamicDetailUnFollowEntity(2101,
                    new SocialParamsBuilder().setScm("").setGuestId(dynamicsItem.ytid).build()));
        }
    }

    private void reportTopicClick(){

        if (AndroidInstantRuntime.support($ipChange, "30501")) {
            $ipChange.ipc$dispatch("30501", new Object[]{this});
        } else {
            // Reads dynamicsItem.topic, which is set whenever the tap came from a topic label that
            // bindItem filled from that same item.
            UTPageDynamicDetail utAttention = UTPageDynamicDetail.getInstance();
            ServiceLocator.getService(IUTService.class).send(utAttention.getDynamicDetailTopicEntity(2101,
                    new SocialParamsBuilder().setScm("").setGuestId(dynamicsItem.ytid).setTopicId(dynamicsItem.topic.topicId).build()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "30503")) {
            $ipChange.ipc$dispatch("30503", new Object[]{this});
        } else {
            // Only the superclass's detach handling runs, and no listeners or pending delayed
            // tasks are cleared here.
            super.onDetachedFromWindow();
        }
    }
}
