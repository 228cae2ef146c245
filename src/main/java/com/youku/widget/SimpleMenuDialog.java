/*
 * Shows a list of ActionMenu entries in a small dialog pinned to the top right of the window, just
 * below the action bar. One list is shared by two parts: the adapter draws each entry's icon and
 * name, and the click handler maps a tapped row back to its entry, reports the entry's id and
 * closes the dialog. The list is read only when rows are drawn or tapped, so it must be non-null
 * by then.
 */
package com.youku.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draralor.R;
import com.youku.ui.BaseActivity;
import com.youku.ui.activity.actionbar.ActionMenu;

import java.util.List;

/**
 * 弹出显示类似下拉列表菜单，一般用做ActionBar下拉菜单
 */
public class SimpleMenuDialog extends Dialog {

    private List<ActionMenu> menuItems;
    private BaseActivity activity;
    private MenuAdapter menuAdapter;
    private OnMenuItemClickListener selectListener;
    private LayoutInflater inflater;

    /**
     * A ListView position is also an index into menuItems, because the adapter reads rows from the
     * same list. The listener gets menu.id, not the position, and it must be non-null or the tap
     * throws.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ActionMenu menu = menuItems.get(position);
            selectListener.onMenuItemClick(menu.id);
            dismiss();
        }
    };

    public SimpleMenuDialog(BaseActivity context, List<ActionMenu> items, OnMenuItemClickListener listener) {
        super(context, R.style.MyDialog);
        this.activity = context;
        this.selectListener = listener;
        this.menuItems = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);

        //位置设置
        getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);
        // With Gravity.TOP the y offset counts down from the top edge, so the dialog opens just
        // below a bar of the default action bar height instead of over it.
        getWindow().getAttributes().y = activity.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        //内容设置
        setContentView(R.layout.popmenu);
        ListView listView = (ListView) findViewById(R.id.lv);

        menuAdapter = new MenuAdapter();
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    public class MenuAdapter extends BaseAdapter {

        MenuAdapter() {}

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated, and its views are cached in a ViewHolder tag, only when
            // convertView is null. A recycled row reuses the cached views, and only its icon and
            // text are set again.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.simple_popmenu_items, parent, false);

                holder.icon = (ImageView) convertView.findViewById(R.id.view_item_img);
                holder.title = (TextView) convertView.findViewById(R.id.view_item_title);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ActionMenu item = (ActionMenu) getItem(position);

            holder.icon.setImageResource(item.drawable);
            holder.title.setText(item.name);

            return convertView;
        }
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
    }

    public interface OnMenuItemClickListener {
        public void onMenuItemClick(int resId);
    }
}
