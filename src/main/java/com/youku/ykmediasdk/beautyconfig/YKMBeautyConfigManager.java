/*
 * Holds one process-wide set of beauty, filter, makeup and lip-type settings. Each getter loads
 * its field when it is missing or empty: defaults come from YKMBeautyConfigCenter and are then
 * overlaid with values saved by YKMLocalConfigManager. resetBeautyConfig, resetMakeupConfig and
 * clearMakeupConfig write defaults back by list position, and syncConfigToDisk hands the current
 * state back for saving. The high-level makeup flag decides how many makeup entries are loaded and
 * how positions map to defaults, so set it before the first makeup load.
 */
package com.youku.ykmediasdk.beautyconfig;

import java.util.ArrayList;

public class YKMBeautyConfigManager {

    /**
     * The beauty and makeup lists are returned by reference from their getters, so callers edit
     * them in place and reset, clear and sync all see those edits.
     */
    private ArrayList<YKMBeautyCustomItem> mBeautyItem = null;
    /**
     * Guarded by copying on both get and set; callers change it only through setFilterConfig.
     */
    private YKMFilterConfigItem mFilterItem = null;
    private ArrayList<YKMMakeupConfigItem> mMakeupItem = null;

    private int mLipsType = 1;

    private static YKMBeautyConfigManager mInstance = null;

    private boolean mEnableHighLevelMakeup = true;

    public static synchronized YKMBeautyConfigManager getInstance() {
        if (mInstance != null) {
            return mInstance;
        } else {
            mInstance = new YKMBeautyConfigManager();
            return mInstance;
        }
    }

    /**
     * Only lists built after this call take the new shape; an already loaded makeup list keeps its
     * length, while reset and clear switch their index mapping at once.
     */
    public void setStateOfHighLevelMakeup(boolean enableHighLevelMakeup){
        this.mEnableHighLevelMakeup = enableHighLevelMakeup;
    }

    public void resetBeautyConfig(){
        if(mBeautyItem!=null && !mBeautyItem.isEmpty()) {
            int i = 0;
            for(; i < mBeautyItem.size(); i++) {
                // Relies on the list order matching beautyDefaultValueArray position for position.
                mBeautyItem.get(i).value = YKMBeautyConfigCenter.beautyDefaultValueArray[i];
            }
        }
    }

    public void resetMakeupConfig(){
        if(mMakeupItem!=null && !mMakeupItem.isEmpty()){
            if(mEnableHighLevelMakeup) {
                for(int i=0; i<mMakeupItem.size();i++){
                    mMakeupItem.get(i).value = YKMBeautyConfigCenter.makeupDefaultValueArray[i];
                }
            }else{
                // Without high-level makeup only entries 1..3 of the full makeup list are kept
                mMakeupItem.get(0).value = YKMBeautyConfigCenter.makeupDefaultValueArray[1];
                mMakeupItem.get(1).value = YKMBeautyConfigCenter.makeupDefaultValueArray[2];
                mMakeupItem.get(2).value = YKMBeautyConfigCenter.makeupDefaultValueArray[3];
            }
        }
    }

    public void clearMakeupConfig(){
        if(mMakeupItem!=null && !mMakeupItem.isEmpty()){
            if(mEnableHighLevelMakeup) {
                for(int i=0; i<mMakeupItem.size();i++){
                    // Unlike reset, clearing also sets selectedIndex back to 0.
                    mMakeupItem.get(i).selectedIndex = 0;
                    mMakeupItem.get(i).value = YKMBeautyConfigCenter.makeupDefaultValueArray[i];
                }
                // Lip type goes back to 1 only in the high-level branch; the reduced branch leaves
                // it unchanged.
                mLipsType = 1;
            }else{
                mMakeupItem.get(0).selectedIndex = 0;
                mMakeupItem.get(0).value = YKMBeautyConfigCenter.makeupDefaultValueArray[1];
                mMakeupItem.get(1).selectedIndex = 0;
                mMakeupItem.get(1).value = YKMBeautyConfigCenter.makeupDefaultValueArray[2];
                mMakeupItem.get(2).selectedIndex = 0;
                mMakeupItem.get(2).value = YKMBeautyConfigCenter.makeupDefaultValueArray[3];
            }
        }
    }

    public void syncConfigToDisk(){
        YKMLocalConfigManager.getInstance().syncBeautyConfigToLocal(
                mBeautyItem,mFilterItem,mMakeupItem,mLipsType);
    }

    public synchronized ArrayList<YKMBeautyCustomItem> getBeautyConfig(){
        if(mBeautyItem == null || mBeautyItem.isEmpty()) {
            loadBeautyConfig();
        }
        return mBeautyItem;
    }

    public synchronized YKMFilterConfigItem getFilterConfig(){
        // A filter item with an empty name also triggers a load, which re-applies the saved values
        // onto it.
        if(mFilterItem == null || mFilterItem.itemName.isEmpty()) {
            loadBeautyConfig();
        }
        // Returns a copy, so edits to the result reach the manager only when passed to
        // setFilterConfig.
        return mFilterItem!=null ? mFilterItem.clone() : null;
    }

    public synchronized ArrayList<YKMMakeupConfigItem> getMakeupConfig(){
        if(mMakeupItem == null || mMakeupItem.isEmpty()) {
            loadBeautyConfig();
        }
        return mMakeupItem;
    }

    public synchronized void setFilterConfig(YKMFilterConfigItem item) {
        mFilterItem = item.clone();
    }

    public int getLipsType(){
        return mLipsType;
    }

    public void setLipsType(int type){
        this.mLipsType = type;
    }

    /**
     * Builds only fields that are still null, so an existing empty list is kept and just overlaid;
     * the saved lip type then replaces any value stored by setLipsType.
     */
    private void loadBeautyConfig(){
        if (mBeautyItem == null) {
            mBeautyItem = YKMBeautyConfigCenter.getDefaultBeauty();
        }

        if (mFilterItem == null) {
            ArrayList<YKMFilterConfigItem> filterItems = YKMBeautyConfigCenter.getFilterConfigs();
            if (filterItems.size() > 0) {
                // The filter at position 1 is the default; cloning it keeps later edits to
                // mFilterItem out of the list returned by getFilterConfigs.
                mFilterItem = filterItems.get(1).clone();
            }
        }

        if(mMakeupItem == null) {
            if(mEnableHighLevelMakeup) {
                mMakeupItem = YKMBeautyConfigCenter.getMakeupConfigs();
            }else{
                mMakeupItem = new ArrayList<>();
                ArrayList<YKMMakeupConfigItem> cloneData = YKMBeautyConfigCenter.getMakeupConfigs();
                // Positions 1 to 3 of the full list make up the reduced list, the same offset of
                // one that reset and clear use.
                mMakeupItem.add(cloneData.get(1));
                mMakeupItem.add(cloneData.get(2));
                mMakeupItem.add(cloneData.get(3));
            }
        }

        YKMLocalConfigManager.getInstance().loadBeautyConfigFromLocal(mBeautyItem,mFilterItem,mMakeupItem);
        mLipsType = YKMLocalConfigManager.getInstance().loadLocalLipsType();
    }

}
