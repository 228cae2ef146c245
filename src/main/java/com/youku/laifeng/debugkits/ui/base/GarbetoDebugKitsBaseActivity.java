/*
 * Provides the shared base activity for debug-kit pages. It inflates a common frame that holds a
 * title bar, a loading indicator and a content container, then hands control to hooks that
 * subclasses supply. onCreate fixes the order: onPreCreateViews, then initTitleView (which reads
 * getPageTitle, getRightImageRes and getRightText), then inflateContent (which reads getLayoutId),
 * then bindViews, and finally initData2. A click on the back button finishes the activity, and a
 * click on the right layout goes to onRightButtonClick. Every method first asks
 * AndroidInstantRuntime whether the static $ipChange handler supports its key; if it does, the
 * method passes its arguments to ipc$dispatch instead of running its own body.
 */
package com.youku.laifeng.debugkits.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.widget.FlyBeeLoadingView;
import com.youku.laifeng.debugkits.R;

public abstract class GarbetoDebugKitsBaseActivity extends AppCompatActivity implements View.OnClickListener,DebugKitsPageContract {
    /**
     * Static handler checked at the start of every method. While AndroidInstantRuntime.support
     * accepts a method's key, that method's own body is bypassed.
     */
    private static transient IpChange $ipChange;
    /**
     * Set to this activity in onCreate before any hook runs, so subclasses can use it from
     * onPreCreateViews onward.
     */
    protected Context mContext;

    private FrameLayout rightLayout;
    private ImageView backButton;
    private ImageView rightImage;
    private TextView rightText;
    private TextView mTitle;
    private FlyBeeLoadingView loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51322")) {
            ipChange.ipc$dispatch("51322", new Object[]{this, savedInstanceState});
            return;
        }
        // The base layout must be set before initTitleView and inflateContent, because both look
        // up views by id in it. Without it those lookups return null and the setOnClickListener
        // calls throw.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.lf_debugkits_activity_base_layout);
        // The hooks run in a fixed order. The title views and the content layout exist before
        // bindViews looks up subclass views, and initData2 runs last so it can use them.
        onPreCreateViews();
        initTitleView();
        inflateContent();
        bindViews();
        initData2();
    }

    public void initTitleView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51334")) {
            ipChange.ipc$dispatch("51334", new Object[]{this});
            return;
        }
        // All title views come from the base layout. The right-side image and text come from
        // overridable getters that default to 0 and an empty string.
        backButton = (ImageView) findViewById(R.id.lf_debugkits_title_back);
        mTitle = (TextView) findViewById(R.id.lf_debugkits_title);
        rightLayout = (FrameLayout) findViewById(R.id.lf_debugkits_title_right_layout);
        rightImage = (ImageView) findViewById(R.id.lf_debugkits_title_right_image);
        rightText = (TextView) findViewById(R.id.lf_debugkits_title_right_text);
        loadingView = (FlyBeeLoadingView) findViewById(R.id.lf_debugkits_loading);
        // Both listeners point at this activity, and onClick tells them apart by view id.
        backButton.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        mTitle.setText(getPageTitle());
        rightImage.setImageResource(getRightImageRes());
        rightText.setText(getRightText());
    }

    public void inflateContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51340")) {
            ipChange.ipc$dispatch("51340", new Object[]{this});
            return;
        }
        // The content comes from the subclass's getLayoutId. It is inflated with a null parent, so
        // the root's XML layout params are not applied, and addView gives it the container's
        // default params instead.
        FrameLayout baseContainer = (FrameLayout) findViewById(R.id.lf_debugkits_base_container);
        View v = getLayoutInflater().inflate(getLayoutId(), null);
        // Clearing the container first means it holds only one content view, even if this method
        // is called again.
        baseContainer.removeAllViews();
        baseContainer.addView(v);
    }

    public void setRightLayoutVisibility(int visibility) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51346")) {
            ipChange.ipc$dispatch("51346", new Object[]{this, visibility});
            return;
        }
        // Clickability follows visibility, so a hidden right layout cannot reach
        // onRightButtonClick. Any value other than VISIBLE, including INVISIBLE, disables clicks.
        rightLayout.setVisibility(visibility);
        rightLayout.setClickable(visibility == View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51351")) {
            ipChange.ipc$dispatch("51351", new Object[]{this, v});
            return;
        }
        // Clicks from any other view routed here do nothing.
        int vId = v.getId();
        if(vId == R.id.lf_debugkits_title_back) {
            finish();

        } else if (vId == R.id.lf_debugkits_title_right_layout) {
            onRightButtonClick(v);
        }

    }

    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51354")) {
            ipChange.ipc$dispatch("51354", new Object[]{this});
            return;
        }
        // The view is made visible before it starts; hideLoading reverses this, stopping the view
        // before it is hidden.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51361")) {
            ipChange.ipc$dispatch("51361", new Object[]{this});
            return;
        }
        loadingView.stop();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Empty default hook, called before the title bar and content are set up.
     */
    public void onPreCreateViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51326")) {
            ipChange.ipc$dispatch("51326", new Object[]{this});
        }
    }

    /**
     * This default of 0 is what initTitleView passes to setImageResource when a subclass does not
     * override it.
     */
    public int getRightImageRes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51344")) {
            return (int) ipChange.ipc$dispatch("51344", new Object[]{this});
        }
        return 0;
    }

    public String getRightText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51345")) {
            return (String) ipChange.ipc$dispatch("51345", new Object[]{this});
        }
        return "";
    }

    /**
     * Empty by default. It is reached only from onClick, and only while the right layout is
     * clickable, which setRightLayoutVisibility ties to VISIBLE.
     */
    public void onRightButtonClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51342")) {
            ipChange.ipc$dispatch("51342", new Object[]{this, v});
        }
    }
}
