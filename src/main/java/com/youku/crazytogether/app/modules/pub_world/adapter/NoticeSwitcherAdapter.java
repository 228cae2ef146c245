/*
 * Feeds an auto-scrolling switcher with notice lines. The count comes from the notice list, each
 * view is a single-line TextView built on the adapter's activity, and updateView refills an
 * existing view for a given index.
 */
package com.youku.crazytogether.app.modules.pub_world.adapter;

import android.view.View;
import android.widget.TextView;

import com.youku.crazytogether.app.widgets.AutoScrollViewSwitcher;
import com.youku.laifeng.lib.someonepagewidget.publicnumberpage.model.ItemNotice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The notice row's switcher: one line per coming show, its start (month, day, time) and what it is.
 */
class NoticeSwitcherAdapter extends AutoScrollViewSwitcher.Adapter {

    private final MultItemAdapter adapter;
    private final ArrayList<ItemNotice> notices;

    NoticeSwitcherAdapter(MultItemAdapter adapter, ArrayList<ItemNotice> notices) {
        this.adapter = adapter;
        this.notices = notices;
    }

    @Override
    public int getCount2() {
        // A null notice list counts as zero instead of throwing.
        return notices == null ? 0 : notices.size();
    }

    @Override
    public View createView() {
        TextView textView = new TextView(adapter.activity);
        textView.setSingleLine(true);
        return textView;
    }

    @Override
    public void updateView(View convertView, int index) {
        ItemNotice notice = notices.get(index);
        // The start time is taken as epoch milliseconds and formatted in the device's default time
        // zone as two-digit month and day, then 24-hour hour and minute; a new formatter is built
        // on each call, and the description follows after one space.
        String time = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(notice.getStartTime()));
        ((TextView) convertView).setText(time + " " + notice.getDesc());
    }
}
