/*
 * A beauty control panel view with four tabs (beauty, filter, makeup, sticker), each tab a child
 * view that this class inflates, wires and shows or hides. One shared seek bar edits whichever
 * setting is current, and onProgressChange routes its value to the beauty or LUT plugin and into
 * the matching config item by the stored index. Config lists are loaded from the config manager
 * and config center in initView and pushed to a plugin when setPlugin supplies it. init must run
 * before any other method, because every child view field is null until initView has inflated the
 * layout.
 */
package com.youku.ykmediasdk.beautyview;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.ykmediafilterengine.utils.Common;
import com.youku.ykmediasdk.R;
import com.youku.ykmediasdk.beautyconfig.YKMBeautyConfigCenter;
import com.youku.ykmediasdk.beautyconfig.YKMBeautyConfigManager;
import com.youku.ykmediasdk.beautyconfig.YKMBeautyCustomItem;
import com.youku.ykmediasdk.beautyconfig.YKMFilterConfigItem;
import com.youku.ykmediasdk.beautyconfig.YKMLocalConfigManager;
import com.youku.ykmediasdk.beautyconfig.YKMMakeupConfigItem;
import com.youku.ykmediasdk.beautyconfig.YKMStickerConfigItem;
import com.youku.ykmediasdk.listener.YKMFaceStickerListener;
import com.youku.ykmediasdk.plugin.YKMPlugin;
import com.youku.ykmediasdk.utils.YKMStickerParams;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the callback interfaces of its child views and registers itself with each of them, so
 * every click, seek bar change and sticker choice lands in a method of this class.
 */
public class MediaSDKBeautyMainView extends MediaSDKBaseBeautyView implements MediaSDKFilterSettingView.OnFilterItemClickListener, 
                                                                              MediaSDKBeautyCustomizeView.OnBeautyItemClickListener,
                                                                              MediaSDKBeautyCustomizeView.onResetItemClickListener,
                                                                              MediaSDKSeekBar.OnProgresschangeListener, 
                                                                              MediaSDKMakeupMenuView.onMakeupSubItemClickListener,
                                                                              MediaSDKMakeupMenuView.onMakeupReturnListener,
                                                                              MediaSDKMakeupMenuView.onClearItemClickListener,
                                                                              MediaSDKLipsTypeView.OnLipsItemClickListener,
                                                                              MediaSDKStickerView.OnStickerItemClickListener {
    /**
     * Both plugins stay null until setPlugin supplies them, and every method that pushes
     * properties checks for null first or returns early.
     */
    private YKMPlugin mBeautyPlugin;
    private YKMPlugin mLUTPlugin;

    private YKMFaceStickerListener mFaceListener;
    private MediaSDKFilterSettingView mFilterView;
    private MediaSDKBeautyCustomizeView mCustomizeView;
    private MediaSDKMakeupMenuView mMakeupView;
    private MediaSDKSeekBar mSeekBar;
    private MediaSDKLipsTypeView mLipsView;
    private MediaSDKStickerView mStickerView;

    /**
     * These lists are edited in place by onProgressChange and onMakeupSubItemClick, so the config
     * getters and syncBeautyConfig report the slider edits.
     */
    private ArrayList<YKMBeautyCustomItem> mBeautyConfigs;
    private ArrayList<YKMFilterConfigItem> mFilterConfigs;
    /**
     * Replaced by a clone of the clicked entry in onFilterItemClick; the seek bar then writes
     * filterValue into this object.
     */
    private YKMFilterConfigItem mCurrentFilterConfig;
    private ArrayList<YKMMakeupConfigItem> mMakeupConfigs;
    private ArrayList<YKMStickerConfigItem> mStickerConfigs;

    private TextView mBeautyTxt;
    private TextView mFilterTxt;
    private TextView mMakeupTxt;
    private TextView mStickerTxt;
    
    private ImageView mInformView;

    /**
     * mBeautyCustomIndex and mCurrentMenuIndex pick the item the seek bar edits; mCurrentFilterPos
     * of -1 or 0 leaves the seek bar hidden on the filter tab; lips type starts at 1 and is reset
     * to 1 by clear.
     */
    private int mBeautyCustomIndex = 0;
    private int mCurrentFilterPos =  -1;
    private int mCurrentMenuIndex = 0;
    private int mCurrentLipsType = 1;

    /**
     * Cleared after the first onLayout, so the initial customize item is selected only once and
     * later layouts keep the user's choice.
     */
    private boolean mFirstShow = true;
    private boolean mShowInform = true;
    private boolean mEnableHighLevelMakeup = true;

    private Context mContext;
    public MediaSDKBeautyMainView(Context context) {
        super(context);
        mContext = context;
    }

    public MediaSDKBeautyMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
    }

    public MediaSDKBeautyMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void init(boolean enableHighLevelMakeup) {
        mEnableHighLevelMakeup = enableHighLevelMakeup;
        YKMBeautyConfigManager.getInstance().setStateOfHighLevelMakeup(enableHighLevelMakeup);
        initView();
        mMakeupView = (MediaSDKMakeupMenuView) findViewById(R.id.makeup_menu_layout);
        mMakeupView.init(enableHighLevelMakeup);
        mMakeupView.setVisibility(View.INVISIBLE);
        mMakeupView.setMakeupRetListener(this);
        mMakeupView.setOnClearItemClickListener(this);
        mMakeupView.setOnMakeupSubItemClickListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mFirstShow) {
            mCustomizeView.setClickPosition(mBeautyCustomIndex);
            mFirstShow = false;
        }
    }

    @Override
    public boolean isBeautyOn() {
        return true;
    }
    
    @Override
    public void notifyOrientationChanged(boolean landscape) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLipsView.getLayoutParams();
        if (landscape) {
            params.bottomMargin = MediaSDKDensityUtil.dip2px(mContext, 42);
            params.rightMargin = MediaSDKDensityUtil.dip2px(mContext, 18);
        }
        else {
            params.bottomMargin = MediaSDKDensityUtil.dip2px(mContext, 111);
            params.rightMargin = MediaSDKDensityUtil.dip2px(mContext, 8);
        }
    }
    
    @Override
    public void syncBeautyConfig() {
        YKMBeautyConfigManager.getInstance().setFilterConfig(mCurrentFilterConfig);
        YKMBeautyConfigManager.getInstance().setLipsType(mCurrentLipsType);
        YKMBeautyConfigManager.getInstance().syncConfigToDisk();
    }

    @Override
    public HashMap<String, Float> getCurrentBeautyConfig() {
        HashMap<String, Float> config = new HashMap<>();
        for (YKMBeautyCustomItem item : mBeautyConfigs) {
            config.put(item.key, item.value);
        }
        if (mCurrentFilterConfig != null) {
            config.put("FilterIndex", (float)mCurrentFilterConfig.filterIndex);
            config.put(mCurrentFilterConfig.itemName, mCurrentFilterConfig.filterValue);
        }
        return config;
    }

    @Override
    public String getCurrentBeautyConfigString() {
        StringBuilder builder = new StringBuilder();
        for (YKMBeautyCustomItem item : mBeautyConfigs) {
            builder.append(item.key + "=" + item.value + ";");
        }
        return builder.toString();
    }

    @Override
    public String getCurrentFilterConfigString() {
        StringBuilder builder = new StringBuilder();
        String index = mCurrentFilterConfig.filterIndex + "";
        builder.append("index=" + index + ";");
        builder.append("name=" + mCurrentFilterConfig.itemName + ";");
        String value = mCurrentFilterConfig.filterValue + "";
        builder.append("value=" + value + ";");
        return builder.toString();
    }

    @Override
    public String getCurrentMakeupConfigString() {
        StringBuilder builder = new StringBuilder();
        for (YKMMakeupConfigItem item : mMakeupConfigs) {
            if (item.selectedIndex > 0) {
                builder.append(item.key + "={selectedIndex=" + item.selectedIndex + ";" + "selectItem=" + 
                               item.subItems.get(item.selectedIndex) + ";" + "value=" + item.value + "};");
            }
        }
        return builder.toString();
    }

    /**
     * Inflates the layout into this view, finds the children and loads the configs. It then sets
     * the start state with the beauty tab highlighted and every other panel hidden.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.mediasdk_beauty_main, this);
        mFilterView = (MediaSDKFilterSettingView)findViewById(R.id.filter_setting_layout);
        mCustomizeView = (MediaSDKBeautyCustomizeView)findViewById(R.id.beauty_customize_layout);
        mSeekBar = (MediaSDKSeekBar)findViewById(R.id.seekbar_layout);
        mLipsView = (MediaSDKLipsTypeView)findViewById(R.id.lips_type_layout);
        mStickerView = (MediaSDKStickerView)findViewById(R.id.sticker_menu_layout);
        
        mBeautyTxt = (TextView)findViewById(R.id.text_beauty);
        mFilterTxt = (TextView)findViewById(R.id.text_filter);
        mMakeupTxt = (TextView)findViewById(R.id.text_beauty_makeup);
        mStickerTxt = (TextView)findViewById(R.id.text_sticker);
        
        mInformView = (ImageView)findViewById(R.id.sticker_new_inform);
        
        mBeautyConfigs = YKMBeautyConfigManager.getInstance().getBeautyConfig();
        mFilterConfigs = YKMBeautyConfigCenter.getFilterConfigs();
        // The filter position follows the saved config's filterIndex; with no saved config it
        // stays -1, so the filter tab keeps the seek bar hidden.
        mCurrentFilterConfig = YKMBeautyConfigManager.getInstance().getFilterConfig();
        if (mCurrentFilterConfig != null) {
            mCurrentFilterPos = mCurrentFilterConfig.filterIndex;
        }
        mMakeupConfigs = YKMBeautyConfigManager.getInstance().getMakeupConfig();
        // Only a positive saved lips type replaces the default of 1.
        if (YKMBeautyConfigManager.getInstance().getLipsType() > 0) {
            mCurrentLipsType = YKMBeautyConfigManager.getInstance().getLipsType();
        }
        mStickerConfigs = YKMBeautyConfigCenter.getStickerConfigs();
        
        // The new-sticker badge is hidden at start when the saved flag says it was already seen.
        mShowInform = YKMLocalConfigManager.getInstance().loadNewInform();
        if (!mShowInform) {
            mInformView.setVisibility(INVISIBLE);
        }

        // The selected tab text uses 0xFFFFBF78 and unselected tabs use 0xFF333333; each tab
        // handler below repaints all four.
        mBeautyTxt.setTextColor(0xFFFFBF78);
        mCustomizeView.setVisibility(VISIBLE);
        mFilterTxt.setTextColor(0xFF333333);
        mFilterView.setClickPosition(mCurrentFilterPos);
        mFilterView.setVisibility(INVISIBLE);
        mMakeupTxt.setTextColor(0xFF333333);
        mSeekBar.setVisibility(INVISIBLE);
        mLipsView.setVisibility(INVISIBLE);
        // Applies the lips view margins for the orientation at inflation time; later changes
        // arrive through notifyOrientationChanged.
        notifyOrientationChanged(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false);
        mStickerTxt.setTextColor(0xFF333333);
        mStickerView.setVisibility(INVISIBLE);

        mCustomizeView.setOnItemClickListener(this);
        mCustomizeView.setOnResetItemClickListener(this);
        mFilterView.setOnItemClickListener(this);
        mSeekBar.setProgressChangeListener(this);
        mLipsView.setItemClickListener(this);
        mStickerView.setOnItemClickListener(this);
        
        // Beauty tab: points the seek bar at the beauty plugin in non-makeup mode and re-selects
        // the last customize item. The seek bar's own visibility is left as it was.
        mBeautyTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSeekBar.setPlugin(mBeautyPlugin, false);
                mFilterTxt.setTextColor(0xFF333333);
                mFilterView.setVisibility(INVISIBLE);
                mBeautyTxt.setTextColor(0xFFFFBF78);
                mCustomizeView.setVisibility(VISIBLE);
                mMakeupTxt.setTextColor(0xFF333333);
                mMakeupView.setVisibility(INVISIBLE);
                mCustomizeView.setClickPosition(mBeautyCustomIndex);
                mLipsView.setVisibility(INVISIBLE);
                mStickerTxt.setTextColor(0xFF333333);
                mStickerView.setVisibility(INVISIBLE);
            }
        });
        
        // Filter tab: the seek bar appears only when a filter other than position 0 is selected.
        // Its preset comes from the default table at that position and its progress from the
        // value, e.g. 0.6 gives 60.
        mFilterTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSeekBar.setPlugin(mLUTPlugin, false);
                if (mCurrentFilterPos > 0) {
                    mSeekBar.setPresetPosition(YKMBeautyConfigCenter.filterDefaultValueArray[mCurrentFilterPos], 0, 1);
                    mSeekBar.setProgress((int)(mCurrentFilterConfig.filterValue * 100));
                    mSeekBar.setVisibility(VISIBLE);
                }
                else {
                    mSeekBar.setVisibility(INVISIBLE);
                }
                mFilterTxt.setTextColor(0xFFFFBF78);
                mFilterView.setVisibility(VISIBLE);
                mBeautyTxt.setTextColor(0xFF333333);
                mCustomizeView.setVisibility(INVISIBLE);
                mMakeupTxt.setTextColor(0xFF333333);
                mMakeupView.setVisibility(INVISIBLE);
                mLipsView.setVisibility(INVISIBLE);
                mStickerTxt.setTextColor(0xFF333333);
                mStickerView.setVisibility(INVISIBLE);
            }
        });

        // Makeup tab: the seek bar is in makeup mode, so onProgressChange writes into
        // mMakeupConfigs at mCurrentMenuIndex. With the menu list showing, the slider is hidden.
        // Otherwise it shows only when the current menu has a selection above 0.
        mMakeupTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSeekBar.setPlugin(mBeautyPlugin, true);
                mFilterTxt.setTextColor(0xFF333333);
                mFilterView.setVisibility(INVISIBLE);
                mBeautyTxt.setTextColor(0xFF333333);
                mCustomizeView.setVisibility(INVISIBLE);
                mStickerTxt.setTextColor(0xFF333333);
                mStickerView.setVisibility(INVISIBLE);
                mMakeupTxt.setTextColor(0xFFFFBF78);
                mMakeupView.setVisibility(VISIBLE);
                if (mMakeupView.isMenuViewVisible()) {
                    mSeekBar.setVisibility(INVISIBLE);
                }
                else {
                    if (mMakeupConfigs.get(mCurrentMenuIndex).selectedIndex > 0) {
                        if (mEnableHighLevelMakeup) {
                            // Without high-level makeup the default table is read one slot further
                            // on, e.g. menu 0 uses entry 1. This matches onMakeupSubItemClick.
                            mSeekBar.setPresetPosition(YKMBeautyConfigCenter.makeupDefaultValueArray[mCurrentMenuIndex], 0, 1);
                        }
                        else {
                            mSeekBar.setPresetPosition(YKMBeautyConfigCenter.makeupDefaultValueArray[mCurrentMenuIndex + 1], 0, 1);
                        }
                        mSeekBar.setProgress((int)(mMakeupConfigs.get(mCurrentMenuIndex).value * 100));
                        mSeekBar.setVisibility(VISIBLE);
                        // The lips picker belongs only to menu 0, and only when high-level makeup
                        // is on.
                        if (mCurrentMenuIndex == 0 && mEnableHighLevelMakeup) {
                            mLipsView.setVisibility(VISIBLE);
                        }
                    }
                    else {
                        mSeekBar.setVisibility(INVISIBLE);
                    }
                }
            }
        });

        // Sticker tab: the slider has no sticker target and is hidden. The first visit hides the
        // badge and saves false, so later visits skip this.
        mStickerTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSeekBar.setVisibility(INVISIBLE);
                mFilterTxt.setTextColor(0xFF333333);
                mFilterView.setVisibility(INVISIBLE);
                mBeautyTxt.setTextColor(0xFF333333);
                mCustomizeView.setVisibility(INVISIBLE);
                mMakeupTxt.setTextColor(0xFF333333);
                mMakeupView.setVisibility(INVISIBLE);
                mLipsView.setVisibility(INVISIBLE);
                mStickerTxt.setTextColor(0xFFFFBF78);
                mStickerView.setVisibility(VISIBLE);
                if (mShowInform) {
                    mInformView.setVisibility(INVISIBLE);
                    YKMLocalConfigManager.getInstance().syncNewInform(false);
                    mShowInform = false;
                }
            }
        });
    }
    
    @Override
    public void setPlugin(YKMPlugin plugin, String pluginName) {
        if (plugin == null) {
            if (pluginName.equalsIgnoreCase("beauty")) {
                mBeautyPlugin = null;
            }
            else if (pluginName.equalsIgnoreCase("lut")){
                mLUTPlugin = null;
            }
        }
        else {
            if (pluginName.equalsIgnoreCase("beauty")) {
                mBeautyPlugin = plugin;
                setBeautyConfigs(mBeautyConfigs);
                mSeekBar.setPlugin(mBeautyPlugin, false);
                
                setMakeupConfigs(mMakeupConfigs);
                mLipsView.setLipsType(mCurrentLipsType);
            }
            else if (pluginName.equalsIgnoreCase("lut")){
                mLUTPlugin = plugin;
                if (mCurrentFilterConfig != null) {
                    setFilterConfig(mCurrentFilterConfig);
                }
            }
        }
    }

    @Override
    public void onBeautyItemClick(View v, int position) {
        mBeautyCustomIndex = position;
        mSeekBar.setPresetPosition(YKMBeautyConfigCenter.beautyDefaultValueArray[position], 0, 1);
        mSeekBar.setProgress((int)(mBeautyConfigs.get(position).value * 100));
        mSeekBar.setVisibility(VISIBLE);
    }

    @Override
    public void onResetItemClick(View v) {
        YKMBeautyConfigManager.getInstance().resetBeautyConfig();
        setBeautyConfigs(mBeautyConfigs);
        mCustomizeView.setClickPosition(mBeautyCustomIndex);
    }

    @Override
    public void onFilterItemClick(View v, int position) {
        mCurrentFilterConfig = mFilterConfigs.get(position).clone();
        setFilterConfig(mCurrentFilterConfig);
        if (position == 0) {
            mSeekBar.setVisibility(INVISIBLE);
        }
        else {
            mSeekBar.setPresetPosition(YKMBeautyConfigCenter.filterDefaultValueArray[position], 0, 1);
            mSeekBar.setProgress((int)(mCurrentFilterConfig.filterValue * 100));
            mSeekBar.setVisibility(VISIBLE);
        }
        mCurrentFilterPos = position;
    }

    @Override
    public void onClearItemClick(View v) {
        YKMBeautyConfigManager.getInstance().clearMakeupConfig();
        setMakeupConfigs(mMakeupConfigs);
        mCurrentLipsType = 1;
        mLipsView.setLipsType(mCurrentLipsType);
    }

    @Override
    public void onMakeupSubItemClick(View v, int menuIndex, int subItemIndex) {
        if (mMakeupConfigs == null || mMakeupConfigs.isEmpty() || mBeautyPlugin == null) {
            return;
        }
        mCurrentMenuIndex = menuIndex;
        mMakeupConfigs.get(menuIndex).selectedIndex = subItemIndex;
        mBeautyPlugin.setIntProperty(mMakeupConfigs.get(menuIndex).selectedKey, subItemIndex);
        if (subItemIndex > 0) {
            mBeautyPlugin.setFloatProperty(mMakeupConfigs.get(menuIndex).key, mMakeupConfigs.get(menuIndex).value);
            if (mEnableHighLevelMakeup) {
                mSeekBar.setPresetPosition(YKMBeautyConfigCenter.makeupDefaultValueArray[menuIndex], 0, 1);
            }
            else {
                mSeekBar.setPresetPosition(YKMBeautyConfigCenter.makeupDefaultValueArray[menuIndex + 1], 0, 1);
            }
            mSeekBar.setProgress((int)(mMakeupConfigs.get(menuIndex).value * 100));
            mSeekBar.setVisibility(VISIBLE);
        }
        else {
            mSeekBar.setVisibility(INVISIBLE);
        }
        if (mEnableHighLevelMakeup) {
            if (menuIndex == 0 && subItemIndex > 0) {
                mLipsView.setVisibility(VISIBLE);
            }
            else {
                mLipsView.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onMakeupReturn() {
        mSeekBar.setVisibility(INVISIBLE);
        mLipsView.setVisibility(INVISIBLE);
    }

    @Override
    public void onLipsItemClick(int index) {
        mCurrentLipsType = index;
        if (mBeautyPlugin != null) {
            mBeautyPlugin.setIntProperty("lipsType", index);
        }
    }

    @Override
    public void onStickerItemClick(View view, int menuIndex) {
        YKMStickerParams params = new YKMStickerParams();
        if (menuIndex >= 0) {
            try {
                String path = "sticker/" + mStickerConfigs.get(menuIndex).stickerResName;
                path = Common.copyAssetDirectory2DefaultPath(mContext, path);
                params.resPath = path;
                params.resId = mStickerConfigs.get(menuIndex).stickerId;
                if (mFaceListener != null) {
                    mFaceListener.onFaceStickerTrigger(params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            params.resId = "";
            params.resPath = "";
            if (mFaceListener != null) {
                mFaceListener.onFaceStickerTrigger(params);
            }
        }
    }

    @Override
    public void onProgressChange(int progress, YKMPlugin plugin, boolean isMakeup) {
        if (plugin == null) {
            return;
        }
        float value = (float)progress / 100.f;
        if (plugin.getPluginName().equals("YKMPluginFaceBeauty")) {
            if (!isMakeup) {
                plugin.setFloatProperty(mBeautyConfigs.get(mBeautyCustomIndex).key, value);
                mBeautyConfigs.get(mBeautyCustomIndex).value = value;
            }
            else {
                plugin.setFloatProperty(mMakeupConfigs.get(mCurrentMenuIndex).key, value);
                mMakeupConfigs.get(mCurrentMenuIndex).value = value;
            }
        }
        else if (plugin.getPluginName().equals("YKMPluginLUT")){
            plugin.setFloatProperty("intensity", value);
            mCurrentFilterConfig.filterValue = value;
        }
    }

    /**
     * Sets the int property "beauty" to 1 before writing each item's float value. An empty or null
     * list, or no plugin, sends nothing.
     */
    private void setBeautyConfigs(ArrayList<YKMBeautyCustomItem> items) {
        if (items == null || items.isEmpty() || mBeautyPlugin == null) {
            return;
        }
        mBeautyPlugin.setIntProperty("beauty", 1);
        for (YKMBeautyCustomItem item : items) {
            mBeautyPlugin.setFloatProperty(item.key, item.value);
        }
    }
    
    /**
     * Sends the filter's index as "LUTType" and its value as "intensity"; with no filter or no LUT
     * plugin nothing is sent.
     */
    private void setFilterConfig(YKMFilterConfigItem filter) {
        if (filter == null || mLUTPlugin == null) {
            return;
        }
        mLUTPlugin.setIntProperty("LUTType", filter.filterIndex);
        mLUTPlugin.setFloatProperty("intensity", filter.filterValue);
    }
    
    /**
     * Sends every item's selected index, including 0, but a strength only for items with an index
     * above 0, the same rule that onMakeupSubItemClick follows.
     */
    private void setMakeupConfigs(ArrayList<YKMMakeupConfigItem> makeups) {
        if (makeups == null || makeups.isEmpty() || mBeautyPlugin == null) {
            return;
        }
        for (YKMMakeupConfigItem item: mMakeupConfigs) {
            mBeautyPlugin.setIntProperty(item.selectedKey, item.selectedIndex);
            if (item.selectedIndex > 0) {
                mBeautyPlugin.setFloatProperty(item.key, item.value);
            }
        }
    }
    
    @Override
    public void setFaceStickerListener(YKMFaceStickerListener listener) {
        mFaceListener = listener;
    }
}
