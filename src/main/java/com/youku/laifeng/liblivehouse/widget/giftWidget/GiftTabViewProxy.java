/*
 * Keeps one shared set of gift tab views for the portrait and landscape gift panels, built from
 * the category lists held by the Gifts singleton. The load methods rebuild one tab per category
 * and, for type 0, create or refresh a package tab. getViewList and getHorizontalViewList then
 * gather those tabs into reused lists for display. Listeners reach only tabs that already exist,
 * so they must be set after loading. clearViews drops every tab so the next load starts from new
 * views.
 */
package com.youku.laifeng.liblivehouse.widget.giftWidget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class GiftTabViewProxy {
    /**
     * Created lazily by getInstance; later callers receive the same object whatever context they
     * pass.
     */
    private static GiftTabViewProxy instance = null;
    private static final Object lock = new Object();

    /**
     * Refilled on every getViewList call and returned directly, so a caller's list is the same
     * instance that the next call clears.
     */
    private List<View> viewList = new ArrayList<View>();
    private List<View> landViewList = new ArrayList<View>();
    private List<GiftTabView> giftTabs = new ArrayList<GiftTabView>();
    private List<HorizontalGiftTabView> horizontalGiftTabs = new ArrayList<HorizontalGiftTabView>();
    /**
     * Created once, then only rebound with fresh data until clearViews sets it back to null.
     */
    private PackageTabView packageTab = null;
    private HorizontalPackageTabView horizontalPackageTab = null;

    public GiftTabViewProxy(Context context) {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static GiftTabViewProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new GiftTabViewProxy(context);
                }
            }
        }
        return instance;
    }

    /**
     * Throws away the previous portrait tabs and creates one new GiftTabView per category, in list
     * order. The package tab is refreshed only for type 0; for other types it keeps its earlier
     * state.
     */
    public void loadGiftTabs(Context context, int type){

        List<Gifts.BeanCategoryGift> categoryList = Gifts.getInstance().getAllGiftByName();
        giftTabs.clear();
        for(int i = 0; i < categoryList.size(); i++){
            addGiftTab(context, categoryList.get(i));
        }
        if (type == 0) {
            refreshPackageTab(context);
        }
    }

    /**
     * Landscape counterpart of loadGiftTabs with the same type-0 rule for the package tab.
     */
    public void loadHorizontalGiftTabs(Context context, int type){
        List<Gifts.BeanCategoryGift> categoryList = Gifts.getInstance().getAllGiftByName();
        horizontalGiftTabs.clear();
        for (int i = 0; i < categoryList.size(); i++) {
            addHorizontalGiftTab(context, categoryList.get(i));
        }
        if( type== 0 ){
            refreshHorizontalPackageTab(context);
        }
    }

    /**
     * On first use this creates the package tab; afterwards it reuses the tab and passes it the
     * current package category, so the tab's setData can carry over the selection.
     */
    private void refreshPackageTab(Context context){
        Gifts.BeanCategoryGift packageData = Gifts.getInstance().getBeanCategoryPackage();
        if( packageTab == null){
            createPackageTab(context, packageData);
        }else{
            bindPackageTab(packageData);
        }
    }

    private void refreshHorizontalPackageTab(Context context) {
        Gifts.BeanCategoryGift data = Gifts.getInstance().getBeanCategoryPackage();
        if (horizontalPackageTab == null) {
            createHorizontalPackageTab(context, data);
        } else {
            bindHorizontalPackageTab(data);
        }
    }

    /**
     * The same listener goes to portrait and landscape gift tabs and to each package tab that
     * exists; tabs created after this call do not get it.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener listener){
        for(GiftTabView tab : giftTabs){
            tab.setGiftClickListener(listener);
        }
        if( packageTab != null)
            packageTab.setPackageClickListener(listener);
        for (HorizontalGiftTabView tab : horizontalGiftTabs) {
            tab.setGiftClickListener(listener);
        }
        if (horizontalPackageTab != null) {
            horizontalPackageTab.setPackageClickListener(listener);
        }
    }

    /**
     * Only portrait gift tabs get the touch-move listener; package and landscape tabs are not
     * given it.
     */
    public void setTouchMoveListener(GiftTabListener listener){
        for(GiftTabView tab : giftTabs){
            tab.setOnTouchMoveListener(listener);
        }
    }

    /**
     * Empties the tab lists and both display lists and nulls both package tabs, so later loads
     * create new views instead of rebinding old ones. The log lines report sizes before and after
     * clearing.
     */
    public void clearViews(){
    	Logger.log("GiftTabViewProxy", "clearViews[1]>>>>>>>mGiftTabViewList size = " + giftTabs.size());
    	Logger.log("GiftTabViewProxy", "clearViews[2]>>>>>>>mViewList size = " + viewList.size());
        if(null != giftTabs)giftTabs.clear();
        packageTab = null;
        if(null != viewList)viewList.clear();
        Logger.log("GiftTabViewProxy", "clearViews[1-1]>>>>>>>mGiftTabViewList size = " + giftTabs.size());
    	Logger.log("GiftTabViewProxy", "clearViews[2-2]>>>>>>>mViewList size = " + viewList.size());
    	Logger.log("GiftTabViewProxy", "clearViews[3]>>>>>>>mLandViewList size = " + horizontalGiftTabs.size());
    	Logger.log("GiftTabViewProxy", "clearViews[4]>>>>>>>mViewList size = " + landViewList.size());
        if(null != horizontalGiftTabs)horizontalGiftTabs.clear();
        horizontalPackageTab = null;
        if(null != landViewList)landViewList.clear();
        Logger.log("GiftTabViewProxy", "clearViews[3-3]>>>>>>>mLandViewList size = " + horizontalGiftTabs.size());
    	Logger.log("GiftTabViewProxy", "clearViews[4-4]>>>>>>>mViewList size = " + landViewList.size());
    }

    private void addGiftTab(Context context, Gifts.BeanCategoryGift category) {
        GiftTabView tab = new GiftTabView(context);
        tab.setData(category.giftList);
        giftTabs.add(tab);

    }

    private void addHorizontalGiftTab(Context context, Gifts.BeanCategoryGift category) {
        HorizontalGiftTabView tab = new HorizontalGiftTabView(context);
        tab.setData(category.giftList);
        horizontalGiftTabs.add(tab);
    }

    public void createPackageTab(Context context, Gifts.BeanCategoryGift data){
        packageTab = new PackageTabView(context);
        packageTab.setData(data.giftList);
    }

    public void createHorizontalPackageTab(Context context, Gifts.BeanCategoryGift data) {
        horizontalPackageTab = new HorizontalPackageTabView(context);
        horizontalPackageTab.setData(data.giftList);
    }

    private void bindPackageTab(Gifts.BeanCategoryGift data){
        if( packageTab != null){
            packageTab.setData(data.giftList);
        }
    }

    private void bindHorizontalPackageTab(Gifts.BeanCategoryGift data) {
        if (horizontalPackageTab != null) {
            horizontalPackageTab.setData(data.giftList);
        }
    }

    /**
     * Gift tabs come first in category order, and the package tab is appended last only for type 0
     * once it exists; e.g. three categories with type 0 after loadGiftTabs give four views.
     */
    public List<View> getViewList(int type){
        viewList.clear();
        viewList.addAll(giftTabs);
        if( type == 0 && packageTab != null){
            viewList.add(packageTab);
        }
        return viewList;
    }

    /**
     * Same assembly as getViewList, but for the landscape tabs and landViewList.
     */
    public List<View> getHorizontalViewList(int type) {
        landViewList.clear();
        landViewList.addAll(horizontalGiftTabs);
        if (type == 0 && horizontalPackageTab != null) {
            landViewList.add(horizontalPackageTab);
        }
        return landViewList;
    }
}
