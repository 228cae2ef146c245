/*
 * Holds the preview state for going live: a category list for each live mode, cover image and
 * review status, permission and capability flags, and a reason object. It answers boolean and
 * label queries derived from those fields. Every query first asks AndroidInstantRuntime whether a
 * handler exists for its id string, and if so returns the ipc$dispatch result instead of its own.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class LivePreviewModel implements Serializable {
    private static transient /* synthetic */ IpChange $ipChange;
    public String api;
    public List<ActorBgModel> bgList;
    /**
     * Checked by modifyCategoryValid; the three lists for the separate modes have their own checks
     * below.
     */
    public List<ActorCategory> categoryList;
    //录屏
    public List<ActorCategory> categoryRecordScreenList;
    //秀场
    public List<ActorCategory> categoryShowList;
    //语音聊天室
    public List<ActorCategory> categoryVoiceList;
    //录屏
    public ActorCategory mRecordSelectedModel = new ActorCategory();
    //秀场
    public ActorCategory mShowSelectedModel = new ActorCategory();
    //语音聊天室
    public ActorCategory mVoiceSelectedModel = new ActorCategory();

    public String cid;
    public int coverLeftTime;
    /**
     * Null until set; hasCoverImages treats null as no cover.
     */
    public CoverImageModel coverImageModel;
    public boolean coverCanUpload;
    /**
     * Compared only against 0 (waiting review) and 2 (not passed) by getCoverStatusText and
     * coverIsInReviewing; any other value counts as neither.
     */
    public int coverStatus;
    public String cname;
    private final int COVER_STATUS_NONE = -1;
    private final int COVER_STATUS_NOT_PASS = 2;
    private final int COVER_STATUS_PASS = 1;
    private final int COVER_STATUS_WAITING_REVIEW = 0;

    public boolean hasShowPermission() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10484")) {
            return ((Boolean) ipChange.ipc$dispatch("10484", new Object[]{this})).booleanValue();
        } else if ("PL_NO_PERMIT".equals(this.responseCode)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean needUpdateAvatar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10487")) {
            return ((Boolean) ipChange.ipc$dispatch("10487", new Object[]{this})).booleanValue();
        } else if (this.reason == null) {
            return false;
        } else {
            if (this.reason.containsKey("PL_INVAIL_PIC")) {
                return true;
            }
            return false;
        }
    }

    public boolean needVerifyMobilePhone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10491")) {
            return ((Boolean) ipChange.ipc$dispatch("10491", new Object[]{this})).booleanValue();
        } else if (this.reason == null) {
            return false;
        } else {
            if (this.reason.containsKey("PL_NO_MOBILE")) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns coverCanUpload as it is; coverStatus is not consulted.
     */
    public boolean modifyCoverValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10493")) {
            return ((Boolean) ipChange.ipc$dispatch("10493", new Object[]{this})).booleanValue();
        }
        return this.coverCanUpload;
    }

    public boolean modifyCategoryValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10497")) {
            return ((Boolean) ipChange.ipc$dispatch("10497", new Object[]{this})).booleanValue();
        } else if (this.categoryList == null || this.categoryList.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean modifyShowCategoryValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10500")) {
            return ((Boolean) ipChange.ipc$dispatch("10500", new Object[]{this})).booleanValue();
        } else if (this.categoryShowList == null || this.categoryShowList.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean modifyRecordCategoryValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10501")) {
            return ((Boolean) ipChange.ipc$dispatch("10501", new Object[]{this})).booleanValue();
        } else if (this.categoryRecordScreenList == null || this.categoryRecordScreenList.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean modifyVoiceCategoryValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10505")) {
            return ((Boolean) ipChange.ipc$dispatch("10505", new Object[]{this})).booleanValue();
        } else if (this.categoryVoiceList == null || this.categoryVoiceList.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public String getCoverStatusText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10509")) {
            return (String) ipChange.ipc$dispatch("10509", new Object[]{this});
        } else if (this.coverStatus == 2) {
            return "审核未通过";
        } else {
            if (this.coverStatus == 0) {
                return "审核中";
            }
            return "更换封面";
        }
    }

    public boolean coverIsInReviewing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10512")) {
            return ((Boolean) ipChange.ipc$dispatch("10512", new Object[]{this})).booleanValue();
        } else if (this.coverStatus == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The empty-string defaults keep hasShowPermission true until a response code is set.
     */
    public String responseCode = "";
    public String responseMsg = "";
    public String roomId;

    public String getCategoryName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10515")) {
            return (String) ipChange.ipc$dispatch("10515", new Object[]{this});
        } else if (TextUtils.isEmpty(this.cname)) {
            return "未选择";
        } else {
            return this.cname;
        }
    }

    public boolean hasCoverImages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10518")) {
            return ((Boolean) ipChange.ipc$dispatch("10518", new Object[]{this})).booleanValue();
        } else if (this.coverImageModel == null) {
            return false;
        } else {
            // Returns false only when all three ratio links are empty, so a cover with just
            // coverW1H1 counts here. CoverImageModel.hasCoverImages, by contrast, needs all three.
            if (TextUtils.isEmpty(this.coverImageModel.coverW1H1) && TextUtils.isEmpty(this.coverImageModel.coverW9H16) && TextUtils.isEmpty(this.coverImageModel.coverW16H9)) {
                return false;
            }
            return true;
        }
    }

    public int[] landscape;

    public int lastMode;
    public boolean isAnchor;
    public boolean hasIdent;
    public boolean hasSign;
    public String notify;
    /**
     * Its keys act as flags for needUpdateAvatar and needVerifyMobilePhone.
     */
    public JSONObject reason;
    public boolean roomLiving;
    public boolean roomOnHook;

    public List<StickItem> stickerList;
    public boolean supportRtp;

    public boolean supportRecordScreenType;
    public boolean supportShowType;
    public boolean supportVoiceType;

    /**
     * 开播类型：
     * SUPPORT_RECORD_SCREEN_TYPE = 1;
     * SUPPORT_SHOW_TYPE = 0;
     * SUPPORT_VOICE_TYPE = 2;
     */
    public int[] supportMode;
    public static final int SUPPORT_RECORD_SCREEN_TYPE = 1;
    public static final int SUPPORT_SHOW_TYPE = 0;
    public static final int SUPPORT_VOICE_TYPE = 2;


    /**
     * Reads the supportShowType field rather than the supportMode array; the record-screen and
     * voice methods below read their own boolean fields the same way.
     */
    public boolean supportShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10520")) {
            return ((Boolean) ipChange.ipc$dispatch("10520", new Object[]{this})).booleanValue();
        }
        return this.supportShowType;
    }

    public boolean supportRecordScreen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10522")) {
            return ((Boolean) ipChange.ipc$dispatch("10522", new Object[]{this})).booleanValue();
        }
        return this.supportRecordScreenType;
    }

    public boolean supportVoice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10525")) {
            return ((Boolean) ipChange.ipc$dispatch("10525", new Object[]{this})).booleanValue();
        }
        return this.supportVoiceType;
    }

}
