/*
 * Turns the live preview response into one Serializable object holding category, cover, room and
 * broadcast mode data, then answers UI questions from those fields. transform must run first: it
 * fills the fields, derives the three support flags from supportMode, and copies the last used
 * category into the per-mode selected models. Each query method first asks AndroidInstantRuntime
 * whether $ipChange supports its key and, if so, returns the dispatched result instead of running
 * its own body. ActorCategoryModel.transformCategoryList receives this model along with the
 * category array.
 */
package com.youku.laifeng.livestudio.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class LivePreviewModel implements Serializable {

    // hot patch dispatch hook
    private static transient IpChange $ipChange;

    public LivePreviewModel() {
    }

    /**
     * These three values are compared against both the supportMode entries and lastMode inside
     * transform.
     */
    public static final int SUPPORT_SHOW_TYPE = 0;

    public static final int SUPPORT_RECORD_SCREEN_TYPE = 1;

    public static final int SUPPORT_VOICE_TYPE = 2;

    public String cid;
    public String cname;
    public String notify;
    public int coverLeftTime;
    public boolean coverCanUpload;
    public boolean hasIdent;
    public int coverStatus;
    public boolean hasSign;
    public List<ActorBgModel> bgList;
    public List<ActorCategoryModel> categoryList;//展示、录屏、语音直播共同使用的品类
    public List<ActorStickerModel> stickerList;
    public boolean isAnchor;

    //分类支持的模式: 0：展示型，1：录屏游戏型，2：语音型
    public int[] supportMode;
    /**
     * Set only by transform, and only when supportMode contains 0; it stays false when the array
     * is absent.
     */
    public boolean supportShowType;
    public boolean supportRecordScreenType;
    public boolean supportVoiceType;

    //上次使用的模式(lastMode)，1表示录屏游戏型
    public int lastMode;

    /**
     * Copied verbatim from the JSON int array; it stays null when the key is missing or the array
     * is empty.
     */
    public int[] landscape;

    //单独的三种登播类型品类列表
    public List<ActorCategoryModel> categoryShowList;
    public List<ActorCategoryModel> categoryRecordScreenList;
    public List<ActorCategoryModel> categoryVoiceList;

    //当前选择的三种登播类型品类
    public ActorCategoryModel mRecordSelectedModel = new ActorCategoryModel();
    /**
     * Created eagerly so transform can write name and id without null checks; modes that transform
     * skips keep these empty models.
     */
    public ActorCategoryModel mShowSelectedModel = new ActorCategoryModel();
    public ActorCategoryModel mVoiceSelectedModel = new ActorCategoryModel();

    public CoverImageModel coverImageModel;
    /**
     * Starts as "", so hasShowPermission is true before transform runs; transform may then
     * overwrite it with null.
     */
    public String responseCode = "";
    public String responseMsg = "";
    public String roomId;
    public boolean roomLiving;
    public boolean roomOnHook;
    public boolean supportRtp;

    //是否有展示登播权限
    public boolean hasShowPermission() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47205")) {
            return (Boolean) change.ipc$dispatch("47205", new Object[]{this});
        }
        // True for any code other than "PL_NO_PERMIT", including null and "".
        return !"PL_NO_PERMIT".equals(responseCode);
    }

    public boolean modifyCoverValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47206")) {
            return (Boolean) change.ipc$dispatch("47206", new Object[]{this});
        }
        return coverCanUpload;
    }

    //是否可以择展示品类
    public boolean modifyShowCategoryValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47208")) {
            return (Boolean) change.ipc$dispatch("47208", new Object[]{this});
        }
        // A null list and an empty list both give false.
        return (categoryShowList != null && categoryShowList.size() > 0);
    }

    //是否可以择录屏游戏品类
    public boolean modifyRecordCategoryValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47209")) {
            return (Boolean) change.ipc$dispatch("47209", new Object[]{this});
        }
        return (categoryRecordScreenList != null && categoryRecordScreenList.size() > 0);
    }

    //是否可以择语音品类
    public boolean modifyVoiceCategoryValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47210")) {
            return (Boolean) change.ipc$dispatch("47210", new Object[]{this});
        }
        return (categoryVoiceList != null && categoryVoiceList.size() > 0);
    }

    //COVER_STATUS:(0 待审核，2审核拒绝)
    private final int COVER_STATUS_NOT_PASS = 2;
    /**
     * Any other status, for example 1, falls through to "换封面" in getCoverStatusText.
     */
    private final int COVER_STATUS_WAITING_REVIEW = 0;

    public String getCoverStatusText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47211")) {
            return (String) change.ipc$dispatch("47211", new Object[]{this});
        }
        if (coverStatus == COVER_STATUS_NOT_PASS)
            return "审核未通过";
        else if (coverStatus == COVER_STATUS_WAITING_REVIEW)
            return "审核中";
        else
            return "换封面";
    }

    public boolean coverIsInReviewing() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47212")) {
            return (Boolean) change.ipc$dispatch("47212", new Object[]{this});
        }
        // True only for status 0; a missing coverStatus is read as 0 by transform, so it also
        // counts as in review.
        return coverStatus == COVER_STATUS_WAITING_REVIEW;
    }

    public String getCategoryName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47213")) {
            return (String) change.ipc$dispatch("47213", new Object[]{this});
        }
        // Both null and "" map to "未选择".
        if (TextUtils.isEmpty(cname))
            return "未选择";
        else
            return cname;
    }

    public boolean hasCoverImages() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47214")) {
            return (Boolean) change.ipc$dispatch("47214", new Object[]{this});
        }
        // One non-empty ratio string is enough here; CoverImageModel.hasCoverImages, by contrast,
        // needs all three.
        if (coverImageModel != null)
            return !TextUtils.isEmpty(coverImageModel.coverW1H1)
                    || !TextUtils.isEmpty(coverImageModel.coverW9H16)
                    || !TextUtils.isEmpty(coverImageModel.coverW16H9);
        return false;
    }

    public boolean supportShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47215")) {
            return (Boolean) change.ipc$dispatch("47215", new Object[]{this});
        }
        // Reads the flag that transform derived from supportMode.
        return supportShowType;
    }

    public boolean supportRecordScreen() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47216")) {
            return (Boolean) change.ipc$dispatch("47216", new Object[]{this});
        }
        return supportRecordScreenType;
    }

    public boolean supportVoice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47217")) {
            return (Boolean) change.ipc$dispatch("47217", new Object[]{this});
        }
        return supportVoiceType;
    }

    public static LivePreviewModel transform(String resultList, String responseCode, String responseMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47218")) {
            return (LivePreviewModel) change.ipc$dispatch("47218", new Object[]{resultList, responseCode, responseMsg});
        }

        // A null string gives null; any other string yields a model that at least carries
        // responseCode and responseMsg, even when parsing yields no object.
        if (null == resultList) {
            return null;
        }

        LivePreviewModel livePreviewModel = new LivePreviewModel();
        livePreviewModel.responseCode = responseCode;
        livePreviewModel.responseMsg = responseMsg;
        JSONObject jsonObject = JSON.parseObject(resultList);
        if (null != jsonObject) {
            // The getBooleanValue and getIntValue calls give false and 0 for missing keys, so
            // absent fields never throw.
            livePreviewModel.supportRtp = jsonObject.getBooleanValue("supportRtp");
            livePreviewModel.hasSign = jsonObject.getBooleanValue("hasSign");
            livePreviewModel.cname = jsonObject.getString("cname");
            livePreviewModel.cid = jsonObject.getString("cid");
            livePreviewModel.notify = jsonObject.getString("notify");
            livePreviewModel.coverLeftTime = jsonObject.getIntValue("coverLeftTime");
            livePreviewModel.coverCanUpload = jsonObject.getBooleanValue("coverCanUpload");
            livePreviewModel.hasIdent = jsonObject.getBooleanValue("hasIdent");
            livePreviewModel.coverStatus = jsonObject.getIntValue("coverStatus");
            // Always created once the object parses, so hasCoverImages depends only on the three
            // strings read below.
            livePreviewModel.coverImageModel = new CoverImageModel();
            livePreviewModel.coverImageModel.coverW1H1 = jsonObject.getString("coverW1H1");
            livePreviewModel.coverImageModel.coverW16H9 = jsonObject.getString("coverW16H9");
            livePreviewModel.coverImageModel.coverW9H16 = jsonObject.getString("coverW9H16");
            livePreviewModel.bgList = ActorBgModel.transformBgList(jsonObject.getJSONArray("bgList"));
            livePreviewModel.categoryList = ActorCategoryModel.transformCategoryList(livePreviewModel, jsonObject.getJSONArray("categoryList"));
            livePreviewModel.stickerList = ActorStickerModel.transformStickerList(jsonObject.getJSONArray("stickerList"));
            livePreviewModel.isAnchor = jsonObject.getBooleanValue("isAnchor");
            JSONArray supportModeArray = jsonObject.getJSONArray("supportMode");
            // A missing or empty array leaves supportMode null and all three support flags false.
            if (null != supportModeArray) {
                int size = supportModeArray.size();
                if (size > 0) {
                    livePreviewModel.supportMode = new int[size];
                    for (int i = 0; i < size; i++) {
                        livePreviewModel.supportMode[i] = supportModeArray.getIntValue(i);

                        // Each entry can raise one flag. For example, [0, 2] sets supportShowType
                        // and supportVoiceType and leaves supportRecordScreenType false; unknown
                        // values such as 5 are stored but set no flag.
                        if (livePreviewModel.supportMode[i] == SUPPORT_SHOW_TYPE) {
                            livePreviewModel.supportShowType = true;
                        }
                        if (livePreviewModel.supportMode[i] == SUPPORT_RECORD_SCREEN_TYPE) {
                            livePreviewModel.supportRecordScreenType = true;
                        }
                        if (livePreviewModel.supportMode[i] == SUPPORT_VOICE_TYPE) {
                            livePreviewModel.supportVoiceType = true;
                        }
                    }
                }
            }

            // A missing lastMode reads as 0, the same as the show type.
            livePreviewModel.lastMode = jsonObject.getIntValue("lastMode");

            // The mode last used takes cname and cid, and every other supported mode gets the same
            // pair, so switching mode keeps the chosen category. Example: lastMode 1 with
            // supportMode [0, 1] fills the record and show models and leaves the voice model
            // empty. A lastMode outside 0 to 2 fills none of them. This step must follow the
            // supportMode loop, because it reads the flags that loop sets.
            if (livePreviewModel.lastMode == SUPPORT_SHOW_TYPE) {
                livePreviewModel.mShowSelectedModel.name = livePreviewModel.cname;
                livePreviewModel.mShowSelectedModel.id = livePreviewModel.cid;
                if (livePreviewModel.supportRecordScreenType) {
                    livePreviewModel.mRecordSelectedModel.name = livePreviewModel.mShowSelectedModel.name;
                    livePreviewModel.mRecordSelectedModel.id = livePreviewModel.mShowSelectedModel.id;
                }
                if (livePreviewModel.supportVoiceType) {
                    livePreviewModel.mVoiceSelectedModel.name = livePreviewModel.cname;
                    livePreviewModel.mVoiceSelectedModel.id = livePreviewModel.cid;
                }
            } else if (livePreviewModel.lastMode == SUPPORT_RECORD_SCREEN_TYPE) {
                livePreviewModel.mRecordSelectedModel.name = livePreviewModel.cname;
                livePreviewModel.mRecordSelectedModel.id = livePreviewModel.cid;
                if (livePreviewModel.supportShowType) {
                    livePreviewModel.mShowSelectedModel.name = livePreviewModel.mRecordSelectedModel.name;
                    livePreviewModel.mShowSelectedModel.id = livePreviewModel.mRecordSelectedModel.id;
                }
                if (livePreviewModel.supportVoiceType) {
                    livePreviewModel.mVoiceSelectedModel.name = livePreviewModel.cname;
                    livePreviewModel.mVoiceSelectedModel.id = livePreviewModel.cid;
                }
            } else if (livePreviewModel.lastMode == SUPPORT_VOICE_TYPE) {
                livePreviewModel.mVoiceSelectedModel.name = livePreviewModel.cname;
                livePreviewModel.mVoiceSelectedModel.id = livePreviewModel.cid;
                if (livePreviewModel.supportShowType) {
                    livePreviewModel.mShowSelectedModel.name = livePreviewModel.mVoiceSelectedModel.name;
                    livePreviewModel.mShowSelectedModel.id = livePreviewModel.mVoiceSelectedModel.id;
                }
                if (livePreviewModel.supportRecordScreenType) {
                    livePreviewModel.mRecordSelectedModel.name = livePreviewModel.cname;
                    livePreviewModel.mRecordSelectedModel.id = livePreviewModel.cid;
                }
            }

            // Follows the same pattern as supportMode but derives no flags.
            JSONArray landscapeArray = jsonObject.getJSONArray("landscape");
            if (null != landscapeArray) {
                int size = landscapeArray.size();
                if (size > 0) {
                    livePreviewModel.landscape = new int[size];
                    for (int i = 0; i < size; i++) {
                        livePreviewModel.landscape[i] = landscapeArray.getIntValue(i);
                    }
                }
            }


            // Room fields are read last and are independent of the mode logic above.
            livePreviewModel.roomId = jsonObject.getString("roomId");
            livePreviewModel.roomLiving = jsonObject.getBooleanValue("roomLiving");
            livePreviewModel.roomOnHook = jsonObject.getBooleanValue("roomOnHook");
        }


        return livePreviewModel;
    }
}
