/*
 * A FrameLayout page that lazily owns a WidgetInstance, registers itself as that instance's render
 * listener, and puts the view the instance creates beneath its own children. Render parameters are
 * a cached string map with two default entries, and a copy is offered as an Object-valued map for
 * APIs that need that type. The render success, refresh and exception callbacks take no action
 * here.
 */
package com.youku.live.laifengcontainer.widget.pagable;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.live.widgets.WidgetInstance;
import com.youku.live.widgets.protocol.IEngineRenderListener;

import java.util.HashMap;
import java.util.Map;

public class LiveContentView extends FrameLayout implements IEngineRenderListener {

    private WidgetInstance mInstance;
    private Map<String, String> mRenderParams;
    private boolean mHasPendingRender = false;
    private boolean mActivated = false;
    private boolean mRendered = false;

    private String mRoomId = null;
    private String mPendingRoomId = null;

    public LiveContentView(@NonNull Context context) {
        this(context, null);
    }

    public LiveContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean mCanSlideFinish = true;

    /**
     * Whether a slide on this page may close it.
     */
    public void canSlideFinish(boolean canSlideFinish) {
        mCanSlideFinish = canSlideFinish;
    }

    /**
     * Created on the first call under a lock on this view, then reused; the context and listener
     * are set before the instance is returned, so onHostViewCreated reaches this view.
     */
    public WidgetInstance getInstance() {
        if (mInstance == null) {
            synchronized (this) {
                if (mInstance == null) {
                    mInstance = new WidgetInstance();
                    mInstance.setContext(getContext());
                    mInstance.setRenderListener(this);
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds the map once; later calls return the same mutable map, so entries a caller adds stay
     * for every later call.
     */
    protected Map<String, String> getRenderParams() {
        if (mRenderParams == null) {
            mRenderParams = new HashMap<>();
            mRenderParams.put("safeAreaTopWx", (25) + "");
            mRenderParams.put("dagoLiveFullInfoV4PluginValveProp", "false");
        }
        return mRenderParams;
    }

    protected Map<String, Object> getRenderParamsAsMap() {
        // A new map on each call, so changes to the result do not reach the cached parameters.
        Map<String, Object> tmpMap = new HashMap<>();
        tmpMap.putAll(getRenderParams());
        return tmpMap;
    }

    @Override
    public void onHostViewCreated(WidgetInstance instance, View hostView) {
        // Index 0 puts the host view beneath existing children.
        addView(hostView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onRenderSuccess(WidgetInstance instance) {

    }

    @Override
    public void onRefreshSuccess(WidgetInstance instance) {

    }

    @Override
    public void onException(WidgetInstance instance, String code, String msg) {

    }
}
