/*
 * Shows a back button and a vertical list of notice items that the caller passes under the
 * "privew" Intent extra. It also reports pause and resume to a service looked up through
 * LaifengService.
 */
package com.youku.laifeng.lib.someonepagewidget.publicnumberpage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IPriewShowsActivity;
import com.youku.laifeng.lib.someonepagewidget.R;
import com.youku.laifeng.lib.someonepagewidget.publicnumberpage.adapter.ShowsNoticeTimeLineAdapter;
import com.youku.laifeng.lib.someonepagewidget.publicnumberpage.model.ItemNotice;

import java.util.ArrayList;

public class PrivewShowsActivity extends Activity {
    RecyclerView rv_notice;
    ImageView iv_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_privew_shows);
        rv_notice = (RecyclerView) findViewById(R.id.rv_notice);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The list arrives as Parcelable ItemNotice entries. Without the extra,
        // getParcelableArrayListExtra returns null, and that null goes to the adapter unchanged.
        final Intent intent = getIntent();
        ArrayList<ItemNotice> list = intent.getParcelableArrayListExtra("privew");
        ShowsNoticeTimeLineAdapter adapter = new ShowsNoticeTimeLineAdapter(this, list);
        // Without a layout manager a RecyclerView lays out no items, so one is set before the
        // adapter to show a single vertical column.
        rv_notice.setLayoutManager(new LinearLayoutManager(this));
        rv_notice.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The service is looked up again on each call rather than kept in a field. It receives
        // this activity, and onResume below does the same.
        LaifengService.getService(IPriewShowsActivity.class).onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaifengService.getService(IPriewShowsActivity.class).onResume(this);
    }
}
