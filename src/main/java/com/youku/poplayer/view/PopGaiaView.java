/*
 * Shows a card popup anchored to the bottom of the screen. The card's content is requested over a
 * local broadcast, and the card is revealed only once a valid reply arrives. When a pop request is
 * attached, b reads an entity id, looks up its config item and copies the template, resource and
 * task ids from its formatted material. bxo then rebuilds the hidden card, registers mReceiver for
 * task responses and broadcasts a task request keyed by the resource id. A reply whose
 * firstContent passes q reaches o, which clears the card's container, makes the card visible and,
 * when a navigator is held, shows the view, schedules auto close and reports exposure. Removing
 * the UI unregisters the receiver.
 */
package com.youku.poplayer.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youku.octopus.base.callback.OctopusCallback;
import com.youku.octopus.manager.OctopusNavigatorHolder;
import com.youku.poplayer.R;
import com.youku.poplayer.utils.DimenUtils;
import com.youku.poplayer.utils.EventReporter;
import com.youku.poplayer.utils.PopLayerLog;
import com.youku.poplayer.utils.PopLayerTracker;
import com.youku.poplayer.xspace.XspaceConfigBaseItem;
import com.youku.poplayer.xspace.YoukuPoplayerXspaceManager;

import java.io.Serializable;

/**
 * Tags the class with the view type "gaia". It works with HuDongPopRequest, whose mConfigItem
 * supplies the entity id.
 */
@PLViewInfo(type = "gaia")
public class PopGaiaView extends YoukuPoplayerBaseView<View, HuDongPopRequest> {
    /**
     * When this is non-null, each method that reads it hands its signature string and arguments to
     * ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Key for the YoukuPoplayerXspaceManager lookup. It is also copied into taskId, but only when
     * formatted material is present.
     */
    private String entityId;
    /**
     * Makes registration happen at most once, and unregistration only while registered. Without
     * it, repeated bxo calls would add mReceiver to LocalBroadcastManager again.
     */
    private boolean hasRegister;
    /**
     * Stays null when the lookup in b fails, in which case bxo does nothing. getSPM and p read it
     * unguarded because they only run after bxo has passed that check.
     */
    private XspaceConfigBaseItem configItem;
    /**
     * Root of the inflated card. It is added to this view hidden, shown in o, and replaced on
     * every initData.
     */
    private View trumpetView;
    /**
     * Set by bxp from the screen width; viewHeight follows from it by a fixed ratio.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Inner container sized to viewWidth by viewHeight. o empties it before revealing the card.
     */
    private ViewGroup mRootView;
    /**
     * Sent as touchPointCode in the task request.
     */
    private String resourceId;
    private String templateId;
    /**
     * Handles TASK_RESPONSE broadcasts. LocalBroadcastManager delivers them on the main thread, so
     * o can touch views directly.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public static transient volatile IpChange $ipChange;

        // Content is only shown when it carries the icon, main title and subtitle.
        private boolean q(com.alibaba.fastjson.JSONObject content) {
            IpChange ipChange = $ipChange;
            // The nested ternary yields false for null content or for any missing key. For
            // example, content holding only ptLeftIcon and ptMainTitleTxt gives false.
            return (ipChange == null || !(ipChange instanceof IpChange)) ? (content == null || !content.containsKey("ptLeftIcon") || !content.containsKey("ptMainTitleTxt") || !content.containsKey("ptSubTitleTxt")) ? false : true : ((Boolean) ipChange.ipc$dispatch("q.(Lcom/alibaba/fastjson/JSONObject;)Z", new Object[]{this, content})).booleanValue();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                PopLayerLog.d(PopGaiaView.TAG, "intent");
                com.alibaba.fastjson.JSONObject firstContent = null;
                if (intent != null) {
                    // The reply must be a fastjson JSONObject under crm_result. Any other type, or
                    // a null intent, leaves firstContent null, so q rejects it.
                    Serializable serializableExtra = intent.getSerializableExtra("crm_result");
                    if (serializableExtra instanceof com.alibaba.fastjson.JSONObject) {
                        com.alibaba.fastjson.JSONObject crmResult = (com.alibaba.fastjson.JSONObject) serializableExtra;
                        com.alibaba.fastjson.JSONObject fromParams = crmResult.getJSONObject("fromParams");
                        String ret = crmResult.getString("ret");
                        String error = crmResult.getString("error");
                        crmResult.getJSONObject("returnData");
                        firstContent = crmResult.getJSONObject("firstContent");
                        PopLayerLog.d(PopGaiaView.TAG, "onReceive() called with: fromParams = [" + fromParams + "], ret = [" + ret + "], error = [" + error + "], firstContent = [" + firstContent + "]");
                    }
                }
                boolean isValidContent = q(firstContent);
                PopLayerLog.d(PopGaiaView.TAG, "isValidateContent " + isValidContent);
                // Invalid replies are dropped without any log beyond the flag above, and the card
                // stays hidden.
                if (isValidContent) {
                    PopGaiaView.dispatchContent(PopGaiaView.this, firstContent);
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
        }
    };

    /**
     * Static bridge that lets the anonymous receiver reach the private o. It does not check
     * $ipChange itself; o does.
     */
    public static void dispatchContent(PopGaiaView popGaiaView, com.alibaba.fastjson.JSONObject content) {
        popGaiaView.o(content);
    }

    public PopGaiaView(Context context) {
        super(context);
    }

    @Override
    public void b(Context context, PopRequest popRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.b(context, popRequest);
            PopLayerLog.d(TAG, "init...");
            this.entityId = ((HuDongPopRequest) popRequest).mConfigItem.entityId;
            XspaceConfigBaseItem item = YoukuPoplayerXspaceManager.getInstance().getItem(this.entityId);
            this.configItem = item;
            if (item != null && item.materialInfo != null && this.configItem.materialInfo.formatMaterialValue != null) {
                XspaceConfigBaseItem.MaterialInfo.MaterialValue materialValue = this.configItem.materialInfo.formatMaterialValue;
                this.templateId = materialValue.templateId;
                this.resourceId = materialValue.resourceId;
                this.taskId = this.entityId;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("b.(Landroid/content/Context;Lcom/alibaba/poplayer/layermanager/PopRequest;)V", new Object[]{this, context, popRequest});
    }

    /**
     * Starts the request flow. A null configItem from b makes this a no-op, so no receiver is
     * registered and no broadcast is sent.
     */
    public void bxo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.configItem != null) {
                initData();
            }
        } else {
            ipChange.ipc$dispatch("bxo.()V", new Object[]{this});
        }
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Context context = getContext();
            if (context != null) {
                // Detaches the card from an earlier call, so repeated bxo calls don't stack cards
                // in this view.
                View view = this.trumpetView;
                if (view != null) {
                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(this.trumpetView);
                    }
                }
                // The card is built before registering and requesting, so trumpetView and
                // mRootView exist by the time o runs.
                bxp();
                // Registering before sending ensures a receiver is waiting for the response to
                // this request.
                registerReceiver(context);
                Intent intent = new Intent("com.youku.crm.action.TASK_REQUEST");
                com.alibaba.fastjson.JSONObject crmParams = new com.alibaba.fastjson.JSONObject();
                // resourceId is null when the config item lacked material info, and it is still
                // put and sent.
                crmParams.put("touchPointCode", (Object) this.resourceId);
                intent.putExtra("crm_params", crmParams);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initData.()V", new Object[]{this});
    }

    private void registerReceiver(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                if (!this.hasRegister) {
                    this.hasRegister = true;
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.youku.crm.action.TASK_RESPONSE");
                    LocalBroadcastManager.getInstance(context).registerReceiver(this.mReceiver, intentFilter);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("registerReceiver.(Landroid/content/Context;)V", new Object[]{this, context});
        }
    }

    /**
     * Unregisters mReceiver only while registered and clears the flag, so a later bxo can register
     * again. Exceptions are printed, not rethrown.
     */
    private void gk(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                if (this.hasRegister) {
                    this.hasRegister = false;
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this.mReceiver);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("gk.(Landroid/content/Context;)V", new Object[]{this, context});
        }
    }

    @Override
    public void bh(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.bh(context);
            PopLayerLog.d(TAG, "onViewAdded...");
            return;
        }
        ipChange.ipc$dispatch("bh.(Landroid/content/Context;)V", new Object[]{this, context});
    }

    @Override
    public void Fz() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.Fz();
            PopLayerLog.d(TAG, "onViewUIAdded...");
            return;
        }
        ipChange.ipc$dispatch("Fz.()V", new Object[]{this});
    }

    @Override
    public void FA() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.FA();
            PopLayerLog.d(TAG, "onViewUIRemoved...");
            gk(getContext());
            return;
        }
        ipChange.ipc$dispatch("FA.()V", new Object[]{this});
    }

    /**
     * Builds the hidden card. It inflates layer_gaia_vip_trumpet, wires closeView, sizes the inner
     * container and adds the card to this view. Any exception is printed, leaving the card absent
     * or partly set up.
     */
    private void bxp() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                Context context = getContext();
                int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                this.trumpetView = LayoutInflater.from(context).inflate(R.layout.layer_gaia_vip_trumpet, (ViewGroup) null);
                this.mRootView = (ViewGroup) this.trumpetView.findViewById(R.id.customViewGroup);
                this.trumpetView.findViewById(R.id.closeView).setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        IpChange change = $ipChange;
                        if (change == null || !(change instanceof IpChange)) {
                            // Closes the popup, then records a click event keyed by taskId.
                            PopGaiaView.this.close();
                            PopLayerTracker.getInstance().trackEvent(PopGaiaView.this.taskId, "click");
                            return;
                        }
                        change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                });
                int horizontalMargin = DimenUtils.dip2px(context, 18.0f);
                int bottomMargin = DimenUtils.dip2px(context, 75.0f);
                // The card spans the full width minus 18dp on each side. For a 1080 px screen
                // where dip2px returns 54, the width is 1080 - 108 = 972 px and the height is
                // (int)(972 * 0.24188791) = 235 px.
                this.viewWidth = screenWidth - (horizontalMargin * 2);
                this.viewHeight = (int) (this.viewWidth * 0.24188791f);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.viewWidth, this.viewHeight);
                layoutParams.leftMargin = horizontalMargin;
                layoutParams.rightMargin = horizontalMargin;
                this.mRootView.setLayoutParams(layoutParams);
                FrameLayout.LayoutParams trumpetLayoutParams = new FrameLayout.LayoutParams(-2, -2);
                // Gravity 80 is Gravity.BOTTOM. With WRAP_CONTENT (-2) sizes, the card sits at the
                // bottom of this view, raised by 75dp.
                trumpetLayoutParams.gravity = 80;
                trumpetLayoutParams.bottomMargin = bottomMargin;
                this.trumpetView.setLayoutParams(trumpetLayoutParams);
                this.mRootView.setLayoutParams(layoutParams);
                // 8 is View.GONE. The card stays hidden until o sets it to 0 (VISIBLE), so nothing
                // shows if no valid response arrives.
                this.trumpetView.setVisibility(8);
                addView(this.trumpetView);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("bxp.()V", new Object[]{this});
        }
    }

    /**
     * Reveals the card for validated content. The content is used only for the exposure scm;
     * showView and scheduleAutoClose take configItem. Without a navigator, the card is made
     * visible but nothing is shown, scheduled or reported.
     */
    private void o(final com.alibaba.fastjson.JSONObject content) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("o.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, content});
            return;
        }
        try {
            // Clears views from an earlier response. If bxp failed, this throws a
            // NullPointerException, which the catch below prints.
            this.mRootView.removeAllViews();
            this.trumpetView.setVisibility(0);
            if (OctopusNavigatorHolder.getInstance().getNavigator() != null) {
                OctopusNavigatorHolder.getInstance().setCallback(new OctopusCallback() {
                    public static transient volatile IpChange $ipChange;
                });
                showView(this.configItem);
                scheduleAutoClose(this.configItem);
                // The spm goes in as both of the first two arguments. p supplies the scm adjusted
                // with this content's crm_d.
                EventReporter.reportExposure(getSPM(), getSPM(), p(content), "", "", "");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private String getSPM() {
        IpChange ipChange = $ipChange;
        // Reads spm from configItem, which is non-null whenever o runs.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.configItem.spm : (String) ipChange.ipc$dispatch("getSPM.()Ljava/lang/String;", new Object[]{this});
    }

    // Replaces the last segment of the scm with the content's crm_d value, if both are present.
    private String p(com.alibaba.fastjson.JSONObject content) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String scm = this.configItem.scm;
            String crmD = "";
            try {
                if (content != null && content.containsKey("crm_d")) {
                    crmD = content.getString("crm_d");
                }
                // For example, scm "a.b.c.d" with crm_d "9" becomes "a.b.c.9". If scm has no dot,
                // lastIndexOf returns -1, substring throws, and the catch returns scm unchanged.
                return (TextUtils.isEmpty(scm) || TextUtils.isEmpty(crmD)) ? scm : scm.substring(0, scm.lastIndexOf(".")) + "." + crmD;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return scm;
            }
        }
        return (String) ipChange.ipc$dispatch("p.(Lcom/alibaba/fastjson/JSONObject;)Ljava/lang/String;", new Object[]{this, content});
    }

    @Override
    public void bxq() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.bxq();
        } else {
            ipChange.ipc$dispatch("bxq.()V", new Object[]{this});
        }
    }
}
