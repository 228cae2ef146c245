/*
 * Shows one local image file with pinch-zoom. newInstance stores the file path in the fragment
 * arguments. onCreate fetches the rectangular display options from LFImageLoaderTools.
 * onCreateView builds the view, wraps the ImageView in a PhotoViewAttacher and starts an
 * asynchronous load of the file. The bitmap is placed only when the loader calls back, and the
 * attacher is then refreshed.
 */
package com.youku.laifeng.ugcpub.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.ugcpub.R;

/**
 * 图片预览Fragment
 */
public class PictureImagePreviewFragment extends Fragment {
    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support returns true for that
     * method's key, the call and its arguments go to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    private DisplayImageOptions displayOptions;

    /**
     * Create the fragment through this method, because onCreateView reads the path back from the
     * arguments and fails on a fragment that has none.
     */
    public static PictureImagePreviewFragment newInstance(String path) {
        if (AndroidInstantRuntime.support($ipChange, "28388")) {
            return (PictureImagePreviewFragment) $ipChange.ipc$dispatch("28388", new Object[]{path});
        }
        PictureImagePreviewFragment fragment = new PictureImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "28393")) {
            $ipChange.ipc$dispatch("28393", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        displayOptions = LFImageLoaderTools.getInstance().getRectOption();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "28395")) {
            return (View) $ipChange.ipc$dispatch("28395", new Object[]{this, inflater, container, savedInstanceState});
        }
        View rootView = inflater.inflate(R.layout.lf_ugc_publish_picture_fragment_image_preview, container, false);
        final ImageView imageView = (ImageView) rootView.findViewById(R.id.preview_image);
        final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        String path = getArguments().getString("path");
        ImageLoader.getInstance().loadImage("file://" + path, new ImageSize(480, 800), displayOptions, new SimpleImageLoadingListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (AndroidInstantRuntime.support($ipChange, "28245")) {
                    $ipChange.ipc$dispatch("28245", new Object[]{this, imageUri, view, loadedImage});
                    return;
                }
                imageView.setImageBitmap(loadedImage);
                // update makes the attacher re-read the drawable just set, so scaling and panning
                // fit the loaded bitmap rather than the empty view.
                attacher.update();
            }
        });
        return rootView;
    }
}
