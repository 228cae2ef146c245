/*
 * Process-wide singleton holding the medal list from the server. parseMedals turns a JSON array
 * into Medal objects through JsonParser. It replaces both the list and an id-to-medal map, and
 * lookups by id read that map. An unknown id gives an empty URL and type 1.
 */
package com.youku.laifeng.libcuteroom.model.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.youku.laifeng.sword.utils.JsonParser;

import org.json.JSONArray;

/**
 * <申请下来的勋章配置信息
 */
public class MedalsConfig {

    public static class Medal implements Serializable {
        /**
         * <标识勋章id
         */
        public long medalId;

        /**
         * <标识此勋章的外链图标url地址
         */
        public String url;
        /**
         * <标识此勋章的url地址的类型
         */
        public int type;
    }

    private List<Medal> medals = Collections.synchronizedList(new ArrayList<Medal>());

    private Map<Long, Medal> medalsById = new ConcurrentHashMap<Long, Medal>();

    /*↓↓ 单例相关↓↓*/
    private static class InstanceHolder {
        /**
         * The holder class defers creation until the first getInstance call, and the JVM's class
         * initialisation makes that creation run only once.
         */
        private static final MedalsConfig INSTANCE = new MedalsConfig();
    }

    public static MedalsConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MedalsConfig() {

    }
    /*↑↑ 单例相关↑↑*/

    public String getMedalUrl(long medalId){
        Medal medal = medalsById.get(medalId);
        // Concatenating with "" turns a medal whose url is null into the string "null". Only an
        // unknown id gives "".
        return medal!=null?medal.url + "":"";
    }

    public int getMedalType(long medalId){
        Medal medal = medalsById.get(medalId);
        return medal!=null?medal.type:1;
    }

    /**
     * 将获取到的勋章配置信息的json数组转换成java对象进行存储
     *
     * @param jsonSrc 勋章配置信息的json数组
     */
    public synchronized void parseMedals(JSONArray jsonSrc) {
        // The array is converted before anything is cleared, so the old entries are still in place
        // while conversion runs. If two medals share an id, the later one wins in the map, but
        // both stay in the list.
        List<Medal> temp = JsonParser.parseList(jsonSrc.toString(), Medal.class);
        medals.clear();
        medalsById.clear();
        medals.addAll(temp);
        for (Medal medal : medals) {
            medalsById.put(medal.medalId, medal);
        }

    }

    /**
     * <清空所有已有的勋章信息
     */
    public void clear() {
        medals.clear();
        medalsById.clear();
    }


}
