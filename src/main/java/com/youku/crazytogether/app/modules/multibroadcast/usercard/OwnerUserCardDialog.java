/*
 * Shows the room owner's card (nickname, signature, avatar, a follow toggle, a report icon and a
 * button to the owner's page) as a dialog fragment over a MultiBroadcastActivity. showDialog puts
 * the room info into the fragment arguments, onAttach reads it back with the signed-in user's id,
 * and onViewCreated fills the views once initViews has bound them. Follow state is read from the
 * host activity each time, so the button matches the room's top bar. The fragment is on the
 * EventBus only while its view exists, and it closes when a card response reports a status other
 * than 1.
 */
package com.youku.crazytogether.app.modules.multibroadcast.usercard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.events.room.RoomEvents;
import com.youku.crazytogether.app.modules.multibroadcast.activity.MultiBroadcastActivity;
import com.youku.crazytogether.app.modules.multibroadcast.model.MultiBroadcastRoomInfo;
import com.youku.crazytogether.app.modules.multibroadcast.widget.MultiBroadcastTopBar;
import com.youku.crazytogether.app.modules.ugc.widgets.ConfirmDialog;
import com.youku.crazytogether.app.modules.user.activity.PublicNumberPageActivity;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class OwnerUserCardDialog extends DialogFragment implements View.OnClickListener {
    private TextView              titleView;
    private TextView              subtitleView;
    private ImageView             avatarView;
    private Button                attentionButton;
    private ImageView                 reportView;
    private Button                attentionButton1;
    /**
     * Set in onAttach from the "RoomInfo" argument, so it is only usable after attach.
     */
    MultiBroadcastRoomInfo        roomInfo;
    private BeanUserInfo          currentUserInfo;
    /**
     * Compared with the owner id to decide whether the report icon is shown.
     */
    private int                   currentUserId;
    Activity                      activity;

    /**
     * A null roomInfo is logged and nothing is shown, because every later step reads from it.
     */
    public static void showDialog(FragmentManager fragmentManager, MultiBroadcastRoomInfo roomInfo, boolean isAttention) {
        if (roomInfo == null) {
            Logger.d(MultiBroadcastTopBar.TAG, "roomInfo 不能为空");
            return;
        }
        OwnerUserCardDialog dialog = new OwnerUserCardDialog();
        Bundle bundle = new Bundle();
        // This key must match the one read in onAttach.
        bundle.putParcelable("RoomInfo", roomInfo);
        bundle.putBoolean("attention", isAttention);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "OwnerUserCardDialog");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Relies on the arguments bundle that showDialog sets before showing.
        roomInfo = getArguments().getParcelable("RoomInfo");
        currentUserInfo = LibAppApplication.getInstance().getUserInfo();
        // The user id is stored as a string, so a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        currentUserId = Integer.valueOf(currentUserInfo.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup root, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance, and EventBus throws if a subscriber
        // registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflate.inflate(R.layout.lf_fragment_multiboradcast_user_card, root, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    private void initViews(View parent) {
        titleView = (TextView) parent.findViewById(R.id.tv_title);
        subtitleView = (TextView) parent.findViewById(R.id.tv_subtitle);
        avatarView = (ImageView) parent.findViewById(R.id.iv_user_avatar);
        attentionButton = (Button) parent.findViewById(R.id.btn_att);
        attentionButton.setOnClickListener(this);
        reportView = (ImageView) parent.findViewById(R.id.tv_report);
        reportView.setOnClickListener(this);
        // Despite its name, this is the button that opens the owner's page.
        attentionButton1 = (Button) parent.findViewById(R.id.go_index);
        attentionButton1.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initViews has bound every view that updateContent writes to.
        updateContent();
    }

    private void updateContent() {
        updateFollowButton();
        // The report entry is hidden when the card shows the current user
        reportView.setVisibility(currentUserId != roomInfo.getOwner().getId() ? View.VISIBLE : View.GONE);
        // An empty nickname or signature leaves the layout's default text in place.
        if (!TextUtils.isEmpty(roomInfo.getOwner().getNickName())) {
            titleView.setText(roomInfo.getOwner().getNickName());
        }
        if (!TextUtils.isEmpty(roomInfo.getOwner().getSign())){
            subtitleView.setText(roomInfo.getOwner().getSign());
        }
        ImageLoader.getInstance().displayImage(roomInfo.getOwner().getFaceUrl(), avatarView, LiveBaseApplication.getInstance().getAvatarImageOptions());
    }

    public void reportOwner() {
        // Casts the host to MultiBroadcastActivity for its report context, and passes the master's
        // id and nickname with the room id.
        com.youku.crazytogether.app.modules.livehouse_new.report.dialog.ReportDialog rd = new com.youku.crazytogether.app.modules.livehouse_new.report.dialog.ReportDialog(getActivity(),((MultiBroadcastActivity)getActivity()).getReportContext(), roomInfo.getMaster().getId(), roomInfo.getMaster().getNickName(),roomInfo.getRoom().getId());
        rd.show();


    }

    private void sendFollowRequest() {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        // "id" is the owner to follow and "rid" is the current room.
        params.put("id", String.valueOf(roomInfo.getOwner().getId()));
        params.put("rid", String.valueOf(roomInfo.getRoom().getId()));
        // The result is handled by FollowCallback, which holds this dialog.
        LFHttpClient.getInstance().request(activity, ApiUrls.getInstance().addAttentionUrl, params.build(), new FollowCallback(this));
    }

    private void showUnfollowConfirm() {
        // The unfollow request is left to UnfollowConfirmListener, which runs only after the user
        // confirms.
        new ConfirmDialog(activity, new UnfollowConfirmListener(this), null).show();
    }

    /**
     * Followed shows a check label in grey, and not followed shows a plus label with a
     * pressed-state colour list.
     */
    final void updateFollowButton() {
        if (((MultiBroadcastActivity) getActivity()).isAttention()) {
            attentionButton.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_3);
            attentionButton.setText("√ 已关注");
            attentionButton.setTextColor(getResources().getColor(R.color.color_9d9e9f));
        } else {
            attentionButton.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_2);
            attentionButton.setText("+  关注");
            attentionButton.setTextColor(getResources().getColorStateList(R.color.lf_btn_new_user_card_color_2));
        }
    }

    // Closes the card unless the response body reports status 1
    public void onEventMainThread(RoomEvents.CardResponseEvent event) {
        try {
            // With {"body":{"st":1}} the card stays open, with {"body":{"st":0}} it closes, and a
            // missing "st" gives 0 from optInt, which also closes it.
            JSONObject obj = new JSONObject(event.content);
            // A missing body makes optJSONObject return null, and the exception from the next line
            // is caught below, so the card stays open.
            JSONObject body = obj.optJSONObject("body");
            int st = body.optInt("st");
            if (st != 1) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs, but the three view ids differ, so one click matches at most
        // one branch.
        if (view.getId() == attentionButton.getId()) {
            // The button acts on the host's current follow state: followed asks for confirmation
            // first, otherwise a follow request is sent at once.
            if (((MultiBroadcastActivity) getActivity()).isAttention()) {
                showUnfollowConfirm();
            } else {
                sendFollowRequest();
            }
        }
        if (view.getId() == reportView.getId()) {
            reportOwner();
        }
        if (view.getId() == attentionButton1.getId()) {
            openOwnerPage();
            // The card closes after the owner's page has been started.
            dismiss();
        }
    }


    private void openOwnerPage()
    {
        // The owner id is narrowed to int for the page's start method.
        PublicNumberPageActivity.start(activity,(int)roomInfo.getOwner().getId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops view references when the fragment is destroyed.
        avatarView = null;
        reportView = null;
        attentionButton = null;
        titleView = null;
        subtitleView = null;
    }
}
