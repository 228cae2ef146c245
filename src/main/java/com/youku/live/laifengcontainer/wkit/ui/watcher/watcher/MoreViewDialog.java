/*
 * Shows a full-screen, undimmed menu of icons: rank, club, mute, treasury and report. Which icons
 * appear depends on the room type and on whether the viewer is the room's actor, and taps go to an
 * OnClickCallback. The mute icon's tag, "MUTE" or "UNMUTE", holds the mute state: show() sets it
 * from the music-stream volume, the volume keys change that stream and update the tag, and a tap
 * flips it. setOnClickCallback must be called before any icon is tapped, because onClick calls the
 * callback directly.
 */
package com.youku.live.laifengcontainer.wkit.ui.watcher.watcher;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;

public class MoreViewDialog extends Dialog implements View.OnClickListener {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method passes its
     * arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;
    private ImageView mImageViewClub;
    private ImageView mImageViewMute;
    private ImageView mImageViewRank;
    private ImageView mImageViewReport;
    private ImageView mImgeViewTreasury;
    private Context mContext = null;
    private LinearLayout mMoreLayout;
    private OnClickCallback mOnClickCallback;
    /**
     * Compared with mUserId in init: when they match, treasury is hidden for room type 8, and mute
     * and report are hidden for room type 0.
     */
    private long mRoomActorId = 0;
    private long mRoomType = 0;
    private long mUserId = 0;

    /**
     * Rank, club, report and treasury dismiss the dialog before their callback runs; mute and
     * unmute fire while the dialog stays open.
     */
    public interface OnClickCallback {
        void onClub();

        void onMute();

        void onRank();

        void onReport();

        void onTreasury();

        void onUNMute();
    }

    public MoreViewDialog(Context context, long roomType, long userId, long roomActorId) {
        super(context, R.style.LF_DialogStyle);
        this.mContext = context;
        this.mRoomType = roomType;
        this.mUserId = userId;
        this.mRoomActorId = roomActorId;
    }

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        if (AndroidInstantRuntime.support($ipChange, "41634")) {
            $ipChange.ipc$dispatch("41634", new Object[]{this, onClickCallback});
        } else {
            this.mOnClickCallback = onClickCallback;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "41638")) {
            $ipChange.ipc$dispatch("41638", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        init();
        // Runs after init, so the window already has its content. Both dimensions use -1, which is
        // MATCH_PARENT, and dimAmount 0 leaves whatever is behind the dialog undimmed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.0f;
        lp.height = -1;
        lp.width = -1;
        getWindow().setAttributes(lp);
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "41642")) {
            $ipChange.ipc$dispatch("41642", new Object[]{this});
            return;
        }
        // The layout must be set before the findViewById lookups below, or they would return null.
        setContentView(R.layout.lfcontainer_view_more);
        this.mMoreLayout = (LinearLayout) findViewById(R.id.lf_rw_layout_more);
        this.mMoreLayout.setOnClickListener(this);
        this.mImageViewRank = (ImageView) findViewById(R.id.lf_rw_imageView_rank);
        this.mImageViewClub = (ImageView) findViewById(R.id.lf_rw_imageView_club);
        this.mImageViewMute = (ImageView) findViewById(R.id.lf_rw_imageView_mute);
        this.mImgeViewTreasury = (ImageView) findViewById(R.id.lf_rw_imageView_treasury);
        this.mImageViewReport = (ImageView) findViewById(R.id.lf_rw_imageView_report);
        // Room type 8 hides rank and club and shows mute and report; treasury is shown only when
        // the viewer is not the actor. A room type other than 8 or 0 keeps the layout's own
        // visibilities and attaches no icon listeners.
        if (this.mRoomType == 8) {
            this.mImageViewRank.setVisibility(View.GONE);
            this.mImageViewClub.setVisibility(View.GONE);
            this.mImageViewMute.setVisibility(View.VISIBLE);
            this.mImageViewReport.setVisibility(View.VISIBLE);
            this.mImageViewMute.setOnClickListener(this);
            this.mImageViewReport.setOnClickListener(this);
            if (this.mUserId == this.mRoomActorId) {
                this.mImgeViewTreasury.setVisibility(View.GONE);
            } else {
                this.mImgeViewTreasury.setVisibility(View.VISIBLE);
                this.mImgeViewTreasury.setOnClickListener(this);
            }
        } else if (this.mRoomType == 0) {
            this.mImgeViewTreasury.setVisibility(View.GONE);
            this.mImageViewRank.setVisibility(View.VISIBLE);
            this.mImageViewClub.setVisibility(View.VISIBLE);
            this.mImageViewRank.setOnClickListener(this);
            this.mImageViewClub.setOnClickListener(this);
            if (this.mUserId == this.mRoomActorId) {
                this.mImageViewMute.setVisibility(View.GONE);
                this.mImageViewReport.setVisibility(View.GONE);
                // Returning here skips attaching listeners to mute and report, which are hidden
                // anyway.
                return;
            }
            this.mImageViewMute.setVisibility(View.VISIBLE);
            this.mImageViewReport.setVisibility(View.VISIBLE);
            this.mImageViewMute.setOnClickListener(this);
            this.mImageViewReport.setOnClickListener(this);
        }
    }

    /**
     * Matches the mute icon's tag and image to the current music-stream volume. At volume 0 the
     * icon offers "UNMUTE". Does nothing when the icon is hidden or no AudioManager is available,
     * which leaves the tag unset.
     */
    private void initMuteViewStatus() {
        if (AndroidInstantRuntime.support($ipChange, "41647")) {
            $ipChange.ipc$dispatch("41647", new Object[]{this});
        } else if (this.mImageViewMute.getVisibility() == View.VISIBLE) {
            AudioManager mAudioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
                    this.mImageViewMute.setTag("UNMUTE");
                    this.mImageViewMute.setImageResource(R.drawable.lfcontainer_ic_more_mute_resume);
                    return;
                }
                this.mImageViewMute.setTag("MUTE");
                this.mImageViewMute.setImageResource(R.drawable.lfcontainer_ic_more_mute);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "41654")) {
            return ((Boolean) $ipChange.ipc$dispatch("41654", new Object[]{this, Integer.valueOf(keyCode), event})).booleanValue();
        } else if (!isShowing() || this.mImageViewMute.getVisibility() != View.VISIBLE) {
            return super.onKeyDown(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                AudioManager mAudioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
                if (mAudioManager == null) {
                    return false;
                }
                // Direction -1 lowers the volume one step; flags 5 combine FLAG_SHOW_UI (1) and
                // FLAG_PLAY_SOUND (4).
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, -1, 5);
                if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
                    this.mImageViewMute.setTag("UNMUTE");
                    this.mImageViewMute.setImageResource(R.drawable.lfcontainer_ic_more_mute_resume);
                } else {
                    this.mImageViewMute.setTag("MUTE");
                    this.mImageViewMute.setImageResource(R.drawable.lfcontainer_ic_more_mute);
                }
                // Returning true consumes the key, so the default handling does not run for it.
                return true;
            } else if (keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
                return super.onKeyDown(keyCode, event);
            } else {
                AudioManager mAudioManager2 = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
                if (mAudioManager2 == null) {
                    return false;
                }
                mAudioManager2.adjustStreamVolume(AudioManager.STREAM_MUSIC, 1, 5);
                // Raising the volume only switches the icon to MUTE and never to UNMUTE. For
                // example, going from volume 0 to 1 shows the MUTE icon.
                if (mAudioManager2.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                    this.mImageViewMute.setTag("MUTE");
                    this.mImageViewMute.setImageResource(R.drawable.lfcontainer_ic_more_mute);
                }
                return true;
            }
        }
    }

    @Override
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "41659")) {
            $ipChange.ipc$dispatch("41659", new Object[]{this});
            return;
        }
        super.show();
        // Called after super.show(), which on the first show runs onCreate and so init, so the
        // mute view exists by this point.
        initMuteViewStatus();
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "41662")) {
            $ipChange.ipc$dispatch("41662", new Object[]{this, v});
        } else if (v.getId() == this.mImageViewRank.getId()) {
            dismiss();
            this.mOnClickCallback.onRank();
        } else if (v.getId() == this.mImageViewClub.getId()) {
            dismiss();
            this.mOnClickCallback.onClub();
        } else if (v.getId() == this.mImageViewMute.getId()) {
            // Tag "MUTE" means the icon offers muting: a tap switches it to "UNMUTE" and calls
            // onMute, and any other tag switches it back and calls onUNMute. This depends on the
            // tag set by show() or a volume key.
            if (v.getTag().equals("MUTE")) {
                v.setTag("UNMUTE");
                this.mImageViewMute.setImageResource(R.drawable.lfcontainer_ic_more_mute_resume);
                this.mOnClickCallback.onMute();
                return;
            }
            v.setTag("MUTE");
            this.mImageViewMute.setImageResource(R.drawable.lfcontainer_ic_more_mute);
            this.mOnClickCallback.onUNMute();
        } else if (v.getId() == this.mImageViewReport.getId()) {
            dismiss();
            this.mOnClickCallback.onReport();
        } else if (v.getId() == this.mMoreLayout.getId()) {
            dismiss();
        } else if (v.getId() == this.mImgeViewTreasury.getId()) {
            dismiss();
            this.mOnClickCallback.onTreasury();
        }
    }
}
