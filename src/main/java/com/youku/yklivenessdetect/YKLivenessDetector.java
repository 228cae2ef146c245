/*
 * Runs an action-based liveness check on live camera frames and reports the outcome through a
 * BaseCommentModel callback. The constructor wires a camera source and a render plugin into a
 * YKMEngine and registers this object as both the surface callback and the face-detection
 * listener; start() resets the session and resumes the camera. Each onFaceDetectionReport call
 * checks face position and pose with decideDirection, counts frames while the current required
 * action is shown, and tracks live frames and the best-scoring frame. Once every action is
 * completed, the ratio of live frames picks SUCCESS or SPOOFING, and stopWithFrame turns the best
 * frame into a rotated bitmap for onResult. Timeouts, cancel() and exceptions end the session
 * through the same stop path, and release() tears the engine down.
 */
package com.youku.yklivenessdetect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.youku.ykmediasdk.capture.YKMCaptureController;
import com.youku.ykmediasdk.engine.YKMEngine;
import com.youku.ykmediasdk.listener.YKMFaceDetectionListener;
import com.youku.ykmediasdk.plugin.YKMPlugin;
import com.youku.ykmediasdk.source.YKMCameraSource;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * SDK的核心类，用于启动/停止人脸识别等功能
 *
 */
public class YKLivenessDetector implements SurfaceHolder.Callback,YKMFaceDetectionListener {

	/**
	 * Log tag shared by every log call in this class.
	 */
	private static final String TAG = "[LIVENESS_DETECTOR]";

	/**
	 * 活体动作方向，指使用者应该摆放人脸、做动作的方向
	 * 一般用于提示使用者应该做什么动作
	 * 具体提示语可以参考directionPrompts变量
	 *
	 */
	public enum YKLivenessDirection {
		BLINK,
		SHAKE_HEAD, // 摇头
		NOD, // 点头
		OPEN_MOUTH, // 张嘴
		SHOW_FACE, //未检测到人脸
		CLOSER, //需要靠近屏幕
		FURTHER, //需要离屏幕更远
		FACE_FRONT, //需要摆正
	}
	public enum YKLivenessResult{
		// 成功通过验证
		SUCCESS,
		// 超时，标定时间内人脸识别未成功
		TIMEOUT,
		// 被取消
		CANCELED,
		// 出错，一般是内部错误，不应该发生
		ERROR,
		// 测试到攻击，比如翻拍照片、打印活体纸、步骤说的视频等等
		SPOOFING,
	}
	/**
	 * Prompt text for each direction, for example to display the direction passed to
	 * onDirectionChanged.
	 */
	public static Map<YKLivenessDirection,String> directionPrompts = new HashMap<YKLivenessDirection,String>(){{
		put(YKLivenessDirection.BLINK,"请眨眨眼");
		put(YKLivenessDirection.SHAKE_HEAD,"请摇摇头");
		put(YKLivenessDirection.NOD,"请点点头");
		put(YKLivenessDirection.OPEN_MOUTH,"请张大嘴");
		put(YKLivenessDirection.SHOW_FACE,"请把脸移到圈内");
		put(YKLivenessDirection.CLOSER,"请靠近一点");
		put(YKLivenessDirection.FURTHER,"请离远一点");
		put(YKLivenessDirection.FACE_FRONT,"请正对手机");
	}};
	/**
	 * Display text for each final result passed to onResult.
	 */
	public static Map<YKLivenessResult,String> resultMessages = new HashMap<YKLivenessResult,String>(){{
		put(YKLivenessResult.SUCCESS,"真人验证成功");
		put(YKLivenessResult.TIMEOUT,"真人验证超时");
		put(YKLivenessResult.CANCELED,"真人验证取消");
		put(YKLivenessResult.ERROR,"真人验证错误");
		put(YKLivenessResult.SPOOFING,"真人验证非真人");
	}};

	/**
	 * Receives onResult, onDirectionChanged, onProgress and onActionCompleted; it must be set
	 * before frames arrive, because onFaceDetectionReport calls it directly.
	 */
	private BaseCommentModel callback;
	private final Config config;
	/**
	 * Timeout reference point; it is reset by start() and again after each completed action, so
	 * every action gets its own time budget.
	 */
	private long mStartTime;
    /**
     * -1 means no cooldown; after an action completes it holds the completion time, and frames
     * within cooldownMillis of it are skipped.
     */
    private long cooldownStartTime;
	private boolean mRunning;

	private int mFrameCount;// 用户识别时间内有效帧数
	private int totalFrameCount; // 整个会话内有效帧数
	private int liveFrameCount;// 用户识别时间内真实人脸的帧数
	private int totalLiveFrames; // 整个会话内真实人脸的帧数
	private byte[] bestFrameData; // 用户识别时间内人脸分数最高帧的原始图片，用于后续校验
	private float bestScore; // 最高分数
	private boolean actionMatched; // 动作是否完成


	private ArrayList<YKLivenessDirection> mActions;

	/**
	 * Rebuilt for every frame and drawn line by line on the preview overlay.
	 */
	StringBuilder debugLog;
	Paint mTextPaint;
	Paint resultPaint;
	Paint pointPaint;

	private final Map<String,String> faceActionLabels = new HashMap<String,String>() {{
		put("HeadYaw","摇头");
		put("BrowJump","挑眉");
		put("EyeBlink","眨眼");
		put("MouthAh","嘴巴大张");
		put("HeadPitch","点头");
		put("Yawn","打哈欠");
		put("EyeClose","闭眼");
		put("LipReading","说话");
	}};
	/**
	 * Only these four action keys can satisfy a required action; any other key maps to null and
	 * never equals a direction, so it never sets actionMatched.
	 */
	private final Map<String, YKLivenessDirection> actionDirections = new HashMap<String, YKLivenessDirection>(){{
		put("HeadYaw",YKLivenessDirection.SHAKE_HEAD);
		put("EyeBlink", YKLivenessDirection.BLINK);
		put("MouthAh", YKLivenessDirection.OPEN_MOUTH);
		put("HeadPitch",YKLivenessDirection.NOD);
	}};

	/**
	 * Keyed by the integer label parsed from the spoofing string; label 0 is the only one
	 * isLiveResult counts as live.
	 */
	private final Map<Integer,String> resultLabels = new HashMap<Integer,String>(){{
		put(0,"真人");
		put(1,"打印/照片翻拍");
		put(2,"打印/视频翻拍");
	}};

	/**
	 * Smoothed frames per second for the debug log; -1 until two frames have arrived.
	 */
	private float fps = -1;
	private ArrayList<YKLivenessDirection> sessionActions = null;
	/**
	 * Index into sessionActions of the action currently required; when it equals the list size,
	 * the session is finished.
	 */
	private int actionIndex = 0;
	/**
	 * Remembered so onDirectionChanged fires only when the direction differs from the previous
	 * frame.
	 */
	private YKLivenessDirection lastDirection = null;
	private long lastFrameTime = -1;

	private final YKMEngine mEngine;
	private final YKMCameraSource mCameraSource;
	private final YKMPlugin mCameraPlugin;
	private final YKMPlugin mRenderPlugin;

	/**
	 * 构造方法
	 *
	 * @param activity Camera 所在的Activity实例
	 * @param cameraView 显示Camera图像的View
	 * @param authorization 授权码
	 */
	public YKLivenessDetector(Activity activity, SurfaceView cameraView, final String authorization) {
		this(activity, cameraView, authorization, new Config());
	}

	/**
	 * 构造方法
	 *
	 * @param activity Camera 所在的Activity实例
	 * @param cameraView 显示Camera图像的View
	 * @param authorization 授权码
	 * @param config 活体检测配置项
	 *
	 */
	public YKLivenessDetector(Activity activity, SurfaceView cameraView, final String authorization, Config config) {
		// The render plugin only gets a surface through surfaceCreated, so the callback is
		// registered before anything else.
		cameraView.getHolder().addCallback(this);
		this.config = config;
		mActions = new ArrayList<YKLivenessDirection>();
		mActions.add(YKLivenessDirection.BLINK);
        // Overlay paints exist only when a preview view is configured; drawOverlay returns early
        // otherwise. Z-order on top plus a transparent format lets the overlay sit above the
        // camera image.
        if(this.config.previewView != null) {
			this.mTextPaint = new Paint();
			this.resultPaint = new Paint();
			this.pointPaint = new Paint();
			mTextPaint.setColor(Color.RED);
			mTextPaint.setStyle(Paint.Style.STROKE);
			mTextPaint.setStrokeWidth(2);
			mTextPaint.setTextSize(18);
			resultPaint.setColor(Color.GREEN);
			resultPaint.setStyle(Paint.Style.STROKE);
			resultPaint.setStrokeWidth(2);
			resultPaint.setTextSize(36);
			this.config.previewView.setZOrderOnTop(true);
			this.config.previewView.getHolder().setFormat(PixelFormat.TRANSPARENT);
			pointPaint.setColor(Color.GREEN);
			pointPaint.setStyle(Paint.Style.FILL);
		}

		// Keeps the screen on and, on API 18 and later, locks the current orientation so that
		// frame rotation stays fixed during a session.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			//锁定当前屏幕方向
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}
		// The native library is loaded before the engine is created; plugin creation and linking
		// happen while the engine's GL context is attached, and it is detached afterwards.
		YKMCaptureController.initMediaSDKNativeLib();
		mEngine = new YKMEngine();
		mEngine.nativeInitEGL(0);
		mEngine.nativeAttachToCurrentGLThread();
		mCameraSource = new YKMCameraSource(activity,mEngine);
		// Liveness detection is enabled with the authorization code, and this object becomes the
		// listener so that frames reach onFaceDetectionReport.
		mCameraSource.enableLivenessDetection(authorization);
		mCameraSource.setFaceDetectionListener(this);

		mCameraPlugin = mCameraSource.getCameraPlugin();
		mRenderPlugin = YKMEngine.createPlugin("YKMPluginViewEnd");
		// Camera output feeds the view-end plugin that renders into the surface set in
		// surfaceCreated.
		mEngine.link(mCameraPlugin,mRenderPlugin);
		mEngine.nativeDetachFromCurrentGLThread();
		// 默认不运行，需要调用start()开启
		mRunning = false;


	}

	/**
	 * 启动真人识别
	 *
	 * @param actions 需要依次完成的动作列表
	 */
	public void start(ArrayList<YKLivenessDirection> actions) {
		// The check only logs; the session state below is reset either way.
		if(mRunning) {
			Log.e(TAG,"Trying to start a already running liveness detection");
		}
		// The list must be non-empty, since decideDirection and onFaceDetectionReport read
		// sessionActions.get(actionIndex) from index 0.
		mActions = actions;
		mRunning = true;
		mStartTime = System.currentTimeMillis();
		cooldownStartTime = -1;
		totalFrameCount = 0;
		totalLiveFrames = 0;
		mFrameCount = 0;
		liveFrameCount = 0;
		bestFrameData = null;
		bestScore = 0;
		actionMatched = false;
		actionIndex = 0;
		sessionActions = mActions;

		// Resuming the camera source is what starts the frame reports.
		mCameraSource.onResume();
	}

	/**
	 * 取消真人识别，会以CANCELED结果回调
	 */
	public void cancel() {
		stop(YKLivenessResult.CANCELED);
	}

	private void stop(YKLivenessResult result){
		stopWithFrame(result,null,0,0,0);
	}

	/**
	 * A second stop is ignored by the mRunning guard. The NV21 frame is encoded to JPEG at quality
	 * 50, decoded, and rotated by rotation degrees; for example, a 640x480 frame with rotation 90
	 * yields a 480x640 bitmap. Any exception reports ERROR with a null bitmap instead.
	 */
	private void stopWithFrame(YKLivenessResult result, byte[] frame, int w, int h, int rotation){
		Log.e(TAG,"Stopping liveness detection with result: "+result);
		if(!mRunning) {
			Log.e(TAG,"Trying to stop a already stopped liveness detection");
			return;
		}
		try{
			mCameraSource.onPause();
			mRunning = false;
			actionMatched = false;
			// Cancel, timeout and error pass no frame; bestFrameData is also null when no frame
			// scored above 0, and onResult then gets a null bitmap.
			if(frame == null) {
				callback.onResult(result, null);
				return;
			}
			YuvImage imageBuf = new YuvImage(frame, ImageFormat.NV21, w, h, null);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			imageBuf.compressToJpeg(new Rect(0, 0, w, h), 50, outputStream);
			byte[] jpegData = outputStream.toByteArray();
			//根据字节数组生成位图
			Bitmap originalBitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
			//创建用于处理图片的 Matrix
			Matrix matrix = new Matrix();
			//顺时针旋转角度
			matrix.setRotate(rotation);
			//创建旋转后的 Bitmap
			Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
			callback.onResult(result,rotatedBitmap);
		} catch (Exception e){
			e.printStackTrace();
			callback.onResult(YKLivenessResult.ERROR,null);
		}


	}

	/**
	 * 设置回调，用于检测结果的通知，以及动作提示和进度的监听
	 *
	 */
	public void setCallback(BaseCommentModel callback) {
		// The callback is assigned while holding the class-level lock of YKMCameraSource.
		synchronized (YKMCameraSource.class) {
			this.callback = callback;
		}
	}

	/**
	 * 释放资源，请在不再需要SDK的时候调用，除非销毁case Activity，不应该重复调用本接口。
	 * SDK实例被释放后不应再被使用。
	 */
	public void release() {
		Log.i(TAG,"Releasing liveness detector SDK");
		// The camera source is released first, then both plugins under the attached GL context,
		// then the engine itself.
		mCameraSource.release();
		mEngine.nativeAttachToCurrentGLThread();

		mCameraPlugin.release();
		mRenderPlugin.release();
		mEngine.nativeDetachFromCurrentGLThread();
		mEngine.resetListeners();
		mEngine.release();
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(TAG,"Camera surface created");
	    mRenderPlugin.callMethod("setDisplay", holder.getSurface());
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i(TAG,String.format("Camera surface view resized to: %dx%d",width,height));
	    mRenderPlugin.callMethod("onSizeChanged",width,height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG,"Camera surface view destroyed");
	}

	@SuppressLint("DefaultLocale")
	private YKLivenessDirection decideDirection(FaceDetectionReport[] result, int iw, int ih, int rotation) {
	    if(result == null || result.length == 0) {
	    	debugLog.append("未检测到人脸\n");
	        return  YKLivenessDirection.SHOW_FACE;
        }
	    FaceDetectionReport faceInfo = result[0];
		int width,height;
		if(rotation% 180 == 90) {
			width = ih;
			height = iw;
		} else {
			width = iw;
			height = ih;
		}

		float cx = faceInfo.rect.centerX() / (float) width;
		float cy = faceInfo.rect.centerY() / (float) height;
		float ratio;
		ratio = faceInfo.rect.width() / (float)width;
		// Allowed face centre: x from 0.2 to 0.8 and y from 0.3 to 0.7 of the frame; face width
		// from 0.3 to 0.9 of the frame width; yaw, pitch and roll each within ±0.5.
		if(cx < 0.2 || cx > 0.8 || cy < 0.3 || cy > 0.7){
			debugLog.append(String.format("人脸太偏：cx: %.3f cy: %.3f\n",cx,cy));
			return YKLivenessDirection.SHOW_FACE;
		} else if(ratio > 0.9) {
			debugLog.append(String.format("人脸太大：ratio: %.3f\n", ratio));
			return YKLivenessDirection.FURTHER;
		} else if(ratio < 0.3) {
			debugLog.append(String.format("人脸太小：ratio: %.3f\n", ratio));
			return YKLivenessDirection.CLOSER;
		} else if(faceInfo.yaw < -0.5 || faceInfo.yaw > 0.5 ||
				faceInfo.pitch < -0.5 || faceInfo.pitch > 0.5||
				faceInfo.roll < -0.5 || faceInfo.roll > 0.5){
			debugLog.append(String.format("人脸不正：yaw %.3f roll: %.3f pitch: %.3f\n",faceInfo.yaw,faceInfo.roll,faceInfo.pitch));
			return YKLivenessDirection.FACE_FRONT;
		}
		debugLog.append("人脸姿态正确\n");
        return sessionActions.get(actionIndex);
    }
    /**
     * Expects "label_score"; for example, "0_0.98" is live and "1_0.70" is not. A null value, a
     * wrong part count, or an unparsable number throws an IllegalArgumentException
     * (NumberFormatException is a subclass), which the frame handler turns into ERROR.
     */
    private boolean isLiveResult(String result) throws IllegalArgumentException {
		if(result == null)
			throw new IllegalArgumentException("Empty liveness result");
		String[] parts = result.split("_");
		if(parts.length != 2)
			throw new IllegalArgumentException("Malformed liveness result" + result);
		int label = Integer.parseInt(parts[0]);
		float score = Float.parseFloat(parts[1]);
		debugLog.append("活体结果：").append(resultLabels.get(label)).append(score).append("\n");
		return label == 0;
	}

	/**
	 * One minus the root mean square of yaw, pitch and roll; for example, yaw 0.3 with the others
	 * 0 gives 1 - sqrt(0.03), about 0.827. Any active action flag forces 0, so frames in
	 * mid-action never become the best frame.
	 */
	private float computeScore(FaceDetectionReport faceInfo) {
	    double r = Math.sqrt((Math.pow(faceInfo.yaw,2) + Math.pow(faceInfo.pitch,2) + Math.pow(faceInfo.roll,2)) / 3);
        double score = 1.0 - r;
        for(Map.Entry<String,Boolean> a: faceInfo.faceActionMap.entrySet()){
            if(a.getValue()) score = 0;
        }
        return ((float) score);
    }

	/**
	 * Scales 106 key points (212 values) from image to canvas size; for example, a 1080-wide
	 * canvas over a 480-wide image gives scaleX 2.25. The canvas is cleared first so the previous
	 * frame's drawing does not persist, and debug lines are drawn from y=100 in 50-pixel steps.
	 */
	private void drawOverlay(FaceDetectionReport[] result, int w, int h){
		if(config.previewView == null)
			return;

		SurfaceHolder holder = config.previewView.getHolder();
		Canvas canvas = null;
		try {
			canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				float scaleX = (float)canvas.getWidth() / (float) w;
				float scaleY = (float)canvas.getHeight() / (float)h;
				if (result != null) {
					for (FaceDetectionReport faceInfo : result) {
						float[] points = faceInfo.keyPoints;
						for (int i = 0; i < 106*2; i += 2) {
							float x = points[i];
							float y = points[i+1];
							x = x * scaleX;
							y = y * scaleY;// 这里按比例缩放
							canvas.drawCircle(x, y, 4,pointPaint);
							canvas.drawText("" + (i / 2), x, y, mTextPaint);
						}
					}
				}
				int y = 100;
				for (String line: debugLog.toString().split("\\r?\\n")) {
					canvas.drawText(line, 100, y, resultPaint);
					y += 50;
				}
			}
		}catch(Throwable t){
			Log.e(TAG, "Draw result error:" + t);
		}
		finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

    @Override
    @SuppressLint("DefaultLocale")
    public void onFaceDetectionReport(FaceDetectionReport[] results, String spoofingRes, byte[] frame, int w, int h, int inAngle, int outAngle, boolean mirrored) {
        try {
            if (!mRunning) {
				Log.e(TAG,"This should not happen");
				return;
			}
			debugLog = new StringBuilder();
			debugLog.append(String.format("Image %dx%d inAngle:%d outAngle:%d mirrored:%b\n",w,h,inAngle,outAngle,mirrored));
			long t = System.currentTimeMillis();
			// Exponential smoothing; for example, a 40 ms gap gives f=25, and a previous fps of 20
			// becomes 0.9*20 + 0.1*25 = 20.5.
			if (lastFrameTime > 0) {
				float delta = t - lastFrameTime;
				float f = 1000 / delta;
				if (fps < 0) {
					this.fps = f;
				} else {
					this.fps = 0.9f * this.fps + f * 0.1f;
				}
				debugLog.append(String.format("FPS: %.3f\n", fps));
			}
			lastFrameTime = t;

            // The first action has startTimeoutMillis (default 20000); each later action has
            // timeout (default 10000), both measured from mStartTime.
            long timeout = (actionIndex == 0)?config.startTimeoutMillis:config.timeout;
            if ((System.currentTimeMillis() - mStartTime) > timeout) {
                stop(YKLivenessResult.TIMEOUT);
                return;
            }
			if (cooldownStartTime > 0 && (System.currentTimeMillis() - cooldownStartTime) < config.cooldownMillis) {
				debugLog.append("冷却中: ").append(System.currentTimeMillis() - cooldownStartTime).append("ms");
				return;
			}
			// Liveness testing
			YKLivenessDirection direction = decideDirection(results, w, h, inAngle);
			if(direction != lastDirection) {
				callback.onDirectionChanged(direction);
				lastDirection = direction;
			}
			// Any frame that is not in the required state resets the per-action counters, so
			// targetFrames must be reached by consecutive good frames.
			if(direction != sessionActions.get(actionIndex)){
				actionMatched = false;
				mFrameCount = 0;
				liveFrameCount = 0;
				return;
			}
            // A face exists here, because decideDirection returns a required action only after it
            // has found one.
            FaceDetectionReport faceInfo = results[0];
			// actionMatched stays true once any counted frame shows the matching action, until the
			// counters are reset.
			for(Map.Entry<String,Boolean> a: faceInfo.faceActionMap.entrySet()){
				if(a.getValue() && actionDirections.get(a.getKey()) == sessionActions.get(actionIndex))
					actionMatched = true;
			}
			float score = computeScore(faceInfo);
			if(score > bestScore) {
				bestScore = score;
				// Cloned so that the kept frame does not share the array passed in with this
				// report.
				bestFrameData = frame.clone();
			}
			mFrameCount ++;
			if(isLiveResult(spoofingRes))
				liveFrameCount ++;
			debugLog.append(String.format("face:%dx%d [l: %d r %d t %d b %d]\nyaw: %.3f roll:%.3f pitch:%.3f\n",
					faceInfo.rect.width(),faceInfo.rect.height(),faceInfo.rect.left, faceInfo.rect.right,faceInfo.rect.top, faceInfo.rect.bottom,
					faceInfo.yaw, faceInfo.roll, faceInfo.pitch));
			debugLog.append("动作:");
			for(Map.Entry<String,Boolean> a: faceInfo.faceActionMap.entrySet()){
				if(a.getValue())
					debugLog.append(" ").append(faceActionLabels.get(a.getKey()));
			}
			debugLog.append("\n");
			// For example, 10 of the default 25 target frames gives 40; progress can pass 100
			// while the loop waits for actionMatched.
			float progress = ((float) mFrameCount / (float)config.targetFrames) * 100;
			callback.onProgress((int)progress);
			if(progress >= 100 && actionMatched) {
				callback.onActionCompleted(sessionActions.get(actionIndex));
				actionIndex ++;
				// Session totals include only frames from completed actions; frames from reset
				// attempts are discarded.
				totalFrameCount += mFrameCount;
				totalLiveFrames += liveFrameCount;
				if(actionIndex == sessionActions.size()){
					// The 0.001 guards against division by zero. For example, 48 live of 50 frames
					// gives 0.96 and SUCCESS, while 47 of 50 gives 0.94 and SPOOFING.
					float score2 = ((float) totalLiveFrames) / ((float) totalFrameCount + 0.001f);
					Log.d(TAG,"真实比例: "+score2);
					if(score2 > 0.95) {
						stopWithFrame(YKLivenessResult.SUCCESS,bestFrameData, w, h, inAngle);
					} else {
						stopWithFrame(YKLivenessResult.SPOOFING, bestFrameData, w, h, inAngle);
					}
				}
				actionMatched = false;
				mFrameCount = 0;
				liveFrameCount = 0;
				// Restarts the timeout clock for the next action and opens the cooldown window.
				mStartTime = System.currentTimeMillis();
				cooldownStartTime = System.currentTimeMillis();
			}
        } catch (Exception e) {
        	e.printStackTrace();
            // Any failure inside the handler, including a malformed spoofing string, ends the
            // session with ERROR.
            stop(YKLivenessResult.ERROR);
        } finally {
			// Runs from finally, so the overlay is redrawn after every report, including early
			// returns.
			drawOverlay(results,h,w);
		}
	}

	/**
	 * 活体检测配置项
	 *
	 */
	public static class Config {
		public Config() {
		}

		private SurfaceView previewView = null;

		/**
		 * Frames arriving this many milliseconds after a completed action are ignored.
		 */
		private long cooldownMillis = 500;
		private long startTimeoutMillis = 20000;
		private long timeout = 10000;
		/**
		 * Consecutive in-state frames needed before an action can complete.
		 */
		private int targetFrames = 25;

	}
}
