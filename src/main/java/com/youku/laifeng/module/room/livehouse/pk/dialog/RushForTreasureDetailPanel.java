/*
 * Shows a bottom-sheet dialog holding a NoScrollWebView that loads a fixed treasure-detail page,
 * with a back icon that closes the dialog. onCreateView inflates the layout and wires the click
 * listener, then onViewCreated loads the page, so the web view exists before loading starts.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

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

import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.view.NoScrollWebView;

/**
 * @description 乱斗宝箱详情面板
 */
public class RushForTreasureDetailPanel extends BottomSheetDialogFragment {

    private ImageView mBackIv;
    private NoScrollWebView detailWebView;

    public static RushForTreasureDetailPanel newInstance(){
        return new RushForTreasureDetailPanel();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before the dialog is built, so the style applies to it.
        setStyle(STYLE_NORMAL, R.style.RushTreasureStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_dialog_rush_treasure_detail, container, false);

        mBackIv = (ImageView) view.findViewById(R.id.back_to_treasure);
        detailWebView = (NoScrollWebView) view.findViewById(R.id.detail_view);

        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the state-loss-tolerant dismiss so a click after state saving does not
                // throw.
                dismissAllowingStateLoss();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDetailContent();
    }

    private void setDetailContent() {
        // Skips loading when the layout has no detail_view.
        if (detailWebView != null) {
            detailWebView.loadUrl("https://act.example/page/treasure-detail");
            // Loading every link in the same view and returning true keeps navigation inside the
            // panel instead of handing it to another app.
            detailWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
