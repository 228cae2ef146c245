/*
 * Builds a game co-streaming panel with an anchor area and a player area. It wires taps on the two
 * microphone views and the follow button, and it loads static and animated images through Phenix.
 * Construction binds the views, starts the image loads, adds the inflated content and may show a
 * one-time tip. After layout, a posted task squares the player area, and when height is the
 * limiting side it also resizes the anchor container and loads the blurred anchor avatar. Mic
 * state lives in micOn and micLocked, and follow requests go through FollowManager, which on
 * success posts a FollowAnchorEvent on EventBus.
 */
package com.youku.laifeng.game.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.util.DPUtil;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;
import com.youku.laifeng.baselib.commonwidget.follow.FollowManager;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.blur.BlurUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.game.R;
import com.youku.laifeng.game.bean.LFGameAtmosphereResourceModel;
import com.youku.laifeng.game.linkmic.callback.BaseCommentModel;
import com.youku.laifeng.game.tracker.LFGameUTHelper;
import com.youku.laifeng.game.utils.BitmapUtils;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.dago.model.event.FollowAnchorEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as a BaseCommentModel whose container lookup always yields the anchor container, whatever
 * uid is asked for.
 */
public class LFGameLinkMicView extends FrameLayout implements View.OnClickListener, BaseCommentModel {

    /**
     * Receives true when the mic has just been muted and false when it has just been opened.
     */
    public interface MicStateListener {
        void onMicStateChanged(boolean micMute);
    }

    /**
     * Every method below first asks AndroidInstantRuntime.support with its own string id. If a
     * handler is reported, the call and its arguments are forwarded through ipc$dispatch, and the
     * method returns that result without running its own body.
     */
    private transient static IpChange $ipChange;

    private int mTipType = 0;
    
    
    private FrameLayout playerView;
    private ImageView playerBackground;
    private ImageView playerVoiceprint;
    private CircleImageView playerAvatar;
    private ImageView playerAvatarBorder;
    private TextView playerNickname;
    
    private ImageView anchorBackground;
    private View anchorMask;
    private FrameLayout anchorContainer;
    
    private ImageView microphoneAnim;
    private ImageView microphoneNormal;
    private LinearLayout playerTip;
    private TextView mTipTextView;
    private FrameLayout playerWrapper;

    /**
     * Both drawables stay null until their asynchronous loads succeed, so every use checks for
     * null first.
     */
    private AnimatedImageDrawable playerVoiceprintDrawable;
    private AnimatedImageDrawable microphoneAnimDrawable;
    
    /**
     * True means the mic is open; only toggleMic flips it.
     */
    private boolean micOn = true;
    /**
     * While true, mic taps still hide the tip and report the click, but they do not toggle the
     * mic.
     */
    private boolean micLocked = false;
    private MicStateListener eventListener;
    private View anchorFollowView;
    private boolean followAnchor = false;
    /**
     * Read only by loadAnchorAvatar, so it must be set before resizeAnchorView runs for the avatar
     * to appear.
     */
    private String anchorAvatarUrl;
    /**
     * Used as the follow target; requestFollow ignores the tap while this is null or empty.
     */
    private String mAnchorId;
    private TextView anchorNickname;

    public LFGameLinkMicView(@NonNull Context context) {
        this(context, null);
    }

    public LFGameLinkMicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so every instance is built by initView.
     */
    public LFGameLinkMicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    
    private void initView(Context context) {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12136")) {
            $ipChange.ipc$dispatch("12136", new Object[] { this, context });
            return;
        }
        
        // Inflated without a parent, so the root's own layout attributes are dropped; addView
        // below gives it FrameLayout's default params.
        View contentView = inflate(context, R.layout.lf_game_linkmic_view_lastest, null);
        
        // Binding must come before the loads because the load methods write into anchorBackground,
        // playerBackground and the animated views that the bind methods assign.
        bindAnchorViews(contentView);
        bindPlayerViews(contentView);
        loadAnchorBackground();
        loadAnimations();
        
        addView(contentView);
        // Runs last because it needs playerTip to be bound.
        showTipOnce();
    }
    
    
    private void bindAnchorViews(View contentView) {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12137")) {
            $ipChange.ipc$dispatch("12137", new Object[] { this, contentView });
            return;
        }
        
        anchorContainer = contentView.findViewById(R.id.lf_game_linkmic_anchor);
        anchorFollowView = contentView.findViewById(R.id.lf_game_linkmic_anchor_follow);
        anchorNickname = contentView.findViewById(R.id.lf_game_linkmic_anchor_nickname);
        // Taps on the follow button reach onClick, which branches on the view id.
        anchorFollowView.setOnClickListener(this);
    }
    
    public void setPlayerAvatar(String avatarUrl) {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12139")) {
            $ipChange.ipc$dispatch("12139", new Object[] { this, avatarUrl });
            return;
        }
        
        // A null or empty URL leaves whatever avatar is already shown.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Phenix.instance().load(avatarUrl).into(playerAvatar);
        }
    }
    
    private void loadAnchorBackground() {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12141")) {
            $ipChange.ipc$dispatch("12141", new Object[] { this });
            return;
        }
        
         // Placeholder image; loadAnchorAvatar later replaces it with a blurred avatar when one
         // loads.
         Phenix.instance().load("https://gw.alicdn.com/imgextra/i1/O1CN01cJnJis1tyJCb8vdb0_!!6000000005970-2-tps-564-999.png").into(anchorBackground);
    }
    
    
    /**
     * Exposes the anchor container so callers can place content in it; getContainerView returns
     * the same view.
     */
    public FrameLayout getAnchorView() {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12142")) {
            return (FrameLayout)$ipChange.ipc$dispatch("12142", new Object[] { this });
        }
        return anchorContainer;
    }
    
    
    public FrameLayout getPlayerView() {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12144")) {
            return (FrameLayout)$ipChange.ipc$dispatch("12144", new Object[] { this });
        }
        return playerView;
    }
    
    
    private void bindPlayerViews(View contentView) {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12145")) {
            $ipChange.ipc$dispatch("12145", new Object[] { this, contentView });
            return;
        }
        
        playerView = contentView.findViewById(R.id.lf_game_linkmic_player);
        playerBackground = contentView.findViewById(R.id.lf_game_linkmic_player_bg);
        // The anchor background and mask are bound here rather than in bindAnchorViews;
        // loadAnchorBackground and loadAnchorAvatar depend on them.
        anchorBackground = contentView.findViewById(R.id.lf_game_linkmic_anchor_bg);
        anchorMask = contentView.findViewById(R.id.lf_game_linkmic_anchor_mask);
        playerTip = contentView.findViewById(R.id.lf_game_linkmic_player_tip);
        mTipTextView = contentView.findViewById(R.id.lf_game_linkmic_player_tip_text);
        playerVoiceprint = contentView.findViewById(R.id.lf_game_linkmic_player_voiceprint);
        playerAvatar = contentView.findViewById(R.id.lf_game_linkmic_player_avatar);
        microphoneAnim = contentView.findViewById(R.id.lf_game_linkmic_player_microphone_anim);
        microphoneNormal = contentView.findViewById(R.id.lf_game_linkmic_player_microphone_normal);
        playerAvatarBorder = contentView.findViewById(R.id.lf_game_linkmic_player_avatar_border);
        playerNickname = contentView.findViewById(R.id.lf_game_linkmic_player_nickname);
        playerWrapper = contentView.findViewById(R.id.lf_game_linkmic_player_container);
        // Make the player area square once the container has been laid out
        playerWrapper.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "11982")) {
                    $ipChange.ipc$dispatch("11982", new Object[] { this });
                    return;
                }
                
                int height = playerWrapper.getHeight();
                int width = playerWrapper.getWidth();
                // For example, a 600-wide, 400-tall wrapper gives 400, which equals the height, so
                // the player gets 8dp padding and the anchor is resized to 400. A 300-wide,
                // 400-tall wrapper gives 300, so neither padding nor anchor resizing happens.
                int targetLen = Math.min(height, width);
                if (playerView != null && playerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)playerView.getLayoutParams();
                    params.height = targetLen;
                    params.width = targetLen;
                    
                    // A square wrapper also takes this branch, since the minimum then equals the
                    // height.
                    if (targetLen == height) {
                        int padding = DPUtil.dip2px(8);
                        playerView.setPadding(padding, padding, padding, padding);
                        resizeAnchorView(height);
                    }
                    
                    // Reassigning the mutated params is what asks the view to lay out again at the
                    // new size.
                    playerView.setLayoutParams(params);
                }
            }
        });
    }
    
    
    private void showTipOnce() {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12151")) {
            $ipChange.ipc$dispatch("12151", new Object[] { this });
            return;
        }
        
        // The flag is persisted in spLocalConfig, so once it is written, later instances skip the
        // tip entirely.
        if (GarbetoInvoker.spLocalConfig().getBoolean("tip_showed", false)) {
            return;
        }
        
        playerTip.setVisibility(View.VISIBLE);
        // The flag is stored as soon as the tip is shown, so it counts as seen even if the view
        // goes away before the 5000 ms delay ends.
        GarbetoInvoker.spLocalConfig().putBoolean("tip_showed", true);
        // Hides the tip after 5000 ms; a mic tap in onClick can hide it sooner.
        postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "12121")) {
                    $ipChange.ipc$dispatch("12121", new Object[] { this });
                    return;
                }
                
                if (playerTip != null) {
                    playerTip.setVisibility(View.GONE);
                }
            }
        }, 5000);
    }
    
    
    private void loadAnimations() {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12156")) {
            $ipChange.ipc$dispatch("12156", new Object[] { this });
            return;
        }
        
        // Default player background; setAtmosphereResource can replace it.
        Phenix.instance().load("https://gw.alicdn.com/imgextra/i1/O1CN01cJnJis1tyJCb8vdb0_!!6000000005970-2-tps-564-999.png").into(playerBackground);
        // Fetched rather than loaded straight into the view, because the drawable must be kept to
        // start and stop it. Results that are not an AnimatedImageDrawable are ignored, which
        // leaves the voiceprint view without an image.
        Phenix.instance().load("https://gw.alicdn.com/imgextra/i1/O1CN01wct8aq1OKgszAYvc9_!!6000000001687-54-tps-504-504.apng").succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "12053")) {
                    return (boolean)$ipChange.ipc$dispatch("12053", new Object[] { this, event });
                }
                
                BitmapDrawable drawable = event.getDrawable();
                if (drawable instanceof AnimatedImageDrawable) {
                    playerVoiceprintDrawable = (AnimatedImageDrawable)drawable;
                    playerVoiceprint.setImageDrawable(playerVoiceprintDrawable);
                    // A freshly loaded animation starts stopped and hidden, with the normal mic
                    // icon visible, until startMicAnimation is called.
                    stopMicAnimation();
                }
                return false;
            }
        }).fetch();
        
        
        Phenix.instance().load("https://gw.alicdn.com/imgextra/i2/O1CN01LLMwVo1d271icpDYC_!!6000000003677-54-tps-72-72.apng").succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "12016")) {
                    return (boolean)$ipChange.ipc$dispatch("12016", new Object[] { this, event });
                }
                
                BitmapDrawable drawable = event.getDrawable();
                if (drawable instanceof AnimatedImageDrawable) {
                    microphoneAnimDrawable = (AnimatedImageDrawable)drawable;
                    microphoneAnim.setImageDrawable(microphoneAnimDrawable);
                    stopMicAnimation();
                }
                return false;
            }
        }).fetch();
        
        // Both mic views share one click path, so a tap toggles the mic whether or not the
        // animation is showing.
        microphoneAnim.setOnClickListener(this);
        microphoneNormal.setOnClickListener(this);
    }
    
    
    /**
     * The isPlaying checks keep a running animation from restarting. Visibility switches even
     * while the drawables are still null, so the animated views show whatever image they currently
     * hold.
     */
    public void startMicAnimation() {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12160")) {
            $ipChange.ipc$dispatch("12160", new Object[] { this });
            return;
        }
        
        if (microphoneAnimDrawable != null && !microphoneAnimDrawable.isPlaying()) {
            microphoneAnimDrawable.start();
        }
        microphoneAnim.setVisibility(View.VISIBLE);
        microphoneNormal.setVisibility(View.INVISIBLE);
        
        if (playerVoiceprintDrawable != null && !playerVoiceprintDrawable.isPlaying()) {
            playerVoiceprintDrawable.start();
        }
        playerVoiceprint.setVisibility(View.VISIBLE);
    }
    
    
    /**
     * Uses INVISIBLE rather than GONE, so the hidden views keep their space and switching does not
     * shift the layout.
     */
    public void stopMicAnimation() {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12168")) {
            $ipChange.ipc$dispatch("12168", new Object[] { this });
            return;
        }
        
        if (microphoneAnimDrawable != null && microphoneAnimDrawable.isPlaying()) {
            microphoneAnimDrawable.stop();
        }
        microphoneAnim.setVisibility(View.INVISIBLE);
        microphoneNormal.setVisibility(View.VISIBLE);
        
        if (playerVoiceprintDrawable != null && playerVoiceprintDrawable.isPlaying()) {
            playerVoiceprintDrawable.stop();
        }
        playerVoiceprint.setVisibility(View.INVISIBLE);
    }
    
    
    /**
     * Clears the lock that makes onClick skip toggleMic.
     */
    public void unlockMic() {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12171")) {
            $ipChange.ipc$dispatch("12171", new Object[] { this });
            return;
        }
        
        micLocked = false;
    }
    
    
    /**
     * For example, when micOn is true it becomes false, the closed-mic icon appears without a
     * background, and the listener receives true (muted).
     */
    private void toggleMic() {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12193")) {
            $ipChange.ipc$dispatch("12193", new Object[] { this });
            return;
        }
        
        if (micOn) {
            micOn = false;
            microphoneNormal.setImageResource(R.drawable.lf_game_linkmic_player_close_microphone_icon);
            microphoneNormal.setBackground(null);
        } else {
            micOn = true;
            microphoneNormal.setImageResource(R.drawable.lf_game_linkmic_player_open_microphone_icon);
            // The circular background is present only in the open state and is removed in the
            // muted branch above.
            microphoneNormal.setBackground(getResources().getDrawable(R.drawable.lf_game_container_mic_circle_bg));
        }

        if (eventListener != null) {
            // Passes the inverse of micOn, so the argument means muted rather than open.
            eventListener.onMicStateChanged(!micOn);
        }
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12195")) {
            $ipChange.ipc$dispatch("12195", new Object[] { this, v });
            return;
        }
        
        int viewId = v.getId();
        if (viewId == R.id.lf_game_linkmic_player_microphone_anim || viewId == R.id.lf_game_linkmic_player_microphone_normal) {
            // Any mic tap dismisses the tip, whether or not the mic is locked.
            playerTip.setVisibility(View.GONE);
            if (!micLocked) {
                toggleMic();
            }
            // The click is reported even when the lock blocked the toggle.
            LFGameUTHelper.getInstance().reportClickMethod("gamemicrophone");
        } else if (viewId == R.id.lf_game_linkmic_anchor_follow) {
            // Uses the id stored by setAnchorInfo; if that was never called, the id is null and
            // requestFollow only logs.
            requestFollow(mAnchorId);
        }
    }
    
    
    public void setEventListener(MicStateListener eventListener) {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12219")) {
            $ipChange.ipc$dispatch("12219", new Object[] { this, eventListener });
            return;
        }
        
        this.eventListener = eventListener;
    }

    /**
     * The uid is not consulted; every caller gets the single anchor container.
     */
    @Override
    public FrameLayout getContainerView(String uid) {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12220")) {
            return (FrameLayout)$ipChange.ipc$dispatch("12220", new Object[] { this, uid });
        }
        return getAnchorView();
    }
    
    
    /**
     * Existing layout params are reused and resized, and new ones are built only when the
     * container has none. Each call also starts a new anchor avatar load.
     */
    public void resizeAnchorView(int containerSize) {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12221")) {
            $ipChange.ipc$dispatch("12221", new Object[] { this, containerSize });
            return;
        }
        
        if (anchorContainer != null) {
            FrameLayout.LayoutParams params;
            if (anchorContainer.getLayoutParams() == null) {
                params = new FrameLayout.LayoutParams(containerSize, containerSize);
            } else {
                params = (FrameLayout.LayoutParams)anchorContainer.getLayoutParams();
                params.width = containerSize;
                params.height = containerSize;
            }
            anchorContainer.setLayoutParams(params);
            loadAnchorAvatar();
        }
    }
    
    private void loadAnchorAvatar() {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12222")) {
            $ipChange.ipc$dispatch("12222", new Object[] { this });
            return;
        }
        
        // With no stored URL, nothing happens: the placeholder background stays and the mask stays
        // in its layout-defined state.
        if (!TextUtils.isEmpty(anchorAvatarUrl)) {
            Phenix.instance().load(anchorAvatarUrl)
                  .succListener(new IPhenixListener<SuccPhenixEvent>() {
                      private static transient IpChange $ipChange;

                      @Override
                      public boolean onHappen(SuccPhenixEvent succEvent) {
                          if (AndroidInstantRuntime.support($ipChange, "12101")) {
                              return (boolean)$ipChange.ipc$dispatch("12101", new Object[] { this, succEvent });
                          }
                          
                          if (succEvent != null && succEvent.getDrawable() != null) {
                              Bitmap bitmap = succEvent.getDrawable().getBitmap();
                              if (bitmap != null) {
                                  // The loaded bitmap is processed and then blurred with a value
                                  // of 20, and the result replaces the placeholder in
                                  // anchorBackground.
                                  Bitmap anchorBitmap = BitmapUtils.processBitmap(bitmap, 0);
                                  anchorBackground.setImageBitmap(BlurUtil.doBlur(getContext(), anchorBitmap, 20));
                              }
                          }
                          return false;
                      }
                  })
                  .failListener(new IPhenixListener<FailPhenixEvent>() {
                      private static transient IpChange $ipChange;

                      @Override
                      public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                          if (AndroidInstantRuntime.support($ipChange, "12066")) {
                              return (boolean)$ipChange.ipc$dispatch("12066", new Object[] { this, failPhenixEvent });
                          }
                          
                          int resultCode = failPhenixEvent.getResultCode();
                          return false;
                      }
                  }).fetch();
            // The mask is shown as soon as a URL exists, before the fetch finishes and even if it
            // later fails.
            anchorMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the flag; the button's visibility is driven by setFollowState.
     */
    public void setFollowAnchor(boolean followAnchor) {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12223")) {
            $ipChange.ipc$dispatch("12223", new Object[] { this, followAnchor });
            return;
        }
        
        this.followAnchor = followAnchor;
    }

    /**
     * Only stores the URL; it takes effect the next time resizeAnchorView runs.
     */
    public void setAnchorAvatar(String avatarUrl) {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12224")) {
            $ipChange.ipc$dispatch("12224", new Object[] { this, avatarUrl });
            return;
        }
        
        this.anchorAvatarUrl = avatarUrl;
    }

    /**
     * The nickname is shown immediately, while the id is kept for a later follow tap.
     */
    public void setAnchorInfo(String nickname, String anchorId) {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12225")) {
            $ipChange.ipc$dispatch("12225", new Object[] { this, nickname, anchorId });
            return;
        }
        
        if (anchorNickname != null) {
            anchorNickname.setText(nickname);
        }
        this.mAnchorId = anchorId;
    }

    public void setPlayerNickname(String playerNickname) {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12226")) {
            $ipChange.ipc$dispatch("12226", new Object[] { this, playerNickname });
            return;
        }
        
        if (this.playerNickname != null) {
            this.playerNickname.setText(playerNickname);
        }
    }

    /**
     * An empty id is logged and dropped before any click report or network request.
     */
    private void requestFollow(final String anchorId) {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12227")) {
            $ipChange.ipc$dispatch("12227", new Object[] { this, anchorId });
            return;
        }
        
        if (TextUtils.isEmpty(anchorId)) {
            LogUtil.d("jqx-test", ": follow anchorId is null");
            return;
        }
        
        // The click is reported only after the id check passes, so rejected taps are not counted.
        LFGameUTHelper.getInstance().reportClickMethod("gamefollow");

        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("id", anchorId);
        reqMap.put("rid", "0");
        // Assumes the view's context is an Activity; the outcome arrives in one of the two
        // callbacks below.
        FollowManager.getInstance().follow((Activity) getContext(), reqMap, new FollowCallback<String>() {
            private static transient IpChange $ipChange;

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (AndroidInstantRuntime.support($ipChange, "11989")) {
                    $ipChange.ipc$dispatch("11989", new Object[] { this, response });
                    return;
                }
                
                // For example, a body of {"response":{"code":"SUCCESS"}} reaches the success
                // branch. A body that does not parse, or one without a "response" object, shows
                // the failure toast. Any other code shows nothing and leaves the button visible.
                JSONObject jsonObject = JSON.parseObject(response.responseBody);
                if (jsonObject == null) {
                    ToastUtil.showCenterToast(AppContext.getContext(), "关注失败~");
                    return;
                }
                jsonObject = jsonObject.getJSONObject("response");
                if (jsonObject == null) {
                    ToastUtil.showCenterToast(AppContext.getContext(), "关注失败~");
                    return;
                }
                if (jsonObject.getString("code").equals("SUCCESS")) {
                    ToastUtil.showCenterToast(AppContext.getContext(), "关注成功");
                    if (anchorFollowView != null) {
                        anchorFollowView.setVisibility(View.GONE);
                    }

                    FollowAnchorEvent event = new FollowAnchorEvent();
                    // The id is the one the request was sent for.
                    // If it does not parse as a long, no event is posted, but the success toast
                    // and the hidden button remain.
                    try {
                        // The event is filled from the requested id, not from any value in the
                        // response.
                        event.ytid = Long.parseLong(anchorId);
                        event.isFollowed = true;
                        EventBus.getDefault().post(event);
                    } catch (Exception e) {}
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "11995")) {
                    $ipChange.ipc$dispatch("11995", new Object[] { this, response });
                    return;
                }
                ToastUtil.showCenterToast(AppContext.getContext(), "关注失败~");
            }
        });
    }

    public void setAtmosphereResource(LFGameAtmosphereResourceModel model) {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12228")) {
            $ipChange.ipc$dispatch("12228", new Object[] { this, model });
            return;
        }
        
        // A null model or null game section leaves every current image and animation unchanged.
        if (model == null || model.game == null) {
            return;
        }
        
        Phenix.instance().load(model.game.playerAvatarBackground).into(playerBackground);
        Phenix.instance().load(model.game.playerAvatartBorder).into(playerAvatarBorder);
        // Stopping and clearing the old drawable first means startMicAnimation has no drawable to
        // start until the new wave loads. That prevents the replaced animation from being
        // restarted.
        stopMicAnimation();
        playerVoiceprintDrawable = null;
        Phenix.instance().load(model.game.playerAvatarWave).succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "12034")) {
                    return (boolean)$ipChange.ipc$dispatch("12034", new Object[] { this, event });
                }
                
                BitmapDrawable drawable = event.getDrawable();
                if (drawable instanceof AnimatedImageDrawable) {
                    playerVoiceprintDrawable = (AnimatedImageDrawable)drawable;
                    playerVoiceprint.setImageDrawable(playerVoiceprintDrawable);
                    // The new wave starts stopped and hidden, just like the default animation
                    // loaded at construction.
                    stopMicAnimation();
                }
                return false;
            }
        }).fetch();
    }

    /**
     * Shows the follow button only while the anchor is not followed; a successful follow also
     * hides it from the request callback.
     */
    public void setFollowState(boolean anchorFollowed) {
        if (AndroidInstantRuntime.support(LFGameLinkMicView.$ipChange, "12229")) {
            $ipChange.ipc$dispatch("12229", new Object[] { this, anchorFollowed });
            return;
        }
        
        if (anchorFollowView != null) {
            anchorFollowView.setVisibility(anchorFollowed ? View.GONE : View.VISIBLE);
        }
    }
}
