/*
 * Manages a full-screen drop-down popup that lists photo buckets for single selection. The
 * constructor inflates the content once, attaches an internal adapter to the list and makes this
 * helper the list's click handler; setBuckets replaces the adapter's data, and show reapplies the
 * window settings each time before anchoring the popup below a view. Selection lives in
 * selectedIndex and selectedBucket, set either by a user click or by selectItem, and is reported
 * to the BucketSelectionListener. That listener also hears every dismissal, including the one
 * triggered by tapping the id_space view.
 */
package com.youku.crazytogether.app.modules.ugc2.photoUpload.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.ugc2.photoUpload.model.PhotoBucket;

import java.util.ArrayList;
import java.util.List;

public class PhotoBucketsPopupWindowHelper implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener,
        View.OnClickListener {

    private Context context;

    private PopupWindow popupWindow;
    private View contentView;

    private LayoutInflater layoutInflater;

    private ListView bucketListView; // 相册分类

    private BucketAdapter adapter;

    /**
     * -1 means no bucket has been chosen yet.
     */
    private int selectedIndex = -1; // 相册的选择状态
    private PhotoBucket selectedBucket;

    private BucketSelectionListener listener;

    public PhotoBucketsPopupWindowHelper(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(this.context);

        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = layoutInflater.inflate(R.layout.lf_multi_sel_pic_folder_popu_layout, null);
        bucketListView = (ListView) contentView.findViewById(R.id.bucket_listview);
        contentView.findViewById(R.id.id_space).setOnClickListener(this); // 屏幕下面没有listitem部分需要设置点击事件
        adapter = new BucketAdapter();
        bucketListView.setAdapter(adapter);
        // Single choice mode lets the list remember the checked row, which getView reads to colour
        // the chosen bucket.
        bucketListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        bucketListView.setOnItemClickListener(this);
        popupWindow.setContentView(contentView);
    }

    public PhotoBucket getSelectedBucket() {
        return selectedBucket != null ? selectedBucket : null;
    }

    /**
     * Programmatic selection. If the new position differs it unchecks the old row, then checks the
     * new one, records it and notifies; going from 2 to 5 unchecks 2, checks 5 and reports 5. The
     * listener is called without a null check, so setListener must come first, and position must
     * lie within the current bucket list for getItem to succeed.
     */
    public void selectItem(int position) {
        if (position != selectedIndex) {
            bucketListView.setItemChecked(selectedIndex, false);
        }
        bucketListView.setItemChecked(position, true);
        selectedIndex = position;
        selectedBucket = (PhotoBucket) adapter.getItem(selectedIndex);
        listener.onBucketSelected(bucketListView, selectedIndex);
    }

    public void setBuckets(List<PhotoBucket> buckets) {
        adapter.updateBuckets(buckets);
    }

    /**
     * The window is configured on every show, then placed directly under the anchor with zero x
     * and y offsets.
     */
    public void show(View anchor) {
        configureWindow();
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void configureWindow() {
        if (contentView == null) {
            throw new IllegalStateException("You should set a layout for window.");
        }
        // A background drawable is set so outside touches and the back key can dismiss the popup
        // on older platform versions; transparent keeps it invisible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The cast requires the list's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bucketListView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The list gets three fifths of the screen height. Multiplying before dividing keeps
        // integer precision: a 1920 px screen gives 1920 * 3 / 5 = 1152 px, whereas 3 / 5 alone
        // would be 0.
        params.height = ViewUtils.getScreenHeight(context) * 3 / 5;
        bucketListView.setLayoutParams(params);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(R.style.multiPicSelPopupAnimation);
        popupWindow.update();
    }

    /**
     * A user tap records the same state as selectItem but leaves unchecking the old row to single
     * choice mode. The listener is told only when both the bucket and the listener are non-null,
     * and the popup stays open unless the listener closes it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        bucketListView.setItemChecked(position, true);

        selectedIndex = position;
        selectedBucket = (PhotoBucket) adapter.getItem(position);
        if (selectedBucket != null && listener != null) {
            listener.onBucketSelected(parent, position);
        }
    }

    /**
     * Called for every dismissal path: dismiss(), the back key, an outside touch or a tap on
     * id_space.
     */
    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onBucketsDismissed();
        }
    }

    public void setListener(BucketSelectionListener listener) {
        this.listener = listener;
    }

    public interface BucketSelectionListener {
        public void onBucketsDismissed();

        public void onBucketSelected(AdapterView<?> parent, int position);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    // Adapter
    private class BucketAdapter extends BaseAdapter {
        /**
         * Holds the caller's list by reference, as given to updateBuckets; it may be null.
         */
        private List<PhotoBucket> buckets;

        public BucketAdapter() {
            this.buckets = new ArrayList<PhotoBucket>();
        }

        @Override
        public int getCount() {
            // Because updateBuckets may store null, a null list counts as zero rows.
            return buckets != null ? buckets.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return buckets != null ? buckets.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated and its child views cached in a ViewHolder tag only when no
            // recycled view is offered; recycled rows reuse the cached views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.lf_multi_sel_pic_folder_layout, parent, false);

                holder.coverView = (PhotoupImageView) convertView.findViewById(R.id.user_photos_bucket_first_photo_view);
                holder.nameView = (TextView) convertView.findViewById(R.id.user_photos_bucket_name_view);
                holder.countView = (TextView) convertView.findViewById(R.id.user_photos_bucket_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PhotoBucket bucket = buckets.get(position);
            // The cover image is set only when the bucket has one; otherwise the image view keeps
            // whatever it last showed.
            if (bucket.getCover() != null) {
                holder.coverView.setImage(bucket.getCover(), false);
            }
            holder.nameView.setText(bucket.getName());
            holder.countView.setText(String.valueOf(bucket.getCount()));

            // The colours follow the list's checked state, so a row is restyled when it is next
            // bound after the selection changes.
            if (bucketListView.isItemChecked(position)) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_ffa000));
                holder.countView.setTextColor(context.getResources().getColor(R.color.color_ffc805));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_424448));
                holder.countView.setTextColor(context.getResources().getColor(R.color.color_424448));
            }

            return convertView;
        }

        /**
         * Replaces the list and notifies observers, so the list view rebuilds its rows from the
         * new data.
         */
        private void updateBuckets(List<PhotoBucket> buckets) {
            this.buckets = buckets;
            notifyDataSetChanged();
        }
    }

    private static final class ViewHolder {
        private PhotoupImageView coverView;
        public TextView         nameView;
        private TextView         countView;
    }
}
