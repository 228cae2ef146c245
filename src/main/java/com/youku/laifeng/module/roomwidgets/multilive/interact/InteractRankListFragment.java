/*
 * Shows a ranking web page for a room in a full-height dialog that slides in from the right. The
 * URL is built by putting the room id, parsed from the fragment's tag, into the rankListIM
 * pattern. The page loads in onActivityCreated, after onCreateView has found the web view. The
 * fragment listens on EventBus only while its view exists. It dismisses on a broadcast whose body
 * "st" is not 1, and reloads the page after a multi-broadcast login.
 */
package com.youku.laifeng.module.roomwidgets.multilive.interact;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.youku.laifeng.baselib.commonwidget.ptr.LfPtrWebView;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class InteractRankListFragment extends DialogFragment {

    private LfPtrWebView rankWebView;
    private View mRootLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.lf_multi_right_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view can be created more than once for the same instance. The isRegistered check
        // stops a second register, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setDialogWindow();
        View rootView = inflater.inflate(R.layout.lf_fragment_interact_ranklist, container, false);
        initView(rootView);
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setData();
    }

    /**
     * 设置弹窗大小 和位置
     */
    private void setDialogWindow() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.RIGHT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(R.style.lf_rightEnterAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = UIUtil.getScreenHeight(getContext());
        window.setAttributes(lp);
    }

    private void initView(View rootView) {
        rankWebView = (LfPtrWebView)rootView.findViewById(R.id.lf_rw_ptrwebview_interactRankList);
        rankWebView.setBackgroundColor(getResources().getColor(R.color.lf_color_80000000));
        rankWebView.markPageFinished();
        rankWebView.getWebView().setActivity(getActivity());

        mRootLayout = rootView.findViewById(R.id.lf_rw_layout_interactRankList);
        // A tap on the root layout closes the dialog.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InteractRankListFragment.this.dismiss();
            }
        });
    }

    /**
     * The tag passed when showing this dialog must be the room id as text. For example, a tag of
     * "123" gives roomId 123, which is formatted into the rankListIM pattern.
     */
    private void setData() {
        long roomId = NumberUtil.parse2Long(getTag());
        String url = String.format(UrlConfig.getInstance().rankListIM, roomId);
        LogUtil.d("InteractRankListFragment", url);
        rankWebView.load(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here rather than in onDestroy, so no events reach the fragment once its web
        // view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Example: a body with "st" 0 or no "st" (optInt gives 0) dismisses the dialog. A missing
     * "body" or a payload that is not JSON is caught and ignored.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent broadEvent) {
        try {
            JSONObject reMsg = new JSONObject(broadEvent.responseArgs);
            JSONObject bodyMsg = reMsg.optJSONObject("body");
            int st = bodyMsg.optInt("st");
            if (st != 1) {
                this.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Login events are ignored unless the app is in multi-broadcast mode. Otherwise the current
     * page reloads so it can reflect the new login.
     */
    public void onEventMainThread(LoginEvent.MultiBroadcastLoginEvent loginEvent) {
        if (!AppContext.isMultiBroadcast) {
            return;
        }
        reloadWebView();
    }

    /**
     * Reloads the page already loaded instead of building the URL again, so the room id is not
     * re-read from the tag.
     */
    private void reloadWebView() {
        if (rankWebView != null) {
            rankWebView.getWebView().reload();
        }
    }

    private void initData() {
    }
}
