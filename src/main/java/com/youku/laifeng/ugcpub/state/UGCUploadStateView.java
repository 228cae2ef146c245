/*
 * Shows the signed-in user's pending posts, meaning picture posts and videos, as a vertical list
 * of 45 dp rows, each with a thumbnail, a status text and close and resend controls. A
 * LoadDataTask reads the local records on a worker thread and splits them into showDataList, whose
 * items get rows, and waitDataList, whose pictures are held back while three picture rows are
 * shown with no video among them. It then draws the rows and passes every loaded record to
 * rePubAllFailed. After that, EventBus events add rows for new posts and switch rows to failed or
 * published, while UploadStateHandler messages remove finished or closed rows and promote the
 * first waiting item. Videos upload one at a time: isVideoUploading and currentUploadingId track
 * the running upload, waitUploadingDatas queues the others, and each success or failure event
 * starts the head of that queue. The show and wait lists are guarded by mLock, and row i of
 * contentLayout always belongs to entry i of showDataList.
 */
package com.youku.laifeng.ugcpub.state;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.commonwidget.ugc.publish.events.PublicPictureUgcSendEvent;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.networkevent.NetworkHelper;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.pub.image.PubWordAndPicUgc;
import com.youku.laifeng.ugcpub.pub.image.db.UGCUploadDBInfo;
import com.youku.laifeng.ugcpub.pub.image.upload.DataUploader;
import com.youku.laifeng.ugcpub.pub.video.db.UpLoadDBHelper;
import com.youku.laifeng.ugcpub.pub.video.bean.CircleProgressView;
import com.youku.laifeng.ugcpub.pub.video.bean.DBVideoFailedInfo;
import com.youku.laifeng.ugcpub.pub.video.upload.SVUploadHandler;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Registers with EventBus in init and unregisters in onDetachedFromWindow, so event handlers run
 * only between construction and detach.
 */
public class UGCUploadStateView extends LinearLayout {

    private static transient IpChange $ipChange = null;
    // Shared across instances so that data is reloaded at most once every 5 seconds
    private static long lastUploadTime = 0;

    private DisplayImageOptions displayOptions;
    /**
     * Every record of the signed-in user from the last load, failed videos included, sorted newest
     * first, without the item whose upload is currently in progress.
     */
    private ArrayList<UGCUploadDBInfo.UGCLocalData> allLocalData = new ArrayList<>();

    private ImageLoader imageLoader;
    private LinearLayout contentLayout;
    private Context mContext;
    /**
     * Id of the video whose upload was started last; getCurrntUploadingItemView finds its row by
     * this tag, and closing that row frees the upload slot.
     */
    private String currentUploadingId;
    /**
     * True while a video upload runs; every path that starts one checks it first so only one video
     * uploads at a time. Success, failure, a network change and closing the running row reset it.
     */
    private boolean isVideoUploading = false;
    /**
     * Kept so onDetachedFromWindow can cancel a load that has not finished.
     */
    private LoadDataTask loadTask;
    /**
     * Guards showDataList and waitDataList, which LoadDataTask fills on a worker thread while
     * event handlers, clicks and handler messages change them on the UI thread.
     */
    private final Object mLock = new Object();
    private LayoutInflater mInflater;
    /**
     * Items that have a row, in the same order as the children of contentLayout; setPublishFailed
     * and setPublishSuccess use an index into this list as a child index.
     */
    private ArrayList<UGCUploadDBInfo.UGCLocalData> showDataList = new ArrayList<>();
    /**
     * Picture items held back because isUploadQueueFull was true when they arrived;
     * UploadStateHandler promotes them head first as rows go away.
     */
    private ArrayList<UGCUploadDBInfo.UGCLocalData> waitDataList = new ArrayList<>();
    /**
     * Posts delayed message 1, which removes a published row, and message 2, which refills the
     * list after a close.
     */
    private UploadStateHandler uploadHandler = new UploadStateHandler(this);
    /**
     * Videos waiting for the single upload slot, unique by mIndexS; a started video stays here
     * until its success or failure event or its close removes it.
     */
    private ArrayList<UGCUploadDBInfo.UGCLocalData> waitUploadingDatas = new ArrayList<>();

    public UGCUploadStateView(Context context) {
        this(context, (AttributeSet) null);
    }

    public UGCUploadStateView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * init must run before initDataAndSend because the load task's onPreExecute clears
     * contentLayout, which init looks up.
     */
    public UGCUploadStateView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        init();
        LogUtil.d("PubWordAndPicTools","touch UGCUploadStateView");
        initDataAndSend();
    }

    /**
     * Skips a video whose mIndexS is already queued, so rebuilding a row or pressing resend twice
     * does not queue the same video twice.
     */
    private void addToWaitUploading(UGCUploadDBInfo.UGCLocalData localData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28239")) {
            ipChange.ipc$dispatch("28239", new Object[]{this, localData});
            return;
        }
        for (UGCUploadDBInfo.UGCLocalData ugcLocalData : this.waitUploadingDatas) {
            if (ugcLocalData.mIndexS.equals(localData.mIndexS)) {
                return;
            }
        }
        this.waitUploadingDatas.add(localData);
    }

    /**
     * Inflates the state layout into this view and keeps its lf_ugc_content_id child as
     * contentLayout, which holds one row per shown item.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28214")) {
            ipChange.ipc$dispatch("28214", new Object[]{this});
            return;
        }
        EventBus.getDefault().register(this);
        setOrientation(VERTICAL);
        this.mInflater = LayoutInflater.from(this.mContext);
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = LFImageLoaderTools.getInstance().getRectOption();
        this.mInflater.inflate(R.layout.lf_ugc_publish_upload_state, this, true);
        this.contentLayout = (LinearLayout) findViewById(R.id.lf_ugc_content_id);
    }

    /**
     * Starts a LoadDataTask unless any instance started one less than 5000 ms ago. For example, a
     * load at 10000 ms blocks a call at 13000 ms, but a call at 15001 ms runs; a skipped call
     * leaves lastUploadTime unchanged.
     */
    private void initDataAndSend() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28222")) {
            ipChange.ipc$dispatch("28222", new Object[]{this});
            return;
        }
        long now = System.currentTimeMillis();
        LogUtil.d("PubWordAndPicTools","initDataAndSend now = " + System.currentTimeMillis());
        if (now - lastUploadTime > 5000) {
            LogUtil.d("PubWordAndPicTools","initDataAndSend workAsync.execute()");
            this.loadTask = new LoadDataTask();
            this.loadTask.execute(new Void[0]);
            lastUploadTime = now;
        }
    }

    /**
     * Runs inside the load task's lock. It wraps each failed-video record of userId as a video
     * item keyed by its vid and timed by its failure time, appends it to allLocalData, then sorts
     * the whole list, picture records included.
     */
    private void loadFailedVideos(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28232")) {
            ipChange.ipc$dispatch("28232", new Object[]{this, userId});
            return;
        }
        for (DBVideoFailedInfo dBVideoFailedInfo : UpLoadDBHelper.getInstance().queryAllVideoFailed(userId)) {
            UGCUploadDBInfo.UGCLocalData ugcLocalData = new UGCUploadDBInfo.UGCLocalData();
            ugcLocalData.mIsVideo = true;
            ugcLocalData.mDBVideoInfo = dBVideoFailedInfo;
            ugcLocalData.mTime = dBVideoFailedInfo.failed_time;
            ugcLocalData.mIndexS = dBVideoFailedInfo.vid;
            this.allLocalData.add(ugcLocalData);
        }
        if (this.allLocalData.size() > 0) {
            // Newest first
            Collections.sort(this.allLocalData, new Comparator<UGCUploadDBInfo.UGCLocalData>() {

                private static transient IpChange $ipChange;

                @Override
                public int compare(UGCUploadDBInfo.UGCLocalData left, UGCUploadDBInfo.UGCLocalData right) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28121")) {
                        return ((Integer) ipChange.ipc$dispatch("28121", new Object[]{this, left, right})).intValue();
                    } else if (left.mTime >= right.mTime) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * Inflates a row for one item, picking the video or picture layout, and wires close and
     * resend. A video that is not failed (mState 1) also joins the upload scheme: when no video is
     * uploading, it gets this row's progress bar and pubVideo is started, and in every case it is
     * queued. Callers add the returned row to contentLayout and the item to showDataList together.
     */
    private View createItemView(final UGCUploadDBInfo.UGCLocalData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28249")) {
            return (View) ipChange.ipc$dispatch("28249", new Object[]{this, data});
        }
        LogUtil.d("PubWordAndPicTools", "newItem index = " + data.mIndexS + ",isvideo = " + data.mIsVideo + ",state = " + data.mState + ",mIsVideoUploading = " + this.isVideoUploading);
        final View itemView = this.mInflater.inflate(data.mIsVideo ? R.layout.lf_ugc_sv_publish_upload_state_item : R.layout.lf_ugc_publish_upload_state_item, (ViewGroup) null);
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.DpToPx(45.0f)));
        // Setting even a null listener makes the row clickable, so taps on the row body are
        // consumed and do nothing.
        itemView.setOnClickListener(null);
        ((LinearLayout) itemView.findViewById(R.id.lf_ugc_id_close_layout)).setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28191")) {
                    ipChange.ipc$dispatch("28191", new Object[]{this, view});
                    return;
                }
                // Looks the item up by id instead of using a captured position, since rows above
                // it may have been removed after this row was built.
                synchronized (UGCUploadStateView.this.mLock) {
                    int indexOf = -1;
                    int i = 0;
                    while (true) {
                        if (i >= UGCUploadStateView.this.showDataList.size()) {
                            break;
                        } else if (data.mIndexS.equals(UGCUploadStateView.this.showDataList.get(i).mIndexS)) {
                            indexOf = i;
                            break;
                        } else {
                            i++;
                        }
                    }
                    // A second tap while the row is being removed finds no entry and does nothing.
                    if (indexOf != -1) {
                        UGCUploadStateView.this.showDataList.remove(indexOf);
                        UGCUploadStateView.this.contentLayout.removeView(itemView);
                        // Refill the list once the removal animation has finished
                        UGCUploadStateView.this.uploadHandler.sendEmptyMessageDelayed(2, (long) ((int) (UGCUploadStateView.this.contentLayout.getLayoutTransition().getDuration(2) + 50)));
                        // Closing a video drops it from the queue, frees the upload slot if it was
                        // the running video (its cancelled upload reports a failure, which starts
                        // the next one) and deletes its database record, so the next reload does
                        // not bring it back as a failed video.
                        if (data.mIsVideo) {
                            UGCUploadStateView.this.removeFromWaitUploading(data.mIndexS);
                            if (data.mIndexS.equals(UGCUploadStateView.this.currentUploadingId)) {
                                UGCUploadStateView.this.isVideoUploading = false;
                            }
                            PubWordAndPicUgc.getInstance(UGCUploadStateView.this.mContext).cancelUpload(data);
                            UpLoadDBHelper.getInstance().deleteVideoFailed(data.mIndexS);
                        }
                    }
                }
            }
        });
        ImageView imageView = (ImageView) itemView.findViewById(R.id.lf_ugc_id_thumb_image_0);
        TextView textView = (TextView) itemView.findViewById(R.id.lf_ugc_id_tv_desc);
        if (data.mIsVideo) {
            CircleProgressView circleProgressView = (CircleProgressView) itemView.findViewById(R.id.prbar);
            ViewSwitcher viewSwitcher = (ViewSwitcher) itemView.findViewById(R.id.lf_ugc_id_view_switcher);
            // Every new video row starts at zero progress.
            circleProgressView.setProgress(0);
            // A failed video only gets a resend button; every other state competes for the upload
            // slot.
            if (data.mState != 1) {
                // The bar is bound only for a state 0 item that starts now, so it always follows
                // the upload that is actually running.
                if (data.mState == 0 && !this.isVideoUploading) {
                    SVUploadHandler.getInstance().bindProgressBar(circleProgressView);
                }
                if (!this.isVideoUploading) {
                    this.isVideoUploading = true;
                    PubWordAndPicUgc.getInstance(this.mContext).pubVideo(data);
                    this.currentUploadingId = data.mIndexS;
                }
                // Queued even when started now, so the success and failure handlers can find it by
                // id and start the next one.
                addToWaitUploading(data);
            }
            LogUtil.d("PubWordAndPicTools", "newItem thumbnail = " + data.mDBVideoInfo.thumbnail);
            imageView.setVisibility(View.VISIBLE);
            this.imageLoader.displayImage("file://" + data.mDBVideoInfo.thumbnail, imageView, this.displayOptions, null);
            // State 0 shows the progress child with the in-progress text, state 1 shows the resend
            // child with the failure text, and any other state keeps the layout's defaults.
            if (data.mState == 0) {
                textView.setText("视频上传中...");
                viewSwitcher.setDisplayedChild(0);
            } else if (data.mState == 1) {
                textView.setText("发布失败,可取消或重试");
                viewSwitcher.setDisplayedChild(1);
                ((LinearLayout) itemView.findViewById(R.id.lf_ugc_id_re_send_layout)).setOnClickListener(new ResendClickListener(data, itemView));
            }
        } else {
            ImageView pictureImageView = (ImageView) itemView.findViewById(R.id.lf_ugc_id_thumb_image_0);
            TextView pictureTextView = (TextView) itemView.findViewById(R.id.lf_ugc_id_tv_desc);
            ViewSwitcher pictureSwitcher = (ViewSwitcher) itemView.findViewById(R.id.lf_ugc_id_view_switcher);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.lf_ugc_id_left_layout);
            // The paths are parsed from mExternaldata. One, two or more paths all show only the
            // first image, while no path hides the thumbnail area but keeps its space, as
            // INVISIBLE does.
            ArrayList<String> imagePaths = UGCUploadDBInfo.UGCWPformatToList(data.mExternaldata);
            if (imagePaths.size() <= 0) {
                linearLayout.setVisibility(View.INVISIBLE);
            } else if (imagePaths.size() == 1) {
                linearLayout.setVisibility(VISIBLE);
                pictureImageView.setVisibility(VISIBLE);
                this.imageLoader.displayImage("file://" + imagePaths.get(0), pictureImageView, this.displayOptions, null);
            } else if (imagePaths.size() == 2) {
                linearLayout.setVisibility(VISIBLE);
                pictureImageView.setVisibility(VISIBLE);
                ImageView firstImageView = (ImageView) itemView.findViewById(R.id.lf_ugc_id_thumb_image_0);
                this.imageLoader.displayImage("file://" + imagePaths.get(0), firstImageView, this.displayOptions, null);
            } else {
                linearLayout.setVisibility(VISIBLE);
                pictureImageView.setVisibility(VISIBLE);
                ImageView firstImageView = (ImageView) itemView.findViewById(R.id.lf_ugc_id_thumb_image_0);
                this.imageLoader.displayImage("file://" + imagePaths.get(0), firstImageView, this.displayOptions, null);
            }
            // Same state mapping as for videos, with the picture in-progress text.
            if (data.mState == 0) {
                pictureSwitcher.setDisplayedChild(0);
                pictureTextView.setText("动态发布中...");
            } else if (data.mState == 1) {
                pictureTextView.setText("发布失败,可取消或重试");
                pictureSwitcher.setDisplayedChild(1);
                ((LinearLayout) itemView.findViewById(R.id.lf_ugc_id_re_send_layout)).setOnClickListener(new ResendClickListener(data, itemView));
            }
        }
        return itemView;
    }

    /**
     * A picture post was started; handleUgcPublic adds a row or a waiting entry for it.
     */
    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_Send_Event ugcPublishStartEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28269")) {
            ipChange.ipc$dispatch("28269", new Object[]{this, ugcPublishStartEvent});
            return;
        }
        handleUgcPublic(ugcPublishStartEvent.getIndex(), false);
    }

    /**
     * isVideo selects a video (true) or picture (false) lookup. Nothing is added when the id is already
     * shown or waiting, so repeated events for one post do not create duplicate rows. The
     * container is made visible even when no row is added.
     */
    private void handleUgcPublic(String ugcId, boolean isVideo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28276")) {
            ipChange.ipc$dispatch("28276", new Object[]{this, ugcId, Boolean.valueOf(isVideo)});
            return;
        }
        // Checking both lists and inserting under one lock keeps the duplicate check and the
        // insert together against the load task.
        synchronized (this.mLock) {
            boolean isExistData = false;
            this.contentLayout.setVisibility(View.VISIBLE);
            int i = 0;
            while (true) {
                if (i >= this.showDataList.size()) {
                    break;
                } else if (this.showDataList.get(i).mIndexS.equals(ugcId)) {
                    isExistData = true;
                    break;
                } else {
                    i++;
                }
            }
            int j = 0;
            while (true) {
                if (j >= this.waitDataList.size()) {
                    break;
                } else if (this.waitDataList.get(j).mIndexS.equals(ugcId)) {
                    isExistData = true;
                    break;
                } else {
                    j++;
                }
            }
            if (!isExistData) {
                // A video is never held back by needsWaiting, so it always gets a row here and
                // enters the upload scheme through createItemView.
                UGCUploadDBInfo.UGCLocalData localData = getUGCLocalData(ugcId, isVideo);
                if (!needsWaiting(localData)) {
                    LogUtil.d("PubWordAndPicTools", "touch doWhenUgcPublic showData.add(ugcLocalData) id = " + ugcId + ",isVideo = " + isVideo);
                    this.showDataList.add(localData);
                    View itemView = createItemView(localData);
                    // The id is the tag so that getCurrntUploadingItemView can find this row with
                    // findViewWithTag.
                    itemView.setTag(localData.mIndexS);
                    this.contentLayout.addView(itemView);
                } else {
                    LogUtil.d("PubWordAndPicTools", "touch doWhenUgcPublic waitData.add(ugcLocalData) id = " + ugcId + ",isVideo = " + isVideo);
                    this.waitDataList.add(localData);
                }
            }
        }
    }

    /**
     * True only for a picture arriving while isUploadQueueFull holds; videos always get a row.
     */
    private boolean needsWaiting(UGCUploadDBInfo.UGCLocalData localData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28290")) {
            return ((Boolean) ipChange.ipc$dispatch("28290", new Object[]{this, localData})).booleanValue();
        } else if (localData.mIsVideo || !isUploadQueueFull()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Full means at least three rows are shown and none of them is a video. Three picture rows
     * make a fourth picture wait, but two pictures and a video let it through, and so does any
     * number of rows once one of them is a video.
     */
    private boolean isUploadQueueFull() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28293")) {
            return ((Boolean) ipChange.ipc$dispatch("28293", new Object[]{this})).booleanValue();
        }
        if (this.showDataList.size() < 3 || hasVideoInShowData()) {
            return false;
        }
        return true;
    }

    /**
     * Linear scan that stops at the first shown video.
     */
    private boolean hasVideoInShowData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28305")) {
            return ((Boolean) ipChange.ipc$dispatch("28305", new Object[]{this})).booleanValue();
        }
        Iterator<UGCUploadDBInfo.UGCLocalData> it = this.showDataList.iterator();
        while (it.hasNext()) {
            if (it.next().mIsVideo) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an item for an id: a video item from the signed-in user's failed-video record keyed
     * by that id, or a picture item looked up by index in the local UGC store.
     */
    private UGCUploadDBInfo.UGCLocalData getUGCLocalData(String ugcId, boolean isVideo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28312")) {
            return (UGCUploadDBInfo.UGCLocalData) ipChange.ipc$dispatch("28312", new Object[]{this, ugcId, Boolean.valueOf(isVideo)});
        } else if (isVideo) {
            UGCUploadDBInfo.UGCLocalData ugcLocalData = new UGCUploadDBInfo.UGCLocalData();
            ugcLocalData.mDBVideoInfo = UpLoadDBHelper.getInstance().queryVideoFailed(UserInfo.getInstance().getUserInfo().getId(), ugcId);
            ugcLocalData.mIsVideo = true;
            ugcLocalData.mIndexS = ugcId;
            LogUtil.d("PubWordAndPicTools","getUGCLocalData id = " + ugcId + ",mDBVideoInfo = " + ugcLocalData.mDBVideoInfo);
            return ugcLocalData;
        } else {
            return UGCUploadDBInfo.getInstance(this.mContext).getUGCUploadByIndexS(ugcId);
        }
    }

    /**
     * Treats the event's id as a video: handleUgcPublic is called with isVideo true, so the item
     * is built from the failed-video table.
     */
    public void onEventMainThread(PublicPictureUgcSendEvent publicPictureUgcSendEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28321")) {
            ipChange.ipc$dispatch("28321", new Object[]{this, publicPictureUgcSendEvent});
            return;
        }
        LogUtil.d("PubWordAndPicTools","touch UGCPublicEvents.PublicPictureUGC_Send_Event id = " + publicPictureUgcSendEvent.ugcId);
        handleUgcPublic(publicPictureUgcSendEvent.ugcId, true);
    }

    /**
     * A picture publish failed; its row or waiting entry is marked failed.
     */
    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_SendError_Event ugcPublishStopEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28328")) {
            ipChange.ipc$dispatch("28328", new Object[]{this, ugcPublishStopEvent});
            return;
        }
        setPublishFailed(ugcPublishStopEvent.getIndex());
    }

    /**
     * A video upload failed. The slot is freed, the row is marked failed and the video leaves the
     * queue, then the next queued video starts, if there is one. Unlike the success path, no
     * progress bar is bound to the next row here.
     */
    public void onEventMainThread(UGCPublicEvents.PublicVideoUGC_Fail_Event publicVideoUgcFailEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28333")) {
            ipChange.ipc$dispatch("28333", new Object[]{this, publicVideoUgcFailEvent});
            return;
        }
        LogUtil.d("PubWordAndPicTools","touch PublicVideoUGC_Fail_Event id = " + publicVideoUgcFailEvent.getIndex());
        this.isVideoUploading = false;
        setPublishFailed(publicVideoUgcFailEvent.getIndex());
        removeFromWaitUploading(publicVideoUgcFailEvent.getIndex());
        UGCUploadDBInfo.UGCLocalData uploadDataOut = getFirstDataInWaitUploadingDatas();
        if (uploadDataOut != null) {
            this.isVideoUploading = true;
            PubWordAndPicUgc.getInstance(this.mContext).pubVideo(uploadDataOut);
            this.currentUploadingId = uploadDataOut.mIndexS;
        }
    }

    /**
     * A video was published. The slot is freed, the row shows the success state and leaves 2000 ms
     * later, the video is dequeued, and then the head of the queue starts.
     */
    public void onEventMainThread(UGCPublicEvents.PublicVideoUGC_Send_Sucess_Event publicVideoUgcSendSuccessEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28343")) {
            ipChange.ipc$dispatch("28343", new Object[]{this, publicVideoUgcSendSuccessEvent});
            return;
        }
        LogUtil.d("PubWordAndPicTools","PublicVideoUGC_Send_Sucess vid = " + publicVideoUgcSendSuccessEvent.getIndex());
        this.isVideoUploading = false;
        setPublishSuccess(publicVideoUgcSendSuccessEvent.getIndex(), true);
        removeFromWaitUploading(publicVideoUgcSendSuccessEvent.getIndex());
        UGCUploadDBInfo.UGCLocalData uploadDataOut = getFirstDataInWaitUploadingDatas();
        if (uploadDataOut != null) {
            this.currentUploadingId = uploadDataOut.mIndexS;
            // The next video's row is found through currentUploadingId, set just above; its bar is
            // bound before pubVideo so progress goes to that row. If no row matches, the upload
            // still starts without a bound bar.
            View currntUploadingItemView = getCurrntUploadingItemView();
            if (currntUploadingItemView != null) {
                CircleProgressView circleProgressView = (CircleProgressView) currntUploadingItemView.findViewById(R.id.prbar);
                if (circleProgressView != null) {
                    SVUploadHandler.getInstance().bindProgressBar(circleProgressView);
                }
            }
            this.isVideoUploading = true;
            PubWordAndPicUgc.getInstance(this.mContext).pubVideo(uploadDataOut);
        }
    }

    /**
     * Head of the upload queue, or null when it is empty.
     */
    private UGCUploadDBInfo.UGCLocalData getFirstDataInWaitUploadingDatas() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28350")) {
            return (UGCUploadDBInfo.UGCLocalData) ipChange.ipc$dispatch("28350", new Object[]{this});
        } else if (this.waitUploadingDatas.size() > 0) {
            return this.waitUploadingDatas.get(0);
        } else {
            return null;
        }
    }

    /**
     * Removes the first queued entry with this id; an id that is not queued changes nothing.
     */
    private void removeFromWaitUploading(String ugcId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28357")) {
            ipChange.ipc$dispatch("28357", new Object[]{this, ugcId});
            return;
        }
        UGCUploadDBInfo.UGCLocalData ugcLocalData = null;
        for (UGCUploadDBInfo.UGCLocalData candidate : this.waitUploadingDatas) {
            if (candidate.mIndexS.equals(ugcId)) {
                ugcLocalData = candidate;
                break;
            }
        }
        if (ugcLocalData != null) {
            this.waitUploadingDatas.remove(ugcLocalData);
        }
    }

    /**
     * Sets mState 1 on the item with this id. A shown row switches to the resend child with the
     * failure text and gets a resend listener. A waiting item only changes state and is drawn
     * failed when it is promoted. An id in neither list is ignored.
     */
    private void setPublishFailed(String ugcId) {
        int i;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28372")) {
            ipChange.ipc$dispatch("28372", new Object[]{this, ugcId});
            return;
        }
        synchronized (this.mLock) {
            int waitIndex = -1;
            int j = 0;
            while (true) {
                if (j >= this.showDataList.size()) {
                    i = -1;
                    break;
                } else if (ugcId.equals(this.showDataList.get(j).mIndexS)) {
                    i = j;
                    break;
                } else {
                    j++;
                }
            }
            if (i == -1) {
                int k = 0;
                while (true) {
                    if (k >= this.waitDataList.size()) {
                        break;
                    } else if (ugcId.equals(this.waitDataList.get(k).mIndexS)) {
                        waitIndex = k;
                        break;
                    } else {
                        k++;
                    }
                }
                if (waitIndex != -1) {
                    this.waitDataList.get(waitIndex).mState = 1;
                }
            } else {
                // Child i is this item's row because rows and showDataList entries are always
                // added and removed together.
                this.showDataList.get(i).mState = 1;
                View childView = this.contentLayout.getChildAt(i);
                if (childView != null) {
                    ((ViewSwitcher) childView.findViewById(R.id.lf_ugc_id_view_switcher)).setDisplayedChild(1);
                    ((TextView) childView.findViewById(R.id.lf_ugc_id_tv_desc)).setText("发布失败,可取消或重试");
                    ((LinearLayout) childView.findViewById(R.id.lf_ugc_id_re_send_layout)).setOnClickListener(new ResendClickListener(this.showDataList.get(i), childView));
                }
            }
        }
    }

    /**
     * Marks the item with the given id as published. A shown row switches to the success icon and
     * text, and is removed 2000 ms later by handler message 1. A waiting item has no row, so it is
     * simply dropped. isVideo selects the video or the picture success text.
     */
    private void setPublishSuccess(String ugcId, boolean isVideo) {
        int i;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28384")) {
            ipChange.ipc$dispatch("28384", new Object[]{this, ugcId, Boolean.valueOf(isVideo)});
            return;
        }
        synchronized (this.mLock) {
            int waitIndex = -1;
            int j = 0;
            while (true) {
                if (j >= this.showDataList.size()) {
                    i = -1;
                    break;
                } else if (ugcId.equals(this.showDataList.get(j).mIndexS)) {
                    i = j;
                    break;
                } else {
                    j++;
                }
            }
            if (i == -1) {
                int k = 0;
                while (true) {
                    if (k >= this.waitDataList.size()) {
                        break;
                    } else if (ugcId.equals(this.waitDataList.get(k).mIndexS)) {
                        waitIndex = k;
                        break;
                    } else {
                        k++;
                    }
                }
                if (waitIndex != -1) {
                    this.waitDataList.remove(waitIndex);
                }
            } else {
                // As in setPublishFailed, the index into showDataList is used as the child index.
                View childView = this.contentLayout.getChildAt(i);
                ((ImageView) childView.findViewById(R.id.lf_ugc_id_btn_close)).setImageResource(R.drawable.lf_ugc_publish_state_item_upload_ok);
                childView.findViewById(R.id.lf_ugc_id_view_switcher).setVisibility(View.INVISIBLE);
                TextView textView = (TextView) childView.findViewById(R.id.lf_ugc_id_tv_desc);
                if (isVideo) {
                    textView.setText("该视频发布成功!");
                } else {
                    textView.setText("该条动态发布成功!");
                }
                // Remove the finished item after a short delay
                Message msg = this.uploadHandler.obtainMessage(1);
                msg.arg1 = i;
                // The id goes in obj because the handler looks the row up again by id 2000 ms
                // later, when rows above it may already be gone.
                msg.obj = ugcId;
                this.uploadHandler.sendMessageDelayed(msg, 2000);
            }
        }
    }

    /**
     * A picture post was published; the row shows the picture success text and its removal is
     * scheduled.
     */
    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_SendSuccess_Event ugcPublishSuccessEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28389")) {
            ipChange.ipc$dispatch("28389", new Object[]{this, ugcPublishSuccessEvent});
            return;
        }
        setPublishSuccess(ugcPublishSuccessEvent.getIndex(), false);
    }

    /**
     * Uses EventBus's plain onEvent, so it runs on the posting thread. On a mobile or Wi-Fi
     * connection with a signed-in user, it cancels the running video upload, frees the slot and
     * reloads, subject to the 5000 ms throttle in initDataAndSend. Other connectivity types do
     * nothing.
     */
    public void onEvent(NetworkChangeEvent networkChangeEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28394")) {
            ipChange.ipc$dispatch("28394", new Object[]{this, networkChangeEvent});
            return;
        }
        try {
            if ((networkChangeEvent.getConnectivityType() == NetworkState.ConnectivityType.MOBILE || networkChangeEvent.getConnectivityType() == NetworkState.ConnectivityType.WIFI) && UserInfo.getInstance().getUserInfo() != null) {
                LogUtil.d("PubWordAndPicTools","touch ConnectivityChangedEvent ");
                this.isVideoUploading = false;
                SVUploadHandler.getInstance().cancel();
                initDataAndSend();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(LoginEvent.Login_Change_Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28399")) {
            ipChange.ipc$dispatch("28399", new Object[]{this, event});
        } else if (Long.parseLong(event.getUid()) > 0) {
            DataUploader.getInstance().cancelAllTask();
            SVUploadHandler.getInstance().cancel();
            LogUtil.d("PubWordAndPicTools","touch Login_Change_Event ");
            initDataAndSend();
        }
    }

    public void onEventMainThread(LoginEvent.Logout_Change_Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28402")) {
            ipChange.ipc$dispatch("28402", new Object[]{this, event});
            return;
        }
        // Sign-out only cancels uploads; the current rows stay until the next load.
        DataUploader.getInstance().cancelAllTask();
        SVUploadHandler.getInstance().cancel();
        LogUtil.d("PubWordAndPicTools","touch Log_out_Event ");
    }

    /**
     * Handles the delayed row messages on the looper of the thread that built the view. It holds
     * the view weakly, so a pending message does not keep a discarded view alive.
     */
    public static class UploadStateHandler extends Handler {

        private static transient IpChange $ipChange;

        WeakReference<UGCUploadStateView> viewRef;

        public UploadStateHandler(UGCUploadStateView stateView) {
            this.viewRef = new WeakReference<>(stateView);
        }

        @Override
        public void handleMessage(Message message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28137")) {
                ipChange.ipc$dispatch("28137", new Object[]{this, message});
                return;
            }
            super.handleMessage(message);
            UGCUploadStateView stateView = this.viewRef.get();
            int what = message.what;
            int j = 0;
            if (what == 1) {
                // Remove the published item and show the next waiting one
                synchronized (stateView.mLock) {
                    int index = -1;
                    while (true) {
                        if (j >= stateView.showDataList.size()) {
                            break;
                        } else if (((String) message.obj).equals(stateView.showDataList.get(j).mIndexS)) {
                            index = j;
                            break;
                        } else {
                            j++;
                        }
                    }
                    // The child-count check skips the removal when the rows were cleared in the
                    // meantime, for example by a reload.
                    if (index != -1 && index < stateView.contentLayout.getChildCount()) {
                        stateView.contentLayout.removeViewAt(index);
                        stateView.showDataList.remove(index);
                        // Promoting one waiting item keeps the number of shown rows the same; the
                        // container is hidden only when nothing is shown and nothing waits.
                        if (stateView.waitDataList.size() > 0) {
                            stateView.showDataList.add(stateView.waitDataList.get(0));
                            View itemView = stateView.createItemView(stateView.waitDataList.get(0));
                            itemView.setTag(stateView.waitDataList.get(0));
                            stateView.contentLayout.addView(itemView);
                            stateView.waitDataList.remove(0);
                        } else if (stateView.showDataList.size() <= 0) {
                            stateView.contentLayout.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (what != 2) {
            } else {
                // Message 2 follows a close, so the row is already gone; this only promotes the
                // first waiting item or hides the empty container.
                synchronized (stateView.mLock) {
                    if (stateView.waitDataList.size() > 0) {
                        stateView.showDataList.add(stateView.waitDataList.get(0));
                        View itemView = stateView.createItemView(stateView.waitDataList.get(0));
                        itemView.setTag(stateView.waitDataList.get(0).mIndexS);
                        stateView.contentLayout.addView(itemView);
                        stateView.waitDataList.remove(0);
                    } else if (stateView.showDataList.size() <= 0) {
                        stateView.contentLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Returns the row whose tag equals currentUploadingId, or null when contentLayout is not set
     * or no row matches.
     */
    public View getCurrntUploadingItemView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28409")) {
            return (View) ipChange.ipc$dispatch("28409", new Object[]{this});
        } else if (this.contentLayout != null) {
            return this.contentLayout.findViewWithTag(this.currentUploadingId);
        } else {
            return null;
        }
    }

    /**
     * Cancels an unfinished load and drops pending messages 1 and 2 so they do not touch this view
     * after detach. It also unregisters from EventBus, pairing the registration in init.
     */
    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28405")) {
            ipChange.ipc$dispatch("28405", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancel(true);
        }
        if (this.uploadHandler != null) {
            this.uploadHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the rows: onPreExecute clears them on the UI thread, doInBackground rebuilds the
     * item lists on a worker thread, and onPostExecute draws the rows and passes the records on
     * for republishing.
     */
    public class LoadDataTask extends AsyncTask<Void, Void, Void> {

        private static transient IpChange $ipChange;

        private LoadDataTask() {
        }

        @Override
        protected void onPreExecute() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28446")) {
                ipChange.ipc$dispatch("28446", new Object[]{this});
                return;
            }
            super.onPreExecute();
            // Rows are removed at once so stale rows do not stay visible during the load;
            // onPostExecute clears them again before drawing.
            UGCUploadStateView.this.contentLayout.removeAllViews();
        }

        @Override
        protected Void doInBackground(Void... params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28448")) {
                return (Void) ipChange.ipc$dispatch("28448", new Object[]{this, params});
            }
            // Holding the lock for the whole rebuild keeps UI-thread handlers from seeing
            // half-built lists.
            synchronized (UGCUploadStateView.this.mLock) {
                UGCUploadStateView.this.allLocalData.clear();
                UGCUploadStateView.this.showDataList.clear();
                UGCUploadStateView.this.waitDataList.clear();
                BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
                UGCUploadStateView stateView = UGCUploadStateView.this;
                // The list read from the store replaces allLocalData; the clear above only empties
                // the previous list.
                stateView.allLocalData = UGCUploadDBInfo.getInstance(stateView.mContext).getUGCLocaldata();
                // Records of other users are removed in place through the iterator.
                for (Iterator<UGCUploadDBInfo.UGCLocalData> it = stateView.allLocalData.iterator(); it.hasNext(); ) {
                    if (!userInfo.getId().equals(it.next().mUserid)) {
                        it.remove();
                    }
                }
                UGCUploadStateView.this.loadFailedVideos(userInfo.getId());
                LogUtil.d("PubWordAndPicTools", "doInBackground allUGCLocalData.size = " + UGCUploadStateView.this.allLocalData.size());
                // Skip the item that is currently being uploaded
                String ugcUploadIndex = UgcUploadIndexTemp.getInstance().getUgcUploadIndex();
                // Removes only the first item whose id equals the one returned by
                // UgcUploadIndexTemp.
                for (int i = 0; i < UGCUploadStateView.this.allLocalData.size(); i++) {
                    if (UGCUploadStateView.this.allLocalData.get(i).mIndexS.equals(ugcUploadIndex)) {
                        UGCUploadStateView.this.allLocalData.remove(i);
                        break;
                    }
                }
                // showDataList grows during this loop, so the result of isUploadQueueFull changes
                // as it goes. Five pictures and no video give three shown and two waiting; if the
                // newest item is a video, every later item is shown.
                for (int i = 0; i < UGCUploadStateView.this.allLocalData.size(); i++) {
                    UGCUploadDBInfo.UGCLocalData ugcLocalData = UGCUploadStateView.this.allLocalData.get(i);
                    if (!UGCUploadStateView.this.needsWaiting(ugcLocalData)) {
                        UGCUploadStateView.this.showDataList.add(ugcLocalData);
                    } else {
                        UGCUploadStateView.this.waitDataList.add(ugcLocalData);
                    }
                }
                return null;
            }
        }

        /**
         * Runs on the UI thread. It builds one row per shown item in list order, which keeps the
         * child-index rule, or hides the container when nothing is shown. createItemView may start
         * the first video upload as the rows are built.
         */
        @Override
        protected void onPostExecute(Void result) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28451")) {
                ipChange.ipc$dispatch("28451", new Object[]{this, result});
                return;
            }
            super.onPostExecute(result);
            UGCUploadStateView.this.contentLayout.removeAllViews();
            if (UGCUploadStateView.this.showDataList.size() > 0) {
                UGCUploadStateView.this.contentLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < UGCUploadStateView.this.showDataList.size(); i++) {
                    UGCUploadDBInfo.UGCLocalData ugcLocalData = UGCUploadStateView.this.showDataList.get(i);
                    // Videos are not uploaded automatically over mobile data
                    if (ugcLocalData.mIsVideo && NetworkHelper.isMobileConnected(UGCUploadStateView.this.mContext)) {
                        // State 1 makes createItemView draw a resend button and neither start nor
                        // queue this video.
                        ugcLocalData.mState = 1;
                    }
                    View itemView = UGCUploadStateView.this.createItemView(ugcLocalData);
                    itemView.setTag(ugcLocalData.mIndexS);
                    UGCUploadStateView.this.contentLayout.addView(itemView);
                }
            } else {
                UGCUploadStateView.this.contentLayout.setVisibility(View.GONE);
            }
            // allLocalData also holds waiting items and videos, so rePubAllFailed receives every
            // loaded record, not only the shown ones.
            if (UGCUploadStateView.this.allLocalData.size() > 0) {
                PubWordAndPicUgc.getInstance(UGCUploadStateView.this.mContext).rePubAllFailed(UGCUploadStateView.this.allLocalData);
            }
        }
    }

    /**
     * Retries one item from its row. The item and row are captured when the row is built, so the
     * listener still works after rows above it are removed.
     */
    public class ResendClickListener implements View.OnClickListener {

        private static transient IpChange $ipChange;
        private UGCUploadDBInfo.UGCLocalData item;
        private View view;

        public ResendClickListener(UGCUploadDBInfo.UGCLocalData localData, View itemView) {
            this.item = localData;
            this.view = itemView;
        }

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28418")) {
                ipChange.ipc$dispatch("28418", new Object[]{this, v});
            } else if (!NetWorkUtil.isNetworkConnected(UGCUploadStateView.this.mContext)) {
                ToastUtil.showToast(UGCUploadStateView.this.mContext, "网络连接失败，请稍后重试");
            } else {
                this.item.mState = 1;
                ((ViewSwitcher) this.view.findViewById(R.id.lf_ugc_id_view_switcher)).setDisplayedChild(0);
                TextView textView = (TextView) this.view.findViewById(R.id.lf_ugc_id_tv_desc);
                if (this.item.mIsVideo) {
                    textView.setText("视频上传中...");
                    // If another video holds the slot, this one is queued and starts once a
                    // success or failure event reaches it in the queue.
                    if (UGCUploadStateView.this.isVideoUploading) {
                        UGCUploadStateView.this.addToWaitUploading(this.item);
                        return;
                    }
                    CircleProgressView circleProgressView = (CircleProgressView) this.view.findViewById(R.id.prbar);
                    // The bar is bound before pubVideo so this row shows the upload's progress.
                    SVUploadHandler.getInstance().bindProgressBar(circleProgressView);
                    UGCUploadStateView.this.isVideoUploading = true;
                    PubWordAndPicUgc.getInstance(UGCUploadStateView.this.mContext).pubVideo(this.item);
                    UGCUploadStateView.this.currentUploadingId = this.item.mIndexS;
                    return;
                }
                textView.setText("该条动态发布中...");
                // Pictures are republished directly and do not share the video upload slot.
                PubWordAndPicUgc.getInstance(UGCUploadStateView.this.mContext).rePubFailedItem(this.item);
            }
        }
    }
}
