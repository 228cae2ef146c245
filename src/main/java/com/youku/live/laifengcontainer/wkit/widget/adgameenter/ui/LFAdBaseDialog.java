/*
 * A reusable full-screen dialog that shows a red-pack layout with a spinning background and a
 * banner ad underneath. Each subclass supplies the layout through getLayoutId, and onCreate
 * inflates it and passes it to initView. initView binds the ad container and the spinning image,
 * starts the rotation, and asks adFetcher for a banner. When the banner loads, the first ad gets
 * its interaction and dislike listeners and is rendered, and a successful render places its view
 * in the container. playOpenAudio can be called on its own to play a bundled sound, and dismiss
 * stops the rotation.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.adfetcher.LFAdFetcher;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.util.LFAdGameUserBehaviorUtil;

import java.util.List;

public abstract class LFAdBaseDialog extends Dialog {
    private static transient IpChange $ipChange;
    private static final String TAG = "LFAdBaseDialog";
    /**
     * Keeps the exact context passed to the constructor; it is used to open assets and for the
     * Activity check before the dislike callback is set. getContext() can hand back a
     * theme-wrapped context instead.
     */
    public final Context mContext;
    /**
     * Created along with the dialog, so it is ready when initView calls initAd during onCreate.
     */
    protected final LFAdFetcher adFetcher = new LFAdFetcher();
    /**
     * Both views stay null until initView runs. That is why dismiss checks redPackAnim for null
     * before using it.
     */
    private ImageView redPackAnim;
    private FrameLayout adContainer;

    public LFAdBaseDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public LFAdBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When a replacement is registered under this method's key, the call and its arguments are
        // forwarded through ipc$dispatch and the body below is skipped; every method and callback
        // in these files opens with the same guard.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42747")) {
            change.ipc$dispatch("42747", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent, so its root layout params are not applied; the
        // window size is set explicitly further down.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // Views are bound before setContentView. This also starts the ad request, so each call to
        // onCreate issues exactly one banner request.
        initView(view);
        setContentView(view);
        // Neither the back key nor an outside touch closes the dialog, so it closes only when code
        // calls dismiss.
        setCancelable(false);
        //全屏沉浸式
        if (getWindow() != null && getWindow().getDecorView() != null) {
            // Lets the layout extend under the status bar and hides the status bar. IMMERSIVE
            // without the STICKY flag means a swipe brings the bars back and clears these flags.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
            // The window fills the screen in both directions.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    /**
     * Subclasses that override this must call super. If they don't, adContainer and redPackAnim
     * stay null and no ad is requested. The layout must contain views with the ids
     * express_container and iv_red_pack_anim_bg. Otherwise redPackAnim.post throws a
     * NullPointerException.
     */
    @CallSuper
    public void initView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42748")) {
            change.ipc$dispatch("42748", new Object[]{this, view});
            return;
        }
        adContainer = view.findViewById(R.id.express_container);
        redPackAnim = view.findViewById(R.id.iv_red_pack_anim_bg);
        // The animation start is posted to the view's queue rather than run inline, so it happens
        // after the current pass through onCreate finishes.
        redPackAnim.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42939")) {
                    change.ipc$dispatch("42939", new Object[]{this});
                    return;
                }
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.lf_container_red_pack_bg_rotate);
                // This replaces any interpolator from the animation resource, so the rotation
                // keeps a constant speed rather than easing in and out.
                animation.setInterpolator(new LinearInterpolator());
                redPackAnim.startAnimation(animation);
            }
        });
        initAd();
    }

    /**
     * Builds a new MediaPlayer on every call and keeps no field for it. Two calls close together
     * therefore play two overlapping sounds.
     */
    public void playOpenAudio() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42751")) {
            change.ipc$dispatch("42751", new Object[]{this});
            return;
        }
        MediaPlayer player = null;
        try {
            //打开音效
            AssetManager assetManager = mContext.getAssets();
            player = new MediaPlayer();
            // The asset descriptor is closed in finally, so it is released even when setDataSource
            // throws.
            AssetFileDescriptor descriptor = assetManager.openFd("red_pack_audio.mp3");
            try {
                player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } finally {
                descriptor.close();
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player releases itself when playback ends, because nothing else holds a
                    // reference to it.
                    mp.release();
                }
            });
            // prepare is synchronous and blocks the calling thread until the asset is ready to
            // play.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            // player stays null only when getAssets or the MediaPlayer constructor failed. Any
            // later failure, such as a missing asset or a failed prepare, releases the player
            // here.
            if (player != null) {
                player.release();
            }
        }
    }

    /**
     * 加载广告banner
     */
    private void initAd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42753")) {
            change.ipc$dispatch("42753", new Object[]{this});
            return;
        }
        // The callbacks below run whenever the fetcher reports back. They share adContainer with
        // the rest of the dialog.
        adFetcher.requestBannerAd(new TTAdNative.NativeExpressAdListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onError(int code, String msg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42821")) {
                    change.ipc$dispatch("42821", new Object[]{this, code, msg});
                    return;
                }
                GarbetoInvoker.logger().logd(TAG, "error msg: " + msg + " code: " + code);
                // Clears the container on a load error, so no earlier ad is left showing.
                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42823")) {
                    change.ipc$dispatch("42823", new Object[]{this, ads});
                    return;
                }
                // A null or empty list just returns, and the container keeps whatever it already
                // held.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                GarbetoInvoker.logger().logd(TAG, "onNativeExpressAdLoad success=====");
                // Only the first ad is rendered; any others in the list are ignored.
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAdClicked(View view, int type) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "42848")) {
                            change.ipc$dispatch("42848", new Object[]{this, view, type});
                            return;
                        }
                        GarbetoInvoker.logger().logd(TAG, "AD onAdClicked =====");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "42851")) {
                            change.ipc$dispatch("42851", new Object[]{this, view, type});
                            return;
                        }
                        GarbetoInvoker.logger().logd(TAG, "AD onAdShow =====");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "42854")) {
                            change.ipc$dispatch("42854", new Object[]{this, view, msg, code});
                            return;
                        }
                        GarbetoInvoker.logger().logd(TAG, "AD onRenderFail =====");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "42856")) {
                            change.ipc$dispatch("42856", new Object[]{this, view, width, height});
                            return;
                        }
                        GarbetoInvoker.logger().logd(TAG, "AD onRenderSuccess =====");
                        // Clearing first keeps repeated successful renders from stacking views.
                        // The new view wraps its content and is centred horizontally, and one
                        // exposure is reported per successful render.
                        adContainer.removeAllViews();
                        FrameLayout.LayoutParams mediaLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mediaLp.gravity = Gravity.CENTER_HORIZONTAL;
                        adContainer.addView(view, mediaLp);
                        LFAdGameUserBehaviorUtil.reportAdExposure("redBagBanner", "redBag");

                    }
                });
                // The dislike callback is set only when mContext is an Activity.
                if (mContext instanceof Activity) {
                // The cast is safe because of the instanceof check just above. With a non-Activity
                // context the ad gets no dislike callback here.
                ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onShow() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "42910")) {
                            change.ipc$dispatch("42910", new Object[]{this});
                            return;
                        }
                        GarbetoInvoker.logger().logd(TAG, "AD dislike onShow =====");
                    }

                    @Override
                    public void onSelected(int position, String message, boolean enforce) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "42914")) {
                            change.ipc$dispatch("42914", new Object[]{this, position, message, enforce});
                            return;
                        }
                        // Choosing a dislike reason removes the ad view from the container.
                        adContainer.removeAllViews();
                        GarbetoInvoker.logger().logd(TAG, "AD dislike onSelected =====");
                    }

                    @Override
                    public void onCancel() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "42920")) {
                            change.ipc$dispatch("42920", new Object[]{this});
                            return;
                        }
                        GarbetoInvoker.logger().logd(TAG, "AD dislike onCancel =====");
                    }
                });
                }
                // Both listeners are attached before render, so the render result arrives at
                // onRenderSuccess or onRenderFail.
                ad.render();
            }
        });
    }

    @Override
    public void dismiss() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42758")) {
            change.ipc$dispatch("42758", new Object[]{this});
            return;
        }
        // The null check covers a dismiss that arrives before onCreate has bound redPackAnim.
        super.dismiss();
        if (redPackAnim != null) {
            redPackAnim.clearAnimation();
        }
    }

    /**
     * Returns a layout resource that must hold the two view ids that initView looks up.
     */
    public abstract int getLayoutId();

    public interface OpenRedBagListener {
        void onRedBagOpen();
    }

    /**
     * Each constant pairs a type code string with a display text. The fields are public and not
     * final, so a change made through one reference is seen everywhere the constant is used.
     */
    public enum RedPackType {
        RED_PACK_REWARD("REDBAG", "点击领取"),
        GOLD_BALL_REWARD("GAME_GOLDBALL", "金球红包"),
        GOLD_BALL_SUCCESS_REWARD("GAME_GOLDBALL_SUCCESS", "金球红包"),
        OVERCOME_REWARD("GAME_SUCCESS", "过关红包"),
        RESURGENCE_REWARD("GAME_FAILD", "红包到账"),
        PAYED_REWARD("PAYED_REWARD", "已到账"),
        NO_MORE_REWARD("NO_MORE_REWARD", "红包领取完毕"),
        GAME_CLICK_TIPS("GAME_CLICK_TIPS", "现金红包");

        public String type;
        public String desc;

        RedPackType(String type, String desc) {
            this.type = type;
            this.desc = desc;
        }
    }

    public interface OperationListener {
        void onRewardAdFinish(boolean needReport, String redPackId);
    }
}
