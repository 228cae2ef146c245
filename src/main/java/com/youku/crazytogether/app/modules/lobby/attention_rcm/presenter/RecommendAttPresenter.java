/*
 * Loads the anchors recommended to a user who follows no one and passes them to the attached view.
 * loadRecommendData shows a loading state, sends one GET to the recommend endpoint and answers
 * through the view: either the parsed RecommendResult or the response's message.
 */
package com.youku.crazytogether.app.modules.lobby.attention_rcm.presenter;

import com.youku.crazytogether.app.base.mvp.BasePresenter;
import com.youku.crazytogether.app.modules.lobby.attention_rcm.view.MvpView;
import com.youku.crazytogether.lobby.components.attention.rcm.model.RecommendResult;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

/**
 * Asks the back-end for the anchors recommended to a user who follows no one and hands them to the recommend page.
 */
public class RecommendAttPresenter extends BasePresenter<MvpView> {

    public void loadRecommendData() {
        // The view may already be detached when the load starts; the request is still sent.
        if (isViewAttached()) {
            getView().showLoading("");
        }
        LFHttpClient.getInstance().get(null, RestAPI.getInstance().LF_ATT_RECOMMEND, null,
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        // The answer comes back later, so the view may have been detached
                        // meanwhile; then the result is dropped.
                        if (!isViewAttached()) {
                            return;
                        }
                        // A failed response, or a body that deserializes to null, falls through to
                        // showMessage with the response's message.
                        RecommendResult result = response.isSuccess()
                                ? FastJsonTools.deserialize(response.responseData, RecommendResult.class) : null;
                        if (result != null) {
                            getView().showRecommendations(result);
                        } else {
                            getView().showMessage(response.responseMessage);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> error) {
                        // An exception is reported through the same showMessage path, but only
                        // while a view is still attached.
                        if (isViewAttached()) {
                            getView().showMessage(error.responseMessage);
                        }
                    }
                });
    }
}
