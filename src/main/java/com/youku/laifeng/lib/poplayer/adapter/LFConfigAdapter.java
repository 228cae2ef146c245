/*
 * Feeds one PopLayer config group into the shared ConfigUpdateManager from two sources and answers
 * PopLayer's key lookups from it. At initialization, the copy saved in SharedPreferences under the
 * group name is offered as the CACHE channel, and then ConfigService is bound to start refreshes.
 * After that, Orange pushes for the group are offered as the ORANGE channel. Whenever
 * ConfigUpdateManager accepts new data, PopLayer is asked to reload its config for mDomain, and
 * getConfigItemByKey reads the same in-memory copy.
 */
package com.youku.laifeng.lib.poplayer.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.poplayer.config.ChannelEnum;
import com.youku.laifeng.lib.poplayer.config.ConfigService;
import com.youku.laifeng.lib.poplayer.config.ConfigUpdateManager;
import com.youku.laifeng.lib.poplayer.orange.OrangeManager;

import java.util.Map;

import org.json.JSONObject;

public class LFConfigAdapter implements IConfigAdapter{

    private static String TAG = "LFConfigAdapter";
    private final String mConfigGroup;
    /**
     * Domain id handed to PopLayer's updateCacheConfigAsync whenever this group's config is
     * accepted.
     */
    private final int mDomain;

    public LFConfigAdapter(int domin, String configGroup) {
        this.mDomain = domin;
        this.mConfigGroup = configGroup;
    }

    @Override
    public void initializeConfigContainer(Context context, PopLayer popLayer) {
        initCacheConfig(popLayer);
        // The cache is loaded before binding, and bind runs its setup only on its first call, so a
        // second adapter does not register lifecycle callbacks again.
        ConfigService.getInstance().bind(context, popLayer);
    }

    private void initCacheConfig(PopLayer popLayer){
        //获取本地存储中的config
        String cacheConfig = SharedPreferencesUtil.getInstance().getString(mConfigGroup);
        if(!TextUtils.isEmpty(cacheConfig)) {
            // Returns false when the stored string equals what is already held, is not valid JSON,
            // or is not newer by pubTimeStamp, so PopLayer reloads only on changed data.
            boolean updateState = ConfigUpdateManager.getInstance().updateConfigData(mConfigGroup, cacheConfig, ChannelEnum.CACHE);
            if (updateState){
                popLayer.updateCacheConfigAsync(mDomain);
            }
        }
    }

    @Override
    public void addConfigObserver(Context context, final PopLayer popLayer) {
        //监听orange
        OrangeConfig.getInstance().registerListener(new String[] { mConfigGroup }, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String nameSpace, boolean isCache) {
                // While the Orange switch is off, pushes are ignored and the last accepted config
                // stays in place.
                if(!OrangeManager.isOrangeSwitchOpen()){
                    MyLog.i(TAG, mConfigGroup + ".orange.switch.colse.return");
                    return;
                }

                Map<String, String> configMap = OrangeConfig.getInstance().getConfigs(mConfigGroup);
                if(configMap == null || configMap.isEmpty()){
                    MyLog.i(TAG, mConfigGroup + ".orange.config.null.return");
                    return;
                }

                updateUTOrange(nameSpace);
                // The namespace's key/value map becomes one JSON object string, e.g.
                // {pubTimeStamp=200, mandatoryUpdate=0} turns into
                // {"pubTimeStamp":"200","mandatoryUpdate":"0"}, whose fields updateConfigData then
                // checks.
                String configStr = new JSONObject(configMap).toString();
                //更新config信息
                boolean updateState = ConfigUpdateManager.getInstance().updateConfigData(mConfigGroup, configStr, ChannelEnum.ORANGE);
                //配置更新成功，重新获取远程配置信息
                if (updateState){
                    popLayer.updateCacheConfigAsync(mDomain);
                }
                MyLog.i(TAG, mConfigGroup + ".orange.config.update."+updateState);
            }
        });
    }

    @Override
    public String getConfigItemByKey(Context context, String key) {
        MyLog.i(TAG,mConfigGroup + ".get.config.key." + key);
        MyLog.i(TAG,mConfigGroup + "get.config.value." + ConfigUpdateManager.getInstance().getConfigItem(mConfigGroup, key));
        // Yields an empty string when the group has not been accepted yet or the key is absent.
        return ConfigUpdateManager.getInstance().getConfigItem(mConfigGroup, key);
    }

    private void updateUTOrange(String nameSpace){
        // Any exception is swallowed so the listener still goes on to update the config.
        try {
            if("android_garbeto_poplayer_page".equals(nameSpace)){
                OrangeConfig.getInstance().getConfig("android_garbeto_poplayer_page", "pubTimeStamp", "0");
            }
        }catch (Exception e){

        }
    }
}
