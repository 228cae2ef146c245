/*
 * Acts as a process-wide hub. The constructor stores the given Application and this object in
 * static fields, creates the photo upload controller and the public message manager, initializes
 * the config helper, and starts an asset preload task. Callers then reach shared resources through
 * the static getInstance and getContext. Image display options, the bitmap cache, the launcher
 * icon and two executors are created on first request and kept in fields, so later calls return
 * the same object. The hundred-bitmap array loaded from assets is held statically and handed to
 * each new adapter.
 */
package com.youku.laifeng.liblivehouse;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.youku.laifeng.fanswall.photoUpload.PhotoUploadController;
import com.youku.laifeng.fanswall.photoUpload.executor.UploadThreadFactory;
import com.youku.laifeng.fanswall.publicMessage.pubUGCLogic.PubMessageManager;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.data.user.SquareUserInfo;
import com.youku.laifeng.libcuteroom.data.user.UserInfoManager;
import com.youku.laifeng.liblivehouse.widget.AvatarDisplayer;
import com.youku.laifeng.baseutil.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.senab.bitmapcache.BitmapLruCache;

public class LiveBaseApplication extends Application {

	@SuppressWarnings("unused")
	private  int screenWidthUnused =0;
	@SuppressWarnings("unused")
	private  int screenHeightUnused =0;
	/**
	 * Set by the constructor. getContext, getLauncherIcon, loadHundredBitmaps, getScreenMinSize
	 * and isNetworkAvailable all read it, so none of them work before a LiveBaseApplication has
	 * been constructed.
	 */
	private static Application context;
	/**
	 * Created with the object, but it is only usable after the constructor calls init with the
	 * stored context.
	 */
	private com.youku.util.ConfigHelper configHelper = new com.youku.util.ConfigHelper();
	private static Bitmap launcherIcon = null;
	public static String baseUrl ="";

	public static int loadedCount = 0;
	public static int totalCount = 0;
	
	/**
	 * Singleton
	 */
	private static LiveBaseApplication instance = null;
	
	/**
	 * Index i holds the decoded asset hundred/ZZi.png. It stays null until loadHundredBitmaps
	 * finds at least one file. An entry is null if decoding returned null or loading stopped
	 * early.
	 */
	private static Bitmap[] hundredBitmaps = null;
	
	/**
	 * There is one field per options getter, and each stays null until its getter first runs.
	 * medalOptions is the exception: both getMedalOptions and getMedalNewOptions read and write
	 * it.
	 */
	private DisplayImageOptions backgroundOptions;
	private DisplayImageOptions plainOptions;
	private DisplayImageOptions portraitOptions;
	private DisplayImageOptions moduleBackgroundOptions;
	private DisplayImageOptions userFaceOptions;
	private DisplayImageOptions rankIconOptions;
	private DisplayImageOptions classificationOptions;
	private DisplayImageOptions giftOptions;
	private DisplayImageOptions medalOptions;
	private DisplayImageOptions giftRgbOptions;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions crazyModuleOptions;
	
	/**
	 * Created lazily by getBitmapCache and read by onLowMemory.
	 */
	private BitmapLruCache bitmapCache;
	
	/**
	 * Both executors build their threads with UploadThreadFactory, and their getters rebuild them
	 * after shutdown.
	 */
	private ExecutorService multiThreadExecutor;
	private ExecutorService singleThreadExecutor;
	
	/**
	 * Created once in the constructor and never replaced, so the getters below always return these
	 * same objects.
	 */
	private PhotoUploadController photoUploadController;
	private PubMessageManager pubMessageManager;
	
	public LiveBaseApplication(Application application){
		// context and instance are assigned first, so the objects built after them see a non-null
		// context and getInstance already returns this object.
		context = application;
		instance = this;
		
		photoUploadController = new PhotoUploadController(context);
		pubMessageManager = new PubMessageManager(context);
		
		configHelper.init(context);
		
		new AssetPreloadTask(this).execute();
	}
	
	public void loadHundredBitmaps() {
		try {
			// The number of entries under assets/hundred sets the array size. Files are then
			// opened by name, from ZZ0.png to ZZ(count-1).png, so the folder has to hold exactly
			// that sequence. For example, 3 entries open ZZ0, ZZ1 and ZZ2.
			int count = context.getAssets().list("hundred").length;
			if(count > 0) {
				// The array is published before the loop. An IOException part way through
				// therefore leaves the remaining slots null instead of keeping any earlier array.
				hundredBitmaps = new Bitmap[count];
				Bitmap bitmap = null;
				String path = null;
				for(int i=0;i<count;i++) {
					path = "hundred/ZZ"+i+".png";
					InputStream in = context.getAssets().open(path);
					// The stream is closed in finally, so it is released even when decoding
					// throws.
					try {
						// decodeStream returns null for data it cannot decode, and that null is
						// stored in the slot as is.
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					hundredBitmaps[i] = bitmap;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call makes a new adapter over the same static array. That array is null if
	 * loadHundredBitmaps has not run or found no files.
	 */
	public static HundredBitmapAdapter getHundredBitmapAdapter() {
		return new HundredBitmapAdapter(hundredBitmaps);
	}

	public static Application getContext() {
		return context;
	}
	
	public static LiveBaseApplication getInstance() {
		return instance;
	}
	
	public boolean isReady() {
		SquareUserInfo userInfo = null;
		boolean result = true;

		try {
			userInfo = UserInfoManager.getInstance(this).getUserInfo();
			// Ready only when a user info object exists and its state equals 2. A null result, any
			// other state, or any exception from the lookup gives false.
			if (userInfo == null || userInfo.state != 2) {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	public com.youku.util.ConfigHelper getConfigHelper() {
		return configHelper;
	}
	
	public DisplayImageOptions getCrazyModuleOptions() {
		if(crazyModuleOptions == null) {
			// The null check is repeated inside the class-wide lock, so a thread that waited on
			// the lock returns the options another thread just built instead of building a second
			// set. Every options getter below follows the same pattern.
			synchronized (LiveBaseApplication.class) {
				if(crazyModuleOptions == null) {
					crazyModuleOptions = new DisplayImageOptions.Builder()
									.a(true)
									.b(true)
									.c(true)
									.b(DrawableIds.lf_crazymodulebackground)
									.displayer(new com.nostra13.universalimageloader.core.b.b(150))
									.bitmapConfig(Bitmap.Config.RGB_565)
									.build();
				}
			}
		}
		return crazyModuleOptions;
	}
	
	public DisplayImageOptions getBackgroundOptions() {
		if(backgroundOptions == null) {
			synchronized (LiveBaseApplication.class) {
				if(backgroundOptions == null) {
					backgroundOptions = new DisplayImageOptions.Builder()
									.a(true).b(true).c(true)
									.a(DrawableIds.lf_crazymodulebackground)
									.b(DrawableIds.lf_crazymodulebackground)
									.c(DrawableIds.lf_crazymodulebackground)
									.displayer(new com.nostra13.universalimageloader.core.b.b(150))
									.bitmapConfig(Bitmap.Config.RGB_565)
									.build();
				}
			}
		}
		return backgroundOptions;
	}
	
	public DisplayImageOptions getPlainOptions() {
		if(plainOptions == null) {
			synchronized (LiveBaseApplication.class) {
				if(plainOptions == null) {
					plainOptions = new DisplayImageOptions.Builder()
									.a(true).b(true).c(true)
									.bitmapConfig(Bitmap.Config.RGB_565)
									.build();
				}
			}
		}
		return plainOptions;
	}

	/**
	 * LockActivity uses these options for its poster image.
	 */
	public DisplayImageOptions getModuleBackgroundOptions() {
		if(moduleBackgroundOptions == null) {
			
			synchronized (LiveBaseApplication.class) {
				if(moduleBackgroundOptions == null) {
					moduleBackgroundOptions = new DisplayImageOptions.Builder()
									.a(true)
									.b(true)
									.c(true)
									.a(DrawableIds.lf_crazymodulebackground)
									.bitmapConfig(Bitmap.Config.RGB_565)
									.build();
				}
			}
		}
		return moduleBackgroundOptions;
	}
	
	public DisplayImageOptions getPortraitOptions() {
		if(portraitOptions == null) {
			
			synchronized (LiveBaseApplication.class) {
				if(portraitOptions == null) {
					portraitOptions = new DisplayImageOptions.Builder()
									.a(true)
									.b(true)
									.c(true)
									.b(DrawableIds.my_portrait_mine_logout)
									.c(DrawableIds.my_portrait_mine_logout)
									.a(DrawableIds.my_portrait_mine_logout)
									.displayer(new com.nostra13.universalimageloader.core.b.c(150))
									.bitmapConfig(Bitmap.Config.ALPHA_8)
									.build();
				}
			}
		}
		return portraitOptions;
	}
	
	public DisplayImageOptions getAvatarOptions() {
		if(avatarOptions == null) {
			
			synchronized (LiveBaseApplication.class) {
				if(avatarOptions == null) {
					avatarOptions = new DisplayImageOptions.Builder()
									.a(true)
									.b(true)
									.c(true)
									.b(DrawableIds.my_portrait_mine_logout)
									.c(DrawableIds.my_portrait_mine_logout)
									.a(DrawableIds.my_portrait_mine_logout)
									.displayer(new AvatarDisplayer())
									.bitmapConfig(Bitmap.Config.ALPHA_8)
									.build();
				}
			}
		}
		return avatarOptions;
	}
	
	public DisplayImageOptions getRankIconOptions() {
		if(rankIconOptions == null) {
			
			synchronized (LiveBaseApplication.class) {
				if(rankIconOptions == null) {
					// Two displayer calls are chained here, and the builder keeps the one given
					// last. The same applies in getUserFaceOptions and getClassificationOptions.
					rankIconOptions = new DisplayImageOptions.Builder()
									.a(true)
									.b(true)
									.c(true)
									.b(DrawableIds.lf_fans_rank_icon_default)
									.c(DrawableIds.lf_fans_rank_icon_default)
									.a(DrawableIds.lf_fans_rank_icon_default)
									.displayer(new com.nostra13.universalimageloader.core.b.b(150))
									.displayer(new com.nostra13.universalimageloader.core.b.c(150))
									.bitmapConfig(Bitmap.Config.RGB_565)
									.build();
				}
			}
		}
		return rankIconOptions;
	}

	public DisplayImageOptions getUserFaceOptions() {
		if(userFaceOptions == null) {
			synchronized (LiveBaseApplication.class) {
				if(userFaceOptions == null) {
					userFaceOptions = new DisplayImageOptions.Builder()
									.a(true)
									.b(true)
									.c(true)
									.b(DrawableIds.lf_userfacedefault)
									.c(DrawableIds.lf_userfacedefault)
									.a(DrawableIds.lf_userfacedefault)
									.displayer(new com.nostra13.universalimageloader.core.b.b(150))
									.displayer(new com.nostra13.universalimageloader.core.b.c(150))
									.bitmapConfig(Bitmap.Config.ALPHA_8)
									.build();
				}
			}
		}
		return userFaceOptions;
	}
	
	public DisplayImageOptions getClassificationOptions() {
		if(classificationOptions == null) {
			synchronized (LiveBaseApplication.class) {
				if(classificationOptions == null) {
					classificationOptions = new DisplayImageOptions.Builder()
									.a(true).b(true).c(true)
									.a(DrawableIds.background_default_class_ification)
									.displayer(new com.nostra13.universalimageloader.core.b.b(500))	
									.displayer(new com.nostra13.universalimageloader.core.b.c(150))
									.bitmapConfig(Bitmap.Config.ALPHA_8)
									.build();
				}
			}
		}
		return classificationOptions;
	}
	
	public DisplayImageOptions getGiftOptions() {
		if(giftOptions == null) {
			synchronized (LiveBaseApplication.class) {
				if(giftOptions == null) {
					giftOptions = new DisplayImageOptions.Builder()
									.a(true).b(true).c(true)
									.a(DrawableIds.default_gift)
									.c(DrawableIds.default_gift)
									.displayer(new com.nostra13.universalimageloader.core.b.b(500))
									.bitmapConfig(Bitmap.Config.ALPHA_8)
									.build();
				}
			}
		}
		return giftOptions;
	}
	
	public DisplayImageOptions getMedalOptions() {
		if(medalOptions == null) {
			synchronized (LiveBaseApplication.class) {
				if(medalOptions == null) {
					medalOptions = new DisplayImageOptions.Builder()
											.a(true)
											.b(true)
											.c(true)
											.b(DrawableIds.medal_default)
											.a(DrawableIds.medal_default)
											.c(DrawableIds.medal_default)
											.displayer(new com.nostra13.universalimageloader.core.b.b(150))
											.bitmapConfig(Bitmap.Config.ARGB_8888)
											.build();
				}
			}
		}
		return medalOptions;
	}
	/**
	 * This method shares the medalOptions field with getMedalOptions. Whichever of the two runs
	 * first builds the object, and both then return that same object.
	 */
	public DisplayImageOptions getMedalNewOptions() {
		if(medalOptions == null) {
			synchronized (LiveBaseApplication.class) {
				if(medalOptions == null) {
					medalOptions = new DisplayImageOptions.Builder()
											.a(true)
											.b(true)
											.c(true)
											.b(DrawableIds.medal_default_new)
											.a(DrawableIds.medal_default_new)
											.c(DrawableIds.medal_default_new)
											.bitmapConfig(Bitmap.Config.RGB_565)
											.build();
				}
			}
		}
		return medalOptions;
	}
	
	public DisplayImageOptions getGiftRgbOptions() {
		if(giftRgbOptions == null) {
			synchronized (LiveBaseApplication.class) {
				if(giftRgbOptions == null) {
					giftRgbOptions = new DisplayImageOptions.Builder()
										.a(true).b(true).c(true)
										.b(DrawableIds.default_gift)
										.a(DrawableIds.default_gift)
										.c(DrawableIds.default_gift)
										.displayer(new com.nostra13.universalimageloader.core.b.b(150))
										.bitmapConfig(Bitmap.Config.RGB_565)
										.build();
				}
			}
		}
		return giftRgbOptions;
	}
	
	/**
	 * When disconnected, it logs and shows a short toast through LibAppApplication before
	 * returning false. When connected, it returns true with no output.
	 */
	public boolean isNetworkAvailable() {
		if (!com.fentazo.net.NetworkUtil.isConnected(context)) {
			Logger.d("LiveBaseApplication", "network can't use");
			LibAppApplication.getInstance().showShortToast("网络连接失败，请稍后重试");
			return false;
		} else {
			return true;
		}
	}
	
	// 延迟加载logo，避免重复分配内存
	public static Bitmap getLauncherIcon(){
		// No lock is taken here. Concurrent first calls may each decode the icon, and the last
		// assignment wins.
		if(launcherIcon == null){
			launcherIcon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.ic_launcher);
		}
		return launcherIcon;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	/**
	 * Returns the smaller of the default display's width and height, so the result does not depend
	 * on orientation. For example, 1080 by 1920 gives 1080.
	 */
	public int getScreenMinSize() {
		int mWidth,mHeight;
		WindowManager wm = (WindowManager)context.getSystemService(WINDOW_SERVICE);
		 
		Display display = wm.getDefaultDisplay();
		mWidth = display.getWidth();
		mHeight = display.getHeight();
		return Math.min(mWidth,mHeight);
	}
	
	public BitmapLruCache getBitmapCache() {
		// Created on first request without a lock and reused afterwards.
		if(this.bitmapCache == null) {
			this.bitmapCache = new BitmapLruCache(context, (float)1/6);
		}

		return this.bitmapCache;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Skipped when getBitmapCache was never called, so low memory never creates a cache.
		if(this.bitmapCache != null ) {
			this.bitmapCache.a();
		}
	}
	
	public ExecutorService getMultiThreadExecutor() {
		// Rebuilds the pool when none exists or the previous one was shut down, so a pool shut
		// down elsewhere is replaced on the next call rather than handed out.
		if(multiThreadExecutor == null || multiThreadExecutor.isShutdown()) {
			int count = Runtime.getRuntime().availableProcessors();
			// Allows 1.5 threads per processor, rounded. For example, 4 processors give 6 threads,
			// 1 gives 2, and 3 give 5 because 4.5 rounds up.
			count = Math.round(count * (float)1.5);
			multiThreadExecutor = Executors.newFixedThreadPool(count, new UploadThreadFactory());
			Log.d("LiveBaseApplication" , "MultiThreadExecutor created with " +count+" threads");
		}
		
		return multiThreadExecutor;
	}
	
	public ExecutorService getSingleThreadExecutor() {
		// Follows the same replacement rule. With a single thread, tasks submitted here run one at
		// a time in submission order.
		if(singleThreadExecutor == null || singleThreadExecutor.isShutdown()) {
			singleThreadExecutor = Executors.newSingleThreadExecutor(new UploadThreadFactory());
		}
		return singleThreadExecutor;
	}
	
	public PhotoUploadController getPhotoUploadController() {
		return photoUploadController;
	}
	
	public PubMessageManager getPubMessageManager() {
		return pubMessageManager;
	}
}
