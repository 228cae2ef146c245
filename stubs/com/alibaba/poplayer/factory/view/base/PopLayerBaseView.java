// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): base of the views that show a layer for a request.
package com.alibaba.poplayer.factory.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayer.utils.PopLayerLog;

public class PopLayerBaseView<InnerView, Request extends PopRequest> extends FrameLayout {
    protected Request mPopRequest;
    protected InnerView mInnerView;

    public PopLayerBaseView(Context context) {
        super(context);
    }

    public PopLayerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Request getPopRequest() {
        return mPopRequest;
    }

    // Shows the layer and tells PopLayer it is displayed.
    public void displayMe() {
        setVisibility(VISIBLE);
        if (PopLayer.getReference() != null) {
            PopLayer.getReference().notifyDisplayed(getContext(), this);
        }
    }

    // Takes the layer off the screen and tells PopLayer it is dismissed.
    public void close() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (PopLayer.getReference() != null) {
            PopLayer.getReference().notifyDismissed(getContext(), this);
        }
    }

    public void navToUrl(String url) {
        if (PopLayer.getReference() != null) {
            PopLayer.getReference().navToUrl(getContext(), url);
        }
    }

    // The alpha of the layer's background; at 0 the layer lets touches pass.
    public void setPenetrateAlpha(int alpha) {
        if (getBackground() != null) {
            getBackground().setAlpha(alpha);
        }
        setClickable(alpha > 0);
    }

    public void consoleLog(String log, ConsoleLogger.Level level) {
        PopLayerLog.Logi("console.%s: %s", level, log);
    }
}
