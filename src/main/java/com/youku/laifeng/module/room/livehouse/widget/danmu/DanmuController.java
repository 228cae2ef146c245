/*
 * Runs a two-lane scrolling text overlay. Callers queue text with addDanmuCacheToPath. A
 * background thread wakes every 50 ms, picks a lane with getBestDanmuPathIndex, and turns each
 * queued entry into a DanMuData placed at that lane's y and at the stored x. getDanmuPath exposes
 * the lanes; leftMove shifts an item and draw paints it. initDanmuPaths should run first, because
 * otherwise the lanes have zero height and position; changeDanmuPaths re-lays them out when the
 * size changes. mCacheLock guards the queue and mDataLock the lane lists, and when both are held,
 * mCacheLock is taken first.
 */
package com.youku.laifeng.module.room.livehouse.widget.danmu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.module.room.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DanmuController {

    public final static int DANMU_NUM_MAX = 50;

    private final static int DANMU_PATH_NUM = 2;

    public static final float XMOVE = 4f;

    private static final int offSet = Utils.DpToPx(1);

    /**
     * These are static, so every controller and item shares one paint and one set of rectangles;
     * each draw call overwrites their size, color, alpha and shadow.
     */
    private static TextPaint mTextPaint = new TextPaint();
    private static Paint mBitmapPaint = new Paint();

    private static RectF mTextRect = new RectF();
    private static Rect mSrcRect = new Rect();
    private static RectF mDestRect = new RectF();

    public int DANMU_COUNT = 0;

    private List<DanmuDataCache> mDanmuCacheList = new ArrayList<>();
    private List<DanmuPath> mDanmuPathList = new ArrayList<>();
    private List<DanMuData> mDanmuDataList = new ArrayList<>();

    private GetDanmuCacheThread mGetDanmuCacheThread;

    private float mWidth;
    private float mHeight;

    private Object mCacheLock = new Object();
    public Object mDataLock = new Object();

    private int mDanmuAlpha = 255;

    static {
        mBitmapPaint.setAntiAlias(true);
        mTextPaint.setAntiAlias(true);
    }

    public DanmuController() {

        for (int i = 0; i < DANMU_PATH_NUM; i++) {//这里是至多允许的路线数
            mDanmuPathList.add(new DanmuPath());
        }

        mGetDanmuCacheThread = new GetDanmuCacheThread(this);

        mGetDanmuCacheThread.start();
    }

    public void addDanmuCacheToPath(String innerText, float innerWidth, int danmuType) {
        // The count check runs outside the lock; once DANMU_COUNT reaches DANMU_NUM_MAX (50),
        // entries are dropped without notice. innerWidth later becomes the item's starting x, so
        // passing the screen width starts it at the right edge.
        if (DANMU_COUNT >= DANMU_NUM_MAX) {
            return;
        } else {
            synchronized (mCacheLock) {

                DANMU_COUNT++;//弹幕数量加1

                mDanmuCacheList.add(new DanmuDataCache(innerText, innerWidth, danmuType));
            }
        }
    }

    /**
     * Sums item counts over both lanes without taking mDataLock.
     */
    public int getDanmuDataCount() {
        int count = 0;
        for (DanmuPath danmuPath : mDanmuPathList) {
            count += danmuPath.danmuDataList.size();
        }
        return count;
    }

    public int getDanmuAlpha() {
        return mDanmuAlpha;
    }

    public void initDanmuPaths(float screenWidth, float screenHeight) {

        this.mWidth = screenWidth;
        this.mHeight = screenHeight;

        int size = mDanmuPathList.size();

        for (int i = 0; i < size; i++) {
            DanmuPath danmuPath = mDanmuPathList.get(i);

            // Each lane is half the screen height, with its y shifted by 1dp: for a 400px-high
            // screen, lane 0 starts at 1dp and lane 1 at 200px plus 1dp.
            float pathHeight = screenHeight / 2f;
            danmuPath.pathHeight = pathHeight;

            float yStartPosition = i * pathHeight + offSet;
            danmuPath.yStartPosition = yStartPosition;
        }
    }

    /**
     * 改变弹幕路径的状态
     */
    public void changeDanmuPaths(float screenWidth, float screenHeight) {



        this.mWidth = screenWidth;
        this.mHeight = screenHeight;

        int size = mDanmuPathList.size();

        for (int i = 0; i < size; i++) {

            DanmuPath danmuPath = mDanmuPathList.get(i);

            float pathHeight = screenHeight / 2f;
            danmuPath.pathHeight = pathHeight;
            float yStartPosition = i * pathHeight + offSet;
            danmuPath.yStartPosition = yStartPosition;

            // Items already in the lane take the new height and y but keep their x, so they carry
            // on from where they were.
            synchronized (mDataLock) {
                for (int j = 0; j < danmuPath.danmuDataList.size(); j++) {

                    DanMuData danMuData = danmuPath.danmuDataList.get(j);
                    danMuData.height = pathHeight;
                    danMuData.yStartPosition = yStartPosition;
                }
            }
        }

        synchronized (mCacheLock) {
            for (int i = 0; i < mDanmuCacheList.size(); i++) {
                DanmuDataCache danmuDataCache = mDanmuCacheList.get(i);
                // Queued entries get the new width as their starting x, so they enter from the new
                // right edge.
                danmuDataCache.danmuWidth = mWidth;
            }
        }
    }

    public List<DanmuPath> getDanmuPath() {
        return mDanmuPathList;
    }

    public void stopGetThread() {
        if (mGetDanmuCacheThread != null) {
            // The flag is volatile; the loop checks it only after its current sleep and pass, so
            // the thread ends up to about 50 ms plus one pass later.
            mGetDanmuCacheThread.runFlag = false;
        }
    }

    public static class DanmuDataCache {
        public String danmuInfo;
        public float danmuWidth;
        public int danmuType;

        public DanmuDataCache(String danmuInfo, int danmuType) {
            this.danmuInfo = danmuInfo;
            this.danmuType = danmuType;
        }

        public DanmuDataCache(String danmuInfo, float danmuWidth, int danmuType) {
            this.danmuWidth = danmuWidth;
            this.danmuInfo = danmuInfo;
            this.danmuType = danmuType;
        }
    }

    /**
     * One horizontal lane; its danmuDataList is read and changed under mDataLock in this class.
     */
    public static class DanmuPath {
        public float pathHeight;
        public float yStartPosition;

        public List<DanMuData> danmuDataList = new ArrayList<>();
    }

    public static class DanMuData {

        private static final float BASE_ACCELERATE = 1f;

        public float xStartPosition;
        public float yStartPosition;

        public float width;
        public float height;

        public float accelerate = BASE_ACCELERATE;

        public WeakReference<DanmuController> danmuController;

        public int type;

        public String[] danmuObject;

        public DanMuData(float width, float height, float xStartPosition, float yStartPosition, String[] danObject, int type, DanmuController mDanmuController) {
            this.width = width;
            this.height = height;
            this.xStartPosition = xStartPosition;
            this.yStartPosition = yStartPosition;
            // Sets the speed factor to 0.6, so leftMove(4) shifts an item 2.4px to the left.
            this.accelerate = BASE_ACCELERATE - 0.4f;
            this.type = type;
            this.danmuObject = danObject;
            this.danmuController = new WeakReference<>(mDanmuController);
        }

        /**
         * The placing thread passes a width of -1; draw replaces it with the real measured width.
         */
        public static DanMuData dataFactory(float width, float height, float xStartPosition, float yStartPosition, String innerText, int type, DanmuController mDanmuController) {

            String[] split = BarrayContentTextHelper.getBarrayContentSplitArray(innerText);

            DanMuData danMuData = new DanMuData(width, height, xStartPosition, yStartPosition, split, type, mDanmuController);

            return danMuData;
        }

        public void leftMove(float move) {
            xStartPosition = xStartPosition - accelerate * move;
        }

        /**
         * Reads danmuObject[0] and [1], so the split array needs at least two entries. Types 0 and
         * 1 draw the first part in their own color, and other types skip it. The second part is
         * drawn in white right after it, and width becomes the total drawn width, which lane
         * choice uses as the item's right edge.
         */
        public void draw(Canvas canvas) {

            float w = 0;

            if (type == 0) {
                w += drawText(canvas, danmuObject[0], R.color.lf_color_f2ea6e, w, Utils.DpToPx(15));
            } else if (type == 1){
                w += drawText(canvas, danmuObject[0], R.color.lf_color_9f8afb, w, Utils.DpToPx(15));
            }

            w += drawText(canvas, danmuObject[1], R.color.lf_color_white, w, Utils.DpToPx(15));
            this.width = w;
        }


        /**
         * Returns the measured width, or 0 for empty text without drawing anything; fontSize
         * arrives already in px.
         */
        private float drawText(Canvas c, String txt, int colorRes, float w,
                int fontSize) {
            float ll = 0;
            if (!TextUtils.isEmpty(txt)) {
                mTextPaint.setTextSize(fontSize);
                mTextPaint.setColor(
                        LFBaseWidget.getApplicationContext().getResources().getColor(colorRes));
                ll = mTextPaint.measureText(txt);
                mTextRect.set(xStartPosition + w, yStartPosition - offSet, xStartPosition + w + ll,
                        yStartPosition - offSet + height);
                Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
                // Centers the glyph box in the lane: a 200px lane with metrics top -40 and bottom
                // 10 gives a baseline of rect top + (200 - 10 - 40)/2 + 40 = rect top + 115.
                final float baseline = mTextRect.top + (mTextRect.bottom - mTextRect.top
                        - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

                drawStrokeTextShadow(txt, c, mTextPaint, xStartPosition + w, baseline, colorRes);
            }
            return ll;
        }

        public void drawStrokeTextShadow(String strMsg, Canvas c, Paint _textpaint, float setx,
                float sety, int fg) {
            _textpaint.setColor(LFBaseWidget.getApplicationContext().getResources().getColor(fg));
            _textpaint.setAlpha(danmuController.get().getDanmuAlpha());

            float scale = 2;
            // Shadow radius and x and y offsets are all 2px with a fixed color; alpha comes from
            // the owning controller, which starts at 255.
            _textpaint.setShadowLayer(scale, scale, scale, Color.parseColor("#C8070002"));
            c.drawText(strMsg, setx, sety, mTextPaint);
        }
    }

    /**
     * 为路线安排一条线程用于加载并创建弹幕数据
     */
    private class GetDanmuCacheThread extends Thread {

        private volatile boolean runFlag = true;
        private WeakReference<DanmuController> mController;

        public GetDanmuCacheThread(DanmuController danmuController) {
            mController = new WeakReference<>(danmuController);
        }

        @Override
        public void run() {
            // An InterruptedException is only printed, so interrupting the thread does not stop
            // it; only runFlag does.
            while (runFlag) {
                try {
                    sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The whole queue pass holds mCacheLock, so addDanmuCacheToPath and
                // changeDanmuPaths wait until it ends.
                synchronized (mCacheLock) {
                    for (int i = 0; i < mDanmuCacheList.size(); i++) {

                        DanmuDataCache danmuDataCache = mDanmuCacheList.get(i);

                        int danMuPathIndex = getBestDanmuPathIndex();
                        // When no lane is free (-1), the entry stays queued and is retried on the
                        // next pass.
                        if (danMuPathIndex >= 0) {

                            float yStartLocation = mDanmuPathList.get(danMuPathIndex).yStartPosition;

                            float height = mDanmuPathList.get(danMuPathIndex).pathHeight;

                            synchronized (mDataLock) {
                                // The queued width becomes xStartPosition and width is -1, so a
                                // new item's right edge is its start x minus 1 until it is drawn.
                                mDanmuPathList.get(danMuPathIndex).danmuDataList.add(DanMuData.dataFactory(-1, height, danmuDataCache.danmuWidth, yStartLocation, danmuDataCache.danmuInfo, danmuDataCache.danmuType, mController.get()));
                            }

                            mDanmuCacheList.remove(i);
                            // Steps back after the removal so the entry that shifted into slot i
                            // is not skipped.
                            i--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks a lane for the next item or returns -1. The first empty lane found wins at once.
     * Otherwise a lane's rightmost item edge must lie more than 100dp left of the best value so
     * far, which starts at mWidth and drops to each chosen edge. With mWidth 1080 and 100dp =
     * 300px: lane 0 has edge 700, which is below 780, so it is picked and the bar drops to 700;
     * lane 1 has edge 500, which is not below 400, so lane 0 is returned.
     */
    private int getBestDanmuPathIndex() {

        float minDistance = mWidth;

        int index = -1;

        synchronized (mDataLock) {

            for (int i = 0; i < mDanmuPathList.size(); i++) {

                DanmuPath danmuPath = mDanmuPathList.get(i);

                if (danmuPath.danmuDataList.size() == 0) {
                    index = i;
                    return index;
                }
            }
        }

        for (int i = 0; i < mDanmuPathList.size(); i++) {

            DanmuPath danmuPath = mDanmuPathList.get(i);

            synchronized (mDataLock) {

                float largestDIs = 0;

                for (int j = 0; j < danmuPath.danmuDataList.size(); j++) {

                    DanMuData danMuData = danmuPath.danmuDataList.get(j);

                    //需要计算出当前弹幕的边缘
                    float danMuRight = danMuData.xStartPosition + danMuData.width;

                    largestDIs = largestDIs < danMuRight ? danMuRight : largestDIs;
                }

                //最右边缘距离当前最小值至少留出100dp
                if (largestDIs < minDistance - Utils.DpToPx(100)) {
                    minDistance = largestDIs;
                    index = i;
                }
            }
        }
        return index;
    }
}
