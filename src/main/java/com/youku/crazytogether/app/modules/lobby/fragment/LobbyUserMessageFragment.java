/*
 * Shows the user's message categories in a list that exchanges data with the rest of the app only
 * through EventBus. initViews registers for events, configures the list and posts a refresh
 * request. The messages come back in a MessagesLoadedEvent, which fills the adapter and picks the
 * empty or filled state. Deleting a category goes through a confirmation dialog and a network
 * check, then posts a DeleteCategoryEvent whose outcome arrives as a MessageOperationEvent. Either
 * reply event closes the waiting dialog.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.fragment.BaseListStateViewFragment;
import com.youku.crazytogether.app.components.db.message.model.UserMessageCategoryBean;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.common.MessageOperationEvent;
import com.youku.crazytogether.app.events.usermessage.DeleteCategoryEvent;
import com.youku.crazytogether.app.events.usermessage.MessagesLoadedEvent;
import com.youku.crazytogether.app.events.usermessage.RefreshMessagesEvent;
import com.youku.crazytogether.app.modules.user.adapter.UserMessageAdapter2;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.network.NetworkUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

public class LobbyUserMessageFragment extends BaseListStateViewFragment {
    UserMessageAdapter2 adapter;
    /**
     * Set to true when the refresh is posted and to false when the messages arrive.
     */
    boolean isLoading;
    android.app.AlertDialog dialog;
    public static LobbyUserMessageFragment newInstance(int position) {
        LobbyUserMessageFragment fragment = new LobbyUserMessageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    private ListView listView2;
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickHandler(this);

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        showList();
        // Registering before the refresh is posted below means the fragment is already subscribed
        // when the reply comes; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        isLoading = true;

        // Pull to refresh is turned off; the list is filled only through the events.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView2 = listView.getRefreshableView();
        // Image loading pauses while the list is scrolled by touch, but not during a fling.
        listView2.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        listView2.setOnItemClickListener(itemClickListener);
        listView2.setOnItemLongClickListener(itemLongClickListener);
        listView2.setLayoutTransition(new LayoutTransition());
        adapter = new UserMessageAdapter2(getActivity(), listView2);
        listView2 .setAdapter(adapter);
        EventBus.getDefault().post(new RefreshMessagesEvent());
    }

    @Override
    protected void onInitView(View view) {
        ButterKnife.findById(view, R.id.if_lobby_common_action_bar).setVisibility(View.VISIBLE);
        TextView textTitle = (TextView) ButterKnife.findById(view, R.id.textTitle);
        textTitle.setText(R.string.text_message_action_bar);
    }

    /**
     * Named onEventMainThread so that EventBus delivers it on the main thread. An empty list shows
     * the no-content state; otherwise onRefreshDone ends the refresh.
     */
    public void onEventMainThread(MessagesLoadedEvent event) {
        WaitingProgressDialog.close();
        adapter.setData(event.messages);
        isLoading = false;
        if (event.messages.size() == 0) {
            showNoContent(false);
        } else {
            onRefreshDone();
        }
    }

    /**
     * Closes the waiting dialog first, then shows a toast chosen by the result code: -1, 2 and any
     * other value each have their own branch.
     */
    public void onEventMainThread(MessageOperationEvent event) {
        WaitingProgressDialog.close();

        switch (event.resultCode) {
            case -1:
                ViewUtils.showToast("");
                break;
            case 2:
                ViewUtils.showToast("");
                break;
            default:
                ViewUtils.showToast("");
                break;
        }
    }

    @Override
    protected void configureListView(PullToRefreshListView view) {
    }

    /**
     * With no network, shows a message and returns before touching any dialog or posting anything.
     * Otherwise it shows a waiting dialog and posts the deletion of the bean's type.
     */
    private void deleteCategory(UserMessageCategoryBean bean, int clickRow) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            com.youku.crazytogether.app.constants.AppNotifier.showMessage(getActivity(), "");
            return;
        }
        if (dialog != null) dialog.dismiss();

        WaitingProgressDialog.show(getActivity(), "", true, true);
        EventBus.getDefault().post(new DeleteCategoryEvent(bean.getType()));
    }

    final void confirmDelete(final UserMessageCategoryBean bean, final int clickRow) {
        // Dismisses any dialog held in the field before building a new one.
        if (dialog != null) dialog.dismiss();

        showDeleteDialog(bean, clickRow);
    }
    private void showDeleteDialog(final UserMessageCategoryBean bean, final int clickRow) {
        final AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity()).create();
        // show() comes before the window and content are set, because AlertDialog installs its own
        // content when first shown, which would replace an earlier setContentView. The width is
        // the display width minus dp2px(72): if that returns 216 on a 1080-pixel display, the
        // dialog is 864 pixels wide.
        dialog.show();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = display.getWidth() - DensityUtils.dp2px(72.0F);
        dialog.getWindow().setAttributes(p);
        dialog.setContentView(R.layout.channel_managment_dialog_layout);

        TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView tv_message = (TextView) dialog.findViewById(R.id.dialog_message);

        tv_title.setText("");
        tv_message.setText("删除此类通知后，该类通知下的历史记录也会同步删除，不可恢复哦！");

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Button btnConfirm = (Button) dialog.findViewById(R.id.btn_confirm);
        btnConfirm.setText("");
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);


        // The confirm and cancel handlers each get this fragment and this dialog; the confirm
        // handler also gets the bean to delete.
        btnConfirm.setOnClickListener(new DeleteConfirmClickHandler(this, dialog, bean));

        btnCancel.setOnClickListener(new DeleteCancelClickHandler(this, dialog));
    }

    @Override
    protected void onEmptyStateChanged(View emptyLayout, boolean empty) {
        super.onEmptyStateChanged(emptyLayout, empty);

        TextView textLoadEmpty = ButterKnife.findById(emptyLayout, R.id.textLoadEmpty);
        TextView textLoadEmptySummary = ButterKnife.findById(emptyLayout, R.id.textLoadEmptySummary);
        Button buttonLoadEmpty = ButterKnife.findById(emptyLayout, R.id.buttonLoadEmpty);
        ImageView imageViewEmpty = ButterKnife.findById(emptyLayout, R.id.imageViewEmpty);

        ViewUtils.setBoldText(true, new TextView[]{});
        textLoadEmpty.setText(R.string.text_no_message_title);
        imageViewEmpty.setBackgroundResource(R.drawable.bg_no_content);
        buttonLoadEmpty.setText(R.string.text_go_look_live);
        buttonLoadEmpty.setOnClickListener(new EmptyButtonClickHandler(this));
    }

    @Override
    public void onDestroyView() {
        // Unregisters here to pair with the registration in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        Logger.debug("LobbyUserMessageFragment", "onDestroyView");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same page name so that the analytics can pair them.
        MobclickAgent.onPageStart("home_tab_first_tab_message_view");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("home_tab_first_tab_message_view");
    }
}
