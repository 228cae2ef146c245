// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): base of the views that show a layer for a request.
package com.alibaba.poplayer.factory.view.base;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.PopLayerSharedPrererence;
import com.alibaba.poplayer.trigger.HuDongPopRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PopLayerBaseView<InnerView, Request extends PopRequest> extends FrameLayout {
    protected Request mPopRequest;
    // the view that shows the layer's content
    protected InnerView bmM;
    private int penetrateAlpha;
    private boolean findTextureSurfaceViewRectWhenTouch;
    private View closeButton;

    public PopLayerBaseView(Context context) {
        super(context);
    }

    public PopLayerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Request getPopRequest() {
        return mPopRequest;
    }

    public void setPopRequest(Request request) {
        this.mPopRequest = request;
    }

    // Builds the layer's content for the request; each view type does its own.
    public void a(Context context, Request request) throws JSONException {
    }

    // The layer is taken down for good: its content goes.
    public void FC() {
        removeAllViews();
        closeButton = null;
    }

    // The content view is about to be replaced.
    public void FD() {
    }

    // The activity under the layer was resumed.
    public void FF() {
    }

    // The activity under the layer was paused.
    public void FG() {
    }

    // An event sent to the layer by name, with its data as JSON text.
    public void ac(String name, String data) {
    }

    // A value of the layer config's own settings (params), or null.
    public String eC(String key) {
        if (mPopRequest instanceof HuDongPopRequest) {
            String params = ((HuDongPopRequest) mPopRequest).getConfigItem().params;
            if (params != null && params.length() > 0) {
                try {
                    return new JSONObject(params).optString(key, null);
                } catch (JSONException e) {
                    PopLayerLog.dealException("PopLayerBaseView.eC.parse.fail", e);
                }
            }
        }
        return null;
    }

    // Shows or hides a close button in the top right corner.
    public void bG(boolean show) {
        if (show && closeButton == null) {
            TextView button = new TextView(getContext());
            button.setText("X");
            button.setPadding(24, 24, 24, 24);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            closeButton = button;
            addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        } else if (!show && closeButton != null) {
            removeView(closeButton);
            closeButton = null;
        }
    }

    public void setFindTextureSurfaceViewRectWhenTouch(boolean find) {
        this.findTextureSurfaceViewRectWhenTouch = find;
    }

    public int getPenetrateAlpha() {
        return penetrateAlpha;
    }

    // Lines about the layer for a debug panel.
    public SpannableStringBuilder getInfo() {
        return new SpannableStringBuilder();
    }

    // The layer's config was read once more.
    public void increaseReadTimes(String uuid) {
        PopLayerSharedPrererence.increasePopCountsFor(uuid);
    }

    // Picks views of the page and runs an operation on them; the stand-in tracks no views of the page.
    public void selectAndOperate(JSONObject operation) {
        PopLayerLog.Logi("PopLayerBaseView.selectAndOperate: no tracked views for %s", operation);
    }

    // Hands an operation to the layer that opened this one; the stand-in opens no layers from layers.
    public void fireEventToMasterIfExist(String operationName, String params) {
        PopLayerLog.Logi("PopLayerBaseView.fireEventToMasterIfExist: no master layer for %s", operationName);
    }

    // Hands an operation to the tracked views of a group; the stand-in tracks no views of the page.
    public void fireEventToTracks(String groupId, String operationName, String params) {
        PopLayerLog.Logi("PopLayerBaseView.fireEventToTracks: no tracked views in group %s for %s", groupId, operationName);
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
        penetrateAlpha = alpha;
        if (getBackground() != null) {
            getBackground().setAlpha(alpha);
        }
        setClickable(alpha > 0);
    }

    public void consoleLog(String log, ConsoleLogger.Level level) {
        PopLayerLog.Logi("console.%s: %s", level, log);
    }
}
