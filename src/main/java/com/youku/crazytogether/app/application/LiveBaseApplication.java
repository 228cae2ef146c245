/*
 * Holds the process's Application and one wrapper instance in static fields, and gives the rest of
 * the app login, network, screen and image-display helpers. The constructor must run before any
 * static getter is useful. It records the Application, builds the public message manager,
 * initializes the room API and starts a background task that creates the animation resource
 * manager. Many methods are aliases that forward to a few LFImageLoaderTools option sets. Public
 * static fields carry room-opening and login-redirect state between screens.
 */
package com.youku.crazytogether.app.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Display;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.ugc.PubMessageManager;
import com.youku.laifeng.baselib.event.user.UserLogoutEvent;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugc.animation.AnimationResourceManager;
import com.youku.laifeng.ugc.frame.AnimationManager;
import com.youku.util.EventDoApi;

import de.greenrobot.event.EventBus;

public class LiveBaseApplication {

    /**
     * Created on the AsyncTask worker thread by InitFrameResourceTask, so it stays null until that
     * task has run.
     */
    private AnimationResourceManager mAnimationResourceManager = null;
    private static final String TAG = "LiveBaseApplication";

    /**
     * Both statics are written only by the constructor. Every static getter returns null before it
     * runs, and a second construction replaces them.
     */
    private static Application mInstance;
    private static LiveBaseApplication mAppInstance;

    private PubMessageManager mPublicMessageManager;

    /**
     * The mRoomAPI field initializer runs before this body, so mRoomAPI is already built when Init
     * is called. mInstance is assigned before it is handed to PubMessageManager, and the frame
     * task starts last, after both statics are set.
     */
    public LiveBaseApplication(Application application) {
        mInstance = application;
        mAppInstance = this;
        mPublicMessageManager = new PubMessageManager(mInstance);
        mRoomAPI.Init(application);
        // execute() queues the task, and the constructor returns without waiting for the animation
        // resources.
        new InitFrameResourceTask().execute();
    }


    private void initAnimationResource() {
        mAnimationResourceManager = new AnimationResourceManager();
    }


    public static Application getApplication() {
        return mInstance;
    }

    public static LiveBaseApplication getInstance() {
        return mAppInstance;
    }

    private static Bitmap mDefaultIcon;

    /** The face shown before a user's own picture (decoded once). */
    public static Bitmap getDefaultIcon() {
        // Decoded on the first call and cached afterwards. This needs the constructor to have set
        // mInstance first, or the getResources call throws a NullPointerException.
        if (mDefaultIcon == null) {
            mDefaultIcon = BitmapFactory.decodeResource(mInstance.getResources(), R.drawable.lf_userfacedefault);
        }
        return mDefaultIcon;
    }

    /**
     * Reads the default display's width and height and returns the smaller. For example, a
     * 1080x1920 screen gives 1080 in portrait and in landscape alike.
     */
    public int getSmallestScreenDimension() {
        Display display = ((WindowManager) mInstance
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return Math.min(display.getWidth(), display.getHeight());
    }

    public PubMessageManager getPublicMessageManager() {
        return mPublicMessageManager;
    }

    /**
     * A non-static inner task, so it holds the enclosing instance, and its private constructor
     * limits creation to this class. Only doInBackground is overridden, so nothing runs back on
     * the UI thread when it finishes.
     */
    public class InitFrameResourceTask extends AsyncTask<Void, Void, Boolean> {
        private InitFrameResourceTask() {}

        @Override
        protected Boolean doInBackground(Void... voids) {
            initAnimationResource();
            return true;
        }
    }

    /**
     * Returns true only when a stored login record exists and its mUserType is 2. A missing
     * record, type 1, any other type, or an exception from the lookup all give false. The outer
     * check for 1 does not change the outcome.
     */
    public boolean isLoginUser() {
        boolean isLoginUser = false;
        try {
            LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(mInstance).isAnyLoginInfo();
            if (userInfo != null) {
                if (userInfo.mUserType != 1) {
                    isLoginUser = userInfo.mUserType == 2 ? true : false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLoginUser;
    }

    /**
     * With no connection it logs, shows a centered toast through CrazyTogetherApp's instance and
     * returns false. Otherwise it returns true and shows nothing.
     */
    public boolean CanUserNet() {
        if (!NetWorkUtil.isNetworkConnected(mInstance)) {
            LogUtil.e(TAG, "network can't use");
            ToastUtil.showCenterToast(CrazyTogetherApp.getInstance(), "网络连接失败，请稍后重试");
            return false;
        }
        return true;
    }

    /**
     * Public static room-opening state: any caller can read or overwrite it, and it lasts only as
     * long as the process.
     */
    public static int sNeedOpenRoomtype;
    public static String sNeedOpenRoom = "";
    public static long sRoomID;

    /** Where to go once the login that a room screen asked for is done. */
    public static int loginJumpType;
    public static String loginJumpUrl = "";
    public static int loginRedirectType;
    public static String loginRedirectUrl = "";
    /**
     * Unlike the fields around it, pendingUri is an instance field, so callers reach it through
     * getInstance().
     */
    public String pendingUri = "";

    /**
     * getAppContext and getContext return the same Application as getApplication, and are null
     * before construction.
     */
    public static Application getAppContext() {
        return mInstance;
    }

    public static Application getContext() {
        return mInstance;
    }

    /** Set by the older room screens when they hand on a room link. */
    public static String baseUrl = "";
    /**
     * loadedCount starts at 0; loginFrom and currentRoomId start at Java's default of 0.
     */
    public static int loadedCount = 0;
    public static int loginFrom;
    public static long currentRoomId;

    /** The older room API: the older screens' room, web and category links open through it. */
    private final EventDoApi mRoomAPI = new EventDoApi();

    public EventDoApi getRoomAPI() {
        return mRoomAPI;
    }

    /**
     * isReady, isLogin and isLoggedIn all forward to isLoginUser, so they share its type-2 rule.
     */
    public boolean isReady() {
        return isLoginUser();
    }

    /**
     * Forwards to CanUserNet, so a failed check also shows the toast.
     */
    public boolean isNetworkAvailable() {
        return CanUserNet();
    }

    public PubMessageManager getPubMessageManager() {
        return getPublicMessageManager();
    }

    public Resources getResources() {
        return mInstance.getResources();
    }

    public Object getSystemService(String name) {
        return mInstance.getSystemService(name);
    }

    public boolean isLogin() {
        return isLoginUser();
    }

    public boolean isLoggedIn() {
        return isLoginUser();
    }

    /** Logging out goes through the logout event that the login module handles. */
    public void setLogin(boolean login) {
        // Only a false argument has an effect: it posts a UserLogoutEvent on the default EventBus.
        // Passing true does nothing here.
        if (!login) {
            EventBus.getDefault().post(new UserLogoutEvent());
        }
    }

    /**
     * Both frame methods go to the AnimationManager singleton, not to mAnimationResourceManager.
     */
    public AnimationManager.FrameSource getFrameProvider() {
        return AnimationManager.getInstance().getFrameSource();
    }

    public void releaseFrames() {
        AnimationManager.getInstance().release();
    }

    /**
     * getImageHelper and getOptions return the same object as getInstance, so the option getters
     * can be called on what they return.
     */
    public static LiveBaseApplication getImageHelper() {
        return getInstance();
    }

    public static LiveBaseApplication getOptions() {
        return getInstance();
    }

    /**
     * The getters below map many names onto a few LFImageLoaderTools sets: round avatar, round
     * anchor icon, rectangle, rectangle without a loading image, rectangle with fade-in, dynamic
     * rectangle with fade-in, gift, medal, round and package round. Changing a base getter such as
     * getFaceOptions changes every alias that forwards to it.
     */
    public DisplayImageOptions getAvatarOptions() {
        return LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage();
    }

    public DisplayImageOptions getAvatarImageOptions() {
        return getAvatarOptions();
    }

    public DisplayImageOptions getAvatarDisplayOptions() {
        return getAvatarOptions();
    }

    public DisplayImageOptions getFaceOptions() {
        return LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon();
    }

    public DisplayImageOptions getFaceImageOptions() {
        return getFaceOptions();
    }

    public DisplayImageOptions getAnchorPhotoOptions() {
        return getFaceOptions();
    }

    public DisplayImageOptions getAnchorIdOptions() {
        return getFaceOptions();
    }

    public DisplayImageOptions getImageOptions() {
        return LFImageLoaderTools.getInstance().getRectOption();
    }

    public DisplayImageOptions getDisplayImageOptions() {
        return getImageOptions();
    }

    public DisplayImageOptions getDisplayOptions() {
        return getImageOptions();
    }

    public DisplayImageOptions getIconImageOptions() {
        return LFImageLoaderTools.getInstance().getRectOptionNoImageOnLoading();
    }

    public DisplayImageOptions getModuleBackgroundOptions() {
        return LFImageLoaderTools.getInstance().getRectOptionFadeIn();
    }

    public DisplayImageOptions getPortraitOptions() {
        return getAvatarOptions();
    }

    /**
     * Shares the fade-in rectangle set with getModuleBackgroundOptions. Backgrounds, crazy-module
     * options and getRectOptionFadeIn reach it through this method.
     */
    public DisplayImageOptions getCoverOptions() {
        return LFImageLoaderTools.getInstance().getRectOptionFadeIn();
    }

    public DisplayImageOptions getCoverImageOptions() {
        return getCoverOptions();
    }

    /** The pictures of a post. */
    public DisplayImageOptions getMoodPhotoOptions() {
        return LFImageLoaderTools.getInstance().getDynamicRectOptionFadeIn();
    }

    public DisplayImageOptions getBigPicOptions() {
        return getMoodPhotoOptions();
    }

    public DisplayImageOptions getFrameOptions() {
        return getMoodPhotoOptions();
    }

    public DisplayImageOptions getGiftOptions() {
        return LFImageLoaderTools.getInstance().getGiftRectOption();
    }

    public DisplayImageOptions getUserFaceOptions() {
        return getFaceOptions();
    }

    /**
     * Calls LFImageLoaderTools directly rather than through getFaceOptions, yet returns the same
     * option set.
     */
    public DisplayImageOptions getRoundOptionForAnchorIcon() {
        return LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon();
    }

    public DisplayImageOptions getRoundOption() {
        return LFImageLoaderTools.getInstance().getRoundOption();
    }

    public DisplayImageOptions getRectOption() {
        return getImageOptions();
    }

    public DisplayImageOptions getRectOptionFadeIn() {
        return getCoverOptions();
    }

    public DisplayImageOptions getBackgroundOptions() {
        return getCoverOptions();
    }

    public DisplayImageOptions getCrazyModuleOptions() {
        return getCoverOptions();
    }

    public DisplayImageOptions getRankIconOptions() {
        return getImageOptions();
    }

    public DisplayImageOptions getIconOptions() {
        return getIconImageOptions();
    }

    /**
     * getMedalOptions and getMedalNewOptions both forward here, so all three share one option set.
     */
    public DisplayImageOptions getMedalOption() {
        return LFImageLoaderTools.getInstance().getMedalOption();
    }

    public DisplayImageOptions getMedalOptions() {
        return getMedalOption();
    }

    public DisplayImageOptions getMedalNewOptions() {
        return getMedalOption();
    }

    public DisplayImageOptions getPackageRoundOption() {
        return LFImageLoaderTools.getInstance().getPackageRoundOption();
    }
}
