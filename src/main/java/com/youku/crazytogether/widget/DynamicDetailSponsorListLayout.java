/*
 * Shows a post's sponsors in a four-column grid under a count line, and hosts the sponsoring
 * actions. These include a frame animation on a surface view, a single-image animation, a balance
 * check with deduction, and a data refresh. Both animations draw into a FrameLayout the host
 * supplies through setFrameLayout, which must come before either plays. setAnchorInfo and
 * setRoomId store the ids used when sponsoring. Many fields and the final methods have package
 * access, and the adapter, handler and animation callback are each constructed with this layout.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.usercard.util.UserCardUtil;
import com.youku.crazytogether.widget.animation.OneFrameAnimationView;
import com.youku.crazytogether.widget.animation.SponsorAnimationSurfaceView;
import com.youku.laifeng.fanswall.fansWallShow.SponsorHelper;
import com.youku.laifeng.fanswall.fansWallShow.javabean.Sponsor;
import com.youku.laifeng.fanswall.fansWallShow.util.SponsorTextUtil;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.cache.square.SquareUserInfo;
import com.youku.laifeng.libcuteroom.cache.square.UserInfoManager;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.widget.NoScrollGridView;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.util.AppUtils;
import com.youku.util.DataRefresher;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 
 * @ClassName DynamicDetailSponsorListLayout
 *@Description 动态详情赞助展示
 */
public class DynamicDetailSponsorListLayout extends LinearLayout {
	Context context;
	private TextView sponsorNumText;
	NoScrollGridView sponsorGrid;
	private List<Sponsor> sponsors;
	private SponsorGridAdapter sponsorAdapter;
	FrameLayout frameLayout = null;
	SponsorAnimationSurfaceView animationView = null;
	SponsorHelper sponsorHelper = null;
	int frameIndex = 0;
	boolean sponsorBusy = false;
	long lastClickTime = 0;
	boolean clickable = false;
	boolean autoPlay = true;
	boolean repeatEnabled = true;
	Thread animationThread = null;
	int playCount = 1;
	Handler handler = new SponsorHandler(this);
	/**
	 * Set by playFrameAnimation and not reset anywhere in this class, so the surface animation is
	 * added at most once per instance.
	 */
	boolean animationStarted = false;
	UserCardUtil userCardUtil;
	String anchorId;
	String roomId;
	String roomTitle;

	public DynamicDetailSponsorListLayout(Context context) {
		this(context, null);
	}

	public DynamicDetailSponsorListLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DynamicDetailSponsorListLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);

	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setFrameLayout(FrameLayout frameLayout) {
		this.frameLayout = frameLayout;
	}

	public void setAnchorInfo(String anchorId, String roomTitle) {
		this.anchorId = anchorId;
		this.roomTitle = roomTitle;
	}

	private void initView(Context context) {

		// The sponsor helper is created and initialised before the layout is inflated.
		sponsorHelper = new SponsorHelper(context);
		sponsorHelper.init();

		this.context = context;
		LayoutInflater.from(this.context).inflate(
				R.layout.lf_layout_dynamic_sponsor_list_layout, this,
				true);
		sponsorNumText = (TextView) findViewById(R.id.dynamic_sponsor_num_tv);
		sponsorGrid = (NoScrollGridView) findViewById(R.id.achievements_chapter_gv);
		// Four columns of 60dp each; the stretch mode spreads any extra width over the columns,
		// with no horizontal gap.
		sponsorGrid.setNumColumns(4);
		sponsorGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		sponsorGrid.setVerticalSpacing(DensityUtil.dip2px(8f));
		sponsorGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		sponsorGrid.setHorizontalSpacing(0);
		sponsorGrid.setColumnWidth(DensityUtil.dip2px(60f));

		sponsors = new ArrayList<Sponsor>();
		sponsorAdapter = new SponsorGridAdapter(this, sponsors, context);
		sponsorGrid.setAdapter(sponsorAdapter);
	}

	public void setSponsorListNum(int listNum) {
		String text = SponsorTextUtil.getSponsorNumText(listNum, context);
		sponsorNumText.setText(text);
		// The raw count is kept as an Integer tag alongside the formatted text.
		sponsorNumText.setTag(Integer.valueOf(listNum));
	}

	/**
	 * Linear scan for the current user's id among the sponsors. Calling equals on uid means every
	 * sponsor passed in needs a non-null uid.
	 */
	private boolean containsSelf(List<Sponsor> user) {
		boolean result = false;

		String selfId = UserInfo.getInstance().getUserInfo().getId();

		for (int i = 0; i < user.size(); i++) {
			if (user.get(i).uid.equals(selfId)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Normalises the grid to exactly four entries: real sponsors are trimmed, or padded with
	 * placeholder Sponsor objects whose lisState is 1 or 2.
	 */
	public void setDynamicDetailSponsorList(List<Sponsor> sponsors) {
		this.sponsors.clear();
		this.sponsors.addAll(sponsors);

		int msize = this.sponsors.size();
		// For four or more, entries after the fourth are removed through the iterator. This avoids
		// the ConcurrentModificationException a list.remove call inside the loop would cause.
		if (msize >= 4) {
			int i = 0;
			Iterator<Sponsor> it = this.sponsors.iterator();
			while (it.hasNext()) {
				i++;
				it.next();
				if (i > 4) {
					it.remove();
				}
			}
		} else if (msize == 0) {
			// With no sponsors, three placeholders get state 1 and the fourth gets state 2.
			for (int i = 0; i < 4; i++) {
				Sponsor bean = new Sponsor();
				if (i != 3) {
					bean.lisState = 1;
				} else {
					bean.lisState = 2;
				}
				this.sponsors.add(bean);
			}
		} else if (msize < 4) {
			// Example: 2 sponsors gives num = 2, and the last filler (i = 1) gets state 2 only if
			// the current user is not among them; otherwise both fillers get state 1.
			int num = 4 - msize;

			boolean contains = containsSelf(this.sponsors);

			for (int i = 0; i < num; i++) {
				boolean isLetshow = (num - 1 == i);
				Sponsor bean = new Sponsor();
				if (!contains && isLetshow) {
					bean.lisState = 2;
				} else {
					bean.lisState = 1;
				}
				this.sponsors.add(bean);
			}
		}

		sponsorAdapter.notifyDataSetChanged();
	}

	/**
	 * Requires setFrameLayout to have been called; the frame layout's existing children are
	 * replaced by the surface view.
	 */
	final void playFrameAnimation() {
		if (!animationStarted) {
			animationStarted = true;
			Logger.debug("DynamicDetailSponsorListLayout",
					"playFrameAnimation[]+++++++++++++++++++++!");
			animationView = new SponsorAnimationSurfaceView(context);
			animationView.setFrameResource(LiveBaseApplication.getInstance().getHundredBitmapAdapter());
			animationView.setFramePlayCallback(new SponsorFramePlayCallback(this));

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			frameLayout.removeAllViews();
			frameLayout.addView(animationView, params);
		}
	}

	final void stopFrameAnimation() {
		// Does nothing before playFrameAnimation has created the view.
		if (animationView != null) {
			animationView.stopAnimation();
		}
	}

	/**
	 * Scales the asset image to half the screen width, keeping its aspect ratio, and centres it in
	 * the frame layout. A missing or unreadable asset prints the trace and shows nothing.
	 */
	final void playOneFrameAnimation() {
		if (frameLayout != null) {
			AssetManager am = context.getAssets();
			try {
				InputStream inputStream = am.open("one/one.png");
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				// Example: a 200 x 150 image doubles to 400 x 300. On a 1080 px screen,
				// neededWidth is 540, the ratio is 1.35, and newBitmapHeight is 405.
				int width = bitmap.getWidth() * 2;
				int height = bitmap.getHeight() * 2;
				Logger.debug("DynamicDetailSponsorListLayout", "bitmap width = "
						+ width);
				Logger.debug("DynamicDetailSponsorListLayout", "bitmap height = "
						+ height);

				int screenWidth = AppUtils.getScreenWidth(context);

				int neededWidth = screenWidth / 2;
				double layoutWidth = neededWidth * 1d;
				double ration = layoutWidth / width;
				Logger.debug("DynamicDetailSponsorListLayout",
						"playOneFrameAnimation[]>>>>>ration = " + ration);

				int newBitmapHeight = (int) (ration * height * 1000.0 / 1000.0);
				Logger.debug("DynamicDetailSponsorListLayout",
						"playOneFrameAnimation[]>>>>>newBitmapHeight = "
								+ newBitmapHeight);
				Logger.debug("DynamicDetailSponsorListLayout",
						"frame layout width = " + frameLayout.getWidth());
				int frameLayoutHeight = frameLayout.getHeight();
				Logger.debug("DynamicDetailSponsorListLayout",
						"frame layout height = " + frameLayoutHeight);

				OneFrameAnimationView oneFrameView = new OneFrameAnimationView(
						context);
				oneFrameView.setImageBitmap(bitmap);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						neededWidth, newBitmapHeight);
				// A left margin of a quarter screen centres the half-width view when the frame
				// spans the screen width.
				params.leftMargin = neededWidth / 2;
				// Uses the frame's current height, which is 0 if it has not been laid out yet; the
				// view is then placed above the top edge.
				params.topMargin = frameLayoutHeight / 2 - newBitmapHeight / 2;
				frameLayout.removeAllViews();
				frameLayout.addView(oneFrameView, params);
				oneFrameView.playShowAnimation();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	final long getUserBalanceCoins() {

		// The coin balance string is parsed as a long; a non-numeric value throws
		// NumberFormatException.
		return Long.valueOf(
				LibAppApplication.getInstance().getUserInfo().getCoins());
	}

	final void spendCoinsForSponsor(String anchorId, String roomId, int num) {
		if (sponsorHelper != null) {
			// Example: price 10 and num 3 give a cost of 30. With a balance of 100 the new balance
			// is 70, so the sponsor is sent and "70" is stored. With a balance of 20 it is -10 and
			// the recharge dialog opens. A balance exactly equal to the cost is allowed.
			long cost = sponsorHelper.getSponsorPrice() * num;

			Logger.debug("DynamicDetailSponsorListLayout",
					"sponsor[]>>>>> cost = " + cost);
			long balanceCoins = getUserBalanceCoins();

			long newBalanceCoins = balanceCoins - cost;
			Logger.debug("DynamicDetailSponsorListLayout",
					"sponsor[]>>>>> newBalance = " + newBalanceCoins);
			// 这里当做判断用，用于判断彩币余额是否足够
			if (newBalanceCoins >= 0) {
				// 余额足够，发起赞助并更新余额
				sponsorHelper.sendSponsor(anchorId, roomId, num, 5);
				// The stored balance is updated right after sendSponsor returns, using the locally
				// computed value.
				UserInfo.getInstance().updateCoins(
						String.valueOf(newBalanceCoins));
			} else {
				// 彩币不足
				sponsorHelper.showRechargeDialog();
			}
		}
	}

	final boolean isSponsorAvailable() {
		boolean available = true;

		SquareUserInfo sui = UserInfoManager.getInstance(
				LibAppApplication.getAppContext()).getSquareUserInfo();
		// Available only when square user info exists and its state equals 2.
		if (!(sui != null && sui.state == 2)) {
			available = false;
		}
		return available;
	}

	final void refreshData() {
		DataRefresher.refresh();
	}

}
