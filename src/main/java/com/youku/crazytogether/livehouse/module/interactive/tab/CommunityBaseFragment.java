/*
 * Base for the community tabs, which subclasses complete through refreshData and bindTask.
 * onViewCreated creates the upstream request tracker, binds the views with ButterKnife and sets up
 * the notice icon. A SocketConnectedEvent marks the socket as connected and requests the stage and
 * user state. It refreshes at once when the tab index is 2, while onTabSelected refreshes only
 * after that connection. Notice responses are matched to upStreamRequest.noticeGetSid, their
 * result is recorded under "CommunityNoticeGet", and they set the notice text and whether it can
 * be edited. Notice change events update the text and rebuild the notice card first when its
 * container is null.
 */
package com.youku.crazytogether.livehouse.module.interactive.tab;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.event.RedPointEvent;
import com.youku.crazytogether.livehouse.event.TaskCountEvent;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.livehouse.module.interactive.CommunitySendUpStreamRequestV2;
import com.youku.crazytogether.livehouse.module.interactive.CommunitySendUpStreamRequestV2.RequestState;
import com.youku.crazytogether.livehouse.module.interactive.InteractiveEventHelper;
import com.youku.crazytogether.livehouse.module.interactive.tab.base.BaseTabFragment;
import com.youku.crazytogether.livehouse.module.interactive.view.RoomCommunityLv;
import com.youku.crazytogether.livehouse.module.interactive.view.TabCommunityEditNoticDialog;
import com.youku.laifeng.liblivehouse.event.NoticeChangedEvent;
import com.youku.laifeng.liblivehouse.event.NoticeInitResponseEvent;
import com.youku.laifeng.liblivehouse.event.SocketConnectedEvent;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommunityBaseFragment extends BaseTabFragment {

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
    @Bind(R.id.community_diver_coffers)
    View mCommunityDiverCoffers;

    /**
     * False until a matching notice response arrives with rs.ise equal to 1. It chooses
     * icon_compile (editable) or icon_close for mNoticeEditIv.
     */
    boolean noticeEditable;

    protected CommunitySendUpStreamRequestV2 upStreamRequest;
    /**
     * Set to true on SocketConnectedEvent and never reset in this class. onTabSelected refreshes
     * only while it is true.
     */
    protected boolean socketConnected = false;

    protected int tabPosition;

    /**
     * Set through setTabIndex. When it equals 2, a socket connection triggers onTabSelected
     * immediately.
     */
    protected int tabIndex;

    private boolean pendingNotice = false;

    @Override
    public void setRoomInfo(RoomInfo roomInfo) {
        super.setRoomInfo(roomInfo);
        // updateNoticeIcon sets the image on mNoticeEditIv, so this path expects the views to be
        // bound already.
        updateNoticeIcon(roomInfo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (super.onCreateView(inflater, container, savedInstanceState));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tracker is created before binding and before updateNoticeIcon, because bindTask in a
        // subclass may pass upStreamRequest on at that point.
        upStreamRequest = new CommunitySendUpStreamRequestV2();
        ButterKnife.bind(this, view);
        EventBus.a().a(this);

        updateNoticeIcon(roomInfo);
        // The listener keeps this fragment, and clicking the edit icon is handled through it.
        mNoticeEditIv.setOnClickListener(new NoticeEditClickListener(this));


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.a().d(this);
        // Clears every field the binder set, so code running after this point cannot use those
        // views.
        ButterKnife.unbind(this);
    }

    @Override
    public String getTitle() {
        return "社区";
    }


    /**
     * 拿到socket建立的消息
     * 开始拿关键数据
     */
    public void onEventMainThread(SocketConnectedEvent event) {
        socketConnected = true;

        // resetState is called before each of the two requests, so the stage request and the
        // user-state request each start from a reset helper.
        InteractiveEventHelper.resetState();
        InteractiveEventHelper.requestStages();
        InteractiveEventHelper.resetState();
        InteractiveEventHelper.requestUserState();
        Logger.debug("CommunityBaseFragment", "SocketIMConnectedEvent");
        // This covers a tab that was selected before the connection, when onTabSelected did
        // nothing.
        if (tabIndex == 2) {
            onTabSelected();
        }
    }


    /**
     * 红点事件
     */
    public void onEventMainThread(RedPointEvent event) {
        try {
            JSONObject json = new JSONObject(event.args);
            JSONObject body = json.optJSONObject("body");
            Logger.debug("commTask", "红点来了 body = " + body.toString());

            // optInt returns 0 for a missing key. For example, {"c":3,"cd":0} sends out a
            // TaskCountEvent with a count of 3, while a non-zero cd or a count of 0 sends nothing.
            int count = body.optInt("c");
            int cd = body.optInt("cd");
            if (cd == 0 && count > 0) {
                EventBus.a().e(new TaskCountEvent(count));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void onTabSelected() {

        // Until the socket connects, selecting the tab neither refreshes data nor asks for the
        // level.
        if (socketConnected) {
            Logger.debug("CommunityBaseFragment", "tabSelected");
            refreshData();
            mLayoutRoomCommunity.requestLevelIfNeeded();
        }
    }

    public void setTabIndex(int position) {
        this.tabIndex = position;
    }

    public abstract void refreshData();


    public void onEventMainThread(NoticeChangedEvent event) {
        Logger.debug("CommunityBaseFragment", "changedEvent");
        try {
            JSONObject json = new JSONObject(event.args);
            JSONObject body = json.optJSONObject("body");
            // optString gives an empty string instead of null when "nt" is missing, so this branch
            // runs and the notice text is set to empty.
            String notice = body.optString("nt");

            /**改变公告*/
            if (notice != null) {
                // The notice card is inflated again and inserted at index 0 of mParentLayout. Its
                // four view fields are then found again from the new item, and the icon is chosen
                // from noticeEditable.
                if (mCommunityPubContent == null) {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.view_tab_communtiy_notice, null);
                    /**放在第一个position*/
                    mParentLayout.addView(itemView, 0);
                    mCommunityPubContent = (LinearLayout) itemView.findViewById(R.id.layout_community_pub_content);
                    mCardView = (CardView) itemView.findViewById(R.id.tab_com_cv);
                    mNoticeTv = (TextView) itemView.findViewById(R.id.tab_com_public_et);
                    mNoticeEditIv = (ImageView) itemView.findViewById(R.id.tab_com_public_iv);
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
     * 设置notice信息
     */
    public void updateNoticeIcon(RoomInfo mRoomInfo) {
        if (roomInfo != null) {
            int roles = roomInfo.user.roles;
        }
        // The icon depends only on noticeEditable. The mRoomInfo argument is used only by
        // bindTask.
        if (noticeEditable) {
            mNoticeEditIv.setImageResource(R.drawable.icon_compile);
        } else {
            mNoticeEditIv.setImageResource(R.drawable.icon_close);
        }
        /**任务*/
        bindTask(mRoomInfo);

    }

    protected abstract void bindTask(RoomInfo roomInfo);


    /**
     * Opens TabCommunityEditNoticDialog as an activity, passing the current notice text as
     * "editContent". It uses the context stored in onAttach.
     */
    final void openNoticeEditor() {
        Intent intent = new Intent(context, TabCommunityEditNoticDialog.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("editContent", mNoticeTv.getText().toString());
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }


    /**
     * 公告请求响应
     */
    public void onEventMainThread(NoticeInitResponseEvent event) {
        Logger.debug("CommunityBaseFragment", "noticeInitResponseEvent");
        if (!event.failed) { //不失败
            try {
                JSONObject json = new JSONObject(event.response);
                JSONObject body = json.optJSONObject("body");
                String sid = body.optString("_sid");
                // A response whose _sid does not match the pending notice request is ignored, and
                // the request state is left as it was.
                if (sid != null && sid.equals(upStreamRequest.noticeGetSid)) {
                    int cd = body.optInt("cd");
                    if (cd == 0) {
                        upStreamRequest.setState("CommunityNoticeGet", RequestState.Success);
                        String nt = body.optString("m");
                        mNoticeTv.setText(nt);

                        JSONObject rs = body.optJSONObject("rs");

                        // For example, ise 1 makes the notice editable and shows icon_compile,
                        // while 0 or a missing value shows icon_close.
                        int ise = rs.optInt("ise");
                        noticeEditable = ise == 1;

                        //图标订正
                        if (noticeEditable) {
                            mNoticeEditIv.setImageResource(R.drawable.icon_compile);
                        } else {
                            mNoticeEditIv.setImageResource(R.drawable.icon_close);
                        }

                    } else {
                        upStreamRequest.setState("CommunityNoticeGet", RequestState.Failed);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //网络失败

            upStreamRequest.setState("CommunityNoticeGet", RequestState.Failed);

        }
    }


    /**
     * 动画特效
     */
    final void slideOut() {
        // The distance is the screen width minus 5dp on each side. For example, a 1080px screen
        // with 5dp equal to 15px gives 1050px.
        int w = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(5.0F) * 2;
        mCardView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The card is moved left from translationX 0 to the negative width over 500 ms, so it ends
        // just off the screen.
        ObjectAnimator mAnimatorOut = ObjectAnimator.ofFloat(mCardView, "translationX", 0.0F, -w);
        mAnimatorOut.addListener(new SlideOutAnimatorListener(this));
        AnimatorSet set = new AnimatorSet();
        set.play(mAnimatorOut);
        set.setDuration(500);
        set.start();
    }
}
