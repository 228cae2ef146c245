/*
 * Shows a recorded or picked video in a looping player, lets the user attach a topic and a
 * description, and on publish queues an upload record and moves to the home page. onCreate reads
 * the intent and checks the file, then reads the duration and rotation through
 * ExtractVideoInfoUtil. It then builds the views, the player, a duration listener and the click
 * handlers, in that order, because each step uses views or the player made by an earlier one.
 * Publishing runs from the publish button through prepareForPublish, publishWithTempOutput and
 * publishVideo, which stores a LocalMedia task through SVUploadHandler and posts a
 * PublicPictureUgcSendEvent; since the activity is registered on EventBus, that event brings it to
 * goToHomePage and finish. topicId and topicName are shared by the label listeners and
 * onActivityResult, and onDestroy releases the reader and the player.
 */
package com.youku.laifeng.ugcpub.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.tao.log.TLog;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.ugc.publish.events.PublicPictureUgcSendEvent;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.BitmapUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.dynamicitem.widget.TopicViewLabel;
import com.youku.laifeng.player.PlayerFactory;
import com.youku.laifeng.player.VideoPlayer;
import com.youku.laifeng.player.listener.PlayerListener;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.util.PictureUtils;
import com.youku.laifeng.ugcpub.constant.UGCConstant;
import com.youku.laifeng.ugcpub.dialog.UploadDialog;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;
import com.youku.laifeng.ugcpub.pub.video.upload.SVUploadHandler;
import com.youku.laifeng.ugcpub.utils.DensityUtils;
import com.youku.laifeng.ugcpub.utils.PublishStatistics;
import com.youku.laifeng.ugcpub.util.ExtractVideoInfoUtil;
import com.youku.laifeng.ugcpub.widget.MusicPlayer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Preview screen for a recorded video. It loops the file, takes a topic and a description, and
 * publishes by queuing an upload task with SVUploadHandler. After that it jumps to the home
 * page.
 */
public class VideoRecordPreviewActivity extends Activity {
    /**
     * Every method here starts with the same check: when AndroidInstantRuntime.support reports
     * true for the method's id, the arguments go to this object's ipc$dispatch, its result is
     * returned where the method has one, and the rest of the body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Comes from the "path" extra; onCreate finishes the activity when it is null or names no
     * existing file, so later steps can rely on a real file.
     */
    private String mFilePath;

    private VideoPlayer mPlayer;
    private SurfaceView mPlayerView;

    private ImageView backButton;
    private ImageView publishButton;
    private ProgressBar progressBar;
    private LinearLayout selectedMusicLayout;
    private CircleImageView musicCoverView;
    private TextView musicTitleView;
    private TopicViewLabel topicLabel;

    /**
     * When true, onDestroy calls cleanupTempFiles. It is cleared up front for UPLOAD_SOURCE_LOCAL
     * videos and again once publishVideo has queued the file, so a file handed to the upload queue
     * is left in place.
     */
    private boolean shouldCleanup = true;

    /**
     * Cancelled through cancelSaveTask from both prepareForPublish and onDestroy, so a running
     * save never outlives a publish or the screen.
     */
    private SaveVideoTask saveTask;

    private UploadDialog uploadDialog;

    // For input view showing.
    private EditText descEdit;
    private LinearLayout bottomLayout;

    /**
     * First parsed from the metadata string in onCreate, 0 when that string is empty, then
     * overwritten with the player's value in onPrepared; publishVideo, the TLog lines and the UT
     * report read whichever value is current.
     */
    private long mDuration;
    /**
     * Id of the music selected in MusicPlayer when the views were built, 0 when none; used for
     * logging and stats only, while publishVideo reads the selection again.
     */
    private long musicId;

    /**
     * Set from the "coverTime" extra of any OK result that is not a topic pick, default 0, and
     * passed to publishWithTempOutput as the seek time.
     */
    private long coverTime;
    /**
     * A topic counts as chosen only when topicName is non-empty and topicId is non-zero; the close
     * listener and onActivityResult always change both together.
     */
    private String topicName = "";
    private long topicId;

    private int clipStartIndex = -1;
    private int clipEndIndex = -1;
    private int clipsCount;

    /**
     * Read from the intent with UPLOAD_SOURCE_RECORD as the default; it is logged, reported to UT,
     * and decides the first value of shouldCleanup.
     */
    private int videoSource;
    /**
     * Opened once in onCreate and kept until onDestroy, because publishVideo later reads its first
     * frame for the cover image.
     */
    private ExtractVideoInfoUtil videoFileReader;
    private int videoRotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "28519")) {
            $ipChange.ipc$dispatch("28519", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.lf_ugc_publish_activity_record_preview);
        // Registering here is what lets the PublicPictureUgcSendEvent posted by publishVideo reach
        // onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        mFilePath = intent.getStringExtra("path");
        topicName = intent.getStringExtra("intentTopicName");//话题的name
        topicId = intent.getLongExtra("intentTopicId", 0);//话题的Id
        videoSource = intent.getIntExtra("videoSource", UGCConstant.UPLOAD_SOURCE_RECORD);
        // A missing "clipsCount" extra counts as a single clip for the logs and the report.
        clipsCount = intent.getIntExtra("clipsCount", 1);
        String durationStr;
        // The check comes before any view or player exists. onDestroy still runs after this
        // finish, and its null checks on videoFileReader and mPlayer cover that path.
        if (mFilePath == null || !new File(mFilePath).exists()) {
            Toast.makeText(this, "抱歉,视频文件不存在!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // 获取视频文件时长
        videoFileReader = new ExtractVideoInfoUtil(mFilePath);
        durationStr = videoFileReader.getVideoLength();
        videoRotation = videoFileReader.getVideoDegree();
        // TextUtils.isEmpty covers both null and "", so a file whose length cannot be read starts
        // at 0 until the player reports its own duration.
        mDuration = TextUtils.isEmpty(durationStr) ? 0 : Long.valueOf(durationStr);
        if (videoSource == UGCConstant.UPLOAD_SOURCE_LOCAL) {
            shouldCleanup = false;
        }

        // Order matters: initPlayerController needs mPlayerView from initViews,
        // bindDurationListener returns early without mPlayer, and setupListeners needs the buttons
        // and descEdit.
        initViews();
        initPlayerController();
        bindDurationListener();
        setupListeners();
    }

    private void initViews() {
        if (AndroidInstantRuntime.support($ipChange, "28523")) {
            $ipChange.ipc$dispatch("28523", new Object[]{this});
            return;
        }

        mPlayerView = (SurfaceView)findViewById(R.id.playerView);
        mPlayerView.setOnClickListener(new View.OnClickListener(){
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "28499")) {
                    $ipChange.ipc$dispatch("28499", new Object[]{this,view});
                    return;
                }

                // A tap on the video only hides the soft keyboard when isKeyboardShown reports it
                // open; with the keyboard closed the tap does nothing.
                if (VideoRecordPreviewActivity.this.isKeyboardShown(getWindow().getDecorView())) {
                    UIUtil.hideSoftInputBox(VideoRecordPreviewActivity.this);
                }
            }
        });

        bottomLayout = (LinearLayout)findViewById(R.id.layoutBottom);
        backButton = (ImageView) findViewById(R.id.btnBack);
        publishButton = (ImageView) findViewById(R.id.btnPublish);
        progressBar = (ProgressBar) findViewById(R.id.progressDownload);

        selectedMusicLayout = (LinearLayout) findViewById(R.id.layoutSelectedMusic);
        musicTitleView = (TextView) findViewById(R.id.textViewMusicTitle);
        musicCoverView = (CircleImageView) findViewById(R.id.imageViewMusicCover);
        // The music row shows the current MusicPlayer selection as "name —— artist" with its icon,
        // and musicId keeps its id for logging.
        MusicBean selectedMusic = MusicPlayer.getInstance().getSelectedMusic();
        if (selectedMusic != null){
            musicTitleView.setText(selectedMusic.name + " —— " + selectedMusic.artist);
            ImageLoader.getInstance().displayImage(selectedMusic.icon, musicCoverView, LFImageLoaderTools.getInstance().getRectOption());
            musicId = selectedMusic.id;
        }else{
            selectedMusicLayout.setVisibility(View.GONE);
        }

        descEdit = findViewById(R.id.editTextDesc);
        topicLabel = findViewById(R.id.lf_dynamics_topic_label);
        topicLabel.applyStyle(TopicViewLabel.TopicLabelStyle.STYLE_WHITE, false);

        // Without both a name and an id from the intent, the label shows the add-topic prompt in
        // the unselected style; otherwise it shows the given name in the selected style.
        if (TextUtils.isEmpty(topicName) || topicId == 0) {
            topicLabel.setTopicName("添加话题");
        } else {
            topicLabel.applyStyle(TopicViewLabel.TopicLabelStyle.STYLE_WHITE, true);
            topicLabel.setTopicName(topicName);
        }
        topicLabel.setOnTopicCloseClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "28627")) {
                    $ipChange.ipc$dispatch("28627", new Object[]{this,v});
                    return;
                }

                // Clearing both fields here is what makes a later tap on the label open the topic
                // list again.
                topicLabel.setTopicName("添加话题");
                topicLabel.applyStyle(TopicViewLabel.TopicLabelStyle.STYLE_WHITE, false);
                topicId = 0;
                topicName = "";
            }
        });
        topicLabel.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "28468")) {
                    $ipChange.ipc$dispatch("28468", new Object[]{this,view});
                    return;
                }

                // 跳转到话题选择页面
                if (TextUtils.isEmpty(topicName) || topicId == 0) {
                    // The list is opened through an in-app protocol event with no parameters, and
                    // only when no topic is held; with a topic set, a tap does nothing and the
                    // close control is the way to clear it.
                    Map<String, String> params = new HashMap<>();
                    AppEvents.AppInnerProtocolEvent event
                            = new AppEvents.AppInnerProtocolEvent(VideoRecordPreviewActivity.this, "lf://topic_list_page", params);
                    EventBus.getDefault().post(event);
                }
            }
        });

        // This runs after the branch above, so the music row always ends hidden, while the title,
        // cover and musicId are still filled when a selection exists.
        selectedMusicLayout.setVisibility(View.GONE);
    }

    public void setupListeners() {
        if (AndroidInstantRuntime.support($ipChange, "28524")) {
            $ipChange.ipc$dispatch("28524", new Object[]{this});
            return;
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "28435")) {
                    $ipChange.ipc$dispatch("28435", new Object[]{this,view});
                    return;
                }

                // Same exit as onBackPressed: the caller receives RESULT_OK and the left fade
                // animation plays.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.lf_ugc_publish_left_fade_in, R.anim.lf_ugc_publish_left_fade_out);
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "28491")) {
                    $ipChange.ipc$dispatch("28491", new Object[]{this,view});
                    return;
                }

                // A tap inside the fast-click window is dropped silently before the upload check;
                // a tap while SVUploadHandler reports an upload in progress gets a toast and
                // queues nothing.
                if (FastClickGuard.isFastClick()){
                    return;
                }
                if (SVUploadHandler.getInstance().isUploading()){
                    ToastUtil.showToast(getApplicationContext(), "有视频正在上传");
                    return;
                }
                onPublishClicked();
            }
        });

        descEdit.addTextChangedListener(new TextWatcher() {
            private static transient IpChange $ipChange;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (AndroidInstantRuntime.support($ipChange, "28612")) {
                    $ipChange.ipc$dispatch("28612", new Object[]{this,s,start,count,after});
                    return;
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AndroidInstantRuntime.support($ipChange, "28616")) {
                    $ipChange.ipc$dispatch("28616", new Object[]{this,s,start,before,count});
                    return;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (AndroidInstantRuntime.support($ipChange, "28617")) {
                    $ipChange.ipc$dispatch("28617", new Object[]{this,s});
                    return;
                }

                // The text is not cut at 150 characters here; the toast is shown again on every
                // edit while the length is 150 or more.
                if (s.toString().length() >= 150){
                    ToastUtil.showCenterToast(AppContext.getContext(), AppContext.getContext().getString(R.string.lf_ugc_publish_record_video_desc_max_length));
                }
            }
        });
    }

    public void initPlayerController(){
        if (AndroidInstantRuntime.support($ipChange, "28525")) {
            $ipChange.ipc$dispatch("28525", new Object[]{this});
            return;
        }

        // Built with the application context and set to loop, so the preview replays until
        // onPause. play is called before any surface exists, and the surface arrives later in
        // surfaceCreated.
        mPlayer = PlayerFactory.getInstance().createPlayer(AppContext.getContext());
        mPlayer.getPlayInfo().pageName = "page_video_record_preview_activity";
        mPlayer.setLooping(true);
        mPlayerView.getHolder().addCallback(new SurfaceHolder.Callback() {
            private static transient IpChange $ipChange;

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (AndroidInstantRuntime.support($ipChange, "28668")) {
                    $ipChange.ipc$dispatch("28668", new Object[]{this,holder});
                    return;
                }

                // The null checks keep the callbacks from failing if they fire when no player is
                // set.
                if (mPlayer != null) {
                    mPlayer.setSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (AndroidInstantRuntime.support($ipChange, "28671")) {
                    $ipChange.ipc$dispatch("28671", new Object[]{this,holder,format,width,height});
                    return;
                }

                if (mPlayer != null) {
                    mPlayer.surfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (AndroidInstantRuntime.support($ipChange, "28672")) {
                    $ipChange.ipc$dispatch("28672", new Object[]{this,holder});
                    return;
                }

                if (mPlayer != null) {
                    // Detaching on destroy keeps the player from drawing to a surface that is
                    // gone; surfaceCreated attaches the new one when the view returns.
                    mPlayer.setSurface(null);
                }
            }
        });


        mPlayer.setUrl(mFilePath);
        mPlayer.play();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "28527")) {
            $ipChange.ipc$dispatch("28527", new Object[]{this, requestCode, resultCode, data});
            return;
        }

        // Only OK results are read, so a cancelled pick leaves the topic and cover time unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == LinkConstants.REQUEST_CODE_TOPIC) {
                String iTopicId = data.getStringExtra(LinkConstants.TOPIC_ID);
                try {
                    // A missing or non-numeric id makes parseLong throw; the exception is only
                    // printed and topicId keeps its earlier value, so the check below tests that
                    // old id against the new name.
                    topicId = Long.parseLong(iTopicId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                topicName = data.getStringExtra(LinkConstants.TOPIC_NAME);
                //如果传过来的topicId为无效值，或topicName为空,则提示无效话题
                if (topicId == 0 || TextUtils.isEmpty(topicName)) {
                    ToastUtil.showCenterToast(this, "无效话题");
                    return;
                }
                topicLabel.setTopicName(topicName);
                topicLabel.applyStyle(TopicViewLabel.TopicLabelStyle.STYLE_WHITE, true);
            } else {
                // 视频截图的选择
                coverTime = data.getLongExtra("coverTime", 0);
            }
        }
    }

    private void onPublishClicked() {
        if (AndroidInstantRuntime.support($ipChange, "28528")) {
            $ipChange.ipc$dispatch("28528", new Object[]{this});
            return;
        }

        // prepareForPublish runs the whole queueing path, including the event that leads to
        // goToHomePage, before reportPublish is called.
        prepareForPublish();
        PublishStatistics.reportPublish("VIDEO", "");
    }

    private void prepareForPublish(){
        if (AndroidInstantRuntime.support($ipChange, "28529")) {
            $ipChange.ipc$dispatch("28529", new Object[]{this});
            return;
        }

        // Logs the start, disables the button, stops any save task and shows the progress bar,
        // then hands the file and cover time on.
        LogUtil.i("PubWordAndPicTools", "start prePublish");
        logProcessingInfo();

        // Disabled before anything is queued, so a second tap cannot start another publish while
        // this one runs; nothing on this path enables it again.
        publishButton.setEnabled(false);

        cancelSaveTask();

        progressBar.setVisibility(View.VISIBLE);
        publishWithTempOutput(mFilePath, coverTime);
    }

    private void publishWithTempOutput(String inputPath, long seekTime){
        if (AndroidInstantRuntime.support($ipChange, "28531")) {
            $ipChange.ipc$dispatch("28531", new Object[]{this, inputPath, seekTime});
            return;
        }

        // The output file is requested from DensityUtils with the argument 3. The progress bar
        // shown in prepareForPublish is hidden again right away, and publishVideo is called with
        // mFilePath and a fixed effect JSON whose type and times are all zero.
        String finalOutputPath = DensityUtils.getOutputFile(AppContext.getContext(), 3).getAbsolutePath();
        progressBar.setVisibility(View.GONE);
        publishVideo(mFilePath , "{\"effectType\":0,\"lastTime\":0.0,\"startTime\":0.0}", finalOutputPath, true);
    }

    private void publishVideo(String path, String effectJson, String outPutPath, boolean uploadHDServer){
        if (AndroidInstantRuntime.support($ipChange, "28532")) {
            $ipChange.ipc$dispatch("28532", new Object[]{this, path, effectJson, outPutPath, uploadHDServer});
            return;
        }

        LogUtil.d("Test", "Upload the the HD stream server.");
        LogUtil.i("PubWordAndPicTools", "goPublish >>> path = " + path + " , effectJson = " + effectJson + " uploadHDServer = " + true);
        // The cover is the frame at time 0 read from videoFileReader and saved by BitmapUtil,
        // which is why the reader stays open until onDestroy.
        String coverPath = BitmapUtil.saveBitmap(videoFileReader.getFrameAtTime(0L), getApplicationContext());
        // Cleared as soon as publishing starts, so onDestroy will not call cleanupTempFiles once
        // the file is handed to the upload queue.
        shouldCleanup = false;

        LocalMedia localMedia = new LocalMedia();
        localMedia.setSourcePath(path);
        localMedia.setEffect(effectJson);
        localMedia.setDuration(mDuration);
        // The queued task is told to keep the source file and to use the HD upload server.
        localMedia.setDeleteSource(false);
        localMedia.setUploadHDServer(true);

        // The music selection is read again at publish time and stored as a decimal string, with
        // "0" meaning no music.
        if (MusicPlayer.getInstance().getSelectedMusic() != null){
            localMedia.setSelectedMusicId(String.valueOf(MusicPlayer.getInstance().getSelectedMusic().id));
        }else{
            localMedia.setSelectedMusicId("0");
        }

        // The description goes through ExpressionConfig before it is stored as the content.
        String converString = ExpressionConfig.getInstance().getConvertStringWithResName(descEdit.getText().toString());
        localMedia.setTopicName(topicName);
        // Stored as a decimal string, so "no topic" is sent as "0" with an empty name.
        localMedia.setTopicId(topicId + "");
        localMedia.setCoverPath(coverPath);
        localMedia.setContent(converString);
        // putTask2DB returns the id that names this task in the event below.
        long taskId = SVUploadHandler.getInstance().putTask2DB(localMedia);

        // EventBus通知发布成功
        EventBus.getDefault().post(new PublicPictureUgcSendEvent(String.valueOf(taskId)));
        reportPublishStats();

    }

    /**
     * Writes duration, clip count, music id, a fixed effect id of 0 and the source to TLog under
     * one tag.
     */
    private void logProcessingInfo(){
        if (AndroidInstantRuntime.support($ipChange, "28534")) {
            $ipChange.ipc$dispatch("28534", new Object[]{this});
            return;
        }

        TLog.logi("LF.VideoMaker", "Video processing page");
        TLog.logi("LF.VideoMaker", "Video duration: " + mDuration);
        TLog.logi("LF.VideoMaker", "Video clip count: " + clipsCount);
        TLog.logi("LF.VideoMaker", "Video music id: " + musicId);
        TLog.logi("LF.VideoMaker", "Video effect id: " + 0);
        TLog.logi("LF.VideoMaker", "Video source: "+ videoSource);
    }

    private void reportPublishStats(){
        if (AndroidInstantRuntime.support($ipChange, "28535")) {
            $ipChange.ipc$dispatch("28535", new Object[]{this});
            return;
        }

        // UT
        UTManager.VideoPublishTrack.reportVideoPublish(mDuration, clipsCount, musicId, 0, videoSource);
    }


    private void dismissUploadDialog(){
        if (AndroidInstantRuntime.support($ipChange, "28538")) {
            $ipChange.ipc$dispatch("28538", new Object[]{this});
            return;
        }

        // Cancelled only when it exists and is showing, so the call is fine when no dialog was
        // ever made.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.cancel();
        }
    }

    /**
     * True until the first onResume and again from each onPause.
     */
    private boolean mIsBackground = true;
    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "28542")) {
            $ipChange.ipc$dispatch("28542", new Object[]{this});
            return;
        }

        super.onResume();
        mIsBackground = false;
        if (mPlayer != null){
            // Resumes the looping preview each time the screen comes back, after the first play in
            // initPlayerController.
            mPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "28544")) {
            $ipChange.ipc$dispatch("28544", new Object[]{this});
            return;
        }

        super.onPause();
        mIsBackground = true;
        if (mPlayer != null){
            // Pausing here stops playback while the screen is hidden; onResume starts it again.
            mPlayer.pause();
        }
    }

    private void cancelSaveTask() {
        if (AndroidInstantRuntime.support($ipChange, "28545")) {
            $ipChange.ipc$dispatch("28545", new Object[]{this});
            return;
        }

        // Only a task that exists, has not finished and is not already cancelled gets
        // cancel(true), so repeated calls from prepareForPublish and onDestroy cancel it once.
        if (saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "28547")) {
            $ipChange.ipc$dispatch("28547", new Object[]{this});
            return;
        }

        // Unregistering first means no event is handled while the reader and player are being
        // released.
        EventBus.getDefault().unregister(this);
        cancelSaveTask();
        dismissUploadDialog();

        if (videoFileReader != null) {
            videoFileReader.release();
        }

        if (mPlayer != null){
            mPlayer.release();
        }

        // Skipped for local sources and after a publish, as set in onCreate and publishVideo.
        if (shouldCleanup){
            cleanupTempFiles();
        }
        super.onDestroy();
    }

    public void cleanupTempFiles(){
        if (AndroidInstantRuntime.support($ipChange, "28551")) {
            $ipChange.ipc$dispatch("28551", new Object[]{this});
            return;
        }

    }

    @Override
    public void onBackPressed() {
        if (AndroidInstantRuntime.support($ipChange, "28550")) {
            $ipChange.ipc$dispatch("28550", new Object[]{this});
            return;
        }

        // 点击返回时设置RESULT_OK结果
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.lf_ugc_publish_left_fade_in, R.anim.lf_ugc_publish_left_fade_out);
    }

    /**
     * 发布完成后跳转首页
     */
    public void onEventMainThread(PublicPictureUgcSendEvent postEvent) {
        if (AndroidInstantRuntime.support($ipChange, "28552")) {
            $ipChange.ipc$dispatch("28552", new Object[]{this, postEvent});
            return;
        }

        // Any PublicPictureUgcSendEvent posted while this screen is registered, not only the one
        // from publishVideo, sends it to the home page.
        goToHomePage();
    }

    /**
     * 跳到首页
     */
    private void goToHomePage(){
        if (AndroidInstantRuntime.support($ipChange, "28554")) {
            $ipChange.ipc$dispatch("28554", new Object[]{this});
            return;
        }

        // Resets "publish_state" in AppStateHolder to 0 before leaving.
        AppStateHolder.getInstance().putInt("publish_state", 0);
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        // 外部来源
        params.put("external", GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_HOME);
        // 发布成功之后不需要再延迟展示闪屏页
        params.put("needDelayShowSplash", String.valueOf(false));
        AppEvents.AppInnerProtocolEvent event
                = new AppEvents.AppInnerProtocolEvent(this, "lf://homev3", params);
        EventBus.getDefault().post(event);
        // This screen closes right after the home page is requested, so it does not stay on the
        // back stack.
        finish();
    }

    private boolean isKeyboardShown(View rootView) {
        if (AndroidInstantRuntime.support($ipChange, "28556")) {
            return (Boolean) $ipChange.ipc$dispatch("28556", new Object[]{this, rootView});
        }

        // The keyboard counts as open when the visible frame ends more than 100 dp above the root
        // view's bottom. Example: density 3.0 gives a 300 px threshold; a root bottom of 2340 and
        // a visible bottom of 1500 differ by 840, so the result is true.
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > 100 * metrics.density;
    }

    public static class FastClickGuard {
        private static transient IpChange $ipChange;

        /**
         * Static, so one timestamp is shared by every caller in the process.
         */
        private static long lastClickTime = 0;
        public static boolean isFastClick(){
            if (AndroidInstantRuntime.support($ipChange, "28415")) {
                return (Boolean) $ipChange.ipc$dispatch("28415", new Object[0]);
            }

            long curTime = System.currentTimeMillis();
            long delta = curTime- lastClickTime;
            // Only a gap strictly between 0 and 800 ms counts as fast, and a fast click does not
            // move lastClickTime. Example: an accepted click at 1000, a tap at 1500 (gap 500) is
            // dropped, a tap at 1900 (gap 900) is accepted and stores 1900. A gap of 0 or less is
            // accepted.
            if (0 < delta && delta < 800){
                return true;
            }else{
                lastClickTime = curTime;
                return false;
            }
        }
    }

    private void bindDurationListener(){
        if (AndroidInstantRuntime.support($ipChange, "28566")) {
            $ipChange.ipc$dispatch("28566", new Object[]{this});
            return;
        }

        // Returns without a listener if no player was created.
        if(mPlayer == null) {
            return;
        }
        mPlayer.setPlayerListener(new PlayerListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onPrepared() {
                if (AndroidInstantRuntime.support($ipChange, "28508")) {
                    $ipChange.ipc$dispatch("28508", new Object[]{this});
                    return;
                }

                if(mPlayer != null) {
                    // Replaces the length read from metadata with the player's own duration once
                    // it is prepared.
                    mDuration = mPlayer.getDuration();
                }

            }
        });
    }

    public class SaveVideoTask extends AsyncTask<File, Integer, Boolean> {
        private static transient IpChange $ipChange;

        /**
         * Must be set before execute, since all three callbacks reach the progress bar, buttons
         * and broadcast through it.
         */
        VideoRecordPreviewActivity activity;

        @Override
        protected void onPreExecute() {
            if (AndroidInstantRuntime.support($ipChange, "28361")) {
                $ipChange.ipc$dispatch("28361", new Object[]{this});
                return;
            }

            super.onPreExecute();
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(File... files) {
            if (AndroidInstantRuntime.support($ipChange, "28362")) {
                return (Boolean) $ipChange.ipc$dispatch("28362", new Object[]{this, files});
            }

            // files[0] is the source and files[1] the destination, so at least two files must be
            // passed.
            File sourceFile = files[0];
            File destFile = files[1];
            boolean success = PictureUtils.copyFile(sourceFile, destFile);

            if (success) {
                // On a successful copy, the media scanner is asked to index the new file so it
                // shows up in the gallery.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(destFile));
                activity.sendBroadcast(scanIntent);
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (AndroidInstantRuntime.support($ipChange, "28369")) {
                $ipChange.ipc$dispatch("28369", new Object[]{this, success});
                return;
            }

            super.onPostExecute(success);

            // Hides progress and enables both buttons again whatever the outcome, then tells the
            // user whether the save worked.
            activity.progressBar.setVisibility(View.GONE);
            activity.publishButton.setEnabled(true);
            activity.backButton.setEnabled(true);

            if (success){
                Toast.makeText(activity, "视频已保存至本地", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
