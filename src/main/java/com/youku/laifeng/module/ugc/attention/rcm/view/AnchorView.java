/*
 * Builds one recommended-anchor card from a RecommendBean: the avatar, the name, a description
 * picked by showType, and a follow button. Tapping the follow button sends a follow request
 * through RecommendLogic. Tapping the content area posts an AppProtocolEvent that opens either the
 * user page or the room. Follow state is written onto the bean itself, both from the request
 * callback and from EventBus follow and unfollow events whose target matches the anchor id. Each
 * change is reported to the OnAttentionListener with the card's position. initData must run before
 * any click or event arrives, because every handler dereferences recommendBean.
 */
package com.youku.laifeng.module.ugc.attention.rcm.view;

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
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ugcattention.IAnchorView;
import com.youku.laifeng.module.ugc.attention.R;
import com.youku.laifeng.module.ugc.attention.rcm.model.IRecommendLogic;
import com.youku.laifeng.module.ugc.attention.rcm.model.RecommendAttListener;
import com.youku.laifeng.module.ugc.attention.rcm.model.RecommendLogic;
import com.youku.crazytogether.lobby.components.attention.rcm.model.RecommendResult;
import com.youku.laifeng.module.ugc.attention.rcm.util.RecommendUtil;

import de.greenrobot.event.EventBus;

/**
 * 推荐主播卡 item
 */
public class AnchorView extends FrameLayout implements View.OnClickListener{

    ImageView mImageView;
    TextView mTextViewName;
    TextView mTextViewDesc;
    ImageView mImageViewRight;

    LinearLayout mContentLayout;
    LinearLayout mLayoutBottomAttention;
    ImageView mImageViewBottomAttention;
    TextView mTextBottomAttention;

    /**
     * The bean is the caller's own object, not a copy, and isAtted is written back into it.
     * Whoever passed it in therefore sees the follow state change.
     */
    private RecommendResult.RecommendBean recommendBean;

    private OnAttentionListener mOnAttentionListener;

    /**
     * Index given in initData and echoed unchanged to OnAttentionListener, so the host can tell
     * which card changed.
     */
    private int position;

    public AnchorView(Context context) {
        this(context, null);
    }

    public AnchorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers on EventBus in onAttachedToWindow, and unregisters in
     * onDetachedFromWindow, so the onEventMainThread handlers receive follow and unfollow events
     * posted from anywhere while attached.
     */
    public AnchorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lf_att_recommend_anchor_item_layout, this);
        initView();
    }

    private void initView() {
        mImageView = (ImageView) findViewById(R.id.id_iv);
        mTextViewName = (TextView) findViewById(R.id.id_tv_name);
        mTextViewDesc = (TextView) findViewById(R.id.id_tv_desc);
        mImageViewRight = (ImageView) findViewById(R.id.id_iv_right);
        mLayoutBottomAttention = (LinearLayout) findViewById(R.id.bottom_attention_layout);
        mImageViewBottomAttention = (ImageView) findViewById(R.id.bottom_attention_imageview);
        mTextBottomAttention = (TextView) findViewById(R.id.bottom_attention_textview);
        mContentLayout = (LinearLayout) findViewById(R.id.id_content_layout);

        mTextBottomAttention.setOnClickListener(this);
        mContentLayout.setOnClickListener(this);
    }

    /**
     * The right arrow shows only when isFinalOne and isShowMore are both true. For example (true,
     * false) hides it, and (false, true) hides it too. For the description, a showType of 1 gives
     * "开播" plus a duration formatted from showTime in milliseconds. A showType of 2 gives a date
     * string from nextShow and timeStamp, 3 gives the sign or a default greeting, and 4 gives
     * showTitle. Any other showType leaves the description text as it already was.
     */
    public void initData(int position, RecommendResult.RecommendBean recommendBean, boolean isFinalOne, boolean isShowMore){
        this.position = position;
        this.recommendBean = recommendBean;
        if(isFinalOne){
            if(isShowMore){
                mImageViewRight.setVisibility(View.VISIBLE);
            } else {
                mImageViewRight.setVisibility(View.GONE);
            }
        } else {
            mImageViewRight.setVisibility(View.GONE);
        }
        // A null or empty nickname is shown as blank text rather than passed straight to setText.
        mTextViewName.setText(TextUtils.isEmpty(recommendBean.nickName) ? "" : recommendBean.nickName);
        switch (recommendBean.showType){
            case 1:
                mTextViewDesc.setText("开播" + ShowNumberUtils.calculateShowTimeByMilliseconds(recommendBean.showTime));
                break;
            case 2:
                mTextViewDesc.setText(RecommendUtil.getDisplayDateString(recommendBean.nextShow, recommendBean.timeStamp));
                break;
            case 3:
                mTextViewDesc.setText(TextUtils.isEmpty(recommendBean.sign) ? "欢迎来看我的直播" : recommendBean.sign);
                break;
            case 4:
                mTextViewDesc.setText(recommendBean.showTitle);
                break;
        }
        // The follow button is set from the bean before the image loads, so a reused card never
        // shows a stale follow state.
        setAttentionUi(recommendBean.isAtted);

        ImageLoader.getInstance().displayImage(recommendBean.faceUrlBig, mImageView, LFImageLoaderTools.getInstance().getRectOptionFadeIn());
    }

    /**
     * When followed, both the bottom layout and the label are disabled, so the button cannot be
     * tapped again. The label and background then switch to the done style. Passing false restores
     * the tappable style.
     */
    private void setAttentionUi(boolean isAttention){
        if(isAttention){
            mLayoutBottomAttention.setEnabled(false);
            mTextBottomAttention.setEnabled(false);
            mTextBottomAttention.setText("已关注");
            mTextBottomAttention.setBackgroundResource(R.drawable.lf_bg_button_done);
        } else {
            mLayoutBottomAttention.setEnabled(true);
            mTextBottomAttention.setEnabled(true);
            mTextBottomAttention.setText("关注");
            mTextBottomAttention.setBackgroundResource(R.drawable.lf_bg_button_normal);
        }
    }

    /**
     * Events about other anchors are ignored. On a match, the UI, the bean and then the listener
     * are updated, in that order, so the listener sees a bean that is already consistent.
     */
    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        if(event.mTargetUserId == recommendBean.anchorId){
            setAttentionUi(false);
            recommendBean.isAtted = false;
            if(mOnAttentionListener != null) mOnAttentionListener.unAttSuccess(position);
        }
    }

    //新用户关注此用户结果
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        // Mirror of the unfollow handler. It marks the card followed and reports attSuccess for
        // this position.
        if(event.mTargetUserId == recommendBean.anchorId){
            setAttentionUi(true);
            recommendBean.isAtted = true;
            if(mOnAttentionListener != null) mOnAttentionListener.attSuccess(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Only the follow label and the content layout had this listener
        // attached in initView.
        int i = v.getId();
        if (i == R.id.bottom_attention_textview) {
            att();

        } else if (i == R.id.id_content_layout) {
            contentClick();

        }
    }

    /**
     * The click is logged to analytics before the network check, so taps made while offline are
     * still counted. Offline, the only result is a toast and no request is sent.
     */
    public void att() {
        UTManager.ATTENTION.laifengattentionrecommend_clickfollow();
        LaifengService.getService(IAnchorView.class).attRecommendClick();
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.notice_network_error));
        }
        else {
            // The waiting dialog is closed in both callbacks, success and failure.
            WaitingProgressDialog.show(getContext(), "正在关注...", true, true);
            IRecommendLogic recommendLogic = new RecommendLogic();
            // Ids are sent as strings built by concatenating with "". A new RecommendLogic is
            // created for every tap.
            recommendLogic.attention("" + recommendBean.anchorId, "" + recommendBean.roomId
                    , new RecommendAttListener() {
                        @Override
                        public void attentionSuccess(String msg) {
                            WaitingProgressDialog.close();
                            ToastUtil.showToast(getContext(), msg);
                            // On success the server message is toasted, then the card switches to
                            // followed and tells the host. On failure only the message is shown
                            // and the follow state stays unchanged.
                            setAttentionUi(true);
                            recommendBean.isAtted = true;
                            if(mOnAttentionListener != null) mOnAttentionListener.attSuccess(position);
                        }

                        @Override
                        public void attentionFailed(String msg) {
                            WaitingProgressDialog.close();
                            ToastUtil.showToast(getContext(), msg);
                        }
                    });
        }
    }

    /**
     * A roomId of 0 opens the user page built from anchorId. Otherwise the room link is used, but
     * only if it passes Utils.isNull. If neither branch applies, the tap does nothing.
     */
    public void contentClick() {
        //没有roomid，直接进入用户个人主页
        if(recommendBean.roomId == 0){
            AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(getContext(), LFProtocolUtil.getEnterUserPageProtocol(String.valueOf(recommendBean.anchorId)));
            EventBus.getDefault().post(event);
        }

        else if (!Utils.isNull(recommendBean.link)) {
            LaifengService.getService(IAnchorView.class).attRecommendClickBigPic();
            AppEvents.AppProtocolEvent event;
            // The plain link is used when url_list is empty, is the literal "[]", or definition is
            // 0.
            if(TextUtils.isEmpty(recommendBean.url_list) || recommendBean.url_list.equals("[]") || recommendBean.definition == 0){
                event = new AppEvents.AppProtocolEvent(getContext(), recommendBean.link);
            } else {
                //  将url_list中的“&”替换成“$”
                String videoList = recommendBean.url_list.replaceAll("&", "\\$");
                String linkStr = "?";
                if(!TextUtils.isEmpty(recommendBean.link) && recommendBean.link.contains("?")){
                    linkStr = "&";
                }
                String jumpUrl = recommendBean.link + linkStr + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_VIDEOLIST
                        + "=" + videoList + "&" + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_DEFINITION + "=" + recommendBean.definition;
                event = new AppEvents.AppProtocolEvent(getContext(), jumpUrl);
            }
            EventBus.getDefault().post(event);
            // The portrait click is logged only on the link path, after the event has been posted.
            UTManager.ATTENTION.laifengattentionrecommend_clickportrait();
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
        // Unregisters without the isRegistered guard used on attach. Reattaching registers the
        // card again.
        EventBus.getDefault().unregister(this);
    }

    public void setOnAttentionListener(OnAttentionListener mOnAttentionListener) {
        this.mOnAttentionListener = mOnAttentionListener;
    }

    /**
     * Both callbacks receive the position given in initData.
     */
    public interface OnAttentionListener {
        void attSuccess(int position);
        void unAttSuccess(int position);
    }
}
