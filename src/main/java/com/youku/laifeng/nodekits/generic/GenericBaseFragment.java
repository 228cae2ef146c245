/*
 * Base support-library fragment for a node-driven page. applyPageModel copies a page title model
 * into public fields. onCreateView and onViewCreated then build a shared shell layout: they put
 * the subclass layout from getLayoutId into its content container, wire a loading/empty/error
 * overlay whose retry goes to onRetryLoad, and size a top theme image fetched from backgroundImg.
 * Visibility flows from setPageSelected to setUserVisible to onFragmentVisibleChange. That last
 * step notifies the PageController, applies the node's status bar style, hides the live guide and
 * reports appear or disappear to the page tracker. onViewCreated reads the fields set by
 * applyPageModel, so the model is expected before the view is built.
 */
package com.youku.laifeng.nodekits.generic;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.homepage.R;
import com.youku.laifeng.nodekits.manager.GuideManager;
import com.youku.laifeng.nodekits.manager.PageController;
import com.youku.laifeng.nodekits.runtime.NodeKitsRuntime;
import com.youku.laifeng.nodekits.model.PageTitleModel;
import com.youku.laifeng.nodekits.ut.GenericPageTracker;
import com.youku.laifeng.nodekits.util.ColorUtil2;
import com.youku.laifeng.nodekits.util.LogUtil;
import com.youku.laifeng.statefulview.GarbetoStatefulView;

public abstract class GenericBaseFragment extends Fragment {
    /**
     * Every method checks this dispatcher first: when AndroidInstantRuntime.support accepts the
     * method's key, the arguments go to ipc$dispatch and the body below does not run. Each
     * anonymous class keeps its own such field.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Filled from backgroundImg in onViewCreated, with its height set so the bitmap keeps its
     * aspect ratio at full screen width.
     */
    public ImageView topThemeView;
    private GarbetoStatefulView statefulView;
    /**
     * Created in onCreate. Later callers check it for null, but onViewCreated uses it directly.
     */
    public PageController pageController;

    /**
     * These page fields are written only by applyPageModel. A null model leaves them at their
     * defaults (null strings, zero ints) when onViewCreated reads them.
     */
    public String backgroundImg;
    public String nodeKey;
    public int pageType;
    public String backgroundColor;
    public String mPageName;
    public String pageSpmB;
    public int resetSwitchNum;
    public String searchIcon;
    public String operateIcon;
    public int mTopMargin;//所有page的顶部区域预留，根据不同情况高度不同
    public View topMarginView;
    public View bottomLineView;
    public View mRealView;//子类的实体View，需要挂载至空白容器部分
    /**
     * Created lazily by the first startPage; pageAppear and pageDisAppear do nothing until then.
     */
    public GenericPageTracker pageTracker;

    public String type;//页面类型
    public String url;
    /**
     * Guards setUserVisible so onFragmentVisibleChange fires only on a real change; onDestroyView
     * resets it to false.
     */
    public boolean isFragmentVisible=false;//当前page是否对用户可见
    private View liveGuideView;          // 直播间操作提示
    private View liveGuideButton;          // 知道按钮
    /**
     * Guards setPageSelected against repeated calls; unlike isFragmentVisible it is not reset in
     * onDestroyView.
     */
    public boolean isSelected = false;//判断当前page是否被选中


    //根据实际情况记得复写下面方法
    public boolean isBottomLineHidden() {
        // Read only by updateTopLayout on feature pages; by default the bottom line stays visible
        // there.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17368")) {
            return (boolean) ipChange.ipc$dispatch("17368", new Object[]{this});
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17330")) {
            ipChange.ipc$dispatch("17330", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Created here so that both applyPageModel and onViewCreated can hand it the reset count,
        // and onViewCreated the node key and root view.
        pageController = new PageController();
    }

    public void applyPageModel(final PageTitleModel pageModel, final int topMargin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17338")) {
            ipChange.ipc$dispatch("17338", new Object[]{this, pageModel, Integer.valueOf(topMargin)});
            return;
        }
        // A null model changes nothing, including mTopMargin.
        if (pageModel == null) {
            return;
        }
        mTopMargin = topMargin;
        type = pageModel.type;
        url = pageModel.url;
        backgroundImg = pageModel.backgroundImg;
        nodeKey = pageModel.nodeKey;
        pageType = pageModel.pageType;
        backgroundColor = pageModel.backgroundColor;
        mPageName = pageModel.pageName;
        pageSpmB = pageModel.pageSpmB;
        resetSwitchNum = pageModel.resetSwitchNum;
        searchIcon = pageModel.searchIcon;
        operateIcon = pageModel.operateIcon;
        // Icons are pushed here and again on every setUserVisible(true), so the title bar shows
        // this node's search and operate icons.
        NodeKitsRuntime.getInstance().titleIconManager.updateIcons(nodeKey, searchIcon, operateIcon);
        // Before onCreate the controller is null and this step is skipped, but onViewCreated
        // applies resetSwitchNum again.
        if (pageController != null) {
            pageController.setResetSwitchNum(pageModel.resetSwitchNum);
        }
    }

    public boolean isFeaturePage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17344")) {
            return ((Boolean) ipChange.ipc$dispatch("17344", new Object[]{this})).booleanValue();
        }
        // Only pageType 1 counts as a feature page; updateTopLayout picks its layout branch from
        // this.
        return pageType == 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17347")) {
            return (View) ipChange.ipc$dispatch("17347", new Object[]{this, inflater, container, savedInstanceState});
        }
        // attachToRoot is false because the fragment manager attaches the returned view; mRootView
        // is kept for onViewCreated and startPage.
        mRootView = inflater.inflate(R.layout.lf_nodkit_generic_base_fragment, container, false);
        return mRootView;
    }

    /**
     * Null until onCreateView, which is why startPage checks it before posting.
     */
    public View mRootView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17349")) {
            ipChange.ipc$dispatch("17349", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        topMarginView = mRootView.findViewById(R.id.lf_generic_page_top_margin);//此部分高度是由pageModel传递高度为base Fragment设置的

        // Looked up on the view parameter, which is the same view onCreateView returned as
        // mRootView.
        bottomLineView = view.findViewById(R.id.page_indicator_bottom_line);

        topThemeView = (ImageView) mRootView.findViewById(R.id.lf_generic_top_theme);
        statefulView = (GarbetoStatefulView) mRootView.findViewById(R.id.lf_generic_page_loading);
        liveGuideView = mRootView.findViewById(R.id.lf_nk_live_component_guide);
        liveGuideButton = mRootView.findViewById(R.id.lf_nk_living_guide_button);

        //设置内容部分的自定义View
        mRealView = getLayoutInflater().inflate(getLayoutId(), null);
        FrameLayout contentContainer = (FrameLayout) mRootView.findViewById(R.id.lf_generic_page_content_container);
        // Cleared first so the container holds only the subclass view.
        contentContainer.removeAllViews();
        contentContainer.addView(mRealView);
        statefulView.setRetryListener(new GarbetoStatefulView.RetryListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onRetry() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17499")) {
                    ipChange.ipc$dispatch("17499", new Object[]{this});
                    return;
                }
                // Retry taps on the error state are handed to the subclass's onRetryLoad.
                GenericBaseFragment.this.onRetryLoad();
            }
        });
        // Error state with empty title, message "cannot connect to the network, please try again
        // later" and button "tap to retry".
        statefulView.setErrorStyle("", "无法连接网络，请稍后重试", "点击重试", getResources().getDrawable(R.drawable.lf_nk_error_view_btn_bg));
        // The controller gets the root view, the node key and the reset count. These are the
        // values applyPageModel set, or defaults if it has not run.
        pageController.bindRootView(mRootView);
        pageController.setNodeKey(nodeKey);
        pageController.setResetSwitchNum(resetSwitchNum);
        if (topThemeView != null) {
            // The load is asynchronous; the listener below runs only on success.
            Phenix.instance().load(backgroundImg).succListener(new IPhenixListener<SuccPhenixEvent>() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "17312")) {
                        return ((Boolean) ipChange.ipc$dispatch("17312", new Object[]{this, event})).booleanValue();
                    }
                    BitmapDrawable drawable = event.getDrawable();
                    if (drawable == null) {
                        return false;
                    }
                    Bitmap bitmap = drawable.getBitmap();
                    if (bitmap == null) {
                        return false;
                    }
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Scales the height to screen width, keeping the aspect ratio: a 750x300
                    // bitmap on a 1080-wide screen gives 1080*300/750 = 432. Integer division
                    // truncates.
                    int reallyHeight = (UIUtil.getScreenWidth(getContext()) * height) / width;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, reallyHeight);
                    topThemeView.setLayoutParams(lp);
                    topThemeView.setImageDrawable(drawable);
                    return false;
                }
            }).fetch();
        }
        // Root background comes from the model's color string via ColorUtil2.
        mRootView.setBackgroundColor(ColorUtil2.parseColor(backgroundColor));
    }

    public abstract void onRetryLoad();

    public void setUserVisible(boolean isUserVisible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17354")) {
            ipChange.ipc$dispatch("17354", new Object[]{this, Boolean.valueOf(isUserVisible)});
            return;
        }
        LogUtil.logd("TestLife", nodeKey + " - setUserVisible: " + isUserVisible);
        if (isUserVisible) {
            // Runs on every visible call, even when visibility has not changed, so re-showing a
            // page restores its icons.
            NodeKitsRuntime.getInstance().titleIconManager.updateIcons(nodeKey, searchIcon, operateIcon);
        }
        // Only a real change updates the flag and fires onFragmentVisibleChange.
        if (isFragmentVisible != isUserVisible) {
            isFragmentVisible = isUserVisible;
            onFragmentVisibleChange(isUserVisible);
        }
    }

    public void updateTopLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17363")) {
            ipChange.ipc$dispatch("17363", new Object[]{this});
            return;
        }
        // On a normal page the top spacer takes height mTopMargin and the bottom line is hidden.
        // On a feature page the spacer is left alone and the bottom line is pushed down by
        // mTopMargin.
        if (!isFeaturePage()) {
            //不显示bottomLine：根据pageModel传递的顶部高度进行修正其{mTopMargin}
            RelativeLayout.LayoutParams marginVgLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTopMargin);
            topMarginView.setLayoutParams(marginVgLp);
            bottomLineView.setVisibility(View.GONE);
        } else {
            //feature page：bottomLine 位于顶部区域之下
            RelativeLayout.LayoutParams bLp = (RelativeLayout.LayoutParams) bottomLineView.getLayoutParams();
            // Edits the existing params object in place rather than assigning new params.
            bLp.topMargin = mTopMargin;
            if (isBottomLineHidden()) {
                bottomLineView.setVisibility(View.GONE);
            } else {
                bottomLineView.setVisibility(View.VISIBLE);
            }
            // The guide is marked shown right after it is displayed, so GuideManager decides on
            // later calls whether it appears again.
            if (GuideManager.getInstance().shouldShowLiveGuide()) {
                liveGuideView.setVisibility(View.VISIBLE);
                // Setting a click listener makes the overlay clickable, so it takes taps meant for
                // views beneath it; the body does only the dispatch check.
                liveGuideView.setOnClickListener(new View.OnClickListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "17510")) {
                            ipChange.ipc$dispatch("17510", new Object[]{this, v});
                        }
                    }
                });
                GuideManager.getInstance().markLiveGuideShown();
                // Only this button dismisses the guide; onFragmentVisibleChange also hides it when
                // the page becomes invisible.
                liveGuideButton.setOnClickListener(new View.OnClickListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "17526")) {
                            ipChange.ipc$dispatch("17526", new Object[]{this, v});
                            return;
                        }
                        liveGuideView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    public void startPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17377")) {
            ipChange.ipc$dispatch("17377", new Object[]{this});
            return;
        }
        // The tracker is built once from the model's node key, page name and spm B value, and
        // reports appearance right away.
        if (pageTracker == null) {
            pageTracker = new GenericPageTracker(nodeKey, mPageName, pageSpmB);
            pageTracker.pageAppear(getActivity());
        }
        if (mRootView != null) {
            // Posted to run after the current message, so onPageStart reads isFragmentVisible as
            // it stands then, not at the time of the call.
            mRootView.post(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "17488")) {
                        ipChange.ipc$dispatch("17488", new Object[]{this});
                        return;
                    }
                    if (pageController != null) {
                        pageController.onPageStart(isFragmentVisible);
                    }
                }
            });
        }
        // The subclass hook runs synchronously, before the posted onPageStart.
        onPageStarted();
    }

    public void onPageStarted() {
        // Empty hook for subclasses, called at the end of startPage.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17381")) {
            ipChange.ipc$dispatch("17381", new Object[]{this});
        }
    }

    public void setPageSelected(boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17384")) {
            ipChange.ipc$dispatch("17384", new Object[]{this, Boolean.valueOf(selected)});
            return;
        }
        LogUtil.logd("TestLife", nodeKey + " - setPageSelected: " + selected);
        // Repeated selection is ignored; a real change is passed on as user visibility.
        if (selected == isSelected) {
            return;
        }
        isSelected = selected;
        this.setUserVisible(selected);
    }

    public void onFragmentVisibleChange(boolean isUserVisible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17400")) {
            ipChange.ipc$dispatch("17400", new Object[]{this, Boolean.valueOf(isUserVisible)});
            return;
        }
        LogUtil.logd("TestLife", nodeKey + " - onFragmentVisibleChange: " + isUserVisible);
        // Order on each change: controller, status bar, live guide, then tracker.
        if (pageController != null) {
            pageController.onVisibilityChanged(isUserVisible);
        }
        // Runs on both showing and hiding, so the style for this nodeKey is applied again on each
        // change.
        applyStatusBarStyle();
        if (!isUserVisible) {
            if (liveGuideView != null && liveGuideView.getVisibility() == View.VISIBLE) {
                liveGuideView.setVisibility(View.GONE);
            }
        }
        if (isUserVisible) {
            pageAppear();
        } else {
            pageDisAppear();
        }
    }

    public void pageAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17405")) {
            ipChange.ipc$dispatch("17405", new Object[]{this});
        } else if (pageTracker == null) {
        } else {
            // Reaches the tracker only after startPage has created it.
            pageTracker.pageAppear(getActivity());
        }
    }

    public void pageDisAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17408")) {
            ipChange.ipc$dispatch("17408", new Object[]{this});
        } else if (pageTracker == null) {
        } else {
            pageTracker.pageDisAppear();
        }
    }

    private void applyStatusBarStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17414")) {
            ipChange.ipc$dispatch("17414", new Object[]{this});
            return;
        }
        // Looked up per nodeKey. Values other than the two below leave the status bar unchanged.
        final String nodeStatusBarStyle = GuideManager.getInstance().getStatusBarStyle(nodeKey);
        if (getActivity() == null) {
            return;
        }

        if ("whiteStyle".equals(nodeStatusBarStyle)) {
            // "whiteStyle" passes true and "blackStyle" passes false to
            // StatusBarUtils.setLightStatusBar.
            StatusBarUtils.setLightStatusBar(true, getActivity());
        } else if ("blackStyle".equals(nodeStatusBarStyle)) {
            StatusBarUtils.setLightStatusBar(false, getActivity());
        }
    }


    /**
     * Layout resource that onViewCreated inflates into the content container.
     */
    public abstract int getLayoutId();

    /**
     * 显示loading页面
     */
    public void showLoadingView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17454")) {
            ipChange.ipc$dispatch("17454", new Object[]{this});
            return;
        }
        // statefulView is null before onViewCreated, so these state calls are ignored until the
        // view exists.
        if (statefulView == null) {
            return;
        }
        statefulView.setVisibility(View.VISIBLE);
        statefulView.setLfStatefulViewState("loading");
    }

    /**
     * 显示空数据页面
     */
    public void showEmptyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17458")) {
            ipChange.ipc$dispatch("17458", new Object[]{this});
            return;
        }
        if (statefulView == null) {
            return;
        }
        statefulView.setVisibility(View.VISIBLE);
        statefulView.setLfStatefulViewState("empty");
    }

    public void showErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17462")) {
            ipChange.ipc$dispatch("17462", new Object[]{this});
            return;
        }
        if (statefulView == null) {
            return;
        }
        statefulView.setVisibility(View.VISIBLE);
        statefulView.setLfStatefulViewState("error");
    }

    public void showContentView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17465")) {
            ipChange.ipc$dispatch("17465", new Object[]{this});
            return;
        }
        if (statefulView == null) {
            return;
        }

        // The state is switched to content before the overlay is hidden, so the content state is
        // already set when the overlay is shown again.
        statefulView.setLfStatefulViewState("content");
        statefulView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17469")) {
            ipChange.ipc$dispatch("17469", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // Reset so that after the view is recreated, the next setUserVisible(true) fires
        // onFragmentVisibleChange again. isSelected keeps its value, so setPageSelected(true) on a
        // page that is still selected stops early.
        isFragmentVisible = false;
    }

}
