/*
 * Runs a panel that lets the host pick a friend and a PK duration, then sends a battle invitation.
 * The friend list, the duration options and a preselected duration arrive through the fragment
 * arguments read in onCreate. initView then builds a vertical friend list and a horizontal
 * duration list. Choosing a friend through the adapter callback enables or disables the invite
 * button. Pressing invite sends the friend's ids and the chosen duration through PkHelper. The
 * server's reply then arrives as a BattleFriendsOkEvent, which either posts a RequestFriendPKEvent
 * for the selected friend or shows the returned message. The panel is subscribed to EventBus from
 * onCreate until onDismiss.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.adapter.FriendsAdapter;
import com.youku.laifeng.module.room.livehouse.pk.adapter.TimeAdapter;
import com.youku.laifeng.module.room.livehouse.pk.bean.Actor;
import com.youku.laifeng.module.room.livehouse.pk.bean.PKTimeBean;
import com.youku.laifeng.module.room.livehouse.pk.utils.PkHelper;
import com.youku.live.laifengcontainer.wkit.component.pk.view.EmptyRecyclerView;
import com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.SpaceItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsPanel extends BaseDialogFragment implements View.OnClickListener, FriendsAdapter.FriendSelectListener {

    private EmptyRecyclerView friendsRecyclerView;
    private FriendsAdapter friendsAdapter;
    private ImageView backIcon;
    private Button loadEmptyButton;
    private TextView inviteButton;
    private TimeAdapter timeAdapter;
    private RecyclerView timeSettingList;

    private ArrayList<Actor> mData = new ArrayList<>();
    private ArrayList<PKTimeBean> pkTimeList = new ArrayList<>();

    private Actor selectedActor;

    private String duration;
    /**
     * Holds the time, in milliseconds, of the last friend selection that was accepted;
     * onActorSelected uses it to throttle selections to one per second.
     */
    private long lastClickTime = 0;

    public static InviteFriendsPanel newInstance(){
        return new InviteFriendsPanel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // The arguments must be set before the panel is created and carry the keys "data", "timer"
        // and "duration"; the "timer" entry must hold an ArrayList of PKTimeBean.
        Bundle datas = getArguments();
        mData = datas.getParcelableArrayList("data");
        pkTimeList = (ArrayList<PKTimeBean>) datas.getSerializable("timer");
        duration = datas.getString("duration");
        setContentView(R.layout.lf_layout_invate_friends);

    }

    @Override
    protected void initView(View view) {
        friendsRecyclerView = (EmptyRecyclerView)view.findViewById(R.id.friendsRecyclerView);
        backIcon = (ImageView)view.findViewById(R.id.backicon);
        loadEmptyButton = (Button)view.findViewById(R.id.buttonLoadEmpty);
        View emptyView = view.findViewById(R.id.emptyView);

        View rl = view.findViewById(R.id.lf_pk_invite_layout);
        inviteButton = (TextView)view.findViewById(R.id.lf_pk_invite_btn);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        friendsRecyclerView.setLayoutManager(linearLayoutManager);
        // With change animations off, rebinding a row whose selection state changed redraws it in
        // place instead of cross-fading it.
        friendsRecyclerView.getItemAnimator().setChangeDuration(0L);
        ((SimpleItemAnimator)friendsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        friendsAdapter = new FriendsAdapter(this);
        friendsAdapter.setData(mData);
        friendsRecyclerView.setAdapter(friendsAdapter);

        // With no friends, the invite bar is hidden and the EmptyRecyclerView shows emptyView
        // instead of the list.
        if(mData == null || mData.size() == 0){
            rl.setVisibility(View.GONE);
        }

        friendsRecyclerView.setEmptyView(emptyView);

        backIcon.setOnClickListener(this);
        loadEmptyButton.setOnClickListener(this);
        // The invite button starts disabled and only becomes active once a selectable friend is
        // chosen.
        setInviteEnabled(false);


        timeSettingList = (RecyclerView) view.findViewById(R.id.lf_pk_time_setting_list);
        timeSettingList.addItemDecoration(new SpaceItemDecoration(UIUtil.dip2px(6)));
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        timeSettingList.setLayoutManager(linearLayoutManager1);
        timeAdapter = new TimeAdapter();
        // A preset duration selects the entry whose duration matches it, with the last match
        // winning if there are duplicates. Without a preset, the first entry becomes the default;
        // for options "300" and "600", duration becomes "300". The adapter's default selection is
        // left unchanged.
        if(!TextUtils.isEmpty(duration)) {
            if(pkTimeList != null && pkTimeList.size() > 0) {
                for (int i = 0; i < pkTimeList.size(); i++) {
                    if (duration.equals(pkTimeList.get(i).duration)) {
                        timeAdapter.setSelectedPosition(i);
                    }
                }
            }
        }else{
            if(pkTimeList != null && pkTimeList.size() > 0) {
                duration = pkTimeList.get(0).duration;
            }
        }
        timeAdapter.setData(pkTimeList);
        timeSettingList.setAdapter(timeAdapter);
        timeAdapter.setOnItemClickListener(new TimeAdapter.TimeItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The bounds check keeps duration unchanged if the adapter reports a position
                // outside the list.
                if(pkTimeList!=null && pkTimeList.size() > pos) {
                    duration = pkTimeList.get(pos).duration;
                }
            }
        });
    }

    @Override
    public void onActorSelected(Actor actor) {

        // Selections arriving within 1000 ms of the last accepted one are ignored. With
        // lastClickTime at 4500, a tap at 5200 is dropped and a tap at 5600 is accepted. A null
        // actor clears the selection without updating lastClickTime.
        long nowTime = System.currentTimeMillis();
        if(nowTime - lastClickTime > 1000){
            selectedActor = actor;
            if (actor == null) {
                setInviteEnabled(false);
                return;
            }
            // The invite is enabled only when the actor's s field is 0; onClick checks the same
            // condition again before sending.
            setInviteEnabled(actor.s == 0);
            lastClickTime = nowTime;
        }
    }

    private void setInviteEnabled(final boolean enable) {
        // The change is posted to the button's handler so it runs on the UI thread. When the
        // button is not attached to a window, getHandler returns null and the change is skipped.
        if (inviteButton.getHandler() != null) {
            inviteButton.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (enable) {
                        inviteButton.setOnClickListener(InviteFriendsPanel.this);
                        inviteButton.setTextColor(Color.WHITE);
                        inviteButton.setBackgroundResource(R.drawable.lf_pk_invite_btn_enable_bg);
                    }else {
                        // Removing the listener, rather than calling setEnabled, is what makes the
                        // disabled button ignore taps.
                        inviteButton.setOnClickListener(null);
                        inviteButton.setTextColor(Color.parseColor("#7e7e7e"));
                        inviteButton.setBackgroundResource(R.drawable.lf_pk_invite_btn_disable_bg);
                    }
                }
            });
        }
    }

    /**
     * This is the server reply to the invite sent from onClick. A cd of 0 forwards the selected
     * friend's uid, rid and fu. Any other code shows the reply's "m" text as a toast. A reply that
     * is not valid JSON is only logged.
     */
    public void onEventMainThread(PkSocketEvents.BattleFriendsOkEvent event) {
        String responseArgs = event.responseArgs;
        try {
            JSONObject jsonObject = new JSONObject(responseArgs);
            int code = jsonObject.optInt("cd");
            if(code==0){
                if(selectedActor!=null) {
                    EventBus.getDefault().post(new PkEvents.RequestFriendPKEvent(selectedActor.uid, selectedActor.rid, selectedActor.fu));
                }
            }else{
                String message = jsonObject.optString("m");
                ToastUtil.showToast(getContext(), message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.backicon){
            // Returns to the previous panel by popping a single back-stack entry.
            getFragmentManager().popBackStack();
        }
        if(v.getId() == R.id.buttonLoadEmpty){
            // With a null name this pops the whole back stack.
            getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if(v.getId() == R.id.lf_pk_invite_btn){
            if(selectedActor!=null && selectedActor.s == 0) {
                // mRoomId is not declared in this class.
                PkHelper.sendFriendInfo(mRoomId, selectedActor.uid, selectedActor.rid, duration);
            }
            UTEntity UTEntity=new UTEntity();
            UTEntity.eventId=2101; //事件id
            UTEntity.pageName="page_garbeto_anchorroom";
            UTEntity.spm="a2ha4.anchorroom.hypklist.inviteBtn";
            // The tracking event is sent on every invite tap, even when no invite was sent. Its
            // arg1 embeds the duration, so "300" gives "hypklist_i300".
            UTEntity.arg1="hypklist_i"+duration;
            ServiceLocator.getService(IUTService.class).send(UTEntity);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This unregisters the subscription made in onCreate, so replies that arrive after the
        // panel closes are not handled here.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

}
