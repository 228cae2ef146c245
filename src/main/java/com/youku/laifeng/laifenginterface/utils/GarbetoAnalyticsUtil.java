/*
 * Forwards analytics calls to whatever analytics instance GarbetoInvoker returns: page lifecycle,
 * page and global properties, last-click data, and click, exposure and custom events. The instance
 * is fetched again on every call and never stored, so one registered later is used from the next
 * call on. Arguments pass through unchanged, in the same order, with no checks here. Each method
 * first offers itself to the patch hook under its own id. Since the methods are static, the
 * dispatched array holds only the parameters, with no receiver.
 */
package com.youku.laifeng.laifenginterface.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.analytics.IGarbetoAnalytics;
import com.youku.laifeng.laifenginterface.analytics.GarbetoApmPropertiesBuilder;
import com.youku.laifeng.laifenginterface.analytics.GarbetoUTPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Static facade over GarbetoInvoker.analytics(). Every call is a silent no-op when no analytics
 * instance is registered, and getters fall back to empty values.
 */
public class GarbetoAnalyticsUtil {

    // hot patch hook, set at runtime
    private static transient IpChange $ipChange;

    /**
     * Two-argument form. The overload below also passes a usid and has its own hook id, so each
     * can be patched separately.
     */
    public static void updateUserAccount(String userAccount, String userNick){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17601")){
            ipChange.ipc$dispatch("17601",new Object[]{userAccount,userNick});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.updateUserAccount(
                userAccount,
                userNick
        );
    }

    /**
     * Same as the two-argument form, with usid forwarded as the third argument.
     */
    public static void updateUserAccount(String userAccount, String userNick, String usid){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17604")){
            ipChange.ipc$dispatch("17604",new Object[]{userAccount,userNick,usid});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.updateUserAccount(
                userAccount,
                userNick,
                usid
        );
    }

    /**
     * Takes no input, so the dispatched argument array is empty.
     */
    public static void turnOffAutoPageTrack(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17613")){
            ipChange.ipc$dispatch("17613",new Object[0]);
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.turnOffAutoPageTrack();
    }

    /**
     * The activity is typed Object, so no Android type is checked here. The instance receives it
     * and the page descriptor exactly as given.
     */
    public static void pageAppear(Object activity,GarbetoUTPage garbetoUTPage){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17620")){
            ipChange.ipc$dispatch("17620",new Object[]{activity,garbetoUTPage});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.pageAppear(
                activity,
                garbetoUTPage
        );
    }

    /**
     * Single-argument form; the overload below also hands over an APM properties builder.
     */
    public static void pageDisAppear(Object activity){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17630")){
            ipChange.ipc$dispatch("17630",new Object[]{activity});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.pageDisAppear(activity);
    }

    /**
     * Like pageDisAppear(activity), but also forwards the builder; a null builder is passed on as
     * null.
     */
    public static void pageDisAppear(Object activity,GarbetoApmPropertiesBuilder apmPropertiesBuilder){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17635")){
            ipChange.ipc$dispatch("17635",new Object[]{activity,apmPropertiesBuilder});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.pageDisAppear(
                activity,
                apmPropertiesBuilder
        );
    }

    /**
     * Forwards only the page object; what skipping does is left to the instance.
     */
    public static void skipPage(Object activity){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17642")){
            ipChange.ipc$dispatch("17642",new Object[]{activity});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.skipPage(activity);
    }

    /**
     * Forwards a page object with a plain page name instead of a GarbetoUTPage descriptor.
     */
    public static void pageAppearDonotSkip(Object activity,String pageName){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17644")){
            ipChange.ipc$dispatch("17644",new Object[]{activity,pageName});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.pageAppearDonotSkip(
                activity,
                pageName
        );
    }

    /**
     * The single parameter is an untyped Object and is forwarded without any cast.
     */
    public static void updateH5PageStatus(Object weexInstance){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17658")){
            ipChange.ipc$dispatch("17658",new Object[]{weexInstance});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.updateH5PageStatus(weexInstance);
    }

    /**
     * The map is handed over as the same object, not copied here.
     */
    public static void updatePageProperties(Object activity,Map<String, String> kvs){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17663")){
            ipChange.ipc$dispatch("17663",new Object[]{activity,kvs});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.updatePageProperties(
                activity,
                kvs
        );
    }

    /**
     * Takes no page object, only the map, which is forwarded as the same object.
     */
    public static void updateNextPageProperties(Map<String, String> kvs){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17666")){
            ipChange.ipc$dispatch("17666",new Object[]{kvs});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.updateNextPageProperties(kvs);
    }

    /**
     * Goes through GarbetoInvoker, whereas IPushParamsManagerImpl sets its properties through
     * IGarbetoAnalyticsImpl.getInstance(), a separate route.
     */
    public static void setGlobalProperty(String key,String value){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17671")){
            ipChange.ipc$dispatch("17671",new Object[]{key,value});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.setGlobalProperty(
                key,
                value
        );
    }

    /**
     * Dropped when no instance is registered, so a following getLastClickSpm returns an empty
     * string rather than this value.
     */
    public static void setLastClickSpm(String spm){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17672")){
            ipChange.ipc$dispatch("17672",new Object[]{spm});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.setLastClickSpm(spm);
    }

    /**
     * The empty string covers only a missing instance. A registered instance's result, null
     * included, is returned unchanged.
     */
    public static String getLastClickSpm(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17678")){
            return (String)ipChange.ipc$dispatch("17678",new Object[0]);
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return "";
        }
        return instance.getLastClickSpm();
    }

    /**
     * As with setLastClickSpm, the map is dropped when no instance exists; otherwise it is passed
     * on as the same object.
     */
    public static void setLastClickParams(Map<String,String> params){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17680")){
            ipChange.ipc$dispatch("17680",new Object[]{params});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.setLastClickParams(params);
    }

    /**
     * Without an instance, a new empty HashMap is built on every call, so writes into it reach
     * nothing. With an instance, its map is returned as is.
     */
    public static Map<String,String> getLastClickParams(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17681")){
            return (Map<String,String>)ipChange.ipc$dispatch("17681",new Object[0]);
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return new HashMap();
        }
        return instance.getLastClickParams();
    }

    /**
     * Hands on the page object and descriptor together, the same pair pageAppear takes, but
     * through setPvCaches.
     */
    public static void setPvCaches(Object activity,GarbetoUTPage garbetoUTPage){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17711")){
            ipChange.ipc$dispatch("17711",new Object[]{activity,garbetoUTPage});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.setPvCaches(
                activity,
                garbetoUTPage
        );
    }

    /**
     * Counterpart to setGlobalProperty for a single key; removing a key that was never set is left
     * to the instance.
     */
    public static void removeGlobalProperty(String key){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17747")){
            ipChange.ipc$dispatch("17747",new Object[]{key});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.removeGlobalProperty(key);
    }

    /**
     * All five values go out in this order. track4Exposure has the same shape and differs only in
     * the method it calls and its hook id.
     */
    public static void track4Click(String page, String arg1, String arg2, String scmId,Map<String,String> args){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17751")){
            ipChange.ipc$dispatch("17751",new Object[]{page,arg1,arg2,scmId,args});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.track4Click(
                page,
                arg1,
                arg2,
                scmId,
                args
        );
    }

    /**
     * Same five arguments, in the same order as track4Click, routed to track4Exposure.
     */
    public static void track4Exposure(String page, String arg1, String arg2, String scmId,Map<String,String> args){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17762")){
            ipChange.ipc$dispatch("17762",new Object[]{page,arg1,arg2,scmId,args});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.track4Exposure(
                page,
                arg1,
                arg2,
                scmId,
                args
        );
    }

    /**
     * Event form taking a page name, an event id and a map of extra arguments.
     */
    public static void trackCustom(String pageName, String eventId, Map<String,String> args){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17777")){
            ipChange.ipc$dispatch("17777",new Object[]{pageName,eventId,args});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.trackCustom(
                pageName,
                eventId,
                args
        );
    }

    /**
     * The int requestCode is boxed to an Integer inside the dispatched array; otherwise it is
     * forwarded as a primitive.
     */
    public static void trackCustom(String pageName, int requestCode, String caseId, String itemId, String modeId, Map<String,String> args){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17782")){
            ipChange.ipc$dispatch("17782",new Object[]{pageName,requestCode,caseId,itemId,modeId,args});
            return;
        }
        IGarbetoAnalytics instance = GarbetoInvoker.analytics();
        if (instance == null) {
            return;
        }
        instance.trackCustom(
                pageName,
                requestCode,
                caseId,
                itemId,
                modeId,
                args
        );
    }
}
