/*
 * Streams camera video and microphone audio through a single X264Encoder. startUpload builds the
 * encoder first, then a data sender bound to the socket and stream id, then an audio thread and a
 * camera preview callback that both feed that encoder. pauseUpload and resumeUpload only stop and
 * restart capture and leave every object in place, while stopUpload tears them all down.
 * disconnectUpload stops the encoder and sender but keeps the objects, which restartUpload later
 * reuses. The view registers itself with the CameraHolder singleton when constructed, and it has
 * no GL renderer, so its rendering state always reads false.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.surface;

import android.content.Context;
import android.media.AudioRecord;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.util.os.scheduler.DelayedTaskScheduler;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.audio.AudioRecordFactory;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.audio.X264AudioThread;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera.CameraHolder;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera.CameraPreviewCallback;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.data.X264DataSender;
import com.youku.crazytogether.app.modules.sopcast.util.Streamer;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.encoder.X264EncoderFactory;
import com.youku.laifeng.liveflv.sender.LfFlvSender;
import com.youku.x264.X264Encoder;

import java.net.Socket;

public class NormalSurfaceView extends SurfaceView implements SopCastSurface{
	
	X264Encoder encoder;
	
	private AudioRecord audioRecord;
	
	/**
	 * Runs the delayed part of encoder shutdown that stopEncoder posts.
	 */
	DelayedTaskScheduler handler=new DelayedTaskScheduler();
	
	private X264AudioThread audioThread;
	
	private CameraPreviewCallback previewCallback;
	
	private X264DataSender dataSender;
	
	/**
	 * 是否正在直播
	 */
	boolean streaming;
	
	boolean paused;

	
	private SurfaceHolder.Callback surfaceCallback=new NormalSurfaceCallback(this);
	
	private Socket socket;
	
	private DisconnectListener disconnectListener;
	
	/**
	 * Read only in initDataSender, so changing it after startUpload does not reach the running
	 * sender.
	 */
	private int streamId;

	
	public NormalSurfaceView(Context context) {
		super(context);
		initView();
	}

	public NormalSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public NormalSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	@Override
	public boolean isStreaming() {
		return streaming;
	}

	@Override
	public boolean isPaused() {
		return paused;
	}
	
	@Override
	public void startUpload() {
		Log.d("SopCast", "Begin uploading data");
		// 视频编码器初始化
		initEncoder();
		// 数据发送器初始化
		initDataSender();
		// 音频录音器创建并开始录音
		Log.d("SopCast", "Start audio recording");
		audioRecord = AudioRecordFactory.create();
		audioRecord.startRecording();
		// 新建音频录音线程
		Log.d("SopCast", "Create audio recording thread");
		audioThread = new X264AudioThread(audioRecord, encoder);
		audioThread.start();
		// 摄像头预览回调处理
		Log.d("SopCast", "Create camera preview callback and set it to camera");
		previewCallback = new CameraPreviewCallback();
		previewCallback.setEncoder(encoder);
		// The preview callback is installed last, so camera frames reach the encoder only after
		// audio capture and sending are already running.
		CameraHolder.getInstance().setPreviewCallback(previewCallback);
	}
	
	private void initEncoder() {
		Log.d("SopCast", "Init X264 Encoder");
		encoder = X264EncoderFactory.create(true, true);
		encoder.prepare();
	}
	
	private void initDataSender() {
		Log.d("SopCast", "Init Data Sender");
		dataSender = new X264DataSender();
		dataSender.setSocket(socket);
		dataSender.setEncoder(encoder);
		dataSender.setStreamId(streamId);
		dataSender.setListener(new DataSenderCallback(this));
		Log.d("SopCast", "Start Data Sending");
		dataSender.start();
	}
	
	/**
	 * Package-private. It pauses capture and stops the encoder and sender but keeps every object,
	 * so restartUpload can bring the same encoder and sender back. It then tells the listener, if
	 * one is set.
	 */
	final void disconnectUpload() {
		Log.d("SopCast", "Data Sender Socket disconnect");
		pauseUpload();
		// 停止视频编码器
		Log.d("SopCast", "X264 Encoder stop");
		encoder.stop();
		// 停止数据发送器
		Log.d("SopCast", "Data sender stop");
		dataSender.stop();
		if (disconnectListener != null)
			disconnectListener.onDisconnect();
	}
	
	@Override
	public void stopUpload() {
		Log.d("SopCast", "Stop uploading data");
		// 停止音频录音
		Log.d("SopCast", "Stop audio recording");
		// Each step checks for null, so stopUpload does no harm before startUpload or when called
		// twice.
		if (audioRecord != null) {
			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
		}
		// 停止音频录音线程
		Log.d("SopCast", "Stop audio recording thread");
		if (audioThread != null) {
			audioThread.quit();
			audioThread = null;
		}
		// 设置摄像头预览回调处理对象为null
		Log.d("SopCast", "Stop camera preview callback");
		// Detached before the encoder stops, so no further preview frames are handed to it.
		CameraHolder.getInstance().setPreviewCallback((CameraPreviewCallback) null);
		// 停止视频编码器
		stopEncoder();
		// 停止数据发送器
		stopDataSender();
	}
	
	private void stopDataSender() {
		Log.d("SopCast", "Stop Data Sending");
		if (dataSender != null) {
			// Clearing the listener first means no callback from the stopped sender reaches this
			// view.
			dataSender.setListener((Streamer.Listener) null);
			dataSender.stop();
			dataSender = null;
		}
	}
	
	private void stopEncoder() {
		Log.d("SopCast", "Stop X264 Encoder");
		if (encoder != null) {
			encoder.stop();
			encoder.setmEncoderCallback(null);
			// The encoder field itself is kept. DelayedStopRunnable receives this view and runs
			// 500 ms later on handler.
			handler.postDelayed(new DelayedStopRunnable(this), 500);
		}
	}
	
	@Override
	public void pauseUpload() {
		Log.d("SopCast", "Pause uploading");
		// 停止音频录音
		Log.d("SopCast", "Stop audio recording");
		if (audioRecord != null) {
			// The AudioRecord is only stopped, not released, so resumeUpload can restart the same
			// instance. Every step is skipped when startUpload has not run.
			audioRecord.stop();
		}
		// 暂停音频录音线程
		Log.d("SopCast", "Pause audio recording thread");
		if (audioThread != null)
			audioThread.setPaused(true);
		// 暂停摄像头预览回调处理
		Log.d("SopCast", "Pause camera preview callback processing");
		if (previewCallback != null)
			previewCallback.pause();
	}
	
	@Override
	public void resumeUpload() {
		Log.d("SopCast", "Resume uploading");
		// 开始音频录音
		Log.d("SopCast", "Start audio recording");
		if (audioRecord != null) {
			audioRecord.startRecording();
		}
		// 恢复音频录音线程
		Log.d("SopCast", "Resume audio recording thread");
		if (audioThread != null)
			audioThread.setPaused(false);
		// 恢复摄像头预览回调处理
		Log.d("SopCast", "Resume camera preview callback processing");
		if (previewCallback != null)
			previewCallback.resume();
	}
	
	@Override
	public void setSocket(Socket socket) {
		Log.d("SopCast", "Set Socket to normal surface");
		this.socket = socket;
	}
	
	@Override
	public void setDisconnectListener(DisconnectListener listener) {
		disconnectListener = listener;
	}
	
	@Override
	public void setStreamId(int streamId) {
		Log.d("SopCast", "Set Stread it to normal surface");
		this.streamId = streamId;
	}

	@Override
	public boolean toggleRendering() {
		return false;
	}
	
	@Override
	public boolean getRenderState() {
		return false;
	}
	
	@Override
	public void restartUpload() {
		// Expects the encoder and sender left by disconnectUpload, since both are used without
		// null checks. The encoder is prepared again and the sender restarted on the current
		// socket before capture resumes.
		encoder.prepare();
		dataSender.setSocket(socket);
		dataSender.setEncoder(encoder);
		Log.d("SopCast", "Data sender start");
		dataSender.start();
		resumeUpload();
	}
	
	@Override
	public LfFlvSender.StatisticsData getStatisticsData() {
		// Null before startUpload and after stopUpload, when there is no sender.
		if (dataSender != null)
			return dataSender.getStatisticsData();
		else
			return null;
	}

	private void initView() {
		Log.d("SopCast", "Creat Normal Surface");
		// With both Z-order flags off, the surface sits beneath the window instead of above it.
		setZOrderOnTop(false);
		setZOrderMediaOverlay(false);
		SurfaceHolder holder = getHolder();
		// The push-buffer type is what older Android versions require for a camera preview
		// surface.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(surfaceCallback);	
		CameraHolder.getInstance().setSurfaceView(this);
	}
	
}
