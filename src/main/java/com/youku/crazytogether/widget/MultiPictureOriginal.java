/*
 * Builds a section widget from JSON: a title, a "go to all" area and a content container, all
 * found once in initViews. fillData shows or hides the "go to all" area from "hasNext" and sets
 * the title from "desc". It then inflates a second layout, looked up by resource name, and binds
 * up to four items into its OriginalInfoButton slots. Each slot is sized to half the given width,
 * and any slot without an item is hidden. That layout then replaces whatever the content container
 * held before.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiPictureOriginal extends FrameLayout {
	Context context;
	
	private View rootView;
	private int count=1;
	private LayoutInflater inflater;
	private TextView sectionTitle;
	private LinearLayout goToAllLayout;
	private LinearLayout contentLayout;

	public MultiPictureOriginal(Context context) {
		super(context);
		initViews(context);
	}

	public MultiPictureOriginal(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	
	public MultiPictureOriginal(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Because the inflate attaches to this view, rootView is this FrameLayout itself, so the
	 * lookups below search the inflated children; fillData depends on every field set here.
	 */
	private void initViews(Context context){
		this.context = context;
		rootView = LayoutInflater.from(this.context).inflate(
				R.layout.layout_widget_multipictureoriginal, this, true);
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		sectionTitle = (TextView) rootView.findViewById(R.id.section_title);
		
		goToAllLayout = (LinearLayout) rootView.findViewById(R.id.goToAllLayout);
		
		goToAllLayout.setOnClickListener(new GoToAllClickListener(this));

		contentLayout = (LinearLayout) rootView.findViewById(R.id.content);
		
	}
	
	/**
	 * fillData:(填充数据). <br/>
	 * Lays out up to four info buttons for the section's items.
	 * 
	 * @param data the section data
	 * @param width the available width in pixels
	 */
	public void fillData(JSONObject data,int width) {
		try {
			// This runs before the empty-items return, so a section with no items still updates
			// this area but keeps the old title and content; INVISIBLE keeps the area's space,
			// unlike GONE.
			if (data.optBoolean("hasNext")) {
				goToAllLayout.setVisibility(VISIBLE);
				goToAllLayout.setClickable(true);
			} else {
				goToAllLayout.setVisibility(INVISIBLE);
				goToAllLayout.setClickable(false);
			}
			JSONArray items = data.optJSONArray("items");
			if (items == null || items.length()<=0) {
				return;
			}
			String sectiontext = data.optString("desc");
			sectionTitle.setText(sectiontext);
			
			View v = null;
			
			
			// getIdentifier returns 0 when no layout has that name; the method then returns with
			// the content container untouched.
			int contentId = context.getResources().getIdentifier("layout_widget_original_4",
					"layout", context.getPackageName());
			if (contentId!=0) {
				v = inflater.inflate(contentId, null);
			}
			else {
				return;
			}

			JSONObject onemulti = null;
			int widthMargin = 12;
			// Two columns share the width minus 36dp of margins. For example, if dpToPx(36) is 108
			// and width is 1080, w = (1080 - 108) / 2 = 486, and h = 486 / 15 * 9 + 108 = 32 * 9 +
			// 108 = 396; the integer division truncates 32.4 to 32.
			int w = (width - DensityUtil.dpToPx(24 + 12)) / (2) ;
			int h = w / 15 * 9 + DensityUtil.dpToPx(36);
			int count = Math.min(items.length(), 4);
			OriginalInfoButton.OnOriginalClickListener callback = null;
			String link = null;
			for (int i = 0; i < count; i++) {
				onemulti = (JSONObject) items.get(i);
				String buttonId = "OriginalInfoButton" + (i + 1);
				final OriginalInfoButton button = (OriginalInfoButton) v.findViewById(v.getResources()
								.getIdentifier(buttonId, "id", context.getPackageName()));
				LinearLayout.LayoutParams infobuttonParams = (LinearLayout.LayoutParams) button.getLayoutParams();
				infobuttonParams.leftMargin = DensityUtil.dpToPx(widthMargin);
				// Odd slots (i = 1 and 3) get a right margin as well as the left margin every slot
				// gets.
				if (i%2!=0) {
					infobuttonParams.rightMargin = DensityUtil.dpToPx(widthMargin);
				}
				infobuttonParams.width = w;
				infobuttonParams.height = h;
				button.setLayoutParams(infobuttonParams);
				
				link = onemulti.optString("link");
				
				// Each button gets its own listener built from its item's "link", which is "" when
				// the key is missing.
				callback = new LinkInfoListener(this,link);
				button.bind(onemulti,callback);
			}
			for (int i = count; i < 4; i++) {
				final String buttonId = "OriginalInfoButton" + (i + 1);
				final OriginalInfoButton button = (OriginalInfoButton) v.findViewById(v.getResources()
								.getIdentifier(buttonId, "id", context.getPackageName()));
				LinearLayout.LayoutParams infobuttonParams = (LinearLayout.LayoutParams) button.getLayoutParams();
				infobuttonParams.leftMargin = DensityUtil.dpToPx(widthMargin);
				if (i%2!=0) {
					infobuttonParams.rightMargin = DensityUtil.dpToPx(widthMargin);
				}
				infobuttonParams.width = w;
				infobuttonParams.height = h;
				button.setLayoutParams(infobuttonParams);
				
				// With one item, slot 2 stays INVISIBLE to hold the first row's space while slots
				// 3 and 4 are GONE; with two items, slots 3 and 4 are GONE; with three, slot 4 is
				// INVISIBLE.
				if (count == 1) {
					if (i == 1) {
						button.setVisibility(INVISIBLE);
					}
					else if (i == 2) {
						button.setVisibility(GONE);
					}
					else if (i == 3) {
						button.setVisibility(GONE);
					}
				}
				
				if (count == 2) {
					button.setVisibility(GONE);
				}
				
				if (count == 3) {
					button.setVisibility(INVISIBLE);
				}
				
				button.setClickable(false);
			}
			
			// Clearing first keeps repeated fillData calls from stacking layouts.
			contentLayout.removeAllViews();
			contentLayout.addView(v);
			
			postInvalidate();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
