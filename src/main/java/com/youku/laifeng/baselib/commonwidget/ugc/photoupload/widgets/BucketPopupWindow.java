/*
 * Shows the albums as a single-choice list in a full-width popup and reports the chosen album to a
 * BucketPopupListener. Taps and calls to setSelection take the same path: the index is stored,
 * checked in the list and, when in range, handed to the listener. Opening through showBelow and
 * any dismissal both call updateSpinnerArrow, so the arrow follows the popup's state.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoBucket;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down list of photo albums under the album name of the image selector.
 */
public class BucketPopupWindow extends PopupWindow {

    public interface BucketPopupListener {
        void onBucketItemClick(AdapterView<?> parent, int position);

        /** The list opened or closed: the arrow beside the album name turns. */
        void updateSpinnerArrow();
    }

    private final ListView listView;
    private final ArrayAdapter<PhotoBucket> adapter;
    private BucketPopupListener listener;
    /**
     * -1 means nothing chosen yet; getSelectedBucket then returns null.
     */
    private int selection = -1;

    public BucketPopupWindow(Activity activity) {
        super(activity);
        listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice,
                new ArrayList<PhotoBucket>());
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap goes through the same path as a call from code.
                setSelection(position);
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background drawable set lets a touch outside or
        // the back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent, so only the list's white background shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether by touch outside, back key or dismiss().
                if (listener != null) {
                    listener.updateSpinnerArrow();
                }
            }
        });
    }

    public void setBucketPopupListener(BucketPopupListener listener) {
        this.listener = listener;
    }

    public void setBuckets(List<PhotoBucket> buckets) {
        // Replaces all albums; the stored selection index is kept, so it now names whatever album
        // sits at that position.
        adapter.clear();
        adapter.addAll(buckets);
        adapter.notifyDataSetChanged();
    }

    /** Chooses the album at position, as a tap on it does: the listener loads it. */
    public void setSelection(int position) {
        // Stored even when out of range. Example: with three albums, setSelection(5) stores 5,
        // calls no listener, and getSelectedBucket then returns null.
        selection = position;
        listView.setItemChecked(position, true);
        if (listener != null && position >= 0 && position < adapter.getCount()) {
            listener.onBucketItemClick(listView, position);
        }
    }

    /** The chosen album, null before the albums are set. */
    public PhotoBucket getSelectedBucket() {
        return selection >= 0 && selection < adapter.getCount() ? adapter.getItem(selection) : null;
    }

    public void showBelow(View anchor) {
        showAsDropDown(anchor);
        // Opening turns the arrow; the dismiss listener turns it back.
        if (listener != null) {
            listener.updateSpinnerArrow();
        }
    }
}
