/*
 * Shows the recharge screen, a three-column grid of charge options with a header and a footer.
 * onCreate sets up the toolbar, registers with ComponentRegistry, builds the grid, and asks
 * RechargeApi for items while a loading view shows. The method marked EventId 36 receives the
 * result: it switches to the content or error view and hands any non-empty list to the adapter.
 * Each onResume sends one more request through LFHttpClient, and onDestroy unregisters from the
 * registry.
 */
package com.youku.crazytogether.app.modules.recharge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.activity.BaseActivity;
import com.youku.crazytogether.app.components.event.ComponentLifecycle;
import com.youku.crazytogether.app.components.event.ComponentRegistry;
import com.youku.crazytogether.app.components.event.EventData;
import com.youku.crazytogether.app.components.event.EventId;
import com.youku.crazytogether.app.modules.recharge.adapter.RechargeAdapter;
import com.youku.crazytogether.app.modules.recharge.adapter.RechargeItemDecoration;
import com.youku.crazytogether.app.modules.recharge.api.RechargeApi;
import com.youku.crazytogether.app.modules.recharge.model.ChargeItem;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;

import java.util.List;

public class RechargeActivity extends BaseActivity implements ComponentLifecycle  {
    GridLayoutManager layoutManager;
    RechargeAdapter adapter;

    @Bind(R.id.main_list)
    RecyclerView mRecyclerView;

    public static final void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RechargeActivity.class);
        context.startActivity(intent);
    }

    /**
     * This is null until the EventId 36 handler stores a list, and that list may be empty.
     * onResume tests this field.
     */
    List<ChargeItem> chargeItems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature can only be requested before content is set, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        initToolbar();

        // This registration is paired with the unregister call in onDestroy.
        ComponentRegistry.getInstance().register(this);

        MobclickAgent.onEvent(this, "");

        //init recycler view
        layoutManager = new GridLayoutManager(this, 3);
        adapter = new RechargeAdapter();
        // RechargeSpanSizeLookup decides the span of each position within the three columns. The
        // adapter puts a header at position 0 and a footer after the items.
        layoutManager.setSpanSizeLookup(new RechargeSpanSizeLookup(this));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.a(new RechargeItemDecoration());

        loadRechargeInfo();
    }

    @EventId(id = 36)
    public void aquiredRechargeInfo(EventData eventData){

        // If "result" is false, the error view shows and the adapter is left untouched. If it is
        // true, the content view shows even when the list is null or empty, and then the adapter
        // keeps whatever it had before.
        if (eventData.getBoolean("result")){
            showContent();

            // This is an unchecked cast: the event must carry a List of ChargeItem under "model",
            // or a later use fails.
            chargeItems = (List<ChargeItem>) eventData.get("model");
            if (chargeItems != null && chargeItems.size() > 0) {
                adapter.setChargeItems(chargeItems);
            }
        }else{
            showError();
        }
    }

    final void loadRechargeInfo(){
        // The loading view stays until aquiredRechargeInfo replaces it with showContent or
        // showError.
        showLoading();

        RechargeApi.requestChargeItems(this,null);
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.main_list;
    }

    private void initToolbar() {
        CommonToolBarLayout toolbar = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
        toolbar.setLeftRightListener(new ToolbarClickListener(this));
        toolbar.setTitle(18, R.color.color_424448, "充值");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    private void requestRechargeInfo() {
        LFHttpClient.getInstance().request(this, ApiUrls.getInstance().rechargeInfoUrl, null, new RechargeInfoCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        requestRechargeInfo();

        // This runs only after the event handler has stored a list, which may be empty.
        if ( chargeItems != null){
            adapter.c(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_activity_recharge;
    }

    @Override
    public void handleRetryEvent(View retryView){
        super.handleRetryEvent(retryView);
        View retryBtn = ButterKnife.findById(retryView, R.id.btn_retry);
        // The retry layout may have no btn_retry view, so the listener is attached only when one
        // is found.
        if (retryBtn != null) {
            retryBtn.setOnClickListener(new RetryClickListener(this));
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call in onCreate.
        ComponentRegistry.getInstance().unregister(this);
    }
}
