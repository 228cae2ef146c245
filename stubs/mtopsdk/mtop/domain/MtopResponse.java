// Stand-in for the MTOP gateway SDK (mtopsdk, not served): the answer of one gateway API call.
package mtopsdk.mtop.domain;

import org.json.JSONObject;

public class MtopResponse {
    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private int responseCode;
    private byte[] bytedata;
    private JSONObject dataJsonObject;

    public MtopResponse() {
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getApi() {
        return api;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
        this.dataJsonObject = null;
    }

    // A failure inside the client SDK, before or without a gateway answer.
    public boolean isMtopSdkError() {
        return retCode != null && retCode.startsWith("ANDROID_SYS_");
    }

    // The gateway answered with a server error.
    public boolean isMtopServerError() {
        return responseCode >= 500;
    }

    public boolean isApiSuccess() {
        return "SUCCESS".equals(retCode);
    }

    // The "data" member of the body, or null when there is no body or it is not JSON.
    public JSONObject getDataJsonObject() {
        if (dataJsonObject == null && bytedata != null) {
            try {
                dataJsonObject = new JSONObject(new String(bytedata, "UTF-8")).optJSONObject("data");
            } catch (Exception e) {
                dataJsonObject = null;
            }
        }
        return dataJsonObject;
    }
}
