/*
 * Sends edits for one ability, whose id is fixed at construction, to the server: a new
 * description, a new audio file, or a new video with a cover image. Audio and description changes
 * are posted straight away. A video change first writes a frame from the local video to a cover
 * file and only then sends a multipart upload. Two request listeners record in-flight request ids
 * in a shared set and report each outcome to the OnApplyListener. release() stops a pending video
 * upload and aborts the requests still recorded.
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

/**
 * 修改才艺
 */
public class SkillEditHandler {

    /**
     * Form field names read by the server; the video request sends every value as a string or
     * file, while the audio and description requests hand ints straight to the params builder.
     */
    private static final String ABILITY_ID_KEY = "abilityId";
    private static final String ABILITY_TYPE_KEY = "abilityType";
    private static final String FILE_NAME_KEY = "fileName";
    private static final String AUDIO_LENGTH_KEY = "audioLength";
    private static final String COVER_IMAGE_KEY = "coverImage";
    private static final String UPLOAD_SERVER_KEY = "uploadServer";
    private static final String UPLOAD_TOKEN_KEY = "uploadToken";
    private static final String TRANS_STATE_KEY = "videoTranscodeStatus";
    private static final String DESC_KEY = "abilityDesc";

    /**
     * Receives every outcome; each call site checks for null, so results that arrive with no
     * listener set are only logged.
     */
    private OnApplyListener mListener;

    private int mAbilityId;
    /**
     * Set only by release and read only once the cover frame is ready, so a released handler does
     * not start the video upload.
     */
    private boolean mInterrupted;

    /**
     * Ids of running requests, added in onStart and removed on completion or exception, so release
     * can abort whatever is still in flight.
     */
    private Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<Long>());


    public SkillEditHandler(int abilityId) {
        this.mAbilityId = abilityId;
    }

    public void setListener(OnApplyListener listener) {
        this.mListener = listener;
    }

    /**
     * A frame failure reports onGetCoverFail and sends no request; on success the upload starts
     * unless release has been called in the meantime.
     */
    public void applyChangeVideo(final AliYunUploadInfo videoInfo) {
        File coverFile = FileUtil.createSkillCoverFile(LFBaseWidget.getApplicationContext());
        // Removes the cover left by an earlier edit before the new frame is written to the same
        // path.
        if (coverFile.exists()) {
            coverFile.delete();
        }
        final String coverPath = coverFile.getAbsolutePath();
        // Takes the frame at time 0 of the local video and writes it to coverPath.
        FrameLoader.getFrameByTime(videoInfo.filePath, coverPath, 0, new FrameLoader.OnFrameListener() {
            @Override
            public void onSuccess() {
                if (!mInterrupted) {
                    changeVideoRequestRequest(videoInfo, coverPath);
                }
            }

            @Override
            public void onFail() {
                if (null != mListener) {
                    mListener.onGetCoverFail();
                }
            }
        });
    }

    /**
     * Sends abilityType 1 with the uploaded file name and the given duration;
     * mCheckRequestListener maps any LF_ABILITY_CHANGE_MEDIA response it receives to the audio
     * callbacks.
     */
    public void applyChangeAudio(final AliYunUploadInfo audioInfo, final int duration) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add(ABILITY_ID_KEY, mAbilityId);
        builder.add(ABILITY_TYPE_KEY, 1);
        builder.add(FILE_NAME_KEY, audioInfo.fileName);
        builder.add(AUDIO_LENGTH_KEY, duration);
        LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_ABILITY_CHANGE_MEDIA, builder.build(), mCheckRequestListener);
    }

    public void applyChangeDesc(final String desc) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add(ABILITY_ID_KEY, mAbilityId);
        builder.add(DESC_KEY, desc);
        LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_ABILITY_CHANGE_TEXT, builder.build(), mCheckRequestListener);
    }

    /**
     * Shared by the audio and description requests and told apart by response URL; a response
     * whose URL matches neither is dropped from the tracked ids but reported to nobody.
     */
    private LFHttpClient.RequestListener<String> mCheckRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onStart(long id) {
            super.onStart(id);
            // Recording the id here is what lets clearRequests abort this request later.
            mRequestIds.add(id);
        }

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            mRequestIds.remove(response.requestId);
            if (response.url.equals(RestAPI.getInstance().LF_ABILITY_CHANGE_TEXT)) {
                // Only an exact "SUCCESS" code counts; any other code, including null, goes to the
                // fail callback.
                if ("SUCCESS".equals(response.responseCode)) {
                    FaceTimeLog.d("Skill change desc success");
                    if (null != mListener) {
                        mListener.onChangeDescSuccess();
                    }
                } else {
                    FaceTimeLog.d("Skill change desc fail");
                    if (null != mListener) {
                        mListener.onChangeDescFail();
                    }
                }
            } else if (response.url.equals(RestAPI.getInstance().LF_ABILITY_CHANGE_MEDIA)) {
                if ("SUCCESS".equals(response.responseCode)) {
                    FaceTimeLog.d("Skill change audio success");
                    if (null != mListener) {
                        mListener.onChangeAudioSuccess();
                    }
                } else {
                    FaceTimeLog.d("Skill change audio fail");
                    if (null != mListener) {
                        mListener.onChangeAudioFail();
                    }
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            // A request that ends in an exception is routed to the fail callback by the same URL
            // test.
            mRequestIds.remove(response.requestId);
            if (response.url.equals(RestAPI.getInstance().LF_ABILITY_CHANGE_TEXT)) {
                FaceTimeLog.d("Skill change desc fail");
                if (null != mListener) {
                    mListener.onChangeDescFail();
                }
            } else if (response.url.equals(RestAPI.getInstance().LF_ABILITY_CHANGE_MEDIA)) {
                FaceTimeLog.d("Skill change audio fail");
                if (null != mListener) {
                    mListener.onChangeAudioFail();
                }
            }
        }
    };

    /**
     * Sends abilityType "0", the ability id and transcode flag as strings, the cover frame as a
     * file part, and the upload server and token from videoInfo; isUpload=true goes in the
     * ordinary params.
     */
    private void changeVideoRequestRequest(final AliYunUploadInfo videoInfo, String coverPath) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("isUpload", true);
        LFHttpParams httpParams = new LFHttpParams();
        httpParams.put(ABILITY_ID_KEY, mAbilityId + "");
        httpParams.put(ABILITY_TYPE_KEY, "0");
        httpParams.put(FILE_NAME_KEY, videoInfo.fileName);
        httpParams.put(COVER_IMAGE_KEY, new File(coverPath));
        httpParams.put(UPLOAD_SERVER_KEY, videoInfo.uploadServer);
        httpParams.put(UPLOAD_TOKEN_KEY, videoInfo.uploadToken);
        httpParams.put(TRANS_STATE_KEY, videoInfo.transcode + "");
        LFHttpClient.getInstance().uploadMultiFile(null, RestAPI.getInstance().LF_ABILITY_CHANGE_MEDIA, builder.build(), httpParams, mChangeVideoRequestListener, false);
    }

    /**
     * Receives only video results, so it needs no URL check.
     */
    private LFHttpClient.RequestListener<String> mChangeVideoRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onStart(long id) {
            super.onStart(id);
            mRequestIds.add(id);
        }

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {

            mRequestIds.remove(response.requestId);
            if ("SUCCESS".equals(response.responseCode)) {
                FaceTimeLog.d("Video skills change success");
                if (null != mListener) {
                    mListener.onChangeVideoSuccess();
                }
            } else {
                FaceTimeLog.d("Video skills change fail");
                if (null != mListener) {
                    mListener.onChangeVideoFail();
                }
            }
        }


        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {

            mRequestIds.remove(response.requestId);

            FaceTimeLog.d("Video skills change fail");
            if (null != mListener) {
                mListener.onChangeVideoFail();
            }

        }

    };

    /**
     * Aborts each tracked id through LFHttpClientSpec, then empties the set; with nothing in
     * flight it only logs.
     */
    private void clearRequests() {
        FaceTimeLog.d("Clear all apply requests");
        if (mRequestIds != null && mRequestIds.size() > 0) {
            Iterator<Long> it = mRequestIds.iterator();
            while (it.hasNext()) {
                long id = it.next();
                LFHttpClientSpec.getInstance().abort(id);
            }
            mRequestIds.clear();
        }
    }

    public void release() {
        // Set before aborting, so a cover frame that finishes afterwards does not start a new
        // upload.
        mInterrupted = true;
        clearRequests();
    }

    /**
     * A success and a fail callback for each of audio, video and description, plus onGetCoverFail
     * for the cover step that only the video path has.
     */
    public interface OnApplyListener {
        void onGetCoverFail();

        void onChangeAudioSuccess();

        void onChangeAudioFail();

        void onChangeVideoSuccess();

        void onChangeVideoFail();

        void onChangeDescSuccess();

        void onChangeDescFail();
    }

}
