/*
 * Submits a skill application in three chained steps. First the introduction text is posted for
 * checking. On a SUCCESS reply, the first frame of the uploaded video is extracted into a cover
 * file. If that works, a multipart request sends the cover with the video and audio upload
 * details, price and text. Each step starts only from the previous step's success callback, and
 * any failure ends the chain with the matching OnApplyListener callback. release sets an interrupt
 * flag and aborts the tracked requests.
 */
package com.youku.laifeng.facetime.handler;

import com.garbeto.sopcastsdk.media.frame.FrameLoader;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpClientSpec;
import com.youku.laifeng.baselib.support.http.LFHttpParams;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.facetime.log.FaceTimeLog;
import com.youku.laifeng.facetime.upload.bean.AliYunUploadInfo;
import com.youku.laifeng.facetime.utils.FileUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SkillApplyHandler
{
  private static final String AUDIO_FILE_KEY = "audioFilename";
  private static final String AUDIO_LENGTH_KEY = "audioLength";
  private static final String COVER_IMAGE_KEY = "coverImage";
  private static final String DESC_CHECK_KEY = "abilityDesc";
  private static final String DESC_KEY = "abilityDesc";
  private static final String PRICE_KEY = "abilityPrice";
  private static final String TRANS_STATE_KEY = "tranStatus";
  private static final String UPLOAD_SERVER_KEY = "uploadServer";
  private static final String UPLOAD_TOKEN_KEY = "uploadToken";
  private static final String VIDEO_FILE_KEY = "videoFilename";
  private AliYunUploadInfo mAudioInfo;
  private int mAudioLength;
  private String mCoverPath;
  /**
   * Handles the text-check reply; only the exact code "SUCCESS" moves the chain on to extracting
   * the cover frame.
   */
  private LFHttpClient.RequestListener<String> mCheckRequestListener = new LFHttpClient.RequestListener<String>()
  {
    public void onCompleted(LFHttpClient.OkHttpResponse<String> response)
    {
      mRequestIds.remove(response.requestId);
      if ("SUCCESS".equals(response.responseCode))
      {
        FaceTimeLog.d("Check introduce success");
        SkillApplyHandler.this.getFirstFrame();
      }
      else
      {
        FaceTimeLog.d("Check introduce fail");
        if (mListener != null) {
          mListener.onCheckFail();
        }
      }
    }

    public void onException(LFHttpClient.OkHttpResponse<String> error)
    {
      mRequestIds.remove(error.requestId);
      FaceTimeLog.d("Check introduce fail");
      if (mListener != null) {
        mListener.onCheckFail();
      }
    }

    public void onStart(long requestId)
    {
      super.onStart(requestId);
      mRequestIds.add(requestId);
    }
  };
  /**
   * Set by release; checked only after the cover frame has been extracted, so an interrupted apply
   * stops before the final upload.
   */
  private boolean mInterrupted;
  private OnApplyListener mListener;
  private LFHttpClient.RequestListener<String> mApplyRequestListener = new LFHttpClient.RequestListener<String>()
  {
    public void onCompleted(LFHttpClient.OkHttpResponse<String> response)
    {
      mRequestIds.remove(response.requestId);
      if ("SUCCESS".equals(response.responseCode))
      {
        FaceTimeLog.d("Apply skills success");
        if (mListener != null) {
          mListener.onApplySuccess();
        }
      }
      else
      {
        FaceTimeLog.d("Apply skills fail");
        if (mListener != null) {
          mListener.onApplyFail();
        }
      }
    }

    public void onException(LFHttpClient.OkHttpResponse<String> error)
    {
      mRequestIds.remove(error.requestId);
      FaceTimeLog.d("Apply skills fail");
      if (mListener != null) {
        mListener.onApplyFail();
      }
    }

    public void onStart(long requestId)
    {
      super.onStart(requestId);
      mRequestIds.add(requestId);
    }
  };
  private int mPrice;
  /**
   * One set per instance, unlike the static sets in the other handlers, so release aborts only
   * this application's requests. The listeners above are invoked only after construction, when
   * this field is already set.
   */
  private Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<>());
  private AliYunUploadInfo mVideoInfo;
  private String mIntroduce;

  public SkillApplyHandler(AliYunUploadInfo audioInfo, AliYunUploadInfo videoInfo, int audioLength, int price, String introduce)
  {
    mAudioInfo = audioInfo;
    mVideoInfo = videoInfo;
    mAudioLength = audioLength;
    mPrice = price;
    mIntroduce = introduce;
  }

  public void setListener(OnApplyListener listener)
  {
    mListener = listener;
  }

  /**
   * Starts the chain; the outcome arrives only through the OnApplyListener callbacks.
   */
  public void apply()
  {
    checkDescRequest();
  }

  private void checkDescRequest()
  {
    LFHttpClient.ParamsBuilder requestParams = new LFHttpClient.ParamsBuilder();
    requestParams.add("abilityDesc", mIntroduce);
    LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_ABILITY_TEXT_CHECK, requestParams.build(), mCheckRequestListener);
  }

  private void getFirstFrame()
  {
    // Any earlier cover file is deleted first, so the frame written at mCoverPath comes from this
    // video.
    File coverFile = FileUtil.createSkillCoverFile(LFBaseWidget.getApplicationContext());
    if (coverFile.exists()) {
      coverFile.delete();
    }
    this.mCoverPath = coverFile.getAbsolutePath();
    // Takes the frame at time 0 of the local video file and writes it to mCoverPath.
    FrameLoader.getFrameByTime(mVideoInfo.filePath, this.mCoverPath, 0L, new FrameLoader.OnFrameListener()
    {
      public void onFail()
      {
        if (mListener != null) {
          mListener.onGetCoverFail();
        }
      }

      public void onSuccess()
      {
        // If release has already run, a successful frame extraction ends the chain silently, with
        // no callback.
        if (!mInterrupted) {
          SkillApplyHandler.this.applyRequest();
        }
      }
    });
  }

  private void applyRequest()
  {
    LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
    // The text fields and the cover file go as multipart parts, while isUpload is passed in the
    // separate params built here.
    params.add("isUpload", true);
    LFHttpParams multipartParams = new LFHttpParams();
    multipartParams.put("videoFilename", mVideoInfo.fileName);
    multipartParams.put("coverImage", new File(this.mCoverPath));
    multipartParams.put("uploadServer", mVideoInfo.uploadServer);
    multipartParams.put("uploadToken", mVideoInfo.uploadToken);
    // Numeric and boolean values are turned into strings by concatenating them with "".
    multipartParams.put("tranStatus", mVideoInfo.transcode + "");
    multipartParams.put("audioFilename", mAudioInfo.fileName);
    multipartParams.put("audioLength", mAudioLength + "");
    multipartParams.put("abilityDesc", mIntroduce);
    multipartParams.put("abilityPrice", mPrice + "");
    LFHttpClient.getInstance().uploadMultiFile(null, RestAPI.getInstance().LF_ABILITY_SEND_SKILLS, params.build(), multipartParams, mApplyRequestListener, false);
  }

  private void clearRequests()
  {
    FaceTimeLog.d("Clear all apply requests");
    if ((this.mRequestIds != null) && (this.mRequestIds.size() > 0))
    {
      Iterator<Long> iterator = this.mRequestIds.iterator();
      while (iterator.hasNext()) {
        LFHttpClientSpec.getInstance().abort(iterator.next());
      }
      this.mRequestIds.clear();
    }
  }

  /**
   * The flag is set before aborting, so a frame extraction that finishes later does not start the
   * upload.
   */
  public void release()
  {
    mInterrupted = true;
    clearRequests();
  }

  public static abstract interface OnApplyListener
  {
    public abstract void onCheckFail();

    public abstract void onGetCoverFail();

    public abstract void onApplySuccess();

    public abstract void onApplyFail();
  }
}
