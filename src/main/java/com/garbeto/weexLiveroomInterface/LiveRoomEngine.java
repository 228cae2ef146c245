/*
 * Process-wide registry through which the host app supplies implementations of the socket,
 * request, property, user-info, environment and share interfaces. The host stores each one with
 * its regist method, and live-room code later fetches it through the matching getter on the single
 * instance. Registration must therefore happen before those getters are used, and a slot that was
 * never registered reads as null. Each regist call replaces whatever was stored before.
 */
package com.garbeto.weexLiveroomInterface;

public class LiveRoomEngine {
    private static LiveRoomEngine instance;

    private SocketHandler mSocketHandler;
    private RequestHandler mRequestHandler;
    private QuizPropertyProvider mPropertyProvider;
    private UserInfoProvider mUserInfoProvider;
    private AppEnvironmentHandler mAppEnvHandler;
    private ShareHandler mShareHandler;

    private LiveRoomEngine() {
    }

    /**
     * Creates the instance lazily; the second null check inside the class lock stops two threads
     * that both passed the first check from building two instances.
     */
    public static LiveRoomEngine getInstance() {
        if (instance == null) {
            synchronized (LiveRoomEngine.class) {
                if (instance == null) {
                    instance = new LiveRoomEngine();
                }
            }
        }
        return instance;
    }

    public QuizPropertyProvider getPropertyProvider() {
        return mPropertyProvider;
    }

    public void registRequestHandler(RequestHandler requestHandler) {
        this.mRequestHandler = requestHandler;
    }

    public void registPropertyProvider(QuizPropertyProvider quizPropertyProvider) {
        this.mPropertyProvider = quizPropertyProvider;
    }

    public void registSocketHandler(SocketHandler socketHandler) {
        this.mSocketHandler = socketHandler;
    }

    public void registUserInfoProvider(UserInfoProvider userInfoProvider) {
        this.mUserInfoProvider = userInfoProvider;
    }

    public void registAppEnvironmentHandler(AppEnvironmentHandler appEnvironmentHandler) {
        this.mAppEnvHandler = appEnvironmentHandler;
    }

    public void registShareHandler(ShareHandler mShareHandler) {
        this.mShareHandler = mShareHandler;
    }

    public ShareHandler getShareHandler() {
        return mShareHandler;
    }

    public SocketHandler getSocketHandler() {
        return mSocketHandler;
    }

    public RequestHandler getRequestHandler() {
        return mRequestHandler;
    }

    public UserInfoProvider getmUserInfoProvider() {
        return mUserInfoProvider;
    }

    public AppEnvironmentHandler getAppEnvHandler() {
        return mAppEnvHandler;
    }
}
