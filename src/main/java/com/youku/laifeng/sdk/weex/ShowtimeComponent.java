/*
 * Exposes a Weex component that hosts a ShowtimePlayerController inside a FrameLayout. When Weex
 * asks for the host view, the component reads the width, height, showtimelist and routerurl
 * attributes. It then builds the controller on the new root layout, configures it muted and starts
 * it. The "control" property maps script events onto play, stop and mute, and the activity resume,
 * pause and destroy callbacks play, stop and release the same controller. Every method first
 * checks the static $ipChange field; when that field holds an IpChange, the method forwards its
 * arguments there and skips its own body.
 */
package com.youku.laifeng.sdk.weex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.sdk.SdkEnvironment;
import com.youku.laifeng.sdk.baseutil.utils.Logger;
import com.youku.laifeng.sdk.playerwidget.controller.ShowtimePlayerController;
import com.youku.laifeng.sdk.playerwidget.model.ShowtimeData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ShowtimeComponent  extends WXComponent<FrameLayout> {
    /**
     * The field is static and volatile, so one assignment redirects the methods of every instance
     * at once.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "ShowtimeComponent";

    /**
     * Created in initComponentHostView and returned by getHostView, so it is null until Weex has
     * asked for the host view.
     */
    private FrameLayout mRootView;

    private ShowtimePlayerController mShowtimePlayerController;

    /**
     * Parsed from the width and height attributes and passed as they are to the controller's frame
     * size; they stay 0 when those attributes are missing or are not integers.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Stay null if attribute parsing stops early, yet initData still hands them to the controller.
     */
    private List<ShowtimeData> mShowtimeDataList;
    private String mRouterUrl;

    public ShowtimeComponent(WXSDKInstance instance, WXVContainer<ViewGroup> parent, String instanceId, boolean isLazy, BasicComponentData<View> basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public ShowtimeComponent(WXSDKInstance instance, WXVContainer<ViewGroup> parent, boolean isLazy, BasicComponentData<View> basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public ShowtimeComponent(WXSDKInstance instance, WXVContainer<ViewGroup> parent, BasicComponentData<View> basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public ShowtimeComponent(WXSDKInstance instance, WXVContainer<ViewGroup> parent, int type, BasicComponentData<View> basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    public FrameLayout initComponentHostView(@NonNull Context context) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (FrameLayout)change.ipc$dispatch("initComponentHostView.(Landroid/content/Context;)Landroid/widget/FrameLayout;", new Object[]{this, context});
        }
        // SdkEnvironment is initialised with the context before any SDK object is built.
        SdkEnvironment.init(context);

        // The root layout must exist before initData, because the controller attaches to it;
        // attributes are read first so the controller receives the parsed size, list and URL.
        mRootView = new FrameLayout(context);
        //获取动态属性
        initAttrs();
        //初试化数据
        initData(context);
        return mRootView;
    }

    @Override
    public FrameLayout getHostView() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (FrameLayout)change.ipc$dispatch("getHostView.()Landroid/widget/FrameLayout;", new Object[]{this});
        }
        // Returns null if called before initComponentHostView has run.
        return mRootView;
    }

    /**
     * 获取动态属性数据
     */
    private void initAttrs() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("initAttrs.()V", new Object[]{this});
            return;
        }

        // Without component data or attributes, every field keeps its default, and initData still
        // runs with a 0 by 0 size, a null list and a null URL.
        if (getBasicComponentData() == null
                || getBasicComponentData().getAttrs() == null) {
            return;
        }

        // Each attribute value is turned into a string with toString, so a numeric 750 and the
        // text "750" both give "750".
        String width = getBasicComponentData().getAttrs().get("width") == null ? null : getBasicComponentData().getAttrs().get("width").toString();

        String height = getBasicComponentData().getAttrs().get("height") == null ? null : getBasicComponentData().getAttrs().get("height").toString();

        String list = getBasicComponentData().getAttrs().get("showtimelist") == null ? null : getBasicComponentData().getAttrs().get("showtimelist").toString();

        String routerurl = getBasicComponentData().getAttrs().get("routerurl") == null ? null : getBasicComponentData().getAttrs().get("routerurl").toString();

        // All four attributes are required; if any one is missing, parsing stops and none of the
        // fields is set.
        if (width == null || height == null || list == null || routerurl == null) {
            Logger.e(TAG, "harlowST initAttrs 参数不能为空");
            return;
        }

        Logger.v(TAG, "harlowST initAttrs width= " + width + " height= " + height);
        Logger.v(TAG, "harlowST initAttrs list= " + list + " routerurl= "+ routerurl);

        // The steps run in order and a failure keeps whatever was assigned before it: width "750"
        // with height "abc" leaves mWidth 750, mHeight 0, and the list and URL null.
        try {
            mWidth = Integer.parseInt(width);
            mHeight = Integer.parseInt(height);
            Logger.i(TAG, "harlowST initAttrs mWidth= " + mWidth + " mHeight= " + mHeight);

            // showtimelist must be JSON array text such as "[{...}]"; object or malformed text
            // raises JSONException.
            JSONArray jsonArray = new JSONArray(list);
            Logger.i(TAG, "harlowST initAttrs jsonArray= " + jsonArray.length());
            mShowtimeDataList = ShowtimeData.getShowtimeList(jsonArray);
            Logger.i(TAG, "harlowST initAttrs list= " + mShowtimeDataList);
            // The URL is stored only after the list has parsed successfully.
            mRouterUrl = routerurl;
        } catch (ClassCastException e) {
            com.google.a.a.a.a.a.a_2.p(e);
            Logger.e(TAG, "harlowST initAttrs ClassCastException");
        } catch (JSONException e) {
            com.google.a.a.a.a.a.a_2.p(e);
            Logger.e(TAG, "harlowST initAttrs JSONException");
        } catch (NumberFormatException e) {
            com.google.a.a.a.a.a.a_2.p(e);
            Logger.e(TAG, "harlowST initAttrs NumberFormatException");
        }

    }

    /**
     * 事件监听
     */
    @WXComponentProp(name="control")
    public  void playerControl(Map eventmap){
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("playerControl.(Ljava/util/Map;)V", new Object[]{this, eventmap});
            return;
        }
        // A null or empty map is ignored.
        if(eventmap == null || eventmap.size() == 0 ){
            return;
        }

        // Keys are tested in the order play, stop, action, mute, and only the first one present is
        // handled: {"play":"appear","mute":true} plays but leaves mute unchanged.
        if (eventmap.containsKey("play")) {
            String play = (String) eventmap.get("play");
            if(play != null && play.equals("appear")){
                Logger.d(TAG, "harlowST playerControl play appear");
                // The null check covers events that arrive before initData has built the
                // controller, and play is skipped when the controller already reports playing.
                if (mShowtimePlayerController != null && !mShowtimePlayerController.isPlaying()) {
                    mShowtimePlayerController.play();
                }
            }

            if(play != null && play.equals("activeplay")){
                Logger.d(TAG, "harlowST playerControl play activeplay");
            }
        }else if(eventmap.containsKey("stop")){
            String stop = (String) eventmap.get("stop");
            if(stop != null && stop.equals("disappear")){
                Logger.d(TAG, "harlowST playerControl stop");
                if (mShowtimePlayerController != null && mShowtimePlayerController.isPlaying()) {
                    mShowtimePlayerController.stop();
                }
            }
            if(stop != null && stop.equals("activestop")){
                Logger.d(TAG, "harlowST playerControl play activestop");
            }
        }else if(eventmap.containsKey("action")){
            String action = (String) eventmap.get("action");
            if(action != null && action.equals("onrefresh")){
                Logger.d(TAG, "harlowST playerControl action onrefresh");
                // Unlike the appear event, onrefresh calls play without checking isPlaying.
                if(mShowtimePlayerController != null){
                    mShowtimePlayerController.play();
                }
            }
        }else if(eventmap.containsKey("mute")){
            Logger.d(TAG, "harlowST playerControl mute");
            // The value is cast to Boolean, so the script must send a boolean, not a string such
            // as "true".
            boolean mute = (Boolean) eventmap.get("mute");
            if(mShowtimePlayerController != null){
                mShowtimePlayerController.mute(mute);
            }
        } else {
            Logger.e(TAG, "harlowST playerControl ???");
        }
    }
    /**
     * 初始化 播放器
     * @param context
     */
    private void initData(Context context){
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("initData.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }

        Logger.i(TAG, "harlowST initData");
        // The controller is attached to the root layout, then given its frame size, router URL and
        // list, and muting is set before start is called.
        mShowtimePlayerController = new ShowtimePlayerController(context);
        mShowtimePlayerController.attach(mRootView);
        mShowtimePlayerController.setShowtimeFrameSize(mWidth, mHeight);
        mShowtimePlayerController.setRouterUrl(mRouterUrl);
        mShowtimePlayerController.setShowtimeList(mShowtimeDataList);
        mShowtimePlayerController.mute(true);
        mShowtimePlayerController.start();
    }


    @Override
    public void onActivityResume() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onActivityResume.()V", new Object[]{this});
            return;
        }
        super.onActivityResume();
        // Resume plays only when the controller exists and is not already playing.
        if(mShowtimePlayerController != null){
            if (!mShowtimePlayerController.isPlaying()){
                Logger.d(TAG, "harlowST onActivityResume play");
                mShowtimePlayerController.play();
            }
        }


    }

    @Override
    public void onActivityPause() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onActivityPause.()V", new Object[]{this});
            return;
        }
        super.onActivityPause();
        // Stops only a controller that reports it is playing, the mirror of onActivityResume.
        if(mShowtimePlayerController != null){
            if (mShowtimePlayerController.isPlaying()){
                Logger.d(TAG, "harlowST onActivityResume stop");
                mShowtimePlayerController.stop();
            }
        }

    }

    @Override
    public void onActivityDestroy() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onActivityDestroy.()V", new Object[]{this});
            return;
        }
        super.onActivityDestroy();
        // Release runs after super, and the field is not cleared, so it still refers to the
        // released controller.
        if(mShowtimePlayerController != null){
            mShowtimePlayerController.release();
        }
    }

}
