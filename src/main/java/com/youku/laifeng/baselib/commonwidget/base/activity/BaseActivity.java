/*
 * Base for fragment activities that builds the content view from a layout id or view supplied by a
 * subclass, then attaches a LoadingRetryHelper so the screen can switch between loading, retry,
 * empty and content states. onCreate first calls beforeSetContentViewOperation and sets content
 * only if none exists yet. It wraps the content in a FrameLayout when the window's content
 * container is not one, and attaches the helper last. The show and get methods for the states all
 * delegate to that helper and throw when loadingRetrySupport() is false. Every activity result is
 * also forwarded to the ILogin service found through ServiceLocator.
 */
package com.youku.laifeng.baselib.commonwidget.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.base.loadingretry.LoadingRetryHelper;
import com.youku.laifeng.baselib.commonwidget.base.loadingretry.LoadingRetryProvider;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.common.ILogin;

/**
 * Subclasses supply their content by overriding currentActivityLayoutId or
 * currentActivityLayoutView. They supply the state layouts through the LoadingRetryProvider
 * methods, whose defaults here return 0 or null.
 */
public abstract class BaseActivity extends PermissionFragmentActivity implements LoadingRetryProvider {
    /**
     * Each method first asks AndroidInstantRuntime whether $ipChange supports its key. If it does,
     * the call and its arguments go to $ipChange.ipc$dispatch and the rest of the body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Assigned in initLoadingRetryLogic only when loadingRetrySupport() is true, otherwise it
     * stays null. That is why every state method checks support before touching it.
     */
    private LoadingRetryHelper mHelper;
    /**
     * Plain flag written by setKeyEventHandled and read back by keyEventHandled; this class itself
     * never changes it.
     */
    private boolean keyEventDispatched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8310")) {
            $ipChange.ipc$dispatch("8310", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs before any content is chosen, so a subclass may call setContentView here itself.
        // The child found below is then non-null and both layout hooks are skipped.
        beforeSetContentViewOperation();
        ViewGroup androidContentGroup = (ViewGroup) findViewById(android.R.id.content);
        // The first child of android.R.id.content is whatever view has already been set; null
        // means no content view exists yet.
        View contentView = androidContentGroup.getChildAt(0);
        // A FrameLayout container receives the layout directly; any other container gets it
        // wrapped in a new full-size FrameLayout below.
        boolean frameContent = (androidContentGroup instanceof FrameLayout);
        if (null == contentView) {
            // A view from currentActivityLayoutView takes precedence; the layout id is consulted
            // only when that view is null.
            if (null == currentActivityLayoutView()) {
                // With both hooks at their defaults (null view, id -1), -1 <= 0 and this throws. A
                // subclass must therefore override one hook or set content in
                // beforeSetContentViewOperation.
                if (currentActivityLayoutId() <= 0) {
                    throw new IllegalArgumentException("currentActivityLayoutId() return value must be valid(>0). or currentActivityLayoutView() must be not null.");
                }
                if (frameContent) {
                    setContentView(currentActivityLayoutId());
                } else {
                    // Inflated with no parent, so the root element's layout_ attributes produce no
                    // LayoutParams. getLayoutParams() then returns null and the MATCH_PARENT
                    // fallback below applies.
                    View v = View.inflate(this, currentActivityLayoutId(), null);
                    ViewGroup.LayoutParams lpe = v.getLayoutParams();
                    if (lpe == null) {
                        lpe = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    FrameLayout frameLayout = new FrameLayout(this);
                    frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // The view is added with lpe, which is either the fallback FrameLayout params
                    // or params the view already had.
                    frameLayout.addView(v, lpe);
                    setContentView(frameLayout);
                }
            } else {
                if (frameContent) {
                    setContentView(currentActivityLayoutView());
                } else {
                    // Same wrapping as the layout-id branch, except that a supplied view may
                    // already carry LayoutParams, which are reused instead of the fallback.
                    View v = currentActivityLayoutView();
                    if(v != null) {
                        ViewGroup.LayoutParams lpe = v.getLayoutParams();
                        if (lpe == null) {
                            lpe = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                        FrameLayout frameLayout = new FrameLayout(this);
                        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        frameLayout.addView(v, lpe);
                        setContentView(frameLayout);
                    }
                }
            }
        }

        // Reached on every path, including when content was set earlier, so the helper is attached
        // whether or not this method set the content.
        initLoadingRetryLogic();
    }

    private void initLoadingRetryLogic() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8312")) {
            $ipChange.ipc$dispatch("8312", new Object[]{this});
            return;
        }
        // The HelperCallback is built around this activity, which implements LoadingRetryProvider.
        if (loadingRetrySupport()) {
            mHelper = LoadingRetryHelper.attach(this, new LoadingRetryHelper.HelperCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8315")) {
            $ipChange.ipc$dispatch("8315", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        // Every result is passed to the ILogin service after super, whatever its request code.
        // When ServiceLocator returns null, nothing more happens here.
        super.onActivityResult(requestCode, resultCode, data);
        //交给登录服务处理登录结果
        ILogin iLogin = ServiceLocator.getService(ILogin.class);
        if (iLogin != null) {
            iLogin.handleActivityLoginResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8322")) {
            $ipChange.ipc$dispatch("8322", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8324")) {
            $ipChange.ipc$dispatch("8324", new Object[]{this});
            return;
        }
        super.onStop();
    }

    /***
     * 显示加载布局
     */
    public void showLoadingView() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8435")) {
            $ipChange.ipc$dispatch("8435", new Object[]{this});
            return;
        }
        
        // Throws instead of returning quietly, because mHelper is null whenever support is off and
        // would otherwise fail with a NullPointerException.
        if (!loadingRetrySupport()) {
            throw new IllegalArgumentException("This activity do not support loadingRetry.");
        }
        // showContentWhenLoading() is read on every call and defaults to false, which gives the
        // plain loading state. A subclass returning true gets the loading state shown together
        // with the content instead.
        if (showContentWhenLoading()) {
            mHelper.showLoadingWithContent();
        } else {
            mHelper.showLoading();
        }
    }

    /***
     * 显示重试布局
     */
    public void showRetryView() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8440")) {
            $ipChange.ipc$dispatch("8440", new Object[]{this});
            return;
        }
        // Same guard as showLoadingView; the retry state is shown through the helper created in
        // onCreate.
        if (!loadingRetrySupport()) {
            throw new IllegalArgumentException("This activity do not support loadingRetry.");
        }
        mHelper.showRetry();
    }

    /***
     * 显示空白页
     */
    public void showEmptyView() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8445")) {
            $ipChange.ipc$dispatch("8445", new Object[]{this});
            return;
        }
        // Same guard; the empty state is shown through the helper.
        if (!loadingRetrySupport()) {
            throw new IllegalArgumentException("This activity do not support loadingRetry.");
        }
        mHelper.showEmpty();
    }

    /***
     * 显示内容布局
     */
    public void showContentView() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8448")) {
            $ipChange.ipc$dispatch("8448", new Object[]{this});
            return;
        }
        // Same guard; switches the helper back to the content state.
        if (!loadingRetrySupport()) {
            throw new IllegalArgumentException("This activity do not support loadingRetry.");
        }
        mHelper.showContent();
    }

    /***
     * 快速findView
     */
    public <T extends View> T findViewQuickly(View rootView, int viewId) {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8455")) {
            return (T) $ipChange.ipc$dispatch("8455", new Object[]{this, rootView, viewId});
        }
        // The cast to T is unchecked, so a mismatched type surfaces as a ClassCastException where
        // the result is assigned. rootView must be non-null.
        return (T) rootView.findViewById(viewId);
    }

    /***
     * 快速findView
     */
    public <T extends View> T findViewQuickly(int viewId) {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8460")) {
            return (T) $ipChange.ipc$dispatch("8460", new Object[]{this, viewId});
        }
        // Searches the whole activity window, unlike the overload above, which searches only under
        // rootView.
        return findViewById(viewId);
    }

    /***
     * 获取加载布局view
     */
    public View getLoadingView() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8522")) {
            return (View) $ipChange.ipc$dispatch("8522", new Object[]{this});
        }
        // The get methods use the same guard as the show methods and return the view currently
        // held by the helper.
        if (!loadingRetrySupport()) {
            throw new IllegalArgumentException("This activity do not support loadingRetry.");
        }
        return mHelper.getLoadingView();
    }

    /***
     * 获取重试布局view
     */
    public View getRetryView() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8526")) {
            return (View) $ipChange.ipc$dispatch("8526", new Object[]{this});
        }
        if (!loadingRetrySupport()) {
            throw new IllegalArgumentException("This activity do not support loadingRetry.");
        }
        return mHelper.getRetryView();
    }

    /***
     * 获取空白页view
     */
    public View getEmptyView() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8531")) {
            return (View) $ipChange.ipc$dispatch("8531", new Object[]{this});
        }
        if (!loadingRetrySupport()) {
            throw new IllegalArgumentException("This activity do not support loadingRetry.");
        }
        return mHelper.getEmptyView();
    }

    public void setKeyEventHandled(boolean dispatched) {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8543")) {
            $ipChange.ipc$dispatch("8543", new Object[]{this, dispatched});
            return;
        }
        this.keyEventDispatched = dispatched;
    }

    public boolean keyEventHandled() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8552")) {
            return (Boolean) $ipChange.ipc$dispatch("8552", new Object[]{this});
        }
        return this.keyEventDispatched;
    }

    //------------------------------------LoadingRetryProvider callBack---------------------------------------------------
    protected void beforeSetContentViewOperation() {
        // Empty by default; onCreate calls it right after super and before it looks for existing
        // content.
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8330")) {
            $ipChange.ipc$dispatch("8330", new Object[]{this});
        }
    }

    /**
     * onCreate here never reads this id; the activity's content comes from currentActivityLayoutId
     * or currentActivityLayoutView.
     */
    @Override
    public int contentViewLayoutId() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8451")) {
            return (Integer) $ipChange.ipc$dispatch("8451", new Object[]{this});
        }
        return 0;
    }

    /**
     * The default of -1 fails the > 0 requirement in onCreate.
     */
    protected int currentActivityLayoutId() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8328")) {
            return (Integer) $ipChange.ipc$dispatch("8328", new Object[]{this});
        }
        return -1;
    }

    protected View currentActivityLayoutView() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8333")) {
            return (View) $ipChange.ipc$dispatch("8333", new Object[]{this});
        }
        return null;
    }

    protected boolean supportButterKnife() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8335")) {
            return (Boolean) $ipChange.ipc$dispatch("8335", new Object[]{this});
        }
        return false;
    }

    /**
     * Read on each showLoadingView call, so its answer may differ from one call to the next.
     */
    protected boolean showContentWhenLoading() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8437")) {
            return (Boolean) $ipChange.ipc$dispatch("8437", new Object[]{this});
        }
        return false;
    }

    /**
     * The three handle*Event callbacks do nothing by default; each receives the layout view for
     * its state.
     */
    @Override
    public void handleLoadingEvent(View loadingLayoutView) {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8429")) {
            $ipChange.ipc$dispatch("8429", new Object[]{this, loadingLayoutView});
        }
    }

    @Override
    public void handleRetryEvent(View retryLayoutView) {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8424")) {
            $ipChange.ipc$dispatch("8424", new Object[]{this, retryLayoutView});
        }
    }

    @Override
    public void handleEmptyEvent(View emptyLayoutView) {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8432")) {
            $ipChange.ipc$dispatch("8432", new Object[]{this, emptyLayoutView});
        }
    }

    /**
     * For the loading, retry and empty states, ids default to 0 and views to null; subclasses
     * override the ones they need.
     */
    @Override
    public int loadingLayoutViewId() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8413")) {
            return (Integer) $ipChange.ipc$dispatch("8413", new Object[]{this});
        }
        return 0;
    }

    @Override
    public View loadingLayoutView() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8415")) {
            return (View) $ipChange.ipc$dispatch("8415", new Object[]{this});
        }
        return null;
    }

    @Override
    public int retryLayoutViewId() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8421")) {
            return (Integer) $ipChange.ipc$dispatch("8421", new Object[]{this});
        }
        return 0;
    }

    @Override
    public View retryLayoutView() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8418")) {
            return (View) $ipChange.ipc$dispatch("8418", new Object[]{this});
        }
        return null;
    }

    @Override
    public int emptyLayoutViewId() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8396")) {
            return (Integer) $ipChange.ipc$dispatch("8396", new Object[]{this});
        }
        return 0;
    }

    @Override
    public View emptyLayoutView() {
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8394")) {
            return (View) $ipChange.ipc$dispatch("8394", new Object[]{this});
        }
        return null;
    }

    /**
     * 是否支持加载/重试/空白页布局，返回false时相关的显示和获取方法会抛出异常
     */
    public boolean loadingRetrySupport() {
        // The answer must stay the same from onCreate on. onCreate uses it to decide whether to
        // create mHelper, and the show and get methods only check it before using mHelper.
        if (AndroidInstantRuntime.support(BaseActivity.$ipChange, "8539")) {
            return (Boolean) $ipChange.ipc$dispatch("8539", new Object[]{this});
        }
        return true;
    }
    //------------------------------------LoadingRetryProvider callBack---------------------------------------------------
}
