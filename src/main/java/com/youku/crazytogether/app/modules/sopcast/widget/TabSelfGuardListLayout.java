/*
 * Shows an anchor's guard list as a four-column grid with a count, a toggle text and a
 * buy-or-extend button. setGuardGodList splits the given guards into a full list and a list of the
 * first eight, and adds a vacant HYPOCRISYPENDING entry when the current user is not among them.
 * It then copies one of the two lists into displayedGuards, which GuardAdapter reads. The toggle
 * text flips expanded and swaps the lists. Tapping a guard shows a GuardCardBubble, while tapping
 * a vacant entry or the button starts either the buy-guard screen or login, using what setRoomInfo
 * and setViewPagerHeight stored.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.GuardGod;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 守护列表
 * 
 */
public class TabSelfGuardListLayout extends LinearLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener
{
	private final String logTag = "TabSelfGuardListLayout";

	private Context context;
	private TextView guardNumText;
	private TextView watchGuardText;
	NoScrollGridView guardGridView;
	int gridHeight;
	int scrollOffset;
	private Button becomeGuardButton;

	private Drawable arrowDown;
	private Drawable arrowUp;

	private List<GuardGod> displayedGuards;
	private List<GuardGod> fullGuards;
	private List<GuardGod> collapsedGuards;

	private GuardAdapter guardAdapter;

	/**
	 * Starts true and is forced true for eight or fewer guards; with more, it keeps whatever the
	 * toggle last set, and true selects expandList.
	 */
	private boolean expanded;
	private int guardTotal;

	private GuardCardBubble guardBubble;

	private String imageUrl;
	private String guardName;
	private String anchorId; // 主播的ID
	private boolean hasMyGuard; // 主播是否有我
	private long myGuardLd;
	private long myGuardLh;
	private int viewPagerHeight;
	private boolean isFilledPosition; // 判断守护坑位是否排满(true为排满了，false为未排满)

	private String roomId;

	public interface AutoScrollListener
	{
		void onAutoScroll(int duration);
	}

	AutoScrollListener autoScrollListener;

	public void setAutoScrollListener(AutoScrollListener listener)
	{
		autoScrollListener = listener;
	}

	public TabSelfGuardListLayout(Context context)
	{
		this(context, null);

	}

	public TabSelfGuardListLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public TabSelfGuardListLayout(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);

		init(context);
	}

	private void init(Context context)
	{
		this.context = context;
		// Inflating with attachToRoot true places the layout's views under this LinearLayout, so
		// onFinishInflate can find them by id.
		LayoutInflater.from(this.context).inflate(
				R.layout.tab_self_guard_list_layout, this, true);

		expanded = true;

		arrowDown = getResources().getDrawable(R.drawable.tab_self_xiala);
		arrowDown.setBounds(0, 0, DensityUtils.dip2px(10.0F),
				DensityUtils.dip2px(6.0F));// 必须设置图片大小，否则不显示
		arrowUp = getResources().getDrawable(R.drawable.tab_self_shangla);
		arrowUp.setBounds(0, 0, DensityUtils.dip2px(10.0F), DensityUtils.dip2px(6.0F));// 必须设置图片大小，否则不显示
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		guardNumText = (TextView) findViewById(R.id.tab_self_guard_num_tv);
		watchGuardText = (TextView) findViewById(R.id.tab_self_watch_guard_tv);
		watchGuardText.setCompoundDrawablePadding(DensityUtils.dip2px(5.0F));
		watchGuardText.setOnClickListener(this);
		becomeGuardButton = (Button) findViewById(R.id.tab_self_become_guard_btn);
		becomeGuardButton.setOnClickListener(this);

		guardGridView = (NoScrollGridView) findViewById(R.id.tab_self_guard_list_gv);
		guardGridView.setNumColumns(4);
		// A transparent selector keeps taps from drawing a highlight over the cells.
		guardGridView.setSelector(new ColorDrawable(0));
		guardGridView.setVerticalSpacing(DensityUtils.dip2px(8.0F));
		guardGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		guardGridView.setHorizontalSpacing(0);
		guardGridView.setColumnWidth(DensityUtils.dip2px(60.0F));
		guardGridView.setOnItemClickListener(this);

		displayedGuards = new ArrayList<GuardGod>();
		fullGuards = new ArrayList<GuardGod>();
		collapsedGuards = new ArrayList<GuardGod>();

		// The adapter holds displayedGuards itself, so expandList and collapseList refill that
		// same list and notify the adapter rather than replacing the list.
		guardAdapter = new GuardAdapter(displayedGuards, context);
		guardGridView.setAdapter(guardAdapter);
	}

	private boolean findMyGuard(List<GuardGod> guards)
	{
		// Compares each guard's u with the current user's id. The first match stores that guard's
		// ld and lh for startBuyGuard and stops the scan; an empty list yields false.
		String myId = UserInfo.getInstance().getUserInfo().getId();
		boolean foundMyGuard = false;
		for (int i = 0; i < guards.size(); i++)
		{
			GuardGod guard = guards.get(i);
			if (guard.u.equals(myId))
			{
				myGuardLd = guard.ld;
				myGuardLh = guard.lh;
				foundMyGuard = true;
				break;
			}
		}

		return foundMyGuard;
	}

	private void expandList(boolean animation)
	{
		// expandList shows collapsedGuards, the first eight entries, with arrowDown and a label
		// formatted with the total; for example, 12 guards gives a label carrying 12 over eight
		// cells.
		watchGuardText.setText(String.format(
				context.getString(R.string.tab_self_expansion_total_guard),
				guardTotal));
		watchGuardText.setCompoundDrawables(null, null, arrowDown, null);

		displayedGuards.clear();
		displayedGuards.addAll(collapsedGuards);
		guardAdapter.notifyDataSetChanged();

		// The runnable is posted rather than run directly, so it executes after the grid has taken
		// the new data; it carries the animation flag.
		guardGridView.post(new EmptyClickListener(this, animation));
	}

	private void collapseList()
	{
		watchGuardText.setText(R.string.tab_self_collapse_total_guard);
		watchGuardText.setCompoundDrawables(null, null, arrowUp, null);

		displayedGuards.clear();
		// collapseList shows fullGuards, meaning every guard plus any vacant entry, with arrowUp.
		displayedGuards.addAll(fullGuards);
		guardAdapter.notifyDataSetChanged();

		guardGridView.post(new ScrollToTopRunnable(this));
	}

	public void setRoomInfo(String url, String name, String anchor,
			String room)
	{
		this.imageUrl = url;
		this.guardName = name;
		this.anchorId = anchor;
		this.roomId = room;
	}

	public void setViewPagerHeight(int height)
	{
		// Adds 40dp to the given height. For example, at a density where 40dp is 80px, a height of
		// 300 becomes 380, which startBuyGuard passes on as ViewPagerHeight.
		viewPagerHeight = DensityUtils.dip2px(40.0F) + height;
	}

	public void setGuardGodList(List<GuardGod> guards)
	{
		// Both lists are cleared first, so repeated calls replace the previous data instead of
		// appending to it.
		collapsedGuards.clear();
		fullGuards.clear();

		guardTotal = guards.size();
		guardNumText.setText(String.format(
				context.getString(R.string.tab_self_guard_num), guardTotal));

		// hasMyGuard picks the button label here and is also sent to the buy screen as Type.
		hasMyGuard = findMyGuard(guards);
		if (hasMyGuard)
		{
			becomeGuardButton.setText(context
					.getString(R.string.tab_self_extend_my_guard));
		} else
		{
			becomeGuardButton.setText(context
					.getString(R.string.tab_self_become_guard_god));
		}

		if (guardTotal > 8)
		{
			UIUtil.setGone(false, watchGuardText);

			// 守护坑位排满为true，否则为false
			if ((32 - guardTotal) == 0)
			{
				isFilledPosition = true;
			} else
			{
				isFilledPosition = false;
			}

			fullGuards.addAll(guards);
			if (!hasMyGuard && !isFilledPosition)
			{
				GuardGod pending = new GuardGod(
						GuardGod.GuardState.HYPOCRISYPENDING);
				fullGuards.add(pending);
			}

			// 查看排序前8名守护
			for (int i = 0; i < 8; i++)
			{
				GuardGod guard = guards.get(i);
				collapsedGuards.add(guard);
			}
		} else if (guardTotal <= 8)
		{
			UIUtil.setGone(true, watchGuardText);

			// With eight or fewer guards there is no toggle, so the view is fixed to expandList
			// and both lists hold the same entries; for example, 5 guards without the user gives 6
			// cells, the last one vacant.
			expanded = true;
			isFilledPosition = false;
			fullGuards.addAll(guards);
			collapsedGuards.addAll(guards);
			if (!hasMyGuard)
			{
				GuardGod pending = new GuardGod(
						GuardGod.GuardState.HYPOCRISYPENDING);
				fullGuards.add(pending);
				collapsedGuards.add(pending);
			}
		}

		if (expanded)
		{
			expandList(false);
		} else
		{
			collapseList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// position indexes displayedGuards, the same list the adapter draws, so it matches the
		// tapped cell.
		GuardGod godFan = displayedGuards.get(position);

		switch (godFan.guardState)
		{
		case GUARDGOD:
			// A new bubble is made for each tap, and only the latest is kept for dismissBubble.
			guardBubble = new GuardCardBubble(context);
			guardBubble.show(view, godFan);

			break;
		case HYPOCRISYPENDING:
			BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
			String myUserId = "";
			if (userInfo != null)
			{
				myUserId = userInfo.getId();
			}
			// When the signed-in user's id equals anchorId, a toast is shown and neither the buy
			// screen nor login starts.
			if (userInfo != null && anchorId.equals(myUserId))
			{
				Toast.makeText(getContext(), "无法购买自己的守护", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (LiveBaseApplication.getInstance().isLogin())
			{
				startBuyGuard();
			} else
			{
				startLogin();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.tab_self_watch_guard_tv)
		{
			// Flips expanded; for example, from true it becomes false and collapseList runs.
			expanded = !expanded ? true : false;
			if (expanded)
			{
				expandList(true);
			} else
			{
				collapseList();
			}
		} else if (v.getId() == R.id.tab_self_become_guard_btn)
		{
			BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
			String myUserId = "";
			if (userInfo != null)
			{
				myUserId = userInfo.getId();
			}
			// Same checks as the vacant-cell tap in onItemClick.
			if (userInfo != null && anchorId.equals(myUserId))
			{
				Toast.makeText(getContext(), "无法购买自己的守护", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (LiveBaseApplication.getInstance().isLogin())
			{
				startBuyGuard();
			} else
			{
				startLogin();
			}
		}
	}

	/**
	 * 未登录跳转到登录或者注册界面
	 */
	private void startLogin()
	{
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
		// context rather than from an Activity.
		Intent intent = new Intent("android.intent.action.garbeto.loginregister");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The room link and jump type are stored in static fields of LiveBaseApplication before
		// login starts.
		LiveBaseApplication.loginJumpUrl = "lf://room/" + roomId;
		LiveBaseApplication.loginJumpType = 1;
		LibAppApplication.getAppContext().startActivity(intent);
	}

	/**
	 * 跳转到购买守护界面
	 */
	private void startBuyGuard()
	{
		Intent intent = new Intent("com.youku.crazytogether.app.modules.livehouse.activity.BuyGuardActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("ImageUrl", imageUrl);
		intent.putExtra("Name", guardName);
		// ld and lh are the values findMyGuard copied from the user's own entry.
		intent.putExtra("ld", myGuardLd);
		intent.putExtra("lh", myGuardLh);
		// 传递出我是否为该主播的守护
		intent.putExtra("Type", hasMyGuard);
		// 传递出守护坑位是否排满
		intent.putExtra("isFilledPosition", isFilledPosition);
		intent.putExtra("anchorId", anchorId);
		intent.putExtra("roomId", roomId);
		intent.putExtra("ViewPagerHeight", viewPagerHeight);

		LibAppApplication.getAppContext().startActivity(intent);
	}

	class GuardAdapter extends BaseAdapter
	{
		/**
		 * The list is shared with the layout rather than copied, so its contents change under the
		 * adapter and notifyDataSetChanged must follow each change.
		 */
		private List<GuardGod> guards;
		LayoutInflater inflater;

		public GuardAdapter(List<GuardGod> guards, Context context)
		{
			this.guards = guards;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return guards.size();
		}

		@Override
		public Object getItem(int position)
		{
			return guards.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		class ViewHolder
		{
			private ImageView avatarView;
			private TextView nameView;
			private ImageView stateView;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent)
		{
			Logger.debug(logTag, "position =" + position
					+ ",parent.getChildCount()" + parent.getChildCount());
			ViewHolder holder;
			// Inflates and looks up the child views once per cell; recycled views reuse the
			// ViewHolder kept in their tag.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.tab_self_guard_item_layout, null);
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.item_guard_furl_iv);
				holder.stateView = (ImageView) convertView
						.findViewById(R.id.item_guard_state_iv);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.item_guard_name_tv);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// While the grid reports isOnMeasure, the view is returned without binding, so it
			// keeps showing whatever it last displayed.
			if (guardGridView.isOnMeasure())
			{ // 正在滚动
			} else
			{ // 已经停止滚动

				GuardGod fan = (GuardGod) getItem(position);
				switch (fan.guardState)
				{
				case GUARDGOD:
					if (fan.i)
					{
						UIUtil.setInvisible(false, holder.stateView);
					} else
					{
						UIUtil.setInvisible(true, holder.stateView);
					}

					String furl = fan.f;
					// A null URL becomes empty, so the tag comparison below can't throw.
					if (furl == null)
					{
						furl = "";
					}
					// The avatar's tag holds the URL last requested for it, so a recycled view
					// already showing the same URL skips another displayImage call.
					if (holder.avatarView.getTag() == null
							|| ! furl.equals(holder.avatarView.getTag()))
					{
						holder.avatarView.setTag(furl);
						ImageLoader.getInstance().displayImage(furl, holder.avatarView, LiveBaseApplication.getInstance().getImageOptions());
					}

					String name = fan.n;
					if (TextUtils.isEmpty(name))
					{
						holder.nameView.setText("");
					} else
					{
						holder.nameView.setText(name);
					}

					// When io is false, the avatar is drawn at 60% opacity with the grey name
					// colour.
					if (fan.io)
					{ // 立即生效
						holder.avatarView.setAlpha(1.0f);
						holder.nameView.setTextColor(context.getResources().getColor(R.color.color_2d2d2d));
					} else
					{
						holder.avatarView.setAlpha(0.6f);
						holder.nameView.setTextColor(context.getResources().getColor(R.color.color_828282));
					}

					break;
				case HYPOCRISYPENDING:
					// A vacant cell resets alpha and clears the tag, so a real guard later bound
					// to this recycled view always reloads its avatar.
					holder.avatarView.setAlpha(1.0f);
					holder.avatarView.setImageResource(R.drawable.guard_xuweiyidai);
					holder.avatarView.setTag(null);
					UIUtil.setInvisible(true, holder.stateView);
					holder.nameView.setText(R.string.lf_dynamic_vacant);
					holder.nameView.setTextColor(context.getResources().getColor(R.color.color_2d2d2d));
					break;
				default:
					break;
				}
			}

			return convertView;
		}
	}

	public void dismissBubble()
	{
		// Closes only the bubble from the latest guard tap; the field stays null until a guard has
		// been tapped.
		if (guardBubble != null)
		{
			guardBubble.dismiss();
		}
	}
}
