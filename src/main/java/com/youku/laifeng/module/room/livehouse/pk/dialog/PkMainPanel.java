/*
 * Hosts the PK flow as a bottom-sheet dialog whose child panels swap inside R.id.dialogView,
 * driven by EventBus events delivered on the main thread. The int state records which flow is
 * active. showPanelForState rebuilds the matching stack of child panels when initView runs, and
 * the event handlers move state forward as buttons are pressed or socket replies arrive. Mode
 * clicks push a melee or friend matching panel, and the friend-list request and response pair
 * pushes the invite panel. A battle-ready reply shows a success panel and then dismisses the
 * dialog. responseArgs and mRoomId are read from the arguments in onCreate and passed into the
 * panels, and EventBus registration lasts from onCreate to onDismiss.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.Actor;
import com.youku.laifeng.module.room.livehouse.pk.bean.PKTimeBean;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkBattle;
import com.youku.laifeng.module.room.livehouse.pk.utils.BattleParser;
import com.youku.laifeng.module.room.livehouse.pk.utils.PkHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description pk主页面
 */
public class PkMainPanel extends BaseBottomSheetDialogFragment {

    /**
     * Posts the delayed dismiss after a battle-ready reply; its queue is cleared in onDetach.
     */
    private WeakHandler mWeakHandler = new WeakHandler();
    // 101 选择模式，201 乱斗匹配中，202 好友匹配中，301/302 好友匹配失败，303 乱斗匹配失败
    private int state = 101;
    /**
     * Child panels are kept in fields and reused across transitions rather than rebuilt on each
     * event.
     */
    private PkChoosePanel choosePanel;
    private PKMeleeMatchingPanel meleeMatchingPanel;
    private PKFriendsMatchingPanel friendsMatchingPanel;
    private InviteFriendsPanel inviteFriendsPanel;
    /**
     * Raw response string from the arguments, forwarded to the choose and melee panels and read
     * for its "rt" countdown when a friend PK is requested.
     */
    private String responseArgs;
    private String mRoomId;

    /**
     * Affects the panel stack only when showPanelForState next runs from initView; the event
     * handlers below also overwrite it.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so the subscriber is not registered twice, which EventBus rejects; unregistered
        // again in onDismiss.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        setContentView(R.layout.lf_layout_pkmain);
        // Arguments may be absent, leaving responseArgs and mRoomId null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            responseArgs = bundle.getString("responseArgs");
            mRoomId = bundle.getString("roomId");
        }
    }

    @Override
    protected void initView(View view) {
        showPanelForState();
    }

    /**
     * Replays the navigation that leads to the current state. choosePanel is committed first with
     * no back-stack entry, then each later panel is pushed with addToBackStack, so Back walks down
     * to the chooser. Intermediate steps use enter animation 0 and only the last panel slides in
     * from the bottom. For example, state 202 yields chooser, invite list, then friend matching,
     * and two Backs return to the chooser.
     */
    private void showPanelForState() {
        if (state == 101) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (choosePanel == null) {
                choosePanel = new PkChoosePanel();
            }
            Bundle bundle = new Bundle();
            // Arguments are reset on every call so the chooser sees the current responseArgs.
            bundle.putString(PkChoosePanel.class.getSimpleName(), responseArgs);
            choosePanel.setArguments(bundle);
            transaction.setCustomAnimations(
                    R.anim.lf_anim_bottom_fade_in, R.anim.lf_anim_left_fade_out,
                    R.anim.lf_anim_left_fade_in, R.anim.lf_anim_right_fade_out
            );
            transaction.replace(R.id.dialogView, choosePanel);
            transaction.commitAllowingStateLoss();
        } else if (state == 201) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (choosePanel == null) {
                choosePanel = new PkChoosePanel();
            }
            Bundle bundle = new Bundle();
            bundle.putString(PkChoosePanel.class.getSimpleName(), responseArgs);
            choosePanel.setArguments(bundle);
            transaction.setCustomAnimations(
                    0, R.anim.lf_anim_left_fade_out,
                    R.anim.lf_anim_left_fade_in, R.anim.lf_anim_right_fade_out
            );
            transaction.replace(R.id.dialogView, choosePanel);
            transaction.commitAllowingStateLoss();

            // Melee arguments are set only when the panel is first created; a reused panel keeps
            // its earlier bundle.
            FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
            if (meleeMatchingPanel == null) {
                meleeMatchingPanel = new PKMeleeMatchingPanel();
                Bundle bundle1 = new Bundle();
                bundle1.putString(PKMeleeMatchingPanel.class.getSimpleName(), responseArgs);
                meleeMatchingPanel.setArguments(bundle1);
            }
            transaction1.setCustomAnimations(
                    R.anim.lf_anim_bottom_fade_in, R.anim.lf_anim_left_fade_out,
                    R.anim.lf_anim_left_fade_in, R.anim.lf_anim_right_fade_out
            );
            transaction1.replace(R.id.dialogView, meleeMatchingPanel);
            transaction1.addToBackStack(null);
            transaction1.commitAllowingStateLoss();
        } else if (state == 202) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (choosePanel == null) {
                choosePanel = new PkChoosePanel();
            }
            Bundle bundle = new Bundle();
            bundle.putString(PkChoosePanel.class.getSimpleName(), responseArgs);
            choosePanel.setArguments(bundle);
            transaction.setCustomAnimations(
                    0, R.anim.lf_anim_left_fade_out,
                    R.anim.lf_anim_left_fade_in, R.anim.lf_anim_right_fade_out
            );
            transaction.replace(R.id.dialogView, choosePanel);
            transaction.commitAllowingStateLoss();

            FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
            transaction1.setCustomAnimations(
                    0, R.anim.lf_anim_left_fade_out,
                    R.anim.lf_anim_left_fade_in, R.anim.lf_anim_right_fade_out
            );
            // Requires inviteFriendsPanel to have been created by the BattleFriendsResponseEvent
            // handler before this state is restored.
            transaction1.replace(R.id.dialogView, inviteFriendsPanel);
            transaction1.addToBackStack(null);
            transaction1.commitAllowingStateLoss();

            FragmentTransaction transaction2 = getChildFragmentManager().beginTransaction();
            if (friendsMatchingPanel == null) {
                friendsMatchingPanel = new PKFriendsMatchingPanel();
            }
            transaction2.setCustomAnimations(
                    R.anim.lf_anim_bottom_fade_in, R.anim.lf_anim_left_fade_out,
                    R.anim.lf_anim_left_fade_in, R.anim.lf_anim_right_fade_out
            );
            transaction2.replace(R.id.dialogView, friendsMatchingPanel);
            transaction2.addToBackStack(null);
            transaction2.commitAllowingStateLoss();
        } else if (state == 301
                || state == 302) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (choosePanel == null) {
                choosePanel = new PkChoosePanel();
            }
            Bundle bundle = new Bundle();
            bundle.putString(PkChoosePanel.class.getSimpleName(), responseArgs);
            choosePanel.setArguments(bundle);
            transaction.setCustomAnimations(
                    0, R.anim.lf_anim_left_fade_out,
                    R.anim.lf_anim_left_fade_in, R.anim.lf_anim_right_fade_out
            );
            transaction.replace(R.id.dialogView, choosePanel);
            transaction.commitAllowingStateLoss();

            FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
            transaction1.setCustomAnimations(
                    0, R.anim.lf_anim_left_fade_out,
                    R.anim.lf_anim_left_fade_in, R.anim.lf_anim_right_fade_out
            );
            transaction1.replace(R.id.dialogView, inviteFriendsPanel);
            transaction1.addToBackStack(null);
            transaction1.commitAllowingStateLoss();

            FragmentTransaction transaction2 = getChildFragmentManager().beginTransaction();
            // A new failure panel is built each time, carrying the last battle, with isTimeOut
            // true only for 302 and false for 301.
            PKFriendMatchFailedPanel failedPanel = new PKFriendMatchFailedPanel();
            Bundle bundle1 = new Bundle();
            bundle1.putParcelable(PkBattle.class.getSimpleName(), battle);
            bundle1.putBoolean("isTimeOut", state == 302);
            failedPanel.setArguments(bundle1);
            transaction2.setCustomAnimations(
                    R.anim.lf_anim_bottom_fade_in, R.anim.lf_anim_left_fade_out,
                    R.anim.lf_anim_left_fade_in, R.anim.lf_anim_right_fade_out
            );
            transaction2.replace(R.id.dialogView, failedPanel);
            transaction2.addToBackStack(null);
            transaction2.commitAllowingStateLoss();

            // Reset so the failure screen is rebuilt only once; the next call shows just the
            // chooser.
            state = 101;
        } else if (state == 303) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (choosePanel == null) {
                choosePanel = new PkChoosePanel();
            }
            Bundle bundle = new Bundle();
            bundle.putString(PkChoosePanel.class.getSimpleName(), responseArgs);
            choosePanel.setArguments(bundle);
            transaction.setCustomAnimations(
                    0, R.anim.lf_anim_left_fade_out,
                    R.anim.lf_anim_left_fade_in, R.anim.lf_anim_right_fade_out
            );
            transaction.replace(R.id.dialogView, choosePanel);
            transaction.commitAllowingStateLoss();

            FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
            if (meleeMatchingPanel == null) {
                meleeMatchingPanel = new PKMeleeMatchingPanel();
                Bundle bundle1 = new Bundle();
                bundle1.putString(PKMeleeMatchingPanel.class.getSimpleName(), responseArgs);
                meleeMatchingPanel.setArguments(bundle1);
            }
            // This bundle replaces any arguments set just above, so it carries the response too.
            Bundle bundle2 = new Bundle();
            bundle2.putString(PKMeleeMatchingPanel.class.getSimpleName(), responseArgs);
            bundle2.putBoolean("isFailed", true);
            meleeMatchingPanel.setArguments(bundle2);
            transaction1.setCustomAnimations(
                    R.anim.lf_anim_bottom_fade_in, R.anim.lf_anim_left_fade_out,
                    R.anim.lf_anim_left_fade_in, R.anim.lf_anim_right_fade_out
            );
            transaction1.replace(R.id.dialogView, meleeMatchingPanel);
            transaction1.addToBackStack(null);
            transaction1.commitAllowingStateLoss();

            // Same one-shot reset as the friend failure branch.
            state = 101;
        }
        // Room id is pushed to every panel that exists, including ones created by earlier calls or
        // handlers.
        if (choosePanel != null) {
            choosePanel.setRoomId(mRoomId);
        }
        if (friendsMatchingPanel != null) {
            friendsMatchingPanel.setRoomId(mRoomId);
        }
        if (meleeMatchingPanel != null) {
            meleeMatchingPanel.setRoomId(mRoomId);
        }
    }

    /**
     * Melee mode chosen: pushes the melee matching panel over the current one and sets state 201,
     * so a later battle-ready reply shows the melee success panel.
     */
    public void onEventMainThread(PkEvents.MatchModeBtnClickEvent event) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (meleeMatchingPanel == null) {
            meleeMatchingPanel = new PKMeleeMatchingPanel();
            meleeMatchingPanel.setRoomId(mRoomId);
            Bundle bundle = new Bundle();
            bundle.putString(PKMeleeMatchingPanel.class.getSimpleName(), responseArgs);
            meleeMatchingPanel.setArguments(bundle);
        }
        transaction.setCustomAnimations(
                R.anim.lf_anim_right_fade_in, R.anim.lf_anim_left_fade_out,
                R.anim.lf_anim_left_fade_in, R.anim.lf_anim_right_fade_out
        );
        transaction.replace(R.id.dialogView, meleeMatchingPanel);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        state = 201;
    }


    public void onEventMainThread(PkEvents.FriendModeBtnClickEvent event) {
        // Blocks the UI until the friend list arrives; the response handler closes it before
        // parsing, so it closes even when parsing fails.
        WaitingProgressDialog.show(getActivity(), "请稍后", true, true);
        PkHelper.requestFriends(mRoomId);
    }

    /**
     * Reads "bal" from the packet: "body" holds the actor list, "battleFriendDurationVOList" the
     * timing entries and "anchorDuration" a duration string. If either array is missing, calling
     * toString on null throws, the catch swallows it, and no panel is shown.
     */
    public void onEventMainThread(PkSocketEvents.BattleFriendsResponseEvent event) {
        WaitingProgressDialog.close();
        if (inviteFriendsPanel == null) {
            inviteFriendsPanel = InviteFriendsPanel.newInstance();
            inviteFriendsPanel.setRoomId(mRoomId);
        }
        try {
            JSONObject jsonPacket = new JSONObject(event.responseArgs);
            JSONObject jsonObject = jsonPacket.getJSONObject("bal");
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("body");
                JSONArray jasonTiming = jsonObject.optJSONArray("battleFriendDurationVOList");
                String anchorTime = jsonObject.optString("anchorDuration");
                ArrayList<Actor> actors = (ArrayList<Actor>) FastJsonTools.deserializeList(
                        jsonArray.toString(), Actor.class);
                ArrayList<PKTimeBean> times = (ArrayList<PKTimeBean>) FastJsonTools.deserializeList(
                        jasonTiming.toString(), PKTimeBean.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("data", actors);
                bundle.putSerializable("timer", times);
                bundle.putString("duration", anchorTime);
                inviteFriendsPanel.setArguments(bundle);
                // Pushes the panel only if it is not already added, so repeated responses do not
                // stack duplicate entries.
                if (!inviteFriendsPanel.isAdded()) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(
                            R.anim.lf_anim_right_fade_in, R.anim.lf_anim_left_fade_out,
                            R.anim.lf_anim_left_fade_in, R.anim.lf_anim_right_fade_out
                    );
                    transaction.replace(R.id.dialogView, inviteFriendsPanel);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onEventMainThread(PkEvents.YhzsEvent event) {
        // Pops every back-stack entry, leaving only the unstacked base panel.
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Only the state changes; no panel transaction runs here.
     */
    public void onEventMainThread(PkEvents.JXPP jxpp) {
        state = 201;
    }


    public void onEventMainThread(PkSocketEvents.BattleCancelMatchEvent event) {
        // Pops the top pushed panel, returning to the one beneath it.
        getChildFragmentManager().popBackStack();
        state = 101;
    }

    public void onEventMainThread(PkSocketEvents.BattleCancelFriendEvent event) {
        getChildFragmentManager().popBackStack();
        state = 101;
    }

    /**
     * Opponent data shared with the friend matching, failure and success panels; replaced by each
     * friend request and each battle-ready reply.
     */
    private PkBattle battle;

    public void onEventMainThread(PkEvents.RequestFriendPKEvent event) {
        // Copies event.rid, faceUrl and uid into brid, btu and baid.
        battle = new PkBattle();
        String anchorBAvatarUrl = event.faceUrl;
        String anchorBRid = event.rid;
        String anchorBAid = event.uid;
        battle.brid = anchorBRid;
        battle.btu = anchorBAvatarUrl;
        battle.baid = anchorBAid;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (friendsMatchingPanel == null) {
            friendsMatchingPanel = new PKFriendsMatchingPanel();
            friendsMatchingPanel.setRoomId(mRoomId);
        }
        // The panel is shown only when responseArgs exists, since its countdown comes from "rt" (0
        // if absent); state still becomes 202 either way.
        if (responseArgs != null) {
            try {
                JSONObject jsonPacket = new JSONObject(responseArgs);
                int rt = jsonPacket.optInt("rt");
                Bundle bundle = new Bundle();
                bundle.putParcelable(PkBattle.class.getSimpleName(), battle);
                bundle.putInt("count_time", rt);
                friendsMatchingPanel.setArguments(bundle);
                transaction.setCustomAnimations(
                        R.anim.lf_anim_right_fade_in, R.anim.lf_anim_left_fade_out,
                        R.anim.lf_anim_left_fade_in, R.anim.lf_anim_right_fade_out
                );
                transaction.replace(R.id.dialogView, friendsMatchingPanel);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        state = 202;
    }

    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event) {
        // The success panel depends on state: 201 gives melee and 202 gives friends. In any other
        // state nothing is committed, but the dismiss below is still scheduled.
        battle = BattleParser.parseBattle4Actor(event.responseArgs, PkBattle.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(PkBattle.class.getSimpleName(), battle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (state == 201) {
            PKMeleeMatchSucPanel meleePanel = new PKMeleeMatchSucPanel();
            meleePanel.setArguments(bundle);
            transaction.replace(R.id.dialogView, meleePanel);
            transaction.commitAllowingStateLoss();
        } else if (state == 202) {
            PKFriendsMatchSucPanel friendsPanel = new PKFriendsMatchSucPanel();
            friendsPanel.setArguments(bundle);
            transaction.replace(R.id.dialogView, friendsPanel);
            transaction.commitAllowingStateLoss();
        }
        // Leaves the success panel visible for 2000 ms before closing the dialog.
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
        // Reset immediately, before the delayed dismiss runs.
        state = 101;
    }

    public void onEventMainThread(PkEvents.DismissPkMainPanelEvent event) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pairs with registration in onCreate so no events reach the dialog after it closes.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops a pending delayed dismiss so it cannot run on a detached fragment.
        mWeakHandler.removeCallbacksAndMessages(null);
    }
}
