/*
 * Fills one expression page's grid with icons and then a delete cell, reading each drawable id by
 * reflection from numbered static fields of ExpressionIds. loadExpressions must run after the
 * layout holding the grid is inflated into this view, because it looks the grid up by id.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SimpleAdapter;

import com.youku.crazytogether.R;
import com.youku.crazytogether.res.ExpressionIds;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PagerExpressionNormal extends PagerExpression {
    public PagerExpressionNormal(Context context) {
        super(context);
    }

    public PagerExpressionNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadExpressions(int start, int end,ExpressionCallback callback){
        Field field = null;
        gridView = (NoScrollGridView) findViewById(R.id.expression_gridview);
        this.callback = callback;
        items = new ArrayList<Map<String, Object>>();
        // Covers indexes from start up to but not including end. An index with no matching field
        // or an unreadable value is printed and skipped, so the page can hold fewer cells.
        for (int i=start;i<end;i++){
            Map<String, Object> listItem= new HashMap<String, Object>();
            try {
                // Names are zero-padded to three digits: 7 gives f007, 42 gives f042, and 123
                // gives f123.
                if(i<10){
                    field=ExpressionIds.class.getDeclaredField("f00"+i);
                    listItem.put("RESOURCE_NAME","f00"+i);
                }
                else if(i>=10&&i<100){
                    field=ExpressionIds.class.getDeclaredField("f0"+i);
                    listItem.put("RESOURCE_NAME","f0"+i);
                }
                else if(i>=100){
                    field=ExpressionIds.class.getDeclaredField("f"+i);
                    listItem.put("RESOURCE_NAME","f"+i);
                }
                // The field's value is turned into the int the adapter binds by way of its string
                // form.
                listItem.put("RESOURCE_ID", Integer.parseInt(field.get(null).toString()));
                items.add(listItem);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
        // The delete cell is appended after the icons, so a range of 20 indexes gives 21 cells,
        // three full rows of seven.
        try {
            int resid=Integer.parseInt(ExpressionIds.class.getDeclaredField("delete").get(null).toString());
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("RESOURCE_ID", resid);
            listItem.put("RESOURCE_NAME", "delete");
            items.add(listItem);
        } catch(NoSuchFieldException e){
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // 生成适配器
        SimpleAdapter simpleAdapter = new SimpleAdapter(LiveBaseApplication.getAppContext(),
                items,// 数据来源
                R.layout.grid_cell,//grid Item的XML实现
                //动态数组与ImageItem对应的子项
                new String[]{"RESOURCE_ID"},
                //ImageItem的XML文件里面的ImageView ID
                new int[]{R.id.image});
        // Only RESOURCE_ID is bound to the cell image, and RESOURCE_NAME is not bound to any view.
        gridView.setAdapter(simpleAdapter);
        gridView.setNumColumns(7);
        // The click listener gets this page, whose callback field was set at the start of this
        // method.
        gridView.setOnItemClickListener(new ExpressionItemClickListener(this));
    }
}
