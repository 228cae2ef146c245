/*
 * Shows a room's votes in one of two modes: a list of all votes, or, when there is exactly one
 * vote, that vote's options, switching by toggling the visibility of two RecyclerViews inside a
 * multi-state view. A VotePresenterImpl built in onViewCreated loads the data and is given this
 * fragment as its view. Live IM pushes arrive through EventBus, which is registered in onAttach
 * and unregistered in onDetach. They are wrapped as Messages with numeric what codes and sent to
 * mHandler, whose callback applies them to the shared voteBeans list on the handler's looper.
 * Room, user and owner ids come from the arguments and can be replaced by a multi-broadcast login
 * event.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.commonwidget.base.fragment.BaseFragment;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.common.OnRecyclerViewItemClickListener;
import com.youku.laifeng.module.roomwidgets.common.utils.LayoutFactory;
import com.youku.laifeng.module.roomwidgets.multilive.vote.adapter.VoteAdapter;
import com.youku.laifeng.module.roomwidgets.multilive.vote.adapter.VoteOptionAdapter;
import com.youku.laifeng.module.roomwidgets.multilive.vote.presenter.VotePresenter;
import com.youku.laifeng.module.roomwidgets.multilive.vote.presenter.VotePresenterImpl;
import com.youku.laifeng.module.roomwidgets.multilive.vote.message.VoteMessage;
import com.youku.laifeng.module.roomwidgets.multilive.vote.message.VoteStatusMessage;
import com.youku.laifeng.module.roomwidgets.multilive.vote.message.VoteTopMessage;
import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteBean;
import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteOptionsBean;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteFragment extends BaseFragment implements VoteOptionView{
    private MultiStateView mMultiStateView;
    private RecyclerView voteList;
    private RecyclerView   voteOptionList;
    private RelativeLayout noticeLayout;
    /**
     * Shared vote list read by the adapters and the handler. showVoteBeans refills it in place,
     * while addVote and moveVoteToTop replace it with a new list, so adapters are handed the
     * current reference through setVote after each change. Index 0 is the vote used in option
     * mode.
     */
    private List<VoteBean> voteBeans = new ArrayList<VoteBean>();
    /**
     * Options of the vote in option mode, set through setVoteOptions; onVoteSubmitted reads them,
     * so they must be set before it runs.
     */
    private VoteOptionsBean voteOptions = null;
    private VotePresenter  presenter;
    /**
     * Created on the first click and reused for later clicks, with new arguments each time.
     */
    private VoteOptionFragment voteOptionFragment = null;
    private VoteAdapter   listAdapter         = null;
    private VoteOptionAdapter optionAdapter       = null;
    /**
     * Filled from the children of the animation layout in initView and handed to each
     * VoteOptionAdapter. The layout may hold at most three children, and fewer leave the trailing
     * entries null.
     */
    private MultiVoteAnimationView[] animationViews = new MultiVoteAnimationView[3];
    private long mRoomId;
    private long mUserId;
    private long ownerId;
    private OnRecyclerViewItemClickListener itemClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            if(voteOptionFragment == null){
                voteOptionFragment = new VoteOptionFragment();
            }
            // Copies the clicked vote's fields and the current room, user and owner ids, so the
            // dialog gets the ids as they are at click time, including after a login event changed
            // them.
            Bundle bundle = new Bundle();
            bundle.putInt("voteId", voteBeans.get(position).id);
            bundle.putString("voteDesc", voteBeans.get(position).title);
            bundle.putInt("voteFree", voteBeans.get(position).isFree);
            bundle.putInt("voteStatus", voteBeans.get(position).status);
            bundle.putInt("votePrice", voteBeans.get(position).price);
            bundle.putLong("roomId", mRoomId);
            bundle.putLong("userId", mUserId);
            bundle.putLong("ownerId", ownerId);
            bundle.putBoolean("voted", voteBeans.get(position).voted);
            bundle.putInt("template", voteBeans.get(position).template);
            voteOptionFragment.setArguments(bundle);
            // Shown through the child fragment manager, so it belongs to this fragment.
            voteOptionFragment.show(getChildFragmentManager(),"VoteOptionFragment");
        }
    };

    /**
     * Expects roomId, userId and ownerId longs in args, with an optional title string; onCreate
     * and getTitle read them.
     */
    public static final VoteFragment newInstance(Bundle args){
        VoteFragment fragment = new VoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here, and a missing key reads as 0.
        mRoomId = getArguments().getLong("roomId");
        mUserId = getArguments().getLong("userId");
        ownerId = getArguments().getLong("ownerId");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so the event methods below are called only while
        // the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mFragView = inflater.inflate(R.layout.lf_fragment_layout_vote,container,false);
        initView(mFragView);
        return mFragView;
    }

    private void initView(View view){
        mMultiStateView = (MultiStateView) view.findViewById(R.id.lf_rw_m_vote);
        voteList        = (RecyclerView)view.findViewById(R.id.lf_rw_r_vote);
        voteList.setLayoutManager(LayoutFactory.getVerticalLayout(getContext()));
        voteOptionList = (RecyclerView)view.findViewById(R.id.lf_rw_r_voteOption);
        voteOptionList.setLayoutManager(LayoutFactory.getVerticalLayout(getContext()));
        // Forwards each vertical scroll delta to the current option adapter.
        voteOptionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                optionAdapter.onListScrolled(dy);
            }
        });
        FrameLayout  animationLayout = (FrameLayout) view.findViewById(R.id.lf_rw_layout_voteAnimation);
        // Each child of the animation layout is cast to MultiVoteAnimationView, and the cast fails
        // for any other view type.
        int count = animationLayout.getChildCount();
        for (int i=0;i< count;i++) {
            animationViews[i] = (MultiVoteAnimationView) animationLayout.getChildAt(i);
        }
        noticeLayout = (RelativeLayout) view.findViewById(R.id.lf_rw_layout_payVoteNotice);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter exists only from here on, so handleFirstLoadRequest, and the addVote and
        // removeVote paths that load options, depend on this having run.
        presenter = new VotePresenterImpl(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
    protected void handleFirstLoadRequest() {
        super.handleFirstLoadRequest();
        // The page shows its own loading and error states (its multi-state view), as the pane's gift page does its gifts.
        UIUtil.runInMainThread(this::showContentView);
        presenter.loadVoteList(NumberUtil.valueOf(mRoomId));
    }

    @Override
    public String getTitle(){
       // Falls back to the built-in label when no title argument is given.
       return getArguments().getString("title","投票");
    }

    @Override
    public void showLoading(){
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    }

    @Override
    public void showContent(){
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    public void showError(){
        // Failure uses the empty state, the same view that removeVote shows when the last vote
        // goes away.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    public void showVoteBeans(List<VoteBean> votes){
        // Refills the existing list object rather than replacing it, so an adapter that already
        // holds this reference sees the new contents; no adapter is notified here.
        voteBeans.clear();
        voteBeans.addAll(votes);
    }

    @Override
    public void setVoteOptions(VoteOptionsBean options){
        voteOptions = options;
    }

    @Override
    public void setupAdapter() {
    }

    @Override
    public void onVoteSubmitted(){
        voteList.setVisibility(View.GONE);
        voteOptionList.setVisibility(View.VISIBLE);
        // The notice layout follows the price of vote 0: a price of 5 shows it, a price of 0 hides
        // it.
        if(voteBeans.get(0).price > 0){
            noticeLayout.setVisibility(View.VISIBLE);
        }else{
            noticeLayout.setVisibility(View.GONE);
        }
        // A new adapter is built on each call from vote 0 and voteOptions, so voteBeans must be
        // non-empty and setVoteOptions must have run first.
        optionAdapter = new VoteOptionAdapter(getContext(), voteOptions.options, voteOptions.totalNum, voteBeans.get(0).isFree,
                animationViews, true, voteBeans.get(0).status, voteBeans.get(0).price, mRoomId, mUserId,ownerId, voteBeans.get(0).voted, voteBeans.get(0).template, true, voteBeans.get(0).title);
        voteOptionList.setAdapter(optionAdapter);
    }

    @Override
    public void onVoteClosed(){
        voteList.setVisibility(View.VISIBLE);
        voteOptionList.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);
        // The list adapter is created once, together with the click listener. Later calls only
        // pass it the current list, which may be a new object after addVote or moveVoteToTop.
        if(listAdapter == null){
            listAdapter = new VoteAdapter(getContext(), voteBeans);
            voteList.setAdapter(listAdapter);
            listAdapter.setOnItemListener(itemClickListener);
        }else{
            listAdapter.setVote(voteBeans);
        }
    }

    @Override
    public int contentViewLayoutId() {
        return R.layout.lf_fragment_layout_vote;
    }

    /**
     * EventBus calls onEvent on the posting thread, so each IM handler only wraps the payload and
     * hands it to mHandler, which applies the UI changes on its own looper.
     */
    public void onEvent(ImDownEvents.VoteEvent event){
        VoteMessage voteMessage = new VoteMessage(event.responseArgs);
        postVoteMessage(voteMessage);
    }

    public void onEvent(ImDownEvents.VoteStatusEvent event){
        VoteStatusMessage voteStatusMessage = new VoteStatusMessage(event.responseArgs);
        handleVoteStatus(voteStatusMessage);
    }

    public void onEvent(ImUpDownEvents.VoteResultEvent resultEvent){
        // Timed-out results are dropped without a toast.
        if(!resultEvent.isTimeOut){
            try {
                JSONObject body = (new JSONObject(resultEvent.responseArgs)).getJSONObject("body");
                // A nonzero cd means failure and sends code 38 with the body's m text; zero sends
                // 39. A payload missing these keys throws and ends in the catch, with no toast.
                int resultSub = body.getInt("cd");
                if(resultSub != 0){
                    Message message = new Message();
                    message.what = 38;
                    message.obj = body.getString("m");
                    mHandler.sendMessage(message);
                }else{
                    mHandler.sendEmptyMessage(39);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public void onEvent(ImDownEvents.VoteTopEvent voteTopEvent){
        VoteTopMessage voteTopMessage = new VoteTopMessage(voteTopEvent.responseArgs);
        handleVoteTop(voteTopMessage);
    }

    public void handleVoteStatus(VoteStatusMessage voteStatusMessage){
        Message message = new Message();
        // st 2 adds the vote carried in v, st 3 updates the vote with id vi, and st 4 or 9 removes
        // it; every other st is ignored. These what codes must match the cases in mHandler's
        // switch.
        switch (voteStatusMessage.st){
            case 2:
                message.what = 16;
                message.obj = voteStatusMessage.v;
                mHandler.sendMessage(message);
                break;
            case 3:
                message.what = 17;
                message.obj = voteStatusMessage.vi;
                mHandler.sendMessage(message);
                break;
            case 4:
            case 9:
                message.what = 34;
                message.obj = voteStatusMessage.vi;
                mHandler.sendMessage(message);
                break;
            default:
                break;
        }
    }

    public void postVoteMessage(VoteMessage voteMessage){
        Message message = new Message();
        message.what = 37;
        message.obj = voteMessage;
        mHandler.sendMessage(message);
    }

    public void handleVoteTop(VoteTopMessage voteTopMessage){
        Message message = new Message();
        message.what = 36;
        // vi must box to Integer, because the handler casts obj back to Integer for moveVoteToTop.
        message.obj = voteTopMessage.vi;
        mHandler.sendMessage(message);
    }

    private void updateVoteResult(VoteMessage voteMessage){
        // Only the current user's own votes mark a vote as voted. The option adapter has already
        // been given the message in case 37, whichever user sent it.
        if(voteMessage.u == mUserId){
            for (VoteBean vote: voteBeans) {
                if(vote.id ==  voteMessage.vi){
                    vote.voted = true;
                    // totalNum takes the count q from the message rather than being incremented.
                    vote.totalNum = voteMessage.q;
                }
            }
            if(listAdapter != null){
                listAdapter.setVote(voteBeans);
            }
        }
    }

    private void addVote(VoteBean vote){
        if(voteBeans != null){
            // An empty list takes the vote as its only entry and enters option mode. Otherwise the
            // vote is prepended and list mode is shown: [A, B] plus C gives [C, A, B], and [A]
            // plus B leaves option mode for a two-item list.
            if(voteBeans.size() == 0){
                voteBeans.add(vote);
                if(voteBeans.size() == 1){
                    // a single vote goes straight to its option list
                    voteList.setVisibility(View.GONE);
                    voteOptionList.setVisibility(View.VISIBLE);
                    presenter.loadVoteOptions(NumberUtil.valueOf(voteBeans.get(0).id));
                }
            }else{
                voteList.setVisibility(View.VISIBLE);
                noticeLayout.setVisibility(View.GONE);
                voteOptionList.setVisibility(View.GONE);
                // A new list is built instead of inserting at index 0, so the reference in
                // voteBeans changes and the adapter has to be given the new one.
                List<VoteBean> tmp = new ArrayList<VoteBean>();
                tmp.add(vote);
                tmp.addAll(voteBeans);
                voteBeans = tmp;
                if(listAdapter == null){
                    listAdapter = new VoteAdapter(getContext(), voteBeans);
                    voteList.setAdapter(listAdapter);
                    listAdapter.setOnItemListener(itemClickListener);
                }else{
                    listAdapter.setVote(voteBeans);
                }
            }
        }
    }

    private void moveVoteToTop(int id){
        // With one vote or none, the order is left unchanged.
        if(voteBeans != null && voteBeans.size() > 1){
            // Stable partition: votes with the id come first, then the rest, each group in its
            // original order. For example, ids [1, 2, 3] with id 3 become [3, 1, 2], and an
            // unknown id keeps [1, 2, 3].
            List<VoteBean> tmp = new ArrayList<VoteBean>();
            for (VoteBean vote: voteBeans){
                if(vote.id == id){
                    tmp.add(vote);
                }
            }
            for (VoteBean vote: voteBeans){
                if(vote.id != id){
                    tmp.add(vote);
                }
            }
            voteBeans = tmp;
            listAdapter.setVote(voteBeans);
        }
    }

    private void updateVoteStatus(int voteId){
        // In option mode, a matching id closes the single vote through the option adapter. In list
        // mode, matching votes get status 3 and the list is refreshed. An empty list does nothing.
        if(voteBeans.size() == 1){
            if(voteId == voteBeans.get(0).id){
                if(optionAdapter != null){
                    optionAdapter.closeVote();
                }
            }
        } else if(voteBeans.size() > 1){
            for (VoteBean vote: voteBeans){
                if(vote.id == voteId){
                    vote.status = 3;
                }
            }
            if(listAdapter != null){
                listAdapter.setVote(voteBeans);
            }
        }
    }

    private void removeVote(int voteId){
        if(voteBeans != null && voteBeans.size() > 0){
            for (int i=0;i< voteBeans.size();i++) {
                if(voteBeans.get(i).id == voteId){
                    voteBeans.remove(i);
                }
            }
            // The remaining count picks the mode: none shows the empty state, one switches to that
            // vote's options and loads them, and more refreshes the list.
            if(voteBeans.size() == 0){
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            } else if(voteBeans.size() == 1){
                voteList.setVisibility(View.GONE);
                voteOptionList.setVisibility(View.VISIBLE);
                presenter.loadVoteOptions(NumberUtil.valueOf(voteBeans.get(0).id));
            } else if(voteBeans.size() > 1){
                listAdapter.setVote(voteBeans);
            }
        }
    }

    /**
     * Created with the instance, so it exists before onAttach registers the event methods. The
     * what codes handled here are the ones set by those event methods.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 16:
                    addVote((VoteBean) msg.obj);
                    break;
                case 17:
                    updateVoteStatus((Integer)msg.obj);
                    break;
                case 36:
                    moveVoteToTop((Integer) msg.obj);
                    break;
                case 37:
                    if(optionAdapter != null){
                        // Every vote message goes to the option adapter, if one exists, before the
                        // list data is updated for the current user.
                        optionAdapter.onVoteMessage((VoteMessage) msg.obj);
                    }
                    updateVoteResult((VoteMessage) msg.obj);
                    break;
                case 34:
                    removeVote((Integer) msg.obj);
                    break;
                case 38:
                    ToastUtil.showToast(getActivity(),"投票失败");
                    break;
                case 39:
                    ToastUtil.showToast(getActivity(),"投票成功");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Runs on the main thread. The three ids are replaced only in multi-broadcast mode with room
     * info present. That affects later clicks, option adapters built afterwards and the user check
     * in updateVoteResult, but nothing is reloaded.
     */
    public void onEventMainThread(LoginEvent.MultiBroadcastLoginEvent event){
        if(AppContext.isMultiBroadcast && event.mRoomInfo != null){
            mUserId = event.mRoomInfo.getUser().getId();
            mRoomId = event.mRoomInfo.getRoom().getId();
            ownerId = event.mRoomInfo.getOwner().getId();
        }
    }
}
