/*
 * Shows the interaction ranking page for a room in a frameless dialog that sits on the right and
 * spans the full screen height. Window setup and view binding happen in onCreateView, and the page
 * loads once the activity exists. The room id comes from the fragment's tag and is formatted into
 * the ranking URL template. While its view exists, the dialog listens on EventBus for card
 * responses and closes itself unless the response body reports "st" equal to 1.
 */
package com.youku.crazytogether.app.modules.multibroadcast.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.room.RoomEvents;
import com.youku.crazytogether.app.modules.multibroadcast.widget.LfPtrWebView;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class InteractRankListFragment extends DialogFragment {

    private LfPtrWebView webView;
    private View rankListLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        prepareDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.multi_right_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard matters because onCreateView can run again for the same instance after
        // onDestroyView, and registering twice with EventBus throws. This registration is paired
        // with the unregister in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        configureWindow();

        View view = inflater.inflate(R.layout.lf_fragment_interact_ranklist, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until here, after initViews has set webView; calling it earlier would
        // dereference a null field.
        loadRankUrl();
    }

    private void configureWindow() {
        // getDialog() is used here, so this method relies on the dialog already existing when
        // onCreateView runs; it cannot be moved into onCreate or onAttach.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.RIGHT);
        //隐藏状态栏，效果同全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置窗口动画
        window.setWindowAnimations(R.style.rightEnterAnimation);

        WindowManager.LayoutParams params = window.getAttributes();
        // Height is set to the whole screen height so the right-anchored panel runs from top to
        // bottom, not just to its content's size.
        params.height = ViewUtils.getScreenHeight(getContext());
        window.setAttributes(params);
    }

    private void prepareDialog() {
    }

    private void initViews(View view) {
        webView = (LfPtrWebView) view.findViewById(R.id.webview_rank);
        webView.setBackgroundColor(this.getResources().getColor(R.color.color_80000000));
        webView.markPageLoaded();
        webView.getWebView().setActivity(getActivity());

        rankListLayout = view.findViewById(R.id.layout_rank_list);
        rankListLayout.setOnClickListener(new RankListClickListener(this));
    }

    private void loadRankUrl() {
        // The tag must be a decimal room id string, so a null or non-numeric tag throws
        // NumberFormatException here. For example, tag "12345" becomes 12345 and is substituted
        // into the URL template's format specifier.
        long liveActorRoomId = Long.parseLong(getTag());

        String url = String.format(ApiUrls.getInstance().interactRankListUrl, liveActorRoomId);
        Logger.log("InteractRankListFragment", url);
        webView.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(RoomEvents.CardResponseEvent event){
        try {
            // {"body":{"st":1}} keeps the dialog open, while {"body":{"st":0}} or a body with no
            // "st" (optInt gives 0) dismisses it. If "body" is missing, the resulting
            // NullPointerException is swallowed by the broad catch and the dialog stays.
            JSONObject jsonObject = new JSONObject(event.data);
            int st = jsonObject.optJSONObject("body").optInt("st");
            if (st != 1) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
