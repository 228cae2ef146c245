/*
 * Grid page of expression icons whose drawables are looked up by name through reflection on
 * R.drawable. init builds one map per index from start to end, each holding a RESOURCE_NAME and a
 * RESOURCE_ID, and then appends a delete entry. It binds these to a seven-column grid through
 * SimpleAdapter and passes each tapped item's name and id to the ExpressionClickListener.
 * setEnable covers the grid with a mask view.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.baselib.commonwidget.expression.listener.ExpressionClickListener;
import com.youku.laifeng.baselib.commonwidget.expression.widget.PagerExpression;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PagerExpressionGuizu extends PagerExpression {
    public static final int MAX_ROW = 7;
    public static final int MAX_ICON = 18;

    protected NoScrollGridView mGridview = null;
    protected List<Map<String, Object>> listItems = null;
    protected ExpressionClickListener mListener = null;

    public PagerExpressionGuizu(Context context) {
        super(context);
    }

    public PagerExpressionGuizu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Disabling shows the mask and removes the item click listener; enabling hides the mask. init
     * must have run first, because mGridview is set there and the listener is installed there.
     */
    public void setEnable(boolean enable) {
        View v = findViewById(R.id.expression_mask);
        if (enable) {
            v.setVisibility(GONE);
        } else {
            v.setVisibility(VISIBLE);
            mGridview.setOnItemClickListener(null);
        }
    }

    @Override
    public void init(int start /* inclusive */, int end /* exclusive */, ExpressionClickListener listener) {
        mGridview = (NoScrollGridView) findViewById(R.id.expression_gridview);
        mListener = listener;

        Field field = null;
        listItems = new ArrayList<Map<String, Object>>();
        // Indexes are padded with zeros to three digits: 7 gives "g007", 42 gives "g042" and 123
        // gives "g123".
        for (int i = start; i < end; ++i) {
            Map<String, Object> listItem = new HashMap<>();
            try {
                if (i < 10) {
                    field = R.drawable.class.getDeclaredField("g" + "00" + i);
                    listItem.put("RESOURCE_NAME", "g" + "00" + i);
                } else if (i >= 10 && i < 100) {
                    field = R.drawable.class.getDeclaredField("g" + "0" + i);
                    listItem.put("RESOURCE_NAME", "g" + "0" + i);
                } else if (i >= 100){
                    field = R.drawable.class.getDeclaredField("g" + i);
                    listItem.put("RESOURCE_NAME", "g" + i);
                }
                // The static field's value is read as a string and parsed back to an int. Any
                // lookup or parse failure skips that index, so the list can be shorter than end -
                // start and a grid position need not equal its index.
                listItem.put("RESOURCE_ID", Integer.parseInt(field.get(null).toString()));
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

        // When lf_delete resolves, the delete entry is the last cell; otherwise the grid holds
        // only expression items.
        try {
            int resourceId = Integer.parseInt(R.drawable.class.getDeclaredField("lf_delete").get(null).toString());
            Map<String,Object> listItem = new HashMap<String,Object>();
            listItem.put("RESOURCE_ID", Integer.valueOf(resourceId));
            listItem.put("RESOURCE_NAME", "lf_delete");
            listItems.add(listItem);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Only RESOURCE_ID is bound, to the image view of each lf_grid_cell.
        SimpleAdapter simpleAdapter = new SimpleAdapter(
                LiveBaseApplication.getApplication(),
                listItems,
                R.layout.lf_grid_cell,
                new String[] { "RESOURCE_ID" },
                new int[] { R.id.image });
        mGridview.setAdapter(simpleAdapter);
        mGridview.setNumColumns(MAX_ROW);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The grid position indexes listItems directly, which holds only the entries that
                // resolved, in grid order; tapping the delete cell passes "lf_delete" as the name.
                Map<String, Object> item = listItems.get(arg2);
                mListener.onExpressionClick((String) item.get("RESOURCE_NAME"), (Integer) item.get("RESOURCE_ID"));
            }
        });
    }
}
