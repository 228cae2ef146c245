/*
 * Turns a feed item's JSON into a FeedItemValue, adding feed fields to those that BasicItemValue
 * reads. The Node entry point creates a new value and has formatBasicItemValue fill the inherited
 * fields from the node's data. It then passes the same JSON object and value to the two-argument
 * overload. That overload copies each known key only when it is present, hands nested objects and
 * arrays to the matching DTO's static format method, and calls itself for the nested items
 * origiItem and playLater. Both methods, like the reBindHasPlayed accessors, first offer the call
 * to the static $ipChange hook and return its result if the hook handles it.
 */
package com.youku.arch.v2.pom.feed;

import android.text.Layout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.item.property.FavorDTO;
import com.youku.arch.pom.item.property.FeedBackDTO;
import com.youku.arch.pom.item.property.FolderDTO;
import com.youku.arch.pom.item.property.HotCommentDTO;
import com.youku.arch.pom.item.property.LikeDTO;
import com.youku.arch.pom.item.property.MoreDTO;
import com.youku.arch.pom.item.property.RecInfoDTO;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.feed.property.BaseFeedDTO;
import com.youku.arch.v2.pom.feed.property.BlankDTO;
import com.youku.arch.v2.pom.feed.property.CommentsDTO;
import com.youku.arch.v2.pom.feed.property.CornerSignDTO;
import com.youku.arch.v2.pom.feed.property.FeedChannelDTO;
import com.youku.arch.v2.pom.feed.property.HotWatchingDTO;
import com.youku.arch.v2.pom.feed.property.InterestDTO;
import com.youku.arch.v2.pom.feed.property.PlayerDTO;
import com.youku.arch.v2.pom.feed.property.RawDTO;
import com.youku.arch.v2.pom.feed.property.RecInfoExtraDTO;
import com.youku.arch.v2.pom.feed.property.ShareInfoDTO;
import com.youku.arch.v2.pom.feed.property.ShowRecommend;
import com.youku.arch.v2.pom.feed.property.SubscribeDTO;
import com.youku.arch.v2.pom.feed.property.TagDTO;
import com.youku.arch.v2.pom.feed.property.TopicDTO;
import com.youku.arch.v2.pom.feed.property.UpsStreamDTO;
import com.youku.arch.v2.pom.feed.property.FlagDTO;
import com.youku.arch.v2.pom.feed.property.CardLayout;

import java.util.List;

public class FeedItemValue extends BasicItemValue {
    /**
     * Static and transient: one hook shared by all instances and skipped by Java serialization,
     * consulted at the start of every method here.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public String ad;
    public String cart;
    public String contId;
    public String content;
    public String history;
    public String key;
    public String length;
    public String name;
    public String playCount;
    public String playLink;
    public String shareLink;
    public String showId;
    public String shareState;
    public String size;
    public String state;
    public String uniqueKey;
    public String videoCount;
    public String videoStatus;
    public String vv;
    public boolean hasRecommend;
    public boolean isMicro;
    public boolean isSelf;
    public boolean reBindHasPlayed;
    public List<FeedBackDTO> feedback;
    public List<String> imgs;
    public List<InterestDTO> interest;
    public List<String> rankList;
    public List<TagDTO> tags;
    public List<TopicDTO> topics;
    public List<Object> recReasons;
    public ShowRecommend showRecommend;
    public ShowRecommend show;
    public ShowRecommend topic;
    public int point;
    public List<FlagDTO> flags;
    public String videoUrl;
    /**
     * Transient, so Java serialization drops it even though the parser can fill it from the JSON
     * key of the same name.
     */
    public transient Layout titleLayout;
    public FolderDTO folder;
    public FavorDTO favor;
    public LikeDTO like;
    public HotCommentDTO hotComment;
    public HotWatchingDTO hotWatching;
    /**
     * Holds a whole nested item built by the same two-argument parser, as does playLater.
     */
    public FeedItemValue origiItem;
    public MoreDTO more;
    public BlankDTO blank;
    public RecInfoDTO recInfo;
    public RecInfoExtraDTO recInfo_extra;
    public RawDTO raw;
    public PlayerDTO player;
    public UpsStreamDTO upsStream;
    public FeedChannelDTO channel;
    public SubscribeDTO subscribe;
    public ShareInfoDTO shareInfo;
    public CommentsDTO comments;
    public FeedItemValue playLater;
    public BaseFeedDTO goShow;
    public CardLayout cardlayout;
    public CornerSignDTO cornerSign;

    public FeedItemValue() {
    }

    public FeedItemValue(Node node) {
        super(node);
    }

    /**
     * The only field here with its own accessors; the parser also sets it from the
     * "reBindHasPlayed" key.
     */
    public boolean isReBindHasPlayed() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"57638") ? (Boolean) ipChange.ipc$dispatch("57638",new Object[]{this}) : this.reBindHasPlayed;
    }

    public void setReBindHasPlayed(boolean reBindHasPlayed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57681")){
            ipChange.ipc$dispatch("57681",new Object[]{this,reBindHasPlayed});
            return;
        }
        this.reBindHasPlayed = reBindHasPlayed;
    }

    /**
     * Returns null when the node or its data is null. Otherwise it builds one value and runs both
     * parsers on the same JSONObject, with the inherited-field parser first.
     */
    public static FeedItemValue formatFeedItemValue(Node node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57722")){
            // When the hook handles the call, its result is returned and no parsing happens here.
            return (FeedItemValue) ipChange.ipc$dispatch("57722",new Object[]{node});
        }
        FeedItemValue value = null;
        if (node != null && node.getData() != null) {
            JSONObject data = node.getData();
            value = new FeedItemValue();
            formatBasicItemValue(data, value);
            formatFeedItemValue(data, value);
        }
        return value;
    }

    /**
     * Returns null for a null object and creates a new value when value is null, which nested
     * calls rely on by passing null. With a non-null value, a field whose key is absent keeps what
     * it held, so a value already filled by formatBasicItemValue is extended, not reset.
     */
    public static FeedItemValue formatFeedItemValue(JSONObject object, FeedItemValue value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57790")){
            return (FeedItemValue) ipChange.ipc$dispatch("57790",new Object[]{object,value});
        }
        if (object == null) {
            return null;
        }
        if (value == null) {
            value = new FeedItemValue();
        }
        // With fastjson, containsKey is true even for a key mapped to JSON null; getJSONObject
        // then yields null, and that null is what the DTO's format method receives.
        if (object.containsKey("folder")) {
            value.folder = FolderDTO.formatFolderDTO(object.getJSONObject("folder"));
        }
        if (object.containsKey("showRecommend")) {
            value.showRecommend = ShowRecommend.formatShowRecommend(object.getJSONObject("showRecommend"));
        }
        if (object.containsKey("show")) {
            value.show = ShowRecommend.formatShowRecommend(object.getJSONObject("show"));
        }
        if (object.containsKey("hotComment")) {
            value.hotComment = HotCommentDTO.formatHotCommentDTO(object.getJSONObject("hotComment"));
        }
        if (object.containsKey("tags")) {
            value.tags = TagDTO.formatTagDTOs(object.getJSONArray("tags"));
        }
        if (object.containsKey("topics")) {
            value.topics = TopicDTO.formatTopicDTOs(object.getJSONArray("topics"));
        }
        if (object.containsKey("shareInfo")) {
            value.shareInfo = ShareInfoDTO.formatShareInfoDTO(object.getJSONObject("shareInfo"));
        }
        if (object.containsKey("videoStatus")) {
            // An absent key never reaches this call because of the containsKey guard, so the ""
            // default is used only where JsonUtils itself falls back to it.
            value.videoStatus = JsonUtils.getString(object, "videoStatus", "");
        }
        if (object.containsKey("favor")) {
            value.favor = FavorDTO.formatFavorDTO(object.getJSONObject("favor"));
        }
        if (object.containsKey("comments")) {
            value.comments = CommentsDTO.formatCommentsDTO(object.getJSONObject("comments"));
        }
        if (object.containsKey("like")) {
            value.like = LikeDTO.formatLikeDTO(object.getJSONObject("like"));
        }
        if (object.containsKey("more")) {
            value.more = MoreDTO.formatMoreDTO(object.getJSONObject("more"));
        }
        if (object.containsKey("blank")) {
            value.blank = BlankDTO.formatBlankDTO(object.getJSONObject("blank"));
        }
        if (object.containsKey("recInfo")) {
            value.recInfo = RecInfoDTO.formatRecInfoDTO(object.getJSONObject("recInfo"));
        }
        if (object.containsKey("ad")) {
            value.ad = JsonUtils.getString(object, "ad", "");
        }
        if (object.containsKey("key")) {
            value.key = JsonUtils.getString(object, "key", "");
        }
        if (object.containsKey("videoUrl")) {
            value.videoUrl = JsonUtils.getString(object, "videoUrl", "");
        }
        if (object.containsKey("hasRecommend")) {
            value.hasRecommend = JsonUtils.getBoolean(object, "hasRecommend", false);
        }
        if (object.containsKey("origiItem")) {
            // Passing null makes the recursive call create a fresh item, and recursion depth
            // follows how deeply origiItem objects nest in the JSON. The nested item goes only
            // through this overload, so fields filled by formatBasicItemValue keep their defaults
            // there.
            value.origiItem = formatFeedItemValue(object.getJSONObject("origiItem"), null);
        }
        if (object.containsKey("contId")) {
            value.contId = JsonUtils.getString(object, "contId", "");
        }
        if (object.containsKey("shareLink")) {
            value.shareLink = JsonUtils.getString(object, "shareLink", "");
        }
        if (object.containsKey("length")) {
            value.length = JsonUtils.getString(object, "length", "");
        }
        if (object.containsKey("point")) {
            // Parsed as an int with a default of 0, which matches the field's initial value.
            value.point = JsonUtils.getInt(object, "point", 0);
        }
        if (object.containsKey("content")) {
            value.content = JsonUtils.getString(object, "content", "");
        }
        if (object.containsKey("playLink")) {
            value.playLink = JsonUtils.getString(object, "playLink", "");
        }
        if (object.containsKey("showId")) {
            value.showId = JsonUtils.getString(object, "showId", "");
        }
        if (object.containsKey("imgs")) {
            value.imgs = JsonUtils.toStringList(object.getJSONArray("imgs"));
        }
        if (object.containsKey("channel")) {
            value.channel = FeedChannelDTO.formatFeedChannelDTO(object.getJSONObject("channel"));
        }
        if (object.containsKey("playLater")) {
            // Built the same way as origiItem: a fresh nested item that skips
            // formatBasicItemValue.
            value.playLater = formatFeedItemValue(object.getJSONObject("playLater"), null);
        }
        if (object.containsKey("goShow")) {
            value.goShow = BaseFeedDTO.formatBaseFeedDTO(object.getJSONObject("goShow"));
        }
        object.containsKey("bid");
        if (object.containsKey("subscribe")) {
            value.subscribe = SubscribeDTO.formatSubscribeDTO(object.getJSONObject("subscribe"));
        }
        if (object.containsKey("titleLayout")) {
            // Uses fastjson's typed getObject here, not a DTO format method, so fastjson alone
            // decides how this value is converted.
            value.titleLayout = object.getObject("titleLayout", Layout.class);
        }
        if (object.containsKey("playCount")) {
            value.playCount = JsonUtils.getString(object, "playCount", "");
        }
        if (object.containsKey("recInfo_extra")) {
            value.recInfo_extra = RecInfoExtraDTO.formatRecInfoExtraDTO(object.getJSONObject("recInfo_extra"));
        }
        if (object.containsKey("size")) {
            value.size = JsonUtils.getString(object, "size", "");
        }
        if (object.containsKey("reBindHasPlayed")) {
            value.reBindHasPlayed = JsonUtils.getBoolean(object, "reBindHasPlayed", false);
        }
        if (object.containsKey("upsStream")) {
            value.upsStream = UpsStreamDTO.formatUpsStreamDTO(object.getJSONObject("upsStream"));
        }
        if (object.containsKey("player")) {
            value.player = PlayerDTO.formatPlayerDTO(object.getJSONObject("player"));
        }
        if (object.containsKey("feedback")) {
            value.feedback = FeedBackDTO.formatFeedBackDTOs(object.getJSONArray("feedback"));
        }
        if (object.containsKey("hotWatching")) {
            value.hotWatching = HotWatchingDTO.formatHotWatchingDTO(object.getJSONObject("hotWatching"));
        }
        if (object.containsKey("uniqueKey")) {
            value.uniqueKey = JsonUtils.getString(object, "uniqueKey", "");
        }
        if (object.containsKey("history")) {
            value.history = JsonUtils.getString(object, "history", "");
        }
        if (object.containsKey("interest")) {
            value.interest = InterestDTO.formatInterestDTOs(object.getJSONArray("interest"));
        }
        if (object.containsKey("name")) {
            value.name = JsonUtils.getString(object, "name", "");
        }
        if (object.containsKey("videoCount")) {
            value.videoCount = JsonUtils.getString(object, "videoCount", "");
        }
        if (object.containsKey("raw")) {
            value.raw = RawDTO.formatRawDTO(object.getJSONObject("raw"));
        }
        if (object.containsKey("topic")) {
            value.topic = ShowRecommend.formatShowRecommend(object.getJSONObject("topic"));
        }
        if (object.containsKey("rankList")) {
            value.rankList = JsonUtils.toStringList(object.getJSONArray("rankList"));
        }
        if (object.containsKey("state")) {
            value.state = JsonUtils.getString(object, "state", "");
        }
        if (object.containsKey("isSelf")) {
            value.isSelf = JsonUtils.getBoolean(object, "isSelf", false);
        }
        if (object.containsKey("flags")) {
            // the flag entries themselves are read from "tagInfo"
            JSONArray jsonArray = object.getJSONArray("tagInfo");
            // The flags field is set only when "tagInfo" is a non-empty array. For example,
            // {"flags":1,"tagInfo":[]} leaves flags as it was, and so does a missing "tagInfo"
            // key.
            if (jsonArray != null && jsonArray.size() > 0) {
                value.flags = FlagDTO.formatFlagDTOs(jsonArray);
            }
        }
        if (object.containsKey("vv")) {
            // This default is "0", unlike the "" default the other string keys use.
            value.vv = JsonUtils.getString(object, "vv", "0");
        }
        if (object.containsKey("isMicro")) {
            value.isMicro = JsonUtils.getBoolean(object, "isMicro", false);
        }
        if (object.containsKey("shareState")) {
            value.shareState = JsonUtils.getString(object, "shareState", "");
        }
        if (object.containsKey("cart")) {
            value.cart = JsonUtils.getString(object, "cart", "");
        }
        if (object.containsKey("cornerSign")) {
            // This DTO's parser is named formatCornerSign, not formatCornerSignDTO like the
            // others.
            value.cornerSign = CornerSignDTO.formatCornerSign(object.getJSONObject("cornerSign"));
        }
        // Returns the instance that was passed in, or the new one if null was passed, now filled
        // with every key the JSON contained.
        return value;
    }
}
