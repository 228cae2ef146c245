/*
 * Shows one recommended anchor as a card. bindData fills the name, a description chosen by
 * showType, the large avatar and the follow button from a RecommendBean. Tapping the follow button
 * sends an AttentionRequest, and tapping the content opens the anchor's user page or room. Follow
 * changes come back as FollowEvent and UnfollowEvent on EventBus, received only while the view is
 * attached. A matching event updates the button, the bean's isAtted and the AttentionListener.
 * bindData must run before any click or event, because those read anchor.
 */
package com.youku.crazytogether.app.modules.lobby.attention_rcm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.AppRouter;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.lobby.attention_rcm.model.AttentionRequest;
import com.youku.crazytogether.app.modules.lobby.attention_rcm.model.RecommendResult.RecommendBean;
import com.youku.crazytogether.app.modules.lobby.attention_rcm.util.ShowTimeFormatter;
import com.youku.crazytogether.app.modules.livehouse_new.model.event.FollowEvent;
import com.youku.crazytogether.app.modules.livehouse_new.model.event.UnfollowEvent;
import com.youku.crazytogether.app.modules.user.activity.UserPageActivity;
import com.youku.laifeng.libcuteroom.config.RoomParams;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.sword.utils.NumberUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

/**
 * 关注-推荐页主播View
 */

public class AnchorView extends FrameLayout {

    @Bind(R.id.id_iv)
    ImageView mImageView;
    @Bind(R.id.id_tv_name)
    TextView mTextViewName;
    @Bind(R.id.id_tv_desc)
    TextView mTextViewDesc;
    @Bind(R.id.id_iv_right)
    ImageView mImageViewRight;
    @Bind(R.id.bottom_attention_layout)
    LinearLayout mLayoutBottomAttention;
    @Bind(R.id.bottom_attention_imageview)
    ImageView mImageViewBottomAttention;
    @Bind(R.id.bottom_attention_textview)
    TextView mTextBottomAttention;

    /**
     * Card index given to AttentionListener; set by bindData.
     */
    int position;
    RecommendBean anchor;
    AttentionListener attentionListener;

    public AnchorView(Context context) {
        this(context, null);
    }

    public AnchorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.lf_att_recommend_anchor_item_layout, this);
        ButterKnife.bind(this);

        // The layout must give mImageView LinearLayout params or the cast fails. The image is
        // square: screen width minus twice ViewUtils.dp(32). For example, 1080px minus 2×96 gives
        // 888px when dp(32) returns 96.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
        params.height = params.width = getResources().getDisplayMetrics().widthPixels - ViewUtils.dp(32) * 2;
        mImageView.setLayoutParams(params);
    }

    public void bindData(int position, RecommendBean anchor, boolean showSpecialLayout,
                                                         boolean showAudition) {
        this.position = position;
        this.anchor = anchor;
        // mImageViewRight shows only when both flags are true; every other case hides it, so a
        // rebound card drops an old state.
        if(showSpecialLayout) {
            if (showAudition) {
                mImageViewRight.setVisibility(View.VISIBLE);
            } else {
                mImageViewRight.setVisibility(View.GONE);
            }
        } else {
            mImageViewRight.setVisibility(View.GONE);
        }

        // A null or empty nickname shows as blank text.
        mTextViewName.setText(TextUtils.isEmpty(anchor.nickName) ? "" : anchor.nickName);
        // There is no default branch: a showType outside 1–4 leaves mTextViewDesc with its
        // previous text, for example from an earlier bind.
        switch (anchor.showType) {
            case 1:
                mTextViewDesc.setText("开播" + NumberUtils.format(anchor.showTime));
                break;
            case 2:
                mTextViewDesc.setText(ShowTimeFormatter.formatNextShow(anchor.nextShow, anchor.timeStamp));
                break;
            case 3:
                mTextViewDesc.setText(TextUtils.isEmpty(anchor.sign) ? "欢迎来看我的直播" : anchor.sign);
                break;
            case 4:
                // showTitle is set as it stands and may be null, which TextView shows as empty.
                mTextViewDesc.setText(anchor.showTitle);
                break;
        }

        setAttentionUi(anchor.isAtted);
        ImageLoader.getInstance().displayImage(anchor.faceUrlBig, mImageView, LiveBaseApplication.getInstance().getImageOptions());
    }

    /**
     * The followed state disables the button so no second follow can be sent; the unfollowed state
     * enables it again.
     */
    final void setAttentionUi(boolean attented) {
        if(attented) {
            mLayoutBottomAttention.setEnabled(false);
            mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_3);
            mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_yes);
            mTextBottomAttention.setText("已关注");
            mTextBottomAttention.setTextColor(getResources().getColor(R.color.color_9d9e9f));
        } else {
            mLayoutBottomAttention.setEnabled(true);
            mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_2);
            mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_no);
            mTextBottomAttention.setText("关注");
            mTextBottomAttention.setTextColor(getResources().getColor(R.color.color_000000));
        }
    }

    /**
     * Matches by anchorId only, so every attached card for that anchor updates. EventBus calls
     * onEventMainThread methods on the main thread. Requires anchor to be set.
     */
    public void onEventMainThread(UnfollowEvent e) {
        if(e.anchorId == anchor.anchorId) {
            setAttentionUi(false);
            anchor.isAtted = false;
            if(attentionListener != null) {
                attentionListener.onUnattention(position);
            }
        }
    }

    /**
     * Mirrors the unfollow handler with the followed state and onAttention.
     */
    public void onEventMainThread(FollowEvent e) {
        if(e.anchorId == anchor.anchorId) {
            setAttentionUi(true);
            anchor.isAtted = true;
            if(attentionListener != null) {
                attentionListener.onAttention(position);
            }
        }
    }

    @OnClick(R.id.bottom_attention_layout)
    public void att() {
        // The tracking event fires on every tap, even when offline.
        AppRouter.EventTracker.onEvent("home_tab_att_recommend_click_att");
        if(!NetWorkUtil.isNetworkConnected(getContext())) {
            ViewUtils.showToast(getResources().getString(R.string.notice_network_error));
        } else {
            WaitingProgressDialog.show(getContext(), "正在关注...", true, true);
            // Ids are sent as decimal strings, so anchorId 123 becomes "123". AttentionCallback
            // gets this view to act on the result.
            new AttentionRequest().send(anchor.anchorId + "", anchor.roomId + "", new AttentionCallback(this));
        }
    }

    @OnClick(R.id.id_content_layout)
    public void contentClick() {
        // A roomId of 0 means there is no room to enter. When DensityUtils.isEmpty reports link
        // empty, the tap does nothing.
        if(anchor.roomId == 0) {
            UserPageActivity.launch(getContext(), anchor.anchorId);
        } else if(!DensityUtils.isEmpty(anchor.link)) {
            // Without a usable stream list or a nonzero definition, the plain link is entered.
            if(TextUtils.isEmpty(anchor.url_list) || anchor.url_list.equals("[]") || anchor.definition == 0) {
                AppRouter.RoomEnterHelper.enter(getContext(), anchor.link);
            } else {
                // '&' becomes '$' so the list does not split the link's query, and "\\$" is needed
                // because a bare $ in replaceAll is a group reference. Example: link "x?a=1",
                // url_list "u1&u2" and definition 2 give "x?a=1&" + KEY_URL_LIST + "=u1$u2&" +
                // KEY_DEFINITION + "=2".
                String url_list = anchor.url_list.replaceAll("&", "\\$");
                String linkUrl = anchor.link + "&" + RoomParams.KEY_URL_LIST + "=" + url_list + "&" + RoomParams.KEY_DEFINITION + "=" + anchor.definition;
                AppRouter.RoomEnterHelper.enter(getContext(), linkUrl);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts event delivery, also when a detached card is attached again.
        if(!EventBus.getDefault().isRegistered(this)) {
            // Guarded because EventBus rejects registering the same subscriber twice.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops events reaching detached cards and drops the bus's reference to this view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps one listener and replaces any earlier one. With null, events still update the card.
     */
    public void setOnAttentionListener(AttentionListener listener) {
        this.attentionListener = listener;
    }

    public interface AttentionListener {
        void onAttention(int position);
        void onUnattention(int position);
    }
}
