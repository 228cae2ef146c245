/*
 * Shows a room's votes as an expandable list, loads the options of one vote at a time, and casts
 * free or paid votes from the option buttons. Loader callbacks and EventBus vote events never
 * touch the list directly; they post Messages to mHandler, and its callback changes the adapter
 * and the views. The adapter keeps the vote list plus one shared option list, which belongs to
 * whichever group was expanded last. Paid options support press-and-hold: LongClickThread counts
 * ticks while the button is held, and on release the touch listener sends the counted quantity.
 * Shared fields (isVoteDown, voteCount, isLongClickEnable, isVoteRechargeDialogShow,
 * isVoteIMMessageOpen) coordinate that thread, the touch listener, the handler and the recharge
 * dialog.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.badoo.mobile.util.WeakHandler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteStatusMessage;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteTopMessage;
import com.youku.crazytogether.app.modules.livehouse.model.data.VoteListInfo;
import com.youku.crazytogether.app.modules.livehouse.model.data.VoteOptionsInfo;
import com.youku.crazytogether.app.modules.livehouse.model.listener.OnGetVoteListListener;
import com.youku.crazytogether.app.modules.livehouse.model.listener.OnGetVoteListener;
import com.youku.crazytogether.app.modules.livehouse.model.listener.OnGetVoteOptionsListener;
import com.youku.crazytogether.app.modules.livehouse.model.loader.VoteLoader;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.base.BaseTabFragment;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.room.livehouse.service.OldServiceProxy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VoteChildFragment extends BaseTabFragment {

    private Context mContext;
    private LinearLayout mContainer;
    private View mView;
    private ViewFlipper mViewFlipper;
    private ExpandableListView mExpandableListView;
    private VoteListAdapter mVoteAdapter;
    private VoteLoader voteLoader = null;
    /**
     * Guards getVoteOptionsData(int, View, String) so that only one option request for the list is
     * in flight. It is set before the request, and cleared either by the handler after the options
     * arrive or by the error callback.
     */
    private boolean isLoadingData = false;

    private final static int MSG_GET_VOTE_LIST_SUCCESS = 0x10;
    private final static int MSG_GET_VOTE_LIST_FAILURE = 0x11;
    private final static int MSG_GET_VOTE_OPTIONS_SUCCESS = 0x20;
    private final static int MSG_GET_VOTE_OPTIONS_FAILURE = 0x21;
    private final static int MSG_GET_VOTE_OPTIONS_SIGNAL_SUCCESS = 0x120;
    private final static int MSG_GET_VOTE_OPTIONS_SIGNAL_FAILURE = 0x121;
    private final static int MSG_GET_VOTE_SUCCESS = 0x30;
    private final static int MSG_GET_VOTE_FAILURE = 0x31;
    private final static int MSG_CHANGE_VOTE_COUNT = 0x40;
    /**
     * Raw status values carried by vote status events. setVoteStatusMessage switches on the same
     * literals and maps them to the MSG_IM_VOTE_STATUS_TYPE codes below.
     */
    private final static int MSG_IM_VOTE_STATUS_ADD = 0x00000002;
    private final static int MSG_IM_VOTE_STATUS_OVER = 0x00000003;
    private final static int MSG_IM_VOTE_STATUS_OFFLINE = 0x00000004;
    private final static int MSG_IM_VOTE_STATUS_DELETE = 0x00000009;
    private final static int MSG_IM_VOTE_STATUS_TYPE_ADD = 0x50;
    private final static int MSG_IM_VOTE_STATUS_TYPE_OVER = 0x51;
    private final static int MSG_IM_VOTE_STATUS_TYPE_OFFLINE = 0x52;
    private final static int MSG_IM_VOTE_STATUS_TYPE_DELETE = 0x53;
    private final static int MSG_IM_VOTE_STATUS_TYPE_TOP = 0x54;
    private final static int MSG_IM_VOTE_STATUS_TYPE_VOTE = 0x55;

    private final static int OPTION_VOTE_STATUS_VOTE_NORMAL = 0;       // 可以投票
    private final static int OPTION_VOTE_STATUS_VOTE_VOTED = 1;         // 已经投票，且是本地投票
    private final static int OPTION_VOTE_STATUS_VOTE_OVER = 2;          // 投票已经结束
    private final static int OPTION_VOTE_STATUS_VOTE_VOTED_OTHER = 3;   // 已经投票，且是其他人投的

    /**
     * Values of VoteListItem.getStatus(). topVoteData sets PROGRESSING and setVoteOver sets OVER.
     * An OVER vote is drawn greyed, and its option buttons switch to the over-state flipper
     * children.
     */
    private final static int VOTE_STATUS_PROGRESSING = 2;
    private final static int VOTE_STATUS_OVER = 3;
    private final static int VOTE_STATUS_OFF = 4;

    /**
     * Values of VoteListItem.getIsFree(). A free vote casts one vote per tap and flips the
     * option's ViewFlipper. A paid vote costs price × quantity coins, supports the long-press
     * counter and shows a "(+n)" count beside the option.
     */
    private final static int VOTE_TYPE_FREE = 1;
    private final static int VOTE_TYPE_PAID = 2;

    /**
     * Number of ticks counted by LongClickThread during the current hold. It is written on that
     * worker thread and read on the main thread by the handler and by the release branch of the
     * touch listener. It is reset to 0 when the thread starts and again after each release.
     */
    private int voteCount = 0;
    /**
     * Index of the group that the handler last expanded, or -1 if there is none. That group is
     * collapsed before another one is expanded, because every group draws its children from the
     * single shared option list.
     */
    private int mExpandedGroupId = -1;
    private static final String TAG = "VoteChildFragment";
    /**
     * Set to false on every long-press tick and set back to true on release, on a vote result or
     * on failure. While it is false, setVoteMessage drops incoming vote tallies, so they cannot
     * overwrite the counts shown during a hold.
     */
    private boolean isVoteIMMessageOpen = true; // 投票之后，暂时屏蔽IM消息

    /**
     * String form of the room user id. updateVoteDataByIM parses it with Integer.valueOf to
     * compare it with the sender of a vote event, so it must hold a number by the time vote events
     * arrive.
     */
    private String userId = "";

    /**
     * True while the recharge dialog is open. While it is true, further long-press ticks stop
     * updating the popup count, and release no longer sends a vote.
     */
    private boolean isVoteRechargeDialogShow = false;
    private PopupWindow votePopupWindow;
    private TextView votePopupCountView;

    /**
     * Volatile because the touch listener writes it on the main thread while LongClickThread polls
     * it in its loop.
     */
    private volatile boolean isVoteDown = false;
    /**
     * Time from SystemClock.elapsedRealtime() taken at ACTION_DOWN. LongClickThread compares it
     * against a 500 ms threshold to tell a hold from a tap.
     */
    private long voteTouchStartTime;
    /**
     * Set by LongClickThread once a hold passes 500 ms. On release it decides between sending
     * voteCount - 1 votes and a single vote.
     */
    private boolean isLongClickEnable = false;

    /**
     * Puts the title and the room into the arguments bundle under the keys "title" and "roomInfo".
     */
    public static VoteChildFragment newInstance(String title, RoomInfo roomInfo) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelable("roomInfo", roomInfo);
        VoteChildFragment fragment = new VoteChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attached context is used for inflating views, toasts, dialogs and shared
        // preferences. initView runs from onCreateView, which the fragment lifecycle calls after
        // onAttach, so this field is already set there.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voteLoader = VoteLoader.getInstance();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_fragment_live_tab_vote, container, false);
        // initView must run before any handler message is processed, because the handler
        // dereferences mViewFlipper, mExpandableListView, mVoteAdapter and votePopupWindow without
        // null checks.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration lets the onEventMainThread methods below receive vote events. It is paired
        // with the unregister call in onDestroyView, so events stop once the views are gone.
        EventBus.getDefault().register(VoteChildFragment.this);//注册订阅者

        // setRoomInfo is given the mRoomInfo field itself and only copies the user id out of it.
        setRoomInfo(mRoomInfo);
        int roomType = mRoomInfo.room.type;
        // The vote list is requested only when the room type equals 3. For any other type, no
        // request is made and the list stays empty.
        if (3 == roomType) {
            getVoteListData(String.valueOf(mRoomInfo.room.id));
        }
    }

    @Override
    public void onNewIntent(RoomInfo roomInfo) {
        super.onNewIntent(roomInfo);
        // Repeats the onViewCreated steps after super.onNewIntent has run: refresh userId, then
        // reload the list when the room type equals 3.
        setRoomInfo(mRoomInfo);

        int roomType = mRoomInfo.room.type;
        if (3 == roomType) {
            getVoteListData(String.valueOf(mRoomInfo.room.id));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in onDestroyView, so an event cannot reach the handler after the views it
        // would touch are destroyed.
        EventBus.getDefault().unregister(VoteChildFragment.this);//反注册
    }

    @Override
    public String getTitle() {
        return "投票";
    }

    /**
     * WeakHandler holds the callback weakly and runs it on the thread that created the fragment.
     * Because every adapter mutation below is made from this callback, the vote list and the
     * shared option list are changed on one thread only.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_VOTE_LIST_SUCCESS:
                    mViewFlipper.setDisplayedChild(0);
                    List<VoteListInfo.VoteListItem> voteListItems = (List<VoteListInfo.VoteListItem>) msg.obj;
                    // A one-vote result is compared with the current list. If the old list also
                    // has one vote with the same id, nothing is replaced, so an open group is not
                    // reloaded. Otherwise the list is replaced and group 0 is expanded through
                    // expandOneVote. For example, old [7] and new [7] leave the list as it is,
                    // while old [7] and new [9] replace it and request the options of 9. Results
                    // with several votes are applied without any auto-expand.
                    if (voteListItems.size() == 1) {
                        List<VoteListInfo.VoteListItem> oldVoteListItems = mVoteAdapter.getVoteListData();
                        if (oldVoteListItems != null && oldVoteListItems.size() == 1) {
                            if (voteListItems.get(0).getId() != oldVoteListItems.get(0).getId()) {
                                mVoteAdapter.setVoteListData(voteListItems);
                                if (!mExpandableListView.isGroupExpanded(0)) {
                                    int voteId = voteListItems.get(0).getId();
                                    expandOneVote(String.valueOf(voteId));
                                }
                            }
                        } else {
                            mVoteAdapter.setVoteListData(voteListItems);
                            if (!mExpandableListView.isGroupExpanded(0)) {
                                int voteId = voteListItems.get(0).getId();
                                expandOneVote(String.valueOf(voteId));
                            }
                        }
                    } else {
                        mVoteAdapter.setVoteListData(voteListItems);
                    }
                    break;

                // An empty list and a failed request both land here and switch the flipper to
                // child 1.
                case MSG_GET_VOTE_LIST_FAILURE:
                    mViewFlipper.setDisplayedChild(1);
                    break;

                // The loaded options replace the adapter's shared option list. The previously
                // expanded group is then collapsed, because its children would otherwise show the
                // new vote's options. Clearing isLoadingData last lets the next group click start
                // a new request.
                case MSG_GET_VOTE_OPTIONS_SUCCESS:
                    MessageBody messageBody = (MessageBody) msg.obj;
                    mVoteAdapter.setVoteOptionsListData(messageBody.getOptionsItemListData(), messageBody.getTotalCount());
                    VoteViewHolder holder = messageBody.getHolder();
                    holder.voteIndicator.setVisibility(View.VISIBLE);
                    holder.voteProgressBar.setVisibility(View.GONE);
                    if (mExpandedGroupId != -1) {
                        mExpandableListView.collapseGroup(mExpandedGroupId);
                    }
                    mExpandableListView.expandGroup(messageBody.getGroupPosition());
                    mExpandedGroupId = messageBody.getGroupPosition();
                    mExpandableListView.smoothScrollToPosition(messageBody.getGroupPosition());
                    isLoadingData = false;
                    break;

                case MSG_GET_VOTE_OPTIONS_FAILURE:
                    ToastUtil.showToast(mContext, "请求失败啦～～");
                    break;

                // Comes from the single-id overload used by addVoteData. If any returned option
                // has a quantity above zero, the vote is marked voted and shown. The call repeats
                // for each such option, but it always sets the same flags.
                case MSG_GET_VOTE_OPTIONS_SIGNAL_SUCCESS:
                    List<VoteOptionsInfo.VoteOptionsItem> optionsItemList = (List<VoteOptionsInfo.VoteOptionsItem>) msg.obj;
                    int voteId = msg.arg1;
                    if (optionsItemList != null && optionsItemList.size() > 0) {
                        for (int i = 0; i < optionsItemList.size(); i++) {
                            if (optionsItemList.get(i).getQuantity() > 0) {
                                mVoteAdapter.updateVoteListItemByRestAPI(voteId, true);
                            }
                        }
                    }
                    break;

                case MSG_GET_VOTE_OPTIONS_SIGNAL_FAILURE:
                    break;

                // Result of a successful vote call. The holder may be null when the vote was sent
                // by the handler because the balance ran out during a long press.
                case MSG_GET_VOTE_SUCCESS:
                    VoteMessageBody voteMessageBody = (VoteMessageBody) msg.obj;
                    VoteListInfo.VoteListItem voteItem = voteMessageBody.getVoteListItem();

                    VoteOptionViewHolder optionHolder = voteMessageBody.getOptionViewHolder();

                    if (voteItem.getIsFree() == VOTE_TYPE_PAID) {
                        try {
                            // Deducts the cost from the cached balance: for example, 100 coins
                            // with quantity 3 at price 10 leaves 70. Any exception, such as a coin
                            // string that Long.valueOf cannot parse, is printed and the handler
                            // carries on.
                            OldServiceProxy.updateUserCoins(String.valueOf(Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins()) - (voteMessageBody.getQuantity() * voteItem.getPrice())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

						/*
                         * 投票成功后给予相应的动画反馈
						 */
                        if (voteMessageBody.getQuantity() == 1) {
                            /*
                             * 前三次单票投票成功时提示“该投票不限次数”
							 */
                            int time = getDisplayToastTime();
                            // The counter is kept in shared preferences, so the extra hint lines
                            // appear only on the first three single paid votes across sessions:
                            // stored values 0, 1 and 2 show the hint, and 3 or more skip it.
                            if (time < 3) {
                                // 自定义toast布局
                                Toast toast = Toast.makeText(mContext, "投票成功！", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                // The two hint lines are appended to the toast's own view, which
                                // the code casts to LinearLayout, below the "投票成功！" text.
                                LinearLayout mToastView = (LinearLayout) toast.getView();

                                TextView textOne = new TextView(mContext);
                                textOne.setText("该投票不限次数");
                                textOne.setTextColor(mContext.getResources().getColor(R.color.lf_color_white));

                                TextView textTwo = new TextView(mContext);
                                textTwo.setText("长按可以连续投票");
                                textTwo.setTextColor(mContext.getResources().getColor(R.color.lf_color_white));

                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                mToastView.addView(textOne, lp);
                                mToastView.addView(textTwo, lp);

                                toast.show();
                                time++;
                                saveDisplayToastTime(time);
                            }
                            // 长按超出余额时的投票没有选项视图
                            if (optionHolder != null) {
                                performScaleAnim(optionHolder.optionAddCount);
                            }
                        }
                    } else if (voteItem.getIsFree() == VOTE_TYPE_FREE) {
                        // Free votes get the flip animation on the option's ViewFlipper.
                        // rotationAnimOne switches it to child 1 halfway through.
                        performClickRotationAnim(optionHolder.optionVote);
                    }
                    // Vote tallies from events are let through again once the vote call has
                    // answered.
                    isVoteIMMessageOpen = true;
                    break;

                case MSG_GET_VOTE_FAILURE:
                    isVoteIMMessageOpen = true;
                    break;

                case MSG_IM_VOTE_STATUS_TYPE_ADD:
                    mVoteAdapter.addVoteData((VoteListInfo.VoteListItem) msg.obj);
                    break;

                case MSG_IM_VOTE_STATUS_TYPE_OVER:
                    mVoteAdapter.setVoteOver((Integer) msg.obj);
                    break;

                case MSG_IM_VOTE_STATUS_TYPE_OFFLINE:
                    mVoteAdapter.offLineVoteData((Integer) msg.obj);
                    break;

                case MSG_IM_VOTE_STATUS_TYPE_DELETE:
                    mVoteAdapter.offLineVoteData((Integer) msg.obj);
                    break;

                case MSG_IM_VOTE_STATUS_TYPE_TOP:
                    mVoteAdapter.topVoteData((Integer) msg.obj, false);
                    break;

                case MSG_IM_VOTE_STATUS_TYPE_VOTE:
                    mVoteAdapter.updateVoteDataByIM((VoteMessage) msg.obj);
                    break;

                // Sent once per long-press tick with the pressed button. The button's tag, set in
                // getChildView, supplies the vote, option and holder, because the worker thread
                // only passes the view.
                case MSG_CHANGE_VOTE_COUNT:
                    View v = (View) msg.obj;
                    ChangeVoteMessageBody changeVoteMessageBody = (ChangeVoteMessageBody) v.getTag();
                    VoteListInfo.VoteListItem voteListItem = changeVoteMessageBody.getVoteListItem();
                    VoteOptionsInfo.VoteOptionsItem optionsItem = changeVoteMessageBody.getOptionsItem();
                    VoteOptionViewHolder optionViewHolder = changeVoteMessageBody.getHolder();
                    MyLog.i(TAG, "change vote count = " + voteCount);

                    // When the held count costs more than the balance, the votes the balance
                    // covered up to the previous tick (voteCount - 1) are sent at once, with no
                    // holder, and the recharge dialog opens. The open dialog then blocks further
                    // updates and the vote on release. For example, at price 10 with 35 coins,
                    // ticks show +1, +2 and +3; at voteCount 4, 40 > 35, so 3 votes are sent.
                    if ((voteCount * voteListItem.getPrice()) > Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins())) {
                        if (!isVoteRechargeDialogShow) {
                            vote(voteListItem, optionsItem, voteCount - 1, null);
                            initRechargeWindow();
                        }
                    }

                    // The first tick arrives while voteCount is still 0, so the popup and counts
                    // appear from the second tick on. The option label shows the user's stored
                    // quantity plus the held count, for example 2 + 3 gives "(+5)".
                    if (voteCount > 0) {
                        if (!votePopupWindow.isShowing()) {
                            votePopupWindow.showAsDropDown(v, Utils.DpToPx(-6), Utils.DpToPx(-100));
                        }
                        if (!isVoteRechargeDialogShow) {
                            votePopupCountView.setText("+ " + voteCount);
                            int newVoteCount = optionsItem.getQuantity() + voteCount;
                            optionViewHolder.optionAddCount.setVisibility(View.VISIBLE);
                            optionViewHolder.optionAddCount.setText("(+" + newVoteCount + ")");
                        }
                    }
                    // Vote tallies from events stay blocked for the rest of the hold. Release in
                    // the touch listener reopens them.
                    isVoteIMMessageOpen = false;
                    break;

                default:
                    break;
            }
            return true;
        }
    });

    /**
     * 获取投票列表数据
     *
     * @param roomId 房间id
     */
    public void getVoteListData(String roomId) {
        // The loader callback only builds a Message; the handler applies the result. A null or
        // empty list is reported as a failure, which shows flipper child 1.
        voteLoader.GetVoteList(roomId, new OnGetVoteListListener() {

            @Override
            public void OnGetVoteListCompletion(VoteListInfo voteListInfo) {
                if (voteListInfo.getList() != null && voteListInfo.getList().size() > 0) {
                    Message msg = new Message();
                    msg.what = MSG_GET_VOTE_LIST_SUCCESS;
                    msg.obj = voteListInfo.getList();
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(MSG_GET_VOTE_LIST_FAILURE);
                }
            }

            @Override
            public void onError(String msg) {
                mHandler.sendEmptyMessage(MSG_GET_VOTE_LIST_FAILURE);
            }
        });
    }

    /**
     * 获取投票选项数据
     *
     * @param groupPosition 当前分组的位置
     * @param v             当前分组视图
     * @param voteId        当前投票的id
     */
    public void getVoteOptionsData(final int groupPosition, final View v, final String voteId) {
        // Calls made while another option load is running are ignored. v must be a group view
        // whose tag is a VoteViewHolder. Its indicator is swapped for the progress bar, and the
        // holder travels in MessageBody so the handler can swap them back.
        if (!isLoadingData) {
            final VoteViewHolder holder = (VoteViewHolder) v.getTag();
            holder.voteIndicator.setVisibility(View.GONE);
            holder.voteProgressBar.setVisibility(View.VISIBLE);
            isLoadingData = true;

            voteLoader.GetVoteOption(voteId, new OnGetVoteOptionsListener() {
                @Override
                public void OnGetVoteOptionsCompletion(VoteOptionsInfo response) {
                    Message msg = new Message();
                    msg.what = MSG_GET_VOTE_OPTIONS_SUCCESS;
                    msg.obj = new MessageBody(groupPosition, holder, response.getList(), response.getTotalNum());
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onError(String msg) {
                    // On error, the indicator and the guard are restored here, and only the
                    // failure toast goes through the handler.
                    holder.voteIndicator.setVisibility(View.VISIBLE);
                    holder.voteProgressBar.setVisibility(View.GONE);
                    isLoadingData = false;
                    mHandler.sendEmptyMessage(MSG_GET_VOTE_OPTIONS_FAILURE);
                }
            });
        }
    }

    /**
     * 获取投票选项数据
     *
     * @param voteId 当前投票的id
     */
    public void getVoteOptionsData(final int voteId) {

        // This overload leaves the shared option list and the expansion untouched. It only reports
        // whether the user already holds votes in this vote, and it passes the vote id back in
        // arg1.
        voteLoader.GetVoteOption(String.valueOf(voteId), new OnGetVoteOptionsListener() {
            @Override
            public void OnGetVoteOptionsCompletion(VoteOptionsInfo response) {
                Message msg = new Message();
                msg.what = MSG_GET_VOTE_OPTIONS_SIGNAL_SUCCESS;
                msg.arg1 = voteId;
                msg.obj = response.getList();
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String msg) {
                mHandler.sendEmptyMessage(MSG_GET_VOTE_OPTIONS_SIGNAL_FAILURE);
            }
        });
    }

    /**
     * 投票
     *
     * @param voteListItem 投票对象
     * @param quantity     投票数量
     */
    public void vote(final VoteListInfo.VoteListItem voteListItem, final VoteOptionsInfo.VoteOptionsItem optionsItem, final int quantity, final VoteOptionViewHolder optionViewHolder) {
        MyLog.i(TAG, "----------------------vote[]>>>>quantity = " + quantity);
        // A quantity of zero or less sends nothing. For example, a hold released before the second
        // tick gives voteCount - 1 = 0. On failure, the error string rides in obj, but the handler
        // only reopens vote tallies.
        if (quantity > 0) {
            voteLoader.Vote(String.valueOf(mRoomInfo.room.id), String.valueOf(optionsItem.getId())
                    , String.valueOf(quantity), new OnGetVoteListener() {
                        @Override
                        public void OnGetVoteCompletion() {
                            Message msg = new Message();
                            msg.what = MSG_GET_VOTE_SUCCESS;
                            msg.obj = new VoteMessageBody(voteListItem, optionsItem, quantity, optionViewHolder);
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onError(String msg) {
                            Message msgBody = new Message();
                            msgBody.what = MSG_GET_VOTE_FAILURE;
                            msgBody.obj = msg;
                            mHandler.sendMessage(msgBody);
                        }
                    });
        }
    }

    /**
     * 接收投票状态消息
     *
     * @param message 投票状态消息对象
     */
    public void setVoteStatusMessage(VoteStatusMessage message) {
        // Status 2 carries a whole vote item to be added. Status 3 marks a vote id as over.
        // Statuses 4 and 9 both remove the vote id through the offline path. Any other status
        // posts nothing.
        Message msg = new Message();
        switch (message.getSt()) {
            case 0x00000002:
                msg.what = MSG_IM_VOTE_STATUS_TYPE_ADD;
                msg.obj = message.getVoteListItem();
                mHandler.sendMessage(msg);
                break;
            case 0x00000003:
                msg.what = MSG_IM_VOTE_STATUS_TYPE_OVER;
                msg.obj = message.getVi();
                mHandler.sendMessage(msg);
                break;
            case 0x00000004:
                msg.what = MSG_IM_VOTE_STATUS_TYPE_OFFLINE;
                msg.obj = message.getVi();
                mHandler.sendMessage(msg);
                break;
            case 0x00000009:
                msg.what = MSG_IM_VOTE_STATUS_TYPE_OFFLINE;
                msg.obj = message.getVi();
                mHandler.sendMessage(msg);
                break;
        }
    }

    /**
     * 设置置顶投票消息
     *
     * @param message 置顶投票消息对象
     */
    public void setVoteTopMessage(VoteTopMessage message) {
        // The handler moves the vote with this id to the top of the list and marks it as in
        // progress.
        Message msg = new Message();
        msg.what = MSG_IM_VOTE_STATUS_TYPE_TOP;
        msg.obj = (Integer) message.getVi();
        mHandler.sendMessage(msg);
    }

    /**
     * 设置投票信息
     *
     * @param message 投票消息对象
     */
    public void setVoteMessage(VoteMessage message) {
        // Tallies that arrive while the flag is closed are dropped rather than queued.
        if (isVoteIMMessageOpen) {
            Message msg = new Message();
            msg.what = MSG_IM_VOTE_STATUS_TYPE_VOTE;
            msg.obj = message;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    public void initView(View view) {
        // 1.初始化容器视图
        mContainer = (LinearLayout) view.findViewById(R.id.list_view_container);

        // 2.加载lf_view_tab_vote_container布局文件
        mView = ((LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.lf_view_tab_vote_container, null);

        // mView was inflated without a parent, so it gets explicit match-parent layout params
        // before it is added to the container.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(lp);
        mContainer.addView(mView);

        // 3.初始化特定对象
        mViewFlipper = (ViewFlipper) mView.findViewById(R.id.vote_view_container);
        mExpandableListView = (ExpandableListView) mView.findViewById(R.id.vote_list_view);
        mVoteAdapter = new VoteListAdapter(mContext);
        mExpandableListView.setAdapter(mVoteAdapter);
        // Clicking a collapsed group is consumed, because the handler expands it only after its
        // options have loaded. Clicking an expanded group returns false, so the list collapses it
        // normally.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                MyLog.i(TAG, "onGroupClick[]>>>>>>>position = " + groupPosition + ", isGroupExpanded = " + parent.isGroupExpanded(groupPosition));
                if (!parent.isGroupExpanded(groupPosition)) {
                    VoteListInfo.VoteListItem voteItem = (VoteListInfo.VoteListItem) mVoteAdapter.getGroup(groupPosition);
                    if (voteItem != null) {
                        getVoteOptionsData(groupPosition, v, String.valueOf(voteItem.getId()));
                    }
                    return true;
                }
                return false;
            }
        });
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The extend flag records which groups were open, so that changeExpandState can
                // restore them after the list is reordered.
                mVoteAdapter.getVoteListData().get(groupPosition).setExtend(true);
                mExpandableListView.setSelectedGroup(groupPosition);
            }
        });
        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // The position is bounds-checked because the list can shrink, for example through
                // an offline removal, before the collapse is reported. When no group is left open,
                // the list scrolls back to the top.
                if (groupPosition < mVoteAdapter.getVoteListData().size()) {
                    mVoteAdapter.getVoteListData().get(groupPosition).setExtend(false);
                    boolean isHasExtend = false;
                    for (int i = 0; i < mVoteAdapter.getVoteListData().size(); i++) {
                        if (mVoteAdapter.getVoteListData().get(i).isExtend()) {
                            isHasExtend = true;
                            break;
                        }
                    }
                    if (!isHasExtend) {
                        mExpandableListView.smoothScrollToPosition(0);
                    }
                }
            }
        });


        // 投票弹出框
        View votePopupView = LayoutInflater.from(mContext).inflate(R.layout.lf_vote_popup_window_layout, null);
        // One popup instance is kept and reused across holds. A drawable built from a null bitmap
        // gives it a transparent background, and its content is not focusable, so the held button
        // keeps receiving the touch stream.
        if (votePopupWindow == null)
            votePopupWindow = new PopupWindow(mContext);
        votePopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        votePopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        votePopupWindow.setContentView(votePopupView);
        votePopupWindow.setTouchable(true);
        votePopupWindow.setOutsideTouchable(false);
        // 设置透明背景
        votePopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        votePopupWindow.getContentView().setFocusableInTouchMode(false);
        votePopupWindow.getContentView().setFocusable(false);

        // Swallowing ACTION_OUTSIDE keeps outside touches from dismissing the popup. It is closed
        // by the release branch of the touch listener instead.
        votePopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        votePopupCountView = (TextView) votePopupView.findViewById(R.id.voteNumber);
    }

    /**
     * 设置房间用户信息
     *
     * @param roomInfo
     */
    public void setRoomInfo(RoomInfo roomInfo) {
        // Only the user id is taken, read from the mRoomInfo field rather than from the argument.
        // Nothing changes when that field is null.
        if (mRoomInfo != null) {
            userId = String.valueOf(mRoomInfo.user.id);
        }
    }

    /**
     * Resyncs the expanded groups after the vote list changes shape. With one vote, its options
     * are requested again and group 0 is expanded. With several votes, each group flagged extend
     * is expanded and the rest are collapsed, so mExpandedGroupId ends at the last flagged index.
     * With none, flipper child 1 is shown.
     */
    private void changeExpandState() {
        if (mExpandableListView != null) {
            List<VoteListInfo.VoteListItem> items = mVoteAdapter.getVoteListData();
            if (items != null && items.size() > 0) {
                if (items.size() == 1) {
                    expandOneVote(String.valueOf(items.get(0).getId()));
                } else if (items.size() > 1) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isExtend()) {
                            mExpandableListView.expandGroup(i);
                            mExpandedGroupId = i;
                            mExpandableListView.smoothScrollToPosition(i);
                        } else {
                            mExpandableListView.collapseGroup(i);
                        }
                    }
                }
            } else {
                mViewFlipper.setDisplayedChild(1);
            }
        }
    }

    public void expandOneVote(String voteId) {
        // A fresh group view is built, with convertView null, only so that getVoteOptionsData
        // receives a view whose tag is a VoteViewHolder.
        View view = mVoteAdapter.getGroupView(0, false, null, mExpandableListView);
        getVoteOptionsData(0, view, voteId);
    }

    /**
     * 列表容器类
     */
    public class VoteListAdapter extends BaseExpandableListAdapter {
        private List<VoteListInfo.VoteListItem> mVoteItemList = new ArrayList<VoteListInfo.VoteListItem>();
        private List<VoteOptionsInfo.VoteOptionsItem> mVoteOptionsItemData = new ArrayList<VoteOptionsInfo.VoteOptionsItem>();
        private Context mContext;
        private int totalCount;

        public VoteListAdapter(Context context) {
            this.mContext = context;
        }

        public void setVoteListData(List<VoteListInfo.VoteListItem> voteItemList) {
            // Keeps a reference to the caller's list rather than a copy, and redraws.
            this.mVoteItemList = voteItemList;
            notifyDataSetChanged();
        }

        public List<VoteListInfo.VoteListItem> getVoteListData() {
            // Returns null for an empty list as well as for a null one, so callers test for null
            // only.
            return (mVoteItemList != null && mVoteItemList.size() > 0) ? mVoteItemList : null;
        }

        /**
         * If the id is already listed, the vote is moved to the top and marked in progress instead
         * of being added again. Otherwise the new vote is put first, for example [5, 3] plus 8
         * gives [8, 5, 3], and its options are queried once to learn whether the user already
         * voted in it.
         */
        public void addVoteData(VoteListInfo.VoteListItem voteListItem) {
            List<VoteListInfo.VoteListItem> newVoteItemList = new ArrayList<VoteListInfo.VoteListItem>();
            VoteListInfo.VoteListItem item;
            if (mVoteItemList != null && mVoteItemList.size() > 0) {
                for (int i = 0; i < mVoteItemList.size(); i++) {
                    item = mVoteItemList.get(i);
                    if (item.getId() == voteListItem.getId()) {
                        topVoteData(item.getId(), true);
                        return;
                    }
                }
            }

            // New free votes start with their counts hidden, while paid votes start with them
            // shown.
            if (voteListItem.getIsFree() == VOTE_TYPE_FREE) {
                voteListItem.setShow(false);
            } else {
                voteListItem.setShow(true);
            }

            newVoteItemList.add(voteListItem);
            getVoteOptionsData(voteListItem.getId());

            if (mVoteItemList != null && mVoteItemList.size() > 0) {
                for (int i = 0; i < mVoteItemList.size(); i++) {
                    item = mVoteItemList.get(i);
                    newVoteItemList.add(item);
                }
            }
            mVoteItemList = newVoteItemList;

            // The flipper switches back to the list in case an empty list had shown child 1 before
            // this vote arrived.
            VoteChildFragment.this.mViewFlipper.setDisplayedChild(0);
            notifyDataSetChanged();
            changeExpandState();
        }

        /**
         * Moves the vote to the end of the list and marks it over, keeping the order of the
         * others. For example, [4, 7, 9] with 7 over gives [4, 9, 7].
         */
        public void setVoteOver(int voteId) {
            List<VoteListInfo.VoteListItem> newVoteItemList = new ArrayList<VoteListInfo.VoteListItem>();
            VoteListInfo.VoteListItem item;
            for (int i = 0; i < mVoteItemList.size(); i++) {
                item = mVoteItemList.get(i);
                if (item.getId() != voteId) {
                    newVoteItemList.add(item);
                }
            }

            for (int i = 0; i < mVoteItemList.size(); i++) {
                item = mVoteItemList.get(i);
                if (item.getId() == voteId) {
                    newVoteItemList.add(item);
                    item.setStatus(VOTE_STATUS_OVER);
                }
            }
            mVoteItemList = newVoteItemList;
            notifyDataSetChanged();
            changeExpandState();
        }

        /**
         * Removes the entry with the given id, then resyncs the expansion. If the list becomes
         * empty, changeExpandState shows flipper child 1.
         */
        public void offLineVoteData(int voteId) {
            if (mVoteItemList != null && mVoteItemList.size() > 0) {
                for (int i = 0; i < mVoteItemList.size(); i++) {
                    if (mVoteItemList.get(i).getId() == voteId) {
                        mVoteItemList.remove(i);
                    }
                }
            }
            notifyDataSetChanged();
            changeExpandState();
        }

        /**
         * Moves the vote to the front and marks it in progress, keeping the order of the others.
         * For example, [4, 7, 9] with 9 topped gives [9, 4, 7]. An id that is not listed leaves
         * the order as it was.
         */
        public void topVoteData(int voteId, boolean isReuse) {

            if (mVoteItemList != null && mVoteItemList.size() > 0) {
                List<VoteListInfo.VoteListItem> newVoteItemList = new ArrayList<VoteListInfo.VoteListItem>();
                VoteListInfo.VoteListItem item;

                for (int i = 0; i < mVoteItemList.size(); i++) {
                    item = mVoteItemList.get(i);
                    if (item.getId() == voteId) {
                        item.setStatus(VOTE_STATUS_PROGRESSING);
                        newVoteItemList.add(item);
                    }
                }

                for (int i = 0; i < mVoteItemList.size(); i++) {
                    item = mVoteItemList.get(i);
                    if (item.getId() != voteId) {
                        newVoteItemList.add(item);
                    }
                }
                mVoteItemList = newVoteItemList;
            }

            notifyDataSetChanged();
            changeExpandState();
        }

        public void setVoteOptionsListData(List<VoteOptionsInfo.VoteOptionsItem> voteOptionsItemList, int totalCount) {
            // The previous option list is emptied before the field switches to the new one.
            mVoteOptionsItemData.clear();
            mVoteOptionsItemData = voteOptionsItemList;
            this.totalCount = totalCount;
            notifyDataSetChanged();
        }

        public List<VoteOptionsInfo.VoteOptionsItem> getVoteOptionsListData() {
            return mVoteOptionsItemData;
        }

        /**
         * Applies a live tally to the matching vote. If the sender is this user, the vote is
         * marked voted and shown, and the user's amount is added to that option's quantity. The
         * per-option counts and percentages are copied only when both option lists have the same
         * size, and then only to positions whose ids match. For example, an entry (oi 11, q 5, pc
         * 40) at the same index as option 11 sets num 5 and percent "40".
         */
        public void updateVoteDataByIM(VoteMessage voteMessage) {
            if (mVoteItemList != null && mVoteItemList.size() > 0) {
                for (int i = 0; i < mVoteItemList.size(); i++) {
                    if (voteMessage.getVi() == mVoteItemList.get(i).getId()) {
                        if (voteMessage.getU() == Integer.valueOf(userId)) {
                            mVoteItemList.get(i).setShow(true);
                            mVoteItemList.get(i).setVoted(true);
                        }

                        totalCount = voteMessage.getQ();
                        if (mVoteOptionsItemData != null && mVoteOptionsItemData.size() > 0 && voteMessage.getVoteOptionsList().size() == mVoteOptionsItemData.size()) {
                            for (int j = 0; j < mVoteOptionsItemData.size(); j++) {
                                if (voteMessage.getU() == Integer.valueOf(userId)) {
                                    if (mVoteOptionsItemData.get(j).getId() == voteMessage.getPi()) {
                                        mVoteOptionsItemData.get(j).setQuantity(mVoteOptionsItemData.get(j).getQuantity() + voteMessage.getOq());
                                    }
                                }

                                if (mVoteOptionsItemData.get(j).getId() == voteMessage.getVoteOptionsList().get(j).getOi()) {
                                    mVoteOptionsItemData.get(j).setNum(voteMessage.getVoteOptionsList().get(j).getQ());
                                    mVoteOptionsItemData.get(j).setPercent(String.valueOf(voteMessage.getVoteOptionsList().get(j).getPc()));
                                }
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        }

        /**
         * Sets voted and shown to the same value for every entry with this id.
         */
        public void updateVoteListItemByRestAPI(int voteId, boolean isVoted) {
            if (mVoteItemList != null && mVoteItemList.size() > 0) {
                for (int i = 0; i < mVoteItemList.size(); i++) {
                    if (mVoteItemList.get(i).getId() == voteId) {
                        mVoteItemList.get(i).setVoted(isVoted);
                        mVoteItemList.get(i).setShow(isVoted);
                        notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public int getGroupCount() {
            return mVoteItemList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns the same count for every group, because children come from the shared list.
            // The list view draws children only for expanded groups.
            return mVoteOptionsItemData.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mVoteItemList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // groupPosition is ignored, because there is only one option list.
            return mVoteOptionsItemData.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions, which change whenever votes are reordered, so hasStableIds
            // reports false.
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
            VoteViewHolder holder;
            if (convertView == null) {
                // The holder is stored as the view's tag so recycled views skip the lookups.
                // getVoteOptionsData also reads this tag.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lf_vote_list_group_layout, null);
                holder = new VoteViewHolder();
                holder.voteIndex = (TextView) convertView.findViewById(R.id.vote_title_index);
                holder.voteType = (ImageView) convertView.findViewById(R.id.vote_type_image);
                holder.voteTitle = (TextView) convertView.findViewById(R.id.vote_title_label);
                holder.voteIndicator = (ImageView) convertView.findViewById(R.id.vote_title_indicator);
                holder.voteProgressBar = (ProgressBar) convertView.findViewById(R.id.vote_progressbar);
                holder.dottedLine = (ImageView) convertView.findViewById(R.id.vote_dotted_divider);
                convertView.setTag(holder);
            } else {
                holder = (VoteViewHolder) convertView.getTag();
            }

            VoteListInfo.VoteListItem voteItem = mVoteItemList.get(groupPosition);
            // Group numbers are shown counting from 1.
            holder.voteIndex.setText(String.valueOf(groupPosition + 1));

            // 设置indicator指示箭头
            if (isExpanded) {
                holder.voteIndicator.setImageResource(R.drawable.lf_vote_group_expanded);
                holder.dottedLine.setVisibility(View.VISIBLE);
            } else {
                holder.voteIndicator.setImageResource(R.drawable.lf_vote_group_collapsed);
                holder.dottedLine.setVisibility(View.INVISIBLE);
            }

            // 设置投票类型
            if (voteItem.getIsFree() == VOTE_TYPE_FREE) {
                holder.voteType.setBackgroundResource(R.drawable.lf_vote_type_free_background);
            } else {
                holder.voteType.setBackgroundResource(R.drawable.lf_vote_type_paid_background);
            }
            if (voteItem.isVoted() && voteItem.getIsFree() == VOTE_TYPE_FREE) {
                holder.voteType.setBackgroundResource(R.drawable.lf_vote_type_voted_background);
            }

            if (voteItem.getStatus() == VOTE_STATUS_OVER) {
                holder.voteType.setBackgroundResource(R.drawable.lf_vote_type_over_background);
                holder.voteTitle.setTextColor(mContext.getResources().getColor(R.color.lf_color_8c8c8c));
            } else {
                holder.voteTitle.setTextColor(mContext.getResources().getColor(R.color.lf_color_414141));
            }

            // 设置投票标题
            holder.voteTitle.setText(voteItem.getTitle());
            return convertView;
        }

        /**
         * Adapter-wide fields. mVoteButton is overwritten for each child view that is built. t is
         * the latest long-press thread, which the release branch joins.
         */
        private Button mVoteButton;
        private Button mVotedButton;
        private Thread t;

        @Override
        public View getChildView(int groupPosition, int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
            final VoteOptionViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lf_vote_list_item_layout, null);
                holder = new VoteOptionViewHolder();
                holder.optionDividerLine = (ImageView) convertView.findViewById(R.id.vote_option_divider);
                holder.optionThumb = (ImageView) convertView.findViewById(R.id.vote_option_thumb);
                holder.optionIndex = (TextView) convertView.findViewById(R.id.vote_option_index_label);
                holder.optionName = (TextView) convertView.findViewById(R.id.vote_option_name_label);
                holder.optionNumberLayout = (LinearLayout) convertView.findViewById(R.id.vote_option_number_layout);
                holder.optionProgressNumber = (ImageView) convertView.findViewById(R.id.vote_option_number_progress_line);
                holder.optionCount = (TextView) convertView.findViewById(R.id.vote_option_count);
                holder.optionAddCount = (TextView) convertView.findViewById(R.id.vote_option_add_count);
                holder.optionVote = (ViewFlipper) convertView.findViewById(R.id.vote_option_vf);
                holder.optionCost = (TextView) convertView.findViewById(R.id.vote_option_cost_text);
                convertView.setTag(holder);
            } else {
                holder = (VoteOptionViewHolder) convertView.getTag();
            }

            if (isLastChild) {
                holder.optionDividerLine.setVisibility(View.GONE);
            } else {
                holder.optionDividerLine.setVisibility(View.VISIBLE);
            }

            final VoteListInfo.VoteListItem voteItem = mVoteItemList.get(groupPosition);
            // A price above zero is shown as "<price>星币", and anything else as "免费". INVISIBLE
            // rather than GONE keeps the count area's space when counts are hidden.
            if (voteItem.getPrice() > 0) {
                holder.optionCost.setText(voteItem.getPrice() + "星币");
            } else {
                holder.optionCost.setText("免费");
            }
            if (voteItem.isShow()) {
                holder.optionNumberLayout.setVisibility(View.VISIBLE);
            } else {
                holder.optionNumberLayout.setVisibility(View.INVISIBLE);
            }

            final VoteOptionsInfo.VoteOptionsItem optionsItem = mVoteOptionsItemData.get(childPosition);

            // 设置选项图片
            if (!Utils.isNull(optionsItem.getUrl())) {
                ImageLoader.getInstance().displayImage(optionsItem.getUrl(), holder.optionThumb, new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(false).build());
            } else {
                holder.optionThumb.setImageResource(R.drawable.lf_vote_placeholder);
            }

            // 设置选项索引
            holder.optionIndex.setText(String.valueOf((char) (childPosition + 65)));

            // 设置选项名称
            holder.optionName.setText(optionsItem.getDescription());

            // 设置选项进度
            ViewWrapper wrapper = new ViewWrapper(holder.optionProgressNumber);
            // The percent string is parsed as an int and used directly as the bar's layout width
            // in pixels, animated over 1000 ms. For example, "40" gives a 40-pixel bar. A percent
            // that is not an integer makes Integer.valueOf throw.
            ObjectAnimator.ofInt(wrapper, "width", Integer.valueOf(optionsItem.getPercent())).setDuration(1000).start();

            // 设置选项投票数量
            holder.optionCount.setText(String.valueOf(optionsItem.getNum()));

            // For a free vote that the user has voted in, the option holding the user's votes
            // shows flipper child 1 and the others show child 3; before voting, every option shows
            // child 0. A paid vote always shows child 0, and its "(+quantity)" label is offset by
            // the percent value in pixels.
            if (voteItem.getIsFree() == VOTE_TYPE_FREE) {
                holder.optionAddCount.setVisibility(View.INVISIBLE);
                if (voteItem.isVoted()) {
                    if (optionsItem.getQuantity() > 0) {
                        holder.optionVote.setDisplayedChild(1);
                        holder.optionName.setTextColor(mContext.getResources().getColor(R.color.lf_color_f9ab51));
                        holder.optionCost.setTextColor(mContext.getResources().getColor(R.color.lf_color_f9ab51));
                    } else {
                        holder.optionVote.setDisplayedChild(3);
                        holder.optionName.setTextColor(mContext.getResources().getColor(R.color.lf_color_414141));
                        holder.optionCost.setTextColor(mContext.getResources().getColor(R.color.lf_color_8c8c8c));
                    }
                } else {
                    holder.optionVote.setDisplayedChild(0);
                    holder.optionName.setTextColor(mContext.getResources().getColor(R.color.lf_color_414141));
                    holder.optionCost.setTextColor(mContext.getResources().getColor(R.color.lf_color_0ba9b1));
                }
            } else {
                if (optionsItem.getQuantity() > 0) {
                    holder.optionAddCount.setVisibility(View.VISIBLE);
                    // 设置投票数量浮动层位置
                    LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) holder.optionAddCount.getLayoutParams();
                    lp3.leftMargin = Integer.valueOf(optionsItem.getPercent());
                    holder.optionAddCount.setLayoutParams(lp3);

                    holder.optionAddCount.setText("(+" + optionsItem.getQuantity() + ")");
                    holder.optionName.setTextColor(mContext.getResources().getColor(R.color.lf_color_f9ab51));
                    holder.optionCost.setTextColor(mContext.getResources().getColor(R.color.lf_color_0ba9b1));
                } else {
                    holder.optionAddCount.setVisibility(View.INVISIBLE);
                    holder.optionName.setTextColor(mContext.getResources().getColor(R.color.lf_color_414141));
                    holder.optionCost.setTextColor(mContext.getResources().getColor(R.color.lf_color_0ba9b1));
                }
                holder.optionVote.setDisplayedChild(0);
            }

            // An over vote overrides the children chosen above: child 1 stays on the user's own
            // option of a free vote, and every other option shows child 2.
            if (voteItem.getStatus() == VOTE_STATUS_OVER) {
                holder.optionName.setTextColor(mContext.getResources().getColor(R.color.lf_color_8c8c8c));
                holder.optionCost.setTextColor(mContext.getResources().getColor(R.color.lf_color_8c8c8c));
                if (optionsItem.getQuantity() > 0 && voteItem.getIsFree() == VOTE_TYPE_FREE) {
                    holder.optionVote.setDisplayedChild(1);
                    holder.optionCost.setTextColor(mContext.getResources().getColor(R.color.lf_color_f9ab51));
                } else {
                    holder.optionVote.setDisplayedChild(2);
                }
            }

            // The vote button is the flipper's first child. Its tag carries everything the handler
            // needs when a long-press tick arrives with only the view.
            mVoteButton = (Button) holder.optionVote.getChildAt(0);
            mVoteButton.setTag(new ChangeVoteMessageBody(holder, optionsItem, voteItem, totalCount));

            final VoteOptionViewHolder holder1 = holder;
			/*
			 * ViewFlipper的子view节点添加触摸事件
			 */
            mVoteButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // On press, a logged-in user on a paid vote starts the hold timer and a
                        // new LongClickThread. Free votes do nothing on press and vote on release.
                        // Users who are not logged in are sent to login, and the room link is
                        // stored so the room can be reopened afterwards.
                        case MotionEvent.ACTION_DOWN:
                            if (LiveBaseApplication.getInstance().isLoginUser()) {
                                if (voteItem.getIsFree() == VOTE_TYPE_PAID) {
                                    voteTouchStartTime = SystemClock.elapsedRealtime();
                                    isVoteDown = true;
                                    t = new Thread(new LongClickThread(v));
                                    if (!t.isAlive()) {
                                        t.start();
                                    }
                                }
                            } else {
                                Intent intent = new Intent("android.intent.action.garbeto.loginregister");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                LiveBaseApplication.sNeedOpenRoom = "lf://room/" + mRoomInfo.room.id;
                                LiveBaseApplication.sNeedOpenRoomtype = 1;
                                LFBaseWidget.getApplicationContext().startActivity(intent);
                            }

                            break;

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_OUTSIDE:
                            // Release first stops the loop, then wakes the thread from its timed
                            // wait on the same monitor, then joins it. After that, voteCount and
                            // isLongClickEnable hold their final values before they are read. The
                            // main thread is blocked only until the thread's current iteration
                            // ends.
                            if (LiveBaseApplication.getInstance().isLoginUser()) {
                                isVoteDown = false;
                                isVoteIMMessageOpen = true;
                                synchronized (LongClickThread.class) {
                                    LongClickThread.class.notifyAll();
                                }
                                if (t != null) {
                                    try {
                                        t.join();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                votePopupWindow.dismiss();
                                // After a hold, voteCount - 1 votes are sent, which matches the
                                // last count shown. The thread increments once more after its
                                // final wait; for example, "+2" on screen leaves voteCount at 3. A
                                // tap sends one vote, but a paid tap with fewer coins than the
                                // price opens the recharge dialog instead.
                                if (isLongClickEnable) {
                                    if (!isVoteRechargeDialogShow && voteCount > 0) {
                                        vote(voteItem, optionsItem, voteCount - 1, holder1);
                                    }
                                } else {
                                    if (voteItem.getIsFree() == VOTE_TYPE_FREE) {
                                        vote(voteItem, optionsItem, 1, holder1);
                                    } else {
                                        long userCoins = Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins());
                                        if (userCoins < voteItem.getPrice()) {
                                            initRechargeWindow();
                                        } else {
                                            vote(voteItem, optionsItem, 1, holder1);
                                        }
                                    }
                                }
                                // Both counters are reset so that the next press starts clean. The
                                // listener returns false, so the button still gets its own touch
                                // handling.
                                voteCount = 0;
                                isLongClickEnable = false;
                            }
                            break;

                        default:
                            break;
                    }
                    return false;
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * View cache for a group row, stored as the row's tag.
     */
    public class VoteViewHolder {
        private TextView voteIndex;
        private ImageView voteType;
        private TextView voteTitle;
        private ImageView voteIndicator;
        private ProgressBar voteProgressBar;
        private ImageView dottedLine;
    }

    /**
     * View cache for an option row, stored as the row's tag. optionVote is the flipper whose
     * children show the voting states.
     */
    public class VoteOptionViewHolder {
        private ImageView optionDividerLine;
        private ImageView optionThumb;
        private TextView optionIndex;
        private TextView optionName;
        private LinearLayout optionNumberLayout;
        private ImageView optionProgressNumber;
        private TextView optionCount;
        private TextView optionAddCount;
        private ViewFlipper optionVote;
        private TextView optionCost;
    }

    /**
     * Carries an option load result, the group position and the group's holder from the loader
     * callback to the handler.
     */
    public class MessageBody {
        private int groupPosition;
        private VoteViewHolder holder;
        private List<VoteOptionsInfo.VoteOptionsItem> optionsItemListData;
        private int totalCount;

        public MessageBody(int groupPosition, VoteViewHolder holder, List<VoteOptionsInfo.VoteOptionsItem> optionsItemListData, int totalCount) {
            this.groupPosition = groupPosition;
            this.holder = holder;
            this.optionsItemListData = optionsItemListData;
            this.totalCount = totalCount;
        }

        public int getGroupPosition() {
            return groupPosition;
        }

        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public VoteViewHolder getHolder() {
            return holder;
        }

        public void setHolder(VoteViewHolder holder) {
            this.holder = holder;
        }

        public List<VoteOptionsInfo.VoteOptionsItem> getOptionsItemListData() {
            return optionsItemListData;
        }

        public void setOptionsItemListData() {
            this.optionsItemListData = optionsItemListData;
        }

        private int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }

    /**
     * Attached as the vote button's tag, so the long-press handler can find the vote, the option
     * and the row holder from the view alone.
     */
    public class ChangeVoteMessageBody {
        private VoteOptionViewHolder holder;
        private VoteOptionsInfo.VoteOptionsItem optionsItem;
        private VoteListInfo.VoteListItem voteListItem;

        private int totalCount;

        public ChangeVoteMessageBody(VoteOptionViewHolder holder, VoteOptionsInfo.VoteOptionsItem optionsItem, VoteListInfo.VoteListItem voteListItem, int totalCount) {
            this.holder = holder;
            this.optionsItem = optionsItem;
            this.voteListItem = voteListItem;
            this.totalCount = totalCount;
        }

        public VoteOptionViewHolder getHolder() {
            return holder;
        }

        public void setHolder(VoteOptionViewHolder holder) {
            this.holder = holder;
        }

        public VoteOptionsInfo.VoteOptionsItem getOptionsItem() {
            return optionsItem;
        }

        public VoteListInfo.VoteListItem getVoteListItem() {
            return voteListItem;
        }

        private int getTotalCount() {
            return totalCount;
        }
    }

    /**
     * Carries a successful vote to the handler. The holder is null for the vote sent when the
     * balance runs out during a hold.
     */
    public class VoteMessageBody {
        private VoteListInfo.VoteListItem voteListItem;
        private VoteOptionsInfo.VoteOptionsItem optionsItem;
        private int quantity;
        private VoteOptionViewHolder optionViewHolder;

        public VoteMessageBody(VoteListInfo.VoteListItem voteListItem, VoteOptionsInfo.VoteOptionsItem optionsItem, int quantity, VoteOptionViewHolder optionViewHolder) {
            this.voteListItem = voteListItem;
            this.optionsItem = optionsItem;
            this.quantity = quantity;
            this.optionViewHolder = optionViewHolder;
        }

        public VoteListInfo.VoteListItem getVoteListItem() {
            return voteListItem;
        }

        public VoteOptionsInfo.VoteOptionsItem getOptionsItem() {
            return optionsItem;
        }

        public int getQuantity() {
            return quantity;
        }

        public VoteOptionViewHolder getOptionViewHolder() {
            return optionViewHolder;
        }
    }

    /**
     * Runs while a paid vote button is held. Until 500 ms have passed, the loop polls without
     * sleeping. After that, each pass posts a tick, waits, and increments voteCount. Waits last
     * 1000 ms while voteCount is 0–2, 500 ms for 3–6, 200 ms for 7–9 and 100 ms from 10 on, so a
     * long hold speeds up. Release cuts the current wait short through notifyAll.
     */
    private class LongClickThread implements Runnable {
        private View view;

        private LongClickThread(View v) {
            this.view = v;
        }

        @Override
        public void run() {
            voteCount = 0;
            while (isVoteDown) {
                if ((SystemClock.elapsedRealtime() - voteTouchStartTime) > 500) {
                    isLongClickEnable = true;
                    longClickEvent(view);
                    synchronized (LongClickThread.class) {
                        try {
                            if (!isVoteDown) {
                                // Released before this wait: its notifyAll has passed, and the
                                // touch listener is joining this thread, so no wait starts.
                            } else if (voteCount < 3) {
                                LongClickThread.class.wait(1000);
                            } else if (voteCount >= 3 && voteCount <= 6) {
                                LongClickThread.class.wait(500);
                            } else if (voteCount > 6 && voteCount <= 9) {
                                LongClickThread.class.wait(200);
                            } else {
                                LongClickThread.class.wait(100);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    voteCount++;
                }
            }
            // A release before 500 ms marks the press as a tap. clickEvent has an empty body, so
            // the single vote for a tap is sent by the touch listener.
            if ((SystemClock.elapsedRealtime() - voteTouchStartTime) < 500) {
                isLongClickEnable = false;
                clickEvent();
            }
        }
    }

    /**
     * Called from the worker thread. It only posts the view to the handler, so all view work
     * happens on the handler's thread.
     */
    private void longClickEvent(View v) {
        Message message = new Message();
        message.what = MSG_CHANGE_VOTE_COUNT;
        message.obj = v;
        mHandler.sendMessage(message);
    }

    private void clickEvent() {
    }

    /**
     * 投票之后旋转动画
     *
     * @param view
     */
    private void performClickRotationAnim(View view) {
        rotationAnimOne(view);
    }

    /**
     * First half of the flip: it rotates the view to 90° around Y while shrinking it to 0.6 over
     * 400 ms, with clicks disabled. At the end it shows flipper child 1 and starts the second
     * half. The view must be a ViewFlipper because of that cast.
     */
    private void rotationAnimOne(final View view) {
        AnimatorSet anims = new AnimatorSet();
        anims.playTogether(ObjectAnimator.ofFloat(view, "rotationY", 0, 90),
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.6f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.6f));
        anims.setInterpolator(new AccelerateInterpolator());
        anims.setDuration(400);
        anims.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                view.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ((ViewFlipper) view).setDisplayedChild(1);
                rotationAnimTwo(view);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
        anims.start();
    }

    /**
     * Second half of the flip: it turns from -90° back to 0° while growing to full size over 400
     * ms. The view is left not clickable when it ends.
     */
    private void rotationAnimTwo(final View view) {
        AnimatorSet anims = new AnimatorSet();
        anims.playTogether(ObjectAnimator.ofFloat(view, "rotationY", -90, 0),
                ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1f));
        anims.setInterpolator(new AccelerateInterpolator());
        anims.setDuration(400);
        anims.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setClickable(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        anims.start();
    }

    /**
     * 投票之后缩放动画
     *
     * @param view
     */
    private void performScaleAnim(View view) {
        scaleAnimOne(view);
    }

    /**
     * Grows the view to 1.2× over 400 ms, then starts scaleAnimTwo to shrink it back, giving an
     * 800 ms pulse.
     */
    private void scaleAnimOne(final View view) {
        AnimatorSet anims = new AnimatorSet();
        anims.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f));
        anims.setInterpolator(new AccelerateInterpolator());
        anims.setDuration(400);
        anims.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scaleAnimTwo(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        anims.start();
    }

    /**
     * Returns the view from 1.2× to its normal size over 400 ms, ending the pulse.
     */
    private void scaleAnimTwo(final View view) {
        AnimatorSet anims = new AnimatorSet();
        anims.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f));
        anims.setInterpolator(new AccelerateInterpolator());
        anims.setDuration(400);
        anims.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        anims.start();
    }

    /**
     * Exposes a "width" property that ObjectAnimator can drive through getWidth/setWidth. It
     * writes the layout-param width and requests a layout so each new value takes effect.
     */
    private static class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public int getWidth() {
            return mTarget.getLayoutParams().width;
        }

        public void setWidth(int width) {
            mTarget.getLayoutParams().width = width;
            mTarget.requestLayout();
        }
    }

    /**
     * Builds the recharge dialog with a Holo light dialog theme on Honeycomb and later, and a
     * light no-title theme before that. The flag is raised only after show() and is cleared by
     * either button and by dismissal. Dismissal also blanks the popup count.
     */
    private void initRechargeWindow() {
        AlertDialog.Builder builder = null;
        ContextThemeWrapper themedContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            themedContext = new ContextThemeWrapper(
                    mContext,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            themedContext = new ContextThemeWrapper(
                    mContext,
                    android.R.style.Theme_Light_NoTitleBar);
        }
        builder = new AlertDialog.Builder(themedContext);

        LayoutInflater inflater = LayoutInflater.from(mContext);

        final View mView = inflater.inflate(R.layout.vote_recharge_layout, null);

        AlertDialog alertDialog = builder.setView(mView).setPositiveButton("去充值", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                isVoteRechargeDialogShow = false;
                // The positive button sends users who are not logged in to login, keeping the room
                // link, and sends logged-in users to recharge.
                if (!LiveBaseApplication.getInstance().isLoginUser()) {
                    Intent intent = new Intent("android.intent.action.garbeto.loginregister");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LiveBaseApplication.sNeedOpenRoom = "lf://room/" + mRoomInfo.room.id;
                    LiveBaseApplication.sNeedOpenRoomtype = 1;
                    LFBaseWidget.getApplicationContext().startActivity(intent);
                } else {
                    mContext.startActivity(new Intent("android.intent.action.garbeto.dorecharge"));
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                isVoteRechargeDialogShow = false;
            }
        }).create();

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                isVoteRechargeDialogShow = false;
                votePopupCountView.setText("");
            }
        });
        alertDialog.show();
        isVoteRechargeDialogShow = true;
    }

    private void saveDisplayToastTime(int displayTime) {
        // Stores the hint counter under key "time" in the private "displayTime" preferences.
        // commit writes it synchronously.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("displayTime", mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("time", displayTime);
        editor.commit();
    }

    private int getDisplayToastTime() {
        // A missing key reads as 0, and negative stored values are clamped to 0.
        SharedPreferences sharePreferences = mContext.getSharedPreferences("displayTime", mContext.MODE_PRIVATE);
        int playTimes = sharePreferences.getInt("time", 0);
        if (playTimes <= 0) {
            playTimes = 0;
        }
        return playTimes;
    }

    /**
     * EventBus calls onEventMainThread on the main thread. The raw arguments are parsed into a
     * status message, which then goes through setVoteStatusMessage.
     */
    public void onEventMainThread(ImDownEvents.VoteStatusEvent event) {
        MyLog.i(TAG, "VoteStatusEvent" + event.responseArgs);
        VoteStatusMessage voteStatusMessage = new VoteStatusMessage(event.responseArgs);
        setVoteStatusMessage(voteStatusMessage);
    }

    /**
     * Parses a top event and routes the vote id to the handler through setVoteTopMessage.
     */
    public void onEventMainThread(ImDownEvents.VoteTopEvent event) {
        MyLog.i(TAG, "VoteTopEvent " + event.responseArgs);
        VoteTopMessage voteTopMessage = new VoteTopMessage(event.responseArgs);
        setVoteTopMessage(voteTopMessage);
    }

    /**
     * Parses a live vote tally. setVoteMessage forwards it only while isVoteIMMessageOpen is true.
     */
    public void onEventMainThread(ImDownEvents.VoteEvent event) {
        MyLog.i(TAG, "VoteEvent" + event.responseArgs);
        VoteMessage voteMessage = new VoteMessage(event.responseArgs);
        setVoteMessage(voteMessage);
    }
}
