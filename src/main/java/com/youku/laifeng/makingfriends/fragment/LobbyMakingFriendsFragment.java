/*
 * Hosts the friends square as a nested child fragment and, when its view is created, starts a
 * chain of network checks that may open a task page or a pop-up dialog. If FeatureSwitch is off,
 * it shows a static error layout and makes no requests. Otherwise a remote config value picks a
 * Flutter or native child, and the task request either posts an in-app protocol event or falls
 * back to the recommended-user request. A non-empty user list goes through mWeakHandler to show an
 * MFRecDialog. Visibility hints drive onResume and onPause, which forward to whichever child
 * getChildFragment finds in mFragmentManager.
 */
package com.youku.laifeng.makingfriends.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageSocial;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.flutter.arch.FlutterPageLifecycle;
import com.youku.laifeng.flutter.arch.page.FriendFlutterFragment;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.makingfriends.R;
import com.youku.laifeng.makingfriends.request.RecTabUserRequest;
import com.youku.laifeng.makingfriends.request.TaskRequest;
import com.youku.laifeng.makingfriends.dialog.MFRecDialog;
import com.youku.laifeng.makingfriends.model.RecTabUserListData;
import com.youku.laifeng.makingfriends.model.TaskModel;
import com.youku.laifeng.ugcbase.utils.FeatureSwitch;
import com.youku.laifeng.ugcbase.utils.UrlConfig;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetResponse;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LobbyMakingFriendsFragment extends MFBaseFragment {
    /**
     * When AndroidInstantRuntime.support reports a method's id for the IpChange held here, that
     * method passes its arguments to ipc$dispatch and returns its result instead of running its
     * own body. Each anonymous class below keeps its own such field.
     */
    private static transient IpChange $ipChange;
    private FragmentManager mFragmentManager;
    /**
     * Receives the recommended-user list from the network callback as a message, so the dialog is
     * built in handleMessage rather than inside the callback.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        private static transient IpChange $ipChange;

        public boolean handleMessage(Message message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30300")) {
                return ((Boolean) ipChange.ipc$dispatch("30300", new Object[]{this, message})).booleanValue();
            }
            // Only what 0 is used, and it always carries a RecTabUserListData. A null context
            // means the fragment is no longer attached, so there is nothing to show the dialog on.
            if (message.what == 0 && LobbyMakingFriendsFragment.this.getContext() != null) {
                new MFRecDialog(LobbyMakingFriendsFragment.this.getContext(), (RecTabUserListData) message.obj).show();
            }
            // Returning false leaves the message unconsumed, so the Handler's own handleMessage
            // may also see it.
            return false;
        }
    });
    private boolean hasStarted = false;

    /**
     * The position is stored in the arguments Bundle, which the framework keeps when it recreates
     * the fragment, unlike a constructor argument.
     */
    public static LobbyMakingFriendsFragment newInstance(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30406")) {
            return (LobbyMakingFriendsFragment) ipChange.ipc$dispatch("30406", new Object[]{Integer.valueOf(position)});
        }
        LobbyMakingFriendsFragment lobbyMakingFriendsFragment = new LobbyMakingFriendsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        lobbyMakingFriendsFragment.setArguments(bundle);
        return lobbyMakingFriendsFragment;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30430")) {
            return (View) ipChange.ipc$dispatch("30430", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        // Passing false for attachToRoot returns the inflated layout unattached, so the fragment
        // machinery can add it to the container itself.
        return layoutInflater.inflate(R.layout.lf_mf_fragment_container, viewGroup, false);
    }

    public void onViewCreated(View view, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30479")) {
            ipChange.ipc$dispatch("30479", new Object[]{this, view, bundle});
            return;
        }
        // super runs first so MFBaseFragment records the root view and fires its visibility hooks
        // before the child fragment and requests start.
        super.onViewCreated(view, bundle);
        // With the switch off, mFragmentManager stays null, so getChildFragment returns null and
        // the lifecycle forwarding in onResume and onPause does nothing.
        if (FeatureSwitch.isFeatureEnabled()) {
            replaceChildFragment(view);
            requestTaskData();
            return;
        }
        showErrorLayout(view);
    }

    private void replaceChildFragment(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30498")) {
            ipChange.ipc$dispatch("30498", new Object[]{this, view});
            return;
        }
        // The default is "1", so the Flutter child is used unless the config returns a different
        // value, for example "0", which picks the native one.
        Fragment fragment = "1".equals(OrangeConfig.getInstance().getConfig("laifeg_flutter", "switch_friend_square", "1")) ? FriendFlutterFragment.newInstance() : FriendsNativeFragment.newInstance();
        // The child manager nests the child inside this fragment, and the stored reference is what
        // getChildFragment later reads.
        this.mFragmentManager = getChildFragmentManager();
        FragmentTransaction beginTransaction = this.mFragmentManager.beginTransaction();
        beginTransaction.replace(R.id.container, fragment);
        // commit only schedules the transaction, so the child may not yet be listed in
        // getFragments when onResume runs right after this.
        beginTransaction.commit();
    }

    private void showErrorLayout(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30609")) {
            ipChange.ipc$dispatch("30609", new Object[]{this, view});
            return;
        }
        // Shows the error layout (0 is View.VISIBLE) and hides its retry button (8 is View.GONE).
        view.findViewById(R.id.errorLayout).setVisibility(0);
        ((TextView) view.findViewById(R.id.errorTv)).setText("功能正在开发中，敬请期待");
        view.findViewById(R.id.errorBtn).setVisibility(8);
    }

    private void requestTaskData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30627")) {
            ipChange.ipc$dispatch("30627", new Object[]{this});
            return;
        }
        LogUtil.i("LobbyMakingFriendsFragment", "requestTaskData");
        // The task request runs first, and the recommended-user request only follows when there is
        // no task to show, so one pass opens at most one of the task page and the dialog.
        new TaskRequest().send(new INetCallback() {
            private static transient IpChange $ipChange;

            public void onFinish(INetResponse iNetResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30353")) {
                    ipChange.ipc$dispatch("30353", new Object[]{this, iNetResponse});
                    return;
                }
                TaskModel taskModel = TaskRequest.parseResponse(iNetResponse);
                // A missing model or a record id of 0 both mean there is no task, and the flow
                // falls through to the recommended-user request.
                if (taskModel == null || taskModel.userMissionRecordId == 0) {
                    LobbyMakingFriendsFragment.this.requestRecPopUserData();
                    return;
                }
                // For a record id of 42, the result is the task page URL followed by
                // "?recordId=42".
                StringBuilder sb = new StringBuilder();
                sb.append(UrlConfig.getTaskPageUrl());
                sb.append("?recordId=");
                sb.append(taskModel.userMissionRecordId);
                String url = sb.toString();
                // The same URL goes under both "url" and "h5", alongside flags for a hidden title
                // and a transparent background. 16 is only the map's starting capacity.
                Map hashMap = new HashMap(16);
                hashMap.put("url", url);
                hashMap.put("h5", url);
                hashMap.put("isHideTitle", "true");
                hashMap.put("isTransparentBackground", String.valueOf(true));
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(LobbyMakingFriendsFragment.this.getContext(), "lf://weex", hashMap));
            }
        }, new INetError() {
            private static transient IpChange $ipChange;

            public void onError(String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30258")) {
                    ipChange.ipc$dispatch("30258", new Object[]{this, str});
                    return;
                }
                LogUtil.i("LobbyMakingFriendsFragment", "mINetError: " + str);
                // A failed task request is treated like "no task", so the user can still get the
                // recommended-user dialog.
                LobbyMakingFriendsFragment.this.requestRecPopUserData();
            }
        });
    }

    private void requestRecPopUserData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30639")) {
            ipChange.ipc$dispatch("30639", new Object[]{this});
            return;
        }
        LogUtil.i("LobbyMakingFriendsFragment", "requestRecPopUserData");
        // Without a connection the request is not sent, and no dialog appears in this pass.
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            new RecTabUserRequest().send(new INetCallback() {
                private static transient IpChange $ipChange;

                public void onFinish(INetResponse iNetResponse) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30754")) {
                        ipChange.ipc$dispatch("30754", new Object[]{this, iNetResponse});
                        return;
                    }
                    RecTabUserListData data = RecTabUserRequest.parseResponse(iNetResponse);
                    // A null result, a null list or an empty list all end here without a message,
                    // so an empty dialog is never shown.
                    if (data != null && data.itemList != null && !data.itemList.isEmpty()) {
                        Message obtain = Message.obtain();
                        obtain.what = 0;
                        obtain.obj = data;
                        // The message carries what 0 and the parsed data, which match the check in
                        // the handler callback.
                        LobbyMakingFriendsFragment.this.mWeakHandler.sendMessage(obtain);
                    }
                }
            });
        }
    }

    public void setMenuVisibility(boolean menuVisible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30642")) {
            ipChange.ipc$dispatch("30642", new Object[]{this, Boolean.valueOf(menuVisible)});
            return;
        }
        super.setMenuVisibility(menuVisible);
        // getView is null before onCreateView and after the view is destroyed. Otherwise the root
        // is hidden with GONE when the menu is not visible.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? 0 : 8);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30651")) {
            ipChange.ipc$dispatch("30651", new Object[]{this, Boolean.valueOf(isVisibleToUser)});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // hasStarted pairs each forced onPause with an earlier visible hint, so a first hint of
        // false does not pause a fragment that was never resumed here.
        if (isVisibleToUser) {
            this.hasStarted = true;
            LogUtil.v("LobbyMakingFriendsFragment", "utFragment isVisibleToUser onResume");
            // onResume is called directly so the child's page lifecycle and page tracking follow
            // the visibility hint as well as the host's own lifecycle.
            onResume();
        } else if (this.hasStarted) {
            this.hasStarted = false;
            LogUtil.v("LobbyMakingFriendsFragment", "utFragment isVisibleToUser onPause");
            onPause();
        }
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30660")) {
            ipChange.ipc$dispatch("30660", new Object[]{this});
            return;
        }
        super.onResume();
        // This may be null when the feature is off or the transaction has not yet run, and then
        // neither branch applies.
        Fragment childFragment = getChildFragment();
        if (childFragment instanceof FlutterPageLifecycle) {
            ((FlutterPageLifecycle) childFragment).onPageResume();
        }
        // Only the native child is reported as a page appearance to the UT service, under
        // UTPageSocial.
        if (childFragment instanceof FriendsNativeFragment) {
            ServiceLocator.getService(IUTService.class).pageAppear(getActivity(), UTPageSocial.getInstance());
        }
    }

    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30664")) {
            ipChange.ipc$dispatch("30664", new Object[]{this});
            return;
        }
        super.onPause();
        Fragment childFragment = getChildFragment();
        if (childFragment instanceof FlutterPageLifecycle) {
            ((FlutterPageLifecycle) childFragment).onPagePause();
        }
        if (childFragment instanceof FriendsNativeFragment) {
            // This mirrors the pageAppear call in onResume for the native child.
            ServiceLocator.getService(IUTService.class).pageDisAppear(getActivity());
        }
    }

    private Fragment getChildFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30698")) {
            return (Fragment) ipChange.ipc$dispatch("30698", new Object[]{this});
        }
        FragmentManager fragmentManager = this.mFragmentManager;
        // Null covers an unset manager (feature off) as well as a manager with no fragments added
        // yet.
        if (fragmentManager == null || fragmentManager.getFragments() == null || this.mFragmentManager.getFragments().isEmpty()) {
            return null;
        }
        // Only one child is ever added, through replace on R.id.container, so the first entry is
        // taken as that child.
        return (Fragment) this.mFragmentManager.getFragments().get(0);
    }
}
