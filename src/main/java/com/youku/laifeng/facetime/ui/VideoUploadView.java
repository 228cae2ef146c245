/*
 * Presents one recorded-video slot in four states and maps each state to which child views are
 * visible. The states are an empty placeholder, a cover with play and close controls, a cover with
 * an upload progress overlay, and a cover with only a play control. The cover image is loaded into
 * the SectorProgressView, so its progress overlay is drawn over the cover. Taps on the
 * placeholder, play and close views go to one optional listener, and the view changes state only
 * when setState is called.
 */
package com.youku.laifeng.facetime.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.facetime.R;

/**
 * 拍摄视频view类，对应显示状态：未上传、展示内容、待视频上传、已上传
 */
public class VideoUploadView extends FrameLayout implements View.OnClickListener {

    private Context mContext;

    private ImageView mEmptyView;
    private SectorProgressView mUploadView;
    private ImageView mPlayView;
    private ImageView mCloseView;

    private State mState;
    private OnViewClickListener mClickListener;

    public VideoUploadView(@NonNull Context context) {
        this(context, null);
    }

    public VideoUploadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoUploadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_video_upload, this);

        mEmptyView = (ImageView)findViewById(R.id.emptyView);
        mUploadView = (SectorProgressView)findViewById(R.id.uploadView);
        mPlayView = (ImageView)findViewById(R.id.playView);
        mCloseView = (ImageView)findViewById(R.id.closeView);

        mEmptyView.setOnClickListener(this);
        mPlayView.setOnClickListener(this);
        mCloseView.setOnClickListener(this);

        // Only the field is set here; the children keep the visibility the layout gives them until
        // setState is first called.
        mState = State.EMPTY;
    }

    public void setListener(OnViewClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.emptyView) {
            if (mClickListener != null) {
                mClickListener.onEmptyVideoViewClick();
            }
        } else if (v.getId() == R.id.playView) {
            if (mClickListener != null) {
                mClickListener.onPlayVideoViewClick();
            }
        } else if (v.getId() == R.id.closeView) {
            if (mClickListener != null) {
                mClickListener.onCloseVideoViewClick();
            }
        }
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;

        if (mState == State.EMPTY) {
            mEmptyView.setVisibility(VISIBLE);
            mUploadView.setVisibility(GONE);
            mPlayView.setVisibility(GONE);
            mCloseView.setVisibility(GONE);

        } else if (mState == State.FILL) {
            mEmptyView.setVisibility(GONE);
            mUploadView.setVisibility(VISIBLE);
            mPlayView.setVisibility(VISIBLE);
            mUploadView.setProgressFinish();
            mCloseView.setVisibility(VISIBLE);

        } else if (mState == State.UPLOAD) {
            mEmptyView.setVisibility(GONE);
            mUploadView.setVisibility(VISIBLE);
            mPlayView.setVisibility(GONE);
            mUploadView.setProgress(0);
            mCloseView.setVisibility(GONE);

        } else if (mState == State.FIXED) {
            mEmptyView.setVisibility(GONE);
            mUploadView.setVisibility(VISIBLE);
            mPlayView.setVisibility(VISIBLE);
            mUploadView.setProgressFinish();
            mCloseView.setVisibility(GONE);
        }
    }

    /**
     * Takes a fraction from 0 to 1. SectorProgressView clamps values above 1, and at exactly 1 the
     * overlay disappears.
     */
    public void setUploadProgress(float progress) {
        mUploadView.setProgress(progress);
    }

    public void setLocalCover(String mediaPath) {
        DisplayImageOptions options = LFImageLoaderTools.getInstance().getRectOption();
        ImageLoader.getInstance().displayImage("file://" + mediaPath, mUploadView, options);
    }

    public void setRemoteCover(String url) {
        DisplayImageOptions options = LFImageLoaderTools.getInstance().getRectOption();
        ImageLoader.getInstance().displayImage(url, mUploadView, options);
    }

    public enum State {
        EMPTY, FILL, UPLOAD, FIXED
    }

    /**
     * 点击view的接口
     */
    public interface OnViewClickListener {
        void onEmptyVideoViewClick();
        void onPlayVideoViewClick();
        void onCloseVideoViewClick();
    }
}
