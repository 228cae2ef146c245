/*
 * Shows a vote's options in a full-height dialog on the right edge and keeps them current while
 * the dialog is open. Vote settings arrive as fragment arguments. A VotePresenterImpl loads the
 * options and reports back through the VoteOptionView callbacks, which switch a MultiStateView
 * between loading, content and empty states and build a VoteOptionAdapter on the RecyclerView. IM
 * vote, status and result events arrive through EventBus. They are turned into Message codes and
 * handled by mHandler, which forwards them to the adapter or shows a toast. EventBus registration
 * lasts from onAttach to onDetach.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.MultBroadCastEvents;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.common.utils.LayoutFactory;
import com.youku.laifeng.module.roomwidgets.multilive.vote.presenter.VotePresenter;
import com.youku.laifeng.module.roomwidgets.multilive.vote.presenter.VotePresenterImpl;
import com.youku.laifeng.module.roomwidgets.multilive.vote.message.VoteMessage;
import com.youku.laifeng.module.roomwidgets.multilive.vote.message.VoteStatusMessage;
import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteBean;
import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteOptionsBean;
import com.youku.laifeng.module.roomwidgets.multilive.vote.adapter.VoteOptionAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class VoteOptionFragment extends DialogFragment implements VoteOptionView {
    /**
     * Every method first checks this field. When a replacement implementation is installed here,
     * the method hands its call to it and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private View container;
    private int voteId;
    private String voteDesc;
    private long mRoomId;
    private long ownerId;
    private long mUserId;

    private MultiStateView mMultiStateView;
    private VotePresenter presenter;
    private RecyclerView optionRecycler;
    private boolean voted = false;
    private RelativeLayout noticeLayout;
    /**
     * The default of 3 only lasts until onCreate overwrites it from the arguments, and getInt
     * gives 0 if the "template" key is absent.
     */
    private int template = 3;

    /**
     * Filled by setVoteOptions and read by setupAdapter, so those two must run in that order or
     * setupAdapter dereferences null.
     */
    private VoteOptionsBean voteOptions = null;
    private VoteOptionAdapter adapter = null;

    private int voteFree;
    private int voteStatus;
    private int votePrice;

    /**
     * Filled in initView from the children of the animation layout and handed to the adapter. That
     * layout must hold no more than three children to fit these slots.
     */
    private MultiVoteAnimationView[] animationViews = new MultiVoteAnimationView[3];


    /**
     * Built without an explicit looper, so the callback runs on the looper of the thread that
     * created the fragment. The event methods post here instead of touching the adapter or showing
     * toasts directly. Codes 33, 35 and 4 refresh the list, 37 carries a VoteMessage, and 38 and
     * 39 are result toasts.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        private static transient IpChange $ipChange;

        @Override
        public boolean handleMessage(Message msg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20440")) {
                return (Boolean) change.ipc$dispatch("20440", new Object[]{this, msg});
            }
            switch (msg.what) {
                // vote status changes refresh the option list
                case 33:
                case 4:
                case 35:
                    // Events can arrive once the fragment is attached, possibly before
                    // setupAdapter has run, so a null adapter simply drops the update.
                    if (adapter != null) {
                        adapter.onVoteStatusChanged();
                    }
                    break;
                // Code 34 comes from status 4 in handleVoteStatus and is consumed with no action.
                case 34:
                    break;
                case 37:
                    if (adapter != null) {
                        VoteMessage data = (VoteMessage) msg.obj;
                        adapter.onVoteMessage(data);
                    }
                    break;
                case 38:
                    // The object of code 38 is the server's text from the result event; only a
                    // null object falls back to the fixed failure text.
                    if (msg.obj != null) {
                        ToastUtil.showToast(getContext(), (String) msg.obj);
                    } else {
                        ToastUtil.showToast(getContext(),"投票失败");
                    }

                    break;
                case 39:
                    ToastUtil.showToast(getContext(),  "投票成功");
                    break;
            }
            return false;
        }
    });

    @Override
    public void onAttach(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20340")) {
            change.ipc$dispatch("20340", new Object[]{this, activity});
            return;
        }
        super.onAttach(activity);
        // Registered here and unregistered in onDetach, so the onEvent methods only receive events
        // while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20341")) {
            change.ipc$dispatch("20341", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.lf_multi_right_dialog_active);
        // Every setting is read from the arguments, so getArguments must not be null; absent int
        // and long keys read as 0 and an absent boolean reads as false.
        voteId = getArguments().getInt("voteId");
        voteDesc = getArguments().getString("voteDesc");
        voteFree = getArguments().getInt("voteFree");
        voteStatus = getArguments().getInt("voteStatus");
        votePrice = getArguments().getInt("votePrice");
        mRoomId = getArguments().getLong("roomId");
        mUserId = getArguments().getLong("userId");
        ownerId = getArguments().getLong("ownerId");
        voted = getArguments().getBoolean("voted");
        template = getArguments().getInt("template");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20342")) {
            return (View) change.ipc$dispatch("20342", new Object[]{this, inflater, container, savedInstanceState});
        } else {
            // The window is configured before inflating, and getDialog only returns a dialog when
            // the fragment is shown as one.
            setDialogWindow();
            View view = inflater.inflate(R.layout.lf_fragment_layout_vote_option, container, false);
            initView(view);
            return view;
        }
    }

    private void initView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20343")) {
            change.ipc$dispatch("20343", new Object[]{this, view});
            return;
        }

        container = view.findViewById(R.id.lf_rw_v_container);

        // Tapping the outer container closes the dialog and also posts dismissInteractEvent,
        // unlike the back button below, which only dismisses.
        container.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20454")) {
                    change.ipc$dispatch("20454", new Object[]{this, v});
                    return;
                }
                dismiss();
                EventBus.getDefault().post(new MultBroadCastEvents.dismissInteractEvent());
            }
        });

        mMultiStateView = (MultiStateView) view.findViewById(R.id.lf_rw_m_voteOption);

        ImageView back = (ImageView) view.findViewById(R.id.lf_rw_imageView_voteOptionBack);
        back.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20331")) {
                    change.ipc$dispatch("20331", new Object[]{this, v});
                    return;
                }
                dismiss();
            }
        });

        TextView t = (TextView) view.findViewById(R.id.lf_rw_text_voteOptionTitle);
        // A null or empty description keeps the title text from the layout.
        if (!TextUtils.isEmpty(voteDesc)) {
            t.setText(voteDesc);
        }

        optionRecycler = (RecyclerView) view.findViewById(R.id.lf_rw_r_voteOptionRecycler);
        optionRecycler.setLayoutManager(LayoutFactory.getVerticalLayout(getContext()));

        // Each vertical scroll delta is passed to the adapter once it exists.
        optionRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "20418")) {
                    change.ipc$dispatch("20418", new Object[]{this, recyclerView, dx, dy});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                if (null != adapter) {
                    adapter.onListScrolled(dy);
                }
            }
        });

        FrameLayout animationLayout = (FrameLayout) view.findViewById(R.id.lf_rw_layout_voteOptionAnimation);
        // Children are copied by index, so three children fill slots 0 to 2 in layout order.
        for (int i = 0, count = animationLayout.getChildCount(); i < count; i++) {
            animationViews[i] = (MultiVoteAnimationView) animationLayout.getChildAt(i);
        }

        noticeLayout = (RelativeLayout) view.findViewById(R.id.lf_rw_layout_voteOptionNotice);

        // The notice only appears for paid votes; for example, votePrice 5 shows it, while 0 or a
        // negative value hides it.
        if (votePrice > 0){
            noticeLayout.setVisibility(View.VISIBLE);
        }else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20344")) {
            change.ipc$dispatch("20344", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Created only once the view exists, because the presenter reports back through this
        // fragment's VoteOptionView callbacks, which use the views found in initView.
        presenter = new VotePresenterImpl(this);
        presenter.loadVoteOptions(NumberUtil.valueOf(voteId));
    }

    private void setDialogWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20345")) {
            change.ipc$dispatch("20345", new Object[]{this});
            return;
        }
        Window window = getDialog().getWindow();
        // END gravity together with a window as tall as the screen gives a full-height panel on
        // the right edge; FLAG_FULLSCREEN hides the status bar while it is shown.
        window.setGravity(Gravity.END);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(R.style.lf_rightEnterAnimation);

        WindowManager.LayoutParams p = window.getAttributes();
        p.height = UIUtil.getScreenHeight(getContext());

        window.setAttributes(p);
    }

    @Override
    public void onDetach() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20346")) {
            change.ipc$dispatch("20346", new Object[]{this});
            return;
        }
        super.onDetach();
        // Pairs with the registration in onAttach, so no events are delivered after detaching.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20348")) {
            change.ipc$dispatch("20348", new Object[]{this});
            return;
        }
        this.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    }

    @Override
    public void showContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20349")) {
            change.ipc$dispatch("20349", new Object[]{this});
            return;
        }
        this.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    public void showError() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20350")) {
            change.ipc$dispatch("20350", new Object[]{this});
            return;
        }
        // Errors are shown with the empty state of the view, not a separate error state.
        this.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);

    }

    @Override
    public void showVoteBeans(List<VoteBean> option) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20351")) {
            change.ipc$dispatch("20351", new Object[]{this, option});
            return;
        }
    }

    @Override
    public void setVoteOptions(VoteOptionsBean option) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20354")) {
            change.ipc$dispatch("20354", new Object[]{this, option});
            return;
        }
        // Only stores the bean; nothing appears until setupAdapter builds the adapter from it.
        this.voteOptions = option;
    }

    @Override
    public void onVoteSubmitted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20355")) {
            change.ipc$dispatch("20355", new Object[]{this});
            return;
        }
    }

    @Override
    public void onVoteClosed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20357")) {
            change.ipc$dispatch("20357", new Object[]{this});
            return;
        }

    }

    @Override
    public void setupAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20360")) {
            change.ipc$dispatch("20360", new Object[]{this});
            return;
        }

        // Options and totalNum come from voteOptions, so setVoteOptions must have been called
        // first. The vote settings read in onCreate go in unchanged, with false as the sixth
        // argument.
        adapter = new VoteOptionAdapter(
                getContext(),
                voteOptions.options,
                voteOptions.totalNum,
                voteFree,
                animationViews,
                false,
                voteStatus,
                votePrice,
                mRoomId,
                mUserId,
                ownerId,
                voted,
                template);

        optionRecycler.setAdapter(adapter);
    }

    /**
     * EventBus picks the onEvent method by parameter type, so each one receives a single event
     * kind. This one wraps the raw response in a VoteMessage and queues it as code 37.
     */
    public void onEvent(ImDownEvents.VoteEvent imEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20362")) {
            change.ipc$dispatch("20362", new Object[]{this, imEvent});
            return;
        }
        VoteMessage voteMessage = new VoteMessage(imEvent.responseArgs);
        postVoteMessage(voteMessage);
    }

    public void onEvent(ImDownEvents.VoteStatusEvent imEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20364")) {
            change.ipc$dispatch("20364", new Object[]{this, imEvent});
            return;
        }
        // The parsed status goes through handleVoteStatus to be mapped to a handler code.
        VoteStatusMessage msg = new VoteStatusMessage(imEvent.responseArgs);
        handleVoteStatus(msg);
    }

    public void onEvent(ImUpDownEvents.VoteResultEvent imEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20367")) {
            change.ipc$dispatch("20367", new Object[]{this, imEvent});
            return;
        }
        // A timed-out result is ignored and shows no toast.
        if (!imEvent.isTimeOut) {
            try {
                JSONObject responseJson = new JSONObject(imEvent.responseArgs);
                JSONObject bodyObj = responseJson.optJSONObject("body");
                // A non-zero cd counts as failure and its m text becomes the toast, while cd 0
                // sends 39, the success toast. When m is absent, optString gives an empty string.
                // When cd is absent, getInt throws a JSONException, which is caught below.
                if (bodyObj.getInt("cd") != 0){
                    Message msg = new Message();
                    msg.what = 38;
                    msg.obj = bodyObj.optString("m");
                    mHandler.sendMessage(msg);
                }else {
                    mHandler.sendEmptyMessage(39);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps status st to a handler code with vi attached: 3 goes to 33, 4 to 34 and 9 to 35. For
     * example, st 9 sends 35, which refreshes the adapter, and any other st sends nothing.
     */
    public void handleVoteStatus(VoteStatusMessage message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20371")) {
            change.ipc$dispatch("20371", new Object[]{this, message});
            return;
        }
        Message msg = new Message();
        switch (message.st) {
            case 3:
                msg.what = 33;
                msg.obj = message.vi;
                mHandler.sendMessage(msg);
                break;
            case 4:
                msg.what = 34;
                msg.obj = message.vi;
                mHandler.sendMessage(msg);
                break;
            case 9:
                msg.what = 35;
                msg.obj = message.vi;
                mHandler.sendMessage(msg);
                break;
        }
    }

    /**
     * Queues the message as code 37, so adapter.onVoteMessage runs on the handler's thread and not
     * the thread that delivered the event.
     */
    public void postVoteMessage(VoteMessage message){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20375")) {
            change.ipc$dispatch("20375", new Object[]{this, message});
            return;
        }
        Message msg = new Message();
        msg.what = 37;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

}
