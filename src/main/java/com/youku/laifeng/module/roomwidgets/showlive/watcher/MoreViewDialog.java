/*
 * A full-screen, undimmed dialog of room actions whose visible icons depend on the room type and
 * on whether the viewer is the room's actor. Dialog runs onCreate on the first show, which builds
 * the layout; show then syncs the mute icon with the music stream volume. While the mute icon is
 * visible, the volume keys adjust that stream and keep the icon and its string tag in step. Taps
 * on the rank, club, report or treasury icon, or on the surrounding layout, close the dialog.
 */
package com.youku.laifeng.module.roomwidgets.showlive.watcher;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youku.laifeng.module.room.R;

public class MoreViewDialog extends Dialog implements
        View.OnClickListener {
    private Context mContext;

    private ImageView mImageViewRank;
    private ImageView mImageViewClub;
    private ImageView mImageViewMute;
    private ImageView mImageViewReport;
    private ImageView mImgeViewTreasury;

    private LinearLayout mMoreLayout;

    /**
     * Read only in init: a userId equal to roomActorUserId marks the viewer as the actor, and
     * roomType picks the icon set.
     */
    private long mUserId;
    private long mRoomActorId;
    private long mRoomType;

    public MoreViewDialog(Context context, int theme, long userId, long roomActorUserId, long roomType) {
        super(context, theme);
        mContext = context;
        mUserId = userId;
        mRoomActorId = roomActorUserId;
        mRoomType = roomType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.0f; //去除阴影
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    private void init() {
        setContentView(R.layout.lf_view_more);
        mMoreLayout = (LinearLayout) findViewById(R.id.lf_rw_layout_more);
        // The root layout gets this listener too, and onClick treats a tap on it as a request to
        // close.
        mMoreLayout.setOnClickListener(this);

        mImageViewRank = (ImageView) findViewById(R.id.lf_rw_imageView_rank);
        mImageViewClub = (ImageView) findViewById(R.id.lf_rw_imageView_club);
        mImageViewMute = (ImageView) findViewById(R.id.lf_rw_imageView_mute);
        mImgeViewTreasury = (ImageView) findViewById(R.id.lf_rw_imageView_treasury);
        mImageViewReport = (ImageView) findViewById(R.id.lf_rw_imageView_report);

        // Room type 8 hides rank and club and shows mute and report to everyone, and only a viewer
        // who is not the actor gets the treasury icon. A type other than 8 or 0 matches neither
        // branch, so the layout's own visibility stands and no icon gets a listener.
        if (mRoomType == 8) {
            mImageViewRank.setVisibility(View.GONE);
            mImageViewClub.setVisibility(View.GONE);
            mImageViewMute.setVisibility(View.VISIBLE);
            mImageViewReport.setVisibility(View.VISIBLE);
            mImageViewMute.setOnClickListener(this);
            mImageViewReport.setOnClickListener(this);

            if (mUserId == mRoomActorId) {    //房主隐藏聚宝盆
                mImgeViewTreasury.setVisibility(View.GONE);
            } else {
                mImgeViewTreasury.setVisibility(View.VISIBLE);
                mImgeViewTreasury.setOnClickListener(this);
            }

        } else if (mRoomType == 0) {
            // Room type 0 always shows rank and club and never treasury, and shows mute and report
            // only to a viewer who is not the actor.
            mImgeViewTreasury.setVisibility(View.GONE);
            mImageViewRank.setVisibility(View.VISIBLE);
            mImageViewClub.setVisibility(View.VISIBLE);
            mImageViewRank.setOnClickListener(this);
            mImageViewClub.setOnClickListener(this);

            if (mUserId == mRoomActorId) {    //房主隐藏静麦和举报
                mImageViewMute.setVisibility(View.GONE);
                mImageViewReport.setVisibility(View.GONE);
            } else {
                mImageViewMute.setVisibility(View.VISIBLE);
                mImageViewReport.setVisibility(View.VISIBLE);
                mImageViewMute.setOnClickListener(this);
                mImageViewReport.setOnClickListener(this);
            }
        }
    }

    /**
     * At a music volume of 0 or less the tag becomes UNMUTE with the resume icon, otherwise MUTE
     * with the normal icon. If the icon is hidden or AudioManager is unavailable, nothing changes
     * and the tag stays unset.
     */
    private void initMuteViewStatus() {
        if (mImageViewMute.getVisibility() == View.VISIBLE) {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
                    mImageViewMute.setTag("UNMUTE");
                    mImageViewMute.setImageResource(R.drawable.lf_ic_more_mute_resume);
                } else {
                    mImageViewMute.setTag("MUTE");
                    mImageViewMute.setImageResource(R.drawable.lf_ic_more_mute);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Volume keys are handled here only while the dialog shows and the mute icon is visible;
        // anything else goes to the default Dialog handling.
        if (isShowing() && mImageViewMute.getVisibility() == View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                // Without AudioManager the key is reported unhandled and super is skipped.
                if (audioManager == null) {
                    return false;
                }
                // Lowers the music stream one step with the system volume UI and sound; a volume
                // of 1 drops to 0 and flips the icon to UNMUTE.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
                    mImageViewMute.setTag("UNMUTE");
                    mImageViewMute.setImageResource(R.drawable.lf_ic_more_mute_resume);
                } else {
                    mImageViewMute.setTag("MUTE");
                    mImageViewMute.setImageResource(R.drawable.lf_ic_more_mute);
                }
                // Returning true marks the key as handled so it is not passed on.
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager == null) {
                    return false;
                }
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                // After a raise only the switch to MUTE is applied; if the volume is still 0 the
                // icon is left as it was.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                    mImageViewMute.setTag("MUTE");
                    mImageViewMute.setImageResource(R.drawable.lf_ic_more_mute);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void show() {
        // super.show() must come first, because on the first show it triggers onCreate, which
        // finds the mute view that initMuteViewStatus reads.
        super.show();
        initMuteViewStatus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mImageViewRank.getId()) {
            dismiss();
        } else if (v.getId() == mImageViewClub.getId()) {
            dismiss();
        } else if (v.getId() == mImageViewMute.getId()) {
            // A tap only swaps the tag and icon; the stream volume is not changed here.
            if (v.getTag().equals("MUTE")) {
                v.setTag("UNMUTE");
                mImageViewMute.setImageResource(R.drawable.lf_ic_more_mute_resume);
            } else {
                v.setTag("MUTE");
                mImageViewMute.setImageResource(R.drawable.lf_ic_more_mute);
            }
        } else if (v.getId() == mImageViewReport.getId()) {
            dismiss();
        } else if (v.getId() == mMoreLayout.getId()) {
            dismiss();
        } else if (v.getId() == mImgeViewTreasury.getId()) {
            dismiss();
        }
    }

}
