package com.youku.crazytogether.app.modules.lobby.manager;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the home screen's first-screen pop-up of the newer kind (popType 2) and the container it
 * shows in: the container is shown only while the home tab is selected and a pop-up is held.
 */
public class PopInfoManager {

    private final Activity mActivity;
    private final RelativeLayout mContainer;
    private JSONObject mPopInfo;
    private boolean mHomeVisible = true;

    public PopInfoManager(Activity activity, RelativeLayout container) {
        mActivity = activity;
        mContainer = container;
    }

    public void onCreate() {
        updateContainer();
    }

    public void parseData(String json) {
        try {
            mPopInfo = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            mPopInfo = null;
        }
        updateContainer();
    }

    public void setHomeVisible(boolean visible) {
        mHomeVisible = visible;
        updateContainer();
    }

    public void onLogout() {
        clear();
    }

    public void onDestroy() {
        clear();
    }

    private void clear() {
        mPopInfo = null;
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        updateContainer();
    }

    private void updateContainer() {
        if (mContainer == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mContainer.setVisibility(mHomeVisible && mPopInfo != null ? View.VISIBLE : View.GONE);
    }
}
