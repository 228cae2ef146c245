/*
 * Full-screen drop-down popup that lists media folders so one can be picked. The constructor
 * inflates the layout once and wires a single-choice ListView to the inner adapter;
 * setAdapterBuckets swaps the folder list and show configures the window before anchoring it under
 * a view. Item clicks mark the row checked, record the folder and pass the position to
 * OnBucketItemClickListener. Every dismissal is reported through onPopupWindowDismiss, and tapping
 * the empty space view closes the window.
 */
package com.youku.laifeng.ugcpub.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.model.LocalMediaFolder;
import com.youku.laifeng.ugcpub.util.PictureUtils;

import java.util.ArrayList;
import java.util.List;

public class PicturePopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, View.OnClickListener {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private LayoutInflater mInflater;
    private ListView mListView;
    private View mView;
    private PhotoBucketsAdapter mAdapter;
    private DisplayImageOptions options;
    private OnBucketItemClickListener mListener;
    private LocalMediaFolder mSelectedFolder;

    public PicturePopupWindow(Context context) {
        mContext = context;
        mPopupWindow = new PopupWindow(mContext);
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.lf_ugc_publish_picture_folder_popu_layout, null);
        mListView = (ListView) mView.findViewById(R.id.lf_base_listView_bucket);
        // Tapping the empty area below the list routes to onClick, which dismisses the window.
        mView.findViewById(R.id.lf_base_view_space).setOnClickListener(this);
        mAdapter = new PhotoBucketsAdapter();
        mListView.setAdapter(mAdapter);
        // Single choice lets getView ask isItemChecked and highlight exactly one folder.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(this);
        mPopupWindow.setContentView(mView);
        options = LFImageLoaderTools.getInstance()
                .getRectOptionUgcPublish();
    }

    public void setSelection(int position) {
        // Positions at or past the count are ignored; for example, with 3 folders, position 3
        // changes nothing.
        if (position < mListView.getAdapter().getCount()) {
            mListView.setItemChecked(position, true);
        }
    }

    public void setAdapterBuckets(List<LocalMediaFolder> buckets) {
        mAdapter.setBuckets(buckets);
    }

    public void show(View view) {
        // Runs on every show, so size, listeners and animation are set before the window appears.
        prepareShow();
        mPopupWindow.showAsDropDown(view, 0, 0);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * 下拉弹窗显示
     */
    private void prepareShow() {
        // mView is assigned in the constructor, so this branch only throws if that inflate yields
        // null.
        if (mView == null) {
            throw new IllegalStateException("You should set a layout for window.");
        } else {
            // ColorDrawable(0) is fully transparent; the window still needs a background for
            // outside touches to dismiss it.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
            mPopupWindow.setHeight(ListPopupWindow.MATCH_PARENT);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mListView.getLayoutParams();
            layoutParams.width = ListPopupWindow.MATCH_PARENT;
            // The list takes three fifths of the screen height; for example, 1920 * 3 / 5 = 1152
            // pixels, with the multiply done before the integer divide.
            layoutParams.height = PictureUtils.getScreenHeight(mContext) * 3 / 5;
            mListView.setLayoutParams(layoutParams);
            // Pauses image loading while the list scrolls or flings, and resumes it when scrolling
            // stops.
            mListView.setOnScrollListener(
                    new PauseOnScrollListener(ImageLoader.getInstance(), true, true)
            );

            mPopupWindow.setOutsideTouchable(true);
            // Focusable plus outside-touchable lets outside taps and the back key dismiss the
            // window, which triggers onDismiss.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOnDismissListener(this);
            mPopupWindow.setAnimationStyle(R.style.lf_ugc_publish_PopupAnimation);
            // update applies the new settings to a window that is already showing.
            mPopupWindow.update();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mListView.setItemChecked(position, true);
        // The folder is stored, but the listener only gets the position and must look the folder
        // up itself.
        mSelectedFolder = (LocalMediaFolder) mAdapter.getItem(position);
        if (mSelectedFolder != null && mListener != null) {
            mListener.onBucketItemClick(parent, position);
        }
    }

    @Override
    public void onDismiss() {
        // Called on every dismissal, whether by dismiss, outside touch or back key.
        if (mListener != null) {
            mListener.onPopupWindowDismiss();
        }
    }

    /**
     * 关闭PopupWindow
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void setBucketItemClickListener(OnBucketItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnBucketItemClickListener {
        void onBucketItemClick(AdapterView<?> parent, int position);

        void onPopupWindowDismiss();
    }

    private static final class ViewHolder {

        private ImageView mBucketImageView;

        private TextView mBucketNameView;

        private TextView mBucketNumberView;

    }

    private class PhotoBucketsAdapter extends BaseAdapter {

        /**
         * Starts empty; setBuckets may replace it with null, in which case getCount returns 0.
         */
        private List<LocalMediaFolder> mBuckets = new ArrayList<LocalMediaFolder>();

        @Override
        public int getCount() {
            return mBuckets != null ? mBuckets.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mBuckets != null ? mBuckets.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Rows are recycled, and the holder keeps the three child views so findViewById runs
            // only once per row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.lf_ugc_publish_pop_item_layout,
                        parent, false);
                holder.mBucketImageView = (ImageView) convertView.findViewById(
                        R.id.lf_base_photo_view_user_photos_bucket_first);
                holder.mBucketNameView = (TextView) convertView.findViewById(
                        R.id.lf_base_text_user_photos_bucket_name);
                holder.mBucketNumberView = (TextView) convertView.findViewById(
                        R.id.lf_base_text_user_photos_bucket_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LocalMediaFolder bucket = mBuckets.get(position);
            ImageLoader.getInstance().displayImage("file://" + bucket.getFirstImagePath(),
                    holder.mBucketImageView, options);
            holder.mBucketNameView.setText(bucket.getName());
            holder.mBucketNumberView.setText(String.valueOf(bucket.getImageNum()));

            // Colours follow the ListView checked state, so a new check shows up when the row is
            // drawn again.
            if (mListView.isItemChecked(position)) {
                // 选中
                holder.mBucketNameView.setTextColor(mContext.getResources()
                        .getColor(R.color.lf_color_ffa000));
                holder.mBucketNumberView.setTextColor(mContext.getResources()
                        .getColor(R.color.lf_color_ffc805));
            } else {
                // 未选中
                holder.mBucketNameView.setTextColor(mContext.getResources()
                        .getColor(R.color.lf_color_424448));
                holder.mBucketNumberView.setTextColor(mContext.getResources()
                        .getColor(R.color.lf_color_424448));
            }

            return convertView;
        }

        private void setBuckets(List<LocalMediaFolder> buckets) {
            // Keeps the caller's list itself, not a copy, then asks the list to redraw.
            mBuckets = buckets;
            notifyDataSetChanged();
        }
    }

}
