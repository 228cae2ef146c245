/*
 * Holds static DNS state: a concurrent map from host name to a list of strings, a fixed array of
 * two host names, and an atomic started flag that dnsParserLanched reads.
 */
package com.youku.laifeng.sdk.baselib.support.http.dns;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Dns解析工具
 *
 */
public class DnsParser {

    private static final String TAG = "DNS";

    /**
     * ConcurrentHashMap lets several threads read and write the pool without extra locking, and it
     * rejects null keys and values.
     */
    public static final Map<String, List<String>> mDnsPool = new ConcurrentHashMap<>();

    private static AtomicBoolean startFlag = new AtomicBoolean(false);

    private static final String[] mDnsList = {
            "api.service.example",
            "dispatcher.notify.service.example",
    };

    public static final void start() {
    }


    public static final void stop() {
    }

    //判断解析器是否已启动
    public static final boolean dnsParserLanched() {
        return startFlag.get();
    }

}
