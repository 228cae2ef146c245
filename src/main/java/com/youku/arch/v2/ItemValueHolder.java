/*
 * Holds one item: its value, type, index and level, finding its module and container through the
 * component it was added to. One value answers getItemValue, getProperty and getContent, so a diff
 * compares values. Until a component is set, module and container are null and the coordinate is
 * -2 everywhere but the item index.
 */
package com.youku.arch.v2;

import com.youku.arch.core.Coordinate;
import com.youku.arch.message.MessageListener;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.ItemValue;

/**
 * Holds one item's value in its page, the component it belongs to, its index and the handler of
 * its events.
 */
public class ItemValueHolder implements IItem {
    protected IContext mPageContext;
    protected ItemValue mItemValue;
    protected ComponentNode mComponent;
    protected MessageListener mEventHandler;
    protected int mType;
    protected int mIndex;
    protected int mLevel;

    public ItemValueHolder(IContext pageContext) {
        mPageContext = pageContext;
    }

    @Override
    public IContext getPageContext() {
        return mPageContext;
    }

    @Override
    public ItemValue getItemValue() {
        return mItemValue;
    }

    @Override
    public ItemValue getProperty() {
        // The same object as getItemValue; no separate property is stored.
        return mItemValue;
    }

    public void setItemValue(ItemValue itemValue) {
        mItemValue = itemValue;
    }

    /**
     * What the item shows: its value, compared when a list is diffed.
     */
    @Override
    public Object getContent() {
        return mItemValue;
    }

    @Override
    public ComponentNode getComponent() {
        return mComponent;
    }

    @Override
    public void setComponent(ComponentNode component) {
        mComponent = component;
    }

    @Override
    public IModule getModule() {
        // Null until a component is set, for example by ComponentNode.addItem.
        return mComponent == null ? null : mComponent.getModule();
    }

    @Override
    public PageContainer getContainer() {
        IModule module = getModule();
        // Null when either the component or its module is missing.
        return module == null ? null : module.getContainer();
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public void setType(int type) {
        mType = type;
    }

    @Override
    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public void setLevel(int level) {
        mLevel = level;
    }

    @Override
    public int getLevel() {
        return mLevel;
    }

    @Override
    public Coordinate getCoordinate() {
        // Takes the component's coordinate and replaces itemIndex with this item's index; with no
        // component and index 4 the result is (-2, -2, 4).
        Coordinate coordinate = mComponent == null ? new Coordinate(-2, -2, -2) : new Coordinate(mComponent.getCoordinate());
        coordinate.itemIndex = mIndex;
        return coordinate;
    }

    @Override
    public void setEventHandler(MessageListener eventHandler) {
        mEventHandler = eventHandler;
    }
}
