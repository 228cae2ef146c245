/*
 * Fetches the Ant configuration from the server with one synchronous MTOP POST call and returns
 * the response's data string, or null on any failure. fetchAntConfig fills an MtopAntPullRequest
 * with the two versions, the device id and the trigger scene. It sends the request through the
 * injected Mtop or the default instance, then unwraps the result in stages, giving up at the first
 * bad stage. PullAntUpdate calls it from a task on the scheduler thread, so the blocking call
 * stays off the caller's thread.
 */
package com.tmall.wireless.ant.internal.fetcher.pull;

import android.content.Context;
import android.text.TextUtils;

import com.tmall.wireless.ant.spi.AntConfigFetcher;
import com.tmall.wireless.ant.utils.AntLogUtils;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

class MtopAntConfigFetcher implements AntConfigFetcher {

    private Context context;
    private Mtop mMtop;

    public MtopAntConfigFetcher(Context context, Mtop mtop) {
        this.context = context;
        this.mMtop = mtop;
    }

    @Override
    public String fetchAntConfig(long antVersion, long iversion, String antSource) {

        String data = null;
        String ttid = SDKConfig.getInstance().getGlobalTtid();
        AntLogUtils.info("fetchAntConfig: " + ttid);
        // Without a global ttid no request is built and null is returned.
        if (TextUtils.isEmpty(ttid)) {
            return data;
        }
        MtopAntPullRequest request = new MtopAntPullRequest();
        request.ver = antVersion;
        request.antVer = iversion;
        request.deviceId = UTDevice.getUtdid(context);
        Map<String, String> map = new HashMap<>();
        map.put("triggerScene", antSource);
        request.context = map;
        // A null injected Mtop falls back to the default instance for this context.
        Mtop mtop = mMtop == null ? Mtop.instance(context) : mMtop;
        MtopResponse mtopResponse = mtop.build(request, ttid).reqMethod(MethodEnum.POST).syncRequest();
        if (null == mtopResponse) {
            AntLogUtils.info("fetchAntConfig: mtopResponse is null");
            return data;
        }
        // API-level failures are sent to tracking as retCode::retMsg before returning null.
        if (!mtopResponse.isApiSuccess()) {
            String error = mtopResponse.getRetCode() + "::" + mtopResponse.getRetMsg();
            AntTrackCommitUtils.commitNetWorkError(error);
            AntLogUtils.info("fetchAntConfig: mtop request fail");
            return data;
        }

        JSONObject obj = mtopResponse.getDataJsonObject();
        if (null == obj) {
            return data;
        }

        // The payload carries its own ret field. Any value other than the string "0" counts as
        // failure, including a missing field, which optString reads as empty.
        if (!obj.optString("ret").equals("0")) {
            AntLogUtils.info("fetchAntConfig: fail " + obj.toString());
            return data;
        }
        // A missing data field yields an empty string, which PullAntUpdate treats the same as no
        // config.
        return obj.optString("data");
    }

    /**
     * Request body. The private uppercase fields hold the API name, version and flags, and the
     * public fields hold the values set in fetchAntConfig.
     */
    public static class MtopAntPullRequest implements IMTOPDataObject {
        private String API_NAME = "mtop.tmall.ant.api.antcoreserviceapi.allocateandtarget";
        private String VERSION = "1.0";
        private boolean NEED_ECODE = false;
        private boolean NEED_SESSION = false;

        public long ver;
        public long antVer;
        public Map<String, String> context = null;
        public String deviceId = null;
    }
}
