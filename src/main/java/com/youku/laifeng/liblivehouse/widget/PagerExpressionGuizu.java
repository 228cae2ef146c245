/*
 * Fills a seven-column grid with one cell per drawable that reflection finds on DrawableIds for
 * each index from start up to end, then adds a delete cell, for the 贵族 expression page.
 * loadExpressions must run before setEnable(false), because it is what looks up gridView2. It
 * stores the callback and cell list in this class's own guizu fields, not in the gridView,
 * callback and expressionList fields that the normal page fills. The click listener it attaches is
 * given this view.
 */
package com.youku.laifeng.liblivehouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SimpleAdapter;

import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.control.expression.ExpressionCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贵族房间的表情
 */
public class PagerExpressionGuizu extends PagerExpression {
	/**
	 * Null until loadExpressions runs; setEnable(false) needs it to be set.
	 */
	protected NoScrollGridView gridView2 = null;
	protected List<Map<String, Object>> guizuExpressionList = null;
	protected ExpressionCallback guizuCallback = null;
	
	public PagerExpressionGuizu(Context context) {
		super(context);
	}

	public PagerExpressionGuizu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows or hides the mask overlay. Disabling also detaches the item click listener. Enabling
	 * only hides the mask, so clicks work again only after loadExpressions attaches a new
	 * listener.
	 */
	public void setEnable(boolean enable) {
		View mask = findViewById(IdRes.expression_mask);
		if(enable){
			mask.setVisibility(View.GONE);
		}else{
			mask.setVisibility(View.VISIBLE);
			gridView2.setOnItemClickListener(null);
		}
	}

	public void loadExpressions(int start, int end, ExpressionCallback callback) {
		gridView2 = (NoScrollGridView) findViewById(IdRes.expression_gridview);
		this.guizuCallback = callback;
		guizuExpressionList = new ArrayList<Map<String, Object>>();

		// Pads the index to three digits: 7 gives g007, 42 gives g042, 123 gives g123. A name with
		// no matching field throws NoSuchFieldException and that index is skipped, so gaps in the
		// range just shorten the list.
		for (int i = start; i < end; i++) {
			final Map<String, Object> map = new HashMap<String, Object>();

			// resource fields are named g + three-digit index
			final Field field;
			try {
				if(i < 10){
					field = DrawableIds.class.getDeclaredField("g00" + i);
					map.put("RESOURCE_NAME", "g00" + i);
				}else if(i >= 10 && i < 100){
					field = DrawableIds.class.getDeclaredField("g0" + i);
					map.put("RESOURCE_NAME", "g0" + i);
				}else if(i >= 100){
					field = DrawableIds.class.getDeclaredField("g" + i);
					map.put("RESOURCE_NAME", "g" + i);
				}else{
					continue;
				}
				// The static field's value is read through toString and parsed back to an int.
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
			guizuExpressionList.add(map);
		}

		// When the delete field exists, its cell is appended after every expression and so sits
		// last. With start 0, end 20 and every field present, the grid holds 21 cells, three full
		// rows of seven.
		try {
			int deleteResID = Integer.parseInt(DrawableIds.class.getDeclaredField(
					"delete").get(null).toString());
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("RESOURCE_ID", deleteResID);
			map.put("RESOURCE_NAME", "delete");
			guizuExpressionList.add(map);
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}

		// SimpleAdapter binds each map's RESOURCE_ID to the image view in grid_cell. RESOURCE_NAME
		// stays in the map and is not displayed.
		SimpleAdapter adapter = new SimpleAdapter(
				LiveBaseApplication.getContext(),
				guizuExpressionList, LayoutIds.grid_cell,
				new String[] { "RESOURCE_ID" }, new int[] { IdRes.image });

		gridView2.setAdapter(adapter);
		gridView2.setNumColumns(7);
		gridView2.setOnItemClickListener(new GuizuExpressionClickListener(this));

	}
	
	
}
