/*
 * Shows a Lottie-animated pop-up layer whose animation files arrive through a resource prefetch,
 * and lays out a close button and tap areas over it. The host calls a() to bind the request and
 * look up the config item, then prepareContent() to request the resource, with this view as the
 * listener. onResourceGet() matches the returned resource by file name and runs updateView() on
 * the main thread, which builds the view tree and schedules timed auto-transition and auto-close
 * messages. These messages go through a main-looper handler that FC() clears, so nothing queued
 * runs after teardown.
 */
package com.youku.poplayer.view.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.youku.octopus.prefetch.PrefetchManager;
import com.youku.octopus.prefetch.PrefetchListener;
import com.youku.octopus.prefetch.PrefetchResult;
import com.youku.poplayer.R;
import com.youku.poplayer.util.DimenUtils;
import com.youku.poplayer.util.PopLayerTracker;
import com.youku.poplayer.util.EventReporter;
import com.youku.poplayer.util.AppUtils;
import com.youku.poplayer.util.CloseRecordStore;
import com.youku.poplayer.util.PopLayerLog;
import com.youku.poplayer.model.LayerState;
import com.youku.poplayer.xspace.XspaceConfigBaseItem;
import com.youku.poplayer.xspace.XspaceConfigBaseItem.MaterialInfo.CustomEvent;
import com.youku.poplayer.xspace.YoukuPoplayerXspaceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;

import org.json.JSONObject;

/**
 * Subclasses supply the layout, the material binding and the coordinates of the close and
 * transition areas; this class handles loading, event wiring, timers and teardown.
 */
public abstract class CustomBaseView extends PopLayerBaseView<View, HuDongPopRequest> implements PrefetchListener{

    /**
     * Stays "-1" until a() finds a non-empty entity id on the request, so tracking calls made
     * before that report "-1".
     */
    public String entityId = "-1";
    /**
     * Static, so it applies to every instance: when true, each transition area gets a
     * semi-transparent black fill that makes its bounds visible.
     */
    public static boolean showDimBackground = false; // 打开后，透明背景可见
    
    public Context mContext;
    public XspaceConfigBaseItem currentItem;
    public LayerState layerState = new LayerState();
    public int x;
    public int y;
    public String mFileName;
    /**
     * Set by onResourceGet() and kept across callbacks, so a later callback without a matching key
     * still reuses an earlier match.
     */
    public PrefetchResult.PrefetchResource prefetchResource;
    /**
     * Width in pixels of the last transition area added, read after computeX/computeY so it
     * reflects any change they made to the params.
     */
    public int customWidth;
    
    /**
     * Runs on the main thread, so delayed auto-close and auto-transition work can touch views
     * directly; FC() clears and nulls it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(null == msg){
                return;
            }
            switch (msg.what) {
                // Auto-close, queued by scheduleAutoClose().
                case 0:
                    PopLayerTracker.getInstance().trackClose(entityId, "auto");
                    close();
                    break;
                // Auto-transition, queued by scheduleAutoTransition(); String.valueOf turns a null
                // URI into the text "null".
                case 1:
                    navToUri(mContext,String.valueOf(msg.obj));
                    break;
            }
        }
    };
    
    /**
     * Together these undo a bottom shift in onLayout(): lastOffset is the last positive shift
     * applied, and offsetPending marks that a shift was just undone.
     */
    private int lastOffset = 0;
    private boolean offsetPending = false;
    
    public CustomBaseView(Context context) {
        super(context);
    }
    
    /**
     * Hides the layer until updateView() attaches content. With an empty entity id it returns
     * early, leaving entityId at "-1" and currentItem unset, so prepareContent() later does
     * nothing. currentItem is only replaced when the item and its materialInfo are both present.
     */
    @Override
    public void a(Context context, HuDongPopRequest bmN) {
        this.mContext =context;
        if(bmN != null){
            setVisibility(View.INVISIBLE);
            String cachedEntityId = bmN.getConfigItem().entityId;
            if(TextUtils.isEmpty(cachedEntityId)){
                return;
            }
            entityId = cachedEntityId;
            XspaceConfigBaseItem xspaceConfigBaseItem = YoukuPoplayerXspaceManager.getInstance().getItem(entityId);
            if(xspaceConfigBaseItem != null && xspaceConfigBaseItem.materialInfo != null){
                currentItem = xspaceConfigBaseItem;
            }
        }
    }
    
    /**
     * Builds and attaches the whole layer once the animation directory is known. If the animation
     * fails to load, it stops before prepareRequest(), so nothing is shown and no show is
     * recorded. Any exception is only logged, so a partly built tree is never attached.
     */
    private void updateView(Context context, HuDongPopRequest bmN, XspaceConfigBaseItem currentItem, String downLoadResPath){
        try{
            LayoutInflater inflater = LayoutInflater.from(context);
            RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(getLayerResources(),null);
            LottieAnimationView lottieAnimationView = (LottieAnimationView) relativeLayout.findViewById(R.id.lottieAnimationView);
            RelativeLayout customViewGroup = (RelativeLayout) relativeLayout.findViewById(R.id.customViewGroup);
            View closeView = relativeLayout.findViewById(R.id.closeView);
            // The animation must load first; every later step assumes a playing animation.
            boolean animationSuccess = loadAnimation(lottieAnimationView,downLoadResPath, currentItem.materialInfo.formatMaterialValue.loop);
            String entityId = bmN.getConfigItem().entityId;
            if(!animationSuccess){
                PopLayerLog.e("**CustomBaseView.updateView.animationSuccess.false**");
                PopLayerTracker.trackAnimationFail(entityId);
                return;
            }
            // 待播放动画资源已经准备好
            prepareRequest(bmN);
            // Each event builds its own view: "close" places the close button and "transition"
            // adds a tap area; other types and null entries are skipped.
            if(currentItem.materialInfo != null && currentItem.materialInfo.formatMaterialValue != null
                    && currentItem.materialInfo.formatMaterialValue.customEventList != null){
                for(CustomEvent customEvent : currentItem.materialInfo.formatMaterialValue.customEventList){
                    if(customEvent == null){
                        continue;
                    }
                    long startTime = System.currentTimeMillis();
                    if("close".equals(customEvent.eventType)){
                        positionCloseView(context,relativeLayout,closeView,customEvent);
                        long endTime = System.currentTimeMillis();
                        PopLayerLog.i("CustomBaseView.createCloseViewTime." + (endTime - startTime));
                    } else if("transition".equals(customEvent.eventType)){
                        addTransitionView(context,customViewGroup,customEvent);
                        long endTime = System.currentTimeMillis();
                        PopLayerLog.i("CustomBaseView.createCustomTime." + (endTime - startTime));
                    }
                }
            }
            // Material is bound after the event views exist, so subclasses can see the finished
            // tree.
            bindMaterial(relativeLayout,currentItem);
            // The root is kept in bmM so onLayout(), Fz(), FA() and FC() can find the animation,
            // close view and tap areas again by id.
            this.bmM = relativeLayout;
            this.addView(bmM, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setPenetrateAlpha(255);
            FB();

            // Shows are recorded unless timesType is "closeOver".
            if(!"closeOver".equals(currentItem.formatBizExtProperty.timesType)){
                CloseRecordStore.recordShow(bmN.getConfigItem().uuid);
                CloseRecordStore.recordShowTime(((HuDongPopRequest)this.bmN).getConfigItem().uuid);
            }
            // With equal delays the transition message is queued first, so it is handled before
            // the close message.
            scheduleAutoTransition(currentItem);
            scheduleAutoClose(currentItem);
            EventReporter.report(true,entityId,"");
        }catch(Exception e){
            PopLayerLog.exception("CustomBaseView.updateView.error." + this.entityId, e);
        }

    }

    /**
     * Returns true only when it started a new playback. It returns false if the view is already
     * animating, if no data.json exists, or if reading or parsing fails. The file is looked up at
     * animationDir/data.json first, then in subdirectories in listing order; the first one holding
     * data.json wins.
     */
    public boolean loadAnimation(LottieAnimationView lottieAnimationView, String animationDir, boolean loop){
        try{
            File lottieFile = new File(animationDir + "/data.json");
            PopLayerLog.i("updateAnimationView");
            if(!lottieAnimationView.isAnimating()){ // 没有正在执行的动画
                long loadAnimationJsonFileTime = System.currentTimeMillis();
                StringBuilder jsonFileString = new StringBuilder();
                try{
                    // Supports zips that unpack into one extra folder level, for example
                    // animationDir/pack/data.json.
                    if(!lottieFile.exists()){
                        File dir = new File(animationDir);
                        for(File file : dir.listFiles()){
                            if(file.isDirectory()) {
                                lottieFile = new File(animationDir + File.separator + file.getName()+"/data.json");
                                if(lottieFile.exists()){ // 这里对找到的第一个文件进行了strict, 也可以调整为宽松模式，只要有file就可以了
                                    break;
                                }
                            }
                        }
                    }
                    // Also false when no subdirectory had data.json, since lottieFile then points
                    // at the last path tried.
                    if(!lottieFile.exists()){
                        PopLayerLog.e("**CustomBaseView.updateView.lottieFile.!exists**");
                        return false;
                    }
                    BufferedReader bf = new BufferedReader(new FileReader(lottieFile));
                    String line ;
                    while ((line = bf.readLine()) != null) {
                        jsonFileString.append(line);
                    }
                    bf.close();
                }catch(Exception e){
                    PopLayerLog.exception("updateAnimationView.data.json.fail",e);
                    return false;
                }
                // Lines are joined with no separator, which is enough for JSON.
                lottieAnimationView.setAnimation(new JSONObject(jsonFileString.toString()));
                long loadAnimationJsonFileEndTime = System.currentTimeMillis();
                PopLayerLog.i("CustomBaseView.loadAnimationJsonFileTime." + (loadAnimationJsonFileEndTime - loadAnimationJsonFileTime));
                // 图片
                String file = lottieFile.getParentFile().getAbsolutePath();
                // Images are read from an "images" folder beside the chosen data.json; a bitmap
                // that fails to load is returned as null and the failure is logged.
                lottieAnimationView.setImageAssetDelegate((new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        Bitmap bitmap = null;
                        try {
                            long startLoadAnimationImageTime = System.currentTimeMillis();
                            FileInputStream is = new FileInputStream(file + "/images/" +asset.getFileName());
                            bitmap=BitmapFactory.decodeStream(is);
                            long loadAnimationImageTime = System.currentTimeMillis() - startLoadAnimationImageTime;
                            PopLayerLog.i("CustomBaseView.startLoadAnimationImageTime." + loadAnimationImageTime);
                            is.close();
                        } catch (Exception e) {
                            PopLayerLog.exception("updateAnimationView.image.fail" + asset.getFileName(),e);
                            bitmap = null;
                        }
                        return bitmap;
                    }
                }));
                // Loop comes from the material config; playback starts here and is resumed in Fz()
                // when the view is added again.
                lottieAnimationView.useHardwareAcceleration(true);
                lottieAnimationView.loop(loop);
                lottieAnimationView.playAnimation();
                return true;
            }
        }catch(Exception e){
            PopLayerLog.exception("updateAnimationView.last",e);
            return false;
        }
        return false;
    }
    /**
     * Sizes are converted from dp to px. An existing size is only overwritten when both values are
     * positive, so a zero or negative config keeps the layout's own size. A tap on the button
     * records a "click" close.
     */
    public void positionCloseView(Context context,RelativeLayout relativeLayout,View closeView,CustomEvent customEvent){
        int calculateWidth = DimenUtils.dp2px(getContext(),customEvent.width
        );
        int calculateHeight = DimenUtils.dp2px(getContext(),customEvent.height);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
        if(layoutParams == null){
            layoutParams = new RelativeLayout.LayoutParams(calculateWidth,calculateHeight);
        } else {
            if(calculateWidth > 0 && calculateHeight > 0) {
                layoutParams.width = calculateWidth;
                layoutParams.height = calculateHeight;
            }
        }
        // Position comes from the subclass and is set as a translation rather than a layout rule.
        int x = computeX(layoutParams,customEvent);
        int y =  computeY(layoutParams,customEvent);
        closeView.setX(x);
        closeView.setY(y);
        closeView.requestLayout();
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
        closeView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Subclasses turn the event's config and the sized params into pixel coordinates for
     * setX/setY; both event view types use them.
     */
    abstract public int computeX(RelativeLayout.LayoutParams layoutParams, CustomEvent customEvent);
    abstract public int computeY(RelativeLayout.LayoutParams layoutParams, CustomEvent customEvent);
    
    /**
     * Adds a transparent tap area of the configured dp size to customViewGroup. A tap navigates to
     * the event's transitionUri, or closes the layer when that is empty. onLayout() shifts these
     * children together with the close button.
     */
    public void addTransitionView(Context context, RelativeLayout relativeLayout, CustomEvent customEvent){
        View contentView = new View(context);
        int width = DimenUtils.dp2px(getContext(),customEvent.width);
        int height = DimenUtils.dp2px(getContext(),customEvent.height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);

        int x =  computeX(layoutParams,customEvent);
        int y = computeY(layoutParams,customEvent);
        customWidth = layoutParams.width;
        contentView.setLayoutParams(layoutParams);
        contentView.setX(x);
        contentView.setY(y);
        relativeLayout.addView(contentView);
        relativeLayout.requestLayout();
        contentView.requestLayout();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String transitionUri = customEvent.transitionUri;
                if(!TextUtils.isEmpty(transitionUri)){
                    navToUri(mContext,transitionUri);
                } else {
                    close();
                }
            }
        });
        if(showDimBackground){
            contentView.setBackgroundColor(Color.parseColor("#BF000000"));
        }
    }
    
    /**
     * Shared by the close button; auto-close goes through the handler with the reason "auto"
     * instead.
     */
    public void handleClick(){
        PopLayerTracker.getInstance().trackClose(entityId, "click");
        close();
    }
    
    /**
     * The click is tracked before navigating. When openInteractiveH5 is set, the plugin is tried
     * first and eD(uri) is the fallback whenever callPlugin returns false. Any exception,
     * including a null currentItem, is logged and swallowed.
     */
    public void navToUri(Context context, String uri){
        PopLayerTracker.getInstance().onClick(entityId);
        try {
            if(!currentItem.formatBizExtProperty.openInteractiveH5){
                eD(uri);
            } else {
                if(!openH5Player(context,uri)){
                    eD(uri);
                }
            }
        } catch (Exception e) {
            PopLayerLog.exception("CustomBaseView.nativeNavToUri.error",e);
        }
    }

    /**
     * Passes the URI as the only "h5url" field of a JSON string built by concatenation.
     */
    private boolean openH5Player(Context context, String theUri){
        return AppUtils.callPlugin(context,"DJH5Player","startH5","{\"h5url\":\"" + theUri +"\"}");
    }

    public abstract void bindMaterial(View view, XspaceConfigBaseItem item);

    public abstract void prepareRequest(HuDongPopRequest request);

    /**
     * The layout must contain a RelativeLayout root and views with ids lottieAnimationView,
     * customViewGroup and closeView, since updateView() and onLayout() cast and look them up.
     */
    public abstract int getLayerResources();

    public abstract int getLeftOffet();

    public abstract int getRightOffet();

    public abstract int getUpOffet();

    public abstract int getBottomOffet();

    /**
     * Tears down in order: stop the animation, detach the root, call destroy(), then unlink the
     * request.
     */
    @Override
    public void FC() {
        super.FC();
        try{
            if(bmM != null){
                LottieAnimationView lavAnimationView = (LottieAnimationView) bmM.findViewById(R.id.lottieAnimationView);
                lavAnimationView.cancelAnimation();
                this.removeView(bmM);
                destroy();
                bmM = null;
            }
            // Runs even when nothing was attached, so the request no longer holds this layer.
            bmN.setLayer(null);
            bmN = null;
        }catch(Exception e){
            PopLayerLog.exception("CustomBaseView.destroyView.fail",e);
        }finally {
            if(mHandler != null){
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        }
    }

    /**
     * Picks the resource whose key equals mFileName. A null result, or no match with no earlier
     * match, is tracked as a resource failure. Otherwise updateView() runs with that resource's
     * path: directly on the main thread, or posted to mHandler from other threads.
     */
    @Override
    public void onResourceGet(PrefetchResult prefetchResult) {
        boolean ok = false;
        if(prefetchResult != null){
            PopLayerLog.i("onResourceGet");
            // Inside the loop the loop variable hides the field; after it, prefetchResource means
            // the field again.
            for(PrefetchResult.PrefetchResource prefetchResource : prefetchResult.resourceList){
                if(mFileName.equals(prefetchResource.key)){
                    ok = true;
                    this.prefetchResource = prefetchResource;
                    break;
                }
            }
            if(!ok && prefetchResource == null){
                PopLayerTracker.trackResourceFail(entityId,"");
                return;
            } else {
                if(Looper.myLooper()!=Looper.getMainLooper()){
                    Handler handler = mHandler;
                    if(handler == null){
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateView(mContext,((HuDongPopRequest)bmN),currentItem,prefetchResource.path);
                        }
                    });
                } else {
                    updateView(mContext, ((HuDongPopRequest)bmN), currentItem, prefetchResource.path);
                }
            }
            return;
        }
        PopLayerTracker.trackResourceFail(entityId,"");
    }

    /**
     * The config time is in seconds: autoCloseTime 5 gives 5000 ms. A negative time skips
     * scheduling, and 0 closes on the next handler turn.
     */
    private void scheduleAutoClose(XspaceConfigBaseItem xspaceConfigBaseItem){
        if(xspaceConfigBaseItem.materialInfo.formatMaterialValue.autoClose){
            int delayMillis = xspaceConfigBaseItem.materialInfo.formatMaterialValue.autoCloseTime * 1000;
            if(delayMillis >= 0){
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessageDelayed(msg, delayMillis);
            }
        }
    }
    
    /**
     * Same seconds-to-milliseconds rule as auto-close; the URI travels in msg.obj.
     */
    private void scheduleAutoTransition(XspaceConfigBaseItem xspaceConfigBaseItem){
        if(xspaceConfigBaseItem.materialInfo.formatMaterialValue.autoTransition){
            int delayMillis = xspaceConfigBaseItem.materialInfo.formatMaterialValue.autoTransitionTime * 1000;
            if(delayMillis >= 0){
                Message msg = new Message();
                msg.what = 1;
                msg.obj = xspaceConfigBaseItem.materialInfo.formatMaterialValue.autoTransitionUri;
                mHandler.sendMessageDelayed(msg, delayMillis);
            }
        }
    }
    
    /**
     * Needs currentItem from a(). When auto-transition is on with time 0, the layer skips loading,
     * calls FB(), records the show and navigates at once. Otherwise it requests the resource named
     * by fileName, and the result arrives in onResourceGet().
     */
    public void prepareContent(){
        if(currentItem == null){
            return;
        }
        if(currentItem.materialInfo.formatMaterialValue.autoTransition
                && currentItem.materialInfo.formatMaterialValue.autoTransitionTime == 0 ){
            FB();
            CloseRecordStore.recordShow(((HuDongPopRequest)bmN).getConfigItem().uuid);
            CloseRecordStore.recordShowTime(((HuDongPopRequest)bmN).getConfigItem().uuid);
            navToUri(mContext,String.valueOf(currentItem.materialInfo.formatMaterialValue.autoTransitionUri));
            return;
        }
        // Kept in a field because onResourceGet() matches returned resources against it.
        mFileName  = currentItem.materialInfo.formatMaterialValue.fileName;
        try{
            // With no explicit fileName, the name is derived from the zip path. Any failure is
            // logged and tracked, and no resource callback arrives.
            if(TextUtils.isEmpty(mFileName)){
                mFileName = AppUtils.getFileName(currentItem.materialInfo.formatMaterialValue.zipFilePath);
            }
            PrefetchManager.requestResource("YoukuPopLayer",mFileName,this);
        } catch (Exception e){
            PopLayerLog.exception("CustomBaseView.prepareContent.error." + entityId, e);
            PopLayerTracker.trackResourceFail(entityId,"");
        }

    }

    /**
     * When offset adjustment is enabled and layout changes, moves the close button and tap areas
     * by how far the bottom edge exceeds the display height. on_corner layers move by the full
     * amount and full_screen layers by half.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        try{
            if(bmM != null && changed && AppUtils.isOffsetAdjustEnabled()){
                Activity hostActivity = (Activity) mContext;
                // Example: b 2000 with display height 1920 gives 80, so on_corner views move down
                // 80 and full_screen views move down 40.
                int height = b - hostActivity.getWindowManager().getDefaultDisplay().getHeight(); 
                // The layout that follows an undo also reports 0; it is skipped so views are not
                // moved twice.
                if(offsetPending && height == 0){
                    offsetPending = false;
                    return;
                }
                // Returning to 0 after a shift of 80 moves views by -80 and sets the flag. A
                // negative height matches neither branch and moves views without changing
                // lastOffset.
                if( height == 0){
                    offsetPending = true;
                    height = 0 - lastOffset;
                    lastOffset = 0;
                } else if( height > 0){
                    offsetPending = false;
                    lastOffset = height;
                }
                // The close view only moves when visible, that is after a "close" event positioned
                // it.
                View closeView = ((View) bmM).findViewById(R.id.closeView);
                if(closeView.getVisibility() == View.VISIBLE){
                    if("on_corner".equals(currentItem.taskType)){
                        closeView.setY(closeView.getY() + height);
                    } else if("full_screen".equals(currentItem.taskType)){
                        closeView.setY(closeView.getY() + height/2);
                    }
                }
                RelativeLayout customViewGroup = (RelativeLayout) bmM.findViewById(R.id.customViewGroup);
                if(customViewGroup.getChildCount() > 0){
                    for(int i = 0; i < customViewGroup.getChildCount(); i++){
                        View view = customViewGroup.getChildAt(i);
                        if("on_corner".equals(currentItem.taskType)){
                            view.setY(view.getY() + height);
                        } else if("full_screen".equals(currentItem.taskType)){
                            view.setY(view.getY() + height/2);
                        }
                    }
                }

            }
        }catch (Exception e){
            PopLayerLog.exception("updateAnimationView.onLayout.fail",e);
        }
    }

    /**
     * Restarts the animation when the layer is added to the UI.
     */
    @Override
    public void Fz() {
        PopLayerLog.d("onViewUIAdded");
        if(bmM != null){
            LottieAnimationView lottieAnimationView = bmM.findViewById(R.id.lottieAnimationView);
            if(lottieAnimationView != null){
                lottieAnimationView.playAnimation();
            }
        }
        super.Fz();
    }

    /**
     * Pauses, and does not cancel, the animation on removal, so Fz() can resume it.
     */
    @Override
    public void FA() {
        PopLayerLog.d("onViewUIRemoved");
        if(bmM != null ){
            LottieAnimationView lottieAnimationView = bmM.findViewById(R.id.lottieAnimationView);
            if(lottieAnimationView != null && lottieAnimationView.isAnimating()){
                lottieAnimationView.pauseAnimation();
            }
        }
        super.FA();
    }
}
