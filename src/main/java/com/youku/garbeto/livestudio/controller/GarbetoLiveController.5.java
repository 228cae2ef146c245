/*
 * Builds video encoder settings for a live-streaming controller, forwards audio observers to an
 * RTC engine, sets RTMP aliases and tracks network changes. updateVideoConfigFromOrange reads
 * width, height, fps, bitrate and ifi as strings from LFLiveOrangeUtils and falls back to the
 * caller's configuration for any value that is missing or not positive. The broadcast receiver
 * writes mPrevNetworkStatus and mIsWifi on the outer instance, so those fields are shared state.
 * Several overrides are fixed stubs that return constants or do nothing.
 */
package com.youku.laifeng.livestudio.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.alivc.rtc.AliRtcEngine;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.livebase.controller.BaseCommentModel;
import com.youku.laifeng.livebase.utils.LFLiveYKRtcVideoProfiles;
import com.youku.lflivecontroller.rtmp.LFRtmpProcessor;
import com.youku.lflivecontroller.utils.LFLiveOrangeUtils;
import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;
import java.util.TimerTask;

public class GarbetoLiveController extends BaseCommentModel {

    private LFRtmpProcessor mRtmpProcessor;

    private AliRtcEngine mRtcEngine;

    private int mPrevNetworkStatus = -1;
    private boolean isConnected = false;
    private boolean mIsWifi = false;

    private enum LiveControllerState {
        INIT,
        START,
        PUASE
    }

    private enum RTPLiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING
    }



    /**
     * 根据orange更新视频编码器参数
     */
    private YKMFEVideoConfiguration updateVideoConfigFromOrange(YKMFEVideoConfiguration videoConfiguration) {
        // The branch depends only on getPipelineType(): 9 builds a landscape configuration, 6
        // returns null, and any other value builds a portrait configuration.
        if (getPipelineType() == 9) {
            // 横屏：宽取较大值
            int width = -1, height = -1, fps = -1, bps = -1, ifi = -1;
            // Each string is parsed only when it is not empty. If a parse throws, the values
            // already parsed are kept and the remaining ones stay at -1, so they fall back to the
            // input configuration.
            try {
				if (!LFLiveOrangeUtils.getInstance().getScreenVideoEncoderWidth().isEmpty()) {
					width = Integer.parseInt(LFLiveOrangeUtils.getInstance().getScreenVideoEncoderWidth());
				}
            	if (!LFLiveOrangeUtils.getInstance().getScreenVideoEncoderHeight().isEmpty()) {
					height = Integer.parseInt(LFLiveOrangeUtils.getInstance().getScreenVideoEncoderHeight());
				}
            	if (!LFLiveOrangeUtils.getInstance().getScreenVideoEncoderFps().isEmpty()) {
					fps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getScreenVideoEncoderFps());
				}
            	if (!LFLiveOrangeUtils.getInstance().getScreenVideoEncoderBitrate().isEmpty()) {
					bps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getScreenVideoEncoderBitrate());
				}
            	if (!LFLiveOrangeUtils.getInstance().getScreenVideoEncoderIfi().isEmpty()) {
					ifi = Integer.parseInt(LFLiveOrangeUtils.getInstance().getScreenVideoEncoderIfi());
				}
            } catch (Exception e) {
                e.printStackTrace();
            }


            YKMFEVideoConfiguration.Builder builder = new YKMFEVideoConfiguration.Builder();

            // Both sides must be positive, or the input configuration's size is used. For example,
            // width "720" and height "1280" give setSize(1280, 720) here.
            if (width > 0 && height > 0) {
                builder.setSize(Math.max(width, height), Math.min(width, height));
            } else {
                builder.setSize(videoConfiguration.width, videoConfiguration.height);
            }

            if (fps > 0) {
                builder.setFps(fps);
            } else {
                builder.setFps(videoConfiguration.fps);
            }

			if (bps > 0) {
				// When the remote bitrate is positive, the minimum is fixed at 400 and the remote
				// value becomes the maximum. The input's minBps and maxBps are then ignored.
				builder.setBps(400, bps);
			} else {
				builder.setBps(videoConfiguration.minBps, videoConfiguration.maxBps);
			}

            if (ifi > 0) {
                builder.setIfi(ifi);
            } else {
                builder.setIfi(videoConfiguration.ifi);
            }

            return builder.build();

        } else if (getPipelineType() != 6) {
			// 竖屏：宽取较小值
			int width = -1, height = -1, fps = -1, bps = -1, ifi = -1;
			try {
				if (!LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderWidth().isEmpty()) {
					width = Integer.parseInt(LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderWidth());
				}
				if (!LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderHeight().isEmpty()) {
					height = Integer.parseInt(LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderHeight());
				}
				if (!LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderFps().isEmpty()) {
					fps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderFps());
				}
				if (!LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderBitrate().isEmpty()) {
					bps = Integer.parseInt(LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderBitrate());
				}
				if (!LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderIfi().isEmpty()) {
					ifi = Integer.parseInt(LFLiveOrangeUtils.getInstance().getShowtimeVideoEncoderIfi());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			YKMFEVideoConfiguration.Builder builder = new YKMFEVideoConfiguration.Builder();

			if (width > 0 && height > 0) {
				// The same 720 and 1280 inputs give setSize(720, 1280) in this branch, whichever
				// order they were configured in.
				builder.setSize(Math.min(width, height), Math.max(width, height));
			} else {
				builder.setSize(videoConfiguration.width, videoConfiguration.height);
			}

			if (fps > 0) {
				builder.setFps(fps);
			} else {
				builder.setFps(videoConfiguration.fps);
			}

			if (bps > 0) {
				builder.setBps(400, bps);
			} else {
				builder.setBps(videoConfiguration.minBps, videoConfiguration.maxBps);
			}

			if (ifi > 0) {
				builder.setIfi(ifi);
			} else {
				builder.setIfi(videoConfiguration.ifi);
			}

			return builder.build();

        }
        // Callers must handle null here, because no configuration is built for pipeline type 6.
        return null;
    }



    @Override
    public void registerAudioListener(AliRtcEngine.AliRtcAudioType type, AliRtcEngine.AliRtcAudioObserver listener) {
        // The call is silently ignored when the engine has not been created or either argument is
        // null.
        if (mRtcEngine != null && type != null && listener != null) {
            mRtcEngine.registerAudioObserver(type, listener);
        }
    }

    @Override
    public void unRegisterAudioListener(AliRtcEngine.AliRtcAudioType type) {
        // Unlike registration, type is passed through without a null check.
        if (mRtcEngine != null) {
            mRtcEngine.unRegisterAudioObserver(type);
        }
    }

    public void setAlias(String... alias) {
        // A single alias or a null array is not forwarded. Only two or more aliases are set;
        // otherwise the alias is cleared with one null element.
        if (alias != null && alias.length > 1) {
            if (mRtmpProcessor != null) {
                mRtmpProcessor.setAlias(alias);
            }
        } else {
            if (mRtmpProcessor != null) {
                mRtmpProcessor.setAlias((String) null);
            }
        }
    }


    public class RTMPNetworkBroadcast extends BroadcastReceiver {
        private RTMPNetworkBroadcast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // The raw state is stored even when it is 0, so the previous-status comparison
                // sees every change. mIsWifi keeps its old value in that case.
                int nowNet = com.garbeto.lfrtmpengine.utils.NetworkStateHelper.getNetworkState(context);
                if ((mPrevNetworkStatus != -1 && mPrevNetworkStatus != nowNet) && isConnected) {
                }

                mPrevNetworkStatus = nowNet;
                // 0 时保持原值，1 为 wifi
                if (nowNet != 0) {
                    if (nowNet == 1) {
                        mIsWifi = true;
                    } else {
                        mIsWifi = false;
                    }
                }
            }
        }
    }

    /**
     * Holds three send counters with package-private fields and no methods.
     */
    public class SendStats {
        int sendSpeedStatus; int sendSpeed; int sendListSize;
    }

    //是否支持小两路pk
    private boolean supportPk() {
        // Returns a constant, so callers always see PK support enabled.
        return true;
    }

    //agora小两路pk开关
    private boolean useAgoraRtcPK() {
        return false;
    }

    //阿里云小两路pk开关
    private boolean useAliRtcPK() {
        return true;
    }

    @Override
    public int getCurrentNetBandwidthKbps() {
        // Bandwidth is never measured here, and -1 is returned on every call.
        return -1;
    }

    @Override
    public void notifyStartLiveByUser() {
    }

    @Override
    public void notifyStopLiveByUser() {

    }

    @Override
    public void setRtcVideoProfile(LFLiveYKRtcVideoProfiles videoProfile) {

    }

	/**
	 * Each run logs a warning and then calls doSample(). The constructor is private, so only this
	 * controller can create it and schedule it on a Timer.
	 */
	public class SampleTimerTask extends TimerTask {
		private SampleTimerTask() {
		}

		@Override
		public void run() {
			LogUtil.w("GarbetoLiveController", "TimerTaskDoSample running\n");
			doSample();
		}
	}

}
