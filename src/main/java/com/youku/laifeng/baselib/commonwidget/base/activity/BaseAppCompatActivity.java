/*
 * Builds the content view the same way as the fragment-based BaseActivity in this package, but on
 * top of PermissionCompatActivity. onCreate calls beforeSetContentViewOperation and sets content
 * from currentActivityLayoutView or currentActivityLayoutId only when none exists yet. It wraps
 * that content in a FrameLayout when the window's content container is not one, then attaches a
 * LoadingRetryHelper if loadingRetrySupport() is true. Every activity result is also passed to the
 * ILogin service from ServiceLocator.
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

public abstract class BaseAppCompatActivity extends PermissionCompatActivity implements LoadingRetryProvider {
    /**
     * As in BaseActivity, each method hands the call to $ipChange and skips its body when
     * AndroidInstantRuntime reports support for that method's key.
     */
    private static transient IpChange $ipChange;

    /**
     * Created by initLoadingRetryLogic when loadingRetrySupport() is true; otherwise it stays
     * null.
     */
    private LoadingRetryHelper mHelper;
    private boolean keyEventDispatched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8337")){
                $ipChange.ipc$dispatch("8337", new Object[]{this, savedInstanceState});
                return;
        }
        super.onCreate(savedInstanceState);
        // Runs before the existing-content check, so content set inside it makes onCreate skip
        // both layout hooks.
        beforeSetContentViewOperation();
        ViewGroup androidContentGroup = (ViewGroup) findViewById(android.R.id.content);
        View contentView = androidContentGroup.getChildAt(0);
        boolean frameContent = (androidContentGroup instanceof FrameLayout);
        if(null == contentView){
            if(null == currentActivityLayoutView()){
                // The defaults are a null view and id -1, so this throws unless a subclass
                // overrides one of the two hooks or sets content earlier.
                if(currentActivityLayoutId() <= 0){
                    throw new IllegalArgumentException("currentActivityLayoutId() return value must be valid(>0). or currentActivityLayoutView() must be not null.");
                }
                if(frameContent){
                    setContentView(currentActivityLayoutId());
                } else {
                    // The FrameLayout is created first so it can serve as the inflation parent.
                    // With attachToRoot false the view is not added yet, but it receives
                    // LayoutParams generated by the FrameLayout from its XML layout_ attributes.
                    // lpe is therefore non-null here and needs no fallback.
                    FrameLayout frameLayout = new FrameLayout(this);
                    View v = getLayoutInflater().inflate(currentActivityLayoutId(), frameLayout, false);
                    ViewGroup.LayoutParams lpe = v.getLayoutParams();
                    frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    frameLayout.addView(v, lpe);
                    setContentView(frameLayout);
                }
            } else {
                if(frameContent){
                    setContentView(currentActivityLayoutView());
                } else {
                    // A supplied view keeps its own LayoutParams; if it has none, MATCH_PARENT in
                    // both directions is used.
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

        // Reached on every path, including when content already existed before onCreate checked.
        initLoadingRetryLogic();
    }

    private void initLoadingRetryLogic() {
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8397")){
            $ipChange.ipc$dispatch("8397", new Object[]{this});
            return;
        }
        if(loadingRetrySupport()){
            mHelper = LoadingRetryHelper.attach(this, new LoadingRetryHelper.HelperCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8412")){
                $ipChange.ipc$dispatch("8412", new Object[]{this, requestCode, resultCode, data});
                return;
        }
        // Forwarded after super for any request code; nothing is forwarded when ServiceLocator has
        // no ILogin.
        super.onActivityResult(requestCode, resultCode, data);
        //交给登录服务处理登录结果
        ILogin iLogin = ServiceLocator.getService(ILogin.class);
        if(iLogin != null){
            iLogin.handleActivityLoginResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8417")){
                $ipChange.ipc$dispatch("8417", new Object[]{this});
                return;
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8420")){
                $ipChange.ipc$dispatch("8420", new Object[]{this});
                return;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8564")){
                $ipChange.ipc$dispatch("8564", new Object[]{this});
                return;
        }
        super.onDestroy();
    }

    //-----------------------------------LoadingRetryProvider callBack---------------------------------------------------

    protected void beforeSetContentViewOperation() {
        // Empty by default; override it to act before onCreate checks for existing content.
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8426")){
                $ipChange.ipc$dispatch("8426", new Object[]{this});
                return;
        }
    }

    /**
     * Not read by onCreate here; the content comes from currentActivityLayoutId or
     * currentActivityLayoutView.
     */
    @Override
    public int contentViewLayoutId() {
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8542")){
            return (Integer) $ipChange.ipc$dispatch("8542", new Object[]{this});
        }
        return 0;
    }

    /**
     * -1 fails the > 0 requirement in onCreate, so a subclass using a layout id must override
     * this.
     */
    protected int currentActivityLayoutId() {
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8423")){
            return (Integer) $ipChange.ipc$dispatch("8423", new Object[]{this});
        }
        return -1;
    }

    protected View currentActivityLayoutView() {
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8427")){
                return (View) $ipChange.ipc$dispatch("8427", new Object[]{this});
        }
        return null;
    }

    /**
     * The three handle*Event callbacks do nothing by default; each receives the layout view for
     * its state.
     */
    @Override
    public void handleLoadingEvent(View loadingLayoutView){
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8452")){
                $ipChange.ipc$dispatch("8452", new Object[]{this, loadingLayoutView});
                return;
        }
    }

    @Override
    public void handleRetryEvent(View retryLayoutView){
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8449")){
                $ipChange.ipc$dispatch("8449", new Object[]{this, retryLayoutView});
                return;
        }
    }

    @Override
    public void handleEmptyEvent(View emptyLayoutView){
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8457")){
                $ipChange.ipc$dispatch("8457", new Object[]{this, emptyLayoutView});
                return;
        }
    }

    /**
     * For the loading, retry and empty states, provider views default to null and ids default to
     * 0.
     */
    @Override
    public View loadingLayoutView(){
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8442")){
                return (View) $ipChange.ipc$dispatch("8442", new Object[]{this});
        }
        return null;
    }

    @Override
    public View retryLayoutView(){
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8444")){
                return (View) $ipChange.ipc$dispatch("8444", new Object[]{this});
        }
        return null;
    }

    @Override
    public View emptyLayoutView(){
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8434")){
                return (View) $ipChange.ipc$dispatch("8434", new Object[]{this});
        }
        return null;
    }

    @Override
    public int loadingLayoutViewId(){
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8439")){
                return (Integer) $ipChange.ipc$dispatch("8439", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int retryLayoutViewId(){
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8446")){
                return (Integer) $ipChange.ipc$dispatch("8446", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int emptyLayoutViewId(){
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8436")){
                return (Integer) $ipChange.ipc$dispatch("8436", new Object[]{this});
        }
        return 0;
    }

    /**
     * Read once, in initLoadingRetryLogic; returning false leaves mHelper null for the life of the
     * activity.
     */
    public boolean loadingRetrySupport(){
        if(AndroidInstantRuntime.support(BaseAppCompatActivity.$ipChange, "8566")){
                return (Boolean) $ipChange.ipc$dispatch("8566", new Object[]{this});
        }
        return true;
    }
    //------------------------------------LoadingRetryProvider callBack---------------------------------------------------
}
