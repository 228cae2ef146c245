/*
 * Shows a room's votes as an expandable list, where each group row is a vote and the child rows
 * are the options of the vote whose options were loaded last. Requests go through the shared
 * VoteLoader with listener objects that receive this view. Pushed status, top and vote messages
 * become Handler messages on the main looper, so list changes run on the UI thread. The adapter
 * reorders its vote list when a vote is added, voted or ended, then calls updateListState to sync
 * expansion. initViews must run first, since it creates the flipper, list, adapter and popup. A
 * touch-driven poll thread shares volatile press fields with the UI.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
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
import android.widget.ViewFlipper;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteStatusMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteTopMessage;
import com.youku.crazytogether.app.modules.livehouse.model.data.VoteListInfo;
import com.youku.crazytogether.app.modules.livehouse.model.data.VoteOptionsInfo;
import com.youku.crazytogether.app.modules.livehouse.model.loader.VoteLoader;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.sword.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewTabVote extends LinearLayout {

	/**
	 * Looked up by id in initViews; the inflated vote container is added into it, so this view's
	 * own layout must already contain that id.
	 */
	private LinearLayout listContainer;

	private View containerView;
	/**
	 * Child 0 holds the list; updateListState shows child 1 when there are no votes, and
	 * addVoteItem switches back to child 0.
	 */
	ViewFlipper viewFlipper;
	ExpandableListView listView;
	VoteListAdapter adapter;
	TextView voteNumberText;

	Context context;

	private VoteLoader loader = null;

	/**
	 * Set when startVoting sends an option request; while it is true, further startVoting calls
	 * return without doing anything.
	 */
	boolean voteRequesting = false;

	/**
	 * Poll ticks counted by FlipPollRunnable; it picks the wait between ticks and is reset to 0
	 * each time a poll run starts.
	 */
	int flashCount = 0;
	/**
	 * Index of the last group that updateListState expanded; -1 until one is expanded.
	 */
	int expandedIndex = -1;

	BeanRoomInfo roomInfo;
	/**
	 * When false, setVoteMessage drops incoming vote messages instead of posting them.
	 */
	boolean voteEnabled = true;
	/**
	 * applyVoteMessage parses this with Integer.valueOf, so setRoomInfo must supply a numeric user
	 * id before vote messages are applied.
	 */
	private String userId = "";

	boolean rechargeDialogShown = false;

	/**
	 * Bound to the main looper, so messages sent from loader callbacks or from the poll thread are
	 * handled on the UI thread.
	 */
	Handler handler = new VoteHandler(this, Looper.getMainLooper());

	public ViewTabVote(Context context) {
		super(context);
		this.context = context;
		loader = VoteLoader.getInstance();
	}

	public ViewTabVote(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loader = VoteLoader.getInstance();
	}

	/**
	 * The listener gets this view, so the result can reach the adapter when it arrives.
	 */
	public void loadVoteDetail(String sessionID) {
		loader.GetVoteList(sessionID, new VoteListLoadListener(this));
	}

	/**
	 * view must be a group row built by getGroupView, because its tag is cast to GroupViewHolder;
	 * the row's indicator is swapped for a spinner while the option request runs.
	 */
	public void startVoting(int pos, View view, String sessionID) {
		if (voteRequesting == false) {
			GroupViewHolder holder = (GroupViewHolder) view.getTag();
			holder.indicatorImage.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			voteRequesting = true;
			loader.GetVoteOption(sessionID, new VoteOptionsLoadListener(this, pos, holder));
		}
	}

	public void loadVoteById(int voteId) {
		// The same option request is used, with the vote id passed as the session argument.
		loader.GetVoteOption(String.valueOf(voteId), new VoteReplyLoadListener(this, voteId));
	}

	/**
	 * A quantity of zero or less sends nothing; otherwise the room id comes from roomInfo, so
	 * setRoomInfo must have been given a non-null value first.
	 */
	public void castVote(final VoteListInfo.VoteListItem item, final VoteOptionsInfo.VoteOptionsItem option, final int quantity, final ChildViewHolder optionHolder) {
		Log.i("ViewTabVote", "----------------------vote[]>>>>quantity = " + quantity);
		if (quantity > 0) {
			loader.Vote(
					roomInfo.getRoomInfoByKey("id"),
					String.valueOf(option.getId()),
					String.valueOf(quantity),
					new VoteCommitListener(this, item, option, quantity, optionHolder));
		}
	}

	/**
	 * Status values map to message codes: 2 sends 80 with the whole vote item, 3 sends 81 with the
	 * vote id, and both 4 and 9 send 82 with the vote id. For example, st 9 for vote 12 posts
	 * what=82, obj=12. Any other status is ignored.
	 */
	public void setVoteStatusMessage(VoteStatusMessage message) {
		Message msg = new Message();
		switch (message.getSt()) {
		case 2:
			msg.what = 80;
			msg.obj = message.getVoteListItem();
			handler.sendMessage(msg);
			break;
		case 3:
			msg.what = 81;
			msg.obj = message.getVi();
			handler.sendMessage(msg);
			break;
		case 4:
			msg.what = 82;
			msg.obj = message.getVi();
			handler.sendMessage(msg);
			break;
		case 9:
			msg.what = 82;
			msg.obj = message.getVi();
			handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	public void setVoteTopMessage(VoteTopMessage topMessage) {
		Message msg = new Message();
		msg.what = 84;
		msg.obj = topMessage.getVi();
		handler.sendMessage(msg);
	}

	/**
	 * Unlike the status messages, the whole VoteMessage is posted, so the handler can read its
	 * option counts.
	 */
	public void setVoteMessage(VoteMessage message) {
		if (voteEnabled) {
			Message msg = new Message();
			msg.what = 85;
			msg.obj = message;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Replaces the context given to the constructor and builds the list, adapter and popup; until
	 * this runs, listView and adapter are null.
	 */
	public void initViews(Context context) {
		this.context = context;
		listContainer = (LinearLayout) findViewById(R.id.list_view_container);
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		containerView = inflater.inflate(R.layout.view_tab_vote_container, null);
		// Match-parent params make the inflated container fill listContainer, because it was
		// inflated without a parent and has none of its own.
		LinearLayout.LayoutParams containerParmas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		containerView.setLayoutParams(containerParmas);
		listContainer.addView(containerView);

		viewFlipper = (ViewFlipper) containerView.findViewById(R.id.vote_view_container);
		listView = (ExpandableListView) containerView.findViewById(R.id.vote_list_view);
		adapter = new VoteListAdapter(this.context);
		listView.setAdapter(adapter);
		listView.setOnGroupClickListener(new GroupClickListener(this));
		listView.setOnGroupExpandListener(new GroupExpandListener(this));
		listView.setOnGroupCollapseListener(new GroupCollapseListener(this));

		View popupWindowContent = LayoutInflater.from(context).inflate(R.layout.vote_popup_window_layout, null);
		// The popup is created only once; a second initViews call gives the existing window a new
		// content view.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
		}
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupWindowContent);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // A BitmapDrawable with a null bitmap gives the popup a non-null but blank background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // The content never takes focus; touches reach it through the interceptor set next.
        popupWindow.getContentView().setFocusableInTouchMode(false);
        popupWindow.getContentView().setFocusable(false);

		popupWindow.setTouchInterceptor(new PopupTouchInterceptor(this));
        voteNumberText = (TextView) popupWindowContent.findViewById(R.id.voteNumber);
	}

	/**
	 * A null roomInfo is stored, but userId keeps its previous value.
	 */
	public void setRoomInfo(BeanRoomInfo roomInfo) {
		this.roomInfo = roomInfo;
		if (this.roomInfo != null) {
			userId = this.roomInfo.getUserInfoByKey("id");
		}
	}

	/**
	 * Does nothing before initViews. With no votes it shows the empty page. With exactly one vote
	 * it requests that vote's options through submitFirstVote. With more than one, it expands
	 * every group whose item is marked extended and collapses the rest. Example: flags [false,
	 * true, true] collapse 0, expand 1 and 2, and leave expandedIndex at 2.
	 */
	private void updateListState() {
		if (listView != null) {
			// getVoteItems returns null rather than an empty list, which the next check handles.
			List<VoteListInfo.VoteListItem> items = adapter.getVoteItems();
			if (items != null && items.size() > 0) {
				if (items.size() == 1) {
					submitFirstVote(String.valueOf(items.get(0).getId()));
				} else if (items.size() > 1){
					for (int i = 0; i < items.size(); i++) {
						if (items.get(i).isExtend() == true) {
							listView.expandGroup(i);
							expandedIndex = i;
							listView.smoothScrollToPosition(i);
						} else {
							listView.collapseGroup(i);
						}
					}
				}
			} else {
				viewFlipper.setDisplayedChild(1);
			}
		}
	}

	public void submitFirstVote(String sessionID) {
		// A new row is built with a null convertView rather than taken from the list, so the
		// spinner change in startVoting applies to this new view, not to a row on screen.
		View view = adapter.getGroupView(0, false, null, listView);
		startVoting(0, view, sessionID);
	}

	/* PopupWindow */
	PopupWindow popupWindow;

	/**
	 * Every group reports the same optionItems as its children, because getChildrenCount and
	 * getChild ignore groupPosition, so options are held for one vote at a time.
	 */
	public class VoteListAdapter extends BaseExpandableListAdapter {
		private List<VoteListInfo.VoteListItem> voteItems = new ArrayList<VoteListInfo.VoteListItem>();
		private List<VoteOptionsInfo.VoteOptionsItem> optionItems = new ArrayList<VoteOptionsInfo.VoteOptionsItem>();
		private Context context;
		/**
		 * Last option quantity stored by setOptions or taken from a vote message's q; each bound
		 * option button gets it inside its OptionTag.
		 */
		private int flag;
		/**
		 * Button at child 0 of the most recently bound option row's flipper.
		 */
		private Button lastButton;

		Thread pollThread;

		public void setVoteItems(List<VoteListInfo.VoteListItem> items) {
			voteItems = items;
			this.notifyDataSetChanged();
		}

		public List<VoteListInfo.VoteListItem> getVoteItems() {
			if (voteItems != null && voteItems.size() > 0) {
				return voteItems;
			}
			return null;
		}

		/**
		 * A vote whose id is already listed is only marked voted, which moves it to the front.
		 * Otherwise a free vote hides counts and a paid one shows them, the item is put first and
		 * its options are requested. Example: ids [5, 7] plus new 9 give [9, 5, 7]; adding 7
		 * instead gives [7, 5] with 7 set to status 2.
		 */
		public void addVoteItem(VoteListInfo.VoteListItem item) {
			if (voteItems != null && voteItems.size() > 0) {
				for (int i = 0; i < voteItems.size(); i++) {
					VoteListInfo.VoteListItem tempItem = voteItems.get(i);
					if (tempItem.getId() == item.getId()) {
						markVoteVoted(tempItem.getId(), true);
						return;
					}
				}
			}
			List<VoteListInfo.VoteListItem> value = new ArrayList<VoteListInfo.VoteListItem>();
			if (item.getIsFree() == 1) {
				item.setShow(false);
			} else {
				item.setShow(true);
			}
			value.add(item);
			ViewTabVote.this.loadVoteById(item.getId());
			if (voteItems != null && voteItems.size() > 0) {
				for (int i = 0; i < voteItems.size(); i++) {
					value.add(voteItems.get(i));
				}
			}
			voteItems = value;
			viewFlipper.setDisplayedChild(0);
			notifyDataSetChanged();
			updateListState();
		}

		/**
		 * Moves every item with this id to the end and sets status 3, keeping the others in order.
		 * Example: [3, 4, 5] ended on 3 gives [4, 5, 3].
		 */
		public void markVoteOver(int voteId) {
			List<VoteListInfo.VoteListItem> temp = new ArrayList<VoteListInfo.VoteListItem>();
			for (int i = 0; i < voteItems.size(); i++) {
				VoteListInfo.VoteListItem tempItem = voteItems.get(i);
				if (tempItem.getId() != voteId) {
					temp.add(tempItem);
				}
			}
			for (int i = 0; i < voteItems.size(); i++) {
				VoteListInfo.VoteListItem tempItem = voteItems.get(i);
				if (tempItem.getId() == voteId) {
					temp.add(tempItem);
					tempItem.setStatus(3);
				}
			}
			voteItems = temp;
			this.notifyDataSetChanged();
			updateListState();
		}

		/**
		 * Removes entries with this id from the list in place, then refreshes the expansion state.
		 */
		public void removeVoteItem(int voteId) {
			if (voteItems != null && voteItems.size() > 0) {
				for (int i = 0; i < voteItems.size(); i++) {
					if (voteItems.get(i).getId() == voteId) {
						voteItems.remove(i);
					}
				}
			}
			this.notifyDataSetChanged();
			updateListState();
		}

		/**
		 * Items with this id get status 2 and move to the front, ahead of the others in their old
		 * order. Example: [4, 6, 8] voted on 8 gives [8, 4, 6].
		 */
		public void markVoteVoted(int voteId, boolean voted) {
			if (voteItems != null && voteItems.size() > 0) {
				List<VoteListInfo.VoteListItem> temp = new ArrayList<VoteListInfo.VoteListItem>();
				for (int i = 0; i < voteItems.size(); i++) {
					VoteListInfo.VoteListItem tempItem = voteItems.get(i);
					if (tempItem.getId() == voteId) {
						tempItem.setStatus(2);
						temp.add(tempItem);
					}
				}
				for (int i = 0; i < voteItems.size(); i++) {
					VoteListInfo.VoteListItem tempItem = voteItems.get(i);
					if (tempItem.getId() != voteId) {
						temp.add(tempItem);
					}
				}
				voteItems = temp;
			}
			this.notifyDataSetChanged();
			updateListState();
		}

		// 设置当前显示的选项列表
		public void setOptions(List<VoteOptionsInfo.VoteOptionsItem> items, int flag) {
			// The old list is cleared before the reference is replaced, so any other holder of
			// that same list object sees it emptied.
			if (optionItems.size() > 0) {
				optionItems.clear();
			}
			optionItems = items;
			this.flag = flag;
			this.notifyDataSetChanged();
		}

		/**
		 * For the vote named in the message, a vote by this user shows counts and marks the vote
		 * voted. Option totals are copied only when the message lists as many options as are
		 * loaded, matched by position and checked by id. Example: this user adds oq=2 to an option
		 * with quantity 1, which becomes 3.
		 */
		public void applyVoteMessage(VoteMessage vote) {
			if (voteItems != null && voteItems.size() > 0) {
				for (int i = 0; i < voteItems.size(); i++) {
					if (vote.getVi() == voteItems.get(i).getId()) {
						if (vote.getU() == (Integer.valueOf(userId))) {
							voteItems.get(i).setShow(true);
							voteItems.get(i).setVoted(true);
						}
						flag = vote.getQ();
						if (optionItems != null && optionItems.size() > 0) {
							// Matching is by index j, so this relies on the message listing
							// options in the same order as optionItems.
							if (vote.getVoteOptionsList().size() == optionItems.size()) {
								for (int j = 0; j < optionItems.size(); j++) {
									if (vote.getU() == (Integer.valueOf(userId)) && optionItems.get(j).getId() == vote.getPi()) {
										optionItems.get(j).setQuantity(optionItems.get(j).getQuantity() + vote.getOq());
									}
									if (optionItems.get(j).getId() == vote.getVoteOptionsList().get(j).getOi()) {
										optionItems.get(j).setNum(vote.getVoteOptionsList().get(j).getQ());
										optionItems.get(j).setPercent(String.valueOf(vote.getVoteOptionsList().get(j).getPc()));
									}
								}
							}
						}
						this.notifyDataSetChanged();
					}
				}
			}
		}

		/**
		 * Voted and show get the same value, so clearing a vote also hides its counts.
		 */
		public void updateVoteState(int voteId, boolean voted) {
			if (voteItems != null && voteItems.size() > 0) {
				for (int i = 0; i < voteItems.size(); i++) {
					if (voteItems.get(i).getId() == voteId) {
						voteItems.get(i).setVoted(voted);
						voteItems.get(i).setShow(voted);
						this.notifyDataSetChanged();
					}
				}
			}
		}

		public VoteListAdapter(Context context) {

			this.context = context;
		}

		@Override
		public int getGroupCount() {

			return voteItems.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			return optionItems.size();
		}

		@Override
		public Object getGroup(int groupPosition) {

			return voteItems.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return optionItems.get(childPosition);
		}

		/**
		 * Ids are positions and hasStableIds is false, because reordering the vote list moves
		 * items between positions.
		 */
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
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.vote_list_group_layout, null);
				holder = new GroupViewHolder();
				holder.indexText = (TextView) convertView.findViewById(R.id.vote_title_index);
				holder.typeImage = (ImageView) convertView.findViewById(R.id.vote_type_image);
				holder.titleLabel = (TextView) convertView.findViewById(R.id.vote_title_label);
				holder.indicatorImage = (ImageView) convertView.findViewById(R.id.vote_title_indicator);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.vote_progressbar);
				holder.dividerImage = (ImageView) convertView.findViewById(R.id.vote_dotted_divider);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			VoteListInfo.VoteListItem voteItem = voteItems.get(groupPosition);

			// The index shown is one-based.
			holder.indexText.setText(String.valueOf(groupPosition + 1));
			if (isExpanded) {
				holder.indicatorImage.setImageResource(R.drawable.vote_group_expanded);
				holder.dividerImage.setVisibility(View.VISIBLE);
			} else {
				holder.indicatorImage.setImageResource(R.drawable.vote_group_collapsed);
				holder.dividerImage.setVisibility(View.INVISIBLE);
			}

			// Backgrounds are set in order, each later rule overriding the one before: free or
			// paid, then voted-free, then ended (status 3). Example: a free vote that was voted
			// and has ended shows the ended background.
			if (voteItem.getIsFree() == 1) {
				holder.typeImage.setBackgroundResource(R.drawable.vote_type_free_background);
			} else {
				holder.typeImage.setBackgroundResource(R.drawable.vote_type_paid_background);
			}
			if (voteItem.isVoted() && voteItem.getIsFree() == 1) {
				holder.typeImage.setBackgroundResource(R.drawable.vote_type_voted_background);
			}
			
			if (voteItem.getStatus() == 3) {
				holder.typeImage.setBackgroundResource(R.drawable.vote_type_over_background);
				holder.titleLabel.setTextColor(context.getResources().getColor(R.color.color_8c8c8c));
			} else {
				holder.titleLabel.setTextColor(context.getResources().getColor(R.color.color_414141));
			}
			holder.titleLabel.setText(voteItem.getTitle());

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			final ChildViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.vote_list_item_layout, null);

				holder = new ChildViewHolder();
				holder.dividerView = (ImageView) convertView.findViewById(R.id.vote_option_divider);
				holder.thumbView = (ImageView) convertView.findViewById(R.id.vote_option_thumb);
				holder.indexLabel = (TextView) convertView.findViewById(R.id.vote_option_index_label);
				holder.nameLabel = (TextView) convertView.findViewById(R.id.vote_option_name_label);
				holder.numberLayout = (LinearLayout) convertView.findViewById(R.id.vote_option_number_layout);
				holder.progressLine = (ImageView) convertView.findViewById(R.id.vote_option_number_progress_line);
				holder.countText = (TextView) convertView.findViewById(R.id.vote_option_count);
				holder.addCountText = (TextView) convertView.findViewById(R.id.vote_option_add_count);
				holder.optionFlipper = (ViewFlipper) convertView.findViewById(R.id.vote_option_vf);
				holder.costText = (TextView) convertView.findViewById(R.id.vote_option_cost_text);

				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}

			if (isLastChild == true) {
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			VoteListInfo.VoteListItem voteItem = voteItems.get(groupPosition);
			if (voteItem.getPrice() > 0) {
				// A price above zero shows as a cost; zero or less shows the free label.
				holder.costText.setText(voteItem.getPrice() + "星币");
			} else {
				holder.costText.setText("免费");
			}
			if (voteItem.isShow()) {
				holder.numberLayout.setVisibility(View.VISIBLE);
			} else {
				holder.numberLayout.setVisibility(View.INVISIBLE);
			}
			final VoteOptionsInfo.VoteOptionsItem optionsItem = optionItems.get(childPosition);
			if (StringUtils.isEmpty(optionsItem.getUrl())) {
				holder.thumbView.setImageResource(R.drawable.vote_placeholder);
			} else {
				ImageLoader.getInstance().displayImage(optionsItem.getUrl(), holder.thumbView,
						new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(false).build());
			}
			// 65 is the character code of 'A', so options are lettered A, B, C by position.
			holder.indexLabel.setText(String.valueOf((char) (65 + childPosition)));
			holder.nameLabel.setText(optionsItem.getDescription());
			// The option's percent string is parsed as an int and used directly as the line's
			// width in pixels, so "42" animates to 42 pixels over one second; a non-integer
			// percent throws NumberFormatException.
			ObjectAnimator animator = ObjectAnimator.ofInt(new ViewWrapper(
					holder.progressLine), "width",
					new int[] { Integer.valueOf(optionsItem.getPercent()) });
			animator.setDuration(1000).start();
			holder.countText.setText(String.valueOf(optionsItem.getNum()));

			// On free votes the flipper shows page 0 before voting. After voting it shows page 1
			// for options this user voted on and page 3 for the others. Paid votes always show
			// page 0 plus a "(+n)" label placed by percent.
			if (voteItem.getIsFree() == 1) {
				holder.addCountText.setVisibility(View.INVISIBLE);
				if (voteItem.isVoted()) {
					if (optionsItem.getQuantity() > 0) {
						holder.optionFlipper.setDisplayedChild(1);
						holder.nameLabel.setTextColor(context.getResources().getColor(R.color.color_f9ab51));
						holder.costText.setTextColor(context.getResources().getColor(R.color.color_f9ab51));
					} else {
						holder.optionFlipper.setDisplayedChild(3);
						holder.nameLabel.setTextColor(context.getResources().getColor(R.color.color_414141));
						holder.costText.setTextColor(context.getResources().getColor(R.color.color_8c8c8c));
					}
				} else {
					holder.optionFlipper.setDisplayedChild(0);
					holder.nameLabel.setTextColor(context.getResources().getColor(R.color.color_414141));
					holder.costText.setTextColor(context.getResources().getColor(R.color.color_0ba9b1));
				}
			} else {
				if (optionsItem.getQuantity() > 0) {
					holder.addCountText.setVisibility(View.VISIBLE);
		          	LinearLayout.LayoutParams layoutParams = (LayoutParams) holder.addCountText.getLayoutParams();
		          	// The label's left margin is the same percent value in pixels, so it sits at
		          	// the end of the progress line.
		          	layoutParams.leftMargin = Integer.valueOf(optionsItem.getPercent());
		          	holder.addCountText.setLayoutParams(layoutParams);
		          	holder.addCountText.setText("(+" + optionsItem.getQuantity() + ")");
		          	holder.nameLabel.setTextColor(context.getResources().getColor(R.color.color_f9ab51));
		          	holder.costText.setTextColor(context.getResources().getColor(R.color.color_0ba9b1));
				} else {
					holder.addCountText.setVisibility(View.INVISIBLE);
		          	holder.nameLabel.setTextColor(context.getResources().getColor(R.color.color_414141));
		          	holder.costText.setTextColor(context.getResources().getColor(R.color.color_0ba9b1));
				}
				holder.optionFlipper.setDisplayedChild(0);
			}

			// Ended votes override the colors and page chosen above: page 1 for a free option this
			// user voted on, page 2 for all others.
			if (voteItem.getStatus() == 3) {
				holder.nameLabel.setTextColor(context.getResources().getColor(R.color.color_8c8c8c));
				holder.costText.setTextColor(context.getResources().getColor(R.color.color_8c8c8c));
				if (optionsItem.getQuantity() > 0 && voteItem.getIsFree() == 1) {
					holder.optionFlipper.setDisplayedChild(1);
					holder.costText.setTextColor(context.getResources().getColor(R.color.color_f9ab51));
				} else {
					holder.optionFlipper.setDisplayedChild(2);
				}
			}

			// Child 0 of the flipper must be a Button. Each bind gives it a new OptionTag and
			// touch listener, so a recycled row acts on the option it now shows.
			lastButton = (Button) (holder.optionFlipper.getChildAt(0));
			lastButton.setTag(new OptionTag(holder, optionsItem, voteItem, flag));
			lastButton.setOnTouchListener(new OptionTouchListener(ViewTabVote.this, voteItem, optionsItem, holder));

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

	}

	/**
	 * Called from the poll thread; the main-looper handler delivers code 64 with the view on the
	 * UI thread.
	 */
	private void sendViewMessage(View view) {
		handler.sendMessage(handler.obtainMessage(64, view));
	}

	/**
	 * Gives ObjectAnimator a "width" property, which it reaches through getWidth and setWidth. It
	 * changes the layout-params width, not the drawn size, and requestLayout makes the new width
	 * take effect.
	 */
	private static class ViewWrapper {
		private View view;

		public ViewWrapper(View view) {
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

	private void onFlashEnd() {
	}

	final void startFlipOut(View view) {
		flipOut(view);
	}

	/**
	 * Turns the view edge-on (0 to 90 degrees on Y) while shrinking it to 0.6 over 400 ms;
	 * FlipOutListener receives the view when the animation ends.
	 */
	private void flipOut(View view) {
    	AnimatorSet mAnimatorSet = new AnimatorSet();
    	ObjectAnimator animator0 = ObjectAnimator.ofFloat(view, "rotationY", new float[] { 0, 90 });
    	ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1, 0.6f });
    	ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1, 0.6f });
    	mAnimatorSet.playTogether(animator0, animator1, animator2);
    	mAnimatorSet.setInterpolator(new AccelerateInterpolator());
    	mAnimatorSet.setDuration(400);
    	mAnimatorSet.addListener(new FlipOutListener(this, view));
    	mAnimatorSet.start();
    }

    /**
     * Mirrors flipOut, starting edge-on from the other side at -90 degrees and returning to full
     * size.
     */
    final void flipIn(View view) {
    	AnimatorSet mAnimatorSet = new AnimatorSet();
    	ObjectAnimator animator0 = ObjectAnimator.ofFloat(view, "rotationY", new float[] { -90, 0 });
    	ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", new float[] { 0.6f, 1 });
    	ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 0.6f, 1 });
    	mAnimatorSet.playTogether(animator0, animator1, animator2);
    	mAnimatorSet.setInterpolator(new AccelerateInterpolator());
    	mAnimatorSet.setDuration(400);
    	mAnimatorSet.addListener(new FlipInListener(this, view));
    	mAnimatorSet.start();
    }

    final void playScaleUp(View view) {
    	scaleUp(view);
    }

    /**
     * Grows the view to 1.2 times its size; scaleDown reverses it, and its listener is not given
     * the view.
     */
    private void scaleUp(View view) {
    	AnimatorSet mAnimatorSet = new AnimatorSet();
    	ObjectAnimator animator0 = ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1, 1.2f });
    	ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1, 1.2f });
    	mAnimatorSet.playTogether(animator0, animator1);
    	mAnimatorSet.setInterpolator(new AccelerateInterpolator());
    	mAnimatorSet.setDuration(400);
    	mAnimatorSet.addListener(new ScaleUpListener(this, view));
    	mAnimatorSet.start();
    }

    final void scaleDown(View view) {
    	AnimatorSet mAnimatorSet = new AnimatorSet();
    	ObjectAnimator animator0 = ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1.2f, 1 });
    	ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1.2f, 1 });
    	mAnimatorSet.playTogether(animator0, animator1);
    	mAnimatorSet.setInterpolator(new AccelerateInterpolator());
    	mAnimatorSet.setDuration(400);
    	mAnimatorSet.addListener(new ScaleDownListener(this));
    	mAnimatorSet.start();
    }

	/**
	 * While pressing is true, each tick after the press is 500 ms old sets longPressed and posts
	 * the view. Before that point the loop re-checks without waiting.
	 */
	class FlipPollRunnable implements Runnable {
		private View view;
		FlipPollRunnable(View view) {
			this.view = view;
		}
		@Override
		public void run() {
			flashCount = 0;
			// Wait times by tick: ticks 0-2 wait 1000 ms, 3-6 wait 500 ms, 7-9 wait 200 ms, and
			// every later tick waits 100 ms.
			while (pressing) {
				if (SystemClock.elapsedRealtime() - lastPressTime > 500) {
					longPressed = true;
					sendViewMessage(view);
					// the wait shortens the longer the press lasts
					synchronized (FlipPollRunnable.class) {
						try {
							if (flashCount < 3) {
								FlipPollRunnable.class.wait(1000);
							} else if (flashCount >= 3 && flashCount <= 6) {
								FlipPollRunnable.class.wait(500);
							} else if (flashCount > 6 && flashCount <= 9) {
								FlipPollRunnable.class.wait(200);
							} else {
								FlipPollRunnable.class.wait(100);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					flashCount++;
				}
			} // END while
			// Reached once pressing is false; if lastPressTime is under 500 ms old by then, the
			// press does not count as long.
			if (SystemClock.elapsedRealtime() - lastPressTime < 500) {
				longPressed = false;
				onFlashEnd();
			}
		} // END run
	}

	/**
	 * Volatile so that writes from the UI thread are seen by the poll loop, which ends when
	 * pressing becomes false.
	 */
	volatile boolean pressing = false;
	volatile boolean longPressed = false;
	volatile long lastPressTime;

	/**
	 * indicatorImage and progressBar are package-visible because startVoting swaps them while
	 * options load.
	 */
	public class GroupViewHolder {
		private ImageView dividerImage;

		private TextView indexText;
		private ImageView typeImage;
		private TextView titleLabel;
		ImageView indicatorImage;
		ProgressBar progressBar;
	}

	public class ChildViewHolder {
		private ImageView dividerView;
		private ImageView thumbView;
		private TextView indexLabel;
		private TextView nameLabel;
		private LinearLayout numberLayout;
		private ImageView progressLine;
		private TextView countText;
		/**
		 * Package-visible because the option button is child 0 of this flipper and other code
		 * changes the page shown.
		 */
		ViewFlipper optionFlipper;
		private TextView costText;
		TextView	addCountText;
	}

	public class VoteClickTag {
		private VoteListInfo.VoteListItem item;
		private VoteOptionsInfo.VoteOptionsItem option;
		private int quantity;
		private ChildViewHolder optionHolder;

		/**
		 * The flag argument is stored as quantity.
		 */
		public VoteClickTag(VoteListInfo.VoteListItem item, VoteOptionsInfo.VoteOptionsItem option, int flag, ChildViewHolder optionHolder) {
			this.item = item;
			this.option = option;
			this.quantity = flag;
			this.optionHolder = optionHolder;
		}

		public VoteListInfo.VoteListItem getItem() {
			return item;
		}

		public int getQuantity() {
			return quantity;
		}

		public ChildViewHolder getOptionHolder() {
			return optionHolder;
		}

	}

	public class OptionTag {
		private ChildViewHolder optionHolder;
		private VoteOptionsInfo.VoteOptionsItem option;
		private VoteListInfo.VoteListItem item;
		private int quantity;

		public OptionTag(ChildViewHolder optionHolder, VoteOptionsInfo.VoteOptionsItem option,
				VoteListInfo.VoteListItem item, int flag) {
			super();
			this.optionHolder = optionHolder;
			this.option = option;
			this.item = item;
			this.quantity = flag;
		}

		public ChildViewHolder getOptionHolder() {
			return optionHolder;
		}

		public VoteOptionsInfo.VoteOptionsItem getOption() {
			return option;
		}

		public VoteListInfo.VoteListItem getItem() {
			return item;
		}
	}

	public class GroupTag {
		private int position;
		private GroupViewHolder holder;
		private List<VoteOptionsInfo.VoteOptionsItem> options;
		private int state;

		public GroupTag(int position, GroupViewHolder holder,
				List<VoteOptionsInfo.VoteOptionsItem> options, int state) {
			super();
			this.position = position;
			this.holder = holder;
			this.options = options;
			this.state = state;
		}

		public int getPosition() {
			return position;
		}

		public GroupViewHolder getHolder() {
			return holder;
		}

		public List<VoteOptionsInfo.VoteOptionsItem> getOptions() {
			return options;
		}

		final int getState() {
			return state;
		}

	}

	/**
	 * Uses the Holo light dialog theme on API 11 and up and a light no-title theme below that. The
	 * flag is set after show and is never cleared in this class.
	 */
	final void showRechargeDialog() {
		ContextThemeWrapper themedContext;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			 themedContext = new ContextThemeWrapper(context,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		 }else{
			 themedContext = new ContextThemeWrapper(context,android.R.style.Theme_Light_NoTitleBar);
		 }
		AlertDialog dialog = new AlertDialog.Builder(themedContext)
				.setView(LayoutInflater.from(context).inflate(
						R.layout.vote_recharge_layout, null))
				.setPositiveButton("去充值", new RechargeConfirmListener(this))
				.setNegativeButton("取消", new RechargeCancelListener(this)).create();
		dialog.setOnDismissListener(new RechargeDismissListener(this));
		dialog.show();
		rechargeDialogShown = true;
	}

	/**
	 * The count is kept under "time" in the private "displayTime" preferences; commit writes it
	 * before returning.
	 */
	final void saveDisplayTime(int number){
		SharedPreferences sharedPreferences = context.getSharedPreferences("displayTime", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("time", number);
		editor.commit();
	}

	/**
	 * A missing or negative stored value comes back as 0.
	 */
	final int getDisplayToastTime(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("displayTime", Context.MODE_PRIVATE);
		int time = sharedPreferences.getInt("time", 0);
		if(time <= 0){
			time = 0;
		}
		return time;
	}

}
