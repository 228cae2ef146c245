/*
 * Holds one data response: an id, a timestamp, the raw text, a parsed JSON object, a return code
 * and message, a source and a cache tag. Callers fill a nested builder through chained with-calls
 * and then call build, which copies each builder field into a new Response. Every method first
 * reads the static $ipChange field; when AndroidInstantRuntime.support accepts it for that
 * method's key, the call goes to ipc$dispatch with an array of this plus the arguments, and
 * otherwise the local body runs. The parsed JSON is created lazily from the raw text on the first
 * getJsonObject call and then cached.
 */
package com.youku.arch.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.io.IResponse;

import mtopsdk.mtop.util.ErrorConstant;

public class Response implements IResponse {
    // Hot-patch hook; when set, calls are dispatched to the patched implementation.
    private transient static IpChange $ipChange;

    /**
     * Stays 0 unless the builder's withId or setId supplies a value.
     */
    private long id;

    private long timestamp;

    private String rawData;

    /**
     * Holds either the object handed to the builder or the lazily parsed result of rawData.
     * setRawData does not clear it, so once it is filled, a later raw-data change does not alter
     * what getJsonObject returns.
     */
    private JSONObject jsonObject;

    private String retCode;

    private String retMessage;

    private String source;

    private String cacheTag;

    /**
     * Copies each builder field at this moment, so later with-calls on the same builder do not
     * affect a Response that has already been built.
     */
    public Response(ResponseBuilder builder) {
        id = builder.mId;
        timestamp = builder.mTimestamp;
        rawData = builder.rawData;
        cacheTag = builder.cacheTag;
        source = builder.mSource;
        retCode = builder.mRetCode;
        retMessage = builder.mRetMessage;
        // The field already defaults to null, so when the builder has no JSON object it stays null
        // and getJsonObject will parse rawData on first access.
        if (builder.jsonObject != null) {
            jsonObject = builder.jsonObject;
        }
    }

    @Override
    public long getId() {
        // The dispatch array always puts this first and the method's arguments after it, in
        // declaration order.
        Object[] args = new Object[]{this};
        IpChange change = $ipChange;
        // On the dispatched path the result is cast and unboxed, so the dispatched implementation
        // must return a non-null Long or this line throws.
        if (AndroidInstantRuntime.support(change, "54502")) {
            return ((Long) change.ipc$dispatch("54502", args)).longValue();
        } else {
            return this.id;
        }
    }

    @Override
    public String getCacheTag() {
        Object[] args = new Object[]{this};
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54508")) {
            return (String) change.ipc$dispatch("54508", args);
        } else {
            return cacheTag;
        }
    }

    public void setId(long id) {
        // The long argument is boxed into a Long to fit the Object array passed to ipc$dispatch.
        Object[] args = new Object[]{this, id};
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54513")) {
            change.ipc$dispatch("54513", args);
        } else {
            this.id = id;
        }
    }

    @Override
    public long getTimestamp() {
        Object[] args = new Object[]{this};
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54517")) {
            return ((Long) change.ipc$dispatch("54517", args)).longValue();
        } else {
            return this.timestamp;
        }
    }

    /**
     * Overrides the builder default, which is the wall-clock time when the builder was created.
     */
    public void setTimestamp(long timestamp) {
        Object[] args = new Object[]{this, timestamp};
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54520")) {
            change.ipc$dispatch("54520", args);
        } else {
            this.timestamp = timestamp;
        }
    }

    @Override
    public String getRawData() {
        Object[] args = new Object[]{this};
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54526")) {
            return (String) change.ipc$dispatch("54526", args);
        } else {
            return rawData;
        }
    }

    @Override
    public void setRawData(String rawData) {
        Object[] args = new Object[]{this, rawData};
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54529")) {
            change.ipc$dispatch("54529", args);
        } else {
            this.rawData = rawData;
        }
    }

    @Override
    public String getRetCode() {
        Object[] args = new Object[]{this};
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54531")) {
            return (String) change.ipc$dispatch("54531", args);
        } else {
            return retCode;
        }
    }

    public void setRetCode(String retCode) {
        Object[] args = new Object[]{this, retCode};
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54537")) {
            change.ipc$dispatch("54537", args);
        } else {
            this.retCode = retCode;
        }
    }

    @Override
    public String getRetMessage() {
        Object[] args = new Object[]{this};
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54539")) {
            return (String) change.ipc$dispatch("54539", args);
        } else {
            return retMessage;
        }
    }

    @Override
    public synchronized JSONObject getJsonObject() {
        Object[] args = new Object[]{this};
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54552")) {
            return (JSONObject) change.ipc$dispatch("54552", args);
        } else {
            // Parse lazily from the raw data on first access.
            if (jsonObject == null && !TextUtils.isEmpty(rawData)) {
                jsonObject = JSON.parseObject(rawData);
            }
            return jsonObject;
        }
    }

    public void setJsonObject(JSONObject jsonObject) {
        Object[] args = new Object[]{this, jsonObject};
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54553")) {
            change.ipc$dispatch("54553", args);
        } else {
            // Replaces any cached parse or builder object; rawData is left as it was, so the two
            // can disagree afterwards.
            this.jsonObject = jsonObject;
        }
    }

    public void setRetMessage(String retMessage) {
        Object[] args = new Object[]{this, retMessage};
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54554")) {
            change.ipc$dispatch("54554", args);
        } else {
            this.retMessage = retMessage;
        }
    }

    @Override
    public String getSource() {
        Object[] args = new Object[]{this};
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54556")) {
            return (String) change.ipc$dispatch("54556", args);
        } else {
            return source;
        }
    }

    @Override
    public void setSource(String source) {
        Object[] args = new Object[]{this, source};
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54557")) {
            change.ipc$dispatch("54557", args);
        } else {
            this.source = source;
        }
    }

    @Override
    public boolean isSuccess() {
        Object[] args = new Object[]{this};
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54560")) {
            return ((Boolean) change.ipc$dispatch("54560", args)).booleanValue();
        } else {
            // Passes retCode through unchanged, including null, so the result depends entirely on
            // ErrorConstant.isSuccess; the return message is not consulted.
            return ErrorConstant.isSuccess(retCode);
        }
    }

    /**
     * Mutable and without any locking, so a builder should be filled from one thread. Each
     * with-method stores its value and returns the same builder so that calls can be chained.
     */
    public static class ResponseBuilder {
        private transient static IpChange $ipChange;

        private long mId;

        private long mTimestamp;

        private String rawData;

        private JSONObject jsonObject;

        private String mRetCode;

        private String mRetMessage;

        private String mSource;

        private String cacheTag;

        public ResponseBuilder() {
            super();
            // The timestamp defaults to when the builder was created, not when build is called;
            // withTimestamp replaces it.
            mTimestamp = System.currentTimeMillis();
        }

        public ResponseBuilder withId(long mId) {
            Object[] args = new Object[]{this, mId};
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "54609")) {
                return (ResponseBuilder) change.ipc$dispatch("54609", args);
            } else {
                this.mId = mId;
                return this;
            }
        }

        public ResponseBuilder withTimestamp(long mTimestamp) {
            Object[] args = new Object[]{this, mTimestamp};
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "54613")) {
                return (ResponseBuilder) change.ipc$dispatch("54613", args);
            } else {
                this.mTimestamp = mTimestamp;
                return this;
            }
        }

        public ResponseBuilder withRawData(String rawData) {
            Object[] args = new Object[]{this, rawData};
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "54616")) {
                return (ResponseBuilder) change.ipc$dispatch("54616", args);
            } else {
                this.rawData = rawData;
                return this;
            }
        }

        public ResponseBuilder withSource(String mSource) {
            Object[] args = new Object[]{this, mSource};
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "54622")) {
                return (ResponseBuilder) change.ipc$dispatch("54622", args);
            } else {
                this.mSource = mSource;
                return this;
            }
        }

        public ResponseBuilder withRetCode(String mRetCode) {
            Object[] args = new Object[]{this, mRetCode};
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "54628")) {
                return (ResponseBuilder) change.ipc$dispatch("54628", args);
            } else {
                this.mRetCode = mRetCode;
                return this;
            }
        }

        public ResponseBuilder withRetMessage(String mRetMessage) {
            Object[] args = new Object[]{this, mRetMessage};
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "54641")) {
                return (ResponseBuilder) change.ipc$dispatch("54641", args);
            } else {
                this.mRetMessage = mRetMessage;
                return this;
            }
        }

        /**
         * A supplied object takes precedence over rawData, because getJsonObject only parses when
         * the field is null, even if the two hold different content.
         */
        public ResponseBuilder withJsonObject(JSONObject jsonObject) {
            Object[] args = new Object[]{this, jsonObject};
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "54646")) {
                return (ResponseBuilder) change.ipc$dispatch("54646", args);
            } else {
                this.jsonObject = jsonObject;
                return this;
            }
        }

        public ResponseBuilder withCacheTag(String cacheTag) {
            Object[] args = new Object[]{this, cacheTag};
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "54650")) {
                return (ResponseBuilder) change.ipc$dispatch("54650", args);
            } else {
                this.cacheTag = cacheTag;
                return this;
            }
        }

        /**
         * May be called repeatedly; each call returns a new Response, but all of them share the
         * same JSONObject reference when one was supplied.
         */
        public Response build() {
            Object[] args = new Object[]{this};
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "54655")) {
                return (Response) change.ipc$dispatch("54655", args);
            } else {
                return new Response(this);
            }
        }
    }

}
