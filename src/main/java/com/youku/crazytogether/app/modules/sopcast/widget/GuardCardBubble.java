/*
 * A small popup card that shows a guard's remaining time, avatar, level badge and name next to an
 * anchor view. The constructor inflates the layout once and fixes the screen-based bounds: thirds
 * of the screen width, its center and half the arrow width. updatePosition reads these bounds each
 * time the card is placed. show binds the data, measures the card, positions it, displays it and
 * then registers a broadcast receiver. The card closes on any touch it intercepts or on the
 * resumeAction broadcast, and its dismiss listener unregisters that receiver, so a registration
 * made in show is undone on dismissal.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.GuardGod;
import com.youku.crazytogether.app.modules.sopcast.util.GuardTimeUtils;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;

public class GuardCardBubble extends PopupWindow{

    /**
     * Broadcast action that closes the card while it is showing; ReceiveBroadCast matches on this
     * exact string.
     */
    public static String resumeAction =
            "youku.laifeng.broadcast.giftparticle.resume";
	private ReceiveBroadCast receiver;
	private Context context;
	private View contentView;
	
	private TextView remainTimeView;
	private NetworkImageView avatarView;
	private ImageView rankIconView;
	private TextView nameView;
	private ImageView pointTopView;
	private ImageView pointBottomView;

    /**
     * Arrow width in pixels, used only if the bottom-arrow drawable cannot be loaded; otherwise
     * the constructor replaces it with the drawable's minimum width.
     */
    private int arrowWidth = 30;

	private LayoutInflater inflater;

	/**
	 * Screen metrics and derived bounds computed once in the constructor; offsetX and offsetY are
	 * rewritten by every updatePosition call before showAtLocation uses them.
	 */
	private int screenWidth;
	private int screenHeight;
	private int offsetX;
	private int offsetY;
	private int leftBound;
	private int rightBound;
	private int centerX;
    private int halfArrowWidth;

	public GuardCardBubble(Context context) {
		super(context);
        this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.guardcard_bubble_layout, null);
		
		remainTimeView = (TextView) contentView.findViewById(R.id.remain_time_view);
		avatarView = (NetworkImageView) contentView.findViewById(R.id.guard_avatar_view);
		rankIconView = (ImageView) contentView.findViewById(R.id.rank_icon_view);
		nameView = (TextView) contentView.findViewById(R.id.name_view);
		pointTopView = (ImageView) contentView.findViewById(R.id.point_top_view);
		pointBottomView = (ImageView) contentView.findViewById(R.id.point_bottom_view);
		
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
		setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		// Not focusable, so the window underneath keeps key input while the card is up.
		setFocusable(false);
		setTouchable(true);
		setContentView(contentView);
		
		// Every touch delivered to the window, inside the card or outside it, dismisses the card
		// and is consumed, so the card's own child views never receive touches.
		setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});
		
		screenWidth = UIUtil.getScreenWidth(context);
		screenHeight = UIUtil.getScreenHeight(context);

        Drawable arrow = context.getResources().getDrawable(
                R.drawable.bubble_arrow_bottom);
        if (arrow != null) {
            arrowWidth = arrow.getMinimumWidth();
        }

        // The integer division happens before Math.round, so the result is already truncated. For
        // a 1080 px screen this gives leftBound 360, rightBound 720 and centerX 540; for 1081 px,
        // 1081/3 is 360, so rightBound is still 720. A 31 px arrow gives halfArrowWidth 15.
        leftBound = Math.round(screenWidth / 3);
        rightBound = Math.round(screenWidth / 3 * 2);
        centerX = Math.round(screenWidth / 2);
        halfArrowWidth = Math.round(arrowWidth / 2);

        // Pairs with registerReceiver in show, so whatever closes the card also removes the
        // receiver.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                unregisterReceiver();
            }
        });

	}
	
	/**
	 * Data is bound before positioning because the card's measured size depends on the bound text.
	 * The animation style is set after showAtLocation, and a PopupWindow that is already showing
	 * only picks up that change through update(), which is why update() follows.
	 */
	public void show(View anchor, GuardGod guardGod) {
		bindGuard(guardGod);

		updatePosition(anchor);
		showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX, offsetY);
		this.setAnimationStyle(R.style.cardPopupAnimation);
		update();

        registerReceiver();
	}

    private void registerReceiver() {
        receiver = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        // Priority only affects ordered broadcasts; for normal broadcasts delivery order is not
        // governed by it.
        filter.setPriority(500);
        filter.addAction(resumeAction);
        context.registerReceiver(receiver, filter);
    }

    final void unregisterReceiver() {
        context.unregisterReceiver(receiver);
    }

	
	/**
	 * The avatar view's tag holds the last URL loaded into it, so the image is reloaded, with the
	 * placeholder shown first, only when the URL differs from the tag. The level badge is hidden
	 * when LevelStatic has no bitmap for the guard's level id.
	 */
	private void bindGuard(GuardGod guardGod) {
		remainTimeView.setText(GuardTimeUtils.getRemainTime(guardGod));
		String url = guardGod.f;
		if (avatarView.getTag() == null || !avatarView.getTag().equals(url)) {
			avatarView.setImageResource(R.drawable.my_portrait_mine_logout);
			avatarView.setImageUrl(url);
			avatarView.setTag(url);
		}
		String levelId = String.valueOf(guardGod.l);
		if (LevelStatic.getInstance().getUserLevelById(levelId) != null) {
			rankIconView.setImageBitmap(LevelStatic.getInstance().getUserLevelById(levelId));
			rankIconView.setVisibility(View.VISIBLE);
		} else {
			rankIconView.setVisibility(View.GONE);
		}
		String name = guardGod.n;
		nameView.setText(name);
	}
	
	/**
	 * Horizontal placement depends on which third of the screen the anchor's left edge falls in:
	 * the left third puts the card flush left, the middle third centers it, and the right third
	 * puts it flush right. For example, on a 1080 px screen an anchor at x 800 with a 400 px card
	 * gives offsetX 1080 - 400 = 680. The arrow's left margin then puts its middle over the
	 * anchor's center: with anchor width 100 and half arrow 15, that is 800 - 680 + 50 - 15 = 155.
	 */
	private void updatePosition(View anchor) {
		int[] loc = new int[2];
		anchor.getLocationOnScreen(loc);
		int anchorX = loc[0];
		int anchorY = loc[1];
		
		// The card is measured here, before it is shown, so its width and height exist for the
		// offset math; the anchor's size comes from its last layout pass.
		contentView.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int popBubHeight = contentView.getMeasuredHeight();
		int popBubWidth = contentView.getMeasuredWidth();
		int anchorWidth = anchor.getMeasuredWidth();
		int anchorHeight = anchor.getMeasuredHeight();
		
		// 左中右排列
		if (anchorX < leftBound) {
			// Every anchorX matches exactly one branch, so offsetX is always set for this show.
			offsetX = 0;
		} else if (anchorX >= leftBound && anchorX < rightBound) {
			offsetX = centerX - popBubWidth / 2;
		} else {
			offsetX = screenWidth - popBubWidth;
		}
		// 上下排列
		if (anchorY > DensityUtils.dip2px(55.0F) + popBubHeight) {
			offsetY = anchorY - popBubHeight + DensityUtils.dip2px(8.0F);
			pointBottomView.setVisibility(View.VISIBLE);
			pointTopView.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointBottomView.getLayoutParams();
			params.leftMargin = (anchorX - offsetX + anchorWidth / 2 - halfArrowWidth);
			pointBottomView.setLayoutParams(params);
		} else {
			offsetY = anchorY + anchorHeight;
			pointBottomView.setVisibility(View.INVISIBLE);
			pointTopView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointTopView.getLayoutParams();
			params.leftMargin = (anchorX - offsetX + anchorWidth / 2 - halfArrowWidth);
			pointTopView.setLayoutParams(params);
		}
	}

    /**
     * Dismisses the card only if it is still showing; that dismissal then unregisters this
     * receiver through the dismiss listener.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(resumeAction)) {
                if (isShowing()) dismiss();
            }
        }
    }

}
