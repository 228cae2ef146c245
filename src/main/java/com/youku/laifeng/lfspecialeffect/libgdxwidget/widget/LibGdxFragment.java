/*
 * Hosts a translucent libGDX view that draws balloon, star and gift effects over a live room, and
 * turns EventBus events into calls on BalloonParticleFlow, Box2DFlow or LibGdxView. onCreateView
 * starts both flows and registers the fragment on EventBus, onViewCreated builds the GL view, a
 * configuration change rebuilds it, and onDestroyView stops the flows and unregisters. Lifecycle
 * and room events switch the view's drawing on or off and set mIsStopping, which blocks new
 * balloons. Replay mode changes the self flags and the praise filtering, and the balloon bottom
 * position is kept so each rebuilt view gets it again.
 */
package com.youku.laifeng.lfspecialeffect.libgdxwidget.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.youku.laifeng.baselib.event.effect.BalloonEffectEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.UserOtherPraiseModel;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.InterceptableViewGroup;
import com.youku.laifeng.lfspecialeffect.R;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.Beans.BalloonParticleConstant;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.business.BalloonParticleFlow;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.business.Box2DFlow;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.events.BalloonParticleEvents;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.events.Box2DEvents;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class LibGdxFragment extends AndroidFragmentApplication implements
                                                               InputProcessor
{
    //<editor-fold desc="WHOLEController">

    private static final String TAG = "devuser";
    public static boolean openDEBUGLog = false;

    //</editor-fold>


    //<editor-fold desc="View">

    private InterceptableViewGroup mContainer;

    /**
     * Replaced by every buildGDX and set to null by cleanGDX; each caller checks it for null
     * first.
     */
    private LibGdxView mLibGdxView;

    /**
     * buildGDX looks up the container in this root, so onCreateView must run before any build.
     */
    private View mViewRooter = null;

    //</editor-fold>


    //<editor-fold desc="Business">

    private int m_bottomPosPixel = 0;

    /**
     * Background-thread handlers copy these fields into a local before the null check, because
     * onDestroyView can set them to null meanwhile.
     */
    private BalloonParticleFlow mBalloonParticleFlow;
    private Box2DFlow mBox2DFlow;

    //</editor-fold>

    //<editor-fold desc="LI">

    private boolean mIsDestorying = false;

    /**
     * True between onStop and onStart, after ClearScreenEvent and after preDestroy; while true,
     * addBalloon returns at once. ResumeScreenEvent clears it.
     */
    private boolean mIsStopping = false;

    /**
     * In replay the self flags passed to the view and to the Box2D flow are forced to false, and
     * praise from the current user is not filtered out.
     */
    private boolean isReplay = false;


    //</editor-fold>

    //<editor-fold desc="Utils">

    public static float s_scale = 1.0f;

    /**
     * Filled on first use by getUserId.
     */
    private String userId = null;

    //</editor-fold>

    //<editor-fold desc="BUSINESS">

    public void forceCloseBox2D() {
        if (mLibGdxView != null) {
            mLibGdxView.forceCloseBox2D();
        }
    }

    public void setReplay(boolean _isReplay) {
        this.isReplay = _isReplay;
    }

    /**
     * Kept so that buildGDX can apply it again to a rebuilt view, which it only does for values
     * above zero.
     */
    public void setBalloonYPosition(int _bottomPosPixel) {
        this.m_bottomPosPixel = _bottomPosPixel;
        if (mLibGdxView != null) {
            mLibGdxView.setBalloonYPosition(m_bottomPosPixel);
        }
    }

    public void addBalloon(String pathstring,int storeType,int dur,float[] rgb,boolean isSelf,boolean giftEvent,boolean isForeground){
        if (mIsStopping || isScreenLock() || TextUtils.isEmpty(pathstring)) {
            // 静止状态、锁屏状态或路径为空时直接返回
            return;
        }
        // Balloons are dropped, not queued, while drawing is off.
        if (mLibGdxView != null && mLibGdxView.canDraw()) {
            boolean isLandscape = false;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            }
            // The self flag is forced to false in replay mode.
            mLibGdxView.Add(pathstring,storeType,dur,isLandscape,rgb,isReplay?false:isSelf,giftEvent,isForeground);
            // A new listener replaces the old one on each add; only finishes flagged as gift
            // events post the gift end event.
            mLibGdxView.setStateListener(new LibGdxView.StateListener() {
                @Override
                public void onBegin(boolean isSelf,boolean giftEvent) {

                }

                @Override
                public void onFinish(boolean isSelf, boolean giftEvent) {
                    if (giftEvent) {
                        EventBus.getDefault().post(new BalloonParticleEvents.BalloonGiftParticleLifeCircleEnd());
                    }
                }
            });
        }
    }



    /** Turns the effect drawing on or off while the room's effects are shown or hidden. */
    public void setCanDraw(boolean canDraw) {
        if (mLibGdxView != null) {
            mLibGdxView.setCanDraw(canDraw);
        }
    }

    public void addStar(boolean isLeft,boolean isSelf){
        if (mLibGdxView != null && mLibGdxView.canDraw()) {
            // As with balloons, the self flag is forced to false during replay.
            mLibGdxView.addStar(isLeft,isReplay?false:isSelf);
        }
    }

    /**
     * Unlike addBalloon and addStar, this does not check canDraw.
     */
    public void addGift(int giftIndex, float maxSecondCount){
        if (mLibGdxView != null) {
            mLibGdxView.addGift(giftIndex,maxSecondCount);
        }
    }











    /**
     * Sets both flags first so later addBalloon calls return early, then stops the flows while
     * keeping their references, then puts the view into force-close mode with the value 50 and
     * turns drawing off. It runs from onDestroy and from PreLeaveEvent, so it can run more than
     * once.
     */
    public void preDestroy(){
        mIsDestorying = true;
        mIsStopping = true;
        if (mBalloonParticleFlow != null) {
            mBalloonParticleFlow.stop();
        }

        if (mBox2DFlow != null) {
            mBox2DFlow.stop();
        }

        if (mLibGdxView != null) {
            mLibGdxView.enableForceClose(50);
            mLibGdxView.setCanDraw(false);
        }
    }


    //</editor-fold>

    //<editor-fold desc="Lifecycle">






    // 当 Fragment 从 Activity 中回调时调用，用于初始化 Fragment 的 View
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The flows are created before the view exists. onDestroyView stops them and drops these
        // references.
        mBalloonParticleFlow = new BalloonParticleFlow(this);
        mBalloonParticleFlow.start();
        mBox2DFlow = new Box2DFlow(this);
        mBox2DFlow.start();



        // Guards against registering the same subscriber twice when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }


		DisplayMetrics dm = getActivity().getApplicationContext()
                .getResources().getDisplayMetrics();
        s_scale = (dm.density) / 4.0f;

        // Inflated with no parent; the returned root becomes the fragment's view.
        mViewRooter = inflater.inflate(R.layout.lf_layout_giftparticle_v2,null);
        return mViewRooter;
    }

    // View 创建完成后构建 libgdx 视图
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs mViewRooter from onCreateView, and Gdx.input set up by the libGDX backend.
        buildGDX();
    }

    // 当 Fragment 销毁时并且不再可见时调用
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Gdx.input can still be null if the libGDX backend never set it up.
        if (Gdx.input != null) {
            Gdx.input.setInputProcessor(null);
        }

        if (mBalloonParticleFlow != null) {
            mBalloonParticleFlow.stop();
            mBalloonParticleFlow = null;
        }

        if (mBox2DFlow != null) {
            mBox2DFlow.stop();
            mBox2DFlow = null;
        }

        // The view is released but the field still points to it, so later calls reach the released
        // view.
        if (mLibGdxView != null) {
            mLibGdxView.release();
        }


        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏发生改变,移除libgdx的容器，重新画出来
        mContainer.removeAllViews();
        buildGDX();
    }
    //</editor-fold>



    public void cleanGDX(){
        mContainer.removeAllViews();
        // After this the null checks turn every view call into a no-op until buildGDX runs again.
        mLibGdxView = null;
    }

    public void buildGDX()
    {

        // Built with the application context, not the activity.
        mLibGdxView = new LibGdxView(getContext().getApplicationContext());
        mLibGdxView.setReplay(isReplay);
        // The default of 0 is not passed on, so the view keeps its own default position.
        if (m_bottomPosPixel > 0) {
            mLibGdxView.setBalloonYPosition(m_bottomPosPixel);
        }
        View view = CreateGLAlpha(mLibGdxView);
        mContainer = (InterceptableViewGroup) mViewRooter.findViewById(R.id.container);
        mContainer.setIntercept(true);
        mContainer.addView(view);
        // Input is routed to this fragment, whose handlers all return false and so leave every
        // event unhandled.
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void onStart() {
        // The flag is cleared before super.onStart so a balloon arriving during start-up is not
        // dropped.
        mIsStopping = false;
        super.onStart();
        if (mLibGdxView != null) {
            mLibGdxView.setCanDraw(true);
        }
    }

    @Override
    public void onStop() {
        // The flag is set before super.onStop so no balloon is added while stopping.
        mIsStopping = true;
        if (mLibGdxView != null) {
            mLibGdxView.setCanDraw(false);
        }
        super.onStop();
    }

    @Override
    public void onResume() {

        super.onResume();
        if (mLibGdxView != null) {
            // Pairs with onPause, which enables force-close with the same value.
            mLibGdxView.disableForceClose(50);
        }
    }

    @Override
    public void onPause() {
        if (mLibGdxView != null) {
            mLibGdxView.enableForceClose(50);
        }
        super.onPause();
    }

    @Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
        // Runs after super.onDestroy; preDestroy only touches fields, so the order does not stop
        // it working.
        preDestroy();
	}

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private View CreateGLAlpha(ApplicationListener application) {
        // Eight bits per channel, alpha included, so the GL surface has an alpha channel to blend
        // with the views behind it.
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.a = 8;
        cfg.b = 8;
        cfg.g = 8;
        cfg.r = 8;
        View view = initializeForView(application, cfg);
        if (view instanceof SurfaceView) {
            // The translucent pixel format and top Z order let the effects draw over the video
            // with a see-through background.
            GLSurfaceView glView = (GLSurfaceView) graphics.getView();
            glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            glView.setZOrderMediaOverlay(true);
            glView.setZOrderOnTop(true);
        }
        return view;
    }




	//Begin InputProcessor implementation
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	//End InputProcessor implementation

    private boolean isScreenLock() {

        // Any failure, for example no activity attached, leaves this false, so the screen counts
        // as unlocked.
        boolean isLock = false;
        try {
            android.os.PowerManager pm = (android.os.PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            isLock = !pm.isScreenOn();
        }catch (Exception e){
            e.printStackTrace();
        }
        return isLock;
    }

    /**
     * EventBus calls this on a background thread, hence the local copy of the flow.
     */
    public void onEventBackgroundThread(BalloonEffectEvents.BalloonLocalAddEvent balloonLocalAddEvent) {
        BalloonParticleFlow flow = mBalloonParticleFlow;
        if (flow != null) {
            flow.addBalloon(true);
        }
    }

    public void onEventMainThread(BalloonEffectEvents.BalloonGiftAddEvent balloonGiftAddEvent) {
        // Runs on the main thread with no null check, so it needs the flow set up by onCreateView.
        mBalloonParticleFlow.addGiftBalloon(balloonGiftAddEvent.getPath());
    }


    public void onEventMainThread(BalloonEffectEvents.BalloonCurGiftAddEvent balloonCurGiftAddEvent) {
        // Store type 1, duration 1000, rgb of all -1, not self, gift event and foreground; because
        // the gift flag is set, its finish posts BalloonGiftParticleLifeCircleEnd.
        addBalloon(balloonCurGiftAddEvent.getPath(),1,1000,new float[]{-1f,-1f,-1f},false,true,true);
    }

    public void onEventBackgroundThread(ViewerLiveEvents.VideoViewClickEventWithKeyBoard videoViewClickEventWithKeyBoard) {
        BalloonParticleFlow flow = mBalloonParticleFlow;
        // A tap only adds a self balloon when the keyboard is hidden.
        if (!videoViewClickEventWithKeyBoard.bKeyBoardShow && flow != null) {
            flow.addBalloon(true);
        }
    }

    public void onEventBackgroundThread(ImDownEvents.UserOtherPraiseResponseEvent userOtherPraiseResponseEvent) {
        String responseMessage = userOtherPraiseResponseEvent.args;
        // If parsing yields no model or no body, the count stays 0 and no balloons are added.
        UserOtherPraiseModel userOtherPraiseModel = FastJsonTools.deserialize(responseMessage, UserOtherPraiseModel.class);
        int userPraiseCount = 0;
        if (userOtherPraiseModel != null && userOtherPraiseModel.body != null){
            // The total c minus the current user's own entry in m; for example c = 5 with 2 from
            // this user gives 3 balloons. In replay nothing is taken off.
            userPraiseCount = userOtherPraiseModel.body.c;
            if (userOtherPraiseModel.body.m != null && userOtherPraiseModel.body.m.containsKey(getUserId()) && !isReplay){
                userPraiseCount -= userOtherPraiseModel.body.m.get(getUserId());  //不再显示自己出发的点赞
            }
        }

        BalloonParticleFlow flow = mBalloonParticleFlow;
        // The flow is checked on every pass; a count of zero or less adds nothing.
        for (int i = 0; flow != null && i < userPraiseCount; i++) {
            flow.addBalloon(false);
        }
    }

    public void onEventBackgroundThread(ImDownEvents.MultOtherPraiseResponseEvent multOtherPraiseResponseEvent) {
        String responseMessage = multOtherPraiseResponseEvent.args;
        try {
            JSONObject jsonObject = new JSONObject(responseMessage);
            JSONObject jsonObjectBody = jsonObject.optJSONObject("body");
            // If "u" is missing, getString throws JSONException, which is caught and logged, and
            // no balloons are added.
            String userId = jsonObjectBody.getString("u");
            // Counts any non-empty sender other than the current user, or any sender in replay.
            if (!TextUtils.isEmpty(userId) && (!userId.equals(getUserId()) || isReplay)) {
                // optInt returns 0 when "c" is absent, so no balloons are added.
                int count = jsonObjectBody.optInt("c");
                BalloonParticleFlow flow = mBalloonParticleFlow;
                for (int i = 0; flow != null && i < count; i++) {
                    flow.addBalloon(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Cached after the first non-empty value; while empty, the id is read again on every call.
     */
    private String getUserId(){
        if(TextUtils.isEmpty(userId)){
            UserInfo userInfo = UserInfo.getInstance();
            userId = userInfo.getUserID();
        }
        return userId;
    }

    /**
     * Undoes ClearScreenEvent: new balloons are accepted and drawing is turned back on.
     */
    public void onEventMainThread(ViewerLiveEvents.ResumeScreenEvent clearScreenEvent) {
        mIsStopping = false;
        if (mLibGdxView != null) {
            mLibGdxView.setCanDraw(true);
        }
    }
    /**
     * Clears both flows, blocks new balloons and turns drawing off.
     */
    public void onEventMainThread(ViewerLiveEvents.ClearScreenEvent clearScreenEvent) {
        if (mBalloonParticleFlow != null) {
            mBalloonParticleFlow.clean();
        }

        if (mBox2DFlow != null) {
            mBox2DFlow.clean();
        }
        mIsStopping = true;
        if (mLibGdxView != null) {
            mLibGdxView.setCanDraw(false);
        }

    }


    /**
     * Clears only the balloon flow and leaves mIsStopping unchanged, unlike ClearScreenEvent.
     */
    private void hideBalloon() {
        if (mBalloonParticleFlow != null) {
            mBalloonParticleFlow.clean();
        }
        if (mLibGdxView != null) {
            mLibGdxView.setCanDraw(false);
        }
    }


    private void enableBalloon() {
        if (mLibGdxView != null) {
            mLibGdxView.setCanDraw(true);
        }
    }

    public void onEventMainThread(BalloonEffectEvents.LibgdxFragmentCanShow libgdxFragmentCanShow) {
        if (libgdxFragmentCanShow.isShow()) {
            enableBalloon();
        } else {
            hideBalloon();
        }
    }


    /**
     * Drawing follows the play status parsed from the broadcast message.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent broadcastEvent) {
        String responseMessage = broadcastEvent.responseArgs;
        BroadcastMessage broadcastMessage = new BroadcastMessage(responseMessage);
        boolean status = broadcastMessage.getPlayStatus();
        if (mLibGdxView != null) {
            mLibGdxView.setCanDraw(status);
        }
    }

    public void onEventMainThread(ViewerLiveEvents.StopSopCastEvent stopSopCastEvent){
        if (mLibGdxView != null) {
            mLibGdxView.setCanDraw(false);
        }
    }

    public void onEventMainThread(ViewerLiveEvents.StartSopCastEvent startSopCastEvent){
        if (mLibGdxView != null) {
            mLibGdxView.setCanDraw(true);
        }
    }

    public void onEventMainThread(ViewerLiveEvents.PreLeaveEvent preLeaveEvent) {
        // Leaving the room starts the same teardown that onDestroy runs later.
        preDestroy();
    }



    public void onEventBackgroundThread(Box2DEvents.StartSendEvent startSendEvent){
        // Runs on a background thread with no null check on mBox2DFlow.
        mBox2DFlow.addStarLogic(isReplay ? false : startSendEvent.isSelf(), startSendEvent.getStarCount());
    }


    public void onEventMainThread(Box2DEvents.GiftSendEvent giftSendEvent) {
    }



    public void onEventMainThread(BalloonEffectEvents.BalloonCurAddEvent balloonCurAddEvent) {
        // The icon path depends on the event's self flag, but the balloon itself is added as not
        // self, with store type 0, no gift flag and not in the foreground.
        addBalloon(BalloonParticleConstant.getBalloonIconPath(balloonCurAddEvent.isSelf()),0,1000,new float[]{-1f,-1f,-1f},false,false,false);
    }
}
