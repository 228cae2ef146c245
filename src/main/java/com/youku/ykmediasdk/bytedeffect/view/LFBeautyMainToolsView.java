/*
 * Runs a three-tab effects panel (beauty, makeup style, sticker) inflated from a layout, seeded
 * from saved configs, and drives an effect plugin through its "setNodesPath" and "updateNode"
 * methods. All beauty and makeup handlers share mBytedNodes, an ordered list of node paths. On
 * every change they push the whole list, then set single key values on one node. Clicks update the
 * saved config and the UI even before a plugin is attached. setPlugin later replays the stored
 * beauty and makeup state onto it. init must run before setPlugin, because setPlugin uses views
 * that initView looks up. Sticker picks skip the plugin and go to the face sticker listener as
 * resource paths.
 */
package com.youku.ykmediasdk.bytedeffect.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.ykmediasdk.R;
import com.youku.ykmediasdk.beautyconfig.LFBeautyConfigCenter;
import com.youku.ykmediasdk.beautyconfig.LFBeautyConfigManager;
import com.youku.ykmediasdk.beautyconfig.YKMBytedBeautyCustomItem;
import com.youku.ykmediasdk.beautyconfig.YKMBytesBeautyConfigHelper;
import com.youku.ykmediasdk.beautyconfig.YKMLocalConfigManager;
import com.youku.ykmediasdk.beautyview.MediaSDKBaseBeautyView;
import com.youku.ykmediasdk.beautyview.MediaSDKDensityUtil;
import com.youku.ykmediasdk.bytedeffect.EffectResourceHelper;
import com.youku.ykmediasdk.bytedeffect.model.LFBeautyItem;
import com.youku.ykmediasdk.bytedeffect.model.LFMakeupStyleItem;
import com.youku.ykmediasdk.bytedeffect.model.LFSticker2DItem;
import com.youku.ykmediasdk.listener.YKMFaceStickerListener;
import com.youku.ykmediasdk.plugin.YKMPlugin;
import com.youku.ykmediasdk.utils.YKMStickerParams;

import java.util.ArrayList;
import java.util.HashMap;

public class LFBeautyMainToolsView extends MediaSDKBaseBeautyView implements LFSeekBar.OnProgresschangeListener {

    /**
     * Tab positions; mToolsIndex holds the same values (0, 1, 2) written as literals in the tab
     * handlers.
     */
    private final int INDEX_BEAUTY = 0;
    private final int INDEX_MAKEUP_STYLE = 1;
    private final int INDEX_STICKER = 2;

    private LFBeautyToolView mBeautyView;
    private LFStickerToolView mStickerView;
    private LFMakeupStyleToolView mMakeupStyleView;
    private LFSeekBar mBeautySeekBar;
    private TextView mBeautyTxt;
    private TextView mStickerTxt;
    private TextView mMakeupStyleTxt;
    /**
     * Whether the new-sticker badge is shown; loaded from local config in initView and turned off
     * for good on the first sticker tab click.
     */
    private boolean mShowInform = true;

    /**
     * Container of the two makeup style sliders; the first edits values[0] and the second
     * values[1] of the current style item.
     */
    private LinearLayout mStyleSeekBarLayout;
    private LFSeekBar mStyleFilterSeekBar;
    private LFSeekBar mStyleMakeupSeekBar;

    /**
     * Set only through setPlugin with the name "byteseffect"; null until then, and each handler
     * checks it before calling the plugin.
     */
    private YKMPlugin mBytesEffectPlugin;
    /**
     * Beauty items returned by the config manager; the main slider writes item values into this
     * list in place.
     */
    private ArrayList<LFBeautyItem> mBeautyConfigs;
    private ArrayList < LFSticker2DItem > mStickerConfigs;
    private ArrayList < LFMakeupStyleItem > mMakeupStyleConfigs;
    /**
     * Selected makeup style, or null for none; both style sliders store their values into its
     * values array.
     */
    private LFMakeupStyleItem mCurrentMakeupStyleItem;
    private EffectResourceHelper mEffectResourceHelper;

    /**
     * Index into mBeautyConfigs of the item the main slider edits; set by beauty item clicks and
     * by setBytesBeauty to the last checked item.
     */
    private int mBeautyCustomIndex = 0;

    /**
     * 设置的美妆包资源
     */
    private int mMakeUpIndex = 0;

    /**
     * Full path of the makeup node currently in mBytedNodes, kept so it can be removed before
     * another style's node is appended.
     */
    private String mBytesMakeupStyleNode;

    /**
     * Node paths sent with every "setNodesPath" call, in order: the three base nodes from
     * initView, then beauty nodes added when first used, then the makeup node appended last;
     * getMakeupTag depends on its size.
     */
    private ArrayList<String> mBytedNodes = new ArrayList<>();

    private Context mContext;

    /**
     * Active tab: 0 beauty, 1 makeup style, 2 sticker; the style slider pair is only made visible
     * while this is 1.
     */
    private int mToolsIndex = 0;

    private ImageView mInformView;

    /**
     * Receives sticker selections; may be null, in which case sticker clicks send nothing.
     */
    private YKMFaceStickerListener mFaceListener;

    /**
     * No views exist yet; they are created by init.
     */
    public LFBeautyMainToolsView(Context context) {
        this(context, null);
    }

    public LFBeautyMainToolsView(@NonNull Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * Keeps the context for inflation and the resource helper in initView.
     */
    public LFBeautyMainToolsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Builds the whole panel through initView; the argument is not read here.
     */
    @Override
    public void init(boolean isFilterInVisible) {
        initView();
    }

    /**
     * Joins each beauty item as "key=value;" in list order, e.g. items a=0.5 and b=0.3 give
     * "a=0.5;b=0.3;"; needs init to have loaded mBeautyConfigs.
     */
    @Override
    public String getCurrentBeautyConfigString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (LFBeautyItem item : mBeautyConfigs) {
            stringBuilder.append(item.key + "=" + item.value + ";");
        }
        return stringBuilder.toString();
    }

    @Override
    public HashMap<String, Float> getCurrentBeautyConfig() {
        return null;
    }

    @Override
    public String getCurrentFilterConfigString() {
        return "";
    }

    @Override
    public String getCurrentMakeupConfigString() {
        return "";
    }


    @Override
    public void notifyOrientationChanged(boolean bIsLandscape) {

    }

    /**
     * Writes the config manager's current beauty, makeup and related settings to disk.
     */
    @Override
    public void syncBeautyConfig() {
        LFBeautyConfigManager.getInstance().syncConfigToDisk();
    }

    /**
     * Inflates into this view, looks up children, loads saved configs, sets the beauty tab as
     * selected, seeds the base nodes, then wires every listener; views must exist before the
     * listeners reference them.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.mediasdk_beauty_tools_layout, this);
        mEffectResourceHelper = new EffectResourceHelper(mContext);
        mBeautyView = (LFBeautyToolView)findViewById(R.id.beauty_layout);
        mBeautySeekBar = (LFSeekBar)findViewById(R.id.seekbar_layout);
        mStickerView = (LFStickerToolView)findViewById(R.id.sticker_layout);
        mMakeupStyleView = (LFMakeupStyleToolView)findViewById(R.id.makeup_style_layout);
        mBeautyTxt = (TextView)findViewById(R.id.text_beauty);
        mStickerTxt = (TextView)findViewById(R.id.text_sticker);
        mMakeupStyleTxt = (TextView)findViewById(R.id.text_makeup_style);
        mInformView = (ImageView)findViewById(R.id.sticker_new_inform);
        mStyleSeekBarLayout = (LinearLayout)findViewById(R.id.style_seekbar_layout);
        mStyleFilterSeekBar = (LFSeekBar)findViewById(R.id.style_seekbar_layout_filter);
        mStyleMakeupSeekBar = (LFSeekBar)findViewById(R.id.style_seekbar_layout_makeup);

        mBeautyConfigs = LFBeautyConfigManager.getInstance().getBeautyConfig();
        mCurrentMakeupStyleItem = LFBeautyConfigManager.getInstance().getMakeupstyleConfig();
        mMakeupStyleConfigs = LFBeautyConfigManager.getInstance().getMakeupstyleConfigs();

        mStickerConfigs = LFBeautyConfigCenter.getBytesStickerConfigs();

        // Badge visibility persists across sessions through the local config manager.
        mShowInform = YKMLocalConfigManager.getInstance().loadNewInform();
        if (!mShowInform) {
            mInformView.setVisibility(View.INVISIBLE);
        }

        // Beauty tab starts active; opaque white 0xFFFFFFFF marks the selected title, half-alpha
        // 0x80FFFFFF the others.
        mToolsIndex = 0;
        mBeautyTxt.setTextColor(0xFFFFFFFF);
        // An empty click listener makes the slider areas clickable, so taps on them are consumed
        // here instead of passing to the views beneath.
        mBeautySeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mStyleSeekBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mStickerTxt.setTextColor(0x80FFFFFF);
        mStickerView.setVisibility(View.GONE);
        mMakeupStyleTxt.setTextColor(0x80FFFFFF);
        mMakeupStyleView.setVisibility(View.GONE);

        // Base nodes come first in the list; one more node, beauty or makeup, brings the size to
        // four, which is when getMakeupTag returns its tag array.
        mBytedNodes.add(mEffectResourceHelper.getComposePath() + "beauty_Android_live");
        mBytedNodes.add(mEffectResourceHelper.getComposePath() + "reshape_live");
        mBytedNodes.add(mEffectResourceHelper.getComposePath() + "beauty_4Items");

        setBeautyListener();

        mBeautySeekBar.setProgressChangeListener(this);

        setMakeupStyleListener();

        setStickerListener();

        // Filter strength slider: progress maps to 0..1 (65 becomes 0.65), is stored in values[0]
        // so it survives reselection, sent under keyArray[0], and the style cell at mMakeUpIndex
        // is refreshed; ignored with no plugin or no style.
        mStyleFilterSeekBar.setProgressChangeListener(new LFSeekBar.OnProgresschangeListener() {
            @Override
            public void onProgressChange(int progress, YKMPlugin plugin, boolean fromUser) {
                if (mBytesEffectPlugin == null || mCurrentMakeupStyleItem == null) {
                    return;
                }

                String node = mEffectResourceHelper.getComposePath() + mCurrentMakeupStyleItem.path;

                float value = progress / 100.0f;
                mCurrentMakeupStyleItem.values[0] = value;
                mBytesEffectPlugin.callMethod("updateNode", node, mCurrentMakeupStyleItem.keyArray[0], value);
                mMakeupStyleView.updateMakeUpValue(mMakeUpIndex);
            }
        });

        // Same as the filter slider, but for values[1] and keyArray[1] of the current style.
        mStyleMakeupSeekBar.setProgressChangeListener(new LFSeekBar.OnProgresschangeListener() {
            @Override
            public void onProgressChange(int progress, YKMPlugin plugin, boolean fromUser) {
                if (mBytesEffectPlugin == null || mCurrentMakeupStyleItem == null) {
                    return;
                }

                String node = mEffectResourceHelper.getComposePath() + mCurrentMakeupStyleItem.path;

                float value = progress / 100.0f;
                mCurrentMakeupStyleItem.values[1] = value;
                mBytesEffectPlugin.callMethod("updateNode", node, mCurrentMakeupStyleItem.keyArray[1], value);
                mMakeupStyleView.updateMakeUpValue(mMakeUpIndex);
            }
        });

        // Beauty tab: the selected title gets 18sp, the select background and a -16dp left margin,
        // the others 16sp; the beauty grid reselects mBeautyCustomIndex and the style sliders are
        // hidden.
        mBeautyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToolsIndex = 0;
                mBeautySeekBar.setVisibility(View.VISIBLE);
                mBeautySeekBar.setPlugin(mBytesEffectPlugin, false);
                mBeautyTxt.setTextColor(0xFFFFFFFF);
                mBeautyTxt.setTextSize(18);
                mBeautyTxt.setBackgroundResource(R.drawable.yk_media_sdk_panel_title_select_bg);
                LinearLayout.LayoutParams beautyTxtParams = (LinearLayout.LayoutParams)mBeautyTxt.getLayoutParams();
                beautyTxtParams.leftMargin = MediaSDKDensityUtil.dip2px(getContext(), -16);
                mBeautyView.setVisibility(VISIBLE);
                mBeautyView.setClickPosition(mBeautyCustomIndex);
                mStickerTxt.setTextColor(0x80FFFFFF);
                mStickerTxt.setBackgroundResource(R.drawable.yk_media_sdk_panel_title_unselect_bg);
                mStickerView.setVisibility(INVISIBLE);
                mStickerTxt.setTextSize(16);

                mMakeupStyleView.setVisibility(INVISIBLE);
                mMakeupStyleTxt.setTextColor(0x80FFFFFF);
                mMakeupStyleTxt.setBackgroundResource(R.drawable.yk_media_sdk_panel_title_unselect_bg);
                mMakeupStyleTxt.setTextSize(16);
                mStyleSeekBarLayout.setVisibility(INVISIBLE);
            }
        });

        // mToolsIndex is set before displayMakeupDoubleSeekbar, since that method only shows the
        // slider pair when the index is 1.
        mMakeupStyleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToolsIndex = 1;
                mBeautySeekBar.setVisibility(View.INVISIBLE);
                mBeautySeekBar.setPlugin(mBytesEffectPlugin, false);
                displayMakeupDoubleSeekbar();
                mMakeupStyleView.setVisibility(View.VISIBLE);
                mMakeupStyleTxt.setTextColor(0xFFFFFFFF);
                mMakeupStyleTxt.setBackgroundResource(R.drawable.yk_media_sdk_panel_title_select_bg);
                mMakeupStyleTxt.setTextSize(18);
                mBeautyTxt.setTextColor(0x80FFFFFF);
                LinearLayout.LayoutParams beautyTxtParams = (LinearLayout.LayoutParams)mBeautyTxt.getLayoutParams();
                // The beauty title returns to a +16dp left margin whenever it is not selected.
                beautyTxtParams.leftMargin = MediaSDKDensityUtil.dip2px(getContext(), 16);
                mBeautyTxt.setBackgroundResource(R.drawable.yk_media_sdk_panel_title_unselect_bg);
                mBeautyTxt.setTextSize(16);

                mBeautyView.setVisibility(INVISIBLE);

                mStickerTxt.setTextColor(0x80FFFFFF);
                mStickerTxt.setBackgroundResource(R.drawable.yk_media_sdk_panel_title_unselect_bg);
                mStickerView.setVisibility(INVISIBLE);
                mStickerTxt.setTextSize(16);
            }
        });

        // Sticker tab: hides both slider areas; the first visit also hides the badge and saves
        // that it was seen.
        mStickerTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToolsIndex = 2;
                mStyleSeekBarLayout.setVisibility(GONE);
                mBeautySeekBar.setVisibility(View.INVISIBLE);
                mBeautyTxt.setTextColor(0x80FFFFFF);
                LinearLayout.LayoutParams beautyTxtParams = (LinearLayout.LayoutParams)mBeautyTxt.getLayoutParams();
                beautyTxtParams.leftMargin = MediaSDKDensityUtil.dip2px(getContext(), 16);
                mBeautyTxt.setBackgroundResource(R.drawable.yk_media_sdk_panel_title_unselect_bg);
                mBeautyTxt.setTextSize(16);
                mBeautyView.setVisibility(INVISIBLE);
                mStickerTxt.setTextColor(0xFFFFFFFF);
                mStickerTxt.setBackgroundResource(R.drawable.yk_media_sdk_panel_title_select_bg);
                mStickerView.setVisibility(VISIBLE);
                mStickerTxt.setTextSize(18);

                mMakeupStyleView.setVisibility(INVISIBLE);
                mMakeupStyleTxt.setTextColor(0x80FFFFFF);
                mMakeupStyleTxt.setBackgroundResource(R.drawable.yk_media_sdk_panel_title_unselect_bg);
                mMakeupStyleTxt.setTextSize(16);

                if (mShowInform) {
                    mInformView.setVisibility(INVISIBLE);
                    YKMLocalConfigManager.getInstance().syncNewInform(false);
                    mShowInform = false;
                }
            }
        });
    }

    /**
     * Sticker clicks only build YKMStickerParams for mFaceListener; they never touch mBytedNodes
     * or the plugin.
     */
    private void setStickerListener() {
        mStickerView.setOnItemClickListener(new LFBaseBeautyToolView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final YKMStickerParams stickerParams = new YKMStickerParams();
                // A non-negative position resolves that config's path through the resource helper;
                // any exception, such as an index past the list, is caught and printed, so the
                // click does nothing.
                if (position >= 0) {
                    try {
                        mStickerView.resetState();
                        stickerParams.resPath = mEffectResourceHelper.getStickerPath(mStickerConfigs.get(position).path);
                        if (mFaceListener != null) {
                            mFaceListener.onFaceStickerTrigger(stickerParams);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A negative position sends empty resId and resPath to the listener.
                    stickerParams.resId = "";
                    stickerParams.resPath = "";
                    if (null != mFaceListener) {
                        mFaceListener.onFaceStickerTrigger(stickerParams);
                    }
                }
            }
        });
    }

    /**
     * A makeup style click; position -1 means no style. The index, current item, sliders and saved
     * config are updated before the plugin check, so the choice survives until setPlugin replays
     * it.
     */
    private void setMakeupStyleListener() {
        mMakeupStyleView.setOnItemClickListener(new LFBaseBeautyToolView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mMakeUpIndex = position;
                LFMakeupStyleItem item = null;
                if (position == -1) {
                    item = null;
                } else {
                    item = mMakeupStyleConfigs.get(position);
                    mMakeupStyleView.resetState();
                }
                mCurrentMakeupStyleItem = item;
                displayMakeupDoubleSeekbar();
                LFBeautyConfigManager.getInstance().setMakeupStyleItem(item);
                if (mBytesEffectPlugin == null) {
                    return;
                }

                // With no style, the old makeup node is dropped from the list and the shorter list
                // is pushed, which may also change the tag array.
                if (item == null) {
                    mStyleSeekBarLayout.setVisibility(View.GONE);
                    if (mBytesMakeupStyleNode != null) {
                        mBytedNodes.remove(mBytesMakeupStyleNode);
                        mBytesEffectPlugin.callMethod("setNodesPath", mBytedNodes.toArray(), getMakeupTag());
                    }
                    return;
                }

                mMakeupStyleView.setResetStyle();

                // The slider pair only appears when the makeup tab is active, even if a style is
                // picked some other way.
                if (mToolsIndex == 1) {
                    mStyleSeekBarLayout.setVisibility(View.VISIBLE);
                }

                // Swaps the makeup node: the old path is removed and the new one appended, so the
                // list holds at most one makeup node and it stays last.
                String node = mEffectResourceHelper.getComposePath() + item.path;
                if (mBytesMakeupStyleNode != null && mBytedNodes.contains(mBytesMakeupStyleNode)) {
                    mBytedNodes.remove(mBytesMakeupStyleNode);
                }
                mBytesMakeupStyleNode = node;
                mBytedNodes.add(mBytesMakeupStyleNode);
                float value1 = item.values[0];
                float value2 = item.values[1];
                // The node list must be pushed before "updateNode", so that the new node exists
                // when its two keys are set.
                mBytesEffectPlugin.callMethod("setNodesPath", mBytedNodes.toArray(), getMakeupTag());
                mBytesEffectPlugin.callMethod("updateNode", node, item.keyArray[0], value1);
                mBytesEffectPlugin.callMethod("updateNode", node, item.keyArray[1], value2);

                // Sliders show the stored values scaled to percent, e.g. 0.8 becomes 80.
                mStyleFilterSeekBar.setProgress((int)(item.values[0]*100));
                mStyleMakeupSeekBar.setProgress((int)(item.values[1]*100));
            }
        });
    }

    /**
     * A beauty item click; position -1 is the reset entry.
     */
    private void setBeautyListener() {
        mBeautyView.setOnItemClickListener(new LFBaseBeautyToolView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == -1) {
                    // Reset: the manager restores its defaults, the plugin (if any) gets every
                    // item again, and the slider moves to the current item's value before being
                    // hidden.
                    LFBeautyConfigManager.getInstance().resetBeautyConfig();

                    if (mBytesEffectPlugin != null) {
                        setBytesBeauty(mBeautyConfigs);
                    }
                    if (mBeautyCustomIndex >= 0) {
                        LFBeautyItem item = mBeautyConfigs.get(mBeautyCustomIndex);
                        mBeautySeekBar.setProgress((int) (item.value * 100));
                    }
                    mBeautyView.resetState();
                    mBeautySeekBar.setVisibility(View.INVISIBLE);
                    return;
                }

                // A real item becomes the slider target and shows its value, e.g. 0.4 as 40.
                mBeautyView.setResetStyle();

                mBeautyCustomIndex = position;
                LFBeautyItem item = mBeautyConfigs.get(position);

                float value = mBeautyConfigs.get(position).value;
                mBeautySeekBar.setProgress((int) (item.value * 100));
                mBeautySeekBar.setVisibility(VISIBLE);
                // The helper maps the item key to a node and key; items with no mapping update
                // only the UI.
                YKMBytedBeautyCustomItem customItem =
                        YKMBytesBeautyConfigHelper.getBytesEffectKeyItem(item.key);
                if (mBytesEffectPlugin != null && customItem != null) {
                    String node = mEffectResourceHelper.getComposePath() + customItem.node;
                    // A node is added only once, and the full list, with a tag recomputed for its
                    // new size, is pushed before the value is set.
                    if (!mBytedNodes.contains(node)) {
                        mBytedNodes.add(node);
                    }
                    mBytesEffectPlugin.callMethod("setNodesPath", mBytedNodes.toArray(),
                            getMakeupTag());
                    mBytesEffectPlugin.callMethod("updateNode", node, customItem.key, value);
                }
            }
        });
    }

    /**
     * Syncs the style sliders with mCurrentMakeupStyleItem; only positive values move a slider, so
     * a zero leaves it where it was. With no style the pair is hidden.
     */
    private void displayMakeupDoubleSeekbar() {
        if (mCurrentMakeupStyleItem != null){
            if (mToolsIndex == 1) {
                mStyleSeekBarLayout.setVisibility(View.VISIBLE);
            }
            if (mCurrentMakeupStyleItem.values[0] > 0) {
                mStyleFilterSeekBar.setProgress((int)(mCurrentMakeupStyleItem.values[0] * 100));
            }
            if (mCurrentMakeupStyleItem.values[1] > 0) {
                mStyleMakeupSeekBar.setProgress((int)(mCurrentMakeupStyleItem.values[1] * 100));
            }
        }else {
            mStyleSeekBarLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Only the name "byteseffect", in any letter case, is handled; a null plugin under that name
     * clears the reference, and other names are ignored.
     */
    @Override
    public void setPlugin(YKMPlugin plugin, String pluginName) {
        if (plugin == null) {
            if (pluginName.equalsIgnoreCase("byteseffect")) {
                mBytesEffectPlugin = null;
            }
            return;
        }
        if (pluginName.equalsIgnoreCase("byteseffect")) {
            // A new plugin goes to the main slider, then gets the stored beauty values, the stored
            // makeup style and the sticker setup.
            mBytesEffectPlugin = plugin;
            mBeautySeekBar.setPlugin(mBytesEffectPlugin, false);
            setBytesBeauty(mBeautyConfigs);
            setBytesStyleMakeup();
            setBytes2DSticker();
        }
    }

    /**
     * Replays mCurrentMakeupStyleItem onto the plugin. With none, it removes any stale makeup node
     * and zeroes both sliders. Otherwise it selects the matching cell, swaps in the style node and
     * sends both values.
     */
    private void setBytesStyleMakeup() {
        if (mBytesEffectPlugin == null) {
            return;
        }
        if (mCurrentMakeupStyleItem == null) {
            displayMakeupDoubleSeekbar();
            if (mBytesMakeupStyleNode != null) {
                mBytedNodes.remove(mBytesMakeupStyleNode);
                mBytesEffectPlugin.callMethod("setNodesPath", mBytedNodes.toArray(), getMakeupTag());
            }
            mStyleFilterSeekBar.setProgress(0);
            mStyleMakeupSeekBar.setProgress(0);
            return;
        }
        String node = mEffectResourceHelper.getComposePath() + mCurrentMakeupStyleItem.path;
        if (mBytesMakeupStyleNode != null) {
            mBytedNodes.remove(mBytesMakeupStyleNode);
        }
        // Matches by name, not by reference, because the current item and the list come from
        // separate config manager calls; the first match is selected.
        if (mMakeupStyleView != null && mMakeupStyleConfigs != null) {
            for (int i = 0; i < mMakeupStyleConfigs.size(); i++) {
                LFMakeupStyleItem item = mMakeupStyleConfigs.get(i);
                if (item != null && TextUtils.equals(item.name, mCurrentMakeupStyleItem.name)) {
                    mMakeupStyleView.setClickPosition(i);
                    break;
                }
            }
        }
        if (mBytesMakeupStyleNode != null && mBytedNodes.contains(mBytesMakeupStyleNode)) {
            mBytedNodes.remove(mBytesMakeupStyleNode);
        }
        mBytesMakeupStyleNode = node;
        mBytedNodes.add(mBytesMakeupStyleNode);

        mStyleFilterSeekBar.setProgress((int)(mCurrentMakeupStyleItem.values[0]*100));
        mStyleMakeupSeekBar.setProgress((int)(mCurrentMakeupStyleItem.values[1]*100));

        float value1 = mCurrentMakeupStyleItem.values[0];
        float value2 = mCurrentMakeupStyleItem.values[1];
        // List first, then the two key values, the same order as a style click.
        mBytesEffectPlugin.callMethod("setNodesPath", mBytedNodes.toArray(), getMakeupTag());
        mBytesEffectPlugin.callMethod("updateNode", node, mCurrentMakeupStyleItem.keyArray[0], value1);
        mBytesEffectPlugin.callMethod("updateNode", node, mCurrentMakeupStyleItem.keyArray[1], value2);
    }

    /**
     * Builds the tag array sent with each node list; any size other than four gets an empty array.
     */
    private Object getMakeupTag() {
        String[] nodes = new String[0];
        // With exactly four nodes, the fourth one gets the effect SDK config tag
        if (mBytedNodes != null && mBytedNodes.size() == 4) {
            nodes = new String[] {"", "", "", "{\"effectsdk_config\":\"{\\\"minV\\\":\\\"6.9.0\\\",\\\"FaceMakeupV2AMG\\\":true}\"}"};
        }
        return nodes;
    }

    /**
     * Sends every beauty item to the plugin. A checked item becomes the slider target, so the last
     * checked one wins. Each mapped item adds its node if new, pushes the list and sets its value,
     * so the tag follows the list as it grows.
     */
    private void setBytesBeauty(ArrayList<LFBeautyItem> beauties) {
        if (mBytesEffectPlugin == null) {
            return;
        }

        for (int i = 0; i < beauties.size(); i++) {
            LFBeautyItem item = beauties.get(i);
            if (item.isChecked) {
                mBeautyCustomIndex = i;
                Log.d("BeautyTools", "3333 mBeautySeekBar.setProgress = " + (int) (item.value * 100));
                mBeautySeekBar.setProgress((int) (item.value * 100));
            }
            YKMBytedBeautyCustomItem customItem =
                    YKMBytesBeautyConfigHelper.getBytesEffectKeyItem(item.key);
            if (customItem != null) {
                float value = item.value;
                String node = mEffectResourceHelper.getComposePath() + customItem.node;
                if (!mBytedNodes.contains(node)) {
                    mBytedNodes.add(node);
                }
                mBytesEffectPlugin.callMethod("setNodesPath", mBytedNodes.toArray(),
                        getMakeupTag());
                mBytesEffectPlugin.callMethod("updateNode", node, customItem.key, value);
            }
        }
    }

    /**
     * One-shot flag for the first layout pass.
     */
    private boolean mFirstShow = true;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mFirstShow) {
            mBeautyView.setClickPosition(mBeautyCustomIndex);
            if (mCurrentMakeupStyleItem == null) {
                mStyleFilterSeekBar.setProgress(0);
                mStyleMakeupSeekBar.setProgress(0);
            }
            mFirstShow = false;
        }
    }

    /**
     * Main beauty slider callback; acts only when the slider's plugin is named
     * "YKMBytedEffectFilter".
     */
    @Override
    public void onProgressChange(int progress, YKMPlugin plugin, boolean fromUser) {
        if (plugin == null) {
            return;
        }
        // Progress 25 becomes 0.25; it is sent to the current item's mapped node and key, stored
        // back into that item so the string and reset paths see it, and the grid cell is
        // refreshed.
        float value = progress / 100.0f;
        if (plugin.getPluginName().equals("YKMBytedEffectFilter")) {
            YKMBytedBeautyCustomItem customItem =
                    YKMBytesBeautyConfigHelper.getBytesEffectKeyItem(
                            mBeautyConfigs.get(mBeautyCustomIndex).key);
            if (customItem != null) {
                plugin.callMethod("updateNode", mEffectResourceHelper.getComposePath() + customItem.node,
                        customItem.key, value);
                mBeautyConfigs.get(mBeautyCustomIndex).value = value;
                mBeautyView.updateBeautyValue(mBeautyCustomIndex);
            }
        }
    }

    /**
     * Stored for sticker clicks; replacing it redirects later selections and null silences them.
     */
    @Override
    public void setFaceStickerListener(YKMFaceStickerListener listener) {
        mFaceListener = listener;
    }

    private void setBytes2DSticker() {
    }

}
