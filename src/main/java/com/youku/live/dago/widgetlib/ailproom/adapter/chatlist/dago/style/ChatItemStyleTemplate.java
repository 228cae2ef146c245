/*
 * Keeps one shared map from style id to ChatItemStyle for chat list items. getInstance builds the
 * single instance lazily. Its constructor first fills the map from the bundled asset
 * lf_chat_style_template.json, reading the object under "data", and then starts an asynchronous
 * MTop request; a successful reply replaces the whole map. findStyleById can read the map at any
 * time, so callers see the asset styles until the reply arrives. Both sources go through
 * getMapForJson, which turns each key's JSON value into a ChatItemStyle.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.style;

import com.youku.live.dago.utils.AssetsFileUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatItemStyleTemplate {

  /**
   * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
   */
  private static volatile ChatItemStyleTemplate sInstance;

  private Map<String, ChatItemStyle> styles = new HashMap<>();

  private boolean isInitialize = false;

  private ChatItemStyleTemplate() {
    String str = AssetsFileUtil.getJSONString("lf_chat_style_template.json");
    try {
      JSONObject jsonObject = new JSONObject(str);
      String data = jsonObject.get("data").toString();
      styles.clear();
      styles.putAll(getMapForJson(data));
    }catch (JSONException e){
      e.printStackTrace();
    }
    init();
  }


  /**
   * 初始化
   */
  private void init() {
    // isInitialize becomes true only after a successful reply has been parsed, so a failed or
    // pending request leaves it false.
    if (isInitialize) {
      return;
    }
    INetRequest request = Dsl.getService(INetClient.class).createRequestWithMTop("mtop.youku.live.lf.chatbg.config.get", "1.0", null, true, false);
    if (null != request) {
      request.async(new INetCallback() {
        @Override
        public void onFinish(INetResponse response) {
          try {
            if ("SUCCESS".equals(response.getRetCode())) {
              JSONObject jsonObject = new JSONObject(response.getSource());
              // The styles sit two levels deep, under data.data of the response body.
              JSONObject data = jsonObject.optJSONObject("data").optJSONObject("data");
              Map<String, ChatItemStyle> parsed = getMapForJson(data.toString());
              // A parse failure returns null, so the existing styles are kept rather than cleared.
              if (parsed != null) {
                styles.clear();
                styles.putAll(parsed);
                isInitialize = true;
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

        }
      });
    }
  }



  public static ChatItemStyleTemplate getInstance() {
    if (sInstance == null) {
      synchronized (ChatItemStyleTemplate.class) {
        if (sInstance == null) {
          sInstance = new ChatItemStyleTemplate();
        }
      }
    }
    return sInstance;
  }


  public ChatItemStyle findStyleById(String styleId) {
    // Unknown or null ids get a new default style on each call rather than a shared one. Its
    // colours are given without '#' and gain it in the ChatItemStyle setters.
    if (styles.get(styleId) == null) {
      return new ChatItemStyle(new String[]{"4D000000", null}, "FFFFF1B6", "FFFFFFFF");
    }
    return styles.get(styleId);
  }


  /**
   * Any JSON or deserialization error returns null and discards the entries already read, so one
   * bad value loses the whole map.
   */
  private Map<String, ChatItemStyle> getMapForJson(String jsonStr) {
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      Iterator<String> keyIter = jsonObject.keys();
      String key;
      String value;
      Map<String, ChatItemStyle> valueMap = new HashMap<>();
      ChatItemStyle chatItemStyle;
      while (keyIter.hasNext()) {
        key = keyIter.next();
        value = jsonObject.getString(key);
        chatItemStyle = FastJsonTools.deserialize(value, ChatItemStyle.class);
        valueMap.put(key, chatItemStyle);
      }
      return valueMap;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
