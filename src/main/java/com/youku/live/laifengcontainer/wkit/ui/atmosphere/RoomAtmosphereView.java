/*
 * Draws the room background behind other content: a gradient on the background image, a game-mode
 * image area and a mask layer. All of these come from lfcontainer_atmosphere_view, which initView
 * inflates during construction. setBackground picks the gradient by game mode. updateGameBg shows
 * or hides the game area from a resource model and loads its picture with Phenix. release clears
 * anything queued on the main-looper WeakHandler. Every method first hands off to $ipChange when
 * AndroidInstantRuntime reports a patch for its key.
 */
package com.youku.live.laifengcontainer.wkit.ui.atmosphere;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.game.bean.LFGameAtmosphereResourceModel;
import com.youku.live.laifengcontainer.R;

/**
 * 房间模式的背景渲染view
 */
public class RoomAtmosphereView extends FrameLayout {
    private static transient IpChange $ipChange;

    private static final String TAG = "RoomAtmosphereView";

    private Context mContext;
    private ImageView mIvBackground;
    /**
     * Bound to the main looper; release removes all of its callbacks and messages by passing a
     * null token.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());
    private ImageView mGameTopBgView;
    private View mGameBgView;
    private ImageView mMaskView;


    public RoomAtmosphereView(@NonNull Context context) {
        super(context, null);
        this.mContext = context;
        initView();
    }

    public RoomAtmosphereView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        initView();
    }

    public RoomAtmosphereView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Every constructor calls this before anything else, since all view fields stay null until it
     * has run.
     */
    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "42512")) {
            $ipChange.ipc$dispatch("42512", this);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.lfcontainer_atmosphere_view, this, true);
            mIvBackground = (ImageView) view.findViewById(R.id.background);
            mGameTopBgView = (ImageView) view.findViewById(R.id.room_game_top_bg);
            mGameBgView = view.findViewById(R.id.room_game_background);
            mMaskView = (ImageView) view.findViewById(R.id.mask);
        }
    }

    /**
     * Game mode uses a left-to-right gradient and hides mMaskView. Otherwise a top-to-bottom
     * gradient is used and the mask's visibility is left as it was, so a mask hidden by game mode
     * stays hidden.
     */
    public void setBackground(boolean isGameMode, boolean isLandScape, String callId) {
        if (AndroidInstantRuntime.support($ipChange, "42520")) {
            $ipChange.ipc$dispatch("42520", this, isGameMode, isLandScape, callId);
        } else if (isGameMode) {
            GradientDrawable topDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF251D5B, 0xFF601D22});
            mIvBackground.setBackground(topDrawable);
            mMaskView.setVisibility(GONE);
        } else {
            GradientDrawable topDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF292D44, 0xFF322944});
            mIvBackground.setBackground(topDrawable);
        }
    }

    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "42538")) {
            $ipChange.ipc$dispatch("42538", this);
        } else {
            mWeakHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Visibility is toggled on mGameBgView, while the picture from model.room.background goes into
     * mGameTopBgView. A null model or a null room hides the area but doesn't clear the image
     * loaded earlier.
     */
    public void updateGameBg(LFGameAtmosphereResourceModel model) {
        if (AndroidInstantRuntime.support($ipChange, "42544")) {
            $ipChange.ipc$dispatch("42544", this, model);
        } else if (mGameBgView == null) {
            return;
        } else {
            if (model != null && model.room != null) {
                mGameBgView.setVisibility(VISIBLE);
                Phenix.instance().load(model.room.background).into(mGameTopBgView);
            } else {
                mGameBgView.setVisibility(GONE);
            }
        }
    }

    /**
     * Apart from the patched path, this leaves the view unchanged.
     */
    public void setSopCastBackground(String url) {
        if (AndroidInstantRuntime.support($ipChange, "42534")) {
            $ipChange.ipc$dispatch("42534", this, url);
        }
    }
}
