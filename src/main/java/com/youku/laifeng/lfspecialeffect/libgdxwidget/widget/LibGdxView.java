/*
 * Plays gift animations on a libGDX surface: particle balloons copied from one template effect,
 * and stars or gift icons simulated as Box2D circles that fall onto a floor between two walls.
 * Callers queue balloons through Add and bodies through addStar or addGift; each render drains the
 * balloon queue, draws normal then foreground particles, then steps the world and draws the
 * bodies, all inside one sprite batch. The queue has its own lock, while the body list and world
 * share a lock on the class object. StateListener hears each balloon start and finish.
 */
package com.youku.laifeng.lfspecialeffect.libgdxwidget.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.text.TextUtils;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.Beans.box2d.BalloonConfig;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.Beans.particle.ParticleInfo;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.Beans.particle.PutRenderInfo;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.Tools.Transform;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.business.Box2DSensor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * libGDX drives create, resize, render and dispose on its render thread; pause and resume do
 * nothing here.
 */
public class LibGdxView implements ApplicationListener {
    private static final String TAG = "lfeffect";

    /**
     * Must be set through setStateListener before any balloon is added, because AddParticle,
     * renderParticles and clearParticleList call it directly.
     */
    private StateListener mStateListener ;

    private World mWorld;
    /**
     * Read in box2dRender; when true, the debug renderer draws body outlines with the camera's
     * combined matrix.
     */
    private boolean  m_isDebugRenderer;
    private Box2DDebugRenderer m_debugRenderer;
    SpriteBatch mSpriteBatch;
    private OrthographicCamera mOrthographicCamera;
    private Box2DSensor mBox2DSensor;
    /**
     * Pixels per Box2D meter: the camera spans screen pixels divided by 30, so a 1080 x 1920
     * screen becomes a 36 x 64 meter view.
     */
    private static final float PXTM = 30;

    private ParticleEffect mParticleEffect;
    /**
     * Base y in pixels for balloons; portrait always adds it, landscape only on replay. It becomes
     * 50 dp if still 0 when the template is created.
     */
    private int mBalloonPositionY = 0;
    private boolean misForceOver = false;
    /**
     * Written by Add on the caller's thread but read when queued balloons are built, so all
     * entries drained in one frame use the orientation from the latest Add.
     */
    private boolean mIsLandscape = false;
    /**
     * While false, each frame clears both balloon lists (with onFinish) and removes all bodies;
     * queued Add entries wait until drawing is enabled again.
     */
    private boolean mCanDraw = true;
    private boolean mHasCreated = false;
    private ParticleEffectPool mParticleEffectPool = null;
    /**
     * Bodies in insertion order, oldest first, guarded by the LibGdxView.class lock. The sensor
     * listener starts when this goes from empty to one body and stops when it empties.
     */
    private List<Body> mBodyList = new ArrayList<Body>();
    /**
     * Keyed by the number parsed from each gift file name; written only on the render thread,
     * where updateBox2d reads it for indexes 0 to 999.
     */
    private HashMap<Integer, Texture> mGiftTextureMap = new HashMap<Integer, Texture>(1024, 0.75f);
    /**
     * Holds star.png then star_self.png when both exist, so body index 1001 maps to slot 0 and
     * 1002 to slot 1.
     */
    ArrayList<Texture> mStarTextureList = new ArrayList<Texture>();
    /**
     * Used only on the render thread; the foreground list is drawn after this one, so its balloons
     * sit above, and Box2D sprites are drawn above both.
     */
    List<ParticleInfo> mNormalParticleList = new ArrayList<ParticleInfo>();
    List<ParticleInfo> mForegroundParticleList = new ArrayList<ParticleInfo>();
    /**
     * Written by Add on any thread and drained by particleDataLogicGet; every access synchronizes
     * on this list.
     */
    List<PutRenderInfo> mPutRenderInfos = new ArrayList<PutRenderInfo>();
    /**
     * While set, addStar and addGift return at once; if it is already set at create, the world,
     * camera and sensor are never built.
     */
    private boolean mIsForceClose = false;
    /**
     * On replay, landscape balloons start at mBalloonPositionY + 90 instead of 90.
     */
    private boolean mIsReplay = false;
    /**
     * Starts false, so the first gift goes to the left half; addGift flips it every call.
     */
    private boolean m_randomGiftLeft = false;
    private Context mContext;

    public LibGdxView(Context context) {
        mContext = context ;

        // Starts the background scan right away; textures arrive later through postRunnable, so
        // gifts drawn before then have no texture and are skipped.
        loadGiftResource();
    }

    /**
     * Only the sensor is released here; GL resources and the world are freed in dispose.
     */
    public void release(){
        if (mBox2DSensor != null) {
            mBox2DSensor.release();
        }
    }

    /**
     * Sets the flag, then blocks the calling thread for sleepTime milliseconds; an interrupt ends
     * the sleep early and is only printed.
     */
    public void enableForceClose(long sleepTime) {
        mIsForceClose = true;
        try {
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the flag lets addStar and addGift add bodies again; the caller is blocked the same
     * way.
     */
    public void disableForceClose(long sleepTime) {
        mIsForceClose = false;
        try {
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setBalloonYPosition(int y) {
        mBalloonPositionY = y;
    }

    @Override
    public void create() {
        // The body runs at most once; mHasCreated is set even when setup throws, so a failed setup
        // is not retried.
        if (!mHasCreated) {
            try {

                // Skipping initBox2D leaves world, camera, sensor and star textures null, leaving
                // only the balloon path.
                if (!mIsForceClose) {
                    initBox2D();
                }
                initBalloonParticleEffect();

                // initBox2D creates the batch when it runs, so this covers the force-closed case.
                if (mSpriteBatch == null) {
                    mSpriteBatch = new SpriteBatch();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mHasCreated = true;
        }
    }

    public void setReplay(boolean is) {
        mIsReplay = is ;
    }

    /**
     * Same flag as enableForceClose without blocking the caller.
     */
    public void forceCloseBox2D() {
        mIsForceClose = true;
    }

    @Override
    public void resize(int width, int height) {
        // Width and height are ignored; orientation comes from the Android configuration, and
        // camera and walls keep the size set at create.
        Configuration config = mContext.getResources().getConfiguration();

        boolean portrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;

        setIsPortrait(portrait);
    }

    public boolean canDraw() {
        return mCanDraw;
    }

    public void setCanDraw(boolean to) {
        // Turning drawing off removes all bodies at once on the caller's thread; balloons are
        // cleared on the next render.
        mCanDraw = to;
        if(!mCanDraw){
            destroyAll();
        }
    }

    private void clearParticleList(List<ParticleInfo> list, StateListener listener) {
        // Drains from the front: after removing the item at i, i steps back and the size is
        // re-read, so index 0 is visited until the list is empty. Each balloon gets one onFinish
        // after its effect is disposed, even if it never finished playing.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ParticleInfo particleInfo = list.get(i);
            list.remove(particleInfo);
            if (particleInfo.particle != null) {
                particleInfo.particle.dispose();
            }
            i--;
            size = list.size();
            listener.onFinish(particleInfo.isSelf, particleInfo.giftEvent);
        }
    }

    @Override
    public void render() {
        try {
            // Clears color and depth to transparent black every frame, before any other check.
            Gdx.gl.glClearColor(0, 0, 0, 0);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            if (misForceOver) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Particles and Box2D sprites share one begin/end pair; each part has its own try so an
        // exception in one still lets the other draw and end is still reached.
        if (mSpriteBatch != null) {
            mSpriteBatch.begin();
        }
        try {
            particleRender();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Drawn after the particles so gift and star sprites land on top.
            box2dRender();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (mSpriteBatch != null) {
            mSpriteBatch.end();
        }

    }

    private void renderParticles(List<ParticleInfo> list, StateListener listener) {
        // Removing a finished entry and stepping i back keeps the loop from skipping the entry
        // that slides into its slot; onFinish fires after dispose and removal.
        for (int i = 0; i < list.size(); i++) {
            ParticleInfo particleInfo = list.get(i);
            // True only on the frame after the effect reported completion, per
            // renderSingleParticle.
            boolean succeed = renderSingleParticle(particleInfo);
            if (succeed) { // if finished
                if (particleInfo.particle != null) {
                    particleInfo.particle.dispose();
                }
                list.remove(particleInfo);
                i--;
                listener.onFinish(particleInfo.isSelf, particleInfo.giftEvent);
            }
        }
    }

    /**
     * The two flags echo the isSendBySelf and isGiftEvent passed to Add; both callbacks run on the
     * render thread.
     */
    public interface StateListener {
        void onBegin(boolean isSelf, boolean giftEvent);
        void onFinish(boolean isSelf, boolean giftEvent);
    }

    private void particleRender() {
        // New balloons are pulled from the queue only while drawing is allowed, so entries added
        // while it is off play once it is turned back on.
        if (!mCanDraw) {
            clearParticleList(mNormalParticleList, mStateListener);
            clearParticleList(mForegroundParticleList, mStateListener);
        } else {
            particleDataLogicGet();
            renderParticles(mNormalParticleList, mStateListener);
            renderParticles(mForegroundParticleList, mStateListener);
        }
    }

    private void box2dRender() {
        // Same lock as addStar, addGift and dispose, so the world is not stepped while another
        // thread creates or destroys bodies.
        synchronized(LibGdxView.class) {
            if (!mCanDraw) {
                destroyAll();
            } else {
                // With no bodies the world is not stepped at all, so physics time stands still
                // between gifts.
                if (mBodyList.size() == 0) {
                    return;
                }

                float deltaTime = Gdx.app.getGraphics().getDeltaTime();
                // Steps by the frame's real delta with 6 velocity and 2 position iterations; a
                // long frame makes one large step.
                mWorld.step(deltaTime, 6, 2);
                // Runs after the step so sprites are drawn at this frame's positions.
                updateBox2d(deltaTime);

                if (m_isDebugRenderer) {
                    m_debugRenderer.render(mWorld, mOrthographicCamera.combined);
                }
            }
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Frees the batch, textures, world and remaining effects without calling onFinish for them.
     */
    @Override
    public void dispose() {
        mSpriteBatch.dispose();
        for (Texture texture : mGiftTextureMap.values()) {
            texture.dispose();
        }
        for (Texture texture : mStarTextureList) {
            texture.dispose();
        }
        if (mParticleEffect != null) {
            mParticleEffect.dispose();
        }
        synchronized(LibGdxView.class) {
            if (mWorld != null) {
                // destroyAll must come before mWorld.dispose because removeBody destroys each body
                // through the world; setting mIsForceClose makes later addStar and addGift return
                // before touching the disposed world.
                destroyAll();
                mIsForceClose = true;
                mWorld.dispose();
            }
        }
        if (m_debugRenderer != null) {
            m_debugRenderer.dispose();
        }


        // Remaining effects are disposed but stay in their lists.
        disposeParticleList(mNormalParticleList);
        disposeParticleList(mForegroundParticleList);

        if (mParticleEffectPool != null) {
            mParticleEffectPool.clear();
        }
    }

    private void disposeParticleList(List<ParticleInfo> list) {
        if (list.size() <= 0) {
            return;
        }
        for (ParticleInfo info : list) {
            if (info.particle != null) {
                info.particle.dispose();
            }
        }
    }

    /**
     * Only the queue is locked here; the effect itself is built on the next render. Empty paths
     * and non-positive durations are dropped. r needs at least three entries, and any negative one
     * leaves the effect's own tint.
     */
    public void Add(String storePath, int storeType, int duration, boolean isLand, float r[], boolean isSendBySelf, boolean isGiftEvent, boolean inForeground) {

        if (TextUtils.isEmpty(storePath) || duration <= 0) { return; }

        mIsLandscape = isLand;

        PutRenderInfo info = new PutRenderInfo();
        info.storePath = storePath;
        info.duration = duration;
        info.storeType = storeType;
        info.R = r[0];
        info.G = r[1];
        info.B = r[2];
        info.isSendBySelf = isSendBySelf;
        info.isGiftEvent = isGiftEvent;
        info.isForeground = inForeground;
        synchronized (mPutRenderInfos) {
            mPutRenderInfos.add(info);
        }
    }

    private void AddParticle(String filePath, int storeType, int duration, float R, float G, float B, boolean isSendBySelf, boolean isGiftEvent, boolean inForeground) {
        // Reconfigures the shared template for this balloon, takes a copy from the pool, places it
        // near the right edge and files it in a list; runs on the render thread while the queue
        // lock is held.
        ParticleInfo pi = new ParticleInfo();
        pi.isSelf = isSendBySelf;
        pi.giftEvent = isGiftEvent;

        // Every size, speed and lifetime below is multiplied by this: 0.85 in landscape, 0.8 in
        // portrait, so a 3000 ms lifetime bound becomes 2400 ms in portrait.
        float landScalePercent = 1;
        if (mIsLandscape) { landScalePercent = 0.85f;  }
        else { landScalePercent = 0.8f; }

        float last_emiter_OffSetLowMinX = Utils.DpToPx(0f) * landScalePercent;
        float last_emiter_OffSetLowMaxX = Utils.DpToPx(0f) * landScalePercent;

        // These defaults apply to any storeType other than 0 and 1.
        float scale_highMin = Utils.DpToPx(43) * landScalePercent;
        float scale_highMax = Utils.DpToPx(48) * landScalePercent;

        float move_lowMin = Utils.DpToPx(15) * landScalePercent;
        float move_lowMax = Utils.DpToPx(25) * landScalePercent;

        float move_highMin = Utils.DpToPx(95) * landScalePercent;
        float move_highMax = Utils.DpToPx(125) * landScalePercent;

        float life_lowMin = 0 * landScalePercent;
        float life_lowMax = 0 * landScalePercent;

        float life_highMin = 2300 * landScalePercent;
        float life_highMax = 3000 * landScalePercent;

        // Type 0 uses a fixed scale of 50 with neither dp conversion nor the orientation factor,
        // and picks one of two speed sets.
        if (storeType == 0) {
            if (Math.random() * 10 > 2) { }

            float emiter_OffSetHighMinX = Utils.DpToPx(0f) * landScalePercent;
            float emiter_OffSetHighMaxX = Utils.DpToPx(0f) * landScalePercent;

            scale_highMin = 50f;
            scale_highMax = 50f;

            // roughly one in five balloons rises faster
            boolean bMoveFast = Math.random() * 10 > 8;

            // The fast set starts at 75 to 95 dp and ends at 125 to 150 dp, against 45 to 60 and
            // 90 to 120 for the normal set, each times the factor.
            move_lowMin = (bMoveFast ? Utils.DpToPx(75) : Utils.DpToPx(45)) * landScalePercent;
            move_lowMax = (bMoveFast ? Utils.DpToPx(95) : Utils.DpToPx(60)) * landScalePercent;

            move_highMin = (bMoveFast ? Utils.DpToPx(125) : Utils.DpToPx(90)) * landScalePercent;
            move_highMax = (bMoveFast ? Utils.DpToPx(150) : Utils.DpToPx(120)) * landScalePercent;

            life_lowMin = 0 * landScalePercent;
            life_lowMax = 0 * landScalePercent;

            life_highMin = 2300 * landScalePercent;
            life_highMax = 3000 * landScalePercent;

        } else if (storeType == 1) {

            float emiter_OffSetHighMinX = Utils.DpToPx(0f) * landScalePercent;
            float emiter_OffSetHighMaxX = Utils.DpToPx(0) * landScalePercent;

            scale_highMin = Utils.DpToPx(52) * landScalePercent;
            scale_highMax = Utils.DpToPx(55) * landScalePercent;

            move_lowMin = Utils.DpToPx(70) * landScalePercent;
            move_lowMax = Utils.DpToPx(70) * landScalePercent;

            move_highMin = Utils.DpToPx(70) * landScalePercent;
            move_highMax = Utils.DpToPx(70) * landScalePercent;

            life_lowMin = 0 * landScalePercent;
            life_lowMax = 0 * landScalePercent;
            life_highMin = 3300 * landScalePercent;
            life_highMax = 4000 * landScalePercent;
        }



        // Swaps the template's emitter images using filePath; when it is missing, the images
        // already loaded stay and only an error is logged.
        if (Gdx.files.internal(filePath).exists()) {
            mParticleEffect.loadEmitterImages(Gdx.files.internal(filePath));
        } else { MyLog.e(TAG, "filePath is not exists:" + filePath); }

        // Each range is set in its own try, so a failure on the first emitter still lets the pool
        // and position code run.
        try {
            mParticleEffect.getEmitters().get(0).getScale().setHigh(scale_highMin, scale_highMax);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            mParticleEffect.getEmitters().get(0).getVelocity().setLow(move_lowMin, move_lowMax);
            mParticleEffect.getEmitters().get(0).getVelocity().setHigh(move_highMin, move_highMax);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // libGDX reads emitter lifetimes in milliseconds.
            mParticleEffect.getEmitters().get(0).getLife().setLow(life_lowMin, life_lowMax);
            mParticleEffect.getEmitters().get(0).getLife().setHigh(life_highMin, life_highMax);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Built once from the template with initial capacity and maximum of 3; a pooled effect
        // created here is a copy of the template, so it carries the ranges just written.
        if (mParticleEffectPool == null) {
            mParticleEffectPool = new ParticleEffectPool(mParticleEffect, 3, 3);
        }

        int x = 0;
        int y = 0;
        if (mIsLandscape) {
            // x lands 50 to 80 dp left of the right edge: with DpToPx(50)=150 and DpToPx(30)=90 on
            // a 1920-wide screen, x falls in (1680, 1770]. y is 90 px up from the bottom.
            x = Gdx.graphics.getWidth() - Utils.DpToPx(50.0f) - (int) (Math.random() * Utils.DpToPx(30));
            y = 0;
            if (mIsReplay) {
                y = mBalloonPositionY;
            }
            y = y + 90;

        } else {

            // Portrait places x 15 to 45 dp from the right edge and y at mBalloonPositionY plus up
            // to 8 dp.
            x = Gdx.graphics.getWidth() - Utils.DpToPx(15.0f) - (int) (Math.random() * Utils.DpToPx(30));
            final int yoffset = mBalloonPositionY;
            int d = (int) (Math.random() * Utils.DpToPx(8));
            y = (yoffset + d);

        }
        ParticleEffect effect = mParticleEffectPool.obtain();

        effect.setPosition(x, y);
        // onBegin fires before duration and tint are set and before the balloon joins a list.
        mStateListener.onBegin(pi.isSelf, pi.giftEvent);
        effect.setDuration(duration);
        // All three components must be non-negative to tint.
        if (R >= 0 && G >= 0 && B >= 0) {
            setParticleColor(effect, R, G, B);
        }
        pi.particle = effect;
        if (inForeground) {
            mForegroundParticleList.add(pi);
        } else {
            mNormalParticleList.add(pi);
        }
    }

    /**
     * Throws a star from the top corner on the given side: 2 m inside that wall, up to 8 m below
     * the top, moving inward at 10 to 36 m/s and down at 25 to 35 m/s.
     */
    public void addStar(boolean isLeft, boolean isSendBySelf) {
        if ((!mCanDraw) || (mIsForceClose)) { return;}

        // The cap runs before the lock is taken, so the check and the add are two separate
        // critical sections.
        box2dTotalLimitsLogic();

        synchronized(LibGdxView.class) {

            BodyDef BallBodydef = new BodyDef();
            BallBodydef.type = BodyDef.BodyType.DynamicBody;

            float thrownXRandom = (float) (Math.random() * 26) + 10;
            float thrownYRandom = -((float) (Math.random() * 10) + 25);
            float yRandomStart = (float) (Math.random() * 8);

            if (isLeft) {
                BallBodydef.linearVelocity.set(thrownXRandom, thrownYRandom);
                BallBodydef.position.set(new Vector2(-mOrthographicCamera.viewportWidth / 2 + 2, mOrthographicCamera.viewportHeight / 2 - yRandomStart));
            } else {
                BallBodydef.linearVelocity.set(-thrownXRandom, thrownYRandom);
                BallBodydef.position.set(new Vector2(mOrthographicCamera.viewportWidth / 2 - 2, mOrthographicCamera.viewportHeight / 2 - yRandomStart));
            }

            BalloonConfig ballinfo = new BalloonConfig();
            // Seven seconds of life; index 1002 draws star_self.png and 1001 star.png through
            // mStarTextureList[index - 1001].
            ballinfo.setMaxDuration(7.0f);
            ballinfo.setIndex(isSendBySelf ? 1002 : 1001);

            Body BallBody = mWorld.createBody(BallBodydef);
            BallBody.setUserData(ballinfo);
            BallBody.setFixedRotation(false);

            CircleShape shape = new CircleShape();
            // 1.15 m is about 34.5 px at 30 px per meter.
            shape.setRadius(1.15f);

            FixtureDef BallFixtureDef = new FixtureDef();
            BallFixtureDef.shape = shape;
            BallFixtureDef.density = 1.5f;
            BallFixtureDef.friction = 0.3f;
            BallFixtureDef.restitution = 0.38f;

            BallBody.createFixture(BallFixtureDef);
            // The fixture keeps its own copy of the shape, so the shape can be disposed right
            // after createFixture.
            shape.dispose();

            mBodyList.add(BallBody);

            // The first body after an empty list starts the sensor; removeBody stops it when the
            // list empties again.
            if (mBodyList.size() == 1) {
                mBox2DSensor.startListener();
                //物理传感器模块初始化完成，可以接受传感器
            }
        }
    }

    /**
     * Drops an icon keyed by id from above the top edge; duration is its lifetime in seconds,
     * compared with runtime summed from frame deltas.
     */
    public void addGift(int id, float duration) {

        if ((!mCanDraw) || (mIsForceClose)) {return; }

        box2dTotalLimitsLogic();

        synchronized(LibGdxView.class) {

            BodyDef BallBodydef = new BodyDef();
            BallBodydef.type = BodyDef.BodyType.DynamicBody;

            // The offset from center is up to 5/12 of the view width, so up to 15 m on a 36 m
            // view; the sign alternates between calls.
            float posXRandom = (float) (Math.random() * (mOrthographicCamera.viewportWidth / 2 * 5 / 6));
            if (!m_randomGiftLeft) {
                posXRandom = -posXRandom;
            }
            m_randomGiftLeft = !m_randomGiftLeft;

            // The parity of a random digit 0 to 9 picks the horizontal direction, five digits
            // each; horizontal speed is under 5 m/s and downward speed 0 to 40 m/s.
            float temp = ((float) (Math.random() * 10));
            int tempInt = (int) temp;
            float thrownXRandomTemp = tempInt % 2 == 0 ? -1 : 1;
            float thrownXRandom = thrownXRandomTemp * (((float) (Math.random() * 5)));
            float thrownYRandom = -((float) (Math.random() * 40));

            // Starts 2.5 m above the top edge, out of view.
            final float yStartPos = mOrthographicCamera.viewportHeight / 2 + 2.5f;
            BallBodydef.linearVelocity.set(thrownXRandom, thrownYRandom);
            BallBodydef.position.set(new Vector2(posXRandom, yStartPos));

            float scaleRandomFloat;
            // Digits 0 to 7 (about 80%) give the small scale, 8 and 9 the large; the same factor
            // sizes both the collision circle and the drawn sprite.
            final int scaleRandomNum = (int) ((float) (Math.random() * 10));

            if (scaleRandomNum < 8) {
                scaleRandomFloat = (float) (Math.random() * 0.1f) + 1.1f;// [1.1, 1.2]
            } else {
                scaleRandomFloat = (float) (Math.random() * 0.2f) + 1.5f;// [1.5, 1.7]
            }

            BalloonConfig ballinfo = new BalloonConfig();
            ballinfo.setMaxDuration(duration);
            ballinfo.setIndex(id);
            ballinfo.setRandomScale(scaleRandomFloat);

            Body BallBody = mWorld.createBody(BallBodydef);
            BallBody.setUserData(ballinfo);
            BallBody.setFixedRotation(false);

            CircleShape shape = new CircleShape();
            // For example a scale of 1.5 gives a radius of 1.605 m, about 48 px.
            shape.setRadius(1.07f * scaleRandomFloat);

            FixtureDef BallFixtureDef = new FixtureDef();
            BallFixtureDef.shape = shape;
            BallFixtureDef.density = 1.5f;
            BallFixtureDef.friction = 0.3f;
            BallFixtureDef.restitution = 0.38f;

            BallBody.createFixture(BallFixtureDef);
            shape.dispose();

            mBodyList.add(BallBody);

            final int bodySize = mBodyList.size();

            if (bodySize == 1) {
                mBox2DSensor.startListener();
            }
        }
    }

    /**
     * Gives every emitter one RGB tint; a fresh array per emitter keeps emitters from holding the
     * same array. libGDX reads the values as 0 to 1 color components.
     */
    void setParticleColor(ParticleEffect pf, float R, float G, float B) {
        Array<ParticleEmitter> emitters = pf.getEmitters();
        for (int i = 0, n = emitters.size; i < n; i++) {
            float colors[] = new float[3];
            colors[0] = R;
            colors[1] = G;
            colors[2] = B;
            emitters.get(i).getTint().setColors(colors);
        }
    }

    public void setStateListener(StateListener listener) {
        mStateListener = listener;
    }

    /**
     * State 0 draws and advances the effect, moving to 1 once it reports complete; on the next
     * call 1 becomes 2 and true is returned. A finished balloon is thus skipped one frame before
     * it is reported.
     */
    private boolean renderSingleParticle(ParticleInfo particleInfo) {
        boolean result = false;
        if (particleInfo.playState == 0) {  // playing
            float deltaTime = Gdx.graphics.getDeltaTime();
            particleInfo.particle.draw(mSpriteBatch, deltaTime);
            if (particleInfo.particle.isComplete()) {
                particleInfo.playState = 1;
            }//  播放结束
        } else if (particleInfo.playState == 1) {
            // playComplete: 播放完成
            particleInfo.playState = 2;
            result = true;
        }
        return result;
    }

    private void particleDataLogicGet() {
        // Drains the queue from the front under its lock, building each effect through AddParticle
        // and dropping null entries; an Add on another thread waits until the drain ends.
        synchronized (mPutRenderInfos) {
            int size = mPutRenderInfos.size();
            for (int i = 0; i < size; i++) {
                PutRenderInfo info = mPutRenderInfos.get(i);
                if (info != null) {
                    AddParticle(info.storePath, info.storeType, info.duration, info.R, info.G, info.B, info.isSendBySelf, info.isGiftEvent, info.isForeground);
                }
                mPutRenderInfos.remove(i);
                i--;
                size = mPutRenderInfos.size();
            }
        }
    }



    /**
     * Runs only while no batch and no star textures exist, and builds the batch, star textures,
     * meter-sized camera, world, three static walls and sensor in that order; the walls need the
     * camera's size.
     */
    private void initBox2D() {

        if (mSpriteBatch == null && mStarTextureList.size() == 0) {
            mSpriteBatch = new SpriteBatch();
            try {
                // A missing star file is skipped, leaving fewer slots in the list.
                if (Gdx.files.internal("giftdrop/star.png").exists()) {
                    mStarTextureList.add(new Texture(Gdx.files.internal("giftdrop/star.png")));
                }
                if (Gdx.files.internal("giftdrop/star_self.png").exists()) {
                    mStarTextureList.add(new Texture(Gdx.files.internal("giftdrop/star_self.png")));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            int width = Gdx.graphics.getWidth();
            int height = Gdx.graphics.getHeight();
            float camWidth = width / PXTM;
            float camHeight = height / PXTM;
            mOrthographicCamera = new OrthographicCamera(camWidth, camHeight);

            m_debugRenderer = new Box2DDebugRenderer();
            // Gravity of 90 m/s downward with sleeping enabled, so bodies at rest stop being
            // simulated until disturbed.
            mWorld = new World(new Vector2(0, -90), true);

            box2dAddground();    // for down wall
            box2dAddleftwall(); // for left  coningn star
            box2dAddrighttwall(); // for right coningn star

            mBox2DSensor = new Box2DSensor(mWorld, mContext);
        }
    }

    private void initBalloonParticleEffect() {
        if (mParticleEffect == null) {
            mParticleEffect = new ParticleEffect();

            // The 50 dp default applies only if no position was set before create.
            mBalloonPositionY = (mBalloonPositionY == 0) ? Utils.DpToPx(50) : mBalloonPositionY;

            try {
                String fileName = "heartballoon.p";
                if (Gdx.files.internal(fileName).exists()) {

                    mParticleEffect.load(Gdx.files.internal(fileName), Gdx.files.internal("balloon/1.png"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void setIsPortrait(boolean isPortrait) {
        // Does nothing until Box2D has been built.
        if (mBox2DSensor != null) {
            mBox2DSensor.setIsPortrait(isPortrait);
        }
    }

    /**
     * Static floor centered on the bottom edge; setAsBox takes half sizes, so it is twice the view
     * width long and 2/30 m, about 2 px, thick.
     */
    private void box2dAddground() {
        BodyDef groundBodyDef = new BodyDef();

        groundBodyDef.position.set(new Vector2(0, -mOrthographicCamera.viewportHeight / 2));

        Body groundBody = mWorld.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();

        groundBox.setAsBox(mOrthographicCamera.viewportWidth, 1 / PXTM);
        groundBody.createFixture(groundBox, 0.5f);
        groundBox.dispose();
    }

    /**
     * Left wall at x = -viewportWidth / 2, twice the view height tall; the right wall mirrors it.
     */
    private void box2dAddleftwall() {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(new Vector2(-mOrthographicCamera.viewportWidth / 2, 0));

        Body groundBody = mWorld.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        groundBox.setAsBox(1 / PXTM, mOrthographicCamera.viewportHeight);
        groundBody.createFixture(groundBox, 0.5f);
        groundBox.dispose();
    }

    private void box2dAddrighttwall() {
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(new Vector2(mOrthographicCamera.viewportWidth / 2, 0));

        Body groundBody = mWorld.createBody(groundBodyDef);
        PolygonShape groundBox = new PolygonShape();
        groundBox.setAsBox(1 / PXTM, mOrthographicCamera.viewportHeight);
        groundBody.createFixture(groundBox, 0.5f);
        groundBox.dispose();
    }

    /**
     * Removes the oldest body when more than 80 exist, before the caller adds one: at 81 one goes
     * and the new one makes 81 again, so the list peaks at 81.
     */
    private void box2dTotalLimitsLogic() {
        final int giftTotalSum = 80;
        synchronized(LibGdxView.class) {
            if (mBodyList.size() > giftTotalSum) {
                removeBody(0);
            }
        }
    }

    /**
     * Drains from the front with the same step-back pattern; the last removal stops the sensor.
     * The lock is reentrant, so callers already holding it, such as box2dRender and dispose, can
     * call this.
     */
    private void destroyAll() {
        synchronized(LibGdxView.class) {
            int size = mBodyList.size();
            for (int i = 0; i < size; i++) {
                removeBody(i);
                i--;
                size = mBodyList.size();
            }
        }
    }

    /**
     * Runs inside the batch and the class lock right after the world step. In a body's last 0.4 s
     * it fades and shrinks; once runtime reaches maxDuration it is removed instead of drawn.
     * Runtime is checked before it grows, so a body crosses its limit on one frame and is removed
     * on the next.
     */
    private void updateBox2d(float deltaTime) {
        for (int i = 0; i < mBodyList.size(); i++) {
            Body body = mBodyList.get(i);

            BalloonConfig config = (BalloonConfig) body.getUserData();
            float percent = 1.0f;
            float runtime = config.getRuntime();
            float maxDuration = config.getMaxDuration();
            // For a 7 s star the fade starts at 6.6 s; each frame lowers alpha by 0.02, about 0.48
            // over 24 frames at 60 fps.
            if (runtime >= (maxDuration - 0.4f)) {
                percent = decBalloonAlpha(i);
            }
            if (runtime >= maxDuration) {
                removeBody(i);
                i--;
            } else {
                config.setRuntime(runtime + deltaTime);
                // The body position offset by 1 m on each axis is mapped through Transform.mtp
                // with PXTM to the draw origin.
                Vector2 vector2 = Transform.mtp(body.getPosition().x + 1, body.getPosition().y + 1, new Vector2(2, 2), PXTM);
                int index = config.getIndex();
                Texture texture = null;
                float scale = 1.0f;
                // 0 to 999 are gift keys drawn at a 55 px half-size; others use the star list at
                // index - 1001 with 40. Indexes below 0 or equal to 1000 find no texture, and an
                // index past the star list throws inside the try, so such bodies fall unseen.
                if (index >= 0 && index < 1000) {
                    if (mGiftTextureMap != null) {
                        texture = mGiftTextureMap.get(index);
                    }
                    scale = 55.0f;
                } else {
                    try {
                        if (mGiftTextureMap != null && index >= 1001) {
                            texture = mStarTextureList.get(index - 1001);
                        }
                    } catch (Exception e) {

                    }
                    scale = 40.0f;
                }
                scale *= config.getRandomScale();
                // Gifts carry their random scale; LibGdxFragment.s_scale multiplies every sprite.
                scale *= LibGdxFragment.s_scale;

                if (texture != null) {
                    try {

                        // Alpha is 0.65 times the fade. The size shrinks with percent while the
                        // origin moves by (1 - percent) * scale, keeping the center fixed: at
                        // scale 40 and percent 0.5 the sprite is 40 px wide, offset 20 px, still
                        // centered at x + 40.
                        mSpriteBatch.setColor(new Color(1, 1, 1, 0.65f * percent));
                        mSpriteBatch.draw(texture, vector2.x + (1 - percent) * scale, vector2.y + (1 - percent) * scale, percent * scale * 2, percent * scale * 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Lowers the stored alpha by 0.02 and returns it; a result at or below 0 returns 0 without
     * storing, so the stored value stays at its last positive step.
     */
    private float decBalloonAlpha(int index) {
        final Body body = mBodyList.get(index);
        BalloonConfig balloonConfig = (BalloonConfig) body.getUserData();
        float percent = balloonConfig.getAlpha() - 0.02f;
        if (percent <= 0) {
            percent = 0.0f;
        } else {
            balloonConfig.setAlpha(percent);
        }
        return percent;
    }

    /**
     * Removes from the list and the world together; every caller holds the class lock. The sensor
     * stops only when this removal empties the list.
     */
    private void removeBody(int index) {
        final Body body = mBodyList.remove(index);
        mWorld.destroyBody(body);

        final int size = mBodyList.size();

        if (size == 0) {
            mBox2DSensor.stopListener();
        }
    }

    /**
     * Read on every frame in box2dRender.
     */
    public void box2dOpenDebugRenderer(boolean isOpenDebugRenderer) {
        m_isDebugRenderer = isOpenDebugRenderer;
    }


    /**
     * Gift files are listed on a minimum-priority thread, so the constructor returns without
     * waiting; each texture is then created on the render thread.
     */
    private void loadGiftResource() {
        Thread loadEffectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadResourceFromSDCard();
            }
        });
        loadEffectThread.setPriority(Thread.MIN_PRIORITY); // 更改优先权
        loadEffectThread.start();
    }





    /**
     * Maps each file whose name contains the prefix to the integer after its last occurrence:
     * xingmeng_gift_12 becomes key 12. A name with anything after the number, such as an
     * extension, fails Integer.valueOf and is logged and skipped.
     */
    private void loadResourceFromSDCard() {
        String toFolderPath = Environment.getExternalStorageDirectory().toString() + "/garbeto/Gifts";
        final File toFolder = new File(toFolderPath);

        // Without the folder the map stays empty and gift bodies are simulated but not drawn.
        if (false == toFolder.exists()) {
            MyLog.e(TAG, "loadFromSDCard failed");
        } else {
            final File[] files = toFolder.listFiles();

            // listFiles returns null when the folder cannot be read, which ends the loop at once.
            for (int i = 0; files != null && i < files.length; i++) {
                final File fi = files[i];
                int index;
                String fileName = fi.getName();

                final int giftItemPrefixLength = String.valueOf("xingmeng_gift_").length();

                if (fileName.contains("xingmeng_gift_")) {
                    try {
                        String splitOne = null;
                        splitOne = fileName.substring(fileName.lastIndexOf("xingmeng_gift_") + giftItemPrefixLength);
                        index = Integer.valueOf(splitOne);
                        MyLog.i(TAG, "图片 " + (i + 1) + " 路径 : " + fi.getAbsolutePath());

                        final long startTime = System.currentTimeMillis();
                        final int key = index;
                        // The map is written only inside this runnable on the render thread, the
                        // same thread that reads it in updateBox2d.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mGiftTextureMap.put(key, new Texture(Gdx.files.absolute(fi.getAbsolutePath())));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                        // Measures only the posting of the runnable, not the texture creation,
                        // which happens later.
                        final long endTime = System.currentTimeMillis();
                        final long useTime = endTime - startTime;
                        MyLog.i(TAG, "放入哈希表耗时: " + useTime + " ms");

                    } catch (Exception ex) {
                        MyLog.i(TAG, "异常 = " + ex.toString());
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
