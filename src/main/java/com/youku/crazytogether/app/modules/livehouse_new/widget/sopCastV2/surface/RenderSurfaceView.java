/*
 * Sends microphone audio and encoded video as FLV over a socket, from a GLSurfaceView that uses
 * OpenGL ES 2. startUpload creates an FlvEncoder and an FlvDataSender, plus an audio thread and a
 * VideoRecorder that call back into onAudioData, onVideoData and onSpsPps. Those callbacks wrap
 * each chunk with a type byte and a millisecond timestamp before writing it to the encoder.
 * encoderLock keeps those writes apart from stopFlvEncoder, so no callback writes to an encoder
 * after it is released. disconnectUpload and stopUpload both release the encoder and recorder;
 * only stopUpload also drops the sender and audio objects, which restartUpload needs.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.surface;

import android.content.Context;
import android.media.AudioRecord;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.common.util.handler.DelayHandler;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.audio.AudioDataListener;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.audio.AudioRecordFactory;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.audio.AudioRecordThread;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera.CameraHolder;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.codec.VideoEncodeListener;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.data.ByteUtils;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.data.FlvDataSender;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.data.FlvSenderListener;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.render.SurfaceRenderer;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.render.VideoRecorder;
import com.youku.flvencoder.FlvEncoder;

import java.net.Socket;

public class RenderSurfaceView extends GLSurfaceView implements AudioDataListener,VideoEncodeListener,SopCastSurface{
	
	SurfaceRenderer glRenderer;
	
	private VideoRecorder videoRecorder;
	
	private AudioRecord audioRecord;
	
	private FlvEncoder flvEncoder;
	
	private AudioRecordThread audioThread;
	
	private Socket socket;
	
	/**
	 * Wall-clock time of the previous getTimeFlag call; zero means no frame has been stamped yet.
	 */
	private long timeBase;
	
	private DisconnectListener disconnectListener;
	
	private int streamId;
	
	/**
	 * Milliseconds since the first stamped frame; written only in getTimeFlag.
	 */
	private long elapsedMillis=0;
	
	DelayHandler delayHandler=new DelayHandler();

	private FlvDataSender dataSender;

	/**
	 * Rendering state flipped by toggleRendering; starts on.
	 */
	private boolean rendering=true;

	/**
	 * Guards flvEncoder: the audio and video callbacks write under it, and stopFlvEncoder nulls
	 * the field under it.
	 */
	private final Object encoderLock = new Object();
	
	private SurfaceHolder.Callback surfaceCallback=new RenderSurfaceCallback(this);

	public RenderSurfaceView(Context context) {
		super(context);
		initView();
	}

	public RenderSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		Log.d("SopCast", "Creat Render Surface");
		// 创建GLSurfaceView渲染器
		glRenderer = new SurfaceRenderer(this);
		// 设置上下文，之前一定要设置版本，否则渲染无法进行
		setEGLContextClientVersion(2);
		// 设置渲染器
		setRenderer(glRenderer);
		// 设置渲染模式
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		// 设置Surface页面切换回调
		SurfaceHolder holder = getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(surfaceCallback);
		CameraHolder.getInstance().setSurfaceView(this);
	}

	@Override
	public boolean isStreaming() {
		return glRenderer.isStreaming();
	}

	@Override
	public boolean isPaused() {
		return glRenderer.isPaused();
	}
	
	public void openRendering() {
		Log.d("SopCast", "Open rendering");
		// queueEvent runs the task on the GL thread, where GL calls must be made.
		queueEvent(new OpenRenderingTask(this));
	}
	
	public void closeRendering() {
		Log.d("SopCast", "Close rendering");
		queueEvent(new CloseRenderingTask(this));
	}

	@Override
	public void startUpload() {
		Log.d("SopCast", "Start uploading");
		// 创建FLV编码器
		Log.d("SopCast", "Init Flv Encoder");
		// Created before initDataSender, which hands it to the sender. The stream id is not given
		// to the sender but passed with each write in the callbacks.
		flvEncoder = new FlvEncoder();
		// 数据发送器初始化
		initDataSender();
		// 音频录音器创建并开始录音
		Log.d("SopCast", "Start audio recording");
		audioRecord = AudioRecordFactory.create();
		audioRecord.startRecording();
		// 新建音频录音线程
		Log.d("SopCast", "Create audio recording thread");
		audioThread = new AudioRecordThread(audioRecord);
		// Audio buffers from this thread arrive in onAudioData.
		audioThread.setListener(this);
		Log.d("SopCast", "Start audio recording thread");
		audioThread.start();
		Log.d("SopCast", "Start video recording");
		startVideoRecording();
	}
	
	private void initDataSender() {
		Log.d("SopCast", "Init Data sender");
		dataSender = new FlvDataSender();
		dataSender.setSocket(socket);
		dataSender.setEncoder(flvEncoder);
		dataSender.setListener(new RenderDataSenderCallback(this));
		Log.d("SopCast", "Start Data Sending");
		dataSender.start();
	}
	
	/**
	 * Package-private. It only pauses audio capture and keeps the sender, AudioRecord and audio
	 * thread, so restartUpload can reuse them with a new encoder and recorder.
	 */
	final void disconnectUpload() {
		Log.d("SopCast", "Data Sender Socket disconnect");
		pauseUpload();
		// 停止视频录制
		stopVideoRecording();
		// 停止数据发送器
		Log.d("SopCast", "Data sender stop");
		stopFlvEncoder();
		dataSender.stop();
		if (disconnectListener != null)
			disconnectListener.onDisconnect();
	}
	
	private void startVideoRecording() {
		videoRecorder = new VideoRecorder();
		videoRecorder.setListener(this);
		videoRecorder.start();
		// Handed to the renderer after it has started. Its output returns through onVideoData and
		// onSpsPps.
		glRenderer.setVideoRecorder(videoRecorder);
	}
	
	@Override
	public void stopUpload() {
		Log.d("SopCast", "Stop uploading");
		Log.d("SopCast", "Stop audio recording thread");
		if (audioThread != null)
			audioThread.quit();
		Log.d("SopCast", "Stop audio recording");
		stopAudioRecord();
		Log.d("SopCast", "Stop video recording");
		stopVideoRecording();
		Log.d("SopCast", "Stop video Encoder");
		stopFlvEncoder();
		Log.d("SopCast", "Stop data sender");
		stopDataSender();
	}
	
	private void stopAudioRecord() {
		if (audioRecord != null) {
			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
		}
	}
	
	private void stopVideoRecording() {
		// The renderer drops the recorder before the recorder is released.
		glRenderer.setVideoRecorder((VideoRecorder)null);
		if (videoRecorder != null) {
			videoRecorder.setListener(null);
			videoRecorder.release();
			videoRecorder = null;
		}
	}
	
	private void stopDataSender() {
		Log.d("SopCast", "Close data sender");
		if (dataSender != null) {
			// The listener is cleared first, so the stopped sender calls nothing back here.
			dataSender.setListener((FlvSenderListener) null);
			dataSender.stop();
			dataSender = null;
		}
	}
	
	private void stopFlvEncoder() {
		Log.d("SopCast", "Close Flv Encoder");
		synchronized (encoderLock) {
		if (flvEncoder != null) {
			// The callback is detached and the field nulled inside encoderLock, so a concurrent
			// onAudioData or onVideoData sees null and skips its write.
			flvEncoder.setEncoderCallback(null);
			flvEncoder.release();
			flvEncoder = null;
		}
		}
	}
	
	@Override
	public void pauseUpload() {
		Log.d("SopCast", "Pause uploading");
		// 停止音频录音
		Log.d("SopCast", "Stop audio recording");
		if (audioRecord != null) {
			// Stopped without release, so resumeUpload can restart the same AudioRecord.
			audioRecord.stop();
		}
		// 暂停音频录音线程
		Log.d("SopCast", "Pause audio recording thread");
		if (audioThread != null)
			audioThread.setPaused(true);
		Log.d("SopCast", "Stop video recording");
		if (videoRecorder != null)
			videoRecorder.setPaused(true);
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
		// 恢复视频录制
		Log.d("SopCast", "Start video recording");
		if (videoRecorder != null)
			videoRecorder.setPaused(false);
	}

	@Override
	public void setSocket(Socket socket) {
		Log.d("SopCast", "Set Socket to render surface");
		this.socket = socket;
	}
	
	@Override
	public void setDisconnectListener(DisconnectListener listener) {
		this.disconnectListener = listener;
	}
	
	@Override
	public void setStreamId(int streamId) {
		Log.d("SopCast", "Set Stread id to render surface");
		this.streamId = streamId;
	}
	
	@Override
	public boolean toggleRendering() {
		// Flips the state and returns the new value; for example, true closes rendering and
		// returns false.
		if (rendering) {
			closeRendering();
			rendering = false;
		} else {
			openRendering();
			rendering = true;
		}
		return rendering;
	}
	
	@Override
	public boolean getRenderState() {
		return rendering;
	}

	@Override
	public void restartUpload() {
		// Needs the dataSender kept by disconnectUpload. A new encoder replaces the released one
		// and a new recorder starts before capture resumes.
		flvEncoder = new FlvEncoder();
		dataSender.setSocket(socket);
		dataSender.setEncoder(flvEncoder);
		Log.d("SopCast", "Data sender start");
		dataSender.start();
		startVideoRecording();
		resumeUpload();
	}

	@Override
	public com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.data.StatisticsData getStatisticsData() {
		// Null before startUpload and after stopUpload.
		if (dataSender != null)
			return dataSender.getStatisticsData();
		else
			return null;
	}

	@Override
	public void onAudioData(final byte[] data) {
		synchronized (encoderLock) {
		if (flvEncoder != null) {
			// The header is five bytes: a type byte (0 for audio here), then the four timestamp
			// bytes from getTimeFlag.
			byte[] type = new byte[5];
			type[0] = 0;
			// 时间戳
			byte[] time = getTimeFlag();
			for (int i = 1; i < 5; ++i)
				type[i] = time[i -1];
			flvEncoder.writeAudioFLV(data, data.length, type, 1, streamId);
		}
		}
	}

	@Override
	public void onVideoData(final byte[] data, final boolean keyFrame) {
		synchronized (encoderLock) {
		if (flvEncoder != null) {
			byte[] type = new byte[5];
			// The type byte is 1 for a key frame and 2 otherwise.
			if (keyFrame)
				type[0] = 1;
			else
				type[0] = 2;
			// 时间戳
			byte[] time = getTimeFlag();
			for (int i = 1; i < 5; ++i)
				type[i] = time[i - 1];
			flvEncoder.writeVideoFLV(data, data.length, type, 1, streamId);
		}
		}
	}

	@Override
	public void onSpsPps(final byte[] sps, final byte[] pps) {
		Log.d("SopCast", "sps: " + ByteUtils.bytesToString(sps) + "  pps: " + ByteUtils.bytesToString(pps));
		synchronized (encoderLock) {
		if (flvEncoder != null) {
			// Skipped once the encoder has been released.
			flvEncoder.setFLVHeaderParams(sps, pps);
		}
		}
	}

	/**
	 * Synchronized on this view because the audio and video callbacks both stamp frames. Adding
	 * each gap to elapsedMillis gives the time since the first call; for example, calls at 1000,
	 * 1040 and 1100 ms yield 0, 40 and 100.
	 */
	private synchronized byte[] getTimeFlag() {
		long currentTime = System.currentTimeMillis();
		if (timeBase == 0) {
			timeBase = currentTime;
			elapsedMillis = 0;
		} else {
			long delay = currentTime - timeBase;
			timeBase = currentTime;
			elapsedMillis += delay;
		}
		// The cast keeps the low 32 bits, which ByteUtils turns into the four bytes copied into
		// the header.
		return ByteUtils.intToBytes((int) elapsedMillis, 4);
	}
}
