package com.youku.crazytogether.app.modules.pub_world.adapter;

import android.content.Intent;
import android.view.View;

import com.youku.laifeng.lib.someonepagewidget.publicnumberpage.activity.PrivewShowsActivity;

/**
 * A tap on the notice row opens the preview of all coming shows with the notices of the list.
 */
class NoticeItemClickListener implements View.OnClickListener {

    private final MultItemAdapter.NoticeHolder holder;
    private final MultItemAdapter adapter;

    NoticeItemClickListener(MultItemAdapter.NoticeHolder holder, MultItemAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, PrivewShowsActivity.class);
        intent.putParcelableArrayListExtra("privew", adapter.sourceItems.get(0).getNotices());
        adapter.activity.startActivity(intent);
    }
}
