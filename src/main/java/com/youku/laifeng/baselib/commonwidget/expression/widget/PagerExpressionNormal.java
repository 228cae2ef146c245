/*
 * Builds one page of the emoticon picker as an 8-column grid of at most 24 cells. init resolves
 * each index in its range to a drawable id by reflection on R.drawable. It then pads the page with
 * blank cells, ends it with a delete cell, and binds the list to a SimpleAdapter. A tap passes the
 * tapped cell's resource name and id to the listener given to init.
 */
package com.youku.laifeng.baselib.commonwidget.expression.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.listener.ExpressionClickListener;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PagerExpressionNormal extends PagerExpression {
    private static transient IpChange $ipChange;

    public PagerExpressionNormal(Context context) {
        super(context);
    }

    public PagerExpressionNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int currentPageStart, int currentPageEnd, ExpressionClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "8969")) {
            $ipChange.ipc$dispatch("8969", new Object[]{this, currentPageStart, currentPageEnd, listener});
            return;
        }
        mGridview = (NoScrollGridView) findViewById(R.id.expression_gridview);
        mListener = listener;

        listItems = new ArrayList<Map<String, Object>>();
        // row counts the indices requested, not the cells actually found, and the padding below is
        // based on it; a missing drawable therefore leaves the page one cell short rather than
        // adding an extra blank.
        int row = currentPageEnd - currentPageStart;
        for (int i = currentPageStart; i < currentPageEnd; i++) {

            Map<String, Object> listItem;
            Field field = null;
            try {
                listItem = new HashMap<String, Object>();
                String prefix = ExpressionConfig.getPrefix();

                // Indices are padded to three digits after the prefix: 7 gives prefix+"007", 42
                // gives prefix+"042" and 105 gives prefix+"105".
                if (i < 10) {
                    field = R.drawable.class.getDeclaredField(prefix + "00" + i);
                    listItem.put("RESOURCE_NAME", prefix + "00" + i);
                } else if (i >= 10 && i < 100) {
                    field = R.drawable.class.getDeclaredField(prefix + "0" + i);
                    listItem.put("RESOURCE_NAME", prefix + "0" + i);
                } else if (i >= 100) {
                    field = R.drawable.class.getDeclaredField(prefix + i);
                    listItem.put("RESOURCE_NAME", prefix + i);
                }

                Object idobject = field.get(null);
                int resId = Integer.parseInt(idobject.toString());
                listItem.put("RESOURCE_ID", resId);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                continue;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                continue;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                continue;
            }
            listItems.add(listItem);
        }

        // A page holds 24 cells: 23 - row blanks plus one delete cell. For start 23 and end 46,
        // row is 23, no blanks are added and delete is the 24th cell; for 46 to 60, row is 14,
        // giving 9 blanks and then delete. When row exceeds 23, the blank loop does not run.
        int currentItems = 24;
        try {
            Field field = R.drawable.class.getDeclaredField("lf_blank");
            Object idobject = field.get(null);
            int resId = Integer.parseInt(idobject.toString());
            for (int i = 0; i < currentItems - 1 - row; i++) {
                Map<String, Object> listItem = new HashMap<String, Object>();
                listItem.put("RESOURCE_ID", resId);
                listItem.put("RESOURCE_NAME", "lf_blank");
                listItems.add(listItem);
            }

            // blank replace to delete
            field = R.drawable.class.getDeclaredField("lf_delete");
            idobject = field.get(null);
            resId = Integer.parseInt(idobject.toString());
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("RESOURCE_ID", resId);
            listItem.put("RESOURCE_NAME", "lf_delete");
            listItems.add(listItem);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(getContext(), listItems,
                R.layout.lf_item_grid_cell,
                new String[]{"RESOURCE_ID"}, new int[]{R.id.image});

        mGridview.setAdapter(mSimpleAdapter);
        mGridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridview.setNumColumns(8);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (AndroidInstantRuntime.support($ipChange, "8928")) {
                    $ipChange.ipc$dispatch("8928", new Object[]{this, parent, view, position, id});
                    return;
                }
                // position indexes listItems directly because the adapter is built on that same
                // list. Blank and delete cells also reach the listener, with the names "lf_blank"
                // and "lf_delete".
                Map<String, Object> listItem = listItems.get(position);
                mListener.onExpressionClick((String) listItem
                        .get("RESOURCE_NAME"), (Integer) listItem
                        .get("RESOURCE_ID"));
            }
        });
    }
}
