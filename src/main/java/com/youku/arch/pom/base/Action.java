/*
 * Models an action parsed from fastjson objects: a type, an Extra with target details and report
 * data. formatAction builds an Action from a JSONObject and hands the nested extra and
 * reportExtend objects to Extra.formatExtra and ReportExtend.formatReportExtend. Those in turn
 * pass extendValue to ExtendValueDTO and rankExtraList to RankDTO. getReportExtendDTO picks
 * reportExtend over report and fills spm, scm and arg1 in place from their parts before returning
 * it. Every method first checks whether $ipChange takes the call for its key and, if so, returns
 * its ipc$dispatch result instead of running the body.
 */
package com.youku.arch.pom.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.RankDTO;
import com.youku.arch.util.JsonUtils;

import java.util.Map;

public class Action implements ValueObject{
    private static transient IpChange $ipChange;

    /**
     * Copied from the type key by formatAction; null when the key is absent.
     */
    public String type;

    public Extra extra;

    /**
     * Preferred by getReportExtendDTO; formatAction fills it from the reportExtend key.
     */
    public ReportExtend reportExtend;

    /**
     * Fallback used by getReportExtendDTO only when reportExtend is null; formatAction never fills
     * it.
     */
    public ReportExtend report;

    /**
     * A fixed fully qualified class name string; nothing in this class reads it.
     */
    protected String className = "com.youku.haibao.client.dto.ActionDTO";

    public String getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54316")) {
            return (String) change.ipc$dispatch("54316", new Object[]{this});
        }
        return type;
    }

    public void setType(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54319")) {
            change.ipc$dispatch("54319", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public Extra getExtra() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54320")) {
            return (Extra) change.ipc$dispatch("54320", new Object[]{this});
        }
        return extra;
    }

    public void setExtra(Extra extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54322")) {
            change.ipc$dispatch("54322", new Object[]{this, extra});
            return;
        }
        this.extra = extra;
    }

    /**
     * Returns reportExtend if set, otherwise report, which may be null. handleReport completes the
     * chosen object on every call, so callers receive and share that same mutated instance rather
     * than a copy.
     */
    public ReportExtend getReportExtendDTO() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54324")) {
            return (ReportExtend) change.ipc$dispatch("54324", new Object[]{this});
        }
        if (reportExtend != null) {
            handleReport(reportExtend);
            return reportExtend;
        }
        handleReport(report);
        return report;
    }

    public void setReportExtendDTO(ReportExtend reportExtend) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54325")) {
            change.ipc$dispatch("54325", new Object[]{this, reportExtend});
            return;
        }
        this.reportExtend = reportExtend;
    }

    /**
     * Fills derived fields in place and only when they are empty, so repeated calls give the same
     * result. Example: spm empty, spmAB a.b, spmC c and spmD d give spm a.b.c.d; a null spmC or
     * spmD would appear as the text null. The same rule builds scm from scmAB, scmC and scmD.
     */
    private void handleReport(ReportExtend reportExtend) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54328")) {
            change.ipc$dispatch("54328", new Object[]{this, reportExtend});
            return;
        }

        if (reportExtend == null) return;
        if (TextUtils.isEmpty(reportExtend.spm) && !TextUtils.isEmpty(reportExtend.spmAB))
            reportExtend.spm = reportExtend.spmAB + "." + reportExtend.spmC + "." + reportExtend.spmD;
        if (TextUtils.isEmpty(reportExtend.scm) && !TextUtils.isEmpty(reportExtend.scmAB))
            reportExtend.scm = reportExtend.scmAB + "." + reportExtend.scmC + "." + reportExtend.scmD;
        // arg1 falls back to spmD, which may itself be null or empty.
        if (TextUtils.isEmpty(reportExtend.arg1))
            reportExtend.arg1 = reportExtend.spmD;

    }

    /**
     * Returns null for a null input; otherwise returns a new Action whose fields stay null for
     * each key the JSON lacks. The report key is not read, so report stays null on this path.
     */
    public static Action formatAction(JSONObject actionObj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54330")) {
            return (Action) change.ipc$dispatch("54330", new Object[]{actionObj});
        }
        Action action = null;
        if (actionObj != null) {
            action = new Action();
            // containsKey guards each read, so a missing key leaves the field null instead of
            // taking the JsonUtils default.
            if (actionObj.containsKey("type")) {
                action.type = JsonUtils.getString(actionObj, "type", "");
            }
            if (actionObj.containsKey("extra")) {
                JSONObject extraObj = actionObj.getJSONObject("extra");
                action.extra = Extra.formatExtra(extraObj);
            }
            if (actionObj.containsKey("reportExtend")) {
                JSONObject reportObj = actionObj.getJSONObject("reportExtend");
                action.reportExtend = ReportExtend.formatReportExtend(reportObj);
            }
        }
        return action;
    }


    /**
     * Target details of an action. formatExtra fills most public fields from JSON keys of the same
     * name; rawJson is not set there.
     */
    public static class Extra implements ValueObject {
        private static transient IpChange $ipChange;

        /**
         * Filled only from an extraParams JSON object, as a string-to-string map.
         */
        public Map<String,String> extraParams;

        public JSONObject rawJson;

        public String value;

        public int parentChannelId;

        public String parentChannelTitle;
        // feed筛选id
        public String filter;
        // 话题id
        public long topicId;
        // 直播间id
        public String roomId;
        // 直播间cpsId
        public String cpsId;

        public String url;

        /**
         * Declared as Object, but formatExtra stores the type key as a String.
         */
        public Object type;

        public String img;

        public String videoId;

        public String title;

        public Bundle args;

        public String[] sceneIds;

        public int count;

        public int itemId;

        public String targetTemplate;

        public String weexUrl;

        public String channelKey;

        public String parentChannelKey;

        public String vmp;
        //榜单模块额外信息
        public RankDTO[] rankExtraList;

        public String appId;

        public String cmsAppId;
        // 品牌标识
        public String brandId;

        public String businessKey;
        // 分类id
        public String category;
        //额外信息
        public ExtendValueDTO extendValue;
        //点播语言
        public String language;

        public String showId;

        public String chid;

        public String bid;

        public String pageSeq;
        //自定义key-param
        public String extraKeyParam;
        //自定义key-event
        public String extraKeyEvent;

        /**
         * A Boolean rather than a boolean, so null tells an absent key apart from an explicit
         * false.
         */
        public Boolean politicsSensitive;

        /**
         * Returns null for null input. Each key is copied only when present, so absent keys leave
         * fields at their Java defaults: null for references and 0 for numeric ids and counts.
         * Present keys go through JsonUtils with a default of an empty string, 0 or false.
         */
        public static Extra formatExtra(JSONObject extraObj) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "54302")) {
                return (Extra) change.ipc$dispatch("54302", new Object[]{extraObj});
            }
            Extra extra = null;
            if (extraObj != null) {
                extra = new Extra();

                if (extraObj.containsKey("value")) {
                    extra.value = JsonUtils.getString(extraObj, "value", "");
                }

                if (extraObj.containsKey("parentChannelId")) {
                    extra.parentChannelId = JsonUtils.getInt(extraObj, "parentChannelId", 0);
                }

                if (extraObj.containsKey("parentChannelTitle")) {
                    extra.parentChannelTitle =JsonUtils.getString(extraObj, "parentChannelTitle", "");
                }

                if (extraObj.containsKey("filter")) {
                    extra.filter = JsonUtils.getString(extraObj, "filter", "");
                }

                if (extraObj.containsKey("topicId")) {
                    // topicId is read as a long, unlike the int values parentChannelId, count and
                    // itemId.
                    extra.topicId = JsonUtils.getLong(extraObj, "topicId", 0);
                }

                if (extraObj.containsKey("roomId")) {
                    extra.roomId = JsonUtils.getString(extraObj, "roomId", "");
                }

                if (extraObj.containsKey("cpsId")) {
                    extra.cpsId = JsonUtils.getString(extraObj, "cpsId", "");
                }

                if (extraObj.containsKey("url")) {
                    extra.url = JsonUtils.getString(extraObj, "url", "");
                }

                if (extraObj.containsKey("type")) {
                    extra.type = JsonUtils.getString(extraObj, "type", "");
                }

                if (extraObj.containsKey("img")) {
                    extra.img = JsonUtils.getString(extraObj, "img", "");
                }

                if (extraObj.containsKey("videoId")) {
                    extra.videoId = JsonUtils.getString(extraObj, "videoId", "");
                }

                if (extraObj.containsKey("title")) {
                    extra.title = JsonUtils.getString(extraObj, "title", "");
                }

                if (extraObj.containsKey("args")) {
                    // Converted into a Bundle by fastjson's typed getObject, unlike the other
                    // keys, which go through JsonUtils.
                    extra.args = extraObj.getObject("args", Bundle.class);
                }

                if (extraObj.containsKey("sceneIds")) {
                    extra.sceneIds =  JsonUtils.toStringArray(extraObj.getJSONArray("sceneIds"));
                }

                if (extraObj.containsKey("count")) {
                    extra.count = JsonUtils.getInt(extraObj, "count", 0);
                }

                if (extraObj.containsKey("itemId")) {
                    extra.itemId = JsonUtils.getInt(extraObj, "itemId", 0);
                }

                if (extraObj.containsKey("targetTemplate")) {
                    extra.targetTemplate = JsonUtils.getString(extraObj, "targetTemplate", "");
                }
                if (extraObj.containsKey("weexUrl")) {
                    extra.weexUrl = JsonUtils.getString(extraObj, "weexUrl", "");
                }

                if (extraObj.containsKey("channelKey")) {
                    extra.channelKey = JsonUtils.getString(extraObj, "channelKey", "");
                }
                if (extraObj.containsKey("parentChannelKey")) {
                    extra.parentChannelKey = JsonUtils.getString(extraObj, "parentChannelKey", "");
                }
                if (extraObj.containsKey("vmp")) {
                    extra.vmp = JsonUtils.getString(extraObj, "vmp", "");
                }
                if(extraObj.containsKey("rankExtraList")){
                    extra.rankExtraList = RankDTO.formatRankDTOs(extraObj.getJSONArray("rankExtraList"));
                }

                if (extraObj.containsKey("appId")) {
                    extra.appId = JsonUtils.getString(extraObj, "appId", "");
                }
                if (extraObj.containsKey("cmsAppId")) {
                    extra.cmsAppId = JsonUtils.getString(extraObj, "cmsAppId", "");
                }
                if (extraObj.containsKey("brandId")) {
                    extra.brandId = JsonUtils.getString(extraObj, "brandId", "");
                }
                if (extraObj.containsKey("businessKey")) {
                    extra.businessKey = JsonUtils.getString(extraObj, "businessKey", "");
                }
                if (extraObj.containsKey("category")) {
                    extra.category = JsonUtils.getString(extraObj, "category", "");
                }
                if (extraObj.containsKey("extendValue")) {
                    // The nested object is parsed by ExtendValueDTO.formatExtendValueDTO, which
                    // returns null when getJSONObject gives null.
                    extra.extendValue = ExtendValueDTO.formatExtendValueDTO(extraObj.getJSONObject("extendValue"));
                }

                if(extraObj.containsKey("language")){
                    extra.language = JsonUtils.getString(extraObj, "language", "");
                }
                if(extraObj.containsKey("showId")){
                    extra.showId = JsonUtils.getString(extraObj, "showId", "");
                }

                if (extraObj.containsKey("chid")){
                    extra.chid = JsonUtils.getString(extraObj, "chid","");
                }

                if (extraObj.containsKey("bid")){
                    extra.bid = JsonUtils.getString(extraObj, "bid","");
                }

                if (extraObj.containsKey("pageSeq")){
                    extra.pageSeq = JsonUtils.getString(extraObj, "pageSeq","");
                }

                if (extraObj.containsKey("extraKeyParam")){
                    extra.extraKeyParam = JsonUtils.getString(extraObj, "extraKeyParam","");
                }

                if (extraObj.containsKey("extraKeyEvent")){
                    extra.extraKeyEvent = JsonUtils.getString(extraObj, "extraKeyEvent","");
                }

                if (extraObj.containsKey("politicsSensitive")){
                    extra.politicsSensitive = JsonUtils.getBoolean(extraObj, "politicsSensitive" , false);
                }

                // Unlike the other keys, this one is guarded by getJSONObject returning non-null
                // rather than by containsKey, so an explicit null value is skipped. The object is
                // written back to JSON text and reparsed with an anonymous TypeReference, which
                // keeps the Map<String,String> generic type for fastjson.
                if (extraObj.getJSONObject("extraParams") != null){
                    extra.extraParams = JSONObject.parseObject(extraObj.getJSONObject("extraParams").toJSONString(),new TypeReference<Map<String,String>>(){});
                }
            }
            return extra;
        }

    }

    /**
     * Holds extra values of an Extra; only tagId is parsed.
     */
    public static class ExtendValueDTO implements ValueObject {
        private static transient IpChange $ipChange;

        public String tagId;

        /**
         * Returns null for null input; otherwise returns a new object whose tagId stays null
         * unless the key is present.
         */
        public static ExtendValueDTO formatExtendValueDTO(JSONObject extendValueObj) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "54354")) {
                return (ExtendValueDTO) change.ipc$dispatch("54354", new Object[]{extendValueObj});
            }
            ExtendValueDTO extendValue = null;
            if (extendValueObj != null) {
                extendValue = new ExtendValueDTO();
                if (extendValueObj.containsKey("tagId")) {
                    extendValue.tagId = JsonUtils.getString(extendValueObj, "tagId", "");
                }
            }
            return extendValue;
        }

    }
}
