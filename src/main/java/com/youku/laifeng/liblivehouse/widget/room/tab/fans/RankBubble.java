/*
 * Popup card shown above a ranking avatar, with the user's nickname, face and the anchor and user
 * level badges. The constructor inflates and binds the card and prepares an inner PopupWindow.
 * show() configures that popup, computes the screen offset and the arrow margin from the anchor's
 * position, displays it, and then registers a receiver that dismisses it on the resume broadcast.
 * unregisterReceiver removes the receiver from the most recent show().
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.fans;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.libcuteroom.model.data.UserLevelCache;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.StyleIds;

/**
 * 冒泡框 贡献榜点击用户头像
 */
public class RankBubble extends PopupWindow {

    /**
     * Broadcast action that makes a showing bubble dismiss its popup.
     */
    public static String resumeAction = "youku.laifeng.broadcast.giftparticle.resume";

    PopupWindow		    popup;
    private Context     context;
    private WindowManager	windowManager;

    private int     offsetX;
    private int     offsetY;

    private View anchorView;
    /**
     * Fallback arrow width in pixels, kept when the arrow drawable can't be loaded.
     */
    private int arrowWidth = 30;

    private LayoutInflater  inflater;
    private View    contentView;

    private RankBubble$ReceiveBroadCast    receiver;

    /**
     * The anchor's context is used for the popup, the inflater and the receiver registration; the
     * popup's touch interceptor and dismiss listener are built with this bubble.
     */
    public RankBubble(View v, com.youku.laifeng.libcuteroom.model.data.bean.RankUserBean user) {
        anchorView = v;
        context = anchorView.getContext();

        popup = new PopupWindow(context);
        popup.setTouchInterceptor(new BubbleTouchInterceptor(this));

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(LayoutIds.user_popup_window, null);
        bindUser(user);
        setContentView(contentView);

        popup.setOnDismissListener(new BubbleDismissListener(this));
    }

    /**
     * Priority 500 places this receiver ahead of lower-priority ones for ordered broadcasts. Each
     * show() creates a new receiver and overwrites the field.
     */
    private void registerReceiver() {
        receiver = new RankBubble$ReceiveBroadCast(this);
        IntentFilter filter = new IntentFilter();
        filter.setPriority(500);
        filter.addAction(resumeAction);
        context.registerReceiver(receiver, filter);
    }

    final void unregisterReceiver() {
        context.unregisterReceiver(receiver);
    }

	public void show() {
        setupPopup();
        layoutArrow();

		// With NO_GRAVITY, the offsets from layoutArrow are measured from the top-left corner.
		popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, offsetX, offsetY);
		popup.setAnimationStyle(StyleIds.cardPopupAnimation);
		popup.update();

        registerReceiver();
	}

	private void bindUser(com.youku.laifeng.libcuteroom.model.data.bean.RankUserBean user) {
		TextView nickName = (TextView)contentView.findViewById(IdRes.rank_user_info_name);
        ImageView alvMark = (ImageView)contentView.findViewById(IdRes.rank_user_info_a_lv);
        ImageView ulvMark = (ImageView)contentView.findViewById(IdRes.rank_user_info_user_lv);

		NetworkImageView icon = (NetworkImageView)contentView.findViewById(IdRes.rank_user_info_icon);
		// A null user leaves the card exactly as inflated.
		if (user != null) {
            nickName.setText(user.getNickName());
            icon.setImageUrl(user.getFaceUrl());

            //显示 a_lv 等级
            if(!user.getAnchorLevel().equals("0")) {
                // Reached only for a nonzero level; if no bitmap is cached for that level, the
                // badge is hidden.
                if (UserLevelCache.getInstance().getAnchorLevelBitmap(user.getAnchorLevel()) != null) {
                    alvMark.setImageBitmap(UserLevelCache.getInstance().getAnchorLevelBitmap(user.getAnchorLevel()));
                    alvMark.setVisibility(View.VISIBLE);
                }
                else {
                    alvMark.setVisibility(View.GONE);
                }
            }
            else {
                alvMark.setVisibility(View.GONE);
            }

            //显示 用户等级
            if(!user.getUserLevel().equals("0")) {
                if (UserLevelCache.getInstance().getUserLevelBitmap(user.getUserLevel()) != null) {
                    ulvMark.setImageBitmap(UserLevelCache.getInstance().getUserLevelBitmap(user.getUserLevel()));
                    ulvMark.setVisibility(View.VISIBLE);
                }
                else {
                    ulvMark.setVisibility(View.GONE);
                }
            }
            else {
                ulvMark.setVisibility(View.GONE);
            }
        }
	}

	/**
	 * measure arrow's width
	 */
	private void measureArrow() {
		Drawable drawable = context.getResources().getDrawable(DrawableIds.bubble_arrow_bottom);
		if (drawable != null) {
			arrowWidth = drawable.getMinimumWidth();
		}
	}

	/**
	 * Splits the screen width into thirds to choose the card's x position, then moves the arrow to
	 * the anchor's centre. Example: a width of 1080 gives thresholds 360 and 720 and a centre of
	 * 540. An anchor at x 500 that is 100 wide, with a 400px card and a 30px arrow, gives offsetX
	 * 540-200=340 and an arrow margin of (500-340)+50-15=195.
	 */
	private void layoutArrow() {
		int[] loc = new int[2];
		anchorView.getLocationOnScreen(loc);
		int anchorViewX = loc[0];
		int anchorViewY = loc[1];

		contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		contentView.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int popHeight = contentView.getMeasuredHeight();
		int popWidth = contentView.getMeasuredWidth();
		// Integer division has already truncated, so Math.round changes nothing; for example,
		// 401/2 is 200.
		int popWidthHalf = Math.round(popWidth / 2);

		int anchorWidth = anchorView.getMeasuredWidth();
		int anchorHeight = anchorView.getMeasuredHeight();

		int windowWidth = windowManager.getDefaultDisplay().getWidth();
		int windowHeight = windowManager.getDefaultDisplay().getHeight();
		int leftSpace = Math.round(windowWidth / 3);
		int rightSpace = Math.round(windowWidth / 3 * 2);
		int halfSpace = Math.round(windowWidth / 2);

		// Measured here so that the margin uses the drawable's real width rather than the
		// fallback.
		this.measureArrow();
		int arrowWidthHalf = Math.round(arrowWidth / 2);

		ImageView arrowTopView = (ImageView) contentView.findViewById(IdRes.point_bottom_view);
		arrowTopView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrowTopView.getLayoutParams();
        assert(params != null);

		// offsetY places the popup's bottom at the anchor's top. Every x matches one branch.
		if (anchorViewX < leftSpace) { // anchor in the left third: box at the left edge
			offsetX = 0;
			offsetY = anchorViewY - popHeight;
		} else if (anchorViewX < rightSpace) { // box in the middle
			offsetX = halfSpace - popWidthHalf;
			offsetY = anchorViewY - popHeight;
		} else { // anchor in the right third: box at the right edge
            int customPopLeft = (windowWidth - popWidth);
            offsetX = customPopLeft;
            offsetY = anchorViewY - popHeight;
		}
        // The margin is relative to the card's left edge: the anchor's x in card coordinates, plus
        // half the anchor's width, minus half the arrow's width, centres the arrow on the anchor.
        params.leftMargin = (anchorViewX - offsetX) + anchorWidth / 2 - arrowWidthHalf;
        arrowTopView.setLayoutParams(params);
	}

	/**
	 * Setup Popup window; the content view must be set.
	 */
	private void setupPopup() {
		if (contentView == null) {
			throw new IllegalStateException("You should set a layout for window.");
		}
		// A background drawable, even an empty one, is what lets PopupWindow react to outside
		// touches; the popup is not focusable, so the window beneath keeps focus.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popup.setOutsideTouchable(true);
		popup.setFocusable(false);
		popup.setTouchable(true);
		popup.setContentView(contentView);
	}
}
