/*
 * Builds the bottom controls of the vertical full-screen player: a play/pause button, a seek bar
 * and elapsed and total time labels. onInflate looks up the views, sizes the seek bar and routes
 * button clicks and finished drags to the presenter, so setPresenter must run before any click,
 * seek or show. show() reads the player's state, position and duration through the presenter's
 * player context and redraws every control, and it runs again whenever the inflated view's bounds
 * change. updateLayoutParams only stores sizes and margins, which take effect on the next show()
 * through refreshLayout, while updateProgress moves the bar and elapsed label between shows.
 */
package com.youku.live.dago.liveplayback.widget.plugins.verticalfull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.instances.Aliplayer;
import com.youku.alixplayer.opensdk.IPlayerContainer;
import com.youku.alixplugin.ViewPlaceholder;
import com.youku.alixplugin.layer.ILMLayerManager;
import com.youku.alixplugin.view.LazyInflatedView;
import com.youku.live.dago.liveplayback.R;
import com.youku.live.dago.oneplayback.common.PlayerEnvUtils;
import com.youku.live.dago.oneplayback.widget.CircleImageView;
import com.youku.live.dago.oneplayback.widget.PlayerSeekBar;

/**
 * 竖屏全屏界面的底部控件布局（播放暂停、时长自定义样式等）
 */
public class VerticalFullControlView extends LazyInflatedView implements VerticalFullControlContract.View {

    /**
     * When a patch is registered for a method's id, the guarded methods below hand their arguments
     * to $ipChange instead; where a return follows, their own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private ViewGroup mBottomContainer;
    private CircleImageView mControlButton;
    private PlayerSeekBar mSeekBar;
    private TextView mLeftText;
    private TextView mRightText;

    /**
     * Used without a null check by the click handler, the seek handler and show().
     */
    private VerticalFullControlContract.Presenter mPresenter;
    /**
     * Stored by updateLayoutParams and applied only in refreshLayout; while it is null the button
     * and seek bar keep the sizes from the layout resource.
     */
    private VerticalFullControlContract.LayoutParams mLayoutParams;

    public VerticalFullControlView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerName, ViewPlaceholder viewPlaceholder) {
        // The layout resource given here is the stub whose root reaches onInflate, where every
        // view field is looked up.
        super(context, layerManager, layerName, R.layout.player_vertical_fullscreen_plugin, viewPlaceholder);
    }

    @Override
    protected void onInflate(View stubView) {
        if (AndroidInstantRuntime.support($ipChange, "42369")) {
            $ipChange.ipc$dispatch("42369", new Object[]{this, stubView});
            return;
        }
        // These views stay null until this runs, which is why updateProgress checks them.
        mLeftText = (TextView) stubView.findViewById(R.id.time_left);
        mRightText = (TextView) stubView.findViewById(R.id.time_right);
        mBottomContainer = (ViewGroup) stubView.findViewById(R.id.bottom_container);
        mControlButton = (CircleImageView) stubView.findViewById(R.id.play_control_btn);
        mControlButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "42326")) {
                    $ipChange.ipc$dispatch("42326", new Object[]{this, v});
                    return;
                }
                mPresenter.onControlBtnClicked();
            }
        });

        mSeekBar = (PlayerSeekBar) stubView.findViewById(R.id.player_seekbar);
        // Both dimensions are read in pixels and truncated to int. The thumb grows to half of
        // resource_size_40 while dragged, and with a zero track padding the bar gets twice
        // resource_size_12 above and below, so 12px gives 24px on each side and a taller bar than
        // its track.
        int bottomPadding = (int) stubView.getContext().getResources().getDimension(R.dimen.resource_size_12);
        int thumbSize = (int) stubView.getContext().getResources().getDimension(R.dimen.resource_size_40);
        mSeekBar.setThumbSizeOnDragging(thumbSize / 2);
        mSeekBar.setTrackPadding(0);
        mSeekBar.setPadding(0, bottomPadding * 2, 0, bottomPadding * 2);
        mSeekBar.setOnSeekBarChangeListener(new PlayerSeekBar.OnSeekBarChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onProgressChanged(PlayerSeekBar seekBar, long progress, boolean fromUser) {
                if (AndroidInstantRuntime.support($ipChange, "42098")) {
                    $ipChange.ipc$dispatch("42098", new Object[]{this, seekBar, progress, fromUser});
                    return;
                }
                // Only drag-driven changes are written back to the bar; no seek happens until the
                // drag ends.
                if (fromUser) {
                    mSeekBar.setProgress(progress);
                }
            }

            @Override
            public void onTrackingPressDown(PlayerSeekBar seekBar) {
                if (AndroidInstantRuntime.support($ipChange, "42081")) {
                    $ipChange.ipc$dispatch("42081", new Object[]{this, seekBar});
                }
            }

            @Override
            public void onStartTrackingTouch(PlayerSeekBar seekBar) {
                if (AndroidInstantRuntime.support($ipChange, "42120")) {
                    $ipChange.ipc$dispatch("42120", new Object[]{this, seekBar});
                }
            }

            @Override
            public void onStopTrackingTouch(PlayerSeekBar seekBar, long OriProgress, boolean isMainSeekBar, boolean moreThanMax, long distance) {
                if (AndroidInstantRuntime.support($ipChange, "42134")) {
                    $ipChange.ipc$dispatch("42134", new Object[]{this, seekBar, OriProgress, isMainSeekBar, moreThanMax, distance});
                    return;
                }
                // The seek is committed once, on release, with the bar's progress at that moment;
                // the press, start and back callbacks do nothing.
                mPresenter.seekTo(seekBar.getProgress());
            }

            @Override
            public void onBackClicked(long progress, long distance) {
                if (AndroidInstantRuntime.support($ipChange, "42168")) {
                    $ipChange.ipc$dispatch("42168", new Object[]{this, progress, distance});
                }
            }
        });

        stubView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (AndroidInstantRuntime.support($ipChange, "42243")) {
                    $ipChange.ipc$dispatch("42243", new Object[]{this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom});
                    return;
                }
                // Only a real change of the root's bounds re-runs show(), so a layout pass with
                // the same bounds does not redraw the controls.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    show();
                }
            }
        });
    }

    @Override
    public void updateProgress(int progress) {
        if (AndroidInstantRuntime.support($ipChange, "42383")) {
            $ipChange.ipc$dispatch("42383", new Object[]{this, progress});
            return;
        }
        // The right label is not touched here; the duration is only written in show().
        if (mSeekBar != null) {
            mSeekBar.setProgress(progress);
        }

        if (mLeftText != null) {
            mLeftText.setText(PlayerEnvUtils.formatTime(progress));
        }
    }

    @Override
    public void updateLayoutParams(VerticalFullControlContract.LayoutParams layoutParams) {
        if (AndroidInstantRuntime.support($ipChange, "42400")) {
            $ipChange.ipc$dispatch("42400", new Object[]{this, layoutParams});
            return;
        }
        mLayoutParams = layoutParams;
    }

    @Override
    public void setPresenter(VerticalFullControlContract.Presenter presenter) {
        if (AndroidInstantRuntime.support($ipChange, "42406")) {
            $ipChange.ipc$dispatch("42406", new Object[]{this, presenter});
            return;
        }
        mPresenter = presenter;
    }

    private void refreshLayout() {
        if (AndroidInstantRuntime.support($ipChange, "42421")) {
            $ipChange.ipc$dispatch("42421", new Object[]{this});
            return;
        }
        // Applies the stored sizes to the button and seek bar; the casts assume both views sit in
        // a RelativeLayout.
        if (mLayoutParams != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mControlButton.getLayoutParams();
            params.width = mLayoutParams.mBtnWidth;
            params.height = mLayoutParams.mBtnHeight;
            params.leftMargin = mLayoutParams.mBtnLeft;
            params.bottomMargin = mLayoutParams.mBtnBottom;
            mControlButton.setLayoutParams(params);

            RelativeLayout.LayoutParams seekbarParams = (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();
            seekbarParams.width = mLayoutParams.mSeekbarWidth;
            seekbarParams.leftMargin = mLayoutParams.mSeekbarLeft;
            // The seek bar's bottom margin is measured from the button's top edge rather than the
            // parent's bottom, e.g. mSeekbarBottom 200, mBtnBottom 40 and mBtnHeight 60 give 200 -
            // (40 + 60) = 100.
            seekbarParams.bottomMargin = mLayoutParams.mSeekbarBottom - (params.bottomMargin + mLayoutParams.mBtnHeight);
            mSeekBar.setLayoutParams(seekbarParams);
        }
    }

    @Override
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "42444")) {
            $ipChange.ipc$dispatch("42444", new Object[]{this});
            return;
        }
        super.show();
        // Requires a presenter and an inflated view, since the player context and the controls are
        // used without null checks.
        IPlayerContainer playerContainer = mPresenter.getPlayerContext().getPlayerContainer();
        IAlixPlayer.State state = playerContainer.getPlayer().getCurrentState();
        // refreshLayout runs on every show, so the stored layout params are applied each time the
        // controls appear.
        mControlButton.setVisibility(View.VISIBLE);
        refreshLayout();
        // The pause icon appears only while the state is STATE_VIDEO_STARTED; every other state
        // shows the play icon.
        mControlButton.setImageResource(state == IAlixPlayer.State.STATE_VIDEO_STARTED ? R.drawable.btn_pause_live : R.drawable.btn_play_live);

        mSeekBar.setVisibility(View.VISIBLE);
        mLeftText.setVisibility(View.VISIBLE);
        mRightText.setVisibility(View.VISIBLE);

        // The position and duration are read fresh from the player on each show rather than kept
        // from earlier updateProgress calls.
        long progress = playerContainer.getPlayer().getCurrentPosition(Aliplayer.PositionType.NORMAL);
        long duration = playerContainer.getPlayer().getDuration();

        // The max is set before the progress, so the new position is placed against the current
        // duration; the same values feed both labels through formatTime.
        mSeekBar.setMax((int) duration);
        mSeekBar.setProgress(progress);
        mLeftText.setText(PlayerEnvUtils.formatTime(progress));
        mRightText.setText(PlayerEnvUtils.formatTime(duration));
    }
}
