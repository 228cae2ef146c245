// Stand-in for the MTOP gateway SDK (mtopsdk, not served): the request of one gateway API call.
package mtopsdk.mtop.domain;

public class MtopRequest {
    private String apiName;
    private String version;
    private String data = "{}";
    private boolean needEcode;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }
}
