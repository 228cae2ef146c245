/*
 * Grid of items that can be tapped, long-pressed into an edit mode, and dragged to reorder.
 * Outside a drag, ACTION_DOWN posts longClickTask after 1000 ms, or 50 ms in edit mode; a move
 * beyond 20 px or a lift cancels it. A tap with no move and no long click posts an EventBus event
 * chosen by the item's type. startDrag copies the touched item into a bitmap shown in a
 * WindowManager overlay that follows the finger, and hides the real item. Moves then slide the
 * items between the drag and drop positions with translate animations. Edit mode is stored in the
 * adapter, and the listener gets 0 on entering it and 1 on leaving it.
 */
package com.youku.laifeng.fanswall.publicMessage.dragGridView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.fanswall.publicMessage.events.AddPhotoEvent;
import com.youku.laifeng.fanswall.publicMessage.events.ItemClickEvent;
import com.youku.laifeng.liblivehouse.IdRes;

import de.greenrobot.event.EventBus;

public class DragGrid extends GridView {

	public int dragPosition;// 这是实际的参加拖动的item的position

	private int dragOffsetX;// 当前拖动的item的x方向的偏移量

	private int dragOffsetY;// 当前拖动的item的y方向的偏移量

	private View dragImageView = null;

	private ViewGroup dragItemView = null;

	private WindowManager windowManager = null;

	private WindowManager.LayoutParams windowLayoutParams = null;

	/**
	 * Set on each ACTION_DOWN; startDrag uses lastX and lastY to find where the finger sits inside
	 * the dragged item.
	 */
	public int startX, startY, lastX, lastY;

	/**
	 * Fixed at 3 and used for the row and column arithmetic, rather than read from the grid's own
	 * settings.
	 */
	private int numColumns = 3;

	private int itemCount;

	private int itemHeight;

	private int itemWidth;

	int dropPosition;

	/**
	 * startDrag sets this to false, and animateReorder runs on a move only while it stays false.
	 */
	boolean dragging = false;// 是拖动一开始，还是拖动中

	private double dragScale = 1.2;// 拖动时候的放大比例

	private int animPosition;// 当前执行动画的item的位置

	private int horizontalSpacing = 15;

	private int verticalSpacing = 15;

	private LongClickTask longClickTask;
	
	private Vibrator vibrator;

	public DragGrid(Context paramContext) {
		super(paramContext);
		init(paramContext);
	}

	public DragGrid(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init(paramContext);
	}

	public DragGrid(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		init(paramContext);
	}

	public void init(Context context) {
		vibrator =  (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		// Replaces the default spacing with the result of DensityUtil.dip2px; animateReorder later
		// divides it by the item width.
		horizontalSpacing = DensityUtil.dip2px(context, horizontalSpacing);
		longClickTask = new LongClickTask(this);
	}

	/**
	 * 退出编辑状态
	 */
	public void exitEditMode() {

		if (getAdapter() != null) {
			// The listener is told about an exit only when the adapter was actually in edit mode,
			// so it gets 1 once per exit.
			if (((DragGridAdapter) getAdapter()).isEditMode()) {
				((DragGridAdapter) getAdapter()).setEditMode(false);

				/*
				 * framework编辑完毕通知！
				 */
				if (dragListener != null) {
					dragListener.onEditStateChanged(1);
				}
			}
		}
	}

	private OnEditStateListener dragListener;

	public void setOnDragListener(OnEditStateListener onDragListener) {
		dragListener = onDragListener;
	}

	/**
	 * Turns on edit mode and prepares position 0, without creating a drag overlay.
	 */
	public void enterEditMode() {
		prepareFirstDragItem();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Takes the drag branch only while an overlay exists and a valid item is being dragged.
		if (dragImageView != null && dragPosition != INVALID_POSITION) {// 正在拖动中
			super.onTouchEvent(ev);

			int x = (int) ev.getX();
			int y = (int) ev.getY();

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = (int) ev.getX();
				lastX = (int) ev.getX();
				startY = (int) ev.getY();
				lastY = (int) ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 更新拖动镜像的位置
				updateDragView(x, y, (int) ev.getRawX(), (int) ev.getRawY());

				// Reorder animations run only while dragging is false.
				if (!dragging) {
					animateReorder(x, y);
				}

				int curPosition = pointToPosition(x, y);
				if (curPosition != INVALID_POSITION) {
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:

				// The overlay is removed before the drop position is read, and the adapter is then
				// marked drop-finished and refreshed.
				removeDragView();

				// detect the touch coordinates
				beginDragAt(x, y);
				// Lets parents intercept touches again, undoing the request made when the drag
				// started.
				requestDisallowInterceptTouchEvent(false);
				break;
			}
		} else {// 未在拖动

			int x = (int) ev.getX();
			int y = (int) ev.getY();

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = (int) ev.getX();
				lastX = (int) ev.getX();
				startY = (int) ev.getY();
				lastY = (int) ev.getY();
				
				downX = x;
				downY = y;
				isMove = false;
				// Resets the long-press state and hands the task the event and the touched
				// position before it is posted.
				longClickTask.longClicked = false;
				longClickTask.event = ev;
				longClickTask.position =super.pointToPosition(x, y);

				// A long press needs 1000 ms outside edit mode, but only 50 ms once edit mode is
				// on.
				if (!((DragGridAdapter) getAdapter()).isEditMode()) {
					postDelayed(longClickTask, 1000);
				}else{
					postDelayed(longClickTask, 50);
				}
				break;
			case MotionEvent.ACTION_UP:

				// A lift cancels any pending long press; it counts as a tap only if the finger
				// never moved and the long press never fired.
				removeCallbacks(longClickTask);
				if(!isMove){
					//点击选择图片 
					if(!longClickTask.longClicked){
						int clickPostion = super.pointToPosition(x, y);
						DragGridAdapter gridAdapter =  (DragGridAdapter) getAdapter();
						// Type 0 posts ItemClickEvent with the position, and type 1 posts
						// AddPhotoEvent; other types and positions with no data post nothing.
						if(gridAdapter != null && gridAdapter.getDragData(clickPostion) != null){
							if(gridAdapter.getDragData(clickPostion).getType() == 0){
								EventBus.getDefault().post(new ItemClickEvent(clickPostion));
							}else if(gridAdapter.getDragData(clickPostion).getType() == 1){
								EventBus.getDefault().post(new AddPhotoEvent());
							}
						} 
					}else{
						Log.d("DragDrid", "long click");
					}
				 
				} 
				break;
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(longClickTask);
				break;
			case MotionEvent.ACTION_MOVE:
				// The move threshold is 20 px on either axis: down at (100,100) and a move to
				// (115,125) gives dy 25, which cancels the long press.
				if(!isMove  && (Math.abs(downX -x)>20 || Math.abs(downY -y) >20)){
					isMove = true;
					removeCallbacks(longClickTask);
					longClickTask.longClicked = false;
				}
				break;
			}

		}
		return super.onTouchEvent(ev);
	}

	private boolean isMove;

	/**
	 * Places the overlay's top-left corner at the raw touch point minus the finger's offset inside
	 * the item, so the same spot stays under the finger: raw x 500 with dragOffsetX 30 puts it at
	 * 470.
	 */
	private void updateDragView(int x, int y, int rawx, int rawy) {
		if (dragImageView != null) {
			windowLayoutParams.alpha = 0.6f;
			windowLayoutParams.x = rawx - dragOffsetX;
			windowLayoutParams.y = rawy - dragOffsetY;

			windowManager.updateViewLayout(dragImageView, windowLayoutParams); // 更新镜像的位置
		}
	}

	/**
	 * dropPosition is INVALID_POSITION when the lift falls between items.
	 */
	private void beginDragAt(int x, int y) {
		dropPosition = pointToPosition(x, y);

		DragGridAdapter dragGridAdapter = ((DragGridAdapter) getAdapter());
		dragGridAdapter.setDropFinished(true);
		dragGridAdapter.notifyDataSetChanged();
	}

	private int downX;
	private int downY;
	
	private void prepareFirstDragItem(){
		
		// Logs the analytics event, vibrates and notifies the listener only on the switch into
		// edit mode, not when it is already on.
		if (!((DragGridAdapter) getAdapter()).isEditMode()) {
			
			MobclickAgent.onEvent(getContext(), "fanswall_pub_wordpic_edit"); 
			
			if (!((DragGridAdapter) getAdapter()).isEditMode()) {
				vibrator.vibrate(20);
			}
			((DragGridAdapter) getAdapter()).setEditMode(true);

			/*
			 * framework编辑准备通知！
			 */
			if (dragListener != null) {
				dragListener.onEditStateChanged(0);
			}
		}

		lastPosition = 0;
		dragPosition = 0;
		
		// Skips setup when position 0 is also the last item and that item is type 1, meaning the
		// grid holds only that item.
		if (lastPosition != getCount() - 1
				|| ((DragGridAdapter) getAdapter()).getDragData(getCount() - 1).getType() != 1) // 判断是否是最后的按钮
		{
			ViewGroup gridItemViewGroup = (ViewGroup) getChildAt(dragPosition
					- getFirstVisiblePosition());

			// getChildAt takes an index relative to the first visible row, so an item scrolled out
			// of view gives null and setup stops.
			if (gridItemViewGroup == null) {
				Log.e("DragDrid", "dragViewGroup is null.dragPosition:" + dragPosition + ",getFirstVisiblePosition:" + getFirstVisiblePosition());
				
				return;
			}

			ImageView img = (ImageView) gridItemViewGroup
					.findViewById(IdRes.text_item);
			
			img.setSelected(true);
			img.setEnabled(false);

			itemHeight = gridItemViewGroup.getHeight();

			itemWidth = gridItemViewGroup.getWidth();

			itemCount = getCount();

			// Row count is rounded up: 7 items in 3 columns give 2 full rows plus a remainder of
			// 1, so 3 rows.
			numRows = itemCount / numColumns;

			remainderItems = itemCount % numColumns;

			if (remainderItems != 0) {
				numRows = numRows + 1; // 总的行数
			}
		}
	}

	/**
	 * Enters edit mode if needed, then lifts the item at touchPostion into a floating overlay and
	 * hides the real item.
	 */
	private void startDrag(MotionEvent ev, int touchPostion) {
		if (!((DragGridAdapter) getAdapter()).isEditMode()) {
			if (!((DragGridAdapter) getAdapter()).isEditMode()) {
				vibrator.vibrate(20);
			}
			((DragGridAdapter) getAdapter()).setEditMode(true);

			/*
			 * framework编辑准备通知！
			 */
			if (dragListener != null) {
				dragListener.onEditStateChanged(0);
			}
		}

		int x = (int) ev.getX();
		int y = (int) ev.getY();
		lastPosition = touchPostion;
		dragPosition = touchPostion;

		if (lastPosition != getCount() - 1
				|| ((DragGridAdapter) getAdapter()).getDragData(getCount() - 1).getType() != 1) // 判断是否是最后的按钮
		{
			ViewGroup gridItemViewGroup = (ViewGroup) getChildAt(dragPosition
					- getFirstVisiblePosition());

			if (gridItemViewGroup == null) {
				Log.e("DragDrid", "dragViewGroup is null.dragPosition:" + dragPosition + ",getFirstVisiblePosition:" + getFirstVisiblePosition());
				
				return;
			}

			ImageView img = (ImageView) gridItemViewGroup
					.findViewById(IdRes.text_item);
			
			img.setSelected(true);
			img.setEnabled(false);

			itemHeight = gridItemViewGroup.getHeight();

			itemWidth = gridItemViewGroup.getWidth();

			itemCount = getCount();

			numRows = itemCount / numColumns;

			remainderItems = itemCount % numColumns;

			if (remainderItems != 0) {
				numRows = numRows + 1; // 总的行数
			}


			if (dragPosition != AdapterView.INVALID_POSITION) {

				// The finger's offset inside the item: lastX 130 with the item's left edge at 100
				// gives 30.
				dragOffsetX = lastX - gridItemViewGroup.getLeft();

				dragOffsetY = lastY - gridItemViewGroup.getTop();

				// The gap between the screen and view coordinates, which is the grid's own offset
				// on screen.
				offsetX = (int) (ev.getRawX() - x);

				offsetY = (int) (ev.getRawY() - y);

				dragItemView = gridItemViewGroup;

				// Clears the old cache so the bitmap shows the item's current look, then copies it
				// so the overlay keeps its own pixels.
				dragItemView.destroyDrawingCache();

				dragItemView.setDrawingCacheEnabled(true); // 开启图片缓存

				Bitmap gridItemBitmap = Bitmap.createBitmap(dragItemView
						.getDrawingCache());
				
				createDragView(gridItemBitmap, (int) ev.getRawX(),
						(int) ev.getRawY());

				clearAdapterDragState();

				// Hidden only after the snapshot is taken, so the bitmap still shows the item.
				gridItemViewGroup.setVisibility(View.INVISIBLE);

				dragging = false;
				
				// Keeps parents such as a scroll view from taking over the gesture during the
				// drag.
				requestDisallowInterceptTouchEvent(true);
		  
			}
		}

	}

	/**
	 * Replaces any existing overlay, so at most one floats at a time; it is drawn 1.2 times
	 * larger, so a 200 px item shows 240 px wide.
	 */
	public void createDragView(Bitmap bitmap, int x, int y) {
		removeDragView();

		windowLayoutParams = new WindowManager.LayoutParams();

		windowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

		windowLayoutParams.x = x - dragOffsetX;

		windowLayoutParams.y = y - dragOffsetY;

		windowLayoutParams.width = (int) (dragScale * bitmap.getWidth());

		windowLayoutParams.height = (int) (dragScale * bitmap.getHeight());

		// Not focusable and not touchable, so touches pass through the overlay to the grid, which
		// keeps steering it.
		windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		windowLayoutParams.format = PixelFormat.TRANSLUCENT;

		windowLayoutParams.windowAnimations = 0;

		ImageView dragImageView = new ImageView(getContext());

		dragImageView.setImageBitmap(bitmap);
		windowManager = (WindowManager) getContext().getSystemService("window");
		windowManager.addView(dragImageView, windowLayoutParams);
		this.dragImageView = dragImageView;
	}

	private void removeDragView() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	@Override
	public void onMeasure(int paramInt1, int paramInt2) {
		// Measures with a huge AT_MOST height, so the grid reports the full height of all its rows
		// instead of a scrolling height.
		super.onMeasure(paramInt1, View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}

	private int remainderItems;

	int offsetX;

	int offsetY;

	private int numRows;

	private void clearAdapterDragState() {
		((DragGridAdapter) getAdapter()).setDropFinished(false);
	}

	/**
	 * x and y are fractions of the animated view's own size, so 1.0 moves it by one full width or
	 * height.
	 */
	public Animation createTranslateAnimation(float x, float y) {
		
		TranslateAnimation localTranslateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, y);

		// Keeps each moved item at its end point after the 300 ms run.
		localTranslateAnimation.setFillAfter(true); // 设置一个动画效果执行完毕后，View对象保留在终止的位置。

		localTranslateAnimation.setDuration(300);
		return localTranslateAnimation;
	}

	int lastPosition;

	// 实现拖动其他的item进行排序
	public void animateReorder(int x, int y) {

		int position = pointToPosition(x, y);

		// 最后一项是添加按钮时不参与排序
		int lastMovable = ((DragGridAdapter) getAdapter()).getDragData(getCount() - 1).getType() == 0
				? getCount() : getCount() - 1;

		if (position < lastMovable && position != INVALID_POSITION && position != dragPosition) {

			dropPosition = position;

			if (dragPosition != lastPosition) {
				dragPosition = lastPosition;
			}

			int dValue;
			if (dragPosition != lastPosition && dragPosition == dropPosition) {
				dValue = 0;
			} else {
				// A positive value means items after the dragged one shift back one cell each; a
				// negative value means earlier items shift forward.
				dValue = dropPosition - dragPosition;
			}

			if (dValue != 0) {

				int moveCount = Math.abs(dValue);

				if (position != dragPosition) {

					((ViewGroup) getChildAt(dragPosition)).setVisibility(View.INVISIBLE);

					// One cell step as a fraction of item size: 30 px spacing and 200 px width
					// give 1.15.
					float transverseMove = (float) horizontalSpacing / itemWidth + 1.0F; // 横向的

					float verticalMove = (float) verticalSpacing / itemHeight + 1.0F; // 纵向的

					for (int i = 0; i < moveCount; i++) {

						float dValueone;
						float dValueOt;

						if (dValue > 0) {
							animPosition = dragPosition + i + 1;
							// With 3 columns, dragging 1 to 4 moves 2 left within its row, moves 3
							// from column 0 up a row and two cells right, and moves 4 left.
							if (dragPosition / numColumns == animPosition
									/ numColumns) {
								dValueOt = 0.0F;
								dValueone = -transverseMove;
							} else if (animPosition % numColumns == 0) {
								dValueone = transverseMove * (numColumns - 1);
								dValueOt = -verticalMove;
							} else {
								dValueOt = 0.0F;
								dValueone = -transverseMove;
							}
						} else {
							animPosition = dragPosition - i - 1;
							if (dragPosition / numColumns == animPosition
									/ numColumns) {
								dValueOt = 0.0F;
								dValueone = transverseMove;
							} else if ((animPosition + 1) % numColumns == 0) {
								dValueOt = verticalMove;
								dValueone = -transverseMove * (numColumns - 1);
							} else {
								dValueOt = 0.0F;
								dValueone = transverseMove;
							}
						}

						ViewGroup localView1 = (ViewGroup) getChildAt(animPosition);
						
						Animation animation = createTranslateAnimation(dValueone,
								dValueOt);

						localView1.startAnimation(animation);
						// Stores a description of the animation of the item that lands on the drop
						// position.
						if (animPosition == dropPosition) {
							lastAnimationInfo = animation.toString();
						}

						animation
								.setAnimationListener(new ReorderAnimationListener(
										this));
					}
				}
			}
		}
	}

	String lastAnimationInfo;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// In edit mode, any key release leaves edit mode and is consumed; otherwise the default
		// handling applies.
		if (((DragGridAdapter) getAdapter()).isEditMode()) {
			exitEditMode();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}


 
}
