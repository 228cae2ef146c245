/*
 * Shows a bottom-sheet dialog whose body is a web page. onCreate applies the sheet style,
 * onCreateView inflates the layout and wires the back icon to close the sheet, and onViewCreated
 * then loads a fixed page into the web view. Links tapped inside the page open in the same web
 * view. Every method first asks AndroidInstantRuntime whether it has a replacement for that
 * method's string id; if so, it forwards its arguments to ipc$dispatch and skips its own body.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.view.NoScrollWebView;

public class RushForTreasureDetailPanel extends BottomSheetDialogFragment {

    /**
     * Hook checked at the start of every method; when AndroidInstantRuntime.support accepts it for
     * a method's id, that method's work is handed to it.
     */
    private static transient IpChange $ipChange;

    private ImageView mBackIv;
    private NoScrollWebView mDetailView;

    /**
     * The panel never reads a Bundle, so a plain constructor is all the factory needs.
     */
    public static RushForTreasureDetailPanel newInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40397")) {
            return (RushForTreasureDetailPanel) ipChange.ipc$dispatch("40397", new Object[0]);
        }
        return new RushForTreasureDetailPanel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40402")) {
            ipChange.ipc$dispatch("40402", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because a dialog fragment applies its theme when it builds
        // its dialog, which happens after this point.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.LFContainerRushTreasureStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40411")) {
            return (View) ipChange.ipc$dispatch("40411", new Object[]{this, inflater, container, savedInstanceState});
        }
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.lfcontainer_dialog_rush_treasure_detail, container, false);

        mBackIv = view.findViewById(R.id.back_to_treasure);
        mDetailView = view.findViewById(R.id.detail_view);

        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40366")) {
                    ipChange.ipc$dispatch("40366", new Object[]{this, v});
                    return;
                }
                // dismissAllowingStateLoss lets the back tap close the sheet even after the host
                // has saved its state, when a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40420")) {
            ipChange.ipc$dispatch("40420", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // This runs only after onCreateView has assigned mDetailView, so the page load finds the
        // inflated web view.
        setDetailContent();
    }

    private void setDetailContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40425")) {
            ipChange.ipc$dispatch("40425", new Object[]{this});
            return;
        }
        // findViewById returns null when the layout has no view with that id, and in that case
        // nothing is loaded.
        if (mDetailView != null) {
            mDetailView.loadUrl("https://activity.example/page/treasure-detail");
            mDetailView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40339")) {
                        return ((Boolean) ipChange.ipc$dispatch("40339", new Object[]{this, view, url})).booleanValue();
                    }
                    // Loading the url here and returning true keeps each navigation inside this
                    // sheet's web view.
                    view.loadUrl(url);
                    return true;
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40430")) {
            ipChange.ipc$dispatch("40430", new Object[]{this, dialog});
            return;
        }
        // Defers to the base class, which removes the fragment once its dialog has closed.
        super.onDismiss(dialog);
    }
}
