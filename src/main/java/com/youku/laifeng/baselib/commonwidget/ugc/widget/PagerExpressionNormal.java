/*
 * Fills one page of the expression picker. init turns the index range [from, to) into drawable
 * entries found by reflection on R.drawable, pads the page with blank cells and ends it with a
 * delete cell, then binds the list to a grid with MAX_ROW columns. Each entry is a map holding the
 * drawable id and its field name: the adapter shows the id, and the click handler passes both to
 * the listener given to init. init must run after the expression_gridview view is part of this
 * view's hierarchy, or the grid calls that follow fail on null.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.commonwidget.expression.listener.ExpressionClickListener;
import com.youku.laifeng.baselib.commonwidget.expression.widget.PagerExpression;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：用于普通表情分页展示。
 */
public class PagerExpressionNormal extends PagerExpression{

    /**
     * 最多的表情行数
     */
    public static final int MAX_LINE = 4;
    /**
     * 最多的表情列数
     */
    public static final int MAX_ROW = 7;
    public static final int MAX_ICON = 24;

    public PagerExpressionNormal(Context context) {
        super(context);
    }

    public PagerExpressionNormal(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int from, int to, ExpressionClickListener callback) {
        mGridview = (NoScrollGridView) this.findViewById(R.id.expression_gridview);
        mListener = callback;
        Map<String , Object> listItem;
        listItems = new ArrayList<Map<String, Object>>();
        Field f = null;
        for(int i = from ; i < to ; i ++){
            listItem = new HashMap<String,Object>();
            try { 
                // Names are zero-padded to three digits: i=7 gives f007, i=42 gives f042, i=123
                // gives f123.
                if(i < 10){
                    f = R.drawable.class.getDeclaredField("f00"+ i);
                    listItem.put("RESOURCE_NAME", "f00"+ i);
                }else if(i >= 10 && i < 100){
                    f = R.drawable.class.getDeclaredField("f0" + i);
                    listItem.put("RESOURCE_NAME", "f0" + i);
                }else if(i >= 100){
                    f = R.drawable.class.getDeclaredField("f" + i);
                    listItem.put("RESOURCE_NAME", "f" + i);
                }
                // R fields are static, so get(null) reads the drawable id, which is then parsed
                // back from its string form.
                listItem.put("RESOURCE_ID", Integer.parseInt(f.get(null).toString()));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                // Any index without a matching drawable is skipped, so the page then holds fewer
                // icon cells.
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
        // 用空白项补齐，最后一格放删除按钮
        final int fillCount = 27 - (to - from);
        try {
            int resourceId = Integer.parseInt(R.drawable.class.getDeclaredField("blank").get(null).toString());
            for(int i = 0 ; i < fillCount ; i ++){
                listItem = new HashMap<String,Object>();
                listItem.put("RESOURCE_ID",resourceId);
                listItem.put("RESOURCE_NAME", "blank");
                listItems.add(listItem);
            }
            // Blanks and delete are in one try block, so a missing blank drawable drops both,
            // while a missing delete keeps the blanks.
            resourceId = Integer.parseInt(R.drawable.class.getDeclaredField("delete").get(null).toString());
            listItem = new HashMap<String,Object>();
            listItem.put("RESOURCE_ID",resourceId);
            listItem.put("RESOURCE_NAME", "delete");
            listItems.add(listItem);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The Integer under RESOURCE_ID is shown as an image resource in the image view of each
        // lf_grid_cell.
        SimpleAdapter simpleAdapter = new SimpleAdapter(LFBaseWidget.getApplicationContext(), 
                listItems, 
                R.layout.lf_grid_cell, 
                new String[]{"RESOURCE_ID"}, 
                new int[]{R.id.image});
        mGridview.setAdapter(simpleAdapter);
        mGridview.setStretchMode(NoScrollGridView.STRETCH_COLUMN_WIDTH);
        mGridview.setNumColumns(MAX_ROW);

        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position indexes listItems directly, so blank and delete cells are reported
                // as well, under the names blank and delete. mListener must be non-null.
                Map<String, Object> item = listItems.get(position);

                mListener.onExpressionClick((String)item.get("RESOURCE_NAME"),(Integer)item.get("RESOURCE_ID"));
            }
        });

    }


}
