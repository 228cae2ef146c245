/*
 * A centered dialog shows recommended users in a grid and lets the user pick some of them to
 * accost. show() records an exposure event. onCreate builds the window and wires the close and
 * confirm buttons. When confirm is pressed with at least one user selected, AccostManager asks for
 * confirmation on the hosting Activity and this dialog closes. If the user then confirms,
 * sendAccost turns the selection into ytid strings, records a tracking event and sends the accost
 * request, reporting the outcome by toast. scanForActivity finds that hosting Activity by
 * unwrapping the dialog's context.
 */
package com.youku.laifeng.makingfriends.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageSocialPop;
import com.youku.laifeng.baselib.ut.params.SocialParamsBuilder;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.makingfriends.R;
import com.youku.laifeng.makingfriends.adapter.RecUserAdapter;
import com.youku.laifeng.makingfriends.model.RecTabUserListData;
import com.youku.laifeng.makingfriends.model.RecUserBean;
import com.youku.laifeng.ugcbase.accost.callback.AccostCallback;
import com.youku.laifeng.ugcbase.accost.callback.AccostConfirmCallback;
import com.youku.laifeng.ugcbase.accost.AccostManager;

import java.util.HashMap;
import java.util.List;

/**
 * 推荐弹窗
 */
public class MFRecDialog extends Dialog {
    /**
     * Hook checked at the top of each method, including the static scanForActivity. When
     * AndroidInstantRuntime reports support for a method's key, the call goes to the hook with the
     * receiver and arguments, and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private ImageView closeView;
    private TextView confirmBtn;
    private GridView gridView;
    private RecUserAdapter adapter;
    /**
     * Set once by the constructor and may be null. If it is null, initView attaches no adapter and
     * the confirm button does nothing.
     */
    private RecTabUserListData recData;
    private TextView mTitleTv;

    public MFRecDialog(@NonNull Context context, RecTabUserListData itemList) {
        // Views are not looked up here. That happens in onCreate, which Dialog runs when the
        // dialog is first shown.
        super(context, R.style.ActorDialogStyle);
        recData = itemList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30464")) {
            ipChange.ipc$dispatch("30464", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_mf_dialog_rec);
        // Taps outside the window do not dismiss it, so the user leaves through the close icon or
        // the confirm flow.
        setCanceledOnTouchOutside(false);
        // Only the gravity is changed, to center. Width and height stay as the theme and layout
        // give them.
        setDialogWindow(this);
        initView();
    }

    private void setDialogWindow(Dialog dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30471")) {
            ipChange.ipc$dispatch("30471", new Object[]{this, dialog});
            return;
        }
        Window window = dialog.getWindow();
        // If getWindow returns null, placement is left unchanged.
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30492")) {
            ipChange.ipc$dispatch("30492", new Object[]{this});
            return;
        }
        confirmBtn = (TextView) findViewById(R.id.btn);
        gridView = (GridView) findViewById(R.id.gv);
        closeView = (ImageView) findViewById(R.id.closeIv);
        mTitleTv = (TextView) findViewById(R.id.titleTv);
        // With no data the grid stays empty and adapter stays null.
        if (recData != null) {
            adapter = new RecUserAdapter(getContext(), recData.itemList);
            gridView.setAdapter(adapter);
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30326")) {
                    ipChange.ipc$dispatch("30326", new Object[]{this, v});
                    return;
                }
                dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30285")) {
                    ipChange.ipc$dispatch("30285", new Object[]{this, v});
                    return;
                }
                // A null adapter means there was no data, so the click is ignored. The selection
                // comes from the adapter's own tracking of checked items.
                if (adapter != null) {
                    final List<RecUserBean> selectedUsers = adapter.getSelectedUsers();
                    if (selectedUsers.isEmpty()) {
                        ToastUtil.showCenterToast(getContext(), "请至少勾选1个");
                    } else {
                        // The confirmation is shown on the Activity found behind this dialog's
                        // context. This dialog dismisses itself straight after, so sendAccost
                        // later runs after the recommendation dialog has closed, and it relies
                        // only on its context.
                        AccostManager.getInstance().showAccostConfirm(scanForActivity(getContext()), new AccostConfirmCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onClick() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "30421")) {
                                    ipChange.ipc$dispatch("30421", new Object[]{this});
                                    return;
                                }
                                // This uses the list captured when confirm was pressed, not the
                                // adapter's state at the moment of confirmation.
                                sendAccost(selectedUsers);
                            }
                        });
                        dismiss();
                    }
                }
            }
        });
    }

    private void sendAccost(List<RecUserBean> lists) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30510")) {
            ipChange.ipc$dispatch("30510", new Object[]{this, lists});
            return;
        }
        // Each selected user's ytid becomes a string target, and guestId joins them, each followed
        // by an underscore. For example, ytids 11 and 22 give accordances {"11","22"} and guestId
        // "11_22_". An empty list would give an empty array and an empty guestId, but the confirm
        // handler only calls this with at least one user.
        final String[] accordances = new String[lists.size()];
        String guestId = "";
        for (int i = 0; i < lists.size(); i++) {
            accordances[i] = lists.get(i).getYtid() + "";
            guestId += (accordances[i] + "_");
        }
        // The confirm-accost event (code 2101) carries the joined guestId. It is sent before the
        // request, so it is recorded whether or not the accost succeeds.
        UTEntity entity = UTPageSocialPop.getInstance().getSocialPopConfirmAccostEntity(2101, new SocialParamsBuilder().setGuestId(guestId).build());
        ServiceLocator.getService(IUTService.class).send(entity);
        // The outcome is reported only through these callbacks. Success shows one centered toast.
        // Any error shows a fixed network-failure toast, and msg is ignored.
        AccostManager.getInstance().accost(scanForActivity(getContext()), accordances, new AccostCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30387")) {
                    ipChange.ipc$dispatch("30387", new Object[]{this});
                    return;
                }
                ToastUtil.showCenterToast(getContext(), "搭讪信息已发出，请静候佳音！");
            }

            @Override
            public void onError(String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30393")) {
                    ipChange.ipc$dispatch("30393", new Object[]{this, msg});
                    return;
                }
                ToastUtil.showCenterToast(getContext(), "当前网络异常，请刷新或稍后重试");
            }
        });
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30544")) {
            ipChange.ipc$dispatch("30544", new Object[]{this});
            return;
        }
        // The exposure event (code 2201, with an empty parameter map) is sent after super.show on
        // every call to show, not only the first.
        super.show();
        UTEntity entity = UTPageSocialPop.getInstance().getSocialPopShowEntity(2201, new HashMap<>());
        ServiceLocator.getService(IUTService.class).send(entity);
    }

    /**
     * Recursively follows ContextWrapper base contexts until an Activity is found; for example, a
     * ContextThemeWrapper around an Activity returns that Activity. It returns null for null
     * input, or when the chain ends at a context that is neither an Activity nor a ContextWrapper.
     */
    public static Activity scanForActivity(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30561")) {
            // The static variant has no receiver, so only the context is forwarded, and the hook's
            // result is cast and returned as the Activity.
            return (Activity) ipChange.ipc$dispatch("30561", new Object[]{context});
        }
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
