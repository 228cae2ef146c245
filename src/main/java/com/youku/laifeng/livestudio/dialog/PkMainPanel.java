/*
 * Hosts a bottom-sheet dialog whose dialogView container swaps between child PK panels, driven by
 * an integer state and by EventBus events delivered on the main thread. A state set through
 * setState before initView decides which panel stack showPanelsForState rebuilds. The choose panel
 * sits at the bottom, and the later panels are pushed onto the back stack so back navigation walks
 * through them. Click and socket events then push the matching, invite or success panels and
 * update state. A battle-ready event shows a success panel and dismisses the dialog two seconds
 * later; registration with EventBus lasts from onCreate to onDismiss.
 */
package com.youku.laifeng.livestudio.dialog;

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
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.model.PKTimeBean;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.Actor;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.BattleParser;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PkMainPanel extends BaseBottomSheetDialogFragment {

    private PkChoosePanel choosePanel;
    private PkMeleeMatchingPanel meleeMatchingPanel;
    private PkFriendsMatchingPanel friendsMatchingPanel;
    /**
     * Opponent of the current friend or random match, built from a friend request event or parsed
     * from a battle-ready event, and handed to the failure or success panel.
     */
    private PkBattle pkBattle;
    /**
     * JSON string from the "responseArgs" argument, passed unchanged to the choose and melee
     * panels and read for its "rt" field when a friend PK request arrives.
     */
    private String responseArgs;
    private PkInviteFriendsPanel inviteFriendsPanel;

    /**
     * Runs the delayed dismiss after a match succeeds; onDetach clears its pending callbacks so
     * that dismiss does not run after the fragment leaves its host.
     */
    private WeakHandler mWeakHandler = new WeakHandler();

    /**
     * Panel state code: 101 initial, 201 random matching, 202 friend matching, 301 and 302 friend
     * match failed (302 timed out), 303 random match failed. Event handlers update it, and
     * showPanelsForState reads it when the view is built.
     */
    private int state = 101;//默认状态


    /**
     * Changes the shown panels only if called before initView, because showPanelsForState runs
     * only from there.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Room id from the "roomId" argument, forwarded to each child panel that takes one and to the
     * friend list request.
     */
    private String mRoomId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a second register call on the same instance from failing if onCreate
        // runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.lf_ls_layout_pkmain);
        // Without arguments, responseArgs and mRoomId stay null and are handed on to the child
        // panels as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            responseArgs = bundle.getString("responseArgs");
            mRoomId = bundle.getString("roomId");
        }
    }

    @Override
    protected void initView(View view) {
        showPanelsForState();
    }

    /**
     * 根据state去显示面板
     */
    private void showPanelsForState() {
        // Each branch first commits the choose panel with no back-stack entry, then pushes later
        // panels with addToBackStack, so popping walks back toward the choose panel. Only the
        // topmost panel of a branch uses the bottom fade-in enter animation.
        if (state == 101) {//初始状态

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (choosePanel == null) {
                choosePanel = new PkChoosePanel();
            }
            Bundle bundle = new Bundle();
            // The choose panel reads responseArgs under its own simple class name as the key; the
            // melee panel uses the same key scheme.
            bundle.putString(PkChoosePanel.class.getSimpleName(), responseArgs);
            choosePanel.setArguments(bundle);
            transaction.setCustomAnimations(R.anim.lf_ls_anim_bottom_fade_in, R.anim.lf_ls_anim_left_fade_out,
                    R.anim.lf_ls_anim_left_fade_in, R.anim.lf_ls_anim_right_fade_out);
            transaction.replace(R.id.dialogView, choosePanel);
            // commitAllowingStateLoss lets the change go through even after the host has saved its
            // state, but such a change is not restored later.
            transaction.commitAllowingStateLoss();

        } else if (state == 201) {//随机匹配中

            FragmentTransaction transaction2 = getChildFragmentManager().beginTransaction();
            if (choosePanel == null) {
                choosePanel = new PkChoosePanel();
            }
            Bundle bundle1 = new Bundle();
            bundle1.putString(PkChoosePanel.class.getSimpleName(), responseArgs);
            choosePanel.setArguments(bundle1);
            // Enter animation 0 shows this bottom panel with no animation, since the next
            // transaction covers it at once.
            transaction2.setCustomAnimations(0, R.anim.lf_ls_anim_left_fade_out,
                    R.anim.lf_ls_anim_left_fade_in, R.anim.lf_ls_anim_right_fade_out);
            transaction2.replace(R.id.dialogView, choosePanel);
            transaction2.commitAllowingStateLoss();


            //这里是显示等待配对的面板
            FragmentTransaction transaction3 = getChildFragmentManager().beginTransaction();
            // Arguments are set only when the panel is first created, so a reused melee panel
            // keeps its earlier bundle.
            if (meleeMatchingPanel == null) {
                meleeMatchingPanel = new PkMeleeMatchingPanel();
                Bundle bundle = new Bundle();
                bundle.putString(PkMeleeMatchingPanel.class.getSimpleName(), responseArgs);
                meleeMatchingPanel.setArguments(bundle);
            }
            transaction3.setCustomAnimations(R.anim.lf_ls_anim_bottom_fade_in, R.anim.lf_ls_anim_left_fade_out,
                    R.anim.lf_ls_anim_left_fade_in, R.anim.lf_ls_anim_right_fade_out);
            transaction3.replace(R.id.dialogView, meleeMatchingPanel);
            transaction3.addToBackStack(null);
            transaction3.commitAllowingStateLoss();

        } else if (state == 202) {//好友匹配中

            FragmentTransaction transaction5 = getChildFragmentManager().beginTransaction();
            if (choosePanel == null) {
                choosePanel = new PkChoosePanel();
            }
            Bundle b = new Bundle();
            b.putString(PkChoosePanel.class.getSimpleName(), responseArgs);
            choosePanel.setArguments(b);
            transaction5.setCustomAnimations(0, R.anim.lf_ls_anim_left_fade_out,
                    R.anim.lf_ls_anim_left_fade_in, R.anim.lf_ls_anim_right_fade_out);
            transaction5.replace(R.id.dialogView, choosePanel);
            transaction5.commitAllowingStateLoss();

            //显示邀请好友面板
            FragmentTransaction transaction6 = getChildFragmentManager().beginTransaction();
            if (inviteFriendsPanel == null) {
                inviteFriendsPanel = PkInviteFriendsPanel.newInstance();
                inviteFriendsPanel.setRoomId(mRoomId);
            }
            transaction6.setCustomAnimations(0, R.anim.lf_ls_anim_left_fade_out,
                    R.anim.lf_ls_anim_left_fade_in, R.anim.lf_ls_anim_right_fade_out);
            transaction6.replace(R.id.dialogView, inviteFriendsPanel);
            transaction6.addToBackStack(null);
            transaction6.commitAllowingStateLoss();

            //弹出好友对战等待面板
            FragmentTransaction transaction7 = getChildFragmentManager().beginTransaction();
            // No PkBattle or count_time bundle is attached here, unlike the RequestFriendPKEvent
            // path.
            if (friendsMatchingPanel == null) {
                friendsMatchingPanel = new PkFriendsMatchingPanel();
            }
            transaction7.setCustomAnimations(R.anim.lf_ls_anim_bottom_fade_in, R.anim.lf_ls_anim_left_fade_out,
                    R.anim.lf_ls_anim_left_fade_in, R.anim.lf_ls_anim_right_fade_out);
            transaction7.replace(R.id.dialogView, friendsMatchingPanel);
            transaction7.addToBackStack(null);
            transaction7.commitAllowingStateLoss();

        } else if (state == 301 || state == 302) {//好友匹配失败，302为超时

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (choosePanel == null) {
                choosePanel = new PkChoosePanel();
            }
            Bundle bundle = new Bundle();
            bundle.putString(PkChoosePanel.class.getSimpleName(), responseArgs);
            choosePanel.setArguments(bundle);
            transaction.setCustomAnimations(0, R.anim.lf_ls_anim_left_fade_out,
                    R.anim.lf_ls_anim_left_fade_in, R.anim.lf_ls_anim_right_fade_out);
            transaction.replace(R.id.dialogView, choosePanel);
            transaction.commitAllowingStateLoss();

            //这里直接显示好友邀请面板
            FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
            if (inviteFriendsPanel == null) {
                inviteFriendsPanel = PkInviteFriendsPanel.newInstance();
                inviteFriendsPanel.setRoomId(mRoomId);
            }
            transaction1.setCustomAnimations(0, R.anim.lf_ls_anim_left_fade_out,
                    R.anim.lf_ls_anim_left_fade_in, R.anim.lf_ls_anim_right_fade_out);
            transaction1.replace(R.id.dialogView, inviteFriendsPanel);
            transaction1.addToBackStack(null);
            transaction1.commitAllowingStateLoss();

            //显示好友匹配失败面板
            FragmentTransaction transaction2 = getChildFragmentManager().beginTransaction();
            // A fresh failure panel is built each time. It carries the last pkBattle, which is
            // null if no friend request or match has set one, and an isTimeOut flag that is true
            // only for state 302.
            PkFriendMatchFailedPanel matchFailedPanel = new PkFriendMatchFailedPanel();
            Bundle bundle1 = new Bundle();
            bundle1.putParcelable(PkBattle.class.getSimpleName(), pkBattle);
            boolean isTimeOut = state == 302;
            bundle1.putBoolean("isTimeOut", isTimeOut);
            matchFailedPanel.setArguments(bundle1);
            transaction2.setCustomAnimations(R.anim.lf_ls_anim_bottom_fade_in, R.anim.lf_ls_anim_left_fade_out,
                    R.anim.lf_ls_anim_left_fade_in, R.anim.lf_ls_anim_right_fade_out);
            transaction2.replace(R.id.dialogView, matchFailedPanel);
            transaction2.addToBackStack(null);
            // After the failure stack is shown, state returns to 101 so that a later rebuild
            // starts from the choose panel alone.
            transaction2.commitAllowingStateLoss();
            //重新置为初始状态
            this.state = 101;
        } else if (state == 303) {//随机匹配失败
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (choosePanel == null) {
                choosePanel = new PkChoosePanel();
            }
            Bundle bundle = new Bundle();
            bundle.putString(PkChoosePanel.class.getSimpleName(), responseArgs);
            choosePanel.setArguments(bundle);
            transaction.setCustomAnimations(0, R.anim.lf_ls_anim_left_fade_out,
                    R.anim.lf_ls_anim_left_fade_in, R.anim.lf_ls_anim_right_fade_out);
            transaction.replace(R.id.dialogView, choosePanel);
            transaction.commitAllowingStateLoss();

            //这里是显示等待配对的面板
            FragmentTransaction transaction2 = getChildFragmentManager().beginTransaction();
            if (meleeMatchingPanel == null) {
                meleeMatchingPanel = new PkMeleeMatchingPanel();
                Bundle bundle1 = new Bundle();
                bundle1.putString(PkMeleeMatchingPanel.class.getSimpleName(), responseArgs);
                meleeMatchingPanel.setArguments(bundle1);
            }
            // Unlike the creation bundle above, this one replaces the arguments even on a reused
            // panel and adds isFailed true next to responseArgs.
            Bundle failBundle = new Bundle();
            failBundle.putString(PkMeleeMatchingPanel.class.getSimpleName(), responseArgs);
            failBundle.putBoolean("isFailed", true);
            meleeMatchingPanel.setArguments(failBundle);
            transaction2.setCustomAnimations(R.anim.lf_ls_anim_bottom_fade_in, R.anim.lf_ls_anim_left_fade_out,
                    R.anim.lf_ls_anim_left_fade_in, R.anim.lf_ls_anim_right_fade_out);
            transaction2.replace(R.id.dialogView, meleeMatchingPanel);
            transaction2.addToBackStack(null);
            transaction2.commitAllowingStateLoss();
            //重新置为初始状态
            this.state = 101;
        }
        // Room ids are pushed after the branch so that panels created in any branch, or earlier,
        // hold mRoomId; a panel never created is still null and is skipped.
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
     * pk模式选择点击
     */
    public void onEventMainThread(PkEvents.MatchModeBtnClickEvent event) {
        // Pushes the waiting panel over the current one and sets state 201, which
        // BattleReadyResponseEvent reads to pick the melee success panel.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (meleeMatchingPanel == null) {
            meleeMatchingPanel = new PkMeleeMatchingPanel();
            meleeMatchingPanel.setRoomId(mRoomId);
            Bundle bundle = new Bundle();
            bundle.putString(PkMeleeMatchingPanel.class.getSimpleName(), responseArgs);
            meleeMatchingPanel.setArguments(bundle);
        }
        transaction.setCustomAnimations(R.anim.lf_ls_anim_right_fade_in, R.anim.lf_ls_anim_left_fade_out,
                R.anim.lf_ls_anim_left_fade_in, R.anim.lf_ls_anim_right_fade_out);
        transaction.replace(R.id.dialogView, meleeMatchingPanel);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        state = 201;
    }


    /**
     * 指定好友点击
     */
    public void onEventMainThread(PkEvents.FriendModeBtnClickEvent event) {
        // The waiting dialog stays up until the friend list comes back as
        // BattleFriendsResponseEvent, whose handler closes it.
        WaitingProgressDialog.show(getActivity(), "请稍后", true, true);
        PkHelper.requestFriends(mRoomId);
    }


    /**
     * 好友列表返回
     */
    public void onEventMainThread(PkSocketEvents.BattleFriendsResponseEvent event) {
        // Closed before parsing, so the dialog goes away even when the response cannot be read.
        WaitingProgressDialog.close();

        if (inviteFriendsPanel == null) {
            inviteFriendsPanel = PkInviteFriendsPanel.newInstance();
            inviteFriendsPanel.setRoomId(mRoomId);
        }
        try {
            // Expects an object "bal" that holds "body" (the actor list),
            // "battleFriendDurationVOList" (the time list) and "anchorDuration". Any exception
            // while reading them is caught and printed, and then no panel is pushed.
            JSONObject o = new JSONObject(event.responseArgs);
            JSONObject bal = o.getJSONObject("bal");

            if (bal != null) {
                JSONArray array = bal.optJSONArray("body");
                JSONArray durationlist = bal.optJSONArray("battleFriendDurationVOList");
                String duration = bal.optString("anchorDuration");
                ArrayList<Actor> datas = (ArrayList<Actor>) FastJsonTools.deserializeList(array.toString(), Actor.class);
                ArrayList<PKTimeBean> timeBeans = (ArrayList<PKTimeBean>) FastJsonTools.deserializeList(durationlist.toString(), PKTimeBean.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("data", datas);
                bundle.putSerializable("timer", timeBeans);
                bundle.putString("duration", duration);
                inviteFriendsPanel.setArguments(bundle);
                // If the invite panel is already showing, only its arguments change and no
                // transaction runs, so a second back-stack entry is not added.
                if (!inviteFriendsPanel.isAdded()) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.lf_ls_anim_right_fade_in, R.anim.lf_ls_anim_left_fade_out,
                            R.anim.lf_ls_anim_left_fade_in, R.anim.lf_ls_anim_right_fade_out);
                    transaction.replace(R.id.dialogView, inviteFriendsPanel);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击是否邀请好友
     */
    public void onEventMainThread(PkEvents.YhzsEvent event) {
        //返回
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    /**
     * 惊喜配匹配
     */
    public void onEventMainThread(PkEvents.JXPP event) {
        // Only marks random matching; no panel changes here.
        state = 201;
    }

    /**
     * 惊喜配取消匹配
     */
    public void onEventMainThread(PkSocketEvents.BattleCancelMatchEvent event) {
        // Pops only the top back-stack entry, returning to the panel below it, and resets the
        // state to 101.
        getChildFragmentManager().popBackStack();
        state = 101;

    }

    /***
     * 好友配取消匹配
     */
    public void onEventMainThread(PkSocketEvents.BattleCancelFriendEvent event) {
        // Same as the random cancel: one entry is popped and the state goes back to 101.
        getChildFragmentManager().popBackStack();
        state = 101;
    }

    /**
     * 好友请求对战主播
     */
    public void onEventMainThread(PkEvents.RequestFriendPKEvent event) {
        // Builds a minimal PkBattle from the event's room id, face URL and user id; this is also
        // what the friend failure panel later receives.
        pkBattle = new PkBattle();
        String faceUrl = event.faceUrl;
        String rid = event.rid;
        String uid = event.uid;
        pkBattle.brid = rid;
        pkBattle.btu = faceUrl;
        pkBattle.baid = uid;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (friendsMatchingPanel == null) {
            friendsMatchingPanel = new PkFriendsMatchingPanel();
            friendsMatchingPanel.setRoomId(mRoomId);
        }
        // The waiting panel is shown only when responseArgs exists; its "rt" value becomes
        // count_time, 0 if absent. State still becomes 202 when responseArgs is null or parsing
        // throws.
        if (responseArgs != null) {
            JSONObject object;
            try {
                object = new JSONObject(responseArgs);
                int rt = object.optInt("rt");
                Bundle bundle = new Bundle();
                bundle.putParcelable(PkBattle.class.getSimpleName(), pkBattle);
                bundle.putInt("count_time", rt);
                friendsMatchingPanel.setArguments(bundle);
                transaction.setCustomAnimations(R.anim.lf_ls_anim_right_fade_in, R.anim.lf_ls_anim_left_fade_out,
                        R.anim.lf_ls_anim_left_fade_in, R.anim.lf_ls_anim_right_fade_out);
                transaction.replace(R.id.dialogView, friendsMatchingPanel);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        state = 202;
    }

    /***
     * 匹配成功
     */
    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event) {
        // The panel depends on the state when the event arrives: 201 shows the melee success panel
        // and 202 the friends one. For any other state no panel is committed and only the delayed
        // dismiss runs.
        pkBattle = BattleParser.parseBattle4Actor(event.responseArgs, PkBattle.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(PkBattle.class.getSimpleName(), pkBattle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (state == 201) {//随机匹配

            PkMeleeMatchSucPanel meleeMatchSucPanel = new PkMeleeMatchSucPanel();
            meleeMatchSucPanel.setArguments(bundle);
            // Replaced without a back-stack entry, so back does not return to the waiting panel.
            transaction.replace(R.id.dialogView, meleeMatchSucPanel);
            transaction.commitAllowingStateLoss();


        } else if (state == 202) {//好友匹配


            PkFriendsMatchSucPanel friendsMatchSucPanel = new PkFriendsMatchSucPanel();
            friendsMatchSucPanel.setArguments(bundle);
            transaction.replace(R.id.dialogView, friendsMatchSucPanel);
            transaction.commitAllowingStateLoss();


        }
        //关闭弹窗，等待下次唤起
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
        //退出后置为初始状态
        state = 101;

    }

    /**
     * Lets other components close this dialog through the event bus.
     */
    public void onEventMainThread(PkEvents.DismissPkMainPanelEvent event) {
        dismiss();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unregistering here stops the event handlers once the dialog is closed; a recreated
        // fragment registers again in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mWeakHandler.removeCallbacksAndMessages(null);
    }


}
