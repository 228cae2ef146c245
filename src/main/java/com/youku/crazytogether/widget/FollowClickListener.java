package com.youku.crazytogether.widget;

import android.content.Intent;
import android.view.View;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.constants.FollowActions;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;

/**
 * The follow button of a timeline anchor row (in no file of the tree; written from its call): it follows the row's
 * anchor, or stops following one who is followed, through the follow addresses of the older client; the answer is
 * broadcast as a follow change, which the rows of that anchor show.
 */
class FollowClickListener implements View.OnClickListener {

    final TimeLineActor actor;

    FollowClickListener(TimeLineActor actor) {
        this.actor = actor;
    }

    @Override
    public void onClick(View v) {
        final boolean follow = !actor.attentioned;
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("id", actor.userId);
        String url = follow ? UrlConfig.getInstance().addAttentionUrl : UrlConfig.getInstance().cancelAttentionUrl;
        LFHttpClient.getInstance().postAsync(actor.getActivity(), url, params.build(),
                new LFHttpClient.ResponseCallback<String>() {
                    @Override
                    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
                        actor.context.sendBroadcast(new Intent(FollowActions.ACTION_ATTENTION_CHANGED)
                                .putExtra(FollowActions.EXTRA_USER_ID, actor.userId)
                                .putExtra(FollowActions.EXTRA_ATTENTIONED, follow));
                    }

                    @Override
                    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
                    }
                });
    }
}
