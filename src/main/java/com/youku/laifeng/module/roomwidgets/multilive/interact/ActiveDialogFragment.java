/*
 * Shows a web page from the "url" argument in a full-height dialog anchored to the right edge, and
 * sets its title from the page's reported title. While it exists it tells the rest of the room
 * over EventBus that it is active and that the effect layer may not show: onCreate posts both
 * flags and registers, and onDestroy posts the opposite flags and unregisters. Between those two
 * calls it closes itself on any broadcast whose body "st" is not 1. Tapping the dismiss text or
 * the root layout also closes it.
 */
package com.youku.laifeng.module.roomwidgets.multilive.interact;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.ptr.LfPtrWebView;
import com.youku.laifeng.baselib.commonwidget.webview.OnTitleListener;
import com.youku.laifeng.baselib.event.effect.BalloonEffectEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.MultBroadCastEvents;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ActiveDialogFragment extends DialogFragment {

    TextView titleView;
    LfPtrWebView webView;
    View dismissView;
    View mRootLayout;

    private String url;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.lf_multi_right_dialog_active);
        EventBus.getDefault().post(new MultBroadCastEvents.ActiveStatus(true));
        EventBus.getDefault().post(new BalloonEffectEvents.LibgdxFragmentCanShow(false));

        // The "url" argument is required: a fragment created without arguments fails here.
        url = getArguments().getString("url");
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // This runs before inflation and relies on DialogFragment having already built its dialog,
        // because getDialog() is dereferenced without a check.
        setDialogWindow();
        View view = inflater.inflate(R.layout.lf_fragment_active, container, false);
        url = getArguments().getString("url");
        initView(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 设置弹窗大小 和位置
     **/
    private void setDialogWindow() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.END);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(R.style.lf_rightEnterAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = UIUtil.getScreenHeight(getContext());
        window.setAttributes(lp);
    }

    private void initView(View view) {
        mRootLayout = view.findViewById(R.id.lf_rw_layout_rootLayout);
        webView = (LfPtrWebView)view.findViewById(R.id.lf_rw_ptr_webview);
        titleView = (TextView)view.findViewById(R.id.lf_rw_text_title);
        dismissView = view.findViewById(R.id.lf_rw_text_dismiss);
        webView.markPageFinished();
        webView.getWebView().setActivity(getActivity());
        // A null or empty url leaves the web view without a page instead of loading nothing.
        if (!TextUtils.isEmpty(url)) webView.load(url);
        // Each title the page reports replaces the header text, so navigation inside the page
        // keeps the header current.
        webView.getWebView().setmTitleListener(new OnTitleListener() {
            @Override
            public void onTitleReceived(String title) {
                titleView.setText(title);
            }
        });
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The root layout also dismisses, so a tap that no child view handles closes the dialog.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Example: a body of {"st":1} keeps the dialog open, while {"st":0} or a body with no "st"
     * (optInt gives 0) dismisses it. If "body" is missing or the payload is not JSON, the
     * exception is caught and the dialog stays open.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These reverse the two posts in onCreate, so listeners see active false and the effect
        // layer allowed again.
        EventBus.getDefault().post(new MultBroadCastEvents.ActiveStatus(false));
        EventBus.getDefault().post(new BalloonEffectEvents.LibgdxFragmentCanShow(true));
        EventBus.getDefault().unregister(this);
    }
}
