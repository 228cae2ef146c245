/*
 * Singleton that forwards page views, clicks, exposures and custom events to the UT analytics
 * tracker. It keeps a stack of shown pages, with the newest at index 0; each entry holds a weak
 * reference to the page and its GarbetoUTPage helper. pageAppear sends a leave event for the
 * current head before pushing the new page and sending its enter event. pageDisAppear pops the
 * matching entry and sends its leave event. Click tracking fills in spm and scm, records the last
 * click spm, sends a CLICK event and hands the same map on as next-page properties, and every
 * custom send merges shared channel arguments into the caller's map.
 */
package com.youku.laifeng.laifenginterface.analytics;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageStatus;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.youku.laifeng.laifenginterface.channel.IGarbetoChannelImpl;
import com.youku.laifeng.laifenginterface.log.ILoggerImpl;
import com.youku.laifeng.laifenginterface.util.ABTestSpUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.usertrack.IUserTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class IGarbetoAnalyticsImpl implements IGarbetoAnalytics{
    private static final String TAG = "GarbetoAnalytics";
    /**
     * Cache entry for one shown page; the weak reference lets the page be garbage collected while
     * the entry stays, after which get() returns null.
     */
    public static class PageObjectInfo {
        public WeakReference<Object> pageObject;
        public GarbetoUTPage pageHelper;

        public PageObjectInfo setPageObject(Object object) {
            pageObject = new WeakReference<>(object);
            return this;
        }

        public PageObjectInfo setPageHelper(GarbetoUTPage helper) {
            this.pageHelper = helper;
            return this;
        }

        /**
         * True only when both sides are non-null, the page is still reachable and its equals
         * matches.
         */
        public boolean compareWithObject(final Object object) {
            if (object != null && pageObject != null) {
                Object cachePageObject = pageObject.get();
                if(cachePageObject != null && cachePageObject.equals(object))
                    return true;
            }
            return false;
        }
    }

    private static IGarbetoAnalyticsImpl sInstance;
    /**
     * Stack of shown pages, newest at index 0; created lazily by getPvCaches.
     */
    private List<PageObjectInfo> listPageObjects = null;
    /**
     * Set by setLastClickParams and merged into every map passed to updatePageProperties.
     */
    private Map<String,String> mLastClickParams;

    /**
     * Double-checked locking creates the instance on the first call only.
     */
    public static IGarbetoAnalyticsImpl getInstance() {
        if(sInstance == null) {
            synchronized(IGarbetoAnalyticsImpl.class) {
                if(sInstance == null) {
                    sInstance = new IGarbetoAnalyticsImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void updateUserAccount(String userNick, String userId) {
        updateUserAccount(userNick, userId, null);
    }

    @Override
    public void updateUserAccount(String userNick, String userId, String openId) {
        UTAnalytics.getInstance().updateUserAccount(userNick, userId, openId);
    }

    @Override
    public void turnOffAutoPageTrack() {
        UTAnalytics.getInstance().turnOffAutoPageTrack();
    }

    /**
     * 如果已有缓存的页面，pageAppear之前先对上一个页面调用 pageDisAppear
     */
    @Override
    public void pageAppear(Object pageObject, GarbetoUTPage pageHelper) {
        if (pageObject == null) {
            ILoggerImpl.getInstance().logw(TAG, "pageObject is null");
            return;
        }
        // Pops the head entry, the page that appeared most recently, and sends its leave event, so
        // it is closed before the new page is recorded.
        if (getPvCachesSize() > 0) {
            pageDisAppearHelper(null,null);
        }
        // pageHelper must be non-null, because the next line reads its page name, spm and activity
        // flag.
        getPvCaches().add(0,new PageObjectInfo().setPageObject(pageObject).setPageHelper(pageHelper));
        UTAgent.pvEvent(pageObject, null, pageHelper.getPageName(), pageHelper.getSpm(), true, !pageHelper.isActivity());
        UTSdkTools.getInstance().printUTPage(pageHelper, true);
    }

    @Override
    public void pageDisAppear(Object pageObject) {
        pageDisAppear(pageObject, null);
    }



    @Override
    public void pageDisAppear(Object pageObject, GarbetoApmPropertiesBuilder builder) {
        // Without this guard, pageDisAppearHelper would treat null as "pop the head" and close an
        // unrelated page.
        if (pageObject == null) {
            ILoggerImpl.getInstance().logw(TAG, "pageObject is null");
            return;
        }
        // If the page is not cached, or has already been popped, no leave event is sent.
        pageDisAppearHelper(pageObject,builder);
    }

    @Override
    public void skipPage(Object pageObject) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(pageObject);
    }

    @Override
    public void pageAppearDonotSkip(Object page, String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(page,pageName);

    }

    @Override
    public void updateH5PageStatus(Object page) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(page, UTPageStatus.UT_H5_IN_WebView);

    }

    @Override
    public void updatePageProperties(Object pageObject, Map<String, String> map) {
        // The map must be a mutable HashMap: putAll changes the caller's map and the next line
        // casts it. A null map throws once any last-click params exist.
        if(mLastClickParams !=null && mLastClickParams.size()>0){
            map.putAll(mLastClickParams);
        }

        UTAgent.setExtraData(pageObject,(HashMap) map);
        ILoggerImpl.getInstance().logi(TAG, "updatePageProperties: "+UTSdkTools.getInstance().getHashMap(map));
    }
	
	@Override
    public void updateNextPageProperties(Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
    }

    @Override
    public void setGlobalProperty(String key, String value) {
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(key, value);
    }

    @Override
    public void setLastClickSpm(String spm) {
        UTAgent.setLastSpm(spm);
    }

    @Override
    public String getLastClickSpm() {
        return UTAgent.getLastSpm();
    }

    @Override
    public void setLastClickParams(Map<String, String> params) {
        // Keeps the caller's map itself, not a copy, so the spm-url key added next also appears in
        // the caller's map. For null input, getLastClickParams creates an empty map, which then
        // holds only spm-url.
        mLastClickParams = params;
        getLastClickParams().put("spm-url",getLastClickSpm());
        // A failure to reach the tracker service is only logged; the params stay stored locally.
        try {
            Dsl.getService(IUserTracker.class).setLastClickParams(mLastClickParams);
        } catch (Exception e) {
            ILoggerImpl.getInstance().loge(TAG, e.getMessage());
        }
    }

    @Override
    public Map<String, String> getLastClickParams() {
        // Created on demand so callers never receive null.
        if(mLastClickParams ==null) mLastClickParams = new HashMap<>();
        return mLastClickParams;
    }
    @Override
    public void setPvCaches(Object page ,GarbetoUTPage helper) {
        // Pushes an entry without sending an enter event; a later pageAppear or pageDisAppear will
        // still pop it and send its leave event.
        getPvCaches().add(0,new PageObjectInfo().setPageObject(page).setPageHelper(helper));
    }

    @Override
    public void removeGlobalProperty(String key) {
        UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty(key);
    }

    /**
     * 点击事件，spm 为 APP_SPMA.spmB.spmC.spmD，arg1 默认为 spmC_spmD，
     * 参数同时带到下一个页面
     */
    @Override
    public void track4Click(String pageName, String spmB, String spmC,
                            String spmD, Map<String, String> args) {
        try {
            // Works on the caller's map, so every key added below, including the common args added
            // in trackCustom, is visible to the caller.
            Map<String, String> map = args;
            if (map == null) {
                map = new HashMap<>();
            }
            // For example, spmB "home", spmC "banner" and spmD "2" give arg1 "banner_2" and spm
            // "APP_SPMA value.home.banner.2". An "arg1" key in the map overrides the default.
            String field = spmC+"_"+spmD;
            String arg1 = field;
            if (map.containsKey("arg1")) {
                arg1 = map.get("arg1");
            }

            // Caller-supplied spm and scm win; scm otherwise defaults to an empty string.
            if(!map.containsKey("spm")){
                map.put("spm",getSPM(spmB,spmC,spmD));
            }
            if(!map.containsKey("scm")){
                map.put("scm","");
            }
            // Records the spm before sending, so a later setLastClickParams stores it as spm-url.
            setLastClickSpm(map.get("spm"));
            // Overwrites any caller value, unlike spm and scm.
            map.put("ABTestBuckets", ABTestSpUtil.getInstance().getABTestCode());

            trackCustom(pageName, GarbetoAnalyticsEvent.CLICK, arg1, "", "", map);
            // The map now also carries the common args merged by trackCustom, so they reach the
            // next page too.
            updateNextPageProperties(map);
        } catch (Exception e) {
            ILoggerImpl.getInstance().loge(TAG, e.getMessage());
        }
    }

    @Override
    public void track4Exposure(String pageName, String spmB, String spmC, String spmD, Map<String, String> map) {
        // Same key rules as track4Click, but sends VIEW and leaves the last click spm,
        // ABTestBuckets and next-page properties alone. Null spm parts become the text "null", so
        // null spmC and spmD give arg1 "null_null".
        Map<String, String> abtestMap = map;
        if (abtestMap == null) {
            abtestMap = new HashMap<>();
        }
        String field = spmC+"_"+spmD;

        String arg1 = field;
        if (abtestMap.containsKey("arg1")) {
            arg1 = abtestMap.get("arg1");
        }
        if(!abtestMap.containsKey("spm")){
            abtestMap.put("spm",getSPM(spmB,spmC,spmD));
        }
        if(!abtestMap.containsKey("scm")){
            abtestMap.put("scm","");
        }
        trackCustom(pageName, GarbetoAnalyticsEvent.VIEW, arg1, "", "", abtestMap);
    }

    @Override
    public void trackCustom(String action,String eventId, Map<String, String> args) {
        try {
            Map<String, String> map = args;
            if(map==null){
                map = new HashMap<String, String>();
            }
            // Common args overwrite caller keys with the same names.
            map.putAll(getCommonArgs());
            UTHitBuilders.UTCustomHitBuilder uTCustomHitBuilder = new UTHitBuilders.UTCustomHitBuilder(eventId);
            uTCustomHitBuilder.setEventPage(action);
            uTCustomHitBuilder.setProperties(map);
            UTAnalytics.getInstance().getDefaultTracker().send(uTCustomHitBuilder.build());
            ILoggerImpl.getInstance().logd(TAG,map.toString());
        } catch (Exception e) {
            ILoggerImpl.getInstance().loge(TAG, e.getMessage());
        }
    }

    @Override
    public void trackCustom(String eventName, int eventType, String field1, String field2, String field3, Map<String, String> args) {
        try {
            Map<String, String> abtestMap = args;
            if (abtestMap == null) {
                abtestMap = new HashMap<>();
            }
            abtestMap.putAll(getCommonArgs());

            // The raw map built from the name, type, three fields and properties is what gets sent
            // and logged.
            UTOriginalCustomHitBuilder uTCustomHitBuilder = new UTOriginalCustomHitBuilder(eventName,
                    eventType, field1, field2, field3, abtestMap);
            Map<String, String> originalMap = uTCustomHitBuilder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(originalMap);
            ILoggerImpl.getInstance().logd(TAG,originalMap.toString());
        } catch (Exception e) {
            ILoggerImpl.getInstance().loge(TAG, e.getMessage());
        }
    }

    private String getSPM(String spm,String field1,String field2) {
        // Joins the four parts with dots, APP_SPMA first.
        return String.format("%s.%s.%s.%s", GarbetoAnalyticsEvent.APP_SPMA, spm, field1, field2);
    }


    /**
     * A fresh map on each call. If a channel lookup throws, the keys put before the failure are
     * kept and the rest are missing; cpsPid and channelid both carry the pid.
     */
    private Map<String, String> getCommonArgs() {
        Map<String, String> map = new HashMap<>();
        try {
            map.put("cpsPid", IGarbetoChannelImpl.getInstance().getPid());
            map.put("channelid", IGarbetoChannelImpl.getInstance().getPid());
            map.put("channelTtid", IGarbetoChannelImpl.getInstance().getChannelTTID());
            map.put("isNewUtTool", "true");
        } catch (Exception e) {
            ILoggerImpl.getInstance().loge(TAG, e.getMessage());
        }
        return map;
    }
    /**
     * A null pageObject removes index 0, which throws IndexOutOfBoundsException on an empty list;
     * pageAppear calls it with null only when the cache is non-empty. Otherwise it removes the
     * first entry whose still-reachable page equals pageObject, and entries for collected pages
     * are passed over and left in place.
     */
    private static PageObjectInfo findAndPopPageData(List<PageObjectInfo> list, Object pageObject) {
        if (list == null) {
            return null;
        }
        if (pageObject == null) {
            return list.remove(0);
        }
        PageObjectInfo pageObjectInfo = null;
        for (PageObjectInfo object : list) {
            if (object != null && object.pageObject != null && pageObject.equals(object.pageObject.get())) {
                pageObjectInfo = object;
                break;
            }
        }
        if (pageObjectInfo != null) {
            list.remove(pageObjectInfo);
        }
        return pageObjectInfo;
    }
    /**
     * Reads the size without creating the list, so it returns 0 before any page is cached.
     */
    public int getPvCachesSize() {
        if(listPageObjects != null)
            return listPageObjects.size();
        else return 0;
    }
    /**
     * Locks on this so that concurrent first calls create a single list.
     */
    private List<PageObjectInfo> getPvCaches () {
        if (listPageObjects == null) {
            synchronized(this) {
                if(listPageObjects == null) {
                    listPageObjects = new LinkedList<>();
                }
            }
        }
        return listPageObjects;
    }
    /**
     * Sends the leave event only when an entry was found, its helper is non-null and its page is
     * still reachable. A collected page's entry is removed silently, and builder travels only with
     * this leave event.
     */
    private void pageDisAppearHelper(Object pageObject,GarbetoApmPropertiesBuilder builder){
        PageObjectInfo pageObjectInfo = IGarbetoAnalyticsImpl
                .findAndPopPageData(getPvCaches(), pageObject);
        GarbetoUTPage lastPageHelper = null;
        Object lastPageObject = null;
        if (pageObjectInfo != null) {
            lastPageHelper = pageObjectInfo.pageHelper;
            lastPageObject = pageObjectInfo.pageObject != null ? pageObjectInfo.pageObject.get() : null;
        }

        if (lastPageHelper != null && lastPageObject != null) {
            UTAgent.pvEvent(lastPageObject, builder, lastPageHelper.getPageName(), lastPageHelper.getSpm(), false, !lastPageHelper.isActivity());
            UTSdkTools.getInstance().printUTPage(lastPageHelper, false);
        }
    }
}
