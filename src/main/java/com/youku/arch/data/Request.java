/*
 * Carries the settings of one network API call behind the IRequest interface: API name and
 * version, JSON data or a parameter map, cache, session, ECode and sync flags, a strategy value, a
 * timeout, a cache tag and a custom domain. A Request is made from a Builder or copied from
 * another Request, and it can be changed afterwards through its setters. The getters serve
 * IRequest consumers. Nothing is validated; every value is stored as given.
 */
package com.youku.arch.data;

import android.os.Bundle;

import com.youku.arch.io.IRequest;
import com.youku.arch.util.IdGenerator;

import java.util.Map;

/**
 * 数据请求类
 *
 */
public class Request implements IRequest{
    /**
     * These initial values last only until a constructor body runs, and both constructors
     * overwrite every field. A built request therefore keeps requestId 0 unless requestId() was
     * called, and its data is always null because Builder has no data method. The value from
     * IdGenerator is discarded.
     */
    private long requestId = IdGenerator.getId();
    private String apiName;
    private String version;
    private String data = "{}";
    private boolean needECode = false;
    private boolean needSession = false;
    private boolean needCache = false;
    private boolean isSync = false;
    private long strategy = 2L;
    private Map<String, Object> dataParams;
    private Bundle bundle;
    private int timeout = 0;
    private String cacheTag;
    private String customDomain;
    @Deprecated
    private Callback callback;

    /**
     * Takes every Builder value as is, references included, so dataParams is the same map the
     * caller passed to the Builder.
     */
    public Request(Builder builder) {
        this.requestId = builder.requestId;
        this.apiName = builder.apiName;
        this.version = builder.version;
        this.data = builder.data;
        this.needECode = builder.needECode;
        this.needSession = builder.needSession;
        this.isSync = builder.isSync;
        this.strategy = builder.strategy;
        this.dataParams = builder.dataParams;
        this.needCache = builder.needCache;
        this.callback = builder.callback;
        this.bundle = builder.bundle;
        this.timeout = builder.timeout;
        this.cacheTag = builder.cacheTag;
        this.customDomain = builder.customDomain;

    }

    /**
     * Reads through the source's getters. dataParams, bundle and callback end up shared with the
     * source request, not duplicated.
     */
    public Request(Request request) {
        // The id is copied too, so the copy and its source report the same getId() until setId is
        // called on one of them.
        this.requestId = request.getId();
        this.apiName = request.getApiName();
        this.version = request.getVersion();
        this.data = request.getData();
        this.dataParams = request.getDataParams();
        this.isSync = request.isSync();
        this.needCache = request.isNeedCache();
        this.strategy = request.getStrategy();
        this.bundle = request.getBundle();
        this.needECode = request.isNeedECode();
        this.needSession = request.isNeedSession();
        this.callback = request.getCallBack();
        this.timeout = request.getTimeout();
        this.cacheTag = request.getCacheTag();
        this.customDomain = request.getCustomDomain();
    }

    /**
     * 获取RequestId
     *
     * @return requestId
     */
    @Override
    public long getId() {
        return requestId;
    }

    public void setId(long requestId) {
        // Replaces the id with no uniqueness check.
        this.requestId = requestId;
    }

    /**
     * 获取API名称
     *
     * @return API名称
     */
    @Override
    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    /**
     * 获取API版本
     *
     * @return apiVersion
     */
    @Override
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 获取请求参数，JSON格式
     *
     * @return 参数
     */
    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * 是否需要ECode
     *
     * @return 是否需要
     */
    @Override
    public boolean isNeedECode() {
        return needECode;
    }

    public void setNeedECode(boolean needECode) {
        this.needECode = needECode;
    }

    /**
     * 是否使用Session
     *
     * @return 是否使用
     */
    @Override
    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    @Override
    public boolean isNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    /**
     * 是否同步网络请求
     */
    @Override
    public boolean isSync() {
        return isSync;
    }

    /**
     * A request starts with isSync false from both the Builder and the field default, so this
     * setter or copying a synced request are the only ways to turn it on.
     */
    public void setSync(boolean sync) {
        isSync = sync;
    }

    /**
     * @return 请求策略
     */
    @Override
    public long getStrategy() {
        return strategy;
    }

    /**
     * 获取超时时间
     *
     * @return 超时时间
     */
    @Override
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public int getRetryTimes() {
        // Fixed at 1 for every request; no field or setter changes it.
        return 1;
    }

    /**
     * 获取API网络接口回调
     *
     * @return Callback
     */
    @Deprecated
    @Override
    public Callback getCallBack() {
        return callback;
    }

    @Deprecated
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setStrategy(long strategy) {
        this.strategy = strategy;
    }

    @Override
    public Map<String, Object> getDataParams() {
        return dataParams;
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setDataParams(Map<String, Object> dataParams) {
        // Stores the caller's map itself, so later changes to that map show through getDataParams.
        this.dataParams = dataParams;
    }

    @Override
    public String getCacheTag() {
        return cacheTag;
    }

    public void setCacheTag(String cacheTag) {
        this.cacheTag = cacheTag;
    }

    public void setCustomDomain(String domain) {
        this.customDomain = domain;
    }

    @Override
    public String getCustomDomain() {
        return customDomain;
    }

    /**
     * Collects values for the Request(Builder) constructor. Fields left unset stay null, false or
     * 0, except strategy, which defaults to 2L like the field in Request. Builder has no methods
     * for data, isSync, bundle, cacheTag, callback or customDomain, so those come out null or
     * false and can only be set on the Request afterwards.
     */
    public static class Builder {
        private long requestId;
        private String apiName;
        private String version;
        private String data;
        private boolean needECode;
        private boolean needSession;
        private boolean needCache;
        private boolean isSync;
        private long strategy = 2L;
        private Map<String, Object> dataParams;
        private Bundle bundle;
        private String cacheTag;
        private int timeout;
        private Callback callback;
        private String customDomain;

        public Builder requestId(long requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder apiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }


        public Builder needCache(boolean needCache) {
            this.needCache = needCache;
            return this;
        }

        public Builder needECode(boolean needECode) {
            this.needECode = needECode;
            return this;
        }

        public Builder needSession(boolean needSession) {
            this.needSession = needSession;
            return this;
        }

        public Builder strategy(long strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder dataParams(Map<String, Object> dataParams) {
            this.dataParams = dataParams;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Each call makes a new Request from the builder's current state, so one builder can
         * produce several requests that share the same id and the same dataParams map.
         */
        public Request build() {
            return new Request(this);
        }

    }

}
