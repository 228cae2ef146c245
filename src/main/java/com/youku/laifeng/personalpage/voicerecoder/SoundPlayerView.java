/*
 * A compound view that shows a voice clip as an icon, a state or duration label, an add-recorder
 * hint and a delete button. It builds a SoundPlayer and passes itself in as the
 * VoiceRecorderCallback, so the player changes the icon, the duration text and the reset state
 * through the callback methods here. Clicks on the root view toggle playback, and clicks on the
 * delete button forward to the player. The string set through setPositionFrom decides what a reset
 * does. Every reset path also notifies the delete listener.
 */
package com.youku.laifeng.personalpage.voicerecoder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.personalsetting.activity.PersonalSettingActivity;

/**
 * 录音播放view
 */
public class SoundPlayerView extends RelativeLayout implements VoiceRecorderCallback {

    private Context mContext;

    private View mRootView;

    private TUrlImageView mAnimView;

    private TextView addRecorderText;

    private TextView stateText;

    private FrameLayout deleteButton;

    private SoundPlayer player;

    private String mPlayUrl;

    /**
     * Context tag read by resetRecorderView; only "from_person_setting_edit" and
     * "from_recorder_dialog" have an effect.
     */
    private String from;

    public OnDeleteRecorderListener deleteRecorderListener;

    public interface OnDeleteRecorderListener {
        void onRecorderDeleted();
    }

    public SoundPlayerView(Context context) {
        this(context, null);
    }

    public SoundPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before initPlayer, because it assigns mContext, which initPlayer hands
        // to the player.
        initView(context);
        initPlayer();
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.lf_sound_player_view, this, true);
        mRootView = findViewById(R.id.rootView);
        mAnimView = (TUrlImageView) findViewById(R.id.person_setting_recorder_icon);
        addRecorderText = (TextView) findViewById(R.id.person_setting_recorder_add);
        stateText = (TextView) findViewById(R.id.person_setting_recorder_state);
        deleteButton = (FrameLayout) findViewById(R.id.person_setting_recorder_delete);

        mRootView.setOnClickListener(mOnClickListener);
        deleteButton.setOnClickListener(mOnClickListener);
    }

    private void initPlayer() {
        // The guard keeps a single player per view even if this is called again.
        if (player == null) {
            player = new SoundPlayer();
            player.init(SoundPlayerView.this, mContext);
        }
    }

    /**
     * A null or empty url switches the view to its "add recorder" state. A non-empty url is handed
     * to the player, and the delete button is shown in place of the hint.
     */
    public void setPlayUrl(String url) {
        mPlayUrl = url;
        if (!TextUtils.isEmpty(mPlayUrl) && player != null) {
            player.setPlayUrl(mPlayUrl);
            addRecorderText.setVisibility(GONE);
            deleteButton.setVisibility(VISIBLE);
        } else {
            addRecorderText.setVisibility(VISIBLE);
            stateText.setText(R.string.person_setting_add_recorder);
            deleteButton.setVisibility(GONE);
        }
    }

    /**
     * Returns null when the player has no recording. When it has one, the view also switches to
     * the "has recording" layout as a side effect.
     */
    public String getRecordedPath() {
        String filePath = null;
        if (player != null) {
            filePath = player.getRecordedPath();
            if (filePath != null) {
                addRecorderText.setVisibility(GONE);
                deleteButton.setVisibility(VISIBLE);
            }
        }
        return filePath;
    }

    @Override
    public void loadPlaceholderIcon(String url) {
        Phenix.instance().load("https://img.alicdn.com/tfs/TB1MV4sZaL7gK0jSZFBXXXZZpXa-30-30.png").into(mAnimView);
    }

    @Override
    public void setWhiteIcon() {
        mAnimView.setImageResource(R.drawable.lf_recorder_voice_icon_white);
    }

    @Override
    public void setSoundDuration(String duration) {
        stateText.setText(duration);
    }

    /**
     * Only a host of type PersonalSettingActivity can open the recorder dialog; for any other
     * context this does nothing.
     */
    @Override
    public void onRecorderRequested() {
        if (mContext instanceof PersonalSettingActivity) {
            ((PersonalSettingActivity) mContext).showRecorderDialog();
        }
    }

    /**
     * The edit screen keeps the view but returns it to its empty state and clears the player's
     * stored path. The dialog hides the whole view. With any other tag, including unset, nothing
     * happens. Both active branches call the delete listener, so one is expected to be registered
     * before a reset can occur.
     */
    @Override
    public void resetRecorderView() {
        if ("from_person_setting_edit".equals(from)) {
            addRecorderText.setVisibility(VISIBLE);
            stateText.setText(R.string.person_setting_add_recorder);
            deleteButton.setVisibility(GONE);
            player.setRecordedPath(null);//将录音路径置空
            deleteRecorderListener.onRecorderDeleted();
        } else if ("from_recorder_dialog".equals(from)) {
            setVisibility(GONE);
            deleteRecorderListener.onRecorderDeleted();
        }
    }

    public void setPositionFrom(String from) {
        this.from = from;
    }

    public void setOnDeleteRecorderListener(OnDeleteRecorderListener listener) {
        this.deleteRecorderListener = listener;
    }

    public void release() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * A single listener serves both clickable children and tells them apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rootView) {
                if (player != null) {
                    player.playOrPause();
                }
            } else if (view.getId() == R.id.person_setting_recorder_delete) {
                player.deleteRecorder();
            }
        }
    };
}
