/*
 * Configures the Phenix image library once at startup and then rewrites image urls for it.
 * initPhenix sets up logging, the http loader, a scheduler chosen by a stored switch, the disk
 * cache, decoders and flow monitoring, then installs a final-url inspector and, when enabled, a
 * cache-key inspector. The getInstance singleton tracks whether the device is on wifi. That flag
 * is seeded in init from the active connection and then updated by a broadcast receiver, and it
 * decides whether the free-data url conversion is applied. Url results are memoized in small
 * access-ordered maps, two of which are read and written only on the main thread.
 */
package com.youku.phone.phenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.Logger;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.compat.SimpleDiskCacheSupplier;
import com.taobao.phenix.compat.StatMonitor4Phenix;
import com.taobao.phenix.compat.TBNetwork4Phenix;
import com.taobao.phenix.compat.TBScheduler4Phenix;
import com.taobao.phenix.compat.mtop.MtopCertificateException;
import com.taobao.phenix.compat.mtop.MtopConnectTimeoutException;
import com.taobao.phenix.compat.mtop.MtopIndifferentException;
import com.taobao.phenix.compat.mtop.MtopInvalidHostException;
import com.taobao.phenix.compat.mtop.MtopInvalidUrlException;
import com.taobao.phenix.compat.mtop.MtopReadTimeoutException;
import com.taobao.phenix.compat.stat.NetworkAnalyzer;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.middlewareservice.provider.kvdata.HighPerfSPProviderProxy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Single-constant enum used as the process-wide holder, so there is exactly one set of the
 * strategies, caches and wifi flag declared below.
 */
public enum PhenixUtil {
    getInstance;
    
    /**
     * Resolves to "PhenixUtil_ykPhenix"; getCacheKey logs under this tag with "-ck" appended.
     */
    public static final String TAG = PhenixUtil.class.getSimpleName() + "_ykPhenix";
    public static final String TRUE = "1";
    public static final String FALSE = "0";
    /**
     * Static because the static initPhenix reads it, both directly and through isAWebp, before and
     * after the instance is initialised.
     */
    private static final InitConfigStrategy initConfigStrategy = new InitConfigStrategy();

    private final FreeDataUrlStrategy freeDataUrlStrategy = new FreeDataUrlStrategy();
    private final WebpUrlStrategy webpUrlStrategy = new WebpUrlStrategy();
    private final DomainStrategy domainStrategy = new DomainStrategy();

    /**
     * False until init sees an active wifi connection or the receiver reports one. While false,
     * the url methods apply the free-data conversion.
     */
    private boolean isWifi;
    // url缓存
    private LinkedHashMap<String,String> finalUrlCache = new MyLinkedHashMap(64, 0.8f, true);
    /**
     * Maps an original url to its cache key. Like finalUrlCache, it is capped at 50 entries by
     * MyLinkedHashMap and, because accessOrder is true, evicts the least recently accessed entry.
     */
    private LinkedHashMap<String,String> cacheKeyCache = new MyLinkedHashMap(64, 0.8f, true);
    //domain url缓存
    private LinkedHashMap<String, String> doMainCache = new MyLinkedHashMap(64, 0.8f, true);

    /**
     * 初始化phenix配置，options初始化
     * */
    public static void initPhenix(Context context) {
        if (Logger.DEBUG) {
            Logger.d(TAG, "****** init Phenix ******");
        }

        // Binds the context before any other Phenix setting below is made.
        Phenix.instance().with(context);

        //设置跳过对加载目标对象的泛型判断
        Phenix.instance().skipGenericTypeCheck(true);

        // 打开/关闭tlog日志
        if (initConfigStrategy.isTlogEnabled()) {
            UnitedLog.setFormatLog(new LogFormatter());
            Log.e(TAG, "open tlog");
        } else {
            // When tlog is off, no formatter is installed and only the minimum log level is
            // changed.
            UnitedLog.setMinLevel(10);
            Log.e(TAG, "close tlog");
        }

        //配置http url的加载器
        TBNetwork4Phenix.setupHttpLoader(context);
        // Stored switch, false when absent. When true, the central scheduler is used with the new
        // thread model turned off; otherwise the stock TBScheduler4Phenix setup runs.
        if (HighPerfSPProviderProxy.getBoolean("OneScheduler4Phenix", "use", false)) {
            Phenix.instance().useNewThreadModel(false);
            Phenix.instance().schedulerBuilder().central(new CentralScheduler());
        } else {
            TBScheduler4Phenix.setupScheduler(true, true);
        }

        // 设置兼容9.0的崩溃开关
        if (Build.VERSION.SDK_INT >= 28 && initConfigStrategy.isPieCrashCompatEnabled()) {
            // Only reached on API 28 or higher with the compat switch on; otherwise the flag is
            // left untouched.
            com.taobao.pexode.b.dCR = true;
            if (Logger.DEBUG) {
                Logger.d(TAG, "====== 设置兼容9.0崩溃开关");
            }
        }

        //配置磁盘缓存
        Phenix.instance().diskCacheBuilder().with(new SimpleDiskCacheSupplier());

        // 编译一些默认结构
        Phenix.instance().build();

        com.taobao.pexode.b.a(new com.taobao.pexode.decoder.f());
        com.taobao.pexode.b.a(new com.taobao.pexode.decoder.a_2());

        // The webp decoder is added only when the init config enables it. isAWebp reads the static
        // initConfigStrategy, so it can be called here before init has run.
        if (getInstance.isAWebp()) {
            //添加解码器
            com.taobao.pexode.b.a(new com.alibaba.youku.webp4pexode.WebpDecoder());
            if (Logger.DEBUG) {
                Logger.d(TAG, "====== 组装webp动图解析库");
            }
        }

        com.taobao.pexode.b.a(Phenix.instance().bytesPoolBuilder().build());
        com.taobao.pexode.b.prepare(context);
        //配置流量监控
        StatMonitor4Phenix.setupFlowMonitor(context, createNetworkAnalyzer(), 20, 1024 * 1024);

        // Seeds isWifi and registers the wifi receiver before the url inspector below is
        // installed.
        getInstance.init(context);

        // Phenix's default cache-key inspector is replaced only when the free-data strategy
        // reports custom cache keys.
        if (getInstance.isCustomCacheKey()) {
            //更换默认的cacheKeyInspector
            Phenix.instance().setCacheKeyInspector(new CacheKeyInspector());
            if (Logger.DEBUG) {
                Logger.d(TAG, "====== 支持自定义缓存key");
            }
        }
        // 设置自定义的url变换器
        TUrlImageView.setGlobalFinalUrlInspector(new FinalUrlInspector());

    }

    /**
     * Builds the analyzer handed to the flow monitor. The keyOf methods return fixed extra-field
     * names, and the is…Exception methods classify a failure by its Mtop exception type. Each
     * method first asks the instant runtime whether a replacement exists for its id; if so, the
     * call and its arguments are forwarded and that result is returned, otherwise the default
     * below runs.
     */
    private static NetworkAnalyzer createNetworkAnalyzer() {
        return new NetworkAnalyzer() {
            // Shared by every method of this analyzer; each method copies it into a local once
            // before the support check.
            private static transient IpChange $ipChange;

            @Override
            public String keyOfConnectType() {
                IpChange ipChange = $ipChange;
                final boolean bl = AndroidInstantRuntime.support(ipChange, "52272");
                if (bl) {
                    return (String)ipChange.ipc$dispatch("52272", new Object[]{this});
                }
                return "mtop_extra_connect_type";
            }

            @Override
            public String keyOfHitCdnCache() {
                IpChange ipChange = $ipChange;
                final boolean bl = AndroidInstantRuntime.support(ipChange, "52271");
                if (bl) {
                    return (String)ipChange.ipc$dispatch("52271", new Object[]{this});
                }
                return "mtop_extra_hit_cdn_cache";
            }

            @Override
            public String keyOfCdnIpPort() {
                IpChange ipChange = $ipChange;
                final boolean bl = AndroidInstantRuntime.support(ipChange, "52273");
                if (bl) {
                    return (String)ipChange.ipc$dispatch("52273", new Object[]{this});
                }
                return "mtop_extra_ip_port";
            }

            @Override
            public String keyOfFirstData() {
                IpChange ipChange = $ipChange;
                final boolean bl = AndroidInstantRuntime.support(ipChange, "52274");
                if (bl) {
                    return (String)ipChange.ipc$dispatch("52274", new Object[]{this});
                }
                return "mtop_extra_first_data";
            }

            @Override
            public String keyOfSendBefore() {
                IpChange ipChange = $ipChange;
                final boolean bl = AndroidInstantRuntime.support(ipChange, "52275");
                if (bl) {
                    return (String)ipChange.ipc$dispatch("52275", new Object[]{this});
                }
                return "mtop_extra_send_before";
            }

            @Override
            public String keyOfResponseCode() {
                IpChange ipChange = $ipChange;
                final boolean bl = AndroidInstantRuntime.support(ipChange, "52276");
                if (bl) {
                    return (String)ipChange.ipc$dispatch("52276", new Object[]{this});
                }
                return "mtop_extra_response_code";
            }

            @Override
            public boolean isNoNetworkException(Throwable throwable) {
                IpChange ipChange = $ipChange;
                final boolean bl = AndroidInstantRuntime.support(ipChange, "52277");
                if (bl) {
                    return (Boolean)ipChange.ipc$dispatch("52277", new Object[]{this, throwable});
                }
                // Requires both the type and the extra code -200. Such a throwable is also an
                // MtopIndifferentException, so isIndifferentException returns true for it as well.
                return throwable instanceof MtopIndifferentException && ((MtopIndifferentException)throwable).getExtraCode() == -200;
            }

            @Override
            public boolean isReadTimeoutException(Throwable throwable) {
                IpChange ipChange = $ipChange;
                final boolean bl = AndroidInstantRuntime.support(ipChange, "52278");
                if (bl) {
                    return (Boolean)ipChange.ipc$dispatch("52278", new Object[]{this, throwable});
                }
                return throwable instanceof MtopReadTimeoutException;
            }

            @Override
            public boolean isCertificateException(Throwable throwable) {
                IpChange ipChange = $ipChange;
                final boolean bl = AndroidInstantRuntime.support(ipChange, "52280");
                if (bl) {
                    return (Boolean)ipChange.ipc$dispatch("52280", new Object[]{this, throwable});
                }
                return throwable instanceof MtopCertificateException;
            }

            @Override
            public boolean isInvalidHostException(Throwable throwable) {
                IpChange ipChange = $ipChange;
                final boolean bl = AndroidInstantRuntime.support(ipChange, "52281");
                if (bl) {
                    return (Boolean)ipChange.ipc$dispatch("52281", new Object[]{this, throwable});
                }
                return throwable instanceof MtopInvalidHostException;
            }

            @Override
            public boolean isConnectTimeoutException(Throwable throwable) {
                IpChange ipChange = $ipChange;
                final boolean bl = AndroidInstantRuntime.support(ipChange, "52282");
                if (bl) {
                    return (Boolean)ipChange.ipc$dispatch("52282", new Object[]{this, throwable});
                }
                return throwable instanceof MtopConnectTimeoutException;
            }

            @Override
            public boolean isInvalidUrlException(Throwable throwable) {
                IpChange ipChange = $ipChange;
                final boolean bl = AndroidInstantRuntime.support(ipChange, "52283");
                if (bl) {
                    return (Boolean)ipChange.ipc$dispatch("52283", new Object[]{this, throwable});
                }
                return throwable instanceof MtopInvalidUrlException;
            }

            @Override
            public boolean isIndifferentException(Throwable throwable) {
                IpChange ipChange = $ipChange;
                final boolean bl = AndroidInstantRuntime.support(ipChange, "52284");
                if (bl) {
                    return (Boolean)ipChange.ipc$dispatch("52284", new Object[]{this, throwable});
                }
                return throwable instanceof MtopIndifferentException;
            }
        };
    }

    /**
     * Called by initPhenix. It seeds isWifi from the connection active right now, so urls resolved
     * before the first wifi broadcast use that state.
     */
    public void init(Context context){
        //默认判断当前网络状态，若非wifi，则加载需要免流的url
        NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, isWifi keeps its current value, which is false on the first
        // call. Any active network other than TYPE_WIFI, such as mobile data, sets it false.
        if (activeNetInfo != null)
            isWifi = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
        //加载所有的免流Domain地址
        domainStrategy.loadDomains();
        //注册监听网络变化的监听器
        registerWIFIListener(context);
    }

    /**
     * 注册wifi、网络变化监听器
     * */
    private void registerWIFIListener(Context context){
        // These two action strings are the values of WifiManager.NETWORK_STATE_CHANGED_ACTION and
        // WIFI_STATE_CHANGED_ACTION, which onReceive compares against.
        IntentFilter filter =new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        context.registerReceiver(new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceive(Context context, Intent intent) {
                // Same instant-runtime hook as in the analyzer: a registered replacement takes
                // over the whole callback and the code below is skipped.
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "52207")) {
                    ipChange.ipc$dispatch("52207", new Object[]{this, context, intent});
                    return;
                }
                String action = intent.getAction();
                //网络变化的的监听
                if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    // Only the DISCONNECTED and CONNECTED states change isWifi. Other states, such
                    // as CONNECTING, leave it as it was.
                    NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    //网络断开
                    if (netInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                        //状态设置为false，需要免流
                        isWifi = false;
                        if (Logger.DEBUG)
                            Logger.d(TAG, "wifi网络连接断开");
                    }
                    //网络已连接
                    if (netInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        isWifi = true;
                        if (Logger.DEBUG)
                            Logger.d(TAG, "连接到wifi网络");
                    }
                } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    //wifi状态的变化监听
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                    // A missing extra defaults to DISABLED and so clears isWifi. ENABLED sets it
                    // true even before any network is connected, and intermediate states such as
                    // ENABLING change nothing.
                    if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                        isWifi = false;
                        if (Logger.DEBUG)
                            Logger.d(TAG, "系统关闭wifi");
                    }
                    if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                        isWifi = true;
                        if (Logger.DEBUG)
                            Logger.d(TAG, "系统开启wifi");
                    }

                }
            }
        }, filter);
    }

    /**
     * 从url中截取域名
     * */
    public String getDomainFromUrl(final String url) {
        if (Logger.DEBUG && UnitedLog.isLoggable(4))
            Logger.d(TAG, "截取域名部分，原始url：" + url);
        //只取出url的域名部分
        String finalUrl = doMainCache.get(url);
        if (finalUrl == null) {
            try {
                Uri uri = Uri.parse(url);
                finalUrl =  uri.getHost();
                doMainCache.put(url,finalUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return finalUrl;
    }


    /**
     * 免流url
     */
    public String getFreeUrl(final String url) {
        // On wifi the url is returned unchanged; otherwise the free-data strategy rewrites it.
        if (!isWifi) {
            return freeDataUrlStrategy.toFreeUrl(url);
        }
        return url;
    }

    /**
     * Webp conversion only, applied whatever the wifi state is.
     */
    public String getWebpUrl(final String url, int w, int h) {
        return webpUrlStrategy.toWebpUrl(url, w, h);
    }

    /**
     * webp与免流部分
     * 加载到Phenix中的最终url，主线程中调用时使用缓存
     */
    public String getFinalImageUrl(final String url, int w, int h) {

        if (UnitedLog.isLoggable(4))
            Logger.d(TAG, "====== 开始获取最终的图片url，原始图片url：" + url);

        // Null or empty input is logged and returned as is, so null in gives null out.
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "Error: initial url is empty!");
            return url;
        }

        String cacheKey;
        String finalImageUrl;

        // Only the main thread touches finalUrlCache. The map is not synchronized, and in an
        // access-ordered LinkedHashMap even get reorders entries. Other threads, including those
        // without a Looper where myLooper() returns null, compute the url on every call.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The key is the URL followed by width, height and the current wifi state, separated.
            cacheKey = new StringBuilder(url).append('|').append(w).append('x').append(h).append('|').append(isWifi).toString();
            // Example: url u with w=100 and h=200 on wifi uses key u|100x200|true. After wifi
            // drops, the same request uses u|100x200|false, so each network state has its own
            // cached result and a state change never returns the other state's url.
            finalImageUrl = finalUrlCache.get(cacheKey);
            // A null or empty cached value counts as a miss and is recomputed and stored again.
            if (TextUtils.isEmpty(finalImageUrl)) {
                // 缓存获取不到，再重新获取最终url并写入缓存
                finalImageUrl = getWebpFreeUrl(url, w, h);
                finalUrlCache.put(cacheKey, finalImageUrl);
            }
        } else {
            // 非主线程，直接获取最终url
            finalImageUrl = getWebpFreeUrl(url, w, h);
        }
        if (UnitedLog.isLoggable(4))
            Logger.d(TAG, "====== 最终使用url：" + finalImageUrl);

        return finalImageUrl;
    }

    /**
     * The webp rewrite runs first and the free-data rewrite is applied to its output, so off wifi
     * the result carries both changes. isWifi is read once, after the webp step.
     */
    private String getWebpFreeUrl(final String url, int w, int h) {
        String finalImageUrl;
        //如果当前是wifi，那么就不作免流修改
        finalImageUrl = webpUrlStrategy.toWebpUrl(url, w, h);
        if (isWifi) {
            if (Logger.DEBUG && UnitedLog.isLoggable(4))
                Logger.d(TAG, "当前为wifi状态，不执行免流url策略");
        } else {
            finalImageUrl = freeDataUrlStrategy.toFreeUrl(finalImageUrl);
        }
        return finalImageUrl;
    }

    /**
     * 根据url获取缓存key
     *
     * @param url 原始Phenix的key
     * @return 自定义缓存Key
     */
    public String getCacheKey(String url) {
        if (Logger.DEBUG && UnitedLog.isLoggable(4))
            Logger.d(TAG + "-ck", "> 开始获取缓存key，原始Phenix的key：" + url);

        // The key comes from toFreeUrl regardless of isWifi, so an image gets the same key on and
        // off wifi, while getFinalImageUrl rewrites urls only off wifi.
        String imageCacheKey;

        // 使用缓存
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            // Keyed by the bare url, without size or network state, because the computed key
            // depends on neither. As in getFinalImageUrl, the cache is used only on the main
            // thread.
            imageCacheKey = cacheKeyCache.get(url);
            if (TextUtils.isEmpty(imageCacheKey)) {
                imageCacheKey = freeDataUrlStrategy.toFreeUrl(url);
                cacheKeyCache.put(url, imageCacheKey);
            }
        } else {
            // 不使用缓存
            imageCacheKey = freeDataUrlStrategy.toFreeUrl(url);
        }

        if (Logger.DEBUG && UnitedLog.isLoggable(4)) {
            Logger.d(TAG + "-ck", "> CacheKey：" + imageCacheKey);
            Logger.d(TAG + "-ck", " ");
        }
        return imageCacheKey;
    }

    /**
     * Decided by the free-data strategy. initPhenix reads it after init to choose whether to
     * install CacheKeyInspector.
     */
    public boolean isCustomCacheKey() {
        return freeDataUrlStrategy.isCustomCacheKey();
    }

    /**
     * Reads the static init config; initPhenix uses it to decide whether to register the webp
     * decoder.
     */
    public boolean isAWebp() {
        return initConfigStrategy.isAWebp();
    }

    /**
     * Bounded map: with accessOrder true, it evicts the least recently read or written entry once
     * an insertion pushes the size past 50. With capacity 64 and load factor 0.8, the resize
     * threshold is 51. A 51st entry does not exceed that threshold, and eviction brings the size
     * straight back to 50, so the table never grows.
     */
    public static class MyLinkedHashMap extends LinkedHashMap<String, String> {
        private static transient IpChange $ipChange;

        public MyLinkedHashMap(int initialCapacity, float loadFactor, boolean accessOrder) {
            super(initialCapacity, loadFactor, accessOrder);
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> entry) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "52221")) {
                return ((Boolean) ipChange.ipc$dispatch("52221", new Object[]{this, entry})).booleanValue();
            }
            // LinkedHashMap calls this after each insertion, and returning true drops the eldest
            // entry. For example, inserting a 51st distinct key removes the entry accessed longest
            // ago.
            return size() > 50;
        }
    }

}
