/*
 * A card in a recommendation list that shows one anchor and lets the user follow them or open
 * their room or page. initData binds a position and a RecommendResult.RecommendBean, and that bean
 * becomes the card's shared state: clicks read it, while a successful follow and EventBus follow
 * or unfollow events update both the bean and the follow button. onClick sends taps either to
 * attendAnchor, which makes a network follow request, or to openAnchorLink, which posts an
 * AppProtocolEvent. initData must run before any click or event arrives, because those paths use
 * the bean without a null check.
 */
package com.youku.crazytogether.lobby.components.attention.rcm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.attention.rcm.model.AttentionRequest;
import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;
import com.youku.crazytogether.lobby.components.attention.rcm.model.RecommendResult;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ugcattention.IAnchorView;

import de.greenrobot.event.EventBus;

public class AnchorView extends FrameLayout implements View.OnClickListener {

    /**
     * Looked up in initView from the inflated layout; only attentionTextView and contentLayout
     * receive this view as their click listener.
     */
    ImageView mImageView;
    TextView nameView;
    TextView descView;
    ImageView rightArrowView;
    LinearLayout attentionLayout;
    ImageView attentionImageView;
    TextView attentionTextView;
    LinearLayout contentLayout;

    /**
     * Set only by initData and held by reference, so the isAtted writes below change the caller's
     * bean too.
     */
    private RecommendResult.RecommendBean recommendBean;

    private OnAttentionListener attentionListener;
    /**
     * Handed back through OnAttentionListener.attSuccess so the owner can tell which item was
     * followed.
     */
    private int position;


    public AnchorView(Context context) {
        this(context, null);
    }

    public AnchorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation and initView must run before any event can arrive, because the handlers touch the
     * views. Registration happens in onAttachedToWindow and is undone in onDetachedFromWindow.
     */
    public AnchorView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the layout's views as children, which is why
        // findViewById in initView can find them.
        LayoutInflater.from(context).inflate(R.layout.lf_att_recommend_anchor_item_layout, this);
        initView();
    }

    private void initView() {
        mImageView = (ImageView) findViewById(R.id.id_iv);
        nameView = (TextView) findViewById(R.id.id_tv_name);
        descView = (TextView) findViewById(R.id.id_tv_desc);
        rightArrowView = (ImageView) findViewById(R.id.id_iv_right);
        attentionLayout = (LinearLayout) findViewById(R.id.bottom_attention_layout);
        attentionImageView = (ImageView) findViewById(R.id.bottom_attention_imageview);
        attentionTextView = (TextView) findViewById(R.id.bottom_attention_textview);
        contentLayout = (LinearLayout) findViewById(R.id.id_content_layout);
        attentionTextView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);

    }

    /**
     * This changes the enabled state of attentionLayout and attentionTextView. The click listener
     * sits on attentionTextView.
     */
    private void setAttentionUi(boolean isAttention) {
        if (isAttention) {
            attentionLayout.setEnabled(false);
            attentionTextView.setEnabled(false);
            attentionTextView.setText("已关注");
            attentionTextView.setBackgroundResource(R.drawable.lf_bg_button_done);
        } else {
            attentionLayout.setEnabled(true);
            attentionTextView.setEnabled(true);
            attentionTextView.setText("关注");
            attentionTextView.setBackgroundResource(R.drawable.lf_bg_button_normal);
        }
    }

    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        // Ids are compared as longs, and events for any other anchor are ignored, so every card on
        // screen can receive the same event.
        if (event.mTargetUserId == recommendBean.anchorId) {
            setAttentionUi(false);
            recommendBean.isAtted = false;
        }
    }

    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        if (event.mTargetUserId == recommendBean.anchorId) {
            setAttentionUi(true);
            recommendBean.isAtted = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the two views wired in initView reach here; a click from any other view does
        // nothing.
        if (id == R.id.bottom_attention_textview) {
            attendAnchor();
        } else if (id == R.id.id_content_layout) {
            openAnchorLink();
        }
    }

    public void attendAnchor() {
        // Both reports are sent before the network check, so a tap is counted even when offline
        // and no request goes out.
        UTManager.SessionTrack.reportSessionTap2();
        ServiceLocator.getService(IAnchorView.class).attRecommendClick();
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.notice_network_error));
            return;
        }
        // The dialog is closed in both callbacks below.
        WaitingProgressDialog.show(getContext(), "正在关注...", true, true);
        AttentionRequest request = new AttentionRequest();
        // Ids become strings by concatenation; for example, an anchorId of 123 becomes "123".
        request.follow(recommendBean.anchorId + "", recommendBean.roomId + "", new FollowCallback() {
            @Override
            public void onSuccess(String message) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(getContext(), message);
                setAttentionUi(true);
                recommendBean.isAtted = true;
                // The listener is optional, and the UI and the bean are updated whether or not one
                // is set.
                if (attentionListener != null) {
                    attentionListener.attSuccess(position);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure the button and isAtted are left as they were, so the user can tap
                // again.
                WaitingProgressDialog.close();
                ToastUtil.showToast(getContext(), errorMessage);
            }
        });
    }


    public void openAnchorLink() {
        // A roomId of 0 opens the anchor's user page instead of a room, and no click report is
        // sent on this path.
        if (recommendBean.roomId == 0) {
            AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(getContext(), LFProtocolUtil.getEnterUserPageProtocol(String.valueOf(recommendBean.anchorId)));
            EventBus.getDefault().post(event);
            return;
        }
        // When Utils.isNull reports the link as null, the method ends without posting anything.
        if (!Utils.isNull(recommendBean.link)) {
            ServiceLocator.getService(IAnchorView.class).attRecommendClickBigPic();
            // Without a usable stream list or definition, the plain link is opened unchanged.
            if (TextUtils.isEmpty(recommendBean.url_list)
                    || recommendBean.url_list.equals("[]")
                    || recommendBean.definition == 0) {
                AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(getContext(), recommendBean.link);
                EventBus.getDefault().post(event);
                UTManager.SessionTrack.reportSessionTap1();
                return;
            }
            // replaceAll treats $ as special in its replacement, so "\\$" gives a literal $; each
            // & in the list becomes $, so it cannot be read as a separator in the query being
            // appended.
            String url = recommendBean.url_list.replaceAll("&", "\\$");
            // With link "x?id=5", url_list "a&b" and definition 2, the result is "x?id=5&" +
            // URL_LIST + "=a$b&" + DEFINITION + "=2"; without a '?' in the link, "?" is used.
            String con = "?";
            if (!TextUtils.isEmpty(recommendBean.link) && recommendBean.link.contains("?")) {
                con = "&";
            }
            String link = recommendBean.link + con
                    + LinkConstants.URL_LIST + "=" + url + "&"
                    + LinkConstants.DEFINITION + "=" + recommendBean.definition;
            AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(getContext(), link);
            EventBus.getDefault().post(event);
            UTManager.SessionTrack.reportSessionTap1();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts event delivery, also when a detached card is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this call, follow events no longer reach the view until it is attached again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows this card's anchor; the arrow at the right marks the last card when more anchors follow.
     */
    public void initData(int position, RecommendResult.RecommendBean bean, boolean isLast, boolean hasMore) {
        this.position = position;
        this.recommendBean = bean;
        // A null or empty nickname shows as blank text.
        nameView.setText(TextUtils.isEmpty(bean.nickName) ? "" : bean.nickName);
        // The arrow shows only when this card is the last and more anchors exist; in every other
        // case it is GONE.
        rightArrowView.setVisibility(isLast && hasMore ? View.VISIBLE : View.GONE);
        // The button always starts from the bean's stored follow state, which matters when a card
        // is bound to a new bean.
        setAttentionUi(bean.isAtted);
        ImageLoader.getInstance().displayImage(bean.faceUrlBig, mImageView);
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one; null is allowed because
     * the success path checks for it.
     */
    public void setOnAttentionListener(OnAttentionListener attentionListener) {
        this.attentionListener = attentionListener;
    }

    public interface OnAttentionListener {
        void attSuccess(int position);
    }

}
