/*
 * Builds the regular expression page. For each index from start up to end it looks up the matching
 * f-prefixed drawable field on DrawableIds by reflection and adds a cell, then appends a delete
 * cell and shows the cells in a seven-column grid. It fills gridView, callback and expressionList,
 * which are not declared here, and sets all three before it attaches NormalExpressionClickListener
 * with this view.
 */
package com.youku.laifeng.liblivehouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SimpleAdapter;

import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.control.expression.ExpressionCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 展示房间的普通表情
 *
 */
public class PagerExpressionNormal extends PagerExpression {

	public PagerExpressionNormal(Context context) {
		super(context);
	}

	public PagerExpressionNormal(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void loadExpressions(int start, int end, ExpressionCallback callback) {
		gridView = (NoScrollGridView) findViewById(IdRes.expression_gridview);
		this.callback = callback;
		expressionList = new ArrayList<Map<String, Object>>();

		// Index 5 looks up f005, 58 looks up f058 and 130 looks up f130. A missing or unreadable
		// field only skips that index.
		for (int i = start; i < end; i++) {
			final Map<String, Object> map = new HashMap<String, Object>();

			// resource fields are named f + three-digit index
			final Field field;
			try {
				if(i < 10){
					field = DrawableIds.class.getDeclaredField("f00" + i);
					map.put("RESOURCE_NAME", "f00" + i);
				}else if(i >= 10 && i < 100){
					field = DrawableIds.class.getDeclaredField("f0" + i);
					map.put("RESOURCE_NAME", "f0" + i);
				}else if(i >= 100){
					field = DrawableIds.class.getDeclaredField("f" + i);
					map.put("RESOURCE_NAME", "f" + i);
				}else{
					continue;
				}
				map.put("RESOURCE_ID",
						Integer.parseInt(field.get(null).toString()));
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
			expressionList.add(map);
		}

		// Appended after the loop, so the delete cell follows the last expression. If the field is
		// absent, the grid holds expressions only.
		try {
			int deleteResID = Integer.parseInt(DrawableIds.class.getDeclaredField(
					"delete").get(null).toString());
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("RESOURCE_ID", deleteResID);
			map.put("RESOURCE_NAME", "delete");
			expressionList.add(map);
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}

		SimpleAdapter adapter = new SimpleAdapter(
				LiveBaseApplication.getContext(),
				expressionList, LayoutIds.grid_cell,
				new String[] { "RESOURCE_ID" }, new int[] { IdRes.image });

		// Setting the adapter replaces grid content from any earlier call, since expressionList is
		// rebuilt from scratch each time.
		gridView.setAdapter(adapter);
		gridView.setNumColumns(7);
		gridView.setOnItemClickListener(new NormalExpressionClickListener(
				PagerExpressionNormal.this));
	}
}
