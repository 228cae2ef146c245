/*
 * Item-level value on ItemValue holding an item's texts, images, action, badges, reasons, preview,
 * extension maps and refresh flags, plus a hand-written mapper from fastjson objects.
 * formatBasicItemValue reads key by key and writes a field only when its key is present. Passing
 * an existing value therefore merges new JSON over it, and fields whose keys are absent stay as
 * they were. Scalar keys go through JsonUtils getters, nested objects go to each property type's
 * own format method, and generic maps are re-serialized and parsed with a TypeReference. The Node
 * overload always starts from a fresh object.
 */
package com.youku.arch.v2.pom;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.CategoryDTO;
import com.youku.arch.pom.item.property.FavorDTO;
import com.youku.arch.pom.item.property.FollowDTO;
import com.youku.arch.pom.item.property.NegativeFeedbackInfo;
import com.youku.arch.pom.item.property.PopPreviewDTO;
import com.youku.arch.pom.item.property.PreviewDTO;
import com.youku.arch.pom.item.property.ReserveDTO;
import com.youku.arch.pom.item.property.SceneInfoDTO;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.feed.property.Guidance;
import com.youku.arch.v2.pom.feed.property.UploaderDTO;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.pom.property.Mark;
import com.youku.arch.v2.pom.property.Popularity;
import com.youku.arch.v2.pom.property.Poster;
import com.youku.arch.v2.pom.property.Reason;
import com.youku.arch.v2.pom.property.TextItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class BasicItemValue extends ItemValue {
    private static transient IpChange $ipChange;

    /**
     * formatBasicItemValue never sets this field.
     */
    public String ratio;

    /**
     * 文本 短视频手动标题
     **/
    public String word;

    /**
     * 视频标题
     **/
    public String title;

    /**
     * 次标题
     **/
    @JSONField(alternateNames = {"subTitle", "subtitle"})
    public String subtitle;

    public String showName;

    /**
     * 描述，类别上映时间等
     */

    public String desc;

    /**
     * summary 等同于desc
     */

    public String summary;

    /**
     * summary 类型 ，为icon时需要换一下layout viewType
     */
    public String summaryType;

    /**
     * 更多描述信息
     */
    public String moreDesc;

    /**
     * 图像占位 可能是图片 icon 头像
     */
    public String img;
    public String imgV2;
    /**
     * gif背景
     */
    public String gifImg;
    /**
     * 图标，可能是js png 等，例如有些 标签包含 文字+icon
     */
    public String icon;
    /**
     * 图标，可能是js png 等，例如有些 标签包含 文字+icon
     */
    public String iconV2;
    /**
     * 点击行为
     */
    public Action action;

    /**
     * 二级组件tag位
     */
    public String componentTag;
    /**
     * 组件用于判断卡片一致性
     */
    public String businessKey;

    /**
     * 角标
     */
    public Mark mark;

    /**
     * pop角标
     */
    public PopPreviewDTO popPreview;

    /**
     * itemvalue中的reason优先于component reason
     */
    public Reason reason;

    /**
     * 列表 可能是一条 也可能是多条
     */
    public ArrayList<Reason> reasons;

    /**
     * 视频预览
     */
    public PreviewDTO preview;

    /**
     * 海报
     */
    public Poster poster;

    /**
     * Copied in formatBasicItemValue only when "extend" is a non-null object. The object is
     * re-serialized and parsed as a Map<String, String>, replacing any earlier map rather than
     * merging into it.
     */
    public Map<String, String> extend;

    /**
     * Handled like extend, but the values are kept as Serializable.
     */
    public Map<String, Serializable> extraExtend;


    public String labelColor;

    /**
     * 意见反馈
     */

    public NegativeFeedbackInfo negativeFeedbackInfo;

    /**
     * 视频 节目是否显示发布时间等
     */
    public Map<String, java.io.Serializable> timeLine;

    /**
     * 轻投feed流模板数据结构
     **/
    public Map<Integer, BasicItemValue> itemData;

    public String filterType;

    public String indexSubChannelKey; //组件内部子节点在Activity中的存储的key

    public String subNodeKey;//推荐流之后，item归属的旧的数据key

    /**
     * follow信息
     */
    public FollowDTO follow;

    /**
     * 用于刷新指定位置的item
     */
    public int displayNum;//刷新需要 1：更新itemList中的item   2：更新显示的item


    /**
     * Written by formatBasicItemValue only when the "mEnterText" key is present; mChangeText below
     * comes from "mChangeText" in the same way.
     */
    public TextItem mEnterText; //刷新需要

    public TextItem mChangeText; //刷新需要


    public boolean showing;

    public FavorDTO favor;
    public Popularity popularity;
    public CategoryDTO category;

    /**
     * formatBasicItemValue reads the key "reservation_type" with this same underscore spelling.
     */
    public String reservation_type;

    /**
     * formatBasicItemValue does not read sceneInfo.
     */
    public SceneInfoDTO sceneInfo;
    /**
     * Read as an int with 0 as the fallback; useColor decides whether it is applied to the image
     * or to the text.
     */
    public int paletteColor;
    public int hideSubtitle; //自定义字段 用与 手动vip升级特殊处理 当值看1时 关闭副标题显示
    public boolean changeColor; //图像变灰

    public String cardBg;
    public boolean isChecked;
    public String isTop;
    public boolean horizontalRankInvolved;// 是否包含横向排行信息
    public boolean rankInvolved; //是否含有排行信息

    public UploaderDTO uploader; //geek_page卡片下方头像
    /**
     * pageName, pageSpmA and pageSpmB are never set by formatBasicItemValue.
     */
    public String pageName;//geek_userPageName
    public String pageSpmA;
    public String pageSpmB;
    public ReserveDTO reserve;

    /**
     * The lf-prefixed fields here and lfpagename below are likewise never set by
     * formatBasicItemValue.
     */
    public String lfspmcnt;

    public String lfcategory1id;
    public String lfcategory2id;
    public String lfcategory1name;
    public String lfcategory2name;

    public String label;


    public RecommendTag recommendTag; //推荐卡片Icon tag
    public Guidance guidance;
    public String verticalImg;
    public String videoTitle;
    /**
     * 是否直播
     */
    public String liveState;
    public String publishTimeDesc;
    /**
     * 大图 封面竖版图
     */
    public String coverImg;
    public String titleImg;
    /**
     * 横向样式改造 增加UED 设计取色需求 0无效 1将ItemValue里的paletteColor设置给图片 2将ItemValue里的paletteColor设置给文字
     */
    public int useColor;
    public String lfpagename;

    public BasicItemValue() {
    }

    /**
     * Defers to ItemValue's node constructor; formatBasicItemValue does not use it.
     */
    public BasicItemValue(Node node) {
        super(node);
    }


    /**
     * Returns null for a null node or a node without data. Otherwise it maps the data into a new
     * BasicItemValue, because it passes null as the target.
     */
    public static BasicItemValue formatBasicItemValue(Node itemNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57629")) {
            return (BasicItemValue) ipChange.ipc$dispatch("57629", new Object[] { itemNode });
        }
        if (itemNode != null && itemNode.getData() != null) return formatBasicItemValue(itemNode.getData(), null);
        else return null;
    }

    /**
     * Fills valueObject, or a new BasicItemValue when valueObject is null, and returns it. A null
     * JSON object returns null even when valueObject is given, and that object is left untouched.
     * Keys this method never reads, such as ratio, coverImg, cardBg or isTop, never change the
     * target.
     */
    public static BasicItemValue formatBasicItemValue(JSONObject itemValueJSONObject, BasicItemValue valueObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57635")) {
            return (BasicItemValue) ipChange.ipc$dispatch("57635", new Object[] { itemValueJSONObject, valueObject });
        }

        if (itemValueJSONObject == null) return null;
        BasicItemValue itemValue = valueObject;
        if (itemValue == null) itemValue = new BasicItemValue();
        // A present key overwrites the field with whatever JsonUtils.getString returns, with "" as
        // the fallback; presence, not the value, decides whether the write happens.
        if (itemValueJSONObject.containsKey("title")) itemValue.title = JsonUtils.getString(itemValueJSONObject, "title", "");
        // When both spellings are present, "subtitle" wins and "subTitle" is ignored.
        if (itemValueJSONObject.containsKey("subtitle")) itemValue.subtitle = JsonUtils.getString(itemValueJSONObject, "subtitle", "");
        else if (itemValueJSONObject.containsKey("subTitle")) itemValue.subtitle = JsonUtils.getString(itemValueJSONObject, "subTitle", "");

        if (itemValueJSONObject.containsKey("desc")) itemValue.desc = JsonUtils.getString(itemValueJSONObject, "desc", "");
        // Each image and icon key maps to the field of the same name. The V2 keys are separate
        // fields, so an item can carry both versions.
        if (itemValueJSONObject.containsKey("gifImg")) itemValue.gifImg = JsonUtils.getString(itemValueJSONObject, "gifImg", "");
        if (itemValueJSONObject.containsKey("img")) itemValue.img = JsonUtils.getString(itemValueJSONObject, "img", "");
        if (itemValueJSONObject.containsKey("imgV2")) itemValue.imgV2 = JsonUtils.getString(itemValueJSONObject, "imgV2", "");
        if (itemValueJSONObject.containsKey("icon")) itemValue.icon = JsonUtils.getString(itemValueJSONObject, "icon", "");
        if (itemValueJSONObject.containsKey("iconV2")) itemValue.iconV2 = JsonUtils.getString(itemValueJSONObject, "iconV2", "");

        // summary is stored beside desc, not copied into it.
        if (itemValueJSONObject.containsKey("summary")) itemValue.summary = JsonUtils.getString(itemValueJSONObject, "summary", "");
        if (itemValueJSONObject.containsKey("summaryType")) itemValue.summaryType = JsonUtils.getString(itemValueJSONObject, "summaryType", "");

        //component
        if (itemValueJSONObject.containsKey("componentTag")) itemValue.componentTag = JsonUtils.getString(itemValueJSONObject, "componentTag", "");
        if (itemValueJSONObject.containsKey("businessKey")) itemValue.businessKey = JsonUtils.getString(itemValueJSONObject, "businessKey", "");
        if (itemValueJSONObject.containsKey("moreDesc")) itemValue.moreDesc = JsonUtils.getString(itemValueJSONObject, "moreDesc", "");
        // The numeric and boolean flags use 0 and false as their fallbacks.
        if (itemValueJSONObject.containsKey("paletteColor")) itemValue.paletteColor = JsonUtils.getInt(itemValueJSONObject, "paletteColor", 0);
        if (itemValueJSONObject.containsKey("hideSubtitle")) itemValue.hideSubtitle = JsonUtils.getInt(itemValueJSONObject, "hideSubtitle", 0);
        if (itemValueJSONObject.containsKey("displayNum")) itemValue.displayNum = JsonUtils.getInt(itemValueJSONObject, "displayNum", 0);
        if (itemValueJSONObject.containsKey("filterType")) itemValue.filterType = JsonUtils.getString(itemValueJSONObject, "filterType", "");
        if (itemValueJSONObject.containsKey("changeColor")) itemValue.changeColor = JsonUtils.getBoolean(itemValueJSONObject, "changeColor", false);
        if (itemValueJSONObject.containsKey("rankInvolved")) itemValue.rankInvolved = JsonUtils.getBoolean(itemValueJSONObject, "rankInvolved", false);
        if (itemValueJSONObject.containsKey("isChecked")) itemValue.isChecked = JsonUtils.getBoolean(itemValueJSONObject, "isChecked", false);
        if (itemValueJSONObject.containsKey("horizontalRankInvolved")) itemValue.horizontalRankInvolved = JsonUtils.getBoolean(itemValueJSONObject, "horizontalRankInvolved", false);
        if (itemValueJSONObject.containsKey("showing")) itemValue.showing = JsonUtils.getBoolean(itemValueJSONObject, "showing", false);

        // Nested objects go to the property types' format methods. getJSONObject yields null for a
        // key mapped to null, and that null is passed on as is.
        if (itemValueJSONObject.containsKey("action")) itemValue.action = Action.formatAction(itemValueJSONObject.getJSONObject("action"));
        if (itemValueJSONObject.containsKey("mark")) itemValue.mark = Mark.formatMark(itemValueJSONObject.getJSONObject("mark"));
        if (itemValueJSONObject.containsKey("popPreview")) itemValue.popPreview = PopPreviewDTO.formatPopPreviewDTO(itemValueJSONObject.getJSONObject("popPreview"));
        if (itemValueJSONObject.containsKey("reason")) itemValue.reason = Reason.formatReason(itemValueJSONObject.getJSONObject("reason"));

        // reasons is replaced only by a non-empty array; a null or empty array keeps whatever list
        // was already there.
        if (itemValueJSONObject.containsKey("reasons")) {
            JSONArray reasonsJsonArray = itemValueJSONObject.getJSONArray("reasons");
            if (reasonsJsonArray != null && reasonsJsonArray.size() > 0) {
                itemValue.reasons = Reason.formatReasonsDTO(reasonsJsonArray);
            }
        }
        if (itemValueJSONObject.containsKey("preview")) itemValue.preview = PreviewDTO.formatPreviewDTO(itemValueJSONObject.getJSONObject("preview"));
        if (itemValueJSONObject.containsKey("poster")) itemValue.poster = Poster.formatPoster(itemValueJSONObject.getJSONObject("poster"));

        // Round-tripping through a JSON string with a TypeReference yields a typed map instead of
        // a JSONObject.
        if (itemValueJSONObject.containsKey("extend") && itemValueJSONObject.getJSONObject("extend") != null)
            itemValue.extend = JSONObject.parseObject(itemValueJSONObject.getJSONObject("extend").toJSONString(), new TypeReference<Map<String, String>>() {});
        if (itemValueJSONObject.containsKey("extraExtend") && itemValueJSONObject.getJSONObject("extraExtend") != null)
            itemValue.extraExtend = JSONObject.parseObject(itemValueJSONObject.getJSONObject("extraExtend").toJSONString(), new TypeReference<Map<String, java.io.Serializable>>() {});

        if (itemValueJSONObject.containsKey("reserve")) itemValue.reserve = ReserveDTO.formatReserveDTO(itemValueJSONObject.getJSONObject("reserve"));
        if (itemValueJSONObject.containsKey("negativeFeedbackInfo")) itemValue.negativeFeedbackInfo = NegativeFeedbackInfo.formatNegativeFeedbackInfo(itemValueJSONObject.getJSONObject("negativeFeedbackInfo"));


        // timeLine gets the same non-null check and round-trip as extend, with Serializable
        // values.
        if (itemValueJSONObject.containsKey("timeLine") && itemValueJSONObject.getJSONObject("timeLine") != null) itemValue.timeLine = JSONObject.parseObject(itemValueJSONObject.getJSONObject("timeLine").toJSONString(), new TypeReference<Map<String, java.io.Serializable>>() {});
        // Keys are read as Integer, and each value is mapped into a BasicItemValue by fastjson's
        // bean mapping, not through this method. A nested item without a useColor key therefore
        // stays at 0 instead of getting the default of 1 set below.
        if (itemValueJSONObject.containsKey("itemData") && itemValueJSONObject.getJSONObject("itemData") != null) itemValue.itemData = JSONObject.parseObject(itemValueJSONObject.getJSONObject("itemData").toJSONString(), new TypeReference<Map<Integer, BasicItemValue>>() {});
        if (itemValueJSONObject.containsKey("follow")) itemValue.follow = FollowDTO.formatFollowDTO(itemValueJSONObject.getJSONObject("follow"));

        if (itemValueJSONObject.containsKey("mEnterText")) itemValue.mEnterText = TextItem.formatTextItem(itemValueJSONObject.getJSONObject("mEnterText"));
        if (itemValueJSONObject.containsKey("mChangeText")) itemValue.mChangeText = TextItem.formatTextItem(itemValueJSONObject.getJSONObject("mChangeText"));
        if (itemValueJSONObject.containsKey("favor")) itemValue.favor = FavorDTO.formatFavorDTO(itemValueJSONObject.getJSONObject("favor"));
        if (itemValueJSONObject.containsKey("popularity")) itemValue.popularity = Popularity.formatPopularity(itemValueJSONObject.getJSONObject("popularity"));
        if (itemValueJSONObject.containsKey("category")) itemValue.category = CategoryDTO.formatCategoryDTO(itemValueJSONObject.getJSONObject("category"));
        if (itemValueJSONObject.containsKey("titleImg")) itemValue.titleImg = JsonUtils.getString(itemValueJSONObject, "titleImg", "");
        if (itemValueJSONObject.containsKey("publishTimeDesc")) itemValue.publishTimeDesc = JsonUtils.getString(itemValueJSONObject, "publishTimeDesc", "");
        // The new tag is assigned only when the JSON object is non-null; otherwise the previous
        // recommendTag stays.
        if (itemValueJSONObject.containsKey("recommendTag")) {
            RecommendTag recommendTag = new RecommendTag();
            if (itemValueJSONObject.getJSONObject("recommendTag") != null) {
                recommendTag.color = JsonUtils.getString(itemValueJSONObject.getJSONObject("recommendTag"), "color", null);
                recommendTag.title = JsonUtils.getString(itemValueJSONObject.getJSONObject("recommendTag"), "title", null);
                itemValue.recommendTag = recommendTag;
            }
        }
        // As with recommendTag, a null "guidance" object keeps the previous guidance.
        if (itemValueJSONObject.containsKey("guidance")) {
            JSONObject guidanceJSONObject = itemValueJSONObject.getJSONObject("guidance");
            if (guidanceJSONObject != null) itemValue.guidance = Guidance.formatGuidance(guidanceJSONObject);
        }
        // Plain string keys read after the nested objects. Their order does not matter, because
        // each key writes a different field.
        if (itemValueJSONObject.containsKey("word")) itemValue.word = JsonUtils.getString(itemValueJSONObject, "word", "");
        if (itemValueJSONObject.containsKey("label")) itemValue.label = JsonUtils.getString(itemValueJSONObject, "label", "");
        if (itemValueJSONObject.containsKey("labelColor")) itemValue.labelColor = JsonUtils.getString(itemValueJSONObject, "labelColor", "");
        if (itemValueJSONObject.containsKey("showName")) itemValue.showName = JsonUtils.getString(itemValueJSONObject, "showName", "");
        if (itemValueJSONObject.containsKey("videoTitle")) itemValue.videoTitle = JsonUtils.getString(itemValueJSONObject, "videoTitle", "");
        if (itemValueJSONObject.containsKey("verticalImg")) itemValue.verticalImg = JsonUtils.getString(itemValueJSONObject, "verticalImg", "");
        if (itemValueJSONObject.containsKey("reservation_type")) itemValue.reservation_type = JsonUtils.getString(itemValueJSONObject, "reservation_type", "");
        if (itemValueJSONObject.containsKey("uploader")) itemValue.uploader = UploaderDTO.formatUploaderDTO(itemValueJSONObject.getJSONObject("uploader"));
        if (itemValueJSONObject.containsKey("liveState")) itemValue.liveState = JsonUtils.getString(itemValueJSONObject, "liveState", "");
        // Unlike every other field, useColor is written on each call: a missing key resets it to 1
        // even on a reused target, and 1 is also the fallback handed to getInt. Example: merging
        // {"title":"x"} into a value whose useColor is 2 ends with useColor 1.
        if (itemValueJSONObject.containsKey("useColor")) {
            itemValue.useColor = JsonUtils.getInt(itemValueJSONObject, "useColor", 1);
        } else {
            itemValue.useColor = 1;
        }
        return itemValue;
    }


    /**
     * Small value type filled in formatBasicItemValue from the "color" and "title" keys of
     * "recommendTag", each with null as the fallback.
     */
    public static class RecommendTag implements ValueObject {
        public String color;
        public String title;
    }
}
