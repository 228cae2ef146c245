/*
 * Shows a room's votes as an expandable list whose groups are votes and whose children are the
 * options of the shown vote, and sends the user's votes as IM messages. Vote data comes from
 * VoteListLoader callbacks and from EventBus room events. The event handlers turn each event into
 * a numbered Message posted to handler, whose callback acts on it. VoteListAdapter keeps the group
 * list and one option list shared by all groups, reorders groups as votes change, and binds
 * tallies, costs and action buttons. Shared fields such as voting, pressing, tickCount and viewMap
 * tie the adapter, the long-press BlinkTask and the animations together.
 */
package com.youku.crazytogether.app.modules.multibroadcast.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.common.os.util.DelayedTaskScheduler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.base.fragment.BaseFragment;
import com.youku.crazytogether.app.events.common.ActiveStageGetEvent;
import com.youku.crazytogether.app.events.common.RoomEvents;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.model.data.VoteListInfo;
import com.youku.laifeng.libcuteroom.model.data.VoteOptionsInfo;
import com.youku.laifeng.libcuteroom.model.loader.VoteListLoader;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.VoteStatusPojo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.VoteTopPojo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.VoteUpdatePojo;
import com.youku.laifeng.libcuteroom.service.CoinService;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractVoteFragment extends BaseFragment {
	private LinearLayout listContainer;
	ExpandableListView voteListView;
	PopupWindow popupWindow;
	TextView voteNumberView;
	ViewFlipper voteFlipper;
	VoteListAdapter adapter;
	Context context;
	private View containerView;
	/**
	 * Singleton taken in onCreate; list, cast and option loads all go through it, told apart only
	 * by the callback object passed with each key.
	 */
	private VoteListLoader loader = null;
	long roomId;
	private long userId;
	/**
	 * Guard for castVote: while true, further castVote calls return without touching the view or
	 * starting another load.
	 */
	boolean voting = false;
	/**
	 * Elapsed-realtime start of the current press; BlinkTask subtracts it from the clock to decide
	 * between short and long press, so it must be set before the task runs.
	 */
	long pressStartTime;
	/**
	 * Count of repeats in the current long press; BlinkTask resets it to 0 on start and uses it to
	 * shorten the wait between repeats.
	 */
	int tickCount = 0;
	/**
	 * Group index last expanded by startWaitThread, -1 until one is expanded.
	 */
	int expandedPosition = -1;
	/**
	 * When false, handleVoteUpdate drops incoming tally updates instead of posting them.
	 */
	boolean voteEnabled = true;
	boolean rechargeShowing = false;
	/**
	 * pressing keeps BlinkTask looping; longPressed becomes true once a hold passes 500 ms and
	 * false after a release under 500 ms.
	 */
	boolean pressing = false, longPressed = false;
	/**
	 * Option views keyed by option id; updateVoteResult looks up the view of the option just voted
	 * to animate it. Cleared in onDetach so no views outlive the attached context.
	 */
	Map<Integer, View> viewMap = new HashMap<Integer, View>();

	/**
	 * Every vote event ends up here as a Message with a what code; HandlerCallback receives them
	 * with a reference to this fragment.
	 */
	DelayedTaskScheduler handler = new DelayedTaskScheduler(new HandlerCallback(this));

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Kept for inflating, preferences, toasts and dialogs; every later use of context assumes
		// onAttach has already run.
		this.context = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		viewMap.clear();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must hold roomId and userId; a fragment created without arguments fails
		// here. userId is later compared with update senders to tell the user's own votes apart.
		loader = VoteListLoader.getInstance();

		Bundle arg = getArguments();
		this.roomId = arg.getLong("roomId");
		this.userId = arg.getLong("userId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_live_tab_vote, container, false);
		initViews(contentView);
		return contentView;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the d call in onDestroyView, so events are tied to the lifetime of the view
        // rather than of the fragment.
        EventBus.getDefault().a(this);
    }

	@Override
	protected void handleFirstLoad() {
		super.handleFirstLoad();

		// The room id is sent to the loader as a string key.
		loadVoteList("" + roomId);
	}

	@Override
	public int getScrollContainerId() {
		return R.id.list_view_container;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().d(this);
	}

	@Override
	public String getTitle() {
		// Falls back to the literal title when the arguments carry no "title".
		String title = this.getArguments().getString("title", "投票");
		return title;
	}

	public void loadVoteList(String roomId) {
		Logger.debug("InteractVoteFragment", "touch getVoteListData");
		loader.load(roomId, new VoteListCallback(this));
	}

	/**
	 * pos and view describe the group row that gets the spinner; view must carry a GroupViewHolder
	 * tag, as rows built by getGroupView do. The indicator is hidden and the progress bar shown
	 * before the load starts, and voting is set so repeat taps are ignored.
	 */
	public void castVote(int pos, View view, String itemId) {
		if (!voting) {
			GroupViewHolder holder = (GroupViewHolder) view.getTag();
			holder.indicatorImage.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);

			voting = true;

			loader.load(itemId, new CastVoteCallback(this, pos, holder));
		}
	}

	public void loadVoteOptions(int voteId) {
		loader.load("" + voteId, new VoteOptionsCallback(this, voteId));
	}

	/**
	 * A count of zero or less sends nothing. The payload carries a fresh sid for "LivehouseVote"
	 * (also passed to sendMessage), the room id as aid, the option id as oid and the count as q; a
	 * JSON error is only printed.
	 */
	public void sendVote(VoteOptionsInfo.VoteOptionsItem option, int sendCount) {
		if (sendCount > 0) {
			JSONObject data;
			try {
				data = new JSONObject();
            	String sid = ImManager.getInstance().createSid("LivehouseVote");
            	Logger.info(InteractVoteFragment.class.getSimpleName(),"vote sid = " + sid);
                data.put("_sid", sid);
                
				data.put("aid", roomId);
				data.put("oid", option.getId());
				data.put("q", sendCount);
				ImManager.getInstance().sendMessage(sid, "LivehouseVote", data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps the pushed status to a message code: 2 posts 80 with the vote item, 3 posts 81 with the
	 * vote id, 4 and 9 both post 82 with the vote id, and any other status is ignored.
	 */
	public void handleVoteStatus(VoteStatusPojo pojo) {
		Message msg = null;
		switch (pojo.getStatus()) {
			case 2:
				msg = new Message();
				msg.what = 80;
				msg.obj = pojo.getVoteItem();
				handler.sendMessage(msg);
				break;
			case 3:
				msg = new Message();
				msg.what = 81;
				msg.obj = pojo.getVoteId();
				handler.sendMessage(msg);
				break;
			case 4:
				msg = new Message();
				msg.what = 82;
				msg.obj = pojo.getVoteId();
				handler.sendMessage(msg);
				break;
			case 9:
				msg = new Message();
				msg.what = 82;
				msg.obj = pojo.getVoteId();
				handler.sendMessage(msg);
				break;
			default:
				break;
		}
	}

	/**
	 * Every top event is forwarded unconditionally as code 84 with its vote id.
	 */
	public void handleVoteTop(VoteTopPojo pojo) {
		Message msg = new Message();
		msg.what = 84;
		msg.obj = pojo.getVoteId();
		handler.sendMessage(msg);
	}

	/**
	 * Posts code 85 with the whole pojo, but only while voteEnabled is true.
	 */
	public void handleVoteUpdate(VoteUpdatePojo pojo) {
		if (voteEnabled) {
			Message msg = new Message();
			msg.what = 85;
			msg.obj = pojo;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Builds the list inside R.id.list_view_container, which getScrollContainerId also reports.
	 * The popup is reused if one already exists, so a recreated view reconfigures the same
	 * PopupWindow with the newly inflated count layout.
	 */
	public void initViews(View view) {
		listContainer = (LinearLayout) view.findViewById(R.id.list_view_container);
		LayoutInflater mInflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		containerView = mInflate.inflate(R.layout.view_tab_vote_container_new, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerView.setLayoutParams(layoutParams);
		listContainer.addView(containerView);
		voteFlipper = (ViewFlipper) containerView.findViewById(R.id.vote_view_container);
		voteListView = (ExpandableListView) containerView.findViewById(R.id.vote_list_view);

		adapter = new VoteListAdapter(context);
		voteListView.setAdapter(adapter);
		voteListView.setOnGroupClickListener(new GroupClickListener(this));
		voteListView.setOnGroupExpandListener(new GroupExpandListener(this));
		voteListView.setOnGroupCollapseListener(new GroupCollapseListener(this));

		LayoutInflater inflater = LayoutInflater.from(context);
		View voteNumberLayout = inflater.inflate(R.layout.vote_popup_window_layout, null);

		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
		}
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(voteNumberLayout);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		// A BitmapDrawable with no bitmap gives the popup a background that draws nothing.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		popupWindow.getContentView().setFocusableInTouchMode(false);
		popupWindow.getContentView().setFocusable(false);
		// All touches on the popup first go to FooterRetryListener.
		popupWindow.setTouchInterceptor(new FooterRetryListener(this));
		voteNumberView = (TextView) voteNumberLayout.findViewById(R.id.voteNumber);
	}

	// 只有一个投票时直接加载它，多个时按各项的展开标记展开或折叠，没有投票时显示空页面
	private void startWaitThread() {
			// Reads the adapter's list, which getItems reports as null when empty, so the empty
			// branch also covers a cleared list. Example: with three items where only the second
			// has isExtend set, group 1 is expanded and scrolled to, groups 0 and 2 are collapsed,
			// and expandedPosition becomes 1.
			if (voteListView != null) {
				List<VoteListInfo.VoteListItem> items = adapter.getItems();
				if (items != null && items.size() > 0) {
					if (items.size() == 1)
						voteFirstItem(String.valueOf(items.get(0).getId()));
					else if (items.size() > 1) {
						for (int i = 0; i < items.size(); i++) {
							if (items.get(i).isExtend()) {
								voteListView.expandGroup(i);
								expandedPosition = i;
								voteListView.smoothScrollToPosition(i);
							} else
								voteListView.collapseGroup(i);
						}
					}
				} else
					voteFlipper.setDisplayedChild(1);
			}
	}

	/**
	 * Builds a fresh row for group 0 with no convert view, so the GroupViewHolder tag castVote
	 * needs is always present; the spinner it toggles is on this new row, not on a row attached to
	 * the list.
	 */
	public void voteFirstItem(String voteId) {
		View view = adapter.getGroupView(0, false, null, voteListView);
		castVote(0, view, voteId);
	}

	/**
	 * Code 64 carries the pressed view; BlinkTask posts one per repeat during a long press.
	 */
	private void postViewMessage(View view) {
		Message msg = new Message();
		msg.what = 64;
		msg.obj = view;
		handler.sendMessage(msg);
	}

	private void startNotifyThread() {
	}

	/**
	 * flipOut and animateFlipIn are a pair: out turns the view from 0 to 90 degrees about Y while
	 * shrinking to 0.6, in turns it from -90 back to 0 while growing to full size, so the view is
	 * edge-on at the switch.
	 */
	final void flipOut(View view) {
		animateFlipOut(view);
	}

	private void animateFlipOut(View view) {
		AnimatorSet animSet = new AnimatorSet();
		float[] flipOutValues = { 0, 90 };
		ObjectAnimator flipOut = ObjectAnimator.ofFloat(view, "rotationY", flipOutValues);
		float[] flipSmallValues = { 1, 0.6f };
		ObjectAnimator scaleSmallX = ObjectAnimator.ofFloat(view, "scaleX", flipSmallValues);
		ObjectAnimator scaleSmallY = ObjectAnimator.ofFloat(view, "scaleY", flipSmallValues);
		animSet.playTogether(flipOut, scaleSmallX, scaleSmallY);
		animSet.setInterpolator(new AccelerateInterpolator());
		animSet.setDuration(400);
		// The listener receives the view so it can act on the same view when the 400 ms animation
		// ends.
		animSet.addListener(new LastItemVisibleListener(this, view));
		animSet.start();
	}

	final void animateFlipIn(View view) {
		AnimatorSet animSet = new AnimatorSet();
		float[] flipOutValues = { -90, 0 };
		ObjectAnimator flipOut = ObjectAnimator.ofFloat(view, "rotationY", flipOutValues);
		float[] flipSmallValues = { 0.6f, 1 };
		ObjectAnimator scaleSmallX = ObjectAnimator.ofFloat(view, "scaleX", flipSmallValues);
		ObjectAnimator scaleSmallY = ObjectAnimator.ofFloat(view, "scaleY", flipSmallValues);
		animSet.playTogether(flipOut, scaleSmallX, scaleSmallY);
		animSet.setInterpolator(new AccelerateInterpolator());
		animSet.setDuration(400);
		animSet.addListener(new FlipInAnimationListener(this, view));
		animSet.start();
	}

	/**
	 * scaleUp grows the view to 1.2 and scaleDown returns it from 1.2 to 1, each over 400 ms;
	 * updateVoteResult starts the grow on the voted option's TextView.
	 */
	final void scaleUp(View view) {
		animateScaleUp(view);
	}

	private void animateScaleUp(View view) {
		AnimatorSet animSet = new AnimatorSet();
		float[] scaleValues = { 1, 1.2f };
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scaleValues);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scaleValues);
		animSet.playTogether(scaleX, scaleY);
		animSet.setInterpolator(new AccelerateInterpolator());
		animSet.setDuration(400);
		animSet.addListener(new ScaleUpListener(this, view));
		animSet.start();
	}

	final void scaleDown(View view) {
		AnimatorSet animSet = new AnimatorSet();
		float[] scaleValues = { 1.2f, 1 };
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scaleValues);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scaleValues);
		animSet.playTogether(scaleX, scaleY);
		animSet.setInterpolator(new AccelerateInterpolator());
		animSet.setDuration(400);
		animSet.addListener(new ScaleDownListener(this));
		animSet.start();
	}

	/**
	 * Shows the recharge dialog with the positive button "去充值" and the negative button "取消". Holo
	 * dialog theme from Honeycomb on, plain light theme below it. rechargeShowing is set only
	 * after show() returns.
	 */
	final void hasCustomAnimation() {
		ContextThemeWrapper cw;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			cw = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		else
			cw = new ContextThemeWrapper(context, android.R.style.Theme_Light_NoTitleBar);

		AlertDialog dialog = new AlertDialog.Builder(cw).setView(LayoutInflater.from(context).inflate(R.layout.vote_recharge_layout, null))
				.setPositiveButton("去充值", new RechargeDialogClickListener(this))
				.setNegativeButton("取消", new CancelDialogClickListener(this)).create();
		dialog.setOnDismissListener(new DismissDialogListener(this));
		dialog.show();
		rechargeShowing = true;
	}

	/**
	 * Stores the number of times the continuous-vote hint toast was shown; commit writes
	 * synchronously. Read back by getDisplayCount from the same "displayTime" file and key.
	 */
	private void saveDisplayCount(int count) {
		SharedPreferences settings = context.getSharedPreferences("displayTime", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("time", count);
		editor.commit();
	}

	final int getDisplayCount() {
		SharedPreferences settings = context.getSharedPreferences("displayTime", Context.MODE_PRIVATE);
		// 取得相应的值，如果没有该值，说明还未写入，用0作为默认值
		int time = settings.getInt("time", 0);
		// Negative stored values are read as 0, so the result is never below 0.
		return time <= 0 ? 0 : time;
	}

	/**
	 * Each onEventMainThread overload is a greenrobot EventBus subscriber for one event type; the
	 * three room events wrap their raw payload in a pojo and reuse the handleVote methods.
	 */
	public void onEventMainThread(RoomEvents.VoteStatusChangeEvent ev) {
		Logger.info(InteractVoteFragment.class.getSimpleName(), "VoteStatusEvent" + ev.status);
		VoteStatusPojo voteStatusPojo = new VoteStatusPojo(ev.status);
		this.handleVoteStatus(voteStatusPojo);
	}
	
	public void onEventMainThread(RoomEvents.VoteTopEvent ev) {
		Logger.info(InteractVoteFragment.class.getSimpleName(), "VoteTopEvent " + ev.top);
		VoteTopPojo voteTopPojo = new VoteTopPojo(ev.top);
		this.handleVoteTop(voteTopPojo);
	}
	
	public void onEventMainThread(RoomEvents.VoteEvent ev) {
		Logger.info(InteractVoteFragment.class.getSimpleName(), "VoteEvent" + ev.vote);
		VoteUpdatePojo voteUpdatePojo = new VoteUpdatePojo(ev.vote);
		this.handleVoteUpdate(voteUpdatePojo);
	}
	
	/**
	 * 收到此消息，收到投票信息
	 */
	public void onEventMainThread(ActiveStageGetEvent.VoteStatusEvent event) {
		Logger.debug(InteractVoteFragment.class.getSimpleName(), "touch VoteEvent");
		if (event.success) {
			Logger.debug(InteractVoteFragment.class.getSimpleName(), "onEventMainThread[]>>>>>>VoteEvent[YES]" + event);
		} else {
			Logger.info(InteractVoteFragment.class.getSimpleName(), "onEventMainThread[]>>>>>>VoteEvent[NO]" + event.response);
			// Only a failed result is inspected. Its body must be JSON with an int "cd"; when cd
			// is non-zero the "m" text goes out as code 49. A missing field or bad JSON is only
			// printed.
			try {
				JSONObject bodyObj = new JSONObject(event.response).getJSONObject("body");
				if (bodyObj.getInt("cd") != 0) {
					String noticeMsg = bodyObj.getString("m");
					Message msg = new Message();
					msg.what = 49;
					msg.obj = noticeMsg;
					handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 长按时重复发送投票消息，按住越久间隔越短
	class BlinkTask implements Runnable {
		private View view;

		BlinkTask(View vw) {
			this.view = vw;
		}

		/**
		 * Until 500 ms have passed since pressStartTime the loop re-reads the clock without
		 * waiting. After that each pass posts the view and waits on the class monitor: 1000 ms for
		 * ticks 0-2, 500 ms for 3-6, 200 ms for 7-9, then 100 ms. Example: a hold started at time
		 * 0 repeats near 0.5 s, 1.5 s, 2.5 s and 3.5 s, then every 0.5 s.
		 */
		@Override
		public void run() {
			tickCount = 0;
			while (pressing) {
				long now = SystemClock.elapsedRealtime();
				long duration = now - pressStartTime;
				if (duration > 500) {
					longPressed = true;
					postViewMessage(view);
					// The wait uses the class monitor with a timeout, so each interval ends on its
					// own unless something notifies that same monitor.
					synchronized (BlinkTask.class) {
						try {
							if (tickCount < 3)
								BlinkTask.class.wait(1000);
							else if (tickCount >= 3 && tickCount <= 6)
								BlinkTask.class.wait(500);
							else if (tickCount > 6 && tickCount <= 9)
								BlinkTask.class.wait(200);
							else
								BlinkTask.class.wait(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					tickCount++;
				}
			}
			// release pressed
			long now = SystemClock.elapsedRealtime();
			long duration = now - pressStartTime;
			// short pressed
			if (duration < 500) {
				longPressed = false;
				startNotifyThread();
			}
		}
	}

	/**
	 * Groups are votes and children are options, but options is one list replaced by setOptions,
	 * so every group reports the same children. Each mutator rebuilds or edits items and then
	 * notifies; addItem, markOver, removeItem and highlightItem also rerun startWaitThread to
	 * reapply expansion.
	 */
	public class VoteListAdapter extends BaseExpandableListAdapter {
		private List<VoteListInfo.VoteListItem> items = new ArrayList<VoteListInfo.VoteListItem>();
		private List<VoteOptionsInfo.VoteOptionsItem> options = new ArrayList<VoteOptionsInfo.VoteOptionsItem>();
		private int selectedOption;
		private Context context;
		private Button lastButton;
		Thread worker;

		public VoteListAdapter(Context context) {
			this.context = context;
		}

		public void setItems(List<VoteListInfo.VoteListItem> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		/**
		 * Callers get null instead of an empty list.
		 */
		public List<VoteListInfo.VoteListItem> getItems() {
			return items != null && items.size() > 0 ? items : null;
		}

		/**
		 * A vote already in the list is not added again: it is highlighted and moved to the front
		 * instead. A new vote goes in front of the existing ones, with its numbers hidden if it is
		 * free and shown if paid, its options are requested, and the list page of voteFlipper is
		 * shown.
		 */
		public void addItem(VoteListInfo.VoteListItem item) {
			if (items != null && items.size() > 0)
				for (int i = 0; i < items.size(); i++) {
					VoteListInfo.VoteListItem temp = items.get(i);
					if (temp.getId() == item.getId()) {
						highlightItem(temp.getId(), true);
						return;
					}
				}
			List<VoteListInfo.VoteListItem> newItems = new ArrayList<VoteListInfo.VoteListItem>();
			if (item.getIsFree() == 1)
				item.setShow(false);
			else
				item.setShow(true);
			newItems.add(item);
			loadVoteOptions(item.getId());
			if (items != null && items.size() > 0)
				for (int i = 0; i < items.size(); i++) {
					newItems.add(items.get(i));
				}
			items = newItems;
			voteFlipper.setDisplayedChild(0);
			notifyDataSetChanged();
			startWaitThread();
		}

		/**
		 * Moves every item with this id to the end and marks it with status 3, which getGroupView
		 * and getChildView draw as finished. Example: for ids [5, 7, 9] and id 7 the order becomes
		 * [5, 9, 7].
		 */
		public void markOver(int id) {
			List<VoteListInfo.VoteListItem> newItems = new ArrayList<VoteListInfo.VoteListItem>();
			for (int i = 0; i < items.size(); i++) {
				VoteListInfo.VoteListItem temp = items.get(i);
				if (temp.getId() != id) {
					newItems.add(temp);
				}
			}
			for (int i = 0; i < items.size(); i++) {
				VoteListInfo.VoteListItem temp = items.get(i);
				if (temp.getId() == id) {
					newItems.add(temp);
					temp.setStatus(3);
				}
			}
			items = newItems;
			notifyDataSetChanged();
			startWaitThread();
		}

		/**
		 * Removes by id in place, then refreshes and reapplies expansion.
		 */
		public void removeItem(int id) {
			if (items != null && items.size() > 0)
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).getId() == id)
						items.remove(i);
				}
			notifyDataSetChanged();
			startWaitThread();
		}

		/**
		 * Counterpart of markOver: items with this id get status 2 and move to the front, the rest
		 * keep their order. The blink argument is not read.
		 */
		public void highlightItem(int id, boolean blink) {
			if (items != null && items.size() > 0) {
				List<VoteListInfo.VoteListItem> newItems = new ArrayList<VoteListInfo.VoteListItem>();
				for (int i = 0; i < items.size(); i++) {
					VoteListInfo.VoteListItem item = items.get(i);
					if (item.getId() == id) {
						item.setStatus(2);
						newItems.add(item);
					}
				}
				for (int i = 0; i < items.size(); i++) {
					VoteListInfo.VoteListItem item = items.get(i);
					if (item.getId() != id) {
						newItems.add(item);
					}
				}
				items = newItems;
			}
			notifyDataSetChanged();
			startWaitThread();
		}

		/**
		 * The list passed in becomes the adapter's own list; selected is later put into every
		 * OptionTag as its position.
		 */
		public void setOptions(List<VoteOptionsInfo.VoteOptionsItem> options, int selected) {
			this.options.clear();
			this.options = options;
			this.selectedOption = selected;
			notifyDataSetChanged();
		}

		/**
		 * Only the matching vote is updated. If the update comes from the current user, the vote
		 * is marked voted and its numbers shown; for the option voted, a paid vote takes the cost
		 * off the user's coins, and a single paid vote also shows the hint toast and grows the
		 * option's TextView, while a free vote flips its ViewFlipper. That option's quantity grows
		 * by the amount voted. Counts and percents are copied by position, and only when both
		 * option lists have the same length and the ids at a position match.
		 */
		public void updateVoteResult(VoteUpdatePojo info) {
			if (items != null && items.size() > 0)
				for (int i = 0; i < items.size(); i++) {
					if (info.getVoteId() == items.get(i).getId()) {
						if (info.getUserId() == userId) {
							items.get(i).setShow(true);
							items.get(i).setVoted(true);
						}
						this.selectedOption = info.getSelectedOption();
						if (options != null && options.size() > 0 && info.getOptions().size() == options.size()) {
							for (int j = 0; j < options.size(); j++) {
								if (info.getUserId() == userId) {
									if (options.get(j).getId() == info.getOptionId()) {
										if (info.getCost() > 0) {
											try {
												// Coins are read as a string, parsed as a long and
												// written back minus the cost; any failure is
												// printed and the coin balance is left as it was.
												CoinService.setCoins(String.valueOf(Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins())
														- info.getCost()));
											} catch (Exception e) {
												e.printStackTrace();
											}
											if (info.getQuantity() == 1) {
												// The hint is shown at most three times: with a
												// stored count of 2 the toast shows and 3 is saved;
												// from then on it is skipped.
												int displayCount = getDisplayCount();
												if (displayCount < 3) {
													Toast toast = Toast.makeText(context, "投票成功！", Toast.LENGTH_SHORT);
													toast.setGravity(Gravity.CENTER, 0, 0);
													// The two extra lines are added to the toast's own
													// view, which is cast to LinearLayout.
													LinearLayout toastView = (LinearLayout) toast.getView();
													TextView hello = new TextView(context);
													hello.setText("该投票不限次数");
													hello.setTextColor(context.getResources().getColor(R.color.white));
													TextView imageCodeProject = new TextView(context);
													imageCodeProject.setText("长按可以连续投票");
													imageCodeProject.setTextColor(context.getResources().getColor(R.color.white));
													LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
															LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
													toastView.addView(hello, layoutParams);
													toastView.addView(imageCodeProject, layoutParams);
													toast.show();
													saveDisplayCount(++displayCount);
												}
												View v = viewMap.get(info.getOptionId());
												if (v != null && v instanceof TextView) {
													scaleUp(v);
												}
											}
										} else {
											View v = viewMap.get(info.getOptionId());
											if (v != null && v instanceof ViewFlipper) {
												flipOut(v);
											}
										}
										options.get(j).setQuantity(options.get(j).getQuantity() + info.getQuantity());
									}
								}
								if (options.get(j).getId() == info.getOptions().get(j).getId()) {
									options.get(j).setNum(info.getOptions().get(j).getNum());
									options.get(j).setPercent(String.valueOf(info.getOptions().get(j).getPercent()));
								}
							}
						}
						notifyDataSetChanged();
					}
				}
		}

		public void setVotedState(int id, boolean state) {
			if (items != null && items.size() > 0)
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).getId() == id) {
						items.get(i).setVoted(state); // 已投过，标记
						items.get(i).setShow(state); // 是否显示
						notifyDataSetChanged();
					}
				}
		}

		@Override
		public int getGroupCount() {
			return items.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return options.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return items.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return options.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
			GroupViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.vote_list_group_layout_new, null);
				holder = new GroupViewHolder();
				holder.indexView = (TextView) view.findViewById(R.id.vote_title_index);
				holder.typeImage = (ImageView) view.findViewById(R.id.vote_type_image);
				holder.titleView = (TextView) view.findViewById(R.id.vote_title_label);
				holder.indicatorImage = (ImageView) view.findViewById(R.id.vote_title_indicator);
				holder.progressBar = (ProgressBar) view.findViewById(R.id.vote_progressbar);
				holder.dividerImage = (ImageView) view.findViewById(R.id.vote_dotted_divider);
				view.setTag(holder);
			} else {
				holder = (GroupViewHolder) view.getTag();
			}
			VoteListInfo.VoteListItem item = items.get(groupPosition);
			
			holder.indexView.setText(String.valueOf(groupPosition + 1));
			if (isExpanded) {
				holder.indicatorImage.setImageResource(R.drawable.vote_group_expanded);
				holder.dividerImage.setVisibility(View.INVISIBLE);
			} else {
				holder.indicatorImage.setImageResource(R.drawable.vote_group_collapsed);
				holder.dividerImage.setVisibility(View.INVISIBLE);
			}
			if (item.getIsFree() == 1) {
				holder.typeImage.setBackgroundResource(R.drawable.vote_type_free_background);
			} else
				holder.typeImage.setBackgroundResource(R.drawable.vote_type_paid_background);
			if (item.isVoted() && item.getIsFree() == 1) {
				holder.typeImage.setBackgroundResource(R.drawable.vote_type_voted_background);
			}
			if (item.getStatus() == 3) {
				holder.typeImage.setBackgroundResource(R.drawable.vote_type_over_background);
				holder.titleView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
			} else {
				holder.titleView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
			}
			holder.titleView.setText(item.getTitle());
			return view;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
			ChildViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.vote_list_item_layout_new, null);
				holder = new ChildViewHolder();
				holder.dividerView = (ImageView) view.findViewById(R.id.vote_option_divider);
				holder.thumbView = (ImageView) view.findViewById(R.id.vote_option_thumb);
				holder.indexLabel = (TextView) view.findViewById(R.id.vote_option_index_label);
				holder.nameLabel = (TextView) view.findViewById(R.id.vote_option_name_label);
				holder.numberLayout = (LinearLayout) view.findViewById(R.id.vote_option_number_layout);
				holder.progressLine = (ImageView) view.findViewById(R.id.vote_option_number_progress_line);
				holder.countView = (TextView) view.findViewById(R.id.vote_option_count);
				holder.addCountView = (TextView) view.findViewById(R.id.vote_option_add_count);
				holder.actionFlipper = (ViewFlipper) view.findViewById(R.id.vote_option_vf);
				holder.costView = (TextView) view.findViewById(R.id.vote_option_cost_text);
				view.setTag(holder);
			} else
				holder = (ChildViewHolder) view.getTag();
			if (isLastChild) {
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			VoteListInfo.VoteListItem group = items.get(groupPosition);
			if (group.getPrice() > 0) {
				holder.costView.setText(group.getPrice() + "星币");
			} else {
				holder.costView.setText("免费");
			}
			// 处理numberLayout显示
			if (group.isShow())
				holder.numberLayout.setVisibility(View.VISIBLE);
			else
				holder.numberLayout.setVisibility(View.INVISIBLE);
			VoteOptionsInfo.VoteOptionsItem option = options.get(childPosition);
			ImageLoader.getInstance().a(option.getUrl(),holder.thumbView, LiveBaseApplication.getInstance().getImageOptions());
			// 65 is 'A' in ASCII, so options are labelled A, B, C and so on by position.
			holder.indexLabel.setText("" + ((char) (65 + childPosition)));
			holder.nameLabel.setText(option.getDescription());
			// With a single target value ObjectAnimator takes the start from ViewTag.getWidth, so
			// the line grows from its current width to the percent value, used as a pixel width. A
			// percent string that is not an integer makes Integer.valueOf throw.
			ViewTag vw = new ViewTag(holder.progressLine);
			ObjectAnimator progress = ObjectAnimator.ofInt(vw, "width", Integer.valueOf(option.getPercent()));
			progress.setDuration(1000);
			progress.start();
			holder.countView.setText(String.valueOf(option.getNum()));
			if (group.getIsFree() == 1) {
				holder.addCountView.setVisibility(View.INVISIBLE);
				if (group.isVoted()) {
					if (option.getQuantity() > 0) {
						Button button = (Button) holder.actionFlipper.findViewById(R.id.buttonAlreadySelf);
						button.setAlpha(1f);
						holder.actionFlipper.setDisplayedChild(1);
						holder.nameLabel.setTextColor(context.getResources().getColor(R.color.color_f9ab51));
						holder.costView.setTextColor(context.getResources().getColor(R.color.color_f9ab51));
						Logger.debug("InteractVoteFragment", "touch voted Quantity() > 0 pos = " + childPosition);
					} else {
						Button button = (Button) holder.actionFlipper.findViewById(R.id.buttonAlreadyOthers);
						button.setAlpha(0.3f);
						holder.actionFlipper.setDisplayedChild(3);
						holder.nameLabel.setTextColor(context.getResources().getColor(R.color.color_414141));
						holder.costView.setTextColor(context.getResources().getColor(R.color.color_8c8c8c));
						Logger.debug("InteractVoteFragment", "touch voted Quantity() == 0 pos = " + childPosition);
					}
				} else {
					holder.actionFlipper.setDisplayedChild(0);
					holder.nameLabel.setTextColor(context.getResources().getColor(R.color.color_414141));
					holder.costView.setTextColor(context.getResources().getColor(R.color.color_0ba9b1));
				}
			} else {
				if (option.getQuantity() > 0) {
					holder.addCountView.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.addCountView.getLayoutParams();
					// The same percent value, used as a left margin in pixels, sets the "(+n)"
					// label's position.
					layoutParams.leftMargin = Integer.valueOf(option.getPercent());
					holder.addCountView.setLayoutParams(layoutParams);
					holder.addCountView.setText("(+" + option.getQuantity() + ")");
					holder.nameLabel.setTextColor(context.getResources().getColor(R.color.color_f9ab51));
					holder.costView.setTextColor(context.getResources().getColor(R.color.color_0ba9b1));
				} else {
					holder.addCountView.setVisibility(View.INVISIBLE);
					holder.nameLabel.setTextColor(context.getResources().getColor(R.color.color_414141));
					holder.costView.setTextColor(context.getResources().getColor(R.color.color_0ba9b1));
				}
				holder.actionFlipper.setDisplayedChild(0);
			}
			if (group.getStatus() == 3) {
				Logger.debug("InteractVoteFragment", "touch getStatus() == VOTE_STATUS_OVER");
				holder.nameLabel.setTextColor(context.getResources().getColor(R.color.color_8c8c8c));
				holder.costView.setTextColor(context.getResources().getColor(R.color.color_8c8c8c));
				if (option.getQuantity() > 0 && group.getIsFree() == 1) {
					holder.actionFlipper.setDisplayedChild(1);
					holder.costView.setTextColor(context.getResources().getColor(R.color.color_f9ab51));
				} else {
					holder.actionFlipper.setDisplayedChild(2);
				}
			}
			// Child 0 of the flipper is the action button; it gets a fresh tag and touch listener
			// on every bind, so they always match the option now shown in this reused row.
			lastButton = (Button)(holder.actionFlipper.getChildAt(0));
			lastButton.setTag(new OptionTag(holder, option, group, selectedOption));
			lastButton.setOnTouchListener(new RetryClickListener(this, group, option, holder));
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Gives ObjectAnimator a "width" property over any view: setWidth writes the layout width and
	 * requests a new layout. The view must already have layout params.
	 */
	private static class ViewTag {
		private View view;

		public ViewTag(View view) {
			this.view = view;
		}

		public int getWidth() {
			return view.getLayoutParams().width;
		}

		public void setWidth(int width) {
			view.getLayoutParams().width = width;
			view.requestLayout();
		}
	}

	/**
	 * Holds a group index, its row holder, its option list and a state value, all fixed at
	 * construction.
	 */
	public class VoteGroupState {
		private int groupPosition;
		private GroupViewHolder groupHolder;
		private List<VoteOptionsInfo.VoteOptionsItem> options;
		private int state;
		
		public VoteGroupState(int groupPosition, GroupViewHolder holder, List<VoteOptionsInfo.VoteOptionsItem> options, int state) {
			super();
			this.groupPosition = groupPosition;
			this.groupHolder = holder;
			this.options = options;
			this.state = state;
		}
		
		public int getIndex() {
			return groupPosition;
		}
		
		public GroupViewHolder getHolder() {
			return groupHolder;
		}
		
		public List<VoteOptionsInfo.VoteOptionsItem> getOptions() {
			return options;
		}
		
		final int getState() {
			return state;
		}
	}
	
	public class GroupViewHolder {
		private TextView indexView; // 序号
		private TextView titleView; // 标题
		private ImageView typeImage; // 免费/付费
		/**
		 * indicatorImage and progressBar are package-visible because castVote swaps them while a
		 * vote is being cast.
		 */
		ImageView indicatorImage; // 展开/收起
		ProgressBar progressBar; // 加载进度
		private ImageView dividerImage; // 栏头虚线
	}

	/**
	 * Tag on an option's action button; position receives the adapter's selectedOption at bind
	 * time, not the child position.
	 */
	public class OptionTag {
		private ChildViewHolder childHolder;
		private VoteOptionsInfo.VoteOptionsItem option;
		private VoteListInfo.VoteListItem group;
		private int position;

		public OptionTag(ChildViewHolder holder, VoteOptionsInfo.VoteOptionsItem option,
				VoteListInfo.VoteListItem group, int position) {
			super();
			this.childHolder = holder;
			this.option = option;
			this.group = group;
			this.position = position;
		}
		
		public ChildViewHolder getGroupHolder() {
			return childHolder;
		}

		public VoteOptionsInfo.VoteOptionsItem getOption() {
			return option;
		}

		public VoteListInfo.VoteListItem getGroup2() {
			return group;
		}
	}

	public class ChildViewHolder {
		private ImageView dividerView; // 分隔虚线
		private ImageView thumbView; // 选项图片
		private TextView indexLabel; // 序号
		private TextView nameLabel; // 选项名
		private LinearLayout numberLayout; // 票数layout
		private ImageView progressLine; // 代表票数的线
		private TextView countView; // 票数统计
		TextView addCountView; // 票数改变后，增量
		/**
		 * Four pages are used: 0 the action button, 1 the user's own vote, 2 the over state, 3
		 * other options after a vote.
		 */
		ViewFlipper actionFlipper; // 0-3
		private TextView costView; // 花费：星币或免费
	}

	public class GroupData {
		private VoteListInfo.VoteListItem item;
		private int groupIndex;
		private ChildViewHolder holder;

		public VoteListInfo.VoteListItem getItem() {
			return item;
		}

		public int getGroupIndex() {
			return groupIndex;
		}

		public ChildViewHolder getHolder() {
			return holder;
		}
	}

}
