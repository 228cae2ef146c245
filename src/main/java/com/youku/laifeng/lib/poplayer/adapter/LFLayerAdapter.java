/*
 * Keeps LayerManager's config for one group in step with the shared ConfigUpdateManager. On
 * initialization, the copy saved in SharedPreferences under the group name is offered as the CACHE
 * channel, and Orange pushes for the group are offered as the ORANGE channel. Each accepted update
 * makes the LayerManager singleton reload its config. Unlike the PopLayer config adapter, it does
 * not bind ConfigService, and getConfigByKey reads the in-memory copy held by ConfigUpdateManager.
 */
package com.youku.laifeng.lib.poplayer.adapter;

import android.text.TextUtils;

import com.alibaba.poplayer.layermanager.ILayerMgrAdapter;
import com.alibaba.poplayer.layermanager.LayerManager;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.poplayer.config.ChannelEnum;
import com.youku.laifeng.lib.poplayer.config.ConfigUpdateManager;
import com.youku.laifeng.lib.poplayer.orange.OrangeManager;

import java.util.Map;

import org.json.JSONObject;

public class LFLayerAdapter implements ILayerMgrAdapter{

    private static String TAG = "LFLayerAdapter";
    private final String mConfigGroup;

    public LFLayerAdapter(String configGroup){
        this.mConfigGroup = configGroup;
    }

    @Override
    public void initializeConfigContainer(LayerManager layerManager) {
        initCacheConfig();
    }

    /**
     * Reads the same saved string that ConfigUpdateManager.cacheConfig writes after every accepted
     * update, keyed by the group name.
     */
    private void initCacheConfig(){
        //获取本地存储中的config
        String config = SharedPreferencesUtil.getInstance().getString(mConfigGroup);
        if(!TextUtils.isEmpty(config)) {
            boolean updateState = ConfigUpdateManager.getInstance().updateConfigData(mConfigGroup, config, ChannelEnum.CACHE);
            if(updateState){
                // Reloads through LayerManager.instance(), not the layerManager argument, so the
                // refresh targets the process-wide instance.
                LayerManager.instance().updateConfig();
            }
        }
    }

    @Override
    public void addConfigObserver(LayerManager layerManager) {
        //监听orange
        OrangeConfig.getInstance().registerListener(new String[] { mConfigGroup }, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String namespace, boolean fromCache) {
                // While the Orange switch is off, pushes leave the last accepted config untouched.
                if(!OrangeManager.isOrangeSwitchOpen()){
                    MyLog.i(TAG, mConfigGroup + ".orange.switch.colse.return");
                    return;
                }

                Map<String, String> configMap = OrangeConfig.getInstance().getConfigs(mConfigGroup);
                if(configMap == null || configMap.isEmpty()){
                    MyLog.i(mConfigGroup + ".orange.config.null.return");
                    return;
                }

                // Flattens the namespace map into one JSON string so that its pubTimeStamp and
                // mandatoryUpdate entries can be compared with the held copy.
                String configStr = new JSONObject(configMap).toString();
                //更新config信息
                boolean updateState = ConfigUpdateManager.getInstance().updateConfigData(mConfigGroup, configStr, ChannelEnum.ORANGE);
                //配置更新成功，重新获取远程配置信息
                if(updateState){
                    LayerManager.instance().updateConfig();
                }
                MyLog.i(TAG, mConfigGroup + ".orange.config.update."+updateState);
            }
        });
    }

    @Override
    public String getConfigByKey(String key) {
        MyLog.i(TAG, mConfigGroup + ".get.config.key." + key);
        // Returns an empty string when the group is not held yet or lacks the key.
        return ConfigUpdateManager.getInstance().getConfigItem(mConfigGroup, key);
    }

}
