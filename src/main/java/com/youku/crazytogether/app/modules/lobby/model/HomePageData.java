/*
 * Builds one home page section from JSON: type, name and dataT on the section, and its items as a
 * HomeInfo list. One constructor parses the items by hand according to dataT; the other, chosen by
 * a command id, hands the items array to FastJsonTools.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageData extends BaseHomePage{

    public int template;
    public int index_tab = -1;
    public List<HomeInfo> homeInfos;

    public HomePageData(JSONObject doc){
        this.type = doc.optString("type");
        this.name = doc.optString("name");
        // -1 marks a section without dataT; HomeInfo then fills none of its fields for its items.
        this.dataT = doc.optInt("dataT", -1);
        homeInfos = new ArrayList<HomeInfo>();
        JSONObject conentObj = doc.optJSONObject("content");
        if(conentObj != null){
            if(dataT == 5){
                template = conentObj.optInt("template");
            }
            JSONArray arr = conentObj.optJSONArray("items");
            if(arr != null && arr.length() > 0){
                for (int i = 0; i < arr.length(); i++) {
                    try {
                        HomeInfo homeInfo;
                        // Kind 7 items are strings, not objects. An item whose JSON type does not
                        // match throws and is skipped, so one bad item does not drop the rest.
                        if(dataT != 7){
                            JSONObject obj = arr.getJSONObject(i);
                            homeInfo = new HomeInfo(obj,dataT);
                        }else{
                            homeInfo = new HomeInfo(arr.getString(i));
                        }
                        homeInfos.add(homeInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public HomePageData(JSONObject doc, int cmdid){
        this.homeInfos = new ArrayList<HomeInfo>();
        // Only command ids 136 and 137 fill anything; any other id leaves an empty list and the
        // inherited fields untouched.
        if(136 == cmdid){
            this.type = doc.optString("type");
            this.name = doc.optString("name");
            this.dataT = doc.optInt("dataT", -1);
            JSONObject conentObj = doc.optJSONObject("content");
            JSONArray arr = conentObj != null ? conentObj.optJSONArray("items") : null;
            if(arr != null){
                homeInfos = FastJsonTools.deserializeList(arr.toString(), HomeInfo.class);
            }
        }else if(137 == cmdid){
            JSONArray arr = doc.optJSONArray("items");
            if(arr != null){
                homeInfos = FastJsonTools.deserializeList(arr.toString(), HomeInfo.class);
            }
            // The 137 document carries only items, so dataT is fixed to 11 here.
            dataT = 11;
        }
    }
}
