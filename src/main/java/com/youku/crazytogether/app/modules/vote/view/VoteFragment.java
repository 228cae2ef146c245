/*
 * Shows a room's votes either as a list or, when there is only one vote, as that vote's title and
 * option list. VotePresenterImpl is built with this fragment as its VoteView and is asked for data
 * through loadVotes and loadVoteOptions. Live room events arrive through the EventBus onEvent
 * methods. They are wrapped in Message objects tagged with EVENT_* codes and handed to
 * eventHandler.a. The handler's callback switches on those codes and changes voteBeans through
 * addVote, closeVote, removeVote and updateVoted. Several of these paths replace the voteBeans
 * list object and then push it to voteListAdapter with setData.
 */
package com.youku.crazytogether.app.modules.vote.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.fragment.BaseFragment;
import com.youku.crazytogether.app.events.AppEvents.ActiveStageGetEvent;
import com.youku.crazytogether.app.events.AppEvents.RoomEvents;
import com.youku.crazytogether.app.modules.ugc.widgets.MultiStateView;
import com.youku.crazytogether.app.modules.vote.adapter.VoteListAdapter;
import com.youku.crazytogether.app.modules.vote.adapter.VoteOptionsAdapter;
import com.youku.crazytogether.app.modules.vote.presenter.VotePresenter;
import com.youku.crazytogether.app.modules.vote.presenter.VotePresenterImpl;
import com.youku.crazytogether.app.modules.vote.message.VoteMessage;
import com.youku.crazytogether.app.modules.vote.message.VoteResultMessage;
import com.youku.crazytogether.app.modules.vote.message.VoteStatusMessage;
import com.youku.crazytogether.app.modules.vote.model.VoteBean;
import com.youku.crazytogether.app.modules.vote.model.VoteOptionBean;
import com.youku.crazytogether.app.modules.vote.model.VoteOptionsBean;
import com.youku.crazytogether.app.widgets.OnItemClickListener;
import com.youku.crazytogether.app.widgets.recyclerview.LayoutManagerFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteFragment extends BaseFragment implements VoteView {
    /**
     * These are the msg.what codes that handleMessage switches on; the two ACTIVE_STATUS codes
     * reach branches that do nothing.
     */
    private static final int EVENT_START_VOTE = 16;
    private static final int EVENT_CLOSE_VOTE = 17;
    private static final int EVENT_REVOKE_VOTE = 34;
    private static final int EVENT_SHOW_VOTE_RESULT = 36;
    private static final int EVENT_VOTE_START_MESSAGE = 37;
    private static final int EVENT_GET_EVENT_ACTIVE_STATUS_ERROR = 38;
    private static final int EVENT_GET_EVENT_ACTIVE_STATUS_SUCCESS = 39;

    private MultiStateView multiStateView;

    private RecyclerView voteRecyclerView;
    private TextView titleView;
    private View dividerView;
    private RecyclerView oneVoteOptionRecycler;

    /**
     * Filled in initViews from the children of voteAnimationLayout, in child order, and passed to
     * each VoteOptionsAdapter this fragment creates.
     */
    private MultiVoteAnimationView[] animationViews = new MultiVoteAnimationView[3];

    /**
     * Order matters here: index 0 is the vote shown in the single-vote layout, and both addVote
     * and moveVoteToFront put a vote there.
     */
    List<VoteBean> voteBeans = new ArrayList<>();
    private VoteOptionsBean voteOptions = null;
    VoteOptionFragment optionFragment = null;
    private VoteListAdapter voteListAdapter = null;
    VoteOptionsAdapter optionsAdapter = null;

    private VotePresenter presenter;
    /**
     * Read from the arguments in onCreate. roomId goes to loadVotes and VoteOptionsAdapter, and
     * userId is matched against VoteMessage.userId in updateVoted.
     */
    long roomId;
    long userId;

    public static final VoteFragment newInstance(Bundle bundle) {
        VoteFragment fragment = new VoteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, as set by newInstance; Bundle.getLong returns 0 for a missing key.
        roomId = getArguments().getLong("roomId");
        userId = getArguments().getLong("userId");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered on attach and unregistered in onDetach, so events are delivered only between
        // the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.garbeto_fragment_layout_vote, container, false);
        initViews(layout);
        return layout;
    }

    private void initViews(View rootView) {
        multiStateView = (MultiStateView) rootView.findViewById(R.id.voteMultiStateView);

        voteRecyclerView = (RecyclerView) rootView.findViewById(R.id.voteRecyclerView);
        voteRecyclerView.setLayoutManager(LayoutManagerFactory.create(getContext()));
        titleView = (TextView) rootView.findViewById(R.id.oneVoteTitle);
        dividerView = rootView.findViewById(R.id.oneVoteDivider);
        oneVoteOptionRecycler = (RecyclerView) rootView.findViewById(R.id.oneVoteOptionRecyclerView);
        oneVoteOptionRecycler.setLayoutManager(LayoutManagerFactory.create(getContext()));
        oneVoteOptionRecycler.a(new OptionRecyclerListener(this));

        // 初始化MultiVoteAnimationView
        FrameLayout voteAnimationLayout = (FrameLayout) rootView.findViewById(R.id.voteAnimationLayout);
        // The loop index doubles as the array slot, so the layout's children must be
        // MultiVoteAnimationView instances, at most three of them.
        int count = voteAnimationLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            animationViews[i] = (MultiVoteAnimationView) voteAnimationLayout.getChildAt(i);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // presenter is first assigned here. handleFirstLoad, and the click and event paths that
        // call loadVoteOptions, all need it set.
        presenter = new VotePresenterImpl(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void handleFirstLoad() {
        super.handleFirstLoad();
        // Requests this room's votes, passing roomId as a decimal string.
        presenter.loadVotes(String.valueOf(roomId));
    }

    @Override
    public String getTitle() {
        // Falls back to the literal default when the arguments have no title entry.
        return getArguments().getString("title", "投票");
    }

    @Override
    public void startWaitThread() {
        // The three view-state methods only switch multiStateView between the numbered states 3, 0
        // and 2.
        multiStateView.setViewState(3);
    }

    @Override
    public void startNotifyThread() {
        multiStateView.setViewState(0);
    }

    @Override
    public void hasCustomAnimation() {
        multiStateView.setViewState(2);
    }

    @Override
    public void setVoteList(List<VoteBean> voteList) {
        // Refills the same list object instead of replacing it.
        voteBeans.clear();
        voteBeans.addAll(voteList);
    }

    @Override
    public void setVoteOptions(VoteOptionsBean voteOptionsBean) {
        this.voteOptions = voteOptionsBean;
    }

    /**
     * Needs a non-empty voteBeans and voteOptions set by setVoteOptions. Only the first vote is
     * used, and a new VoteOptionsAdapter replaces any earlier one.
     */
    @Override
    public void showOneVote() {
        voteRecyclerView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        oneVoteOptionRecycler.setVisibility(View.VISIBLE);

        titleView.setText(voteBeans.get(0).title);
        optionsAdapter = new VoteOptionsAdapter(getContext(), voteOptions.options, voteOptions.totalNum,
                voteBeans.get(0).isFree, animationViews, true, voteBeans.get(0).status,
                voteBeans.get(0).price, roomId, userId, voteBeans.get(0).voted, voteBeans.get(0).template);
        oneVoteOptionRecycler.setAdapter(optionsAdapter);
    }

    @Override
    public void showVoteList() {
        voteRecyclerView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        oneVoteOptionRecycler.setVisibility(View.GONE);

        // The adapter is created on first use; later calls push the current list with setData.
        if (voteListAdapter == null) {
            voteListAdapter = new VoteListAdapter(getContext(), voteBeans);
            voteRecyclerView.setAdapter(voteListAdapter);
            voteListAdapter.setOnItemClickListener(itemClickListener);
        } else {
            voteListAdapter.setData(voteBeans);
        }
    }

    @Override
    public void onVoteCleared() {

    }

    /**
     * position indexes voteBeans before the reorder. For example, with ids 5, 7 and 9, a click on
     * position 2 picks id 9; the list becomes 9, 5, 7, and options for 9 are requested.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClicked(View view, int position) {
            int voteId = voteBeans.get(position).id;
            moveVoteToFront(voteId); // 投票移到最前
            presenter.loadVoteOptions(String.valueOf(voteId)); // 请求投票选项
        }
    };

    /**
     * Each room event is parsed into its message type here; the list changes happen later in
     * handleMessage.
     */
    public void onEvent(RoomEvents.VoteEvent event) {
        onVoteStarted(new VoteMessage(event.message));
    }

    public void onEvent(RoomEvents.VoteStateEvent event) {
        handleVoteStatus(new VoteStatusMessage(event.message));
    }

    /**
     * Only responses that did not fail are parsed. A non-zero body cd passes the error code, with
     * body m as obj, to eventHandler.a, and zero passes the success code. A missing key throws
     * JSONException, which is logged, and then nothing is passed on.
     */
    public void onEvent(ActiveStageGetEvent.VoteStatusEvent event) {
        if (!event.failed) {
            int commandResult;
            try {
                JSONObject jsonObject = new JSONObject(event.response);
                JSONObject bodyObject = jsonObject.getJSONObject("body");
                commandResult = bodyObject.getInt("cd");

                if (commandResult != 0) {
                    Message message = new Message();
                    message.what = EVENT_GET_EVENT_ACTIVE_STATUS_ERROR;
                    message.obj = bodyObject.getString("m");
                    eventHandler.a(message);
                } else {
                    eventHandler.a(EVENT_GET_EVENT_ACTIVE_STATUS_SUCCESS);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEvent(RoomEvents.VoteResultEvent event) {
        onVoteResult(new VoteResultMessage(event.message));
    }

    /**
     * Maps status 2 to a start carrying message.voteBean, 3 to a close, and 4 or 9 to a revoke,
     * each of these carrying voteId. Any other status is ignored. handleMessage casts obj back to
     * VoteBean or Integer.
     */
    public void handleVoteStatus(VoteStatusMessage message) {
        Message msg = new Message();
        switch (message.status) {
            case 2: // 开始
                msg.what = EVENT_START_VOTE;
                msg.obj = message.voteBean;
                eventHandler.a(msg);
                break;
            case 3: // 结束
                msg.what = EVENT_CLOSE_VOTE;
                msg.obj = message.voteId;
                eventHandler.a(msg);
                break;
            case 4:
                msg.what = EVENT_REVOKE_VOTE;
                msg.obj = message.voteId;
                eventHandler.a(msg);
                break;
            case 9:
                msg.what = EVENT_REVOKE_VOTE;
                msg.obj = message.voteId;
                eventHandler.a(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Tagged EVENT_VOTE_START_MESSAGE; handleMessage passes it to updateVoted.
     */
    public void onVoteStarted(VoteMessage message) {
        Message msg = new Message();
        msg.what = EVENT_VOTE_START_MESSAGE;
        msg.obj = message;
        eventHandler.a(msg);
    }

    /**
     * obj must be a VoteOptionsBean, because handleMessage casts it to one.
     */
    public void onVoteResult(VoteResultMessage message) {
        Message msg = new Message();
        msg.what = EVENT_SHOW_VOTE_RESULT;
        msg.obj = message.result;
        eventHandler.a(msg);
    }

    /**
     * Dispatches on msg.what and casts obj to the type each code was built with. It returns true
     * for every code, unknown ones included.
     */
    com.badoo.mobile.util.WeakHandler eventHandler = new com.badoo.mobile.util.WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_START_VOTE:
                    addVote((VoteBean) msg.obj);
                    break;
                case EVENT_CLOSE_VOTE:
                    closeVote((Integer) msg.obj);
                    break;
                case EVENT_REVOKE_VOTE:
                    removeVote((Integer) msg.obj);
                    break;
                case EVENT_VOTE_START_MESSAGE:
                    updateVoted((VoteMessage) msg.obj);
                    break;
                case EVENT_SHOW_VOTE_RESULT:
                    VoteOptionsBean votesObj = (VoteOptionsBean) msg.obj;
                    // Copies each option's num into quantity, then tells the single-vote adapter
                    // to finish, if that adapter exists.
                    for (VoteOptionBean optionBean : votesObj.options) {
                        optionBean.quantity = optionBean.num;
                    }
                    if (optionsAdapter != null) {
                        optionsAdapter.finishVote();
                    }
                    break;
                case EVENT_GET_EVENT_ACTIVE_STATUS_SUCCESS:
                    break;
                case EVENT_GET_EVENT_ACTIVE_STATUS_ERROR:
                    break;
                default:
            }
            return true;
        }
    });

    /**
     * Acts only on the current user's own vote. Each entry with the message's voteId is marked
     * voted and takes totalNum from the message, then the list adapter, if created, is refreshed.
     * The int userId widens to long for the comparison.
     */
    private void updateVoted(VoteMessage message) {
        if (message.userId == userId) {
            for (VoteBean bean : voteBeans) {
                if (bean.id == message.voteId) {
                    bean.voted = true;
                    bean.totalNum = message.totalNum;
                }
            }
            if (voteListAdapter != null) {
                voteListAdapter.setData(voteBeans);
            }
        }
    }

    /**
     * On an empty list, the vote is added, the single-vote layout is shown and its options are
     * requested. Otherwise the new vote goes first in a new list, the list layout is shown, and
     * the adapter is created or refreshed. For example, ids 5 plus a new 8 give 8, 5.
     */
    private void addVote(VoteBean message) {
        if (voteBeans != null) {
            if (voteBeans.size() == 0) {
                voteBeans.add(message);

                if (voteBeans.size() == 1) {
                    voteRecyclerView.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    oneVoteOptionRecycler.setVisibility(View.VISIBLE);
                    titleView.setText(voteBeans.get(0).title);
                    presenter.loadVoteOptions(String.valueOf(voteBeans.get(0).id));
                }
            } else {
                voteRecyclerView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                oneVoteOptionRecycler.setVisibility(View.GONE);

                List<VoteBean> list = new ArrayList<>();
                list.add(message);
                list.addAll(voteBeans);
                voteBeans = list;

                if (voteListAdapter == null) {
                    voteListAdapter = new VoteListAdapter(getContext(), voteBeans);
                    voteRecyclerView.setAdapter(voteListAdapter);
                    voteListAdapter.setOnItemClickListener(itemClickListener);
                } else {
                    voteListAdapter.setData(voteBeans);
                }
            }
        }
    }

    /**
     * Builds a new list with every entry matching votedId first and the rest after, each group
     * keeping its order. With one vote or none, nothing changes. voteListAdapter must already
     * exist, as it does after showVoteList or addVote.
     */
    private void moveVoteToFront(int votedId) {
        if (voteBeans != null && voteBeans.size() > 1) {
            List<VoteBean> list = new ArrayList<>();
            for (VoteBean voteBean : voteBeans) {
                if (voteBean.id == votedId) {
                    list.add(voteBean);
                }
            }
            for (VoteBean voteBean : voteBeans) {
                if (voteBean.id != votedId) {
                    list.add(voteBean);
                }
            }
            voteBeans = list;
            voteListAdapter.setData(voteBeans);
        }
    }

    /**
     * With one vote, a matching id tells the option adapter to finish. With several, each matching
     * entry gets VOTE_STATUS_OVER and the list is refreshed. An empty list is left alone.
     */
    final void closeVote(int voteId) {
        if (voteBeans.size() == 1) {
            if (voteId == voteBeans.get(0).id) {
                if (optionsAdapter != null) {
                    optionsAdapter.finishVote();
                }
            }
        } else if (voteBeans.size() > 1) {
            for (VoteBean voteBean : voteBeans) {
                if (voteBean.id == voteId) {
                    voteBean.status = VoteBean.VOTE_STATUS_OVER;
                }
            }
            if (voteListAdapter != null) {
                voteListAdapter.setData(voteBeans);
            }
        }
    }

    /**
     * Removes the entries with voteId, then picks the layout by what is left. None sets view state
     * 2, as hasCustomAnimation does. One switches to the single-vote layout and requests its
     * options. More than one refreshes the list adapter, which must exist.
     */
    final void removeVote(int voteId) {
        if (voteBeans != null && voteBeans.size() > 0) {
            for (int i = 0; i < voteBeans.size(); i++) {
                if (voteBeans.get(i).id == voteId) {
                    voteBeans.remove(i);
                }
            }
            if (voteBeans.size() == 0) {
                multiStateView.setViewState(2);
            } else if (voteBeans.size() == 1) {
                voteRecyclerView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                oneVoteOptionRecycler.setVisibility(View.VISIBLE);
                titleView.setText(voteBeans.get(0).title);
                presenter.loadVoteOptions(String.valueOf(voteBeans.get(0).id));
            } else if (voteBeans.size() > 1) {
                voteListAdapter.setData(voteBeans);
            }
        }
    }
}
