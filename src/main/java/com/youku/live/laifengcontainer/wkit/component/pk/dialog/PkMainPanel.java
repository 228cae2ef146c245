/*
 * Hosts the PK entry bottom sheet and swaps child panels inside R.id.dialogView based on a numeric
 * state and on EventBus events. On creation it registers with EventBus and keeps the
 * "responseArgs" string from its arguments, which it passes on to the choose and melee panels.
 * initPanel rebuilds the child back stack for the current state. The event handlers push matching,
 * invite and success panels as user clicks and socket responses move the flow along, and they
 * update the state to match. A battle-ready response shows a success panel and schedules dismissal
 * after two seconds; dismissal unregisters from EventBus, and detaching drops any pending
 * dismissal.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.Actor;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.BattleParser;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * desc:PK入口弹窗
 */
public class PkMainPanel extends BaseBottomSheetDialogFragment {
    /**
     * When AndroidInstantRuntime reports support for a method's id, each method here forwards its
     * arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;

    //PK开局选择
    public static final int STATE_CHOOSE = 101;

    //pk模式--------------------------------乱斗
    //乱斗匹配中
    public static final int STATE_LUAN_MATCHING = 201;


    //pk模式--------------------------------好友1v1
    //好友匹配中
    public static final int STATE_FRIEND_MATCHING = 202;
    //好友约战未找到搭档
    public static final int STATE_FRIEND_MATCHING_FAILED = 301;
    //好友约战超时未找到搭档
    public static final int STATE_FRIEND_MATCHING_TIMEOUT_FAILED = 302;

    //乱斗匹配失败
    public static final int STATE_LUAN_MATCHING_FAILED = 303;

    /**
     * Runs the delayed dismiss posted after a battle-ready response; onDetach clears it.
     */
    private WeakHandler mWeakHandler = new WeakHandler();
    /**
     * Holds one of the STATE_ values. initPanel uses it to pick which panels to stack, and the
     * battle-ready handler uses it to pick the success panel (201 melee, 202 friends).
     */
    private int state = STATE_CHOOSE;
    /**
     * Child panels are created lazily and reused, so a later transaction shows the same instance
     * with its latest arguments.
     */
    private PkChoosePanel mPkchoosePanel;
    private InviteFriendsPanel mInviteFriendsBottomSheetDialogFragment;
    private PKFriendsMatchingPanel mPKFriendsMatchingPanel;
    /**
     * Opponent data, set by a friend PK request or a battle-ready response; initPanel hands it to
     * the friend-failure panel.
     */
    private PkBattle pkBattle;
    /**
     * Raw "responseArgs" string from this fragment's arguments. It is passed to child panels under
     * their simple class name and read for "rt" in the friend PK request. It stays null when there
     * were no arguments.
     */
    private String mPkChooseData;
    private PKMeleeMatchingPanel mPKMeleeMatchingPanel;

    /**
     * initPanel, called from initView, reads this value, so a state set before the view is built
     * decides which panels are stacked when the sheet opens.
     */
    public void setState(int state) {
        if (AndroidInstantRuntime.support($ipChange, "52679")) {
            $ipChange.ipc$dispatch("52679", new Object[]{this, state});
        } else {
            this.state = state;
        }
    }

    public int getState() {
        if (AndroidInstantRuntime.support($ipChange, "52717")) {
            return (Integer) $ipChange.ipc$dispatch("52717", new Object[]{this});
        }
        return this.state;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "52773")) {
            $ipChange.ipc$dispatch("52773", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The registration is guarded because EventBus throws when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.lfcontainer_layout_pkmain);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mPkChooseData = bundle.getString("responseArgs");
        }
    }

    @Override
    protected void initView(View v) {
        if (AndroidInstantRuntime.support($ipChange, "52780")) {
            $ipChange.ipc$dispatch("52780", new Object[]{this, v});
            return;
        }
        initPanel();
    }

    /**
     * Rebuilds the child stack for the current state. The choose panel is always the root and is
     * committed without a back stack entry; each later layer is pushed with addToBackStack, so
     * back navigation returns through the layers. Only the last layer uses the bottom fade-in
     * enter animation, and earlier layers enter with 0, meaning no animation. An unlisted state
     * adds nothing.
     */
    private void initPanel() {
        if (AndroidInstantRuntime.support($ipChange, "52849")) {
            $ipChange.ipc$dispatch("52849", new Object[]{this});
        } else if (this.state == 101) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (this.mPkchoosePanel == null) {
                this.mPkchoosePanel = new PkChoosePanel();
            }
            Bundle bundle = new Bundle();
            bundle.putString(PkChoosePanel.class.getSimpleName(), this.mPkChooseData);
            this.mPkchoosePanel.setArguments(bundle);
            transaction.setCustomAnimations(R.anim.lfcontainer_anim_bottom_fade_in, R.anim.lfcontainer_anim_left_fade_out, R.anim.lfcontainer_anim_left_fade_in, R.anim.lfcontainer_anim_right_fade_out);
            transaction.replace(R.id.dialogView, this.mPkchoosePanel);
            transaction.commitAllowingStateLoss();
        } else if (this.state == 201) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (this.mPkchoosePanel == null) {
                this.mPkchoosePanel = new PkChoosePanel();
            }
            Bundle bundle = new Bundle();
            bundle.putString(PkChoosePanel.class.getSimpleName(), this.mPkChooseData);
            this.mPkchoosePanel.setArguments(bundle);
            transaction.setCustomAnimations(0, R.anim.lfcontainer_anim_left_fade_out, R.anim.lfcontainer_anim_left_fade_in, R.anim.lfcontainer_anim_right_fade_out);
            transaction.replace(R.id.dialogView, this.mPkchoosePanel);
            transaction.commitAllowingStateLoss();
            FragmentTransaction transaction2 = getChildFragmentManager().beginTransaction();
            // The melee panel gets its arguments only when first created; a reused instance keeps
            // what it already had.
            if (this.mPKMeleeMatchingPanel == null) {
                this.mPKMeleeMatchingPanel = new PKMeleeMatchingPanel();
                Bundle bundle2 = new Bundle();
                bundle2.putString(PKMeleeMatchingPanel.class.getSimpleName(), this.mPkChooseData);
                this.mPKMeleeMatchingPanel.setArguments(bundle2);
            }
            transaction2.setCustomAnimations(R.anim.lfcontainer_anim_bottom_fade_in, R.anim.lfcontainer_anim_left_fade_out, R.anim.lfcontainer_anim_left_fade_in, R.anim.lfcontainer_anim_right_fade_out);
            transaction2.replace(R.id.dialogView, this.mPKMeleeMatchingPanel);
            transaction2.addToBackStack(null);
            transaction2.commitAllowingStateLoss();
        } else if (this.state == 202) {
            FragmentTransaction transaction3 = getChildFragmentManager().beginTransaction();
            if (this.mPkchoosePanel == null) {
                this.mPkchoosePanel = new PkChoosePanel();
            }
            Bundle bundle3 = new Bundle();
            bundle3.putString(PkChoosePanel.class.getSimpleName(), this.mPkChooseData);
            this.mPkchoosePanel.setArguments(bundle3);
            transaction3.setCustomAnimations(0, R.anim.lfcontainer_anim_left_fade_out, R.anim.lfcontainer_anim_left_fade_in, R.anim.lfcontainer_anim_right_fade_out);
            transaction3.replace(R.id.dialogView, this.mPkchoosePanel);
            transaction3.commitAllowingStateLoss();
            FragmentTransaction transaction22 = getChildFragmentManager().beginTransaction();
            transaction22.setCustomAnimations(0, R.anim.lfcontainer_anim_left_fade_out, R.anim.lfcontainer_anim_left_fade_in, R.anim.lfcontainer_anim_right_fade_out);
            // Reuses the invite panel instance cached by the friends response handler.
            transaction22.replace(R.id.dialogView, this.mInviteFriendsBottomSheetDialogFragment);
            transaction22.addToBackStack(null);
            transaction22.commitAllowingStateLoss();
            FragmentTransaction transaction4 = getChildFragmentManager().beginTransaction();
            // A newly created friend matching panel gets no arguments here; one reused from
            // RequestFriendPKEvent keeps its PkBattle and count_time.
            if (this.mPKFriendsMatchingPanel == null) {
                this.mPKFriendsMatchingPanel = new PKFriendsMatchingPanel();
            }
            transaction4.setCustomAnimations(R.anim.lfcontainer_anim_bottom_fade_in, R.anim.lfcontainer_anim_left_fade_out, R.anim.lfcontainer_anim_left_fade_in, R.anim.lfcontainer_anim_right_fade_out);
            transaction4.replace(R.id.dialogView, this.mPKFriendsMatchingPanel);
            transaction4.addToBackStack(null);
            transaction4.commitAllowingStateLoss();
        } else if (this.state == 301 || this.state == 302) {
            FragmentTransaction transaction5 = getChildFragmentManager().beginTransaction();
            if (this.mPkchoosePanel == null) {
                this.mPkchoosePanel = new PkChoosePanel();
            }
            Bundle bundle4 = new Bundle();
            bundle4.putString(PkChoosePanel.class.getSimpleName(), this.mPkChooseData);
            this.mPkchoosePanel.setArguments(bundle4);
            transaction5.setCustomAnimations(0, R.anim.lfcontainer_anim_left_fade_out, R.anim.lfcontainer_anim_left_fade_in, R.anim.lfcontainer_anim_right_fade_out);
            transaction5.replace(R.id.dialogView, this.mPkchoosePanel);
            transaction5.commitAllowingStateLoss();
            FragmentTransaction transaction23 = getChildFragmentManager().beginTransaction();
            transaction23.setCustomAnimations(0, R.anim.lfcontainer_anim_left_fade_out, R.anim.lfcontainer_anim_left_fade_in, R.anim.lfcontainer_anim_right_fade_out);
            transaction23.replace(R.id.dialogView, this.mInviteFriendsBottomSheetDialogFragment);
            transaction23.addToBackStack(null);
            transaction23.commitAllowingStateLoss();
            FragmentTransaction transaction6 = getChildFragmentManager().beginTransaction();
            PKFriendMatchFailedPanel bottomSheetDialog = new PKFriendMatchFailedPanel();
            Bundle bundle5 = new Bundle();
            bundle5.putParcelable(PkBattle.class.getSimpleName(), this.pkBattle);
            bundle5.putBoolean("isTimeOut", this.state == 302);
            bottomSheetDialog.setArguments(bundle5);
            transaction6.setCustomAnimations(R.anim.lfcontainer_anim_bottom_fade_in, R.anim.lfcontainer_anim_left_fade_out, R.anim.lfcontainer_anim_left_fade_in, R.anim.lfcontainer_anim_right_fade_out);
            transaction6.replace(R.id.dialogView, bottomSheetDialog);
            transaction6.addToBackStack(null);
            transaction6.commitAllowingStateLoss();
            // The state falls back to choose, so a later initPanel shows only the choose panel
            // instead of the failure again.
            this.state = STATE_CHOOSE;
        } else if (this.state == STATE_LUAN_MATCHING_FAILED) {
            FragmentTransaction transaction7 = getChildFragmentManager().beginTransaction();
            if (this.mPkchoosePanel == null) {
                this.mPkchoosePanel = new PkChoosePanel();
            }
            Bundle bundle6 = new Bundle();
            bundle6.putString(PkChoosePanel.class.getSimpleName(), this.mPkChooseData);
            this.mPkchoosePanel.setArguments(bundle6);
            transaction7.setCustomAnimations(0, R.anim.lfcontainer_anim_left_fade_out, R.anim.lfcontainer_anim_left_fade_in, R.anim.lfcontainer_anim_right_fade_out);
            transaction7.replace(R.id.dialogView, this.mPkchoosePanel);
            transaction7.commitAllowingStateLoss();
            FragmentTransaction transaction222 = getChildFragmentManager().beginTransaction();
            if (this.mPKMeleeMatchingPanel == null) {
                this.mPKMeleeMatchingPanel = new PKMeleeMatchingPanel();
                Bundle bundle2 = new Bundle();
                bundle2.putString(PKMeleeMatchingPanel.class.getSimpleName(), this.mPkChooseData);
                this.mPKMeleeMatchingPanel.setArguments(bundle2);
            }
            // This bundle replaces any set above, so it carries the panel data too.
            Bundle bundle7 = new Bundle();
            bundle7.putString(PKMeleeMatchingPanel.class.getSimpleName(), this.mPkChooseData);
            bundle7.putBoolean("isFailed", true);
            this.mPKMeleeMatchingPanel.setArguments(bundle7);
            transaction222.setCustomAnimations(R.anim.lfcontainer_anim_bottom_fade_in, R.anim.lfcontainer_anim_left_fade_out, R.anim.lfcontainer_anim_left_fade_in, R.anim.lfcontainer_anim_right_fade_out);
            transaction222.replace(R.id.dialogView, this.mPKMeleeMatchingPanel);
            transaction222.addToBackStack(null);
            transaction222.commitAllowingStateLoss();
            // Reset to choose for the same reason as in the friend failure case.
            this.state = STATE_CHOOSE;
        }
    }

    /**
     * Opens melee matching from the choose panel with a right-side enter animation and one back
     * stack entry. It then sets the state to 201, so a later battle-ready response shows the melee
     * success panel.
     */
    public void onEventMainThread(PkEvents.MatchModeBtnClickEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "52900")) {
            $ipChange.ipc$dispatch("52900", new Object[]{this, event});
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (this.mPKMeleeMatchingPanel == null) {
            this.mPKMeleeMatchingPanel = new PKMeleeMatchingPanel();
            Bundle bundle = new Bundle();
            bundle.putString(PKMeleeMatchingPanel.class.getSimpleName(), this.mPkChooseData);
            this.mPKMeleeMatchingPanel.setArguments(bundle);
        }
        transaction.setCustomAnimations(R.anim.lfcontainer_anim_right_fade_in, R.anim.lfcontainer_anim_left_fade_out, R.anim.lfcontainer_anim_left_fade_in, R.anim.lfcontainer_anim_right_fade_out);
        transaction.replace(R.id.dialogView, this.mPKMeleeMatchingPanel);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        this.state = 201;
    }

    public void onEventMainThread(PkEvents.FriendModeBtnClickEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "52936")) {
            $ipChange.ipc$dispatch("52936", new Object[]{this, event});
            return;
        }
        // Shows a waiting dialog and requests the friend list; BattleFriendsResponseEvent closes
        // the dialog when the answer arrives.
        WaitingProgressDialog.show(getActivity(), "请稍后", true, true);
        PkHelper.requestFriends();
    }

    /**
     * Closes the waiting dialog, then builds the invite panel's "data" list from the "bal" array
     * in the response JSON.
     */
    public void onEventMainThread(PkSocketEvents.BattleFriendsResponseEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "52942")) {
            $ipChange.ipc$dispatch("52942", new Object[]{this, event});
            return;
        }
        WaitingProgressDialog.close();
        if (this.mInviteFriendsBottomSheetDialogFragment == null) {
            this.mInviteFriendsBottomSheetDialogFragment = InviteFriendsPanel.newInstance();
        }
        try {
            // A malformed body or a missing "bal" array throws here and lands in the catch, so no
            // invite panel is pushed.
            ArrayList<Actor> data = (ArrayList) FastJsonTools.deserializeList(new JSONObject(event.responseArgs).optJSONArray("bal").toString(), Actor.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("data", data);
            this.mInviteFriendsBottomSheetDialogFragment.setArguments(bundle);
            // Pushing only when the panel is not yet added keeps repeated responses from stacking
            // it twice.
            if (!this.mInviteFriendsBottomSheetDialogFragment.isAdded()) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.lfcontainer_anim_right_fade_in, R.anim.lfcontainer_anim_left_fade_out, R.anim.lfcontainer_anim_left_fade_in, R.anim.lfcontainer_anim_right_fade_out);
                transaction.replace(R.id.dialogView, this.mInviteFriendsBottomSheetDialogFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PkEvents.YhzsEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "52950")) {
            $ipChange.ipc$dispatch("52950", new Object[]{this, event});
        } else {
            // With a null name every back stack entry is
            // popped, leaving only the root choose panel.
            getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Only sets the state to melee matching, with no UI change; a following battle-ready response
     * then shows the melee success panel.
     */
    public void onEventMainThread(PkEvents.JXPP event) {
        if (AndroidInstantRuntime.support($ipChange, "52959")) {
            $ipChange.ipc$dispatch("52959", new Object[]{this, event});
        } else {
            this.state = 201;
        }
    }

    /**
     * Pops the single top entry (for example, melee matching back to the choose panel) and resets
     * the state.
     */
    public void onEventMainThread(PkSocketEvents.BattleCancelMatchEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "52968")) {
            $ipChange.ipc$dispatch("52968", new Object[]{this, event});
            return;
        }
        getChildFragmentManager().popBackStack();
        this.state = STATE_CHOOSE;
    }

    /**
     * Pops the friend matching panel, which in the usual flow uncovers the invite panel again, and
     * resets the state.
     */
    public void onEventMainThread(PkSocketEvents.BattleCancelFriendEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "52983")) {
            $ipChange.ipc$dispatch("52983", new Object[]{this, event});
            return;
        }
        getChildFragmentManager().popBackStack();
        this.state = STATE_CHOOSE;
    }

    /**
     * Builds the opponent PkBattle from the event (faceUrl to btu, rid to brid, uid to baid) and
     * pushes the friend matching panel with it.
     */
    public void onEventMainThread(PkEvents.RequestFriendPKEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "52991")) {
            $ipChange.ipc$dispatch("52991", new Object[]{this, event});
            return;
        }
        String btu = event.faceUrl;
        String brid = event.rid;
        String baid = event.uid;
        this.pkBattle = new PkBattle();
        this.pkBattle.brid = brid;
        this.pkBattle.btu = btu;
        this.pkBattle.baid = baid;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (this.mPKFriendsMatchingPanel == null) {
            this.mPKFriendsMatchingPanel = new PKFriendsMatchingPanel();
        }
        if (this.mPkChooseData != null) {
            try {
                // optInt returns 0 when "rt" is absent, so the panel then gets a count_time of 0.
                // With null choose data or unparsable JSON, no panel is pushed.
                int rt = new JSONObject(this.mPkChooseData).optInt("rt");
                Bundle bundle = new Bundle();
                bundle.putParcelable(PkBattle.class.getSimpleName(), this.pkBattle);
                bundle.putInt("count_time", rt);
                this.mPKFriendsMatchingPanel.setArguments(bundle);
                transaction.setCustomAnimations(R.anim.lfcontainer_anim_right_fade_in, R.anim.lfcontainer_anim_left_fade_out, R.anim.lfcontainer_anim_left_fade_in, R.anim.lfcontainer_anim_right_fade_out);
                transaction.replace(R.id.dialogView, this.mPKFriendsMatchingPanel);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set even when no panel was pushed, so the next battle-ready response takes the friends
        // path.
        this.state = 202;
    }

    /**
     * Parses the battle from the response and shows the success panel that matches the state: 201
     * gives melee, 202 gives friends, and neither adds a back stack entry. In any other state no
     * panel changes, but the dismiss is still scheduled.
     */
    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "53011")) {
            $ipChange.ipc$dispatch("53011", new Object[]{this, event});
            return;
        }
        this.pkBattle = BattleParser.parseBattle4Actor(event.responseArgs, PkBattle.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(PkBattle.class.getSimpleName(), this.pkBattle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (this.state == 201) {
            PKMeleeMatchSucPanel bottomSheetDialog = new PKMeleeMatchSucPanel();
            bottomSheetDialog.setArguments(bundle);
            transaction.replace(R.id.dialogView, bottomSheetDialog);
            transaction.commitAllowingStateLoss();
        } else if (this.state == 202) {
            PKFriendsMatchSucPanel bottomSheetDialog2 = new PKFriendsMatchSucPanel();
            bottomSheetDialog2.setArguments(bundle);
            transaction.replace(R.id.dialogView, bottomSheetDialog2);
            transaction.commitAllowingStateLoss();
        }
        // Dismisses the whole sheet 2000 ms later; the removal in onDetach cancels this if the
        // fragment detaches first.
        this.mWeakHandler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "52571")) {
                    $ipChange.ipc$dispatch("52571", new Object[]{this});
                } else {
                    PkMainPanel.this.dismiss();
                }
            }
        }, 2000);
        // The state resets to choose immediately, before the delayed dismiss runs.
        this.state = STATE_CHOOSE;
    }

    /**
     * Lets other components close the sheet through EventBus.
     */
    public void onEventMainThread(PkEvents.DismissPkMainPanelEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "53022")) {
            $ipChange.ipc$dispatch("53022", new Object[]{this, event});
        } else {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (AndroidInstantRuntime.support($ipChange, "53030")) {
            $ipChange.ipc$dispatch("53030", new Object[]{this, dialogInterface});
            return;
        }
        // Unregistering on dismiss stops event delivery once the sheet closes; the guard skips the
        // call when it is already unregistered.
        super.onDismiss(dialogInterface);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetach() {
        if (AndroidInstantRuntime.support($ipChange, "53035")) {
            $ipChange.ipc$dispatch("53035", new Object[]{this});
            return;
        }
        // Clears every pending callback and message, including the delayed dismiss posted by the
        // battle-ready handler.
        super.onDetach();
        this.mWeakHandler.removeCallbacksAndMessages(null);
    }
}
