/*
 * Publishes a text post with up to nine pictures in the background and keeps a local database
 * record, so that unfinished posts can be retried later. pub starts a thread that runs
 * UGCRunnable. That runnable stores the record, compresses each picture while holding the shared
 * mCompressedLock, and then sends the text. The group id in the text response drives uploadUGCPic,
 * which uploads the compressed files and then calls a finish endpoint. Outcomes are posted as
 * UGCPublicEvent objects on the default EventBus. repubAll and repubFromDB reload stored records
 * and restart either the whole flow (index contains "temp-") or only the picture upload through
 * UGCPicRunnable.
 */
package com.youku.laifeng.fanswall.publicMessage.pubUGCLogic;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.fentazo.virgo.VirgoPreDecodeAct;
import com.lightbox.android.photoprocessing.PhotoProcessing;
import com.lightbox.android.photoprocessing.utils.MediaUtils;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.fanswall.photoUpload.util.Utils;
import com.youku.laifeng.fanswall.publicMessage.event.UGCPublicEvent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.db.UGCLocal.UGCUploadDBInfo;
import com.youku.laifeng.libcuteroom.http.HttpUGCPubPicClient;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.UGCPubPicListener;
import com.youku.laifeng.libcuteroom.http.UGCPubPicResponse;
import com.youku.laifeng.libcuteroom.model.data.BeanUserInfo;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanImageUpload;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanUpload;
import com.youku.laifeng.libcuteroom.model.listener.OnDataUploadStatusListener;
import com.youku.laifeng.libcuteroom.model.loader.DataUploader;
import com.youku.laifeng.libcuteroom.utils.FileUtils;
import com.youku.laifeng.libcuteroom.utils.RestAPI;
import com.youku.laifeng.sword.utils.ImageUtils;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Process-wide singleton; the Context passed on the first getInstance call is kept for decoding
 * content URIs, database access and analytics, and contexts passed on later calls are ignored.
 */
public class PubWordPicUGC {
    private static final String TAG = "PubWordPicUGC";
    private static PubWordPicUGC instance = null;
    private Context mContext = null;
    private String mMyID;
    /**
     * Every compression loop in UGCRunnable and UGCPicRunnable runs inside this lock, so only one
     * thread at a time decodes pictures and writes files into the compress directory.
     */
    private Object mCompressedLock = new Object();

    /**
     * Each thread started by pub or repubAll is appended here; nothing in this class removes
     * entries.
     */
    private ArrayList<Thread> allPicWordUGCTask = new ArrayList<Thread>();

    private PubWordPicUGC(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Creates the singleton lazily, checking for null again inside the class lock so that two
     * first callers do not both construct one.
     */
    public static PubWordPicUGC getInstance(Context context) {
        if (instance == null) {
            synchronized (PubWordPicUGC.class) {
                if (instance == null) {
                    instance = new PubWordPicUGC(context);
                }
            }
        }
        return instance;
    }

    /**
     * Runs one post from start to finish and keeps the state that the HTTP listener needs
     * afterwards: tempIndex, anchorId and the compressed file paths.
     */
    private class UGCRunnable implements Runnable {
        private String word;
        private ArrayList<String> pics;
        private ArrayList<String> orgpics;
        private ArrayList<String> names;
        private ArrayList<String> compressedPics = new ArrayList<String>();
        private String anchorId;
        /**
         * Key of the local record; it is sent to the server as sIndex and read back from the
         * request by getIndex.
         */
        private String tempIndex = "";

        private UGCRunnable(String word, String tempIndex, ArrayList<String> pics, ArrayList<String> orgpics, String anchorId) {
            this.word = word;
            this.pics = pics;
            this.orgpics = orgpics;
            this.anchorId = anchorId;
            this.names = createNames(pics);
            // An empty tempIndex marks a new post, which gets "temp-" plus a random UUID; a
            // non-empty value resumes an existing stored record under the same key. A null value
            // would throw here.
            if (tempIndex.equals("")) {
                this.tempIndex = "temp-" + UUID.randomUUID().toString();
            } else {
                this.tempIndex = tempIndex;
            }
            Log.d(TAG, "this.tempIndex:" + this.tempIndex);
        }

        @Override
        public void run() {
            Log.d(TAG, "pubic compress begin");
            Log.d(TAG, "");

            // The record starts in state 0; repubAll later sets state 1 on records it gives up on.
            UGCUploadDBInfo.UGCLocalData data = new UGCUploadDBInfo.UGCLocalData();
            data.mIndexS = tempIndex;
            data.mWord = word;
            data.mTime = System.currentTimeMillis();
            data.mState = 0;

            // If the user lookup throws, CompressFail is posted and the thread stops before
            // anything is written to the database.
            try {
                BeanUserInfo info = LibAppApplication.getLibInstance()
                        .getUserInfo();
                // With a null user info, mMyID keeps whatever an earlier run left in it.
                if (info != null) {
                    mMyID = info.getId();
                }
            } catch (Exception e) {
                e.printStackTrace();
                EventBus.getDefault().post(new UGCPublicEvent.PublicPictureUGC_CompressFail_Event());
                return;
            }

            data.mUserid = mMyID;
            data.mUgcUserid = anchorId;

            // Joins the original paths with commas. The separator test compares against the size
            // of pics, so both lists are expected to have the same length; for example, two
            // entries a and b give "a,b".
            for (int i = 0; i < orgpics.size(); i++) {
                String path = orgpics.get(i);
                data.mOrgdata += path;
                if (i != pics.size() - 1) {
                    data.mOrgdata += ",";
                }
            }

            boolean bsuccess = false;
            // up to three compression attempts
            for (int index = 0; index < 3; index++) {
                Log.d(TAG, "pubic word begin");
                if (bsuccess) {
                    break;
                }
                if (index > 1) {
                    System.gc();
                }
                synchronized (mCompressedLock) {
                    String dirPath = FileUtils.getInstance().getUGCCompressResourcesDirPath();

                    for (int i = 0; i < names.size(); ++i) {
                        // The name from createNames keeps its leading slash, so dirPath followed
                        // by "/IMG_1" and the current millisecond count forms a new file path on
                        // each pass.
                        String compressedPath = dirPath + names.get(i) + System.currentTimeMillis();
                        // If a file already exists at that path, compression is skipped and the
                        // existing file is reused.
                        if (!FileUtils.getInstance().isFileExists(compressedPath)) {
                            // One failed picture clears every path collected in this pass, so the
                            // next pass starts over from the first picture.
                            if (!CompressComplex(pics.get(i), compressedPath, data, 900,
                                    900, 500)) {
                                Log.e(TAG, "CompressComplex fail");
                                compressedPics.clear();
                                bsuccess = false;
                                break;
                            }
                        }
                        compressedPics.add(compressedPath);
                        // bsuccess becomes true only inside this loop. With zero pictures it stays
                        // false, all three passes do nothing, and CompressFail is posted without
                        // the text ever being sent.
                        bsuccess = true;
                    }
                }

            }

            if (!bsuccess) {
                EventBus.getDefault().post(new UGCPublicEvent.PublicPictureUGC_CompressFail_Event());
                return;
            }

            // The stored external data lists the source pictures, not the compressed files, so a
            // "temp-" retry compresses them again.
            for (int i = 0; i < pics.size(); i++) {
                String path = pics.get(i);
                data.mExternaldata += path;
                if (i != pics.size() - 1) {
                    data.mExternaldata += ",";
                }
            }

            // The record is first inserted and then updated under the same tempIndex before the
            // text request goes out.
            UGCUploadDBInfo.getInstance(LibAppApplication.getInstance()).addUserInfoToDB(data);


            Log.d(TAG, "pubic compress end");
            try {
                UGCUploadDBInfo.getInstance(LibAppApplication
                        .getInstance()).updateUGCUploadData(data, tempIndex);

                // sIndex is placed in the request JSON, so the listener can recover which record a
                // response belongs to through getIndex.
                JSONObject param = new JSONObject();
                param.put("picNum", pics.size());
                param.put("aid", anchorId);
                param.put("sIndex", data.mIndexS);

                JSONObject param1 = new JSONObject();
                param1.put("content", word);

                // The request is queued asynchronously; its result arrives in mPubListener, which
                // passes the text response on to doUGCWordResponse.
                HttpUGCPubPicClient.getInstance().insertTask(mPubListener, RestAPI.getInstance().UGC_PUB_WORD_POST,
                        param.toString(), param1.toString(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * On a "SUCCESS" code, posts Send_Event, writes the server's group id and type into the
         * record, and starts the picture upload. Any other code posts SendError and deletes the
         * record. A body without a "response" object throws and is only logged.
         */
        private void doUGCWordResponse(String sIndex, String response) {
            try {

                JSONObject json = new JSONObject(response);
                JSONObject jsonResponseContent = (JSONObject) json.get("response");

                if (jsonResponseContent != null) {
                    if (jsonResponseContent.getString("code").equals("SUCCESS")) {//文字上传成功。
                        EventBus.getDefault().post(new UGCPublicEvent.PublicPictureUGC_Send_Event(sIndex));
                        Log.d(TAG, "pubic word doUGCWordResponse. success");

                        JSONObject jsonData = (JSONObject) jsonResponseContent.get("data");
                        int gid = jsonData.getInt("id");
                        int type = jsonData.getInt("type");

                        UGCUploadDBInfo.UGCLocalData data = new UGCUploadDBInfo.UGCLocalData();
                        data.mIndexS = tempIndex;
                        data.mGroupId = gid;
                        data.mType = type;
                        data.mUserid = mMyID;
                        data.mUgcUserid = anchorId;

                        // From here on the record lists the compressed paths as comma-separated
                        // text, which UGCPicRunnable reads back as its sources when repubAll
                        // retries a record without the "temp-" prefix.
                        for (int i = 0; i < compressedPics.size(); i++) {
                            String path = compressedPics.get(i);
                            data.mExternaldata += path;
                            if (i != compressedPics.size() - 1) {
                                data.mExternaldata += ",";
                            }
                        }

                        UGCUploadDBInfo.getInstance(LibAppApplication
                                .getInstance()).updateUGCUploadData(data, tempIndex);
                        uploadUGCPic(data, compressedPics);

                    } else {
                        EventBus.getDefault().post(
                                new UGCPublicEvent.PublicPictureUGC_SendError_Event(sIndex));
                        UGCUploadDBInfo.getInstance(LibAppApplication
                                .getInstance()).removeUGCUploadByIndexS(sIndex);
                        Log.d(TAG, "pubic word doUGCWordResponse. fail");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Both callbacks act only on responses whose url equals UGC_PUB_WORD_POST; responses for
         * any other url are ignored.
         */
        private UGCPubPicListener mPubListener = new UGCPubPicListener() {

            @Override
            public void onComplete(UGCPubPicResponse response) {
                if (response.url.equals(RestAPI.getInstance().UGC_PUB_WORD_POST)) {
                    Log.d(TAG, "pubic word success");
                    String resJson = response.body;
                    String sIndex = getIndex(response.request);
                    doUGCWordResponse(sIndex, resJson);
                }
            }

            @Override
            public void onException(UGCPubPicResponse exceptionResponse) {
                if (exceptionResponse.url
                        .equals(RestAPI.getInstance().UGC_PUB_WORD_POST)) {
                    Log.d(TAG, "pubic word fail");
                    Log.d(TAG, "pubic over");
                    String sIndex = getIndex(exceptionResponse.request);
                    EventBus.getDefault().post(
                            new UGCPublicEvent.PublicPictureUGC_Send_Event(sIndex));
                }
            }
        };
    }


    /**
     * More than nine pictures are rejected with only a log line and no event. Each accepted call
     * runs on its own new thread.
     */
    public void pub(String word, String tempIndex, ArrayList<String> pics, ArrayList<String> orgpics, String anchorId) {
        if (pics.size() > 9) {
            Log.e(TAG, "too many pics. count:" + pics.size());
            return;
        }

        UGCRunnable UGCTask = new UGCRunnable(word, tempIndex, pics, orgpics, anchorId);
        Thread thread = new Thread(UGCTask);
        allPicWordUGCTask.add(thread);
        thread.start();
    }

    /**
     * An empty uid does nothing. Each record of the current user that is more than 30 minutes old
     * is marked state 1 and reported with SendError. Newer records are restarted.
     */
    public void repubAll(String curUid) {
        if (!curUid.equals("")) {
            ArrayList<UGCUploadDBInfo.UGCLocalData> ugcs = UGCUploadDBInfo.getInstance(LibAppApplication.getInstance()).getUGCLocaldata();

            for (UGCUploadDBInfo.UGCLocalData data : ugcs) {
                if (data.mUserid.equals(curUid)) {
                    if (!justFailWordPicUGC(data)) {
                        UGCUploadDBInfo.getInstance(LibAppApplication.getInstance()).updateUGCUploadState(1, data.mIndexS);
                        EventBus.getDefault().post(new UGCPublicEvent.PublicPictureUGC_SendError_Event(data.mIndexS));
                        continue;
                    }

                    // A "temp-" record restarts the whole flow under its existing key. Any other
                    // record already has a group id, so only its pictures are compressed and
                    // uploaded again.
                    if (data.mIndexS.contains("temp-")) {
                        pub(data.mWord, data.mIndexS, UGCUploadDBInfo.UGCWPformatToList(data.mExternaldata),
                                UGCUploadDBInfo.UGCWPformatToList(data.mOrgdata), data.mUgcUserid);
                    } else {
                        Thread task = new Thread(new UGCPicRunnable(data, UGCUploadDBInfo.UGCWPformatToList(data.mExternaldata)));
                        allPicWordUGCTask.add(task);
                        task.start();
                    }
                }
            }
        }
    }

    /**
     * Acts only on "temp-" records. The old record is deleted (posting Delete_Event if deletion
     * succeeds), and pub is called with an empty index, so the post gets a new UUID key. Both
     * picture lists are rebuilt from the stored original paths.
     */
    public void repubFromDB(String sIndex, String anchorId) {
        UGCUploadDBInfo.UGCLocalData data = UGCUploadDBInfo.getInstance(mContext).getUGCUploadByIndexS(sIndex);
        if (data.mIndexS.contains("temp-")) {
            removeWordPicUGC(data.mIndexS);
            pub(data.mWord, "", UGCUploadDBInfo.UGCWPformatToList(data.mOrgdata), UGCUploadDBInfo.UGCWPformatToList(data.mOrgdata), anchorId);
        }
    }

    public void removeWordPicUGC(String sIndex) {
        if (UGCUploadDBInfo.getInstance(mContext).removeUGCUploadByIndexS(sIndex)) {
            EventBus.getDefault().post(new UGCPublicEvent.PublicPictureUGC_Delete_Event(sIndex));
        }
    }

    /**
     * Builds a multipart upload to UGC_PUB_PICTURE_POST keyed by anchor id and group id. If any
     * compressed file is missing, it returns before queuing anything and posts no event.
     */
    private void uploadUGCPic(final UGCUploadDBInfo.UGCLocalData data, final ArrayList<String> compressedPics) {
        try {
            Log.d(TAG, "pubic uploadUGCPic begin");
            BeanImageUpload<String> request = new BeanImageUpload<>();
            request.setUrl(RestAPI.getInstance().UGC_PUB_PICTURE_POST);
            Map<String, String> args = new HashMap<String, String>();
            args.put("aid", data.mUgcUserid);
            args.put("gid", String.valueOf(data.mGroupId));
            args.put("i", null);
            request.setArgs(args);
            request.setToken(LFHttpClient.getInstance().getToken());
            request.setKey(LFHttpClient.getInstance().getSecretKey());
            request.setSourceName("sourceImg");
            Map<String, String> datamap = new HashMap<String, String>();
            for (int i = 0; i < compressedPics.size(); ++i) {
                if (!FileUtils.getInstance().isFileExists(compressedPics.get(i))) {
                    Log.e(TAG, "uploadUGCPic compressedPic is not exists");
                    return;
                }
                // Files are sent under keys "1" to "n" in list order; for three pictures the keys
                // are "1", "2" and "3".
                datamap.put(String.valueOf(i + 1),
                        compressedPics.get(i));
            }
            request.setUpData(datamap);

            request.setProgressListener(null);
            request.setStatusListener(new OnDataUploadStatusListener() {
                @Override
                public void onUploadStatus(int status, BeanUpload beanUpload) {
                    // Only the status 1 branch, logged as success, calls the finish endpoint. On a
                    // "SUCCESS" reply the record is removed, the compressed files are deleted and
                    // the analytics event is sent. Any other reply leaves both the record and the
                    // files in place.
                    if (status == 1) {
                        Log.d(TAG, "pubic uploadUGCPic success");
                        try {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("aid", data.mUgcUserid);
                            params.put("gid", String.valueOf(data.mGroupId));
                            LFHttpClient.getInstance().postAsync(null, RestAPI.getInstance().UGC_PUB_WORDPICTURE_FINISHED_POST, params,
                                    new LFHttpClient.RequestListener<String>() {

                                        @Override
                                        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                                            try {
                                                JSONObject resJson = new JSONObject(response.responseBody);
                                                JSONObject jsonResponseContent = (JSONObject) resJson.get("response");
                                                if (jsonResponseContent != null) {
                                                    if (jsonResponseContent.getString("code").equals("SUCCESS")) {
                                                        EventBus.getDefault().post(
                                                                new UGCPublicEvent.PublicPictureUGC_SendSuccess_Event(data.mIndexS, data.mGroupId, data.mType));
                                                        Log.d(TAG, "pubic pic doUGCWordResponseFinished. success");
                                                        UGCUploadDBInfo.getInstance(LibAppApplication
                                                                .getInstance()).removeUGCUploadByIndexS(data.mIndexS);

                                                        for (String path : compressedPics) {
                                                            com.youku.util.FileUtils.deleteFile(path);
                                                        }

                                                        MobclickAgent.onEvent(mContext
                                                                , "fanswall_pub_wordpic_success");
                                                    } else {
                                                        Log.d(TAG, "pubic pic doUGCWordResponseFinished. fail");
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onException(LFHttpClient.OkHttpResponse<String> error) {
                                            Log.d(TAG, "pubic word doUGCWordFinishedResponse. fail");
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    else if (status == 3) {
                        Log.d(TAG, "pubic uploadUGCPic failed");
                        if (beanUpload != null) {
                            if (beanUpload.getException() != null) {
                                beanUpload.getException().printStackTrace();
                            }
                        }
                    }
                }
            });
            DataUploader.getInstance().addTask(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retries only the picture upload for a record that already has a group id. It makes a single
     * compression pass with no retries, and a failure returns silently without posting an event.
     */
    private class UGCPicRunnable implements Runnable {
        private ArrayList<String> preCompressedPics = new ArrayList<String>();
        UGCUploadDBInfo.UGCLocalData data;

        private UGCPicRunnable(UGCUploadDBInfo.UGCLocalData data, ArrayList<String> pics) {
            this.data = data;
            this.preCompressedPics = pics;
        }

        @Override
        public void run() {
            // This resolves to the inner createNames, which keeps the file extension; for example,
            // "/x/a.jpg" gives "/a.jpg".
            ArrayList<String> names = createNames(preCompressedPics);
            ArrayList<String> compressedPics = new ArrayList<String>();

            synchronized (mCompressedLock) {
                String dirPath = FileUtils.getInstance().getUGCCompressResourcesDirPath();

                for (int i = 0; i < names.size(); ++i) {
                    String compressedPath = dirPath + names.get(i) + System.currentTimeMillis();
                    if (!FileUtils.getInstance().isFileExists(compressedPath)) {
                        if (!CompressComplex(preCompressedPics.get(i), compressedPath, data, 900,
                                900, 500)) {
                            Log.e(TAG, "CompressComplex fail");
                            return;
                        }
                    }
                    compressedPics.add(compressedPath);
                }
            }
            uploadUGCPic(data, compressedPics);
            Log.d(TAG, "pubic compress begin");
        }

        private ArrayList<String> createNames(ArrayList<String> paths) {
            ArrayList<String> names = new ArrayList<String>();
            for (String path : paths) {
                String name = path.substring(path.lastIndexOf('/'));
                names.add(name);
            }
            return names;
        }
    }


    /**
     * Takes the last path segment, including its slash, and removes the extension strings; for
     * example, "/sdcard/DCIM/x.jpg" gives "/x". A path with no slash makes substring(-1) throw,
     * which is caught, so the returned list can be shorter than the input.
     */
    private ArrayList<String> createNames(ArrayList<String> paths) {
        ArrayList<String> names = new ArrayList<String>();
        try {
            for (String path : paths) {
                String name = path.substring(path.lastIndexOf('/')).replace(
                        ".jpg", "").replace(".png", "").replace(".gif", "")
                        .replace(".jpeg", "");
                names.add(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Decodes the source with a 1024 limit, hands it to the native resize, applies the EXIF
     * rotation, and then either re-encodes it as JPEG or copies the original file. It returns
     * false for a null or empty path, a null bitmap, any caught exception, or OutOfMemoryError.
     */
    private boolean CompressComplex(String strFile, String strNewFile, UGCUploadDBInfo.UGCLocalData data, int desWidth, int desHeight, int maxKB) {
        boolean bRet = false;
        try {
            if (strFile == null || strFile.equals("")) {
                return bRet;
            }

            if (strNewFile == null || strNewFile.equals("")) {
                return bRet;
            }

            try {
                Bitmap bitmap = null;
                if (strFile.contains("content://")) {
                    Uri strUri = Uri.parse(strFile);
                    bitmap = Utils.decodeImage(mContext.getContentResolver(), strUri, 1024);
                } else {
                    Uri strUri = Uri.fromFile(new File(strFile));
                    bitmap = Utils.decodeImage(mContext.getContentResolver(), strUri, 1024);
                }

                PhotoProcessing.nativeDeleteBitmap();
                if (bitmap != null) {
                    PhotoProcessing.sendBitmapToNative(bitmap);
                    PhotoProcessing.nativeResizeBitmap(desWidth, desHeight);
                    int degree = MediaUtils.getExifOrientation(strFile);

                    if (degree != 0) {
                        bitmap = ImageUtils.adjustPhotoRotation(bitmap, degree);
                    }

                    // The rotation is recorded on the data object; in doUGCWordResponse, only a
                    // freshly built record is stored.
                    data.mDegree = degree;

                    //原图小于maxKB时直接复制原图
                    File file = new File(strFile);
                    // Integer KB, so a 900-byte file counts as 0. A content URI is not a real file
                    // path, so that case is tested by name rather than by size.
                    long imgLen = file.length() / 1024;

                    if (imgLen >= maxKB || strFile.contains("content://")) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        long len = baos.toByteArray().length / 1024;
                        int currentQuality = 100;
                        // Quality steps go 100 (encoded twice), 80, 60, 40 and then 20, after
                        // which the loop breaks even if the output is still larger than maxKB; the
                        // last encoding is what gets saved.
                        while (len > maxKB) {
                            baos.reset();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, currentQuality, baos);
                            len = baos.toByteArray().length / 1024;
                            if (currentQuality > 20) {
                                currentQuality -= 20;
                            } else {
                                break;
                            }
                        }
                        // The bytes are already in baos, so the bitmap can be recycled before
                        // saving.
                        bitmap.recycle();

                        VirgoPreDecodeAct.saveImage(baos,
                                strNewFile);
                        return true;
                    } else {
                        VirgoPreDecodeAct.copyFile(strFile,
                                strNewFile);
                        return true;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        }
        return bRet;
    }

    /**
     * Returns an empty string when the request is not JSON or has no "sIndex" field.
     */
    private String getIndex(String request) {
        String resCode = "";
        try {
            JSONObject json = new JSONObject(request);
            resCode = json.getString("sIndex");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resCode;
    }

    /**
     * Returns false once a record is more than 1,800,000 ms (30 minutes) old. Because repubAll
     * sets state 1 on such records, the fanswall_pub_fail analytics event is sent at most once per
     * record.
     */
    private boolean justFailWordPicUGC(UGCUploadDBInfo.UGCLocalData data) {
        boolean bRet = true;
        long dbtm = data.mTime;
        long curtm = System.currentTimeMillis();

        if (curtm - dbtm > 1000 * 60 * 30) {
            bRet = false;
            if (data.mState != 1) {
                MobclickAgent.onEvent(mContext
                        , "fanswall_pub_fail");
            }
        }

        return bRet;
    }
}
