/*
 * Publishes a text-plus-pictures post in two server steps and keeps a local database record so
 * unfinished posts can be retried. pub starts a UGCRunnable thread that compresses every picture,
 * saves a record under a "temp-" index and posts the text. The group id in the text response then
 * drives uploadUGCPic, which uploads the compressed files and, once the finish call succeeds,
 * deletes the record and those files. repubAll, rePubFailedItem and repubFromDB read records back
 * and re-enter at the text step or, through UGCPicRunnable, at the picture step. Callers learn the
 * outcome through EventBus events, and both compression paths share mCompressedLock.
 */
package com.youku.crazytogether.app.modules.ugc.pubUGCLogic;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents.PublicPictureUGC_Delete_Event;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents.PublicPictureUGC_SendError_Event;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents.PublicPictureUGC_SendSuccess_Event;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents.PublicPictureUGC_Send_Event;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.HttpUGCPubPicClient;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.UGCPubPicListener;
import com.youku.laifeng.baselib.support.http.UGCPubPicResponse;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baseutil.utils.FileUtils;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.ugcpub.pub.image.bean.BeanImageUpload;
import com.youku.laifeng.ugcpub.pub.image.bean.BeanUpload;
import com.youku.laifeng.ugcpub.pub.image.db.UGCUploadDBInfo;
import com.youku.laifeng.ugcpub.pub.image.db.UGCUploadDBInfo.UGCLocalData;
import com.youku.laifeng.ugcpub.pub.image.listener.OnDataUploadStatusListener;
import com.youku.laifeng.ugcpub.pub.image.upload.DataUploader;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class PubWordPicUGC {
    private static final String TAG = "PubWordPicUGC";
    /**
     * Shared by every caller and created on first use; it keeps the Context from the first
     * getInstance call for as long as the process lives.
     */
    private static PubWordPicUGC instance = null;
    /**
     * Set in UGCRunnable.run and read later in doUGCWordResponse, possibly on another thread; if
     * the user info is null it keeps whatever id an earlier run stored.
     */
    private String mMyID;
    private Context mContext;
    /**
     * Serializes compression between UGCRunnable and UGCPicRunnable threads, which both write
     * timestamp-named files into the same directory.
     */
    private Object mCompressedLock = new Object();

    private PubWordPicUGC(Context context) {
        this.mContext = context;
    }

    /**
     * The instance is checked both outside and inside the class lock, so concurrent first calls
     * build only one object; once it exists, the context argument is ignored.
     */
    public static PubWordPicUGC getInstance(Context context) {
        if (null == instance) {
            synchronized (PubWordPicUGC.class) {
                if (null == instance) {
                    instance = new PubWordPicUGC(context);
                }
            }
        }
        return instance;
    }

    /**
     * An empty tempid asks UGCRunnable for a new "temp-" index, while a non-empty one reuses an
     * existing database row.
     */
    public void pub(String word, String tempid, ArrayList<String> pics, ArrayList<String> orgpics, String anchorId) {
        // Ten or more pictures fail here on the caller's thread before any work starts; the length
        // of orgpics is not checked.
        if (pics.size() > 9) {
            MyLog.e(TAG, "too many pics. count:" + pics.size());
            throw new IllegalArgumentException(
                    "too many pics. count:" + pics.size());
        }
        // Each call gets its own thread, so pub returns at once and success or failure is reported
        // later as EventBus events.
        new Thread(new UGCRunnable(word, tempid, pics, orgpics, anchorId)).start();
    }

    /**
     * Resumes the current user's stored posts: records under five minutes old are sent again, and
     * older ones are marked failed.
     */
    public void repubAll(String curUid) {

        // An empty id skips the whole scan; a null id throws, because equals is called on it.
        if (!curUid.equals("")) {
            ArrayList<UGCLocalData> ugcs = UGCUploadDBInfo.getInstance(LFBaseWidget.getApplicationContext()).getUGCLocaldata();
            for (UGCLocalData data : ugcs) {
                if (data.mUserid.equals(curUid)) {
                    if (justFailWordPicUGC(data)) {
                        // A "temp-" index restarts from the text step with the same index, using
                        // the stored picture lists as pics and orgpics.
                        if (data.mIndexS.contains("temp-")) {
                            pub(data.mWord, data.mIndexS,
                                    UGCUploadDBInfo.UGCWPformatToList(data.mExternaldata),
                                    UGCUploadDBInfo.UGCWPformatToList(data.mOrgdata), data.mUgcUserid);
                        } else {
                            // Other indexes skip the text step and only compress and upload the
                            // stored pictures under the record's existing group id.
                            Thread thread = new Thread(new UGCPicRunnable(data, UGCUploadDBInfo.UGCWPformatToList(data.mExternaldata)));
                            thread.start();
                        }
                    } else {
                        // State 1 marks the record failed; justFailWordPicUGC logs its analytics
                        // event only for records not yet in state 1, so a stale record is counted
                        // once.
                        UGCUploadDBInfo.getInstance(LFBaseWidget.getApplicationContext()).updateUGCUploadState(1, data.mIndexS);
                        EventBus.getDefault().post(new PublicPictureUGC_SendError_Event(data.mIndexS));
                    }
                }
            }
        }
    }

    /**
     * Passing the stored index as tempid makes UGCRunnable reuse it, so the new attempt updates
     * the same database row instead of adding one.
     */
    public void rePubFailedItem(UGCLocalData data) {
        pub(data.mWord, data.mIndexS,
                UGCUploadDBInfo.UGCWPformatToList(data.mExternaldata),
                UGCUploadDBInfo.UGCWPformatToList(data.mOrgdata), data.mUgcUserid);
    }

    /**
     * Acts only on "temp-" records: the old row is removed and the post goes out again with an
     * empty tempid, so a fresh index is made and the given anchorId replaces the stored one. Any
     * other index does nothing.
     */
    public void repubFromDB(String dbSIndex, String anchorId) {
        UGCUploadDBInfo.UGCLocalData data = UGCUploadDBInfo.getInstance(mContext).getUGCUploadByIndexS(dbSIndex);
        if (data.mIndexS.contains("temp-")) {
            removeWordPicUGC(data.mIndexS);
            pub(data.mWord, "",
                    UGCUploadDBInfo.UGCWPformatToList(data.mExternaldata),
                    UGCUploadDBInfo.UGCWPformatToList(data.mOrgdata), anchorId);
            return;
        }
    }

    public void removeWordPicUGC(String dbSIndex) {
        // The delete event is posted only when the database reports that a row was removed.
        if (UGCUploadDBInfo.getInstance(mContext).removeUGCUploadByIndexS(dbSIndex)) {
            EventBus.getDefault().post(new PublicPictureUGC_Delete_Event(dbSIndex));
        }
    }

    /**
     * Queues a multipart upload of the compressed files for the group returned by the text step,
     * and on success calls the finish endpoint before clearing the record.
     */
    private void uploadUGCPic(final UGCLocalData data, final ArrayList<String> compressedPics) {
        try {
            MyLog.d(TAG, "上传图片 begin");
            BeanImageUpload<String> upload = new BeanImageUpload<String>();
            upload.setUrl(RestAPI.getInstance().UGC_PUB_PICTURE_POST);
            Map<String, String> args = new HashMap<String, String>();
            args.put("aid", data.mUgcUserid);
            args.put("gid", String.valueOf(data.mGroupId));
            args.put("i", null);
            upload.setArgs(args);
            upload.setToken(LFHttpClient.getInstance().getToken());
            upload.setKey(LFHttpClient.getInstance().getSecretKey());
            upload.setSourceName("sourceImg");
            Map<String, String> datamap = new HashMap<String, String>();
            // Files are keyed "1", "2", … in list order; for example three paths become keys 1 to
            // 3.
            for (int i = 0; i < compressedPics.size(); i++) {
                // One missing file aborts the upload with no task queued and no event posted,
                // leaving the database record for a later retry.
                if (!FileUtils.isFileExists(compressedPics.get(i))) {
                    MyLog.e(TAG, "uploadUGCPic compressedPic is not exists");
                    return;
                }
                datamap.put(String.valueOf(i + 1), compressedPics.get(i));
            }
            upload.setUpData(datamap);
            upload.setProgressListener(null);
            upload.setStatusListener(new OnDataUploadStatusListener() {

                @Override
                public void onUploadStatus(int status, BeanUpload beanUpload) {
                    // Only status 1 (success) and 3 (failure) are handled; any other status is
                    // ignored.
                    if (status == 1) {
                        MyLog.d(TAG, "上传图片 success");

                        try {
                            MyLog.d(TAG, "图文上传状态检查 begin");
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("aid", data.mUgcUserid);
                            params.put("gid", String.valueOf(data.mGroupId));
                            // Tells the server that all pictures for this aid and group id are
                            // uploaded; only its SUCCESS reply finishes the post.
                            LFHttpClient.getInstance().postAsync(null, RestAPI.getInstance()
                                            .UGC_PUB_WORDPICTURE_FINISHED_POST,
                                    params, new LFHttpClient.RequestListener<String>() {
                                        @Override
                                        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                                            try {
                                                String resCode = "";
                                                JSONObject jsonResponseContent = (JSONObject)
                                                        new JSONObject(response.responseBody).get("response");
                                                if (jsonResponseContent != null) {
                                                    resCode = jsonResponseContent.getString("code");
                                                    // On success the record is removed and the
                                                    // compressed copies are deleted; the original
                                                    // pictures are left untouched.
                                                    if (resCode.equals("SUCCESS")) {
                                                        MyLog.d(TAG, "图文上传状态检查 success");
                                                        EventBus.getDefault().post(new PublicPictureUGC_SendSuccess_Event(data.mIndexS, data.mGroupId, data.mType));
                                                        UGCUploadDBInfo.getInstance(LFBaseWidget.getApplicationContext()).removeUGCUploadByIndexS(data.mIndexS);
                                                        for (String path : compressedPics) {
                                                            FileUtils.deleteFile(path);
                                                        }
                                                        MobclickAgent.onEvent(mContext, "");
                                                    } else {
                                                        // Any other code leaves the record and the
                                                        // compressed files in place, so repubAll can pick
                                                        // the post up again.
                                                        MyLog.d(TAG, "图文上传状态检查 failed");
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onException(LFHttpClient.OkHttpResponse<String> response) {
                                            MyLog.d(TAG, "图文上传状态检查 failed");
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (status == 3) {
                        MyLog.d(TAG, "上传图片 failed");
                        if (beanUpload != null && beanUpload.getException() != null)
                            beanUpload.getException().printStackTrace();
                    }
                }
            });
            // The upload runs inside DataUploader, so this method returns before the status
            // listener fires.
            DataUploader.getInstance().addTask(upload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each path into a file name for the compressed copy, e.g. "/sdcard/DCIM/a.jpg" becomes
     * "/a", with the leading slash kept.
     */
    private ArrayList<String> createNames(ArrayList<String> paths) {
        ArrayList<String> names = new ArrayList<String>();
        try {
            for (String path : paths) {
                // A path with no '/' makes substring(-1) throw; the catch below then returns only
                // the names built before that path, so the compression loop covers fewer pictures.
                String name = path.substring(path.lastIndexOf('/')).replace(".jpg", "")
                        .replace(".png", "").replace(".gif", "").replace(".jpeg", "");
                names.add(name);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }


    /**
     * Writes desPath as a rotated JPEG re-encoded under comperssKb kilobytes, or as a plain copy
     * of a small file; returns true only when a file was written.
     */
    private boolean CompressComplex(String srcPath, String desPath, UGCLocalData data,
                                    int width, int height, int comperssKb) {
        boolean b = false;
        try {
            // Null or empty paths return false without touching any file.
            if (null!=srcPath && !srcPath.equals("") &&null!=desPath&& !desPath.equals("")) {
                Bitmap image = null;
                // Content URIs are parsed directly, while plain file paths are wrapped into file
                // URIs, so both go through the same decoder.
                if (srcPath.contains("content://")) {
                    Uri strUri1 = Uri.parse(srcPath);
                    image = ImageUtils.decodeImage(mContext.getContentResolver(), strUri1, 1024);
                } else {
                    Uri srcUri = Uri.fromFile(new File(srcPath));
                    image = ImageUtils.decodeImage(mContext.getContentResolver(), srcUri, 1024);
                }

                //图片旋转角度
                int degree = LFFilePathUtils.getExifOrientation(srcPath);
                if (degree != 0) {
                    image = ImageUtils.adjustPhotoRotation(image, degree);
                }
                // Each call overwrites data.mDegree, so with several pictures the record keeps the
                // orientation of the last one compressed.
                data.mDegree = degree;

                //获取压缩前的图片大小
                File file = new File(srcPath);
                long filesize = file.length() / 1024;
                // Files at or above comperssKb, and content URIs, are re-encoded. Smaller files are
                // copied byte for byte, so the rotation applied to the bitmap never reaches the copy.
                if (filesize >= comperssKb || srcPath.contains("content://")) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    long filesize1 = baos.toByteArray().length / 1024;
                    // Qualities tried while the result stays too large are 100, 100, 80, 60, 40
                    // and then 20; after the pass at 20 the loop stops even if the image still
                    // exceeds comperssKb.
                    int options = 100;
                    while ((filesize1 > comperssKb)) {
                        baos.reset();
                        image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                        filesize1 = baos.toByteArray().length / 1024;
                        if (options <= 20) {
                            break;
                        }
                        options -= 20;
                    }
                    image.recycle();
                    // The last encoding is saved whether or not it reached the size limit.
                    ImageUtils.saveImage(baos, desPath);
                    b = true;
                } else {
                    ImageUtils.copyFile(srcPath, desPath);
                    b = true;
                }
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            MyLog.d(TAG, "内存溢出 OutOfMemoryError");
        } catch (IOException e) {
            e.printStackTrace();
            MyLog.d(TAG, "IOException" + e.getMessage());
        }
        return b;
    }

    /**
     * Runs one full publish: compress, store the record, post the text, and upload the pictures
     * when the text reply arrives.
     */
    private class UGCRunnable implements Runnable {
        private String word = "";
        private ArrayList<String> pics;
        private ArrayList<String> orgpics;
        private ArrayList<String> names;
        /**
         * Filled in run and read again in doUGCWordResponse, so it links the compression step to
         * the later upload.
         */
        private ArrayList<String> compressedPics = new ArrayList<String>();

        private String tempIndex = "";
        private String anchorId = "";

        private UGCRunnable(String word, String tempid, ArrayList<String> pics, ArrayList<String> orgpics, String anchorId) {
            this.word = word;
            this.pics = pics;
            this.orgpics = orgpics;
            this.anchorId = anchorId;
            names = createNames(pics);
            if (tempid.equals("")) {
                // A random UUID keeps each new index distinct. The "temp-" prefix is what repubAll
                // and repubFromDB look for.
                tempIndex = "temp-" + UUID.randomUUID().toString();
            } else {
                tempIndex = tempid;
            }
            MyLog.d(TAG, "this.tempIndex:" + tempIndex);
        }

        @Override
        public void run() {

            // State 0 and the current time mark a fresh record; justFailWordPicUGC later measures
            // the record's age from this mTime.
            UGCUploadDBInfo.UGCLocalData data = new UGCUploadDBInfo.UGCLocalData();


            data.mIndexS = tempIndex;
            data.mWord = word;
            data.mTime = System.currentTimeMillis();
            data.mState = 0;
            try {
                // A failure to read the user info is reported as a compression failure and ends
                // the run before any file is written.
                BeanUserInfo info = UserInfo.getInstance().getUserInfo();
                if (info != null) {
                    mMyID = info.getId();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLog.d(TAG, " 压缩图片失败 UGCPublicEvent.PublicPictureUGC_CompressFail_Event");
                EventBus.getDefault().post(new UGCPublicEvents.PublicPictureUGC_CompressFail_Event());
                return;
            }

            data.mUserid = mMyID;
            data.mUgcUserid = anchorId;
            // The original paths are appended with commas between them, e.g. ["a","b"] appends
            // "a,b".
            for (int i = 0; i < orgpics.size(); i++) {
                String path = orgpics.get(i);
                data.mOrgdata += path;
                if (i != orgpics.size() - 1) {
                    data.mOrgdata += ",";
                }
            }
            boolean bsuccess = false;
            // Up to three passes run; a pass stops at the first picture that fails to compress,
            // and only a full pass ends the retries.
            for (int j = 0; j < 3; j++) {
                MyLog.d(TAG, "图片压缩 begin" + j);
                // bsuccess turns true once any picture in a pass is added. A failure in a pass
                // clears bsuccess and the pictures added so far, so a new pass runs.
                if (bsuccess) {
                    break;
                }
                // The third pass first requests garbage collection, since memory errors are one
                // way CompressComplex fails.
                if (j > 1) {
                    System.gc();
                }
                synchronized (mCompressedLock) {
                    String dirPath = LFFilePathUtils.getInstance().getUGCCompressResourcesDirPath();
                    for (int i = 0; i < names.size(); i++) {
                        MyLog.d(TAG, "图片压缩名字 pics.get(" + i + ")" + pics.get(i));
                        // The current time is appended so repeated names or retries produce new
                        // files, e.g. dirPath + "/a" + the time in milliseconds.
                        String compressedPath = dirPath + names.get(i) + System.currentTimeMillis();
                        MyLog.d(TAG, "图片压缩 compressedPath" + compressedPath);
                        // A path that already exists is used as it is, without compressing again.
                        if (!FileUtils.isFileExists(compressedPath)) {
                            if (!CompressComplex(pics.get(i), compressedPath, data,
                                    900, 900, 500)) {
                                MyLog.e(TAG, "CompressComplex fail");
                                compressedPics.clear();
                                bsuccess = false;
                                break;
                            }
                        }
                        compressedPics.add(compressedPath);
                        bsuccess = true;
                    }
                }
            }
            MyLog.d(TAG, "图片压缩情况" + bsuccess);
            // After three failed passes only the failure event is posted; no database record has
            // been written.
            if (!bsuccess) {
                MyLog.d(TAG, "图片压缩失败" + bsuccess);
                EventBus.getDefault().post(new UGCPublicEvents.PublicPictureUGC_CompressFail_Event());
            } else {
                // At this point mExternaldata holds the original picture paths, which is what a
                // later "temp-" repost passes back to pub.
                for (int i = 0; i < pics.size(); i++) {
                    String path = pics.get(i);
                    data.mExternaldata += path;
                    if (i != pics.size() - 1) {
                        data.mExternaldata += ",";
                    }
                }
                // The record is stored before the text request, so a post that never gets a reply
                // can still be found by repubAll.
                UGCUploadDBInfo.getInstance(LFBaseWidget.getApplicationContext()).addUserInfoToDB(data);
                MyLog.d(TAG, "pubic compress end");
                MyLog.d(TAG, "开始调用发布文本接口");

                try {
                    //压缩之后先把存储到数据库
                    UGCUploadDBInfo.getInstance(LFBaseWidget.getApplicationContext())
                            .updateUGCUploadData(data, tempIndex);
                    // sIndex travels inside the request so that getIndex can recover it from the
                    // response.
                    JSONObject param = new JSONObject();
                    param.put("picNum", pics.size());
                    param.put("aid", anchorId);
                    param.put("sIndex", data.mIndexS);
                    JSONObject param2 = new JSONObject();
                    param2.put("content", word);
                    // The reply arrives on mPubListener, which passes it on to doUGCWordResponse.
                    HttpUGCPubPicClient.getInstance().insertTask(mPubListener, RestAPI.getInstance().UGC_PUB_WORD_POST,
                            param.toString(), param2.toString(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Handles the text-step reply: SUCCESS supplies the group id and type that the picture
         * upload needs; any other outcome ends the publish here.
         */
        private void doUGCWordResponse(String sIndex, String json) {
            try {
                String resCode = "";
                JSONObject jsonResponseContent = (JSONObject)
                        new JSONObject(json).get("response");
                if (jsonResponseContent != null) {
                    resCode = jsonResponseContent.getString("code");
                    String message = jsonResponseContent.getString("message");
                    if (resCode.equals("SUCCESS")) {
                        MyLog.d(TAG, "发布文本 success");
                        EventBus.getDefault().post(new PublicPictureUGC_Send_Event(sIndex));
                        MyLog.d(TAG, "pubic word doUGCWordResponse. success");
                        // "id" becomes the group id sent as gid to both the upload and the finish
                        // call.
                        JSONObject jsonData = (JSONObject)jsonResponseContent.get("data");
                        int gid = jsonData.getInt("id");
                        int type = jsonData.getInt("type");
                        // The record written back now lists the compressed paths in mExternaldata
                        // instead of the original pictures.
                        UGCUploadDBInfo.UGCLocalData data = new UGCUploadDBInfo.UGCLocalData();
                        data.mIndexS = tempIndex;
                        data.mGroupId = gid;
                        data.mType = type;
                        data.mUserid = mMyID;
                        data.mUgcUserid = anchorId;
                        for (int i = 0; i < compressedPics.size(); i++) {
                            String path = compressedPics.get(i);
                            data.mExternaldata += path;
                            if (i != compressedPics.size() - 1) {
                                data.mExternaldata += ",";
                            }
                        }
                        UGCUploadDBInfo.getInstance(LFBaseWidget.getApplicationContext())
                                .updateUGCUploadData(data, tempIndex);
                        uploadUGCPic(data, compressedPics);
                    } else if (resCode.equals("INVALID_TOKEN")) {
                        MyLog.d(TAG, "发布文本失败 invalid_token");
                        WaitingProgressDialog.close();
                    } else {
                        MyLog.d(TAG, "发布文本失败 resCode=" + resCode);
                        MyLog.d(TAG, "发布文本失败 message" + message);
                        // Any other code posts the error event and drops the record, so repubAll
                        // will not retry this post.
                        EventBus.getDefault().post(new PublicPictureUGC_SendError_Event(sIndex));
                        UGCUploadDBInfo.getInstance(LFBaseWidget.getApplicationContext())
                                .removeUGCUploadByIndexS(sIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each runnable has its own listener, so its replies update that runnable's tempIndex and
         * compressedPics; replies for other URLs are ignored.
         */
        private UGCPubPicListener mPubListener = new UGCPubPicListener() {
            @Override
            public void onComplete(UGCPubPicResponse response) {
                //发布文本图片
                if (response.url.equals(RestAPI.getInstance().UGC_PUB_WORD_POST)) {
                    MyLog.d(TAG, "pubic word success");
                    String resJson = response.body;
                    String sIndex = getIndex(response.request);
                    doUGCWordResponse(sIndex, resJson);
                }
            }

            @Override
            public void onException(UGCPubPicResponse exceptionResponse) {
                //发布文本图片
                if (exceptionResponse.url.equals(RestAPI.getInstance().UGC_PUB_WORD_POST)) {
                    MyLog.d(TAG, "发布文本 onException statusCode" + exceptionResponse.statusCode);
                    MyLog.d(TAG, "发布文本 onException message" + exceptionResponse.message);
                    String sIndex = getIndex(exceptionResponse.request);
                    // The Send event is posted here too, and the record is left in the database
                    // for repubAll to retry.
                    EventBus.getDefault().post(new PublicPictureUGC_Send_Event(sIndex));
                }
            }
        };
    }

    /**
     * Returns "" when the request is not JSON or has no sIndex, so events then carry an empty
     * index.
     */
    private String getIndex(String request) {
        String resCode = "";
        try {
            resCode = new JSONObject(request).getString("sIndex");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resCode;

    }

    /**
     * Picture step only: compresses the stored paths and uploads them under the record's stored
     * group id, without posting the text again.
     */
    private class UGCPicRunnable implements Runnable {
        UGCLocalData data;
        private ArrayList<String> preCompressedPics = new ArrayList<String>();

        private UGCPicRunnable(UGCLocalData data, ArrayList<String> pics) {
            this.data = data;
            preCompressedPics = pics;
        }

        /**
         * Unlike the outer createNames, extensions are kept and there is no catch, so a path
         * without '/' throws out of run.
         */
        private ArrayList<String> createNames(ArrayList<String> paths) {
            ArrayList<String> names = new ArrayList<String>();
            for (String path : paths) {
                names.add(path.substring(path.lastIndexOf('/')));
            }
            return names;
        }

        @Override
        public void run() {
            ArrayList<String> names = createNames(preCompressedPics);
            ArrayList<String> compressedPics = new ArrayList<String>();
            synchronized (mCompressedLock) {
                String dirPath = LFFilePathUtils.getInstance().getUGCCompressResourcesDirPath();

                for (int i = 0; i < names.size(); i++) {
                    MyLog.e(TAG, "CompressComplex file name" + names.get(i));
                    String compressedPath = dirPath + names.get(i) + System.currentTimeMillis();
                    if (!FileUtils.isFileExists(compressedPath)) {
                        if (!CompressComplex(preCompressedPics.get(i), compressedPath, data,
                                900, 900, 500)) {
                            MyLog.e(TAG, "CompressComplex fail");
                            // A single failure ends the retry with no event and no further passes,
                            // unlike the three passes in UGCRunnable.
                            return;
                        }
                    }
                    compressedPics.add(compressedPath);
                }
            }

            uploadUGCPic(data, compressedPics);
            MyLog.d(TAG, "pubic compress begin");
        }
    }

    /**
     * Returns true for records younger than five minutes (1000 * 60 * 5 = 300000 ms); for example
     * a record stored six minutes ago returns false and repubAll marks it failed.
     */
    private boolean justFailWordPicUGC(UGCUploadDBInfo.UGCLocalData data) {
        boolean ret = true;
        long dbtm = data.mTime;
        long curtm = System.currentTimeMillis();
        if (curtm - dbtm > 1000 * 60 * 5) {
            if (data.mState != 1) {
                MobclickAgent.onEvent(mContext, "");
            }
            ret = false;
        }
        return ret;
    }
}
