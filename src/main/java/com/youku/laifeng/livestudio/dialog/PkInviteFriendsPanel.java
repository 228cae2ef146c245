/*
 * Lets the host pick a friend and a PK duration, then sends the invitation. onCreate registers on
 * the default EventBus and takes the friend list, the duration options and a preselected duration
 * from the arguments. initView binds the friend list, which calls back through onPlayerClick, and
 * the horizontal duration list, whose clicks update duration. A selected actor whose s is 0
 * enables the invite button, whose click sends the invite through PkHelper and logs a UT event.
 * The server reply arrives as BattleFriendsOkEvent: success forwards the selected actor in a
 * RequestFriendPKEvent, and failure shows the server's message.
 */
package com.youku.laifeng.livestudio.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.dialog.adapter.PkFriendsAdapter;
import com.youku.laifeng.livestudio.dialog.adapter.PkTimeAdapter;
import com.youku.laifeng.livestudio.dialog.adapter.SpaceItemDecoration;
import com.youku.laifeng.livestudio.model.PKTimeBean;
import com.youku.laifeng.livestudio.reporter.LiveReporter;
import com.youku.laifeng.livestudio.view.EmptyRecyclerView;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.Actor;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给好友发送疯斗邀请
 */
public class PkInviteFriendsPanel extends BaseDialogFragment implements View.OnClickListener, PkFriendsAdapter.Player{

    private EmptyRecyclerView friendsRecyclerView;

    private ImageView backIcon;

    private PkFriendsAdapter inviteAdapter;

    private PkTimeAdapter timeAdapter;

    /**
     * Replaced by the "data" argument, which may be null; initView treats null and empty alike.
     */
    private ArrayList<Actor> mData = new ArrayList<>();

    /**
     * Duration options, replaced by the serializable "timer" argument.
     */
    private ArrayList<PKTimeBean> timeList = new ArrayList<>();

    private Button emptyButton;

    private TextView inviteBtn;

    /**
     * The last friend accepted by onPlayerClick, possibly null; both the invite click and the
     * server reply read it.
     */
    private Actor selectedActor;

    private long lastClickTime = 0;

    private RecyclerView timeSettingList;

    /**
     * Starts as the "duration" argument and is changed by the default rule in initView and by
     * duration clicks.
     */
    private String duration;

    public static PkInviteFriendsPanel newInstance(){
        return new PkInviteFriendsPanel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The arguments are used without a null check, and newInstance sets none, so callers must
        // call setArguments before the fragment is created.
        Bundle args = getArguments();
        mData = args.getParcelableArrayList("data");
        timeList = (ArrayList<PKTimeBean>)args.getSerializable("timer");
        duration = args.getString("duration");
        setContentView(R.layout.lf_ls_layout_invate_friends);
    }

    @Override
    protected void initView(View rootView) {
        friendsRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.friendsRecyclerView);
        backIcon = (ImageView) rootView.findViewById(R.id.backicon);
        emptyButton = (Button)rootView.findViewById(R.id.buttonLoadEmpty);
        View emptyView = rootView.findViewById(R.id.emptyView);
        View layoutInvite = rootView.findViewById(R.id.lf_pk_invite_layout);
        inviteBtn = (TextView)rootView.findViewById(R.id.lf_pk_invite_btn);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        friendsRecyclerView.setLayoutManager(layoutManager);
        friendsRecyclerView.getItemAnimator().u(0);
        ((ar) friendsRecyclerView.getItemAnimator()).aC(false);
        inviteAdapter = new PkFriendsAdapter(this);
        inviteAdapter.setData(mData);
        friendsRecyclerView.setAdapter(inviteAdapter);
        // With no friends the invite area is hidden, and the empty view set below fills the list
        // area.
        if (mData == null || mData.size() == 0) {
            layoutInvite.setVisibility(View.GONE);
        }

        friendsRecyclerView.setEmptyView(emptyView);
        backIcon.setOnClickListener(this);
        emptyButton.setOnClickListener(this);

        // setInviteEnabled acts only when the button already has a handler, meaning it is attached
        // to a window; otherwise the layout's own look stays.
        setInviteEnabled(false);

        timeSettingList = (RecyclerView) rootView.findViewById(R.id.lf_pk_time_setting_list);
        timeSettingList.addItemDecoration(new SpaceItemDecoration(UIUtil.dip2px(6)));

        LinearLayoutManager timeLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        timeSettingList.setLayoutManager(timeLayoutManager);
        timeAdapter = new PkTimeAdapter();

        // The matching option is preselected. For durations "5", "10", "15" and a passed "10",
        // position 1 is selected; with duplicates the last match wins, and with no match nothing
        // is selected while duration keeps the passed value.
        if(!TextUtils.isEmpty(duration) && null != timeList && timeList.size() > 0){
            for(int i = 0;i < timeList.size();i ++){
                if(duration.equals(timeList.get(i).duration)){
                    timeAdapter.setSelectedPosition(i);
                }
            }
        }else{
            // An empty duration falls back to the first option's value, without changing the
            // adapter's selection.
            if(null != timeList && timeList.size() > 0){
                duration = timeList.get(0).duration;
            }
        }
        timeAdapter.setData(timeList);
        timeSettingList.setAdapter(timeAdapter);
        timeAdapter.setOnItemClickListener(new PkTimeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Bounds check so a stale position cannot index past the list.
                if(null != timeList && timeList.size() > position){
                    duration = timeList.get(position).duration;
                }
            }
        });
    }

    @Override
    public void onPlayerClick(Actor actor) {
        long currentclicktime = System.currentTimeMillis();
        // One-second debounce: a click at 5000 ms is accepted, one at 5800 is ignored entirely
        // with the selection unchanged, and one at 6100 is accepted. Exactly 1000 ms later is also
        // ignored, because the test is strict.
        if (currentclicktime - lastClickTime > 1 * 1000) {
            selectedActor = actor;
            // Returns before lastClickTime is updated, so a null selection does not debounce the
            // next click.
            if(actor == null){
                setInviteEnabled(false);
                return;
            }
            // state 0: the actor is free to be invited
            if (actor.s == 0) {
                setInviteEnabled(true);
            }else{
                setInviteEnabled(false);
            }
            lastClickTime = currentclicktime;
            // Each accepted non-null click schedules its own CheckBattlelEvent ten seconds later,
            // so repeated selections post several events; none is scheduled when the fragment has
            // no view.
            if (getView() != null) {
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new PkEvents.CheckBattlelEvent());
                    }
                }, 10 * 1000);
            }
        }
    }

    private void setInviteEnabled(final boolean enabled){
        // Posting to the button's handler runs the change on its UI thread; without a handler the
        // change is skipped.
        if(inviteBtn.getHandler() != null) {
            inviteBtn.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (enabled) {
                        // Only the enabled state installs the click listener, so a disabled button
                        // ignores taps instead of merely looking grey.
                        inviteBtn.setOnClickListener(PkInviteFriendsPanel.this);
                        inviteBtn.setTextColor(Color.WHITE);
                        inviteBtn.setBackgroundResource(R.drawable.lf_pk_invite_btn_enable_bg);
                    } else {
                        inviteBtn.setOnClickListener(null);
                        inviteBtn.setTextColor(Color.parseColor("#7e7e7e"));
                        inviteBtn.setBackgroundResource(R.drawable.lf_pk_invite_btn_disable_bg);
                    }
                }
            });
        }
    }

    public void onEventMainThread(final PkSocketEvents.BattleFriendsOkEvent event) {
        String response = event.responseArgs;
        try {
            JSONObject json = new JSONObject(response);
            // optInt yields 0 when "cd" is missing or not numeric, so such a reply takes the
            // success branch.
            int cd = json.optInt("cd");
            //code=0代表发送成功，非0代表发送失败
            if (cd == 0) {
                // Uses the selection at reply time, which may differ from the invited actor if the
                // user picked again in between.
                if(null != selectedActor) {
                    EventBus.getDefault().post(new PkEvents.RequestFriendPKEvent(selectedActor.uid, selectedActor.rid,selectedActor.fu));
                }
            } else {
                String msg = json.optString("m");
                ToastUtil.showToast(getContext(),msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backicon) {
            getFragmentManager().popBackStack();
        } else if (v.getId() == R.id.buttonLoadEmpty) {
            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, unlike the back icon's plain
            // pop.
            getFragmentManager().popBackStack(null, 1);
        } else if (v.getId() == R.id.lf_pk_invite_btn){
            if(null != selectedActor && selectedActor.s == 0) {
                PkHelper.sendFriendInfo(mRoomId, selectedActor.uid, selectedActor.rid, duration);
                //疯斗统计
                LiveReporter.getInstance().report(0, 1,"","","");
            }

            // Sent on every invite click, even when no invite went out; arg1 is "hypklist_i" plus
            // the duration, such as "hypklist_i10" for "10", or "hypklist_inull" when duration is
            // null.
            UTEntity utEntity = new UTEntity();
            utEntity.eventId = 2101;
            utEntity.pageName = "page_garbeto_anchorroom";
            utEntity.spm = "a2ha4.anchorroom.hypklist.inviteBtn";
            utEntity.arg1 = "hypklist_i" + duration;
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pairs with the registration in onCreate, so socket replies stop reaching a dismissed
        // panel.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
