/*
 * Shows a popup layer whose content is a Weex page, given as either inline source or a URL in the
 * request's JSON params. a(Context, request) registers a tracking module once per process and
 * checks that the Weex JS framework is ready. It then parses the params, builds a WeexRenderer and
 * starts rendering on the main thread through bxt. RenderListener keeps the created view in bmM,
 * attaches it when rendering succeeds, and reports the render time measured from renderStartTime.
 * The lifecycle hooks pass resume, pause and destroy to the renderer, and each failure path closes
 * the layer through the private a(request, reason, msg).
 */
package com.youku.poplayer.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.factory.view.base.a.a_2;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerSharedPrererence;
import com.alibaba.poplayer.utils.c_2;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXRenderStrategy;
import com.youku.laifeng.lib.poplayer.view.weextool.PopLayerTrackingEventModule;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@PLViewInfo(type = "weex")
public class PopLayerWeexView extends PopLayerBaseView<View, HuDongPopRequest> {

    /**
     * When a non-null IpChange is installed here, each method that checks it hands its arguments
     * to it and returns at once, skipping its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Static, so the tracking module is registered at most once per process. The flag is set to
     * true even when registration threw, so registration is not attempted again.
     */
    private static boolean weexModuleRegistered = false;
    /**
     * Created in a(Context, request) and null before that, which is why bxt and the lifecycle
     * hooks test it for null.
     */
    private com.youku.poplayer.view.weextool.WeexRenderer weexInstance;
    private String weexSource;

    private String weexUrl;
    /**
     * Set right after the render call is issued. onRenderSuccess subtracts it from the current
     * time to report weexRenderTime in milliseconds.
     */
    private long renderStartTime = 0;


    public PopLayerWeexView(Context context) {
        super(context);
    }

    @Override
    public void a(Context context, final HuDongPopRequest request) throws JSONException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Lcom/alibaba/poplayer/trigger/HuDongPopRequest;)V", new Object[]{this, context, request});
            return;
        }

        if(!weexModuleRegistered){
            try {
                WXSDKEngine.registerModule("PopLayerTrackingEventModule", PopLayerTrackingEventModule.class);
            } catch (WXException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            weexModuleRegistered = true;
        }

        // If the Weex JS framework has not initialized, the layer is closed at once and no
        // renderer is created.
        if (!WXEnvironment.JsFrameworkInit) {
            a(request, "JsFrameworkInit == false", "PopLayerWeexView.weexInstance.Weex not ready.close.");
            return;
        }

        // The container is hidden before the renderer is built and any content is attached.
        setVisibility(View.INVISIBLE);

        JSONObject o = null;

        try {
            String config = request.getConfigItem().params;
            if(!TextUtils.isEmpty(config)){
                // nextValue returns whatever JSON value the text begins with. A non-object such as
                // "[1]" yields a JSONArray, and the cast then throws, so the catch below closes
                // the layer just as it does for malformed text.
                o = (JSONObject) new JSONTokener(config).nextValue();
            }
            // An empty params string leaves o null and the view is not built. A parse failure is
            // logged and the layer is closed.
            if (o == null) {
                return;
            }
        } catch (Throwable e) {
            c_2.b("PopLayerWeexView init fail.", e);
            a(request, "configParamsParseException", "PopLayerWeexView.init.params parse fail.close.");
            return;
        }

        //1.构建Weex实例
        weexInstance = new com.youku.poplayer.view.weextool.WeexRenderer(context);
        // A weak back-reference lets the renderer reach this view without keeping it reachable.
        weexInstance.weexViewRef = new WeakReference<>(this);
		weexInstance.registerRenderListener(new RenderListener(request));
		// modalThreshold is a fraction scaled to a 0–255 alpha. For example, 0.5 gives (int)127.5
		// = 127, and getInfo divides by 255 to show it again.
		this.setPenetrateAlpha((int)(request.getConfigItem().modalThreshold * 255.0));
        this.setFindTextureSurfaceViewRectWhenTouch(request.getConfigItem().enableSpecialViewTouchIntercept);
		// The request must be set before bxt runs, because bxt reads it back through
		// getPopRequest() for the tag and for closing on error.
		this.setPopRequest(request);
        try{
            // optString returns an empty string for a missing key. bxt therefore prefers
            // weexSource when it is non-empty and falls back to weexUrl. If both are empty nothing
            // is rendered, but renderStartTime is still set.
            weexSource = o.optString("weexSource");
            weexUrl = o.optString("weexUrl");

            // bxt always runs on the main thread: from another thread it is posted to this view's
            // queue, otherwise it is called directly.
            if(Looper.myLooper() != Looper.getMainLooper()) {
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        bxt();
                    }
                });
            }else{
                bxt();
            }
        }catch(Throwable e){
            // Errors at this stage are only logged; unlike the earlier failures, the layer is not
            // closed.
            c_2.b("PopLayerWeexView.createView error.", e);
        }
    }

    /**
     * Starts rendering with the async append strategy. Inline source wins over a URL, and any
     * exception closes the layer with the current weexUrl in the message.
     */
    private void bxt(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bxt.()V", new Object[]{this});
            return;
        }
        //2.渲染Weex视图
        try {
            if(weexInstance == null){
                c_2.Logi("PopLayerWeexView.renderWeexOnMainThread mInstance == null");
                return;
            }

            if(!TextUtils.isEmpty(weexSource)) {
                c_2.Logi("PopLayerWeexView.load weexSource: {%s}.", weexSource);

                // The tag joins the request UUID and an optional groupId. For example, uuid "abc"
                // and groupId "g1" give "poplayer weex view.uuid=abc.groupId=g1"; an empty groupId
                // leaves off the suffix.
                String tag =  "poplayer weex view.uuid=" + HuDongPopRequest.getUUID(getPopRequest());
                // groupId
                String groupId = eC("groupId");
                if (!TextUtils.isEmpty(groupId)) {
                    tag += ".groupId=" + groupId;
                }

                weexInstance.render(tag, weexSource, null, null, WXRenderStrategy.APPEND_ASYNC);
            } else if(!TextUtils.isEmpty(weexUrl)){
                c_2.Logi("PopLayerWeexView.load url: %s",weexUrl);
                // The decoded URL replaces the field, so getInfo and later error messages show the
                // decoded form. It is passed as both of the first two arguments.
                weexUrl = URLDecoder.decode(weexUrl, "utf-8");
                weexInstance.renderByUrl(weexUrl, weexUrl, null, null, WXRenderStrategy.APPEND_ASYNC);
            }
            // Recorded after the call returns; the render itself finishes later, through
            // RenderListener.
            renderStartTime = System.currentTimeMillis();
        }catch(Throwable e){
            c_2.b("PopLayerWeexView.renderWeexOnMainThread error.",e);
            a(getPopRequest(), "renderWeexOnMainThreadException", "renderWeexOnMainThread.exception.weexurl=" + weexUrl);
        }
    }

    @Override
    public void FC() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("FC.()V", new Object[]{this});
            return;
        }
        // The base cleanup runs first. The renderer is then destroyed and bmM cleared so a later
        // onViewCreated finds no old view; exceptions here are discarded without logging.
        super.FC();
        try{
            if(weexInstance != null) {
                weexInstance.onActivityDestroy();
            }
            bmM = null;
        }catch(Throwable e){

        }
    }

    @Override
    public void FF() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("FF.()V", new Object[]{this});
            return;
        }
        try{
            super.FF();
            if(weexInstance != null) {
                // Before resuming the renderer, the page receives the global event
                // WV.Event.APP.Active with empty params. FG mirrors this with
                // WV.Event.APP.Background before pausing.
                weexInstance.fireGlobalEventCallback("WV.Event.APP.Active", new HashMap<String, Object>());
                c_2.Logi("send event:WV.Event.APP.Active");
                weexInstance.onActivityResume();
            }
        } catch(Throwable e){
            c_2.b("Weex onActivityResumed error",e);
        }
    }

    @Override
    public void FG() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("FG.()V", new Object[]{this});
            return;
        }
        try{
            super.FG();
            if(weexInstance != null) {
                weexInstance.fireGlobalEventCallback("WV.Event.APP.Background", new HashMap<String, Object>());
                c_2.Logi("send event:WV.Event.APP.Background");
                weexInstance.onActivityPause();
            }
        } catch(Throwable e){
            c_2.b("Weex onActivityPaused error", e);
        }
    }


    @Override
    public void ac(String name, String data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ac.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, name, data});
            return;
        }
        try {
            c_2.Logi("PopLayerWeexView.onReceiveEvent{%s,%s}.", name, data);
            if(weexInstance != null){
                // The data string is turned into a map first. Empty or invalid JSON produces a
                // null map, which is still passed as the event params.
                weexInstance.fireGlobalEventCallback(name,getMapForJson(data));
            }
        }catch(Throwable e){
            c_2.b("PopLayerWeexView.onReceiveEvent error.", e);
        }
    }

    /**
     * Copies the top-level keys of a JSON object string into a map; nested values stay org.json
     * objects, so {"a":1,"b":{"c":2}} gives a→1 and b→a JSONObject. Returns null for null or empty
     * input and for any parse error, such as "x" or "[1]".
     */
    public static Map<String, Object> getMapForJson(String jsonStr){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map<String, Object>) ipChange.ipc$dispatch("getMapForJson.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{jsonStr});
        }
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }
        Map<String, Object> valueMap;
        try{
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator keyIter = jsonObject.keys();
            String key;
            Object value;
            valueMap = new HashMap<String, Object>();
            while (keyIter.hasNext()) {
                key = (String) keyIter.next();
                value = jsonObject.get(key);
                valueMap.put(key, value);
            }
        }catch(Exception e){
            c_2.b("PopLayerWeexView.getMapForJson error.", e);
            return null;
        }
        return valueMap;
    }

    @Override
    public SpannableStringBuilder getInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("getInfo.()Landroid/text/SpannableStringBuilder;", new Object[]{this});
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            final BaseConfigItem configItem = this.getPopRequest().getConfigItem();

            // The UUID entry is clickable and opens a dialog that shows the full text of the
            // config item.
            a_2.a(builder, "UUID", configItem.uuid, null, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AlertDialog dialog = new AlertDialog.Builder(getContext().getApplicationContext(), AlertDialog.THEME_HOLO_LIGHT)
                            .setMessage(configItem.toString())
                            .setTitle(String.format("Configuration Item for %s", configItem.uuid))
                            .create();
                    // The dialog is built on the application context, so it gets the system alert
                    // window type to be shown outside an activity; Android requires the overlay
                    // permission for that type.
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.show();
                }
            });

            // -1 is the default passed to getPopCountsFor for this uuid.
            a_2.a(builder, "PopTimes", "" + PopLayerSharedPrererence.getPopCountsFor(configItem.uuid, -1), null, null);

            a_2.a(builder, "WeexUrl", weexUrl, null, null);

            a_2.a(builder, "Event", getPopRequest().getEvent().toString(), null, null);
            // The alpha is shown both as a fraction and as a raw value. For example, 127 gives
            // 127/255 ≈ 0.498, which displays as "0.50/127".
            a_2.a(builder, "ModalThreshold", String.format("%.2f", this.getPenetrateAlpha()/255.0f)+"/"+this.getPenetrateAlpha(), null, null);

        }catch (Throwable e){
            // A failure adds an Error entry instead of throwing, and entries already added stay in
            // the builder.
            a_2.a(builder, "Error", "getInfo Error.Message:" + e.getMessage(), null, null);
        }

        return builder;
    }

	/**
	 * Links Weex render callbacks to this container. It stores the created view, attaches it on
	 * success, and closes the layer on a null view or a render exception.
	 */
	private class RenderListener implements com.taobao.weex.IWXRenderListener {

        private final HuDongPopRequest request;

        RenderListener(HuDongPopRequest request) {
            this.request = request;
        }

		public void onViewCreated(WXSDKInstance instance, View view) {
			if(view == null) {
                a(request, "weexRenderOnViewCreatedViewIsNull", "PopLayerWeexView.weexInstance.OnViewCreated.view == null: {%s,%s}.");
				return;
			}
			try {
                //如果weex最外层布局不是透明的，这里处理下
                if(view instanceof ViewGroup){
                    View childView = ((ViewGroup) view).getChildAt(0);
                    if(childView != null){
                        childView.setBackgroundColor(0);
                    }
                }

                // If onViewCreated fires again, the previous view is removed before the new one
                // takes its place, so the container holds at most one Weex view.
                if(PopLayerWeexView.this.bmM != null){
                    PopLayerWeexView.this.FD();
                    PopLayerWeexView.this.removeView(PopLayerWeexView.this.bmM);
                    c_2.Logi("PopLayerWeexView.weexInstance.onViewCreated.mInnerView already been added.remove it.");
                }
				PopLayerWeexView.this.bmM = view;
                PopLayerWeexView.this.bmM.setClickable(true);
                c_2.Logi("PopLayerWeexView.weexInstance.onViewCreated.");
			}catch(Throwable e){
                c_2.b("PopLayerWeexView.weexInstance.onViewCreated.error.",e);
			}
		}

		public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
			try {
                c_2.Logi("WeexTrackController.weexInstance.onRenderSuccess: {%s,%s}.", width, height);

                // The view is attached only here, at full size, so it relies on onViewCreated
                // having set bmM first.
                PopLayerWeexView.this.addView(
                    PopLayerWeexView.this.bmM,
                    new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                );

                PopLayerWeexView.this.bG(request.getConfigItem().showCloseBtn);

                Map<String, String> tags = new HashMap<String, String>();
                tags.put("uuid", HuDongPopRequest.getUUID(request));
                Map<String, Double> fields = new HashMap<String, Double>();
                // Elapsed wall-clock time since bxt issued the render. For example, a start at
                // 1000 and success at 1350 report 350.0.
                fields.put("weexRenderTime", (double)(System.currentTimeMillis() - renderStartTime));
                com.alibaba.poplayer.track.a_2.GK().b("weexRenderTime", tags, fields);

			}catch(Throwable e){
                c_2.b("PopLayerWeexView.weexInstance.onRenderSuccess.error.",e);
			}
		}

		public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
            c_2.Logi("PopLayerWeexView.weexInstance.onRefreshSuccess: {%s,%s}.",width,height);
        }

		public void onException(WXSDKInstance instance, String errCode, String msg) {
            // Any Weex render exception closes the layer, and errCode and msg go into the log
            // message.
            a(request, "weexRenderOnException", String.format("PopLayerWeexView.weexInstance.onException: {errCode:%s,msg:%s}.",errCode,msg));
		}

	}

    //关闭后打印日志
    private void a(PopRequest request, String reason, String msg){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/alibaba/poplayer/layermanager/PopRequest;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, request, reason, msg});
            return;
        }
        try {
            close();
            c_2.r("containerLifeCycle", HuDongPopRequest.getUUID(request), msg);
        } catch(Throwable e){
            c_2.b("PopLayerWeexView.closeOnException error.",e);
        }

    }


}
