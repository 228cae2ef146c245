// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): the result handed back to a page's JS call.
package android.taobao.windvane.jsbridge;

import org.json.JSONObject;

public class WVResult {
    private JSONObject data = new JSONObject();

    public void setData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public String toJsonString() {
        return data.toString();
    }
}
