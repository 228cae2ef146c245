/*
 * Shows a red-packet dialog that must be unlocked by watching a rewarded video ad, then shows
 * whether a cash reward was paid. initView binds the views and preloads an ad through adFetcher.
 * Tapping open plays the ad at once if one is cached, or marks a pending show that the cache
 * callback then serves. The ad's reward-verify callbacks query the reward count and switch the
 * dialog to a paid or no-more state through setRedPackInfo. Several boolean fields shared by the
 * click handlers, SDK callbacks and dismiss coordinate loading, showing and a single final report
 * to operationListener.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.ILogin;
import com.youku.live.dsl.account.ILoginChangedListener;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.util.LFAdGameUserBehaviorUtil;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包领取弹窗
 *
 */
public class LFAdPageDialog extends LFAdBaseDialog implements ILoginChangedListener {

  private static final String TAG = "LFAdPageDialog";

  public LFAdPageDialog(@NonNull Context context) {
    super(context);
  }

  public LFAdPageDialog(@NonNull Context context, int theme) {
    super(context, theme);
  }

  /**
   * Both values are later passed to adFetcher.requestRewardAd in startRewardAd, and redPackType
   * also picks the report and label branches. The shorter constructors leave both null.
   */
  public LFAdPageDialog(@NonNull Context context, int theme, String type, String round) {
    super(context, theme);
    this.redPackType = type;
    this.round = round;
  }

  private TextView redPackTypeTv;
  private TextView redPackTipTv;
  private TextView redPackRewardValue;
  private ImageView redPackBg;
  private Button redPackAcceptBtn;
  private FrameLayout maskBg;

  private Group rewardGroup;
  private Group payedGroup;
  private Group noMoreGroup;

  /**
   * Holds a preloaded ad only when it was cached while no show was pending. Each stored ad is
   * shown once, because it is set back to null right after its show is posted.
   */
  private TTRewardVideoAd rewardVideoAd;

  /**
   * Set by startRewardAd and cleared only on load error or ad close, not when the ad is cached. It
   * stops showRewardAd and onLoginChanged from starting a second request while this is true.
   */
  private boolean isLoadingRewardAd = false;
  /**
   * True once a cached ad has been stored for later. It stays true after that ad is consumed, and
   * then showRewardAd sees a null rewardVideoAd and loads a fresh one.
   */
  private boolean isAdLoaded = false;
  /**
   * Marks that the user asked for the ad before one was ready, so the cache callback shows the new
   * ad at once instead of storing it. Only showRewardAd clears it.
   */
  private boolean needShowRewardAd = false;
  /**
   * Set by either listener's verify callback, whatever the verdict.
   */
  private boolean isRewardVerify = false;
  /**
   * Accumulated with OR, so a later negative verdict cannot erase an earlier positive one.
   */
  private boolean isRewardVerified = false;
  /**
   * Set on the first dismiss. It blocks later ad shows and makes the operationListener report fire
   * only once.
   */
  private boolean isDismiss = false;

  private OperationListener operationListener;

  private String redPackType;
  private String roomId;
  private String round;

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // The login listener is registered on attach and removed on detach, so onLoginChanged is only
    // received while the dialog is attached to a window.
    ILogin iLogin = Dsl.getService(ILogin.class);
    if (iLogin != null) {
      iLogin.registerLoginChangedListener(this);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    ILogin iLogin = Dsl.getService(ILogin.class);
    if (iLogin != null) {
      iLogin.unregisterLoginChangedListener(this);
    }
  }

  @Override
  public void initView(View view) {
    super.initView(view);

    // The close click is reported before dismiss, and dismiss then sends the outcome to
    // operationListener.
    view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LFAdGameUserBehaviorUtil.reportCloseRedBagClick(roomId);
        dismiss();
      }
    });
    LFAdGameUserBehaviorUtil.reportCloseRedBagExposure(roomId);

    redPackTypeTv = view.findViewById(R.id.tv_red_pack_type_text);
    redPackTipTv = view.findViewById(R.id.tv_red_pack_tip);
    redPackRewardValue = view.findViewById(R.id.tv_red_pack_value_text);
    redPackBg = view.findViewById(R.id.iv_red_pack_bg);

    // Logged-in users pass a server validity check before the ad is shown. Logged-out users go
    // straight to the ad, and handleRewardAdClose then dismisses the dialog for them.
    ImageView openRedPackBtn = view.findViewById(R.id.iv_open_red_pack);
    openRedPackBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Fast repeated taps are ignored so that a single tap does not start several checks or
        // shows.
        if (UIUtil.isFastDoubleClick()) {
          return;
        }

        ILogin iLogin = Dsl.getService(ILogin.class);
        if (iLogin != null && iLogin.isLogined()) {
          LFAdGameUserBehaviorUtil.reportOpenRedBagClick(redPackType, roomId, "true");
          adFetcher.checkRewardValid(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo,
                                  Object context) {
              if (mtopResponse.isApiSuccess()) {
                JSONObject jsonObject = mtopResponse.getDataJsonObject();
                // The check passes only when the nested "data" object exists and both amountRes
                // and mteeRes are true. A missing object, a false flag, an API failure or any
                // error callback all show the same toast.
                JSONObject dataObj = jsonObject.optJSONObject("data");
                if (dataObj != null) {
                  boolean amountRes = dataObj.optBoolean("amountRes");
                  boolean mteeRes = dataObj.optBoolean("mteeRes");
                  if (amountRes && mteeRes) {
                    showRewardAd();
                  } else {
                    ToastUtil.showCenterToast(mContext, "网络异常，请稍后重试");
                  }
                } else {
                  ToastUtil.showCenterToast(mContext, "网络异常，请稍后重试");
                }
              } else {
                ToastUtil.showCenterToast(mContext, "网络异常，请稍后重试");
              }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
              ToastUtil.showCenterToast(mContext, "网络异常，请稍后重试");
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
              ToastUtil.showCenterToast(mContext, "网络异常，请稍后重试");
            }
          });
        } else {
          showRewardAd();
        }
      }
    });

    redPackAcceptBtn = view.findViewById(R.id.btn_accept);
    redPackAcceptBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // redPackType here is whatever setRedPackInfo last stored, so the click is reported as a
        // paid-reward click only after a paid result.
        if(RedPackType.PAYED_REWARD.type.equals(redPackType)) {
          LFAdGameUserBehaviorUtil.reportRewardRedBagClick(roomId);
        } else {
          LFAdGameUserBehaviorUtil.reportNoMoreRedBagClick(roomId);
        }

        dismiss();
      }
    });

    maskBg = view.findViewById(R.id.fl_mask);
    // The mask is shown just before an ad show is posted. A tap hides it manually, and
    // handleRewardAdClose hides it when the ad closes.
    maskBg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        maskBg.setVisibility(View.GONE);
      }
    });

    rewardGroup = view.findViewById(R.id.group_reward);
    payedGroup = view.findViewById(R.id.group_payed);
    noMoreGroup = view.findViewById(R.id.group_no_more);

    // Preloading starts as soon as the views are bound, so an ad may already be cached by the time
    // the user taps open.
    startRewardAd();
  }

  /**
   * Handles three cases. With a stored ad, it shows that ad. If an ad was loaded but has already
   * been consumed, it marks a pending show and loads again. If nothing has loaded, it marks a
   * pending show and loads only if no request is in flight.
   */
  private void showRewardAd() {
    playOpenAudio();

    if (isAdLoaded) {
      // This case arises after an earlier show, because the ad is set back to null while
      // isAdLoaded stays true.
      if (rewardVideoAd == null) {
        needShowRewardAd = true;
        startRewardAd();
        return;
      }

      needShowRewardAd = false;
      if (mContext instanceof Activity) {
        final Activity activity = (Activity) mContext;
        if (!isDismiss) {
          GarbetoInvoker.logger().logd(TAG, "Reward AD rewardVideoAd show =====");
          maskBg.setVisibility(View.VISIBLE);
          // The show call is posted to the mask's queue, so it runs on a later UI-thread turn
          // after the mask is made visible.
          maskBg.post(new Runnable() {
            @Override
            public void run() {
              if (rewardVideoAd != null) {
                rewardVideoAd.showRewardVideoAd(activity);
              }

              // Clearing the ad makes it single-use, and the next showRewardAd then takes the
              // reload path.
              rewardVideoAd = null;
            }
          });
        }
      }
    } else {
      needShowRewardAd = true;
      if (!isLoadingRewardAd) {
        startRewardAd();
      }
    }
  }

  /**
   * The SDK callbacks registered here read and write the shared flags. A load error clears only
   * isLoadingRewardAd and leaves any pending show marked, so the next tap or login starts another
   * request.
   */
  private void startRewardAd() {
    isLoadingRewardAd = true;
    adFetcher.requestRewardAd(redPackType, round, new TTAdNative.RewardVideoAdListener() {
      @Override
      public void onError(int code, String message) {
        GarbetoInvoker.logger().logd(TAG, "Reward AD onError ===== msg " + message + " code = " + code);
        isLoadingRewardAd = false;
      }

      @Override
      public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        GarbetoInvoker.logger().logd(TAG, "Reward AD onRewardVideoAdLoad =====");
        // This listener handles the first play of the ad. The play-again listener below mirrors
        // its verify and close handling.
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
          @Override
          public void onAdShow() {
            GarbetoInvoker.logger().logd(TAG, "Reward AD onAdShow =====");
            LFAdGameUserBehaviorUtil.reportAdExposure("reward", "redBag");
          }

          @Override
          public void onAdVideoBarClick() {
            GarbetoInvoker.logger().logd(TAG, "Reward AD onAdVideoBarClick =====");
          }

          @Override
          public void onAdClose() {
            handleRewardAdClose();
          }

          @Override
          public void onVideoComplete() {
            GarbetoInvoker.logger().logd(TAG, "Reward AD onVideoComplete =====");
            LFAdGameUserBehaviorUtil.reportRewardAdStatus("background", "complete");
          }

          @Override
          public void onVideoError() {
            GarbetoInvoker.logger().logd(TAG, "Reward AD onVideoError =====");
          }

          @Override
          public void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {
            GarbetoInvoker.logger().logd(TAG,
                    "Reward AD onRewardVerify ===== verify: " + verify
                            + " ,msg: " + name
                            + " ,code: " + code
                            + " ,msg2: " + msg);

            // This is set even when verify is false. That keeps onSkippedVideo from dismissing.
            // Only a positive verdict is reported to operationListener on dismiss.
            isRewardVerify = true;
            isRewardVerified |= verify;

            if (verify) {
              checkRewardGain();
            } else {
              setRedPackInfo(RedPackType.NO_MORE_REWARD.type, "");
            }
          }

          // A skip dismisses the dialog only if no verify callback has arrived. After any verdict,
          // the dialog stays open to show the result.
          @Override
          public void onSkippedVideo() {
            GarbetoInvoker.logger().logd(TAG, "Reward AD onSkippedVideo =====");
            LFAdGameUserBehaviorUtil.reportRewardAdStatus("background", "skip");
            if (!isRewardVerify) {
              dismiss();
            }
          }
        });

        // Unlike the first-play listener, this one updates the red packet only for a logged-in
        // user. The verify flags are updated in either case.
        ttRewardVideoAd.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
          @Override
          public void onAdShow() {

          }

          @Override
          public void onAdVideoBarClick() {

          }

          @Override
          public void onAdClose() {
            handleRewardAdClose();
          }

          @Override
          public void onVideoComplete() {

          }

          @Override
          public void onVideoError() {

          }

          @Override
          public void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {
            GarbetoInvoker.logger().logd(TAG,
                    "Reward AD play again onRewardVerify ===== verify: " + verify
                            + " ,msg: " + name
                            + " ,code: " + code
                            + " ,msg2: " + msg);

            isRewardVerify = true;
            isRewardVerified |= verify;

            ILogin iLogin = Dsl.getService(ILogin.class);
            if (iLogin != null && iLogin.isLogined()) {
              if (verify) {
                checkRewardGain();
              } else {
                setRedPackInfo(RedPackType.NO_MORE_REWARD.type, "");
              }
            }
          }

          @Override
          public void onSkippedVideo() {

          }
        });

        ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
          @Override
          public void onIdle() {

          }

          @Override
          public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

          }

          @Override
          public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

          }

          @Override
          public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

          }

          @Override
          public void onDownloadFinished(long totalBytes, String fileName, String appName) {

          }

          @Override
          public void onInstalled(String fileName, String appName) {

          }
        });
      }

      // This overload only logs, and the overload taking the ad below does all of the storing and
      // showing.
      @Override
      public void onRewardVideoCached() {
        GarbetoInvoker.logger().logd(TAG, "Reward AD onRewardVideoCached =====");
      }

      @Override
      public void onRewardVideoCached(final TTRewardVideoAd ttRewardVideoAd) {
        GarbetoInvoker.logger().logd(TAG, "Reward AD onRewardVideoCached with TTRewardVideoAd=====");

        // With no pending request, the ad is stored for a later tap. With a pending request, it is
        // shown directly, and isAdLoaded is set false so that it is not treated as a stored ad.
        if (!needShowRewardAd) {
          rewardVideoAd = ttRewardVideoAd;
          isAdLoaded = true;
        } else {
          isAdLoaded = false;
        }

        if (needShowRewardAd && mContext instanceof Activity) {
          final Activity activity = (Activity) mContext;
          if (!isDismiss) {
            maskBg.setVisibility(View.VISIBLE);
            GarbetoInvoker.logger().logd(TAG, "Reward AD start show");
            maskBg.post(new Runnable() {
              @Override
              public void run() {
                if(ttRewardVideoAd != null) {
                  ttRewardVideoAd.showRewardVideoAd(activity);
                }
              }
            });
          }
        }
      }
    });
  }

  /**
   * Switches the dialog between an opened look, used for PAYED_REWARD and NO_MORE_REWARD, and a
   * closed look for every other type. For example, PAYED_REWARD with "0.5" gives the open
   * background, hides the reward group, shows the accept button labelled for a paid reward, shows
   * the paid group with "0.5", and reports the paid exposure.
   */
  public void setRedPackInfo(String redPackType, String redPackValue) {
    this.redPackType = redPackType;

    // The opened branch leaves the paid and no-more groups to the block below, which makes exactly
    // one of them visible.
    if (RedPackType.PAYED_REWARD.type.equals(redPackType)
            || RedPackType.NO_MORE_REWARD.type.equals(redPackType)) {
      redPackBg.setImageResource(R.drawable.lf_container_red_pack_bg_open);
      rewardGroup.setVisibility(View.GONE);
      redPackAcceptBtn.setVisibility(View.VISIBLE);
    } else {
      redPackBg.setImageResource(R.drawable.lf_container_red_pack_bg_close);
      rewardGroup.setVisibility(View.VISIBLE);
      payedGroup.setVisibility(View.GONE);
      noMoreGroup.setVisibility(View.GONE);
      redPackAcceptBtn.setVisibility(View.GONE);
      LFAdGameUserBehaviorUtil.reportOpenRedBagExposure(redPackType, roomId);
    }

    // Both gold-ball types share one description. Any unmatched type, including null, falls back
    // to the default label.
    String redPackTypeDes = "";
    if (RedPackType.RED_PACK_REWARD.type.equals(redPackType)) {
      redPackTypeDes = RedPackType.RED_PACK_REWARD.desc;
    } else if (RedPackType.GOLD_BALL_REWARD.type.equals(redPackType)
            || RedPackType.GOLD_BALL_SUCCESS_REWARD.type.equals(redPackType)) {
      redPackTypeDes = RedPackType.GOLD_BALL_REWARD.desc;
    } else if (RedPackType.OVERCOME_REWARD.type.equals(redPackType)) {
      redPackTypeDes = RedPackType.OVERCOME_REWARD.desc;
    } else if (RedPackType.RESURGENCE_REWARD.type.equals(redPackType)) {
      redPackTypeDes = RedPackType.RESURGENCE_REWARD.desc;
    } else if (RedPackType.GAME_CLICK_TIPS.type.equals(redPackType)) {
      redPackTypeDes = RedPackType.GAME_CLICK_TIPS.desc;
    } else {
      redPackTypeDes = "现金红包";
    }

    // Only the resurgence type has its own tip, and every other type gets the withdrawal tip.
    if (RedPackType.RESURGENCE_REWARD.type.equals(redPackType)) {
      redPackTipTv.setText("打开红包立即复活");
    } else {
      redPackTipTv.setText("满0.3元立即提现");
    }
    if (RedPackType.PAYED_REWARD.type.equals(redPackType)) {
      redPackAcceptBtn.setText("开心收下");
    }
    if (RedPackType.NO_MORE_REWARD.type.equals(redPackType)) {
      redPackAcceptBtn.setText("我知道了");
    }

    if (RedPackType.PAYED_REWARD.type.equals(redPackType)) {
       payedGroup.setVisibility(View.VISIBLE);
       noMoreGroup.setVisibility(View.GONE);
       redPackRewardValue.setText(redPackValue);

      LFAdGameUserBehaviorUtil.reportRewardRedBagExposure(roomId);
    } else if (RedPackType.NO_MORE_REWARD.type.equals(redPackType)) {
      payedGroup.setVisibility(View.GONE);
      noMoreGroup.setVisibility(View.VISIBLE);

      LFAdGameUserBehaviorUtil.reportNoMoreRedBagExposure(roomId);
    } else {
      // The type description is written only in the closed state, because the opened states use
      // the paid and no-more groups instead.
      redPackTypeTv.setText(redPackTypeDes);
    }
  }


  /**
   * Both the first-play and play-again listeners call this on ad close. Clearing isLoadingRewardAd
   * here allows a new load to start, because a successful cache does not clear it.
   */
  private void handleRewardAdClose() {
    isLoadingRewardAd = false;
    maskBg.setVisibility(View.GONE);
    GarbetoInvoker.logger().logd(TAG, "Reward AD onAdClose =====");

    // Without a login, the dialog closes. The login dialog is offered only if a reward verify
    // callback with a positive verdict has fired.
    ILogin iLogin = Dsl.getService(ILogin.class);
    if (iLogin == null || !iLogin.isLogined()) {
      dismiss();

      // dismiss runs before the login dialog opens, so operationListener has already been given
      // the current isRewardVerified value.
      if (isRewardVerified) {
        new LFAdLoginDialog(mContext, R.style.LFContainerAdPageDialogStyle).show();
      }
      return;
    }

    // For a logged-in user, the accept label is set again from the current type, and the open
    // sound plays for a paid reward.
    if(RedPackType.PAYED_REWARD.type.equals(redPackType)) {
      redPackAcceptBtn.setText("开心收下");
      playOpenAudio();
    }
    if(RedPackType.NO_MORE_REWARD.type.equals(redPackType)) {
      redPackAcceptBtn.setText("我知道了");
    }

  }

  /**
   * Asks the server whether a reward was granted. If "reward" is true, the result is PAYED_REWARD
   * with the "amount" string, and otherwise it is NO_MORE_REWARD.
   */
  private void checkRewardGain() {
    adFetcher.requestRewardCount(new IRemoteBaseListener() {
      @Override
      public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
        GarbetoInvoker.logger().logd(TAG, mtopResponse.toString());

        JSONObject data = mtopResponse.getDataJsonObject();
        if (data != null) {
          try {
            // getJSONObject throws if "data" is missing. The exception is caught and printed, and
            // the dialog stays in its current state, just as it does on the empty error callbacks.
            JSONObject jsonObject = data.getJSONObject("data");
            boolean reward = jsonObject.optBoolean("reward");
            String amount = jsonObject.optString("amount");
            if (reward) {
              setRedPackInfo(RedPackType.PAYED_REWARD.type, amount);
            } else {
              setRedPackInfo(RedPackType.NO_MORE_REWARD.type, "");
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }

      @Override
      public void onError(int requestType, MtopResponse mtopResponse, Object context) {

      }

      @Override
      public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
      }
    });
  }

  /**
   * A failed login only shows a toast. A successful login starts a fresh load with a pending show,
   * so the ad plays as soon as it is cached, unless a request is already in flight.
   */
  @Override
  public void onLoginChanged(boolean isSuccess) {
    if (!isSuccess) {
      ToastUtil.showCenterToast(getContext(), "登录失败 无法领取");
      return;
    }

    if (!isLoadingRewardAd) {
      needShowRewardAd = true;
      startRewardAd();
    }
  }

  /**
   * super.dismiss runs first, and the previous flag value is captured so that repeated calls, such
   * as a skip followed by a close, report only once.
   */
  @Override
  public void dismiss() {
    super.dismiss();

    boolean wasDismissed = isDismiss;
    isDismiss = true;

    if(!wasDismissed && operationListener != null) {
      // The listener receives the accumulated positive verdict and the red-packet type last set by
      // setRedPackInfo or the constructor.
      operationListener.onRewardAdFinish(isRewardVerified, redPackType);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.lf_container_ad_page_layout;
  }

  public void setOperationListener(OperationListener operationListener) {
    this.operationListener = operationListener;
  }

  /**
   * Every report call reads roomId, so reports sent before it is set carry null.
   */
  public void setRoomId(String roomId) {
    this.roomId = roomId;
  }

  /**
   * round is read only when startRewardAd builds a request, so a change affects the next load
   * only.
   */
  public void setRound(String round) {
    this.round = round;
  }
}
