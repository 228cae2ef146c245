/*
 * Bottom sheet listing friends, passed in as the "data" parcelable list, from which one can be
 * invited to a PK battle. A tap on invite in the adapter calls invate, which remembers the chosen
 * friend and sends the request through PkHelper at most once per second. The server's answer
 * arrives as a BattleFriendsOkEvent. On success the panel posts a RequestFriendPKEvent carrying
 * the remembered friend; on failure it shows the server's message. The panel registers with
 * EventBus in onCreate and unregisters in onDismiss, so answers are handled only while it is open.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.adapter.InvateFriendAdapter;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.Actor;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkHelper;
import com.youku.live.laifengcontainer.wkit.component.pk.view.EmptyRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsPanel extends BaseBottomSheetDialogFragment implements View.OnClickListener, InvateFriendAdapter.InvateFriendListener {
    private static transient IpChange $ipChange;
    /**
     * Replaced in onCreate by the argument list; the empty list is only a placeholder until then.
     */
    private ArrayList<Actor> mData = new ArrayList<>();
    private EmptyRecyclerView mRecyclerView;
    private ImageView mBackIcon;
    private Button buttonLoadEmpty;
    private InvateFriendAdapter mInvateFriendAdapter;
    /**
     * uid, rid and faceUrl hold the last friend actually invited; they are read back when the
     * server confirms.
     */
    private String uid;
    private String rid;
    private String faceUrl;
    /**
     * Time of the last invite that passed the throttle; starting at 0 lets the first tap always
     * through.
     */
    private long lastClickTime = 0;

    public static InviteFriendsPanel newInstance(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52663")) {
            return (InviteFriendsPanel) change.ipc$dispatch("52663", new Object[0]);
        }
        return new InviteFriendsPanel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52689")) {
            change.ipc$dispatch("52689", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Requires arguments carrying a "data" list; the adapter receives whatever is stored under
        // that key.
        mData = getArguments().getParcelableArrayList("data");
        setContentView(R.layout.lfcontainer_layout_invate_friends);
    }

    @Override
    protected void initView(View contentView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52711")) {
            change.ipc$dispatch("52711", new Object[]{this, contentView});
            return;
        }
        mRecyclerView = (EmptyRecyclerView) contentView.findViewById(R.id.friendsRecyclerView);
        mBackIcon = (ImageView) contentView.findViewById(R.id.backicon);
        buttonLoadEmpty = (Button) contentView.findViewById(R.id.buttonLoadEmpty);
        View emptyView = contentView.findViewById(R.id.emptyView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mInvateFriendAdapter = new InvateFriendAdapter(this);
        mInvateFriendAdapter.setData(mData);
        mRecyclerView.setAdapter(mInvateFriendAdapter);
        // The empty view appears when the list has no items; its button clears the whole back
        // stack.
        mRecyclerView.setEmptyView(emptyView);
        mBackIcon.setOnClickListener(this);
        buttonLoadEmpty.setOnClickListener(this);
    }

    @Override
    public void invate(String uid, String rid, String faceUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52739")) {
            change.ipc$dispatch("52739", new Object[]{this, uid, rid, faceUrl});
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Taps within 1000 ms of the last accepted one are dropped and leave the stored friend
        // unchanged. For example, taps at 0, 600 and 1200 ms send only at 0 and 1200.
        if(currentTimeMillis - lastClickTime > 1000){
            this.uid = uid;
            this.rid = rid;
            this.faceUrl = faceUrl;
            PkHelper.sendFriendInfo(uid, rid);
            lastClickTime = currentTimeMillis;
        }
    }
    public void onEventMainThread(PkSocketEvents.BattleFriendsOkEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52791")) {
            change.ipc$dispatch("52791", new Object[]{this, event});
            return;
        }
        // responseArgs must be a JSON object string; anything else is printed and ignored.
        String resp = event.responseArgs;
        try {
            JSONObject json = new JSONObject(resp);
            int cd = json.optInt("cd");
            // cd 0 means success, and a missing cd also counts as 0. On success the friend stored
            // by the latest accepted invate is posted, not necessarily the one this answer is for.
            if(cd == 0){
                EventBus.getDefault().post(new PkEvents.RequestFriendPKEvent(uid, rid, faceUrl));
            }else {
                String message = json.optString("m");
                ToastUtil.showToast(getContext(), message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52892")) {
            change.ipc$dispatch("52892", new Object[]{this, v});
            return;
        }
        // Back pops one entry. The empty-state button passes a null name with INCLUSIVE, which
        // pops every entry.
        if(v.getId() == R.id.backicon){
            getFragmentManager().popBackStack();
        }else if(v.getId() == R.id.buttonLoadEmpty){
           getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52909")) {
            change.ipc$dispatch("52909", new Object[]{this, dialog});
            return;
        }
        super.onDismiss(dialog);
        // Pairs with the registration in onCreate so a dismissed panel stops receiving socket
        // answers.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }
}
