/*
 * Keeps one shared controller for a DanmakuFlameMaster view that shows right-to-left scrolling
 * comments. One of the three init methods must run first. It binds the view, builds a
 * DanmakuContext with line limits, overlap rules, speed, text scale and cache stuffer, and
 * prepares the view with a parser that yields no danmaku, so the view shows only what the add
 * methods push. Each add method creates a scrolling danmaku stamped with the view's time and sizes
 * its text from display density. setEnable gates adding and hides or shows the view; release frees
 * the view and drops the shared instance.
 */
package com.youku.laifeng.module.imareawidget.common.danmu.deprecated;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import com.youku.laifeng.baseutil.utils.MyLog;

import java.io.InputStream;
import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;

public class DanmuHelper {

    private static final String Tag = "DanmuHelper";
    private IDanmakuView iDanmakuView;
    private DanmakuContext danmakuContext;
    private BaseDanmakuParser mParser;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built helper to
     * other threads.
     */
    private volatile static DanmuHelper instanse = null;
    /**
     * When false, every add method returns without creating a danmaku; a new instance starts at
     * true.
     */
    private boolean isEnable = true;

    /**
     * Creates the instance lazily; after release clears it, the next call builds a new helper with
     * fresh state.
     */
    public static DanmuHelper getInstance() {
        if (instanse == null) {
            synchronized (DanmuHelper.class) {
                if (instanse == null) {
                    instanse = new DanmuHelper();
                }
            }
        }
        return instanse;
    }

    /**
     * Full-screen settings: up to five scrolling lines, scale 1.6 and the rounded-background
     * stuffer. Calling any init again replaces the view, context and parser this helper holds.
     */
    public void initDanmu(IDanmakuView danmukuView) {
        iDanmakuView = danmukuView;
        danmakuContext = DanmakuContext.create();
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        // Duplicate merging is off, so repeated identical comments each appear.
        danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 2)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(2)
                .setScaleTextSize(1.6f)
                .setCacheStuffer(new BackgroundCacheStuffer(), mCacheStufferAdapter)  // 绘制背景使用BackgroundCacheStuffer
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        // With a null view only the context is built and mParser stays unset; the add methods then
        // return at their view check before touching mParser.
        if (iDanmakuView != null) {
            mParser = createParser(null);

            iDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {
                    MyLog.i(Tag, "drawingFinished");
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                    MyLog.i(Tag, "danmakuShown");
                }

                @Override
                public void prepared() {
                    // Playback starts when the view reports it is prepared, so callers of this
                    // init need no separate start call.
                    iDanmakuView.start();
                }
            });
            iDanmakuView.prepare(mParser, danmakuContext);
            iDanmakuView.showFPS(false);
            iDanmakuView.enableDanmakuDrawingCache(false);
        }
    }

    /**
     * Live-room variant: a single scrolling line, overlap flag false instead of true, scale 1.2,
     * and the plain SpannedCacheStuffer, so spans with images render without the rounded
     * background.
     */
    public void initLiveDanmu(IDanmakuView danmukuView) {
        iDanmakuView = danmukuView;
        danmakuContext = DanmakuContext.create();
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 1); // 滚动弹幕最大显示1行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, false);
        danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 2)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(2)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter) // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        if (iDanmakuView != null) {
            mParser = createParser(null);

            iDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    iDanmakuView.start();
                }
            });
            iDanmakuView.prepare(mParser, danmakuContext);
            iDanmakuView.showFPS(false);
            iDanmakuView.enableDanmakuDrawingCache(false);
        }
    }


    // 可灵活配置行数、覆盖、滚动速度等设置
    public void initDanmu(IDanmakuView danmukuView,
                          HashMap<Integer, Integer> linePair,
                          HashMap<Integer, Boolean> overlappingEnablePair,
                          float speed, float textSize,
                          DrawHandler.Callback callback) {
        // Caller-configured variant: line limits, overlap map, speed factor and text scale come
        // from the arguments.
        iDanmakuView = danmukuView;
        danmakuContext = DanmakuContext.create();

        danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 2)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(speed)
                .setScaleTextSize(textSize)
                .setCacheStuffer(new BackgroundCacheStuffer(), mCacheStufferAdapter)  // 绘制背景使用BackgroundCacheStuffer
                .setMaximumLines(linePair)
                .preventOverlapping(overlappingEnablePair);

        if (iDanmakuView != null) {
            mParser = createParser(null);

            // The built-in callback that starts playback on prepared is not installed here, so the
            // caller's callback must start the view itself.
            iDanmakuView.setCallback(callback);
            iDanmakuView.prepare(mParser, danmakuContext);
            // Unlike the other two inits, this one shows the frame-rate counter and turns the
            // drawing cache on.
            iDanmakuView.showFPS(true);
            iDanmakuView.enableDanmakuDrawingCache(true);
        }
    }


    /**
     * Queues plain text at the view's current time; BackgroundCacheStuffer reads isGuest and skips
     * the background for guests. Must follow an init, since danmakuContext is dereferenced before
     * any null check.
     */
    public void  addDanmuText(String str, int textColor, int textSizeScle, boolean isGuest){
        if(isEnable){
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (danmaku == null || iDanmakuView == null) {
                return;
            }
            danmaku.text = str;
            danmaku.isGuest = isGuest;
            danmaku.priority = 1;
            danmaku.time = iDanmakuView.getCurrentTime();
            // Text size scales with density minus 0.6: at density 3.0 and textSizeScle 1 it is
            // 14.5 × 2.4 = 34.8; at density 2.0 it is 14.5 × 1.4 = 20.3. A textSizeScle of 0 gives
            // size 0.
            danmaku.textSize = textSizeScle * 14.5f * (mParser.getDisplayer().getDensity() - 0.6f);
            danmaku.textColor = textColor;
            danmaku.textShadowColor = Color.BLACK;
            iDanmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * Variant with a border color and padding 5, flagged live, with a dark gray shadow in place of
     * black.
     */
    public void  addDanmuTextWithBorder(String str, int textColor, int borderColor, int textSizeScle){
        if(isEnable){
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (danmaku == null || iDanmakuView == null) {
                return;
            }
            danmaku.text = str;
            danmaku.padding = 5;
            danmaku.priority = 1;
            danmaku.isLive = true;
            // Scheduled 500 after the view's current time rather than at it, so it enters later
            // than the plain variants.
            danmaku.time = iDanmakuView.getCurrentTime() + 500;
            danmaku.textSize = textSizeScle * 14.5f * (mParser.getDisplayer().getDensity() - 0.6f);
            danmaku.textColor = textColor;
            danmaku.textShadowColor = Color.DKGRAY;
            danmaku.borderColor = borderColor;
            iDanmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * Same as addDanmuText, but the builder's spans are kept as the danmaku text for mixed text
     * and images.
     */
    public void  addDanmuSpannable(SpannableStringBuilder spannable, int textColor, int textSizeScle, boolean isGuest){
        if(isEnable) {
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (danmaku == null || iDanmakuView == null) {
                return;
            }
            danmaku.text = spannable;
            danmaku.isGuest = isGuest;
            danmaku.priority = 1;
            danmaku.time = iDanmakuView.getCurrentTime();
            danmaku.textSize = textSizeScle * 14.5f * (mParser.getDisplayer().getDensity() - 0.6f);
            danmaku.textColor = textColor;
            danmaku.textShadowColor = Color.BLACK;
            iDanmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * Shortest form: white text at scale 1, with no guest flag or shadow set and the same 500
     * offset as the bordered variant.
     */
    public void  addDanmuSpannable(SpannableStringBuilder spannable){
        if(isEnable) {
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (danmaku == null || iDanmakuView == null) {
                return;
            }
            danmaku.text = spannable;
            danmaku.textColor = Color.WHITE;
            danmaku.priority = 1;
            danmaku.time = iDanmakuView.getCurrentTime()+500;
            danmaku.textSize = (14.5f * (mParser.getDisplayer().getDensity() - 0.6f));
            iDanmakuView.addDanmaku(danmaku);
        }
    }


    /**
     * 缓存和绘制的适配器
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        // Both proxy hooks are empty, so no per-danmaku preparation or cleanup is added. The field
        // is set when the helper is constructed, before any init passes it to setCacheStuffer.
        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
        }
    };

    /**
     * Releases the view and clears the shared instance; adds must not be called on this helper
     * afterwards, because danmakuContext is now null.
     */
    public void release() {
        if (iDanmakuView != null) {
            iDanmakuView.release();
        }
        danmakuContext = null;
        mParser = null;
        instanse = null;
    }

    public void resume() {
        if (iDanmakuView != null) {
            iDanmakuView.resume();
        }
    }

    public void pause() {
        if (iDanmakuView != null) {
            iDanmakuView.pause();
        }
    }

    /**
     * A null stream gives a parser whose parse returns an empty Danmakus; all three init methods
     * pass null, so the view starts empty.
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        // For a real stream, data goes through the library's BILI-tagged loader and is handed to
        // BiliDanmukuParser.
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        // A load failure is only printed; the parser is still built from whatever data source the
        // loader holds.
        try {
            loader.load(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }


    /**
     * Disabling clears danmaku already on screen and hides the view. Enabling only shows it again,
     * so cleared danmaku do not return and only new ones appear. The flag is stored even without a
     * view.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
        if (iDanmakuView != null) {
            if (!isEnable) {
                iDanmakuView.clearDanmakusOnScreen();
                iDanmakuView.hide();
            } else {
                iDanmakuView.show();
            }
        }

    }


}
