/*
 * Asks the server to create an upload slot for a local audio or video file. The request carries
 * the file's name, MD5, size, transcode flag and media type. One request listener turns the server
 * reply into onCreateRequestSuccess with the returned AliYunUploadInfo, or into
 * onCreateRequestFail. Started request ids go into a static set that stop aborts and empties.
 */
package com.youku.laifeng.facetime.handler;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpClientSpec;
import com.youku.laifeng.facetime.log.FaceTimeLog;
import com.youku.laifeng.facetime.upload.bean.AliYunUploadInfo;
import com.youku.laifeng.facetime.utils.FileUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MediaUploadHandler
{
  private static final String CREATE_MD5_KEY = "videoFileMd5";
  private static final String CREATE_NAME_KEY = "videoFileName";
  private static final String CREATE_SIZE_KEY = "videoFileSize";
  private static final String CREATE_TRANSCODE_KEY = "videoTranscodeStatus";
  private static final String CREATE_TYPE_KEY = "applyType";
  /**
   * Static, so stop on any instance aborts the pending create requests of all instances.
   */
  private static Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<>());
  private OnCreateListener mCreateListener;
  /**
   * Acts only on replies whose URL exactly equals LF_ABILITY_UPLOAD_MEDIA, compared
   * case-sensitively; for any other URL it just drops the id.
   */
  private LFHttpClient.RequestListener<AliYunUploadInfo> mCreateRequestListener = new LFHttpClient.RequestListener<AliYunUploadInfo>()
  {
    public void onCompleted(LFHttpClient.OkHttpResponse<AliYunUploadInfo> response)
    {
      mRequestIds.remove(response.requestId);
      if (response.url.equals(RestAPI.getInstance().LF_ABILITY_UPLOAD_MEDIA)) {
        // The code must be exactly "SUCCESS", case-sensitive; anything else, including null,
        // reports failure.
        if ("SUCCESS".equals(response.responseCode))
        {
          FaceTimeLog.d("Send create upload event success");
          if (mCreateListener != null) {
            mCreateListener.onCreateRequestSuccess(response.response);
          }
        }
        else
        {
          FaceTimeLog.d("Send create upload event fail");
          if (mCreateListener != null) {
            mCreateListener.onCreateRequestFail();
          }
        }
      }
    }

    public void onException(LFHttpClient.OkHttpResponse<AliYunUploadInfo> error)
    {
      mRequestIds.remove(error.requestId);
      if (error.url.equals(RestAPI.getInstance().LF_ABILITY_UPLOAD_MEDIA))
      {
        FaceTimeLog.d("Send create upload event fail");
        if (mCreateListener != null) {
          mCreateListener.onCreateRequestFail();
        }
      }
    }

    public void onStart(long requestId)
    {
      super.onStart(requestId);
      mRequestIds.add(requestId);
    }
  };

  /**
   * The MD5 and size are read from the local file before posting, so filePath must point to the
   * finished recording.
   */
  public void sendCreateUploadRequest(String filePath, boolean isVideo, boolean transcode)
  {
    FaceTimeLog.d("Start send create upload event");
    File file = new File(filePath);
    LFHttpClient.ParamsBuilder requestParams = new LFHttpClient.ParamsBuilder();
    String md5 = FileUtil.getFileMD5(filePath);
    String size = String.valueOf(file.length());
    // The name is the text after the last '/'; "/sdcard/rec/a.mp4" gives "a.mp4", and a path with
    // no '/' gives index -1 + 1 = 0, which keeps the whole path.
    requestParams.add("videoFileName", filePath.substring(filePath.lastIndexOf("/") + 1));
    requestParams.add("videoFileMd5", md5);
    requestParams.add("videoFileSize", size);
    requestParams.add("videoTranscodeStatus", transcode);
    // A video is sent as 0 and anything else as 1.
    requestParams.add("applyType", isVideo ? 0 : 1);
    LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_ABILITY_UPLOAD_MEDIA, requestParams.build(), mCreateRequestListener);
  }

  public void setOnCreateListener(OnCreateListener listener)
  {
    mCreateListener = listener;
  }

  /**
   * Aborts every tracked id, then empties the set so no id is aborted twice.
   */
  public void stop()
  {
    FaceTimeLog.d("Clear all send events");
    if ((mRequestIds != null) && (mRequestIds.size() > 0))
    {
      Iterator<Long> iterator = mRequestIds.iterator();
      while (iterator.hasNext()) {
        LFHttpClientSpec.getInstance().abort(iterator.next());
      }
      mRequestIds.clear();
    }
  }

  public static abstract interface OnCreateListener
  {
    public abstract void onCreateRequestSuccess(AliYunUploadInfo uploadInfo);

    public abstract void onCreateRequestFail();
  }
}
