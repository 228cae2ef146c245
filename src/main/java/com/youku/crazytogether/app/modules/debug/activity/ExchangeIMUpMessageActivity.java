/*
 * Debug screen for keeping a table of string pairs for upward IM messages: an original text and
 * its replacement, shown in a swipe-to-delete list. The table is loaded from SharedPreferencesUtil
 * when the view is built. Adding through the button and deleting through the swipe menu both
 * follow the same order: edit the pairs map, refresh the adapter, tell SocketIOClient, then save
 * the whole map back. MessageAdapter reads pairs directly on every call, so the map is the only
 * source for the list, and list positions index into its key and value order.
 */
package com.youku.crazytogether.app.modules.debug.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Debug screen for editing a map from original to new strings for upward IM messages. Each change
 * goes to the in-memory map, the list, the IM client and the saved preferences together, so the four
 * stay in step.
 */
public class ExchangeIMUpMessageActivity extends Activity implements View.OnClickListener {

    /**
     * Checked at the top of every method. When AndroidInstantRuntime.support reports the method's
     * id, the call and its arguments go to this object and the body that follows is skipped;
     * methods with a return value return what the object gives back.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private EditText etOriginal;
    private EditText etNew;
    private Button btnAdd;

    private SwipeMenuListView listView;
    private MessageAdapter adapter;

    /**
     * Maps each original text to its replacement, with one entry per original, so adding an
     * existing original overwrites its value. This empty map is replaced by the stored one in
     * initView before the adapter is set.
     */
    private Map<String, String> pairs = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "15394")) {
            $ipChange.ipc$dispatch("15394", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_exchange_im_up_message);

        initActionBar();
        initView();
    }

    private void initActionBar() {
        if (AndroidInstantRuntime.support($ipChange, "15397")) {
            $ipChange.ipc$dispatch("15397", new Object[]{this});
            return;
        }
        CommonToolBarLayout commonToolBarLayout = (com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout) findViewById(R.id.id_toolbar);
        commonToolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void leftClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "15430")) {
                    $ipChange.ipc$dispatch("15430", new Object[]{this, v});
                    return;
                }
                // overridePendingTransition only applies when it is called right after finish, so
                // this order is what gives the exit animation.
                ExchangeIMUpMessageActivity.this.finish();
                ExchangeIMUpMessageActivity.this.overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "15438")) {
                    $ipChange.ipc$dispatch("15438", new Object[]{this, v});
                }
            }

        });
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "15401")) {
            $ipChange.ipc$dispatch("15401", new Object[]{this});
            return;
        }
        etOriginal = (EditText) findViewById(R.id.editTextOriginal);
        etNew = (EditText) findViewById(R.id.editTextNew);

        btnAdd = (Button) findViewById(R.id.buttonAdd);
        btnAdd.setOnClickListener(this);

        listView = (SwipeMenuListView) findViewById(R.id.listview);
        // Every row gets a single left-swipe item, so the delete item sits at menu index 0, which
        // onMenuItemClick checks.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void create(SwipeMenu menu) {
                if (AndroidInstantRuntime.support($ipChange, "15334")) {
                    $ipChange.ipc$dispatch("15334", new Object[]{this, menu});
                    return;
                }
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(ExchangeIMUpMessageActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#EC0021")));
                // set item width
                deleteItem.setWidth(UIUtil.dip2px(90));
                // set item title
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }

        };
        listView.setMenuCreator(creator);
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (AndroidInstantRuntime.support($ipChange, "15363")) {
                    return ((Boolean) $ipChange.ipc$dispatch("15363", new Object[]{this, position, menu, index})).booleanValue();
                }
                // Index 0 is the delete item added by the creator; any other index falls through
                // and changes nothing.
                switch (index) {
                    case 0:
                        Logger.i("ExchangeIMUpMessageActivity", "delete");

                        // The position maps into pairs through its key array and value array, the
                        // same way getView fills the row, so the deleted pair is the one shown.
                        // This relies on keySet and values listing entries in the same order.
                        // Example: with one entry a→b, position 0 gives original a and nw b.
                        String original = (String) pairs.keySet().toArray()[position];
                        String nw = (String) pairs.values().toArray()[position];
                        removePair(original, nw);
                        break;
                }
                // Returning false lets SwipeMenuListView close the open menu after the click.
                return false;
            }

        });

        // Loads the saved pairs before the adapter is set, so the first getCount already reflects
        // stored data. The menu listener above only fires after layout, by which time pairs holds
        // this map.
        pairs = SharedPreferencesUtil.getInstance().getExchangeIMUpMessages();
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "15404")) {
            $ipChange.ipc$dispatch("15404", new Object[]{this, v});
            return;
        }
        if (v.getId() == btnAdd.getId()) {
            Logger.i("ExchangeIMUpMessageActivity", "add");
            String original = etOriginal.getText().toString();
            String nw = etNew.getText().toString();
            // Both fields must hold text. TextUtils.isEmpty treats null and zero length as empty,
            // but whitespace-only text passes. If either field is empty, nothing changes and a
            // toast is shown.
            if (!TextUtils.isEmpty(original) && !TextUtils.isEmpty(nw)) {
                addPair(original, nw);
            } else {
                ToastUtil.showToast(this,"不能为空");
            }
        }
    }

    /**
     * Applies an add in the fixed order map, list, IM client, preferences. The save writes the
     * whole map, so the preferences mirror pairs after the call. A repeated original replaces the
     * old value in the map and in storage, while SocketIOClient is told only the new pair.
     */
    private void addPair(String original, String nw) {
        if (AndroidInstantRuntime.support($ipChange, "15406")) {
            $ipChange.ipc$dispatch("15406", new Object[]{this, original, nw});
            return;
        }
        pairs.put(original, nw);
        adapter.notifyDataSetChanged();
        SocketIOClient.getInstance().addNewExchangeIMUpMessage(original, nw);
        SharedPreferencesUtil.getInstance().setExchangeImUpMessages(pairs);
    }

    private void removePair(String original, String nw) {
        if (AndroidInstantRuntime.support($ipChange, "15409")) {
            $ipChange.ipc$dispatch("15409", new Object[]{this, original, nw});
            return;
        }
        // Removes entries whose key and value both equal the given pair, going through the
        // iterator so the map is not changed under a live loop. Because keys are unique, at most
        // one entry is removed. Example: pairs {a→b, c→d} with (a, b) leaves {c→d}, and getCount
        // drops from 2 to 1.
        Iterator<Map.Entry<String, String>> it = pairs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (original.equals(entry.getKey())
                    && nw.equals(entry.getValue())) {
                it.remove();
            }
        }
        // Same order as addPair: the list first, then the IM client, then a full save of what
        // remains.
        adapter.notifyDataSetChanged();
        SocketIOClient.getInstance().deleteExchangeIMUpMessage(original, nw);
        SharedPreferencesUtil.getInstance().setExchangeImUpMessages(pairs);
    }

    /**
     * Keeps no list of its own: count, items and rows all come from the outer pairs map at call
     * time, so notifyDataSetChanged after editing pairs is enough to refresh the list.
     */
    public class MessageAdapter extends BaseAdapter {

        private static transient /* synthetic */ IpChange $ipChange;

        private MessageAdapter() {
        }

        @Override
        public int getCount() {
            if (AndroidInstantRuntime.support($ipChange, "15239")) {
                return ((Integer) $ipChange.ipc$dispatch("15239", new Object[]{this})).intValue();
            }
            return pairs.size();
        }

        @Override
        public Object getItem(int position) {
            if (AndroidInstantRuntime.support($ipChange, "15240")) {
                return $ipChange.ipc$dispatch("15240", new Object[]{this, Integer.valueOf(position)});
            }
            // Returns the key only; the value is read separately in getView.
            return pairs.keySet().toArray()[position];
        }

        @Override
        public long getItemId(int position) {
            if (AndroidInstantRuntime.support($ipChange, "15243")) {
                return ((Long) $ipChange.ipc$dispatch("15243", new Object[]{this, Integer.valueOf(position)})).longValue();
            }
            // Ids are positions, so they shift when an earlier entry is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (AndroidInstantRuntime.support($ipChange, "15245")) {
                return (View) $ipChange.ipc$dispatch("15245", new Object[]{this, Integer.valueOf(position), convertView, parent});
            }
            ViewHolder viewHolder = null;
            // Rows are inflated once and then reused; the ViewHolder stored as the tag saves the
            // findViewById lookups on reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ExchangeIMUpMessageActivity.this).inflate(R.layout.item_echange_im_up_message, null);
                viewHolder.tvOriginal = (TextView) convertView.findViewById(R.id.textViewOriginal);
                viewHolder.tvNew = (TextView) convertView.findViewById(R.id.textViewNew);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Uses the same index into keys and values as the delete handler, so what a row shows
            // is what a swipe on it removes.
            String original = (String) pairs.keySet().toArray()[position];
            String nw = (String) pairs.values().toArray()[position];
            viewHolder.tvOriginal.setText(original);
            viewHolder.tvNew.setText(nw);

            return convertView;
        }

    }

    /**
     * Holds a row's two text views, cached in the row's tag.
     */
    private static class ViewHolder {
        public TextView tvOriginal;
        public TextView tvNew;
    }

}
