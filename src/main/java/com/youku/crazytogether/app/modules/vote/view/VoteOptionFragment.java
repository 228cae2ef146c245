/*
 * Shows the options of one vote in a full-height dialog that slides in from the right, and turns
 * live room events into messages for a scheduler. Vote settings come in through the fragment
 * arguments in onCreate. The window is set up and views are bound in onCreateView. A
 * VotePresenterImpl then loads the options for voteId and reports back through the VoteOptionView
 * callbacks, which switch the state view, keep the options and build the adapter. EventBus is
 * registered between onAttach and onDetach, so room events reach the onEvent methods only while
 * the fragment is attached; each event is sent as a Message to the shared handler.
 */
package com.youku.crazytogether.app.modules.vote.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.live.ActiveStageGetEvent;
import com.youku.crazytogether.app.events.live.RoomEvents;
import com.youku.crazytogether.app.modules.ugc.widgets.MultiStateView;
import com.youku.crazytogether.app.modules.vote.adapter.VoteOptionsAdapter;
import com.youku.crazytogether.app.modules.vote.presenter.VotePresenter;
import com.youku.crazytogether.app.modules.vote.presenter.VotePresenterImpl;
import com.youku.crazytogether.app.modules.vote.message.VoteMessage;
import com.youku.crazytogether.app.modules.vote.message.VoteStatusMessage;
import com.youku.crazytogether.app.modules.vote.model.VoteBean;
import com.youku.crazytogether.app.modules.vote.model.VoteOptionsBean;
import com.youku.crazytogether.app.widgets.recyclerview.LayoutManagers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.common.util.handler.DelayedTaskScheduler;

import de.greenrobot.event.EventBus;

/**
 * Holds the vote settings from the arguments, the loaded options and three animation views; the
 * options and animation views are handed together to VoteOptionsAdapter.
 */
public class VoteOptionFragment extends DialogFragment implements VoteOptionView {
    private int voteId;
    private String voteDesc;
    private int voteFree;
    private int voteStatus;
    private int votePrice;
    private long roomId;
    private long userId;
    private boolean voted = false;
    /**
     * The initial 3 does not survive onCreate: Bundle.getInt returns 0 when "template" is absent,
     * so the value then becomes 0.
     */
    private int template = 3;

    private VotePresenter presenter;
    /**
     * views
     */
    private View containerLayout;
    private MultiStateView multiStateView;
    private RecyclerView recyclerView;
    private VoteOptionsBean optionsBean = null;
    VoteOptionsAdapter adapter = null;
    private MultiVoteAnimationView[] animationViews = new MultiVoteAnimationView[3];
    /**
     * A single scheduler takes every message built by the onEvent paths; its VoteHandlerCallback
     * is given this fragment.
     */
    DelayedTaskScheduler handler = new DelayedTaskScheduler(new VoteHandlerCallback(this));

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.multi_right_dialog_active);
        // getArguments() must be non-null; keys that are missing fall back to 0, null or false.
        voteId = getArguments().getInt("voteId");
        voteDesc = getArguments().getString("voteDesc");
        voteFree = getArguments().getInt("voteFree");
        voteStatus = getArguments().getInt("voteStatus");
        votePrice = getArguments().getInt("votePrice");
        roomId = getArguments().getLong("roomId");
        userId = getArguments().getLong("userId");
        voted = getArguments().getBoolean("voted");
        template = getArguments().getInt("template");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupWindow runs before inflation and needs getDialog() to be non-null at this point.
        setupWindow();
        View view = inflater.inflate(R.layout.garbeto_fragment_layout_vote_option, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        containerLayout = view.findViewById(R.id.containerLayout);
        containerLayout.setOnClickListener(new ContainerClickListener(this));
        multiStateView = (MultiStateView) view.findViewById(R.id.voteOptionMultiStateView);
        ((ImageView) view.findViewById(R.id.backImageView)).setOnClickListener(new BackClickListener(this));

        TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        // With a null or empty voteDesc, the title keeps whatever the layout sets.
        if (!TextUtils.isEmpty(voteDesc)) {
            titleTextView.setText(voteDesc);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.voteOptionRecyclerView);
        recyclerView.setLayoutManager(LayoutManagers.create(getContext()));
        recyclerView.a(new RecyclerScrollListener(this));

        FrameLayout voteAnimationLayout = (FrameLayout) view.findViewById(R.id.voteAnimationLayout);
        int count = voteAnimationLayout.getChildCount();
        // Children are cast in layout order into the three-slot array, so slot i is child i; every
        // child must be a MultiVoteAnimationView.
        for (int i = 0; i < count; i++) {
            animationViews[i] = (MultiVoteAnimationView) voteAnimationLayout.getChildAt(i);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter gets this fragment as its view and must be created after initViews,
        // because its callbacks use multiStateView and recyclerView.
        presenter = new VotePresenterImpl(this);
        presenter.loadVoteOptions(String.valueOf(voteId));
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.END);
        // Fullscreen together with a height taken from ViewUtils.getScreenHeight makes the dialog
        // span the whole screen height at the END edge.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(R.style.rightEnterAnimation);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = ViewUtils.getScreenHeight(getContext());
        window.setAttributes(attributes);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /*===============================VoteOptionView==============================================*/

    @Override
    public void showLoading() {
        multiStateView.setViewState(3);
    }

    @Override
    public void showContent() {
        multiStateView.setViewState(0);
    }

    @Override
    public void showError() {
        multiStateView.setViewState(2);
    }

    @Override
    public void setVoteList(List<VoteBean> voteBeen) {
    }

    @Override
    public void setVoteOptions(VoteOptionsBean options) {
        optionsBean = options;
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void hideEmpty() {
    }

    @Override
    public void setupAdapter() {
        // optionsBean must already be set by setVoteOptions, otherwise reading optionsBean.options
        // throws a NullPointerException; the same animationViews array is shared with the adapter.
        adapter = new VoteOptionsAdapter(getContext(), optionsBean.options, optionsBean.totalNum, voteFree, animationViews, false, voteStatus, votePrice,roomId,userId,voted,template);
        recyclerView.setAdapter(adapter);
    }

    public void onEvent(RoomEvents.VoteEvent e) {
        postVoteMessage(new VoteMessage(e.data));
    }

    public void onEvent(RoomEvents.VoteStateChangeEvent e) {
        handleVoteMessage(new VoteStatusMessage(e.data));
    }

    /**
     * Failed responses are ignored. Otherwise "body" is read: a body of {"cd":5,"m":"x"} sends
     * what 38 with obj "x", and {"cd":0} sends an empty what 39. A missing "cd" or "m" throws
     * JSONException, which is printed, and nothing is sent.
     */
    public void onEvent(ActiveStageGetEvent.VoteStatusEvent event) {
        if (!event.failed) {
            try {
                JSONObject json = new JSONObject(event.response).optJSONObject("body");
                long cd = json.getInt("cd");
                if (cd != 0) {
                    Message msg = new Message();
                    msg.what = 38;
                    msg.obj = json.getString("m");
                    handler.sendMessage(msg);
                } else
                    handler.sendEmptyMessage(39);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 投票状态消息处理
     */
    public void handleVoteMessage(VoteStatusMessage message) {
        Message msg = new Message();
        // Only statuses 3, 4 and 9 are forwarded, as what 33, 34 and 35 carrying message.content;
        // for example, status 4 sends what 34. Any other status drops the unsent Message.
        switch (message.status) {
            case 3:
                msg.what = 33;
                msg.obj = message.content;
                handler.sendMessage(msg);
                break;
            case 4:
                msg.what = 34;
                msg.obj = message.content;
                handler.sendMessage(msg);
                break;
            case 9:
                msg.what = 35;
                msg.obj = message.content;
                handler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 投票消息处理
     */
    public void postVoteMessage(VoteMessage votemessage) {
        Message msg = new Message();
        // Every vote message is forwarded unfiltered as what 37, with the whole VoteMessage as
        // obj.
        msg.what = 37;
        msg.obj = votemessage;
        handler.sendMessage(msg);
    }
}
