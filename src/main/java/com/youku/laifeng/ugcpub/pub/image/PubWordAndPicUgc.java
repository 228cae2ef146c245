/*
 * Publishes text-and-picture posts in the background and retries unfinished ones. pub starts a
 * thread whose UGCRunnable stores the post in the local UGCUploadDBInfo store under a temp- index,
 * compresses each picture into the compress directory and sends the text. A SUCCESS reply carries
 * a group id; uploadUGCPic then sends the compressed files and makes a finishing call, and a
 * SUCCESS reply to that call removes the record and deletes the files. The repub methods replay
 * stored records and mark those older than five minutes as failed. Progress reaches the UI only
 * through EventBus events; mCompressedLock serializes compression, and mMyID is shared by all
 * threads.
 */
package com.youku.laifeng.ugcpub.pub.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.HttpUGCPubPicClient;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.UGCPubPicListener;
import com.youku.laifeng.baselib.support.http.UGCPubPicResponse;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baseutil.utils.FileUtils;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.ugcpub.event.PicPublicEvents;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.pub.image.bean.BeanImageUpload;
import com.youku.laifeng.ugcpub.pub.image.bean.BeanUpload;
import com.youku.laifeng.ugcpub.pub.image.db.UGCUploadDBInfo;
import com.youku.laifeng.ugcpub.pub.image.listener.OnDataUploadStatusListener;
import com.youku.laifeng.ugcpub.pub.image.upload.DataUploader;
import com.youku.laifeng.ugcpub.pub.video.upload.SVUploadHandler;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Process-wide singleton. Each publish or retry runs on its own new Thread, and results leave only
 * through EventBus posts and the upload database, never as return values.
 */
public class PubWordAndPicUgc {

  private static final String TAG = "PubWordAndPicUgc";

  /**
   * Handles one new publish from start to finish. Its compressedPics and tempIndex carry state
   * from run to the response callback, so each instance serves exactly one post.
   */
  private class UGCRunnable implements Runnable {
    private String word;
    private ArrayList<String> pics;
    private ArrayList<String> orgpics;
    private ArrayList<String> names;
    /**
     * Filled by run in the same order as pics, then read again by doUGCWordResponse to store the
     * paths in the record and to upload the files.
     */
    private ArrayList<String> compressedPics = new ArrayList<String>();
    private String anchorId;
    private String tempIndex = "";
    /**
     * Receives the word-post reply from HttpUGCPubPicClient. Both callbacks match on the URL, so
     * replies for other URLs are ignored, apart from the NO_IDEN_AUTH check, which applies to
     * every reply.
     */
    private UGCPubPicListener mPubListener = new UGCPubPicListener() {
      @Override
      public void onComplete(UGCPubPicResponse response) {
        if (response.code.equals("NO_IDEN_AUTH")) {
          EventBus.getDefault().post(new PicPublicEvents.ShowNoPhoneDialogEvent());
        }

        if (response.url.equals(RestAPI.getInstance().LF_UGC_PUB_WORD_POST_V2)) {
          MyLog.d(TAG, "pubic word success");
          String resJson = response.body;
          String sIndex = getIndex(response.request);
          doUGCWordResponse(sIndex, resJson);
        }

      }

      @Override
      public void onException(UGCPubPicResponse exceptionResponse) {
        // On a transport failure the record is not removed, so a later repub call can retry it;
        // the UI only gets a send-error event for the index.
        if (exceptionResponse.url.equals(RestAPI.getInstance().LF_UGC_PUB_WORD_POST_V2)) {
          MyLog.d(TAG, "发布文本 onException statusCode" + exceptionResponse.statusCode);
          MyLog.d(TAG, "发布文本 onException message" + exceptionResponse.message);
          String sIndex = getIndex(exceptionResponse.request);
          EventBus.getDefault().post(new UGCPublicEvents.PublicPictureUGC_SendError_Event(sIndex));
        }
      }
    };

    /**
     * Parses a reply shaped as response{code, message, data}. SUCCESS continues with the picture
     * upload; INVALID_TOKEN reports an error but keeps the local record; any other code reports an
     * error and deletes the record. Any JSON problem, such as a missing message key, is printed
     * and swallowed, and then no event is posted.
     */
    private void doUGCWordResponse(String sIndex, String json) {
      try {
        MyLog.d(TAG, "json:" + json);
        JSONObject jsonResponse = new JSONObject(json);
        JSONObject jsonResponseContent = (JSONObject) jsonResponse.get("response");
        if (jsonResponseContent != null) {
          String resCode = jsonResponseContent.getString("code");
          String message = jsonResponseContent.getString("message");

          if (resCode.equals("SUCCESS")) {
            MyLog.d(TAG, "发布文本 success");
            EventBus.getDefault().post(new UGCPublicEvents.PublicPictureUGC_Send_Event(sIndex));
            MyLog.d(TAG, "pubic word doUGCWordResponse. success");
            JSONObject jsonData = (JSONObject) jsonResponseContent.get("data");
            int gid = jsonData.getInt("id");
            int type = jsonData.getInt("type");

            // Builds a fresh record rather than reusing the one from run. It holds the server
            // group id and type under the same index, and its mExternaldata gets the compressed
            // paths, whereas run stored the source paths there.
            UGCUploadDBInfo.UGCLocalData data = new UGCUploadDBInfo.UGCLocalData();
            data.mIndexS = tempIndex;
            data.mGroupId = gid;
            data.mType = type;
            // mMyID is the outer field, so it holds whatever id the most recent run read.
            data.mUserid = mMyID;
            data.mUgcUserid = anchorId;

            // The paths are joined with commas: [/c/a1, /c/b2] appends /c/a1,/c/b2 to the field's
            // current value.
            for (int i = 0; i < compressedPics.size(); i++) {
              String path = compressedPics.get(i);
              data.mExternaldata = data.mExternaldata + path;
              if (i != (compressedPics.size() - 1)) {
                data.mExternaldata = data.mExternaldata + ",";
              }
            }

            // The record is updated before the upload starts. It is removed only when the
            // finishing call in uploadUGCPic returns SUCCESS.
            UGCUploadDBInfo.getInstance(mContext).updateUGCUploadData(data, tempIndex);
            uploadUGCPic(data, compressedPics);

          } else if (resCode.equals("INVALID_TOKEN")) {
            MyLog.d(TAG, "发布文本失败 invalid_token");
            WaitingProgressDialog.close();
            EventBus.getDefault().post(new UGCPublicEvents.PublicPictureUGC_SendError_Event(sIndex));
          } else {
            WaitingProgressDialog.close();
            MyLog.d(TAG, "发布文本失败 resCode=" + resCode);
            MyLog.d(TAG, "发布文本失败 message" + message);

            EventBus.getDefault().post(new UGCPublicEvents.PublicPictureUGC_SendError_Event(sIndex));
            UGCUploadDBInfo.getInstance(mContext).removeUGCUploadByIndexS(sIndex);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * An empty tempid starts a new post under temp- plus a random UUID. A non-empty one keeps the
     * index of a stored record. pics and orgpics are held by reference, not copied.
     */
    private UGCRunnable(String word, String tempid, ArrayList<String> pics,
                        ArrayList<String> orgpics, String anchorId) {
      this.word = word;
      this.pics = pics;
      this.orgpics = orgpics;
      this.anchorId = anchorId;

      // names is derived from pics, so the two lists share indexes in run.
      this.names = createNames(pics);
      if (tempid.equals("")) {
        tempIndex = "temp-" + UUID.randomUUID().toString();
      } else {
        tempIndex = tempid;
      }
      MyLog.d(TAG, "this.tempIndex:" + tempIndex);
    }

    @Override
    public void run() {

      UGCUploadDBInfo.UGCLocalData data = new UGCUploadDBInfo.UGCLocalData();
      data.mIndexS = tempIndex;
      data.mWord = word;

      data.mTime = System.currentTimeMillis();
      data.mState = 0;
      // Writes the user id into the shared mMyID. If getUserInfo returns null, the value from an
      // earlier run is kept.
      try {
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

      for (int i = 0; i < orgpics.size(); i++) {
        String path = orgpics.get(i);
        data.mOrgdata = data.mOrgdata + path;
        if (i != (orgpics.size() - 1)) {
          data.mOrgdata = data.mOrgdata + ",";
        }
      }

      // up to three compression attempts, collecting garbage before the last one
      int index = 0;
      // a post of words alone has nothing to compress
      boolean bsuccess = pics.isEmpty();
      // The loop also stops once bsuccess is true. The inner loop sets that as images are added
      // and clears it, with the collected paths, if a later image fails.
      while (index < 3) {
        MyLog.d(TAG, "图片压缩 begin" + index);
        if (bsuccess) {
          break;
        }

        if (index > 1) {
          System.gc();
        }

        // Every compression path takes this lock, so only one thread compresses at a time across
        // all posts and retries.
        synchronized (mCompressedLock) {
          String dirPath = LFFilePathUtils.getInstance().getUGCCompressResourcesDirPath();
          for (int i = 0; i < names.size(); i++) {
            MyLog.d(TAG, "图片压缩名字 pics.get(" + i + ")" + pics.get(i));
            // The name comes first, then the current millis. For /x/photo.jpg this gives dirPath +
            // /photo + millis, so each pass writes a new file name.
            String compressedPath = dirPath + names.get(i) + System.currentTimeMillis();
            MyLog.d(TAG, "图片压缩 compressedPath" + compressedPath);
            // The && short-circuits, so CompressComplex runs only when nothing exists at the path;
            // an existing file is listed as is. A failure clears the list and ends the pass, but
            // files already written in that pass stay on disk.
            if (!FileUtils.isFileExists(compressedPath)
                && !CompressComplex(pics.get(i), compressedPath, data, 900, 900, 500)) {
              MyLog.e(TAG, "CompressComplex fail");
              compressedPics.clear();
              bsuccess = false;
              break;
            }

            compressedPics.add(compressedPath);
            bsuccess = true;
          }

          index = index + 1;
        }
      }

      MyLog.d(TAG, "图片压缩情况" + bsuccess);
      // bsuccess is false here only after all three passes have failed, and no record has been
      // stored yet.
      if (!bsuccess) {
        MyLog.d(TAG, "图片压缩失败" + bsuccess);
        EventBus.getDefault().post(new UGCPublicEvents.PublicPictureUGC_CompressFail_Event());
        return;
      }

      // These are the source paths, joined with commas; doUGCWordResponse later stores the
      // compressed paths in their place.
      for (int i = 0; i < pics.size(); i++) {
        String path = pics.get(i);
        data.mExternaldata = data.mExternaldata + path;
        if (i != (pics.size() - 1)) {
          data.mExternaldata = data.mExternaldata + ",";
        }
      }

      // Adds the record; the update below writes it again under the same index before the request
      // goes out.
      UGCUploadDBInfo.getInstance(mContext).addUserInfoToDB(data);

      MyLog.d(TAG, "pubic compress end");

      MyLog.d(TAG, "开始调用发布文本接口");
      try {
        UGCUploadDBInfo.getInstance(mContext).updateUGCUploadData(data, tempIndex);

        // These are the query parameters. getIndex later reads sIndex back from the request text
        // to match the reply to this post.
        JSONObject param = new JSONObject();
        param.put("picNum", pics.size());
        param.put("aid", anchorId);
        param.put("sIndex", data.mIndexS);

        JSONObject postBody = new JSONObject();
        postBody.put("content", word);
        // run ends once this request is queued; everything after it continues in mPubListener.
        HttpUGCPubPicClient.getInstance()
            .insertTask(mPubListener, RestAPI.getInstance().LF_UGC_PUB_WORD_POST_V2,
                param.toString(), postBody.toString(), null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Retries a record whose index lacks temp-. It compresses the stored paths in a single pass with
   * no retries, then goes straight to uploadUGCPic without resending the text. A compression
   * failure returns without posting any event.
   */
  private class UGCPicRunnable implements Runnable {
    UGCUploadDBInfo.UGCLocalData data;
    private ArrayList<String> preCompressedPics = new ArrayList<String>();

    private UGCPicRunnable(UGCUploadDBInfo.UGCLocalData data, ArrayList<String> pics) {
      this.data = data;
      this.preCompressedPics = pics;
    }

    /**
     * Unlike the outer createNames, this keeps the extension (/x/a.jpg gives /a.jpg) and has no
     * catch. A path without a slash makes substring(-1) throw out of run.
     */
    private ArrayList<String> createNames(ArrayList<String> paths) {
      ArrayList<String> names = new ArrayList<String>();
      for (String path : paths) {
        String name = path.substring(path.lastIndexOf('/'));
        names.add(name);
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
            if (!CompressComplex(preCompressedPics.get(i), compressedPath, data, 900, 900, 500)) {
              MyLog.e(TAG, "CompressComplex fail");
              return;
            }
          }
          compressedPics.add(compressedPath);
        }
      }

      // Called outside the lock, once every file has been written.
      uploadUGCPic(data, compressedPics);
      MyLog.d(TAG, "pubic compress begin");

    }
  }

  private Context mContext;
  /**
   * Both runnables share this lock, so compressions never overlap.
   */
  private Object mCompressedLock = new Object();
  private static PubWordAndPicUgc instance = null;

  /**
   * Double-checked creation. The application context is stored, so the singleton does not keep the
   * caller's context.
   */
  public static PubWordAndPicUgc getInstance(Context context) {
    if (instance == null) {
      synchronized (PubWordAndPicUgc.class) {
        if (instance == null) {
          instance = new PubWordAndPicUgc(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  private PubWordAndPicUgc(Context context) {
    mContext = context;
  }


  /**
   * Returns at once and does all the work on a new thread. More than nine pics throws on the
   * caller's thread before any thread starts. The thread reads the lists later, so callers must
   * not change them after this call.
   */
  public void pub(String word, String tempid, ArrayList<String> pics, ArrayList<String> orgpics,
                  String anchorId) {
    if (pics.size() > 9) {
      MyLog.e(TAG, "too many pics. count:" + pics.size());
      throw new IllegalArgumentException("too many pics. count:" + pics.size());
    }

    Thread thread = new Thread(new UGCRunnable(word, tempid, pics, orgpics, anchorId));
    thread.start();
  }

  /**
   * Written by each UGCRunnable.run and read by doUGCWordResponse; one value is shared by every
   * publish thread.
   */
  private String mMyID;


  /**
   * Retries every stored record whose mUserid equals curUid, starting one thread per record.
   * Records past five minutes are marked with state 1 and reported as errors. temp- records replay
   * the whole publish through pub under their own index; the rest go through UGCPicRunnable.
   */
  public void repubAll(String curUid) {

    if (curUid.equals("")) {
      return;
    }

    ArrayList<UGCUploadDBInfo.UGCLocalData> ugcs =
        UGCUploadDBInfo.getInstance(mContext).getUGCLocaldata();
    for (UGCUploadDBInfo.UGCLocalData data : ugcs) {
      if (data.mUserid.equals(curUid)) {
        if (!justFailWordPicUGC(data)) {
          UGCUploadDBInfo.getInstance(mContext).updateUGCUploadState(1, data.mIndexS);
          EventBus.getDefault()
              .post(new UGCPublicEvents.PublicPictureUGC_SendError_Event(data.mIndexS));
          continue;
        }
        if (data.mIndexS.contains("temp-")) {
          pub(data.mWord, data.mIndexS, UGCUploadDBInfo.UGCWPformatToList(data.mExternaldata),
              UGCUploadDBInfo.UGCWPformatToList(data.mOrgdata), data.mUgcUserid);
        } else {
          Thread thread = new Thread(
              new UGCPicRunnable(data, UGCUploadDBInfo.UGCWPformatToList(data.mExternaldata)));
          thread.start();
        }
      }
    }
  }

  /**
   * Rebuilds a LocalMedia from the stored video info and queues it with SVUploadHandler. An empty
   * or unparsable coverTime becomes 0. vid, videoWidth, videoHeight and fileSize are parsed
   * without a catch, so a bad value throws NumberFormatException to the caller.
   */
  public void pubVideo(UGCUploadDBInfo.UGCLocalData data) {
    long coverTimeTemp = 0;
    if (!TextUtils.isEmpty(data.mDBVideoInfo.coverTime)) {
      try {
        coverTimeTemp = Long.parseLong(data.mDBVideoInfo.coverTime);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    LocalMedia localMedia =
        new LocalMedia(Long.parseLong(data.mDBVideoInfo.vid), data.mDBVideoInfo.thumbnail,
            coverTimeTemp, Integer.parseInt(data.mDBVideoInfo.videoWidth),
            Integer.parseInt(data.mDBVideoInfo.videoHeight),
            Long.parseLong(data.mDBVideoInfo.fileSize), data.mDBVideoInfo.path,
            data.mDBVideoInfo.content, data.mDBVideoInfo.topicId, data.mDBVideoInfo.topicName,
            data.mDBVideoInfo.musicId, data.mDBVideoInfo.failed_time, data.mDBVideoInfo.duration, 2,
            data.mDBVideoInfo.effectStr,data.mDBVideoInfo.isDeleteSource,data.mDBVideoInfo.isUploadServer);
    SVUploadHandler.getInstance().addTask(localMedia);
    MyLog.d("UGCUploadStateView",
        "upLoadPassive video mindex = " + data.mIndexS + ", mDBVideoInfo= " + data.mDBVideoInfo);
  }

  public void cancelUpload(UGCUploadDBInfo.UGCLocalData data) {
    // A non-numeric vid throws NumberFormatException here.
    SVUploadHandler.getInstance().cancel(Long.parseLong(data.mDBVideoInfo.vid));
  }

  /**
   * Uses the same rules as repubAll on the given list, but skips video records and does not check
   * the user.
   */
  public void rePubAllFailed(ArrayList<UGCUploadDBInfo.UGCLocalData> allfails) {
    MyLog.d(TAG, "touch pic rePubAllFailed list size = " + allfails.size());

    for (UGCUploadDBInfo.UGCLocalData data : allfails) {

      if(data.mIsVideo){
        continue;
      }

      if (!justFailWordPicUGC(data)) {
        MyLog.d(TAG, "touch pic ！justFailWordPicUGC");
        UGCUploadDBInfo.getInstance(mContext).updateUGCUploadState(1, data.mIndexS);
        EventBus.getDefault()
            .post(new UGCPublicEvents.PublicPictureUGC_SendError_Event(data.mIndexS));
        continue;
      }
      if (data.mIndexS.contains("temp-")) {
        pub(data.mWord, data.mIndexS, UGCUploadDBInfo.UGCWPformatToList(data.mExternaldata),
            UGCUploadDBInfo.UGCWPformatToList(data.mOrgdata), data.mUgcUserid);
        continue;
      } else {
        Thread thread = new Thread(
            new UGCPicRunnable(data, UGCUploadDBInfo.UGCWPformatToList(data.mExternaldata)));
        thread.start();
      }
    }
  }

  /**
   * Replays one record through pub under its own index, with no age check and whatever its prefix,
   * so the text is always sent again.
   */
  public void rePubFailedItem(UGCUploadDBInfo.UGCLocalData data) {
    pub(data.mWord, data.mIndexS, UGCUploadDBInfo.UGCWPformatToList(data.mExternaldata),
        UGCUploadDBInfo.UGCWPformatToList(data.mOrgdata), data.mUgcUserid);
  }

  /**
   * Replays only temp- records. The stored record is deleted first, then pub starts a new post
   * under a fresh index with the given anchorId. Any other record is left unchanged.
   */
  public void repubFromDB(String dbSIndex, String anchorId) {
    UGCUploadDBInfo.UGCLocalData data =
        UGCUploadDBInfo.getInstance(mContext).getUGCUploadByIndexS(dbSIndex);
    if (data.mIndexS.contains("temp-")) {
      removeWordPicUGC(data.mIndexS);
      pub(data.mWord, "", UGCUploadDBInfo.UGCWPformatToList(data.mExternaldata),
          UGCUploadDBInfo.UGCWPformatToList(data.mOrgdata), anchorId);
    }
  }

  public void removeWordPicUGC(String dbSIndex) {
    // The delete event is posted only when the database reports a removal, so an unknown index
    // posts nothing.
    if (UGCUploadDBInfo.getInstance(mContext).removeUGCUploadByIndexS(dbSIndex)) {
      EventBus.getDefault().post(new UGCPublicEvents.PublicPictureUGC_Delete_Event(dbSIndex));
    }
  }

  /**
   * Hands the compressed files for data's group id to DataUploader. Upload status 1 triggers the
   * finishing call, and status 3 posts a send error. A non-SUCCESS finishing reply or a failed
   * finishing call only logs, which leaves the record and files for a retry. Exceptions thrown
   * while building the task are swallowed, with no event.
   */
  private void uploadUGCPic(final UGCUploadDBInfo.UGCLocalData data,
                            final ArrayList<String> compressedPics) {

    try {
      MyLog.d(TAG, "上传图片 begin");

      BeanImageUpload<String> beanUpload = new BeanImageUpload<String>();
      beanUpload.setUrl(RestAPI.getInstance().UGC_PUB_PICTURE_POST);

      Map<String, String> args2 = new HashMap<String, String>();
      args2.put("aid", data.mUgcUserid);
      args2.put("gid", String.valueOf(data.mGroupId));
      args2.put("i", null);
      beanUpload.setArgs(args2);
      beanUpload.setToken(LFHttpClient.getInstance().getToken());
      beanUpload.setKey(LFHttpClient.getInstance().getSecretKey());
      beanUpload.setSourceName("sourceImg");

      Map<String, String> datamap = new HashMap<String, String>();
      // Files are keyed 1..n in list order: [/c/a, /c/b] gives {1=/c/a, 2=/c/b}. If any file is
      // missing, nothing is uploaded and no event is posted.
      for (int i = 0; i < compressedPics.size(); i++) {
        if (!FileUtils.isFileExists(compressedPics.get(i))) {
          MyLog.e(TAG, "uploadUGCPic compressedPic is not exists");
          return;
        }
        datamap.put(String.valueOf(i + 1), compressedPics.get(i));
      }
      beanUpload.setUpData(datamap);

      beanUpload.setProgressListener(null);
      beanUpload.setStatusListener(new OnDataUploadStatusListener() {
        @Override
        public void onUploadStatus(int statue, BeanUpload upload) {
          // 1: upload succeeded, 3: upload failed
          if (statue == 1) {
            MyLog.d(TAG, "上传图片 success");

            try {
              MyLog.d(TAG, "图文上传状态检查 begin");
              Map<String, String> args2 = new HashMap<String, String>();
              args2.put("aid", data.mUgcUserid);
              args2.put("gid", String.valueOf(data.mGroupId));
              LFHttpClient.getInstance()
                  .postAsync(null, RestAPI.getInstance().UGC_PUB_WORDPICTURE_FINISHED_POST, args2,
                      new LFHttpClient.RequestListener<String>() {
                        @Override
                        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                          try {
                            JSONObject jsonObj = new JSONObject(response.responseBody);
                            JSONObject jsonResponseContent = (JSONObject) jsonObj.get("response");
                            if (jsonResponseContent != null) {
                              String resCode = jsonResponseContent.getString("code");
                              if (resCode.equals("SUCCESS")) {

                                MyLog.d(TAG, "图文上传状态检查 success");
                                EventBus.getDefault().post(
                                    new UGCPublicEvents.PublicPictureUGC_SendSuccess_Event(
                                        data.mIndexS, data.mGroupId, data.mType)
                                );

                                // The record is removed before the compressed copies are deleted.
                                UGCUploadDBInfo.getInstance(mContext)
                                    .removeUGCUploadByIndexS(data.mIndexS);

                                for (String path : compressedPics) {
                                  FileUtils.deleteFile(path);
                                }
                              } else {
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
          } else if (statue == 3) {
            MyLog.d(TAG, "上传图片 failed");

            if (upload != null && upload.getException() != null) {
              upload.getException().printStackTrace();
            }
            EventBus.getDefault()
                .post(new UGCPublicEvents.PublicPictureUGC_SendError_Event(data.mIndexS));
          }
        }
      });
      DataUploader.getInstance().addTask(beanUpload);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Takes the part of each path from the last slash on and removes .jpg, .png, .gif and .jpeg
   * wherever they occur: /x/photo.jpeg gives /photo. A path without a slash makes substring throw,
   * and the catch ends the loop, so the result can be shorter than paths.
   */
  private ArrayList<String> createNames(ArrayList<String> paths) {
    ArrayList<String> names = new ArrayList<String>();
    try {
      for (String path : paths) {
        String name =
            path.substring(path.lastIndexOf('/')).replace(".jpg", "").replace(".png", "").replace(".gif", "")
                .replace(".jpeg", "");
        names.add(name);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return names;
  }

  private boolean CompressComplex(String srcPath, final String desPath, UGCUploadDBInfo.UGCLocalData data,
                                  int maxWidth, int maxHeight, int maxKB) {
    boolean bres = false;
    try {
      if (srcPath == null || srcPath.equals("")) {
        bres = false;
        return bres;
      }

      if (desPath == null || desPath.equals("")) {
        bres = false;
        return bres;
      }

      Bitmap image;
      if (srcPath.contains("content://")) {
        image = ImageUtils.decodeImage(mContext.getContentResolver(), Uri.parse(srcPath), 1024);
      } else {
        image = ImageUtils.decodeImage(mContext.getContentResolver(), Uri.fromFile(new File(srcPath)), 1024);
      }

      int degree = LFFilePathUtils.getExifOrientation(srcPath);
      if (degree != 0) {
        image = ImageUtils.adjustPhotoRotation(image, degree);
      }
      data.mDegree = degree;
      int options = 80;
      ByteArrayOutputStream baos;

      File file = new File(srcPath);
      long filesize = file.length() / 1024;
      if (filesize >= maxKB || srcPath.contains("content://")) {
        baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);

        byte[] bytearray = baos.toByteArray();
        filesize = bytearray.length / 1024;
        MyLog.v(TAG, "compress：" + "filesize ：" + filesize);
        MyLog.v(TAG, "compress：" + "maxKB ：" + maxKB);
        // Quality drops by 5 from 80 while the output exceeds maxKB, and the loop stops at 5 even
        // if the output is still too large, which allows at most 15 more encodes. With maxKB 500,
        // an output of exactly 500 KB already passes.
        while (filesize > maxKB) {
          baos.reset();//清空baos
          options = options - 5;
          if (options <= 5) {
            options = 5;
          }
          image.compress(Bitmap.CompressFormat.JPEG, options, baos);

          bytearray = baos.toByteArray();
          filesize = bytearray.length / 1024;

          MyLog.v(TAG, "compress：" + "filesize again ：" + filesize);
          MyLog.v(TAG, "compress：" + "options ：" + options);

          if (options == 5) {
            break;
          }
        }
        image.recycle();
        ImageUtils.saveImage(baos, desPath);
        bres = true;
      } else {
        // The rotated bitmap is not used here, so the copied pixels keep the source orientation.
        ImageUtils.copyFile(srcPath, desPath);
        bres = true;
      }
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      MyLog.d(TAG, "内存溢出 OutOfMemoryError");
    } catch (IOException e) {
      e.printStackTrace();
      MyLog.d(TAG, "IOException" + e.getMessage());
    }

    return bres;
  }


  /**
   * Parses the request text as JSON and returns its sIndex field. A parse error or missing key
   * yields an empty string.
   */
  private String getIndex(String request) {
    String resCode = "";
    try {
      JSONObject job = new JSONObject(request);
      resCode = job.getString("sIndex");
    } catch (Exception e) {
      e.printStackTrace();
    }

    return resCode;
  }


  // entries older than five minutes count as failed
  private boolean justFailWordPicUGC(UGCUploadDBInfo.UGCLocalData data) {
    boolean brevd = true;
    long dbtm = data.mTime;
    long curtm = System.currentTimeMillis();
    // The test is strictly greater, so an entry exactly 300000 ms old still counts as recent. For
    // example, mTime 1000000 with now at 1400000 gives 400000, so the result is false and the
    // record is marked as failed.
    if (curtm - dbtm > 300000) {
      brevd = false;
    }

    return brevd;
  }
}
