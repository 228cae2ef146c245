/*
 * Filters pop-layer requests against per-scene frequency rules and later lets those rules record
 * shown requests. Configuration arrives through updateCacheConfig as lists of FrequencyItem keyed
 * by scene uri. initSceneFrequency turns one scene's items into FrequencyRule objects once and
 * keeps them in mFrequencyMap. tryOpenRequestControl initialises each request's scene and keeps
 * the requests that matchFrequency allows, and popShow is then called for a displayed request.
 * Every request is cast to HuDongPopRequest to read its event uri and task type.
 */
package com.youku.poplayer.frequency;

import android.text.TextUtils;

import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.poplayer.util.PopLayerLog;
import com.youku.poplayer.xspace.YoukuPoplayerXspaceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 按场景（uri）对弹层请求做频次控制。
 * FrequencyItem - 频次配置的数据结构
 * FrequencyRule - 由频次配置生成的频次规则
 */
public class FrequencyControl {
    /**
     * When this hook is set, each method passes its call and arguments to it, keyed by method
     * signature, and returns the hook's result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static FrequencyControl mInstance;

    //频次控制对象列表
    private HashMap<String, List<FrequencyRule>> mFrequencyMap = new HashMap<>(16);
    private Map<String, List<FrequencyItem>> mFrequencyCacheMap; //频次配置数据缓存
    /**
     * Holds the scene from the latest initSceneFrequency call, even an empty one or one with no
     * configuration, and matchFrequency reads its rules through this field rather than from the
     * request.
     */
    private String uri;

    private FrequencyControl() {

    }

    public static FrequencyControl getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (FrequencyControl)ipChange.ipc$dispatch("getInstance.()Lcom/youku/poplayer/frequency/FrequencyControl;", new Object[0]);
        } else {
            if (mInstance == null) {
                mInstance = new FrequencyControl();
            }
            return mInstance;
        }
    }

    /**
     * 场景初始化
     */
    public void initSceneFrequency(final String uri) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initSceneFrequency.(Ljava/lang/String;)V", new Object[]{this, uri});
        } else {
            this.uri = uri;
            // Rules are built only for a non-empty uri that has cached items and no rules yet, but
            // the stored uri above is updated in every case. An empty item list gives an empty
            // rule list, which matchFrequency treats as no limit.
            if (!TextUtils.isEmpty(uri) && mFrequencyCacheMap != null && !mFrequencyCacheMap.isEmpty()
                    && mFrequencyCacheMap.get(uri) != null
                    && !mFrequencyMap.containsKey(uri)) {

                List<FrequencyRule> frequencyRuleList = new ArrayList<>(16);
                for (FrequencyItem frequencyItem : mFrequencyCacheMap.get(uri)) {
                    // Each item becomes its own rule in list order, and that order decides which
                    // rule matches first.
                    FrequencyRule frequencyRule = new FrequencyRule(uri, frequencyItem);
                    frequencyRule.init();
                    frequencyRuleList.add(frequencyRule);
                }
                // Nothing shown here removes or replaces an entry, so a later configuration update
                // does not reach a scene that already has rules.
                mFrequencyMap.put(uri, frequencyRuleList);
            }
        }
    }

    //更新频次配置缓存
    public void updateCacheConfig(Map<String, List<FrequencyItem>> frequencyCacheMap) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateCacheConfig.(Ljava/util/Map;)V", new Object[]{this, frequencyCacheMap});
        } else {
            try {
                // The map is kept by reference, so later changes the caller makes to it are seen
                // for scenes not yet initialised.
                mFrequencyCacheMap = frequencyCacheMap;
            } catch (Exception e) {
                PopLayerLog.error("FrequencyControl.updateCacheConfig.fail", e);
            }
        }
    }

    //弹层请求频次控制的入口
    public ArrayList<PopRequest> tryOpenRequestControl(ArrayList<PopRequest> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ArrayList)ipChange.ipc$dispatch("tryOpenRequestControl.(Ljava/util/ArrayList;)Ljava/util/ArrayList;", new Object[]{this, list});
        } else {
            ArrayList requestList;
            try {
                requestList = new ArrayList();
                Iterator iterator = list.iterator();

                while(iterator.hasNext()) {
                    PopRequest request = (PopRequest)iterator.next();
                    // This call must come before matchFrequency because it sets the uri that
                    // matchFrequency uses to find the rules.
                    initSceneFrequency(this.getPopRequestEventUri(request));
                    // For requests A, B and C where only B is refused, the result is A and C in
                    // their original order.
                    if (matchFrequency(request)) {
                        requestList.add(request);
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a null list or a request that is not a HuDongPopRequest,
                // drops the partial result and returns null, so callers must handle null as well
                // as an empty list.
                PopLayerLog.error("FrequencyControl.tryOpenRequestControl.fail", e);
                requestList = null;
            }
            return requestList;
        }
    }

    public boolean matchFrequency(PopRequest popRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean)ipChange.ipc$dispatch("matchFrequency.(Lcom/alibaba/poplayer/layermanager/PopRequest;)Z", new Object[]{this, popRequest});
        } else {
            // Only the first rule whose task type matches decides. If the scene has no rules or
            // none matches, the request is allowed.
            List<FrequencyRule> list = mFrequencyMap.get(uri);
            if (list != null && !list.isEmpty()) {
                //根据tsak 匹配频次来判断是否满足不满足限制
                String taskType = getPopRequestTaskType(popRequest);
                Iterator iterator = list.iterator();
                while(iterator.hasNext()) {
                    FrequencyRule frequencyRule = (FrequencyRule)iterator.next();
                    if (frequencyRule.isTaskTypeMatch(taskType)) {
                        //频次判断
                        return frequencyRule.allowShow(popRequest);
                    }
                }
            }
            return true;
        }
    }

    public void popShow(PopRequest popRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("popShow.(Lcom/alibaba/poplayer/layermanager/PopRequest;)V", new Object[]{this, popRequest});
        } else if (popRequest != null) {
            // Unlike matchFrequency, this looks up rules by the request's own uri. Every matching
            // rule that still allows the show records it, not only the first one.
            List<FrequencyRule> list = mFrequencyMap.get(getPopRequestEventUri(popRequest));
            if (list != null && !list.isEmpty()) {
                String taskType = getPopRequestTaskType(popRequest);
                Iterator iterator = list.iterator();

                while(iterator.hasNext()) {
                    FrequencyRule frequencyRule = (FrequencyRule)iterator.next();
                    if (frequencyRule.isTaskTypeMatch(taskType) && frequencyRule.allowShow(popRequest)) {
                        frequencyRule.popShow(popRequest);
                    }
                }

            }
        }
    }

    /**
     * The task type comes from the xspace manager, which is given the config item's entityId and
     * the request.
     */
    private String getPopRequestTaskType(PopRequest popRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getPopRequestTaskType.(Lcom/alibaba/poplayer/layermanager/PopRequest;)Ljava/lang/String;", new Object[]{this, popRequest});
        } else {
            HuDongPopRequest request = (HuDongPopRequest)popRequest;
            String showId = request.mConfigItem.entityId;
            return YoukuPoplayerXspaceManager.getInstance().getTaskType(showId, request);
        }
    }

    private String getPopRequestEventUri(PopRequest popRequest) {
        IpChange ipChange = $ipChange;
        // Because of the cast, any other PopRequest type throws ClassCastException.
        return ipChange != null && ipChange instanceof IpChange ? (String)ipChange.ipc$dispatch("getPopRequestEventUri.(Lcom/alibaba/poplayer/layermanager/PopRequest;)Ljava/lang/String;", new Object[]{this, popRequest}) : ((HuDongPopRequest)popRequest).mEvent.uri;
    }
}
