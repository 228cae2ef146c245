/*
 * Builds fixed-size cells for a list of recharge options. Each cell shows an amount and a coin
 * count over a coloured mask. Tapping a cell opens a confirmation screen for that option. The
 * constructor stores the cell size, the list, its size and three mask colours, and getView reads
 * all of them for each position.
 */
package com.youku.crazytogether.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.activity.ReChargeCatalogueActivity.CatalogueDataInfo;
import com.youku.laifeng.module.recharge.activity.ReChargeCatalogueConfirmActivity;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.util.PriceFormatUitls;

import java.util.ArrayList;

public class RechargeCatalogueAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	
	private ArrayList<CatalogueDataInfo> mCatalogue;
	private ArrayList<Integer> colorList = new ArrayList<Integer>();
	
	/**
	 * mCount is read once in the constructor. The adapter therefore keeps reporting the list's
	 * size at construction, even if the list changes later.
	 */
	private int mWidth,mHeight,mCount;
	
	
	public RechargeCatalogueAdapter(Context context,int width,int height,ArrayList<CatalogueDataInfo> catalogue){
		mContext = context;
		mInflater = (LayoutInflater)LiveBaseApplication.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		mWidth = width;
		mHeight = height;
		mCount = catalogue.size();
		mCatalogue = catalogue;
		// Three shades that getView picks from by pairs of positions.
		colorList.add(Color.rgb(110, 211, 234));
		colorList.add(Color.rgb(79, 189, 222));
		colorList.add(Color.rgb(72, 171, 207));
	}
	
	
	
	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, so convertView is never reused. Its layout params
		// are then set to the width and height given to the constructor.
		convertView = mInflater.inflate(R.layout.layout_rechagecategory_item,null);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(mWidth, mHeight);
		convertView.setLayoutParams(params);
	    TextView tv_yuan =(TextView)convertView.findViewById(R.id.rechagecategoryItem_tv_yuan);
	    TextView tv_xingbi =(TextView)convertView.findViewById(R.id.rechagecategoryItem_tv_xingbi);
	    ImageView img_mask =(ImageView)convertView.findViewById(R.id.rechagecategoryItem_mask);	   
	    // Integer division groups positions in pairs. Positions 0 and 1 get the first colour, 2
	    // and 3 the second, and 4 onward all share the third.
	    if (position/2 == 0) {
			img_mask.setBackgroundColor(colorList.get(0));
		}else if (position/2 == 1) {
			img_mask.setBackgroundColor(colorList.get(1));
		}else{
			img_mask.setBackgroundColor(colorList.get(2));
		}
	    
	    final CatalogueDataInfo info = mCatalogue.get(position);
	    tv_yuan.setText(String.valueOf(info.yuan)+"元");
	    // coins is cast to int before it is formatted and given its suffix.
	    tv_xingbi.setText(PriceFormatUitls.getFormatPrice(String.valueOf((int) info.coins))+"星币");
	    convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// info is final and captured for each cell, so a click passes that cell's own yuan
				// and coins. The last argument is always false.
				ReChargeCatalogueConfirmActivity.launch(mContext, info.yuan, info.coins, false);
			}
		});
		return convertView;
	}

}
