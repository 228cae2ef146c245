package com.youku.crazytogether.app.modules.pub_world.adapter;

import android.view.View;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;

/**
 * A tap on a group's "more" row asks for the group's next page of programs (its sId, the adapter's next
 * page number, the public number) and adds the answer's programs to the group.
 */
class MoreProgramsClickListener implements View.OnClickListener {

    private final MultItemAdapter adapter;
    private final int position;

    MoreProgramsClickListener(MultItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("sId", adapter.displayItems.get(position).getProgram().getSId());
        params.put("pageNo", adapter.pageNo);
        params.put("mpId", adapter.listType);
        LFHttpClient.getInstance().getAsync(adapter.activity, RestAPI.getInstance().SHOWS_PUBLIC_MORE_INFO, params.build(),
                new LFHttpClient.ResponseCallback<String>() {
                    @Override
                    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
                        adapter.appendPrograms(response.responseBody);
                    }

                    @Override
                    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
                    }
                });
    }
}
