/*
 * Shows the skill page of the anchor whose id arrives in the launching intent, either as the
 * signed-in user's own page or as another anchor's page. getExtra decides which it is, and
 * queryData fetches the skill detail. The response then goes to loadSelfPage, which picks a
 * status-specific panel or the detail view, or to loadOtherPage, which always shows the detail
 * view. The fetched skillDetail is shared state read by the handlers for calling, chatting,
 * following, full-screen video and voice playback. Voice playback ties a MediaPlayer, a
 * compound-drawable animation and a countdown label together, and mediaRelease tears all three
 * down.
 */
package com.youku.laifeng.facetime.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.activity.base.BaseAppCompatActivity;
import com.youku.laifeng.facetime.bean.ObservableCaller;
import com.youku.laifeng.facetime.bean.SkillDetail;
import com.youku.laifeng.facetime.bean.Video;
import com.youku.laifeng.facetime.bean.VideoCover;
import com.youku.laifeng.facetime.databinding.LfActivitySkillBinding;
import com.youku.laifeng.facetime.ui.LiteVideoView;
import com.youku.laifeng.facetime.utils.FaceTimeUtil;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMyAttentionActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ArtistSkillActivity extends BaseAppCompatActivity implements
        LiteVideoView.LiteVideoPlayClickListener, MediaPlayer.OnCompletionListener {

    /**
     * Packs the anchor id under "anchorId" and an "isLoading" flag of true into the intent extras;
     * getExtra reads the id back under the same key.
     */
    public static void launch(Activity context, String anchorId) {
        Bundle bundle = new Bundle();
        bundle.putString("anchorId", anchorId);
        bundle.putBoolean("isLoading", true);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, ArtistSkillActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the signed-in user's own page, so getExtra will set selfPageFlag to true.
     */
    public static void launch(Activity context) {
        launch(context, UserInfo.getInstance().getUserID());
    }

    // 未申请技能
    private static final int STATUS_UN_APPLY = -1;
    // 申请成功
    private static final int STATUS_APPLY_SUCCESS = 1;
    // 申请审核中
    private static final int STATUS_APPLY_CHECKING = 0;
    // 编辑审核中
    private static final int STATUS_EDIT_CHECKING = 3;
    // 申请失败
    private static final int STATUS_APPLY_FAIL = 2;
    // 编辑审核失败
    private static final int STATUS_EDIT_FAIL = 4;

    private LfActivitySkillBinding mDataBinding;
    /**
     * Set only by a successful fetch in queryData and null until then; privatechat, playSound and
     * fullScreen check it for null before use.
     */
    private SkillDetail skillDetail;
    private String anchorId;
    private String userId;
    /**
     * True when the page belongs to the signed-in user. It chooses between my-skill and
     * visit-skill statistics events in goBack, playSound and playClick, and is passed on to the
     * full-screen player.
     */
    private boolean selfPageFlag;

    /**
     * Used only for the delayed auto-play; onDestroy clears its pending callbacks so a queued play
     * does not run after the page is gone.
     */
    private WeakHandler mHandler;
    /**
     * Created on a background thread by initMediaPlayer and reset to null by mediaRelease.
     * playSound treats null as "audio must still be loaded" and non-null as "can be restarted
     * directly".
     */
    private MediaPlayer mMediaPlayer;
    /**
     * The animated left drawable of the sound label, cached on first playback and rewound to frame
     * 0 whenever playback stops or completes.
     */
    private AnimationDrawable compoundDrawable;
    /**
     * Counts down the voice clip length on the sound label; it is built in playSound before the
     * player exists and restarted on every play.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void getExtra() {
        Intent intent = getIntent();
        userId = UserInfo.getInstance().getUserID();
        anchorId = intent.getStringExtra("anchorId");
        // The page is the user's own exactly when the requested anchor id equals the signed-in
        // user id.
        if (anchorId.equals(userId)) {
            selfPageFlag = true;
        }else {
            selfPageFlag = false;
        }
    }

    @Override
    protected void setContentView() {
        // Bound to the main looper so the delayed auto-play runnable touches views on the UI
        // thread.
        mHandler = new WeakHandler(Looper.getMainLooper());
        mDataBinding = DataBindingUtil.setContentView(this, bindLayout());
    }

    @Override
    protected int bindLayout() {
        return R.layout.lf_activity_skill;
    }

    @Override
    protected void initView() {
        // Gives the header view the transition name "face" so that a shared-element transition
        // keyed by that name can target it.
        ViewCompat.setTransitionName(mDataBinding.header, "face");
        // Play taps on the inline video view come back through playClick.
        mDataBinding.lfLiteVideo.setListener(this);
    }

    @Override
    protected void queryData() {
        // Both request callbacks close this dialog.
        WaitingProgressDialog.show(this, "请稍候", true, true);

        HashMap<String, String> params = new HashMap<>();
        params.put("targetUid", anchorId);

        // Requests the skill display for the anchor, sent as targetUid; the body arrives parsed as
        // a SkillDetail.
        LFHttpClient.getInstance().get(this, RestAPI.getInstance().LF_ABILITY_DISPLAY, params, new LFHttpClient.RequestListener<SkillDetail>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<SkillDetail> response) {
                WaitingProgressDialog.close();
                // Any other response code, compared case-insensitively, only closes the dialog: no
                // toast and no content appear.
                if ("SUCCESS".equalsIgnoreCase(response.responseCode)) {
                    skillDetail = response.response;
                    if (skillDetail != null) {
                        // This is the same test as selfPageFlag. An own page gets status-dependent
                        // panels, while another anchor's page always gets the details.
                        if (userId.equals(anchorId)) {
                            loadSelfPage();
                        } else {
                            loadOtherPage();
                        }
                    } else {
                        ToastUtil.showToast(getApplication(), "服务器异常");
                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<SkillDetail> response) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(getApplication(), "服务器异常");
            }
        });
    }

    private void loadSelfPage() {
        // Statuses -1, 2, 0 and 4 reuse the exception panel with different icon, texts and button.
        // Statuses 1 and 3 show full details, and 3 also shows the under-review banner. A status
        // outside these six leaves the page empty.
        int status = skillDetail.getApplyAbilityStatus();
        switch (status) {
            case STATUS_UN_APPLY:
                mDataBinding.exception.setVisibility(View.VISIBLE);
                mDataBinding.exceptionIcon.setBackgroundResource(R.drawable.lf_facetime_skill_in_checking);
                mDataBinding.exceptionTitle.setText("你的技能还未申请");
                mDataBinding.exceptionInfo.setText("请快点申请哦");

                mDataBinding.exceptionBtn.setVisibility(View.VISIBLE);
                mDataBinding.exceptionBtnText.setText("开始申请");
                mDataBinding.exceptionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing here means the stale status page is gone when the user returns
                        // from applying.
                        SkillApplyActivity.launchActivity(ArtistSkillActivity.this);
                        finish();
                    }
                });

                setTitle("未申请");

                break;
            case STATUS_EDIT_FAIL:
                mDataBinding.exception.setVisibility(View.VISIBLE);
                mDataBinding.exceptionIcon.setBackgroundResource(R.drawable.lf_facetime_skill_apply_fail);
                mDataBinding.exceptionTitle.setText("审核未通过哦");
                // Shows the server's rejection reason after the fixed prefix.
                mDataBinding.exceptionInfo.setText("未通过原因：" + skillDetail.getFalseReason());

                mDataBinding.exceptionBtn.setVisibility(View.VISIBLE);
                mDataBinding.exceptionBtnText.setText("重新编辑");
                mDataBinding.exceptionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SkillEditActivity.launchActivity(ArtistSkillActivity.this);
                        finish();
                    }
                });

                setTitle("审核失败");

                break;
            case STATUS_EDIT_CHECKING:
                loadDetailInfoPage(true);
                break;
            case STATUS_APPLY_SUCCESS:
                loadDetailInfoPage(false);
                break;
            case STATUS_APPLY_CHECKING:
                mDataBinding.exception.setVisibility(View.VISIBLE);
                mDataBinding.exceptionIcon.setBackgroundResource(R.drawable.lf_facetime_skill_in_checking);
                mDataBinding.exceptionTitle.setText("你的技能还在审核中");
                mDataBinding.exceptionInfo.setText("请别着急哦");

                // While the application is under review there is no action to offer, so the button
                // is hidden.
                mDataBinding.exceptionBtn.setVisibility(View.GONE);

                setTitle("审核中");

                break;
            case STATUS_APPLY_FAIL:
                mDataBinding.exception.setVisibility(View.VISIBLE);
                mDataBinding.exceptionIcon.setBackgroundResource(R.drawable.lf_facetime_skill_apply_fail);
                mDataBinding.exceptionTitle.setText("审核未通过哦");
                mDataBinding.exceptionInfo.setText("未通过原因：" + skillDetail.getFalseReason());

                mDataBinding.exceptionBtn.setVisibility(View.VISIBLE);
                mDataBinding.exceptionBtnText.setText("重新申请");
                mDataBinding.exceptionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SkillApplyActivity.launchActivity(ArtistSkillActivity.this);
                        finish();
                    }
                });

                setTitle("审核失败");

                break;
        }
    }

    private void loadOtherPage() {
        loadDetailInfoPage(false);
    }

    /**
     * Makes the content layout visible and binds the whole SkillDetail to it. showCheck toggles
     * the banner that marks an edited skill as still under review.
     */
    private void loadDetailInfoPage(boolean showCheck) {
        mDataBinding.content.setVisibility(View.VISIBLE);
        mDataBinding.setSkillDetail(skillDetail);

        if (showCheck) {
            mDataBinding.checkingLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mDataBinding.checkingLinearLayout.setVisibility(View.GONE);
        }
        Video video = skillDetail.getVideo();
        if (video != null) {
            ArrayList<VideoCover> coverArrayList = video.getVideoCover();
            // Only the first cover is used. A null or empty list leaves the video view without a
            // cover, but the play url is still set.
            if (coverArrayList != null && !coverArrayList.isEmpty()) {
                VideoCover videoCover = coverArrayList.get(0);
                if (videoCover != null) {
                    mDataBinding.lfLiteVideo.loadCover(videoCover.getUrl());
                }
            }
            mDataBinding.lfLiteVideo.setPlayUrl(video.getVideoUrl());
            // Auto-plays half a second later only when NetWorkUtil reports network type 10;
            // otherwise playback waits for a tap.
            if (NetWorkUtil.getCurrentNetworkType(getApplicationContext()) == 10 && mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDataBinding.lfLiteVideo.play();
                    }
                }, 500);
            }
        }
    }

    @Override
    public void goBack() {
        // Records a return click for the own page or the visitor page before closing.
        if (selfPageFlag) {
            UTManager.VIDEO_MYSKILL.page_laifengmyskill_Returnclick();
        } else {
            UTManager.VIDEO_VISITSKILL.page_laifengvisitskill_Returnclick();
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public String setTitle() {
        // Title string handed to the base class.
        return "小主技能";
    }

    /**
     * Chat statuses 2, 0 and 3 each show a centred toast instead of calling. Any other status
     * starts a video call, with the caller model copied from the anchor's user record.
     */
    public void onCall(View view) {
        if (skillDetail.getChatStatus() == 2) {
            ToastUtil.showCenterToast(this, "小主正在忙碌中,请稍后再试~");
        }else if (skillDetail.getChatStatus() == 0) {
            ToastUtil.showCenterToast(this, "小主正在休息，您可以先私聊留言哦~");
        }else if (skillDetail.getChatStatus() == 3) {
            ToastUtil.showCenterToast(this, "由于该小主违反视频聊天规则已禁止视频聊天");
        }else {
            ObservableCaller mObservableCaller = new ObservableCaller();

            mObservableCaller.setFaceUrl(skillDetail.getUser().getFurl());
            mObservableCaller.setNickName(skillDetail.getUser().getNickName());
            mObservableCaller.setOld(skillDetail.getUser().getAge());
            // Gender 1 becomes sex 2 and every other gender becomes sex 1.
            mObservableCaller.setSex(skillDetail.getUser().getGender() == 1 ? 2 : 1);
            mObservableCaller.setAnchorId(skillDetail.getUser().getUid());
            // The caller is marked as a fan only when attention equals 1.
            mObservableCaller.setFan(skillDetail.getUser().getAttention() == 1 ? true : false);

            VideoChatActivity.launchCallerActivity(this, mObservableCaller);
        }
        // Statistics run after the call decision. Status 1 records an info click. Otherwise the
        // user's coin balance is parsed as an int, and a recharge click is recorded when it is
        // under 2000: "1500" records it, "2000" does not.
        if (skillDetail.getChatStatus() == 1) {
            UTManager.VIDEO_VISITSKILL.page_laifengvisitskill_infomationclick();
        }else {
            if (Integer.parseInt(UserInfo.getInstance().getUserInfo().getCoins()) < 2000) {
                UTManager.VIDEO_VISITSKILL.page_laifengvisitskill_coolcallRechargeclick();
            }
        }

    }

    /**
     * Unlike the panel buttons, this keeps the current page open under the editor.
     */
    public void editSkill(View view) {
        SkillEditActivity.launchActivity(this);
        UTManager.VIDEO_VISITSKILL.page_laifengvisitskill_skilleditorclick();
    }

    public void privatechat(View view) {
        if (skillDetail != null) {
            Map<String, String> map = new HashMap<>();
            map.put("target_user_id", anchorId);
            map.put("target_user_name", skillDetail.getUser().getNickName());
            map.put("target_user_face_url", skillDetail.getUser().getFurl());
            map.put("target_user_is_follow", String.valueOf(skillDetail.getUser().getAttention() == 1));
            map.put("target_user_come_from_some_one_page", String.valueOf(true));
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://privatechat", map));
            UTManager.VIDEO_VISITSKILL.page_laifengvisitskill_onlinecoolcallclick();
        }
    }

    public void someOnePage(View view) {
        // Opens the anchor's user page by posting the protocol built from anchorId.
        EventBus.getDefault().post(new AppEvents.AppProtocolEvent(this, LFProtocolUtil.getEnterUserPageProtocol(anchorId)));
        UTManager.VIDEO_VISITSKILL.page_laifengvisitskill_intomypage();
    }

    /**
     * Does nothing while audio is playing. An existing idle player restarts at once; a missing
     * player triggers a background load followed by play. The play statistic is recorded in both
     * cases, even when no audio fields were present.
     */
    public void playSound(View view) {
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
            if ((mMediaPlayer != null && !mMediaPlayer.isPlaying())) {
                mediaPlay();
            }else if (mMediaPlayer == null) {
                if (skillDetail != null) {
                    // All three audio fields must be present. The length is read as whole seconds
                    // for the countdown, so "12" gives a 12-second timer.
                    if (skillDetail.getAudio() != null && skillDetail.getAudio().getAudioUrl() != null &&
                            skillDetail.getAudio().getAudioLength() != null) {
                        final String skillPath = skillDetail.getAudio().getAudioUrl();
                        final Uri uri = Uri.parse(skillPath);
                        initCount(Long.parseLong(skillDetail.getAudio().getAudioLength()));
                        initMediaPlayer(uri, new Runnable() {
                            @Override
                            public void run() {
                                mediaPlay();
                            }
                        });
                    }
                }
            }
            if (selfPageFlag) {
                UTManager.VIDEO_MYSKILL.page_laifengmyskill_vioceplay();
            }else {
                UTManager.VIDEO_VISITSKILL.page_laifengvisitskill_vioceplay();
            }
        }
    }

    /**
     * MediaPlayer.create prepares synchronously, so it runs on a new thread. The runnable is then
     * posted to the main thread whether or not creation succeeded, and the dialog closes.
     */
    private void initMediaPlayer(final Uri uri, final Runnable runnable) {
        WaitingProgressDialog.show(this, "请稍候", true, true);
        new Thread(new Runnable() {
            @Override
            public void run() {

                mMediaPlayer = MediaPlayer.create(ArtistSkillActivity.this, uri);
                // create() returns null when the audio cannot be prepared
                if (mMediaPlayer != null) {
                    mMediaPlayer.setLooping(false);
                    mMediaPlayer.setVolume(1.0f, 1.0f);
                    mMediaPlayer.setOnCompletionListener(ArtistSkillActivity.this);
                }

                // In playSound the runnable is mediaPlay, whose null check turns it into a no-op
                // when create() failed, so an unusable url just closes the dialog.
                runOnUiThread(runnable);

                WaitingProgressDialog.close();
            }
        }).start();
    }

    private void initCount(final long total) {
        // Runs for total seconds with a tick each second. For total 12, ticks receive the
        // remaining milliseconds, starting near 12000 and falling by about 1000 per tick.
        mCountDownTimer = new CountDownTimer(total * 1000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {

                // Label updates are posted to the view and run on its UI thread.
                mDataBinding.sound.post(new Runnable() {
                    @Override
                    public void run() {
                        mDataBinding.sound.setText(FaceTimeUtil.timeParse(millisUntilFinished));
                    }
                });
            }

            @Override
            public void onFinish() {

                mDataBinding.sound.post(new Runnable() {
                    @Override
                    public void run() {
                        // On finish the label returns to the full clip length rather than zero,
                        // ready for the next play.
                        mDataBinding.sound.setText(FaceTimeUtil.timeParse(total * 1000));
                    }
                });
            }
        };
    }

    private void mediaPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();

            if (compoundDrawable == null) {
                // Index 0 is the left compound drawable; the cast requires the layout to place an
                // AnimationDrawable there.
                compoundDrawable = (AnimationDrawable) mDataBinding.sound.getCompoundDrawables()[0];
            }
            compoundDrawable.start();

            if (mCountDownTimer != null) {
                // Cancelling first makes a replay count down from the full length instead of
                // running alongside the earlier countdown.
                mCountDownTimer.cancel();
                mCountDownTimer.start();
            }
        }
    }

    /**
     * Nulling the player makes the next playSound build a new one. The animation and countdown are
     * stopped only when a player existed.
     */
    public void mediaRelease() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;

            if (compoundDrawable != null) {
                compoundDrawable.stop();
                compoundDrawable.selectDrawable(0);
            }

            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops voice playback with the page. Clearing the handler drops a pending auto-play so it
        // cannot touch destroyed views.
        mediaRelease();
        if (mHandler!=null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    public void attention(View view) {
        // An attention value other than 1 sends a follow request; a value of 1 sends an unfollow.
        if (skillDetail.getUser().getAttention() != 1) {
            Map<String, String> params = new HashMap<>();
            params.put("id", anchorId);
            params.put("rid", "0");
            LFHttpClient.getInstance().post(this, RestAPI.getInstance().LF_ADD_ATTENTION_POST, params, new LFHttpClient.RequestListener<String>() {
                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    // The local flag changes only when the reply belongs to the follow url and
                    // reports success, and that flag decides what the next tap does. An
                    // unsuccessful reply shows nothing.
                    if (okHttpResponse.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)) {
                        if (okHttpResponse.isSuccess()) {
                            ToastUtil.showToast(ArtistSkillActivity.this,"关注成功");
                            skillDetail.getUser().setAttention(1);
                        }
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    ToastUtil.showToast(ArtistSkillActivity.this,"关注失败");
                }
            });

            // Recorded as soon as the request is sent, before any reply.
            UTManager.VIDEO_VISITSKILL.page_laifengvisitskill_followclick();

        }else {
            // Notifies the my-attention service of the cancel click before the unfollow request
            // goes out.
            LaifengService.getService(IMyAttentionActivity.class).cancelAttentionClick();
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.add("id", anchorId);
            LFHttpClient.getInstance().post(this, RestAPI.getInstance().LF_CANCEL_ATTENTION_POST, builder.build(), new LFHttpClient.RequestListener<String>() {

                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    try {
                        // The unfollow result is read from the body's response.code. Malformed
                        // JSON is only printed, with no toast, and attention stays 1.
                        JSONObject object = new JSONObject(okHttpResponse.responseBody);
                        JSONObject response = object.getJSONObject("response");
                        String result = response.optString("code");
                        if (result.equals("SUCCESS")) {
                            ToastUtil.showToast(ArtistSkillActivity.this,"取消关注成功");
                            skillDetail.getUser().setAttention(0);
                            return;
                        } else {
                            ToastUtil.showToast(ArtistSkillActivity.this,"取消关注失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    ToastUtil.showToast(ArtistSkillActivity.this,"取消关注失败");
                }
            });
        }
    }

    /**
     * At the natural end of the clip, rewinds the animation and resets the label through onFinish.
     * The player is kept, so the next tap replays without reloading.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (compoundDrawable != null) {
            compoundDrawable.stop();
            compoundDrawable.selectDrawable(0);
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.onFinish();
        }
    }

    public void fullScreen(View view) {
        // Opens the full-screen player only when a video url exists, passing selfPageFlag along.
        if (skillDetail != null && skillDetail.getVideo() != null && skillDetail.getVideo().getVideoUrl() != null) {
            FullScreenActivity.launch(this, skillDetail.getVideo().getVideoUrl(), selfPageFlag);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mDataBinding != null && mDataBinding.lfLiteVideo != null) {
            // Releases the inline video player as soon as the page is no longer visible.
            mDataBinding.lfLiteVideo.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Page-view tracking, paired with the call in onResume.
        UTManager.VIDEO_VISITSKILL.pv_onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        UTManager.VIDEO_VISITSKILL.pv_onResume(this);
    }

    /**
     * Play-tap callback from the inline video view; it only records a statistic for the own or the
     * visitor page.
     */
    @Override
    public void playClick() {
        if (selfPageFlag) {
            UTManager.VIDEO_MYSKILL.page_laifengmyskill_videoplay();
        }else {
            UTManager.VIDEO_VISITSKILL.page_laifengvisitskill_videoplay();
        }
    }
}
