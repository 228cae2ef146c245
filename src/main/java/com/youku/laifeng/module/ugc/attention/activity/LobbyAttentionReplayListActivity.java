/*
 * Activity that hosts a LobbyReplayListFragment under a toolbar, together with a
 * FansWallSendLayout comment input bar. Reply events (DynamicDetailCommentEventObj with tag 2)
 * arriving on the EventBus while this window has focus open the bar with a reply hint. Text sent
 * from the bar goes to the fragment's comment(). Other bus events hide the bar or make it send its
 * message. The activity registers on the EventBus in onCreate and unregisters in onDestroy, and it
 * hides the bar in onStop and on back from the soft keyboard.
 */
package com.youku.laifeng.module.ugc.attention.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.ugc.attention.R;
import com.youku.laifeng.module.ugc.attention.event.UgcAttentionEvents;
import com.youku.laifeng.module.ugc.attention.fragment.LobbyReplayListFragment;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.widget.EditTextPreIme;
import com.youku.laifeng.ugc.widget.FansWallSendLayout;

import de.greenrobot.event.EventBus;

public class LobbyAttentionReplayListActivity extends FragmentActivity implements FansWallSendLayout.SendCommentListener{


    /**
     * Comment input bar: opened by reply events and onResume, and closed by onStop, back from the
     * keyboard or the hide event.
     */
    private FansWallSendLayout mFansWallSendLayout;
    private LobbyReplayListFragment mFragment;
    /**
     * Last reply event that opened the bar; it is only written here.
     */
    private DynamicDetailCommentEventObj mCurCommentEventObj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_lobby_attention_replay_list);
        View rootView = findViewById(R.id.activity_lobby_attention_replay_list);
        if (rootView != null) {
            UIUtil.setViewFixFullScreen(rootView);
        }
        // Registering makes the onEventMainThread methods below receive bus events on the main
        // thread; this must stay paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        mFansWallSendLayout = (FansWallSendLayout) findViewById(R.id.layoutDymaicAttentationInputComment);
        mFansWallSendLayout.setSendCommentListener(this);
        mFansWallSendLayout.setBackEnable(true);
        // Back pressed while the keyboard is open closes the soft input, and this also hides the
        // bar if it is visible.
        mFansWallSendLayout.setBackCloseSoftInputLinstener(new EditTextPreIme.CloseInputSoftListener() {
            @Override
            public void close() {
                if (mFansWallSendLayout != null && mFansWallSendLayout.getVisibility() == View.VISIBLE){
                    mFansWallSendLayout.hide();
                }
            }
        });
        initActionBar();
        initFragment();
	}
	/**
	 * The context is cast to Activity to set the right fade transition, so callers must pass an
	 * Activity.
	 */
	public static void lauch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LobbyAttentionReplayListActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in,R.anim.activity_right_fade_out);
	}
    private void initActionBar() {
        CommonToolBarLayout frameLayout = (CommonToolBarLayout) this.findViewById(R.id.lf_actionbar_myattention);
        frameLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                // Closing plays the left fade animations, the reverse of the transition used in
                // lauch.
                LobbyAttentionReplayListActivity.this.finish();
                LobbyAttentionReplayListActivity.this.overridePendingTransition(R.anim.activity_left_fade_in,R.anim.activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // On return to the foreground, a bar that is still visible is shown again with no hint.
        if(mFansWallSendLayout != null && (UIUtil.isVisiable(mFansWallSendLayout))){
            mFansWallSendLayout.show(null);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Hides the bar so that it does not stay open while the activity is not visible.
        if(mFansWallSendLayout != null){
            mFansWallSendLayout.hide();
        }
    }
    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // After a restore, the fragment manager may already hold the fragment in fragmentLayout,
        // and reusing it avoids adding a second copy.
        mFragment = (LobbyReplayListFragment) fragmentManager.findFragmentById(R.id.fragmentLayout);
        if(mFragment == null){
            mFragment = new LobbyReplayListFragment();
            fragmentTransaction.add(R.id.fragmentLayout, mFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onCloseClicked() {
    }

    @Override
    public void onSendComment(String commentString) {
        // The typed text is passed to the fragment, which posts it; the text is dropped if the
        // fragment is not set.
        if(mFragment != null){
            mFragment.comment(commentString);
        }
    }

    public void onEventMainThread(UgcAttentionEvents.ExternalCommentForReplayInputHideEvent exter) {
        if(mFansWallSendLayout != null) {
            mFansWallSendLayout.hide();
        }
    }

    /**
     * After the anti-rubbish check succeeds, the bar is asked to send its message.
     */
    public void onEventMainThread(UgcAttentionEvents.AntiRubbishVerifyForReplayListSuccessEvent success) {
        if(mFansWallSendLayout != null) {
            mFansWallSendLayout.sendMsg();
        }
    }

    /**
     * Mirrors window focus so that reply events are ignored while this window is unfocused.
     */
    boolean hasFocus = false;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
    }
    /**
     * 回复类型的评论事件：显示输入框
     * @param event
     */
    public void onEventMainThread(DynamicDetailCommentEventObj event) {
        // Without focus the event is dropped and the bar stays as it is.
        if(hasFocus == false){
            return;
        }

        // Only tag 2 is handled. The event text is the target user name, and the hint is the
        // fans_wall_replay string followed by that name. A null or empty name shows the bar with
        // no hint.
        if(event.tag == 2){
            mCurCommentEventObj = event;
            String toUserName = mCurCommentEventObj.text;
            if (!TextUtils.isEmpty(toUserName)) {
                mFansWallSendLayout.show(getString(R.string.fans_wall_replay)+toUserName);
            } else {
                mFansWallSendLayout.show(null);
            }
        }
    }
}
