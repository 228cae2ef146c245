/*
 * Turns gift descriptions into zip download jobs and hands them to a download adapter, which logs
 * each file's success or failure. checkGiftListAndDownload converts the gifts with cast2List and
 * passes the result through the adapter's checkResourceList. It then downloads only what that
 * check returns. The adapter is created on the first call that yields at least one bean and is
 * reused by later calls on the same instance.
 */
package com.youku.laifeng.im.gift;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.laifeng.baselib.log.BaseCommentModel;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.resource.resource.YKLDownloadBean;
import com.youku.laifeng.baseutil.utils.MD5Util;
import com.youku.live.dago.widgetlib.protocol.DownloadAdapter;
import com.youku.live.dago.widgetlib.wedome.adapter.download.IDownloadCallback;
import com.youku.live.dago.widgetlib.wedome.adapter.download.YKLDownloadAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatGiftDownloader {

    /**
     * Stays null until a call produces a non-empty bean list, so an instance that only ever sees
     * gifts without urls never creates one.
     */
    DownloadAdapter adapter;

    /**
     * 礼物下载
     */
    public void checkGiftListAndDownload(ArrayList<GiftInfoBean> giftInfoBeans) {

        if (giftInfoBeans != null) {

            BaseCommentModel.logInfo("IM_GIFT", "开始下载礼物：数量 : " + giftInfoBeans.size());

            List<YKLDownloadBean> resultBeanList = cast2List(giftInfoBeans);
            if (resultBeanList != null && resultBeanList.size() > 0) {
                if (adapter == null) {
                    adapter = new YKLDownloadAdapter();
                }
                // What is downloaded is the list returned by the check, not the full converted
                // list.
                List<YKLDownloadBean> downloadBeans4Check = adapter.checkResourceList(resultBeanList);
                adapter.download(downloadBeans4Check, new IDownloadCallback() {

                    @Override
                    public void onSuccess(int id, String url, String filePath) {
                        BaseCommentModel.logInfo("IM_GIFT", "下载礼物成功： code : " + id + " url: " + url + " msg: " + filePath);
                    }

                    @Override
                    public void onFailure(int id, String url, String msg) {
                        BaseCommentModel.logError("IM_GIFT", "下载礼物失败： code : " + id + " url: " + url + " msg: " + msg);
                    }
                });
            }
        }
    }

    /**
     * 将带有 showConfig 下载地址的礼物转换为 zip 下载资源
     */
    private List<YKLDownloadBean> cast2List(ArrayList<GiftInfoBean> result) {
        // A null input returns null, and the caller's null-and-size check treats that as nothing
        // to download.
        if (result == null) {
            return null;
        }
        List<YKLDownloadBean> list = new ArrayList<YKLDownloadBean>();
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                GiftInfoBean giftInfoBean = result.get(i);
                if (giftInfoBean != null) {
                    try {
                        YKLDownloadBean downloadBean = new YKLDownloadBean();
                        // showConfig is read as a JSON object whose "url" and "format" keys
                        // describe the resource. A parse exception is caught below and skips only
                        // this gift.
                        JSONObject configObj = JSON.parseObject(giftInfoBean.showConfig);
                        if (configObj != null) {
                            downloadBean.url = configObj.getString("url");
                        }
                        // Gifts with no url are dropped. Because url is only set when configObj is
                        // non-null, configObj is non-null inside this branch.
                        if (!TextUtils.isEmpty(downloadBean.url)) {
                            downloadBean.isZip = true;
                            downloadBean.type = configObj.getString("format");
                            if (!TextUtils.isEmpty(downloadBean.url)) {
                                // The file name is computed from the url alone, so two gifts
                                // sharing a url get the same file name.
                                downloadBean.fileName = MD5Util.ToMD5(downloadBean.url);
                            }
                            list.add(downloadBean);
                        }
                    } catch (Exception e) {
                        BaseCommentModel.error("IM_GIFT", e);
                    }
                }
            }
        }
        return list;
    }

}
