/*
 * Shows a frameless dialog panel at the end edge, full screen height, that loads the page named by
 * the "url" argument into a pull-to-refresh web view and copies each page title into a header.
 * onCreate passes MultiBroadcastToggleEvent(true) and LibgdxVisibilityEvent(false) to the default
 * EventBus's e method and then passes the fragment itself to a. onDestroy passes the opposite
 * values to e and the fragment to d. onEventMainThread closes the panel based on a card response.
 */
package com.youku.crazytogether.app.modules.multibroadcast.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.room.RoomEvents;
import com.youku.crazytogether.app.modules.multibroadcast.events.bus.MultiBroadcastToggleEvent;
import com.youku.crazytogether.app.modules.multibroadcast.widget.LfPtrWebView;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.events.bus.LibgdxVisibilityEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ActiveDialogFragment extends DialogFragment {

    @Bind(R.id.layout_active)
    View mRootLayout;
    @Bind(R.id.webview)
    LfPtrWebView webView;
    @Bind(R.id.textTitle)
    TextView title;
    @Bind(R.id.dismiss)
    View dismiss;

    /**
     * Read from the arguments in both onCreate and onCreateView. A null or empty value leaves the
     * web view without a load.
     */
    private String url;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than onCreateView.
        setStyle(STYLE_NO_FRAME, R.style.multi_right_dialog_active);
        // These values are reversed in onDestroy, so any change on one side needs the matching
        // change on the other.
        EventBus.getDefault().e(new MultiBroadcastToggleEvent(true));
        EventBus.getDefault().e(new LibgdxVisibilityEvent(false));
        url = getArguments().getString("url");
        EventBus.getDefault().a(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // By onCreateView the dialog already exists, so its window can be configured here.
        setupWindow();
        View view = inflater.inflate(R.layout.lf_fragment_active, container, false);
        // Must come before initWebView, which uses the bound fields.
        ButterKnife.bind(this, view);
        url = getArguments().getString("url");
        initWebView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setupWindow() {
        Window w = getDialog().getWindow();
        // END gravity plus a height equal to the screen height puts the panel along the trailing
        // edge at full height. Width is not set here.
        w.setGravity(Gravity.END);
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        w.setWindowAnimations(R.style.rightEnterAnimation);
        WindowManager.LayoutParams wl = w.getAttributes();
        wl.height = ViewUtils.getScreenHeight(getContext());
        w.setAttributes(wl);

    }

    private void initWebView() {
        webView.markPageLoaded();
        webView.getWebView().setActivity(getActivity());
        if(!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // Each title the page reports replaces the header text.
        webView.getWebView().setmTitlelistener(new TitleChangeListener() {

            @Override
            public void onTitleChanged(String text) {
                title.setText(text);
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An empty click listener makes the root view clickable, so taps on the panel are consumed
        // there instead of reaching views behind it.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Closes the dialog unless the body's st equals 1, and a missing st counts as 0. Example:
     * {"body":{"st":0}} closes and {"body":{"st":1}} stays open. Malformed JSON or a missing body
     * throws inside the try, which only prints the error and leaves the dialog open.
     */
    public void onEventMainThread(final RoomEvents.CardResponseEvent event) {
        try {
            JSONObject jsonObject = new JSONObject(event.json);
            JSONObject body = jsonObject.optJSONObject("body");
            int st = body.optInt("st");
            if(st!=1){
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().e(new MultiBroadcastToggleEvent(false));
        EventBus.getDefault().e(new LibgdxVisibilityEvent(true));
        EventBus.getDefault().d(this);
    }

    /**
     * Implemented inline in initWebView and passed to the web view's title listener setter.
     */
    public interface TitleChangeListener {

        void onTitleChanged(String title);
    }
}
