// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): the result handed back to a page's JS call.
package android.taobao.windvane.jsbridge;

import org.json.JSONObject;

public class WVResult {
    private JSONObject data = new JSONObject();

    public void setData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    /** Adds one key/value pair to the data handed back. */
    public void addData(String key, String value) {
        try {
            data.put(key, value);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    // sign-in client: a value of another type, and the result code a page reads (HY_PARAM_ERR ...).
    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    public void setResult(String result) {
        addData("ret", result);
    }

    public String toJsonString() {
        return data.toString();
    }
}
