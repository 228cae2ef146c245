/*
 * Lays out up to nine picture thumbnails inside a frame. A single picture becomes one image sized
 * from its original dimensions, four pictures go into a two-column BlockListView, and any other
 * count goes into a three-column one. setPictures clears earlier children and rebuilds the view on
 * each call, using the screen width and the paddings and spacings read at construction.
 * PictureBlockAdapter creates one image view per grid cell. Both the single image and
 * ItemClickHandler open FanWallImagePagerActivity with parallel lists of original and thumbnail
 * URLs plus the index to show first.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.res.StyleableAttrs;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.ugc.activity.FanWallImagePagerActivity;
import com.youku.crazytogether.app.modules.ugc.adapter.ListItemAdapter;
import com.youku.laifeng.ugc.model.Picture;
import com.youku.crazytogether.app.modules.ugc.model.PictureInfo;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomMultiPicDisplayLayout extends FrameLayout {

	private int screenWidth;
	private int halfScreenWidth;
	Context context;
	int source;
	private int blockPadding;
	private int edgePadding;
	private int horizontalSpacing;
	private int verticalSpacing;

	/**
	 * Both paddings default to a dimension resource passed through dp2px, and both spacings
	 * default to 4 dp. The one-argument constructor reads no attributes, so all four stay 0 when
	 * it is used.
	 */
	public CustomMultiPicDisplayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableAttrs.CustomGridLayout);
		blockPadding = a.getDimensionPixelSize(0,
				DensityUtils.dp2px((float) DensityUtils.getDimension(this.context,
						R.dimen.dynamic_attentation_padding)));

		edgePadding = a.getDimensionPixelSize(1,
				DensityUtils.dp2px((float) DensityUtils.getDimension(this.context,
						R.dimen.dynamic_attentation_padding)));
		horizontalSpacing = a.getDimensionPixelSize(2,
				DensityUtils.dp2px(4f));
		verticalSpacing = a.getDimensionPixelSize(3, DensityUtils.dp2px(4f));
		a.recycle();

		init(context);
	}

	public CustomMultiPicDisplayLayout(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	/**
	 * Half the screen width bounds the single-picture case; the edge padding is applied only on
	 * the left and right.
	 */
	private void init(Context context) {
		screenWidth = DensityUtils.getScreenWidth(context);
		halfScreenWidth = screenWidth / 2;
		this.setPadding(edgePadding, 0, edgePadding, 0);
	}

	public void setFrom(int source) {
		this.source = source;
	}

	/**
	 * A list longer than nine is cut to its first nine through subList, which stays backed by the
	 * caller's list and is passed on to the adapter and the click handler. An empty list leaves
	 * the layout with no children.
	 */
	public void setPictures(List<PictureInfo> thumbnailList) {
		this.removeAllViews();

		int picsCount = thumbnailList.size();
		if (picsCount > 0) {
			if (picsCount > 9) {
				picsCount = 9;
				thumbnailList = thumbnailList.subList(0, 9);
			}
			CustomSelectorImageView iv;
			switch (picsCount) {
			case 1:
				final PictureInfo singleInfo = thumbnailList.get(0);

				// If no item has type 2, both values stay 0 and the image keeps its default square
				// size; if several items match, the last one wins.
				int picWidth = 0;
				int picHeight = 0;
				List<Picture> thumbnailItems = singleInfo.pictures;
				for (int i = 0; i < thumbnailItems.size(); i++) {
					Picture item = thumbnailItems.get(i);
					if (item.type == 2) { // 类型 2 用于确定原图片宽高
						picWidth = item.width;
						picHeight = item.height;
					}
				}
				iv = new CustomSelectorImageView(context);
				iv.setAdjustViewBounds(true);
				iv.setMaxHeight(halfScreenWidth);
				iv.setMaxWidth(halfScreenWidth);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lp.height = halfScreenWidth;
				lp.width = halfScreenWidth;

				// Example with halfScreenWidth 540: a 1000x400 source is wider than 2:1 and gets
				// 540x270. An 800x600 source gets width 540 and height 600*540/800 = 405. A
				// 300x900 source gets 270x540, and a 600x800 source gets height 540 and width 405.
				// The else branch runs only when picHeight exceeds picWidth, so its divisor is
				// positive.
				if (picWidth >= picHeight) {
					if (picWidth > picHeight * 2) {
						lp.width = halfScreenWidth;
						lp.height = halfScreenWidth / 2;
					} else if (picWidth > 0) {
						lp.width = halfScreenWidth;
						lp.height = (picHeight * lp.width) / (picWidth);
					}
				} else {
					if (picHeight > picWidth * 2) {
						lp.height = halfScreenWidth;
						lp.width = halfScreenWidth / 2;
					} else {
						lp.height = halfScreenWidth;
						lp.width = (picWidth * lp.height) / picHeight;
					}
				}

				iv.setLayoutParams(lp);
				iv.setClickable(true);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no original URL the click does nothing. A missing thumbnail falls
						// back to the original URL, so both lists receive a value for this
						// picture.
						if (singleInfo.originalUrl == null) {
							return;
						} else if (singleInfo.thumbnailUrl == null) {
							singleInfo.thumbnailUrl = singleInfo.originalUrl;
						}

						List<PictureInfo> singleInfoList = new ArrayList<PictureInfo>();
						singleInfoList.add(singleInfo);

						ArrayList<String> originalUrlList = new ArrayList<String>();
						ArrayList<String> thumbnailUrlList = new ArrayList<String>();
						for (PictureInfo pictureInfo : singleInfoList) {
							originalUrlList.add(pictureInfo.originalUrl);
							thumbnailUrlList.add(pictureInfo.thumbnailUrl);
						}
						MobclickAgent.onEvent(context, "");
						FanWallImagePagerActivity.launchWithIndex(context,
								originalUrlList, thumbnailUrlList, 0);
					}
				});
				// The tag records the URL last requested for this view, so the same URL is not
				// requested twice.
				if (iv.getTag() == null
						|| !singleInfo.thumbnailUrl.equals(iv.getTag())) {
					iv.setTag(singleInfo.thumbnailUrl);
					ImageLoader.getInstance().displayImage(singleInfo.thumbnailUrl,
							iv,
							LiveBaseApplication.getInstance().getDisplayImageOptions());
				}
				this.addView(iv);
				break;
			case 4:
				BlockListView blockListView = new BlockListView(context);
				blockListView
						.setLayoutParams(new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT));
				PictureBlockAdapter adapter = new PictureBlockAdapter();
				adapter.setSpacing(horizontalSpacing, verticalSpacing);

				// Each block is a third of the screen width left after removing two spacings, two
				// block paddings and two edge paddings. For example, 1080 - 24 - 60 - 60 = 936
				// gives 312 px. The four-picture grid uses this same block size with only two
				// columns, so it is narrower than a full row.
				int blockWidth = (screenWidth - 2 * horizontalSpacing
						- 2 * blockPadding - 2 * edgePadding) / 3;
				adapter.setBlockSize(blockWidth, blockWidth);

				adapter.setColumns(2);

				blockListView.setAdapter(adapter);
				adapter.setData(thumbnailList);
				blockListView
						.setOnItemClickListener(new ItemClickHandler(
								thumbnailList));
				this.addView(blockListView);
				break;

			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				BlockListView blockListView2 = new BlockListView(context);
				blockListView2.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
				PictureBlockAdapter adapter2 = new PictureBlockAdapter();
				adapter2.setSpacing(horizontalSpacing, verticalSpacing);
				int blockWidth2 = (screenWidth - 2 * horizontalSpacing
						- 2 * blockPadding - 2 * edgePadding) / 3;
				adapter2.setBlockSize(blockWidth2, blockWidth2);

				adapter2.setColumns(3);
				blockListView2.setAdapter(adapter2);
				adapter2.setData(thumbnailList);
				blockListView2
						.setOnItemClickListener(new ItemClickHandler(
								thumbnailList));
				this.addView(blockListView2);
				break;

			default: // never reached here
				break;
			}
		}

	}

	/**
	 * Builds a new image view for each position without reusing views. The item is cast to
	 * PictureInfo because setData receives the thumbnail list.
	 */
	class PictureBlockAdapter extends ListItemAdapter {

		@Override
		public View createItemView(LayoutInflater inflater, int position) {
			final PictureInfo item = (PictureInfo) this
					.getItem(position);
			CustomSelectorImageView iv = new CustomSelectorImageView(
					CustomMultiPicDisplayLayout.this.context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

			ImageLoader.getInstance().displayImage(item.thumbnailUrl, iv,
					LiveBaseApplication.getInstance().getDisplayImageOptions());
			return iv;
		}

	}

	/**
	 * Keeps the same list that feeds the grid, so the clicked index lines up with positions in the
	 * URL lists built from it.
	 */
	class ItemClickHandler implements BlockListView.OnItemClickListener {

		private List<PictureInfo> pictureList;

		public ItemClickHandler(List<PictureInfo> pictureList) {
			this.pictureList = pictureList;
		}

		@Override
		public void onItemClick(View v, int index) {
			ArrayList<String> originalUrlList = new ArrayList<String>();
			ArrayList<String> thumbnailUrlList = new ArrayList<String>();
			for (PictureInfo pictureInfo : pictureList) {
				originalUrlList.add(pictureInfo.originalUrl);
				thumbnailUrlList.add(pictureInfo.thumbnailUrl);
			}
			MobclickAgent.onEvent(context, "");
			FanWallImagePagerActivity.launchWithIndex(context, originalUrlList,
					thumbnailUrlList, index);
		}

	}
}
