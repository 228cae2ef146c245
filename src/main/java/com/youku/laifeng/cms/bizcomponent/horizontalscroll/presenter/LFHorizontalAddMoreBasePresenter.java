/*
 * Adds a trailing "more" card to a horizontal scrolling component, or removes it, each time the
 * presenter is bound, and then runs the base binding. init records the item, updateAddMoreItem
 * decides with shouldShowAddMore, and the list change is posted to the page's DOM thread. The card
 * comes from createAddMoreItem, which returns null here unless a subclass overrides it, so no card
 * is added by this class alone.
 */
package com.youku.laifeng.cms.bizcomponent.horizontalscroll.presenter;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.ComponentNode;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicModuleValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.horizontalscroll.contract.LFHorizontalBaseContract;

/**
 * 带更多卡片
 */
public abstract class LFHorizontalAddMoreBasePresenter<M extends LFHorizontalBaseContract.Model, V extends LFHorizontalBaseContract.View> extends LFHorizontalBasePresenter<M, V> {

    private static transient IpChange $ipChange;
    /**
     * This field is declared separately from the base class's private currentItem. It is read by
     * shouldShowAddMore and updateAddMoreItem.
     */
    protected ItemValueHolder currentItem;
    /**
     * Created lazily on the first call where the card should show, then reused across binds so the
     * same instance can be found in, or removed from, the container's list.
     */
    protected ItemValueHolder addMoreItem;


    public LFHorizontalAddMoreBasePresenter(String serviceId, String event, View rootView, IService service, String type) {
        super(serviceId, event, rootView, service, type);
    }


    @Override
    public void init(ItemValueHolder data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23104")) {
            ipChange.ipc$dispatch("23104", new Object[]{this, data});
            return;
        }
        if (data == null) {
            return;
        }
        // currentItem must be set before updateAddMoreItem, because both it and shouldShowAddMore
        // read the component from this field.
        currentItem = data;
        updateAddMoreItem();
        // The base init swaps in the component's adapter. The add or remove was only posted to the
        // DOM thread, so it may land after this swap.
        super.init(data);
    }

    private void updateAddMoreItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23117")) {
            ipChange.ipc$dispatch("23117", new Object[]{this});
            return;
        }
        final ComponentNode container = currentItem.getComponent();
        if (shouldShowAddMore()) {
            if (addMoreItem == null) {
                addMoreItem = createAddMoreItem(currentItem.getPageContext());
            }
            // A null from createAddMoreItem, or a card already in the list, leaves the list
            // unchanged.
            if (addMoreItem == null || container.getItems().contains(addMoreItem)) {
                return;
            }
            // The index equals the current child count, so the card is placed after the last real
            // item.
            addMoreItem.setIndex(container.getChildCount());
            addMoreItem.setComponent(container);
            currentItem.getPageContext().runOnDomThread(new Runnable() {


                private static transient IpChange $ipChange;
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "23169")) {
                        ipChange.ipc$dispatch("23169", new Object[]{this});
                        return;
                    }
                    // This is checked again on the DOM thread because another bind may have posted
                    // the same add in between. Without the check the card could be inserted twice.
                    if (container.getItems().contains(addMoreItem)) {
                        return;
                    }
                    container.addItem(
                            container.getChildCount(),
                            addMoreItem,
                            true
                    );
                }
            });
        } else {
            // Nothing to remove if the card was never created or is not in the list.
            if (addMoreItem == null || !container.getItems().contains(addMoreItem)) {
                return;
            }
            currentItem.getPageContext().runOnDomThread(new Runnable() {


                private static transient IpChange $ipChange;
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "23067")) {
                        ipChange.ipc$dispatch("23067", new Object[]{this});
                        return;
                    }
                    container.removeItem(addMoreItem, true);
                }
            });
        }
    }

    protected boolean shouldShowAddMore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23122")) {
            return ((Boolean) ipChange.ipc$dispatch("23122", new Object[]{this})).booleanValue();
        }
        if (currentItem != null && currentItem.getComponent() != null) {
            ComponentNode container = currentItem.getComponent();
            // the add-more card itself is not counted
            int count = container.getItems().contains(addMoreItem) ? container.getChildCount() - 1 : container.getChildCount();
            if (count > 2) {
                // The module property is assumed to be a BasicModuleValue. The card is only shown
                // when its action has a non-empty value.
                Action action = ((BasicModuleValue) container.getModule().getProperty()).getAction();
                if (action != null && !TextUtils.isEmpty(action.value)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    /**
     * create addMoreItem
     */
    public ItemValueHolder createAddMoreItem(IContext pageContext) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23135") ? (ItemValueHolder) ipChange.ipc$dispatch("23135", new Object[]{this, pageContext}) : null;
    }
}
