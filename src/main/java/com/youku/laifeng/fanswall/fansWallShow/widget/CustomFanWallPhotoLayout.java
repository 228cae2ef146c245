/*
 * Lays out a post's 1–9 pictures inside a FrameLayout and opens them in a full-size pager when
 * tapped. setPhotos clears the layout and picks a shape by count: one picture becomes a single
 * image sized from its aspect ratio with a clickable cover on top, and 2–9 pictures become a
 * GridView of square thumbnails from PhotoGridAdapter. Every tap path ends in showPictures, which
 * passes the pictures' original and thumbnail URLs and the tapped index to
 * FanWallImagePagerActivity. The half-screen width is computed once at construction, and every
 * size is taken from the display width, not from this view's measured width.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.DimenIds;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.ugc.activity.FanWallImagePagerActivity;
import com.youku.laifeng.ugc.model.Picture;
import com.youku.laifeng.ugc.model.PictureInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomFanWallPhotoLayout extends FrameLayout {

	/**
	 * Half the display width in pixels, set only in init; it caps both sides of the single-picture
	 * view.
	 */
	private int halfScreenWidth;
	/**
	 * Kept for creating child views, reading dimensions and starting the pager from showPictures.
	 */
	Context context;
	
	public CustomFanWallPhotoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}
	
	public CustomFanWallPhotoLayout(Context context) {
		super(context);
		this.context = context;
		init(context);
	}
	
	private void init(Context context) {
		halfScreenWidth = getScreenWidth() / 2;
	}
	
	/**
	 * topMargin is not a margin of this view. A positive value switches on 20dp top and 10dp
	 * bottom padding and is also subtracted from the screen width when sizing grid cells; zero or
	 * less is replaced by the left plus right fan-wall margins in pixels.
	 */
	public void setPhotos(List<PictureInfo> pictureInfos, int topMargin) {
		// Clearing comes before the count check, so an empty list or more than nine pictures
		// leaves the layout blank rather than showing old pictures.
		removeAllViews();
		final int fansVoteItemPadding = DensityUtil.dipToPx(DensityUtil.getDimenDip(context, DimenIds.fans_wall_ugc_gridview_padding));
		
		int size = pictureInfos.size();
		if (size <= 0 || size > 9) {
			return;
		}

		if (topMargin > 0) {
			setPadding(0, DensityUtil.dipToPx(20.0F), 0, DensityUtil.dipToPx(10.0F));
		}
		else {
			topMargin = DensityUtil.dipToPx(DensityUtil.getDimenDip(context, DimenIds.fans_wall_ugc_leftmargin) + DensityUtil.getDimenDip(context, DimenIds.fans_wall_ugc_rightmargin));
		}


		PictureInfo pictureInfo;
		List<Picture> pictures;
		LinearLayout photoCover;
		if (1 == size) {
			pictureInfo = pictureInfos.get(0);
			pictures = pictureInfo.pictureList;
			int picWidth = 0, picHeight = 0;
			// Only pictures of type 2 give the size, and the last such entry wins; with none, both
			// sides stay 0.
			for (int i = 0; i < pictures.size(); i++) {
				Picture picture = pictures.get(i);
				if (2 == picture.type) {
					picWidth = picture.width;
					picHeight = picture.height;
				}
			}

			ImageView imageView = new ImageView(this.context);
			imageView.setAdjustViewBounds(true);
			imageView.setMaxHeight(halfScreenWidth);
			imageView.setMaxWidth(halfScreenWidth);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LayoutParams imageParams = null;
			//测量图片长宽
			imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageParams.height = halfScreenWidth;
			imageParams.width = halfScreenWidth;
			// With both sides 0, the division in the else branch throws ArithmeticException after
			// the width is set, so the catch leaves the half-screen square from the defaults.
			try {
				// Example with halfScreenWidth 540: an 800x600 picture gets width 540 and height
				// 600*540/800 = 405, while a 2000x600 picture (wider than 2:1) gets 540x270.
				if (picWidth >= picHeight) {
					if (picWidth > picHeight * 2) {
						imageParams.width = halfScreenWidth;
						imageParams.height = halfScreenWidth / 2;
					}
					else {
						imageParams.width = halfScreenWidth;
						imageParams.height = picHeight * imageParams.width / picWidth;
					}					
				}
				else {
					// Example with halfScreenWidth 540: a 600x800 picture gets height 540 and
					// width 600*540/800 = 405, while a 600x2000 picture gets 270x540.
					if (picHeight > picWidth * 2) {
						imageParams.height = halfScreenWidth;
						imageParams.width = halfScreenWidth / 2;
					}
					else {
						imageParams.height = halfScreenWidth;
						imageParams.width = picWidth * imageParams.height / picHeight;

					}					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			imageView.setLayoutParams(imageParams);
			imageView.setClickable(true);
			imageView.setOnClickListener(new PhotoClickListener(this, pictureInfo));
			ImageLoader.getInstance().displayImage(pictureInfo.thumbnailUrl, imageView, LiveBaseApplication.getInstance().getModuleBackgroundOptions());
			this.addView(imageView);

			// The cover shares the image's LayoutParams object, so it matches the image's size
			// exactly. It is added second, so it is drawn on top and takes the taps.
			photoCover = new LinearLayout(context);//整个views的画布
			photoCover.setBackgroundResource(DrawableIds.fan_wall_gridview_bg);
			photoCover.setLayoutParams(imageParams);
			photoCover.setClickable(true);
			photoCover.setOnClickListener(new PhotoLayoutClickListener(this, pictureInfo));
			this.addView(photoCover);

		}
		else if(2 == size || 3 == size || 5 == size || 6 == size) {
			//可以看作同一种布局方式
			GridView gridView = new GridView(context);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);	
			// Three cells plus two spacings share the width. Example: screen 1080, padding 10,
			// topMargin 60 gives (1080 - 20 - 60) / 3 = 333 px.
			int itemWidth = (getScreenWidth() - fansVoteItemPadding * 2 - topMargin) / 3;
			// Integer division: 2 or 3 pictures give 0 (one row), while 5 or 6 give 1, so the
			// height becomes two cells plus one spacing, e.g. 333*2 + 10 = 676.
			if (size/4 == 0) {//只有1行
				params.height = itemWidth ;
			}
			else {
				params.height = itemWidth * 2 + fansVoteItemPadding;
			}

			gridView.setNumColumns(3);
			gridView.setHorizontalSpacing(fansVoteItemPadding);
			gridView.setVerticalSpacing(fansVoteItemPadding);
			gridView.setLayoutParams(params);
			gridView.setAdapter(new PhotoGridAdapter(this, pictureInfos, context, itemWidth));
			gridView.setOnItemClickListener(new PhotoGridItemClickListener(this, pictureInfos));
			this.addView(gridView);
		}	
		else if (4 == size) {
			GridView gridView = new GridView(context);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);	
			// Four pictures use the same cell size as the three-column grids but in a 2x2 block,
			// fixed to two cells plus one spacing in each direction.
			int itemWidth = (getScreenWidth() - fansVoteItemPadding * 2 - topMargin) / 3;
			params.height = itemWidth * 2 + fansVoteItemPadding;
			params.width = itemWidth * 2+ fansVoteItemPadding;

			gridView.setNumColumns(2);
			gridView.setHorizontalSpacing(fansVoteItemPadding);
			gridView.setVerticalSpacing(fansVoteItemPadding);
			gridView.setLayoutParams(params);
			gridView.setAdapter(new PhotoGridAdapter(this, pictureInfos, context, itemWidth));
			gridView.setOnItemClickListener(new PhotoGridItemClickListener(this, pictureInfos));
			this.addView(gridView);
		}
		else if (7 == size || 8 == size || 9 == size) {
			//可以看作同一种布局方式
			GridView gridView = new GridView(context);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);	
			int itemWidth = (getScreenWidth() - fansVoteItemPadding * 2 - topMargin) / 3;
			
			// Seven to nine pictures always get a full 3x3 block, e.g. 333*3 + 10*2 = 1019 px
			// square, even when the last row is partly empty.
			params.height = itemWidth * 3 + fansVoteItemPadding * 2;
			params.width = itemWidth * 3 + fansVoteItemPadding * 2;
			gridView.setNumColumns(3);
			gridView.setHorizontalSpacing(fansVoteItemPadding);
			gridView.setVerticalSpacing(fansVoteItemPadding);
			
			gridView.setLayoutParams(params);
			gridView.setAdapter(new PhotoGridAdapter(this, pictureInfos, context, itemWidth));
			gridView.setOnItemClickListener(new PhotoGridItemClickListener(this, pictureInfos));
			this.addView(gridView);
		}
	}
	
	/**
	 * Reads the default display's full width in pixels through WindowManager; it does not use this
	 * view's own width.
	 */
	public int getScreenWidth()  
	{  
	    DisplayMetrics dm = new DisplayMetrics();  
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);   
	    wm.getDefaultDisplay().getMetrics(dm);  
	    
	    return dm.widthPixels;  
	}

	/** A tap on a picture opens the post's pictures full size at that picture. */
	static void showPictures(CustomFanWallPhotoLayout layout, List<PictureInfo> pictureInfos, int index) {
		// Both lists keep the order of pictureInfos, so index selects the same picture in each.
		ArrayList<String> urls = new ArrayList<String>();
		ArrayList<String> thumbs = new ArrayList<String>();
		for (PictureInfo info : pictureInfos) {
			urls.add(info.originalUrl);
			thumbs.add(info.thumbnailUrl);
		}
		FanWallImagePagerActivity.startAtIndex(layout.context, urls, thumbs, index);
	}

	/**
	 * For a single picture, passes a one-element list, so the pager shows only that picture, at
	 * index 0.
	 */
	static class PhotoClickListener implements OnClickListener {
		private final CustomFanWallPhotoLayout layout;
		private final PictureInfo pictureInfo;

		PhotoClickListener(CustomFanWallPhotoLayout layout, PictureInfo pictureInfo) {
			this.layout = layout;
			this.pictureInfo = pictureInfo;
		}

		@Override
		public void onClick(View v) {
			List<PictureInfo> one = new ArrayList<PictureInfo>();
			one.add(pictureInfo);
			showPictures(layout, one, 0);
		}
	}

	/** The cover over a single picture answers its taps as the picture does. */
	static class PhotoLayoutClickListener extends PhotoClickListener {
		PhotoLayoutClickListener(CustomFanWallPhotoLayout layout, PictureInfo pictureInfo) {
			super(layout, pictureInfo);
		}
	}

	/**
	 * The adapter returns items in list order, so a grid position is also the index into
	 * pictureInfos passed to the pager.
	 */
	static class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {
		private final CustomFanWallPhotoLayout layout;
		private final List<PictureInfo> pictureInfos;

		PhotoGridItemClickListener(CustomFanWallPhotoLayout layout, List<PictureInfo> pictureInfos) {
			this.layout = layout;
			this.pictureInfos = pictureInfos;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			showPictures(layout, pictureInfos, position);
		}
	}

	/** The grid's square cells, one thumbnail each. */
	static class PhotoGridAdapter extends BaseAdapter {
		/**
		 * Shares the list with the grid's item click listener, so cell positions and pager indexes
		 * line up.
		 */
		private final List<PictureInfo> pictureInfos;
		private final Context context;
		private final int itemWidth;

		PhotoGridAdapter(CustomFanWallPhotoLayout layout, List<PictureInfo> pictureInfos, Context context, int itemWidth) {
			this.pictureInfos = pictureInfos;
			this.context = context;
			this.itemWidth = itemWidth;
		}

		@Override
		public int getCount() {
			return pictureInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return pictureInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell keeps the square itemWidth LayoutParams set when it was created, and
			// only its image is reloaded.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
			}
			ImageLoader.getInstance().displayImage(pictureInfos.get(position).thumbnailUrl, imageView, LiveBaseApplication.getInstance().getModuleBackgroundOptions());
			return imageView;
		}
	}

}
