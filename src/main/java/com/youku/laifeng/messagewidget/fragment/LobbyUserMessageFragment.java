/*
 * Shows a list of message categories (UserMessageCategoryBean rows) and turns taps, long presses
 * and title-bar actions into EventBus events instead of calling services directly. afterCreate
 * posts GetUserMessageCategoryEvent, and the answer arrives as RetUserMessageCategoryEvent, which
 * refills the adapter, clears mIsLoadingData and picks the empty or list view. Mark-read, delete
 * and clear-all actions post their own events and open a WaitingProgressDialog. That dialog is
 * closed when the next category result or a MessageErrorEvent comes back. Later resumes re-request
 * the list, and setUserVisibleHint forwards page visibility changes to onResume and onPause.
 */
package com.youku.laifeng.messagewidget.fragment;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.base.fragment.BaseListStateViewFragment;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.messagewidget.ILobbyUserMessageFragment;
import com.youku.laifeng.im.ui.GarbetoPersonalActivity;
import com.youku.laifeng.messagesupport.chat.activity.UnAttentionConversationListActivity;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.crazytogether.event.UserCenterMsgDelDynamicEvent;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;
import com.youku.laifeng.messagewidget.R;
import com.youku.laifeng.messagewidget.activity.DynamicMessageListActivity;
import com.youku.laifeng.messagewidget.activity.UserMessageCenterContentActivity2;
import com.youku.laifeng.messagewidget.activity.UserMessageCenterContentFansActivity;
import com.youku.crazytogether.lobby.components.message.adapter.UserMessageCategoryAdapter;

import de.greenrobot.event.EventBus;

public class LobbyUserMessageFragment extends BaseListStateViewFragment {
    private ListView mListView;
    private UserMessageCategoryAdapter mAdapter;
    private final static String TAG = "LobbyUserMessageFragment";
    /**
     * Stays false until the first onResume, so that first resume does not post a reload; every
     * later resume does.
     */
    private boolean mHasInit = false;
    /**
     * True from afterCreate until the first category result arrives; while true, taps and long
     * presses on rows are ignored.
     */
    private boolean mIsLoadingData;
    /**
     * The long-press options dialog, kept so a second long press is refused while it is showing
     * and so setRead and del can dismiss it.
     */
    private AlertDialog mDialogRoot;
    /**
     * The title-bar "ignore unread" action; it stays null until initTitleBar runs, which is why
     * the result handler null-checks it.
     */
    private TextView ignoreUnreadView = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void afterCreate(View rootView, Bundle savedInstanceState) {
        super.afterCreate(rootView, savedInstanceState);
        // Starts in the loading state; only the category result handler moves the screen to the
        // empty or list view.
        showLoadingView();
        mIsLoadingData = true;
        // Pull-to-refresh is turned off, so new data comes only from the events posted here and in
        // onResume.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setBackgroundColor(Color.WHITE);
        mListView = mPullToRefreshListView.getRefreshableView();
        // Both flags are false, so Universal Image Loader keeps loading images during scroll and
        // fling instead of pausing.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnItemLongClickListener(mOnItemLongClickListener);
        mListView.setLayoutTransition(new LayoutTransition());
        mAdapter = new UserMessageCategoryAdapter(getActivity(), mListView);
        mListView.setAdapter(mAdapter);
        // Asks for the category list; the reply is handled by
        // onEventMainThread(RetUserMessageCategoryEvent).
        EventBus.getDefault().post(new UserCenterEvents.GetUserMessageCategoryEvent());
    }

    @Override
    protected void configEmptyView(View emptyView, boolean isRequestFailed) {
        super.configEmptyView(emptyView, isRequestFailed);
        TextView textViewTitle = (TextView) emptyView.findViewById(R.id.textLoadEmpty);
        TextView textViewSummary = (TextView) emptyView.findViewById(R.id.textLoadEmptySummary);
        Button retryButton = (Button) emptyView.findViewById(R.id.buttonLoadEmpty);
        // Hides the summary line and turns the retry button into a shortcut to live content
        // through the inherited goLookLive.
        UIUtil.setGone(true, textViewSummary);
        textViewTitle.setText(R.string.lf_text_no_message_title);
        retryButton.setText(R.string.lf_text_go_look_live);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goLookLive(getActivity());
            }
        });
    }

    public static LobbyUserMessageFragment newInstance(int position) {
        LobbyUserMessageFragment f = new LobbyUserMessageFragment();
        Bundle args = new Bundle();
        // Stores the page index in the fragment arguments under "position".
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initTitleBar(View rootView) {
        View view = rootView.findViewById(R.id.if_lobby_common_action_bar);
        view.setVisibility(View.VISIBLE);
        TextView titleText = (TextView) rootView.findViewById(R.id.textTitle);
        titleText.setText(R.string.lf_text_message_action_bar);
        // The view starts clickable here; the category result later enables or disables it and
        // greys its text.
        ignoreUnreadView = (TextView) rootView.findViewById(R.id.ignoreTextView);
        ignoreUnreadView.setVisibility(View.VISIBLE);
        ignoreUnreadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllUnreadCount();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lf_mw_fragment_base_listview;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        // Chooses a destination by the row's type code; any exception, such as a failed cast of
        // the adapter item, is caught and printed so the tap does nothing.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mIsLoadingData) {
                return;
            }
            try {
                UserMessageCategoryBean obj = (UserMessageCategoryBean) mAdapter.getItem(position);
                // Rows of types 6, 9 and the default branch are marked read in the adapter before
                // launching; types 11 and 12 are not.
                if (obj.getType() == 6) {
                    //如果是动态，直接跳入通知动态列表
                    mAdapter.setHadRead(position);
                    EventBus.getDefault().post(new UserCenterMsgDelDynamicEvent());
                    DynamicMessageListActivity.launch(getActivity(), 1);
                } else if (obj.getType() == 12) {
                	// The clear-unread event is posted only when the row has unread messages,
                	// passing targetUserId and the count cast to int.
                	if (obj.count > 0) {
                		EventBus.getDefault().post(new IM_Events.IM_Message_Clear_Unread_ByTargetId(2, obj.targetUserId, (int) obj.count));
                	}
                    // Opens GarbetoPersonalActivity with the row's target id, title and face URL,
                    // and with the follow flag always true.
                    Intent intent = new Intent(getActivity(), GarbetoPersonalActivity.class);
                    intent.putExtra("target_user_id", obj.getTargetUserId());
                    intent.putExtra("target_user_name", obj.getTitle());
                    intent.putExtra("target_user_face_url", obj.getFaceUrl());
                    intent.putExtra("target_user_is_follow", true);
                    getContext().startActivity(intent);
                } else if (obj.getType() == 11) {
                    Intent intent = new Intent(getActivity(), UnAttentionConversationListActivity.class);
                    getActivity().startActivity(intent);
                } else if (obj.getType() == 9) {
                    mAdapter.setHadRead(position);
                    UserMessageCenterContentFansActivity.launch(getActivity(), obj);
                } else {
                    mAdapter.setHadRead(position);
                    UserMessageCenterContentActivity2.launch(getActivity(), obj);
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    };

    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        // Returns true on every path so the long press is consumed and no item click follows it.
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Refuses to open a second options dialog while one is showing, or while the list is
            // still loading.
            if (mIsLoadingData || (mDialogRoot != null && mDialogRoot.isShowing())) {
                return true;
            }
            try {
                final UserMessageCategoryBean obj = (UserMessageCategoryBean) mAdapter.getItem(position);
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.lf_user_msg_operate_layout, null);
                mDialogRoot = new AlertDialog.Builder(getActivity()).create();
                mDialogRoot.getWindow().setGravity(Gravity.CENTER);
                mDialogRoot.setCanceledOnTouchOutside(true);
                mDialogRoot.setCancelable(true);
                // show() comes before setContentView because AlertDialog installs its own layout
                // when it is first shown, which would replace content set earlier.
                mDialogRoot.show();
                WindowManager wm = getActivity().getWindowManager();
                Display d = wm.getDefaultDisplay();
                WindowManager.LayoutParams params = mDialogRoot.getWindow().getAttributes();
                // The width is the display width minus DpToPx(72); for example, if DpToPx(72)
                // returns 216 on a 1080-pixel display, the dialog is 864 pixels wide.
                params.width = d.getWidth() - Utils.DpToPx(18 * 4);
                mDialogRoot.getWindow().setAttributes(params);
                mDialogRoot.setContentView(contentView);
                final TextView textViewRead = (TextView) contentView.findViewById(R.id.id_tv_set_read);
                //聊天类消息不显示标为已读
                if (obj.getType() == 12 || obj.getType() == 11) {
                    textViewRead.setVisibility(View.GONE);
                } else {
                    // For the remaining types, mark-as-read is shown only when count is above
                    // zero; a row with count 0 or below shows only delete.
                    if (obj.count <= 0) {
                        textViewRead.setVisibility(View.GONE);
                    } else {
                        textViewRead.setVisibility(View.VISIBLE);
                    }
                }
                textViewRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setRead(obj, position);
                    }
                });
                contentView.findViewById(R.id.id_tv_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        del(obj, position);
                    }
                });
            } catch (Exception err) {
                err.printStackTrace();
            }
            return true;
        }
    };

    private void clearAllUnreadCount() {
        // A single event asks for every category to be marked read; the list refresh that follows
        // the reply resets the button state.
        EventBus.getDefault().post(new UserCenterEvents.UserMsgCenterOperateAllReadedEvent());
        MyLog.i(TAG, "clearAllUnreadCount[]>>>>>post event>>>UserCenterEvents.UserMsgCenterOperateAllReadedEvent()");
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UserCenterEvents.RetUserMessageCategoryEvent event) {
        MyLog.i(TAG, "onEventMainThread[]>>>>RetUserMessageCategoryEvent>>>>");
        WaitingProgressDialog.close();
        mAdapter.addAllAndClear(event.list);
        MyLog.i(TAG, "onEventMainThread[]>>>>RetUserMessageCategoryEvent>>>> list size = " + event.list.size());
        mIsLoadingData = false;
        if (event.list.size() == 0) {
            showEmptyView(false);
            if(ignoreUnreadView != null) {
                ignoreUnreadView.setClickable(false);
                ignoreUnreadView.setTextColor(getResources().getColor(R.color.lf_CTB05));
            }
        } else {
            showListContentView();
            // Sums the unread counts of all rows. For counts 3, 0 and 2 the total is 5, which
            // enables the button; all zeros leave it disabled and grey.
            long totalCount = 0;
            for (UserMessageCategoryBean bean : event.list) {
                totalCount += bean.count;
            }
            if (totalCount > 0) {
                if(ignoreUnreadView != null) {
                    ignoreUnreadView.setClickable(true);
                    ignoreUnreadView.setTextColor(getResources().getColor(R.color.lf_CTB02));
                }
            } else {
                if(ignoreUnreadView != null) {
                    ignoreUnreadView.setClickable(false);
                    ignoreUnreadView.setTextColor(getResources().getColor(R.color.lf_CTB05));
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MessageEvents.MessageErrorEvent errEvent) {
        WaitingProgressDialog.close();
        // Error code -1 shows a server-data toast and 2 is silent; every other code shows a
        // generic "try again later" toast.
        switch (errEvent.errcode) {
            case -1:
                ToastUtil.showToast(getActivity(), "服务器数据异常");
                break;
            case 2:
                break;
            default:
                ToastUtil.showToast(getActivity(), "操作失败,请稍候重试");
                break;
        }
    }

    private void setRead(UserMessageCategoryBean obj, int position) {
        // When offline, the error is shown and the options dialog stays open, so the user can
        // retry.
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            ErrorContants.showerror(getActivity(), "网络连接失败，请稍后重试");
            return;
        }
        if (mDialogRoot != null) {
            mDialogRoot.dismiss();
        }
        WaitingProgressDialog.show(getActivity(), "标为已读中...", true, true);
        // Marks read only the tapped row's type, by posting its type code.
        EventBus.getDefault().post(new UserCenterEvents.UserMsgCenterOperateReadedEvent(obj.getType()));
    }

    private void del(UserMessageCategoryBean obj, int position) {
        // Closes the options dialog before opening the confirmation, so only one dialog is on
        // screen.
        if (mDialogRoot != null) {
            mDialogRoot.dismiss();
        }
        showDelDialog(obj, position);
    }
    
    private void deleteConversationItem(String targetId, int unreadCount) {
    	// Posts the conversation delete with the given unread count and the constant 2.
    	EventBus.getDefault().post(new IM_Events.IM_Message_DELETE_CONVERSATION(targetId, unreadCount, 2));
    }
    
    private void deleteAllUnAttentionConversationItems() {
    	EventBus.getDefault().post(new IM_Events.IM_Message_DELETE_ALL_UN_ATTENTION_CONVERSATIONS());
    }

    private void showDelDialog(final UserMessageCategoryBean obj, int position) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        WindowManager wm = getActivity().getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Uses the same width rule as the options dialog: display width minus DpToPx(72).
        params.width = d.getWidth() - Utils.DpToPx(18 * 4);
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(R.layout.lf_channel_managment_dialog_layout);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView dialog_msg = (TextView) dialog.findViewById(R.id.dialog_message);
        dialog_title.setText("删除");
        dialog_msg.setText("删除此类通知后，该类通知下的历史记录也会同步删除，不可恢复哦！");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        final Button btn_ok = (Button) dialog.findViewById(R.id.btn_confirm);
        btn_ok.setText("确认");
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap keeps the confirmation open, and nothing is posted.
                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    ErrorContants.showerror(getActivity(), "网络连接失败，请稍后重试");
                    return;
                }
                dialog.dismiss();
                WaitingProgressDialog.show(getActivity(), "删除中...", true, true);
                // Type 12 deletes a single conversation by targetUserId, type 11 deletes every
                // conversation under that row, and every other type posts DeleteNotifyEvent for
                // its type.
                if (obj.getType() == 12) {
                	deleteConversationItem(obj.targetUserId, (int) obj.count);
                } else if (obj.getType() == 11) {
                	deleteAllUnAttentionConversationItems();
                } else {
                    EventBus.getDefault().post(new UserCenterEvents.DeleteNotifyEvent(true, obj.getType()));
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void configWhenListContentViewShow(PullToRefreshListView mPullToRefreshListView) {
    }

    /**
     * 判断fragment是否start的标示。
     */
    private boolean hasStarted = false;

    @Override
    public void onResume() {
        super.onResume();
        MyLog.d(TAG, "utFragment onPause");
        // Reports the page view and notifies the ILobbyUserMessageFragment service on each call,
        // including calls made from setUserVisibleHint.
        UTManager.NOTIFICATION.pv_onResume(getActivity());
        LaifengService.getService(ILobbyUserMessageFragment.class).onResume(getActivity());
        // The first call only sets mHasInit, because afterCreate has already posted the initial
        // request; each later call asks for a reload.
        if (mHasInit) {
            EventBus.getDefault().post(new UserCenterEvents.ReGetUserMessageCategoryEvent());
            MyLog.i(TAG, "onResume[]>>>>>post...ReGetUserMessageCategoryEvent[]");
        }
        mHasInit = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MyLog.d(TAG, "utFragment onPause");
        UTManager.NOTIFICATION.pv_onPause(getActivity());
        LaifengService.getService(ILobbyUserMessageFragment.class).onPause(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint always calls onResume. A hidden hint calls onPause only if a visible hint
        // came first, and hasStarted resets so onPause runs at most once per visible period.
        if (isVisibleToUser) {
            hasStarted = true;
            MyLog.v(TAG, "utFragment isVisibleToUser onResume");
            onResume();
        } else if (hasStarted) {
            hasStarted = false;
            MyLog.v(TAG, "utFragment isVisibleToUser onPause");
            onPause();
        }
    }
}
