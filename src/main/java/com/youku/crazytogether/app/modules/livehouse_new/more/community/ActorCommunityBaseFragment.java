/*
 * Base fragment for the community tab, showing a room notice card and a community list and
 * reacting to IM socket events. onViewCreated creates the upstream request helper, binds views,
 * registers on the default EventBus and wires the notice icon; onDestroyView unregisters before
 * unbinding. Loading goes through onTabSelected, which calls the subclass hook loadData only once
 * socketConnected is true, set by the socket-connected event or by a subclass. Notice events fill
 * the card text and, through noticeEditable, decide whether the icon opens the editor or slides
 * the card away.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.TabCommunityEditNoticDialog;
import com.youku.crazytogether.app.modules.livehouse_new.model.ActorRoomInfo;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.CommunitySendUpStreamRequestV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.RoomCommunityLv;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区界面基类Fragment
 */
public class ActorCommunityBaseFragment extends Fragment {

    @Bind(R.id.layout_room_community)
    RoomCommunityLv mLayoutRoomCommunity;
    @Bind(R.id.layout_community_pub_content)
    LinearLayout mCommunityPubContent;
    @Bind(R.id.tab_com_cv)
    CardView mCardView;
    @Bind(R.id.com_parent_layout)
    LinearLayout mParentLayout;
    @Bind(R.id.tab_com_public_et)
    TextView mNoticeTv;
    @Bind(R.id.tab_com_public_iv)
    ImageView mNoticeEditIv;

    /**
     * Created in onViewCreated before the view is bound; subclasses and the notice response
     * handler read it, so it is null before that point.
     */
    protected CommunitySendUpStreamRequestV2 upStreamRequest;
    protected int tabPosition;
    private List<GuardGodModel> guardList;
    private ActorRoomInfo roomInfo;
    /**
     * Gate for onTabSelected; starts false, is set true by SocketIMConnectedEvent, and subclasses
     * may also seed it.
     */
    protected boolean socketConnected = false;
    /**
     * Set only from the notice init response (ise == 1). Until then it is false, so the icon shows
     * icon_close and a click slides the card out instead of opening the editor.
     */
    boolean noticeEditable;

    public void setGuardList(List<GuardGodModel> guardList) {
        this.guardList = guardList;
    }

    public List<GuardGodModel> getGuardList() {
        return guardList;
    }

    public void setRoomInfo(ActorRoomInfo room) {
        this.roomInfo = room;
    }

    public ActorRoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default returns no view, so a subclass must inflate a layout containing every
        // ID the binder requires, or binding in onViewCreated fails.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request helper exists before registering, so any event delivered after registration,
        // such as a notice response, can use it.
        upStreamRequest = new CommunitySendUpStreamRequestV2();
        // Binding comes before updateEditIcon and the click listener, both of which dereference
        // mNoticeEditIv.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        updateEditIcon();
        mNoticeEditIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at click time, so editability that arrives later from the
                // server changes what the same listener does.
                if (noticeEditable) {
                    openNoticeEditor();
                } else {
                    slideOutCard();
                }
            }
        });
    }

    private void updateEditIcon() {
        if (noticeEditable) {
            mNoticeEditIv.setImageResource(R.drawable.icon_compile);
        } else {
            mNoticeEditIv.setImageResource(R.drawable.icon_close);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering first means no event handler can run after ButterKnife.unbind has nulled
        // the view fields.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * IM连接成功的回调
     */
    public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
        // Marking the socket connected before onTabSelected is what lets that call reach loadData.
        socketConnected = true;
        Logger.info("ActorCommunityBaseFragment", "SocketIMConnectedEvent");
        onTabSelected();
    }

    /**
     * 红点消息接收
     */
    public void onEventMainThread(LiveRoomEvents.CommRedDotEvent event) {
        try {
            // Example: a body of {"c":3,"cd":0} posts RoomTaskUpdateEvent(3). A nonzero cd, or a c
            // of zero or less, posts nothing, and because optInt gives 0 for a missing key, an
            // absent "c" also posts nothing.
            JSONObject object = new JSONObject(event.responseArgs);
            JSONObject body = object.optJSONObject("body");
            Logger.info("commTask", "红点来了 body = " + body.toString());
            int cp = body.optInt("c");
            int cd = body.optInt("cd");
            if (cd == 0 && cp > 0) {
                LiveRoomEvents.RoomTaskUpdateEvent redDotEvent = new LiveRoomEvents.RoomTaskUpdateEvent(cp);
                EventBus.getDefault().post(redDotEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab被选中回调方法
     */
    public void onTabSelected() {
        // Without a connected socket the call is dropped, not queued; the later
        // SocketIMConnectedEvent calls this method again.
        if (socketConnected) {
            Logger.info("ActorCommunityBaseFragment", "tabSelected");
            loadData();
        }
    }


    /**
     * 子类重写,Im连接成功或者Tab被选中的回调
     */
    public void loadData() {
    }


    /**
     * 开始滑动动画
     */
    final void slideOutCard() {
        // The slide distance is the screen width less twice dip2px(5.0F). For example, with a
        // screen width of 1080 and dip2px returning 15, the card moves from 0 to -1050 over 500
        // ms.
        int width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(5.0F) * 2;
        ObjectAnimator translate = null;
        translate = ObjectAnimator.ofFloat(mCardView, "translationX", 0, -width);
        // What happens once the slide ends is left to CardAnimatorListener, which receives this
        // fragment.
        translate.addListener(new CardAnimatorListener(this));
        // A hardware layer lets the card be redrawn as a cached texture while only its translation
        // changes.
        mCardView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        AnimatorSet set = new AnimatorSet();
        set.play(translate);
        set.setDuration(500);
        set.start();
    }

    /**
     * 公告变更事件, 更新公告内容
     */
    public void onEventMainThread(ImDownEvents.CommnuityNoticeChangedEvent event) {
        Logger.info("ActorCommunityBaseFragment", "changedEvent");
        try {
            JSONObject object = new JSONObject(event.content);
            JSONObject body = object.optJSONObject("body");
            String notice = body.optString("nt");
            if (notice != null) {
                // When the bound notice container is absent, a fresh notice layout is inflated and
                // inserted at the top of mParentLayout. The four notice fields are then pointed at
                // its views, so the text set below has a target.
                if (mCommunityPubContent == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    View contentView = inflater.inflate(R.layout.view_tab_communtiy_notice, null);
                    mParentLayout.addView(contentView, 0);
                    mCommunityPubContent = (LinearLayout) contentView.findViewById(R.id.layout_community_pub_content);
                    mCardView = (CardView) contentView.findViewById(R.id.tab_com_cv);
                    mNoticeTv = (TextView) contentView.findViewById(R.id.tab_com_public_et);
                    mNoticeEditIv = (ImageView) contentView.findViewById(R.id.tab_com_public_iv);
                    // The new icon follows the current noticeEditable, matching what
                    // updateEditIcon does for the bound icon.
                    if (noticeEditable) {
                        mNoticeEditIv.setImageResource(R.drawable.icon_compile);
                    } else {
                        mNoticeEditIv.setImageResource(R.drawable.icon_close);
                    }
                }
                mNoticeTv.setText(notice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开编辑公告对话框
     */
    final void openNoticeEditor() {
        Intent intent = new Intent(getContext(), TabCommunityEditNoticDialog.class);
        Bundle bundle = new Bundle();
        bundle.putString("editContent", mNoticeTv.getText().toString());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * 公告获取结果的回调
     */
    public void onEventMainThread(ImUpDownEvents.CommunityNoticeInitResponseEvent event) {
        Logger.info("ActorCommunityBaseFragment", "noticeInitResponseEvent");
        if (!event.isTimeOut) {
            try {
                JSONObject object = new JSONObject(event.responseArgs);
                JSONObject body = object.optJSONObject("body");
                String sid = body.optString("_sid");
                // A response whose _sid differs from the sid of the pending notice-get request is
                // ignored and leaves the request state untouched.
                if (sid != null && sid.equals(upStreamRequest.mCommunityNoticeGetSid)) {
                    int cd = body.optInt("cd");
                    // A cd of 0 is handled as success: the state becomes Success, "m" becomes the
                    // notice text and "rs"."ise" sets editability. Any other cd marks the request
                    // Failed.
                    if (cd == 0) {
                        upStreamRequest.updateRequestState("CommunityNoticeGet", CommunitySendUpStreamRequestV2.RequestState.Success);
                        String content = body.optString("m");
                        mNoticeTv.setText(content);
                        JSONObject rsObj = body.optJSONObject("rs");
                        noticeEditable = rsObj.optInt("ise") == 1;
                        if (noticeEditable) {
                            mNoticeEditIv.setImageResource(R.drawable.icon_compile);
                        } else {
                            mNoticeEditIv.setImageResource(R.drawable.icon_close);
                        }
                    } else {
                        upStreamRequest.updateRequestState("CommunityNoticeGet", CommunitySendUpStreamRequestV2.RequestState.Failed);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A timed-out response is recorded as Failed without parsing anything.
            upStreamRequest.updateRequestState("CommunityNoticeGet", CommunitySendUpStreamRequestV2.RequestState.Failed);
        }
    }


    /**
     * Animates the height of mCommunityPubContent linearly from startHeight to endHeight.
     * heightDelta holds startHeight minus endHeight, so for 200 and 0 the height is 200 at time 0,
     * 100 at 0.5 and 0 at 1.
     */
    private class HeightAnimation extends Animation {

        private final int startHeight;
        private final int heightDelta;

        public HeightAnimation(int startHeight, int endHeight) {
            this.startHeight = startHeight;
            heightDelta = startHeight - endHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Skipped when the notice container is null, for example after unbinding has cleared
            // it.
            if (mCommunityPubContent != null) {
                ViewGroup.LayoutParams layout = mCommunityPubContent.getLayoutParams();
                layout.height = (int) (startHeight - heightDelta * interpolatedTime);
                mCommunityPubContent.setLayoutParams(layout);
            }
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Normally already unregistered in onDestroyView, before the bound views are cleared.
        EventBus.getDefault().unregister(this);
    }
}
