// Stand-in for the MTOP gateway SDK (mtopsdk, not served): turns request parameters into the JSON data
// string of a gateway call.
package mtopsdk.mtop.util;

import org.json.JSONObject;

import java.util.Map;

public class ReflectUtil {
    public static String convertMapToDataStr(Map<String, String> map) {
        JSONObject object = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                try {
                    object.put(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    // a key that JSON cannot take is left out
                }
            }
        }
        return object.toString();
    }
}
