/*
 * Fetches the private-chat gift configuration from one MTOP API and sends gifts through another.
 * getGiftInfo parses the gifts, quantity options and categories from the response. It replaces the
 * contents of the shared lists in ChatGiftDataManager while holding each list's own lock, then
 * reports the categories to a Listener. getGiftInfoAndDownLoadGift makes the same request but
 * parses only the gifts and hands them to ChatGiftDownloader to fetch their resources. sendGift
 * posts one gift and maps the response onto a GarbetoPersonalActivity.SendGiftCallback; all
 * results arrive through callbacks.
 */
package com.youku.laifeng.im.gift;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.log.BaseCommentModel;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.im.ui.GarbetoPersonalActivity;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftNumBean;
import com.youku.live.dago.widgetlib.interactive.gift.manager.ChatGiftDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ChatGiftMtopHelper {

    private static final String MTOP_MSG_GIFT_INFO = "mtop.youku.live.chat.dating.gift.config.get";
    private static final String MTOP_MSG_SEND_GIFT = "mtop.youku.live.chat.dating.gift.send";

    /**
     * The listener can receive three shapes of result: an empty list when groups or gifts are
     * missing, null on a system or network error, or the categories built so far when parsing
     * throws. The id is sent as the string "category" argument.
     */
    public static void getGiftInfo(final long categoryId, final Listener listener) {
        String mCategoryId = categoryId + "";

        HashMap<String, String> args = new HashMap<String, String>();
        args.put("category", mCategoryId);
        BaseCommentModel.logInfo("IM_GIFT", "私聊礼物请求信息参数：" + mCategoryId);

        LFMtopHttpHelper.getInstance().doRequest(MTOP_MSG_GIFT_INFO, args, false, new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object objectExt) {
                super.onSuccess(requestType, response, baseOutDo, objectExt);

                // When the API itself reports failure, the listener is not called at all.
                if (response.isApiSuccess()) {
                    List<GiftCategoryBean> list = new ArrayList<GiftCategoryBean>();
                    try {
                        JSONObject jsonObject = JSON.parseObject(response.getDataJsonObject().toString());
                        BaseCommentModel.logInfo("IM_GIFT", "私聊礼物信息 ：" + jsonObject.toJSONString());

                        JSONArray giftCategoryArray = jsonObject.getJSONArray("giftGroup");
                        JSONArray giftArray = jsonObject.getJSONArray("giftList");
                        JSONArray multiConfArray = jsonObject.getJSONArray("multiConf");


                        // With no groups or no gifts, the listener gets an empty list and neither
                        // shared list in ChatGiftDataManager is touched.
                        if (giftCategoryArray == null || giftArray == null ||
                                giftCategoryArray.size() == 0 || giftArray.size() == 0) {

                            if (listener != null) {
                                listener.onSuccess(list);
                            }
                            BaseCommentModel.logInfo("IM_GIFT", "礼物面板数据错误");
                            return;
                        }

                        ArrayList<GiftInfoBean> allGiftList = new ArrayList<GiftInfoBean>();
                        ArrayList<GiftNumBean> mNumList = new ArrayList<GiftNumBean>();

                        // Every multiConf entry becomes one quantity choice. The same mNumList
                        // instance is later attached to every gift, so a change to one gift's
                        // numList shows up on all of them.
                        if (multiConfArray != null && multiConfArray.size() > 0) {
                            for (int i = 0; i < multiConfArray.size(); i++) {
                                GiftNumBean giftNumBean = new GiftNumBean();
                                giftNumBean.name = multiConfArray.getJSONObject(i).getString("name");
                                giftNumBean.num = multiConfArray.getJSONObject(i).getInteger("num");
                                mNumList.add(giftNumBean);
                            }
                        }


                        // giftId and id are both filled from the same "id" key. Categories match
                        // gifts through giftId.
                        for (int i = 0; i < giftArray.size(); i++) {
                            GiftInfoBean giftInfo = new GiftInfoBean();
                            giftInfo.icon = giftArray.getJSONObject(i).getString("icon120");
                            giftInfo.desc = giftArray.getJSONObject(i).getString("desc");
                            giftInfo.giftId = giftArray.getJSONObject(i).getString("id");
                            giftInfo.id = giftArray.getJSONObject(i).getString("id");
                            giftInfo.name = giftArray.getJSONObject(i).getString("name");
                            giftInfo.girdViewType = giftArray.getJSONObject(i).getInteger("type");
                            giftInfo.coins = giftArray.getJSONObject(i).getString("value");
                            // Every gift ends with girdViewType 0, replacing the value read from
                            // "type" two lines above.
                            giftInfo.girdViewType = 0;
                            giftInfo.showConfig = giftArray.getJSONObject(i).getString("showConfig");
                            giftInfo.numList = mNumList;
                            allGiftList.add(giftInfo);
                        }

                        // The lock is the shared list object itself, so readers that also lock it
                        // never see it half cleared. The gift list is replaced here before
                        // categories are built. A later exception therefore leaves the new gifts
                        // in place while the category list keeps its old contents.
                        synchronized (ChatGiftDataManager.getInstance().getAllGiftList()) {
                            ChatGiftDataManager.getInstance().getAllGiftList().clear();
                            ChatGiftDataManager.getInstance().getAllGiftList().addAll(allGiftList);
                        }

                        BaseCommentModel.logInfo("IM_GIFT", "总共礼物个数：" + allGiftList.size());
                        // Each category lists its gifts in giftIdList order, taking the first gift
                        // whose giftId matches. Ids with no matching gift are skipped. For
                        // example, giftIdList ["3","1"] against gifts 1, 2 and 3 yields gift 3
                        // then gift 1. A group without giftIdList makes giftIdArray null and
                        // throws, which ends in the catch below.
                        for (int i = 0; i < giftCategoryArray.size(); i++) {
                            JSONObject giftObj = giftCategoryArray.getJSONObject(i);
                            GiftCategoryBean giftCategory = new GiftCategoryBean();
                            giftCategory.groupId = giftObj.getString("gcId");
                            giftCategory.name = giftObj.getString("gcName");
                            JSONArray giftIdArray = giftObj.getJSONArray("giftIdList");
                            for (int giftIdIndex = 0; giftIdIndex < giftIdArray.size(); giftIdIndex++) {
                                for (GiftInfoBean giftInfoBean : allGiftList) {
                                    if (TextUtils.equals(giftInfoBean.giftId, giftIdArray.getString(giftIdIndex))) {
                                        giftCategory.giftInfos.add(giftInfoBean);
                                        break;
                                    }
                                }
                            }
                            list.add(giftCategory);
                        }
                        // The shared category list is only replaced when a listener was given, so
                        // a call with a null listener updates the gifts but not the categories.
                        if (listener != null) {

                            synchronized (ChatGiftDataManager.getInstance().getGiftCategoryList()) {
                                ChatGiftDataManager.getInstance().getGiftCategoryList().clear();
                                ChatGiftDataManager.getInstance().getGiftCategoryList().addAll(list);
                            }

                            listener.onSuccess(list);
                        }
                    } catch (Exception e) {
                        // The listener still gets a list on failure. It holds whichever categories
                        // were added before the exception, possibly none.
                        BaseCommentModel.error("IM_GIFT", e);
                        if (listener != null) {
                            listener.onSuccess(list);
                        }
                    }
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object objectExt) {
                super.onSystemError(requestType, response, objectExt);
                // Logged under the "MessageTab" tag, unlike the other messages here. The listener
                // then receives null, which callers can tell apart from an empty list.
                BaseCommentModel.logError("MessageTab", "私聊礼物信息获取 error：" + response.getRetCode() + response.getRetMsg());

                if (listener != null) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object objectExt) {
                super.onError(requestType, response, objectExt);
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }
        });


    }


    /**
     * Makes the same request without any listener and without touching ChatGiftDataManager. Its
     * only effect besides logging is starting resource downloads for the returned gifts.
     */
    public static void getGiftInfoAndDownLoadGift(long categoryId) {
        String mCategoryId = categoryId + "";


        HashMap<String, String> args = new HashMap<String, String>();
        args.put("category", mCategoryId);
        BaseCommentModel.logInfo("IM_GIFT", "私聊礼物请求信息参数：" + mCategoryId);


        LFMtopHttpHelper.getInstance().doRequest(MTOP_MSG_GIFT_INFO, args, false, new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object objectExt) {
                super.onSuccess(requestType, response, baseOutDo, objectExt);

                if (response.isApiSuccess()) {
                    List<GiftCategoryBean> list = new ArrayList<GiftCategoryBean>();
                    try {
                        JSONObject jsonObject = JSON.parseObject(response.getDataJsonObject().toString());
                        BaseCommentModel.logInfo("IM_GIFT", "私聊礼物信息 ：" + jsonObject.toJSONString());

                        JSONArray giftArray = jsonObject.getJSONArray("giftList");


                        // An empty or missing giftList ends here, so nothing is downloaded.
                        if (giftArray == null ||
                                giftArray.size() == 0) {
                            BaseCommentModel.logInfo("IM_GIFT", "礼物数据错误");
                            return;
                        }

                        ArrayList<GiftInfoBean> allGiftList = new ArrayList<GiftInfoBean>();


                        // numList is not set here, because only the download path reads these
                        // beans and it uses showConfig alone.
                        for (int i = 0; i < giftArray.size(); i++) {
                            GiftInfoBean giftInfo = new GiftInfoBean();
                            giftInfo.icon = giftArray.getJSONObject(i).getString("icon120");
                            giftInfo.desc = giftArray.getJSONObject(i).getString("desc");
                            giftInfo.giftId = giftArray.getJSONObject(i).getString("id");
                            giftInfo.id = giftArray.getJSONObject(i).getString("id");
                            giftInfo.name = giftArray.getJSONObject(i).getString("name");
                            giftInfo.girdViewType = giftArray.getJSONObject(i).getInteger("type");
                            giftInfo.coins = giftArray.getJSONObject(i).getString("value");
                            giftInfo.girdViewType = 0;
                            giftInfo.showConfig = giftArray.getJSONObject(i).getString("showConfig");
                            allGiftList.add(giftInfo);
                        }
                        BaseCommentModel.logInfo("IM_GIFT", "总共礼物个数：" + allGiftList.size());

                        // A new downloader per response means a new adapter is created for each
                        // call that has something to download.
                        new ChatGiftDownloader().checkGiftListAndDownload(allGiftList);

                    } catch (Exception e) {
                        BaseCommentModel.error("IM_GIFT", e);
                    }
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object objectExt) {
                super.onSystemError(requestType, response, objectExt);
                BaseCommentModel.logError("MessageTab", "私聊礼物信息获取 error：" + response.getRetCode() + response.getRetMsg());
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object objectExt) {
                // Errors on this path only run the superclass handling and are not logged here.
                super.onError(requestType, response, objectExt);
            }
        });
    }


    /**
     * mCategoryId is sent as "targetYtid". giftData and reqMsgId are passed to the API unchanged.
     */
    public static void sendGift(long mCategoryId, String giftData, String reqMsgId, final GarbetoPersonalActivity.SendGiftCallback cb) {
        String targetYtid = mCategoryId + "";

        HashMap<String, String> args = new HashMap<String, String>();
        args.put("targetYtid", targetYtid);
        args.put("giftData", giftData);
        args.put("reqMsgId", reqMsgId);

        BaseCommentModel.logInfo("IM_GIFT", "送礼参数 targetYtid：" + mCategoryId + " giftData：" + giftData + " reqMsgId" + reqMsgId);

        LFMtopHttpHelper.getInstance().doRequest(MTOP_MSG_SEND_GIFT, args, true, new IRemoteBaseListener() {

            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object context) {

                if (response.isApiSuccess()) {
                    try {
                        // This is the org.json object from the response, not the fastjson type
                        // used elsewhere in the file.
                        org.json.JSONObject data = response.getDataJsonObject();

                        // optBoolean gives false when "success" is missing. getInt and getString
                        // throw when "status" or "msg" is missing, and in that case neither
                        // callback method runs, because the catch only logs.
                        boolean isSuccess = data.optBoolean("success");
                        int status = data.getInt("status");
                        String giftAddress = data.getString("msg");

                        // Both checks must hold. For example, success true with status 500 goes to
                        // onSendGiftFail(500, msg).
                        if (isSuccess && status == 200) {
                            BaseCommentModel.logInfo("IM_GIFT", "送礼成功");
                            cb.onSendGiftSuccess();

                        } else {
                            BaseCommentModel.logInfo("IM_GIFT", "送礼失败 status: " + status + " msg: " + giftAddress);
                            if (cb != null) cb.onSendGiftFail(status, giftAddress);
                        }
                    } catch (Exception e) {
                        BaseCommentModel.error("IM_GIFT", e);
                        BaseCommentModel.logError("IM_GIFT", "送礼失败");
                    }
                }
            }

            // Network and system errors are logged and reported to the callback as failures.
            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                BaseCommentModel.logInfo("IM_GIFT", "送礼失败 " + requestType);
                // The first argument to onSendGiftFail is requestType here, not a server status,
                // so callers cannot assume it is an HTTP-like code.
                if (cb != null) cb.onSendGiftFail(requestType, response.getRetMsg());
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                BaseCommentModel.logInfo("IM_GIFT", "送礼失败");
                if (cb != null) cb.onSendGiftFail(requestType, response.getRetMsg());
            }
        });
    }








    /**
     * Receives the parsed categories, an empty list, or null, as described at getGiftInfo.
     */
    public interface Listener {
        public void onSuccess(List<GiftCategoryBean> list);
    }

}
