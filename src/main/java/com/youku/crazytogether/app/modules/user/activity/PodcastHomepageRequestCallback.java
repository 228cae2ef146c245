/*
 * Hands the home page answer to the podcast screen and ends the pull-to-refresh state on each of
 * its three outcomes: parsed, unparsable, or failed. Only a parsed answer switches the flipper and
 * stores a new refresh time.
 */
package com.youku.crazytogether.app.modules.user.activity;

import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer to the podcast home page's request: its data fills the page, and the pull frame is released either way. */
class PodcastHomepageRequestCallback extends LFHttpClient.ResponseCallback<String> {

    private final PodcastHomepageActivity activity;

    PodcastHomepageRequestCallback(PodcastHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
        try {
            activity.fillContent(new JSONObject(response.responseData));
        } catch (JSONException e) {
            e.printStackTrace();
            activity.scrollView.onRefreshComplete();
            return;
        }
        activity.viewFlipper.setDisplayedChild(0);
        // The time is saved before the label is read, so the label shows this refresh and not the
        // one before.
        RefreshTimeUtil.getInstance().saveRefreshTime(RefreshTimeUtil.KEY_PODCAST_HOMEPAGE);
        activity.scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
                RefreshTimeUtil.getInstance().getLastUpdatedLabel(RefreshTimeUtil.KEY_PODCAST_HOMEPAGE));
        activity.scrollView.onRefreshComplete();
    }

    @Override
    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
        activity.scrollView.onRefreshComplete();
    }
}
